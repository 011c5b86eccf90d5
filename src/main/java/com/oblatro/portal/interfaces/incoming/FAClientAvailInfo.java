/*
 * Holds one client availability record as a set of field objects, most of them amounts paired with
 * a separate sign string, for the database table named by getDatabaseTableName. The XML
 * constructor runs the bulk document parser with a stylesheet resource, takes the first parsed
 * instance of this class from the resulting map, and copies its field objects into this one
 * through the setters. Every AmountField is built with the name adv_currency, which matches the
 * currency string field. The key, emptiness and validity hooks return fixed results, and toXML
 * wraps the superclass output in a client_avail_info element.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * FA Client Availability Information
 * 
 */
public class FAClientAvailInfo extends AbstractStaticData {
	
	/** Audit Type */
	@Override
	public String getAuditType() {
	    // The same code is returned for every instance, whatever the field values hold.
	    return "03";
	}

	/**
     * StringField containing Main Bank Abbv name
     */
	public StringField main_bank_abbv_name            = new StringField();
	
	/**
     * StringField containing Client Code
     */
	public StringField client_code            = new StringField();
	
	/**
     * StringField containing Client Name
     */
	public StringField client_short_name            = new StringField();
	
	/**
     * StringField containing Short Name
     */
	public StringField short_name            = new StringField();
	
	/**
     * StringField containing Account Type
     */
	public StringField account_type            = new StringField();
	
	/**
     * DateField containing Processing Date
     */
	public DateField processing_date            = new DateField();
	
	/**
     * StringField containing Account Type Description
     */
	public StringField account_type_des            = new StringField();
	
	/**
     * StringField containing Adv Currency
     */
	public StringField adv_currency            = new StringField();
	
	/**
     * StringField containing Currency Name
     */
	public StringField adv_currency_name            = new StringField();
	
	/**
     * AmountField containing Maximum Advance Limit
     */
	public AmountField max_adv_limit            = new AmountField("adv_currency");
	
	/**
     * StringField containing Approved Debts
     */
	public StringField approved_debts_sign            = new StringField();
	/**
	 * The amount and its sign live in two separate fields with separate getters and setters, so
	 * nothing here keeps them consistent; the XML constructor copies both, sign first.
	 */
	public AmountField approved_debts                 = new AmountField("adv_currency");
	
	/**
     * StringField containing UnApproved Debts
     */
	public StringField unapproved_debts_sign           = new StringField();
	/**
	 * Same pairing as above: unapproved_debts_sign carries the sign and this field the amount, and
	 * the XML constructor copies both.
	 */
	public AmountField unapproved_debts                = new AmountField("adv_currency");
	
	/**
     * StringField containing Outstanding Balance
     */
	public StringField os_bal_sign                    = new StringField();
	/**
	 * Outstanding balance amount; its sign is held apart in os_bal_sign.
	 */
	public AmountField os_bal                         = new AmountField("adv_currency");
	
	/**
     * StringField containing Dispute
     */
	public StringField dispute_sign          = new StringField();
	/**
	 * Dispute amount, paired with dispute_sign in the same way.
	 */
	public AmountField dispute               = new AmountField("adv_currency");
	
	/**
     * StringField containing Ineligible Invoice
     */
	public StringField ineligible_invoice_sign          = new StringField();
	/**
	 * Amount for ineligible invoices, paired with ineligible_invoice_sign.
	 */
	public AmountField ineligible_invoice               = new AmountField("adv_currency");
	
	/**
     * AmountField containing Reserve Ratio
     */
	public AmountField reserve_ratio                  = new AmountField("adv_currency");
	
	/**
     * StringField containing Reserve 
     */
	public StringField reserve_sign                   = new StringField();
	/**
	 * Reserve amount, paired with reserve_sign; reserve_ratio above has no sign field of its own.
	 */
	public AmountField reserve                          = new AmountField("adv_currency");
	
	/**
     * StringField containing Availability before FIU Balance
     */
	public StringField avail_before_fiu_bal_sign                    = new StringField();
	/**
	 * Availability before FIU balance, paired with the sign field just above.
	 */
	public AmountField avail_before_fiu_bal                         = new AmountField("adv_currency");
	
	/**
     * StringField containing FIU Balance
     */
	public StringField fiu_bal_sign          = new StringField();
	/**
	 * FIU balance amount, paired with fiu_bal_sign.
	 */
	public AmountField fiu_bal               = new AmountField("adv_currency");
	
	/**
	 * Each of the following pairs, down to eligible_initial_debt, holds a sign string followed by
	 * an amount built with the adv_currency name, and the XML constructor copies every one of
	 * them.
	 */
	public StringField addl_reserves_sign          = new StringField();
	public AmountField addl_reserves               = new AmountField("adv_currency");
	
	public StringField prev_requested_sign          = new StringField();
	public AmountField prev_requested                 = new AmountField("adv_currency");
	
	public StringField amt_before_on_acc_payment_sign          = new StringField();
	public AmountField amt_before_on_acc_payment                 = new AmountField("adv_currency");
	
	public StringField over_payment_sign          = new StringField();
	public AmountField over_payment                 = new AmountField("adv_currency");
	
	public StringField on_acc_payment_sign          = new StringField();
	public AmountField on_acc_payment                 = new AmountField("adv_currency");
	
	public StringField amt_avail_for_adv_payment_sign          = new StringField();
	public AmountField amt_avail_for_adv_payment                 = new AmountField("adv_currency");
	
	public StringField total_adv_plus_request_sign          = new StringField();
	public AmountField total_adv_plus_request                 = new AmountField("adv_currency");
	
	/**
	 * Unlike its neighbours, client_mal has no sign field, so only the amount is copied from the
	 * parsed instance.
	 */
	public AmountField client_mal               = new AmountField("adv_currency");
	
	public StringField over_client_mal_sign          = new StringField();
	public AmountField over_client_mal               = new AmountField("adv_currency");	
	
	public StringField over_credit_limit_sign          = new StringField();
	public AmountField over_credit_limit               = new AmountField("adv_currency");
	
	public StringField customer_actual_omal_sign          = new StringField();
	public AmountField customer_actual_omal               = new AmountField("adv_currency");
	
	public StringField customer_theoretical_omal_sign          = new StringField();
	public AmountField customer_theoretical_omal               = new AmountField("adv_currency");
	
	public StringField eligible_initial_debt_sign          = new StringField();
	public AmountField eligible_initial_debt               = new AmountField("adv_currency");
	
	/**
	 * Last field and, like client_mal, an amount with no sign; it is also the last value the XML
	 * constructor copies.
	 */
	public AmountField chq_pending_clearance_amt               = new AmountField("adv_currency");
		
		
	/**
	 * The XML constructor reaches this constructor through its this() call, and again when it
	 * builds its fallback instance.
	 */
	public FAClientAvailInfo() {
		super();
		// Field initializers above run after super() returns and before this line, so
		// initAllFields sees every declared field already assigned to a fresh object.
		initAllFields();
	}
	
	/**
	 * Constructor
	 * 
	 * @param theXmlIn
	 *            - the xml to import from
	 * @param language
	 *            - the language of the xml
	 * @throws GTPException
	 */
	public FAClientAvailInfo(String theXmlIn, String language) throws GTPException {
		// Runs the no-arg constructor first, so every field is initialised before the copies below
		// overwrite it; brch_code, company_id and entity are never copied later and keep whatever
		// this call left in them.
		this();
		
		// Raw Map: it is looked up by class name below, and its value is cast to List without
		// generic checks.
		Map bulkObjects;
		try {
			// The stylesheet resource is fetched by its alias key before parsing starts; the
			// language argument is passed to the parser unchanged.
			bulkObjects = GTPDocumentParser.getBulkObjects(theXmlIn, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_FA_FACTOR_PRO_URL), language);
		} catch (IOException ioe) {
			// Any IOException raised inside the try is wrapped in GTPException, so callers see
			// only that one checked exception type.
			throw new GTPException(ioe);
		}
		
		// Fallback source for the copies. If the map has no entry for this class, the fields are
		// copied from this freshly built instance, so the result holds the same state a no-arg
		// construction gives.
		FAClientAvailInfo tnx = new FAClientAvailInfo();
		
		List avail;
		
		// The map is keyed by the fully qualified class name; entries for any other class are
		// ignored.
		if ((avail = (List)bulkObjects.get("com.oblatro.portal.interfaces.incoming.FAClientAvailInfo")) != null) {
			// Only the first parsed element is used and any later ones are dropped. An empty list
			// makes next() throw NoSuchElementException.
			tnx = (FAClientAvailInfo)avail.iterator().next();
		}
		
		// Each setter stores the parsed instance's field object itself, not a copy, so this record
		// and tnx share those objects afterwards. Each call writes a distinct field, so the order
		// of the copies does not matter.
		setMain_bank_abbv_name(tnx.getMain_bank_abbv_name());
		setClient_code(tnx.getClient_code());
		setClient_short_name(tnx.getClient_short_name());
		setShort_name(tnx.getShort_name());
		setAccount_type(tnx.getAccount_type());
		// processing_date is the only DateField copied; every other copied field is a StringField
		// or an AmountField.
		setProcessing_date(tnx.getProcessing_date());
		setAccount_type_des(tnx.getAccount_type_des());
		// The currency string object is copied like any other field. The copied amount fields keep
		// the adv_currency name they were built with, not a reference to this object.
		setAdv_currency(tnx.getAdv_currency());
		setAdv_currency_name(tnx.getAdv_currency_name());
		setMax_adv_limit(tnx.getMax_adv_limit());
		setApproved_debts_sign(tnx.getApproved_debts_sign());
		setApproved_debts(tnx.getApproved_debts());
		setUnapproved_debts_sign(tnx.getUnapproved_debts_sign());
		setUnapproved_debts(tnx.getUnapproved_debts());
		setOs_bal_sign(tnx.getOs_bal_sign());
		setOs_bal(tnx.getOs_bal());
		setDispute_sign(tnx.getDispute_sign());
		setDispute(tnx.getDispute());
		setIneligible_invoice_sign(tnx.getIneligible_invoice_sign());
		setIneligible_invoice(tnx.getIneligible_invoice());
		setReserve_ratio(tnx.getReserve_ratio());
		setReserve_sign(tnx.getReserve_sign());	
		setReserve(tnx.getReserve());
		setAvail_before_fiu_bal_sign(tnx.getAvail_before_fiu_bal_sign());
		setAvail_before_fiu_bal(tnx.getAvail_before_fiu_bal());
		setFiu_bal_sign(tnx.getFiu_bal_sign());
		setFiu_bal(tnx.getFiu_bal());
		setAddl_reserves_sign(tnx.getAddl_reserves_sign());
		setAddl_reserves(tnx.getAddl_reserves());
		setPrev_requested_sign(tnx.getPrev_requested_sign());
		setPrev_requested(tnx.getPrev_requested());
		setAmt_before_on_acc_payment_sign(tnx.getAmt_before_on_acc_payment_sign());
		setAmt_before_on_acc_payment(tnx.getAmt_before_on_acc_payment());
		setOver_payment_sign(tnx.getOver_payment_sign());
		setOver_payment(tnx.getOver_payment());
		setOn_acc_payment_sign(tnx.getOn_acc_payment_sign());
		setOn_acc_payment(tnx.getOn_acc_payment());
		setAmt_avail_for_adv_payment_sign(tnx.getAmt_avail_for_adv_payment_sign());
		setAmt_avail_for_adv_payment(tnx.getAmt_avail_for_adv_payment());
		setTotal_adv_plus_request_sign(tnx.getTotal_adv_plus_request_sign());
		setTotal_adv_plus_request(tnx.getTotal_adv_plus_request());
		setClient_mal(tnx.getClient_mal());
		setOver_client_mal_sign(tnx.getOver_client_mal_sign());
		setOver_client_mal(tnx.getOver_client_mal());
		setOver_credit_limit_sign(tnx.getOver_credit_limit_sign());
		setOver_credit_limit(tnx.getOver_credit_limit());
		setCustomer_actual_omal_sign(tnx.getCustomer_actual_omal_sign());
		setCustomer_actual_omal(tnx.getCustomer_actual_omal());
		setCustomer_theoretical_omal_sign(tnx.getCustomer_theoretical_omal_sign());
		setCustomer_theoretical_omal(tnx.getCustomer_theoretical_omal());
		setEligible_initial_debt_sign(tnx.getEligible_initial_debt_sign());
		setEligible_initial_debt(tnx.getEligible_initial_debt());
		// Last of the copies. A field added to the class also needs a line in this list, or it
		// keeps its initial value after import.
		setChq_pending_clearance_amt(tnx.getChq_pending_clearance_amt());
		
	}

	/**
	 * @return the key
	 */
	@Override
	public IdField getKey() {
		// Not used
		return null;
	}
	
	/**
	 * @param referenceId
	 *            the key to set
	 */
	@Override
	public void setKey(IdField referenceId) {
		// Not used
	}
	/**
	 * @return the account_type
	 */
	public StringField getAccount_type() {
		// Getters return the stored field object itself, so a caller that changes it changes this
		// record.
		return account_type;
	}

	
	/**
	 * @return the account_type_des
	 */
	public StringField getAccount_type_des() {
		return account_type_des;
	}

	
	/**
	 * @return the brch_code
	 */
	@Override
	public StringField getBrch_code() {
		// brch_code is not declared in this class; it is inherited from AbstractStaticData and
		// exposed through this override.
		return brch_code;
	}

	
	/**
	 * @return the client_code
	 */
	public StringField getClient_code() {
		return client_code;
	}

	/**
	 * @return processing_date
	 */
	public DateField getProcessing_date() {
		// Returns the DateField shared with the parsed instance after XML import, or the
		// initialised one otherwise.
		return processing_date;
	}
	
	/**
	 * @param processing_date
	 */
	public void setProcessing_date(DateField processing_date) {
		// Replaces the field object. A null argument is stored as is, because none of the setters
		// here check their input.
		this.processing_date = processing_date;
	}
	
	/**
	 * @return the company_id
	 */
	@Override
	public IdField getCompany_id() {
		// company_id is inherited and never filled from the parsed XML here.
		// FAClientAvailInfoHolder tests it with isNull before saving, so it must be set through
		// setCompany_id first.
		return company_id;
	}

	/**
	 * Gets the database table name.
	 * 
	 * @return the database table name.
	 */
	@Override
	public String getDatabaseTableName() {
		// Fixed table name, the same for every instance.
		return "GTP_FA_CLIENT_AVAILABILITY";
	}

	/**     
	 * @return main_bank_abbv_name
	 */
	public StringField getMain_bank_abbv_name() {
	   // After XML import this returns the bank abbreviation object shared with the parsed
	   // instance.
	   return main_bank_abbv_name;
	}
	
	/**
	 * @param main_bank_abbv_name
	 */
	public void setMain_bank_abbv_name(StringField main_bank_abbv_name) {
	   this.main_bank_abbv_name = main_bank_abbv_name;
	}
	
		       
	/**     
	 * @return entity
	 */
	@Override
	public StringField getEntity() {
	   // entity is inherited, like brch_code and company_id, and the XML constructor does not fill
	   // it.
	   return entity;
	}
	
	/**
	 * Get Keys
	 * @return List of Keys
	 */
	@Override
	public List<String> getKeys() {
		// A new list is built on each call, so callers may change it freely; account_type is the
		// only key name it holds.
		List<String> arrayOfKeys = new ArrayList<>();
		arrayOfKeys.add("account_type");
		return arrayOfKeys;	
	}

	/**
	 * Test if empty
	 */
	@Override
	public boolean isEmpty() {
		// Returns true whatever the fields hold; no field is inspected.
		return true;
	}


	/**
	 * Test if valid
	 */
	@Override
	public boolean isValid() {
		// Returns true for every record; no field is checked here, and the holder's validate also
		// checks nothing.
		return true;
	}

	/**
	 * @param account_type
	 */
	public void setAccount_type(StringField account_type) {
		this.account_type = account_type;
	}

	
	/**
	 * @param account_type_des
	 */
	public void setAccount_type_des(StringField account_type_des) {
		this.account_type_des = account_type_des;
	}

	
	/**
	 * @param brch_code
	 */
	@Override
	public void setBrch_code(StringField brch_code) {
		// Writes the inherited brch_code field; the XML constructor never calls this.
		this.brch_code = brch_code;
	}

	/**
	 * @param client_code
	 */
	public void setClient_code(StringField client_code) {
		this.client_code = client_code;
	}

	/**
	 * @param company_id
	 */
	@Override
	public void setCompany_id(IdField company_id) {
		// Writes the inherited company_id that the holder's process method checks before each
		// save.
		this.company_id = company_id;
	}
	
	/**
	 * @param entity
	 */
	@Override
	public void setEntity(StringField entity) {
		// Writes the inherited entity field; nothing in the import path calls it.
		this.entity = entity;
	}

	
	/**
	 * Returns the currency string object. The amount fields refer to it only through the name
	 * adv_currency given at construction.
	 */
	public StringField getAdv_currency() {
		return adv_currency;
	}

	
	public StringField getShort_name() {
		return short_name;
	}

	
	public void setShort_name(StringField short_name) {
		this.short_name = short_name;
	}

	
	/**
	 * The maximum advance limit has no sign field, unlike most amounts here.
	 */
	public AmountField getMax_adv_limit() {
		return max_adv_limit;
	}

	
	public void setMax_adv_limit(AmountField max_adv_limit) {
		this.max_adv_limit = max_adv_limit;
	}

	
	/**
	 * Sign and amount getters are separate, so a caller that needs the signed value must read
	 * both.
	 */
	public StringField getApproved_debts_sign() {
		return approved_debts_sign;
	}

	
	public void setApproved_debts_sign(StringField approved_debts_sign) {
		this.approved_debts_sign = approved_debts_sign;
	}

	
	public AmountField getApproved_debts() {
		return approved_debts;
	}

	
	public void setApproved_debts(AmountField approved_debts) {
		this.approved_debts = approved_debts;
	}

	
	public StringField getUnapproved_debts_sign() {
		return unapproved_debts_sign;
	}

	
	public void setUnapproved_debts_sign(StringField unapproved_debts_sign) {
		this.unapproved_debts_sign = unapproved_debts_sign;
	}

	
	public AmountField getUnapproved_debts() {
		return unapproved_debts;
	}

	
	public void setUnapproved_debts(AmountField unapproved_debts) {
		this.unapproved_debts = unapproved_debts;
	}

	
	public StringField getOs_bal_sign() {
		return os_bal_sign;
	}

	
	public void setOs_bal_sign(StringField os_bal_sign) {
		this.os_bal_sign = os_bal_sign;
	}

	
	public AmountField getOs_bal() {
		return os_bal;
	}

	
	public void setOs_bal(AmountField os_bal) {
		this.os_bal = os_bal;
	}

	
	public StringField getDispute_sign() {
		return dispute_sign;
	}

	
	public void setDispute_sign(StringField dispute_sign) {
		this.dispute_sign = dispute_sign;
	}

	
	public AmountField getDispute() {
		return dispute;
	}

	
	public void setDispute(AmountField dispute) {
		this.dispute = dispute;
	}

	
	public StringField getIneligible_invoice_sign() {
		return ineligible_invoice_sign;
	}

	
	public void setIneligible_invoice_sign(StringField ineligible_invoice_sign) {
		this.ineligible_invoice_sign = ineligible_invoice_sign;
	}

	
	public AmountField getIneligible_invoice() {
		return ineligible_invoice;
	}

	
	public void setIneligible_invoice(AmountField ineligible_invoice) {
		this.ineligible_invoice = ineligible_invoice;
	}

	
	public AmountField getReserve_ratio() {
		return reserve_ratio;
	}

	
	public void setReserve_ratio(AmountField reserve_ratio) {
		this.reserve_ratio = reserve_ratio;
	}

	
	public StringField getReserve_sign() {
		return reserve_sign;
	}

	
	public void setReserve_sign(StringField reserve_sign) {
		this.reserve_sign = reserve_sign;
	}

	
	public AmountField getReserve() {
		return reserve;
	}

	
	public void setReserve(AmountField reserve) {
		this.reserve = reserve;
	}

	
	public StringField getAvail_before_fiu_bal_sign() {
		return avail_before_fiu_bal_sign;
	}

	
	public void setAvail_before_fiu_bal_sign(StringField avail_before_fiu_bal_sign) {
		this.avail_before_fiu_bal_sign = avail_before_fiu_bal_sign;
	}

	
	public AmountField getAvail_before_fiu_bal() {
		return avail_before_fiu_bal;
	}

	
	public void setAvail_before_fiu_bal(AmountField avail_before_fiu_bal) {
		this.avail_before_fiu_bal = avail_before_fiu_bal;
	}

	
	public StringField getFiu_bal_sign() {
		return fiu_bal_sign;
	}

	
	public void setFiu_bal_sign(StringField fiu_bal_sign) {
		this.fiu_bal_sign = fiu_bal_sign;
	}

	
	public AmountField getFiu_bal() {
		return fiu_bal;
	}

	
	public void setFiu_bal(AmountField fiu_bal) {
		this.fiu_bal = fiu_bal;
	}

	
	public StringField getAddl_reserves_sign() {
		return addl_reserves_sign;
	}

	
	public void setAddl_reserves_sign(StringField addl_reserves_sign) {
		this.addl_reserves_sign = addl_reserves_sign;
	}

	
	public AmountField getAddl_reserves() {
		return addl_reserves;
	}

	
	public StringField getClient_short_name() {
		return client_short_name;
	}

	
	public void setClient_short_name(StringField client_short_name) {
		this.client_short_name = client_short_name;
	}

	/**
	 * @param addl_reserves
	 */
	public void setAddl_reserves(AmountField addl_reserves) {
		// Replaces only the additional reserves amount object; its sign is set separately through
		// setAddl_reserves_sign.
		this.addl_reserves = addl_reserves;
	}

	
	public StringField getPrev_requested_sign() {
		return prev_requested_sign;
	}

	
	public void setPrev_requested_sign(StringField prev_requested_sign) {
		this.prev_requested_sign = prev_requested_sign;
	}

	
	public AmountField getPrev_requested() {
		return prev_requested;
	}

	
	public void setPrev_requested(AmountField prev_requested) {
		this.prev_requested = prev_requested;
	}

	
	public StringField getAmt_before_on_acc_payment_sign() {
		return amt_before_on_acc_payment_sign;
	}

	
	public void setAmt_before_on_acc_payment_sign(StringField amt_before_on_acc_payment_sign) {
		this.amt_before_on_acc_payment_sign = amt_before_on_acc_payment_sign;
	}

	
	public AmountField getAmt_before_on_acc_payment() {
		return amt_before_on_acc_payment;
	}

	
	public void setAmt_before_on_acc_payment(AmountField amt_before_on_acc_payment) {
		this.amt_before_on_acc_payment = amt_before_on_acc_payment;
	}

	
	public StringField getOver_payment_sign() {
		return over_payment_sign;
	}

	
	public void setOver_payment_sign(StringField over_payment_sign) {
		this.over_payment_sign = over_payment_sign;
	}

	
	public AmountField getOver_payment() {
		return over_payment;
	}

	
	public void setOver_payment(AmountField over_payment) {
		this.over_payment = over_payment;
	}

	
	public StringField getOn_acc_payment_sign() {
		return on_acc_payment_sign;
	}

	
	public void setOn_acc_payment_sign(StringField on_acc_payment_sign) {
		this.on_acc_payment_sign = on_acc_payment_sign;
	}

	
	public AmountField getOn_acc_payment() {
		return on_acc_payment;
	}

	
	public void setOn_acc_payment(AmountField on_acc_payment) {
		this.on_acc_payment = on_acc_payment;
	}

	
	public StringField getAmt_avail_for_adv_payment_sign() {
		return amt_avail_for_adv_payment_sign;
	}

	
	public void setAmt_avail_for_adv_payment_sign(StringField amt_avail_for_adv_payment_sign) {
		this.amt_avail_for_adv_payment_sign = amt_avail_for_adv_payment_sign;
	}

	
	public AmountField getAmt_avail_for_adv_payment() {
		return amt_avail_for_adv_payment;
	}

	
	public void setAmt_avail_for_adv_payment(AmountField amt_avail_for_adv_payment) {
		this.amt_avail_for_adv_payment = amt_avail_for_adv_payment;
	}

	
	public StringField getTotal_adv_plus_request_sign() {
		return total_adv_plus_request_sign;
	}

	
	public void setTotal_adv_plus_request_sign(StringField total_adv_plus_request_sign) {
		this.total_adv_plus_request_sign = total_adv_plus_request_sign;
	}

	
	public AmountField getTotal_adv_plus_request() {
		return total_adv_plus_request;
	}

	
	public void setTotal_adv_plus_request(AmountField total_adv_plus_request) {
		this.total_adv_plus_request = total_adv_plus_request;
	}

	
	/**
	 * No sign getter exists for client_mal, since the class declares no such field.
	 */
	public AmountField getClient_mal() {
		return client_mal;
	}

	
	public void setClient_mal(AmountField client_mal) {
		this.client_mal = client_mal;
	}

	
	public StringField getOver_client_mal_sign() {
		return over_client_mal_sign;
	}

	
	public void setOver_client_mal_sign(StringField over_client_mal_sign) {
		this.over_client_mal_sign = over_client_mal_sign;
	}

	
	public AmountField getOver_client_mal() {
		return over_client_mal;
	}

	
	public void setOver_client_mal(AmountField over_client_mal) {
		this.over_client_mal = over_client_mal;
	}

	
	public StringField getOver_credit_limit_sign() {
		return over_credit_limit_sign;
	}

	
	public void setOver_credit_limit_sign(StringField over_credit_limit_sign) {
		this.over_credit_limit_sign = over_credit_limit_sign;
	}

	
	public AmountField getOver_credit_limit() {
		return over_credit_limit;
	}

	
	public void setOver_credit_limit(AmountField over_credit_limit) {
		this.over_credit_limit = over_credit_limit;
	}

	
	public StringField getCustomer_actual_omal_sign() {
		return customer_actual_omal_sign;
	}

	
	public void setCustomer_actual_omal_sign(StringField customer_actual_omal_sign) {
		this.customer_actual_omal_sign = customer_actual_omal_sign;
	}

	
	public AmountField getCustomer_actual_omal() {
		return customer_actual_omal;
	}

	
	public void setCustomer_actual_omal(AmountField customer_actual_omal) {
		this.customer_actual_omal = customer_actual_omal;
	}

	
	public StringField getCustomer_theoretical_omal_sign() {
		return customer_theoretical_omal_sign;
	}

	
	public void setCustomer_theoretical_omal_sign(StringField customer_theoretical_omal_sign) {
		this.customer_theoretical_omal_sign = customer_theoretical_omal_sign;
	}

	
	public AmountField getCustomer_theoretical_omal() {
		return customer_theoretical_omal;
	}

	
	public void setCustomer_theoretical_omal(AmountField customer_theoretical_omal) {
		this.customer_theoretical_omal = customer_theoretical_omal;
	}

	
	public StringField getEligible_initial_debt_sign() {
		return eligible_initial_debt_sign;
	}

	
	public void setEligible_initial_debt_sign(StringField eligible_initial_debt_sign) {
		this.eligible_initial_debt_sign = eligible_initial_debt_sign;
	}

	
	public AmountField getEligible_initial_debt() {
		return eligible_initial_debt;
	}

	
	public void setEligible_initial_debt(AmountField eligible_initial_debt) {
		this.eligible_initial_debt = eligible_initial_debt;
	}

	
	/**
	 * Amount for cheques pending clearance; there is no sign field for it.
	 */
	public AmountField getChq_pending_clearance_amt() {
		return chq_pending_clearance_amt;
	}

	
	public void setChq_pending_clearance_amt(AmountField chq_pending_clearance_amt) {
		this.chq_pending_clearance_amt = chq_pending_clearance_amt;
	}

	
	public StringField getAdv_currency_name() {
		return adv_currency_name;
	}

	
	public void setAdv_currency_name(StringField adv_currency_name) {
		this.adv_currency_name = adv_currency_name;
	}

	
	/**
	 * Only the string field is replaced. The AmountField objects hold the name adv_currency, not
	 * this object, so this call leaves them untouched.
	 */
	public void setAdv_currency(StringField adv_currency) {
		this.adv_currency = adv_currency;
	}

	/**
	 * Wraps whatever the superclass produces for the given language in a client_avail_info
	 * element, adding nothing else inside it.
	 */
	@Override
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<client_avail_info>");
		// The language argument goes straight to the superclass, and the element content is
		// entirely its output.
		xmlString.append(super.toXML(language));
		xmlString.append("</client_avail_info>");
		return xmlString.toString();
	}
	

}
