package com.oblatro.portal.common.bulk.field;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * IdField is an unique identifier of the object.
 *
 * @see com.oblatro.portal.common.bulk.field.BulkField
 *
 */

public class IdField implements BulkField
{
    /**
     * This field's name
     *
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
     */
    private Integer myValue;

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
     * class IdField
     *
     */
    public IdField()
    {
        super();
    }

    /**
     * class IdField
     *
     * @param value
     *            The int value to be set in this field.
     */
    public IdField(final int value)
    {
        super();
        setValue(new Integer(value));
    }

    /**
     * class IdField
     *
     * @param value
     *            The Integer value to be set in this field.
     */
    public IdField(final Integer value)
    {
        super();
        setValue(value);
    }

    /*
     * (an independant copy of this field is created, then set with current value)
     *
     * @return BulkField
     */
    public BulkField cloneBulk()
    {
        // Only the value is copied. Name, owner, scope and temp flags start fresh.
        return new IdField(getValue());
    }

    /**
     * getFields - returns the column names used to store this field as an additional field.
     *
     * @return java.lang.String
     */
    public String getFields()
    {
        // Ids are stored as additional fields in the decimal_value column, which retrieve reads
        // back.
        return "name,type,scope,decimal_value";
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
        return "id";
    }

    /**
     * getMyOwner - returns the value of myOwner
     *
     * @return java.lang.Object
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
     * @return Integer
     */
    public Integer getValue()
    {
        return myValue;
    }

    /**
     * getValueForQuery - Gets the field's value as a string that can be used in a SQL query.
     *
     * @return java.lang.String
     */
    public String getValueForQuery()
    {
        try
        {
            DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
            if (myValue != null)
            {
                return dbAdapter.toInteger(new BigDecimal(myValue.intValue()));
            }
            else
            {
                return dbAdapter.toInteger(null);
            }
        }
        catch (Exception ex)
        {
            // If the DB adapter cannot be retrieved, the failure is passed on to the caller.
            throw new IllegalStateException(ex);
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

        result.append("'").append(myName).append("','").append(getObjectDataType()).append("', '")
                .append(transactionOnly ? "transaction" : "master").append("', ").append(getValueForQuery());

        return result.toString();
    }


    /**
     * An id field is never a CLOB.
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
    public boolean isNull(IdField field)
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
     * @param obj the object reference
     * @param count the counter
     * @throws SQLException a sql exception
     */
    public void populate(PreparedStatement stmt, BulkReference obj, int count) throws SQLException
    {
        if (obj.getValue() != null)
        {
            // The reference value is bound as a string. Nothing is bound when it is null.
            stmt.setString(count, obj.getValue());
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
        if (getValue() != null)
        {
            ps.setInt(index, getValue().intValue());
        }
        else
        {
            // A null id is bound explicitly as an SQL INTEGER null.
            ps.setNull(index, Types.INTEGER);
        }
    }

    /**
     * Resets the field
     */
    public void reset()
    {
        setValue((Integer) null);
    }

    /**
     * Read host data from an external source (JDBC, file, ...)
     * @param bulkObject the bulk object 
     * @param rset the result set
     * @param index the index
     * @param fieldName the field name
     * @throws SQLException a sqlexception
     */
    public void retrieve(BulkObject bulkObject, ResultSet rset, int index, String fieldName)
            throws SQLException
    {
        BigDecimal tempValue;
        // An index of -1 reads named additional-field columns and the scope. Positional reads
        // leave the scope flag unchanged.
        if (index == -1)
        {
            // Look for the value with a named field
            tempValue = rset.getBigDecimal("decimal_value");
            String owner = rset.getString("scope");
            setTransactionOnly("transaction".equals(owner));
        }
        else
        {
            // Look for the value in Nth-position
            tempValue = rset.getBigDecimal(index);
        }

        // A null column leaves the current value as it was instead of clearing it.
        if (tempValue != null)
        {
            // intValue drops any fraction, so 12.9 becomes 12. Values outside the int range keep
            // only their low 32 bits.
            setValue(new Integer(tempValue.intValue()));
        }
        setName(fieldName);
        // Retrieved fields are always marked persistent.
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
     * @param state the new state
     */
    public void setTemp(boolean state)
    {
        tempOnly = state;
    }

    /**
     * setTransactionOnly
     * @param state the new state
     */
    public void setTransactionOnly(boolean state)
    {
        transactionOnly = state;
    }

    /**
     * Sets
     *
     * @param newValue
     *            The new value for myValue
     */
    public final void setValue(Integer newValue)
    {
        myValue = newValue;
    }

    /**
     * Converts the value from Import/Export format to Database format
     * @param newValue the new value
     * @param language the language
     */
    public void setValue(String newValue, String language)
    {
        if ((newValue != null) && (newValue.length() != 0))
        {
            // new Integer parses base-10 text and throws NumberFormatException for input such as
            // "12a" or "1.0". The language is ignored.
            setValue(new Integer(newValue));
        }
        else
        {
            reset();
        }
    }

    /*
     * attributes not used in id field
     */

    public void setValue(final String newValue, final String customAttribute, final String language)
    {
        // Unlike the two-argument form, an empty string is parsed here and throws
        // NumberFormatException.
        if (newValue == null)
        {
            setValue((Integer) null);
        }
        else
        {
            setValue(new Integer(newValue));
        }
    }

    /**
     * Returns an XML fragment based on field_name or current name and value
     *
     * @return java.lang.String
     */
    public String toExportedObjectDataXML(String field_name)
    {
        if (isTemp())
        {
            return "";
        }

        final StringBuilder result = new StringBuilder();
        result.append("<").append("additional_field").append(" ").append(
                "name").append("=\"").append(field_name).append(
                "\" ").append("type").append("=\"").append(
                getObjectDataType()).append("\" ").append("scope").append(
                "=\"");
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
        // A null value is written as empty content.
        result.append("\">").append(getStringValue()).append("</").append(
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

        if (!isNull())
        {
            xmlString.append("<" + myName + ">").append(getValue().intValue()).append("</" + myName + ">");
        }
        else
        {
            xmlString.append("<" + myName + "/>");
        }

        return xmlString.toString();
    }
    

    @Override
    public Object toJSON(String language) {
        return getValue();
    }
    
    /**
     * Returns the string value of this field
     *
     * @return java.lang.String
     */
    public String toString()
    {
        // A null id gives an empty string.
        return getStringValue();
    }

    /*
     * Returns an XML fragment based on the stored value
     */
    public String toXML(String language)
    {
        StringBuilder xmlString = new StringBuilder();

        if (!isNull())
        {
            xmlString.append("<").append(myName).append(">").append(myValue.intValue()).append("</").append(myName).append(
                    ">");
        }
        else
        {
            xmlString.append("<").append(myName).append("/>");
        }

        return xmlString.toString();
    }
    
    /**
     * to compare values between the master bulk and transactional bulk
     *
     * @param masterField
     *            the master field to compare
     * @return if the values are equal
     */
    public boolean toCompare( IdField masterField)
    {
        boolean compareValue = false;
        if (isNull() && isNull(masterField))
        {
            compareValue = true;
        }
        if (!isNull() && !isNull(masterField))
        {
            // Integer.equals compares the numeric values. Two nulls were already counted as equal
            // above.
            compareValue = myValue.equals(masterField.myValue);
        }
        return compareValue;
    }
        
}
