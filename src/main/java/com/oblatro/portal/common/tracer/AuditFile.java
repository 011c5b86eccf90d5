package com.oblatro.portal.common.tracer;

import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A helper class to manage an audit file by handling audit and items at the
 * same time
 */

public class AuditFile {
	/**
	 * retrieve the items :<BR>
	 * 
	 * @param auditId
	 *            pointing on an audit id
	 * @return a list of audit items objects
	 */
	public static List<AuditItem> retrieveItems(Integer auditId) {
		// This method does not throw. On any failure it returns the items read so far, possibly
		// none, and the error is only logged.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		List<AuditItem> listOfItems = new ArrayList<AuditItem>();

		try {
			con = PoolBrokerService.getConnection();

			StringBuilder query = new StringBuilder();
			query.append("select item_id1, item_id2, type, product_code, context, result, master, audit_item_id from ");
			query.append("GTP_AUDIT_ITEM");
			query.append(" where audit_id = ?");

			pstmt = con.prepareStatement(query.toString());

			// auditId is unboxed here, so a null id fails and an empty list is returned.
			pstmt.setInt(1, auditId);

			rset = pstmt.executeQuery();
			while (rset.next()) {
				AuditItem item = new AuditItem();
				item.getItem_id1().setValue(rset.getString(1));
				item.getItem_id2().setValue(rset.getString(2));
				item.getType().setValue(rset.getString(3));
				item.getProduct_code().setValue(rset.getString(4));
				item.getContext().setValue(rset.getString(5));
				item.getResult().setValue(rset.getString(6));
				item.getMaster().setValue(rset.getString(7));
				item.getAudit_item_id().setValue(rset.getString(8), null);
				// audit_id is not selected. It is taken from the argument so each item carries its
				// parent key.
				item.getAudit_id().setValue(auditId);
				listOfItems.add(item);
			}

		} catch (Exception e) {
			new GTPException(null, "AuditFile : Error while processing retrieveAudit ", e);
		} finally {
			// The statement is closed before the connection goes back to the pool.
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (SQLException e) {
					new GTPException(null, "AuditFile : Failed to close the statement ", e);
				}
			}
			// Release the connection
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				new GTPException(null, "AuditFile : Failed to release the connection while retrieving groups.", e);
			}
		}

		return listOfItems;
	}

	/**
	 * The audit <BR>
	 */
	public Audit audit = new Audit();

	/**
	 * The list of audit items <BR>
	 */
	public List<AuditItem> items = new ArrayList<AuditItem>();

	/**
	 * @return the {@link #audit}
	 */
	public Audit getAudit() {
		return audit;
	}

	/**
	 * @return the {@link #items}
	 */
	public List<AuditItem> getItems() {
		return items;
	}

	/**
	 * retrieve the file :<BR>
	 * - retrieve the audit <BR>
	 * - retrieve the items <BR>
	 * 
	 * @param auditId
	 *            pointing on an audit id
	 * @throws GTPException
	 */
	public void retrieveFile(Integer auditId) throws GTPException {
		// The audit is read first. If that throws, the items list keeps its previous content.
		audit.retrieve(new BigDecimal(auditId));
		items = retrieveItems(auditId);
	}

	/**
	 * @param audit
	 *            the audit to set
	 */
	public void setAudit(Audit audit) {
		this.audit = audit;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(List<AuditItem> items) {
		this.items = items;
	}
}
