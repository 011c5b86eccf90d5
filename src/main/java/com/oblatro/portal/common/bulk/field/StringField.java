package com.oblatro.portal.common.bulk.field;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.InvalidDataException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * This class is storing Strings in a Bulk Object
 * 
 */
public class StringField implements BulkField {

  /** Name of this String field. */
  private String myName;

  /** Object that this field is part of. */
  private BulkObject myOwner;

  /** Value associated with this String field. */
  private String myValue;

  /** Boolean indicating whether this field is marked as a transaction field. */
  private boolean transactionOnly;

  /** Boolean indicating whether this field is marked as a temporary field. */
  private boolean tempOnly;

  /** Maximum Length of the field */
  private int maxLength = -1;

  /**
   * Default Constructor.
   */
  public StringField() {
    super();
  }

  /**
   * Constructor.
   * 
   * @param length Maximum length of the field
   */
  public StringField(int length) {
    super();
    // A limit of -1, the default, turns off the length check in setValue.
    this.maxLength = length;
  }

  /**
   * Constructor with value to be set.
   * 
   * @param value String to be stored in this field
   */
  public StringField(String value) {
    super();
    // maxLength is still -1 when this runs, so a value of any length is accepted.
    setValue(value);
  }

  /**
   * Clones a string field (overrides method in BulkField).
   * 
   * @return a copy of the string field
   */
  @Override
  public BulkField cloneBulk() {
    // Only the limit and the value are copied. Name, owner, scope and temp flags start at their
    // defaults. The limit is passed first so that setValue checks the value against it.
    StringField field = new StringField(this.maxLength);
    field.setValue(getValue());
    return field;
  }

  /**
   * Returns the fields needed for database retrieval.
   * 
   * @return a String with fields
   */
  @Override
  public String getFields() {
    // The column order here matches getParametersForQuery and getValuesForQuery: name, type,
    // scope, value.
    return "name,type,scope,string_value";
  }

  public int getMaxLength() {
    return maxLength;
  }

  /**
   * Accessor.
   * 
   * @return The name of this string object
   */
  @Override
  public String getName() {
    return myName;
  }

  /**
   * Returns the data type for this String field.
   * 
   * @return the data type for this String field.
   */
  @Override
  public String getObjectDataType() {
    return "string";
  }

  /**
   * Returns the string associated with this String field.
   * 
   * @return the string associated with this String field
   */
  public Object getObjectValue() {
    return myValue;
  }

  /**
   * Accessor.
   * 
   * @return Owner of this String field
   */
  @Override
  public BulkObject getOwner() {
    return myOwner;
  }

  /**
   * Returns parameters for query.
   * 
   * @return parameters for query
   */
  @Override
  public List getParametersForQuery() {
    List returnMe = new ArrayList();
    returnMe.add(myName);
    returnMe.add(getObjectDataType());
    // Scope is "transaction" when transactionOnly is set, otherwise "master". The value added next
    // may be null.
    returnMe
        .add(transactionOnly ? "transaction"
            : "master");
    returnMe.add(getValue());
    return returnMe;
  }

  /**
   * Accessor.
   * 
   * @return the String value of this String field as a String
   */
  @Override
  public String getStringValue() {
    // Null maps to an empty string, and toString and toJSON return this result.
    if (getValue() != null) {
      return getValue();
    }
    return "";
  }

  /**
   * Accessor.
   * 
   * @return The String value of this String field
   */
  @Override
  public String getValue() {

    return myValue;
  }

  /**
   * Returns the string associated with this String field, ready to be included into a database
   * query.
   * 
   * @return the string associated with this String field
   */
  @Override
  public String getValueForQuery() {
    StringBuilder result = new StringBuilder();
    result.append("'");
    result.append(ConvertTools.prepareStringForQuery(myValue));
    result.append("'");
    return result.toString();
  }

  /**
   * Returns all values necessary to insert or update a field for a bulkobject.
   * 
   * @return all values necessary to insert or update a field for a bulkobject.
   */
  @Override
  public String getValuesForQuery() {
    StringBuilder result = new StringBuilder();
    // For a master field named ref this starts 'ref','string', 'master', and ends with the output
    // of getValueForQuery.
    result.append("'").append(myName).append("','").append(getObjectDataType()).append("', '")
        .append(
            transactionOnly ? "transaction"
                : "master").append("', ").append(getValueForQuery());
    return result.toString();
  }

  /**
   * Indicates whether this String field is supposed to be saved to a database with CLOB type.
   * 
   * @return false
   */
  @Override
  public boolean isClob() {
    return false;
  }

  /**
   * Accessor.
   * 
   * @return true if String is null
   */
  @Override
  public boolean isNull() {

    return myValue == null;
  }

  /**
   * Indicates whether the String field is null.
   * 
   * @param field This field
   * @return true if String field is null
   */
  public boolean isNull(StringField field) {

    // Reads the argument's value, not this field's. A null argument throws NullPointerException.
    return field.myValue == null;
  }

  /**
   * Accessor.
   * 
   * @return true if String is marked as temporary
   */
  @Override
  public boolean isTemp() {
    return tempOnly;
  }

  /**
   * Accessor.
   * 
   * @return true if this String field is marked as a transaction field
   */
  @Override
  public boolean isTransactionOnly() {
    return transactionOnly;
  }

  /**
   * Populate the String field into the database.
   * 
   * @param stmt Statement
   * @param obj String Field
   * @param count Total number of string fields
   * @throws SQLException generated exception
   */
  @Override
  public void populate(PreparedStatement stmt, BulkReference obj, int count) throws SQLException {
    // Uses obj's value, not this field's. When obj holds null, the parameter is left unset for the
    // caller to bind.
    if (obj.getValue() != null) {
      stmt.setString(count, obj.getValue());
    }
  }

  /**
   * Populate the String field into the database.
   * 
   * @param ps Statement to populate
   * @param index the index parameter of the statement
   * @throws SQLException an error occured
   */
  @Override
  public void populate(PreparedStatement ps, int index) throws SQLException {
    // A null value is passed to setString as it is.
    ps.setString(index, getValue());
  }

  /**
   * Mutator. Resets string field to default-constructed state.
   */
  @Override
  public void reset() {
    setValue(null);
  }

  /**
   * Retrieves a String field from the DB.
   * 
   * @param bulkObject
   * @param rset ResultSet
   * @param index index in the result set
   * @param fieldName Name of the String
   * @throws SQLException generated exception if we can't retrieve the string from the DB
   */
  @Override
  public void retrieve(BulkObject bulkObject, ResultSet rset, int index, String fieldName)
      throws SQLException {
    // Index -1 means a row in the name/type/scope/string_value layout, which also carries the
    // scope. Otherwise the value is read by column position and the scope flag keeps its current
    // state.
    if (index == -1) {
      // This goes through setValue, so a stored value longer than maxLength throws
      // InvalidDataException.
      setValue(rset.getString("string_value"));
      String owner = rset.getString("scope");
      setTransactionOnly("transaction".equals(owner));
    } else {
      setValue(rset.getString(index));
    }
    setName(fieldName);
    // Loaded fields are never temporary, so they are included in the export.
    setTemp(false);
  }

  /**
   * Mutator. Set the name of the String field.
   * 
   * @param name Name of the String field
   */
  @Override
  public void setName(String name) {
    myName = name;
  }

  /**
   * Mutator. Set the owner of the String field object.
   * 
   * @param newOwner Owner of the String field
   */
  @Override
  public void setOwner(BulkObject newOwner) {
    myOwner = newOwner;
  }

  /**
   * Sets whether this object is temp only or not.
   * 
   * @param state True if data is temp only
   */
  @Override
  public void setTemp(boolean state) {
    tempOnly = state;
  }

  /**
   * Sets whether the data needs to be saved as a Transactional data or not.
   * 
   * @param state True if String is transaction data
   */
  @Override
  public void setTransactionOnly(boolean state) {
    transactionOnly = state;
  }

  /**
   * Sets the String that this object will store.
   * 
   * @param newValue String value of this String field
   * @throws InvalidDataException if the newValue length is more the max length of the field.
   */
  public void setValue(String newValue) {

    // The check applies only when a limit is set (not -1) and the value is non-empty. Null and ""
    // are always accepted, and a length equal to the limit passes. With a limit of 20, 21
    // characters throws.
    if (this.maxLength != -1 && newValue != null && newValue.length() != 0 && (maxLength < newValue.length())) {

      BulkObject owner = getOwner();
      // The message arguments are the rejected value, the field name, the owner class or "unknow
      // object", and the limit as text. myValue is left unchanged when this throws.
      String[] args = {newValue, getName(),
          owner != null ? owner.getClass().getName() : "unknow object",
          String.valueOf(maxLength)};

      throw new InvalidDataException("The field size is exceeded. ",
          "BFD_ERROR_01", args);
    }
    myValue = newValue;
  }

  /**
   * Sets the string value of this "String" field, implies nothing on multilingualism.
   * 
   * @param newValue String to store
   * @param language Language to use.
   */
  @Override
  public void setValue(String newValue, String language) {

    // Language is ignored, and the same length check applies.
    setValue(newValue);
  }

  /**
   * Sets the string value of this "String" field, implies nothing on multilingualism.
   * 
   * @param newValue String to store
   * @param customAttribute Additional Attribute
   * @param language Language to use.
   */
  @Override
  public void setValue(String newValue, String customAttribute, String language) {

    // customAttribute and language are ignored, and the same length check applies.
    setValue(newValue);
  }

  /**
   * This will be used by toExportedDataXML
   * 
   * @param field_name This is the field name that will be used for this field
   * @return This should return the XML representation of the string field
   */
  @Override
  public String toExportedObjectDataXML(String field_name) {
    // Temporary fields produce nothing in the export.
    if (isTemp()) {
      return "";
    }

    StringBuilder result = new StringBuilder();

    result.append("<").append("additional_field")
        .append(" ").append("name").append("=\"")
        .append(field_name).append("\" ").append("type")
        .append("=\"").append(getObjectDataType()).append("\" ").append(
            "scope").append("=\"");
    if (isTemp()) {
      result.append("none");
    } else if (isTransactionOnly()) {
      result.append("transaction");
    } else {
      result.append("master");
    }
    result.append("\">");
    result.append(ConvertTools.normalizeExportedXML(getValue())).append("</").append(
        "additional_field").append(">");

    return result.toString();
  }

  /**
   * String field to XML conversion.
   * 
   * @return XML presentation of the field
   */
  @Override
  public String toExportedXML() {
    StringBuilder xmlString = new StringBuilder();

    // A null value gives the self-closing <name/> form.
    if (!isNull()) {
      xmlString.append(new StringBuilder("<").append(myName).append(">").toString())
          .append(ConvertTools.normalizeExportedXML(myValue)).append(
              new StringBuilder("</").append(myName).append(">").toString());
    } else {
      xmlString.append(new StringBuilder("<").append(myName).append("/>").toString());
    }
    return xmlString.toString();
  }

  /**
   * Returns a JSON presentation of the field.
   * 
   * @param language Language of interest
   * @return JSON presentation of the field
   */
  @Override
  public Object toJSON(String language) {
    return getStringValue();
  }

  /**
   * Returns the string value of this String field.
   * 
   * @return String value of this String field
   */
  @Override
  public String toString() {
    return this.getStringValue();
  }

  /**
   * String field to XML conversion.
   * 
   * @param language Language of interest
   * @return XML presentation of the field
   */
  @Override
  public String toXML(String language) {
    StringBuilder xmlString = new StringBuilder();

    if (!isNull()) {
      // The value is escaped with encodeHTML here, while toExportedXML uses normalizeExportedXML.
      xmlString.append(new StringBuilder("<").append(myName).append(">").toString()).append(
          SecurityUtils.encodeHTML(myValue)).append(
          new StringBuilder("</").append(myName).append(">").toString());
    } else {
      xmlString.append(new StringBuilder("<").append(myName).append("/>").toString());
    }
    return xmlString.toString();
  }

  /**
   * Equality test of this string field.
   * 
   * @param masterField string to be used as a reference to validate equality of a string value.
   * @return True if the string value is equal to the reference string value
   */

  public boolean toCompare(StringField masterField) {
    boolean compareValue = false;

    // Two nulls count as equal and exactly one null as unequal. Otherwise the values compare
    // trimmed and case-insensitively, so " Abc" matches "abc ".
    if ((this.isNull()) && (this.isNull(masterField))) {
      compareValue = true;
    }
    if (!this.isNull() && !this.isNull(masterField)) {
      compareValue = (this.myValue.trim().equalsIgnoreCase(masterField.myValue.trim()));
    }

    return compareValue;
  }

  /**
   * Returns HashCode of stringfield
   * 
   * @return The hash code
   */
  @Override
  public int hashCode() {
    // This agrees with equals: equal fields share a non-empty value and therefore its hash.
    return getValue() != null ? getValue().hashCode() : 0;
  }

  /**
   * Standard equals implementation
   * 
   * @param obj object to compare with
   * @return true if both objects are equal
   */
  @Override
  public boolean equals(Object obj) {

    if (this == obj) {
      return true;
    }

    if (obj == null) {
      return false;
    }

    // The class must match exactly, so a StringField never equals a ReferenceIdField holding the
    // same value.
    if (getClass() != obj.getClass()) {
      return false;
    }

    // A null or empty value is never equal to another instance, even one holding the same empty
    // value. Unlike toCompare, the match is case-sensitive and untrimmed.
    if (StringUtils.isEmpty(this.getValue()) || StringUtils.isEmpty(((StringField) obj).getValue())) {
      return false;
    }

    return this.getValue().equals(((StringField) obj).getValue());

  }

}
