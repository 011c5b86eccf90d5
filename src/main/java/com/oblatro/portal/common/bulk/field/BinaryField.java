package com.oblatro.portal.common.bulk.field;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;

import java.io.ByteArrayInputStream;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.xerces.impl.dv.util.Base64;

/**
 * The BinaryField class represents the storage of a byte array.
 * Value is always assumed to be base 64 encoded.
 * 
 *
 */
public class BinaryField implements BulkField
{
    private String myName;
    private BulkObject myOwner;
    private byte[] myValue;
     private boolean transactionOnly;
    private boolean tempOnly;

    /**
     * Instantiate an empty Binary Field object.
     */
    public BinaryField()
    {
        super();
    }

    /**
     * Instantiate a BinaryField except that the given parameter in the current field.
     * <br>
     * @param newValue Byte array containing the value of the field
     */
    public BinaryField(byte[] newValue)
    {
        myValue = newValue;
    }


   /**
     * Sets whether this field is only used during a transaction and is not included in the
     * object data information for this field.
     * <br>
     * @param state New setting of the transaction only attribute.
     */
    public void setTransactionOnly(boolean state)
    {
        transactionOnly = state;
    }

    /**
     * Returns true if this field is only used during a transaction and is not included in the
     * object data information for this field.
     * <br>
     * @return True if the field is only used during a transaction.
     */
    public boolean isTransactionOnly()
    {
        return transactionOnly;
    }
    
    /**
     * Returns true if this field is only used in a calculation and will not be persisted but is prepopulated.
     * <br>Returns true if this field is only used in a calculation, false otherwise.
     * @return True if this field is only used in a calculation, false otherwise.
     */
    public boolean isTemp()
    {
        return tempOnly;
    }

        /**
     * Sets whether this field if only used in a calculation or not.
     * <br>
     * @param state New sets of the temp only flag.
     */
    public void setTemp(boolean state)
    {
        tempOnly = state;
    }

    /**
     * Creates a new object based on this field.
     * <br>
     * @return new object with the same data
     */
    public BulkField cloneBulk()
    {
        // The copy shares the same byte array, so changes to its contents show in both fields.
        // Name and owner are not copied.
        return new BinaryField(getValue());
    }


    /**
     * Returns the string that represents the fields to be inserted directly in a query.
     * <br>Returns null because binary is inserted as bytes arrays not String.
     * @return null
     */
    public String getFields()
    {
      // Binary values cannot be inlined into SQL text; they are bound through
      // populate(PreparedStatement, int).
      return null;
    }
    
    /**
     * Sets the name of this object.
     * <br>
     * @param name New name of the field
     */
    public void setName(String name)
    {
        myName = name;
    }

    /**
     * Returns the current name of the field
     * <br>
     * @return The current name of the field
     */
    public String getName()
    {
        return myName;
    }

    /**
     * Sets the owner of this field
     * <br>
     * @param newOwner New Owner of the field
     */
    public void setOwner(BulkObject newOwner)
    {
        myOwner = newOwner;
    }

    /**
     * Returns the current owner of this field
     * <br>
     * @return The owner of this field
     */
    public BulkObject getOwner()
    {
        return myOwner;
    }    

    public List getParametersForQuery()
    {
        List returnMe = new ArrayList();
        returnMe.add(myName);
        returnMe.add(getObjectDataType());
        // These literals are the same text as SCOPE_TNX_DB and SCOPE_MASTER_DB. The value is added
        // as the raw byte array.
        returnMe.add(transactionOnly ? "transaction" : "master");
        returnMe.add(getValue());
        return returnMe;
    }


    /**
     * Returns the value that represents this field's value for insertion in a query. 
     * <br>Always returns en empty String because binary is inserted as bytes arrays not String.
     * This method must escape and quote all the required variables for this field's type.
     * @return The string that represents this field's value (escaped and quoted).
     */
    public String getValueForQuery()
    {
        return "";
    }
    /**
     * Returns the string that represents this field's value for insertion in a query. 
     * <br>Always returns null because binary is inserted as bytes arrays not String.
     * This method must escape and quote all the required variables for this field's type.
     * @return The string that represents this field's value (escaped and quoted).
     */
    public String getValuesForQuery()
    {
        return null;
    }

    /**
     * Writes the field values for inclusion in the insert or update SQL command.
     * <br>
     * @param stmt Prepared statement to add the field to.
     * @param obj Database reference containing object and query to populate from.
     * @param count Current index of the field within the query.
     * @exception SQLException If there is an error writing the field.
     */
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
     * Writes the bytes of this field as a binary stream, or a null blob when there is no value.
     * <br>
     * @param ps Prepared statement to add the field to.
     * @param index Index of the field within the query.
     * @exception SQLException If there is an error writing the field.
     */
    public void populate(PreparedStatement ps, int index) throws SQLException
    {
        // The stream length is the array length, so the driver reads exactly these bytes.
        if (myValue != null)
        {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(myValue);
            ps.setBinaryStream(index, inputStream, myValue.length);
        }
        else
        {
            // The cast selects the Blob overload so a null blob is bound.
            ps.setBlob(index, (Blob) null);
        }
    }

  
    /**
     * Sets this fields value.
     * <br>
     * @param newValue New value of the field
     */
    public void setValue(byte[] newValue)
    {
        myValue = newValue;
    }

    /**
     * Returns the current value of this field.
     * <br>
     * @return The byte array from this field
     */
    public byte[] getValue()
    {
        return myValue;
    }

    /**
     * Returns the current value of this field as a String.
     * <br>
     * @return The string representation of the field
     */
    public String getStringValue()
    {
        if (getValue() != null)
        {
            return Base64.encode(getValue());
        }
        return "";
    }

    /**
     * Returns true if this field represents a database clob.
     * <br>Always returns false because binary object is not a clob.
     * @return False
     */
    public boolean isClob()
    {
        return false;
    }

    /**
     * Returns true if the current value of this field is not initialised.
     * <br>
     * @return True if the value of this field is null, false otherwise.
     */
    public boolean isNull()
    {
        return myValue == null;
    }

    /**
     * Sets this field to null.
     */
    public void reset()
    {
        setValue((byte[])null);
    }

    public void retrieve(BulkObject bulkObject, ResultSet rset, int index, String fieldName) throws SQLException
    {
        setTemp(false);
    }
    
    
    /**
     * Set the current field to this value
     * <br>
     * @param newValue New value of the field
     */
    public void setValue(String newValue, String language)
    {
            // The text is decoded from base 64, so callers pass encoded text, not the raw bytes as
            // characters.
            myValue = Base64.decode(newValue);
    }

    public void setValue(String newValue, String customAttribute, String language)
    {
        // The custom attribute has no meaning for binary data and is not used.
        setValue(newValue, language);
    }
    
    public String getObjectDataType()
    {
        return BulkFieldFactory.TYPE_BINARY;
    }
    
   
    /**
     * @param    field_name    String
     */
    public String toExportedObjectDataXML(String field_name)
    {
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

            // The body is produced from the raw bytes by normalizeExportedXML.
            result.append("\"")
                  .append(">")
                  .append(ConvertTools.normalizeExportedXML(getValue()))
                  .append("</").append(BulkFieldFactory.XML_ADDITIONAL_FIELD_KEY).append(">");
            return result.toString();

        }  
    }
    
    /**
     * Returns a string representation for XML Export.
     * <br>Returns en empty String because binary is encoded in bytes arrays not a String.
     * @return a XML representation of myValue
     */
    public String toExportedXML()
    {
        // Binary values are only exported through the object data XML.
        return "";
    }

    /**
     * Returns a JSONObject representing this field. Return a string if no exception occurs.
     * Make a cast if necessary. 
     * @return The a JSONObject representing this field.
     */
    public Object toJSON(String language)
    {
        // The bytes are turned into text with the platform default charset before HTML encoding.
        return SecurityUtils.encodeHTML(getValue() == null ? "" : new String(getValue()));
    }
    
    
    /**
     * Binary fields have no XML representation.
     * @param      language    the language.
     * @return     An empty String.
     * <br>
     */
    public String toXML(String language)
    {   
       // Binary fields have no plain XML form.
       return "";
    }


}
