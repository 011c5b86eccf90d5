package com.oblatro.portal.common.bulk;

import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.core.cache.FAOApplicationCacheUtils;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base Class for all the Bulk object.
 * 
 */
public abstract class BulkObject implements Serializable, Auditable {

	/**
	 * Subclasses expose their data as public BulkField fields, reached here by reflection;
	 * getField only sees public fields. The order given by BulkFields.getAllfields is the SQL
	 * column and parameter order throughout.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(BulkObject.class);
	/**
	 * Largest number of placeholders put in one IN list. Longer id lists are split into several
	 * lists joined by OR.
	 */
	private static final int MAXIMUM_PARAMETERS_IN = 999;
	/**
	 * Empty String value.
	 */
	public static final String EMPTY_STRING = "";
	
	/**
	 * Utility method to get the cached INSERT prepared statement from the Persistence Manager.
	 * @param con the DB Connection to use
	 * @param psMap the Persistence map to be used for creating and obtaining
	 *            prepared statements for the given BulkObject
	 * @param isObjectDataTable indicating whether the object data table should be
	 *            passed on as BulkObjectTable
	 * @param bulkObject the bulkObject is either main bulkobject or the objectdata 
	 * 				bulk object
	 * @param bulkField the bulkField to be inserted
	 * @return a preparedStatement which can be used for insert operations
	 * @throws GTPException
	 *             on any error
	 */
	public static PreparedStatement getInsertPreparedStatementFromMap(
			Connection con, Map<String, PreparedStatement> psMap,
			boolean isObjectDataTable, BulkObject bulkObject,
			BulkField bulkField)
			throws GTPException {

		// The cache key names the table, operation and kind, for example "T_MASTER|INSERT|main".
		// Keeping one statement per key lets repeated saves add rows to the same batch.
		StringBuilder keyBuffer = new StringBuilder();
		if(bulkField == null){
			keyBuffer.append(bulkObject.getDatabaseTableName()).append("|")
					.append("INSERT").append("|")
					.append(isObjectDataTable ? "ObjectData" 
													: "main");
		} else{
			// For an object-data field, the key uses the object-data table and the field's
			// object-data type, so each type gets its own statement. isObjectDataTable plays no
			// part in this key.
			keyBuffer.append(bulkObject.getObjectDataTableName()).append("|")
					.append("INSERT").append("|")
					.append(bulkField.getObjectDataType());
		}
		String key = keyBuffer.toString();
		PreparedStatement psmt = psMap.get(key);
		if (psmt == null) {
			String query = FAOApplicationCacheUtils
					.getBulkObjectCachedInsertQuery(isObjectDataTable, bulkObject,
							bulkField);
			try {
				psmt = con.prepareStatement(query);
			} catch (SQLException e) {
				LOG.error("Error while getting Prepared Statement");
				throw new GTPException(
						"Error while getting Prepared Statement",
						e);
			}
			// The statement stays in the caller's map; nothing here closes it.
			psMap.put(key, psmt);
		}
		return psmt;
	}
	
	/**
	 * Utility method to get the cached prepared statement from the Persistence Manager.
	 * @param con the DB Connection to use
	 * @param psMap the Persistence map to be used for creating and obtaining
	 *            prepared statements for the given BulkObject
	 * @param query the query used for bulk update
	 * @return a preparedStatement which can be used for insert operations
	 * @throws GTPException
	 *             on any error
	 */
	public static PreparedStatement getPreparedStatementFromMap(
			Connection con, Map<String, PreparedStatement> psMap,
			String query)
			throws GTPException {
		// Keyed by the SQL text itself, so the same query text reuses one statement within the
		// map.
		PreparedStatement psmt = psMap.get(query);
		if (psmt == null) {
			try {
				psmt = con.prepareStatement(query);
			} catch (SQLException e) {
				LOG.error("Error while getting Prepared Statement");
				throw new GTPException(
						"Error while getting Prepared Statement",
						e);
			}
			psMap.put(query, psmt);
		}
		return psmt;
	}
	
	// Bulk values
	/**
	 * The generic object data.
	 */
	public ObjectData objectData = new ObjectData();
	
	/**
	 * Field names matched by substring in isPersisted. When the list is non-empty, update() builds
	 * a partial query instead of using the cached one.
	 */
	protected List<String> nonPersistedFields = new ArrayList<String>();
	
	/**
	 * Construct the where clause for a list of fields.
	 * 
	 * @param referencesSet
	 *            the vector of bulk references
	 * @return the statement WHERE string for searching the object in the
	 *         database
	 * @throws GTPException
	 *             on any error
	 */
	public String buildWhereClause(BulkReferencesSet referencesSet)
			throws GTPException {
		// Writes the reference values into the SQL text itself, after
		// ConvertTools.prepareStringForQuery. buildWhereClauseForPreparedStatement is the
		// placeholder form of the same clause.
		StringBuilder whereClause = new StringBuilder();
		BulkReference bulkReference = null;
		Iterator referencesIterarator = referencesSet.iterator();
		Object field = null;
		boolean isFirst = true;
		while (referencesIterarator.hasNext()) {
			bulkReference = (BulkReference) referencesIterarator.next();
			try {
				field = getClass().getField(bulkReference.getName()).get(this);
			} catch (NoSuchFieldException nsfe) {
				throw new GTPException(new StringBuilder(
						"Non valid field ").append(bulkReference.getName()).append(" for class ").append(getClass().getName())
						.toString(),
						nsfe);
			} catch (IllegalAccessException iae) {
				throw new GTPException(iae);
			}
			if (!isFirst) {
				whereClause.append(" AND ");
			}
			whereClause.append(getDatabaseTableName()).append(".").append(bulkReference.getName());
			if (bulkReference.isEqual()) {
				if (bulkReference.getValue() != null) {
					// Integer and id fields are compared unquoted, dates through the DB adapter's
					// timestamp form, and everything else as a quoted string.
					if (field instanceof IntegerField
							|| field instanceof IdField) {
						whereClause.append(" = ").append(ConvertTools.prepareStringForQuery(bulkReference.getValue()));
					} else if (field instanceof DateField) {
						try {
							whereClause.append(" = ")
									.append(PoolBrokerService.getDBAdapter().toTimestamp(
											bulkReference.getTimestampValue()));
						} catch (Exception e) {
							throw new GTPException(e);
						}
					} else {
						whereClause.append(" = '").append(ConvertTools.prepareStringForQuery(bulkReference.getValue()))
								.append("'");
					}
				} else {
					whereClause.append(" is null ");
				}
			} else {
				if (bulkReference.getValue() != null) {
					if (field instanceof IntegerField) {
						whereClause
								.append(" <> ").append(ConvertTools.prepareStringForQuery(bulkReference.getValue()));
					} else {
						whereClause.append(" <> '")
								.append(ConvertTools.prepareStringForQuery(bulkReference.getValue()))
								.append("'");
					}
				} else {
					whereClause.append(" is not null ");
				}
			}
			isFirst = false;
		}
		return whereClause.toString();
	}

	/**
	 * Construct the where clause for a list of fields.
	 * 
	 * @param referencesSet
	 *            the vector of bulk references
	 * @return the statement WHERE string for searching the object in the
	 *         database
	 * @throws GTPException
	 *             on any error
	 */
	public String buildWhereClauseForPreparedStatement(
			BulkReferencesSet referencesSet)
			throws GTPException {
		StringBuilder whereClause = new StringBuilder();
		BulkReference bulkReference = null;
		Iterator referencesIterarator = referencesSet.iterator();
		boolean isFirst = true;
		while (referencesIterarator.hasNext()) {
			bulkReference = (BulkReference) referencesIterarator.next();
			try {
				// The value is discarded. The lookup only makes the call fail when a reference
				// names no public field of this class.
				getClass().getField(bulkReference.getName()).get(this);
			} catch (NoSuchFieldException nsfe) {
				throw new GTPException(new StringBuilder(
						"Non valid field ").append(bulkReference.getName()).append(" for class ").append(getClass().getName())
						.toString(),
						nsfe);
			} catch (IllegalAccessException iae) {
				throw new GTPException(iae);
			}
			if (!isFirst) {
				whereClause.append(" AND ");
			}
			whereClause.append(getDatabaseTableName()).append(".").append(bulkReference.getName());
			// Placeholders appear only for non-null values. Example: ref_id="A" and tnx_id=null
			// give "T.ref_id = ?  AND T.tnx_id is null ". setWhereClauseValuesForPreparedStemnent
			// walks the same set in the same order.
			if (bulkReference.isEqual()) {
				if (bulkReference.getValue() != null) {
					whereClause.append(" = ? ");
				} else {
					whereClause.append(" is null ");
				}
			} else {
				if (bulkReference.getValue() != null) {
					whereClause.append(" <>  ? ");
				} else {
					whereClause.append(" is not null ");
				}
			}
			isFirst = false;
		}
		return whereClause.toString();
	}
	
	/**
	 * This method returns boolean result based type of match between attributes
	 * of two BulkObjects. The match is decided based on the vector of
	 * BulkReferences passed.
	 * 
	 * @param referencesSet
	 *            the vector of bulk references
	 * @return Boolean true or false depending on the match between objects.
	 * @throws GTPException
	 *             on any error
	 */
	public final boolean comparableInDB(
			BulkReferencesSet referencesSet)
			throws GTPException {
		boolean exists = false;
		Connection con = null;
		PreparedStatement stmt = null;
		StringBuilder mdlStatement = null;
		ResultSet rset = null;

		try {
			mdlStatement = new StringBuilder();
			// Only the existence of a row matters, so a constant is selected and the first next()
			// gives the answer.
			mdlStatement.append("SELECT 'true' FROM ");
			mdlStatement.append(getDatabaseTableName());
			mdlStatement.append(" WHERE ");
			mdlStatement.append(buildWhereClauseForPreparedStatement(referencesSet));
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(mdlStatement.toString());
			setWhereClauseValuesForPreparedStemnent(referencesSet, stmt);
			rset = stmt.executeQuery();
			exists = rset.next();
		} catch (IllegalAccessException iae) {
			String error = "Exists In DB, Illegal Access Exception, no statement ";
			throw new GTPException(null, error,
					iae);
			} catch (SQLException sqle) {
			String error = new StringBuilder(
					"Comparable In DB, SQL Exception, Query: ").append(mdlStatement.toString()).toString();
			throw new GTPException(null, error, sqle);
			} catch (Exception e) {
				if (mdlStatement == null) {
				mdlStatement = new StringBuilder().append("No Statement");
			}
			String error = new StringBuilder("Comparable In DB, Exception, Query: ")
					.append(mdlStatement.toString()).toString();
			throw new GTPException(null, error, e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return exists;
	}

	/**
	 * Finalizes any parameters that may be empty in the this object with the
	 * corresponding parameter values from the receiving one. This is useful
	 * while composing DAO objects into a final large object.
	 * 
	 * @param object
	 *            the BulkObject inject data which may overwrite the internal
	 *            properties from this object.
	 * @return The same BulkObject with overwritten property values.
	 * @throws GTPException
	 *             on any error
	 */
	public final BulkObject completeWith(BulkObject object)
			throws GTPException {
		Field[] fields = null;
		String fieldName = null;
		BulkField source = null;
		BulkField destination = null;
		Field objectField = null;

		try {
			// gets the bean properties
			// loops through the properties
			fields = BulkFields.getAllfields(this);
			if (fields == null) {
				return this;
			}
			for (int i = 0; i < fields.length; i++) {
				objectField = fields[i];
				fieldName = objectField.getName();
				try {
					// Fields are matched by name between the two classes. A name the argument's
					// class does not declare publicly is skipped with a debug log.
					source = (BulkField) object.getClass().getField(fieldName).get(object);
					// Only null destinations are filled, and only from non-null sources, so values
					// already present here win. The source is cloned so the two objects do not
					// share a field instance.
					if (source.isNull()) {
						continue;
					}
					destination = (BulkField) getClass().getField(fieldName).get(this);
					if (destination.isNull()) {
						getClass().getField(fieldName).set(this,
								source.cloneBulk());
					}
				} catch (NoSuchFieldException nsfe) {
					if (LOG.isDebugEnabled()) {
						LOG.debug(
								"The destination field doesn't exist, so no operation for this field",
								nsfe);
					}
				}
			}
			// Rebinds the name and owner of every field, the new clones included, to this object.
			initAllFields();
			// Object data is replaced by a clone of the argument's object data, not merged with
			// what this object held.
			if(hasObjectData()) {
				setObjectData(object.getObjectData().cloneForMaster());
				getObjectData().setOwner(this);
			}
		} catch (IllegalAccessException iae) {
			String error = new StringBuilder(
					"complete With Bulk, Class:").append(
					getClass().getName()).toString();
			throw new GTPException(null, error, iae);
		}
		return this;
	}

	/**
	 * Creates an update query setting only the persisted fields, keyed by the
	 * bulk keys. Returns an empty string if any key value is missing.
	 * @throws GTPException
	 */
	public String createPartialUpdateQuery() throws GTPException{
		String query = EMPTY_STRING;
		StringBuilder statementString = null;
		Field field = null;
		int counter = 0;
		BulkField fieldValue = null;
		String fieldName = null;
		String tableName = getDatabaseTableName();
		LOG.info(new StringBuilder("Generating Bulk Update Query for TABLE:")
				.append(tableName).toString());
		StringBuilder fieldsClause = new StringBuilder();
		boolean isFirst = false;
		boolean isFirstField = true;

		Field[] fields = BulkFields.getAllfields(this);
		statementString = new StringBuilder();
		List currentKeys = getKeys();
		StringBuilder whereClause = new StringBuilder();
		isFirst = true;
		int keyCount = 0;
		Iterator keyIterator = currentKeys.iterator();
		// Every key must hold a non-null field for a query to be built; keyCount tracks how many
		// did.
		while (keyIterator.hasNext()) {
			fieldName = (String) keyIterator.next();
			try {
				fieldValue = (BulkField) getClass().getField(fieldName)
						.get(this);
			} catch (Exception e1) {
				LOG.error("Error while fetching Bulk key value");
				throw new GTPException(
						"Error while fetching Bulk key value",
						e1);
			}
			if (fieldValue != null) {
				if (!isFirst) {
					whereClause.append(" AND ");
				}
				whereClause.append(fieldName).append(" = ? ");
				isFirst = false;
				keyCount++;
			}
		}

		// No keys at all, or any key field that is null, yields the empty string instead of an
		// UPDATE with a partial WHERE clause.
		if (isFirst || keyCount != currentKeys.size()) {
			LOG.info(new StringBuilder("Bulk Update Query successfully generated for TABLE:")
					.append(tableName).toString());
			return query;
		}
		counter = 0;
		// SET columns follow field order and skip non-persisted names. Keys are not excluded, so a
		// key can sit in both SET and WHERE. Example: fields ref_id, amt and memo, key ref_id,
		// with memo not persisted, give "UPDATE T SET ref_id = ?,amt = ? WHERE ref_id = ? ".
		for (; counter < fields.length; counter++) {

			field = fields[counter];
			fieldName = field.getName();
			if(isPersisted(fieldName))
			{			
				try {
					if (!isFirstField) {
						fieldsClause.append(',');
					}
					fieldsClause.append(fieldName).append(" = ?");
					isFirstField = false;
				} catch (Exception e1) {
					LOG.error(new StringBuilder("Error while generating Bulk Update Query for TABLE:")
							.append(tableName).toString());
					throw new GTPException(new StringBuilder(
							"Error while gnerating Bulk Update Query for TABLE:")
							.append(tableName).toString(),
							e1);
				}
			}
		}

		statementString.append("UPDATE ").append(tableName)
				.append(" SET ")
				.append(fieldsClause.toString())
				.append(" WHERE ").append(whereClause);
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder(
					"Generated Bulk Update Query for TABLE:")
					.append(tableName).append("::").append(statementString.toString()).toString());
		}
			query = 	statementString.toString();


		LOG.info(new StringBuilder("Bulk Update Query successfully generated for TABLE:")
				.append(tableName).toString());
		return query;

	}

	/**
	 * Deletes a previously existent record from the database.
	 * 
	 * @throws GTPException
	 *             on any error
	 */
	public void deletePrevious() throws GTPException {
		// Nothing is deleted unless every key has a non-empty value.
		if (!checkReferences(getReferences())) {
			return;
		}
		List currentKeys = FAOApplicationCacheUtils
				.getBulkObjectKeys(this);
		
		Vector fieldValues = new Vector();

		Connection con = null;
		PreparedStatement stmt = null;
		StringBuilder mdlStatement = null;
		BulkField fieldValue = null;

		try {

			// Only non-null key fields are collected, in cached key order. They are bound by
			// position to both delete statements.
			Iterator keyIterator = currentKeys.iterator();
			while (keyIterator.hasNext()) {
				String fieldName = (String) keyIterator.next();
				fieldValue = (BulkField) getClass().getField(fieldName).get(this);
				if (fieldValue != null) {
					fieldValues.add(fieldValue);
				}
			}
			
			String deleteMainTable = FAOApplicationCacheUtils
					.getBulkObjectCachedDeleteQuery(false, this);
			// An empty cached delete query skips both the main delete and the object-data delete.
			if(!StringUtils.isEmpty(deleteMainTable)){
			    con = PoolBrokerService.getConnection();
	            stmt = con.prepareStatement(deleteMainTable);
	            setWhereClauseValuesForPreparedStemnent(fieldValues.elements(), stmt);
	            stmt.executeUpdate();
	            stmt.close();
	            stmt = null;
	           
	            // Object-data rows are removed with the same key values, on the same connection.
	            if (hasObjectData()) {
	                String deleteObjectDataTable = FAOApplicationCacheUtils
	                        .getBulkObjectCachedDeleteQuery(true, this);
	                stmt = con.prepareStatement(deleteObjectDataTable);
	                setWhereClauseValuesForPreparedStemnent(fieldValues.elements(),
	                        stmt);
	                stmt.executeUpdate();
	                stmt.close();
	                stmt = null;
	            }
			}

		} catch (IllegalAccessException iae) {
			if (mdlStatement == null) {
				mdlStatement = new StringBuilder().append("No Statement");
			}
			String error = new StringBuilder(
					"DeletePrevious, Illegal Access Exception, Query : ").append(mdlStatement.toString())
					.toString();
			throw new GTPException(null, error, iae);
		} catch (NoSuchFieldException nsfe) {
			if (mdlStatement == null) {
				mdlStatement = new StringBuilder().append("No Statement");
			}
			String error = new StringBuilder(
					"DeletePrevious, No Such Field Exception, Query : ").append(mdlStatement.toString())
					.toString();
			throw new GTPException(null, error, nsfe);
		} catch (SQLException sqle) {
			if (mdlStatement == null) {
				mdlStatement = new StringBuilder().append("No Statement");
			}
			String error = new StringBuilder(
					"DeletePrevious, SQL Exception, Query : ").append(mdlStatement.toString()).toString();
			throw new GTPException(null, error, sqle);
		} catch (Exception e) {
			if (mdlStatement == null) {
				mdlStatement = new StringBuilder().append("No Statement");
			}
			String error = new StringBuilder("DeletePrevious, Exception, Query : ").append(mdlStatement.toString())
					.toString();
			throw new GTPException(error, e);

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

	/**
	 * Deletes a previously existent record from the database.
	 * @param con the db connection to use
	 * @param psMap the Persistence map to be used for creating and obtaining
	 * 			prepared statements for the given BulkObject
	 * @throws GTPException
	 *             on any error
	 */
	public final void deletePreviousBatch(Connection con, Map<String, PreparedStatement> psMap) throws GTPException {
		if (!checkReferences(getReferences())) {
			return;
		}
		PreparedStatement stmt;
		List currentKeys = FAOApplicationCacheUtils
				.getBulkObjectKeys(this);

		Vector fieldValues = new Vector();
		BulkField fieldValue = null;
		try {
			Iterator keyIterator = currentKeys.iterator();
			while (keyIterator.hasNext()) {
				String fieldName = (String) keyIterator.next();
				fieldValue = (BulkField) getClass().getField(fieldName).get(this);
				if (fieldValue != null) {
					fieldValues.add(fieldValue);
				}
			}
			// Both deletes are only queued with addBatch; they run when the owner of psMap
			// executes the statements.
			stmt = getDeletePreparedStatementFromMap(con, psMap, false);
			setWhereClauseValuesForPreparedStemnent(fieldValues.elements(), stmt);
			stmt.addBatch();
			if (hasObjectData()) {
				stmt = getDeletePreparedStatementFromMap(con, psMap, true);
				setWhereClauseValuesForPreparedStemnent(fieldValues.elements(),
						stmt);
				stmt.addBatch();
			}
			
		} catch (Exception e1) {
				throw new GTPException(
						"Error while deleting previous batch", e1);
		}
	}

	
	/**
	 * Verifies if an object with the attributes, specified through the
	 * BulkReference Vector, is present in the database.
	 * 
	 * @param referencesSet
	 *            "BulkReferencesSet" Vector is a list of BulkReference objects
	 * @return Boolean true or false depending upon the presence of the object
	 * @throws GTPException
	 *             on any error
	 */
	public final boolean existsInDB(BulkReferencesSet referencesSet)
			throws GTPException {
		// A missing key value answers false without touching the database.
		if (!checkReferences(referencesSet)) {
			return false;
		}
		return comparableInDB(referencesSet);
	}

	@Override
	public String getAuditItem_Id1() {
		// Audit id 1 is the value of the first key. It is null when there are no keys, when the
		// key is not a listed field, or when reading it fails.
		String key;
		/* Set to first key and get value */
		if (getKeys().size() >= 1) {
			key = getKeys().get(0).toString();
			Field[] fields = BulkFields.getAllfields(this);
			Field field = null;
			for (int i = 0; i < fields.length; i++) {
				Field f = fields[i];
				if (f.getName().equals(key)) {
					field = f;
					break;
				}
			}
			if (field != null) {
				try {
					return ((BulkField) field.get(this)).getStringValue();
				} catch (Exception e) {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public String getAuditItem_Id2() {
		// Audit id 2 is the value of the second key. It is null when there are fewer than two
		// keys, when the key is not a listed field, or when reading it fails.
		String key;
		/* Set to second key and get value */
		if (getKeys().size() >= 2) {
			key = getKeys().get(1).toString();
			Field[] fields = BulkFields.getAllfields(this);
			Field field = null;
			for (int i = 0; i < fields.length; i++) {
				Field f = fields[i];
				if (f.getName().equals(key)) {
					field = f;
					break;
				}
			}
			if (field != null) {
				try {
					return ((BulkField) field.get(this)).getStringValue();
				} catch (Exception e) {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}

	}

	@Override
	public String getAuditProduct_code() {
		return null;
	}

	/**
	 * This method generates the audit text representation of object field
	 * values.
	 * 
	 * @param data
	 *            the Runtime data
	 * @return The audit text.
	 */
	@Override
	public String getAuditText(RunData data) {
		// Build buffer
		StringBuilder buffer = new StringBuilder();
		Field myFields[] = BulkFields.getAllfields(this);
		Object field = null;
		GTPUser user = (GTPUser) data.getUser();
		TimeZone bankTz = null;
		try {
			// Dates are shown in the bank's time zone. That is the one of the user's company, or,
			// for a user without a company, the one of the company named by the "company" request
			// parameter. If the lookup throws GTPException, it is logged and bankTz stays null.
			if (user.getCompany_abbv_name() != null)
			{
				GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
				bankTz = GTPSecurity.retrieveBankTimezone(company);
			}
			else
			{
				String bankName = data.getParameters().getString("company");
				GTPCompany bank = GTPSecurity.getCompany(bankName);
				bankTz = TimeZone.getTimeZone(bank.getTimeZone());
			}
		} catch (GTPException e) {
			LOG.error("Company doesn't exist",e);
		}
		// Geting the field values
		try {
			BulkField field1 = null;
			for (int i = 0; i < myFields.length; i++) {
				field = myFields[i].get(this);
				if (field instanceof BulkField) {
					field1 = (BulkField) myFields[i].get(this);
					String value = field1.getStringValue();
					// Id fields are left out unless they are also IntegerFields. Transaction ids,
					// binary fields, unnamed or temporary fields, names excluded by Audit and
					// empty values are skipped as well.
					if ((!(field1 instanceof IdField) || field1 instanceof IntegerField)
							&& (!(field1 instanceof TransactionIdField))
							&& !(field1 instanceof BinaryField)
							&& (field1 != null)
							&& (field1.getName() != null)
							&& !field1.isTemp()
							&& !Audit.getExcludeFields().contains(
									field1.getName())
							&& !StringUtils.isEmpty(value)) {
						// A code is shown as its decoded label followed by the raw code in
						// brackets, as label(code).
						if (field1 instanceof CodeField
								&& !StringUtils.isEmpty(value)) {
							StringBuilder modifiedvalue = new StringBuilder(
									Localization.getDecode(
											DefaultResourceProvider.LANGUAGE,
											((CodeField) field1).getPrefix(),
											value)).append('(').append(value).append(')');
							value = modifiedvalue.toString();
						}
						if (field1 instanceof DateField) {
							value = Utils.transformOnlyNiceDate(
									(Timestamp) field1.getValue(), bankTz);
						}
						// A field that is both a DateField and a TimeField gets the time form,
						// since that conversion is applied last.
						if (field1 instanceof TimeField) {
							value = Utils.transformNiceDateWithTimeZone(
									(Timestamp) field1.getValue(), bankTz);
						}
						buffer.append(field1.getName().toUpperCase()).append(": ").append(value)
								.append("\n");
					}
				}
			}

			if (hasObjectData()) {
				buffer.append(getObjectData().getAuditText(data));
			}

		} catch (Exception e) {
			// Any failure ends the loop, and the text built so far is still returned.
			GTPException.log(
					new StringBuilder(
							"Unable to build audit text representation of: ")
							.append(getClass().getName())
							.toString(),
					e);
		}
		return buffer.toString();
	}

	/**
	 * To get BulkField from a Bulk Object for valid fieldName
	 * 
	 * @param fieldName
	 * @return BulkField
	 */
	public BulkField getBulkField(String fieldName) {
		if (StringUtils.isEmpty(fieldName)) {
			return null;
		}
		Field[] fields = BulkFields.getAllfields(this);
		Field field = null;
		BulkField bulkField = null;
		for (int i = 0; i < fields.length; i++) {
			field = fields[i];
			try {
				// Returns the first field with this name that holds a BulkField. A reflection
				// error on any field, even a different one, ends the search with null.
				Object tempField = field.get(this);
				if (field.getName().equals(fieldName)
						&& tempField instanceof BulkField) {
					bulkField = (BulkField) tempField;
					return bulkField;
				}
			} catch (IllegalArgumentException e) {
				LOG.error(new StringBuilder(
						"Current object is not an instance of the class declaring the field: ")
						.append(fieldName).toString(), e);
				return null;
			} catch (IllegalAccessException e) {
				LOG.error(new StringBuilder("Field: ")
						.append(fieldName).append(" is not accessible.").toString(), e);
				return null;
			}
		}
		return bulkField;

	}

	/**
	 * Gets the name of the System table associated with the Bulk in the
	 * database, this name and the name of the table should coincide.
	 * 
	 * @return The name of the database table of the object.
	 */
	public abstract String getDatabaseTableName();

	/**
	 * Gets the list of fields which uniquely identify the object in the
	 * database.
	 * 
	 * @return The List of java.lang.String values which hold the names of the
	 *         fields.
	 */
	public abstract List getKeys();

	/**
	 * Gets the nonPersisted fields from this object.
	 * 
	 * @return
	 */
	public List<String> getNonPersistedFields() {
		// Returns the live list. Changes to it affect isPersisted() and the query choice in
		// update().
		return this.nonPersistedFields;
	}
	
	/**
	 * This method returns the ObjectData field values of this bulk object.
	 * 
	 * @return the ObjectData associated with this bulk.
	 */
	public ObjectData getObjectData() {
		return this.objectData;
	}

	/**
	 * Access method from outside of this object in order to allow inner bulks
	 * based in multiple keys to translate this key into the objectdata table
	 * column.
	 * 
	 * @param keyName
	 *            the name of the key
	 * @return the object data key name
	 */
	public String getObjectDataKeyName(String keyName) {
		// Used in the object-data joins, with the main-table key column on the left and this name
		// on the right. Subclasses override it when the object-data column has a different name.
		return keyName;
	}

	/**
	 * Gets the name of the System table associated with the object data of the
	 * Bulk in the database
	 * 
	 * @return The name of the database table of the object data.
	 */
	public String getObjectDataTableName() {
		// Default object-data table shared by bulks that do not override it.
		return "GTP_PRODUCT_OBJECTDATA_TNX";
	}

	/**
	 * Gets the references from the bulk to retrieve other related bulks by
	 * relationship.
	 * 
	 * @return the references set from this BulkObject
	 * @throws GTPException
	 *             on any error
	 */
	public final BulkReferencesSet getReferences() throws GTPException {
		BulkReferencesSet result = new BulkReferencesSet();

		List keyNames = getKeys();
		int numberOfKeys = keyNames.size();

		Field[] fields = BulkFields.getAllfields(this);
		Field field = null;
		String fieldName = null;
		BulkField bulkField = null;
		String strValue;
		for (int i = 0; i < fields.length; i++) {
			field = fields[i];
			fieldName = field.getName();
			try {
				// Only key fields become references. A null key is still added, with a null value,
				// so the count check below counts it.
				if (field.get(this) instanceof BulkField) {
					bulkField = (BulkField) field.get(this);
					if (keyNames.contains(fieldName)) {
						if(!bulkField.isNull()) {
							strValue = bulkField.getStringValue();
							result.add(new BulkReference(fieldName, strValue));
						} else {
							result.add(new BulkReference(fieldName, null, true));
						}
					}
				}
			} catch (Exception e) {
				throw new GTPException(null, "Unable to build reference", e);
			}
		}

		// Fewer references than keys means a key name has no BulkField here. In that case null is
		// returned rather than a partial set.
		if (numberOfKeys != result.size()) {
			return null;
		}
		return result;
	}

	/**
	 * Gets the references from the bulk to retrieve other related bulks by
	 * relationship.
	 * 
	 * @param keys
	 *            the set of keys to be put for reference
	 * @return the references set from the given keys with the current object.
	 */
	public final BulkReferencesSet getReferences(Map keys) {
		BulkReferencesSet result = new BulkReferencesSet();

		List keyNames = getKeys();
		int numberOfKeys = keyNames.size();

		Iterator ite = keyNames.iterator();
		String key = null;
		while (ite.hasNext()) {
			key = (String) ite.next();
			// Map values are cast to String. The result is null unless every key is present in the
			// map.
			if (keys.containsKey(key)) {
				result.add(new BulkReference(key, (String) keys.get(key)));
			}
		}
		if (numberOfKeys != result.size()) {
			return null;
		}
		return result;
	}

	/**
	 * Inits all of the bulk fields inside this bulk object.
	 */
	public void initAllFields() {
		Field[] fields = BulkFields.getAllfields(this);
		BulkField field = null;
		// Gives every bulk field its Java field name and this object as owner. These names are
		// what toJSON, the audit text and the fake XML tags use.
		for (int i = 0; i < fields.length; i++) {
			try {
				field = (BulkField) fields[i].get(this);
				field.setName(fields[i].getName());
				field.setOwner(this);
			} catch (Exception e) {
				new GTPException(null, "Unable to build BulkObject");
			}
		}
		if (objectData != null) {
			objectData.setOwner(this);
		}
	}

	/**
	 * Verifies if this object has any of its fields populated with a specific
	 * value.
	 * 
	 * @return Boolean true or false.
	 */
	public abstract boolean isEmpty();
	
	/**
	 * check whether the given field name is need to be persisted or not
	 * @param fieldName
	 * @return
	 */
	public boolean isPersisted(String fieldName){
		// Matching is by substring, so an excluded "amt" also drops "tnx_amt" and "amt_cur".
		for(String excludedField:getNonPersistedFields()){
			if(fieldName.contains(excludedField)){
				return false;
			}
		}
		return true;
	}

	/**
	 * Verifies if object is valid in terms of its use in the database.
	 * 
	 * @return Boolean true or false.
	 */
	public abstract boolean isValid();

	/**
	 * Searches the database for this object and all of its associated objects
	 * based on the received references. The references vector controls only the
	 * objects coming from the BulkObjectTables, but the associated objects from
	 * the ObjectData tables are fully retrieved based in their foreign keys.
	 * 
	 * This methods doesn't verifies that the vector sintax is valid.
	 * 
	 * @param referencesSet
	 *            the references in a vector
	 * @return the list of objects found
	 * @throws GTPException
	 *             on any error
	 */
	public final List<BulkObject> permissiveRetrieveForIn(
			BulkReferencesSet referencesSet) throws GTPException {
		// Same as passing no custom query: the select, join and order are built from the fields
		// and keys.
		return permissiveRetrieveForIn(referencesSet, null);
	}

	/**
	 * Searches the database for this object and all of its associated objects
	 * based on the received references. The references vector controls only the
	 * objects coming from the BulkObjectTables, but the associated objects from
	 * the ObjectData tables are fully retrieved based in their foreign keys.
	 * 
	 * This methods doesn't verifies that the vector sintax is valid.
	 * 
	 * @param referencesSet
	 *            the references in a vector
	 * @param retrieveQuery
	 *            the variable data where the retrive query is available
	 * @return the list of objects found
	 * @throws GTPException
	 *             on any error
	 */
	public final List<BulkObject> permissiveRetrieveForIn(
			BulkReferencesSet referencesSet, String retrieveQuery)
			throws GTPException {
		return permissiveRetrieveForIn(referencesSet, retrieveQuery, false);
	}

	/**
	 * As permissiveRetrieveForIn(referencesSet, retrieveQuery), for references whose values are
	 * text (for example facility references "F1, F2"): with stringValues each value is trimmed
	 * and bound as a string instead of an integer.
	 */
	public final List<BulkObject> permissiveRetrieveForIn(
			BulkReferencesSet referencesSet, String retrieveQuery, boolean stringValues)
			throws GTPException {
		List<BulkObject> result = new ArrayList<BulkObject>();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder statementString = new StringBuilder();
		Field[] fields = null;
		Field field = null;
		fields = BulkFields.getAllfields(this);
		List keys = getKeys();

		try {

			// The null return for a missing table name applies only when the query is built here.
			if (StringUtils.isEmpty(retrieveQuery)) {

				StringBuilder fieldsClause = new StringBuilder();
				if (getDatabaseTableName() == null || "".equals(getDatabaseTableName())) {
					return null;
				}

				boolean isFirst = true;
				for (int counter = 0; counter < fields.length; counter++) {
					if (!isFirst) {
						fieldsClause.append(",");
					}
					field = fields[counter];
					fieldsClause.append(getDatabaseTableName()).append(".").append(field.getName());
					if (counter == 0) {
						isFirst = false;
					}
				}
				if (hasObjectData()) {
					fieldsClause.append(", ").append(getObjectDataTableName()).append(".")
							.append("type")
							.append(" ").append("od_col_type").append(", ")
							.append(getObjectDataTableName()).append(".")
							.append("name")
							.append(" ").append("od_col_name").append(", ")
							.append(getObjectDataTableName()).append(".")
							.append("scope").append(", ")
							.append(getObjectDataTableName()).append(".")
							.append("string_value")
							.append(", ").append(getObjectDataTableName())
							.append(".")
							.append("decimal_value")
							.append(", ").append(getObjectDataTableName())
							.append(".")
							.append("time_value")
							.append(", ").append(getObjectDataTableName())
							.append(".")
							.append("text_value");
				}
				statementString.append("select ").append(fieldsClause.toString());
				statementString.append(" from ");
				statementString.append(getDatabaseTableName()).append(" ");

				isFirst = true;
				Iterator referencesIterator = null;
				String key;
				if (hasObjectData()) {
					statementString.append("left outer join ")
							.append(getObjectDataTableName());
					statementString.append(" on (");
					referencesIterator = keys.iterator();
					isFirst = true;
					while (referencesIterator.hasNext()) {
						if (isFirst) {
							isFirst = false;
						} else {
							statementString.append(" and ");
						}
						key = (String) referencesIterator.next();
						statementString
								.append(getDatabaseTableName())
								.append('.')
								.append(key)
								.append('=')
								.append(getObjectDataTableName())
								.append('.')
								.append(getObjectDataKeyName(key));
					}
					statementString.append(") ");
				}
			} else {
				// A caller-supplied query replaces the select, from and join part. It must return
				// the bulk fields in field order, followed by the object-data columns, because
				// rows are read by column position below.
				statementString.append(retrieveQuery);
			}

			statementString.append(" where ");

			BulkReference ref = null;

			String[] ids = null;
			List<String> allIds = new ArrayList<String>();

			Iterator ite = referencesSet.iterator();
			while (ite.hasNext()) {
				ref = (BulkReference) ite.next();
				statementString.append(getDatabaseTableName()).append('.')
						.append(ref.getName()).append(" in (");

				// Reference values here are comma-separated id lists. For example, "12,15,40"
				// gives three placeholders in one IN list.
				ids = ref.getValue().split(",");
				allIds.addAll(Arrays.asList(ids));

				boolean isFirstIn = true;
				// Each index that is a non-zero multiple of MAXIMUM_PARAMETERS_IN closes the
				// current list and opens a new IN on the same column, joined by OR. For 2500 ids
				// this gives lists of 999, 999 and 502 placeholders, in that order.
				for (int i = 0; i < ids.length; i++) {
					// split the IN list to stay within the database parameter limit
					if (i % MAXIMUM_PARAMETERS_IN == 0 && i > 0) {
						statementString.append(" )  or ");
						statementString.append(getDatabaseTableName()).append('.').append(ref.getName())
								.append(" in (");
						statementString.append("?");
					} else {
						if (!isFirstIn) {
							statementString.append(",");
						}
						isFirstIn = false;
						statementString.append("?");
					}
				}
				statementString.append(" )");
				if (ite.hasNext()) {
					statementString.append(" and ");
				}
			}
			Iterator ite1 = null;
			String key;
			// Ordering by the keys keeps all joined rows of one object next to each other. Each
			// object-data row is then added to the object its keys name.
			statementString.append(" order by ");
			ite1 = keys.iterator();
			while (ite1.hasNext()) {
				key = (String) ite1.next();
				statementString.append(key);
				if (ite1.hasNext()) {
					statementString.append(',');
				}
			}

			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			String query = dbAdapter
					.getQueryWithOuterJoins(statementString.toString());

			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query);
			for (int i = 1; i <= allIds.size(); i++) {

				if (stringValues) {
					stmt.setString(i, allIds.get(i - 1).trim());
				} else {
					stmt.setInt(i, Integer.parseInt(allIds.get(i - 1)));
				}
			}

			rset = stmt.executeQuery();
			BulkObject currentObject = null;
			BulkObject temp = null;
			BulkField bulkField = null;
			// mapKey joins a row's key values with "_" in field order, so key values "LC1" and "7"
			// give "LC1_7". It separates a new object from a further object-data row of an object
			// already added.
			StringBuilder mapKey = new StringBuilder();
			boolean isFirstkey;
			Set<String> objectsAdded = new TreeSet<String>();

			while (rset.next()) {

				// Each row is read into a new instance, so the subclass needs an accessible
				// no-argument constructor.
				temp = (BulkObject) getClass().newInstance();
				mapKey.setLength(0);
				isFirstkey = true;
				for (int counter = 0; counter < fields.length; counter++) {
					field = fields[counter];
					bulkField = (BulkField) field.get(temp);
					// Bulk fields fill result columns 1..n in field order. Object-data columns
					// follow them and are read by ObjectData.retrieve.
					bulkField.retrieve(temp, rset, counter + 1,
							field.getName());
					if (keys.contains(field.getName())) {
						if (!isFirstkey) {
							mapKey.append("_");
						}
						isFirstkey = false;
						mapKey.append(bulkField.getValue().toString());
					}
				}

				if (currentObject == null) {
					currentObject = temp;
					result.add(currentObject);
					objectsAdded.add(mapKey.toString());
				} else if (!objectsAdded.contains(mapKey.toString())) {
					currentObject = temp;
					result.add(currentObject);
					objectsAdded.add(mapKey.toString());
				}

				if (currentObject != null && currentObject.hasObjectData()) {
					currentObject.getObjectData().retrieve(currentObject, rset,
							0, null);
				}
			}
			rset.close();
		} catch (IllegalAccessException iae) {
			StringBuilder messageData = new StringBuilder(getClass().getName());
			if (field == null) {
				messageData.append("/ No Field Name");
			} else {
				messageData.append("/").append(field.getName());
			}
			String error = new StringBuilder(
					"Retrieve From DB, Illegal Access Exception, Data: ").append(messageData.toString())
					.toString();
			throw new GTPException(null, error, iae);
		} catch (NoSuchFieldException nsfe) {
			String error = new StringBuilder(
					"Retrieve From DB, No Such Field Exception Exception, Field: / Bulk: ").append(
					getClass().getName()).toString();
			throw new GTPException(null, error, nsfe);
		} catch (SQLException sqle) {
			String error = new StringBuilder(
					"Retrieve From DB, SQLException, Query: ").append(statementString.toString()).toString();
			throw new GTPException(null, error, sqle);
		} catch (Exception e) {
			String error = new StringBuilder("Retrieve From DB, Exception, Query: ").append(
					statementString.toString()).toString();
			throw new GTPException(null, error, e);

		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					GTPException
							.log("Error in closing resource",
									exc);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				GTPException.log("Error in closing resource", exc);
			}
		}
		return result;
	}

	/**
	 * Searches the database for this object and all of its associated objects
	 * based on the received references. The references vector controls only the
	 * objects coming from the BulkObjectTables, but the associated objects from
	 * the ObjectData tables are fully retrieved based in their foreign keys.
	 * 
	 * This methods doesn't verifies that the vector sintax is valid.
	 * 
	 * @param referencesSet
	 *            the references in a vector
	 * @return the list of objects found
	 * @throws GTPException
	 *             on any error
	 */
	public final List<BulkObject> permissiveRetrieveFromBulk(
			BulkReferencesSet referencesSet) throws GTPException {
		List<BulkObject> result = new ArrayList<BulkObject>();

		if (getDatabaseTableName() == null || "".equals(getDatabaseTableName())) {
			return null;
		}

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder statementString = new StringBuilder();
		StringBuilder fieldsClause = new StringBuilder();
		Field[] fields = null;
		Field field = null;

		try {

			fields = BulkFields.getAllfields(this);

			boolean isFirstField = true;
			for (int counter = 0; counter < fields.length; counter++) {
				if (!isFirstField) {
					fieldsClause.append(",");
				}
				field = fields[counter];
				fieldsClause.append(getDatabaseTableName()).append(".")
						.append(field.getName());
				if (counter == 0) {
					isFirstField = false;
				}
			}

			if (hasObjectData()) {
				fieldsClause.append(", ")
						.append(getObjectDataTableName())
						.append(".")
						.append("type")
						.append(" ")
						.append("od_col_type")
						.append(", ")
						.append(getObjectDataTableName())
						.append(".")
						.append("name")
						.append(" ")
						.append("od_col_name")
						.append(", ")
						.append(getObjectDataTableName())
						.append(".")
						.append("scope")
						.append(", ")
						.append(getObjectDataTableName())
						.append(".")
						.append("string_value")
						.append(", ")
						.append(getObjectDataTableName())
						.append(".")
						.append("decimal_value")
						.append(", ")
						.append(getObjectDataTableName())
						.append(".")
						.append("time_value")
						.append(", ")
						.append(getObjectDataTableName())
						.append(".")
						.append("text_value");
			}
			statementString.append("select ")
					.append(fieldsClause.toString());
			statementString.append(" from ");
			statementString.append(getDatabaseTableName()).append(" ");

			boolean isFirst = true;
			Iterator referencesIterator = null;
			String key;
			if (hasObjectData()) {
				statementString.append("left outer join ")
						.append(getObjectDataTableName());
				statementString.append(" on (");
				referencesIterator = getKeys().iterator();
				isFirst = true;
				while (referencesIterator.hasNext()) {
					if (isFirst) {
						isFirst = false;
					} else {
						statementString.append(" and ");
					}
					key = (String) referencesIterator.next();
					statementString
							.append(getDatabaseTableName())
							.append('.')
							.append(key)
							.append('=')
							.append(getObjectDataTableName())
							.append('.')
							.append(getObjectDataKeyName(key));
				}
				statementString.append(") ");
			}
			statementString.append(" where ");
			BulkReference ref = null;
			List<String> parameters = new ArrayList<String>();

			Iterator ite = referencesSet.iterator();
			while (ite.hasNext()) {
				ref = (BulkReference) ite.next();
				statementString.append(getDatabaseTableName()).append('.')
						.append(ref.getName());
				// A null reference value becomes IS NULL or IS NOT NULL with no placeholder.
				// parameters therefore holds exactly one value per '?', in the order the
				// placeholders were written.
				if (ref.getValue() == null) {
					statementString
							.append(ref.isEqual() ? " IS NULL" : " IS NOT NULL");
				} else {
					if (ref.isEqual()) {
						statementString.append("=?");
					} else {
						statementString.append("<>?");
					}
					parameters.add(ref.getValue());
				}
				if (ite.hasNext()) {
					statementString.append(" and ");
				}
			}
			Iterator ite1 = null;
			statementString.append(" order by ");
			ite1 = getKeys().iterator();
			while (ite1.hasNext()) {
				key = (String) ite1.next();
				statementString.append(getDatabaseTableName()).append(".")
						.append(key);
				if (ite1.hasNext()) {
					statementString.append(',');
				}
			}

			// The adapter's version of the query is what gets prepared. Error messages show
			// statementString as it was before that step.
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			String query = dbAdapter
					.getQueryWithOuterJoins(statementString.toString());

			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query);
			for (int i = 0; i < parameters.size(); i++) {
				stmt.setString(i + 1, parameters.get(i));
			}
			rset = stmt.executeQuery();
			BulkObject currentObject = null;
			BulkObject temp = null;
			BulkField bulkField = null;

			while (rset.next()) {

				temp = (BulkObject) getClass().newInstance();
				fields = BulkFields.getAllfields(temp);

				for (int counter = 0; counter < fields.length; counter++) {
					field = fields[counter];
					bulkField = (BulkField) field.get(temp);
					bulkField.retrieve(temp, rset, counter + 1,
							field.getName());
				}
				// Rows arrive ordered by the keys. A row whose references differ from the current
				// object's starts a new object; otherwise it only carries another object-data
				// entry of the current one.
				if (currentObject == null) {
					currentObject = temp;
					result.add(currentObject);
				} else if (!currentObject.getReferences().equals(
						temp.getReferences())) {
					currentObject = temp;
					result.add(currentObject);
				}

				if (currentObject != null && currentObject.hasObjectData()) {
					currentObject.getObjectData().retrieve(currentObject, rset,
							0, null);
				}
			}
			rset.close();
		} catch (IllegalAccessException iae) {
			StringBuilder messageData = new StringBuilder(getClass().getName());
			if (field == null) {
				messageData.append("/ No Field Name");
			} else {
				messageData.append("/").append(field.getName());
			}
			String error = new StringBuilder(
					"Retrieve From DB, Illegal Access Exception, Data: ")
					.append(messageData.toString()).toString();
			throw new GTPException(null, error, iae);
		} catch (NoSuchFieldException nsfe) {
			String error = new StringBuilder(
					"Retrieve From DB, No Such Field Exception Exception, Field: / Bulk: ")
					.append(getClass().getName()).toString();
			throw new GTPException(null, error, nsfe);
		} catch (SQLException sqle) {
			String error = new StringBuilder(
					"Retrieve From DB, SQLException, Query: ")
					.append(statementString.toString()).toString();
			throw new GTPException(null, error, sqle);
		} catch (Exception e) {
			String error = new StringBuilder(
					"Retrieve From DB, Exception, Query: ")
					.append(statementString.toString()).toString();
			throw new GTPException(null, error, e);

		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return result;

	}

	
	/**
	 * Searches the database for this object and all of its associated objects
	 * based on the received references.
	 * This function is similar to permissiveRetrieveFromBulk but binds the
	 * reference values through a prepared statement.
	 * 
	 * @param referencesSet
	 *            the references in a vector
	 * @return the list of objects found
	 * @throws GTPException
	 *             on any error
	 */
	public final List<BulkObject> permissiveRetrieveFromBulkForCustRef(
			BulkReferencesSet referencesSet) throws GTPException {
		List<BulkObject> result = new ArrayList<BulkObject>();

		String dbTableName = getDatabaseTableName();
		String objectDataTableName = getObjectDataTableName();

		if (dbTableName == null || "".equals(dbTableName)) {
			return null;
		}

		Connection con = null;
		ResultSet rset = null;
		StringBuilder statementString = new StringBuilder();
		StringBuilder fieldsClause = new StringBuilder();
		Field[] fields = null;
		Field field = null;
		PreparedStatement preparedStatement = null;

		try {

			fields = BulkFields.getAllfields(this);

			boolean isFirstField = true;
			for (int counter = 0; counter < fields.length; counter++) {
				if (!isFirstField) {
					fieldsClause.append(",");
				}
				field = fields[counter];
				fieldsClause.append(dbTableName)
						.append(".").append(field.getName());
				if (counter == 0) {
					isFirstField = false;
				}
			}

			if (hasObjectData()) {
				fieldsClause.append(", ")
						.append(objectDataTableName)
						.append(".")
						.append("type")
						.append(" ")
						.append("od_col_type")
						.append(", ")
						.append(objectDataTableName)
						.append(".")
						.append("name")
						.append(" ")
						.append("od_col_name")
						.append(", ")
						.append(objectDataTableName)
						.append(".")
						.append("scope")
						.append(", ")
						.append(objectDataTableName)
						.append(".")
						.append("string_value")
						.append(", ")
						.append(objectDataTableName)
						.append(".")
						.append("decimal_value")
						.append(", ")
						.append(objectDataTableName)
						.append(".")
						.append("time_value")
						.append(", ")
						.append(objectDataTableName)
						.append(".")
						.append("text_value");
			}
			statementString.append("select ")
					.append(fieldsClause.toString());
			statementString.append(" from ");
			statementString.append(dbTableName).append(" ");

			boolean isFirst = true;
			Iterator referencesIterator = null;
			String key;
			if (hasObjectData()) {
				statementString.append("left outer join ")
						.append(objectDataTableName);
				statementString.append(" on (");
				referencesIterator = getKeys().iterator();
				isFirst = true;
				while (referencesIterator.hasNext()) {
					if (isFirst) {
						isFirst = false;
					} else {
						statementString.append(" and ");
					}
					key = (String) referencesIterator.next();
					statementString
							.append(dbTableName)
							.append('.')
							.append(key)
							.append('=')
							.append(objectDataTableName)
							.append('.')
							.append(getObjectDataKeyName(key));
				}
				statementString.append(") ");
			}
			statementString.append(" where ");
			statementString.append(buildWhereClauseForPreparedStatement(referencesSet));
			Iterator ite = null;
			statementString.append(" order by ");
			ite = getKeys().iterator();
			while (ite.hasNext()) {
				key = (String) ite.next();
				statementString.append(dbTableName).append(".")
						.append(key);
				if (ite.hasNext()) {
					statementString.append(',');
				}
			}

			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			String query = dbAdapter
					.getQueryWithOuterJoins(statementString.toString());

			con = PoolBrokerService.getConnection();
			preparedStatement = con.prepareStatement(query);
			// Binding uses the CustRef variant, which also accepts references to plain String
			// fields. The WHERE text comes from buildWhereClauseForPreparedStatement, so both walk
			// the set in the same order.
			setWhereClauseValuesForPreparedStemnentForCustRef(referencesSet, preparedStatement);
			rset = preparedStatement.executeQuery();
			BulkObject currentObject = null;
			BulkObject temp = null;
			BulkField bulkField = null;

			while (rset.next()) {

				temp = (BulkObject) getClass().newInstance();
				fields = BulkFields.getAllfields(temp);

				for (int counter = 0; counter < fields.length; counter++) {
					field = fields[counter];
					bulkField = (BulkField) field.get(temp);
					bulkField.retrieve(temp, rset, counter + 1,
							field.getName());
				}
				if (currentObject == null) {
					currentObject = temp;
					result.add(currentObject);
				} else if (!currentObject.getReferences().equals(
						temp.getReferences())) {
					currentObject = temp;
					result.add(currentObject);
				}

				if (currentObject != null && currentObject.hasObjectData()) {
					currentObject.getObjectData().retrieve(currentObject, rset,
							0, null);
				}
			}
			rset.close();
		} catch (IllegalAccessException iae) {
			StringBuilder messageData = new StringBuilder(getClass().getName());
			if (field == null) {
				messageData.append("/ No Field Name");
			} else {
				messageData.append("/").append(field.getName());
			}
			String error = new StringBuilder(
					"Retrieve From DB, Illegal Access Exception, Data: ")
					.append(messageData.toString()).toString();
			throw new GTPException(null, error, iae);
		} catch (NoSuchFieldException nsfe) {
			String error = new StringBuilder(
					"Retrieve From DB, No Such Field Exception Exception, Field: / Bulk: ")
					.append(getClass().getName()).toString();
			throw new GTPException(null, error, nsfe);
		} catch (SQLException sqle) {
			String error = new StringBuilder(
					"Retrieve From DB, SQLException, Query: ")
					.append(statementString.toString()).toString();
			throw new GTPException(null, error, sqle);
		} catch (Exception e) {
			String error = new StringBuilder(
					"Retrieve From DB, Exception, Query: ")
					.append(statementString.toString()).toString();
			throw new GTPException(null, error, e);

		} finally {
			Utils.closeResources(con, preparedStatement, rset);
		}
		return result;

	}
	

	/**
	 * Searches the database for this object and all of its associated objects
	 * based on the received references. The references vector controls only the
	 * objects coming from the BulkObjectTables, but the associated objects from
	 * the ObjectData tables are fully retrieved based in their foreign keys.
	 * 
	 * This methods doesn't verifies that the vector sintax is valid.
	 * 
	 * @param referencesSet
	 *            the references in a vector
	 * @param parent
	 *            the parent bulkobject to use for retrive
	 * @return the list of objects found
	 * @throws GTPException
	 *             on any error
	 */
	public final Map<BulkReferencesSet, List<BulkObject>> permissiveRetrieveFromBulk(
			BulkReferencesSet referencesSet, BulkObject parent)
			throws GTPException {
		Map<BulkReferencesSet, List<BulkObject>> result = new HashMap<BulkReferencesSet, List<BulkObject>>();

		if (getDatabaseTableName() == null || "".equals(getDatabaseTableName())) {
			return null;
		}

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder statementString = new StringBuilder();
		StringBuilder fieldsClause = new StringBuilder();
		Field[] fields = null;
		Field field = null;

		try {

			fields = BulkFields.getAllfields(this);

			boolean isFirstField = true;
			for (int counter = 0; counter < fields.length; counter++) {
				if (!isFirstField) {
					fieldsClause.append(",");
				}
				field = fields[counter];
				fieldsClause.append(getDatabaseTableName()).append(".")
						.append(field.getName());
				if (counter == 0) {
					isFirstField = false;
				}
			}
			statementString.append("select ")
					.append(fieldsClause.toString());
			statementString.append(" from ");
			statementString.append(getDatabaseTableName()).append(" ");
			// Child rows are kept only where a parent row matches them on every parent key and on
			// the references. The parent's key names must therefore also be columns of this table.
			statementString.append(" where exists(select * from ")
					.append(parent.getDatabaseTableName())
					.append(" where ");
			// Each parent key adds "child.key=parent.key and ", so the first reference condition
			// follows directly after the last join condition.
			Iterator ite = parent.getKeys().iterator();
			String key;
			while (ite.hasNext()) {
				key = (String) ite.next();
				statementString.append(getDatabaseTableName()).append('.')
						.append(key).append('=')
						.append(parent.getDatabaseTableName()).append('.')
						.append(key).append(" and ");
			}
			ite = referencesSet.iterator();
			BulkReference ref = null;
			List<String> parameters = new ArrayList<String>();
			while (ite.hasNext()) {
				ref = (BulkReference) ite.next();
				statementString.append(parent.getDatabaseTableName())
						.append('.').append(ref.getName()).append("=?");
				parameters.add(String.valueOf(ref.getValue()));
				if (ite.hasNext()) {
					statementString.append(" and ");
				}
			}
			statementString.append(")");
			statementString.append(" order by ");
			ite = parent.getKeys().iterator();
			while (ite.hasNext()) {
				key = (String) ite.next();
				statementString.append(key);
				if (ite.hasNext()) {
					statementString.append(',');
				}
			}

			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			String query = dbAdapter
					.getQueryWithOuterJoins(statementString.toString());

			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query);
			for (int i = 0; i < parameters.size(); i++) {
				stmt.setString(i + 1, parameters.get(i));
			}
			rset = stmt.executeQuery();
			BulkObject bulkObject = null;
			BulkField bulkField = null;

			while (rset.next()) {

				bulkObject = (BulkObject) getClass().newInstance();
				fields = BulkFields.getAllfields(bulkObject);

				for (int counter = 0; counter < fields.length; counter++) {
					field = fields[counter];
					bulkField = (BulkField) field.get(bulkObject);
					bulkField.retrieve(bulkObject, rset, counter + 1,
							field.getName());
				}
				BulkReferencesSet boKeys = bulkObject.getReferences();
				BulkReferencesSet keys = new BulkReferencesSet();
				ite = parent.getKeys().iterator();
				while (ite.hasNext()) {
					String keyName = (String) ite.next();
					keys.add(new BulkReference(keyName, boKeys
							.getString(keyName)));
				}
				// Children are grouped by the parent key values read from each row. The grouping
				// relies on BulkReferencesSet equality as a HashMap key.
				if (result.containsKey(keys)) {
					result.get(keys).add(bulkObject);
				} else {
					ArrayList list = new ArrayList();
					list.add(bulkObject);
					result.put(keys, list);
				}
			}
			rset.close();
		} catch (IllegalAccessException iae) {
			StringBuilder messageData = new StringBuilder(getClass().getName());
			if (field == null) {
				messageData.append("/ No Field Name");
			} else {
				messageData.append("/").append(field.getName());
			}
			String error = new StringBuilder(
					"Retrieve From DB, Illegal Access Exception, Data: ").append(messageData.toString())
					.toString();
			throw new GTPException(null, error, iae);
		} catch (NoSuchFieldException nsfe) {
			String error = new StringBuilder(
					"Retrieve From DB, No Such Field Exception Exception, Field: / Bulk: ").append(
					getClass().getName()).toString();
			throw new GTPException(null, error, nsfe);
		} catch (SQLException sqle) {
			String error = new StringBuilder(
					"Retrieve From DB, SQLException, Query: ").append(statementString.toString()).toString();
			throw new GTPException(null, error, sqle);
		} catch (Exception e) {
			String error = new StringBuilder("Retrieve From DB, Exception, Query: ").append(
					statementString.toString()).toString();
			throw new GTPException(null, error, e);

		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return result;

	}

	/**
	 * Fills up all of the values from this object coming from the database.<br>
	 * The BulkReferencesSet Vector is a list of BulkReference objects which
	 * serves as criteria to search for other associated bulks determined by its
	 * relationship. Every key returned by the getKeys() method must have a
	 * non empty value in the references, otherwise nothing is retrieved.
	 * 
	 * @param referencesSet
	 *            Vector of BulkReferenceObjects that represent the critera used
	 *            to bring information
	 * @return Boolean true or false indicating if the object was found in the
	 *         database and successfully loaded
	 * @throws GTPException
	 *             on any error
	 */
	public boolean retrieveFromDB(BulkReferencesSet referencesSet)
			throws GTPException {

		Profiler profiler = Profiler.inst();
		profiler.start(getClass(), "Bulk Object Retrieve");
		// Each profiler start must be matched by stop, print and release, on the early-return path
		// as well.
		if (!checkReferences(referencesSet)) {
			profiler.stop(getClass(), "Bulk Object Retrieve");
			profiler.print(getClass(), "Bulk Object Retrieve",
					new StringBuilder("not retrieved ")
							.append(getClass().getName()).append(" ")
							.toString());
			profiler.release(getClass(), "Bulk Object Retrieve");
			return false;
		}
		boolean found = permissiveRetrieveFromDB(referencesSet);
		profiler.stop(getClass(), "Bulk Object Retrieve");
		profiler.print(getClass(), "Bulk Object Retrieve",
				new StringBuilder("total time for retrieve ")
						.append(getClass().getName()).append(" ").toString());
		profiler.release(getClass(), "Bulk Object Retrieve");
		return found;
	}
	
	/**
	 * This utility method adds the query to the batch.
	 *
	 * @param con the DB Connection to be used for the query
	 * @param psMap the Persistence map to be used for creating and obtaining
	 *            prepared statements for the given BulkObject
	 * @throws GTPException
	 *             on any error
	 */
	public void saveIntoBatch(Connection con, Map<String, PreparedStatement> psMap) throws GTPException {
		Field[] fields = null;
		Field field = null;
		PreparedStatement psmt;
		int k;
		BulkField fieldValue = null;

		// This follows the same delete-then-insert order as saveIntoDB, but nothing runs here. The
		// delete and the insert go into the batches of different statements, so the order they run
		// in is decided by whoever executes the statements held in psMap.
		if (!isEmpty()) {
			deletePreviousBatch(con, psMap);
		}
		if (isValid()) {
			try {
				fields = BulkFields.getAllfields(this);
				psmt = getInsertPreparedStatementFromMap(con, psMap, false, this, null);
				k = 1;
				// Every field is bound with no fallback. A null field raises an exception that is
				// rethrown as GTPException.
				for (int counter = 0; counter < fields.length; counter++) {
					field = fields[counter];
					fieldValue = (BulkField) field.get(this);
					fieldValue.populate(psmt, k);
					k++;
				}
				psmt.addBatch();
				if(hasObjectData()) {
					getObjectData().saveBatch(con,psMap, this);
				}
			} catch(Exception e){
				LOG.error("Error while saving batch to DB");
				throw new GTPException("Error while saving batch to DB", e);
			}
		}
	}
	/**
	 * This utility method inserts the data into the database.
	 * 
	 * @throws GTPException
	 *             on any error
	 */
	public void saveIntoDB() throws GTPException {
		Profiler profiler = Profiler.inst();
		profiler.start(getClass(), "Bulk Object Save");
		Field[] fields = null;
		Field field = null;
		BulkField fieldValue = null;

		Connection con = null;
		PreparedStatement ps = null;
	
		StringBuilder statementString = new StringBuilder();
		
		// Delete-then-insert: an object holding data first removes its stored record, on a pooled
		// connection that deletePrevious takes and releases itself. The insert then runs only when
		// isValid() holds, so a non-empty object that is not valid is deleted and not reinserted.
		if (!isEmpty()) {
			deletePrevious();
		}
		if (isValid()) {
			try {

				fields = BulkFields.getAllfields(this);
				String query = FAOApplicationCacheUtils.getBulkObjectCachedInsertQuery(false,this,null);
				con = PoolBrokerService.getConnection();
				ps = con.prepareStatement(query);
				int k = 0;

				// Placeholders are numbered from 1 in field order, which must match the column
				// order of the cached insert query.
				for (int counter = 0; counter < fields.length; counter++) {

					field = fields[counter];
					fieldValue = (BulkField) field.get(this);
					if (fieldValue != null) {
						fieldValue.populate(ps, k + 1);
						k++;
					} else {
						if (LOG.isWarnEnabled()) {
							LOG.warn(new StringBuilder(
									"error while getting field from Bulk object due to wrong usage for field ")
									.append(field.getName()).append(" for class ")
									.append(getClass().getName()).toString());
						}
						// A null field is bound from a freshly constructed instance so that every
						// insert placeholder still receives a value.
						BulkObject tempObject = null;
						try {
							tempObject = (BulkObject) getClass().newInstance();
							fieldValue = (BulkField) field.get(tempObject);
							fieldValue.populate(ps, k + 1);
							k++;
						} catch (Exception e) {
							LOG.error("error while getting instance bulk", e);
						}
					}
				}
				ps.executeUpdate();
				ps.close();
				ps = null;

				if (hasObjectData()) {
					getObjectData().save(this);
				}
			} catch (IllegalAccessException iae) {
				String error = new StringBuilder(
						"Save Into DB, Illegal Access Exception, Query : ").append(
						statementString.toString()).toString();
				throw new GTPException(null, error, iae);
			} catch (Exception e) {
				String error = new StringBuilder("Save Into DB, Exception, Query : ").append(
						statementString.toString()).toString();
				throw new GTPException(error, e);
			} finally {
				if (ps != null) {
					try {
						ps.close();
					} catch (Exception exc) {
						GTPException
								.log("Error in closing resource",
										exc);
					}
				}
				try {
					PoolBrokerService.releaseConnection(con);
				} catch (Exception exc) {
					GTPException
							.log("Error in closing resource",
									exc);
				}
			}

		}
		profiler.stop(getClass(), "Bulk Object Save");
		profiler.print(getClass(), "Bulk Object Save",
				new StringBuilder("total time for save ")
						.append(getClass().getName()).append(" ").toString());
		profiler.release(getClass(), "Bulk Object Save");

	}

	/**
	 * Set the value of corresponding Bulk Field.
	 * 
	 * @param fieldName
	 * @param bulkField
	 */
	public void setBulkField(String fieldName, BulkField bulkField) {
		Field[] fields = BulkFields.getAllfields(this);
		Field field;
		for (int i = 0; i < fields.length; i++) {
			field = fields[i];
			try {
				// Only a field that currently holds a BulkField is replaced. An unknown name, or a
				// field holding null, leaves the object unchanged.
				if (field.getName().equals(fieldName)
						&& field.get(this) instanceof BulkField) {
					field.set(this, bulkField);
					return;
				}
			} catch (IllegalArgumentException e) {
				LOG.error(new StringBuilder(
						"Current object is not an instance of the class declaring the field: ")
						.append(fieldName).toString(), e);
			} catch (IllegalAccessException e) {
				LOG.error(new StringBuilder("Field: ").append(fieldName)
						.append(" is not accessible.").toString(), e);
			}
		}
	}
	
	/**
	 * Replaces the non persisted fields with the given list, when it is not
	 * empty.
	 * @param excludedFields
	 */
	public void setNonPersistedFields(List<String> excludedFields){
		// A null or empty list leaves the current exclusions in place, so this method cannot clear
		// them.
		if(excludedFields != null && !excludedFields.isEmpty()){
			this.nonPersistedFields.clear();
			this.nonPersistedFields.addAll(excludedFields);
		}
	}

	/**
	 * This method changes the ObjectData field values of this bulk object.
	 * 
	 * @param objectData
	 *            the ObjectData to associate with this bulk.
	 */
	public void setObjectData(ObjectData objectData) {
		this.objectData = objectData;
	}

	/**
	 * Construct the where clause for a list of fields for prepared statement.
	 * 
	 * @param stmt
	 *            the PreparedStatement to use
	 * @throws GTPException
	 *             on any error
	 */
	public void setWhereClauseValuesForPreparedStemnent(
			BulkReferencesSet referencesSet, PreparedStatement stmt)
			throws GTPException {
		BulkReference bulkReference = null;
		Iterator referencesIterarator = referencesSet.iterator();
		int count = 1;
		while (referencesIterarator.hasNext()) {
			bulkReference = (BulkReference) referencesIterarator.next();
			try {
				BulkField field = (BulkField) getClass()
						.getField(bulkReference.getName()).get(this);
				// Positions start at 1 and advance once per reference with a non-null value, in
				// set order. A null-valued reference has no placeholder and is not bound.
				if (bulkReference.getValue() != null) {
					field.populate(stmt, bulkReference, count);
					count++;
				}
			} catch (NoSuchFieldException nsfe) {
				throw new GTPException(new StringBuilder(
						"Non valid field ").append(bulkReference.getName()).append(" for class ").append(getClass().getName())
						.toString(),
						nsfe);
			} catch (IllegalAccessException iae) {
				throw new GTPException(iae);
			} catch (SQLException e) {
				LOG.debug("exception in prepared statement argument",e);
				throw new GTPException(new StringBuilder(
						"Error while setting values to PreparedStatement for Class : ")
						.append(getClass().getName()).toString(), e);
			}
		}
	}
	
	/**
	 * Construct the where clause for a list of fields for prepared statement.
	 * This function is similar to setWhereClauseValuesForPreparedStatement, 
	 * but also binds references whose field is a plain String.
	 * 
	 * @param stmt
	 *            the PreparedStatement to use
	 * @throws GTPException
	 *             on any error
	 */
	public void setWhereClauseValuesForPreparedStemnentForCustRef(
			BulkReferencesSet referencesSet, PreparedStatement stmt)
			throws GTPException {
		BulkReference bulkReference = null;
		Iterator referencesIterarator = referencesSet.iterator();
		int count = 1;
		while (referencesIterarator.hasNext()) {
			bulkReference = (BulkReference) referencesIterarator.next();
			try {
				Object fieldVal = getClass()
						.getField(bulkReference.getName()).get(this);
				// Besides bulk fields, a reference that names a public String field is bound as a
				// plain string at the same position. A null-valued reference has no placeholder.
				if(bulkReference.getValue() == null) {
					continue;
				} else if(fieldVal instanceof BulkField) {
					BulkField field = (BulkField) getClass()
							.getField(bulkReference.getName()).get(this);
					field.populate(stmt, bulkReference, count);
				} else if(fieldVal instanceof String ){
					if(fieldVal.equals("LOGIN_ID")){
						fieldVal="USERNAME";
					}
					stmt.setString(count, bulkReference.getValue()); 
				}
				count++;
			} catch (NoSuchFieldException nsfe) {
				throw new GTPException(new StringBuilder(
						"Non valid field ").append(bulkReference.getName()).append(" for class ").append(getClass().getName())
						.toString(),
						nsfe);
			} catch (IllegalAccessException iae) {
				throw new GTPException(iae);
			} catch (SQLException e) {
				LOG.debug("exception in prepared statement argument",e);
				throw new GTPException(new StringBuilder(
						"Error while setting values to PreparedStatement for Class : ")
						.append(getClass().getName()).toString(), e);
			}
		}
	}

	/**
	 * Construct the where clause for a list of fields for prepared statement.
	 * 
	 * @param stmt
	 *            the PreparedStatement to use
	 * @param enu
	 *            the java.util.Enumeration of values to set to the
	 *            PreparedStatement
	 * @throws GTPException
	 *             on any error
	 */
	public void setWhereClauseValuesForPreparedStemnent(Enumeration enu,
			PreparedStatement stmt) throws GTPException {
		BulkField fieldValue = null;
		int i = 1;
		// Values are bound from position 1 in enumeration order. Unlike the set variant, a binding
		// SQLException is rethrown as GTPException.
		while (enu.hasMoreElements()) {
			try {
				fieldValue = (BulkField) enu.nextElement();
				fieldValue.populate(stmt, i);
				i++;
			} catch (SQLException e) {
				LOG.debug("Error while setting values to PreparedStatement", e);
				throw new GTPException(new StringBuilder(
						"Error while setting values to PreparedStatement for Class : ")
						.append(getClass().getName()).toString(), e);
			}
		}
	}

	/**
	 * This method generates the private XML representation of object field
	 * values.
	 * 
	 * @return The XML representation.
	 */
	public String toExportedXML() {
		StringBuilder buffer = new StringBuilder();
		BulkField bulkField = null;
		if (this != null) {
			Field[] fields = BulkFields.getAllfields(this);
			Field field = null;
			for (int counter = 0; counter < fields.length; counter++) {
				try {
					field = fields[counter];
					Object obj = field.get(this);
					if (obj instanceof BulkField) {
						bulkField = (BulkField) fields[counter].get(this);
						if (bulkField != null) {
							buffer.append(bulkField.toExportedXML());
						}
					}
				} catch (Exception e) {
					new GTPException("BulkObject.toExportedXML : Unable to export bulk Field",
							e);
				}
			}
		}
		// Object data is exported even when hasObjectData() is false.
		buffer.append(getObjectData().toExportedXML());
		return buffer.toString();
	}
	
	/**
	 * This method generates the fake XML representation of object field
	 * values.
	 * 
	 * @params language language of object
	 * @return The fake XML representation.
	 */
	public String toFakeXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		
		Field myFields[] = BulkFields.getAllfields(this);

		try {
			BulkField field = null;
			for (int i = 0; i < myFields.length; i++) {
				Object obj = myFields[i].get(this);
				if(obj instanceof BulkField) {
					field=(BulkField)myFields[i].get(this);
					if(field!=null) {
						// Emits only empty elements, one per bulk field. The opening tag takes the
						// field's bulk name and the closing tag the Java field name, so they agree
						// once initAllFields has run.
						xmlString.append("<").append(field.getName()).append(">").append("</")
							.append(myFields[i].getName()).append(">");
					}
				}
			}
		} 
		catch (Exception e) {
			new GTPException(null, 
					new StringBuilder("Unable to build XML representation of: ")
					.append(getClass().getName()).toString(), e);
		}
		return xmlString.toString();
	}

	/**
	 * This method generates a JSON representation of object field values.
	 * @param language for decode
	 * @return The JSON Array.
	 */
	public JSONObject toJSON(String language) {
		JSONObject jsonObj = new JSONObject();

		Field myFields[] = BulkFields.getAllfields(this);

		try {
			BulkField field = null;
			for (int i = 0; i < myFields.length; i++) {
				Object obj = myFields[i].get(this);
				if(obj instanceof BulkField) {
					field=(BulkField)myFields[i].get(this);
					if(field!=null) {
						// Each field goes under its bulk name, and object data, when used, under
						// "objectdata". On failure the object keeps the entries added so far.
						jsonObj.put(field.getName(), field.toJSON(language));
					}
				}
			}

			if (hasObjectData()) {
				jsonObj.put("objectdata", getObjectData().toJSON(language));
			}

		} catch (Exception e) {
			new GTPException(null,
					new StringBuilder("Unable to build JSON representation of: ")
							.append(getClass().getName())
							.toString(), e);
		}
		return jsonObj;
	}

	/**
	 * This object's XML in the language of the request's user, for an error message: "??" when it
	 * cannot be built, so that the error being reported is not replaced by another.
	 */
	protected String toXMLForErrorMessage(RunData data) {
		try {
			return toXML(((GTPUser) data.getUser()).getLanguage());
		} catch (Exception e) {
			return "??";
		}
	}

	/**
	 * This method generates the XML representation of object field values.
	 * 
	 * @param language
	 *            the language in iso 639 format
	 * @return The XML representation.
	 */
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();

		Field myFields[] = BulkFields.getAllfields(this);

		try {
			BulkField field = null;
			for (int i = 0; i < myFields.length; i++) {
				Object obj = myFields[i].get(this);
				if (obj instanceof BulkField) {
					field = (BulkField) myFields[i].get(this);
					if (field != null) {
						// The bulk name is set to the Java field name before rendering, so each
						// tag matches its field even if initAllFields never ran.
						field.setName(myFields[i].getName());
						xmlString.append(field.toXML(language));
					}
				}
			}
			if (hasObjectData()) {
				xmlString.append(getObjectData().toXML(language));
			}
		} catch (Exception e) {
			new GTPException(null,
					new StringBuilder("Unable to build XML representation of: ")
							.append(getClass().getName())
							.toString(), e);

		}
		return xmlString.toString();
	}

	/**
	 * This utility method updates the data in the database.
	 * 
	 * @throws GTPException
	 *             on any error
	 */
	public void update() throws GTPException {
		Profiler profiler = Profiler.inst();
		profiler.start(getClass(), "Bulk Object Update");
		Field[] fields = null;
		Field field = null;
		BulkField fieldValue = null;

		Connection con = null;
		PreparedStatement ps = null;

		StringBuilder statementString = new StringBuilder();
		try {
			if (isValid()) {
				fields = BulkFields.getAllfields(this);
				String query = null;
				// A non-empty non-persisted list switches to a query built here. Otherwise the
				// cached full update is used, and it must list every field in the same order as
				// the binding below.
				if (getNonPersistedFields().size() > 0) {
					query = createPartialUpdateQuery();
				} else {
					query = FAOApplicationCacheUtils.getBulkObjectCachedUpdateQuery(this);
				}
				con = PoolBrokerService.getConnection();
				ps = con.prepareStatement(query);
				int k = 0;

				// Binding mirrors the query: persisted fields in field order first, then the keys
				// in getKeys() order for the WHERE clause.
				for (int counter = 0; counter < fields.length; counter++) {

					field = fields[counter];
					fieldValue = (BulkField) field.get(this);
					if (isPersisted(field.getName())) {
						if (fieldValue != null) {
							fieldValue.populate(ps, k + 1);
							k++;
						} else {
							if (LOG.isWarnEnabled()) {
								LOG.warn(new StringBuilder(
										"error while getting field from Bulk object due to wrong usage for field ")
										.append(field.getName())
										.append(" for class ").append(getClass().getName()).toString());
							}
							// A null field is bound from a freshly constructed instance so that
							// the placeholder count stays in step with the query.
							BulkObject tempObject = null;
							try {
								tempObject = (BulkObject) getClass()
										.newInstance();
								fieldValue = (BulkField) field.get(tempObject);
								fieldValue.populate(ps, k + 1);
								k++;
							} catch (Exception e) {
								LOG.error("error while getting instance bulk",
										e);
							}
						}
					}
				}

				// Key values come last because the WHERE clause follows the SET list in both the
				// partial and the cached query.
				List currentKeys = getKeys();
				String fieldName = null;
				BulkField bulkField;
				Iterator keyIterator = currentKeys.iterator();
				while (keyIterator.hasNext()) {
					fieldName = (String) keyIterator.next();
					try {
						bulkField = (BulkField) getClass()
								.getField(fieldName).get(this);
						bulkField.populate(ps, k + 1);
						k++;
					} catch (Exception e1) {
						LOG.error("Error while fetching Bulk key value");
						throw new GTPException(
								"Error while fetching Bulk key value",
								e1);
					}
				}
				ps.executeUpdate();
				ps.close();
				ps = null;

				if (hasObjectData()) {
					// Objects are deleted and inserted since some of these
					// are objects and can't be updated.
					getObjectData().delete(this);
					getObjectData().save(this);
				}
			}
		} catch (IllegalAccessException iae) {
			String error = new StringBuilder(
					"Bulk Update, Illegal Access Exception, Query : ").append(
					statementString.toString()).toString();
			throw new GTPException(null, error, iae);
		} catch (Exception e) {
			String error = new StringBuilder("Bulk Update, Exception, Query : ")
					.append(statementString.toString()).toString();
			throw new GTPException(error, e);
		} finally {
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception exc) {
					GTPException
							.log("Error in closing resource",
									exc);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				GTPException.log("Error in closing resource", exc);
			}
		}
		profiler.stop(getClass(), "Bulk Object Update");
		profiler.print(getClass(), "Bulk Object Update",
				new StringBuilder("total time for update ")
						.append(getClass().getName()).append(" ").toString());
		profiler.release(getClass(), "Bulk Object Update");
	}

	/**
	 * Initializes the internal bulk objects from a parameter map.
	 * 
	 * @param parameters
	 *            the parameters which comes from a map
	 * @throws GTPException
	 *             on any error
	 */
	protected abstract void initialize(Map parameters) throws GTPException;

	/**
	 * Utility method to get the cached DELETE prepared statement from the
	 * Persistence Manager.
	 * 
	 * @param con
	 *            the DB Connection to use
	 * @param psMap
	 *            the Persistence map to be used for creating and obtaining
	 *            prepared statements for the given BulkObject
	 * @param isObjectDataTable
	 *            indicating whether the object data table should be passed on
	 *            as BulkObjectTable
	 * @return a preparedStatement which can be used for delete
	 * @throws GTPException
	 *             on any error
	 */
	private PreparedStatement getDeletePreparedStatementFromMap(Connection con,
			Map<String, PreparedStatement> psMap, boolean isObjectDataTable)
			throws GTPException {

		// The key is "table|DELETE|main" or "table|DELETE|ObjectData" and is always built from the
		// main table name. It cannot collide with the INSERT keys for the same table.
		StringBuilder keyBuffer = new StringBuilder();
		keyBuffer.append(getDatabaseTableName()).append("|")
				.append("DELETE").append("|")
				.append(isObjectDataTable ? "ObjectData" : "main");
		String key = keyBuffer.toString();
		PreparedStatement psmt = psMap.get(key);
		if (psmt == null) {
			String query = FAOApplicationCacheUtils
					.getBulkObjectCachedDeleteQuery(isObjectDataTable, this);
			try {
				psmt = con.prepareStatement(query);
			} catch (SQLException e) {
				LOG.error("Error while getting Prepared Statement");
				throw new GTPException(
						"Error while getting Prepared Statement",
						e);
			}
			psMap.put(key, psmt);
		}
		return psmt;
	}

	/**
	 * Loads this object in place rather than building new instances. Returns false without a query
	 * when the table name is null or empty, and true once at least one row matched.
	 */
	private final boolean permissiveRetrieveFromDB(
			BulkReferencesSet referencesSet) throws GTPException {
		if (getDatabaseTableName() == null || "".equals(getDatabaseTableName())) {
			return false;
		}
		boolean found = false;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder statementString = new StringBuilder();
		StringBuilder fieldsClause = new StringBuilder();
		Field[] fields = null;
		Field field = null;

		try {
			fields = BulkFields.getAllfields(this);

			boolean isFirstField = true;
			for (int counter = 0; counter < fields.length; counter++) {
				if (!isFirstField) {
					fieldsClause.append(",");
				}
				field = fields[counter];
				fieldsClause.append(getDatabaseTableName()).append(".").append(field.getName());
				if (counter == 0) {
					isFirstField = false;
				}
			}
			if (hasObjectData()) {
				fieldsClause.append(", ").append(getObjectDataTableName())
						.append(".").append("type")
						.append(" ").append("od_col_type").append(", ")
						.append(getObjectDataTableName()).append(".")
						.append("name")
						.append(" ").append("od_col_name").append(", ")
						.append(getObjectDataTableName()).append(".")
						.append("scope")
						.append(", ").append(getObjectDataTableName())
						.append(".").append("string_value")
						.append(", ").append(getObjectDataTableName())
						.append(".").append("decimal_value")
						.append(", ").append(getObjectDataTableName())
						.append(".").append("time_value")
						.append(", ").append(getObjectDataTableName())
						.append(".").append("text_value");
			}
			statementString.append("select ")
					.append(fieldsClause.toString());
			statementString.append(" from ");
			statementString.append(getDatabaseTableName()).append(" ");

			boolean isFirst = true;
			Iterator referencesIterator = null;
			if (hasObjectData()) {
				statementString.append("left outer join ")
						.append(getObjectDataTableName());
				statementString.append(" on (");
				// Unlike the other retrieves, the join condition comes from the references rather
				// than from getKeys(). The references therefore decide how object data is matched.
				referencesIterator = referencesSet.iterator();
				isFirst = true;
				while (referencesIterator.hasNext()) {
					if (isFirst) {
						isFirst = false;
					} else {
						statementString.append(" AND ");
					}
					BulkReference bulkReference = (BulkReference) referencesIterator
							.next();
					statementString.append(getDatabaseTableName())
							.append(".").append(bulkReference.getName());
					statementString.append(" = ")
							.append(getObjectDataTableName()).append(".")
							.append(getObjectDataKeyName(bulkReference
									.getName()));
				}
				statementString.append(") ");
			}
			statementString.append(" where ").append(buildWhereClauseForPreparedStatement(referencesSet));

			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			String query = dbAdapter
					.getQueryWithOuterJoins(statementString.toString());

			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query);
			setWhereClauseValuesForPreparedStemnent(referencesSet, stmt);
			rset = stmt.executeQuery();
			isFirst = true;
			BulkField bulkField = null;
			while (rset.next()) {
				// The first row fills the bulk fields and clears any object data already held.
				// Every row, the first included, then adds its object-data entry.
				if (isFirst) {
					found = true;
					for (int counter = 0; counter < fields.length; counter++) {
						field = fields[counter];
						bulkField = (BulkField) field.get(this);
						bulkField.retrieve(this, rset, counter + 1,
								field.getName());
					}
					if (hasObjectData()) {
						getObjectData().reset();
					}
					isFirst = false;
				}
				if (hasObjectData()) {
					getObjectData().retrieve(this, rset, 0, null);
				}
			}
			rset.close();
		} catch (IllegalAccessException iae) {
			StringBuilder messageData = new StringBuilder(getClass().getName());
			if (field == null) {
				messageData.append("/ No Field Name");
			} else {
				messageData.append("/").append(field.getName());
			}
			String error = new StringBuilder(
					"Retrieve From DB, Illegal Access Exception, Data: ").append(messageData.toString())
					.toString();
			throw new GTPException(null, error, iae);
		} catch (NoSuchFieldException nsfe) {
			String error = new StringBuilder(
					"Retrieve From DB, No Such Field Exception Exception, Field: / Bulk: ").append(
					getClass().getName()).toString();
			throw new GTPException(null, error, nsfe);
		} catch (SQLException sqle) {
			String error = new StringBuilder(
					"Retrieve From DB, SQLException, Query: ").append(statementString.toString()).toString();
			throw new GTPException(null, error, sqle);
		} catch (Exception e) {
			String error = new StringBuilder("Retrieve From DB, Exception, Query: ").append(
					statementString.toString()).toString();
			throw new GTPException(null, error, e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return found;
	}

	/**
	 * Checks the references parameter for not null values.
	 * 
	 * @param referencesSet
	 *            the references to search for
	 * @return boolean indicating if the references has values
	 */
	protected boolean checkReferences(BulkReferencesSet referencesSet) {
		if (referencesSet == null) {
			return false;
		}
		boolean result = true;
		Iterator bulkKeyIterator = getKeys().iterator();
		String key = null;
		// Every key needs a non-empty value in the set. Extra references are ignored, and an
		// object with no keys always passes.
		while (bulkKeyIterator.hasNext()) {
			key = (String) bulkKeyIterator.next();
			if (referencesSet.getString(key) == null
					|| referencesSet.getString(key).length() == 0) {
				return false;
			}
		}
		return result;
	}
	
	/**
	 * Verifies if the object data table should be used.
	 * 
	 * @return true or false
	 */
	protected boolean hasObjectData() {
		// Subclasses return true to join, save, delete and render the object-data rows together
		// with their own.
		return false;
	}
}
