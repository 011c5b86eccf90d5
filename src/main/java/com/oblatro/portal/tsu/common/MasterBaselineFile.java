/*
 * Bundles a baseline message, its issuing bank and a narrative into one product file with product
 * code "BN". Built empty or from a TSUMessageFile, it loads, saves and deletes the three parts in
 * the same order (message, bank, narrative), and toXML writes them into one bn_tnx_record
 * document. The baseline message serves as the product for the generic product-file code.
 */
package com.oblatro.portal.tsu.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.tsu.util.common.Tools;

public class MasterBaselineFile extends MasterProductFile {
	
	/**
	 * All three parts start as empty objects, so their getters return objects, not null, until a
	 * setter replaces them.
	 */
	private MasterBaselineMessage baselineMessage = new MasterBaselineMessage();

	private MasterBank issuing_bank = new MasterBank();
	
	private MasterNarrative narrative_xml = new MasterNarrative();
	
	/**
	 * The product code is set here, so both constructors give the file the code "BN".
	 */
	public MasterBaselineFile() {
        super();
        getProduct_code().setValue("BN");
	}
	
	public MasterBaselineFile(TSUMessageFile tnxTSUMessageFile) throws GTPException
	{
		// Runs the no-arg constructor first for the product code, then replaces each part; a null
		// tnxTSUMessageFile throws NullPointerException on the first getter call.
		this();
		
		baselineMessage = new MasterBaselineMessage(tnxTSUMessageFile.getTSUMessage());
		issuing_bank = new MasterBank(tnxTSUMessageFile.getMain_bank());
		narrative_xml = new MasterNarrative(tnxTSUMessageFile.getNarrative_xml());
	}
	
	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public void delete() throws GTPException {
		// BaselineFile items
		baselineMessage.deletePrevious();
		
		// Banks
		issuing_bank.deletePrevious();

		// Narrative
		narrative_xml.deletePrevious();
	}

	public MasterBaselineMessage getBaselineMessage() {
		return baselineMessage;
	}

	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}

	/**
	 * Returns the same single bank as getIssuing_bank, not a list.
	 */
	public MasterBank getListOfIssuingBanks()
	{
		return issuing_bank;
	}
	
	@Override
	public MasterBank getMain_bank() {
		return getIssuing_bank();
	}

	/**
	 * "01" is the same role code retrieveFileFromExisting passes when loading the issuing bank.
	 */
	@Override
	public String getMain_bank_role_code() {
		return "01";
	}

	public MasterNarrative getNarrative_xml() {
		return narrative_xml;
	}
	
	

	@Override
	public Product getProduct() {
		return getBaselineMessage();
	}
	
	

	/**
	 * Loads the three parts by the same reference id, the bank with role "01" and the narrative
	 * with code "16".
	 */
	@Override
	public void retrieveFileFromExisting(String referenceId) throws GTPException {
		// BaselineFile items
		baselineMessage.retrieveFromMaster(referenceId);
		
		// Issuing bank
		issuing_bank.retrieveBankFromProduct(referenceId, "01");

		// Narrative
		narrative_xml.retrieveNarrativeFromExisting(referenceId, "16");
	}

	@Override
	public void save() throws GTPException {
		// BaselineFile Items
		baselineMessage.saveIntoDB();

		// Issuing Bank
		issuing_bank.saveIntoDB();

		// Narrative
		narrative_xml.saveIntoDB();
	}
	
	public void setBaselineMessage(MasterBaselineMessage newBaselineMessage) {
		this.baselineMessage = newBaselineMessage;
	}	
	
	public void setIssuing_bank(MasterBank newIssuing_bank) {
		issuing_bank = newIssuing_bank;
	}
	
	@Override
	public void setMain_bank(MasterBank mainBank) {
		setIssuing_bank(mainBank);
	}
	
	public void setNarrative_baseline(MasterNarrative newNarrative_xml) {
		narrative_xml = newNarrative_xml;
	}
	
	/**
	 * Casts the product; anything other than a MasterBaselineMessage throws ClassCastException.
	 */
	@Override
	public void setProduct(Product product) {
		setBaselineMessage((MasterBaselineMessage) product);
	}

	/**
	 * @see com.oblatro.portal.product.util.ProductFile#toXML(java.lang.String)
	 */
	@Override
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		
		int start = 0;

		// Output order is declaration, root tag, message XML, issuing_bank wrapper, narrative_xml
		// wrapper, then the closing root tag.
		xmlString.append("<?xml version=\"1.0\"?>");
		// XML Header
		xmlString.append("<bn_tnx_record>");

		// Baseline File Items
		xmlString.append(baselineMessage.toXML(language));
		
		// Issuing Banks
		xmlString.append("<issuing_bank>")
			.append(issuing_bank.toXML(language))
			.append("</issuing_bank>");

		// Narrative, without its XML declaration
		String narrative = narrative_xml.getText().getValue();
		// The narrative text must be non-null. Example: "<?xml?><a/>" gives index 5, and
		// substring(7) yields "<a/>". Without "?>" the index is -1, and the text is kept
		// whole.
		start = narrative.indexOf("?>");
		if (start != -1) {
			narrative = narrative.substring(start + 2);
		}
		
		// The narrative, already without its declaration, passes through Tools.removeTSUPrefix
		// with "Doc" before being wrapped.
		xmlString.append("<narrative_xml>")
			.append(Tools.removeTSUPrefix(narrative, "Doc"))
			.append("</narrative_xml>");

		// XML Footer
		xmlString.append("</bn_tnx_record>");

		
		return xmlString.toString();
	}
}
