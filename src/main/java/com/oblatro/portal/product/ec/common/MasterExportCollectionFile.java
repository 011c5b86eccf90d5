package com.oblatro.portal.product.ec.common;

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

public class MasterExportCollectionFile extends MasterProductFile{

	private MasterExportCollection exportCollection = new MasterExportCollection();
	private MasterBank remitting_bank = new MasterBank();
	private MasterBank collecting_bank = new MasterBank();
	private MasterBank presenting_bank = new MasterBank();
	private MasterBank correspondent_bank = new MasterBank();
	private MasterNarrative narrative_description_goods = new MasterNarrative();
	private MasterNarrative narrative_additional_instructions = new MasterNarrative();
	private final List<MasterProductLicenseLink> listOfLicenses = new ArrayList<MasterProductLicenseLink>();
	ArrayList listOfDocuments = new ArrayList();

	public MasterExportCollectionFile() {
		getProduct_code().setValue("EC");
	}

	public MasterExportCollectionFile(ExportCollectionFile tnxFile) throws GTPException {
		this();
		exportCollection = new MasterExportCollection(tnxFile.getExportCollection());
		remitting_bank = new MasterBank(tnxFile.getRemitting_bank());
		collecting_bank = new MasterBank(tnxFile.getCollecting_bank());
		presenting_bank = new MasterBank(tnxFile.getPresenting_bank());
		correspondent_bank = new MasterBank(tnxFile.getCorrespondent_bank());
		narrative_description_goods = new MasterNarrative(tnxFile.getNarrative_description_goods());
		narrative_additional_instructions = new MasterNarrative(tnxFile.getNarrative_additional_instructions());
		for(Iterator documentIterator = tnxFile.getListOfDocuments().iterator(); documentIterator.hasNext();)
		{
			listOfDocuments.add(new MasterDocument((Document) documentIterator.next()));
		}

		Iterator chargeIterator = tnxFile.getListOfCharges().iterator();
		while (chargeIterator.hasNext())
		{
		    Charge charge = (Charge) chargeIterator.next();
		    getListOfCharges().add(new MasterCharge(charge));
		}
		Iterator licenseIterator = tnxFile.getListOfLicenses().iterator();
		while (licenseIterator.hasNext())
		{
			MasterProductLicenseLink masterLsLink = new MasterProductLicenseLink( (ProductLicenseLink) licenseIterator.next());
			getListOfLicenses().add(masterLsLink);
		}
		Iterator crossReferenceIterator = tnxFile.getCrossReferences().iterator();
		while (crossReferenceIterator.hasNext())
		{
			MasterCrossReference master = new MasterCrossReference((CrossReference) crossReferenceIterator.next());
			getCrossReferences().add(master);           
		}
	}

	public void accept(FileVisitor visitor) {
	    visitor.visit(this);
	}

	public void delete() throws GTPException{
		exportCollection.deletePrevious();
		remitting_bank.deletePrevious();
		collecting_bank.deletePrevious();
		presenting_bank.deletePrevious();
		correspondent_bank.deletePrevious();
		narrative_description_goods.deletePrevious();
		narrative_additional_instructions.deletePrevious();
		for(Iterator documentIterator = listOfDocuments.iterator(); documentIterator.hasNext();)
		{
			((MasterDocument) documentIterator.next()).deletePrevious();
		}
	
		for (final Iterator itr = listOfLicenses.iterator(); itr.hasNext();) {
		    final MasterProductLicenseLink lsLink = (MasterProductLicenseLink) itr.next();
		    lsLink.deletePrevious();
		}
	
		deletePreviousCharges();
		deletePreviousCrossReferences();
	}

	public MasterBank getCollecting_bank() {
		return collecting_bank;
	}

	public MasterBank getCorrespondent_bank() {
		return correspondent_bank;
	}

	public MasterExportCollection getExportCollection() {
		return exportCollection;
	}

	public ArrayList getListOfDocuments() {
		return listOfDocuments;
	}

	public List<MasterProductLicenseLink> getListOfLicenses() {
		return listOfLicenses;
	}

	public MasterBank getMain_bank() {
		return getRemitting_bank();
	}

	public String getMain_bank_role_code() {
	    return "06";
	}

	public MasterNarrative getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}

	public MasterNarrative getNarrative_description_goods() {
		return narrative_description_goods;
	}

	public MasterBank getPresenting_bank() {
		return presenting_bank;
	}

	public Product getProduct() {
		return getExportCollection();
	}
	
	public MasterBank getRemitting_bank() {
		return remitting_bank;
	}

	public void retrieveFileFromExisting(String referenceId) throws GTPException {
		exportCollection.retrieveFromMaster(referenceId);
		remitting_bank.retrieveBankFromProduct(referenceId, "06");
		collecting_bank.retrieveBankFromProduct(referenceId, "07");
		presenting_bank.retrieveBankFromProduct(referenceId, "08");
		correspondent_bank.retrieveBankFromProduct(referenceId, "13");
		narrative_description_goods.retrieveNarrativeFromExisting(referenceId, "01");
		narrative_additional_instructions.retrieveNarrativeFromExisting(referenceId, "03");
		initializeListOfDocuments(getRef_id().getValue());  
		retrieveListOfCharges(getRef_id().getValue());
		getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));
		final List references = Utils.getLinkedLicenses(referenceId);
		for (final Iterator itr = references.iterator(); itr.hasNext();) {
		    final List ref = (List) itr.next();
		    final String ref_id = (String) ref.get(0);
		    final String ls_ref_id = (String) ref.get(1);
		    final MasterProductLicenseLink lsLink = new MasterProductLicenseLink();
		    lsLink.retrieveFromDB(ref_id, ls_ref_id);
		    getListOfLicenses().add(lsLink);
		}
	}

	public void save() throws GTPException{
		exportCollection.saveIntoDB();
		remitting_bank.saveIntoDB();
		collecting_bank.saveIntoDB();
		presenting_bank.saveIntoDB();
		correspondent_bank.saveIntoDB();
		narrative_description_goods.saveIntoDB();
		narrative_additional_instructions.saveIntoDB();
		deleteDocuments();
		for(Iterator documentIterator = listOfDocuments.iterator(); documentIterator.hasNext();)
		{
			((MasterDocument) documentIterator.next()).saveIntoDB();
		}

		deletePreviousCharges();
		for(Iterator chargeIterator = getListOfCharges().iterator(); chargeIterator.hasNext();)
		{
		    ((MasterCharge) chargeIterator.next()).saveIntoDB();
		}
		deleteLicensesFromList(getRef_id().getValue());
	
		for (final Iterator itr = getListOfLicenses().iterator(); itr.hasNext();) {
		    final MasterProductLicenseLink lsLink = (MasterProductLicenseLink) itr.next();
		    lsLink.saveIntoDB();
		}
		for(Iterator crossReferenceIterator = getCrossReferences().iterator(); crossReferenceIterator.hasNext();)
		{
		    ((MasterCrossReference) crossReferenceIterator.next()).saveIntoDB();   
		}
	}

	public void setCollecting_bank(MasterBank newCollecting_bank) {
		collecting_bank = newCollecting_bank;
	}

	public void setCorrespondent_bank(MasterBank newCorrespondent_bank) {
		correspondent_bank = newCorrespondent_bank;
	}

	public void setExportCollection(MasterExportCollection newExportCollection) {
		exportCollection = newExportCollection;
	}

	public void setListOfDocuments(ArrayList newListOfDocuments) {
		listOfDocuments = newListOfDocuments;
	}

	public void setMain_bank(MasterBank newMain_bank) {
	    setRemitting_bank(newMain_bank);
	}

	public void setNarrative_additional_instructions(MasterNarrative newNarrative_additional_instructions) {
		narrative_additional_instructions = newNarrative_additional_instructions;
	}

	public void setNarrative_description_goods(MasterNarrative newNarrative_description_goods) {
		narrative_description_goods = newNarrative_description_goods;
	}

	public void setPresenting_bank(MasterBank newPresenting_bank) {
		presenting_bank = newPresenting_bank;
	}

	public void setProduct(Product product) {
		setExportCollection((MasterExportCollection) product);
	}

	public void setRemitting_bank(MasterBank newRemitting_bank) {
		remitting_bank = newRemitting_bank;
	}

	public String toXML(String language) {
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<ec_tnx_record>");
		xmlString.append(exportCollection.toXML(language));
		xmlString.append("<remitting_bank>").append(remitting_bank.toXML(language)).append("</remitting_bank>");
		xmlString.append("<collecting_bank>").append(collecting_bank.toXML(language)).append("</collecting_bank>");
		xmlString.append("<presenting_bank>").append(presenting_bank.toXML(language)).append("</presenting_bank>");
		xmlString.append("<correspondent_bank>").append(correspondent_bank.toXML(language)).append("</correspondent_bank>");
		xmlString.append("<narrative_description_goods>").append(narrative_description_goods.toXML(language)).append("</narrative_description_goods>");
		xmlString.append("<narrative_additional_instructions>").append(narrative_additional_instructions.toXML(language)).append("</narrative_additional_instructions>");
		xmlString.append("<documents>");
		for(Iterator documentIterator = listOfDocuments.iterator(); documentIterator.hasNext();)
		{
			MasterDocument tmpDocument= (MasterDocument) documentIterator.next();
			if(tmpDocument.isValid()){
				xmlString.append("<document>").append(tmpDocument.toXML(language)).append("</document>");
			}
		}
		xmlString.append("</documents>");
		xmlString.append("<linked_licenses>");
		for (final Iterator itr = getListOfLicenses().iterator(); itr.hasNext();) {
		    xmlString.append("<license>");
		    final MasterProductLicenseLink lsLink = (MasterProductLicenseLink) itr.next();
		    xmlString.append(lsLink.toExportedXML());
		    xmlString.append("</license>");
		}
		xmlString.append("</linked_licenses>");

		xmlString.append(toXMLCharges(language));
		xmlString.append(getPresentationFields().toXML(language));
		xmlString.append(toXMLCrossReferences(language));
		xmlString.append("</ec_tnx_record>");
		
		return xmlString.toString();
	}

	private void deleteDocuments() throws GTPException {
		Connection con = null;
		PreparedStatement stmt = null;
		StringBuilder mdlStatement = null;
		try {
			con = PoolBrokerService.getConnection();
			mdlStatement = new StringBuilder();
			mdlStatement.append("delete from ")
								.append("GTP_PRODUCT_DOCUMENT")
								.append(" where ")
								.append("REF_ID").append(" = ?");

			stmt = con.prepareStatement(mdlStatement.toString());
			stmt.setString(1, getRef_id().getValue());
			stmt.executeUpdate();
		} catch (Exception e) {
			if (mdlStatement == null) {
				mdlStatement = new StringBuilder("No Statement");
			}
			throw new GTPException("deleteDocuments - " + mdlStatement.toString(), e);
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

	private void initializeListOfDocuments(String referenceId) throws GTPException {
		Connection con = null;
		PreparedStatement stmt = null;
	    ResultSet rset = null;
	    StringBuilder query = new StringBuilder();
	    try {
	    	con = PoolBrokerService.getConnection();
	    	
	    	query.append("Select document_id ");
	    	query.append(" from ").append("GTP_PRODUCT_DOCUMENT");
	    	query.append(" where ref_id= ? ");
	    	query.append(" order by 1");  
		
	    	stmt = con.prepareStatement(query.toString());
	    	
	    	stmt.setString(1, referenceId);
	    	
	    	rset = stmt.executeQuery();
	    	while(rset.next()) {
	    		int documentId = rset.getInt(1);
	    		MasterDocument tempDocument = new MasterDocument();
	    		tempDocument.retrieveDocumentFromProduct(referenceId, documentId);
	    		listOfDocuments.add(tempDocument);
	    	}
	    	rset.close();
	    } catch (Exception e) {
	    	if (query.length() == 0) {
	    		query = new StringBuilder("No Statement");
	    	}
	    	throw new GTPException(null, "InitializeListOfDocuments -" + query.toString(), e);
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
}
