package com.oblatro.portal.product.lc.common;

import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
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

/**
 * The MasterLetterOfCreditFile class is the Java Transfer Object (JTO) to
 * interact with the database and process the transaction.
 */
public class MasterLetterOfCreditFile extends MasterProductFile 
{
	/**
	 * The letterOfCredit associated with the master file
	 */
	private MasterLetterOfCredit letterOfCredit = new MasterLetterOfCredit();
	
	/**
	 * The issuing bank associated with the letter of 
	 * @credit
	 */
	private MasterBank issuing_bank = new MasterBank();
	
	/**
	 * The advising bank associated with the letter of
	 * @credit
	 */
	private MasterBank advising_bank = new MasterBank();
	
	/**
	 * The advise through bank associated with the letter of 
	 * @credit
	 */
	private MasterBank advise_thru_bank = new MasterBank();
	
	/**
	 * The bank where the credit is available associated with the letter of
	 * @credit
	 */
	private MasterBank credit_available_with_bank = new MasterBank();
	
	/**
	 * The bank associated when the draft are drawn on different than issuing bank
	 */
	private MasterBank drawee_details_bank = new MasterBank();
	
	/**
	 * Contains a Limit_Details object
	 */
	private MasterLimitProduct limit_details = new MasterLimitProduct();
	
	
	
	/**
	 * Contains a Requested_confirmation_party object
	 */
	private MasterBank requested_confirmation_party = new MasterBank();
	
	
	
	/**
	 * List of the licenses associated with the letter of
	 * @credit
	 */
	private final List<MasterProductLicenseLink> listOfLicenses = new ArrayList<MasterProductLicenseLink>();
	

	/**
	 * Contains the goods description of the letter of
	 * @credit
	 */
	private MasterNarrative narrative_goods = new MasterNarrative();
	
	
	
	/**
	 * The holder passed to setNarrative as the existing goods narrative (code "01"). No other
	 * method reads it.
	 */
	private MasterNarrative narrative_goods_existing = new MasterNarrative();
	
	
	
	/**
	 * Contains the required documents for the letter of
	 * @credit
	 */
	private MasterNarrative narrative_documents_required = new MasterNarrative();
	
	
	/**
	 * Contains an existing Narrative object
	 */
	private MasterNarrative narrative_documents_required_existing = new MasterNarrative();
	
	
	
	/**
	 * The holder passed to setNarrative as the existing additional instructions narrative (code
	 * "03"). No other method reads it.
	 */
	private MasterNarrative narrative_additional_instructions_existing = new MasterNarrative();
	
	
	/**
	 * Contains other instructions to process the letter of
	 * @credit
	 */
	private MasterNarrative narrative_additional_instructions = new MasterNarrative();
	
	/**
	 * The charges narrative, stored under code "04". It is copied straight from the transaction
	 * rather than merged through setNarrative.
	 */
	private MasterNarrative narrative_charges = new MasterNarrative();
	
	/**
	 * Contains the additional amounts related to the letter of
	 * @credit
	 */
	private MasterNarrative narrative_additional_amount = new MasterNarrative();
	
	/**
	 * Contains the payment mode related to the letter of 
	 * @credit
	 */
	private MasterNarrative narrative_payment_instructions = new MasterNarrative();
	
	/**
	 * Contains the period of presentation within letter of
	 * @credit
	 */
	private MasterNarrative narrative_period_presentation = new MasterNarrative();
	
	
	
	/**
	 * Contains the shipment period related to the letter of
	 * @credit
	 */
	private MasterNarrative narrative_shipment_period = new MasterNarrative();
	
	
	/**
	 * Contains the narrative sent by sender to receiver
	 */
	private MasterNarrative narrative_sender_to_receiver = new MasterNarrative();


	/**
	 * The full details narrative, stored under code "10".
	 */
	private MasterNarrative narrative_full_details = new MasterNarrative();


	/**
	 * Contains a Narrative object
	 */
	private MasterNarrative free_format_text = new MasterNarrative();

	/**
	 * Contains a Narrative object
	 */
	private MasterNarrative narrative_special_beneficiary = new MasterNarrative();


	/**
	 * Contains an existing Narrative object
	 */
	private MasterNarrative narrative_special_beneficiary_existing = new MasterNarrative();


	/**
	 * Contains a Narrative object
	 */
	private MasterNarrative narrative_special_recvbank = new MasterNarrative();


	/**
	 * Contains a Narrative object
	 */
	private MasterNarrative narrative_special_recvbank_existing = new MasterNarrative();


	/**
	 * Contains a Narrative object
	 */
	private MasterNarrative narrative_amend_charges_other = new MasterNarrative();

	/**
	 * Contains a Legacy Narrative Object for partial shipment
	 */
	private MasterNarrative narrative_legacy_partial_shipment = new MasterNarrative();

	/**
	 * Contains a Legacy Narrative Object for transhipment
	 */
	private MasterNarrative narrative_legacy_tran_shipment = new MasterNarrative();

	/**
	 * Contains a Legacy Narrative Object for period of presentation
	 */
	private MasterNarrative narrative_legacy_period_of_presentation = new MasterNarrative();

	/**
	 * Contains a Legacy Narrative Object for max credit amount
	 */
	private MasterNarrative narrative_legacy_max_credit_amount = new MasterNarrative();




	/**
	 * MasterLetterOfCreditFile class constructor
	 * Initializes the master file with the LC product code
	 */
	public MasterLetterOfCreditFile()
	{
		super();
		// Every master LC file is tagged with the "LC" product code. retrieveFileFromExisting
		// passes this code when loading cross references.
		this.getProduct_code().setValue("LC");
	}
	
	/**
	 * MasterLetterOfCreditFile class constructor
	 * @param tnxFile: The file of the transaction being processed
	 * The constructor creates the master file of the LC already 
	 * initialized.
	 * @throws GTPException
	 */
	public MasterLetterOfCreditFile(LetterOfCreditFile tnxFile) throws GTPException
	{
		// this() runs first so the product code is already "LC" before the transaction content is
		// copied in.
		this();
		letterOfCredit = new MasterLetterOfCredit(tnxFile.getLetterOfCredit());
		issuing_bank = new MasterBank(tnxFile.getMain_bank());
		advising_bank = new MasterBank(tnxFile.getAdvising_bank());
		advise_thru_bank = new MasterBank(tnxFile.getAdvise_thru_bank());
		credit_available_with_bank = new MasterBank(tnxFile.getCredit_available_with_bank());
		drawee_details_bank = new MasterBank(tnxFile.getDrawee_details_bank());
		
		// This narrative, along with charges, free format text and the other plain narratives, is
		// copied directly from the transaction without going through setNarrative.
		narrative_additional_amount = new MasterNarrative(tnxFile.getNarrative_additional_amount());
		
		// setNarrative receives the code, the "_existing" holder and the current field, and its
		// result replaces the field. The codes 01, 02, 03, 40 and 41 must stay equal to those used
		// in retrieveFileFromExisting.
		narrative_additional_instructions = setNarrative(tnxFile, 
				"03", 
				narrative_additional_instructions_existing,
				narrative_additional_instructions, 
				tnxFile.getNarrative_additional_instructions());
		
		narrative_charges = new MasterNarrative(tnxFile.getNarrative_charges());
		
		narrative_documents_required = setNarrative(tnxFile, 
				"02",
				narrative_documents_required_existing,
				narrative_documents_required, 
				tnxFile.getNarrative_documents_required());
		
		narrative_goods = setNarrative(tnxFile, 
				"01", 
				narrative_goods_existing, 
				narrative_goods,
				tnxFile.getNarrative_goods());
		
		free_format_text = new MasterNarrative(tnxFile.getFree_format_text());
		narrative_payment_instructions = new MasterNarrative(tnxFile.getNarrative_payment_instructions());
		narrative_period_presentation = new MasterNarrative(tnxFile.getNarrative_period_presentation());
		narrative_sender_to_receiver = new MasterNarrative(tnxFile.getNarrative_sender_to_receiver());
		narrative_shipment_period = new MasterNarrative(tnxFile.getNarrative_shipment_period());
		narrative_full_details = new MasterNarrative(tnxFile.getNarrative_full_details());
		
		
		// The Swift 2018 fields are filled only while this switch is on. delete, toXML,
		// retrieveFileFromExisting and save check the same switch, so with it off these fields
		// stay as empty defaults and are never stored or exported.
		if(DefaultResourceProvider.isSwift2018Enabled()){
			requested_confirmation_party = new MasterBank(tnxFile.getRequested_confirmation_party());
			
			narrative_special_beneficiary = setNarrative(tnxFile,
					"40",
					narrative_special_beneficiary_existing,
					narrative_special_beneficiary,
					tnxFile.getNarrative_special_beneficiary());
			
			
			narrative_special_recvbank = setNarrative(tnxFile,
					"41",
					narrative_special_recvbank_existing,
					narrative_special_recvbank,
					tnxFile.getNarrative_special_recvbank());

			narrative_amend_charges_other = new MasterNarrative(tnxFile.getNarrative_amend_charges_other());

			// Sets the legacy narrative objects based on other legacy field
			if(tnxFile.getNarrative_legacy_tran_shipment().getText().getValue() != null){
				// The literal comes first in equals, so a null transhipment detail counts as not
				// conditional and the text is cleared.
				if(!"CONDITIONAL".equals(tnxFile.getLetterOfCredit().getTran_ship_detl().getValue())) {
					// Transhipment is not conditional, so the narrative text is reset
					narrative_legacy_tran_shipment = new MasterNarrative(tnxFile.getNarrative_legacy_tran_shipment());
					narrative_legacy_tran_shipment.text.setValue(null);
				} else {
					narrative_legacy_tran_shipment = new MasterNarrative(tnxFile.getNarrative_legacy_tran_shipment());
				}
			}
			
			// The legacy period of presentation text survives only when the transaction's legacy
			// narrative equals its current period of presentation narrative. Otherwise the copy is
			// kept but its text is nulled.
			if(tnxFile.getNarrative_legacy_period_of_presentation().getText().getValue() != null){
				//Sets the legacy field for the narrative
				// If the legacy period of presentation narrative is same as narrative_period_presentation then keep it, else reset the narrative text
				if(tnxFile.getNarrative_legacy_period_of_presentation().equals(tnxFile.getNarrative_period_presentation())){
					narrative_legacy_period_of_presentation = new MasterNarrative(tnxFile.getNarrative_legacy_period_of_presentation());
				} else {
					narrative_legacy_period_of_presentation = new MasterNarrative(tnxFile.getNarrative_legacy_period_of_presentation());
					narrative_legacy_period_of_presentation.text.setValue(null);
				}
			}
			
			if(tnxFile.getNarrative_legacy_partial_shipment().getText().getValue() != null){
				// The literal comes first in equals, so a null partial shipment detail counts as
				// not conditional and the text is cleared.
				if(!"CONDITIONAL".equals(tnxFile.getLetterOfCredit().getPart_ship_detl().getValue())) {
					// Partial shipment is not conditional, so the narrative text is reset
					narrative_legacy_partial_shipment = new MasterNarrative(tnxFile.getNarrative_legacy_partial_shipment());
					narrative_legacy_partial_shipment.text.setValue(null);
				} else {
					narrative_legacy_partial_shipment = new MasterNarrative(tnxFile.getNarrative_legacy_partial_shipment());
				}
			}
			
			if(tnxFile.getNarrative_legacy_max_credit_amount().getText().getValue() != null){
				// The legacy max credit amount is kept only for tolerances of +0 / -5, otherwise its text is reset
				if((tnxFile.getLetterOfCredit().getPstv_tol_pct().getValue().intValue() == 0) &&
						(tnxFile.getLetterOfCredit().getNeg_tol_pct().getValue().intValue() == 5) ) {
					narrative_legacy_max_credit_amount = new MasterNarrative(tnxFile.getNarrative_legacy_max_credit_amount());
				} else {
					narrative_legacy_max_credit_amount = new MasterNarrative(tnxFile.getNarrative_legacy_max_credit_amount());
					narrative_legacy_max_credit_amount.text.setValue(null);
				}
			}
		}
			
		// Each transaction charge is wrapped in a new MasterCharge. Every element must be a
		// Charge, or the cast throws ClassCastException.
		Iterator ite = tnxFile.getListOfCharges().iterator();
		Charge charge;
		while(ite.hasNext())
		{
			charge = (Charge)ite.next();
			this.getListOfCharges().add(new MasterCharge(charge));
		}
		
		// Every license link must be a ProductLicenseLink, or the cast throws.
		Iterator ite1 = tnxFile.getListOfLicenses().iterator();
		while(ite1.hasNext()) {
			MasterProductLicenseLink masterLsLink = new MasterProductLicenseLink((ProductLicenseLink)ite1.next());
			this.getListOfLicenses().add(masterLsLink);
		}
		
		// Every cross reference must be a CrossReference, or the cast throws.
		Iterator ite2 = tnxFile.getCrossReferences().iterator();
		MasterCrossReference master;
		while(ite2.hasNext())
		{
			master = new MasterCrossReference((CrossReference)ite2.next());
			this.getCrossReferences().add(master);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProductFile#accept(com.oblatro.portal.product.util.FileVisitor)
	 */
	@Override
	public void accept(FileVisitor visitor)
	{
		// The visitor receives this file as its concrete type.
		visitor.visit(this);
	}
	
	@Override
	public void delete() throws GTPException
	{
		// Each component removes its previously stored data. The Swift 2018 parts are removed only
		// if the switch is on at the time of the call, so data saved while it was on stays if it
		// is later turned off.
		letterOfCredit.deletePrevious();
		issuing_bank.deletePrevious();
		advising_bank.deletePrevious();
		advise_thru_bank.deletePrevious();
		credit_available_with_bank.deletePrevious();
		drawee_details_bank.deletePrevious();
		narrative_additional_amount.deletePrevious();
		narrative_additional_instructions.deletePrevious();
		narrative_charges.deletePrevious();
		narrative_documents_required.deletePrevious();
		narrative_goods.deletePrevious();
		free_format_text.deletePrevious();
		narrative_payment_instructions.deletePrevious();
		narrative_period_presentation.deletePrevious();
		narrative_sender_to_receiver.deletePrevious();
		narrative_shipment_period.deletePrevious();
		narrative_full_details.deletePrevious();
		
		if(DefaultResourceProvider.isSwift2018Enabled()){
			requested_confirmation_party.deletePrevious();
			narrative_special_beneficiary.deletePrevious();
			narrative_special_recvbank.deletePrevious();
			narrative_amend_charges_other.deletePrevious();
			narrative_legacy_partial_shipment.deletePrevious();
			narrative_legacy_tran_shipment.deletePrevious();
			narrative_legacy_period_of_presentation.deletePrevious();
			narrative_legacy_max_credit_amount.deletePrevious();

		}

		// Only the licenses currently held in the list are removed. An empty list removes none.
		Iterator itr = listOfLicenses.iterator(); 
		while(itr.hasNext()){
			MasterProductLicenseLink lsLink = (MasterProductLicenseLink)itr.next();
			lsLink.deletePrevious();
		}
		deletePreviousCharges();
		deletePreviousCrossReferences();
	}

	/**
	 * Returns the advise through bank
	 * @return The advise through bank
	 */
	public MasterBank getAdvise_thru_bank() {
		return advise_thru_bank;
	}
	
	/**
	 * Returns the advising bank associated with the letter of
	 * @return credit
	 * The advising bank associated with the letter of
	 * @credit
	 */
	public MasterBank getAdvising_bank() {
		return advising_bank;
	}
	
	/**
	 * Returns the credit available with bank associated with the letter of 
	 * @return credit
	 * The credit available with bank associated with the letter of 
	 * @credit
	 */
	public MasterBank getCredit_available_with_bank() {
		return credit_available_with_bank;
	}
	
	/**
	 * Returns the drawee details bank associated with the letter of
	 * @return credit
	 * The drawee details bank associated with the letter of 
	 * @credit
	 */
	public MasterBank getDrawee_details_bank() {
		return drawee_details_bank;
	}
	
	/**
	 * @return the free_format_text
	 */
	public MasterNarrative getFree_format_text() {
		return free_format_text;
	}
	
	
	/**
	 * Returns the issue date of the letter of
	 * @return credit
	 * The issue date of the letter of
	 * @credit
	 */
	public DateField getIss_date() {
		return getLetterOfCredit().getIss_date();
	}
	
	/**
	 * Returns The issuing bank associated with the letter of
	 * @return credit
	 * The issuing bank associated with the letter of
	 * @credit
	 */
	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}
	
	/**
	 * Returns The master letter of
	 * @return credit associated with the master file 
	 */
	public MasterLetterOfCredit getLetterOfCredit() {
		return letterOfCredit;
	}
	
	/**
	 * @return the limit_details
	 */
	@Override
	public MasterLimitProduct getLimit_details() {
		return limit_details;
	}
	
	/**
	 * Same as getIssuing_bank()
	 * @return the issuing bank for the letter of
	 * @credit
	 */
	public MasterBank getListOfIssuingBanks()
	{
		return issuing_bank;
	}
	
	/**
	 * Returns the list of licenses associated with the letter of
	 * @return credit
	 */
	public List<MasterProductLicenseLink> getListOfLicenses()
	{
		return listOfLicenses;
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProductFile#getMain_bank()
	 */
	@Override
	public MasterBank getMain_bank()
	{
		// The issuing bank serves as the main bank, which is read and written through the same
		// field.
		return getIssuing_bank();
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProductFile#getMain_bank_role_code()
	 */
	@Override
	public String getMain_bank_role_code(){
		// The same role code the issuing bank is loaded with in retrieveFileFromExisting.
		return "01";
	}
	
	/**
	 * Returns the additional amounts related to the letter of
	 * @return credit under additional amounts field
	 * @see  letterOfCredit
	 */
	public MasterNarrative getNarrative_additional_amount() {
		return narrative_additional_amount;
	}
	
	/**
	 * Returns the additional instructions related to the letter of
	 * @return credit under additionnal instructions field
	 * @see  letterOfCredit
	 */
	public MasterNarrative getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}


	public MasterNarrative getNarrative_amend_charges_other() {
		return narrative_amend_charges_other;
	}

	/**
	 * The legacy narratives are filled only with Swift 2018 enabled. Otherwise these getters
	 * return empty defaults.
	 */
	public MasterNarrative getNarrative_legacy_partial_shipment() { return narrative_legacy_partial_shipment; }

	public MasterNarrative getNarrative_legacy_tran_shipment() { return narrative_legacy_tran_shipment; }

	public MasterNarrative getNarrative_legacy_period_of_presentation() { return narrative_legacy_period_of_presentation; }

	public MasterNarrative getNarrative_legacy_max_credit_amount() { return narrative_legacy_max_credit_amount; }

	/**
	 * @return the narrative_charges
	 */
	public MasterNarrative getNarrative_charges() {
		return narrative_charges;
	}
	
	/**
	 * Returns the documents associated with the letter of
	 * @return credit like packing list, invoices ...
	 * @see  letterOfCredit
	 */
	public MasterNarrative getNarrative_documents_required() {
		return narrative_documents_required;
	}
	/**
	 * The full details narrative, stored under code "10".
	 */
	public MasterNarrative getNarrative_full_details() {
		return narrative_full_details;
	}
	
	/**
	 * Returns the goods and services related to the letter of
	 * @return credit under the narrative_description_goods field
	 * @see  letterOfCredit
	 */
	public MasterNarrative getNarrative_goods() {
		return narrative_goods;
	}
	
	/**
	 * Returns the payment instructions related to the letter of
	 * @return credit under narrative_payment_instructions field
	 * @see  letterOfCredit
	 */
	public MasterNarrative getNarrative_payment_instructions() {
		return narrative_payment_instructions;
	}
	
	/**
	 * Returns the period of presentation related to the letter of
	 * @return credit under period of presentation narrative
	 * @see  letterOfCredit
	 */
	public MasterNarrative getNarrative_period_presentation() {
		return narrative_period_presentation;
	}
	
	/**
	 * @return the narrative_sender_to_receiver
	 */
	public MasterNarrative getNarrative_sender_to_receiver() {
		return narrative_sender_to_receiver;
	}
	
	/**
	 * Returns the shipment period related to the letter of
	 * @return credit under shipment period narrative
	 * @see  letterOfCredit
	 */
	public MasterNarrative getNarrative_shipment_period() {
		return narrative_shipment_period;
	}

	public MasterNarrative getNarrative_special_beneficiary() {
		return narrative_special_beneficiary;
	}

	public MasterNarrative getNarrative_special_recvbank() {
		return narrative_special_recvbank;
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProductFile#getProduct()
	 */
	@Override
	public Product getProduct()
	{
		// The letter of credit is the product of this file.
		return getLetterOfCredit();
	}

	/**
	 * @return the requested confirmation party
	 */
	public MasterBank getRequested_confirmation_party() {
		return requested_confirmation_party;
	}

	/**
	 * Set the advise through bank 
	 * @param newAdvise_thru_bank
	 * The advise through bank
	 */
	public void setAdvise_thru_bank(MasterBank newAdvise_thru_bank) {
		advise_thru_bank = newAdvise_thru_bank;
	}
	
	/**
	 * Set the advising bank associated with the letter of
	 * @param newAdvising_bank 
	 * @credit
	 */
	public void setAdvising_bank(MasterBank newAdvising_bank) {
		advising_bank = newAdvising_bank;
	}
	
	/**
	 * Set the credit available with bank associated with the letter of
	 * @param newCredit_available_with_bank 
	 * @credit
	 */
	public void setCredit_available_with_bank(
			MasterBank newCredit_available_with_bank) {
		credit_available_with_bank = newCredit_available_with_bank;
	}

	/**
	 * Set the drawee details bank associated with the letter of
	 * @param newDrawee_details_bank 
	 * @credit
	 */
	public void setDrawee_details_bank(
			MasterBank newDrawee_details_bank) {
		drawee_details_bank = newDrawee_details_bank;
	}

	/**
	 * @param newFree_format_text the free_format_text to set
	 */
	public void setFree_format_text(MasterNarrative newFree_format_text) {
		free_format_text = newFree_format_text;
	}

	/**
	 * Set the issuing bank for the letter of
	 * @param newIssuing_bank 
	 * @credit
	 */
	public void setIssuing_bank(MasterBank newIssuing_bank) {
		issuing_bank = newIssuing_bank;
	}

	/**
	 * Set the letter of
	 * @param newLetterOfCredit
	 * The letterOfCredit associated with the master file
	 * @credit
	 */
	public void setLetterOfCredit(MasterLetterOfCredit newLetterOfCredit) {
		letterOfCredit = newLetterOfCredit;
	}
	
	/**
	 * @param limit_details the limit_details to set
	 */
	public void setLimit_details(
			MasterLimitProduct limit_details) {
		this.limit_details = limit_details;
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProductFile#setMain_bank(com.oblatro.portal.product.common.MasterBank)
	 */
	@Override
	public void setMain_bank (MasterBank mainBank)
	{
		setIssuing_bank(mainBank);
	}
	
	/**
	 * Set the additional amounts related to the letter of
	 * @param newNarrative_additional_amount under the narrative_additional_amount field
	 * @credit
	 * @see  Narrative object
	 */
	public void setNarrative_additional_amount(
			MasterNarrative newNarrative_additional_amount) {
		narrative_additional_amount = newNarrative_additional_amount;
	}
	
	/**
	 * Set the additional instructions related to the letter of 
	 * @param newNarrative_additional_instructions under the narrative_additional_instructions
	 * @credit
	 * @see Narrative object
	 */
	public void setNarrative_additional_instructions(
			MasterNarrative newNarrative_additional_instructions) {
		narrative_additional_instructions = newNarrative_additional_instructions;
	}

	public void setNarrative_amend_charges_other(
			MasterNarrative newNarrative_amend_charges_other) {
		narrative_amend_charges_other = newNarrative_amend_charges_other;
	}

	/**
	 * @param newNarrative_charges the narrative_charges to set
	 */
	public void setNarrative_charges(MasterNarrative newNarrative_charges) {
		narrative_charges = newNarrative_charges;
	}

	/**
	 * Set the documents associated with the letter of 
	 * @param newNarrative_documents_required like packing list, invoices ...
	 * @credit
	 * @see Narrative object
	 */
	public void setNarrative_documents_required(
			MasterNarrative newNarrative_documents_required) {
		narrative_documents_required = newNarrative_documents_required;
	}

	/**
	 * @param narrative_full_details the narrative_full_details to set
	 */
	public void setNarrative_full_details(MasterNarrative narrative_full_details) {
		this.narrative_full_details = narrative_full_details;
	}

	/**
	 * Set the goods and services related to the letter of
	 * @param newNarrative_goods under the narrative_description_goods field
	 * @credit
	 * @see  Narrative object
	 */
	public void setNarrative_goods(MasterNarrative newNarrative_goods) {
		narrative_goods = newNarrative_goods;
	}
	
	/**
	 * Set the payment instructions related to the letter of
	 * @param newNarrative_payment_instructions under the narrative_payment_instructions field
	 * @credit
	 * @see  Narrative object
	 */
	public void setNarrative_payment_instructions(
			MasterNarrative newNarrative_payment_instructions) {
		narrative_payment_instructions = newNarrative_payment_instructions;
	}
	/**
	 * Set the period of presentation related to the letter of
	 * @param newNarrative_period_presentation under the narrative_period_presentation
	 * @credit
	 * @see  Narrative object
	 */
	public void setNarrative_period_presentation(
			MasterNarrative newNarrative_period_presentation) {
		narrative_period_presentation = newNarrative_period_presentation;
	}
	
	/**
	 * @param newNarrative_sender_to_receiver the narrative_sender_to_receiver to set
	 */
	public void setNarrative_sender_to_receiver(
			MasterNarrative newNarrative_sender_to_receiver) {
		narrative_sender_to_receiver = newNarrative_sender_to_receiver;
	}
	
	/**
	 * Set the shipment period related to the letter of
	 * @param newNarrative_shipment_period under the narrative_shipment_period
	 * @credit
	 * @see  Narrative object
	 */
	public void setNarrative_shipment_period(
			MasterNarrative newNarrative_shipment_period) {
		narrative_shipment_period = newNarrative_shipment_period;
	}

	public void setNarrative_special_beneficiary(
			MasterNarrative newNarrative_special_beneficiary) {
		narrative_special_beneficiary = newNarrative_special_beneficiary;
	}

	public void setNarrative_special_recvbank(
			MasterNarrative newNarrative_special_recvbank) {
		narrative_special_recvbank = newNarrative_special_recvbank;
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProductFile#setProduct(com.oblatro.portal.product.util.Product)
	 */
	@Override
	public void setProduct(Product product)
	{
		// The product must be a MasterLetterOfCredit, or the cast throws ClassCastException.
		setLetterOfCredit((MasterLetterOfCredit)product);
	}

	/**
	 * @param newRequested_confirmation_party the requested confirmation party to set
	 */
	public void setRequested_confirmation_party(
			MasterBank newRequested_confirmation_party) {
		requested_confirmation_party = newRequested_confirmation_party;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProductFile#toXML(java.lang.String)
	 */
	@Override
	public String toXML(String language)
	{
		StringBuilder xmlString = new StringBuilder();
		
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<lc_tnx_record>");
		
		// The letter of credit fields come first, directly under lc_tnx_record, and the banks,
		// licenses and narratives follow.
		xmlString.append(letterOfCredit.toXML(language));
		
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<advising_bank>").append(advising_bank.toXML(language)).append("</advising_bank>");
		xmlString.append("<advise_thru_bank>").append(advise_thru_bank.toXML(language)).append("</advise_thru_bank>");
		xmlString.append("<credit_available_with_bank>").append(credit_available_with_bank.toXML(language)).append("</credit_available_with_bank>");
		xmlString.append("<drawee_details_bank>").append(drawee_details_bank.toXML(language)).append("</drawee_details_bank>");
		xmlString.append("<linked_licenses>");
		// Each license is exported in its exported form and wrapped in its own license element. An
		// empty list still writes an empty linked_licenses element.
		Iterator ite = getListOfLicenses().iterator();
		while(ite.hasNext()){
			xmlString.append("<license>");
			xmlString.append(((MasterProductLicenseLink)ite.next()).toExportedXML());
			xmlString.append("</license>");
		}
		xmlString.append("</linked_licenses>");
		// Without Swift 2018, these three narratives are exported through their own toXML.
		if(!DefaultResourceProvider.isSwift2018Enabled()){
			xmlString.append("<narrative_description_goods>").append(narrative_goods.toXML(language)).append("</narrative_description_goods>");
			xmlString.append("<narrative_documents_required>").append(narrative_documents_required.toXML(language)).append("</narrative_documents_required>");
			xmlString.append("<narrative_additional_instructions>").append(narrative_additional_instructions.toXML(language)).append("</narrative_additional_instructions>");
		}
		
		// Exactly one of the two branches writes the goods, documents and instructions elements.
		// With Swift 2018, only their text is written, issuance or amendments XML as stored and
		// other text encoded, instead of through the narrative's toXML.
		if(DefaultResourceProvider.isSwift2018Enabled()){
			xmlString.append("<narrative_description_goods>");
			// A null text gives an empty element rather than omitting the element.
			if(narrative_goods.getText().getValue()!=null)
			{
				xmlString.append(narrative_goods.toSwift2018XML());
			}
			xmlString.append("</narrative_description_goods>");
			xmlString.append("<narrative_documents_required>");
			if(narrative_documents_required.getText().getValue()!=null)
			{
				xmlString.append(narrative_documents_required.toSwift2018XML());
			}
			xmlString.append("</narrative_documents_required>");
			xmlString.append("<narrative_additional_instructions>");
			if(narrative_additional_instructions.getText().getValue()!=null)
			{
				xmlString.append(narrative_additional_instructions.toSwift2018XML());
			}
			xmlString.append("</narrative_additional_instructions>");
			xmlString.append("<requested_confirmation_party>").append(requested_confirmation_party.toXML(language)).append("</requested_confirmation_party>");
			xmlString.append("<narrative_special_beneficiary>");
			// A null text gives an empty element, as for goods above.
			if(narrative_special_beneficiary.getText().getValue()!=null)
			{
				xmlString.append(narrative_special_beneficiary.toSwift2018XML());
			}
			xmlString.append("</narrative_special_beneficiary>");
			xmlString.append("<narrative_special_recvbank>");
			if(narrative_special_recvbank.getText().getValue()!=null)
			{
				xmlString.append(narrative_special_recvbank.toSwift2018XML());
			}
			xmlString.append("</narrative_special_recvbank>");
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
		
		// Charges, presentation fields and cross references are written last, just before the root
		// element is closed.
		xmlString.append(toXMLCharges(language));

		xmlString.append(getPresentationFields().toXML(language));
		
		xmlString.append(toXMLCrossReferences(language));
		
		xmlString.append("</lc_tnx_record>");
		
		return xmlString.toString();
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProductFile#retrieveFileFromExisting(java.lang.String)
	 */
	@Override
	public void retrieveFileFromExisting(String referenceId) throws GTPException
	{
		// The role codes used here must match the ones used when saving and building from a
		// transaction. Banks use 01 to 05 (issuing is 01, the same as getMain_bank_role_code) and
		// 17. Narratives use 01 to 10, 12 and, with Swift 2018, 40 to 46. Goods (01), documents
		// (02), additional instructions (03), special beneficiary (40) and special receiving bank
		// (41) also use these codes in setNarrative.
		letterOfCredit.retrieveFromMaster(referenceId);
		issuing_bank.retrieveBankFromProduct(referenceId, "01");
		advising_bank.retrieveBankFromProduct(referenceId, "02");
		advise_thru_bank.retrieveBankFromProduct(referenceId, "03");
		credit_available_with_bank.retrieveBankFromProduct(referenceId, "04");
		drawee_details_bank.retrieveBankFromProduct(referenceId, "05");
		if(DefaultResourceProvider.isSwift2018Enabled()){
			requested_confirmation_party.retrieveBankFromProduct(referenceId, "17");
		}
		narrative_goods.retrieveNarrativeFromExisting(referenceId, "01");
		narrative_documents_required.retrieveNarrativeFromExisting(referenceId, "02");
		narrative_additional_instructions.retrieveNarrativeFromExisting(referenceId, "03");
		narrative_charges.retrieveNarrativeFromExisting(referenceId, "04");
		narrative_additional_amount.retrieveNarrativeFromExisting(referenceId, "05");
		narrative_payment_instructions.retrieveNarrativeFromExisting(referenceId, "06");
		narrative_period_presentation.retrieveNarrativeFromExisting(referenceId, "07");
		narrative_shipment_period.retrieveNarrativeFromExisting(referenceId, "08");
		narrative_sender_to_receiver.retrieveNarrativeFromExisting(referenceId, "09");
		narrative_full_details.retrieveNarrativeFromExisting(referenceId, "10");
		free_format_text.retrieveNarrativeFromExisting(referenceId,  "12");
		if(DefaultResourceProvider.isSwift2018Enabled()){
			narrative_special_beneficiary.retrieveNarrativeFromExisting(referenceId, "40");
			narrative_special_recvbank.retrieveNarrativeFromExisting(referenceId, "41");
			narrative_amend_charges_other.retrieveNarrativeFromExisting(referenceId, "42");
			narrative_legacy_partial_shipment.retrieveNarrativeFromExisting(referenceId,"43");
			narrative_legacy_tran_shipment.retrieveNarrativeFromExisting(referenceId,"44");
			narrative_legacy_period_of_presentation.retrieveNarrativeFromExisting(referenceId,"45");
			narrative_legacy_max_credit_amount.retrieveNarrativeFromExisting(referenceId,"46");
		}
		// The charges are looked up by the ref id of the letter of credit, so retrieveFromMaster
		// must run first.
		retrieveListOfCharges(letterOfCredit.getRef_id().getValue());
		// Cross references and licenses are appended to the existing lists. Calling this twice on
		// the same object would duplicate them.
		getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(),getProduct_code().getValue()));
		List references = Utils.getLinkedLicenses(referenceId);
		Iterator itr = references.iterator();
		while(itr.hasNext()){
			// Each entry is a list whose first element is the product ref id and whose second is
			// the license ref id.
			List ref = (List) itr.next();
			String ref_id = (String)ref.get(0);
			String ls_ref_id = (String)ref.get(1);
			MasterProductLicenseLink lsLink = new MasterProductLicenseLink();
			lsLink.retrieveFromDB(ref_id, ls_ref_id);
			getListOfLicenses().add(lsLink);
		}
		
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProductFile#save()
	 */
	@Override
	public void save() throws GTPException
	{
		// The flag is read from the letter of credit before anything is saved, and it decides
		// below whether the requested confirmation party is saved or its stored bank data is
		// removed.
		StringField requestedConfirmationPartyFlag = getLetterOfCredit().getReq_conf_party_flag();
		letterOfCredit.saveIntoDB();
		issuing_bank.saveIntoDB();
		advising_bank.saveIntoDB();
		advise_thru_bank.saveIntoDB();
		credit_available_with_bank.saveIntoDB();
		drawee_details_bank.saveIntoDB();
		if(DefaultResourceProvider.isSwift2018Enabled()){
			
			// The requested confirmation party is written only when the flag is exactly "Other".
			// For any other flag value, if the party still carries a name or ISO code, the bank
			// data stored under its role code is deleted instead. If it has neither, nothing is
			// done. The null check comes first, so a missing flag takes the else branch.
			if (requestedConfirmationPartyFlag.getValue() != null && requestedConfirmationPartyFlag.getValue().equals("Other")){
				requested_confirmation_party.saveIntoDB();
			} else if (requested_confirmation_party.getName().getValue() != null || 
			 requested_confirmation_party.getIso_code().getValue() != null) {
			deletePreviousBankData(requested_confirmation_party.getRole_code().getValue()); 
			}
		}
		// Limit details are saved only when both the limit reference and the facility reference
		// are non-empty. StringUtils.isEmpty treats null and "" alike, so a missing reference
		// skips the save.
		if(getLimit_details() != null && !StringUtils.isEmpty(getLimit_details().getLimit_reference().getStringValue()) && !StringUtils.isEmpty(getLimit_details().getFacility_reference().getStringValue()))
		{
			limit_details.saveIntoDB();
		}
		narrative_additional_amount.saveIntoDB();
		narrative_additional_instructions.saveIntoDB();
		narrative_charges.saveIntoDB();
		narrative_documents_required.saveIntoDB();
		narrative_goods.saveIntoDB();
		free_format_text.saveIntoDB();
		narrative_payment_instructions.saveIntoDB();
		narrative_period_presentation.saveIntoDB();
		narrative_sender_to_receiver.saveIntoDB();
		narrative_shipment_period.saveIntoDB();
		narrative_full_details.saveIntoDB();
		if(DefaultResourceProvider.isSwift2018Enabled()){
			narrative_special_beneficiary.saveIntoDB();
			narrative_special_recvbank.saveIntoDB();
			narrative_amend_charges_other.saveIntoDB();
			narrative_legacy_partial_shipment.saveIntoDB();
			narrative_legacy_period_of_presentation.saveIntoDB();
			narrative_legacy_tran_shipment.saveIntoDB();
			narrative_legacy_max_credit_amount.saveIntoDB();
		}

		//Remove old charges
		deletePreviousCharges();
		
		// The old charges are removed just above, before the current list is written, so these two
		// steps must stay in this order.
		Iterator ite = getListOfCharges().iterator();
		while(ite.hasNext())
		{
			((MasterCharge)ite.next()).saveIntoDB();
		}

		// Licenses stored for this ref id are removed before the list is written, so the stored
		// set follows the list. The order matters here as well.
		deleteLicensesFromList(getRef_id().getValue());
		Iterator ite1 = getListOfLicenses().iterator();
		while(ite1.hasNext())
		{
			MasterProductLicenseLink lsLink = (MasterProductLicenseLink)ite1.next();
			lsLink.saveIntoDB();
		}
		Iterator ite2 = getCrossReferences().iterator();
		while(ite2.hasNext())
		{
			((MasterCrossReference)ite2.next()).saveIntoDB();
		}
	}

	/** The delivery-to narrative of the SWIFT undertaking fields, as the undertaking files hold it (kept by the caller, not stored). */
	private MasterNarrative narrative_delivery_to = new MasterNarrative();

	public MasterNarrative getNarrative_delivery_to() {
		return narrative_delivery_to;
	}
}
