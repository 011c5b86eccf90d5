package com.oblatro.portal.tsu.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccountFile;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.tsu.util.common.Tools;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class TSUMessageFile extends TransactionProductFile {
	/**
	 * Read once when the class loads.
	 */
	private static final String TSU_VERSION			= JetspeedResources.getString("tsu.version");
	/**
	 * A blank message is the starting point. Every constructor except the default one replaces it.
	 */
	private TSUMessage tsuMessage 					= new TSUMessage();
	private Bank issuing_bank         			 	= new Bank();
    private Narrative narrative_xml                 = new Narrative();
    

	/**
	 * Default constructor
	 */
	public TSUMessageFile() {
		// Set the product short code
		getProduct_code().setValue("TM");
	}
	
	/**
	 * create a new TM from a baseline transaction file
	 * @param baselineFile
	 * @throws GTPException 
	 */
	public TSUMessageFile(MasterBaselineFile baselineFile) throws GTPException {
		this();
		// The bank is copied into a new Bank, so this file does not share the bank object with the
		// baseline file.
		setTSUMessage(new TSUMessage(baselineFile.getBaselineMessage()));
		issuing_bank = new Bank(baselineFile.getIssuing_bank());
	}
	
	/**
	 * create a new TM file from a master tm file
	 * @param masterFile
	 * @throws GTPException 
	 */
	public TSUMessageFile(MasterTSUMessageFile masterFile) throws GTPException {
		this();
		setTSUMessage(new TSUMessage(masterFile.getTSUMessage()));
		issuing_bank = new Bank(masterFile.getIssuing_bank());
		// Only the master TM constructor copies the narrative. The other constructors keep a blank
		// narrative.
		narrative_xml = new Narrative(masterFile.getNarrative_xml());
	}
	
	/**
	 * create a new TM file from XML (API)
	 * @param xmlString
	 * @param language
	 * @throws GTPException 
	 */
	public TSUMessageFile(String xmlString, String language) throws GTPException {
		// default values
		this();
		Map bulkObjects = null;
		try{
			// A read failure of the stylesheet or input is rethrown as a GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_TSU_MESSAGE_SAVE_URL), language);
		} catch (IOException ioe){
			throw new GTPException(ioe);
		}
		fillFileWith(bulkObjects);
		// This must follow fillFileWith, because the reference and transaction ids come from the
		// parsed XML.
		retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id().getValue());
	}
	
	/**
	 * create a new TM file from a template file
	 * @param templateFile
	 * @throws GTPException 
	 */
	public TSUMessageFile(TemplateTSUMessageFile templateFile) throws GTPException {
		// set the underlying transaction product and all the beans of the file
		super(templateFile);
		// Set the product short code
		getProduct_code().setValue("TM");
		// super(templateFile) is used instead of this(), which is why the product code is set
		// again just above.
		setTSUMessage(new TSUMessage(templateFile.getTSUMessage()));
		issuing_bank = new Bank(templateFile.getMain_bank());
	}
	
	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * The check order matters: message type 038 allows a master even if the status is PNDG or the
	 * error code is 06. The operation, isBank and isSigned arguments are not used.
	 */
	@Override
	public boolean canCreateMaster(String operation, boolean isBank, boolean isSigned) {
		// we can create a Master TM from a message of type 038, but not from a PNDG one or an error 06
		if("038".equals(((TSUMessage)getProduct()).getMessage_type().getValue())){
			return true;
		}
		else if("PNDG".equals(((TSUMessage)getProduct()).getBaseline_stat_code().getValue()) 
		    || StringUtils.equals(((TSUMessage)getProduct()).getError_code().getStringValue(), "06")){
			return false;
		}
		else {
			// This clears the sub-status as a side effect, so calling canCreateMaster changes the
			// file.
			getSub_tnx_stat_code().setValue(null);
			return true;
		}
	}
	
	/**
	 * Complete this file with the data of the provided TSU message file
	 * @param tnxFile the file to copy from
	 * @throws GTPException 
	 */
	public void completeWith(TSUMessageFile tnxFile) throws GTPException{
		// The issuing bank and narrative are completed from the other file as well as the message.
		getProduct().completeWith(tnxFile.getProduct());
		issuing_bank.completeWith(tnxFile.getMain_bank());		
		narrative_xml.completeWith(tnxFile.getNarrative_xml());	
	}
	
	/**
	 * Copy from an OpenAccount file to complete the TSU message file
	 * @param ExportOpenAccountFile to copy from
	 * @throws GTPException 
	 */
	public void copyFromOpenAccountFile(ExportOpenAccountFile tnxFile) throws GTPException{
		// copy from the OA to complete the TransactionProduct bean
		getTSUMessage().completeWith(tnxFile.getExportOpenAccount() );
	}
	
	/**
	 * Copy from an OpenAccount file to complete the TSU message file
	 * @param ImportOpenAccountFile to copy from
	 * @throws GTPException 
	 */
	public void copyFromOpenAccountFile(ImportOpenAccountFile tnxFile) throws GTPException{
		// copy from the OA to complete the TransactionProduct bean
		getTSUMessage().completeWith(tnxFile.getImportOpenAccount()  );
	}
	
	@Override
	public void delete() throws GTPException{
		// Child rows are removed before the base file is deleted.
		tsuMessage.deletePrevious();
		issuing_bank.deletePrevious();
        narrative_xml.deletePrevious();
		super.delete();
	}
	
	@Override
	public void fillFileWith(Map bulkObjects) throws GTPException{
		List tsuMessages;
		// Only the first parsed message is used. If none was parsed, the current message stays.
		if( (tsuMessages = (List)bulkObjects.get("com.oblatro.portal.tsu.common.TSUMessage"))!=null){
			setTSUMessage((TSUMessage)tsuMessages.iterator().next());
		}
		// Set the product short code
		getProduct_code().setValue("TM");
		//get banks
        Iterator bankIterator = ((List)bulkObjects.get("com.oblatro.portal.product.common.Bank")).iterator();
        // The Bank list must be present. Each bank takes the branch and reference of the message
        // set above, so the message has to be taken first.
        while (bankIterator.hasNext()) { 
         Bank tmpBank = (Bank) bankIterator.next();
         tmpBank.setBrch_code(tsuMessage.getBrch_code());
         tmpBank.setRef_id(tsuMessage.getRef_id());	            
         // If several banks have role 01, the last one becomes the issuing bank.
         if (tmpBank.getRole_code().getValue().equals("01"))
          issuing_bank = tmpBank;
        }
        
        // get the narrative xml 
        Iterator narrativeIterator = ((List)bulkObjects.get("com.oblatro.portal.product.common.Narrative")).iterator();
        while (narrativeIterator.hasNext()) { 
         Narrative tmpNarrative = (Narrative) narrativeIterator.next();
         // Only type 16 narratives are kept, and the last one wins.
         if(tmpNarrative.getType_code().getValue().equals("16"))
             narrative_xml = tmpNarrative;         
        }
        // The base file is filled last, after the TM beans.
        super.fillFileWith(bulkObjects);
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProductFile#getBo_comment()
	 */
	@Override
	public Narrative getBo_comment() {
		//Nothing to do yet
	    return null;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProductFile#getFree_format_text()
	 */
	@Override
	public Narrative getFree_format_text() {
		//Nothing to do yet
	    return null;
	}

	/**
	 * @return the issuing_bank
	 */
	public Bank getIssuing_bank() {
		return issuing_bank;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProductFile#getMain_bank()
	 */
	@Override
	public Bank getMain_bank() {
		return getIssuing_bank();
	}

	/**
	 * Main role code of the main TSU Bank
	 * @return the main role code for the main TSU Bank
	 */
	@Override
	public String getMain_bank_role_code() {
		// Role 01 is the same code used to pick and load the issuing bank.
		return "01";
	}

	/**
	 * @return the narrative_xml
	 */
	public Narrative getNarrative_xml() {
		return narrative_xml;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProductFile#getTransactionProduct()
	 */
	@Override
	public TransactionProduct getTransactionProduct() {
		return getTSUMessage();
	}

	/**
	 * @return the tsuMessage
	 */
	public TSUMessage getTSUMessage() {
		return tsuMessage;
	}

	@Override
	public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException{
		tsuMessage.retrieveFromTnx(refId, tnxId);	
		issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
        // Type 16 is the narrative type picked in fillFileWith.
        narrative_xml.retrieveNarrativeFromTnx(refId, tnxId, "16");	
		super.retrieveFileFromTnx(refId, tnxId);
	}
	
	/*
	 * @see com.oblatro.portal.product.util.TransactionProductFile#save()
	 */
	@Override
    public void save() throws GTPException{
        // Base save runs first. The keys below are read afterwards and copied to every child row.
        super.save();

        // ensuring the PK are constant
        TransactionIdField tnxId = getTnx_id();
        StringField refId = tsuMessage.getRef_id();
        StringField brchCode = tsuMessage.getBrch_code();
		IdField companyId = tsuMessage.getCompany_id();

		tsuMessage.setTnx_id(tnxId);
		issuing_bank.setTnx_id(tnxId);
		issuing_bank.setRef_id(refId);
		issuing_bank.setBrch_code(brchCode);
		issuing_bank.setCompany_id(companyId);
		narrative_xml.setTnx_id(tnxId);
		narrative_xml.setRef_id(refId);
		narrative_xml.setBrch_code(brchCode);
		narrative_xml.setCompany_id(companyId);

        // Children are saved only after they carry the shared keys.
        tsuMessage.saveIntoDB();
        issuing_bank.saveIntoDB();
        narrative_xml.saveIntoDB();
    }
	
	public void saveFile( GTPAuthorisation authorised, String productCode,
            String operation, String option, String mode,
            String tnxTypeCode, GTPUser user )
    throws GTPException 
    {
        // The option argument is not passed on.
        super.saveFile( authorised, productCode, operation, mode, tnxTypeCode, user);
    }

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.TransactionProductFile#setBo_comment()
	 */
	@Override
	public void setBo_comment(Narrative narrative) {
		//Nothing to do yet
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProductFile#setFree_format_text()
	 */
	@Override
	public void setFree_format_text(Narrative narrative) {
		//Nothing to do yet
	}

	/**
	 * @param bank the issuing_bank to set
	 */
	public void setIssuing_bank(Bank bank) {
		issuing_bank = bank;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProductFile#setMain_bank()
	 */
	@Override
	public void setMain_bank(Bank mainBank) {
		// Main bank and issuing bank are the same field, so either setter replaces both.
		issuing_bank = mainBank;
	}

	/**
	 * @param narrative_xml the narrative_xml to set
	 */
	public void setNarrative_xml(Narrative narrative_xml) {
		this.narrative_xml = narrative_xml;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProductFile#setTransactionProduct(com.oblatro.portal.product.util.TransactionProduct)
	 */
	@Override
	public void setTransactionProduct( TransactionProduct tp )
	{
		// Any product that is not a TSUMessage fails with ClassCastException.
		setTSUMessage((TSUMessage)tp);
	}

	/**
	 * @param tsuMessage the TSUMessage to set
	 */
	public void setTSUMessage( TSUMessage tsuMessage )
	{
		this.tsuMessage = tsuMessage;
	}

	/*
	 * @see com.oblatro.portal.product.util.TransactionProductFile#toXML(java.lang.String)
	 */
	@Override
	public String toXML(String language){
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<tu_tnx_record>");
		xmlString.append(tsuMessage.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		// The narrative text is inserted as markup and is not escaped here. The "Doc" prefix is
		// removed by Tools first.
		xmlString.append("<narrative_xml>").append(Tools.removeTSUPrefix(narrative_xml.getText().getValue(),  "Doc")).append("</narrative_xml>");
		xmlString.append(super.toXML(language));
		xmlString.append("</tu_tnx_record>");
		return xmlString.toString();
	}
	
	@Override
	public void updateValues(String productCode, GTPAuthorisation authorisation, String operation, String mode, String tnxTypeCode, GTPUser user)
			throws GTPException {
		super.updateValues(productCode, authorisation, operation, mode, tnxTypeCode, user);
		// The signed flag is true for status 06 or 04, but canCreateMaster ignores it. When no
		// master can be created, the sub-status is set to 02.
		if(!canCreateMaster(operation, GTPSecurity.isBank(user), "06".equals(getTnx_stat_code().getValue()) || "04".equals(getTnx_stat_code().getValue()))) {
			getSub_tnx_stat_code().setValue("02");
		}
	}

}
