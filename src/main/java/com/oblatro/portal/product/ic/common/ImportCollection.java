/*
 * Holds one import collection transaction as a set of typed field objects (amounts, currency,
 * codes, dates, strings) and maps the generic accessors of TransactionProduct onto them, so shared
 * code can read the amount, currency, liability and outstanding values without knowing these field
 * names. Drawee and drawer data are kept separately, and the static
 * DefaultResourceProvider.CUSTOMER_INITIATE_IC_ALLOW flag decides which of them is presented as
 * sender and which as receiver, both when Correspondent objects are built and when they are
 * written back. An instance is filled either by the constructors, which call initAllFields and
 * optionally completeWith on a master record, or by defaultValues for a new entry. toExportedXML
 * then writes the inherited common fields followed by every field declared here, in one fixed
 * order.
 */
package com.oblatro.portal.product.ic.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;

/**
 * Every product field is a public field that also has a getter and a setter, and some generic
 * TransactionProduct accessors are routed to them. A maintainer adding a field must declare it,
 * add accessors, and append it in toExportedXML, or the field will never reach the export.
 */
public class ImportCollection extends TransactionProduct{

   @Override
   public StringField getAccount() {
      // Always returns null, so callers of the generic account accessor get no account field for
      // this product and must handle null; setAccount likewise ignores its argument.
      return null;
   }

   @Override
   public String getAccountName() {
      // The account field name is also null, which matches getAccount returning no field.
      return null;
   }

   @Override
   public AmountField getAmt() {
      // The generic amount is the ic_amt field object itself, so setting a value through either
      // getter changes the same object.
      return getIc_amt();
   }

   @Override
   public String getAmtName() {
      // Must stay equal to the ic_amt field's name, because this string is the generic name
      // reported for the amount that getAmt returns.
      return "ic_amt";
   }

   @Override
   public String getCounterparty_f_abbv_name() {
      // Counterparty names are fixed to the drawer columns whatever CUSTOMER_INITIATE_IC_ALLOW
      // says, unlike getSender and getReceiver, which swap drawer and drawee according to that
      // flag.
      return "drawer_abbv_name";
   }

   @Override
   public String getCounterparty_f_name() {
      // Returns a fixed field name string, not a value, with the same pairing to the drawer as the
      // abbreviated name above.
      return "drawer_name";
   }

   @Override
   public CurrencyField getCur_code() {
      // Routes the generic currency accessor to ic_cur_code, the same field whose name the three
      // amount fields are built with.
      return getIc_cur_code();
   }
   
   @Override
   public String getCurCodeName() {
      // This string is also the one passed to the AmountField constructors of ic_amt, ic_liab_amt
      // and ic_outstanding_amt, so renaming the currency field means changing both places.
      return "ic_cur_code";
   }

   @Override
   public String getCustomer_f_name() {
      // The customer name is always mapped to the drawee column, whichever party the flag makes
      // the sender.
      return "drawee_name";
   }
   
   @Override
	public String getDatabaseTableName() {
		// Fixed table name returned for every instance of this product, with no dependency on any
		// field value.
		return "GTP_PRODUCT_IC_TNX";
	}

   @Override
   public AmountField getLiab_amt() {
      // The generic liability amount is the ic_liab_amt object, the same one setLiab_amt replaces
      // through setIc_liab_amt.
      return getIc_liab_amt();
   }
   
   @Override
   public String getLiabAmtName() {
      // Must match the ic_liab_amt field name so the name and the object from getLiab_amt describe
      // the same field.
      return "ic_liab_amt";
   }

   @Override
   public AmountField getOutstanding_amt() {
      // Returns the ic_outstanding_amt object, which setOutstanding_amt replaces through
      // setIc_outstanding_amt.
      return getIc_outstanding_amt();
   }

   /**
    * @return the accpt_adv_send_mode
    */
   public CodeField getAccpt_adv_send_mode() {
      // Like the other getters here, this returns the live field object rather than a copy, so a
      // caller that sets a value on it changes what toExportedXML later writes.
      return accpt_adv_send_mode;
   }

   /**
    * @return the accpt_defd_flag
    */
   public CodeField getAccpt_defd_flag() {
      return accpt_defd_flag;
   }

   /**
    * @return the bol_number
    */
   public StringField getBol_number() {
      return bol_number;
   }

   /**
    * @return the corr_chrg_brn_by_code
    */
   public CodeField getCorr_chrg_brn_by_code() {
      return corr_chrg_brn_by_code;
   }

   /**
    * @return the docs_send_mode
    */
   public CodeField getDocs_send_mode() {
      return docs_send_mode;
   }

   /**
    * @return the drawee_abbv_name
    */
   public StringField getDrawee_abbv_name() {
      return drawee_abbv_name;
   }

   /**
    * @return the drawee_address_line_1
    */
   public StringField getDrawee_address_line_1() {
      return drawee_address_line_1;
   }

   /**
    * @return the drawee_address_line_2
    */
   public StringField getDrawee_address_line_2() {
      return drawee_address_line_2;
   }

   /**
    * @return the drawee_country
    */
   public CountryCodeField getDrawee_country() {
      // Country fields are CountryCodeField rather than StringField, and the same object is placed
      // into the Correspondent built by getReceiver or getSender.
      return drawee_country;
   }

   /**
    * @return the drawee_dom
    */
   public StringField getDrawee_dom() {
      return drawee_dom;
   }

   /**
    * @return the drawee_name
    */
   public StringField getDrawee_name() {
      // The returned field was constructed with a maximum length read from the NAME_TRADE_LENGTH
      // resource.
      return drawee_name;
   }

   /**
    * @return the drawee_reference
    */
   public StringField getDrawee_reference() {
      return drawee_reference;
   }

   /**
    * @return the drawer_abbv_name
    */
   public StringField getDrawer_abbv_name() {
      return drawer_abbv_name;
   }

   /**
    * @return the drawer_address_line_1
    */
   public StringField getDrawer_address_line_1() {
      return drawer_address_line_1;
   }

   /**
    * @return the drawer_address_line_2
    */
   public StringField getDrawer_address_line_2() {
      return drawer_address_line_2;
   }

   /**
    * @return the drawer_country
    */
   public CountryCodeField getDrawer_country() {
      return drawer_country;
   }

   /**
    * @return the drawer_dom
    */
   public StringField getDrawer_dom() {
      return drawer_dom;
   }

   /**
    * @return the drawer_name
    */
   public StringField getDrawer_name() {
      return drawer_name;
   }

   /**
    * @return the drawer_reference
    */
   public StringField getDrawer_reference() {
      return drawer_reference;
   }

   /**
    * @return the fee_act_no
    */
   public StringField getFee_act_no() {
      return fee_act_no;
   }

   /**
    * @return the fwd_contract_no
    */
   public StringField getFwd_contract_no() {
      return fwd_contract_no;
   }

   /**
    * @return the ic_amt
    */
   public AmountField getIc_amt() {
      // Also reached through the generic getAmt, so both accessors return one and the same object.
      return ic_amt;
   }

   /**
    * @return the ic_cur_code
    */
   public CurrencyField getIc_cur_code() {
      return ic_cur_code;
   }

   /**
    * @return the ic_liab_amt
    */
   public AmountField getIc_liab_amt() {
      return ic_liab_amt;
   }

   /**
    * @return the ic_outstanding_amt
    */
   public AmountField getIc_outstanding_amt() {
      return ic_outstanding_amt;
   }

   /**
    * @return the ic_type_code
    */
   public CodeField getIc_type_code() {
      // The returned field was built with the system code identifier N021.
      return ic_type_code;
   }

   /**
    * @return the inco_place
    */
   public StringField getInco_place() {
      return inco_place;
   }

   /**
    * @return the inco_term
    */
   public CodeField getInco_term() {
      return inco_term;
   }

   /**
    * @return the int_maturity_date
    */
   public DateField getInt_maturity_date() {
      return int_maturity_date;
   }

   /**
    * @return the int_rate
    */
   public DecimalField getInt_rate() {
      return int_rate;
   }

   /**
    * @return the int_start_date
    */
   public DateField getInt_start_date() {
      return int_start_date;
   }

   /**
    * @return the maturity_date
    */
   public DateField getMaturity_date() {
      return maturity_date;
   }

   /**
    * @return the open_chrg_brn_by_code
    */
   public CodeField getOpen_chrg_brn_by_code() {
      return open_chrg_brn_by_code;
   }

   /**
    * @return the paymt_adv_send_mode
    */
   public CodeField getPaymt_adv_send_mode() {
      return paymt_adv_send_mode;
   }

   /**
    * @return the principal_act_no
    */
   public StringField getPrincipal_act_no() {
      return principal_act_no;
   }

   /**
    * @return the protest_adv_send_mode
    */
   public CodeField getProtest_adv_send_mode() {
      return protest_adv_send_mode;
   }

   /**
    * @return the protest_non_accpt
    */
   public CodeField getProtest_non_accpt() {
      return protest_non_accpt;
   }

   /**
    * @return the protest_non_paymt
    */
   public CodeField getProtest_non_paymt() {
      return protest_non_paymt;
   }

   /**
    * @return the receiver
    */
   @Override
   public Correspondent getReceiver() {
      // A new Correspondent is built on every call and filled with this product's field objects.
      // With CUSTOMER_INITIATE_IC_ALLOW true the receiver is the drawer; with it false the
      // receiver is the drawee. To store a different receiver, pass it to setReceiver rather than
      // changing the returned object.
      Correspondent receiver = new Correspondent();
      // The flag is a static value read on each call, so the choice of party follows its current
      // value and is not fixed when the object is created.
      if(DefaultResourceProvider.CUSTOMER_INITIATE_IC_ALLOW){
         receiver.setAbbv_name(getDrawer_abbv_name());
         receiver.setAddress_line_1(getDrawer_address_line_1());
         receiver.setAddress_line_2(getDrawer_address_line_2());
         receiver.setAddress_line_4(getDrawer_address_line_4());
         receiver.setDom(getDrawer_dom());
         receiver.setCountry(getDrawer_country());
         receiver.setName(getDrawer_name());
         receiver.setReference(getDrawer_reference());
         }
      else{
         receiver.setAbbv_name(getDrawee_abbv_name());
         receiver.setAddress_line_1(getDrawee_address_line_1());
         receiver.setAddress_line_2(getDrawee_address_line_2());
         receiver.setAddress_line_4(getDrawee_address_line_4());
         receiver.setDom(getDrawee_dom());
         receiver.setCountry(getDrawee_country());
         receiver.setName(getDrawee_name());
         receiver.setReference(getDrawee_reference());
         }
      // Whichever branch ran, the result is never null and holds references to the same field
      // objects the getters return.
      return receiver;
   }

   /**
    * @return the sender
    */
   @Override
   public Correspondent getSender() {
      // Mirror of getReceiver: with the flag true the sender is the drawee, otherwise the drawer.
      // For any one flag value, getSender and getReceiver therefore always return opposite
      // parties.
      Correspondent sender = new Correspondent();
      if(DefaultResourceProvider.CUSTOMER_INITIATE_IC_ALLOW){
         sender.setAbbv_name(getDrawee_abbv_name());
         sender.setAddress_line_1(getDrawee_address_line_1());
         sender.setAddress_line_2(getDrawee_address_line_2());
         sender.setAddress_line_4(getDrawee_address_line_4());
         sender.setDom(getDrawee_dom());
         sender.setCountry(getDrawee_country());
         sender.setName(getDrawee_name());
         sender.setReference(getDrawee_reference());
      }
      else{
         sender.setAbbv_name(getDrawer_abbv_name());
         sender.setAddress_line_1(getDrawer_address_line_1());
         sender.setAddress_line_2(getDrawer_address_line_2());
         sender.setAddress_line_4(getDrawer_address_line_4());
         sender.setDom(getDrawer_dom());
         sender.setCountry(getDrawer_country());
         sender.setName(getDrawer_name());
         sender.setReference(getDrawer_reference());
       }
      return sender;
   }

   @Override
   public StringField getSenderReference() {
      // Same choice as getSender: flag false gives the drawer reference, flag true the drawee
      // reference. For example, with the flag true this returns drawee_reference, the same object
      // getSender places in its reference.
      if(!DefaultResourceProvider.CUSTOMER_INITIATE_IC_ALLOW){
         return getDrawer_reference();
      }
      return getDrawee_reference();
   }

   /**
    * @return the shipFrom
    */
   public StringField getShip_from() {
      return ship_from;
   }

   /**
    * @return the shipTo
    */
   public StringField getShip_to() {
      return ship_to;
   }

   /**
    * @return the shippingBy
    */
   public StringField getShipping_by() {
      return shipping_by;
   }

   /**
    * @return the shippingMode
    */
   public StringField getShipping_mode() {
      return shipping_mode;
   }

   /**
    * @return the store_goods_flag
    */
   public CodeField getStore_goods_flag() {
      return store_goods_flag;
   }

   /**
    * @return the tenor
    */
   public DecimalField getTenor() {
      return tenor;
   }

   /**
    * @return the tenor_base_date
    */
   public DateField getTenor_base_date() {
      return tenor_base_date;
   }

   /**
    * @return the tenor_days
    */
   public StringField getTenor_days() {
      return tenor_days;
   }

   /**
    * @return the tenor_days_type
    */
   public CodeField getTenor_days_type() {
      return tenor_days_type;
   }

   /**
    * @return the tenor_desc
    */
   public StringField getTenor_desc() {
      return tenor_desc;
   }

   /**
    * @return the tenor_event
    */
   public StringField getTenor_event() {
      return tenor_event;
   }

   /**
    * @return the tenor_from_after
    */
   public CodeField getTenor_from_after() {
      return tenor_from_after;
   }

   /**
    * @return the tenor_maturity_date
    */
   public DateField getTenor_maturity_date() {
      return tenor_maturity_date;
   }

   /**
    * @return the tenor_period
    */
   public StringField getTenor_period() {
      return tenor_period;
   }

   /**
    * @return the tenor_start_date
    */
   public DateField getTenor_start_date() {
      return tenor_start_date;
   }

   /**
    * @return the tenor_type
    */
   public StringField getTenor_type() {
      return tenor_type;
   }

   /**
    * @return the tenor_type_details
    */
   public StringField getTenor_type_details() {
      return tenor_type_details;
   }

   /**
    * @return the tenor_unit
    */
   public StringField getTenor_unit() {
      return tenor_unit;
   }

   /**
    * @return the term_code
    */
   public CodeField getTerm_code() {
      return term_code;
   }

   /**
    * @return the waive_chrg_flag
    */
   public CodeField getWaive_chrg_flag() {
      return waive_chrg_flag;
   }

   /**
    * Intentionally empty override: any account passed here is dropped, consistent with getAccount
    * returning null.
    */
   @Override
   public void setAccount(AccountField account) {
   }

   /**
    * @param accpt_adv_send_mode the accpt_adv_send_mode to set
    */
   public void setAccpt_adv_send_mode(CodeField accpt_adv_send_mode) {
      this.accpt_adv_send_mode = accpt_adv_send_mode;
   }

   /**
    * @param accpt_defd_flag the accpt_defd_flag to set
    */
   public void setAccpt_defd_flag(CodeField accpt_defd_flag) {
      this.accpt_defd_flag = accpt_defd_flag;
   }

   @Override
   public void setAmt(AmountField amt) {
      // The generic amount setter replaces the ic_amt field object, so afterwards getAmt and
      // getIc_amt both return the new object.
      setIc_amt(amt);
   }

   /**
    * @param bol_number the bol_number to set
    */
   public void setBol_number(StringField bol_number) {
      this.bol_number = bol_number;
   }

   /**
    * @param corr_chrg_brn_by_code the corr_chrg_brn_by_code to set
    */
   public void setCorr_chrg_brn_by_code(CodeField corr_chrg_brn_by_code) {
      this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
   }

   @Override
   public void setCur_code(CurrencyField curCode) {
      // Replaces ic_cur_code through its setter. The amount fields were built with the name
      // ic_cur_code, not with a reference, so they are not rebuilt here.
      setIc_cur_code(curCode);
   }

   /**
    * @param docs_send_mode the docs_send_mode to set
    */
   public void setDocs_send_mode(CodeField docs_send_mode) {
      this.docs_send_mode = docs_send_mode;
   }

   /**
    * @param drawee_abbv_name the drawee_abbv_name to set
    */
   public void setDrawee_abbv_name(StringField drawee_abbv_name) {
      this.drawee_abbv_name = drawee_abbv_name;
   }

   /**
    * @param drawee_address_line_1 the drawee_address_line_1 to set
    */
   public void setDrawee_address_line_1(StringField drawee_address_line_1) {
      this.drawee_address_line_1 = drawee_address_line_1;
   }

   /**
    * @param drawee_address_line_2 the drawee_address_line_2 to set
    */
   public void setDrawee_address_line_2(StringField drawee_address_line_2) {
      this.drawee_address_line_2 = drawee_address_line_2;
   }

   /**
    * @param drawee_country the drawee_country to set
    */
   public void setDrawee_country(CountryCodeField drawee_country) {
      this.drawee_country = drawee_country;
   }

   /**
    * @param drawee_dom the drawee_dom to set
    */
   public void setDrawee_dom(StringField drawee_dom) {
      this.drawee_dom = drawee_dom;
   }

   /**
    * @param drawee_name the drawee_name to set
    */
   public void setDrawee_name(StringField drawee_name) {
      this.drawee_name = drawee_name;
   }

   /**
    * @param drawee_reference the drawee_reference to set
    */
   public void setDrawee_reference(StringField drawee_reference) {
      this.drawee_reference = drawee_reference;
   }

   /**
    * @param drawer_abbv_name the drawer_abbv_name to set
    */
   public void setDrawer_abbv_name(StringField drawer_abbv_name) {
      this.drawer_abbv_name = drawer_abbv_name;
   }

   /**
    * @param drawer_address_line_1 the drawer_address_line_1 to set
    */
   public void setDrawer_address_line_1(StringField drawer_address_line_1) {
      this.drawer_address_line_1 = drawer_address_line_1;
   }

   /**
    * @param drawer_address_line_2 the drawer_address_line_2 to set
    */
   public void setDrawer_address_line_2(StringField drawer_address_line_2) {
      this.drawer_address_line_2 = drawer_address_line_2;
   }

   /**
    * @param drawer_country the drawer_country to set
    */
   public void setDrawer_country(CountryCodeField drawer_country) {
      this.drawer_country = drawer_country;
   }

   /**
    * @param drawer_dom the drawer_dom to set
    */
   public void setDrawer_dom(StringField drawer_dom) {
      this.drawer_dom = drawer_dom;
   }

   /**
    * @param drawer_name the drawer_name to set
    */
   public void setDrawer_name(StringField drawer_name) {
      this.drawer_name = drawer_name;
   }

   /**
    * @param drawer_reference the drawer_reference to set
    */
   public void setDrawer_reference(StringField drawer_reference) {
      this.drawer_reference = drawer_reference;
   }

   /**
    * @param fee_act_no the fee_act_no to set
    */
   public void setFee_act_no(StringField fee_act_no) {
      this.fee_act_no = fee_act_no;
   }

   /**
    * @param fwd_contract_no the fwd_contract_no to set
    */
   public void setFwd_contract_no(StringField fwd_contract_no) {
      this.fwd_contract_no = fwd_contract_no;
   }

   /**
    * @param ic_amt the ic_amt to set
    */
   public void setIc_amt(AmountField ic_amt) {
      // Replaces the whole field object. Passing null would make toExportedXML throw
      // NullPointerException when it calls toExportedXML on the field, so callers must pass a
      // field object.
      this.ic_amt = ic_amt;
   }

   /**
    * @param ic_cur_code the ic_cur_code to set
    */
   public void setIc_cur_code(CurrencyField ic_cur_code) {
      this.ic_cur_code = ic_cur_code;
   }

   /**
    * @param ic_liab_amt the ic_liab_amt to set
    */
   public void setIc_liab_amt(AmountField ic_liab_amt) {
      this.ic_liab_amt = ic_liab_amt;

   }

   /**
    * @param ic_outstanding_amt the ic_outstanding_amt to set
    */
   public void setIc_outstanding_amt(AmountField ic_outstanding_amt) {
      this.ic_outstanding_amt = ic_outstanding_amt;

   }

   /**
    * @param ic_type_code the ic_type_code to set
    */
   public void setIc_type_code(CodeField ic_type_code) {

      this.ic_type_code = ic_type_code;
   }

   /**
    * @param inco_place the inco_place to set
    */
   public void setInco_place(StringField inco_place) {
      this.inco_place = inco_place;
   }

   /**
    * @param inco_term the inco_term to set
    */
   public void setInco_term(CodeField inco_term) {
      this.inco_term = inco_term;
   }

   /**
    * @param int_maturity_date the int_maturity_date to set
    */
   public void setInt_maturity_date(DateField int_maturity_date) {
      this.int_maturity_date = int_maturity_date;
   }

   /**
    * @param int_rate the int_rate to set
    */
   public void setInt_rate(DecimalField int_rate) {
      this.int_rate = int_rate;
   }

   /**
    * @param int_start_date the int_start_date to set
    */
   public void setInt_start_date(DateField int_start_date) {
      this.int_start_date = int_start_date;
   }

   @Override
   public void setLiab_amt(AmountField newLiab_amt) {
      // Generic liability setter delegating to setIc_liab_amt, keeping getLiab_amt and
      // getIc_liab_amt in step.
      setIc_liab_amt(newLiab_amt);
   }

   /**
    * @param maturity_date the maturity_date to set
    */
   public void setMaturity_date(DateField maturity_date) {
      this.maturity_date = maturity_date;
   }

   /**
    * @param open_chrg_brn_by_code the open_chrg_brn_by_code to set
    */
   public void setOpen_chrg_brn_by_code(CodeField open_chrg_brn_by_code) {
      this.open_chrg_brn_by_code = open_chrg_brn_by_code;
   }

   @Override
   public void setOutstanding_amt(AmountField newOutstandingAmt) {
      // Generic outstanding amount setter delegating to setIc_outstanding_amt.
      setIc_outstanding_amt(newOutstandingAmt);
   }

   /**
    * @param paymt_adv_send_mode the paymt_adv_send_mode to set
    */
   public void setPaymt_adv_send_mode(CodeField paymt_adv_send_mode) {
      this.paymt_adv_send_mode = paymt_adv_send_mode;
   }

   /**
    * @param principal_act_no the principal_act_no to set
    */
   public void setPrincipal_act_no(StringField principal_act_no) {
      this.principal_act_no = principal_act_no;
   }

   /**
    * @param protest_adv_send_mode the protest_adv_send_mode to set
    */
   public void setProtest_adv_send_mode(CodeField protest_adv_send_mode) {
      this.protest_adv_send_mode = protest_adv_send_mode;
   }

   /**
    * @param protest_non_accpt the protest_non_accpt to set
    */
   public void setProtest_non_accpt(CodeField protest_non_accpt) {
      this.protest_non_accpt = protest_non_accpt;
   }

   /**
    * @param protest_non_paymt the protest_non_paymt to set
    */
   public void setProtest_non_paymt(CodeField protest_non_paymt) {
      this.protest_non_paymt = protest_non_paymt;
   }

   /**
    * @param receiver the receiver to set
    */
   @Override
   public void setReceiver(Correspondent receiver) {
      // Writes back the inverse of getReceiver: flag true stores the correspondent into the drawer
      // fields, flag false into the drawee fields. A null receiver throws NullPointerException at
      // the first getter call, before any field is changed.
      if(DefaultResourceProvider.CUSTOMER_INITIATE_IC_ALLOW){
         setDrawer_abbv_name(receiver.getAbbv_name());
         setDrawer_address_line_1(receiver.getAddress_line_1());
         setDrawer_address_line_2(receiver.getAddress_line_2());
         setDrawer_address_line_4(receiver.getAddress_line_4());
         setDrawer_dom(receiver.getDom());
         setDrawer_country(receiver.getCountry());
         setDrawer_name(receiver.getName());
         setDrawer_reference(receiver.getReference());
         } else{
      setDrawee_abbv_name(receiver.getAbbv_name());
      setDrawee_address_line_1(receiver.getAddress_line_1());
      setDrawee_address_line_2(receiver.getAddress_line_2());
      setDrawee_address_line_4(receiver.getAddress_line_4());
      setDrawee_dom(receiver.getDom());
      setDrawee_country(receiver.getCountry());
      setDrawee_name(receiver.getName());
      setDrawee_reference(receiver.getReference());
   }
   }

   /**
    * @param sender the sender to set
    */
   @Override
   public void setSender(Correspondent sender) {
      // Inverse of getSender: flag false stores the correspondent into the drawer fields, flag
      // true into the drawee fields. A null sender throws NullPointerException on its first getter
      // call.
      if(!DefaultResourceProvider.CUSTOMER_INITIATE_IC_ALLOW){
         setDrawer_abbv_name(sender.getAbbv_name());
         setDrawer_address_line_1(sender.getAddress_line_1());
         setDrawer_address_line_2(sender.getAddress_line_2());
         setDrawer_address_line_4(sender.getAddress_line_4());
         setDrawer_dom(sender.getDom());
         setDrawer_country(sender.getCountry());
         setDrawer_name(sender.getName());
         setDrawer_reference(sender.getReference());
         }
      else{
         setDrawee_abbv_name(sender.getAbbv_name());
         setDrawee_address_line_1(sender.getAddress_line_1());
         setDrawee_address_line_2(sender.getAddress_line_2());
         setDrawee_address_line_4(sender.getAddress_line_4());
         setDrawee_dom(sender.getDom());
         setDrawee_country(sender.getCountry());
         setDrawee_name(sender.getName());
         setDrawee_reference(sender.getReference());
         initAllFields();
         }
   }

   /**
    * @param shipFrom the shipFrom to set
    */
   public void setShip_from(StringField shipFrom) {
      // Assigns without this. because the parameter name differs from the field; the same holds
      // for the other shipping setters below.
      ship_from = shipFrom;
   }

   /**
    * @param shipTo the shipTo to set
    */
   public void setShip_to(StringField shipTo) {
      ship_to = shipTo;
   }

   /**
    * @param shippingBy the shippingBy to set
    */
   public void setShipping_by(StringField shippingBy) {
      shipping_by = shippingBy;
   }

   /**
    * @param shippingMode the shippingMode to set
    */
   public void setShipping_mode(StringField shippingMode) {
      shipping_mode = shippingMode;
   }

   /**
    * @param store_goods_flag the store_goods_flag to set
    */
   public void setStore_goods_flag(CodeField store_goods_flag) {
      this.store_goods_flag = store_goods_flag;
   }

   /**
    * @param tenor the tenor to set
    */
   public void setTenor(DecimalField tenor) {
      this.tenor = tenor;
   }

   /**
    * @param tenor_base_date the tenor_base_date to set
    */
   public void setTenor_base_date(DateField tenor_base_date) {
      this.tenor_base_date = tenor_base_date;
   }

   /**
    * @param tenor_days the tenor_days to set
    */
   public void setTenor_days(StringField tenor_days) {
      this.tenor_days = tenor_days;
   }

   /**
    * @param tenor_days_type the tenor_days_type to set
    */
   public void setTenor_days_type(CodeField tenor_days_type) {
      this.tenor_days_type = tenor_days_type;
   }

   /**
    * @param tenor_desc the tenor_desc to set
    */
   public void setTenor_desc(StringField tenor_desc) {
      this.tenor_desc = tenor_desc;
   }

   /**
    * @param tenor_event the tenor_event to set
    */
   public void setTenor_event(StringField tenor_event) {
      this.tenor_event = tenor_event;
   }

   /**
    * @param tenor_from_after the tenor_from_after to set
    */
   public void setTenor_from_after(CodeField tenor_from_after) {
      this.tenor_from_after = tenor_from_after;
   }

   /**
    * @param tenor_maturity_date the tenor_maturity_date to set
    */
   public void setTenor_maturity_date(DateField tenor_maturity_date) {
      this.tenor_maturity_date = tenor_maturity_date;
   }

   /**
    * @param tenor_period the tenor_period to set
    */
   public void setTenor_period(StringField tenor_period) {
      this.tenor_period = tenor_period;
   }

   /**
    * @param tenor_start_date the tenor_start_date to set
    */
   public void setTenor_start_date(DateField tenor_start_date) {
      this.tenor_start_date = tenor_start_date;
   }

   /**
    * @param tenor_type the tenor_type to set
    */
   public void setTenor_type(StringField tenor_type) {
      this.tenor_type = tenor_type;
   }

   /**
    * @param tenor_type_details the tenor_type_details to set
    */
   public void setTenor_type_details(StringField tenor_type_details) {
      this.tenor_type_details = tenor_type_details;
   }

   /**
    * @param tenor_unit the tenor_unit to set
    */
   public void setTenor_unit(StringField tenor_unit) {
      this.tenor_unit = tenor_unit;
   }

   /**
    * @param term_code the term_code to set
    */
   public void setTerm_code(CodeField term_code) {
      this.term_code = term_code;
   }

   /**
    * @param waive_chrg_flag the waive_chrg_flag to set
    */
   public void setWaive_chrg_flag(CodeField waive_chrg_flag) {
      this.waive_chrg_flag = waive_chrg_flag;
   }


   /**
    * Template identifier. defaultValues clears it, and toExportedXML writes it right after ref_id.
    */
   public StringField template_id = new StringField();
   
   // Import Collection
   public CurrencyField ic_cur_code = new CurrencyField();
   /**
    * All three amount fields are built with the string ic_cur_code, the name of the currency field
    * declared above, so their currency comes from that one field by name.
    */
   public AmountField ic_amt = new AmountField("ic_cur_code");
   public AmountField ic_liab_amt = new AmountField("ic_cur_code");
   public AmountField ic_outstanding_amt = new AmountField("ic_cur_code");
   /**
    * Code fields here are each built with a system code identifier; several fields share one
    * identifier, for example N034 for the protest and flag fields below.
    */
   public CodeField ic_type_code = new CodeField("N021");
   
   /**
    * Drawee and drawer are mapped to sender or receiver depending on
    * the CUSTOMER_INITIATE_IC_ALLOW flag
    */
   public StringField drawee_abbv_name = new StringField();
   /**
    * Each bounded name or address field reads its length from a resource when the object is
    * created. If the resource is not a decimal integer, Integer.parseInt throws
    * NumberFormatException and creating the object fails.
    */
   public StringField drawee_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));
   public StringField drawee_address_line_1 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));
   public StringField drawee_address_line_2 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));
   public StringField drawee_address_line_4 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));
   public StringField drawee_dom = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));
   public CountryCodeField drawee_country = new CountryCodeField();
   /**
    * The drawee reference has no length argument, unlike the bounded name and address fields above
    * it.
    */
   public StringField drawee_reference = new StringField();

   // Drawer-Ordering party information
   public StringField drawer_abbv_name = new StringField();
   /**
    * Drawer fields use the same length resources as the matching drawee fields, so a Correspondent
    * read from one party can be written into the other with the same limits.
    */
   public StringField drawer_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));
   public StringField drawer_address_line_1 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));
   public StringField drawer_address_line_2 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));
   public StringField drawer_address_line_4 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));
   public StringField drawer_dom = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));
   public CountryCodeField drawer_country = new CountryCodeField();
   public StringField drawer_reference = new StringField();
   
   public StringField bol_number = new StringField();
   public StringField shipping_mode = new StringField();
   public StringField shipping_by = new StringField();
   public StringField ship_from = new StringField();
   public StringField ship_to = new StringField();
   
   public CodeField inco_term = new CodeField("N212");
   public StringField inco_place = new StringField();
   public CodeField term_code = new CodeField("N022");
   
   /**
    * Used for docs_send_mode codes
    * As per as system code N039
    */
   public CodeField docs_send_mode = new CodeField("N039");
   /**
    * Send mode fields for acceptance, protest and payment advice share the identifier N018.
    */
   public CodeField accpt_adv_send_mode = new CodeField("N018");
   /**
    * These N034 fields are the ones defaultValues sets to "N": both protest flags,
    * accpt_defd_flag, store_goods_flag and waive_chrg_flag.
    */
   public CodeField protest_non_paymt = new CodeField("N034");
   public CodeField protest_non_accpt = new CodeField("N034");
   public CodeField protest_adv_send_mode = new CodeField("N018");
   public CodeField accpt_defd_flag = new CodeField("N034");
   public CodeField store_goods_flag = new CodeField("N034");
   public CodeField paymt_adv_send_mode = new CodeField("N018");
   
   public StringField tenor_desc = new StringField();
   public DecimalField tenor = new DecimalField();
   public StringField tenor_unit = new StringField();
   public StringField tenor_event = new StringField();
   public DateField tenor_start_date = new DateField();
   public DateField tenor_maturity_date = new DateField();
   /**
    * Both charge fields use identifier N017; defaultValues gives corr_chrg_brn_by_code "03" and
    * open_chrg_brn_by_code "04".
    */
   public CodeField open_chrg_brn_by_code = new CodeField("N017");
   public CodeField corr_chrg_brn_by_code = new CodeField("N017");
   public CodeField waive_chrg_flag = new CodeField("N034");
   public DecimalField int_rate = new DecimalField();
   public DateField int_start_date = new DateField();
   public DateField int_maturity_date = new DateField();
   public StringField principal_act_no = new StringField();
   public StringField fee_act_no = new StringField();
   public StringField fwd_contract_no = new StringField();
   public DateField maturity_date = new DateField();
   public DateField tenor_base_date = new DateField();
   /**
    * The integer arguments are lengths: tenor_type takes 2 characters, tenor_days 3 and
    * tenor_period 1.
    */
   public StringField tenor_type = new StringField(2); //2 character
   public StringField tenor_days = new StringField(3);
   public StringField tenor_period = new StringField(1);
   /**
    * These two code fields use identifiers starting with C, not N like the others.
    */
   public CodeField tenor_from_after = new CodeField("C052");
   public CodeField tenor_days_type = new CodeField("C053");
   /**
    * Free text for tenor details, limited to 222 characters.
    */
   public StringField tenor_type_details = new StringField(222);
   
   /**
    * Instance field initializers run before this constructor body, so initAllFields sees every
    * field object already created.
    */
   public ImportCollection(){
      initAllFields();
   }
   
   /**
    * Starts from the no-argument constructor, so fields are initialised before any master data is
    * merged in.
    */
   public ImportCollection(MasterImportCollection icMaster) throws GTPException {
      this();
      // A null master is allowed and leaves the object as the no-argument constructor made it;
      // otherwise completeWith copies from the master and may throw GTPException.
      if ( icMaster != null ) {
         completeWith(icMaster);
      }
   }

   @Override
   public void defaultValues(RunData data, String productCode)
   	throws GTPException {
	   // Assumes the request user is a GTPUser; any other user type throws ClassCastException here
	   // before any default is set.
	   GTPUser user = (GTPUser) data.getUser();
	   // The application date is taken in the user's own time zone, not the server's.
	   getAppl_date().setValue(Utils.getUserDate(user.getTimeZone()));
	   // Fixed charge codes for a new entry: "03" for the correspondent charges and "04" for the
	   // opening charges.
	   getCorr_chrg_brn_by_code().setValue("03");
	   getOpen_chrg_brn_by_code().setValue("04");
	   
	   // Clears values that must not carry over into a new entry: forward contract, term code,
	   // template, references and account numbers.
	   getFwd_contract_no().setValue(null);
	   getTerm_code().setValue(null);
	   // All five N034 flag fields start as "N".
	   getProtest_non_paymt().setValue("N");
	   getProtest_non_accpt().setValue("N");
	   getAccpt_defd_flag().setValue("N");
	   getStore_goods_flag().setValue("N");
	   getWaive_chrg_flag().setValue("N");
	   getTemplate_id().setValue(null);
	   getBo_ref_id().setValue(null);
	   getCust_ref_id().setValue(null);
	   getFee_act_no().setValue(null);
	   getPrincipal_act_no().setValue(null);
   }
   
   /**
    * @return the template_id
    */
   public StringField getTemplate_id() {
	   return template_id;
   }

   /**
    * @param template_id the template_id to set
    */
   public void setTemplate_id(StringField template_id) {
	   this.template_id = template_id;
   }
   @Override
   public String toExportedXML() {
      // Appends each field's own XML fragment in a fixed order and returns the joined text. The
      // order is the order of the output, so adding a field means appending it where it should
      // appear.
      final StringBuilder xmlString = new StringBuilder();
      
      // Common transaction fields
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
      xmlString.append(tnx_cur_code.toExportedXML());
      xmlString.append(tnx_amt.toExportedXML());
      
      // Import Collection
      xmlString.append(ic_cur_code.toExportedXML());
      xmlString.append(ic_amt.toExportedXML());
      xmlString.append(ic_liab_amt.toExportedXML());
      xmlString.append(ic_outstanding_amt.toExportedXML());
      xmlString.append(ic_type_code.toExportedXML());
      
      // Drawee information
      xmlString.append(drawee_abbv_name.toExportedXML());
      xmlString.append(drawee_name.toExportedXML());
      xmlString.append(drawee_address_line_1.toExportedXML());
      xmlString.append(drawee_address_line_2.toExportedXML());
      xmlString.append(drawee_address_line_4.toExportedXML());
      xmlString.append(drawee_dom.toExportedXML());
      xmlString.append(drawee_country.toExportedXML());
      xmlString.append(drawee_reference.toExportedXML());
      
      // The inherited entity field sits between the drawee and drawer blocks in the output.
      xmlString.append(entity.toExportedXML());
      
      // Drawer-Ordering party information
      xmlString.append(drawer_abbv_name.toExportedXML());
      xmlString.append(drawer_name.toExportedXML());
      xmlString.append(drawer_address_line_1.toExportedXML());
      xmlString.append(drawer_address_line_2.toExportedXML());
      xmlString.append(drawer_address_line_4.toExportedXML());
      xmlString.append(drawer_dom.toExportedXML());
      xmlString.append(drawer_country.toExportedXML());
      xmlString.append(drawer_reference.toExportedXML());
   
      xmlString.append(bol_number.toExportedXML());
      xmlString.append(shipping_mode.toExportedXML());
      xmlString.append(shipping_by.toExportedXML());
      xmlString.append(ship_from.toExportedXML());
      xmlString.append(ship_to.toExportedXML());
      
      xmlString.append(inco_term.toExportedXML());
      xmlString.append(inco_place.toExportedXML());
      xmlString.append(term_code.toExportedXML());
      xmlString.append(docs_send_mode.toExportedXML());
      xmlString.append(accpt_adv_send_mode.toExportedXML());
      xmlString.append(protest_non_paymt.toExportedXML());
      xmlString.append(protest_non_accpt.toExportedXML());
      xmlString.append(protest_adv_send_mode.toExportedXML());
      xmlString.append(accpt_defd_flag.toExportedXML());
      xmlString.append(store_goods_flag.toExportedXML());
      xmlString.append(paymt_adv_send_mode.toExportedXML());
      
      // Tenor fields are split: this first group comes before the charge and interest fields, the
      // rest follow at the end.
      xmlString.append(tenor_desc.toExportedXML());
      xmlString.append(tenor.toExportedXML());
      xmlString.append(tenor_unit.toExportedXML());
      xmlString.append(tenor_event.toExportedXML());
      xmlString.append(tenor_start_date.toExportedXML());
      xmlString.append(tenor_maturity_date.toExportedXML());
      
      xmlString.append(open_chrg_brn_by_code.toExportedXML());
      xmlString.append(corr_chrg_brn_by_code.toExportedXML());
      xmlString.append(waive_chrg_flag.toExportedXML());
      xmlString.append(int_rate.toExportedXML());
      xmlString.append(int_start_date.toExportedXML());
      xmlString.append(int_maturity_date.toExportedXML());
      xmlString.append(principal_act_no.toExportedXML());
      xmlString.append(fee_act_no.toExportedXML());
      xmlString.append(fwd_contract_no.toExportedXML());
      xmlString.append(maturity_date.toExportedXML());
      xmlString.append(tenor_base_date.toExportedXML());
      xmlString.append(tenor_type.toExportedXML());
      xmlString.append(tenor_days.toExportedXML());
      xmlString.append(tenor_period.toExportedXML());
      xmlString.append(tenor_from_after.toExportedXML());
      xmlString.append(tenor_days_type.toExportedXML());
      xmlString.append(tenor_type_details.toExportedXML());
      // Every field declared in this class appears exactly once in the returned string.
      return xmlString.toString();
   }
   /**
    * @return the drawee_address_line_4
    */
   public StringField getDrawee_address_line_4() {
      // Returned on its own here and also copied into the Correspondent built by getReceiver or
      // getSender when the drawee is chosen.
      return drawee_address_line_4;
   }

   /**
    * @param drawee_address_line_4 the drawee_address_line_4 to set
    */
   public void setDrawee_address_line_4(StringField drawee_address_line_4) {
      this.drawee_address_line_4 = drawee_address_line_4;
   }

   /**
    * @return the drawer_address_line_4
    */
   public StringField getDrawer_address_line_4() {
      return drawer_address_line_4;
   }

   /**
    * @param drawer_address_line_4 the drawer_address_line_4 to set
    */
   public void setDrawer_address_line_4(StringField drawer_address_line_4) {
      // Replaces the object that getSender or getReceiver will place in the next Correspondent
      // they build when the drawer is chosen.
      this.drawer_address_line_4 = drawer_address_line_4;
   }

}
