package com.oblatro.portal.collaboration.product.ic;

import com.oblatro.portal.collaboration.product.common.CounterpartyBank;
import com.oblatro.portal.collaboration.product.common.CounterpartyNarrative;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Document;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.ic.common.ImportCollectionFile;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class CounterpartyImportCollectionFile extends TransactionProductFile {
	// ------------------------------------------------------------MEMBERS
	private CounterpartyImportCollection  importCollection = new CounterpartyImportCollection();
	private CounterpartyBank  remitting_bank = new CounterpartyBank();
	private CounterpartyBank  collecting_bank = new CounterpartyBank();
	private CounterpartyBank  presenting_bank = new CounterpartyBank();
	private CounterpartyNarrative narrative_description_goods = new CounterpartyNarrative();
	private CounterpartyNarrative narrative_additional_instructions = new CounterpartyNarrative();
	private CounterpartyNarrative bo_comment = new CounterpartyNarrative();
	private CounterpartyNarrative free_format_text = new CounterpartyNarrative();

	private ArrayList  listOfDocuments = new ArrayList();
	

	//------------------------------------------------------------CONSTRUCTOR
	public CounterpartyImportCollectionFile(){
		super();
		getProduct_code().setValue("IC");
	}

	public CounterpartyImportCollectionFile(ImportCollectionFile tnxFile) throws GTPException {
		completeWith(tnxFile);
	}
	
	
	//------------------------------------------------------------METHODS INHERITED FROM TransactionProductFile
    public Bank getMain_bank() {
    	return getPresenting_bank();
    }
    
    public String getMain_bank_role_code(){
    	return "08";
    }
    
    
    public TransactionProduct getTransactionProduct()
    {
    	return getImportCollection();
    }
    
    public void setTransactionProduct(TransactionProduct transactionProduct)
    {
    	setImportCollection((CounterpartyImportCollection) transactionProduct);
    }
	
    public void setMain_bank(Bank bank){
   	 	try {
   	 		presenting_bank = new CounterpartyBank(bank);
        } catch (GTPException e) {
       	  	throw new IllegalStateException("unable to set counterparty bank.", e);
        }
    }
    
    public void completeWith(ImportCollectionFile tnxFile)throws GTPException{
        getProduct().completeWith(tnxFile.getProduct());
        
        remitting_bank.completeWith(tnxFile.getRemitting_bank());
        collecting_bank.completeWith(tnxFile.getCollecting_bank());
        presenting_bank.completeWith(tnxFile.getPresenting_bank());
        remitting_bank.completeWith(tnxFile.getRemitting_bank());

        narrative_description_goods.completeWith(tnxFile.getNarrative_description_goods());
        narrative_additional_instructions.completeWith(tnxFile.getNarrative_additional_instructions());

        bo_comment.completeWith(tnxFile.getBo_comment());
        free_format_text.completeWith(tnxFile.getFree_format_text());
        
        // merge documents by code, adding the ones not yet present
        Document tnxDocument = null;
		Document newDocument = null;
		Iterator ite = tnxFile.getListOfDocuments().iterator();
		while (ite.hasNext()) {
			tnxDocument = (Document) ite.next();
			boolean isFound = false;
			Iterator newIte = getListOfDocuments().iterator();
			while (newIte.hasNext() && !isFound) {
				newDocument = (Document) newIte.next();
				if (tnxDocument.getCode().equals(newDocument.getCode())) {
					newDocument
							.completeWith(tnxDocument);
					isFound = true;
				}
			}
			if (!isFound) {
				getListOfDocuments().add(tnxDocument);
			}

		}


    }
		
    
	public void save() throws GTPException{
		TransactionIdField tnxId = importCollection.getTnx_id();
		 importCollection.setTnx_id(tnxId);
	     remitting_bank.setTnx_id(tnxId);
	     collecting_bank.setTnx_id(tnxId);
	     presenting_bank.setTnx_id(tnxId);
	     narrative_description_goods.setTnx_id(tnxId);
	     narrative_additional_instructions.setTnx_id(tnxId);
	     bo_comment.setTnx_id(tnxId);
	     free_format_text.setTnx_id(tnxId);
		
        
        importCollection.saveIntoDB();
        remitting_bank.saveIntoDB();
        collecting_bank.saveIntoDB();
        presenting_bank.saveIntoDB();       
        narrative_description_goods.saveIntoDB();       
        narrative_additional_instructions.saveIntoDB();       
        bo_comment.saveIntoDB();
        free_format_text.saveIntoDB();
   
        deleteDocuments();
        Document doc = null;
		Iterator iter = getListOfDocuments().iterator();
		while (iter.hasNext()) {
			doc = (Document) iter.next();
			doc.setTnx_id(tnxId);
			doc.saveIntoDB();
		}
	}
	
	public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException{
		 importCollection.retrieveFromTnx(refId, tnxId);
		 remitting_bank.retrieveBankFromProductTnx(refId, tnxId,"06");
		 collecting_bank.retrieveBankFromProductTnx(refId, tnxId,"07");
		 presenting_bank.retrieveBankFromProductTnx(refId, tnxId,"08");
   	 	 narrative_description_goods.retrieveNarrativeFromTnx(refId, tnxId,"01");
   	 	 narrative_additional_instructions.retrieveNarrativeFromTnx(refId, tnxId,"03");
   	 	 bo_comment.retrieveNarrativeFromTnx(refId, tnxId,"11");
   	 	 free_format_text.retrieveNarrativeFromTnx(refId, tnxId,"12");
		initializeListOfDocuments(refId, tnxId);
		super.retrieveFileFromTnx(refId, tnxId);
	}
	
	public void delete() throws GTPException{
		 importCollection.deletePrevious();
	     remitting_bank.deletePrevious();
	     collecting_bank.deletePrevious();
	     presenting_bank.deletePrevious();
	     narrative_description_goods.deletePrevious();
	     narrative_additional_instructions.deletePrevious();
	     bo_comment.deletePrevious();
	     free_format_text.deletePrevious();
	     
		Document tmpDocument = null;
		Iterator ite = getListOfDocuments().iterator();
		while (ite.hasNext()) {
			tmpDocument = (Document) ite.next();
			tmpDocument.deletePrevious();
		}
		super.delete();
	}
	
	public void fillFileWith(Map bulkObjects)throws GTPException{
		super.fillFileWith(bulkObjects);
		
	}
	
	
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();

		// start file
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<ic_tnx_record>");

		xmlString.append(importCollection.toXML(language));
		xmlString.append("<remitting_bank>")
				.append(remitting_bank.toXML(language)).append("</remitting_bank>");
		xmlString.append("<collecting_bank>")
				.append(collecting_bank.toXML(language))
				.append("</collecting_bank>");
		xmlString.append("<presenting_bank>")
				.append(presenting_bank.toXML(language))
				.append("</presenting_bank>");
		xmlString.append("<narrative_description_goods>")
				.append(narrative_description_goods.toXML(language)).append(
						"</narrative_description_goods>");
		xmlString.append("<narrative_additional_instructions>").append(
				narrative_additional_instructions.toXML(language)).append(
				"</narrative_additional_instructions>");
		xmlString.append("<bo_comment>")
				.append(bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>")
				.append(free_format_text.toXML(language))
				.append("</free_format_text>");
		// start documents
		xmlString.append("<documents>");
		Document tempDocument = null;
		Iterator ite = listOfDocuments.iterator();
		while (ite.hasNext()) {
			tempDocument = (Document) ite.next();
			xmlString.append("<document>")
					.append(tempDocument.toXML(language))
					.append("</document>");
		}
		// end documents
		xmlString.append("</documents>");

		xmlString.append(super.toXML(language));

		xmlString.append("</ic_tnx_record>");
		return xmlString.toString();
	}
	
	public void accept(FileVisitor visitor){
		visitor.visit(this);
	}
	
	private void deleteDocuments() throws GTPException {
		Connection con = null;
		PreparedStatement stmt = null;
		StringBuilder mdlStatement = null;
		try {
			con = PoolBrokerService
					.getConnection();
			mdlStatement = new StringBuilder();
			mdlStatement.append("delete from ").append(
					"GTP_PRODUCT_DOCUMENT_TNX").append(" where ").append(
					"REF_ID = ?").append(" and ").append(
					"TNX_ID = ?");

			stmt = con.prepareStatement(mdlStatement.toString());
			stmt.setString(1, String.valueOf(getRef_id()));
			stmt.setString(2, String.valueOf(getTnx_id()));
			stmt.executeUpdate();

		} catch (Exception e) {
			if (mdlStatement == null)
				mdlStatement = new StringBuilder("No Statement");
			throw new GTPException(new StringBuilder(
					"deleteDocuments - ").append((mdlStatement.toString()))
					.toString(), e);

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
			} catch (Exception exc){
			  GTPException.log("Error in closing resource", exc); 
			  }
			}
		}

	public void initializeListOfDocuments(String referenceId, String tnxId) throws GTPException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		try {
			con = PoolBrokerService
					.getConnection();
			query.append("Select document_id from ").append(
					"GTP_PRODUCT_DOCUMENT_TNX").append(" where ref_id = ? ")
					.append("   and tnx_id = ? ").append(" order by 1");

			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, referenceId);
			stmt.setString(2, tnxId);
			rset = stmt.executeQuery();
			while (rset.next()) {
				int documentId = rset.getInt(1);
				Document tempDocument = new Document();
				tempDocument
						.retrieveDocumentFromProductTnx(referenceId, tnxId, documentId );
				listOfDocuments.add(tempDocument);
			}
			rset.close();
		} catch (Exception e) {
			throw new GTPException(null, new StringBuilder(
					"InitializeListOfDocuments -").append(
					query.toString()).toString(), e);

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
			} catch (Exception exc){
			  GTPException.log("Error in closing resource", exc); 
			  }
			}
	}	

	//------------------------------------------------------------GETTERS AND SETTERS
	public Narrative getBo_comment() {
		return bo_comment;
	}
	
	public void setBo_comment(CounterpartyNarrative bo_comment) {
		this.bo_comment = bo_comment;
	}
	
	public void setBo_comment(Narrative narrative) {
		try {
			setBo_comment(new CounterpartyNarrative(narrative));
		} catch(Exception e) {
			throw new IllegalStateException("unable to set counterparty narrative text.",e);
		}
	}
	public CounterpartyBank getCollecting_bank() {
		return collecting_bank;
	}
	
	public void setCollecting_bank(CounterpartyBank collecting_bank) {
		this.collecting_bank = collecting_bank;
	}
	
	public Narrative getFree_format_text() {
		return free_format_text;
	}
	
	public void setFree_format_text(CounterpartyNarrative free_format_text) {
		this.free_format_text = free_format_text;
	}
	
	public void setFree_format_text(Narrative narrative) {
		try {
			setFree_format_text(new CounterpartyNarrative(narrative));
		} catch(Exception e) {
			throw new IllegalStateException("unable to set counterparty narrative text.",e);
		}
	}
		
	public CounterpartyImportCollection getImportCollection() {
		return importCollection;
	}
	
	public void setImportCollection(CounterpartyImportCollection importCollection) {
		this.importCollection = importCollection;
	}
	
	public ArrayList getListOfDocuments() {
		return listOfDocuments;
	}
		
	public void setListOfDocuments(ArrayList newListOfDocuments) {
		listOfDocuments = newListOfDocuments;
	}
	
	public CounterpartyNarrative getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}
	public void setNarrative_additional_instructions(CounterpartyNarrative narrative_additional_instructions) {
		this.narrative_additional_instructions = narrative_additional_instructions;
	}
	
	public CounterpartyNarrative getNarrative_description_goods() {
		return narrative_description_goods;
	}
	public void setNarrative_description_goods(CounterpartyNarrative narrative_description_goods) {
		this.narrative_description_goods = narrative_description_goods;
	}
	
	public CounterpartyBank getPresenting_bank() {
		return presenting_bank;
	}
	public void setPresenting_bank(CounterpartyBank presenting_bank) {
		this.presenting_bank = presenting_bank;
	}
	
	public CounterpartyBank getRemitting_bank() {
		return remitting_bank;
	}
	public void setRemitting_bank(CounterpartyBank remitting_bank) {
		this.remitting_bank = remitting_bank;
	}
	
	
}
