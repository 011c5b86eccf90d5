/*
 * Holds the master record of a cash loan under product code "LA" as typed field objects, stored in
 * table GTP_PRODUCT_LA. The generic MasterProduct accessors are mapped onto the loan's own fields:
 * amount goes to la_amt, currency to la_cur_code, and both liability and outstanding amount to
 * la_liab_amt. The sender is built from, and written back to, the six applicant fields. Account,
 * receiver and counterparty accessors return null, and their setters discard the value.
 * toExportedXML writes the inherited fields and then the loan fields in one fixed order.
 */
package com.oblatro.portal.cash.product.la.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

/**
 * La Master product Class
 */
public class MasterCashLoan extends MasterProduct {
	 /**
	  * la master product
	  */
	 public MasterCashLoan() {
	  super();
	  // Sets the value on the inherited product code field rather than replacing that field
	  // object, and does so before initAllFields runs.
	  getProduct_code().setValue("LA");
	  initAllFields();
	 }
	 
	 /**
	  * la master product
	  */
	 public MasterCashLoan(CashLoan cashLoanInstance) throws GTPException {
	  this();
	  // A null instance skips the copy, so the object stays as the no-argument constructor built
	  // it apart from the repeated initAllFields call below.
	  if (cashLoanInstance != null)
		  completeWith(cashLoanInstance);
	  // initAllFields already ran once inside this(); it runs again here, after the transaction
	  // instance's values have been copied in by completeWith.
	  initAllFields();
	 }
	 
	 @Override
	 public StringField getAccount() {
	  // The loan has no account field, so generic callers get null here and must handle it.
	  return null;
	 }
	 
	 @Override
	 public String getAccountName() {
	  return null;
	 }

	 @Override
	 public AmountField getAmt() {
	  // Alias for la_amt, so generic amount handling reads and writes the loan's own amount field.
	  return getLa_amt();
	 }
	 
	 @Override
	 public String getAmtName() {
	  // Returns a field name, not a value; it must stay equal to the name of the la_amt field.
	  return "la_amt";
	 }
	 
	 public StringField getApplicant_abbv_name() {
	  return this.applicant_abbv_name;
	 }
	 
	 public StringField getApplicant_address_line_1() {
	  return this.applicant_address_line_1;
	 }
	 
	 public StringField getApplicant_address_line_2() {
	  return this.applicant_address_line_2;
	 }
	 
	 public StringField getApplicant_dom() {
	  return this.applicant_dom;
	 }
	 
	 public StringField getApplicant_name() {
	  return this.applicant_name;
	 }
	 
	 public StringField getApplicant_reference() {
	  return this.applicant_reference;
	 }
	 
	 @Override
	 public String getCounterparty_f_abbv_name() {
	  return null;
	 }
	 
	 @Override
	 public String getCounterparty_f_name() {
	  return null;
	 }
	 
	 @Override
	 public CurrencyField getCur_code() {
	  return getLa_cur_code();
	 }

	 @Override
	 public String getCurCodeName() {
	  // Returns the name of the currency field; "la_cur_code" is also the currency name passed to
	  // the la_amt and la_liab_amt AmountField constructors, so the three must stay in step.
	  return "la_cur_code";
	 }
	 
	 @Override
	 public String getCustomer_f_name() {
	  // Returns the name of the field that holds the customer name, not the name itself.
	  return "applicant_name";
	 }
	 
	 @Override
	 public String getDatabaseTableName() {
	  // Table name the master loan record is read from and written to.
	  return "GTP_PRODUCT_LA";
	 }
	 
	 public DateField getExp_date() {
	  return this.exp_date;
	 }
	 
	 public StringField getFee_act_no() {
	  return this.fee_act_no;
	 }
	 
	 public DecimalField getInterest() {
		 return this.interest;
	 }
	 
	 public DateField getIss_date() {
	  return this.iss_date;
	 }
	 
	 public AmountField getLa_amt() {
	  return this.la_amt;
	 }
	 
	 public CurrencyField getLa_cur_code() {
	  return this.la_cur_code;
	 }
	 
	 public AmountField getLa_liab_amt() {
	  return this.la_liab_amt;
	 }
	 @Override
	 public AmountField getLiab_amt() {
	  // Liability and outstanding amount resolve to the same la_liab_amt object, so a change made
	  // through one is seen through the other.
	  return getLa_liab_amt();
	 }
	 
	 @Override
	 public String getLiabAmtName() {
	  return "la_liab_amt";
	 }
	 
	 public DateField getMaturity_date() {
	  return this.maturity_date;
	 }
	 
	 public StringField getMaturity_date_term_code() {
	  return this.maturity_date_term_code;
	 }
	 
	 public IntegerField getMaturity_date_term_number() {
	  return this.maturity_date_term_number;
	 }
	 
	 @Override
	 public AmountField getOutstanding_amt() {
	  // Reads la_liab_amt directly instead of going through getLa_liab_amt, and so returns the
	  // same object as getLiab_amt.
	  return this.la_liab_amt;
	 }
	 
	 public DecimalField getRate() {
	  return this.rate;
	 }
	 
	 @Override
	 public Correspondent getReceiver() {
	  return null;
	 }
	 
	 @Override
	 public Correspondent getSender() {
	  // Builds a new Correspondent on every call from the six applicant fields. To change the
	  // applicant, pass a Correspondent to setSender, which copies its fields back.
	  Correspondent sender = new Correspondent();
	  sender.setAbbv_name(getApplicant_abbv_name());
	  sender.setAddress_line_1(getApplicant_address_line_1());
	  sender.setAddress_line_2(getApplicant_address_line_2());
	  sender.setDom(getApplicant_dom());
	  sender.setName(getApplicant_name());
	  sender.setReference(getApplicant_reference());
	  return sender;
	 }
	 
	 @Override
	 public StringField getSenderReference() {
	  return getApplicant_reference();
	 }
	 
	 public DecimalField getTotal_with_interest() {
	  return this.total_with_interest;
	 }
	 
	 public StringField getTrade_id() {
	  return this.trade_id;
	 }
	 
	 public DateField getValue_date() {
	  return this.value_date;
	 }
	 
	 public StringField getValue_date_term_code() {
	  return this.value_date_term_code;
	 }
	 
	 public IntegerField getValue_date_term_number() {
	  return this.value_date_term_number;
	 }
	 
	 @Override
	 public void setAccount(AccountField account) {}
	 
	 @Override
	 public void setAmt(AmountField newAmt) {
	  // Routes the generic amount setter to la_amt, matching getAmt.
	  setLa_amt(newAmt);
	 }
	 
	 public void setApplicant_abbv_name(StringField applicant_abbv_name) {
	  this.applicant_abbv_name = applicant_abbv_name;
	 }
	 
	 public void setApplicant_address_line_1(StringField applicant_address_line_1) {
	  this.applicant_address_line_1 = applicant_address_line_1;
	 }
	 
	 public void setApplicant_address_line_2(StringField applicant_address_line_2) {
	  this.applicant_address_line_2 = applicant_address_line_2;
	 }
	 
	 public void setApplicant_dom(StringField applicant_dom) {
	  this.applicant_dom = applicant_dom;
	 }
	 
	 public void setApplicant_name(StringField applicant_name) {
	  this.applicant_name = applicant_name;
	 }
	 
	 public void setApplicant_reference(StringField applicant_reference) {
	  this.applicant_reference = applicant_reference;
	 }
	 
	 @Override
	 public void setCur_code(CurrencyField newCurCode) {
	  setLa_cur_code(newCurCode);
	 }
	 
	 
	 public void setExp_date(DateField exp_date) {
	  this.exp_date = exp_date;
	 }
	 
	 public void setFee_act_no(StringField fee_act_no) {
	  this.fee_act_no = fee_act_no;
	 }
	 
	 public void setInterest(DecimalField interest) {
		 this.interest = interest;
	 }
	 
	 public void setIss_date(DateField iss_date) {
	  this.iss_date = iss_date;
	 }
	 
	 public void setLa_amt(AmountField la_amt) {
	  this.la_amt = la_amt;
	 }
	 
	 public void setLa_cur_code(CurrencyField la_cur_code) {
	  this.la_cur_code = la_cur_code;
	 }
	 
	 public void setLa_liab_amt(AmountField la_liab_amt) {
	  this.la_liab_amt = la_liab_amt;
	 }
	 
	 @Override
	 public void setLiab_amt(AmountField newAmt) {
	  // Together with setOutstanding_amt and setLa_liab_amt, this is one of three setters that all
	  // replace the same la_liab_amt field.
	  setLa_liab_amt(newAmt);
	 }
	 
	 
	 public void setMaturity_date(DateField maturity_date) {
	  this.maturity_date = maturity_date;
	 }
	 
	 public void setMaturity_date_term_code(StringField maturity_date_term_code) {
	  this.maturity_date_term_code = maturity_date_term_code;
	 }
	 
	 public void setMaturity_date_term_number(IntegerField maturity_date_term_number) {
	  this.maturity_date_term_number = maturity_date_term_number;
	 }
	 
	 @Override
	 public void setOutstanding_amt(AmountField newOutstanding_amt) {
	  // Writes la_liab_amt directly, so setting the outstanding amount also replaces the liability
	  // amount.
	  this.la_liab_amt = newOutstanding_amt;
	 }
	 
	 public void setRate(DecimalField rate) {
	  this.rate = rate;
	 }
	 
	 @Override
	 public void setReceiver(Correspondent receiver) {}
	 
	 @Override
	 public void setSender(Correspondent sender) {
	  // sender must not be null. Only the six applicant fields are replaced, and every other field
	  // on the loan keeps its value.
	  setApplicant_abbv_name(sender.getAbbv_name());
	  setApplicant_address_line_1(sender.getAddress_line_1());
	  setApplicant_address_line_2(sender.getAddress_line_2());
	  setApplicant_dom(sender.getDom());
	  setApplicant_name(sender.getName());
	  setApplicant_reference(sender.getReference());
	 }
	 
	 public void setTotal_with_interest(DecimalField total_with_interest) {
	  this.total_with_interest = total_with_interest;
	 }
	 
	 public void setTrade_id(StringField trade_id) {
	  this.trade_id = trade_id;
	 }
	 
	 public void setValue_date(DateField value_date) {
	  this.value_date = value_date;
	 }
	 
	 public void setValue_date_term_code(StringField value_date_term_code) {
	  this.value_date_term_code = value_date_term_code;
	 }
	 
	 public void setValue_date_term_number(IntegerField value_date_term_number) {
	  this.value_date_term_number = value_date_term_number;
	 }
	 
	 @Override
	 public String toExportedXML() {
		  // Concatenates each field's exported XML with no enclosing element, in the order written
		  // below. Every field must be non-null, because a null passed to any setter makes the
		  // matching call here throw NullPointerException.
		  StringBuilder xmlString = new StringBuilder(); 
		  // The inherited identity and status fields come first, from brch_code through appl_date.
		  xmlString.append(this.brch_code.toExportedXML());            
		  xmlString.append(this.ref_id.toExportedXML());               
		  xmlString.append(this.bo_ref_id.toExportedXML());            
		  xmlString.append(this.cust_ref_id.toExportedXML());          
		  xmlString.append(this.company_id.toExportedXML());           
		  xmlString.append(this.company_name.toExportedXML());         
		  xmlString.append(this.prod_stat_code.toExportedXML());       
		  xmlString.append(this.product_code.toExportedXML());         
		  xmlString.append(this.appl_date.toExportedXML());            
		  // The loan's own fields follow: dates, then currency, then the amounts, then the
		  // applicant block.
		  xmlString.append(this.iss_date.toExportedXML());             
		  xmlString.append(this.exp_date.toExportedXML());             
		  xmlString.append(this.la_cur_code.toExportedXML());          
		  xmlString.append(this.la_amt.toExportedXML());                
		  xmlString.append(this.la_liab_amt.toExportedXML());           
		  xmlString.append(this.applicant_abbv_name.toExportedXML());  
		  xmlString.append(this.applicant_name.toExportedXML());       
		  xmlString.append(this.applicant_address_line_1.toExportedXML());   
		  xmlString.append(this.applicant_address_line_2.toExportedXML());   
		  xmlString.append(this.applicant_dom.toExportedXML());        
		  xmlString.append(this.applicant_reference.toExportedXML());  
		  // The inherited entity field sits between the applicant block and the fee account
		  // number, so the output order is not the same as the order of the field declarations.
		  xmlString.append(this.entity.toExportedXML());      
		  xmlString.append(this.fee_act_no.toExportedXML()); 
		  xmlString.append(this.value_date.toExportedXML());   
		  xmlString.append(this.value_date_term_code.toExportedXML());   
		  xmlString.append(this.value_date_term_number.toExportedXML());   
		  xmlString.append(this.maturity_date.toExportedXML());   
		  xmlString.append(this.maturity_date_term_code.toExportedXML());   
		  xmlString.append(this.maturity_date_term_number.toExportedXML());   
		  // The trade, rate and interest fields close the export, with interest last.
		  xmlString.append(this.trade_id.toExportedXML());
		  xmlString.append(this.rate.toExportedXML());
		  xmlString.append(this.total_with_interest.toExportedXML());
		  xmlString.append(this.interest.toExportedXML());
		  return xmlString.toString();
	 }
	
	 /******************************************************************/
	 /**********************  MASTER ATTRIBUTES  ***********************/
	 /******************************************************************/
	 /**
	  * Issue Date of the product
	  */
	 public DateField iss_date = new DateField();
	 /**
	  * Expiration Date of the product
	  */
	 public DateField exp_date = new DateField();
	 
	 /**
	  * La currency code
	  */
	 public CurrencyField la_cur_code = new CurrencyField();
	 
	 /**
	  * La amount
	  */
	 public AmountField la_amt = new AmountField("la_cur_code");
	 
	 /**
	  * Liability amount of the product
	  */
	 public AmountField la_liab_amt = new AmountField("la_cur_code");
	 
	 /**
	  * Abbreviated name of the applicant
	  */
	 public StringField applicant_abbv_name = new StringField();
	 
	 /**
	  * Name of the applicant
	  */
	 public StringField applicant_name = new StringField();
	 
	 /**
	  * Address line 1 of the applicant
	  */
	 public StringField applicant_address_line_1 = new StringField();
	 
	 /**
	  * Address line 2 of the applicant
	  */
	 public StringField applicant_address_line_2 = new StringField();
	 
	 /**
	  * Domicile of the applicant
	  */
	 public StringField applicant_dom = new StringField();
	 
	 /**
	  * Reference of the applicant
	  */
	 public StringField applicant_reference = new StringField();
	 
	/**
	 * Fee account number
	 */
	public StringField fee_act_no = new StringField();
	
	/**
    * Value date
    */
	public  DateField value_date = new DateField();
	
	/**
    * Value date term code
    */
	public StringField value_date_term_code = new StringField();
	
	/**
    * Value date term number
    */
	public IntegerField value_date_term_number = new IntegerField();
	
	/**
    * Maturity date 
    */
	public DateField maturity_date = new DateField();
	
	/**
    * Maturity date term code
    */
	public StringField maturity_date_term_code = new StringField();
	
	/**
    * Maturity date term number
    */
	public IntegerField maturity_date_term_number = new IntegerField();
	
	/**
    * Trade Id
    */
	public StringField trade_id = new StringField();
	
	/**
    * Contract Rate
    */
	public DecimalField rate  = new DecimalField();
	
	/**
    * Total amount with Interest
    */
	public DecimalField total_with_interest  = new DecimalField();
	
	/**
    * Interest amount
    */
	public DecimalField interest = new DecimalField();
}
