/*
 * Holds the stored form of a guarantee received file. It has one MasterGuaranteeReceived, four
 * MasterBank roles, three MasterNarrative parts, and lists of license links, charges and cross
 * references. The file is filled either by copying a GuaranteeReceivedFile in the constructor or
 * by retrieveFileFromExisting, which reads each part by reference id and a per-part code. save
 * writes every part back and rewrites charges and license links from the current lists, delete
 * calls deletePrevious on each part, and toXML renders them into one br_tnx_record document. The
 * recipient bank also serves as the main bank through getMain_bank and setMain_bank.
 */
package com.oblatro.portal.product.br.common;

import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MasterGuaranteeReceivedFile extends MasterProductFile {


	/**
	 * Default constructor
	 */
	public MasterGuaranteeReceivedFile() {
	    super();
	    // The product code is set here so that every instance carries "BR" before any call;
	    // retrieveFileFromExisting passes this value when loading cross references.
	    getProduct_code().setValue("BR");

	}
	

	/**
     * Create a MasterGuaranteeReceivedFile from a copy of th given file.
     * @param tnxFile
     * @throws GTPException
     */
    public MasterGuaranteeReceivedFile(GuaranteeReceivedFile tnxFile) throws GTPException {
        // this() first sets the product code and lets the field initializers build empty parts;
        // each part is then replaced by a master copy built from the matching part of the
        // transaction file.
        this();
        this.guaranteeReceived      = new MasterGuaranteeReceived(tnxFile.getGuaranteeReceived());
        this.recipient_bank         = new MasterBank(tnxFile.getRecipient_bank());
        this.issuing_bank           = new MasterBank(tnxFile.getIssuing_bank());
        this.confirming_bank        = new MasterBank(tnxFile.getConfirming_bank());
        this.advising_bank          = new MasterBank(tnxFile.getAdvising_bank());
        this.narrative_additional_instructions = new MasterNarrative(tnxFile.getNarrative_additional_instructions());
        this.bg_document            = new MasterNarrative(tnxFile.getBg_document());
        this.xsl_fo                 = new MasterNarrative(tnxFile.getXsl_fo());
        
        // Each charge is wrapped in a MasterCharge and appended in the transaction file's order;
        // an element that is not a Charge fails the cast with a ClassCastException.
        Iterator chargeIterator = tnxFile.getListOfCharges().iterator();
        while (chargeIterator.hasNext()) {
            Charge charge = (Charge) chargeIterator.next();
            getListOfCharges().add(new MasterCharge(charge));
        }
        
        // License links are converted the same way, one MasterProductLicenseLink per
        // ProductLicenseLink.
        Iterator licenseIterator = tnxFile.getListOfLicenses().iterator();
        while (licenseIterator.hasNext()) {
            MasterProductLicenseLink     masterLsLink = new MasterProductLicenseLink((ProductLicenseLink) licenseIterator.next());
            getListOfLicenses().add(masterLsLink);
        }
        
        Iterator crossReferenceIterator = tnxFile.getCrossReferences().iterator();
        while (crossReferenceIterator.hasNext()) {
            MasterCrossReference master = new MasterCrossReference((CrossReference) crossReferenceIterator.next());
            getCrossReferences().add(master);
        }
    }


	@Override
    public void accept(FileVisitor visitor) {
		// Double dispatch: the visitor's visit overload for this concrete type is the one invoked.
		visitor.visit(this);
	}

    /* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProductFile#delete()
	 */
	@Override
    public void delete() throws GTPException{
		// Each single part removes its stored predecessor first; licenses, charges and cross
		// references follow.
		guaranteeReceived.deletePrevious();
		recipient_bank.deletePrevious();
		issuing_bank.deletePrevious();
		confirming_bank.deletePrevious();
		advising_bank.deletePrevious();
		narrative_additional_instructions.deletePrevious();
		bg_document.deletePrevious();
		xsl_fo.deletePrevious();

		/**
		 * Licenses linked to the BR transaction
		 */
		Iterator licenseIterator = listOfLicenses.iterator();
		while (licenseIterator.hasNext()) {
			MasterProductLicenseLink lsLink = (MasterProductLicenseLink) licenseIterator.next();
			lsLink.deletePrevious();
		}

		// Charges and cross references are removed through inherited helpers rather than per item.
		deletePreviousCharges();
		deletePreviousCrossReferences();
	}

    public MasterBank getAdvising_bank() {
		return advising_bank;
	}

    public MasterNarrative getBg_document() {
		return bg_document;
	}

	public MasterBank getConfirming_bank() {
		return confirming_bank;
	}

    public MasterGuaranteeReceived getGuaranteeReceived() {
		return guaranteeReceived;
	}
    
    public DateField getIss_date() {
        return getGuaranteeReceived().getIss_date();
    }

	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}

    public List<MasterProductLicenseLink> getListOfLicenses() {
		return listOfLicenses;
	}
    
    /**
     * @see com.oblatro.portal.product.util.MasterProductFile#getMain_bank()
     */
    @Override
    public MasterBank getMain_bank()
    {
        // Main bank and recipient bank are the same object, so reading or writing either view
        // keeps both in step.
        return getRecipient_bank();
    }
    
    /**
     * @see com.oblatro.portal.product.util.MasterProductFile#getMain_bank_role_code()
     */
    @Override
    public String getMain_bank_role_code()
    {
        // The role code is a fixed string, independent of the role codes used when banks are
        // retrieved.
        return "02";
    }

    public MasterNarrative getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProductFile#getProduct()
	 */
	@Override
    public Product getProduct() {
		// The guarantee received object is the product of this file, so getProduct and setProduct
		// act on guaranteeReceived.
		return getGuaranteeReceived();
	}

	public MasterBank getRecipient_bank() {
		return recipient_bank;
	}

	public MasterNarrative getXsl_fo() {
		return xsl_fo;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProductFile#retrieveFileFromExisting(java.lang.String)
	 */
	@Override
    public void retrieveFileFromExisting(String refId) throws GTPException {
		guaranteeReceived.retrieveFromMaster(refId);
		// Each bank is read for the same refId with its own role code, and each narrative below
		// with its own type code, so one reference yields eight separate parts.
		recipient_bank.retrieveBankFromProduct(refId, "09");
		issuing_bank.retrieveBankFromProduct(refId, "01");
		confirming_bank.retrieveBankFromProduct(refId, "10");
		advising_bank.retrieveBankFromProduct(refId, "02");
		narrative_additional_instructions.retrieveNarrativeFromExisting(refId, "03");
		bg_document.retrieveNarrativeFromExisting(refId, "18");
		xsl_fo.retrieveNarrativeFromExisting(refId, "19");
		// Charges are looked up by the ref id now held by guaranteeReceived, which was retrieved
		// just above, not by the refId argument.
		retrieveListOfCharges(guaranteeReceived.getRef_id().getValue());
		// Cross references are keyed by this file's own ref id and the "BR" product code, and are
		// appended with addAll, so a second call adds to the entries already present.
		getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));

        // Each row returned is itself a list whose first element is the product reference and
        // second the license reference; one link is loaded per row and appended.
        List references = Utils.getLinkedLicenses(refId);
		Iterator referenceIterator = references.iterator();
		while (referenceIterator.hasNext()) {
			List ref = (List) referenceIterator.next();
			String ref_id = (String) ref.get(0);
			String ls_ref_id = (String) ref.get(1);

			MasterProductLicenseLink lsLink = new MasterProductLicenseLink();
			lsLink.retrieveFromDB(ref_id, ls_ref_id);
			getListOfLicenses().add(lsLink);
		}		
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProductFile#save()
	 */
	@Override
    public void save() throws GTPException {
		// The main guarantee is saved first, then the banks and narratives, then the lists.
		guaranteeReceived.saveIntoDB();
		recipient_bank.saveIntoDB();
		issuing_bank.saveIntoDB();
		confirming_bank.saveIntoDB();
		advising_bank.saveIntoDB();
		narrative_additional_instructions.saveIntoDB();
		bg_document.saveIntoDB();
		xsl_fo.saveIntoDB();
		
		// Stored charges are deleted before the current list is written, so save replaces the
		// charge set; an empty list leaves no charges stored.
		deletePreviousCharges();
		Iterator chargeIterator = getListOfCharges().iterator();
		while (chargeIterator.hasNext()) {
			MasterCharge charge = (MasterCharge) chargeIterator.next();
			charge.saveIntoDB();
		}

		// License links for this ref id are cleared and rewritten from the list, giving the same
		// replace behaviour as charges.
		deleteLicensesFromList(getRef_id().getValue());
		Iterator licenseIterator = getListOfLicenses().iterator();
		while (licenseIterator.hasNext()) {
			MasterProductLicenseLink lsLink = (MasterProductLicenseLink) licenseIterator.next();
			lsLink.saveIntoDB();
		}
		
		// Cross references are saved item by item without a prior delete, unlike charges and
		// licenses.
		Iterator crossReferenceIterator = getCrossReferences().iterator();
        while (crossReferenceIterator.hasNext()) {
            MasterCrossReference masterCrossReference = (MasterCrossReference) crossReferenceIterator.next();
            masterCrossReference.saveIntoDB();
        }
	}

    public void setAdvising_bank(MasterBank newAdvising_bank) {
		advising_bank = newAdvising_bank;
	}

    public void setBg_document(MasterNarrative narrative) {
		bg_document = narrative;
	}

	public void setConfirming_bank(MasterBank newConfirming_bank) {
		confirming_bank = newConfirming_bank;
	}

	public void setGuaranteeReceived(MasterGuaranteeReceived newBR) {
		guaranteeReceived = newBR;
	}

	public void setIssuing_bank(MasterBank newIssuing_bank) {
		issuing_bank = newIssuing_bank;
	}
	
    /**
     * @see com.oblatro.portal.product.util.MasterProductFile#setMain_bank(com.oblatro.portal.product.common.MasterBank)
     */
    @Override
    public void setMain_bank(MasterBank mainBank)
    {
        setRecipient_bank(mainBank);
    }

	public void setNarrative_additional_instructions(MasterNarrative newNarrative_additional_instructions) {
		narrative_additional_instructions = newNarrative_additional_instructions;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProductFile#setProduct(com.oblatro.portal.product.util.Product)
	 */
	@Override
    public void setProduct(Product product) {
		// The argument must be a MasterGuaranteeReceived; any other Product causes a
		// ClassCastException.
		setGuaranteeReceived((MasterGuaranteeReceived) product);
	}

	public void setRecipient_bank(MasterBank newRecipient_bank) {
		recipient_bank = newRecipient_bank;
	}

	public void setXsl_fo(MasterNarrative narrative) {
		xsl_fo = narrative;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProductFile#toXML(java.lang.String)
	 */
	@Override
    public String toXML(String language) {

        // Only the four banks and the additional-instructions narrative are written as parts here;
        // bg_document and xsl_fo are not included in the output.
        StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
    	xmlString.append("<br_tnx_record>");
		xmlString.append(guaranteeReceived.toXML(language));
        xmlString.append("<recipient_bank>").append(recipient_bank.toXML(language)).append("</recipient_bank>");
        xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
        xmlString.append("<confirming_bank>").append(confirming_bank.toXML(language)).append("</confirming_bank>");
        xmlString.append("<advising_bank>").append(advising_bank.toXML(language)).append("</advising_bank>");
        xmlString.append("<narrative_additional_instructions>").append(
                narrative_additional_instructions.toXML(language)).append("</narrative_additional_instructions>");
		// The linked_licenses element is always emitted, empty when there are no links; each link
		// uses toExportedXML, which takes no language.
		xmlString.append("<linked_licenses>");
		Iterator licenseIterator = getListOfLicenses().iterator();
		while (licenseIterator.hasNext()) {
			xmlString.append("<license>");
			xmlString.append(((MasterProductLicenseLink) licenseIterator.next()).toExportedXML());
			xmlString.append("</license>");
		}
		xmlString.append("</linked_licenses>");
		// Charges, presentation fields and cross references follow in this fixed order before the
		// root element is closed.
		xmlString.append(toXMLCharges(language));
	    xmlString.append(this.getPresentationFields().toXML(language));
	    xmlString.append(toXMLCrossReferences(language));
    	xmlString.append("</br_tnx_record>");
    	
        return xmlString.toString(); 
                	}

    /**
     * Master equivalent of recipient bank.
     */
	private MasterBank           recipient_bank        = new MasterBank();
    
	/**
     * Master equivalent of issuing bank.
     */
	private MasterBank           issuing_bank         = new MasterBank();
    
    /**
     * Master equivalent of confirming bank.
     */
    private MasterBank           confirming_bank         = new MasterBank();
    
    /**
     * Master equivalent of advising bank.
     */
    private MasterBank           advising_bank         = new MasterBank();
    
	/**
	 * Final and returned directly by getListOfLicenses, so callers and retrieveFileFromExisting
	 * modify this same list in place.
	 */
	private final List<MasterProductLicenseLink>	  listOfLicenses	    = new ArrayList<MasterProductLicenseLink>();    

	/**
	 * Loaded with narrative type "03" and included in toXML.
	 */
	private MasterNarrative       narrative_additional_instructions          = new MasterNarrative();
    
	/**
	 * Loaded with type "18"; saved and deleted with the other parts but not rendered by toXML.
	 */
	private MasterNarrative       bg_document    = new MasterNarrative();
    
	/**
	 * Loaded with type "19"; like bg_document it is saved and deleted but left out of toXML.
	 */
	private MasterNarrative       xsl_fo         = new MasterNarrative();    
    
    /**
     * The guarantee itself; its ref id keys charge retrieval and it is the object exposed as the
     * product.
     */
    private MasterGuaranteeReceived guaranteeReceived        = new MasterGuaranteeReceived();
}
