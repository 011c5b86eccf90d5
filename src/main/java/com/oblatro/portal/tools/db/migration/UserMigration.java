/*
 * Moves user data out of serialized blobs into columns and rows, as a Flyway Java migration. For
 * each GTP_USER and GTP_USER_TNX row whose LOGIN_ATTEMPTS is null, it deserializes the OBJECTDATA
 * bytes into a Hashtable. It writes a fixed set of keys back into that row's own columns with an
 * UPDATE. It inserts each remaining key as one typed row in GTP_USER_OBJECTDATA or
 * GTP_USER_OBJECTDATA_TNX. migrate calls migrateUserTables, which processes master rows, then
 * transaction rows, then logs a summary built from static counters and failure lists. All helpers
 * update that static state in place, and no shown code resets it.
 */
package com.oblatro.portal.tools.db.migration;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.bulk.field.TimeField;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.ObjectUtils;
import org.flywaydb.core.api.MigrationVersion;
import org.flywaydb.core.api.migration.MigrationChecksumProvider;
import org.flywaydb.core.api.migration.MigrationInfoProvider;
import org.flywaydb.core.api.migration.jdbc.JdbcMigration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Flyway calls migrate with a JDBC connection and reads the version, description and checksum from
 * the provider methods at the end of the class.
 */
public class UserMigration implements JdbcMigration, MigrationInfoProvider, MigrationChecksumProvider {

	private static final Logger LOG = LoggerFactory.getLogger(UserMigration.class);
	
	private static final String QUERY_FOR_ALL_MASTER_FIELDS_BY_USER_ID = "SELECT OBJECTDATA FROM GTP_USER WHERE USER_ID = ?";
	private static final String QUERY_FOR_ALL_TNX_FIELDS_BY_USER_ID_AND_TNX_ID = "SELECT OBJECTDATA FROM GTP_USER_TNX WHERE USER_ID = ? AND TNX_ID = ?";
	/**
	 * The null/not-null split on LOGIN_ATTEMPTS selects which rows to migrate. A successful core
	 * update always binds LOGIN_ATTEMPTS with setInt, using 0 when the key is absent, so that row
	 * then matches the skip query on a later run.
	 */
	private static final String QUERY_USER_ID_LIST_MASTER = "SELECT USER_ID FROM GTP_USER WHERE LOGIN_ATTEMPTS IS NULL";
	private static final String QUERY_USER_ID_LIST_MASTER_TO_SKIP = "SELECT USER_ID FROM GTP_USER WHERE LOGIN_ATTEMPTS IS NOT NULL";
	private static final String QUERY_USER_ID_LIST_TNX = "SELECT USER_ID, TNX_ID FROM GTP_USER_TNX WHERE LOGIN_ATTEMPTS IS NULL";
	private static final String QUERY_USER_ID_LIST_TNX_TO_SKIP = "SELECT USER_ID, TNX_ID FROM GTP_USER_TNX WHERE LOGIN_ATTEMPTS IS NOT NULL";
	/**
	 * The 18 SET placeholders are bound by setCommonFieldsToStmt in exactly this column order,
	 * which leaves USER_ID at position 19. Reordering columns here without changing that helper
	 * would shift every value into the wrong column.
	 */
	private static final String QUERY_MASTER_TABLE_UPDATE = "UPDATE GTP_USER SET ACCESS_COUNTER= ?, CREATOR_COMPANY= ?, CREATOR_ID= ?, CREATOR_LOGIN= ?, EMPLOYEE_DEPARTMENT= ?, EMPLOYEE_NO= ?, LEGAL_COUNTRY= ?, LEGAL_NO= ?, LEGAL_TYPE= ?, LOCKED_TIME= ?, LOGIN_ATTEMPTS= ?, ONE_FA_LAST_LOGIN= ?, PASSWORD_EXPIRY= ?, PASSWORD_MIGRATED= ?, REAUTH_MODE= ?, TERMS_CONDS_ACCEPT_DATE= ?, LASTLOGIN= ?, COMPANY_DEFAULT_USER= ? WHERE USER_ID= ? ";
	/**
	 * The first 18 placeholders follow the master update order. They are followed by INIT_KEY at
	 * 19, INIT_PASS_MC at 20, RETURN_COMMENTS at 21, USER_ID at 22 and TNX_ID at 23, matching the
	 * binding sequence in updateTnxCoreColumnsWithHashTable.
	 */
	private static final String QUERY_TRANSACTION_TABLE_UPDATE = "UPDATE GTP_USER_TNX SET ACCESS_COUNTER=? , CREATOR_COMPANY=? , CREATOR_ID=? , CREATOR_LOGIN=? , EMPLOYEE_DEPARTMENT=? , EMPLOYEE_NO=? , LEGAL_COUNTRY=? , LEGAL_NO=? , LEGAL_TYPE=? , LOCKED_TIME=? , LOGIN_ATTEMPTS=? , ONE_FA_LAST_LOGIN=? , PASSWORD_EXPIRY=? , PASSWORD_MIGRATED=? , REAUTH_MODE=? , TERMS_CONDS_ACCEPT_DATE=? , LASTLOGIN=? , COMPANY_DEFAULT_USER=?, INIT_KEY=? , INIT_PASS_MC=? , RETURN_COMMENTS=?   WHERE USER_ID= ? AND TNX_ID= ?";    
	/**
	 * Parameter positions 1 to 8 are filled by setCommonFieldsToObjectDataStmt. Only one of
	 * DECIMAL_VALUE, STRING_VALUE, TEXT_VALUE and TIME_VALUE carries a value, and TYPE names which
	 * one it is.
	 */
	private static final String QUERY_MASTER_OBJECTDATA_INSERT = "INSERT INTO GTP_USER_OBJECTDATA(USER_ID, NAME, DECIMAL_VALUE, SCOPE, STRING_VALUE, TEXT_VALUE, TIME_VALUE, TYPE) VALUES(?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * Same layout as the master insert plus TNX_ID at position 9, which the transaction insert
	 * binds after the shared helper has set positions 1 to 8.
	 */
	private static final String QUERY_TRANSACTION_OBJECTDATA_INSERT = "INSERT INTO GTP_USER_OBJECTDATA_TNX(USER_ID, NAME, DECIMAL_VALUE, SCOPE, STRING_VALUE, TEXT_VALUE, TIME_VALUE, TYPE, TNX_ID) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Hashtable key names, not column names, that are written to core columns and so kept out of
	 * objectdata. Some keys map to columns with different names, for example "_access_counter" to
	 * ACCESS_COUNTER and "LAST_LOGIN" to LASTLOGIN. Matching is exact and case-sensitive.
	 */
	private static ArrayList <String> allMasterCoreColumns= new ArrayList<String>();
	private static ArrayList <String> allTnxCoreColumns= new ArrayList<String>();
	/**
	 * Keys that are dropped entirely when they match one of these strings exactly. They go neither
	 * to core columns nor to objectdata.
	 */
	private static ArrayList <String> identifiedUnusedKeys = new ArrayList <String>();
	/**
	 * Keys that are dropped when they merely contain one of these strings, so "bank_auth_level_2"
	 * is dropped because it contains "bank_auth_level".
	 */
	private static ArrayList <String> identifiedUnusedKeysPattern = new ArrayList <String>();
	/**
	 * One String[] per failure, holding only the userId.
	 */
	private static ArrayList <String[]> failedMasterUpdates = new ArrayList <String[]>();
	/**
	 * Each entry is {userId, tnxId}.
	 */
	private static ArrayList <String[]> failedTnxUpdates = new ArrayList <String[]>();
	/**
	 * Each entry is {userId, key} when a single key failed, or just {userId} when the insert
	 * statement could not be prepared at all.
	 */
	private static ArrayList <String[]> failedMasterObjectDataInserts = new ArrayList <String[]>();
	/**
	 * Each entry is {userId, tnxId, key} for a single failed key, or {userId, tnxId} when the
	 * statement itself failed.
	 */
	private static ArrayList <String[]> failedTnxObjectDataInserts = new ArrayList <String[]>();
					
	/**
	 * getUserIdList increments this for every row of both the migrate query and the skip query.
	 * With 10 null and 3 non-null LOGIN_ATTEMPTS rows it reaches 13 before any migration starts.
	 */
	private static int totalMasterTableEntries=0;
	/**
	 * Incremented by getUserIdTnxList for rows from both the migrate and skip queries, the same
	 * way as the master total.
	 */
	private static int totalTnxTableEntries=0;
	
	/**
	 * Counts only master rows whose UPDATE completed without an exception.
	 */
	private static int totalMasterMigration=0;
	private static int totalTnxMigration=0;

	/**
	 * Counts records whose objectdata loop ran to the end, even when individual keys failed inside
	 * it.
	 */
	private static int totalMasterObjectdataMigration=0;
	private static int totalTnxObjectdataMigration=0;

	/**
	 * Counts master rows that are only read and logged because LOGIN_ATTEMPTS was already set.
	 */
	private static int totalMasterMigrationSkipped=0;
	private static int totalTnxMigrationSkipped=0;

	/**
	 * Counts rows whose blob gave a null or empty Hashtable; nothing is written for these rows.
	 */
	private static int totalMasterRecordsWithEmptyObjectdata = 0;
	private static int totalTnxRecordsWithEmptyObjectdata =	0;

	/**
	 * Produces text in the form Timestamp.valueOf parses. Formatting a Date and parsing it back
	 * therefore yields a Timestamp at millisecond precision in the JVM's default time zone.
	 */
	private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	
	private static String url;
	private static String driverName;
	private static String username;
	private static String password;
	
	static{
		// These keys are also read by name in setCommonFieldsToStmt, so a key added here is
		// excluded from objectdata but reaches a column only if that helper binds it too.
		allMasterCoreColumns.add("user_id");
		allMasterCoreColumns.add("company_id");
		allMasterCoreColumns.add("company_abbv_name");
		allMasterCoreColumns.add("_access_counter");
		allMasterCoreColumns.add("CREATOR_COMPANY");
		allMasterCoreColumns.add("CREATOR_ID");
		allMasterCoreColumns.add("CREATOR_LOGIN");
		allMasterCoreColumns.add("employee_department");
		allMasterCoreColumns.add("employee_no");
		allMasterCoreColumns.add("legal_country");
		allMasterCoreColumns.add("legal_no");
		allMasterCoreColumns.add("legal_type");
		allMasterCoreColumns.add("locked_time");
		allMasterCoreColumns.add("login_attempts");
		allMasterCoreColumns.add("ONE_FA_LAST_LOGIN");
		allMasterCoreColumns.add("password_expiry");
		allMasterCoreColumns.add("PASSWORD_MIGRATED");
		allMasterCoreColumns.add("reauth_mode");
		allMasterCoreColumns.add("terms_conds_accept_date");
		allMasterCoreColumns.add("LAST_LOGIN");
		allMasterCoreColumns.add("FSCM_CPTY_DEFAULT_USER");
		
		identifiedUnusedKeys.add("limit_cur_code");
		identifiedUnusedKeys.add("limit_amt");
		identifiedUnusedKeys.add("change_password");
		identifiedUnusedKeys.add("COMPANY_TYPE");
		identifiedUnusedKeys.add("role");
		identifiedUnusedKeys.add("group_record");
		identifiedUnusedKeys.add("name");
		identifiedUnusedKeys.add("MAKER_USER_NAME");
		identifiedUnusedKeys.add("existing_roles");
		identifiedUnusedKeys.add("group_abbv_name");
		identifiedUnusedKeys.add("brch_code");
		identifiedUnusedKeys.add("nextscreen");
		identifiedUnusedKeys.add("bank_group_abbv_name");
		identifiedUnusedKeys.add("base_currency_hidden");
		identifiedUnusedKeys.add("company");
		identifiedUnusedKeys.add("company_group_abbv_name");
		identifiedUnusedKeys.add("default_entity");
		identifiedUnusedKeys.add("email_mandatory");
		identifiedUnusedKeys.add("bank_role_list");
		identifiedUnusedKeys.add("reauth_password");
		identifiedUnusedKeys.add("company_role_list");
		
		// Must run after the master list is filled. It copies all master keys so that the
		// transaction core list is a superset of them.
		allTnxCoreColumns.addAll(allMasterCoreColumns);
		allTnxCoreColumns.add("TNX_ID");
		allTnxCoreColumns.add("MAKER_ID");
		allTnxCoreColumns.add("CHECKER_ID");
		allTnxCoreColumns.add("MAKER_DTTM");
		allTnxCoreColumns.add("CHECKER_DTTM");
		allTnxCoreColumns.add("TNX_STAT_CODE");
		allTnxCoreColumns.add("TNX_TYPE_CODE");
		allTnxCoreColumns.add("RETURN_COMMENTS");
		allTnxCoreColumns.add("INIT_PASS_MC");
		allTnxCoreColumns.add("INIT_KEY");
		
		// Used with String.contains in isObjectDataKey, so each entry acts as a substring pattern,
		// not an exact name.
		identifiedUnusedKeysPattern.add("enity_flag");
		identifiedUnusedKeysPattern.add("entity_id");
		identifiedUnusedKeysPattern.add("company_limit_amt");
		identifiedUnusedKeysPattern.add("company_auth_abbv_name");
		identifiedUnusedKeysPattern.add("entity_roles_exist");
		identifiedUnusedKeysPattern.add("bank_auth_level");
		identifiedUnusedKeysPattern.add("company_auth_level");
		identifiedUnusedKeysPattern.add("entity_name");
		identifiedUnusedKeysPattern.add("company_limit_cur_code");
		identifiedUnusedKeysPattern.add("entity_abbv_name");
		identifiedUnusedKeysPattern.add("bank_auth_abbv_name");
	}	

	/**
	 * Returns the deserialized blob of the USER_ID row, or an empty Hashtable when no row exists.
	 * A query or deserialization failure is logged and also returns whatever was held at that
	 * point, so callers cannot tell "missing" from "failed". ObjectUtils.deserialize's own result
	 * is passed through unchanged, which is why callers also test for null.
	 */
	private static Hashtable getObjectDataAsHashTable(String userId, Connection con, String query){

	 Hashtable tempHash = new Hashtable();
	 PreparedStatement statement = null;
	 ResultSet resultSet = null;
	 byte[] byteData = null;
	 
	 try{
		 statement = con.prepareStatement(query);
		 // User ids arrive as strings from getUserIdList and are parsed here. A non-numeric id
		 // throws NumberFormatException, which the generic catch logs as a deserialization error.
		 statement.setInt(1, Integer.valueOf(userId));
		 resultSet = statement.executeQuery();
		 
		 // If several rows match, each one overwrites tempHash, so the last row returned wins.
		 while(resultSet.next()){
			 byteData = resultSet.getBytes("objectdata");
			 tempHash = (Hashtable) ObjectUtils.deserialize(byteData);
		 }
	 }
	 catch(SQLException e){
		 LOG.error(" Error in: getObjectDataAsHashTable() method, while retrieving data for userId:" + userId + " [using query]" +query, e);
	 }
	 catch (Exception e) {
		 LOG.error(" Error in: getObjectDataAsHashTable() method, while deserializing hashtable data for userId:" + userId, e);
		} finally {
			try {
				if (resultSet != null) {
					resultSet.close();
				}
				if (statement != null) {
					statement.close();
				}
			}
			catch (SQLException e) {
				LOG.error(" Error in: getObjectDataAsHashTable() method, while closing statement and result set  for userId:"
						+ userId, e);
			}
		}
	 return tempHash;
	}

	/**
	 * Works like getObjectDataAsHashTable, with tnxId bound as a string at position 2. Failures
	 * are logged, and the empty or partial result is returned instead of being thrown.
	 */
	private static Hashtable getObjectDataTnxAsHashTable(String userId, String tnxId, Connection con, String query){

		 Hashtable tempHash = new Hashtable();
		 PreparedStatement statement = null;
		 ResultSet resultSet = null;
		 byte[] byteData = null;

		 try{
			 statement = con.prepareStatement(query);
			 statement.setInt(1, Integer.valueOf(userId));
			 statement.setString(2, tnxId);
			 resultSet = statement.executeQuery();
			 
			 while(resultSet.next()){
				 byteData = resultSet.getBytes("objectdata");
				 tempHash = (Hashtable) ObjectUtils.deserialize(byteData);
			 }
		 }
		 catch(SQLException e){
			 LOG.error(" Error in: getObjectDataTnxAsHashTable() method, while retrieving data for userId:" + userId + " & tnxId:" + tnxId + " [using query]" + query, e);
		 }
		 catch (Exception e) {
			 LOG.error(" Error in: getObjectDataTnxAsHashTable() method, while deserializing hashtable data for userId:" + userId + " & tnxId:" + tnxId, e);
		 } finally{
	        try {
	        	if(statement != null ){
	        	statement.close();
	            }
	        	if(resultSet != null ){
	            resultSet.close();
	        	}
			} catch (SQLException e) {
				LOG.error("Error In: getObjectDataTnxAsHashMap() method while closing statement/resultSet with userId:" + userId + " & tnxId:" + tnxId, e);
			}
			}
		 return tempHash;
		}

	/**
	 * Collects column 1 of every row as a string. It bumps totalMasterTableEntries per row
	 * whichever query it runs. If the query fails midway, the ids read so far are still returned.
	 * Closing the statement also closes its ResultSet under JDBC rules.
	 */
	private static java.util.List<String> getUserIdList(Connection con, String query){
		List<String> userIdList = new ArrayList<String>();
		ResultSet resultSet = null;	
		PreparedStatement statement = null;
		 try{
			 statement = con.prepareStatement(query);
			 resultSet = statement.executeQuery();
			 while(resultSet.next()){
				 userIdList.add(resultSet.getString(1));
				 totalMasterTableEntries++;
			 }
			 
			LOG.info("Successful in: getting list of users by user_id, using query -" + query);
			}
		catch (Exception e) {
			LOG.error("Error In: getUserIdList() method, while executing Query :");
				if(query != null){
				LOG.info(query, e);
				}
			}
	    finally{
		   try {
			   if(statement != null ){
			   statement.close();
			   }
			} catch (SQLException e) {
				LOG.error("Error In: getUserIdList() method, while closing statement.", e);
			}
	    }

		return userIdList;
	}

	/**
	 * Builds one {userId, tnxId} pair per row from columns 1 and 2 and bumps totalTnxTableEntries
	 * per row. As with the master list, a failure returns the pairs collected before it.
	 */
	private static java.util.List<String[]> getUserIdTnxList(Connection con, String query){
		List<String[]> userIdTnxList = new ArrayList<String[]>();
		 String[] tnxTableEntries = null;	
		 ResultSet resultSet = null;
		 PreparedStatement statement = null;
		 
		 try{
			 statement = con.prepareStatement(query);
			 resultSet = statement.executeQuery();
			 while(resultSet.next()){
					 tnxTableEntries = new String[2];
					 tnxTableEntries[0] = resultSet.getString(1); //userId.
					 tnxTableEntries[1] = resultSet.getString(2); //tnxId.
					 
					 userIdTnxList.add(tnxTableEntries);
				 	 totalTnxTableEntries++;
			 		}
			 LOG.info("Successful in: getting list of users by user_id, using query -" + query);
			 }
		catch (Exception e) {
			LOG.error("Error In: getUserIdTnxList() method, while executing Query - ");
			if(query != null){
				LOG.info(query, e);
				}
			}
	    finally{
	    	try {
	        	if(statement != null ){
	        	 statement.close();
	        	}
	        	if(resultSet != null ){
	             resultSet.close();
	        	}
			} catch (SQLException e) {
				LOG.error("Error In: getUserIdTnxList() method, while closing statement/resultSet.", e);
			}
	    }
		
		return userIdTnxList;
		}

	/**
	 * Prepares one insert statement and reuses it for every key that isObjectDataKey accepts. Each
	 * key is bound and executed on its own, so one failing key is recorded and the loop continues.
	 * Keys are visited in Hashtable iteration order, which has no defined sequence.
	 */
	private static void insertToMasterObjectDataTableWithHashTable(Connection con, String userId, Hashtable tempHash){
		PreparedStatement statement = null;
		try{
		statement = con.prepareStatement(QUERY_MASTER_OBJECTDATA_INSERT);
		Object key = null;
		String name = null;
		Object value = null;
		Iterator iterator = tempHash.keySet().iterator();
			while(iterator.hasNext()){
				// Keys need not be strings; filtering and the stored NAME both use toString().
				key=iterator.next();
				name= key.toString();
						
				// Filtering uses the key's original case, but setCommonFieldsToObjectDataStmt
				// stores the name lowercased. "Foo" and "foo" therefore pass separately and both
				// become rows named "foo".
				if(isObjectDataKey(name)){
						try{  
							value = tempHash.get(key);
							
							LOG.info(" -------> Adding " + key + " to GTP_USER_OBJECTDATA for userId: " + userId);

							// Rebinds all eight parameters, so nothing from the previous key's
							// execution stays on the reused statement.
							setCommonFieldsToObjectDataStmt(userId, statement, name, value);							

							statement.execute();
							
							LOG.info(" -------> Successfully inserted GTP_USER_OBJECTDATA with (user_id, key) :: (" + userId + ", " + key +")");
						}
					 catch (Exception e) {
                     LOG.error(" -------> Failed in: GTP_USER_OBJECTDATA insertion for (user_id, key) :: (" + userId + ", " + key + ") insertToMasterObjectDataTableWithHashTable() method ... ", e);
                     String[] masterObjectdataFields = new String[2];
                     masterObjectdataFields[0]=userId; 
                     masterObjectdataFields[1]=name;
                     failedMasterObjectDataInserts.add(masterObjectdataFields);
					}
				}
				
			}
			// Reached even when every key failed individually; only a failure outside the loop
			// skips this count.
			totalMasterObjectdataMigration++;
		}
		catch (Exception e) {
			LOG.error(" -------> Failed in: GTP_USER_OBJECTDATA insertion for (user_id) :: (" + userId + ") insertToMasterObjectDataTableWithHashTable() method ... ", e);
			 String[] masterObjectdataFields = new String[1];
			 masterObjectdataFields[0]=userId;        
			 failedMasterObjectDataInserts.add(masterObjectdataFields);

		} finally{
	        try {
	        	if(statement != null ){
	        	statement.close();
	            }
			} catch (SQLException e) {
				LOG.error(" -------> Error in closing statement for user_id:" + userId, e);
			}
			}
	}

	/**
	 * Mirrors the master insert but adds TNX_ID at position 9. The shared helper binds SCOPE as
	 * "master" here as well.
	 */
	private static void insertToObjectDataTnxTableWithHashTable(Connection con, String userId, String tnxId, Hashtable tempHash){
		PreparedStatement statement = null;
		try{
		statement = con.prepareStatement(QUERY_TRANSACTION_OBJECTDATA_INSERT);
		Object key = null;
		String name = null;
		Object value = null;
		Iterator iterator = tempHash.keySet().iterator();
			while(iterator.hasNext()){
				key=iterator.next();
				name= key.toString();
				if(isObjectDataKey(name)){
						try{
							value = tempHash.get(key);

							LOG.info(" -------> Adding " + key + " to GTP_USER_OBJECTDATA_TNX for (userId, tnxId) :: (" + userId + ", " + tnxId + ")");

							setCommonFieldsToObjectDataStmt(userId, statement, name, value);
							
							// Bound after the shared helper, which sets only positions 1 to 8.
							statement.setString(9, tnxId);
							statement.execute();
						
							LOG.info(" -------> Successfully inserted GTP_USER_OBJECTDATA_TNX with (user_id, tnx_id, key) :: (" + userId + ", " + tnxId + ", "+ key +")");
						}
						catch (Exception e) {
							LOG.error(" -------> Failed in: GTP_USER_OBJECTDATA_TNX insertion for (user_id, tnx_id, key) :: (" + userId + ", " + tnxId + ", " + key + ")", e);
							String[] tnxObjectdataFields = new String[3];
							tnxObjectdataFields[0]=userId; 
							tnxObjectdataFields[1]=tnxId; 
							tnxObjectdataFields[2]=name; 
							failedTnxObjectDataInserts.add(tnxObjectdataFields);
						}
				}
				}
					
	    // Counted once per transaction record whose loop finished, regardless of per-key failures.
	    totalTnxObjectdataMigration++;
		}
		catch (Exception e) {
			LOG.error(" -------> Failed in: GTP_USER_OBJECTDATA_TNX insertion for (user_id, tnx_id) :: (" + userId + ", " + tnxId + ")", e );
			String[] tnxObjectdataFields = new String[2];
            tnxObjectdataFields[0]=userId; 
            tnxObjectdataFields[1]=tnxId; 
            failedTnxObjectDataInserts.add(tnxObjectdataFields);
		} finally{
	        try {
	        	if(statement != null ){
	        	statement.close();
	            }
			} catch (SQLException e) {
				LOG.error(" -------> Error in Closing statement for (user_id, tnx_id) :: (" + userId + ", " + tnxId + ")", e);
			}
			}
	    }

	/**
	 * Returns true only for keys absent from both core lists and the exact unused list that also
	 * contain no unused pattern. "login_attempts" gives false, "entity_id_7" gives false through
	 * the pattern check, and "LOGIN_ATTEMPTS" gives true because the lists match by exact case.
	 */
	private static boolean isObjectDataKey(String key) {
		// Check if the key is a part of the always maintained list of non-objectData keys.
		if(allMasterCoreColumns.contains(key)){
			return false;
			}
		// Because this list includes every master key plus transaction-only ones such as "TNX_ID",
		// those transaction keys are also kept out of master objectdata.
		if(allTnxCoreColumns.contains(key)){
			return false;
			}
		if(identifiedUnusedKeys.contains(key)){
			return false;
			}
		for (String value : identifiedUnusedKeysPattern){
			if(key.contains(value)){
				return false;
			}
		}
		return true;
	}

	/**
	 * Loads both id lists before writing anything, so rows updated in the first loop cannot move
	 * into the skip list during the same run. For each row to migrate, the core UPDATE runs first
	 * and the objectdata inserts follow. A failed update is caught inside its helper, so the
	 * inserts still run for that row.
	 */
	private static void migrateMasterRecords(Connection con){
		//Fetch the userIds to migrate and to skip from the GTP_USER table.
		java.util.List<String> userIdListToMigrate = getUserIdList(con, QUERY_USER_ID_LIST_MASTER);
		java.util.List<String> userIdListToSkip = getUserIdList(con, QUERY_USER_ID_LIST_MASTER_TO_SKIP);

		if(userIdListToMigrate.size() >0){
			LOG.info(" -> " + totalMasterTableEntries + " entries found in GTP_USER table ");
			for (String userId : userIdListToMigrate) {
				LOG.info(" => Start migrating master data for (user_id) : (" + userId + ")");
				Hashtable tempHash = getObjectDataAsHashTable(userId, con, QUERY_FOR_ALL_MASTER_FIELDS_BY_USER_ID);
				LOG.info(" -> The objectdata field for (user_id) : (" + userId + ") contains " + (tempHash == null ? null : tempHash.keySet()));
			
				// A null or empty blob counts as empty objectdata, and nothing is written for that
				// row.
				if(tempHash != null && tempHash.size() != 0){
	         LOG.info("  ----> Start updating core table (GTP_USER) with data for (user_id) : (" + userId + ")");
	         updateMasterCoreColumnsWithHashTable(con, userId, tempHash);
	         LOG.info("  ----> End updating core table (GTP_USER) with data for (user_id) : (" + userId + ")");
	         
	         LOG.info("  ----> Start updating objectdata table (GTP_USER_OBJECTDATA) with data for (user_id) : (" + userId + ")");
	         insertToMasterObjectDataTableWithHashTable(con, userId, tempHash);
	         LOG.info("  ----> End updating objectdata table (GTP_USER_OBJECTDATA) with data for (user_id) : (" + userId + ")");
					LOG.info(" -> End migrating master data for (user_id) : (" + userId + ")");
					} else {
					totalMasterRecordsWithEmptyObjectdata++;
					LOG.info("PermStorage is Empty!!! for (user_id) : (" + userId + ")");
					}
			}
		}
		if(userIdListToSkip.size() >0){
			LOG.info(" -> SKIPPED " + userIdListToSkip.size() + " entries found in GTP_USER table ");
			for (String userId : userIdListToSkip) {
				LOG.info(" => SKIPPED migrating user with (user_id) : (" + userId +") as it might already been migrated.");
				// Skipped rows are deserialized only so that their keys can be logged; nothing is
				// written for them.
				Hashtable tempHash = getObjectDataAsHashTable(userId, con, QUERY_FOR_ALL_MASTER_FIELDS_BY_USER_ID);
				LOG.info(" -> The objectdata field for (user_id) : (" + userId + ") contains " + (tempHash == null ? null : tempHash.keySet()));
				totalMasterMigrationSkipped++;
			}
		}
	}

	/**
	 * Transaction counterpart of migrateMasterRecords. It processes {userId, tnxId} pairs from
	 * GTP_USER_TNX with the same fetch-both-lists-first order, update-then-insert sequence and
	 * empty-blob rule.
	 */
	private static void migrateTnxRecords(Connection con){
		//Fetch userIds and tnxIds from the GTP_USER_TNX table
		java.util.List<String[]> listOfUsersFromUserTnxToMigrate = getUserIdTnxList(con, QUERY_USER_ID_LIST_TNX);
		java.util.List<String[]> listOfUsersFromUserTnxToSkip = getUserIdTnxList(con, QUERY_USER_ID_LIST_TNX_TO_SKIP);

		if(listOfUsersFromUserTnxToMigrate.size() >0){
			// totalTnxTableEntries already includes the rows of the skip list, since both lists
			// were fetched above.
			LOG.info(" => " + totalTnxTableEntries + " entries found in GTP_USER_TNX table ");

			for (String[] userDetails : listOfUsersFromUserTnxToMigrate) {
				String userId = userDetails[0];
				String tnxId = userDetails[1];
				LOG.info(" => Start migrating transaction data for (user_id, tnx_id) :: (" + userId + ", " + tnxId + ")");
				Hashtable tempHash = getObjectDataTnxAsHashTable(userId, tnxId, con, QUERY_FOR_ALL_TNX_FIELDS_BY_USER_ID_AND_TNX_ID);
				LOG.info(" - -> The objectdata field for (user_id, tnx_id) :: (" + userId + ", " + tnxId + ") contains " + (tempHash == null ? null : tempHash.keySet()));
				if(tempHash != null && tempHash.size() != 0){
					LOG.info(" - - -> Start updating core table (GTP_USER_TNX) with data for user_id:" + userId + " & tnx_id:" + tnxId);
					updateTnxCoreColumnsWithHashTable(con, userId, tnxId, tempHash);
					LOG.info(" - - -> End updating core table (GTP_USER_TNX) with data for user_id:" + userId + " & tnx_id:" + tnxId);

					LOG.info(" - - -> Start updating objectdata table (GTP_USER_OBJECTDATA_TNX) with data for user_id:" + userId + " & tnx_id:" + tnxId);
					insertToObjectDataTnxTableWithHashTable(con, userId, tnxId, tempHash);
					LOG.info(" -----> End updating objectdata table (GTP_USER_OBJECTDATA_TNX) with data for user_id:" + userId + " & tnx_id:" + tnxId);
					LOG.info(" => End migrating transaction data for user_id:" + userId + " & tnx_id:" + tnxId	);
				} else {
					totalTnxRecordsWithEmptyObjectdata++;
					LOG.info("PermStorage is Empty!!! for (user_id, tnx_id) :: (" + userId + ", " + tnxId + ")");
				}
			}
		}
		if(listOfUsersFromUserTnxToSkip.size() >0){
			LOG.info(" => SKIPPED " + listOfUsersFromUserTnxToSkip.size() + " entries found in GTP_USER_TNX table ");

			for (String[] userDetails : listOfUsersFromUserTnxToSkip) {
				String userId = userDetails[0];
				String tnxId = userDetails[1];
				LOG.info(" => SKIPPED migrating user with (user_id, tnx_id):(" + userId + ", " + tnxId + ") as it might already been migrated.");
				// As on the master side, the skip loop reads the blob only to log its keys.
				Hashtable tempHash = getObjectDataTnxAsHashTable(userId, tnxId, con, QUERY_FOR_ALL_TNX_FIELDS_BY_USER_ID_AND_TNX_ID);
				LOG.info(" - -> The objectdata field for (user_id, tnx_id) :: (" + userId + ", " + tnxId + ") contains " + (tempHash == null ? null : tempHash.keySet()));
				totalTnxMigrationSkipped++;
			}
		}
	}

	/**
	 * Runs the master pass fully before the transaction pass, then prints counts, timings and
	 * every recorded failure. Failures in individual rows are caught by the helpers, and anything
	 * else is caught here. This method never rethrows, so migrate returns normally and failures
	 * appear only in the log.
	 */
	private static void migrateUserTables(Connection con){
		Connection connection = null;
		try {
			connection = con;
			// Format-then-parse gives the current time as a Timestamp truncated to milliseconds,
			// which is used only for the log lines.
			Timestamp startedMasterTimestamp = Timestamp.valueOf(simpleDateFormat.format(new Date()));
			long startMasterMigrationTime = System.currentTimeMillis();
			LOG.info(" => Start GTP_USER migration @ " + startedMasterTimestamp);
			migrateMasterRecords(connection);
			long endMasterMigrationTime = System.currentTimeMillis();
			Timestamp endedMasterTimestamp = Timestamp.valueOf(simpleDateFormat.format(new Date())); 
			LOG.info(" => End GTP_USER migration @ " + endedMasterTimestamp);
			Timestamp startedTnxTimestamp=Timestamp.valueOf(simpleDateFormat.format(new Date()));
			long startTnxMigrationTime = System.currentTimeMillis();
			LOG.info(" => Start GTP_USER_TNX migration @ " + startedTnxTimestamp);
			migrateTnxRecords(connection);
			long endTnxMigrationTime = System.currentTimeMillis();
			Timestamp endedTnxTimestamp=Timestamp.valueOf(simpleDateFormat.format(new Date()));
			LOG.info(" => End GTP_USER_TNX migration @ " + endedTnxTimestamp);
			LOG.info(
					"=============================================================================");
			LOG.info(
					"| Table Entry Description                                 |  Total Records ");
			LOG.info(
					"-----------------------------------------------------------------------------");
			LOG.info(
					"| Master table :                                          | " + totalMasterTableEntries);
			LOG.info(
					"| Migrated into Master table :                            | " + totalMasterMigration);
			LOG.info(
					"| Migrated into Master objectdata table :                 | " + totalMasterObjectdataMigration);
			LOG.info(
					"| Record(s) skipped from migrating into Master table :    | " + totalMasterMigrationSkipped);
			LOG.info(
					"| Record(s) with empty objectdata in Master table :       | " + totalMasterRecordsWithEmptyObjectdata);
			LOG.info(
					"| Transaction table :                                     | " + totalTnxTableEntries);
			LOG.info(
					"| Migrated into Transaction table :                       | " + totalTnxMigration);
			LOG.info(
					"| Migrated into Transaction objectdata table :            | " + totalTnxObjectdataMigration);
			LOG.info(
					"| Record(s) skipped from migrating into Transaction table:| " + totalTnxMigrationSkipped);
			LOG.info(
					"| Record(s) with empty objectdata in Transaction table :  | " + totalTnxRecordsWithEmptyObjectdata);
			LOG.info(
					"=============================================================================");
			// The elapsed times come from currentTimeMillis, not from the logged Timestamps, so
			// the figures are plain millisecond differences.
			LOG.info("Took " + (endMasterMigrationTime - startMasterMigrationTime) + " ms to process " + totalMasterTableEntries + " entries in mater table using migrateMasterRecords() method.");
			LOG.info("Took " + (endTnxMigrationTime - startTnxMigrationTime) + " ms to process " + totalTnxTableEntries + " entries in transaction table using migrateTnxRecords() method.");
			LOG.info(
					"=============================================================================");
			// The failure report is printed only when at least one of the four failure lists is
			// non-empty.
			if (failedMasterUpdates.size() > 0 || failedTnxUpdates.size() > 0 || failedMasterObjectDataInserts.size() > 0 || failedTnxObjectDataInserts.size() > 0) {
				LOG.info(
						"=============================================================================");
				LOG.info(" The following records failed during migration of user data");
				if(failedMasterUpdates.size() > 0){
					for (String[] failedRecords : failedMasterUpdates) {
						LOG.info(" -------> Failed in: GTP_USER updation for (user_id) :: (" + failedRecords[0] +  ")");
					}
				}
				if(failedTnxUpdates.size() > 0){	
					for (String[] failedRecords : failedTnxUpdates) {
						LOG.info(" -------> Failed in: GTP_USER_TNX updation for (user_id, tnx_id) :: (" + failedRecords[0] + ", " + failedRecords[1] +")");
					}
				}
				if(failedMasterObjectDataInserts.size() > 0){
					for (String[] failedRecords : failedMasterObjectDataInserts) {
						LOG.info(" -------> Failed in: GTP_USER_OBJECTDATA insertion for (user_id, key) :: (" + failedRecords[0] + ", " + failedRecords[1] +")");
					}
				}
				if(failedTnxObjectDataInserts.size() > 0){
					for (String[] failedRecords : failedTnxObjectDataInserts) {
						LOG.info(" -------> Failed in: GTP_USER_OBJECTDATA_TNX insertion for (user_id, tnx_id, key) :: (" + failedRecords[0] + ", " + failedRecords[1] + ", " + failedRecords[2] + ")");
					}
				}
				LOG.info(
						"=============================================================================");
			}
		} catch (Exception ex) {
			LOG.error("Error in getting connection to Database.", ex);
		} finally{
			LOG.debug("Finally block reached");
		}
	}

	/**
	 * Binds USER_ID, the lowercased key name and SCOPE "master", then chooses a branch by the
	 * value's runtime type. Each branch sets positions 3, 5, 6 and 7 plus the TYPE tag at 8,
	 * filling the one value slot that fits and nulling the others. For example, Integer 5 becomes
	 * DECIMAL_VALUE 5 with TYPE "decimal".
	 */
	private static void setCommonFieldsToObjectDataStmt(String userId, PreparedStatement statement, String name, Object value) throws SQLException {
		
		statement.setInt(1, Integer.valueOf(userId));
		statement.setString(2, name.toLowerCase());
		statement.setString(4, "master");

		if(value instanceof Integer){
			statement.setBigDecimal(3, java.math.BigDecimal.valueOf((Integer)value));
			statement.setString(5, null);
			statement.setClob(6, (Clob) null);
			statement.setTimestamp(7, null);
			statement.setString(8, "decimal");
		}
		else if(value instanceof Float){
			// A Float is widened to double before BigDecimal.valueOf, so 0.1f is stored as
			// 0.10000000149011612 rather than 0.1.
			statement.setBigDecimal(3, java.math.BigDecimal.valueOf((Float)value));
			statement.setString(5, null);
			statement.setClob(6, (Clob) null);
			statement.setTimestamp(7, null);
			statement.setString(8, "decimal");
		}
		else if(value instanceof Double){
			statement.setBigDecimal(3, java.math.BigDecimal.valueOf((Double)value));
			statement.setString(5, null);
			statement.setClob(6, (Clob) null);
			statement.setTimestamp(7, null);
			statement.setString(8, "decimal");
		}
		else if(value instanceof String){
			statement.setBigDecimal(3, null);
			statement.setString(5, (String)value);
			statement.setClob(6, (Clob) null);
			statement.setTimestamp(7, null);
			statement.setString(8, "string");
		}
		else if(value instanceof Clob){
			statement.setBigDecimal(3, null);
			statement.setString(5, null);
			statement.setClob(6, (Clob)value);
			statement.setTimestamp(7, null);
			statement.setString(8, "text");
		}
		else if(value instanceof java.sql.Timestamp){
			statement.setBigDecimal(3, null);
			statement.setString(5, null);
			statement.setClob(6, (Clob) null);
			statement.setTimestamp(7, (Timestamp) value);
			statement.setString(8, "time");
		}
		else if(value instanceof java.util.Date){
			statement.setBigDecimal(3, null);
			statement.setString(5, null);
			statement.setClob(6, (Clob) null);
			statement.setTimestamp(7, Timestamp.valueOf(simpleDateFormat.format(value)));
			statement.setString(8, "time");
		}
		else if(value instanceof java.sql.Date){
			statement.setBigDecimal(3, null);
			statement.setString(5, null);
			statement.setClob(6, (Clob) null);
			statement.setTimestamp(7, Timestamp.valueOf(simpleDateFormat.format(value)));
			statement.setString(8, "time");
		}
		
		// Bulk field wrappers: unwrap the held value
		else if(value instanceof AmountField || value instanceof DecimalField){
			statement.setBigDecimal(3, (BigDecimal) ((BulkField) value).getValue());
			statement.setString(5, null);
			statement.setClob(6, (Clob) null);
			statement.setTimestamp(7, null);
			statement.setString(8, "decimal");
		}
		else if(value instanceof StringField){
			String stringValue = (String)((BulkField) value).getValue();
			statement.setBigDecimal(3, null);
			statement.setString(5, stringValue);
			statement.setClob(6, (Clob) null);
			statement.setTimestamp(7, null);
			statement.setString(8, "string");
		}
		else if(value instanceof IdField){
			// The held value must be an Integer, which is widened to BigDecimal for the decimal
			// slot.
			statement.setBigDecimal(3, java.math.BigDecimal.valueOf(((Integer)((BulkField) value).getValue())));
			statement.setString(5, null);
			statement.setClob(6, (Clob) null);
			statement.setTimestamp(7, null);
			statement.setString(8, "decimal");
		}
		else if(value instanceof TextField){
			statement.setBigDecimal(3, null);
			statement.setString(5, null);
			statement.setClob(6, (Clob)((BulkField) value).getValue());
			statement.setTimestamp(7, null);
			statement.setString(8, "text");
		}
		else if(value instanceof DateField || value instanceof TimeField){
			statement.setBigDecimal(3, null);
			statement.setString(5, null);
			statement.setClob(6, (Clob) null);
			statement.setTimestamp(7, (Timestamp) ((BulkField) value).getValue());
			statement.setString(8, "time");
		}
		else {
			LOG.error(" Unable to convert the key " + name + " of type " + value.getClass().getName() + "to one of the standard objectdata types.");
			throw new SQLException("Unsupported objectdata type " + value.getClass().getName() + " for key " + name);
		}
	}
	

	/**
	 * Binds the 18 core columns starting at the given index and returns the next free index, so
	 * starting at 1 returns 19. Missing integer keys bind 0, missing string and timestamp keys
	 * bind null, and PASSWORD_MIGRATED binds "Y" only when its value equals Boolean.TRUE. Any
	 * parse or format error propagates and fails the whole row update.
	 */
	private static int setCommonFieldsToStmt(Hashtable tempHash, PreparedStatement statement, int index) throws SQLException{
		
		// The value's toString must be a plain integer. "3" works, while "3.0" throws
		// NumberFormatException and fails the update.
		statement.setInt(index++, tempHash.containsKey("_access_counter") ? Integer.parseInt(tempHash.get("_access_counter").toString()) : 0);
		statement.setString(index++, tempHash.containsKey("CREATOR_COMPANY") ? String.valueOf(tempHash.get("CREATOR_COMPANY")) : null);
		statement.setInt(index++, tempHash.containsKey("CREATOR_ID") ? Integer.parseInt(tempHash.get("CREATOR_ID").toString()) : 0);
		statement.setString(index++, tempHash.containsKey("CREATOR_LOGIN") ? String.valueOf(tempHash.get("CREATOR_LOGIN")) : null);
		statement.setString(index++, tempHash.containsKey("employee_department") ? String.valueOf(tempHash.get("employee_department")) : null);
		statement.setString(index++, tempHash.containsKey("employee_no") ? String.valueOf(tempHash.get("employee_no")) : null);
		statement.setString(index++, tempHash.containsKey("legal_country") ? String.valueOf(tempHash.get("legal_country")) : null);
		statement.setString(index++, tempHash.containsKey("legal_no") ? String.valueOf(tempHash.get("legal_no")) : null);
		statement.setString(index++, tempHash.containsKey("legal_type") ? String.valueOf(tempHash.get("legal_type")) : null);
		// Requires a Timestamp or a string in JDBC escape form, such as "2000-01-02 03:04:05.0". A
		// java.util.Date would print in its toString form, which Timestamp.valueOf rejects.
		statement.setTimestamp(index++, tempHash.containsKey("locked_time") ? Timestamp.valueOf(String.valueOf(tempHash.get("locked_time"))) : null);
		statement.setInt(index++, tempHash.containsKey("login_attempts") ? Integer.parseInt(tempHash.get("login_attempts").toString()) : 0);
		// Goes through the shared formatter, so the value must be a Date or a Number of epoch
		// milliseconds, which DateFormat.format(Object) accepts.
		statement.setTimestamp(index++, tempHash.containsKey("ONE_FA_LAST_LOGIN") ? Timestamp.valueOf(simpleDateFormat.format(tempHash.get("ONE_FA_LAST_LOGIN"))) : null);
		statement.setTimestamp(index++, tempHash.containsKey("password_expiry") ? Timestamp.valueOf(String.valueOf(tempHash.get("password_expiry"))) : null);
		// Compares against the boxed Boolean true, so a string "true" or "Y" binds "N".
		statement.setString(index++, tempHash.containsKey("PASSWORD_MIGRATED") && tempHash.get("PASSWORD_MIGRATED").equals(true) ? "Y" : "N");
		statement.setString(index++, tempHash.containsKey("reauth_mode") ? String.valueOf(tempHash.get("reauth_mode")) : null);
		statement.setTimestamp(index++, tempHash.containsKey("terms_conds_accept_date") ? Timestamp.valueOf(String.valueOf(tempHash.get("terms_conds_accept_date"))) : null);
		statement.setTimestamp(index++, tempHash.containsKey("LAST_LOGIN") ? Timestamp.valueOf(simpleDateFormat.format(tempHash.get("LAST_LOGIN"))) : null);
		statement.setString(index++, tempHash.containsKey("FSCM_CPTY_DEFAULT_USER") ? String.valueOf(tempHash.get("FSCM_CPTY_DEFAULT_USER")) : null);

		return index;
	}
	
	/**
	 * Binds the 18 core columns and then USER_ID at the returned index. The master counter is
	 * incremented only when no exception occurs. The update count is not read, so an update
	 * matching zero rows still counts as migrated. Any exception, including a value-conversion
	 * error, adds {userId} to failedMasterUpdates.
	 */
	private static void updateMasterCoreColumnsWithHashTable(Connection con, String userId, Hashtable tempHash){

		PreparedStatement statement = null;
		try{
			statement = con.prepareStatement(QUERY_MASTER_TABLE_UPDATE);
			 int index = 1;
			 //CORE_COLUMNS
			 index=setCommonFieldsToStmt(tempHash, statement, index);			 
			 statement.setInt(index++, Integer.valueOf(userId));

			statement.executeUpdate();
			LOG.info(" -------> Successfully updated core table (GTP_USER) with data for user_id:" + userId);
			totalMasterMigration++;
		}
		catch (Exception e) {
			LOG.error(" -------> Failed in: GTP_USER updation for (user_id) :: (" + userId + ") \n updateMasterCoreColumnsWithHashTable() method ", e);
			String[] tnxTableEntries = new String[1];
			tnxTableEntries[0] = userId;
			failedMasterUpdates.add(tnxTableEntries);
		} finally{
	        try {
	        	if(statement != null ){
	        	statement.close();
	            }
			} catch (SQLException e) {
				LOG.error("Error in closing statement for userId:" + userId);
			}
			}
	}

	/**
	 * Binds the shared 18 core columns, then the three transaction-only columns, then USER_ID and
	 * TNX_ID. The helper's returned index keeps those later positions aligned. Any exception fails
	 * the whole row and adds {userId, tnxId} to failedTnxUpdates.
	 */
	private static void updateTnxCoreColumnsWithHashTable(Connection con, String userId, String tnxId, Hashtable tempHash){

		PreparedStatement statement = null;

		try {
			statement = con.prepareStatement(QUERY_TRANSACTION_TABLE_UPDATE);
			int index = 1;
			index = setCommonFieldsToStmt(tempHash, statement, index);
			
			//====================SERIALIZED_COLUMNS===========================
			byte[] blobInArray = null;
			// INIT_KEY is written back with standard Java serialization as a byte array. Its value
			// must be Serializable, or writeObject throws and the whole row update fails.
			ByteArrayOutputStream byteArrayOutputStream = null;
			ObjectOutputStream objectOutputStream = null;
			if (tempHash.containsKey("INIT_KEY")) {
				byteArrayOutputStream = new ByteArrayOutputStream();
				objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
				objectOutputStream.writeObject(tempHash.get("INIT_KEY"));
				blobInArray = byteArrayOutputStream.toByteArray();
			}
			statement.setBytes(index++, 
					tempHash.containsKey("INIT_KEY") ? blobInArray : null);

			//=============================STRING_COLUMNSE===============================
			
			statement.setString(index++, tempHash.containsKey("INIT_PASS_MC") ? 
					String.valueOf(tempHash.get("INIT_PASS_MC")) : null);
			
			// String.valueOf turns any non-string value into its toString form before binding.
			statement.setString(index++, tempHash.containsKey("RETURN_COMMENTS") ? 
					String.valueOf(tempHash.get("RETURN_COMMENTS")) : null);
			
			//=============================WHERECLAUSE===============================
			statement.setInt(index++, Integer.valueOf(userId));			
			// tnxId is bound as a string, matching how the lookup query binds it.
			statement.setString(index++,tnxId);

			statement.executeUpdate();
			
			LOG.info(" -------> Successfully updated core table (GTP_USER_TNX) with (user_id, tnx_id) :: ("+ userId + ", " + tnxId +")");
			totalTnxMigration++;
		}
		catch (Exception e) {
			LOG.error(" -------> Failed in: GTP_USER_TNX updation for (user_id, tnx_id) :: (" + userId + ", " + tnxId + ") updateTnxCoreColumnsWithHashTable() method ... ", e);

			String[] tnxTableEntries = new String[2];
			tnxTableEntries[0] = userId; //userId.
			tnxTableEntries[1] = tnxId; //tnxId.
			failedTnxUpdates.add(tnxTableEntries);
		} finally{
	        try {
	        	if(statement != null ){
	        	statement.close();
	            }
			} catch (SQLException e) {
				LOG.error(" -------> Error in closing statement for user_id:" + userId + " & tnx_id:" + tnxId, e);
			}
			}
	}
    /**
     * Returns a constant, so the checksum Flyway records for this migration does not change when
     * the class body is edited.
     */
    public Integer getChecksum(){
        return 31;
    }

	/**
	 * Text Flyway shows for this migration alongside its version.
	 */
	@Override
	public String getDescription() {
		return "User_Objectdata_Migration";
	}

	/**
	 * Version of the migration
	 * 
	 * @return the MigrationVersion it represents in the DB
	 */
	@Override
	public MigrationVersion getVersion() {
		// Flyway orders and tracks this migration among the others by this version string.
		return MigrationVersion.fromVersion("5.3.0.0.6.3");
	}

	/**
	 * Execute the user table migration
	 * 
	 * @param connection
	 *            input
	 * @throws Exception
	 */
	@Override
	public void migrate(Connection connection) throws Exception {
		// migrateUserTables catches its own exceptions, so this call completes normally even when
		// rows failed to migrate.
		migrateUserTables(connection);
	}

}
