package com.oblatro.portal.product.se.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

/**
 * JavaBean for Secure Email transactions. Contains all the fields from GTP_PRODUCT_SE_TNX plus
 * all the fields from the super class TransactionProduct.
 */
public class SecureEmail extends TransactionProduct
{
   /**
    * SE Type Field
    */
   public CodeField se_type = new CodeField("N430");
   /**
    * Execution date Field
    */
   public DateField exec_date = new DateField();
   /**
    * Priority Field
    */
   public StringField priority = new StringField();
   /**
    * Issuer Type Field
    */
   public StringField issuer_type = new StringField();
   /**
    * Request read receipt Field
    */
   public StringField req_read_receipt = new StringField();
   /**
    * Date Read Field
    */
   public DateField read_dttm = new DateField();
   /**
    * Topic Field
    */
   public StringField topic = new StringField();
   /**
    * SE amount currency code Field
    */
   public CurrencyField se_cur_code = new CurrencyField();
   /**
    * SE Amount Field
    */
   public AmountField se_amt = new AmountField("se_cur_code");
   /**
    * Liability Amount Field
    */
   public AmountField se_liab_amt = new AmountField("se_cur_code");
   /**
    * Type of contact Field
    */
   public StringField contact_type = new StringField();
   /**
    * Applicant short name Field
    */
   public StringField applicant_abbv_name = new StringField();
   /**
     * Applicant account name Field
     */
    public StringField  applicant_act_name = new StringField(99);
   /**
    * Applicant name Field
    */
   public StringField applicant_name = new StringField();
   /**
    * Applicant address line 1 Field
    */
   public StringField applicant_address_line_1 = new StringField();
   /**
    * Applicant address line 2 Field
    */
   public StringField applicant_address_line_2 = new StringField();
   /**
    * Applicant domicile Field
    */
   public StringField applicant_dom = new StringField();
   /**
    * Applicant country Field
    */
   public CountryCodeField applicant_country = new CountryCodeField();
   /**
    * Applicant reference Field
    */
   public StringField applicant_reference = new StringField();
   /**
    * Applicant account number Field
    */
   public AccountField applicant_act_no = new AccountField(34);

      /**
    * Document track id Field
    */
   public StringField doc_track_id = new StringField(20);

   /**
    * SE Outstanding Amount Field
    */
   public AmountField se_outstanding_amt = new AmountField("se_cur_code");

   /**
    * Account statement asked for download (sub product ASTMT): the account, the period, the format, the file's name
    * and its upload status (0 asked, 1 taken, 2 attached, 3 failed), as AsyncAccountStatementDataProcessor reads them
    */
   public StringField account_number = new StringField(34);
   public DateField statement_start_date = new DateField();
   public DateField statement_end_date = new DateField();
   public StringField document_type = new StringField(10);
   public StringField statement_file_name = new StringField(255);
   public StringField file_upload_status = new StringField(1);
   
   
   public Timestamp getExec_date() { return exec_date.getValue(); }
   public void setExec_date(Timestamp newExec_date) { exec_date.setValue(newExec_date); }


   
   /**
    * @return se_type
    */
   public CodeField getSe_type () {
      return se_type;
   }

   /**
    * @param newSe_type new value for se_type
    */
   public void setSe_type (String newSe_type) {
      // Sets the value on the existing se_type field; getSe_type returns that field object itself.
      se_type.setValue(newSe_type);
   }
   

   /**
    * @return priority
    */
   public String getPriority () {
      return priority.getValue();
   }

   /**
    * @param newPriority new value for priority
    */
   public void setPriority (String newPriority) {
      priority.setValue(newPriority);

   }

   /**
    * @return issuer_type
    */
   public String getIssuer_type () {
      return issuer_type.getValue();
   }

   /**
    * @param newIssuer_type new value for issuer_type
    */
   public void setIssuer_type (String newIssuer_type) {
      issuer_type.setValue(newIssuer_type);

   }   

   
   
   public String getReq_read_receipt() { return req_read_receipt.getValue(); }
   public void setReq_read_receipt(String newReq_read_receipt) { req_read_receipt.setValue(newReq_read_receipt); }

   public Timestamp getRead_dttm() { return read_dttm.getValue(); }
   public void setRead_dttm(Timestamp newRead_dttm) { read_dttm.setValue(newRead_dttm); }
   
   
   

   /**
    * @return topic
    */
   public String getTopic () {
      return topic.getValue();
   }

   /**
    * @param newTopic new value for topic
    */
   public void setTopic (String newTopic) {
      topic.setValue(newTopic);
   }
   
     
   

    /**
    * SE amount Field
    */
   public AmountField getSe_amt() { return se_amt; }
   /**
    * Swaps the whole field object; the replacement keeps whatever currency link it was built with.
    */
   private void setSe_amt(AmountField se_amt) { this.se_amt = se_amt; }

   /**
    * SE amount Field
    * @param amt amount value
    */
   public void setSe_amt(BigDecimal amt) { se_amt.setValue(amt); }

   /**
    * SE currency code Field
    */
   public CurrencyField getSe_cur_code() { return se_cur_code; }
   
   /**
    * SE currency code Field
    * @param se_cur_code
    */
   private void setSe_cur_code(CurrencyField se_cur_code) { this.se_cur_code = se_cur_code; }
   
   /**
    * Changes only the value; the private overload above replaces the field object itself.
    */
   public void setSe_cur_code(String curCode) { se_cur_code.setValue(curCode);  }
   
   /**
    * SE Liability amount Field
    */
   public AmountField getSe_liab_amt() { return se_liab_amt; }

   /**
    * SE Liability amount Field
    * @param newLiab_amt
    */
   public void setSe_liab_amt(AmountField newLiab_amt) { this.se_liab_amt = newLiab_amt; }

   
   
 


 //////////////////////////////////////
   /////// Universal Account Name ///////
   //////////////////////////////////////

   /**
    * @return the name of the document field (in database) that store the account
    */
   public String getAccountName() { return "applicant_act_no"; }

   //////////////////////////////////////////
   /////// Universal Currency amount ////////
   //////////////////////////////////////////

   /**
    * @return the amount value of the transaction
    */

   public AmountField getAmt() {
      return getSe_amt();
   }

   /**
    * Replaces the se_amt field object, unlike setAmt(BigDecimal), which only changes the value of
    * the existing field.
    */
   public void setAmt(AmountField amt) {
   	setSe_amt(amt);
   }

   public void setAmt(BigDecimal amt) {
   	setSe_amt(amt);
   }

   /**
    * No generic liability amount or name is exposed for this product. The stored amount is read
    * through getSe_liab_amt.
    */
   public AmountField getLiab_amt(){
	   return null;
   }

   public String getLiabAmtName(){
	   return null;
   }
   
   /**
    * Replaces the se_liab_amt field object rather than setting its value.
    */
   public void setLiab_amt(AmountField newLiab_amt){
	   setSe_liab_amt(newLiab_amt);
   }

   public AmountField getOutstanding_amt()
   {
       return this.getSe_outstanding_amt();
   }

   private AmountField getSe_outstanding_amt()
   {
       return se_outstanding_amt;
   }

   /**
    * Replaces the se_outstanding_amt field object through setIr_outstanding_amt.
    */
   public void setOutstanding_amt(AmountField newOutstanding_amt)
   {
	   this.setIr_outstanding_amt(newOutstanding_amt);
   }

   private void setIr_outstanding_amt(AmountField se_outstanding_amt) {
	this.se_outstanding_amt = se_outstanding_amt;
}

/**
    * @return the name of document field which store the amount
    */

   public String getAmtName() { return "se_amt"; }

   /**
   * @return the name of document field which store the currency code
   */

  public String getCurCodeName() { return "se_cur_code"; }

   /**
    * se_cur_code is the field the SE amount fields name as their currency through "se_cur_code",
    * and getCurCodeName returns the same name. Renaming the field means changing those strings
    * too.
    */
   public CurrencyField getCur_code() { return getSe_cur_code(); }

   public void setCur_code(CurrencyField curCode) { setSe_cur_code(curCode); }

   public void setCur_code(String curCode) { setSe_cur_code(curCode); }

   //////////////////////////////////////////
   /////// Universal Counterparty Name ///////
   //////////////////////////////////////////

/**
    * @return the counterparty name i.e the name of a supplier or beneficiary
    */
   public String getCounterparty_f_name() { return null; }
   /**
    * This product has no counterparty or customer name here; these always return null.
    */
   public String getCounterparty_f_abbv_name() { return null; }

   public String getCustomer_f_name() { return null; }
   
   /*
    * @see com.oblatro.portal.product.util.TransactionProduct#getSenderReference()
    */
   public StringField getSenderReference()
   {
      // Returns the applicant_reference field object itself, so a change made through either
      // accessor shows through both.
      return getApplicant_reference();
   }

   //////////////////////////////////////////
   /////// Universal Product Sender & Recipient ///////
   //////////////////////////////////////////

   public Correspondent getSender()
   {
      // Builds a new Correspondent on each call from the applicant fields; no address type is set
      // on it here.
      Correspondent sender = new Correspondent();
      sender.setAbbv_name(getApplicant_abbv_name());
      sender.setAddress_line_1(getApplicant_address_line_1());
      sender.setAddress_line_2(getApplicant_address_line_2());
      sender.setDom(getApplicant_dom());
      sender.setName(getApplicant_name());
      sender.setReference(getApplicant_reference());
      sender.setCountry(getApplicant_country());
      return sender;
   }

   public void setSender(Correspondent sender)
   {
	   String address_type = sender.getAddress();
	   String PA = "PA";
	   String SA = "SA";
	   String CA = "CA";
	   
	   // An empty or unrecognised address type matches none of the branches. Address lines and dom
	   // then stay unchanged, while name, abbv name, country and reference are still copied below.
	   if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA))
	   {	   
		   getApplicant_address_line_1().setValue(sender.getStreet_name().getValue());
		   getApplicant_address_line_2().setValue(sender.getTown_name().getValue());
		   getApplicant_dom().setValue(sender.getCountry_sub_div().getValue());
	   }
	   
	   else if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(SA))
	   {	   
		   if(sender.getIsCompany())
		   {	   
			   getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
			   getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
			   getApplicant_dom().setValue(sender.getDom().getValue());			   
		   }   
		   else
		   {   
		   	getApplicant_address_line_1().setValue(sender.getAlternative_Address_line_1());
		   	getApplicant_address_line_2().setValue(sender.getAlternative_Address_line_2());
		   	getApplicant_dom().setValue(sender.getAlternative_Address_line_3());
		   }
	   }	
	   
	   else if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(CA))
	   {	   
		   if(sender.getIsCompany())
		   {	   
		   	getApplicant_address_line_1().setValue(sender.getCharge_acc_address_line_1().getValue());
		   	getApplicant_address_line_2().setValue(sender.getCharge_acc_address_line_2().getValue());
		   	getApplicant_dom().setValue(sender.getCharge_acc_address_line_3().getValue());			   
		   }   
		   else
		   {   
		   	// A non-company CA sender uses the standard address lines, the same sources as a
		   	// company SA sender.
		   	getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
		   	getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
		   	getApplicant_dom().setValue(sender.getDom().getValue());
		   }
	   }	
	   // Copied for every address type, including an empty one.
	   getApplicant_abbv_name().setValue(sender.getAbbv_name().getValue());
	   getApplicant_country().setValue(sender.getCountry().getValue());
	   getApplicant_name().setValue(sender.getName().getValue());
	   getApplicant_reference().setValue(sender.getReference().getValue());
   }

   /**
    * This product has no receiver. getReceiver always returns null, and setReceiver ignores its
    * argument.
    */
   public Correspondent getReceiver()
   {
      return null;
   }

   public void setReceiver(Correspondent correspondent) { }

   /**
    * @return Returns the applicant_name.
    */
   public StringField getApplicant_name () { return applicant_name; }
   /**
    * @param newApplicant_name The applicant_name to set.
    */
   public void setApplicant_name (StringField newApplicant_name) { applicant_name = newApplicant_name; }

   /**
    * @return Returns the applicant_address_line_1.
    */
   public StringField getApplicant_address_line_1 () { return applicant_address_line_1; }
   /**
    * @param newApplicant_address_line_1 The applicant_address_line_1 to set.
    */
   public void setApplicant_address_line_1 (StringField newApplicant_address_line_1) {
      applicant_address_line_1 = newApplicant_address_line_1;
   }

   /**
    * @return Returns the applicant_address_line_2.
    */
   public StringField getApplicant_address_line_2 () {
      return applicant_address_line_2;
   }
   /**
    * @param newApplicant_address_line_2 The applicant_address_line_2 to set.
    */
   public void setApplicant_address_line_2 (StringField newApplicant_address_line_2) {
      applicant_address_line_2 = newApplicant_address_line_2;
   }

   /**
    * @return Returns the applicant_dom.
    */
   public StringField getApplicant_dom () {
      return applicant_dom;
   }
   /**
    * @param newApplicant_dom The applicant_dom to set.
    */
   public void setApplicant_dom (StringField newApplicant_dom) {
      applicant_dom = newApplicant_dom;
   }

   /**
    * @return Returns the applicant_country.
    */
   public CountryCodeField getApplicant_country () {
      return applicant_country;
   }
   /**
    * @param newApplicant_country The applicant_country to set.
    */
   public void setApplicant_country (CountryCodeField newApplicant_country) {
      applicant_country = newApplicant_country;
   }
   /**
    * @return Returns the applicant_reference.
    */
   public StringField getApplicant_reference () {
      return applicant_reference;
   }
   /**
    * @param newApplicant_reference The applicant_reference to set.
    */
   public void setApplicant_reference (StringField newApplicant_reference) {
      applicant_reference = newApplicant_reference;
   }
   /**
    * @return Returns the applicant_abbv_name.
    */
   public StringField getApplicant_abbv_name () {
      return applicant_abbv_name;
   }
   /**
    * @param newApplicant_abbv_name The applicant_abbv_name to set.
    */
   public void setApplicant_abbv_name (StringField newApplicant_abbv_name) {
      applicant_abbv_name = newApplicant_abbv_name;
   }

   /**
    * 
    * @return applicant_act_name
    */
   public StringField getApplicant_act_name() {
       return applicant_act_name;
   }
   /**
    *
    * @param sender_act_name
    */
   public void setApplicant_act_name(StringField sender_act_name) {
      this.applicant_act_name = sender_act_name;
   }
   
   /**
    * @return Returns the applicant_act_no.
    */
   public StringField getApplicant_act_no() {
       // Declared as StringField although the stored field is an AccountField.
       return applicant_act_no;
   }
/**
    * @param sender_act_no The applicant_act_no to set.
    */
   public void setApplicant_act_no(AccountField sender_act_no) {
      this.applicant_act_no = sender_act_no;
   }

/**
    * @return the applicant_act_no, or null when it is empty
    */
   public StringField getAccount() {
      // StringUtils.isEmpty treats null and "" alike, so an unset or blank account number gives
      // null rather than an empty field.
      if(StringUtils.isEmpty(getApplicant_act_no().getValue()))
         return null;
      return getApplicant_act_no();
   }

   /**
    * Ignores its argument; the account changes only through setApplicant_act_no.
    */
   public void setAccount(AccountField account) { }

   public String getContact_type() {
      return contact_type.getValue();
   }
   public void setContact_type(String newContact_type) {
      contact_type.setValue(newContact_type);
   }

   /**
    *
    * @return The xml string representation of that Bean.
    */
   public String toExportedXML()
   {
      // The append order here is the export order. se_amt, se_liab_amt, se_outstanding_amt,
      // se_cur_code and applicant_act_name are not exported; only the generic tnx amount and
      // currency are.
      StringBuilder xmlString = new StringBuilder();

      xmlString.append(brch_code.toExportedXML());
      xmlString.append(ref_id.toExportedXML());
      xmlString.append(tnx_id.toExportedXML());
      xmlString.append(bo_ref_id.toExportedXML());
      xmlString.append(bo_tnx_id.toExportedXML());
      xmlString.append(cust_ref_id.toExportedXML());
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
      xmlString.append(tnx_val_date.toExportedXML());
      xmlString.append(appl_date.toExportedXML());
      xmlString.append(tnx_cur_code.toExportedXML());
      xmlString.append(tnx_amt.toExportedXML());
      xmlString.append(entity.toExportedXML());
      xmlString.append(exec_date.toExportedXML());
      xmlString.append(se_type.toExportedXML());
      xmlString.append(priority.toExportedXML());
      xmlString.append(issuer_type.toExportedXML());
      xmlString.append(contact_type.toExportedXML());
      xmlString.append(req_read_receipt.toExportedXML());
      xmlString.append(read_dttm.toExportedXML());
      xmlString.append(topic.toExportedXML());
      xmlString.append(applicant_abbv_name.toExportedXML());
      xmlString.append(applicant_name.toExportedXML());
      xmlString.append(applicant_act_no.toExportedXML());
      xmlString.append(applicant_address_line_1.toExportedXML());
      xmlString.append(applicant_address_line_2.toExportedXML());
      xmlString.append(applicant_dom.toExportedXML());
      xmlString.append(applicant_country.toExportedXML());
      xmlString.append(applicant_reference.toExportedXML());
      xmlString.append(doc_track_id.toExportedXML());

      return xmlString.toString();
   }

   /**
    * All fields are initialised before any master data is copied in.
    */
   public SecureEmail()
   {
      initAllFields();
   }

   public SecureEmail(MasterSecureEmail  masterSecureEmail) throws GTPException
   {
      // this() must run first so that completeWith fills fields that are already initialised.
      this();
      // A null master leaves a bean holding only the initialised defaults.
      if (masterSecureEmail != null)
         completeWith(masterSecureEmail);
   }


   @Override
	public String getDatabaseTableName()
	{
		// The table these fields are stored in; the field names are its column names.
		return "GTP_PRODUCT_SE_TNX";
	}

   public String getDoc_track_id() {
      return doc_track_id.getValue();
    }
 
 	@Override
	public void defaultValues(RunData data, String productCode)
			throws GTPException {
		// The RunData user must be a GTPUser, otherwise the cast fails.
		GTPUser user = (GTPUser) data.getUser();
		// The execution date defaults to the current date in the user's time zone, not the
		// server's.
		setExec_date(Utils.getUserDate(user.getTimeZone()));
		
	}

   public void setDoc_track_id(String doc_track_id) {
      this.doc_track_id.setValue(doc_track_id);
    }
 
}
