package com.oblatro.portal.product.ec.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.Document;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterDocument;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.common.TemplateDocument;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.ECValidatorService;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.TurbineServices;

/**
 * 
 * This class represent an instance of an ExportCollectionFile
 *
 */
public class ExportCollectionFile extends TransactionProductFile{

	/**
	 * Attribute which contains the ExportCollection object
	 */
	private ExportCollection exportCollection = new ExportCollection();
	private Bank remitting_bank = new Bank();
	private List<ProductLicenseLink> listOfLicenses = new ArrayList<ProductLicenseLink>();
	private Bank collecting_bank = new Bank();
	private Bank presenting_bank = new Bank();
	private Bank correspondent_bank = new Bank();
	private ArrayList listOfDocuments = new ArrayList();
	private Narrative narrative_description_goods = new Narrative();
	private Narrative narrative_additional_instructions = new Narrative();
	private Narrative bo_comment = new Narrative();
	private Narrative free_format_text = new Narrative();
	private Narrative return_comments = new Narrative();
	private Narrative amd_details = new Narrative();
	
	/**
	 * Constructor
	 */
	public ExportCollectionFile(){
		this.getProduct_code().setValue("EC");
	}
	
	/**
	 * Constructor from a master file
	 * @param masterFile
	 * @throws GTPException
	 */
	public ExportCollectionFile(MasterExportCollectionFile masterFile)
	throws GTPException{
		this();
		exportCollection = new ExportCollection(masterFile.getExportCollection());
		remitting_bank = new Bank(masterFile.getRemitting_bank());
		collecting_bank = new Bank(masterFile.getCollecting_bank());
		presenting_bank = new Bank(masterFile.getPresenting_bank());
		correspondent_bank = new Bank(masterFile.getCorrespondent_bank());
		narrative_description_goods = new Narrative(masterFile.getNarrative_description_goods());
		narrative_additional_instructions = new Narrative(masterFile.getNarrative_additional_instructions());
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		amd_details = new Narrative();
		Iterator ite = masterFile.getListOfDocuments().iterator();
		while (ite.hasNext()){
			listOfDocuments.add(new Document((MasterDocument) ite.next()));
		}
		Iterator ite1 = masterFile.getListOfLicenses().iterator();
		while (ite1.hasNext()){
			ProductLicenseLink lsLink = new ProductLicenseLink((MasterProductLicenseLink) ite1.next());
			
			getListOfLicenses().add(lsLink);
		}
		//Fill the charges from the master
		Iterator ite2 = masterFile.getListOfCharges().iterator();
		while (ite2.hasNext()){
			MasterCharge masterCharge = (MasterCharge) ite2.next();
			getListOfCharges().add(new Charge(masterCharge));
		}
	}
      
	/**
	 * Construct a file form an XML string
	 * @param xmlString the string containing the XML representation of the File
	 * @param language the language
	 * @throws GTPException
	 */
	public ExportCollectionFile(String xmlString, String language)
	throws GTPException{
		this();
		Map bulkObjects;
		try{
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_EC_SAVE_URL), language);
		}
		catch (IOException ioe){
			throw new GTPException(ioe);
		}
		fillFileWith(bulkObjects);
		retrieveListOfValidationSteps(this.getRef_id().getValue(), this.getTnx_id().getValue());
	}
	
	/**
	 * Constructor from a template
	 * @param templateFile the template
	 * @throws GTPException
	 */
	public ExportCollectionFile(TemplateExportCollectionFile templateFile)
	throws GTPException{
		super(templateFile);
		this.getProduct_code().setValue("EC");
		exportCollection = new ExportCollection(templateFile.getExportCollection());
		remitting_bank = new Bank(templateFile.getRemitting_bank());
		collecting_bank = new Bank(templateFile.getCollecting_bank());
		presenting_bank = new Bank(templateFile.getPresenting_bank());
		narrative_description_goods = new Narrative(templateFile.getNarrative_description_goods());
		narrative_additional_instructions = new Narrative(templateFile.getNarrative_additional_instructions());
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		amd_details = new Narrative();
		Iterator ite = templateFile.getListOfDocuments().iterator();
		while (ite.hasNext()){
			listOfDocuments.add(new Document((TemplateDocument) ite.next()));
		}
	}

	/**
     * Accept a visitor on this file
     * @param visitor the visitor
     */
    public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}
    
	

    /** 
     * Method to complete the current ExportFile this the variables of the specified file
     * @param tnxFile the new informations to add in current file
     */
    public void completeWith(ExportCollectionFile tnxFile)
    throws GTPException{
    	this.getProduct().completeWith(tnxFile.getProduct());
    	this.remitting_bank.completeWith(tnxFile.getRemitting_bank());
    	this.collecting_bank.completeWith(tnxFile.getCollecting_bank());
    	this.presenting_bank.completeWith(tnxFile.getPresenting_bank());
    	this.correspondent_bank.completeWith(tnxFile.getCorrespondent_bank());
    	this.narrative_description_goods.completeWith(tnxFile.getNarrative_description_goods());
    	this.narrative_additional_instructions.completeWith(tnxFile.getNarrative_additional_instructions());
    	this.bo_comment.completeWith(tnxFile.getBo_comment());
    	this.free_format_text.completeWith(tnxFile.getFree_format_text());
    	this.return_comments.completeWith(tnxFile.getReturn_comments());
    	this.amd_details.completeWith(tnxFile.getAmd_details());
    	
    	Iterator ite = tnxFile.getListOfDocuments().iterator();
    	while (ite.hasNext()){
    		Document tnxDocument = (Document) ite.next();
    		boolean isFound = false;
    		Iterator newIte = this.getListOfDocuments().iterator();
    		while (newIte.hasNext() && (!isFound)){
    			Document newDocument = (Document) newIte.next();
    			if (	(tnxDocument.getDocument_id() != null)
    					&& (tnxDocument.getDocument_id().equals(newDocument.getDocument_id()))) {
    				newDocument.completeWith(tnxDocument);
    				isFound = true;
    			}
    		}
    		if (!isFound){
    			this.getListOfDocuments().add(tnxDocument);
    		}
    	}
    }
    
    /**
     * Delete the file form database
     * @throws GTPException
     */
    public void delete()
    throws GTPException{
    	//----------------------------- Start ExportCollection--------------------------------
    	exportCollection.deletePrevious();
    	//---------------------------- End ExportCollection--------------------------------
    	
    	
    	//----------------------------- Start Bank--------------------------------
    	remitting_bank.deletePrevious();
    	collecting_bank.deletePrevious();
    	presenting_bank.deletePrevious();
    	correspondent_bank.deletePrevious();
    	//---------------------------- END --------------------------------

    	
    	
    	//----------------------------- Start Narrative--------------------------------
    	narrative_description_goods.deletePrevious();
    	narrative_additional_instructions.deletePrevious();
    	bo_comment.deletePrevious();
    	free_format_text.deletePrevious();
    	return_comments.deletePrevious();
    	amd_details.deletePrevious();
    	//---------------------------- END --------------------------------
    	

    	
    	
    	//----------------------------- Start Document--------------------------------
    	Iterator ite = this.getListOfDocuments().iterator();
    	while (ite.hasNext()){
    		Document tmpDocument = (Document) ite.next();
    		
    		tmpDocument.deletePrevious();
    	}
    	//---------------------------- END --------------------------------
    	
    	// delete the linked licenses
		Iterator ite1 = this.getListOfLicenses().iterator();
		while ( ite1.hasNext() ){
			ProductLicenseLink lsLink = (ProductLicenseLink) ite1.next();
			lsLink.deletePrevious();
		}

    	//---------------------------- START TO DELETE THE FILE ----------------------------
        super.delete();
    	//---------------------------- END ----------------------------
	}
	/**
	 * Delete all the documents attached to the file 
	 * @throws GTPException
	 */
	private void deleteDocuments()
	throws GTPException{
		Connection con = null;
		PreparedStatement stmt = null;
		StringBuilder mdlStatement = null;
		try {
			con = PoolBrokerService.getConnection();
			mdlStatement = new StringBuilder();

			mdlStatement
					.append("delete from ").append("GTP_PRODUCT_DOCUMENT_TNX").append(" where ")
					.append("REF_ID = ? and TNX_ID = ? ");
			stmt = con
					.prepareStatement(mdlStatement.toString());
			stmt.setString(1, this.getRef_id().getValue());
			stmt.setString(2, this.getTnx_id().getValue());

			stmt.executeUpdate();
		} catch (Exception e) {
			if (mdlStatement == null){
				mdlStatement = new StringBuilder("No Statement");
			}
			throw new GTPException(
					new StringBuilder("deleteDocuments - ").append(mdlStatement.toString()).toString(), e);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					GTPException.log("Error in closing resource", exc);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				GTPException.log("Error in closing resource", exc);
			}
		}
	}
	
	/**
	 * Parse the XML fragements to fill the current bean
	 * @param bulkObjects the all fragments of the XML input
	 * @throws GTPException
	 */
	public void fillFileWith(Map bulkObjects)
	throws GTPException{
		//Fill next version of the objects
		List exportCollections;
		if ((exportCollections = (List) bulkObjects.get("com.oblatro.portal.product.ec.common.ExportCollection")) != null){
			Iterator ite = exportCollections.iterator();
			exportCollection = (ExportCollection) ite.next();
		}
		this.getProduct_code().setValue("EC");
		//Fill Bank
		Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.Bank")).iterator();
		while (ite.hasNext()){
			Bank tmpBank = (Bank) ite.next();
			tmpBank.setBrch_code(this.exportCollection.getBrch_code());
			tmpBank.setRef_id(this.exportCollection.getRef_id());
			if ("07".equals(tmpBank.getRole_code().getValue())){
				collecting_bank = tmpBank;
			}else if ("08".equals(tmpBank.getRole_code().getValue())){
				presenting_bank = tmpBank;
			}else if ("13".equals(tmpBank.getRole_code().getValue())){
				correspondent_bank = tmpBank;
			}else if ("06".equals(tmpBank.getRole_code().getValue())){
				remitting_bank = tmpBank;
			}
		}
		
		if (bulkObjects.containsKey("com.oblatro.portal.product.ls.common.ProductLicenseLink")){
			Iterator itr = ((List) bulkObjects.get("com.oblatro.portal.product.ls.common.ProductLicenseLink")).iterator();
			while ( itr.hasNext() ){
				ProductLicenseLink lsLink = (ProductLicenseLink) itr.next();
				lsLink.setRef_id(getExportCollection().getRef_id());
				lsLink.setBrch_code(getExportCollection().getBrch_code());
				lsLink.setCompany_id(getExportCollection().getCompany_id());

				this.getListOfLicenses().add( lsLink );
			}
		}
		
		
		//Fill Narrative
		List narrativesSet = (List) bulkObjects.get("com.oblatro.portal.product.common.Narrative");
		Iterator ite1 = narrativesSet.iterator();
		while (ite1.hasNext()){
			Narrative tmpNarrative = (Narrative) ite1.next();
			tmpNarrative.setBrch_code(this.exportCollection.getBrch_code());
			tmpNarrative.setRef_id(this.exportCollection.getRef_id());
			if ("03".equals(tmpNarrative.getType_code().getValue())){
				narrative_additional_instructions = tmpNarrative;
			}else if ("01".equals(tmpNarrative.getType_code().getValue())){
				narrative_description_goods = tmpNarrative;
			}else if ("11".equals(tmpNarrative.getType_code().getValue())){
				bo_comment = tmpNarrative;
			}else if ("12".equals(tmpNarrative.getType_code().getValue())){
				free_format_text = tmpNarrative;
			}else if ("20".equals(tmpNarrative.getType_code().getValue())){
				return_comments = tmpNarrative;
			}else if ("13".equals(tmpNarrative.getType_code().getValue())){
				amd_details = tmpNarrative;
			}
		}
		
		//Fill Documents
		if (bulkObjects.get("com.oblatro.portal.product.common.Document") != null){
			Iterator ite2 = ((List) bulkObjects.get("com.oblatro.portal.product.common.Document")).iterator();
			while (ite2.hasNext()){
				Document tmpDocument = (Document) ite2.next();
				
				//Fill common values
				tmpDocument.setBrch_code(this.exportCollection.getBrch_code());
				tmpDocument.setRef_id(this.exportCollection.getRef_id());
				
				listOfDocuments.add(tmpDocument);
				
			}
		}
		super.fillFileWith(bulkObjects);
	}
	/**
	 * @return the amd_details
	 */
	public Narrative getAmd_details() {
		return amd_details;
	}
	
	/**
	 * @return the bo_comment
	 */
	public Narrative getBo_comment() {
		return bo_comment;
	}
	/**
	 * @return the collecting_bank
	 */
	public Bank getCollecting_bank() {
		return collecting_bank;
	}


	public Bank getCorrespondent_bank() {
		return correspondent_bank;
	}

	/**
	 * Return the ExportCollection object
	 * @return
	 */
	public ExportCollection getExportCollection(){
		return this.exportCollection;
	}

	/**
	 * @return the free_format_text
	 */
	public Narrative getFree_format_text() {
		return free_format_text;
	}

	/**
	 * @return the listOfDocuments
	 */
	public ArrayList getListOfDocuments() {
		return listOfDocuments;
	}

	/**
	 * @return the listOfLicenses
	 */
	public List<ProductLicenseLink> getListOfLicenses() {
		return listOfLicenses;
	}

	public List getListOfParameters(){
		List tempParams = new ArrayList();
		try{
			tempParams.add(this.getExportCollection().getEc_type_code());
			tempParams.add(this.getExportCollection().getDir_coll_letter_flag());
			tempParams.add(this.getExportCollection().getBoe_flag());
			tempParams.add(this.getExportCollection().getDrawee_abbv_name());
		}catch (Exception e){
			GTPException.log("Error while adding parameters", e);
		}
		return tempParams;
	}
	/**
	 * @see com.oblatro.portal.product.ec.common.ExportCollectionFile#getRemitting_bank()
	 */
	public Bank getMain_bank() {
		return this.getRemitting_bank();
	}
	
	/**
	 * @return the role code of the remitting bank
	 */
	public String getMain_bank_role_code(){
		return "06";
	}

	/**
	 * @return the narrative_additional_instructions
	 */
	public Narrative getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}

	/**
	 * @return the narrative_description_goods
	 */
	public Narrative getNarrative_description_goods() {
		return narrative_description_goods;
	}

	/**
	 * @return the presenting_bank
	 */
	public Bank getPresenting_bank() {
		return presenting_bank;
	}

	/**
	 * @return the remitting_bank
	 */
	public Bank getRemitting_bank() {
		return remitting_bank;
	}

	/**
	 * @return the return_comments
	 */
	public Narrative getReturn_comments() {
		return return_comments;
	}

	/**
	 * @return the ExportCollection object
	 */
	public TransactionProduct getTransactionProduct(){
		return this.getExportCollection();
	}

    
    /**
     * Intialize the array list of Documents for the given tnx & ref 
     * database.
     * @param referenceId the reference ID of the ExportCollection
     * @param tnxId the transaction Id of the ExportCollection
     * @throws GTPException
     */
	public void initializeListOfDocuments(String referenceId, String tnxId)
	throws GTPException{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		try{
			con = PoolBrokerService.getConnection();
			query.append("select document_id from gtp_product_document_tnx")
				.append(" where ref_id = ? ")
				.append("   and tnx_id = ? ")
				.append(" order by 1");
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, referenceId);
			stmt.setString(2, tnxId);
			rset = stmt.executeQuery();
			while (rset.next()){
				int documentId = rset.getInt(1);
				Document tempDocument = new Document();
				tempDocument.retrieveDocumentFromProductTnx(referenceId, tnxId, documentId);
				listOfDocuments.add(tempDocument);
			}
			rset.close();
		}
		catch (Exception e){
			if (query.length() == 0){
				query = new StringBuilder("No Statement");
			}
			throw new GTPException(null, new StringBuilder("InitializeListOfDocuments -").append(query.toString()).toString(), e);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					GTPException.log("Error in closing resource", exc);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				GTPException.log("Error in closing resource", exc);
			}
		}
	}
	/**
     * Load the file and all its associated objects from the database
	 * @param referenceId the reference of the ExportCollection
	 * @param transactionId the transaction id of the ExportCollection
	 * @throws GTPException
	 */
	public void retrieveFileFromTnx(String referenceId, String transactionId)
	throws GTPException{
		exportCollection.retrieveFromTnx(referenceId, transactionId);
		remitting_bank.retrieveBankFromProductTnx(referenceId, transactionId, "06");
		collecting_bank.retrieveBankFromProductTnx(referenceId, transactionId, "07");
		presenting_bank.retrieveBankFromProductTnx(referenceId, transactionId, "08");
		correspondent_bank.retrieveBankFromProductTnx(referenceId, transactionId, "13");
		narrative_description_goods.retrieveNarrativeFromTnx(referenceId, transactionId, "01");
		narrative_additional_instructions.retrieveNarrativeFromTnx(referenceId, transactionId, "03");
		bo_comment.retrieveNarrativeFromTnx(referenceId, transactionId, "11");
		free_format_text.retrieveNarrativeFromTnx(referenceId, transactionId, "12");
		return_comments.retrieveNarrativeFromTnx(referenceId, transactionId, "20");
		amd_details.retrieveNarrativeFromTnx(referenceId, transactionId, "13");
		this.initializeListOfDocuments(referenceId, transactionId);
		
		List references = Utils.getLinkedLicenses(referenceId, transactionId);
		Iterator itr = references.iterator();
		while (itr.hasNext() )
		{
			List ref = (List) itr.next();
			String ref_id = (String) ref.get(0);
			String tnx_id = (String) ref.get(1);
			String ls_ref_id  = (String) ref.get(2);
			
			ProductLicenseLink lsLink = new ProductLicenseLink();
			lsLink.retrieveFromDB(ref_id, tnx_id, ls_ref_id);
			
			getListOfLicenses().add(lsLink );
		}
		
		super.retrieveFileFromTnx(referenceId, transactionId);
	}

	/**
	 * Save the file into database
	 * @throws GTPException
	 */
    public void save()
    throws GTPException{
    	super.save();
    	ReferenceIdField refId = this.getRef_id();
    	TransactionIdField tnxId = exportCollection.getTnx_id();
    	StringField brchCode = this.getBrch_code();
    	IdField companyId = this.getCompany_id();
    	remitting_bank.setTnx_id(tnxId);
    	collecting_bank.setTnx_id(tnxId);
    	presenting_bank.setTnx_id(tnxId);
    	correspondent_bank.setTnx_id(tnxId);
    	remitting_bank.setCompany_id(companyId);
    	collecting_bank.setCompany_id(companyId);
    	presenting_bank.setCompany_id(companyId);
    	correspondent_bank.setCompany_id(companyId);

    	narrative_description_goods.setTnx_id(tnxId);
    	narrative_additional_instructions.setTnx_id(tnxId);
    	bo_comment.setTnx_id(tnxId);
    	free_format_text.setTnx_id(tnxId);
    	return_comments.setTnx_id(tnxId);
    	amd_details.setTnx_id(tnxId);
    	return_comments.setRef_id(refId);
    	return_comments.setBrch_code(brchCode);
    	return_comments.setCompany_id(companyId);
    	//Save ExportCollection and Bank
    	exportCollection.saveIntoDB();
    	remitting_bank.saveIntoDB();
    	collecting_bank.saveIntoDB();
    	presenting_bank.saveIntoDB();
    	correspondent_bank.saveIntoDB();
    	
    	//Save Narrative
    	narrative_description_goods.saveIntoDB();
    	narrative_additional_instructions.saveIntoDB();
    	bo_comment.saveIntoDB();
    	free_format_text.saveIntoDB();
    	return_comments.saveIntoDB();
    	amd_details.saveIntoDB();
    	
    	//Save Documents
    	deleteDocuments();
    	List<Attachment> attachList = this.getListOfAttachments();
    	Iterator ite = this.getListOfDocuments().iterator();
    	while (ite.hasNext()){
    		Document tmpDocument = (Document) ite.next();
    		
    		tmpDocument.setTnx_id(tnxId);

    		for(Attachment a : attachList)
    		{
    			if(a.getFile_name().getValue().equals(tmpDocument.getMapped_attachment_name().getValue()))
    				tmpDocument.getMapped_attachment_id().setValue(a.getAttachment_id().getValue());
    		}

    		tmpDocument.saveIntoDB();
    	}

    	this.deleteLicensesFromList(this.getRef_id().getValue(), this.getTnx_id().getValue() );
		Iterator ite1 = this.getListOfLicenses().iterator();
		while ( ite1.hasNext() ){
			ProductLicenseLink lsLink = (ProductLicenseLink) ite1.next();

			lsLink.setTnx_id(this.getExportCollection().getTnx_id());
			lsLink.setRef_id(refId);
			lsLink.setCompany_id(companyId);
			lsLink.saveIntoDB();
		}
    }
    
    
    
	/**
	 * @param amd_details the amd_details to set
	 */
	public void setAmd_details(Narrative amd_details) {
		this.amd_details = amd_details;
	}
	
	/**
	 * @param narrative the bo_comment to set
	 */
	public void setBo_comment(Narrative narrative) {
		bo_comment = narrative;
	}
	
	/**
	 * @see com.oblatro.portal.product.ec.common.ExportCollectionFile#setCollecting_bank(Bank)
	 */
	public void setCollecting_bank(Bank newCollecting_bank) {
		collecting_bank = newCollecting_bank;
	}
	
	public void setCorrespondent_bank(Bank bank) {
		this.correspondent_bank = bank;
	}
	
	/**
	 * Set the ExportCollection object
	 * @param newExportCollection
	 */
	public void setExportCollection(ExportCollection newExportCollection){
		exportCollection = newExportCollection;
	}
	/**
	 * @param narrative the free_format_text to set
	 */
	 public void setFree_format_text(Narrative narrative) {
        free_format_text = narrative;
     }
	/**
	 * @see com.oblatro.portal.product.ec.common.ExportCollectionFile#setListOfDocuments(ArrayList)
	 */
	public void setListOfDocuments(ArrayList newListOfDocuments) {
		listOfDocuments = newListOfDocuments;
	}
	
	/**
	 * @param listOfLicenses the listOfLicenses to set
	 */
	public void setListOfLicenses(List<ProductLicenseLink> listOfLicenses) {
		this.listOfLicenses = listOfLicenses;
	}
	
	/**
	 * @see com.oblatro.portal.product.ec.common.ExportCollectionFile#setRemitting_bank(Bank)
	 */
	public void setMain_bank(Bank bank) {
		this.setRemitting_bank(bank);
	}
	
	/**
	 * @see com.oblatro.portal.product.ec.common.ExportCollectionFile#setNarrative_additional_instructions(Narrative)
	 */
	public void setNarrative_additional_instructions(Narrative newNarrative_additional_instructions) {
		narrative_additional_instructions = newNarrative_additional_instructions;
	}
	
	/**
	 * @see com.oblatro.portal.product.ec.common.ExportCollectionFile#setNarrative_description_goods(Narrative)
	 */
	public void setNarrative_description_goods(Narrative newNarrative_description_goods) {
		narrative_description_goods = newNarrative_description_goods;
	}

	/**
	 * @see com.oblatro.portal.product.ec.common.ExportCollectionFile#setPresenting_bank(Bank)
	 */
	public void setPresenting_bank(Bank newPresenting_bank) {
		presenting_bank = newPresenting_bank;
	}

	/**
	 * @see com.oblatro.portal.product.ec.common.ExportCollectionFile#setRemitting_bank(Bank)
	 */
	public void setRemitting_bank(Bank bank) {
		this.remitting_bank = bank;
	}
	/**
	 * @param return_comments the return_comments to set
	 */
	 public void setReturn_comments(Narrative return_comments) {
		 this.return_comments = return_comments;
	 }
		/**
		 * Set the transaction product, which must be an ExportCollection
		 * @param transactionProduct the ExportCollection to set
		 */
	public void setTransactionProduct(TransactionProduct transactionProduct){
		this.setExportCollection(((ExportCollection)transactionProduct));
	}
	
	/**
	 * Serialize the file into XML
	 * @param language the language
	 * @return the XML representation of the file
	 */
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		
		xmlString.append("<ec_tnx_record>");
		xmlString.append(exportCollection.toXML(language));
		xmlString.append("<remitting_bank>").append(remitting_bank.toXML(language)).append("</remitting_bank>");
		xmlString.append("<collecting_bank>").append(collecting_bank.toXML(language)).append("</collecting_bank>");
		xmlString.append("<presenting_bank>").append(presenting_bank.toXML(language)).append("</presenting_bank>");
		xmlString.append("<correspondent_bank>").append(correspondent_bank.toXML(language)).append("</correspondent_bank>");
		xmlString.append("<narrative_description_goods>").append(narrative_description_goods.toXML(language)).append("</narrative_description_goods>");
		xmlString.append("<narrative_additional_instructions>").append(narrative_additional_instructions.toXML(language)).append("</narrative_additional_instructions>");
		xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");
		xmlString.append("<return_comments>").append(return_comments.toXML(language)).append("</return_comments>");
		xmlString.append("<amd_details>").append(amd_details.toXML(language)).append("</amd_details>");
		
		//adding linked licenses
		xmlString.append("<linked_licenses>");
		Iterator ite = this.getListOfLicenses().iterator();
		while ( ite.hasNext() )
		{
			xmlString.append("<license>");
			xmlString.append( ( (ProductLicenseLink) ite.next() ).toExportedXML() );
			xmlString.append("</license>");
		}
		xmlString.append("</linked_licenses>");
			
		//adding the documents
		Iterator iDocument = this.listOfDocuments.iterator();
		xmlString.append("<documents>");
		while (iDocument.hasNext()){
			Document tempDocument = (Document) iDocument.next();
			tempDocument.document_id = new IdField(this.listOfDocuments.indexOf(tempDocument));
			xmlString.append("<document>").append(tempDocument.toXML(language)).append("</document>");
		}
		xmlString.append("</documents>");
		
		//adding the file
		xmlString.append(super.toXML(language));
		xmlString.append("</ec_tnx_record>");
		return xmlString.toString();

	}
	

	
	/**
     * Validate the file
     * @throws GTPBusinessValidationException
     */
    public void validate()
    throws GTPBusinessValidationException{
    	
    	// Call non-customizable validator
    	NCTransactionProductFileValidatorService nonCustServiceImpl = 
    		NCTransactionFileValidatorFactory.getNCProductValidatorInstance(
    				"EC");
    	nonCustServiceImpl.validate(this);
    	
    	// Call Customizable validator
    	ECValidatorService ecValidatorService = 
    		(ECValidatorService)TurbineServices.getInstance().getService(
    		"ECValidatorService");
    	ecValidatorService.validate(this);
    }
    
    
    @Override
    public void validateContext(Map<String, Object> context)
    		throws GTPBusinessValidationException {
    	// Call non-customizable validator
    	NCTransactionProductFileValidatorService nonCustServiceImpl = 
    		NCTransactionFileValidatorFactory.getNCProductValidatorInstance(
    				"EC");
    	nonCustServiceImpl.validateContext(this, context);
    	
    	// Call Customizable validator
    	ECValidatorService ecValidatorService = 
    		(ECValidatorService)TurbineServices.getInstance().getService(
    		"ECValidatorService");
    	ecValidatorService.validateContext(this, context);
   	}

	
}
