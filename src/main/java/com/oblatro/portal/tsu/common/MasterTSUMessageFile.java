/*
 * Groups a TSU message master record with its issuing bank and narrative so that they load, save,
 * delete and render as one unit under product code "TM". The copy constructor builds each part
 * from the matching part of a transaction file. Retrieve, save and delete then act on the three
 * parts in the same order, message first, and toXML wraps all three in a single tu_tnx_record
 * element.
 */
package com.oblatro.portal.tsu.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.tsu.util.common.Tools;

public class MasterTSUMessageFile extends MasterProductFile {

	/**
	 * TSU message
	 */
	private MasterTSUMessage tsuMessage = new MasterTSUMessage();
	
	/**
	 * issuing_bank
	 */
	private MasterBank issuing_bank = new MasterBank();
	
	/**
	 * narrative_xml
	 */
	private MasterNarrative narrative_xml = new MasterNarrative();
	
	public MasterTSUMessageFile() {
		super();
		// Set after super() so every instance carries "TM", including those made by the copy
		// constructor, which chains here.
		getProduct_code().setValue("TM");
	}

	public MasterTSUMessageFile(TSUMessageFile tnxTSUMessageFile) throws GTPException {
		this();
		// If the transaction file holds no message, the MasterTSUMessage constructor skips
		// completeWith and keeps its default fields.
		this.tsuMessage = new MasterTSUMessage(tnxTSUMessageFile.getTSUMessage());
		this.issuing_bank = new MasterBank(tnxTSUMessageFile.getMain_bank());
		this.narrative_xml = new MasterNarrative(tnxTSUMessageFile.getNarrative_xml());
	}

	@Override
	public Product getProduct() {
		return this.getTSUMessage();
	}

	@Override
	public void setProduct(Product product) {
		// A product that is not a MasterTSUMessage throws ClassCastException here.
		this.setTSUMessage((MasterTSUMessage)product);
		
	}

	@Override
	public MasterBank getMain_bank() {
		return this.getIssuing_bank();
	}

	@Override
	public void setMain_bank(MasterBank mainBank) {
		this.setIssuing_bank(mainBank);
		
	}

	@Override
	public String getMain_bank_role_code() {
		// The same "01" role code is used to fetch the bank in retrieveFileFromExisting.
		return "01";
	}

	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);		
	}
	
	@Override
	public void delete() throws GTPException {
		// A GTPException from one part stops the calls after it, so the bank and narrative stay
		// untouched if the message step fails; save and retrieve behave the same way.
		this.tsuMessage.deletePrevious(); 
		this.issuing_bank.deletePrevious();
		this.narrative_xml.deletePrevious();
	}
	
	@Override
	public void retrieveFileFromExisting(String referenceId) throws GTPException  {
		this.tsuMessage.retrieveFromMaster(referenceId);
		this.issuing_bank.retrieveBankFromProduct(referenceId, "01");
		this.narrative_xml.retrieveNarrativeFromExisting(referenceId, "16");
	}
	
	@Override
	public void save() throws GTPException {
		this.tsuMessage.saveIntoDB();
		this.issuing_bank.saveIntoDB();
		this.narrative_xml.saveIntoDB();
	}
	
	@Override
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<tu_tnx_record>");
		xmlString.append(this.tsuMessage.toXML(language));
		xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language)).append("</issuing_bank>"); 
		// The narrative text goes through Tools.removeTSUPrefix with "Doc" before it is inserted,
		// while the bank supplies its own XML.
		xmlString.append("<narrative_xml>").append(Tools.removeTSUPrefix(this.narrative_xml.getText().getValue(), "Doc")).append("</narrative_xml>");
		xmlString.append("</tu_tnx_record>");
		return xmlString.toString();
	}
	
	public MasterTSUMessage getTSUMessage(){
		return tsuMessage;
	}

	public void setTSUMessage(MasterTSUMessage newTsuMessage){
		this.tsuMessage = newTsuMessage;
	}

	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}
	
	public MasterBank getListOfIssuingBanks() {
		return issuing_bank;
	}

	public void setIssuing_bank(MasterBank newIssuing_bank) {
		this.issuing_bank = newIssuing_bank;
	}

	public MasterNarrative getNarrative_xml() {
		return narrative_xml;
	}

	/**
	 * Replaces narrative_xml, the same field that getNarrative_xml returns.
	 */
	public void setNarrative_baseline(MasterNarrative newNarrative_xml) {
		this.narrative_xml = newNarrative_xml;
	}

}
