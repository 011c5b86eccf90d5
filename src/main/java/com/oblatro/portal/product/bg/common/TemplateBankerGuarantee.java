package com.oblatro.portal.product.bg.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.product.util.Template;

/**
 * TemplateBankerGuarantee.java
 *
 * Template holding the fields of a banker guarantee.
 */
public class TemplateBankerGuarantee extends Template{

    /**
     * All fields are public and also have getters and setters. Both routes read and write the same
     * reference.
     */
    public CodeField	        iss_date_type_code;
    public StringField   	    iss_date_type_details;
    public DateField	        iss_date;
    public CodeField	        exp_date_type_code;
    public DateField	        exp_date;  
    public CodeField 	        bg_type_code;    
    public StringField			bg_type_details;   
    public CodeField 			bg_rule;
    public StringField 		bg_rule_other;
    public CodeField			bg_text_type_code;
    public StringField			bg_text_type_details;
    public CodeField			bg_release_flag;
    
	// applicant details
    public StringField        applicant_abbv_name;
    /**
     * The length is bounded in the constructor by NAME_TRADE_LENGTH. The address lines and dom
     * below each use their own resource key.
     */
    public StringField	       applicant_name;
    public StringField        applicant_address_line_1;
    public StringField        applicant_address_line_2;
    public StringField        applicant_address_line_4;
    public StringField        applicant_dom;
    public CountryCodeField   applicant_country;
    public StringField		   applicant_reference;

	// beneficiary details
    public StringField        beneficiary_abbv_name;
    public StringField	       beneficiary_name;
    public StringField        beneficiary_address_line_1;
    public StringField        beneficiary_address_line_2;
    public StringField        beneficiary_address_line_4;
    public StringField        beneficiary_dom;
    public CountryCodeField   beneficiary_country;
    public StringField		   beneficiary_reference;
    
    
    // Issuing bank
    public CodeField	       issuing_bank_type_code;
    
    // Advice mode
    public CodeField adv_send_mode;
    
    // Text language
	public StringField text_language;
	public StringField text_language_other;
	
    public StringField	bg_code;
    
    public StringField exp_event;
        
    public CodeField for_account;
    public CodeField adv_bank_conf_req;
    
	public CodeField reduction_authorised;
    public CodeField reduction_clause;
    public StringField reduction_clause_other;	
    public CodeField character_commitment;
    public CodeField delivery_to;
    public StringField delivery_to_other;


	// alternate applicant details
    public StringField        alt_applicant_name;
    public StringField        alt_applicant_address_line_1;
    public StringField        alt_applicant_address_line_2;
    public StringField        alt_applicant_address_line_4;
    public StringField        alt_applicant_dom;
    public CountryCodeField   alt_applicant_country;
    
	// contact details
    public StringField        contact_name;
    public StringField        contact_address_line_1;
    public StringField        contact_address_line_2;
    public StringField        contact_address_line_4;
    public StringField        contact_dom;
    public CountryCodeField   contact_country;

    
    // Guarantee type
    public IdField    guarantee_type_company_id;
    public StringField guarantee_type_name;    
    public CodeField consortium;
    public StringField consortium_details;
    public CodeField open_chrg_brn_by_code;
    public CodeField corr_chrg_brn_by_code;    
    public CodeField provisional_status;
    public CodeField lead_bank_flag;
    
    public CodeField renew_flag;
    public CodeField renew_on_code;
    public DateField renewal_calendar_date;
    public IntegerField renew_for_nb;
    public CodeField renew_for_period;
    public CodeField advise_renewal_flag;
    public IntegerField advise_renewal_days_nb;

    public CodeField rolling_renewal_flag;
    public IntegerField rolling_renewal_nb;
    public IntegerField rolling_cancellation_days;

    public CodeField renew_amt_code;
    public DateField final_expiry_date;
    
    public CodeField contract_ref;
    public DateField contract_date;
    public AmountField contract_amt;
    public CurrencyField contract_cur_code;

    public DecimalField contract_pct;
    public StringField contract_narrative;
    public DateField tender_expiry_date;
    
    
    /**
     * Creates new TemplateBankerGuarantee
     */
    public TemplateBankerGuarantee() 
    {
    	
    	// Runs before any field below is assigned, so while the base constructor executes, every
    	// field of this class is still null.
    	super();
    	// Each CodeField is built with a code-list identifier. The issue and expiry date types use
    	// different lists, N024 and N025.
    	iss_date_type_code = new CodeField("N024");
    	iss_date_type_details = new StringField();
    	iss_date = new DateField();
    	exp_date_type_code = new CodeField("N025");
    	exp_date = new DateField();
    	bg_type_code = new CodeField("C011");
    	bg_type_details = new StringField();
    	bg_rule = new CodeField("C013");
    	bg_rule_other = new StringField();
    	bg_text_type_code = new CodeField("N027");
    	bg_text_type_details = new StringField();
    	// List N034 is shared by this field and nine others: for_account, adv_bank_conf_req,
    	// reduction_authorised, consortium, provisional_status, lead_bank_flag, renew_flag,
    	// advise_renewal_flag and rolling_renewal_flag. A change to that list reaches all of them.
    	bg_release_flag = new CodeField("N034");
    	

    	// The abbreviated name is built without a length, unlike the applicant name, address and
    	// dom fields that follow.
    	applicant_abbv_name = new StringField();
    	// Each limit is read from resources and parsed on every construction. A value that is not
    	// a whole number makes Integer.parseInt throw NumberFormatException, and the template is
    	// not built. The same keys serve the applicant, beneficiary, alternate applicant and
    	// contact, so changing one resource changes all four parties at once.
    	applicant_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));
    	applicant_address_line_1 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));
    	applicant_address_line_2 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));
    	applicant_address_line_4 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));
    	applicant_dom = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));
    	// Country fields take no arguments for any of the four parties.
    	applicant_country = new CountryCodeField();
    	// The reference is built without a length, like the abbreviated name.
    	applicant_reference = new StringField();

    	// As for the applicant, the beneficiary's abbreviated name and reference take no length,
    	// while its name, address and dom take resource limits.
    	beneficiary_abbv_name = new StringField();
    	beneficiary_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));
    	beneficiary_address_line_1 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));
    	beneficiary_address_line_2 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));
    	beneficiary_address_line_4 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));
    	beneficiary_dom = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));
    	beneficiary_country = new CountryCodeField();
    	beneficiary_reference = new StringField();
    	
    	issuing_bank_type_code = new CodeField("N028");
    	
	    // Declared and built as a CodeField on list N018. Its getter returns the wider StringField
	    // type.
	    adv_send_mode = new CodeField("N018");
		// A plain StringField with no code list or length, unlike the code fields around it.
		text_language = new StringField();
		text_language_other = new StringField();
    	
    	bg_code = new StringField();
    	
    	exp_event = new StringField();
    	 	
    	for_account = new CodeField("N034");
    	adv_bank_conf_req = new CodeField("N034");
    	
    	reduction_authorised = new CodeField("N034");
    	
        reduction_clause = new CodeField("N290");
        reduction_clause_other = new StringField();
        character_commitment = new CodeField("N291");
	    delivery_to = new CodeField("N292");
	    delivery_to_other = new StringField();

        
    	// The alternate applicant reuses the applicant's resource keys, so its limits always equal
    	// the applicant's.
    	alt_applicant_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));
    	alt_applicant_address_line_1 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));
    	alt_applicant_address_line_2 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));
    	alt_applicant_address_line_4 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));
    	alt_applicant_dom = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));
    	alt_applicant_country = new CountryCodeField();

    	// Contact fields reuse the same keys again, so all four parties share one set of limits.
    	contact_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));
    	contact_address_line_1 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));
    	contact_address_line_2 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));
    	contact_address_line_4 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));
    	contact_dom = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));
    	contact_country = new CountryCodeField();
    	
    	guarantee_type_company_id = new IdField();
		guarantee_type_name = new StringField();
		consortium = new CodeField("N034");
		consortium_details = new StringField();		

		// Opening and correspondent charge fields share list N017, so any change to that list
		// affects both.
		open_chrg_brn_by_code = new CodeField("N017");
	    corr_chrg_brn_by_code = new CodeField("N017");
		provisional_status = new CodeField("N034");	
		lead_bank_flag = new CodeField("N034");
		renew_flag = new CodeField("N034");
		// The renewal code fields use separate lists: N076 here, N077 for renew_for_period and
		// N075 for renew_amt_code.
		renew_on_code = new CodeField("N076");
		renewal_calendar_date = new DateField();
		renew_for_nb = new IntegerField();
		renew_for_period = new CodeField("N077");
		advise_renewal_flag = new CodeField("N034");
		advise_renewal_days_nb = new IntegerField();
		rolling_renewal_flag = new CodeField("N034");
		rolling_renewal_nb = new IntegerField();
		rolling_cancellation_days = new IntegerField();
		renew_amt_code = new CodeField("N075");
		final_expiry_date = new DateField();
		
		// contract_ref is a CodeField on list C051, not free text, although the narrative beside
		// it is a StringField.
		contract_ref = new CodeField("C051");
		contract_date = new DateField();
		// The argument is the name of the currency field, not the field object, so it must stay
		// spelled exactly as contract_cur_code. Renaming that field without changing this string
		// breaks the pairing. Because only the name is passed, creating the amount before the
		// currency object on the next line is harmless.
		contract_amt = new AmountField("contract_cur_code");
		contract_cur_code = new CurrencyField();
		
		contract_pct = new DecimalField();
		// Fixed at 35 characters in code, unlike the party fields whose limits come from
		// resources. Changing it needs no resource edit, and no resource can change it.
		contract_narrative = new StringField(35);	
		tender_expiry_date = new DateField();

		// fields must exist before the base class initialises them
		initAllFields();
    }
    
    /**
     * Returns the name of the database table
     * @return String representing the name of the table
     */
    @Override
    public String getDatabaseTableName()
    {
		// A fixed table name. Pointing this template at another table means changing only this
		// string.
		return "GTP_TEMPLATE_BG";
    }
    
	/**
	 * @return the adv_bank_conf_req
	 */
	public CodeField getAdv_bank_conf_req() {
		// Getters hand out the live field object, not a copy, so changes made through it show in
		// this template. The public field reaches the same object.
		return adv_bank_conf_req;
	}

	/**
	 * @return the adv_send_mode
	 */
	public StringField getAdv_send_mode() {
		// Declared to return StringField although the field is a CodeField. This compiles only
		// because CodeField is a StringField. Callers that need CodeField methods must cast.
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
	 * @return the alt_applicant_country
	 */
	public CountryCodeField getAlt_applicant_country() {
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

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.Template#getAmt()
	 */
	@Override
	public AmountField getAmt() {
		//No implementation
		return null;
	}
	
	 /* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.Template#getAmtName()
	 */
	@Override
	public String getAmtName() {
		//No implementation
		return null;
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
	 * @return the bg_code
	 */
	public StringField getBg_code() {
		return bg_code;
	}
	

	/**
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
	 * @return the bg_rule_other
	 */
	public StringField getBg_rule_other() {
		return bg_rule_other;
	}
	

	/**
	 * @return the bg_text_type_code
	 */
	public CodeField getBg_text_type_code() {
		return bg_text_type_code;
	}
	

	/**
	 * @return the bg_text_type_details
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
	 * @return the bg_type_details
	 */
	public StringField getBg_type_details() {
		return bg_type_details;
	}
	

	/**
	 * @return the character_commitment
	 */
	public CodeField getCharacter_commitment() {
		return character_commitment;
	}
	

	/**
	 * @return the consortium
	 */
	public CodeField getConsortium() {
		return consortium;
	}
	

	/**
	 * @return the consortium_details
	 */
	public StringField getConsortium_details() {
		return consortium_details;
	}
	

	/**
	 * @return the contact_address_line_1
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
	 * @return the contact_country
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
	 * @return the contact_name
	 */
	public StringField getContact_name() {
		return contact_name;
	}
	

	/**
	 * @return the contract_amt
	 */
	public AmountField getContract_amt() {
		return contract_amt;
	}
	

	/**
	 * @return the contract_cur_code
	 */
	public CurrencyField getContract_cur_code() {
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
	 * @return the corr_chrg_brn_by_code
	 */
	public CodeField getCorr_chrg_brn_by_code() {
		return corr_chrg_brn_by_code;
	}
	
	/**
	 * @return the firstCounterpartyAbbvName
	 */
	public String getCounterparty_f_abbv_name() {
		// Returns a field name in the same way as getCounterparty_f_name, here
		// beneficiary_abbv_name. Keep it in step with that declaration.
		return "beneficiary_abbv_name";
	}

	/**
	 * Returns the name of the field holding the receiving bank's/first counterparty's name
	 * @return String representing the name of the field
	 */
	@Override
	public String getCounterparty_f_name()
	{
		// Returns the name of a field, not its value. The string must stay equal to the declared
		// field beneficiary_name, so a rename of that field needs the same change here.
		return "beneficiary_name";
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.Template#getCur_code()
	 */
	@Override
	public CurrencyField getCur_code() {
		//No implementation
		return null;
	}
	
	 /* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.Template#getCurCodeName()
	 */
	@Override
	public String getCurCodeName() {
		//No implementation
		return null;
	}
	

	/**
	 * @return the customerName
	 */
	@Override
	public String getCustomer_f_name() {
		// Same rule as the counterparty name: the string must stay equal to the declared field
		// applicant_name.
		return "applicant_name";
	}

	/**
	 * @return the delivery_to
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
	 * @return the exp_date
	 */
	public DateField getExp_date() {
		return exp_date;
	}
	

	/**
	 * @return the exp_date_type_code
	 */
	public CodeField getExp_date_type_code() {
		return exp_date_type_code;
	}

	/**
	 * @return the exp_event
	 */
	public StringField getExp_event() {
		return exp_event;
	}
	

	
	/**
	 * @return the final_expiry_date
	 */
	public DateField getFinal_expiry_date() {
		return final_expiry_date;
	}
	

	/**
	 * @return the for_account
	 */
	public CodeField getFor_account() {
		return for_account;
	}
	

	/**
	 * @return the guarantee_type_company_id
	 */
	public IdField getGuarantee_type_company_id() {
		return guarantee_type_company_id;
	}
	/**
	 * Returns the live guarantee_type_name field object.
	 */
	public StringField getGuarantee_type_name() {
		return guarantee_type_name;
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
	 * @return the lead_bank_flag
	 */
	public CodeField getLead_bank_flag() {
		return lead_bank_flag;
	}

	/**
	 * @return the open_chrg_brn_by_code
	 */
	public CodeField getOpen_chrg_brn_by_code() {
		return open_chrg_brn_by_code;
	}
	
	/**
	 * @return the provisional_status
	 */
	public CodeField getProvisional_status() {
		return provisional_status;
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
	 * @param adv_bank_conf_req the adv_bank_conf_req to set
	 */
	public void setAdv_bank_conf_req(CodeField adv_bank_conf_req) {
		// Like every setter here, this stores the reference as given, including null. Later
		// getters and direct field reads then see that object.
		this.adv_bank_conf_req = adv_bank_conf_req;
	}

	/**
	 * @param adv_send_mode the adv_send_mode to set
	 */
	public void setAdv_send_mode(CodeField adv_send_mode) {
		// Takes a CodeField, so this setter is narrower than the getter above: a value read out as
		// a plain StringField cannot be passed back without a cast.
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
	 * @param alt_applicant_address_line_1 the alt_applicant_address_line_1 to set
	 */
	public void setAlt_applicant_address_line_1(
			StringField alt_applicant_address_line_1) {
		this.alt_applicant_address_line_1 = alt_applicant_address_line_1;
	}

	/**
	 * @param alt_applicant_address_line_2 the alt_applicant_address_line_2 to set
	 */
	public void setAlt_applicant_address_line_2(
			StringField alt_applicant_address_line_2) {
		this.alt_applicant_address_line_2 = alt_applicant_address_line_2;
	}

	/**
	 * @param alt_applicant_country the alt_applicant_country to set
	 */
	public void setAlt_applicant_country(CountryCodeField alt_applicant_country) {
		this.alt_applicant_country = alt_applicant_country;
	}

	/**
	 * @param alt_applicant_dom the alt_applicant_dom to set
	 */
	public void setAlt_applicant_dom(StringField alt_applicant_dom) {
		this.alt_applicant_dom = alt_applicant_dom;
	}

	/**
	 * @param alt_applicant_name the alt_applicant_name to set
	 */
	public void setAlt_applicant_name(StringField alt_applicant_name) {
		this.alt_applicant_name = alt_applicant_name;
	}

	@Override
	public void setAmt(AmountField amt) {
		// No Implementation
		
	}
	
	/**
	 * @param applicant_abbv_name the applicant_abbv_name to set
	 */
	public void setApplicant_abbv_name(StringField applicant_abbv_name) {
		this.applicant_abbv_name = applicant_abbv_name;
	}

	/**
	 * @param applicant_address_line_1 the applicant_address_line_1 to set
	 */
	public void setApplicant_address_line_1(StringField applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	/**
	 * @param applicant_address_line_2 the applicant_address_line_2 to set
	 */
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
		// Replaces the field object rather than its value. The object built in the constructor
		// carries the NAME_TRADE_LENGTH limit; a replacement keeps only whatever limit its caller
		// gave it. The same holds for every name, address and dom setter of the four parties.
		this.applicant_name = applicant_name;
	}

	/**
	 * @param applicant_reference the applicant_reference to set
	 */
	public void setApplicant_reference(StringField applicant_reference) {
		this.applicant_reference = applicant_reference;
	}

	/**
	 * @param beneficiary_abbv_name the beneficiary_abbv_name to set
	 */
	public void setBeneficiary_abbv_name(StringField beneficiary_abbv_name) {
		this.beneficiary_abbv_name = beneficiary_abbv_name;
	}

	/**
	 * @param beneficiary_address_line_1 the beneficiary_address_line_1 to set
	 */
	public void setBeneficiary_address_line_1(StringField beneficiary_address_line_1) {
		this.beneficiary_address_line_1 = beneficiary_address_line_1;
	}

	/**
	 * @param beneficiary_address_line_2 the beneficiary_address_line_2 to set
	 */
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
	 * @param bg_code the bg_code to set
	 */
	public void setBg_code(StringField bg_code) {
		this.bg_code = bg_code;
	}

	/**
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
	 * @param bg_rule_other the bg_rule_other to set
	 */
	public void setBg_rule_other(StringField bg_rule_other) {
		this.bg_rule_other = bg_rule_other;
	}

	/**
	 * @param bg_text_type_code the bg_text_type_code to set
	 */
	public void setBg_text_type_code(CodeField bg_text_type_code) {
		this.bg_text_type_code = bg_text_type_code;
	}

	/**
	 * @param bg_text_type_details the bg_text_type_details to set
	 */
	public void setBg_text_type_details(StringField bg_text_type_details) {
		this.bg_text_type_details = bg_text_type_details;
	}

	/**
	 * @param bg_type_code the bg_type_code to set
	 */
	public void setBg_type_code(CodeField bg_type_code) {
		this.bg_type_code = bg_type_code;
	}

	/**
	 * @param bg_type_details the bg_type_details to set
	 */
	public void setBg_type_details(StringField bg_type_details) {
		this.bg_type_details = bg_type_details;
	}

	/**
	 * @param character_commitment the character_commitment to set
	 */
	public void setCharacter_commitment(CodeField character_commitment) {
		this.character_commitment = character_commitment;
	}

	/**
	 * @param consortium the consortium to set
	 */
	public void setConsortium(CodeField consortium) {
		this.consortium = consortium;
	}

	/**
	 * @param consortium_details the consortium_details to set
	 */
	public void setConsortium_details(StringField consortium_details) {
		this.consortium_details = consortium_details;
	}

	/**
	 * @param contact_address_line_1 the contact_address_line_1 to set
	 */
	public void setContact_address_line_1(StringField contact_address_line_1) {
		this.contact_address_line_1 = contact_address_line_1;
	}

	/**
	 * @param contact_address_line_2 the contact_address_line_2 to set
	 */
	public void setContact_address_line_2(StringField contact_address_line_2) {
		this.contact_address_line_2 = contact_address_line_2;
	}

	/**
	 * @param contact_country the contact_country to set
	 */
	public void setContact_country(CountryCodeField contact_country) {
		this.contact_country = contact_country;
	}

	/**
	 * @param contact_dom the contact_dom to set
	 */
	public void setContact_dom(StringField contact_dom) {
		this.contact_dom = contact_dom;
	}

	/**
	 * @param contact_name the contact_name to set
	 */
	public void setContact_name(StringField contact_name) {
		this.contact_name = contact_name;
	}

	/**
	 * @param contract_amt the contract_amt to set
	 */
	public void setContract_amt(AmountField contract_amt) {
		// A replacement AmountField keeps whatever currency-field name it was built with. The one
		// made in the constructor names contract_cur_code.
		this.contract_amt = contract_amt;
	}

	/**
	 * @param contract_cur_code the contract_cur_code to set
	 */
	public void setContract_cur_code(CurrencyField contract_cur_code) {
		// contract_amt was given only the name contract_cur_code, not this object, so swapping the
		// object leaves that argument unchanged.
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
		// The replacement does not inherit the 35-character limit set in the constructor.
		this.contract_narrative = contract_narrative;
	}

	/**
	 * @param contract_pct the contract_pct to set
	 */
	public void setContract_pct(DecimalField contract_pct) {
		this.contract_pct = contract_pct;
	}

	/**
	 * @param corr_chrg_brn_by_code the corr_chrg_brn_by_code to set
	 */
	public void setCorr_chrg_brn_by_code(CodeField corr_chrg_brn_by_code) {
		this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
	}
	
	@Override
	public void setCur_code(CurrencyField curCode) {
		// No Implementation
		
	}
	
	/**
	 * @param delivery_to the delivery_to to set
	 */
	public void setDelivery_to(CodeField delivery_to) {
		this.delivery_to = delivery_to;
	}
	
	/**
	 * @param delivery_to_other the delivery_to_other to set
	 */
	public void setDelivery_to_other(StringField delivery_to_other) {
		this.delivery_to_other = delivery_to_other;
	}
	
	/**
	 * @param exp_date the exp_date to set
	 */
	public void setExp_date(DateField exp_date) {
		this.exp_date = exp_date;
	}

	/**
	 * @param exp_date_type_code the exp_date_type_code to set
	 */
	public void setExp_date_type_code(CodeField exp_date_type_code) {
		this.exp_date_type_code = exp_date_type_code;
	}

	/**
	 * @param exp_event the exp_event to set
	 */
	public void setExp_event(StringField exp_event) {
		this.exp_event = exp_event;
	}
	
	/**
	 * @param final_expiry_date the final_expiry_date to set
	 */
	public void setFinal_expiry_date(DateField final_expiry_date) {
		this.final_expiry_date = final_expiry_date;
	}
	
	/**
	 * @param for_account the for_account to set
	 */
	public void setFor_account(CodeField for_account) {
		this.for_account = for_account;
	}
	
	/**
	 * Stores the given IdField, including null, as guarantee_type_company_id.
	 */
	public void setGuarantee_type_company_id(IdField newGuarantee_type_company_id) {
		this.guarantee_type_company_id = newGuarantee_type_company_id;
	}

	/**
	 * Stores the given StringField, including null, as guarantee_type_name.
	 */
	public void setGuarantee_type_name(StringField newGuarantee_type_name) {
		this.guarantee_type_name = newGuarantee_type_name;
	}	
	
	/**
	 * @param iss_date the iss_date to set
	 */
	public void setIss_date(DateField iss_date) {
		this.iss_date = iss_date;
	}
	
	/**
	 * @param iss_date_type_code the iss_date_type_code to set
	 */
	public void setIss_date_type_code(CodeField iss_date_type_code) {
		this.iss_date_type_code = iss_date_type_code;
	}
	
	/**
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
	 * @param lead_bank_flag the lead_bank_flag to set
	 */
	public void setLead_bank_flag(CodeField lead_bank_flag) {
		this.lead_bank_flag = lead_bank_flag;
	}
	
	/**
	 * @param open_chrg_brn_by_code the open_chrg_brn_by_code to set
	 */
	public void setOpen_chrg_brn_by_code(CodeField open_chrg_brn_by_code) {
		this.open_chrg_brn_by_code = open_chrg_brn_by_code;
	}
	
	/**
	 * @param provisional_status the provisional_status to set
	 */
	public void setProvisional_status(CodeField provisional_status) {
		this.provisional_status = provisional_status;
	}
	
	/**
	 * @param reduction_authorised the reduction_authorised to set
	 */
	public void setReduction_authorised(CodeField reduction_authorised) {
		this.reduction_authorised = reduction_authorised;
	}
	
	/**
	 * @param reduction_clause the reduction_clause to set
	 */
	public void setReduction_clause(CodeField reduction_clause) {
		this.reduction_clause = reduction_clause;
	}
	
	/**
	 * @param reduction_clause_other the reduction_clause_other to set
	 */
	public void setReduction_clause_other(StringField reduction_clause_other) {
		this.reduction_clause_other = reduction_clause_other;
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
	 * @param tender_expiry_date the tender_expiry_date to set
	 */
	public void setTender_expiry_date(DateField tender_expiry_date) {
		this.tender_expiry_date = tender_expiry_date;
	}
	
	/**
	 * @param text_language the text_language to set
	 */
	public void setText_language(StringField text_language) {
		this.text_language = text_language;
	}
	
	/**
	 * @param text_language_other the text_language_other to set
	 */
	public void setText_language_other(StringField text_language_other) {
		this.text_language_other = text_language_other;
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

	/**
	 * @return the beneficiary_address_line_4
	 */
	public StringField getBeneficiary_address_line_4() {
		return beneficiary_address_line_4;
	}

	/**
	 * @param beneficiary_address_line_4 the beneficiary_address_line_4 to set
	 */
	public void setBeneficiary_address_line_4(
			StringField beneficiary_address_line_4) {
		this.beneficiary_address_line_4 = beneficiary_address_line_4;
	}

	/**
	 * @return the alt_applicant_address_line_4
	 */
	public StringField getAlt_applicant_address_line_4() {
		return alt_applicant_address_line_4;
	}

	/**
	 * @param alt_applicant_address_line_4 the alt_applicant_address_line_4 to set
	 */
	public void setAlt_applicant_address_line_4(
			StringField alt_applicant_address_line_4) {
		this.alt_applicant_address_line_4 = alt_applicant_address_line_4;
	}

	/**
	 * @return the contact_address_line_4
	 */
	public StringField getContact_address_line_4() {
		return contact_address_line_4;
	}

	/**
	 * @param contact_address_line_4 the contact_address_line_4 to set
	 */
	public void setContact_address_line_4(StringField contact_address_line_4) {
		this.contact_address_line_4 = contact_address_line_4;
	}

}
