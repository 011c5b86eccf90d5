/*
 * Holds one bulk transaction as a product record: typed field objects for the value date, the bulk
 * currency and amounts, the applicant's account, name and address, child product codes and
 * repayment data. Every constructor first runs initAllFields, and the MasterBulk and TemplateBulk
 * constructors then fill the new object from their argument when it is not null. The parent's
 * generic accessors (amount, currency, account, sender) are mapped onto this class's own fields,
 * and each field getter is paired with a method that returns that field's name as a string.
 * setSender copies applicant details from a Correspondent, picking the address source by an
 * address type code. toExportedXML writes inherited and local fields, one after another, in a
 * fixed order.
 */
package com.oblatro.portal.product.bk.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.security.GTPUser;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

public class Bulk extends TransactionProduct
{
	/**
	 * Counter field built with an initial argument of 0; it is exported as part of the bulk's XML.
	 */
	public IntegerField record_number = new IntegerField(0);
	public DateField value_date = new DateField();
	public CurrencyField bk_cur_code = new CurrencyField();
	/**
	 * Each amount names the currency field that goes with it by its field name as a string, here
	 * bk_cur_code from the line above, so renaming a currency field means changing these strings
	 * too.
	 */
	public AmountField bk_total_amt = new AmountField("bk_cur_code");
	public AmountField bk_highest_amt = new AmountField("bk_cur_code");
	public CurrencyField bk_fin_cur_code = new CurrencyField();
	/**
	 * Paired with bk_fin_cur_code by name, not with bk_cur_code, so the financed amount may carry
	 * a different currency from the total.
	 */
	public AmountField bk_fin_amt = new AmountField("bk_fin_cur_code");
	public StringField description = new StringField(100);
	public AccountField applicant_act_no = new AccountField(34);
	public CurrencyField applicant_act_cur_code = new CurrencyField();
	public StringField applicant_act_name = new StringField(99);
	public StringField applicant_act_description = new StringField(255);
	public StringField applicant_abbv_name = new StringField(35);
	/**
	 * The maximum length is read from a resource each time a Bulk is built; Integer.parseInt
	 * throws NumberFormatException if that resource is missing or not a number, so construction
	 * then fails.
	 */
	public StringField applicant_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME")));
	public StringField applicant_address_line_1 = new StringField(35);
	public StringField applicant_address_line_2 = new StringField(35);
	public StringField applicant_dom = new StringField(35);
	public CountryCodeField applicant_country = new CountryCodeField();
	/**
	 * Built without an explicit length, unlike the other applicant fields.
	 */
	public StringField applicant_reference = new StringField();
	/**
	 * Each code field is built with its own code identifier, passed through unchanged.
	 */
	public CodeField bk_type = new CodeField("N089");
	public StringField upload_file_id = new StringField(20);
	public CodeField child_product_code = new CodeField("N001");
	public CodeField child_sub_product_code = new CodeField("N047");
	public StringField template_id = new StringField(20);
	public StringField interest_payment = new StringField(1);
	public StringField borrower_settlement_ind = new StringField(1);
	public StringField deal_name = new StringField(100);
	public StringField adjust_payment_options = new StringField(100);
	//fields for the repayment bulk
	public DateField bk_repay_date = new DateField();
	public CurrencyField bk_repaid_cur_code = new CurrencyField();
	/**
	 * Refers to bk_repaid_cur_code by name, in the same way as the other amount fields.
	 */
	public AmountField bk_repaid_amt = new AmountField("bk_repaid_cur_code");
	        
	
	
	public Bulk()
	{
		// Initialize all fields
		initAllFields();
	}

	/**
	 * this() must run first so every field is initialised before completeWith overwrites values; a
	 * null masterBulk leaves a bulk holding only those initial values.
	 */
	public Bulk(MasterBulk masterBulk) throws GTPException
	{
		this();

		if(masterBulk != null)
		{
			completeWith(masterBulk);
		}
	}
	
	/**
	 * Same pattern as the MasterBulk constructor: initialise everything, then fill from the
	 * template only when it is not null.
	 */
	public Bulk(
			TemplateBulk bkTemplate) throws GTPException {
		this();

		if(bkTemplate != null)
		{
			completeWith(bkTemplate);
		}
	}
	
	/**
	 * Sets the value date to today's date in the user's own time zone and clears the customer
	 * reference, so a new bulk starts without one.
	 */
	@Override
	public void defaultValues(RunData data, String productCode) throws GTPException
	{
		// The cast throws ClassCastException if the session user is not a GTPUser.
		GTPUser user = (GTPUser) data.getUser();
		getValue_date().setValue(Utils.getUserDate(user.getTimeZone()));
		getCust_ref_id().setValue(null);
	}
	
	/*************************/
	/*       Accessors       */
	/*************************/
	@Override
	public String getDatabaseTableName()
	{
		// Database table that this product's transactions are stored in.
		return "GTP_PRODUCT_BK_TNX";
	}

	/**
	 * getAccount and getAccountName must refer to the same field: one returns the field object,
	 * the other its name.
	 */
	@Override
	public AccountField getAccount()
	{
		return getApplicant_act_no();
	}

	@Override
	public String getAccountName()
	{
		return "applicant_act_no";
	}
	
	public StringField getAdjust_payment_options() {
		return adjust_payment_options;
	}
	
	/**
	 * The generic amount of the product is the bulk total; getAmtName below must keep returning
	 * the same field's name.
	 */
	@Override
	public AmountField getAmt()
	{
		return getBk_total_amt();
	}

	@Override
	public String getAmtName()
	{
		return "bk_total_amt";
	}

	public StringField getApplicant_abbv_name() {
		return applicant_abbv_name;
	}

	public StringField getApplicant_act_cur_code() {
		return applicant_act_cur_code;
	}

	public StringField getApplicant_act_description() {
		return applicant_act_description;
	}

	public StringField getApplicant_act_name() {
		return applicant_act_name;
	}

	public AccountField getApplicant_act_no() {
		return applicant_act_no;
	}

	public StringField getApplicant_address_line_1() {
		return applicant_address_line_1;
	}

	public StringField getApplicant_address_line_2() {
		return applicant_address_line_2;
	}

	public CountryCodeField getApplicant_country() {
		return applicant_country;
	}

	public StringField getApplicant_dom() {
		return applicant_dom;
	}

	public StringField getApplicant_name() {
		return applicant_name;
	}

	public StringField getApplicant_reference() {
		return applicant_reference;
	}

	public CurrencyField getBk_cur_code() {
		return bk_cur_code;
	}

	public AmountField getBk_fin_amt() {
		return bk_fin_amt;
	}

	public CurrencyField getBk_fin_cur_code() {
		return bk_fin_cur_code;
	}

	public AmountField getBk_highest_amt() {
		return bk_highest_amt;
	}

	public AmountField getBk_total_amt() {
		return bk_total_amt;
	}

	public StringField getBk_type() {
		return bk_type;
	}

	public StringField getBorrower_settlement_ind() {
		return borrower_settlement_ind;
	}

	public CodeField getChild_product_code() {
		return child_product_code;
	}

	public CodeField getChild_sub_product_code() {
		return child_sub_product_code;
	}

	/**
	 * Callers of the generic product API get null for both counterparty names.
	 */
	@Override
	public String getCounterparty_f_abbv_name()
	{
		return null;
	}

	@Override
	public String getCounterparty_f_name()
	{
		return null;
	}
	
	/**
	 * The generic currency is bk_cur_code, kept in step with getCurCodeName, which returns that
	 * field's name.
	 */
	@Override
	public CurrencyField getCur_code()
	{
		return getBk_cur_code();
	}

	@Override
	public String getCurCodeName()
	{
		return("bk_cur_code");
	}

	/**
	 * Returns the name of the field holding the customer name, not the name itself.
	 */
	@Override
	public String getCustomer_f_name()
	{
		return ("applicant_name");
	}

	public StringField getDeal_name() {
		return deal_name;
	}

	public StringField getDescription() {
		return description;
	}

	public StringField getInterest_payment() {
		return interest_payment;
	}
	
	/**
	 * No liability amount, liability field name, outstanding amount or receiver is held here, so
	 * each of these returns null.
	 */
	@Override
	public AmountField getLiab_amt() {
		return null;
	}

	@Override
	public String getLiabAmtName() {
		return null;
	}

	@Override
	public AmountField getOutstanding_amt() {
		return null;
	}

	@Override
	public Correspondent getReceiver() {
		return null;
	}
	
	public IntegerField getRecord_number() {
		return record_number;
	}
	/**
	 * Builds a new Correspondent on every call from the seven applicant fields; the account fields
	 * are not part of it.
	 */
	@Override
	public Correspondent getSender()
	{
		Correspondent sender = new Correspondent();

		sender.setAbbv_name(this.getApplicant_abbv_name());
		sender.setAddress_line_1(this.getApplicant_address_line_1());
		sender.setAddress_line_2(this.getApplicant_address_line_2());
		sender.setDom(this.getApplicant_dom());
		sender.setCountry(this.getApplicant_country());
		sender.setName(this.getApplicant_name());
		sender.setReference(this.getApplicant_reference());
		return sender;
	}

	/**
	 * Same field that getSender passes to the Correspondent as its reference.
	 */
	@Override
	public StringField getSenderReference() {
		return this.getApplicant_reference();
	}

	public StringField getTemplate_id() {
		return template_id;
	}

	public StringField getUpload_file_id() {
		return upload_file_id;
	}

	public DateField getValue_date() {
		return value_date;
	}
	/**
	 * Repayment date, one of the three repayment fields exported at the end of toExportedXML.
	 */
	public DateField getBk_repay_date() {
		return bk_repay_date;
	}
	/**
	 * @return the bk_repaid_cur_code
	 */
	public CurrencyField getBk_repaid_cur_code() {
		return bk_repaid_cur_code;
	}

	/**
	 * @param bk_repaid_cur_code the bk_repaid_cur_code to set
	 */
	public void setBk_repaid_cur_code(CurrencyField bk_repaid_cur_code) {
		this.bk_repaid_cur_code = bk_repaid_cur_code;
	}

	/**
	 * @return the bk_repaid_amt
	 */
	public AmountField getBk_repaid_amt() {
		return bk_repaid_amt;
	}

	/**
	 * @param bk_repaid_amt the bk_repaid_amt to set
	 */
	public void setBk_repaid_amt(AmountField bk_repaid_amt) {
		this.bk_repaid_amt = bk_repaid_amt;
	}
	/*************************/
	/*       Mutators        */
	/*************************/
	public void setBk_type(CodeField bk_type) {
		this.bk_type = bk_type;
	}

	/**
	 * Delegates so that the generic account and applicant_act_no stay the same field.
	 */
	@Override
	public void setAccount(AccountField account)
	{
		this.setApplicant_act_no(account);
	}
	
	public void setAdjust_payment_options(StringField adjust_payment_options) {
		this.adjust_payment_options = adjust_payment_options;
	}

	/**
	 * Replaces bk_total_amt itself; getAmt returns whatever object was set last.
	 */
	@Override
	public void setAmt(AmountField amt)
	{
		this.setBk_total_amt(amt);
	}

	public void setApplicant_abbv_name(StringField applicant_abbv_name) {
		this.applicant_abbv_name = applicant_abbv_name;
	}

	public void setApplicant_act_cur_code(CurrencyField applicant_act_cur_code) {
		this.applicant_act_cur_code = applicant_act_cur_code;
	}

	public void setApplicant_act_description(StringField applicant_act_description) {
		this.applicant_act_description = applicant_act_description;
	}

	public void setApplicant_act_name(StringField applicant_act_name) {
		this.applicant_act_name = applicant_act_name;
	}

	public void setApplicant_act_no(AccountField applicant_act_no) {
		this.applicant_act_no = applicant_act_no;
	}

	public void setApplicant_address_line_1(StringField applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	public void setApplicant_address_line_2(StringField applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	public void setApplicant_country(CountryCodeField applicant_country) {
		this.applicant_country = applicant_country;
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

	public void setBk_cur_code(CurrencyField bk_cur_code) {
		this.bk_cur_code = bk_cur_code;
	}

	public void setBk_fin_amt(AmountField bk_fin_amt) {
		this.bk_fin_amt = bk_fin_amt;
	}

	public void setBk_fin_cur_code(CurrencyField bk_fin_cur_code) {
		this.bk_fin_cur_code = bk_fin_cur_code;
	}

	public void setBk_highest_amt(AmountField bk_highest_amt) {
		this.bk_highest_amt = bk_highest_amt;
	}

	public void setBk_total_amt(AmountField bk_total_amt) {
		this.bk_total_amt = bk_total_amt;
	}

	/**
	 * Changes only the value of the current bk_type object, so anything already holding that
	 * object sees the new value.
	 */
	public void setBk_type(String bk_type) {
		this.bk_type.setValue(bk_type);
	}

	public void setBorrower_settlement_ind(StringField borrower_settlement_ind) {
		this.borrower_settlement_ind = borrower_settlement_ind;
	}

	public void setChild_product_code(CodeField child_product_code) {
		this.child_product_code = child_product_code;
	}

	public void setChild_sub_product_code(CodeField child_sub_product_code) {
		this.child_sub_product_code = child_sub_product_code;
	}

	/**
	 * Replaces bk_cur_code, which getCur_code then returns.
	 */
	@Override
	public void setCur_code(CurrencyField curCode)
	{
		this.setBk_cur_code(curCode);
	}

	public void setDeal_name(StringField deal_name) {
		this.deal_name = deal_name;
	}

	public void setDescription(StringField description) {
		this.description = description;
	}

	public void setInterest_payment(StringField interest_payment) {
		this.interest_payment = interest_payment;
	}
	
	/**
	 * Does nothing, in line with getLiab_amt returning null.
	 */
	@Override
	public void setLiab_amt(AmountField newLiab_amt) {
	}

	@Override
	public void setOutstanding_amt(AmountField newOutstanding_amt) {
	}

	@Override
	public void setReceiver(Correspondent correspondent) {
	}

	public void setRecord_number(IntegerField record_number) {
		this.record_number = record_number;
	}

	@Override
	public void setSender(Correspondent sender)
	{
		final String address_type = sender.getAddress();
		final String PA = "PA";
		final String SA = "SA";
		final String CA = "CA";
						
		// The isEmpty check comes first so a null address type is never dereferenced by
		// equalsIgnoreCase.
		if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA))
		{
			this.getApplicant_address_line_1().setValue(sender.getStreet_name().getValue());
			this.getApplicant_address_line_2().setValue(sender.getTown_name().getValue());
			this.getApplicant_dom().setValue(sender.getCountry_sub_div().getValue());
		}
		else if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(SA))
		{
			// For a company the standard address lines are used; for others the alternative
			// address strings, which are passed as plain values without getValue.
			if (sender.getIsCompany())
			{
				this.getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
				this.getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
				this.getApplicant_dom().setValue(sender.getDom().getValue());
			}
			else 
			{
				this.getApplicant_address_line_1().setValue(sender.getAlternative_Address_line_1());
				this.getApplicant_address_line_2().setValue(sender.getAlternative_Address_line_2());
				this.getApplicant_dom().setValue(sender.getAlternative_Address_line_3());
			}
		}
		else if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(CA)) {
			// For a company the charge account address is used; for others the standard address
			// lines, the reverse of the company case under the previous type.
			if (sender.getIsCompany())
			{
				this.getApplicant_address_line_1().setValue(sender.getCharge_acc_address_line_1().getValue());
				this.getApplicant_address_line_2().setValue(sender.getCharge_acc_address_line_2().getValue());
				this.getApplicant_dom().setValue(sender.getCharge_acc_address_line_3().getValue());
			}
			else 
			{
				this.getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
				this.getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
				this.getApplicant_dom().setValue(sender.getDom().getValue());
			}
		}
		// Runs for every address type; each of these sender fields must be non-null because
		// getValue is called on it.
		this.getApplicant_abbv_name().setValue(sender.getAbbv_name().getValue());
		this.getApplicant_country().setValue(sender.getCountry().getValue());
		this.getApplicant_name().setValue(sender.getName().getValue());
		this.getApplicant_reference().setValue(sender.getReference().getValue());
	}

	public void setTemplate_id(StringField template_id) {
		this.template_id = template_id;
	}

	public void setUpload_file_id(StringField upload_file_id) {
		this.upload_file_id = upload_file_id;
	}

	public void setValue_date(DateField value_date) {
		this.value_date = value_date;
	}

	public void setBk_repay_date(DateField bk_repay_date) {
		this.bk_repay_date = bk_repay_date;
	}
	

		/**
		 * Each field writes its own XML and the pieces are joined with nothing added between them
		 * and no enclosing element, so the order of the appends is the order of the output.
		 */
		@Override
	public String toExportedXML()
		{



		StringBuilder xmlString = new StringBuilder();

		// Append all fields to the exported XML
		xmlString.append(brch_code.toExportedXML());
		// References, ids, company, status and product codes come from the parent class and are
		// written before the bulk's own fields.
		xmlString.append(ref_id.toExportedXML());
		xmlString.append(tnx_id.toExportedXML());
		xmlString.append(bo_ref_id.toExportedXML());
		xmlString.append(bo_tnx_id.toExportedXML());
		xmlString.append(bulk_ref_id.toExportedXML());
		xmlString.append(bulk_tnx_id.toExportedXML());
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
		// Child product codes and bk_type are written between the product codes and the input and
		// release users.
		xmlString.append(child_product_code.toExportedXML());
		xmlString.append(child_sub_product_code.toExportedXML());
		xmlString.append(bk_type.toExportedXML());
		xmlString.append(inp_user_id.toExportedXML());
		xmlString.append(inp_dttm.toExportedXML());
		xmlString.append(release_user_id.toExportedXML());
		xmlString.append(release_dttm.toExportedXML());
		xmlString.append(bo_inp_user_id.toExportedXML());
		xmlString.append(bo_inp_dttm.toExportedXML());
		xmlString.append(bo_release_user_id.toExportedXML());
		xmlString.append(bo_release_dttm.toExportedXML());
		// Transaction and application dates are inherited; after them come the file id and record
		// number, then the bulk amounts.
		xmlString.append(tnx_val_date.toExportedXML());
		xmlString.append(appl_date.toExportedXML());
		xmlString.append(upload_file_id.toExportedXML());
		xmlString.append(record_number.toExportedXML());
		xmlString.append(value_date.toExportedXML());
		xmlString.append(bk_cur_code.toExportedXML());
		xmlString.append(bk_highest_amt.toExportedXML());
		xmlString.append(bk_total_amt.toExportedXML());
		xmlString.append(bk_fin_amt.toExportedXML());
		xmlString.append(bk_fin_cur_code.toExportedXML());
		xmlString.append(description.toExportedXML());
		// The inherited transaction currency and amount are written between the description and
		// the applicant account fields.
		xmlString.append(tnx_cur_code.toExportedXML());
		xmlString.append(tnx_amt.toExportedXML());
		xmlString.append(applicant_act_no.toExportedXML());
		xmlString.append(applicant_act_cur_code.toExportedXML());
		xmlString.append(applicant_act_name.toExportedXML());
		xmlString.append(applicant_act_description.toExportedXML());
		xmlString.append(applicant_abbv_name	.toExportedXML());
		xmlString.append(applicant_name.toExportedXML());
		xmlString.append(applicant_address_line_1.toExportedXML());
		xmlString.append(applicant_address_line_2.toExportedXML());
		xmlString.append(applicant_dom.toExportedXML());
		xmlString.append(applicant_country.toExportedXML());
		xmlString.append(applicant_reference.toExportedXML());
		// The inherited entity comes after the applicant fields and before the loan options.
		xmlString.append(entity.toExportedXML());
		xmlString.append(interest_payment.toExportedXML());
		xmlString.append(borrower_settlement_ind.toExportedXML());
		xmlString.append(deal_name.toExportedXML());
		xmlString.append(adjust_payment_options.toExportedXML());
		// The repayment fields are written last, with the amount before its currency, the reverse
		// of the bulk's own currency and amount order.
		xmlString.append(bk_repay_date.toExportedXML());
		xmlString.append(bk_repaid_amt.toExportedXML());
		xmlString.append(bk_repaid_cur_code.toExportedXML());
				
		return (xmlString.toString());
	}

	
}
