/*
 * Holds one customer payee transaction as a set of mutable field objects, one per column, with
 * getters and setters, the table names and the composite key used to store it. A transaction is
 * normally seeded by one of the two initialize methods. They copy values from an existing customer
 * payee or from a master payee, set status to "A", and attach a clone of the source's object data
 * owned by this record. Identity rests on customer_payee_id: isEmpty, isValid, getKey, setKey and
 * the audit item id all read or replace that one field. getKeys adds tnx_id to form the composite
 * key.
 */
package com.oblatro.portal.common.payee;

import com.oblatro.portal.common.bulk.Transaction;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer Payee Transation Persistent Object Holder 
 *
 */
public class CustomerPayeeTnx extends AbstractStaticData implements Payee, Transaction{
    /**
     * Neither initialize method fills the maker, checker, tnx_id, date-time or transaction code
     * fields from here through tnx_stat_code. They change only through their setters or through
     * fillWith.
     */
    public IntegerField maker_id = new IntegerField();
    public IntegerField checker_id = new IntegerField();
    /**
     * tnx_id is the second column of the composite key returned by getKeys, after
     * customer_payee_id.
     */
    public StringField tnx_id = new StringField(20);
    public DateField maker_dttm = new DateField();
    public DateField checker_dttm = new DateField();
    public StringField tnx_type_code = new StringField(2);
    public StringField tnx_stat_code = new StringField(2);
    /**
     * customer_payee_id alone decides isEmpty and isValid, serves as getKey and feeds the audit
     * item id. Only the CustomerPayee overload of initialize copies it.
     */
    public IdField customer_payee_id = new IdField();
    public StringField customer_abbv_name = new StringField();
    /**
     * Both initialize methods fill bank_id from the source's company_id value, not from a separate
     * bank id.
     */
    public IdField bank_id = new IdField();
    public StringField bank_abbv_name = new StringField();
    public StringField payee_type = new StringField();
    public IdField master_payee_id = new IdField();
    public StringField payee_code = new StringField();
    public StringField payee_name = new StringField();
    public StringField local_payee_name = new StringField();
    public StringField payee_category = new StringField();
    public StringField description = new StringField();
    /**
     * Unlike description and additional_info, neither initialize method copies local_description
     * or local_additional_info.
     */
    public StringField local_description = new StringField(150);
    public CurrencyField cur_code = new CurrencyField();
    /**
     * The amount field is built with the name "cur_code", the currency field declared just above.
     * setCur_code swaps the object held in cur_code but leaves that name as it is.
     */
    public AmountField limit_amt = new AmountField("cur_code");
    public DateField end_date = new DateField();
    public StringField samp_bill_path = new StringField();
    public StringField additional_info = new StringField();
    public StringField local_additional_info = new StringField(256);
    public DateField creation_date = new DateField();
    public DateField last_maintenance_date = new DateField();
    public IdField last_maintenance_user = new IdField();
    /**
     * Both initialize methods set status to the literal "A", whatever status the source holds.
     */
    public StringField status = new StringField();
    /**
     * Unlike the other members, makerUserName is a plain String, not a field object. It starts as
     * null and changes only through setMakerUserName.
     */
    private String makerUserName = null;
    public StringField return_comments = new StringField(250);
    /**
     * A null argument leaves this record unchanged. Otherwise the work is passed to completeWith,
     * and any GTPException from it propagates to the caller.
     */
    public void fillWith(CustomerPayeeTnx customerPayeeTnx) throws GTPException {
    	if(customerPayeeTnx!= null){
    		completeWith(customerPayeeTnx);
    	}
    }
    /**
     * getAdditional_info and getAdditional_Info are two spellings that return the same
     * additional_info object. The CustomerPayee and MasterPayee initialize paths both read through
     * the capitalised form on their sources.
     */
    public StringField getAdditional_info() {
        return additional_info;
    }
    public StringField getAdditional_Info() {
        return additional_info;
    }
	/**
	 * The audit item id is built from the current value of customer_payee_id. It therefore follows
	 * whatever object setCustomer_payee_id or setKey last installed.
	 */
	public String getAuditItem_Id1() {
		return String.valueOf(this.getCustomer_payee_id().getValue());
	}
    /**
     * Returns a fixed audit type code, the same on every call.
     */
    public String getAuditType() {
        return "16";
    }

    public StringField getBank_abbv_name() {
        return bank_abbv_name;
    }

    public IdField getBank_id() {
        return bank_id;
    }

    public DateField getChecker_dttm() {
        return checker_dttm;
    }

    public IntegerField getChecker_id() {
        return checker_id;
    }

    public DateField getCreation_date() {
        return creation_date;
    }

    public CurrencyField getCur_code() {
        return cur_code;
    }

    public StringField getCustomer_abbv_name() {
        return customer_abbv_name;
    }

    public IdField getCustomer_payee_id() {
        return customer_payee_id;
    }

	public String getDatabaseTableName() {
		return "GTP_CUSTOMER_PAYEE_TNX";
	}

    public StringField getDescription() {
        return description;
    }

    public DateField getEnd_date() {
        return end_date;
    }
	/**
	 * This single-field key leaves out tnx_id, unlike getKeys. Two transactions for the same payee
	 * share it.
	 */
	public IdField getKey() {
		return getCustomer_payee_id();
	}
	/**
	 * Each call returns a new raw list naming the key columns in order, customer_payee_id then
	 * tnx_id. A caller can change the list without affecting later calls.
	 */
	public List getKeys() {
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("customer_payee_id");
        arrayOfKeys.add("tnx_id");
        return arrayOfKeys;
    }

    public DateField getLast_maintenance_date() {
        return last_maintenance_date;
    }

    public IdField getLast_maintenance_user() {
        return last_maintenance_user;
    }

    public AmountField getLimit_amt() {
        return limit_amt;
    }

    public StringField getLocal_additional_Info() {
        return local_additional_info;
    }

    public StringField getLocal_description() {
        return local_description;
    }

    public StringField getLocal_payee_name() {
        return local_payee_name;
    }

    public DateField getMaker_dttm() {
        return maker_dttm;
    }

    public IntegerField getMaker_id() {
        return maker_id;
    }

	public String getMakerUserName() {
		return makerUserName;
	}

    public IdField getMaster_payee_id() {
        return master_payee_id;
    }

    /**
     * Object data lives in its own table, separate from the one named by getDatabaseTableName.
     * Both initialize methods always attach object data.
     */
    public String getObjectDataTableName() {
        return "GTP_CUS_PAYEE_OBJECTDATA_TNX";
    }

    public StringField getPayee_category() {
        return payee_category;
    }

    public StringField getPayee_code() {
        return payee_code;
    }

    /**
     * Returns the same payee_code object as getPayee_code. Both initialize methods read this
     * capitalised form from their source.
     */
    public StringField getPayee_Code() {
        return payee_code;
    }

    public StringField getPayee_name() {
        return payee_name;
    }

    public StringField getPayee_type() {
        return payee_type;
    }

    public StringField getReturn_comments() {
        return return_comments;
    }

    public StringField getSamp_bill_path() {
        return samp_bill_path;
    }

    public StringField getStatus() {
        return status;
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
     * Seeds this transaction from an existing customer payee by copying values into this record's
     * own field objects rather than sharing the source's objects. masterPayee must be non-null,
     * and every getter called on it must return a field object, or this throws a
     * NullPointerException partway through.
     */
    public void initialize(CustomerPayee masterPayee)
    {
        // bank_id here and company_id further down both take the source's company_id value.
        this.bank_id.setValue(masterPayee.getCompany_id().getValue());
        this.bank_abbv_name.setValue(masterPayee.getBank_abbv_name().getValue());
        this.payee_type.setValue(masterPayee.getPayee_type().getValue());
        this.customer_payee_id.setValue(masterPayee.getCustomer_payee_id().getValue());
        this.payee_code.setValue(masterPayee.getPayee_Code().getValue());
        this.payee_name.setValue(masterPayee.getPayee_name().getValue());
        this.local_payee_name.setValue(masterPayee.getLocal_payee_name().getValue());
        this.master_payee_id.setValue(masterPayee.getMaster_payee_id().getValue());
        this.payee_category.setValue(masterPayee.getPayee_category().getValue());
        this.description.setValue(masterPayee.getDescription().getValue());
        this.cur_code.setValue(masterPayee.getCur_code().getValue());
        this.limit_amt.setValue(masterPayee.getLimit_amt().getValue());
        this.end_date.setValue(masterPayee.getEnd_date().getValue());
        this.samp_bill_path.setValue(masterPayee.getSamp_bill_path().getValue());
        this.additional_info.setValue(masterPayee.getAdditional_Info().getValue());
        this.creation_date.setValue(masterPayee.getCreation_date().getValue());
        this.last_maintenance_date.setValue(masterPayee.getLast_maintenance_date().getValue());
        this.last_maintenance_user.setValue(masterPayee.getLast_maintenance_user().getValue());
        this.status.setValue("A");
        this.company_id.setValue(masterPayee.getCompany_id().getValue());
        // Every presentation field of the source is merged into this record's map. Entries with
        // the same name are overwritten, and other existing entries stay.
        getPresentationFields().putAll(masterPayee.getPresentationFields());
        // The clone must be installed before setOwner runs. getObjectData returns the object just
        // set, so the owner is recorded on the clone and not on the source's object data.
        setObjectData(masterPayee.getObjectData().cloneForMaster());
        getObjectData().setOwner(this);
    }
    
    /**
     * Seeds from a master payee. master_payee_id comes from getMasterPayeeId. customer_payee_id
     * and company_id are left untouched, so isEmpty reports the same result after the call as
     * before it.
     */
    public void initialize(MasterPayee masterPayee)
    {
        this.bank_id.setValue(masterPayee.getCompany_id().getValue());
        this.bank_abbv_name.setValue(masterPayee.getBank_abbv_name().getValue());
        this.payee_type.setValue(masterPayee.getPayee_type().getValue());
        this.master_payee_id.setValue(masterPayee.getMasterPayeeId().getValue());
        this.payee_code.setValue(masterPayee.getPayee_Code().getValue());
        this.payee_name.setValue(masterPayee.getPayee_name().getValue());
        this.local_payee_name.setValue(masterPayee.getLocal_payee_name().getValue());
        // This class has no field for the service code or names, so each is carried as a new
        // StringField presentation entry wrapping the master payee's current value.
        getPresentationFields().put("service_code", new StringField(masterPayee.getService_Code().getValue()));
        getPresentationFields().put("service_name", new StringField(masterPayee.getService_name().getValue()));
        getPresentationFields().put("local_service_name", new StringField(masterPayee.getLocal_service_name().getValue()));
        this.payee_category.setValue(masterPayee.getPayee_category().getValue());
        this.description.setValue(masterPayee.getDescription().getValue());
        this.cur_code.setValue(masterPayee.getCur_code().getValue());
        this.limit_amt.setValue(masterPayee.getLimit_amt().getValue());
        this.end_date.setValue(masterPayee.getEnd_date().getValue());
        this.samp_bill_path.setValue(masterPayee.getSamp_bill_path().getValue());
        this.additional_info.setValue(masterPayee.getAdditional_Info().getValue());
        this.creation_date.setValue(masterPayee.getCreation_date().getValue());
        this.last_maintenance_date.setValue(masterPayee.getLast_maintenance_date().getValue());
        this.last_maintenance_user.setValue(masterPayee.getLast_maintenance_user().getValue());
        this.status.setValue("A");
        // Same order as the other overload: install the cloned object data first, then set its
        // owner to this record.
        setObjectData(masterPayee.getObjectData().cloneForMaster());
        getObjectData().setOwner(this);
    }
	
    /**
     * isEmpty and isValid are exact opposites, decided only by whether customer_payee_id holds a
     * null value.
     */
    public boolean isEmpty() 
	{
		return customer_payee_id.isNull();
    }

    public boolean isValid() 
	{
		return !customer_payee_id.isNull();
    }

    /**
     * Each setter replaces the field object itself, not its value. A reference taken earlier from
     * the matching getter stops reaching this record. Passing null stores null, and a later
     * initialize call would then fail when it calls setValue on that field.
     */
    public void setAdditional_info(StringField additional_info) {
        this.additional_info = additional_info;
    }

    /**
     * Writes the same additional_info slot as setAdditional_info.
     */
    public void setAdditional_Info(StringField additional_Info) {
        this.additional_info = additional_Info;
    }

    public void setBank_abbv_name(StringField bank_abbv_name) {
        this.bank_abbv_name = bank_abbv_name;
    }

    public void setBank_id(IdField bank_id) {
        this.bank_id = bank_id;
    }

    /**
     * This class does not declare brch_code or company_id, so these setters assign fields
     * inherited from the superclass. The CustomerPayee overload of initialize writes into that
     * company_id object.
     */
    public void setBrch_code(StringField brch_code) {
        this.brch_code = brch_code;
    }
    
    public void setChecker_dttm(DateField checker_dttm) {
        this.checker_dttm = checker_dttm;
    }

    public void setChecker_id(IntegerField checker_id) {
        this.checker_id = checker_id;
    }

    public void setCompany_id(IdField company_id) {
        this.company_id = company_id;
    }

    public void setCreation_date(DateField creation_date) {
        this.creation_date = creation_date;
    }

    public void setCur_code(CurrencyField cur_code) {
        this.cur_code = cur_code;
    }

    public void setCustomer_abbv_name(StringField customer_abbv_name) {
        this.customer_abbv_name = customer_abbv_name;
    }

    public void setCustomer_payee_id(IdField customer_payee_id) {
        this.customer_payee_id = customer_payee_id;
    }

    public void setDescription(StringField description) {
        this.description = description;
    }

    public void setEnd_date(DateField end_date) {
        this.end_date = end_date;
    }
	/**
	 * Installs the given object as customer_payee_id. This changes isEmpty, isValid, getKey and
	 * the audit item id together.
	 */
	public void setKey(IdField referenceId) {
		setCustomer_payee_id(referenceId);
	}
    public void setLast_maintenance_date(DateField last_maintenance_date) {
        this.last_maintenance_date = last_maintenance_date;
    }

    public void setLast_maintenance_user(IdField last_maintenance_user) {
        this.last_maintenance_user = last_maintenance_user;
    }

    public void setLimit_amt(AmountField limit_amt) {
        this.limit_amt = limit_amt;
    }

    public void setLocal_additional_Info(StringField local_additional_Info) {
        this.local_additional_info = local_additional_Info;
    }

    public void setLocal_description(StringField local_description) {
        this.local_description = local_description;
    }

    public void setLocal_payee_name(StringField local_payee_name) {
        this.local_payee_name = local_payee_name;
    }

    public void setMaker_dttm(DateField maker_dttm) {
        this.maker_dttm = maker_dttm;
    }

    public void setMaker_id(IntegerField maker_id) {
        this.maker_id = maker_id;
    }
    
    public void setMakerUserName(String makerUserName) {
		this.makerUserName = makerUserName;
	}

    public void setMaster_payee_id(IdField master_payee_id) {
        this.master_payee_id = master_payee_id;
    }

    public void setPayee_category(StringField payee_category) {
        this.payee_category = payee_category;
    }

    public void setPayee_code(StringField payee_code) {
        this.payee_code = payee_code;
    }

    /**
     * Writes the same payee_code slot as setPayee_code.
     */
    public void setPayee_Code(StringField payee_Code) {
        this.payee_code = payee_Code;
    }

    public void setPayee_name(StringField payee_name) {
        this.payee_name = payee_name;
    }

    public void setPayee_type(StringField payee_type) {
        this.payee_type = payee_type;
    }

    public void setReturn_comments(StringField return_comments) {
        this.return_comments = return_comments;
    }

    public void setSamp_bill_path(StringField samp_bill_path) {
        this.samp_bill_path = samp_bill_path;
    }

    public void setStatus(StringField status) {
        this.status = status;
    }

    public void setTnx_id(StringField tnx_id) {
        this.tnx_id = tnx_id;
    }

    public void setTnx_stat_code(StringField tnx_stat_code) {
        this.tnx_stat_code = tnx_stat_code;
    }
    public void setTnx_type_code(StringField tnx_type_code) {
        this.tnx_type_code = tnx_type_code;
    }

	/**
	 * Returns true unconditionally. This matches both initialize methods, which always attach
	 * object data kept in the table named by getObjectDataTableName.
	 */
	protected boolean hasObjectData(){
		return true;
	}
}
