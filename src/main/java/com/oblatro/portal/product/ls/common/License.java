/*
 * Holds one LS product transaction as a set of typed field objects, stored in the
 * GTP_PRODUCT_LS_TNX table, and extends the shared TransactionProduct. Generic accessors from the
 * parent class, such as amount, currency, outstanding and liability, are routed to the
 * ls_-prefixed fields. The Correspondent views map the beneficiary to the receiver and the
 * applicant to the sender. A new instance may be filled from a master or template license, reset
 * by defaultValues before reuse, and written out by toExportedXML as a flat run of per-field XML
 * fragments. Plain setters swap whole field objects, while setReceiver and setSender copy values
 * into the existing ones.
 */
package com.oblatro.portal.product.ls.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;

import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

public class License extends TransactionProduct {

	// Beginning of the data members
	public StringField imp_bill_ref_id = new StringField(20);
	/**
	 * Each field is a mutable wrapper created once per instance, and the getters return these same
	 * objects, so callers change this License by calling setValue on what they get back.
	 */
	public DateField iss_date = new DateField();
	/**
	 * CodeField is built with a code-table identifier; allow_multi_cur and ls_clear share N034,
	 * while the other code fields each have their own.
	 */
	public CodeField inco_term = new CodeField("N212");
	public StringField inco_place = new StringField(35);
	public CurrencyField additional_cur_code = new CurrencyField();
	/**
	 * The constructor argument is a currency field name: additional_amt names additional_cur_code,
	 * total_amt names total_cur_code, and the ls_ amounts and add_settlement_amt name ls_cur_code.
	 */
	public AmountField additional_amt = new AmountField("additional_cur_code");
	public DateField amd_date = new DateField();
	public IntegerField amd_no = new IntegerField();
	public StringField auth_reference = new StringField(35);
	public CountryCodeField origin_country = new CountryCodeField();
	public CountryCodeField supply_country = new CountryCodeField();
	public DateField latest_payment_date = new DateField();

	/**
	 * ls_cur_code is what the parent class sees through getCur_code and getCurCodeName, and
	 * ls_amt, ls_outstanding_amt and ls_liab_amt back getAmt, getOutstanding_amt and getLiab_amt.
	 */
	public CurrencyField ls_cur_code = new CurrencyField();
	public AmountField ls_amt = new AmountField("ls_cur_code");
	public AmountField ls_outstanding_amt = new AmountField("ls_cur_code");
	public AmountField ls_liab_amt = new AmountField("ls_cur_code");
	public StringField ls_number = new StringField(35);
	public IntegerField ls_def_id = new IntegerField();
	public StringField ls_name = new StringField(35);
	public CodeField ls_type = new CodeField("C026");

	// Beneficiary
	public StringField beneficiary_abbv_name = new StringField(35);
	/**
	 * Beneficiary fields feed getReceiver and are filled by setReceiver; getCounterparty_f_name
	 * and getCounterparty_f_abbv_name report these field names rather than their values.
	 */
	public StringField beneficiary_name = new StringField(35);
	public StringField beneficiary_address_line_1 = new StringField(40);
	public StringField beneficiary_address_line_2 = new StringField(40);
	public StringField beneficiary_dom = new StringField(40);
	public CountryCodeField beneficiary_country = new CountryCodeField();

	public StringField beneficiary_reference = new StringField(34);

	// Applicant
	public StringField applicant_abbv_name = new StringField(35);
	/**
	 * The maximum length comes from the MAXIMUM_ALLOWED_ENTITY_NAME resource, read each time a
	 * License is built; if that value is not a decimal integer, Integer.parseInt throws
	 * NumberFormatException and construction fails.
	 */
	public StringField applicant_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_ENTITY_NAME")));
	public StringField applicant_address_line_1 = new StringField(40);
	public StringField applicant_address_line_2 = new StringField(40);
	public StringField applicant_dom = new StringField(40);
	public CountryCodeField applicant_country = new CountryCodeField();

	/**
	 * Built with no length argument, unlike the other applicant strings; this is also the field
	 * getSenderReference returns.
	 */
	public StringField applicant_reference = new StringField();

	public StringField further_identification = new StringField(35);
	public IntegerField neg_tol_pct = new IntegerField();
	public IntegerField pstv_tol_pct = new IntegerField();
	/**
	 * Exposed through the overridden getOriginal_xml but not written by toExportedXML.
	 */
	public XMLTextField original_xml = new XMLTextField();
	public DateField reg_date = new DateField();
	public StringField template_id = new StringField(20);
	public CurrencyField total_cur_code = new CurrencyField();
	public AmountField total_amt = new AmountField("total_cur_code");
	public DateField valid_to_date = new DateField();
	public DateField valid_from_date = new DateField();
	public IntegerField valid_for_nb = new IntegerField();
	public CodeField valid_for_period = new CodeField("C029");
	public CodeField allow_multi_cur = new CodeField("N034");


	/**
	 * Both settlement amounts name ls_cur_code, so the additional settlement is tied by name to
	 * the ls currency and not to additional_cur_code.
	 */
	public AmountField ls_settlement_amt = new AmountField("ls_cur_code");
	public AmountField add_settlement_amt = new AmountField("ls_cur_code");
	public CodeField ls_clear = new CodeField("N034");

	// Beginning of the constructors
	public License() {
		// super() returns before the field initializers above run, and they run before
		// initAllFields, so that call already sees every declared field object.
		super();
		initAllFields();
	}

	/**
	 * A null master is allowed and yields the blank instance from this(); otherwise completeWith
	 * runs on the fully initialized fields, and any GTPException it throws escapes the
	 * constructor.
	 */
	public License(MasterLicense lsMaster) throws GTPException {
		this();
		if (lsMaster != null) {
			this.completeWith(lsMaster);
		}
	}

	/**
	 * Same pattern as the master constructor, with a template license as the source.
	 */
	public License(TemplateLicense lsTemplate) throws GTPException {
		this();
		if (lsTemplate != null) {
			this.completeWith(lsTemplate);
		}
	}

	/**
	 * Prepares a copied instance for a new transaction: the issue date, amendment date and number,
	 * customer reference, import bill reference and value date are cleared so they do not carry
	 * over from the source. Fields not listed here keep whatever completeWith or earlier code set.
	 */
	@Override
	public void defaultValues(RunData data, String productCode)
			throws GTPException {

		// Reset the fields that must not be carried over
		getIss_date().setValue(null);
		// Stamped with the current time on each call, so reg_date reflects when defaults were
		// applied, not when the source was registered.
		getReg_date().setValue(new Timestamp(System.currentTimeMillis()));
		getAmd_date().setValue(null);
		getAmd_no().setValue(null);
		// cust_ref_id and tnx_val_date are inherited fields, reset through their getters like the
		// local ones.
		getCust_ref_id().setValue(null);
		getImp_bill_ref_id().setValue(null);
		getTnx_val_date().setValue(null);
	}

	/**
	 * This product keeps no account field, so callers of getAccount and getAccountName must handle
	 * a null result.
	 */
	@Override
	public StringField getAccount() {
		// No account in the transaction
		return null;
	}

	@Override
	public String getAccountName() {
		// No account in the transaction
		return null;
	}

	public AmountField getAdd_settlement_amt() {
		return add_settlement_amt;
	}

	public AmountField getAdditional_amt() {
		return additional_amt;
	}

	public CurrencyField getAdditional_cur_code() {
		return additional_cur_code;
	}

	public CodeField getAllow_multi_cur() {
		return allow_multi_cur;
	}

	public DateField getAmd_date() {
		return amd_date;
	}

	public IntegerField getAmd_no() {
		return amd_no;
	}

	/**
	 * The generic amount of this product is ls_amt, not total_amt.
	 */
	@Override
	public AmountField getAmt() {
		// getAmtName, setAmt and getCur_code also resolve to ls_ fields, so a caller working by
		// field name and one working by object reach the same field.
		return getLs_amt();
	}

	@Override
	public String getAmtName() {
		// Must stay equal to the name of the field getAmt returns, or name-based and object-based
		// access would diverge.
		return "ls_amt";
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

	public StringField getAuth_reference() {
		return auth_reference;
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

	@Override
	public String getCounterparty_f_abbv_name() {
		// Returns a field name, not a value; the counterparty of this product is the beneficiary.
		return ("beneficiary_abbv_name");
	}

	@Override
	public String getCounterparty_f_name() {
		return ("beneficiary_name");
	}

	@Override
	public CurrencyField getCur_code() {
		// Same object as getLs_cur_code, which setCur_code replaces through setLc_cur_code.
		return getLs_cur_code();
	}

	@Override
	public String getCurCodeName() {
		return "ls_cur_code";
	}

	@Override
	public String getCustomer_f_name() {
		// The customer is the applicant, given by field name like the counterparty getters.
		return ("applicant_name");
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_LS_TNX";
	}

	public StringField getFurther_identification() {
		return further_identification;
	}

	public StringField getImp_bill_ref_id() {
		return imp_bill_ref_id;
	}

	public StringField getInco_place() {
		return inco_place;
	}

	public CodeField getInco_term() {
		return inco_term;
	}

	public DateField getIss_date() {
		return iss_date;
	}

	public DateField getLatest_payment_date() {
		return latest_payment_date;
	}

	@Override
	public AmountField getLiab_amt() {
		// Returns ls_liab_amt directly, the same object getLs_liab_amt returns.
		return ls_liab_amt;
	}

	@Override
	public String getLiabAmtName() {
		// Must match the field getLiab_amt returns.
		return "ls_liab_amt";
	}

	public AmountField getLs_amt() {
		return ls_amt;
	}

	public CodeField getLs_clear() {
		return ls_clear;
	}

	public CurrencyField getLs_cur_code() {
		return ls_cur_code;
	}

	public IntegerField getLs_def_id() {
		return ls_def_id;
	}

	public AmountField getLs_liab_amt() {
		return ls_liab_amt;
	}

	public StringField getLs_name() {
		return ls_name;
	}

	public StringField getLs_number() {
		return ls_number;
	}

	public AmountField getLs_outstanding_amt() {
		return ls_outstanding_amt;
	}

	public AmountField getLs_settlement_amt() {
		return ls_settlement_amt;
	}

	public CodeField getLs_type() {
		return ls_type;
	}

	public IntegerField getNeg_tol_pct() {
		return neg_tol_pct;
	}

	public CountryCodeField getOrigin_country() {
		return origin_country;
	}

	@Override
	public XMLTextField getOriginal_xml() {
		return original_xml;
	}

	@Override
	public AmountField getOutstanding_amt() {
		// Delegates to getLs_outstanding_amt, so both getters return the same field object.
		return getLs_outstanding_amt();
	}

	@Override
	public IntegerField getPstv_tol_pct() {
		return pstv_tol_pct;
	}

	@Override
	public Correspondent getReceiver() {
		// Creates a new Correspondent on each call and fills it from the beneficiary fields, so
		// separate calls return separate objects.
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

	public DateField getReg_date() {
		return reg_date;
	}

	@Override
	public Correspondent getSender() {
		// Maps applicant fields one-to-one onto the sender, with no address-type choice, unlike
		// setSender.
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

	@Override
	public StringField getSenderReference() {
		// The applicant reference serves as the sender reference, matching what getSender puts in
		// its reference.
		return getApplicant_reference();
	}

	public CountryCodeField getSupply_country() {
		return supply_country;
	}

	public StringField getTemplate_id() {
		return template_id;
	}

	public AmountField getTotal_amt() {
		return total_amt;
	}

	public CurrencyField getTotal_cur_code() {
		return total_cur_code;
	}

	public IntegerField getValid_for_nb() {
		return valid_for_nb;
	}

	public CodeField getValid_for_period() {
		return valid_for_period;
	}

	public DateField getValid_from_date() {
		return valid_from_date;
	}

	public DateField getValid_to_date() {
		return valid_to_date;
	}

	/**
	 * The account passed in is not stored, because this product has no account field; this matches
	 * getAccount returning null.
	 */
	@Override
	public void setAccount(AccountField account) {

	}

	/**
	 * Like the other plain setters, this swaps the field object itself rather than its value.
	 * Anything still holding the old object no longer affects this License, and toExportedXML
	 * reads the new one.
	 */
	public void setAdd_settlement_amt(AmountField add_settlement_amt) {
		this.add_settlement_amt = add_settlement_amt;
	}

	public void setAdditional_amt(AmountField additional_amt) {
		this.additional_amt = additional_amt;
	}

	public void setAdditional_cur_code(CurrencyField additional_cur_code) {
		this.additional_cur_code = additional_cur_code;
	}

	public void setAllow_multi_cur(CodeField allow_multi_cur) {
		this.allow_multi_cur = allow_multi_cur;
	}

	public void setAmd_date(DateField amd_date) {
		this.amd_date = amd_date;
	}

	public void setAmd_no(IntegerField amd_no) {
		this.amd_no = amd_no;
	}

	@Override
	public void setAmt(AmountField newAmt) {
		// Goes through setLc_amt, which assigns ls_amt exactly as setLs_amt does.
		setLc_amt(newAmt);
	}

	public void setApplicant_abbv_name(StringField applicant_abbv_name) {
		this.applicant_abbv_name = applicant_abbv_name;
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

	public void setAuth_reference(StringField auth_reference) {
		this.auth_reference = auth_reference;
	}

	public void setBeneficiary_abbv_name(StringField beneficiary_abbv_name) {
		this.beneficiary_abbv_name = beneficiary_abbv_name;
	}

	public void setBeneficiary_address_line_1(StringField beneficiary_address_line_1) {
		this.beneficiary_address_line_1 = beneficiary_address_line_1;
	}

	public void setBeneficiary_address_line_2(StringField beneficiary_address_line_2) {
		this.beneficiary_address_line_2 = beneficiary_address_line_2;
	}

	public void setBeneficiary_country(CountryCodeField beneficiary_country) {
		this.beneficiary_country = beneficiary_country;
	}

	public void setBeneficiary_dom(StringField beneficiary_dom) {
		this.beneficiary_dom = beneficiary_dom;
	}

	public void setBeneficiary_name(StringField beneficiary_name) {
		this.beneficiary_name = beneficiary_name;
	}

	public void setBeneficiary_reference(StringField beneficiary_reference) {
		this.beneficiary_reference = beneficiary_reference;
	}

	@Override
	public void setCur_code(CurrencyField newCurCode) {
		// setLc_cur_code assigns ls_cur_code, the same field getCur_code returns.
		setLc_cur_code(newCurCode);
	}

	public void setFurther_identification(StringField further_identification) {
		this.further_identification = further_identification;
	}

	public void setImp_bill_ref_id(StringField imp_bill_ref_id) {
		this.imp_bill_ref_id = imp_bill_ref_id;
	}

	public void setInco_place(StringField inco_place) {
		this.inco_place = inco_place;
	}

	public void setInco_term(CodeField inco_term) {
		this.inco_term = inco_term;
	}

	public void setIss_date(DateField iss_date) {
		this.iss_date = iss_date;
	}

	public void setLatest_payment_date(DateField latest_payment_date) {
		this.latest_payment_date = latest_payment_date;
	}

	/**
	 * The Lc-named setters write ls_ fields: ls_amt here, then ls_cur_code, ls_outstanding_amt and
	 * ls_type below.
	 */
	public void setLc_amt(AmountField ls_amt) {
		this.ls_amt = ls_amt;
	}

	public void setLc_cur_code(CurrencyField ls_cur_code) {
		this.ls_cur_code = ls_cur_code;
	}

	public void setLc_outstanding_amt(AmountField ls_outstanding_amt) {
		this.ls_outstanding_amt = ls_outstanding_amt;
	}

	public void setLc_type(CodeField ls_type) {
		this.ls_type = ls_type;
	}

	@Override
	public void setLiab_amt(AmountField newLiab_amt) {
		// Replaces ls_liab_amt, the field getLiab_amt and getLs_liab_amt both return.
		ls_liab_amt = newLiab_amt;
	}

	public void setLs_amt(AmountField ls_amt) {
		this.ls_amt = ls_amt;
	}

	public void setLs_clear(CodeField ls_clear) {
		this.ls_clear = ls_clear;
	}

	public void setLs_cur_code(CurrencyField ls_cur_code) {
		this.ls_cur_code = ls_cur_code;
	}

	public void setLs_def_id(IntegerField ls_def_id) {
		this.ls_def_id = ls_def_id;
	}

	public void setLs_liab_amt(AmountField ls_liab_amt) {
		this.ls_liab_amt = ls_liab_amt;
	}

	public void setLs_name(StringField ls_name) {
		this.ls_name = ls_name;
	}

	public void setLs_number(StringField ls_number) {
		this.ls_number = ls_number;
	}

	public void setLs_outstanding_amt(AmountField ls_outstanding_amt) {
		this.ls_outstanding_amt = ls_outstanding_amt;
	}

	public void setLs_settlement_amt(AmountField ls_settlement_amt) {
		this.ls_settlement_amt = ls_settlement_amt;
	}

	public void setLs_type(CodeField ls_type) {
		this.ls_type = ls_type;
	}

	public void setNeg_tol_pct(IntegerField neg_tol_pct) {
		this.neg_tol_pct = neg_tol_pct;
	}

	public void setOrigin_country(CountryCodeField origin_country) {
		this.origin_country = origin_country;
	}

	public void setOriginal_xml(XMLTextField original_xml) {
		this.original_xml = original_xml;
	}

	@Override
	public void setOutstanding_amt(AmountField newOutstandingAmt) {
		// setLc_outstanding_amt assigns ls_outstanding_amt, so this has the same effect as
		// setLs_outstanding_amt.
		setLc_outstanding_amt(newOutstandingAmt);
	}

	public void setPstv_tol_pct(IntegerField pstv_tol_pct) {
		this.pstv_tol_pct = pstv_tol_pct;
	}

	@Override
	public void setReceiver(Correspondent receiver) {
		// Copies values rather than field objects: each beneficiary field keeps its identity and
		// takes the receiver field's string value. A null receiver throws NullPointerException on
		// this first line, before any beneficiary field is written.
		getBeneficiary_abbv_name().setValue(receiver.getAbbv_name().getStringValue());
		getBeneficiary_address_line_1().setValue(receiver.getAddress_line_1().getStringValue());
		getBeneficiary_address_line_2().setValue(receiver.getAddress_line_2().getStringValue());
		getBeneficiary_dom().setValue(receiver.getDom().getStringValue());
		getBeneficiary_country().setValue(receiver.getCountry().getStringValue());
		getBeneficiary_name().setValue(receiver.getName().getStringValue());
		getBeneficiary_reference().setValue(receiver.getReference().getStringValue());

	}

	public void setReg_date(DateField reg_date) {
		this.reg_date = reg_date;
	}

	@Override
	public void setSender(Correspondent sender) {
		// The address type decides where the applicant address lines come from; it is matched
		// case-insensitively, so "pa" and "PA" both take the first branch.
		String address_type = sender.getAddress();
		String PA = "PA";
		String SA = "SA";
		String CA = "CA";
		if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA)){
			getApplicant_address_line_1().setValue(sender.getStreet_name().getValue());
			getApplicant_address_line_2().setValue(sender.getTown_name().getValue());
			getApplicant_dom().setValue(sender.getCountry_sub_div().getValue());
			} else if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(SA)) {
				if(sender.getIsCompany()){
				getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
				getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
				getApplicant_dom().setValue(sender.getDom().getValue());
				} else {
				getApplicant_address_line_1().setValue(sender.getAlternative_Address_line_1());
				getApplicant_address_line_2().setValue(sender.getAlternative_Address_line_2());
				getApplicant_dom().setValue(sender.getAlternative_Address_line_3());

			}
		} else if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(CA)) {
			// For CA the SA choice is reversed: a company uses the three charge account lines, and
			// anyone else the standard address lines and dom.
			if(sender.getIsCompany()){
				getApplicant_address_line_1().setValue(sender.getCharge_acc_address_line_1().getValue());
				getApplicant_address_line_2().setValue(sender.getCharge_acc_address_line_2().getValue());
				getApplicant_dom().setValue(sender.getCharge_acc_address_line_3().getValue());
				} else {
				getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
				getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
				getApplicant_dom().setValue(sender.getDom().getValue());
			}
		}
		// These four copies run for every address type, including an empty one, so name,
		// abbreviation, country and reference always follow the sender.
		getApplicant_abbv_name().setValue(sender.getAbbv_name().getValue());
		getApplicant_country().setValue(sender.getCountry().getValue());
		getApplicant_name().setValue(sender.getName().getValue());
		getApplicant_reference().setValue(sender.getReference().getValue());
	}

	public void setSupply_country(CountryCodeField supply_country) {
		this.supply_country = supply_country;
	}

	public void setTemplate_id(StringField template_id) {
		this.template_id = template_id;
	}

	public void setTotal_amt(AmountField total_amt) {
		this.total_amt = total_amt;
	}

	public void setTotal_cur_code(CurrencyField total_cur_code) {
		this.total_cur_code = total_cur_code;
	}

	public void setValid_for_nb(IntegerField valid_for_nb) {
		this.valid_for_nb = valid_for_nb;
	}

	public void setValid_for_period(CodeField valid_for_period) {
		this.valid_for_period = valid_for_period;
	}

	public void setValid_from_date(DateField valid_from_date) {
		this.valid_from_date = valid_from_date;
	}

	public void setValid_to_date(DateField valid_to_date) {
		this.valid_to_date = valid_to_date;
	}

	@Override
	public String toExportedXML() {
		// Appends each field's own XML fragment in this fixed order, with no enclosing element, so
		// the result is a run of sibling fragments; moving a line moves that element in the
		// output. Fields such as brch_code, ref_id and tnx_id are declared outside this class.
		StringBuilder xmlString = new StringBuilder();

		xmlString.append(brch_code.toExportedXML());
		xmlString.append(ref_id.toExportedXML());
		xmlString.append(template_id.toExportedXML());
		xmlString.append(bo_ref_id.toExportedXML());
		xmlString.append(bo_tnx_id.toExportedXML());
		xmlString.append(cust_ref_id.toExportedXML());
		xmlString.append(auth_reference.toExportedXML());
		xmlString.append(tnx_id.toExportedXML());
		xmlString.append(company_id.toExportedXML());
		xmlString.append(entity.toExportedXML());
		xmlString.append(company_name.toExportedXML());
		xmlString.append(imp_bill_ref_id.toExportedXML());
		xmlString.append(tnx_type_code.toExportedXML());
		xmlString.append(sub_tnx_type_code.toExportedXML());
		xmlString.append(prod_stat_code.toExportedXML());
		xmlString.append(tnx_stat_code.toExportedXML());
		xmlString.append(sub_tnx_stat_code.toExportedXML());
		xmlString.append(product_code.toExportedXML());
		xmlString.append(sub_product_code.toExportedXML());
		xmlString.append(inp_user_id.toExportedXML());
		xmlString.append(inp_dttm.toExportedXML());
		xmlString.append(bo_inp_user_id.toExportedXML());
		xmlString.append(bo_inp_dttm.toExportedXML());
		xmlString.append(tnx_val_date.toExportedXML());
		xmlString.append(appl_date.toExportedXML());
		xmlString.append(iss_date.toExportedXML());
		xmlString.append(amd_date.toExportedXML());
		xmlString.append(amd_no.toExportedXML());
		xmlString.append(tnx_cur_code.toExportedXML());
		xmlString.append(tnx_amt.toExportedXML());
		// For the ls_ group the currency is written before its amounts, whereas additional_amt
		// comes before additional_cur_code and total_amt before total_cur_code.
		xmlString.append(ls_cur_code.toExportedXML());
		xmlString.append(ls_amt.toExportedXML());
		xmlString.append(ls_def_id.toExportedXML());
		xmlString.append(ls_name.toExportedXML());
		xmlString.append(ls_number.toExportedXML());
		xmlString.append(ls_outstanding_amt.toExportedXML());
		xmlString.append(ls_liab_amt.toExportedXML());
		xmlString.append(ls_type.toExportedXML());
		xmlString.append(beneficiary_abbv_name.toExportedXML());
		xmlString.append(beneficiary_name.toExportedXML());
		xmlString.append(beneficiary_address_line_1.toExportedXML());
		xmlString.append(beneficiary_address_line_2.toExportedXML());
		xmlString.append(beneficiary_dom.toExportedXML());
		xmlString.append(beneficiary_country.toExportedXML());
		xmlString.append(beneficiary_reference.toExportedXML());
		xmlString.append(applicant_abbv_name.toExportedXML());
		xmlString.append(applicant_name.toExportedXML());
		xmlString.append(applicant_address_line_1.toExportedXML());
		xmlString.append(applicant_address_line_2.toExportedXML());
		xmlString.append(applicant_dom.toExportedXML());
		xmlString.append(applicant_country.toExportedXML());
		xmlString.append(applicant_reference.toExportedXML());
		xmlString.append(further_identification.toExportedXML());
		xmlString.append(inco_place.toExportedXML());
		xmlString.append(inco_term.toExportedXML());
		xmlString.append(neg_tol_pct.toExportedXML());
		xmlString.append(pstv_tol_pct.toExportedXML());
		xmlString.append(additional_amt.toExportedXML());
		xmlString.append(additional_cur_code.toExportedXML());
		xmlString.append(origin_country.toExportedXML());
		xmlString.append(supply_country.toExportedXML());
		xmlString.append(latest_payment_date.toExportedXML());
		xmlString.append(reg_date.toExportedXML());
		xmlString.append(total_amt.toExportedXML());
		xmlString.append(total_cur_code.toExportedXML());
		xmlString.append(valid_for_nb.toExportedXML());
		xmlString.append(valid_for_period.toExportedXML());
		xmlString.append(valid_from_date.toExportedXML());
		xmlString.append(valid_to_date.toExportedXML());
		xmlString.append(allow_multi_cur.toExportedXML());
		// The settlement amounts and ls_clear close the output; original_xml is not among the
		// appended fields.
		xmlString.append(ls_settlement_amt.toExportedXML());
		xmlString.append(add_settlement_amt.toExportedXML());
		xmlString.append(ls_clear.toExportedXML());

		return xmlString.toString();
	}
}
