/*
 * Loads the GTP_ENTITY_REFERENCE_TNX rows for one entity id and one transaction id into a list of
 * EntityReferenceTnx objects, copying reference, ids, branch, customer, description, bank, maker
 * and checker from each row. Rows are appended to listEntityReferenceTnx, so repeated calls on one
 * instance accumulate results. setListEntityReferenceTnx replaces the list later rows go into, and
 * fillFileWith does nothing.
 */
package com.oblatro.portal.systemfeatures.entityreference;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.EntityReferenceTnx;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EntityReferenceTnxSet implements BulkObjectHolder {

	public List<EntityReferenceTnx> listEntityReferenceTnx;

	public EntityReferenceTnxSet() {
		listEntityReferenceTnx = new ArrayList<EntityReferenceTnx>();
	}

	@Override
	public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException {
	}

	/**
	 * Column positions used below: 1 reference, 2 tnx_id, 3 entity_id, 4 brch_code, 5 customer_id,
	 * 6 customer_abbv_name, 7 description, 8 bank_id, 9 maker_id, 10 checker_id, 15
	 * bank_abbv_name.
	 */
	private static final String SQL_SELECT_GTP_ENTITY_REFERENCE_TNX = "Select reference,tnx_id, entity_id, brch_code, customer_id, customer_abbv_name, description, bank_id, maker_id, checker_id, tnx_type_code,  tnx_stat_code ,maker_dttm, checker_dttm, bank_abbv_name, return_comments from GTP_ENTITY_REFERENCE_TNX where entity_id = ? and tnx_id = ? ";

	public List<EntityReferenceTnx> getListEntityReferenceTnx() {
		return listEntityReferenceTnx;
	}

	public void retrieveEntityReferenceFromEntity(String entityId, String tnxId)
			throws GTPException {

		Connection con = null;
		PreparedStatement preparedStmt = null;

		ResultSet rset = null;

		try {
			con = PoolBrokerService.getConnection();
			int i = 1;
			preparedStmt = con
					.prepareStatement(SQL_SELECT_GTP_ENTITY_REFERENCE_TNX);
			// Both ids are bound as strings, entity id first, then transaction id.
			preparedStmt.setString(i++, entityId);
			preparedStmt.setString(i++, tnxId);
			rset = preparedStmt.executeQuery();
			while (rset.next()) {
				EntityReferenceTnx entityReference = new EntityReferenceTnx();
				entityReference.getBank_abbv_name().setValue(
						rset.getString(15));
				entityReference.getBank_id().setValue(rset.getInt(8));
				entityReference.getBrch_code().setValue(rset.getString(4));
				// getInt returns 0 for SQL NULL, so the checker id is set only when the column
				// holds a value; otherwise it keeps its default.
				if(rset.getString(10) !=null)
				entityReference.getChecker_id().setValue(rset.getInt(10));
				// No null check here, so a null maker_id is stored as 0.
				entityReference.getMaker_id().setValue(rset.getInt(9));
				entityReference.getCustomer_abbv_name().setValue(
						rset.getString(6));
				entityReference.getCustomer_id().setValue(rset.getInt(5));
				entityReference.getDescription().setValue(rset.getString(7));
				entityReference.getTnx_id().setValue(rset.getString(2));
				entityReference.getEntity_id().setValue(rset.getInt(3));
				entityReference.getReference().setValue(rset.getString(1));
				// Appended to the existing list; earlier results are kept.
				listEntityReferenceTnx.add(entityReference);
			}
			// Nulled after closing so the finally block skips a second close.
			preparedStmt.close();
			preparedStmt = null;
		} catch (Exception e) {
			throw new GTPException(null,
					"retreieve entity references, unable to retrieve entity references from entityId:"+entityId,
					e);
		} finally {
			// Closes the statement only if the query failed first, always returns the connection
			// to the pool, and lets no cleanup failure propagate.
			try {
				if (null != preparedStmt) {
					try {
						preparedStmt.close();
					} catch (Exception ee) {
						new GTPException(null, ee);
					}
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception eee) {
				new GTPException(null, eee);
			}
		}
	}

	/**
	 * Later retrievals append to the list given here.
	 */
	public void setListEntityReferenceTnx(
			List<EntityReferenceTnx> listEntityReferenceTnx) {
		this.listEntityReferenceTnx = listEntityReferenceTnx;
	}

}
