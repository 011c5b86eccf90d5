/*
 * Holds the master record of a banker's guarantee together with its five banks, limit details,
 * three narratives, charges, cross references and license links, and moves them as one unit
 * between a transaction file, the database and XML. The copy constructor builds each part from a
 * BankerGuaranteeFile. retrieveFileFromExisting loads every part by one reference id. save writes
 * each part, and delete asks each part to remove its previous stored version. toXML serializes
 * most of the parts under a bg_tnx_record root, and the accept method hands the whole file to a
 * FileVisitor.
 */
package com.oblatro.portal.product.bg.common;

import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.MasterLimitProduct;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MasterBankerGuaranteeFile extends MasterProductFile {
	
	/*-----------------------------------
	 * Attributes
	 *---------------------------------*/
	private MasterBankerGuarantee bankerGuarantee = new MasterBankerGuarantee();
	/**
	 * Each bank starts as an empty MasterBank, so getters, delete and toXML work before any copy
	 * or retrieval; retrieveFileFromExisting pairs each field with the role code it loads by, here
	 * "09".
	 */
	private MasterBank recipient_bank = new MasterBank();
	private MasterBank issuing_bank = new MasterBank();
	private MasterBank confirming_bank = new MasterBank();
	private MasterBank advising_bank = new MasterBank();
	private MasterBank processing_bank = new MasterBank();
	/**
	 * Written to the database only when both its limit and facility references are non-empty; see
	 * save.
	 */
	private MasterLimitProduct limit_details = new MasterLimitProduct();
	private MasterNarrative narrative_additional_instructions = new MasterNarrative();
	private MasterNarrative bg_document = new MasterNarrative();
	private MasterNarrative xsl_fo = new MasterNarrative();
	/**
	 * Final, so only its contents change; the getter returns this live list, and both the copy
	 * constructor and retrieveFileFromExisting add to it.
	 */
	private final List<MasterProductLicenseLink> listOfLicenses = new ArrayList<MasterProductLicenseLink>();
	
	/*-----------------------------------
	 * Constructors
	 *---------------------------------*/
	public MasterBankerGuaranteeFile() {
		super();
		// The copy constructor calls this() first, so the product code is already "BG" when its
		// parts are replaced.
		getProduct_code().setValue("BG");
	}
	
	public MasterBankerGuaranteeFile(BankerGuaranteeFile tnxFile) throws GTPException {
		this();
		bankerGuarantee = new MasterBankerGuarantee(tnxFile.getBankerGuarantee()); 
		recipient_bank = new MasterBank(tnxFile.getRecipient_bank());
		limit_details = new MasterLimitProduct(tnxFile.getLimit_details());
		issuing_bank = new MasterBank(tnxFile.getIssuing_bank());
		confirming_bank = new MasterBank(tnxFile.getConfirming_bank());
		advising_bank = new MasterBank(tnxFile.getAdvising_bank());
		processing_bank = new MasterBank(tnxFile.getProcessing_bank());
		narrative_additional_instructions = new MasterNarrative(tnxFile.getNarrative_additional_instructions());
		bg_document = new MasterNarrative(tnxFile.getBg_document());
		// When the transaction's XSL-FO narrative is not valid, it is first loaded into the
		// argument itself by ref id, tnx id and type "19", the same type retrieveFileFromExisting
		// uses for xsl_fo. So the caller's transaction file is changed before it is copied.
		if(!tnxFile.getXsl_fo().isValid()) {
			tnxFile.getXsl_fo().retrieveNarrativeFromTnx(tnxFile.getRef_id().getValue(),tnxFile.getTnx_id().getValue() , "19");
		}
		xsl_fo = new MasterNarrative(tnxFile.getXsl_fo());

		// Charges are appended to the list inherited from MasterProductFile; each element is cast
		// to Charge, so any other type in the source list throws ClassCastException.
		Iterator ite = tnxFile.getListOfCharges().iterator();
		while (ite.hasNext()){
			Charge charge = (Charge) ite.next();
			getListOfCharges().add(new MasterCharge(charge));
		}
		// Cross references are wrapped the same way and added to the inherited list without
		// clearing it first.
		Iterator ite1 = tnxFile.getCrossReferences().iterator();
		while (ite1.hasNext()){
			MasterCrossReference master = new MasterCrossReference((CrossReference) ite1.next());
			getCrossReferences().add(master);
		}
		
		// Each transaction license link becomes a master link in listOfLicenses, after any entries
		// already there.
		Iterator ite2 = tnxFile.getListOfLicenses().iterator();
		while (ite2.hasNext()) {
			MasterProductLicenseLink masterBgLink = new MasterProductLicenseLink(
					(ProductLicenseLink) ite2.next());
			this.getListOfLicenses().add(masterBgLink);
		}

	}

	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}
	
	@Override
	public void delete() throws GTPException {
		// Every single-valued part, each license link, then the inherited charges and cross
		// references remove their previous stored versions; no part is skipped when it is empty.
		bankerGuarantee.deletePrevious();
		recipient_bank.deletePrevious();
		issuing_bank.deletePrevious();
		confirming_bank.deletePrevious();
		advising_bank.deletePrevious();
		processing_bank.deletePrevious();
		limit_details.deletePrevious();
		narrative_additional_instructions.deletePrevious();
		bg_document.deletePrevious();
		xsl_fo.deletePrevious();
	    final Iterator itr = listOfLicenses.iterator();
	    while (itr.hasNext()) {
	    	MasterProductLicenseLink bgLink = (MasterProductLicenseLink) itr.next();
	    	bgLink.deletePrevious();
	    }
		deletePreviousCharges();
		deletePreviousCrossReferences();
	}

	/*-----------------------------------
	 * GET functions
	 *---------------------------------*/
	public MasterBank getAdvising_bank() {
		return advising_bank;
	}
	
	public MasterBankerGuarantee getBankerGuarantee() {
		return bankerGuarantee;
	}

	public MasterNarrative getBg_document() {
		return bg_document;
	}

	public MasterBank getConfirming_bank() {
		return confirming_bank;
	}
	
	public DateField getIss_date() {
		return getBankerGuarantee().getIss_date();
	}

	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}

	@Override
	public MasterLimitProduct getLimit_details() {
		return limit_details;
	}
	
	/**
	 * Returns the list of linked licenses
	 * @return list of MasterProductLicenseLink
	 */
	public List<MasterProductLicenseLink> getListOfLicenses() {
		return listOfLicenses;
	}
	
	@Override
	public MasterBank getMain_bank() {
		// The recipient bank serves as the main bank; getMain_bank_role_code returns "09", the
		// code used to load recipient_bank.
		return getRecipient_bank();
	}
	
	@Override
	public String getMain_bank_role_code() {
		return "09";
	}

	public MasterNarrative getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}
	
	public MasterBank getProcessing_bank() {
		return processing_bank;
	}

	@Override
	public Product getProduct() {
		// getProduct returns the guarantee itself. setProduct casts its argument, so a Product
		// that is not a MasterBankerGuarantee throws ClassCastException.
		return getBankerGuarantee();
	}
	public MasterBank getRecipient_bank() {
		return recipient_bank;
	}
	
	public MasterNarrative getXsl_fo() {
		return xsl_fo;
	}

	/*-----------------------------------
	 * Business functions
	 *---------------------------------*/

	@Override
	public void retrieveFileFromExisting(final String refId) throws GTPException {
		  // Every part is loaded with the same refId. Charges then use the loaded guarantee's ref
		  // id, and cross references use the file's own ref id with product code "BG". Cross
		  // references and licenses are appended to whatever the lists already hold.
		  bankerGuarantee.retrieveFromMaster(refId);
		  recipient_bank.retrieveBankFromProduct(refId, "09");
		  issuing_bank.retrieveBankFromProduct(refId, "01"); 
		  confirming_bank.retrieveBankFromProduct(refId, "10");
		  advising_bank.retrieveBankFromProduct(refId, "02");
		  processing_bank.retrieveBankFromProduct(refId, "16");
		  limit_details.retrieveLimitProductFromMaster(refId);
		  narrative_additional_instructions.retrieveNarrativeFromExisting(refId, "03");  
		  bg_document.retrieveNarrativeFromExisting(refId, "18");
		  xsl_fo.retrieveNarrativeFromExisting(refId, "19");
		  retrieveListOfCharges(bankerGuarantee.getRef_id().getValue());
		  getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));
		  // Retrieve list of licenses linked with this BG
		  final List references = Utils.getLinkedLicenses(refId);
		  final Iterator itr = references.iterator();
		  while (itr.hasNext()) {
			final List ref = (List) itr.next();
			final String ref_id = (String) ref.get(0);
			final String ls_ref_id = (String) ref.get(1);
			final MasterProductLicenseLink lsLink = new MasterProductLicenseLink();
			lsLink.retrieveFromDB(ref_id, ls_ref_id);
			getListOfLicenses().add(lsLink);
		  }
	}

	@Override
	public void save() throws GTPException {
		bankerGuarantee.saveIntoDB();
		recipient_bank.saveIntoDB();
		issuing_bank.saveIntoDB();
		confirming_bank.saveIntoDB();
		advising_bank.saveIntoDB();
		processing_bank.saveIntoDB();
		// Both references must be non-empty. For example, a limit reference with an empty facility
		// reference skips the limit save, and so does a null limit_details.
		if (getLimit_details() != null && !StringUtils.isEmpty(getLimit_details().getLimit_reference()
				.getStringValue()) && !StringUtils.isEmpty(getLimit_details().getFacility_reference().getStringValue()))
		{
			limit_details.saveIntoDB();
		}
		narrative_additional_instructions.saveIntoDB();
		bg_document.saveIntoDB();
		xsl_fo.saveIntoDB();
		// Stored charges are deleted before the current list is written, so the database ends up
		// holding exactly the in-memory charges. Cross references are saved without a prior
		// delete.
		deletePreviousCharges();
		Iterator ite = getListOfCharges().iterator();
		while (ite.hasNext()) {
			MasterCharge charge = (MasterCharge) ite.next();
			charge.saveIntoDB();
		}
		Iterator ite1 = getCrossReferences().iterator();
		while (ite1.hasNext()) {
			MasterCrossReference master = (MasterCrossReference) ite1.next();
			master.saveIntoDB();
		}
	    // Erase current list of licences to be updated
		deleteLicensesFromList(getRef_id().getValue());
		Iterator ite2 = getListOfLicenses().iterator();
	    // Link the BG with licenses
	    while (ite2.hasNext()) {
	    	final MasterProductLicenseLink lsLink = (MasterProductLicenseLink) ite2.next();
	    	lsLink.saveIntoDB();
	    }
	}

	/*-----------------------------------
	 * SET functions
	 *---------------------------------*/
	public void setAdvising_bank(MasterBank newAdvising_bank) {
		advising_bank = newAdvising_bank;
	}
	
	public void setBankerGuarantee(MasterBankerGuarantee newBG) {
		bankerGuarantee = newBG;
	}
	
	public void setBg_document(MasterNarrative narrative) {
		this.bg_document = narrative;
	}
	
	public void setConfirming_bank(MasterBank newConfirming_bank) {
		confirming_bank = newConfirming_bank;
	}





	public void setIssuing_bank(MasterBank newIssuing_bank) {
		issuing_bank = newIssuing_bank;
	}

	public void setLimit_details(MasterLimitProduct limit_details) {
		this.limit_details = limit_details;
	}

	@Override
	public void setMain_bank(MasterBank mainBank) {
		setRecipient_bank(mainBank);
	}

	public void setNarrative_additional_instructions(MasterNarrative newNarrative_additional_instructions) {
		this.narrative_additional_instructions = newNarrative_additional_instructions;
	}

	public void setProcessing_bank(MasterBank processing_bank) {
		this.processing_bank = processing_bank;
	}

	@Override
	public void setProduct(Product product) {
		// The cast throws ClassCastException for any Product that is not a MasterBankerGuarantee.
		setBankerGuarantee((MasterBankerGuarantee)product);
	}

	public void setRecipient_bank(MasterBank newRecipient_bank) {
		recipient_bank = newRecipient_bank;
	}
	
	public void setXsl_fo(MasterNarrative narrative) {
		this.xsl_fo = narrative;
	}
	
	@Override
	public String toXML(final String language) {
		// The output is built in a fixed order: the XML declaration, the guarantee, each bank
		// inside its role tag, the licenses, the limit, additional instructions, charges,
		// presentation fields and cross references. bg_document and xsl_fo are not written here.
		StringBuilder xmlString = new StringBuilder();

		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<bg_tnx_record>");
				
		xmlString.append(bankerGuarantee.toXML(language));
		
		xmlString.append("<recipient_bank>");
		xmlString.append(recipient_bank.toXML(language));
		xmlString.append("</recipient_bank>");
		
		xmlString.append("<issuing_bank>");
		xmlString.append(issuing_bank.toXML(language));
		xmlString.append("</issuing_bank>");
		
		xmlString.append("<confirming_bank>");
		    xmlString.append(confirming_bank.toXML(language));
		xmlString.append("</confirming_bank>");
		
		xmlString.append("<advising_bank>");
		    xmlString.append(advising_bank.toXML(language));
		xmlString.append("</advising_bank>");

		xmlString.append("<processing_bank>");
	    	xmlString.append(processing_bank.toXML(language));
	    xmlString.append("</processing_bank>");
	    
	    // Each link is written with toExportedXML inside its own license element. An empty list
	    // still yields an empty linked_licenses element.
	    xmlString.append("<linked_licenses>");
		Iterator ite = getListOfLicenses().iterator();
		while (ite.hasNext()) {
			xmlString.append("<license>");
			xmlString.append(((MasterProductLicenseLink) ite.next())
					.toExportedXML());
			xmlString.append("</license>");
		}
		xmlString.append("</linked_licenses>");
		
	    xmlString.append("<limit_details>");
	    	xmlString.append(limit_details.toXML(language));
	    xmlString.append("</limit_details>");	
	    
	    xmlString.append("<narrative_additional_instructions>");
	    	xmlString.append(narrative_additional_instructions.toXML(language));
	    xmlString.append("</narrative_additional_instructions>");

	    
	    //charges
	    xmlString.append(toXMLCharges(language));
	    
		// Presentation fields and cross references come after the charges and just before the root
		// element closes.
		xmlString.append(getPresentationFields().toXML(language));
		xmlString.append(toXMLCrossReferences(language));
		xmlString.append("</bg_tnx_record>");
		return xmlString.toString();
	}
}
