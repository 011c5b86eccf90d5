/*
 * Holds the header record of a bulk transaction as a set of typed field objects, one per column of
 * the table named by getDatabaseTableName. Generic code in MasterProduct reaches these fields in
 * two ways: through accessors such as getAmt, getCur_code and getAccount, and through methods that
 * return the matching field name as a string. The two must stay in step. The sender Correspondent
 * is built from the applicant fields, and the same fields are read back when a sender is set.
 * Counterparty, receiver, liability and outstanding accessors are stubs that return null or ignore
 * their input.
 */
package com.oblatro.portal.product.bk.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

public class MasterBulk extends MasterProduct {
	/**
	 * Instance field initializers run after super() returns and before initAllFields() is called,
	 * so initAllFields sees every field object below already built rather than null.
	 */
	public MasterBulk() {
		super();
		initAllFields();
	}

	/**
	 * Begins with the default field set through this(). It copies from tnxBulk only when a source
	 * is given; a null tnxBulk leaves a blank master holding the initial field objects. Any
	 * GTPException from completeWith reaches the caller.
	 */
	public MasterBulk(Bulk tnxBulk) throws GTPException {
		this();
		if (tnxBulk != null) {
			completeWith(tnxBulk);
		}
	}

	/* FIELDS */

	public IntegerField record_number = new IntegerField();
	public DateField value_date = new DateField();
	public CurrencyField bk_cur_code = new CurrencyField();
	/**
	 * Each amount field receives the name of its companion currency field as a string.
	 * bk_total_amt and bk_highest_amt both name bk_cur_code, while bk_fin_amt and bk_repaid_amt
	 * name their own currency fields, so renaming a currency field means changing these strings
	 * too.
	 */
	public AmountField bk_total_amt = new AmountField("bk_cur_code");
	public AmountField bk_highest_amt = new AmountField("bk_cur_code");
	public CurrencyField bk_fin_cur_code = new CurrencyField();
	public AmountField bk_fin_amt = new AmountField("bk_fin_cur_code");
    public StringField description = new StringField(100);
	public AccountField applicant_act_no = new AccountField(34);
	public CurrencyField applicant_act_cur_code = new CurrencyField();
	public StringField applicant_act_name = new StringField(99);
	public StringField applicant_act_description = new StringField(255);
	public StringField applicant_abbv_name = new StringField(35);
	/**
	 * The maximum length is read from a resource when each instance is built; if that value is not
	 * a decimal integer, Integer.parseInt throws NumberFormatException and no MasterBulk can be
	 * constructed.
	 */
	public StringField applicant_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME")));
	public StringField applicant_address_line_1 = new StringField(35);
	public StringField applicant_address_line_2 = new StringField(35);
	public StringField applicant_dom = new StringField(35);
	public CountryCodeField applicant_country = new CountryCodeField();
	public StringField applicant_reference = new StringField(64);
	public StringField upload_file_id = new StringField(20);
	public CodeField child_product_code = new CodeField("N001");
	public CodeField child_sub_product_code = new CodeField("N047");
	public StringField template_id = new StringField(20);
	public StringField interest_payment = new StringField(1);
	public StringField borrower_settlement_ind = new StringField(1);
	public StringField deal_name = new StringField(100);
	public StringField adjust_payment_options = new StringField(100);
	public CodeField bk_type = new CodeField("N089");
	public DateField bk_repay_date = new DateField();
	public CurrencyField bk_repaid_cur_code = new CurrencyField();
	public AmountField bk_repaid_amt = new AmountField("bk_repaid_cur_code");

	/**
	 * The generic account accessor is mapped onto the applicant account field, and getAccountName
	 * below returns that field's name, so access by object and access by name reach the same
	 * column.
	 */
	@Override
	public StringField getAccount() {
		return getApplicant_act_no();
	}

	@Override
	public String getAccountName() {
		return "applicant_act_no";
	}

	public StringField getAdjust_payment_options() {
		return adjust_payment_options;
	}

	@Override
	public AmountField getAmt() {
		return getBk_total_amt();
	}

	/**
	 * Must equal the field name of the object returned by getAmt; the same pairing holds for
	 * getCur_code and getCurCodeName.
	 */
	@Override
	public String getAmtName() {
		return "bk_total_amt";
	}

	public StringField getApplicant_abbv_name() {
		return applicant_abbv_name;
	}

	public StringField getApplicant_act_cur_code() {
		return applicant_act_cur_code;
	}

	public StringField getApplicant_act_description() {
		return applicant_act_description;
	}

	public StringField getApplicant_act_name() {
		return applicant_act_name;
	}

	public AccountField getApplicant_act_no() {
		return applicant_act_no;
	}

	public StringField getApplicant_address_line_1() {
		return applicant_address_line_1;
	}

	public StringField getApplicant_address_line_2() {
		return applicant_address_line_2;
	}

	public CountryCodeField getApplicant_country() {
		return applicant_country;
	}

	public StringField getApplicant_dom() {
		return applicant_dom;
	}

	public StringField getApplicant_name() {
		return applicant_name;
	}

	public StringField getApplicant_reference() {
		return applicant_reference;
	}

	/**
	 * @return the bk_cur_code
	 */
	public CurrencyField getBk_cur_code() {
		return bk_cur_code;
	}

	/**
	 * @return the bk_fin_amt
	 */
	public AmountField getBk_fin_amt() {
		return bk_fin_amt;
	}

	/**
	 * @return the bk_fin_cur_code
	 */
	public CurrencyField getBk_fin_cur_code() {
		return bk_fin_cur_code;
	}

	/**
	 * @return the bk_highest_amt
	 */
	public AmountField getBk_highest_amt() {
		return bk_highest_amt;
	}

	/**
	 * @return the bk_total_amt
	 */
	public AmountField getBk_total_amt() {
		return bk_total_amt;
	}

	public StringField getBk_type() {
		return bk_type;
	}

	public StringField getBorrower_settlement_ind() {
		return borrower_settlement_ind;
	}

	public CodeField getChild_product_code() {
		return child_product_code;
	}

	public CodeField getChild_sub_product_code() {
		return child_sub_product_code;
	}

	/**
	 * Both counterparty name lookups return null instead of a field name, so code that uses them
	 * through MasterProduct must handle null for this product.
	 */
	@Override
	public String getCounterparty_f_abbv_name() {
		return null;
	}

	@Override
	public String getCounterparty_f_name() {
		return null;
	}

	@Override
	public CurrencyField getCur_code() {
		return getBk_cur_code();
	}

	@Override
	public String getCurCodeName() {
		return "bk_cur_code";
	}

	/**
	 * Returns the name of the field that holds the customer name, not the name itself; the value
	 * stays in applicant_name.
	 */
	@Override
	public String getCustomer_f_name() {
		return "applicant_name";
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_BK";
	}

	public StringField getDeal_name() {
		return deal_name;
	}

	/**
	 * @return the description
	 */
	public StringField getDescription() {
		return description;
	}

	public StringField getInterest_payment() {
		return interest_payment;
	}

	/**
	 * No liability or outstanding amount is kept here: these getters return null, and the matching
	 * setters further down discard their argument.
	 */
	@Override
	public AmountField getLiab_amt() {
		return null;
	}

	@Override
	public String getLiabAmtName() {
		return null;
	}

	@Override
	public AmountField getOutstanding_amt() {
		return null;
	}

	/**
	 * There is no receiver; setReceiver below ignores its argument, so a receiver set through the
	 * generic interface cannot be read back.
	 */
	@Override
	public Correspondent getReceiver() {
		return null;
	}

	/**
	 * @return the record_number
	 */
	public IntegerField getRecord_number() {
		return record_number;
	}

	/**
	 * Builds a new Correspondent on every call from the seven applicant fields, so changes made to
	 * the returned object's own state are not stored back. setSender reads the same seven fields
	 * back, so a new applicant address field must be added to both methods.
	 */
	@Override
	public Correspondent getSender() {
		Correspondent sender = new Correspondent();
		sender.setAbbv_name(getApplicant_abbv_name());
		sender.setAddress_line_1(getApplicant_address_line_1());
		sender.setAddress_line_2(getApplicant_address_line_2());
		sender.setDom(getApplicant_dom());
		sender.setCountry(getApplicant_country());
		sender.setName(getApplicant_name());
		sender.setReference(getApplicant_reference());
		return sender;
	}

	/**
	 * The same applicant_reference field that getSender places in the Correspondent's reference.
	 */
	@Override
	public StringField getSenderReference() {
		return getApplicant_reference();
	}

	public StringField getTemplate_id() {
		return template_id;
	}

	/**
	 * @return the upload_file_id
	 */
	public StringField getUpload_file_id() {
		return upload_file_id;
	}

	public DateField getValue_date() {
		return value_date;
	}

  
  public DateField getBk_repay_date() {
		return bk_repay_date;
	}

	public CurrencyField getBk_repaid_cur_code() {
		return bk_repaid_cur_code;
	}

	/**
	 * Setters in this class replace the field object itself, so any caller still holding the old
	 * object no longer sees the values stored here.
	 */
	public void setBk_repaid_cur_code(CurrencyField bk_repaid_cur_code) {
		this.bk_repaid_cur_code = bk_repaid_cur_code;
	}

	public AmountField getBk_repaid_amt() {
		return bk_repaid_amt;
	}

	public void setBk_repaid_amt(AmountField bk_repaid_amt) {
		this.bk_repaid_amt = bk_repaid_amt;
	}

	/*****************************************/
	/* Setters */
	/*****************************************/

	@Override
	public void setAccount(AccountField account) {
		// Routes the generic account setter to the applicant account field that getAccount reads.
		this.setApplicant_act_no(account);
	}

	public void setAdjust_payment_options(StringField adjust_payment_options) {
		this.adjust_payment_options = adjust_payment_options;
	}

	@Override
	public void setAmt(AmountField amt) {
		this.setBk_total_amt(amt);
	}

	public void setApplicant_abbv_name(StringField applicant_abbv_name) {
		this.applicant_abbv_name = applicant_abbv_name;
	}

	public void setApplicant_act_cur_code(CurrencyField applicant_act_cur_code) {
		this.applicant_act_cur_code = applicant_act_cur_code;
	}

	public void setApplicant_act_description(StringField applicant_act_description) {
		this.applicant_act_description = applicant_act_description;
	}

	public void setApplicant_act_name(StringField applicant_act_name) {
		this.applicant_act_name = applicant_act_name;
	}

	public void setApplicant_act_no(AccountField applicant_act_no) {
		this.applicant_act_no = applicant_act_no;
	}

	public void setApplicant_address_line_1(StringField applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	public void setApplicant_address_line_2(StringField applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	public void setApplicant_country(CountryCodeField applicant_country) {
		this.applicant_country = applicant_country;
	}

	public void setApplicant_dom(StringField applicant_dom) {
		this.applicant_dom = applicant_dom;
	}

	public void setApplicant_name(StringField applicant_name) {
		this.applicant_name = applicant_name;
	}

	public void setApplicant_reference(StringField applicant_reference) {
		this.applicant_reference = applicant_reference;
	}

	/**
	 * @param bkCurCode
	 *            the bk_cur_code to set
	 */
	public void setBk_cur_code(CurrencyField bkCurCode) {
		bk_cur_code = bkCurCode;
	}

	/**
	 * @param bkFinAmt
	 *            the bk_fin_amt to set
	 */
	public void setBk_fin_amt(AmountField bkFinAmt) {
		bk_fin_amt = bkFinAmt;
	}

	/**
	 * @param bkFinCurCode
	 *            the bk_fin_cur_code to set
	 */
	public void setBk_fin_cur_code(CurrencyField bkFinCurCode) {
		bk_fin_cur_code = bkFinCurCode;
	}

	/**
	 * @param bkHighestAmt
	 *            the bk_highest_amt to set
	 */
	public void setBk_highest_amt(AmountField bkHighestAmt) {
		bk_highest_amt = bkHighestAmt;
	}

	/**
	 * @param bkTotalAmt
	 *            the bk_total_amt to set
	 */
	public void setBk_total_amt(AmountField bkTotalAmt) {
		bk_total_amt = bkTotalAmt;
	}

	/**
	 * Replaces the whole CodeField object. The String overload below keeps the current object and
	 * changes only its value, so it throws NullPointerException if bk_type was first set to null
	 * here.
	 */
	public void setBk_type(CodeField bk_type) {
		this.bk_type = bk_type;
	}

	public void setBk_type(String bk_type) {
		this.bk_type.setValue(bk_type);
	}

	public void setBorrower_settlement_ind(StringField borrower_settlement_ind) {
		this.borrower_settlement_ind = borrower_settlement_ind;
	}

	public void setChild_product_code(CodeField child_product_code) {
		this.child_product_code = child_product_code;
	}

	public void setChild_sub_product_code(CodeField child_sub_product_code) {
		this.child_sub_product_code = child_sub_product_code;
	}

	@Override
	public void setCur_code(CurrencyField curCode) {
		this.setBk_cur_code(curCode);
	}

	public void setDeal_name(StringField deal_name) {
		this.deal_name = deal_name;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(StringField description) {
		this.description = description;
	}

	public void setInterest_payment(StringField interest_payment) {
		this.interest_payment = interest_payment;
	}

	/**
	 * Left empty because no liability field exists; the passed amount is discarded.
	 */
	@Override
	public void setLiab_amt(AmountField newLiab_amt) {
	}

	@Override
	public void setOutstanding_amt(AmountField newOutstanding_amt) {
	}



	@Override
	public void setReceiver(Correspondent correspondent) {
	}

	/**
	 * @param recordNumber
	 *            the record_number to set
	 */
	public void setRecord_number(IntegerField recordNumber) {
		record_number = recordNumber;
	}

	/**
	 * Copies each part of the Correspondent into the matching applicant field, mirroring
	 * getSender. A null sender throws NullPointerException on its first getter call, before any
	 * field is changed.
	 */
	@Override
	public void setSender(Correspondent sender) {
		this.setApplicant_abbv_name(sender.getAbbv_name());
		this.setApplicant_address_line_1(sender.getAddress_line_1());
		this.setApplicant_address_line_2(sender.getAddress_line_2());
		this.setApplicant_dom(sender.getDom());
		this.setApplicant_country(sender.getCountry());
		this.setApplicant_name(sender.getName());
		this.setApplicant_reference(sender.getReference());
	}

	public void setTemplate_id(StringField template_id) {
		this.template_id = template_id;
	}

	/**
	 * @param uploadFileId
	 *            the upload_file_id to set
	 */
	public void setUpload_file_id(StringField uploadFileId) {
		upload_file_id = uploadFileId;
	}

	public void setValue_date(DateField value_date) {
		this.value_date = value_date;
	}

	public void setBk_repay_date(DateField bk_repay_date) {
		this.bk_repay_date = bk_repay_date;
	}
  
}
