/*
 * Holds one loan transaction as a set of typed field objects, and extends TransactionProduct,
 * which supplies the shared transaction fields and helpers such as brch_code, ref_id, tnx_id,
 * initAllFields and completeWith. A Loan is built empty, from a MasterLoan, or from a
 * TemplateLoan, and each path first runs the no-argument constructor so every field object exists
 * before anything is filled in. Callers read and replace fields through the getters and setters,
 * map a Correspondent into the borrower fields with setSender, and serialize with toExportedXML.
 * The TransactionProduct overrides route generic amount, currency and liability lookups to the
 * loan fields, partly by returning field names as strings.
 */
package com.oblatro.portal.product.ln.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalExtendedFormatField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.FrequencyCodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;

import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

/**
 * Most setters here replace the whole field object rather than its value, so code still holding
 * the previous object (for example a Correspondent built by getSender) stops seeing this loan's
 * changes; the Timestamp and Integer overloads of setAmd_date and setAmd_no write into the
 * existing object instead.
 */
public class Loan extends TransactionProduct
{
	/**
	 * Currency field name handed to every AmountField below; it matches both the ln_cur_code field
	 * name and the string getCurCodeName returns, so renaming that field means changing all three
	 * together.
	 */
	private final String LN_CUR_CODE = "ln_cur_code";
   
   public DateField                       amd_date                       = new DateField();
   public IntegerField                    amd_no                         = new IntegerField();
   public StringField                     upload_id                      = new StringField();
   public StringField                     bo_facility_id                 = new StringField(20);
   public StringField                     bo_facility_name               = new StringField(50);  
   public StringField                     bo_deal_id                     = new StringField(20);  
   public StringField                     bo_deal_name                   = new StringField(50);
   public StringField                     fcn                            = new StringField(15);

   public StringField                     borrower_abbv_name             = new StringField(35);   
   /**
    * The size for borrower_name is read from the MAXIMUM_ALLOWED_COMP_NAME resource each time a
    * Loan is created; if that resource is not a decimal integer string, Integer.parseInt throws
    * NumberFormatException and construction fails before the constructor body runs.
    */
   public StringField                     borrower_name                  = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME")));
   public StringField                     borrower_address_line_1        = new StringField(35); 
   public StringField                     borrower_address_line_2        = new StringField(35);  
   public StringField                     borrower_dom                   = new StringField(35);  
   public StringField                     borrower_country               = new StringField(2);  
   public StringField                     borrower_email                 = new StringField(35);  
   public StringField                     borrower_reference             = new StringField();  
   public StringField                     borrower_contact_number        = new StringField(20);

   public DateField                       effective_date                 = new DateField();
   public DateField                       lockout_date                   = new DateField();   
   public CurrencyField                   ln_cur_code                    = new CurrencyField();   
   /**
    * ln_amt, ln_liab_amt, interest_amt, non_cash_amt, additional_amt, premium_amt and
    * min_premium_amt all receive the same currency field name, so each of them refers to
    * ln_cur_code.
    */
   public AmountField                     ln_amt                         = new AmountField(LN_CUR_CODE);
   public AmountField                     ln_liab_amt                    = new AmountField(LN_CUR_CODE);  
   /**
    * CodeField and FrequencyCodeField get a code-table identifier string; the identifiers are
    * passed through as they stand and are not interpreted in this class.
    */
   public CodeField                       loan_type                      = new CodeField("N088");  
   public DateField                       ln_maturity_date               = new DateField();  
   /**
    * maturity_date and ln_maturity_date are separate objects with separate accessors, and
    * toExportedXML writes both.
    */
   public DateField                       maturity_date                  = new DateField(); 
   public CodeField                       pricing_option                 = new CodeField("C030");   

   public StringField                     property_name                  = new StringField(70);
   public DecimalField                    rate                           = new DecimalField();  
   public CodeField                       reporting_method               = new CodeField("N720");
   public DateField                       repricing_date                 = new DateField();  
   public FrequencyCodeField              repricing_frequency            = new FrequencyCodeField("C031");   
   public CodeField                       risk_type                      = new CodeField("C032");    
   public CodeField                       match_funding                  = new CodeField("N034");  
   public StringField                     request_type_operation         = new StringField();  

   public CodeField                       status                         = new CodeField("N020");
   public DateField                       eoc_ddlpi                      = new DateField();
   public DateField                       eom_ddlpi                      = new DateField();
   public IdField                         period                         = new IdField();
   public AmountField                     interest_amt                   = new AmountField(LN_CUR_CODE);
   public StringField                     rem_inst_description           = new StringField(35);
   public StringField                     rem_inst_location_code         = new StringField(35);
   public StringField                     rem_inst_servicing_group_alias = new StringField(35);
   public AmountField                     non_cash_amt                   = new AmountField(LN_CUR_CODE);
   public AmountField                     additional_amt                 = new AmountField(LN_CUR_CODE);  
   public DateField                       note_date                      = new DateField();  
   public DecimalField                    note_rate                      = new DecimalField();
   public DecimalField                    net_rate                       = new DecimalField();
   public AmountField                     premium_amt                    = new AmountField(LN_CUR_CODE);
   public AmountField                     min_premium_amt                = new AmountField(LN_CUR_CODE);
   public DecimalField                    premium_percent                = new DecimalField();
   public IntegerField                    prepayment_term                = new IntegerField();
   public IntegerField                    interest_days                  = new IntegerField();
   public DateField                       period_start_date              = new DateField();
   public DateField                       period_end_date                = new DateField();
   public DecimalField                    factor                         = new DecimalField();
   public DecimalField                    period_over                    = new DecimalField();
   public DecimalField                    period_left                    = new DecimalField();
   public StringField                     is_auto_rollover_enabled       = new StringField(1);
   public StringField                     ln_access_type = new StringField(1);
   public DecimalExtendedFormatField fx_conversion_rate = new DecimalExtendedFormatField();
   /**
    * fac_cur_code is a currency field apart from ln_cur_code, and no amount field in this class is
    * given its name.
    */
   public CurrencyField			fac_cur_code	 = new  CurrencyField();
   public StringField 			rem_inst_account_no	= new StringField(35);
   
   /**
    * Field initializers run before this body, so initAllFields sees every field object above
    * already created; the MasterLoan and TemplateLoan constructors call this() to get the same
    * setup.
    */
   public Loan() {
      initAllFields();
   }
   
   /**
    * fcn can be read and replaced through these accessors but is not written by toExportedXML.
    */
   public StringField getFcn() {
      return this.fcn;
   }

   
   public void setAmd_date(DateField amd_date) {
      this.amd_date = amd_date;
   }

   /**
    * Unlike setAmd_date(DateField), this keeps the current DateField and only changes its value,
    * so references obtained earlier from getAmd_date stay in step.
    */
   public void setAmd_date(Timestamp amdDate) {
      getAmd_date().setValue(amdDate);
   }

   
   public DateField getAmd_date() {
      return this.amd_date;
   }

   
   public void setAmd_no(IntegerField amd_no) {
      this.amd_no = amd_no;
   }

   /**
    * Same pattern as the Timestamp overload of setAmd_date: the IntegerField object stays and only
    * its value is set.
    */
   public void setAmd_no(Integer amdNo) {
      getAmd_no().setValue(amdNo);
   }

   
   public IntegerField getAmd_no() {
      return this.amd_no;
   }


   
   public void setFcn(StringField fcn) {
      this.fcn = fcn;
   }
   
   
   public void setBo_deal_id(StringField dealName) {
      this.bo_deal_id = dealName;
   }
   
   
   public StringField getBo_deal_id() {
      return this.bo_deal_id;
   }
   
   
   public void setBo_deal_name(StringField bo_deal_name) {
      this.bo_deal_name = bo_deal_name;
   }
   
   
   public StringField getBo_deal_name() {
      return this.bo_deal_name;
   }

   
   public void setBorrower_abbv_name(StringField borrower_abbv_name) {
      this.borrower_abbv_name = borrower_abbv_name;
   }

   
   public StringField getBorrower_abbv_name() {
      return this.borrower_abbv_name;
   }

   
   public void setBorrower_address_line_1(StringField borrower_address_line_1) {
      this.borrower_address_line_1 = borrower_address_line_1;
   }

   
   public StringField getBorrower_address_line_1() {
      return this.borrower_address_line_1;
   }

   
   public void setBorrower_address_line_2(StringField borrower_address_line_2) {
      this.borrower_address_line_2 = borrower_address_line_2;
   }

   
   public StringField getBorrower_address_line_2() {
      return this.borrower_address_line_2;
   }

   
   public void setBorrower_contact_number(StringField borrower_contact_number) {
      this.borrower_contact_number = borrower_contact_number;
   }

   
   public StringField getBorrower_contact_number() {
      return this.borrower_contact_number;
   }

   
   public void setBorrower_country(StringField borrower_country) {
      this.borrower_country = borrower_country;
   }

   
   public StringField getBorrower_country() {
      return this.borrower_country;
   }

   
   public void setBorrower_dom(StringField borrower_dom) {
      this.borrower_dom = borrower_dom;
   }

   
   public StringField getBorrower_dom() {
      return this.borrower_dom;
   }

   
   public void setBorrower_email(StringField borrower_email) {
      this.borrower_email = borrower_email;
   }

   
   public StringField getBorrower_email() {
      return this.borrower_email;
   }

   
   public void setBorrower_name(StringField borrower_name) {
      this.borrower_name = borrower_name;
   }

   
   public StringField getBorrower_name() {
      return this.borrower_name;
   }

   
   /**
    * Replaces borrower_reference with a new StringField built from the string rather than setting
    * a value on the existing one, so a Correspondent from an earlier getSender call keeps the old
    * object.
    */
   public void setBorrower_reference(String borrower_reference) {
      this.borrower_reference = new StringField(borrower_reference);
   }

   
   public void setBorrower_reference(StringField borrower_reference) {
      this.borrower_reference = borrower_reference;
   }

   
   public StringField getBorrower_reference() {
      return this.borrower_reference;
   }

   
   public void setEffective_date(DateField effective_date) {
      this.effective_date = effective_date;
   }

   
   public DateField getEffective_date() {
      return this.effective_date;
   }

   
   public void setEoc_ddlpi(DateField eoc_ddlpi) {
      this.eoc_ddlpi = eoc_ddlpi;
   }

   
   public DateField getEoc_ddlpi() {
      return this.eoc_ddlpi;
   }

   
   public void setEom_ddlpi(DateField eom_ddlpi) {
      this.eom_ddlpi = eom_ddlpi;
   }

   
   public DateField getEom_ddlpi() {
      return this.eom_ddlpi;
   }

   
  public void setFactor(DecimalField factor) {
      this.factor = factor;
   }

   
   public DecimalField getFactor() {
      return this.factor;
   }

   
   public void setInterest_amt(AmountField interest_amt) {
      this.interest_amt = interest_amt;
   }

   
   public AmountField getInterest_amt() {
      return this.interest_amt;
   }

   
   public void setInterest_days(IntegerField interest_days) {
      this.interest_days = interest_days;
   }

   
   public IntegerField getInterest_days() {
      return this.interest_days;
   }

   
   public void setIs_auto_rollover_enabled(StringField is_auto_rollover_enabled) {
      this.is_auto_rollover_enabled = is_auto_rollover_enabled;
   }

   
   public StringField getIs_auto_rollover_enabled() {
      return this.is_auto_rollover_enabled;
   }

   
   public void setLn_amt(AmountField ln_amt) {
      this.ln_amt = ln_amt;
   }

   
   public AmountField getLn_amt() {
      return this.ln_amt;
   }

   
   public void setLn_cur_code(CurrencyField ln_cur_code) {
      this.ln_cur_code = ln_cur_code;
   }

   
   /**
    * Declared to return StringField although the field is a CurrencyField; getCur_code returns the
    * same object with its currency type.
    */
   public StringField getLn_cur_code() {
      return this.ln_cur_code;
   }

   
   public void setLn_liab_amt(AmountField ln_liab_amt) {
      this.ln_liab_amt = ln_liab_amt;
   }

   
   public AmountField getLn_liab_amt() {
      return this.ln_liab_amt;
   }
   public DateField getLn_maturity_date() {
      return ln_maturity_date;
   }

   
   public void setLn_maturity_date(DateField ln_maturity_date) {
      this.ln_maturity_date = ln_maturity_date;
   }

   
   public CodeField getLoan_type() {
      return this.loan_type;
   }

   
   public void setLoan_type(CodeField loan_type) {
      this.loan_type = loan_type;
   }

   
   public void setLockout_date(DateField lockout_date) {
      this.lockout_date = lockout_date;
   }

   
   public DateField getLockout_date() {
      return this.lockout_date;
   }

   
   public void setMatch_funding(CodeField matchFunding) {
      this.match_funding = matchFunding;
   }

   
   public CodeField getMatch_funding() {
      return this.match_funding;
   }

   
   public void setMaturity_date(DateField maturity_date) {
      this.maturity_date = maturity_date;
   }

   
   public DateField getMaturity_date() {
      return this.maturity_date;
   }

   
   public void setMin_premium_amt(AmountField min_premium_amt) {
      this.min_premium_amt = min_premium_amt;
   }

   
   public AmountField getMin_premium_amt() {
      return this.min_premium_amt;
   }

   
   public void setNet_rate(DecimalField net_rate) {
      this.net_rate = net_rate;
   }

   
   public DecimalField getNet_rate() {
      return this.net_rate;
   }

   
   public void setNon_cash_amt(AmountField non_cash_amt) {
      this.non_cash_amt = non_cash_amt;
   }

   
   public AmountField getNon_cash_amt() {
      return this.non_cash_amt;
   }

   public void setNote_date(DateField note_date) {
      this.note_date = note_date;
   }

   /**
    * @return the note_date
    */
   public DateField getNote_date() {
      return note_date;
   }

   
   public void setNote_rate(DecimalField note_rate) {
      this.note_rate = note_rate;
   }

   
   public DecimalField getNote_rate() {
      return this.note_rate;
   }

   
   public void setPeriod(IdField period) {
      this.period = period;
   }

   
   public IdField getPeriod() {
      return this.period;
   }

   
   public void setPeriod_end_date(DateField period_end_date) {
      this.period_end_date = period_end_date;
   }

   
   public DateField getPeriod_end_date() {
      return this.period_end_date;
   }

   
   public void setPeriod_left(DecimalField period_left) {
      this.period_left = period_left;
   }

   
   public DecimalField getPeriod_left() {
      return this.period_left;
   }

   
   public void setPeriod_over(DecimalField period_over) {
      this.period_over = period_over;
   }

   
   public DecimalField getPeriod_over() {
      return this.period_over;
   }

   
   public void setPeriod_start_date(DateField period_start_date) {
      this.period_start_date = period_start_date;
   }

   
   public DateField getPeriod_start_date() {
      return this.period_start_date;
   }

   
   public void setPremium_amt(AmountField premium_amt) {
      this.premium_amt = premium_amt;
   }

   
   public AmountField getPremium_amt() {
      return this.premium_amt;
   }

   
   public void setPremium_percent(DecimalField premium_percent) {
      this.premium_percent = premium_percent;
   }

   
   public DecimalField getPremium_percent() {
      return this.premium_percent;
   }
   
   public void setPrepayment_term(IntegerField prepayment_term) {
      this.prepayment_term = prepayment_term;
   }

   
   public IntegerField getPrepayment_term() {
      return this.prepayment_term;
   }

   
   public void setPricing_option(CodeField pricingOption) {
      this.pricing_option = pricingOption;
   }

   
   public CodeField getPricing_option() {
      return this.pricing_option;
   }

   
   public void setProperty_name(StringField property_name) {
      this.property_name = property_name;
   }

   
   public StringField getProperty_name() {
      return this.property_name;
   }

   
   public void setRate(DecimalField rate) {
      this.rate = rate;
   }

   
   public DecimalField getRate() {
      return this.rate;
   }

   
   public void setRem_inst_description(StringField rem_inst_description) {
      this.rem_inst_description = rem_inst_description;
   }

   
   public StringField getRem_inst_description() {
      return this.rem_inst_description;
   }

   
   public void setRem_inst_location_code(StringField rem_inst_location_code) {
      this.rem_inst_location_code = rem_inst_location_code;
   }

   
   public StringField getRem_inst_location_code() {
      return this.rem_inst_location_code;
   }

   
   public void setRem_inst_servicing_group_alias(StringField rem_inst_servicing_group_alias) {
      this.rem_inst_servicing_group_alias = rem_inst_servicing_group_alias;
   }

   
   public StringField getRem_inst_servicing_group_alias() {
      return this.rem_inst_servicing_group_alias;
   }

   
   public void setReporting_method(CodeField reporting_method) {
      this.reporting_method = reporting_method;
   }

   
   public CodeField getReporting_method() {
      return this.reporting_method;
   }

   
   public void setRepricing_date(DateField repricing_date) {
      this.repricing_date = repricing_date;
   }

   
   public DateField getRepricing_date() {
      return this.repricing_date;
   }

   
   public void setRepricing_frequency(FrequencyCodeField repricingFrequency) {
      this.repricing_frequency = repricingFrequency;
   }

   
   public FrequencyCodeField getRepricing_frequency() {
      return this.repricing_frequency;
   }

   
   public void setRequest_type_operation(StringField request_type_operation) {
      this.request_type_operation = request_type_operation;
   }

   
   public StringField getRequest_type_operation() {
      return this.request_type_operation;
   }

   
   public void setRisk_type(CodeField riskType) {
      this.risk_type = riskType;
   }

   
   public CodeField getRisk_type() {
      return this.risk_type;
   }

   
   public void setStatus(CodeField status) {
      this.status = status;
   }

   
   /**
    * Returns the CodeField that setStatus stored, typed as StringField; status itself is not
    * written by toExportedXML.
    */
   public StringField getStatus() {
      return this.status;
   }

   
   public void setUpload_id(StringField upload_id) {
      this.upload_id = upload_id;
   }

   
   public StringField getUpload_id() {
      return this.upload_id;
   }

   
   public void setBo_facility_id(StringField facilityId) {
      this.bo_facility_id = facilityId;
   }

   
   public StringField getBo_facility_id() {
      return this.bo_facility_id;
   }

   
   public void setBo_facility_name(StringField facilityName) {
      this.bo_facility_name = facilityName;
   }

   
   public StringField getBo_facility_name() {
      return this.bo_facility_name;
   }

   
   public void setAdditional_amt(AmountField additional_amt) {
      this.additional_amt = additional_amt;
   }

   
   public AmountField getAdditional_amt() {
      return this.additional_amt;
   }

   
   /**
    * Builds the export by appending each field's own toExportedXML output in a fixed order, with
    * no wrapper added here. Fields that are not appended below, such as fcn, upload_id,
    * lockout_date, status, property_name, interest_days, prepayment_term, borrower_country,
    * rem_inst_account_no and the other rem_inst fields, never appear in the output, so a new field
    * has to be appended here to be exported.
    */
   public String toExportedXML() {
      StringBuffer xmlString = new StringBuffer();

      // These fields come from TransactionProduct; their order here fixes the order of their
      // elements at the start of the output.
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
      xmlString.append(tnx_val_date.toExportedXML());
      xmlString.append(appl_date.toExportedXML());

      // Loan fields follow from here, mixed with the inherited tnx_cur_code, tnx_amt and entity,
      // which sit between loan fields in this sequence.
      xmlString.append(effective_date.toExportedXML());
      xmlString.append(amd_date.toExportedXML());
      xmlString.append(amd_no.toExportedXML());
      xmlString.append(tnx_cur_code.toExportedXML());
      xmlString.append(tnx_amt.toExportedXML());
      xmlString.append(ln_cur_code.toExportedXML());
      xmlString.append(ln_amt.toExportedXML());
      xmlString.append(ln_liab_amt.toExportedXML());
      xmlString.append(borrower_abbv_name.toExportedXML());
      xmlString.append(borrower_name.toExportedXML());
      xmlString.append(borrower_address_line_1.toExportedXML());
      xmlString.append(borrower_address_line_2.toExportedXML());
      xmlString.append(borrower_dom.toExportedXML());
      xmlString.append(borrower_reference.toExportedXML());
      xmlString.append(borrower_contact_number.toExportedXML());
      xmlString.append(borrower_email.toExportedXML());
      xmlString.append(entity.toExportedXML());
      xmlString.append(maturity_date.toExportedXML());
      xmlString.append(bo_deal_id.toExportedXML());
      xmlString.append(bo_deal_name.toExportedXML());
      xmlString.append(bo_facility_id.toExportedXML());
      xmlString.append(bo_facility_name.toExportedXML());
      xmlString.append(ln_maturity_date.toExportedXML());
      xmlString.append(risk_type.toExportedXML());
      xmlString.append(request_type_operation.toExportedXML());
      xmlString.append(pricing_option.toExportedXML());
      xmlString.append(match_funding.toExportedXML());
      xmlString.append(repricing_frequency.toExportedXML());
      xmlString.append(repricing_date.toExportedXML());
      xmlString.append(rate.toExportedXML());
      xmlString.append(period.toExportedXML());
      xmlString.append(reporting_method.toExportedXML());
      xmlString.append(eoc_ddlpi.toExportedXML());
      xmlString.append(interest_amt.toExportedXML());
      xmlString.append(non_cash_amt.toExportedXML());
      xmlString.append(additional_amt.toExportedXML());
      xmlString.append(premium_amt.toExportedXML());
      xmlString.append(min_premium_amt.toExportedXML());
      xmlString.append(note_rate.toExportedXML());
      xmlString.append(net_rate.toExportedXML());
      // Goes through getNote_date rather than the field; with the getter as written it yields the
      // same object, but a subclass overriding getNote_date would change what is exported here.
      xmlString.append(getNote_date().toExportedXML());
      xmlString.append(period_start_date.toExportedXML());
      xmlString.append(period_end_date.toExportedXML());
      xmlString.append(period_over.toExportedXML());
      xmlString.append(period_left.toExportedXML());
      xmlString.append(factor.toExportedXML());
      xmlString.append(eom_ddlpi.toExportedXML());
      xmlString.append(premium_percent.toExportedXML());
      xmlString.append(is_auto_rollover_enabled.toExportedXML());
      xmlString.append(ln_access_type.toExportedXML());
      xmlString.append(fx_conversion_rate.toExportedXML());
      xmlString.append(fac_cur_code.toExportedXML());
     
      return xmlString.toString();
   }

   /**
    * Runs the no-argument constructor first so all fields exist and initAllFields has run, then
    * passes the master loan to the inherited completeWith; a null master skips that step and
    * leaves a Loan with only its initial field objects.
    */
   public Loan(MasterLoan lnMaster) throws GTPException {
      this();
      if (null != lnMaster) {
         completeWith(lnMaster);
      }
   }

   /**
    * Same sequence as the MasterLoan constructor, with a TemplateLoan as the source; null again
    * yields a Loan with only its initial field objects.
    */
   public Loan(TemplateLoan lnTemplate) throws GTPException {
      this();
      if (null != lnTemplate) {
         completeWith(lnTemplate);
      }
   }
   
   /**
    * Ignores both parameters and only clears the customer reference and the transaction value
    * date, so any values those two fields hold at this point, for example after completeWith, are
    * blanked.
    */
   @Override
   public void defaultValues(RunData data, String productCode) throws GTPException {
      getCust_ref_id().setValue(null);
      getTnx_val_date().setValue(null);
   }
   
/**
 * A loan has no receiver here: getReceiver always returns null and setReceiver discards its
 * argument, so callers must handle a null receiver.
 */
@Override
public Correspondent getReceiver() {
	return null;
}

/**
 * Builds a new Correspondent on every call and hands it this loan's own borrower field objects
 * rather than copies of their values; borrower_country, borrower_email and borrower_contact_number
 * are not passed on.
 */
@Override
public Correspondent getSender() {
	Correspondent borrower = new Correspondent();
	borrower.setReference(this.borrower_reference);
	borrower.setAbbv_name(this.borrower_abbv_name);
	borrower.setName(this.borrower_name);
	borrower.setAddress_line_1(this.borrower_address_line_1);
	borrower.setAddress_line_2(this.borrower_address_line_2);
	borrower.setDom(this.borrower_dom);
	return borrower;
}

/**
 * Returns the borrower reference object itself, the same one getSender places on the
 * Correspondent.
 */
@Override
public StringField getSenderReference() {
	return this.borrower_reference;
}

@Override
public void setReceiver(Correspondent correspondent) {
	
}

/**
 * Copies a Correspondent into the borrower fields by writing values into the existing field
 * objects. The address source depends on getAddress, matched ignoring case: "PA" takes street,
 * town and country subdivision, while "SA" and "CA" also depend on getIsCompany. A null or empty
 * address type, or any other value, leaves the three address fields untouched, but name,
 * abbreviated name, country and reference are copied in every case. The argument must not be null,
 * since getAddress is called on it first.
 */
@Override
public void setSender(Correspondent borrower) {
	String address_type = borrower.getAddress();
	String PA = "PA";
	String SA = "SA";
	String CA = "CA";
	
	// isEmpty runs before equalsIgnoreCase, and the && short-circuits, so a null address type
	// skips every branch instead of throwing NullPointerException; for example "pa" matches PA,
	// while null or "" falls through to the name copying below.
	if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA)){
		getBorrower_address_line_1().setValue(borrower.getStreet_name().getValue());
		getBorrower_address_line_2().setValue(borrower.getTown_name().getValue());
		getBorrower_dom().setValue(borrower.getCountry_sub_div().getValue());
	}
	else if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(SA)){
		// SA case: a company supplies its address lines and dom; otherwise the three alternative
		// address values are used, and these are passed as plain values without getValue.
		if(borrower.getIsCompany()){
			getBorrower_address_line_1().setValue(borrower.getAddress_line_1().getValue());
			getBorrower_address_line_2().setValue(borrower.getAddress_line_2().getValue());
			getBorrower_dom().setValue(borrower.getDom().getValue());
		}else{
			getBorrower_address_line_1().setValue(borrower.getAlternative_Address_line_1());
			getBorrower_address_line_2().setValue(borrower.getAlternative_Address_line_2());
			getBorrower_dom().setValue(borrower.getAlternative_Address_line_3());
		}
					
	}else if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(CA)){
		if(borrower.getIsCompany()){
			getBorrower_address_line_1().setValue(borrower.getCharge_acc_address_line_1().getValue());
			getBorrower_address_line_2().setValue(borrower.getCharge_acc_address_line_2().getValue());
			getBorrower_dom().setValue(borrower.getCharge_acc_address_line_3().getValue());
		}else{
			getBorrower_address_line_1().setValue(borrower.getAddress_line_1().getValue());
			getBorrower_address_line_2().setValue(borrower.getAddress_line_2().getValue());
			getBorrower_dom().setValue(borrower.getDom().getValue());
		}
	}
	
	// These four lines run whatever the address type; each writes into the object the getter
	// currently returns, so a Correspondent that got these objects from getSender sees the new
	// values too.
	getBorrower_abbv_name().setValue(borrower.getAbbv_name().getValue());
	getBorrower_country().setValue(borrower.getCountry().getValue());
	getBorrower_name().setValue(borrower.getName().getValue());
	getBorrower_reference().setValue(borrower.getReference().getValue());
		
}

/**
 * Loans have no account here: getAccount and getAccountName return null and setAccount ignores its
 * argument.
 */
@Override
public StringField getAccount() {
	return null;
}

@Override
public void setAccount(AccountField account) {
	
}

@Override
public String getAccountName() {
	return null;
}

/**
 * The outstanding amount has no field of its own: setting it does nothing, and reading it returns
 * ln_liab_amt, so it always follows the liability amount, including after setLiab_amt replaces
 * that object.
 */
@Override
public void setOutstanding_amt(AmountField newOutstandingAmt) {
}

@Override
public AmountField getOutstanding_amt() {
	return getLn_liab_amt();
}

/**
 * getLiab_amt and setLiab_amt read and replace the same ln_liab_amt that getLn_liab_amt and
 * setLn_liab_amt work on.
 */
@Override
public AmountField getLiab_amt() {
	
	return ln_liab_amt;
}

@Override
public void setLiab_amt(AmountField newLiabAmt) {
	
	this.ln_liab_amt = newLiabAmt;
}

/**
 * Replaces ln_amt, the same effect as setLn_amt; getAmt returns that object.
 */
@Override
public void setAmt(AmountField amt) {
	
	this.ln_amt = amt;
}

/**
 * The name getters return field names of this class as strings ("ln_amt", "borrower_name",
 * "borrower_abbv_name", "ln_cur_code", "ln_liab_amt"), so renaming any of those fields means
 * changing the matching string here too.
 */
@Override
public String getAmtName() {
	
	return "ln_amt";
}

@Override
public String getCounterparty_f_name() {
	
	return "borrower_name";
}

/**
 * No customer field name exists for loans, so this returns null and callers must cope with that.
 */
@Override
public String getCustomer_f_name() {
	
	return null;
}

@Override
public String getCounterparty_f_abbv_name() {
	
	return "borrower_abbv_name";
}

@Override
public String getCurCodeName() {
	
	return "ln_cur_code";
}

/**
 * The generic currency accessors map to ln_cur_code, the object getLn_cur_code returns and the
 * field LN_CUR_CODE names; setCur_code replaces it just as setLn_cur_code does.
 */
@Override
public CurrencyField getCur_code() {
	
	return this.ln_cur_code;
}

@Override
public void setCur_code(CurrencyField curCode) {
	this.ln_cur_code=curCode;
	
}

@Override
public AmountField getAmt() {
	
	return this.ln_amt;
}


/**
 * Replaces the inherited bo_tnx_id field object; toExportedXML reads that field, so the new object
 * is the one that gets exported.
 */
@Override
public void setBo_tnx_id(StringField boTnxId) {
	
	this.bo_tnx_id = boTnxId;
}

/**
 * Matches the ln_liab_amt field that getLiab_amt and getOutstanding_amt return.
 */
@Override
public String getLiabAmtName() {
	
	return "ln_liab_amt";
}

/**
 * Fixed table name this product reports, returned as a constant string regardless of the loan's
 * state.
 */
@Override
public String getDatabaseTableName() {
	return "GTP_PRODUCT_LN_TNX";
}

/**
 * ln_access_type, fx_conversion_rate and fac_cur_code are appended at the end of toExportedXML.
 */
public StringField getLn_access_type() {
	return ln_access_type;
}

public void setLn_access_type(StringField ln_access_type) {
	this.ln_access_type = ln_access_type;
}

public DecimalExtendedFormatField getFx_conversion_rate() {
	return fx_conversion_rate;
}

public void setFx_conversion_rate(DecimalExtendedFormatField fx_conversion_rate) {
	this.fx_conversion_rate = fx_conversion_rate;
}

/**
 * rem_inst_account_no is held and exposed here but is not appended by toExportedXML.
 */
public StringField getRem_inst_account_no() {
	return rem_inst_account_no;
}

public void setRem_inst_account_no(StringField rem_inst_account_no) {
	this.rem_inst_account_no = rem_inst_account_no;
}


public CurrencyField getFac_cur_code() {
	return fac_cur_code;
}


public void setFac_cur_code(CurrencyField fac_cur_code) {
	this.fac_cur_code = fac_cur_code;
}



}
