/*
 * Holds the master-level fields of a secure email product as typed field objects, and maps the
 * generic product accessors onto them. The amount and outstanding amount are tied to the
 * se_cur_code field by name. The account, amount and currency accessors each pair a field with the
 * column name used for it. The applicant fields double as the sender: getSender copies them into a
 * new Correspondent and setSender copies them back. Receiver, liability amount and the
 * counterparty and customer names have no backing field here, so those getters return null and
 * their setters ignore their argument.
 */
package com.oblatro.portal.product.se.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

import java.math.BigDecimal;
import java.sql.Timestamp;

public class MasterSecureEmail extends MasterProduct {

	/**
	 * The fields are public and have accessors too; setters that take a field object replace the
	 * object, while setters that take a plain value write into the existing object.
	 */
	public DateField					exec_date					= new DateField();
	public CodeField					se_type						= new CodeField("N430");
	public StringField					priority					= new StringField();
	public StringField					issuer_type					= new StringField();
	public StringField					contact_type				= new StringField();
	public StringField					req_read_receipt			= new StringField();
	public DateField					read_dttm					= new DateField();
	public StringField					topic						= new StringField();

	public StringField					applicant_abbv_name			= new StringField();
	public StringField					applicant_name				= new StringField();
	public StringField					applicant_act_name			= new StringField(
																			99);
	public StringField					applicant_address_line_1	= new StringField();
	public StringField					applicant_address_line_2	= new StringField();
	public StringField					applicant_dom				= new StringField();
	public CountryCodeField				applicant_country			= new CountryCodeField();
	public StringField					applicant_reference			= new StringField();

	public CurrencyField				se_cur_code					= new CurrencyField();
	/**
	 * Both amounts name se_cur_code as their currency field, the same string getCurCodeName
	 * returns, so renaming the currency field means changing all three places.
	 */
	public AmountField					se_amt						= new AmountField(
																			"se_cur_code");
	public AmountField					se_outstanding_amt			= new AmountField(
																			"se_cur_code");
	public AccountField					applicant_act_no			= new AccountField(34);
	
	public StringField					doc_track_id				= new StringField(
																			20);

	public MasterSecureEmail() {
		super();
		// Instance field initializers run after super() returns and before this line, so
		// initAllFields sees every field already created.
		this.initAllFields();
	}

	public MasterSecureEmail(SecureEmail tnxSecureEmail) throws GTPException {
		this();
		// With a null argument the master keeps only the defaults set by initAllFields.
		if (tnxSecureEmail != null)
			this.completeWith(tnxSecureEmail);
	}

	public StringField getAccount() {
		// The account field and getAccountName refer to the same applicant_act_no field.
		return this.getApplicant_act_no();
	}

	public String getAccountName() {
		return "applicant_act_no";
	}

	public AmountField getAmt() {
		return this.getSe_amt();
	}

	public String getAmtName() {
		return "se_amt";
	}

	public StringField getApplicant_abbv_name() {
		return this.applicant_abbv_name;
	}

	/**
	 * @return the applicant_act_name
	 */
	public StringField getApplicant_act_name() {
		return applicant_act_name;
	}

	public StringField getApplicant_act_no() {
		return this.applicant_act_no;
	}

	public StringField getApplicant_address_line_1() {
		return this.applicant_address_line_1;
	}

	public StringField getApplicant_address_line_2() {
		return this.applicant_address_line_2;
	}

	public CountryCodeField getApplicant_country() {
		return this.applicant_country;
	}

	public StringField getApplicant_dom() {
		return this.applicant_dom;
	}

	public StringField getApplicant_name() {
		return this.applicant_name;
	}

	public StringField getApplicant_reference() {
		return this.applicant_reference;
	}

	/**
	 * Unlike the applicant getters, which hand out the field objects, these getters unwrap and
	 * return the stored value.
	 */
	public String getContact_type() {
		return this.contact_type.getValue();
	}

	/**
	 * With no counterparty or customer fields, these name getters and getReceiver return null, so
	 * callers must allow for it.
	 */
	public String getCounterparty_f_abbv_name() {
		return null;
	}

	public String getCounterparty_f_name() {
		return null;
	}

	public CurrencyField getCur_code() {
		return this.getSe_cur_code();
	}

	public String getCurCodeName() {
		return "se_cur_code";
	}

	public String getCustomer_f_name() {
		return null;
	}

	/**
	 * Gives the table that this master product is stored in.
	 */
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_SE";
	}

	public String getDoc_track_id() {
		return doc_track_id.getValue();
	}

	public Timestamp getExec_date() {
		return this.exec_date.getValue();
	}

	public String getIssuer_type() {
		return this.issuer_type.getValue();
	}

	public AmountField getLiab_amt() {
		return null;
	}

	public String getLiabAmtName() {
		return null;
	}

	public AmountField getOutstanding_amt() {
		return this.getSe_outstanding_amt();
	}

	public String getPriority() {
		return this.priority.getValue();
	}
	
	public Timestamp getRead_dttm()
	{
		return read_dttm.getValue();
	}

	public Correspondent getReceiver() {
		return null;
	}
	
	public String getReq_read_receipt()
	{
		return req_read_receipt.getValue();
	}
	
	
	public AmountField getSe_amt() {
		return this.se_amt;
	}

	public CurrencyField getSe_cur_code() {
		return this.se_cur_code;
	}

	public AmountField getSe_outstanding_amt() {
		return this.se_outstanding_amt;
	}

	public String getSe_type() {
		return this.se_type.getValue();
	}

	public Correspondent getSender() {
		// A new Correspondent is built on each call, filled from the seven applicant fields.
		Correspondent sender = new Correspondent();
		sender.setAbbv_name(this.getApplicant_abbv_name());
		sender.setAddress_line_1(this.getApplicant_address_line_1());
		sender.setAddress_line_2(this.getApplicant_address_line_2());
		sender.setDom(this.getApplicant_dom());
		sender.setName(this.getApplicant_name());
		sender.setReference(this.getApplicant_reference());
		sender.setCountry(this.getApplicant_country());
		return sender;
	}

	/**
	 * The sender reference is the applicant reference field itself.
	 */
	public StringField getSenderReference() {
		return this.getApplicant_reference();
	}

	/**
	 * @return the topic
	 */
	public String getTopic() {
		return topic.getValue();
	}

	/**
	 * The argument is ignored; only setApplicant_act_no changes the account field.
	 */
	public void setAccount(AccountField account) {
	}

	public void setAmt(AmountField amt) {
		this.setSe_amt(amt);
	}

	/**
	 * This overload writes the amount into the current se_amt field, while the AmountField
	 * overload replaces the field object.
	 */
	public void setAmt(BigDecimal amt) {
		this.setSe_amt(amt);
	}

	public void setApplicant_abbv_name(StringField newApplicant_abbv_name) {
		this.applicant_abbv_name = newApplicant_abbv_name;
	}

	/**
	 * @param newApplicant_act_name
	 *            the applicant_act_name to set
	 */
	public void setApplicant_act_name(StringField newApplicant_act_name) {
		applicant_act_name = newApplicant_act_name;
	}

	public void setApplicant_act_no(AccountField applicant_act_no) {
		this.applicant_act_no = applicant_act_no;
	}

	public void setApplicant_address_line_1(
			StringField newApplicant_address_line_1) {
		this.applicant_address_line_1 = newApplicant_address_line_1;
	}

	public void setApplicant_address_line_2(
			StringField newApplicant_address_line_2) {
		this.applicant_address_line_2 = newApplicant_address_line_2;
	}

	public void setApplicant_country(CountryCodeField newApplicant_country) {
		this.applicant_country = newApplicant_country;
	}

	public void setApplicant_dom(StringField newApplicant_dom) {
		this.applicant_dom = newApplicant_dom;
	}

	public void setApplicant_name(StringField newApplicant_name) {
		this.applicant_name = newApplicant_name;
	}

	public void setApplicant_reference(StringField newApplicant_reference) {
		this.applicant_reference = newApplicant_reference;
	}

	public void setContact_type(String newContact_type) {
		this.contact_type.setValue(newContact_type);
	}

	/**
	 * The CurrencyField overload ignores its argument; only the String overload sets the currency,
	 * and it writes into the existing field.
	 */
	public void setCur_code(CurrencyField curCode) {
	}

	public void setCur_code(String curCode) {
		this.setSe_cur_code(curCode);
	}

	public void setDoc_track_id(String doc_track_id) {
		this.doc_track_id.setValue(doc_track_id);
	}

	public void setExec_date(Timestamp newExec_date) {
		this.exec_date.setValue(newExec_date);
	}

	public void setIssuer_type(String newIssuer_type) {
		this.issuer_type.setValue(newIssuer_type);
	}
	
	/**
	 * Both liability setters ignore their argument, since getLiab_amt always returns null.
	 */
	public void setLiab_amt(AmountField newLiab_amt) {
	}

	public void setLiab_amt(BigDecimal newLiab_amt) {
	}

	public void setOutstanding_amt(AmountField newOutstanding_amt) {
		this.setSe_outstanding_amt(newOutstanding_amt);
	}
	
	public void setPriority(String newPriority) {
		this.priority.setValue(newPriority);
	}
	
	public void setRead_dttm(Timestamp newRead_dttm) {
		this.read_dttm.setValue(newRead_dttm);
	}

	/**
	 * The receiver is not stored; getReceiver always returns null.
	 */
	public void setReceiver(Correspondent correspondent) {
	}
	
	public void setReq_read_receipt(String newReq_read_receipt) {
		this.req_read_receipt.setValue(newReq_read_receipt);
	}

	public void setSe_amt(AmountField se_amt) {
		this.se_amt = se_amt;
	}

	public void setSe_amt(BigDecimal amt) {
		// The existing field object is changed in place, so anyone already holding it sees the new
		// amount.
		this.se_amt.setValue(amt);
	}

	public void setSe_cur_code(String curCode) {
		this.se_cur_code.setValue(curCode);
	}

	public void setSe_outstanding_amt(AmountField se_outstanding_amt) {
		this.se_outstanding_amt = se_outstanding_amt;
	}

	public void setSe_type(String newSe_type) {
		this.se_type.setValue(newSe_type);
	}

	public void setSender(Correspondent sender) {
		// The correspondent's field objects are stored as the applicant fields; a null sender
		// throws NullPointerException at the first call.
		this.setApplicant_abbv_name(sender.getAbbv_name());
		this.setApplicant_address_line_1(sender.getAddress_line_1());
		this.setApplicant_address_line_2(sender.getAddress_line_2());
		this.setApplicant_dom(sender.getDom());
		this.setApplicant_name(sender.getName());
		this.setApplicant_reference(sender.getReference());
		this.setApplicant_country(sender.getCountry());
	}

	/**
	 * @param newTopic
	 *            the topic to set
	 */
	public void setTopic(String newTopic) {
		topic.setValue(newTopic);
	}
}
