/*
 * Aggregates one fund transfer with its issuing, account-with and pay-through banks, an
 * additional-instructions narrative, counterparties, charges and cross references, and moves that
 * whole group between a transaction file, the database and XML. Every constructor builds on the
 * default one, so the parts start out non-null and the product code is "FT". Loading must start
 * with the fund transfer, because its reference id keys the counterparty and charge queries that
 * follow. Saving writes the main records first, then removes stored counterparty and charge rows
 * before writing the in-memory lists again.
 */
package com.oblatro.portal.cash.product.ft.common;

import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.payee.CustomerPayeeUtil;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCounterparty;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A class that wraps the fund transfer and is the root in the
 * Entity-Relationship diagram.
 */
public class MasterFundTransferFile extends MasterProductFile {

	private static final Logger LOG = LoggerFactory.getLogger(MasterFundTransferFile.class);

	/**
	 * the wrapped fund transfer
	 */
	private MasterFundTransfer fundTransfer;

	/**
	 * the issuing bank
	 */
	private MasterBank issuing_bank;

	/**
	 * the account with bank
	 */
	private MasterBank account_with_bank;

	/**
	 * the pay through bank
	 */
	private MasterBank pay_through_bank;

	/**
	 * the narrative for additional instructions
	 */
	private MasterNarrative narrative_additional_instructions;

	/**
	 * the counterparties
	 */
	private List<MasterCounterparty> listOfCounterparties;
	
	/**
	 * default constructor
	 */
	public MasterFundTransferFile() {
		// Empty parts are created up front, so a new file can be filled through the getters
		// without null checks.
		fundTransfer = new MasterFundTransfer();
		issuing_bank = new MasterBank();
		account_with_bank = new MasterBank();
		pay_through_bank = new MasterBank();
		narrative_additional_instructions = new MasterNarrative();
		listOfCounterparties = new ArrayList<MasterCounterparty>();
		this.getProduct_code().setValue("FT");
	}


	/**
	 * Constructor
	 * 
	 * @param tnxFile
	 * @throws GTPException
	 */
	public MasterFundTransferFile(FundTransferFile tnxFile) throws GTPException {
		// Runs the default constructor first, which sets the "FT" product code and creates the
		// empty counterparty list that the loops below append to.
		this();
		
		// Passing a null transaction fund transfer is accepted: the MasterFundTransfer constructor
		// then leaves the freshly initialised fields unfilled.
		fundTransfer = new MasterFundTransfer(tnxFile.getFundTransfer());
		
		issuing_bank= new MasterBank(tnxFile.getIssuing_Bank());
		
		account_with_bank= new MasterBank(tnxFile.getAccount_with_bank());

		pay_through_bank= new MasterBank(tnxFile.getPay_through_bank());

		narrative_additional_instructions = new MasterNarrative(tnxFile
				.getNarrative_additional_instructions());
		
		// Each transaction counterparty is wrapped in a new MasterCounterparty and added in the
		// source list's order.
		Iterator<Counterparty> ite = tnxFile.getListOfCounterparties().iterator();
		while (ite.hasNext()) {
			listOfCounterparties.add(new MasterCounterparty(ite
					.next()));
		}
		
		// Raw iterator: each element is cast to Charge, so an element of any other type throws
		// ClassCastException.
		Iterator ite1 =  tnxFile.getListOfCharges().iterator();
		while (ite1.hasNext()){
			Charge charge = (Charge) ite1.next();
			getListOfCharges().add(new MasterCharge(charge));
		}
		
		
		// Cross references are wrapped the same way and added to the list inherited from the
		// parent file.
		Iterator ite2 =  tnxFile.getCrossReferences().iterator();
		while (ite2.hasNext()){
			MasterCrossReference master = new MasterCrossReference((CrossReference)ite2.next());
			getCrossReferences().add(master);
		}

	}

	/**
	 * The visitor "accept" implementation
	 * 
	 * @param visitor
	 *            - The visitor to accept.
	 */
	@Override
	public void accept(FileVisitor visitor) {
		// Double dispatch, so the visitor runs its overload for a fund transfer file.
		visitor.visit(this);
	}

	/**
	 * default method
	 */
	@Override
	public void delete() throws GTPException {
		// Removes the stored rows behind every part: the main records, then each counterparty one
		// by one, then charges and cross references through the inherited helpers.
		fundTransfer.deletePrevious();
		issuing_bank.deletePrevious();
		account_with_bank.deletePrevious();
		pay_through_bank.deletePrevious();
		narrative_additional_instructions.deletePrevious();
		Iterator ite = listOfCounterparties.iterator();
		while (ite.hasNext()){
			((MasterCounterparty) ite.next()).deletePrevious();
		}
		deletePreviousCharges();
		deletePreviousCrossReferences();
	}

	/**
	 * @return the account_with_bank
	 */
	public MasterBank getAccount_with_bank() {
		return account_with_bank;
	}

	/**
	 * @return the fundTransfer
	 */
	public MasterFundTransfer getFundTransfer() {
		return fundTransfer;
	}

	/**
	 * @return the issuing_bank
	 */
	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}

	/**
	 * @return the listOfCounterparties
	 */
	public List<MasterCounterparty> getListOfCounterparties() {
		return listOfCounterparties;
	}

	/**
	 * provides the main bank
	 */
	@Override
	public MasterBank getMain_bank() {
		// The issuing bank is the main bank; its role code "01" below is the same code used when
		// loading it in retrieveFileFromExisting.
		return issuing_bank;
	}

	/**
	 * provides the main bank role code
	 */
	@Override
	public String getMain_bank_role_code() {
		return "01";
	}

	/**
	 * @return the narrative_additional_instructions
	 */
	public MasterNarrative getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}

	/**
	 * @return the pay_through_bank
	 */
	public MasterBank getPay_through_bank() {
		return pay_through_bank;
	}

	/**
	 * provides the product
	 */
	@Override
	public Product getProduct() {
		return this.getFundTransfer();
	}

	/**
	 * Loads every stored counterparty for the given reference in ascending counterparty id order
	 * and appends each one; the list is not cleared first, so a second call adds the same
	 * counterparties again.
	 */
	public void initializeListOfCounterparties(String referenceId) throws GTPException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		try {
			con = PoolBrokerService.getConnection();
			query.append("Select counterparty_id ");
			query.append(" from ").append("GTP_PRODUCT_COUNTERPARTY");
			query.append(" where ref_id= ? ");
			// "order by 1" sorts on the first selected column, the counterparty id.
			query.append(" order by 1");
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, referenceId);

			rset = stmt.executeQuery();
			int counterpartyId;
			while (rset.next()) {
				counterpartyId = rset.getInt(1);
				MasterCounterparty tempCounterparty;

				tempCounterparty = new MasterCounterparty();
				// Each row only supplies an id; the full counterparty is fetched by a separate
				// lookup.
				tempCounterparty.retrieveCounterpartyFromProduct(referenceId, counterpartyId);
				listOfCounterparties.add(tempCounterparty);
			}
			rset.close();
		} catch (Exception e) {
			// The query is still empty when getting the connection fails, so the error message
			// then reads "No Statement" instead of SQL text.
			if (query.length() == 0) {
				query = new StringBuilder("No Statement");
			}
			throw new GTPException(null, new StringBuilder("InitializeListOfCounterparties -").append(
					query.toString()).toString(), e);
		} finally {
			// Runs on success and failure alike, so the pooled connection, statement and result
			// set are always handed to the close helper.
			Utils.closeResources(con, stmt, rset);
		}
	}

	/**
	 * default method
	 */
	@Override
	public void retrieveFileFromExisting(String refId) throws GTPException {
		// Must come first: the counterparty and charge lookups below read the reference id that
		// this call fills in.
		fundTransfer.retrieveFromMaster(refId);
		// Role codes pick each bank row: "01" issuing, "11" account with, "12" pay through; the
		// narrative is loaded with type "03".
		issuing_bank.retrieveBankFromProduct(refId, "01");
		account_with_bank.retrieveBankFromProduct(refId, "11");
		pay_through_bank.retrieveBankFromProduct(refId, "12");
		narrative_additional_instructions.retrieveNarrativeFromExisting(refId, "03");
		initializeListOfCounterparties(this.fundTransfer.getRef_id().getValue());
		this.retrieveListOfCharges(this.fundTransfer.getRef_id().getValue());
		// Cross references are looked up by this file's own reference id and product code ("FT"
		// from the constructor).
		getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));
	}

	/**
	 * Saves this file.
	 */
	@Override
	public void save() throws GTPException {
		// Main records are written before the child rows.
		fundTransfer.saveIntoDB();
		issuing_bank.saveIntoDB();
		account_with_bank.saveIntoDB();
		pay_through_bank.saveIntoDB();
		narrative_additional_instructions.saveIntoDB();
		// Every stored counterparty row for this reference is deleted and the current list is then
		// inserted again, so a counterparty removed from the list does not stay in the table.
		deleteCounterparties();
		Iterator ite = listOfCounterparties.iterator();
		while (ite.hasNext()){
			((MasterCounterparty) ite.next()).saveIntoDB();
		}
		// Charges follow the same delete-then-insert order; cross references are inserted without
		// a prior delete here.
		deletePreviousCharges();
		Iterator ite1 = getListOfCharges().iterator();
		while (ite1.hasNext()){
			((MasterCharge) ite1.next()).saveIntoDB();
		}
		Iterator ite2 = getCrossReferences().iterator();
		while (ite2.hasNext()){
			((MasterCrossReference) ite2.next()).saveIntoDB();
		}
	}

	/**
	 * Performs the same steps in the same order as save; the connection and statement map
	 * arguments are not read.
	 */
	@Override
	public void saveBatch(Connection con, Map<String, PreparedStatement> psMap) throws GTPException {
		this.fundTransfer.saveIntoDB();
		this.issuing_bank.saveIntoDB();
		this.account_with_bank.saveIntoDB();
		this.pay_through_bank.saveIntoDB();
		this.narrative_additional_instructions.saveIntoDB();
		this.deleteCounterparties();
		Iterator ite = this.listOfCounterparties.iterator();
		while (ite.hasNext()){
			((MasterCounterparty) ite.next()).saveIntoDB();
		}
		this.deletePreviousCharges();
		Iterator ite1 = this.getListOfCharges().iterator();
		while (ite1.hasNext()){
			((MasterCharge) ite1.next()).saveIntoDB();
		}
		Iterator ite2 = this.getCrossReferences().iterator();
		while (ite2.hasNext()){
			((MasterCrossReference) ite2.next()).saveIntoDB();
		}
	}
	/**
	 * @param newAccount_with_bank
	 *            the account_with_bank to set
	 */
	public void setAccount_with_bank(MasterBank newAccount_with_bank) {
		account_with_bank = newAccount_with_bank;
	}

	/**
	 * @param newFundTransfer
	 *            the fundTransfer to set
	 */
	public void setFundTransfer(MasterFundTransfer newFundTransfer) {
		fundTransfer = newFundTransfer;
	}

	/**
	 * @param newIssuing_bank
	 *            the issuing_bank to set
	 */
	public void setIssuing_bank(MasterBank newIssuing_bank) {
		this.issuing_bank = newIssuing_bank;
	}

	/**
	 * @param listOfCounterparties
	 *            the listOfCounterparties to set
	 */
	public void setListOfCounterparties(List<MasterCounterparty> listOfCounterparties) {
		this.listOfCounterparties = listOfCounterparties;
	}

	/**
	 * @param mainBank
	 *            the main_bank to set
	 */
	@Override
	public void setMain_bank(MasterBank mainBank) {
		// Setting the main bank replaces the issuing bank, matching getMain_bank.
		this.setIssuing_bank(mainBank);
	}

	/**
	 * @param newNarrative_additional_instructions
	 *            the narrative_additional_instructions to set
	 */
	public void setNarrative_additional_instructions(MasterNarrative newNarrative_additional_instructions) {
		narrative_additional_instructions = newNarrative_additional_instructions;
	}

	/**
	 * @param newPay_through_bank
	 *            the pay_through_bank to set
	 */
	public void setPay_through_bank(MasterBank newPay_through_bank) {
		pay_through_bank = newPay_through_bank;
	}

	/**
	 * sets the product
	 */
	@Override
	public void setProduct(Product product) {
		// The product must be a MasterFundTransfer; any other Product type throws
		// ClassCastException.
		this.setFundTransfer((MasterFundTransfer) product);
	}

	/**
	 * transforms the wrapped FundTransfer in xml
	 * 
	 * @param language -
	 *            the session language for formatting
	 * @return FundTransfer in XML
	 */
	@Override
	public String toXML(String language) {
		// Builds one ft_tnx_record document: the fund transfer fields, the applicant account
		// nickname, the three banks and narrative in named wrappers, the counterparties, then
		// charges, presentation fields and cross references.
		LOG.info("entered toXML method");
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");

		xmlString.append("<ft_tnx_record>");
		xmlString.append(this.fundTransfer.toXML(language));
		// The nickname is looked up from the entity, company id and applicant account number; when
		// none is found an empty applicant_act_nickname element is still written.
		String nickName = Utils.getNickNameForXML(this.fundTransfer.getEntity().getValue(), this
				.getCompany_id().getStringValue(), this.fundTransfer
				.getApplicant_act_no().getValue());
		xmlString.append("<applicant_act_nickname>");
		xmlString.append(StringUtils.isNotEmpty(nickName)?nickName:"");
		xmlString.append("</applicant_act_nickname>");
		
		xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language)).append(
				"</issuing_bank>");
		xmlString.append("<account_with_bank>").append(
				this.account_with_bank.toXML(language)).append("</account_with_bank>");
		xmlString.append("<pay_through_bank>").append(this.pay_through_bank.toXML(language))
				.append("</pay_through_bank>");
		xmlString.append("<narrative_additional_instructions>").append(
				this.narrative_additional_instructions.toXML(language)).append(
				"</narrative_additional_instructions>");

		xmlString.append("<counterparties>");
		Iterator ite = listOfCounterparties.iterator();

		MasterCounterparty tmpCounterparty;
		while (ite.hasNext()) {
			tmpCounterparty = (MasterCounterparty) ite.next();
			// Only counterparties that report themselves valid are written, so the counterparties
			// element can be empty.
			if (tmpCounterparty.isValid()) {
				xmlString.append("<counterparty>").append(tmpCounterparty.toXML(language)).append(
						"</counterparty>");
			}
		}
		xmlString.append("</counterparties>");
		xmlString.append(toXMLCharges(language));
		xmlString.append(getPresentationFields().toXML(language));
		xmlString.append(toXMLCrossReferences(language));
		xmlString.append("</ft_tnx_record>");
		LOG.info("entered toXML method");
		return xmlString.toString();
	}

	/**
	 * Deletes all counterparty rows for this file's reference id on its own pooled connection.
	 */
	private void deleteCounterparties() throws GTPException {

		Connection con = null;
		PreparedStatement stmt = null;
		StringBuilder mdlStatement = null;
		try {
			con = PoolBrokerService.getConnection();
			mdlStatement = new StringBuilder();
			mdlStatement.append("delete from ").append("GTP_PRODUCT_COUNTERPARTY").append(" where ").
				append("REF_ID = ?");
			stmt = con.prepareStatement(mdlStatement.toString());
			stmt.setString(1, String.valueOf(getRef_id()));
			stmt.executeUpdate();
		} catch (Exception e) {
			// The statement builder is still null when getting the connection fails, so the error
			// then reports "No Statement".
			if (mdlStatement == null) {
				mdlStatement = new StringBuilder("No Statement");
			}
			throw new GTPException(new StringBuilder("deleteCounterparties - ").append(
					mdlStatement.toString()).toString(), e);
		} finally {
			Utils.closeResources(con, stmt);
		}
	}

	@Override
	public void preparePresentationFields(RunData data) throws GTPException {
		
		// The parent class prepares the common presentation fields before the sub-product specific
		// details are added.
		super.preparePresentationFields(data);
		
		String subProductCode = getSub_product_code().getValue();
		// Payee registration details apply only to the BILLP and DDA sub-products.
		if ("BILLP".equals(subProductCode) || 
				"DDA".equals(subProductCode)){	
			
			BulkField additionalField = getFundTransfer().getObjectData().getField("customer_payee_id");
			
			// The details are set only when the fund transfer's object data holds a
			// customer_payee_id field; the request user must be a GTPUser, whose language is
			// passed along.
			if (additionalField != null){
				String customer_payee_id = getFundTransfer().getObjectData().getField("customer_payee_id").toString();
				CustomerPayeeUtil.setPayeeRegistrationDetails(this, customer_payee_id, ((GTPUser) data.getUser()).getLanguage());
			}
		}		 
	}
	
}
