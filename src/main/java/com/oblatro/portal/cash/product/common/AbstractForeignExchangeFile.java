/*
 * Holds one foreign exchange transaction record (an FX deal or an XO order) with its issuing bank,
 * three narratives and its counterparties, and moves it between a master file copy, parsed XML
 * bulk objects and database rows keyed by reference and transaction ids. Charges and cross
 * references come from the superclass. fillFileWith sets the product first, because the bank and
 * counterparty steps copy their branch and reference from it. save() runs the superclass save
 * first, then puts the ids onto every child object, writes the children, and rewrites the
 * counterparty rows. A completed status can also push linked transactions to completion.
 */
package com.oblatro.portal.cash.product.common;

import com.oblatro.portal.cash.product.fx.common.ForeignExchange;
import com.oblatro.portal.cash.product.xo.common.ForeignExchangeOrder;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCounterparty;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Contribution for Foreign Exchange file
 */
public abstract class AbstractForeignExchangeFile extends TransactionProductFile {

	private static final Logger		LOG							= LoggerFactory.getLogger(AbstractForeignExchangeFile.class);
	/**
	 * The concrete FX or XO product. Most methods dereference it, so it must be set before they
	 * run.
	 */
	private AbstractForeignExchange	foreignExchange;
	/**
	 * Bank with role code "01". It also serves as the main bank.
	 */
	private Bank			issuing_bank				= new Bank();
	/**
	 * Counterparties in memory. On save, the database rows for this transaction are deleted and
	 * rebuilt from this list.
	 */
	private List<Counterparty>		listOfCounterparties		= new ArrayList<Counterparty>();
	/**
	 * Narrative of type "11". free_format_text is type "12" and return_comments is type "20", the
	 * same codes used by fillFileWith and retrieveFileFromTnx.
	 */
	private Narrative				bo_comment					= new Narrative();
	private Narrative				free_format_text			= new Narrative();

	/**
	 * Sorted by counterparty_id, so the list loaded from the database follows id order.
	 */
	private final static String		SELECT_COUNTERPARTY_SQL		= "select counterparty_id from GTP_PRODUCT_COUNTERPARTY_TNX where ref_id = ? and tnx_id = ?  order by counterparty_id asc ";

	/**
	 * Removes every counterparty row of one transaction, which lets save rewrite the full set.
	 */
	private final static String		DELETE_COUNTERPARTY_SQL		= "delete from GTP_PRODUCT_COUNTERPARTY_TNX where REF_ID = ? and TNX_ID = ? ";
	private Narrative				return_comments				= new Narrative();

	public AbstractForeignExchangeFile() {
		super();
	}

	/**
	 * Builds a transaction file from a master file: the product, issuing bank, counterparties,
	 * charges and cross references are converted to their transaction forms. The casts assume the
	 * master lists hold MasterCounterparty and MasterCrossReference objects; any other element
	 * throws ClassCastException.
	 */
	public AbstractForeignExchangeFile(AbstractMasterForeignExchangeFile masterFile)
			throws GTPException {

		this();

		setForeignExchange(getNewForeignExchangeInstance(masterFile.getForeignExchange()));

		issuing_bank = new Bank(masterFile.getIssuing_bank());
		// Master narratives are not carried over; each narrative starts empty.
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		return_comments = new Narrative();

		Iterator ite = masterFile.getListOfCounterparties().iterator();

		while (ite.hasNext()) {
			listOfCounterparties.add(new Counterparty((MasterCounterparty) ite.next()));
		}

		Iterator ite1 = masterFile.getListOfCharges().iterator();

		while (ite1.hasNext()) {
			MasterCharge masterCharge = (MasterCharge) ite1.next();

			getListOfCharges().add(new Charge(masterCharge));
		}

		Iterator ite2 = masterFile.getCrossReferences().iterator();

		while (ite2.hasNext()) {
			CrossReference tnx = new CrossReference((MasterCrossReference) ite2.next());

			getCrossReferences().add(tnx);
		}
	}

	/**
	 * Parses the XML with the subclass stylesheet into a map from class name to a list of objects.
	 * An IOException from parsing is wrapped in GTPException.
	 */
	public AbstractForeignExchangeFile(String xmlString, String language) throws GTPException {
		super();
		Map bulkObjects;

		try {
			LOG.debug("Initialize - " + xmlString);
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, getSaveStylesheet(), language,
					new Hashtable());
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}
		// Must run before the validation step lookup, because the ref and tnx ids used there come
		// from the parsed data.
		fillFileWith(bulkObjects);
		retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id().getValue());
	}

	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Changes only the in-memory list; the database row is written on the next save.
	 */
	public void addCounterparty(Correspondent correspondent) {
		Counterparty counterparty = new Counterparty(correspondent);

		getListOfCounterparties().add(counterparty);
	}

	/**
	 * Merges values from another file into this one. The other file's main bank is its issuing
	 * bank. Counterparties are not merged.
	 */
	public void completeWith(AbstractForeignExchangeFile tnxFile) throws GTPException {
		getProduct().completeWith(tnxFile.getProduct());
		issuing_bank.completeWith(tnxFile.getMain_bank());
		bo_comment.completeWith(tnxFile.getBo_comment());
		free_format_text.completeWith(tnxFile.getFree_format_text());
		return_comments.completeWith(tnxFile.getReturn_comments());
	}

	@Override
	public void delete() throws GTPException {
		// Child records are removed before super.delete() runs.
		foreignExchange.deletePrevious();
		issuing_bank.deletePrevious();
		bo_comment.deletePrevious();
		free_format_text.deletePrevious();
		return_comments.deletePrevious();
		deleteCounterparties();
		super.delete();
	}

	@Override
	public void fillFileWith(Map bulkObjects) throws GTPException {
		List foreignExchanges;

		// FX is checked first and XO second, so if both are present the order wins and the product
		// code ends as "XO". Only the first element of each list is used.
		if ((foreignExchanges = (List) bulkObjects
				.get("com.oblatro.portal.cash.product.fx.common.ForeignExchange")) != null) {
			setForeignExchange((ForeignExchange) foreignExchanges.iterator().next());
			getProduct_code().setValue("FX");
		}

		if ((foreignExchanges = (List) bulkObjects
				.get("com.oblatro.portal.cash.product.xo.common.ForeignExchangeOrder")) != null) {
			setForeignExchange((ForeignExchangeOrder) foreignExchanges.iterator().next());
			getProduct_code().setValue("XO");
		}

		// Every bank takes its branch and reference from the product, but only a role "01" bank is
		// kept. If several match, the last one wins.
		if (bulkObjects.get("com.oblatro.portal.product.common.Bank") != null) {
			Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.Bank"))
					.iterator();

			while (ite.hasNext()) {
				Bank tmpBank = (Bank) ite.next();
				tmpBank.setBrch_code(foreignExchange.getBrch_code());
				tmpBank.setRef_id(foreignExchange.getRef_id());

				if (tmpBank.getRole_code().getValue().equals("01")) {
					issuing_bank = tmpBank;
				}
			}
		}

		if (bulkObjects.get("com.oblatro.portal.product.common.Narrative") != null) {
			Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.Narrative"))
					.iterator();

			while (ite.hasNext()) {
				Narrative tmpNarrative = (Narrative) ite.next();

				// Narratives with types other than "11", "12" or "20" are dropped. For a repeated
				// type, the last one wins.
				if (tmpNarrative.getType_code().getValue().equals("11")) {
					bo_comment = tmpNarrative;
				} else if (tmpNarrative.getType_code().getValue().equals("12")) {
					free_format_text = tmpNarrative;
				} else if (tmpNarrative.getType_code().getValue().equals("20")) {
					return_comments = tmpNarrative;
				}
			}
		}

		if (bulkObjects.get("com.oblatro.portal.product.common.Counterparty") != null) {
			List counterpartySet = (List) bulkObjects
					.get("com.oblatro.portal.product.common.Counterparty");

			Iterator ite = counterpartySet.iterator();

			// Each counterparty gets the product's branch and reference, and a new id if it has
			// none. Parsed counterparties are added to any already in the list.
			while (ite.hasNext()) {
				Counterparty tmpCounterparty = (Counterparty) ite.next();
				tmpCounterparty.getBrch_code().setValue(foreignExchange.getBrch_code().getValue());
				tmpCounterparty.getRef_id().setValue(foreignExchange.getRef_id().getValue());

				if (tmpCounterparty.getCounterparty_id().isNull()) {
					tmpCounterparty.setNewId();
				}
				listOfCounterparties.add(tmpCounterparty);
			}
		}
		// The superclass fill runs only after this class has taken its own objects from the map.
		super.fillFileWith(bulkObjects);
	}

	@Override
	public Narrative getBo_comment() {
		return bo_comment;
	}

	/**
	 * @return the foreignExchange
	 */
	public AbstractForeignExchange getForeignExchange() {
		return foreignExchange;
	}

	@Override
	public Narrative getFree_format_text() {
		return free_format_text;
	}

	/**
	 * Requires the product to be set.
	 */
	public DateField getIss_date() {
		return getForeignExchange().getIss_date();
	}

	/**
	 * @return the issuing_bank
	 */
	public Bank getIssuing_bank() {
		return issuing_bank;
	}

	/**
	 * @return the listOfCounterparties
	 */
	public List<Counterparty> getListOfCounterparties() {
		return listOfCounterparties;
	}

	@Override
	public Bank getMain_bank() {
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		// Matches the role code that fillFileWith and retrieveFileFromTnx use for the issuing
		// bank.
		return "01";
	}

	/**
	 * Subclasses supply the concrete product. The variant taking a master product is used by the
	 * copy constructor.
	 */
	public abstract AbstractForeignExchange getNewForeignExchangeInstance();

	public abstract AbstractForeignExchange getNewForeignExchangeInstance(
			AbstractMasterForeignExchange masterFile) throws GTPException;

	@Override
	public AmountField getPrincipalAmt() {
		// For this product, the principal amount is the transaction amount.
		return getTnx_amt();
	}

	/**
	 * @return the return_comments
	 */
	@Override
	public Narrative getReturn_comments() {
		return return_comments;
	}

	/**
	 * Return stylesheet to be used in order to get file from XML
	 * @return URL
	 * @throws IOException
	 */
	public abstract URL getSaveStylesheet() throws java.io.IOException;

	@Override
	public TransactionProduct getTransactionProduct() {
		return getForeignExchange();
	}

	/**
	 * For each counterparty id found for the reference and transaction, loads a full Counterparty
	 * and appends it. The list is not cleared first. Any failure is wrapped in GTPException, while
	 * errors during cleanup are only logged so they do not replace the original exception.
	 */
	public void initializeListOfCounterparties(String referenceId, String tnxId)
			throws GTPException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(SELECT_COUNTERPARTY_SQL);
			stmt.setString(1, referenceId);
			stmt.setString(2, tnxId);
			rset = stmt.executeQuery();

			while (rset.next()) {
				int counterpartyId = rset.getInt(1);
				Counterparty tempCounterparty = new Counterparty();
				tempCounterparty.retrieveCounterpartyFromProductTnx(referenceId, tnxId,
						counterpartyId);

				listOfCounterparties.add(tempCounterparty);
			}
		} catch (Exception e) {
			throw new GTPException(null, "InitializeListOfCounterparties -" + SELECT_COUNTERPARTY_SQL, e);
		} finally {
			try {
				if (rset != null) {
					rset.close();
				}

				if (stmt != null) {
					stmt.close();
				}
				PoolBrokerService.releaseConnection(con);

			} catch (Exception exc) {
				LOG.error("InitializeListOfCounterparties -" + SELECT_COUNTERPARTY_SQL, exc);
			}
		}
	}

	@Override
	public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException {
		// Loads each part by the same reference and transaction ids, using the role and type codes
		// that fillFileWith recognises.
		foreignExchange.retrieveFromTnx(refId, tnxId);
		issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
		bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
		free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");
		return_comments.retrieveNarrativeFromTnx(refId, tnxId, "20");

		initializeListOfCounterparties(refId, tnxId);
		super.retrieveFileFromTnx(refId, tnxId);
	}

	@Override
	public void save() throws GTPException {
		// The transaction id is read only after super.save() returns.
		super.save();

		TransactionIdField tnxId = getTnx_id();
		// Reference, branch and company are taken from the product, not from the file, and copied
		// onto the bank and each narrative.
		StringField refId = foreignExchange.getRef_id();
		StringField brchCode = foreignExchange.getBrch_code();
		IdField companyId = foreignExchange.getCompany_id();

		foreignExchange.getTnx_id().setValue(tnxId.getValue());
		issuing_bank.getTnx_id().setValue(tnxId.getValue());
		issuing_bank.getRef_id().setValue(refId.getValue());
		issuing_bank.getBrch_code().setValue(brchCode.getValue());
		issuing_bank.getCompany_id().setValue(companyId.getValue());

		bo_comment.getTnx_id().setValue(tnxId.getValue());
		bo_comment.getRef_id().setValue(refId.getValue());
		bo_comment.getBrch_code().setValue(brchCode.getValue());
		bo_comment.getCompany_id().setValue(companyId.getValue());

		free_format_text.getTnx_id().setValue(tnxId.getValue());
		free_format_text.getRef_id().setValue(refId.getValue());
		free_format_text.getBrch_code().setValue(brchCode.getValue());
		free_format_text.getCompany_id().setValue(companyId.getValue());

		return_comments.getTnx_id().setValue(tnxId.getValue());
		return_comments.getRef_id().setValue(refId.getValue());
		return_comments.getBrch_code().setValue(brchCode.getValue());
		return_comments.getCompany_id().setValue(companyId.getValue());

		// Each child object's own saveIntoDB writes its record.
		foreignExchange.saveIntoDB();
		issuing_bank.saveIntoDB();
		bo_comment.saveIntoDB();
		free_format_text.saveIntoDB();
		return_comments.saveIntoDB();

		// Delete then reinsert: a counterparty removed from the list loses its row, and each
		// remaining one gets the current transaction id before it is written.
		deleteCounterparties();

		Iterator ite = getListOfCounterparties().iterator();
		while (ite.hasNext()) {
			Counterparty tmpCounterparty = (Counterparty) ite.next();
			tmpCounterparty.getTnx_id().setValue(tnxId.getValue());

			tmpCounterparty.saveIntoDB();
		}

		// When the product status is "10", each cross reference of type "01" is cleared. Its child
		// transaction is then loaded, set to transaction status "04" and product status "10", and
		// saved. That child's own save may follow its links in turn.
		if ("10".equals(getProd_stat_code().getValue())) {
			Iterator<CrossReference> iter = getCrossReferences().iterator();

			while (iter.hasNext()) {
				CrossReference cr = iter.next();

				if ("01".equals(cr.getType_code().getValue())) {
					cr.deletePrevious();

					TransactionProductFile linkedFile = ProductFactory
							.newTransactionProductFile(cr.getChild_product_code().getValue());
					linkedFile.retrieveFileFromTnx(cr.getChild_ref_id().getValue(), cr
							.getChild_tnx_id().getValue());
					linkedFile.getTransactionProduct().getTnx_stat_code().setValue(
							"04");
					linkedFile.getTransactionProduct().getProd_stat_code().setValue(
							"10");

					linkedFile.save();
				}
			}
		}
	}

	/**
	 * @param narrative
	 *          the bo_comment to set
	 */
	@Override
	public void setBo_comment(Narrative narrative) {
		bo_comment = narrative;
	}

	/**
	 * @param newForeignExchange
	 *          the foreignExchange to set
	 */
	public final void setForeignExchange(AbstractForeignExchange newForeignExchange) {
		// Final, so the call in the copy constructor cannot reach a subclass override.
		foreignExchange = newForeignExchange;
	}

	@Override
	public void setFree_format_text(Narrative narrative) {
		free_format_text = narrative;
	}

	/**
	 * @param bank
	 *          the issuing_bank to set
	 */
	public void setIssuing_bank(Bank bank) {
		this.issuing_bank = bank;
	}

	/**
	 * @param listOfCounterparties
	 *          the listOfCounterparties to set
	 */
	public void setListOfCounterparties(List<Counterparty> listOfCounterparties) {
		this.listOfCounterparties = listOfCounterparties;
	}

	@Override
	public void setMain_bank(Bank mainBank) {
		this.issuing_bank = mainBank;
	}

	/**
	 * @param return_comments
	 *          the return_comments to set
	 */
	@Override
	public void setReturn_comments(Narrative return_comments) {
		this.return_comments = return_comments;
	}

	@Override
	public void setTransactionProduct(TransactionProduct transactionProduct) {
		// Any product that is not a ForeignExchange throws ClassCastException here.
		setForeignExchange((ForeignExchange) transactionProduct);
	}

	@Override
	public String toExportedXML(String exportedPath, boolean exportContent) {
		StringBuilder xmlString = new StringBuilder();

		xmlString.append(foreignExchange.toExportedXML());
		xmlString.append("<issuing_bank>").append(issuing_bank.toExportedXML()).append(
		"</issuing_bank>");
		xmlString.append("<bo_comment>").append(bo_comment.toExportedXML())
				.append("</bo_comment>");
		xmlString.append("<free_format_text>").append(free_format_text.toExportedXML())
				.append("</free_format_text>");

		Iterator iCounterparty = listOfCounterparties.iterator();
		xmlString.append("<counterparties>");

		while (iCounterparty.hasNext()) {
			Counterparty tempCounterparty = (Counterparty) iCounterparty.next();
			xmlString.append(tempCounterparty.toExportedXML());
		}
		xmlString.append("</counterparties>");

		xmlString.append(super.toExportedXML(exportedPath, exportContent));

		xmlString.append("</ft_tnx_record>");
		return xmlString.toString();
	}

	@Override
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();

		xmlString.append(foreignExchange.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append(
		"</issuing_bank>");
		xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append(
		"</bo_comment>");
		xmlString.append("<free_format_text>").append(free_format_text.toXML(language))
				.append("</free_format_text>");

		// Unlike the export form, this output includes return comments. Counterparties are still
		// written in their export form.
		xmlString.append("<return_comments>").append(return_comments.toXML(language))
				.append("</return_comments>");

		Iterator iCounterparty = listOfCounterparties.iterator();
		xmlString.append("<counterparties>");

		while (iCounterparty.hasNext()) {
			Counterparty tempCounterparty = (Counterparty) iCounterparty.next();
			xmlString.append(tempCounterparty.toExportedXML());
		}
		xmlString.append("</counterparties>");

		xmlString.append(super.toXML(language));
		return xmlString.toString();
	}

	@Override
	public void updateValues(String productCode, GTPAuthorisation authorised, String operation,
			String mode, String tnxTypeCode, GTPUser user) throws GTPException {
		super.updateValues(productCode, authorised, operation, mode, tnxTypeCode, user);

		// Runs only when canCreateMaster allows it. For transaction type "01", a missing product
		// status becomes "03", and the input, release and issue dates all get the same timestamp.
		// Amount and currency are copied into the transaction fields: for example, amt 1000 sets
		// both tnx_amt and liab_amt to 1000. The control and release users are cleared. In every
		// allowed case the transaction status becomes "04".
		if (canCreateMaster(operation, GTPSecurity.isBank(user), authorised.isAuthorised())) {
			if ("01".equals(getTnx_type_code().getValue())) {
				Timestamp now = new Timestamp(System.currentTimeMillis());

				if (getProd_stat_code().isNull()) {
					getProd_stat_code().setValue("03");
				}
				getBo_inp_dttm().setValue(now);
				getBo_release_dttm().setValue(now);
				getIss_date().setValue(now);

				getTnx_amt().setValue(getAmt().getValue());
				getLiab_amt().setValue(getAmt().getValue());
				getTnx_cur_code().setValue(getCur_code().getValue());

				getCtl_user_id().setValue(null);
				getRelease_user_id().setValue(null);
			}

			getTnx_stat_code().setValue("04");
		}
	}

	/**
	 * Uses the file's own reference and transaction ids. A failure is wrapped in GTPException, and
	 * cleanup errors are only logged.
	 */
	private void deleteCounterparties() throws GTPException {
		Connection con = null;
		PreparedStatement stmt = null;

		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(DELETE_COUNTERPARTY_SQL);

			stmt.setString(1, getRef_id().getValue());
			stmt.setString(2, getTnx_id().getValue());

			stmt.executeUpdate();

		} catch (Exception e) {
			throw new GTPException(
					"deleteCounterparties - " + DELETE_COUNTERPARTY_SQL, e);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}

				PoolBrokerService.releaseConnection(con);
			} catch (Exception ee) {
				LOG.error(ee.getMessage(), ee);
			}
		}
	}
}
