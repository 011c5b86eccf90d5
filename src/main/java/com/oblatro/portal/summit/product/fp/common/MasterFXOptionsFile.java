package com.oblatro.portal.summit.product.fp.common;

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
 * Master-side file for product code "FP". It holds the FX option product, the issuing bank (role
 * "01"), the charges and the cross references, and it saves and deletes them as one unit.
 */
public class MasterFXOptionsFile extends MasterProductFile {

	/**
	 * The field named swap holds the FX option product, and getProduct and setProduct both go
	 * through it.
	 */
	private MasterFXOptions swap = new MasterFXOptions();

	private MasterBank issuing_bank = new MasterBank();

	/**
	 * Default constructor
	 */
	public MasterFXOptionsFile() {
		// This goes through setProduct, which casts to MasterFXOptions, so any other Product type
		// there would throw ClassCastException.
		setProduct(new MasterFXOptions());
		getProduct_code().setValue("FP");
	}

	/**
	 * Constructor from Tnx File
	 * @param tnxFile - A FXOptionsFile instance.
	 * @throws GTPException
	 */
	public MasterFXOptionsFile(FXOptionsFile tnxFile) throws GTPException {

		// The default constructor runs first so that the product code is "FP" before any
		// transaction data is copied.
		this();

		// These replace the empty objects from the field initialisers with master copies built
		// from the transaction file.
		this.swap = new MasterFXOptions(tnxFile.getFx_option());
		this.issuing_bank = new MasterBank(tnxFile.getMain_bank());

		Charge charge = null;
		// Each charge is wrapped in a MasterCharge and appended, so an empty transaction list adds
		// nothing.
		Iterator ite = tnxFile.getListOfCharges().iterator();
		while(ite.hasNext()) {
			charge = (Charge)ite.next();
			getListOfCharges().add(new MasterCharge(charge));
		}

		Iterator crossReferenceIte = tnxFile.getCrossReferences().iterator();
		while(crossReferenceIte.hasNext()){
			// Every element must be a CrossReference, or the cast throws ClassCastException.
			MasterCrossReference master = new MasterCrossReference((CrossReference) crossReferenceIte.next());
			getCrossReferences().add(master);
		}
	}

	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Delete previous file saved into database if it exists.
	 */
	@Override
	public void delete() throws GTPException {
		getSwap().deletePrevious();
		getIssuing_bank().deletePrevious();
		deletePreviousCharges();
		deletePreviousCrossReferences();
	}

	/**
	 * Returns the issuing bank.
	 * @return MasterBank
	 */
	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}

	@Override
	public MasterBank getMain_bank() {
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		// The issuing bank is stored under role code "01", and retrieveFileFromExisting loads the
		// bank with that same code.
		return "01";
	}

	/**
	 * Returns the product object referenced by this file.
	 */
	@Override
	public Product getProduct() {
		return getSwap();
	}

	/**
	 * Returns the Swap object in this file.
	 */
	public MasterFXOptions getSwap() {
		return swap;
	}

	/**
	 * Retrieve from database the file with the specified reference id.
	 */
	@Override
	public void retrieveFileFromExisting(String refId) throws GTPException {
		getSwap().retrieveFromMaster(refId);
		getIssuing_bank().retrieveBankFromProduct(refId, "01");
		retrieveListOfCharges(getSwap().getRef_id().getValue());
		getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));
	}

	/**
	 * Save the current file into database.
	 */
	@Override
	public void save() throws GTPException {
		// Product and bank are written first, then the previous charges are deleted and every
		// charge in the list is written again, so the stored charges match the list.
		getSwap().saveIntoDB();
		getIssuing_bank().saveIntoDB();
		deletePreviousCharges();
		Iterator ite = getListOfCharges().iterator();
		while(ite.hasNext()) {
			((MasterCharge)ite.next()).saveIntoDB();
		}
		Iterator crossReferenceIte = getCrossReferences().iterator();
		while(crossReferenceIte.hasNext()){
			((MasterCrossReference)crossReferenceIte.next()).saveIntoDB();
		}
	}

	public void save(String mode, String type) throws GTPException {		
		getSwap().saveIntoDB();
		getIssuing_bank().saveIntoDB();
		deletePreviousCharges();
		Iterator ite = getListOfCharges().iterator();
		while(ite.hasNext()) {
			((MasterCharge)ite.next()).saveIntoDB();
		}
		// This overload also deletes the previous cross references before writing the current
		// ones. The mode and type arguments are not read.
		deletePreviousCrossReferences();
		Iterator crossReferenceIte = getCrossReferences().iterator();
		while(crossReferenceIte.hasNext()){
			((MasterCrossReference)crossReferenceIte.next()).saveIntoDB();
		}
	}
	
	/**
	 * Set the issuing bank.
	 * @param newIssuing_bank com.oblatro.portal.product.common.MasterBank
	 */
	public void setIssuing_bank(MasterBank newIssuing_bank) {
		issuing_bank = newIssuing_bank;
	}

	/**
	 * Set the main bank
	 * @param mainBank MasterBank
	 */
	@Override
	public void setMain_bank(MasterBank mainBank) {
		setIssuing_bank(mainBank);
	}

	/**
	 * Set the product associated to this file.
	 */
	@Override
	public void setProduct(Product product) {
		setSwap((MasterFXOptions) product);
	}

	/**
	 * Set the swap object in this file
	 * @param newSwap com.oblatro.portal.summit.product.fp.common.MasterFXOptions
	 */
	public void setSwap(MasterFXOptions newSwap) {
		swap = newSwap;
	}

	/**
	 * @return XML String
	 */
	@Override
	public String toXML(String language) {
		// The output holds the product, the issuing bank, the charges and the presentation fields,
		// all inside one fp_tnx_record element. Cross references are not included.
		StringBuilder xmlString = new StringBuilder();

		xmlString.append("<?xml version=\"1.0\"?>");

		// XML Document
		xmlString.append("<fp_tnx_record>");

		//Product
		xmlString.append(getSwap().toXML(language));

		//Main Bank
		xmlString.append("<issuing_bank>").append(getIssuing_bank().toXML(language)).append("</issuing_bank>");
		
		//Charge List
		xmlString.append(toXMLCharges(language));
		// presentation data
		xmlString.append(getPresentationFields().toXML(language));
		xmlString.append("</fp_tnx_record>");

		return xmlString.toString();
	}



}
