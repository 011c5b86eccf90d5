/*
 * Holds one issued undertaking as a set of typed field objects on top of BankerGuarantee. There
 * are plain and bg_-prefixed fields, a parallel cu_-prefixed set, and renewal, shipment and date
 * fields. The master and template constructors first run the no-argument constructor, which calls
 * initAllFields, and then fill the instance through completeWith. Most getters return the live
 * field objects and setters swap them. getSender/getReceiver and setSender/setReceiver move party
 * data between the applicant and beneficiary fields and Correspondent objects. toExportedXML
 * writes the inherited XML first and then field fragments in a fixed order, some of them gated by
 * the DefaultResourceProvider Swift 2023 switch or by the sub transaction type code.
 */
package com.oblatro.portal.product.iu.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BankIsoCodeField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bg.common.BankerGuarantee;
import com.oblatro.portal.product.common.Correspondent;

import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Overrides getSender, getReceiver, setSender, setReceiver and toExportedXML from BankerGuarantee.
 * It also relies on inherited getters such as getBeneficiary_*, getApplicant_* and
 * getSub_tnx_type_code, whose fields are not declared here.
 */
public class IssuedUndertaking extends BankerGuarantee {

   /**
    * Used only by the no-argument constructor in this class.
    */
   private static final Logger LOG = LoggerFactory
      .getLogger(IssuedUndertaking.class);

   /**
    * Every field is public and gets its own new field object at construction, so a getter returns
    * null only after a setter was given null. Code outside this class can also reassign these
    * fields directly, bypassing the setters.
    */
   public StringField additional_cust_ref = new StringField();
   /**
    * Each CodeField is built with a key string, and a key may be shared by several fields. N034
    * alone backs seven fields: advisethru_bank_local_conf_req, bg_transfer_indicator,
    * cu_consortium, cu_renew_flag, cu_advise_renewal_flag, cu_rolling_renewal_flag and
    * cu_transfer_indicator.
    */
   public CodeField purpose = new CodeField("N435");
   /**
    * Both approx_expiry_date and cu_approx_expiry_date below are always exported. The first is
    * written in the bg section and the second among the cu_ expiry fields.
    */
   public DateField approx_expiry_date = new DateField();
   public DateField cu_approx_expiry_date = new DateField();
   public BankIsoCodeField bei_code = new BankIsoCodeField();
   /**
    * Written by toExportedXML only when the Swift 2023 switch is on, and then as the very last
    * fragment.
    */
   public CodeField advisethru_bank_local_conf_req = new CodeField("N034");
   public CodeField bg_conf_instructions = new CodeField("N056");
   /**
    * Uses the same N017 key as the three cu_ charge fields declared further down.
    */
   public CodeField conf_chrg_brn_by_code = new CodeField(
      "N017");
   /**
    * The country and text fields are always exported. The subdivision field sits between them in
    * the output only when the Swift 2023 switch is on.
    */
   public StringField bg_govern_country = new StringField();
   public StringField bg_govern_country_subdiv = new StringField();
   public StringField bg_govern_text = new StringField();
   /**
    * Shares key N437 with cu_demand_indicator, just as bg_conf_instructions shares N056 with
    * cu_conf_instructions.
    */
   public CodeField bg_demand_indicator = new CodeField(
      "N437");
   public CodeField bg_transfer_indicator = new CodeField("N034");
   public CodeField bg_special_terms = new CodeField("N438");
   public CodeField delv_org_undertaking = new CodeField(
      "N439");
   public StringField adv_send_mode_text = new StringField();
   public StringField delv_org_undertaking_text = new StringField();
   public CodeField send_attachments_by = new CodeField(
      "N441");
   /**
    * Exported directly after send_attachments_by, closing the bg section of toExportedXML.
    */
   public StringField send_attachments_by_other = new StringField();


   public CodeField cu_effective_date_type_code = new CodeField(
      "N024");
   /**
    * Stored as a DateField, yet the plain getter returns a StringField built from it; see the two
    * getters and the two setter overloads for this field.
    */
   public DateField cu_effective_date_type_details = new DateField();
   public CodeField cu_exp_date_type_code = new CodeField(
      "N025");
   public DateField cu_exp_date = new DateField();
   public StringField cu_exp_event = new StringField();
   public CodeField cu_sub_product_code = new CodeField(
      "N047");
   public CurrencyField cu_cur_code = new CurrencyField();
   /**
    * These four cu_ amounts are all built with the string cu_cur_code, the name of the currency
    * field declared just above.
    */
   public AmountField cu_amt = new AmountField("cu_cur_code");
   public AmountField cu_liab_amt = new AmountField("cu_cur_code");
   public AmountField cu_available_amt = new AmountField("cu_cur_code");
   public AmountField cu_tnx_amt = new AmountField("cu_cur_code");
   public DecimalField bg_tolerance_positive_pct = new DecimalField();
   public DecimalField bg_tolerance_negative_pct = new DecimalField();
   public DecimalField cu_tolerance_positive_pct = new DecimalField();
   public DecimalField cu_tolerance_negative_pct = new DecimalField();
   public CodeField cu_consortium = new CodeField("N034");
   public StringField cu_consortium_details = new StringField();
   public CurrencyField cu_net_exposure_cur_code = new CurrencyField();
   /**
    * Built with the name cu_net_exposure_cur_code rather than cu_cur_code, matching its own
    * currency field instead of the one used by the other cu_ amounts.
    */
   public AmountField cu_net_exposure_amt = new AmountField(
      "cu_net_exposure_cur_code");
   public CodeField cu_open_chrg_brn_by_code = new CodeField(
      "N017");
   public CodeField cu_corr_chrg_brn_by_code = new CodeField(
      "N017");
   public CodeField cu_conf_chrg_brn_by_code = new CodeField(
      "N017");
   public CodeField cu_renew_flag = new CodeField("N034");
   public CodeField cu_renew_on_code = new CodeField(
      "N076");
   public DateField cu_renewal_calendar_date = new DateField();
   public IntegerField cu_renew_for_nb = new IntegerField();
   public CodeField cu_renew_for_period = new CodeField(
      "N077");
   public CodeField cu_advise_renewal_flag = new CodeField(
      "N034");
   public IntegerField cu_advise_renewal_days_nb = new IntegerField();
   public CodeField cu_rolling_renewal_flag = new CodeField(
      "N034");
   /**
    * The rolling renewal fields reuse the keys of the plain renewal fields: N076 for the on-code
    * and N077 for the period.
    */
   public CodeField cu_rolling_renew_on_code = new CodeField(
      "N076");
   public IntegerField cu_rolling_renew_for_nb = new IntegerField();
   public CodeField cu_rolling_renew_for_period = new CodeField(
      "N077");
   public IntegerField cu_rolling_day_in_month = new IntegerField();
   public IntegerField cu_rolling_renewal_nb = new IntegerField();
   public IntegerField cu_rolling_cancellation_days = new IntegerField();
   public CodeField cu_renew_amt_code = new CodeField("N075");
   public DateField cu_final_expiry_date = new DateField();
   /**
    * cu_type_code and cu_rule use C-prefixed keys, unlike the N-prefixed keys elsewhere in this
    * class.
    */
   public CodeField cu_type_code = new CodeField("C082");
   public CodeField cu_rule = new CodeField("C013");
   public StringField cu_rule_other = new StringField();
   public StringField cu_govern_country = new StringField();
   public StringField cu_govern_country_subdiv = new StringField();
   public StringField cu_govern_text = new StringField();
   public CodeField cu_demand_indicator = new CodeField(
      "N437");
   public CodeField cu_transfer_indicator = new CodeField("N034");
   public CodeField cu_text_type_code = new CodeField(
      "N027");
   public StringField cu_text_type_details = new StringField();
   public StringField cu_text_language = new StringField();
   public StringField cu_text_language_other = new StringField();
   public CodeField cu_conf_instructions = new CodeField("N056");
   public CodeField cancellation_req_flag = new CodeField("N433");
   public StringField customer_identifier = new StringField();
   public StringField customer_identifier_other = new StringField();
   public CodeField reason_reduction_release = new CodeField("N436");
   /**
    * renewal_type and cu_renewal_type share key N442. They are exported at different points:
    * renewal_type in the bg section and cu_renewal_type right after cu_renew_flag.
    */
   public CodeField renewal_type = new CodeField("N442");
   public CodeField cu_renewal_type = new CodeField("N442");
   public StringField ship_from = new StringField();
   public StringField ship_loading = new StringField();
   public StringField ship_discharge = new StringField();
   public StringField ship_to = new StringField();
   /**
    * Both shipment detail codes use key N118.
    */
   public CodeField part_ship_detl = new CodeField("N118");
   public CodeField tran_ship_detl = new CodeField("N118");
   public DateField last_ship_date = new DateField();
   public StringField ship_name = new StringField();
   public CodeField ship_period = new CodeField("N063");
   public DateField earliest_ship_date = new DateField();
   public CodeField inco_term = new CodeField("N212");
   public StringField inco_term_year = new StringField();
   public StringField inco_place = new StringField();
   /**
    * cr_avl_by_code and cu_cr_avl_by_code share key N053. The export writes the first just before
    * the shipment block and the second just after it.
    */
   public CodeField cr_avl_by_code = new CodeField("N053");
   public CodeField cu_cr_avl_by_code = new CodeField("N053");

   /**
    * Exported only when its string value is non-empty. The check lives in toExportedXML, not in
    * the setter.
    */
   public DateField extended_date = new DateField();
   /**
    * Exported only when the Swift 2023 switch is on and the sub transaction type code is one of
    * five listed values. No emptiness check is applied.
    */
   public DateField extended_date_local = new DateField();
   public StringField req_conf_party = new StringField();
   public DateField maturity_date = new DateField();
   public DateField latest_response_date = new DateField();

   /**
    * Java runs this class's field initialisers after super() returns and before the rest of this
    * body, so every field declared above already holds its object when initAllFields is called.
    */
   public IssuedUndertaking() {
      super();
      initAllFields();
      LOG.debug("");
   }

   /**
    * A null master yields a freshly built instance with nothing copied. The throws clause covers
    * completeWith, because the no-argument constructor declares no exception.
    */
   public IssuedUndertaking(MasterIssuedUndertaking iuMaster) throws GTPException {
      this();
      if (iuMaster != null) {
         completeWith(iuMaster);
      }
   }

   /**
    * The completeWith overload is picked at compile time from the TemplateIssuedUndertaking
    * argument type. A null template, like a null master above, leaves the instance as the
    * no-argument constructor built it.
    */
   public IssuedUndertaking(TemplateIssuedUndertaking iuTemplate) throws GTPException {
      this();
      if (iuTemplate != null) {
         completeWith(iuTemplate);
      }
   }

   /**
    * Like most getters here, returns the stored field object itself. Calling setValue on the
    * result changes this instance, and the new value appears in the next toExportedXML call.
    */
   public StringField getAdditional_cust_ref() {
      return additional_cust_ref;
   }

   public CodeField getPurpose() {
      return purpose;
   }

   public DateField getApprox_expiry_date() {
      return approx_expiry_date;
   }

   public BankIsoCodeField getBei_code() {
      return bei_code;
   }

   public CodeField getBg_conf_instructions() {
      return bg_conf_instructions;
   }

   public CodeField getConf_chrg_brn_by_code() {
      return conf_chrg_brn_by_code;
   }

   public StringField getBg_govern_country() {
      return bg_govern_country;
   }
   public StringField getBg_govern_country_subdiv() {
      return bg_govern_country_subdiv;
   }
   public StringField getBg_govern_text() {
      return bg_govern_text;
   }

   public CodeField getBg_demand_indicator() {
      return bg_demand_indicator;
   }

   public CodeField getBg_transfer_indicator() {
      return bg_transfer_indicator;
   }

   public CodeField getBg_special_terms() {
      return bg_special_terms;
   }

   public CodeField getDelv_org_undertaking() {
      return delv_org_undertaking;
   }

   public StringField getAdv_send_mode_text() {
      return adv_send_mode_text;
   }

   public StringField getDelv_org_undertaking_text() {
      return delv_org_undertaking_text;
   }

   public CodeField getSend_attachments_by() {
      return send_attachments_by;
   }

   /**
    * From here the cu_ getters follow the same pattern and return the live objects, except for the
    * effective date details getter just below.
    */
   public CodeField getCu_effective_date_type_code() {
      return cu_effective_date_type_code;
   }

   /**
    * Retrieve the date type details for the selected effective date type.
    *
    * @return <code>StringField</code> containing the details.
    */
   public StringField getCu_effective_date_type_details() {
      // Builds a new StringField from the stored DateField's toString on every call. Editing the
      // returned object therefore never changes the stored date; edit it through the AsDate getter
      // instead.
      return new StringField(
         this.cu_effective_date_type_details.toString());
   }

   /**
    * Retrieve the date type details for the selected effective date type
    * as a date rather than as a String.
    *
    * @return <code>DateField</code> containing the details.
    */
   public DateField getCu_effective_date_type_detailsAsDate() {
      // Returns the same DateField object that toExportedXML writes out, so changes made through
      // it are exported.
      return cu_effective_date_type_details;
   }

   public CodeField getCu_exp_date_type_code() {
      return cu_exp_date_type_code;
   }

   public DateField getCu_exp_date() {
      return cu_exp_date;
   }

   public StringField getCu_exp_event() {
      return cu_exp_event;
   }

   public CodeField getCu_sub_product_code() {
      return cu_sub_product_code;
   }

   public CurrencyField getCu_cur_code() {
      return cu_cur_code;
   }

   public AmountField getCu_amt() {
      return cu_amt;
   }

   public AmountField getCu_liab_amt() {
      return cu_liab_amt;
   }

   public AmountField getCu_available_amt() {
      return cu_available_amt;
   }

   public DecimalField getBg_tolerance_positive_pct() {
      return bg_tolerance_positive_pct;
   }

   public DecimalField getBg_tolerance_negative_pct() {
      return bg_tolerance_negative_pct;
   }

   public DecimalField getCu_tolerance_positive_pct() {
      return cu_tolerance_positive_pct;
   }

   public DecimalField getCu_tolerance_negative_pct() {
      return cu_tolerance_negative_pct;
   }

   public CodeField getCu_consortium() {
      return cu_consortium;
   }

   public StringField getCu_consortium_details() {
      return cu_consortium_details;
   }

   public CurrencyField getCu_net_exposure_cur_code() {
      return cu_net_exposure_cur_code;
   }

   public AmountField getCu_net_exposure_amt() {
      return cu_net_exposure_amt;
   }

   public CodeField getCu_open_chrg_brn_by_code() {
      return cu_open_chrg_brn_by_code;
   }

   public CodeField getCu_corr_chrg_brn_by_code() {
      return cu_corr_chrg_brn_by_code;
   }

   public CodeField getCu_conf_chrg_brn_by_code() {
      return cu_conf_chrg_brn_by_code;
   }

   public CodeField getCu_renew_flag() {
      return cu_renew_flag;
   }

   public CodeField getCu_renew_on_code() {
      return cu_renew_on_code;
   }

   public DateField getCu_renewal_calendar_date() {
      return cu_renewal_calendar_date;
   }

   public IntegerField getCu_renew_for_nb() {
      return cu_renew_for_nb;
   }

   public CodeField getCu_renew_for_period() {
      return cu_renew_for_period;
   }

   public CodeField getCu_advise_renewal_flag() {
      return cu_advise_renewal_flag;
   }

   public IntegerField getCu_advise_renewal_days_nb() {
      return cu_advise_renewal_days_nb;
   }

   public CodeField getCu_rolling_renewal_flag() {
      return cu_rolling_renewal_flag;
   }

   public CodeField getCu_rolling_renew_on_code() {
      return cu_rolling_renew_on_code;
   }

   public IntegerField getCu_rolling_renew_for_nb() {
      return cu_rolling_renew_for_nb;
   }

   public CodeField getCu_rolling_renew_for_period() {
      return cu_rolling_renew_for_period;
   }

   public IntegerField getCu_rolling_day_in_month() {
      return cu_rolling_day_in_month;
   }

   public IntegerField getCu_rolling_renewal_nb() {
      return cu_rolling_renewal_nb;
   }

   public IntegerField getCu_rolling_cancellation_days() {
      return cu_rolling_cancellation_days;
   }

   public CodeField getCu_renew_amt_code() {
      return cu_renew_amt_code;
   }

   public DateField getCu_final_expiry_date() {
      return cu_final_expiry_date;
   }

   public CodeField getCu_type_code() {
      return cu_type_code;
   }

   public CodeField getCu_rule() {
      return cu_rule;
   }

   public StringField getCu_rule_other() {
      return cu_rule_other;
   }

   public StringField getCu_govern_country() {
      return cu_govern_country;
   }
   public StringField getCu_govern_country_subdiv() {
      return cu_govern_country_subdiv;
   }
   public StringField getCu_govern_text() {
      return cu_govern_text;
   }

   public CodeField getCu_demand_indicator() {
      return cu_demand_indicator;
   }

   public CodeField getCu_transfer_indicator() {
      return cu_transfer_indicator;
   }

   public CodeField getCu_text_type_code() {
      return cu_text_type_code;
   }

   public StringField getCu_text_type_details() {
      return cu_text_type_details;
   }

   public StringField getCu_text_language() {
      return cu_text_language;
   }

   public StringField getCu_text_language_other() {
      return cu_text_language_other;
   }

   /**
    * Construct a Correspondent for the Beneficiary of the undertaking.
    *
    * @return the Beneficiary
    */
   @Override
   public Correspondent getReceiver() {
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
    * Construct a Correspondent for the Applicant of the undertaking.
    *
    * @return the Applicant
    */
   @Override
   public Correspondent getSender() {
      // Mirrors getReceiver for the applicant fields. Unlike setSender, it looks at no address
      // type and always reads the same applicant fields.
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
    * @param additional_cust_ref
    *           the additional_cust_ref to set
    */
   public void setAdditional_cust_ref(StringField additional_cust_ref) {
      // Setters swap the whole field object rather than writing a value into it. A field object
      // taken earlier from a getter stops reflecting this instance. A null argument leaves the
      // field null, and toExportedXML calls toExportedXML on almost every field, so exported
      // fields must not be set to null.
      this.additional_cust_ref = additional_cust_ref;
   }

   /**
    * @param purpose
    *           the purpose to set
    */
   public void setPurpose(CodeField purpose) {
      this.purpose = purpose;
   }

   /**
    * @param approx_expiry_date
    *           the approx_expiry_date to set
    */
   public void setApprox_expiry_date(DateField approx_expiry_date) {
      this.approx_expiry_date = approx_expiry_date;
   }

   /**
    * @param bei_code
    *           the bei_code to set
    */
   public void setBei_code(BankIsoCodeField bei_code) {
      this.bei_code = bei_code;
   }

   /**
    * @param bg_conf_instructions
    *           the bg_conf_instructions to set
    */
   public void setBg_conf_instructions(CodeField bg_conf_instructions) {
      this.bg_conf_instructions = bg_conf_instructions;
   }

   /**
    * @param conf_chrg_brn_by_code
    *           the conf_chrg_brn_by_code to set
    */
   public void setConf_chrg_brn_by_code(CodeField conf_chrg_brn_by_code) {
      this.conf_chrg_brn_by_code = conf_chrg_brn_by_code;
   }

   /**
    * @param bg_govern_country
    *           the bg_govern_country to set
    */
   public void setBg_govern_country(StringField bg_govern_country) {
      this.bg_govern_country = bg_govern_country;
   }
   /**
    * Same swap pattern as the other setters. This field is exported only under the Swift 2023
    * switch.
    */
   public void setBg_govern_country_subdiv(StringField bg_govern_country_subdiv) {
      this.bg_govern_country_subdiv = bg_govern_country_subdiv;
   }

   /**
    * @param bg_govern_text
    *           the bg_govern_text to set
    */
   public void setBg_govern_text(StringField bg_govern_text) {
      this.bg_govern_text = bg_govern_text;
   }

   /**
    * @param bg_demand_indicator
    *           the bg_demand_indicator to set
    */
   public void setBg_demand_indicator(CodeField bg_demand_indicator) {
      this.bg_demand_indicator = bg_demand_indicator;
   }

   /**
    * @param bg_transfer_indicator
    *           the bg_transfer_indicator to set
    */
   public void setBg_transfer_indicator(CodeField bg_transfer_indicator) {
      this.bg_transfer_indicator = bg_transfer_indicator;
   }

   /**
    * @param bg_special_terms
    *           the bg_special_terms to set
    */
   public void setBg_special_terms(CodeField bg_special_terms) {
      this.bg_special_terms = bg_special_terms;
   }

   /**
    * @param delv_org_undertaking
    *           the delv_org_undertaking to set
    */
   public void setDelv_org_undertaking(CodeField delv_org_undertaking) {
      this.delv_org_undertaking = delv_org_undertaking;
   }

   /**
    * @param delv_org_undertaking_text
    *           the delv_org_undertaking_text to set
    */
   public void setDelv_org_undertaking_text(StringField delv_org_undertaking_text) {
      this.delv_org_undertaking_text = delv_org_undertaking_text;
   }

   /**
    * @param send_attachments_by
    *           the send_attachments_by to set
    */
   public void setSend_attachments_by(CodeField send_attachments_by) {
      this.send_attachments_by = send_attachments_by;
   }

   /**
    * @param cu_effective_date_type_code
    *           the cu_effective_date_type_code to set
    */
   public void setCu_effective_date_type_code(
      CodeField cu_effective_date_type_code) {
      // Replaces the code object only; cu_effective_date_type_details is left untouched and must
      // be set separately.
      this.cu_effective_date_type_code = cu_effective_date_type_code;
   }

   /**
    * @param cu_effective_date_type_details
    *           the cu_effective_date_type_details to set
    */
   public void setCu_effective_date_type_details(
      StringField cu_effective_date_type_details) {
      // Reads the text value as milliseconds since the epoch through Long.valueOf, wraps it in a
      // Timestamp and then a DateField, and hands it to the DateField overload. For example,
      // "86400000" becomes a Timestamp one day after the epoch. Text that is not a whole number
      // makes Long.valueOf throw NumberFormatException, and nothing is stored.
      this.setCu_effective_date_type_details(
         new DateField(new Timestamp(
            Long.valueOf(cu_effective_date_type_details.getValue())
               .longValue())));
   }

   /**
    * @param cu_effective_date_type_details
    *           the cu_effective_date_type_details to set
    */
   public void setCu_effective_date_type_details(
      DateField cu_effective_date_type_details) {
      // The end point of both setter overloads. The object stored here is the one that
      // getCu_effective_date_type_detailsAsDate returns and toExportedXML writes.
      this.cu_effective_date_type_details = cu_effective_date_type_details;
   }

   /**
    * @param cu_exp_date_type_code
    *           the cu_exp_date_type_code to set
    */
   public void setCu_exp_date_type_code(CodeField cu_exp_date_type_code) {
      this.cu_exp_date_type_code = cu_exp_date_type_code;
   }

   /**
    * @param cu_exp_date
    *           the cu_exp_date to set
    */
   public void setCu_exp_date(DateField cu_exp_date) {
      this.cu_exp_date = cu_exp_date;
   }

   /**
    * @param cu_exp_event
    *           the cu_exp_event to set
    */
   public void setCu_exp_event(StringField cu_exp_event) {
      this.cu_exp_event = cu_exp_event;
   }

   /**
    * @param cu_sub_product_code
    *           the cu_sub_product_code to set
    */
   public void setCu_sub_product_code(CodeField cu_sub_product_code) {
      this.cu_sub_product_code = cu_sub_product_code;
   }

   /**
    * @param cu_cur_code
    *           the cu_cur_code to set
    */
   public void setCu_cur_code(CurrencyField cu_cur_code) {
      this.cu_cur_code = cu_cur_code;
   }

   /**
    * @param cu_amt
    *           the cu_amt to set
    */
   public void setCu_amt(AmountField cu_amt) {
      this.cu_amt = cu_amt;
   }

   /**
    * @param cu_liab_amt
    *           the cu_liab_amt to set
    */
   public void setCu_liab_amt(AmountField cu_liab_amt) {
      this.cu_liab_amt = cu_liab_amt;
   }

   /**
    * @param cu_available_amt
    *           the cu_available_amt to set
    */
   public void setCu_available_amt(AmountField cu_available_amt) {
      this.cu_available_amt = cu_available_amt;
   }

   /**
    * @param bg_tolerance_positive_pct
    *           the bg_tolerance_positive_pct to set
    */
   public void setBg_tolerance_positive_pct(
      DecimalField bg_tolerance_positive_pct) {
      this.bg_tolerance_positive_pct = bg_tolerance_positive_pct;
   }

   /**
    * @param bg_tolerance_negative_pct
    *           the bg_tolerance_negative_pct to set
    */
   public void setBg_tolerance_negative_pct(
      DecimalField bg_tolerance_negative_pct) {
      this.bg_tolerance_negative_pct = bg_tolerance_negative_pct;
   }

   /**
    * @param cu_tolerance_positive_pct
    *           the cu_tolerance_positive_pct to set
    */
   public void setCu_tolerance_positive_pct(
      DecimalField cu_tolerance_positive_pct) {
      this.cu_tolerance_positive_pct = cu_tolerance_positive_pct;
   }

   /**
    * @param cu_tolerance_negative_pct
    *           the cu_tolerance_negative_pct to set
    */
   public void setCu_tolerance_negative_pct(
      DecimalField cu_tolerance_negative_pct) {
      this.cu_tolerance_negative_pct = cu_tolerance_negative_pct;
   }

   /**
    * @param cu_consortium
    *           the cu_consortium to set
    */
   public void setCu_consortium(CodeField cu_consortium) {
      this.cu_consortium = cu_consortium;
   }

   /**
    * @param cu_consortium_details
    *           the cu_consortium_details to set
    */
   public void setCu_consortium_details(StringField cu_consortium_details) {
      this.cu_consortium_details = cu_consortium_details;
   }

   /**
    * @param cu_net_exposure_cur_code
    *           the cu_net_exposure_cur_code to set
    */
   public void setCu_net_exposure_cur_code(CurrencyField cu_net_exposure_cur_code) {
      this.cu_net_exposure_cur_code = cu_net_exposure_cur_code;
   }

   /**
    * @param cu_net_exposure_amt
    *           the cu_net_exposure_amt to set
    */
   public void setCu_net_exposure_amt(AmountField cu_net_exposure_amt) {
      this.cu_net_exposure_amt = cu_net_exposure_amt;
   }

   /**
    * @param cu_open_chrg_brn_by_code
    *           the cu_open_chrg_brn_by_code to set
    */
   public void setCu_open_chrg_brn_by_code(CodeField cu_open_chrg_brn_by_code) {
      this.cu_open_chrg_brn_by_code = cu_open_chrg_brn_by_code;
   }

   /**
    * @param cu_corr_chrg_brn_by_code
    *           the cu_corr_chrg_brn_by_code to set
    */
   public void setCu_corr_chrg_brn_by_code(
      CodeField cu_corr_chrg_brn_by_code) {
      this.cu_corr_chrg_brn_by_code = cu_corr_chrg_brn_by_code;
   }

   /**
    * @param cu_conf_chrg_brn_by_code
    *           the cu_conf_chrg_brn_by_code to set
    */
   public void setCu_conf_chrg_brn_by_code(
      CodeField cu_conf_chrg_brn_by_code) {
      this.cu_conf_chrg_brn_by_code = cu_conf_chrg_brn_by_code;
   }

   /**
    * @param cu_renew_flag
    *           the cu_renew_flag to set
    */
   public void setCu_renew_flag(CodeField cu_renew_flag) {
      this.cu_renew_flag = cu_renew_flag;
   }

   /**
    * @param cu_renew_on_code
    *           the cu_renew_on_code to set
    */
   public void setCu_renew_on_code(CodeField cu_renew_on_code) {
      this.cu_renew_on_code = cu_renew_on_code;
   }

   /**
    * @param cu_renewal_calendar_date
    *           the cu_renewal_calendar_date to set
    */
   public void setCu_renewal_calendar_date(DateField cu_renewal_calendar_date) {
      this.cu_renewal_calendar_date = cu_renewal_calendar_date;
   }

   /**
    * @param cu_renew_for_nb
    *           the cu_renew_for_nb to set
    */
   public void setCu_renew_for_nb(IntegerField cu_renew_for_nb) {
      this.cu_renew_for_nb = cu_renew_for_nb;
   }

   /**
    * @param cu_renew_for_period
    *           the cu_renew_for_period to set
    */
   public void setCu_renew_for_period(CodeField cu_renew_for_period) {
      this.cu_renew_for_period = cu_renew_for_period;
   }

   /**
    * @param cu_advise_renewal_flag
    *           the cu_advise_renewal_flag to set
    */
   public void setCu_advise_renewal_flag(CodeField cu_advise_renewal_flag) {
      this.cu_advise_renewal_flag = cu_advise_renewal_flag;
   }

   /**
    * @param cu_advise_renewal_days_nb
    *           the cu_advise_renewal_days_nb to set
    */
   public void setCu_advise_renewal_days_nb(
      IntegerField cu_advise_renewal_days_nb) {
      this.cu_advise_renewal_days_nb = cu_advise_renewal_days_nb;
   }

   /**
    * @param cu_rolling_renewal_flag
    *           the cu_rolling_renewal_flag to set
    */
   public void setCu_rolling_renewal_flag(CodeField cu_rolling_renewal_flag) {
      this.cu_rolling_renewal_flag = cu_rolling_renewal_flag;
   }

   /**
    * @param cu_rolling_renew_on_code
    *           the cu_rolling_renew_on_code to set
    */
   public void setCu_rolling_renew_on_code(CodeField cu_rolling_renew_on_code) {
      this.cu_rolling_renew_on_code = cu_rolling_renew_on_code;
   }

   /**
    * @param cu_rolling_renew_for_nb
    *           the cu_rolling_renew_for_nb to set
    */
   public void setCu_rolling_renew_for_nb(
      IntegerField cu_rolling_renew_for_nb) {
      this.cu_rolling_renew_for_nb = cu_rolling_renew_for_nb;
   }

   /**
    * @param cu_rolling_renew_for_period
    *           the cu_rolling_renew_for_period to set
    */
   public void setCu_rolling_renew_for_period(
      CodeField cu_rolling_renew_for_period) {
      this.cu_rolling_renew_for_period = cu_rolling_renew_for_period;
   }

   /**
    * @param cu_rolling_day_in_month
    *           the cu_rolling_day_in_month to set
    */
   public void setCu_rolling_day_in_month(IntegerField cu_rolling_day_in_month) {
      this.cu_rolling_day_in_month = cu_rolling_day_in_month;
   }

   /**
    * @param cu_rolling_renewal_nb
    *           the cu_rolling_renewal_nb to set
    */
   public void setCu_rolling_renewal_nb(IntegerField cu_rolling_renewal_nb) {
      this.cu_rolling_renewal_nb = cu_rolling_renewal_nb;
   }

   /**
    * @param cu_rolling_cancellation_days
    *           the cu_rolling_cancellation_days to set
    */
   public void setCu_rolling_cancellation_days(
      IntegerField cu_rolling_cancellation_days) {
      this.cu_rolling_cancellation_days = cu_rolling_cancellation_days;
   }

   /**
    * @param cu_renew_amt_code
    *           the cu_renew_amt_code to set
    */
   public void setCu_renew_amt_code(CodeField cu_renew_amt_code) {
      this.cu_renew_amt_code = cu_renew_amt_code;
   }

   /**
    * @param cu_final_expiry_date
    *           the cu_final_expiry_date to set
    */
   public void setCu_final_expiry_date(DateField cu_final_expiry_date) {
      this.cu_final_expiry_date = cu_final_expiry_date;
   }

   /**
    * @param cu_type_code
    *           the cu_type_code to set
    */
   public void setCu_type_code(CodeField cu_type_code) {
      this.cu_type_code = cu_type_code;
   }

   /**
    * @param cu_rule
    *           the cu_rule to set
    */
   public void setCu_rule(CodeField cu_rule) {
      this.cu_rule = cu_rule;
   }

   /**
    * @param cu_rule_other
    *           the cu_rule_other to set
    */
   public void setCu_rule_other(StringField cu_rule_other) {
      this.cu_rule_other = cu_rule_other;
   }

   /**
    * @param cu_govern_country
    *           the cu_govern_country to set
    */
   public void setCu_govern_country(StringField cu_govern_country) {
      this.cu_govern_country = cu_govern_country;
   }
   public void setCu_govern_country_subdiv(StringField cu_govern_country_subdiv) {
      this.cu_govern_country_subdiv = cu_govern_country_subdiv;
   }

   /**
    * @param cu_govern_text
    *           the cu_govern_text to set
    */
   public void setCu_govern_text(StringField cu_govern_text) {
      this.cu_govern_text = cu_govern_text;
   }

   /**
    * @param cu_demand_indicator
    *           the cu_demand_indicator to set
    */
   public void setCu_demand_indicator(CodeField cu_demand_indicator) {
      this.cu_demand_indicator = cu_demand_indicator;
   }

   /**
    * @param cu_transfer_indicator
    *           the cu_transfer_indicator to set
    */
   public void setCu_transfer_indicator(CodeField cu_transfer_indicator) {
      this.cu_transfer_indicator = cu_transfer_indicator;
   }

   /**
    * @param cu_text_type_code
    *           the cu_text_type_code to set
    */
   public void setCu_text_type_code(CodeField cu_text_type_code) {
      this.cu_text_type_code = cu_text_type_code;
   }

   /**
    * @param cu_text_type_details
    *           the cu_text_type_details to set
    */
   public void setCu_text_type_details(StringField cu_text_type_details) {
      this.cu_text_type_details = cu_text_type_details;
   }

   /**
    * @param cu_text_language
    *           the cu_text_language to set
    */
   public void setCu_text_language(StringField cu_text_language) {
      this.cu_text_language = cu_text_language;
   }

   /**
    * @param cu_text_language_other
    *           the cu_text_language_other to set
    */
   public void setCu_text_language_other(StringField cu_text_language_other) {
      this.cu_text_language_other = cu_text_language_other;
   }

   /**
    * Get the cu_conf_instructions Field.
    *
    * @return CodeField containing the cu_conf_instructions.
    */
   public CodeField getCu_conf_instructions() {
      return cu_conf_instructions;
   }

   /**
    * Set the cu_conf_instructions Field.
    *
    * @param cu_conf_instructions
    *           cu_conf_instructions
    */
   public void setCu_conf_instructions(CodeField cu_conf_instructions) {
      this.cu_conf_instructions = cu_conf_instructions;
   }
   /**
    * Get the send_attachments_by_other Field.
    *
    * @return StringField containing the send_attachments_by_other.
    */
   public StringField getSend_attachments_by_other() {
      return send_attachments_by_other;
   }

   /**
    * Set the send_attachments_by_other Field.
    *
    * @param send_attachments_by_other
    *           send_attachments_by_other
    */
   public void setSend_attachments_by_other(StringField send_attachments_by_other) {
      this.send_attachments_by_other = send_attachments_by_other;
   }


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
      this.cancellation_req_flag = cancellation_req_flag;
   }

   /**
    * @return the customer_identifier
    */
   public StringField getCustomer_identifier() {
      return customer_identifier;
   }

   /**
    * @param customer_identifier the customer_identifier to set
    */
   public void setCustomer_identifier(StringField customer_identifier) {
      this.customer_identifier = customer_identifier;
   }

   /**
    * @return the customer_identifier_other
    */
   public StringField getCustomer_identifier_other() {
      return customer_identifier_other;
   }

   /**
    * @param customer_identifier_other the customer_identifier_other to set
    */
   public void setCustomer_identifier_other(StringField customer_identifier_other) {
      this.customer_identifier_other = customer_identifier_other;
   }

	/**
	 * @return the cu_tnx_amt
	 */
	public AmountField getCu_tnx_amt() {
		// Built with the cu_cur_code name like the other cu_ amounts. The export writes it between
		// cu_amt and cu_liab_amt.
		return cu_tnx_amt;
	}

	/**
	 * @param cu_tnx_amt the cu_tnx_amt to set
	 */
	public void setCu_tnx_amt(AmountField cu_tnx_amt) {
		this.cu_tnx_amt = cu_tnx_amt;
	}

	/**
	 * @return the reason_reduction_release
	 */
	public CodeField getReason_reduction_release() {
		// Backed by key N436 and exported in the bg section right after cancellation_req_flag.
		return reason_reduction_release;
	}

	/**
	 * @param reason_reduction_release the reason_reduction_release to set
	 */
	public void setReason_reduction_release(CodeField reason_reduction_release) {
		this.reason_reduction_release = reason_reduction_release;
	}

	/**
	 * Exported in the cu_ section between cu_exp_date and cu_exp_event.
	 */
	public DateField getCu_approx_expiry_date() {
		return cu_approx_expiry_date;
	}

	public void setCu_approx_expiry_date(DateField cu_approx_expiry_date) {
		this.cu_approx_expiry_date = cu_approx_expiry_date;
	}

	/**
	 * @return the renewal_type
	 */
	public CodeField getRenewal_type() {
		// Written in the bg section of the export, after conf_chrg_brn_by_code.
		return renewal_type;
	}

	/**
	 * @param renewal_type the renewal_type to set
	 */
	public void setRenewal_type(CodeField renewal_type) {
		this.renewal_type = renewal_type;
	}

	/**
	 * Written right after cu_renew_flag and ahead of the rest of the cu renewal fields.
	 */
	public CodeField getCu_renewal_type() {
		return cu_renewal_type;
	}

	public void setCu_renewal_type(CodeField cu_renewal_type) {
		this.cu_renewal_type = cu_renewal_type;
	}

	/**
	 * The shipment accessors below follow the plain get/swap pattern. Their fields are exported as
	 * one block after cr_avl_by_code.
	 */
	public StringField getShip_from() {
	    return ship_from;
	}

	public void setShip_from(StringField ship_from) {
	    this.ship_from = ship_from;
	}

	public StringField getShip_loading() {
	    return ship_loading;
	}

	public void setShip_loading(StringField ship_loading) {
	    this.ship_loading = ship_loading;
	}

	public StringField getShip_discharge() {
	    return ship_discharge;
	}

	public void setShip_discharge(StringField ship_discharge) {
	    this.ship_discharge = ship_discharge;
	}

	public StringField getShip_to() {
	    return ship_to;
	}

	public void setShip_to(StringField ship_to) {
	    this.ship_to = ship_to;
	}

	public CodeField getPart_ship_detl() {
	    return part_ship_detl;
	}

	public void setPart_ship_detl(CodeField part_ship_detl) {
	    this.part_ship_detl = part_ship_detl;
	}

	public CodeField getTran_ship_detl() {
	    return tran_ship_detl;
	}

	public void setTran_ship_detl(CodeField tran_ship_detl) {
	    this.tran_ship_detl = tran_ship_detl;
	}

	public DateField getLast_ship_date() {
	    return last_ship_date;
	}

	public void setLast_ship_date(DateField last_ship_date) {
	    this.last_ship_date = last_ship_date;
	}

	public DateField getEarliest_ship_date() {
	    return earliest_ship_date;
	}

	public void setEarliest_ship_date(DateField earliest_ship_date) {
	    this.earliest_ship_date = earliest_ship_date;
	}

	public StringField getShip_name() {
	    return ship_name;
	}

	public void setShip_name(StringField ship_name) {
	    this.ship_name = ship_name;
	}

	/**
	 * Backed by key N063. It is exported after ship_name and before the inco term fields.
	 */
	public CodeField getShip_period() {
	    return ship_period;
	}

	public void setShip_period(CodeField ship_period) {
	    this.ship_period = ship_period;
	}

	public CodeField getInco_term() {
	    return inco_term;
	}

	public void setInco_term(CodeField inco_term) {
	    this.inco_term = inco_term;
	}

	/**
	 * The export writes inco_term_year before inco_term, the reverse of the order these fields are
	 * declared in.
	 */
	public StringField getInco_term_year() {
	    return inco_term_year;
	}

	public void setInco_term_year(StringField inco_term_year) {
	    this.inco_term_year = inco_term_year;
	}

	public StringField getInco_place() {
	    return inco_place;
	}

	public void setInco_place(StringField inco_place) {
	    this.inco_place = inco_place;
	}

	/**
	 * Exported just before the shipment block, while its cu_ counterpart comes just after that
	 * block.
	 */
	public CodeField getCr_avl_by_code() {
		return cr_avl_by_code;
	}

	public void setCr_avl_by_code(CodeField cr_avl_by_code) {
		this.cr_avl_by_code = cr_avl_by_code;
	}

	public CodeField getCu_cr_avl_by_code() {
		return cu_cr_avl_by_code;
	}

	public void setCu_cr_avl_by_code(CodeField cu_cr_avl_by_code) {
		this.cu_cr_avl_by_code = cu_cr_avl_by_code;
	}

   /**
    * @return the extended_date
    */
   public DateField getExtended_date() {
      // Replacing this object does not bypass the export check, which reads the string value of
      // whatever object is stored at export time.
      return extended_date;
   }

   /**
    * @param extended_date the extended_date to set
    */
   public void setExtended_date(DateField extended_date) {
      this.extended_date = extended_date;
   }

   /**
    * @return the extended_date_local
    */
   public DateField getExtended_date_local() {
	// The stored object is written whenever the Swift 2023 switch and sub type code conditions
	// hold, even if it has no value.
	return extended_date_local;
   }

    /**
    * @param extended_date_local the extended_date_local to set
    */
   public void setExtended_date_local(DateField extended_date_local) {
	this.extended_date_local = extended_date_local;
   }

   /**
    * @return the req_conf_party
    */
   public StringField getReq_conf_party() {
      return req_conf_party;
   }

   /**
    * @param req_conf_party the req_conf_party to set
    */
   public void setReq_conf_party(StringField req_conf_party) {
      this.req_conf_party = req_conf_party;
   }
   /**
    * @return the maturity_date
    */
   public DateField getMaturity_date() {
      // maturity_date and latest_response_date are exported near the end, after cu_cr_avl_by_code.
      return maturity_date;
   }

   /**
    * @param maturity_date the maturity_date to set
    */
   public void setMaturity_date(DateField maturity_date) {
      this.maturity_date = maturity_date;
   }
   /**
    * @return the latest_response_date
    */
   public DateField getLatest_response_date() {
      return latest_response_date;
   }

   /**
    * @param latest_response_date the latest_response_date to set
    */
   public void setLatest_response_date(DateField latest_response_date) {
      this.latest_response_date = latest_response_date;
   }

   /**
    * Set the Beneficiary correspondent.
    *
    * @param receiver
    *           the correspondent to be applied on the current underlying. Only
    *           the abbreviated name, address lines, domicile, country, name
    *           and reference are transferred.
    */
   @Override
   public void setReceiver(Correspondent receiver) {

      // Writes string values into the existing beneficiary field objects instead of replacing
      // them, so references handed out earlier see the new values. Fields are written one at a
      // time. A null receiver, or a null sub-field, throws NullPointerException at that point and
      // leaves the earlier beneficiary fields already updated.
      getBeneficiary_abbv_name().setValue(
         receiver.getAbbv_name().getStringValue());
      getBeneficiary_address_line_1().setValue(
         receiver.getAddress_line_1().getStringValue());
      getBeneficiary_address_line_2().setValue(
         receiver.getAddress_line_2().getStringValue());
      getBeneficiary_address_line_4().setValue(
         receiver.getAddress_line_4().getStringValue());
      getBeneficiary_dom().setValue(receiver.getDom().getStringValue());
      getBeneficiary_country().setValue(receiver.getCountry().getStringValue());
      getBeneficiary_name().setValue(receiver.getName().getStringValue());
      getBeneficiary_reference().setValue(
         receiver.getReference().getStringValue());
   }

   /**
    * Set the Applicant correspondent. The address lines are taken from the
    * address selected by the sender's address type (PA, SA or CA).
    *
    * @param sender
    *           Applicant correspondent to be applied on the current
    *           underlying.
    */
   @Override
   public void setSender(Correspondent sender) {
       
	   // The sender's address value acts as a type selector. A null sender throws
	   // NullPointerException here, before any applicant field changes.
	   String address_type = sender.getAddress();
       // The three type codes are compared with equalsIgnoreCase, so "pa", "Sa" and "CA" all
       // match.
       String PA = "PA";
       String SA = "SA";
       String CA = "CA";
       
       // StringUtils.isEmpty is true for null and "", so those values and any unknown type skip
       // all three branches. The applicant address lines and domicile then stay as they were, and
       // only the four common fields below are written. For example, type "XA" updates just name,
       // abbreviated name, country and reference.
       if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA)) {
    	   
    	   getApplicant_address_line_1().setValue(
    		         sender.getStreet_name().getValue());
   		 getApplicant_address_line_2().setValue(
   				 	sender.getTown_name().getValue());
   		 getApplicant_dom().setValue(sender.getCountry_sub_div().getValue());
   		getApplicant_address_line_4().setValue(
   				  sender.getTown_name().getValue());
   		 
    	   
       }  else if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(SA)) {
    	   
    	   if(sender.getIsCompany())
    	   {
    		   getApplicant_address_line_1().setValue(
			         sender.getAddress_line_1().getValue());
	 		 getApplicant_address_line_2().setValue(
	 				 	sender.getAddress_line_2().getValue());
	 		 getApplicant_dom().setValue(sender.getDom().getValue());
    	   }else{
    		   // The alternative address getters' results go straight into setValue, with no
    		   // getValue call as in the other branches.
    		   getApplicant_address_line_1().setValue(
    				   sender.getAlternative_Address_line_1());
    			 getApplicant_address_line_2().setValue(
    					 sender.getAlternative_Address_line_2());
    			 getApplicant_dom().setValue(
    					 sender.getAlternative_Address_line_3());
    	   }
    	   
       }  else if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(CA)) {
    	   
    	   // For CA, a company uses the three charge account address lines. A non-company falls
    	   // back to the regular address lines and domicile, the same source the SA company case
    	   // uses.
    	   if(sender.getIsCompany())
    	   {	   
    		   getApplicant_address_line_1().setValue(
    				   sender.getCharge_acc_address_line_1().getValue());
    			 getApplicant_address_line_2().setValue(
    					 sender.getCharge_acc_address_line_2().getValue());
    			 getApplicant_dom().setValue(
    					 sender.getCharge_acc_address_line_3().getValue());
    	    }else {
	
    			getApplicant_address_line_1().setValue(
    			         sender.getAddress_line_1().getValue());
    			 getApplicant_address_line_2().setValue(
    					 	sender.getAddress_line_2().getValue());
    			 getApplicant_dom().setValue(sender.getDom().getValue());
    	    }
    	   
       }
 
      // These four applicant fields are written after the branching, whatever the address type,
      // including when no branch matched.
      getApplicant_abbv_name().setValue(sender.getAbbv_name().getValue());
      getApplicant_country().setValue(sender.getCountry().getValue());
      getApplicant_name().setValue(sender.getName().getValue());
      getApplicant_reference().setValue(sender.getReference().getValue());
   }

   /**
    * Generates a String containing the IssuedUndertaking in the exported XML
    * format.
    *
    * @return a String containing the related Product attributes
    */
   @Override
   public String toExportedXML() {
      // Output is plain concatenation of fragments. This method adds no enclosing element of its
      // own.
      StringBuilder xmlString = new StringBuilder();

      // The inherited BankerGuarantee output comes first, so base fields precede every field of
      // this class. Moving any append below changes the element order of the export.
      xmlString.append(super.toExportedXML());
      // getStringValue is tested with isNotEmpty, so a null or empty extended date is left out of
      // the output entirely.
      if (StringUtils.isNotEmpty(extended_date.getStringValue())) {
         xmlString.append(this.extended_date.toExportedXML());
      }

      // Requires the Swift 2023 switch and a non-null sub type code whose value is one of 08, 09,
      // 62, 63 or 20. The null checks come first, so the && short-circuit avoids calling equals on
      // a missing value. For example, with the switch on, code "09" appends the field, while code
      // "01" or a switch turned off skips it.
      if (DefaultResourceProvider.isSwift2023Enabled() && getSub_tnx_type_code() != null && getSub_tnx_type_code().getValue() != null &&
  	        ("08".equals(getSub_tnx_type_code().getValue()) || "09".equals(getSub_tnx_type_code().getValue())|| "62".equals(getSub_tnx_type_code().getValue()) || "63".equals(getSub_tnx_type_code().getValue()) || "20".equals(getSub_tnx_type_code().getValue())))
	{
         xmlString.append(this.extended_date_local.toExportedXML());
      }

      // From here, fields are appended unconditionally. The three exceptions are the two govern
      // subdivision fields and advisethru_bank_local_conf_req, which all depend on the Swift 2023
      // switch.
      xmlString.append(this.additional_cust_ref.toExportedXML());
      xmlString.append(this.purpose.toExportedXML());
      xmlString.append(this.bg_transfer_indicator.toExportedXML());
      xmlString.append(this.bg_conf_instructions.toExportedXML());
      xmlString.append(this.approx_expiry_date.toExportedXML());
      xmlString.append(this.bei_code.toExportedXML());
      xmlString.append(this.bg_tolerance_positive_pct.toExportedXML());
      xmlString.append(this.bg_tolerance_negative_pct.toExportedXML());
      xmlString.append(this.conf_chrg_brn_by_code.toExportedXML());
      xmlString.append(this.renewal_type.toExportedXML());
      xmlString.append(this.cancellation_req_flag.toExportedXML());
      xmlString.append(this.reason_reduction_release.toExportedXML());
      xmlString.append(this.bg_govern_country.toExportedXML());
      // Under the switch, the subdivision fragment lands between country and text. With the switch
      // off, country is followed directly by text.
      if(DefaultResourceProvider.isSwift2023Enabled())
    	  xmlString.append(this.bg_govern_country_subdiv.toExportedXML());
      xmlString.append(this.bg_govern_text.toExportedXML());
      xmlString.append(this.bg_demand_indicator.toExportedXML());
      xmlString.append(this.bg_special_terms.toExportedXML());
      xmlString.append(this.adv_send_mode_text.toExportedXML());
      xmlString.append(this.delv_org_undertaking.toExportedXML());
      xmlString.append(this.delv_org_undertaking_text.toExportedXML());
      xmlString.append(this.send_attachments_by.toExportedXML());
      xmlString.append(this.send_attachments_by_other.toExportedXML());

      // The cu_ section starts here and runs through cu_text_language_other.
      xmlString.append(this.cu_sub_product_code.toExportedXML());
      xmlString.append(this.cu_conf_instructions.toExportedXML());
      xmlString.append(this.cu_transfer_indicator.toExportedXML());
      xmlString.append(this.cu_type_code.toExportedXML());
      xmlString.append(this.cu_effective_date_type_code.toExportedXML());
      // Writes the stored DateField itself, not the StringField form that the plain getter
      // returns.
      xmlString.append(this.cu_effective_date_type_details.toExportedXML());
      xmlString.append(this.cu_exp_date_type_code.toExportedXML());
      xmlString.append(this.cu_exp_date.toExportedXML());
      xmlString.append(this.cu_approx_expiry_date.toExportedXML());
      xmlString.append(this.cu_exp_event.toExportedXML());
      xmlString.append(this.cu_cur_code.toExportedXML());
      xmlString.append(this.cu_amt.toExportedXML());
      xmlString.append(this.cu_tnx_amt.toExportedXML());
      xmlString.append(this.cu_liab_amt.toExportedXML());
      xmlString.append(this.cu_available_amt.toExportedXML());
      xmlString.append(this.cu_tolerance_positive_pct.toExportedXML());
      xmlString.append(this.cu_tolerance_negative_pct.toExportedXML());
      xmlString.append(this.cu_consortium.toExportedXML());
      xmlString.append(this.cu_consortium_details.toExportedXML());
      xmlString.append(this.cu_net_exposure_cur_code.toExportedXML());
      xmlString.append(this.cu_net_exposure_amt.toExportedXML());
      xmlString.append(this.cu_open_chrg_brn_by_code.toExportedXML());
      xmlString.append(this.cu_corr_chrg_brn_by_code.toExportedXML());
      xmlString.append(this.cu_conf_chrg_brn_by_code.toExportedXML());
      // cu renew fields
      xmlString.append(this.cu_renew_flag.toExportedXML());
      // Placed directly after cu_renew_flag, ahead of the on-code and date that follow.
      xmlString.append(this.cu_renewal_type.toExportedXML());
      xmlString.append(this.cu_renew_on_code.toExportedXML());
      xmlString.append(this.cu_renewal_calendar_date.toExportedXML());
      xmlString.append(this.cu_renew_for_nb.toExportedXML());
      xmlString.append(this.cu_renew_for_period.toExportedXML());
      xmlString.append(this.cu_advise_renewal_flag.toExportedXML());
      xmlString.append(this.cu_advise_renewal_days_nb.toExportedXML());
      xmlString.append(this.cu_rolling_renewal_flag.toExportedXML());
      xmlString.append(this.cu_rolling_renew_on_code.toExportedXML());
      xmlString.append(this.cu_rolling_renew_for_nb.toExportedXML());
      xmlString.append(this.cu_rolling_renew_for_period.toExportedXML());
      xmlString.append(this.cu_rolling_day_in_month.toExportedXML());
      xmlString.append(this.cu_rolling_renewal_nb.toExportedXML());
      xmlString.append(this.cu_final_expiry_date.toExportedXML());
      xmlString.append(this.cu_renew_amt_code.toExportedXML());
      xmlString.append(this.cu_rolling_cancellation_days.toExportedXML());
      xmlString.append(this.cu_rule.toExportedXML());
      xmlString.append(this.cu_rule_other.toExportedXML());
      xmlString.append(this.cu_govern_country.toExportedXML());
      // The same switch as the bg subdivision fragment, here placed between cu_govern_country and
      // cu_govern_text.
      if(DefaultResourceProvider.isSwift2023Enabled())
    	  xmlString.append(this.cu_govern_country_subdiv.toExportedXML());
      xmlString.append(this.cu_govern_text.toExportedXML());
      xmlString.append(this.cu_demand_indicator.toExportedXML());
      xmlString.append(this.cu_text_type_code.toExportedXML());
      xmlString.append(this.cu_text_type_details.toExportedXML());
      xmlString.append(this.cu_text_language.toExportedXML());
      xmlString.append(this.cu_text_language_other.toExportedXML());
      // cr_avl_by_code is placed before the shipment block, while cu_cr_avl_by_code comes after
      // it.
      xmlString.append(this.cr_avl_by_code.toExportedXML());
      // Shipment details fields
      xmlString.append(this.ship_from.toExportedXML());
      xmlString.append(this.ship_loading.toExportedXML());
      xmlString.append(this.ship_discharge.toExportedXML());
      xmlString.append(this.ship_to.toExportedXML());
      xmlString.append(this.part_ship_detl.toExportedXML());
      xmlString.append(this.tran_ship_detl.toExportedXML());
      xmlString.append(this.last_ship_date.toExportedXML());
      xmlString.append(this.earliest_ship_date.toExportedXML());
      xmlString.append(this.ship_name.toExportedXML());
      xmlString.append(this.ship_period.toExportedXML());
      // Year before term, then place; this order fixes how the three inco fragments appear in the
      // output.
      xmlString.append(this.inco_term_year.toExportedXML());
      xmlString.append(this.inco_term.toExportedXML());
      xmlString.append(this.inco_place.toExportedXML());
      xmlString.append(this.cu_cr_avl_by_code.toExportedXML());
      xmlString.append(this.maturity_date.toExportedXML());
      xmlString.append(this.latest_response_date.toExportedXML());
      // The last fragment, and written only when the Swift 2023 switch is on.
      if(DefaultResourceProvider.isSwift2023Enabled())
          xmlString.append(this.advisethru_bank_local_conf_req.toExportedXML());

      // The result is the inherited output followed by this class's fragments in the order
      // appended above.
      return xmlString.toString();
   }

   /**
    * Returns the live CodeField. Its value reaches the export only while the Swift 2023 switch is
    * on.
    */
   public CodeField getAdvisethru_bank_local_conf_req() {
	return advisethru_bank_local_conf_req;
   }

   /**
    * Swaps the field object like the other setters. A null here only matters to the export when
    * the Swift 2023 switch is on.
    */
   public void setAdvisethru_bank_local_conf_req(
		CodeField advisethru_bank_local_conf_req) {
	this.advisethru_bank_local_conf_req = advisethru_bank_local_conf_req;
   }
}
