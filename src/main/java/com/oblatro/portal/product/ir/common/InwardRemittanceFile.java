/*
 * Bundles one inward-remittance transaction with its remitting and issuing banks and four
 * narratives, and moves that bundle between XML, the database and the validators. Data comes in
 * one of three ways: by copying a master file, by parsing an XML string through the IR save
 * stylesheet into bulk objects keyed by class name, or by loading rows for a reference and
 * transaction id. Banks are told apart by role code and narratives by type code, and the same
 * codes are used when loading. Saving, deleting, XML output and validation each handle the child
 * parts here and hand the transaction and charge data to the base class.
 */
package com.oblatro.portal.product.ir.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.IRValidatorService;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.TurbineServices;

public class InwardRemittanceFile extends TransactionProductFile {
    /**
     * Each part starts as an empty object, so a newly built file has something to save or render
     * for every slot. fillFileWith replaces this one only when the parsed map holds an
     * InwardRemittance list.
     */
    private InwardRemittance  inwardRemittance            = new InwardRemittance();
    /**
     * Role code 06 picks the remitting bank and 01 the issuing bank, both in fillFileWith and in
     * retrieveFileFromTnx.
     */
    private Bank              remitting_bank              = new Bank();
    private Bank              issuing_bank                = new Bank();
    /**
     * Narrative slots are keyed by type code in both fillFileWith and retrieveFileFromTnx: 06 is
     * payment details, 11 is bo_comment, 12 is free_format_text and 20 is return_comments.
     */
    private Narrative         narrative_payment_details   = new Narrative();
    private Narrative         bo_comment                  = new Narrative();
    private Narrative         free_format_text            = new Narrative();
    private Narrative         return_comments             = new Narrative();

    public InwardRemittanceFile(){
        super();        
        // All three constructors chain through this one, so every instance starts with product
        // code IR.
        getProduct_code().setValue("IR");
    }
    /**
     * The remittance, both banks and the payment narrative are built from the master's parts.
     * bo_comment and free_format_text start empty, and return_comments keeps its empty initial
     * object.
     */
    public InwardRemittanceFile(MasterInwardRemittanceFile masterFile) throws GTPException {
        this();
        this.inwardRemittance= new InwardRemittance(masterFile.getInwardRemittance());
        this.remitting_bank = new Bank(masterFile.getRemitting_bank());
        this.issuing_bank = new Bank(masterFile.getIssuing_bank());
        this.narrative_payment_details  = new Narrative(masterFile.getNarrative_payment_details());
        this.bo_comment  = new Narrative();
        this.free_format_text = new Narrative();
        // Each master charge is turned into a Charge and appended to the charge list held by the
        // base class.
        Iterator ite = masterFile.getListOfCharges().iterator();
        while(ite.hasNext()){
            MasterCharge masterCharge = (MasterCharge)ite.next();
            getListOfCharges().add(new Charge(masterCharge));
        }
    }
    /**
     * An IOException from the stylesheet parse is wrapped in GTPException. The resulting map then
     * fills every part of the file.
     */
    public InwardRemittanceFile(String xmlString, String language)throws GTPException {
        this();
        Map bulkObjects = null;
        try{
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_IR_SAVE_URL), language);
        }catch(IOException ioe){
            throw new GTPException(ioe);
        }
        fillFileWith(bulkObjects);
        // This call comes after fillFileWith, so the reference and transaction ids it reads
        // reflect the parsed data and not the defaults of a new file.
        retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id().getValue());
    }
    

    @Override
    public void accept(FileVisitor visitor) {
        visitor.visit(this);
    }
    @Override
    public void delete() throws GTPException{
        inwardRemittance.deletePrevious();
        remitting_bank.deletePrevious();
        issuing_bank.deletePrevious();
        narrative_payment_details.deletePrevious();
        bo_comment.deletePrevious();
        free_format_text.deletePrevious();
        return_comments.deletePrevious();
        super.delete();
    }
    /**
     * The remittance is taken first because each bank and narrative copies its branch code and
     * reference id. If the map has no remittance list, the current one is kept. The map is
     * expected to hold both a Bank list and a Narrative list. When several banks share a role, or
     * several narratives share a type, the last one in the list wins. The base class fills last,
     * from the same map.
     */
    @Override
    public void fillFileWith(Map bulkObjects)throws GTPException {
        List inwardRemittanceSet;
        if((inwardRemittanceSet = (ArrayList)bulkObjects.get("com.oblatro.portal.product.ir.common.InwardRemittance"))!=null){
            // Only the first remittance in the list is used.
            inwardRemittance =(InwardRemittance)inwardRemittanceSet.iterator().next();
        }        
        getProduct_code().setValue("IR");
        Iterator ite = ((ArrayList)bulkObjects.get("com.oblatro.portal.product.common.Bank")).iterator();
        while (ite.hasNext()){
            Bank tmpBank = (Bank) ite.next();
            tmpBank.setBrch_code(inwardRemittance.getBrch_code());
            tmpBank.setRef_id(inwardRemittance.getRef_id());
            // Example: banks with roles 06, 01 and 04 set remitting_bank to the first and
            // issuing_bank to the second. The third is dropped, although it still received the
            // branch code and reference id.
            if(tmpBank.getRole_code().getValue().equals("06")){
                remitting_bank = tmpBank;
            }
            else if (tmpBank.getRole_code().getValue().equals("01")){
                issuing_bank = tmpBank;
            }
        }
        List narrativesSet=(ArrayList)bulkObjects.get("com.oblatro.portal.product.common.Narrative");
        Iterator ite1 = narrativesSet.iterator();
        while (ite1.hasNext()){
            Narrative tmpNarrative = (Narrative) ite1.next();
            tmpNarrative.setBrch_code(inwardRemittance.getBrch_code());
            tmpNarrative.setRef_id(inwardRemittance.getRef_id());
            // A narrative of type 11 becomes bo_comment. Any type other than 06, 11, 12 or 20 is
            // ignored, and a slot with no narrative of its type keeps its earlier object.
            if(tmpNarrative.getType_code().getValue().equals("06")){
                narrative_payment_details = tmpNarrative;
            }
            else if (tmpNarrative.getType_code().getValue().equals("11")){
                bo_comment = tmpNarrative;
            }
            else if (tmpNarrative.getType_code().getValue().equals("12")){
                free_format_text = tmpNarrative;
            }
            else if("20".equals(tmpNarrative.getType_code().getValue())){
                return_comments = tmpNarrative;
    		}

        }
        super.fillFileWith(bulkObjects);
    }
    @Override
    public Narrative getBo_comment() {
        return bo_comment;
    }
    @Override
    public Narrative getFree_format_text() {
        return free_format_text;
    }
    
    public InwardRemittance getInwardRemittance(){
        return inwardRemittance;
    }
    public Bank getIssuing_bank() {
        return issuing_bank;
    }
    @Override
    public Bank getMain_bank() {
        return remitting_bank;
    }
    /**
     * This role code must match the one fillFileWith and retrieveFileFromTnx use for
     * remitting_bank, which getMain_bank returns.
     */
    @Override
    public String getMain_bank_role_code(){
        return "06";
    }
    public Narrative getNarrative_payment_details() {
        return narrative_payment_details;
    }
    public Bank getRemitting_bank() {
        return remitting_bank;
    }
    @Override
    public Narrative getReturn_comments(){
    	return return_comments;
    }
    @Override
    public TransactionProduct getTransactionProduct(){
        return getInwardRemittance();
    }
    /**
     * Loads each part for one reference and transaction, using the same role and type codes as
     * fillFileWith, then lets the base class load its own data.
     */
    @Override
    public void retrieveFileFromTnx(String referenceId, String transactionId) throws GTPException{
        inwardRemittance.retrieveFromTnx(referenceId, transactionId);
        remitting_bank.retrieveBankFromProductTnx(referenceId, transactionId, "06");
        issuing_bank.retrieveBankFromProductTnx(referenceId, transactionId, "01");
        narrative_payment_details.retrieveNarrativeFromTnx(referenceId, transactionId,"06");
        bo_comment.retrieveNarrativeFromTnx(referenceId, transactionId, "11");
        free_format_text.retrieveNarrativeFromTnx(referenceId, transactionId, "12");
        return_comments.retrieveNarrativeFromTnx(referenceId, transactionId, "20");
        super.retrieveFileFromTnx(referenceId, transactionId);
    }
    /**
     * The base save runs first, and the transaction id is read only after it. That way the banks
     * and narratives carry whatever id the base save leaves in place. The parts are then written
     * in a fixed order: remittance, banks, narratives.
     */
    @Override
    public void save() throws GTPException {
        super.save();
        TransactionIdField tnxId = getTnx_id();
        remitting_bank.setTnx_id(tnxId);
        issuing_bank.setTnx_id(tnxId);
        narrative_payment_details.setTnx_id(tnxId);
        bo_comment.setTnx_id(tnxId);
        free_format_text.setTnx_id(tnxId);        
        return_comments.setTnx_id(tnxId);
        
        inwardRemittance.saveIntoDB();
        remitting_bank.saveIntoDB();
        issuing_bank.saveIntoDB();
        narrative_payment_details.saveIntoDB();
        bo_comment.saveIntoDB();
        free_format_text.saveIntoDB();     
        return_comments.saveIntoDB();
    }
    @Override
    public void setBo_comment(Narrative narrative) {
        bo_comment = narrative;
    }
    /**
     * Replaces the inward remittance exactly as setInwardRemittance does.
     */
    public void setExportLetterOfCredit(InwardRemittance newInwardRemittance){
        inwardRemittance = newInwardRemittance;
    }
    @Override
    public void setFree_format_text(Narrative narrative) {
        free_format_text = narrative;
    }
    public void setInwardRemittance(InwardRemittance inwardRemittance) {
        this.inwardRemittance = inwardRemittance;
    }
    public void setIssuing_bank(Bank newIssuing_bank) {
        issuing_bank = newIssuing_bank;
    }
    @Override
    public void setMain_bank(Bank bank) {
        remitting_bank = bank;
    }
    public void setNarrative_payment_details(Narrative narrative_payment_details) {
        this.narrative_payment_details = narrative_payment_details;
    }
    public void setRemitting_bank(Bank newRemitting_bank) {
        remitting_bank = newRemitting_bank;
    }
    @Override
    public void setReturn_comments(Narrative return_comments){
    	this.return_comments = return_comments;
    }
    
    /**
     * The argument must be an InwardRemittance; any other TransactionProduct fails the cast with
     * ClassCastException.
     */
    @Override
	public void setTransactionProduct(TransactionProduct transactionProduct){
        setInwardRemittance((InwardRemittance) transactionProduct);
    }
    /**
     * The output has an ir_tnx_record root. The remittance's XML is emitted without a wrapper,
     * each bank and narrative sits inside an element named after its field, and the base class
     * adds its part just before the root closes.
     */
    @Override
    public String toXML(String language) {
        StringBuilder xmlString = new StringBuilder();
        xmlString.append("<?xml version=\"1.0\"?>");
        xmlString.append("<ir_tnx_record>");                

        xmlString.append(inwardRemittance.toXML(language));
        xmlString.append("<remitting_bank>").append(remitting_bank.toXML(language)).append("</remitting_bank>");
        xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
        xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
        xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");
        xmlString.append("<return_comments>").append(return_comments.toXML(language)).append("</return_comments>");
        // Unlike the other parts, payment details use the narrative's export form, which takes no
        // language.
        xmlString.append("<narrative_payment_details>").append(narrative_payment_details.toExportedXML()).append("</narrative_payment_details>");

        //Transaction + charges
        xmlString.append(super.toXML(language));
        xmlString.append("</ir_tnx_record>");

        return xmlString.toString();
    }
    /**
     * Runs the generic non-customer validator for IR, then the IR validator service fetched from
     * Turbine. If the first throws GTPBusinessValidationException, the second never runs.
     */
    @Override
	public void validate() throws GTPBusinessValidationException {
    	NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("IR");
    	nonCustServiceImpl.validate(this);
    	IRValidatorService irValidatorService = ((IRValidatorService) TurbineServices.getInstance().getService("IRValidatorService"));
    	irValidatorService.validate(this);
    }
    /**
     * Same two stages in the same order as validate, with the caller's context map passed to both
     * validators.
     */
    @Override
    public void validateContext(Map<String,Object> context) throws GTPBusinessValidationException {
    	NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("IR");
    	nonCustServiceImpl.validateContext(this, context);
    	IRValidatorService irValidatorService = ((IRValidatorService) TurbineServices.getInstance().getService("IRValidatorService"));
    	irValidatorService.validateContext(this, context);
    }
}
