package com.oblatro.portal.common.bulk.field;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is storing Texts in a Bulk Object and support the use of CLOB or Simple Text
 */
public class TextField implements BulkField {

  /** Name of this Text field. */
  private String myName;

  /** Object that this field is part of. */
  private BulkObject myOwner;

  /** Value associated with this Text field. */
  private String myValue;

  /** Boolean indicating whether this field is marked as a transaction field. */
  private boolean transactionOnly;

  /** Boolean indicating whether this field is marked as a temporary field. */
  private boolean tempOnly;

  /**
   * Default Constructor.
   */
  public TextField() {
    super();
  }

  /**
   * Constructor with value to be set.
   * 
   * @param value Text to be stored in this field
   */
  public TextField(String value) {
    super();
    // Stored as given through the final one-argument setValue, so an empty string is kept.
    this.setValue(value);
  }

  /**
   * Clones a Text field (overrides method in BulkField).
   * 
   * @return a copy of the Text field
   */
  @Override
  public BulkField cloneBulk() {
    // The copy carries only the value. Name, owner, scope and temp flags are left at their
    // defaults.
    return new TextField(getValue());
  }

  /**
   * Returns the fields needed for database retrieval.
   * 
   * @return a String with fields
   */
  @Override
  public String getFields() {
    // The value column here is text_value, which retrieve reads back through retrieveClob.
    return "name,type,scope,text_value";
  }

  /**
   * Accessor.
   * 
   * @return The name of this Text object
   */
  @Override
  public String getName() {
    return myName;
  }

  /**
   * Returns the data type for this Text field.
   * 
   * @return the data type for this Text field.
   */
  @Override
  public String getObjectDataType() {
    return "text";
  }

  /**
   * Accessor.
   * 
   * @return owner of this Text field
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
    // A single blank stands in for the text, which is not part of this list. populate(ps, index)
    // binds the text as a character stream.
    returnMe.add(" ");
    return returnMe;
  }

  /**
   * Accessor.
   * 
   * @return the String value of this Text field as a String
   */
  @Override
  public String getStringValue() {
    if (getValue() != null) {
      return getValue();
    }
    return "";
  }

  /**
   * Accessor.
   * 
   * @return The String value of this Text field
   */
  @Override
  public String getValue() {

    return myValue;
  }

  /**
   * Returns the text associated with this Text field for a database query.
   * 
   * @return the text associated with this Text field
   */
  @Override
  public String getValueForQuery() {
    // Returned raw, without the quotes and escaping that StringField adds.
    return getValue();
  }

  /**
   * Returns all values necessary to insert or update a field for a bulkobject.
   * 
   * @return all values necessary to insert or update a field for a bulkobject.
   */
  @Override
  public String getValuesForQuery() {
    StringBuilder result = new StringBuilder();
    // Writes the ' ' placeholder in place of the value, e.g. 'notes','text','master',' ' for a
    // master field named notes.
    result.append("'").append(myName).append("','").append(getObjectDataType()).append("','").append(
        transactionOnly ? "transaction"
            : "master").append("',").append("' '");
    return result.toString();
  }

  /**
   * Indicates whether this Text field is supposed to be saved to a database with CLOB type.
   * 
   * @return true
   */
  @Override
  public boolean isClob() {
    return true;
  }

  /**
   * Accessor.
   * 
   * @return true if Text is null
   */
  @Override
  public boolean isNull() {
    return myValue == null;
  }

  /**
   * Indicates whether the Text field is null.
   * 
   * @param field
   * @return true if Text field is null
   */
  public boolean isNull(TextField field) {

    return field.myValue == null;
  }

  /**
   * Accessor.
   * 
   * @return true if Text is marked as temporary
   */
  @Override
  public boolean isTemp() {
    return tempOnly;
  }

  /**
   * Accessor.
   * 
   * @return true if this Text field is marked as a transaction field
   */
  @Override
  public boolean isTransactionOnly() {
    return transactionOnly;
  }

  /**
   * Populate the Text field into the database.
   * 
   * @param stmt
   * @param obj
   * @param count
   * @throws SQLException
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
   * @throws SQLException an error occurred
   */
  @Override
  public void populate(PreparedStatement ps, int index) throws SQLException {
    String text = getValue();

    if (text != null) {
      // The length is counted in chars, matching what the StringReader supplies.
      int textLength = text.length();
      StringReader reader = new StringReader(text);

      ps.setCharacterStream(index, reader, textLength);
    } else {
      // Null text is bound as a null Clob rather than as an empty stream.
      ps.setClob(index, (Clob) null);
    }
  }

  /**
   * Mutator. Resets Text field to default-constructed state.
   */
  @Override
  public void reset() {
    this.setValue(null);
  }

  /**
   * Retrieves a Text field from the DB.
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
    if (index == -1) {
      // Assigned directly, bypassing setValue.
      myValue = retrieveClob(rset, "text_value");
      String owner = rset.getString("scope");
      setTransactionOnly("transaction".equals(owner));
    } else {
      // Positional reads still look up the column by fieldName. The index only selects this
      // branch.
      myValue = retrieveClob(rset, fieldName);
    }
    setName(fieldName);
    setTemp(false);
  }

  /**
   * Mutator. Set the name of the Text field.
   * 
   * @param name Name of the Text field
   */
  @Override
  public void setName(String name) {
    myName = name;
  }

  /**
   * Mutator. Set the owner of the Text field object.
   * 
   * @param newOwner Owner of the Text field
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
   */
  public final void setValue(String newValue) {

    // Null and empty are both stored as given, whereas the two-argument form turns empty into
    // null.
    myValue = newValue;
  }

  /**
   * Sets the string value of this "Text" field, implies nothing on multilingualism.
   * 
   * @param newValue String to store
   * @param language Language to use.
   */
  @Override
  public void setValue(String newValue, String language) {

    // Empty input becomes null through reset, so isNull is true afterwards.
    if ((newValue == null) || (newValue.length() == 0)) {
      reset();
    } else {
      myValue = newValue;
    }
  }

  /**
   * Sets the String value of this "Text" field, implies nothing on multilingualism.
   * 
   * @param newValue String to store
   * @param customAttribute Additional Attribute
   * @param language Language to use.
   */
  @Override
  public void setValue(String newValue, String customAttribute, String language) {

    // Delegates to the one-argument form, so unlike the two-argument form an empty string is kept.
    setValue(newValue);
  }

  /**
   * This will be used by toExportedDataXML
   * 
   * @param field_name This is the field name that will be used for this field
   * @return This should return the XML representation of the text field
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
    result.append(ConvertTools.normalizeExportedXML(getValue())).append("</").append(
        "additional_field").append(">");

    return result.toString();
  }

  /**
   * Text field to XML conversion.
   * 
   * @return XML presentation of the field
   */
  @Override
  public String toExportedXML() {
    StringBuilder xmlString = new StringBuilder();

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
    // The JSON value is HTML-encoded here, while StringField returns its value unencoded.
    return SecurityUtils.encodeHTML(getValue());
  }

  /**
   * Text field to XML conversion.
   * 
   * @param language Language of interest
   * @return XML presentation of the field
   */
  @Override
  public String toXML(String language) {
    StringBuilder xmlString = new StringBuilder();

    if (!isNull()) {
      xmlString.append(new StringBuilder("<").append(myName).append(">").toString()).append(
          SecurityUtils.encodeHTML(myValue)).append(
          new StringBuilder("</").append(myName).append(">").toString());
    } else {
      xmlString.append(new StringBuilder("<").append(myName).append("/>").toString());
    }
    return xmlString.toString();
  }

  /**
   * Retrieve Clob for the database.
   * 
   * @param rset Result Set
   * @param fieldname Name of the field
   * @return Text value
   * @throws SQLException Error in case of any problem
   */
  protected String retrieveClob(ResultSet rset, String fieldname) throws SQLException {

    // Oracle and PostgreSQL databases read the CLOB through the DB adapter
    DBAdapter dbAdapter = null;
    String databaseAdaptor = null;
    try {
      // Any failure to get the adapter or its name surfaces as an SQLException.
      dbAdapter = PoolBrokerService.getDBAdapter();
      databaseAdaptor = dbAdapter.getName();
    } catch (Exception e) {
      throw new SQLException("Unable to load the database adaptor " + databaseAdaptor);
    }
    // Only these adapter names read through the adapter (PostgreSQL keeps texts in TEXT columns, which the JDBC
    // driver does not read as a Clob). All others use the JDBC Clob below.
    if ("DBOracle".equals(databaseAdaptor)
        || "DBOracle8i".equals(databaseAdaptor)
        || "DBPostgreSQL".equals(databaseAdaptor)) {
      try {
        return dbAdapter.retrieveCLOB(rset, fieldname);
      } catch (Exception e) {
        throw new SQLException("Unable to read CLOB field");
      }
    }

    Clob clob = rset.getClob(fieldname);

    StringBuilder text = new StringBuilder();
    if (clob != null) {
      // Read the clob through its character stream
      Reader instream = clob.getCharacterStream();
      // Reads in chunks of up to 100 characters, and only the count returned by read is appended.
      char[] buffer = new char[100];
      int length = 0;
      try {
        while ((length = instream.read(buffer)) != -1) {
          text.append(new String(buffer, 0, length));
        }
        instream.close();

        // A single blank is the placeholder stored for an empty text
        if ((text.length() == 1) && ((text.length() != 1) || (text.charAt(0) == ' '))) {
          return null;
        }
        return text.toString();
      } catch (IOException e) {
        throw new SQLException("Unable to read Clob field");
      }
    }
    // A SQL NULL CLOB also yields null.
    return null;
  }

  /**
   * Equality test of this Text field.
   * 
   * @param masterField string to be used as a reference to validate equality of a string value.
   * @return True if the string value is equal to the reference string value
   */

  public boolean toCompare(TextField masterField) {
    boolean compareValue = false;

    // Two nulls count as equal and exactly one null as unequal. Otherwise the values compare
    // trimmed and case-insensitively.
    if ((this.isNull()) && (this.isNull(masterField))) {
      compareValue = true;
    }
    if (!this.isNull() && !this.isNull(masterField)) {
      compareValue = (this.myValue.trim().equalsIgnoreCase(masterField.myValue.trim()));
    }

    return compareValue;
  }

}
