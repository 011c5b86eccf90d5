package com.oblatro.portal.common.bulk.field;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is storing Date & Time in a Bulk Object.
 */
public class TimeField implements BulkField {

  /** Name of this Time field. */
  private String myName;

  /** Object that this field is part of. */
  private BulkObject myOwner;

  /** Value associated with this Time field. */
  private Timestamp myValue;

  /** Boolean indicating whether this field is marked as a transaction field. */
  private boolean transactionOnly;

  /** Boolean indicating whether this field is marked as a temporary field. */
  private boolean tempOnly;

  /**
   * Constructor.
   */
  public TimeField() {
    super();
  }

  /**
   * Constructor with a Timestamp to store in this field.
   * 
   * @param value Timestamp of this field
   */
  public TimeField(Timestamp value) {
    super();
    // The Timestamp is stored by reference, not copied.
    setValue(value);
  }

  /**
   * Clones a time field (overrides method in BulkField).
   * 
   * @return a copy of the time field
   */
  @Override
  public BulkField cloneBulk() {
    // The copy shares the same Timestamp instance and carries no name, owner or flags.
    return new TimeField(getValue());
  }

  /**
   * Returns the fields needed for database retrieval.
   * 
   * @return a String with fields
   */
  @Override
  public String getFields() {
    return "name,type,scope,time_value";
  }

  /**
   * Accessor.
   * 
   * @return The name of this time object
   */
  @Override
  public String getName() {
    return myName;
  }

  /**
   * Returns the data type for this time field.
   * 
   * @return the data type for this time field.
   */
  @Override
  public String getObjectDataType() {
    return "time";
  }

  /**
   * Accessor.
   * 
   * @return owner of this time field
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
    returnMe
        .add(transactionOnly ? "transaction"
            : "master");
    // The value is the Timestamp itself, possibly null, not a string.
    returnMe.add(getValue());
    return returnMe;
  }

  /**
   * Accessor.
   * 
   * @return the date value of this time field as a String
   */
  @Override
  public String getStringValue() {
    if (getValue() != null) {
      // Timestamp.toString gives yyyy-mm-dd hh:mm:ss.fffffffff, and a null value gives an empty
      // string.
      return getValue().toString();
    }
    return "";
  }

  /**
   * Accessor.
   * 
   * @return The timestamp value of this time field
   */
  @Override
  public Timestamp getValue() {

    return myValue;
  }

  /**
   * Returns the timestamp associated with this Time field, ready to be included into a database
   * query.
   * 
   * @return the timestamp associated with this Time field
   */
  @Override
  public String getValueForQuery() {
    String date = "";

    try {

      DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
      // The adapter renders the timestamp as an SQL expression for the active database.
      date = dbAdapter.toTimestamp(myValue);
    } catch (Exception e) {

      new GTPException("Unable to retrieve DB Adapter", e);
      // Fallback for any adapter failure: an Oracle to_date call taking a 14-digit string that
      // runs from year to seconds.
      date = "to_date('" + ConvertTools.timestampToDateTimeString(myValue) + "', 'YYYYMMDDHH24MISS')";
    }

    return date;
  }

  /**
   * Returns all values necessary to insert or update a field for a bulkobject.
   * 
   * @return all values necessary to insert or update a field for a bulkobject.
   */
  @Override
  public String getValuesForQuery() {
    StringBuilder result = new StringBuilder();
    // The value part is an SQL expression, not a quoted literal as in StringField.
    result.append("'").append(myName).append("','").append(getObjectDataType()).append("', '")
        .append(
            transactionOnly ? "transaction"
                : "master").append("', ").append(getValueForQuery());
    return result.toString();
  }

  /**
   * Indicates whether this time field is supposed to be saved to a database with CLOB type.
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
   * @return true if time is null
   */
  @Override
  public boolean isNull() {

    return myValue == null;
  }

  /**
   * Accessor.
   * 
   * @return true if time is marked as temporary
   */
  @Override
  public boolean isTemp() {
    return tempOnly;
  }

  /**
   * Accessor.
   * 
   * @return true if this time field is marked as a transaction field
   */
  @Override
  public boolean isTransactionOnly() {
    return transactionOnly;
  }

  /**
   * Populate the time field into the database.
   * 
   * @param stmt
   * @param obj
   * @param count
   * @throws SQLException
   */
  @Override
  public void populate(PreparedStatement stmt, BulkReference obj, int count) throws SQLException {
    // Uses obj's timestamp, not this field's. When it is null, the parameter is left unset for the
    // caller to bind.
    if (obj.getTimestampValue() != null) {
      stmt.setTimestamp(count, obj.getTimestampValue());
    }
  }

  /**
   * Populate the time field into the database.
   * 
   * @param ps Statement to populate
   * @param index the index parameter of the statement
   * @throws SQLException an error occured
   */
  @Override
  public void populate(PreparedStatement ps, int index) throws SQLException {
    // A null value is passed to setTimestamp as it is.
    ps.setTimestamp(index, getValue());
  }

  /**
   * Mutator. Resets time field to default-constructed state.
   */
  @Override
  public void reset() {
    setValue(null);
  }

  /**
   * Retrieves a time field from the DB.
   * 
   * @param bulkObject
   * @param rset ResultSet
   * @param index index in the result set
   * @param fieldName Name of the field
   * @throws SQLException generated exception if we can't retrieve the string from the DB
   */
  @Override
  public void retrieve(BulkObject bulkObject, ResultSet rset, int index, String fieldName)
      throws SQLException {
    // Index -1 means a row in the name/type/scope/time_value layout, which also carries the scope.
    // Otherwise the column is read by position.
    if (index == -1) {
      setValue(rset.getTimestamp("time_value"));
      String owner = rset.getString("scope");
      setTransactionOnly("transaction".equals(owner));
    } else {
      setValue(rset.getTimestamp(index));
    }
    setName(fieldName);
    setTemp(false);
  }

  /**
   * Mutator. Set the name of the time field.
   * 
   * @param name Name of the time field
   */
  @Override
  public void setName(String name) {
    myName = name;
  }

  /**
   * Mutator. Set the owner of the time field object.
   * 
   * @param newOwner Owner of the time field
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
   * @param state True if time field is transaction data
   */
  @Override
  public void setTransactionOnly(boolean state) {
    transactionOnly = state;
  }

  /**
   * Sets the string value of the time field.
   * 
   * @param newValue Date to store
   * @param language Language to use to interpret the newValue
   */
  @Override
  public void setValue(String newValue, String language) {
    // Null or empty input resets the field to null. Other input is parsed by ConvertTools using
    // the language.
    if ((newValue == null) || (newValue.length() == 0)) {
      this.reset();
    } else {
      myValue = ConvertTools.stringDateTimeToTimestamp(newValue, language);
    }
  }

  /**
   * Sets the string value of this "Time" field.
   * 
   * @param newValue Date to store
   * @param customAttribute Additional attribute
   * @param language Language to use to interpret the newValue
   */
  @Override
  public void setValue(String newValue, String customAttribute, String language) {
    // Only null resets the field. An empty string is passed to the parser, and customAttribute is
    // ignored.
    if (newValue == null) {
      setValue(null);
    } else {
      setValue(ConvertTools.stringDateTimeToTimestamp(newValue, language));
    }
  }

  /**
   * Sets the date value of the time field.
   * 
   * @param newValue Date to store
   */
  public final void setValue(Timestamp newValue) {

    myValue = newValue;
  }

  /**
   * This will be used by toExportedDataXML
   * 
   * @param field_name This is the field name that will be used for this field
   * @return This should return the XML representation of the date field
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
    // Formatted with Utils.transformNiceDate, not with the language-aware form used in toXML.
    result.append("\">").append(Utils.transformNiceDate(myValue)).append("</").append(
        "additional_field").append(">");

    return result.toString();
  }

  /**
   * Date field to XML conversion.
   * 
   * @return XML presentation of the field
   */
  @Override
  public String toExportedXML() {
    StringBuilder xmlString = new StringBuilder();

    if (!isNull()) {
      try {
        xmlString.append(new StringBuilder("<").append(myName).append(">").toString());
        xmlString.append(Utils.transformNiceDate(myValue));
        xmlString.append(new StringBuilder("</").append(myName).append(">").toString());
      } catch (Exception e) {
        new GTPException("TimeField.toExportedXML -", e);
      }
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
    // Gives language-specific text for JSON, while toXML uses normalizeDateTimeXML.
    return ConvertTools.timestampToDateTimeString(this.getValue(), language);
  }

  /**
   * Time field to XML conversion.
   * 
   * @param language Language of interest
   * @return XML presentation of the field
   */
  @Override
  public String toXML(String language) {
    StringBuilder xmlString = new StringBuilder();

    if (!isNull()) {
      try {
        xmlString.append(new StringBuilder("<").append(myName).append(">").toString());
        xmlString.append(ConvertTools.normalizeDateTimeXML(myValue, language));
        xmlString.append(new StringBuilder("</").append(myName).append(">").toString());
      } catch (Exception e) {
        new GTPException(null, "TimeField.toXML -", e);
      }
    } else {
      xmlString.append(new StringBuilder("<").append(myName).append("/>").toString());
    }
    return xmlString.toString();
  }
}
