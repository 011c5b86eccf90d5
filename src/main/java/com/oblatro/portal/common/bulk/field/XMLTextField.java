package com.oblatro.portal.common.bulk.field;

/**
 * Special Field type that will be used to store a complete XML structure. This is used for bulkset.
 */
public class XMLTextField extends TextField {

  /** XMLTextField Output Field Constant. */
  public static final String OUTPUT_FIELD = "xml_text_field";

  /**
   * Default Constructor.
   */
  public XMLTextField() {
    super();
  }

  /**
   * Constructor specifying the name of the field.
   * 
   * @param name Name of the field
   */
  public XMLTextField(String name) {
    super();
    // Sets the name only, and the value stays null until it is set.
    setName(name);
  }

  /**
   * Returns the deep copy of the text field.
   * 
   * @return bulk field
   */
  @Override
  public BulkField cloneBulk() {
    // The copy gets the value only, so a copy of a named field has no name and its toXML emits no
    // wrapper.
    XMLTextField xmlText = new XMLTextField();
    xmlText.setValue(this.getValue());
    return xmlText;
  }

  /**
   * Return the type of object.
   * 
   * @return "xml_text"
   */
  @Override
  public String getObjectDataType() {
    return "xml_text";
  }

  /**
   * Returns an XML text field.
   * 
   * @param field_name
   * @return String representation of the XML text field
   */
  @Override
  public String toExportedObjectDataXML(String field_name) {

    if (isTemp()) {
      return "";
    }
    StringBuilder result = new StringBuilder();

    result.append("<").append("additional_field")
        .append(" ").append("name").append("=\"")
        .append(field_name).append("\" ").append("type")
        .append("=\"").append(getObjectDataType()).append("\" ").append(
            "scope").append("=\"");
    if (isTransactionOnly()) {
      result.append("transaction");
    } else {
      result.append("master");
    }
    result.append("\">");
    // The value goes in unescaped. A null value appends the text "null".
    result.append(getValue()).append("</").append(
        "additional_field").append(">");

    return result.toString();
  }

  /**
   * Returns the raw XML value without a wrapping tag.
   * 
   * @return XML presentation with no wrapping tag
   */
  @Override
  public String toExportedXML() {
    // Returns null when no value is set.
    return getValue();
  }

  /**
   * Returns XML representation of the field.
   * 
   * @param language Language for extracted information
   * @return XML representation of the field
   */
  @Override
  public String toXML(String language) {
    StringBuilder result = new StringBuilder();

    // Without a name, the raw value is returned with no wrapping tag. A null value appends "null".
    if ((getName() != null) && (getName().length() != 0)) {
      result.append("<").append(getName()).append(">");
    }

    result.append(getValue());

    if ((getName() != null) && (getName().length() != 0)) {
      result.append("</").append(getName()).append(">");
    }

    return result.toString();
  }
}
