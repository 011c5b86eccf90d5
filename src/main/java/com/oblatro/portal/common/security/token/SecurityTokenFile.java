/*
 * Reads, counts, updates and turns into XML the security tokens stored in the GTP_SECURITY_TOKEN
 * table. It holds one token in securityToken and a group of tokens in securityTokenList. The
 * single token is filled by the token-id and serial-number lookups or by retrieveFileFromDB. The
 * list is filled by the company/entity constructor, by retrieveAll, or by the XML constructor
 * through fillFileWith. save and toXML always handle the single token first and the list after it.
 * The summary, delete and status-propagation methods work straight on the table and never touch
 * either holder; each method takes its own pooled connection and hands it back in its finally
 * block.
 */
package com.oblatro.portal.common.security.token;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.MethodNotImplementedException;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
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
 * Implements BulkObjectHolder so that the map built by GTPDocumentParser can be loaded through
 * fillFileWith.
 */
public class SecurityTokenFile extends File implements BulkObjectHolder {
    private static final Logger LOG = LoggerFactory.getLogger(SecurityTokenFile.class);

    /**
     * Ordered by token_id ascending, so getEntityTokens returns tokens in that order.
     */
    private static final String SQL_SELECT_GTP_SECURITY_TOKEN_LIST = "select token_id from GTP_SECURITY_TOKEN where company_id=? and entity_id=? order by token_id asc";
    /**
     * The left join keeps tokens that have no assigned user; for those, the second column
     * (login_id) is NULL.
     */
    private static final String SQL_SELECT_SECUIRTY_TOKEN_BY_SERIAL_NO = "select st.token_id,auser.login_id  from  GTP_SECURITY_TOKEN st left\tjoin GTP_USER auser on st.assigned_user_id = auser.user_id  where serial_no = ?  ";
    /**
     * Narrower form of the serial-number lookup: it matches only tokens that are private,
     * activated and assigned to a user.
     */
    private static final String SQL_SELECT_PRIVATE_SECUIRTY_TOKEN_BY_SERIAL_NO = "select st.token_id,auser.login_id  from  GTP_SECURITY_TOKEN st left\tjoin GTP_USER auser on st.assigned_user_id = auser.user_id  where st.serial_no = ? and  st.PRIVATE_TOKEN='Y' and st.status='Activated' and st.ASSIGNED_USER_ID is not null ";
    /**
     * The columns are read by position in retrieveAll, so any change to this list must be matched
     * there. The guser join gives the modifier's login and the auser join gives the assigned
     * user's login (column 18). "where 1=1" lets the search conditions be appended directly after
     * it.
     */
    private static final String SQL_SELECT_SECURITY_TOKEN_PACKAGE = "select st.token_id,st.company_id,st.company_abbv_name,st.entity, st.entity_id,st.serial_no ,st.type ,st.charge_type ,st.status, st.remarks,guser.login_id,st.created_dttm,st.assigned_user_id,st.action_date,st.modified_dttm,st.private_token,st.source,auser.login_id \tfrom GTP_SECURITY_TOKEN st \tleft join GTP_USER guser on st.modified_user_id = guser.user_id left\tjoin GTP_USER auser on st.assigned_user_id = auser.user_id  where 1=1 ";

    /**
     * The summary queries each return one COUNT for a company and entity. Because of SQL NULL
     * rules, the != 'PRIVATE' tests here and in the privatized query also leave out rows whose
     * source is NULL.
     */
    private static final String SQL_SELECT_SUMMARY_WAIVED = " SELECT COUNT(st.TOKEN_ID) FROM GTP_SECURITY_TOKEN st\tWHERE st.company_id=?  AND st.entity_id   =? AND st.CHARGE_TYPE ='WAIVED' and st.source != 'PRIVATE' ";
    private static final String SQL_SELECT_SUMMARY_AVAILABLE = " SELECT COUNT(st.TOKEN_ID) FROM GTP_SECURITY_TOKEN st\tWHERE st.company_id=?  AND st.entity_id   =? AND st.ASSIGNED_USER_ID is null and st.status='Activated'";
    private static final String SQL_SELECT_SUMMARY_FROMBANKPOOL = " SELECT COUNT(st.TOKEN_ID) FROM GTP_SECURITY_TOKEN st\tWHERE st.company_id=?  AND st.entity_id   =? AND st.SOURCE = 'BANK'";
    private static final String SQL_SELECT_SUMMARY_PRIVATIZED = " SELECT COUNT(st.TOKEN_ID) FROM GTP_SECURITY_TOKEN st\tWHERE st.company_id=?  AND st.entity_id   =? AND st.PRIVATE_TOKEN = 'Y' and  st.source != 'PRIVATE'";
    private static final String SQL_SELECT_SUMMARY_FROMENTITYPOOL = " SELECT COUNT(st.TOKEN_ID) FROM GTP_SECURITY_TOKEN st\tWHERE st.company_id=?  AND st.entity_id   =? AND st.SOURCE = 'ENTITY'";
    private static final String SQL_SELECT_SUMMARY_DELETED = " SELECT COUNT(st.TOKEN_ID) FROM GTP_SECURITY_TOKEN st\tWHERE st.company_id=?  AND st.entity_id   =? AND st.status='Deleted'";

    /**
     * Changes every private row with the serial number, not a single token_id.
     */
    private static final String SQL_UPDATE_STATUS_ALL_TOKENS_BY_SERIAL_NO = "update  GTP_SECURITY_TOKEN set status =? where  serial_no = ? and PRIVATE_TOKEN = 'Y'";
    /**
     * Deletes by company and entity whatever the status, as long as no user is assigned.
     */
    private static final String SQL_DELETE_ALL_TOKENS_BY_ENTITYID_NOT_ASSIGNED = "Delete from   GTP_SECURITY_TOKEN WHERE company_id =? and  entity_id=? and assigned_user_id is null ";
    private static final String SQL_GET_PRIVATE_TOKENS_BY_SERIAL_NO = "select st.company_abbv_name,auser.login_id from GTP_SECURITY_TOKEN st left\tjoin GTP_USER auser on st.assigned_user_id = auser.user_id  where st.serial_no = ?  and st.assigned_user_id is not null and  st.PRIVATE_TOKEN = 'Y'";

    /**
     * Single token that the lookups, save, toXML and retrieveTnxFileFromFile work on. It is final
     * and never null, so it is overwritten in place rather than replaced.
     */
    private final SecurityTokenImpl securityToken = new SecurityTokenImpl();

    /**
     * Token group that save and toXML handle after the single token. It is final, so it is
     * refilled through clear/addAll, and any reference a caller got from getSecurityTokenList
     * stays live.
     */
    private final List<SecurityTokenImpl> securityTokenList = new ArrayList<SecurityTokenImpl>();

    public SecurityTokenFile() {
        super();
    }

    /**
     * constructor when companyid and entity id is provided
     */
    public SecurityTokenFile(Integer company_id, Integer entity_id) throws GTPException {
        // company_id and entity_id are unboxed through toString, so a null argument throws a
        // NullPointerException before any database access.
        final BulkReferencesSet referencesSet = new BulkReferencesSet();
        referencesSet.add(new BulkReference("company_id", company_id.toString()));
        referencesSet.add(new BulkReference("entity_id", entity_id.toString()));
        // Only the list is filled; securityToken stays empty. getEntityTokens runs one query for
        // the ids and then one retrieveFromDB per token.
        securityTokenList.addAll(getEntityTokens(company_id, entity_id));
    }

    /**
     * Copies the 21 field values of tempSecurityToken into this file's own securityToken, so later
     * changes to the fields of tempSecurityToken do not reach it. The list starts empty. It copies
     * the same fields as retrieveTnxFileFromFile; the assigned user name is not among them.
     */
    public SecurityTokenFile(SecurityTokenImpl tempSecurityToken) {
        super();
        securityToken.getToken_id().setValue(tempSecurityToken.getToken_id().getValue());
        securityToken.getSerial_no().setValue(tempSecurityToken.getSerial_no().getValue());
        securityToken.getBank_id().setValue(tempSecurityToken.getBank_id().getValue());
        securityToken.getBank_abbv_name().setValue(tempSecurityToken.getBank_abbv_name().getValue());
        securityToken.getCompany_abbv_name().setValue(tempSecurityToken.getCompany_abbv_name().getValue());
        securityToken.getType().setValue(tempSecurityToken.getType().getValue());
        securityToken.getStatus().setValue(tempSecurityToken.getStatus().getValue());
        securityToken.getAssigned_user_id().setValue(tempSecurityToken.getAssigned_user_id().getValue());
        securityToken.getAction_date().setValue(tempSecurityToken.getAction_date().getValue());
        securityToken.getCharge_type().setValue(tempSecurityToken.getCharge_type().getValue());
        securityToken.getPrivate_token().setValue(tempSecurityToken.getPrivate_token().getValue());
        securityToken.getSource().setValue(tempSecurityToken.getSource().getValue());
        securityToken.getRemarks().setValue(tempSecurityToken.getRemarks().getValue());
        securityToken.getCreated_dttm().setValue(tempSecurityToken.getCreated_dttm().getValue());
        securityToken.getCreated_user_id().setValue(tempSecurityToken.getCreated_user_id().getValue());
        securityToken.getModified_dttm().setValue(tempSecurityToken.getModified_dttm().getValue());
        securityToken.getModified_user_id().setValue(tempSecurityToken.getModified_user_id().getValue());
        securityToken.getBrch_code().setValue(tempSecurityToken.getBrch_code().getValue());
        securityToken.getCompany_id().setValue(tempSecurityToken.getCompany_id().getValue());
        securityToken.getEntity().setValue(tempSecurityToken.getEntity().getValue());
        securityToken.getEntity_id().setValue(tempSecurityToken.getEntity_id().getValue());
    }

    /**
     * Parses xmlString with the customer entity token save stylesheet, then hands the resulting
     * map to fillFileWith. Only the list can be filled this way; securityToken stays empty.
     */
    public SecurityTokenFile(String xmlString, String language) throws GTPException {
        this();
        Map bulkObjects;
        try {
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CUSTOMER_ENTITY_TOKEN_SAVE_MC_URL), language);
        } catch (IOException ioe) {
            // IOException from reading the stylesheet resource or from parsing is wrapped, so
            // callers only handle GTPException.
            throw new GTPException(ioe);
        }

        fillFileWith(bulkObjects);
    }

    /**
     * Visitor pattern
     */
    @Override
    public void accept(FileVisitor visitor) {
    }

    @Override
    public void delete() throws GTPException {
    }

    /**
     * deleting all security tokens that has not been assigned to user
     * 
     * @param companyId
     * @param entityId
     * @throws GTPException
     */

    public void deleteSecurityTokensNotAssigned(Integer companyId, Integer entityId) throws GTPException {
        // Removes every token of the company and entity that has no assigned user. A null id fails
        // on unboxing inside the try block and so surfaces as a GTPException.
        Connection con = null;
        PreparedStatement pstmt = null;
        try {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(SQL_DELETE_ALL_TOKENS_BY_ENTITYID_NOT_ASSIGNED);
            pstmt.setInt(1, companyId);
            pstmt.setInt(2, entityId);
            pstmt.executeUpdate();
        } catch (final Exception e) {
            throw new GTPException(e);
        } finally {
            // The statement and the connection are closed in separate try blocks, so a failure
            // closing the statement still lets the connection return to the pool.
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
            } catch (final Exception e) {
                LOG.error("Security token File : Failed to release the connection while retrieving customer entity secrity token.", e);
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (final Exception e) {
                LOG.error("Security token File : Failed to release the connection while retrieving customer entity secrity token.", e);
            }
        }
    }

    @Override
    public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException {
        List cpTemp;
        // The entries are assumed to be SecurityTokenImpl; the raw List cast does not check this
        // here, and save and toXML cast each entry later.
        if ((cpTemp = (List) bulkObjects.get("com.oblatro.portal.common.security.token.SecurityTokenImpl")) != null)
            setSecurityTokenList(cpTemp);
    }

    /**
     * get all security tokens allocated to the particular entity
     * 
     * @param companyId
     * @param entityId
     * @return
     * @throws GTPException
     */
    public List<SecurityTokenImpl> getEntityTokens(Integer companyId, Integer entityId) throws GTPException {
        // Builds a new list and does not touch this file's holders; only the company/entity
        // constructor copies the result into securityTokenList. With no matching rows it returns
        // an empty list.
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        final List secTokenList = new ArrayList();
        try {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(SQL_SELECT_GTP_SECURITY_TOKEN_LIST);
            pstmt.setInt(1, companyId);
            pstmt.setInt(2, entityId);
            rs = pstmt.executeQuery();
            while (rs.next()) {

                final SecurityTokenImpl tmpsecurityToken = new SecurityTokenImpl();
                final String tokenId = rs.getString(1);
                final BulkReferencesSet referencesSet = new BulkReferencesSet();
                // Each row gives only the token_id; the full token is loaded by a separate
                // retrieveFromDB on a fresh SecurityTokenImpl, so a lookup failure aborts the
                // whole loop with a GTPException.
                referencesSet.add(new BulkReference("token_id", tokenId));

                tmpsecurityToken.retrieveFromDB(referencesSet);
                secTokenList.add(tmpsecurityToken);

            }
        } catch (final Exception e) {
            throw new GTPException(e);
        } finally {
            // The result set, statement and connection each have their own try block, so one close
            // failure does not stop the later releases.
            try {
                if (rs != null)
                    rs.close();
            } catch (final Exception e) {
                LOG.error("Security token File : Failed to close result set while retrieving customer entity secrity token.", e);
            }
            try {
                if (pstmt != null)
                    pstmt.close();
            } catch (final Exception e) {
                LOG.error("Security token File : Failed to close statementwhile retrieving customer entity secrity token.", e);
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (final Exception e) {
                LOG.error("Security token File : Failed to release the connection while retrieving customer entity secrity token.", e);
            }
        }
        return secTokenList;
    }

    /**
     * Loads the activated private token with the given serial number that is assigned to a user.
     * 
     * @param serialNo
     * @throws GTPException
     */
    public void getOriginalPrivateSecurityTokenBySerialNo(String serialNo) throws GTPException {
        // On a match, it loads the full token into securityToken through retriveByTokenId. With no
        // match, securityToken keeps whatever it held before, so callers must not assume it was
        // reset.
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        final StringBuilder query = new StringBuilder();
        try {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(SQL_SELECT_PRIVATE_SECUIRTY_TOKEN_BY_SERIAL_NO);
            pstmt.setString(1, serialNo);
            rset = pstmt.executeQuery();
            // Only the first row is used; the query has no ORDER BY, so if several rows match,
            // which one is loaded is up to the database.
            if (rset.next()) {
                final String token_id = rset.getString(1);
                final String assignedUser = rset.getString(2);
                retriveByTokenId(token_id);
                // The login is set as assigned user name only when the join found one and the
                // loaded token reports isValid.
                if (!StringUtils.isEmpty(assignedUser)) {
                    if (securityToken.isValid()) {
                        securityToken.setAssigned_user_name(assignedUser);
                    }
                }
            }
        } catch (final Exception e) {
            // Every failure, including one from retriveByTokenId, is wrapped with the same
            // message.
            throw new GTPException(null, "Error retrieving data from GTP_SECUIRTY_TOKEN", e);
        } finally {
            // The connection release sits in the same outer try as the two closes. The inner
            // catches keep a close failure from skipping it, and a failure to release is only
            // logged.
            try {
                if (rset != null) {
                    try {
                        rset.close();
                    } catch (final Exception ee) {
                        LOG.debug("Error closing the resultSet", ee);
                    }
                }
                if (pstmt != null) {
                    try {
                        pstmt.close();
                    } catch (final Exception ee) {
                        LOG.debug("Error closing the statement", ee);
                    }
                }
                PoolBrokerService.releaseConnection(con);
            } catch (final Exception eee) {
                LOG.error("Error releasing the connection", eee);
            }
        }
    }

    /**
     * @return the securityToken
     */
    public SecurityTokenImpl getSecurityToken() {
        return securityToken;
    }

    /**
     * Loads the security token with the given serial number and, if it is valid and assigned, sets the login id of the assigned user as its assigned user name.
     */
    public void getSecurityTokenBySerialNo(String serialNo) throws GTPException {
        // Same flow as getOriginalPrivateSecurityTokenBySerialNo, but without the private,
        // activated and assigned filters. A serial number with no row leaves securityToken as it
        // was.
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        final StringBuilder query = new StringBuilder();
        try {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(SQL_SELECT_SECUIRTY_TOKEN_BY_SERIAL_NO);
            pstmt.setString(1, serialNo);
            rset = pstmt.executeQuery();
            // If several tokens share the serial number, the first row the database returns
            // decides which one is loaded.
            if (rset.next()) {
                final String token_id = rset.getString(1);
                final String assignedUser = rset.getString(2);
                retriveByTokenId(token_id);
                if (!StringUtils.isEmpty(assignedUser)) {
                    if (securityToken.isValid()) {
                        securityToken.setAssigned_user_name(assignedUser);
                    }
                }

            }
        } catch (final Exception e) {
            throw new GTPException(null, "Error retrieving data from GTP_SECUIRTY_TOKEN", e);
        } finally {
            try {
                if (rset != null) {
                    try {
                        rset.close();
                    } catch (final Exception ee) {
                        LOG.debug("Error closing the resultSet", ee);
                    }
                }
                if (pstmt != null) {
                    try {
                        pstmt.close();
                    } catch (final Exception ee) {
                        LOG.debug("Error closing the statement", ee);
                    }
                }
                PoolBrokerService.releaseConnection(con);
            } catch (final Exception eee) {
                LOG.error("Error releasing the connection", eee);
            }
        }
    }

    /**
     * Returns the held list itself as a raw List, so a caller that adds or removes entries changes
     * what save and toXML process.
     */
    public List getSecurityTokenList() {
        return securityTokenList;
    }

    /**
     * @param companyId
     * @param entityId
     * @return
     * @throws GTPException
     */
    public Map<String, Integer> getTokenSummary(Integer companyId, Integer entityId) throws GTPException {
        // Runs six COUNT queries in turn on one connection and stores each under its own key. For
        // example, three waived non-private tokens give totalWaivedTokens=3. COUNT always yields a
        // row, so in practice all six keys are present, with 0 when nothing matches.
        final Map resultMap = new HashMap();

        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        final List list = new ArrayList();
        try {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(SQL_SELECT_SUMMARY_WAIVED);
            pstmt.setInt(1, companyId);
            pstmt.setInt(2, entityId);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                final Integer count = rs.getInt(1);
                resultMap.put("totalWaivedTokens", count);
            }

            // Each statement and result set is closed before its variable is reused, so earlier
            // ones are not left open while the next query runs.
            rs.close();
            pstmt.close();

            // Available means activated and not yet assigned to any user, whatever the token's
            // source.
            pstmt = con.prepareStatement(SQL_SELECT_SUMMARY_AVAILABLE);
            pstmt.setInt(1, companyId);
            pstmt.setInt(2, entityId);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                final Integer count = rs.getInt(1);
                resultMap.put("totalAvailableTokens", count);
            }

            rs.close();
            pstmt.close();

            pstmt = con.prepareStatement(SQL_SELECT_SUMMARY_FROMBANKPOOL);
            pstmt.setInt(1, companyId);
            pstmt.setInt(2, entityId);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                final Integer count = rs.getInt(1);
                resultMap.put("totalAllocatedFromBankPool", count);
            }

            rs.close();
            pstmt.close();

            pstmt = con.prepareStatement(SQL_SELECT_SUMMARY_PRIVATIZED);
            pstmt.setInt(1, companyId);
            pstmt.setInt(2, entityId);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                final Integer count = rs.getInt(1);
                resultMap.put("totalPrivatized", count);
            }

            rs.close();
            pstmt.close();

            pstmt = con.prepareStatement(SQL_SELECT_SUMMARY_FROMENTITYPOOL);
            pstmt.setInt(1, companyId);
            pstmt.setInt(2, entityId);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                final Integer count = rs.getInt(1);
                resultMap.put("totalAllocatedFromEntityPool", count);
            }

            rs.close();
            pstmt.close();

            pstmt = con.prepareStatement(SQL_SELECT_SUMMARY_DELETED);
            pstmt.setInt(1, companyId);
            pstmt.setInt(2, entityId);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                final Integer count = rs.getInt(1);
                resultMap.put("totalDeleted", count);
            }

            rs.close();
            // Setting both to null after the last close keeps the finally block from closing them
            // again. After an exception they still point at the open objects, and the finally
            // block closes them.
            rs = null;
            pstmt.close();
            pstmt = null;

        } catch (final Exception e) {
            throw new GTPException(e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                // Releasing the connection sits in the same try as the closes, so a failing close
                // is logged here and the release after it does not run.
                PoolBrokerService.releaseConnection(con);
            } catch (final Exception e) {
                LOG.error("Security token File : Failed to release the connection while retrieving customer entity secrity token.", e);
            }
        }

        return resultMap;
    }

    /**
     * Replaces the list with every token matching searchCriteriaList and returns that same list.
     * The list is cleared only after the query has run, so a failure in building or running the
     * query leaves the previous contents in place.
     */
    public List retrieveAll(List<SearchCriteria> searchCriteriaList) throws GTPException {
        Connection con = null;
        final StringBuilder query = new StringBuilder();
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            con = PoolBrokerService.getConnection();

            query.append(SQL_SELECT_SECURITY_TOKEN_PACKAGE);

            // Appends the conditions for searchCriteriaList to the base query. The next call binds
            // their values starting at index 1, so both calls must walk the criteria in the same
            // order.
            Utils.filterCriteriaBind(searchCriteriaList, query);

            pstmt = con.prepareStatement(query.toString());
            Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, 1);

            rs = pstmt.executeQuery();
            getSecurityTokenList().clear();
            while (rs.next()) {

                final SecurityTokenImpl tempSecurityToken = new SecurityTokenImpl();
                // Fields are read by column position in SQL_SELECT_SECURITY_TOKEN_PACKAGE. Column
                // 11, the modifier's login, is not read here.
                tempSecurityToken.getToken_id().setValue(Integer.valueOf(rs.getInt(1)));
                tempSecurityToken.getCompany_id().setValue(Integer.valueOf(rs.getInt(2)));
                tempSecurityToken.getCompany_abbv_name().setValue(rs.getString(3));
                tempSecurityToken.getEntity().setValue(rs.getString(4));
                tempSecurityToken.getEntity_id().setValue(Integer.valueOf(rs.getInt(5)));
                tempSecurityToken.getSerial_no().setValue(rs.getString(6));
                tempSecurityToken.getType().setValue(rs.getString(7));
                tempSecurityToken.getCharge_type().setValue(rs.getString(8));
                tempSecurityToken.getStatus().setValue(rs.getString(9));
                tempSecurityToken.getRemarks().setValue(rs.getString(10));
                tempSecurityToken.getCreated_dttm().setValue(rs.getTimestamp(12));
                // getInt returns 0 for SQL NULL, so an unassigned token ends up with assigned user
                // id 0 rather than null. Column 18 carries the assigned user's login, or null when
                // there is none.
                tempSecurityToken.getAssigned_user_id().setValue(Integer.valueOf(rs.getInt(13)));
                tempSecurityToken.getAction_date().setValue(rs.getTimestamp(14));
                tempSecurityToken.getModified_dttm().setValue(rs.getTimestamp(15));
                tempSecurityToken.getPrivate_token().setValue(rs.getString(16));
                tempSecurityToken.getSource().setValue(rs.getString(17));
                tempSecurityToken.setAssigned_user_name(rs.getString(18));
                getSecurityTokenList().add(tempSecurityToken);
            }
        } catch (final Exception e) {
            throw new GTPException(e);
        } finally {
            try {
                if (rs != null) {
                    try {
                        rs.close();
                        rs = null;
                    } catch (final Exception ee) {
                        new GTPException(null, "Error closing the statement", ee);
                    }
                }

                if (pstmt != null) {
                    try {
                        pstmt.close();
                    } catch (final Exception ee) {
                        LOG.debug("Error closing the statement", ee);
                    }
                }

                PoolBrokerService.releaseConnection(con);
            } catch (final Exception eee) {
                LOG.debug("Error releasing the connection", eee);
            }
        }

        return getSecurityTokenList();
    }

    /**
     * Initialize the security token from the database using the given references and empty the token list.
     */
    @Override
    public void retrieveFileFromDB(BulkReferencesSet references) throws GTPException {
        securityToken.retrieveFromDB(references);
        securityTokenList.clear();
    }

    /**
     * Copies the same 21 field values of securityToken into a new SecurityTokenTnxImpl and wraps
     * it in a SecurityTokenTnxFile. The held token itself is not changed.
     */
    public SecurityTokenTnxFile retrieveTnxFileFromFile() {
        SecurityTokenTnxImpl securitytokenTnx = null;
        securitytokenTnx = new SecurityTokenTnxImpl();
        securitytokenTnx.getToken_id().setValue(securityToken.getToken_id().getValue());
        securitytokenTnx.getSerial_no().setValue(securityToken.getSerial_no().getValue());
        securitytokenTnx.getBank_id().setValue(securityToken.getBank_id().getValue());
        securitytokenTnx.getBank_abbv_name().setValue(securityToken.getBank_abbv_name().getValue());
        securitytokenTnx.getCompany_abbv_name().setValue(securityToken.getCompany_abbv_name().getValue());
        securitytokenTnx.getType().setValue(securityToken.getType().getValue());
        securitytokenTnx.getStatus().setValue(securityToken.getStatus().getValue());
        securitytokenTnx.getAssigned_user_id().setValue(securityToken.getAssigned_user_id().getValue());
        securitytokenTnx.getAction_date().setValue(securityToken.getAction_date().getValue());
        securitytokenTnx.getCharge_type().setValue(securityToken.getCharge_type().getValue());
        securitytokenTnx.getPrivate_token().setValue(securityToken.getPrivate_token().getValue());
        securitytokenTnx.getSource().setValue(securityToken.getSource().getValue());
        securitytokenTnx.getRemarks().setValue(securityToken.getRemarks().getValue());
        securitytokenTnx.getCreated_dttm().setValue(securityToken.getCreated_dttm().getValue());
        securitytokenTnx.getCreated_user_id().setValue(securityToken.getCreated_user_id().getValue());
        securitytokenTnx.getModified_dttm().setValue(securityToken.getModified_dttm().getValue());
        securitytokenTnx.getModified_user_id().setValue(securityToken.getModified_user_id().getValue());
        securitytokenTnx.getBrch_code().setValue(securityToken.getBrch_code().getValue());
        securitytokenTnx.getCompany_id().setValue(securityToken.getCompany_id().getValue());
        securitytokenTnx.getEntity().setValue(securityToken.getEntity().getValue());
        securitytokenTnx.getEntity_id().setValue(securityToken.getEntity_id().getValue());

        return new SecurityTokenTnxFile(securitytokenTnx);
    }

    /**
     * @param tokenid
     * @throws GTPException
     */
    public boolean retriveByTokenId(String tokenid) throws GTPException {
        // Overwrites securityToken with the row for tokenid and returns whatever retrieveFromDB
        // reports. The serial-number lookups ignore this flag and check isValid instead.
        boolean result = false;
        final BulkReferencesSet referenceSet = new BulkReferencesSet();
        referenceSet.add(new BulkReference("token_id", tokenid));
        result = securityToken.retrieveFromDB(referenceSet);
        return result;
    }

    /**
     * Save the security token and every token of the list in the database.
     */
    @Override
    public void save() throws GTPException {
        // securityToken is final and set at construction, so this test always passes and the
        // single token is always saved before the list entries.
        if (securityToken != null)
            securityToken.saveIntoDB();
        // Entries are saved one by one in list order. An exception stops the loop, so entries
        // after the failing one are not saved by this call.
        for (final Iterator iter = securityTokenList.iterator(); iter.hasNext();) {
            final SecurityTokenImpl securitytoken = (SecurityTokenImpl) iter.next();
            securitytoken.saveIntoDB();
        }
    }

    @Override
    public void saveBatch(Connection con, Map<String, PreparedStatement> psMap) throws GTPException {
        // Throws on every call, so batch saving goes through save instead.
        throw new MethodNotImplementedException();

    }

    @Override
    public String toXML(String language) {
        final StringBuilder xmlString = new StringBuilder();
        // The single token's XML always comes first. The list entries are wrapped in one
        // customer_entity_token_record element, which appears only when the list is non-empty.
        xmlString.append(securityToken.toXML(language));
        if (securityTokenList.size() > 0) {
            xmlString.append("<customer_entity_token_record>");
            for (final Iterator iter = securityTokenList.iterator(); iter.hasNext();) {
                final SecurityTokenImpl securitytoken = (SecurityTokenImpl) iter.next();
                xmlString.append(securitytoken.toXML(language));
            }
            xmlString.append("</customer_entity_token_record>");
        }

        return xmlString.toString();
    }

    /**
     * Sets the status of the given token on all private tokens sharing its serial number.
     * 
     * @param approveToken
     * @throws GTPException
     */
    public void updateAllPrivateTokenStatusBySerialNo(SecurityTokenImpl approveToken) throws GTPException {

        // Takes the status and serial number from approveToken and writes that status to every
        // private row with the same serial number, including approveToken's own row if it is
        // private. No matching rows is not an error.
        Connection con = null;
        PreparedStatement pstmt = null;

        try {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(SQL_UPDATE_STATUS_ALL_TOKENS_BY_SERIAL_NO);
            pstmt.setString(1, approveToken.getStatus().getValue());
            pstmt.setString(2, approveToken.getSerial_no().getValue());
            pstmt.executeUpdate();
        } catch (Exception e) {
            throw new GTPException(null, "Error updating the security token", e);
        } finally {
            try {
                if (pstmt != null) {
                    try {
                        pstmt.close();
                    } catch (final Exception ee) {
                        LOG.debug("Error closing the statement", ee);
                    }
                }
                PoolBrokerService.releaseConnection(con);
            } catch (final Exception eee) {
                LOG.debug("Error releasing the connection", eee);
            }
        }

    }

    /**
     * Pushes approveToken's status into the otp_token_status permission of each other user holding
     * a private, assigned token with the same serial number. A failure in any lookup or update
     * ends the loop and is rethrown.
     */
    public void updateAllUserProfileTokenInfo(SecurityTokenImpl approveToken) throws GTPException {
        LOG.info("begin updateAllUserProfileTokenInfo");
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(SQL_GET_PRIVATE_TOKENS_BY_SERIAL_NO);
            pstmt.setString(1, approveToken.getSerial_no().getValue());
            rs = pstmt.executeQuery();
            while (rs.next()) {
                GTPCompany updatedUserCompany;
                String companyAbbvName = rs.getString(1);
                String assignedUserId = rs.getString(2);
                // The login comes from a left join and may be null even though the query requires
                // an assigned user id, so rows without one are skipped.
                if (StringUtils.isEmpty(assignedUserId)) {
                    continue;
                } else {
                    // Each company is looked up by its abbreviated name together with this fixed
                    // type code.
                    String companyType = "03";
                    updatedUserCompany = GTPSecurity.getCompany(companyAbbvName, companyType);
                    GTPUser tokenUser = GTPSecurity.getUser(assignedUserId, updatedUserCompany);
                    // The user assigned to approveToken is skipped here, so only the other holders
                    // of the serial number get their permission updated.
                    if (tokenUser.getIdAsObj().equals(approveToken.getAssigned_user_id().getValue())) {
                        continue;
                    }
                    LOG.debug( new StringBuilder().append("updating token status for   user :").append(assignedUserId).append(" company :")
                   .append(companyAbbvName).toString());
                    tokenUser.setPerm("otp_token_status", approveToken.getStatus().getValue());
                    GTPSecurity.updateUser(tokenUser);
                }
            }
        } catch (Exception e) {
            LOG.error("Error during updateAllUserProfileTokenInfo: ", e);
            throw new GTPException(e);
        } finally {

            try {
                if (rs != null)
                    rs.close();
            } catch (final Exception e) {
                LOG.error("Security token File : Failed to close result set while retrieving customer entity secrity token.", e);
            }
            try {
                if (pstmt != null)
                    pstmt.close();
            } catch (final Exception e) {
                LOG.error("Security token File : Failed to close statementwhile retrieving customer entity secrity token.", e);
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (final Exception e) {
                LOG.error("Security token File : Failed to release the connection while retrieving customer entity secrity token.", e);
            }
        }

        LOG.info("end updateAllUserProfileTokenInfo");

    }

    /**
     * @param tokenList
     */
    private void setSecurityTokenList(List tokenList) {
        // Clears and refills the existing final list instead of replacing it, so the object
        // returned by getSecurityTokenList still reflects the new contents.
        this.securityTokenList.clear();
        this.securityTokenList.addAll(tokenList);
    }

}
