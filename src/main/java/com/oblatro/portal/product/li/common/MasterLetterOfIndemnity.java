/*
 * Master record of a letter of indemnity, stored in the GTP_PRODUCT_LI table, holding the
 * applicant and beneficiary parties, dates, amounts, shipping data and account numbers as field
 * objects. It fills the generic hooks of MasterProduct: the amount, currency and liability
 * accessors map onto the li_ fields, the name getters return field names as plain strings, and the
 * sender and receiver are built from the applicant and beneficiary fields. Account and outstanding
 * amount are not kept: their getters return null and their setters do nothing. A master is built
 * empty or completed from a transaction record.
 */
package com.oblatro.portal.product.li.common;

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

public class MasterLetterOfIndemnity extends MasterProduct {

	/**
	 * Fields are public, and each setter replaces the whole field object rather than its value, so
	 * after a setter this master and the caller refer to the same object.
	 */
	public StringField lc_ref_id = new StringField();
	public StringField alt_lc_ref_id = new StringField();
	public StringField deal_ref_id = new StringField();
	public StringField imp_bill_ref_id = new StringField();
	public StringField applicant_abbv_name = new StringField();
	public StringField applicant_name = new StringField();
	public StringField applicant_address_line_1 = new StringField();
	public StringField applicant_address_line_2 = new StringField();
	public StringField applicant_dom = new StringField();
	public StringField applicant_reference = new StringField();
	public CountryCodeField applicant_country = new CountryCodeField();
	public StringField beneficiary_abbv_name = new StringField();
	public StringField beneficiary_name = new StringField();
	public StringField beneficiary_address_line_1 = new StringField();
	public StringField beneficiary_address_line_2 = new StringField();
	public StringField beneficiary_dom = new StringField();
	public StringField beneficiary_reference = new StringField();
	public CountryCodeField beneficiary_country = new CountryCodeField();
	public DateField iss_date = new DateField();
	public DateField exp_date = new DateField();
	public CurrencyField li_cur_code = new CurrencyField();
	/**
	 * Both amounts are constructed with the string li_cur_code, the same name getCurCodeName
	 * returns for the currency field.
	 */
	public AmountField li_amt = new AmountField("li_cur_code");
	public AmountField li_liab_amt = new AmountField("li_cur_code");
	public CodeField bene_type_code = new CodeField("N106");
	public StringField bene_type_other = new StringField();
	public StringField countersign_flag = new StringField();
	public StringField bol_number = new StringField();
	public DateField bol_date = new DateField();
	public StringField shipping_by = new StringField();
	public StringField shipping_mode = new StringField();
	public StringField principal_act_no = new StringField();
	public StringField fee_act_no = new StringField();
	public CodeField trans_doc_type_code = new CodeField("C014");
	public StringField trans_doc_type_other = new StringField(255);

	/**
	 * Field initializers have already run when initAllFields is called, so it receives every field
	 * object created above.
	 */
	public MasterLetterOfIndemnity() {

		initAllFields();
	}

	public MasterLetterOfIndemnity(LetterOfIndemnity tnxLetterOfIndemnity)
			throws GTPException {

		// A null transaction record leaves the master freshly initialized; otherwise the inherited
		// completeWith fills it from that record.
		this();
		if (tnxLetterOfIndemnity != null)
			completeWith(tnxLetterOfIndemnity);
	}

	/**
	 * Callers of getAccount and getAccountName must handle null, as this product has no account
	 * field; setAccount likewise discards its argument.
	 */
	public StringField getAccount() {

		return null;
	}

	public String getAccountName() {

		return null;
	}

	public StringField getAlt_lc_ref_id() {

		return alt_lc_ref_id;
	}

	/**
	 * getAmt and getAmtName form a pair: the li_amt field object and its name, so generic code
	 * gets both the amount and which field holds it.
	 */
	public AmountField getAmt() {

		return getLi_amt();
	}

	public String getAmtName() {

		return "li_amt";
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

	public CodeField getBene_type_code() {

		return bene_type_code;
	}

	public StringField getBene_type_other() {

		return bene_type_other;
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

	public DateField getBol_date() {

		return bol_date;
	}

	public StringField getBol_number() {

		return bol_number;
	}

	/**
	 * Returns a field name, not a value: the counterparty names point at the beneficiary fields,
	 * while getCustomer_f_name points at the applicant.
	 */
	public String getCounterparty_f_abbv_name() {

		return "beneficiary_abbv_name";
	}

	public String getCounterparty_f_name() {

		return "beneficiary_name";
	}

	public StringField getCountersign_flag() {

		return countersign_flag;
	}

	/**
	 * Currency, amount and liability each have a generic accessor that delegates to the li_ field,
	 * so a setter under either name changes the same field; for example setCur_code goes through
	 * setLi_cur_code.
	 */
	public CurrencyField getCur_code() {

		return getLi_cur_code();
	}

	public String getCurCodeName() {

		return "li_cur_code";
	}

	public String getCustomer_f_name() {

		return "applicant_name";
	}

	public String getDatabaseTableName() {

		return "GTP_PRODUCT_LI";
	}

	public StringField getDeal_ref_id() {

		return deal_ref_id;
	}

	public DateField getExp_date() {

		return exp_date;
	}

	public StringField getFee_act_no() {

		return fee_act_no;
	}

	public StringField getImp_bill_ref_id() {

		return imp_bill_ref_id;
	}

	public DateField getIss_date() {

		return iss_date;
	}

	public StringField getLc_ref_id() {

		return lc_ref_id;
	}

	public AmountField getLi_amt() {

		return li_amt;
	}

	public CurrencyField getLi_cur_code() {

		return li_cur_code;
	}

	public AmountField getLi_liab_amt() {

		return li_liab_amt;
	}

	/**
	 * getLiab_amt and getLiabAmtName pair the li_liab_amt field with its name, like the amount
	 * pair.
	 */
	public AmountField getLiab_amt() {

		return getLi_liab_amt();
	}

	public String getLiabAmtName() {

		return "li_liab_amt";
	}

	/**
	 * No outstanding amount is tracked: this returns null and setOutstanding_amt ignores its
	 * argument.
	 */
	public AmountField getOutstanding_amt() {

		return null;
	}

	public StringField getPrincipal_act_no() {

		return principal_act_no;
	}

	/**
	 * Builds a new Correspondent on each call from the seven beneficiary fields, so the
	 * beneficiary acts as receiver; setReceiver is the reverse mapping.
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
	 * The applicant acts as sender, built the same way from the seven applicant fields.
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
	 * The sender reference is the applicant reference field itself, the same one getSender puts in
	 * the Correspondent.
	 */
	public StringField getSenderReference() {

		return getApplicant_reference();
	}

	public StringField getShipping_by() {

		return shipping_by;
	}

	public StringField getShipping_mode() {

		return shipping_mode;
	}

	public CodeField getTrans_doc_type_code() {

		return trans_doc_type_code;
	}

	public StringField getTrans_doc_type_other() {

		return trans_doc_type_other;
	}

	public void setAccount(AccountField account) {

		// Do nothing
	}

	public void setAlt_lc_ref_id(StringField altLcRefId) {

		alt_lc_ref_id = altLcRefId;
	}

	public void setAmt(AmountField amt) {

		setLi_amt(amt);
	}

	public void setApplicant_abbv_name(StringField applicantAbbvName) {

		applicant_abbv_name = applicantAbbvName;
	}

	public void setApplicant_address_line_1(StringField applicantAddressLine_1) {

		applicant_address_line_1 = applicantAddressLine_1;
	}

	public void setApplicant_address_line_2(StringField applicantAddressLine_2) {

		applicant_address_line_2 = applicantAddressLine_2;
	}

	public void setApplicant_country(CountryCodeField applicantCountry) {

		applicant_country = applicantCountry;
	}

	public void setApplicant_dom(StringField applicantDom) {

		applicant_dom = applicantDom;
	}

	public void setApplicant_name(StringField applicantName) {

		applicant_name = applicantName;
	}

	public void setApplicant_reference(StringField applicantReference) {

		applicant_reference = applicantReference;
	}

	/**
	 * The type code and its free-text companion bene_type_other are set independently; neither
	 * setter touches the other.
	 */
	public void setBene_type_code(CodeField liTypeCode) {

		bene_type_code = liTypeCode;
	}

	public void setBene_type_other(StringField liTypeDetails) {

		bene_type_other = liTypeDetails;
	}

	public void setBeneficiary_abbv_name(StringField beneficiaryAbbvName) {

		beneficiary_abbv_name = beneficiaryAbbvName;
	}

	public void setBeneficiary_address_line_1(
			StringField beneficiaryAddressLine_1) {

		beneficiary_address_line_1 = beneficiaryAddressLine_1;
	}

	public void setBeneficiary_address_line_2(
			StringField beneficiaryAddressLine_2) {

		beneficiary_address_line_2 = beneficiaryAddressLine_2;
	}

	public void setBeneficiary_country(CountryCodeField beneficiaryCountry) {

		beneficiary_country = beneficiaryCountry;
	}

	public void setBeneficiary_dom(StringField beneficiaryDom) {

		beneficiary_dom = beneficiaryDom;
	}

	public void setBeneficiary_name(StringField beneficiaryName) {

		beneficiary_name = beneficiaryName;
	}

	public void setBeneficiary_reference(StringField beneficiaryReference) {

		beneficiary_reference = beneficiaryReference;
	}

	public void setBol_date(DateField bolDate) {

		bol_date = bolDate;
	}

	public void setBol_number(StringField bolNumber) {

		bol_number = bolNumber;
	}

	public void setCountersign_flag(StringField countersignFlag) {

		countersign_flag = countersignFlag;
	}

	public void setCur_code(CurrencyField curCode) {

		setLi_cur_code(curCode);
	}

	public void setDeal_ref_id(StringField dealRefId) {

		deal_ref_id = dealRefId;
	}

	public void setExp_date(DateField expDate) {

		exp_date = expDate;
	}

	public void setFee_act_no(StringField feeActNo) {

		fee_act_no = feeActNo;
	}

	public void setImp_bill_ref_id(StringField impBillRefId) {

		imp_bill_ref_id = impBillRefId;
	}

	public void setIss_date(DateField issDate) {

		iss_date = issDate;
	}

	public void setLc_ref_id(StringField lcRefId) {

		lc_ref_id = lcRefId;
	}

	public void setLi_amt(AmountField liAmt) {

		li_amt = liAmt;
	}

	public void setLi_cur_code(CurrencyField liCurCode) {

		li_cur_code = liCurCode;
	}

	public void setLi_liab_amt(AmountField liLiabAmt) {

		li_liab_amt = liLiabAmt;
	}

	public void setLiab_amt(AmountField newLiabAmt) {

		setLi_liab_amt(newLiabAmt);
	}

	public void setOutstanding_amt(AmountField newOutstandingAmt) {

		// Do nothing....
	}

	public void setPrincipal_act_no(StringField principalActNo) {

		principal_act_no = principalActNo;
	}

	/**
	 * Copies the seven receiver parts into the beneficiary fields through the setters; receiver
	 * must not be null, as the first call on it would throw NullPointerException.
	 */
	public void setReceiver(Correspondent receiver) {

		setBeneficiary_abbv_name(receiver.getAbbv_name());
		setBeneficiary_address_line_1(receiver.getAddress_line_1());
		setBeneficiary_address_line_2(receiver.getAddress_line_2());
		setBeneficiary_dom(receiver.getDom());
		setBeneficiary_country(receiver.getCountry());
		setBeneficiary_name(receiver.getName());
		setBeneficiary_reference(receiver.getReference());
	}

	/**
	 * Inverse of getSender, writing the seven sender parts into the applicant fields; sender must
	 * not be null.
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

	public void setShipping_by(StringField shippingBy) {

		shipping_by = shippingBy;
	}

	public void setShipping_mode(StringField shippingMode) {

		shipping_mode = shippingMode;
	}
	
	/**
	 * The document type code and trans_doc_type_other are set independently; neither setter clears
	 * the other.
	 */
	public void setTrans_doc_type_code(CodeField transdoctype) {

		trans_doc_type_code = transdoctype;
	}
	public void setTrans_doc_type_other(StringField transdocother) {

		trans_doc_type_other = transdocother;
	}
}
