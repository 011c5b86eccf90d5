/*
 * Represents one transaction row of a master payee reference: the reference's label, help,
 * optional-flag and validation columns plus a transaction id, type and status codes, and maker and
 * checker ids and timestamps, stored in its own table through the inherited BulkObject machinery.
 * Each row is keyed by payee id, reference id and transaction id. Ordering, equality and hashing
 * look only at reference_seq. isValidData judges a submitted value solely against the optional
 * flag.
 */
package com.oblatro.portal.common.payee;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Class used for Payee References
 */
public class MasterPayeeRefTnx extends BulkObject implements Comparable<MasterPayeeRefTnx>{

    /**
     * To hold the different references values for the payee per group and company.
     */
    public IdField master_payee_id = new IdField();
    /**
     * The sequence drives compareTo, equals, hashCode and getReferenceSeqName, so changing its
     * type or meaning affects all four.
     */
    public IdField reference_seq = new IdField();
    public StringField reference_id = new StringField(22);
    public StringField label =  new StringField(35);
    public StringField local_label = new StringField(35);
    public StringField help_message = new StringField(600);
    public StringField local_help_message = new StringField(600);
    public StringField optional = new StringField(1);
    public StringField validation_format = new StringField(256);
    public StringField external_validation = new StringField(1);
    public StringField input_in_type = new StringField(1);
    public StringField field_type = new StringField(1);
    public StringField tnx_id = new StringField(20);
    public DateField maker_dttm = new DateField();
    public DateField checker_dttm = new DateField();
    public StringField tnx_type_code = new StringField(2);
    public StringField tnx_stat_code = new StringField(2);
    public IntegerField maker_id = new IntegerField();
    public IntegerField checker_id = new IntegerField();

    /**
     * Prefix used by getReferenceSeqName, which appends the string value of reference_seq to it.
     */
    private static final String STR_MASTER_PAYEE_REF = "master_payee_ref_";

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(MasterPayeeRefTnx object)
    {
        // Compares class names rather than using instanceof, so a null argument or an instance of
        // a different subclass raises ClassCastException instead of being ordered.
        if((object != null) && (object.getClass().getName().equals(this.getClass().getName())))
        {
            // Both sequences are held as Integer, so if either value is null the compareTo call
            // below throws NullPointerException; a row must have its sequence set before it is
            // sorted.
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

        // The exact-class check runs first so that the cast and compareTo below cannot throw
        // ClassCastException for foreign objects.
        if(object == null || this.getClass() != object.getClass())
        {
            return false;
        }
        // Equality rests on reference_seq alone: two rows with the same sequence are equal even
        // when their payee id, reference id or transaction id differ, which matters when rows are
        // put in sets or maps.
        if(this.compareTo((MasterPayeeRefTnx) object) == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public String getAuditItem_Id1()
    {
        StringBuilder buffr = new StringBuilder();
        // Joins payee id and reference id with an underscore, so payee id 42 and reference id ACC
        // give the audit id 42_ACC.
        buffr.append(this.getMasterPayeeId().getStringValue()).append("_").append(this.reference_id.getStringValue());
        return buffr.toString();

    }

    public String getAuditType()
    {
        // Returns the same audit type code as MasterPayee and MasterPayeeRef.
        return "16";
    }

    /**
     * @return the checker_dttm
     */
    public DateField getChecker_dttm()
    {
        return checker_dttm;
    }

    /**
     * @return the checker_id
     */
    public IntegerField getChecker_id()
    {
        return checker_id;
    }

    public String getDatabaseTableName()
    {
        // Uses a table separate from the one MasterPayeeRef maps to, so transaction rows and
        // reference rows are stored apart.
        return "GTP_MASTER_PAYEE_REF_TNX";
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
        return this.field_type;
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

    public List getKeys()
    {
        // Extends the two key columns of MasterPayeeRef with tnx_id, so the same payee reference
        // can appear once per transaction; keep this list in step with the table's key columns.
        List arrayOfKeys = new ArrayList<String>();
        arrayOfKeys.add("master_payee_id");
        arrayOfKeys.add("reference_id");
        arrayOfKeys.add("tnx_id");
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
     * @return the maker_dttm
     */
    public DateField getMaker_dttm()
    {
        return maker_dttm;
    }

    /**
     * @return the maker_id
     */
    public IntegerField getMaker_id()
    {
        return maker_id;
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
        // For example, a sequence whose string value is 3 yields master_payee_ref_3.
        return STR_MASTER_PAYEE_REF + this.getReference_seq().getStringValue();
    }

    public StringField getTnx_id() {
		return tnx_id;
	}

	public StringField getTnx_stat_code() {
		return tnx_stat_code;
	}

	public StringField getTnx_type_code() {
		return tnx_type_code;
	}

	/**
     * Returns validation format.
     * @return validation_format
     */
    public StringField getValidation_format()
    {
        return validation_format;
    }

    public int hashCode()
    {
        // Hashes only the reference_seq field, matching equals, which also compares only the
        // sequence.
        return this.reference_seq.hashCode();
    }

    /**
     * It is used to mark empty this Instance.
     */
    public boolean isEmpty()
    {
        // The non-short-circuit OR evaluates both null checks; the row counts as empty when either
        // key part is null, and isValid returns the exact opposite.
        return master_payee_id.isNull() | reference_id.isNull();
    }

    public boolean isValid()
    {
        return !master_payee_id.isNull() && !reference_id.isNull();
    }

    public boolean isValidData(String refValue)
    {
        boolean bValid = true;

        // StringUtils.isEmpty treats both null and the empty string as missing, but a value of
        // only spaces counts as present and passes.
        if(StringUtils.isEmpty(refValue))
        {
            // The optional flag must be exactly an uppercase Y: with optional set to lowercase y
            // and an empty refValue the method returns false, whereas external_validation below is
            // compared ignoring case.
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
        // Any non-empty value is accepted, since neither branch of the else block changes bValid.
        return bValid;
    }

    public void setChecker_dttm(DateField checker_dttm) {
		this.checker_dttm = checker_dttm;
	}

	public void setChecker_id(IntegerField checker_id) {
		this.checker_id = checker_id;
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

    public void setMaker_dttm(DateField maker_dttm) {
		this.maker_dttm = maker_dttm;
	}

    public void setMaker_id(IntegerField maker_id) {
		this.maker_id = maker_id;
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
     * @param tnx_id
     */
	public void setTnx_id(StringField tnx_id) {
		this.tnx_id = tnx_id;
	}

	public void setTnx_tat_code(StringField tnx_stat_code) {
		this.tnx_stat_code = tnx_stat_code;
	}
	
	public void setTnx_type_code(StringField tnx_type_code) {
		this.tnx_type_code = tnx_type_code;
	}



    /**
     * Sets the value of the field validation_format.
     * @param validationFormat
     */
    public void setValidation_format(StringField validationFormat)
    {
        this.validation_format = validationFormat;
    }

    protected void initialize(Map keys) throws GTPException
    {
        // Passes the key map through the inherited getReferences and hands the result to
        // retrieveFromDB, which fills this row from its table.
        retrieveFromDB(getReferences(keys));
    }
}
