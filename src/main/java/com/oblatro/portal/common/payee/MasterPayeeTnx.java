/*
 * Holds one master payee transaction as typed field objects: payee, service, limit and
 * maker/checker values, each read and replaced through getter/setter pairs required by Payee and
 * Transaction. The constructor calls the inherited initAllFields once every field object exists.
 * defaultValue then fills in the branch, company and bank name, and a new id from a database
 * sequence when none is set. Rows live in GTP_MASTER_PAYEE_TNX and are identified by
 * master_payee_id plus tnx_id, with object data kept in GTP_MAS_PAYEE_OBJECTDATA_TNX. initialize
 * loads an instance from a keys map.
 */
package com.oblatro.portal.common.payee;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.Transaction;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.jfree.util.Log;
import org.xml.sax.SAXException;

/**
 * Master payee transaction object.
 */
public class MasterPayeeTnx extends BulkObject implements Payee, Transaction
 {

    /**
     * setMasterPayeeId and setMaster_payee_id both assign master_payee_id, and setKey routes
     * through this one, so the generic key and the payee id are always the same field object.
     */
    public void setMasterPayeeId(IdField payee_id)
    {
        this.master_payee_id = payee_id;
    }

    public IdField getMasterPayeeId()
    {
        return this.master_payee_id;
    }

    /**
     * defaultValue tests and fills the id through this getter, so an unset key means an unset
     * master_payee_id.
     */
    public IdField getKey()
    {
        return this.getMasterPayeeId();
    }

    public void setKey(IdField key)
    {
        this.setMasterPayeeId(key);
    }

    /**
     * getPayee_Code/setPayee_Code and getPayee_code/setPayee_code are two spellings over the one
     * payee_code field.
     */
    public StringField getPayee_Code()
    {
        return this.payee_code;
    }

    public void setPayee_Code(StringField payee_Code)
    {
        this.payee_code = payee_Code;
    }

    public StringField getService_Code()
    {
        return this.service_code;
    }

    public void setService_Code(StringField service_code)
    {
        this.service_code = service_code;
    }

    public StringField getService_name()
    {
        return this.service_name;
    }

    public void setService_name(StringField service_name)
    {
        this.service_name = service_name;
    }

    public StringField getLocal_service_name()
    {
        return this.local_service_name;
    }

    public void setLocal_service_name(StringField local_service_name)
    {
        this.local_service_name = local_service_name;
    }

    /**
     * Every field is public and also has a setter that swaps in a new field object, so a caller
     * still holding the old instance no longer changes this record.
     */
    public IdField master_payee_id = new IdField();
    public StringField brch_code = new StringField(5);
    public IdField company_id = new IdField();

    public StringField bank_abbv_name = new StringField(35);
    public StringField payee_type = new StringField(2);
    public StringField payee_code = new StringField(22);
    public StringField payee_name = new StringField(70);
    public StringField local_payee_name = new StringField(35);
    public StringField payee_category = new StringField(35);

    public StringField service_code = new StringField(22);
    public StringField service_name = new StringField(70);
    public StringField local_service_name = new StringField(70);

    public StringField description = new StringField(150);
    public StringField local_description = new StringField(150);

    public CurrencyField cur_code = new CurrencyField();
    /**
     * The string passed here is "cur_code", the name of the currency field declared just above.
     */
    public AmountField limit_amt = new AmountField("cur_code");
    public DateField creation_date = new DateField();
    public DateField end_date = new DateField();

    public StringField samp_bill_path = new StringField(256);
    public StringField additional_Info = new StringField(256);
    public StringField local_additional_Info = new StringField(256);

    public DateField last_maintenance_date = new DateField();
    public IdField last_maintenance_user = new IdField();

    /**
     * These workflow fields serve the Transaction interface; tnx_id, together with
     * master_payee_id, makes up the key names returned by getKeys.
     */
    public StringField tnx_id = new StringField(20);
    public DateField maker_dttm = new DateField();
    public DateField checker_dttm = new DateField();
    public StringField tnx_type_code = new StringField(2);
    public StringField tnx_stat_code = new StringField(2);
    public IntegerField maker_id = new IntegerField();
    public IntegerField checker_id = new IntegerField();
    /**
     * A plain String rather than a bulk field type; it starts null and is set by either
     * setMakerUserName or settMakerUserName.
     */
    private String makerUserName = null;
    
    public StringField return_comments = new StringField(250);


    
    public void setReturn_comments(StringField return_comments)
	{
		this.return_comments = return_comments;
	}

	public StringField getReturn_comments()
	{
		return this.return_comments;
	}


	/**
     * @return the makerUserName
     */
    public String getMakerUserName()
    {
        return this.makerUserName;
    }

    /**
     * @param makerUserName
     *            the makerUserName to set
     */
    public void setMakerUserName(String makerUserName)
    {
        this.makerUserName = makerUserName;
    }

    /**
     * Field initializers run before the constructor body, so initAllFields sees every field object
     * already created.
     */
    public MasterPayeeTnx()
    {
        this.initAllFields();
    }

    /**
     * Steps run in order: branch, company, bank name, then id. data.getUser() must be a GTPUser,
     * or the casts fail with ClassCastException. A failure from generateId surfaces as a
     * GTPException.
     */
    public final void defaultValue(RunData data) throws GTPException,
            SAXException, IOException
    {
        //Set the branch
        this.getBrch_code().setValue("00001");
        //Set the company id
        this.getCompany_id().setValue(
                ((GTPUser) data.getUser()).getCompanyId());

        // Group users take the bank name from the bank_abbv_name tag of the XML held in the
        // "transactiondata" request parameter. Other users get their own company's abbreviated
        // name.
        if (GTPSecurity.isGroup(data))
        {
            //Bank name is read from the submitted transaction data
            try
            {
                this.getBank_abbv_name().setValue(
                        Utils.getValueFromXml(data.getParameters().get(
                                "transactiondata"), "bank_abbv_name"));
            }
            catch (Exception e)
            {
                // The error is logged and not rethrown, so bank_abbv_name keeps its previous value
                // and the id step below still runs.
                Log.error(
                        "Specified tag does not exists" + e.getMessage(), e);
            }
        }
        else
        {
            //Abbreviated name of the user's company
            this.getBank_abbv_name().setValue(
                    ((GTPUser) data.getUser()).getCompany_abbv_name());
        }

        // An id is only generated when none is set, so a record that already has a key keeps it.
        // Example: an empty key with the sequence returning 1042 gives a master_payee_id of 1042.
        if (this.getKey().isNull())
        {
            this.getKey().setValue(this.generateId());
        }
    }

    public StringField getAdditional_Info()
    {
        return this.additional_Info;
    }

    /**
     * The audit item id is the master payee id as text, and the audit type is the fixed code "16".
     */
    public String getAuditItem_Id1()
    {
        return this.getMaster_payee_id().getStringValue();
    }

    public String getAuditType()
    {
        return "16";
    }

    public StringField getBank_abbv_name()
    {
        return this.bank_abbv_name;
    }

    public StringField getBrch_code()
    {
        return this.brch_code;
    }

    public DateField getChecker_dttm()
    {
        return this.checker_dttm;
    }

    public IntegerField getChecker_id()
    {
        return this.checker_id;
    }

    public IdField getCompany_id()
    {
        return this.company_id;
    }

    public DateField getCreation_date()
    {
        return this.creation_date;
    }

    public CurrencyField getCur_code()
    {
        return this.cur_code;
    }

    /**
     * The main row table; getObjectDataTableName names the companion object data table.
     */
    public String getDatabaseTableName()
    {
        return "GTP_MASTER_PAYEE_TNX";
    }

    public StringField getDescription()
    {
        return this.description;
    }

    public DateField getEnd_date()
    {
        return this.end_date;
    }

    /**
     * A new list is built on each call, so callers may change it freely. It names master_payee_id
     * first, then tnx_id.
     */
    public List getKeys()
    {
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("master_payee_id");
        arrayOfKeys.add("tnx_id");
        return arrayOfKeys;
    }

    public DateField getLast_maintenance_date()
    {
        return this.last_maintenance_date;
    }

    public IdField getLast_maintenance_user()
    {
        return this.last_maintenance_user;
    }

    public AmountField getLimit_amt()
    {
        return this.limit_amt;
    }

    public StringField getLocal_additional_Info()
    {
        return this.local_additional_Info;
    }

    public StringField getLocal_description()
    {
        return this.local_description;
    }

    public StringField getLocal_payee_name()
    {
        return this.local_payee_name;
    }

    public DateField getMaker_dttm()
    {
        return this.maker_dttm;
    }

    public IntegerField getMaker_id()
    {
        return this.maker_id;
    }

    public IdField getMaster_payee_id()
    {
        return this.master_payee_id;
    }

    /**
     * Returns the object data table name.
     */
    public String getObjectDataTableName()
    {
        return "GTP_MAS_PAYEE_OBJECTDATA_TNX";
    }

    public StringField getPayee_category()
    {
        return this.payee_category;
    }

    public StringField getPayee_code()
    {
        return this.payee_code;
    }

    public StringField getPayee_name()
    {
        return this.payee_name;
    }

    public StringField getPayee_type()
    {
        return this.payee_type;
    }

    public StringField getSamp_bill_path()
    {
        return this.samp_bill_path;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.Transaction#getTnx_id()
     */
    public StringField getTnx_id()
    {
        return this.tnx_id;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.Transaction#getTnx_stat_code() 
     */
    public StringField getTnx_stat_code()
    {
        return this.tnx_stat_code;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.Transaction#getTnx_type_code()
     */
    public StringField getTnx_type_code()
    {
        return this.tnx_type_code;
    }

    /**
     * Loads the object identified by the given keys from the database.
     * 
     * @param keys
     * @throws GTPException
     */
    public final void initialize(Map keys) throws GTPException
    {
        // The keys map is first turned into references by the inherited getReferences, then passed
        // to retrieveFromDB to fill this object's fields.
        this.retrieveFromDB(this.getReferences(keys));
    }

    /**
     * isEmpty and isValid are exact opposites, and both depend only on whether master_payee_id is
     * null. No other field affects them.
     */
    public boolean isEmpty()
    {
        return this.master_payee_id.isNull();
    }

    public boolean isValid()
    {
        return !this.master_payee_id.isNull();
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#hasObjectData()
     */
    protected boolean hasObjectData()
    {
        // Returning true pairs with getObjectDataTableName, which names the object data table for
        // this type.
        return true;
    }

    public void setAdditional_Info(StringField additional_Info)
    {
        this.additional_Info = additional_Info;
    }

    public void setBank_abbv_name(StringField bank_abbv_name)
    {
        this.bank_abbv_name = bank_abbv_name;
    }

    public void setBrch_code(StringField brch_code)
    {
        this.brch_code = brch_code;
    }

    public void setChecker_dttm(DateField checker_dttm)
    {
        this.checker_dttm = checker_dttm;
    }

    public void setChecker_id(IntegerField checker_id)
    {
        this.checker_id = checker_id;
    }

    public void setCompany_id(IdField company_id)
    {
        this.company_id = company_id;
    }

    public void setCreation_date(DateField creation_date)
    {
        this.creation_date = creation_date;
    }

    public void setCur_code(CurrencyField cur_code)
    {
        this.cur_code = cur_code;
    }

    public void setDescription(StringField description)
    {
        this.description = description;
    }

    public void setEnd_date(DateField end_date)
    {
        this.end_date = end_date;
    }

    public void setLast_maintenance_date(DateField last_maintenance_date)
    {
        this.last_maintenance_date = last_maintenance_date;
    }

    public void setLast_maintenance_user(IdField last_maintenance_user)
    {
        this.last_maintenance_user = last_maintenance_user;
    }

    public void setLimit_amt(AmountField limit_amt)
    {
        this.limit_amt = limit_amt;
    }

    public void setLocal_additional_Info(StringField local_additional_Info)
    {
        this.local_additional_Info = local_additional_Info;
    }

    public void setLocal_description(StringField local_description)
    {
        this.local_description = local_description;
    }

    public void setLocal_payee_name(StringField local_payee_name)
    {
        this.local_payee_name = local_payee_name;
    }

    public void setMaker_dttm(DateField maker_dttm)
    {
        this.maker_dttm = maker_dttm;
    }

    public void setMaker_id(IntegerField maker_id)
    {
        this.maker_id = maker_id;
    }

    public void setMaster_payee_id(IdField master_payee_id)
    {
        this.master_payee_id = master_payee_id;
    }

    public void setPayee_category(StringField payee_category)
    {
        this.payee_category = payee_category;
    }

    public void setPayee_code(StringField payee_code)
    {
        this.payee_code = payee_code;
    }

    public void setPayee_name(StringField payee_name)
    {
        this.payee_name = payee_name;
    }

    public void setPayee_type(StringField payee_type)
    {
        this.payee_type = payee_type;
    }

    public void setSamp_bill_path(StringField samp_bill_path)
    {
        this.samp_bill_path = samp_bill_path;
    }

    /**
     * Sets the same field as setMakerUserName and returns the argument it was given.
     */
    public String settMakerUserName(String makerUserName)
    {
        this.makerUserName = makerUserName;
        return makerUserName;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.Transaction#setTnx_id(com.oblatro.portal.common.bulk.field.StringField)
     */
    public void setTnx_id(StringField tnx_id)
    {
        this.tnx_id = tnx_id;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.Transaction#setTnx_stat_code(com.oblatro.portal.common.bulk.field.StringField)
     */
    public void setTnx_stat_code(StringField tnx_stat_code)
    {
        this.tnx_stat_code = tnx_stat_code;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.Transaction#setTnx_type_code(com.oblatro.portal.common.bulk.field.StringField)
     */
    public void setTnx_type_code(StringField tnx_type_code)
    {
        this.tnx_type_code = tnx_type_code;
    }

    /**
     * Generate an id for the object
     */
    private final Integer generateId() throws GTPException
    {
        // Draws the next value of the GTP_FEATURES_SEQ sequence and wraps it as an Integer for the
        // key field.
        try
        {
            // Generate a new id for the transaction
            return new Integer(Utils.getNextId("GTP_FEATURES_SEQ"));
        }
        catch (Exception e)
        {
            // Any failure in fetching the sequence value becomes a GTPException tagged
            // "MasterPayee.generateId", with the original exception as its cause.
            throw new GTPException(null, "MasterPayee.generateId", e);
        }
    }

}
