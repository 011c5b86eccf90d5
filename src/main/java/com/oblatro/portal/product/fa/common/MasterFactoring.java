/*
 * Holds the master record of a factoring product as typed field objects, one per column of the
 * GTP_PRODUCT_FA table, on top of the generic MasterProduct behaviour. Generic accessors such as
 * getAmt, getCur_code and getLiab_amt map the shared product vocabulary onto the fa_-prefixed
 * fields. The name getters do the same but return field-name strings instead of field objects. The
 * applicant plays the sender and customer role, and the beneficiary plays the receiver and
 * counterparty role. Data moves between those fields and Correspondent objects in both directions.
 * A record is either built empty or filled from a transaction-level Factoring.
 */
package com.oblatro.portal.product.fa.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

public class MasterFactoring extends MasterProduct {
	public DateField iss_date = new DateField();
	public CurrencyField fa_cur_code = new CurrencyField();
	/**
	 * Built with the currency field's name, so this amount refers to fa_cur_code by name;
	 * getCurCodeName returns the same string, so renaming the currency field means changing both
	 * places.
	 */
	public AmountField fa_amt = new AmountField(
																					"fa_cur_code");
	/**
	 * The liability amount refers to the same currency field name as fa_amt.
	 */
	public AmountField fa_liab_amt = new AmountField(
																						"fa_cur_code");
	public StringField beneficiary_abbv_name = new StringField();
	public StringField beneficiary_name = new StringField();
	public StringField beneficiary_address_line_1 = 
		new StringField();
	public StringField beneficiary_address_line_2 = 
		new StringField();
	public StringField beneficiary_dom = new StringField();
	public CountryCodeField beneficiary_country = 
		new CountryCodeField();
	public StringField beneficiary_reference = new StringField();
	public StringField applicant_abbv_name = new StringField();
	public StringField applicant_name = new StringField();
	public StringField applicant_address_line_1 = 
		new StringField();
	public StringField applicant_address_line_2 = 
		new StringField();
	public StringField applicant_dom = new StringField();
	public CountryCodeField applicant_country = 
		new CountryCodeField();
	public StringField applicant_reference = new StringField();
	public DateField exp_date = new DateField();
	public StringField principal_act_no = new StringField();
	public StringField fee_act_no = new StringField();
	public StringField credit_act_no = new StringField();
	public StringField debit_act_no = new StringField();
	/**
	 * Unlike the amounts, the requested maximum amount is held as a plain string field with no
	 * currency name attached.
	 */
	public StringField request_max_amt = new StringField();

	public MasterFactoring() {
		super();
		// The field initialisers above run right after super(), so every field object already
		// exists when initAllFields is called.
		initAllFields();
	}

	public MasterFactoring(Factoring tnxFactoring) throws GTPException {
		// Runs the no-argument constructor first so every field starts initialised, then
		// completeWith overlays the transaction values; a null tnxFactoring leaves an empty but
		// initialised record.
		this();
		if (null != tnxFactoring)
			completeWith(tnxFactoring);
	}

	/**
	 * The generic account accessor returns null here, as does getAccountName, so any caller using
	 * them must handle null.
	 */
	public StringField getAccount() {
		return null;
	}

	public String getAccountName() {
		return null;
	}

	public AmountField getAmt() {
		return getFa_amt();
	}

	/**
	 * Returns the name of the field that getAmt returns, so name-based and object-based lookups of
	 * the amount reach the same field.
	 */
	public String getAmtName() {
		return "fa_amt";
	}

	public StringField getApplicant_abbv_name() {
		return applicant_abbv_name;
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

	public StringField getBeneficiary_abbv_name() {
		return beneficiary_abbv_name;
	}

	public StringField getBeneficiary_address_line_1() {
		return beneficiary_address_line_1;
	}

	public StringField getBeneficiary_address_line_2() {
		return beneficiary_address_line_2;
	}

	public CountryCodeField getBeneficiary_country() {
		return beneficiary_country;
	}

	public StringField getBeneficiary_dom() {
		return beneficiary_dom;
	}

	public StringField getBeneficiary_name() {
		return beneficiary_name;
	}

	public StringField getBeneficiary_reference() {
		return beneficiary_reference;
	}

	/**
	 * Returns a field name, not a value: the counterparty is the beneficiary, the same party
	 * getReceiver builds.
	 */
	public String getCounterparty_f_abbv_name() {
		return "beneficiary_abbv_name";
	}

	public String getCounterparty_f_name() {
		return "beneficiary_name";
	}

	public StringField getCredit_act_no() {
		return credit_act_no;
	}

	public CurrencyField getCur_code() {
		return getFa_cur_code();
	}

	public String getCurCodeName() {
		return "fa_cur_code";
	}

	/**
	 * The customer is the applicant, the same party getSender builds.
	 */
	public String getCustomer_f_name() {
		return "applicant_name";
	}

	/**
	 * Names the database table holding this product's master records.
	 */
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_FA";
	}

	public StringField getDebit_act_no() {
		return debit_act_no;
	}

	public DateField getExp_date() {
		return exp_date;
	}

	public AmountField getFa_amt() {
		return fa_amt;
	}

	public CurrencyField getFa_cur_code() {
		return fa_cur_code;
	}

	public AmountField getFa_liab_amt() {
		return fa_liab_amt;
	}

	public StringField getFee_act_no() {
		return fee_act_no;
	}

	public DateField getIss_date() {
		return iss_date;
	}

	public AmountField getLiab_amt() {
		return getFa_liab_amt();
	}

	public String getLiabAmtName() {
		return null;
	}

	/**
	 * No outstanding amount is kept: this getter returns null and setOutstanding_amt ignores its
	 * argument.
	 */
	public AmountField getOutstanding_amt() {
		return null;
	}

	public StringField getPrincipal_act_no() {
		return principal_act_no;
	}

	/**
	 * Builds a new Correspondent on each call from the seven beneficiary fields, passing the field
	 * objects themselves to its setters.
	 */
	public Correspondent getReceiver() {
		Correspondent receiver = new Correspondent();

		receiver.setAbbv_name(getBeneficiary_abbv_name());
		receiver.setAddress_line_1(getBeneficiary_address_line_1());
		receiver.setAddress_line_2(getBeneficiary_address_line_2());
		receiver.setDom(getBeneficiary_dom());
		receiver.setCountry(getBeneficiary_country());
		receiver.setName(getBeneficiary_name());
		receiver.setReference(getBeneficiary_reference());

		return receiver;
	}

	/**
	 * Same mapping as getReceiver but from the seven applicant fields.
	 */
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
	 * The sender reference is the applicant's own reference, matching getSender.
	 */
	public StringField getSenderReference() {
		return getApplicant_reference();
	}

	public void setAccount(AccountField account) {

	}

	/**
	 * This and the other generic setters (setCur_code, setLiab_amt) replace the fa_-prefixed field
	 * objects. A later getFa_amt therefore returns the very object passed in here.
	 */
	public void setAmt(AmountField amt) {
		setFa_amt(amt);
	}

	public void setApplicant_abbv_name(StringField applicant_abbv_name) {
		this.applicant_abbv_name = applicant_abbv_name;
	}

	public void setApplicant_address_line_1(
																					StringField applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	public void setApplicant_address_line_2(
																					StringField applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	public void setApplicant_country(
																	CountryCodeField applicant_country) {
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

	public void setBeneficiary_abbv_name(
																				StringField beneficiary_abbv_name) {
		this.beneficiary_abbv_name = beneficiary_abbv_name;
	}

	public void setBeneficiary_address_line_1(
																						StringField beneficiary_address_line_1) {
		this.beneficiary_address_line_1 = beneficiary_address_line_1;
	}

	public void setBeneficiary_address_line_2(
																						StringField beneficiary_address_line_2) {
		this.beneficiary_address_line_2 = beneficiary_address_line_2;
	}

	public void setBeneficiary_country(
																			CountryCodeField beneficiary_country) {
		this.beneficiary_country = beneficiary_country;
	}

	public void setBeneficiary_dom(StringField beneficiary_dom) {
		this.beneficiary_dom = beneficiary_dom;
	}

	public void setBeneficiary_name(StringField beneficiary_name) {
		this.beneficiary_name = beneficiary_name;
	}

	public void setBeneficiary_reference(
																				StringField beneficiary_reference) {
		this.beneficiary_reference = beneficiary_reference;
	}

	public void setCredit_act_no(StringField credit_act_no) {
		this.credit_act_no = credit_act_no;
	}

	public void setCur_code(CurrencyField curCode) {
		setFa_cur_code(curCode);
	}

	public void setDebit_act_no(StringField debit_act_no) {
		this.debit_act_no = debit_act_no;
	}

	public void setExp_date(DateField exp_date) {
		this.exp_date = exp_date;
	}

	public void setFa_amt(AmountField fa_amt) {
		this.fa_amt = fa_amt;
	}

	public void setFa_cur_code(CurrencyField fa_cur_code) {
		this.fa_cur_code = fa_cur_code;
	}

	public void setFa_liab_amt(AmountField fa_liab_amt) {
		this.fa_liab_amt = fa_liab_amt;
	}

	public void setFee_act_no(StringField fee_act_no) {
		this.fee_act_no = fee_act_no;
	}

	public void setIss_date(DateField iss_date) {
		this.iss_date = iss_date;
	}

	public void setLiab_amt(AmountField newLiab_amt) {
		setFa_liab_amt(newLiab_amt);
	}

	public void setOutstanding_amt(AmountField newOutstanding_amt) {

	}

	public void setPrincipal_act_no(StringField principal_act_no) {
		this.principal_act_no = principal_act_no;
	}

	/**
	 * Reverse of getReceiver: each beneficiary field is replaced by the object the Correspondent
	 * holds. A null argument throws NullPointerException on the first getter call, before any
	 * field changes.
	 */
	public void setReceiver(Correspondent reveiver) {
		setBeneficiary_abbv_name(reveiver.getAbbv_name());
		setBeneficiary_address_line_1(reveiver.getAddress_line_1());
		setBeneficiary_address_line_2(reveiver.getAddress_line_2());
		setBeneficiary_dom(reveiver.getDom());
		setBeneficiary_country(reveiver.getCountry());
		setBeneficiary_name(reveiver.getName());
		setBeneficiary_reference(reveiver.getReference());

	}

	/**
	 * Reverse of getSender onto the applicant fields; a null sender throws NullPointerException
	 * before any field changes.
	 */
	public void setSender(Correspondent sender) {
		setApplicant_abbv_name(sender.getAbbv_name());
		setApplicant_address_line_1(sender.getAddress_line_1());
		setApplicant_address_line_2(sender.getAddress_line_2());
		setApplicant_dom(sender.getDom());
		setApplicant_country(sender.getCountry());
		setApplicant_name(sender.getName());
		setApplicant_reference(sender.getReference());

	}

}
