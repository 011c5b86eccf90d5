/*
 * Holds the master record of a letter of indemnity, with product code "LI", as a bundle of five
 * parts: the product, its issuing bank, its goods narrative, its charges and its cross references.
 * It moves that bundle between a transaction copy, the database and XML. The copy constructor
 * builds each part from the matching part of a LetterOfIndemnityFile, wrapping each charge and
 * cross reference in its master counterpart. save writes the product, bank and narrative, then
 * clears the stored charges before writing the charges and cross references.
 * retrieveFileFromExisting reads the parts back by reference id, and delete removes the previous
 * rows of each part.
 */
package com.oblatro.portal.product.li.common;

import com.oblatro.portal.common.bulk.BulkObject;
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

public class MasterLetterOfIndemnityFile extends MasterProductFile {
	/**
	 * Each part starts as an empty instance, so a file built with the no-argument constructor can
	 * be saved or serialized without null checks unless a setter later passes null.
	 */
	private MasterLetterOfIndemnity letterOfIndemnity = new MasterLetterOfIndemnity();
	private MasterBank issuing_bank = new MasterBank();
	private MasterNarrative narrative_goods = new MasterNarrative();

	public MasterLetterOfIndemnityFile() {
		super();
		// The product code is set at construction, so retrieveListOfCrossReferences, which reads
		// getProduct_code, is queried with "LI".
		getProduct_code().setValue("LI");
	}

	public MasterLetterOfIndemnityFile(LetterOfIndemnityFile tnxLetterOfIndemnityFile) throws GTPException {
		// Runs the no-argument constructor first so the product code is set; the empty parts it
		// creates are then replaced by copies of the transaction file's parts.
		this();
		letterOfIndemnity = new MasterLetterOfIndemnity(tnxLetterOfIndemnityFile.getLetterOfIndemnity());
		issuing_bank = new MasterBank(tnxLetterOfIndemnityFile.getIssuing_bank());
		narrative_goods = new MasterNarrative(tnxLetterOfIndemnityFile.getNarrative_goods());
		// Each element of the transaction's charge list is cast to Charge; an element of another
		// type throws ClassCastException partway through construction.
		Iterator ite = tnxLetterOfIndemnityFile.getListOfCharges().iterator();
		while (ite.hasNext()) {
			Charge charge = (Charge) ite.next();
			this.getListOfCharges().add(new MasterCharge(charge));
		}

		Iterator ite1 = tnxLetterOfIndemnityFile.getCrossReferences().iterator();

		while (ite1.hasNext()) {
			MasterCrossReference master = new MasterCrossReference((CrossReference) ite1.next());
			this.getCrossReferences().add(master);
		}
	}

	@Override
	public void accept(FileVisitor visitor) {

		visitor.visit(this);

	}

	@Override
	public void delete() throws GTPException {
		// delete the transitory data for the file

		letterOfIndemnity.deletePrevious();
		issuing_bank.deletePrevious();
		narrative_goods.deletePrevious();
		// Charges and cross references are cleared through inherited helpers as whole lists, not
		// item by item.
		deletePreviousCharges();
		deletePreviousCrossReferences();

	}

	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}

	public MasterLetterOfIndemnity getLetterOfIndemnity() {
		return letterOfIndemnity;
	}

	@Override
	public MasterBank getMain_bank() {
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		return "01";
	}

	public MasterNarrative getNarrative_goods() {
		return narrative_goods;
	}

	@Override
	public Product getProduct() {
		return getLetterOfIndemnity();
	}

	@Override
	public void retrieveFileFromExisting(String referenceId) throws GTPException {

		letterOfIndemnity.retrieveFromMaster(referenceId);
		// Role code "01" is the same code getMain_bank_role_code returns, so the issuing bank is
		// loaded as the main bank.
		issuing_bank.retrieveBankFromProduct(referenceId, "01");
		narrative_goods.retrieveNarrativeFromExisting(referenceId, "01");
		// Charges are looked up with the product's own ref id, which the retrieve above has just
		// loaded, so this call must come after it.
		retrieveListOfCharges(letterOfIndemnity.getRef_id().getValue());
		// addAll appends to the cross references the file already holds, so retrieving twice into
		// the same instance leaves each entry twice.
		getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));

	}

	@Override
	public void save() throws GTPException {
		// store a record
		letterOfIndemnity.saveIntoDB();
		issuing_bank.saveIntoDB();
		narrative_goods.saveIntoDB();
		// Old charge rows are removed before the current list is written, so the stored charges
		// end up matching getListOfCharges.
		deletePreviousCharges();

		// Each element is cast to MasterCharge, which is what the copy constructor puts in the
		// list.
		Iterator ite = getListOfCharges().iterator();
		while (ite.hasNext()) {
			((MasterCharge) ite.next()).saveIntoDB();
		}
		Iterator ite1 = getCrossReferences().iterator();
		while (ite1.hasNext()) {
			((MasterCrossReference) ite1.next()).saveIntoDB();
		}

	}

	public void setIssuing_bank(MasterBank issuingBank) {
		issuing_bank = issuingBank;
	}

	public void setLetterOfIndemnity(MasterLetterOfIndemnity letterOfIndemnity) {
		this.letterOfIndemnity = letterOfIndemnity;
	}

	@Override
	public void setMain_bank(MasterBank mainBank) {
		setIssuing_bank(mainBank);
	}

	public void setNarrative_goods(MasterNarrative narrativeGoods) {
		narrative_goods = narrativeGoods;
	}

	@Override
	public void setProduct(Product product) {
		// Any Product that is not a MasterLetterOfIndemnity makes this cast throw
		// ClassCastException.
		setLetterOfIndemnity((MasterLetterOfIndemnity) product);
	}

	@Override
	public String toXML(String language) {
		// The charges element is written even when the list is empty, and cross references are not
		// serialized at all.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<li_tnx_record>");
		xmlString.append(letterOfIndemnity.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<narrative_description_goods>").append(narrative_goods.toXML(language))
				.append("</narrative_description_goods>");
		Iterator iCharge = getListOfCharges().iterator();
		xmlString.append("<charges>");
		while (iCharge.hasNext()) {
			BulkObject tempCharge = (BulkObject) iCharge.next();
			xmlString.append("<charge>").append(tempCharge.toXML(language)).append("</charge>");
		}
		xmlString.append("</charges>");
		xmlString.append(getPresentationFields().toXML(language));
		xmlString.append("</li_tnx_record>");
		return xmlString.toString();
	}
}
