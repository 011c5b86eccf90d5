/*
 * Holds one fees-and-billing transaction as a set of typed field objects on top of the common
 * transaction fields it inherits. Generic product accessors such as getAmt, getCur_code,
 * getAccount and getSender are mapped onto the fb_ and applicant_ fields, and the *Name methods
 * return the matching field names as strings. The constructors build every field before
 * initAllFields runs, and can then fill the object from a master record. defaultValues clears the
 * fields declared here, setSender copies party data in from a Correspondent, and toExportedXML
 * writes the fields out in a fixed order.
 */
package com.oblatro.portal.cash.product.fb.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

public class FeesAndBilling extends TransactionProduct {

	
	public DateField inv_due_date = new DateField();
	public CurrencyField fb_cur_code = new CurrencyField();
	/**
	 * Each amount field is built with the string "fb_cur_code", the same name getCurCodeName
	 * returns, so all five invoice amounts and the two due amounts below refer to the one currency
	 * field.
	 */
	public AmountField fb_amt = new AmountField("fb_cur_code");
	public AmountField inv_tax_amt = new AmountField("fb_cur_code");
	public AmountField inv_amt = new AmountField("fb_cur_code");
	public AmountField bill_amt = new AmountField("fb_cur_code");
	public AmountField recd_amt = new AmountField("fb_cur_code");
	public StringField inv_loc = new StringField(35);
	public StringField payment_status = new StringField(35);
	public StringField group_no = new StringField(35);
	public StringField parent_group_no = new StringField(35);
	public StringField lob_code = new StringField(35);
	public StringField lob_name = new StringField(35);
	
	
	//applicant;
	public AccountField applicant_act_no = new AccountField(34);
	public StringField applicant_abbv_name = new StringField(35);
	/**
	 * The length comes from the MAXIMUM_ALLOWED_COMP_NAME resource and is parsed at construction
	 * time, so a non-numeric value makes Integer.parseInt throw NumberFormatException and no
	 * instance can be created.
	 */
	public StringField applicant_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME")));
	public StringField applicant_address_line_1 = new StringField(35);
	public StringField applicant_address_line_2 = new StringField(35);
	public StringField applicant_dom = new StringField(35);
	public StringField applicant_reference = new StringField(34);

	/**
	 * due_amt and prev_due_amt are cleared by defaultValues but are not written by toExportedXML.
	 */
	public AmountField due_amt = new AmountField("fb_cur_code");
	public AmountField prev_due_amt = new AmountField("fb_cur_code");
	
	public StringField status = new StringField(35);
	

	public FeesAndBilling() {
		super();
		// Java runs this class's field initializers after super() returns and before this line, so
		// every field declared above already exists when initAllFields is called.
		initAllFields();
	}
	/**
	 * Passing null gives the same result as the no-argument constructor. Otherwise the inherited
	 * completeWith fills this object from the master after all fields have been created.
	 */
	public FeesAndBilling(MasterFeesAndBilling masterFeesAndBilling) throws GTPException {
		this();
		if (masterFeesAndBilling != null)
			completeWith(masterFeesAndBilling);
	}
	
	/**
	 * Both parameters are ignored. Each of the 23 fields declared in this class gets a null value,
	 * but the field objects themselves stay in place. Inherited fields such as ref_id or tnx_amt
	 * are not touched.
	 */
	public void defaultValues(RunData data, String productCode) throws GTPException {

		getInv_due_date().setValue(null);
		getFb_cur_code().setValue(null);	
		getFb_amt().setValue(null);
		getBill_amt().setValue(null);
		getInv_tax_amt().setValue(null);
		getInv_amt().setValue(null);
		getRecd_amt().setValue(null);
		getInv_loc().setValue(null);
		getPayment_status().setValue(null);
		getGroup_no().setValue(null);
		getParent_group_no().setValue(null);
		getLob_code().setValue(null);
		getLob_name().setValue(null);
		
		getApplicant_act_no().setValue(null);
		getApplicant_abbv_name().setValue(null);
		getApplicant_name().setValue(null);
		getApplicant_address_line_1().setValue(null);
		getApplicant_address_line_2().setValue(null);
		getApplicant_dom().setValue(null);
		getApplicant_reference().setValue(null);

		getDue_amt().setValue(null);
		getPrev_due_amt().setValue(null);
		
		getStatus().setValue(null);

	}
	
	public StringField getAccount() {

		// The service is looked up from Turbine on every call rather than cached.
		ProductInitializerService productService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
		// The account field is returned only when the service requires a user account check for
		// product "FB" and this sub-product code. Otherwise the method returns null, so callers
		// must handle a missing account.
		if (productService.isUserAccountCheckRequired("FB",getSub_product_code().getValue())) {
			return getApplicant_act_no();
		} 

		return null;
	}

	/**
	 * This returns the field name, not its value. It must stay in step with getAccount and
	 * setAccount, which use applicant_act_no.
	 */
	public String getAccountName() {

		return "applicant_act_no";
	}

	public AmountField getAmt() {

		return getFb_amt();
	}

	/**
	 * This is the name of the field that getAmt returns.
	 */
	public String getAmtName() {

		return "fb_amt";
	}
	public StringField getApplicant_abbv_name() {
		return applicant_abbv_name;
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

	public StringField getApplicant_dom() {
		return applicant_dom;
	}

	public StringField getApplicant_name() {
		return applicant_name;
	}

	public StringField getApplicant_reference() {
		return applicant_reference;
	}

	public AmountField getBill_amt() {
		return bill_amt;
	}

	/**
	 * This product has no counterparty, so both counterparty name accessors return null.
	 */
	public String getCounterparty_f_abbv_name() {

		return null;
	}

	public String getCounterparty_f_name() {

		return null;
	}

	public CurrencyField getCur_code() {

		return getFb_cur_code();
	}

	public String getCurCodeName() {

		return "fb_cur_code";
	}

	/**
	 * Like the other *Name methods, this returns the name of the customer name field
	 * ("applicant_name"), not the applicant's name.
	 */
	public String getCustomer_f_name() {

		return "applicant_name";
	}

	public String getDatabaseTableName() {

		return "GTP_PRODUCT_FB_TNX";
	}

	public AmountField getDue_amt() {
		return due_amt;
	}

	public AmountField getFb_amt() {
		return fb_amt;
	}

	public CurrencyField getFb_cur_code() {
		return fb_cur_code;
	}


	public StringField getGroup_no() {
		return group_no;
	}



	public AmountField getInv_amt() {
		return inv_amt;
	}

	public DateField getInv_due_date() {
		return inv_due_date;
	}

	public StringField getInv_loc() {
		return inv_loc;
	}

	public AmountField getInv_tax_amt() {
		return inv_tax_amt;
	}

	/**
	 * There is no liability or outstanding amount here. Both getters return null, which makes the
	 * matching setters below do nothing.
	 */
	public AmountField getLiab_amt() {
		return null;
	}

	public String getLiabAmtName() {
		return null;
	}

	public StringField getLob_code() {
		return lob_code;
	}

	public StringField getLob_name() {
		return lob_name;
	}

	public AmountField getOutstanding_amt() {
		return null;
	}

	public StringField getParent_group_no() {
		return parent_group_no;
	}

	public StringField getPayment_status() {
		return payment_status;
	}

	public AmountField getPrev_due_amt() {
		return prev_due_amt;
	}

	public AmountField getRecd_amt() {
		return recd_amt;
	}

	public Correspondent getReceiver() {

		return null;
	}

	/**
	 * A new Correspondent is built on each call. The applicant field objects themselves are passed
	 * to it, not their string values. No address type is set.
	 */
	public Correspondent getSender() {

		Correspondent sender = new Correspondent();
		sender.setAbbv_name(getApplicant_abbv_name());
		sender.setAddress_line_1(getApplicant_address_line_1());
		sender.setAddress_line_2(getApplicant_address_line_2());
		sender.setDom(getApplicant_dom());
		sender.setName(getApplicant_name());
	    sender.setReference(getApplicant_reference());
		return sender;
	}

	/**
	 * This returns the same applicant_reference field object that getSender hands to the
	 * Correspondent.
	 */
	public StringField getSenderReference() {

		return getApplicant_reference();
	}
	
	public StringField getStatus() {
		return status;
	}

	/**
	 * Like most setters here, this replaces the field reference. It does not copy a value into the
	 * existing field.
	 */
	public void setAccount(AccountField account) {

		setApplicant_act_no(account);
	}

	public void setAmt(AmountField amt) {

		setFb_amt(amt);
	}

	public void setApplicant_abbv_name(StringField applicant_abbv_name) {
		this.applicant_abbv_name = applicant_abbv_name;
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

	public void setApplicant_dom(StringField applicant_dom) {
		this.applicant_dom = applicant_dom;
	}

	public void setApplicant_name(StringField applicant_name) {
		this.applicant_name = applicant_name;
	}

	public void setApplicant_reference(StringField applicant_reference) {
		this.applicant_reference = applicant_reference;
	}

	public void setBill_amt(AmountField bill_amt) {
		this.bill_amt = bill_amt;
	}

	public void setCur_code(CurrencyField curCode) {

		setFb_cur_code(curCode);
	}

	public void setDue_amt(AmountField due_amt) {
		this.due_amt = due_amt;
	}

	public void setFb_amt(AmountField fb_amt) {
		this.fb_amt = fb_amt;
	}

	/**
	 * Unlike the other setters, this copies only the value into the existing fb_cur_code object
	 * and keeps that instance. A null argument throws NullPointerException.
	 */
	public void setFb_cur_code(CurrencyField newFb_cur_code) {

			this.fb_cur_code.setValue(newFb_cur_code.getValue());
	}

	public void setGroup_no(StringField group_no) {
		this.group_no = group_no;
	}

	
	
	public void setInv_amt(AmountField inv_amt) {
		this.inv_amt = inv_amt;
	}

	public void setInv_due_date(DateField inv_due_date) {
		this.inv_due_date = inv_due_date;
	}

	public void setInv_loc(StringField inv_loc) {
		this.inv_loc = inv_loc;
	}

	public void setInv_tax_amt(AmountField inv_tax_amt) {
		this.inv_tax_amt = inv_tax_amt;
	}

	/**
	 * getLiab_amt always returns null in this class, so the guard skips the copy and the call has
	 * no effect unless a subclass overrides the getter.
	 */
	public void setLiab_amt(AmountField newLiab_amt) {

		
			if (getLiab_amt() != null) {
				this.getLiab_amt().setValue(newLiab_amt.getValue());
			
		}
	}

	public void setLob_code(StringField lob_code) {
		this.lob_code = lob_code;
	}

	public void setLob_name(StringField lob_name) {
		this.lob_name = lob_name;
	}

	/**
	 * The same rule applies here: getOutstanding_amt returns null, so nothing is copied.
	 */
	public void setOutstanding_amt(AmountField newOutstanding_amt) {

		if (getOutstanding_amt() != null)
			this.getOutstanding_amt().setValue(newOutstanding_amt.getValue());
	}

	public void setParent_group_no(StringField parent_group_no) {
		this.parent_group_no = parent_group_no;
	}

	public void setPayment_status(StringField payment_status) {
		this.payment_status = payment_status;
	}

	public void setPrev_due_amt(AmountField prev_due_amt) {
		this.prev_due_amt = prev_due_amt;
	}

	public void setRecd_amt(AmountField recd_amt) {
		this.recd_amt = recd_amt;
	}

	// has no effect as "receiver" is always null
	public void setReceiver(Correspondent correspondent) {

	}

	/**
	 * The address lines are chosen by the sender's address type, compared case-insensitively. With
	 * "PA", street, town and country subdivision are used. With "SA", a company uses address lines
	 * and dom, and a person uses the three alternative lines. With "CA", a company uses the charge
	 * account lines, and a person uses the plain address lines. For example, "ca" with a
	 * non-company sender copies Address_line_1, Address_line_2 and Dom. Any other or empty type
	 * leaves the three address fields unchanged. A null sender throws NullPointerException.
	 */
	public void setSender(Correspondent sender) {
		String address_type = sender.getAddress();
		String PA = "PA";
		String SA = "SA";
		String CA = "CA";
		
		// The isEmpty check comes first so that a null address type never reaches
		// equalsIgnoreCase.
		if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA)) {
			this.getApplicant_address_line_1().setValue(
					sender.getStreet_name().getValue());
			this.getApplicant_address_line_2().setValue(
					sender.getTown_name().getValue());
			this.getApplicant_dom().setValue(
					sender.getCountry_sub_div().getValue());
		}else if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(SA)){
			if(sender.getIsCompany()){
				this.getApplicant_address_line_1().setValue(
						sender.getAddress_line_1().getValue());
				this.getApplicant_address_line_2().setValue(
						sender.getAddress_line_2().getValue());
				this.getApplicant_dom().setValue(
						sender.getDom().getValue());
				
			}else{
			// The alternative address getters return plain strings, so they are passed directly
			// rather than through getValue().
			this.getApplicant_address_line_1().setValue(sender.getAlternative_Address_line_1());
			 this.getApplicant_address_line_2().setValue(sender.getAlternative_Address_line_2());
			 this.getApplicant_dom().setValue(sender.getAlternative_Address_line_3());
			}
		}else if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(CA)){
			if(sender.getIsCompany()){
				 this.getApplicant_address_line_1().setValue(sender.getCharge_acc_address_line_1().getValue());
				 this.getApplicant_address_line_2().setValue(sender.getCharge_acc_address_line_2().getValue());
				 this.getApplicant_dom().setValue(sender.getCharge_acc_address_line_3().getValue());
			}else{
			 this.getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
			 this.getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
			 this.getApplicant_dom().setValue(sender.getDom().getValue());
			}
		}


		// The abbreviated name, name and reference are copied for every address type, including
		// one that matches none of the branches above.
		this.getApplicant_abbv_name().setValue(sender.getAbbv_name().getValue());

		this.getApplicant_name().setValue(sender.getName().getValue());
	    this.getApplicant_reference().setValue(sender.getReference().getValue());
	}
	
	public void setStatus(StringField status) {
		this.status = status;
	}
	/**
	 * This concatenates each field's own XML fragment with no enclosing element. The order is the
	 * inherited header fields first, then currency and amounts, then applicant data and entity,
	 * then the invoice fields. Anything that reads the output by position depends on this order.
	 */
	public String toExportedXML() {

		StringBuilder xmlString = new StringBuilder();

		xmlString.append(this.brch_code.toExportedXML());
		xmlString.append(this.ref_id.toExportedXML());
		xmlString.append(this.tnx_id.toExportedXML());
		xmlString.append(this.bo_ref_id.toExportedXML());
		xmlString.append(this.bo_tnx_id.toExportedXML());
		xmlString.append(this.bulk_ref_id.toExportedXML());
		xmlString.append(this.bulk_tnx_id.toExportedXML());
		xmlString.append(this.cust_ref_id.toExportedXML());
		xmlString.append(this.company_id.toExportedXML());
		xmlString.append(this.company_name.toExportedXML());
		xmlString.append(this.tnx_type_code.toExportedXML());
		xmlString.append(this.sub_tnx_type_code.toExportedXML());
		xmlString.append(this.prod_stat_code.toExportedXML());
		xmlString.append(this.tnx_stat_code.toExportedXML());
		xmlString.append(this.sub_tnx_stat_code.toExportedXML());
		xmlString.append(this.product_code.toExportedXML());
		xmlString.append(this.sub_product_code.toExportedXML());
		xmlString.append(this.inp_user_id.toExportedXML());
		xmlString.append(this.inp_dttm.toExportedXML());
		xmlString.append(this.release_user_id.toExportedXML());
		xmlString.append(this.release_dttm.toExportedXML());
		xmlString.append(this.bo_inp_user_id.toExportedXML());
		xmlString.append(this.bo_inp_dttm.toExportedXML());
		xmlString.append(this.bo_release_user_id.toExportedXML());
		xmlString.append(this.bo_release_dttm.toExportedXML());
		xmlString.append(this.tnx_val_date.toExportedXML());
		xmlString.append(this.appl_date.toExportedXML());

		// The product currency and amount come before the inherited transaction currency and
		// amount.
		xmlString.append(this.fb_cur_code.toExportedXML());
		xmlString.append(this.fb_amt.toExportedXML());
		xmlString.append(this.tnx_cur_code.toExportedXML());
		xmlString.append(this.tnx_amt.toExportedXML());


		xmlString.append(this.applicant_act_no.toExportedXML());
		xmlString.append(this.applicant_abbv_name.toExportedXML());
		xmlString.append(this.applicant_name.toExportedXML());
		xmlString.append(this.applicant_address_line_1.toExportedXML());
		xmlString.append(this.applicant_address_line_2.toExportedXML());
		xmlString.append(this.applicant_dom.toExportedXML());
		xmlString.append(this.applicant_reference.toExportedXML());
		// entity is inherited but is written inside the applicant block, after
		// applicant_reference.
		xmlString.append(this.entity.toExportedXML());

		xmlString.append(this.inv_due_date.toExportedXML());
		xmlString.append(this.inv_tax_amt.toExportedXML());
		xmlString.append(this.inv_amt.toExportedXML());
		xmlString.append(this.bill_amt.toExportedXML());
		xmlString.append(this.recd_amt.toExportedXML());

		// The descriptive invoice fields close the output. due_amt, prev_due_amt and status are
		// not written.
		xmlString.append(this.inv_loc.toExportedXML());
		xmlString.append(this.payment_status.toExportedXML());
		xmlString.append(this.group_no.toExportedXML());
		xmlString.append(this.parent_group_no.toExportedXML());
		xmlString.append(this.lob_code.toExportedXML());
		xmlString.append(this.lob_name.toExportedXML());
		
		
		return xmlString.toString();
	}
		
	
	
}
