/*
 * Holds the transaction record of a received letter of indemnity as a set of typed field objects,
 * each public and also reachable through a getter and setter pair. It maps the generic
 * TransactionProduct contract onto these fields: the amount, liability amount and currency getters
 * delegate to the ri_ fields, the applicant plays the sender and the beneficiary the receiver, and
 * the account and outstanding amount are reported as absent. The name methods return field names
 * as strings rather than values, so they must stay in step with the field declarations.
 * Construction always runs initAllFields after the superclass; building from a master copies its
 * content through completeWith, and toExportedXML writes inherited and local fields in one fixed
 * order.
 */
package com.oblatro.portal.product.ri.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.turbine.util.RunData;

/**
 * Setters here replace the whole field object rather than its value, so any caller still holding
 * the old object no longer affects this transaction after a set.
 */
public class ReceivedLetterOfIndemnity extends TransactionProduct {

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

	public CurrencyField ri_cur_code = new CurrencyField();

	/**
	 * The constructor argument is the name of the currency field, the same string that
	 * getCurCodeName returns; renaming ri_cur_code means changing this literal, the one below and
	 * getCurCodeName together.
	 */
	public AmountField ri_amt = new AmountField("ri_cur_code");

	public AmountField ri_liab_amt = new AmountField("ri_cur_code");

	public CodeField ri_type_code = new CodeField("N106");

	public StringField ri_type_details = new StringField();

	/**
	 * Kept as a plain StringField rather than a CodeField; defaultValues blanks it together with
	 * the type code and details.
	 */
	public StringField countersign_flag = new StringField();

	/**
	 * Bill of Lading details
	 */
	public StringField bol_number = new StringField();

	public DateField bol_date = new DateField();

	public StringField shipping_mode = new StringField();

	public StringField shipping_by = new StringField();

	public StringField principal_act_no = new StringField();

	public StringField fee_act_no = new StringField();

	/**
	 * default constructor
	 */
	public ReceivedLetterOfIndemnity() {

		super();
		// Java runs the field initializers above after super() returns and before this line, so
		// every field declared here is already a non-null object when initAllFields is called.
		initAllFields();
	}

	/**
	 * Build from a master letter of indemnity
	 */
	public ReceivedLetterOfIndemnity(MasterReceivedLetterOfIndemnity masterLetterOfIndemnity) throws GTPException {
		// Calling this() first means the fields exist before any copying; a null master is
		// accepted and simply yields the blank object built by the default constructor.
		this();
		if (masterLetterOfIndemnity != null) {
			completeWith(masterLetterOfIndemnity);
		}

	}

	/**
	 * Blank out some non-required fields on the transaction
	 */
	@Override
	public void defaultValues(RunData data, String productCode) throws GTPException {
		// Ignores both data and productCode. It nulls the value inside the existing field objects
		// instead of replacing them, so references held elsewhere see the blanking; the parties,
		// amounts, currency, bill of lading details, alt_lc_ref_id and deal_ref_id keep whatever
		// they held.
		getIss_date().setValue(null);
		getCust_ref_id().setValue(null);
		getExp_date().setValue(null);
		getFee_act_no().setValue(null);
		getImp_bill_ref_id().setValue(null);
		getPrincipal_act_no().setValue(null);
		getLc_ref_id().setValue(null);
		getRi_type_code().setValue(null);
		getRi_type_details().setValue(null);
		getCountersign_flag().setValue(null);
	}

	/**
	 * No account field for a Letter of Indemnity
	 */
	@Override
	public StringField getAccount() {
		// Callers of the generic account getter must handle null here, and setAccount below
		// discards its argument, so no account can ever be attached.
		return null;
	}

	@Override
	public String getAccountName() {
		return null;
	}

	public StringField getAlt_lc_ref_id() {
		return alt_lc_ref_id;
	}

	@Override
	public AmountField getAmt() {
		// Delegates to the getter rather than the field, so after setAmt or setRi_amt the generic
		// amount and ri_amt always refer to the same object.
		return getRi_amt();
	}

	@Override
	public String getAmtName() {
		// Must match the field name ri_amt exactly, since it is a name rather than a value.
		return "ri_amt";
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

	public DateField getBol_date() {
		return bol_date;
	}

	public StringField getBol_number() {
		return bol_number;
	}

	@Override
	public String getCounterparty_f_abbv_name() {
		// Returns the name of the beneficiary field, not its contents; with getCounterparty_f_name
		// this makes the beneficiary the counterparty.
		return "beneficiary_abbv_name";
	}

	@Override
	public String getCounterparty_f_name() {
		return "beneficiary_name";
	}

	public StringField getCountersign_flag() {
		return countersign_flag;
	}

	@Override
	public CurrencyField getCur_code() {
		return getRi_cur_code();
	}

	@Override
	public String getCurCodeName() {
		return "ri_cur_code";
	}

	@Override
	public String getCustomer_f_name() {
		// The applicant is the customer, matching getSender, which also reads the applicant
		// fields.
		return "applicant_name";
	}

	@Override
	public String getDatabaseTableName() {
		// All records of this product are read from and written to this single table name.
		return "GTP_PRODUCT_RI_TNX";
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

	@Override
	public AmountField getLiab_amt() {
		return getRi_liab_amt();
	}

	@Override
	public String getLiabAmtName() {
		return "ri_liab_amt";
	}

	/**
	 * Return null ; no outstanding amount for a Letter of Indemnity
	 */
	@Override
	public AmountField getOutstanding_amt() {
		// No outstanding amount is kept; setOutstanding_amt is likewise empty, so a value set
		// through the generic API is lost.
		return null;
	}

	public StringField getPrincipal_act_no() {
		return principal_act_no;
	}

	/**
	 * @return this LetterOfIndemnity receiver
	 */
	@Override
	public Correspondent getReceiver() {
		// A fresh Correspondent is built on each call and handed the beneficiary field objects
		// themselves, not their values; setReceiver performs the reverse mapping onto the same
		// seven fields.
		final Correspondent receiver = new Correspondent();

		receiver.setAbbv_name(getBeneficiary_abbv_name());
		receiver.setAddress_line_1(getBeneficiary_address_line_1());
		receiver.setAddress_line_2(getBeneficiary_address_line_2());
		receiver.setDom(getBeneficiary_dom());
		receiver.setCountry(getBeneficiary_country());
		receiver.setName(getBeneficiary_name());
		receiver.setReference(getBeneficiary_reference());

		return receiver;
	}

	public AmountField getRi_amt() {
		return ri_amt;
	}

	public CurrencyField getRi_cur_code() {
		return ri_cur_code;
	}

	public AmountField getRi_liab_amt() {
		return ri_liab_amt;
	}

	public CodeField getRi_type_code() {
		return ri_type_code;
	}

	public StringField getRi_type_details() {
		return ri_type_details;
	}

	/**
	 * @return this LetterOfIndemnity sender
	 */
	@Override
	public Correspondent getSender() {
		// Mirror of getReceiver for the applicant side: the same seven parts are passed, taken
		// from the applicant fields.
		final Correspondent sender = new Correspondent();

		sender.setAbbv_name(getApplicant_abbv_name());
		sender.setAddress_line_1(getApplicant_address_line_1());
		sender.setAddress_line_2(getApplicant_address_line_2());
		sender.setDom(getApplicant_dom());
		sender.setCountry(getApplicant_country());
		sender.setName(getApplicant_name());
		sender.setReference(getApplicant_reference());

		return sender;
	}

	@Override
	public StringField getSenderReference() {
		// Kept in step with getSender, which uses this same applicant reference as the
		// correspondent reference.
		return getApplicant_reference();
	}

	public StringField getShipping_by() {
		return shipping_by;
	}

	public StringField getShipping_mode() {
		return shipping_mode;
	}

	/**
	 * Intentionally does nothing because getAccount reports no account.
	 */
	@Override
	public void setAccount(AccountField account) {
	}

	public void setAlt_lc_ref_id(StringField altLcRefId) {
		alt_lc_ref_id = altLcRefId;
	}

	@Override
	public void setAmt(AmountField amt) {
		// Replaces the ri_amt object itself, which is also what getAmt returns afterwards.
		this.setRi_amt(amt);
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

	public void setBeneficiary_abbv_name(StringField beneficiaryAbbvName) {
		beneficiary_abbv_name = beneficiaryAbbvName;
	}

	public void setBeneficiary_address_line_1(StringField beneficiaryAddressLine_1) {
		beneficiary_address_line_1 = beneficiaryAddressLine_1;
	}

	public void setBeneficiary_address_line_2(StringField beneficiaryAddressLine_2) {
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

	/**
	 * Set the currency code field (here : ri_cur_code).
	 */
	@Override
	public void setCur_code(CurrencyField curCode) {
		// Replaces ri_cur_code, the field whose name the amount fields were built with.
		this.setRi_cur_code(curCode);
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

	@Override
	public void setLiab_amt(AmountField amt) {
		this.setRi_liab_amt(amt);
	}

	/**
	 * Does nothing, consistent with getOutstanding_amt returning null.
	 */
	@Override
	public void setOutstanding_amt(AmountField amt) {
	}

	public void setPrincipal_act_no(StringField principalActNo) {
		principal_act_no = principalActNo;
	}

	/**
	 * Set the correspondent receiver
	 */
	@Override
	public void setReceiver(Correspondent receiver) {
		// The receiver must be non-null, since each line dereferences it; every beneficiary field
		// is replaced by the correspondent's field object, so passing the result of getReceiver
		// back in leaves the same objects in place.
		setBeneficiary_abbv_name(receiver.getAbbv_name());
		setBeneficiary_address_line_1(receiver.getAddress_line_1());
		setBeneficiary_address_line_2(receiver.getAddress_line_2());
		setBeneficiary_dom(receiver.getDom());
		setBeneficiary_country(receiver.getCountry());
		setBeneficiary_name(receiver.getName());
		setBeneficiary_reference(receiver.getReference());
	}

	public void setRi_amt(AmountField liAmt) {
		ri_amt = liAmt;
	}

	public void setRi_cur_code(CurrencyField liCurCode) {
		ri_cur_code = liCurCode;
	}

	public void setRi_liab_amt(AmountField liLiabAmt) {
		ri_liab_amt = liLiabAmt;
	}

	public void setRi_type_code(CodeField liTypeCode) {
		ri_type_code = liTypeCode;
	}

	public void setRi_type_details(StringField liTypeDetails) {
		ri_type_details = liTypeDetails;
	}

	/**
	 * Set the correspondent sender
	 */
	@Override
	public void setSender(Correspondent sender) {
		// Same contract as setReceiver, filling the applicant fields; a null sender fails on the
		// first call.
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
	 * Exported XML representation of the LetterOfIndemnity.
	 */
	@Override
	public String toExportedXML() {
		// Each field writes its own exported fragment and no enclosing element is added here, so
		// the caller supplies any wrapper. Every field, inherited or local, must be non-null,
		// because a setter given null would make this call fail on that field.
		final StringBuilder xmlString = new StringBuilder();

		// The order of appends fixes the order in the output: inherited identifiers and status
		// fields come first, interleaved with the reference ids declared here.
		xmlString.append(brch_code.toExportedXML());
		xmlString.append(ref_id.toExportedXML());
		xmlString.append(tnx_id.toExportedXML());
		xmlString.append(lc_ref_id.toExportedXML());
		xmlString.append(alt_lc_ref_id.toExportedXML());
		xmlString.append(bo_ref_id.toExportedXML());
		xmlString.append(bo_tnx_id.toExportedXML());
		xmlString.append(cust_ref_id.toExportedXML());
		xmlString.append(deal_ref_id.toExportedXML());
		xmlString.append(company_id.toExportedXML());
		xmlString.append(company_name.toExportedXML());
		xmlString.append(imp_bill_ref_id.toExportedXML());
		xmlString.append(tnx_type_code.toExportedXML());
		xmlString.append(sub_tnx_type_code.toExportedXML());
		xmlString.append(prod_stat_code.toExportedXML());
		xmlString.append(tnx_stat_code.toExportedXML());
		xmlString.append(product_code.toExportedXML());
		xmlString.append(inp_user_id.toExportedXML());
		xmlString.append(inp_dttm.toExportedXML());
		xmlString.append(bo_inp_user_id.toExportedXML());
		xmlString.append(bo_inp_dttm.toExportedXML());
		xmlString.append(tnx_val_date.toExportedXML());
		// The applicant block is followed by the inherited entity field and then the beneficiary
		// block, the same seven parts in the same order for each party.
		xmlString.append(applicant_abbv_name.toExportedXML());
		xmlString.append(applicant_name.toExportedXML());
		xmlString.append(applicant_address_line_1.toExportedXML());
		xmlString.append(applicant_address_line_2.toExportedXML());
		xmlString.append(applicant_dom.toExportedXML());
		xmlString.append(applicant_country.toExportedXML());
		xmlString.append(applicant_reference.toExportedXML());
		xmlString.append(entity.toExportedXML());
		xmlString.append(beneficiary_abbv_name.toExportedXML());
		xmlString.append(beneficiary_name.toExportedXML());
		xmlString.append(beneficiary_address_line_1.toExportedXML());
		xmlString.append(beneficiary_address_line_2.toExportedXML());
		xmlString.append(beneficiary_dom.toExportedXML());
		xmlString.append(beneficiary_country.toExportedXML());
		xmlString.append(beneficiary_reference.toExportedXML());
		xmlString.append(appl_date.toExportedXML());
		xmlString.append(iss_date.toExportedXML());
		xmlString.append(exp_date.toExportedXML());
		// The currency is written before the two amounts that name it, followed by the inherited
		// transaction currency and amount.
		xmlString.append(ri_cur_code.toExportedXML());
		xmlString.append(ri_amt.toExportedXML());
		xmlString.append(ri_liab_amt.toExportedXML());
		xmlString.append(tnx_cur_code.toExportedXML());
		xmlString.append(tnx_amt.toExportedXML());
		// The remaining local fields, from type code through the two account numbers, close the
		// output; a new field must be appended here to be exported.
		xmlString.append(ri_type_code.toExportedXML());
		xmlString.append(ri_type_details.toExportedXML());
		xmlString.append(countersign_flag.toExportedXML());
		xmlString.append(bol_number.toExportedXML());
		xmlString.append(bol_date.toExportedXML());
		xmlString.append(shipping_mode.toExportedXML());
		xmlString.append(shipping_by.toExportedXML());
		xmlString.append(principal_act_no.toExportedXML());
		xmlString.append(fee_act_no.toExportedXML());

		return xmlString.toString();
	}
}
