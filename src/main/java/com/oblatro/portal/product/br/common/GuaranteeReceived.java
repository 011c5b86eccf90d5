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
import com.oblatro.portal.product.util.TransactionProduct;

import java.math.BigDecimal;

import org.apache.turbine.util.RunData;

/**
 * Implements the fields of a received bank guarantee transaction.
 */
public class GuaranteeReceived extends TransactionProduct {


    /** The ISS_DATE_TYPE_CODE. */
    public CodeField          iss_date_type_code          = new CodeField("N024");

    /** The ISS_DATE_TYPE_DETAILS. */
    public StringField        iss_date_type_details       = new StringField();

    /** The ISS_DATE. */
    public DateField          iss_date                    = new DateField();

    /** The EXPIRY_DATE_TYPE_CODE. */
    public CodeField          exp_date_type_code          = new CodeField("N025");

    /** The EXPIRY_DATE. */
    public DateField          exp_date                    = new DateField();

    /** The AMD_NO. */
    public IntegerField       amd_no                      = new IntegerField();

    /** The AMD_DATE. */
    public DateField          amd_date                    = new DateField();

    /** The BG_CUR_CODE. */
    public CurrencyField      bg_cur_code                 = new CurrencyField();

    /** The BG_AMT. */
    public AmountField        bg_amt                      = new AmountField("bg_cur_code");

    /** The LIABILITY_AMOUNT. */
    public AmountField        bg_liab_amt                 = new AmountField("bg_cur_code");

    /** The OUTSTANDING_AMOUNT. */
    public AmountField        bg_outstanding_amt          = new AmountField("bg_cur_code");

    /** The BG_TYPE_CODE. */
    public CodeField          bg_type_code                = new CodeField("C011");

    /** The BG_TYPE_DETAILS. */
    public StringField        bg_type_details             = new StringField();

    /** The BG_RULE. */
    public CodeField          bg_rule                     = new CodeField("C013");

    /** The BG_TEXT_TYPE_CODE. */
    public CodeField          bg_text_type_code           = new CodeField("N027");

    /** The BG_TEXT_TYPE_DETAILS. */
    public StringField        bg_text_type_details        = new StringField();

    /** The BG_RELEASE_FLAG. */
    public CodeField          bg_release_flag             = new CodeField("N034");

    /** The BENEFICIARY_ABBV_NAME. */
    public StringField        beneficiary_abbv_name       = new StringField();

    /** The BENEFICIARY_NAME. */
    public StringField        beneficiary_name            = new StringField();

    /** The BENEFICIARY_ADDRESS_LINE_1. */
    public StringField        beneficiary_address_line_1  = new StringField();

    /** The BENEFICIARY_ADDRESS_LINE_2. */
    public StringField        beneficiary_address_line_2  = new StringField();

    /** The BENEFICIARY_ADDRESS_LINE_4. */
    public StringField        beneficiary_address_line_4  = new StringField();

    /** The beneficiary_dom. */
    public StringField        beneficiary_dom             = new StringField();

    /** The beneficiary_country. */
    public CountryCodeField   beneficiary_country         = new CountryCodeField();

    /** The beneficiary_reference. */
    public StringField        beneficiary_reference       = new StringField();

    /** The APPLICANT_ABBV_NAME. */
    public StringField        applicant_abbv_name         = new StringField();

    /** The APPLICANT_NAME. */
    public StringField        applicant_name              = new StringField();

    /** The APPLICANT_ADDRESS_LINE_1. */
    public StringField        applicant_address_line_1    = new StringField();

    /** The APPLICANT_ADDRESS_LINE_2. */
    public StringField        applicant_address_line_2    = new StringField();

    /** The APPLICANT_ADDRESS_LINE_4. */
    public StringField        applicant_address_line_4    = new StringField();

    /** The applicant_dom. */
    public StringField        applicant_dom               = new StringField();

    /** The applicant_country. */
    public CountryCodeField   applicant_country           = new CountryCodeField();

    /** The applicant_reference. */
    public StringField        applicant_reference         = new StringField();

    /** The ISSUING_BANK_TYPE_CODE. */
    public CodeField          issuing_bank_type_code      = new CodeField("N028");

    /** The ADV_SEND_MODE. */
    public CodeField          adv_send_mode               = new CodeField("N018");

    /** The CONTRACT_REF. */
    public CodeField          contract_ref                = new CodeField("C051");

    /** The CONTRACT_DATE. */
    public DateField          contract_date               = new DateField();

    /** The CONTRACT_AMT. */
    public AmountField        contract_amt                = new AmountField("contract_cur_code");

    /** The contract_cur_code. */
    public CurrencyField      contract_cur_code           = new CurrencyField();

    /** The CONTRACT_PCT. */
    public DecimalField       contract_pct                = new DecimalField();

    /** The PRINCIPAL_ACT_NO. */
    public StringField        principal_act_no            = new StringField();

    /** The FEE_ACT_NO. */
    public StringField        fee_act_no                  = new StringField();

    /** The TEXT_LANGUAGE. */
    public StringField        text_language               = new StringField();

    /** The text_language_other. */
    public StringField        text_language_other         = new StringField();

    /** The DELIVERY_CHANNEL. */
    public StringField        delivery_channel            = new StringField(65);

    /** The DOC_REF_NO. */
    public StringField        doc_ref_no                  = new StringField(20);

    public StringField        related_ref        		   = new StringField(20);

    /**
     * This uses code list "N034", like bg_release_flag, renew_flag and advise_renewal_flag, so all
     * four flags share one set of codes.
     */
    public CodeField          rolling_renewal_flag        = new CodeField("N034");

    public IntegerField       rolling_renewal_nb          = new IntegerField();

    public IntegerField       rolling_cancellation_days   = new IntegerField();

    /**
     * The rolling and plain renew-on codes share list "N076".
     */
    public CodeField          rolling_renew_on_code       = new CodeField("N076");

    public IntegerField       rolling_renew_for_nb        = new IntegerField();

    /**
     * The rolling and plain renewal periods share list "N077".
     */
    public CodeField          rolling_renew_for_period    = new CodeField("N077");

    /**
     * renew_flag uses list "N034", the same list as the rolling renewal flag.
     */
    public CodeField          renew_flag                  = new CodeField("N034");

    public CodeField          renew_on_code               = new CodeField("N076");

    public DateField          renewal_calendar_date       = new DateField();

    public IntegerField       renew_for_nb                = new IntegerField();

    public CodeField          renew_for_period            = new CodeField("N077");

    /**
     * advise_renewal_flag also uses list "N034".
     */
    public CodeField          advise_renewal_flag         = new CodeField("N034");

    public IntegerField       advise_renewal_days_nb      = new IntegerField();

    public DateField          final_expiry_date           = new DateField();

	public DateField           projected_expiry_date       = new DateField();
	
	public IntegerField       rolling_day_in_month        = new IntegerField();
	
	public CodeField          renew_amt_code              = new CodeField("N075");
	
	/** The contract_narrative. */
	public StringField		contract_narrative				= new StringField(35);
	
	/**
	 * This is exported straight after contract_narrative, not with the other dates.
	 */
	public DateField tender_expiry_date = new DateField();

	/**
	 * This is built with "bg_cur_code", like bg_amt, bg_liab_amt and bg_outstanding_amt, so all
	 * four amounts name the same currency field.
	 */
	public AmountField bg_available_amt = new AmountField("bg_cur_code");

    /**
     * Inits the class and all its fields.
     * 
     */
    public GuaranteeReceived() {

        // Field initializers run before the constructor body, so initAllFields already sees every
        // field object declared above, each with its code list or length argument.
        initAllFields();
    }

    /**
     * Inits the class and all its fields, copying the values from Master.
     * 
     * @param master Master containing initialization values.
     * 
     */
    public GuaranteeReceived(final MasterGuaranteeReceived master) throws GTPException {

        // this() must come first so that every field object exists before completeWith fills them
        // from the master.
        this();
        // A null master gives a blank, initialised instance instead of an exception.
        if (master != null) {
            completeWith(master);
        }
    }

    /**
     * defaultValues.
     * 
     * @param data data
     * @throws GTPException 
     */
    @Override
    public void defaultValues(final RunData data, final String productOptionCode) throws GTPException {

        // Default expiry
        if (getExp_date_type_code().isNull()) {
            // The default is written only when the field is empty, so a value already present, for
            // example one copied from the master, is kept.
            getExp_date_type_code().setValue("02");
        }

        // Release refuse decision
        if (getBg_release_flag().isNull()) {
            // The same rule applies: only an empty release flag receives the default.
            getBg_release_flag().setValue("N");
        }

        // Issuing Bank Type Code
        if (getIssuing_bank_type_code().isNull()) {
            // Only an empty issuing bank type code receives the default, so a copied value wins.
            getIssuing_bank_type_code().setValue("01");
        }
        // From here on, fields are emptied whether or not they hold a value. Issue, amendment,
        // expiry, contract and account details never survive this call, whatever completeWith
        // copied from the master. exp_date_type_code, defaulted above, is kept while exp_date
        // itself is emptied.
        getIss_date().setValue(null);
        getAmd_no().setValue(null);
        getAmd_date().setValue(null);
        getContract_amt().setValue(null);
        getContract_cur_code().setValue(null);
        // cust_ref_id is inherited, not declared in this class, but it is emptied together with
        // the product fields.
        getCust_ref_id().setValue(null);
        getExp_date().setValue(null);
        getIss_date().setValue(null);
        getContract_date().setValue(null);
        // Both account numbers are emptied, so no fee or principal account carries over into the
        // defaulted transaction.
        getFee_act_no().setValue(null);
        getPrincipal_act_no().setValue(null);
        getContract_amt().setValue(null);
        getContract_cur_code().setValue(null);
        getContract_pct().setValue(null);
        getContract_ref().setValue(null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#getAccount()
     */
    @Override
    public StringField getAccount() {

        // This always returns null here, so callers of getAccount must handle the absence of an
        // account field for this product.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#getAccountName()
     */
    @Override
    public String getAccountName() {

        // This always returns null, so no account field name is offered for this product.
        return null;
    }

    /**
     * Gets the adv_send_mode.
     * 
     * @return the adv_send_mode
     */
    public CodeField getAdv_send_mode() {

        return adv_send_mode;
    }

    /**
     * Gets the advise_renewal_days_nb.
     * 
     * @return the advise_renewal_days_nb
     */
    public IntegerField getAdvise_renewal_days_nb() {

        return advise_renewal_days_nb;
    }

    /**
     * Gets the advise_renewal_flag.
     * 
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
    public DateField getAmd_date() {

        return amd_date;
    }

    /**
     * Gets the amd_no.
     * 
     * @return the amd_no
     */
    public IntegerField getAmd_no() {

        return amd_no;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#getAmt()
     */
    @Override
    public AmountField getAmt() {

        // This returns the bg_amt object itself, so setting a value through getAmt changes bg_amt.
        return getBg_amt();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#getAmtName()
     */
    @Override
    public String getAmtName() {

        // This must be changed together with the bg_amt field name, because the field is referred
        // to by this string.
        return "bg_amt";
    }

    /**
     * Gets the applicant_abbv_name.
     * 
     * @return the applicant_abbv_name
     */
    public StringField getApplicant_abbv_name() {

        return applicant_abbv_name;
    }

    /**
     * Gets the applicant_address_line_1.
     * 
     * @return the applicant_address_line_1
     */
    public StringField getApplicant_address_line_1() {

        return applicant_address_line_1;
    }

    /**
     * Gets the applicant_address_line_2.
     * 
     * @return the applicant_address_line_2
     */
    public StringField getApplicant_address_line_2() {

        return applicant_address_line_2;
    }

    /**
     * Gets the applicant_country.
     * 
     * @return the applicant_country
     */
    public CountryCodeField getApplicant_country() {

        return applicant_country;
    }

    /**
     * Gets the applicant_dom.
     * 
     * @return the applicant_dom
     */
    public StringField getApplicant_dom() {

        return applicant_dom;
    }

    /**
     * Gets the applicant_name.
     * 
     * @return the applicant_name
     */
    public StringField getApplicant_name() {

        return applicant_name;
    }

    /**
     * Gets the applicant_reference.
     * 
     * @return the applicant_reference
     */
    public StringField getApplicant_reference() {

        return applicant_reference;
    }

    /**
     * Gets the available_amt.
     * 
     * @return the available amt
     */
    public AmountField getAvailable_amt() {

        // available_amt is another name for bg_available_amt, so both getters return the same
        // object.
        return getBg_available_amt();
    }

    /**
     * Gets the beneficiary_abbv_name.
     * 
     * @return the beneficiary_abbv_name
     */
    public StringField getBeneficiary_abbv_name() {

        return beneficiary_abbv_name;
    }

    /**
     * Gets the beneficiary_address_line_1.
     * 
     * @return the beneficiary_address_line_1
     */
    public StringField getBeneficiary_address_line_1() {

        return beneficiary_address_line_1;
    }

    /**
     * Gets the beneficiary_address_line_2.
     * 
     * @return the beneficiary_address_line_2
     */
    public StringField getBeneficiary_address_line_2() {

        return beneficiary_address_line_2;
    }

    /**
     * Gets the beneficiary_country.
     * 
     * @return the beneficiary_country
     */
    public CountryCodeField getBeneficiary_country() {

        return beneficiary_country;
    }

    /**
     * Gets the beneficiary_dom.
     * 
     * @return the beneficiary_dom
     */
    public StringField getBeneficiary_dom() {

        return beneficiary_dom;
    }

    /**
     * Gets the beneficiary_name.
     * 
     * @return the beneficiary_name
     */
    public StringField getBeneficiary_name() {

        return beneficiary_name;
    }

    /**
     * Gets the beneficiary_reference.
     * 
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
     * Gets the bg_available_amt.
     * 
     * @return the bg_available_amt
     */
    public AmountField getBg_available_amt() {

        return bg_available_amt;
    }

    /**
     * Gets the bg_cur_code.
     * 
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
     * Gets the bg_rule.
     * 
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
    public CodeField getBg_type_code() {

        return bg_type_code;
    }

    /**
     * Gets the bg_type_details.
     * 
     * @return the bg_type_details
     */
    public StringField getBg_type_details() {

        return bg_type_details;
    }

    /**
     * Gets the contract_amt.
     * 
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

        // The return type is StringField although the field is a CurrencyField, so callers see
        // only the StringField methods unless they cast.
        return contract_cur_code;
    }

    /**
     * Gets the contract_date.
     * 
     * @return the contract_date
     */
    public DateField getContract_date() {

        return contract_date;
    }

    /**
     * Gets the contract_narrative.
     * 
     * @return the contract_narrative
     */
    public StringField getContract_narrative() {

        return contract_narrative;
    }

    /**
     * Gets the contract_pct.
     * 
     * @return the contract_pct
     */
    public DecimalField getContract_pct() {

        return contract_pct;
    }

    /**
     * Gets the contract_ref.
     * 
     * @return the contract_ref
     */
    public StringField getContract_ref() {

        // contract_ref is declared as a CodeField but is returned as a StringField.
        return contract_ref;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#getCounterparty_f_abbv_name()
     */
    @Override
    public String getCounterparty_f_abbv_name() {

        // The counterparty is named by field name and is the applicant for this product.
        return "applicant_abbv_name";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#getCounterparty_f_name()
     */
    @Override
    public String getCounterparty_f_name() {

        // This pairs with getCounterparty_f_abbv_name, and both point at the applicant block.
        return "applicant_name";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#getCur_code()
     */
    @Override
    public CurrencyField getCur_code() {

        return getBg_cur_code();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#getCurCodeName()
     */
    @Override
    public String getCurCodeName() {

        // This is the same string the bg amount fields are built with. Renaming bg_cur_code means
        // changing it here and in each of those constructors.
        return "bg_cur_code";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#getCustomer_f_name()
     */
    @Override
    public String getCustomer_f_name() {

        // The customer is the beneficiary, the party opposite the counterparty returned above.
        return "beneficiary_name";
    }

    /**
     * Gets the database table name.
     * 
     * @return the database table name
     */
    @Override
    public String getDatabaseTableName() {

        return "GTP_PRODUCT_BR_TNX";
    }

    /**
     * Gets the delivery_channel.
     * 
     * @return the delivery_channel
     */
    public StringField getDelivery_channel() {

        return delivery_channel;
    }

    /**
     * Gets the doc_ref_no.
     * 
     * @return the doc_ref_no
     */
    public StringField getDoc_ref_no() {

        return doc_ref_no;
    }

    /**
     * Gets the exp_date.
     * 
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
     * @return the fee_act_no.
     */
    public StringField getFee_act_no() {

        return fee_act_no;
    }
    
    /**
     * Gets the final_expiry_date.
     * 
     * @return the final_expiry_date
     */
    public DateField getFinal_expiry_date() {

        return final_expiry_date;
    }

    /**
     * Gets the iss_date.
     * 
     * @return the iss_date
     */
    public DateField getIss_date() {

        return iss_date;
    }

    /**
     * Gets the iss_date_type_code.
     * 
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
     * Gets the issuing_bank_type_code.
     * 
     * @return the issuing_bank_type_code
     */
    public CodeField getIssuing_bank_type_code() {

        return issuing_bank_type_code;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#getLiab_amt()
     */
    @Override
    public AmountField getLiab_amt() {

        // This returns the bg_liab_amt object itself, not a copy.
        return getBg_liab_amt();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#getLiabAmtName()
     */
    @Override
    public String getLiabAmtName() {

        // This must be changed together with the bg_liab_amt field name, because the field is
        // referred to by this string.
        return "bg_liab_amt";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#getOutstanding_amt()
     */
    @Override
    public AmountField getOutstanding_amt() {

        // This returns the bg_outstanding_amt object itself, not a copy.
        return getBg_outstanding_amt();
    }

    /**
     * @return the principal_act_no
     */
    public StringField getPrincipal_act_no() {

        return principal_act_no;
    }
    
    /**
     * Gets the projected_expiry_date.
     * 
     * @return the projected_expiry_date
     */
    public DateField getProjected_expiry_date() {

        return projected_expiry_date;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#getReceiver()
     */
    @Override
    public Correspondent getReceiver() {

        // Upcast is not suitable as the the main class does not use the
        // classical correspondent structure
        Correspondent receiver = new Correspondent();
        // A new Correspondent is built from the beneficiary fields on every call. Calling setters
        // on the returned Correspondent does not reassign any field of this instance.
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

	public StringField getRelated_ref() {
		return related_ref;
	}

    /**
     * Gets the renew_amt_code.
     * 
     * @return the renew_amt_code
     */
    public CodeField getRenew_amt_code() {

        return renew_amt_code;
    }

    /**
     * Gets the renew_flag.
     * 
     * @return the renew_flag
     */
    public CodeField getRenew_flag() {

        return renew_flag;
    }

    /**
     * Gets the renew_for_nb.
     * 
     * @return the renew_for_nb
     */
    public IntegerField getRenew_for_nb() {

        return renew_for_nb;
    }

    /**
     * Gets the renew_for_period.
     * 
     * @return the renew_for_period
     */
    public CodeField getRenew_for_period() {

        return renew_for_period;
    }

    /**
     * Gets the renew_on_code.
     * 
     * @return the renew_on_code
     */
    public CodeField getRenew_on_code() {

        return renew_on_code;
    }

    /**
     * Gets the renewal_calendar_date.
     * 
     * @return the renewal_calendar_date
     */
    public DateField getRenewal_calendar_date() {

        return renewal_calendar_date;
    }

    /**
     * Gets the rolling_cancellation_days.
     * 
     * @return the rolling_cancellation_days
     */
    public IntegerField getRolling_cancellation_days() {

        return rolling_cancellation_days;
    }

    /**
     * Gets the rolling_day_in_month.
     * 
     * @return the rolling_day_in_month
     */
    
     public IntegerField getRolling_day_in_month() {
		return rolling_day_in_month;
	}
    
    public IntegerField getRolling_renew_for_nb() {

        return rolling_renew_for_nb;
    }

    /**
     * Gets the rolling_renew_for_period.
     * 
     * @return the rolling_renew_for_period
     */
    public CodeField getRolling_renew_for_period() {

        return rolling_renew_for_period;
    }

    /**
     * Gets the rolling_renew_on_code.
     * 
     * @return the rolling_renew_on_code
     */
    public CodeField getRolling_renew_on_code() {

        return rolling_renew_on_code;
    }

    /**
     * Gets the rolling_renewal_flag.
     * 
     * @return the rolling_renewal_flag
     */
    public CodeField getRolling_renewal_flag() {

        return rolling_renewal_flag;
    }

    /**
     * Gets the rolling_renewal_nb.
     * 
     * @return the rolling_renewal_nb
     */
    public IntegerField getRolling_renewal_nb() {

        return rolling_renewal_nb;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#getSender()
     */
    @Override
    public Correspondent getSender() {

        // Upcast is not suitable as the the main class does not use the
        // classical correspondent structure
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

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#getSenderReference()
     */
    @Override
    public StringField getSenderReference() {

        return getBeneficiary_reference();
    }

    /**
     * Gets the tender_expiry_date.
     * 
     * @return the tender_expiry_date
     */
    public DateField getTender_expiry_date() {

        return tender_expiry_date;
    }

    /**
     * @return the text_language.
     */
    public StringField getText_language() {

        return text_language;
    }

    /**
     * @return the text_language_other.
     */
    public StringField getText_language_other() {

        return text_language_other;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#setAccount(com.oblatro.portal.common.bulk.field.AccountField)
     */
    @Override
    public void setAccount(final AccountField fee_account) {

        // Not used.
    }

    /**
     * Sets the adv_send_mode.
     * 
     * @param adv_send_mode the adv_send_mode to set
     */
    public void setAdv_send_mode(final CodeField adv_send_mode) {

        this.adv_send_mode = adv_send_mode;
    }

    /**
     * Sets the advise_renewal_days_nb.
     * 
     * @param advise_renewal_days_nb the advise_renewal_days_nb to set
     */
    public void setAdvise_renewal_days_nb(final IntegerField advise_renewal_days_nb) {

        this.advise_renewal_days_nb = advise_renewal_days_nb;
    }

    /**
     * Sets the advise_renewal_flag.
     * 
     * @param advise_renewal_flag the advise_renewal_flag to set
     */
    public void setAdvise_renewal_flag(final CodeField advise_renewal_flag) {

        this.advise_renewal_flag = advise_renewal_flag;
    }

    /**
     * Sets the amd_date.
     * 
     * @param amd_date the amd_date to set
     */
    public void setAmd_date(final DateField amd_date) {

        this.amd_date = amd_date;
    }

    /**
     * Sets the amd_no.
     * 
     * @param amd_no the amd_no to set
     */
    public void setAmd_no(final IntegerField amd_no) {

        this.amd_no = amd_no;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#setAmt(com.oblatro.portal.common.bulk.field.AmountField)
     */
    @Override
    public void setAmt(final AmountField amt) {

        // Only the value is copied into the existing bg_amt object, so bg_amt keeps its own object
        // and its "bg_cur_code" currency name. A null argument throws NullPointerException at
        // getValue.
        getBg_amt().setValue(amt.getValue());
    }

    /**
     * Sets the amt.
     * 
     * @param amt the amt to set
     */
    public void setAmt(final BigDecimal amt) {

        // A null amount goes to setValue unchanged, which is the same call defaultValues uses to
        // empty a field.
        getBg_amt().setValue(amt);
    }

    /**
     * Sets the applicant_abbv_name.
     * 
     * @param applicant_abbv_name the applicant_abbv_name to set
     */
    public void setApplicant_abbv_name(final StringField applicant_abbv_name) {

        this.applicant_abbv_name = applicant_abbv_name;
    }

    /**
     * Sets the applicant_address_line_1.
     * 
     * @param applicant_address_line_1 the applicant_address_line_1 to set
     */
    public void setApplicant_address_line_1(final StringField applicant_address_line_1) {

        this.applicant_address_line_1 = applicant_address_line_1;
    }

    /**
     * Sets the applicant_address_line_2.
     * 
     * @param applicant_address_line_2 the applicant_address_line_2 to set
     */
    public void setApplicant_address_line_2(final StringField applicant_address_line_2) {

        this.applicant_address_line_2 = applicant_address_line_2;
    }

    /**
     * Sets the applicant_country.
     * 
     * @param applicant_country the applicant_country to set
     */
    public void setApplicant_country(final CountryCodeField applicant_country) {

        this.applicant_country = applicant_country;
    }

    /**
     * Sets the applicant_dom.
     * 
     * @param applicant_dom the applicant_dom to set
     */
    public void setApplicant_dom(final StringField applicant_dom) {

        this.applicant_dom = applicant_dom;
    }

    /**
     * Sets the applicant_name.
     * 
     * @param applicant_name the applicant_name to set
     */
    public void setApplicant_name(final StringField applicant_name) {

        this.applicant_name = applicant_name;

    }

    /**
     * Sets the applicant_reference.
     * 
     * @param applicant_reference the applicant_reference to set
     */
    public void setApplicant_reference(final StringField applicant_reference) {

        this.applicant_reference = applicant_reference;
    }

    /**
     * Sets the available_amt.
     * 
     * @param newAvailableAmt the available_amt to set
     */
    public void setAvailable_amt(final AmountField newAvailableAmt) {

        // Unlike setLiab_amt and setOutstanding_amt, this replaces the bg_available_amt object
        // with the argument instead of copying its value. Later changes to the argument's value
        // therefore show through getAvailable_amt and getBg_available_amt.
        setBg_available_amt(newAvailableAmt);
    }

    /**
     * Sets the beneficiary_abbv_name.
     * 
     * @param beneficiary_abbv_name the beneficiary_abbv_name to set
     */
    public void setBeneficiary_abbv_name(final StringField beneficiary_abbv_name) {

        this.beneficiary_abbv_name = beneficiary_abbv_name;
    }

    /**
     * Sets the beneficiary_address_line_1.
     * 
     * @param beneficiary_address_line_1 the beneficiary_address_line_1 to set
     */
    public void setBeneficiary_address_line_1(final StringField beneficiary_address_line_1) {

        this.beneficiary_address_line_1 = beneficiary_address_line_1;
    }

    /**
     * Sets the beneficiary_address_line_2.
     * 
     * @param beneficiary_address_line_2 the beneficiary_address_line_2 to set
     */
    public void setBeneficiary_address_line_2(final StringField beneficiary_address_line_2) {

        this.beneficiary_address_line_2 = beneficiary_address_line_2;
    }

    /**
     * Sets the beneficiary_country.
     * 
     * @param beneficiary_country the beneficiary_country to set
     */
    public void setBeneficiary_country(final CountryCodeField beneficiary_country) {

        this.beneficiary_country = beneficiary_country;
    }

    /**
     * Sets the beneficiary_dom.
     * 
     * @param beneficiary_dom the beneficiary_dom to set
     */
    public void setBeneficiary_dom(final StringField beneficiary_dom) {

        this.beneficiary_dom = beneficiary_dom;
    }

    /**
     * Sets the beneficiary_name.
     * 
     * @param beneficiary_name the beneficiary_name to set
     */
    public void setBeneficiary_name(final StringField beneficiary_name) {

        this.beneficiary_name = beneficiary_name;

    }

    /**
     * Sets the beneficiary_reference.
     * 
     * @param beneficiary_reference the beneficiary_reference to set
     */
    public void setBeneficiary_reference(final StringField beneficiary_reference) {

        this.beneficiary_reference = beneficiary_reference;
    }

    /**
     * Sets the bg_amt.
     * 
     * @param bg_amt the bg_amt to set
     */
    public void setBg_amt(final AmountField bg_amt) {

        // This replaces the bg_amt object. A value set earlier through getBg_amt or getAmt stays
        // with the old object, and null breaks toExportedXML.
        this.bg_amt = bg_amt;
    }

    /**
     * Sets the bg_available_amt.
     * 
     * @param bg_available_amt the bg_available_amt to set
     */
    public void setBg_available_amt(final AmountField bg_available_amt) {

        this.bg_available_amt = bg_available_amt;
    }

    /**
     * Sets the bg_cur_code.
     * 
     * @param bg_cur_code the bg_cur_code to set
     */
    public void setBg_cur_code(final CurrencyField bg_cur_code) {

        // This replaces the currency field object. The amount fields were built with the name
        // "bg_cur_code", not with this object.
        this.bg_cur_code = bg_cur_code;
    }

    /**
     * Sets the bg_liab_amt.
     * 
     * @param bg_liab_amt the bg_liab_amt to set
     */
    public void setBg_liab_amt(final AmountField bg_liab_amt) {

        this.bg_liab_amt = bg_liab_amt;
    }

    /**
     * Sets the bg_outstanding_amt.
     * 
     * @param bg_outstanding_amt the bg_outstanding_amt to set
     */
    public void setBg_outstanding_amt(final AmountField bg_outstanding_amt) {

        this.bg_outstanding_amt = bg_outstanding_amt;
    }

    /**
     * Sets the bg_release_flag.
     * 
     * @param bg_release_flag the bg_release_flag to set
     */
    public void setBg_release_flag(final CodeField bg_release_flag) {

        this.bg_release_flag = bg_release_flag;
    }

    /**
     * Sets the bg_rule.
     * 
     * @param bg_rule the bg_rule to set
     */
    public void setBg_rule(final CodeField bg_rule) {

        this.bg_rule = bg_rule;
    }

    /**
     * Sets the bg_text_type_code.
     * 
     * @param bg_text_type_code the bg_text_type_code to set
     */
    public void setBg_text_type_code(final CodeField bg_text_type_code) {

        this.bg_text_type_code = bg_text_type_code;
    }

    /**
     * Sets the bg_text_type_details.
     * 
     * @param bg_text_type_details the bg_text_type_details to set
     */
    public void setBg_text_type_details(final StringField bg_text_type_details) {

        this.bg_text_type_details = bg_text_type_details;
    }

    /**
     * Sets the bg_type_code.
     * 
     * @param bg_type_code the bg_type_code to set
     */
    public void setBg_type_code(final CodeField bg_type_code) {

        this.bg_type_code = bg_type_code;
    }

    /**
     * Sets the bg_type_details.
     * 
     * @param bg_type_details the bg_type_details to set
     */
    public void setBg_type_details(final StringField bg_type_details) {

        this.bg_type_details = bg_type_details;
    }

    /**
     * Sets the contract_amt.
     * 
     * @param contract_amt the contract_amt to set
     */
    public void setContract_amt(final AmountField contract_amt) {

        this.contract_amt = contract_amt;
    }

    /**
     * Sets the contract_cur_code.
     * 
     * @param contract_cur_code the contract_cur_code to set
     */
    public void setContract_cur_code(final CurrencyField contract_cur_code) {

        this.contract_cur_code = contract_cur_code;
    }

    /**
     * Sets the contract_date.
     * 
     * @param contract_date the contract_date to set
     */
    public void setContract_date(final DateField contract_date) {

        this.contract_date = contract_date;
    }

    /**
     * Sets the contract_narrative.
     * 
     * @param contract_narrative the contract_narrative to set
     */
    public void setContract_narrative(final StringField contract_narrative) {

        this.contract_narrative = contract_narrative;
    }

    /**
     * Sets the contract_pct.
     * 
     * @param contract_pct the contract_pct to set
     */
    public void setContract_pct(final DecimalField contract_pct) {

        this.contract_pct = contract_pct;
    }

    /**
     * Sets the contract_ref.
     * 
     * @param contract_ref the contract_ref to set
     */
    public void setContract_ref(final CodeField contract_ref) {

        this.contract_ref = contract_ref;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#setCur_code(com.oblatro.portal.common.bulk.field.CurrencyField)
     */
    @Override
    public void setCur_code(final CurrencyField curCode) {

        // This copies only the value and keeps the field object. getCur_code and getBg_cur_code
        // therefore still return the same object that bg_amt, bg_liab_amt, bg_outstanding_amt and
        // bg_available_amt were built against by the name "bg_cur_code". The argument must not be
        // null, because getValue is called on it.
        getBg_cur_code().setValue(curCode.getValue());
    }

    /**
     * Sets the delivery_channel.
     * 
     * @param delivery_channel the delivery_channel to set
     */
    public void setDelivery_channel(final StringField delivery_channel) {

        this.delivery_channel = delivery_channel;
    }

    /**
     * Sets the doc_ref_no.
     * 
     * @param doc_ref_no the doc_ref_no to set
     */
    public void setDoc_ref_no(final StringField doc_ref_no) {

        this.doc_ref_no = doc_ref_no;
    }

    /**
     * Sets the exp_date.
     * 
     * @param exp_date the exp_date to set
     */
    public void setExp_date(final DateField exp_date) {

        this.exp_date = exp_date;
    }

    /**
     * Sets the exp_date_type_code.
     * 
     * @param exp_date_type_code the exp_date_type_code to set
     */
    public void setExp_date_type_code(final CodeField exp_date_type_code) {

        this.exp_date_type_code = exp_date_type_code;
    }

    /**
     * @param fee_act_no The fee_act_no to set.
     */
    public void setFee_act_no(final StringField fee_act_no) {

        this.fee_act_no = fee_act_no;
    }

    /**
	 * Sets the final_expiry_date.
	 * 
	 * @param final_expiry_date the final_expiry_date to set
	 */
    public void setFinal_expiry_date(final DateField final_expiry_date) {

        this.final_expiry_date = final_expiry_date;
    }

    /**
     * Sets the iss_date.
     * 
     * @param iss_date the iss_date to set
     */
    public void setIss_date(final DateField iss_date) {

        this.iss_date = iss_date;
    }

    /**
     * Sets the iss_date_type_code.
     * 
     * @param iss_date_type_code the iss_date_type_code to set
     */
    public void setIss_date_type_code(final CodeField iss_date_type_code) {

        this.iss_date_type_code = iss_date_type_code;
    }

    /**
     * Sets the iss_date_type_details.
     * 
     * @param iss_date_type_details the iss_date_type_details to set
     */
    public void setIss_date_type_details(final StringField iss_date_type_details) {

        this.iss_date_type_details = iss_date_type_details;
    }

    /**
     * Sets the issuing_bank_type_code.
     * 
     * @param issuing_bank_type_code the issuing_bank_type_code to set
     */
    public void setIssuing_bank_type_code(final CodeField issuing_bank_type_code) {

        this.issuing_bank_type_code = issuing_bank_type_code;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#setLiab_amt(com.oblatro.portal.common.bulk.field.AmountField)
     */
    @Override
    public void setLiab_amt(final AmountField newLiab_amt) {

        // This is the same value copy as setAmt. The bg_liab_amt object stays in place, and a null
        // argument throws NullPointerException.
        getBg_liab_amt().setValue(newLiab_amt.getValue());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#setOutstanding_amt(com.oblatro.portal.common.bulk.field.AmountField)
     */
    @Override
    public void setOutstanding_amt(final AmountField newOutstanding_amt) {

        // This is the same value copy. The bg_outstanding_amt object stays in place, and a null
        // argument throws NullPointerException.
        getBg_outstanding_amt().setValue(newOutstanding_amt.getValue());
    }

    /**
     * Sets the outstanding_amt.
     * 
     * @param newOutstandingAmt the outstanding_amt to set
     */
    public void setOutstanding_amt(final BigDecimal newOutstandingAmt) {

        // A null amount goes to setValue unchanged, which is the same call defaultValues uses to
        // empty a field.
        getBg_outstanding_amt().setValue(newOutstandingAmt);
    }

    /**
     * @param principal_act_no The principal_act_no to set.
     */
    public void setPrincipal_act_no(final StringField principal_act_no) {

        this.principal_act_no = principal_act_no;
    }
    
    /**
	 * Sets the projected_expiry_date.
	 * 
	 * @param projected_expiry_date the projected_expiry_date to set
	 */
    public void setProjected_expiry_date(final DateField projected_expiry_date) {

        this.projected_expiry_date = projected_expiry_date;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#setReceiver(com.oblatro.portal.product.common.Correspondent)
     */
    @Override
    public void setReceiver(final Correspondent receiver) {

        // Upcast is not suitable as the the main class does not use the
        // classical correspondent structure
        setBeneficiary_abbv_name(receiver.getAbbv_name());
        // Together with the line above, each beneficiary field is replaced by whatever the
        // receiver returns, rather than given its value. The receiver must not be null.
        setBeneficiary_address_line_1(receiver.getAddress_line_1());
        setBeneficiary_address_line_2(receiver.getAddress_line_2());
        setBeneficiary_address_line_4(receiver.getAddress_line_4());
        setBeneficiary_dom(receiver.getDom());
        setBeneficiary_country(receiver.getCountry());
        setBeneficiary_name(receiver.getName());
        setBeneficiary_reference(receiver.getReference());
    }

    /**
     * Like the other field setters, this replaces the field object. toExportedXML calls a method
     * on every field, so passing null here makes the export throw NullPointerException.
     */
    public void setRelated_ref(final StringField related_ref) {
		this.related_ref = related_ref;
	}

    /**
     * Sets the renew_amt_code.
     * 
     * @param renew_amt_code the renew_amt_code to set
     */
    public void setRenew_amt_code(final CodeField renew_amt_code) {

        this.renew_amt_code = renew_amt_code;
    }

    /**
     * Sets the renew_flag.
     * 
     * @param renew_flag the renew_flag to set
     */
    public void setRenew_flag(final CodeField renew_flag) {

        this.renew_flag = renew_flag;
    }

    /**
     * Sets the renew_for_nb.
     * 
     * @param renew_for_nb the renew_for_nb to set
     */
    public void setRenew_for_nb(final IntegerField renew_for_nb) {

        this.renew_for_nb = renew_for_nb;
    }

    /**
     * Sets the renew_for_period.
     * 
     * @param renew_for_period the renew_for_period to set
     */
    public void setRenew_for_period(final CodeField renew_for_period) {

        this.renew_for_period = renew_for_period;
    }

    /**
     * Sets the renew_on_code.
     * 
     * @param renew_on_code the renew_on_code to set
     */
    public void setRenew_on_code(final CodeField renew_on_code) {

        this.renew_on_code = renew_on_code;
    }

    /**
     * Sets the renewal_calendar_date.
     * 
     * @param renewal_calendar_date the renewal_calendar_date to set
     */
    public void setRenewal_calendar_date(final DateField renewal_calendar_date) {

        this.renewal_calendar_date = renewal_calendar_date;
    }

    /**
     * Sets the rolling_cancellation_days.
     * 
     * @param rolling_cancellation_days the rolling_cancellation_days to set
     */
    public void setRolling_cancellation_days(final IntegerField rolling_cancellation_days) {

        this.rolling_cancellation_days = rolling_cancellation_days;
    }
    /**
     * Sets the rolling_day_in_month.
     * 
     * @param rolling_day_in_month the rolling_day_in_month to set
     */
	public void setRolling_day_in_month(final IntegerField rolling_day_in_month) {

        this.rolling_day_in_month = rolling_day_in_month;
    }
    /**
     * Sets the rolling_renew_for_nb.
     * 
     * @param rolling_renew_for_nb the rolling_renew_for_nb to set
     */
    public void setRolling_renew_for_nb(final IntegerField rolling_renew_for_nb) {

        this.rolling_renew_for_nb = rolling_renew_for_nb;
    }

    /**
     * Sets the rolling_renew_for_period.
     * 
     * @param rolling_renew_for_period the rolling_renew_for_period to set
     */
    public void setRolling_renew_for_period(final CodeField rolling_renew_for_period) {

        this.rolling_renew_for_period = rolling_renew_for_period;
    }

    /**
     * Sets the rolling_renew_on_code.
     * 
     * @param rolling_renew_on_code the rolling_renew_on_code to set
     */
    public void setRolling_renew_on_code(final CodeField rolling_renew_on_code) {

        this.rolling_renew_on_code = rolling_renew_on_code;
    }

    /**
     * Sets the rolling_renewal_flag.
     * 
     * @param rolling_renewal_flag the rolling_renewal_flag to set
     */
    public void setRolling_renewal_flag(final CodeField rolling_renewal_flag) {

        this.rolling_renewal_flag = rolling_renewal_flag;
    }

    /**
     * Sets the rolling_renewal_nb.
     * 
     * @param rolling_renewal_nb the rolling_renewal_nb to set
     */
    public void setRolling_renewal_nb(final IntegerField rolling_renewal_nb) {

        this.rolling_renewal_nb = rolling_renewal_nb;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.TransactionProduct#setSender(com.oblatro.portal.product.common.Correspondent)
     */
    @Override
    public void setSender(final Correspondent sender) {

        // Upcast is not suitable as the the main class does not use the
        // classical correspondent structure
        setApplicant_abbv_name(sender.getAbbv_name());
        // Sender details go into the applicant fields, with each field object replaced as
        // setReceiver does for the beneficiary. The sender must not be null.
        setApplicant_address_line_1(sender.getAddress_line_1());
        setApplicant_address_line_2(sender.getAddress_line_2());
        setApplicant_address_line_4(sender.getAddress_line_4());
        setApplicant_dom(sender.getDom());
        setApplicant_country(sender.getCountry());
        setApplicant_name(sender.getName());
        setApplicant_reference(sender.getReference());
    }

    /**
     * Sets the tender_expiry_date.
     * 
     * @param tender_expiry_date the tender_expiry_date to set
     */
    public void setTender_expiry_date(final DateField tender_expiry_date) {

        this.tender_expiry_date = tender_expiry_date;
    }

    /**
     * @param text_language The text_language to set.
     */
    public void setText_language(final StringField text_language) {

        this.text_language = text_language;
    }

    /**
     * @param text_language_other The text_language_other to set.
     */
    public void setText_language_other(final StringField text_language_other) {

        this.text_language_other = text_language_other;
    }

    /**
     * Gets the beneficiary_address_line_4.
     * 
     * @return the beneficiary_address_line_4
     */
    public StringField getBeneficiary_address_line_4() {

        return beneficiary_address_line_4;
    }

    /**
     * Sets the beneficiary_address_line_4.
     * 
     * @param beneficiary_address_line_4 the beneficiary_address_line_4 to set
     */
    public void setBeneficiary_address_line_4(final StringField beneficiary_address_line_4) {

        this.beneficiary_address_line_4 = beneficiary_address_line_4;
    }

    /**
     * Gets the applicant_address_line_4.
     * 
     * @return the applicant_address_line_4
     */
    public StringField getApplicant_address_line_4() {

        return applicant_address_line_4;
    }

    /**
     * Sets the applicant_address_line_4.
     * 
     * @param applicant_address_line_4 the applicant_address_line_4 to set
     */
    public void setApplicant_address_line_4(final StringField applicant_address_line_4) {

        this.applicant_address_line_4 = applicant_address_line_4;
    }

    /**
     * Transform class to Exported XML String
     * 
     * @return the Exported XML String
     */
    @Override
    public String toExportedXML() {

        StringBuilder xmlString = new StringBuilder();

        // The export is the fields' fragments joined in exactly this order, with the inherited
        // transaction fields first. Moving a line moves its element in the output.
        xmlString.append(brch_code.toExportedXML());
        xmlString.append(ref_id.toExportedXML());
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
        xmlString.append(product_code.toExportedXML());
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
        xmlString.append(amd_no.toExportedXML());
        xmlString.append(amd_date.toExportedXML());
        // tnx_cur_code and tnx_amt are inherited fields. They are written before the bg currency
        // and amounts.
        xmlString.append(tnx_cur_code.toExportedXML());
        xmlString.append(tnx_amt.toExportedXML());
        xmlString.append(bg_cur_code.toExportedXML());
        xmlString.append(bg_amt.toExportedXML());
        xmlString.append(bg_liab_amt.toExportedXML());
        xmlString.append(bg_outstanding_amt.toExportedXML());
        // bg_available_amt is written with the other bg amounts, although it is declared last
        // among the fields.
        xmlString.append(bg_available_amt.toExportedXML());
        xmlString.append(bg_type_code.toExportedXML());
        xmlString.append(bg_type_details.toExportedXML());
        xmlString.append(bg_rule.toExportedXML());
        xmlString.append(bg_text_type_code.toExportedXML());
        xmlString.append(bg_text_type_details.toExportedXML());
        xmlString.append(bg_release_flag.toExportedXML());
        xmlString.append(beneficiary_abbv_name.toExportedXML());
        xmlString.append(beneficiary_name.toExportedXML());
        xmlString.append(beneficiary_address_line_1.toExportedXML());
        xmlString.append(beneficiary_address_line_2.toExportedXML());
        xmlString.append(beneficiary_address_line_4.toExportedXML());
        xmlString.append(beneficiary_dom.toExportedXML());
        xmlString.append(beneficiary_country.toExportedXML());
        xmlString.append(beneficiary_reference.toExportedXML());
        xmlString.append(applicant_abbv_name.toExportedXML());
        xmlString.append(applicant_name.toExportedXML());
        xmlString.append(applicant_address_line_1.toExportedXML());
        xmlString.append(applicant_address_line_2.toExportedXML());
        xmlString.append(applicant_address_line_4.toExportedXML());
        xmlString.append(applicant_dom.toExportedXML());
        xmlString.append(applicant_country.toExportedXML());
        xmlString.append(applicant_reference.toExportedXML());
        // related_ref follows the applicant block and comes before the inherited entity field.
        xmlString.append(related_ref.toExportedXML());
        xmlString.append(entity.toExportedXML());
        xmlString.append(issuing_bank_type_code.toExportedXML());
        xmlString.append(adv_send_mode.toExportedXML());
        xmlString.append(contract_ref.toExportedXML());
        xmlString.append(contract_narrative.toExportedXML());
        // tender_expiry_date is written between contract_narrative and contract_date, not next to
        // the other dates.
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
        xmlString.append(delivery_channel.toExportedXML());
        xmlString.append(renew_flag.toExportedXML());
        xmlString.append(renew_on_code.toExportedXML());
        xmlString.append(renewal_calendar_date.toExportedXML());
        xmlString.append(renew_for_nb.toExportedXML());
        xmlString.append(renew_for_period.toExportedXML());
        xmlString.append(advise_renewal_flag.toExportedXML());
        xmlString.append(advise_renewal_days_nb.toExportedXML());
        // The rolling renewal fields follow the plain renewal ones. rolling_day_in_month sits
        // between rolling_renew_for_period and rolling_renewal_nb, not where it is declared.
        xmlString.append(rolling_renewal_flag.toExportedXML());
        xmlString.append(rolling_renew_on_code.toExportedXML());
        xmlString.append(rolling_renew_for_nb.toExportedXML());
        xmlString.append(rolling_renew_for_period.toExportedXML());
        xmlString.append(rolling_day_in_month.toExportedXML());
        xmlString.append(rolling_renewal_nb.toExportedXML());
        xmlString.append(rolling_cancellation_days.toExportedXML());
	    // renew_amt_code and the two expiry dates close the export.
	    xmlString.append(renew_amt_code.toExportedXML());
	    xmlString.append(projected_expiry_date.toExportedXML());
	    xmlString.append(final_expiry_date.toExportedXML());

		// No enclosing element is added here. The result is only the concatenated field fragments,
		// and every field must be non-null or this method throws.
		return xmlString.toString();
    }
}
