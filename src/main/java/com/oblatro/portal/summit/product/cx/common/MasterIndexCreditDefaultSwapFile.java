package com.oblatro.portal.summit.product.cx.common;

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

/**
 * Master form of a CX file: one swap, its issuing bank, charges and cross references. The issuing
 * bank is the main bank, with role code "01".
 */
public class MasterIndexCreditDefaultSwapFile extends MasterProductFile {

	private MasterIndexCreditDefaultSwap swap;
	private MasterBank issuing_bank;

	/**
	 * Default constructor. Instanciates embedded objects. Sets product code
	 * field to 'CX'
	 */
	public MasterIndexCreditDefaultSwapFile() {
		swap = new MasterIndexCreditDefaultSwap();
		issuing_bank = new MasterBank();
		// setProduct routes to setSwap, so this replaces the swap created two lines above.
		// getProduct and getSwap always return the same object.
		setProduct(new MasterIndexCreditDefaultSwap());
		getProduct_code().setValue("CX");
	}

	/*
	 * Builds the master file from a transaction file, copying the swap, the
	 * main bank, the charges and the cross references.
	 */
	public MasterIndexCreditDefaultSwapFile(IndexCreditDefaultSwapFile tnxFile) throws GTPException {
		this();
		// Replaces the empty swap and bank set by this(). The "CX" product code set there is kept.
		swap = new MasterIndexCreditDefaultSwap(tnxFile.getSwap());
		issuing_bank = new MasterBank(tnxFile.getMain_bank());
		Iterator ite = tnxFile.getListOfCharges().iterator();
		while (ite.hasNext()) {
			Charge charge = (Charge) ite.next();
			// Each transaction charge and cross reference is wrapped in a new master object and
			// appended to the lists.
			getListOfCharges().add(new MasterCharge(charge));
		}
		Iterator ite1 = tnxFile.getCrossReferences().iterator();
		while (ite1.hasNext()) {
			MasterCrossReference master = new MasterCrossReference((CrossReference) ite1.next());
			getCrossReferences().add(master);
		}
	}

	/**
	 * Accepts the given visitor
	 * 
	 * @param visitor
	 *            - the visitor to accept
	 */
	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public void delete() throws GTPException {
		this.swap.deletePrevious();
		this.issuing_bank.deletePrevious();
		this.deletePreviousCharges();
		this.deletePreviousCrossReferences();
	}

	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}

	/**
	 * Implements getMain_bank method.(Issuing bank is main bank)
	 */
	@Override
	public MasterBank getMain_bank() {
		return this.getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		// Must match the role code passed to retrieveBankFromProduct in retrieveFileFromExisting.
		return "01";
	}

	@Override
	public Product getProduct() {
		return getSwap();
	}

	/**
	 * Returns the index credit default swap
	 * 
	 * @return index credit default swap
	 */
	public MasterIndexCreditDefaultSwap getSwap() {
		return swap;
	}

	/**
	 * Retrieves the master swap from the database. Calls swap retrieval, then
	 * issuing bank retrieval, then charges retrieval, finally cross references
	 * retrieval
	 * 
	 * @param refId
	 *            - the id of the swap to retrieve from the DB
	 * @throws GTPException
	 */
	@Override
	public void retrieveFileFromExisting(String refId) throws GTPException {
		this.swap.retrieveFromMaster(refId);
		this.issuing_bank.retrieveBankFromProduct(refId, "01");
		// Charges are looked up by the reference of the swap just loaded. Cross references are
		// looked up by this file's own reference and product code.
		this.retrieveListOfCharges(this.swap.getRef_id().getValue());
		// addAll appends, so retrieving twice on one instance also keeps the earlier cross
		// references.
		this.getCrossReferences().addAll(retrieveListOfCrossReferences(this.getRef_id().getValue(), this.getProduct_code().getValue()));
	}

	/**
	 * Saves the master swap to the database. Calls swap save, then issuing
	 * bank save, then charges, and finally cross references.
	 * 
	 * @throws GTPException
	 */
	@Override
	public void save() throws GTPException {
		this.swap.saveIntoDB();
		this.issuing_bank.saveIntoDB();
		// Stored charges are cleared before the current list is written, so the stored set follows
		// the in-memory list.
		this.deletePreviousCharges();
		Iterator ite = this.getListOfCharges().iterator();
		while (ite.hasNext()) {
			MasterCharge temp = (MasterCharge) ite.next();
			temp.saveIntoDB();
		}
		// No cross-reference delete comes before this loop, so earlier stored ones are not cleared
		// here.
		Iterator ite1 = this.getCrossReferences().iterator();
		while (ite1.hasNext()) {
			MasterCrossReference temp = (MasterCrossReference) ite1.next();
			temp.saveIntoDB();
		}
	}

	public void save(String mode, String type) throws GTPException {
		this.swap.saveIntoDB();
		this.issuing_bank.saveIntoDB();
		this.deletePreviousCharges();
		Iterator ite = this.getListOfCharges().iterator();
		while (ite.hasNext()) {
			MasterCharge temp = (MasterCharge) ite.next();
			temp.saveIntoDB();
		}
		// Unlike save(), this variant also clears stored cross references before rewriting them.
		this.deletePreviousCrossReferences();
		Iterator ite1 = this.getCrossReferences().iterator();
		while (ite1.hasNext()) {
			MasterCrossReference temp = (MasterCrossReference) ite1.next();
			temp.saveIntoDB();
		}
	}

	/**
	 * Sets the issuing bank.
	 */
	public void setIssuing_bank(MasterBank newIssuing_bank) {
		issuing_bank = newIssuing_bank;
	}

	/**
	 * Implements setMain_bank method.(Issuing bank is main bank)
	 */
	@Override
	public void setMain_bank(MasterBank mainBank) {
		setIssuing_bank(mainBank);
	}

	/**
	 * @param product
	 *            - the new product, a MasterIndexCreditDefaultSwap
	 */
	@Override
	public void setProduct(Product product) {
		// Any product other than a MasterIndexCreditDefaultSwap fails here with
		// ClassCastException.
		setSwap((MasterIndexCreditDefaultSwap) product);
	}

	/**
	 * Sets the index credit default swap
	 * 
	 * @param newSwap
	 *            - the new index credit default swap.
	 */
	public void setSwap(MasterIndexCreditDefaultSwap newSwap) {
		swap = newSwap;
	}

	/**
	 * Returns the file as a XML string
	 * 
	 * @param language
	 *            - The language to use for parameters translation
	 * @return file as a XML string
	 */
	@Override
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>"); //$NON-NLS-1$
		xmlString.append("<cx_tnx_record>"); //$NON-NLS-1$
		xmlString.append(this.swap.toXML(language));
		// Cross references are not written into this XML.
		xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language)).append("</issuing_bank>"); //$NON-NLS-1$ //$NON-NLS-2$
		xmlString.append(this.toXMLCharges(language));
		xmlString.append(this.getPresentationFields().toXML(language));
		xmlString.append("</cx_tnx_record>"); //$NON-NLS-1$

		return xmlString.toString();
	}
}
