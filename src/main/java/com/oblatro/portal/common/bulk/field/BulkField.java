package com.oblatro.portal.common.bulk.field;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * BulkField is the interface that all fields within bulk objects extend. 
 * Used to access all the fields from a defined object through the ObjectData class.  
 * 
 *
 */
public interface BulkField extends Serializable
{

    /**
     * Creates a new object based on this field.
     * <br>
     * @return A new object initialised with the value of this object.
     */
    public BulkField cloneBulk();

    /**
     * Returns the string that represents the fields to be inserted directly in a query.
     * @return The string that represents the fields (escaped and quoted).
    */
   public String getFields();

    /**
     * Returns the list of parameters used in the query to populate all the Object Data fields values.
     * @return The list of parameters that will be used in the query.
     */
    public List getParametersForQuery();

   /**
     * Returns the value of the field in a format that can be directly inserted 
     * by a query (single quotes for strings).
     * This method must escape and quote all the required variables for this field's type.
     * @return The string to insert for this field.
     */
    public String getValueForQuery();


    /**
     * Returns the string that represents this field's value for insertion in a query. 
     * This method must escape and quote all the required variables for this field's type.
     * @return The string that represents this field's value (escaped and quoted).
     */
    public String getValuesForQuery();

    /**
     * Writes the field values for inclusion in the insert or update SQL command.
     * <br>
     * @param stmt Prepared statement to add the field to.
     * @param obj Database reference containing object and query to populate from.
     * @param count Current index of the field within the query.
     * @throws SQLException If there is an error writing the field.
     */
    public void populate(PreparedStatement stmt, BulkReference obj, int count) throws SQLException;

    /**
     * Writes the field values for inclusion in the insert or update SQL command.
     * <br>
     * @param ps prepared statement to add the field to.
     * @param index the index of the field.
     * @throws SQLException If there is an error writing the field.
     */
    public void populate(PreparedStatement ps, int index) throws SQLException;


    /**
     * Returns true if this field represents a database clob.
     * <br>Returns true if this field represents a database clob, false otherwise.
     * @return True if this field represents a database clob, false otherwise.
     */
    public boolean isClob();

    /**
     * Returns true if the current object has no valid value.
     * <br>
     * @return True if the data in this object is not defined, false otherwise.
     */
    public boolean isNull();

    /**
     * Reset the last set name within this object. 
     * @param name New name of the field
     */
    public void setName(String name);

    /**
     * Retrieve the last set name of this object.
     * @return The name of the current object
     */
    public String getName();

   /**
     * Sets the owner of this object. 
     * @param newOwner The new owner for this object
     */
    public void setOwner(BulkObject newOwner);

    /**
     * Retrieve the BulkObject owning the current object
     * @return The object that owns this object.
     */
    public BulkObject getOwner();

    /**
     * Resets the value of this object.
     */
    public void reset();

    /**
     * Retrieves the value from the Result Set into the specified field within the specified object.
     * <br>
     * @param bulkObject Parent object, this is the object that contains this field.
     * @param rset Result Set that contains a row representing an Object record.
     * @param index Index of the field to read the value from, will be equal to -1 if this is an Object Data field.
     * @param fieldName  Name of the field to set the value to for an Object Data field.
     * @throws SQLException If there is an error retrieving the field from the Result Set.
     */
    public void retrieve(BulkObject bulkObject, ResultSet rset, int index, String fieldName) throws SQLException;

    /**
	 * Sets the value of this field to the specified value.
	 * <br>
	 * @param      newValue    String    
	 * @param      language    String    
	 * <br>
	 */
    public void setValue(String newValue, String language);
    /**
     * Used where an extra attribute travels with the value. AmountField stores it as the name of
     * the field holding its currency. CodeField and BinaryField do not use it. Whether null or
     * empty input clears the field is up to each implementation: AmountField treats an empty
     * string differently here than in the two-argument form.
     */
    public void setValue(String newValue, String customAttribute, String language);

    /**
     * Returns the value held by this field.
     * <br>
     * @return The value of this field
     */
    public Object getValue();

    /**
     * Returns the string that represents this field's value as a string.
     * <br>
     * @return The value represented as a string
     */
    public String getStringValue();

    /**
     * Returns the data type for this field as defined within the Object Data. Data types are defined in the BulkFieldFactory class.
     * <br>
     * @return The data type of this field.
     */
    public String getObjectDataType();

    /**
     * Returns the value of this field in a JSONObject. Return a string if no exception occurs.
     * @param language    language of the values displayed in JSON
     * <br>
     */
    public Object toJSON(String language);

    /**
     * Returns a XML string representation of what this field represents.
     * <br>
     * @param field_name name of the field in the bulk object
     * @return XML representation of the object data
     */
    public String toExportedObjectDataXML(String field_name);

    /**
     * Returns a string representation of what this field represents.
     * This method bypasses any presentations forced by toString to return a database safe string.
     * <br>
     * @return XML representation of the value
     */
    public String toExportedXML();

    /**
     * Returns an XML representation of this field's value in the given language.
     * <br>
     * @return XML representation of the value
     */
    public String toXML(String language);
    
    /**
     * Returns true if this field is only used during a transaction and is not included in the
     * object data information for this field.
     * <br>
     * @return True if the field is only used during a transaction.
     */
    public boolean isTransactionOnly();
    
    
     /**
     * Returns true if this field is only used in a calculation and will not be persisted but is prepopulated.
     * <br>Returns true if this field is only used in a calculation, false otherwise.
     * @return True if this field is only used in a calculation, false otherwise.
     */
    public boolean isTemp();

    /**
     * Sets whether this field if only used in a calculation or not.
     * <br>
     * @param state New sets of the temp only flag.
     */
    public void setTemp(boolean state);

    /**
     * Sets whether this field is only used during a transaction and is not included in the
     * object data information for this field.
     * <br>
     * @param state New setting of the transaction only attribute.
     */
    public void setTransactionOnly(boolean state);
    
   
}
