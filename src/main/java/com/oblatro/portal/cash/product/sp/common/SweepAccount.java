/*
 * Holds one account line of a sweep transaction as typed fields stored in
 * GTP_PRODUCT_SWEEP_ACCOUNT_TNX, with each row identified by ref_id, tnx_id and sweep_account_id.
 * An instance can be copied from a master account, with its transaction id cleared, loaded by
 * those three keys, or saved, taking a new id from a database sequence when it has none. equals
 * compares company, type, reference, transaction and account id, and counts two null values as a
 * match, while hashCode looks only at the account id.
 */
package com.oblatro.portal.cash.product.sp.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.util.ArrayList;
import java.util.List;

public class SweepAccount extends TransactionElementProduct {

	/**
	 * Each call takes the next value of GTP_SWEEP_ACCOUNT_SEQ. Any exception from the lookup or
	 * the conversion is wrapped in a GTPException labelled "Sweep account".
	 */
	public static Integer generateId() throws GTPException{
		try {
			return new Integer(Utils.getNextId("GTP_SWEEP_ACCOUNT_SEQ"));
		} 
		catch (Exception e) {
			throw new GTPException("Sweep account", e);
		}
	}
	
	public IdField sweep_account_id		= new IdField();
	public StringField	sweep_id			= new StringField();
	public StringField	account_no			= new StringField();
	/**
	 * The amount field is built with the name of its companion currency field,
	 * min_transfer_cur_code, which ties the amount to that currency.
	 */
	public AmountField min_transfer_amount	= new AmountField("min_transfer_cur_code");
	public CurrencyField min_transfer_cur_code	= new CurrencyField();
	/**
	 * The keep-balance amount is paired with keep_balance_cur_code in the same way.
	 */
	public AmountField keep_balance_amount	= new AmountField("keep_balance_cur_code");
	public CurrencyField keep_balance_cur_code	= new CurrencyField();
	public CodeField	type				= new CodeField("N419");
	
	
	
	public SweepAccount()
	{
		initAllFields();
	}
	
    public SweepAccount(MasterSweepAccount masterSweepAccount)
			throws GTPException
	{
		// Fields are set up by the no-argument constructor before any master values are copied
		// over them.
		this();
		
		if(masterSweepAccount != null) {
			completeWith(masterSweepAccount);
			
			// The copied transaction id is cleared so the copy is not bound to the master's
			// transaction. SweepFile.save later sets the file's own id on it.
			tnx_id.setValue(null);
						
		}
	}
    
    
    public boolean equals(Object o)
    {
    	// A non-SweepAccount argument, including null, gives false. For each of the five fields, a
    	// set value must equal the other side and an unset value needs the other side unset too.
    	if( o instanceof SweepAccount )
    		return
	    		( !getCompany_id()		.isNull() ? getCompany_id()		.equals(((SweepAccount)o).getCompany_id())		: ((SweepAccount)o).getCompany_id()		.isNull() ) &&
	    		( !getType()				.isNull() ? getType()				.equals(((SweepAccount)o).getType())			: ((SweepAccount)o).getType()				.isNull() ) &&
				( !getRef_id()				.isNull() ? getRef_id()				.equals(((SweepAccount)o).getRef_id())			: ((SweepAccount)o).getRef_id()				.isNull() ) &&
				( !getTnx_id()				.isNull() ? getTnx_id()				.equals(((SweepAccount)o).getTnx_id())			: ((SweepAccount)o).getTnx_id()				.isNull() ) &&
	    		(!getSweep_account_id().isNull() ? getSweep_account_id().equals(((SweepAccount)o).getSweep_account_id()) : ((SweepAccount)o).getSweep_account_id().isNull());
    	else 
    		return false;
    }
    
    public StringField getAccount_no() {
		return account_no;
	}
    
    public String getAuditType(){
    	return "12";
    }

	public String getDatabaseTableName()
	{
		return "GTP_PRODUCT_SWEEP_ACCOUNT_TNX";
	}

    public AmountField getKeep_balance_amount() {
		return keep_balance_amount;
	}
    
    public StringField getKeep_balance_cur_code() {
		return keep_balance_cur_code;
	}

	/**
	 * These column names match the three references that retrieveSweepAccountFromProductTnx uses
	 * to load a row.
	 */
	public List getKeys()
	{
		List arrayOfKeys = new ArrayList();
		
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("tnx_id");
		arrayOfKeys.add("sweep_account_id");
		
		return arrayOfKeys;
	}

    public AmountField getMin_transfer_amount() {
		return min_transfer_amount;
	}

    public StringField getMin_transfer_cur_code() {
		return min_transfer_cur_code;
	}
    
	public IdField getSweep_account_id() 
	{
		return sweep_account_id;
	}

	/**
	 * @return the sweep_id
	 */
	public StringField getSweep_id() {
		return sweep_id;
	}
    
	public CodeField getType() {
		return type;
	}


	/**
	 * int hashcode function
	 * @return the sweep account id if it is set, the inherited hash code otherwise
	 */
	public int hashCode()
	{
		if(getSweep_account_id() == null || getSweep_account_id().isNull())
			return super.hashCode();
		else
			return getSweep_account_id().getValue();
	}
	    
    /**
     * Returns true as soon as any one of the five fields is null. It checks company_id but not
     * tnx_id, unlike isValid.
     */
    public boolean isEmpty() {
		if(	this.brch_code.isNull() || 
			this.company_id.isNull() || 
			this.ref_id.isNull() || 
			this.type.isNull() || 
			this.account_no.isNull() )
			return true;
		return false;
	}
	
	/**
	 * Requires tnx_id, so this only holds after a transaction id has been assigned, for example by
	 * SweepFile.save.
	 */
	public boolean isValid()
	{
		return 
			!this.brch_code.isNull() && 
			!this.ref_id.isNull() && 
			!this.tnx_id.isNull() && 
			!this.type.isNull() && 
			!this.account_no.isNull();
	}
	
	
	public void retrieveSweepAccountFromProductTnx(String refId,String tnxId,int sweepAcctId) throws GTPException{
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("ref_id",refId));
		referenceSet.add(new BulkReference("tnx_id", tnxId));
		// The account id is passed as its decimal string, so 42 becomes "42".
		referenceSet.add(new BulkReference("sweep_account_id",Integer.toString(sweepAcctId)));
		retrieveFromDB(referenceSet);
		
	}
	
	public void saveIntoDB() throws GTPException
	{
		// An id is drawn only when missing, so saving the same object again keeps the id it
		// already has.
		if(this.getSweep_account_id().isNull())
			getSweep_account_id().setValue(SweepAccount.generateId());

		super.saveIntoDB();
	}

	public void setAccount_no(StringField account_no) {
		this.account_no = account_no;
	}


	public void setKeep_balance_amount(AmountField keppBalanceAmt) {
		this.keep_balance_amount = keppBalanceAmt;
	}

	public void setKeep_balance_cur_code(CurrencyField keppBalanceCurCode) {
		this.keep_balance_cur_code = keppBalanceCurCode;
	}

	public void setMin_transfer_amount(AmountField minTranferAmt) {
		this.min_transfer_amount = minTranferAmt;
	}

	public void setMin_transfer_cur_code(CurrencyField minTranferCurCode) {
		this.min_transfer_cur_code = minTranferCurCode;
	}

	public void setSweep_account_id(IdField document_id) {
		this.sweep_account_id = document_id;
	}

	/**
	 * @param sweep_ref_id the sweep_ref_id to set
	 */
	public void setSweep_id(StringField sweep_ref_id) {
		this.sweep_id = sweep_ref_id;
	}

	public void setType(CodeField type) {
		this.type = type;
	}

	/**
	 * Writes seven fields inside a sweepAccount element in a fixed order. sweep_id and the
	 * reference and transaction ids are left out.
	 */
	public String toExportedXML()
	{
		StringBuilder xmlString = new StringBuilder();
		
		xmlString.append("<sweepAccount>");
		
		xmlString.append(sweep_account_id.toExportedXML());
		xmlString.append(type.toExportedXML());
		xmlString.append(min_transfer_amount.toExportedXML());
		xmlString.append(min_transfer_cur_code.toExportedXML());
		xmlString.append(keep_balance_amount.toExportedXML());
		xmlString.append(keep_balance_cur_code.toExportedXML());
		xmlString.append(account_no.toExportedXML());
		
		xmlString.append("</sweepAccount>");

		return xmlString.toString();
	}
}
