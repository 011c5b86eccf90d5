/*
 * Holds the master record of an SI product as a letter-of-credit record plus its banks,
 * narratives, charges and cross references, and moves it between a transaction file, the database
 * and XML. An instance is filled either from a StandbyIssuedFile through the copying constructor
 * or, starting empty, by retrieveFileFromExisting with a reference id. In that method banks are
 * loaded by role code and narratives by type code. save writes each part back, delete removes
 * earlier stored parts, and toXML renders an si_tnx_record document. A static SWIFT 2018 switch
 * decides whether the confirmation party and the special, amendment and legacy narratives take
 * part in each of these steps.
 */
package com.oblatro.portal.product.si.common;

import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.lc.common.MasterLetterOfCredit;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;

import java.util.Iterator;

/**
 * Extends MasterProductFile, whose inherited product code, ref id, charge and cross-reference
 * lists and their retrieve, delete and XML helpers are used throughout below.
 */
public class MasterStandbyIssuedFile extends MasterProductFile{

	/**
	 * Core record of the file. Its ref id keys charge retrieval, and getProduct, getIss_date and
	 * the start of toXML all read through it. setLetterOfCredit or setProduct replaces it as a
	 * whole.
	 */
	private MasterLetterOfCredit letterOfCredit  = new MasterLetterOfCredit();

	   /**
	    * Loaded with role code 01, which is also the value getMain_bank_role_code reports, so
	    * getMain_bank and setMain_bank read and replace this same field.
	    */
	   private MasterBank issuing_bank = new MasterBank();
	private MasterBank advising_bank = new MasterBank();
	private MasterBank advise_thru_bank = new MasterBank();
	   private MasterBank credit_available_with_bank =
	       new MasterBank();
	   private MasterBank drawee_details_bank = new MasterBank();
	   /**
	    * Loaded with role code 17 and handled only while the SWIFT 2018 switch is on. save writes
	    * it only for the Other flag and otherwise deletes any stored row for its role code.
	    */
	   private MasterBank requested_confirmation_party = new MasterBank();
	   private MasterNarrative narrative_goods =
	       new MasterNarrative();

	   /**
	    * Companion narrative handed to setNarrative together with narrative_goods for type 01. The
	    * other _existing fields follow the same pattern for types 02, 03, 40 and 41, and in this
	    * class they are only passed to setNarrative.
	    */
	   private MasterNarrative narrative_goods_existing =
		       new MasterNarrative();

	   private MasterNarrative narrative_documents_required =
	       new MasterNarrative();

	   private MasterNarrative narrative_documents_required_existing =
		       new MasterNarrative();

	   private MasterNarrative narrative_additional_instructions =
	      new MasterNarrative();
	   private MasterNarrative narrative_additional_instructions_existing =
		       new MasterNarrative();

	   private MasterNarrative narrative_charges = new MasterNarrative();

	   private MasterNarrative narrative_additional_amount =
	      new MasterNarrative();

	   private MasterNarrative narrative_payment_instructions =
		  new MasterNarrative();

	   private MasterNarrative narrative_period_presentation =
	      new MasterNarrative();

	   private MasterNarrative narrative_shipment_period =
	      new MasterNarrative();

	   private MasterNarrative narrative_sender_to_receiver =
	      new MasterNarrative();

	   private MasterNarrative narrative_full_details = new MasterNarrative();

	private MasterNarrative si_document = new MasterNarrative();
	private MasterNarrative xsl_fo = new MasterNarrative();

	private MasterNarrative narrative_special_beneficiary = new MasterNarrative();;
	private MasterNarrative narrative_special_beneficiary_existing = new MasterNarrative();;
	private MasterNarrative narrative_special_recvbank = new MasterNarrative();;
	private MasterNarrative narrative_special_recvbank_existing = new MasterNarrative();;

	private MasterNarrative narrative_amend_charges_other = new MasterNarrative();

	/**
	 * The four legacy narratives are loaded with types 43 to 46. When built from a transaction
	 * file, each keeps its text only if the constructor's condition for it holds; otherwise the
	 * copy is kept with a null text.
	 */
	private MasterNarrative narrative_legacy_partial_shipment = new MasterNarrative();

	private MasterNarrative narrative_legacy_tran_shipment = new MasterNarrative();

	private MasterNarrative narrative_legacy_period_of_presentation = new MasterNarrative();

	private MasterNarrative narrative_legacy_max_credit_amount = new MasterNarrative();

	   /**
	    * Read once when the class loads, so a later change of the setting does not affect the
	    * constructor, delete, retrieveFileFromExisting, save or the second branch of toXML in a
	    * running process.
	    */
	   private static final boolean isSWIFT2018Enabled = DefaultResourceProvider.isSwift2018Enabled();

	/**
	 * Copies every part of the transaction file into master objects. this() runs first so the
	 * product code is already SI, and each field then gets a fresh wrapper in place of its
	 * declared empty instance. Narratives of types 01, 02, 03, 40 and 41 go through setNarrative
	 * with their _existing companion; the rest are copied directly.
	 */
	public MasterStandbyIssuedFile(StandbyIssuedFile tnxFile)  throws GTPException
	{
		this();
		letterOfCredit = new MasterLetterOfCredit(tnxFile.getLetterOfCredit());
		issuing_bank = new MasterBank(tnxFile.getIssuing_bank());
		advising_bank = new MasterBank(tnxFile.getAdvising_bank());
		advise_thru_bank = new MasterBank(tnxFile.getAdvise_thru_bank());
		credit_available_with_bank = new MasterBank(
			tnxFile.getCredit_available_with_bank());
		drawee_details_bank = new MasterBank(tnxFile.getDrawee_details_bank());

		// With the switch off, the confirmation party and all special, amendment and legacy
		// narratives stay the empty instances created at declaration.
		if (isSWIFT2018Enabled){
			requested_confirmation_party = new MasterBank(tnxFile.getRequested_confirmation_party());
			narrative_special_beneficiary = setNarrative(tnxFile,"40",narrative_special_beneficiary_existing,narrative_special_beneficiary,tnxFile.getNarrative_special_beneficiary());
			narrative_special_recvbank = setNarrative(tnxFile,"41",narrative_special_recvbank_existing,narrative_special_recvbank,tnxFile.getNarrative_special_recvbank());				
			narrative_amend_charges_other = new MasterNarrative(tnxFile.getNarrative_amend_charges_other());
			// Legacy transhipment text is kept only for CONDITIONAL transhipment details
			if (tnxFile.getNarrative_legacy_tran_shipment().getText().getValue() != null) {
				// The constant is compared first, so a null detail value counts as not
				// CONDITIONAL. For example, a null value clears the copied text, while CONDITIONAL
				// keeps it. When the source text is null, the field keeps its default empty
				// narrative.
				if (!"CONDITIONAL".equals(tnxFile.getLetterOfCredit().getTran_ship_detl().getValue())) {
					narrative_legacy_tran_shipment = new MasterNarrative(tnxFile.getNarrative_legacy_tran_shipment());
					narrative_legacy_tran_shipment.getText().setValue(null);
				} else {
					narrative_legacy_tran_shipment = new MasterNarrative(tnxFile.getNarrative_legacy_tran_shipment());
				}
			}

			if (tnxFile.getNarrative_legacy_period_of_presentation().getText().getValue() != null) {
				// The legacy text is kept only when the legacy narrative equals the current
				// period-of-presentation narrative under MasterNarrative.equals. Any difference
				// gives a copy with a null text.
				if (tnxFile.getNarrative_legacy_period_of_presentation().equals(tnxFile.getNarrative_period_presentation())) {
					narrative_legacy_period_of_presentation = new MasterNarrative(tnxFile.getNarrative_legacy_period_of_presentation());
				} else {
					narrative_legacy_period_of_presentation = new MasterNarrative(tnxFile.getNarrative_legacy_period_of_presentation());
					narrative_legacy_period_of_presentation.getText().setValue(null);
				}
			}
			// Legacy partial shipment text is kept only for CONDITIONAL partial shipment details
			if (tnxFile.getNarrative_legacy_partial_shipment().getText().getValue() != null) {
				if (!"CONDITIONAL".equals(tnxFile.getLetterOfCredit().getPart_ship_detl().getValue())) {
					narrative_legacy_partial_shipment = new MasterNarrative(tnxFile.getNarrative_legacy_partial_shipment());
					narrative_legacy_partial_shipment.getText().setValue(null);
				} else {
					narrative_legacy_partial_shipment = new MasterNarrative(tnxFile.getNarrative_legacy_partial_shipment());
				}
			}
			// Legacy max credit amount text is kept only for tolerances 0/5
			if (tnxFile.getNarrative_legacy_max_credit_amount().getText().getValue() != null) {
				// Both tolerances are read through intValue(), so each needs a value whenever
				// legacy text is present. Example: positive 0 and negative 5 keeps the text, while
				// positive 10 and negative 10 copies it with a null text.
				if (tnxFile.getLetterOfCredit().getPstv_tol_pct().getValue().intValue() == 0
						&& tnxFile.getLetterOfCredit().getNeg_tol_pct().getValue().intValue() == 5) {
					narrative_legacy_max_credit_amount = new MasterNarrative(tnxFile.getNarrative_legacy_max_credit_amount());
				} else {
					narrative_legacy_max_credit_amount = new MasterNarrative(tnxFile.getNarrative_legacy_max_credit_amount());
					narrative_legacy_max_credit_amount.getText().setValue(null);
				}
			}
		}
		narrative_additional_amount = new MasterNarrative(tnxFile.getNarrative_additional_amount());
		// setNarrative takes the source file, the type code, the companion and current narratives,
		// and the source narrative. Its result replaces the field.
		narrative_additional_instructions = setNarrative(tnxFile,"03",narrative_additional_instructions_existing,narrative_additional_instructions,tnxFile.getNarrative_additional_instructions());
		narrative_charges = new MasterNarrative(tnxFile.getNarrative_charges());
		narrative_documents_required = setNarrative(tnxFile,"02",narrative_documents_required_existing,narrative_documents_required,tnxFile.getNarrative_documents_required());
		narrative_goods = setNarrative(tnxFile,"01",narrative_goods_existing,narrative_goods,tnxFile.getNarrative_goods());
		narrative_payment_instructions = new MasterNarrative(tnxFile.getNarrative_payment_instructions());
		narrative_period_presentation = new MasterNarrative(tnxFile.getNarrative_period_presentation());
		narrative_sender_to_receiver = new MasterNarrative(tnxFile.getNarrative_sender_to_receiver());
		narrative_shipment_period = new MasterNarrative(tnxFile.getNarrative_shipment_period());
		narrative_full_details = new MasterNarrative(tnxFile.getNarrative_full_details());
		si_document = new MasterNarrative(tnxFile.getSi_document());
		xsl_fo = new MasterNarrative(tnxFile.getXsl_fo());

		// Each source charge is wrapped in a MasterCharge and appended to the inherited list. save
		// writes that list after clearing earlier stored charges.
		Iterator<Charge> ite = tnxFile.getListOfCharges().iterator();
		while (ite.hasNext())
		{
			Charge charge = ite.next();
			this.getListOfCharges().add(new MasterCharge(charge));
	 	}
		
		  // Cross references are wrapped the same way and appended to the inherited list, which
		  // the last loop of save writes out.
		  Iterator<CrossReference> ite1 = tnxFile.getCrossReferences().iterator();
			while (ite1.hasNext())
			{
				MasterCrossReference master = new MasterCrossReference(ite1.next());
				this.getCrossReferences().add(master);
			}
	}

	/**
	 * Starts an empty master file and sets the product code SI after the superclass constructor.
	 * retrieveFileFromExisting later reads that code back when loading cross references.
	 */
	public MasterStandbyIssuedFile()
	{
		super();
		this.getProduct_code().setValue("SI");

	}

	/**
	 * Hands this file to the visitor's visit method.
	 */
	public void accept(FileVisitor visitor)
     {
         visitor.visit(this);
     }

	/**
	 * Calls deletePrevious on the letter of credit, then on each bank and each narrative, and then
	 * clears earlier charges and cross references. The SWIFT 2018 parts are included only while
	 * the switch is on, which is the same condition under which save writes them.
	 */
	public void delete() throws GTPException
	{
		letterOfCredit.deletePrevious();
		issuing_bank.deletePrevious();
		advising_bank.deletePrevious();
		advise_thru_bank.deletePrevious();
		credit_available_with_bank.deletePrevious();
		drawee_details_bank.deletePrevious();
		if (isSWIFT2018Enabled){
			requested_confirmation_party.deletePrevious();
			narrative_special_beneficiary.deletePrevious();
			narrative_special_recvbank.deletePrevious();
			narrative_amend_charges_other.deletePrevious();
			narrative_legacy_partial_shipment.deletePrevious();
			narrative_legacy_tran_shipment.deletePrevious();
			narrative_legacy_period_of_presentation.deletePrevious();
			narrative_legacy_max_credit_amount.deletePrevious();
		}
		narrative_additional_amount.deletePrevious();
		narrative_additional_instructions.deletePrevious();
		narrative_charges.deletePrevious();
		narrative_documents_required.deletePrevious();
		narrative_goods.deletePrevious();
		narrative_payment_instructions.deletePrevious();
		narrative_period_presentation.deletePrevious();
		narrative_sender_to_receiver.deletePrevious();
		narrative_shipment_period.deletePrevious();
		narrative_full_details.deletePrevious();
		si_document.deletePrevious();
		xsl_fo.deletePrevious();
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

  public MasterBank getDrawee_details_bank(){
	return drawee_details_bank;
  }

  /**
   * The issue date lives on the letter of credit, so this returns the date of whichever instance
   * setLetterOfCredit last installed.
   */
  public DateField getIss_date(){
		return getLetterOfCredit().getIss_date();
  }

  public MasterBank getIssuing_bank()
	{
		return issuing_bank;
	}

	public MasterLetterOfCredit getLetterOfCredit()
	{
		return letterOfCredit;
	}

   /**
    * The main bank is the issuing bank. Its role code 01 is the one retrieveFileFromExisting uses
    * for issuing_bank.
    */
   public MasterBank getMain_bank(){
        return getIssuing_bank();
    }

    public String getMain_bank_role_code(){
        return "01";
    }

	public MasterNarrative getNarrative_additional_amount()
	{
		return narrative_additional_amount;
	}

	public MasterNarrative getNarrative_additional_instructions()
	{
		return narrative_additional_instructions;
	}

	public MasterNarrative getNarrative_amend_charges_other()
	{
		return narrative_amend_charges_other;
	}

	public MasterNarrative getNarrative_legacy_partial_shipment()
	{
		return narrative_legacy_partial_shipment;
	}

	public MasterNarrative getNarrative_legacy_tran_shipment()
	{
		return narrative_legacy_tran_shipment;
	}

	public MasterNarrative getNarrative_legacy_period_of_presentation()
	{
		return narrative_legacy_period_of_presentation;
	}

	public MasterNarrative getNarrative_legacy_max_credit_amount()
	{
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

	public MasterNarrative getNarrative_special_recvbank() {
		return narrative_special_recvbank;
	}

	  /**
	   * The product of this file is its letter of credit. setProduct does the reverse and needs a
	   * MasterLetterOfCredit.
	   */
	  public Product getProduct()
	 {
		 return getLetterOfCredit();
	 }

	public MasterBank getRequested_confirmation_party() {
		return requested_confirmation_party;
	}

	public MasterNarrative getSi_document() {
		return si_document;
	}

	public MasterNarrative getXsl_fo() {
		return xsl_fo;
	}

	 /**
	  * Fills this file from the stored record with the given reference id. The letter of credit is
	  * loaded first, then each bank by role code and each narrative by type code, then charges and
	  * cross references. The letter of credit must load first because charges are retrieved by its
	  * ref id. Cross references use this file's own ref id and product code, and they are appended
	  * to whatever the list already holds.
	  */
	 public void retrieveFileFromExisting(String referenceId)
		throws GTPException
	{
			this.letterOfCredit.retrieveFromMaster(referenceId);
			issuing_bank.retrieveBankFromProduct(referenceId,"01");
			advising_bank.retrieveBankFromProduct(referenceId,"02");
			advise_thru_bank.retrieveBankFromProduct(referenceId,"03");
			credit_available_with_bank.retrieveBankFromProduct(referenceId,"04");
			drawee_details_bank.retrieveBankFromProduct(referenceId,"05");

			narrative_goods.retrieveNarrativeFromExisting(referenceId,"01");
			narrative_documents_required.retrieveNarrativeFromExisting(referenceId,"02");
			narrative_additional_instructions.retrieveNarrativeFromExisting(referenceId,"03");
			narrative_charges.retrieveNarrativeFromExisting(referenceId,"04");
			narrative_additional_amount.retrieveNarrativeFromExisting(referenceId,"05");
			narrative_payment_instructions.retrieveNarrativeFromExisting(referenceId,"06");
			narrative_period_presentation.retrieveNarrativeFromExisting(referenceId,"07");
			narrative_shipment_period.retrieveNarrativeFromExisting(referenceId,"08");
			narrative_sender_to_receiver.retrieveNarrativeFromExisting(referenceId,"09");

			 // Under the switch, the confirmation party uses role code 17 and the narratives use
			 // types 40 to 46 and 48. Transfer conditions (type 48) are loaded here.
			 if (isSWIFT2018Enabled){
					requested_confirmation_party.retrieveBankFromProduct(referenceId,"17");					
					narrative_special_beneficiary.retrieveNarrativeFromExisting(referenceId,"40");					
					narrative_special_recvbank.retrieveNarrativeFromExisting(referenceId,"41");					
					narrative_transfer_conditions.retrieveNarrativeFromExisting(referenceId, "48");
					narrative_amend_charges_other.retrieveNarrativeFromExisting(referenceId,"42");					
					narrative_legacy_partial_shipment.retrieveNarrativeFromExisting(referenceId,"43");
					narrative_legacy_tran_shipment.retrieveNarrativeFromExisting(referenceId,"44");
					narrative_legacy_period_of_presentation.retrieveNarrativeFromExisting(referenceId,"45");
					narrative_legacy_max_credit_amount.retrieveNarrativeFromExisting(referenceId,"46");

			 }
			// Full details, the SI document and the XSL-FO narrative use types 10, 18 and 19
			// whatever the switch.
			narrative_full_details.retrieveNarrativeFromExisting(referenceId,"10");

			si_document.retrieveNarrativeFromExisting(referenceId, "18");
			xsl_fo.retrieveNarrativeFromExisting(referenceId, "19");
			// Retrieve the list of Charges
			this.retrieveListOfCharges(letterOfCredit.getRef_id().getValue());

			// Retrieve the list of Cross References
			getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(),getProduct_code().getValue()));
	}


	/**
	 * Writes every part in turn. The order is the letter of credit, the five banks, the common
	 * narratives, the SWIFT 2018 parts when enabled, the document and XSL-FO narratives, then
	 * charges and cross references. The confirmation flag is taken from the letter of credit
	 * before that record is saved.
	 */
	public void save() throws GTPException
	{
		StringField requestedConfirmationPartyFlag = this.getLetterOfCredit().getReq_conf_party_flag();
		letterOfCredit.saveIntoDB();

		issuing_bank.saveIntoDB();
		advising_bank.saveIntoDB();
		advise_thru_bank.saveIntoDB();
		credit_available_with_bank.saveIntoDB();
		drawee_details_bank.saveIntoDB();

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
		if (isSWIFT2018Enabled){
			// The requested confirmation party is saved only when the flag is Other
			if( requestedConfirmationPartyFlag.getValue() != null &&
            	requestedConfirmationPartyFlag.getValue().equals("Other") ){
				requested_confirmation_party.saveIntoDB();
			}
			else{
				// Otherwise any stored party data is removed
				if( requested_confirmation_party.getName().getValue() != null || 
					requested_confirmation_party.getIso_code().getValue() != null ){
					// The row is removed by the party's own role code, and only when a name or ISO
					// code shows it holds data. For example, a null flag with a null name and a
					// null ISO code leaves the store untouched.
					deletePreviousBankData(requested_confirmation_party.getRole_code().getValue());
				}
			}					
		// These SWIFT 2018 narratives are saved whether or not they received text in the
		// constructor, including legacy copies whose text was set to null.
		narrative_special_beneficiary.saveIntoDB();
		narrative_special_recvbank.saveIntoDB();
		narrative_amend_charges_other.saveIntoDB();
		narrative_legacy_partial_shipment.saveIntoDB();
		narrative_legacy_period_of_presentation.saveIntoDB();
		narrative_legacy_tran_shipment.saveIntoDB();
		narrative_legacy_max_credit_amount.saveIntoDB();

		}
		si_document.saveIntoDB();
		// Save the xsl_fo
		xsl_fo.saveIntoDB();

		// Save list of Charges en Cascade
		deletePreviousCharges();
		// Earlier charges were just deleted, so after this loop the stored charges are exactly the
		// current list. An empty list leaves none stored.
		Iterator<MasterCharge> ite = this.getListOfCharges().iterator();
		while (ite.hasNext())
		{
			ite.next().saveIntoDB();

		}
		
		// Save the list of Cross References
		  Iterator<MasterCrossReference> ite1 = getCrossReferences().iterator();
	        // Each cross reference in the inherited list is saved in list order.
	        while (ite1.hasNext())
	      	{
	            ite1.next().saveIntoDB();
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

	 public void setDrawee_details_bank(MasterBank drawee_details_bank)
	{
		this.drawee_details_bank = drawee_details_bank;
	}

	 public void setIssuing_bank(MasterBank newIssuing_bank)
		{
			issuing_bank = newIssuing_bank;
		}

	public void setLetterOfCredit(MasterLetterOfCredit newLetterOfCredit)
	{
		letterOfCredit = newLetterOfCredit;

       }

        /**
         * Replaces the issuing bank, in line with getMain_bank.
         */
        public void setMain_bank(MasterBank mainBank){
            setIssuing_bank(mainBank);
        }

	 public void setNarrative_additional_amount(MasterNarrative newNarrative_additional_amount)
	{
		narrative_additional_amount = newNarrative_additional_amount;
	 }

	 public void setNarrative_additional_instructions(MasterNarrative newNarrative_additional_instructions)
	{
		narrative_additional_instructions = newNarrative_additional_instructions;
	 }

	public void setNarrative_amend_charges_other(MasterNarrative narrative_amend_charges_other) {
		this.narrative_amend_charges_other = narrative_amend_charges_other;
	}

	public void setNarrative_charges(MasterNarrative newNarrative_charges)
	{
		narrative_charges = newNarrative_charges;
	}

	public void setNarrative_documents_required(MasterNarrative newNarrative_documents_required)
	{
		narrative_documents_required = newNarrative_documents_required;
	}

	public void setNarrative_full_details(MasterNarrative newNarrative_full_details)
	{
		narrative_full_details = newNarrative_full_details;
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

	public void setNarrative_special_beneficiary(MasterNarrative narrative_special_beneficiary) {
		this.narrative_special_beneficiary = narrative_special_beneficiary;
	}

	public void setNarrative_special_recvbank(MasterNarrative narrative_special_recvbank ) {
		this.narrative_special_recvbank = narrative_special_recvbank;
	}
	
	 /**
	  * The cast throws ClassCastException for any other Product type, and the letter of credit is
	  * then left unchanged.
	  */
	 public void setProduct(Product product)
	 {
		 setLetterOfCredit((MasterLetterOfCredit)product);
	 }

	public void setRequested_confirmation_party(MasterBank requested_confirmation_party) {
		this.requested_confirmation_party = requested_confirmation_party;
	}
	
	

	public void setSi_document(MasterNarrative si_document) {
		this.si_document = si_document;
	}

	public void setXsl_fo(MasterNarrative xsl_fo) {
		this.xsl_fo = xsl_fo;
	}

	  /**
	   * Builds the si_tnx_record document by appending strings. The letter-of-credit XML comes
	   * first with no wrapper. Each bank and narrative follows inside an element named for it, and
	   * the charges, presentation fields and cross references come last. The content of each
	   * element comes from that part's own XML method.
	   */
	  public String toXML(String language)
	  {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<si_tnx_record>");

		xmlString.append(letterOfCredit.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<advising_bank>").append(advising_bank.toXML(language)).append("</advising_bank>");
		xmlString.append("<advise_thru_bank>").append(advise_thru_bank.toXML(language)).append("</advise_thru_bank>");
		xmlString.append("<credit_available_with_bank>").append(credit_available_with_bank.toXML(language)).append("</credit_available_with_bank>");
		xmlString.append("<drawee_details_bank>").append(drawee_details_bank.toXML(language)).append("</drawee_details_bank>");

		// This test reads the setting again, while the block below uses the value cached at class
		// load. When both agree, exactly one form of the goods, documents and
		// additional-instructions elements is written.
		if(!DefaultResourceProvider.isSwift2018Enabled()){
			xmlString.append("<narrative_description_goods>").append(narrative_goods.toXML(language)).append("</narrative_description_goods>");
			xmlString.append("<narrative_documents_required>").append(narrative_documents_required.toXML(language)).append("</narrative_documents_required>");
			xmlString.append("<narrative_additional_instructions>").append(narrative_additional_instructions.toXML(language)).append("</narrative_additional_instructions>");
		}
		if (isSWIFT2018Enabled){
			// In the SWIFT 2018 form the element is always written, but it is filled through
			// toSwift2018XML, which takes no language, only when the narrative has text. A null
			// text gives an empty element such as
			// <narrative_description_goods></narrative_description_goods>.
			xmlString.append("<narrative_description_goods>");
			if (narrative_goods.getText().getValue()!=null) xmlString.append(narrative_goods.toSwift2018XML());
			xmlString.append("</narrative_description_goods>");
			xmlString.append("<narrative_documents_required>");
			if (narrative_documents_required.getText().getValue()!=null) xmlString.append(narrative_documents_required.toSwift2018XML());
			xmlString.append("</narrative_documents_required>");
			xmlString.append("<narrative_additional_instructions>");
			if (narrative_additional_instructions.getText().getValue()!=null) xmlString.append(narrative_additional_instructions.toSwift2018XML());
			xmlString.append("</narrative_additional_instructions>");
			// The confirmation party and the amendment and legacy narratives use the ordinary
			// toXML form even in this branch. The legacy text may be null after the constructor's
			// checks.
			xmlString.append("<requested_confirmation_party>").append(requested_confirmation_party.toXML(language)).append("</requested_confirmation_party>");
			xmlString.append("<narrative_special_beneficiary>");
			if (narrative_special_beneficiary.getText().getValue()!=null) xmlString.append(narrative_special_beneficiary.toSwift2018XML());
			xmlString.append("</narrative_special_beneficiary>");
			xmlString.append("<narrative_special_recvbank>");
			if (narrative_special_recvbank.getText().getValue()!=null) xmlString.append(narrative_special_recvbank.toSwift2018XML());
			xmlString.append("</narrative_special_recvbank>");
			xmlString.append("<narrative_amend_charges_other>").append(narrative_amend_charges_other.toXML(language)).append("</narrative_amend_charges_other>");
			xmlString.append("<narrative_legacy_partial_shipment>").append(narrative_legacy_partial_shipment.toXML(language)).append("</narrative_legacy_partial_shipment>");
			xmlString.append("<narrative_legacy_tran_shipment>").append(narrative_legacy_tran_shipment.toXML(language)).append("</narrative_legacy_tran_shipment>");
			xmlString.append("<narrative_legacy_period_of_presentation>").append(narrative_legacy_period_of_presentation.toXML(language)).append("</narrative_legacy_period_of_presentation>");			
			xmlString.append("<narrative_legacy_max_credit_amount>").append(narrative_legacy_max_credit_amount.toXML(language)).append("</narrative_legacy_max_credit_amount>");
						
		}
		// The remaining narratives are written in the same form whatever the switch.
		xmlString.append("<narrative_charges>").append(narrative_charges.toXML(language)).append("</narrative_charges>");
		xmlString.append("<narrative_additional_amount>").append(narrative_additional_amount.toXML(language)).append("</narrative_additional_amount>");
		xmlString.append("<narrative_payment_instructions>").append(narrative_payment_instructions.toXML(language)).append("</narrative_payment_instructions>");
		xmlString.append("<narrative_period_presentation>").append(narrative_period_presentation.toXML(language)).append("</narrative_period_presentation>");
		xmlString.append("<narrative_shipment_period>").append(narrative_shipment_period.toXML(language)).append("</narrative_shipment_period>");
		xmlString.append("<narrative_sender_to_receiver>").append(narrative_sender_to_receiver.toXML(language)).append("</narrative_sender_to_receiver>");
		xmlString.append("<narrative_full_details>").append(narrative_full_details.toXML(language)).append("</narrative_full_details>");

		// Add the list of Charges
		xmlString.append(toXMLCharges(language));
		// Add the Presentation Fields
		xmlString.append(getPresentationFields().toXML(language));

		// Add the list of cross references
		xmlString.append(toXMLCrossReferences(language));
		xmlString.append("</si_tnx_record>");
		return xmlString.toString();
	  }

	/** The delivery-to narrative of the SWIFT undertaking fields, as the undertaking files hold it (kept by the caller, not stored). */
	private MasterNarrative narrative_delivery_to = new MasterNarrative();
	/** The transfer conditions (narrative type 48, as for the undertakings). */
	private MasterNarrative narrative_transfer_conditions = new MasterNarrative();

	public MasterNarrative getNarrative_delivery_to() {
		return narrative_delivery_to;
	}

	/**
	 * Returns the narrative that retrieveFileFromExisting fills with type 48 while the switch is
	 * on. Its initializer runs before any constructor body, like every field initializer, even
	 * though it is declared at the end of the class.
	 */
	public MasterNarrative getNarrative_transfer_conditions() {
		return narrative_transfer_conditions;
	}
}
