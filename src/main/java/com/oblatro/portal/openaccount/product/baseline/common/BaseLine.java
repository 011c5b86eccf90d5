/*
 * Holds the typed field objects of a transaction line on top of the inherited BaseLineFSCM fields,
 * adding amendment totals, programme identifiers, finance, repayment and settlement data. Every
 * constructor runs initAllFields first, then copies data in from a master or template line through
 * completeWith when one is given. defaultValues clears amendment and reference data and fills
 * buyer address fields from the signed-in user's company. getAmt and getAmtName choose the amount
 * field that stands for the transaction from the product, transaction type and sub-transaction
 * type codes. toExportedXML joins the XML fragments of inherited and local fields in one fixed
 * order.
 */
package com.oblatro.portal.openaccount.product.baseline.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;

/**
 * GTP Purchase Order (PO) BaseLine Object
 *
 */
public abstract class BaseLine extends BaseLineFSCM
{
   //Confirmed Amendments
   public CurrencyField adjustment_cur_code = new CurrencyField();
   /**
    * Built with the name of adjustment_cur_code, the currency field declared just above, given as
    * a plain string; each AmountField in this class is paired the same way with a currency field
    * by name, so renaming a currency field leaves these strings unchanged unless they are edited
    * too.
    */
   public AmountField total_adjustments = new AmountField("adjustment_cur_code");
   
   //Program details
   public IntegerField program_id = new IntegerField();
   /**
    * Built with a code table identifier passed as a string; setAdjustment_direction copies a value
    * into this same object rather than replacing it, so this identifier stays with the field
    * unless the public field itself is reassigned.
    */
   public CodeField adjustment_direction = new CodeField("N216");
   
   //Finance details
   public CurrencyField finance_requested_cur_code = new CurrencyField();
   public AmountField finance_requested_amt = new AmountField("finance_requested_cur_code");
   /**
    * face_total_cur_code has no AmountField built with its name in this class, and toExportedXML
    * does not append it.
    */
   public CurrencyField face_total_cur_code = new CurrencyField();
   public CurrencyField finance_repayment_cur_code = new CurrencyField();
   public AmountField finance_repayment_amt = new AmountField("finance_repayment_cur_code");
   /**
    * setFinance_repayment_action and setFinance_repayment_eligible copy values into these objects,
    * so the code table strings given here stay with them unless the public fields are reassigned
    * directly.
    */
   public CodeField finance_repayment_action = new CodeField("C078");
   public CodeField finance_repayment_eligible = new CodeField("N034");
   public DateField fin_date = new DateField();
   public DateField fin_due_date = new DateField();
   public CurrencyField outstanding_repayment_cur_code = new CurrencyField();
   public AmountField outstanding_repayment_amt = new AmountField("outstanding_repayment_cur_code");
   public CurrencyField interest_repayment_cur_code = new CurrencyField();
   public AmountField interest_repayment_amt = new AmountField("interest_repayment_cur_code");
   public CurrencyField charges_repayment_cur_code = new CurrencyField();
   public AmountField charges_repayment_amt = new AmountField("charges_repayment_cur_code");
   public CurrencyField total_repaid_cur_code = new CurrencyField();
   public AmountField total_repaid_amt = new AmountField("total_repaid_cur_code");
   public DateField repay_date = new DateField();
   public StringField fin_bo_ref_id = new StringField(DefaultResourceProvider.BO_REFERENCE_LENGTH_PRODUCT);

   //Settlement
   public CurrencyField settlement_cur_code = new CurrencyField();
   public AmountField settlement_amt = new AmountField("settlement_cur_code");
   public DateField settlement_date = new DateField();
   /**
    * A DecimalField with no currency pairing, unlike the settlement amount above it.
    */
   public DecimalField settlement_percentage = new DecimalField();
   public CodeField collection_discount_flag = new CodeField("N432");
   public DateField discount_exp_date = new DateField();
   /**
    * autoacceptance_date has accessors but is not appended by toExportedXML.
    */
   public DateField autoacceptance_date = new DateField();

   /**
    * The other two constructors call this one first, so initAllFields has run on every instance
    * before any data is copied in.
    */
   public BaseLine()
   {
      initAllFields();
   }

   /**
    * A null master is accepted and gives a line holding only the values set by initAllFields;
    * otherwise completeWith copies from the master and may throw GTPException.
    */
   public BaseLine(MasterBaseLine poMaster)
         throws GTPException
   {
      // Runs initAllFields before completeWith, so the fields it sets up exist before the copy
      // writes into them.
      this();
      if (poMaster != null)
      {
         completeWith(poMaster);
      }
   }

   /**
    * Same pattern as the master constructor: a null template leaves only the initial values, and a
    * non-null one is copied in through completeWith.
    */
   public BaseLine(TemplateBaseLine poTemplate)
         throws GTPException
   {
      this();
      if (poTemplate != null)
      {
         completeWith(poTemplate);
      }
   }

   /**
    * sets default values for the fields
    */
   public void defaultValues (RunData data, String sProduct) throws GTPException{
      //Set some fields empty
      setAmd_date(null);
      // These fields are cleared after construction, so values that completeWith copied from a
      // master or template do not survive into the defaulted line.
      setAmd_no(null);
      getCust_ref_id().setValue(null);
      setLast_ship_date(null);
      // The value date is cleared through its field object, while the amendment date and last
      // shipment date go through parent setters with null.
      getTnx_val_date().setValue(null);

      //Default buyer information from entity information
      GTPCompany gtpCompany = Utils.retrieveCompanyData(((GTPUser)data.getUser()).getCompanyId());      
      // The company lookup above casts data.getUser() to GTPUser, so the session user must be a
      // GTPUser or a ClassCastException is thrown. Buyer street, town and country are taken from
      // the user's company, and the post code is cleared.
      getBuyer_street_name().setValue(gtpCompany.getAddress_line_1());
      getBuyer_town_name().setValue(gtpCompany.getAddress_line_2());
      getBuyer_post_code().setValue(null);
      // The company country is copied into the buyer country unchanged.
      getBuyer_country().setValue(gtpCompany.getCountry());
   }



   public CurrencyField getAdjustment_cur_code() {
      return adjustment_cur_code;
   }



   /**
    * Declared to return StringField while the field is a CodeField, so callers reach only
    * StringField methods without a cast.
    */
   public StringField getAdjustment_direction() {
      return adjustment_direction;
   }

   /**
    * Chooses the amount field that represents this transaction; the checks run in order and the
    * first match wins.
    */
   public AmountField getAmt(){
      
      // The codes are read as strings and compared with the literal on the left of equals, so a
      // null code value simply fails each test and falls through to the parent amount.
      String sProductCode = super.getProduct_code().getStringValue();
      String sSubProductCode = super.getSub_product_code().getStringValue();
      String sSubTnxTypeCode = super.getSub_tnx_type_code().getStringValue();
      String sTnxTypeCode = super.getTnx_type_code().getStringValue();

      /*For assign finance transaction amount field has to be finance_repayment_amt field */
      if("A4".equals(sSubTnxTypeCode)){
         // The sub-transaction type is tested before the transaction type, so a line with sub type
         // A4 and transaction type 63 returns finance_repayment_amt, not finance_requested_amt.
         return getFinance_repayment_amt();
      }else if("63".equals(sTnxTypeCode)){
         // Transaction type 63 returns the requested finance amount for any product code.
         return getFinance_requested_amt();
      }else if("85".equals(sTnxTypeCode) 
            && "IP".equals(sProductCode)){
         // Needs both type 85 and product IP; a type 85 line with product IN skips this branch and
         // gets the total net amount below.
         return getSettlement_amt();
      }else if ("IN".equals(sProductCode) || "IP".equals(sProductCode)){
         // For IN or IP lines not caught above, the inherited total net amount stands in for the
         // plain amount.
         return super.getTotal_net_amt();
      }else{
         // Any other product falls back to the parent's amount field.
         return super.getAmt();
      }
   }
   
   /**
    * For IN and IP this returns the total net name whatever the sub product, matching the total
    * net field that getAmt returns for them.
    */
   public String getAmtName(){
      String sProductCode = super.getProduct_code().getStringValue();
      // Only the product code decides the name here.
      if("IN".equals(sProductCode) || "IP".equals(sProductCode)){
         return super.getTotal_net_amtName();
      }else{
         return super.getAmtName();
      }
   }

   /**
    * A constant table name, returned whatever the product or transaction codes are, for this class
    * and any subclass that does not override it.
    */
   public String getDatabaseTableName() {
      return "GTP_PRODUCT_PO_TNX";
   }

   public CurrencyField getFace_total_cur_code() {
      return face_total_cur_code;
   }

   public AmountField getFinance_requested_amt() {
      return finance_requested_amt;
   }
   
   public CurrencyField getFinance_requested_cur_code() {
      return finance_requested_cur_code;
   }
   
   public CurrencyField getFinance_repayment_cur_code() {
      return finance_repayment_cur_code;
   }

   /**
    * Same as getAdjustment_direction: the CodeField is handed out as a StringField.
    */
   public StringField getFinance_repayment_eligible() {
      return finance_repayment_eligible;
   }
   
   public AmountField getFinance_repayment_amt() {
      return finance_repayment_amt;
   }  
   
   /**
    * Returns the CodeField as a StringField, like the other code-field getters here.
    */
   public StringField getFinance_repayment_action() {
      return finance_repayment_action;
   }
   
   public DateField getFin_date() {
      return fin_date;
   }
   
   public DateField getFin_due_date() {
      return fin_due_date;
   }
   
   public DateField getRepay_date() {
      return repay_date;
   }   

   public CurrencyField getOutstanding_repayment_cur_code() {
      return outstanding_repayment_cur_code;
   }

   public AmountField getOutstanding_repayment_amt() {
      return outstanding_repayment_amt;
   }

   /**
    * fscm_programme_code is not declared in this class, so this accessor and its setter act on the
    * field inherited from the superclass.
    */
   public StringField getFscm_programme_code() {
      return fscm_programme_code;
   }

   public IntegerField getProgram_id() {
      return program_id;
   }

   public AmountField getTotal_adjustments() {
      return total_adjustments;
   }

   public CurrencyField getInterest_repayment_cur_code() {
      return interest_repayment_cur_code;
   }

   public AmountField getInterest_repayment_amt() {
      return interest_repayment_amt;
   }

   public CurrencyField getCharges_repayment_cur_code() {
      return charges_repayment_cur_code;
   }
   
   public AmountField getCharges_repayment_amt() {
      return charges_repayment_amt;
   }

   public CurrencyField getTotal_repaid_cur_code() {
      return total_repaid_cur_code;
   }
   
   public AmountField getTotal_repaid_amt() {
      return total_repaid_amt;
   }

   public StringField getFin_bo_ref_id() {
      return fin_bo_ref_id;
   }

   /**
    * Stores the passed object itself rather than copying its value, so later changes made through
    * the caller's reference show here; most setters below follow this pattern.
    */
   public void setInterest_repayment_cur_code(CurrencyField interest_repayment_cur_code) {
      this.interest_repayment_cur_code = interest_repayment_cur_code;
   }

   /**
    * If null is passed, the getter returns null and toExportedXML then throws a
    * NullPointerException when it calls toExportedXML on that field.
    */
   public void setInterest_repayment_amt(AmountField interest_repayment_amt) {
      this.interest_repayment_amt = interest_repayment_amt;
   }

   public void setCharges_repayment_cur_code(CurrencyField charges_repayment_cur_code) {
      this.charges_repayment_cur_code = charges_repayment_cur_code;
   }
   
   public void setCharges_repayment_amt(AmountField charges_repayment_amt) {
      this.charges_repayment_amt = charges_repayment_amt;
   }

   public void setTotal_repaid_cur_code(CurrencyField total_repaid_cur_code) {
      this.total_repaid_cur_code = total_repaid_cur_code;
   }
   
   public void setTotal_repaid_amt(AmountField total_repaid_amt) {
      this.total_repaid_amt = total_repaid_amt;
   }
   /**
    * Replaces the currency object, while total_adjustments keeps only the field name string it was
    * built with.
    */
   public void setAdjustment_cur_code(CurrencyField adjustment_cur_code) {
      this.adjustment_cur_code = adjustment_cur_code;
   }
   
   /**
    * Copies only the value into the existing CodeField, so its construction code table is kept and
    * the caller's object is not retained; a null argument throws a NullPointerException on
    * getValue.
    */
   public void setAdjustment_direction(CodeField adjustment_direction) {
      this.adjustment_direction.setValue(adjustment_direction.getValue());
   }
   
  
   public void setFace_total_cur_code(CurrencyField face_total_cur_code) {
      this.face_total_cur_code = face_total_cur_code;
   }
   
   public void setFinance_requested_amt(AmountField finance_requested_amt) {
      this.finance_requested_amt = finance_requested_amt;
   } 
   
   public void setFinance_requested_cur_code(CurrencyField finance_requested_cur_code) {
      this.finance_requested_cur_code = finance_requested_cur_code;
   }
   
   public void setFinance_repayment_cur_code(CurrencyField finance_repayment_cur_code) {
      this.finance_repayment_cur_code = finance_repayment_cur_code;
   }   
   
   public void setFinance_repayment_amt(AmountField finance_repayment_amt) {
      this.finance_repayment_amt = finance_repayment_amt;
   } 
   
   /**
    * Value-copy setter like setAdjustment_direction: the existing object keeps its code table and
    * a null argument throws on getValue.
    */
   public void setFinance_repayment_action(CodeField finance_repayment_action) {
      this.finance_repayment_action.setValue(finance_repayment_action.getValue());
   }  
   
   /**
    * Same value-copy pattern; only the value of the passed field is taken.
    */
   public void setFinance_repayment_eligible(CodeField finance_repayment_eligible) {
      this.finance_repayment_eligible.setValue(finance_repayment_eligible.getValue());
   } 
   
   public void setFin_date(DateField fin_date) {
      this.fin_date = fin_date;
   }
   
   public void setFin_due_date(DateField fin_due_date) {
      this.fin_due_date = fin_due_date;
   }   
   
   public void setRepay_date(DateField repay_date) {
      this.repay_date = repay_date;
   }    
   
   public void setOutstanding_repayment_cur_code(CurrencyField outstanding_repayment_cur_code) {
      this.outstanding_repayment_cur_code = outstanding_repayment_cur_code;
   }

   public void setOutstanding_repayment_amt(AmountField outstanding_repayment_amt) {
      this.outstanding_repayment_amt = outstanding_repayment_amt;
   }

   /**
    * Replaces the inherited field object, so the superclass and this class both see the new
    * reference.
    */
   public void setFscm_programme_code(StringField fscm_programme_code) {
      this.fscm_programme_code = fscm_programme_code;
   }

   public void setProgram_id(IntegerField program_id) {
      this.program_id = program_id;
   } 
   
   public void setTotal_adjustments(AmountField total_adjustments)
   {
      this.total_adjustments = total_adjustments;
   }
   
   public void setFin_bo_ref_id(StringField fin_bo_ref_id)
   {
      this.fin_bo_ref_id = fin_bo_ref_id;
   }

   /**
    * @return the settlement_cur_code
    */
   public CurrencyField getSettlement_cur_code() {
      return settlement_cur_code;
   }

   /**
    * @param settlement_cur_code the settlement_cur_code to set
    */
   public void setSettlement_cur_code(CurrencyField settlement_cur_code) {
      this.settlement_cur_code = settlement_cur_code;
   }

   /**
    * @return the settlement_amt
    */
   public AmountField getSettlement_amt() {
      return settlement_amt;
   }

   /**
    * @param settlement_amt the settlement_amt to set
    */
   public void setSettlement_amt(AmountField settlement_amt) {
      this.settlement_amt = settlement_amt;
   }

   /**
    * @return the settlement_date
    */
   public DateField getSettlement_date() {
      return settlement_date;
   }

   /**
    * @param settlement_date the settlement_date to set
    */
   public void setSettlement_date(DateField settlement_date) {
      this.settlement_date = settlement_date;
   }

   /**
    * @return the settlement_percentage
    */
   public DecimalField getSettlement_percentage() {
      return settlement_percentage;
   }

   /**
    * @param settlement_percentage the settlement_percentage to set
    */
   public void setSettlement_percentage(DecimalField settlement_percentage) {
      this.settlement_percentage = settlement_percentage;
   }
   
   /**
    * @return the collection_discount_flag
    */
   public CodeField getCollection_discount_flag() {
      return collection_discount_flag;
   }

   /**
    * @param collection_discount_flag the collection_discount_flag to set
    */
   public void setCollection_discount_flag(CodeField collection_discount_flag) {
      // Unlike the other code-field setters here, this one replaces the reference, so the flag
      // takes on whatever code table the passed CodeField was built with.
      this.collection_discount_flag = collection_discount_flag;
   }

   /**
    * @return the discount_exp_date
    */
   public DateField getDiscount_exp_date() {
      return discount_exp_date;
   }

   /**
    * @param discount_exp_date the discount_exp_date to set
    */
   public void setDiscount_exp_date(DateField discount_exp_date) {
      this.discount_exp_date = discount_exp_date;
   }
   
   /**
    * @return the autoacceptance_date
    */
   public DateField getAutoacceptance_date() {
      return autoacceptance_date;
   }

   /**
    * @param autoacceptance_date the autoacceptance_date to set
    */
   public void setAutoacceptance_date(DateField autoacceptance_date) {
      this.autoacceptance_date = autoacceptance_date;
   }

   /**
    * @return exported xml
    */
   public String toExportedXML() {
      
      // Each field writes its own fragment and the fragments are joined with no separator; no
      // enclosing element is added here, and the append order is the order of elements in the
      // result.
      StringBuilder xmlString = new StringBuilder();
      // Fields are read through their getters, so a subclass that overrides a getter changes what
      // is exported.
      xmlString.append(getBrch_code().toExportedXML());
      xmlString.append(getRef_id().toExportedXML());
      xmlString.append(getTemplate_id().toExportedXML());
      xmlString.append(getIssuer_ref_id().toExportedXML());
      xmlString.append(getBo_ref_id().toExportedXML());
      // fin_bo_ref_id and fscm_programme_code are written among the reference fields, not with the
      // finance block further down.
      xmlString.append(getFin_bo_ref_id().toExportedXML());
      xmlString.append(getFscm_programme_code().toExportedXML());
      xmlString.append(getCust_ref_id().toExportedXML()); 
      xmlString.append(getBulk_ref_id().toExportedXML());
      xmlString.append(getBulk_tnx_id().toExportedXML());
      xmlString.append(getGroup_id().toExportedXML());
      xmlString.append(getTnx_id().toExportedXML());
      xmlString.append(getCompany_id().toExportedXML());
      xmlString.append(getCompany_name().toExportedXML());
      xmlString.append(getTnx_type_code().toExportedXML());
      xmlString.append(getSub_tnx_type_code().toExportedXML());
      xmlString.append(getProd_stat_code().toExportedXML());
      xmlString.append(getTnx_stat_code().toExportedXML());
      xmlString.append(getSub_tnx_stat_code().toExportedXML());
      xmlString.append(getProduct_code().toExportedXML());
      xmlString.append(getSub_product_code().toExportedXML());
      xmlString.append(getInp_user_id().toExportedXML());
      xmlString.append(getInp_dttm().toExportedXML());
      xmlString.append(getBo_inp_user_id().toExportedXML());
      xmlString.append(getBo_inp_dttm().toExportedXML());
      xmlString.append(getBo_release_dttm().toExportedXML());
      xmlString.append(getTnx_val_date().toExportedXML());
      xmlString.append(getAppl_date().toExportedXML());
      xmlString.append(getIss_date().toExportedXML());
      xmlString.append(getDue_date().toExportedXML());
      xmlString.append(getAmd_date().toExportedXML());
      xmlString.append(getFin_date().toExportedXML());
      xmlString.append(getFin_due_date().toExportedXML());
      xmlString.append(getRepay_date().toExportedXML());
      xmlString.append(getAmd_no().toExportedXML());
      xmlString.append(getTnx_cur_code().toExportedXML());
      // The amount exported here is tnx_amt, not the field chosen by getAmt.
      xmlString.append(getTnx_amt().toExportedXML());      
      xmlString.append(getEntity().toExportedXML());
      xmlString.append(getBuyer_abbv_name().toExportedXML());
      xmlString.append(getBuyer_name().toExportedXML());
      xmlString.append(getBuyer_bei().toExportedXML());
      xmlString.append(getBuyer_bank_bic().toExportedXML());
      xmlString.append(getBuyer_street_name().toExportedXML());
      xmlString.append(getBuyer_post_code().toExportedXML());      
      xmlString.append(getBuyer_town_name().toExportedXML());
      xmlString.append(getBuyer_country_sub_div().toExportedXML());
      xmlString.append(getBuyer_country().toExportedXML());
      xmlString.append(getBuyer_reference().toExportedXML());
      xmlString.append(getSeller_abbv_name().toExportedXML());
      xmlString.append(getSeller_name().toExportedXML());
      xmlString.append(getSeller_bei().toExportedXML());
      xmlString.append(getSeller_bank_bic().toExportedXML());
      xmlString.append(getSeller_street_name().toExportedXML());
      xmlString.append(getSeller_post_code().toExportedXML()); 
      xmlString.append(getSeller_town_name().toExportedXML());
      xmlString.append(getSeller_country_sub_div().toExportedXML());
      xmlString.append(getSeller_country().toExportedXML());
      xmlString.append(getSeller_reference().toExportedXML());
      xmlString.append(getBill_to_abbv_name().toExportedXML());
      xmlString.append(getBill_to_name().toExportedXML());
      xmlString.append(getBill_to_bei().toExportedXML());
      xmlString.append(getBill_to_street_name().toExportedXML());
      xmlString.append(getBill_to_post_code().toExportedXML());
      xmlString.append(getBill_to_town_name().toExportedXML());
      xmlString.append(getBill_to_country_sub_div().toExportedXML());
      xmlString.append(getBill_to_country().toExportedXML());
      xmlString.append(getShip_to_abbv_name().toExportedXML());
      xmlString.append(getShip_to_name().toExportedXML());
      xmlString.append(getShip_to_bei().toExportedXML());
      xmlString.append(getShip_to_street_name().toExportedXML());
      xmlString.append(getShip_to_post_code().toExportedXML());
      xmlString.append(getShip_to_town_name().toExportedXML());
      xmlString.append(getShip_to_country_sub_div().toExportedXML());
      xmlString.append(getShip_to_country().toExportedXML());
      xmlString.append(getConsgn_abbv_name().toExportedXML());
      xmlString.append(getConsgn_name().toExportedXML());
      xmlString.append(getConsgn_bei().toExportedXML());
      xmlString.append(getConsgn_street_name().toExportedXML());
      xmlString.append(getConsgn_post_code().toExportedXML());
      xmlString.append(getConsgn_town_name().toExportedXML());
      xmlString.append(getConsgn_country_sub_div().toExportedXML());
      xmlString.append(getConsgn_country().toExportedXML());
      xmlString.append(getGoods_desc().toExportedXML());
      xmlString.append(getPart_ship().toExportedXML());
      xmlString.append(getTran_ship().toExportedXML());
      xmlString.append(getLast_ship_date().toExportedXML());
      xmlString.append(getNb_mismatch().toExportedXML());
      xmlString.append(getFull_match().toExportedXML());
      xmlString.append(getTotal_amt().toExportedXML());
      xmlString.append(getTotal_cur_code().toExportedXML());
      // total_adjustments is written, but its currency field adjustment_cur_code is not appended
      // anywhere in this method.
      xmlString.append(getTotal_adjustments().toExportedXML());
      xmlString.append(getTotal_net_amt().toExportedXML());
      xmlString.append(getTotal_net_cur_code().toExportedXML());
      xmlString.append(getOrder_total_amt().toExportedXML());
      xmlString.append(getOrder_total_cur_code().toExportedXML());
      xmlString.append(getOrder_total_net_amt().toExportedXML());
      xmlString.append(getOrder_total_net_cur_code().toExportedXML());
      xmlString.append(getAccpt_total_amt().toExportedXML());
      xmlString.append(getAccpt_total_cur_code().toExportedXML());
      xmlString.append(getAccpt_total_net_amt().toExportedXML());
      xmlString.append(getAccpt_total_net_cur_code().toExportedXML());
      xmlString.append(getLiab_total_amt().toExportedXML());
      // outstanding_total_amt sits between liab_total_amt and the liability currency code.
      xmlString.append(getOutstanding_total_amt().toExportedXML());
      xmlString.append(getLiab_total_cur_code().toExportedXML());
      xmlString.append(getLiab_total_net_amt().toExportedXML());
      xmlString.append(getLiab_total_net_cur_code().toExportedXML());
      // The adjustment direction goes out after the liability totals, not beside
      // total_adjustments.
      xmlString.append(getAdjustment_direction().toExportedXML());
      xmlString.append(getFin_inst_bic().toExportedXML());
      xmlString.append(getFin_inst_name().toExportedXML());
      xmlString.append(getFin_inst_street_name().toExportedXML());
      xmlString.append(getFin_inst_post_code().toExportedXML());
      xmlString.append(getFin_inst_town_name().toExportedXML());
      xmlString.append(getFin_inst_country_sub_div().toExportedXML());
      xmlString.append(getFin_inst_country().toExportedXML());
      xmlString.append(getSeller_account_name().toExportedXML());
      xmlString.append(getSeller_account_iban().toExportedXML());
      xmlString.append(getSeller_account_bban().toExportedXML());
      xmlString.append(getSeller_account_upic().toExportedXML());
      xmlString.append(getSeller_account_id().toExportedXML());
      xmlString.append(getLast_match_date().toExportedXML());
      xmlString.append(getReqrd_commercial_dataset().toExportedXML());
      xmlString.append(getReqrd_transport_dataset().toExportedXML());
      xmlString.append(getSubmitr_bic().toExportedXML());
      xmlString.append(getData_set_id().toExportedXML());
      xmlString.append(getFreight_charges_type().toExportedXML());
      xmlString.append(getPayment_terms_type().toExportedXML());
      xmlString.append(getVersion().toExportedXML());
      xmlString.append(getBuyer_bank_type_code().toExportedXML());
      xmlString.append(getSeller_bank_type_code().toExportedXML());
      xmlString.append(getIssuer_type_code().toExportedXML());
      xmlString.append(getFinal_presentation().toExportedXML());
      xmlString.append(getSubmission_type().toExportedXML());
      xmlString.append(getTid().toExportedXML());
      xmlString.append(getEligibility_flag().toExportedXML());
      xmlString.append(getInv_eligible_amt().toExportedXML());
      xmlString.append(getInv_eligible_cur_code().toExportedXML());
      xmlString.append(getInv_eligible_pct().toExportedXML());
      xmlString.append(getFinance_amt().toExportedXML());
      xmlString.append(getFinance_cur_code().toExportedXML());
      xmlString.append(getFinance_offer_flag().toExportedXML());
      // Each repayment amount is followed by its own currency code, in the order repayment,
      // outstanding, interest, charges, total repaid.
      xmlString.append(getFinance_repayment_amt().toExportedXML());
      xmlString.append(getFinance_repayment_cur_code().toExportedXML());
      xmlString.append(getOutstanding_repayment_amt().toExportedXML());
      xmlString.append(getOutstanding_repayment_cur_code().toExportedXML());
      xmlString.append(getInterest_repayment_amt().toExportedXML());
      xmlString.append(getInterest_repayment_cur_code().toExportedXML());
      xmlString.append(getCharges_repayment_amt().toExportedXML());
      xmlString.append(getCharges_repayment_cur_code().toExportedXML());
      xmlString.append(getTotal_repaid_amt().toExportedXML());
      xmlString.append(getTotal_repaid_cur_code().toExportedXML());
      xmlString.append(getFinance_repayment_action().toExportedXML());
      xmlString.append(getFinance_repayment_eligible().toExportedXML());
      xmlString.append(getFinance_requested_flag().toExportedXML());
      xmlString.append(getFull_finance_accepted_flag().toExportedXML());
      // The four settlement fields are written together as amount, currency, date and percentage.
      xmlString.append(getSettlement_amt().toExportedXML());
      xmlString.append(getSettlement_cur_code().toExportedXML());
      xmlString.append(getSettlement_date().toExportedXML());
      xmlString.append(getSettlement_percentage().toExportedXML());
      xmlString.append(getCollection_req_flag().toExportedXML()); 
      xmlString.append(getCollection_discount_flag().toExportedXML());
      xmlString.append(getPo_ref_id().toExportedXML());
      xmlString.append(getPo_issue_date().toExportedXML());
      xmlString.append(getSeller_account_type_code().toExportedXML());
      xmlString.append(getSeller_account_type_prop().toExportedXML());
      xmlString.append(getEarliest_ship_date().toExportedXML());
      xmlString.append(getSeller_account_cur_code().toExportedXML());  
      // The requested finance amount and currency come near the end, after the seller account
      // data; program_id, face_total_cur_code, adjustment_cur_code and autoacceptance_date are
      // never appended.
      xmlString.append(getFinance_requested_amt().toExportedXML());
      xmlString.append(getFinance_requested_cur_code().toExportedXML());
      // discount_exp_date is the last fragment, so new fields added after it land at the end of
      // the exported output.
      xmlString.append(getDiscount_exp_date().toExportedXML());
      
      return xmlString.toString();
   }
}
