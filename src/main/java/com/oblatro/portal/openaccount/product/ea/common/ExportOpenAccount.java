/*
 * Holds one export open account transaction as a set of typed field objects. It extends
 * BaseLineFSCM with the open account fields declared here and tags the record with product code
 * EA. A record starts empty or is filled from a MasterExportOpenAccount through completeWith. When
 * a new transaction is started from an existing one, defaultValues blanks some inherited
 * references and dates. The parties map onto message roles: seller fields form the sender and
 * customer, buyer fields form the receiver and counterparty, and getSender, getReceiver, setSender
 * and setReceiver copy values between those fields and Correspondent objects. toExportedXML writes
 * inherited and local fields in one fixed order as a single concatenated string.
 */
package com.oblatro.portal.openaccount.product.ea.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFSCM;
import com.oblatro.portal.product.common.Correspondent;

import org.apache.turbine.util.RunData;

/**
 * Export open account transaction record.
 */
public class ExportOpenAccount extends BaseLineFSCM {

	// OA
	public CodeField provisional_status = new CodeField("N034");
	/**
	 * Like provisional_status above, this and every other CodeField in the class is built with the
	 * same argument "N034", so they all share one CodeField setup; a field swapped in through a
	 * setter keeps whatever argument it was built with.
	 */
	public CodeField tma_used_status = new CodeField("N034");
	/**
	 * defaultValues nulls exp_date when a transaction is created from an existing one, and
	 * toExportedXML writes it right after tma_used_status.
	 */
	public DateField exp_date = new DateField();
	/**
	 * The StringField constructor argument is 35 for most ids, names and places here, 11 for the
	 * two submitting bank BIC fields, 20 for tma_version_no and 1000 for error_msg.
	 */
	public StringField expiry_place = new StringField(35);
	public CodeField bpo_used_status = new CodeField("N034");
	/**
	 * Each AmountField in this class is built with the string "total_net_cur_code", the same name
	 * as the inherited field read through getTotal_net_cur_code. All of these amounts are
	 * therefore tied to that one name, not to a currency field of their own.
	 */
	public AmountField outstanding_total_net_amt = new AmountField(
	                "total_net_cur_code");
	public AmountField pending_total_amt = new AmountField("total_net_cur_code");
	public AmountField pending_total_net_amt = new AmountField(
	                "total_net_cur_code");
	public CodeField event_in_progress_flag = new CodeField("N034");
	/**
	 * Two getter names reach pymnt_due_date, getPayment_due_date and getPymnt_due_date, and two
	 * matching setters write it. All four act on this one field, and toExportedXML reads it
	 * through getPayment_due_date.
	 */
	public DateField pymnt_due_date = new DateField();
	public DateField invoice_iss_date = new DateField();
	public StringField invoice_number = new StringField(35);
	public AmountField intent_to_pay_amt = new AmountField("total_net_cur_code");
	/**
	 * getExpected_payment_date and getExpected_Payment_date both return this field, and both
	 * matching setters replace it.
	 */
	public DateField expected_payment_date = new DateField();
	public AmountField original_net_amt = new AmountField("total_net_cur_code");
	public AmountField original_amt = new AmountField("total_net_cur_code");
	public CodeField intent_to_pay_received_status = new CodeField("N034");
	/**
	 * getReq_finance_cur_code and getRequest_finance_cur_code both return this field, and
	 * setReq_finance_cur_code and setRequest_finance_cur_code both replace it.
	 */
	public CurrencyField request_finance_cur_code = new CurrencyField();

	public StringField tma_version_no = new StringField(20);

	/**
	 * The buyer and seller proprietary ids and their types are exported near the end of
	 * toExportedXML.
	 */
	public StringField buyer_proprietary_id = new StringField(35);
	public StringField buyer_proprietary_id_type = new StringField(35);
	public StringField seller_proprietary_id = new StringField(35);
	public StringField seller_proprietary_id_type = new StringField(35);
	public StringField buyer_submitting_bank_bic = new StringField(11);
	public StringField seller_submitting_bank_bic = new StringField(11);
	/**
	 * The bill_to, ship_to and consgn_to proprietary id fields have getters and setters, but
	 * toExportedXML does not append them, so their values never appear in the exported string.
	 */
	public StringField bill_to_prtry_id = new StringField(35);
	public StringField bill_to_prtry_idTp = new StringField(35);
	public StringField ship_to_prtry_id = new StringField(35);
	public StringField ship_to_prtry_idTp = new StringField(35);
	public StringField consgn_to_prtry_id = new StringField(35);
	public StringField consgn_to_prtry_idTp = new StringField(35);
	/**
	 * toExportedXML does not append error_msg, and it does not append provisional_status either.
	 */
	public StringField error_msg = new StringField(1000);
	/**
	 * resubmission_count is the only IntegerField declared here, and toExportedXML writes it among
	 * the final fields.
	 */
	public IntegerField resubmission_count = new IntegerField();
	public CodeField forced_match = new CodeField("N034");
	public CodeField final_submission_flag = new CodeField("N034");
	public CodeField intent_to_pay_flag = new CodeField("N034");
	public AmountField paid_total_net_amt = new AmountField("total_net_cur_code");

	/**
	 * Constructor
	 */
	public ExportOpenAccount() {
		super();
		// The EA product code is set after super() has run, so it replaces any product code value
		// left by the base constructor. initAllFields is called only once the code is in place.
		getProduct_code().setValue("EA");
		initAllFields();
	}

	public ExportOpenAccount(MasterExportOpenAccount eoMaster)
	                throws GTPException {
		// Delegating to the no-argument constructor first means EA and initAllFields are applied
		// before completeWith copies data from the master. A null master is allowed and yields the
		// plain EA record. A GTPException from completeWith reaches the caller.
		this();
		if (eoMaster != null) {
			this.completeWith(eoMaster);
		}
	}

	/**
	 * Clears the fields that must not be carried over when a new transaction
	 * is created from an existing one
	 * 
	 * @param data
	 * @param productCode
	 */
	@Override
	public void defaultValues(RunData data, String productCode)
	                throws GTPException {
		// Only tnxtype "01" together with option "EXISTING" clears anything; any other pair, or a
		// missing parameter, leaves the record as it is. For example, tnxtype "01" with option
		// "NEW" clears nothing. Because each literal comes first in equals, a null parameter value
		// gives false instead of a NullPointerException.
		if ("01".equals(data.getParameters().getString("tnxtype"))
		                && "EXISTING".equals(data.getParameters().getString(
		                                "option"))) {
			// Setting each value to null blanks the customer and PO references and the last ship,
			// value, earliest ship, expiry and issue dates, while every other field keeps its
			// value.
			getCust_ref_id().setValue(null);
			getPo_ref_id().setValue(null);
			getLast_ship_date().setValue(null);
			getTnx_val_date().setValue(null);
			getEarliest_ship_date().setValue(null);
			getExp_date().setValue(null);
			getIss_date().setValue(null);
		}
	}

	/**
	 * @return the bill_to_prtry_id
	 */
	public StringField getBill_to_prtry_id() {
		return bill_to_prtry_id;
	}

	/**
	 * @return the bill_to_prtry_idTp
	 */
	public StringField getBill_to_prtry_idTp() {
		return bill_to_prtry_idTp;
	}

	/**
	 * @return the bpo_used_status
	 */
	public CodeField getBpo_used_status() {
		return bpo_used_status;
	}

	/**
	 * @return the buyer_proprietary_id
	 */
	public StringField getBuyer_proprietary_id() {
		return buyer_proprietary_id;
	}

	/**
	 * @return the buyer_proprietary_id_type
	 */
	public StringField getBuyer_proprietary_id_type() {
		return buyer_proprietary_id_type;
	}

	/**
	 * @return the buyer_submitting_bank_bic
	 */
	public StringField getBuyer_submitting_bank_bic() {
		return buyer_submitting_bank_bic;
	}

	/**
	 * @return the consgn_to_prtry_id
	 */
	public StringField getConsgn_to_prtry_id() {
		return consgn_to_prtry_id;
	}

	/**
	 * @return the consgn_to_prtry_idTp
	 */
	public StringField getConsgn_to_prtry_idTp() {
		return consgn_to_prtry_idTp;
	}

	/**
	 * Counterparty field name
	 */
	@Override
	public String getCounterparty_f_abbv_name() {
		// These are field names, not values, so they must match the seller and buyer field names
		// exactly. Here the customer is the seller and the counterparty is the buyer.
		return "buyer_abbv_name";
	}

	/**
	 * Counterparty field name
	 */
	@Override
	public String getCounterparty_f_name() {
		// This is a field name, like the abbreviated counterparty name above. The buyer fields it
		// names are also the ones getReceiver and setReceiver use.
		return "buyer_name";
	}

	/**
	 * Customer field name
	 */
	@Override
	public String getCustomer_f_name() {
		// The seller_name field is the customer side, matching getSender and setSender, which read
		// and write the seller fields.
		return "seller_name";
	}

	/**
	 * Export open account transaction table
	 * 
	 * @return the table name
	 */
	@Override
	public String getDatabaseTableName() {
		// The table name is a fixed literal, returned the same way for every record of this class
		// whatever its other field values.
		return "GTP_PRODUCT_EA_TNX";
	}

	/**
	 * @return the error_msg
	 */
	public StringField getError_msg() {
		return error_msg;
	}

	/**
	 * @return the event_in_progress_flag
	 */
	public CodeField getEvent_in_progress_flag() {
		return event_in_progress_flag;
	}

	/**
	 * @return the exp_date
	 */
	public DateField getExp_date() {
		return exp_date;
	}

	/**
	 * @return the expected_payment_date
	 */
	public DateField getExpected_payment_date() {
		// This getter and getExpected_Payment_date below return the same field object, so either
		// name reads the same value; toExportedXML calls the capitalised one.
		return expected_payment_date;
	}

	/**
	 * @return the expected_payment_date
	 */
	public DateField getExpected_Payment_date() {
		return expected_payment_date;
	}

	/**
	 * @return the expiry_place
	 */
	public StringField getExpiry_place() {
		return expiry_place;
	}

	/**
	 * @return the final_submission_flag
	 */
	public CodeField getFinal_submission_flag() {
		return final_submission_flag;
	}

	/**
	 * @return the forced_match
	 */
	public CodeField getForced_match() {
		return forced_match;
	}

	/**
	 * @return the intent_to_pay_amt
	 */
	public AmountField getIntent_to_pay_amt() {
		return intent_to_pay_amt;
	}

	/**
	 * @return the intent_to_pay_flag
	 */
	public CodeField getIntent_to_pay_flag() {
		return intent_to_pay_flag;
	}

	/**
	 * @return the intent_to_pay_received_status
	 */
	public CodeField getIntent_to_pay_received_status() {
		return intent_to_pay_received_status;
	}

	/**
	 * @return the invoice_iss_date
	 */
	public DateField getInvoice_iss_date() {
		return invoice_iss_date;
	}

	/**
	 * @return the invoice_number
	 */
	public StringField getInvoice_number() {
		return invoice_number;
	}

	/**
	 * @return the original_amt
	 */
	public AmountField getOriginal_amt() {
		return original_amt;
	}

	/**
	 * @return the original_net_amt
	 */
	public AmountField getOriginal_net_amt() {
		return original_net_amt;
	}

	/**
	 * @return the outstanding_total_net_amt
	 */
	public AmountField getOutstanding_total_net_amt() {
		return outstanding_total_net_amt;
	}

	/**
	 * @return the paid_total_net_amt
	 */
	public AmountField getPaid_total_net_amt() {
		return paid_total_net_amt;
	}

	/**
	 * @return the pymnt_due_date
	 */
	public DateField getPayment_due_date() {
		// getPayment_due_date and getPymnt_due_date return the same pymnt_due_date object, so a
		// value set through either is seen through both.
		return pymnt_due_date;
	}

	/**
	 * @return the pending_total_amt
	 */
	public AmountField getPending_total_amt() {
		return pending_total_amt;
	}

	/**
	 * @return the pending_total_net_amt
	 */
	public AmountField getPending_total_net_amt() {
		return pending_total_net_amt;
	}

	/**
	 * @return the provisional_status
	 */
	public CodeField getProvisional_status() {
		return provisional_status;
	}

	/**
	 * @return the pymnt_due_date
	 */
	public DateField getPymnt_due_date() {
		return pymnt_due_date;
	}

	@Override
	public Correspondent getReceiver() {

		// Each call builds a new Correspondent filled from the buyer fields, so setting values on
		// the returned object does not change this record; setReceiver is the path that writes
		// buyer fields. Values are copied here with getValue, while setReceiver reads them back
		// with getStringValue.
		Correspondent receiver = new Correspondent();

		receiver.getAbbv_name().setValue(getBuyer_abbv_name().getValue());
		receiver.getName().setValue(getBuyer_name().getValue());
		// The buyer reference is copied out here, but setReceiver does not write it back, so a
		// round trip through getReceiver and setReceiver leaves buyer_reference unchanged.
		receiver.getReference().setValue(getBuyer_reference().getValue());
		receiver.getBei().setValue(getBuyer_bei().getValue());
		receiver.getStreet_name().setValue(getBuyer_street_name().getValue());
		receiver.getPost_code().setValue(getBuyer_post_code().getValue());
		receiver.getTown_name().setValue(getBuyer_town_name().getValue());
		receiver.getCountry_sub_div().setValue(
		                getBuyer_country_sub_div().getValue());
		receiver.getCountry().setValue(getBuyer_country().getValue());

		return receiver;

	}

	/**
	 * @return the request_finance_cur_code
	 */
	public CurrencyField getReq_finance_cur_code() {
		// This getter and getRequest_finance_cur_code below share one field; toExportedXML reads
		// it through this shorter name.
		return request_finance_cur_code;
	}

	/**
	 * @return the request_finance_cur_code
	 */
	public CurrencyField getRequest_finance_cur_code() {
		return request_finance_cur_code;
	}

	/**
	 * @return the resubmission_count
	 */
	public IntegerField getResubmission_count() {
		return resubmission_count;
	}

	/**
	 * @return the seller_proprietary_id
	 */
	public StringField getSeller_proprietary_id() {
		return seller_proprietary_id;
	}

	/**
	 * @return the seller_proprietary_id_type
	 */
	public StringField getSeller_proprietary_id_type() {
		return seller_proprietary_id_type;
	}

	/**
	 * @return the seller_submitting_bank_bic
	 */
	public StringField getSeller_submitting_bank_bic() {
		return seller_submitting_bank_bic;
	}

	@Override
	public Correspondent getSender() {

		// This mirrors getReceiver using the seller fields: it returns a new Correspondent on
		// every call, so edits to that object stay out of this record.
		Correspondent sender = new Correspondent();

		sender.getAbbv_name().setValue(getSeller_abbv_name().getValue());
		sender.getName().setValue(getSeller_name().getValue());
		// The seller reference goes into the Correspondent here, but setSender does not write it
		// back.
		sender.getReference().setValue(getSeller_reference().getValue());
		sender.getBei().setValue(getSeller_bei().getValue());
		sender.getStreet_name().setValue(getSeller_street_name().getValue());
		sender.getPost_code().setValue(getSeller_post_code().getValue());
		sender.getTown_name().setValue(getSeller_town_name().getValue());
		sender.getCountry_sub_div().setValue(
		                getSeller_country_sub_div().getValue());
		sender.getCountry().setValue(getSeller_country().getValue());

		return sender;

	}

	/**
	 * The sender reference is the seller reference
	 */
	@Override
	public StringField getSenderReference() {
		// This hands back whatever getSeller_reference returns, the same source getSender copies
		// its reference from, so sender reference and seller reference cannot diverge.
		return getSeller_reference();
	}

	/**
	 * @return the ship_to_prtry_id
	 */
	public StringField getShip_to_prtry_id() {
		return ship_to_prtry_id;
	}

	/**
	 * @return the ship_to_prtry_idTp
	 */
	public StringField getShip_to_prtry_idTp() {
		return ship_to_prtry_idTp;
	}

	/**
	 * @return the tma_used_status
	 */
	public CodeField getTma_used_status() {
		return tma_used_status;
	}

	/**
	 * @return the tma_version_no
	 */
	public StringField getTma_version_no() {
		return tma_version_no;
	}

	/**
	 * @param bill_to_prtry_id
	 *            the bill_to_prtry_id to set
	 */
	public void setBill_to_prtry_id(StringField bill_to_prtry_id) {
		// Each setter in this class stores the given field object in place of the current one
		// instead of setting a value on it. A caller still holding the old object from a getter no
		// longer sees the record's field, and the argument is stored as given.
		this.bill_to_prtry_id = bill_to_prtry_id;
	}

	/**
	 * @param bill_to_prtry_idTp
	 *            the bill_to_prtry_idTp to set
	 */
	public void setBill_to_prtry_idTp(StringField bill_to_prtry_idTp) {
		this.bill_to_prtry_idTp = bill_to_prtry_idTp;
	}

	/**
	 * @param bpo_used_status
	 *            the bpo_used_status to set
	 */
	public void setBpo_used_status(CodeField bpo_used_status) {
		this.bpo_used_status = bpo_used_status;
	}

	/**
	 * @param buyer_proprietary_id
	 *            the buyer_proprietary_id to set
	 */
	public void setBuyer_proprietary_id(StringField buyer_proprietary_id) {
		this.buyer_proprietary_id = buyer_proprietary_id;
	}

	/**
	 * @param buyer_proprietary_id_type
	 *            the buyer_proprietary_id_type to set
	 */
	public void setBuyer_proprietary_id_type(
	                StringField buyer_proprietary_id_type) {
		this.buyer_proprietary_id_type = buyer_proprietary_id_type;
	}

	/**
	 * @param buyer_submitting_bank_bic
	 *            the buyer_submitting_bank_bic to set
	 */
	public void setBuyer_submitting_bank_bic(
	                StringField buyer_submitting_bank_bic) {
		this.buyer_submitting_bank_bic = buyer_submitting_bank_bic;
	}

	/**
	 * @param consgn_to_prtry_id
	 *            the consgn_to_prtry_id to set
	 */
	public void setConsgn_to_prtry_id(StringField consgn_to_prtry_id) {
		this.consgn_to_prtry_id = consgn_to_prtry_id;
	}

	/**
	 * @param consgn_to_prtry_idTp
	 *            the consgn_to_prtry_idTp to set
	 */
	public void setConsgn_to_prtry_idTp(StringField consgn_to_prtry_idTp) {
		this.consgn_to_prtry_idTp = consgn_to_prtry_idTp;
	}

	/**
	 * @param error_msg
	 *            the error_msg to set
	 */
	public void setError_msg(StringField error_msg) {
		this.error_msg = error_msg;
	}

	/**
	 * @param event_in_progress_flag
	 *            the event_in_progress_flag to set
	 */
	public void setEvent_in_progress_flag(CodeField event_in_progress_flag) {
		this.event_in_progress_flag = event_in_progress_flag;
	}

	/**
	 * @param exp_date
	 *            the exp_date to set
	 */
	public void setExp_date(DateField exp_date) {
		// Both defaultValues and toExportedXML call methods on exp_date, so a null passed here
		// makes either throw a NullPointerException when it reaches this field.
		this.exp_date = exp_date;
	}

	/**
	 * @param expected_payment_date
	 *            the expected_payment_date to set
	 */
	public void setExpected_payment_date(DateField expected_payment_date) {
		this.expected_payment_date = expected_payment_date;
	}

	/**
	 * @param expected_payment_date
	 *            the expected_payment_date to set
	 */
	public void setExpected_Payment_date(DateField expected_payment_date) {
		// This stores into the same field as setExpected_payment_date, so whichever of the two
		// runs last decides the object in use.
		this.expected_payment_date = expected_payment_date;
	}

	/**
	 * @param expiry_place
	 *            the expiry_place to set
	 */
	public void setExpiry_place(StringField expiry_place) {
		this.expiry_place = expiry_place;
	}

	/**
	 * @param final_submission_flag
	 *            the final_submission_flag to set
	 */
	public void setFinal_submission_flag(CodeField final_submission_flag) {
		this.final_submission_flag = final_submission_flag;
	}

	/**
	 * @param forced_match
	 *            the forced_match to set
	 */
	public void setForced_match(CodeField forced_match) {
		this.forced_match = forced_match;
	}

	/**
	 * @param intent_to_pay_amt
	 *            the intent_to_pay_amt to set
	 */
	public void setIntent_to_pay_amt(AmountField intent_to_pay_amt) {
		this.intent_to_pay_amt = intent_to_pay_amt;
	}

	/**
	 * @param intent_to_pay_flag
	 *            the intent_to_pay_flag to set
	 */
	public void setIntent_to_pay_flag(CodeField intent_to_pay_flag) {
		this.intent_to_pay_flag = intent_to_pay_flag;
	}

	/**
	 * @param intent_to_pay_received_status
	 *            the intent_to_pay_received_status to set
	 */
	public void setIntent_to_pay_received_status(
	                CodeField intent_to_pay_received_status) {
		this.intent_to_pay_received_status = intent_to_pay_received_status;
	}

	/**
	 * @param invoice_iss_date
	 *            the invoice_iss_date to set
	 */
	public void setInvoice_iss_date(DateField invoice_iss_date) {
		this.invoice_iss_date = invoice_iss_date;
	}

	/**
	 * @param invoice_number
	 *            the invoice_number to set
	 */
	public void setInvoice_number(StringField invoice_number) {
		this.invoice_number = invoice_number;
	}

	/**
	 * @param original_amt
	 *            the original_amt to set
	 */
	public void setOriginal_amt(AmountField original_amt) {
		this.original_amt = original_amt;
	}

	/**
	 * @param original_net_amt
	 *            the original_net_amt to set
	 */
	public void setOriginal_net_amt(AmountField original_net_amt) {
		this.original_net_amt = original_net_amt;
	}

	/**
	 * @param outstanding_total_net_amt
	 *            the outstanding_total_net_amt to set
	 */
	public void setOutstanding_total_net_amt(
	                AmountField outstanding_total_net_amt) {
		this.outstanding_total_net_amt = outstanding_total_net_amt;
	}

	/**
	 * @param paid_total_net_amt
	 *            the paid_total_net_amt to set
	 */
	public void setPaid_total_net_amt(AmountField paid_total_net_amt) {
		this.paid_total_net_amt = paid_total_net_amt;
	}

	/**
	 * @param pymnt_due_date
	 *            the pymnt_due_date to set
	 */
	public void setPayment_due_date(DateField pymnt_due_date) {
		this.pymnt_due_date = pymnt_due_date;
	}

	/**
	 * @param pending_total_amt
	 *            the pending_total_amt to set
	 */
	public void setPending_total_amt(AmountField pending_total_amt) {
		this.pending_total_amt = pending_total_amt;
	}

	/**
	 * @param pending_total_net_amt
	 *            the pending_total_net_amt to set
	 */
	public void setPending_total_net_amt(AmountField pending_total_net_amt) {
		this.pending_total_net_amt = pending_total_net_amt;
	}

	/**
	 * @param provisional_status
	 *            the provisional_status to set
	 */
	public void setProvisional_status(CodeField provisional_status) {
		this.provisional_status = provisional_status;
	}

	/**
	 * @param pymnt_due_date
	 *            the pymnt_due_date to set
	 */
	public void setPymnt_due_date(DateField pymnt_due_date) {
		// This and setPayment_due_date both replace pymnt_due_date, so the later call wins.
		this.pymnt_due_date = pymnt_due_date;
	}

	@Override
	public void setReceiver(Correspondent receiver) {

		// The receiver and each field read from it must be non-null, because every line calls a
		// method on them. Values arrive as strings from getStringValue. buyer_reference and
		// buyer_bank_bic are not set here.
		getBuyer_abbv_name().setValue(receiver.getAbbv_name().getStringValue());
		getBuyer_name().setValue(receiver.getName().getStringValue());
		getBuyer_country().setValue(receiver.getCountry().getStringValue());
		getBuyer_bei().setValue(receiver.getBei().getStringValue());
		getBuyer_street_name().setValue(
		                receiver.getStreet_name().getStringValue());
		getBuyer_post_code().setValue(
		                receiver.getPost_code().getStringValue());
		getBuyer_town_name().setValue(
		                receiver.getTown_name().getStringValue());
		getBuyer_country_sub_div().setValue(
		                receiver.getCountry_sub_div().getStringValue());
		getBuyer_country()
		                .setValue(receiver.getCountry().getStringValue());

	}

	/**
	 * @param request_finance_cur_code
	 *            the request_finance_cur_code to set
	 */
	public void setReq_finance_cur_code(CurrencyField request_finance_cur_code) {
		this.request_finance_cur_code = request_finance_cur_code;
	}

	/**
	 * @param request_finance_cur_code
	 *            the request_finance_cur_code to set
	 */
	public void setRequest_finance_cur_code(
	                CurrencyField request_finance_cur_code) {
		// This replaces the same field as setReq_finance_cur_code, so the later call decides the
		// field that toExportedXML reads.
		this.request_finance_cur_code = request_finance_cur_code;
	}

	/**
	 * @param resubmission_count
	 *            the resubmission_count to set
	 */
	public void setResubmission_count(IntegerField resubmission_count) {
		this.resubmission_count = resubmission_count;
	}

	/**
	 * @param seller_proprietary_id
	 *            the seller_proprietary_id to set
	 */
	public void setSeller_proprietary_id(StringField seller_proprietary_id) {
		this.seller_proprietary_id = seller_proprietary_id;
	}

	/**
	 * @param seller_proprietary_id_type
	 *            the seller_proprietary_id_type to set
	 */
	public void setSeller_proprietary_id_type(
	                StringField seller_proprietary_id_type) {
		this.seller_proprietary_id_type = seller_proprietary_id_type;
	}

	/**
	 * @param seller_submitting_bank_bic
	 *            the seller_submitting_bank_bic to set
	 */
	public void setSeller_submitting_bank_bic(
	                StringField seller_submitting_bank_bic) {
		this.seller_submitting_bank_bic = seller_submitting_bank_bic;
	}

	@Override
	public void setSender(Correspondent sender) {

		// This copies the sender into the seller fields with the same rules as setReceiver: the
		// sender and its fields must be non-null, and seller_reference is not written.
		getSeller_abbv_name().setValue(sender.getAbbv_name().getStringValue());
		getSeller_name().setValue(sender.getName().getStringValue());
		getSeller_country().setValue(sender.getCountry().getStringValue());
		getSeller_bei().setValue(sender.getBei().getStringValue());
		getSeller_street_name().setValue(sender.getStreet_name().getStringValue());
		getSeller_post_code().setValue(sender.getPost_code().getStringValue());
		getSeller_town_name().setValue(sender.getTown_name().getStringValue());
		getSeller_country_sub_div().setValue(
		                sender.getCountry_sub_div().getStringValue());
		getSeller_country().setValue(sender.getCountry().getStringValue());

	}

	/**
	 * @param ship_to_prtry_id
	 *            the ship_to_prtry_id to set
	 */
	public void setShip_to_prtry_id(StringField ship_to_prtry_id) {
		this.ship_to_prtry_id = ship_to_prtry_id;
	}

	/**
	 * @param ship_to_prtry_idTp
	 *            the ship_to_prtry_idTp to set
	 */
	public void setShip_to_prtry_idTp(StringField ship_to_prtry_idTp) {
		this.ship_to_prtry_idTp = ship_to_prtry_idTp;
	}

	/**
	 * @param tma_used_status
	 *            the tma_used_status to set
	 */
	public void setTma_used_status(CodeField tma_used_status) {
		this.tma_used_status = tma_used_status;
	}

	/**
	 * @param tma_version_no
	 *            the tma_version_no to set
	 */
	public void setTma_version_no(StringField tma_version_no) {
		this.tma_version_no = tma_version_no;
	}

	// ================================================
	// Other methods
	// ================================================
	/**
	 * Prints the complete XML representation of the record
	 */
	@Override
	public String toExportedXML() {
		// Each field's own toExportedXML output is appended in the order below and the
		// concatenation is returned. No enclosing element is added in this method, so the order of
		// appends is exactly the order of fragments in the result.
		StringBuilder xmlString = new StringBuilder();

		xmlString.append(getBrch_code().toExportedXML());
		xmlString.append(getRef_id().toExportedXML());
		xmlString.append(getTemplate_id().toExportedXML());
		xmlString.append(getIssuer_ref_id().toExportedXML());
		xmlString.append(getBo_ref_id().toExportedXML());
		xmlString.append(getBo_tnx_id().toExportedXML());
		xmlString.append(getCust_ref_id().toExportedXML());
		xmlString.append(getGroup_id().toExportedXML());
		xmlString.append(getTnx_id().toExportedXML());
		xmlString.append(getCompany_id().toExportedXML());
		xmlString.append(getCompany_name().toExportedXML());
		xmlString.append(getTnx_type_code().toExportedXML());
		xmlString.append(getSub_tnx_type_code().toExportedXML());
		xmlString.append(getProd_stat_code().toExportedXML());
		xmlString.append(getTnx_stat_code().toExportedXML());
		xmlString.append(getSub_tnx_stat_code().toExportedXML());
		xmlString.append(getProduct_code().toExportedXML());
		xmlString.append(getSub_product_code().toExportedXML());
		xmlString.append(getInp_user_id().toExportedXML());
		xmlString.append(getInp_dttm().toExportedXML());
		xmlString.append(getBo_inp_user_id().toExportedXML());
		xmlString.append(getBo_inp_dttm().toExportedXML());
		xmlString.append(getTnx_val_date().toExportedXML());
		xmlString.append(getAppl_date().toExportedXML());
		xmlString.append(getIss_date().toExportedXML());
		xmlString.append(getDue_date().toExportedXML());
		xmlString.append(getAmd_date().toExportedXML());
		xmlString.append(getAmd_no().toExportedXML());
		xmlString.append(getTnx_cur_code().toExportedXML());
		xmlString.append(getTnx_amt().toExportedXML());
		xmlString.append(getAction_req_code().toExportedXML());

		// The party blocks follow the entity in this order: buyer, seller, bill to, ship to,
		// consignee and consignor. Each gives names, BEI, address and country, and only buyer and
		// seller also carry a bank BIC and a reference.
		xmlString.append(getEntity().toExportedXML());
		xmlString.append(getBuyer_abbv_name().toExportedXML());
		xmlString.append(getBuyer_name().toExportedXML());
		xmlString.append(getBuyer_bei().toExportedXML());
		xmlString.append(getBuyer_bank_bic().toExportedXML());
		xmlString.append(getBuyer_street_name().toExportedXML());
		xmlString.append(getBuyer_post_code().toExportedXML());
		xmlString.append(getBuyer_town_name().toExportedXML());
		xmlString.append(getBuyer_country_sub_div().toExportedXML());
		xmlString.append(getBuyer_country().toExportedXML());
		xmlString.append(getBuyer_reference().toExportedXML());
		xmlString.append(getSeller_abbv_name().toExportedXML());
		xmlString.append(getSeller_name().toExportedXML());
		xmlString.append(getSeller_bei().toExportedXML());
		xmlString.append(getSeller_bank_bic().toExportedXML());
		xmlString.append(getSeller_street_name().toExportedXML());
		xmlString.append(getSeller_post_code().toExportedXML());
		xmlString.append(getSeller_town_name().toExportedXML());
		xmlString.append(getSeller_country_sub_div().toExportedXML());
		xmlString.append(getSeller_country().toExportedXML());
		xmlString.append(getSeller_reference().toExportedXML());
		xmlString.append(getBill_to_abbv_name().toExportedXML());
		xmlString.append(getBill_to_name().toExportedXML());
		xmlString.append(getBill_to_bei().toExportedXML());
		xmlString.append(getBill_to_street_name().toExportedXML());
		xmlString.append(getBill_to_post_code().toExportedXML());
		xmlString.append(getBill_to_town_name().toExportedXML());
		xmlString.append(getBill_to_country_sub_div().toExportedXML());
		xmlString.append(getBill_to_country().toExportedXML());
		xmlString.append(getShip_to_abbv_name().toExportedXML());
		xmlString.append(getShip_to_name().toExportedXML());
		xmlString.append(getShip_to_bei().toExportedXML());
		xmlString.append(getShip_to_street_name().toExportedXML());
		xmlString.append(getShip_to_post_code().toExportedXML());
		xmlString.append(getShip_to_town_name().toExportedXML());
		xmlString.append(getShip_to_country_sub_div().toExportedXML());
		xmlString.append(getShip_to_country().toExportedXML());
		xmlString.append(getConsgn_abbv_name().toExportedXML());
		xmlString.append(getConsgn_name().toExportedXML());
		xmlString.append(getConsgn_bei().toExportedXML());
		xmlString.append(getConsgn_street_name().toExportedXML());
		xmlString.append(getConsgn_post_code().toExportedXML());
		xmlString.append(getConsgn_town_name().toExportedXML());
		xmlString.append(getConsgn_country_sub_div().toExportedXML());
		xmlString.append(getConsgn_country().toExportedXML());
		xmlString.append(getConsgnor_abbv_name().toExportedXML());
		xmlString.append(getConsgnor_name().toExportedXML());
		xmlString.append(getConsgnor_bei().toExportedXML());
		xmlString.append(getConsgnor_street_name().toExportedXML());
		xmlString.append(getConsgnor_post_code().toExportedXML());
		xmlString.append(getConsgnor_town_name().toExportedXML());
		xmlString.append(getConsgnor_country_sub_div().toExportedXML());
		xmlString.append(getConsgnor_country().toExportedXML());
		xmlString.append(getGoods_desc().toExportedXML());
		xmlString.append(getPart_ship().toExportedXML());
		xmlString.append(getTran_ship().toExportedXML());
		xmlString.append(getLast_ship_date().toExportedXML());
		xmlString.append(getNb_mismatch().toExportedXML());
		xmlString.append(getFull_match().toExportedXML());
		// Totals go out as amount then currency code for total, net total, order and accepted
		// values. The liability total amount is separated from its currency code by the original,
		// paid, outstanding and intent to pay amounts appended in between.
		xmlString.append(getTotal_amt().toExportedXML());
		xmlString.append(getTotal_cur_code().toExportedXML());
		xmlString.append(getTotal_net_amt().toExportedXML());
		xmlString.append(getTotal_net_cur_code().toExportedXML());
		xmlString.append(getOrder_total_amt().toExportedXML());
		xmlString.append(getOrder_total_cur_code().toExportedXML());
		xmlString.append(getOrder_total_net_amt().toExportedXML());
		xmlString.append(getOrder_total_net_cur_code().toExportedXML());
		xmlString.append(getAccpt_total_amt().toExportedXML());
		xmlString.append(getAccpt_total_cur_code().toExportedXML());
		xmlString.append(getAccpt_total_net_amt().toExportedXML());
		xmlString.append(getAccpt_total_net_cur_code().toExportedXML());
		xmlString.append(getLiab_total_amt().toExportedXML());

		xmlString.append(getOriginal_amt().toExportedXML());
		xmlString.append(getOriginal_net_amt().toExportedXML());
		xmlString.append(getPaid_total_net_amt().toExportedXML());

		xmlString.append(getOutstanding_total_amt().toExportedXML());

		xmlString.append(getIntent_to_pay_amt().toExportedXML());

		xmlString.append(getLiab_total_cur_code().toExportedXML());
		xmlString.append(getLiab_total_net_amt().toExportedXML());
		xmlString.append(getLiab_total_net_cur_code().toExportedXML());
		// The due date and expected payment date are read through getPayment_due_date and
		// getExpected_Payment_date. The other getter names lead to the same objects, so using them
		// would produce the same output.
		xmlString.append(getPayment_due_date().toExportedXML());
		xmlString.append(getExpected_Payment_date().toExportedXML());
		xmlString.append(getFin_inst_bic().toExportedXML());
		xmlString.append(getFin_inst_name().toExportedXML());
		xmlString.append(getFin_inst_street_name().toExportedXML());
		xmlString.append(getFin_inst_post_code().toExportedXML());
		xmlString.append(getFin_inst_town_name().toExportedXML());
		xmlString.append(getFin_inst_country_sub_div().toExportedXML());
		xmlString.append(getFin_inst_country().toExportedXML());
		xmlString.append(getSeller_account_name().toExportedXML());
		xmlString.append(getSeller_account_iban().toExportedXML());
		xmlString.append(getSeller_account_bban().toExportedXML());
		xmlString.append(getSeller_account_upic().toExportedXML());
		xmlString.append(getSeller_account_id().toExportedXML());
		xmlString.append(getLast_match_date().toExportedXML());

		xmlString.append(getReqrd_commercial_dataset().toExportedXML());
		xmlString.append(getReqrd_transport_dataset().toExportedXML());
		xmlString.append(getSubmitr_bic().toExportedXML());
		xmlString.append(getData_set_id().toExportedXML());
		xmlString.append(getFreight_charges_type().toExportedXML());
		xmlString.append(getPayment_terms_type().toExportedXML());
		xmlString.append(getVersion().toExportedXML());

		xmlString.append(getBuyer_bank_type_code().toExportedXML());
		xmlString.append(getSeller_bank_type_code().toExportedXML());
		xmlString.append(getIssuer_type_code().toExportedXML());

		xmlString.append(getFinal_presentation().toExportedXML());
		xmlString.append(getSubmission_type().toExportedXML());
		xmlString.append(getTid().toExportedXML());

		xmlString.append(getFscm_programme_code().toExportedXML());
		xmlString.append(getEligibility_flag().toExportedXML());
		xmlString.append(getInv_eligible_amt().toExportedXML());
		xmlString.append(getInv_eligible_cur_code().toExportedXML());
		xmlString.append(getInv_eligible_pct().toExportedXML());
		xmlString.append(getFinance_amt().toExportedXML());
		xmlString.append(getFinance_cur_code().toExportedXML());
		// The requested finance currency comes from getReq_finance_cur_code, the same field that
		// getRequest_finance_cur_code returns.
		xmlString.append(getReq_finance_cur_code().toExportedXML());
		xmlString.append(getFinance_offer_flag().toExportedXML());

		// po_ref_id and exp_date are among the fields defaultValues nulls, so a record started
		// from an existing one exports them with null values unless they are set again.
		xmlString.append(getPo_ref_id().toExportedXML());
		xmlString.append(getPo_issue_date().toExportedXML());
		xmlString.append(getTma_used_status().toExportedXML());
		xmlString.append(getExp_date().toExportedXML());
		xmlString.append(getExpiry_place().toExportedXML());
		xmlString.append(getBpo_used_status().toExportedXML());
		xmlString.append(getIntent_to_pay_received_status().toExportedXML());

		xmlString.append(getPending_total_amt().toExportedXML());
		xmlString.append(getPending_total_net_amt().toExportedXML());
		xmlString.append(getOutstanding_total_net_amt().toExportedXML());
		xmlString.append(getEvent_in_progress_flag().toExportedXML());
		xmlString.append(getInvoice_iss_date().toExportedXML());
		xmlString.append(getInvoice_number().toExportedXML());

		xmlString.append(getSeller_account_type_code().toExportedXML());
		xmlString.append(getSeller_account_type_prop().toExportedXML());

		// earliest_ship_date is also nulled by defaultValues for a transaction created from an
		// existing one.
		xmlString.append(getEarliest_ship_date().toExportedXML());
		xmlString.append(getTma_version_no().toExportedXML());
		xmlString.append(getSeller_account_cur_code().toExportedXML());

		// The proprietary ids, submitting bank BICs, resubmission count and the match and
		// submission flags are appended last, in the order written.
		xmlString.append(getBuyer_proprietary_id().toExportedXML());
		xmlString.append(getBuyer_proprietary_id_type().toExportedXML());

		xmlString.append(getIntent_to_pay_flag().toExportedXML());
		xmlString.append(getSeller_proprietary_id().toExportedXML());
		xmlString.append(getSeller_proprietary_id_type().toExportedXML());
		xmlString.append(getBuyer_submitting_bank_bic().toExportedXML());
		xmlString.append(getSeller_submitting_bank_bic().toExportedXML());
		xmlString.append(getResubmission_count().toExportedXML());
		xmlString.append(getForced_match().toExportedXML());
		xmlString.append(getFinal_submission_flag().toExportedXML());

		// toString produces a new String, so later changes to the record do not alter a result
		// already returned.
		return xmlString.toString();
	}
}
