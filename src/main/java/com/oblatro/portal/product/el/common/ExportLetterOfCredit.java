/*
 * Holds one export letter of credit transaction as a set of mutable field objects, each public and
 * also reachable through a getter and setter. The generic accessors inherited from
 * TransactionProduct are answered by mapping onto LC fields: amount, currency, liability and
 * outstanding amount resolve to the lc_ fields. The applicant becomes the sender and counterparty,
 * and the beneficiary becomes the receiver and customer. Construction runs the field initialisers,
 * then initAllFields, then completeWith when a master is given. defaultValues then fills blank
 * flags and codes and clears amendment, date, account and tolerance values. toExportedXML writes
 * the fields in a fixed order, some of them only when set or when SWIFT 2018 is enabled.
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
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.security.GTPUser;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

public class ExportLetterOfCredit extends TransactionProduct
{
	/**
	 * Every field is public, so code may read or replace it directly or through its getter and
	 * setter. Both paths work on the same reference: replacing the field directly is seen by the
	 * getter and by toExportedXML alike.
	 */
	public StringField      template_id                  	= new StringField();
	public StringField      imp_bill_ref_id              	= new StringField();
	/**
	 * The string given to each CodeField constructor is passed through unchanged. Flags built with
	 * "N034" share that argument; those that defaultValues fills, such as irv_flag and cfm_flag,
	 * receive only "Y" or "N" there.
	 */
	public CodeField        adv_send_mode                	= new CodeField("N018");
	public StringField      lc_ref_id                    	= new StringField();
    public DateField        iss_date                     	= new DateField();
    public DateField        exp_date                     	= new DateField();
    public DateField        amd_date                     	= new DateField();
    /**
     * amd_no and amd_date are both set to null by defaultValues on every call. A new transaction
     * therefore starts with no amendment number or date, whatever completeWith copied in.
     */
    public IntegerField     amd_no                       	= new IntegerField();
    public DateField        last_ship_date               	= new DateField();
    public CurrencyField    lc_cur_code                  	= new CurrencyField();
    /**
     * The string argument equals the name of the lc_cur_code field and the value getCurCodeName
     * returns. lc_liab_amt, lc_outstanding_amt and lc_available_amt pass the same string, so
     * renaming the currency field means changing all five places together.
     */
    public AmountField      lc_amt                       	= new AmountField("lc_cur_code");
    /**
     * getLiab_amt and getOutstanding_amt return these two fields. Generic code that asks the
     * inherited accessors for liability or outstanding amount therefore works on these objects.
     */
    public AmountField      lc_liab_amt                  	= new AmountField("lc_cur_code");
    public AmountField      lc_outstanding_amt           	= new AmountField("lc_cur_code");
    /**
     * Declared as StringField but built as a CodeField. That compiles only because CodeField is a
     * StringField subtype. getLc_type also returns StringField, so callers needing CodeField
     * methods must cast.
     */
    public StringField      lc_type                      	= new CodeField("N030");
    public StringField      applicable_rules             	= new StringField();
    public StringField      applicable_rules_text        	= new StringField();
    public StringField      applicant_abbv_name          	= new StringField();
    /**
     * The length is read from a resource and parsed while the object is being constructed. If
     * NAME_TRADE_LENGTH is absent or not a whole number, Integer.parseInt throws
     * NumberFormatException and no instance can be created. The same applies to every
     * resource-sized field below.
     */
    public StringField      applicant_name               	= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));
    public StringField      applicant_address_line_1     	= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));
    public StringField      applicant_address_line_2     	= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));
    public StringField    	applicant_address_line_4 		= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));
    public StringField      applicant_dom                	= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));
    /**
     * The applicant and beneficiary countries are CountryCodeField. The secondary beneficiary and
     * assignee countries further down are plain StringField, so their getters and setters take
     * different types.
     */
    public CountryCodeField applicant_country            	= new CountryCodeField();
    public StringField      applicant_reference          	= new StringField();
    /**
     * Contact number and email are not copied into the Correspondent built by getSender.
     * toExportedXML does not write them either.
     */
    public StringField      applicant_contact_number     	= new StringField();
    public StringField      applicant_email              	= new StringField();
    /** Whether a bill of exchange is generated with the documents (the open API's generateBillOfExchange). */
    public CodeField        boe_flag                     	= new CodeField("N034");

    // Beneficiary fields
    public StringField      beneficiary_abbv_name        	= new StringField();
    /**
     * The beneficiary, secondary beneficiary and assignee blocks size their fields from the same
     * resource keys as the applicant. Changing, for example, ADDRESS1_TRADE_LENGTH changes the
     * limit for all four parties at once.
     */
    public StringField      beneficiary_name             	= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));
    public StringField    	beneficiary_address_line_1   	= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));
    public StringField    	beneficiary_address_line_2   	= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));
    public StringField    	beneficiary_address_line_4 		= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));
    public StringField      beneficiary_dom              	= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));
    public CountryCodeField beneficiary_country          	= new CountryCodeField();
    public StringField      beneficiary_reference        	= new StringField();

    // Secondary Beneficiary fields
    public StringField      sec_beneficiary_abbv_name    	= new StringField();
    /**
     * The secondary beneficiary fields take no part in getSender, getReceiver or their setters.
     * They are read and written only through their own accessors, the public fields and
     * toExportedXML.
     */
    public StringField      sec_beneficiary_name         	= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));
    public StringField      sec_beneficiary_address_line_1 	= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));
    public StringField      sec_beneficiary_address_line_2 	= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));
    public StringField      sec_beneficiary_address_line_4 	= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));
    public StringField      sec_beneficiary_dom          	= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));
    public StringField      sec_beneficiary_country        	= new StringField();
    public StringField      sec_beneficiary_reference  		= new StringField();
    
    // assignee fields
    public StringField 		assignee_name		   			= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));
    public StringField 		assignee_address_line_1			= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));
    public StringField 		assignee_address_line_2			= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));
    public StringField 		assignee_address_line_4			= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));
    public StringField 		assignee_dom					= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));
    public StringField 		assignee_country				= new StringField();
    public StringField 		assignee_reference				= new StringField();


    /**
     * notify_amendment_flag and substitute_invoice_flag are CodeFields, but their getters return
     * StringField. defaultValues leaves both untouched.
     */
    public CodeField 		notify_amendment_flag  			= new CodeField("N034");
    public CodeField 		substitute_invoice_flag       	= new CodeField("N034");
    /**
     * advise_mode_code is exported after the two flags above. No default is applied to it in
     * defaultValues.
     */
    public CodeField        advise_mode_code             	= new CodeField("N103");
    /**
     * Filled by defaultValues with a localized text only when isNull() reports no value. A place
     * copied from a master or set earlier survives.
     */
    public StringField      expiry_place                 	= new StringField();
    /**
     * Built as CodeField; getInco_term returns it as StringField and setInco_term takes CodeField.
     * The getter's result cannot be handed back to the setter without a cast.
     */
    public CodeField			inco_term                    	= new CodeField("N212");
    public StringField      inco_place                   	= new StringField();
    public StringField      part_ship_detl               	= new StringField();
    public StringField      tran_ship_detl               	= new StringField();
    public StringField      ship_from                    	= new StringField();
    public StringField      ship_loading                 	= new StringField();
    public StringField      ship_discharge               	= new StringField();
    public StringField      ship_to                      	= new StringField();
    public StringField      draft_term                   	= new StringField();
    public StringField      cty_of_dest                  	= new StringField();
    /**
     * Held as StringField, while setRvlv_lc_type_code accepts only a CodeField. Whatever is passed
     * is stored under the wider type.
     */
    public StringField      rvlv_lc_type_code            	= new StringField();
    /**
     * The revolving count is kept as text rather than IntegerField. No numeric check is applied
     * here, and defaultValues clears it.
     */
    public StringField      max_no_of_rvlv               	= new StringField();
    /**
     * Both tolerance percentages are IntegerFields cleared to null by defaultValues.
     * getPstv_tol_pct overrides an inherited accessor, while getNeg_tol_pct does not.
     */
    public IntegerField     neg_tol_pct                  	= new IntegerField();
    public IntegerField     pstv_tol_pct                 	= new IntegerField();
    /**
     * Cleared by defaultValues along with the tolerances. getMax_cr_desc_code is an override
     * returning CodeField.
     */
    public CodeField        max_cr_desc_code             	= new CodeField("N054");
    /**
     * Defaults to "02" in defaultValues when blank.
     */
    public CodeField        cr_avl_by_code               	= new CodeField("N053");
    public CodeField        dir_reim_flag                	= new CodeField("N034");
    /**
     * defaultValues sets irv_flag and ntrf_flag to "Y" and stnd_by_lc_flag to "N", each only when
     * blank.
     */
    public CodeField        irv_flag                     	= new CodeField("N034");
    public CodeField		ntrf_flag                    	= new CodeField("N034");
    public CodeField        stnd_by_lc_flag              	= new CodeField("N034");
    /**
     * Defaults to "03" when blank. cfm_flag defaults to "N" in the same way.
     */
    public CodeField        cfm_inst_code                	= new CodeField("N056");
    public CodeField        cfm_flag                     	= new CodeField("N034");
    /**
     * Unlike the other charge codes, defaultValues always sets this one to null, even when it
     * already holds a value. corr_chrg_brn_by_code and open_chrg_brn_by_code are filled only when
     * blank.
     */
    public CodeField        cfm_chrg_brn_by_code         	= new CodeField("N017");
    public CodeField        open_chrg_brn_by_code        	= new CodeField("N017");
    public CodeField        corr_chrg_brn_by_code        	= new CodeField("N017");

    /**
     * The renewal group is written to the export in declaration order, from renew_flag through
     * rolling_renewal_flag. defaultValues neither sets nor clears any of these fields.
     */
    public CodeField        renew_flag                   	= new CodeField("N034");
    public CodeField        renew_on_code                	= new CodeField("N076");
    public DateField        renewal_calendar_date        	= new DateField();
    /**
     * renew_for_nb is paired with renew_for_period, as rolling_renew_for_nb is with
     * rolling_renew_for_period. Only the rolling pair is written conditionally.
     */
    public IntegerField     renew_for_nb                 	= new IntegerField();
    public CodeField        renew_for_period             	= new CodeField("N077");
    public CodeField        advise_renewal_flag          	= new CodeField("N034");
    public IntegerField     advise_renewal_days_nb       	= new IntegerField();
    public CodeField        rolling_renewal_flag         	= new CodeField("N034");
    /**
     * rolling_renewal_nb and rolling_cancellation_days are always exported, even when empty. The
     * rolling_renew_* fields and rolling_day_in_month are exported only when non-empty.
     */
    public IntegerField     rolling_renewal_nb           	= new IntegerField();
    public IntegerField     rolling_cancellation_days    	= new IntegerField();
    public CodeField        renew_amt_code               	= new CodeField("N075");
    /**
     * Both account numbers are cleared by defaultValues. getAccount returns null regardless of
     * them, because this product exposes no AccountField.
     */
    public StringField      principal_act_no             	= new StringField();
    public StringField      fee_act_no                   	= new StringField();
    public CodeField        eucp_flag                    	= new CodeField("N034");
    public StringField      eucp_version                 	= new StringField();
    public StringField      eucp_presentation_place      	= new StringField();
    public DateField        maturity_date                	= new DateField();
    /**
     * delivery_channel and doc_ref_no use fixed lengths of 65 and 20 rather than resource lengths.
     * delivery_channel is not written by toExportedXML, while doc_ref_no is.
     */
    public StringField		delivery_channel			 	= new StringField(65);
    public StringField 		doc_ref_no				 		= new StringField(20);
    
    /**
     * Both expiry dates are exported only when getStringValue is neither null nor empty, so an
     * unset date produces no node at all.
     */
    public DateField        final_expiry_date             = new DateField();
    public DateField        projected_expiry_date         = new DateField();
    /**
     * The rolling renewal fields here are each exported only when their string value is non-empty.
     * They are written between rolling_renewal_flag and rolling_cancellation_days.
     */
    public IntegerField     rolling_day_in_month          = new IntegerField();
    public CodeField		rolling_renew_on_code         = new CodeField("N076");
    public IntegerField		rolling_renew_for_nb          = new IntegerField();
    public CodeField		rolling_renew_for_period      = new CodeField("N077");
    /**
     * req_conf_party_flag, period_presentation_days and amd_chrg_brn_by_code reach the export only
     * when DefaultResourceProvider.isSwift2018Enabled() is true.
     */
    public StringField		req_conf_party_flag			  = new StringField(25);
    public IntegerField		period_presentation_days	  = new IntegerField();
    public CodeField		amd_chrg_brn_by_code          = new CodeField("N017");
    /**
     * Exposed through getAvailable_amt and setAvailable_amt, which are plain methods here, not
     * overrides like getAmt. In the export it follows lc_outstanding_amt.
     */
    public AmountField		lc_available_amt			  = new AmountField("lc_cur_code");
    /**
     * cancellation_req_flag has its own getter and setter just below. toExportedXML does not write
     * it.
     */
    public CodeField cancellation_req_flag= new CodeField("N433");

    /**
     * @return the cancellation_req_flag
     */
    public CodeField getCancellation_req_flag() {
        return cancellation_req_flag;
    }

    /**
     * @param cancellation_req_flag the cancellation_req_flag to set
     */
    public void setCancellation_req_flag(CodeField cancellation_req_flag) {
        // Replaces the field object itself rather than its value, so a CodeField fetched earlier
        // from the getter is no longer the one this transaction holds. Every field setter in this
        // class works the same way.
        this.cancellation_req_flag = cancellation_req_flag;
    }


    /**
     * Field initialisers run before this body, so every field object already exists when
     * initAllFields is called.
     */
    public ExportLetterOfCredit ()
    {
        /**
         * Init all fields
         */
        initAllFields ();
    }

	/**
	 * Throws GTPException only through completeWith; a null master cannot fail.
	 */
	public ExportLetterOfCredit ( MasterExportLetterOfCredit elMaster ) throws GTPException
    {
    	// this() must come first so that initAllFields has run on the fields before completeWith
    	// receives the master.
    	this();
        // A null master yields the same blank transaction as the no-argument constructor.
        if ( elMaster != null )
        {
            this.completeWith ( elMaster );
        }
    }

	/**
	 * Default values for the EL Product.
	 *
	 * @param data
	 * @throws GTPException
	 */
	@Override
	public void defaultValues(final RunData data, final String productCode) throws GTPException
	{

		// The Expiry place defaults to the localized default value for the user's language

		if(this.getExpiry_place().isNull()){
			// Casts the request's user to GTPUser to get the language. A user object of another
			// type makes this throw ClassCastException, but only when expiry_place is blank.
			this.getExpiry_place().setValue(Localization.getGTPString (((GTPUser) data.getUser()).getLanguage(), "LC_DEFAULT_EXPIRY_PLACE"));
		}

		// Each default here is applied only when isNull() reports no value. A flag already set,
		// for example "N" from a master, keeps its value. A blank flag gets "Y".
		if(this.getIrv_flag().isNull())
		{
			this.getIrv_flag().setValue("Y");
		}
		if(this.getNtrf_flag().isNull())
		{
			this.getNtrf_flag().setValue("Y");
		}
		if(this.getStnd_by_lc_flag().isNull())
		{
			this.getStnd_by_lc_flag().setValue("N");
		}

		// The remaining defaults follow the same pattern. These blocks touch fields separate from
		// the clearing block at the end, so their order does not matter.
		if(this.getCfm_flag().isNull())
		{
			this.getCfm_flag().setValue("N");
		}

		if(this.getCfm_inst_code().isNull())
		{
			this.getCfm_inst_code().setValue("03");
		}

		if(this.getCr_avl_by_code().isNull())
		{
			this.getCr_avl_by_code().setValue("02");
		}
		// Runs on every call with no isNull check. Any confirmation charge code set before
		// defaultValues is lost.
		this.getCfm_chrg_brn_by_code().setValue(null);
		if(this.getCorr_chrg_brn_by_code().isNull())
		{


			// Defaults to "02" only when blank. The next block gives open_chrg_brn_by_code "01"
			// the same way.
			this.getCorr_chrg_brn_by_code().setValue("02");
		}
		if(this.getOpen_chrg_brn_by_code().isNull())
		{


			this.getOpen_chrg_brn_by_code().setValue("01");
		}
			
		// From here on, every listed field is set to null on every call, whatever it held. This
		// includes values that completeWith copied from a master, such as dates, references,
		// accounts, tolerances and revolving details.
		this.getAmd_date().setValue(null);
		this.getAmd_no().setValue(null);
		// cust_ref_id is one of the inherited fields; it is cleared here alongside the product's
		// own fields.
		this.getCust_ref_id().setValue(null);
		this.getExp_date().setValue(null);
		this.getFee_act_no().setValue(null);
		this.getImp_bill_ref_id().setValue(null);
		this.getLast_ship_date().setValue(null);
		this.getMax_cr_desc_code().setValue(null);
		this.getMax_no_of_rvlv().setValue(null);
		this.getNeg_tol_pct().setValue(null);
		this.getPrincipal_act_no().setValue(null);
		this.getPstv_tol_pct().setValue(null);
		this.getRvlv_lc_type_code().setValue(null);
	}
	@Override
	public StringField getAccount()
	{
		// Always null, so callers of getAccount must handle a null field. setAccount below ignores
		// its argument.
		return null;
	}

	@Override
	public String getAccountName()
	{
		// Null, in line with getAccount.
		return null;
	}

    /**
     * @return the adv_send_mode
     */
    public StringField getAdv_send_mode() {
        // The field is a CodeField, but the getter returns the wider StringField type. Several
        // getters below do the same, such as those for advise_mode_code, cfm_flag and renew_flag.
        return this.adv_send_mode;
    }

    /**
     * @return the advise_mode_code
     */
    public StringField getAdvise_mode_code() {
        return this.advise_mode_code;
    }

    /**
     * @return the advise_renewal_days_nb
     */
    public IntegerField getAdvise_renewal_days_nb() {
        return this.advise_renewal_days_nb;
    }

    /**
     * @return the advise_renewal_flag
     */
    public CodeField getAdvise_renewal_flag() {
        return this.advise_renewal_flag;
    }
    
    /**
     * @return the amd_chrg_brn_by_code
     */
    public CodeField getAmd_chrg_brn_by_code() {
        return this.amd_chrg_brn_by_code;
    }

    /**
     * @return the amd_date
     */
    public DateField getAmd_date() {
        return this.amd_date;
    }

    /**
     * @return the amd_no
     */
    public IntegerField getAmd_no() {
        return this.amd_no;
    }

    @Override
    public AmountField getAmt()
    {
        // Routes the generic amount accessor to lc_amt. setAmt routes writes to the same field.
        return getLc_amt();
    }

    @Override
    public String getAmtName()
    {
        // The string is the field name of lc_amt and must stay paired with getAmt. getLiabAmtName
        // and getCurCodeName follow the same convention.
        return "lc_amt";
    }

    /**
     * @return the applicable_rules
     */
    public StringField getApplicable_rules() {
        return this.applicable_rules;
    }

    /**
     * @return the applicable_rules_text
     */
    public StringField getApplicable_rules_text() {
        return this.applicable_rules_text;
    }

    /**
     * @return the applicant_abbv_name
     */
    public StringField getApplicant_abbv_name() {
        return this.applicant_abbv_name;
    }

    /**
     * @return the applicant_address_line_1
     */
    public StringField getApplicant_address_line_1() {
        return this.applicant_address_line_1;
    }

    /**
     * @return the applicant_address_line_2
     */
    public StringField getApplicant_address_line_2() {
        return this.applicant_address_line_2;
    }

    /**
     * @return the applicant_country
     */
    public CountryCodeField getApplicant_country() {
        return this.applicant_country;
    }

    /**
     * @return the applicant_dom
     */
    public StringField getApplicant_dom() {
        return this.applicant_dom;
    }

    /**
     * @return the applicant_name
     */
    public StringField getApplicant_name() {
        return this.applicant_name;
    }

    /**
     * @return the applicant_reference
     */
    public StringField getApplicant_reference() {
        return this.applicant_reference;
    }

    public StringField getApplicant_contact_number() {
        return this.applicant_contact_number;
    }

    public StringField getApplicant_email() {
        return this.applicant_email;
    }

    public CodeField getBoe_flag() {
        // boe_flag is not written by toExportedXML and takes no part in defaultValues.
        return this.boe_flag;
    }

    public StringField getAssignee_address_line_1() {
		return assignee_address_line_1;
	}


	public StringField getAssignee_address_line_2() {
		return assignee_address_line_2;
	}


	/**
	 * Returns the plain StringField country of the assignee. The beneficiary country getter
	 * returns CountryCodeField.
	 */
	public StringField getAssignee_country() {
		return assignee_country;
	}


	public StringField getAssignee_dom() {
		return assignee_dom;
	}


	public StringField getAssignee_name() {
		return assignee_name;
	}


	public StringField getAssignee_reference() {
		return assignee_reference;
	}


	public AmountField getAvailable_amt() {
	        // Delegates to getLc_available_amt, so both methods return the same object.
	        return getLc_available_amt();
	}

	/**
	 * @return the beneficiary_abbv_name
	 */
	public StringField getBeneficiary_abbv_name() {
	    return this.beneficiary_abbv_name;
	}

	/**
	 * @return the beneficiary_address_line_1
	 */
	public StringField getBeneficiary_address_line_1() {
	    return this.beneficiary_address_line_1;
	}

	/**
	 * @return the beneficiary_address_line_2
	 */
	public StringField getBeneficiary_address_line_2() {
	    return this.beneficiary_address_line_2;
	}

	/**
	 * @return the beneficiary_country
	 */
	public CountryCodeField getBeneficiary_country() {
	    return this.beneficiary_country;
	}

	/**
	 * @return the beneficiary_dom
	 */
	public StringField getBeneficiary_dom() {
	    return this.beneficiary_dom;
	}

	/**
	 * @return the beneficiary_name
	 */
	public StringField getBeneficiary_name() {
	    return this.beneficiary_name;
	}

	/**
	 * @return the beneficiary_reference
	 */
	public StringField getBeneficiary_reference() {
	    return this.beneficiary_reference;
	}

    /**
     * @return the cfm_chrg_brn_by_code
     */
    public StringField getCfm_chrg_brn_by_code() {
        // defaultValues always resets this field to null, so after that call the getter reports no
        // value until something sets it.
        return this.cfm_chrg_brn_by_code;
    }

	/**
	     * @return the cfm_flag
	     */
	public StringField getCfm_flag() {
	    return this.cfm_flag;
	}

	/**
	     * @return the cfm_inst_code
	     */
	public StringField getCfm_inst_code() {
	    return this.cfm_inst_code;
	}

	/**
	     * @return the corr_chrg_brn_by_code
	     */
	public StringField getCorr_chrg_brn_by_code() {
	    return this.corr_chrg_brn_by_code;
	}

	@Override
	public String getCounterparty_f_abbv_name()
    {
        // Returns field names, not values. For this product the counterparty is the applicant,
        // while getCustomer_f_name names the beneficiary.
        return "applicant_abbv_name";
    }

	@Override
	public String getCounterparty_f_name()
    {
        return "applicant_name";
    }

	/**
	 * @return the cr_avl_by_code
	 */
	public StringField getCr_avl_by_code() {
	    return this.cr_avl_by_code;
	}

	/**
	 * @return the cty_of_dest
	 */
	public StringField getCty_of_dest() {
	    return this.cty_of_dest;
	}

	@Override
	public CurrencyField getCur_code()
    {
        // The generic currency accessor resolves to lc_cur_code, the field whose name every
        // AmountField here was built with.
        return getLc_cur_code();
    }

	@Override
	public String getCurCodeName()
    {
        return "lc_cur_code";
    }

	@Override
	public String getCustomer_f_name()
    {
        // Names beneficiary_name as the customer's name field. That matches getSenderReference,
        // which takes the beneficiary's reference.
        return "beneficiary_name";
    }

	@Override
	public String getDatabaseTableName()
    {
        // The table name is returned as a fixed string; the same value is returned on every call.
        return "GTP_PRODUCT_EL_TNX";
    }


	/**
	 * @return the delivery_channel
	 */
	public StringField getDelivery_channel() {
	    return this.delivery_channel;
	}
	
	/**
	 * @return the dir_reim_flag
	 */
	public StringField getDir_reim_flag() {
	    return this.dir_reim_flag;
	}

	/**
	 * @return the doc_ref_no
	 */
	public StringField getDoc_ref_no() {
	    return this.doc_ref_no;
	}

	/**
	 * @return the draft_term
	 */
	public StringField getDraft_term() {
	    return this.draft_term;
	}


	/**
	 * @return the eucp_flag
	 */
	public StringField getEucp_flag() {
	    return this.eucp_flag;
	}

	/**
	 * @return the eucp_presentation_place
	 */
	public StringField getEucp_presentation_place() {
	    return this.eucp_presentation_place;
	}
	/**
	 * @return the eucp_version
	 */
	public StringField getEucp_version() {
	    return this.eucp_version;
	}
	/**
	 * @return the exp_date
	 */
	public DateField getExp_date() {
	    return this.exp_date;
	}

	/**
	     * @return the expiry_place
	     */
	public StringField getExpiry_place() {
	    // Filled by defaultValues from the localized default only when blank.
	    return this.expiry_place;
	}

	/**
	       * @return the fee_act_no
	       */
	      public StringField getFee_act_no() {
	          return this.fee_act_no;
	      }

      /**
      * @return the final_expiry_date
      */
     public DateField getFinal_expiry_date() {
            return this.final_expiry_date;
     }

	/**
	     * @return the imp_bill_ref_id
	     */
	public StringField getImp_bill_ref_id()
	{
		return this.imp_bill_ref_id;
	}

	/**
	     * @return the inco_place
	     */
	public StringField getInco_place() {
	    return this.inco_place;
	}

	/**
	     * @return the inco_term
	     */
	public StringField getInco_term() {
	    return this.inco_term;
	}

	/**
	     * @return the irv_flag
	     */
	public CodeField getIrv_flag() {
	    // Returns CodeField, unlike getCfm_flag and getNtrf_flag, which return their CodeFields as
	    // StringField.
	    return this.irv_flag;
	}

	/**
	     * @return the iss_date
	     */
	public DateField getIss_date() {
	    return this.iss_date;
	}

	/**
	     * @return the last_ship_date
	     */
	public DateField getLast_ship_date() {
	    return this.last_ship_date;
	}

	/**
	     * @return the lc_amt
	     */
	public AmountField getLc_amt() {
	    return this.lc_amt;
	}
	public AmountField getLc_available_amt() {
	    return this.lc_available_amt;
	}
	

	/**
	     * @return the lc_cur_code
	     */
	public CurrencyField getLc_cur_code() {
	    return this.lc_cur_code;
	}

	/**
	     * @return the lc_liab_amt
	     */
	public AmountField getLc_liab_amt() {
	    return this.lc_liab_amt;
	}

	public AmountField getLc_outstanding_amt() {
	    return this.lc_outstanding_amt;
	}

	/**
	     * @return the lc_ref_id
	     */
	public StringField getLc_ref_id() {
	    return this.lc_ref_id;
	}

	/**
	     * @return the lc_type
	     */
	public StringField getLc_type() {
	    return this.lc_type;
	}

	@Override
	public AmountField getLiab_amt()
    {
        return getLc_liab_amt();
    }

	@Override
	public String getLiabAmtName()
    {
        return "lc_liab_amt";
    }


	/**
	     * @return the maturity_date
	     */
	public DateField getMaturity_date() {
	    return this.maturity_date;
	}

	/**
	     * @return the max_cr_desc_code
	     */
	@Override
	public CodeField getMax_cr_desc_code() {
	    // Overrides an inherited accessor and keeps the CodeField type. The field is cleared by
	    // defaultValues.
	    return this.max_cr_desc_code;
	}

	/**
	     * @return the max_no_of_rvlv
	     */
	public StringField getMax_no_of_rvlv() {
	    return this.max_no_of_rvlv;
	}

	/**
	     * @return the neg_tol_pct
	     */
	public IntegerField getNeg_tol_pct() {
	    return this.neg_tol_pct;
	}

	/**
	 * @return the notify_amendment_flag
	 */
	public StringField getNotify_amendment_flag() {
	    return this.notify_amendment_flag;
	}

	/**
	     * @return the ntrf_flag
	     */
	public StringField getNtrf_flag() {
	    return this.ntrf_flag;
	}

	/**
	     * @return the open_chrg_brn_by_code
	     */
	public StringField getOpen_chrg_brn_by_code() {
	    return this.open_chrg_brn_by_code;
	}

	@Override
	public AmountField getOutstanding_amt()
    {
        return getLc_outstanding_amt();
    }

	/**
	     * @return the part_ship_detl
	     */
	public StringField getPart_ship_detl() {
	    return this.part_ship_detl;
	}

    /**
     * @return the period_presentation_days
     */
    public IntegerField getPeriod_presentation_days() {
        return this.period_presentation_days;
    }

    /**
	       * @return the principal_act_no
	       */
	      public StringField getPrincipal_act_no() {
	          return this.principal_act_no;
	      }

    /**
     * @return the projected_expiry_date
     */
    public DateField getProjected_expiry_date() {
           return this.projected_expiry_date;
    }

	/**
	     * @return the pstv_tol_pct
	     */
	@Override
	public IntegerField getPstv_tol_pct() {
	    return this.pstv_tol_pct;
	}

	@Override
	public Correspondent getReceiver()
    {
        // Builds a new Correspondent on every call from the beneficiary fields. It passes this
        // object's field instances to the Correspondent setters. The secondary beneficiary and
        // assignee take no part.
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
	         * @return the renew_amt_code
	         */
	public StringField getRenew_amt_code() {
	    return this.renew_amt_code;
	}

	/**
	         * @return the renew_flag
	         */
	public StringField getRenew_flag() {
	    return this.renew_flag;
	}

	/**
	         * @return the renew_for_nb
	         */
	public IntegerField getRenew_for_nb() {
	    return this.renew_for_nb;
	}

	/**
	         * @return the renew_for_period
	         */
	public StringField getRenew_for_period() {
	    return this.renew_for_period;
	}

	/**
	         * @return the renew_on_code
	         */
	public CodeField getRenew_on_code() {
	    return this.renew_on_code;
	}

	/**
	         * @return the renewal_calendar_date
	         */
	public DateField getRenewal_calendar_date() {
	    return this.renewal_calendar_date;
	}
    /**
     * @return req_conf_party_flag
     */
    public StringField getReq_conf_party_flag() {
        return this.req_conf_party_flag;
    }
    
    /**
     * @return the rolling_cancellation_days
     */
    public IntegerField getRolling_cancellation_days() {
           return this.rolling_cancellation_days;
    }

    /**
    * @return the rolling_day_in_month.
    */
     public IntegerField getRolling_day_in_month() {
            return this.rolling_day_in_month;
     }

     /**
     * @return the rolling_renew_for_nb
     */
    public IntegerField getRolling_renew_for_nb() {
           return this.rolling_renew_for_nb;
    }
	 /**
    * @return the rolling_renew_for_period
    */
    public CodeField getRolling_renew_for_period() {
           return this.rolling_renew_for_period;
    }
	/**
    * @return the rolling_renew_on_code
    */
    public CodeField getRolling_renew_on_code() {
           return this.rolling_renew_on_code;
    }

    /**
     * @return the rolling_renewal_flag
     */
    public CodeField getRolling_renewal_flag() {
           return this.rolling_renewal_flag;
    }

    /**
     * @return the rolling_renewal_nb
     */
    public IntegerField getRolling_renewal_nb() {
           return this.rolling_renewal_nb;
    }

     /**
     * @return the rvlv_lc_type_code
     */
     public StringField getRvlv_lc_type_code() {
          return this.rvlv_lc_type_code;
     }
    	
     /**   
    * @return the sec_beneficiary_address_line_1
    */
    public StringField getSec_beneficiary_address_line_1() {
           return this.sec_beneficiary_address_line_1;
    }

    /**
     * @return the sec_beneficiary_address_line_2
     */
    public StringField getSec_beneficiary_address_line_2() {
           return this.sec_beneficiary_address_line_2;
    }

     /**
     * @return the sec_beneficiary_country
     */
    public StringField getSec_beneficiary_country() {
           return this.sec_beneficiary_country;
    }

    /**
    * @return the sec_beneficiary_dom
    */
     public StringField getSec_beneficiary_dom() {
            return this.sec_beneficiary_dom;
     }

    /**
     * @return the sec_beneficiary_name
     */
    public StringField getSec_beneficiary_name() {
           return this.sec_beneficiary_name;
    }

    /**
    * @return the sec_Beneficiary_abbv_name
    */
     public StringField getSec_beneficiary_abbv_name() {
            return this.sec_beneficiary_abbv_name;
     }

    /**
    * @return the sec_beneficiary_reference
    */
    public StringField getSec_beneficiary_reference() {
           return this.sec_beneficiary_reference;
    }

    @Override
    public Correspondent getSender()
    {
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

  @Override
  public StringField getSenderReference()
   {
  	 // Returns the beneficiary's reference, not the applicant_reference that getSender puts on the
  	 // sender. This matches getCustomer_f_name, which also names the beneficiary.
  	 return getBeneficiary_reference();
   }


	/**
	         * @return the ship_discharge
	         */
	public StringField getShip_discharge() {
	    return this.ship_discharge;
	}

	/**
	         * @return the ship_from
	         */
	public StringField getShip_from() {
	    return this.ship_from;
	}

	/**
	         * @return the ship_loading
	         */
	public StringField getShip_loading() {
	    return this.ship_loading;
	}

	/**
	         * @return the ship_to
	         */
	public StringField getShip_to() {
	    return this.ship_to;
	}

	/**
	         * @return the stnd_by_lc_flag
	         */
	public StringField getStnd_by_lc_flag() {
	    return this.stnd_by_lc_flag;
	}

	 /**
       * @return the substitute_invoice_flag
       */
      public CodeField getSubstitute_invoice_flag() {
          return this.substitute_invoice_flag;
      }

	/**
	         * @return the template_id
	         */
	public StringField getTemplate_id()
	{
		return this.template_id;
	}

	/**
	         * @return the tran_ship_detl
	         */
	public StringField getTran_ship_detl() {
	    return this.tran_ship_detl;
	}

	/**
	 * Deliberately empty; the value passed is discarded, and getAccount still returns null.
	 */
	@Override
	public void setAccount(AccountField account) {
		// No account for EL

	}

	/**
	      * @param adv_send_mode the adv_send_mode to set
	      */
	public void setAdv_send_mode(CodeField adv_send_mode) {
	    this.adv_send_mode = adv_send_mode;
	}

	/**
	      * @param advise_mode_code the advise_mode_code to set
	      */
	public void setAdvise_mode_code(CodeField advise_mode_code) {
	    this.advise_mode_code = advise_mode_code;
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
	          * @param amd_chrg_brn_by_code the amd_chrg_brn_by_code to set
	          */
	public void setAmd_chrg_brn_by_code(CodeField amd_chrg_brn_by_code) {
	    this.amd_chrg_brn_by_code = amd_chrg_brn_by_code;
	}
	
	/**
	       * @param newAmd_date the amd_date to set
	       */
	public void setAmd_date(DateField newAmd_date) {
	    this.amd_date = newAmd_date;
	}

	/**
	        * @param amd_no the Amendment_No to set
	        */
	public void setAmd_no(IntegerField amd_no) {
	    this.amd_no = amd_no;
	}

	@Override
	public void setAmt(AmountField newAmt)
    {
        // Stores the given object as lc_amt. The new object's own currency link is whatever it was
        // built with, not necessarily "lc_cur_code".
        setLc_amt(newAmt);
    }

	/**
	     * @param applicable_rules the applicable_rules to set
	     */
	public void setApplicable_rules(StringField applicable_rules) {
	    this.applicable_rules = applicable_rules;
	}

	/**
	     * @param applicable_rules_text the applicable_rules_text to set
	     */
	public void setApplicable_rules_text(StringField applicable_rules_text) {
	    this.applicable_rules_text = applicable_rules_text;
	}

	/**
	    * @param newApplicant_abbv_name the applicant_abbv_name to set
	    */
	public void setApplicant_abbv_name(StringField newApplicant_abbv_name) {
	    this.applicant_abbv_name = newApplicant_abbv_name;
	}

	/**
	    * @param newApplicant_address_line_1 the applicant_address_line_1 to set
	    */
	public void setApplicant_address_line_1(StringField newApplicant_address_line_1) {
	    this.applicant_address_line_1 = newApplicant_address_line_1;
	}

	/**
	    * @param newApplicant_address_line_2 the applicant_address_line_2 to set
	    */
	public void setApplicant_address_line_2(StringField newApplicant_address_line_2) {
	    this.applicant_address_line_2 = newApplicant_address_line_2;
	}

	/**
	    * @param newApplicant_country the applicant_country to set
	    */
	public void setApplicant_country(CountryCodeField newApplicant_country) {
	    this.applicant_country = newApplicant_country;
	}

	/**
	    * @param newApplicant_dom the applicant_dom to set
	    */
	public void setApplicant_dom(StringField newApplicant_dom) {
	    this.applicant_dom = newApplicant_dom;
	}

	/**
	    * @param newApplicant_name the applicant_name to set
	    */
	public void setApplicant_name(StringField newApplicant_name) {
	    this.applicant_name = newApplicant_name;
	}

	/**
	    * @param newApplicant_reference the applicant_reference to set
	    */
	public void setApplicant_reference(StringField newApplicant_reference) {
	    this.applicant_reference = newApplicant_reference;
	}

	public void setAssignee_address_line_1(StringField assignee_address_line_1) {
		this.assignee_address_line_1 = assignee_address_line_1;
	}


	public void setAssignee_address_line_2(StringField assignee_address_line_2) {
		this.assignee_address_line_2 = assignee_address_line_2;
	}


	public void setAssignee_country(StringField assignee_country) {
		this.assignee_country = assignee_country;
	}


	public void setAssignee_dom(StringField assignee_dom) {
		this.assignee_dom = assignee_dom;
	}


	public void setAssignee_name(StringField assignee_name) {
		this.assignee_name = assignee_name;
	}


	public void setAssignee_reference(StringField assignee_reference) {
		this.assignee_reference = assignee_reference;
	}


	public void setAvailable_amt(AmountField newAvailableAmt) {
	        // Replaces lc_available_amt through its own setter, so getAvailable_amt and
	        // getLc_available_amt both return the new object.
	        setLc_available_amt(newAvailableAmt);
	}

	      /**

	     * @param newBeneficiary_abbv_name the Beneficiary_abbv_name to set
	     */
	      public void setBeneficiary_abbv_name(StringField newBeneficiary_abbv_name) {
	          this.beneficiary_abbv_name = newBeneficiary_abbv_name;
	      }

	      /**
	      * @param newSec_Beneficiary_abbv_name the Sec_Beneficiary_abbv_name to set
	      */
	       public void setSec_Beneficiary_abbv_name(StringField newSec_Beneficiary_abbv_name) {
	             // Spelt with a capital B, unlike getSec_beneficiary_abbv_name and the other
	             // secondary beneficiary setters; callers must use this exact name.
	             this.sec_beneficiary_abbv_name = newSec_Beneficiary_abbv_name;
	       }

	      /**

	     * @param newBeneficiary_address_line_1 the beneficiary_address_line_1 to set
	     */
	      public void setBeneficiary_address_line_1(StringField newBeneficiary_address_line_1) {
	          this.beneficiary_address_line_1 = newBeneficiary_address_line_1;
	      }

	      /**

	     * @param newBeneficiary_address_line_2 the beneficiary_address_line_2 to set
	     */
	      public void setBeneficiary_address_line_2(StringField newBeneficiary_address_line_2) {
	          this.beneficiary_address_line_2 = newBeneficiary_address_line_2;
	      }

	      /**
	     * @param newBeneficiary_country the beneficiary_country to set
	     */
	      public void setBeneficiary_country(CountryCodeField newBeneficiary_country) {
	          this.beneficiary_country = newBeneficiary_country;
	      }

	      /**

	     * @param newBeneficiary_dom the beneficiary_dom to set
	     */
	      public void setBeneficiary_dom(StringField newBeneficiary_dom) {
	          this.beneficiary_dom = newBeneficiary_dom;
	      }

	      /**
	     * @param newBeneficiary_name the beneficiary_name to set
	     */
	      public void setBeneficiary_name(StringField newBeneficiary_name) {
	          this.beneficiary_name = newBeneficiary_name;
	      }

	      /**
	     * @param newBeneficiary_reference the beneficiary_reference to set
	     */
	public void setBeneficiary_reference(
	                StringField newBeneficiary_reference) {
	    this.beneficiary_reference = newBeneficiary_reference;
	}

	      /**
	        * @param cfm_chrg_brn_by_code the cfm_chrg_brn_by_code to set
	        */
	       public void setCfm_chrg_brn_by_code(CodeField cfm_chrg_brn_by_code) {
	           this.cfm_chrg_brn_by_code = cfm_chrg_brn_by_code;
	       }

	      /**
	          * @param cfm_flag the cfm_flag to set
	          */
	      public void setCfm_flag(CodeField cfm_flag) {
	          this.cfm_flag = cfm_flag;
	      }

	      /**
	          * @param cfm_inst_code the cfm_inst_code to set
	          */
	      public void setCfm_inst_code(CodeField cfm_inst_code) {
	          this.cfm_inst_code = cfm_inst_code;
	      }


	       /**
	      * @param corr_chrg_brn_by_code the corr_chrg_brn_by_code to set
	      */
	       public void setCorr_chrg_brn_by_code(CodeField corr_chrg_brn_by_code) {
	           this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
	       }


	        /**
	     * @param cr_avl_by_code the cr_avl_by_code to set
	     */
	      public void setCr_avl_by_code(CodeField cr_avl_by_code) {
	          this.cr_avl_by_code = cr_avl_by_code;
	      }

	      /**
	     * @param newCty_of_dest the cty_of_dest to set
	     */
	public void setCty_of_dest(StringField newCty_of_dest) {
	    this.cty_of_dest = newCty_of_dest;
	}

	    @Override
	    public void setCur_code(CurrencyField newCurCode)
        {
            // Replaces lc_cur_code only. The amount fields keep referring to the currency by the
            // name "lc_cur_code", not by object.
            setLc_cur_code(newCurCode);
        }

	      /**
	 * @param delivery_channel the delivery_channel to set
	 */
	public void setDelivery_channel(StringField delivery_channel) {
	    this.delivery_channel = delivery_channel;
	}

	    /**
	 * @param dir_reim_flag the dir_reim_flag to set
	 */
	public void setDir_reim_flag(CodeField dir_reim_flag) {
	    this.dir_reim_flag = dir_reim_flag;
	}

	 /**
     * @param doc_ref_no the doc_ref_no to set
     */
    public void setDoc_ref_no(StringField doc_ref_no) {
        this.doc_ref_no = doc_ref_no;
    }
    
    /**
     * @param newDraft_term the draft_term to set
     */
    public void setDraft_term(StringField newDraft_term) {
       this.draft_term = newDraft_term;
    }

    public void setEucp_flag(CodeField eucp_flag) {
	    this.eucp_flag = eucp_flag;
	}

	/**
	  * @param eucp_presentation_place the eucp_presentation_place to set
	  */
	public void setEucp_presentation_place(StringField eucp_presentation_place) {
	    this.eucp_presentation_place = eucp_presentation_place;
	}

	/**
	  * @param eucp_version the eucp_version to set
	  */
	public void setEucp_version(StringField eucp_version) {
	    this.eucp_version = eucp_version;
	}

	/**
	  * @param exp_date the Expiry_Date to set
	  */
	public void setExp_date(DateField exp_date) {
	    this.exp_date = exp_date;
	}

	   /**
	       * @param newExpiry_place the expiry_place to set
	       */
	      public void setExpiry_place(StringField newExpiry_place) {
	          this.expiry_place = newExpiry_place;
	      }

          /**
      		     * @param newFee_act_no the fee_act_no to set
      		     */
      		    public void setFee_act_no(StringField newFee_act_no) {
      		        this.fee_act_no = newFee_act_no;
      		    }
      /**
      * @param final_expiry_date the final_expiry_date to set
      */
     public void setFinal_expiry_date(DateField final_expiry_date) {
            this.final_expiry_date = final_expiry_date;
     }

          /**
     * @param newImp_bill_ref_id the imp_bill_ref_id to set
     */
      public void setImp_bill_ref_id(StringField newImp_bill_ref_id) {
          this.imp_bill_ref_id = newImp_bill_ref_id;
      }

	   /**
	    * @param newInco_place the inco_place to set
	    */
	public void setInco_place(StringField newInco_place) {
	    this.inco_place = newInco_place;
	}

	/**
	    * @param inco_term the Incoterm to set
	    */
	public void setInco_term(CodeField inco_term) {
	    this.inco_term = inco_term;
	}

	 /**
	  * @param newIrv_flag the irv_flag to set
	  */
	public void setIrv_flag(CodeField newIrv_flag) {
	    this.irv_flag = newIrv_flag;
	}
	
	/**
	  * @param newIss_date the iss_date to set
	  */
	public void setIss_date(DateField newIss_date) {
	    this.iss_date = newIss_date;
	}

	/**
	    * @param newLast_ship_date the last_ship_date to set
	    */
	public void setLast_ship_date(DateField newLast_ship_date) {
	    this.last_ship_date = newLast_ship_date;
	}

	/**
	   * @param newLc_amt the lc_amt to set
	   */
	public void setLc_amt(AmountField newLc_amt) {
	    this.lc_amt = newLc_amt;
	}

	    public void setLc_available_amt(AmountField lc_available_amt) {
	        this.lc_available_amt = lc_available_amt;
	    }

	/**
	   * @param newLc_cur_code the lc_cur_code to set
	   */
	public void setLc_cur_code(CurrencyField newLc_cur_code) {
	    this.lc_cur_code = newLc_cur_code;
	}

	/**
	   * @param newLc_liab_amt the lc_liab_amt to set
	   */
	public void setLc_liab_amt(AmountField newLc_liab_amt) {
	    this.lc_liab_amt = newLc_liab_amt;
	}

	public void setLc_outstanding_amt(AmountField lc_outstanding_amt) {
	    this.lc_outstanding_amt = lc_outstanding_amt;
	}

	/**
	   * @param newLc_ref_id the lc_ref_id to set
	   */
	public void setLc_ref_id(StringField newLc_ref_id) {
	    this.lc_ref_id = newLc_ref_id;
	}

	/**
	   * @param newLc_type the lc_type to set
	   */
	public void setLc_type(StringField newLc_type) {
	    this.lc_type = newLc_type;
	}


	@Override
	public void setLiab_amt(AmountField newLiab_amt)
    {
        // Writes through setLc_liab_amt, so getLiab_amt and getLc_liab_amt stay the same object.
        setLc_liab_amt(newLiab_amt);
    }

	/**
	   * @param maturity_date the maturity_date to set
	   */
	public void setMaturity_date(DateField maturity_date) {
	    this.maturity_date = maturity_date;
	}

	 /**
	    * @param max_cr_desc_code the max_cr_desc_code to set
	    */
	public void setMax_cr_desc_code(CodeField max_cr_desc_code) {
	    this.max_cr_desc_code = max_cr_desc_code;
	}

	  /**
	     * @param newMax_no_of_rvlv the max_no_of_rvlv to set
	     */
	public void setMax_no_of_rvlv(StringField newMax_no_of_rvlv) {
	    this.max_no_of_rvlv = newMax_no_of_rvlv;
	}

	   /**
	      * @param neg_tol_pct the neg_tol_pct to set
	      */
	public void setNeg_tol_pct(IntegerField neg_tol_pct) {
	    this.neg_tol_pct = neg_tol_pct;
	}

	/**
	 * @param notify_amendment_flag the notify_amendment_flag to set
	 */
	public void setNotify_amendment_flag(CodeField notify_amendment_flag) {
	    this.notify_amendment_flag = notify_amendment_flag;
	}        
	
	    /**
	   * @param ntrf_flag the ntrf_flag to set
	   */
	public void setNtrf_flag(CodeField ntrf_flag) {
	    this.ntrf_flag = ntrf_flag;
	}
		    
	    /**
	   * @param open_chrg_brn_by_code the open_chrg_brn_by_code to set
	   */
	public void setOpen_chrg_brn_by_code(CodeField open_chrg_brn_by_code) {
	    this.open_chrg_brn_by_code = open_chrg_brn_by_code;
	}
		
	@Override
	public void setOutstanding_amt(AmountField newOutstandingAmt)
    {
        // Same delegation for the outstanding amount, through setLc_outstanding_amt.
        setLc_outstanding_amt(newOutstandingAmt);
    }

	   /**
	     * @param newPart_ship_detl the part_ship_detl to set
	     */
	      public void setPart_ship_detl(StringField newPart_ship_detl) {
	          this.part_ship_detl = newPart_ship_detl;
	      }

      /**
      * @param period_presentation_days the period_presentation_days to set
      */
     public void setPeriod_presentation_days(IntegerField period_presentation_days) {
            this.period_presentation_days = period_presentation_days;
     }


	     /**
	         * @param newPrincipal_act_no the principal_act_no to set
	         */
	          public void setPrincipal_act_no(StringField newPrincipal_act_no) {
	              this.principal_act_no = newPrincipal_act_no;
	          }


      /**
     * @param projected_expiry_date the projected_expiry_date to set
     */
     public void setProjected_expiry_date(DateField projected_expiry_date) {
           this.projected_expiry_date = projected_expiry_date;
     }
    
	/**
	  * @param pstv_tol_pct the pstv_tol_pct to set
	  */
	public void setPstv_tol_pct(IntegerField pstv_tol_pct) {
	    this.pstv_tol_pct = pstv_tol_pct;
	}

	
	 @Override
	 public void setReceiver(Correspondent receiver)
    {
        // Dereferences receiver on the first call, so a null Correspondent throws
        // NullPointerException before any field changes. A failure part-way through leaves earlier
        // beneficiary fields already replaced.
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
         * @param req_conf_party_flag set the req_conf_party_flag
         */
        public void setReq_conf_party_flag(StringField req_conf_party_flag) {
             this.req_conf_party_flag = req_conf_party_flag;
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
     * @param newRvlv_lc_type_code the rvlv_lc_type_code to set
     */
    public void setRvlv_lc_type_code(CodeField newRvlv_lc_type_code) {
              // Accepts only CodeField while the field and its getter are StringField. A value
              // read with getRvlv_lc_type_code cannot be passed straight back in.
              this.rvlv_lc_type_code = newRvlv_lc_type_code;
    }
    
    /**
     * @param sec_beneficiary_address_line_1 the sec_beneficiary_address_line_1 to set
     */
    public void setSec_beneficiary_address_line_1(StringField sec_beneficiary_address_line_1) {
            this.sec_beneficiary_address_line_1 = sec_beneficiary_address_line_1;
    }

    /**
     * @param sec_beneficiary_address_line_2 the sec_beneficiary_address_line_2 to set
     */
    public void setSec_beneficiary_address_line_2(StringField sec_beneficiary_address_line_2) {
            this.sec_beneficiary_address_line_2 = sec_beneficiary_address_line_2;
    }
    
    /**
     * @param sec_beneficiary_country the sec_beneficiary_country to set
     */
    public void setSec_beneficiary_country(StringField sec_beneficiary_country) {
            this.sec_beneficiary_country = sec_beneficiary_country;
    }

    /**
     * @param sec_beneficiary_dom the sec_beneficiary_dom to set
     */
    public void setSec_beneficiary_dom(StringField sec_beneficiary_dom) {
            this.sec_beneficiary_dom = sec_beneficiary_dom;
    }

    /**
     * @param sec_beneficiary_name the sec_beneficiary_name to set
     */
    public void setSec_beneficiary_name(StringField sec_beneficiary_name) {
            this.sec_beneficiary_name = sec_beneficiary_name;
    }

    /**
     * @param sec_beneficiary_reference the sec_beneficiary_reference to set
     */
    public void setSec_beneficiary_reference(StringField sec_beneficiary_reference) {
            this.sec_beneficiary_reference = sec_beneficiary_reference;
    }
   
    @Override
    public void setSender(Correspondent sender)
    {

        // Same pattern as setReceiver, for the applicant. Contact number and email are not
        // touched, and a null sender throws NullPointerException on this line.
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
     * @param ship_discharge the ship_discharge to set
     */
    public void setShip_discharge(StringField ship_discharge) {
         this.ship_discharge = ship_discharge;
    }

    /**
     * @param ship_from the ship_from to set
     */
    public void setShip_from(StringField ship_from) {
            this.ship_from = ship_from;
    }

    /**
     * @param ship_loading the ship_loading to set
     */
    public void setShip_loading(StringField ship_loading) {
            this.ship_loading = ship_loading;
    }

    /**
     * @param ship_to the ship_to to set
     */
    public void setShip_to(StringField ship_to) {
            this.ship_to = ship_to;
    }

    /**
     * @param stnd_by_lc_flag the stnd_by_lc_flag to set
     */
    public void setStnd_by_lc_flag(CodeField stnd_by_lc_flag) {
            this.stnd_by_lc_flag = stnd_by_lc_flag;
    }

     /**
      * @param substitute_invoice_flag the substitute_invoice_flag to set
      */
     public void setSubstitute_invoice_flag(
                   CodeField substitute_invoice_flag) {
                 this.substitute_invoice_flag = substitute_invoice_flag;
     }

    public void setTemplate_id(StringField newTemplate_id) {
	        // No other field is touched; template_id is written to the export straight after
	        // ref_id.
	        this.template_id= newTemplate_id;
    }   
    
	 /**
	            * @param newTran_ship_detl the tran_ship_detl to set
	            */

	public void setTran_ship_detl(StringField newTran_ship_detl) {
	    this.tran_ship_detl = newTran_ship_detl;
	}

	  /**
	  * @return the applicant_address_line_4
	  */
	 public StringField getApplicant_address_line_4() {
	     return this.applicant_address_line_4;
	 }

	 /**
	  * @param applicant_address_line_4 the applicant_address_line_4 to set
	  */
	 public void setApplicant_address_line_4(
	                 StringField applicant_address_line_4) {
	     this.applicant_address_line_4 = applicant_address_line_4;
	 }

	 /**
	  * @return the beneficiary_address_line_4
	  */
	 public StringField getBeneficiary_address_line_4() {
	     return this.beneficiary_address_line_4;
	 }

	 /**
	  * @param beneficiary_address_line_4 the beneficiary_address_line_4 to set
	  */
	 public void setBeneficiary_address_line_4(
	                 StringField beneficiary_address_line_4) {
	     this.beneficiary_address_line_4 = beneficiary_address_line_4;
	 }

	 /**
	  * @return the sec_Beneficiary_address_line_4
	  */
	 public StringField getSec_beneficiary_address_line_4() {
	     return this.sec_beneficiary_address_line_4;
	 }

	 /**
	  * @param sec_beneficiary_address_line_4 the sec_Beneficiary_address line 4 to set
	  */
	 public void setSec_beneficiary_address_line_4(
	                 StringField sec_beneficiary_address_line_4) {
	     this.sec_beneficiary_address_line_4 = sec_beneficiary_address_line_4;
	 }

	 /**
	  * @return the assignee address line 4
	  */
	 public StringField getAssignee_address_line_4() {
	     return this.assignee_address_line_4;
	 }

	 /**
	  * @param assignee_address_line_4 the assignee address line 4 to set
	  */
	 public void setAssignee_address_line_4(
	                 StringField assignee_address_line_4) {
	     this.assignee_address_line_4 = assignee_address_line_4;
	 }
	 /**
     * This method builds the exported XML of the product, with its nodes
     * in a fixed order.
     */
	@Override
	public String toExportedXML()
    {
        // Appends each field's own toExportedXML in a fixed sequence; the nodes come out in
        // exactly this order. A field declared in the class appears in the output only if it is
        // appended here; boe_flag and delivery_channel, for example, are not.
        StringBuilder xmlString = new StringBuilder ();

        // The common transaction fields come first: branch, references, transaction ids, company,
        // status codes, users, timestamps and dates.
        xmlString.append(this.brch_code.toExportedXML ());
        xmlString.append(this.ref_id.toExportedXML ());
        xmlString.append(this.template_id.toExportedXML ());
        xmlString.append(this.lc_ref_id.toExportedXML ());
        xmlString.append(this.bo_ref_id.toExportedXML ());
        xmlString.append(this.cust_ref_id.toExportedXML ());
        xmlString.append(this.tnx_id.toExportedXML ());
        xmlString.append(this.bo_tnx_id.toExportedXML ());
        xmlString.append(this.company_id.toExportedXML ());
        xmlString.append(this.company_name.toExportedXML ());
        xmlString.append(this.imp_bill_ref_id .toExportedXML ());
        xmlString.append(this.entity.toExportedXML ());
        xmlString.append(this.adv_send_mode.toExportedXML ());
        xmlString.append(this.tnx_type_code.toExportedXML ());
        xmlString.append(this.sub_tnx_type_code.toExportedXML ());
        xmlString.append(this.prod_stat_code.toExportedXML ());
        xmlString.append(this.tnx_stat_code.toExportedXML ());
        xmlString.append(this.sub_tnx_stat_code.toExportedXML ());
        xmlString.append(this.product_code.toExportedXML ());
        xmlString.append(this.sub_product_code.toExportedXML ());
        xmlString.append(this.inp_user_id.toExportedXML ());
        xmlString.append(this.inp_dttm.toExportedXML ());
        xmlString.append(this.bo_inp_user_id.toExportedXML ());
        xmlString.append(this.bo_inp_dttm.toExportedXML ());
        xmlString.append(this.tnx_val_date.toExportedXML ());
        xmlString.append(this.appl_date.toExportedXML ());
        xmlString.append(this.iss_date.toExportedXML ());
        xmlString.append(this.exp_date.toExportedXML ());
        xmlString.append(this.amd_date.toExportedXML ());
        // Amendment date and number follow the issue and expiry dates. After defaultValues both
        // are cleared, so they export whatever their fields produce for no value.
        xmlString.append(this.amd_no.toExportedXML ());
        xmlString.append(this.last_ship_date.toExportedXML ());
        xmlString.append(this.tnx_cur_code.toExportedXML ());
        xmlString.append(this.tnx_amt.toExportedXML ());
        xmlString.append(this.lc_cur_code.toExportedXML ());
        xmlString.append(this.lc_amt.toExportedXML ());
        xmlString.append(this.lc_liab_amt.toExportedXML ());
        xmlString.append(this.lc_outstanding_amt.toExportedXML ());
        // The four LC amounts are written in the order lc_amt, liability, outstanding, available,
        // right after lc_cur_code.
        xmlString.append(this.lc_available_amt.toExportedXML ());
        xmlString.append(this.lc_type.toExportedXML ());
        xmlString.append(this.beneficiary_abbv_name.toExportedXML ());
        xmlString.append(this.beneficiary_name.toExportedXML ());
        xmlString.append(this.beneficiary_address_line_1.toExportedXML ());
        xmlString.append(this.beneficiary_address_line_2.toExportedXML ());
        xmlString.append(this.beneficiary_dom.toExportedXML ());
        xmlString.append(this.beneficiary_address_line_4.toExportedXML ());
        xmlString.append(this.beneficiary_country.toExportedXML ());
        xmlString.append(this.beneficiary_reference.toExportedXML ());
        xmlString.append(this.sec_beneficiary_abbv_name.toExportedXML ());
        xmlString.append(this.sec_beneficiary_name.toExportedXML ());
        xmlString.append(this.sec_beneficiary_address_line_1.toExportedXML ());
        xmlString.append(this.sec_beneficiary_address_line_2.toExportedXML ());
        xmlString.append(this.sec_beneficiary_dom.toExportedXML ());
        xmlString.append(this.sec_beneficiary_address_line_4.toExportedXML ());
        xmlString.append(this.sec_beneficiary_country.toExportedXML ());
        xmlString.append(this.sec_beneficiary_reference.toExportedXML ());
        xmlString.append(this.assignee_name.toExportedXML ());
        xmlString.append(this.assignee_address_line_1.toExportedXML ());
        xmlString.append(this.assignee_address_line_2.toExportedXML ());
        xmlString.append(this.assignee_dom.toExportedXML ());
        xmlString.append(this.assignee_address_line_4.toExportedXML ());
        xmlString.append(this.assignee_country.toExportedXML ());
        xmlString.append(this.assignee_reference.toExportedXML ());
        xmlString.append(this.applicant_abbv_name.toExportedXML ());
        xmlString.append(this.applicant_name.toExportedXML ());
        xmlString.append(this.applicant_address_line_1.toExportedXML ());
        xmlString.append(this.applicant_address_line_2.toExportedXML ());
        xmlString.append(this.applicant_dom.toExportedXML ());
        xmlString.append(this.applicant_address_line_4.toExportedXML ());
        xmlString.append(this.applicant_country.toExportedXML ());
        xmlString.append(this.applicant_reference.toExportedXML ());
        // Amendment notification and invoice substitution flags open the terms section, followed
        // by expiry, incoterms and shipment details.
        xmlString.append(this.notify_amendment_flag.toExportedXML ());
        xmlString.append(this.substitute_invoice_flag.toExportedXML ());
        xmlString.append(this.advise_mode_code.toExportedXML ());
        xmlString.append(this.expiry_place.toExportedXML ());
        xmlString.append(this.inco_term.toExportedXML ());
        xmlString.append(this.inco_place.toExportedXML ());
        xmlString.append(this.part_ship_detl.toExportedXML ());
        xmlString.append(this.tran_ship_detl.toExportedXML ());
        xmlString.append(this.ship_from.toExportedXML ());
        xmlString.append(this.ship_loading.toExportedXML ());
        xmlString.append(this.ship_discharge.toExportedXML ());
        xmlString.append(this.ship_to.toExportedXML ());
        xmlString.append(this.draft_term.toExportedXML ());
        xmlString.append(this.cty_of_dest.toExportedXML ());
        xmlString.append(this.rvlv_lc_type_code.toExportedXML ());
        xmlString.append(this.max_no_of_rvlv.toExportedXML ());
        xmlString.append(this.neg_tol_pct.toExportedXML ());
        xmlString.append(this.pstv_tol_pct.toExportedXML ());
        xmlString.append(this.max_cr_desc_code.toExportedXML ());
        xmlString.append(this.cr_avl_by_code.toExportedXML ());
        xmlString.append(this.dir_reim_flag.toExportedXML ());
        xmlString.append(this.irv_flag.toExportedXML ());
        xmlString.append(this.ntrf_flag.toExportedXML ());
        xmlString.append(this.stnd_by_lc_flag.toExportedXML ());
        xmlString.append(this.cfm_inst_code.toExportedXML ());
        xmlString.append(this.cfm_flag.toExportedXML ());
        xmlString.append(this.cfm_chrg_brn_by_code.toExportedXML ());
        xmlString.append(this.corr_chrg_brn_by_code.toExportedXML ());
        xmlString.append(this.open_chrg_brn_by_code.toExportedXML ());
        xmlString.append(this.renew_flag.toExportedXML ());
        xmlString.append(this.renew_on_code.toExportedXML ());
        xmlString.append(this.renewal_calendar_date.toExportedXML ());
        xmlString.append(this.renew_for_nb.toExportedXML ());
        xmlString.append(this.renew_for_period.toExportedXML ());
        xmlString.append(this.advise_renewal_flag.toExportedXML ());
        xmlString.append(this.advise_renewal_days_nb.toExportedXML ());
        xmlString.append(this.rolling_renewal_flag.toExportedXML ());
        // The three SWIFT 2018 nodes are omitted entirely when the setting is off, even if their
        // fields hold values.
        if (DefaultResourceProvider.isSwift2018Enabled()){
            xmlString.append(this.req_conf_party_flag.toExportedXML());
            xmlString.append(this.amd_chrg_brn_by_code.toExportedXML());
            xmlString.append(this.period_presentation_days.toExportedXML());
        }
        // StringUtils.isNotEmpty is false for both null and "", so the node is skipped in either
        // case. For example, an empty rolling_renew_for_nb produces no node, while an empty
        // rolling_renewal_nb two lines down is still appended.
        if(StringUtils.isNotEmpty(this.rolling_renew_on_code.getStringValue())){
            xmlString.append(this.rolling_renew_on_code.toExportedXML());
        }
        if(StringUtils.isNotEmpty(this.rolling_renew_for_nb.getStringValue())){
            xmlString.append(this.rolling_renew_for_nb.toExportedXML());
        }
        if(StringUtils.isNotEmpty(this.rolling_renew_for_period.getStringValue())){
            xmlString.append(this.rolling_renew_for_period.toExportedXML());
        }
        // Always appended, between the optional rolling renewal nodes and the optional
        // rolling_day_in_month.
        xmlString.append(this.rolling_renewal_nb.toExportedXML ());
        if(StringUtils.isNotEmpty(this.rolling_day_in_month.getStringValue())){
            xmlString.append(this.rolling_day_in_month.toExportedXML());
        }
        xmlString.append(this.rolling_cancellation_days.toExportedXML ());
        xmlString.append(this.renew_amt_code.toExportedXML ());
        // Projected and final expiry dates follow renew_amt_code and are written only when set.
        if(StringUtils.isNotEmpty(this.projected_expiry_date.getStringValue())){
             xmlString.append(this.projected_expiry_date.toExportedXML ());
        }
        if(StringUtils.isNotEmpty(this.final_expiry_date.getStringValue())){
             xmlString.append(this.final_expiry_date.toExportedXML ());
        }
        // Accounts, document reference, EUCP details, maturity date and applicable rules close the
        // export. The accounts may be empty after defaultValues cleared them.
        xmlString.append(this.principal_act_no.toExportedXML ());
        xmlString.append(this.fee_act_no.toExportedXML ());
        xmlString.append(this.doc_ref_no.toExportedXML ());
        xmlString.append(this.eucp_flag.toExportedXML ());
        xmlString.append(this.eucp_version.toExportedXML ());
        xmlString.append(this.eucp_presentation_place.toExportedXML ());
        xmlString.append(this.maturity_date.toExportedXML ());
        xmlString.append(this.applicable_rules.toExportedXML ());
        xmlString.append(this.applicable_rules_text.toExportedXML ());
        // Returns only the concatenated nodes; no enclosing element is added here.
        return xmlString.toString ();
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

	/**
	 * These getters expose the standby fields declared just above. toExportedXML does not write
	 * those fields, so they are reached only through these getters or the public fields.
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
}
