package com.peltedex.openapi.common;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.StaticAccount;
import com.oblatro.portal.systemfeatures.common.StaticAccountTnx;
import com.oblatro.portal.trade.webservices.apis.pojo.request.SaveTask;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers for beneficiary group rows in GTP_MASTER_ACCOUNT and GTP_MASTER_ACCOUNT_TNX, and
 * for reading GTP_TASK and the to-do list table. Each method takes its own pooled connection and
 * releases it in finally. None of them rethrows, so callers get an empty or default result when a
 * query fails.
 */
public class OpenAPIUtil {
    private static final Logger LOG = LoggerFactory.getLogger(OpenAPIUtil.class);
    /**
     * Method to get Account Details
     * @param account
     * @param account_id
     * @return
     * @throws GTPException
     */
    public static  Account getAccountDetails(Account account,String account_id) throws GTPException {
        // The account is looked up by account_id only. The passed object is filled in and the same
        // instance is returned.
        BulkReferencesSet fromRefer = new BulkReferencesSet();
        fromRefer.add(new BulkReference("account_id", account_id));
        account.retrieveFromDB(fromRefer);
        return account;
    }

    /**
     * Method to get beneficiary group accounts details from Transaction table
     * @param groupId
     * @param data
     * @return
     */
    public static List<StaticAccountTnx> getBeneGroupAccountDetailsFromTnxTable(String groupId,GTPRunData data){
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        query.append("select ").append("account_id").append(",").append("tnx_id").append(" from ");
        query.append("GTP_MASTER_ACCOUNT_TNX").append(" where tnx_stat_code = ? ");
        query.append("and BENEFICIARY_GROUP_ID = ? and tnx_type_code in(")
        .append("01").append(",")
        .append("12").append(")");


        List<StaticAccountTnx> beneGroupList = new ArrayList<>();
        try {
            con = PoolBrokerService.getConnection();
            stmt = con.prepareStatement(query.toString());

            // The status is bound as a parameter, but the type codes are written into the SQL
            // text, so changing the accepted type codes means editing the query string above.
            stmt.setString(1, "02");
            stmt.setString(2, groupId);
            rset = stmt.executeQuery();

            while (rset.next()){
                StaticAccountTnx beneAccount  = new StaticAccountTnx();
                // account_id is read as a string and parsed. A value that does not parse leaves
                // the loop through the catch below, and the list keeps only the rows read before
                // it.
                beneAccount.setAccount_id(new IdField(Integer.valueOf(rset.getString(1))));
                beneAccount.setTnx_id(new StringField(rset.getString(2)));
                beneGroupList.add(beneAccount);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so an empty list can mean either no rows or an
            // error.
            GTPException.log("Error in getGroupDetails", e);
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return beneGroupList;
    }

    /**
     * Method to get Beneficiary Group Account Details  from Master table based on beneficiary group id
     * @param groupId
     * @param data
     * @return
     */
    public static List<StaticAccount> getBeneGroupAccountDetailsFromMasterTable(String groupId,GTPRunData data){
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        query.append("select ").append("account_id").append(" from ");
        query.append("GTP_MASTER_ACCOUNT").append(" where BENEFICIARY_GROUP_ID = ?");
        List<StaticAccount> beneGroupList = new ArrayList<>();
        try {
            con = PoolBrokerService.getConnection();
            stmt = con.prepareStatement(query.toString());
            stmt.setString(1, groupId);
            rset = stmt.executeQuery();
            while (rset.next()){
                StaticAccount beneAccount  = new StaticAccount();
                // A value that does not parse ends the loop here, and the rows read so far are
                // still returned.
                beneAccount.setAccount_id(new IdField(Integer.valueOf(rset.getString(1))));
                beneGroupList.add(beneAccount);
            }
        } catch (Exception e) {
            GTPException.log("Error in getGroupDetails", e);
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return beneGroupList;
    }

    /**
     * Method to get Accounts mapped to group
     * @param data
     * @return
     */
    public static List<Integer> getBeneAccountIdsMappedToGroup(GTPRunData data){
        List<Integer> accountIds = new ArrayList<>();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        StringBuilder query = new StringBuilder();
        query.append("select distinct(account_id) from ");
        query.append("GTP_MASTER_ACCOUNT_TNX").append(" where BENEFICIARY_GROUP_ID = ?");
        try {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(query.toString());
            // The group comes from the groupId request parameter, not from an argument, so the run
            // data must carry it.
            pstmt.setString(1, data.getParameters().getString("groupId"));
            rs = pstmt.executeQuery();
            while (rs.next()) {
                // getInt maps a SQL NULL to 0, so a null account_id would appear in the list as 0.
                accountIds.add(rs.getInt("account_id"));
            }
            pstmt.close();
            pstmt = null;
        } catch (Exception e) {
            LOG.error("Accounts unavailable",e);
        } finally {
            Utils.closeResources(con, pstmt, rs);
        }
        return accountIds;
    }

    /**
     * Method to remove deleted accounts associated group from Transaction table
     * @param data
     * @param accountIdsInGroup
     */
    public static void removeDeletedAccountIdsMappedToGroup(GTPRunData data,List<Integer> accountIdsInGroup) {
        Connection con = null;
        PreparedStatement pstmt = null;
        StringBuilder query = new StringBuilder();
        // One placeholder is built per id, so the list is expected to hold at least one id. For
        // three ids this gives "?,?,?".
        String addplaceholders = getParams(accountIdsInGroup.size());
        query.append("delete from ");
        query.append("GTP_MASTER_ACCOUNT_TNX").append(" where BENEFICIARY_GROUP_ID = ? ");
        query.append("and account_id in ").append("(" + addplaceholders + ")");

        try{
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(query.toString());
            pstmt.setString(1, data.getParameters().getString("groupId"));
            // The ids are bound after the group id, so they take positions 2 onward, matching the
            // placeholder order.
            addInParams(accountIdsInGroup, pstmt);
            pstmt.execute();
            pstmt.close();
            pstmt = null;
        }catch(Exception e){
            // Errors are logged and not rethrown, so the caller cannot tell whether any rows were
            // deleted.
            LOG.info("Error while processing removeDeletedAccountIdsMappedToGroup, unable to delete beneAccounts:"+data.getParameters().getString("groupId"), e);
        } finally {
            Utils.closeResources(con, pstmt);
        }
    }

    /**
     * Method to set in parameters, starting after the group id parameter
     * @param targetList
     * @param pstmt
     * @throws SQLException
     */
    private static void addInParams(List<Integer> targetList,
                                    PreparedStatement pstmt) throws SQLException {
        // Starts at 2 because position 1 holds BENEFICIARY_GROUP_ID. For ids [7, 9], 7 goes to
        // position 2 and 9 to position 3.
        int index = 2;
        for (Integer i : targetList) {
            pstmt.setInt(index++, i);
        }
    }

    /**
     * Method to get query parameters
     * @param size
     * @return
     */
    private static String getParams(int size) {
        StringBuilder builder = new StringBuilder();

        // For size 2 this builds "?,?," and the trailing comma is then removed, giving "?,?".
        for (int i = 0; i < size; i++) {
            builder.append("?,");
        }
        builder.deleteCharAt(builder.length()-1).toString();
        return builder.toString();
    }

    /**
     * Reads the same rows as the two-argument overload, but returns plain ids and takes the group
     * from the groupId request parameter. Duplicate ids are collapsed by the distinct.
     */
    public static List<Integer> getBeneGroupAccountDetailsFromMasterTable( GTPRunData data){
        List<Integer> accountIds = new ArrayList<>();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        StringBuilder query = new StringBuilder();
        query.append("select distinct(account_id) from ");
        query.append("GTP_MASTER_ACCOUNT").append(" where BENEFICIARY_GROUP_ID = ?");
        try {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(query.toString());
            pstmt.setString(1, data.getParameters().getString("groupId"));
            rs = pstmt.executeQuery();
            while (rs.next()) {
                accountIds.add(rs.getInt("account_id"));
            }
            pstmt.close();
            pstmt = null;
        } catch (Exception e) {
            LOG.error("Accounts unavailable",e);
        } finally {
            Utils.closeResources(con, pstmt, rs);
        }
        return accountIds;
    }

    /**
     * Works like removeDeletedAccountIdsMappedToGroup but against the master table. The same
     * placeholder rule applies: one id per placeholder, bound from position 2.
     */
    public static void removeDeletedAccountIdsMappedToGroupFromMaster(GTPRunData data,List<Integer> accountIdsInGroup) {
        Connection con = null;
        PreparedStatement pstmt = null;
        StringBuilder query = new StringBuilder();
        String addplaceholders = getParams(accountIdsInGroup.size());
        query.append("delete from ");
        query.append("GTP_MASTER_ACCOUNT").append(" where BENEFICIARY_GROUP_ID = ? ");
        query.append("and account_id in ").append("(" + addplaceholders + ")");

        try{
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(query.toString());
            pstmt.setString(1, data.getParameters().getString("groupId"));
            addInParams(accountIdsInGroup, pstmt);
            pstmt.execute();
            pstmt.close();
            pstmt = null;
        }catch(Exception e){
            LOG.error("Error while processing removeDeletedAccountIdsMappedToGroupFromMaster, unable to delete beneAccounts:"+data.getParameters().getString("groupId"), e);
        } finally {
            Utils.closeResources(con, pstmt);
        }
    }

    public static void getExistingBeneDetailsFromGroup(String id) {

    }

    public static String getExistingPreApprovedBeneDetailsFromGroup(String id){
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs=null;
        // Returns "" when no row matches or the query fails. If several rows are read, the value
        // from the last one wins.
        String  preApproved = "";

        StringBuilder query = new StringBuilder();
        query.append("select pre_approved  from ");
        query.append("GTP_MASTER_ACCOUNT_TNX").append(" where BENEFICIARY_GROUP_ID = ?")
        .append(" and ROWNUM = 1 order by MAKER_DTTM DESC");
        try {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(query.toString());
            pstmt.setString(1, id);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                preApproved=rs.getString(1);
            }
            pstmt.close();
            pstmt = null;
        } catch (Exception e) {
            LOG.error("Error while processing removeDeletedAccountIdsMappedToGroupFromMaster, unable to delete beneAccounts:"+id, e);
        } finally {
            Utils.closeResources(con, pstmt, rs);
        }
        return preApproved;
    }

    /**
     * Method to get Exsisting beneficiary  Transaction details
     * @param data
     * @return
     */
    public static List<StaticAccountTnx> getExistingBeneTransactionDetailsFromGroup(GTPRunData data){
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs=null;
        List<StaticAccountTnx> savedBenedetails = new ArrayList<>();
        StaticAccountTnx tnxData;
        StringBuilder query = new StringBuilder();
        query.append("select entity,product_type  from ");
        query.append("GTP_MASTER_ACCOUNT_TNX").append(" where BENEFICIARY_GROUP_ID = ?")
        .append(" and ROWNUM = 1 order by MAKER_DTTM DESC");
        try {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(query.toString());
            // The group is taken from the groupId request parameter.
            pstmt.setString(1, data.getParameters().getString("groupId"));
            rs = pstmt.executeQuery();
            tnxData= new StaticAccountTnx();
            while (rs.next()) {
                tnxData.setEntity(new StringField(rs.getString(1)));
                tnxData.setProduct_type(new CodeField(rs.getString(2)));
                savedBenedetails.add(tnxData);
            }
            pstmt.close();
            pstmt = null;
        } catch (Exception e) {
            LOG.error("Error while processing getExistingBeneTransactionDetailsFromGroup, unable to get beneAccounts:",e);
        } finally {
            Utils.closeResources(con, pstmt, rs);
        }
        return savedBenedetails;
    }

    /**
     * Method to get beneficiary master group data based on groupID
     * @param data
     * @return
     */
    public static List<StaticAccount> getExistingBeneMAsterDetailsFromGroup(GTPRunData data){
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs=null;
        List<StaticAccount> savedBenedetails = new ArrayList<>();
        StaticAccount tnxData;
        StringBuilder query = new StringBuilder();
        query.append("select entity,product_type  from ");
        query.append("GTP_MASTER_ACCOUNT").append(" where BENEFICIARY_GROUP_ID = ?")
        .append(" and ROWNUM = 1 order by MODIFIED_DTTM DESC");
        try {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(query.toString());
            // The group is taken from the groupId request parameter.
            pstmt.setString(1, data.getParameters().getString("groupId"));
            rs = pstmt.executeQuery();
            tnxData= new StaticAccount();
            while (rs.next()) {
                tnxData.setEntity(new StringField(rs.getString(1)));
                tnxData.setProduct_type(new CodeField(rs.getString(2)));
                savedBenedetails.add(tnxData);
            }
            pstmt.close();
            pstmt = null;
        } catch (Exception e) {
            LOG.error("Error while processing getExistingBeneMAsterDetailsFromGroup, unable to get beneAccounts:",e);
        } finally {
            Utils.closeResources(con, pstmt, rs);
        }
        return savedBenedetails;
    }

    /**
     * Method to check for duplicate beneficiary  Name from Transaction Table
     * @param beneficiaryName,data
     * @return
     */
    public static boolean isDuplicateBeneNameTnx(String beneficiaryName,GTPRunData data) {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            // A match means the name is already used in another group of the same company. The
            // current group is excluded by the != condition, so re-saving a group with its own
            // names does not count as a duplicate.
            String beneficiaryAccountValidatorQuery = "select 1 from GTP_MASTER_ACCOUNT_TNX where COUNTERPARTY_NAME = ?"
                    + " and BENEFICIARY_GROUP_ID != ? and company_id = ?";
            con = PoolBrokerService.getConnection();
            StringBuffer query = new StringBuffer();
            query.setLength(0);
            query.append(beneficiaryAccountValidatorQuery);
            // The null check runs after the connection is taken, and the finally block still
            // releases it. A null name is never reported as a duplicate.
            if (beneficiaryName == null) {
                return false;
            }

            stmt = con.prepareStatement(query.toString());

            int index = 1;
            stmt.setString(index++,beneficiaryName);
            stmt.setString(index++, data.getParameters().getString("groupId"));
            stmt.setInt(index++,data.getGtpUser().getCompanyId());
            rset = stmt.executeQuery();
            // Any single row is enough, because the query only tests whether a match exists.
            if (!rset.next()) {
                return false;
            }
        } catch (Exception e) {
            LOG.error("Error while processing isDuplicateBeneNameTnx, unable to get beneAccounts:",e);
            return false;
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return true;
    }

    /**
     * Method to check for duplicate beneficiary  Name from Master Table
     * @param beneficiaryName,data
     * @return
     */
    public static boolean isDuplicateBeneName(String beneficiaryName,GTPRunData data) {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            // Same check as isDuplicateBeneNameTnx, but against the master table.
            String beneficiaryAccountValidatorQuery = "Select 1 from GTP_MASTER_ACCOUNT  where COUNTERPARTY_NAME = ?"
                    + " and BENEFICIARY_GROUP_ID != ? and company_id= ?";
            con = PoolBrokerService.getConnection();
            StringBuffer query = new StringBuffer();
            query.setLength(0);
            query.append(beneficiaryAccountValidatorQuery);
            // A null name is never reported as a duplicate, and the connection taken above is
            // still released in finally.
            if (beneficiaryName == null) {
                return false;
            }

            stmt = con.prepareStatement(query.toString());

            int index = 1;
            stmt.setString(index++,beneficiaryName);
            stmt.setString(index++, data.getParameters().getString("groupId"));
            stmt.setInt(index++,data.getGtpUser().getCompanyId());
            rset = stmt.executeQuery();
            if (!rset.next()) {
                return false;
            }
        } catch (Exception e) {
            LOG.error("Error while processing isDuplicateBeneName, unable to get beneAccounts:",e);
            return false;
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return true;
    }

    /**
     * Method to check for duplicate beneficiary  Account from Transaction Table
     * @param accountNumber,data
     * @return
     */
    public static boolean isDuplicateBeneAccountTnx(String accountNumber,GTPRunData data) {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            // A match means the account number is already used in another group of the same
            // company. The current group is excluded, so its own accounts do not count.
            String beneficiaryAccountValidatorQuery = "Select 1 from GTP_MASTER_ACCOUNT_TNX"
                    + " where account_no = ? and BENEFICIARY_GROUP_ID != ? and company_id = ?";
            con = PoolBrokerService.getConnection();
            StringBuffer query = new StringBuffer();
            query.setLength(0);
            query.append(beneficiaryAccountValidatorQuery);
            // A null account number is never reported as a duplicate.
            if (accountNumber == null) {
                return false;
            }

            stmt = con.prepareStatement(query.toString());
            stmt.setString(1,accountNumber);
            stmt.setString(2, data.getParameters().getString("groupId"));
            stmt.setInt(3,data.getGtpUser().getCompanyId());
            rset = stmt.executeQuery();
            if (!rset.next()) {
                return false;
            }
        } catch (Exception e) {
            // A query failure is reported as not a duplicate.
            LOG.error("Error while processing isDuplicateBeneAccountTnx, unable to get beneAccounts:",e);
            return false;
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return true;
    }

    /**
     * Method to check for duplicate beneficiary  Account from Master Table
     * @param accountNumber,data
     * @return
     */
    public static boolean isDuplicateBeneAccount(String accountNumber, GTPRunData data) {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            // Same check as isDuplicateBeneAccountTnx, but against the master table.
            String beneficiaryAccountValidatorQuery = "Select 1 from GTP_MASTER_ACCOUNT"
                    + " where account_no = ? and BENEFICIARY_GROUP_ID != ? and company_id = ?";
            con = PoolBrokerService.getConnection();
            StringBuffer query = new StringBuffer();
            query.setLength(0);
            query.append(beneficiaryAccountValidatorQuery);
            if (accountNumber == null) {
                return false;
            }

            stmt = con.prepareStatement(query.toString());
            stmt.setString(1,accountNumber);
            stmt.setString(2, data.getParameters().getString("groupId"));
            stmt.setInt(3,data.getGtpUser().getCompanyId());
            rset = stmt.executeQuery();
            if (!rset.next()) {
                return false;
            }
        } catch (Exception e) {
            // A query failure is reported as not a duplicate.
            LOG.error("Error while processing isDuplicateBeneAccount, unable to get beneAccounts:",e);
            return false;
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return true;
    }

    /**
     * Method to check and retrieve the todo list id
     * @param id
     * @param eventId
     */
    public static String fetchToDoListIdIfPresent(String id,String eventId) {
        // Returns "" when no to-do entry matches both REF_ID and TNX_ID, or when the query fails.
        // Only the first matching row is used.
        String toDoLIstId = "";
        Connection conn = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        try {
            conn = PoolBrokerService.getConnection();

            StringBuilder query = new StringBuilder();
            query.append("select TODO_LIST_ID from ").append("GTP_TODO_LIST_PRODUCT_TNX");
            query.append(" where REF_ID= ?").append(" and TNX_ID = ?");

            preparedStmt = conn.prepareStatement(query.toString());

            preparedStmt.setString(1,id);
            preparedStmt.setString(2,eventId);

            rset = preparedStmt.executeQuery();

            if (rset.next()) {
                toDoLIstId = rset.getString(1);
            }
        } catch (Exception e) {
            LOG.error("Error while Retrieving data from db: ", e);
        } finally {
            Utils.closeResources(conn, preparedStmt, rset);
        }
        return toDoLIstId;
    }

    /**
     * Method to get task ISSUE_DATE
     * @param taskId
     * @return
     */
    public static Timestamp fetchIssueDateForTask(Integer taskId) {
        // Stays null when the task does not exist or the query fails.
        Timestamp issueDate = null;

        Connection conn = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        try {
            conn = PoolBrokerService.getConnection();

            StringBuilder query = new StringBuilder();
            query.append("select ISSUE_DATE from ").append("GTP_TASK");
            query.append(" where TASK_ID= ?");

            preparedStmt = conn.prepareStatement(query.toString());

            // taskId is unboxed here, so a null id fails inside the try, is logged, and the method
            // returns null.
            preparedStmt.setInt(1,taskId);

            rset = preparedStmt.executeQuery();

            if (rset.next()) {
                issueDate = rset.getTimestamp(1);
            }
        } catch (Exception e) {
            LOG.error("Error while Retrieving data from db: ", e);
        } finally {
            Utils.closeResources(conn, preparedStmt, rset);
        }
        return issueDate;
    }

    /**
     * Method to get task ISSUE_USER_ID
     * @param taskId
     * @return
     */
    public static Integer fetchIssuerUserIdForTask(Integer taskId) {
        // Holds the issuer user id despite its name. It stays null when no task row exists or the
        // query fails.
        Integer toDoLIstId=null;

        Connection conn = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        try {
            conn = PoolBrokerService.getConnection();

            StringBuilder query = new StringBuilder();
            query.append("select ISSUE_USER_ID from ").append("GTP_TASK");
            query.append(" where TASK_ID = ?");

            preparedStmt = conn.prepareStatement(query.toString());

            preparedStmt.setInt(1,taskId);

            rset = preparedStmt.executeQuery();

            if (rset.next()) {
                // getInt returns 0 for a NULL ISSUE_USER_ID, so in that case callers see 0 rather
                // than null.
                toDoLIstId = rset.getInt(1);
            }
        } catch (Exception e) {
            LOG.error("Error while Retrieving data from db: ", e);
        } finally {
            Utils.closeResources(conn, preparedStmt, rset);
        }
        return toDoLIstId;
    }

    /**
     * Method to get task details by type,issuerId,and assignee
     * @param taskId
     * @return
     */
    public static SaveTask getTypeIssuerIDAndAssingee(Integer taskId) {
        // The SaveTask is returned even when no task row exists or the query fails. Its fields are
        // then left unset.
        SaveTask savedTask = new SaveTask();

        Connection conn = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        try {
            conn = PoolBrokerService.getConnection();

            StringBuilder query = new StringBuilder();
            query.append("select TYPE, ISSUE_USER_ID, DEST_USER_ID from ").append("GTP_TASK");
            query.append(" where TASK_ID = ?");

            preparedStmt = conn.prepareStatement(query.toString());

            preparedStmt.setInt(1,taskId);

            rset = preparedStmt.executeQuery();

            if (rset.next()) {
                // Columns are read by name and as strings, including the numeric user ids.
                savedTask.setPublic_task_details_type_(rset.getString("TYPE"));
                savedTask.setPublic_task_details_issue_user_id_(rset.getString("ISSUE_USER_ID"));
                savedTask.setPublic_task_details_other_user_assignee_user_id_(rset.getString("DEST_USER_ID"));
            }
        } catch (Exception e) {
            LOG.error("Error while Retrieving data from db: ", e);
        } finally {
            Utils.closeResources(conn, preparedStmt, rset);
        }
        return savedTask;
    }

}
