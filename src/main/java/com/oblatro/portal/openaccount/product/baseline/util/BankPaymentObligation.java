/*
 * Holds one bank payment obligation of a transaction, stored in GTP_PRODUCT_BPO_TNX under ref_id,
 * tnx_id and bpo_id. It carries obligor and recipient bank BICs, expiry date, applicable law,
 * creditor agent and account details, and the obligation as an amount, a percentage and an
 * outstanding amount. It is built empty or completed from a non-empty MasterBankPaymentObligation.
 * isEmpty and isValid both test the same core fields (the two BICs, the expiry date and the
 * amount/percent pair) alongside the key fields. saveIntoDB assigns an id from the GTP_BPO_SEQ
 * sequence before the first save.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.util.ArrayList;
import java.util.List;

public class BankPaymentObligation extends TransactionElementProduct {

	/**
	 * Any failure while reading GTP_BPO_SEQ is rethrown as a GTPException, with the cause
	 * attached.
	 */
	public static Integer generateId() throws GTPException {

		try {

			return new Integer(Utils.getNextId("GTP_BPO_SEQ"));

		} catch (Exception e) {

			throw new GTPException(null, "BankPaymentObligation Id Generator", e);

		}

	}
	
	public IdField bpo_id = new IdField();
	public StringField obligor_bank_bic = new StringField(11);
	public StringField recipient_bank_bic = new StringField(11);
	public DateField expiry_date = new DateField();
	public CountryCodeField applicable_law = new CountryCodeField();

	public StringField creditor_agent_bic = new StringField(11);
	public StringField creditor_agent_name = new StringField(70);
	public StringField creditor_account_id = new StringField(34);
	public StringField creditor_account_code = new StringField(35);
	public StringField creditor_account_name = new StringField(70);
	public CurrencyField creditor_account_currency = new CurrencyField();
	
	/**
	 * Both amount fields are built with the name total_net_cur_code, not with
	 * creditor_account_currency.
	 */
	public AmountField bpo_amount = new AmountField("total_net_cur_code");
	public DecimalField bpo_percent = new DecimalField();
	public AmountField bpo_outstanding_amt = new AmountField("total_net_cur_code");

	public BankPaymentObligation() {

		super();
		initAllFields();

	}

	/**
	 * mBpo.isEmpty() is called directly, so a null master throws. An empty master leaves the new
	 * record blank.
	 */
	public BankPaymentObligation(MasterBankPaymentObligation mBpo) throws GTPException {
		this();		
		if (!mBpo.isEmpty()) {
			completeWith(mBpo);
		}
	}
	

	public CountryCodeField getApplicable_law() {
		return applicable_law;
	}

	public AmountField getBpo_amount() {
		return bpo_amount;
	}
	public IdField getBpo_id() {
		return bpo_id;
	}

	public AmountField getBpo_outstanding_amt() {
		return bpo_outstanding_amt;
	}

	public DecimalField getBpo_percent() {
		return bpo_percent;
	}

	public StringField getCreditor_account_code() {
		return creditor_account_code;
	}

	public CurrencyField getCreditor_account_currency() {
		return creditor_account_currency;
	}

	public StringField getCreditor_account_id() {
		return creditor_account_id;
	}
	
	public StringField getCreditor_account_name() {
		return creditor_account_name;
	}
	
	public StringField getCreditor_agent_bic() {
		return creditor_agent_bic;
	}

	public StringField getCreditor_agent_name() {
		return creditor_agent_name;
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_BPO_TNX";
	}

	public DateField getExpiry_date() {
		return expiry_date;
	}
	

	/**
	 * Same key order as the references built in retrieveFromDB.
	 */
	@Override
	public List getKeys() {		
		List arrayOfKeys =  new ArrayList();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("tnx_id");
		arrayOfKeys.add("bpo_id");		
		return arrayOfKeys;
	}

	public StringField getObligor_bank_bic() {
		return obligor_bank_bic;
	}

	public StringField getRecipient_bank_bic() {
		return recipient_bank_bic;
	}

	@Override
	public boolean isEmpty() 
	{
		boolean flag = false;
		// The amount/percent pair counts as missing when either one is null. Example: only
		// bpo_percent set and everything else null still gives flag true, so such a record is
		// empty.
		flag =  obligor_bank_bic.isNull() &&
				recipient_bank_bic.isNull() && 
				(bpo_amount.isNull() || bpo_percent.isNull()) &&
				expiry_date.isNull();
		
		// Branch, company and both transaction keys must also be null before the record is
		// reported empty.
		if (brch_code.isNull() &&
				company_id.isNull() &&
				ref_id.isNull() &&
				tnx_id.isNull() &&
				flag ){
			return true;
		}
				
		return false;
	}	

	@Override
	public boolean isValid() 
	{	
		// Uses the same expression as isEmpty's flag. Setting either BIC, the expiry date, or both
		// amount and percent clears guard; the creditor fields play no part.
		boolean guard = obligor_bank_bic.isNull() && recipient_bank_bic.isNull() && expiry_date.isNull()
				 && (bpo_amount.isNull() || bpo_percent.isNull());
		
				
		// Example: brch_code, ref_id and tnx_id set with only expiry_date filled gives guard
		// false, so the record is valid.
		if (!brch_code.isNull() &&
			!ref_id.isNull() &&
			!tnx_id.isNull() &&
			!guard ){
				return true;
			}
		return false;
	}

	/**
	 * Loads the single row matching all three key values, in the order given by getKeys.
	 */
	public void retrieveFromDB(String referenceId, String tnxId, String bpoId) throws GTPException {
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("ref_id", referenceId));
		referenceSet.add(new BulkReference("tnx_id", tnxId));
		referenceSet.add(new BulkReference("bpo_id", bpoId));
		super.retrieveFromDB(referenceSet);
	}
	
	/**
	 * An id already present is kept, so repeated saves target the same bpo_id row.
	 */
	@Override
	public void saveIntoDB() throws GTPException {
		
		if (getBpo_id().isNull()) {
			getBpo_id().setValue(generateId());
		}
		
		super.saveIntoDB();
		
	}
	

	public void setApplicable_law(CountryCodeField applicable_law) {
		this.applicable_law = applicable_law;
	}	

	public void setBpo_amount(AmountField bpo_amount) {
		this.bpo_amount = bpo_amount;
	}
	public void setBpo_id(IdField bpo_id) {
		this.bpo_id = bpo_id;
	}
	
	public void setBpo_outstanding_amt(AmountField bpo_outstanding_amt) {
		this.bpo_outstanding_amt = bpo_outstanding_amt;
	}
	
	public void setBpo_percent(DecimalField bpo_percent) {
		this.bpo_percent = bpo_percent;
	}	

	public void setCreditor_account_code(StringField creditor_account_code) {
		this.creditor_account_code = creditor_account_code;
	}

	public void setCreditor_account_currency(
			CurrencyField creditor_account_currency) {
		this.creditor_account_currency = creditor_account_currency;
	}

	public void setCreditor_account_id(StringField creditor_account_id) {
		this.creditor_account_id = creditor_account_id;
	}
	
	public void setCreditor_account_name(StringField creditor_account_name) {
		this.creditor_account_name = creditor_account_name;
	}

	public void setCreditor_agent_bic(StringField creditor_agent_bic) {
		this.creditor_agent_bic = creditor_agent_bic;
	}

	public void setCreditor_agent_name(StringField creditor_agent_name) {
		this.creditor_agent_name = creditor_agent_name;
	}

	public void setExpiry_date(DateField expiry_date) {
		this.expiry_date = expiry_date;
	}

	public void setObligor_bank_bic(StringField obligor_bank_bic) {
		this.obligor_bank_bic = obligor_bank_bic;
	}

	public void setRecipient_bank_bic(StringField recipient_bank_bic) {
		this.recipient_bank_bic = recipient_bank_bic;
	}
	
	/**
	 * Contributes an empty fragment, so none of this record's fields are written to the export.
	 */
	@Override
	public String toExportedXML() {
		
		return "";
	}
	

}
