/*
 * Holds one license master record and its related parts (issuing bank, four narratives, charges
 * and cross references), and moves them between a transaction file, the database and XML. The copy
 * constructor builds every part from a LicenseProductFile. retrieveFileFromExisting loads each
 * part by reference id, save writes them, and delete removes the earlier rows. toXML joins the
 * parts' own XML under one root element, including any presentation fields that
 * preparePresentationFields added earlier.
 */
package com.oblatro.portal.product.ls.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.license.LicenseFile;
import com.oblatro.portal.common.tools.Utils;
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
import com.oblatro.portal.security.GTPUser;

import java.util.Iterator;

import org.apache.turbine.util.RunData;

public class MasterLicenseProductFile extends MasterProductFile {
    
    /**
     * Each part starts as an empty object, so save, delete and toXML on a new file work on empty
     * parts rather than null ones; the setters can still put any value here, null included.
     */
    private MasterLicense license = new MasterLicense();
    private MasterBank issuing_bank = new MasterBank();
    
    private MasterNarrative narrative_goods = new MasterNarrative();
    private MasterNarrative narrative_additional_instructions = new MasterNarrative();
    private MasterNarrative narrative_additional_amount = new MasterNarrative();
    private MasterNarrative free_format_text = new MasterNarrative();
    
    /**
     * Constructor.
     */
    public MasterLicenseProductFile() {
        // retrieveFileFromExisting passes getProduct_code() to retrieveListOfCrossReferences, so
        // this value selects which cross references are loaded.
        getProduct_code().setValue("LS");
    }

    /**
     * Builds the master file from a transaction license file.
     * 
     * @param tnxFile The transaction file to copy.
     */
    public MasterLicenseProductFile(LicenseProductFile tnxFile) throws GTPException {
        // this() runs first so the product code is set before the parts below replace the empty
        // defaults.
        this();
        // The MasterLicense constructor skips completeWith when getLicense() returns null, leaving
        // an empty license instead of failing.
        license = new MasterLicense(tnxFile.getLicense());
        issuing_bank = new MasterBank(tnxFile.getMain_bank());
        narrative_additional_amount = new MasterNarrative(tnxFile.getNarrative_additional_amount());
        narrative_additional_instructions = new MasterNarrative(tnxFile.getNarrative_additional_instructions());
        narrative_goods = new MasterNarrative(tnxFile.getNarrative_goods());
        free_format_text = new MasterNarrative(tnxFile.getFree_format_text());
        
        // Charges
        Iterator ite = tnxFile.getListOfCharges().iterator();
        // Each Charge is wrapped in a new MasterCharge and appended to the inherited list; an
        // element that is not a Charge throws ClassCastException.
        while(ite.hasNext()){
            Charge charge = (Charge) ite.next();
            getListOfCharges().add(new MasterCharge(charge));
        }
        
        // Cross references
        Iterator ite1 = tnxFile.getCrossReferences().iterator();
        while(ite1.hasNext()){
            // Cross references are copied the same way; every element must be a CrossReference for
            // the cast to succeed.
            MasterCrossReference master = new MasterCrossReference((CrossReference) ite1.next());
            getCrossReferences().add(master);
        }
    }
    
    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProductFile#accept(com.oblatro.portal.product.util.FileVisitor)
     */    
    @Override
	public void accept(FileVisitor visitor) {
        // Passing this picks the visit overload for MasterLicenseProductFile, because Java
        // resolves overloads by the static type of the argument.
        visitor.visit(this);
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProductFile#delete()
     */
    @Override
	public void delete() throws GTPException {
        
        // License
        license.deletePrevious();
        
        // Issuing bank
        issuing_bank.deletePrevious();
        
        // Narrative
        narrative_additional_amount.deletePrevious();
        // free_format_text is deleted along with the other narratives.
        narrative_additional_instructions.deletePrevious();
        // Each narrative removes its own previous rows; charges and cross references are removed
        // next through the inherited helpers.
        narrative_goods.deletePrevious();
        free_format_text.deletePrevious();
        
        // Cross references
        deletePreviousCrossReferences();
        
        // Charges
        deletePreviousCharges();
        
    }

    /**
     * Returns the free_format_text.
     * 
     * @return Returns the free_format_text.
     */
    public MasterNarrative getFree_format_text() {
        return free_format_text;
    }

    /**
     * Returns the issue date of the license.
     * 
     * @return Returns the iss_date.
     */
	public DateField getIss_date() {
        // Reads through the current license, so after setLicense the date comes from the new
        // license object.
        return getLicense().getIss_date();
    }

    /**
     * Returns the issuing_bank.
     * 
     * @return Returns the issuing_bank.
     */
    public MasterBank getIssuing_bank() {
        return issuing_bank;
    }

    /**
     * Returns the license.
     * 
     * @return Returns the license.
     */
    public MasterLicense getLicense() {
        return license;
    }

    /**
     * Returns the issuing bank.
     * 
     * @return Returns the issuing_bank.
     */
	public MasterBank getListOfIssuingBanks() {
        // Returns the same single MasterBank object as getIssuing_bank and getMain_bank.
        return issuing_bank;
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProductFile#getMain_bank()
     */
    @Override
	public MasterBank getMain_bank() {
        return getIssuing_bank();
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProductFile#getMain_bank_role_code()
     */
    @Override
	public String getMain_bank_role_code() {
        // Matches the role code that retrieveFileFromExisting passes to retrieveBankFromProduct
        // for the issuing bank.
        return "01";
    }

    /**
     * Returns the narrative_additional_amount.
     * 
     * @return Returns the narrative_additional_amount.
     */
    public MasterNarrative getNarrative_additional_amount() {
        return narrative_additional_amount;
    }

    /**
     * Returns the narrative_additional_instructions.
     * 
     * @return Returns the narrative_additional_instructions.
     */
    public MasterNarrative getNarrative_additional_instructions() {
        return narrative_additional_instructions;
    }

    /**
     * Returns the narrative_goods.
     * 
     * @return Returns the narrative_goods.
     */
    public MasterNarrative getNarrative_goods() {
        return narrative_goods;
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProductFile#getProduct()
     */
    @Override
	public Product getProduct() {
        // The license is the product; setProduct casts back to MasterLicense, so any other Product
        // type throws ClassCastException there.
        return getLicense();
    }
    
	/**
	 * (non-Javadoc).
	 * 
	 * @see com.oblatro.portal.product.util.MasterProductFile#preparePresentationFields(org.apache.turbine.util.RunData)
	 */
    @Override
    public void preparePresentationFields(RunData data) throws GTPException {

        // The inherited presentation fields are prepared before the "license" field is added
        // below.
        super.preparePresentationFields(data);
        
        // License
        BulkReferencesSet referenceSet = new BulkReferencesSet();
        // The license definition is looked up by the string value of ls_def_id, read from the
        // license this file currently holds.
        referenceSet.add(new BulkReference("ls_def_id", getLicense().getLs_def_id().getStringValue()));
        LicenseFile lsFile = new LicenseFile();
        lsFile.retrieveFileFromDB(referenceSet);
        // The factory result is cast to XMLTextField, so "xml_text" must produce that type.
        XMLTextField lsDefXml = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
        // The definition is rendered in the language of the GTPUser from the request. Its XML
        // header is cut off because the text is later embedded inside ls_tnx_record, where a
        // second declaration would not be valid XML.
        lsDefXml.setValue(Utils.cutXMLHeader(lsFile.toXML(((GTPUser)data.getUser()).getLanguage())).toString());
        lsDefXml.setName("license");
        // Stored under "license"; toXML writes it only if this method ran before toXML.
        getPresentationFields().addField("license", lsDefXml);

    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProductFile#retrieveFileFromExisting(java.lang.String)
     */
    @Override
	public void retrieveFileFromExisting(String referenceId) throws GTPException {
        
        // License
        license.retrieveFromMaster(referenceId);
        
        // Issuing bank
        issuing_bank.retrieveBankFromProduct(referenceId, "01");
        
        // Narrative
        narrative_goods.retrieveNarrativeFromExisting(referenceId, "01");
        // Each narrative is loaded by its own type code: goods "01", instructions "03", additional
        // amount "05", free format text "12". save and toXML keep these four objects apart by
        // field, not by code.
        narrative_additional_instructions.retrieveNarrativeFromExisting(referenceId, "03");
        narrative_additional_amount.retrieveNarrativeFromExisting(referenceId, "05");
        // The cross references below are keyed by this file's ref id and product code, while
        // charges use the ref id read from the license.
        free_format_text.retrieveNarrativeFromExisting(referenceId, "12");
        
        // Cross references
        getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));
        
        // Charges
        retrieveListOfCharges(license.getRef_id().getValue());
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProductFile#save()
     */
    @Override
	public void save() throws GTPException {
        
        // The license is written first, then the bank, the narratives, the cross references and
        // the charges.
        license.saveIntoDB();
        
        issuing_bank.saveIntoDB();
        
        narrative_additional_amount.saveIntoDB();
        narrative_additional_instructions.saveIntoDB();
        narrative_goods.saveIntoDB();
        free_format_text.saveIntoDB();
        
        // Each cross reference saves itself, and every element must be a MasterCrossReference for
        // the cast to work.
        Iterator ite = getCrossReferences().iterator();
        while(ite.hasNext()){
            ((MasterCrossReference) ite.next()).saveIntoDB();
        }
        
        // Earlier charges are deleted before the current list is saved, so the stored charges are
        // replaced by this list rather than added to.
        deletePreviousCharges();
        Iterator ite1 = getListOfCharges().iterator();
        while(ite1.hasNext()){
            ((MasterCharge) ite1.next()).saveIntoDB();
        }
    }

    /**
     * Sets the free_format_text.
     * 
     * @param newFree_format_text The free_format_text to set.
     */
    public void setFree_format_text(MasterNarrative newFree_format_text) {
        free_format_text = newFree_format_text;
    }

    /**
     * Sets the issuing_bank.
     * 
     * @param newIssuing_bank The issuing_bank to set.
     */
    public void setIssuing_bank(MasterBank newIssuing_bank) {
        issuing_bank = newIssuing_bank;
    }

    /**
     * Sets the license.
     * 
     * @param license The license to set.
     */
    public void setLicense(MasterLicense license) {
        this.license = license;
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProductFile#setMain_bank(com.oblatro.portal.product.common.MasterBank)
     */
    @Override
	public void setMain_bank(MasterBank mainBank) {
        // Routes to setIssuing_bank, so getMain_bank and getIssuing_bank keep returning the same
        // object.
        setIssuing_bank(mainBank);
    }

    /**
     * Sets the narrative_additional_amount.
     * 
     * @param newNarrative_additional_amount The narrative_additional_amount to set.
     */
    public void setNarrative_additional_amount(MasterNarrative newNarrative_additional_amount) {
        narrative_additional_amount = newNarrative_additional_amount;
    }

    /**
     * Sets the narrative_additional_instructions.
     * 
     * @param newNarrative_additional_instructions The narrative_additional_instructions to set.
     */
    public void setNarrative_additional_instructions(MasterNarrative newNarrative_additional_instructions) {
        narrative_additional_instructions = newNarrative_additional_instructions;
    }

    /**
     * Sets the narrative_goods.
     * 
     * @param newNarrative_goods The narrative_goods to set.
     */
    public void setNarrative_goods(MasterNarrative newNarrative_goods) {
        narrative_goods = newNarrative_goods;
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProductFile#setProduct(com.oblatro.portal.product.util.Product)
     */
    @Override
	public void setProduct(Product product) {
        // Throws ClassCastException unless the product is a MasterLicense.
        setLicense((MasterLicense) product);
    }

    /**
     * Converts this license file into an XML string.
     * 
     * @param language The XML is localized to the value of this string.
     * @return The XML string.
     */
    @Override
	public String toXML(String language) {
        // Element order: license, issuing bank, four narratives, charges, presentation fields,
        // then cross references, all inside ls_tnx_record.
        StringBuilder xmlString = new StringBuilder();
        
        xmlString.append("<?xml version=\"1.0\"?>");
        xmlString.append("<ls_tnx_record>");
        
        xmlString.append(license.toXML(language));
        
        xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append(
                "</issuing_bank>");
        
        // The goods narrative is written under narrative_description_goods, a tag that differs
        // from the field name narrative_goods.
        xmlString.append("<narrative_description_goods>").append(narrative_goods.toXML(language))
                .append("</narrative_description_goods>");
        xmlString.append("<narrative_additional_instructions>").append(
                narrative_additional_instructions.toXML(language)).append(
                "</narrative_additional_instructions>");
        xmlString.append("<narrative_additional_amount>").append(
                narrative_additional_amount.toXML(language)).append("</narrative_additional_amount>");
        xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append(
                "</free_format_text>");
        
        xmlString.append(toXMLCharges(language));
        
        // This includes the "license" definition only if preparePresentationFields has already
        // been called on this object.
        xmlString.append(getPresentationFields().toXML(language));
        
        xmlString.append(toXMLCrossReferences(language));

        xmlString.append("</ls_tnx_record>");

        return xmlString.toString();
    }
}
