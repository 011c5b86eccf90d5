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
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

/**
 * The concrete LC implementation.
 */
public class LetterOfCredit extends TransactionProduct
{
   @Override
   public StringField getAccount()
   {
      return null;
   }

   @Override
   public String getAccountName()
   {
      return null;
   }

   /**
    * Returns the beneficiary as the receiver.
    */
   @Override
   public Correspondent getReceiver()
   {
      Correspondent receiver = new Correspondent();
      receiver.setAbbv_name(this.getBeneficiary_abbv_name());
      receiver.setAddress_line_1(this.getBeneficiary_address_line_1());
      receiver.setAddress_line_2(this.getBeneficiary_address_line_2());
      receiver.setDom(this.getBeneficiary_dom());
      receiver.setAddress_line_4(this.getBeneficiary_address_line_4());
      receiver.setCountry(this.getBeneficiary_country());
      receiver.setName(this.getBeneficiary_name());
      receiver.setReference(this.getBeneficiary_reference());

      return receiver;
   }

   /**
    * The order of the appends below is the order of the elements in the exported XML. Moving a
    * line changes the output that consumers of this export receive, even when the set of fields
    * stays the same.
    */
   @Override
   public String toExportedXML()
   {
      StringBuilder xmlString = new StringBuilder();
      // Every field here is dereferenced without a null check except cancellation_req_flag. A
      // field that a setter has set to null therefore makes this method throw a
      // NullPointerException partway through the build.
      xmlString.append(this.brch_code.toExportedXML());
      xmlString.append(this.ref_id.toExportedXML());
      xmlString.append(this.template_id.toExportedXML());
      xmlString.append(this.bo_ref_id.toExportedXML());
      xmlString.append(this.bo_tnx_id.toExportedXML());
      xmlString.append(this.cust_ref_id.toExportedXML());
      xmlString.append(this.tnx_id.toExportedXML());
      xmlString.append(this.company_id.toExportedXML());
      xmlString.append(this.company_name.toExportedXML());
      xmlString.append(this.imp_bill_ref_id.toExportedXML());
      xmlString.append(this.adv_send_mode.toExportedXML());
      xmlString.append(this.tnx_type_code.toExportedXML());
      xmlString.append(this.sub_tnx_type_code.toExportedXML());
      xmlString.append(this.prod_stat_code.toExportedXML());
      xmlString.append(this.tnx_stat_code.toExportedXML());
      xmlString.append(this.sub_tnx_stat_code.toExportedXML());
      xmlString.append(this.product_code.toExportedXML());
      xmlString.append(this.sub_product_code.toExportedXML());
      xmlString.append(this.inp_user_id.toExportedXML());
      xmlString.append(this.inp_dttm.toExportedXML());
      xmlString.append(this.bo_inp_user_id.toExportedXML());
      xmlString.append(this.bo_inp_dttm.toExportedXML());
      xmlString.append(this.tnx_val_date.toExportedXML());
      xmlString.append(this.appl_date.toExportedXML());
      xmlString.append(this.iss_date.toExportedXML());
      xmlString.append(this.exp_date.toExportedXML());
      xmlString.append(this.amd_date.toExportedXML());
      xmlString.append(this.amd_no.toExportedXML());
      xmlString.append(this.last_ship_date.toExportedXML());
      xmlString.append(this.tnx_cur_code.toExportedXML());
      xmlString.append(this.tnx_amt.toExportedXML());
      xmlString.append(this.lc_cur_code.toExportedXML());
      xmlString.append(this.lc_amt.toExportedXML());
      xmlString.append(this.lc_liab_amt.toExportedXML());
      xmlString.append(this.release_amt.toExportedXML());
      xmlString.append(this.lc_outstanding_amt.toExportedXML());
      xmlString.append(this.lc_available_amt.toExportedXML());
      xmlString.append(this.lc_type.toExportedXML());
      xmlString.append(this.beneficiary_abbv_name.toExportedXML());
      xmlString.append(this.beneficiary_name.toExportedXML());
      xmlString.append(this.beneficiary_address_line_1.toExportedXML());
      xmlString.append(this.beneficiary_address_line_2.toExportedXML());
      xmlString.append(this.beneficiary_dom.toExportedXML());
      xmlString.append(this.beneficiary_address_line_4.toExportedXML());
      xmlString.append(this.beneficiary_country.toExportedXML());
      xmlString.append(this.beneficiary_reference.toExportedXML());
      xmlString.append(this.claim_cur_code.toExportedXML());
      xmlString.append(this.claim_amt.toExportedXML());
      xmlString.append(this.claim_reference.toExportedXML());
      xmlString.append(this.claim_present_date.toExportedXML());
      xmlString.append(this.applicant_abbv_name.toExportedXML());
      xmlString.append(this.applicant_name.toExportedXML());
      xmlString.append(this.applicant_address_line_1.toExportedXML());
      xmlString.append(this.applicant_address_line_2.toExportedXML());
      xmlString.append(this.applicant_dom.toExportedXML());
      xmlString.append(this.applicant_address_line_4.toExportedXML());
      xmlString.append(this.applicant_country.toExportedXML());
      xmlString.append(this.applicant_reference.toExportedXML());
      xmlString.append(this.entity.toExportedXML());
      xmlString.append(this.expiry_place.toExportedXML());
      xmlString.append(this.inco_term.toExportedXML());
      xmlString.append(this.inco_place.toExportedXML());
      xmlString.append(this.part_ship_detl.toExportedXML());
      xmlString.append(this.tran_ship_detl.toExportedXML());
      xmlString.append(this.ship_from.toExportedXML());
      xmlString.append(this.lc_release_flag.toExportedXML());
      xmlString.append(this.ship_loading.toExportedXML());
      xmlString.append(this.ship_discharge.toExportedXML());
      xmlString.append(this.ship_to.toExportedXML());
      xmlString.append(this.draft_term.toExportedXML());
      xmlString.append(this.cty_of_dest.toExportedXML());
      xmlString.append(this.rvlv_lc_type_code.toExportedXML());
      xmlString.append(this.max_no_of_rvlv.toExportedXML());
      xmlString.append(this.neg_tol_pct.toExportedXML());
      xmlString.append(this.pstv_tol_pct.toExportedXML());
      // max_cr_desc_code is written only while the SWIFT 2018 flag is off, and
      // amd_chrg_brn_by_code only while it is on. One export never carries both. Each check reads
      // the flag again rather than caching it once.
      if (!DefaultResourceProvider.isSwift2018Enabled())
      {
    	  xmlString.append(this.max_cr_desc_code.toExportedXML());
      }
      xmlString.append(this.cr_avl_by_code.toExportedXML());
      xmlString.append(this.dir_reim_flag.toExportedXML());
      xmlString.append(this.irv_flag.toExportedXML());
      xmlString.append(this.ntrf_flag.toExportedXML());
      xmlString.append(this.stnd_by_lc_flag.toExportedXML());
      xmlString.append(this.product_type_code.toExportedXML());
      xmlString.append(this.product_type_details.toExportedXML());
      xmlString.append(this.stand_by_lc_code.toExportedXML());
      xmlString.append(this.standby_rule_code.toExportedXML());
      xmlString.append(this.standby_rule_other.toExportedXML());
      xmlString.append(this.cfm_inst_code.toExportedXML());
      xmlString.append(this.cfm_flag.toExportedXML());
      xmlString.append(this.cfm_chrg_brn_by_code.toExportedXML());
      xmlString.append(this.corr_chrg_brn_by_code.toExportedXML());
      xmlString.append(this.open_chrg_brn_by_code.toExportedXML());
      // This is the counterpart of the max_cr_desc_code check above. It is written only when the
      // SWIFT 2018 flag is on.
      if (DefaultResourceProvider.isSwift2018Enabled())
      {
         xmlString.append(this.amd_chrg_brn_by_code.toExportedXML());
      }
      xmlString.append(this.renew_flag.toExportedXML());
      xmlString.append(this.renew_on_code.toExportedXML());
      xmlString.append(this.renewal_calendar_date.toExportedXML());
      xmlString.append(this.renew_for_nb.toExportedXML());
      xmlString.append(this.renew_for_period.toExportedXML());
      xmlString.append(this.advise_renewal_flag.toExportedXML());
      xmlString.append(this.advise_renewal_days_nb.toExportedXML());
      xmlString.append(this.rolling_renewal_flag.toExportedXML());
      // The rolling renewal details are written only when they hold a value. An empty or null
      // string value drops the element entirely rather than emitting an empty one.
      // StringUtils.isNotEmpty treats null as empty.
      if (StringUtils.isNotEmpty(this.rolling_renew_on_code.getStringValue()))
      {
          xmlString.append(this.rolling_renew_on_code.toExportedXML());
      }
      if (StringUtils.isNotEmpty(this.rolling_renew_for_nb.getStringValue()))
      {
          xmlString.append(this.rolling_renew_for_nb.toExportedXML());
      }
      if (StringUtils.isNotEmpty(this.rolling_renew_for_period.getStringValue()))
      {
          xmlString.append(this.rolling_renew_for_period.toExportedXML());
      }
      // rolling_renewal_nb and rolling_cancellation_days carry no emptiness check. They are always
      // written, even when unset, unlike the rolling fields around them.
      xmlString.append(this.rolling_renewal_nb.toExportedXML());
      if (StringUtils.isNotEmpty(this.rolling_day_in_month.getStringValue()))
      {
         xmlString.append(this.rolling_day_in_month.toExportedXML());
      }
      xmlString.append(this.rolling_cancellation_days.toExportedXML());
      xmlString.append(this.renew_amt_code.toExportedXML());
      // projected_expiry_date and final_expiry_date follow the same rule as the rolling fields:
      // they are omitted when their string value is null or empty.
      if (StringUtils.isNotEmpty(this.projected_expiry_date.getStringValue()))
      {
         xmlString.append(this.projected_expiry_date.toExportedXML());
      }
      if (StringUtils.isNotEmpty(this.final_expiry_date.getStringValue()))
      {
         xmlString.append(this.final_expiry_date.toExportedXML());
      }
      xmlString.append(this.principal_act_no.toExportedXML());
      xmlString.append(this.fee_act_no.toExportedXML());
      xmlString.append(this.eucp_flag.toExportedXML());
      xmlString.append(this.eucp_version.toExportedXML());
      xmlString.append(this.eucp_presentation_place.toExportedXML());
      xmlString.append(this.doc_ref_no.toExportedXML());
      xmlString.append(this.maturity_date.toExportedXML());
      xmlString.append(this.latest_answer_date.toExportedXML());
      xmlString.append(this.fwd_contract_no.toExportedXML());
      xmlString.append(this.applicable_rules.toExportedXML());
      xmlString.append(this.applicable_rules_text.toExportedXML());
      xmlString.append(this.advising_bank_lc_ref_id.toExportedXML());
      xmlString.append(this.tenor_type.toExportedXML());
      xmlString.append(this.tenor_maturity_date.toExportedXML());
      xmlString.append(this.tenor_days.toExportedXML());
      xmlString.append(this.tenor_period.toExportedXML());
      xmlString.append(this.tenor_from_after.toExportedXML());
      xmlString.append(this.tenor_days_type.toExportedXML());
      xmlString.append(this.tenor_type_details.toExportedXML());
      xmlString.append(this.debit_amt.toExportedXML());
      // transport_mode and delivery_channel are the same instance fields as the this-qualified
      // ones. The missing qualifier does not change what is read.
      xmlString.append(transport_mode.toExportedXML());
      xmlString.append(delivery_channel.toExportedXML());
      xmlString.append(this.open_chrg_applicant.toExportedXML());
      xmlString.append(this.open_chrg_beneficiary.toExportedXML());
      xmlString.append(this.corr_chrg_applicant.toExportedXML());
      xmlString.append(this.corr_chrg_beneficiary.toExportedXML());
      xmlString.append(this.cfm_chrg_applicant.toExportedXML());
      xmlString.append(this.cfm_chrg_beneficiary.toExportedXML());
      xmlString.append(this.revolving_flag.toExportedXML());
      xmlString.append(this.revolve_period.toExportedXML());
      xmlString.append(this.revolve_frequency.toExportedXML());
      xmlString.append(this.revolve_time_no.toExportedXML());
      xmlString.append(this.cumulative_flag.toExportedXML());
      xmlString.append(this.next_revolve_date.toExportedXML());
      xmlString.append(this.notice_days.toExportedXML());
      xmlString.append(this.charge_upto.toExportedXML());
      xmlString.append(this.provisional_status.toExportedXML());
      xmlString.append(this.alt_applicant_name.toExportedXML());
      xmlString.append(this.alt_applicant_address_line_1.toExportedXML());
      xmlString.append(this.alt_applicant_address_line_2.toExportedXML());
      xmlString.append(this.alt_applicant_dom.toExportedXML());
      xmlString.append(this.alt_applicant_address_line_4.toExportedXML());
      xmlString.append(this.alt_applicant_country.toExportedXML());
      xmlString.append(this.for_account_flag.toExportedXML());
      xmlString.append(this.alt_applicant_cust_ref.toExportedXML());

      // These elements come last and exist only with the SWIFT 2018 flag on. With the flag off,
      // the output ends at alt_applicant_cust_ref.
      if (DefaultResourceProvider.isSwift2018Enabled())
      {
         xmlString.append(this.period_presentation_days.toExportedXML());
         xmlString.append(this.req_conf_party_flag.toExportedXML());
	     // cancellation_req_flag is the only field guarded against null. Setting it to null
	     // through its setter omits the element instead of failing the export.
	     if (this.cancellation_req_flag != null)
	     {
	    	 xmlString.append(this.cancellation_req_flag.toExportedXML());
	     }
      }
      return xmlString.toString();
   }

   /**
    * Constructor
    */
   public LetterOfCredit() {
      // initAllFields runs after the field initializers at the bottom of the class, so every field
      // object already exists when it is called.
      initAllFields();
   }

   /**
    * Extended Constructor
    *
    * @param lcMaster Master LetterOfCredit object
    * @throws GTPException
    */
   public LetterOfCredit(MasterLetterOfCredit lcMaster) throws GTPException
   {
      // Delegating to the no-argument constructor first means all fields are created and
      // initialised before completeWith writes the master's values over them.
      this();

      // A null master is not an error. It yields an LC that holds only the freshly initialised
      // fields.
      if (lcMaster != null)
      {
         this.completeWith(lcMaster);
      }
   }

   public LetterOfCredit(TemplateLetterOfCredit lcTemplate) throws GTPException
   {
	  // This has the same ordering rule as the master constructor: fields are initialised first,
	  // then completed from the template if one is given.
	  this();

      if (lcTemplate != null)
      {
         this.completeWith(lcTemplate);
      }
   }

   /**
    * This fills defaults and clears fields that must not carry over into the transaction being
    * prepared. Only null fields receive a default, so values already present, for example from a
    * master or template, are kept.
    */
   @Override
   public void defaultValues(RunData data, String productCode) throws GTPException
   {
      // Issue date is not to be default
      this.getIss_date().setValue(null);

      // The default expiry place is looked up in the language of the current user. data.getUser()
      // must be a GTPUser, otherwise the cast throws a ClassCastException.
      if (this.getExpiry_place().isNull())
      {
         this.getExpiry_place().setValue(Localization.getString(
            ((GTPUser) data.getUser()).getLanguage(), "LC_DEFAULT_EXPIRY_PLACE"));
      }

      // The constant is on the left of equals, so a missing option parameter (null) counts as not
      // scratch and the defaults below are applied.
      String option = data.getParameters().getString("option");
      boolean isScratch = "FREEFORMAT_SCRATCH_LCSTD".equals(option);
      // For the scratch option, none of these flag and code defaults are set and the fields stay
      // as they are. Each default below is applied only when its field is still null.
      if (!isScratch)
      {
         if (this.getIrv_flag().isNull())
         {
            this.getIrv_flag().setValue("Y");
         }
         if (this.getNtrf_flag().isNull())
         {
            this.getNtrf_flag().setValue("Y");
         }
         if (this.getStnd_by_lc_flag().isNull())
         {
            this.getStnd_by_lc_flag().setValue("N");
         }
         if (this.getCfm_inst_code().isNull())
         {
            this.getCfm_inst_code().setValue("03");
         }
         if (this.getCr_avl_by_code().isNull())
         {
            this.getCr_avl_by_code().setValue("02");
         }
         if (this.getLc_release_flag().isNull())
         {
            this.getLc_release_flag().setValue("N");
         }
         if (this.getCorr_chrg_brn_by_code().isNull())
         {
            this.getCorr_chrg_brn_by_code().setValue("02");
         }
         if (this.getOpen_chrg_brn_by_code().isNull())
         {
            this.getOpen_chrg_brn_by_code().setValue("01");
         }
      }

      // Amendment date, amendment number and customer reference are cleared unconditionally,
      // whatever they held before, including values copied in by completeWith.
      this.getAmd_date().setValue(null);
      this.getAmd_no().setValue(null);
      this.getCust_ref_id().setValue(null);
      
      // Only customer users lose the expiry date here. For other users the existing exp_date is
      // kept.
      if (GTPSecurity.isCustomer(data))
      {
         this.getExp_date().setValue(null);
      }

      // These fields are cleared for every user and every option, after the defaults above have
      // been applied.
      this.getFee_act_no().setValue(null);
      this.getImp_bill_ref_id().setValue(null);
      this.getLast_ship_date().setValue(null);
      this.getMax_no_of_rvlv().setValue(null);
      this.getPrincipal_act_no().setValue(null);
      this.getRvlv_lc_type_code().setValue(null);
      this.getTnx_val_date().setValue(null);

      if (this.getApplicable_rules().isNull())
      {
         this.getApplicable_rules().setValue(null);
      }

      if (this.getApplicable_rules_text().isNull())
      {
         this.getApplicable_rules_text().setValue(null);
      }
   }


   /**
    * @return Returns the adv_send_mode.
    */
   public CodeField getAdv_send_mode()
   {
      return adv_send_mode;
   }

   /**
    * @return Returns the advise_renewal_days_nb.
    */
   public IntegerField getAdvise_renewal_days_nb()
   {
      return advise_renewal_days_nb;
   }

   /**
    * @return Returns the advise_renewal_flag.
    */
   public CodeField getAdvise_renewal_flag()
   {
      return advise_renewal_flag;
   }

   /**
    * @return Returns the advising_bank_lc_ref_id.
    */
   public StringField getAdvising_bank_lc_ref_id()
   {
      return advising_bank_lc_ref_id;
   }

   /**
    * @return Returns the alt_applicant_address_line_1.
    */
   public StringField getAlt_applicant_address_line_1()
   {
      return alt_applicant_address_line_1;
   }

   /**
    * @return Returns the alt_applicant_address_line_2.
    */
   public StringField getAlt_applicant_address_line_2()
   {
      return alt_applicant_address_line_2;
   }

   /**
    * @return Returns the alt_applicant_address_line_4.
    */
   public StringField getAlt_applicant_address_line_4()
   {
      return alt_applicant_address_line_4;
   }

   /**
    * @return Returns the alt_applicant_country.
    */
   public CountryCodeField getAlt_applicant_country()
   {
      return alt_applicant_country;
   }

   /**
    * @return Returns the alt_applicant_cust_ref.
    */
   public StringField getAlt_applicant_cust_ref()
   {
      return alt_applicant_cust_ref;
   }

   /**
    * @return Returns the alt_applicant_dom.
    */
   public StringField getAlt_applicant_dom()
   {
      return alt_applicant_dom;
   }

   /**
    * @return Returns the alt_applicant_name.
    */
   public StringField getAlt_applicant_name()
   {
      return alt_applicant_name;
   }

   /**
    * @return Returns the amd_chrg_brn_by_code.
    */
   public CodeField getAmd_chrg_brn_by_code()
   {
      return amd_chrg_brn_by_code;
   }

   /**
    * @return Returns the amd_date.
    */
   public DateField getAmd_date()
   {
      return amd_date;
   }

   /**
    * @return Returns the amd_no.
    */
   public IntegerField getAmd_no()
   {
      return amd_no;
   }

   /**
    * @return Returns LC currency amount.
    */
   @Override
   public AmountField getAmt()
   {
      // The generic amount accessor resolves to lc_amt and returns the same field object, so
      // changes through either path affect the same value.
      return this.getLc_amt();
   }

   /**
    * @return Returns LC currency amount name.
    */
   @Override
   public String getAmtName()
   {
      // This string matches the name of the field returned by getAmt. If lc_amt is renamed, both
      // must change together.
      return "lc_amt";
   }

   /**
    * @return Returns the applicable_rules.
    */
   public StringField getApplicable_rules()
   {
      return applicable_rules;
   }

   /**
    * @return Returns the applicable_rules_text.
    */
   public StringField getApplicable_rules_text()
   {
      return applicable_rules_text;
   }

   /**
    * @return Returns the applicant_abbv_name.
    */
   public StringField getApplicant_abbv_name()
   {
      return applicant_abbv_name;
   }

   /**
    * @return Returns the applicant_address_line_1.
    */
   public StringField getApplicant_address_line_1()
   {
      return applicant_address_line_1;
   }

   /**
    * @return Returns the applicant_address_line_2.
    */
   public StringField getApplicant_address_line_2()
   {
      return applicant_address_line_2;
   }

   /**
    * @return Returns the applicant_address_line_4.
    */
   public StringField getApplicant_address_line_4()
   {
      return applicant_address_line_4;
   }

   /**
    * @return Returns the applicant_country.
    */
   public CountryCodeField getApplicant_country()
   {
      return applicant_country;
   }

   /**
    * @return Returns the applicant_dom.
    */
   public StringField getApplicant_dom()
   {
      return applicant_dom;
   }

   /**
    * @return Returns the applicant_name.
    */
   public StringField getApplicant_name()
   {
      return applicant_name;
   }

   /**
    * @return Returns the applicant_reference.
    */
   public StringField getApplicant_reference()
   {
      return applicant_reference;
   }

   /**
    * @return Returns LC available amount.
    */
   public AmountField getAvailable_amt()
   {
      // This is an alias for lc_available_amt and returns the same field object.
      return this.getLc_available_amt();
   }

   /**
    * @return Returns the beneficiary_abbv_name.
    */
   public StringField getBeneficiary_abbv_name()
   {
      return beneficiary_abbv_name;
   }

   /**
    * @return Returns the beneficiary_address_line_1.
    */
   public StringField getBeneficiary_address_line_1()
   {
      return beneficiary_address_line_1;
   }

   /**
	 * @return the beneficiary_address_line_4
	 */
	public StringField getBeneficiary_address_line_4() {
		return beneficiary_address_line_4;
	}

	/**
    * @return Returns the beneficiary_address_line_2.
    */

	public StringField getBeneficiary_address_line_2()
   {
      return beneficiary_address_line_2;
   }

   /**
    * @return Returns the beneficiary_country.
    */
   public CountryCodeField getBeneficiary_country()
   {
      return beneficiary_country;
   }

   /**
    * @return Returns the beneficiary_dom.
    */
   public StringField getBeneficiary_dom()
   {
      return beneficiary_dom;
   }

   /**
    * @return Returns the beneficiary_name.
    */
   public StringField getBeneficiary_name()
   {
      return beneficiary_name;
   }

   /**
    * @return Returns the beneficiary_reference.
    */
   public StringField getBeneficiary_reference()
   {
      return beneficiary_reference;
   }

   /**
    * @return Returns the cfm_chrg_brn_by_code.
    */
   public CodeField getCfm_chrg_brn_by_code()
   {
      return cfm_chrg_brn_by_code;
   }

   /**
    * @return Returns the cfm_flag.
    */
   public CodeField getCfm_flag()
   {
      return cfm_flag;
   }

   /**
    * @return Returns the cfm_inst_code.
    */
   public CodeField getCfm_inst_code()
   {
      return cfm_inst_code;
   }

   /**
    * @return Returns the charge_upto.
    */
   public CodeField getCharge_upto()
   {
      return charge_upto;
   }

   /**
    * @return Returns the claim_amt.
    */
   public AmountField getClaim_amt()
   {
      return claim_amt;
   }

   /**
    * @return Returns the claim_cur_code.
    */
   public CurrencyField getClaim_cur_code()
   {
      return claim_cur_code;
   }

   /**
    * @return Returns the claim_present_date.
    */
   public DateField getClaim_present_date()
   {
      return claim_present_date;
   }

   /**
    * @return Returns the claim_reference.
    */
   public StringField getClaim_reference()
   {
      return claim_reference;
   }

   /**
    * @return Returns the corr_chrg_brn_by_code.
    */
   public CodeField getCorr_chrg_brn_by_code()
   {
      return corr_chrg_brn_by_code;
   }

   /**
    * @return Returns counterparty (beneficiary) abbv name field.
    */
   @Override
   public String getCounterparty_f_abbv_name()
   {
      // The counterparty of an LC is the beneficiary. This returns the field name, not its value,
      // and must stay equal to the name of the beneficiary_abbv_name field.
      return "beneficiary_abbv_name";
   }

   /**
    * @return Returns counterparty (beneficiary) name field.
    */
   @Override
   public String getCounterparty_f_name()
   {
      // This returns the field name of the beneficiary name, not its value. It must stay in step
      // with the field declaration below.
      return "beneficiary_name";
   }

   /**
    * @return Returns the Database table name.
    */
   @Override
   public String getDatabaseTableName()
   {
      // This is the table holding LC transaction rows for this class.
      return "GTP_PRODUCT_LC_TNX";
   }

   /**
    * @return Returns the cr_avl_by_code.
    */
   public StringField getCr_avl_by_code()
   {
      // The field is a CodeField but is returned through its StringField type. Callers that need
      // CodeField behaviour must cast.
      return cr_avl_by_code;
   }

   /**
    * @return Returns the cty_of_dest.
    */
   public String getCty_of_dest()
   {
      // Unlike the other accessors, this returns the plain value rather than the field object,
      // while setCty_of_dest takes a StringField.
      return cty_of_dest.getValue();
   }

   /**
    * @return Returns the cumulative_flag.
    */
   public CodeField getCumulative_flag()
   {
      return cumulative_flag;
   }

   /**
    * @return Returns LC currency code.
    */
   @Override
   public CurrencyField getCur_code()
   {
      // The generic currency accessor resolves to lc_cur_code. The amount fields declared with
      // "lc_cur_code" name this same field.
      return this.getLc_cur_code();
   }

   /**
    * @return Returns the LC currency code name.
    */
   @Override
   public String getCurCodeName()
   {
      // This string must match the lc_cur_code field name, which the AmountField declarations
      // below also use.
      return "lc_cur_code";
   }

   /**
    * @return Returns applicant field.
    */
   @Override
   public String getCustomer_f_name()
   {
      // The customer on an LC is the applicant. This returns the field name, not its value.
      return "applicant_name";
   }

   /**
    * @return the debit_amt.
    */
   public AmountField getDebit_Amt()
   {
      return debit_amt;
   }

   /**
     * @return the delivery_channel
     */
	public StringField getDelivery_channel() {
		return delivery_channel;
	}

	/**
    * @return Returns the dir_reim_flag.
    */
   public CodeField getDir_reim_flag()
   {
      return dir_reim_flag;
   }

   /**
    * @return Returns the doc_ref_no.
    */
   public StringField getDoc_ref_no()
   {
      return doc_ref_no;
   }

   /**
    * @return Returns the draft_term.
    */
   public StringField getDraft_term()
   {
      return draft_term;
   }

   /**
    * @return Returns the eucp_flag.
    */
   public CodeField getEucp_flag()
   {
      return eucp_flag;
   }

   /**
    * @return Returns the eucp_presentation_place.
    */
   public StringField getEucp_presentation_place()
   {
      return eucp_presentation_place;
   }

   /**
    * @return Returns the exp_date.
    */
   public DateField getExp_date()
   {
      return exp_date;
   }

   /**
    * @return Returns the expiry_place.
    */
   public StringField getExpiry_place()
   {
      return expiry_place;
   }

   /**
    * @return Returns the fee_act_no.
    */
   public StringField getFee_act_no()
   {
      return fee_act_no;
   }

   /**
    * @return Returns the final_expiry_date.
    */
   public DateField getFinal_expiry_date()
   {
      return final_expiry_date;
   }

   /**
    * @return Returns the for_account_flag.
    */
   public CodeField getFor_account_flag()
   {
      return for_account_flag;
   }

   /**
    * @return Returns the imp_bill_ref_id.
    */
   public StringField getImp_bill_ref_id()
   {
      return imp_bill_ref_id;
   }

   /**
    * @return Returns the inco_place.
    */
   public StringField getInco_place()
   {
      return inco_place;
   }

   /**
    * @return Returns the inco_term.
    */
   public CodeField getInco_term()
   {
      return inco_term;
   }

   /**
    * @return Returns the irv_flag.
    */
   public CodeField getIrv_flag()
   {
      return irv_flag;
   }

   /**
    * @return Returns the iss_date.
    */
   public DateField getIss_date()
   {
      return iss_date;
   }

   /**
    * @return Returns the last_ship_date.
    */
   public DateField getLast_ship_date()
   {
      return last_ship_date;
   }

   /**
    * @return Returns the latest_answer_date.
    */
   public DateField getLatest_answer_date()
   {
      return latest_answer_date;
   }

   /**
    * @return Returns the lc_amt.
    */
   public AmountField getLc_amt()
   {
      return lc_amt;
   }

   /**
    * @return Returns the lc_available_amt.
    */
   public AmountField getLc_available_amt()
   {
      return lc_available_amt;
   }

   /**
    * @return Returns the lc_cur_code.
    */
   public CurrencyField getLc_cur_code()
   {
      return lc_cur_code;
   }

   /**
    * @return Returns the lc_liab_amt.
    */
   public AmountField getLc_liab_amt()
   {
      return lc_liab_amt;
   }

   /**
    * @return Returns the lc_outstanding_amt.
    */
   public AmountField getLc_outstanding_amt()
   {
      return lc_outstanding_amt;
   }

   /**
    * @return Returns the lc_release_flag.
    */
   public CodeField getLc_release_flag()
   {
      return lc_release_flag;
   }

   /**
    * @return Returns the lc_type.
    */
   public CodeField getLc_type()
   {
      return lc_type;
   }

   /**
    * @return the liability amount for this transaction
    */
   @Override
   public AmountField getLiab_amt()
   {
      // The generic liability accessor resolves to lc_liab_amt and returns the same field object.
      return this.getLc_liab_amt();
   }

   /**
    * @return the liability amount name
    */
   @Override
   public String getLiabAmtName()
   {
      // This string must match the name of the field returned by getLiab_amt.
      return "lc_liab_amt";
   }

   /**
    * @return Returns the maturity_date.
    */
   public DateField getMaturity_date()
   {
      return maturity_date;
   }

   /**
    * @return Returns the max_cr_desc_code.
    */
   @Override
   public CodeField getMax_cr_desc_code()
   {
      // This field is included in toExportedXML only while the SWIFT 2018 flag is off.
      return max_cr_desc_code;
   }

   /**
    * @return Returns the max_no_of_rvlv.
    */
   public StringField getMax_no_of_rvlv()
   {
      return max_no_of_rvlv;
   }

   /**
    * @return Returns the neg_tol_pct.
    */
   public IntegerField getNeg_tol_pct()
   {
      return neg_tol_pct;
   }

   /**
    * @return Returns the next_revolve_date.
    */
   public DateField getNext_revolve_date()
   {
      return next_revolve_date;
   }

   /**
    * @return Returns the notice_days.
    */
   public DecimalField getNotice_days()
   {
      return notice_days;
   }

   /**
    * @return Returns the ntrf_flag.
    */
   public CodeField getNtrf_flag()
   {
      return ntrf_flag;
   }

   /**
    * @return Returns the open_chrg_brn_by_code.
    */
   public CodeField getOpen_chrg_brn_by_code()
   {
      return open_chrg_brn_by_code;
   }

   /**
    * @return The original xml
    */
   @Override
   public XMLTextField getOriginal_xml()
   {
   	return original_xml;
   }

   /**
    * @return LC outstanding amount.
    */
   @Override
   public AmountField getOutstanding_amt()
   {
      // The generic outstanding accessor resolves to lc_outstanding_amt and returns the same field
      // object.
      return this.getLc_outstanding_amt();
   }

   /**
    * @return Returns the part_ship_detl.
    */
   public StringField getPart_ship_detl()
   {
      return part_ship_detl;
   }

   /**
    * @return Returns the period_presentation_days.
    */
   public IntegerField getPeriod_presentation_days()
   {
      return period_presentation_days;
   }

   /**
    * @return Returns the principal_act_no.
    */
   public StringField getPrincipal_act_no()
   {
      return principal_act_no;
   }

   /**
    * @return Returns the product_type_code.
    */
   public StringField getProduct_type_code()
   {
      // product_type_code is declared as a CodeField but is returned here as a StringField.
      // setProduct_type_code still takes a CodeField.
      return product_type_code;
   }

   /**
    * @return Returns the product_type_details.
    */
   public StringField getProduct_type_details()
   {
      return product_type_details;
   }

   /**
    * @return Returns the projected_expiry_date.
    */
   public DateField getProjected_expiry_date()
   {
      return projected_expiry_date;
   }

   /**
    * @return Returns the provisional_status.
    */
   public CodeField getProvisional_status()
   {
      return provisional_status;
   }

   /**
    * @return Returns the pstv_tol_pct.
    */
   @Override
   public IntegerField getPstv_tol_pct()
   {
      return pstv_tol_pct;
   }

   /**
    * @return Returns the release_amt.
    */
   public AmountField getRelease_amt()
   {
      return release_amt;
   }

   /**
    * @return Returns the renew_amt_code.
    */
   public CodeField getRenew_amt_code()
   {
      return renew_amt_code;
   }

   /**
    * @return Returns the renew_flag.
    */
   public CodeField getRenew_flag()
   {
      return renew_flag;
   }

   /**
    * @return Returns the renew_for_nb.
    */
   public IntegerField getRenew_for_nb()
   {
      return renew_for_nb;
   }

   /**
    * @return Returns the renew_for_period.
    */
   public CodeField getRenew_for_period()
   {
      return renew_for_period;
   }

   /**
    * @return Returns the renew_on_code.
    */
   public CodeField getRenew_on_code()
   {
      return renew_on_code;
   }

   /**
    * @return Returns the renewal_calendar_date.
    */
   public DateField getRenewal_calendar_date()
   {
      return renewal_calendar_date;
   }

   /**
    * @return Returns the req_conf_party_flag.
    */
   public StringField getReq_conf_party_flag()
   {
      return req_conf_party_flag;
   }

   /**
    * @return Returns the revolve_frequency.
    */
   public CodeField getRevolve_frequency()
   {
      return revolve_frequency;
   }

   /**
    * @return Returns the revolve_period.
    */
   public DecimalField getRevolve_period()
   {
      return revolve_period;
   }

   /**
    * @return Returns the revolve_time_no.
    */
   public DecimalField getRevolve_time_no()
   {
      return revolve_time_no;
   }

   /**
    * @return Returns the revolving_flag.
    */
   public CodeField getRevolving_flag()
   {
      return revolving_flag;
   }

   /**
    * @return Returns the rolling_cancellation_days.
    */
   public IntegerField getRolling_cancellation_days()
   {
      return rolling_cancellation_days;
   }

   /**
    * @return Returns the rolling_day_in_month.
    */
   public IntegerField getRolling_day_in_month()
   {
      return rolling_day_in_month;
   }

   /**
    * @return Returns the rolling_renew_for_nb.
    */
   public IntegerField getRolling_renew_for_nb()
   {
      return rolling_renew_for_nb;
   }

   /**
    * @return Returns the rolling_renew_for_period.
    */
   public CodeField getRolling_renew_for_period()
   {
      return rolling_renew_for_period;
   }

   /**
    * @return Returns the rolling_renew_on_code.
    */
   public CodeField getRolling_renew_on_code()
   {
      return rolling_renew_on_code;
   }

   /**
    * @return Returns the rolling_renewal_flag.
    */
   public CodeField getRolling_renewal_flag()
   {
      return rolling_renewal_flag;
   }

   /**
    * @return Returns the rolling_renewal_nb.
    */
   public IntegerField getRolling_renewal_nb()
   {
      return rolling_renewal_nb;
   }

   /**
    * @return Returns the rvlv_lc_type_code.
    */
   public StringField getRvlv_lc_type_code()
   {
      return rvlv_lc_type_code;
   }

   /**
    * @return Returns this LC sender.
    */
   @Override
   public Correspondent getSender()
   {
      // The sender is rebuilt from the applicant fields on every call. The applicant field objects
      // themselves are passed to the Correspondent, which mirrors getReceiver for the beneficiary
      // side.
      Correspondent sender = new Correspondent();
      sender.setAbbv_name(this.getApplicant_abbv_name());
      sender.setAddress_line_1(this.getApplicant_address_line_1());
      sender.setAddress_line_2(this.getApplicant_address_line_2());
      sender.setDom(this.getApplicant_dom());
      sender.setAddress_line_4(this.getApplicant_address_line_4());
      sender.setCountry(this.getApplicant_country());
      sender.setName(this.getApplicant_name());
      sender.setReference(this.getApplicant_reference());

      return sender;
   }

   /**
    * @return Returns this sender reference.
    */
   @Override
   public StringField getSenderReference()
   {
      // The sender reference is the applicant reference field itself, not a separate value.
      return this.getApplicant_reference();
   }

   /**
    * @return Returns the ship_discharge.
    */
   public StringField getShip_discharge()
   {
      return ship_discharge;
   }

   /**
    * @return Returns the ship_from.
    */
   public StringField getShip_from()
   {
      return ship_from;
   }

   /**
    * @return Returns the ship_loading.
    */
   public StringField getShip_loading()
   {
      return ship_loading;
   }

   /**
    * @return Returns the ship_to.
    */
   public StringField getShip_to()
   {
      return ship_to;
   }

   /**
    * @return Returns the stand_by_lc_code.
    */
   public StringField getStand_by_lc_code()
   {
      return stand_by_lc_code;
   }

   /**
    * @return Returns the standby_rule_code.
    */
   public StringField getStandby_rule_code()
   {
      return standby_rule_code;
   }

   /**
    * @return Returns the standby_rule_other.
    */
   public StringField getStandby_rule_other()
   {
      return standby_rule_other;
   }

   /**
    * @return Returns the standby_template_bank_id.
    */
   public StringField getStandby_template_bank_id()
   {
      return standby_template_bank_id;
   }

   /**
    * @return Returns the standby_text_type_code.
    */
   public StringField getStandby_text_type_code()
   {
      return standby_text_type_code;
   }

   /**
    * @return Returns the stnd_by_lc_flag.
    */
   public CodeField getStnd_by_lc_flag()
   {
      return stnd_by_lc_flag;
   }

   /**
    * @return Returns the template id.
    */
   public StringField getTemplate_id()
   {
      return template_id;
   }

   /**
    * @return Returns the tenor_days.
    */
   public StringField getTenor_days()
   {
      return tenor_days;
   }

   /**
    * @return Returns the tenor_days_type.
    */
   public StringField getTenor_days_type()
   {
      return tenor_days_type;
   }

   /**
    * @return Returns the tenor_from_after.
    */
   public StringField getTenor_from_after()
   {
      return tenor_from_after;
   }

   /**
    * @return Returns the tenor_maturity_date.
    */
   public DateField getTenor_maturity_date()
   {
      return tenor_maturity_date;
   }

   /**
    * @return Returns the tenor_period.
    */
   public StringField getTenor_period()
   {
      return tenor_period;
   }

   /**
    * @return Returns the tenor_type.
    */
   public StringField getTenor_type()
   {
      return tenor_type;
   }

   /**
    * @return Returns the tenor_type_details.
    */
   public StringField getTenor_type_details()
   {
      return tenor_type_details;
   }

   /**
    * @return Returns the tran_ship_detl.
    */
   public StringField getTran_ship_detl()
   {
      return tran_ship_detl;
   }

   /**
    * @return Returns the transport_mode.
    */
   public StringField getTransport_mode()
   {
      return transport_mode;
   }

   /**
    * @return Returns the open_chrg_applicant.
    */
   public AmountField getOpen_chrg_applicant()
   {
      return open_chrg_applicant;
   }

   /**
    * @return Returns the open_chrg_beneficiary.
    */
   public AmountField getOpen_chrg_beneficiary()
   {
      return open_chrg_beneficiary;
   }

   /**
    * @return Returns the corr_chrg_applicant.
    */
   public AmountField getCorr_chrg_applicant()
   {
      return corr_chrg_applicant;
   }

   /**
    * @return Returns the corr_chrg_beneficiary.
    */
   public AmountField getCorr_chrg_beneficiary()
   {
      return corr_chrg_beneficiary;
   }

   /**
    * @return Returns the cfm_chrg_applicant.
    */
   public AmountField getCfm_chrg_applicant()
   {
      return cfm_chrg_applicant;
   }

   /**
    * @return Returns the cfm_chrg_beneficiary.
    */
   public AmountField getCfm_chrg_beneficiary()
   {
      return cfm_chrg_beneficiary;
   }

   /**
    * @return Returns the related_ref_id.
    */
   public StringField getRelated_ref_id()
   {
      return this.related_ref_id;
   }

   /**
    * Does nothing: an LC has no account field.
    * @param account Way to pay or charge
    */
   @Override
   public void setAccount(AccountField account)
   {
   }

   /**
    * @param adv_send_mode The adv_send_mode to set.
    */
   public void setAdv_send_mode(CodeField adv_send_mode)
   {
      this.adv_send_mode = adv_send_mode;
   }

   /**
    * @param advise_renewal_days_nb The advise_renewal_days_nb to set.
    */
   public void setAdvise_renewal_days_nb(IntegerField advise_renewal_days_nb)
   {
      this.advise_renewal_days_nb = advise_renewal_days_nb;
   }

   /**
    * @param advise_renewal_flag The advise_renewal_flag to set.
    */
   public void setAdvise_renewal_flag(CodeField advise_renewal_flag)
   {
      this.advise_renewal_flag = advise_renewal_flag;
   }

   /**
    * @param advising_bank_lc_ref_id The advising_bank_lc_ref_id to set.
    */
   public void setAdvising_bank_lc_ref_id(StringField advising_bank_lc_ref_id)
   {
      this.advising_bank_lc_ref_id = advising_bank_lc_ref_id;
   }

   /**
    * @param alt_applicant_address_line_1 The alt_applicant_address_line_1 to set.
    */
   public void setAlt_applicant_address_line_1(StringField alt_applicant_address_line_1)
   {
      this.alt_applicant_address_line_1 = alt_applicant_address_line_1;
   }

   /**
    * @param alt_applicant_address_line_2 The alt_applicant_address_line_2 to set.
    */
   public void setAlt_applicant_address_line_2(StringField alt_applicant_address_line_2)
   {
      this.alt_applicant_address_line_2 = alt_applicant_address_line_2;
   }

   /**
    * @param alt_applicant_address_line_4 The alt_applicant_address_line_4 to set.
    */
   public void setAlt_applicant_address_line_4(StringField alt_applicant_address_line_4)
   {
      this.alt_applicant_address_line_4 = alt_applicant_address_line_4;
   }

   /**
    * @param alt_applicant_country The alt_applicant_country to set.
    */
   public void setAlt_applicant_country(CountryCodeField alt_applicant_country)
   {
      this.alt_applicant_country = alt_applicant_country;
   }

   /**
    * @param alt_applicant_cust_ref The alt_applicant_cust_ref to set.
    */
   public void setAlt_applicant_cust_ref(StringField alt_applicant_cust_ref)
   {
      this.alt_applicant_cust_ref = alt_applicant_cust_ref;
   }

   /**
    * @param alt_applicant_dom The alt_applicant_dom to set.
    */
   public void setAlt_applicant_dom(StringField alt_applicant_dom)
   {
      this.alt_applicant_dom = alt_applicant_dom;
   }

   /**
    * @param alt_applicant_name The alt_applicant_name to set.
    */
   public void setAlt_applicant_name(StringField alt_applicant_name)
   {
      this.alt_applicant_name = alt_applicant_name;
   }

   /**
    * @param amd_chrg_brn_by_code The amd_chrg_brn_by_code to set.
    */
   public void setAmd_chrg_brn_by_code(CodeField amd_chrg_brn_by_code)
   {
      this.amd_chrg_brn_by_code = amd_chrg_brn_by_code;
   }

   /**
    * @param amd_date The amd_date to set.
    */
   public void setAmd_date(DateField amd_date)
   {
      this.amd_date = amd_date;
   }

   /**
    * @param amd_no The amd_no to set.
    */
   public void setAmd_no(IntegerField amd_no)
   {
      this.amd_no = amd_no;
   }

   /**
    * @param newAmt the LC currency amount to the master
    */
   @Override
   public void setAmt(AmountField newAmt)
   {
      // This replaces the lc_amt field object, exactly as setLc_amt does. Code still holding the
      // old object no longer sees changes made through this LC.
      this.setLc_amt(newAmt);
   }

   /**
    * @param applicable_rules The applicable_rules to set.
    */
   public void setApplicable_rules(StringField applicable_rules)
   {
      this.applicable_rules = applicable_rules;
   }

   /**
    * @param applicable_rules_text The applicable_rules_text to set.
    */
   public void setApplicable_rules_text(StringField applicable_rules_text)
   {
      this.applicable_rules_text = applicable_rules_text;
   }

   /**
    * @param applicant_abbv_name The applicant_abbv_name to set.
    */
   public void setApplicant_abbv_name(StringField applicant_abbv_name)
   {
      this.applicant_abbv_name = applicant_abbv_name;
   }

   /**
    * @param applicant_address_line_1 The applicant_address_line_1 to set.
    */
   public void setApplicant_address_line_1(StringField applicant_address_line_1)
   {
      this.applicant_address_line_1 = applicant_address_line_1;
   }

   /**
    * @param applicant_address_line_2 The applicant_address_line_2 to set.
    */
   public void setApplicant_address_line_2(StringField applicant_address_line_2)
   {
      this.applicant_address_line_2 = applicant_address_line_2;
   }

   /**
    * @param applicant_address_line_4 The applicant_address_line_4 to set.
    */
   public void setApplicant_address_line_4(StringField applicant_address_line_4)
   {
      this.applicant_address_line_4 = applicant_address_line_4;
   }

   /**
    * @param applicant_country The applicant_country to set.
    */
   public void setApplicant_country(CountryCodeField applicant_country)
   {
      this.applicant_country = applicant_country;
   }

   /**
    * @param applicant_dom The applicant_dom to set.
    */
   public void setApplicant_dom(StringField applicant_dom)
   {
      this.applicant_dom = applicant_dom;
   }

   /**
    * @param applicant_name The applicant_name to set.
    */
   public void setApplicant_name(StringField applicant_name)
   {
      this.applicant_name = applicant_name;
   }

   /**
    * @param applicant_reference The applicant_reference to set.
    */
   public void setApplicant_reference(StringField applicant_reference)
   {
      this.applicant_reference = applicant_reference;
   }

   /**
    * @param newAvailableAmt the LC available amount to the master
    */
   public void setAvailable_amt(AmountField newAvailableAmt)
   {
      // This replaces the lc_available_amt field object. It has the same effect as
      // setLc_available_amt.
      this.setLc_available_amt(newAvailableAmt);
   }

   /**
    * @param beneficiary_abbv_name The beneficiary_abbv_name to set.
    */
   public void setBeneficiary_abbv_name(StringField beneficiary_abbv_name)
   {
      this.beneficiary_abbv_name = beneficiary_abbv_name;
   }

   /**
    * @param beneficiary_address_line_1 The beneficiary_address_line_1 to set.
    */
   public void setBeneficiary_address_line_1(StringField beneficiary_address_line_1)
   {
      this.beneficiary_address_line_1 = beneficiary_address_line_1;
   }

   /**
    * @param beneficiary_address_line_2 The beneficiary_address_line_2 to set.
    */
   public void setBeneficiary_address_line_2(StringField beneficiary_address_line_2)
   {
      this.beneficiary_address_line_2 = beneficiary_address_line_2;
   }

   /**
    * @param beneficiary_country The beneficiary_country to set.
    */
   public void setBeneficiary_country(CountryCodeField beneficiary_country)
   {
      this.beneficiary_country = beneficiary_country;
   }

   /**
    * @param beneficiary_dom The beneficiary_dom to set.
    */
   public void setBeneficiary_dom(StringField beneficiary_dom)
   {
      this.beneficiary_dom = beneficiary_dom;
   }

   /**
    * @param beneficiary_address_line_4 The beneficiary_address_line_4 to set.
    */
   public void setBeneficiary_address_line_4(StringField beneficiary_address_line_4)
   {
      this.beneficiary_address_line_4 = beneficiary_address_line_4;
   }

   /**
    * @param beneficiary_name The beneficiary_name to set.
    */
   public void setBeneficiary_name(StringField beneficiary_name)
   {
      this.beneficiary_name = beneficiary_name;
   }

   /**
    * @param beneficiary_reference The beneficiary_reference to set.
    */
   public void setBeneficiary_reference(StringField beneficiary_reference)
   {
      this.beneficiary_reference = beneficiary_reference;
   }

   /**
    * @param cfm_chrg_brn_by_code The cfm_chrg_brn_by_code to set.
    */
   public void setCfm_chrg_brn_by_code(CodeField cfm_chrg_brn_by_code)
   {
      this.cfm_chrg_brn_by_code = cfm_chrg_brn_by_code;
   }

   /**
    * @param cfm_flag The cfm_flag to set.
    */
   public void setCfm_flag(CodeField cfm_flag)
   {
      this.cfm_flag = cfm_flag;
   }

   /**
    * @param cfm_inst_code The cfm_inst_code to set.
    */
   public void setCfm_inst_code(CodeField cfm_inst_code)
   {
      this.cfm_inst_code = cfm_inst_code;
   }

   /**
    * @param charge_upto The charge_upto to set.
    */
   public void setCharge_upto(CodeField charge_upto)
   {
      this.charge_upto = charge_upto;
   }

   /**
    * @param claim_amt The claim_amt to set.
    */
   public void setClaim_amt(AmountField claim_amt)
   {
      this.claim_amt = claim_amt;
   }

   /**
    * @param claim_cur_code The claim_cur_code to set.
    */
   public void setClaim_cur_code(CurrencyField claim_cur_code)
   {
      this.claim_cur_code = claim_cur_code;
   }

   /**
    * @param claim_present_date The claim_present_date to set.
    */
   public void setClaim_present_date(DateField claim_present_date)
   {
      this.claim_present_date = claim_present_date;
   }

   /**
    * @param claim_reference The claim_reference to set.
    */
   public void setClaim_reference(StringField claim_reference)
   {
      this.claim_reference = claim_reference;
   }

   /**
    * @param corr_chrg_brn_by_code The corr_chrg_brn_by_code to set.
    */
   public void setCorr_chrg_brn_by_code(CodeField corr_chrg_brn_by_code)
   {
      this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
   }

   /**
    * @param cr_avl_by_code The cr_avl_by_code to set.
    */
   public void setCr_avl_by_code(CodeField cr_avl_by_code)
   {
      this.cr_avl_by_code = cr_avl_by_code;
   }

   /**
    * @param cty_of_dest The cty_of_dest to set.
    */
   public void setCty_of_dest(StringField cty_of_dest)
   {
      this.cty_of_dest = cty_of_dest;
   }

   /**
    * @param cumulative_flag The cumulative_flag to set.
    */
   public void setCumulative_flag(CodeField cumulative_flag)
   {
      this.cumulative_flag = cumulative_flag;
   }

   /**
    * @param newCurCode the LC currency code to the master
    */
   @Override
   public void setCur_code(CurrencyField newCurCode)
   {
      // This replaces the lc_cur_code field object. The amount fields refer to the currency by the
      // name "lc_cur_code", not by this object.
      this.setLc_cur_code(newCurCode);
   }

   /**
    * @param debit_amt The debit_amt to set.
    */
   public void setDebit_amt(AmountField debit_amt)
   {
      this.debit_amt = debit_amt;
   }

   /**
    * @param delivery_channel The delivery_channel to set.
    */
   public void setDelivery_channel(StringField delivery_channel)
   {
      this.delivery_channel = delivery_channel;
   }

   /**
    * @param doc_ref_no The doc_ref_no to set.
    */
   public void setDoc_ref_no(StringField doc_ref_no)
   {
      this.doc_ref_no = doc_ref_no;
   }

   /**
    * @param dir_reim_flag The dir_reim_flag to set.
    */
   public void setDir_reim_flag(CodeField dir_reim_flag)
   {
      this.dir_reim_flag = dir_reim_flag;
   }

   /**
    * @param draft_term The draft_term to set.
    */
   public void setDraft_term(StringField draft_term)
   {
      this.draft_term = draft_term;
   }

   /**
    * @param eucp_flag The eucp_flag to set.
    */
   public void setEucp_flag(CodeField eucp_flag)
   {
      this.eucp_flag = eucp_flag;
   }

   /**
    * @param eucp_presentation_place The eucp_presentation_place to set.
    */
   public void setEucp_presentation_place(StringField eucp_presentation_place)
   {
      this.eucp_presentation_place = eucp_presentation_place;
   }

   /**
    * @param exp_date The exp_date to set.
    */
   public void setExp_date(DateField exp_date)
   {
      this.exp_date = exp_date;
   }

   /**
    * @param expiry_place The expiry_place to set.
    */
   public void setExpiry_place(StringField expiry_place)
   {
      this.expiry_place = expiry_place;
   }

   /**
    * @param fee_act_no The fee_act_no to set.
    */
   public void setFee_act_no(StringField fee_act_no)
   {
      this.fee_act_no = fee_act_no;
   }

   /**
    * @param finalExpiryDate The finalExpiryDate to set.
    */
   public void setFinal_expiry_date(DateField finalExpiryDate)
   {
      this.final_expiry_date = finalExpiryDate;
   }

   /**
    * @param for_account_flag The for_account_flag to set.
    */
   public void setFor_account_flag(CodeField for_account_flag)
   {
      this.for_account_flag = for_account_flag;
   }

   /**
    * @param imp_bill_ref_id The imp_bill_ref_id to set.
    */
   public void setImp_bill_ref_id(StringField imp_bill_ref_id)
   {
      this.imp_bill_ref_id = imp_bill_ref_id;
   }

   /**
    * @param inco_place The inco_place to set.
    */
   public void setInco_place(StringField inco_place)
   {
      this.inco_place = inco_place;
   }

   /**
    * @param inco_term The inco_term to set.
    */
   public void setInco_term(CodeField inco_term)
   {
      this.inco_term = inco_term;
   }

   /**
    * @param irv_flag The irv_flag to set.
    */
   public void setIrv_flag(CodeField irv_flag)
   {
      this.irv_flag = irv_flag;
   }

   /**
    * @param iss_date The iss_date to set.
    */
   public void setIss_date(DateField iss_date)
   {
      this.iss_date = iss_date;
   }

   /**
    * @param last_ship_date The last_ship_date to set.
    */
   public void setLast_ship_date(DateField last_ship_date)
   {
      this.last_ship_date = last_ship_date;
   }

   /**
    * @param latest_answer_date The latest_answer_date to set.
    */
   public void setLatest_answer_date(DateField latest_answer_date)
   {
      this.latest_answer_date = latest_answer_date;
   }

   /**
    * @param lc_amt The lc_amt to set.
    */
   public void setLc_amt(AmountField lc_amt)
   {
      this.lc_amt = lc_amt;
   }

   /**
    * @param lc_available_amt The lc_available_amt to set.
    */
   public void setLc_available_amt(AmountField lc_available_amt)
   {
      this.lc_available_amt = lc_available_amt;
   }

   /**
    * @param lc_cur_code The lc_cur_code to set.
    */
   public void setLc_cur_code(CurrencyField lc_cur_code)
   {
      this.lc_cur_code = lc_cur_code;
   }

   /**
    * @param lc_liab_amt The lc_liab_amt to set.
    */
   public void setLc_liab_amt(AmountField lc_liab_amt)
   {
      this.lc_liab_amt = lc_liab_amt;
   }

   /**
    * @param lc_outstanding_amt The lc_outstanding_amt to set.
    */
   public void setLc_outstanding_amt(AmountField lc_outstanding_amt)
   {
      this.lc_outstanding_amt = lc_outstanding_amt;
   }

   /**
    * @param lc_release_flag The lc_release_flag to set.
    */
   public void setLc_release_flag(CodeField lc_release_flag)
   {
      this.lc_release_flag = lc_release_flag;
   }

   /**
    * @param lc_type The lc_type to set.
    */
   public void setLc_type(CodeField lc_type)
   {
      this.lc_type = lc_type;
   }

   /**
    * @param newAmt the liability amount for this transaction
    */
   @Override
   public void setLiab_amt(AmountField newAmt)
   {
      // This replaces the lc_liab_amt field object. It has the same effect as setLc_liab_amt.
      this.setLc_liab_amt(newAmt);
   }

   /**
    * @param maturity_date The maturity_date to set.
    */
   public void setMaturity_date(DateField maturity_date)
   {
      this.maturity_date = maturity_date;
   }

   /**
    * @param max_cr_desc_code The max_cr_desc_code to set.
    */
   public void setMax_cr_desc_code(CodeField max_cr_desc_code)
   {
      this.max_cr_desc_code = max_cr_desc_code;
   }

   /**
    * @param max_no_of_rvlv The max_no_of_rvlv to set.
    */
   public void setMax_no_of_rvlv(StringField max_no_of_rvlv)
   {
      this.max_no_of_rvlv = max_no_of_rvlv;
   }

   /**
    * @param neg_tol_pct The neg_tol_pct to set.
    */
   public void setNeg_tol_pct(IntegerField neg_tol_pct)
   {
      this.neg_tol_pct = neg_tol_pct;
   }

   /**
    * @param next_revolve_date The next_revolve_date to set.
    */
   public void setNext_revolve_date(DateField next_revolve_date)
   {
      this.next_revolve_date = next_revolve_date;
   }

   /**
    * @param noticeDays The notice_days to set.
    */
   public void setNotice_days(DecimalField noticeDays)
   {
      this.notice_days = noticeDays;
   }

   /**
    * @param ntrf_flag The ntrf_flag to set.
    */
   public void setNtrf_flag(CodeField ntrf_flag)
   {
      this.ntrf_flag = ntrf_flag;
   }

   /**
    * @param open_chrg_brn_by_code The open_chrg_brn_by_code to set.
    */
   public void setOpen_chrg_brn_by_code(CodeField open_chrg_brn_by_code)
   {
      this.open_chrg_brn_by_code = open_chrg_brn_by_code;
   }

   /**
    * @param original_xml The xml to set.
    */
   public void setOriginal_xml(XMLTextField original_xml)
   {
   	this.original_xml = original_xml;
   }
   /**
    * @param newOutstandingAmt the LC outstanding amount to the master
    */
   @Override
   public void setOutstanding_amt(AmountField newOutstandingAmt)
   {
      // This replaces the lc_outstanding_amt field object. It has the same effect as
      // setLc_outstanding_amt.
      this.setLc_outstanding_amt(newOutstandingAmt);
   }

   /**
    * @param part_ship_detl The part_ship_detl to set.
    */
   public void setPart_ship_detl(StringField part_ship_detl)
   {
      this.part_ship_detl = part_ship_detl;
   }

   /**
    * @param period_presentation_days The period_presentation_days to set.
    */
   public void setPeriod_presentation_days(IntegerField period_presentation_days)
   {
      this.period_presentation_days = period_presentation_days;
   }

   /**
    * @param principal_act_no The principal_act_no to set.
    */
   public void setPrincipal_act_no(StringField principal_act_no)
   {
      this.principal_act_no = principal_act_no;
   }

   /**
    * @param product_type_code The product_type_code to set.
    */
   public void setProduct_type_code(CodeField product_type_code)
   {
      // The parameter type is CodeField, while getProduct_type_code returns the field as a
      // StringField.
      this.product_type_code = product_type_code;
   }

   /**
    * @param product_type_details The product_type_details to set.
    */
   public void setProduct_type_details(StringField product_type_details)
   {
      this.product_type_details = product_type_details;
   }

   /**
    * @param projectedExpiryDate The projectedExpiryDate to set.
    */
   public void setProjected_expiry_date(DateField projectedExpiryDate)
   {
      this.projected_expiry_date = projectedExpiryDate;
   }

   /**
    * @param provisionalStatus The provisionalStatus to set.
    */
	public void setProvisional_status(CodeField provisionalStatus) {
		this.provisional_status = provisionalStatus;
	}

   /**
    * @param pstv_tol_pct The pstv_tol_pct to set.
    */
   public void setPstv_tol_pct(IntegerField pstv_tol_pct)
   {
      this.pstv_tol_pct = pstv_tol_pct;
   }

   /**
    * @param receiver The receiver, copied into the beneficiary fields
    */
   @Override
   public void setReceiver(Correspondent receiver)
   {
       // Unlike the plain setters, this copies string values into the existing beneficiary field
       // objects instead of replacing them. Holders of those field objects therefore see the new
       // values. receiver must not be null.
       this.getBeneficiary_abbv_name().setValue(receiver.getAbbv_name().getStringValue());
       this.getBeneficiary_address_line_1().setValue(receiver.getAddress_line_1().getStringValue());
       this.getBeneficiary_address_line_2().setValue(receiver.getAddress_line_2().getStringValue());
       this.getBeneficiary_dom().setValue(receiver.getDom().getStringValue());
       this.getBeneficiary_address_line_4().setValue(receiver.getAddress_line_4().getStringValue());
       this.getBeneficiary_country().setValue(receiver.getCountry().getStringValue());
       this.getBeneficiary_name().setValue(receiver.getName().getStringValue());
       this.getBeneficiary_reference().setValue(receiver.getReference().getStringValue());
   }


   /**
    * @param release_amt The release_amt to set.
    */
   public void setRelease_amt(AmountField release_amt)
   {
      this.release_amt = release_amt;
   }

   /**
    * @param renew_amt_code The renew_amt_code to set.
    */
   public void setRenew_amt_code(CodeField renew_amt_code)
   {
      this.renew_amt_code = renew_amt_code;
   }

   /**
    * @param renew_flag The renew_flag to set.
    */
   public void setRenew_flag(CodeField renew_flag)
   {
      this.renew_flag = renew_flag;
   }

   /**
    * @param renew_for_nb The renew_for_nb to set.
    */
   public void setRenew_for_nb(IntegerField renew_for_nb)
   {
      this.renew_for_nb = renew_for_nb;
   }

   /**
    * @param renew_for_period The renew_for_period to set.
    */
   public void setRenew_for_period(CodeField renew_for_period)
   {
      this.renew_for_period = renew_for_period;
   }

   /**
    * @param renew_on_code The renew_on_code to set.
    */
   public void setRenew_on_code(CodeField renew_on_code)
   {
      this.renew_on_code = renew_on_code;
   }

   /**
    * @param renewal_calendar_date The renewal_calendar_date to set.
    */
   public void setRenewal_calendar_date(DateField renewal_calendar_date)
   {
      this.renewal_calendar_date = renewal_calendar_date;
   }

   /**
    * @param req_conf_party_flag The req_conf_party_flag to set.
    */
   public void setReq_conf_party_flag(StringField req_conf_party_flag)
   {
      this.req_conf_party_flag = req_conf_party_flag;
   }

   /**
    * @param revolve_frequency The revolve_frequency to set.
    */
   public void setRevolve_frequency(CodeField revolve_frequency)
   {
      this.revolve_frequency = revolve_frequency;
   }

   /**
    * @param revolve_period The revolve_period to set.
    */
   public void setRevolve_period(DecimalField revolve_period)
   {
      this.revolve_period = revolve_period;
   }

   /**
    * @param revolve_time_no The revolve_time_no to set.
    */
   public void setRevolve_time_no(DecimalField revolve_time_no)
   {
      this.revolve_time_no = revolve_time_no;
   }

   /**
    * @param revolving_flag The revolving_flag to set.
    */
   public void setRevolving_flag(CodeField revolving_flag)
   {
      this.revolving_flag = revolving_flag;
   }

   /**
    * @param rolling_cancellation_days The rolling_cancellation_days to set.
    */
   public void setRolling_cancellation_days(IntegerField rolling_cancellation_days)
   {
      this.rolling_cancellation_days = rolling_cancellation_days;
   }

   /**
    * @param rolling_day_in_month The rolling_day_in_month to set.
    */
   public void setRolling_day_in_month(IntegerField rolling_day_in_month)
   {
      this.rolling_day_in_month = rolling_day_in_month;
   }

   /**
    * @param rolling_renew_for_nb The rolling_renew_for_nb to set.
    */
   public void setRolling_renew_for_nb(IntegerField rolling_renew_for_nb)
   {
      this.rolling_renew_for_nb = rolling_renew_for_nb;
   }

   /**
    * @param rolling_renew_for_period The rolling_renew_for_period to set.
    */
   public void setRolling_renew_for_period(CodeField rolling_renew_for_period)
   {
      this.rolling_renew_for_period = rolling_renew_for_period;
   }

   /**
    * @param rolling_renew_on_code The rolling_renew_on_code to set.
    */
   public void setRolling_renew_on_code(CodeField rolling_renew_on_code)
   {
      this.rolling_renew_on_code = rolling_renew_on_code;
   }

   /**
    * @param rolling_renewal_flag The rolling_renewal_flag to set.
    */
   public void setRolling_renewal_flag(CodeField rolling_renewal_flag)
   {
      this.rolling_renewal_flag = rolling_renewal_flag;
   }

   /**
    * @param rolling_renewal_nb The rolling_renewal_nb to set.
    */
   public void setRolling_renewal_nb(IntegerField rolling_renewal_nb)
   {
      this.rolling_renewal_nb = rolling_renewal_nb;
   }

   /**
    * @param rvlv_lc_type_code The rvlv_lc_type_code to set.
    */
   public void setRvlv_lc_type_code(StringField rvlv_lc_type_code)
   {
      this.rvlv_lc_type_code = rvlv_lc_type_code;
   }

   /**
    * @param sender This LC sender.
    */
   @Override
   public void setSender(Correspondent sender)
   {
      // The address type chooses which of the sender's addresses fill the applicant address lines.
      // An empty, null or unrecognised type leaves all applicant address lines unchanged. Name,
      // abbreviated name, country and reference are still copied at the end. sender must not be
      // null.
      String address_type=sender.getAddress();
      String PA="PA";//permanent Address
      String SA="SA";//secondary Address
      String CA="CA";//Charge Account Address

      // The type match ignores case, so "pa", "Pa" and "PA" all select this branch.
      if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA)){
    	  // In this branch, applicant_address_line_2 and applicant_address_line_4 are both filled
    	  // from the town name.
    	  this.getApplicant_address_line_1().setValue(sender.getStreet_name().getValue());
    	  this.getApplicant_address_line_2().setValue(sender.getTown_name().getValue());

         this.getApplicant_dom().setValue(sender.getCountry_sub_div().getValue());

         // Only this branch sets applicant_address_line_4. After the SA and CA branches it keeps
         // whatever value it had before.
         this.getApplicant_address_line_4().setValue(sender.getTown_name().getValue());
      }
      else if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(SA)){
    	  // For companies the regular address lines are used. Otherwise the alternative address
    	  // lines are used, with the third one going into applicant_dom.
    	  if(sender.getIsCompany())
    	  {
    		  this.getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
    	       this.getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
    	       this.getApplicant_dom().setValue(sender.getDom().getValue());
    	  }else{
    		  this.getApplicant_address_line_1().setValue(sender.getAlternative_Address_line_1());
    	       this.getApplicant_address_line_2().setValue(sender.getAlternative_Address_line_2());
    	       this.getApplicant_dom().setValue(sender.getAlternative_Address_line_3());
    	  }

      }
      else if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(CA)){
    	  // For companies the charge account address is used. Otherwise the sender's regular
    	  // address lines are used, the same ones the SA company case uses.
    	  if(sender.getIsCompany())
    	  {
    		  this.getApplicant_address_line_1().setValue(sender.getCharge_acc_address_line_1().getValue());
        	  this.getApplicant_address_line_2().setValue(sender.getCharge_acc_address_line_2().getValue());
        	  this.getApplicant_dom().setValue(sender.getCharge_acc_address_line_3().getValue());
    	  }else{
    		  this.getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
        	  this.getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
        	  this.getApplicant_dom().setValue(sender.getDom().getValue());
    	  }
      }

      // These four values are copied for every address type, including an empty or unknown one.
      this.getApplicant_abbv_name().setValue(sender.getAbbv_name().getValue());

      this.getApplicant_country().setValue(sender.getCountry().getValue());
      this.getApplicant_name().setValue(sender.getName().getValue());
      this.getApplicant_reference().setValue(sender.getReference().getValue());
   }

   /**
    * @param ship_discharge The ship_discharge to set.
    */
   public void setShip_discharge(StringField ship_discharge)
   {
      this.ship_discharge = ship_discharge;
   }

   /**
    * @param ship_from The ship_from to set.
    */
   public void setShip_from(StringField ship_from)
   {
      this.ship_from = ship_from;
   }

   /**
    * @param ship_loading The ship_loading to set.
    */
   public void setShip_loading(StringField ship_loading)
   {
      this.ship_loading = ship_loading;
   }

   /**
    * @param ship_to The ship_to to set.
    */
   public void setShip_to(StringField ship_to)
   {
      this.ship_to = ship_to;
   }

   /**
    * @param stand_by_lc_code The stand_by_lc_code to set.
    */
   public void setStand_by_lc_code(StringField stand_by_lc_code)
   {
      this.stand_by_lc_code = stand_by_lc_code;
   }

   /**
    * @param standby_rule_code The standby_rule_code to set.
    */
   public void setStandby_rule_code(CodeField standby_rule_code)
   {
      this.standby_rule_code = standby_rule_code;
   }

   /**
    * @param standby_rule_other The standby_rule_other to set.
    */
   public void setStandby_rule_other(StringField standby_rule_other)
   {
      this.standby_rule_other = standby_rule_other;
   }

   /**
    * @param standby_template_bank_id The standby_template_bank_id to set.
    */
   public void setStandby_template_bank_id(StringField standby_template_bank_id)
   {
      this.standby_template_bank_id = standby_template_bank_id;
   }

   /**
    * @param standby_text_type_code The standby_text_type_code to set.
    */
   public void setStandby_text_type_code(StringField standby_text_type_code)
   {
      this.standby_text_type_code = standby_text_type_code;
   }

   /**
    * @param stnd_by_lc_flag The stnd_by_lc_flag to set.
    */
   public void setStnd_by_lc_flag(CodeField stnd_by_lc_flag)
   {
      this.stnd_by_lc_flag = stnd_by_lc_flag;
   }

   /**
    * @param template_id The template_id to set.
    */
   public void setTemplate_id(StringField template_id)
   {
      this.template_id = template_id;
   }

   /**
    * @param tenor_days The tenor_days to set.
    */
   public void setTenor_days(StringField tenor_days)
   {
      this.tenor_days = tenor_days;
   }

   /**
    * @param tenor_days_type The tenor_days_type to set.
    */
   public void setTenor_days_type(StringField tenor_days_type)
   {
      this.tenor_days_type = tenor_days_type;
   }

   /**
    * @param tenor_from_after The tenor_from_after to set.
    */
   public void setTenor_from_after(StringField tenor_from_after)
   {
      this.tenor_from_after = tenor_from_after;
   }

   /**
    * @param tenor_maturity_date The tenor_maturity_date to set.
    */
   public void setTenor_maturity_date(DateField tenor_maturity_date)
   {
      this.tenor_maturity_date = tenor_maturity_date;
   }

   /**
    * @param tenor_period The tenor_period to set.
    */
   public void setTenor_period(StringField tenor_period)
   {
      this.tenor_period = tenor_period;
   }

   /**
    * @param tenor_type The tenor_type to set.
    */
   public void setTenor_type(StringField tenor_type)
   {
      this.tenor_type = tenor_type;
   }

   /**
    * @param tenor_type_details The tenor_type_details to set.
    */
   public void setTenor_type_details(StringField tenor_type_details)
   {
      this.tenor_type_details = tenor_type_details;
   }

   /**
    * @param transport_mode The transport_mode to set.
    */
   public void setTransport_mode(StringField transport_mode)
   {
      this.transport_mode = transport_mode;
   }

   /**
    * @param open_chrg_applicant The open_chrg_applicant to set.
    */
   public void setOpen_chrg_applicant(AmountField open_chrg_applicant) {
      this.open_chrg_applicant = open_chrg_applicant;
   }

   /**
    * @param open_chrg_beneficiary The open_chrg_beneficiary to set.
    */
   public void setOpen_chrg_beneficiary(AmountField open_chrg_beneficiary) {
      this.open_chrg_beneficiary = open_chrg_beneficiary;
   }

   /**
    * @param corr_chrg_applicant The corr_chrg_applicant to set.
    */
   public void setCorr_chrg_applicant(AmountField corr_chrg_applicant) {
      this.corr_chrg_applicant = corr_chrg_applicant;
   }

   /**
    * @param corr_chrg_beneficiary The corr_chrg_beneficiary to set.
    */
   public void setCorr_chrg_beneficiary(AmountField corr_chrg_beneficiary) {
      this.corr_chrg_beneficiary = corr_chrg_beneficiary;
   }

   /**
    * @param cfm_chrg_applicant The cfm_chrg_applicant to set.
    */
   public void setCfm_chrg_applicant(AmountField cfm_chrg_applicant) {
      this.cfm_chrg_applicant = cfm_chrg_applicant;
   }

   /**
    * @param cfm_chrg_beneficiary The cfm_chrg_beneficiary to set.
    */
   public void setCfm_chrg_beneficiary(AmountField cfm_chrg_beneficiary) {
      this.cfm_chrg_beneficiary = cfm_chrg_beneficiary;
   }

   /**
    * @param related_ref_id The related_ref_id to set.
    */
   public void setRelated_ref_id(StringField related_ref_id) {
      this.related_ref_id = related_ref_id;
   }

   /**
    * @return Returns the cancellation_req_flag.
    */
   public CodeField getCancellation_req_flag() {
	   return cancellation_req_flag;
   }


   /**
    * @param cancellation_req_flag The cancellation_req_flag to set.
    */
   public void setCancellation_req_flag(CodeField cancellation_req_flag) {
	   this.cancellation_req_flag = cancellation_req_flag;
   }
   /**
    * Convenience method for checking if revolving details are modified.
    * @param masterLC the master LC to compare against
    * @return true if any revolving detail differs from the master
    */
   public boolean isRevolvingDetailsModified(MasterLetterOfCredit masterLC)
   {
	   // The initial false is always overwritten by the comparison below.
	   boolean isModified = false;


	   // The || chain stops at the first field that differs from the master, so later toCompare
	   // calls are skipped. masterLC must not be null. Only these eight revolving fields are
	   // compared; max_no_of_rvlv and rvlv_lc_type_code are not part of the check.
	   isModified = (
						!revolving_flag.toCompare(masterLC.getRevolving_flag()) ||
						!revolve_frequency.toCompare(masterLC.getRevolve_frequency()) ||
						!cumulative_flag.toCompare(masterLC.getCumulative_flag()) ||
						!charge_upto.toCompare(masterLC.getCharge_upto()) ||
						!revolve_period.toCompare(masterLC.getRevolve_period()) ||
						!revolve_time_no.toCompare(masterLC.getRevolve_time_no()) ||
						!next_revolve_date.toCompare(masterLC.getNext_revolve_date()) ||
						!notice_days.toCompare(masterLC.getNotice_days())
				);

	   return isModified;
   }

   /********************************** FIELDS **********************************/

   public StringField imp_bill_ref_id			= new StringField();
   /**
    * Each CodeField is built with an argument chosen per field. Fields that share an argument,
    * such as the flags built with "N034", should be kept consistent when one of them changes.
    */
   public CodeField adv_send_mode					= new CodeField("N018");
   public DateField iss_date						= new DateField();
   public DateField latest_answer_date				= new DateField();
   public StringField fwd_contract_no			= new StringField();

   public DateField exp_date						= new DateField();
   public DateField amd_date						= new DateField();
   public IntegerField amd_no					= new IntegerField();
   public DateField last_ship_date				= new DateField();
   public CurrencyField lc_cur_code				= new CurrencyField();
   /**
    * The string argument names the currency field for the amount. Every LC amount here points at
    * lc_cur_code, so renaming that field means updating each of these declarations and
    * getCurCodeName.
    */
   public AmountField lc_amt						= new AmountField("lc_cur_code");
   public AmountField lc_liab_amt					= new AmountField("lc_cur_code");
   public AmountField release_amt					= new AmountField("lc_cur_code");
   public AmountField lc_outstanding_amt			= new AmountField("lc_cur_code");
   public AmountField lc_available_amt			= new AmountField("lc_cur_code");
   public CodeField lc_type						= new CodeField("N030");
   public StringField beneficiary_abbv_name		= new StringField();
   /**
    * The size argument is read from a resource and parsed for every new instance. A missing or
    * non-numeric resource value throws a NumberFormatException while the LC is being constructed,
    * so no instance can be created.
    */
   public StringField beneficiary_name				= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));
   public StringField beneficiary_address_line_1	= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));
   public StringField beneficiary_address_line_2	= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));
   public StringField beneficiary_dom				= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));
   public StringField beneficiary_address_line_4	= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));
   public CountryCodeField beneficiary_country		= new CountryCodeField();
   public StringField beneficiary_reference		= new StringField();
   public StringField applicant_abbv_name		= new StringField();
   /**
    * The applicant name and address lines use the same resources as the beneficiary ones, so both
    * parties share the same sizes.
    */
   public StringField applicant_name				= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));
   public StringField applicant_address_line_1		= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));
   public StringField applicant_address_line_2		= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));
   public StringField applicant_dom				= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));
   public StringField applicant_address_line_4		= new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));
   public CountryCodeField applicant_country		= new CountryCodeField();
   public StringField applicant_reference			= new StringField();
   public StringField expiry_place					= new StringField();

   public CodeField inco_term						= new CodeField("N212");
   public StringField inco_place					= new StringField();
   public StringField part_ship_detl				= new StringField();
   public StringField tran_ship_detl				= new StringField();
   public StringField ship_from					= new StringField();
   public StringField ship_loading					= new StringField();
   public StringField ship_discharge				= new StringField();
   public StringField ship_to						= new StringField();
   public StringField draft_term					= new StringField();
   public StringField cty_of_dest					= new StringField();

   public StringField rvlv_lc_type_code			= new StringField();
   public StringField max_no_of_rvlv				= new StringField();
   public IntegerField neg_tol_pct					= new IntegerField();
   public IntegerField pstv_tol_pct				= new IntegerField();
   /**
    * This field is included in toExportedXML only while the SWIFT 2018 flag is off.
    */
   public CodeField max_cr_desc_code				= new CodeField("N054");
   public CodeField cr_avl_by_code					= new CodeField("N053");

   public CodeField dir_reim_flag					= new CodeField("N034");
   /**
    * These flags share one argument with dir_reim_flag, cfm_flag and the other flag fields, so
    * changing it for one alters only that field.
    */
   public CodeField irv_flag						= new CodeField("N034");
   public CodeField ntrf_flag						= new CodeField("N034");
   public CodeField stnd_by_lc_flag				= new CodeField("N034");
   public CodeField lc_release_flag				= new CodeField("N034");
   public StringField template_id					= new StringField();

   public CodeField cfm_inst_code					= new CodeField("N056");
   public CodeField cfm_flag						= new CodeField("N034");
   public CodeField cfm_chrg_brn_by_code			= new CodeField("N017");
   public CodeField open_chrg_brn_by_code			= new CodeField("N017");
   public CodeField corr_chrg_brn_by_code			= new CodeField("N017");
   /**
    * This field is included in toExportedXML only while the SWIFT 2018 flag is on.
    */
   public CodeField amd_chrg_brn_by_code			= new CodeField("N017");

   public StringField principal_act_no			= new StringField();
   public StringField fee_act_no					= new StringField();

   public CodeField eucp_flag						= new CodeField("N034");
   public StringField eucp_version					= new StringField();
   public StringField eucp_presentation_place		= new StringField();
   public DateField maturity_date					= new DateField();
   public StringField applicable_rules				= new StringField();
   public StringField applicable_rules_text		= new StringField();
   public CodeField renew_flag						= new CodeField("N034");
   public CodeField renew_on_code					= new CodeField("N076");
   public DateField renewal_calendar_date			= new DateField();
   public IntegerField renew_for_nb				= new IntegerField();
   public CodeField renew_for_period				= new CodeField("N077");
   public CodeField advise_renewal_flag			= new CodeField("N034");
   public IntegerField advise_renewal_days_nb		= new IntegerField();
   public CodeField rolling_renewal_flag			= new CodeField("N034");
   public IntegerField rolling_renewal_nb			= new IntegerField();
   public IntegerField rolling_cancellation_days	= new IntegerField();
   public CodeField renew_amt_code					= new CodeField("N075");
   public StringField advising_bank_lc_ref_id		= new StringField();
   public StringField tenor_type					= new StringField();
   public DateField tenor_maturity_date			= new DateField();
   public StringField tenor_days					= new StringField();
   public StringField tenor_period					= new StringField();
   public StringField tenor_from_after				= new StringField();
   public StringField tenor_days_type				= new StringField();

   public StringField tenor_type_details		    = new StringField(222);

   /**
    * debit_amt is tied to lc_cur_code like the other LC amounts, not to a separate currency field.
    */
   public AmountField debit_amt					= new AmountField("lc_cur_code");
   public StringField transport_mode				= new StringField(35);
   public StringField delivery_channel				= new StringField(65);

   /**
    * All charge amounts for applicant and beneficiary are expressed in the LC currency.
    */
   public AmountField open_chrg_applicant = new AmountField("lc_cur_code");
   public AmountField open_chrg_beneficiary = new AmountField("lc_cur_code");
   public AmountField corr_chrg_applicant = new AmountField("lc_cur_code");
   public AmountField corr_chrg_beneficiary = new AmountField("lc_cur_code");
   public AmountField cfm_chrg_applicant = new AmountField("lc_cur_code");
   public AmountField cfm_chrg_beneficiary = new AmountField("lc_cur_code");

   public CodeField revolving_flag = new CodeField("N034");
   public DecimalField revolve_period = new DecimalField();
   public CodeField revolve_frequency = new CodeField("C049");
   public DecimalField revolve_time_no = new DecimalField();
   public CodeField cumulative_flag = new CodeField("N034");
   public DateField next_revolve_date = new DateField();
   public DecimalField notice_days = new DecimalField();
   public CodeField charge_upto = new CodeField("C050");
   public StringField alt_applicant_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));
   public StringField alt_applicant_address_line_1 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));
   public StringField alt_applicant_address_line_2 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));
   public StringField alt_applicant_dom = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));
   public StringField alt_applicant_address_line_4 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));
   public CountryCodeField alt_applicant_country = new CountryCodeField();
   public CodeField for_account_flag = new CodeField("N034");
   public StringField alt_applicant_cust_ref = new StringField(20);

   //SWIFT LC
   public CodeField product_type_code 		 		= new CodeField("C010");
   public StringField product_type_details 		  	= new StringField(255);
   public StringField stand_by_lc_code 		  	  	= new StringField(40);
   public CodeField provisional_status			  		= new CodeField("N034");
   public StringField standby_template_bank_id		 	= new StringField();
   public StringField standby_text_type_code 		  	= new StringField();
   public CodeField standby_rule_code 	   		 		= new CodeField("C012");
   public StringField standby_rule_other 		   		= new StringField(35);
   public DateField final_expiry_date 		  			= new DateField();
   public XMLTextField original_xml				  	= new XMLTextField();
   
   //For Drawing Details/ Claim Details
   public StringField doc_ref_no = new StringField(20);

   public CurrencyField claim_cur_code 	  		 	= new CurrencyField();
   /**
    * claim_amt is the only amount tied to claim_cur_code rather than lc_cur_code, so a claim may
    * be in a currency other than the LC's.
    */
   public AmountField claim_amt 		  		  		= new AmountField("claim_cur_code");
   public StringField claim_reference 		  			= new StringField(20);
   public DateField claim_present_date 	 	 		= new DateField();

   public DateField projected_expiry_date 	 	 		= new DateField();
   public IntegerField rolling_day_in_month 	 		= new IntegerField();
   /**
    * The rolling renewal code fields use the same arguments as renew_on_code and renew_for_period,
    * so both sets take the same kind of value.
    */
   public CodeField rolling_renew_on_code     			= new CodeField("N076");
   public IntegerField rolling_renew_for_nb      		= new IntegerField();
   public CodeField rolling_renew_for_period 	 		= new CodeField("N077");
   
   //SWIFT 2018
   public IntegerField period_presentation_days = new IntegerField();
   /**
    * Unlike the other flag fields, this one is a plain StringField, so it carries no code
    * argument.
    */
   public StringField req_conf_party_flag = new StringField(25);
   
   public StringField related_ref_id				= new StringField(64);
   /**
    * This field is created with every instance, but setCancellation_req_flag can replace it with
    * null. toExportedXML checks for that case before writing it.
    */
   public CodeField cancellation_req_flag = new CodeField("N433");

   /** Incoterms rules version of inco_term (the open API's incoterms rules). */
   public StringField inco_term_year = new StringField();

   /** Version of the event, handed to the open API as its ETag. */
   public IntegerField version = new IntegerField();

   public StringField getFwd_contract_no()
   {
      return fwd_contract_no;
   }

   public StringField getInco_term_year()
   {
      return inco_term_year;
   }

   public IntegerField getVersion()
   {
      return version;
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
}
