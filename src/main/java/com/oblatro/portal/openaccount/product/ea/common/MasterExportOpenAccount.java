package com.oblatro.portal.openaccount.product.ea.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFSCM;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFSCM;
import com.oblatro.portal.product.common.Correspondent;

/**
 * export open account class
 *
 */
public class MasterExportOpenAccount extends MasterBaseLineFSCM {

	/**
	 * The status and flag fields in this class all use the same code list, "N034", so changing
	 * that list affects every one of them.
	 */
	public CodeField tma_used_status = new CodeField("N034");
	public DateField exp_date = new DateField();
	public StringField expiry_place = new StringField(35);
	public CodeField bpo_used_status = new CodeField("N034");
	/**
	 * Every amount field here is built with the same "total_net_cur_code" argument, so all of them
	 * share one currency reference. An amount in another currency would need its own.
	 */
	public AmountField outstanding_total_net_amt = new AmountField("total_net_cur_code"); 
	public AmountField pending_total_amt = new AmountField("total_net_cur_code"); 
	public AmountField pending_total_net_amt = new AmountField("total_net_cur_code");	
	public CodeField event_in_progress_flag=new CodeField("N034");
	public DateField pymnt_due_date = new DateField();
	public DateField invoice_iss_date = new DateField();
	public StringField invoice_number = new StringField(35);
	public AmountField original_net_amt = new AmountField("total_net_cur_code");	
	public AmountField original_amt = new AmountField("total_net_cur_code");
	public CurrencyField request_finance_cur_code = new CurrencyField();
	public StringField tma_version_no = new StringField(20);
	public StringField buyer_proprietary_id = new StringField(35);
	public StringField buyer_proprietary_id_type = new StringField(35);
	public StringField seller_proprietary_id = new StringField(35);
	public StringField seller_proprietary_id_type = new StringField(35);
	/**
	 * Eleven characters fit a full BIC, and the shorter eight-character form fits too.
	 */
	public StringField buyer_submitting_bank_bic = new StringField(11);
	public StringField seller_submitting_bank_bic = new StringField(11);
	public IntegerField resubmission_count = new IntegerField();
	public CodeField forced_match=new CodeField("N034");
	public CodeField final_submission_flag=new CodeField("N034");
	public CodeField intent_to_pay_flag=new CodeField("N034");
	/**
	 * default constructor 
	 */
	public MasterExportOpenAccount() {
		// set product code
		getProduct_code().setValue("EA");
		// initialize fields
		initAllFields();
		
	}
	
	/**
	 * extend BaseLineFSCM constructor
	 * @param baseline
	 * @throws GTPException
	 */
	public MasterExportOpenAccount(BaseLineFSCM baseline) throws GTPException {
		// this() runs first, so the product code "EA" is set and every field is initialised before
		// completeWith fills them. A null baseline gives a default instance and raises no error.
		this();
		if (baseline!=null) completeWith(baseline);		
	}

	/**
	 * This product keeps no account. This getter and getAccountName always return null and
	 * setAccount ignores its argument, so callers must handle null.
	 */
	@Override
	public StringField getAccount() {
		return null;
	}

	@Override
	public String getAccountName() {
		return null;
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
	 * These three return field names, not values. The customer side is the seller and the
	 * counterparty side is the buyer, which matches getSender and getReceiver.
	 */
	@Override
	public String getCounterparty_f_abbv_name() {
		return "buyer_abbv_name";
	}

	@Override
	public String getCounterparty_f_name() {
		return "buyer_name";
	}
	@Override
	public String getCustomer_f_name() {
		return "seller_name";
	}
	
	/**
	 * @return the event_in_progress_flag
	 */
	public CodeField getEvent_in_progress_flag() {
		return event_in_progress_flag;
	}

	/**
	 * @return the expiry_date
	 */
	public DateField getExp_date() {
		return exp_date;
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
	 * @return the intent_to_pay_flag
	 */
	public CodeField getIntent_to_pay_flag() {
		return intent_to_pay_flag;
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
	 * @return the payment_due_date
	 */
	public DateField getPayment_due_date() {
		// The getter and setter are named Payment_due_date but the field is pymnt_due_date.
		// Renaming one side does not rename the other.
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
	 * The receiver is the buyer. Each call builds a new Correspondent from the buyer fields as
	 * they are at that moment, so call again after those fields change.
	 */
	@Override
	public Correspondent getReceiver() {
		// create a correspondent from buyer fields
		Correspondent c = new Correspondent();
		c.getAbbv_name().setValue(getBuyer_abbv_name().getValue());
		c.getName().setValue(getBuyer_name().getValue());
		c.getReference().setValue(getBuyer_reference().getValue());
		c.getBei().setValue(getBuyer_bei().getValue());
		c.getStreet_name().setValue(getBuyer_street_name().getValue());
		c.getPost_code().setValue(getBuyer_post_code().getValue());
		c.getTown_name().setValue(getBuyer_town_name().getValue());
		c.getCountry_sub_div().setValue(getBuyer_country_sub_div().getValue());
		c.getCountry().setValue(getBuyer_country().getValue());
		return c;
	}

	/**
	 * @return the req_finance_cur_code
	 */
	public CurrencyField getReq_finance_cur_code() {
		// The accessors say req_finance_cur_code but the field is request_finance_cur_code. Keep
		// both names in mind when renaming.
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

	/**
	 * The sender is the seller, and this mirrors getReceiver field for field. A field added to one
	 * should be added to the other.
	 */
	@Override
	public Correspondent getSender() {
		// create a correspondent from seller fields
		Correspondent c = new Correspondent();
		c.getAbbv_name().setValue(getSeller_abbv_name().getValue());
		c.getName().setValue(getSeller_name().getValue());
		c.getReference().setValue(getSeller_reference().getValue());
		c.getBei().setValue(getSeller_bei().getValue());
		c.getStreet_name().setValue(getSeller_street_name().getValue());
		c.getPost_code().setValue(getSeller_post_code().getValue());
		c.getTown_name().setValue(getSeller_town_name().getValue());
		c.getCountry_sub_div().setValue(getSeller_country_sub_div().getValue());
		c.getCountry().setValue(getSeller_country().getValue());
		return c;
	}

	/**
	 * This matches getSender, so the sender reference is always the seller reference.
	 */
	@Override
	public StringField getSenderReference() {
		return getSeller_reference();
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

	@Override
	public void setAccount(AccountField account) {
	}
	
	/**
	 * @param bpo_used_status the bpo_used_status to set
	 */
	public void setBpo_used_status(CodeField bpo_used_status) {
		// Setters replace the field object itself, not its value. Code still holding the old field
		// will not see the new one, and passing null makes the getter return null.
		this.bpo_used_status = bpo_used_status;
	}

	/**
	 * @param buyer_proprietary_id the buyer_proprietary_id to set
	 */
	public void setBuyer_proprietary_id(StringField buyer_proprietary_id) {
		this.buyer_proprietary_id = buyer_proprietary_id;
	}

	/**
	 * @param buyer_proprietary_id_type the buyer_proprietary_id_type to set
	 */
	public void setBuyer_proprietary_id_type(StringField buyer_proprietary_id_type) {
		this.buyer_proprietary_id_type = buyer_proprietary_id_type;
	}

	/**
	 * @param buyer_submitting_bank_bic the buyer_submitting_bank_bic to set
	 */
	public void setBuyer_submitting_bank_bic(StringField buyer_submitting_bank_bic) {
		this.buyer_submitting_bank_bic = buyer_submitting_bank_bic;
	}

	/**
	 * @param event_in_progress_flag the event_in_progress_flag to set
	 */
	public void setEvent_in_progress_flag(CodeField event_in_progress_flag) {
		this.event_in_progress_flag = event_in_progress_flag;
	}

	/**
	 * @param exp_date the expiry_date to set
	 */
	public void setExp_date(DateField exp_date) {
		this.exp_date = exp_date;
	}

	/**
	 * @param expiry_place the expiry_place to set
	 */
	public void setExpiry_place(StringField expiry_place) {
		this.expiry_place = expiry_place;
	}

	/**
	 * @param final_submission_flag the final_submission_flag to set
	 */
	public void setFinal_submission_flag(CodeField final_submission_flag) {
		this.final_submission_flag = final_submission_flag;
	}

	/**
	 * @param forced_match the forced_match to set
	 */
	public void setForced_match(CodeField forced_match) {
		this.forced_match = forced_match;
	}

	/**
	 * @param intent_to_pay_flag the intent_to_pay_flag to set
	 */
	public void setIntent_to_pay_flag(CodeField intent_to_pay_flag) {
		this.intent_to_pay_flag = intent_to_pay_flag;
	}

	/**
	 * @param invoice_iss_date the invoice_iss_date to set
	 */
	public void setInvoice_iss_date(DateField invoice_iss_date) {
		this.invoice_iss_date = invoice_iss_date;
	}

	/**
	 * @param invoice_number the invoice_number to set
	 */
	public void setInvoice_number(StringField invoice_number) {
		this.invoice_number = invoice_number;
	}

	/**
	 * @param original_amt the original_amt to set
	 */
	public void setOriginal_amt(AmountField original_amt) {
		this.original_amt = original_amt;
	}
	/**
	 * @param original_net_amt the original_net_amt to set
	 */
	public void setOriginal_net_amt(AmountField original_net_amt) {
		this.original_net_amt = original_net_amt;
	}
	/**
	 * @param outstanding_total_net_amt the outstanding_total_net_amt to set
	 */
	public void setOutstanding_total_net_amt(
			AmountField outstanding_total_net_amt) {
		this.outstanding_total_net_amt = outstanding_total_net_amt;
	}

	/**
	 * @param pymnt_due_date the payment_due_date to set
	 */
	public void setPayment_due_date(DateField pymnt_due_date) {
		this.pymnt_due_date = pymnt_due_date;
	}

	/**
	 * @param pending_total_amt the pending_total_amt to set
	 */
	public void setPending_total_amt(AmountField pending_total_amt) {
		this.pending_total_amt = pending_total_amt;
	}

	/**
	 * @param pending_total_net_amt the pending_total_net_amt to set
	 */
	public void setPending_total_net_amt(AmountField pending_total_net_amt) {
		this.pending_total_net_amt = pending_total_net_amt;
	}

	/**
	 * @param req_finance_cur_code the req_finance_cur_code to set
	 */
	public void setReq_finance_cur_code(CurrencyField req_finance_cur_code) {
		this.request_finance_cur_code = req_finance_cur_code;
	}
	
	/**
	 * @param resubmission_count the resubmission_count to set
	 */
	public void setResubmission_count(IntegerField resubmission_count) {
		this.resubmission_count = resubmission_count;
	}

	/**
	 * @param seller_proprietary_id the seller_proprietary_id to set
	 */
	public void setSeller_proprietary_id(StringField seller_proprietary_id) {
		this.seller_proprietary_id = seller_proprietary_id;
	}

	/**
	 * @param seller_proprietary_id_type the seller_proprietary_id_type to set
	 */
	public void setSeller_proprietary_id_type(StringField seller_proprietary_id_type) {
		this.seller_proprietary_id_type = seller_proprietary_id_type;
	}

	/**
	 * @param seller_submitting_bank_bic the seller_submitting_bank_bic to set
	 */
	public void setSeller_submitting_bank_bic(StringField seller_submitting_bank_bic) {
		this.seller_submitting_bank_bic = seller_submitting_bank_bic;
	}

	/**
	 * @param tma_used_status the tma_used_status to set
	 */
	public void setTma_used_status(CodeField tma_used_status) {
		this.tma_used_status = tma_used_status;
	}

	/**
	 * @param tma_version_no the tma_version_no to set
	 */
	public void setTma_version_no(StringField tma_version_no) {
		this.tma_version_no = tma_version_no;
	}

	/**
	 * This table name goes with the product code "EA" set in the constructor.
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_EA";
	}
		
}
