package com.oblatro.portal.cash.product.fb.common;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * File wrapper for one fees and billing product and its issuing bank, always with product code
 * "FB".
 */
public class FeesAndBillingFile extends TransactionProductFile {

	private FeesAndBilling feesAndBilling = new FeesAndBilling();
	private Bank issuing_bank = new Bank();

	public FeesAndBillingFile() {
		super();
		getProduct_code().setValue("FB");
	}
	public FeesAndBillingFile(MasterFeesAndBillingFile masterFile)
			throws GTPException {
		this();

		// Both objects are built anew from the master's, so this file does not hold the master's
		// instances.
		this.feesAndBilling = new FeesAndBilling(masterFile.getFeesAndBilling());

		this.issuing_bank = new Bank(masterFile.getIssuing_bank());
	}
	
	public FeesAndBillingFile(String xmlString,String language){
		this();
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.TransactionProductFile#accept(com.oblatro.portal.product.util.FileVisitor)
	 */
	public void accept(FileVisitor visitor) {

		visitor.visit(this);
	}

	/**
	 * Complete the current untransformed file with all relevant objects coming
	 * from a similar file (the master file for instance) Complete current
	 * object objects with similar ones coming from given file
	 * 
	 * @param tnxFile
	 * @throws GTPException
	 */
	public void completeWith(FeesAndBillingFile tnxFile)
			throws GTPException {
		this.getProduct().completeWith(tnxFile.getProduct());

		// for main bank we will just complete the tnx specific fields
		this.issuing_bank.completeWith(tnxFile.getMain_bank());

		this.issuing_bank = tnxFile.issuing_bank;
	}

	public void completeWith(TransactionProductFile existingFileFromDB)
			throws GTPException {
		
		FundTransferFile existingFile = (FundTransferFile) existingFileFromDB;
		
		this.getProduct().completeWith(existingFile.getProduct());

		// for main bank we will just complete the tnx specific fields
		this.issuing_bank.completeWith(existingFile.getIssuing_Bank());

		
	}
	
	/**
	 * delete all related objects in DB
	 * 
	 * @throws GTPException
	 */
	public void delete() throws GTPException {

		
		
		// Removes the stored product first, then the bank.
		this.feesAndBilling.deletePrevious();

		this.issuing_bank.deletePrevious();
		
	}

	public void fillFileWith(Map bulkObjects) throws GTPException {

		
		
		List feesAndBillingSet;

	

		// Only the first FeesAndBilling in the list is used. An empty list makes next() throw
		// NoSuchElementException.
		if ((feesAndBillingSet = (List) bulkObjects.get(FeesAndBilling.class
				.getName())) != null) {
			this.feesAndBilling = (FeesAndBilling) (feesAndBillingSet
					.iterator()).next();
		}

		// Set again because the product taken from the map replaces the one the constructor set
		// up.
		getProduct_code().setValue("FB");

		// Fill the bank array
		if (bulkObjects.get(Bank.class.getName()) != null) {

			List bankSet = (List) bulkObjects.get(Bank.class.getName());
			Iterator iteratorBank = bankSet.iterator();
			Bank tmpBank;
			for (int i = 0; i < bankSet.size(); i++) {
				tmpBank = new Bank();
				tmpBank = (Bank) iteratorBank.next();
				// Relies on feesAndBilling being filled above. Every bank gets its branch code and
				// reference.
				tmpBank.setBrch_code(feesAndBilling.getBrch_code());
				tmpBank.setRef_id(feesAndBilling.getRef_id());
				// Only role "01" becomes the issuing bank, and if several match, the last one
				// wins. Role "01" is also the role retrieveFileFromTnx loads.
				if (tmpBank.getRole_code().getValue().equals("01")) {
					this.issuing_bank = tmpBank;
				}
			}

		}

	}

	public Narrative getBo_comment() {

		return null;
	}

	public FeesAndBilling getFeesAndBilling() {
		return feesAndBilling;
	}

	public Narrative getFree_format_text() {

		return null;
	}

	public Bank getIssuing_bank() {
		return issuing_bank;
	}

	public Bank getMain_bank() {

		return getIssuing_bank();
	}

	public String getMain_bank_role_code() {

		return null;
	}

	public TransactionProduct getTransactionProduct() {

		return getFeesAndBilling();
	}

	/**
	 * Retrieve the current untransformed file from DB for the given references
	 * 
	 * @param refId
	 * @param tnxId
	 * @throws GTPException
	 */
	public void retrieveFileFromTnx(String refId, String tnxId)
			throws GTPException {

		this.feesAndBilling.retrieveFromTnx(refId, tnxId);

		// Fill the Main bank
		this.issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");

		// Loads the product, then its role "01" bank, then the errors, before the inherited part
		// of the file.
		errors.retrieveFileFromDB(refId, tnxId);
		
		super.retrieveFileFromTnx(refId, tnxId);

	}

	/**
	 * save the file in DB
	 * 
	 * @throws GTPException
	 */
	public void save() throws GTPException {

		super.save();

		// The id is read after super.save, then given to the product and bank before they are
		// written. This way both rows carry the file's transaction id.
		TransactionIdField tnxId = getTnx_id();
		
		this.feesAndBilling.setTnx_id(tnxId);

		// save the main_bank bank in DB
		this.issuing_bank.setTnx_id(tnxId);

		this.feesAndBilling.saveIntoDB();

		this.issuing_bank.saveIntoDB();
		// Save all the errors
		this.errors.saveIntoDB();

	}
	
	public void setBo_comment(Narrative narrative) {

		
	}

	public void setFree_format_text(Narrative narrative) {

	


	}

	public void setMain_bank(Bank mainBank) {

	
	}

	public void setTransactionProduct(TransactionProduct transactionProduct) {

	}

	/**
	 * Wraps the product, the issuing bank and the inherited content, in that order, in a single
	 * fb_tnx_record element.
	 */
	public String toXML(String language) {

		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<fb_tnx_record>");

		xmlString.append(feesAndBilling.toXML(language));

		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");

		

		xmlString.append(super.toXML(language));
		xmlString.append("</fb_tnx_record>");

		return xmlString.toString();
	}
}
