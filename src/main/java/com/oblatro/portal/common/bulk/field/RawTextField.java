/*
 * Text field stored under object-data type raw_text whose value is written without escaping; the
 * export forms wrap it in a CDATA section, while toXML puts it directly between the tags.
 */
package com.oblatro.portal.common.bulk.field;

public class RawTextField extends TextField {

	public BulkField cloneBulk() {
	  RawTextField raw = new RawTextField();
	  raw.setValue(this.getValue());
		return raw;
	}

	public String getObjectDataType() {
		return "raw_text";
	}

	/**
	 * Builds a literal SQL value list of quoted name, type, scope and a single-space text, e.g.
	 * 'memo','raw_text', 'master',' '.
	 */
	public String getValuesForQuery() {
		StringBuilder result = new StringBuilder();

		result.append("'").append(getName()).append("','").append("raw_text").append(
				"', '").append(isTransactionOnly() ? "transaction" : "master").append("',").append(
				"' '");

		return result.toString();
	}

	public String toExportedObjectDataXML(String field_name) {
		StringBuilder result = new StringBuilder();

		result.append("<").append("additional_field").append(" ").append("name").append("=\"").append(field_name).append("\" ").append("type")
		.append("=\"").append(getObjectDataType()).append("\" ").append("scope").append("=\"");
		if (isTransactionOnly()) {
			result.append("transaction");
		} else {
			result.append("master");
		}
		result.append("\">");
		
		// A null value yields an empty element body.
		if (!isNull()) {
      result.append("<![CDATA[").append(cdataContent(getValue())).append("]]>");
    } else {
      result.append("");
    }
		
		
		
		result.append("</").append("additional_field").append(">");

		return result.toString();
	}

	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder();

		if (!isNull()) {
      xmlString
      .append(new StringBuilder("<").append(getName()).append("><![CDATA[").toString())
      .append(cdataContent(getValue()))
      .append(new StringBuilder("]]></").append(getName()).append(">").toString());
    } else {
      xmlString.append(new StringBuilder("<").append(getName()).append("/>").toString());
    }

		return xmlString.toString();
	}

	/**
	 * Splits every ]]> so the value cannot end the CDATA section early: a]]>b becomes
	 * a]]]]><![CDATA[>b, which reads back as the original text; null stays null.
	 */
	private static String cdataContent(String value) {
		return value == null ? null : value.replace("]]>", "]]]]><![CDATA[>");
	}

	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();

		if (!isNull()) {
      xmlString
      .append(new StringBuilder("<").append(getName()).append(">").toString())
      .append(getValue())
      .append(new StringBuilder("</").append(getName()).append(">").toString());
    } else {
      xmlString.append(new StringBuilder("<").append(getName()).append("/>").toString());
    }

		return xmlString.toString();
	}
}
