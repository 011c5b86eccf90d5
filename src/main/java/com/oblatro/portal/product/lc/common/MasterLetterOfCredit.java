package com.oblatro.portal.product.lc.common;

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

/**
 * This class holds the core data of the product<BR>
 * This is the master object to represent the product  within its interbank world.
 */
public class MasterLetterOfCredit extends MasterProduct
{
	/*******************************************************/
	/****************** General data *******************/
	/*******************************************************/
	/** Data : Template Id*/
	public StringField template_id = new StringField();
	/** Data : Send Mode */
	public CodeField adv_send_mode = new CodeField("N018");
	/** Data : Issue date */
	public DateField iss_date  = new DateField();
	/** Data : Expiry date */
	public DateField exp_date  = new DateField();
	/** Data : The Latest Answer Date */
	public DateField latest_answer_date  = new DateField();
	/** Data : The Last Amendement Date */
	public DateField amd_date  = new DateField();
	/** Data : The Number of ampendements performed on the product */
	public IntegerField amd_no = new IntegerField();
	/** Data  : The latest Shipment Date*/
	public DateField last_ship_date  = new DateField();
	/** Data : The financial currency code*/
	public CurrencyField lc_cur_code = new CurrencyField();
	/** Data : product contract original amount as agreed by the parties*/
	public AmountField lc_amt  = new AmountField("lc_cur_code");
	/** Data : Actual Liability amount */
	public AmountField lc_liab_amt = new AmountField("lc_cur_code");
	/** Data : Outstanding Amount */
	public AmountField lc_outstanding_amt = new AmountField("lc_cur_code");
	/** Data : LC Type */
	public CodeField lc_type = new CodeField("N030");
	/*******************************************************/
	/****************** Beneficiary Data *******************/
	/*******************************************************/
	/** Data : Beneficiary's Abbreviated name */
	public StringField beneficiary_abbv_name = new StringField();
	/** Data : Beneficiary's Name */
	public StringField beneficiary_name = new StringField();	  
	/** Data : Beneficiary's address line 1*/
	public StringField beneficiary_address_line_1 = new StringField();	  
	/** Data : Beneficiary's address line 2*/
	public StringField beneficiary_address_line_2 = new StringField();	  
	/** Data : Beneficiary's dom */
	public StringField beneficiary_dom = new StringField();
	/** Data : Beneficiary's address line 4 */
	public StringField beneficiary_address_line_4 = new StringField();
	/** Data : Beneficiary's country code */
	public CountryCodeField beneficiary_country = new CountryCodeField();
	/** Data : Parties' Transaction Reference*/
	public StringField beneficiary_reference = new StringField();
	/*******************************************************/
	/****************** Applicant  Data *******************/
	/*******************************************************/
	/** Data : Applicant's Abbreviated name */
	public StringField applicant_abbv_name = new StringField();
	/** Data : Applicant's Name */
	public StringField applicant_name = new StringField();	  
	/** Data : Applicant's address line 1*/
	public StringField applicant_address_line_1 = new StringField();	  
	/** Data : Applicant's address line 2*/
	public StringField applicant_address_line_2 = new StringField();	  
	/** Data : Applicant's dom */
	public StringField applicant_dom = new StringField();
	/** Data : Applicant's address line 4*/
	public StringField applicant_address_line_4 = new StringField(); 
	/** Data : Applicant's country code */
	public CountryCodeField applicant_country = new CountryCodeField();
	/** Data : Parties' Transaction Reference*/
	public StringField applicant_reference = new StringField();
	/*******************************************************/
	/****************** Other Data *******************/
	/*******************************************************/
	/** Data : Expiry Place */
	public StringField expiry_place = new StringField();
    /** Data : Inco Term Code */
	public CodeField inco_term = new CodeField("N212");
	/** Data : Inco Place */
	public StringField inco_place = new StringField();
  	/** Data : Partial shipment details */
	public StringField part_ship_detl = new StringField();
    /** Data : Transhipment details */
	public StringField tran_ship_detl = new StringField();
    /** Data : Ship from  */
	public StringField ship_from = new StringField();
	/** Data : Ship loading */
	public StringField ship_loading = new StringField();
	 /** Data : Ship discharge */
	public StringField ship_discharge = new StringField();
	 /** Data : Ship to */
	public StringField ship_to = new StringField();
	/** Data : Draft term details */
	public StringField draft_term = new StringField();
    /** Data : Country of destination */
	public StringField cty_of_dest  = new StringField();	  
	/** Data : Revolving LC type code*/
	public StringField rvlv_lc_type_code = new StringField();
	/** Data : Maximum number of revolving  */
	public StringField max_no_of_rvlv = new StringField();	  
	/** Data : Negative Tolerance in percent */
	public IntegerField neg_tol_pct = new IntegerField();
	/** Data : Positive Tolerance in percent */
	public IntegerField pstv_tol_pct = new IntegerField();
	/** Data : Instructions description code(tolerance) */
	public CodeField max_cr_desc_code = new CodeField("N054");
	/** Data : Credit amount code availabe by */
	public CodeField cr_avl_by_code = new CodeField("N053");
	/** Data : Direct re-imbursement flag */
	public CodeField dir_reim_flag = new CodeField("N034");
	/** Data : Irrevocable flag */
	public CodeField irv_flag = new CodeField("N034");
	/** Data : Non transferable flag */
	public CodeField ntrf_flag  = new CodeField("N034");
	/** Data : Standby LC flag */
	public CodeField stnd_by_lc_flag  = new CodeField("N034");
	/** Data : Confirmation instructions code */
	public CodeField cfm_inst_code = new CodeField("N056");
	/** Data : Confirmation flag */
	public CodeField cfm_flag = new CodeField("N034");
	/** Data : Charge details - confirmation */
	public CodeField cfm_chrg_brn_by_code = new CodeField("N017");
	/** Data : Charge details - opening */
	public CodeField open_chrg_brn_by_code = new CodeField("N017");
	/** Data : Charge details - Correspondance  */
	public CodeField corr_chrg_brn_by_code = new CodeField("N017");
	/** Data : Principal Account Number */
	public StringField  principal_act_no  = new StringField();
	/** Data : Fee Account Number */
	public StringField  fee_act_no  = new StringField();
	/** Data : Urc Flag */
	public CodeField  eucp_flag = new CodeField("N034");
	/** Data : Urc Version */
	public StringField  eucp_version = new StringField();
	/** Data : Urc presentation place */
	public StringField eucp_presentation_place = new StringField();
	/** Data : Rules Applicable */
	public StringField applicable_rules = new StringField();
	/* Data : Rules Applicable Text */
	public StringField applicable_rules_text = new StringField();
	/** Data : Renewal Flag */
	public CodeField renew_flag = new CodeField("N034");
	/** Data : Renewal On */
	public CodeField renew_on_code = new CodeField("N076");
	/** Data : Renewal Calendar Date */
	public DateField renewal_calendar_date = new DateField();
	/** Data : Renewal For (...times) */
	public IntegerField renew_for_nb = new IntegerField();
	/** Data : Renewal For (...period) */
	public CodeField renew_for_period = new CodeField("N077");
	/** Data : Advise Renewal Flag */ 
	public CodeField advise_renewal_flag = new CodeField("N034");
	/** Data : Advise Renewal For (number of days) */ 
	public IntegerField advise_renewal_days_nb = new IntegerField();
	/** Data : Rolling Renewal Flag */
	public CodeField rolling_renewal_flag = new CodeField("N034");
	/** Data : Rolling Renewal For (...times) */
	public IntegerField rolling_renewal_nb = new IntegerField();
	/** Data : Rolling Cancellation Days (Number of Days) */
	public IntegerField rolling_cancellation_days = new IntegerField();
	/** Data : Renewal Amount Code */
	public CodeField renew_amt_code = new CodeField("N075");
	/** Data : Advising Bank Ref. Number */
	public StringField advising_bank_lc_ref_id = new StringField();
	/** Data : Tenor Type */
	public StringField tenor_type = new StringField();
	/** Data : Tenor Maturity Date */
	public DateField tenor_maturity_date = new DateField();
	/** Data : Tenor Days */
	public StringField tenor_days = new StringField();
	/** Data : Tenor Period */
	public StringField tenor_period = new StringField();
	/** Data : Tenor From/After */
	public StringField tenor_from_after = new StringField();
	/** Data : Tenor Days Type */
	public StringField tenor_days_type = new StringField();
	/** Data : Tenor Type Details */
	public StringField tenor_type_details = new StringField(222);
	/** Data : Debit Amount */
	public AmountField debit_amt = new AmountField("lc_cur_code");
	/** Data : Transport Mode*/
	public StringField transport_mode = new StringField(35);
	/** Data : Product Type Code*/
	public CodeField product_type_code = new CodeField("C010");
	/** Data : Product Type Detils*/
	public StringField product_type_details = new StringField(255);
	/** Data : Standby LC Code*/
	public StringField stand_by_lc_code = new StringField(40);
	/** Data : Standby Rule Code*/
	public CodeField standby_rule_code = new CodeField("C012");
	/** Data : Standby Rule Other*/
	public StringField standby_rule_other = new StringField(35);
	/** Data : Document Reference Number*/
	public StringField doc_ref_no = new StringField(20);
	/** Data : Final Expiry Date*/
	public DateField final_expiry_date = new DateField();
	/** Data : Projected End Expiry Date*/
	public DateField projected_expiry_date = new DateField();
	/** Data : Rolling Day In Month*/
	public IntegerField rolling_day_in_month = new IntegerField();
	/** Data : Cliam Amount Currency Code*/
	public CurrencyField claim_cur_code = new CurrencyField();
	/** Data : Claim Amount*/
	public AmountField claim_amt = new AmountField("claim_cur_code");
	/** Data : Claim Reference*/
	public StringField claim_reference = new StringField(20);
	/** Data : Claim Present Date*/
	public DateField claim_present_date = new DateField();
	/** Data : Rolling Renewal On*/
	public CodeField rolling_renew_on_code = new CodeField("N076");
	/** Data : Rolling Renewal For (...times) */
	public IntegerField rolling_renew_for_nb = new IntegerField();
	/** Data : Rolling Renewal For (...period) */
	public CodeField rolling_renew_for_period = new CodeField("N077");
	/** Data : Revolving Flag */
	public CodeField revolving_flag = new CodeField("N034");
	/** Data : Revolve Period */
	public DecimalField revolve_period = new DecimalField();
	/** Data : Revolve Frequency */
	public CodeField revolve_frequency = new CodeField("C049");
	/** Data : Revolve Time No*/
	public DecimalField revolve_time_no = new DecimalField();
	/** Data : Cumulative Flag */
	public CodeField cumulative_flag = new CodeField("N034");
	/** Data : Next Revolve Date*/
	public DateField next_revolve_date = new DateField();
	/** Data : Notice Days*/
	public DecimalField notice_days = new DecimalField();	
	/** Data : Charge Upto*/
	public CodeField charge_upto = new CodeField("C050");
	/** Data : Alternate Applicant (Name, Address) */
	public StringField alt_applicant_name = new StringField();	  
	/** Data : Alternate Applicant Address Line 1 */
	public StringField alt_applicant_address_line_1 = new StringField();	  
	/** Data : Alternate Applicant Address Line 2 */
	public StringField alt_applicant_address_line_2 = new StringField();	  
	/** Data : Alternate Applicant dom */
	public StringField alt_applicant_dom = new StringField();
	/** Data : Alternate Applicant address line 4 */
	public StringField alt_applicant_address_line_4 = new StringField();
	/** Data : Alternate Applicant country code */
	public CountryCodeField alt_applicant_country = new CountryCodeField();
	/** Data : Alternate Applicant for account flag */
	public CodeField for_account_flag = new CodeField("N034");
	/** Data : Alternate Applicant customer reference */
	public StringField alt_applicant_cust_ref = new StringField(20);
	/** Data : Period Of Presentation Days */
	public IntegerField period_presentation_days = new IntegerField();
	/** Data : Requested Confirmation Party */
	public StringField req_conf_party_flag = new StringField(25);
	/** Data : Amendment Charge details  */
	public CodeField amd_chrg_brn_by_code = new CodeField("N017");
	/** Data : Amt Available */
	public AmountField lc_available_amt = new AmountField("lc_cur_code");
	/** Data : Open Charge - Applicant */
	public AmountField open_chrg_applicant = new AmountField("lc_cur_code");
	/** Data : Open Charge - Beneficiary */
	public AmountField open_chrg_beneficiary = new AmountField("lc_cur_code");
	/** Data : Correspondence Charge - Applicant */
	public AmountField corr_chrg_applicant = new AmountField("lc_cur_code");
	/** Data : Correspondence Charge - Beneficiary */
	public AmountField corr_chrg_beneficiary = new AmountField("lc_cur_code");
	/** Data : Confirmation Charge - Applicant */
	public AmountField cfm_chrg_applicant = new AmountField("lc_cur_code");
	/** Data : Confirmation Charge - Beneficiary */
	public AmountField cfm_chrg_beneficiary = new AmountField("lc_cur_code");
	/** Data : Cancellation Request Flag*/
	public CodeField cancellation_req_flag = new CodeField("N433");
	
	/**
	 * The Constructor
	 */
	public MasterLetterOfCredit(){
		// Java runs this class's field initializers only after super() returns. Every field
		// declared above therefore already holds its own new object by the next line, but none of
		// them exist yet while the superclass constructor runs.
		super();
		// This must stay after super() so that it works on the fields this class has already
		// created. A call made from inside the superclass constructor would find every field of
		// this class still null.
		initAllFields();
	}

	/**
	* To initialise the master object with the terminal object.<BR>
	* This will copy all data necessary to the context of the master copy.
	* @param pInitData Transaction data.
	* @throws GTPException when unexpected data error occurs
	*/
	public MasterLetterOfCredit(LetterOfCredit pInitData) throws GTPException{
		// this() must come first, so the object is fully built and initialised before any
		// transaction data is merged in.
		this();
		// A null argument is not an error. The result is then the same empty master object that
		// the no-argument constructor gives.
		if (pInitData != null) completeWith(pInitData);
	}

	public StringField getAccount() {
		return null;
	}

	public String getAccountName() {
		return null;
	}

	public CodeField getAdv_send_mode() {
		return adv_send_mode;
	}

	public IntegerField getAdvise_renewal_days_nb() {
		return advise_renewal_days_nb;
	}

	public CodeField getAdvise_renewal_flag() {
		return advise_renewal_flag;
	}

	public StringField getAdvising_bank_lc_ref_id() {
		return advising_bank_lc_ref_id;
	}

	public StringField getAlt_applicant_address_line_1() {
		return alt_applicant_address_line_1;
	}

	public StringField getAlt_applicant_address_line_2() {
		return alt_applicant_address_line_2;
	}

	public CountryCodeField getAlt_applicant_country() {
		return alt_applicant_country;
	}

	public StringField getAlt_applicant_cust_ref() {
		return alt_applicant_cust_ref;
	}

	public StringField getAlt_applicant_dom() {
		return alt_applicant_dom;
	}

	public StringField getAlt_applicant_name() {
		return alt_applicant_name;
	}

	public DateField getAmd_date() {
		return amd_date;
	}

	public IntegerField getAmd_no() {
		return amd_no;
	}

	/**
	 * This is the generic name for the contract amount. It calls getLc_amt() rather than reading
	 * the field, so a subclass that overrides getLc_amt() changes this result too.
	 */
	public AmountField getAmt() {
		return getLc_amt();
	}

	/**
	 * This returns a field name, not an amount. The string must match the lc_amt field name
	 * exactly, and renaming that field does not update it.
	 */
	public String getAmtName() {
		return "lc_amt";
	}
	
	public StringField getApplicable_rules() {
		return applicable_rules;
	}

	public StringField getApplicable_rules_text() {
		return applicable_rules_text;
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

	/**
	 * This is the generic name for lc_available_amt. It goes through the LC-specific getter, so
	 * both names always return the same field object.
	 */
	public AmountField getAvailable_amt() {
		return getLc_available_amt();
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

	public CodeField getCfm_chrg_brn_by_code() {
		return cfm_chrg_brn_by_code;
	}

	public CodeField getCfm_flag() {
		return cfm_flag;
	}

	public CodeField getCfm_inst_code() {
		return cfm_inst_code;
	}

	public CodeField getCharge_upto() {
		return charge_upto;
	}

	public AmountField getClaim_amt() {
		return claim_amt;
	}

	public CurrencyField getClaim_cur_code() {
		return claim_cur_code;
	}

	public DateField getClaim_present_date() {
		return claim_present_date;
	}

	public StringField getClaim_reference() {
		return claim_reference;
	}

	public CodeField getCorr_chrg_brn_by_code() {
		return corr_chrg_brn_by_code;
	}

	/**
	 * This returns the name of the field that holds the counterparty's abbreviated name, not the
	 * name itself. For a letter of credit the counterparty is the beneficiary.
	 */
	public String getCounterparty_f_abbv_name() {
		return "beneficiary_abbv_name";
	}

	/**
	 * This returns a field name, not a value. The counterparty's full name is held in the
	 * beneficiary_name field.
	 */
	public String getCounterparty_f_name() {
		return "beneficiary_name";
	}

	public CodeField getCr_avl_by_code() {
		return cr_avl_by_code;
	}

	public StringField getCty_of_dest() {
		return cty_of_dest;
	}

	public CodeField getCumulative_flag() {
		return cumulative_flag;
	}

	/**
	 * This is the generic name for the LC currency. It goes through getLc_cur_code(), so an
	 * override of that getter also changes what this returns.
	 */
	public CurrencyField getCur_code() {
		return getLc_cur_code();
	}

	/**
	 * This returns the currency field name as a string. The same string is given to every
	 * AmountField in the LC currency when it is built, so renaming lc_cur_code means changing this
	 * and each of those constructor arguments together.
	 */
	public String getCurCodeName() {
		return "lc_cur_code";
	}

	/**
	 * This returns a field name, not a value. The customer of a letter of credit is the applicant,
	 * so the name points at applicant_name.
	 */
	public String getCustomer_f_name() {
		return "applicant_name";
	}

	/**
	 * This is the fixed table name for this product. Every field-name string returned by this
	 * class has to stay in step with it.
	 */
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_LC";
	}

	public AmountField getDebit_Amt() {
		return debit_amt;
	}

	public CodeField getDir_reim_flag() {
		return dir_reim_flag;
	}

	public StringField getDoc_ref_no() {
		return doc_ref_no;
	}

	public StringField getDraft_term() {
		return draft_term;
	}

	public CodeField getEucp_flag() {
		return eucp_flag;
	}

	public StringField getEucp_presentation_place() {
		return eucp_presentation_place;
	}

	public StringField getEucp_version() {
		return eucp_version;
	}

	public DateField getExp_date() {
		return exp_date;
	}

	public StringField getExpiry_place() {
		return expiry_place;
	}

	public StringField getFee_act_no() {
		return fee_act_no;
	}

	public DateField getFinal_expiry_date() {
		return final_expiry_date;
	}

	public CodeField getFor_account_flag() {
		return for_account_flag;
	}

	public StringField getInco_place() {
		return inco_place;
	}

	public CodeField getInco_term() {
		return inco_term;
	}

	public CodeField getIrv_flag() {
		return irv_flag;
	}

	public DateField getIss_date() {
		return iss_date;
	}

	public DateField getLast_ship_date() {
		return last_ship_date;
	}

	public DateField getLatest_answer_date() {
		return latest_answer_date;
	}

	public AmountField getLc_amt() {
		return lc_amt;
	}

	public AmountField getLc_available_amt() {
		return lc_available_amt;
	}

	public CurrencyField getLc_cur_code() {
		return lc_cur_code;
	}

	public AmountField getLc_liab_amt() {
		return lc_liab_amt;
	}

	public AmountField getLc_outstanding_amt() {
		return lc_outstanding_amt;
	}

	public CodeField getLc_type() {
		return lc_type;
	}

	/**
	 * This is the generic name for the liability amount. It reads through getLc_liab_amt(), so
	 * both always return the same field object.
	 */
	public AmountField getLiab_amt() {
		return getLc_liab_amt();
	}

	/**
	 * This returns a field name, not an amount. It must match the lc_liab_amt field name exactly.
	 */
	public String getLiabAmtName() {
		return "lc_liab_amt";
	}

	public CodeField getMax_cr_desc_code() {
		return max_cr_desc_code;
	}

	public StringField getMax_no_of_rvlv() {
		return max_no_of_rvlv;
	}

	public IntegerField getNeg_tol_pct() {
		return neg_tol_pct;
	}

	public DateField getNext_revolve_date() {
		return next_revolve_date;
	}

	public DecimalField getNotice_days() {
		return notice_days;
	}

	public CodeField getNtrf_flag() {
		return ntrf_flag;
	}

	public CodeField getOpen_chrg_brn_by_code() {
		return open_chrg_brn_by_code;
	}

	/**
	 * This is the generic name for the outstanding amount. It goes through
	 * getLc_outstanding_amt(), so both always return the same field object.
	 */
	public AmountField getOutstanding_amt() {
		return getLc_outstanding_amt();
	}

	public StringField getPart_ship_detl() {
		return part_ship_detl;
	}

	public IntegerField getPeriod_presentation_days() {
		return period_presentation_days;
	}

	public StringField getPrincipal_act_no() {
		return principal_act_no;
	}

	/**
	 * The field holds a CodeField, but the declared return type is StringField. This compiles only
	 * because CodeField is a StringField, and callers that need CodeField behaviour must cast.
	 */
	public StringField getProduct_type_code() {
		return product_type_code;
	}

	public StringField getProduct_type_details() {
		return product_type_details;
	}

	public DateField getProjected_expiry_date() {
		return projected_expiry_date;
	}

	public IntegerField getPstv_tol_pct() {
		return pstv_tol_pct;
	}
	
	public StringField getBeneficiary_address_line_4() {
		return beneficiary_address_line_4;
	}

	public void setBeneficiary_address_line_4(StringField beneficiary_address_line_4) {
		// This replaces the field object itself rather than its value. Any reference to the old
		// field held elsewhere stops following this master copy.
		this.beneficiary_address_line_4 = beneficiary_address_line_4;
	}
	
	public StringField getApplicant_address_line_4() {
		return applicant_address_line_4;
	}

	public void setApplicant_address_line_4(StringField applicant_address_line_4) {
		this.applicant_address_line_4 = applicant_address_line_4;
	}
	
	public StringField getAlt_applicant_address_line_4() {
		return alt_applicant_address_line_4;
	}

	public void setAlt_applicant_address_line_4(
			StringField alt_applicant_address_line_4) {
		this.alt_applicant_address_line_4 = alt_applicant_address_line_4;
	}

	/**
	* This method returns the counterparty (the receiver, i.e. the beneficiary) of this product.
	* @return Correspondent custom made and filled with the receiver information coming through this product.
	*/
	public Correspondent getReceiver() {
		// A new Correspondent is built on every call, so two calls never return the same object.
		Correspondent lReceiver =  new Correspondent();
		// The receiver is built from the eight beneficiary parts below. setReceiver copies the
		// same eight parts back, so a new beneficiary part has to be added in both methods.
		lReceiver.setAbbv_name(getBeneficiary_abbv_name());
		lReceiver.setAddress_line_1(getBeneficiary_address_line_1());
		lReceiver.setAddress_line_2(getBeneficiary_address_line_2());
		lReceiver.setDom(getBeneficiary_dom());
		lReceiver.setAddress_line_4(getBeneficiary_address_line_4());
		lReceiver.setCountry(getBeneficiary_country());
		lReceiver.setName(getBeneficiary_name());
		lReceiver.setReference(getBeneficiary_reference());
		return lReceiver;
	}
	
	public CodeField getRenew_amt_code() {
		return renew_amt_code;
	}

	public CodeField getRenew_flag() {
		return renew_flag;
	}

	public IntegerField getRenew_for_nb() {
		return renew_for_nb;
	}

	public CodeField getRenew_for_period() {
		return renew_for_period;
	}

	public CodeField getRenew_on_code() {
		return renew_on_code;
	}

	public DateField getRenewal_calendar_date() {
		return renewal_calendar_date;
	}

	public StringField getReq_conf_party_flag() {
		return req_conf_party_flag;
	}

	public CodeField getRevolve_frequency() {
		return revolve_frequency;
	}

	public DecimalField getRevolve_period() {
		return revolve_period;
	}

	public DecimalField getRevolve_time_no() {
		return revolve_time_no;
	}

	public CodeField getRevolving_flag() {
		return revolving_flag;
	}

	public IntegerField getRolling_cancellation_days() {
		return rolling_cancellation_days;
	}

	public IntegerField getRolling_day_in_month() {
		return rolling_day_in_month;
	}

	public IntegerField getRolling_renew_for_nb() {
		return rolling_renew_for_nb;
	}

	public CodeField getRolling_renew_for_period() {
		return rolling_renew_for_period;
	}

	public CodeField getRolling_renew_on_code() {
		return rolling_renew_on_code;
	}

	public CodeField getRolling_renewal_flag() {
		return rolling_renewal_flag;
	}

	public IntegerField getRolling_renewal_nb() {
		return rolling_renewal_nb;
	}

	public StringField getRvlv_lc_type_code() {
		return rvlv_lc_type_code;
	}

	/**
	* This method returns the sender (the applicant) of this product.
	* @return Correspondent custom made and filled with the sender information coming through this product.
	*/
	public Correspondent getSender() {
		Correspondent lSender =  new Correspondent();
		// The sender is built only from the primary applicant fields. The alternate applicant
		// fields are never included, whatever they hold.
		lSender.setAbbv_name(getApplicant_abbv_name());
		lSender.setAddress_line_1(getApplicant_address_line_1());
		lSender.setAddress_line_2(getApplicant_address_line_2());
		lSender.setDom(getApplicant_dom());
		lSender.setAddress_line_4(getApplicant_address_line_4());
		lSender.setCountry(getApplicant_country());
		lSender.setName(getApplicant_name());
		lSender.setReference(getApplicant_reference());
		return lSender;
	}
	
	/**
	* This method returns the sender transaction reference of the product,
	* which for a letter of credit is the applicant's reference.
	* @return StringField The sender's transaction reference
	*/
	public StringField getSenderReference() {
		// This uses the same field as the reference given by getSender(), so the two always agree.
		return getApplicant_reference();
	}

	public StringField getShip_discharge() {
		return ship_discharge;
	}

	public StringField getShip_from() {
		return ship_from;
	}

	public StringField getShip_loading() {
		return ship_loading;
	}

	public StringField getShip_to() {
		return ship_to;
	}

	public StringField getStand_by_lc_code() {
		return stand_by_lc_code;
	}

	/**
	 * The field holds a CodeField, but the getter is declared as StringField.
	 * setStandby_rule_code, on the other hand, accepts only a CodeField.
	 */
	public StringField getStandby_rule_code() {
		return standby_rule_code;
	}

	public StringField getStandby_rule_other() {
		return standby_rule_other;
	}

	public CodeField getStnd_by_lc_flag() {
		return stnd_by_lc_flag;
	}
	
	public StringField getTemplate_id() {
		return template_id;
	}

	public StringField getTenor_days() {
		return tenor_days;
	}

	public StringField getTenor_days_type() {
		return tenor_days_type;
	}

	public StringField getTenor_from_after() {
		return tenor_from_after;
	}

	public DateField getTenor_maturity_date() {
		return tenor_maturity_date;
	}

	public StringField getTenor_period() {
		return tenor_period;
	}

	public StringField getTenor_type() {
		return tenor_type;
	}

	public StringField getTenor_type_details() {
		return tenor_type_details;
	}

	public StringField getTran_ship_detl() {
		return tran_ship_detl;
	}

	public StringField getTransport_mode() {
		return transport_mode;
	}

	/**
	 * @return the amd_chrg_brn_by_code
	 */
	public CodeField getAmd_chrg_brn_by_code() {
		return amd_chrg_brn_by_code;
	}

	/**
	 * @return the open_chrg_applicant
	 */
	public AmountField getOpen_chrg_applicant() {
		return open_chrg_applicant;
	}

	/**
	 * @return the open_chrg_beneficiary
	 */
	public AmountField getOpen_chrg_beneficiary() {
		return open_chrg_beneficiary;
	}

	/**
	 * @return the corr_chrg_applicant
	 */
	public AmountField getCorr_chrg_applicant() {
		return corr_chrg_applicant;
	}

	/**
	 * @return the corr_chrg_beneficiary
	 */
	public AmountField getCorr_chrg_beneficiary() {
		return corr_chrg_beneficiary;
	}

	/**
	 * @return the cfm_chrg_applicant
	 */
	public AmountField getCfm_chrg_applicant() {
		return cfm_chrg_applicant;
	}

	/**
	 * @return the cfm_chrg_beneficiary
	 */
	public AmountField getCfm_chrg_beneficiary() {
		return cfm_chrg_beneficiary;
	}

	public void setAccount(AccountField account) {
	}

	public void setAdv_send_mode(CodeField adv_send_mode) {
		// Like every setter here, this assigns the given object as it is, with no null check. A
		// null argument leaves the field null for later getters and for anything that reads it,
		// such as getReceiver or getSender.
		this.adv_send_mode = adv_send_mode;
	}

	public void setAdvise_renewal_days_nb(IntegerField advise_renewal_days_nb) {
		this.advise_renewal_days_nb = advise_renewal_days_nb;
	}

	public void setAdvise_renewal_flag(CodeField advise_renewal_flag) {
		this.advise_renewal_flag = advise_renewal_flag;
	}

	public void setAdvising_bank_lc_ref_id(StringField advising_bank_lc_ref_id) {
		this.advising_bank_lc_ref_id = advising_bank_lc_ref_id;
	}

	public void setAlt_applicant_address_line_1(
			StringField alt_applicant_address_line_1) {
		this.alt_applicant_address_line_1 = alt_applicant_address_line_1;
	}

	public void setAlt_applicant_address_line_2(
			StringField alt_applicant_address_line_2) {
		this.alt_applicant_address_line_2 = alt_applicant_address_line_2;
	}

	public void setAlt_applicant_country(
			CountryCodeField alt_applicant_country) {
		this.alt_applicant_country = alt_applicant_country;
	}

	public void setAlt_applicant_cust_ref(StringField alt_applicant_cust_ref) {
		this.alt_applicant_cust_ref = alt_applicant_cust_ref;
	}

	public void setAlt_applicant_dom(StringField alt_applicant_dom) {
		this.alt_applicant_dom = alt_applicant_dom;
	}

	public void setAlt_applicant_name(StringField alt_applicant_name) {
		this.alt_applicant_name = alt_applicant_name;
	}

	public void setAmd_date(DateField amd_date) {
		this.amd_date = amd_date;
	}

	public void setAmd_no(IntegerField amd_no) {
		this.amd_no = amd_no;
	}

	public void setAmt(AmountField amt) {
		// This goes through setLc_amt rather than the field, so an override of setLc_amt also
		// catches writes made through the generic name.
		setLc_amt(amt);
	}

	public void setApplicable_rules(StringField applicable_rules) {
		this.applicable_rules = applicable_rules;
	}

	public void setApplicable_rules_text(StringField applicable_rules_text) {
		this.applicable_rules_text = applicable_rules_text;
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

	public void setAvailable_amt(AmountField newAvailableAmt) {
		// This is the generic setter for the available amount. It routes through
		// setLc_available_amt, so both names always update the same field.
		setLc_available_amt(newAvailableAmt);
	}

	public void setBeneficiary_abbv_name(StringField beneficiary_abbv_name) {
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

	public void setCfm_chrg_brn_by_code(CodeField cfm_chrg_brn_by_code) {
		this.cfm_chrg_brn_by_code = cfm_chrg_brn_by_code;
	}

	public void setCfm_flag(CodeField cfm_flag) {
		this.cfm_flag = cfm_flag;
	}

	public void setCfm_inst_code(CodeField cfm_inst_code) {
		this.cfm_inst_code = cfm_inst_code;
	}

	public void setCharge_upto(CodeField charge_upto) {
		this.charge_upto = charge_upto;
	}

	public void setClaim_amt(AmountField claim_amt) {
		this.claim_amt = claim_amt;
	}

	public void setClaim_cur_code(CurrencyField claim_cur_code) {
		this.claim_cur_code = claim_cur_code;
	}

	public void setClaim_present_date(DateField claim_present_date) {
		this.claim_present_date = claim_present_date;
	}

	public void setClaim_reference(StringField claim_reference) {
		this.claim_reference = claim_reference;
	}

	public void setCorr_chrg_brn_by_code(CodeField corr_chrg_brn_by_code) {
		this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
	}

	public void setCr_avl_by_code(CodeField cr_avl_by_code) {
		this.cr_avl_by_code = cr_avl_by_code;
	}

	public void setCty_of_dest(StringField cty_of_dest) {
		this.cty_of_dest = cty_of_dest;
	}

	public void setCumulative_flag(CodeField cumulative_flag) {
		this.cumulative_flag = cumulative_flag;
	}

	public void setCur_code(CurrencyField curCode) {
		// This is the generic setter for the currency. It routes through setLc_cur_code, so
		// getCur_code and getLc_cur_code keep returning the same object.
		setLc_cur_code(curCode);		
	}

	public void setDebit_amt(AmountField debit_amt) {
		this.debit_amt = debit_amt;
	}

	public void setDir_reim_flag(CodeField dir_reim_flag) {
		this.dir_reim_flag = dir_reim_flag;
	}

	public void setDoc_ref_no(StringField doc_ref_no) {
		this.doc_ref_no = doc_ref_no;
	}

	public void setDraft_term(StringField draft_term) {
		this.draft_term = draft_term;
	}

	public void setEucp_flag(CodeField eucp_flag) {
		this.eucp_flag = eucp_flag;
	}

	public void setEucp_presentation_place(StringField eucp_presentation_place) {
		this.eucp_presentation_place = eucp_presentation_place;
	}

	public void setEucp_version(StringField eucp_version) {
		this.eucp_version = eucp_version;
	}

	public void setExp_date(DateField exp_date) {
		this.exp_date = exp_date;
	}

	public void setExpiry_place(StringField expiry_place) {
		this.expiry_place = expiry_place;
	}

	public void setFee_act_no(StringField fee_act_no) {
		this.fee_act_no = fee_act_no;
	}

	public void setFinal_expiry_date(DateField final_expiry_date) {
		this.final_expiry_date = final_expiry_date;
	}

	public void setFor_account_flag(CodeField for_account_flag) {
		this.for_account_flag = for_account_flag;
	}

	public void setInco_place(StringField inco_place) {
		this.inco_place = inco_place;
	}

	public void setInco_term(CodeField inco_term) {
		this.inco_term = inco_term;
	}

	public void setIrv_flag(CodeField irv_flag) {
		this.irv_flag = irv_flag;
	}

	public void setIss_date(DateField iss_date) {
		this.iss_date = iss_date;
	}

	public void setLast_ship_date(DateField last_ship_date) {
		this.last_ship_date = last_ship_date;
	}

	public void setLatest_answer_date(DateField latest_answer_date) {
		this.latest_answer_date = latest_answer_date;
	}

	public void setLc_amt(AmountField lc_amt) {
		// Replacing lc_amt also changes what getAmt() returns, because that getter reads through
		// getLc_amt().
		this.lc_amt = lc_amt;
	}

	public void setLc_available_amt(AmountField lc_available_amt) {
		this.lc_available_amt = lc_available_amt;
	}

	public void setLc_cur_code(CurrencyField lc_cur_code) {
		this.lc_cur_code = lc_cur_code;
	}

	public void setLc_liab_amt(AmountField lc_liab_amt) {
		this.lc_liab_amt = lc_liab_amt;
	}

	public void setLc_outstanding_amt(AmountField lc_outstanding_amt) {
		this.lc_outstanding_amt = lc_outstanding_amt;
	}

	public void setLc_type(CodeField lc_type) {
		this.lc_type = lc_type;
	}

	public void setLiab_amt(AmountField newLiab_amt) {
		// This is the generic setter for the liability amount. It routes through setLc_liab_amt,
		// so getLiab_amt and getLc_liab_amt stay on one field.
		setLc_liab_amt(newLiab_amt);		
	}

	public void setMax_cr_desc_code(CodeField max_cr_desc_code) {
		this.max_cr_desc_code = max_cr_desc_code;
	}

	public void setMax_no_of_rvlv(StringField max_no_of_rvlv) {
		this.max_no_of_rvlv = max_no_of_rvlv;
	}

	public void setNeg_tol_pct(IntegerField neg_tol_pct) {
		this.neg_tol_pct = neg_tol_pct;
	}

	public void setNext_revolve_date(DateField next_revolve_date) {
		this.next_revolve_date = next_revolve_date;
	}

	public void setNotice_days(DecimalField notice_days) {
		this.notice_days = notice_days;
	}

	public void setNtrf_flag(CodeField ntrf_flag) {
		this.ntrf_flag = ntrf_flag;
	}

	public void setOpen_chrg_brn_by_code(CodeField open_chrg_brn_by_code) {
		this.open_chrg_brn_by_code = open_chrg_brn_by_code;
	}

	public void setOutstanding_amt(AmountField newOutstandingAmt) {
		// This is the generic setter for the outstanding amount. It routes through
		// setLc_outstanding_amt, so getOutstanding_amt and getLc_outstanding_amt stay on one
		// field.
		setLc_outstanding_amt(newOutstandingAmt);
	}

	public void setPart_ship_detl(StringField part_ship_detl) {
		this.part_ship_detl = part_ship_detl;
	}

	public void setPeriod_presentation_days(IntegerField period_presentation_days) {
		this.period_presentation_days = period_presentation_days;
	}

	public void setPrincipal_act_no(StringField principal_act_no) {
		this.principal_act_no = principal_act_no;
	}

	/**
	 * This takes a CodeField, while getProduct_type_code is declared to return StringField. A
	 * value read through the getter cannot be passed back here without a cast.
	 */
	public void setProduct_type_code(CodeField product_type_code) {
		this.product_type_code = product_type_code;
	}

	public void setProduct_type_details(StringField product_type_details) {
		this.product_type_details = product_type_details;
	}

	public void setProjected_expiry_date(DateField projected_expiry_date) {
		this.projected_expiry_date = projected_expiry_date;
	}

	public void setPstv_tol_pct(IntegerField pstv_tol_pct) {
		this.pstv_tol_pct = pstv_tol_pct;
	}

	/**
	* This method sets the beneficiary data of the master object from the given Correspondent.
	* @param pReceiver The receiver data to copy from
	*/
	public void setReceiver(Correspondent pReceiver){
		
		// pReceiver must not be null. This first call dereferences it, so a null argument throws
		// NullPointerException before any beneficiary field changes. Otherwise all eight
		// beneficiary parts are overwritten with whatever the Correspondent returns, null
		// included.
		setBeneficiary_abbv_name(pReceiver.getAbbv_name());
		setBeneficiary_address_line_1(pReceiver.getAddress_line_1());
		setBeneficiary_address_line_2(pReceiver.getAddress_line_2());
		setBeneficiary_dom(pReceiver.getDom());
		setBeneficiary_address_line_4(pReceiver.getAddress_line_4());
		setBeneficiary_country(pReceiver.getCountry());
		setBeneficiary_name(pReceiver.getName());
		setBeneficiary_reference(pReceiver.getReference());
	}

	public void setRenew_amt_code(CodeField renew_amt_code) {
		this.renew_amt_code = renew_amt_code;
	}

	public void setRenew_flag(CodeField renew_flag) {
		this.renew_flag = renew_flag;
	}

	public void setRenew_for_nb(IntegerField renew_for_nb) {
		this.renew_for_nb = renew_for_nb;
	}

	public void setRenew_for_period(CodeField renew_for_period) {
		this.renew_for_period = renew_for_period;
	}

	public void setRenew_on_code(CodeField renew_on_code) {
		this.renew_on_code = renew_on_code;
	}

	public void setRenewal_calendar_date(DateField renewal_calendar_date) {
		this.renewal_calendar_date = renewal_calendar_date;
	}

	public void setReq_conf_party_flag(StringField req_conf_party_flag) {
		this.req_conf_party_flag = req_conf_party_flag;
	}

	public void setRevolve_frequency(CodeField revolve_frequency) {
		this.revolve_frequency = revolve_frequency;
	}

	public void setRevolve_period(DecimalField revolve_period) {
		this.revolve_period = revolve_period;
	}

	public void setRevolve_time_no(DecimalField revolve_time_no) {
		this.revolve_time_no = revolve_time_no;
	}

	public void setRevolving_flag(CodeField revolving_flag) {
		this.revolving_flag = revolving_flag;
	}

	public void setRolling_cancellation_days(IntegerField rolling_cancellation_days) {
		this.rolling_cancellation_days = rolling_cancellation_days;
	}

	public void setRolling_day_in_month(IntegerField rolling_day_in_month) {
		this.rolling_day_in_month = rolling_day_in_month;
	}

	public void setRolling_renew_for_nb(IntegerField rolling_renew_for_nb) {
		this.rolling_renew_for_nb = rolling_renew_for_nb;
	}

	public void setRolling_renew_for_period(CodeField rolling_renew_for_period) {
		this.rolling_renew_for_period = rolling_renew_for_period;
	}

	public void setRolling_renew_on_code(CodeField rolling_renew_on_code) {
		this.rolling_renew_on_code = rolling_renew_on_code;
	}

	public void setRolling_renewal_flag(CodeField rolling_renewal_flag) {
		this.rolling_renewal_flag = rolling_renewal_flag;
	}

	public void setRolling_renewal_nb(IntegerField rolling_renewal_nb) {
		this.rolling_renewal_nb = rolling_renewal_nb;
	}

	public void setRvlv_lc_type_code(StringField rvlv_lc_type_code) {
		this.rvlv_lc_type_code = rvlv_lc_type_code;
	}

	/**
	* This method sets the applicant data of the master object from the given Correspondent.
	* @param pSender The sender data to copy from
	*/
	public void setSender(Correspondent pSender) {
		// pSender must not be null. This first call dereferences it, so a null argument throws
		// NullPointerException before any applicant field changes. Otherwise all eight applicant
		// parts are overwritten, and the alternate applicant fields are left as they were.
		setApplicant_abbv_name(pSender.getAbbv_name());
		setApplicant_address_line_1(pSender.getAddress_line_1());
		setApplicant_address_line_2(pSender.getAddress_line_2());
		setApplicant_dom(pSender.getDom());
		setApplicant_address_line_4(pSender.getAddress_line_4());
		setApplicant_country(pSender.getCountry());
		setApplicant_name(pSender.getName());
		setApplicant_reference(pSender.getReference());
	}

	public void setShip_discharge(StringField ship_discharge) {
		this.ship_discharge = ship_discharge;
	}

	public void setShip_from(StringField ship_from) {
		this.ship_from = ship_from;
	}

	public void setShip_loading(StringField ship_loading) {
		this.ship_loading = ship_loading;
	}

	public void setShip_to(StringField ship_to) {
		this.ship_to = ship_to;
	}

	public void setStand_by_lc_code(StringField stand_by_lc_code) {
		this.stand_by_lc_code = stand_by_lc_code;
	}

	/**
	 * This accepts only a CodeField, although getStandby_rule_code is declared to return
	 * StringField.
	 */
	public void setStandby_rule_code(CodeField standby_rule_code) {
		this.standby_rule_code = standby_rule_code;
	}

	public void setStandby_rule_other(StringField standby_rule_other) {
		this.standby_rule_other = standby_rule_other;
	}

	public void setStnd_by_lc_flag(CodeField stnd_by_lc_flag) {
		this.stnd_by_lc_flag = stnd_by_lc_flag;
	}

	public void setTemplate_id(StringField template_id) {
		this.template_id = template_id;
	}

	public void setTenor_days(StringField tenor_days) {
		this.tenor_days = tenor_days;
	}

	public void setTenor_days_type(StringField tenor_days_type) {
		this.tenor_days_type = tenor_days_type;
	}

	public void setTenor_from_after(StringField tenor_from_after) {
		this.tenor_from_after = tenor_from_after;
	}

	public void setTenor_maturity_date(DateField tenor_maturity_date) {
		this.tenor_maturity_date = tenor_maturity_date;
	}

	public void setTenor_period(StringField tenor_period) {
		this.tenor_period = tenor_period;
	}

	public void setTenor_type(StringField tenor_type) {
		this.tenor_type = tenor_type;
	}

	public void setTenor_type_details(StringField tenor_type_details) {
		this.tenor_type_details = tenor_type_details;
	}

	public void setTran_ship_detl(StringField tran_ship_detl) {
		this.tran_ship_detl = tran_ship_detl;
	}

	public void setTransport_mode(StringField transport_mode) {
		this.transport_mode = transport_mode;
	}

	/**
	 * @param amd_chrg_brn_by_code the amd_chrg_brn_by_code to set
	 */
	public void setAmd_chrg_brn_by_code(CodeField amd_chrg_brn_by_code) {
		this.amd_chrg_brn_by_code = amd_chrg_brn_by_code;
	}

	/**
	 * @param newAmt the open_chrg_applicant to set
	 */
	public void setOpen_chrg_applicant(AmountField newAmt) {
		// The charge amounts for the opening, correspondence and confirmation of the LC are all
		// built in the LC currency. Replacing one here does not change any of the others.
		open_chrg_applicant = newAmt;
	}

	/**
	 * @param newAmt the open_chrg_beneficiary to set
	 */
	public void setOpen_chrg_beneficiary(AmountField newAmt) {
		open_chrg_beneficiary = newAmt;
	}

	/**
	 * @param newAmt the corr_chrg_applicant to set
	 */
	public void setCorr_chrg_applicant(AmountField newAmt) {
		corr_chrg_applicant = newAmt;
	}

	/**
	 * @param newAmt the corr_chrg_beneficiary to set
	 */
	public void setCorr_chrg_beneficiary(AmountField newAmt) {
		corr_chrg_beneficiary = newAmt;
	}

	/**
	 * @param newAmt the cfm_chrg_applicant to set
	 */
	public void setCfm_chrg_applicant(AmountField newAmt) {
		cfm_chrg_applicant = newAmt;
	}

	/**
	 * @param newAmt the cfm_chrg_beneficiary to set
	 */
	public void setCfm_chrg_beneficiary(AmountField newAmt) {
		cfm_chrg_beneficiary = newAmt;
	}

	public CodeField getCancellation_req_flag() {
		return cancellation_req_flag;
	}

	public void setCancellation_req_flag(CodeField cancellation_req_flag) {
		this.cancellation_req_flag = cancellation_req_flag;
	}

	/** Incoterms rules version of inco_term (the open API's incoterms rules). */
	public StringField inco_term_year = new StringField();

	public StringField getInco_term_year() {
		return inco_term_year;
	}

	// Standby fields of SWIFT 2018, read by the SWIFT 2020 standby migration (columns of the table).
	/** Where the undertaking is delivered to (SWIFT 2018 field 24G). */
	public CodeField delivery_to = new CodeField("N292");
	/** The delivery of original undertaking (field 24E). */
	public CodeField delv_org = new CodeField("N439");
	/** The narrative of the delivery of original undertaking. */
	public StringField delv_org_text = new StringField();
	/** The demand indicator (field 48D). */
	public CodeField demand_indicator = new CodeField("N437");
	/** The type of the expiry date (field 23B). */
	public CodeField lc_exp_date_type_code = new CodeField("N025");
	/** The country of the governing law (field 44J). */
	public StringField lc_govern_country = new StringField();
	/** The governing law and place of jurisdiction text (field 44J). */
	public StringField lc_govern_text = new StringField();
	/** "Y" once the standby was migrated to an undertaking (SWIFT 2020 migration). */
	public CodeField migration_flag = new CodeField("N034");

	public CodeField getDelivery_to() {
		return delivery_to;
	}

	public CodeField getDelv_org() {
		return delv_org;
	}

	public StringField getDelv_org_text() {
		return delv_org_text;
	}

	public CodeField getDemand_indicator() {
		return demand_indicator;
	}

	public CodeField getLc_exp_date_type_code() {
		return lc_exp_date_type_code;
	}

	public StringField getLc_govern_country() {
		return lc_govern_country;
	}

	public StringField getLc_govern_text() {
		return lc_govern_text;
	}

	public CodeField getMigration_flag() {
		return migration_flag;
	}
}
