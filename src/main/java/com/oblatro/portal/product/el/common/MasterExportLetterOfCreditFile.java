package com.oblatro.portal.product.el.common;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.Document;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.MasterDocument;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MasterExportLetterOfCreditFile extends MasterProductFile
{

	private MasterExportLetterOfCredit exportLetterOfCredit;
	private MasterBank issuing_bank ;
	private MasterBank advising_bank;
	private MasterBank credit_available_with_bank;
	private MasterBank drawee_details_bank;
	private MasterBank advise_thru_bank; 
	private MasterBank requested_confirmation_party;
	private MasterBank first_advising_bank; 
	private final List<MasterProductLicenseLink> listOfLicenses = new ArrayList<MasterProductLicenseLink>();
	private MasterNarrative narrative_goods; 
        private MasterNarrative narrative_goods_existing;
	private MasterNarrative narrative_documents_required;
        private MasterNarrative narrative_documents_required_existing;
	private MasterNarrative narrative_additional_instructions;
        private MasterNarrative narrative_additional_instructions_existing;
	private MasterNarrative narrative_special_beneficiary;  
        private MasterNarrative narrative_special_beneficiary_existing;
	private MasterNarrative narrative_special_recvbank; 
        private MasterNarrative narrative_special_recvbank_existing;
	private MasterNarrative narrative_charges; 
	private MasterNarrative narrative_additional_amount; 
	private MasterNarrative narrative_payment_instructions; 
	private MasterNarrative narrative_period_presentation;  
	private MasterNarrative narrative_shipment_period; 
	private MasterNarrative narrative_sender_to_receiver; 
	private MasterNarrative narrative_full_details;
	private MasterNarrative narrative_amend_charges_other;
	private MasterNarrative narrative_legacy_partial_shipment;
	private MasterNarrative narrative_legacy_tran_shipment;
	private MasterNarrative narrative_legacy_period_of_presentation;
	private MasterNarrative narrative_legacy_max_credit_amount;
	

	ArrayList listOfDocuments;

	

	public MasterExportLetterOfCreditFile()
	{
		super();
		exportLetterOfCredit = new MasterExportLetterOfCredit();
		issuing_bank = new MasterBank();
		advising_bank = new MasterBank();
		credit_available_with_bank = new MasterBank();
		drawee_details_bank = new MasterBank();
		advise_thru_bank = new MasterBank();
		requested_confirmation_party = new MasterBank();
		first_advising_bank = new MasterBank();
		narrative_goods = new MasterNarrative();
		narrative_goods_existing = new MasterNarrative();
		narrative_documents_required = new MasterNarrative();
		narrative_documents_required_existing = new MasterNarrative();
		narrative_additional_instructions = new MasterNarrative();
		narrative_additional_instructions_existing = new MasterNarrative();
		narrative_special_beneficiary = new MasterNarrative();
		narrative_special_beneficiary_existing = new MasterNarrative();
		narrative_special_recvbank = new MasterNarrative();
		narrative_special_recvbank_existing = new MasterNarrative();
		narrative_charges = new MasterNarrative();
		narrative_additional_amount = new MasterNarrative();
		narrative_payment_instructions = new MasterNarrative();
		narrative_period_presentation = new MasterNarrative();
		narrative_shipment_period = new MasterNarrative();
		narrative_sender_to_receiver = new MasterNarrative();
		narrative_full_details = new MasterNarrative();
		narrative_amend_charges_other = new MasterNarrative();
		narrative_legacy_partial_shipment = new MasterNarrative();
		narrative_legacy_tran_shipment = new MasterNarrative();
		narrative_legacy_period_of_presentation= new MasterNarrative();
		narrative_legacy_max_credit_amount = new MasterNarrative();
		listOfDocuments = new ArrayList();
		getProduct_code().setValue("EL");		
	}

	public MasterExportLetterOfCreditFile(ExportLetterOfCreditFile tnxFile)
	throws GTPException
	{
		this();
		exportLetterOfCredit = new MasterExportLetterOfCredit(tnxFile.getExportLetterOfCredit());
		issuing_bank = new MasterBank(tnxFile.getIssuing_bank());
		advising_bank = new MasterBank(tnxFile.getAdvising_bank());
		credit_available_with_bank = new MasterBank(tnxFile.getCredit_available_with_bank());
		drawee_details_bank = new MasterBank(tnxFile.getDrawee_details_bank());
		advise_thru_bank = new MasterBank(tnxFile.getAdvise_thru_bank());
		first_advising_bank = new MasterBank(tnxFile.getFirst_advising_bank());

		narrative_additional_amount = new MasterNarrative(tnxFile
				.getNarrative_additional_amount());
		narrative_additional_instructions = setNarrative(tnxFile,"03",narrative_additional_instructions_existing,narrative_additional_instructions, tnxFile.getNarrative_additional_instructions());
		narrative_charges = new MasterNarrative(tnxFile.getNarrative_charges());
		
		narrative_documents_required = setNarrative(tnxFile,"02",narrative_documents_required_existing,narrative_documents_required, tnxFile.getNarrative_documents_required());
		narrative_goods = setNarrative(tnxFile,"01",narrative_goods_existing,narrative_goods, tnxFile.getNarrative_goods());
		narrative_payment_instructions = new MasterNarrative(tnxFile
				.getNarrative_payment_instructions());
		narrative_period_presentation = new MasterNarrative(tnxFile
				.getNarrative_period_presentation());
		narrative_sender_to_receiver = new MasterNarrative(tnxFile.getNarrative_sender_to_receiver());
		narrative_shipment_period = new MasterNarrative(tnxFile.getNarrative_shipment_period());
		narrative_full_details = new MasterNarrative(tnxFile.getNarrative_full_details());
		if(DefaultResourceProvider.isSwift2018Enabled())
		{
			requested_confirmation_party = new MasterBank(tnxFile.getRequested_confirmation_party());
			narrative_special_beneficiary = setNarrative(tnxFile,"40",narrative_special_beneficiary_existing,narrative_special_beneficiary, tnxFile.getNarrative_special_beneficiary());
			narrative_special_recvbank = setNarrative(tnxFile,"41",narrative_special_recvbank_existing,narrative_special_recvbank, tnxFile.getNarrative_special_recvbank());
			narrative_amend_charges_other = new MasterNarrative(tnxFile.getNarrative_amend_charges_other());
			if(tnxFile.getNarrative_legacy_tran_shipment().getText().getValue() != null){
				if(!"CONDITIONAL".equals(tnxFile.getExportLetterOfCredit().getTran_ship_detl().getValue())){
					narrative_legacy_tran_shipment = new MasterNarrative(tnxFile.getNarrative_legacy_tran_shipment());
					narrative_legacy_tran_shipment.text.setValue(null);
				} else {
					narrative_legacy_tran_shipment = new MasterNarrative(tnxFile.getNarrative_legacy_tran_shipment());
				}
			}
			if(tnxFile.getNarrative_legacy_period_of_presentation().getText().getValue() != null){
				if(tnxFile.getNarrative_legacy_period_of_presentation().equals(tnxFile.getNarrative_period_presentation())){
					narrative_legacy_period_of_presentation = new MasterNarrative(tnxFile.getNarrative_legacy_period_of_presentation());
				} else {
					narrative_legacy_period_of_presentation = new MasterNarrative(tnxFile.getNarrative_legacy_period_of_presentation());
					narrative_legacy_period_of_presentation.text.setValue(null);
				}
			}
			if(tnxFile.getNarrative_legacy_partial_shipment().getText().getValue() != null){
				if(!"CONDITIONAL".equals(tnxFile.getExportLetterOfCredit().getPart_ship_detl().getValue())){
					narrative_legacy_partial_shipment = new MasterNarrative(tnxFile.getNarrative_legacy_partial_shipment());
					narrative_legacy_partial_shipment.text.setValue(null);
				} else {
					narrative_legacy_partial_shipment = new MasterNarrative(tnxFile.getNarrative_legacy_partial_shipment());
				}
			}
			if(tnxFile.getNarrative_legacy_max_credit_amount().getText().getValue() != null){
				if(	tnxFile.getExportLetterOfCredit().getPstv_tol_pct().getValue().intValue() == 0 &&
					tnxFile.getExportLetterOfCredit().getNeg_tol_pct().getValue().intValue() == 5){
					narrative_legacy_max_credit_amount = new MasterNarrative(tnxFile.getNarrative_legacy_max_credit_amount());
				} else {
					narrative_legacy_max_credit_amount = new MasterNarrative(tnxFile.getNarrative_legacy_max_credit_amount());
					narrative_legacy_max_credit_amount.text.setValue(null);
				}
			}
		}

		List tmpListOfDocuments = tnxFile.getListOfDocuments();
		Iterator ite = tmpListOfDocuments.iterator();
		while(ite.hasNext())
		{
			listOfDocuments.add(new MasterDocument((Document)ite.next()));
		}

		List tmpListOfCharges = tnxFile.getListOfCharges();
		ite = tmpListOfCharges.iterator();
		while(ite.hasNext())
		{
			Charge tmpCharge = (Charge)ite.next();
			getListOfCharges().add(new MasterCharge(tmpCharge));
		}
		
		List tmpListOfLicenses = tnxFile.getListOfLicenses();
		ite = tmpListOfLicenses.iterator();
		while(ite.hasNext())
		{
			MasterProductLicenseLink masterLsLink = new MasterProductLicenseLink((ProductLicenseLink)ite.next());
			getListOfLicenses().add(masterLsLink);
		}
		List tmpListOfCrossReferences = tnxFile.getCrossReferences();
		ite = tmpListOfCrossReferences.iterator();
		while(ite.hasNext())
		{

			MasterCrossReference master = new MasterCrossReference((CrossReference)ite.next());
			getCrossReferences().add(master);
		}
	}

	@Override
	public void accept(FileVisitor visitor)
	{
		visitor.visit(this);
	}

	/**
	 * Delete previous in database + all related objects
	 */
	@Override
	public void delete() throws GTPException
	{
		
		this.getExportLetterOfCredit().deletePrevious();
		this.getIssuing_bank().deletePrevious();
		this.getAdvising_bank().deletePrevious();
		this.getCredit_available_with_bank().deletePrevious();
		this.getDrawee_details_bank().deletePrevious();
		this.getAdvise_thru_bank().deletePrevious();
		this.getFirst_advising_bank().deletePrevious();
		Iterator itr = listOfLicenses.iterator();
		while(itr.hasNext())
		{
			MasterProductLicenseLink lsLink = (MasterProductLicenseLink)itr.next();
			lsLink.deletePrevious();
		}
		
		this.getNarrative_additional_amount().deletePrevious();
		this.getNarrative_additional_instructions().deletePrevious();
		this.getNarrative_charges().deletePrevious();
		this.getNarrative_documents_required().deletePrevious();
		this.getNarrative_goods().deletePrevious();
		this.getNarrative_payment_instructions().deletePrevious();
		this.getNarrative_period_presentation().deletePrevious();
		this.getNarrative_sender_to_receiver().deletePrevious();
		this.getNarrative_shipment_period().deletePrevious();
		this.getNarrative_full_details().deletePrevious();
		if(DefaultResourceProvider.isSwift2018Enabled())
		{
			this.getRequested_confirmation_party().deletePrevious();
			this.getNarrative_special_beneficiary().deletePrevious();
			this.getNarrative_special_recvbank().deletePrevious();
			this.getNarrative_amend_charges_other().deletePrevious();
			this.getNarrative_legacy_partial_shipment().deletePrevious();
			this.getNarrative_legacy_tran_shipment().deletePrevious();
			this.getNarrative_legacy_period_of_presentation().deletePrevious();
			this.getNarrative_legacy_max_credit_amount().deletePrevious();
		}
		
		Iterator ite = listOfDocuments.iterator();
		while(ite.hasNext())
		{
			MasterDocument tmpMasterDocument = (MasterDocument)ite.next();
			tmpMasterDocument.deletePrevious();
		}

		Iterator itr1 = listOfLicenses.iterator();
		while(itr1.hasNext())
		{
			MasterProductLicenseLink lsLink = (MasterProductLicenseLink)itr1.next();
			lsLink.deletePrevious();
		}
		deletePreviousCharges();
		deletePreviousCrossReferences();
	}

	public MasterBank getAdvise_thru_bank()
	{
		return advise_thru_bank;
	}

	public MasterBank getAdvising_bank()
	{
		return advising_bank;
	}

	public MasterBank getCredit_available_with_bank()
	{
		return credit_available_with_bank;
	}

	public MasterBank getDrawee_details_bank()
	{
		return drawee_details_bank;
	}

	public MasterExportLetterOfCredit getExportLetterOfCredit()
	{
		return exportLetterOfCredit;
	}

	public MasterBank getIssuing_bank()
	{
		return issuing_bank;
	}

	public ArrayList getListOfDocuments()
	{
		return listOfDocuments;
	}

	/**
	 * @return the listOfLicenses
	 */
	public List<MasterProductLicenseLink> getListOfLicenses()
	{
		return listOfLicenses;
	}

	@Override
	public MasterBank getMain_bank()
	{
		return getAdvising_bank();
	}
	
	public MasterBank getFirst_advising_bank()
	{
		return first_advising_bank;
	}

	@Override
	public String getMain_bank_role_code()
	{
		return "02";
	}

	public MasterNarrative getNarrative_additional_amount()
	{
		return narrative_additional_amount;
	}

	public MasterNarrative getNarrative_additional_instructions()
	{
		return narrative_additional_instructions;
	}

	
	public MasterNarrative getNarrative_amend_charges_other() {
		return narrative_amend_charges_other;
	}
	
	public MasterNarrative getNarrative_legacy_partial_shipment(){
		return narrative_legacy_partial_shipment;
	}

	public MasterNarrative getNarrative_legacy_tran_shipment(){
		return narrative_legacy_tran_shipment;
	}

	public MasterNarrative getNarrative_legacy_period_of_presentation(){
		return narrative_legacy_period_of_presentation;
	}

	public MasterNarrative getNarrative_legacy_max_credit_amount(){
		return narrative_legacy_max_credit_amount;
	}

	public MasterNarrative getNarrative_charges()
	{
		return narrative_charges;
	}

	public MasterNarrative getNarrative_documents_required()
	{
		return narrative_documents_required;
	}

	public MasterNarrative getNarrative_full_details()
	{
		return narrative_full_details;
	}

	public MasterNarrative getNarrative_goods()
	{
		return narrative_goods;
	}

	public MasterNarrative getNarrative_payment_instructions()
	{
		return narrative_payment_instructions;
	}

	public MasterNarrative getNarrative_period_presentation()
	{
		return narrative_period_presentation;
	}

	public MasterNarrative getNarrative_sender_to_receiver()
	{
		return narrative_sender_to_receiver;
	}

	public MasterNarrative getNarrative_shipment_period()
	{
		return narrative_shipment_period;
	}

	public MasterNarrative getNarrative_special_beneficiary()
	{
		return narrative_special_beneficiary;
	}

	public MasterNarrative getNarrative_special_recvbank()
	{
		return narrative_special_recvbank;
	}

	@Override
	public Product getProduct()
	{
		return getExportLetterOfCredit();
	}

	public MasterBank getRequested_confirmation_party()
	{
		return requested_confirmation_party;
	}

	@Override
	public void retrieveFileFromExisting(String referenceId) throws GTPException
	{
		exportLetterOfCredit.retrieveFromMaster(referenceId);
		issuing_bank.retrieveBankFromProduct(referenceId, "01");
		advising_bank.retrieveBankFromProduct(referenceId, "02");
		credit_available_with_bank.retrieveBankFromProduct(referenceId, "04");
		drawee_details_bank.retrieveBankFromProduct(referenceId, "05");
		advise_thru_bank.retrieveBankFromProduct(referenceId, "03");
		if(DefaultResourceProvider.isSwift2018Enabled())requested_confirmation_party.retrieveBankFromProduct(referenceId,"17");
		if(DefaultResourceProvider.isSwift2018Enabled())first_advising_bank.retrieveBankFromProduct(referenceId, "18");
		narrative_goods.retrieveNarrativeFromExisting(referenceId,"01");
		narrative_documents_required.retrieveNarrativeFromExisting(referenceId, "02");
		narrative_additional_instructions.retrieveNarrativeFromExisting(referenceId, "03");
		narrative_charges.retrieveNarrativeFromExisting(referenceId,"04");
		narrative_additional_amount.retrieveNarrativeFromExisting(referenceId, "05");
		narrative_payment_instructions.retrieveNarrativeFromExisting(referenceId,"06");
		narrative_period_presentation.retrieveNarrativeFromExisting(referenceId, "07");
		narrative_shipment_period.retrieveNarrativeFromExisting(referenceId, "08");
		narrative_sender_to_receiver.retrieveNarrativeFromExisting(referenceId, "09");
		narrative_full_details.retrieveNarrativeFromExisting(referenceId, "10");
		if(DefaultResourceProvider.isSwift2018Enabled()){
			narrative_special_beneficiary.retrieveNarrativeFromExisting(referenceId, "40");
			narrative_special_recvbank.retrieveNarrativeFromExisting(referenceId, "41");
			narrative_amend_charges_other.retrieveNarrativeFromExisting(referenceId, "42");
			narrative_legacy_partial_shipment.retrieveNarrativeFromExisting(referenceId, "43");
			narrative_legacy_tran_shipment.retrieveNarrativeFromExisting(referenceId, "44");
			narrative_legacy_period_of_presentation.retrieveNarrativeFromExisting(referenceId, "45");
			narrative_legacy_max_credit_amount.retrieveNarrativeFromExisting(referenceId, "46");
		}
		
		retrieveListOfCharges(exportLetterOfCredit.getRef_id().getValue());
		getCrossReferences().addAll(retrieveListOfCrossReferences(this.getRef_id().getValue(),this.getProduct_code().getValue()));

		initializeListOfDocuments(this.getRef_id().getValue());

		// Retrieve linked licenses
		List references = Utils.getLinkedLicenses(referenceId);
		Iterator itr = references.iterator();

		while(itr.hasNext()){
			List ref = (List)itr.next();
			String ref_id = (String)ref.get(0);
			String ls_ref_id = (String)ref.get(1);
			MasterProductLicenseLink lsLink = new MasterProductLicenseLink();
			lsLink.retrieveFromDB(ref_id,ls_ref_id);
			getListOfLicenses().add(lsLink);
		}
	}

	@Override
	public void save() throws GTPException
	{
		StringField requestedConfirmationPartyFlag = getExportLetterOfCredit().getReq_conf_party_flag();
		
		exportLetterOfCredit.saveIntoDB();
		issuing_bank.saveIntoDB();
		advising_bank.saveIntoDB();
		credit_available_with_bank.saveIntoDB();
		drawee_details_bank.saveIntoDB();
		advise_thru_bank.saveIntoDB();
		first_advising_bank.saveIntoDB();
		narrative_additional_amount.saveIntoDB();
		narrative_additional_instructions.saveIntoDB();
		narrative_charges.saveIntoDB();
		narrative_documents_required.saveIntoDB();
		narrative_goods.saveIntoDB();
		narrative_payment_instructions.saveIntoDB();
		narrative_period_presentation.saveIntoDB();
		narrative_sender_to_receiver.saveIntoDB();
		narrative_shipment_period.saveIntoDB();
		narrative_full_details.saveIntoDB();
		
		if(DefaultResourceProvider.isSwift2018Enabled())
		{
			if(requestedConfirmationPartyFlag.getValue() != null && !("Advising Bank").equals(requestedConfirmationPartyFlag.getValue()))
			{
				requested_confirmation_party.saveIntoDB();
			}
			
			// Delete the previously copied requested confirmation party data
			else if((requested_confirmation_party.getName().getValue() != null) || (requested_confirmation_party.getIso_code().getValue() != null))
			{
				deletePreviousBankData(requested_confirmation_party.getRole_code().getValue());
			}
			
			this.getNarrative_special_beneficiary().saveIntoDB();
			this.getNarrative_special_recvbank().saveIntoDB();
			this.getNarrative_amend_charges_other().saveIntoDB();
			this.getNarrative_legacy_partial_shipment().saveIntoDB();
			this.getNarrative_legacy_period_of_presentation().saveIntoDB();
			this.getNarrative_legacy_tran_shipment().saveIntoDB();
			this.getNarrative_legacy_max_credit_amount().saveIntoDB();
		}

		deletePreviousCharges();
		Iterator ite = getListOfCharges().iterator();
		while(ite.hasNext())
		{
			MasterCharge tmpCharge = (MasterCharge)ite.next();
			tmpCharge.saveIntoDB();
		}

		deleteDocuments();
		ite = listOfDocuments.iterator();
		while(ite.hasNext())
		{
			MasterDocument tmpMasterDocument = (MasterDocument)ite.next();
			tmpMasterDocument.saveIntoDB();
		}

		deleteLicensesFromList(this.getRef_id().getValue());
		Iterator ite1 = getListOfLicenses().iterator();
    	while(ite1.hasNext())
    	{
    		MasterProductLicenseLink lsLink =(MasterProductLicenseLink)ite1.next();
    		lsLink.saveIntoDB();
    	}
		// save cross references
		Iterator ite2 = getCrossReferences().iterator();

		while(ite2.hasNext())
		{
			MasterCrossReference masterCrossReference =(MasterCrossReference)ite2.next();
			masterCrossReference.saveIntoDB();
		}

	}

	public void setAdvise_thru_bank(MasterBank newAdvise_thru_bank)
	{
		advise_thru_bank = newAdvise_thru_bank;
	}

	public void setAdvising_bank(MasterBank newAdvising_bank)
	{
		advising_bank = newAdvising_bank;
	}

	public void setCredit_available_with_bank(MasterBank newCredit_available_with_bank)
	{
		credit_available_with_bank = newCredit_available_with_bank;
	}

	public void setDrawee_details_bank(MasterBank newDrawee_details_bank)
	{
		drawee_details_bank = newDrawee_details_bank;
	}

	public void setExportLetterOfCredit(MasterExportLetterOfCredit newExportLetterOfCredit)
	{
		exportLetterOfCredit = newExportLetterOfCredit;
	}

	public void setIssuing_bank(MasterBank newIssuing_bank)
	{
		issuing_bank = newIssuing_bank;
	}
	
	public void setFirst_advising_bank(MasterBank newfirst_advising_bank)
	{
		first_advising_bank = newfirst_advising_bank;
	}

	public void setListOfDocuments(ArrayList listOfDocuments)
	{
		this.listOfDocuments = listOfDocuments;
	}

	@Override
	public void setMain_bank(MasterBank mainBank)
	{
		setAdvising_bank(mainBank);
	}

	public void setNarrative_additional_amount(MasterNarrative newNarrative_additional_amount)
	{
		narrative_additional_amount = newNarrative_additional_amount;
	}

	public void setNarrative_additional_instructions(MasterNarrative newNarrative_additional_instructions)
	{
		narrative_additional_instructions = newNarrative_additional_instructions;
	}

	public void setNarrative_charges(MasterNarrative newNarrative_charges)
	{
		narrative_charges = newNarrative_charges;
	}

	public void setNarrative_documents_required(MasterNarrative newNarrative_documents_required)
	{
		narrative_documents_required = newNarrative_documents_required;
	}

	public void setNarrative_full_details(MasterNarrative narrative_full_details)
	{
		this.narrative_full_details = narrative_full_details;
	}		

	public void setNarrative_goods(MasterNarrative newNarrative_goods)
	{
		narrative_goods = newNarrative_goods;
	}

	public void setNarrative_payment_instructions(MasterNarrative newNarrative_payment_instructions)
	{
		narrative_payment_instructions = newNarrative_payment_instructions;
	}

	public void setNarrative_period_presentation(MasterNarrative newNarrative_period_presentation)
	{
		narrative_period_presentation = newNarrative_period_presentation;
	}

	public void setNarrative_sender_to_receiver(MasterNarrative newNarrative_sender_to_receiver)
	{
		narrative_sender_to_receiver = newNarrative_sender_to_receiver;
	}

	public void setNarrative_shipment_period(MasterNarrative newNarrative_shipment_period)
	{
		narrative_shipment_period = newNarrative_shipment_period;
	}

	public void setNarrative_special_beneficiary(MasterNarrative newNarrative_special_beneficiary)
	{
		narrative_special_beneficiary = newNarrative_special_beneficiary;
	}

	public void setNarrative_special_recvbank(MasterNarrative newNarrative_special_recvbank)
	{
		narrative_special_recvbank = newNarrative_special_recvbank;
	}

	@Override
	public void setProduct(Product product)
	{

		setExportLetterOfCredit((MasterExportLetterOfCredit)product);

	}

	public void setRequested_confirmation_party(MasterBank newRequested_confirmation_party)
	{
		requested_confirmation_party = newRequested_confirmation_party;
	}

	public void setNarrative_amend_charges_other(MasterNarrative narrative_amend_charges_other) {
		this.narrative_amend_charges_other = narrative_amend_charges_other;
	}
	
	@Override
	public String toXML(String language)
	{
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<el_tnx_record>");

		xmlString.append(exportLetterOfCredit.toXML(language));

		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<advising_bank>").append(advising_bank.toXML(language)).append("</advising_bank>");
		xmlString.append("<credit_available_with_bank>").append(credit_available_with_bank.toXML(language)).append("</credit_available_with_bank>");
		xmlString.append("<drawee_details_bank>").append(drawee_details_bank.toXML(language)).append("</drawee_details_bank>");
		xmlString.append("<advise_thru_bank>").append(advise_thru_bank.toXML(language)).append("</advise_thru_bank>");
		xmlString.append("<first_advising_bank>").append(first_advising_bank.toXML(language)).append("</first_advising_bank>");
	
		xmlString.append("<documents>");

		Iterator ite = listOfDocuments.iterator();
		while(ite.hasNext())
		{
			MasterDocument tmpDocument = (MasterDocument)ite.next();
			if(tmpDocument.isValid()){
			       xmlString.append("<document>").append(tmpDocument.toXML(language)).append("</document>");
			}
		}
		xmlString.append("</documents>");
		xmlString.append("<linked_licenses>");
		Iterator ite1 = getListOfLicenses().iterator();
		while(ite1.hasNext()){
			xmlString.append("<license>");
			xmlString.append(((MasterProductLicenseLink)ite1.next()).toExportedXML());
			xmlString.append("</license>");
		}
		xmlString.append("</linked_licenses>");
		
		if (!DefaultResourceProvider.isSwift2018Enabled()) {
			xmlString.append("<narrative_description_goods>").append(narrative_goods.toXML(language)).append("</narrative_description_goods>");
			xmlString.append("<narrative_documents_required>").append(narrative_documents_required.toXML(language)).append("</narrative_documents_required>");
			xmlString.append("<narrative_additional_instructions>").append(narrative_additional_instructions.toXML(language)).append("</narrative_additional_instructions>");
		}
		if(DefaultResourceProvider.isSwift2018Enabled())
		{
			if("C5".equals(getProd_stat_code().getValue()))
			{
				xmlString.append("<narrative_description_goods>").append(narrative_goods.toXML(language)).append("</narrative_description_goods>");
				xmlString.append("<narrative_documents_required>").append(narrative_documents_required.toXML(language)).append("</narrative_documents_required>");
				xmlString.append("<narrative_additional_instructions>").append(narrative_additional_instructions.toXML(language)).append("</narrative_additional_instructions>");
				xmlString.append("<narrative_special_beneficiary>");
				
				if(this.getNarrative_special_beneficiary().getText().getValue() != null)
		    	{
					xmlString.append(this.getNarrative_special_beneficiary().toXML(language));
		    	}
				
				xmlString.append("</narrative_special_beneficiary>");
				
				xmlString.append("<narrative_special_recvbank>");
				
				if(this.getNarrative_special_recvbank().getText().getValue() != null)
		    	{
					xmlString.append(this.getNarrative_special_recvbank().toXML(language));
		    	}
				
				xmlString.append("</narrative_special_recvbank>");
				
			}
			else
			{
				xmlString.append("<narrative_description_goods>"); 
				
				if(this.getNarrative_goods().getText().getValue() != null)
		    	{
					xmlString.append(this.getNarrative_goods().toSwift2018XML());
		    	}
				
				xmlString.append("</narrative_description_goods>"); 
				
				xmlString.append("<narrative_documents_required>"); 
				
				if(this.getNarrative_documents_required().getText().getValue() != null)
		    	{
					xmlString.append(this.getNarrative_documents_required().toSwift2018XML());
		    	}
				
				xmlString.append("</narrative_documents_required>"); 
				
				xmlString.append("<narrative_additional_instructions>"); 
				
				if(this.getNarrative_additional_instructions().getText().getValue() != null)
		    	{
					xmlString.append(this.getNarrative_additional_instructions().toSwift2018XML());
		    	}
				
				xmlString.append("</narrative_additional_instructions>"); 
				xmlString.append("<requested_confirmation_party>").append(requested_confirmation_party.toXML(language)).append("</requested_confirmation_party>");
				xmlString.append("<narrative_special_beneficiary>");
				
				if(this.getNarrative_special_beneficiary().getText().getValue() != null)
		    	{
					xmlString.append(this.getNarrative_special_beneficiary().toSwift2018XML());
		    	}
				
				xmlString.append("</narrative_special_beneficiary>");
				
				xmlString.append("<narrative_special_recvbank>");
				
				if(this.getNarrative_special_recvbank().getText().getValue() != null)
		    	{
					xmlString.append(this.getNarrative_special_recvbank().toSwift2018XML());
		    	}
				
				xmlString.append("</narrative_special_recvbank>");
			}
			xmlString.append("<narrative_amend_charges_other>").append(narrative_amend_charges_other.toXML(language)).append("</narrative_amend_charges_other>");
			xmlString.append("<narrative_legacy_partial_shipment>").append(narrative_legacy_partial_shipment.toXML(language)).append("</narrative_legacy_partial_shipment>");
			xmlString.append("<narrative_legacy_tran_shipment>").append(narrative_legacy_tran_shipment.toXML(language)).append("</narrative_legacy_tran_shipment>");
			xmlString.append("<narrative_legacy_period_of_presentation>").append(narrative_legacy_period_of_presentation.toXML(language)).append("</narrative_legacy_period_of_presentation>");
			xmlString.append("<narrative_legacy_max_credit_amount>").append(narrative_legacy_max_credit_amount.toXML(language)).append("</narrative_legacy_max_credit_amount>");
		}
		xmlString.append("<narrative_charges>").append(narrative_charges.toXML(language)).append("</narrative_charges>");
		xmlString.append("<narrative_additional_amount>").append(narrative_additional_amount.toXML(language)).append("</narrative_additional_amount>");
		xmlString.append("<narrative_payment_instructions>").append(narrative_payment_instructions.toXML(language)).append("</narrative_payment_instructions>");
		xmlString.append("<narrative_period_presentation>").append(narrative_period_presentation.toXML(language)).append("</narrative_period_presentation>");
		xmlString.append("<narrative_shipment_period>").append(narrative_shipment_period.toXML(language)).append("</narrative_shipment_period>");
		xmlString.append("<narrative_sender_to_receiver>").append(narrative_sender_to_receiver.toXML(language)).append("</narrative_sender_to_receiver>");
		xmlString.append("<narrative_full_details>").append(narrative_full_details.toXML(language)).append("</narrative_full_details>");

		xmlString.append(toXMLCharges(language));
		xmlString.append(getPresentationFields().toXML(language));
		xmlString.append(toXMLCrossReferences(language));

		xmlString.append("</el_tnx_record>");

		return xmlString.toString();
	}

	private void deleteDocuments() throws GTPException
	{
		Connection con = null;
		PreparedStatement stmt = null;
		StringBuilder mdlStatement = null;
		try
		{
			con = PoolBrokerService.getConnection();
			mdlStatement = new StringBuilder();
			mdlStatement.append("delete from ")
			.append("GTP_PRODUCT_DOCUMENT")
			.append(" where ")
			.append("REF_ID = ?");

			stmt = con.prepareStatement(mdlStatement.toString());
			stmt.setString(1, getRef_id().getValue());
			stmt.executeUpdate();
		}
		catch (Exception e)
		{
			if(mdlStatement == null) mdlStatement = new StringBuilder("No Statement");
			throw new GTPException("deleteDocuments - " + mdlStatement.toString(), e);
		}
		finally
		{
			if(stmt != null){try{stmt.close();} catch(Exception exc) { GTPException.log("Error in closing resource", exc);}}
			try { PoolBrokerService.releaseConnection(con);} catch(Exception exc) { GTPException.log("Error in closing resource", exc); }
		}
	}

	private void initializeListOfDocuments(String referenceId) throws GTPException
	{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		try
		{
			con = PoolBrokerService.getConnection();

			query.append("Select document_id ");
			query.append(" from ").append("GTP_PRODUCT_DOCUMENT");
			query.append(" where ref_id= ? ");
			query.append(" order by 1");
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, referenceId);
			rset = stmt.executeQuery();

			while (rset.next())
			{
				int documentId = rset.getInt(1);
				MasterDocument tempDocument = new MasterDocument();
				tempDocument.retrieveDocumentFromProduct(referenceId, documentId);
				listOfDocuments.add(tempDocument);
			}
			rset.close();
		}
		catch (Exception e)
		{
			if(query.length() == 0) query = new StringBuilder("No Statement");
			throw new GTPException(null,"InitializeListOfDocuments -" + query.toString(), e);
		}
		finally
		{
			if(stmt != null){try{stmt.close();} catch(Exception exc) { GTPException.log("Error in closing resource", exc);}}
			try { PoolBrokerService.releaseConnection(con);} catch(Exception exc) { GTPException.log("Error in closing resource", exc); }
		}
	}
}
