package com.oblatro.portal.product.common.util;

import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * Base class for all ICS Element Products
 * 
 *
 */
public abstract class TransactionElementProduct extends ElementProduct{


	public TransactionIdField tnx_id = new TransactionIdField();
	
	/**
	 * check if there is currently file in database for the master which has also 
	 * tnx_id values set
	 * 
	 * @param referenceSet reference of the product used to check if the file product exists
	 * @return true if file exists in file table
	 * @throws GTPException exception occurred while checking
	 */
	public boolean fileExistsInDB(BulkReferencesSet referenceSet) throws GTPException {
		Connection con = null;
		ResultSet rset = null;

		// Returns false without querying when the references do not pass checkReferences.
		if (!checkReferences(referenceSet)) {
			return false;
		}

		String referenceId = referenceSet.getString("ref_id");
		String tnxId = referenceSet.getString("tnx_id");

		// The table is chosen from the product code derived from ref_id and is concatenated into
		// the SQL. Only ref_id and tnx_id are bound as parameters.
		String tableName = ProductFactory.getTransactionTableName(ProductFactory
				.getProductCode(referenceId));

		StringBuilder query = new StringBuilder();
		query.append(" select * ");
		query.append(" from ").append(tableName);
		query.append(" where ref_id =? ");

		query.append(" and tnx_id = ? ");
		
		PreparedStatement stmt = null;
		try {

			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());

			stmt.setString(1, referenceId);
			stmt.setString(2, tnxId);

			rset = stmt.executeQuery();
			// Only the existence of a row matters here; any matching row makes the result true.
			boolean result = rset.next();
			rset.close();
			return result;
		} catch (SQLException sqle) {
			throw new GTPException(null, "TransactionElementProduct, SQL error:", sqle);
		} catch (Exception e) {
			throw new GTPException(null, "TransactionElementProduct, exception", e);
		} finally {
			// The statement is closed and the connection released on every path, including
			// failures. Close errors are logged rather than thrown, so they never replace the
			// result or the original exception.
			if(stmt!=null)
				try
				{
					stmt.close();
				}catch(Exception exc)
				{
					GTPException.log("Error in closing resource", exc);
				}
				// This release runs even when the statement was never created, because the null
				// check above guards only the statement close.
				try {
					PoolBrokerService.releaseConnection(con);
				}catch(Exception exc)
				{
					GTPException.log("Error in closing resource", exc);
				}
		}
	}

	
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
	 */
	@Override
	public String getAuditType() {
		return "01";
	}
	
	public TransactionIdField getTnx_id() {
		return tnx_id;
	}

	/**
	 * initialization process of a product.
	 * It tries to retrieve the element product in database that
	 * matches all the keys filled in the product.
	 * 
	 * @param keys The keys which identify the product. It can contain one,
	 *             all or none keys at all.
	 * @throws GTPException exception occurred while initializing
	 */
	@Override
	public final void initialize(Map keys) throws GTPException {
		BulkReferencesSet referenceSet = getReferences(keys);
		// Lookup order: first the element's own row, then a file row for the same ref_id and
		// tnx_id. Only when both are absent is the element filled from master data.
		if (!retrieveFromDB(referenceSet) && !fileExistsInDB(referenceSet)) {
			if (checkReferences(referenceSet)) {
				// Master elements have no tnx_id field, so this key is dropped before querying
				// master data.
				referenceSet.remove("tnx_id");
				MasterElementProduct masterElt = ElementFactory.newMasterElementProduct(getClass());
				// Null is returned for total return swap classes; in that case the element keeps
				// whatever state it already had.
				if (masterElt != null) {
					masterElt.retrieveFromDB(referenceSet);
					completeWith(masterElt);
				}
			}
		}
	}
	
	public void setTnx_id(TransactionIdField tnx_id) {
		// Copies only the value, so the existing tnx_id field object is kept.
		this.tnx_id.setValue(tnx_id.getValue());
	}
	
	

}
