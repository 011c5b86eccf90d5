package com.oblatro.portal.common.bulk.field;

import com.oblatro.portal.common.tools.ConvertTools;

public class IntegerField extends IdField {

	public IntegerField() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param i int
	 */
	public IntegerField(int i) {
		setValue(new Integer(i));
	}

	/**
	 * Constructor.
	 * 
	 * @param i Integer
	 */
	public IntegerField(Integer i) {
		setValue(i);
	}

	@Override
  public BulkField cloneBulk() {
		return new IntegerField(getValue());
	}

	@Override
	public String getObjectDataType() {
		return "integer";
	}

	@Override
	public String getStringValue() {
	  
	  return super.getStringValue();
	}

	/**
	 * Parses the string value, using the language, into an integer.
	 * 
	 * @param newValue The new value.
	 * @param language The language.
	 */
	@Override
	public void setValue(String newValue, String customAttribute, String language) {
		if (newValue == null) {
			setValue(null);
		} else {
			setValue(new Integer(
			    ConvertTools.stringAmountToBigDecimal(newValue, language).intValue()));
		}
	}

	@Override
	public String toExportedObjectDataXML(String field_name) {
		if (isTemp()) {
			return "";
		}
		StringBuilder result = new StringBuilder();
		result.append("<").append("additional_field").append(" ").append("name").append("=\"")
		    .append(field_name).append("\" ").append("type").append("=\"").append(
		        getObjectDataType()).append("\" ").append("scope").append("=\"");
		if (isTemp()) {
			result.append("none");
		} else if (isTransactionOnly()) {
			result.append("transaction");
		} else {
			result.append("master");
		}
		result.append("\">").append(ConvertTools.normalizeExportedXML(getValue())).append("</").append(
		    "additional_field").append(">");
		return result.toString();
	}

	/**
	 * Convert to export XML format.
	 * 
	 * @return String
	 */
	@Override
	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder();

		if (!isNull()) {
			xmlString.append(new StringBuilder("<").append(getName()).append(">").toString())
			    .append(ConvertTools.normalizeExportedXML(getValue()))
			    .append(new StringBuilder("</").append(getName()).append(">").toString());
		} else {
			xmlString.append(new StringBuilder("<").append(getName()).append("/>").toString());
		}

		return xmlString.toString();

	}

	/**
	 * Returns a non formated value.
	 * 
	 * @param language
	 * @return Object
	 */
	@Override
	public Object toJSON(String language) {

		return getValue();

	}

	/**
	 * Convert to XML format.
	 * 
	 * @param language The language.
	 * @return String The XML file.
	 */
	@Override
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();

		if (!isNull()) {
			xmlString.append(new StringBuilder("<").append(getName()).append(">").toString())
			    .append(ConvertTools.normalizeXML(getValue()))
			    .append(new StringBuilder("</").append(getName()).append(">").toString());
		} else {
			xmlString.append(new StringBuilder("<").append(getName()).append("/>").toString());
		}

		return xmlString.toString();

	}
}
