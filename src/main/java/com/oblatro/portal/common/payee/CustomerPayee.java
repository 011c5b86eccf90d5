package com.oblatro.portal.common.payee;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;

import java.util.ArrayList;
import java.util.List;

/**
 * CustomerPayee
 *
 */
public class CustomerPayee extends AbstractStaticData implements Payee {

	/**
	 * Persisted to GTP_CUSTOMER_PAYEE, keyed only by customer_payee_id, with object data in
	 * GTP_CUSTOMER_PAYEE_OBJECTDATA.
	 */
	public IdField customer_payee_id = new IdField();
	public StringField customer_abbv_name = new StringField();
	public IdField bank_id = new IdField();
	public StringField bank_abbv_name = new StringField();
	public StringField payee_type = new StringField();
	public IdField master_payee_id = new IdField();
	public StringField payee_code = new StringField();
	public StringField payee_name = new StringField();
	public StringField local_payee_name = new StringField();
	public StringField payee_category = new StringField();
	/**
	 * Only description, local_description and local_additional_info pass 256 to StringField. The
	 * rest use the default constructor.
	 */
	public StringField description = new StringField(256);
	public StringField local_description = new StringField(256);
	public CurrencyField cur_code = new CurrencyField();
	/**
	 * The argument matches the name of the cur_code field, so a rename of either should keep the
	 * two equal.
	 */
	public AmountField limit_amt = new AmountField("cur_code");
	public DateField end_date = new DateField();
	public StringField samp_bill_path = new StringField();
	public StringField additional_info = new StringField();
	public StringField local_additional_info = new StringField(256);
	public DateField creation_date = new DateField();
	public DateField last_maintenance_date = new DateField();
	public IdField last_maintenance_user = new IdField();
	public StringField status = new StringField();

	public CustomerPayee()
	{
		// Both constructors call initAllFields before any field value is set.
		initAllFields();
	}

    /**
	 * Constructor from MasterPayee
	 * @param masterPayee
	 */
    public CustomerPayee(MasterPayee masterPayee)
	{
		// Leaves customer_payee_id unset, so the new payee reports isEmpty() and is not isValid()
		// until a key is assigned.
		initAllFields();
		initialize(masterPayee);
	}

	/**
     * Utility method to initilize a CustomerPayee object from a CustomerPayeeTnx
     * @param customerPayeeTnx
     */
    public void initialize(CustomerPayeeTnx customerPayeeTnx)
	{
    	// Does not call initAllFields and relies on the fields created at construction. company_id
    	// and bank_id both take the transaction's company id. Presentation entries from the
    	// transaction are added over the existing ones, so keys it lacks keep their earlier
    	// values.
    	bank_id.setValue(customerPayeeTnx.getCompany_id().getValue());
		brch_code.setValue(customerPayeeTnx.getBrch_code().getValue());
    	bank_abbv_name.setValue(customerPayeeTnx.getBank_abbv_name().getValue());
    	payee_type.setValue(customerPayeeTnx.getPayee_type().getValue());
    	entity.setValue(customerPayeeTnx.getEntity().getValue());
		master_payee_id.setValue(customerPayeeTnx.getMaster_payee_id().getValue());
		customer_payee_id.setValue(customerPayeeTnx.getCustomer_payee_id().getValue());
		customer_abbv_name.setValue(customerPayeeTnx.getCustomer_abbv_name().getValue());
    	payee_code.setValue(customerPayeeTnx.getPayee_Code().getValue());
    	payee_name.setValue(customerPayeeTnx.getPayee_name().getValue());
		company_id.setValue(customerPayeeTnx.getCompany_id().getValue());
    	local_payee_name.setValue(customerPayeeTnx.getLocal_payee_name().getValue());
    	payee_category.setValue(customerPayeeTnx.getPayee_category().getValue());
    	description.setValue(customerPayeeTnx.getDescription().getValue());
    	local_description.setValue(customerPayeeTnx.getLocal_description().getValue());
    	cur_code.setValue(customerPayeeTnx.getCur_code().getValue());
    	limit_amt.setValue(customerPayeeTnx.getLimit_amt().getValue());
    	end_date.setValue(customerPayeeTnx.getEnd_date().getValue());
    	samp_bill_path.setValue(customerPayeeTnx.getSamp_bill_path().getValue());
    	additional_info.setValue(customerPayeeTnx.getAdditional_Info().getValue());
    	local_additional_info.setValue(customerPayeeTnx.getLocal_additional_Info().getValue());
    	creation_date.setValue(customerPayeeTnx.getCreation_date().getValue());
    	last_maintenance_date.setValue(customerPayeeTnx.getLast_maintenance_date().getValue());
    	last_maintenance_user.setValue(customerPayeeTnx.getLast_maintenance_user().getValue());
    	// Status is set to "A" even when the transaction carries another status.
    	status.setValue("A");

		// Also need to copy the presentation attributes
		getPresentationFields().putAll(customerPayeeTnx.getPresentationFields());

    	// Clone the ObjectData from the Tnx and set the owner as the static object
    	setObjectData(customerPayeeTnx.getObjectData().cloneForMaster());
		// Must follow setObjectData, so the owner is set on the cloned data and not on the
		// transaction's.
		getObjectData().setOwner(this);
	}

	/**
	 * Initialize from a master payee
	 * @param masterPayee
	 */
	public void initialize(MasterPayee masterPayee)
	{
		// Set the Id fields
		bank_id.setValue(masterPayee.getCompany_id().getValue());
		// Leaves customer_payee_id, customer_abbv_name, company_id, brch_code and entity with
		// whatever values they already had. Only the master's fields are overwritten.
		bank_abbv_name.setValue(masterPayee.getBank_abbv_name().getValue());
		payee_type.setValue(masterPayee.getPayee_type().getValue());
		master_payee_id.setValue(masterPayee.getMasterPayeeId().getValue());

		payee_code.setValue(masterPayee.getPayee_Code().getValue());
    	payee_name.setValue(masterPayee.getPayee_name().getValue());
		local_payee_name.setValue(masterPayee.getLocal_payee_name().getValue());
		getPresentationFields().put("service_code", new StringField(masterPayee.getService_Code().getValue()));
		getPresentationFields().put("service_name", new StringField(masterPayee.getService_name().getValue()));
		getPresentationFields().put("local_service_name", new StringField(masterPayee.getLocal_service_name().getValue()));
    	payee_category.setValue(masterPayee.getPayee_category().getValue());
    	description.setValue(masterPayee.getDescription().getValue());
		local_description.setValue(masterPayee.getLocal_description().getValue());
    	cur_code.setValue(masterPayee.getCur_code().getValue());
    	limit_amt.setValue(masterPayee.getLimit_amt().getValue());
    	end_date.setValue(masterPayee.getEnd_date().getValue());
    	samp_bill_path.setValue(masterPayee.getSamp_bill_path().getValue());
    	additional_info.setValue(masterPayee.getAdditional_Info().getValue());
    	local_additional_info.setValue(masterPayee.getLocal_additional_Info().getValue());
    	creation_date.setValue(masterPayee.getCreation_date().getValue());
    	last_maintenance_date.setValue(masterPayee.getLast_maintenance_date().getValue());
    	last_maintenance_user.setValue(masterPayee.getLast_maintenance_user().getValue());
    	status.setValue("A");

    	// Clone the ObjectData from the master payee and set the owner as the static object
    	setObjectData(masterPayee.getObjectData().cloneForMaster());
		// Must follow setObjectData, so the clone and not the master's data gets this payee as
		// owner.
		getObjectData().setOwner(this);
	}

	/**
	 * @return the customer_payee_id
	 */
	public IdField getCustomer_payee_id() {
		return customer_payee_id;
	}

	/**
	 * @return the customer_abbv_name
	 */
	public StringField getCustomer_abbv_name() {
		return customer_abbv_name;
	}

	/**
	 * @return the bank_id
	 */
	public IdField getBank_id() {
		return bank_id;
	}

	/**
	 * @return the bank_abbv_name
	 */
	public StringField getBank_abbv_name() {
		return bank_abbv_name;
	}

	/**
	 * @return the payee_type
	 */
	public StringField getPayee_type() {
		return payee_type;
	}

	/**
	 * @return the master_payee_id
	 */
	public IdField getMaster_payee_id() {
		return master_payee_id;
	}

	/**
	 * @return the payee_code
	 */
	public StringField getPayee_code() {
		return payee_code;
	}

	/**
	 * @return the payee_name
	 */
	public StringField getPayee_name() {
		return payee_name;
	}

	/**
	 * @return the local_payee_name
	 */
	public StringField getLocal_payee_name() {
		return local_payee_name;
	}

	/**
	 * @return the payee_category
	 */
	public StringField getPayee_category() {
		return payee_category;
	}

	/**
	 * @return the description
	 */
	public StringField getDescription() {
		return description;
	}

	/**
	 * @return the local_description
	 */
	public StringField getLocal_description() {
		return local_description;
	}

	/**
	 * @return the cur_code
	 */
	public CurrencyField getCur_code() {
		return cur_code;
	}

	/**
	 * @return the limit_amt
	 */
	public AmountField getLimit_amt() {
		return limit_amt;
	}

	/**
	 * @return the end_date
	 */
	public DateField getEnd_date() {
		return end_date;
	}

	/**
	 * @return the samp_bill_path
	 */
	public StringField getSamp_bill_path() {
		return samp_bill_path;
	}

	/**
	 * @return the additional_info
	 */
	public StringField getAdditional_info() {
		return additional_info;
	}

	/**
	 * @return the local_additional_info
	 */
	public StringField getLocal_additional_Info() {
		return local_additional_info;
	}

	/**
	 * @return the creation_date
	 */
	public DateField getCreation_date() {
		return creation_date;
	}

	/**
	 * @return the last_maintenance_date
	 */
	public DateField getLast_maintenance_date() {
		return last_maintenance_date;
	}

	/**
	 * @return the last_maintenance_user
	 */
	public IdField getLast_maintenance_user() {
		return last_maintenance_user;
	}

	/**
	 * @return the status
	 */
	public StringField getStatus() {
		return status;
	}

	/**
	 * @param customer_payee_id the customer_payee_id to set
	 */
	public void setCustomer_payee_id(IdField customer_payee_id) {
		// Setters swap in a new field object instead of setting a value on the existing one.
		this.customer_payee_id = customer_payee_id;
	}

	/**
	 * @param customer_abbv_name the customer_abbv_name to set
	 */
	public void setCustomer_abbv_name(StringField customer_abbv_name) {
		this.customer_abbv_name = customer_abbv_name;
	}

	/**
	 * @param bank_id the bank_id to set
	 */
	public void setBank_id(IdField bank_id) {
		this.bank_id = bank_id;
	}

	/**
	 * @param bank_abbv_name the bank_abbv_name to set
	 */
	public void setBank_abbv_name(StringField bank_abbv_name) {
		this.bank_abbv_name = bank_abbv_name;
	}

	/**
	 * @param payee_type the payee_type to set
	 */
	public void setPayee_type(StringField payee_type) {
		this.payee_type = payee_type;
	}

	/**
	 * @param master_payee_id the master_payee_id to set
	 */
	public void setMaster_payee_id(IdField master_payee_id) {
		this.master_payee_id = master_payee_id;
	}

	/**
	 * @param payee_code the payee_code to set
	 */
	public void setPayee_code(StringField payee_code) {
		this.payee_code = payee_code;
	}

	/**
	 * @param payee_name the payee_name to set
	 */
	public void setPayee_name(StringField payee_name) {
		this.payee_name = payee_name;
	}

	/**
	 * @param local_payee_name the local_payee_name to set
	 */
	public void setLocal_payee_name(StringField local_payee_name) {
		this.local_payee_name = local_payee_name;
	}

	/**
	 * @param payee_category the payee_category to set
	 */
	public void setPayee_category(StringField payee_category) {
		this.payee_category = payee_category;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(StringField description) {
		this.description = description;
	}

	/**
	 * @param local_description the local_description to set
	 */
	public void setLocal_description(StringField local_description) {
		this.local_description = local_description;
	}

	/**
	 * @param cur_code the cur_code to set
	 */
	public void setCur_code(CurrencyField cur_code) {
		this.cur_code = cur_code;
	}

	/**
	 * @param limit_amt the limit_amt to set
	 */
	public void setLimit_amt(AmountField limit_amt) {
		this.limit_amt = limit_amt;
	}

	/**
	 * @param end_date the end_date to set
	 */
	public void setEnd_date(DateField end_date) {
		this.end_date = end_date;
	}

	/**
	 * @param samp_bill_path the samp_bill_path to set
	 */
	public void setSamp_bill_path(StringField samp_bill_path) {
		this.samp_bill_path = samp_bill_path;
	}

	/**
	 * @param additional_info the additional_info to set
	 */
	public void setAdditional_info(StringField additional_info) {
		this.additional_info = additional_info;
	}

	/**
	 * @param local_additional_info the local_additional_info to set
	 */
	public void setLocal_additional_Info(StringField local_additional_info) {
		this.local_additional_info = local_additional_info;
	}

	/**
	 * @param creation_date the creation_date to set
	 */
	public void setCreation_date(DateField creation_date) {
		this.creation_date = creation_date;
	}

	/**
	 * @param last_maintenance_date the last_maintenance_date to set
	 */
	public void setLast_maintenance_date(DateField last_maintenance_date) {
		this.last_maintenance_date = last_maintenance_date;
	}

	/**
	 * @param last_maintenance_user the last_maintenance_user to set
	 */
	public void setLast_maintenance_user(IdField last_maintenance_user) {
		this.last_maintenance_user = last_maintenance_user;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(StringField status) {
		this.status = status;
	}

	/*
	 * Implementation (of getters) of Payee interface
	 */
	public boolean isEmpty()
	{
		// True while customer_payee_id holds no value, which covers payees built from a master
		// payee before a key is set.
		return customer_payee_id.isNull();
	}

	public IdField getKey()
	{
		return getCustomer_payee_id();
	}

	/**
	 * Replaces the key field object itself.
	 */
	public void setKey(IdField referenceId)
	{
		setCustomer_payee_id(referenceId);
	}

	/**
	 * Alias of getPayee_code for the Payee interface. Both return the same field.
	 */
	public StringField getPayee_Code()
	{
		return payee_code;
	}
	public void setPayee_Code(StringField payee_Code) {
		this.payee_code = payee_Code;
	}
	/**
	 * Alias of getAdditional_info. Both return the same field.
	 */
	public StringField getAdditional_Info() {
		return additional_info;
	}
	public void setAdditional_Info(StringField additional_Info) {
		this.additional_info = additional_Info;
	}

	/**
	 * A fresh list on each call, holding the single key column, so callers may change it freely.
	 */
	public List getKeys() {
		final List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("customer_payee_id");
		return arrayOfKeys;
	}

	public String getDatabaseTableName() {
		return "GTP_CUSTOMER_PAYEE";
	}

	public String getObjectDataTableName()
	{
		return "GTP_CUSTOMER_PAYEE_OBJECTDATA";
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.systemfeatures.common.AbstractStaticData#hasObjectData()
	 */
	protected boolean hasObjectData()
	{
		// Always true, so the object data table above is always in play for this type.
		return true;
	}

	public String getAuditType()
	{
		// The same constant for every customer payee. The payee name serves as the item id.
		return "16";
	}

	public String getAuditItem_Id1()
	{
		return this.getPayee_name().getValue();
	}

	/**
	 * Exact inverse of isEmpty().
	 */
	public boolean isValid()
	{
		return !customer_payee_id.isNull();
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.payee.Payee#setCompany_id(com.oblatro.portal.common.bulk.field.IdField)
	 */
	@Override
	public void setCompany_id(IdField company_id) {
		// company_id and brch_code are inherited fields, since this class declares neither.
		this.company_id = company_id;		
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.payee.Payee#setBrch_code(com.oblatro.portal.common.bulk.field.StringField)
	 */
	@Override
	public void setBrch_code(StringField brch_code) {
		this.brch_code = brch_code;		
	}
}
