package com.oblatro.portal.product.ic.common;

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

public class MasterImportCollectionFile extends MasterProductFile {

	private MasterImportCollection importCollection = new MasterImportCollection();
	private MasterBank remitting_bank = new MasterBank();
	private MasterBank collecting_bank = new MasterBank();
	private MasterBank presenting_bank = new MasterBank();
	private MasterNarrative narrative_description_goods = new MasterNarrative();
	private MasterNarrative narrative_additional_instructions = new MasterNarrative();
	private final List<MasterProductLicenseLink> listOfLicenses = new ArrayList<MasterProductLicenseLink>();	
	ArrayList listOfDocuments = new ArrayList();

	public MasterImportCollectionFile() {
		super();
		this.getProduct_code().setValue("IC");
	}

	public MasterImportCollectionFile(ImportCollectionFile tnxFile)
			throws GTPException {
		this();
		importCollection = new MasterImportCollection(tnxFile
				.getImportCollection());
		remitting_bank = new MasterBank(tnxFile.getRemitting_bank());
		collecting_bank = new MasterBank(tnxFile.getCollecting_bank());
		presenting_bank = new MasterBank(tnxFile.getPresenting_bank());
		narrative_description_goods = new MasterNarrative(tnxFile
				.getNarrative_description_goods());
		narrative_additional_instructions = new MasterNarrative(tnxFile
				.getNarrative_additional_instructions());

		// Populate the list of Documents details
		listOfDocuments = new ArrayList();

		Iterator documentIterator = tnxFile.getListOfDocuments().iterator();
		while (documentIterator.hasNext()) {
			listOfDocuments.add(new MasterDocument(
					(Document) documentIterator.next()));
		}

		// Populate the list of Charges details
		Iterator chargeIterator = tnxFile.getListOfCharges().iterator();
		while (chargeIterator.hasNext()) {
			Charge charge = ((Charge) chargeIterator.next());
			getListOfCharges().add(new MasterCharge(charge));
		}
		
		// Populate the list of license links
		Iterator licenseIterator = tnxFile.getListOfLicenses().iterator();
		while (licenseIterator.hasNext()) {
			final MasterProductLicenseLink masterLsLink = new MasterProductLicenseLink((ProductLicenseLink) licenseIterator.next());
			getListOfLicenses().add(masterLsLink);
		}

		// populate the list of cross reference
		Iterator crossReferenceIterator = tnxFile.getCrossReferences()
				.iterator();
		while (crossReferenceIterator.hasNext()) {
			MasterCrossReference master = (new MasterCrossReference(
					(CrossReference) crossReferenceIterator.next()));
			this.getCrossReferences().add(master);
		}
	}

	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public void delete() throws GTPException {
		importCollection.deletePrevious();
		remitting_bank.deletePrevious();
		collecting_bank.deletePrevious();
		presenting_bank.deletePrevious();
		narrative_description_goods.deletePrevious();
		narrative_additional_instructions.deletePrevious();

		// Delete the list of Documents details
		for (int i = 0; i < listOfDocuments.size(); i++) {
			MasterDocument tmpDocument = (MasterDocument) listOfDocuments
					.get(i);
			tmpDocument.deletePrevious();
		}

		// Delete the list of licenses details
		final Iterator itr = listOfLicenses.iterator();
		while (itr.hasNext()) {
			MasterProductLicenseLink lsLink = (MasterProductLicenseLink) itr.next();
			lsLink.deletePrevious();
		}

		deletePreviousCharges();		
		deletePreviousCrossReferences();
	}

	public MasterBank getCollecting_bank() {
		return collecting_bank;
	}

	public ArrayList getListOfDocuments() {
		return listOfDocuments;
	}

	public List<MasterProductLicenseLink> getListOfLicenses() {
		return listOfLicenses;
	}

	@Override
	public MasterBank getMain_bank() {
		return this.getPresenting_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		return "08";
	}

	public MasterImportCollection getMasterImportCollection() {
		return importCollection;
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

	@Override
	public Product getProduct() {
		return this.getMasterImportCollection();
	}

	public MasterBank getRemitting_bank() {
		return remitting_bank;
	}

	public void initializeListOfDocuments(String referenceId)
			throws GTPException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		try {
			con = PoolBrokerService.getConnection();

			query.append("select document_id ");
			query.append(" from ").append("GTP_PRODUCT_DOCUMENT");
			query.append(" where ref_id= ? ");
			query.append(" order by 1");

			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, referenceId);

			rset = stmt.executeQuery();

			// Intialise a ArrayList of Related Documents
			while (rset.next()) {
				int documentId = rset.getInt(1);
				MasterDocument tempDocument = new MasterDocument();
				tempDocument.retrieveDocumentFromProduct(referenceId,
						documentId);
				listOfDocuments.add(tempDocument);
			}
			rset.close();
		} catch (Exception e) {
			if (query.length() == 0) {
                query = new StringBuilder("No Statement");
            }
			throw new GTPException(null,
					"InitializeListOfDocuments -" + query.toString(), e);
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

	@Override
	public void retrieveFileFromExisting(String refId) throws GTPException {
		importCollection.retrieveFromMaster(refId);
		remitting_bank.retrieveBankFromProduct(refId, "06");
		collecting_bank.retrieveBankFromProduct(refId, "07");
		presenting_bank.retrieveBankFromProduct(refId, "08");				
		narrative_description_goods.retrieveNarrativeFromExisting(refId,
				"01");
		narrative_additional_instructions.retrieveNarrativeFromExisting(refId,
				"03");
		initializeListOfDocuments(importCollection.getRef_id().getValue());
		retrieveListOfCharges(importCollection.getRef_id().getValue());
		this.getCrossReferences().addAll(
				this.retrieveListOfCrossReferences(this.getRef_id().getValue(),
						this.getProduct_code().getValue()));
		
		// Get the license link details
		final List references = Utils.getLinkedLicenses(refId);
		final Iterator itr=references.iterator();
		while(itr.hasNext()){
			final List ref=(List)itr.next();
			final String ref_id = (String)ref.get(0);
			final String ls_ref_id = (String)ref.get(1);				
			final MasterProductLicenseLink lsLink = new MasterProductLicenseLink();
			lsLink.retrieveFromDB(ref_id, ls_ref_id);
			this.getListOfLicenses().add(lsLink);
		}
		
	}

	@Override
	public void save() throws GTPException {
		importCollection.saveIntoDB();
		remitting_bank.saveIntoDB();
		collecting_bank.saveIntoDB();
		presenting_bank.saveIntoDB();
		narrative_description_goods.saveIntoDB();
		narrative_additional_instructions.saveIntoDB();

		// Insert the list of Documents details
		deleteDocuments();
		final Iterator documentIterator = listOfDocuments.iterator();
		while (documentIterator.hasNext()) {
			((MasterDocument) documentIterator.next()).saveIntoDB();
		}

		// Insert the list of Charges details
		deletePreviousCharges();
		final Iterator chargeIterator = this.getListOfCharges().iterator();
		while (chargeIterator.hasNext()) {
			((MasterCharge) chargeIterator.next()).saveIntoDB();
		}

		// Insert the list of licenses details
		deleteLicensesFromList(getRef_id().getValue());
		final Iterator licenseIterator = this.getListOfLicenses().iterator();
		while (licenseIterator.hasNext()) {
			final MasterProductLicenseLink lsLink = (MasterProductLicenseLink) licenseIterator.next();
			lsLink.saveIntoDB();
		}
		
		final Iterator crossReferenceIterator = this.getCrossReferences()
				.iterator();
		while (crossReferenceIterator.hasNext()) {
			((MasterCrossReference) crossReferenceIterator.next()).saveIntoDB();
		}
	}

	public void setCollecting_bank(MasterBank newCollecting_bank) {
		collecting_bank = newCollecting_bank;
	}

	public void setImportCollection(MasterImportCollection newImportCollection) {
		importCollection = newImportCollection;
	}

	public void setListOfDocuments(ArrayList newListOfDocuments) {
		listOfDocuments = newListOfDocuments;
	}

	@Override
	public void setMain_bank(MasterBank mainBank) {
		this.setPresenting_bank(mainBank);
	}

	public void setNarrative_additional_instructions(
			MasterNarrative newNarrative_additional_instructions) {
		narrative_additional_instructions = newNarrative_additional_instructions;
	}

	public void setNarrative_description_goods(
			MasterNarrative newNarrative_description_goods) {
		narrative_description_goods = newNarrative_description_goods;
	}

	public void setPresenting_bank(MasterBank newPresenting_bank) {
		presenting_bank = newPresenting_bank;
	}

	@Override
	public void setProduct(Product product) {
		this.setImportCollection((MasterImportCollection) product);
	}

	public void setRemitting_bank(MasterBank newRemitting_bank) {
		remitting_bank = newRemitting_bank;
	}

	@Override
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<ic_tnx_record>");

		// Append the Import Collection details.
		xmlString.append(importCollection.toXML(language));

		// Append various bank details
		xmlString
				.append("<remitting_bank>")
				.append(remitting_bank.toXML(language))
				.append("</remitting_bank>");
		xmlString
				.append("<collecting_bank>")
				.append(collecting_bank.toXML(language))
				.append("</collecting_bank>");
		xmlString
				.append("<presenting_bank>")
				.append(presenting_bank.toXML(language))
				.append("</presenting_bank>");

		// Append narrative details
		xmlString
				.append("<narrative_description_goods>")
				.append(narrative_description_goods.toXML(language))
				.append("</narrative_description_goods>");
		xmlString
				.append("<narrative_additional_instructions>")
				.append(narrative_additional_instructions.toXML(language))
				.append("</narrative_additional_instructions>");

		// Append Documents details
		xmlString.append("<documents>");
		for (int i = 0; i < listOfDocuments.size(); i++) {
			MasterDocument tmpDocument = (MasterDocument) listOfDocuments
					.get(i);
			if (tmpDocument.isValid()){
				xmlString
					.append("<document>")
					.append(tmpDocument.toXML(language))
					.append("</document>");
			}				
		}

		xmlString.append("</documents>");
		
		// Append the list of License details
		xmlString.append("<linked_licenses>");
		final Iterator licenseIterator = this.getListOfLicenses().iterator();
		while(licenseIterator.hasNext()){
			xmlString.append("<license>");
			final MasterProductLicenseLink tempMasterProductLicenseLink=(MasterProductLicenseLink) licenseIterator.next();		
			xmlString.append(tempMasterProductLicenseLink.toExportedXML());
			xmlString.append("</license>");
		}
		xmlString.append("</linked_licenses>");

		// Append Charges details.
		xmlString.append(toXMLCharges(language));

		// Append form stored fields
		xmlString.append(getPresentationFields().toXML(language));
		
		xmlString.append(toXMLCrossReferences(language));

		xmlString.append("</ic_tnx_record>");
		return xmlString.toString();
	}

	/**
	 * Delete any existing documents related to the parent reference ID.
	 * 
	 * @throws GTPException
	 */
	private void deleteDocuments() throws GTPException {
		Connection con = null;
		PreparedStatement stmt = null;
		StringBuilder mdlStatement = null;
		try {
			con = PoolBrokerService.getConnection();
			mdlStatement = new StringBuilder();
			mdlStatement.append("delete from ").append("GTP_PRODUCT_DOCUMENT");
			mdlStatement.append(" where ").append("REF_ID = ?");
			stmt = con.prepareStatement(mdlStatement.toString());
			stmt.setString(1, String.valueOf(this.getRef_id()));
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
}
