/*
 * Loads rows of GTP_ENTITY_REFERENCE into a list of EntityReference objects, selected by entity
 * id, by reference alone, by reference plus customer id, or by reference plus bank abbreviated
 * name. Each public retrieve method puts its arguments into a list in the order of its query's
 * placeholders and passes query and list to one private helper. The helper runs the query on a
 * pooled connection and appends one object per row. Rows accumulate in listEntityReference, so
 * several retrieve calls on one instance mix their results, and setListEntityReference replaces
 * the list later rows go into.
 */
package com.oblatro.portal.systemfeatures.entityreference;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.EntityReference;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EntityReferenceSet implements BulkObjectHolder {

	/**
	 * All four queries select the same eight columns in the same order, which lets the helper read
	 * every query by position: 1 reference, 2 entity_id, 3 brch_code, 4 customer_id, 5
	 * customer_abbv_name, 6 description, 7 bank_id, 8 bank_abbv_name.
	 */
	private static final String SQL_SELECT_GTP_ENTITY_REFERENCE = "select reference,entity_id, brch_code, customer_id, customer_abbv_name, description, bank_id ,bank_abbv_name from GTP_ENTITY_REFERENCE where entity_id = ? ";
	private static final String SQL_SELECT_GTP_ENTITY_ID_BY_CUSTOMER_REFERENCE = "select reference,entity_id, brch_code, customer_id, customer_abbv_name, description, bank_id ,bank_abbv_name from GTP_ENTITY_REFERENCE where reference = ? ";
	private static final String SQL_SELECT_REFERENCE_BY_CUSTOMER_REFERENCE_CUS_ID = "select reference,entity_id, brch_code, customer_id, customer_abbv_name, description, bank_id ,bank_abbv_name from GTP_ENTITY_REFERENCE where reference = ? and customer_id = ? ";
	private static final String SQL_SELECT_ENTITY_REFERENCE_FROM_ALL_COMPANY_WITH_COMMON_REFERENCE = "select reference,entity_id, brch_code, customer_id, customer_abbv_name, description, bank_id ,bank_abbv_name from GTP_ENTITY_REFERENCE where reference = ? and BANK_ABBV_NAME = ? ";

	/**
	 * The getter returns this same list object, so a caller's changes to it are seen here.
	 */
	public List<EntityReference> listEntityReference;

	public EntityReferenceSet() {
		listEntityReference = new ArrayList<EntityReference>();
	}

	/**
	 * Empty implementation of the BulkObjectHolder method; this class adds nothing to the bulk
	 * map.
	 */
	@Override
	public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException {
	}

	public List<EntityReference> getListEntityReference() {
		return listEntityReference;
	}
	
	
	/**
	 * Matches the reference in every company and bank.
	 */
	public void retrieveEntityReferenceFromCustomerReference(String customerReference) throws GTPException{
		ArrayList<Object> bindvalues = new ArrayList<Object>();
		bindvalues.add(customerReference);
		retrieveEntityReferences(SQL_SELECT_GTP_ENTITY_ID_BY_CUSTOMER_REFERENCE, bindvalues);
	}
	
	
	/**
	 * The company id is bound against the customer_id column.
	 */
	public void retrieveEntityReferenceFromCustomerReference(String customerReference, Integer company_id) throws GTPException{
		ArrayList<Object> bindvalues = new ArrayList<Object>();
		bindvalues.add(customerReference);
		bindvalues.add(company_id);
		retrieveEntityReferences(SQL_SELECT_REFERENCE_BY_CUSTOMER_REFERENCE_CUS_ID, bindvalues);
	}
	
	/**
	 * retrieve Entity reference from same bank but different companies.
	 * @param customerReference
	 * @param bank_Abbv_Name
	 * @throws GTPException
	 */
	public void retrieveEntityReferenceFromCustomerReferenceAndBank(String customerReference, String bank_Abbv_Name) throws GTPException
	{
		// Order must match the placeholders: reference first, then bank abbreviated name.
		final ArrayList<Object> bindvalues = new ArrayList<Object>();
		bindvalues.add(customerReference);
		bindvalues.add(bank_Abbv_Name);
		retrieveEntityReferences(SQL_SELECT_ENTITY_REFERENCE_FROM_ALL_COMPANY_WITH_COMMON_REFERENCE, bindvalues);
	}

	public void retrieveEntityReferenceFromEntity(String entityId) throws GTPException{
		ArrayList<Object> bindvalues = new ArrayList<Object>();
		bindvalues.add(entityId);
		retrieveEntityReferences(SQL_SELECT_GTP_ENTITY_REFERENCE, bindvalues);
	}
	
	public void setListEntityReference(List<EntityReference> listEntityReference) {
		this.listEntityReference = listEntityReference;
	}


	/**
	 * The bind list must have exactly as many values as the query has placeholders, in the same
	 * order.
	 */
	private void retrieveEntityReferences(final String dbQuery,
			final ArrayList<Object> bindvalues) throws GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;

		try {
			con = PoolBrokerService.getConnection();

			preparedStmt = con.prepareStatement(dbQuery);
			// JDBC parameter positions start at 1.
			int i = 1; 
			for (final Object bindvalue : bindvalues) {
				preparedStmt.setObject(i++, bindvalue);
			}
			
			rset = preparedStmt.executeQuery();
			while (rset.next()) {
				EntityReference entityReference = new EntityReference();
				// Values are read by column position, so column 8 is bank_abbv_name and column 1
				// is reference.
				entityReference.getBank_abbv_name().setValue(
						rset.getString(8));
				entityReference.getBank_id().setValue(rset.getInt(7));
				entityReference.getBrch_code().setValue(rset.getString(3));
				entityReference.getCustomer_abbv_name().setValue(
						rset.getString(5));
				entityReference.getCustomer_id().setValue(rset.getInt(4));
				entityReference.getDescription().setValue(rset.getString(6));
				entityReference.getEntity_id().setValue(rset.getInt(2));
				entityReference.getReference().setValue(rset.getString(1));
				// Appended to whatever the list already holds; nothing is cleared first.
				listEntityReference.add(entityReference);
			}
			// Nulled after closing so the finally block does not close the statement a second
			// time.
			preparedStmt.close();
			preparedStmt = null;
		} catch (Exception e) {
			// The bind list is printed in the message, for example "[REF1, 42]".
			throw new GTPException(null,
					"retrieve entity references, unable to retrieve entity references :"+bindvalues,
					e);
		} finally {
			// The statement is closed here only when the query failed before the explicit close;
			// the connection goes back to the pool on every path, and failures during cleanup do
			// not propagate.
			try {
				if (null != preparedStmt) {
					try {
						preparedStmt.close();
					} catch (Exception ee) {
						new GTPException(null, ee);
					}
				}
				if (rset != null) {
					try {
						rset.close();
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

}
