package com.oblatro.portal.common.bulk.field;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class used to define an amount field.
 * 
 *
 */
public class AmountField implements BulkField
{
    private static final Logger LOG = LoggerFactory.getLogger(AmountField.class);
    
    private String myName;
    private String currFieldName;
    private BigDecimal myValue;
    private BulkObject myOwner;
    private boolean transactionOnly;
    private boolean tempOnly;

    /**
     * Creates an amount field whose currency is held by the named field.
     * <br>
     * @param currencyFieldName Name of the field holding the currency
     */
    public AmountField(String currencyFieldName)
    {
        currFieldName = currencyFieldName;
    }

    protected AmountField()
    {
    }

    /**
     * Reset the last set name within this object. 
     */
    public void setName(String name)
    {
        myName = name;
    }

    /**
     * Retrieve the last set name of this object.
     * @return The name of the current object
     */
    @Override
	public String getName()
    {
        return myName;
    }

    /**
     * Sets the owner for this field
     * <br>
     * @param newOwner New Owner of the field
     */
    @Override
	public void setOwner(BulkObject newOwner)
    {
        myOwner = newOwner;
    }

    /**
     * Returns the owner for this field
     * <br>
     * @return The owner for this field
     */
    @Override
	public BulkObject getOwner()
    {
        return myOwner;
    }

    /**
     * The order must match the columns of getFields: name, type, scope, string_value,
     * decimal_value. The currency field name goes into string_value and the amount into
     * decimal_value.
     */
    @Override
	public List getParametersForQuery()
    {
        List returnMe = new ArrayList();
        returnMe.add(myName);
        returnMe.add(getObjectDataType());
        returnMe.add(transactionOnly ? BulkFieldFactory.SCOPE_TNX_DB : BulkFieldFactory.SCOPE_MASTER_DB);
        returnMe.add(currFieldName);
        returnMe.add(getValue());
        return returnMe;
    }
    
    /**
     * Returns the string that represents the fields to be inserted directly in a query.
     * @return "name,type,scope,string_value,decimal_value"
     */
    @Override
	public String getFields()
    {
        // This column order is shared by getValuesForQuery and getParametersForQuery.
        return "name,type,scope,string_value,decimal_value";
    }
    
    /**
     * Returns the string that represents this field's value for insertion in a query. 
     * This method must escape and quote all the required variables for this field's type.
     * @return The string that represents this field's value (escaped and quoted).
     */
    @Override
	public String getValuesForQuery()
    {
        // The scope literals written below are the same text as SCOPE_TNX_DB and SCOPE_MASTER_DB,
        // so retrieve reads them back to the same flag.
        StringBuilder result = new StringBuilder();
        result.append("'").append(myName).append("',");

        result.append("'").append(getObjectDataType()).append("', ");

        result.append("'").append(transactionOnly ? "transaction" : "master").append("', ");

        result.append("'").append(currFieldName).append("', ");

        // The amount comes from getValueForQuery unquoted, or as '' when there is no value.
        result.append(getValueForQuery());
        
        return result.toString();
    }
    
    /**
     * Writes the field values for inclusion in the insert or update SQL command.
     * <br>
     * @param stmt Prepared statement to add the field to.
     * @param obj Database reference containing object and query to populate from.
     * @param count Current index of the field within the query.
     * @exception SQLException If there is an error writing the field.
     */
    @Override
	public void populate(PreparedStatement stmt, BulkReference obj, int count) throws SQLException
    {
        // When the reference holds no value, the parameter is left unbound and the caller has to
        // bind it.
        if (obj.getValue() != null)
        {
            stmt.setString(count, obj.getValue());
        }
    }

    /**
     * Returns true if this field represents a database clob.
     * <br>Returns true if this field represents a database clob, false otherwise.
     * @return True if this field represents a database clob, false otherwise.
     */
    @Override
	public boolean isClob()
    {
        return false;
    }

    /**
     * Sets this field to null.
     */
    @Override
	public void reset()
    {
        // The cast selects the BigDecimal overload of setValue.
        setValue((BigDecimal)null);
    }

    /**
     * Reads the value, and for object data fields also the currency and the scope, from the result set.
     */
    @Override
	public void retrieve(BulkObject bulkObject, ResultSet rset, int index, String fieldName) throws SQLException
    {
        BigDecimal tempValue = null;
        // An index of -1 marks an object data row, read by column name instead of by position.
        if (index == -1)
        {
            tempValue = rset.getBigDecimal(BulkFieldFactory.OD_COL_NUMBER);
            if (tempValue != null)
            {
                // setScale without a rounding mode only adds zeros or drops zeros, for example
                // 12.5 becomes 12.500. A value with more than three non-zero decimals throws
                // ArithmeticException.
                tempValue = tempValue.setScale(3);
            }
            // On object data rows, string_value holds the name of the currency field, not the
            // currency itself.
            setCurrencyName(rset.getString("string_value"));

            String owner = rset.getString(BulkFieldFactory.OD_COL_SCOPE);

            // Only the exact text "transaction" marks the field as transaction only. Any other
            // scope, or null, means master.
            setTransactionOnly(BulkFieldFactory.SCOPE_TNX_DB.equals(owner) ? true : false);
        }
        else
        {
            tempValue = rset.getBigDecimal(index);
        }
        setValue(tempValue);
        setName(fieldName);
        // A value read from the database is never temp.
        setTemp(false);
    }

    protected void setCurrencyName(String currencyName)
    {
        currFieldName = currencyName;
    }

    /**
     * Returns the String that represents the currency of the value for this amount field
     * <br>
     */
    public String getCurrencyName()
    {
        return currFieldName;
    }

    /**
     * Looks for the currency first in a public field of the owner's class with that name, then in
     * the owner's object data fields. Returns null when neither holds a StringField, when the
     * owner or the name is null, or on any other failure.
     */
    public String getCurrencyValue()
    {
        String curr = null;
        StringField currency = null;
        try
        {
            // search the Field corresponding to the currency in class definition or in bulk object 
            currency = (StringField)myOwner.getClass().getField(currFieldName).get(myOwner);
            curr = currency.getValue();
        }
        catch (NoSuchFieldException nsfe)
        {
            Object currencyObject = myOwner.getObjectData().getFieldsCollector().get(currFieldName);
            if(currencyObject != null && currencyObject instanceof StringField)
            {
                curr = ((StringField) currencyObject).getValue();
               
            }          
        }
        catch (Exception e)                                                               
        {
            new GTPException(null, e.toString());
        }
        return curr;
    }
    /**
     * Set the current field to this value
     * <br>
     * @param newValue New value of the field
     */
    public void setValue(BigDecimal newValue)
    {
        myValue = newValue;
    }

    /**
     * Returns the BigDecimal contained in this field
     * <br>
     * @return The BigDecimal contained in this field
     */
    @Override
	public BigDecimal getValue()
    {
        return myValue;
    }

    /**
     * Checks whether the amount is null attribute of this amount. 
     */
    public boolean isNull()
    {
        return myValue == null;
    }

    /**
     * Checks whether the amount is null attribute of this amount. 
     */
    public boolean isNull(AmountField field)
    {
        // Tests the given field, not this one; a null argument throws NullPointerException.
        return field.myValue == null;
    }
    
    @Override
	public String toExportedObjectDataXML(String field_name)
    {
        // Temp fields are left out of the object data XML entirely.
        if (isTemp()) 
        {
            return "";
        }
        else
        {
            StringBuilder result = new StringBuilder();
            result.append("<").append(BulkFieldFactory.XML_ADDITIONAL_FIELD_KEY)
                  .append(" ").append(BulkFieldFactory.XML_NAME_KEY).append("=\"").append(field_name).append("\"")
                  .append(" ").append(BulkFieldFactory.XML_TYPE_KEY).append("=\"").append(getObjectDataType()).append("\"")
                  .append(" ").append(BulkFieldFactory.XML_SCOPE_KEY).append("=\"");

            if (isTemp()) 
            {
                result.append(BulkFieldFactory.SCOPE_NONE_XML);
            }
            else if (isTransactionOnly()) 
            {
                result.append(BulkFieldFactory.SCOPE_TNX_XML);
            }
            else
            {
                result.append(BulkFieldFactory.SCOPE_MASTER_XML);
            }

            try {
                // The currency attribute holds the currency field name. The element body is the
                // amount formatted for the resolved currency. Any failure turns the whole result
                // into the two characters ''.
                result.append("\"")
                      .append(" ").append(BulkFieldFactory.XML_CURRENCY_KEY).append("=\"").append(getCurrencyName()).append("\"")
                      .append(">")
                      .append(!isNull() ? ConvertTools.getDefaultAmountRepresentation(getValue(), getCurrencyValue()) : "")
                      .append("</").append(BulkFieldFactory.XML_ADDITIONAL_FIELD_KEY).append(">");
            } catch (Exception e) {
                return "''";
            }
           
            return result.toString(); 

        }
    }

    /**
     * Returns a XML representation of myValue
     */
    @Override
	public String toExportedXML()
    {
        // A null value gives a self-closed element, for example <amt/>. A formatting failure gives
        // the two characters ''.
        StringBuilder xmlString = new StringBuilder();
            try {
                if (!isNull())
                {
                    String value = ConvertTools.getDefaultAmountRepresentation(myValue, getCurrencyValue());

                    xmlString.append(new StringBuilder("<").append(myName).append(">").toString()).append(value).append(new StringBuilder("</").append(myName).append(">").toString());
                }
                else
                {
                    xmlString.append(new StringBuilder("<").append(myName).append("/>").toString());
                }
            } catch (Exception e) {
                return "''";
            }
        return xmlString.toString();
    }

    /**
     * Returns a XML representation of myValue
     */
    public String toExportedXML(int nbDecimal)
    {
        StringBuilder xmlString = new StringBuilder();
            try {
                if (!isNull())
                {
                    String value = ConvertTools.getDefaultAmountRepresentation(myValue, getCurrencyValue());
                    xmlString.append(new StringBuilder("<").append(myName).append(">").toString()).append(value).append(new StringBuilder("</").append(myName).append(">").toString());
                }
                else
                {
                    xmlString.append(new StringBuilder("<").append(myName).append("/>").toString());
                }
            } catch (Exception e) {
                return "''";
            }
        return xmlString.toString();
    }

    /**
     * Set the current field to this value
     * WARNING : this code may have impact on the currency currency attached to the amount when amount is initialized from multibank initialize 
     * @param newValue      Newly set value of the field
     * @param customAttribute    String   
     * @param language      String
     * <br>
     */
    @Override
	public void setValue(String newValue, String customAttribute, String language)
    {      
        // The currency field name is replaced on every call, even when newValue is null.
        if (newValue == null)
        {
            setValue((BigDecimal) null);
        }
        else
        {
            // An empty string is passed on to the converter here, while setValue(String, String)
            // resets the field instead.
            setValue(ConvertTools.stringAmountToBigDecimal(newValue, language));
        }
        setCurrencyName(customAttribute);
    }

    /**
     * Returns a JSONObject representing this field. Return a string if no exception occurs.
     * Make a cast if necessary. 
     * @return The a JSONObject representing this field.
     */
    @Override
	public Object toJSON(String language)
    {
        // Only a null value yields ''. A conversion failure also yields ''.
        if ((myValue == null) || "".equals(myValue.toString()))
        {
            return "";
        }
        else
        {
            try {
				return ConvertTools.bigDecimalToAmountString(getValue(), getCurrencyValue(), language);				
			} catch (Exception e) {
				new GTPException("Unable to convert: " + getCurrencyValue() + ':' + getValue() + " as JSON", e);
			}
            return "";
        }      
    }

    
    /***
     * Returns the value, the name and the currency field name of this field.
     ***/
    @Override
	public String toString()
    {
        return myValue + " (" + myName + ") cur:" + currFieldName;
    }

    /**
     * @param      currency    String 
     */
    public String toString(String currency, String lang)
    {
		try
		{
			return ConvertTools.bigDecimalToAmountString(getValue(), currency, lang);
		}
		catch(Exception e)
		{
			LOG.error("Error while converting AmountField to StringField");
			return "";
		}
    }
    
    public BulkField toStringField(String language)
    {
        return new StringField(toString(this.getCurrencyValue(), language));
    }
    

    /**
     * 
     * @param      the language.
     * @return     String containing the XML representation of the field value.
     * <br>
     */
    @Override
	public String toXML(String language)
    {
        // A null value gives a self-closed element.
        StringBuilder xmlString = new StringBuilder();
        if ((myValue == null) || "".equals(myValue.toString()))
        {
            xmlString.append(new StringBuilder("<").append(myName).append("/>").toString());
        }
        else
        {
            String curr = getCurrencyValue();

                String value = ConvertTools.normalizeXML(myValue, curr, language);
                xmlString.append(new StringBuilder("<").append(myName).append(">").toString()).append(value).append(new StringBuilder("</").append(myName).append(">").toString());
 
        }
        return xmlString.toString();
    }

    /**
     * Method you can write your code into if you need a specific implementation when comparing the current amount with the mastered one
     * @return              boolean
     */
    public boolean toCompare(AmountField masterField)
    {
        // True when both values are null, or when both are set and BigDecimal.equals holds. Scale
        // counts, so 1.0 and 1.00 do not match.
        boolean compareValue = false;

        if (this.isNull() && this.isNull(masterField))
        {
            compareValue = true;
        }
        if (!this.isNull() && !this.isNull(masterField))
        {
            compareValue = myValue.equals(masterField.myValue);
        }
        return compareValue;
    }

    /**
     * Adds the given amount to this field.
     * <br>
     * @param amount Amount to add
     */
    public AmountField addAmount(AmountField amount)
    {
        // Changes this field and returns it for chaining. Neither value may be null. The scale of
        // the result is the larger of the two, so 10.5 + 2.25 gives 12.75.
        setValue(getValue().add(amount.getValue()));
        return this;
    }

    /**
     * Substraction of one currency field
     * <br>
     * @param amount Amount to subtract
     */
    public AmountField substractAmount(AmountField amount)
    {
        setValue(getValue().subtract(amount.getValue()));
        return this;
    }


    /**
     * Subsctract an amount. the min value is 0.
     * <br>
     * @param amount Amount to subtract
     */
    public AmountField decreaseAmount(AmountField amount)
    {
        // Subtracts only when this value is strictly greater than the amount. For example, 100 -
        // 30 gives 70, while 30 - 100 and 50 - 50 both give 0 with scale 0.
        if( getValue().max(amount.getValue()).compareTo(amount.getValue())  > 0 )
        {
            substractAmount(amount);
        }
        else
        {
            setValue(new BigDecimal(0));
        }
        return this;
    }
    
	/**
	 * Returns the value as a string, or an empty string if the value is null.
	 * <br>
	 */
    @Override
	public String getStringValue()
	{
		if(this.getValue() != null)
    	    return this.getValue().toString();
	    return "";
    }

	/**
	 * Set the value to this specific field as a BigDecimal
	 * 
	 * @param newValue  New value of the field
	 * @param      language    String
	 */
    @Override
    public void setValue(String newValue, String language) {
        // Null or empty input clears the value.
        if(newValue == null || newValue.length() == 0)
        {
            this.reset();
        }
        else
        {
            BigDecimal big = ConvertTools.stringAmountToBigDecimal(newValue, language);
    		setValue(big);
        }
	}

    @Override
    public String getObjectDataType() {
	return "amount";
    }

    /**
     * Return the value of the amount Field as string. This method must escape and quote all the required variables for this field's type.
     *
     * @return The string that represents this field's value (escaped and quoted).
     */
    @Override
    public String getValueForQuery() {
        try {
            // A null value is written as the empty literal ''. A set value is formatted by the
            // pooled DB adapter, and any failure also gives ''.
            if (myValue == null) {
                return "''";
            } else {
                DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
                return dbAdapter.toNumber(myValue);
            }
        } catch (Exception e) {
            return "''";
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Comparing with a BigDecimal uses BigDecimal.equals, so scale matters and a null value
        // throws. Any other argument falls back to Object identity.
        if (obj instanceof BigDecimal) {
            return myValue.equals(obj);
        } else {
            return super.equals(obj);
        }

    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Returns true if this field is only used during a transaction and is not
     * included in the object data information for this field.
     *
     * @return True if the field is only used during a transaction.
     */
    @Override
    public boolean isTransactionOnly() {
        return transactionOnly;
    }

    /**
     * Sets whether this field is only used during a transaction and is not included in the object data information for this field.
     *
     * @param state New setting of the transaction only attribute.
     */
    @Override
    public void setTransactionOnly(boolean state)
    {
        transactionOnly = state;
    }

    
     /**
     * Returns true if this field is only used in a calculation and will not be persisted but is prepopulated.
     * <br>Returns true if this field is only used in a calculation, false otherwise.
     * @return True if this field is only used in a calculation, false otherwise.
     */
    @Override
    public boolean isTemp()
    {
        return tempOnly;
    }

        /**
     * Sets whether this field if only used in a calculation or not.
     * <br>
     * @param state New sets of the temp only flag.
     */
    @Override
    public void setTemp(boolean state)
    {
        tempOnly = state;
    }

    @Override
    public BulkField cloneBulk() {

        // The copy keeps the currency field name and the value. Name, owner, scope and temp flag
        // are left at their defaults.
        AmountField tmpField = new AmountField(getCurrencyName());
        tmpField.setValue(getValue());
        return tmpField;
    }

    @Override
    public void populate(PreparedStatement ps, int index) throws SQLException {
        ps.setBigDecimal(index, getValue());
    }
}
