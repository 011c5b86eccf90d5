package com.oblatro.portal.common.bulk.field;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class presents decimal values in bulk objects. This means values in this class are actually
 * represented with <code>java.math.BigDecimal</code> instances so they are always valid decimal
 * numbers. String values are converted according to the given language.
 *
 */

public class DecimalField implements BulkField
{
    /**
     * This field's name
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
    private BigDecimal myValue;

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
     * class DecimalField
     *
     */
    public DecimalField()
    {
        super();
    }

    /**
     * class DecimalField
     *
     * @param value
     *            The BigDecimal value to be set in this field.
     */
    public DecimalField(BigDecimal value)
    {
        super();
        setValue(value);
    }

    /**
     * class DecimalField
     *
     * @param value
     *            The int value to be set in this field.
     */
    public DecimalField(int value)
    {
        super();
        // The int is converted exactly with scale 0, so 5 is stored as 5.
        setValue(new BigDecimal(value));
    }

    /*
     * (an independant copy of this field is created, then set with current value)
     *
     * @return BulkField
     */
    public BulkField cloneBulk()
    {
        // Only the value is copied. Name, owner, scope and temp flags start fresh.
        return new DecimalField(getValue());
    }

    /**
     * getFields - returns the column names used to store this field as an additional field.
     *
     * @return java.lang.String
     */
    public String getFields()
    {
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
        return "decimal";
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
     * @return BigDecimal
     */
    public BigDecimal getValue()
    {
        return myValue;
    }

    /**
     * getValueForQuery - Gets the field's value as a string that can be used in a SQL query, or
     * null if there is no value or the DB adapter cannot be retrieved.
     *
     * @return java.lang.String
     */
    public String getValueForQuery()
    {
        try
        {
            // A missing value and a failure to get the DB adapter both return null.
            if (myValue == null)
            {
                return null;
            }

            DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
            return dbAdapter.toNumber(myValue);
        }
        catch (final Exception ex)
        {
            return null;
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

        // A null from getValueForQuery is appended as the text null, giving for example
        // 'rate','decimal', 'master', null.
        result.append("'").append(myName).append("','").append(getObjectDataType()).append("', '")
                .append(transactionOnly ? "transaction" : "master").append("', ").append(getValueForQuery());

        return result.toString();
    }

    /**
     * A decimal field is never a CLOB.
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
    public boolean isNull(DecimalField field)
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
        if (obj.getValue() != null)
        {
            // The reference value is bound as a string. Nothing is bound when it is null, so that
            // parameter stays unset here.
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
        ps.setBigDecimal(index, getValue());
    }

    /**
     * Resets the field
     */
    public void reset()
    {
        setValue((BigDecimal) null);
    }

    /**
     * Read host data from an external source (JDBC, file, ...).
     * @param bulkObject the bulk object
     * @param rset the result set
     * @param index the index
     * @param fieldName the field name
     * @throws SQLException a sql exception
     */
    public void retrieve(BulkObject bulkObject, ResultSet rset, int index, String fieldName)
            throws SQLException
    {
        BigDecimal tempValue = null;
        // An index of -1 reads named additional-field columns and the scope. Positional reads
        // leave the scope flag unchanged, and the name is not set here.
        if (index == -1)
        {
            tempValue = rset.getBigDecimal("decimal_value");
            if (tempValue != null)
            {
                // Additional-field values get scale 8. setScale without a rounding mode throws
                // ArithmeticException if nonzero digits would be dropped, so 1.123456789 fails
                // here.
                tempValue = tempValue.setScale(8);
            }
            String owner = rset.getString("scope");
            setTransactionOnly("transaction".equals(owner));
        }
        else
        {
            tempValue = rset.getBigDecimal(index);
            if (tempValue != null)
            {
                // Positional columns get scale 15, so 2.5 becomes 2.500000000000000.
                tempValue = tempValue.setScale(15);
            }
        }
        setValue(tempValue);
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
     * @param state the state
     */
    public void setTemp(boolean state)
    {
        tempOnly = state;
    }

    /**
     * setTransactionOnly
     * @param state the state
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
    public final void setValue(BigDecimal newValue)
    {
        myValue = newValue;
    }

    /**
     * Converts the value from Import/Export format to Database format
     * @param newValue the value
     * @param language the language
     */
    public void setValue(String newValue, String language)
    {
        // Null or empty input resets the field and never reaches the converter.
        if ((newValue != null) && (newValue.length() != 0))
        {
            myValue = ConvertTools.stringAmountToBigDecimal(newValue, language);
        }
        else
        {
            reset();
        }
    }

    /*
     * attribute not used in decimal
     */

    public void setValue(final String newValue, final String customAttribute, final String language)
    {
        // Unlike the two-argument form, an empty string is not treated as null and goes to the
        // converter.
        if (newValue == null)
        {
            setValue((BigDecimal) null);
        }
        else
        {
            setValue(ConvertTools.stringAmountToBigDecimal(newValue, language));
        }
    }

    /**
     * Returns an XML fragment based on field_name or current name and value
     * @param field_name the field name
     * @return the XML fragment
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
            xmlString.append("<" + myName + ">").append(ConvertTools.normalizeExportedXML(getValue())).append(
                    "</" + myName + ">");
        }// end case of non-null values
        // Case of null values
        else
        {
            xmlString.append("<" + myName + "/>");
        } // end case of null values

        return xmlString.toString();
    }

    @Override
    public Object toJSON(String language) {
        // JSON gets the raw BigDecimal, not a language-formatted amount.
        return getValue();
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
    public boolean toCompare( DecimalField masterField)
    {
        boolean compareValue = false;

        if (isNull() && isNull(masterField))
        {
            compareValue = true;
        }
        if (!isNull() && !isNull(masterField))
        {
            // compareTo ignores scale, so 1.50 and 1.5 are equal here, although BigDecimal.equals
            // would call them different. This matters because retrieve uses different scales.
            compareValue = (myValue.compareTo(masterField.myValue) == 0);
        }
        return compareValue;
    }
}
