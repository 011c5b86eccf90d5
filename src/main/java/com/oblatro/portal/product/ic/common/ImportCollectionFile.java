package com.oblatro.portal.product.ic.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.Document;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterDocument;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.ICValidatorService;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.security.GTPUser;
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

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;

public class ImportCollectionFile extends TransactionProductFile {

	private ImportCollection importCollection = new ImportCollection();
	private Bank remitting_bank = new Bank();
	private Bank collecting_bank = new Bank();
	private Bank presenting_bank = new Bank();
	private List <ProductLicenseLink> listOfLicenses = new ArrayList<ProductLicenseLink>();
	private Narrative narrative_description_goods = new Narrative();
	private Narrative narrative_additional_instructions = new Narrative();
	private Narrative bo_comment = new Narrative();
	private Narrative free_format_text = new Narrative();
	private Narrative return_comments = new Narrative();
	private ArrayList listOfDocuments = new ArrayList();

	/**
	 * Constructor. Sets the product code to IC.
	 */

	public ImportCollectionFile() {
		getProduct_code().setValue("IC");
	}

	
	/**
	 * Constructor with the master import collection file. Fills the variables with copies of the
	 * master data.
	 * @param masterFile
	 * @throws GTPException
	 */
	public ImportCollectionFile(final MasterImportCollectionFile masterFile) throws GTPException {
		this();
		
		importCollection = new ImportCollection(masterFile.getMasterImportCollection());
		this.remitting_bank = new Bank(masterFile.getRemitting_bank());
		this.collecting_bank = new Bank(masterFile.getCollecting_bank());
		this.presenting_bank = new Bank(masterFile.getPresenting_bank());
		this.narrative_description_goods = new Narrative(masterFile.getNarrative_description_goods());
		this.narrative_additional_instructions = new Narrative(masterFile.getNarrative_additional_instructions());
		this.bo_comment = new Narrative();
		this.free_format_text = new Narrative();
		ArrayList masterDocuments = masterFile.getListOfDocuments();
		
		Iterator ite = masterDocuments.iterator();
		while(ite.hasNext()){
			this.listOfDocuments.add(new Document((MasterDocument) ite.next()));
		}
		Iterator ite1 = masterFile.getListOfLicenses().iterator();
		while (ite1.hasNext()) {
			ProductLicenseLink lsLink = new ProductLicenseLink((MasterProductLicenseLink) ite1.next());
			getListOfLicenses().add(lsLink);
		}
		
		Iterator ite2 = masterFile.getListOfCharges().iterator();
		while(ite2.hasNext()){
			MasterCharge masterCharge = (MasterCharge) ite2.next();
			
			getListOfCharges().add (new Charge(masterCharge));
		}
		
	}
	
	
	/**
	 * Constructor with the transaction XML content. Fills the variables with the parsed data.
	 * @param xmlString
	 * @param language
	 * @throws GTPException
	 */
	public ImportCollectionFile(String xmlString , String language) throws GTPException {
		this();
		
		Map bulkObjects = null;
		
		try {
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, 
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_IC_SAVE_URL), 
							language);
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		} 
		
		fillFileWith(bulkObjects);
		
		retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id().getValue());
	}

	public void accept(FileVisitor visitor){
		visitor.visit(this);
	}
	
	public void defaultICFile(GTPUser user) throws GTPException {
		setPresenting_bank(new Bank(user.getCompanyId()));
		getPresenting_bank().setRef_id(importCollection.getRef_id());
		getPresenting_bank().setTnx_id(importCollection.getTnx_id());
		getPresenting_bank().getRole_code().setValue("08");
		getPresenting_bank().setCompany_id(getImportCollection().getCompany_id());
	}

	public void delete() throws GTPException {
		importCollection.deletePrevious();
		remitting_bank.deletePrevious();
		collecting_bank.deletePrevious();
		presenting_bank.deletePrevious();
		narrative_description_goods.deletePrevious();
		narrative_additional_instructions.deletePrevious();
		bo_comment.deletePrevious();
		free_format_text.deletePrevious();
		return_comments.deletePrevious();
		Iterator ite = this.getListOfDocuments().iterator();
		while(ite.hasNext()){
			Document tmpDocument = (Document) ite.next();
			tmpDocument.deletePrevious();
		}
		Iterator ite1 = getListOfLicenses().iterator();
		while (ite1.hasNext()) {
			ProductLicenseLink lsLink = (ProductLicenseLink) ite1.next();
			lsLink.deletePrevious();
		}
		super.delete();
	}

	@Override
	public void deletePreviousCrossReferences() throws GTPException {
		
		//The child transaction of type 01 cross references is cleared unless the product status code is 15
		Connection con = null;
		PreparedStatement preparedStmt = null;
		StringBuilder statement = null;
		try {
			con = PoolBrokerService.getConnection();
			statement = new StringBuilder();
			preparedStmt = con.prepareStatement (SQL_DELETE_CROSS_REFERENCE_TNX);
			preparedStmt.setString(1, this.getRef_id().getValue());
			preparedStmt.setString(2, this.getTnx_id().getValue());
			preparedStmt.setString(3, this.getProduct_code().getValue());
			preparedStmt.setString(4, this.getRef_id().getValue());
			preparedStmt.setString(5, this.getTnx_id().getValue());
			preparedStmt.setString(6, this.getProduct_code().getValue());
			preparedStmt.executeUpdate();
			preparedStmt.close();
			statement.setLength(0);
			if(!"15".equals(this.getProd_stat_code().getValue())){
				statement.append("update ")
					.append("GTP_PRODUCT_CROSS_REF_TNX")
					.append(" set CHILD_TNX_ID=null ")
					.append(" where ")
					.append(" ((ref_id = ? and tnx_id = ? and product_code = ?) ")
					.append(" or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) ")
					.append("and type_code ='")
					.append("01")
					.append("'");
				preparedStmt = con.prepareStatement(statement.toString());
				preparedStmt.setString(1, this.getRef_id().getValue());
				preparedStmt.setString(2, this.getTnx_id().getValue());
				preparedStmt.setString(3, this.getProduct_code().getValue());
				preparedStmt.setString(4, this.getRef_id().getValue());
				preparedStmt.setString(5, this.getTnx_id().getValue());
				preparedStmt.setString(6, this.getProduct_code().getValue());
				preparedStmt.executeUpdate();
			}
		} catch (Exception e) {
			throw new GTPException("unable to deletePreviousCrossReferences", e);
		} finally {
			Utils.closeResources(con, preparedStmt);
		}
	}	
	
	
	/**
	 * @param bulkObjects
	 */
	public void fillFileWith(Map bulkObjects) throws GTPException{
		
		//Set Import Collection file
		if(bulkObjects.containsKey(ImportCollection.class.getName()) )
	  		importCollection = (ImportCollection) (((List)bulkObjects.get(ImportCollection.class.getName())).iterator()).next();
		
		getProduct_code().setValue("IC");
		Iterator ite = ((List)bulkObjects.get(Bank.class.getName())).iterator();
	  	while(ite.hasNext()){
	  		Bank tmpBank = (Bank) ite.next();
			tmpBank.setBrch_code(importCollection.getBrch_code());
			tmpBank.setRef_id(importCollection.getRef_id());
	  		if(tmpBank.getRole_code().getValue().equals("06"))
	  			this.remitting_bank = tmpBank;
	  		else if(tmpBank.getRole_code().getValue().equals("07"))
	  			this.collecting_bank = tmpBank;
	  		else if(tmpBank.getRole_code().getValue().equals("08")){
	  			this.presenting_bank = tmpBank;  
	  		}
	  	}
	  	
	  	//Set linked LS file
	  	if(bulkObjects.containsKey(com.oblatro.portal.product.ls.common.ProductLicenseLink.class.getName())){
		  	Iterator itr = ((List) bulkObjects.get(com.oblatro.portal.product.ls.common.ProductLicenseLink.class.getName())).iterator();
			while (itr.hasNext()) {	
				ProductLicenseLink lsLink = (ProductLicenseLink) itr.next();
				lsLink.setRef_id(getImportCollection().getRef_id());
				lsLink.setBrch_code(getImportCollection().getBrch_code());
				lsLink.setCompany_id(getImportCollection().getCompany_id());
				getListOfLicenses().add(lsLink);
			}
	  	}
		
		//Set Narrative File
	  	List narrativesSet = (List)bulkObjects.get(Narrative.class.getName());
	  	ite = narrativesSet.iterator();
	  	while(ite.hasNext()){
	  		Narrative tmpNarrative = (Narrative) ite.next();
			tmpNarrative.setBrch_code(importCollection.getBrch_code());
			tmpNarrative.setRef_id(importCollection.getRef_id());
	  		if(tmpNarrative.getType_code().getValue().equals("01"))
	  			narrative_description_goods = tmpNarrative;
	  		else if(tmpNarrative.getType_code().getValue().equals("03"))
	  			narrative_additional_instructions = tmpNarrative;
	  		else if(tmpNarrative.getType_code().getValue().equals("11"))
	  			bo_comment = tmpNarrative;
	  		else if(tmpNarrative.getType_code().getValue().equals("12"))
	  			free_format_text = tmpNarrative;
	  		else if("20".equals(tmpNarrative.getType_code().getValue())){
	  			return_comments = tmpNarrative;
	  		}
	  	}
	  	
	  	//Set document File
	  	if (bulkObjects.get(Document.class.getName()) != null) {
		  	Iterator ite1 = ((List)bulkObjects.get(Document.class.getName())).iterator();
		  	while(ite1.hasNext()){
		  		Document tmpDocument = (Document) ite1.next();
				tmpDocument.setBrch_code(importCollection.getBrch_code());
				tmpDocument.setRef_id(importCollection.getRef_id());
		  		listOfDocuments.add(tmpDocument);
		  	}
	  	}
	  	super.fillFileWith(bulkObjects);
	}

	public Narrative getBo_comment() {
		return bo_comment;
	}

	public Bank getCollecting_bank() {
		return collecting_bank;
	}

	public Narrative getFree_format_text() {
		return free_format_text;
	}

	public ImportCollection getImportCollection() {
		return importCollection;
	}

	public ArrayList getListOfDocuments() {
		return listOfDocuments;
	}
	
	public List<ProductLicenseLink> getListOfLicenses() {
		return listOfLicenses;
	}
	
	@Override
	public Bank getMain_bank() {
		return presenting_bank;
	}

	@Override
	public String getMain_bank_role_code() {
		return "08";
	}
	
	public Narrative getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}

	public Narrative getNarrative_description_goods() {
		return narrative_description_goods;
	}

	public Bank getPresenting_bank() {
		return presenting_bank;
	}

	public Bank getRemitting_bank() {
		return remitting_bank;
	}
	
	@Override
	public Narrative getReturn_comments() {
		return return_comments;
	}

	@Override
	public TransactionProduct getTransactionProduct() {
		return getImportCollection();
	}
	
	public void initializeListOfDocuments(String referenceId, String tnxId) throws GTPException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		try {
			con = PoolBrokerService.getConnection();

			// retrieving the list of documents already added to the file
			query.append("Select document_id from ")
				.append("GTP_PRODUCT_DOCUMENT_TNX")
				.append(" where ref_id = ? ")
				.append("   and tnx_id = ? ")
				.append(" order by 1");
			
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, referenceId);
			stmt.setString(2, tnxId);
			rset = stmt.executeQuery();

			while (rset.next()) {
				int documentId = rset.getInt(1);
				Document tempDocument = new Document ();
				tempDocument.retrieveDocumentFromProductTnx(referenceId, tnxId, documentId);
				listOfDocuments.add(tempDocument);
			}
			rset.close();

		} catch (Exception e) {
			if (query.length() == 0) {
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

	public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException {
		importCollection.retrieveFromTnx(refId, tnxId);
		remitting_bank.retrieveBankFromProductTnx(refId, tnxId, "06");
		collecting_bank.retrieveBankFromProductTnx(refId, tnxId, "07");
		presenting_bank.retrieveBankFromProductTnx(refId, tnxId, "08");
		narrative_description_goods.retrieveNarrativeFromTnx(refId, tnxId, "01");
		narrative_additional_instructions.retrieveNarrativeFromTnx(refId, tnxId, "03");
		bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
		free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");

		return_comments.retrieveNarrativeFromTnx(
				refId, tnxId, "20");

		initializeListOfDocuments(refId, tnxId);
		List references = Utils.getLinkedLicenses(refId, tnxId);
		Iterator itr = references.iterator();			
		while (itr.hasNext()) {			
			List ref = (List) itr.next();
			String ref_id = (String) ref.get(0);
			String tnx_id = (String) ref.get(1);
			String ls_ref_id = (String) ref.get(2);
			ProductLicenseLink lsLink = new ProductLicenseLink();
			lsLink.retrieveFromDB(ref_id, tnx_id, ls_ref_id);
			getListOfLicenses().add(lsLink);
		}
		super.retrieveFileFromTnx(refId, tnxId);
	}

	public void save() throws GTPException {
       // Cross reference only inserted if the customer initiated IC feature is not enabled,
       // or if a sub transaction type code is set.
       if (!DefaultResourceProvider.CUSTOMER_INITIATE_IC_ALLOW ||
               (DefaultResourceProvider.CUSTOMER_INITIATE_IC_ALLOW && importCollection.getSub_tnx_type_code().getValue() != null)) {
           if ((StringUtils.isNotEmpty(importCollection.getAction_req_code().getValue()))&&
             getCrossReferences().size() == 0) {
             CrossReference newCrossRef = new CrossReference();
             newCrossRef.getBrch_code().setValue(getBrch_code().getValue());
             newCrossRef.getRef_id().setValue(getRef_id().getValue());
             newCrossRef.getTnx_id().setValue(getTnx_id().getValue());
             newCrossRef.getProduct_code().setValue(getProduct_code().getValue());
             newCrossRef.getChild_ref_id().setValue(getRef_id().getValue());
             newCrossRef.getChild_product_code().setValue(getProduct_code().getValue());
             newCrossRef.getType_code().setValue("01");
             getCrossReferences().add(newCrossRef);
         }
       }

		super.save();
		
		TransactionIdField tnxId = getTnx_id();
		ReferenceIdField refId = getRef_id();
		StringField brchCode = getBrch_code();
		IdField companyId = getCompany_id();
				
		remitting_bank.setTnx_id(tnxId);
		collecting_bank.setTnx_id(tnxId);
		presenting_bank.setTnx_id(tnxId);
		remitting_bank.setCompany_id(companyId);
		collecting_bank.setCompany_id(companyId);
		presenting_bank.setCompany_id(companyId);
		narrative_description_goods.setTnx_id(tnxId);
		narrative_additional_instructions.setTnx_id(tnxId);
		bo_comment.setTnx_id(tnxId);
		free_format_text.setTnx_id(tnxId);

		return_comments.setTnx_id(tnxId);
		return_comments.setRef_id(refId);
		return_comments.setBrch_code(brchCode);
		return_comments.setCompany_id(companyId);

		importCollection.saveIntoDB();
		remitting_bank.saveIntoDB();
		collecting_bank.saveIntoDB();
		presenting_bank.saveIntoDB();
		narrative_description_goods.saveIntoDB();
		narrative_additional_instructions.saveIntoDB();
		bo_comment.saveIntoDB();
		free_format_text.saveIntoDB();
		return_comments.saveIntoDB();

	
		// Removes all document past saves for the current file
		deleteDocuments();	
		
		List <Attachment> attachList = getListOfAttachments();
		
		Iterator ite = getListOfDocuments().iterator();
		while(ite.hasNext()){
			Document tmpDocument = (Document) ite.next();
			
			tmpDocument.setTnx_id(tnxId);

			for (Attachment a : attachList){
				
				if (a.getFile_name().getValue().equals(tmpDocument.getMapped_attachment_name().getValue())){
					tmpDocument.setMapped_attachment_id(a.getAttachment_id());
				}
				
			}
			
			tmpDocument.saveIntoDB();
		}
		
		// Removing previous link
		deleteLicensesFromList(getRef_id().getValue(), getTnx_id().getValue());
		Iterator ite1 = getListOfLicenses().iterator();
		while (ite1.hasNext()) {
			ProductLicenseLink lsLink = (ProductLicenseLink) ite1.next();
			lsLink.setTnx_id(getImportCollection().getTnx_id());
			lsLink.setRef_id(refId);
			lsLink.setCompany_id(companyId);
			lsLink.saveIntoDB();
		}

	}
	
	public void setBo_comment(Narrative bo_comment) {
		this.bo_comment = bo_comment;
	}

	public void setCollecting_bank(Bank newCollecting_bank) {
		collecting_bank = newCollecting_bank;
	}

	public void setFree_format_text(Narrative free_format_text) {
		this.free_format_text = free_format_text;
	}

	public void setImportCollection(ImportCollection newImportCollection) {
		importCollection = newImportCollection;
	}

	public void setListOfDocuments(ArrayList newListOfDocuments) {
		listOfDocuments = newListOfDocuments;
	}
	
	public void setListOfLicenses(List<ProductLicenseLink> listOfLicenses) {
		this.listOfLicenses = listOfLicenses;
	}

	@Override
	public void setMain_bank(Bank bank) {
		presenting_bank = bank;
	}

	public void setNarrative_additional_instructions(
			Narrative newNarrative_additional_instructions) {
		narrative_additional_instructions = newNarrative_additional_instructions;
	}

	public void setNarrative_description_goods(Narrative newNarrative_description_goods) {
		narrative_description_goods = newNarrative_description_goods;
	}

	public void setPresenting_bank(Bank newPresenting_bank) {
		presenting_bank = newPresenting_bank;
	}

	public void setRemitting_bank(Bank newRemitting_bank) {
		remitting_bank = newRemitting_bank;
	}

	@Override
	public void setReturn_comments(Narrative return_comments) {
		this.return_comments = return_comments;
	}

	@Override
	public void setTransactionProduct(TransactionProduct transactionProduct) {
		setImportCollection((ImportCollection)transactionProduct);
	}

	@Override
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();

		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<ic_tnx_record>");
		xmlString.append(importCollection.toXML(language));

		xmlString.append("<remitting_bank>").append(remitting_bank.toXML(language)).append("</remitting_bank>");
		xmlString.append("<collecting_bank>").append(collecting_bank.toXML(language)).append("</collecting_bank>");
		xmlString.append("<presenting_bank>").append(presenting_bank.toXML(language)).append("</presenting_bank>");
	
		xmlString.append("<narrative_description_goods>").append(narrative_description_goods.toXML(language)).append("</narrative_description_goods>");
		xmlString.append("<narrative_additional_instructions>").append(narrative_additional_instructions.toXML(language)).append("</narrative_additional_instructions>");

		xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");

		xmlString.append("<return_comments>").append(return_comments.toXML(language)).append("</return_comments>");
		
		xmlString.append("<linked_licenses>");
		Iterator ite = getListOfLicenses().iterator();
		while(ite.hasNext()){
			xmlString.append("<license>");
			xmlString.append(((ProductLicenseLink) ite.next()).toExportedXML());
			xmlString.append("</license>");
		}
		xmlString.append("</linked_licenses>");
		
		xmlString.append("<documents>");
		Iterator ite1 = listOfDocuments.iterator();
		while(ite1.hasNext()){
			Document tempDocument = (Document) ite1.next();
			xmlString.append("<document>")
				.append(tempDocument.toXML(language))
				.append("</document>");
		}
		xmlString.append("</documents>");	
		
		xmlString.append(super.toXML(language));
		xmlString.append("</ic_tnx_record>");

		return xmlString.toString();
	}



	public void validate() throws GTPBusinessValidationException {
		//Calling Non Customer Validation Service
		NCTransactionProductFileValidatorService nonCustServiceImpl=NCTransactionFileValidatorFactory.getNCProductValidatorInstance("IC");
		nonCustServiceImpl.validate(this);

		ICValidatorService icValidatorService = (ICValidatorService) TurbineServices.getInstance().getService("ICValidatorService");
		icValidatorService.validate(this);		
	}

	public void validateContext(Map<String,Object> context) throws GTPBusinessValidationException {
		//Calling Non Customer Validation Service Context
		NCTransactionProductFileValidatorService nonCustServiceImpl=NCTransactionFileValidatorFactory.getNCProductValidatorInstance("IC");
		nonCustServiceImpl.validateContext(this,context);

		ICValidatorService icValidatorService = (ICValidatorService) TurbineServices.getInstance().getService("ICValidatorService");
		icValidatorService.validateContext(this,context);
	}

	private static final String SQL_DELETE_CROSS_REFERENCE_TNX =
		"DELETE FROM " + "GTP_PRODUCT_CROSS_REF_TNX"
		+ " WHERE "
		+ " ((ref_id = ? and tnx_id = ? and product_code = ?) "
		+ " or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) and type_code not in('" 
		+ "01" + "','"
		+ "04" + "','"
		+ "03" + "')";
	
	private void deleteDocuments() throws GTPException {
		Connection con = null;
	PreparedStatement stmt = null;
	StringBuilder mdlStatement = null;	
	
	try {
		 con = PoolBrokerService.getConnection();
		 mdlStatement = new StringBuilder();
		 mdlStatement.append ("delete from ")
			 	.append("GTP_PRODUCT_DOCUMENT_TNX")
			 	.append(" where ")
			 	.append("REF_ID")
			 	.append(" = ?")
			 	.append(" and ")
			 	.append("TNX_ID")
			 	.append(" = ?");
		 stmt = con.prepareStatement(mdlStatement.toString());
		 stmt.setString(1, String.valueOf(getRef_id()));
		 stmt.setString(2, String.valueOf(getTnx_id()));
		 stmt.executeUpdate();	
	} catch (Exception e) {
		if (mdlStatement == null) {
			mdlStatement = new StringBuilder ("No Statement");
		}
		throw new GTPException (new StringBuilder ("deleteDocuments - ").append(mdlStatement.toString()).toString(), e);
	} finally {
		Utils.closeResources(con, stmt);
	}
	}
}
