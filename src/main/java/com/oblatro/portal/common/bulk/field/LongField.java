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

import org.apache.commons.lang.StringUtils;

/**
 * A nullable Long field in which null means unset. transactionOnly selects the scope
 * "transaction", otherwise "master", and tempOnly suppresses export.
 */
public class LongField implements BulkField
{
   private String myName;

   private BulkObject myOwner;

   private Long myValue;

   private boolean transactionOnly;
   private boolean tempOnly;
   
   public LongField()
   {
      super();
   }
   
   public LongField(long value)
   {
      setValue(new Long(value));
   }

   public LongField(Long value)
   {
      setValue(value);
   }

   /**
    * @see com.oblatro.portal.common.bulk.field.BulkField#cloneBulk()
    */
   public BulkField cloneBulk()
   {
      return new LongField(getValue());
   }

   /**
    * Retrieve the fields to export for a particular field. 
    * 
    * @return The string of fields.
    * 
    * @see com.oblatro.portal.common.bulk.field.BulkField#getFields()
    */
   public String getFields()
   {
      // Same order as getParametersForQuery and getValuesForQuery: name, type, scope, value.
      return "name,type,scope,long_value";
   }

   /**
    * Retrieve the field name.
    * 
    * @return The field name.
    * 
    * @see com.oblatro.portal.common.bulk.field.BulkField#getName()
    */
   public String getName()
   {
      return myName;
   }

   /**
    * Retrieve the field data type in the object (Database) representation.
    * 
    * @return The field data type in the object representation.
    * 
    * @see com.oblatro.portal.common.bulk.field.BulkField#getObjectDataType()
    */
   public String getObjectDataType()
   {
      return "long";
   }

   /**
    * Retrieve the owning object to which the field belongs.
    * 
    * @return The owning object to which the field belongs.
    * 
    * @see com.oblatro.portal.common.bulk.field.BulkField#getOwner()
    */
   public BulkObject getOwner()
   {
      return myOwner;
   }

   /**
    * Retrieve the list of field parameters to be queried.
    * 
    * @return The list of field parameters to be queried.
    * 
    * @see com.oblatro.portal.common.bulk.field.BulkField#getParametersForQuery()
    */
   public List getParametersForQuery()
   {
      List returnMe = new ArrayList();

      returnMe.add(myName);
      returnMe.add(getObjectDataType());
      returnMe.add(transactionOnly ? "transaction" : "master");
      // May be null when the field is unset.
      returnMe.add(getValue());

      return returnMe;
   }

   /**
    * Retrieve the string representation of each field value.
    * 
    * @return The string representation of each field value.
    *  
    * @see com.oblatro.portal.common.bulk.field.BulkField#getStringValue()
    */
   public String getStringValue()
   {
      if(getValue() != null)
      {
         return getValue().toString();
      }
      else
      {
         // An unset value renders as an empty string, and toString relies on this.
         return "";
      }
   }

   /**
    * Retrieve the Long value.
    * 
    * @return The Long value.
    * 
    * @see com.oblatro.portal.common.bulk.field.BulkField#getValue()
    */
   public Long getValue()
   {
      return myValue;
   }
   
   /**
    * Retrieve the values of each field for a query in a form relevant to the database.
    * @return The values of each field for a query in a form relevant to the database. 
    *
    * @see com.oblatro.portal.common.bulk.field.BulkField#getValueForQuery()
    */
   public String getValueForQuery()
   {
      String returnMe = null;
      DBAdapter dbAdapter = null;
      
      try 
      {
   	   // Returns null for an unset value without looking up the database adapter.
   	   if(myValue == null) {
   		   return null;
   	   }
   	   else {
   	      dbAdapter = PoolBrokerService.getDBAdapter();
   	
   	      returnMe = dbAdapter.toLong(myValue);
   	   }
	  }
      catch (Exception e)
      {
         // Any adapter failure also yields null, so callers see the same result as for an unset
         // value.
         returnMe = null;
      }

      return returnMe;
   }

   /**
    * Retrieve the values of each field for a query in a form relevant to the database.
    * 
    * @return The values of each field for a query in a form relevant to the database. 
    *
    * @see com.oblatro.portal.common.bulk.field.BulkField#getValuesForQuery()
    */
   public String getValuesForQuery()
   {
      StringBuilder result = new StringBuilder();

      // For name qty, value 5 and master scope this gives 'qty','long', 'master', followed by the
      // adapter's rendering of 5, unquoted. An unset value appends the text null.
      result.append("'").append(myName).append("',").append("'")
                        .append(getObjectDataType()).append("', ")
                        .append("'").append(transactionOnly ? "transaction" : "master").append("', ")
                        .append(getValueForQuery());

      return result.toString();
   }

   /**
    * Boolean flag to say whether the value is a CLOB or not.
    *  
    * @return The boolean flag to say whether the value is a CLOB or not.
    *  
    * @see com.oblatro.portal.common.bulk.field.BulkField#isClob()
    */
   public boolean isClob()
   {
      return false;
   }

   /**
    * Boolean flag to say whether the field has been set.
    * 
    * @return The boolean flag to say whether the field has been set. 
    *  
    * @see com.oblatro.portal.common.bulk.field.BulkField#isNull()
    * 
    */
   public boolean isNull()
   {
      return (myValue == null);
   }
   
   /**
	  * Boolean flag to say whether the field has been set. For comparison
	  * 
	  * @param field           The reference bulk field
	  * @return The boolean flag to say whether the field has been set. 
	  *  
	  * @see com.oblatro.portal.common.bulk.field.BulkField#isNull()
     * 
     */
    public boolean isNull(LongField field)
    {
       // Tests the argument, not this field. A null argument throws NullPointerException.
       return (field.myValue == null);
    }

   /**
    * Boolean flag to say whether the field is temporary.
    * 
    * @return The boolean flag to say whether the field is temporary.
    * 
    * @see com.oblatro.portal.common.bulk.field.BulkField#isTemp()
    */
   public boolean isTemp()
   {
      return tempOnly;
   }


   /**
    * Boolean flag to say whether the field is transaction only.
    * 
    * @return The boolean flag to say whether the field is transaction only.
    * 
    * @see com.oblatro.portal.common.bulk.field.BulkField#isTransactionOnly()
    */
   public boolean isTransactionOnly()
   {
      return transactionOnly;
   }

	/**
	  * Populate the prepared statement.
	  * 
	  * @param stmt The PreparedStatement.
	  * @param obj The object to populate from
	  * @throws SQLException when prepared statement fails.
	  * 
	  * @see com.oblatro.portal.common.bulk.field.BulkField#populate(java.sql.PreparedStatement, com.oblatro.portal.common.bulk.BulkReference, int)
	  */
	public void populate(PreparedStatement stmt, BulkReference obj, int count) throws SQLException
	{
	   // Binds from the reference, not from this field's value. The BigDecimal wins over the
	   // string, and a blank string leaves the parameter unbound. A non-numeric string throws
	   // NumberFormatException.
	   if(obj.getBigDecimalValue() != null){
          	stmt.setBigDecimal(count, obj.getBigDecimalValue());
	   } 
           else if (StringUtils.isNotBlank(obj.getValue())) {
           	stmt.setBigDecimal(count, new BigDecimal(obj.getValue()));
           }
	}

	/**
    * @see com.oblatro.portal.common.bulk.field.BulkField#populate(java.sql.PreparedStatement, int)
    */
   public void populate(PreparedStatement ps, int index) throws SQLException{
      if(getValue() != null)
      {
         ps.setLong(index, getValue());
      }
      else
      {
         // An unset value is bound as SQL NULL of type BIGINT.
         ps.setNull(index, Types.BIGINT);
      }
   }

   /**
    * Reset the field value so that it is no longer set.
    * 
    * @see com.oblatro.portal.common.bulk.field.BulkField#reset()
    */
   public void reset()
   {
   }

   /**
    * Retrieve the data value from the database via the ResultSet.
    * 
    * @see com.oblatro.portal.common.bulk.field.BulkField#retrieve(com.oblatro.portal.common.bulk.BulkObject, java.sql.ResultSet, int, java.lang.String)
    */
    public void retrieve(BulkObject bulkObject, ResultSet rset, int index, String fieldName) throws SQLException
    {
        Long tempValue;
        // Index -1 marks the additional-field row layout, where the value is in long_value and the
        // scope column sets transactionOnly. Otherwise the column is read by position.
        if (index == -1)
        {
            // getLong returns 0 for SQL NULL, so wasNull is checked to keep a NULL column unset.
            tempValue = rset.getLong("long_value");
            tempValue = rset.wasNull() ? null : tempValue;
            String owner = rset.getString("scope");
            setTransactionOnly("transaction".equals(owner));
        }
        else
        {
            tempValue = rset.getLong(index);
            tempValue = rset.wasNull() ? null : tempValue;
        }

        if (tempValue != null)
        {
            setValue(tempValue);
        }
        
        // Retrieved fields are never temporary, so they take part in export.
        setName(fieldName);
        setTemp(false);
    }

   /**
    * @see com.oblatro.portal.common.bulk.field.BulkField#setName(java.lang.String)
    */
   public void setName(String name)
   {
      myName = name;
   }

   /**
    * @see com.oblatro.portal.common.bulk.field.BulkField#setOwner(com.oblatro.portal.common.bulk.BulkObject)
    */
   public void setOwner(BulkObject newOwner)
   {
      myOwner = newOwner;
   }

   /**
    * @see com.oblatro.portal.common.bulk.field.BulkField#setTemp(boolean)
    */
   public void setTemp(boolean state)
   {
      tempOnly = state;
   }

   /**
    * @see com.oblatro.portal.common.bulk.field.BulkField#setTransactionOnly(boolean)
    */
   public void setTransactionOnly(boolean state)
   {
      transactionOnly = state;
   }

   /**
    * Final so that the constructors, which call it, behave the same in subclasses.
    */
   public final void setValue(Long newValue)
   {
      myValue = newValue;
   }

   /**
    * @see com.oblatro.portal.common.bulk.field.BulkField#setValue(java.lang.String, java.lang.String)
    */
   public void setValue(String newValue, String language)
   {
      // reset has an empty body here, so null or empty input keeps the current value.
      if(newValue == null || newValue.length() == 0)
      {
         reset();
      }
      else 
      {
         // A non-numeric string throws NumberFormatException. The language argument is not used.
         myValue = new Long(newValue);
      }
   }

   /**
    * @see com.oblatro.portal.common.bulk.field.BulkField#setValue(java.lang.String, java.lang.String, java.lang.String)
    */
   public void setValue(String newValue, String customAttribute, String language)
   {
      // Unlike the two-argument form, null clears the value here. An empty string throws
      // NumberFormatException.
      if(newValue == null)
      {
         setValue((Long)null);
      }
      else
      {
         setValue(new Long(newValue));
      }
   }

   /**
    * @see com.oblatro.portal.common.bulk.field.BulkField#toExportedObjectDataXML(java.lang.String)
    */
   public String toExportedObjectDataXML(String field_name)
   {
      // Temporary fields contribute nothing to the export.
      if(isTemp())
      {
         return "";
      }
      else
      {
         StringBuilder result = new StringBuilder();

         // For name qty, value 5 and master scope this gives <additional_field name="qty"
         // type="long" scope="master">5</additional_field>. An unset value is written as empty
         // content.
         result.append("<").append("additional_field").append(" ")
                           .append("name").append("=\"").append(field_name).append("\" ")
                           .append("type").append("=\"").append(getObjectDataType()).append("\" ")
                           .append("scope").append("=\"");

                              if(isTemp())
                              {
                                 result.append("none");
                              }
                              else if(isTransactionOnly() )
                              {
                                 result.append("transaction");
                              }
                              else
                              {
                                 result.append("master");
                              }

         result.append("\">").append(getStringValue()).append("</").append("additional_field").append(">");

         return result.toString();
      }
   }

   /**
    * 
    * @return The XML String representation of the Long value.
    * 
    * @see com.oblatro.portal.common.bulk.field.BulkField#toExportedXML()
    */
   public String toExportedXML() 
   {
      StringBuilder xmlString = new StringBuilder();
      
      // An unset value gives a self-closing element, such as <qty/>.
      if(!isNull())
      {
         xmlString.append("<" + myName + ">")
                  .append(getValue())
                  .append("</" + myName + ">");
      }
      else
      {
         xmlString.append("<" + myName + "/>");
      }

      return xmlString.toString();
   }

	/**
	 * Return the value as a primitive object suitable for JSON serialization.
	 * 
	 * @return value as a primitive object.
	 * @see com.oblatro.portal.common.bulk.field.BulkField#toJSON(String)
	 * 
	 */
	public Object toJSON(String language) 
   {
		// Returned boxed and unchanged, so an unset value serialises as null.
		return getValue();
	}

   public String toString()
   {
      return getStringValue();
   }

   /**
    * 
    * @return The XML String representation of the Long value.
    * 
    * @see com.oblatro.portal.common.bulk.field.BulkField#toXML(java.lang.String)
    */
   public String toXML(String language)
   {
      StringBuilder xmlString = new StringBuilder();
      
      if(!isNull())
      {
         xmlString.append("<" + myName + ">")
                  .append(myValue)
                  .append("</" + myName + ">");
      }
      else
      {
         xmlString.append("<" + myName + "/>");
      }

      return xmlString.toString();
   }
   
	/**
	  * Compare the two values
	  * 
	  * @param masterField i.e. template
	  * @return  matched or not
	  */
	public boolean toCompare(LongField masterField)
	{
		boolean compareValue = false;
			// Two unset values match. A pair where exactly one value is unset never matches.
			if(isNull() && isNull(masterField)) {
				compareValue = true;
			} 
			if(!isNull() && !isNull(masterField)) {
				// Long.equals compares numeric value, not identity.
				compareValue = myValue.equals(masterField.myValue);
			}
	    
		return compareValue;
	}
}
