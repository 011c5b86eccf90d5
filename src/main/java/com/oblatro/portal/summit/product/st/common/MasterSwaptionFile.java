/*
 * Groups a master swaption, its issuing bank, its charges and its cross-references into one
 * product file with product code "ST". It moves that group between a transaction file, the
 * database and XML. A file is built either empty or by converting each part of a SwaptionFile into
 * its master form. retrieveFileFromExisting loads every part by reference id, and the save methods
 * write the swaption and bank, then replace the stored charges with the current list. The issuing
 * bank also serves as the main bank with role code "01", and getProduct and setProduct read and
 * write the swap field.
 */
package com.oblatro.portal.summit.product.st.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;

import java.util.Iterator;

public class MasterSwaptionFile extends MasterProductFile {

	private MasterSwaption	swap					= new MasterSwaption();
	private MasterBank		issuing_bank	 		= new MasterBank();

	public MasterSwaptionFile() {
		super();
		// Replaces the swap set by the field initializer with another empty one, going through the
		// overridden setProduct, which casts to MasterSwaption.
		setProduct(new MasterSwaption());
		// The "ST" code set here is later passed to retrieveListOfCrossReferences when a file is
		// loaded.
		getProduct_code().setValue("ST");
	}

	public MasterSwaptionFile(SwaptionFile tnxFile) throws GTPException {
		// this() runs first, so the product code is already "ST" before the swap and bank are
		// replaced by converted copies of the transaction's parts.
		this();
		swap = new MasterSwaption(tnxFile.getSwaption());
		issuing_bank = new MasterBank(tnxFile.getMain_bank());
		Iterator chargeIterator = tnxFile.getListOfCharges().iterator();
		while (chargeIterator.hasNext()) {
			// Each source element is cast to Charge, so any other element type throws
			// ClassCastException.
			Charge charge = (Charge) chargeIterator.next();
			getListOfCharges().add(new MasterCharge(charge));
		}

		Iterator crossReferenceIterator = tnxFile.getCrossReferences().iterator();
		while (crossReferenceIterator.hasNext()) {
			// Each source element is cast to CrossReference; any other type throws
			// ClassCastException.
			MasterCrossReference master = new MasterCrossReference((CrossReference) crossReferenceIterator.next());
			getCrossReferences().add(master);
		}
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProductFile#accept(com.oblatro.portal.product.util.FileVisitor)
	 */
	public void accept(FileVisitor visitor) {
		// Overload resolution picks the visit method for this file's static type, so the visitor
		// receives a MasterSwaptionFile.
		visitor.visit(this);
	}

	public void delete() throws GTPException {
		// Parts are removed in a fixed order; a GTPException from an earlier step stops the later
		// deletions.
		swap.deletePrevious();
		issuing_bank.deletePrevious();
		deletePreviousCharges();
		deletePreviousCrossReferences();
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the issuing_bank
	 */
	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}

	/**
	 * Returns the single issuing bank, the same object as getIssuing_bank.
	 */
	public MasterBank getListOfIssuingBanks() {
		return issuing_bank;
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProductFile#getMain_bank()
	 */
	public MasterBank getMain_bank() {
		return getIssuing_bank();
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProductFile#getMain_bank_role_code()
	 */
	public String getMain_bank_role_code() {
		// Same role code that retrieveFileFromExisting uses to load the issuing bank.
		return "01";
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the swap
	 */
	public Product getProduct() {
		return getSwap();
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the swap
	 */
	public MasterSwaption getSwap() {
		return swap;
	}

	public void retrieveFileFromExisting(String referenceId) throws GTPException {
		// The swaption must be loaded first, because the charge lookup below takes its key from
		// swap's ref id.
		swap.retrieveFromMaster(referenceId);

		issuing_bank.retrieveBankFromProduct(referenceId, "01");
		retrieveListOfCharges(swap.getRef_id().getValue());
		// Cross-references are keyed by this file's own ref id and product code and appended to
		// the list already held.
		getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));
	}

	public void save() throws GTPException {
		swap.saveIntoDB();

		issuing_bank.saveIntoDB();

		// Clearing the stored charges before writing the in-memory list makes the stored set match
		// the list.
		deletePreviousCharges();
		Iterator chargeIterator = getListOfCharges().iterator();
		while (chargeIterator.hasNext())
			((MasterCharge) chargeIterator.next()).saveIntoDB();

		Iterator crossReferenceIterator = getCrossReferences().iterator();
		while (crossReferenceIterator.hasNext()) {
			((MasterCrossReference) crossReferenceIterator.next()).saveIntoDB();
		}
	}

	/**
	 * Follows the same steps as save() and also clears the stored cross-references before writing
	 * the current ones.
	 */
	public void save(String mode, String type) throws GTPException {
		swap.saveIntoDB();

		issuing_bank.saveIntoDB();

		deletePreviousCharges();
		Iterator chargeIterator = getListOfCharges().iterator();
		while (chargeIterator.hasNext()) {
			((MasterCharge) chargeIterator.next()).saveIntoDB();
		}
		deletePreviousCrossReferences();
		Iterator crossReferenceIterator = getCrossReferences().iterator();
		while (crossReferenceIterator.hasNext()) {
			((MasterCrossReference) crossReferenceIterator.next()).saveIntoDB();
		}
	}

	/**
	 * Setter for the attribute
	 * 
	 * @param newIssuing_bank
	 *            the issuing_bank to set
	 */
	public void setIssuing_bank(MasterBank newIssuing_bank) {
		issuing_bank = newIssuing_bank;
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProductFile#setMain_bank(com.oblatro.portal.product.common.MasterBank)
	 */
	public void setMain_bank(MasterBank mainBank) {
		setIssuing_bank(mainBank);
	}

	/**
	 * Setter for the attribute
	 * 
	 * @param product
	 *            the swap to set
	 */
	public void setProduct(Product product) {
		// A Product that is not a MasterSwaption throws ClassCastException; null passes the cast
		// and sets swap to null.
		setSwap((MasterSwaption) product);
	}

	/**
	 * Setter for the attribute
	 * 
	 * @param newSwap
	 *            the swap to set
	 */
	public void setSwap(MasterSwaption newSwap) {
		swap = newSwap;
	}

	public String toXML(String language) {

		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<ts_tnx_record>");
		xmlString.append(swap.toXML(language));
		// Only the bank fragment is wrapped here in its own element. The swaption, charges and
		// presentation fields are appended exactly as their toXML calls return them.
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");

		xmlString.append(toXMLCharges(language));
		xmlString.append(getPresentationFields().toXML(language));
		xmlString.append("</ts_tnx_record>");

		return xmlString.toString();
	}
}
