/*
 * Holds an import open account purchase order record of product code IO as a set of typed bulk
 * fields on top of the shared baseline record. A record is built blank through the no-argument
 * constructor, or built blank and then filled from an existing baseline. The buyer is treated as
 * the customer and sender, and the seller as the counterparty and receiver. The sender and
 * receiver correspondents are assembled on request from the buyer and seller fields that the
 * parent class exposes. This product keeps no account, so the account accessors return null or do
 * nothing.
 */
package com.oblatro.portal.openaccount.product.io.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFSCM;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFSCM;
import com.oblatro.portal.product.common.Correspondent;

public class MasterImportOpenAccount extends MasterBaseLineFSCM {
	
	/**
	 * The code-typed fields here are all built with the same code table key, N034, so they share
	 * one set of allowed codes.
	 */
	public CodeField tma_used_status = new CodeField("N034");
	public DateField exp_date = new DateField();
	public StringField expiry_place = new StringField(35);
	public CodeField bpo_used_status = new CodeField("N034");
	/**
	 * Amount fields are built with a currency field name: the net amounts use total_net_cur_code
	 * while pending_total_amt uses total_cur_code, so a new amount must get the string of the
	 * currency it is expressed in.
	 */
	public AmountField outstanding_total_net_amt = new AmountField("total_net_cur_code");
	public AmountField pending_total_amt = new AmountField("total_cur_code");
	public AmountField pending_total_net_amt = new AmountField("total_net_cur_code");
	public CodeField payment_flag = new CodeField("N034");
	public CodeField event_in_progress_flag = new CodeField("N034");
	public DateField invoice_iss_date = new DateField();
	public StringField invoice_number = new StringField(35);
	public AmountField payment_amt = new AmountField("total_net_cur_code");
	public DateField payment_due_date = new DateField();
	public StringField tma_version_no = new StringField(20);
	public StringField buyer_proprietary_id = new StringField(35);
	public StringField buyer_proprietary_id_type = new StringField(35);
	public CodeField intent_to_pay_flag = new CodeField("N034");
	public StringField seller_proprietary_id = new StringField(35);
	public StringField seller_proprietary_id_type = new StringField(35);
	public StringField buyer_submitting_bank_bic = new StringField(11);
	public StringField seller_submitting_bank_bic = new StringField(11);
	public IntegerField resubmission_count = new IntegerField();

	public MasterImportOpenAccount() {
		super();
		
		// The product code is set before initAllFields runs, and initAllFields runs only after
		// super() returns, so the field initializers above have already assigned every subclass
		// field when it walks them.
		this.getProduct_code().setValue("IO");
		
		initAllFields();
	}
	 
	/**
	 * Starts as a blank IO record through this(), then copies the baseline in; a null baseline
	 * leaves the record blank rather than failing.
	 */
	public MasterImportOpenAccount(final BaseLineFSCM baseline) throws GTPException {
		this();
		
		if (baseline != null)
			completeWith(baseline);
	}
	
	@Override
	public StringField getAccount() {
		return null;
	}

	@Override
	public String getAccountName() {
		return null;
	}

	public CodeField getBpo_used_status() {
		return bpo_used_status;
	}	

	public StringField getBuyer_proprietary_id() {
		return buyer_proprietary_id;
	}

	public StringField getBuyer_proprietary_id_type() {
		return buyer_proprietary_id_type;
	}
	
	public StringField getBuyer_submitting_bank_bic() {
		return buyer_submitting_bank_bic;
	}
	
	@Override
	public String getCounterparty_f_abbv_name() {
		return "seller_abbv_name";
	}

	@Override
	public String getCounterparty_f_name() {
		return "seller_name";
	}

	@Override
	public String getCustomer_f_name() {
		return "buyer_name";
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_IO";
	}
	
	public CodeField getEvent_in_progress_flag() {
		return event_in_progress_flag;
	}
	
	public DateField getExp_date() {
		return exp_date;
	}

	public StringField getExpiry_place() {
		return expiry_place;
	}
	
	public CodeField getIntent_to_pay_flag() {
		return intent_to_pay_flag;
	}

	public DateField getInvoice_iss_date() {
		return invoice_iss_date;
	}

	public StringField getInvoice_number() {
		return invoice_number;
	}

	public AmountField getOutstanding_total_net_amt() {
		return outstanding_total_net_amt;
	}

	public AmountField getPayment_amt() {
		return payment_amt;
	}

	public DateField getPayment_due_date() {
		return payment_due_date;
	}

	public CodeField getPayment_flag() {
		return payment_flag;
	}

	public AmountField getPending_total_amt() {
		return pending_total_amt;
	}

	public AmountField getPending_total_net_amt() {
		return pending_total_net_amt;
	}
	
	/**
	 * Both proprietary id accessors alias the buyer fields, so reading or replacing them through
	 * these names affects buyer_proprietary_id and buyer_proprietary_id_type.
	 */
	public StringField getProprietary_id() {
		return buyer_proprietary_id;
	}

	public StringField getProprietary_id_type() {
		return buyer_proprietary_id_type;
	}
	
	@Override
	public Correspondent getReceiver() {
		final Correspondent receiver = new Correspondent();
		receiver.getAbbv_name().setValue(getSeller_abbv_name().getValue());
		receiver.getAddress_line_1().setValue(getSeller_street_name().getValue());
		receiver.getAddress_line_2().setValue(getSeller_town_name().getValue());
		receiver.getCountry().setValue(getSeller_country().getValue());
		receiver.getName().setValue(getSeller_name().getValue());
		return receiver;
	}
	
	public IntegerField getResubmission_count() {
		return resubmission_count;
	}
	
	public StringField getSeller_proprietary_id() {
		return seller_proprietary_id;
	}
	
	public StringField getSeller_proprietary_id_type() {
		return seller_proprietary_id_type;
	}
	
	public StringField getSeller_submitting_bank_bic() {
		return seller_submitting_bank_bic;
	}
	
	@Override
	public Correspondent getSender() {
		Correspondent sender = new Correspondent();
		sender.getAbbv_name().setValue(getBuyer_abbv_name().getValue());
		sender.getAddress_line_1().setValue(getBuyer_street_name().getValue());
		sender.getAddress_line_2().setValue(getBuyer_town_name().getValue());
		sender.getCountry().setValue(getBuyer_country().getValue());
		sender.getName().setValue(getBuyer_name().getValue());
		sender.getReference().setValue(getBuyer_reference().getValue());
		return sender;
	}
	
	@Override
	public StringField getSenderReference() {
		return getBuyer_reference();
	}
	
	public CodeField getTma_used_status() {
		return tma_used_status;
	}

	public StringField getTma_version_no() {
		return tma_version_no;
	}

	@Override
	public void setAccount(AccountField account) {
	}

	/**
	 * Setters swap in the given field object itself, so a caller keeping that object sees later
	 * changes made through this record.
	 */
	public void setBpo_used_status(final CodeField bpo_used_status) {
		this.bpo_used_status = bpo_used_status;
	}

	public void setBuyer_proprietary_id(final StringField buyer_proprietary_id) {
		this.buyer_proprietary_id = buyer_proprietary_id;
	}

	public void setBuyer_proprietary_id_type(final StringField buyer_proprietary_id_type) {
		this.buyer_proprietary_id_type = buyer_proprietary_id_type;
	}
	
	public void setBuyer_submitting_bank_bic(final StringField buyer_submitting_bank) {
		this.buyer_submitting_bank_bic = buyer_submitting_bank;
	}	
	
	public void setEvent_in_progress_flag(final CodeField event_in_progress_flag) {
		this.event_in_progress_flag = event_in_progress_flag;
	}

	public void setExp_date(final DateField exp_date) {
		this.exp_date = exp_date;
	}
	
	public void setExpiry_place(final StringField expiry_place) {
		this.expiry_place = expiry_place;
	}

	public void setIntent_to_pay_flag(final CodeField intent_to_pay_flag) {
		this.intent_to_pay_flag = intent_to_pay_flag;
	}

	public void setInvoice_iss_date(final DateField invoice_iss_date) {
		this.invoice_iss_date = invoice_iss_date;
	}

	public void setInvoice_number(final StringField invoice_number) {
		this.invoice_number = invoice_number;
	}

	public void setOutstanding_total_net_amt(final AmountField outstanding_total_net_amt) {
		this.outstanding_total_net_amt = outstanding_total_net_amt;
	}

	public void setPayment_amt(final AmountField payment_amt) {
		this.payment_amt = payment_amt;
	}

	public void setPayment_due_date(final DateField payment_due_date) {
		this.payment_due_date = payment_due_date;
	}

	public void setPayment_flag(final CodeField payment_flag) {
		this.payment_flag = payment_flag;
	}

	public void setPending_total_amt(final AmountField pending_total_amt) {
		this.pending_total_amt = pending_total_amt;
	}

	public void setPending_total_net_amt(final AmountField pending_total_net_amt) {
		this.pending_total_net_amt = pending_total_net_amt;
	}

	public void setProprietary_id(final StringField proprietary_id) {
		this.buyer_proprietary_id = proprietary_id;
	}

	public void setProprietary_id_type(final StringField proprietary_id_type) {
		this.buyer_proprietary_id_type = proprietary_id_type;
	}
	
	public void setResubmission_count(final IntegerField resubmission_count) {
		this.resubmission_count = resubmission_count;
	}   

	public void setSeller_proprietary_id(final StringField seller_proprietary_id) {
		this.seller_proprietary_id = seller_proprietary_id;
	}

	public void setSeller_proprietary_id_type(final StringField seller_proprietary_id_type) {
		this.seller_proprietary_id_type = seller_proprietary_id_type;
	}
	
	public void setSeller_submitting_bank_bic(final StringField seller_submitting_bank) {
		this.seller_submitting_bank_bic = seller_submitting_bank;
	}	
	
	public void setTma_used_status(final CodeField tma_used_status) {
		this.tma_used_status = tma_used_status;
	}

	public void setTma_version_no(final StringField tma_version_no) {
		this.tma_version_no = tma_version_no;
	}
	
}
