package com.oblatro.portal.summit.product.cs.common;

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
 * The master file for Credit Default Swap.
 */
public class MasterCreditDefaultSwapFile extends MasterProductFile {

	/**
	 * The cs product
	 */
	private MasterCreditDefaultSwap swap = new MasterCreditDefaultSwap();

	/**
	 * Associated bank (main)
	 */
	private MasterBank issuing_bank = new MasterBank();

	/**
	 * Creates an empty CS master file.
	 */
	public MasterCreditDefaultSwapFile() {
		super();
		// Routes through setProduct so the swap is set the same way as any later replacement; the
		// product code is fixed to CS for every master file.
		setProduct(new MasterCreditDefaultSwap());
		getProduct_code().setValue("CS");
	}

	/**
	 * Fills a master file with the information contained in a transaction file
	 */
	public MasterCreditDefaultSwapFile(CreditDefaultSwapFile tnxFile) throws GTPException
	{
		this();
		// Replaces the empty swap created by this() with a master copy of the transaction's swap;
		// the transaction's main bank likewise becomes the issuing bank.
		swap = new MasterCreditDefaultSwap(tnxFile.getSwap());
		
		issuing_bank = new MasterBank(tnxFile.getMain_bank());
		
		// Fill charges
		Iterator ite = tnxFile.getListOfCharges().iterator();
		while (ite.hasNext())
		{
			Charge charge = (Charge)ite.next();
			// Charges are appended to the existing list, which starts empty for a new file, so
			// each transaction charge yields one master charge.
			getListOfCharges().add(new MasterCharge(charge));
		}
		
		// Filling cross references
		Iterator ite1 = tnxFile.getCrossReferences().iterator();
		while (ite1.hasNext()) {
			CrossReference crossReference = (CrossReference) ite1.next();
			MasterCrossReference	master	= new MasterCrossReference(
			crossReference);
			getCrossReferences().add(master);
		}
	}

	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Delete cs master from DB
	 * 
	 * @throws GTPException
	 */
	@Override
	public void delete() throws GTPException {
		// Removes the stored rows of every part this file saves: swap, issuing bank, charges and
		// cross references.
		swap.deletePrevious();	
		issuing_bank.deletePrevious();
		deletePreviousCharges();
		deletePreviousCrossReferences();
	}

	/**
	 * Returns the issuing bank.
	 * 
	 * @return
	 */
	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}

	/**
	 * Returns the issuing/main bank
	 * 
	 * @return
	 */
	@Override
	public MasterBank getMain_bank() {
		return getIssuing_bank();
	}
	
	/**
	 * Returns the main bank role code of this product
	 * 
	 * @return
	 */
	@Override
	public String getMain_bank_role_code() {
		// Must stay equal to the role code passed to retrieveBankFromProduct when reading back, or
		// the bank retrieved would not be the one saved as main.
		return "01";
	}
	
	/**
	 * @return the swap
	 */
	@Override
	public Product getProduct() {
		return getSwap();
	}
	
	/**
	 * Returns the swap.
	 * 
	 * @return
	 */
	public MasterCreditDefaultSwap getSwap() {
		return swap;
	}

	/**
	 * Retrieve from existing
	 */
	@Override
	public void retrieveFileFromExisting(String refId) throws GTPException {
		// Retrieve the swap
		swap.retrieveFromMaster(refId);
		
		// Retrieve issuing bank
		issuing_bank.retrieveBankFromProduct(refId, "01");
		
		// Retrieve charges details
		retrieveListOfCharges(swap.getRef_id().getValue());
		// Retrieve cross reference details.
		getCrossReferences()
		.addAll(retrieveListOfCrossReferences(
				getRef_id().getValue(), getProduct_code().getValue()));
	}

	/**
	 * Saves the state of the swap in the DB
	 * 
	 * @throws GTPException
	 */
	@Override
	public void save() throws GTPException {
		swap.saveIntoDB();
		
		issuing_bank.saveIntoDB();
		
		// Earlier charges are deleted before the current list is written, so a charge dropped from
		// the list does not remain in the DB.
		deletePreviousCharges();
		Iterator ite = getListOfCharges().iterator();
		while (ite.hasNext())
		{
			((MasterCharge)ite.next()).saveIntoDB();
		}
		
		// The list of cross references is saved
		Iterator ite1 = getCrossReferences().iterator();
		while (ite1.hasNext()) {
			((MasterCrossReference) ite1.next()).saveIntoDB();
		}
	}

	/**
	 * Same sequence as save(), but previous cross references are also deleted before the current
	 * ones are written.
	 */
	public void save(String mode, String type) throws GTPException {
		// The swap is saved
		swap
		.saveIntoDB();
		
		issuing_bank.saveIntoDB();
		
		// The list of charges is saved
		deletePreviousCharges();
		Iterator ite = getListOfCharges().iterator();
		while (ite.hasNext())
		{
			((MasterCharge)ite.next()).saveIntoDB();
		}
		// Previous cross references are removed before the current ones are saved
		deletePreviousCrossReferences();
		Iterator ite1 = getCrossReferences().iterator();
		while (ite1.hasNext()) {
			((MasterCrossReference) ite1.next()).saveIntoDB();
		}
	}

	/**
	 * @param newIssuing_bank
	 *            the issuing bank to set
	 */
	public void setIssuing_bank(MasterBank newIssuing_bank) {
		this.issuing_bank = newIssuing_bank;
	}

	/**
	 * Sets main bank
	 * 
	 * @param mainBank
	 */
	@Override
	public void setMain_bank(MasterBank mainBank){
		setIssuing_bank(mainBank);
	}
	
	/**
	 * @param product
	 *            the swap to set
	 */
	@Override
	public void setProduct(Product product){
		// Any Product that is not a MasterCreditDefaultSwap fails here with ClassCastException.
		setSwap((MasterCreditDefaultSwap)product);
	}

	/**
	 * @param newSwap
	 *            the swap to set
	 */
	public void setSwap(MasterCreditDefaultSwap newSwap) {
		this.swap = newSwap;
	}

	/**
	 * Formats file into XML string
	 * 
	 * @return
	 */
	@Override
	public String toXML(String language) {
		// The root element is cs_tnx_record; the output holds the swap, the issuing bank, the
		// charges and the presentation fields.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<cs_tnx_record>");
	
		// Swap full XML version
		xmlString.append(swap.toXML(language));
		
		// Issuing Bank XML version
		xmlString.append("<issuing_bank>")
			.append(issuing_bank.toXML(language))
			.append("</issuing_bank>");
		
		// Charges XML version
		xmlString.append(toXMLCharges(language));
		
		// Presentation fields
		xmlString.append(getPresentationFields().toXML(language));
		
		xmlString.append("</cs_tnx_record>");

		return xmlString.toString();
	}
}
