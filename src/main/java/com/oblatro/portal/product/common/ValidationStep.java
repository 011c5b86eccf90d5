package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * A validation step of a transaction.
 *
 */
public class ValidationStep extends TransactionElementProduct
{
    /**
     * Declared as StringField although it holds a CodeField. setProduct_code accepts any
     * StringField.
     */
    public StringField                   product_code      = new CodeField("N001");             //Product Code
    /**
     * Together with tnx_id, ref_id and type, this forms the key. Two steps of the same transaction
     * and type must differ here.
     */
    public IntegerField                  validation_no      = new IntegerField();               //Ordinal position of this step
    public CodeField                     type       = new CodeField("N010");            //operation type label
    public IntegerField                  user_id       = new IntegerField();               //approval user id
    public TimeField                     validation_dttm      = new TimeField();                //approval date time
    public CodeField                     status       = new CodeField("N078");           //operation status label (Approval/Reject...)
    public CodeField                     action       = new CodeField("N049");                     //the action name like Approval,Reject,Request info
    public CodeField                     tnx_stat_code       = new CodeField("N004");     // transaction status code
    public CodeField                     sub_tnx_stat_code   = new CodeField( "N015" );   // transaction sub status code

    /**
     * Constructor
     */
    public ValidationStep()
    {
        initAllFields();
    }


	/**
	 * Copy constructor: copies the field values of the given step.
	 *
	 */
	public ValidationStep(ValidationStep validationStep) {
		// Only values are copied, into this object's own field instances. Replacing a field object
		// on either step afterwards does not affect the other. A null in the source is copied as
		// null.
		this.getRef_id().setValue(validationStep.getRef_id().getValue());
		this.getTnx_id().setValue(validationStep.getTnx_id().getValue());
		this.getProduct_code().setValue(validationStep.getProduct_code().getValue());
		this.getValidation_no().setValue(validationStep.getValidation_no().getValue());
		this.getType().setValue(validationStep.getType().getValue());
		this.getUser_id().setValue(validationStep.getUser_id().getValue());
		this.getValidation_dttm().setValue(validationStep.getValidation_dttm().getValue());
		this.getStatus().setValue(validationStep.getStatus().getValue());
		this.getAction().setValue(validationStep.getAction().getValue());
		this.getSub_tnx_stat_code().setValue(validationStep.getSub_tnx_stat_code().getValue());
		this.getTnx_stat_code().setValue(validationStep.getTnx_stat_code().getValue());
		this.getCompany_id().setValue(validationStep.getCompany_id().getValue());
		this.getBrch_code().setValue(validationStep.getBrch_code().getValue());
	}


    /**
     * @return the action
     */
    public StringField getAction()
    {
        return action;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDatabaseTableName()
    {
        return "GTP_PRODUCT_JURISDICTION_TNX";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List getKeys()
    {
        // The key holds no product_code, company_id or brch_code.
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("tnx_id");
        arrayOfKeys.add("ref_id");
        arrayOfKeys.add("validation_no");
        arrayOfKeys.add("type");

        return arrayOfKeys;
    }

    /**
     * @return the product_code
     */
    public StringField getProduct_code()
    {
        return product_code;
    }

    /**
     * @return the status
     */
    public StringField getStatus()
    {
        return status;
    }

    /**
     * @return the sub_tnx_stat_code
     */
    public CodeField getSub_tnx_stat_code()
    {
        return sub_tnx_stat_code;
    }

    /**
     * @return the tnx_stat_code
     */
    public CodeField getTnx_stat_code()
    {
        return tnx_stat_code;
    }

    /**
     * @return the type
     */
    public CodeField getType()
    {
        return type;
    }

    /**
     * @return the user_id
     */
    public IntegerField getUser_id()
    {
        return user_id;
    }

    /**
     * @return the Approval Date Time
     */
    public TimeField getValidation_dttm()
    {
        return validation_dttm;
    }

    /**
     * @return the Approval No
     */
    public IntegerField getValidation_no()
    {
        return validation_no;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEmpty()
    {
        // validation_no, type and status are ignored. A step holding only those values counts as
        // empty.
        if(brch_code.isNull()    &&
                company_id.isNull()    &&
                ref_id.isNull() &&
                product_code.isNull() &&
                tnx_id.isNull() &&
                user_id.isNull() &&
                validation_dttm.isNull())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValid()
    {
        // company_id, validation_no and type are not required for validity, although company_id
        // takes part in isEmpty.
        return !brch_code.isNull() &&
        !ref_id.isNull() &&
        !product_code.isNull() &&
        !tnx_id.isNull() &&
        !user_id.isNull() &&
        !validation_dttm.isNull();
    }

    /**
     * Retrieves a Approval Step object from db
     * @throws GTPException
     */
    public void retrieveValidationStepFromTnx(String id, String tnx_id, Integer validation_no, String type) throws GTPException
    {
        BulkReferencesSet referenceSet = new BulkReferencesSet();
        referenceSet.add(new BulkReference("ref_id", id));
        referenceSet.add(new BulkReference("tnx_id", tnx_id));
        // A null validation_no throws NullPointerException here, before any lookup is made.
        referenceSet.add(new BulkReference("validation_no", validation_no.toString()));
        referenceSet.add(new BulkReference("type", type));
        retrieveFromDB(referenceSet);
    }

    /**
     * @param action_param the action to set
     */
    public void setAction(CodeField action_param)
    {
        this.action = action_param;
    }

    /**
     * @param prod_code the product_code to set
     */
    public void setProduct_code(StringField prod_code)
    {
        this.product_code = prod_code;
    }

    /**
     * Unlike the other setters, this takes a plain String and updates the existing field's value
     * instead of replacing the field object.
     */
    public void setStatus(String newStatus)
    {
        status.setValue(newStatus);
    }


    /**
     * @param sub_tnx_stat_code the sub_tnx_stat_code to set
     */
    public void setSub_tnx_stat_code(CodeField sub_tnx_stat_code)
    {
        this.sub_tnx_stat_code = sub_tnx_stat_code;
    }

    /**
     * @param tnx_stat_code the tnx_stat_code to set
     */
    public void setTnx_stat_code(CodeField tnx_stat_code)
    {
        this.tnx_stat_code = tnx_stat_code;
    }

    /**
     * @param type_param the type to set
     */
    public void setType(CodeField type_param)
    {
        this.type = type_param;
    }

    /**
     * @param user the user_id to set
     */
    public void setUser_id(IntegerField user)
    {
        this.user_id = user;
    }

    /**
     * @param approval_dttm the validation_dttm to set
     */
    public void setValidation_dttm(TimeField approval_dttm)
    {
        this.validation_dttm = approval_dttm;
    }

    /**
     * @param approval_no the validation_no to set
     */
    public void setValidation_no(IntegerField approval_no)
    {
        this.validation_no = approval_no;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toExportedXML()
    {
        // The exported XML contains only these three fields, in this order.
        StringBuilder xmlString = new StringBuilder();

        xmlString.append(validation_no.toExportedXML());
        xmlString.append(user_id.toExportedXML());
        xmlString.append(validation_dttm.toExportedXML());

        return xmlString.toString();
    }
}
