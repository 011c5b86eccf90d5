/*
 * Static JDBC helpers over the user group tables GTP_USER_GROUP and GTP_USER_GROUP_MAPPING:
 * checking and counting a user's groups, reading a group's type and mapped account ids, deleting
 * mappings, renaming a group and updating its date_time. Each query method borrows a pooled
 * connection from PoolBrokerService, prepares a statement with bound parameters and gives its
 * resources back in a finally block. The current user comes from the GTPRunData, and most queries
 * restrict rows to that user's id. Failures are handled in three ways: report through
 * GTPException.toECS and return a default, log only, or log and rethrow as IllegalStateException.
 */
package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Class UserAccountGroupSet : User Account Group Set Object Holder
 */
@Component
public class UserAccountGroupSet implements BulkObjectHolder, Serializable {

  /**
   * serialVersionUID.
   */
  private static final long serialVersionUID = -1212121212L;

  /**
   * Filters on group_id only, with no user_id condition, so getGroupType returns the type of
   * whichever group has that id.
   */
  private static final String SQL_SELECT_GROUP_TYPE_FROM_USER_GROUP = "select group_type from GTP_USER_GROUP where group_id = ? ";
  /**
   * Message key passed to GTPException.toECS when a query fails in the methods that report their
   * errors that way.
   */
  private static final String ERROR_MSG_GLOGAL_LIST = "ERROR_MSG_GLOGAL_LIST";
  private static final String ERROR_CLOSE_RESOURCE = "Error in closing resource";
  /**
   * group_type value that getAlreadyExistingUserGroupCount counts for the current user.
   */
  private static final String GROUPTYPE_USER = "USER";

  /**
   * Constructor for UserAccountGroupSet.
   */
  public UserAccountGroupSet() {
    super();
  }

  /**
   * @see com.oblatro.portal.common.bulk.BulkObjectHolder#fillFileWith(Map)
   * @param bulkObjects bulkObjects
   * @throws GTPException GTPException
   */
  public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException {
  }

  /**
   * Checks whether the current user already has a group with the given name.
   * @param data
   * @param groupName
   * @return true if such a group exists
   */
  public static boolean getAlreadyExistingGroupName(GTPRunData data, String groupName) {
    GTPUser user = (GTPUser) data.getUser();
    StringBuilder query = new StringBuilder();
    Connection con = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;
    // Stays false when no row is read or the query fails, so a database error reads as "no such
    // group".
    boolean exists = false;
    int count = 0;
    query.append(" select count(group_name) from ").append("GTP_USER_GROUP")
        .append("  where group_name = ? and user_id = ?");
    try {
      con = PoolBrokerService.getConnection();
      stmt = con.prepareStatement(query.toString());
      stmt.setString(1, groupName);
      stmt.setString(2, String.valueOf(user.getId()));
      rset = stmt.executeQuery();
      if (rset.next()) {
        count = rset.getInt(1);
        // The count query returns a single row, so any count of one or more means the name is
        // taken; for example a count of 2 still gives true.
        if(count>0){
          exists = true;  
        }
      }
    } catch (Exception e) {
      String error = new StringBuilder("Getting Favourites count based on user, Query: ")
          .append(query.toString()).toString();
      GTPException gtpException = new GTPException(data, error,
          e);
      // The failure is reported through toECS rather than thrown, and the method goes on to return
      // false.
      gtpException.toECS(user.getLanguage(), ERROR_MSG_GLOGAL_LIST);
    } finally {
      Utils.closeResources(con, stmt, rset);
    }
    return exists;
  }

	/**
	 * 
	 * @param data
	 * @return
	 */
	public static int getAlreadyExistingUserGroupCount(GTPRunData data) {
		GTPUser user = (GTPUser) data.getUser();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		int count = 0;
		StringBuilder query = new StringBuilder();
		// The count column is aliased "count" so the loop below can read it by name. Only groups
		// whose type is USER are counted.
		query.append("select count (user_id) as count from ").append("GTP_USER_GROUP")
				.append("  where user_id = ? and group_type = ?");
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			// Unlike the other lookups, the user id is bound here as an int rather than as its
			// string form.
			stmt.setInt(1, data.getUser().getId());
			stmt.setString(2, GROUPTYPE_USER);
			rset = stmt.executeQuery();
			// An aggregate query yields one row, so the loop stores that one count; the result
			// stays 0 on failure.
			while (rset.next()) {
				count = rset.getInt("count");
			}
		} catch (Exception e) {
			String error = new StringBuilder(
					"Getting Favourites count based on user, Query: ").append(query.toString())
					.toString();
			GTPException gtpException = new GTPException(data, error, e);
			gtpException.toECS(user.getLanguage(), ERROR_MSG_GLOGAL_LIST);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return count;
	}
  
  /**
   * 
   * @param id
   * @param data
   * @return
   */
  public static Boolean isGroupExists(String id, GTPRunData data) {
    GTPUser user = (GTPUser) data.getUser();
    Connection con = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;
    boolean exists = false;
    int count = 0;
    StringBuilder query = new StringBuilder();
    query.append("select count(group_id) from ").append("GTP_USER_GROUP")
        .append("  where group_id = ? and user_id = ?");
    try {
      con = PoolBrokerService.getConnection();
      stmt = con.prepareStatement(query.toString());
      stmt.setString(1, id);
      stmt.setString(2, String.valueOf(user.getId()));
      rset = stmt.executeQuery();
      // Yields true only when a group with this id belongs to the current user, which makes the
      // method usable as an ownership check.
      if (rset.next()) {
        count = rset.getInt(1);
        if(count>0){
          exists = true;  
        }
      }
    } catch (Exception e) {
      String error = new StringBuilder("Getting group count based on user, Query: ").append(query.toString())
          .toString();
      GTPException gtpException = new GTPException(data, error,
          e);
      gtpException.toECS(user.getLanguage(), ERROR_MSG_GLOGAL_LIST);
    } finally {
      Utils.closeResources(con, stmt, rset);
    }
    return exists;
  }

  /**
   * 
   * @param id
   * @param data
   * @return
   */
  public static String getGroupType(String id, GTPRunData data) {
    GTPUser user = (GTPUser) data.getUser();
    Connection con = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;
    String groupType = null;
    try {
      con = PoolBrokerService.getConnection();
      stmt = con.prepareStatement(SQL_SELECT_GROUP_TYPE_FROM_USER_GROUP);
      stmt.setString(1, id);
      rset = stmt.executeQuery();
      // Returns null when no group has this id or when the query fails.
      if (rset.next()) {
        groupType = rset.getString(1);
      }
    } catch (Exception e) {
      String error = new StringBuilder("Getting group type, Query: ").append(SQL_SELECT_GROUP_TYPE_FROM_USER_GROUP).toString();
      GTPException gtpException = new GTPException(data, error,
          e);
      gtpException.toECS(user.getLanguage(), ERROR_MSG_GLOGAL_LIST);
    } finally {
      Utils.closeResources(con, stmt, rset);
    }
    return groupType;
  }
  /**
   * getAccountsMappedToAGroup : get the accounts mapped to a user defined group
   * @param groupId
   * @param data
   * @return ArrayList<Integer>
   */
  public static ArrayList<Integer> getAccountsMappedToAGroup(
      String groupId, GTPRunData data) {
    GTPUser user = (GTPUser) data.getUser();
    Connection con = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;
    ArrayList<Integer> resultList = new ArrayList<Integer>();
    StringBuilder query = new StringBuilder();
    query.append("select account_id from ").append("GTP_USER_GROUP_MAPPING")
        .append("  where group_id = ? and user_id = ?");
    try {
      con = PoolBrokerService.getConnection();
      stmt = con.prepareStatement(query.toString());
      stmt.setString(1, groupId);
      stmt.setString(2, String.valueOf(user.getId()));
      rset = stmt.executeQuery();
      // Account ids are read as ints; on failure the error is only logged and an empty or partly
      // filled list is returned.
      while (rset.next()) {
        resultList.add(rset.getInt(1));
      }
    } catch (Exception e) {
      GTPException.log("Error in getAccountsMappedToAGroup", e);
    } finally {
      Utils.closeResources(con, stmt, rset);
    }
    return resultList;
  }
  
  public static void deleteAccountFromDB(String groupId, String accountId , GTPRunData data){
    GTPUser user = (GTPUser) data.getUser();
    Connection con = null;
    PreparedStatement stmt = null;
    StringBuilder query = new StringBuilder();
    query.append("delete from ").append("GTP_USER_GROUP_MAPPING")
        .append("  where account_id in ( ? ) and group_id = ? and user_id = ?");
    try {
      con = PoolBrokerService.getConnection();
      stmt = con.prepareStatement(query.toString());
      stmt.setString(1, accountId);
      stmt.setString(2, groupId);
      stmt.setString(3, String.valueOf(user.getId()));
      stmt.executeUpdate();
    } catch (Exception e) {
      GTPException.log("Error in deleteAccountFromDB", e);
      // Rethrown after logging; the finally block still closes the statement and releases the
      // connection before the exception leaves the method.
      throw new IllegalStateException("Error in deleteAccountFromDB", e);
    } finally {
      // Statement close and connection release are each wrapped in their own try, so a failure in
      // one is logged and does not stop the other. No ResultSet is involved here.
      if (stmt != null) {
        try{
          stmt.close();
        }catch(Exception exc){
          GTPException.log(ERROR_CLOSE_RESOURCE, exc);  
        }
      }

      try{
        PoolBrokerService.releaseConnection(con);
      }catch(Exception exc){
        GTPException.log(ERROR_CLOSE_RESOURCE, exc);  
      }
    }
  }
  
  /**
   * Takes no run data and has no user filter, so it renames whichever group has this id. Errors
   * are only logged, so the caller gets no sign of failure.
   */
  public static void updateGroupNameForUser(String groupId, String name){
    Connection con = null;
    PreparedStatement stmt = null;
    StringBuilder query = new StringBuilder();
    query.append("update ").append("GTP_USER_GROUP")
        .append(" set group_name = ? where group_id = ?");
    try {
      con = PoolBrokerService.getConnection();
      stmt = con.prepareStatement(query.toString());
      stmt.setString(1, name);
      stmt.setString(2, groupId);
      stmt.executeUpdate();
    } catch (Exception e) {
      GTPException.log("Error in closing resource", e);
    } finally {
      if (stmt != null) {
        try{
          stmt.close();
        }catch(Exception exc){
          GTPException.log(ERROR_CLOSE_RESOURCE, exc);  
        }
      }

      try{
        PoolBrokerService.releaseConnection(con);
      }catch(Exception exc){
        GTPException.log(ERROR_CLOSE_RESOURCE, exc);  
      }
    }
  }

  /**
   * 
   * @param data
   * @param groupID
   * @param tableName
   */
  public static void deleteExistingGroupID(GTPRunData data, String groupID,
      String tableName) {
    GTPUser user = (GTPUser) data.getUser();
    Connection con = null;
    PreparedStatement stmt = null;
    // MessageFormat puts tableName in place of {0}; the two question marks are left for the bound
    // group id and user id.
    String queryString = "delete from {0}  where group_id = ?  and user_id = ?";
    try {
      con = PoolBrokerService.getConnection();
      stmt = con.prepareStatement(MessageFormat.format(queryString, tableName));
      stmt.setString(1, groupID);
      stmt.setString(2, String.valueOf(user.getId()));
      stmt.executeUpdate();
    } catch (Exception e) {
      String error = new StringBuilder("Query: ").append(queryString)
          .toString();
      GTPException gtpException = new GTPException(data, error,
          e);
      gtpException.toECS(user.getLanguage(), ERROR_MSG_GLOGAL_LIST);
    } finally {
      // Two-argument form, since a delete produces no ResultSet to close.
      Utils.closeResources(con, stmt);
    }
  }
  
  /**
   * getGroupNameCount
   * @param data GTPRunData
   * @param name String
   * @return int
   */
  public static int getGroupNameCount(GTPRunData data, String name) {
    Connection con = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;
    int count = 0;
    StringBuilder query = new StringBuilder();
    query.append("select count(group_name) from ")
        .append("GTP_USER_GROUP").append(" where group_name = ? and user_id  = ? and group_id != ?");
    try {
      con = PoolBrokerService.getConnection();
      stmt = con.prepareStatement(query.toString());
      stmt.setString(1, name);
      stmt.setInt(2, data.getGtpUser().getId());
      // The group being edited is taken from the request parameter group_id, not from a method
      // argument.
      stmt.setString(3, data.getParameters().getString("group_id"));
      rset = stmt.executeQuery();
      if(rset.next()){
        count = rset.getInt(1); 
      }
    } catch (Exception e) {
      GTPException.log("Error in getGroupNameCount", e);
      // Unlike the lookup methods above, a failure here is not turned into a count of 0 but
      // rethrown after logging.
      throw new IllegalStateException("Error in getGroupNameCount", e);
    } finally {
      Utils.closeResources(con, stmt, rset);
    }
    
    return count;
  }
  
 /**
 * updateGroupCreatedDateTime
 * @param data
 * @param timestamp
 */
  public static void updateGroupCreatedDateTime(GTPRunData data, Timestamp timestamp){
    Connection con = null;
    PreparedStatement stmt = null;
    StringBuilder query = new StringBuilder();
    // The group id comes from the request parameter group_id, and the update is limited to rows
    // owned by the current user.
    String groupId = data.getParameters().getString("group_id");
    query.append("update ").append("GTP_USER_GROUP")
        .append(" set date_time = ? where group_id = ? and user_id = ?");
    try {
      con = PoolBrokerService.getConnection();
      stmt = con.prepareStatement(query.toString());
      stmt.setTimestamp(1, timestamp);
      stmt.setString(2, groupId);
      stmt.setInt(3, data.getGtpUser().getId());
      stmt.executeUpdate();
    } catch (Exception e) {
      // Any failure, including a failed update, is logged only and not passed on to the caller.
      GTPException.log("Error in closing resource", e);
    } finally {
      if (stmt != null) {
        try{
          stmt.close();
        }catch(Exception exc){
          GTPException.log(ERROR_CLOSE_RESOURCE, exc);  
        }
      }

      try{
        PoolBrokerService.releaseConnection(con);
      }catch(Exception exc){
        GTPException.log(ERROR_CLOSE_RESOURCE, exc);  
      }
    }
  }
  

  /**
   * deleteInactiveAccountsFromGroups
   * @param accountIdList List<String>
   * @param data GTPRunData
   */
  public static void deleteInactiveAccountsFromGroups(List<String> accountIdList,
      GTPRunData data) {
    GTPUser user = (GTPUser) data.getUser();
    Connection con = null;
    PreparedStatement stmt = null;
    StringBuilder query = new StringBuilder();
    // Utils builds placeholder text for as many inputs as the list holds, and the next line wraps
    // it in parentheses after the in keyword.
    String addplaceholders = Utils.addPlaceHoldersForMultiInputs(accountIdList
        .size());
    query.append("delete from ").append("GTP_USER_GROUP_MAPPING").append("  where user_id = ? and  account_id in ").append("("+addplaceholders+")");
    try {
      con = PoolBrokerService.getConnection();
      stmt = con.prepareStatement(query.toString());
      // Parameter 1 is the user id, so the account ids must be bound from index 2 on, which
      // addInParams does.
      stmt.setString(1, String.valueOf(user.getId()));
      addInParams(accountIdList, stmt);
      stmt.executeUpdate();
    } catch (Exception e) {
      // A failure during binding or the delete is logged only, so nothing is deleted and the
      // caller is not told.
      GTPException.log("Error in deleteAccountFromDB", e);
    } finally {
      if (stmt != null) {
        try {
          stmt.close();
        } catch (Exception exc) {
          GTPException.log(ERROR_CLOSE_RESOURCE, exc);
        }
      }

      try {
        PoolBrokerService.releaseConnection(con);
      } catch (Exception exc) {
        GTPException.log(ERROR_CLOSE_RESOURCE, exc);
      }
    }
  }

  /**
  * addInParams : binds the account ids starting at parameter index 2
  * @param accountIdList List<String>
  * @param stmt PreparedStatement
  * @throws NumberFormatException
  * @throws SQLException
  */
  private static void addInParams(List<String> accountIdList,
      PreparedStatement stmt) throws NumberFormatException, SQLException {
    // Starts at 2 because parameter 1 holds the user id. For the list ["10", "25"], 10 is bound at
    // index 2 and 25 at index 3.
    int index = 2;
    for (String i : accountIdList) {
      // Integer.valueOf throws NumberFormatException for text that is not numeric. The caller
      // catches it and logs it, so no delete runs.
      stmt.setInt(index++, Integer.valueOf(i));
    }
  }
  
}
