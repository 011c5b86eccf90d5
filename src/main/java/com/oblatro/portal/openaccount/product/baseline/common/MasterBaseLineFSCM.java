package com.oblatro.portal.openaccount.product.baseline.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

/**
 * Abstract base holding the baseline FSCM data as public field objects, plus accessors. The
 * setters replace the field object itself rather than its value. A reference taken earlier through
 * a getter keeps pointing at the old object, and a null argument leaves the field null, so later
 * getters return null.
 */
public abstract class MasterBaseLineFSCM extends MasterProduct
{
   /**
    * The sizes given to StringField vary by party. Abbreviated names are 35 for buyer, seller and
    * consignor but 70 for bill-to, ship-to and consignee. A value copied from a 70-sized field
    * into a 35-sized one may therefore not fit. Fields built without a size, such as
    * buyer_reference, use whatever StringField's no-argument constructor gives.
    */
   public StringField group_id = new StringField(34);
   public StringField template_id = new StringField(20);
   public StringField issuer_ref_id = new StringField(35);
   public DateField iss_date = new DateField();
   public DateField due_date = new DateField();
   public DateField amd_date = new DateField();
   public IntegerField amd_no = new IntegerField();
   /**
    * Sized 1, like part_ship and tran_ship, so it holds a single-character value.
    */
   public StringField presentation_flag = new StringField(1);
   public StringField buyer_abbv_name = new StringField(35);
   public StringField buyer_name = new StringField(70);
   public StringField buyer_bei = new StringField(11);
   public StringField buyer_bank_bic = new StringField(11);
   public StringField buyer_street_name = new StringField(70);
   public StringField buyer_post_code = new StringField(16);
   public StringField buyer_town_name = new StringField(35);
   public StringField buyer_country_sub_div = new StringField(35);
   public CountryCodeField buyer_country = new CountryCodeField();
   public StringField buyer_reference = new StringField();
   public StringField seller_abbv_name = new StringField(35);
   public StringField seller_name = new StringField(70);
   public StringField seller_bei = new StringField(11);
   public StringField seller_bank_bic = new StringField(11);
   public StringField seller_street_name = new StringField(70);
   public StringField seller_post_code = new StringField(16);
   public StringField seller_town_name = new StringField(35);
   public StringField seller_country_sub_div = new StringField(35);
   public StringField seller_reference = new StringField();
   public CountryCodeField seller_country = new CountryCodeField();
   public StringField bill_to_abbv_name = new StringField(70);
   public StringField bill_to_name = new StringField(70);
   public StringField bill_to_bei = new StringField(11);
   public StringField bill_to_street_name = new StringField(70);
   public StringField bill_to_post_code = new StringField(16);
   public StringField bill_to_town_name = new StringField(35);
   public StringField bill_to_country_sub_div = new StringField(35);
   public CountryCodeField bill_to_country = new CountryCodeField();
   public StringField ship_to_abbv_name = new StringField(70);
   public StringField ship_to_name = new StringField(70);
   public StringField ship_to_bei = new StringField(11);
   public StringField ship_to_street_name = new StringField(70);
   public StringField ship_to_post_code = new StringField(16);
   public StringField ship_to_town_name = new StringField(35);
   public StringField ship_to_country_sub_div = new StringField(35);
   public CountryCodeField ship_to_country = new CountryCodeField();
   public StringField consgn_abbv_name = new StringField(70);
   public StringField consgn_name = new StringField(70);
   public StringField consgn_bei = new StringField(11);
   public StringField consgn_street_name = new StringField(70);
   public StringField consgn_post_code = new StringField(16);
   public StringField consgn_town_name = new StringField(35);
   public StringField consgn_country_sub_div = new StringField(35);
   public CountryCodeField consgn_country = new CountryCodeField();
   public StringField goods_desc = new StringField(70);
   public StringField part_ship = new StringField(1);
   public StringField tran_ship = new StringField(1);
   public DateField last_ship_date = new DateField();
   public IntegerField nb_mismatch = new IntegerField();
   public StringField full_match = new StringField();
   /**
    * Each amount names its currency field by string, and that string must stay equal to the
    * currency field's name. A rename of total_cur_code will not update "total_cur_code" here, so
    * change both together.
    */
   public AmountField total_amt = new AmountField("total_cur_code");
   public CurrencyField total_cur_code = new CurrencyField();
   public AmountField total_net_amt = new AmountField("total_net_cur_code");
   public CurrencyField total_net_cur_code = new CurrencyField();
   public AmountField order_total_amt = new AmountField("order_total_cur_code");
   public CurrencyField order_total_cur_code = new CurrencyField();
   public AmountField order_total_net_amt = new AmountField("order_total_net_cur_code");
   public CurrencyField order_total_net_cur_code = new CurrencyField();
   public AmountField accpt_total_amt = new AmountField("accpt_total_cur_code");
   public CurrencyField accpt_total_cur_code = new CurrencyField();
   public AmountField accpt_total_net_amt = new AmountField("accpt_total_net_cur_code");
   public CurrencyField accpt_total_net_cur_code = new CurrencyField();   
   public AmountField liab_total_amt = new AmountField("liab_total_cur_code");
   /**
    * Declared among the liability fields but reached through getOutstanding_amt, not the liability
    * accessors.
    */
   public AmountField outstanding_total_amt = new AmountField("outstanding_total_cur_code");
   public CurrencyField liab_total_cur_code = new CurrencyField();
   public AmountField liab_total_net_amt = new AmountField("liab_total_net_cur_code");
   public CurrencyField liab_total_net_cur_code = new CurrencyField();
   public StringField fin_inst_bic = new StringField(11);
   public StringField fin_inst_name = new StringField(70);
   public StringField fin_inst_street_name = new StringField(70);
   public StringField fin_inst_post_code = new StringField(16);
   /**
    * Sized 40, unlike the 35 used for every other town name in this class.
    */
   public StringField fin_inst_town_name = new StringField(40);
   public StringField fin_inst_country_sub_div = new StringField(35);
   public CountryCodeField fin_inst_country = new CountryCodeField();
   public StringField seller_account_name = new StringField(70);
   public StringField seller_account_iban = new StringField(70);
   public StringField seller_account_bban = new StringField(70);
   public StringField seller_account_upic = new StringField(70);
   public StringField seller_account_id = new StringField(34);
   public DateField last_match_date = new DateField();
   public StringField reqrd_commercial_dataset = new StringField();
   public StringField reqrd_transport_dataset = new StringField();
   public StringField submitr_bic = new StringField();
   
   /**
    * Both this and payment_terms_type are sized 4.
    */
   public StringField freight_charges_type = new StringField(4);
   public StringField payment_terms_type = new StringField(4);

   public IntegerField version = new IntegerField();
   /**
    * Buyer and seller bank type codes share the same code table. finance_offer_flag and
    * full_finance_accepted_flag likewise share one table with each other.
    */
   public CodeField buyer_bank_type_code = new CodeField("N225");
   public CodeField seller_bank_type_code = new CodeField("N225");
   public CodeField issuer_type_code = new CodeField("N226");
   public StringField final_presentation = new StringField();
   
    /**
    * TID
    */
   public StringField tid = new StringField(35);
   
    /**
    * Submission_type
    */
   public StringField submission_type = new StringField(20);
   
    /**
    * Po_ref_id
    */
   public StringField po_ref_id = new StringField(35);
   
    /**
    * po_issue_date
    */
   public DateField po_issue_date = new DateField();
   
    /**
    * fscm_programme_code
    */
   public StringField fscm_programme_code = new StringField(35);
   
    /**
    * eligibility_flag
    */
   public CodeField eligibility_flag = new CodeField("N085");
   
   /**
    * finance_requested_flag
    */
   public CodeField finance_requested_flag = new CodeField("N086");
   
   /**
    * full_finance_accepted_flag
    */
   public CodeField full_finance_accepted_flag = new CodeField("N034");
   
   
    /**
    * inv_eligible_amt
    */
   public AmountField inv_eligible_amt = new AmountField("inv_eligible_cur_code");
   
    /**
    * inv_eligible_cur_code
    */
   public CurrencyField inv_eligible_cur_code = new CurrencyField();
   
   
    /**
    * finance_amt
    */
   public AmountField finance_amt = new AmountField("finance_cur_code");
   
    /**
    * finance_cur_code
    */
   public CurrencyField finance_cur_code = new CurrencyField();
   
   
    /**
    * finance_offer_flag
    */
   public CodeField finance_offer_flag = new CodeField("N034");
   
   /**
    * seller_account_type_code
    */
   public CodeField seller_account_type_code = new CodeField("N217");
   
   /**
    * seller_account_type_prop
    */
   public StringField seller_account_type_prop = new StringField(35);
   
   
   /**
    * earliest ship date
    */
   public DateField earliest_ship_date = new DateField();
   
   /**
    * Seller account currency 
    */
   public CurrencyField seller_account_cur_code = new CurrencyField();
   
   
   /**
    * Consignor (Shipper) abbreviated name
    */
   public StringField consgnor_abbv_name = new StringField(35);

    /** consignor name **/
   public StringField consgnor_name = new StringField(70);

   /** consignor BEI **/
   public StringField consgnor_bei = new StringField(11);
   
   /**
    * consignor street_name
    */
   public StringField consgnor_street_name = new StringField(70);
   
   /**
    * consignor post Code
    */
   public StringField consgnor_post_code = new StringField(16);

   /**
    * consignor town name
    */
   public StringField consgnor_town_name = new StringField(35);
   
   /**
    * consignor country sub Division
    */
   public StringField consgnor_country_sub_div = new StringField(35);
   
   /**
    * consignor country
    */
   public CountryCodeField consgnor_country = new CountryCodeField();
   
   
   /**
    * collection request flag
    */
   public CodeField collection_req_flag = new CodeField("N428");
   
   
   /**
    * @return Returns the account.
    */
   @Override
   public StringField getAccount() {
      // Always returns null: this product keeps no account field. Callers of the inherited account
      // accessor must handle null, and setAccount ignores its argument.
      return null;
   }
   
   /**
    * @return Returns the account_name.
    */
   @Override
   public String getAccountName() {
      // Always returns null, for the same reason as getAccount.
      return null;
   }
   
   /**
    * @return the accpt_total_amt
    */
   public AmountField getAccpt_total_amt() {
      return accpt_total_amt;
   }
   
   /**
    * @return the accpt_total_cur_code
    */
   public StringField getAccpt_total_cur_code() {
      return accpt_total_cur_code;
   }
   
   /**
    * @return the accpt_total_net_amt
    */
   public AmountField getAccpt_total_net_amt() {
      return accpt_total_net_amt;
   }
   
   /**
    * @return the accpt_total_net_cur_code
    */
   public StringField getAccpt_total_net_cur_code() {
      return accpt_total_net_cur_code;
   }
   
   /**
    * @return the amd_date
    */
   public DateField getAmd_date() {
      return amd_date;
   }
   
   /**
    * @return the amd_no
    */
   public IntegerField getAmd_no() {
      return amd_no;
   }
   
   /**
    * @return the amt
    */
   @Override
   public AmountField getAmt() {
      // Goes through getTotal_amt rather than the field, so a subclass that overrides getTotal_amt
      // also changes what generic callers see as the amount.
      return getTotal_amt();
   }
   
   /**
    * @return the name of the total_amt field
    */
   @Override
   public String getAmtName() {
      // This string must match the field name total_amt; it will not follow a rename of that
      // field.
      return "total_amt";
   }
   
   /**
    * @return the bill_to_abbv_name
    */
   public StringField getBill_to_abbv_name() {
      return bill_to_abbv_name;
   }
   
   /**
    * @return the bill_to_bei
    */
   public StringField getBill_to_bei() {
      return bill_to_bei;
   }
   
   /**
    * @return the bill_to_country
    */
   public StringField getBill_to_country() {
      // Returns the wider StringField type even though the field is a CountryCodeField. Callers
      // that need the country type must cast; the other country getters and several currency
      // getters do the same.
      return bill_to_country;
   }
   
   /**
    * @return the bill_to_country_sub_div
    */
   public StringField getBill_to_country_sub_div() {
      return bill_to_country_sub_div;
   }
   
   /**
    * @return the bill_to_name
    */
   public StringField getBill_to_name() {
      return bill_to_name;
   }
   
   /**
    * @return the bill_to_post_code
    */
   public StringField getBill_to_post_code() {
      return bill_to_post_code;
   }
   
   /**
    * @return the bill_to_street_name
    */
   public StringField getBill_to_street_name() {
      return bill_to_street_name;
   }
   
   /**
    * @return the bill_to_town_name
    */
   public StringField getBill_to_town_name() {
      return bill_to_town_name;
   }
   
   /**
    * @return the buyer_abbv_name
    */
   public StringField getBuyer_abbv_name() {
      return buyer_abbv_name;
   }
   
   /**
    * @return the buyer_bank_bic
    */
   public StringField getBuyer_bank_bic() {
      return buyer_bank_bic;
   }
   
   /**
    * @return the buyer_bank_type_code
    */
   public CodeField getBuyer_bank_type_code() {
      return buyer_bank_type_code;
   }
   
   /**
    * @return the buyer_bei
    */
   public StringField getBuyer_bei() {
      return buyer_bei;
   }
   
   /**
    * @return the buyer_country
    */
   public StringField getBuyer_country() {
      return buyer_country;
   }
   
   /**
    * @return the buyer_country_sub_div
    */
   public StringField getBuyer_country_sub_div() {
      return buyer_country_sub_div;
   }
   
   /**
    * @return the buyer_name
    */
   public StringField getBuyer_name() {
      return buyer_name;
   }
   
   /**
    * @return the buyer_post_code
    */
   public StringField getBuyer_post_code() {
      return buyer_post_code;
   }
   
   /**
    * @return the buyer_reference
    */
   public StringField getBuyer_reference() {
      return buyer_reference;
   }
   
   /**
    * @return the buyer_street_name
    */
   public StringField getBuyer_street_name() {
      return buyer_street_name;
   }
   
   /**
    * @return the buyer_town_name
    */
   public StringField getBuyer_town_name() {
      return buyer_town_name;
   }
   
   /**
    * @return the consgn_abbv_name
    */
   public StringField getConsgn_abbv_name() {
      return consgn_abbv_name;
   }
   
   /**
    * @return the consgn_bei
    */
   public StringField getConsgn_bei() {
      return consgn_bei;
   }
   
   /**
    * @return the consgn_country
    */
   public StringField getConsgn_country() {
      return consgn_country;
   }
   /**
    * @return the consgn_country_sub_div
    */
   public StringField getConsgn_country_sub_div() {
      return consgn_country_sub_div;
   }
   
   /**
    * @return the consgn_name
    */
   public StringField getConsgn_name() {
      return consgn_name;
   }
   
   /**
    * @return the consgn_post_code
    */
   public StringField getConsgn_post_code() {
      return consgn_post_code;
   }
   
   /**
    * @return the consgn_street_name
    */
   public StringField getConsgn_street_name() {
      return consgn_street_name;
   }
   
   /**
    * @return the consgn_town_name
    */
   public StringField getConsgn_town_name() {
      return consgn_town_name;
   }
   
   /**
    * @return the consgnor_abbv_name
    */
   public StringField getConsgnor_abbv_name() {
      return consgnor_abbv_name;
   }
   
   /**
    * @return the consgnor_bei
    */
   public StringField getConsgnor_bei() {
      return consgnor_bei;
   }
   
   /**
    * @return the consgnor_country
    */
   public CountryCodeField getConsgnor_country() {
      return consgnor_country;
   }
   
   /**
    * @return the consgnor_country_sub_div
    */
   public StringField getConsgnor_country_sub_div() {
      return consgnor_country_sub_div;
   }
   
   /**
    * @return the consgnor_name
    */
   public StringField getConsgnor_name() {
      return consgnor_name;
   }
   
   /**
    * @return the consgnor_post_code
    */
   public StringField getConsgnor_post_code() {
      return consgnor_post_code;
   }
   
   /**
    * @return the consgnor_street_name
    */
   public StringField getConsgnor_street_name() {
      return consgnor_street_name;
   }
   
   /**
    * @return the consgnor_town_name
    */
   public StringField getConsgnor_town_name() {
      return consgnor_town_name;
   }
   
   /**
    * @return the total_cur_code
    */
   @Override
   public CurrencyField getCur_code() {
      // Delegates to getTotal_cur_code, so a subclass override of that getter also changes the
      // generic currency.
      return getTotal_cur_code();
   }
   
   /**
    * @return the name of the total_cur_code field
    */
   @Override
   public String getCurCodeName() {
      // This string must match the field name total_cur_code; it will not follow a rename of that
      // field.
      return "total_cur_code";
   }
   
   /**
    * Every subclass maps to this table unless it overrides this method.
    */
   @Override
   public String getDatabaseTableName() {
      return "GTP_PRODUCT_PO";
   }
   
   /**
    * @return the due_date
    */
   public DateField getDue_date() {
      return due_date;
   }
   
   /**
    * @return the earliest_ship_date
    */
   public DateField getEarliest_ship_date() {
      return earliest_ship_date;
   }
   
   /**
    * @return the eligibility_flag
    */
   public CodeField getEligibility_flag() {
      return eligibility_flag;
   }
   
   /**
    * @return the fin_inst_bic
    */
   public StringField getFin_inst_bic() {
      return fin_inst_bic;
   }
   
   /**
    * @return the fin_inst_country
    */
   public StringField getFin_inst_country() {
      return fin_inst_country;
   }
   
   /**
    * @return the fin_inst_country_sub_div
    */
   public StringField getFin_inst_country_sub_div() {
      return fin_inst_country_sub_div;
   }
   
   /**
    * @return the fin_inst_name
    */
   public StringField getFin_inst_name() {
      return fin_inst_name;
   }
   
   /**
    * @return the fin_inst_post_code
    */
   public StringField getFin_inst_post_code() {
      return fin_inst_post_code;
   }
   
   /**
    * @return the fin_inst_street_name
    */
   public StringField getFin_inst_street_name() {
      return fin_inst_street_name;
   }
   
   /**
    * @return the fin_inst_town_name
    */
   public StringField getFin_inst_town_name() {
      return fin_inst_town_name;
   }
   
   /**
    * @return the final_presentation
    */
   public StringField getFinal_presentation() {
      return final_presentation;
   }
   
   /**
    * @return the finance_amt
    */
   public AmountField getFinance_amt() {
      return finance_amt;
   }
   
   /**
    * @return the finance_cur_code
    */
   public CurrencyField getFinance_cur_code() {
      return finance_cur_code;
   }
   
   /**
    * @return the finance_offer_flag
    */
   public CodeField getFinance_offer_flag() {
      return finance_offer_flag;
   }
   
   /**
    * @return the finance_requested_flag
    */
   public CodeField getFinance_requested_flag() {
      return finance_requested_flag;
   }
   
   /**
    * @return the freight_charges_type
    */
   public StringField getFreight_charges_type() {
      return freight_charges_type;
   }
   
   /**
    * @return the fscm_programme_code
    */
   public StringField getFscm_programme_code() {
      return fscm_programme_code;
   }
   
   /**
    * @return the full_finance_accepted_flag
    */
   public CodeField getFull_finance_accepted_flag() {
      return full_finance_accepted_flag;
   }
   
   /**
    * @return the full_match
    */
   public StringField getFull_match() {
      return full_match;
   }
   
   /**
    * @return the goods_desc
    */
   public StringField getGoods_desc() {
      return goods_desc;
   }
   
   /**
    * @return the group_id
    */
   public StringField getGroup_id() {
      return group_id;
   }
   
   /**
    * @return the inv_eligible_amt
    */
   public AmountField getInv_eligible_amt() {
      return inv_eligible_amt;
   }
   
   /**
    * @return the inv_eligible_cur_code
    */
   public CurrencyField getInv_eligible_cur_code() {
      return inv_eligible_cur_code;
   }
   
   /**
    * @return the iss_date
    */
   public DateField getIss_date() {
      return iss_date;
   }
   
   /**
    * @return the issuer_ref_id
    */
   public StringField getIssuer_ref_id() {
      return issuer_ref_id;
   }
   
   /**
    * @return the issuer_type_code
    */
   public CodeField getIssuer_type_code() {
      return issuer_type_code;
   }
   
   /**
    * @return the last_match_date
    */
   public DateField getLast_match_date() {
      return last_match_date;
   }
   
   /**
    * @return the last_ship_date
    */
   public DateField getLast_ship_date() {
      return last_ship_date;
   }
   
   /**
    * @return the liab_amt
    */
   @Override
   public AmountField getLiab_amt() {
      // Delegates to getLiab_total_amt, so overriding that getter also changes the generic
      // liability amount.
      return getLiab_total_amt();
   }
   
   /**
    * @return the liab_total_amt
    */
   public AmountField getLiab_total_amt() {
      return liab_total_amt;
   }
   
   /**
    * @return the liab_total_cur_code
    */
   public StringField getLiab_total_cur_code() {
      return liab_total_cur_code;
   }
   
   /**
    * @return the liab_total_net_amt
    */
   public AmountField getLiab_total_net_amt() {
      return liab_total_net_amt;
   }
   
   /**
    * @return the liab_total_net_cur_code
    */
   public StringField getLiab_total_net_cur_code() {
      return liab_total_net_cur_code;
   }
   
   /**
    * @return the name of the liability amount field
    */
   @Override
   public String getLiabAmtName() {
      return "liab_total_amt";
   }
   
   /**
    * @return the nb_mismatch
    */
   public IntegerField getNb_mismatch() {
      return nb_mismatch;
   }
   
   /**
    * @return the order_total_amt
    */
   public AmountField getOrder_total_amt() {
      return order_total_amt;
   }
   
   /**
    * @return the order_total_cur_code
    */
   public StringField getOrder_total_cur_code() {
      return order_total_cur_code;
   }
   
   /**
    * @return the order_total_net_amt
    */
   public AmountField getOrder_total_net_amt() {
      return order_total_net_amt;
   }
   
   /**
    * @return the order_total_net_cur_code
    */
   public StringField getOrder_total_net_cur_code() {
      return order_total_net_cur_code;
   }
   
   /**
    * @return the outstanding_amt
    */
   @Override
   public AmountField getOutstanding_amt() {
      // Delegates to getOutstanding_total_amt, so overriding that getter also changes the generic
      // outstanding amount.
      return getOutstanding_total_amt();
   }
   
   /**
    * @return the outstanding_total_amt
    */
   public AmountField getOutstanding_total_amt() {
      return outstanding_total_amt;
   }
   
   /**
    * @return the part_ship
    */
   public StringField getPart_ship() {
      return part_ship;
   }
   
   /**
    * @return the payment_terms_type
    */
   public StringField getPayment_terms_type() {
      return payment_terms_type;
   }
   
   /**
    * @return the po_issue_date
    */
   public DateField getPo_issue_date() {
      return po_issue_date;
   }
   
   /**
    * @return the po_ref_id
    */
   public StringField getPo_ref_id() {
      return po_ref_id;
   }
   
   /**
    * @return the presentation_flag
    */
   public StringField getPresentation_flag() {
      return presentation_flag;
   }
   
   /**
    * @return Returns the receiver.
    */
   @Override
   public Correspondent getReceiver() {
      final Correspondent receiver = new Correspondent();
      receiver.setAbbv_name(getSeller_abbv_name());
      receiver.setAddress_line_1(getSeller_street_name());
      receiver.setAddress_line_2(getSeller_town_name());
      receiver.getCountry().setValue(getSeller_country().getValue());
      receiver.setName(getSeller_name());
      
      return receiver;
   }
   
   /**
    * @return the reqrd_commercial_dataset
    */
   public StringField getReqrd_commercial_dataset() {
      return reqrd_commercial_dataset;
   }
   
   /**
    * @return the reqrd_transport_dataset
    */
   public StringField getReqrd_transport_dataset() {
      return reqrd_transport_dataset;
   }
   
   /**
    * @return the seller_abbv_name
    */
   public StringField getSeller_abbv_name() {
      return seller_abbv_name;
   }
   
   /**
    * @return the seller_account_bban
    */
   public StringField getSeller_account_bban() {
      return seller_account_bban;
   }
   
   /**
    * @return the seller_account_cur_code
    */
   public CurrencyField getSeller_account_cur_code() {
      return seller_account_cur_code;
   }
   
   /**
    * @return the seller_account_iban
    */
   public StringField getSeller_account_iban() {
      return seller_account_iban;
   }
   
   /**
    * @return the seller_account_id
    */
   public StringField getSeller_account_id() {
      return seller_account_id;
   }
   
   /**
    * @return the seller_account_name
    */
   public StringField getSeller_account_name() {
      return seller_account_name;
   }
   
   
   /**
    * @return the seller_account_type_code
    */
   public CodeField getSeller_account_type_code() {
      return seller_account_type_code;
      
   }
   
   /**
    * @return the seller_account_type_prop
    */
   public StringField getSeller_account_type_prop() {
      return seller_account_type_prop;
   }
   
   /**
    * @return the seller_account_upic
    */
   public StringField getSeller_account_upic() {
      return seller_account_upic;
   }
   
   /**
    * @return the seller_bank_bic
    */
   public StringField getSeller_bank_bic() {
      return seller_bank_bic;
   }
   
   /**
    * @return the seller_bank_type_code
    */
   public CodeField getSeller_bank_type_code() {
      return seller_bank_type_code;
   }
   
   /**
    * @return the seller_bei
    */
   public StringField getSeller_bei() {
      return seller_bei;
   }
   
   /**
    * @return the seller_country
    */
   public StringField getSeller_country() {
      return seller_country;
   }
   /**
    * @return the seller_country_sub_div
    */
   public StringField getSeller_country_sub_div() {
      return seller_country_sub_div;
   }
   
   /**
    * @return the seller_name
    */
   public StringField getSeller_name() {
      return seller_name;
   }
   
   /**
    * @return the seller_post_code
    */
   public StringField getSeller_post_code() {
      return seller_post_code;
   }
   
   /**
    * @return the seller_reference
    */
   public StringField getSeller_reference() {
      return seller_reference;
   }
   
   /**
    * @return the seller_street_name
    */
   public StringField getSeller_street_name() {
      return seller_street_name;
   }
   
   /**
    * @return the seller_town_name
    */
   public StringField getSeller_town_name() {
      return seller_town_name;
   }
   
   /**
    * @return Returns the sender.
    */
   @Override
   public Correspondent getSender() {
      // Same mapping as getReceiver, but from the buyer fields. A new Correspondent is built on
      // each call, so edits to it do not reach this product.
      final Correspondent sender = new Correspondent();
      sender.setAbbv_name(getBuyer_abbv_name());
      sender.setAddress_line_1(getBuyer_street_name());
      sender.setAddress_line_2(getBuyer_town_name());
      sender.getCountry().setValue(getBuyer_country().getValue());
      sender.setName(getBuyer_name());
      
      return sender;
   }
   
   /**
    * @return the ship_to_abbv_name
    */
   public StringField getShip_to_abbv_name() {
      return ship_to_abbv_name;
   }
   
   /**
    * @return the ship_to_bei
    */
   public StringField getShip_to_bei() {
      return ship_to_bei;
   }
   
   /**
    * @return the ship_to_country
    */
   public StringField getShip_to_country() {
      return ship_to_country;
   }
   
   /**
    * @return the ship_to_country_sub_div
    */
   public StringField getShip_to_country_sub_div() {
      return ship_to_country_sub_div;
   }
   /**
    * @return the ship_to_name
    */
   public StringField getShip_to_name() {
      return ship_to_name;
   }
   
   /**
    * @return the ship_to_post_code
    */
   public StringField getShip_to_post_code() {
      return ship_to_post_code;
   }
   
   /**
    * @return the ship_to_street_name
    */
   public StringField getShip_to_street_name() {
      return ship_to_street_name;
   }
   
   /**
    * @return the ship_to_town_name
    */
   public StringField getShip_to_town_name() {
      return ship_to_town_name;
   }
   
   /**
    * @return the submission_type
    */
   public StringField getSubmission_type() {
      return submission_type;
   }
   
   /**
    * @return the submitr_bic
    */
   public StringField getSubmitr_bic() {
      return submitr_bic;
   }
   
   /**
    * @return the template_id
    */
   public StringField getTemplate_id() {
      return template_id;
   }
   
   /**
    * @return the tid
    */
   public StringField getTid() {
      return tid;
   }
   
   /**
    * @return the total_amt
    */
   public AmountField getTotal_amt() {
      return total_amt;
   }
   
   /**
    * @return the total_cur_code
    */
   public CurrencyField getTotal_cur_code() {
      return total_cur_code;
   }
   
   /**
    * @return the total_net_amt
    */
   public AmountField getTotal_net_amt() {
      return total_net_amt;
   }
   
   /**
    * @return the total_net_cur_code
    */
   public StringField getTotal_net_cur_code() {
      return total_net_cur_code;
   }
   
   /**
    * @return the tran_ship
    */
   public StringField getTran_ship() {
      return tran_ship;
   }
   
   /**
    * @return the version
    */
   public IntegerField getVersion() {
      return version;
   }
   
   /**
    * @param account The account to set.
    */
   @Override
   public void setAccount(final AccountField account) {
      
   }
   
   /**
    * @param accpt_total_amt the accpt_total_amt to set
    */
   public void setAccpt_total_amt(final AmountField accpt_total_amt) {
      this.accpt_total_amt = accpt_total_amt;
   }
   
   /**
    * @param accpt_total_cur_code the accpt_total_cur_code to set
    */
   public void setAccpt_total_cur_code(final CurrencyField accpt_total_cur_code) {
      this.accpt_total_cur_code = accpt_total_cur_code;
   }
   
   /**
    * @param accpt_total_net_amt the accpt_total_net_amt to set
    */
   public void setAccpt_total_net_amt(final AmountField accpt_total_net_amt) {
      this.accpt_total_net_amt = accpt_total_net_amt;
   }
   
   /**
    * @param accpt_total_net_cur_code the accpt_total_net_cur_code to set
    */
   public void setAccpt_total_net_cur_code(final CurrencyField accpt_total_net_cur_code) {
      this.accpt_total_net_cur_code = accpt_total_net_cur_code;
   }
   
   /**
    * @param amd_date the amd_date to set
    */
   public void setAmd_date(final DateField amd_date) {
      this.amd_date = amd_date;
   }
   
   /**
    * @param amd_no the amd_no to set
    */
   public void setAmd_no(final IntegerField amd_no) {
      this.amd_no = amd_no;
   }
   
   /**
    * @param newAmt The amt to set.
    */
   @Override
   public void setAmt(final AmountField newAmt) {
      // Delegates to setTotal_amt, so the generic amount and total_amt are always the same object.
      setTotal_amt(newAmt);
   }
   
   /**
    * @param bill_to_abbv_name the bill_to_abbv_name to set
    */
   public void setBill_to_abbv_name(final StringField bill_to_abbv_name) {
      this.bill_to_abbv_name = bill_to_abbv_name;
   }
   
   /**
    * @param bill_to_bei the bill_to_bei to set
    */
   public void setBill_to_bei(final StringField bill_to_bei) {
      this.bill_to_bei = bill_to_bei;
   }
   
   /**
    * @param bill_to_country the bill_to_country to set
    */
   public void setBill_to_country(final CountryCodeField bill_to_country) {
      this.bill_to_country = bill_to_country;
   }
   
   /**
    * @param bill_to_country_sub_div the bill_to_country_sub_div to set
    */
   public void setBill_to_country_sub_div(final StringField bill_to_country_sub_div) {
      this.bill_to_country_sub_div = bill_to_country_sub_div;
   }
   
   /**
    * @param bill_to_name the bill_to_name to set
    */
   public void setBill_to_name(final StringField bill_to_name) {
      this.bill_to_name = bill_to_name;
   }
   
   /**
    * @param bill_to_post_code the bill_to_post_code to set
    */
   public void setBill_to_post_code(final StringField bill_to_post_code) {
      this.bill_to_post_code = bill_to_post_code;
   }
   
   /**
    * @param bill_to_street_name the bill_to_street_name to set
    */
   public void setBill_to_street_name(final StringField bill_to_street_name) {
      this.bill_to_street_name = bill_to_street_name;
   }
   
   /**
    * @param bill_to_town_name the bill_to_town_name to set
    */
   public void setBill_to_town_name(final StringField bill_to_town_name) {
      this.bill_to_town_name = bill_to_town_name;
   }
   
   /**
    * @param buyer_abbv_name the buyer_abbv_name to set
    */
   public void setBuyer_abbv_name(final StringField buyer_abbv_name) {
      this.buyer_abbv_name = buyer_abbv_name;
   }
   
   /**
    * @param buyer_bank_bic the buyer_bank_bic to set
    */
   public void setBuyer_bank_bic(final StringField buyer_bank_bic) {
      this.buyer_bank_bic = buyer_bank_bic;
   }
   
   /**
    * @param buyer_bank_type_code the buyer_bank_type_code to set
    */
   public void setBuyer_bank_type_code(final CodeField buyer_bank_type_code) {
      this.buyer_bank_type_code = buyer_bank_type_code;
   }
   
   /**
    * @param buyer_bei the buyer_bei to set
    */
   public void setBuyer_bei(final StringField buyer_bei) {
      this.buyer_bei = buyer_bei;
   }
   
   /**
    * @param buyer_country the buyer_country to set
    */
   public void setBuyer_country(final CountryCodeField buyer_country) {
      this.buyer_country = buyer_country;
   }
   
   /**
    * @param buyer_country_sub_div the buyer_country_sub_div to set
    */
   public void setBuyer_country_sub_div(final StringField buyer_country_sub_div) {
      this.buyer_country_sub_div = buyer_country_sub_div;
   }
   
   /**
    * @param buyer_name the buyer_name to set
    */
   public void setBuyer_name(final StringField buyer_name) {
      this.buyer_name = buyer_name;
   }
   
   /**
    * @param buyer_post_code the buyer_post_code to set
    */
   public void setBuyer_post_code(final StringField buyer_post_code) {
      this.buyer_post_code = buyer_post_code;
   }
   
   /**
    * @param buyer_reference the buyer_reference to set
    */
   public void setBuyer_reference(final StringField buyer_reference) {
      this.buyer_reference = buyer_reference;
   }
   
   /**
    * @param buyer_street_name the buyer_street_name to set
    */
   public void setBuyer_street_name(final StringField buyer_street_name) {
      this.buyer_street_name = buyer_street_name;
   }
   
   /**
    * @param buyer_town_name the buyer_town_name to set
    */
   public void setBuyer_town_name(final StringField buyer_town_name) {
      this.buyer_town_name = buyer_town_name;
   }
   
   /**
    * @param consgn_abbv_name the consgn_abbv_name to set
    */
   public void setConsgn_abbv_name(final StringField consgn_abbv_name) {
      this.consgn_abbv_name = consgn_abbv_name;
   }
   
   /**
    * @param consgn_bei the consgn_bei to set
    */
   public void setConsgn_bei(final StringField consgn_bei) {
      this.consgn_bei = consgn_bei;
   }
   
   /**
    * @param consgn_country the consgn_country to set
    */
   public void setConsgn_country(final CountryCodeField consgn_country) {
      this.consgn_country = consgn_country;
   }
   
   /**
    * @param consgn_country_sub_div the consgn_country_sub_div to set
    */
   public void setConsgn_country_sub_div(final StringField consgn_country_sub_div) {
      this.consgn_country_sub_div = consgn_country_sub_div;
   }
   /**
    * @param consgn_name the consgn_name to set
    */
   public void setConsgn_name(final StringField consgn_name) {
      this.consgn_name = consgn_name;
   }
   
   /**
    * @param consgn_post_code the consgn_post_code to set
    */
   public void setConsgn_post_code(final StringField consgn_post_code) {
      this.consgn_post_code = consgn_post_code;
   }
   
   /**
    * @param consgn_street_name the consgn_street_name to set
    */
   public void setConsgn_street_name(final StringField consgn_street_name) {
      this.consgn_street_name = consgn_street_name;
   }
   
   /**
    * @param consgn_town_name the consgn_town_name to set
    */
   public void setConsgn_town_name(final StringField consgn_town_name) {
      this.consgn_town_name = consgn_town_name;
   }
   
   /**
    * @param consgnor_abbv_name the consgnor_abbv_name to set
    */
   public void setConsgnor_abbv_name(final StringField consgnor_abbv_name) {
      this.consgnor_abbv_name = consgnor_abbv_name;
   }
   
   /**
    * @param consgnor_bei the consgnor_bei to set
    */
   public void setConsgnor_bei(final StringField consgnor_bei) {
      this.consgnor_bei = consgnor_bei;
   }
   
   /**
    * @param consgnor_country the consgnor_country to set
    */
   public void setConsgnor_country(final CountryCodeField consgnor_country) {
      this.consgnor_country = consgnor_country;
   }
   
   /**
    * @param consgnor_country_sub_div the consgnor_country_sub_div to set
    */
   public void setConsgnor_country_sub_div(final StringField consgnor_country_sub_div) {
      this.consgnor_country_sub_div = consgnor_country_sub_div;
   }
   
   /**
    * @param consgnor_name the consgnor_name to set
    */
   public void setConsgnor_name(final StringField consgnor_name) {
      this.consgnor_name = consgnor_name;
   }
   
   /**
    * @param consgnor_post_code the consgnor_post_code to set
    */
   public void setConsgnor_post_code(final StringField consgnor_post_code) {
      this.consgnor_post_code = consgnor_post_code;
   }
   
   /**
    * @param consgnor_street_name the consgnor_street_name to set
    */
   public void setConsgnor_street_name(final StringField consgnor_street_name) {
      this.consgnor_street_name = consgnor_street_name;
   }
   
   /**
    * @param consgnor_town_name the consgnor_town_name to set
    */
   public void setConsgnor_town_name(final StringField consgnor_town_name) {
      this.consgnor_town_name = consgnor_town_name;
   }
   
   /**
    * @param newCurCode the total_cur_code to set
    */
   @Override
   public void setCur_code(final CurrencyField newCurCode) {
      // Delegates to setTotal_cur_code, so the generic currency and total_cur_code always hold the
      // same object.
      setTotal_cur_code(newCurCode);
   }
   
   /**
    * @param due_date the due_date to set
    */
   public void setDue_date(final DateField due_date) {
      this.due_date = due_date;
   }
   
   /**
    * @param earliest_ship_date the earliest_ship_date to set
    */
   public void setEarliest_ship_date(final DateField earliest_ship_date) {
      this.earliest_ship_date = earliest_ship_date;
   }
   
   /**
    * @param eligibility_flag the eligibility_flag to set
    */
   public void setEligibility_flag(final CodeField eligibility_flag) {
      this.eligibility_flag = eligibility_flag;
   }
   
   /**
    * @param fin_inst_bic the fin_inst_bic to set
    */
   public void setFin_inst_bic(final StringField fin_inst_bic) {
      this.fin_inst_bic = fin_inst_bic;
   }
   
   /**
    * @param fin_inst_country the fin_inst_country to set
    */
   public void setFin_inst_country(final CountryCodeField fin_inst_country) {
      this.fin_inst_country = fin_inst_country;
   }
   
   /**
    * @param fin_inst_country_sub_div the fin_inst_country_sub_div to set
    */
   public void setFin_inst_country_sub_div(final StringField fin_inst_country_sub_div) {
      this.fin_inst_country_sub_div = fin_inst_country_sub_div;
   }
   
   /**
    * @param fin_inst_name the fin_inst_name to set
    */
   public void setFin_inst_name(final StringField fin_inst_name) {
      this.fin_inst_name = fin_inst_name;
   }
   
   /**
    * @param fin_inst_post_code the fin_inst_post_code to set
    */
   public void setFin_inst_post_code(final StringField fin_inst_post_code) {
      this.fin_inst_post_code = fin_inst_post_code;
   }
   
   /**
    * @param fin_inst_street_name the fin_inst_street_name to set
    */
   public void setFin_inst_street_name(final StringField fin_inst_street_name) {
      this.fin_inst_street_name = fin_inst_street_name;
   }
   
   /**
    * @param fin_inst_town_name the fin_inst_town_name to set
    */
   public void setFin_inst_town_name(final StringField fin_inst_town_name) {
      this.fin_inst_town_name = fin_inst_town_name;
   }
   
   /**
    * @param final_presentation the final_presentation to set
    */
   public void setFinal_presentation(final StringField final_presentation) {
      this.final_presentation = final_presentation;
   }
   
   /**
    * @param finance_amt the finance_amt to set
    */
   public void setFinance_amt(final AmountField finance_amt) {
      this.finance_amt = finance_amt;
   }
   
   /**
    * @param finance_cur_code the finance_cur_code to set
    */
   public void setFinance_cur_code(final CurrencyField finance_cur_code) {
      this.finance_cur_code = finance_cur_code;
   }
   
   /**
    * @param finance_offer_flag the finance_offer_flag to set
    */
   public void setFinance_offer_flag(final CodeField finance_offer_flag) {
      this.finance_offer_flag = finance_offer_flag;
   }
   
   /**
    * @param finance_requested_flag the finance_requested_flag to set
    */
   public void setFinance_requested_flag(final CodeField finance_requested_flag) {
      this.finance_requested_flag = finance_requested_flag;
   }
   
   /**
    * @param freight_charges_type the freight_charges_type to set
    */
   public void setFreight_charges_type(final StringField freight_charges_type) {
      this.freight_charges_type = freight_charges_type;
   }
   
   /**
    * @param fscm_programme_code
    *           the fscm_programme_code to set
    */
   public void setFscm_programme_code(final CodeField fscm_programme_code) {
      // Stores a CodeField in the StringField fscm_programme_code, which compiles only because
      // CodeField is a StringField. The overload that runs depends on the argument's static type,
      // but both overloads end in the same field.
      this.fscm_programme_code = fscm_programme_code;
   }
   
   /**
    * Overload for a plain StringField; it writes the same field as the CodeField overload above.
    */
   public void setFscm_programme_code(final StringField fscm_programme_code) {
      this.fscm_programme_code = fscm_programme_code;

	}
   
   /**
    * @param full_finance_accepted_flag the full_finance_accepted_flag to set
    */
   public void setFull_finance_accepted_flag(final CodeField full_finance_accepted_flag) {
      this.full_finance_accepted_flag = full_finance_accepted_flag;
   }
   
   /**
    * @param full_match the full_match to set
    */
   public void setFull_match(final StringField full_match) {
      this.full_match = full_match;
   }

   /**
    * @param goods_desc the goods_desc to set
    */
   
   public void setGoods_desc(final StringField goods_desc) {
      this.goods_desc = goods_desc;
   }

   /**
    * @param group_id the group_id to set
    */
   
   public void setGroup_id(final StringField group_id) {
      this.group_id = group_id;
   }

   /**
    * @param inv_eligible_amt the inv_eligible_amt to set
    */
   public void setInv_eligible_amt(final AmountField inv_eligible_amt) {
      this.inv_eligible_amt = inv_eligible_amt;
   }
   
   /**
    * @param inv_eligible_cur_code the inv_eligible_cur_code to set
    */
   public void setInv_eligible_cur_code(final CurrencyField inv_eligible_cur_code) {
      this.inv_eligible_cur_code = inv_eligible_cur_code;
   }
   
   /**
    * @param iss_date the iss_date to set
    */
   public void setIss_date(final DateField iss_date) {
      this.iss_date = iss_date;
   }
   
   /**
    * @param issuer_ref_id the issuer_ref_id to set
    */
   public void setIssuer_ref_id(final StringField issuer_ref_id) {
      this.issuer_ref_id = issuer_ref_id;
   }
   
   /**
    * @param issuer_type_code the issuer_type_code to set
    */
   public void setIssuer_type_code(final CodeField issuer_type_code) {
      this.issuer_type_code = issuer_type_code;
   }
   
   /**
    * @param last_match_date the last_match_date to set
    */
   public void setLast_match_date(final DateField last_match_date) {
      this.last_match_date = last_match_date;
   }
   
   /**
    * @param last_ship_date the last_ship_date to set
    */
   public void setLast_ship_date(final DateField last_ship_date) {
      this.last_ship_date = last_ship_date;
   }
   
   /**
    * @param newLiab_amt the liab_amt to set
    */
   @Override
   public void setLiab_amt(final AmountField newLiab_amt) {
      // Delegates to setLiab_total_amt, so the generic liability amount and liab_total_amt always
      // hold the same object.
      setLiab_total_amt(newLiab_amt);
   }
   
   /**
    * @param liab_total_amt the liab_total_amt to set
    */
   public void setLiab_total_amt(final AmountField liab_total_amt) {
      this.liab_total_amt = liab_total_amt;
   }
   
   /**
    * @param liab_total_cur_code the liab_total_cur_code to set
    */
   public void setLiab_total_cur_code(final CurrencyField liab_total_cur_code) {
      this.liab_total_cur_code = liab_total_cur_code;
   }
   
   /**
    * @param liab_total_net_amt the liab_total_net_amt to set
    */
   public void setLiab_total_net_amt(final AmountField liab_total_net_amt) {
      this.liab_total_net_amt = liab_total_net_amt;
   }
   
   /**
    * @param liab_total_net_cur_code the liab_total_net_cur_code to set
    */
   public void setLiab_total_net_cur_code(final CurrencyField liab_total_net_cur_code) {
      this.liab_total_net_cur_code = liab_total_net_cur_code;
   }
   
   /**
    * @param nb_mismatch the nb_mismatch to set
    */
   public void setNb_mismatch(final IntegerField nb_mismatch) {
      this.nb_mismatch = nb_mismatch;
   }
   
   /**
    * @param order_total_amt the order_total_amt to set
    */
   public void setOrder_total_amt(final AmountField order_total_amt) {
      this.order_total_amt = order_total_amt;
   }
   
   /**
    * @param order_total_cur_code the order_total_cur_code to set
    */
   public void setOrder_total_cur_code(final CurrencyField order_total_cur_code) {
      this.order_total_cur_code = order_total_cur_code;
   }
   
   /**
    * @param order_total_net_amt the order_total_net_amt to set
    */
   public void setOrder_total_net_amt(final AmountField order_total_net_amt) {
      this.order_total_net_amt = order_total_net_amt;
   }
   
   /**
    * @param order_total_net_cur_code the order_total_net_cur_code to set
    */
   public void setOrder_total_net_cur_code(final CurrencyField order_total_net_cur_code) {
      this.order_total_net_cur_code = order_total_net_cur_code;
   }
   
   /**
    * @param newOutstanding_amt the outstanding_amt to set
    */
   @Override
   public void setOutstanding_amt(final AmountField newOutstanding_amt) {
      // Delegates to setOutstanding_total_amt, so both names always refer to the same object.
      setOutstanding_total_amt(newOutstanding_amt);
   }
   
   /**
    * @param outstanding_total_amt the outstanding_total_amt to set
    */
   public void setOutstanding_total_amt(final AmountField outstanding_total_amt) {
      this.outstanding_total_amt = outstanding_total_amt;
   }
   
   /**
    * @param part_ship the part_ship to set
    */
   public void setPart_ship(final StringField part_ship) {
      this.part_ship = part_ship;
   }
   
   /**
    * @param payment_terms_type the payment_terms_type to set
    */
   public void setPayment_terms_type(final StringField payment_terms_type) {
      this.payment_terms_type = payment_terms_type;
   }

   /**
    * @param po_issue_date the po_issue_date to set
    */
   public void setPo_issue_date(final DateField po_issue_date) {
      this.po_issue_date = po_issue_date;
   }

   /**
    * @param po_ref_id the po_ref_id to set
    */
   public void setPo_ref_id(final StringField po_ref_id) {
      this.po_ref_id = po_ref_id;
   }

   /**
    * @param presentation_flag the presentation_flag to set
    */
   
   public void setPresentation_flag(final StringField presentation_flag) {
      this.presentation_flag = presentation_flag;
   }

   @Override
   public void setReceiver(final Correspondent receiver) {
      setSeller_abbv_name(receiver.getAbbv_name());
      setSeller_street_name(receiver.getAddress_line_1());
      setSeller_town_name(receiver.getAddress_line_2());
      setSeller_country(receiver.getCountry());
      setSeller_name(receiver.getName());
   }

   /**
    * @param reqrd_commercial_dataset
    *           the reqrd_commercial_dataset to set
    */
   public void setReqrd_commercial_dataset(final StringField reqrd_commercial_dataset) {
      this.reqrd_commercial_dataset = reqrd_commercial_dataset;
   }

   /**
    * @param reqrd_transport_dataset the reqrd_transport_dataset to set
    */
   public void setReqrd_transport_dataset(final StringField reqrd_transport_dataset) {
      this.reqrd_transport_dataset = reqrd_transport_dataset;
   }

   /**
    * @param seller_abbv_name the seller_abbv_name to set
    */
   public void setSeller_abbv_name(final StringField seller_abbv_name) {
      this.seller_abbv_name = seller_abbv_name;
   }
   
   /**
    * @param seller_account_bban the seller_account_bban to set
    */
   public void setSeller_account_bban(final StringField seller_account_bban) {
      this.seller_account_bban = seller_account_bban;
   }
   
   /**
    * @param seller_account_cur_code the seller_account_cur_code to set
    */
   public void setSeller_account_cur_code(final CurrencyField seller_account_cur_code) {
      this.seller_account_cur_code = seller_account_cur_code;
   }
   
   /**
    * @param seller_account_iban the seller_account_iban to set
    */
   public void setSeller_account_iban(final StringField seller_account_iban) {
      this.seller_account_iban = seller_account_iban;
   }
   
   /**
    * @param seller_account_id the seller_account_id to set
    */
   public void setSeller_account_id(final StringField seller_account_id) {
      this.seller_account_id = seller_account_id;
   }
   
   /**
    * @param seller_account_name the seller_account_name to set
    */
   public void setSeller_account_name(final StringField seller_account_name) {
      this.seller_account_name = seller_account_name;
   }
   
   /**
    * @param seller_account_type_code the seller_account_type_code to set
    */
   public void setSeller_account_type_code(CodeField seller_account_type_code) {
      this.seller_account_type_code = seller_account_type_code;
   }
   
   /**
    * @param seller_account_type_prop the seller_account_type_prop to set
    */
   public void setSeller_account_type_prop(final StringField seller_account_type_prop) {
      this.seller_account_type_prop = seller_account_type_prop;
   }
   
   
   /**
    * @param seller_account_upic the seller_account_upic to set
    */
   public void setSeller_account_upic(final StringField seller_account_upic) {
      this.seller_account_upic = seller_account_upic;
   }
   
   /**
    * @param seller_bank_bic the seller_bank_bic to set
    */
   public void setSeller_bank_bic(final StringField seller_bank_bic) {
      this.seller_bank_bic = seller_bank_bic;
   }
   
   /**
    * @param seller_bank_type_code the seller_bank_type_code to set
    */
   public void setSeller_bank_type_code(final CodeField seller_bank_type_code) {
      this.seller_bank_type_code = seller_bank_type_code;
   }
   
   /**
    * @param seller_bei the seller_bei to set
    */
   public void setSeller_bei(final StringField seller_bei) {
      this.seller_bei = seller_bei;
   }
   
   /**
    * @param seller_country the seller_country to set
    */
   public void setSeller_country(final CountryCodeField seller_country) {
      this.seller_country = seller_country;
   }
   
   /**
    * @param seller_country_sub_div the seller_country_sub_div to set
    */
   public void setSeller_country_sub_div(final StringField seller_country_sub_div) {
      this.seller_country_sub_div = seller_country_sub_div;
   }
   
   /**
    * @param seller_name the seller_name to set
    */
   public void setSeller_name(final StringField seller_name) {
      this.seller_name = seller_name;
   }
   
   /**
    * @param seller_post_code the seller_post_code to set
    */
   public void setSeller_post_code(final StringField seller_post_code) {
      this.seller_post_code = seller_post_code;
   }
   
   /**
    * @param seller_reference the seller_reference to set
    */
   public void setSeller_reference(final StringField seller_reference) {
      this.seller_reference = seller_reference;
   }
   
   
   /**
    * @param seller_street_name the seller_street_name to set
    */
   public void setSeller_street_name(final StringField seller_street_name) {
      this.seller_street_name = seller_street_name;
   }
   
   /**
    * @param seller_town_name the seller_town_name to set
    */
   public void setSeller_town_name(final StringField seller_town_name) {
      this.seller_town_name = seller_town_name;
   }
   
   /**
    * @param sender The sender to set.
    */
   @Override
   public void setSender(final Correspondent sender) {
      // Same mapping as setReceiver, but onto the buyer fields. A null sender throws
      // NullPointerException before any buyer field is touched.
      setBuyer_abbv_name(sender.getAbbv_name());
      setBuyer_street_name(sender.getAddress_line_1());
      setBuyer_town_name(sender.getAddress_line_2());
      setBuyer_country(sender.getCountry());
      setBuyer_name(sender.getName());
   }
   
   /**
    * @param ship_to_abbv_name the ship_to_abbv_name to set
    */
   public void setShip_to_abbv_name(final StringField ship_to_abbv_name) {
      this.ship_to_abbv_name = ship_to_abbv_name;
   }
   
   /**
    * @param ship_to_bei the ship_to_bei to set
    */
   public void setShip_to_bei(final StringField ship_to_bei) {
      this.ship_to_bei = ship_to_bei;
   }
   
   /**
    * @param ship_to_country the ship_to_country to set
    */
   public void setShip_to_country(final CountryCodeField ship_to_country) {
      this.ship_to_country = ship_to_country;
   }
   
   /**
    * @param ship_to_country_sub_div the ship_to_country_sub_div to set
    */
   public void setShip_to_country_sub_div(final StringField ship_to_country_sub_div) {
      this.ship_to_country_sub_div = ship_to_country_sub_div;
   }
   
   /**
    * @param ship_to_name the ship_to_name to set
    */
   public void setShip_to_name(final StringField ship_to_name) {
      this.ship_to_name = ship_to_name;
   }
   
   /**
    * @param ship_to_post_code the ship_to_post_code to set
    */
   public void setShip_to_post_code(final StringField ship_to_post_code) {
      this.ship_to_post_code = ship_to_post_code;
   }
   
   /**
    * @param ship_to_street_name the ship_to_street_name to set
    */
   public void setShip_to_street_name(final StringField ship_to_street_name) {
      this.ship_to_street_name = ship_to_street_name;
   }
   
   
   /**
    * @param ship_to_town_name the ship_to_town_name to set
    */
   public void setShip_to_town_name(final StringField ship_to_town_name) {
      this.ship_to_town_name = ship_to_town_name;
   }
   
   /**
    * @param submission_type the submission_type to set
    */
   public void setSubmission_type(final StringField submission_type) {
      this.submission_type = submission_type;
   }
   
   /**
    * @param submitr_bic the submitr_bic to set
    */
   public void setSubmitr_bic(final StringField submitr_bic) {
      this.submitr_bic = submitr_bic;
   }
   
   /**
    * @param template_id the template_id to set
    */
   public void setTemplate_id(final StringField template_id) {
      this.template_id = template_id;
   }
   
   /**
    * @param tid the tid to set
    */
   public void setTid(final StringField tid) {
      this.tid = tid;
   }
   
   /**
    * @param total_amt the total_amt to set
    */
   public void setTotal_amt(final AmountField total_amt) {
      this.total_amt = total_amt;
   }
   
   /**
    * @param total_cur_code the total_cur_code to set
    */
   public void setTotal_cur_code(final CurrencyField total_cur_code) {
      this.total_cur_code = total_cur_code;
   }
   
   /**
    * @param total_net_amt the total_net_amt to set
    */
   public void setTotal_net_amt(final AmountField total_net_amt) {
      this.total_net_amt = total_net_amt;
   }
   
   /**
    * @param total_net_cur_code the total_net_cur_code to set
    */
   public void setTotal_net_cur_code(final CurrencyField total_net_cur_code) {
      this.total_net_cur_code = total_net_cur_code;
   }
   
   /**
    * @param tran_ship the tran_ship to set
    */
   public void setTran_ship(final StringField tran_ship) {
      this.tran_ship = tran_ship;
   }
   
   /**
    * @param version the version to set
    */
   public void setVersion(final IntegerField version) {
      this.version = version;
   }

public CodeField getCollection_req_flag() {
	return collection_req_flag;
}

public void setCollection_req_flag(CodeField collection_req_flag) {
	this.collection_req_flag = collection_req_flag;
}
   
}
