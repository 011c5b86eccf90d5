package com.oblatro.portal.common.bulk.field;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * This class represents date fields in bulk objects. This means values in this class are actually
 * represented with <code>java.sql.Timestamp</code> instances so they are always valid dates.
 *
 * @see com.oblatro.portal.common.bulk.field.BulkField
 */

public class DateField implements BulkField
{
    /**
     * This date's name
     *
     * @label myName
     */
    private String myName;

    /**
     * This field's owner
     *
     */
    private BulkObject myOwner;

    /**
     * This field's value
     *
     * @label myValue
     */
    private Timestamp myValue;

    /**
     * Whether this field shall be considered a transaction-only field This value is used only if
     * the field has not been set temp
     *
     */
    private boolean transactionOnly;

    /**
     * Whether this field must be considered temporary (will not be imported / exported)
     *
     */
    private boolean tempOnly;

    /**
     * class DateField Create non-initialized date with no name.
     */
    public DateField()
    {
        // No special action to perform here !
    }

    /**
     * class DateField
     *
     * @param value The Date value to be set in this field.
     */
    public DateField(Timestamp value)
    {
        setValue(value);
    }

    /*
     * (an independant copy of this field is created, then set with current value)
     *
     * @return BulkField
     */
    public BulkField cloneBulk()
    {
        // The copy holds the same Timestamp instance as this field. Name, owner and scope flags
        // are not copied.
        return new DateField(getValue());
    }

    /**
     * getFields - returns the column names used to store this field as an additional field.
     *
     * @return java.lang.String
     */
    public String getFields()
    {
        return "name,type,scope,time_value";
    }

    /**
     * getMyName - returns the value of myName
     *
     * @return java.lang.String
     */
    public String getName()
    {
        return myName;
    }

    /**
     * getObjectDataType - returns the object data type ( currently boolean | email | date | decimal
     * | integer | string )
     *
     * @return java.lang.String
     */
    public String getObjectDataType()
    {
        return "date";
    }

    /**
     * getMyOwner - returns the value of myOwner
     *
     * @return Object
     */
    public BulkObject getOwner()
    {
        return myOwner;
    }

    /**
     * getParametersForQuery - returns the name, type, scope and value of this field as query
     * parameters.
     *
     * @return java.util.List
     */
    public List getParametersForQuery()
    {
    	// The order matches getFields: name, type, scope, then the Timestamp for time_value.
    	List returnMe = new ArrayList();
    	returnMe.add(myName);
    	returnMe.add(getObjectDataType());
    	returnMe.add(transactionOnly ? "transaction":"master");
    	returnMe.add(getValue());
    	
		return returnMe;
    }

    /**
     * Returns the value as a string, or an empty string if the value is null.
     */
    public String getStringValue()
    {
        if (getValue() != null)
        {
            return getValue().toString();
        }
        else
        {
            return "";
        }
    }

    /**
     * getMyValue - returns the value of myValue
     *
     * @return java.sql.Timestamp
     */
    public Timestamp getValue()
    {
        return myValue;
    }

    /**
     * getValueForQuery - Gets the field's value as a string that can be used in a SQL query. Falls
     * back to a to_date expression when the DB adapter cannot be retrieved.
     *
     * @return java.lang.String
     */
    public String getValueForQuery()
    {
        try
        {
            DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
            return dbAdapter.toTimestamp(myValue);
        }
        catch (Exception ex)
        {
            // Can't access to PoolBroker Service
            new GTPException("Unable to retrieve DB Adapter", ex);
            // When the adapter lookup fails, the value is written as a YYYYMMDD string inside
            // to_date, so the time of day is dropped.
            return new StringBuilder("to_date('").append(ConvertTools.timstampToStringDateYYYYMMDD(myValue))
                    .append("', 'YYYYMMDD')").toString();
        }
    }

    /**
     * getValuesForQuery - returns the name, type, scope and value of this field as SQL values
     *
     * @return java.lang.String
     */
    public String getValuesForQuery()
    {
    	final StringBuilder result = new StringBuilder();

        // Produces for example 'maturity','date', 'master',<date expression>, filling the columns
        // listed by getFields.
        result.append("'").append(myName).append("','").append(getObjectDataType()).append("', '")
                .append(transactionOnly ? "transaction" : "master").append("',").append(getValueForQuery());

        return result.toString();
    }

    /**
     * A date field is never a CLOB.
     */
    public boolean isClob()
    {
        return false;
    }

    /**
     * Is this field containing a null value ?
     *
     * @return boolean true if this field contains a null value.
     */
    public boolean isNull()
    {
        return (myValue == null);
    }

    /**
     * Is this field containing a null value ?
     *
     * @param field
     *            the field to check
     * @return boolean true if this field contains a null value.
     */
    public boolean isNull(DateField field)
    {
        return (field.myValue == null);
    }

    /**
     * Returns true if this field is temporary, which means that it will not be imported or
     * exported.
     *
     * @return boolean
     */
    public boolean isTemp()
    {
        return tempOnly;
    }

    /**
     * isTransactionOnly - Returns true if this field is at transaction level, not master level Only
     * valid if the field is not a temporary one
     * @return boolean
     */
    public boolean isTransactionOnly()
    {
        return transactionOnly;
    }

    /**
     * populate - Populates the JDBC statement with this field's sql value
     * @param stmt the statement
     * @param obj the reference object
     * @param count the counter
     * @throws SQLException a sql exception
     */
    public void populate(PreparedStatement stmt, BulkReference obj, int count) throws SQLException
    {
        if (obj.getTimestampValue() != null)
        {
            // Binding uses a Calendar in the JVM default time zone. Nothing is bound when the
            // reference holds no timestamp, so that parameter stays unset here.
            stmt.setTimestamp(count, obj.getTimestampValue(), Calendar.getInstance());
        }
    }

    /**
     * populate - Populates the JDBC statement with this field's value
     * @param ps the prepared statement
     * @param index the index
     * @throws SQLException a sql exception
     */
    public void populate(PreparedStatement ps, int index) throws SQLException
    {
        ps.setTimestamp(index, getValue());
    }

    /**
     * Resets the field
     */
    public void reset()
    {
        // Reset only clears the value. Name, owner, scope and temp flags are kept.
        setValue(null);
    }

    /**
     * Read host data from an external source (JDBC, file, ...)
     * @param bulkObject the bulk obejct 
     * @param rset the result set
     * @param index the index
     * @param fieldName the field
     */
    public void retrieve(BulkObject bulkObject, ResultSet rset, int index, String fieldName)
            throws SQLException
    {
        if (index == -1)
        {
            // An index of -1 means the row is an additional-field record, read by column name
            // together with its scope. Otherwise the value is read by position and the scope flag
            // is left as it was.
            setValue(rset.getTimestamp("time_value"));
            String owner = rset.getString("scope");
            setTransactionOnly("transaction".equals(owner));
        }
        else
        {
            setValue(rset.getTimestamp(index));
        }
        setName(fieldName);
        // Retrieved fields are always marked persistent, so they take part in import and export.
        setTemp(false);
    }

    /**
     * setMyName - sets the value of myName
     *
     * @param newName
     *            The new value for myName
     */
    public void setName(String newName)
    {
        myName = newName;
    }

    /**
     * setMyOwner - sets the value of myOwner
     *
     * @param newOwner
     *            The new value for myOwner
     */
    public void setOwner(BulkObject newOwner)
    {
        myOwner = newOwner;
    }

    /**
     * setTemp - Sets the field as temporary or not temporary
     * @param state the new temp state
     */
    public void setTemp(boolean state)
    {
        tempOnly = state;
    }

    /**
     * setTransactionOnly
     * @param state the new transaction state
     */
    public void setTransactionOnly(boolean state)
    {
        transactionOnly = state;
    }

    /**
     * Converts the value from Import/Export format to Database format
     * @param newValue the value
     * @param language the language
     */
    public void setValue(String newValue, String language)
    {
        // Null or empty input resets the field to null and never reaches the converter.
        if ((newValue != null) && (newValue.length() != 0))
        {
            myValue = ConvertTools.stringDateToTimestamp(newValue, language);
        }
        else
        {
            reset();
        }
    }

    /*
     * custom attribute not used in dates
     */

    public void setValue(String newValue, String customAttribute, String language)
    {
        // Unlike the two-argument form, an empty string is not treated as null here and is passed
        // to the converter.
        if (newValue == null)
        {
            setValue((Timestamp) null);
        }
        else
        {
            setValue(ConvertTools.stringDateToTimestamp(newValue, language));
        }
    }

    /**
     * Sets
     *
     * @param newValue
     *            The new value for myValue
     */
    public final void setValue(Timestamp newValue)
    {
        myValue = newValue;
    }

    /**
     * Returns an XML fragment based on field_name or current name and value
     */
    public String toExportedObjectDataXML(String field_name)
    {
        if (isTemp())
        {
            // Temporary fields produce no XML at all, so they never appear among exported
            // additional fields.
            return "";
        }

        final StringBuilder result = new StringBuilder();
        result.append("<").append("additional_field").append(" ")
                .append("name").append("=\"").append(field_name).append(
                        "\" ").append("type").append("=\"").append(
                        getObjectDataType()).append("\" ").append("scope")
                .append("=\"");
        if (isTemp())
        {
            result.append("none");
        }
        else if (isTransactionOnly())
        {
            result.append("transaction");
        }
        else
        {
            result.append("master");
        }
        result.append("\">").append(ConvertTools.normalizeExportedXML(getValue())).append("</").append(
                "additional_field").append(">");
        return result.toString();
    }

    /**
     * toExportedXML - for XML bulk exportation
     *
     * @return java.lang.String
     */
    public String toExportedXML()
    {
        StringBuilder xmlString = new StringBuilder();

        // Case of non-null values
        if (!isNull())
        {
            // A null value is written as an empty element such as <name/> rather than being left
            // out.
            xmlString.append("<" + myName + ">").append(ConvertTools.normalizeExportedXML(myValue)).append("</" + myName + ">");
        }// end case of non-null values

        // Case of null values
        else
        {
            xmlString.append("<" + myName + "/>");
        }// end case of null values

        return xmlString.toString();
    }

    @Override
    public Object toJSON(String language) {
        // JSON output is a date string formatted for the given language, not the raw timestamp.
        return ConvertTools.timestampToDateString(getValue(), language);
    }
    
    /*
     * Returns an XML fragment based on the stored value
     */
    public String toXML(String language)
    {
        StringBuilder xmlString = new StringBuilder();

        // Case of non-null values
        if (!isNull())
        {
            xmlString.append("<").append(myName).append(">").append(ConvertTools.normalizeXML(myValue, language)).append(
                    "</").append(myName).append(">");
        }// end case of non-null values

        // Case of null values
        else
        {
            xmlString.append("<").append(myName).append("/>");
        }// end case of null values

        return xmlString.toString();
    }

    /**
     * to compare values between the master bulk and transactional bulk
     *
     * @param masterField
     *            the master field to compare
     * @return if the values are equal
     */
    public boolean toCompare( DateField masterField) {
        boolean compareValue = false;

        // Two null values count as equal. One null and one set value count as different.
        if (isNull() && isNull(masterField)) {
            compareValue = true;
        }
        if ((!isNull()) && (!isNull(masterField))) {
            // Timestamp.equals also compares nanoseconds, so two values in the same second that
            // differ only in fractions are reported unequal.
            compareValue = myValue.equals(masterField.myValue);
        }
        return compareValue;
    }
}
