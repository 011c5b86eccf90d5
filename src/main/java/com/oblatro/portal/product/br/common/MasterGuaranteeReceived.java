package com.oblatro.portal.product.br.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

import java.sql.Timestamp;

/**
 * Bank Guarantee Received master data.
 */
public class MasterGuaranteeReceived extends MasterProduct {

	public CodeField iss_date_type_code = new CodeField(
			"N024");
	public StringField iss_date_type_details = new StringField();
	public DateField iss_date = new DateField();
	public CodeField exp_date_type_code = new CodeField(
			"N025");
	public DateField exp_date = new DateField();
	public DateField amd_date = new DateField();
	public IntegerField amd_no = new IntegerField();
	public CurrencyField bg_cur_code = new CurrencyField();
	/**
	 * The amount fields name their currency field by the string "bg_cur_code", not by reference.
	 * Renaming bg_cur_code means changing this string here, in bg_liab_amt, bg_outstanding_amt and
	 * bg_available_amt, and in getCurCodeName().
	 */
	public AmountField bg_amt = new AmountField("bg_cur_code");
	public AmountField bg_liab_amt = new AmountField("bg_cur_code");
	public AmountField bg_outstanding_amt = new AmountField("bg_cur_code");
	public CodeField bg_type_code = new CodeField(
			"C011");
	public StringField bg_type_details = new StringField();
	public CodeField bg_rule = new CodeField(
			"C013");
	public CodeField bg_text_type_code = new CodeField(
			"N027");
	public StringField bg_text_type_details = new StringField();
	/**
	 * bg_release_flag, rolling_renewal_flag, renew_flag and advise_renewal_flag are all built with
	 * the same code "N034". Changing the code for one does not change the others.
	 */
	public CodeField bg_release_flag = new CodeField(
			"N034");

	public StringField beneficiary_abbv_name = new StringField();
	public StringField beneficiary_name = new StringField();
	public StringField beneficiary_address_line_1 = new StringField();
	public StringField beneficiary_address_line_2 = new StringField();
	public StringField beneficiary_address_line_4 = new StringField();
	public StringField beneficiary_dom = new StringField();
	public CountryCodeField beneficiary_country = new CountryCodeField();
	public StringField beneficiary_reference = new StringField();
	public StringField applicant_abbv_name = new StringField();
	public StringField applicant_name = new StringField();
	public StringField applicant_address_line_1 = new StringField();
	public StringField applicant_address_line_2 = new StringField();
	public StringField applicant_address_line_4 = new StringField();
	public StringField applicant_dom = new StringField();
	public CountryCodeField applicant_country = new CountryCodeField();
	public StringField applicant_reference = new StringField();

	public CodeField issuing_bank_type_code = new CodeField(
			"N028");
	public CodeField adv_send_mode = new CodeField(
			"N018");
	public CodeField contract_ref = new CodeField(
			"C051");
	public DateField contract_date = new DateField();
	/**
	 * The currency is named by string rather than by reference, so it does not matter that
	 * contract_cur_code is declared after this line.
	 */
	public AmountField contract_amt = new AmountField("contract_cur_code");
	public CurrencyField contract_cur_code = new CurrencyField();
	public DecimalField contract_pct = new DecimalField();
	public StringField principal_act_no = new StringField();
	public StringField fee_act_no = new StringField();

	public StringField text_language = new StringField();
	public StringField text_language_other = new StringField();
	public StringField	doc_ref_no = new StringField(20);

	public StringField related_ref = new StringField(20);

	public CodeField rolling_renewal_flag = new CodeField(
			"N034");
	public IntegerField rolling_renewal_nb = new IntegerField();
	public IntegerField rolling_cancellation_days = new IntegerField();
	/**
	 * Rolling renewal and plain renewal share "N076" for the on-code and "N077" for the period,
	 * but each keeps its own field objects.
	 */
	public CodeField rolling_renew_on_code = new CodeField(
			"N076");
	public IntegerField rolling_renew_for_nb = new IntegerField();
	public CodeField rolling_renew_for_period = new CodeField(
			"N077");

	/**
	 * renew_flag is separate from rolling_renewal_flag even though both use "N034". Setting one
	 * leaves the other unchanged.
	 */
	public CodeField renew_flag = new CodeField("N034");
	public CodeField renew_on_code = new CodeField(
			"N076");
	public DateField renewal_calendar_date = new DateField();
	public IntegerField renew_for_nb = new IntegerField();
	public CodeField renew_for_period = new CodeField(
			"N077");
	public CodeField advise_renewal_flag = new CodeField(
			"N034");
	public IntegerField advise_renewal_days_nb = new IntegerField();
	public DateField final_expiry_date = new DateField();
	public DateField projected_expiry_date = new DateField();
	public IntegerField rolling_day_in_month = new IntegerField();
	public CodeField renew_amt_code = new CodeField(
			"N075");
	public DateField tender_expiry_date = new DateField();
	public StringField contract_narrative = new StringField();
	public AmountField bg_available_amt = new AmountField("bg_cur_code");

	/**
	 * Constructor.
	 */
	public MasterGuaranteeReceived() {
		// The product code is set before initAllFields() is called, so any work done in that call
		// already sees "BR". Keep this order if either line moves.
		getProduct_code().setValue("BR");

		initAllFields();
	}

	/**
	 * Constructor.
	 * 
	 * @param tnxBR the transaction BR
	 * @throws GTPException the GTP exception
	 */
	public MasterGuaranteeReceived(GuaranteeReceived tnxBR)
			throws GTPException {
		// The no-argument constructor runs first, so the product code and the field setup are in
		// place before completeWith copies anything from the transaction.
		this();

		// A null transaction is accepted. The master is then left exactly as the no-argument
		// constructor built it, and completeWith is never called.
		if (tnxBR != null)
			completeWith(tnxBR);
	}

	/**
	 * Gets the account.
	 *
	 * @return the account
	 */
	@Override
	public StringField getAccount() {
		// No account field for Guarantee received NON-INS
		return null;
	}

	/**
	 * Gets the account_name.
	 *
	 * @return the account_name
	 */
	@Override
	public String getAccountName() {
		// No account field for Guarantee received NON-INS
		return null;
	}

	/**
	 * Gets the adv_send_mode.
	 * @return the adv_send_mode
	 */
	public StringField getAdv_send_mode() {
		// The field is a CodeField, but this getter is typed as StringField, so callers lose the
		// CodeField type unless they cast. setAdv_send_mode still takes a CodeField.
		return adv_send_mode;
	}

	/**
	 * @return the advise_renewal_days_nb
	 */
	public IntegerField getAdvise_renewal_days_nb() {
		return advise_renewal_days_nb;
	}

	/**
	 * @return the advise_renewal_flag
	 */
	public CodeField getAdvise_renewal_flag() {
		return advise_renewal_flag;
	}

	/**
	 * Gets the amd_date.
	 *
	 * @return the amd_date
	 */
	public Timestamp getAmd_date() {
		// This returns the held Timestamp, not the DateField, unlike the other date getters in
		// this class. Callers cannot reach the field object through it.
		return amd_date.getValue();
	}

	/**
	 * Gets the amd_no.
	 *
	 * @return the amd_no
	 */
	public Integer getAmd_no() {
		// This returns the held Integer, not the IntegerField, unlike the other integer getters in
		// this class.
		return amd_no.getValue();
	}

	/**
	 * Gets the amt.
	 *
	 * @return the amt
	 */
	@Override
	public AmountField getAmt() {
		// This goes through getBg_amt(), so the generic amount and bg_amt are always the same
		// object, including in a subclass that overrides getBg_amt().
		return getBg_amt();
	}
	/**
	 * Gets the amt_name.
	 *
	 * @return the amt_name
	 */
	@Override
	public String getAmtName() {
		// This must match the name of the bg_amt field and the field that getAmt() returns.
		// Otherwise lookups by name and by getter would refer to different fields.
		return "bg_amt";
	}

	/**
	 * @return the applicant_abbv_name
	 */
	public StringField getApplicant_abbv_name() {
		return applicant_abbv_name;
	}

	/**
	 * @return the applicant_address_line_1
	 */
	public StringField getApplicant_address_line_1() {
		return applicant_address_line_1;
	}

	/**
	 * @return the applicant_address_line_2
	 */
	public StringField getApplicant_address_line_2() {
		return applicant_address_line_2;
	}

	/**
	 * @return the applicant_country
	 */
	public CountryCodeField getApplicant_country() {
		return applicant_country;
	}

	/**
	 * @return the applicant_dom
	 */
	public StringField getApplicant_dom() {
		return applicant_dom;
	}

	/**
	 * @return the applicant_name
	 */
	public StringField getApplicant_name() {
		return applicant_name;
	}

	/**
	 * @return the applicant_reference
	 */
	public StringField getApplicant_reference() {
		return applicant_reference;
	}

	/**
	 * @return the available_amt
	 */
	public AmountField getAvailable_amt() {
		// This returns the same object as getBg_available_amt(), so a change through one getter is
		// seen through the other.
		return getBg_available_amt();
	}

	/**
	 * @return the beneficiary_abbv_name
	 */
	public StringField getBeneficiary_abbv_name() {
		return beneficiary_abbv_name;
	}

	/**
	 * @return the beneficiary_address_line_1
	 */
	public StringField getBeneficiary_address_line_1() {
		return beneficiary_address_line_1;
	}

	/**
	 * @return the beneficiary_address_line_2
	 */
	public StringField getBeneficiary_address_line_2() {
		return beneficiary_address_line_2;
	}

	/**
	 * @return the beneficiary_country
	 */
	public CountryCodeField getBeneficiary_country() {
		return beneficiary_country;
	}

	/**
	 * @return the beneficiary_dom
	 */
	public StringField getBeneficiary_dom() {
		return beneficiary_dom;
	}

	/**
	 * @return the beneficiary_name
	 */
	public StringField getBeneficiary_name() {
		return beneficiary_name;
	}

	/**
	 * @return the beneficiary_reference
	 */
	public StringField getBeneficiary_reference() {
		return beneficiary_reference;
	}

	/**
	 * Gets the bg_amt.
	 *
	 * @return the bg_amt
	 */
	public AmountField getBg_amt() {
		return bg_amt;
	}

	/**
	 * @return the bg_available_amt
	 */
	public AmountField getBg_available_amt() {
		return bg_available_amt;
	}

	/**
	 * @return the bg_cur_code
	 */
	public CurrencyField getBg_cur_code() {
		return bg_cur_code;
	}

	/**
	 * Gets the bg_liab_amt.
	 *
	 * @return the bg_liab_amt
	 */
	public AmountField getBg_liab_amt() {
		return bg_liab_amt;
	}

	/**
	 * Gets the bg_outstanding_amt.
	 *
	 * @return the bg_outstanding_amt
	 */
	public AmountField getBg_outstanding_amt() {
		return bg_outstanding_amt;
	}

	/**
	 * Gets the bg_release_flag.
	 *
	 * @return the bg_release_flag
	 */
	public CodeField getBg_release_flag() {
		return bg_release_flag;
	}

	/**
	 * @return the bg_rule
	 */
	public CodeField getBg_rule() {
		return bg_rule;
	}

	/**
	 * Gets the bg_text_type_code.
	 *
	 * @return the bg_text_type_code
	 */
	public CodeField getBg_text_type_code() {
		return bg_text_type_code;
	}

	/**
	 * Gets the bg_text_type_details.
	 *
	 * @return the bg_text_type_details
	 */
	public StringField getBg_text_type_details() {
		return bg_text_type_details;
	}

	/**
	 * Gets the bg_type_code.
	 *
	 * @return the bg_type_code
	 */
	public StringField getBg_type_code() {
		// The field is a CodeField, but it is returned as a StringField. setBg_type_code still
		// requires a CodeField.
		return bg_type_code;
	}

	/**
	 * @return the bg_type_details
	 */
	public StringField getBg_type_details() {
		return bg_type_details;
	}

	/**
	 * @return the contract_amt
	 */
	public AmountField getContract_amt() {
		return contract_amt;
	}

	/**
	 * Gets the contract_cur_code.
	 *
	 * @return the contract_cur_code
	 */
	public StringField getContract_cur_code() {
		// The field is a CurrencyField, but it is returned as a StringField. setContract_cur_code
		// still requires a CurrencyField.
		return contract_cur_code;
	}

	/**
	 * @return the contract_date
	 */
	public DateField getContract_date() {
		return contract_date;
	}

	/**
	 * @return the contract_narrative
	 */
	public StringField getContract_narrative() {
		return contract_narrative;
	}

	/**
	 * @return the contract_pct
	 */
	public DecimalField getContract_pct() {
		return contract_pct;
	}

	/**
	 * @return the contract_ref
	 */
	public StringField getContract_ref() {
		// The field is a CodeField, but it is returned as a StringField. setContract_ref still
		// requires a CodeField.
		return contract_ref;
	}

	/**
	 * Gets the counterparty_f_abbv_name.
	 *
	 * @return the counterparty_f_abbv_name
	 */
	@Override
	public String getCounterparty_f_abbv_name() {
		// This returns a field name, not a value: the counterparty is the applicant. The string
		// must match the field name exactly, so a rename of applicant_abbv_name has to be made
		// here too.
		return "applicant_abbv_name";
	}

	/**
	 * Gets the counterparty_f_name.
	 *
	 * @return the counterparty_f_name
	 */
	@Override
	public String getCounterparty_f_name() {
		// This is the field name of the counterparty's full name, taken from the applicant side.
		// It must stay spelled as the field is.
		return "applicant_name";
	}

	/**
	 * Gets the cur_code.
	 *
	 * @return the cur_code
	 */
	@Override
	public CurrencyField getCur_code() {
		// This goes through getBg_cur_code(), so the generic currency and bg_cur_code are always
		// the same object.
		return getBg_cur_code();
	}

	/**
	 * Gets the cur_code_name.
	 *
	 * @return the cur_code_name
	 */
	@Override
	public String getCurCodeName() {
		// This must match both the bg_cur_code field name and the string passed to the AmountField
		// constructors above.
		return "bg_cur_code";
	}

	/**
	 * Gets the customer_f_name.
	 *
	 * @return the customer_f_name
	 */
	@Override
	public String getCustomer_f_name() {
		// The customer is the beneficiary, the opposite side from the counterparty names above.
		// The string must match the beneficiary_name field.
		return "beneficiary_name";
	}

	/**
	 * Gets the databaseTableName.
	 *
	 * @return the databaseTableName.
	 */
	@Override
	public String getDatabaseTableName() {
		// The table name ends in the same "BR" that the constructor sets as the product code.
		return "GTP_PRODUCT_BR";
	}

	/**
	 * Get doc_ref_no
	 * @return doc_ref_no
	 */
	public StringField getDoc_ref_no() {
		return doc_ref_no;
	}

	/**
	 * @return the exp_date
	 */
	public DateField getExp_date() {
		return exp_date;
	}

	/**
	 * Gets the exp_date_type_code.
	 *
	 * @return the exp_date_type_code
	 */
	public CodeField getExp_date_type_code() {
		return exp_date_type_code;
	}

	/**
	 * @return the fee_act_no
	 */
	public StringField getFee_act_no() {
		return fee_act_no;
	}

	/**
	 * @return the final_expiry_date
	 */
	public DateField getFinal_expiry_date() {
		return final_expiry_date;
	}

	/**
	 * @return the iss_date
	 */
	public DateField getIss_date() {
		return iss_date;
	}

	/**
	 * @return the iss_date_type_code
	 */
	public CodeField getIss_date_type_code() {
		return iss_date_type_code;
	}

	/**
	 * Gets the iss_date_type_details.
	 *
	 * @return the iss_date_type_details
	 */
	public StringField getIss_date_type_details() {
		return iss_date_type_details;
	}

	/**
	 * @return the issuing_bank_type_code
	 */
	public CodeField getIssuing_bank_type_code() {
		return issuing_bank_type_code;
	}

	/**
	 * Gets the liab_amt.
	 *
	 * @return the liab_amt
	 */
	@Override
	public AmountField getLiab_amt() {
		// The generic liability amount is bg_liab_amt, reached through its own getter.
		return getBg_liab_amt();
	}

	/**
	 * Gets the liab_amt_name.
	 *
	 * @return the liab_amt_name
	 */
	@Override
	public String getLiabAmtName() {
		// This must match the field that getLiab_amt() returns, bg_liab_amt.
		return "bg_liab_amt";
	}

	/**
	 * Gets the outstanding_amt.
	 *
	 * @return the outstanding_amt
	 */
	@Override
	public AmountField getOutstanding_amt() {
		// The generic outstanding amount is bg_outstanding_amt, reached through its own getter.
		return getBg_outstanding_amt();
	}

	/**
	 * @return the principal_act_no
	 */
	public StringField getPrincipal_act_no() {
		return principal_act_no;
	}

	/**
	 * @return the projected_expiry_date
	 */
	public DateField getProjected_expiry_date() {
		return projected_expiry_date;
	}

	/**
	 * Gets the receiver.
	 *
	 * @return the receiver
	 */
	@Override
	public Correspondent getReceiver() {
		Correspondent receiver = new Correspondent();

		receiver.setAbbv_name(getBeneficiary_abbv_name());
		receiver.setAddress_line_1(getBeneficiary_address_line_1());
		receiver.setAddress_line_2(getBeneficiary_address_line_2());
		receiver.setAddress_line_4(getBeneficiary_address_line_4());
		receiver.setDom(getBeneficiary_dom());
		receiver.setCountry(getBeneficiary_country());
		receiver.setName(getBeneficiary_name());
		receiver.setReference(getBeneficiary_reference());

		return receiver;
	}

	/**
	 * @return the related_ref
	 */
	public StringField getRelated_ref() {
		return related_ref;
	}

	/**
	 * @return the renew_amt_code
	 */
	public CodeField getRenew_amt_code() {
		return renew_amt_code;
	}

	/**
	 * @return the renew_flag
	 */
	public CodeField getRenew_flag() {
		return renew_flag;
	}

	/**
	 * @return the renew_for_nb
	 */
	public IntegerField getRenew_for_nb() {
		return renew_for_nb;
	}

	/**
	 * @return the renew_for_period
	 */
	public CodeField getRenew_for_period() {
		return renew_for_period;
	}

	/**
	 * @return the renew_on_code
	 */
	public CodeField getRenew_on_code() {
		return renew_on_code;
	}

	/**
	 * @return the renewal_calendar_date
	 */
	public DateField getRenewal_calendar_date() {
		return renewal_calendar_date;
	}

	/**
	 * @return the rolling_cancellation_days
	 */
	public IntegerField getRolling_cancellation_days() {
		return rolling_cancellation_days;
	}

	/**
	 * @return the rolling_day_in_month
	 */
	public IntegerField getRolling_day_in_month() {
		return rolling_day_in_month;
	}

	/**
	 * @return the rolling_renew_for_nb
	 */
	public IntegerField getRolling_renew_for_nb() {
		return rolling_renew_for_nb;
	}

	/**
	 * @return the rolling_renew_for_period
	 */
	public CodeField getRolling_renew_for_period() {
		return rolling_renew_for_period;
	}

	/**
	 * @return the rolling_renew_on_code
	 */
	public CodeField getRolling_renew_on_code() {
		return rolling_renew_on_code;
	}

	/**
	 * @return the rolling_renewal_flag
	 */
	public CodeField getRolling_renewal_flag() {
		return rolling_renewal_flag;
	}

	/**
	 * @return the rolling_renewal_nb
	 */
	public IntegerField getRolling_renewal_nb() {
		return rolling_renewal_nb;
	}

	/**
	 * Gets the sender.
	 *
	 * @return the sender
	 */
	@Override
	public Correspondent getSender() {
		Correspondent sender = new Correspondent();

		sender.setAbbv_name(getApplicant_abbv_name());
		sender.setAddress_line_1(getApplicant_address_line_1());
		sender.setAddress_line_2(getApplicant_address_line_2());
		sender.setAddress_line_4(getApplicant_address_line_4());
		sender.setDom(getApplicant_dom());
		sender.setCountry(getApplicant_country());
		sender.setName(getApplicant_name());
		sender.setReference(getApplicant_reference());

		return sender;
	}

	/**
	 * Gets the sender_reference.
	 *
	 * @return the sender_reference
	 */
	@Override
	public StringField getSenderReference() {
		return getBeneficiary_reference();
	}

	/**
	 * @return the tender_expiry_date
	 */
	public DateField getTender_expiry_date() {
		return tender_expiry_date;
	}

	/**
	 * @return the text_language
	 */
	public StringField getText_language() {
		return text_language;
	}

	/**
	 * @return the text_language_other
	 */
	public StringField getText_language_other() {
		return text_language_other;
	}

	/**
	 * Sets the account.
	 *
	 * @param account the new account
	 */
	@Override
	public void setAccount(AccountField account) {
		// No account field for Guarantee received NON-INS
	}

	/**
	 * @param adv_send_mode the adv_send_mode to set
	 */
	public void setAdv_send_mode(CodeField adv_send_mode) {
		this.adv_send_mode = adv_send_mode;
	}

	/**
	 * @param advise_renewal_days_nb the advise_renewal_days_nb to set
	 */
	public void setAdvise_renewal_days_nb(IntegerField advise_renewal_days_nb) {
		this.advise_renewal_days_nb = advise_renewal_days_nb;
	}

	/**
	 * @param advise_renewal_flag the advise_renewal_flag to set
	 */
	public void setAdvise_renewal_flag(CodeField advise_renewal_flag) {
		this.advise_renewal_flag = advise_renewal_flag;
	}

	/**
	 * @param amd_date the amd_date to set
	 */
	public void setAmd_date(DateField amd_date) {
		this.amd_date = amd_date;
	}

	/**
	 * @param amd_no the amd_no to set
	 */
	public void setAmd_no(IntegerField amd_no) {
		this.amd_no = amd_no;
	}

	/**
	 * Sets the amt.
	 *
	 * @param amt the new amt
	 */
	@Override
	public void setAmt(AmountField amt) {
		// Only the value is copied into the existing bg_amt object, so that object and its tie to
		// "bg_cur_code" stay as they were. setLiab_amt and setOutstanding_amt replace the whole
		// field object instead. A null amt throws NullPointerException here.
		getBg_amt().setValue(amt.getValue());
	}

	/**
	 * @param applicant_abbv_name the applicant_abbv_name to set
	 */
	public void setApplicant_abbv_name(StringField applicant_abbv_name) {
		this.applicant_abbv_name = applicant_abbv_name;
	}

	/**
	 * @param applicant_address_name the applicant_address_name to set
	 */
	public void setApplicant_address_line_1(StringField applicant_address_name) {
		this.applicant_address_line_1 = applicant_address_name;
	}

	public void setApplicant_address_line_2(StringField applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	/**
	 * @param applicant_country the applicant_country to set
	 */
	public void setApplicant_country(CountryCodeField applicant_country) {
		this.applicant_country = applicant_country;
	}

	/**
	 * @param applicant_dom the applicant_dom to set
	 */
	public void setApplicant_dom(StringField applicant_dom) {
		this.applicant_dom = applicant_dom;
	}

	/**
	 * @param applicant_name the applicant_name to set
	 */
	public void setApplicant_name(StringField applicant_name) {
		this.applicant_name = applicant_name;
	}

	/**
	 * @param applicant_reference the applicant_reference to set
	 */
	public void setApplicant_reference(StringField applicant_reference) {
		this.applicant_reference = applicant_reference;
	}

	/**
	 * Sets the available_amt.
	 *
	 * @param newAvailableAmt the new available_amt
	 */
	public void setAvailable_amt(AmountField newAvailableAmt) {
		// available_amt is another name for bg_available_amt. Setting it through either setter
		// replaces the same field object.
		this.setBg_available_amt(newAvailableAmt);
	}

	/**
	 * @param beneficiary_abbv_name the beneficiary_abbv_name to set
	 */
	public void setBeneficiary_abbv_name(StringField beneficiary_abbv_name) {
		this.beneficiary_abbv_name = beneficiary_abbv_name;
	}

	/**
	 * @param beneficiary_address_name the beneficiary_address_name to set
	 */
	public void setBeneficiary_address_line_1(StringField beneficiary_address_name) {
		this.beneficiary_address_line_1 = beneficiary_address_name;
	}

	public void setBeneficiary_address_line_2(StringField beneficiary_address_line_2) {
		this.beneficiary_address_line_2 = beneficiary_address_line_2;
	}

	/**
	 * @param beneficiary_country the beneficiary_country to set
	 */
	public void setBeneficiary_country(CountryCodeField beneficiary_country) {
		this.beneficiary_country = beneficiary_country;
	}

	/**
	 * @param beneficiary_dom the beneficiary_dom to set
	 */
	public void setBeneficiary_dom(StringField beneficiary_dom) {
		this.beneficiary_dom = beneficiary_dom;
	}

	/**
	 * @param beneficiary_name the beneficiary_name to set
	 */
	public void setBeneficiary_name(StringField beneficiary_name) {
		this.beneficiary_name = beneficiary_name;
	}

	/**
	 * @param beneficiary_reference the beneficiary_reference to set
	 */
	public void setBeneficiary_reference(StringField beneficiary_reference) {
		this.beneficiary_reference = beneficiary_reference;
	}

	/**
	 * Sets the bg_amt.
	 *
	 * @param bg_amt the new bg_amt
	 */
	public void setBg_amt(AmountField bg_amt) {
		// This replaces the field object itself, whereas setAmt only copies a value into the
		// current bg_amt.
		this.bg_amt = bg_amt;
	}

	/**
	 * @param bg_available_amt the bg_available_amt to set
	 */
	public void setBg_available_amt(AmountField bg_available_amt) {
		this.bg_available_amt = bg_available_amt;
	}

	/**
	 * @param bg_cur_code the bg_cur_code to set
	 */
	public void setBg_cur_code(CurrencyField bg_cur_code) {
		// This replaces the field object. The amount fields keep naming their currency by the
		// string "bg_cur_code".
		this.bg_cur_code = bg_cur_code;
	}

	/**
	 * Sets the bg_liab_amt.
	 *
	 * @param bg_liab_amt the new bg_liab_amt
	 */
	public void setBg_liab_amt(AmountField bg_liab_amt) {
		this.bg_liab_amt = bg_liab_amt;
	}

	/**
	 * Sets the bg_outstanding_amt.
	 *
	 * @param bg_outstanding_amt the new bg_outstanding_amt
	 */
	public void setBg_outstanding_amt(AmountField bg_outstanding_amt) {
		this.bg_outstanding_amt = bg_outstanding_amt;
	}

	/**
	 * Sets the bg_release_flag.
	 *
	 * @param bg_release_flag the bg_release_flag to set
	 */
	public void setBg_release_flag(CodeField bg_release_flag) {
		this.bg_release_flag = bg_release_flag;
	}

	/**
	 * @param bg_rule the bg_rule to set
	 */
	public void setBg_rule(CodeField bg_rule) {
		this.bg_rule = bg_rule;
	}

	/**
	 * @param bg_text_type_code the bg_text_type_code to set
	 */
	public void setBg_text_type_code(CodeField bg_text_type_code) {
		this.bg_text_type_code = bg_text_type_code;
	}

	/**
	 * Sets the bg_text_type_details.
	 *
	 * @param bg_text_type_details the bg_text_type_details to set
	 */
	public void setBg_text_type_details(StringField bg_text_type_details) {
		this.bg_text_type_details = bg_text_type_details;
	}

	/**
	 * Sets the bg_type_code.
	 *
	 * @param bg_type_code the bg_type_code to set
	 */
	public void setBg_type_code(CodeField bg_type_code) {
		// This takes a CodeField, although getBg_type_code() hands the field back as a
		// StringField.
		this.bg_type_code = bg_type_code;
	}

	/**
	 * @param bg_type_details the bg_type_details to set
	 */
	public void setBg_type_details(StringField bg_type_details) {
		this.bg_type_details = bg_type_details;
	}

	/**
	 * @param contract_amt the contract_amt to set
	 */
	public void setContract_amt(AmountField contract_amt) {
		this.contract_amt = contract_amt;
	}

	/**
	 * Sets the contract_cur_code.
	 *
	 * @param contract_cur_code the contract_cur_code to set
	 */
	public void setContract_cur_code(CurrencyField contract_cur_code) {
		// This takes a CurrencyField, although getContract_cur_code() hands the field back as a
		// StringField.
		this.contract_cur_code = contract_cur_code;
	}

	/**
	 * @param contract_date the contract_date to set
	 */
	public void setContract_date(DateField contract_date) {
		this.contract_date = contract_date;
	}

	/**
	 * @param contract_narrative the contract_narrative to set
	 */
	public void setContract_narrative(StringField contract_narrative) {
		this.contract_narrative = contract_narrative;
	}

	/**
	 * @param contract_pct the contract_pct to set
	 */
	public void setContract_pct(DecimalField contract_pct) {
		this.contract_pct = contract_pct;
	}

	/**
	 * @param contract_ref the contract_ref to set
	 */
	public void setContract_ref(CodeField contract_ref) {
		this.contract_ref = contract_ref;
	}

	/**
	 * Sets the cur_code.
	 *
	 * @param curCode the new cur_code
	 */
	@Override
	public void setCur_code(CurrencyField curCode) {
		// This replaces the field object held in bg_cur_code, so getCur_code() and
		// getBg_cur_code() both return the new object afterwards. The amount fields still refer to
		// the currency only by the name "bg_cur_code".
		setBg_cur_code(curCode);
	}

	/**
	 * Set doc_ref_no
	 * @param doc_ref_no
	 */
	public void setDoc_ref_no(StringField doc_ref_no) {
		this.doc_ref_no = doc_ref_no;
	}

	/**
	 * @param exp_date the exp_date to set
	 */
	public void setExp_date(DateField exp_date) {
		this.exp_date = exp_date;
	}

	/**
	 * Sets the exp_date_type_code.
	 *
	 * @param exp_date_type_code the exp_date_type_code to set
	 */
	public void setExp_date_type_code(CodeField exp_date_type_code) {
		this.exp_date_type_code = exp_date_type_code;
	}

	/**
	 * @param fee_act_no the fee_act_no to set
	 */
	public void setFee_act_no(StringField fee_act_no) {
		this.fee_act_no = fee_act_no;
	}

	/**
	 * @param final_expiry_date the final_expiry_date to set
	 */
	public void setFinal_expiry_date(DateField final_expiry_date) {
		this.final_expiry_date = final_expiry_date;
	}

	/**
	 * @param iss_date the iss_date to set
	 */
	public void setIss_date(DateField iss_date) {
		this.iss_date = iss_date;
	}

	/**
	 * Sets the iss_date_type_code.
	 *
	 * @param iss_date_type_code the iss_date_type_code to set
	 */
	public void setIss_date_type_code(CodeField iss_date_type_code) {
		this.iss_date_type_code = iss_date_type_code;
	}

	/**
	 * Sets the iss_date_type_details.
	 *
	 * @param iss_date_type_details the iss_date_type_details to set
	 */
	public void setIss_date_type_details(StringField iss_date_type_details) {
		this.iss_date_type_details = iss_date_type_details;
	}

	/**
	 * @param issuing_bank_type_code the issuing_bank_type_code to set
	 */
	public void setIssuing_bank_type_code(CodeField issuing_bank_type_code) {
		this.issuing_bank_type_code = issuing_bank_type_code;
	}

	/**
	 * Sets the liab_amt.
	 *
	 * @param newLiab_amt the new liab_amt
	 */
	@Override
	public void setLiab_amt(AmountField newLiab_amt) {
		// The whole bg_liab_amt object is swapped, unlike setAmt, which copies only the value.
		// getLiab_amt() and getBg_liab_amt() then return the passed object.
		this.setBg_liab_amt(newLiab_amt);
	}

	/**
	 * Sets the outstanding_amt.
	 *
	 * @param newOutstandingAmt the new outstanding_amt
	 */
	@Override
	public void setOutstanding_amt(AmountField newOutstandingAmt) {
		// The whole bg_outstanding_amt object is swapped, not just its value. Both the generic
		// getter and the bg_ getter return the passed object afterwards.
		this.setBg_outstanding_amt(newOutstandingAmt);
	}

	/**
	 * @param principal_act_no the principal_act_no to set
	 */
	public void setPrincipal_act_no(StringField principal_act_no) {
		this.principal_act_no = principal_act_no;
	}

	/**
	 * @param projected_expiry_date the projected_expiry_date to set
	 */
	public void setProjected_expiry_date(DateField projected_expiry_date) {
		this.projected_expiry_date = projected_expiry_date;
	}

	/**
	 * Sets the receiver.
	 *
	 * @param receiver the new receiver
	 */
	@Override
	public void setReceiver(Correspondent receiver) {
		this.setBeneficiary_abbv_name(receiver.getAbbv_name());
		this.setBeneficiary_address_line_1(receiver.getAddress_line_1());
		this.setBeneficiary_address_line_2(receiver.getAddress_line_2());
		this.setBeneficiary_address_line_4(receiver.getAddress_line_4());
		this.setBeneficiary_dom(receiver.getDom());
		this.setBeneficiary_country(receiver.getCountry());
		this.setBeneficiary_name(receiver.getName());
		this.setBeneficiary_reference(receiver.getReference());
	}

	/**
	 * @param related_ref the related_ref to set
	 */
	public void setRelated_ref(StringField related_ref) {
		this.related_ref = related_ref;
	}

	/**
	 * @param renew_amt_code the renew_amt_code to set
	 */
	public void setRenew_amt_code(CodeField renew_amt_code) {
		this.renew_amt_code = renew_amt_code;
	}

	/**
	 * @param renew_flag the renew_flag to set
	 */
	public void setRenew_flag(CodeField renew_flag) {
		this.renew_flag = renew_flag;
	}

	/**
	 * @param renew_for_nb the renew_for_nb to set
	 */
	public void setRenew_for_nb(IntegerField renew_for_nb) {
		this.renew_for_nb = renew_for_nb;
	}

	/**
	 * @param renew_for_period the renew_for_period to set
	 */
	public void setRenew_for_period(CodeField renew_for_period) {
		this.renew_for_period = renew_for_period;
	}

	/**
	 * @param renew_on_code the renew_on_code to set
	 */
	public void setRenew_on_code(CodeField renew_on_code) {
		this.renew_on_code = renew_on_code;
	}

	/**
	 * @param renewal_calendar_date the renewal_calendar_date to set
	 */
	public void setRenewal_calendar_date(DateField renewal_calendar_date) {
		this.renewal_calendar_date = renewal_calendar_date;
	}

	/**
	 * @param rolling_cancellation_days the rolling_cancellation_days to set
	 */
	public void setRolling_cancellation_days(IntegerField rolling_cancellation_days) {
		this.rolling_cancellation_days = rolling_cancellation_days;
	}

	/**
	 * @param rolling_day_in_month the rolling_day_in_month to set
	 */
	public void setRolling_day_in_month(IntegerField rolling_day_in_month) {
		this.rolling_day_in_month = rolling_day_in_month;
	}

	/**
	 * @param rolling_renew_for_nb the rolling_renew_for_nb to set
	 */
	public void setRolling_renew_for_nb(IntegerField rolling_renew_for_nb) {
		this.rolling_renew_for_nb = rolling_renew_for_nb;
	}

	/**
	 * @param rolling_renew_for_period the rolling_renew_for_period to set
	 */
	public void setRolling_renew_for_period(CodeField rolling_renew_for_period) {
		this.rolling_renew_for_period = rolling_renew_for_period;
	}

	/**
	 * @param rolling_renew_on_code the rolling_renew_on_code to set
	 */
	public void setRolling_renew_on_code(CodeField rolling_renew_on_code) {
		this.rolling_renew_on_code = rolling_renew_on_code;
	}

	/**
	 * @param rolling_renewal_flag the rolling_renewal_flag to set
	 */
	public void setRolling_renewal_flag(CodeField rolling_renewal_flag) {
		this.rolling_renewal_flag = rolling_renewal_flag;
	}

	/**
	 * @param rolling_renewal_nb the rolling_renewal_nb to set
	 */
	public void setRolling_renewal_nb(IntegerField rolling_renewal_nb) {
		this.rolling_renewal_nb = rolling_renewal_nb;
	}

	/**
	 * Sets the sender.
	 *
	 * @param sender the new sender
	 */
	@Override
	public void setSender(Correspondent sender) {
		// This mirrors getSender: each applicant field is replaced with the sender's value. A null
		// sender throws NullPointerException on the first getter, before any field has changed.
		this.setApplicant_abbv_name(sender.getAbbv_name());
		this.setApplicant_address_line_1(sender.getAddress_line_1());
		this.setApplicant_address_line_2(sender.getAddress_line_2());
		this.setApplicant_address_line_4(sender.getAddress_line_4());
		this.setApplicant_dom(sender.getDom());
		this.setApplicant_country(sender.getCountry());
		this.setApplicant_name(sender.getName());
		this.setApplicant_reference(sender.getReference());
	}

	/**
	 * @param tender_expiry_date the tender_expiry_date to set
	 */
	public void setTender_expiry_date(DateField tender_expiry_date) {
		this.tender_expiry_date = tender_expiry_date;
	}

	/** 
	 * @param text_language
	 *            the text_language to set
	 */
	public void setText_language(StringField text_language) {
		this.text_language = text_language;
	}

	/**
	 * @param text_language_other
	 *            the text_language_other to set
	 */
	public void setText_language_other(StringField text_language_other) {
		this.text_language_other = text_language_other;
	}

	/**
	 * @return the beneficiary_address_line_4
	 */
	public StringField getBeneficiary_address_line_4() {
		return beneficiary_address_line_4;
	}

	/**
	 * @param beneficiary_address_line_4 the beneficiary_address_line_4 to set
	 */
	public void setBeneficiary_address_line_4(StringField beneficiary_address_line_4) {
		this.beneficiary_address_line_4 = beneficiary_address_line_4;
	}

	/**
	 * @return the applicant_address_line_4
	 */
	public StringField getApplicant_address_line_4() {
		return applicant_address_line_4;
	}

	/**
	 * @param applicant_address_line_4 the applicant_address_line_4 to set
	 */
	public void setApplicant_address_line_4(StringField applicant_address_line_4) {
		this.applicant_address_line_4 = applicant_address_line_4;
	}
}
