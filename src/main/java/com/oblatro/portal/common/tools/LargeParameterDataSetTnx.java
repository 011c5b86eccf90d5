/*
 * Loads and checks sets of large-parameter records kept as a key table joined to a data table,
 * where each key row carries up to twenty key columns plus branch and company. The class is itself
 * a Vector: each loading constructor runs one query, groups consecutive result rows that share a
 * param_id into one LargeParameterDataTnx, and adds those groups in result order. The static
 * checkDuplicateInTnx runs a similar query on the transaction tables and only reports whether a
 * conflicting row exists. Each query binds parm_id and branch code and adds one optional text
 * condition per key, where a requested "**" drops that condition. The loaded set renders itself as
 * XML or audit text by delegating to each element in turn.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The list itself holds the result: constructors append one LargeParameterDataTnx per distinct
 * param_id, and the raw Vector lets the XML and audit loops read elements back through iterators.
 */
public class LargeParameterDataSetTnx extends Vector implements Auditable {

	/**
	 * Shared by all methods; the debug messages built with it are guarded by isDebugEnabled so the
	 * SQL string is only concatenated when debug output is on.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(LargeParameterDataSetTnx.class);

	
	/**
	 * <p>Check for a possible duplicate in transaction table based on the key datas of the entity </p>
	 * @param keys keys data mapping
	 * @param update update or insert operation.
	 * @return flag for an existing duplicate
	 * @throws GTPException
	 */
	public static boolean checkDuplicateInTnx(LargeParameterKeyTnx keys, boolean update) throws GTPException {
		
		// The JDBC handles start as null so the finally block can hand all three to
		// Utils.closeResources even when the failure happens before they are assigned.
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection connection = null;
		StringBuilder buffer = new StringBuilder();		
		// Also acts as the loop guard below, so reading stops at the first conflicting row instead
		// of scanning the whole result.
		boolean duplicateFound = false;		
		
		// SQL query		
		buffer.append("select ")
		.append("param.data_1,param.data_2,param.data_3,param.data_4,data_5,")
		.append("param.data_6,param.data_7,param.data_8,param.data_9,data_10,")
		.append("param.data_11,param.data_12,param.data_13,param.data_14,data_15,")
		.append("param.data_16,param.data_17,param.data_18,param.data_19,data_20,")
		.append(" lkey.param_id, ");
		// These key columns are selected but never read in this method; only column 21 and tnx_id
		// decide the outcome.
		buffer.append(" lkey.key_1, lkey.key_2, lkey.key_3, lkey.key_4, lkey.key_5, ");
		buffer.append(" lkey.key_6, lkey.key_7, lkey.key_8, lkey.key_9, lkey.key_10, ");
		buffer.append(" lkey.key_11, lkey.key_12, lkey.key_13, lkey.key_14, lkey.key_15, ");
		buffer.append(" lkey.key_16, lkey.key_17, lkey.key_18, lkey.key_19, lkey.key_20, ");
		buffer.append(" lkey.wild_card_ind, lkey.brch_code, lkey.company_id, lkey.tnx_id, " +
				"lkey.tnx_stat_code, lkey.tnx_type_code, lkey.maker_id, lkey.checker_id, " +
				"lkey.return_comments, lkey.maker_user ");
		buffer.append(" from ");
		// Reads the transaction key and data tables, not the live ones used by the
		// LargeParameterKey constructor.
		buffer.append("GTP_LARGE_PARAM_KEY_TNX");
		buffer.append(" lkey, ");
		buffer.append("GTP_LARGE_PARAM_DATA_TNX");
		buffer.append(" param ");
		// The first two placeholders are filled in bind order by parm_id and then branch code, so
		// a row stored with branch '*' also matches any requested branch.
		buffer.append(" where lkey.parm_id = ?");
		buffer.append(" and lkey.brch_code in (?,'*')");

		// A company of "**" adds no company condition; any other value is placed as quoted text
		// after ConvertTools.prepareStringForQuery and matches a row with that company or '*'.
		if (!"**".equals(keys.getCompany_id())) {
			buffer.append(" and lkey.company_id in ('").append(ConvertTools.prepareStringForQuery(keys.getCompany_id())).append("','*')");
		}

		// Unlike the loading constructors, the duplicate check accepts only an exact key value
		// here, with no '*' or '**' alternatives. For a prepared value X this appends " and
		// lkey.key_1 in ('X')"; a requested "**" adds nothing, so every stored key_1 qualifies.
		if (!"**".equals(keys.getKey("KEY_1"))) {
			buffer.append(" and lkey.key_1 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_1"))).append("')");
		}
		if (!"**".equals(keys.getKey("KEY_2"))) {
			buffer.append(" and lkey.key_2 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_2"))).append("')");
		}
		if (!"**".equals(keys.getKey("KEY_3"))) {
			buffer.append(" and lkey.key_3 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_3"))).append("')");
		}
		if (!"**".equals(keys.getKey("KEY_4"))) {
			buffer.append(" and lkey.key_4 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_4"))).append("')");
		}
		if (!"**".equals(keys.getKey("KEY_5"))) {
			buffer.append(" and lkey.key_5 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_5"))).append("')");
		}
		if (!"**".equals(keys.getKey("KEY_6"))) {
			buffer.append(" and lkey.key_6 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_6"))).append("')");
		}
		if (!"**".equals(keys.getKey("KEY_7"))) {
			buffer.append(" and lkey.key_7 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_7"))).append("')");
		}
		if (!"**".equals(keys.getKey("KEY_8"))) {
			buffer.append(" and lkey.key_8 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_8"))).append("')");
		}
		if (!"**".equals(keys.getKey("KEY_9"))) {
			buffer.append(" and lkey.key_9 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_9"))).append("')");
		}
		if (!"**".equals(keys.getKey("KEY_10"))) {
			buffer.append(" and lkey.key_10 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_10"))).append("')");
		}
		if (!"**".equals(keys.getKey("KEY_11"))) {
			buffer.append(" and lkey.key_11 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_11"))).append("')");
		}
		if (!"**".equals(keys.getKey("KEY_12"))) {
			buffer.append(" and lkey.key_12 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_12"))).append("')");
		}
		if (!"**".equals(keys.getKey("KEY_13"))) {
			buffer.append(" and lkey.key_13 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_13"))).append("')");
		}
		if (!"**".equals(keys.getKey("KEY_14"))) {
			buffer.append(" and lkey.key_14 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_14"))).append("')");
		}
		if (!"**".equals(keys.getKey("KEY_15"))) {
			buffer.append(" and lkey.key_15 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_15"))).append("')");
		}
		if (!"**".equals(keys.getKey("KEY_16"))) {
			buffer.append(" and lkey.key_16 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_16"))).append("')");
		}
		if (!"**".equals(keys.getKey("KEY_17"))) {
			buffer.append(" and lkey.key_17 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_17"))).append("')");
		}
		if (!"**".equals(keys.getKey("KEY_18"))) {
			buffer.append(" and lkey.key_18 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_18"))).append("')");
		}
		if (!"**".equals(keys.getKey("KEY_19"))) {
			buffer.append(" and lkey.key_19 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_19"))).append("')");
		}
		if (!"**".equals(keys.getKey("KEY_20"))) {
			buffer.append(" and lkey.key_20 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_20"))).append("')");
		}
	
		// Joins each key row to its data row on both param_id and tnx_id, and keeps only rows
		// whose status code is one of the three listed values.
		buffer.append(" and lkey.param_id = param.param_id and lkey.tnx_id = param.tnx_id and lkey.tnx_stat_code in (54,02,01)");
		// Rows come sorted by wild_card_ind ascending, then by param_id descending within each
		// indicator value.
		buffer.append(" order by lkey.wild_card_ind, param.param_id desc");
		
		if (LOG.isDebugEnabled()) {
			LOG.debug("Computed LargeParameterDataSet sql statement : " + buffer.toString());
		}
		
		try {
							
			// Execute query
			connection = PoolBrokerService.getConnection();
			ps = connection.prepareStatement(buffer.toString());
			// Positions 1 and 2 match the two '?' in the where clause; every other condition is
			// already inline in the SQL text.
			ps.setString(1, keys.getParm_id());
			ps.setString(2, keys.getBrch_code());
			rs = ps.executeQuery();
			
			if (LOG.isDebugEnabled()) {
				LOG.debug("LargeParameterDataSet sql statement executed.");
			}
			
			// Process this resultSet
			// This resultSet is ordered by wildcard ind	
			while(!duplicateFound && rs.next()){
				// On update, a row is a conflict when its param_id or tnx_id differs from the
				// edited record. Example: editing param_id P1 in tnx T1, a row P1/T1 is skipped
				// and a later row P1/T2 sets the flag. On insert, any matching row at all is a
				// conflict.
				if(update){// update
					// If there is another transaction in progress with same key values
					String paramId = rs.getString(21);
					String tnxId = rs.getString("tnx_id");
					// Requires the edited key to have non-null param_id and tnx_id values, since
					// equals is called on them.
					if(!keys.getParam_id().equals(paramId) || !keys.getTnx_id().getValue().equals(tnxId)){
						duplicateFound = true;						
					} 					
					
				} else {
					// An insert must not find any transaction with same key values
					duplicateFound = true;
					
				}
			}// end WHILE ResultSet
            		
		} catch (Exception e) {
			// The original exception and stack trace go to the log, while the thrown GTPException
			// carries the message plus the full SQL text.
			LOG.error(e.getMessage(), e);			
			throw new GTPException(null, e.getMessage() + ", query=" + buffer.toString());

		} finally {
			// Runs on both success and failure, so the pooled connection is handed back even when
			// the query throws.
			Utils.closeResources(connection, ps, rs);
		}
		
		// False when the result is empty or, on update, when every matching row belongs to the
		// same param_id and tnx_id being edited.
		return duplicateFound;
	}

	
	
	/**
	 * Creates an empty set without touching the database; elements can then be added through the
	 * inherited Vector methods.
	 */
	public LargeParameterDataSetTnx() {
	}
	
	
	/**
	 * Loads live parameter data for one param_id. Stored keys of '*' or '**' match any requested
	 * value, and the groups are built as LargeParameterKeyTnx and LargeParameterDataTnx objects
	 * without transaction fields, since those columns are not selected here.
	 */
	public LargeParameterDataSetTnx(LargeParameterKey keys) throws GTPException 
	{
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection connection = null;
		StringBuilder buffer = new StringBuilder();				
		
		// SQL query		
		buffer.append("select ")
		.append("param.data_1,param.data_2,param.data_3,param.data_4,data_5,")
		.append("param.data_6,param.data_7,param.data_8,param.data_9,data_10,")
		.append("param.data_11,param.data_12,param.data_13,param.data_14,data_15,")
		.append("param.data_16,param.data_17,param.data_18,param.data_19,data_20,")
		.append(" lkey.param_id, ");
		buffer.append(" lkey.key_1, lkey.key_2, lkey.key_3, lkey.key_4, lkey.key_5, ");
		buffer.append(" lkey.key_6, lkey.key_7, lkey.key_8, lkey.key_9, lkey.key_10, ");
		buffer.append(" lkey.key_11, lkey.key_12, lkey.key_13, lkey.key_14, lkey.key_15, ");
		buffer.append(" lkey.key_16, lkey.key_17, lkey.key_18, lkey.key_19, lkey.key_20, ");
		// Only branch and company follow the keys; the transaction columns read by the other
		// constructor are absent from this select list.
		buffer.append(" lkey.wild_card_ind, lkey.brch_code, lkey.company_id ");
		buffer.append(" from ");
		// Queries the live key and data tables rather than the _TNX tables.
		buffer.append("GTP_LARGE_PARAM_KEY");
		buffer.append(" lkey, ");
		buffer.append("GTP_LARGE_PARAM_DATA");
		buffer.append(" param ");
		buffer.append(" where lkey.parm_id = ?");
		buffer.append(" and lkey.brch_code in (?,'*')");

		if (!"**".equals(keys.getCompany_id())) {
			buffer.append(" and lkey.company_id in ('").append(ConvertTools.prepareStringForQuery(keys.getCompany_id())).append("','*')");
		}

		if (!"**".equals(keys.getKey("KEY_1"))) {
			// A requested value X matches stored X, '*' or '**', so both explicit and wildcard key
			// rows come back; a requested "**" leaves this key unconstrained.
			buffer.append(" and lkey.key_1 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_1"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_2"))) {
			buffer.append(" and lkey.key_2 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_2"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_3"))) {
			buffer.append(" and lkey.key_3 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_3"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_4"))) {
			buffer.append(" and lkey.key_4 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_4"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_5"))) {
			buffer.append(" and lkey.key_5 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_5"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_6"))) {
			buffer.append(" and lkey.key_6 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_6"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_7"))) {
			buffer.append(" and lkey.key_7 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_7"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_8"))) {
			buffer.append(" and lkey.key_8 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_8"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_9"))) {
			buffer.append(" and lkey.key_9 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_9"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_10"))) {
			buffer.append(" and lkey.key_10 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_10"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_11"))) {
			buffer.append(" and lkey.key_11 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_11"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_12"))) {
			buffer.append(" and lkey.key_12 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_12"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_13"))) {
			buffer.append(" and lkey.key_13 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_13"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_14"))) {
			buffer.append(" and lkey.key_14 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_14"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_15"))) {
			buffer.append(" and lkey.key_15 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_15"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_16"))) {
			buffer.append(" and lkey.key_16 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_16"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_17"))) {
			buffer.append(" and lkey.key_17 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_17"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_18"))) {
			buffer.append(" and lkey.key_18 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_18"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_19"))) {
			buffer.append(" and lkey.key_19 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_19"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_20"))) {
			buffer.append(" and lkey.key_20 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_20"))) .append("','*','**')");
		}
	
		// The extra placeholder restricts the result to a single param_id, so at most one group is
		// normally produced.
		buffer.append(" and lkey.param_id = param.param_id and lkey.param_id = ? ");
		// With the key narrowed to one param_id, this ordering chiefly decides which row of that
		// param_id arrives first and thus supplies the stored key values.
		buffer.append(" order by lkey.wild_card_ind, param.param_id desc");
		
		if (LOG.isDebugEnabled()) {
			LOG.debug("Computed LargeParameterDataSet sql statement : " + buffer.toString());
		}
		
		try {
			
			String parameterId = null;
			
			// Execute query
			connection = PoolBrokerService.getConnection();
			ps = connection.prepareStatement(buffer.toString());
			// Bound in placeholder order: parm_id, branch code, then param_id for the placeholder
			// appended last.
			ps.setString(1, keys.getParm_id());
			ps.setString(2, keys.getBrch_code());
			ps.setString(3, keys.getParam_id());
			rs = ps.executeQuery();
			
			if (LOG.isDebugEnabled()) {
				LOG.debug("LargeParameterDataSet sql statement executed.");
			}
			
			// Process this resultSet
			// This resultSet is ordered by wildcard ind	
			String priorParameterId = null;
			// tmpKey is created when a group starts; tmpData already exists so the first row can
			// fill it without a special add.
			LargeParameterKeyTnx tmpKey = null;
			LargeParameterDataTnx tmpData = new LargeParameterDataTnx();
			
			

			// Process the Largeparameterdata map
			while (rs.next()) {
				// The previous row's param_id is kept so a change between consecutive rows marks
				// the end of a group.
				priorParameterId = parameterId;
				parameterId = rs.getString(21);

				// A new param_id means the previous group is complete. Trace for rows A, A, B: row
				// one opens group A, row two only adds data, row three adds group A to the list
				// and opens group B from its own columns.
				if (priorParameterId != null && !parameterId.equals(priorParameterId)) {
					
					// Add tmpData (LargeParameterData) into the vector
					add(tmpData);
					
					// re-instantiate objects for the next LargeParameterData						
					tmpData = new LargeParameterDataTnx();							
					// Keys for a group come from its first row only; later rows of the same
					// param_id contribute data but never overwrite these key values.
					tmpKey = new LargeParameterKeyTnx();
					
					tmpKey.addKey("KEY_1", rs.getString("KEY_1"));
					tmpKey.addKey("KEY_2", rs.getString("KEY_2"));
					tmpKey.addKey("KEY_3", rs.getString("KEY_3"));
					tmpKey.addKey("KEY_4", rs.getString("KEY_4"));
					tmpKey.addKey("KEY_5", rs.getString("KEY_5"));
					tmpKey.addKey("KEY_6", rs.getString("KEY_6"));
					tmpKey.addKey("KEY_7", rs.getString("KEY_7"));
					tmpKey.addKey("KEY_8", rs.getString("KEY_8"));
					tmpKey.addKey("KEY_9", rs.getString("KEY_9"));
					tmpKey.addKey("KEY_10", rs.getString("KEY_10"));
					tmpKey.addKey("KEY_11", rs.getString("KEY_11"));
					tmpKey.addKey("KEY_12", rs.getString("KEY_12"));
					tmpKey.addKey("KEY_13", rs.getString("KEY_13"));
					tmpKey.addKey("KEY_14", rs.getString("KEY_14"));
					tmpKey.addKey("KEY_15", rs.getString("KEY_15"));
					tmpKey.addKey("KEY_16", rs.getString("KEY_16"));
					tmpKey.addKey("KEY_17", rs.getString("KEY_17"));
					tmpKey.addKey("KEY_18", rs.getString("KEY_18"));
					tmpKey.addKey("KEY_19", rs.getString("KEY_19"));
					tmpKey.addKey("KEY_20", rs.getString("KEY_20"));
					
					
					// Branch and company are the stored values, which may be '*', not the
					// requested ones.
					tmpKey.setBrch_code(rs.getString("BRCH_CODE"));
					tmpKey.setCompany_id(rs.getString("COMPANY_ID"));
					// parm_id is copied from the request because it is not among the selected
					// columns, while param_id comes from the row.
					tmpKey.setParm_id(keys.getParm_id());
					tmpKey.setParam_id(parameterId);
					
					tmpData.setKeys(tmpKey);		
					
					// Add parameterData
			        Map<String, String> parameterData = new HashMap<String, String>();
			        String value = null;
			        
			        // Reads the data columns by the first twenty names in
			        // LargeParameterDataTnx.PARAMETER_DATA_ALL, skipping SQL NULLs so absent
			        // columns are missing from the map rather than mapped to null.
			        for(int i = 0; i < 20; i++ ){
			        	// Check not null
			        	value = rs.getString(LargeParameterDataTnx.PARAMETER_DATA_ALL[i]);
			        	if(value !=null){
			        		parameterData.put(LargeParameterDataTnx.PARAMETER_DATA_ALL[i], value);
			        	}
			        }
			        
			        // Each row's map is passed to putData on the current group, so a group built
			        // from several rows receives several putData calls.
			        tmpData.putData(parameterData);
					
				} else {
					
					// Only the very first row reaches here with a null prior id; later rows of the
					// same group skip straight to the data map.
					if(priorParameterId == null){// initial case
						tmpKey = new LargeParameterKeyTnx();
								
						tmpKey.addKey("KEY_1", rs.getString("KEY_1"));
						tmpKey.addKey("KEY_2", rs.getString("KEY_2"));
						tmpKey.addKey("KEY_3", rs.getString("KEY_3"));
						tmpKey.addKey("KEY_4", rs.getString("KEY_4"));
						tmpKey.addKey("KEY_5", rs.getString("KEY_5"));
						tmpKey.addKey("KEY_6", rs.getString("KEY_6"));
						tmpKey.addKey("KEY_7", rs.getString("KEY_7"));
						tmpKey.addKey("KEY_8", rs.getString("KEY_8"));
						tmpKey.addKey("KEY_9", rs.getString("KEY_9"));
						tmpKey.addKey("KEY_10", rs.getString("KEY_10"));
						tmpKey.addKey("KEY_11", rs.getString("KEY_11"));
						tmpKey.addKey("KEY_12", rs.getString("KEY_12"));
						tmpKey.addKey("KEY_13", rs.getString("KEY_13"));
						tmpKey.addKey("KEY_14", rs.getString("KEY_14"));
						tmpKey.addKey("KEY_15", rs.getString("KEY_15"));
						tmpKey.addKey("KEY_16", rs.getString("KEY_16"));
						tmpKey.addKey("KEY_17", rs.getString("KEY_17"));
						tmpKey.addKey("KEY_18", rs.getString("KEY_18"));
						tmpKey.addKey("KEY_19", rs.getString("KEY_19"));
						tmpKey.addKey("KEY_20", rs.getString("KEY_20"));
						
						tmpKey.setBrch_code(rs.getString("BRCH_CODE"));
						tmpKey.setCompany_id(rs.getString("COMPANY_ID"));
						tmpKey.setParm_id(keys.getParm_id());
						tmpKey.setParam_id(parameterId);
						
						tmpData.setKeys(tmpKey);
						
					}

			        // Add parameterData
			        Map<String, String> parameterData = new HashMap<String, String>();
			        String value = null;
			        
			        for(int i = 0; i < 20; i++ ){
			        	// Check not null
			        	value = rs.getString(LargeParameterDataTnx.PARAMETER_DATA_ALL[i]);
			        	if(value !=null){
			        		parameterData.put(LargeParameterDataTnx.PARAMETER_DATA_ALL[i], value);
			        	}
			        }
			        
			        // Same data handling as the branch above, applied to a row that continues the
			        // current group.
			        tmpData.putData(parameterData);
				}
						
			}
			
			// Add the last object if exists
			if(parameterId != null ){
				// The last open group is never added inside the loop, so it is added here; an
				// empty result leaves parameterId null and the set empty.
				add(tmpData);			
			}
			        		
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			
			// The GTPException message ends with the whole SQL text, including the inline key and
			// company values.
			throw new GTPException(null, e.getMessage() + ", query=" + buffer.toString());

		} finally {
			// Closes the statement, result set and connection whether the rows were read fully or
			// an exception was thrown.
			Utils.closeResources(connection, ps, rs);
		}
		
	}
	
	
	/**
	 * Loads transaction-side parameter data matching a transaction key, with the same grouping as
	 * the live constructor but also copying each group's transaction id, status, type, maker,
	 * checker, comments and maker user.
	 */
	public LargeParameterDataSetTnx(LargeParameterKeyTnx keys) throws GTPException 
	{
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection connection = null;
		StringBuilder buffer = new StringBuilder();				
		
		// SQL query		
		buffer.append("select ")
		.append("param.data_1,param.data_2,param.data_3,param.data_4,data_5,")
		.append("param.data_6,param.data_7,param.data_8,param.data_9,data_10,")
		.append("param.data_11,param.data_12,param.data_13,param.data_14,data_15,")
		.append("param.data_16,param.data_17,param.data_18,param.data_19,data_20,")
		.append(" lkey.param_id, ");
		buffer.append(" lkey.key_1, lkey.key_2, lkey.key_3, lkey.key_4, lkey.key_5, ");
		buffer.append(" lkey.key_6, lkey.key_7, lkey.key_8, lkey.key_9, lkey.key_10, ");
		buffer.append(" lkey.key_11, lkey.key_12, lkey.key_13, lkey.key_14, lkey.key_15, ");
		buffer.append(" lkey.key_16, lkey.key_17, lkey.key_18, lkey.key_19, lkey.key_20, ");
		// The transaction columns appended here are read by name when each group's key is built.
		buffer.append(" lkey.wild_card_ind, lkey.brch_code, lkey.company_id, lkey.tnx_id, " +
				"lkey.tnx_stat_code, lkey.tnx_type_code, lkey.maker_id, lkey.checker_id, " +
				"lkey.return_comments, lkey.maker_user ");
		buffer.append(" from ");
		buffer.append("GTP_LARGE_PARAM_KEY_TNX");
		buffer.append(" lkey, ");
		buffer.append("GTP_LARGE_PARAM_DATA_TNX");
		buffer.append(" param ");
		buffer.append(" where lkey.parm_id = ?");
		// No placeholder for param_id is added in this constructor, so one call can return several
		// groups.
		buffer.append(" and lkey.brch_code in (?,'*')");

		if (!"**".equals(keys.getCompany_id())) {
			buffer.append(" and lkey.company_id in ('").append(ConvertTools.prepareStringForQuery(keys.getCompany_id())).append("','*')");
		}
		
		// Tnx_id
		if (keys.getTnx_id().getValue() != null && !"**".equals(keys.getTnx_id().getValue())) {
			buffer.append(" and lkey.tnx_id in ('").append(ConvertTools.prepareStringForQuery(keys.getTnx_id().getValue())).append("','*')");
		}

		if (!"**".equals(keys.getKey("KEY_1"))) {
			buffer.append(" and lkey.key_1 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_1"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_2"))) {
			buffer.append(" and lkey.key_2 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_2"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_3"))) {
			buffer.append(" and lkey.key_3 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_3"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_4"))) {
			buffer.append(" and lkey.key_4 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_4"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_5"))) {
			buffer.append(" and lkey.key_5 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_5"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_6"))) {
			buffer.append(" and lkey.key_6 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_6"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_7"))) {
			buffer.append(" and lkey.key_7 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_7"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_8"))) {
			buffer.append(" and lkey.key_8 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_8"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_9"))) {
			buffer.append(" and lkey.key_9 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_9"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_10"))) {
			buffer.append(" and lkey.key_10 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_10"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_11"))) {
			buffer.append(" and lkey.key_11 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_11"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_12"))) {
			buffer.append(" and lkey.key_12 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_12"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_13"))) {
			buffer.append(" and lkey.key_13 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_13"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_14"))) {
			buffer.append(" and lkey.key_14 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_14"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_15"))) {
			buffer.append(" and lkey.key_15 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_15"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_16"))) {
			buffer.append(" and lkey.key_16 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_16"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_17"))) {
			buffer.append(" and lkey.key_17 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_17"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_18"))) {
			buffer.append(" and lkey.key_18 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_18"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_19"))) {
			buffer.append(" and lkey.key_19 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_19"))) .append("','*','**')");
		}
		if (!"**".equals(keys.getKey("KEY_20"))) {
			buffer.append(" and lkey.key_20 in ('").append(ConvertTools.prepareStringForQuery(keys.getKey("KEY_20"))) .append("','*','**')");
		}
	
		// Same join as the duplicate check, but rows whose status is one of the two listed codes
		// are excluded instead of the others being included.
		buffer.append(" and lkey.param_id = param.param_id and lkey.tnx_id = param.tnx_id and lkey.tnx_stat_code not in (52,04)");
		buffer.append(" order by lkey.wild_card_ind, param.param_id desc");
		
		if (LOG.isDebugEnabled()) {
			LOG.debug("Computed LargeParameterDataSet sql statement : " + buffer.toString());
		}
		
		try {
			
			String parameterId = null;
			
			// Execute query
			connection = PoolBrokerService.getConnection();
			ps = connection.prepareStatement(buffer.toString());
			// Only two parameters are bound here, matching the two placeholders in the where
			// clause.
			ps.setString(1, keys.getParm_id());
			ps.setString(2, keys.getBrch_code());
			rs = ps.executeQuery();
			
			if (LOG.isDebugEnabled()) {
				LOG.debug("LargeParameterDataSet sql statement executed.");
			}
			
			// Process this resultSet
			// This resultSet is ordered by wildcard ind	
			String priorParameterId = null;
			LargeParameterKeyTnx tmpKey = null;
			LargeParameterDataTnx tmpData = new LargeParameterDataTnx();
			
			

			// Process the Largeparameterdata map
			while (rs.next()) {
				priorParameterId = parameterId;
				parameterId = rs.getString(21);

				// A change of param_id closes the previous group exactly as in the live
				// constructor; the key is rebuilt from the current row.
				if (priorParameterId != null && !parameterId.equals(priorParameterId)) {
				// We process the next row, let's add the info of the prior one.
					
					// Add tmpData (LargeParameterData) into the vector
					add(tmpData);
					
					// re-instantiate objects for the next LargeParameterData						
					tmpData = new LargeParameterDataTnx();							
					tmpKey = new LargeParameterKeyTnx();
					
					tmpKey.addKey("KEY_1", rs.getString("KEY_1"));
					tmpKey.addKey("KEY_2", rs.getString("KEY_2"));
					tmpKey.addKey("KEY_3", rs.getString("KEY_3"));
					tmpKey.addKey("KEY_4", rs.getString("KEY_4"));
					tmpKey.addKey("KEY_5", rs.getString("KEY_5"));
					tmpKey.addKey("KEY_6", rs.getString("KEY_6"));
					tmpKey.addKey("KEY_7", rs.getString("KEY_7"));
					tmpKey.addKey("KEY_8", rs.getString("KEY_8"));
					tmpKey.addKey("KEY_9", rs.getString("KEY_9"));
					tmpKey.addKey("KEY_10", rs.getString("KEY_10"));
					tmpKey.addKey("KEY_11", rs.getString("KEY_11"));
					tmpKey.addKey("KEY_12", rs.getString("KEY_12"));
					tmpKey.addKey("KEY_13", rs.getString("KEY_13"));
					tmpKey.addKey("KEY_14", rs.getString("KEY_14"));
					tmpKey.addKey("KEY_15", rs.getString("KEY_15"));
					tmpKey.addKey("KEY_16", rs.getString("KEY_16"));
					tmpKey.addKey("KEY_17", rs.getString("KEY_17"));
					tmpKey.addKey("KEY_18", rs.getString("KEY_18"));
					tmpKey.addKey("KEY_19", rs.getString("KEY_19"));
					tmpKey.addKey("KEY_20", rs.getString("KEY_20"));
					
					tmpKey.setBrch_code(rs.getString("BRCH_CODE"));
					tmpKey.setCompany_id(rs.getString("COMPANY_ID"));
					// Transaction
					tmpKey.getTnx_id().setValue(rs.getString("tnx_id"));
					tmpKey.getTnx_stat_code().setValue(rs.getString("tnx_stat_code"));
					tmpKey.getTnx_type_code().setValue(rs.getString("tnx_type_code"));
					// getInt returns 0 for a SQL NULL, so a missing maker or checker becomes 0
					// rather than null.
					tmpKey.getMaker_id().setValue(rs.getInt("maker_id"));
					tmpKey.getChecker_id().setValue(rs.getInt("checker_id"));
					tmpKey.getReturn_comments().setValue(rs.getString("return_comments"));
					tmpKey.setMaker_user(rs.getString("maker_user"));
					// As in the live constructor, parm_id comes from the request and param_id from
					// the current row.
					tmpKey.setParm_id(keys.getParm_id());
					tmpKey.setParam_id(parameterId);
									
					tmpData.setKeys(tmpKey);		
					
					// Add parameterData
			        Map<String, String> parameterData = new HashMap<String, String>();
			        String value = null;
			        
			        // Twenty data columns are read by name; only non-null values enter the map
			        // handed to putData.
			        for(int i = 0; i < 20; i++ ){
			        	// Check not null
			        	value = rs.getString(LargeParameterDataTnx.PARAMETER_DATA_ALL[i]);
			        	if(value !=null){
			        		parameterData.put(LargeParameterDataTnx.PARAMETER_DATA_ALL[i], value);
			        	}
			        }
			        
			        tmpData.putData(parameterData);
					
				} else {
					
					// The first row opens the first group, filling the key that tmpData was
					// created without.
					if(priorParameterId == null){// initial case
						tmpKey = new LargeParameterKeyTnx();
								
						tmpKey.addKey("KEY_1", rs.getString("KEY_1"));
						tmpKey.addKey("KEY_2", rs.getString("KEY_2"));
						tmpKey.addKey("KEY_3", rs.getString("KEY_3"));
						tmpKey.addKey("KEY_4", rs.getString("KEY_4"));
						tmpKey.addKey("KEY_5", rs.getString("KEY_5"));
						tmpKey.addKey("KEY_6", rs.getString("KEY_6"));
						tmpKey.addKey("KEY_7", rs.getString("KEY_7"));
						tmpKey.addKey("KEY_8", rs.getString("KEY_8"));
						tmpKey.addKey("KEY_9", rs.getString("KEY_9"));
						tmpKey.addKey("KEY_10", rs.getString("KEY_10"));
						tmpKey.addKey("KEY_11", rs.getString("KEY_11"));
						tmpKey.addKey("KEY_12", rs.getString("KEY_12"));
						tmpKey.addKey("KEY_13", rs.getString("KEY_13"));
						tmpKey.addKey("KEY_14", rs.getString("KEY_14"));
						tmpKey.addKey("KEY_15", rs.getString("KEY_15"));
						tmpKey.addKey("KEY_16", rs.getString("KEY_16"));
						tmpKey.addKey("KEY_17", rs.getString("KEY_17"));
						tmpKey.addKey("KEY_18", rs.getString("KEY_18"));
						tmpKey.addKey("KEY_19", rs.getString("KEY_19"));
						tmpKey.addKey("KEY_20", rs.getString("KEY_20"));
								
						tmpKey.setBrch_code(rs.getString("BRCH_CODE"));
						tmpKey.setCompany_id(rs.getString("COMPANY_ID"));
						// Transaction
						tmpKey.getTnx_id().setValue(rs.getString("tnx_id"));
						tmpKey.getTnx_stat_code().setValue(rs.getString("tnx_stat_code"));
						tmpKey.getTnx_type_code().setValue(rs.getString("tnx_type_code"));
						tmpKey.getMaker_id().setValue(rs.getInt("maker_id"));
						tmpKey.getChecker_id().setValue(rs.getInt("checker_id"));
						tmpKey.getReturn_comments().setValue(rs.getString("return_comments"));
						// maker_user is set directly on the key rather than through a holder
						// object like the other transaction fields.
						tmpKey.setMaker_user(rs.getString("maker_user"));
						
						tmpKey.setParm_id(keys.getParm_id());
						tmpKey.setParam_id(parameterId);
						
						tmpData.setKeys(tmpKey);
						
					}

			        // Add parameterData
			        Map<String, String> parameterData = new HashMap<String, String>();
			        String value = null;
			        
			        for(int i = 0; i < 20; i++ ){
			        	// Check not null
			        	value = rs.getString(LargeParameterDataTnx.PARAMETER_DATA_ALL[i]);
			        	if(value !=null){
			        		parameterData.put(LargeParameterDataTnx.PARAMETER_DATA_ALL[i], value);
			        	}
			        }
			        
			        // Continuation rows of a group only add their data map; the key set by the
			        // group's first row stays unchanged.
			        tmpData.putData(parameterData);
				}
						
			}
			
			// Add the last object if exists
			if(parameterId != null ){
				// Flushes the final group, which the loop only adds when a later param_id appears.
				add(tmpData);			
			}
			        		
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			
			throw new GTPException(null, e.getMessage() + ", query=" + buffer.toString());

		} finally {
			// Closing happens in finally so an exception while reading rows still releases the
			// pooled connection.
			Utils.closeResources(connection, ps, rs);
		}
		
	}

	
	/**
	 * <p>Auditable interface implementation</p>
	 * @return audited item identifier 1 
	 */	
	@Override
	public String getAuditItem_Id1() {
		// Returns the same constant for every instance, whatever data the set holds.
		return "";
	}

	
	/**
	 * <p>Auditable interface implementation</p>
	 * @return audited item identifier 2
	 */
	@Override
	public String getAuditItem_Id2() {
		return null;
	}

	
	/**
	 * <p>Auditable interface implementation</p>
	 * @return product code
	 */	
	@Override
	public String getAuditProduct_code() {
		return null;
	}
	
	
	/**
	 * <p>Auditable interface implementation</p>
	 * @return textual audit mapping
	 */
	@Override
	public String getAuditText(RunData data) {
		// Builds one line per element, so an empty set produces an empty string.
		StringBuilder buffer = new StringBuilder();		
		// Loop on LargeParameterDataSet		
		Iterator<LargeParameterData> ite = this.iterator();
		while (ite.hasNext()) {
			// Each element formats its own audit text with the same RunData; this method only adds
			// the "data: " prefix and a newline.
			buffer.append("data: ").append(ite.next().getAuditText(data)).append("\n");
		}		
		return buffer.toString();
	}

	
	/**
	 * <p>Auditable interface implementation</p>
	 * @return log audit item type
	 */
	@Override
	public String getAuditType() {
		// Fixed type code, identical for every set regardless of its content.
		return "09";
	}

    /**
     * Produce XML document node ready for XML
     * representation of this instance of data
     * @param language
     *            Language to be used
     * @return XML document string
     */
    public String toXML(final String language) 
    {
        // Uses default names, giving <parameter_data_set> around elements each rendered with
        // "parameter_data" as their delimiter node name.
        return this.toXML(language, "parameter_data_set", "parameter_data");
    }
    /**
     * Produce XML document node ready for XML
     * representation of this instance of data
     * @param language
     *            Language to be used
     * @return XML document string
     */
    public String toXML(final String language, final String rootNodeName, final String delimiternodeName) 
    {        
    	// Output is assembled as a plain string; no escaping or XML library is used at this level.
    	StringBuilder xmlString = new StringBuilder();

    	// Add the root node if it is defined
        if(rootNodeName != null)
        {
        	// A null root name yields only the concatenated element fragments, with no enclosing
        	// tag.
        	xmlString.append("<").append(rootNodeName).append(">");
        }
        
        Iterator iterator = this.iterator();
        LargeParameterDataTnx parameterData = null;
        
        while (iterator.hasNext())
        {        	
        	// Every element must be a LargeParameterDataTnx, or the cast throws
        	// ClassCastException.
        	parameterData = (LargeParameterDataTnx) iterator.next();
        	// Null entries in the vector are skipped instead of rendered.
        	if(parameterData != null){
        		// Each element produces its own fragment, using the delimiter node name and
        		// language passed in.
        		xmlString.append(parameterData.toXML(language, delimiternodeName));
        	}
 		
        }
        
       	// Add the root node if it is defined
        if(rootNodeName != null)
        {
        	// Closes the root tag only when one was opened, so the output stays balanced for null
        	// and non-null root names.
        	xmlString.append("</").append(rootNodeName).append(">");
        }       
        
        // An empty set with a root name gives just the opening and closing root tags.
        return xmlString.toString();
    }
}
