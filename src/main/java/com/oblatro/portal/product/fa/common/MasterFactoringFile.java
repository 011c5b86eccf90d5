/*
 * Groups everything kept for one factoring file and moves it as a unit. The parts are the
 * MasterFactoring record, its issuing bank, its goods description narrative, and the inherited
 * lists of charges and cross references. The group can be built from a transaction-level
 * FactoringFile, loaded by reference id, saved, deleted, or written out as an XML document. Each
 * of these operations handles the parts in a fixed order, starting with the factoring record.
 */
package com.oblatro.portal.product.fa.common;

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

public class MasterFactoringFile extends MasterProductFile {
	private MasterFactoring factoring = new MasterFactoring();
	private MasterBank issuing_bank = new MasterBank();
	private MasterNarrative goods_desc = new MasterNarrative();

	public MasterFactoringFile() {
		super();
		// Both constructors pass through here, so every instance carries the product code FA.
		getProduct_code().setValue("FA");
	}

	public MasterFactoringFile(FactoringFile tnxFile) throws GTPException {
		// The parts made by the field initialisers are replaced below; tnxFile must not be null,
		// as its getters are called directly.
		this();

		factoring = new MasterFactoring(tnxFile.getFactoring());
		issuing_bank = new MasterBank(tnxFile.getIssuing_bank());
		goods_desc = new MasterNarrative(tnxFile.getGoods_desc());

		// List of charges
		Iterator chargeIte = tnxFile.getListOfCharges().iterator();
		// Wraps each transaction charge in a MasterCharge, which save relies on when it casts the
		// list elements.
		while (chargeIte.hasNext()) {
			Charge charge = (Charge) chargeIte.next();
			this.getListOfCharges().add(new MasterCharge(charge));
		}

		// List of cross reference
		Iterator crossReferenceIte = tnxFile.getCrossReferences()
				.iterator();
		while (crossReferenceIte.hasNext()) {
			MasterCrossReference master = new MasterCrossReference(
																			(CrossReference) crossReferenceIte
																							.next());
			this.getCrossReferences().add(master);
		}
	}

	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	public void delete() throws GTPException {
		factoring.deletePrevious();
		issuing_bank.deletePrevious();
		goods_desc.deletePrevious();
		deletePreviousCharges();
		deletePreviousCrossReferences();
	}

	public MasterFactoring getFactoring() {
		return factoring;
	}

	public MasterNarrative getGoods_desc() {
		return goods_desc;
	}

	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}

	public MasterBank getMain_bank() {
		return issuing_bank;
	}

	/**
	 * The same role code that retrieveFileFromExisting uses to load the issuing bank, which
	 * getMain_bank returns.
	 */
	public String getMain_bank_role_code() {
		return "01";
	}

	public Product getProduct() {
		return getFactoring();
	}

	public void retrieveFileFromExisting(String refId) throws GTPException {
		factoring.retrieveFromMaster(refId);
		issuing_bank.retrieveBankFromProduct(refId, "01");
		goods_desc.retrieveNarrativeFromExisting(refId, "14");
		// Charges are looked up by the ref id of the factoring record loaded just above, so
		// retrieveFromMaster must run first. Cross references are then added to whatever the list
		// already holds, keyed by this file's ref id and product code.
		retrieveListOfCharges(factoring.getRef_id().getValue());
		// List of cross reference
		this.getCrossReferences().addAll(
																				retrieveListOfCrossReferences(
																																				this.getRef_id()
																																								.getValue(),
																																				this.getProduct_code()
																																								.getValue()));
	}

	public void save() throws GTPException {
		factoring.saveIntoDB();
		issuing_bank.saveIntoDB();
		goods_desc.saveIntoDB();
		// deletePreviousCharges runs before the loop writes each charge; every list element must
		// be a MasterCharge or the cast throws ClassCastException.
		deletePreviousCharges();

		Iterator chargeIte = this.getListOfCharges().iterator();
		while (chargeIte.hasNext()) {
			((MasterCharge) chargeIte.next()).saveIntoDB();
		}

		Iterator crossReferenceIte = this.getCrossReferences()
				.iterator();
		while (crossReferenceIte.hasNext()) {
			((MasterCrossReference) crossReferenceIte.next())
																												.saveIntoDB();
		}
	}

	public void setFactoring(MasterFactoring newFactoring) {
		factoring = newFactoring;
	}

	public void setGoods_desc(MasterNarrative narrative) {
		this.goods_desc = narrative;
	}

	public void setIssuing_bank(MasterBank newIssuing_bank) {
		issuing_bank = newIssuing_bank;
	}

	public void setMain_bank(MasterBank mainBank) {
		setIssuing_bank(mainBank);
	}

	public void setProduct(Product product) {
		// Throws ClassCastException if product is not a MasterFactoring.
		setFactoring((MasterFactoring) product);
	}

	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();

		// Element order inside fa_tnx_record: the factoring fields come first, directly under the
		// root. Then come the issuing_bank and goods_desc wrappers, then charges, presentation
		// fields and cross references.
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<fa_tnx_record>");
		xmlString.append(factoring.toXML(language));
		xmlString.append("<issuing_bank>").append(
																							issuing_bank
																											.toXML(language))
				.append("</issuing_bank>");
		xmlString.append("<goods_desc>").append(
																						goods_desc.toXML(language)).append(
																																						"</goods_desc>");
		xmlString.append(toXMLCharges(language));
		xmlString.append(getPresentationFields().toXML(language));
		xmlString.append(toXMLCrossReferences(language));
		xmlString.append("</fa_tnx_record>");

		return xmlString.toString();
	}
}
