/*
 * Models one client availability record as typed field objects (strings, one date and amounts) on
 * top of AbstractStaticData. A record comes either from the no-argument constructor, which leaves
 * every field fresh, or from the XML constructor, which parses the input through GTPDocumentParser
 * and copies the first parsed record's field objects into the new instance. Most amounts have a
 * separate sign string beside them, and every amount is given the name of the adv_currency field.
 * toXML wraps the superclass output in a client_avail_info element, and getKeys names account_type
 * as the only key field.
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
 * Extends AbstractStaticData, which must supply company_id, brch_code, entity, initAllFields and
 * toXML, because this class uses them without declaring them; saveIntoDB, which the holder calls
 * on these records, is inherited too.
 */
public class FAClientAvailInfo extends AbstractStaticData
{
	/**
	 * Returns the same fixed audit code for every instance, whatever the field values; the
	 * holder's own getAuditType returns null instead.
	 */
	public String getAuditType() {
		return "03";
	}

	/**
	 * Each field is created where it is declared, so every instance has its own non-null field
	 * objects before any constructor body runs; the setters below can later swap them for other
	 * objects.
	 */
	public StringField main_bank_abbv_name = new StringField();
	public StringField client_code = new StringField();
	public StringField client_short_name = new StringField();
	public StringField short_name = new StringField();
	public StringField account_type = new StringField();
	public DateField processing_date = new DateField();
	public StringField account_type_des = new StringField();
	public StringField adv_currency = new StringField();
	public StringField adv_currency_name = new StringField();
	/**
	 * Every AmountField is given the string "adv_currency", which matches the name of the currency
	 * field above; the field object itself is never passed, so setAdv_currency does not change
	 * what these arguments refer to.
	 */
	public AmountField max_adv_limit = new AmountField("adv_currency");
	/**
	 * Each sign field pairs with the amount of the same name without _sign, for example
	 * approved_debts_sign with approved_debts; max_adv_limit, reserve_ratio, client_mal and
	 * chq_pending_clearance_amt have no sign field.
	 */
	public StringField approved_debts_sign = new StringField();
	public AmountField approved_debts = new AmountField("adv_currency");
	public StringField unapproved_debts_sign = new StringField();
	public AmountField unapproved_debts = new AmountField("adv_currency");
	public StringField os_bal_sign = new StringField();
	public AmountField os_bal = new AmountField("adv_currency");
	public StringField dispute_sign = new StringField();
	public AmountField dispute = new AmountField("adv_currency");
	public StringField ineligible_invoice_sign = new StringField();
	public AmountField ineligible_invoice = new AmountField("adv_currency");
	public AmountField reserve_ratio = new AmountField("adv_currency");
	public StringField reserve_sign = new StringField();
	public AmountField reserve = new AmountField("adv_currency");
	public StringField avail_before_fiu_bal_sign = new StringField();
	public AmountField avail_before_fiu_bal = new AmountField("adv_currency");
	public StringField fiu_bal_sign = new StringField();
	public AmountField fiu_bal = new AmountField("adv_currency");
	public StringField addl_reserves_sign = new StringField();
	public AmountField addl_reserves = new AmountField("adv_currency");
	public StringField prev_requested_sign = new StringField();
	public AmountField prev_requested = new AmountField("adv_currency");
	public StringField amt_before_on_acc_payment_sign = new StringField();
	public AmountField amt_before_on_acc_payment = new AmountField("adv_currency");
	public StringField over_payment_sign = new StringField();
	public AmountField over_payment = new AmountField("adv_currency");
	public StringField on_acc_payment_sign = new StringField();
	public AmountField on_acc_payment = new AmountField("adv_currency");
	public StringField amt_avail_for_adv_payment_sign = new StringField();
	public AmountField amt_avail_for_adv_payment = new AmountField("adv_currency");
	public StringField total_adv_plus_request_sign = new StringField();
	public AmountField total_adv_plus_request = new AmountField("adv_currency");
	public AmountField client_mal = new AmountField("adv_currency");
	public StringField over_client_mal_sign = new StringField();
	public AmountField over_client_mal = new AmountField("adv_currency");
	public StringField over_credit_limit_sign = new StringField();
	public AmountField over_credit_limit = new AmountField("adv_currency");
	public StringField customer_actual_omal_sign = new StringField();
	public AmountField customer_actual_omal = new AmountField("adv_currency");
	public StringField customer_theoretical_omal_sign = new StringField();
	public AmountField customer_theoretical_omal = new AmountField("adv_currency");
	public StringField eligible_initial_debt_sign = new StringField();
	public AmountField eligible_initial_debt = new AmountField("adv_currency");
	public AmountField chq_pending_clearance_amt = new AmountField("adv_currency");

	
	/**
	 * Java runs the field initializers above after super() returns, so initAllFields is called
	 * only once every field object already exists.
	 */
	public FAClientAvailInfo()
	{
		super();
		initAllFields();
	}

	/**
	 * Parses the input XML string and copies the fields of the first parsed
	 * FAClientAvailInfo record into this instance.
	 * @param xmlString The input XML string.
	 * @param language The language used for parsing.
	 * @throws GTPException When the XML string cannot be read.
	 */
	public FAClientAvailInfo( String xmlString, String language) throws GTPException
	{
		// Starts exactly like the no-argument constructor: fresh fields, then initAllFields,
		// before any parsing happens.
		this();
		
		Map bulkObjects = null;
		try {		
			// The parser gets the input, the stylesheet resource looked up under
			// STYLESHEET_FA_FACTOR_PRO_URL, and the language; as the lookup below shows, its
			// result maps a class name to a list of parsed objects.
			bulkObjects = GTPDocumentParser.getBulkObjects(
					xmlString,PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_FA_FACTOR_PRO_URL), language); 
		} catch (IOException ioe) {
			// An IOException from getBulkObjects is wrapped in GTPException, the only checked
			// exception this constructor declares.
			throw new GTPException(ioe);
		}
		// Fallback record: when the map holds no list for this class, the setters below copy this
		// blank instance's fields, so the result ends up with the fresh field objects of a second
		// no-argument construction.
		FAClientAvailInfo tnx = new FAClientAvailInfo();
		
		List avail = null;
		// Records are looked up under the fully qualified class name. Only the first element of
		// the list is used and any further records are dropped. If the list is empty, next()
		// throws NoSuchElementException.
		if ((avail = (List)bulkObjects.get(FAClientAvailInfo.class.getName())) != null ) {
			tnx = (FAClientAvailInfo)avail.iterator().next();
		}
		// Each setter stores the parsed record's field object by reference, so this instance and
		// tnx then share the same field objects. company_id, brch_code and entity are not copied
		// and keep what this() gave them.
		this.setMain_bank_abbv_name(tnx.getMain_bank_abbv_name());
		this.setClient_code(tnx.getClient_code());
		this.setClient_short_name(tnx.getClient_short_name());
		this.setShort_name(tnx.getShort_name());
		this.setAccount_type(tnx.getAccount_type());
		this.setProcessing_date(tnx.getProcessing_date());
		this.setAccount_type_des(tnx.getAccount_type_des());
		this.setAdv_currency(tnx.getAdv_currency());
		this.setAdv_currency_name(tnx.getAdv_currency_name());
		this.setMax_adv_limit(tnx.getMax_adv_limit());
		this.setApproved_debts_sign(tnx.getApproved_debts_sign());
		this.setApproved_debts(tnx.getApproved_debts());
		this.setUnapproved_debts_sign(tnx.getUnapproved_debts_sign());
		this.setUnapproved_debts(tnx.getUnapproved_debts());
		this.setOs_bal_sign(tnx.getOs_bal_sign());
		this.setOs_bal(tnx.getOs_bal());
		this.setDispute_sign(tnx.getDispute_sign());
		this.setDispute(tnx.getDispute());
		this.setIneligible_invoice_sign(tnx.getIneligible_invoice_sign());
		this.setIneligible_invoice(tnx.getIneligible_invoice());
		this.setReserve_ratio(tnx.getReserve_ratio());
		this.setReserve_sign(tnx.getReserve_sign());
		this.setReserve(tnx.getReserve());
		this.setAvail_before_fiu_bal_sign(tnx.getAvail_before_fiu_bal_sign());
		this.setAvail_before_fiu_bal(tnx.getAvail_before_fiu_bal());
		this.setFiu_bal_sign(tnx.getFiu_bal_sign());
		this.setFiu_bal(tnx.getFiu_bal());
		this.setAddl_reserves_sign(tnx.getAddl_reserves_sign());
		this.setAddl_reserves(tnx.getAddl_reserves());
		this.setPrev_requested_sign(tnx.getPrev_requested_sign());
		this.setPrev_requested(tnx.getPrev_requested());
		this.setAmt_before_on_acc_payment_sign(tnx.getAmt_before_on_acc_payment_sign());
		this.setAmt_before_on_acc_payment(tnx.getAmt_before_on_acc_payment());
		this.setOver_payment_sign(tnx.getOver_payment_sign());
		this.setOver_payment(tnx.getOver_payment());
		this.setOn_acc_payment_sign(tnx.getOn_acc_payment_sign());
		this.setOn_acc_payment(tnx.getOn_acc_payment());
		this.setAmt_avail_for_adv_payment_sign(tnx.getAmt_avail_for_adv_payment_sign());
		this.setAmt_avail_for_adv_payment(tnx.getAmt_avail_for_adv_payment());
		this.setTotal_adv_plus_request_sign(tnx.getTotal_adv_plus_request_sign());
		this.setTotal_adv_plus_request(tnx.getTotal_adv_plus_request());
		this.setClient_mal(tnx.getClient_mal());
		this.setOver_client_mal_sign(tnx.getOver_client_mal_sign());
		this.setOver_client_mal(tnx.getOver_client_mal());
		this.setOver_credit_limit_sign(tnx.getOver_credit_limit_sign());
		this.setOver_credit_limit(tnx.getOver_credit_limit());
		this.setCustomer_actual_omal_sign(tnx.getCustomer_actual_omal_sign());
		this.setCustomer_actual_omal(tnx.getCustomer_actual_omal());
		this.setCustomer_theoretical_omal_sign(tnx.getCustomer_theoretical_omal_sign());
		this.setCustomer_theoretical_omal(tnx.getCustomer_theoretical_omal());
		this.setEligible_initial_debt_sign(tnx.getEligible_initial_debt_sign());
		this.setEligible_initial_debt(tnx.getEligible_initial_debt());
		this.setChq_pending_clearance_amt(tnx.getChq_pending_clearance_amt());
	}
	
	public StringField getAccount_type() {
		return account_type;
	}

	public StringField getAccount_type_des() {
		return account_type_des;
	}

	/**
	 * brch_code is not declared in this class, so this reads the inherited field; the XML
	 * constructor never copies it from the parsed record.
	 */
	public StringField getBrch_code() {
		return brch_code;
	}

	public StringField getClient_code() {
		return client_code;
	}

	public DateField getProcessing_date() {
		return processing_date;
	}


	public void setProcessing_date(DateField processing_date) {
		this.processing_date = processing_date;
	}

	/**
	 * Returns the inherited company_id. The holder's process calls isNull on it before saving and
	 * stops the whole run at the first record where that is true.
	 */
	@Override
	public IdField getCompany_id()
	{
		return company_id;
	}

	/**
	 * The table name is fixed and the same for every instance.
	 */
	public String getDatabaseTableName()
	{
	    return "GTP_FA_CLIENT_AVAILABILITY";
	}

	/**
	 * Returns null: this type exposes no single id key, and setKey below ignores its argument. The
	 * key field names come from getKeys instead.
	 */
	public IdField getKey()
	{
		return null;
	}
	
	public void setKey(IdField referenceId)
	{
		
	}
	public StringField getMain_bank_abbv_name() {
		return main_bank_abbv_name;
	}

	/**
	 * Like every setter in this class, stores the given field object itself, so the caller and
	 * this record share it afterwards; a null argument is stored as is and later returned by the
	 * getter.
	 */
	public void setMain_bank_abbv_name(StringField main_bank_abbv_name) {
		this.main_bank_abbv_name = main_bank_abbv_name;
	}

	/**
	 * entity is inherited as well; the XML constructor does not copy it.
	 */
	public StringField getEntity() {
		return entity;
	}
	

	/**
	 * Builds a new list on each call, so changes a caller makes to it do not reach later calls.
	 * The single entry, account_type, matches the name of the field of that name.
	 */
	@Override
	public List getKeys() {
	       List arrayOfKeys = new ArrayList();
	        arrayOfKeys.add("account_type");
	        return arrayOfKeys;
	  }

	/**
	 * Always true, whatever the fields hold.
	 */
	public boolean isEmpty()
	{
		return true;
	}
	
	/**
	 * Always true; no field is checked.
	 */
	public boolean isValid()
	{
		return true;
	}

	public void setAccount_type(StringField account_type) {
		this.account_type = account_type;
	}

	public void setAccount_type_des(StringField account_type_des) {
		this.account_type_des = account_type_des;
	}

	public void setBrch_code(StringField brch_code) {
		this.brch_code = brch_code;
	}

	public void setClient_code(StringField client_code) {
		this.client_code = client_code;
	}

	/**
	 * The holder's process rejects a record whose company_id reports isNull, so a real id has to
	 * be set here before that run.
	 */
	public void setCompany_id(IdField company_id) {
		this.company_id = company_id;
	}

	public void setEntity(StringField entity) {
		this.entity = entity;
	}

	/**
	 * This is the currency field that every amount field refers to by the name "adv_currency".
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

	public AmountField getMax_adv_limit() {
		return max_adv_limit;
	}

	public void setMax_adv_limit(AmountField max_adv_limit) {
		this.max_adv_limit = max_adv_limit;
	}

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

	public void setAddl_reserves(AmountField addl_reserves) {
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
	 * Replaces the currency field object; the amount fields were given only the name
	 * "adv_currency", not this object.
	 */
	public void setAdv_currency(StringField adv_currency) {
		this.adv_currency = adv_currency;
	}

	/**
	 * Wraps whatever the superclass serialises for the given language in one client_avail_info
	 * element; for example, if super.toXML returned <a/>, the result would be
	 * <client_avail_info><a/></client_avail_info>.
	 */
	@Override
	public String toXML(String language)
	{
		StringBuilder xmlString = new StringBuilder();
        xmlString.append("<client_avail_info>");
        xmlString.append(super.toXML(language));        
        xmlString.append("</client_avail_info>");
		return xmlString.toString();
	}
}
