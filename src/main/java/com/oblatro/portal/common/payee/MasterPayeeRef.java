package com.oblatro.portal.common.payee;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Class used for Payee References
 */
public class MasterPayeeRef extends BulkObject implements Comparable<MasterPayeeRef>{

    /**
     * To hold the different references values for the payee per group and company.
     */
    public IdField master_payee_id = new IdField();
    public IdField reference_seq = new IdField();
    public StringField reference_id = new StringField();
    public StringField label =  new StringField();
    public StringField local_label = new StringField();
    public StringField help_message = new StringField();
    public StringField local_help_message = new StringField(600);
    public StringField optional = new StringField();
    public StringField validation_format = new StringField();
    public StringField external_validation = new StringField();
    public StringField input_in_type = new StringField();
    public StringField field_type = new StringField(1);

    private static final String STR_MASTER_PAYEE_REF = "master_payee_ref_";

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(MasterPayeeRef object)
    {
        if((object != null) && (object.getClass().getName().equals(this.getClass().getName())))
        {
            Integer firstValue = this.reference_seq.getValue();
            Integer secondValue = object.reference_seq.getValue();

            return firstValue.compareTo(secondValue);
        }

        throw new java.lang.ClassCastException();
    }

    /**
     * @param object
     * @return boolean
     */
    public boolean equals(Object object)
    {

        if(object == null || this.getClass() != object.getClass())
        {
            return false;
        }
        if(this.compareTo((MasterPayeeRef) object) == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#getAuditItem_Id1()
     */
    public String getAuditItem_Id1()
    {
        return this.getMasterPayeeId().getStringValue();
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
     */
    public String getAuditType()
    {
        return "16";
    }


    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
     */
    public String getDatabaseTableName()
    {
        return "GTP_MASTER_PAYEE_REF";
    }

    /**
     * @return this.external_validation
     */
    public StringField getExternal_validation()
    {
        return this.external_validation;
    }

    /**
     * @return field_type
     */
    public StringField getField_type()
    {
        return field_type;
    }

    /**
     * Help Message
     * @return this.help_message
     */
    public StringField getHelp_message()
    {
        return this.help_message;
    }

    /**
     * @return this.input_in_type
     */
    public StringField getInput_in_type()
    {
        return this.input_in_type;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
     */
    public List getKeys()
    {
        List arrayOfKeys = new ArrayList<String>();
        arrayOfKeys.add("master_payee_id");
        arrayOfKeys.add("reference_id");

        return arrayOfKeys;
    }

    /**
     * Reference Label
     * @return this.label
     */
    public StringField getLabel()
    {
        return this.label;
    }

    /**
     * Local help message
     * @return this.local_help_message
     */
    public StringField getLocal_help_message()
    {
        return this.local_help_message;
    }

    /**
     * Local language label
     * @return this.local_label
     */
    public StringField getLocal_label()
    {
        return this.local_label;
    }

    /**
     * @return PayeeId
     */
    public IdField getMasterPayeeId()
    {
        return master_payee_id;
    }

    /**
     * @return this.optional
     */
    public StringField getOptional()
    {
        return this.optional;
    }

    /**
     * Returns reference id.
     * @return reference_id
     */
    public StringField getReference_id()
    {
        return reference_id;
    }

    /**
     * @return reference_seq
     */
    public IdField getReference_seq()
    {
        return reference_seq;
    }

    /**
     * @return referenceSeqName
     */
    public String getReferenceSeqName()
    {
        return STR_MASTER_PAYEE_REF + this.getReference_seq().getStringValue();
    }

    /**
     * Returns validation format.
     * @return validation_format
     */
    public StringField getValidation_format()
    {
        return validation_format;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {

        return this.reference_seq.hashCode();
    }

    /**
     * It is used to mark empty this Instance.
     */
    public boolean isEmpty()
    {
        return master_payee_id.isNull() | reference_id.isNull();
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
     */
    public boolean isValid()
    {
        return !master_payee_id.isNull() && !reference_id.isNull();
    }

    /**
    * Method which checkes the value of the transaction reference and informs
    * whether the transaction reference is valid or not depending on the value of
    * the optional field.
    *
    * @param   refValue the value of the transcation reference.
    * @return		true if it's a valid transaction reference
    *				false if it fails the validations
    **/
    public boolean isValidData(String refValue)
    {
        boolean bValid = true;


        if(StringUtils.isEmpty(refValue))
        {
            if(!"Y".equals(this.optional.getValue()))
            {
                // If element is mandatory and no value
                // is provided then it's invalid.
                bValid = false;
            }
        }
        else
        {
            if(!StringUtils.isEmpty(this.validation_format.getValue()))
            {
                // The validation format is not checked yet
            }

            if("Y".equalsIgnoreCase(this.external_validation.getValue()))
            {
                // External validation is not implemented yet
            }
        }
        return bValid;
    }

    /**
     * @param external_validation
     */
    public void setExternal_validation(StringField external_validation)
    {
        this.external_validation = external_validation;
    }

    /**
     * @param field_type
     */
    public void setField_type(StringField field_type)
    {
        this.field_type = field_type;
    }

    /**
     * @param help_message
     */
    public void setHelp_message(StringField help_message)
    {
        this.help_message = help_message;
    }

    /**
     * @param input_in_type
     */
    public void setInput_in_type(StringField input_in_type)
    {
        this.input_in_type = input_in_type;
    }

    /**
     * @param label
     */
    public void setLabel(StringField label)
    {
        this.label = label;
    }

    /**
     * @param local_help_message
     */
    public void setLocal_help_message(StringField local_help_message)
    {
        this.local_help_message = local_help_message;
    }

    /**
     * @param local_label
     */
    public void setLocal_label(StringField local_label)
    {
        this.local_label = local_label;
    }

    /**
     * @param payee_id
     */
    public void setMasterPayeeId(IdField payee_id)
    {
        master_payee_id = payee_id;
    }

    /**
     * @param validation
     */
    public void setOptional(StringField validation)
    {
        optional = validation;
    }

    /**
     * @param reference_id
     */
    public void setReference_id(StringField reference_id)
    {
        this.reference_id = reference_id;
    }

    /**
     * Sets the value of the field validation_format.
     * @param validationFormat
     */
    public void setValidation_format(StringField validationFormat)
    {
        this.validation_format = validationFormat;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
     */
    protected void initialize(Map keys) throws GTPException
    {
        retrieveFromDB(getReferences(keys));
    }
}
