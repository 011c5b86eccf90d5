package com.oblatro.portal.common.payee;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;

/**
 * Contains all the master payee functionalities
 */
public class MasterPayee extends BulkObject implements Payee{


    /*
     * The fields
     */
    public IdField master_payee_id = new IdField();
    public StringField brch_code = new StringField();
    public IdField company_id = new IdField();
    public StringField bank_abbv_name = new StringField();
    public StringField payee_type = new StringField();
    public StringField payee_code = new StringField();
    public StringField payee_name = new StringField();
    public StringField local_payee_name = new StringField();
    public StringField payee_category = new StringField();
    public StringField service_code = new StringField();
    public StringField service_name = new StringField();
    public StringField local_service_name = new StringField();
    public StringField description = new StringField(256);
    public StringField local_description = new StringField(256);
    public CurrencyField cur_code = new CurrencyField();
    public AmountField limit_amt = new AmountField("cur_code");
    public DateField creation_date = new DateField();
    public DateField end_date = new DateField();
    public StringField samp_bill_path = new StringField();
    public StringField additional_Info = new StringField();
    public StringField local_additional_Info = new StringField(256);
    public DateField last_maintenance_date = new DateField();
    public IdField last_maintenance_user = new IdField();

    /**
     * Constructor
     */
    public MasterPayee()
    {
        initAllFields();
    }

    /**
     * This function contains the default values of fields
     * @param data
     */
    public final void defaultValue(RunData data) throws GTPException
    {
        getBrch_code().setValue("00001");
        getCompany_id().setValue(((GTPUser)data.getUser()).getCompanyId());
        if(GTPSecurity.isGroup(data.getUser()))
        {
            // For group users, bank_abbv_name is read from the transaction data
            getBank_abbv_name().setValue(Utils.extractXmlTagValue(data.getParameters().getString("transactiondata"), "bank_abbv_name"));
        }
        else
        {
            getBank_abbv_name().setValue(((GTPUser)data.getUser()).getCompany_abbv_name());
        }
        if(getKey().isNull())
        {
         getKey().setValue(this.generateId());
        }

    }

    /**
     * Returns an additional info of master payee record.
     */
    public StringField getAdditional_Info()
    {
        return additional_Info;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#getAuditItem_Id1()
     */
    public String getAuditItem_Id1()
    {
        return this.getPayee_name().getStringValue();
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
     */
    public String getAuditType()
    {
        return "16";
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.payee.Payee#getBank_abbv_name()
     */
    public StringField getBank_abbv_name()
    {
        return bank_abbv_name;
    }

    /**
     * Returns a branch code of master payee record
     */
    public StringField getBrch_code()
    {
        return brch_code;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.payee.Payee#getCompany_id()
     */
    public IdField getCompany_id()
    {
        return company_id;
    }

    /**
     * Returns a creation date of master payee record
     */
    public DateField getCreation_date()
    {
        return creation_date;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.payee.Payee#getCur_code()
     */
    public CurrencyField getCur_code()
    {
        return cur_code;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
     */
    public String getDatabaseTableName()
    {
        return "GTP_MASTER_PAYEE";
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.payee.Payee#getDescription()
     */
    public StringField getDescription()
    {
        return description;
    }

    /**
     * Returns a end date of master payee record
     */
    public DateField getEnd_date()
    {
        return end_date;
    }

    /**
     * @return the master payee id
     */
    public IdField getKey()
    {
        return getMasterPayeeId();
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
     */
    public List getKeys()
    {
        List arrayOfKeys = new ArrayList<String>();
        arrayOfKeys.add("master_payee_id");

        return arrayOfKeys;
    }

    /**
     * @return Last maintenance date.
     */
    public DateField getLast_maintenance_date()
    {
        return last_maintenance_date;
    }

    /**
     * @return Last maintenance user.
     */
    public IdField getLast_maintenance_user()
    {
        return last_maintenance_user;
    }

    /**
     * Returns a limit amount of master payee record
     */
    public AmountField getLimit_amt()
    {
        return limit_amt;
    }

    /**
     * Returns a local additional info of master payee record.
     */
    public StringField getLocal_additional_Info()
    {
        return local_additional_Info;
    }

    /**
     * @return Local language payee description.
     */
    public StringField getLocal_description()
    {
        return local_description;
    }

    /**
     * Returns a local payee name of master payee
     */
    public StringField getLocal_payee_name()
    {
        return local_payee_name;
    }

    /**
     * @return local_service_name
     */
    public StringField getLocal_service_name()
    {
        return local_service_name;
    }

    /**
     * Returns a master payee id
     */
    public IdField getMaster_payee_id()
    {
        return master_payee_id;
    }

    /**
     * @return payee_id
     */
    public IdField getMasterPayeeId()
    {
        return master_payee_id;
    }

    /**
     * @return String
     */
    public String getObjectDataTableName()
    {
        return "GTP_MASTER_PAYEE_OBJECTDATA";
    }

    /**
     * Returns a payee category for master payee
     */
    public StringField getPayee_category()
    {
        return payee_category;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.payee.Payee#getPayee_code()
     */
    public StringField getPayee_code()
    {
        return payee_code;
    }

    /**
     * @return Payee code
     */
    public StringField getPayee_Code()
    {
        return payee_code;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.payee.Payee#getPayee_name()
     */
    public StringField getPayee_name()
    {
        return payee_name;
    }

    /**
     * Returns a payee type
     */
    public StringField getPayee_type()
    {
        return payee_type;
    }

    /**
     * Returns a sample bill path
     */
    public StringField getSamp_bill_path()
    {
        return samp_bill_path;
    }

    /**
     * Returns service code.
     * @return service_code
     */
    public StringField getService_Code()
    {
        return service_code;
    }

    /**
     * Returns service name.
     * @return service_name
     */
    public StringField getService_name()
    {
        return service_name;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
     */

    public final void initialize(Map keys) throws GTPException
    {
        retrieveFromDB(getReferences(keys));
    }

    protected boolean hasObjectData()
    {
        return true;
    }

    /**
     * It is used to mark empty this Instance.
     */
    public boolean isEmpty()
    {
        return master_payee_id.isNull();
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
     */
    public boolean isValid()
    {
        return !master_payee_id.isNull();
    }

    /**
     * Sets an additional info of master payee
     */
    public void setAdditional_Info(StringField additional_Info)
    {
        this.additional_Info = additional_Info;
    }

    /**
     * Sets a bank abbv name of payee
     */
    public void setBank_abbv_name(StringField bank_abbv_name)
    {
        this.bank_abbv_name = bank_abbv_name;
    }

    /**
     * Set a branch code for the master payee record.
     * @param brch_code
     */
    public void setBrch_code(StringField brch_code)
    {
        this.brch_code = brch_code;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.payee.Payee#setCompany_id(com.oblatro.portal.common.bulk.field.IdField)
     */
    public void setCompany_id(IdField company_id)
    {
        this.company_id = company_id;
    }

    /**
     * Sets creation date for master payee record.
     * @param creation_date
     */
    public void setCreation_date(DateField creation_date)
    {
        this.creation_date = creation_date;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.payee.Payee#setCur_code(com.oblatro.portal.common.bulk.field.CurrencyField)
     */
    public void setCur_code(CurrencyField cur_code)
    {
        this.cur_code = cur_code;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.payee.Payee#setDescription(com.oblatro.portal.common.bulk.field.StringField)
     */
    public void setDescription(StringField description)
    {
        this.description = description;
    }

    /**
     * Set an end active date for the master payee
     * @param end_date
     */
    public void setEnd_date(DateField end_date)
    {
        this.end_date = end_date;
    }

    /**
     *
     * @param referenceId IdField
     */
    public void setKey(IdField referenceId)
    {
        setMasterPayeeId(referenceId);
    }

    /**
     * Set an last maintenance date for payee
     * @param last_maintenance_date
     */
    public void setLast_maintenance_date(DateField last_maintenance_date)
    {
        this.last_maintenance_date = last_maintenance_date;
    }

    /**
     * @param last_maintenance_user
     */
    public void setLast_maintenance_user(IdField last_maintenance_user)
    {
        this.last_maintenance_user = last_maintenance_user;
    }

    /**
     * Sets a limit amount for the master payee
     * @param limit_amt
     */
    public void setLimit_amt(AmountField limit_amt)
    {
        this.limit_amt = limit_amt;
    }

    /**
     * Sets a local additional info of master payee
     */
    public void setLocal_additional_Info(StringField local_additional_Info)
    {
        this.local_additional_Info = local_additional_Info;
    }

    /**
     * @param local_description
     */
    public void setLocal_description(StringField local_description)
    {
        this.local_description = local_description;
    }

    /**
     * Set a local payee name
     * @param local_payee_name
     */
    public void setLocal_payee_name(StringField local_payee_name)
    {
        this.local_payee_name = local_payee_name;
    }

    /**
     * Sets local language service name for the payee.
     * @param local_service_name
     */
    public void setLocal_service_name(StringField local_service_name)
    {
        this.local_service_name = local_service_name;
    }

    /**
     * Sets a payee id for the master payee.
     * @param master_payee_id
     */
    public void setMaster_payee_id(IdField master_payee_id)
    {
        this.master_payee_id = master_payee_id;
    }

    /**
     * @param payee_id
     */
    public void setMasterPayeeId(IdField payee_id)
    {
        this.master_payee_id = payee_id;
    }

    /**
     * Set a payee cetegory code
     * @param payee_category
     */
    public void setPayee_category(StringField payee_category)
    {
        this.payee_category = payee_category;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.payee.Payee#setPayee_code(com.oblatro.portal.common.bulk.field.StringField)
     */
    public void setPayee_code(StringField payee_code)
    {
        this.payee_code = payee_code;
    }

    /**
     * @param payee_Code
     */
    public void setPayee_Code(StringField payee_Code)
    {
        this.payee_code = payee_Code;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.payee.Payee#setPayee_name(com.oblatro.portal.common.bulk.field.StringField)
     */
    public void setPayee_name(StringField payee_name)
    {
        this.payee_name = payee_name;
    }

    /**
     * Sets payee type for master payee
     * @param payee_type
     */
    public void setPayee_type(StringField payee_type)
    {
        this.payee_type = payee_type;
    }

    /**
     * Sets a sample bill path.
     * @param samp_bill_path
     */
    public void setSamp_bill_path(StringField samp_bill_path)
    {
        this.samp_bill_path = samp_bill_path;
    }

    /**
     * Sets service code.
     * @param service_code
     */
    public void setService_Code(StringField service_code)
    {
        this.service_code = service_code;
    }

    /**
     * Sets service name.
     * @param service_name
     */
    public void setService_name(StringField service_name)
    {
        this.service_name = service_name;
    }



    /**
     * @return Integer
     * @throws GTPException
     */
    private final Integer generateId() throws GTPException
    {
        try
        {
            return new Integer(Utils.getNextId("GTP_FEATURES_SEQ"));
        }
        catch (Exception e)
        {
            throw new GTPException(null,"MasterPayee.generateId", e);
        }
    }
}
