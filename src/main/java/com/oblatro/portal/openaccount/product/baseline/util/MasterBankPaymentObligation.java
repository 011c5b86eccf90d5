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
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistence element for one bank payment obligation, stored in GTP_PRODUCT_BPO and identified by
 * ref_id together with bpo_id.
 */
public class MasterBankPaymentObligation extends MasterElementProduct {

	/**
	 * Stays null until the first saveIntoDB fills it from the GTP_BPO_SEQ sequence.
	 */
	public IdField bpo_id = new IdField();

	/**
	 * Obligor Bank's identifier (BIC).
	 */
	public StringField obligor_bank_bic = new StringField(11);

	/**
	 * Recipient Bank's identifier (BIC).
	 */
	public StringField recipient_bank_bic = new StringField(11);

	/**
	 * Expiry date.
	 */
	public DateField expiry_date = new DateField();

	/**
	 * Country Code of the applicable law.
	 */
	public CountryCodeField applicable_law = new CountryCodeField();

	/**
	 * Account Agent Bank's identifier (BIC).
	 */
	public StringField creditor_agent_bic = new StringField(11);

	/**
	 * Account Agent's Name.
	 */
	public StringField creditor_agent_name  = new StringField(70);

	/**
	 * Account Identifier.
	 */
	public StringField creditor_account_id = new StringField(34);

	/**
	 * Account Other Identifier.
	 */
	public StringField creditor_account_code = new StringField(35);

	/**
	 * Account Name.
	 */
	public StringField creditor_account_name = new StringField(70);

	/**
	 * Account Currency.
	 */
	public CurrencyField creditor_account_currency = new CurrencyField();

	/**
	 * Bank Payment Obligation amount.
	 */
	public AmountField bpo_amount = new AmountField("total_net_cur_code");

	/**
	 * Bank Payment Obligation percent.
	 */
	public DecimalField bpo_percent = new DecimalField();

	/**
	 * Bank Payment Obligation outstanding amount.
	 */
	public AmountField bpo_outstanding_amt = new AmountField("total_net_cur_code");

	/**
	 * Fields must be initialised before anything reads or copies into them, so the copying
	 * constructor chains here first.
	 */
	public MasterBankPaymentObligation() {
		initAllFields();
	}

	public MasterBankPaymentObligation(BankPaymentObligation mBpo) throws GTPException {

		this();

		// mBpo must not be null, since isEmpty is called on it directly; an empty source leaves
		// every field as initAllFields set it.
		if (!mBpo.isEmpty()) {
			completeWith(mBpo);
		}
	}

	/**
	 * @return the applicable_law
	 */
	public CountryCodeField getApplicable_law() {
		return applicable_law;
	}

	/**
	 * @return the bpo_amount
	 */
	public AmountField getBpo_amount() {
		return bpo_amount;
	}

	/**
	 * @return the bpo_id
	 */
	public IdField getBpo_id() {
		return bpo_id;
	}

	/**
	 * @return the bpo_outstanding_amt
	 */
	public AmountField getBpo_outstanding_amt() {
		return bpo_outstanding_amt;
	}

	/**
	 * @return the bpo_percent
	 */
	public DecimalField getBpo_percent() {
		return bpo_percent;
	}

	/**
	 * @return the creditor_account_code
	 */
	public StringField getCreditor_account_code() {
		return creditor_account_code;
	}

	/**
	 * @return the creditor_account_currency
	 */
	public CurrencyField getCreditor_account_currency() {
		return creditor_account_currency;
	}

	/**
	 * @return the creditor_account_id
	 */
	public StringField getCreditor_account_id() {
		return creditor_account_id;
	}

	/**
	 * @return the creditor_account_name
	 */
	public StringField getCreditor_account_name() {
		return creditor_account_name;
	}

	/**
	 * @return the creditor_agent_bic
	 */
	public StringField getCreditor_agent_bic() {
		return creditor_agent_bic;
	}

	/**
	 * @return the creditor_agent_name
	 */
	public StringField getCreditor_agent_name() {
		return creditor_agent_name;
	}

	// ///////////////////
	// Methods
	// //////////////////

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_BPO";
	}

	/**
	 * @return the expiry_date
	 */
	public DateField getExpiry_date() {
		return expiry_date;
	}

	@Override
	public List getKeys() {

		// Composite key, so several rows may share ref_id and differ only in bpo_id.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("bpo_id");

		return arrayOfKeys;
	}

	/**
	 * @return the obligor_bank_bic
	 */
	public StringField getObligor_bank_bic() {
		return obligor_bank_bic;
	}

	/**
	 * @return the recipient_bank_bic
	 */
	public StringField getRecipient_bank_bic() {
		return recipient_bank_bic;
	}

	@Override
	public boolean isEmpty() {

		// Empty only when branch, company and reference are unset, both BICs and the expiry date
		// are null, and at least one of amount and percent is null; an amount with no percent
		// still counts as empty.
		boolean flag = obligor_bank_bic.isNull() && recipient_bank_bic.isNull() &&
						( bpo_amount.isNull() || bpo_percent.isNull() ) && expiry_date.isNull();
		
		if ( brch_code.isNull() && company_id.isNull() && ref_id.isNull() && flag )
			return true;
		else
			return false;
	}

	@Override
	public boolean isValid() {

		boolean guard = false;
		
		// guard is true only when both BICs and the expiry date are null and amount or percent is
		// missing; one BIC or the expiry date is enough to clear it.
		guard = obligor_bank_bic.isNull() && recipient_bank_bic.isNull() && expiry_date.isNull() && 
			   ( bpo_amount.isNull() || bpo_percent.isNull() );
		
		// Unlike isEmpty, company_id is not required here; brch_code and ref_id are.
		if ( brch_code.isNull() || ref_id.isNull() || guard )
			return false;
		else
			return true;

	}

	public void retrieveFromDB(String ref_id, String tnx_id, String bpo_id) throws GTPException {

		BulkReferencesSet arrayOfReferences = new BulkReferencesSet();
		arrayOfReferences.add(new BulkReference("ref_id", ref_id));
		arrayOfReferences.add(new BulkReference("bpo_id", bpo_id));

		retrieveFromDB(arrayOfReferences);
	}

	@Override
	public void saveIntoDB() throws GTPException {

		// A new id is drawn only when none is set, so saving a stored obligation again keeps its
		// key; it is assigned before the superclass save so the row is written with its full key.
		if (getBpo_id().isNull()) {
			getBpo_id().setValue(generateId());
		}
		super.saveIntoDB();
	}

	/**
	 * @param applicable_law
	 *            the applicable_law to set
	 */
	public void setApplicable_law(CountryCodeField applicable_law) {
		this.applicable_law = applicable_law;
	}

	/**
	 * @param bpo_amount
	 *            the bpo_amount to set
	 */
	public void setBpo_amount(AmountField bpo_amount) {
		this.bpo_amount = bpo_amount;
	}

	/**
	 * @param bpo_id
	 *            the bpo_id to set
	 */
	public void setBpo_id(IdField bpo_id) {
		this.bpo_id = bpo_id;
	}

	/**
	 * @param bpo_outstanding_amt
	 *            the bpo_outstanding_amt to set
	 */
	public void setBpo_outstanding_amt(AmountField bpo_outstanding_amt) {
		this.bpo_outstanding_amt = bpo_outstanding_amt;
	}

	/**
	 * @param bpo_percent
	 *            the bpo_percent to set
	 */
	public void setBpo_percent(DecimalField bpo_percent) {
		this.bpo_percent = bpo_percent;
	}

	/**
	 * @param creditor_account_code
	 *            the creditor_account_code to set
	 */
	public void setCreditor_account_code(StringField creditor_account_code) {
		this.creditor_account_code = creditor_account_code;
	}

	/**
	 * @param creditor_account_currency
	 *            the creditor_account_currency to set
	 */
	public void setCreditor_account_currency(CurrencyField creditor_account_currency) {
		this.creditor_account_currency = creditor_account_currency;
	}

	/**
	 * @param creditor_account_id
	 *            the creditor_account_id to set
	 */
	public void setCreditor_account_id(StringField creditor_account_id) {
		this.creditor_account_id = creditor_account_id;
	}

	/**
	 * @param creditor_account_name
	 *            the creditor_account_name to set
	 */
	public void setCreditor_account_name(StringField creditor_account_name) {
		this.creditor_account_name = creditor_account_name;
	}

	/**
	 * @param creditor_agent_bic
	 *            the creditor_agent_bic to set
	 */
	public void setCreditor_agent_bic(StringField creditor_agent_bic) {
		this.creditor_agent_bic = creditor_agent_bic;
	}

	/**
	 * @param creditor_agent_name
	 *            the creditor_agent_name to set
	 */
	public void setCreditor_agent_name(StringField creditor_agent_name) {
		this.creditor_agent_name = creditor_agent_name;
	}

	/**
	 * @param expiry_date
	 *            the expiry_date to set
	 */
	public void setExpiry_date(DateField expiry_date) {
		this.expiry_date = expiry_date;
	}

	/**
	 * @param obligor_bank_bic
	 *            the obligor_bank_bic to set
	 */
	public void setObligor_bank_bic(StringField obligor_bank_bic) {
		this.obligor_bank_bic = obligor_bank_bic;
	}

	/**
	 * @param recipient_bank_bic
	 *            the recipient_bank_bic to set
	 */
	public void setRecipient_bank_bic(StringField recipient_bank_bic) {
		this.recipient_bank_bic = recipient_bank_bic;
	}

	private static Integer generateId() throws GTPException {

		try {
			return new Integer(Utils.getNextId("GTP_BPO_SEQ"));
		} catch (Exception e) {
			// Any failure from the sequence lookup, checked or unchecked, is rethrown as
			// GTPException with the cause kept, so this path only ever raises GTPException.
			throw new GTPException(null, "BankPaymentObligation Id Generator", e);
		}
	}

	@Override
	public String toExportedXML() {
		String xmlString = "";

		return xmlString;
	}

}
