package com.oblatro.portal.product.bg.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;

import java.math.BigDecimal;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class representing a banker guarantee layout.
 */
public class BankerGuarantee extends TransactionProduct {
	/**
	 * Logger.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(BankerGuarantee.class);

	
	/**
	 * BG Template Reference ID.
	 */
	public StringField				template_id							= new StringField();

	/**
	 * Issue Date Type Code.
	 */
	public CodeField				iss_date_type_code					= new CodeField("N024");

	/**
	 * Issue Date Details.
	 */
	public StringField				iss_date_type_details				= new StringField();

	/**
	 * Issue Date.
	 */
	public DateField				iss_date							= new DateField();

	/**
	 * Expiry Date Type Code.
	 */
	public CodeField				exp_date_type_code					= new CodeField("N025");

	/**
	 * Expiry Date.
	 */
	public DateField				exp_date							= new DateField();

	/**
	 * Expiry Event.
	 */
	public StringField				exp_event							= new StringField();

	/**
	 * Amendment number.
	 */
	public IntegerField			amd_no								= new IntegerField();

	/**
	 * Amendment Date.
	 */
	public DateField				amd_date							= new DateField();

	/**
	 * Banker Guarantee Currency.
	 */
	public CurrencyField			bg_cur_code							= new CurrencyField();

	/**
	 * Banker Guarantee Amount.
	 */
	public AmountField				bg_amt								= new AmountField("bg_cur_code");

	/**
	 * Banker Guarantee Liability Amount.
	 */
	public AmountField				bg_liab_amt							= new AmountField("bg_cur_code");

	/**
	 * BG Release Amount.
	 */
	public AmountField				release_amt							= new AmountField("bg_cur_code");

	/**
	 * BG Outstanding Amount.
	 */
	public AmountField				bg_outstanding_amt					= new AmountField("bg_cur_code");

	/**
	 * BG Type Code.
	 */
	public CodeField				bg_type_code						= new CodeField("C011");

	/**
	 * BG Type Details.
	 */
	public StringField				bg_type_details						= new StringField();

	/**
	 * Bankers Guarantee Rules.
	 */
	public CodeField				bg_rule								= new CodeField("C013");

	/**
	 * Bankers Guarantee Rules Other.
	 */
	public StringField				bg_rule_other						= new StringField();

	/**
	 * BG Text Type Code.
	 */
	public CodeField				bg_text_type_code					= new CodeField("N027");

	/**
	 * BG Text Details.
	 */
	public StringField				bg_text_type_details				= new StringField();

	/**
	 * Banker Guarantee Released Flag.
	 */
	public CodeField				bg_release_flag						= new CodeField("N034");

	/**
	 * Applicant Abbreviated Name.
	 */
	public StringField				applicant_abbv_name					= new StringField();

	/**
	 * Applicant Name.
	 */
	public StringField				applicant_name						= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));

	/**
	 * Applicant Address Line 1.
	 */
	public StringField				applicant_address_line_1			= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));

	/**
	 * Applicant Address line 2.
	 */
	public StringField				applicant_address_line_2			= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));

	/**
	 * Applicant Dom.
	 */
	public StringField				applicant_dom						= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));

	/**
	 * Applicant Address Line 4.
	 */
	public StringField				applicant_address_line_4			= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));

	/**
	 * Applicant Country.
	 */
	public CountryCodeField		applicant_country					= new CountryCodeField();

	/**
	 * Applicant Reference.
	 */
	public StringField				applicant_reference					= new StringField();

	/**
	 * Open charges should be borne by code.
	 */
	public CodeField				open_chrg_brn_by_code				= new CodeField("N017");

	/**
	 * Correspondent Charges Should Be Borne By Code.
	 */
	public CodeField				corr_chrg_brn_by_code				= new CodeField("N017");

	/**
	 * Beneficiary Abbreviated Name.
	 */
	public StringField				beneficiary_abbv_name				= new StringField();

	/**
	 * Beneficiary Name.
	 */
	public StringField				beneficiary_name					= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));

	/**
	 * Beneficiary Address Line 1.
	 */
	public StringField				beneficiary_address_line_1			= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));

	/**
	 * Beneficiary Address Line 2.
	 */
	public StringField				beneficiary_address_line_2			= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));

	/**
	 * Beneficiary Dom.
	 */
	public StringField				beneficiary_dom						= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));

	/**
	 * Beneficiary Address Line 4.
	 */
	public StringField				beneficiary_address_line_4			= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));

	/**
	 * Beneficiary Country.
	 */
	public CountryCodeField		beneficiary_country					= new CountryCodeField();

	/**
	 * Beneficiary Reference.
	 */
	public StringField				beneficiary_reference				= new StringField();

	/**
	 * Contact Name.
	 */
	public StringField				contact_name						= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));

	/**
	 * Contact Address Line 1.
	 */
	public StringField				contact_address_line_1				= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));

	/**
	 * Contact Address Line 2.
	 */
	public StringField				contact_address_line_2				= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));

	/**
	 * Contact Address Line 4.
	 */
	public StringField				contact_address_line_4				= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));

	/**
	 * Contact Dom.
	 */
	public StringField				contact_dom							= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));

	/**
	 * Contact Country.
	 */
	public CountryCodeField		contact_country						= new CountryCodeField();

	/**
	 * Issuing Bank Type Code.
	 */
	public CodeField				issuing_bank_type_code				= new CodeField("N028");

	
	/**
	 * Advice Send Mode.
	 */
	public CodeField				adv_send_mode						= new CodeField("N018");

	/**
	 * Contract Ref.
	 */
	public CodeField				contract_ref						= new CodeField("C051");

	/**
	 * Contract Date.
	 */
	public DateField				contract_date						= new DateField();

	/**
	 * Contract Amount.
	 */
	public AmountField				contract_amt						= new AmountField("contract_cur_code");

	/**
	 * Contract Currency.
	 */
	public CurrencyField			contract_cur_code					= new CurrencyField();

	/**
	 * Contract Percentage.
	 */
	public DecimalField			contract_pct						= new DecimalField();

	/**
	 * Principal Account.
	 */
	public StringField				principal_act_no					= new StringField();

	/**
	 * Fee Account Number.
	 */
	public StringField				fee_act_no							= new StringField();

	/**
	 * Text Language.
	 */
	public StringField				text_language						= new StringField();

	/**
	 * Text Language Other.
	 */
	public StringField				text_language_other					= new StringField();

	/**
	 * BG Text Details Code.
	 */
	public StringField				bg_text_details_code				= new StringField();

	/**
	 * BG Code.
	 */
	public StringField				bg_code								= new StringField();

	/**
	 * For Account.
	 */
	public CodeField				for_account							= new CodeField("N034");

	/**
	 * Advising Bank Confirmation Required Flag.
	 */
	public CodeField				adv_bank_conf_req					= new CodeField("N034");

	/**
	 * BG Reduction Authorized.
	 */
	public CodeField				reduction_authorised				= new CodeField("N034");

	/**
	 * BG Reduction Clause.
	 */
	public CodeField				reduction_clause					= new CodeField("N290");

	/**
	 * Bank Guarantee Reduction Clause Other.
	 */
	public StringField				reduction_clause_other				= new StringField();

	/**
	 * Character of Commitment Code.
	 */
	public CodeField				character_commitment				= new CodeField("N291");

	/**
	 * Delivery To.
	 */
	public CodeField				delivery_to							= new CodeField("N292");

	/**
	 * Delivery To Other.
	 */
	public StringField				delivery_to_other					= new StringField();
	
	/**
	 * Alternate Applicant Name.
	 */
	public StringField				alt_applicant_name					= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));

	/**
	 * Alternate Applicant Address Line 1.
	 */
	public StringField				alt_applicant_address_line_1		= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));

	/**
	 * Alternate Applicant Address Line 2.
	 */
	public StringField				alt_applicant_address_line_2		= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));

	/**
	 * Alternate Applicant Address Line 4.
	 */
	public StringField				alt_applicant_address_line_4		= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));

	/**
	 * Alternate Applicant Address Dom.
	 */
	public StringField				alt_applicant_dom					= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));

	/**
	 * Alternate Applicant Country.
	 */
	public CountryCodeField		alt_applicant_country				= new CountryCodeField();

	/**
	 * Consortium.
	 */
	public CodeField				consortium							= new CodeField("N034");

	/**
	 * Consortium Details.
	 */
	public StringField				consortium_details					= new StringField();

	/**
	 * Net Exposure Currency.
	 */
	public StringField				net_exposure_cur_code				= new StringField();

	/**
	 * Net Exposure Amount.
	 */
	public AmountField				net_exposure_amt					= new AmountField("net_exposure_cur_code");

	/**
	 * Guarantee Type Company Id.
	 */
	public IdField					guarantee_type_company_id			= new IdField();

	/**
	 * Guarantee Type Name.
	 */
	public StringField				guarantee_type_name					= new StringField();

	public StringField				delivery_channel					= new StringField(65);

	/**
	 * Uses code table N034, like the other flag fields in this class.
	 */
	public CodeField				provisional_status					= new CodeField("N034");
	
	public CodeField				lead_bank_flag						= new CodeField("N034");

	/*
	 * Renewal details
	 */
	public CodeField				renew_flag 							= new CodeField("N034");
	/**
	 * The fields from here to final_expiry_date are written only inside the renewal block of
	 * toExportedXML, and isRenewalDetailsAmended compares them with the master. renew_on_code and
	 * rolling_renew_on_code share code table N076, and renew_for_period and
	 * rolling_renew_for_period share N077.
	 */
	public CodeField				renew_on_code						= new CodeField("N076");
	public DateField				renewal_calendar_date				= new DateField();
	public IntegerField			renew_for_nb						= new IntegerField();
	public CodeField				renew_for_period					= new CodeField("N077");
	public CodeField				advise_renewal_flag					= new CodeField("N034");
	public IntegerField			advise_renewal_days_nb				= new IntegerField();
	public CodeField				rolling_renewal_flag				= new CodeField("N034");
	public IntegerField			rolling_renewal_nb					= new IntegerField();
	public IntegerField			rolling_cancellation_days			= new IntegerField();
	public CodeField				renew_amt_code						= new CodeField("N075");
	public DateField				final_expiry_date					= new DateField();
	
	/**
	 * Declared as an XMLTextField but never appended in toExportedXML, so it does not appear in
	 * the exported XML.
	 */
	public XMLTextField original_xml  = new XMLTextField();

	/**
	 * Claim Amount Currency.
	 */
	public CurrencyField			claim_cur_code						= new CurrencyField();

	/**
	 * Claim Amount .
	 */
	public AmountField				claim_amt							= new AmountField("claim_cur_code");

	/**
	 * Claim Reference.
	 */
	public StringField				claim_reference						= new StringField(20);

	/**
	 * Claim Present Date.
	 */
	public DateField				claim_present_date					= new DateField();

	/**
	 * Document Reference Number.
	 */
	public StringField				doc_ref_no					= new StringField(20);

	
	/**
	 * Rolling Day in Month.
	 */
	public IntegerField			rolling_day_in_month				= new IntegerField();
	
	/**
	 * Rolling Renewal On.
	 */
	public CodeField				rolling_renew_on_code				= new CodeField("N076");
	
	/**
	 * Rolling Renew For number.
	 */
	public IntegerField			rolling_renew_for_nb				= new IntegerField();
	
	/**
	 * Rolling Renew For Period.
	 */
	public CodeField				rolling_renew_for_period			= new CodeField("N077");
	
	/**
	 * Projected Expiry Date.
	 */
	public DateField				projected_expiry_date				= new DateField();
	
	/**
	 * Contract Narrative.
	 */
	public StringField				contract_narrative					= new StringField(35);
	
	/**
	 * Tender Expiry Date.
	 */
	public DateField				tender_expiry_date					= new DateField();
	
	/**
	 * BG Available Amount.
	 */
	public AmountField				bg_available_amt					= new AmountField("bg_cur_code");

	/**
	 * Default constructor.
	 */
	public BankerGuarantee() {
		// Java runs the field initialisers between super() and this line, so every field object
		// exists before initAllFields is called. Those initialisers also read the *_TRADE_LENGTH
		// resources through Integer.parseInt on every construction. A resource that is not a
		// decimal integer throws NumberFormatException and no BankerGuarantee can be created.
		super();
		initAllFields();
	}

	/**
	 * Constructor from the master BG.
	 * 
	 * @param bgMaster
	 *            Master counterpart of the BG Transaction.
	 * @throws GTPException
	 *             Unable to create a BG
	 */
	public BankerGuarantee(MasterBankerGuarantee bgMaster) throws GTPException {
		// Chaining to this() makes initAllFields run before any value is copied from the master. A
		// null master leaves a freshly initialised BG.
		this();
		if (bgMaster != null) {
			completeWith(bgMaster);
		}
	}

	/**
	 * Constructor from a BG template.
	 * 
	 * @param bgTemplate
	 *            BG Template
	 * @throws GTPException
	 *             Unable to create a BG
	 */
	public BankerGuarantee(TemplateBankerGuarantee bgTemplate) throws GTPException {
		// Chaining to this() makes initAllFields run before any value is copied from the template.
		// A null template leaves a freshly initialised BG.
		this();
		if (bgTemplate != null) {
			completeWith(bgTemplate);
		}
	}

	/**
	 * Set the field default value.
	 * 
	 * @param data
	 *            request parameters
	 * @param productCode
	 *            product code
	 * @throws GTPException
	 *             Impossible to set default values
	 */
	@Override
	public void defaultValues(RunData data, String productCode) throws GTPException {
		// Each code is filled only while it is still null, so values already copied from a master
		// or template by the constructors are kept.
		if (getExp_date_type_code().isNull()) {
			getExp_date_type_code().setValue("02");
		}
		if (getBg_text_type_code().isNull()) {
			getBg_text_type_code().setValue("01");
		}
		if (getBg_release_flag().isNull()) {
			getBg_release_flag().setValue("N");
		}
		if (getIssuing_bank_type_code().isNull()) {
			getIssuing_bank_type_code().setValue("01");
		}
	
		if (getCharacter_commitment().isNull()) {
				getCharacter_commitment().setValue("01");
		}
		if (getDelivery_to().isNull()) {
			getDelivery_to().setValue("01");
		}
		
		// These fields are cleared unconditionally, including any values copied from a master or
		// template by the constructors. Callers must set them again after defaulting.
		getIss_date().setValue(null);
		getAmd_no().setValue(null);
		getAmd_date().setValue(null);
		getCust_ref_id().setValue(null);
		getExp_date().setValue(null);
		getIss_date().setValue(null);
	    getFee_act_no().setValue(null);
	    getPrincipal_act_no().setValue(null);
	}

	/**
	 * Get the account.
	 * 
	 * @return always null for a BG.
	 */
	@Override
	public StringField getAccount() {
		return null;
	}

	/**
	 * Get the account field name.
	 * 
	 * @return always null for a BG.
	 */
	@Override
	public String getAccountName() {
		return null;
	}

	/**
	 * @return the adv_bank_conf_req
	 */
	public CodeField getAdv_bank_conf_req() {
		return adv_bank_conf_req;
	}

	/**
	 * @return Advise Send By
	 */
	public CodeField getAdv_send_mode() {
		return adv_send_mode;
	}

	public IntegerField getAdvise_renewal_days_nb() {
		return advise_renewal_days_nb;
	}

	public CodeField getAdvise_renewal_flag() {
		return advise_renewal_flag;
	}

	/**
	 * @return the alt_applicant_address_line_1
	 */
	public StringField getAlt_applicant_address_line_1() {
		return alt_applicant_address_line_1;
	}

	/**
	 * @return the alt_applicant_address_line_2
	 */
	public StringField getAlt_applicant_address_line_2() {
		return alt_applicant_address_line_2;
	}

	/**
	 * @return the alt_applicant_address_line_4
	 */
	public StringField getAlt_applicant_address_line_4() {
		return alt_applicant_address_line_4;
	}

	/**
	 * @return the alt_applicant_country
	 */
	public StringField getAlt_applicant_country() {
		return alt_applicant_country;
	}

	/**
	 * @return the alt_applicant_dom
	 */
	public StringField getAlt_applicant_dom() {
		return alt_applicant_dom;
	}
	
	/**
	* @return the alt_applicant_name
	*/
   public StringField getAlt_applicant_name() {
		return alt_applicant_name;
	}

	/**
	 * Getter for amd_date.
	 * 
	 * @return the amd_date value.
	 */
	public DateField getAmd_date() {
		return amd_date;
	}

	/**
	 * Getter for amd_no.
	 * 
	 * @return the amd_no value.
	 */
	public IntegerField getAmd_no() {
		return amd_no;
	}

	/**
	 * Get transaction amount value.
	 * 
	 * @return Returns the amount.
	 */
	@Override
	public AmountField getAmt() {
		// Generic amount handling in TransactionProduct works on bg_amt through this method.
		return getBg_amt();
	}

	/**
	 * Get transaction amount name.
	 * 
	 * @return Returns the amount field name.
	 */
	@Override
	public String getAmtName() {
		// This string must stay equal to the bg_amt field name, because generic code refers to the
		// amount by this name.
		return "bg_amt";
	}

	/**
	 * Getter for applicant_abbv_name.
	 * 
	 * @return the applicant_abbv_name value.
	 */
	public StringField getApplicant_abbv_name() {
		return applicant_abbv_name;
	}

	/**
	 * Getter for applicant_address_line_1.
	 * 
	 * @return the applicant_address_line_1 value.
	 */
	public StringField getApplicant_address_line_1() {

		return applicant_address_line_1;
	}

	/**
	 * @return applicant_address_line_2
	 */
	public StringField getApplicant_address_line_2() {

		return applicant_address_line_2;
	}

	/**
	 * @return applicant_address_line4
	 */
	public StringField getApplicant_address_line_4() {

		return applicant_address_line_4;
	}

	/**
	 * @return applicant_country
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
	 * Get the available amount.
	 * 
	 * @return Returns available amount.
	 */
	public AmountField getAvailable_amt() {
		// Delegates to bg_available_amt; both names reach the same field object.
		return getBg_available_amt();
	}

	/**
	 * Getter for beneficiary_abbv_name.
	 * 
	 * @return the beneficiary_abbv_name value.
	 */
	public StringField getBeneficiary_abbv_name() {
		return beneficiary_abbv_name;
	}

	/**
	 * @return beneficiary_address_line_1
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
	 * @return beneficiary_country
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
	 * @return the beneficiary_address_line_4
	 */
	public StringField getBeneficiary_address_line_4() {
		return beneficiary_address_line_4;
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
	 * Getter for bg_amt.
	 * 
	 * @return the bg_amt value.
	 */
	public AmountField getBg_amt() {
		return bg_amt;
	}

	/**
	 * Getter for bg_available_amt.
	 * 
	 * @return the bg_available_amt value.
	 */
	public AmountField getBg_available_amt() {
		return bg_available_amt;
	}

	/**
	 * @return bg_code
	 */
	public StringField getBg_code() {

		return bg_code;
	}

	/**
	 * @return the bg_cur_code
	 */
	public CurrencyField getBg_cur_code() {

		return bg_cur_code;
	}

	/**
	 * @return bg_liab_amt
	 */
	public AmountField getBg_liab_amt() {

		return bg_liab_amt;
	}

	/**
	 * Getter for bg_outstanding_amt.
	 * 
	 * @return the bg_outstanding_amt value.
	 */
	public AmountField getBg_outstanding_amt() {
		return bg_outstanding_amt;
	}

	/**
	 * Getter for bg_release_flag.
	 * 
	 * @return the bg_release_flag value.
	 */
	public CodeField getBg_release_flag() {
		return bg_release_flag;
	}

	/**
	 * Getter for bg_rule.
	 * 
	 * @return the bg_rule value.
	 */
	public CodeField getBg_rule() {
		return bg_rule;
	}

	/**
	 * Getter for bg_rule_other.
	 * 
	 * @return the bg_rule_other value.
	 */
	public StringField getBg_rule_other() {
		return bg_rule_other;
	}

	/**
	 * @return bg_text_details_code
	 */
	public StringField getBg_text_details_code() {

		return bg_text_details_code;
	}

	/**
	 * Getter for bg_text_type_code.
	 * 
	 * @return the bg_text_type_code value.
	 */
	public CodeField getBg_text_type_code() {
		return bg_text_type_code;
	}

	/**
	 * @return bg_text_type_details
	 */
	public StringField getBg_text_type_details() {

		return bg_text_type_details;
	}

	/**
	 * @return the bg_type_code
	 */
	public CodeField getBg_type_code() {
		return bg_type_code;
	}

	/**
	 * @return bg_type_details
	 */
	public StringField getBg_type_details() {

		return bg_type_details;
	}

	/**
	 * @return character_commitment 
	 */
	public CodeField getCharacter_commitment() {
		
		return character_commitment;
	}
	/**
	 * @return Claim Amount
	 */
	public AmountField getClaim_amt() {
		return claim_amt;
	}

	/**
	 * @return Claim Currency Code
	 */
	public CurrencyField getClaim_cur_code() {
		return claim_cur_code;
	}

	/**
	 * @return Claim Present Date
	 */
	public DateField getClaim_present_date() {
		return claim_present_date;
	}

	/**
	 * @return Claim Reference
	 */
	public StringField getClaim_reference() {
		return claim_reference;
	}

	public CodeField getConsortium() {
		return consortium;
	}

	public StringField getConsortium_details() {
		return consortium_details;
	}

	/**
	 * Getter for contact_address_line_1.
	 * 
	 * @return the contact_address_line_1 value.
	 */
	public StringField getContact_address_line_1() {
		return contact_address_line_1;
	}

	/**
	 * @return the contact_address_line_2
	 */
	public StringField getContact_address_line_2() {
		return contact_address_line_2;
	}

	/**
	 * @return the contact_address_line_4
	 */
	public StringField getContact_address_line_4() {
		return contact_address_line_4;
	}

	/**
	 * Getter for contact_country.
	 * 
	 * @return the contact_country value.
	 */
	public CountryCodeField getContact_country() {
		return contact_country;
	}

	/**
	 * @return the contact_dom
	 */
	public StringField getContact_dom() {
		return contact_dom;
	}

	/**
	 * Getter for Contact Person settings.
	 * 
	 * @return the contact_name value.
	 */
	public StringField getContact_name() {
		return contact_name;
	}

	/**
	 * @return Contract Amount
	 */
	public AmountField getContract_amt() {
		return contract_amt;
	}

	/**
	 * @return the contract_cur_code
	 */
	public StringField getContract_cur_code() {
		return contract_cur_code;
	}

	/**
	 * Getter for contract date.
	 * 
	 * @return the contract_date
	 */
	public DateField getContract_date() {
		return contract_date;
	}

	public StringField getContract_narrative() {
		return contract_narrative;
	}

	/**
	 * Getter for contract Percentage.
	 * 
	 * @return the contract_pct value.
	 */
	public DecimalField getContract_pct() {
		return contract_pct;
	}

	/**
	 * Getter for contract_ref.
	 * 
	 * @return the contract_ref value.
	 */
	public StringField getContract_ref() {
		return contract_ref;
	}

	/**
	 * Getter for corr_chrg_brn_by_code.
	 * 
	 * @return the corr_chrg_brn_by_code value.
	 */
	public CodeField getCorr_chrg_brn_by_code() {
		return corr_chrg_brn_by_code;
	}

	/**
	 * Get the field name holding the Counterparty abbreviated name.
	 * 
	 * @return Returns the Counterparty abbreviated field name.
	 */
	@Override
	public String getCounterparty_f_abbv_name() {
		// The beneficiary is the counterparty of a BG. The name returned must match an existing
		// field name.
		return "beneficiary_abbv_name";
	}

	/**
	 * Get the field name holding the Counterparty name.
	 * 
	 * @return Returns the Counterparty field name.
	 */
	@Override
	public String getCounterparty_f_name() {
		return "beneficiary_name";
	}

	/**
	 * Get transaction amount currency field.
	 * 
	 * @return Returns the amount currency field.
	 */
	@Override
	public CurrencyField getCur_code() {
		return getBg_cur_code();
	}

	/**
	 * Get transaction amount currency name.
	 * 
	 * @return Returns the amount currency name.
	 */
	@Override
	public String getCurCodeName() {
		// Must match both the currency field name and the name passed to the bg_*_amt AmountField
		// constructors ("bg_cur_code").
		return "bg_cur_code";
	}

	/**
	 * Get the field name holding the Customer name.
	 * 
	 * @return Returns the Customer field name.
	 */
	@Override
	public String getCustomer_f_name() {
		// The applicant is the customer of a BG. The name returned must match an existing field
		// name.
		return "applicant_name";
	}

	/**
	 * Getter for Database table name linked with this product.
	 * 
	 * @return the database_table_name value.
	 */
	@Override
	public String getDatabaseTableName() {
		// Transactions of this product are read from and written to this table.
		return "GTP_PRODUCT_BG_TNX";
	}

	/**
	 * @return Delivery Channel
	 */
	public StringField getDelivery_channel() {
		return delivery_channel;
	}

	/**
	 * @return Delivery To
	 */
	public CodeField getDelivery_to() {
		return delivery_to;
	}

	/**
	 * @return the delivery_to_other
	 */
	public StringField getDelivery_to_other() {
		return delivery_to_other;
	}

	/**
	 * @return the doc_ref_no
	 */
	public StringField getDoc_ref_no() {
		return doc_ref_no;
	}

	/**
	 * Getter for exp_date.
	 * 
	 * @return the exp_date value.
	 */
	public DateField getExp_date() {
		return exp_date;
	}

	/**
	 * Getter for exp_date_type_code.
	 * 
	 * @return the exp_date_type_code value.
	 */
	public CodeField getExp_date_type_code() {
		return exp_date_type_code;
	}

	/**
	 * Getter for exp_event.
	 * 
	 * @return the exp_event value.
	 */
	public StringField getExp_event() {
		return exp_event;
	}

	/**
	 * Getter for fee_act_no.
	 * 
	 * @return the fee_act_no value.
	 */
	public StringField getFee_act_no() {
		return fee_act_no;
	}

	/**
	 * @return final_expiry_date
	 */
	public DateField getFinal_expiry_date() {
		return final_expiry_date;
	}

	/**
	 * Getter for for_account.
	 * 
	 * @return the for_account value.
	 */
	public CodeField getFor_account() {
		return for_account;
	}

	/**
	 * @return Guarantee type company id
	 */
	public IdField getGuarantee_type_company_id() {
		return guarantee_type_company_id;
	}

	/**
	 * @return Guarantee type name
	 */
	public StringField getGuarantee_type_name() {
		return guarantee_type_name;
	}

	public DateField getIss_date() {
		return iss_date;
	}

	public CodeField getIss_date_type_code() {
		return iss_date_type_code;
	}

	public StringField getIss_date_type_details() {
		return iss_date_type_details;
	}

	public CodeField getIssuing_bank_type_code() {
		return issuing_bank_type_code;
	}

	/**
	 * @return lead_bank_flag
	 */
	public CodeField getLead_bank_flag() {
		return lead_bank_flag;
	}

	/**
	 * Get transaction liab amount value.
	 * 
	 * @return Returns the amount.
	 */
	@Override
	public AmountField getLiab_amt() {
		// Generic liability handling works on bg_liab_amt through this method.
		return getBg_liab_amt();
	}

	/**
	 * Get transaction liab amount name.
	 * 
	 * @return Returns the liab amount field name.
	 */
	@Override
	public String getLiabAmtName() {
		// Must stay equal to the bg_liab_amt field name, in the same way as getAmtName.
		return "bg_liab_amt";
	}

	public AmountField getNet_exposure_amt() {
		return net_exposure_amt;
	}

	/**
	 * @return Net Exposure Currency
	 */
	public StringField getNet_exposure_cur_code() {

		return net_exposure_cur_code;
	}

	/**
	 * Getter for open_chrg_brn_by_code.
	 * 
	 * @return the open_chrg_brn_by_code value.
	 */
	public CodeField getOpen_chrg_brn_by_code() {

		return open_chrg_brn_by_code;
	}

	/**
	 * @return the original_xml
	 */
	@Override
	public XMLTextField getOriginal_xml() {
		return original_xml;
	}

	/**
	 * Get the outstanding amount.
	 * 
	 * @return Returns outstanding amount.
	 */
	@Override
	public AmountField getOutstanding_amt() {
		// Generic outstanding-amount handling works on bg_outstanding_amt through this method.
		return getBg_outstanding_amt();
	}

	/**
	 * Getter for principal_act_no.
	 * 
	 * @return the principal_act_no value.
	 */
	public StringField getPrincipal_act_no() {
		return principal_act_no;
	}

	/**
	 * Getter for the product type code of the transaction.
	 * 
	 * @return the bg_type_code field.
	 */
	@Override
	public CodeField getProductTypeCode() {
		// bg_type_code serves as the product type code for this product.
		return getBg_type_code();
	}

	/**
	 * @return projected_expiry_date
	 */
	public DateField getProjected_expiry_date() {
		return projected_expiry_date;
	}

	/**
	 * @return provisional status
	 */
	public CodeField getProvisional_status() {
		return provisional_status;
	}

	/**
	 * Get Receiver identification/address.
	 * 
	 * @return Returns the Receiver identification.
	 */
	@Override
	public Correspondent getReceiver() {
		// A new Correspondent is built on each call. The beneficiary field objects themselves are
		// handed to it, not their string values.
		Correspondent receiver = new Correspondent();
		receiver.setAbbv_name(getBeneficiary_abbv_name());
		receiver.setAddress_line_1(getBeneficiary_address_line_1());
		receiver.setAddress_line_2(getBeneficiary_address_line_2());
		receiver.setDom(getBeneficiary_dom());
		receiver.setAddress_line_4(getBeneficiary_address_line_4());
		receiver.setCountry(getBeneficiary_country());
		receiver.setName(getBeneficiary_name());
		receiver.setReference(getBeneficiary_reference());
		return receiver;
	}

	/**
	 * @return the reduction_authorised
	 */
	public CodeField getReduction_authorised() {
		return reduction_authorised;
	}

	/**
	 * @return the reduction_clause
	 */
	public CodeField getReduction_clause() {
		return reduction_clause;
	}

	/**
	 * @return the reduction_clause_other
	 */
	public StringField getReduction_clause_other() {
		return reduction_clause_other;
	}

	/**
	 * Getter for release_amt.
	 * 
	 * @return the release_amt value.
	 */
	public AmountField getRelease_amt() {
		return release_amt;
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
	 * @return rolling_renew_for_nb
	 */
	public IntegerField getRolling_renew_for_nb() {
		return rolling_renew_for_nb;
	}
	
	/**
	 * @return rolling_renew_for_period
	 */
	public CodeField getRolling_renew_for_period() {
		return rolling_renew_for_period;
	}
	
	/**
	 * @return rolling_renew on
	 */
	public CodeField getRolling_renew_on_code() {
		return rolling_renew_on_code;
	}
	
	public CodeField getRolling_renewal_flag() {
		return rolling_renewal_flag;
	}

	public IntegerField getRolling_renewal_nb() {
		return rolling_renewal_nb;
	}

	/**
	 * Get Sender/Applicant identification.
	 * 
	 * @return Returns the Sender identification.
	 */
	@Override
	public Correspondent getSender() {
		// A new Correspondent is built from the applicant fields on each call, handing over the
		// field objects themselves, as getReceiver does for the beneficiary.
		Correspondent sender = new Correspondent();
		sender.setAbbv_name(getApplicant_abbv_name());
		sender.setAddress_line_1(getApplicant_address_line_1());
		sender.setAddress_line_2(getApplicant_address_line_2());
		sender.setDom(getApplicant_dom());
		sender.setAddress_line_4(getApplicant_address_line_4());
		sender.setCountry(getApplicant_country());
		sender.setName(getApplicant_name());
		sender.setReference(getApplicant_reference());

		return sender;
	}

	/**
	 * Get the sender transaction reference.
	 * 
	 * @return Returns the transaction reference .
	 */
	@Override
	public StringField getSenderReference() {
		// The applicant reference is the sender reference, which is consistent with getSender.
		return getApplicant_reference();
	}

	/**
	 * Getter for template_id.
	 * 
	 * @return the template_id value.
	 */
	public StringField getTemplate_id() {
		return template_id;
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
	 * Setter for account; does nothing for a BG.
	 * 
	 * @param account
	 *            account.
	 */
	@Override
	public void setAccount(AccountField account) {
	}

	/**
	 * @param adv_bank_conf_req
	 *            the adv_bank_conf_req to set
	 */
	public void setAdv_bank_conf_req(CodeField adv_bank_conf_req) {
		this.adv_bank_conf_req = adv_bank_conf_req;
	}

	/**
	 * @see #getAdv_send_mode()
	 */
	public void setAdv_send_mode(CodeField adv_send_mode) {
		this.adv_send_mode = adv_send_mode;
	}

	public void setAdvise_renewal_days_nb(IntegerField advise_renewal_days_nb) {
		this.advise_renewal_days_nb = advise_renewal_days_nb;
	}

	public void setAdvise_renewal_flag(CodeField advise_renewal_flag) {
		this.advise_renewal_flag = advise_renewal_flag;
	}

	/**
	 * @param alt_applicant_address_line_1
	 *            the alt_applicant_address_line_1 to set
	 * @see BankerGuarantee
	 */
	public void setAlt_applicant_address_line_1(StringField alt_applicant_address_line_1) {
		this.alt_applicant_address_line_1 = alt_applicant_address_line_1;
	}

	/**
	 * @param alt_applicant_address_line_2
	 *            the alt_applicant_address_line_2 to set
	 * @see BankerGuarantee
	 */
	public void setAlt_applicant_address_line_2(StringField alt_applicant_address_line_2) {
		this.alt_applicant_address_line_2 = alt_applicant_address_line_2;
	}

	/**
	 * @param alt_applicant_address_line_4
	 *            the alt_applicant_address_line_4 to set
	 * @see BankerGuarantee
	 */
	public void setAlt_applicant_address_line_4(StringField alt_applicant_address_line_4) {
		this.alt_applicant_address_line_4 = alt_applicant_address_line_4;
	}

	/**
	 * @param alt_applicant_country
	 *            the alt_applicant_country to set
	 */
	public void setAlt_applicant_country(CountryCodeField alt_applicant_country) {
		this.alt_applicant_country = alt_applicant_country;
	}

	/**
	 * @param alt_applicant_dom
	 *            the alt_applicant_dom to set
	 * @see BankerGuarantee
	 */
	public void setAlt_applicant_dom(StringField alt_applicant_dom) {
		this.alt_applicant_dom = alt_applicant_dom;
	}

	/**
	*
	* @param alt_applicant_name
	*            the alt_applicant_name to set
	*/
	public void setAlt_applicant_name(StringField alt_applicant_name) {
		this.alt_applicant_name = alt_applicant_name;
	}

	/**
	 * Setter for amd_date.
	 * 
	 * @param amd_date
	 *            the amd_date value to set
	 */
	public void setAmd_date(DateField amd_date) {
		this.amd_date = amd_date;
	}

	/**
	 * Setter for amd_no.
	 * 
	 * @param amd_no
	 *            the amd_no value to set
	 */
	public void setAmd_no(IntegerField amd_no) {
		this.amd_no = amd_no;
	}

	/**
	 * Set transaction amount.
	 * 
	 * @param amt
	 *            amount.
	 */
	@Override
	public void setAmt(AmountField amt) {
		// Copies only the value into the existing bg_amt, which keeps its currency link to
		// bg_cur_code. A null argument throws NullPointerException.
		getBg_amt().setValue(amt.getValue());
	}

	/**
	 * Set transaction amount.
	 * 
	 * @param amt
	 *            amount
	 */
	public void setAmt(BigDecimal amt) {
		// Writes the raw value into the existing bg_amt, as the AmountField overload does, so the
		// link to bg_cur_code is kept.
		getBg_amt().setValue(amt);
	}

	/**
	 * Setter for applicant_abbv_name.
	 * 
	 * @param applicant_abbv_name
	 *            the applicant_abbv_name value to set
	 */
	public void setApplicant_abbv_name(StringField applicant_abbv_name) {
		this.applicant_abbv_name = applicant_abbv_name;
	}

	/**
	 * @param applicant_address_line_1
	 *            the applicant_address_line_1 to set
	 */
	public void setApplicant_address_line_1(StringField applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	/**
	 * @param applicant_address_line_2
	 *            the applicant_address_line_2 to set
	 */
	public void setApplicant_address_line_2(StringField applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	/**
	 * @param applicant_address_line_4
	 *            the applicant_address_line_4 to set
	 */
	public void setApplicant_address_line_4(StringField applicant_address_line_4) {
		this.applicant_address_line_4 = applicant_address_line_4;
	}

	/**
	 * @param applicant_country
	 *            the applicant_country to set
	 */
	public void setApplicant_country(CountryCodeField applicant_country) {
		this.applicant_country = applicant_country;
	}

	/**
	 * @param applicant_dom
	 *            the applicant_dom to set
	 */
	public void setApplicant_dom(StringField applicant_dom) {
		this.applicant_dom = applicant_dom;
	}

	/**
	 * @param applicant_name
	 *            the applicant_name to set
	 */
	public void setApplicant_name(StringField applicant_name) {
		this.applicant_name = applicant_name;
	}

	/**
	 * @param applicant_reference
	 *            the applicant_reference to set
	 */
	public void setApplicant_reference(StringField applicant_reference) {
		this.applicant_reference = applicant_reference;
	}

	/**
	 * Set transaction available amount.
	 * 
	 * @param newAvailableAmt
	 *            new available amount.
	 */
	public void setAvailable_amt(AmountField newAvailableAmt) {
		// Replaces the bg_available_amt object rather than copying its value. The caller's field
		// is then the one held, and toExportedXML exports it.
		setBg_available_amt(newAvailableAmt);
	}

	/**
	 * @param beneficiary_abbv_name
	 *            the beneficiary_abbv_name to set
	 */
	public void setBeneficiary_abbv_name(StringField beneficiary_abbv_name) {
		this.beneficiary_abbv_name = beneficiary_abbv_name;
	}

	/**
	 * @param beneficiary_address_line_1
	 *            the beneficiary_address_line_1 to set
	 */
	public void setBeneficiary_address_line_1(StringField beneficiary_address_line_1) {
		this.beneficiary_address_line_1 = beneficiary_address_line_1;
	}

	/**
	 * @param beneficiary_address_line_2
	 *            the beneficiary_address_line_2 to set
	 */
	public void setBeneficiary_address_line_2(StringField beneficiary_address_line_2) {
		this.beneficiary_address_line_2 = beneficiary_address_line_2;
	}

	/**
	 * @param beneficiary_country
	 *            the beneficiary_country to set
	 */
	public void setBeneficiary_country(CountryCodeField beneficiary_country) {
		this.beneficiary_country = beneficiary_country;
	}

	/**
	 * @param beneficiary_dom
	 *            the beneficiary_dom to set
	 */
	public void setBeneficiary_dom(StringField beneficiary_dom) {
		this.beneficiary_dom = beneficiary_dom;
	}

	/**
	 * @param beneficiary_address_line_4
	 *            the beneficiary_address_line_4 to set
	 */
	public void setBeneficiary_address_line_4(StringField beneficiary_address_line_4) {
		this.beneficiary_address_line_4 = beneficiary_address_line_4;
	}

	/**
	 * @param beneficiary_name
	 *            the beneficiary_name to set
	 */
	public void setBeneficiary_name(StringField beneficiary_name) {
		this.beneficiary_name = beneficiary_name;
	}

	/**
	 * @param beneficiary_reference
	 *            the beneficiary_reference to set
	 */
	public void setBeneficiary_reference(StringField beneficiary_reference) {
		this.beneficiary_reference = beneficiary_reference;
	}

	/**
	 * Setter for bg_amt.
	 * 
	 * @param bg_amt
	 *            the bg_amt value to set
	 */
	public void setBg_amt(AmountField bg_amt) {
		// Unlike setAmt, this replaces the bg_amt object itself. The new field carries whatever
		// currency name it was built with, and getAmt returns this object afterwards.
		this.bg_amt = bg_amt;
	}

	/**
	 * Setter for bg_available_amt.
	 * 
	 * @param bg_available_amt
	 *            the bg_available_amt value to set
	 */
	public void setBg_available_amt(AmountField bg_available_amt) {
		this.bg_available_amt = bg_available_amt;
	}

	/**
	 * 
	 * 
	 * @param bg_code
	 *            bg_code
	 */
	public void setBg_code(StringField bg_code) {

		this.bg_code = bg_code;

	}

	/**
	 * @param bg_cur_code
	 *            the bg_cur_code to set
	 */
	public void setBg_cur_code(CurrencyField bg_cur_code) {
		// Replaces the currency field object. setCur_code, in contrast, only copies a value into
		// the existing one.
		this.bg_cur_code = bg_cur_code;
	}

	/**
	 * @param bg_liab_amt
	 *            the bg_liab_amt to set
	 */
	public void setBg_liab_amt(AmountField bg_liab_amt) {
		this.bg_liab_amt = bg_liab_amt;
	}

	/**
	 * Setter for bg_outstanding_amt.
	 * 
	 * @param bg_outstanding_amt
	 *            the bg_outstanding_amt value to set
	 */
	public void setBg_outstanding_amt(AmountField bg_outstanding_amt) {
		this.bg_outstanding_amt = bg_outstanding_amt;
	}

	/**
	 * @param bg_release_flag
	 *            the bg_release_flag to set
	 */
	public void setBg_release_flag(CodeField bg_release_flag) {
		this.bg_release_flag = bg_release_flag;
	}

	/**
	 * Setter for bg_rule.
	 * 
	 * @param bg_rule
	 *            the bg_rule value to set.
	 */
	public void setBg_rule(CodeField bg_rule) {
		this.bg_rule = bg_rule;
	}

	/**
	 * Setter for bg_rule_other.
	 * 
	 * @param bg_rule_other
	 *            the bg_rule_other value to set
	 */
	public void setBg_rule_other(StringField bg_rule_other) {
		this.bg_rule_other = bg_rule_other;
	}

	/**
	 * @param bg_text_details_code
	 *            the bg_text_details_code to set
	 */
	public void setBg_text_details_code(StringField bg_text_details_code) {
		this.bg_text_details_code = bg_text_details_code;
	}

	/**
	 * @param bg_text_type_code
	 *            bg_text_type_code
	 */
	public void setBg_text_type_code(CodeField bg_text_type_code) {
		this.bg_text_type_code = bg_text_type_code;
	}

	/**
	 * Setter for bg_text_type_details.
	 * 
	 * @param bg_text_type_details
	 *            the bg_text_type_details value to set
	 */
	public void setBg_text_type_details(StringField bg_text_type_details) {
		this.bg_text_type_details = bg_text_type_details;
	}

	/**
	 * Setter for bg_type_code.
	 * 
	 * @param bg_type_code
	 *            bg_type_code
	 */
	public void setBg_type_code(CodeField bg_type_code) {
		this.bg_type_code = bg_type_code;
	}

	/**
	 * Setter for bg_type_details.
	 * 
	 * @param bg_type_details
	 *            the bg_type_details value to set
	 */
	public void setBg_type_details(StringField bg_type_details) {
		this.bg_type_details = bg_type_details;
	}
	/**
	 * Setter for character_commitment .
	 * 
	 * @param character_commitment
	 *            the character_commitment to set
	 */
	public void setCharacter_commitment(CodeField character_commitment) {
		this.character_commitment = character_commitment;
	}
	/**
	 * @param claim_amt
	 *            Claim Amount
	 */
	public void setClaim_amt(AmountField claim_amt) {
		this.claim_amt = claim_amt;
	}

	/**
	 * @param claim_cur_code
	 *            Claim Currency Code
	 */
	public void setClaim_cur_code(CurrencyField claim_cur_code) {
		this.claim_cur_code = claim_cur_code;
	}

	/**
	 * @param claim_present_date
	 *            Claim Present Date
	 */
	public void setClaim_present_date(DateField claim_present_date) {
		this.claim_present_date = claim_present_date;
	}

	/**
	 * @param claim_reference
	 *            Claim Reference
	 */
	public void setClaim_reference(StringField claim_reference) {
		this.claim_reference = claim_reference;
	}

	public void setConsortium(CodeField consortium) {
		this.consortium = consortium;
	}

	public void setConsortium_details(StringField consortium_details) {
		this.consortium_details = consortium_details;
	}

	/**
	 * Setter for contact_address_line_1.
	 * 
	 * @param contact_address_line_1
	 *            the contact_address_line_1 value to set
	 */
	public void setContact_address_line_1(StringField contact_address_line_1) {
		this.contact_address_line_1 = contact_address_line_1;
	}

	/**
	 * @param contact_address_line_2
	 *            the contact_address_line_2 to set
	 */
	public void setContact_address_line_2(StringField contact_address_line_2) {
		this.contact_address_line_2 = contact_address_line_2;
	}

	/**
	 * @param contact_address_line_4
	 *            the contact_address_line_4 to set
	 */
	public void setContact_address_line_4(StringField contact_address_line_4) {
		this.contact_address_line_4 = contact_address_line_4;
	}

	/**
	 * @param contact_country
	 *            the contact_country to set
	 */
	public void setContact_country(CountryCodeField contact_country) {
		this.contact_country = contact_country;
	}

	/**
	 * @param contact_dom
	 *            the contact_dom to set
	 */
	public void setContact_dom(StringField contact_dom) {
		this.contact_dom = contact_dom;
	}

	/**
	 * Setter for contact_name.
	 * 
	 * @param contact_name
	 *            the contact_name value to set
	 */
	public void setContact_name(StringField contact_name) {
		this.contact_name = contact_name;
	}

	/**
	 * @param contract_amt
	 *            Contract Amount
	 */
	public void setContract_amt(AmountField contract_amt) {
		this.contract_amt = contract_amt;
	}

	/**
	 * @param contract_cur_code
	 *            the contract_cur_code to set
	 */
	public void setContract_cur_code(CurrencyField contract_cur_code) {
		this.contract_cur_code = contract_cur_code;
	}

	/**
	 * Setter for contract date.
	 * 
	 * @param contract_date
	 *            the contract_date to set
	 */
	public void setContract_date(DateField contract_date) {
		this.contract_date = contract_date;
	}

	/**
	 * @param contract_narrative
	 *            the contract_narrative to set
	 */
	public void setContract_narrative(StringField contract_narrative) {
		this.contract_narrative = contract_narrative;
	}

	/**
	 * Setter for contract Percentage.
	 * 
	 * @param contract_pct
	 *            the contract_pct value to set
	 */
	public void setContract_pct(DecimalField contract_pct) {
		this.contract_pct = contract_pct;
	}

	/**
	 * Setter for contract_ref.
	 * 
	 * @param contract_ref
	 *            the contract_ref value to set
	 */
	public void setContract_ref(CodeField contract_ref) {
		this.contract_ref = contract_ref;
	}

	/**
	 * Setter for corr_chrg_brn_by_code.
	 * 
	 * @param corr_chrg_brn_by_code
	 *            the corr_chrg_brn_by_code value to set
	 */
	public void setCorr_chrg_brn_by_code(CodeField corr_chrg_brn_by_code) {
		this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
	}

	/**
	 * Set transaction amount currency.
	 * 
	 * @param curCode
	 *            amount currency.
	 */
	@Override
	public void setCur_code(CurrencyField curCode) {
		// Copies only the value, so the bg_cur_code object stays the same, unlike setBg_cur_code,
		// which swaps it. A null argument throws NullPointerException.
		getBg_cur_code().setValue(curCode.getValue());
	}

	/**
	 * @param delivery_channel
	 *            Delivery Channel
	 */
	public void setDelivery_channel(StringField delivery_channel) {
		this.delivery_channel = delivery_channel;
	}

	/**
	 * @param delivery_to
	 *            Delivery To
	 */
	public void setDelivery_to(CodeField delivery_to) {
		this.delivery_to = delivery_to;
	}

	/**
	 * @param delivery_to_other
	 *            the delivery_to_other to set
	 */
	public void setDelivery_to_other(StringField delivery_to_other) {
		this.delivery_to_other = delivery_to_other;
	}

	/**
	 * @param doc_ref_no
	 *            the doc_ref_no to set
	 */
	public void setDoc_ref_no(StringField doc_ref_no) {
		this.doc_ref_no = doc_ref_no;
	}

	/**
	 * @see #getExp_date() Setter for exp_date.
	 * 
	 * @param exp_date
	 *            the exp_date to set
	 */
	public void setExp_date(DateField exp_date) {
		this.exp_date = exp_date;
	}

	/**
	 * Setter for exp_date_type_code.
	 * 
	 * @param exp_date_type_code
	 *            the exp_date_type_code to set
	 */
	public void setExp_date_type_code(CodeField exp_date_type_code) {
		this.exp_date_type_code = exp_date_type_code;
	}

	/**
	 * @see #getExp_event() Setter for exp_event.
	 * 
	 * @param exp_event
	 *            the exp_event to set
	 */
	public void setExp_event(StringField exp_event) {
		this.exp_event = exp_event;
	}

	/**
	 * Setter for fee_act_no.
	 * 
	 * @param fee_act_no
	 *            the fee_act_no value to set
	 */
	public void setFee_act_no(StringField fee_act_no) {
		this.fee_act_no = fee_act_no;
	}

	/**
	 * @param finalExpiryDate
	 *            final_expiry_date
	 */
	public void setFinal_expiry_date(DateField finalExpiryDate) {
		final_expiry_date = finalExpiryDate;
	}

	/**
	 * Setter for for_account.
	 * 
	 * @param for_account
	 *            for_account
	 */
	public void setFor_account(CodeField for_account) {
		this.for_account = for_account;
	}

	/**
	 * @param guarantee_type_company_id
	 *            the guarantee_type_company_id to set
	 */
	public void setGuarantee_type_company_id(IdField guarantee_type_company_id) {
		this.guarantee_type_company_id = guarantee_type_company_id;
	}

	/**
	 * @param guarantee_type_name
	 *            the guarantee_type_name to set
	 */
	public void setGuarantee_type_name(StringField guarantee_type_name) {
		this.guarantee_type_name = guarantee_type_name;
	}

	/**
	 * @param iss_date
	 *            the iss_date to set
	 */
	public void setIss_date(DateField iss_date) {
		this.iss_date = iss_date;
	}

	public void setIss_date_type_code(CodeField iss_date_type_code) {
		this.iss_date_type_code = iss_date_type_code;
	}

	public void setIss_date_type_details(StringField iss_date_type_details) {
		this.iss_date_type_details = iss_date_type_details;
	}

	/**
	 * @see #getIssuing_bank_type_code()
	 * @param issuing_bank_type_code
	 */
	public void setIssuing_bank_type_code(CodeField issuing_bank_type_code) {
		this.issuing_bank_type_code = issuing_bank_type_code;
	}

	public void setLead_bank_flag(CodeField lead_bank_flag) {
		this.lead_bank_flag = lead_bank_flag;
	}

	/**
	 * Set transaction liab amount.
	 * 
	 * @param newLiab_amt
	 *            new liab amount.
	 */
	@Override
	public void setLiab_amt(AmountField newLiab_amt) {
		// Copies only the value into the existing bg_liab_amt. A null argument throws
		// NullPointerException.
		getBg_liab_amt().setValue(newLiab_amt.getValue());
	}

	/**
	 * @param net_exposure_amt
	 *            the net_exposure_amt to set
	 */
	public void setNet_exposure_amt(AmountField net_exposure_amt) {
		this.net_exposure_amt = net_exposure_amt;
	}

	public void setNet_exposure_cur_code(StringField net_exposure_cur_code) {
		this.net_exposure_cur_code = net_exposure_cur_code;
	}

	/**
	 * Setter for open_chrg_brn_by_code.
	 * 
	 * @param open_chrg_brn_by_code
	 *            the open_chrg_brn_by_code value to set
	 */
	public void setOpen_chrg_brn_by_code(CodeField open_chrg_brn_by_code) {
		this.open_chrg_brn_by_code = open_chrg_brn_by_code;
	}

	/**
	 * @param original_xml
	 *            the original_xml to set
	 */
	public void setOriginal_xml(XMLTextField original_xml) {
		this.original_xml = original_xml;
	}

	/**
	 * Set transaction outstanding amount.
	 * 
	 * @param newOutstanding_amt
	 *            new outstanding amount.
	 */
	@Override
	public void setOutstanding_amt(AmountField newOutstanding_amt) {
		// Copies only the value into the existing bg_outstanding_amt. A null argument throws
		// NullPointerException.
		getBg_outstanding_amt().setValue(newOutstanding_amt.getValue());
	}

	/**
	 * Setter for outstanding amount.
	 * 
	 * @param newOutstandingAmt
	 *            outstanding amount.
	 */
	public void setOutstanding_amt(BigDecimal newOutstandingAmt) {
		// Writes the raw value into the existing bg_outstanding_amt without replacing the field
		// object.
		getBg_outstanding_amt().setValue(newOutstandingAmt);
	}

	/**
	 * Setter for principal_act_no.
	 * 
	 * @param principal_act_no
	 *            the principal_act_no value to set
	 */
	public void setPrincipal_act_no(StringField principal_act_no) {
		this.principal_act_no = principal_act_no;
	}

	/**
	 * @param projectedExpiryDate
	 *            the projected_expiry_date to set
	 */
	public void setProjected_expiry_date(DateField projectedExpiryDate) {
		projected_expiry_date = projectedExpiryDate;
	}

	/**
	 * @param provisional_status
	 *            provisional status
	 */
	public void setProvisional_status(CodeField provisional_status) {
		this.provisional_status = provisional_status;
	}

	/**
	 * Set Receiver identification/address.
	 * 
	 * @param receiver
	 *            Receiver identification.
	 */
	@Override
	public void setReceiver(Correspondent receiver) {
		// Copies string values into the existing beneficiary fields rather than replacing them, so
		// the field objects, and their length settings, stay the same. Every getter on the
		// receiver must return a non-null field.
		getBeneficiary_abbv_name().setValue(receiver.getAbbv_name().getStringValue());
		getBeneficiary_address_line_1().setValue(receiver.getAddress_line_1().getStringValue());
		getBeneficiary_address_line_2().setValue(receiver.getAddress_line_2().getStringValue());
		getBeneficiary_address_line_4().setValue(receiver.getAddress_line_4().getStringValue());
		getBeneficiary_dom().setValue(receiver.getDom().getStringValue());
		getBeneficiary_country().setValue(receiver.getCountry().getStringValue());
		getBeneficiary_name().setValue(receiver.getName().getStringValue());
		getBeneficiary_reference().setValue(receiver.getReference().getStringValue());
	}

	/**
	 * @param reduction_authorised
	 *            the reduction_authorised to set
	 */
	public void setReduction_authorised(CodeField reduction_authorised) {
		this.reduction_authorised = reduction_authorised;
	}

	/**
	 * @param reduction_clause
	 *            the reduction_clause to set
	 */
	public void setReduction_clause(CodeField reduction_clause) {
		this.reduction_clause = reduction_clause;
	}

	/**
	 * @param reduction_clause_other
	 *            the reduction_clause_other to set
	 */
	public void setReduction_clause_other(StringField reduction_clause_other) {
		this.reduction_clause_other = reduction_clause_other;
	}

	/**
	 * Setter for release_amt.
	 * 
	 * @param release_amt
	 *            the release_amt value to set
	 */
	public void setRelease_amt(AmountField release_amt) {
		this.release_amt = release_amt;
	}

	/**
	 * Setter for renew_amt_code.
	 * 
	 * @param renew_amt_code
	 *            the renew_amt_code value to set
	 */
	public void setRenew_amt_code(CodeField renew_amt_code) {
		this.renew_amt_code = renew_amt_code;
	}

	/**
	 * Setter for renew_flag.
	 * 
	 * @param renew_flag
	 *            the renew_flag value to set
	 */
	public void setRenew_flag(CodeField renew_flag) {
		this.renew_flag = renew_flag;
	}

	/**
	 * Setter for renew_for_nb.
	 * 
	 * @param renew_for_nb
	 *            the renew_for_nb value to set
	 */
	public void setRenew_for_nb(IntegerField renew_for_nb) {
		this.renew_for_nb = renew_for_nb;
	}

	/**
	 * Setter for renew_for_period.
	 * 
	 * @param renew_for_period
	 *            the renew_for_period value to set
	 */
	public void setRenew_for_period(CodeField renew_for_period) {
		this.renew_for_period = renew_for_period;
	}

	/**
	 * Setter for renew_on_code.
	 * 
	 * @param renew_on_code
	 *            the renew_on_code value to set
	 */
	public void setRenew_on_code(CodeField renew_on_code) {
		this.renew_on_code = renew_on_code;
	}

	/**
	 * Setter for renewal_calendar_date.
	 * 
	 * @param renewal_calendar_date
	 *            the renewal_calendar_date value to set
	 */
	public void setRenewal_calendar_date(DateField renewal_calendar_date) {
		this.renewal_calendar_date = renewal_calendar_date;
	}

	/**
	 * @param rolling_cancellation_days
	 *            the rolling_cancellation_days to set
	 */
	public void setRolling_cancellation_days(IntegerField rolling_cancellation_days) {
		this.rolling_cancellation_days = rolling_cancellation_days;
	}

	/**
	 * @param rolling_day_in_month
	 *            the rolling_day_in_month to set
	 */
	public void setRolling_day_in_month(IntegerField rolling_day_in_month) {
		this.rolling_day_in_month = rolling_day_in_month;
	}
	
	/**
	 * @param rolling_renew_for_nb
	 *            the rolling_renew_for_nb to set
	 */
	public void setRolling_renew_for_nb(IntegerField rolling_renew_for_nb) {
		this.rolling_renew_for_nb = rolling_renew_for_nb;
	}
	
	/**
	 * @param rolling_renew_for_period
	 *            the rolling_renew_for_period to set
	 */
	public void setRolling_renew_for_period(CodeField rolling_renew_for_period) {
		this.rolling_renew_for_period = rolling_renew_for_period;
	}
	
	/**
	 * @param rolling_renew_on_code
	 *            the rolling renew on to set
	 */
	public void setRolling_renew_on_code(CodeField rolling_renew_on_code) {
		this.rolling_renew_on_code = rolling_renew_on_code;
	}
	
	public void setRolling_renewal_flag(CodeField rolling_renewal_flag) {
		this.rolling_renewal_flag = rolling_renewal_flag;
	}

	public void setRolling_renewal_nb(IntegerField rolling_renewal_nb) {
		this.rolling_renewal_nb = rolling_renewal_nb;
	}

	/**
	 * Set Sender/Applicant identification.
	 * 
	 * @param sender
	 *            Sender identification.
	 */
	@Override
	public void setSender(Correspondent sender) {
		// The address lines are copied only when getAddress() equals "PA", "SA" or "CA", ignoring
		// case. For null, empty or any other value the applicant address lines keep their current
		// values. Name, abbreviated name, country and reference are copied in every case.
		String address_type = sender.getAddress();
		final String PA = "PA";
		final String SA = "SA";
		final String CA = "CA";
		
		if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA)) {
			getApplicant_address_line_1().setValue(sender.getStreet_name().getValue());
			getApplicant_address_line_2().setValue(sender.getTown_name().getValue());
			getApplicant_dom().setValue(sender.getCountry_sub_div().getValue());
			getApplicant_address_line_4().setValue(sender.getTown_name().getValue());
		} 
		else if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(SA))
		{
			// A company sender supplies its address through the Correspondent address fields. Any
			// other sender supplies it through the alternative address lines, which are passed as
			// plain values rather than fields.
			if(sender.getIsCompany()){
				getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
				getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
				getApplicant_dom().setValue(sender.getDom().getValue());
			}
			else{
				getApplicant_address_line_1().setValue(sender.getAlternative_Address_line_1());
				getApplicant_address_line_2().setValue(sender.getAlternative_Address_line_2());
				getApplicant_dom().setValue(sender.getAlternative_Address_line_3());
			}

		}
		else if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(CA))
		{
			// For "CA" a company sender supplies the charge account address lines. A non-company
			// sender falls back to the same address fields that a company uses under "SA".
			if(sender.getIsCompany()){
				getApplicant_address_line_1().setValue(sender.getCharge_acc_address_line_1().getValue());
				getApplicant_address_line_2().setValue(sender.getCharge_acc_address_line_2().getValue());
				getApplicant_dom().setValue(sender.getCharge_acc_address_line_3().getValue());
			}
			else{
				getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
				getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
				getApplicant_dom().setValue(sender.getDom().getValue());
			}

		}
			
		// Each Correspondent getter used here must return a field object, since .getValue() is
		// called on the result directly.
		getApplicant_abbv_name().setValue(sender.getAbbv_name().getValue());
		getApplicant_country().setValue(sender.getCountry().getValue());
		getApplicant_name().setValue(sender.getName().getValue());
		getApplicant_reference().setValue(sender.getReference().getValue());
	}

	/**
	 * Setter for template_id.
	 * 
	 * @param template_id
	 *            template_id.
	 */
	public void setTemplate_id(StringField template_id) {
		this.template_id = template_id;
	}

	/**
	 * @param tender_expiry_date
	 *            tender_expiry_date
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
	 * Export BG object to XML.
	 * 
	 * @return XML.
	 */
	@Override
	public String toExportedXML() {
		 // The append order here is the order of the elements in the exported XML. Superclass
		 // fields such as brch_code, tnx_amt and entity are placed among the BG fields. A field is
		 // exported only once it is appended here; original_xml, for example, never is.
		 StringBuilder xmlString = new StringBuilder();
		xmlString.append(brch_code.toExportedXML());
		xmlString.append(ref_id.toExportedXML());
		xmlString.append(template_id.toExportedXML());
		xmlString.append(bo_ref_id.toExportedXML());
		xmlString.append(bo_tnx_id.toExportedXML());
		xmlString.append(cust_ref_id.toExportedXML());
		xmlString.append(tnx_id.toExportedXML());
		xmlString.append(company_id.toExportedXML());
		xmlString.append(company_name.toExportedXML());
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
		xmlString.append(appl_date.toExportedXML());
		xmlString.append(tnx_val_date.toExportedXML());
		xmlString.append(iss_date_type_code.toExportedXML());
		xmlString.append(iss_date_type_details.toExportedXML());
		xmlString.append(iss_date.toExportedXML());
		xmlString.append(exp_date_type_code.toExportedXML());
		xmlString.append(exp_date.toExportedXML());
		xmlString.append(exp_event.toExportedXML());
		xmlString.append(amd_no.toExportedXML());
		xmlString.append(amd_date.toExportedXML());
		xmlString.append(tnx_cur_code.toExportedXML());
		xmlString.append(tnx_amt.toExportedXML());
		xmlString.append(bg_cur_code.toExportedXML());
		xmlString.append(bg_amt.toExportedXML());
		xmlString.append(bg_liab_amt.toExportedXML());
		xmlString.append(release_amt.toExportedXML());
		xmlString.append(bg_outstanding_amt.toExportedXML());
		xmlString.append(bg_available_amt.toExportedXML());
		xmlString.append(bg_type_code.toExportedXML());
		xmlString.append(bg_type_details.toExportedXML());
		xmlString.append(bg_rule.toExportedXML());
		xmlString.append(bg_rule_other.toExportedXML());
		xmlString.append(bg_text_type_code.toExportedXML());
		xmlString.append(bg_text_type_details.toExportedXML());
		xmlString.append(bg_release_flag.toExportedXML());
		xmlString.append(applicant_abbv_name.toExportedXML());
		xmlString.append(applicant_name.toExportedXML());
		xmlString.append(applicant_address_line_1.toExportedXML());
		xmlString.append(applicant_address_line_2.toExportedXML());
		xmlString.append(applicant_dom.toExportedXML());
		xmlString.append(applicant_address_line_4.toExportedXML());
		xmlString.append(applicant_country.toExportedXML());
		xmlString.append(applicant_reference.toExportedXML());
		xmlString.append(entity.toExportedXML());
		xmlString.append(beneficiary_abbv_name.toExportedXML());
		xmlString.append(beneficiary_name.toExportedXML());
		xmlString.append(beneficiary_address_line_1.toExportedXML());
		xmlString.append(beneficiary_address_line_2.toExportedXML());
		xmlString.append(beneficiary_address_line_4.toExportedXML());
		xmlString.append(beneficiary_dom.toExportedXML());
		xmlString.append(beneficiary_country.toExportedXML());
		xmlString.append(beneficiary_reference.toExportedXML());
		xmlString.append(claim_cur_code.toExportedXML());
		xmlString.append(claim_amt.toExportedXML());
		xmlString.append(claim_reference.toExportedXML());
		xmlString.append(claim_present_date.toExportedXML());
		xmlString.append(contact_name.toExportedXML());
		xmlString.append(contact_address_line_1.toExportedXML());
		xmlString.append(contact_address_line_2.toExportedXML());
		xmlString.append(contact_address_line_4.toExportedXML());
		xmlString.append(contact_dom.toExportedXML());
		xmlString.append(contact_country.toExportedXML());
		xmlString.append(issuing_bank_type_code.toExportedXML());
		xmlString.append(adv_send_mode.toExportedXML());
		xmlString.append(contract_ref.toExportedXML());
		xmlString.append(contract_narrative.toExportedXML());
		xmlString.append(tender_expiry_date.toExportedXML());
		xmlString.append(contract_date.toExportedXML());
		xmlString.append(contract_amt.toExportedXML());
		xmlString.append(contract_cur_code.toExportedXML());
		xmlString.append(contract_pct.toExportedXML());
		xmlString.append(principal_act_no.toExportedXML());
		xmlString.append(fee_act_no.toExportedXML());
		xmlString.append(doc_ref_no.toExportedXML());
		xmlString.append(text_language.toExportedXML());
		xmlString.append(text_language_other.toExportedXML());
		xmlString.append(bg_text_details_code.toExportedXML());
		xmlString.append(bg_code.toExportedXML());
		xmlString.append(for_account.toExportedXML());
		xmlString.append(adv_bank_conf_req.toExportedXML());
		xmlString.append(reduction_authorised.toExportedXML());
		xmlString.append(reduction_clause.toExportedXML());
		xmlString.append(reduction_clause_other.toExportedXML());
		xmlString.append(character_commitment.toExportedXML());
		xmlString.append(delivery_to.toExportedXML());
		xmlString.append(delivery_to_other.toExportedXML());
		xmlString.append(alt_applicant_name.toExportedXML());
		xmlString.append(alt_applicant_address_line_1.toExportedXML());
		xmlString.append(alt_applicant_address_line_2.toExportedXML());
		xmlString.append(alt_applicant_address_line_4.toExportedXML());
		xmlString.append(alt_applicant_dom.toExportedXML());
		xmlString.append(alt_applicant_country.toExportedXML());
		xmlString.append(consortium.toExportedXML());
		xmlString.append(consortium_details.toExportedXML());
		xmlString.append(net_exposure_cur_code.toExportedXML());
		xmlString.append(net_exposure_amt.toExportedXML());
		xmlString.append(guarantee_type_name.toExportedXML());
		xmlString.append(guarantee_type_company_id.toExportedXML());
		xmlString.append(open_chrg_brn_by_code.toExportedXML());
		xmlString.append(corr_chrg_brn_by_code.toExportedXML());
		xmlString.append(delivery_channel.toExportedXML());
		xmlString.append(lead_bank_flag.toExportedXML());

		// Renewal details are exported unless this is an amendment that leaves them unchanged
		if (!"03".equals(tnx_type_code.getValue())
				|| ("03".equals(tnx_type_code.getValue()) && isRenewalDetailsAmended())) {
			// A tnx_type_code whose value is null is not "03", so the renewal block is written for
			// it. For "03" the block depends on a master comparison, which also makes the export
			// depend on the master being retrievable.
			xmlString.append(renew_flag.toExportedXML());
			xmlString.append(renew_on_code.toExportedXML());
			xmlString.append(renewal_calendar_date.toExportedXML());
			xmlString.append(renew_for_nb.toExportedXML());
			xmlString.append(renew_for_period.toExportedXML());
			xmlString.append(advise_renewal_flag.toExportedXML());
			xmlString.append(advise_renewal_days_nb.toExportedXML());
			xmlString.append(rolling_renewal_flag.toExportedXML());
			xmlString.append(rolling_renewal_nb.toExportedXML());
			xmlString.append(rolling_cancellation_days.toExportedXML());

			// The four rolling_renew/rolling_day fields and projected_expiry_date are appended
			// only when their string value is non-empty. An empty value produces no element at
			// all, while every field appended above is written whatever its value.
			if (StringUtils.isNotEmpty(rolling_day_in_month.getStringValue()))
				xmlString.append(rolling_day_in_month.toExportedXML());

			if (StringUtils.isNotEmpty(rolling_renew_on_code.getStringValue()))
				xmlString.append(rolling_renew_on_code.toExportedXML());

			if (StringUtils.isNotEmpty(rolling_renew_for_nb.getStringValue()))
				xmlString.append(rolling_renew_for_nb.toExportedXML());

			if (StringUtils.isNotEmpty(rolling_renew_for_period.getStringValue()))
				xmlString.append(rolling_renew_for_period.toExportedXML());

			if (StringUtils.isNotEmpty(projected_expiry_date.getStringValue()))
				xmlString.append(projected_expiry_date.toExportedXML());

			xmlString.append(renew_amt_code.toExportedXML());
			xmlString.append(final_expiry_date.toExportedXML());
		}

		return xmlString.toString();
	}

	/**
	 * Compares the renewal details of this amendment with those of the master BG.
	 * 
	 * @return true if any renewal detail differs from the master.
	 */
	private boolean isRenewalDetailsAmended() {
		boolean isAmended = false;
		// Each call builds a fresh MasterBankerGuaranteeFile and loads the master by this
		// transaction's ref_id. A comparison therefore costs one master retrieval, and
		// toExportedXML makes it on every export of an "03" transaction.
		MasterBankerGuaranteeFile masterBGFile = new MasterBankerGuaranteeFile();
		try {
			masterBGFile.retrieveFileFromExisting(this.getRef_id().getValue());
			
			// For any type code other than "03" this reports no amendment and compares nothing.
			// The master has already been fetched by this point.
			if (!tnx_type_code.getValue().equals("03")) {
				return isAmended;
			} else if (!renew_flag.getValue().equals(masterBGFile.getBankerGuarantee().getRenew_flag().getValue())) {
				isAmended = true;
			}

			// The detailed comparison runs only when renew_flag matches the master and is not "N".
			// When the flag itself changed, the check above has already marked the amendment.
			if (renew_flag.getValue().equals(masterBGFile.getBankerGuarantee().getRenew_flag().getValue())
					&& !renew_flag.getValue().equals("N")) {

				// Only a flag of "Y" compares the individual fields. Any other unchanged flag
				// value that is not "N" compares nothing further and reports no amendment.
				if (renew_flag.getValue().equals("Y")) {
					// Every check below only ever sets isAmended to true and never returns early.
					// The result is true if at least one renewal field differs from the master.
					if (!renew_on_code.getValue().equals(masterBGFile.getBankerGuarantee().getRenew_on_code().getValue())) {
						isAmended = true;
					}
					
					// When both this value and the master value are null, the field counts as
					// unchanged. Otherwise this transaction's value is compared with the master's
					// through equals.
					if ((renewal_calendar_date.getValue() != null || masterBGFile.getBankerGuarantee().getRenewal_calendar_date().getValue() != null)
							&& (!ObjectUtils.equals(renewal_calendar_date.getValue(), masterBGFile.getBankerGuarantee().getRenewal_calendar_date().getValue()))) {
						isAmended = true;
					}
					
					if ((renew_for_nb.getValue() != null || masterBGFile.getBankerGuarantee().getRenew_for_nb().getValue() != null)
							&& !ObjectUtils.equals(renew_for_nb.getValue(), masterBGFile.getBankerGuarantee().getRenew_for_nb().getValue())) {
						isAmended = true; 
					}
					
					if ((renew_for_period.getValue() != null || masterBGFile.getBankerGuarantee().getRenew_for_period().getValue() != null)
							&& !ObjectUtils.equals(renew_for_period.getValue(), masterBGFile.getBankerGuarantee().getRenew_for_period().getValue())) {
						isAmended = true;
					}
					
					if (!advise_renewal_flag.getValue().equals(masterBGFile.getBankerGuarantee().getAdvise_renewal_flag().getValue())) {
						isAmended = true;
					}
					
					if ((advise_renewal_days_nb.getValue() != null || masterBGFile.getBankerGuarantee().getAdvise_renewal_days_nb().getValue() != null)
							&& !ObjectUtils.equals(advise_renewal_days_nb.getValue(), masterBGFile.getBankerGuarantee().getAdvise_renewal_days_nb().getValue())) {
						isAmended = true;
					}
					
					if (!rolling_renewal_flag.getValue().equals(masterBGFile.getBankerGuarantee().getRolling_renewal_flag().getValue())) {
						isAmended = true;
					}
					
					if ((rolling_renewal_nb.getValue() != null || masterBGFile.getBankerGuarantee().getRolling_renewal_nb().getValue() != null)
							&& !ObjectUtils.equals(rolling_renewal_nb.getValue(), masterBGFile.getBankerGuarantee().getRolling_renewal_nb().getValue())) {
						isAmended = true;
					}
					
					if ((rolling_cancellation_days.getValue() != null || masterBGFile.getBankerGuarantee().getRolling_cancellation_days().getValue() != null)
							&& !ObjectUtils.equals(rolling_cancellation_days.getValue(), masterBGFile.getBankerGuarantee().getRolling_cancellation_days().getValue())) {
						isAmended = true;
					}
					
					if ((rolling_day_in_month.getValue() != null || masterBGFile.getBankerGuarantee().getRolling_day_in_month().getValue() != null)
							&& !ObjectUtils.equals(rolling_day_in_month.getValue(), masterBGFile.getBankerGuarantee().getRolling_day_in_month().getValue())) {
						isAmended = true;
					}
					
					if (!ObjectUtils.equals(rolling_renew_on_code.getValue(), masterBGFile.getBankerGuarantee().getRolling_renew_on_code().getValue())) {
						isAmended = true;
					}
					
					if ((rolling_renew_for_nb.getValue() != null || masterBGFile.getBankerGuarantee().getRolling_renew_for_nb().getValue() != null)
							&& !ObjectUtils.equals(rolling_renew_for_nb.getValue(), masterBGFile.getBankerGuarantee().getRolling_renew_for_nb().getValue())) {
						isAmended = true;
					}
					
					if ((rolling_renew_for_period.getValue() != null || masterBGFile.getBankerGuarantee().getRolling_renew_for_period().getValue() != null)
							&& !ObjectUtils.equals(rolling_renew_for_period.getValue(), masterBGFile.getBankerGuarantee().getRolling_renew_for_period().getValue())) {
						isAmended = true;
					}
					
					if ((projected_expiry_date.getValue() != null || masterBGFile.getBankerGuarantee().getProjected_expiry_date().getValue() != null)
							&& !ObjectUtils.equals(projected_expiry_date.getValue(), masterBGFile.getBankerGuarantee().getProjected_expiry_date().getValue())) {
						isAmended = true;
					}
					
					if (!renew_amt_code.getValue().equals(masterBGFile.getBankerGuarantee().getRenew_amt_code().getValue())) {
						isAmended = true;
					}
					
					if ((final_expiry_date.getValue() != null || masterBGFile.getBankerGuarantee().getFinal_expiry_date().getValue() != null)
							&& !ObjectUtils.equals(final_expiry_date.getValue(), masterBGFile.getBankerGuarantee().getFinal_expiry_date().getValue())) {
						isAmended = true;
					}
				}
				
			}
		} catch (Exception e) {
			// Any exception from retrieving the master or from the comparisons ends here. The
			// method then returns the flag as it stood when the exception occurred, so a failure
			// before the first recorded difference yields false and the renewal block is left out
			// of the export.
			LOG.error("Unable to fetch master details");
		}
		return isAmended;
	}
	
}
