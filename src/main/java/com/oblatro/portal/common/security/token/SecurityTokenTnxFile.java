/*
 * Holds one current security token transaction record plus a list of further transaction records,
 * and moves them between the database, XML and the master token form. The current record comes
 * from an XML document parsed through a stylesheet and then fillFileWith, from a copy of another
 * record, or from the database by token id or by reference set. retrieveAll instead fills the list
 * from six queries over the master and transaction tables. save and toXML work on both the current
 * record and the list, so whatever a caller leaves in either is persisted or serialised.
 * validateAvailability counts existing uses of a serial number, first in the master table and,
 * only when none are found there, in the transaction table.
 */
package com.oblatro.portal.common.security.token;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.MethodNotImplementedException;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Security Token get or set.
 * 
 */

public class SecurityTokenTnxFile extends File implements BulkObjectHolder
{
    /**
     * Shared logger for close failures and for the debug trace in validateAvailability.
     */
    private static final Logger LOG = LoggerFactory.getLogger(SecurityTokenTnxFile.class);

    /**
     * Finds transaction ids for a token whose status matches one of three codes.
     * getSecurityTokenTnxByTokenId binds the token id as an int, then "01", "02" and "54", and
     * uses only the first row.
     */
    private static final String SQL_SELECT_SECUIRTY_TOKEN_BY_TOKEN_ID = 
        "select tnx_id " + //
        " from  GTP_SECURITY_TOKEN_TNX where token_id = ? " + //
        " and tnx_stat_code in (?,?,?)";

    /**
     * Master tokens that have no transaction row matching both the three status codes and the
     * three type codes bound by retrieveAll. retrieveAll reads its 18 columns by position, so
     * adding, dropping or reordering one shifts every later index. Column 11 is the last
     * modifier's login and column 18 the assigned user's login; both come from left joins, so
     * either can be null.
     */
    private static final String SQL_SELECT_SECURITY_TOKEN_ACK = 
        "select st.token_id,st.company_id,st.company_abbv_name,st.entity, st.entity_id,st.serial_no ,st.type ,st.charge_type ,st.status,st.remarks,guser.login_id ," //
            + "st.created_dttm,st.assigned_user_id,st.action_date,st.modified_dttm," + //
            "st.private_token,st.source,auser.login_id " + //
            " from  GTP_SECURITY_TOKEN st " + //
            " left" + //
            "	join GTP_USER auser" + //
            " on st.assigned_user_id = auser.user_id " +
            "	left join GTP_USER  guser" + //
            " on st.modified_user_id = guser.user_id" + //
            " where 1=1 and st.token_id not in (select st_tnx.token_id from GTP_SECURITY_TOKEN_TNX st_tnx where st_tnx.tnx_stat_code in (? ,? ,?) "
                + "and st_tnx.tnx_type_code in (? ,?,?))";

    /**
     * Transaction rows with one type code and one status code; the type placeholder comes first.
     * Columns 1-18 line up with the ack query, and columns 19-24 add tnx id, status, type, maker
     * id, maker login and checker id, which retrieveAll reads by index.
     */
    private static final String SQL_SELECT_SECURITY_TOKEN_NEW = 
        "select st.token_id,st.company_id,st.company_abbv_name,st.entity, st.entity_id,st.serial_no ,st.type ,st.charge_type ,st.status,st.remarks,guser.login_id," + //
            "st.created_dttm,st.assigned_user_id,st.action_date,st.modified_dttm," + //
            "st.private_token,st.source,auser.login_id,st.tnx_id, st.tnx_stat_code, st.tnx_type_code, st.maker_id, maker_user.login_id, st.checker_id" + //
            " from GTP_SECURITY_TOKEN_TNX st" + //
            " left join GTP_USER guser on st.modified_user_id = guser.user_id" + //
            " left" + //
            "	join GTP_USER auser" + //
            " on st.assigned_user_id = auser.user_id " + //
            " left join  GTP_USER maker_user on st.maker_id = maker_user.user_id" + //
            " where 1=1 and st.tnx_type_code = ? and st.tnx_stat_code = ?";

    /**
     * Same 24-column layout as the new-record query, filtered only on two status codes;
     * retrieveAll binds "54" then "02".
     */
    private static final String SQL_SELECT_SECURITY_TOKEN_DRAFT_RETURN = 
        "select st.token_id,st.company_id,st.company_abbv_name,st.entity, st.entity_id,st.serial_no ,st.type ,st.charge_type ,st.status,st.remarks,guser.login_id," + //
            "st.created_dttm,st.assigned_user_id,st.action_date,st.modified_dttm," + //
            "st.private_token,st.source,auser.login_id, st.tnx_id, st.tnx_stat_code, st.tnx_type_code, st.maker_id, maker_user.login_id, st.checker_id" + //
            " from GTP_SECURITY_TOKEN_TNX st" + //
            " left join GTP_USER guser on st.modified_user_id = guser.user_id" + //
            " left" + //
            "	join GTP_USER auser" + //
            " on st.assigned_user_id = auser.user_id " + //
            " left join GTP_USER maker_user on st.maker_id = maker_user.user_id" + //
            " where 1=1 and st.tnx_stat_code in (?,?)";

    /**
     * Same 24-column layout, filtered by status first and type second. retrieveAll prepares it
     * three times, with status "01" and type "02", "12" or "19".
     */
    private static final String SQL_SELECT_SECURITY_TOKEN_UPDATE_OR_DELETE_ASSIGN = 
        "select st.token_id,st.company_id,st.company_abbv_name,st.entity, st.entity_id,st.serial_no ,st.type ,st.charge_type ,st.status,st.remarks,guser.login_id," + //
            "st.created_dttm,st.assigned_user_id,st.action_date,st.modified_dttm," + //
            "st.private_token,st.source,auser.login_id, st.tnx_id, st.tnx_stat_code, st.tnx_type_code, st.maker_id, maker_user.login_id, st.checker_id" + //
            " from GTP_SECURITY_TOKEN_TNX st" + //
            " left join GTP_USER guser on st.modified_user_id = guser.user_id" + //
            " left" + //
            "	join GTP_USER auser" + //
            " on st.assigned_user_id = auser.user_id " + //
            " left join GTP_USER maker_user on st.maker_id = maker_user.user_id" + //
            " where 1=1 and st.tnx_stat_code = ? and st.tnx_type_code = ? ";

    /**
     * Counts pending transaction rows for a serial number. The status and type codes are literals
     * here, so only the serial number and any appended criteria are bound.
     */
    private static final String SQL_COUNT_SECURITY_TOKEN_TNX_EXISTING = 
        "select count(st.token_id) " + //
            " from GTP_SECURITY_TOKEN_TNX st  " + //
            " where st.serial_no = ? and st.tnx_stat_code in ('01','02','03') and st.tnx_type_code  in ('19','01') ";
    /**
     * Counts master rows for a serial number. Both count queries alias their table as st, so the
     * same st.token_id criterion built in validateAvailability fits either one.
     */
    private static final String SQL_COUNT_SECURITY_TOKEN_EXISTING = "select count(st.token_id) " + //
        " from GTP_SECURITY_TOKEN st  " + //
        " where st.serial_no = ?   ";

    /**
     * Persists the given record through its own saveIntoDB. A null argument is a no-op, not an
     * error, and being static it touches no state of any file instance.
     */
    public static void updateSecurityTokenTnx(SecurityTokenTnxImpl approveTokenTnx) throws GTPException
    {
        if (approveTokenTnx != null)
        {
            approveTokenTnx.saveIntoDB();
        }

    }

    /**
     * Extra transaction records filled by retrieveAll or setSecurityTokenList. The reference is
     * final, so the list is cleared and refilled rather than replaced, and save and toXML process
     * every entry.
     */
    private final List <SecurityTokenTnxImpl> securityTokenList = new ArrayList <SecurityTokenTnxImpl>();

    /**
     * The current record starts as an empty instance, so methods that use it work before anything
     * is loaded. It is replaced by setSecurityTokenTnx, fillFileWith and retriveTnxByTokenId.
     */
    private SecurityTokenTnxImpl securityTokenTnx = new SecurityTokenTnxImpl();

    /**
     * SecurityTokenTnxFile constructor
     */
    public SecurityTokenTnxFile()
    {
    }

    /**
     * Copies field values of the given record into the empty record created by the field
     * initialiser. These are the same fields convertTnxToMaster copies except action_by;
     * transaction fields such as tnx id and the status and type codes are not copied, and the list
     * stays empty. A null argument throws NullPointerException.
     */
    public SecurityTokenTnxFile(SecurityTokenTnxImpl securityToken)
    {
        securityTokenTnx.getToken_id().setValue(securityToken.getToken_id().getValue());
        securityTokenTnx.getSerial_no().setValue(securityToken.getSerial_no().getValue());
        securityTokenTnx.getBank_id().setValue(securityToken.getBank_id().getValue());
        securityTokenTnx.getBank_abbv_name().setValue(securityToken.getBank_abbv_name().getValue());
        securityTokenTnx.getCompany_abbv_name().setValue(securityToken.getCompany_abbv_name().getValue());
        securityTokenTnx.getType().setValue(securityToken.getType().getValue());
        securityTokenTnx.getStatus().setValue(securityToken.getStatus().getValue());
        securityTokenTnx.getAssigned_user_id().setValue(securityToken.getAssigned_user_id().getValue());
        securityTokenTnx.getAction_date().setValue(securityToken.getAction_date().getValue());
        securityTokenTnx.getCharge_type().setValue(securityToken.getCharge_type().getValue());
        securityTokenTnx.getPrivate_token().setValue(securityToken.getPrivate_token().getValue());
        securityTokenTnx.getSource().setValue(securityToken.getSource().getValue());
        securityTokenTnx.getRemarks().setValue(securityToken.getRemarks().getValue());
        securityTokenTnx.getCreated_dttm().setValue(securityToken.getCreated_dttm().getValue());
        securityTokenTnx.getCreated_user_id().setValue(securityToken.getCreated_user_id().getValue());
        securityTokenTnx.getModified_dttm().setValue(securityToken.getModified_dttm().getValue());
        securityTokenTnx.getModified_user_id().setValue(securityToken.getModified_user_id().getValue());
        securityTokenTnx.getBrch_code().setValue(securityToken.getBrch_code().getValue());
        securityTokenTnx.getCompany_id().setValue(securityToken.getCompany_id().getValue());
        securityTokenTnx.getEntity().setValue(securityToken.getEntity().getValue());
        securityTokenTnx.getEntity_id().setValue(securityToken.getEntity_id().getValue());
    }

    /**
     * SecurityToken constructor with xml document
     */
    public SecurityTokenTnxFile(String xmlDocument, String language) throws GTPException
    {
        // Runs the no-arg constructor so the fields are set up before fillFileWith may replace the
        // current record.
        this();

        Map bulkObjects;

        try
        {
            // Parses the XML through the stylesheet registered under the customer entity token
            // save alias, giving a map from class names to lists of parsed objects.
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlDocument,
                PortalResources .getResource(URLAliasesResourceProvider.STYLESHEET_CUSTOMER_ENTITY_TOKEN_SAVE_MC_URL),
                language);

        }
        catch (IOException ioe)
        {
            // Only IOException is wrapped here; a GTPException raised by the parser passes through
            // unchanged.
            throw new GTPException(ioe);
        }
        // Fill the file with the new objects
        fillFileWith(bulkObjects);

    }

    /**
     * Empty body: a visitor passed here is never called.
     */
    @Override
    public void accept(FileVisitor visitor)
    {

    }

    /**
     * 
     * Description: this method will convert the tnx data to master file data
     * 
     */
    public SecurityTokenImpl convertTnxToMaster(SecurityTokenTnxImpl tempSecurityTokenTnx)
    {
        // Builds a new master record from the transaction's field values and leaves the argument
        // unchanged. Transaction-only fields such as tnx id are not carried over, so a tnx with
        // token id 7 yields a master with token id 7 and no tnx id.
        SecurityTokenImpl securityToken = new SecurityTokenImpl();

        securityToken.getToken_id().setValue(tempSecurityTokenTnx.getToken_id().getValue());
        securityToken.getSerial_no().setValue(tempSecurityTokenTnx.getSerial_no().getValue());
        securityToken.getBank_id().setValue(tempSecurityTokenTnx.getBank_id().getValue());
        securityToken.getBank_abbv_name().setValue(tempSecurityTokenTnx.getBank_abbv_name().getValue());
        securityToken.getCompany_abbv_name().setValue(tempSecurityTokenTnx.getCompany_abbv_name().getValue());
        securityToken.getType().setValue(tempSecurityTokenTnx.getType().getValue());
        securityToken.getStatus().setValue(tempSecurityTokenTnx.getStatus().getValue());
        securityToken.getAssigned_user_id().setValue(tempSecurityTokenTnx.getAssigned_user_id().getValue());
        securityToken.getAction_date().setValue(tempSecurityTokenTnx.getAction_date().getValue());
        securityToken.getAction_by().setValue(tempSecurityTokenTnx.getAction_by().getValue());
        securityToken.getCharge_type().setValue(tempSecurityTokenTnx.getCharge_type().getValue());
        securityToken.getPrivate_token().setValue(tempSecurityTokenTnx.getPrivate_token().getValue());
        securityToken.getSource().setValue(tempSecurityTokenTnx.getSource().getValue());
        securityToken.getRemarks().setValue(tempSecurityTokenTnx.getRemarks().getValue());
        securityToken.getCreated_dttm().setValue(tempSecurityTokenTnx.getCreated_dttm().getValue());
        securityToken.getCreated_user_id().setValue(tempSecurityTokenTnx.getCreated_user_id().getValue());
        securityToken.getModified_dttm().setValue(tempSecurityTokenTnx.getModified_dttm().getValue());
        securityToken.getModified_user_id().setValue(tempSecurityTokenTnx.getModified_user_id().getValue());
        securityToken.getBrch_code().setValue(tempSecurityTokenTnx.getBrch_code().getValue());
        securityToken.getCompany_id().setValue(tempSecurityTokenTnx.getCompany_id().getValue());
        securityToken.getEntity().setValue(tempSecurityTokenTnx.getEntity().getValue());
        securityToken.getEntity_id().setValue(tempSecurityTokenTnx.getEntity_id().getValue());

        return securityToken;
    }

    /**
     * Empty body: nothing is removed from the database.
     */
    @Override
    public void delete() throws GTPException
    {

    }

    /**
     * fillFileWith sets the security token transaction from the bulk objects
     */
    @Override
    public void fillFileWith(Map <String, Object> bulkObjects) throws GTPException
    {
        // Looks up the list stored under the SecurityTokenTnxImpl class name. When that key is
        // missing, the current record is kept; when it is present, only the first element is used.
        // An empty list makes next() throw NoSuchElementException, and an element of another type
        // fails the cast.
        List cpTemp;
        //Get the first SecurityToken object from bulk objects
        if ((cpTemp = (List) bulkObjects.get("com.oblatro.portal.common.security.token.SecurityTokenTnxImpl")) != null)
        {
            this.setSecurityTokenTnx((SecurityTokenTnxImpl) cpTemp.iterator().next());
        }

    }

    /**
     * getSecurityTokenList
     * 
     */
    public List getSecurityTokenList()
    {
        // Returns the live list, not a copy, so a caller's changes are seen by save and toXML.
        return securityTokenList;
    }

    public SecurityTokenTnxImpl getSecurityTokenTnx()
    {
        // May be the empty initial record if nothing has been loaded or set.
        return securityTokenTnx;
    }

    /**
     * Looks up a transaction id for the token, then loads that transaction into this file's
     * current record. On success, the returned object is the one getSecurityTokenTnx returns
     * afterwards. Any failure, including a non-numeric token id that makes Integer.valueOf throw
     * NumberFormatException, is wrapped in GTPException.
     */
    public SecurityTokenTnxImpl getSecurityTokenTnxByTokenId(String token_Id) throws GTPException
    {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;

        try
        {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(SQL_SELECT_SECUIRTY_TOKEN_BY_TOKEN_ID);
            // The id string is parsed to an int, so "42" binds as 42.
            pstmt.setInt(1, Integer.valueOf(token_Id));
            pstmt.setString(2, "01");//draft status
            pstmt.setString(3, "02");//assigned status
            pstmt.setString(4, "54");
            rset = pstmt.executeQuery();
            // Only the first matching row is used. The query has no ORDER BY, so with several
            // matches the database's row order decides which one is picked.
            if (rset.next())
            {
                String tnx_id = rset.getString(1);
                // retriveTnxByTokenId replaces the current record before loading, so the previous
                // record is gone even when it returns false.
                if (retriveTnxByTokenId(token_Id, tnx_id))
                {
                    return securityTokenTnx;
                }
            }

            // Returns null when no row matched or the transaction could not be loaded.
            return null;
        }
        catch (Exception e)
        {
            throw new GTPException(null, "Error retrieving data from GTP_SECUIRTY_TOKEN_TNX", e);
        }
        finally
        {
            // Each resource is closed in its own try, so a failure closing one still lets the
            // others close and the connection return to the pool. Failures are logged, not thrown.
            if (rset != null)
            {
                try
                {
                    rset.close();
                }
                catch (Exception ee)
                {
                    LOG.error("Error closing the resultset", ee);
                }
            }
            if (pstmt != null)
            {
                try
                {
                    pstmt.close();
                }
                catch (Exception ee)
                {
                    LOG.error("Error closing the statement", ee);
                }
            }
            try
            {
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception eee)
            {
                LOG.error("Error releasing the connection", eee);
            }
        }

    }

    /**
     * Reads the token id kept under "otp_token_id" in the user transaction's permanent values and
     * loads its pending transaction. A null or empty id skips the database and returns null, and a
     * value that is not a String fails the cast.
     */
    public SecurityTokenTnxImpl getSecurityTokenTnxForApproval(GTPUserTnx userTnx) throws GTPException
    {
        SecurityTokenTnxImpl tokenTnx = null;
        String otp_token_id = (String) userTnx.getPerm("otp_token_id");

        if (!StringUtils.isEmpty(otp_token_id))
        {
            tokenTnx = getSecurityTokenTnxByTokenId(otp_token_id);
        }
        if (tokenTnx != null)
        {
            // Set only when a record was found, so a miss leaves any earlier "security_token_tnx"
            // temp value untouched.
            userTnx.setTemp("security_token_tnx", tokenTnx);
        }
        return tokenTnx;
    }

    /**
     * Retrieves the master and pending transaction records of all security tokens
     */
    public List retrieveAll(List <SearchCriteria> searchCriteriaList) throws Exception
    {
        // Runs six queries on one connection and keeps each open result set in reportMap under a
        // group key. It then maps every row into a new record in the list and returns that list.
        // The connection is taken before the try, so a failing getConnection has nothing to
        // release; after that, the finally block closes every result set and statement and
        // releases the connection.
        Connection con = null;
        con = PoolBrokerService.getConnection();
        StringBuilder query = new StringBuilder();
        PreparedStatement pstmt1 = null;
        PreparedStatement pstmt2 = null;
        PreparedStatement pstmt3 = null;
        PreparedStatement pstmt4 = null;
        PreparedStatement pstmt5 = null;
        PreparedStatement pstmt6 = null;
        ResultSet ackRecords = null;
        ResultSet newRecords = null;
        ResultSet updateRecords = null;
        ResultSet deleteRecords = null;
        ResultSet assignRecords = null;
        ResultSet draftReturnRecords = null;
        ResultSet rs = null;
        try
        {
            // HashMap gives no key order, so the six groups are appended in an unspecified order;
            // within a group, rows keep the database's order.
            Map reportMap = new HashMap();
            query.append(SQL_SELECT_SECURITY_TOKEN_ACK);

            // The same search criteria are applied to each of the six queries, after their fixed
            // conditions.
            Utils.filterCriteriaBind(searchCriteriaList, query);
            pstmt1 = con.prepareStatement(query.toString());

            // The order must match the placeholders: three status codes ("01", "54", "02") for
            // tnx_stat_code, then three type codes ("02", "12", "19") for tnx_type_code.
            List <Object> bindVarList = new ArrayList <Object>();
            bindVarList.add("01");//draft
            bindVarList.add("54");//returned and draft
            bindVarList.add("02");//assigned
            bindVarList.add("02");//update
            bindVarList.add("12");//delete
            bindVarList.add("19");//assign

            // The fixed values are bound first; the returned index is the position where binding
            // of the criteria values continues.
            int index = Utils.bindValueToPreparedStatement(pstmt1, bindVarList);
            Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt1, index);
            ackRecords = pstmt1.executeQuery();

            reportMap.put("RECORD_ACK", ackRecords);

            // Resets the builder so each query starts from its own base SQL instead of being
            // appended to the previous one.
            query.setLength(0);
            query.append(SQL_SELECT_SECURITY_TOKEN_NEW);

            Utils.filterCriteriaBind(searchCriteriaList, query);
            pstmt2 = con.prepareStatement(query.toString());

            // The list is reused and cleared, so only this query's values are bound.
            bindVarList.clear();
            // The new-record query filters on type before status, so the first "01" goes to
            // tnx_type_code and the second to tnx_stat_code.
            bindVarList.add("01");//new record
            bindVarList.add("01");//draft status
            index = Utils.bindValueToPreparedStatement(pstmt2, bindVarList);
            Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt2, index);
            newRecords = pstmt2.executeQuery();

            reportMap.put("RECORD_NEW", newRecords);

            query.setLength(0);
            query.append(SQL_SELECT_SECURITY_TOKEN_UPDATE_OR_DELETE_ASSIGN);

            Utils.filterCriteriaBind(searchCriteriaList, query);
            pstmt3 = con.prepareStatement(query.toString());
            bindVarList.clear();

            // Status comes first, then type, matching the placeholder order of the shared query;
            // only the type value differs across the next three runs.
            bindVarList.add("01");//Draft Status
            bindVarList.add("02");//Update record
            index = Utils.bindValueToPreparedStatement(pstmt3, bindVarList);
            Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt3, index);
            updateRecords = pstmt3.executeQuery();

            reportMap.put("RECORD_UPDATE", updateRecords);

            query.setLength(0);
            query.append(SQL_SELECT_SECURITY_TOKEN_UPDATE_OR_DELETE_ASSIGN);

            Utils.filterCriteriaBind(searchCriteriaList, query);
            pstmt4 = con.prepareStatement(query.toString());
            bindVarList.clear();

            bindVarList.add("01");//Draft Status
            bindVarList.add("12");//Delete record
            index = Utils.bindValueToPreparedStatement(pstmt4, bindVarList);
            Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt4, index);
            deleteRecords = pstmt4.executeQuery();

            reportMap.put("RECORD_DELETE", deleteRecords);

            query.setLength(0);
            query.append(SQL_SELECT_SECURITY_TOKEN_UPDATE_OR_DELETE_ASSIGN);

            Utils.filterCriteriaBind(searchCriteriaList, query);
            pstmt5 = con.prepareStatement(query.toString());
            bindVarList.clear();

            bindVarList.add("01");//Draft Status
            bindVarList.add("19");//Assign record
            index = Utils.bindValueToPreparedStatement(pstmt5, bindVarList);
            Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt5, index);
            assignRecords = pstmt5.executeQuery();

            reportMap.put("RECORD_ASSIGN", assignRecords);

            query.setLength(0);
            query.append(SQL_SELECT_SECURITY_TOKEN_DRAFT_RETURN);
            Utils.filterCriteriaBind(searchCriteriaList, query);
            pstmt6 = con.prepareStatement(query.toString());

            bindVarList.clear();
            // Both values go to tnx_stat_code in (?,?). There is no type filter, so matching rows
            // of any type are included.
            bindVarList.add("54");//Returned Status
            bindVarList.add("02");//Assigned
            index = Utils.bindValueToPreparedStatement(pstmt6, bindVarList);
            Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt6, index);
            draftReturnRecords = pstmt6.executeQuery();

            reportMap.put("RECORD_RETURN", draftReturnRecords);

            // The list is cleared only after all six queries have run, so an exception before this
            // point leaves the previous contents in place.
            getSecurityTokenList().clear();

            Iterator itr = reportMap.keySet().iterator();
            while (itr.hasNext())
            {
                String roleType = (String) itr.next();
                // rs refers to the set for the group being read; all six named sets are also
                // closed individually in finally.
                rs = (ResultSet) reportMap.get(roleType);
                while (rs.next())
                {
                    // Columns 1-18 are common to all groups. getInt returns 0 for SQL NULL, so a
                    // token with no assigned user gets assigned_user_id 0, while the assigned user
                    // name from the left join is null.
                    SecurityTokenTnxImpl tmpSecurityTokenTnx = new SecurityTokenTnxImpl();
                    tmpSecurityTokenTnx.getToken_id().setValue(rs.getInt(1));
                    tmpSecurityTokenTnx.getCompany_id().setValue(rs.getInt(2));
                    tmpSecurityTokenTnx.getCompany_abbv_name().setValue(rs.getString(3));
                    tmpSecurityTokenTnx.getEntity().setValue(rs.getString(4));
                    tmpSecurityTokenTnx.getEntity_id().setValue(rs.getInt(5));
                    tmpSecurityTokenTnx.getSerial_no().setValue(rs.getString(6));
                    tmpSecurityTokenTnx.getType().setValue(rs.getString(7));
                    tmpSecurityTokenTnx.getCharge_type().setValue(rs.getString(8));
                    tmpSecurityTokenTnx.getStatus().setValue(rs.getString(9));
                    tmpSecurityTokenTnx.getRemarks().setValue(rs.getString(10));
                    tmpSecurityTokenTnx.setLastMaintenanceUserName(rs.getString(11));
                    tmpSecurityTokenTnx.getCreated_dttm().setValue(rs.getTimestamp(12));
                    tmpSecurityTokenTnx.getAssigned_user_id().setValue(rs.getInt(13));
                    tmpSecurityTokenTnx.getAction_date().setValue(rs.getTimestamp(14));
                    tmpSecurityTokenTnx.getModified_dttm().setValue(rs.getTimestamp(15));
                    tmpSecurityTokenTnx.getPrivate_token().setValue(rs.getString(16));
                    tmpSecurityTokenTnx.getSource().setValue(rs.getString(17));
                    tmpSecurityTokenTnx.setAssigned_user_name(rs.getString(18));
                    // Ack rows come from the master query, which has only 18 columns. They get the
                    // fixed codes "04" and "05" and no tnx id, maker or checker; reading column 19
                    // here would fail.
                    if (roleType.equals("RECORD_ACK"))
                    {
                        tmpSecurityTokenTnx.getTnx_stat_code().setValue("04");// ack stat
                        tmpSecurityTokenTnx.getTnx_type_code().setValue("05");// ack type
                    }
                    else
                    {
                        // Pending rows carry their own tnx id, codes, maker and checker from
                        // columns 19-24; a null checker id reads as 0.
                        tmpSecurityTokenTnx.getTnx_id().setValue(rs.getString(19));
                        tmpSecurityTokenTnx.getTnx_stat_code().setValue(rs.getString(20));
                        tmpSecurityTokenTnx.getTnx_type_code().setValue(rs.getString(21));
                        tmpSecurityTokenTnx.getMaker_id().setValue(rs.getInt(22));
                        tmpSecurityTokenTnx.setMakerUserName(rs.getString(23));
                        tmpSecurityTokenTnx.getChecker_id().setValue(rs.getInt(24));
                    }
                    getSecurityTokenList().add(tmpSecurityTokenTnx);
                }

            }
        }
        finally
        {
            // rs points to one of the six named sets, which are closed again below; closing an
            // already closed JDBC ResultSet has no effect.
            if (rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (Exception e)
                {
                    LOG.error("Error in closing resultset");
                }
            }
            if (ackRecords != null)
            {
                try
                {
                    ackRecords.close();
                }
                catch (Exception e)
                {
                    LOG.error("Error in closing resultset");
                }
            }
            if (newRecords != null)
            {
                try
                {
                    newRecords.close();
                }
                catch (Exception e)
                {
                    LOG.error("Error in closing resultset");
                }
            }
            if (updateRecords != null)
            {
                try
                {
                    updateRecords.close();
                }
                catch (Exception e)
                {
                    LOG.error("Error in closing resultset");
                }
            }
            if (deleteRecords != null)
            {
                try
                {
                    deleteRecords.close();
                }
                catch (Exception e)
                {
                    LOG.error("Error in closing resultset");
                }
            }
            if (assignRecords != null)
            {
                try
                {
                    assignRecords.close();
                }
                catch (Exception e)
                {
                    LOG.error("Error in closing resultset");
                }
            }
            if (draftReturnRecords != null)
            {
                try
                {
                    draftReturnRecords.close();
                }
                catch (Exception e)
                {
                    LOG.error("Error in closing resultset");
                }
            }
            // Statements are closed after their result sets.
            if (pstmt1 != null)
            {
                try
                {
                    pstmt1.close();
                }
                catch (Exception e)
                {
                    LOG.error("Error in closing statement");
                }
            }

            if (pstmt2 != null)
            {
                try
                {
                    pstmt2.close();
                }
                catch (Exception e)
                {
                    LOG.error("Error in closing statement");
                }
            }
            if (pstmt3 != null)
            {
                try
                {
                    pstmt3.close();
                }
                catch (Exception e)
                {
                    LOG.error("Error in closing statement");
                }
            }
            if (pstmt4 != null)
            {
                try
                {
                    pstmt4.close();
                }
                catch (Exception e)
                {
                    LOG.error("Error in closing statement");
                }
            }
            if (pstmt5 != null)
            {
                try
                {
                    pstmt5.close();
                }
                catch (Exception e)
                {
                    LOG.error("Error in closing statement");
                }
            }
            if (pstmt6 != null)
            {
                try
                {
                    pstmt6.close();
                }
                catch (Exception e)
                {
                    LOG.error("Error in closing statement");
                }
            }

            // Release failures here are logged through GTPException.log, whereas the other methods
            // use LOG.
            try
            {
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception e)
            {
                GTPException.log("Exception while Releasing the connection ", e);
            }
        }

        // Returns the same live list field that getSecurityTokenList exposes.
        return getSecurityTokenList();
    }

    @Override
    public void retrieveFileFromDB(BulkReferencesSet references) throws GTPException
    {
        // Loads the current record from the given references, then empties the list so a later
        // save or toXML covers only this record. If the load throws, the list is left unchanged.
        securityTokenTnx.retrieveFromDB(references);
        securityTokenList.clear();
    }

    /*
     * Builds a master security token file from the current transaction record.
     */
    public SecurityTokenFile retrieveTokenFileFromTnxFile()
    {
        // Converts only the current record; list entries are not carried into the master file.
        SecurityTokenImpl convertedTnxToMaster = convertTnxToMaster(securityTokenTnx);
        return new SecurityTokenFile(convertedTnxToMaster);
    }

    public boolean retriveTnxByTokenId(String tokenid, String tnxId) throws GTPException
    {
        // A new empty record is put in place before loading, so the old data is dropped whatever
        // the outcome. The boolean from retreiveTnxFromId is returned as is.
        securityTokenTnx = new SecurityTokenTnxImpl();
        return securityTokenTnx.retreiveTnxFromId(tokenid, tnxId);

    }

    @Override
    public void save() throws GTPException
    {
        // Saves the current record, then each list entry in list order. If one save throws, the
        // remaining entries are not saved, and earlier saves are not undone here.
        if (securityTokenTnx != null)
        {
            securityTokenTnx.saveIntoDB();
        }
        Iterator iterator = securityTokenList.iterator();
        while (iterator.hasNext())
        {
            SecurityTokenTnxImpl token = (SecurityTokenTnxImpl) iterator.next();
            token.saveIntoDB();
        }

    }

    /**
     * saveBatch is not implemented
     */
    @Override
    public void saveBatch(Connection con, Map <String, PreparedStatement> psMap) throws GTPException
    {
        // Always throws; batch saving is not supported for this file.
        throw new MethodNotImplementedException();
    }

    /**
     * setSecurityTokenList
     */
    public void setSecurityTokenList(List secuirtyTokenList)
    {
        // Appends to the existing entries rather than replacing them, so calling it twice with the
        // same list doubles the entries. A null argument makes addAll throw NullPointerException.
        securityTokenList.addAll(secuirtyTokenList);
    }

    public void setSecurityTokenTnx(SecurityTokenTnxImpl securityTokenTnx)
    {
        // Replaces the current record; null is accepted here, and save then skips it.
        this.securityTokenTnx = securityTokenTnx;
    }

    /**
     * toXML
     */
    @Override
    public String toXML(String language)
    {
        // Output is the current record's XML followed by each list entry's XML inside one
        // customer_entity_token_record element. For example, a record plus two entries gives the
        // record, then the wrapper holding both; an empty list writes no wrapper at all.
        StringBuilder xmlString = new StringBuilder();

        xmlString.append(securityTokenTnx.toXML(language));

        if (securityTokenList.size() > 0)
        {
            xmlString.append("<customer_entity_token_record>");

            for (SecurityTokenTnxImpl token: securityTokenList)
            {
                xmlString.append(token.toXML(language));
            }

            xmlString.append("</customer_entity_token_record>");
        }

        return xmlString.toString();
    }

    /**
     * Checks the availability verifying in the master and the transaction record.
     */
    public Integer validateAvailability(String serialNo, String existingTokenId) throws GTPException
    {
        // Returns the master count of rows using serialNo if that count is non-zero; otherwise it
        // returns the count of transaction rows in the status and type codes fixed in the query.
        // For example, serial "S1" with one master row whose token id 5 is passed as
        // existingTokenId is excluded there, gives 0, and falls through to the transaction count.
        // Any failure is wrapped in GTPException.
        LOG.debug(new StringBuilder("Verifying token available for assignement:token no:").append(serialNo).toString());
        LOG.debug("Verifying in master record");
        Integer count = 0;
        Connection con = null;
        StringBuilder query = new StringBuilder();
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try
        {
            con = PoolBrokerService.getConnection();
            List <SearchCriteria> searchCriteriaList = new ArrayList <SearchCriteria>();

            // When an id is given, a not-equal criterion on st.token_id with data type NUMBER
            // leaves that token out of both counts.
            if (!StringUtils.isEmpty(existingTokenId))
            {
                SearchCriteria searchSNoCriteria = new SearchCriteria();
                searchSNoCriteria.setColumnName("st.token_id");
                searchSNoCriteria.setValue(existingTokenId);
                searchSNoCriteria.setColumnDataType("NUMBER");
                searchSNoCriteria.setOperator(SearchCriteria.OPERATOR_NOT_EQUAL);
                searchCriteriaList.add(searchSNoCriteria);
            }

            query.append(SQL_COUNT_SECURITY_TOKEN_EXISTING);
            Utils.filterCriteriaBind(searchCriteriaList, query);
            pstmt = con.prepareStatement(query.toString());

            // The serial number is parameter 1, so criteria binding starts at position 2.
            pstmt.setString(1, serialNo);
            Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, 2);
            rs = pstmt.executeQuery();

            if (rs.next())
            {
                count = rs.getInt(1);
            }
            // Closed and nulled here so the variables can be reused for the second query and the
            // finally block does not close them again.
            rs.close();
            rs = null;
            pstmt.close();
            pstmt = null;
            LOG.debug(new StringBuilder("no of records with token serial no:serialNo in master file is ").append(count)
                .toString());
            // The transaction table is checked only when the master count is zero; a non-zero
            // master count is returned without that check.
            if (count == 0)
            {
                // Verifying in the Transaction file
                LOG.debug("Verifying in the Transaction file ");

                query.setLength(0);
                query.append(SQL_COUNT_SECURITY_TOKEN_TNX_EXISTING);
                // The same criteria list is reused, so the excluded token id also applies to the
                // transaction count.
                Utils.filterCriteriaBind(searchCriteriaList, query);
                pstmt = con.prepareStatement(query.toString());

                pstmt.setString(1, serialNo);
                Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, 2);

                rs = pstmt.executeQuery();
                if (rs.next())
                {
                    count = rs.getInt(1);
                }
                LOG.debug(new StringBuilder("no of records with token serial no:serialNo in transaction file is ")
                    .append(count).toString());
                rs.close();
                rs = null;
                pstmt.close();
                pstmt = null;
            }
        }
        catch (Exception e)
        {
            throw new GTPException(e);
        }
        finally
        {
            // On a normal run these were already closed and nulled; they are still set here only
            // when an exception interrupted a query.
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
            }
            catch (Exception e)
            {
                LOG
                    .error(
                        "Security token File : Failed to close the resultset while retrieving customer entity secrity token.",
                        e);
            }

            try
            {
                if (pstmt != null)
                {
                    pstmt.close();
                }
            }
            catch (Exception e)
            {
                LOG.error(
                    "Security token File : Failed to close the statement while retrieving customer entity secrity token.",
                    e);

            }

            try
            {
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception e)
            {
                LOG
                    .error(
                        "Security token File : Failed to release the connection while retrieving customer entity secrity token.",
                        e);
            }

        }

        // Zero when neither table matched, or when a count query returned no row.
        return count;
    }
}
