/*
 * Holds an export letter of credit master record as typed field objects and maps them onto the
 * generic product API of MasterProduct, with GTP_PRODUCT_EL as its table name. A new instance is
 * built by the superclass constructor and then initAllFields. The copy constructor goes on to call
 * completeWith with an ExportLetterOfCredit transaction. Generic accessors such as getAmt,
 * getCur_code and getLiab_amt delegate to the lc_-prefixed fields. getSender and getReceiver pack
 * the applicant and beneficiary field groups into new Correspondent objects, and setSender and
 * setReceiver unpack them again. Several methods return field names as strings, which match the
 * Java field names declared here.
 */
package com.oblatro.portal.product.el.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

import java.sql.Timestamp;

  /**
   * Every field is public and has a getter. Most fields also have a setter that swaps in a whole
   * field object rather than setting a value. A few fields near the end (applicable_rules,
   * applicable_rules_text and the standby fields) have getters only.
   */
  public class MasterExportLetterOfCredit extends MasterProduct{
	  
		// Declaration 
		// Fields	
		public StringField template_id = new StringField();
	    /**
	     * Code fields are built with an identifier string, and several fields share one. The flag
	     * fields built with N034, the four charge-borne-by fields built with N017, and the renewal
	     * pairs built with N076 and N077 all reuse the same identifier.
	     */
	    public CodeField adv_send_mode = new CodeField("N018");
	    public StringField lc_ref_id = new StringField();
	    public StringField imp_bill_ref_id = new StringField();
	    public DateField iss_date = new DateField();
	    public DateField exp_date = new DateField();
	    public DateField amd_date = new DateField();
	    public IntegerField amd_no = new IntegerField();
	    public DateField last_ship_date = new DateField();
	    public CurrencyField lc_cur_code = new CurrencyField();
	    /**
	     * Each amount field gets the string "lc_cur_code", the name of the currency field above,
	     * rather than the field object itself. getCurCodeName returns the same string, so the
	     * field name and all these strings are kept identical.
	     */
	    public AmountField lc_amt = new AmountField("lc_cur_code");
	    public AmountField lc_liab_amt = new AmountField("lc_cur_code");
	    public AmountField lc_outstanding_amt = new AmountField("lc_cur_code");
	    /**
	     * The field is declared as StringField but built as a CodeField with identifier N030.
	     * getLc_type and setLc_type use the StringField type, so callers see only the StringField
	     * API, and setLc_type accepts any plain StringField.
	     */
	    public StringField lc_type = new CodeField("N030");
		public StringField applicant_abbv_name = new StringField();
	    public StringField applicant_name = new StringField();
	    public StringField applicant_address_line_1 = new StringField();
	    public StringField applicant_address_line_2 = new StringField();
	    public StringField applicant_dom = new StringField();
	    public CountryCodeField applicant_country = new CountryCodeField();
	    public StringField applicant_reference = new StringField();
	    public StringField applicant_contact_number = new StringField();
	    public StringField applicant_email = new StringField();
		public StringField beneficiary_abbv_name = new StringField();
	    public StringField beneficiary_name = new StringField();
	    public StringField beneficiary_address_line_1 = new StringField();
	    public StringField beneficiary_address_line_2 = new StringField();
	    public StringField beneficiary_dom = new StringField();
	    public CountryCodeField beneficiary_country = new CountryCodeField();
	    public StringField beneficiary_reference = new StringField();
	    public CodeField notify_amendment_flag = new CodeField("N034");
	    public CodeField substitute_invoice_flag = new CodeField("N034");
	    public CodeField advise_mode_code = new CodeField("N103");
	    public StringField expiry_place = new StringField();
	    public CodeField inco_term = new CodeField("N212");
	    public StringField inco_place = new StringField();
	    public StringField part_ship_detl = new StringField();
	    public StringField tran_ship_detl = new StringField();
	    public StringField ship_from = new StringField();
	    public StringField ship_loading = new StringField();
	    public StringField ship_discharge = new StringField();
	    public StringField ship_to = new StringField();
	    public StringField draft_term = new StringField();
	    public StringField cty_of_dest = new StringField();
	    /**
	     * Despite their code and count style names, both revolving fields are plain StringFields,
	     * so no code identifier or integer type applies to them.
	     */
	    public StringField rvlv_lc_type_code = new StringField();
	    public StringField max_no_of_rvlv = new StringField();
	    public IntegerField neg_tol_pct = new IntegerField();
	    public IntegerField pstv_tol_pct = new IntegerField();
	    public CodeField max_cr_desc_code = new CodeField("N054");
	    public CodeField cr_avl_by_code = new CodeField("N053");
	    public CodeField dir_reim_flag = new CodeField("N034");
	    public CodeField irv_flag = new CodeField("N034");
	    public CodeField ntrf_flag = new CodeField("N034");
	    public CodeField stnd_by_lc_flag = new CodeField("N034");
	    public CodeField cfm_inst_code = new CodeField("N056");
	    public CodeField cfm_flag = new CodeField("N034");
	    public CodeField cfm_chrg_brn_by_code = new CodeField("N017");
	    public CodeField open_chrg_brn_by_code = new CodeField("N017");
	    public CodeField corr_chrg_brn_by_code = new CodeField("N017");
	    public CodeField renew_flag = new CodeField("N034");
	    /**
	     * Regular and rolling renewal are built alike. renew_on_code and rolling_renew_on_code
	     * both use N076, and renew_for_period and rolling_renew_for_period both use N077.
	     */
	    public CodeField renew_on_code = new CodeField("N076");
	    public DateField renewal_calendar_date = new DateField();
	    public IntegerField renew_for_nb = new IntegerField();
	    public CodeField renew_for_period = new CodeField("N077");
	    public CodeField advise_renewal_flag = new CodeField("N034");
	    public IntegerField advise_renewal_days_nb = new IntegerField();
	    public CodeField rolling_renewal_flag = new CodeField("N034");
	    public IntegerField rolling_renewal_nb = new IntegerField();
	    public IntegerField rolling_cancellation_days = new IntegerField();
	    public CodeField renew_amt_code = new CodeField("N075");
	    public StringField principal_act_no = new StringField();
	    public StringField fee_act_no = new StringField();
	    public CodeField eucp_flag = new CodeField("N034");
	    public StringField eucp_version = new StringField();
	    public StringField eucp_presentation_place = new StringField();
	    /**
	     * Built with the integer argument 20, unlike most string fields here, which use the
	     * no-argument constructor. req_conf_party_flag below is built the same way with 25.
	     */
	    public StringField doc_ref_no = new StringField(20);
	    public DateField final_expiry_date = new DateField();
	    public DateField projected_expiry_date = new DateField();
	    public IntegerField rolling_day_in_month = new IntegerField();
	    public CodeField rolling_renew_on_code = new CodeField("N076");
	    public IntegerField rolling_renew_for_nb = new IntegerField();
	    public CodeField rolling_renew_for_period = new CodeField("N077");
	    public StringField req_conf_party_flag = new StringField(25);
	    public IntegerField period_presentation_days = new IntegerField();
	    public CodeField amd_chrg_brn_by_code = new CodeField("N017");
	    public AmountField lc_available_amt = new AmountField("lc_cur_code");
	    public StringField applicable_rules = new StringField();
	    public StringField applicable_rules_text = new StringField();

	    // Constructor
	    /**
	     * Constructor.
	     */
	    public MasterExportLetterOfCredit() {
	        // The superclass constructor runs first, then initAllFields on this object. By then
	        // every field initializer in this class has run, including the standby fields declared
	        // after the methods at the end, because Java runs all instance initializers right
	        // after super() and before the rest of the constructor body.
	        super();
	        initAllFields();
	    }

	    /**
	     * Constructor.
	     * 
	     * @param tnxExportLetterOfCredit
	     *            transaction reference to be copied
	     * @throws GTPException 
	     */
	    public MasterExportLetterOfCredit(ExportLetterOfCredit tnxExportLetterOfCredit) throws GTPException {
	        // Delegates to the no-argument constructor so the fields exist and are initialized
	        // before anything is copied in. A null transaction yields the same object that new
	        // MasterExportLetterOfCredit() would give.
	        this();
	        if (tnxExportLetterOfCredit != null) {
	        	// Any GTPException thrown by completeWith propagates out of this constructor, so
	        	// no object reaches the caller in that case.
	        	completeWith(tnxExportLetterOfCredit);
	        }
	    }
	    
	    // Methods 
		@Override
		public String getDatabaseTableName() {
			// The same fixed table name is returned for every instance. The standby fields near
			// the end are noted as columns of this table.
			return "GTP_PRODUCT_EL";
		}
		
		/**
		 * Getters return the field objects held by this record, not copies. A caller that sets a
		 * value on a returned field therefore changes this record directly.
		 */
		public CodeField getAdv_send_mode() {
			return adv_send_mode;
		}

		public CodeField getAdvise_mode_code() {
			return advise_mode_code;
		}

		public IntegerField getAdvise_renewal_days_nb() {
			return advise_renewal_days_nb;
		}

		public CodeField getAdvise_renewal_flag() {
			return advise_renewal_flag;
		}

		public CodeField getAmd_chrg_brn_by_code() {
			return amd_chrg_brn_by_code;
		}

		public DateField getAmd_date() {
			return amd_date;
		}

		public IntegerField getAmd_no() {
			return amd_no;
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

		public StringField getApplicant_contact_number() {
			return applicant_contact_number;
		}

		public StringField getApplicant_email() {
			return applicant_email;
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

		public CodeField getCorr_chrg_brn_by_code() {
			return corr_chrg_brn_by_code;
		}

		public StringField getCty_of_dest() {
			return cty_of_dest;
		}

		public CodeField getCr_avl_by_code() {
			return cr_avl_by_code;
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

		public StringField getImp_bill_ref_id() {
			return imp_bill_ref_id;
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

		public StringField getLc_ref_id() {
			return lc_ref_id;
		}

		public StringField getLc_type() {
			return lc_type;
		}

		public StringField getMax_no_of_rvlv() {
			return max_no_of_rvlv;
		}

		public IntegerField getNeg_tol_pct() {
			return neg_tol_pct;
		}

		public CodeField getNotify_amendment_flag() {
			return notify_amendment_flag;
		}

		public CodeField getNtrf_flag() {
			return ntrf_flag;
		}

		public CodeField getOpen_chrg_brn_by_code() {
			return open_chrg_brn_by_code;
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

		public DateField getProjected_expiry_date() {
			return projected_expiry_date;
		}

		@Override
		public IntegerField getPstv_tol_pct() {
			return pstv_tol_pct;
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

		public CodeField getStnd_by_lc_flag() {
			return stnd_by_lc_flag;
		}

		public CodeField getSubstitute_invoice_flag() {
			return substitute_invoice_flag;
		}

		public StringField getTemplate_id() {
			return template_id;
		}

		public StringField getTran_ship_detl() {
			return tran_ship_detl;
		}
		
		/**
		 * This product keeps no account field of its own. setAccount ignores its argument and
		 * stores nothing, and getAccount and getAccountName below return null, so callers of the
		 * generic API get null here.
		 */
		@Override
		public void setAccount(AccountField account) {

		}

		@Override
		public StringField getAccount() {
			return null;

		}

		@Override
		public String getAccountName() {
			return null;
		}
		
		/**
		 * Setters of this kind replace the whole field object instead of setting its value. A
		 * field obtained earlier from a getter is no longer part of this record afterwards, and
		 * passing null leaves the field null.
		 */
		public void setAdv_send_mode(CodeField adv_send_mode) {
			this.adv_send_mode = adv_send_mode;
		}

		public void setAdvise_mode_code(CodeField advise_mode_code) {
			this.advise_mode_code = advise_mode_code;
		}

		public void setAdvise_renewal_days_nb(IntegerField advise_renewal_days_nb) {
			this.advise_renewal_days_nb = advise_renewal_days_nb;
		}

		public void setAdvise_renewal_flag(CodeField advise_renewal_flag) {
			this.advise_renewal_flag = advise_renewal_flag;
		}

		public void setAmd_chrg_brn_by_code(CodeField amd_chrg_brn_by_code) {
			this.amd_chrg_brn_by_code = amd_chrg_brn_by_code;
		}

		public void setAmd_date(DateField amd_date) {
			this.amd_date = amd_date;
		}
		
		/**
		 * Unlike the DateField overload above, this one keeps the existing DateField and sets its
		 * value, so amd_date must be non-null. If setAmd_date(DateField) was called with null,
		 * this call throws NullPointerException.
		 */
		public void setAmd_date(Timestamp newAmd_date) {
			this.amd_date.setValue(newAmd_date);
		}

		public void setAmd_no(IntegerField amd_no) {
			this.amd_no = amd_no;
		}
		
		/**
		 * Sets the value on the existing amd_no field, so amd_no must be non-null, just as for the
		 * Timestamp overload of setAmd_date. The IntegerField overload above replaces the object
		 * instead.
		 */
		public void setAmd_no(Integer newAmd_no) {
			this.amd_no.setValue(newAmd_no);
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
		
		public void setCfm_chrg_brn_by_code(CodeField cfm_chrg_brn_by_code) {
			this.cfm_chrg_brn_by_code = cfm_chrg_brn_by_code;
		}

		public void setCfm_flag(CodeField cfm_flag) {
			this.cfm_flag = cfm_flag;
		}
		
		public void setCfm_inst_code(CodeField cfm_inst_code) {
			this.cfm_inst_code = cfm_inst_code;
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
		
		public void setImp_bill_ref_id(StringField imp_bill_ref_id) {
			this.imp_bill_ref_id = imp_bill_ref_id;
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
		
		public void setLc_amt(AmountField lc_amt) {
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

		public void setLc_ref_id(StringField lc_ref_id) {
			this.lc_ref_id = lc_ref_id;
		}
		
		public void setLc_type(StringField lc_type) {
			this.lc_type = lc_type;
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
		
		public void setNotify_amendment_flag(CodeField notify_amendment_flag) {
			this.notify_amendment_flag = notify_amendment_flag;
		}

		public void setNtrf_flag(CodeField ntrf_flag) {
			this.ntrf_flag = ntrf_flag;
		}
		
		public void setOpen_chrg_brn_by_code(CodeField open_chrg_brn_by_code) {
			this.open_chrg_brn_by_code = open_chrg_brn_by_code;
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
		
		public void setProjected_expiry_date(DateField projected_expiry_date) {
			this.projected_expiry_date = projected_expiry_date;
		}

		public void setPstv_tol_pct(IntegerField pstv_tol_pct) {
			this.pstv_tol_pct = pstv_tol_pct;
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

		public void setStnd_by_lc_flag(CodeField stnd_by_lc_flag) {
			this.stnd_by_lc_flag = stnd_by_lc_flag;
		}
		
		public void setSubstitute_invoice_flag(CodeField substitute_invoice_flag) {
			this.substitute_invoice_flag = substitute_invoice_flag;
		}

		public void setTemplate_id(StringField template_id) {
			this.template_id = template_id;
		}
		
		public void setTran_ship_detl(StringField tran_ship_detl) {
			this.tran_ship_detl = tran_ship_detl;
		}

		/**
		 * Copies seven applicant fields from the Correspondent through the field setters, so each
		 * applicant field becomes whatever object the Correspondent getter returns. A null sender
		 * throws NullPointerException on the first call, before any field changes. Applicant
		 * contact number and email are not part of this mapping and keep their current objects.
		 */
		@Override
		public void setSender(Correspondent sender) {
			setApplicant_abbv_name(sender.getAbbv_name());
			setApplicant_address_line_1(sender.getAddress_line_1());
			setApplicant_address_line_2(sender.getAddress_line_2());
			setApplicant_dom(sender.getDom());
			setApplicant_country(sender.getCountry());
			setApplicant_name(sender.getName());
			setApplicant_reference(sender.getReference());			
		}

		/**
		 * Builds a fresh Correspondent on every call from the same seven applicant fields that
		 * setSender writes. A setSender(getSender()) round trip therefore leaves those fields
		 * pointing at what the Correspondent hands back. Contact number and email are not carried.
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
		 * The generic sender reference maps to beneficiary_reference, the same field that
		 * getReceiver puts into its Correspondent.
		 */
		@Override
		public StringField getSenderReference() {
			return getBeneficiary_reference();
		}

		/**
		 * Mirrors setSender for the beneficiary group and replaces seven beneficiary fields from
		 * the receiver, which must be non-null. The beneficiary group declares no contact number
		 * or email fields.
		 */
		@Override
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
		 * Creates a new Correspondent from the beneficiary fields on each call. Its reference is
		 * the same beneficiary_reference object that getSenderReference returns.
		 */
		@Override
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
		 * The generic amount, currency, liability, outstanding and available accessors below all
		 * delegate to the lc_-prefixed fields. For example, setAmt(x) followed by getLc_amt()
		 * returns x, and getAmt and getLc_amt always yield the same object.
		 */
		@Override
		public void setAmt(AmountField amt) {
			setLc_amt(amt);
			
		}

		@Override
		public AmountField getAmt() {
			return getLc_amt();
		}

		/**
		 * Returns a field name string rather than the field. It equals the name of lc_amt, just as
		 * getCurCodeName and getLiabAmtName below equal the names of lc_cur_code and lc_liab_amt.
		 */
		@Override
		public String getAmtName() {
		    return "lc_amt";
		}

		@Override
		public void setCur_code(CurrencyField curCode) {
			setLc_cur_code(curCode);
			
		}

		@Override
		public CurrencyField getCur_code() {
			return getLc_cur_code();
		}

		/**
		 * This is the same string passed to each AmountField constructor at the top of the class.
		 */
		@Override
		public String getCurCodeName() {
		    return "lc_cur_code";
		}
		
		@Override
		public void setLiab_amt(AmountField newLiab_amt) {
			setLc_liab_amt(newLiab_amt);
			
		}
		
		@Override
		public AmountField getLiab_amt() {
			return getLc_liab_amt();
		}
		
		/**
		 * Matches the name of lc_liab_amt, the field that getLiab_amt and setLiab_amt delegate to.
		 */
		@Override
		public String getLiabAmtName() {
		    return "lc_liab_amt";
		}
		
		@Override
		public void setOutstanding_amt(AmountField newOutstanding_amt) {
			setLc_outstanding_amt(newOutstanding_amt);
			
		}

		@Override
		public AmountField getOutstanding_amt() {
			return getLc_outstanding_amt();
		}
		
		public void setAvailable_amt(AmountField newAvailableAmt) {
			setLc_available_amt(newAvailableAmt);
		}

		public AmountField getAvailable_amt() {
			return getLc_available_amt();
		}
		
		// Inherited methods
	    /**
	     * @return Counterparty-related Abbv name field
	     * @see MasterProduct#getCounterparty_f_abbv_name()
	     */
	    @Override
	    public String getCounterparty_f_abbv_name() {
	        // Each of these inherited methods returns a field name, not a value. The two
	        // counterparty names point at applicant fields, while getCustomer_f_name below points
	        // at beneficiary_name.
	        return "applicant_abbv_name";
	    }

	    /**
	     * @return Counterparty-related Name field
	     * @see MasterProduct#getCounterparty_f_name()
	     */
	    @Override
	    public String getCounterparty_f_name() {
	        return "applicant_name";
	    }

	    /**
	     * @return Customer reference-related Name field
	     * @see MasterProduct#getCustomer_f_name()
	     */
	    @Override
	    public String getCustomer_f_name() {
	        // The customer name maps to the beneficiary, the party that getReceiver and
	        // getSenderReference also draw on.
	        return "beneficiary_name";
	    }
	    
	    @Override
	    public CodeField getMax_cr_desc_code() {
	        return max_cr_desc_code;
	    }

    /**
     * Only getters are declared for applicable_rules and applicable_rules_text. Changes go through
     * the public fields or through the field objects these getters return.
     */
    public StringField getApplicable_rules()
    {
        return applicable_rules;
    }


    public StringField getApplicable_rules_text()
    {
        return applicable_rules_text;
    }

	// Standby fields of SWIFT 2018, read by the SWIFT 2020 standby migration (columns of the table).
	/** Where the undertaking is delivered to (SWIFT 2018 field 24G). */
	public CodeField delivery_to = new CodeField("N292");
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

	/**
	 * The six standby fields are declared after the methods, but they are still initialized before
	 * initAllFields runs in the constructor. Each has a getter only, which returns the field
	 * object held by this record.
	 */
	public CodeField getDelivery_to() {
		return delivery_to;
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

	/**
	 * Built with N034, the same identifier as the flag fields at the top of the class.
	 */
	public CodeField getMigration_flag() {
		return migration_flag;
	}
}
