package com.oblatro.portal.common.bulk.field;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.ChargeCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.InvalidDataException;

import org.json.JSONArray;

/**
 * Handles iwt code fields. We check here that the code is within the code orthodoxy.
 * 
 *
 */
public class CodeField extends StringField
{
    private String prefix;

    public CodeField(String codePrefix)
    {
        setPrefix(codePrefix);
    }

    public CodeField(String codePrefix, String value)
    {
        // The prefix must be set before the value, because setValue validates against it.
        setPrefix(codePrefix);
        setValue(value);
    }

    /**
     * Positions a value in this field if it is a valid business code that matches the prefix,
     * otherwise either replaces it with "OTHER" or throws an InvalidDataException, depending on the configuration.
     * <br>
     * @param value Newly set value of the field
     */
    public final void setValue(String value)
    {
        // Null and empty values skip validation and are stored as given.
        if (value != null && (value.length() != 0))
        {
        	if(!BusinessCodesResourceProvider.checkBusinessCode(this.getPrefix(), value))
			{
				// For the prefix N006 with the database check enabled, a code missing from the
				// business codes is looked up again in the charge code table.
				if(DefaultResourceProvider.CHRGE_CODE_DB_CHECK && "N006".equals(this.getPrefix()))
				{
					Boolean isChargeCodeExists = ChargeCodesResourceProvider.accessDataBase(value);
					if(!isChargeCodeExists && !DefaultResourceProvider.CHRGE_CODE_SET_TO_OTHER) 
					{
					
						BulkObject owner = getOwner();
	                    String ownerName = (owner != null ? owner.getClass().getName(): "unknown object");
	                    //Get all the parameters for the exception
	                    String arg1 = value;
	                    String arg2 = getName();
	        			throw new InvalidDataException("Code field, value: " + value + " for code " + this.getPrefix()+" is not allowed for " + this.getName()+ ", object: " + ownerName, "BFD_ERROR_02", new String[]{arg1, arg2, ownerName});
					}
					// A code found in the charge code table is kept. A missing one becomes "OTHER"
					// only when that replacement is enabled; otherwise the exception above has
					// been thrown.
					if(DefaultResourceProvider.CHRGE_CODE_SET_TO_OTHER && !isChargeCodeExists)
                    value = "OTHER";
				}	                
				else
				{
				    // The same replacement flag governs codes of every other prefix.
				    if(DefaultResourceProvider.CHRGE_CODE_SET_TO_OTHER)
				        value = "OTHER";
				    else
				    {
        	            BulkObject owner = getOwner();
        	            String ownerName = (owner != null ? owner.getClass().getName(): "unknown object");
        	            //Get all the parameters for the exception
        	            String arg1 = value;
        	            String arg2 = getName();
        				// Arguments for BFD_ERROR_02 are the rejected value, the field name and
        				// the owner class name.
        				throw new InvalidDataException("Code field, value: " + value + " for code " + this.getPrefix()+" is not allowed for " + this.getName()+ ", object: " + ownerName, "BFD_ERROR_02", new String[]{arg1, arg2, ownerName});
				    }
				}
			}
        }

        // Stores either the original value or "OTHER" once validation has passed.
        super.setValue(value);
    }

    /**
     * Sets the value of this field to the given value.
     * <br>
     * @param newValue New value of the field
     * <br>
     * @param      language    String
     */
    @Override
	public void setValue(String newValue, String language)
    {
        this.setValue(newValue);
    }

    /***
     * Constructs a new object based on this field.
     * <br>
     * @return A new object initialised with the value of this object.
     ***/
    public BulkField cloneBulk()
    {
        // Building the copy re-runs validation. The copy has no owner, so a failure there reports
        // "unknown object".
        return new CodeField(this.getPrefix(), this.getValue());
    }



    /**
     * Returns the prefix of the current code.
     * <br>
     * @return prefix for the current code.
     */
    public final String getPrefix()
    {
        return prefix;
    }

    /**
     * Sets the prefix of the current code, force the type of the code.
     * <br>
     * @param codePrefix prefix for the current code.
     */
    public final void setPrefix(String codePrefix)
    {
        prefix = codePrefix;
    }

    @Override
    public void setValue(String newValue, String customAttribute, String language)
    {
        // The custom attribute and the language play no part in a code value.
        this.setValue(newValue);
    }
    
    /**
     * Return the value contained within this field into a JSONObject.
     * @return The value contained within this field into a JSONObject.    
     */
    @Override
	public Object toJSON(String language)
    {
       // The JSON form is a two-element array of the prefix followed by the plain string JSON
       // value.
       JSONArray array = new JSONArray();
       array.put(this.getPrefix());
       array.put(super.toJSON(language));
       return array; 
    }
}
