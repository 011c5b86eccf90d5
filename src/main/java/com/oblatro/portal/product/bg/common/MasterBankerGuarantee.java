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
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

import java.sql.Timestamp;

/**
 * The Template of a bank guarantee.
 * <p>
 * A master bank guarantee (MBG) defines a bank guarantee agreement, which is used as a template for
 * creating actual Bank Guarantee (BG).
 * </p>
 */
public class MasterBankerGuarantee extends MasterProduct
{

   /**
    * Template Identifier.
    * <p>
    * Identifier of the bank guarantee template
    * </p>
    */
   public StringField template_id = new StringField();

   /**
    * Code for the application date type.
    * <p>
    * Code indicating the value type for the master bank guarantee application date.
    * </p>
    */
   public CodeField iss_date_type_code = new CodeField("N024");

   /**
    * Details about the application date type.
    * <p>
    * Details about the master bank guarantee application date.
    * </p>
    */
   public StringField iss_date_type_details = new StringField();

   /**
    * Application date for the master name guarantee.
    * <p>
    * Dated when applied for the bank guarantee application.
    * </p>
    */
   public DateField iss_date = new DateField();

   /**
    * Code for the expiry date type.
    * <p>
    * Code indicating the value type for the master bank guarantee expiry date.
    * </p>
    */
   public CodeField exp_date_type_code = new CodeField("N025");

   /**
    * Bank guarantee expiry date.
    * <p>
    * Date upon which the bank guarantee expires.
    * </p>
    */
   public DateField exp_date = new DateField();

   /**
    * Bank guarantee expiry event.
    * <p>
    * Event which will be deemed as the expiry event for the BG.
    * </p>
    */
   public StringField exp_event = new StringField();

   /**
    * Amendment date of the master bank guarantee.
    * <p>
    * Last amendment date of the bank guarantee.
    * </p>
    */
   public DateField amd_date = new DateField();

   /**
    * Amendment number.
    * <p>
    * Number which indicate the master bank guarantee amendment across time.
    * </p>
    */
   public IntegerField amd_no = new IntegerField();

   /**
    * Applicant registered code.
    * <p>
    * Code that identifies the BG in the applicants system.
    * </p>
    */
   public StringField bg_code = new StringField();

   /**
    * ISO code of the bank guarantee currency.
    * <p>
    * Currency of the bank guarantee amount as expressed by the ISO code.
    * </p>
    */
   public CurrencyField bg_cur_code = new CurrencyField();

   /**
    * Bank guarantee amount.
    * <p>
    * Total amount of the bank guarantee.
    * </p>
    */
   public AmountField bg_amt = new AmountField("bg_cur_code");

   /**
    * Bank guarantee amount.
    * <p>
    * Total liability amount of the bank guarantee.
    * </p>
    */
   public AmountField bg_liab_amt = new AmountField("bg_cur_code");

   /**
    * Bank guarantee amount remaining to drawn.
    * <p>
    * Outstanding amount of the bank guarantee.
    * </p>
    */
   public AmountField bg_outstanding_amt = new AmountField("bg_cur_code");

   /**
    * Code for the type of bank guarantee.
    * <p>
    * Code indicating the type of bank guarantee.
    * </p>
    */
   public CodeField bg_type_code = new CodeField("C011");

   /**
    * Details about the bank guarantee.
    * <p>
    * Optional field used when the value type code is '99', which stands for "Others".
    * </p>
    */
   public StringField bg_type_details = new StringField();

   /**
    * Rules under which the bank guarantee is to be subject to.
    * <p>
    * Code indicating which usage / rule apply to the bank guarantee.
    * </p>
    */
   public CodeField bg_rule = new CodeField("C013");

   /**
    * Details about the rule used when value set to '13', other type of rule.
    * <p>
    * Details about "other" rules used for the master bank guarantee.
    * </p>
    */
   public StringField bg_rule_other = new StringField();

   /**
    * Code for the type of text provided for the master bank guarantee.
    * <p>
    * Code indicating the type of text used to describe the master bank guarantee.
    * </p>
    */
   public CodeField bg_text_type_code = new CodeField("N027");

   /**
    * Details about the type of text provided for the master bank guarantee.
    * <p>
    * Optional field used when the bank guarantee text type code is '99', which stands for "Others".
    * </p>
    */
   public StringField bg_text_type_details = new StringField();

   /**
    * Flag determining whether the bank guarantee is to be prevented from release or not.
    * <p>
    * Flag indicating whether or not the security is to be released
    * </p>
    */
   public CodeField bg_release_flag = new CodeField("N034");

   /**
    * Applicant abbreviated name.
    * <p>
    * Applicants abbreviated name.
    * </p>
    */
   public StringField applicant_abbv_name = new StringField();

   /**
    * Applicant name.
    * <p>
    * Name of the applicant of the bank guarantee.
    * </p>
    */
   public StringField applicant_name = new StringField();

   /**
    * Applicant address line1.
    * <p>
    * First line of the applicant address of the bank guarantee
    * </p>
    */
   public StringField applicant_address_line_1 = new StringField();

   /**
    * Applicant address line2.
    * <p>
    * Second line of the applicant address of the bank guarantee
    * </p>
    */
   public StringField applicant_address_line_2 = new StringField();

   /**
    * Applicant address line 4.
    * <p>
    * Fourth line of the applicant address of the bank guarantee
    * </p>
    */
   public StringField applicant_address_line_4 = new StringField();

   /**
    * Applicant date of incorporation.
    * <p>
    * Date of incorporation of the applicant of the bank guarantee.
    * </p>
    */
   public StringField applicant_dom = new StringField();

   /**
    * Applicant country.
    * <p>
    * Country of the applicant of the bank guarantee.
    * </p>
    */
   public CountryCodeField applicant_country = new CountryCodeField();

   /**
    * Applicant reference.
    * <p>
    * Reference of the applicant as defined in its accounting system.
    * </p>
    */
   public StringField applicant_reference = new StringField();

   /**
    * Code stating who shall support the opening charges.
    * <p>
    * This code indicates which party is going to support the opening bank charges of the master
    * bank guarantee.
    * </p>
    */
   public CodeField open_chrg_brn_by_code = new CodeField("N017");

   /**
    * Code stating who shall support the corresponding bank charges.
    * <p>
    * This code indicates which party is going to support the corresponding bank charges of the
    * master bank guarantee.
    * </p>
    */
   public CodeField corr_chrg_brn_by_code = new CodeField("N017");

   /**
    * Beneficiary abbreviated name.
    * <p>
    * Beneficiary abbreviated name of the bank guarantee.
    * </p>
    */
   public StringField beneficiary_abbv_name = new StringField();

   /**
    * Name of the beneficiary of the master bank guarantee.
    * <p>
    * Name of the beneficiary of the master bank guarantee.
    * </p>
    */
   public StringField beneficiary_name = new StringField();

   /**
    * Beneficiary of address 1.
    * <p>
    * This field identifies the address of the beneficiary of the master bank guarantee in the first
    * address field.
    * </p>
    */
   public StringField beneficiary_address_line_1 = new StringField();

   /**
    * Beneficiary of address 2.
    * <p>
    * This field identifies the address of the beneficiary of the master bank guarantee in the
    * second address field.
    * </p>
    */
   public StringField beneficiary_address_line_2 = new StringField();

   /**
    * Beneficiary address line 4.
    * <p>
    * This field identifies the address of the beneficiary of the master bank guarantee in the
    * fourth address field.
    * </p>
    */
   public StringField beneficiary_address_line_4 = new StringField();

   /**
    * Beneficiary of date of incorporation
    * <p>
    * This field identifies the date of incorporation of the beneficiary of the master bank
    * guarantee.
    * </p>
    */
   public StringField beneficiary_dom = new StringField();

   /**
    * Beneficiary country.
    * <p>
    * Country of the beneficiary of the master bank guarantee.
    * </p>
    */
   public CountryCodeField beneficiary_country = new CountryCodeField();

   /**
    * Beneficiary reference.
    * <p>
    * Reference of the beneficiary as defined in its accounting system.
    * </p>
    */
   public StringField beneficiary_reference = new StringField();

   /**
    * Code for the issuing bank type.
    * <p>
    * Code indicating the type of the issuing bank of the master bank guarantee.
    * </p>
    */
   public CodeField issuing_bank_type_code = new CodeField("N028");

   /**
    * Type of advising party.
    * <p>
    * This code indicates the method to be used to send notifications to the advising bank.
    * </p>
    */
   public CodeField adv_send_mode = new CodeField("N018");

   /**
    * Code for the contract reference.
    * <p>
    * Code indicating to the type of reference to a contract as part of the master bank guarantee.
    * </p>
    */
   public CodeField contract_ref = new CodeField("C051");

   /**
    * Contract date.
    * <p>
    * Date of the contract.
    * </p>
    */
   public DateField contract_date = new DateField();

   /**
    * Contract amount.
    * <p>
    * Amount of the contract.
    * </p>
    */
   public AmountField contract_amt = new AmountField("contract_cur_code");

   /**
    * ISO code of the contract currency.
    * <p>
    * Currency of the contract as expressed by the ISO code.
    * </p>
    */
   public CurrencyField contract_cur_code = new CurrencyField();

   /**
    * Percentage of contract as the bank guarantee coverage.
    * <p>
    * Percentage of the contract amount as the bank guarantee coverage
    * </p>
    */
   public DecimalField contract_pct = new DecimalField();

   /**
    * Principal account debited's number.
    * <p>
    * This field identifies the account number to debit for the principal payment.
    * </p>
    */
   public StringField principal_act_no = new StringField();

   /**
    * Fee account debited's number.
    * <p>
    * This field identifies the account number to debit for the bank guarantee fess.
    * </p>
    */
   public StringField fee_act_no = new StringField();

   /**
    * Text language.
    * <p>
    * Language of the bank guarantee text.
    * </p>
    */
   public StringField text_language = new StringField();

   /**
    * Details about the text language.
    * <p>
    * Other language of the bank guarantee text.
    * </p>
    */
   public StringField text_language_other = new StringField();

   /**
    * Reference to a contract number.
    * <p>
    * Reference number to the contract used within the bank guarantee.
    * </p>
    */
   public StringField bg_text_details_code = new StringField();

   /**
    * Contact name.
    * <p>
    * Name of the contact person to get in touch for this master bank guarantee.
    * </p>
    */
   public StringField contact_name = new StringField();

   /**
    * Contact address 1.
    * <p>
    * First line of the address of the contact person to get in touch for this master bank
    * guarantee.
    * </p>
    */
   public StringField contact_address_line_1 = new StringField();

   /**
    * Contact address 2.
    * <p>
    * Second line of the address of the contact person to get in touch for this master bank
    * guarantee.
    * </p>
    */
   public StringField contact_address_line_2 = new StringField();

   /**
    * Contact address line 4.
    * <p>
    * Fourth line of the address of the contact person to get in touch for this master bank
    * guarantee.
    * </p>
    */
   public StringField contact_address_line_4 = new StringField();

   /**
    * Contact date of incorporation.
    * <p>
    * Date of incorporation of the contact person to get in touch for this master bank guarantee.
    * </p>
    */
   public StringField contact_dom = new StringField();

   /**
    * Contact country.
    * <p>
    * Country of the contact person to get in touch for this master bank guarantee.
    * </p>
    */
   public CountryCodeField contact_country = new CountryCodeField();

   /**
    * Flag determining whether the bank guarantee applies for someone else's account.
    * <p>
    * Flag indicating whether or not the bank guarantee applies for someone else's account
    * </p>
    */
   public CodeField for_account = new CodeField("N034");

   /**
    * Advising bank confirmation required.
    * <p>
    * This indicates if the advising bank has been requested to confirm the master bank guarantee.
    * <ul>
    * <li>True (Y): The advising bank is requested to confirm.</li>
    * <li>False (N): The advising bank is not requested to confirm.</li>
    * </ul>
    * </p>
    */
   public CodeField adv_bank_conf_req = new CodeField("N034");

   /**
    * Reduction authorized.
    * <p>
    * This indicates if a reduction of the amount covered by the master bank guarantee can be
    * performed without having to amend the bank guarantee.
    * <ul>
    * <li>True (Y): The reduction is authorized.</li>
    * <li>False (N): The reduction is not authorised.</li>
    * </ul>
    * </p>
    */
   public CodeField reduction_authorised = new CodeField("N034");

   /**
    * Code specifying the type of reduction clause.
    * <p>
    * Code indicating the type of reduction clause to be applied to the bank guarantee.
    * </p>
    */
   public CodeField reduction_clause = new CodeField("N290");

   /**
    * Specified details of the reduction clause where the clause is 'N290.99'.
    * <p>
    * Specified details of the reduction clause where the clause is 'other'.
    * </p>
    */
   public StringField reduction_clause_other = new StringField();

   /**
    * Character of commitment.
    * <p>
    * Code indicating the type of commitment of the bank guarantee.
    * </p>
    */
   public CodeField character_commitment = new CodeField("N291");

   /**
    * Code which indicates who receives the advice.
    * <p>
    * Code indicating to whom the advice will be sent.
    * </p>
    */
   public CodeField delivery_to = new CodeField("N292");

   /**
    * Delivery to other details.
    * <p>
    * Delivery to other details
    * </p>
    */
   public StringField delivery_to_other = new StringField();

   /**
    * Alt applicants name.
    * <p>
    * Alt applicants name
    * </p>
    */
   public StringField alt_applicant_name = new StringField();

   /**
    * Alt applicant address line 1.
    * <p>
    * First line of the address of the alt applicant.
    * </p>
    */
   public StringField alt_applicant_address_line_1 = new StringField();

   /**
    * Alt applicant address line 2.
    * <p>
    * Second line of the address of the alt applicant.
    * </p>
    */
   public StringField alt_applicant_address_line_2 = new StringField();

   /**
    * Alt applicant address line 4.
    * <p>
    * Fourth line of the address of the alt applicant.
    * </p>
    */
   public StringField alt_applicant_address_line_4 = new StringField();

   /**
    * Alt applicant date of incorporation.
    * <p>
    * Date of incorporation of the alt applicant.
    * </p>
    */
   public StringField alt_applicant_dom = new StringField();

   /**
    * Alt applicant country.
    * <p>
    * Country of the alt applicant.
    * </p>
    */
   public CountryCodeField alt_applicant_country = new CountryCodeField();

   /**
    * Consortium.
    * <p>
    * Flag to identify if the borrower is a consortium
    * </p>
    */
   public CodeField consortium = new CodeField("N034");

   /**
    * Consortium details.
    * <p>
    * Consortium details.
    * </p>
    */
   public StringField consortium_details = new StringField();

   /**
    * Net exposure cur code.
    * <p>
    * Net exposure cur code.
    * </p>
    */
   public StringField net_exposure_cur_code = new StringField();

   /**
    * Net_exposure amount.
    * <p>
    * Net_exposure amount.
    * </p>
    */
   public AmountField net_exposure_amt = new AmountField("net_exposure_cur_code");

   /**
    * Guarantee_type_customer.
    * <p>
    * Field containing customer Id
    * </p>
    */
   public IdField guarantee_type_company_id = new IdField();

   /**
    * Guarantee_type_customer name.
    * <p>
    * Field containing customer name
    * </p>
    */
   public StringField guarantee_type_name = new StringField();

   /**
    * Flag identifying if the entity is lead bank or not.
    * <p>
    * Flag identifying if the entity is lead bank or not.
    * </p>
    */
   public CodeField lead_bank_flag = new CodeField("N034");

   /**
    * Flag indicating whether or not automatic renewal of the security is to be carried out
    * <p>
    * Flag indicating whether or not automatic renewal of the security is to be carried out
    * </p>
    */
   public CodeField renew_flag = new CodeField("N034");

   /**
    * Code to identify the date from which automatic renewal is calculated from.
    * <p>
    * Enumeration of values that describe the date from which renewal should be calculated from
    * </p>
    */
   public CodeField renew_on_code = new CodeField("N076");

   /**
    * Date on which automatic renewal is to be carried out.
    * <p>
    * Date upon which automatic renewal is to be carried out.
    * </p>
    */
   public DateField renewal_calendar_date = new DateField();

   /**
    * Automatic renewal value year.
    * <p>
    * Number showing the amount of time until the next renewal, for example 3 in 3 months.
    * </p>
    */
   public IntegerField renew_for_nb = new IntegerField();

   /**
    * Code indicating the automatic renewal period.
    * <p>
    * Enumeration of values showing what period the automatic renewal is to take effect in
    * </p>
    */
   public CodeField renew_for_period = new CodeField("N077");

   /**
    * Flag indicating whether a user wishes to advise the other party of automatic renewal.
    * <p>
    * Flag indicating whether a user wishes to be advise of automatic renewals
    * </p>
    */
   public CodeField advise_renewal_flag = new CodeField("N034");

   /**
    * The number of days to advise the other party of a forth coming automatic renewal.
    * <p>
    * Number of days to advise another party of a forth coming automatic renewal.
    * </p>
    */
   public IntegerField advise_renewal_days_nb = new IntegerField();

   /**
    * Flag indicating if the security is to be rolling renewed.
    * <p>
    * Flag indicating if the security is to be rolling renewed.
    * </p>
    */
   public CodeField rolling_renewal_flag = new CodeField("N034");

   /**
    * Number of rolling renewals return until the final expiry date.
    * <p>
    * Number of rolling renewals destined before the final expiry date.
    * </p>
    */
   public IntegerField rolling_renewal_nb = new IntegerField();

   /**
    * Number of days before the renewed expiry date that cancellation must be received.
    * <p>
    * Number of days before the renewed expiry date that cancellation must be received
    * </p>
    */
   public IntegerField rolling_cancellation_days = new IntegerField();

   /**
    * Enumeration field indicating which amount to be used to define the renewed security amount.
    * <p>
    * Enumeration field indicating which amount to be used to define the renewed security amount.
    * </p>
    */
   public CodeField renew_amt_code = new CodeField("N075");

   /**
    * Final expiry date of a security.
    * <p>
    * Final expiry date of a security.
    * </p>
    */
   public DateField final_expiry_date = new DateField();

   /**
    * Claim currency code.
    * <p>
    * Currency of the claim amount as expressed by the ISO code.
    * </p>
    */
   public CurrencyField claim_cur_code = new CurrencyField();

   /**
    * Claim amount.
    * <p>
    * Amount that will be claimed against the bank guarantee.
    * </p>
    */
   public AmountField claim_amt = new AmountField("claim_cur_code");

   /**
    * Claim reference.
    * <p>
    * Reference number for the claim.
    * </p>
    */
   public StringField claim_reference = new StringField(20);

   /**
    * Claim present date.
    * <p>
    * Date upon which the claim is to be presented.
    * </p>
    */
   public DateField claim_present_date = new DateField();

   /**
    * Reference number of a document.
    * <p>
    * Reference number of the a document for this security (maybe the contract).
    * </p>
    */
   public StringField doc_ref_no = new StringField(20);

   /**
    * Day of month automatic rolling renewal is calculated from.
    * <p>
    * For automatic rolling renewal what day of the month is the renewal to be carried out on.
    * </p>
    */
   public IntegerField rolling_day_in_month = new IntegerField();

   /**
    * Code use to identify how rolling renewals are to carried out.
    * <p>
    * Enumeration use to determine what type of rolling renewal occurs.
    * </p>
    */
   public CodeField rolling_renew_on_code = new CodeField("N076");

   /**
    * Number showing the amount of time until the next rolling renewal, for example 3 in 3 months.
    * <p>
    * Number showing the amount of time until the next rolling renewal, for example 3 in 3 months.
    * </p>
    */
   public IntegerField rolling_renew_for_nb = new IntegerField();

   /**
    * Code indicating the rolling renewal period.
    * <p>
    * Enumeration of values showing what period the rolling renewal is to take effect in
    * </p>
    */
   public CodeField rolling_renew_for_period = new CodeField("N077");

   /**
    * Date from when the bank guarantee is expected to expire.
    * <p>
    * Date from when the bank guarantee is expected to expire.
    * </p>
    */
   public DateField projected_expiry_date = new DateField();

   /**
    * Description of the contract.
    * <p>
    * Description of the contract.
    * </p>
    */
   public StringField contract_narrative = new StringField(35);

   /**
    * Tender expiry date.
    * <p>
    * Date upon which the tender expires.
    * </p>
    */
   public DateField tender_expiry_date = new DateField();

   /**
    * Available Amount.
    * <p>
    * Available amount of the bank guarantee.
    * </p>
    */
   public AmountField bg_available_amt = new AmountField("bg_cur_code");

   /**
    * Constructor.
    */
   public MasterBankerGuarantee()
   {
      super();
      // Every instance carries product code "BG", and it is set before initAllFields runs.
      this.getProduct_code().setValue("BG");
      //Initialize all fields from this class
      initAllFields();

   }

   /**
    * Constructor from a transaction.
    * @param tnxBG : A transaction.
    * @throws GTPException : Exceptions from GTP
    */
   public MasterBankerGuarantee(final BankerGuarantee tnxBG) throws GTPException
   {
      // this() must run first so every field exists and the product code is "BG" before the
      // transaction is merged in.
      this();
      // A null transaction is accepted and yields the same template as the no-argument
      // constructor.
      if (tnxBG != null)
      {
         this.completeWith(tnxBG);
      }
   }

   /**
    * Code going through the generic account accessors gets null for this product and must check
    * for it before use.
    */
   @Override
   public StringField getAccount()
   {
      //This product has no account field
      return null;
   }

   /**
    * Returns null, like getAccount, because this product has no account field.
    */
   @Override
   public String getAccountName()
   {
      return null;
   }

   /**
    * Getter for field adv_bank_conf_req.
    * @return CodeField : adv_bank_conf_req.
    */
   public CodeField getAdv_bank_conf_req()
   {
      // Like the other field getters, this hands out the live field, so setting a value on it
      // changes this template.
      return adv_bank_conf_req;
   }

   /**
    * Getter for field adv_send_mode.
    * @return StringField : adv_send_mode.
    */
   public StringField getAdv_send_mode()
   {
      // The CodeField is returned typed as StringField, so callers need a cast to use CodeField
      // members. setAdv_send_mode still requires a CodeField.
      return adv_send_mode;
   }

   /**
    * Getter for field advise_renewal_days_nb.
    * @return IntegerField : advise_renewal_days_nb.
    */
   public IntegerField getAdvise_renewal_days_nb()
   {
      return advise_renewal_days_nb;
   }

   /**
    * Getter for field advise_renewal_flag.
    * @return CodeField : advise_renewal_flag.
    */
   public CodeField getAdvise_renewal_flag()
   {
      return advise_renewal_flag;
   }

   /**
    * Getter for field alt_applicant_address_line_1.
    * @return StringField : alt_applicant_address_line_1.
    */
   public StringField getAlt_applicant_address_line_1()
   {
      return alt_applicant_address_line_1;
   }

   /**
    * Getter for field alt_applicant_address_line_2.
    * @return StringField : alt_applicant_address_line_2.
    */
   public StringField getAlt_applicant_address_line_2()
   {
      return alt_applicant_address_line_2;
   }

   /**
    * Getter for field alt_applicant_country.
    * @return CountryCodeField : alt_applicant_country.
    */
   public CountryCodeField getAlt_applicant_country()
   {
      return alt_applicant_country;
   }

   /**
    * Getter for field alt_applicant_dom.
    * @return StringField : alt_applicant_dom.
    */
   public StringField getAlt_applicant_dom()
   {
      return alt_applicant_dom;
   }

   /**
    * Getter for field alt_applicant_name.
    * @return StringField : alt_applicant_name.
    */
   public StringField getAlt_applicant_name()
   {
      return alt_applicant_name;
   }

   /**
    * Getter for field amd_date.
    * @return Timestamp : amd_date.
    */
   public Timestamp getAmd_date()
   {
      // Returns the Timestamp held in amd_date rather than the field itself. The result cannot be
      // handed back to setAmd_date, which takes a DateField.
      return amd_date.getValue();
   }

   /**
    * Getter for field amd_no.
    * @return Integer : amd_no.
    */
   public Integer getAmd_no()
   {
      // Returns the Integer held in amd_no rather than the field, unlike setAmd_no, which takes an
      // IntegerField.
      return amd_no.getValue();
   }

   /**
    * Getter for field amt.
    * @return AmountField : amt.
    */
   @Override
   public AmountField getAmt()
   {
      // The generic amount is the bank guarantee amount, the same object as bg_amt.
      return getBg_amt();
   }

   @Override
   public String getAmtName()
   {
      // Returns a field name, not an amount. It has to stay equal to the bg_amt declaration that
      // getAmt returns.
      return "bg_amt";
   }

   /**
    * Getter for field applicant_abbv_name.
    * @return StringField : applicant_abbv_name.
    */
   public StringField getApplicant_abbv_name()
   {
      return applicant_abbv_name;
   }

   /**
    * Getter for field applicant_address_line_1.
    * @return StringField : applicant_address_line_1.
    */
   public StringField getApplicant_address_line_1()
   {
      return applicant_address_line_1;
   }

   /**
    * Getter for field applicant_address_line_2.
    * @return StringField : applicant_address_line_2.
    */
   public StringField getApplicant_address_line_2()
   {
      return applicant_address_line_2;
   }

   /**
    * Getter for field applicant_country.
    * @return CountryCodeField : applicant_country.
    */
   public CountryCodeField getApplicant_country()
   {
      return applicant_country;
   }

   /**
    * Getter for field applicant_dom.
    * @return StringField : applicant_dom.
    */
   public StringField getApplicant_dom()
   {
      return applicant_dom;
   }

   /**
    * Getter for field applicant_name.
    * @return StringField : applicant_name.
    */
   public StringField getApplicant_name()
   {
      return applicant_name;
   }

   /**
    * Getter for field applicant_reference.
    * @return StringField : applicant_reference.
    */
   public StringField getApplicant_reference()
   {
      return applicant_reference;
   }

   /**
    * Getter for field available_amt.
    * @return AmountField : available_amt.
    */
   public AmountField getAvailable_amt()
   {
      // The generic available amount is the same object as bg_available_amt.
      return getBg_available_amt();
   }

   /**
    * Getter for field beneficiary_abbv_name.
    * @return StringField : beneficiary_abbv_name.
    */
   public StringField getBeneficiary_abbv_name()
   {
      return beneficiary_abbv_name;
   }

   /**
    * Getter for field beneficiary_address_line_1.
    * @return StringField : beneficiary_address_line_1.
    */
   public StringField getBeneficiary_address_line_1()
   {
      return beneficiary_address_line_1;
   }

   /**
    * Getter for field beneficiary_address_line_2.
    * @return StringField : beneficiary_address_line_2.
    */
   public StringField getBeneficiary_address_line_2()
   {
      return beneficiary_address_line_2;
   }

   /**
    * Getter for field beneficiary_country.
    * @return CountryCodeField : beneficiary_country.
    */
   public CountryCodeField getBeneficiary_country()
   {
      return beneficiary_country;
   }

   /**
    * Getter for field beneficiary_dom.
    * @return StringField : beneficiary_dom.
    */
   public StringField getBeneficiary_dom()
   {
      return beneficiary_dom;
   }

   /**
    * Getter for field beneficiary_name.
    * @return StringField : beneficiary_name.
    */
   public StringField getBeneficiary_name()
   {
      return beneficiary_name;
   }

   /**
    * Getter for field beneficiary_reference.
    * @return StringField : beneficiary_reference.
    */
   public StringField getBeneficiary_reference()
   {
      return beneficiary_reference;
   }

   /**
    * Getter for field bg_amt.
    * @return AmountField : bg_amt.
    */
   public AmountField getBg_amt()
   {
      return bg_amt;
   }

   /**
    * Getter for field bg_available_amt.
    * @return AmountField : bg_available_amt.
    */
   public AmountField getBg_available_amt()
   {
      return bg_available_amt;
   }

   /**
    * Getter for field bg_code.
    * @return StringField : bg_code.
    */
   public StringField getBg_code()
   {
      return bg_code;
   }

   /**
    * Getter for field bg_cur_code.
    * @return CurrencyField : bg_cur_code.
    */
   public CurrencyField getBg_cur_code()
   {
      return bg_cur_code;
   }

   /**
    * Getter for field bg_liab_amt.
    * @return AmountField : bg_liab_amt.
    */
   public AmountField getBg_liab_amt()
   {
      return bg_liab_amt;
   }

   /**
    * Getter for field bg_outstanding_amt.
    * @return AmountField : bg_outstanding_amt.
    */
   public AmountField getBg_outstanding_amt()
   {
      return bg_outstanding_amt;
   }

   /**
    * Getter for field bg_release_flag.
    * @return CodeField : bg_release_flag.
    */
   public CodeField getBg_release_flag()
   {
      return bg_release_flag;
   }

   /**
    * Getter for field bg_rule.
    * @return CodeField : bg_rule.
    */
   public CodeField getBg_rule()
   {
      return bg_rule;
   }

   /**
    * Getter for field bg_rule_other.
    * @return StringField : bg_rule_other.
    */
   public StringField getBg_rule_other()
   {
      return bg_rule_other;
   }

   /**
    * Getter for field bg_text_details_code.
    * @return StringField : bg_text_details_code.
    */
   public StringField getBg_text_details_code()
   {
      return bg_text_details_code;
   }

   /**
    * Getter for field bg_text_type_code.
    * @return CodeField : bg_text_type_code.
    */
   public CodeField getBg_text_type_code()
   {
      return bg_text_type_code;
   }

   /**
    * Getter for field bg_text_type_details.
    * @return StringField : bg_text_type_details.
    */
   public StringField getBg_text_type_details()
   {
      return bg_text_type_details;
   }

   /**
    * Getter for field bg_type_code.
    * @return StringField : bg_type_code.
    */
   public StringField getBg_type_code()
   {
      // The CodeField is returned typed as StringField, while setBg_type_code takes a CodeField.
      return bg_type_code;
   }

   /**
    * Getter for field bg_type_details.
    * @return StringField : bg_type_details.
    */
   public StringField getBg_type_details()
   {
      return bg_type_details;
   }

   /**
    * Getter for field character_commitment.
    * @return CodeField : character_commitment.
    */
   public CodeField getCharacter_commitment()
   {
      return character_commitment;
   }

   /**
    * Getter for field claim_amt.
    * @return AmountField : claim_amt.
    */
   public AmountField getClaim_amt()
   {
      return claim_amt;
   }

   /**
    * Getter for field claim_cur_code.
    * @return CurrencyField : claim_cur_code.
    */
   public CurrencyField getClaim_cur_code()
   {
      return claim_cur_code;
   }

   /**
    * Getter for field claim_present_date.
    * @return DateField : claim_present_date.
    */
   public DateField getClaim_present_date()
   {
      return claim_present_date;
   }

   /**
    * Getter for field claim_reference.
    * @return StringField : claim_reference.
    */
   public StringField getClaim_reference()
   {
      return claim_reference;
   }

   /**
    * Getter for field consortium.
    * @return CodeField : consortium.
    */
   public CodeField getConsortium()
   {
      return consortium;
   }

   /**
    * Getter for field consortium_details.
    * @return StringField : consortium_details.
    */
   public StringField getConsortium_details()
   {
      return consortium_details;
   }

   /**
    * Getter for field contact_address_line_1.
    * @return StringField : contact_address_line_1.
    */
   public StringField getContact_address_line_1()
   {
      return contact_address_line_1;
   }

   /**
    * Getter for field contact_address_line_2.
    * @return StringField : contact_address_line_2.
    */
   public StringField getContact_address_line_2()
   {
      return contact_address_line_2;
   }

   /**
    * Getter for field contact_country.
    * @return CountryCodeField : contact_country.
    */
   public CountryCodeField getContact_country()
   {
      return contact_country;
   }

   /**
    * Getter for field contact_dom.
    * @return StringField : contact_dom.
    */
   public StringField getContact_dom()
   {
      return contact_dom;
   }

   /**
    * Getter for field contact_name.
    * @return StringField : contact_name.
    */
   public StringField getContact_name()
   {
      return contact_name;
   }

   /**
    * Getter for field contract_amt.
    * @return AmountField : contract_amt.
    */
   public AmountField getContract_amt()
   {
      return contract_amt;
   }

   /**
    * Getter for field contract_cur_code.
    * @return StringField : contract_cur_code.
    */
   public StringField getContract_cur_code()
   {
      // The CurrencyField is returned typed as StringField, while setContract_cur_code takes a
      // CurrencyField.
      return contract_cur_code;
   }

   /**
    * Getter for field contract_date.
    * @return DateField : contract_date.
    */
   public DateField getContract_date()
   {
      return contract_date;
   }

   /**
    * Getter for field contract_narrative.
    * @return StringField : contract_narrative.
    */
   public StringField getContract_narrative()
   {
      return contract_narrative;
   }

   /**
    * Getter for field contract_pct.
    * @return DecimalField : contract_pct.
    */
   public DecimalField getContract_pct()
   {
      return contract_pct;
   }

   /**
    * Getter for field contract_ref.
    * @return StringField : contract_ref.
    */
   public StringField getContract_ref()
   {
      // The CodeField is returned typed as StringField, while setContract_ref takes a CodeField.
      return contract_ref;
   }

   /**
    * Getter for field corr_chrg_brn_by_code.
    * @return CodeField : corr_chrg_brn_by_code.
    */
   public CodeField getCorr_chrg_brn_by_code()
   {
      return corr_chrg_brn_by_code;
   }

   /**
    * Returns a field name, not a value. It must match the beneficiary_abbv_name declaration, which
    * makes the beneficiary the counterparty.
    */
   @Override
   public String getCounterparty_f_abbv_name()
   {
      return "beneficiary_abbv_name";
   }

   /**
    * Returns a field name and must match the beneficiary_name declaration.
    */
   @Override
   public String getCounterparty_f_name()
   {
      return "beneficiary_name";
   }

   @Override
   public CurrencyField getCur_code()
   {
      // The generic currency is the same object as bg_cur_code.
      return getBg_cur_code();
   }

   @Override
   public String getCurCodeName()
   {
      // Returns the field name that bg_amt, bg_liab_amt, bg_outstanding_amt and bg_available_amt
      // were built with as their currency. Renaming bg_cur_code means changing this string and
      // those constructor arguments.
      return "bg_cur_code";
   }

   /**
    * Returns a field name and must match the applicant_name declaration, which makes the applicant
    * the customer.
    */
   @Override
   public String getCustomer_f_name()
   {
      return "applicant_name";
   }

   @Override
   public String getDatabaseTableName()
   {
      // Master and transaction data for this product are named against this one table.
      return "GTP_PRODUCT_BG";
   }

   /**
    * Getter for field delivery_to.
    * @return CodeField : delivery_to.
    */
   public CodeField getDelivery_to()
   {
      return delivery_to;
   }

   /**
    * Getter for field delivery_to_other.
    * @return StringField : delivery_to_other.
    */
   public StringField getDelivery_to_other()
   {
      return delivery_to_other;
   }

   /**
    * Getter for field doc_ref_no.
    * @return StringField : doc_ref_no.
    */
   public StringField getDoc_ref_no()
   {
      return doc_ref_no;
   }

   /**
    * Getter for field exp_date.
    * @return DateField : exp_date.
    */
   public DateField getExp_date()
   {
      return exp_date;
   }

   /**
    * Getter for field exp_date_type_code.
    * @return CodeField : exp_date_type_code.
    */
   public CodeField getExp_date_type_code()
   {
      return exp_date_type_code;
   }

   /**
    * Getter for field exp_event.
    * @return StringField : exp_event.
    */
   public StringField getExp_event()
   {
      return exp_event;
   }

   /**
    * Getter for field fee_act_no.
    * @return StringField : fee_act_no.
    */
   public StringField getFee_act_no()
   {
      return fee_act_no;
   }

   /**
    * Getter for field final_expiry_date.
    * @return DateField : final_expiry_date.
    */
   public DateField getFinal_expiry_date()
   {
      return final_expiry_date;
   }

   /**
    * Getter for field for_account.
    * @return CodeField : for_account.
    */
   public CodeField getFor_account()
   {
      return for_account;
   }

   /**
    * Getter for field guarantee_type_company_id.
    * @return IdField : guarantee_type_company_id.
    */
   public IdField getGuarantee_type_company_id()
   {
      return guarantee_type_company_id;
   }

   /**
    * Getter for field guarantee_type_name.
    * @return StringField : guarantee_type_name.
    */
   public StringField getGuarantee_type_name()
   {
      return guarantee_type_name;
   }

   /**
    * Getter for field iss_date.
    * @return DateField : iss_date.
    */
   public DateField getIss_date()
   {
      return iss_date;
   }

   /**
    * Getter for field iss_date_type_code.
    * @return CodeField : iss_date_type_code.
    */
   public CodeField getIss_date_type_code()
   {
      return iss_date_type_code;
   }

   /**
    * Getter for field iss_date_type_details.
    * @return StringField : iss_date_type_details.
    */
   public StringField getIss_date_type_details()
   {
      return iss_date_type_details;
   }

   /**
    * Getter for field issuing_bank_type_code.
    * @return CodeField : issuing_bank_type_code.
    */
   public CodeField getIssuing_bank_type_code()
   {
      return issuing_bank_type_code;
   }

   /**
    * Getter for field lead_bank_flag.
    * @return CodeField : lead_bank_flag.
    */
   public CodeField getLead_bank_flag()
   {
      return lead_bank_flag;
   }

   /**
    * Getter for field liab_amt.
    * @return AmountField : liab_amt.
    */
   @Override
   public AmountField getLiab_amt()
   {
      // The generic liability amount is the same object as bg_liab_amt.
      return getBg_liab_amt();
   }

   @Override
   public String getLiabAmtName()
   {
      // Returns a field name. It has to stay equal to the bg_liab_amt declaration that getLiab_amt
      // returns.
      return "bg_liab_amt";
   }

   /**
    * Getter for field net_exposure_amt.
    * @return AmountField : net_exposure_amt.
    */
   public AmountField getNet_exposure_amt()
   {
      return net_exposure_amt;
   }

   /**
    * Getter for field net_exposure_cur_code.
    * @return StringField : net_exposure_cur_code.
    */
   public StringField getNet_exposure_cur_code()
   {
      // Held as a plain StringField, unlike the CurrencyField used for the other currency codes,
      // even though net_exposure_amt names it as its currency.
      return net_exposure_cur_code;
   }

   /**
    * Getter for field open_chrg_brn_by_code.
    * @return CodeField : open_chrg_brn_by_code.
    */
   public CodeField getOpen_chrg_brn_by_code()
   {
      return open_chrg_brn_by_code;
   }

   /**
    * Getter for field outstanding_amt.
    * @return AmountField : outstanding_amt.
    */
   @Override
   public AmountField getOutstanding_amt()
   {
      // The generic outstanding amount is the same object as bg_outstanding_amt.
      return getBg_outstanding_amt();
   }

   /**
    * Getter for field principal_act_no.
    * @return StringField : principal_act_no.
    */
   public StringField getPrincipal_act_no()
   {
      return principal_act_no;
   }

   /**
    * Getter for field projected_expiry_date.
    * @return DateField : projected_expiry_date.
    */
   public DateField getProjected_expiry_date()
   {
      return projected_expiry_date;
   }

   @Override
   public Correspondent getReceiver()
   {
      // A new Correspondent is built on every call from the beneficiary fields, so the beneficiary
      // plays the receiver role. The contact and alt applicant fields are not part of it.
      Correspondent receiver = new Correspondent();
      receiver.setAbbv_name(this.getBeneficiary_abbv_name());
      receiver.setAddress_line_1(this.getBeneficiary_address_line_1());
      receiver.setAddress_line_2(this.getBeneficiary_address_line_2());
      receiver.setAddress_line_4(this.getBeneficiary_address_line_4());
      receiver.setDom(this.getBeneficiary_dom());
      receiver.setCountry(this.getBeneficiary_country());
      receiver.setName(this.getBeneficiary_name());
      receiver.setReference(this.getBeneficiary_reference());
      return receiver;
   }

   /**
    * Getter for field reduction_authorised.
    * @return CodeField : reduction_authorised.
    */
   public CodeField getReduction_authorised()
   {
      return reduction_authorised;
   }

   /**
    * Getter for field reduction_clause.
    * @return CodeField : reduction_clause.
    */
   public CodeField getReduction_clause()
   {
      return reduction_clause;
   }

   /**
    * Getter for field reduction_clause_other.
    * @return StringField : reduction_clause_other.
    */
   public StringField getReduction_clause_other()
   {
      return reduction_clause_other;
   }

   /**
    * Getter for field renew_amt_code.
    * @return CodeField : renew_amt_code.
    */
   public CodeField getRenew_amt_code()
   {
      return renew_amt_code;
   }

   /**
    * Getter for field renew_flag.
    * @return CodeField : renew_flag.
    */
   public CodeField getRenew_flag()
   {
      return renew_flag;
   }

   /**
    * Getter for field renew_for_nb.
    * @return IntegerField : renew_for_nb.
    */
   public IntegerField getRenew_for_nb()
   {
      return renew_for_nb;
   }

   /**
    * Getter for field renew_for_period.
    * @return CodeField : renew_for_period.
    */
   public CodeField getRenew_for_period()
   {
      return renew_for_period;
   }

   /**
    * Getter for field renew_on_code.
    * @return CodeField : renew_on_code.
    */
   public CodeField getRenew_on_code()
   {
      return renew_on_code;
   }

   /**
    * Getter for field renewal_calendar_date.
    * @return DateField : renewal_calendar_date.
    */
   public DateField getRenewal_calendar_date()
   {
      return renewal_calendar_date;
   }

   /**
    * Getter for field rolling_cancellation_days.
    * @return IntegerField : rolling_cancellation_days.
    */
   public IntegerField getRolling_cancellation_days()
   {
      return rolling_cancellation_days;
   }

   /**
    * Getter for field rolling_day_in_month.
    * @return IntegerField : rolling_day_in_month.
    */
   public IntegerField getRolling_day_in_month()
   {
      return rolling_day_in_month;
   }

   /**
    * Getter for field rolling_renew_for_nb.
    * @return IntegerField : rolling_renew_for_nb.
    */
   public IntegerField getRolling_renew_for_nb()
   {
      return rolling_renew_for_nb;
   }

   /**
    * Getter for field rolling_renew_for_period.
    * @return CodeField : rolling_renew_for_period.
    */
   public CodeField getRolling_renew_for_period()
   {
      return rolling_renew_for_period;
   }

   /**
    * Getter for field rolling_renew_on_code.
    * @return CodeField : rolling_renew_on_code.
    */
   public CodeField getRolling_renew_on_code()
   {
      return rolling_renew_on_code;
   }

   /**
    * Getter for field rolling_renewal_flag.
    * @return CodeField : rolling_renewal_flag.
    */
   public CodeField getRolling_renewal_flag()
   {
      return rolling_renewal_flag;
   }

   /**
    * Getter for field rolling_renewal_nb.
    * @return IntegerField : rolling_renewal_nb.
    */
   public IntegerField getRolling_renewal_nb()
   {
      return rolling_renewal_nb;
   }

   @Override
   public Correspondent getSender()
   {
      // A new Correspondent is built on every call from the applicant fields, so the applicant
      // plays the sender role.
      Correspondent sender = new Correspondent();
      sender.setAbbv_name(this.getApplicant_abbv_name());
      sender.setAddress_line_1(this.getApplicant_address_line_1());
      sender.setAddress_line_2(this.getApplicant_address_line_2());
      sender.setAddress_line_4(this.getApplicant_address_line_4());
      sender.setDom(this.getApplicant_dom());
      sender.setCountry(this.getApplicant_country());
      sender.setName(this.getApplicant_name());
      sender.setReference(this.getApplicant_reference());
      return sender;
   }

   @Override
   public StringField getSenderReference()
   {
      // The sender reference is the applicant reference, the same field getSender puts into the
      // Correspondent.
      return this.getApplicant_reference();
   }

   /**
    * Getter for field template_id.
    * @return StringField : template_id.
    */
   public StringField getTemplate_id()
   {
      return template_id;
   }

   /**
    * Getter for field tender_expiry_date.
    * @return DateField : tender_expiry_date.
    */
   public DateField getTender_expiry_date()
   {
      return tender_expiry_date;
   }

   /**
    * Getter for field text_language.
    * @return StringField : text_language.
    */
   public StringField getText_language()
   {
      return text_language;
   }

   /**
    * Getter for field text_language_other.
    * @return StringField : text_language_other.
    */
   public StringField getText_language_other()
   {
      return text_language_other;
   }

   /**
    * The argument is discarded, so getAccount keeps returning null afterwards.
    */
   @Override
   public void setAccount(final AccountField newAccount)
   {
      //This product has no account field
   }

   /**
    * Setter for field adv_bank_conf_req.
    * @param CodeField : adv_bank_conf_req.
    */
   public void setAdv_bank_conf_req(final CodeField adv_bank_conf_req)
   {
      // Like the other field setters, this stores the given object itself and accepts null, after
      // which the matching getter returns null.
      this.adv_bank_conf_req = adv_bank_conf_req;
   }

   /**
    * Setter for field adv_send_mode.
    * @param CodeField : adv_send_mode.
    */
   public void setAdv_send_mode(final CodeField adv_send_mode)
   {
      this.adv_send_mode = adv_send_mode;
   }

   /**
    * Setter for field advise_renewal_days_nb.
    * @param IntegerField : advise_renewal_days_nb.
    */
   public void setAdvise_renewal_days_nb(final IntegerField advise_renewal_days_nb)
   {
      this.advise_renewal_days_nb = advise_renewal_days_nb;
   }

   /**
    * Setter for field advise_renewal_flag.
    * @param CodeField : advise_renewal_flag.
    */
   public void setAdvise_renewal_flag(final CodeField advise_renewal_flag)
   {
      this.advise_renewal_flag = advise_renewal_flag;
   }

   /**
    * Setter for field alt_applicant_address_line_1.
    * @param StringField : alt_applicant_address_line_1.
    */
   public void setAlt_applicant_address_line_1(final StringField alt_applicant_address_line_1)
   {
      this.alt_applicant_address_line_1 = alt_applicant_address_line_1;
   }

   /**
    * Setter for field alt_applicant_address_line_2.
    * @param StringField : alt_applicant_address_line_2.
    */
   public void setAlt_applicant_address_line_2(final StringField alt_applicant_address_line_2)
   {
      this.alt_applicant_address_line_2 = alt_applicant_address_line_2;
   }

   /**
    * Setter for field alt_applicant_country.
    * @param CountryCodeField : alt_applicant_country.
    */
   public void setAlt_applicant_country(final CountryCodeField alt_applicant_country)
   {
      this.alt_applicant_country = alt_applicant_country;
   }

   /**
    * Setter for field alt_applicant_dom.
    * @param StringField : alt_applicant_dom.
    */
   public void setAlt_applicant_dom(final StringField alt_applicant_dom)
   {
      this.alt_applicant_dom = alt_applicant_dom;
   }

   /**
    * Setter for field alt_applicant_name.
    * @param StringField : alt_applicant_name.
    */
   public void setAlt_applicant_name(final StringField alt_applicant_name)
   {
      this.alt_applicant_name = alt_applicant_name;
   }

   /**
    * Setter for field amd_date.
    * @param DateField : amd_date.
    */
   public void setAmd_date(final DateField amd_date)
   {
      this.amd_date = amd_date;
   }

   /**
    * Setter for field amd_no.
    * @param IntegerField : amd_no.
    */
   public void setAmd_no(final IntegerField amd_no)
   {
      this.amd_no = amd_no;
   }

   /**
    * Setter for field amt.
    * @param AmountField : amt.
    */
   @Override
   public void setAmt(final AmountField newAmount)
   {
      // Only the value is copied into the existing bg_amt field, so bg_amt keeps its own object
      // and its "bg_cur_code" currency link. The other generic amount setters here store the
      // object they are given instead. A null newAmount throws NullPointerException here.
      getBg_amt().setValue(newAmount.getValue());
   }

   /**
    * Setter for field applicant_abbv_name.
    * @param StringField : applicant_abbv_name.
    */
   public void setApplicant_abbv_name(final StringField applicant_abbv_name)
   {
      this.applicant_abbv_name = applicant_abbv_name;
   }

   /**
    * Setter for field applicant_address_line_1.
    * @param StringField : applicant_address_line_1.
    */
   public void setApplicant_address_line_1(final StringField applicant_address_line_1)
   {
      this.applicant_address_line_1 = applicant_address_line_1;
   }

   /**
    * Setter for field applicant_address_line_2.
    * @param StringField : applicant_address_line_2.
    */
   public void setApplicant_address_line_2(final StringField applicant_address_line_2)
   {
      this.applicant_address_line_2 = applicant_address_line_2;
   }

   /**
    * Setter for field applicant_country.
    * @param CountryCodeField : applicant_country.
    */
   public void setApplicant_country(final CountryCodeField applicant_country)
   {
      this.applicant_country = applicant_country;
   }

   /**
    * Setter for field applicant_dom.
    * @param StringField : applicant_dom.
    */
   public void setApplicant_dom(final StringField applicant_dom)
   {
      this.applicant_dom = applicant_dom;
   }

   /**
    * Setter for field applicant_name.
    * @param StringField : applicant_name.
    */
   public void setApplicant_name(final StringField applicant_name)
   {
      this.applicant_name = applicant_name;
   }

   /**
    * Setter for field applicant_reference.
    * @param StringField : applicant_reference.
    */
   public void setApplicant_reference(final StringField applicant_reference)
   {
      this.applicant_reference = applicant_reference;
   }

   /**
    * Setter for field available_amt.
    * @param AmountField : available_amt.
    */
   public void setAvailable_amt(final AmountField newAvailableAmt)
   {
      // Stores the given object as bg_available_amt, with the same sharing and null behaviour as
      // setLiab_amt.
      this.setBg_available_amt(newAvailableAmt);
   }

   /**
    * Setter for field beneficiary_abbv_name.
    * @param StringField : beneficiary_abbv_name.
    */
   public void setBeneficiary_abbv_name(final StringField beneficiary_abbv_name)
   {
      this.beneficiary_abbv_name = beneficiary_abbv_name;
   }

   /**
    * Setter for field beneficiary_address_line_1.
    * @param StringField : beneficiary_address_line_1.
    */
   public void setBeneficiary_address_line_1(final StringField beneficiary_address_line_1)
   {
      this.beneficiary_address_line_1 = beneficiary_address_line_1;
   }

   /**
    * Setter for field beneficiary_address_line_2.
    * @param StringField : beneficiary_address_line_2.
    */
   public void setBeneficiary_address_line_2(final StringField beneficiary_address_line_2)
   {
      this.beneficiary_address_line_2 = beneficiary_address_line_2;
   }

   /**
    * Setter for field beneficiary_country.
    * @param CountryCodeField : beneficiary_country.
    */
   public void setBeneficiary_country(final CountryCodeField beneficiary_country)
   {
      this.beneficiary_country = beneficiary_country;
   }

   /**
    * Setter for field beneficiary_dom.
    * @param StringField : beneficiary_dom.
    */
   public void setBeneficiary_dom(final StringField beneficiary_dom)
   {
      this.beneficiary_dom = beneficiary_dom;
   }

   /**
    * Setter for field beneficiary_name.
    * @param StringField : beneficiary_name.
    */
   public void setBeneficiary_name(final StringField beneficiary_name)
   {
      this.beneficiary_name = beneficiary_name;
   }

   /**
    * Setter for field beneficiary_reference.
    * @param StringField : beneficiary_reference.
    */
   public void setBeneficiary_reference(final StringField beneficiary_reference)
   {
      this.beneficiary_reference = beneficiary_reference;
   }

   /**
    * Setter for field bg_amt.
    * @param AmountField : bg_amt.
    */
   public void setBg_amt(final AmountField bg_amt)
   {
      // Replaces the bg_amt object itself, unlike setAmt, which only copies a value into the
      // current one. The AmountField passed in keeps whatever currency name it was built with.
      this.bg_amt = bg_amt;
   }

   /**
    * Setter for field bg_available_amt.
    * @param AmountField : bg_available_amt.
    */
   public void setBg_available_amt(final AmountField bg_available_amt)
   {
      this.bg_available_amt = bg_available_amt;
   }

   /**
    * Setter for field bg_code.
    * @param StringField : bg_code.
    */
   public void setBg_code(final StringField bg_code)
   {
      this.bg_code = bg_code;
   }

   /**
    * Setter for field bg_cur_code.
    * @param CurrencyField : bg_cur_code.
    */
   public void setBg_cur_code(final CurrencyField bg_cur_code)
   {
      // Replaces the currency field object. The bg amount fields refer to their currency only by
      // the string "bg_cur_code", not by this reference.
      this.bg_cur_code = bg_cur_code;
   }

   /**
    * Setter for field bg_liab_amt.
    * @param AmountField : bg_liab_amt.
    */
   public void setBg_liab_amt(final AmountField bg_liab_amt)
   {
      this.bg_liab_amt = bg_liab_amt;
   }

   /**
    * Setter for field bg_outstanding_amt.
    * @param AmountField : bg_outstanding_amt.
    */
   public void setBg_outstanding_amt(final AmountField bg_outstanding_amt)
   {
      this.bg_outstanding_amt = bg_outstanding_amt;
   }

   /**
    * Setter for field bg_release_flag.
    * @param CodeField : bg_release_flag.
    */
   public void setBg_release_flag(final CodeField bg_release_flag)
   {
      this.bg_release_flag = bg_release_flag;
   }

   /**
    * Setter for field bg_rule.
    * @param CodeField : bg_rule.
    */
   public void setBg_rule(final CodeField bg_rule)
   {
      this.bg_rule = bg_rule;
   }

   /**
    * Setter for field bg_rule_other.
    * @param StringField : bg_rule_other.
    */
   public void setBg_rule_other(final StringField bg_rule_other)
   {
      this.bg_rule_other = bg_rule_other;
   }

   /**
    * Setter for field bg_text_details_code.
    * @param StringField : bg_text_details_code.
    */
   public void setBg_text_details_code(final StringField bg_text_details_code)
   {
      this.bg_text_details_code = bg_text_details_code;
   }

   /**
    * Setter for field bg_text_type_code.
    * @param CodeField : bg_text_type_code.
    */
   public void setBg_text_type_code(final CodeField bg_text_type_code)
   {
      this.bg_text_type_code = bg_text_type_code;
   }

   /**
    * Setter for field bg_text_type_details.
    * @param StringField : bg_text_type_details.
    */
   public void setBg_text_type_details(final StringField bg_text_type_details)
   {
      this.bg_text_type_details = bg_text_type_details;
   }

   /**
    * Setter for field bg_type_code.
    * @param CodeField : bg_type_code.
    */
   public void setBg_type_code(final CodeField bg_type_code)
   {
      this.bg_type_code = bg_type_code;
   }

   /**
    * Setter for field bg_type_details.
    * @param StringField : bg_type_details.
    */
   public void setBg_type_details(final StringField bg_type_details)
   {
      this.bg_type_details = bg_type_details;
   }

   /**
    * Setter for field character_commitment.
    * @param CodeField : character_commitment.
    */
   public void setCharacter_commitment(final CodeField character_commitment)
   {
      this.character_commitment = character_commitment;
   }

   /**
    * Setter for field claim_amt.
    * @param AmountField : claim_amt.
    */
   public void setClaim_amt(final AmountField claim_amt)
   {
      this.claim_amt = claim_amt;
   }

   /**
    * Setter for field claim_cur_code.
    * @param CurrencyField : claim_cur_code.
    */
   public void setClaim_cur_code(final CurrencyField claim_cur_code)
   {
      this.claim_cur_code = claim_cur_code;
   }

   /**
    * Setter for field claim_present_date.
    * @param DateField : claim_present_date.
    */
   public void setClaim_present_date(final DateField claim_present_date)
   {
      this.claim_present_date = claim_present_date;
   }

   /**
    * Setter for field claim_reference.
    * @param StringField : claim_reference.
    */
   public void setClaim_reference(final StringField claim_reference)
   {
      this.claim_reference = claim_reference;
   }

   /**
    * Setter for field consortium.
    * @param CodeField : consortium.
    */
   public void setConsortium(final CodeField consortium)
   {
      this.consortium = consortium;
   }

   /**
    * Setter for field consortium_details.
    * @param StringField : consortium_details.
    */
   public void setConsortium_details(final StringField consortium_details)
   {
      this.consortium_details = consortium_details;
   }

   /**
    * Setter for field contact_address_line_1.
    * @param StringField : contact_address_line_1.
    */
   public void setContact_address_line_1(final StringField contact_address_line_1)
   {
      this.contact_address_line_1 = contact_address_line_1;
   }

   /**
    * Setter for field contact_address_line_2.
    * @param StringField : contact_address_line_2.
    */
   public void setContact_address_line_2(final StringField contact_address_line_2)
   {
      this.contact_address_line_2 = contact_address_line_2;
   }

   /**
    * Setter for field contact_country.
    * @param CountryCodeField : contact_country.
    */
   public void setContact_country(final CountryCodeField contact_country)
   {
      this.contact_country = contact_country;
   }

   /**
    * Setter for field contact_dom.
    * @param StringField : contact_dom.
    */
   public void setContact_dom(final StringField contact_dom)
   {
      this.contact_dom = contact_dom;
   }

   /**
    * Setter for field contact_name.
    * @param StringField : contact_name.
    */
   public void setContact_name(final StringField contact_name)
   {
      this.contact_name = contact_name;
   }

   /**
    * Setter for field contract_amt.
    * @param AmountField : contract_amt.
    */
   public void setContract_amt(final AmountField contract_amt)
   {
      this.contract_amt = contract_amt;
   }

   /**
    * Setter for field contract_cur_code.
    * @param CurrencyField : contract_cur_code.
    */
   public void setContract_cur_code(final CurrencyField contract_cur_code)
   {
      this.contract_cur_code = contract_cur_code;
   }

   /**
    * Setter for field contract_date.
    * @param DateField : contract_date.
    */
   public void setContract_date(final DateField contract_date)
   {
      this.contract_date = contract_date;
   }

   /**
    * Setter for field contract_narrative.
    * @param StringField : contract_narrative.
    */
   public void setContract_narrative(final StringField contract_narrative)
   {
      this.contract_narrative = contract_narrative;
   }

   /**
    * Setter for field contract_pct.
    * @param DecimalField : contract_pct.
    */
   public void setContract_pct(final DecimalField contract_pct)
   {
      this.contract_pct = contract_pct;
   }

   /**
    * Setter for field contract_ref.
    * @param CodeField : contract_ref.
    */
   public void setContract_ref(final CodeField contract_ref)
   {
      this.contract_ref = contract_ref;
   }

   /**
    * Setter for field corr_chrg_brn_by_code.
    * @param CodeField : corr_chrg_brn_by_code.
    */
   public void setCorr_chrg_brn_by_code(final CodeField corr_chrg_brn_by_code)
   {
      this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
   }

   /**
    * Setter for field cur_code.
    * @param CurrencyField : cur_code.
    */
   @Override
   public void setCur_code(final CurrencyField curCode)
   {
      // Generic currency setter. It replaces bg_cur_code exactly as setBg_cur_code does.
      this.setBg_cur_code(curCode);
   }

   /**
    * Setter for field delivery_to.
    * @param CodeField : delivery_to.
    */
   public void setDelivery_to(final CodeField delivery_to)
   {
      this.delivery_to = delivery_to;
   }

   /**
    * Setter for field delivery_to_other.
    * @param StringField : delivery_to_other.
    */
   public void setDelivery_to_other(final StringField delivery_to_other)
   {
      this.delivery_to_other = delivery_to_other;
   }

   /**
    * Setter for field doc_ref_no.
    * @param StringField : doc_ref_no.
    */
   public void setDoc_ref_no(final StringField doc_ref_no)
   {
      this.doc_ref_no = doc_ref_no;
   }

   /**
    * Setter for field exp_date.
    * @param DateField : exp_date.
    */
   public void setExp_date(final DateField exp_date)
   {
      this.exp_date = exp_date;
   }

   /**
    * Setter for field exp_date_type_code.
    * @param CodeField : exp_date_type_code.
    */
   public void setExp_date_type_code(final CodeField exp_date_type_code)
   {
      this.exp_date_type_code = exp_date_type_code;
   }

   /**
    * Setter for field exp_event.
    * @param StringField : exp_event.
    */
   public void setExp_event(final StringField exp_event)
   {
      this.exp_event = exp_event;
   }

   /**
    * Setter for field fee_act_no.
    * @param StringField : fee_act_no.
    */
   public void setFee_act_no(final StringField fee_act_no)
   {
      this.fee_act_no = fee_act_no;
   }

   /**
    * Setter for field final_expiry_date.
    * @param DateField : final_expiry_date.
    */
   public void setFinal_expiry_date(final DateField final_expiry_date)
   {
      this.final_expiry_date = final_expiry_date;
   }

   /**
    * Setter for field for_account.
    * @param CodeField : for_account.
    */
   public void setFor_account(final CodeField for_account)
   {
      this.for_account = for_account;
   }

   /**
    * Setter for field guarantee_type_company_id.
    * @param IdField : guarantee_type_company_id.
    */
   public void setGuarantee_type_company_id(final IdField guarantee_type_company_id)
   {
      this.guarantee_type_company_id = guarantee_type_company_id;
   }

   /**
    * Setter for field guarantee_type_name.
    * @param StringField : guarantee_type_name.
    */
   public void setGuarantee_type_name(final StringField guarantee_type_name)
   {
      this.guarantee_type_name = guarantee_type_name;
   }

   /**
    * Setter for field iss_date.
    * @param DateField : iss_date.
    */
   public void setIss_date(final DateField iss_date)
   {
      this.iss_date = iss_date;
   }

   /**
    * Setter for field iss_date_type_code.
    * @param CodeField : iss_date_type_code.
    */
   public void setIss_date_type_code(final CodeField iss_date_type_code)
   {
      this.iss_date_type_code = iss_date_type_code;
   }

   /**
    * Setter for field iss_date_type_details.
    * @param StringField : iss_date_type_details.
    */
   public void setIss_date_type_details(final StringField iss_date_type_details)
   {
      this.iss_date_type_details = iss_date_type_details;
   }

   /**
    * Setter for field issuing_bank_type_code.
    * @param CodeField : issuing_bank_type_code.
    */
   public void setIssuing_bank_type_code(final CodeField issuing_bank_type_code)
   {
      this.issuing_bank_type_code = issuing_bank_type_code;
   }

   /**
    * Setter for field lead_bank_flag.
    * @param CodeField : lead_bank_flag.
    */
   public void setLead_bank_flag(final CodeField lead_bank_flag)
   {
      this.lead_bank_flag = lead_bank_flag;
   }

   /**
    * Setter for field liab_amt.
    * @param AmountField : liab_amt.
    */
   @Override
   public void setLiab_amt(final AmountField newLiab_amt)
   {
      // Stores the given object as bg_liab_amt, so changes made through either reference show in
      // both. A null argument leaves getLiab_amt returning null.
      this.setBg_liab_amt(newLiab_amt);
   }

   /**
    * Setter for field net_exposure_amt.
    * @param AmountField : net_exposure_amt.
    */
   public void setNet_exposure_amt(final AmountField net_exposure_amt)
   {
      this.net_exposure_amt = net_exposure_amt;
   }

   /**
    * Setter for field net_exposure_cur_code.
    * @param StringField : net_exposure_cur_code.
    */
   public void setNet_exposure_cur_code(final StringField net_exposure_cur_code)
   {
      this.net_exposure_cur_code = net_exposure_cur_code;
   }

   /**
    * Setter for field open_chrg_brn_by_code.
    * @param CodeField : open_chrg_brn_by_code.
    */
   public void setOpen_chrg_brn_by_code(final CodeField open_chrg_brn_by_code)
   {
      this.open_chrg_brn_by_code = open_chrg_brn_by_code;
   }

   /**
    * Setter for field outstanding_amt.
    * @param AmountField : outstanding_amt.
    */
   @Override
   public void setOutstanding_amt(final AmountField newOutstandingAmt)
   {
      // Stores the given object as bg_outstanding_amt, with the same sharing and null behaviour as
      // setLiab_amt.
      this.setBg_outstanding_amt(newOutstandingAmt);
   }

   /**
    * Setter for field principal_act_no.
    * @param StringField : principal_act_no.
    */
   public void setPrincipal_act_no(final StringField principal_act_no)
   {
      this.principal_act_no = principal_act_no;
   }

   /**
    * Setter for field projected_expiry_date.
    * @param DateField : projected_expiry_date.
    */
   public void setProjected_expiry_date(final DateField projected_expiry_date)
   {
      this.projected_expiry_date = projected_expiry_date;
   }

   @Override
   public void setReceiver(final Correspondent receiver)
   {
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
    * Setter for field reduction_authorised.
    * @param CodeField : reduction_authorised.
    */
   public void setReduction_authorised(final CodeField reduction_authorised)
   {
      this.reduction_authorised = reduction_authorised;
   }

   /**
    * Setter for field reduction_clause.
    * @param CodeField : reduction_clause.
    */
   public void setReduction_clause(final CodeField reduction_clause)
   {
      this.reduction_clause = reduction_clause;
   }

   /**
    * Setter for field reduction_clause_other.
    * @param StringField : reduction_clause_other.
    */
   public void setReduction_clause_other(final StringField reduction_clause_other)
   {
      this.reduction_clause_other = reduction_clause_other;
   }

   /**
    * Setter for field renew_amt_code.
    * @param CodeField : renew_amt_code.
    */
   public void setRenew_amt_code(final CodeField renew_amt_code)
   {
      this.renew_amt_code = renew_amt_code;
   }

   /**
    * Setter for field renew_flag.
    * @param CodeField : renew_flag.
    */
   public void setRenew_flag(final CodeField renew_flag)
   {
      this.renew_flag = renew_flag;
   }

   /**
    * Setter for field renew_for_nb.
    * @param IntegerField : renew_for_nb.
    */
   public void setRenew_for_nb(final IntegerField renew_for_nb)
   {
      this.renew_for_nb = renew_for_nb;
   }

   /**
    * Setter for field renew_for_period.
    * @param CodeField : renew_for_period.
    */
   public void setRenew_for_period(final CodeField renew_for_period)
   {
      this.renew_for_period = renew_for_period;
   }

   /**
    * Setter for field renew_on_code.
    * @param CodeField : renew_on_code.
    */
   public void setRenew_on_code(final CodeField renew_on_code)
   {
      this.renew_on_code = renew_on_code;
   }

   /**
    * Setter for field renewal_calendar_date.
    * @param DateField : renewal_calendar_date.
    */
   public void setRenewal_calendar_date(final DateField renewal_calendar_date)
   {
      this.renewal_calendar_date = renewal_calendar_date;
   }

   /**
    * Setter for field rolling_cancellation_days.
    * @param IntegerField : rolling_cancellation_days.
    */
   public void setRolling_cancellation_days(final IntegerField rolling_cancellation_days)
   {
      this.rolling_cancellation_days = rolling_cancellation_days;
   }

   /**
    * Setter for field rolling_day_in_month.
    * @param IntegerField : rolling_day_in_month.
    */
   public void setRolling_day_in_month(final IntegerField rolling_day_in_month)
   {
      this.rolling_day_in_month = rolling_day_in_month;
   }

   /**
    * Setter for field rolling_renew_for_nb.
    * @param IntegerField : rolling_renew_for_nb.
    */
   public void setRolling_renew_for_nb(final IntegerField rolling_renew_for_nb)
   {
      this.rolling_renew_for_nb = rolling_renew_for_nb;
   }

   /**
    * Setter for field rolling_renew_for_period.
    * @param CodeField : rolling_renew_for_period.
    */
   public void setRolling_renew_for_period(final CodeField rolling_renew_for_period)
   {
      this.rolling_renew_for_period = rolling_renew_for_period;
   }

   /**
    * Setter for field rolling_renew_on_code.
    * @param CodeField : rolling_renew_on_code.
    */
   public void setRolling_renew_on_code(final CodeField rolling_renew_on_code)
   {
      this.rolling_renew_on_code = rolling_renew_on_code;
   }

   /**
    * Setter for field rolling_renewal_flag.
    * @param CodeField : rolling_renewal_flag.
    */
   public void setRolling_renewal_flag(final CodeField rolling_renewal_flag)
   {
      this.rolling_renewal_flag = rolling_renewal_flag;
   }

   /**
    * Setter for field rolling_renewal_nb.
    * @param IntegerField : rolling_renewal_nb.
    */
   public void setRolling_renewal_nb(final IntegerField rolling_renewal_nb)
   {
      this.rolling_renewal_nb = rolling_renewal_nb;
   }

   @Override
   public void setSender(final Correspondent sender)
   {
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
    * Setter for field template_id.
    * @param StringField : template_id.
    */
   public void setTemplate_id(final StringField template_id)
   {
      this.template_id = template_id;
   }

   /**
    * Setter for field tender_expiry_date.
    * @param DateField : tender_expiry_date.
    */
   public void setTender_expiry_date(final DateField tender_expiry_date)
   {
      this.tender_expiry_date = tender_expiry_date;
   }

   /**
    * Setter for field text_language.
    * @param StringField : text_language.
    */
   public void setText_language(final StringField text_language)
   {
      this.text_language = text_language;
   }

   /**
    * Setter for field text_language_other.
    * @param StringField : text_language_other.
    */
   public void setText_language_other(final StringField text_language_other)
   {
      this.text_language_other = text_language_other;
   }

   /**
    * @return the applicant_address_line_4
    */
   public StringField getApplicant_address_line_4()
   {
      return this.applicant_address_line_4;
   }

   /**
    * @param applicant_address_line_4 the applicant_address_line_4 to set
    */
   public void setApplicant_address_line_4(final StringField applicant_address_line_4)
   {
      this.applicant_address_line_4 = applicant_address_line_4;
   }

   /**
    * @return the beneficiary_address_line_4
    */
   public StringField getBeneficiary_address_line_4()
   {
      return this.beneficiary_address_line_4;
   }

   /**
    * @param beneficiary_address_line_4 the beneficiary_address_line_4 to set
    */
   public void setBeneficiary_address_line_4(final StringField beneficiary_address_line_4)
   {
      this.beneficiary_address_line_4 = beneficiary_address_line_4;
   }

   /**
    * @return the contact_address_line_4
    */
   public StringField getContact_address_line_4()
   {
      return this.contact_address_line_4;
   }

   /**
    * @param contact_address_line_4 the contact_address_line_4 to set
    */
   public void setContact_address_line_4(final StringField contact_address_line_4)
   {
      this.contact_address_line_4 = contact_address_line_4;
   }

   /**
    * @return the alt_applicant_address_line_4
    */
   public StringField getAlt_applicant_address_line_4()
   {
      return this.alt_applicant_address_line_4;
   }

   /**
    * @param alt_applicant_address_line_4 the alt_applicant_address_line_4 to set
    */
   public void setAlt_applicant_address_line_4(final StringField alt_applicant_address_line_4)
   {
      this.alt_applicant_address_line_4 = alt_applicant_address_line_4;
   }

}
