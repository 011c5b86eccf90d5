package com.oblatro.portal.product.ri.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;

import java.util.Iterator;

/**
 * Master-side file for product code "RI". It holds one letter of indemnity, one issuing bank, one
 * goods narrative, and lists of charges and cross references.
 */
public class MasterReceivedLetterOfIndemnityFile extends MasterProductFile {
	private MasterReceivedLetterOfIndemnity receivedLetterOfIndemnity = new MasterReceivedLetterOfIndemnity();

	private MasterBank issuing_bank = new MasterBank();

	private MasterNarrative narrative_goods = new MasterNarrative();

	public MasterReceivedLetterOfIndemnityFile() {
		super();

		getProduct_code().setValue("RI");
	}

	public MasterReceivedLetterOfIndemnityFile(ReceivedLetterOfIndemnityFile tnxLetterOfIndemnityFile)
			throws GTPException {
		// Calling this() first sets the "RI" product code, so a copy built from a transaction file
		// carries the same code as a new one.
		this();
		// Set the LetterOfIndemnity
		receivedLetterOfIndemnity = new MasterReceivedLetterOfIndemnity(tnxLetterOfIndemnityFile.getLetterOfIndemnity());
		// Set the Issuing Bank
		issuing_bank = new MasterBank(tnxLetterOfIndemnityFile.getIssuing_bank());
		// Set the narrative_goods
		narrative_goods = new MasterNarrative(tnxLetterOfIndemnityFile.getNarrative_goods());
		// Set list of charges
		for (Iterator ite = tnxLetterOfIndemnityFile.getListOfCharges().iterator(); ite.hasNext();) {
			Charge charge = (Charge) ite.next();
			// Each charge is wrapped as a MasterCharge. save() and toXML() cast every list element
			// to MasterCharge, so any other type here would throw ClassCastException there.
			getListOfCharges().add(new MasterCharge(charge));
		}
		// Set list of cross references
		final Iterator ite1 = tnxLetterOfIndemnityFile.getCrossReferences().iterator();

		while (ite1.hasNext()) {
			// save() casts cross references to MasterCrossReference, so only that type may go into
			// this list.
			final MasterCrossReference master = new MasterCrossReference((CrossReference) ite1.next());
			getCrossReferences().add(master);
		}

	}

	/**
	 * Little bit of polymorphism to avoid instanceof statements.. Accept the
	 * FileVisitor at the end of the hierarchy.
	 */
	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Delete the File from the database. This will cause all sub-parts of the file
	 * to be deleted from the database too.
	 */
	@Override
	public void delete() throws GTPException {
		receivedLetterOfIndemnity.deletePrevious();
		issuing_bank.deletePrevious();
		narrative_goods.deletePrevious();
		deletePreviousCharges();
		deletePreviousCrossReferences();
	}

	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}

	public MasterReceivedLetterOfIndemnity getLetterOfIndemnity() {
		return receivedLetterOfIndemnity;
	}

	/**
	 * Overide to retrieve the correct master Bank
	 */
	@Override
	public MasterBank getMain_bank() {
		// For Letter of Indemnitys, there are only 1 bank
		return getIssuing_bank();
	}

	/**
	 * Overide to retrieve the correct bank role. For a Letter of Indemnity, the
	 * bank has the role 01.
	 */
	@Override
	public String getMain_bank_role_code() {
		// "01" is also the role passed when the issuing bank and narrative are retrieved; change
		// them together.
		return "01";
	}

	public MasterNarrative getNarrative_goods() {
		return narrative_goods;
	}

	@Override
	public Product getProduct() {
		return getLetterOfIndemnity();
	}

	/**
	 * Retrieve a File object from an exisiting MasterFile.
	 * 
	 * @param referenceId
	 *            The referenceId of the master file to retrieve
	 */
	@Override
	public void retrieveFileFromExisting(String referenceId) throws GTPException {
		// LetterOfIndemnity
		receivedLetterOfIndemnity.retrieveFromMaster(referenceId);

		// Issuing Bank
		issuing_bank.retrieveBankFromProduct(referenceId, "01");

		// narrative
		narrative_goods.retrieveNarrativeFromExisting(referenceId, "01");

		// List of Charges
		retrieveListOfCharges(receivedLetterOfIndemnity.getRef_id().getValue());
		// List of Cross Reference
		getCrossReferences().addAll(
				retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));
	}

	/**
	 * Save a File object into its series of corresponding tables encapsulated
	 * by the MasterFile class.
	 */
	@Override
	public void save() throws GTPException {
		// LetterOfIndemnity's Table
		receivedLetterOfIndemnity.saveIntoDB();
		// Issuing Bank Table
		issuing_bank.saveIntoDB();
		// Narrative Table
		narrative_goods.saveIntoDB();
		// Charges
		deletePreviousCharges();
		// deletePreviousCharges() runs before this loop so the rows written reflect the current
		// list; keep that order.
		for (final Iterator ite = getListOfCharges().iterator(); ite.hasNext();) {
			((MasterCharge) ite.next()).saveIntoDB();
		}
		// Cross Reference
		for (final Iterator ite1 = getCrossReferences().iterator(); ite1.hasNext();) {
			((MasterCrossReference) ite1.next()).saveIntoDB();
		}
	}

	public void setIssuing_bank(MasterBank issuingBank) {
		issuing_bank = issuingBank;
	}

	public void setLetterOfIndemnity(MasterReceivedLetterOfIndemnity letterOfIndemnity) {
		receivedLetterOfIndemnity = letterOfIndemnity;
	}

	/**
	 * Overide to set the main bank, which is the issuing bank
	 */
	@Override
	public void setMain_bank(MasterBank mainBank) {
		// The issuing bank is the only bank, so the main-bank getter and setter both go through
		// issuing_bank.
		this.setIssuing_bank(mainBank);
	}

	public void setNarrative_goods(MasterNarrative narrativeGoods) {
		narrative_goods = narrativeGoods;
	}

	@Override
	public void setProduct(Product product) {
		// Only a MasterReceivedLetterOfIndemnity is accepted; any other Product throws
		// ClassCastException.
		this.setLetterOfIndemnity((MasterReceivedLetterOfIndemnity) product);
	}

	@Override
	public String toXML(String language) {
		final StringBuilder xmlString = new StringBuilder();
		// The output starts with an XML declaration, so it is a whole document, not a fragment to
		// embed.
		xmlString.append("<?xml version=\"1.0\"?>");

		xmlString.append("<ri_tnx_record>");
		xmlString.append(receivedLetterOfIndemnity.toXML(language));
		// Issuing Bank
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		// Narrative
		xmlString.append("<narrative_description_goods>").append(narrative_goods.toXML(language)).append(
				"</narrative_description_goods>");

		// Charge
		MasterCharge tempCharge;
		final Iterator iCharge = getListOfCharges().iterator();

		// With no charges this still writes an empty charges element.
		xmlString.append("<charges>");
		while (iCharge.hasNext()) {
			tempCharge = (MasterCharge) iCharge.next();
			xmlString.append("<charge>").append(tempCharge.toXML(language)).append("</charge>");
		}
		xmlString.append("</charges>");
		// Presentation fields come last, inside the ri_tnx_record root.
		xmlString.append(getPresentationFields().toXML(language));
		xmlString.append("</ri_tnx_record>");

		return xmlString.toString();
	}

}
