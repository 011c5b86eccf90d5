package com.oblatro.portal.cash.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCounterparty;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Master-side file of a foreign exchange product. It holds the FX data, the issuing bank,
 * counterparties, charges and cross references, and loads, saves, deletes and writes them as one
 * unit. Subclasses pick the concrete master FX type through getNewMasterForeignExchangeInstance.
 */
public abstract class AbstractMasterForeignExchangeFile extends MasterProductFile {

	private static final Logger LOG = LoggerFactory
			.getLogger(AbstractMasterForeignExchangeFile.class);

	/**
	 * The main foreign exchange data of the product.
	 */
	private AbstractMasterForeignExchange foreignExchange;

	/**
	 * The issuing bank of the product
	 */
	private MasterBank issuing_bank = new MasterBank();

	/**
	 * List of counterparties.
	 */
	private List listOfCounterparties = new ArrayList<MasterCounterparty>();

	/**
	 * Default constructor.
	 */
	public AbstractMasterForeignExchangeFile() {
		super();
	}

	/**
	 * Constructor using a {@link AbstractForeignExchangeFile}.
	 * 
	 * @param tnxFile the {@link AbstractForeignExchangeFile}
	 * @throws GTPException on error
	 */
	public AbstractMasterForeignExchangeFile(
			AbstractForeignExchangeFile tnxFile) throws GTPException {
		this();

		// This abstract factory runs while the superclass constructor is still executing, so
		// subclass fields are not yet initialized; an override must not rely on its own instance
		// state.
		this.foreignExchange = this
				.getNewMasterForeignExchangeInstance(tnxFile
						.getForeignExchange());

		this.issuing_bank = new MasterBank(tnxFile.getMain_bank());

		// Create Master for Charges
		Iterator ite = tnxFile.getListOfCharges().iterator();
		// Each transaction-side child is wrapped in its master type, keeping iteration order. The
		// lists are appended to, not replaced.
		while (ite.hasNext()) {
			Charge charge = (Charge) ite.next();
			this.getListOfCharges().add(new MasterCharge(
					charge));
		}

		// Create Master for Cross References
		Iterator ite1 = tnxFile.getCrossReferences().iterator();
		while (ite1.hasNext()) {
			MasterCrossReference master = new MasterCrossReference(
					(CrossReference) ite1.next());
			this.getCrossReferences().add(master);
		}

		// Elements must be Counterparty instances; anything else fails the cast.
		Iterator ite2 = tnxFile.getListOfCounterparties().iterator();
		while (ite2.hasNext()) {
			this.listOfCounterparties.add(new MasterCounterparty(
					(Counterparty) ite2.next()));
		}
	}

	/**
	 * Call the deletePrevious() method of all components of the file:
	 * {@link #foreignExchange}, {@link #issuing_bank}, 
	 * {@link #listOfCounterparties}, the charges and the cross references.
	 * @throws GTPException on error
	 */
	@Override
	public void delete() throws GTPException {
		// foreignExchange must be set before calling this; the FX data and bank go first, then
		// counterparties, charges and cross references.
		this.foreignExchange.deletePrevious();
		this.issuing_bank.deletePrevious();
		
		Iterator ite = this.listOfCounterparties.iterator();
		while (ite.hasNext())
			((MasterCounterparty) ite.next()).deletePrevious();
		this.deletePreviousCharges();
		this.deletePreviousCrossReferences();
	}

	/**
	 * Returns {@link #foreignExchange}.
	 * 
	 * @return AbstractMasterForeignExchange
	 */
	public AbstractMasterForeignExchange getForeignExchange() {
		return this.foreignExchange;
	}

	public DateField getIss_date() {
		return this.getForeignExchange().getIss_date();
	}

	/**
	 * Returns {@link #issuing_bank}.
	 * 
	 * @return MasterBank
	 */
	public MasterBank getIssuing_bank() {
		return this.issuing_bank;
	}

	public List getListOfCounterparties() {
		return this.listOfCounterparties;
	}

	/**
	 * Returns the same single object as getIssuing_bank.
	 */
	public MasterBank getListOfIssuingBanks() {
		return this.issuing_bank;
	}

	/**
	 * Returns {@link #issuing_bank}.
	 * 
	 * @return MasterBank
	 */
	@Override
	public MasterBank getMain_bank() {
		return this.getIssuing_bank();
	}

	/**
	 * Returns the issuer bank role code.
	 * 
	 * @return String
	 */
	@Override
	public String getMain_bank_role_code() {
		return "01";
	}

	/**
	 * Returns the newly created AbstractMasterForeignExchange.
	 * 
	 * @param tnxForeignExchange the foreignExchange
	 * @return an AbstractMasterForeignExchange
	 * @throws GTPException
	 */
	public abstract AbstractMasterForeignExchange getNewMasterForeignExchangeInstance(
			AbstractForeignExchange tnxForeignExchange)
			throws GTPException;

	/**
	 * Returns {@link #foreignExchange}.
	 * 
	 * @return Product
	 */
	@Override
	public Product getProduct() {
		return this.getForeignExchange();
	}

	/**
	 * Appends one fully retrieved MasterCounterparty per stored counterparty id of referenceId, in
	 * ascending id order. Existing entries are kept, so a second call adds duplicates, and no
	 * match leaves the list unchanged. Failures are rethrown as GTPException with the query text,
	 * or "No Statement" if the query was not built yet.
	 */
	public void initializeListOfCounterparties(String referenceId)
			throws GTPException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		try {

			con = PoolBrokerService.getConnection();

			query.append("Select counterparty_id ");
			query.append(" from ").append(
					"GTP_PRODUCT_COUNTERPARTY");
			query.append(" where ref_id= ?");
			query.append(" order by 1");

			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, referenceId);
			rset = stmt.executeQuery();

			// Each id costs a further retrieval through retrieveCounterpartyFromProduct.
			while (rset.next()) {
				int counterpartyId = rset.getInt(1);
				MasterCounterparty tempCounterparty = new MasterCounterparty();
				tempCounterparty.retrieveCounterpartyFromProduct(referenceId,
						counterpartyId);
				this.listOfCounterparties.add(tempCounterparty);
			}

		} catch (Exception e) {
			if (query.length() == 0)
				query = new StringBuilder("No Statement");
			throw new GTPException(null, new StringBuilder(
					"InitializeListOfCounterparties -").append(
					query.toString()).toString(), e);
		} finally {
			// Exceptions raised while closing do not propagate to the caller.
			try {
				if (rset != null)
					rset.close();
				if (stmt != null)
					stmt.close();
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				new GTPException(null, new StringBuilder(
						"InitializeListOfCounterparties -").append(
						query.toString()).toString(), exc);
			}
		}
	}

	/**
	 * Retrieve all the components of the file:
	 * {@link #foreignExchange},
	 * {@link #issuing_bank},
	 * {@link #initializeListOfCounterparties(String)},
	 * {@link #retrieveListOfCharges(String)} and
	 *  {@link #retrieveListOfCrossReferences(String, String)}.
	 * @see com.oblatro.portal.product.util.MasterProductFile#retrieveFileFromExisting(java.lang.String)
	 */
	@Override
 	public void retrieveFileFromExisting(String referenceId)
			throws GTPException {
		
 		// The FX record is loaded first because the counterparty and charge lookups read the ref
 		// id from it rather than from the argument.
 		this.foreignExchange.retrieveFromMaster(referenceId);
		// The same "01" role code returned by getMain_bank_role_code selects the issuing bank.
		this.issuing_bank.retrieveBankFromProduct(referenceId,
				"01");
		
		initializeListOfCounterparties(this.foreignExchange.getRef_id()
				.getValue());
		retrieveListOfCharges(this.foreignExchange.getRef_id()
				.getValue());
		// Cross references are appended to the current list.
		this.getCrossReferences()
				.addAll(retrieveListOfCrossReferences(this.getRef_id().getValue(),
						this.getProduct_code().getValue()));		
	}

	/**
	 * Retrieve a contract from DB using its back office reference.
	 * 
	 * @param borefId the back office reference id
	 * @throws GTPException
	 */
	public void retrieveFromBoRefID(String borefId) throws GTPException {
		// Only when a contract matches bo_ref_id are the bank, counterparties, charges and cross
		// references loaded. A miss is only logged at debug level and leaves the file unchanged.
		BulkReferencesSet set = new BulkReferencesSet();
		set.add(new BulkReference("bo_ref_id", borefId));
		boolean retrieve = this.foreignExchange
				.retrieveFromDB(set);

		if (retrieve) {
			this.issuing_bank.retrieveBankFromProduct(this
					.getRef_id().getValue(),
					"01");
			initializeListOfCounterparties(this.getRef_id().getValue());
			retrieveListOfCharges(this.getRef_id().getValue());
			this.getCrossReferences().addAll(
					retrieveListOfCrossReferences(this.getRef_id()
							.getValue(), this.getProduct_code()
							.getValue()));
		}else{
			LOG.debug("retrive with bo_ref_id fail");
		}

	}

	/*
	 * For each one of his components, update or persist the
	 * product in the database:
	 * {@link #foreignExchange}, {@link #issuing_bank
	 * }, {@link #deleteCounterparties()},
	 * {@link #listOfCounterparties},
	 * {@link #deletePreviousCharges()},
	 * {@link #getListOfCharges()}, {@link #deletePreviousCrossReferences()},
	 * {@link #getCrossReferences()}.
	 * 
	 * @see com.oblatro.portal.product.util.MasterProductFile#save()
	 */
	@Override
	public void save() throws GTPException {
		// The FX and bank rows are written first. Each child collection is then deleted and
		// rewritten, so stored children end up matching the in-memory lists; an empty list removes
		// all stored rows of that kind.
		this.foreignExchange.saveIntoDB();
		this.issuing_bank.saveIntoDB();
		deleteCounterparties();
		
		Iterator ite = this.listOfCounterparties.iterator();
		while (ite.hasNext())
			((MasterCounterparty) ite.next()).saveIntoDB();
		
		deletePreviousCharges();
		for (Iterator it = this.getListOfCharges().iterator(); it.hasNext();)
			((MasterCharge) it.next()).saveIntoDB();
		
		deletePreviousCrossReferences();
		for (Iterator it = this.getCrossReferences().iterator(); it.hasNext();)
			((MasterCrossReference) it.next()).saveIntoDB();
	}

	/**
	 * Set {@link #foreignExchange}.
	 * 
	 * @param newForeignExchange the new {@link #foreignExchange}
	 */
	public void setForeignExchange(AbstractMasterForeignExchange newForeignExchange) {
		this.foreignExchange = newForeignExchange;
	}

	/**
	 * Set {@link #issuing_bank}.
	 * 
	 * @param newIssuing_bank the new {@link #issuing_bank}
	 */
	public void setIssuing_bank(MasterBank newIssuing_bank) {
		this.issuing_bank = newIssuing_bank;
	}

	/**
	 * The list is kept as passed, so later changes by the caller are visible here and the reverse.
	 */
	public void setListOfCounterparties(List listOfCounterparties) {
		this.listOfCounterparties = listOfCounterparties;
	}

	/**
	 * Set {@link #issuing_bank}.
	 * 
	 * @param mainBank the new {@link #issuing_bank}
	 */
	@Override
	public void setMain_bank(MasterBank mainBank) {
		this.setIssuing_bank(mainBank);
	}

	/**
	 * Set {@link #foreignExchange}.
	 * 
	 * @param product the new {@link #foreignExchange}
	 */
	@Override
	public void setProduct(Product product) {
		// product must be an AbstractMasterForeignExchange or the cast throws ClassCastException.
		this.setForeignExchange((AbstractMasterForeignExchange) product);
	}

	/**
	 * Returns a XML representation of the product:
	 * @see com.oblatro.portal.product.util.MasterProductFile#toXML(java.lang.String)
	 */
	@Override
	public String toXML(String language) {

		StringBuilder xmlString = new StringBuilder();
		xmlString.append(this.foreignExchange.toXML(language));
		xmlString.append("<").append("issuing_bank")
				.append(">").append(
						this.issuing_bank.toXML(language)).append("</")
				.append("issuing_bank").append(">");

		/* Start of tag counterparties */
		xmlString.append("<").append("counterparties")
				.append(">");
		Iterator ite = this.listOfCounterparties.iterator();
		while (ite.hasNext()) {
			MasterCounterparty tmpCounterparty = (MasterCounterparty) ite
					.next();
			// Only counterparties whose isValid() is true are written. The enclosing
			// counterparties element is emitted even when the list is empty.
			if (tmpCounterparty.isValid())
				xmlString.append("<").append(
						"counterparty").append(">")
						.append(tmpCounterparty.toXML(language)).append("</")
						.append("counterparty")
						.append(">");
		}
		xmlString.append("</").append(
				"counterparties").append(">");

		// Master Charges XML
		xmlString.append(this.toXMLCharges(language));

		// Presentable Field
		xmlString.append(this.getPresentationFields().toXML(language));

		return xmlString.toString();
	}

	/**
	 * Removes every GTP_PRODUCT_COUNTERPARTY row under this file's ref id before save re-inserts
	 * them. Failures are rethrown with the statement text; errors while closing are only logged.
	 */
	private void deleteCounterparties() throws GTPException {
		Connection con = null;
		PreparedStatement stmt = null;
		StringBuilder mdlStatement = null;
		try {
			con = PoolBrokerService.getConnection();
			mdlStatement = new StringBuilder();

			mdlStatement.append("delete from ").append(
					"GTP_PRODUCT_COUNTERPARTY")
					.append(" where ").append("REF_ID = ?");

			stmt = con.prepareStatement(mdlStatement.toString());
			stmt.setString(1, String.valueOf(getRef_id()));
			stmt.executeUpdate();
		} catch (Exception e) {
			if (mdlStatement == null)
				mdlStatement = new StringBuilder("No Statement");
			throw new GTPException(new StringBuilder(
					"deleteCounterparties - ").append(
					mdlStatement.toString()).toString(), e);
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				PoolBrokerService.releaseConnection(con);
			} catch (Exception ee) {				
				LOG.error(ee.getMessage());
			}
		}
	}

}
