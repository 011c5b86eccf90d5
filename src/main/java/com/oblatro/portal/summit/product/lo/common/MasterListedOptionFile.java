package com.oblatro.portal.summit.product.lo.common;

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
 * A whole master listed option file.
 */
public class MasterListedOptionFile extends MasterProductFile {
	private MasterListedOption listedOption = new MasterListedOption();
	private MasterBank issuing_bank = new MasterBank();

	/**
	 * Constructor.
	 * Sets the product and the product code.
	 */
	public MasterListedOptionFile(){
		super();
		// Field initializers have already run here, so this replaces the initial listedOption
		// through the overridable setProduct.
		setProduct(new MasterListedOption());
		this.getProduct_code().setValue("LO");
	}

	/**
	 * Converts a transaction listed option file into a master listed option file.
	 * @param tnxFile a transaction listed option file
	 * @throws GTPException
	 */
	public MasterListedOptionFile(ListedOptionFile tnxFile) throws GTPException {
		// The default constructor runs first so the product code is "LO". The copied option and
		// bank then replace its empty ones.
		this();
		// fill listed option
		this.listedOption = new MasterListedOption(tnxFile.getListedOption());
		// fill issuing bank
		this.issuing_bank = new MasterBank(tnxFile.getMain_bank());
		// fill charges list
		for(Iterator ite = tnxFile.getListOfCharges().iterator();ite.hasNext();){
			// Every source charge must be a Charge, otherwise the cast throws ClassCastException.
			Charge charge = (Charge) ite.next();
			this.getListOfCharges().add(new MasterCharge(charge));
		}
		// fill cross-references
		for(Iterator ite = tnxFile.getCrossReferences().iterator();ite.hasNext();){
			MasterCrossReference master = new MasterCrossReference((CrossReference) ite.next());
			this.getCrossReferences().add(master);
		}
	}
	/*
	* Method to accept a file visitor.
	*/
	public void accept(FileVisitor visitor) {
		// Passes the concrete type, so the visitor's overload for a master listed option file is
		// chosen.
		visitor.visit(this);
	}

	/***
	* Delete method override (Objects and customer references deletion)
	* Delete any reference to the product in the database.
	* @throws GTPException
	*/
	public void delete() throws GTPException {
		this.listedOption.deletePrevious();
		this.issuing_bank.deletePrevious();
		deletePreviousCharges();
		deletePreviousCrossReferences();
	}

	/**
	 * @return Returns the issuing_bank.
	 */
	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}

	/**
	 * @return Returns the listedOption.
	 */
	public MasterListedOption getListedOption() {
		return listedOption;
	}

	public MasterBank getMain_bank() {
		return getIssuing_bank();
	}

	public String getMain_bank_role_code() {
		// Role code of the issuing bank. It must match the "01" used when retrieving the bank.
		return "01";
	}

	public Product getProduct() {
		return getListedOption();
	}

	/***
	* Factory method to build a product file from the database data.
	* Identifier is a reference id.
	* Retrieves the listed option, the issuing bank, the charges and the cross-references.
	* @param refId master reference id of the product to retrieve
	* @throws GTPException
	*/
	public void retrieveFileFromExisting(String refId) throws GTPException {
		// Must run first: the charges below are looked up by the ref id this call loads into the
		// listed option.
		listedOption.retrieveFromMaster(refId);
		issuing_bank.retrieveBankFromProduct(refId, "01");
		retrieveListOfCharges(listedOption.getRef_id().getValue());
		// Appends to the current cross-reference list without clearing it first.
		this.getCrossReferences().addAll(retrieveListOfCrossReferences(this.getRef_id().getValue(), this.getProduct_code().getValue()));
	}

	public void save() throws GTPException {
		this.listedOption.saveIntoDB();
		this.issuing_bank.saveIntoDB();
		// Previous charges are deleted before the current list is saved. Unlike save(mode, type),
		// previous cross-references are not deleted here.
		deletePreviousCharges();
		for(Iterator ite = this.getListOfCharges().iterator();ite.hasNext();){
			// Every element must be a MasterCharge, and the conversion constructor adds only
			// those.
			MasterCharge charge = (MasterCharge) ite.next();
			charge.saveIntoDB();
		}
		for(Iterator ite = getCrossReferences().iterator();ite.hasNext();){
			MasterCrossReference crossReference = (MasterCrossReference) ite.next();
			crossReference.saveIntoDB();
		}
	}
	
	/**
	 * Saves the file, also replacing the previous cross-references.
	 */
	public void save(String mode, String type) throws GTPException {
		this.listedOption.saveIntoDB();
		this.issuing_bank.saveIntoDB();
		deletePreviousCharges();
		for(Iterator ite = this.getListOfCharges().iterator();ite.hasNext();){
			MasterCharge charge = (MasterCharge) ite.next();
			charge.saveIntoDB();
		}
		deletePreviousCrossReferences();
		for(Iterator ite = getCrossReferences().iterator();ite.hasNext();){
			MasterCrossReference crossReference = (MasterCrossReference) ite.next();
			crossReference.saveIntoDB();
		}
	}

	/**
	 * @param newIssuing_bank The issuing_bank to set.
	 */
	public void setIssuing_bank(MasterBank newIssuing_bank) {
		this.issuing_bank = newIssuing_bank;
	}

	/**
	 * @param newListedOption The listedOption to set.
	 */
	public void setListedOption(MasterListedOption newListedOption) {
		this.listedOption = newListedOption;
	}

	public void setMain_bank(MasterBank mainBank) {
		this.setIssuing_bank(mainBank);
	}

	public void setProduct(Product product) {
		// Throws ClassCastException for any product that is not a MasterListedOption.
		this.setListedOption((MasterListedOption) product);
	}

	/***
	* toXML method override to include every related collections.
	*/
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		// Only the option, issuing bank, charges and presentation fields go into this XML;
		// cross-references are not written.
		xmlString.append("<lo_tnx_record>");
		xmlString.append(listedOption.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append(toXMLCharges(language));
		xmlString.append(this.getPresentationFields().toXML(language));
		xmlString.append("</lo_tnx_record>");

		return xmlString.toString();
	}
}
