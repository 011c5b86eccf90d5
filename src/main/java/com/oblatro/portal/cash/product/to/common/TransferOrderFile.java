/*
 * Holds one transfer order transaction along with its three role-coded banks, three type-coded
 * narratives, its counterparties and its charges. It moves that data between a master file, a
 * parsed bulk XML map, database rows keyed by reference and transaction id, and an XML record.
 * Loading from the map or the database fills each bank and narrative slot by the same codes. save
 * calls the parent save first, then copies the file's transaction id onto every child before
 * writing it. delete clears each child's earlier rows and the stored counterparties before the
 * parent's own delete.
 */
package com.oblatro.portal.cash.product.to.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCounterparty;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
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

/**
 * Transfer order transaction file, holding the transfer order together with
 * its banks, narratives and counterparties.
 */
public class TransferOrderFile extends TransactionProductFile {
	/** List of counterparties. */
	private List listOfCounterparties = new ArrayList();

	/** bank issuing_bank. */
	private Bank issuing_bank = new Bank();

	/** bank account_with_bank. */
	private Bank account_with_bank = new Bank();

	/** bank pay_through_bank. */
	private Bank pay_through_bank = new Bank();

	/** narrative: additional instructions */
	private Narrative narrative_additional_instructions = new Narrative();

	/** narrative comment from the back office */
	private Narrative bo_comment = new Narrative();

	/** narrative: free format text */
	private Narrative free_format_text = new Narrative();

	/** transferOrder. */
	private TransferOrder transferOrder = new TransferOrder();

	/**
	 * Constructor
	 */
	public TransferOrderFile() {
		super();
		// Every constructor reaches this one through this(), so the product code is "TO" before
		// any other data is copied or parsed in.
		getProduct_code().setValue("TO");
	}

	/**
	 * Constructor
	 */
	public TransferOrderFile(MasterTransferOrderFile masterFile)
			throws GTPException {
		// this() runs first, so the product code and default children exist before they are
		// replaced from the master.
		this();
		transferOrder = new TransferOrder(masterFile.getFundTransfer());
		issuing_bank = new Bank(masterFile.getIssuing_bank());
		account_with_bank = new Bank(masterFile.getAccount_with_bank());
		pay_through_bank = new Bank(masterFile.getPay_through_bank());

		narrative_additional_instructions = new Narrative(masterFile
				.getNarrative_additional_instructions());
		// Back office comment and free format text are not taken from the master; the copy starts
		// with empty narratives for both.
		bo_comment = new Narrative();
		free_format_text = new Narrative();

		// Each master counterparty is converted and appended to the empty list made by the field
		// initializer.
		Iterator ite = masterFile.getListOfCounterparties().iterator();
		while (ite.hasNext()) {
			listOfCounterparties.add(new Counterparty(
					(MasterCounterparty) ite.next()));
		}

		// Charges go into the parent's list through getListOfCharges, not into a field of this
		// class.
		Iterator ite1 = masterFile.getListOfCharges().iterator();
		/* loop for all Charges of the master File */
		while (ite1.hasNext()) {
			final MasterCharge masterCharge = (MasterCharge) ite1.next();
			getListOfCharges().add(new Charge(masterCharge));
		}
	}

	/**
	 * Constructor
	 */
	public TransferOrderFile(final String xmlString, final String language)
			throws GTPException {
		this();
		Map bulkObjects = null;

		try {
			// The parser applies the save stylesheet and returns a map keyed by class name, where
			// each value is a list of parsed objects of that class.
			bulkObjects = GTPDocumentParser
					.getBulkObjects(xmlString, PortalResources
							.getResource(URLAliasesResourceProvider.STYLESHEET_TO_SAVE_URL),
							language);
		} catch (final IOException ioe) {
			// The IOException is wrapped so callers only handle GTPException.
			throw new GTPException(ioe);
		}

		fillFileWith(bulkObjects);
		// The reference and transaction ids are read after fillFileWith, so the validation steps
		// are looked up with the ids from the parsed data.
		retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id()
				.getValue());
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.TransactionProductFile#accept(com.oblatro.portal.product.util.FileVisitor)
	 */
	public void accept(final FileVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Add a new counterparty.
	 * 
	 * @param correspondent
	 */
	public void addCounterparty(final Correspondent correspondent) {
		final Counterparty counterparty = new Counterparty(correspondent);
		getListOfCounterparties().add(counterparty);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.TransactionProductFile
	 *      #canCreateMaster(java.lang.String, boolean, boolean)
	 */
	public boolean canCreateMaster(final String operation,
			final boolean isBank, final boolean isSigned) {
		// True only for a signed SUBMIT whose product status code is neither "01" nor "18"; isBank
		// is not consulted. For example, a signed "SUBMIT" with status "03" gives true, while the
		// same call with status "18" gives false.
		return isSigned && "SUBMIT".equals(operation)
			&& !"01".equals(getProd_stat_code().getValue())
			&& !"18".equals(getProd_stat_code().getValue());
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.common.AbstractObject#delete()
	 */
	public void delete() throws GTPException {
		// Each child first removes its earlier rows. The counterparty rows for the current
		// reference and transaction ids are removed next, and the parent's delete runs last.
		transferOrder.deletePrevious();

		issuing_bank.deletePrevious();
		account_with_bank.deletePrevious();
		pay_through_bank.deletePrevious();

		narrative_additional_instructions.deletePrevious();
		bo_comment.deletePrevious();
		free_format_text.deletePrevious();

		deleteCounterparties();

		super.delete();
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.common.ProductFile#fillFileWith(java.util.Map)
	 */
	public void fillFileWith(final Map bulkObjects) throws GTPException {
		List fundTransferSet = null;

		// Only the first TransferOrder in the list is used. If the map has no such entry, the
		// current transfer order is kept and still supplies the keys below.
		if ((fundTransferSet = (List) bulkObjects.get(TransferOrder.class
				.getName())) != null) {
			transferOrder = (TransferOrder) fundTransferSet.iterator().next();
		}

		// The product code is set again after the transfer order may have been replaced, before
		// the parent fills its own fields.
		getProduct_code().setValue("TO");

		// The map must hold a Bank list and a Narrative list, since both are iterated without a
		// null check, unlike the counterparty list.
		List bankSet = (List) bulkObjects.get(Bank.class.getName());
		Iterator iteratorBank = bankSet.iterator();
		for (int i = 0; i < bankSet.size(); i++) {
			Bank tmpBank = new Bank();
			tmpBank = (Bank) iteratorBank.next();
			// Each bank takes its branch code and reference from the transfer order, so all
			// children share the order's keys.
			tmpBank.setBrch_code(transferOrder.getBrch_code());
			tmpBank.setRef_id(transferOrder.getRef_id());

			// The role code picks the slot: "11" fills account_with_bank, "12" fills
			// pay_through_bank and "01" fills issuing_bank. A later bank with the same role
			// replaces an earlier one, and any other code is dropped.
			if (tmpBank.getRole_code().getValue().equals("11")) {
				account_with_bank = tmpBank;
			} else if (tmpBank.getRole_code().getValue().equals("12")) {
				pay_through_bank = tmpBank;
			} else if (tmpBank.getRole_code().getValue().equals("01")) {
				issuing_bank = tmpBank;
			}
		}

		List narrativeSet = (List) bulkObjects.get(Narrative.class.getName());
		Iterator iNarrative = narrativeSet.iterator();
		for (int i = 0; i < narrativeSet.size(); i++) {
			Narrative tmpNarrative = new Narrative();
			tmpNarrative = (Narrative) iNarrative.next();
			// Narratives take the same branch and reference as the banks.
			tmpNarrative.setBrch_code(transferOrder.getBrch_code());
			tmpNarrative.setRef_id(transferOrder.getRef_id());
			// The type code picks the slot: "03" is the additional instructions, "11" the back
			// office comment and "12" the free format text. Other codes are ignored.
			if (tmpNarrative.getType_code().getValue().equals("03")) {
				narrative_additional_instructions = tmpNarrative;
			} else if (tmpNarrative.getType_code().getValue().equals("11")) {
				bo_comment = tmpNarrative;
			} else if (tmpNarrative.getType_code().getValue().equals("12")) {
				free_format_text = tmpNarrative;
			}
		}

		// Counterparties are optional in the map. They are appended to the existing list rather
		// than replacing it, so filling a file twice repeats them.
		if (bulkObjects.get(Counterparty.class.getName()) != null) {

			List counterpartySet = (List) bulkObjects.get(Counterparty.class
					.getName());
			Iterator ite = counterpartySet.iterator();

			while (ite.hasNext()) {
				Counterparty tmpCounterparty = (Counterparty) ite.next();
				tmpCounterparty.setBrch_code(transferOrder.getBrch_code());
				tmpCounterparty.setRef_id(transferOrder.getRef_id());

				listOfCounterparties.add(tmpCounterparty);
			}
		}
		// The parent fills its own fields last, after the product code and children are in place.
		super.fillFileWith(bulkObjects);
	}

	/**
	 * Returns the account_with_bank.
	 * 
	 * @return
	 */
	public Bank getAccount_with_bank() {
		return account_with_bank;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.common.ProductFile#getBo_comment()
	 */
	public Narrative getBo_comment() {
		return bo_comment;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.common.ProductFile#getFree_format_text()
	 */
	public Narrative getFree_format_text() {
		return free_format_text;
	}

	/**
	 * Returns the fundTransfer.
	 * 
	 * @return
	 */
	public TransferOrder getFundTransfer() {
		return transferOrder;
	}

	/**
	 * Returns the issuing_Bank.
	 * 
	 * @return
	 */
	public Bank getIssuing_Bank() {
		return issuing_bank;
	}

	public List getListOfCounterparties() {
		return listOfCounterparties;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.common.ProductFile#getMain_bank()
	 */
	public Bank getMain_bank() {
		// The main bank is the issuing bank, which matches the role code "01" returned by
		// getMain_bank_role_code.
		return getIssuing_Bank();
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.common.ProductFile#getMain_bank_role_code()
	 */
	public String getMain_bank_role_code() {
		return "01";
	}

	/**
	 * Returns the narrative_additional_instructions.
	 * 
	 * @return
	 */
	public Narrative getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}

	/**
	 * Returns the pay_through_bank.
	 * 
	 * @return
	 */
	public Bank getPay_through_bank() {
		return pay_through_bank;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.TransactionProductFile#getTransactionProduct()
	 */
	public TransactionProduct getTransactionProduct() {
		// The generic transaction product of this file is its transfer order.
		return getFundTransfer();
	}

	public TransferOrder getTransferOrder() {
		return transferOrder;
	}

	/**
	 * Loads the counterparties of a transaction into the list of
	 * counterparties.
	 * 
	 * @param referenceId
	 * @param tnxId
	 * @throws GTPException
	 */
	public void initializeListOfCounterparties(final String referenceId,
			final String tnxId) throws GTPException {
		// Reads the counterparty ids stored for the given reference and transaction, then loads a
		// full Counterparty for each id. The results are appended to the current list, so it
		// should start empty to avoid duplicates.
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		int counterpartyId = 0;

		StringBuilder query = new StringBuilder();
		try {
			con = PoolBrokerService.getConnection();

			query.append("select counterparty_id").append(" from ").append(
					"GTP_PRODUCT_COUNTERPARTY_TNX").append(" where ref_id = ?")
					.append("   and tnx_id = ?").append(
					" order by counterparty_id asc");
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, referenceId);
			stmt.setString(2, tnxId);
			rset = stmt.executeQuery();

			// Results are ordered by counterparty id ascending, so the list keeps that order; no
			// rows leaves the list unchanged.
			while (rset.next()) {
				counterpartyId = rset.getInt(1);
				final Counterparty tempCounterparty = new Counterparty();
				tempCounterparty.retrieveCounterpartyFromProductTnx(referenceId, tnxId,
						counterpartyId);
				listOfCounterparties.add(tempCounterparty);
			}

			rset.close();

		} catch (Exception e) {
			// The query is still empty only when getting the connection failed, so the error
			// message then says "No Statement" instead of a blank SQL text.
			if (query.length() == 0) {
				query = new StringBuilder("No Statement");
			}
			throw new GTPException(null, new StringBuilder().append(
					"InitializeListOfCounterparties -").append(query.toString())
					.toString(), e);
		} finally {
			// The statement is closed and the connection released whether or not the query
			// succeeded. Failures while closing are logged, not thrown, so they cannot hide the
			// original exception.
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					//logging
					GTPException.log("Error in closing resource", exc);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				//logging
				GTPException.log("Error in closing resource", exc);
			}
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.common.ProductFile#retrieveFileFromTnx(java.lang.String,
	 *      java.lang.String)
	 */
	public void retrieveFileFromTnx(final String refId, final String tnxId)
			throws GTPException {
		// Each bank and narrative is read with the same role or type code that fillFileWith uses
		// to place it, so both load paths fill the same slots.
		transferOrder.retrieveFromTnx(refId, tnxId);

		issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
		account_with_bank.retrieveBankFromProductTnx(refId, tnxId, "11");
		pay_through_bank.retrieveBankFromProductTnx(refId, tnxId, "12");

		narrative_additional_instructions.retrieveNarrativeFromTnx(refId, tnxId, "03");
		bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
		free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");

		// Counterparties are appended to the current list, so this suits a freshly constructed
		// file.
		initializeListOfCounterparties(refId, tnxId);

		// The parent's data is loaded after all the transfer order parts.
		super.retrieveFileFromTnx(refId, tnxId);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.common.ProductFile#save()
	 */
	public void save() throws GTPException {
		// The parent saves first; the transaction id it holds afterwards is then given to every
		// child.
		super.save();

		// The same TransactionIdField instance is shared by the order and all children rather than
		// copied into each one.
		final TransactionIdField tnxId = getTnx_id();

		transferOrder.setTnx_id(tnxId);

		issuing_bank.setTnx_id(tnxId);
		account_with_bank.setTnx_id(tnxId);
		pay_through_bank.setTnx_id(tnxId);

		narrative_additional_instructions.setTnx_id(tnxId);
		bo_comment.setTnx_id(tnxId);
		free_format_text.setTnx_id(tnxId);

		transferOrder.saveIntoDB();

		issuing_bank.saveIntoDB();
		account_with_bank.saveIntoDB();
		pay_through_bank.saveIntoDB();

		narrative_additional_instructions.saveIntoDB();
		bo_comment.saveIntoDB();
		free_format_text.saveIntoDB();

		// All stored counterparties for this reference and transaction are removed before the
		// current list is saved. The table then matches the list, and an empty list leaves no
		// rows.
		deleteCounterparties();
		Iterator ite = getListOfCounterparties().iterator();
		while (ite.hasNext()) {
			final Counterparty tmpCounterparty = (Counterparty) ite.next();
			tmpCounterparty.setTnx_id(tnxId);
			tmpCounterparty.saveIntoDB();
		}
	}

	/**
	 * Sets the account_with_bank.
	 * 
	 * @param newAccount_with_bank
	 */
	public void setAccount_with_bank(final Bank newAccount_with_bank) {
		account_with_bank = newAccount_with_bank;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.common.ProductFile#setBo_comment(com.oblatro.portal.product.common.Narrative)
	 */
	public void setBo_comment(final Narrative narrative) {
		bo_comment = narrative;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.common.ProductFile#setFree_format_text(com.oblatro.portal.product.common.Narrative)
	 */
	public void setFree_format_text(final Narrative narrative) {
		free_format_text = narrative;
	}

	/**
	 * Sets the fundTransfer.
	 * 
	 * @param newFundTransfer
	 */
	public void setFundTransfer(final TransferOrder newFundTransfer) {
		transferOrder = newFundTransfer;
	}

	/**
	 * Sets the issuing_Bank.
	 * 
	 * @param bank
	 */
	public void setIssuing_Bank(final Bank bank) {
		issuing_bank = bank;
	}

	/**
	 * @param listOfCounterparties
	 *            The listOfCounterparties to set.
	 */
	public void setListOfCounterparties(final List listOfCounterparties) {
		this.listOfCounterparties = listOfCounterparties;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.common.ProductFile#setMain_bank(com.oblatro.portal.product.common.Bank)
	 */
	public void setMain_bank(final Bank bank) {
		setIssuing_Bank(bank);
	}

	/**
	 * Sets the narrative_additional_instructions.
	 * 
	 * @param newNarrative_additional_instructions
	 */
	public void setNarrative_additional_instructions(
			final Narrative newNarrative_additional_instructions) {
		narrative_additional_instructions = newNarrative_additional_instructions;
	}

	/**
	 * Sets the pay_through_bank.
	 * 
	 * @param newPay_through_bank
	 */
	public void setPay_through_bank(final Bank newPay_through_bank) {
		pay_through_bank = newPay_through_bank;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.TransactionProductFile#setTransactionProduct(com.oblatro.portal.product.util.TransactionProduct)
	 */
	public void setTransactionProduct(
			final TransactionProduct transactionProduct) {
		setFundTransfer((TransferOrder) transactionProduct);
	}

	public void setTransferOrder(final TransferOrder transferOrder) {
		this.transferOrder = transferOrder;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.common.ProductFile#toXML(java.lang.String)
	 */
	public String toXML(final String language) {
		// Builds one to_tnx_record document. The transfer order comes first, then each bank and
		// narrative wrapped in its own element, then the counterparties, then the parent's XML
		// before the closing tag.
		final StringBuilder xmlString = new StringBuilder();

		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<to_tnx_record>");

		xmlString.append(transferOrder.toXML(language));

		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language))
				.append("</issuing_bank>");
		xmlString.append("<account_with_bank>").append(
				account_with_bank.toXML(language)).append(
				"</account_with_bank>");
		xmlString.append("<pay_through_bank>").append(
				pay_through_bank.toXML(language)).append("</pay_through_bank>");

		xmlString.append(
				"<narrative_additional_instructions>").append(
				narrative_additional_instructions.toXML(language)).append(
				"</narrative_additional_instructions>");
		xmlString.append("<bo_comment>").append(bo_comment.toXML(language))
				.append("</bo_comment>");
		xmlString.append("<free_format_text>").append(
				free_format_text.toXML(language)).append("</free_format_text>");

		final Iterator iCounterparty = listOfCounterparties.iterator();
		// The counterparties element is always written. With no counterparties it is just
		// "<counterparties></counterparties>".
		xmlString.append("<counterparties>");
		while (iCounterparty.hasNext()) {
			final Counterparty tempCounterparty = (Counterparty) iCounterparty
					.next();
			xmlString.append("<counterparty>")
					.append(tempCounterparty.toXML(language))
					.append("</counterparty>");
		}
		xmlString.append("</counterparties>");

		// The parent's XML goes inside the root element, after all transfer order parts.
		xmlString.append(super.toXML(language));

		xmlString.append("</to_tnx_record>");

		return xmlString.toString();
	}

	/**
	 * Removes every counterparty row stored for this file's current reference and transaction ids.
	 * Both save and delete call it.
	 */
	private void deleteCounterparties() throws GTPException {
		Connection con = null;
		PreparedStatement stmt = null;
		StringBuilder mdlStatement = null;

		try {
			con = PoolBrokerService.getConnection();

			mdlStatement = new StringBuilder();
			mdlStatement.append("delete from ").append(
					"GTP_PRODUCT_COUNTERPARTY_TNX").append(" where ").append(
					"REF_ID = ?").append(" and ").append("TNX_ID = ?");

			stmt = con.prepareStatement(mdlStatement.toString());
			stmt.setString(1, getRef_id().getValue());
			stmt.setString(2, getTnx_id().getValue());
			stmt.executeUpdate();
		} catch (Exception e) {

			// mdlStatement is still null only if getting the connection threw, so the message then
			// says "No Statement".
			if (mdlStatement == null) {
				mdlStatement = new StringBuilder("No Statement");
			}
			throw new GTPException(new StringBuilder(
					"deleteCounterparties - ").append(
					mdlStatement.toString()).toString(), e);
		} finally {
			// The statement is closed and the connection released on every path. Close failures
			// are only logged, so any delete error is still the one thrown.
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					//logging
					GTPException.log("Error in closing resource", exc);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				//logging
				GTPException.log("Error in closing resource", exc);
			}
		}
	}
}
