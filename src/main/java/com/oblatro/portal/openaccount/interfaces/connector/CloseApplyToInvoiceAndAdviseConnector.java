/*
 * Takes a purchase order file, follows the same two cross references (PO to a single SO, then SO
 * to a single IN), and saves a new transaction first on the invoice and then on the SO. Each save
 * carries the configured transaction type and product status codes and a liability amount of zero,
 * and each saved file is fired to the next consumer right after its save. init must run first,
 * because it reads both codes and prepares the shared static user. retrieveINfromPO and
 * retrieveSOfromPO are separate SQL lookups that return the first matching ref id, or an empty
 * string if none matches; handle does not call them.
 */
package com.oblatro.portal.openaccount.interfaces.connector;

import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.in.common.MasterInvoiceFile;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrderFile;
import com.oblatro.portal.openaccount.product.so.common.MasterSellOrderFile;
import com.oblatro.portal.openaccount.product.so.common.SellOrderFile;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.util.CrossReferenceTool;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloseApplyToInvoiceAndAdviseConnector extends AbstractObjectProducer
		implements ObjectConsumer {

	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory
			.getLogger(CloseApplyToInvoiceAndAdviseConnector.class);

	/** The fake user. */
	private static GTPUser fakeUser;

	/** The Constant TNX_TYPE_CODE. */
	private static final String TNX_TYPE_CODE = "tnxtypecode";

	/**
	 * Config key for the product status code. init reads it with no default, so when it is
	 * missing, null is written as the status of both files.
	 */
	private static final String PROD_STAT_CODE = "prodstatcode";

	/**
	 * Taken from the "tnxtypecode" property, defaulting to "15", and used both as the files'
	 * transaction type and as the saveFile argument.
	 */
	private String tnx_type_code;
	private String prod_stat_code;
	/**
	 *
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	public void handle(Object object) throws InterfaceException {

		if (object instanceof PurchaseOrderFile) {

			PurchaseOrderFile poFile = (PurchaseOrderFile) object;
			try {
                // look for a SO
				List adviceReferences = CrossReferenceTool.getMasterChildReference(poFile.getProduct_code()
						.getValue(), poFile.getRef_id().getValue(), "02", "SO");

				// Zero or several SO references produce only a debug line and an early return, so
				// nothing is saved or fired.
				if (adviceReferences.size() != 1) {
					// something went wrong!!!!!!!
					LOG
							.debug("ApplyToInvoiceConnector, more than one (or no) Advice Reference(s) found for: "
									+ poFile.getRef_id().getValue());
					return;
				}
				// from the SO find the corresponding invoice
				MasterCrossReference soCrossRef = (MasterCrossReference) adviceReferences.get(0);
                List inReferences = CrossReferenceTool.getMasterChildReference(soCrossRef.getChild_product_code().getValue(), soCrossRef
                        .getChild_ref_id().getValue(), "02", "IN");

				// The same exactly-one rule applies to invoice references; otherwise only the
				// debug line in the else branch runs.
				if (inReferences.size() == 1) {

					MasterCrossReference inCrossRef = (MasterCrossReference) inReferences.get(0);
					// create a new Reporting on Invoice
					MasterInvoiceFile masterINFile = (MasterInvoiceFile) ProductFactory
							.newMasterProductFile("IN");

					masterINFile.retrieveFileFromExisting(inCrossRef.getChild_ref_id().getValue());

					InvoiceFile invoiceFile = new InvoiceFile(masterINFile);

					invoiceFile.getTnx_type_code().setValue(tnx_type_code);
					invoiceFile.getProd_stat_code().setValue(prod_stat_code);
                    // The invoice's liability amount is set to zero; the SO gets the same value
                    // further down.
                    invoiceFile.getLiab_amt().setValue(new BigDecimal(0));
					// The user is checked once, before the first save. If it is null, nothing is
					// saved; the SO save below reuses the same user without checking again.
					if (fakeUser == null) {
						throw new IllegalStateException("CloseApplyToInvoiceAndAdviseConnector, user not initialised");
					}
					invoiceFile.saveFile(new GTPAuthorisation(true), "IN", "SUBMIT",
							"DRAFT", tnx_type_code, fakeUser);

					LOG
							.info("CloseApplyToInvoiceAndAdviseConnector, create a new purge reporting on Invoice, ref_id="
									+ invoiceFile.getRef_id() + " from ref_id="
									+ poFile.getRef_id());

					// The invoice is saved and fired before the SO is loaded. If a later step
					// fails, the invoice transaction already exists and has been fired, and the
					// failure reaches the caller wrapped in InterfaceException.
					fire(invoiceFile);

                    // now create a new version of the SO
					MasterSellOrderFile masterSOFile = (MasterSellOrderFile) ProductFactory
							.newMasterProductFile("SO");

					// The SO is loaded through the same SO reference that led to the invoice, so
					// the two saves always concern a linked pair.
					masterSOFile.retrieveFileFromExisting(soCrossRef.getChild_ref_id().getValue());

					SellOrderFile sellFile = new SellOrderFile(masterSOFile);
					// close the SO file too
					sellFile.getTnx_type_code().setValue(tnx_type_code);
					sellFile.getProd_stat_code().setValue(prod_stat_code);
                    sellFile.getLiab_amt().setValue(new BigDecimal(0));
					// The SO is saved with the same authorisation flag, workflow arguments,
					// transaction type and user as the invoice, but under product "SO".
					sellFile.saveFile(new GTPAuthorisation(true), "SO", "SUBMIT",
							"DRAFT", tnx_type_code, fakeUser);

					LOG
							.info("CloseApplyToInvoiceAndAdviseConnector, create a new purge reporting on SO, ref_id="
									+ sellFile.getRef_id() + " from ref_id="
									+ poFile.getRef_id());

					fire(sellFile);

				} else {
					// something went wrong!!!!!
					LOG.debug("ApplyToInvoiceConnector, more than one (or no) Invoice Reference(s) found for: "
							+ soCrossRef.getRef_id().getValue());

				}

			} catch (Exception e) {
				// Any failure in either save, either fire or the lookups surfaces here as a single
				// InterfaceException.
				throw new InterfaceException("CloseApplyToInvoiceAndAdviseConnector, exception", e);
			}

		} else {

			// Non-PO objects are logged as a warning and otherwise ignored; no exception is
			// thrown.
			LOG.warn("CloseApplyToInvoiceAndAdviseConnector, File is not a PO File, class"
					+ object.getClass().getName());
		}
	}

	/**
	 *
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#init()
	 */
	public void init() {

		tnx_type_code = getConfiguration().getProperty(TNX_TYPE_CODE) != null ?
                getConfiguration().getProperty(TNX_TYPE_CODE) : "15";

        // Unlike the transaction type, there is no fallback here; a missing property leaves
        // prod_stat_code null.
        prod_stat_code = getConfiguration().getProperty(PROD_STAT_CODE);

		// Init errors are only logged. fakeUser then keeps its previous value, null on first use,
		// and handle fails before saving while it is null.
		try {
			// This reassigns the static user that all instances share, with company id 0 and
			// company type "01".
			fakeUser = GTPSecurity.getUserInstance();
			fakeUser.setCompany_abbv_name("");
			fakeUser.setCompanyId(0);
			fakeUser.setCompanyType("01");
		} catch (Exception e) {
			LOG.error("InvoiceToApplyConnector, initalization error", e);

		}
	}

    /**
     * Joins the object-data table to the product table on ref_id and keeps products with code 'IN'
     * whose string attribute parent_ref_id equals refId. It returns the first row's ref_id, or ""
     * when there is no row. The query has no ORDER BY, so with several matches, which one comes
     * first is not fixed.
     */
    public String retrieveINfromPO(String refId) throws GTPException {

		Connection con = null;
		ResultSet rset = null;
		PreparedStatement stmt = null;
		StringBuilder query = new StringBuilder();

		try {
			con = PoolBrokerService.getConnection();

			query.append("select product.ref_id ").append(" from ")
					.append("GTP_PRODUCT_OBJECTDATA")
					.append(" data, ").append("GTP_PRODUCT_PO").append(" product ").append(
					" where data.name = 'parent_ref_id' and product.product_code = 'IN' "
							+ "and data.type = 'string' and data.ref_id = product.ref_id ").append(
					" and data.string_value = ?");

			stmt = con.prepareStatement(query.toString());
			// refId is bound as a parameter, so its content is never part of the SQL text.
			stmt.setString(1, refId);

			rset = stmt.executeQuery();

			// The empty string is what callers receive when no row matches; they have to check for
			// "" instead of null.
			String result = "";

			if (rset.next()) {
				result = rset.getString(1);
			}

			return result;

		} catch (SQLException se) {
			new GTPException("E10002 - SQL Error while retrieving in ref id : " + refId, se);
			// SQL failures are rethrown as GTPException with code E10002, and all other failures
			// as E10003; both carry refId and the cause.
			throw new GTPException("E10002 - SQL Error while retrieving in ref id : " + refId, se);
		} catch (Exception e) {
			new GTPException("E10003 - Error while retrieving in ref id : " + refId, e);
			throw new GTPException("E10003 - Error while retrieving in ref id : " + refId, e);
		} finally {

			// A failure while closing is only logged, so it cannot replace the returned value or
			// the exception already thrown. Releasing the connection is attempted even when
			// getConnection failed and con is still null.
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
     * Same shape as retrieveINfromPO, but it matches products with code 'SO' through the string
     * attribute po_ref_id, and it likewise returns the first ref_id or "".
     */
    public String retrieveSOfromPO(String refId) throws GTPException {

		Connection con = null;
		ResultSet rset = null;
		PreparedStatement stmt = null;
		StringBuilder query = new StringBuilder();

		try {
			con = PoolBrokerService.getConnection();

			query.append("select product.ref_id ").append(" from ")
					.append("GTP_PRODUCT_OBJECTDATA")
					.append(" data, ").append("GTP_PRODUCT_PO").append(" product ").append(
					" where data.name = 'po_ref_id' and product.product_code = 'SO' "
							+ "and data.type = 'string' and data.ref_id = product.ref_id ").append(
					" and data.string_value = ?");

			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, refId);

			rset = stmt.executeQuery();

			String result = "";

			// Only the first row is read, and any further matches are ignored.
			if (rset.next()) {
				result = rset.getString(1);
			}

			return result;

		} catch (SQLException se) {
			new GTPException("E10002 - SQL Error while retrieving in ref id : " + refId, se);
			throw new GTPException("E10002 - SQL Error while retrieving in ref id : " + refId, se);
		} catch (Exception e) {
			new GTPException("E10003 - Error while retrieving in ref id : " + refId, e);
			throw new GTPException("E10003 - Error while retrieving in ref id : " + refId, e);
		} finally {

			// As above, close and release errors are only logged so that they never replace the
			// method's own outcome.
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
