package com.oblatro.portal.services.security.db;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRoleTnx;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.util.GTPAccessControlListTnx;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.security.GTPBaseSecurityService;
import com.workingdogs.village.Record;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

/**
 * Database-backed security service that assembles maker-checker role access control lists with
 * Torque criteria queries.
 */
public class DBSecurityService extends GTPBaseSecurityService {

    /**
     * Builds the access control list for a company's maker-checker role
     * transactions, collecting acknowledged, new, updated, deleted and
     * returned role records and turning them into role and permission entries.
     */
    @Override
    public GTPAccessControlListTnx getACLMCTnx(GTPCompany company) throws GTPException {
        Connection con = null;

        // The null check sits before the try, so no connection is opened. This exception reaches
        // the caller unwrapped.
        if (company == null) {
            // No company provided
            throw new GTPException("Company undefined.");
        }

        // ACK
        List ackRecords = null;

        // Updated
        List updateRecords = null;

        // New
        List newRoleRecords = null;

        // Deleted
        List deleteRecords = null;

        // Returned
        List returnRecords = null;

        // Map to hold all the above report data
        Map reportMap = new HashMap();

        try {
            // One pooled connection serves all the queries. The finally block closes it whether
            // the method returns or fails.
            con = PoolBrokerService.getConnection();

            // Gather the acknowledged roles of the company
            Criteria ackCriteria = new Criteria();
            ackCriteria.addSelectColumn("GTP_ROLE.ROLENAME");
            ackCriteria.addSelectColumn("GTP_COMPANY_ROLE.ROLE_DESCRIPTION");
            ackCriteria.addSelectColumn("GTP_ROLE.OWNER_ID");
            ackCriteria.addSelectColumn("GTP_ROLE.ROLEDEST");
            ackCriteria.addSelectColumn("GTP_ROLE.ROLETYPE");
            ackCriteria.addSelectColumn("GTP_ROLE.ROLE_ID");
            ackCriteria.add("GTP_COMPANY_ROLE.COMPANY_ID", company.getIdAsInt());
            ackCriteria.addJoin("GTP_COMPANY_ROLE.ROLE_ID", "GTP_ROLE.ROLE_ID");

            // Exceptions for the pending roles - these will be added as exceptions to the above criteria
            Criteria pendingRolesCriteria = new Criteria();
            pendingRolesCriteria.addSelectColumn("GTP_ROLE_TNX.ROLENAME");
            List tnxTypeCodesList = new ArrayList();
            tnxTypeCodesList.add("02");
            tnxTypeCodesList.add("12");
            // The same type and status lists are applied to both GTP_ROLE_TNX and
            // GTP_COMPANY_ROLE_TNX, so a role name is collected only when both joined rows match.
            pendingRolesCriteria.addIn("GTP_ROLE_TNX.TNX_TYPE_CODE", tnxTypeCodesList);

            List tnxStatCodesList = new ArrayList();
            tnxStatCodesList.add("01");
            tnxStatCodesList.add("54");
            tnxStatCodesList.add("02");
            pendingRolesCriteria.addIn("GTP_ROLE_TNX.TNX_STAT_CODE", tnxStatCodesList);
            pendingRolesCriteria.addIn("GTP_COMPANY_ROLE_TNX.TNX_STAT_CODE", tnxStatCodesList);
            pendingRolesCriteria.addIn("GTP_COMPANY_ROLE_TNX.TNX_TYPE_CODE", tnxTypeCodesList);
            pendingRolesCriteria.add("GTP_COMPANY_ROLE_TNX.COMPANY_ID", company.getIdAsInt());
            pendingRolesCriteria.addJoin("GTP_COMPANY_ROLE_TNX.TNX_ID", "GTP_ROLE_TNX.TNX_ID");

            // Execute the above search
            List pendingRoleRecordList = BasePeer.doSelect(pendingRolesCriteria, con);

            // Collect the pending role names to be excluded from the acknowledged roles
            List pendingRoleNamesList = new ArrayList();
            if (pendingRoleRecordList.size() > 0) {
                Iterator itr = pendingRoleRecordList.iterator();
                while (itr.hasNext()) {
                    com.workingdogs.village.Record record = (com.workingdogs.village.Record) itr.next();
                    pendingRoleNamesList.add(record.getValue("ROLENAME").asString());
                }
            }

            // Roles with a pending update or delete (type 02 or 12, status 01, 54 or 02) are
            // dropped from the acknowledged set. The guard keeps an empty list out of the NOT IN
            // clause. With no pending names, every role linked to the company stays in the ACK
            // result.
            if (pendingRoleNamesList.size() > 0) {
                // Exclude from the main query the results that are also in the pending list
                ackCriteria.addNotIn("GTP_ROLE.ROLENAME", pendingRoleNamesList);
            }

            // Execute the query
            ackRecords = BasePeer.doSelect(ackCriteria, con);

            // Store the results for the ACK confirmed roles
            reportMap.put("RECORD_ACK", ackRecords);

            // Status codes used for the new transactions query
            tnxStatCodesList = new ArrayList();
            // New transactions accept only statuses 01 and 02. A fresh list is built because the
            // earlier one also holds 54.
            tnxStatCodesList.add("01");
            tnxStatCodesList.add("02");

            // Now get New transactions
            Criteria newRoleCriteria = new Criteria();
            newRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLENAME");
            newRoleCriteria.addSelectColumn("GTP_COMPANY_ROLE_TNX.ROLE_DESCRIPTION");
            newRoleCriteria.addSelectColumn("GTP_ROLE_TNX.OWNER_ID");
            newRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLEDEST");
            newRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLETYPE");
            newRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLE_ID");
            newRoleCriteria.addSelectColumn("GTP_ROLE_TNX.TNX_ID");
            newRoleCriteria.addSelectColumn("GTP_ROLE_TNX.TNX_STAT_CODE");
            newRoleCriteria.addSelectColumn("GTP_ROLE_TNX.TNX_TYPE_CODE");
            newRoleCriteria.addSelectColumn("GTP_ROLE_TNX.MAKER_ID");
            newRoleCriteria.addSelectColumn("GTP_USER.LOGIN_ID");
            newRoleCriteria.add("GTP_COMPANY_ROLE_TNX.COMPANY_ID", company.getIdAsInt());
            newRoleCriteria.addJoin("GTP_COMPANY_ROLE_TNX.ROLE_ID", "GTP_ROLE_TNX.ROLE_ID");
            // Join with the user table to get the maker's login id
            newRoleCriteria.addJoin("GTP_ROLE_TNX.MAKER_ID", "GTP_USER.USER_ID");
            // Only get the ones that are in the states defined above
            newRoleCriteria.addIn("GTP_ROLE_TNX.TNX_STAT_CODE", tnxStatCodesList);
            // Add the "new" txn type
            newRoleCriteria.add("GTP_ROLE_TNX.TNX_TYPE_CODE", "01");

            // Get new roles
            newRoleRecords = BasePeer.doSelect(newRoleCriteria, con);

            // Store the results for all the new roles
            reportMap.put("RECORD_NEW", newRoleRecords);

            // Now get Updated transactions
            Criteria updateRoleCriteria = new Criteria();
            updateRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLENAME");
            updateRoleCriteria.addSelectColumn("GTP_COMPANY_ROLE_TNX.ROLE_DESCRIPTION");
            updateRoleCriteria.addSelectColumn("GTP_ROLE_TNX.OWNER_ID");
            updateRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLEDEST");
            updateRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLETYPE");
            updateRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLE_ID");
            updateRoleCriteria.addSelectColumn("GTP_ROLE_TNX.MAKER_ID");
            updateRoleCriteria.addSelectColumn("GTP_USER.LOGIN_ID");
            updateRoleCriteria.add("GTP_COMPANY_ROLE_TNX.COMPANY_ID", company.getIdAsInt());
            updateRoleCriteria.addJoin("GTP_COMPANY_ROLE_TNX.ROLE_ID", "GTP_ROLE_TNX.ROLE_ID");
            updateRoleCriteria.addJoin("GTP_COMPANY_ROLE_TNX.TNX_ID", "GTP_ROLE_TNX.TNX_ID");
            // Join with the user table to get the maker's login id
            updateRoleCriteria.addJoin("GTP_ROLE_TNX.MAKER_ID", "GTP_USER.USER_ID");
            // Only get the unconfirmed ones
            updateRoleCriteria.add("GTP_ROLE_TNX.TNX_STAT_CODE", "01");
            // Add the "update" txn type
            updateRoleCriteria.add("GTP_ROLE_TNX.TNX_TYPE_CODE", "02");

            // Pending updated roles - these restrict the above criteria
            Criteria updatePendingRolesCriteria = new Criteria();
            updatePendingRolesCriteria.addSelectColumn("GTP_ROLE_TNX.ROLENAME");
            // Only get the makers that are in the unconfirmed state
            updatePendingRolesCriteria.add("GTP_ROLE_TNX.TNX_STAT_CODE", "01");
            // Add the modification txn type
            updatePendingRolesCriteria.add("GTP_ROLE_TNX.TNX_TYPE_CODE", "02");
            // Also add restrictions from the corresponding table
            updatePendingRolesCriteria.add("GTP_COMPANY_ROLE_TNX.TNX_STAT_CODE", "01");
            updatePendingRolesCriteria.add("GTP_COMPANY_ROLE_TNX.TNX_TYPE_CODE", "02");
            updatePendingRolesCriteria.add("GTP_COMPANY_ROLE_TNX.COMPANY_ID", company.getIdAsInt());
            updatePendingRolesCriteria.addJoin("GTP_COMPANY_ROLE_TNX.TNX_ID", "GTP_ROLE_TNX.TNX_ID");

            // Execute the above search
            List updatePendingRoleRecordList = BasePeer.doSelect(updatePendingRolesCriteria, con);

            // Collect the pending role names the update query is restricted to
            List updatePendingRoleNamesList = new ArrayList();
            if (updatePendingRoleRecordList.size() > 0) {
                Iterator itr = updatePendingRoleRecordList.iterator();
                while (itr.hasNext()) {
                    com.workingdogs.village.Record record = (com.workingdogs.village.Record) itr.next();
                    updatePendingRoleNamesList.add(record.getValue("ROLENAME").asString());
                }
            }

            // Only run this query if there are pending updated roles
            if (updatePendingRoleNamesList.size() > 0) {
                // Restrict to the pending role names
                updateRoleCriteria.addIn("GTP_ROLE_TNX.ROLENAME", updatePendingRoleNamesList);

                // Get updated roles
                updateRecords = BasePeer.doSelect(updateRoleCriteria, con);

                // Store the results for all the updated roles
                reportMap.put("RECORD_UPDATE", updateRecords);
            }

            // Now get Deleted transactions
            Criteria deleteRoleCriteria = new Criteria();
            deleteRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLENAME");
            deleteRoleCriteria.addSelectColumn("GTP_COMPANY_ROLE_TNX.ROLE_DESCRIPTION");
            deleteRoleCriteria.addSelectColumn("GTP_ROLE_TNX.OWNER_ID");
            deleteRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLEDEST");
            deleteRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLETYPE");
            deleteRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLE_ID");
            deleteRoleCriteria.addSelectColumn("GTP_ROLE_TNX.MAKER_ID");
            deleteRoleCriteria.addSelectColumn("GTP_USER.LOGIN_ID");
            deleteRoleCriteria.add("GTP_COMPANY_ROLE_TNX.COMPANY_ID", company.getIdAsInt());
            deleteRoleCriteria.addJoin("GTP_COMPANY_ROLE_TNX.ROLE_ID", "GTP_ROLE_TNX.ROLE_ID");
            deleteRoleCriteria.addJoin("GTP_COMPANY_ROLE_TNX.TNX_ID", "GTP_ROLE_TNX.TNX_ID");
            // Join with the user table to get the maker's login id
            deleteRoleCriteria.addJoin("GTP_ROLE_TNX.MAKER_ID", "GTP_USER.USER_ID");

            // Pending deleted roles - these restrict the above criteria
            Criteria deletePendingRolesCriteria = new Criteria();
            deletePendingRolesCriteria.addSelectColumn("GTP_ROLE_TNX.ROLENAME");
            // Only get the makers that are in the unconfirmed state
            deletePendingRolesCriteria.add("GTP_ROLE_TNX.TNX_STAT_CODE", "01");
            // Add the deletion txn type
            deletePendingRolesCriteria.add("GTP_ROLE_TNX.TNX_TYPE_CODE", "12");
            // Also add restrictions from the corresponding table
            deletePendingRolesCriteria.add("GTP_COMPANY_ROLE_TNX.TNX_STAT_CODE", "01");
            deletePendingRolesCriteria.add("GTP_COMPANY_ROLE_TNX.TNX_TYPE_CODE", "12");
            deletePendingRolesCriteria.add("GTP_COMPANY_ROLE_TNX.COMPANY_ID", company.getIdAsInt());
            deletePendingRolesCriteria.addJoin("GTP_COMPANY_ROLE_TNX.TNX_ID", "GTP_ROLE_TNX.TNX_ID");

            // Execute the above search
            List deletePendingRoleRecordList = BasePeer.doSelect(deletePendingRolesCriteria, con);

            // Collect the pending role names the delete query is restricted to
            List deletePendingRoleNamesList = new ArrayList();
            if (deletePendingRoleRecordList.size() > 0) {
                Iterator itr = deletePendingRoleRecordList.iterator();
                while (itr.hasNext()) {
                    com.workingdogs.village.Record record = (com.workingdogs.village.Record) itr.next();
                    deletePendingRoleNamesList.add(record.getValue("ROLENAME").asString());
                }
            }

            // Only run this query if there are pending deleted roles
            if (deletePendingRoleNamesList.size() > 0) {
                // Restrict to the pending role names
                deleteRoleCriteria.addIn("GTP_ROLE_TNX.ROLENAME", deletePendingRoleNamesList);

                // Get deleted roles
                deleteRecords = BasePeer.doSelect(deleteRoleCriteria, con);

                // Store the results for all the deleted roles
                reportMap.put("RECORD_DELETE", deleteRecords);
            }

            // Now get returned transactions
            Criteria returnRoleCriteria = new Criteria();
            returnRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLENAME");
            returnRoleCriteria.addSelectColumn("GTP_COMPANY_ROLE_TNX.ROLE_DESCRIPTION");
            returnRoleCriteria.addSelectColumn("GTP_ROLE_TNX.OWNER_ID");
            returnRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLEDEST");
            returnRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLETYPE");
            returnRoleCriteria.addSelectColumn("GTP_ROLE_TNX.ROLE_ID");
            returnRoleCriteria.addSelectColumn("GTP_ROLE_TNX.MAKER_ID");
            returnRoleCriteria.addSelectColumn("GTP_ROLE_TNX.TNX_TYPE_CODE");
            returnRoleCriteria.addSelectColumn("GTP_ROLE_TNX.CHECKER_ID");
            returnRoleCriteria.addSelectColumn("GTP_ROLE_TNX.TNX_STAT_CODE");
            returnRoleCriteria.addSelectColumn("GTP_USER.LOGIN_ID");

            returnRoleCriteria.add("GTP_COMPANY_ROLE_TNX.COMPANY_ID", company.getIdAsInt());
            returnRoleCriteria.addJoin("GTP_COMPANY_ROLE_TNX.ROLE_ID", "GTP_ROLE_TNX.ROLE_ID");
            returnRoleCriteria.addJoin("GTP_COMPANY_ROLE_TNX.TNX_ID", "GTP_ROLE_TNX.TNX_ID");
            // Join with the user table to get the maker's login id
            returnRoleCriteria.addJoin("GTP_ROLE_TNX.MAKER_ID", "GTP_USER.USER_ID");

            // Status codes of the returned transactions
            List tnxStatCodeList = new ArrayList();
            // Returned rows are filtered on status 54 or 02 in both tables but not on type code,
            // so any transaction type qualifies.
            tnxStatCodeList.add("54");
            tnxStatCodeList.add("02");

            returnRoleCriteria.addIn("GTP_ROLE_TNX.TNX_STAT_CODE", tnxStatCodeList);
            returnRoleCriteria.addIn("GTP_COMPANY_ROLE_TNX.TNX_STAT_CODE", tnxStatCodeList);

            returnRecords = BasePeer.doSelect(returnRoleCriteria, con);

            // Store the results
            reportMap.put("RECORD_RETURN", returnRecords);

            GTPRoleTnx roleTnx = null;

            // Used during instantiation
            GTPGroup defaultGroup = null;
            GTPRoleSet groupRoles = null;
            GTPPermissionSet groupPermissions = null;

            // Hashtables to store the role and permission sets
            Hashtable roles = new Hashtable();
            Hashtable permissions = new Hashtable();

            String roleName = null;
            String description = null;

            String type = null;
            String dest = null;
            Integer owner_id = null;

            // Instantiate the groups
            defaultGroup = getGroup("global");
            groupRoles = new GTPRoleSet();

            groupPermissions = new GTPPermissionSet();

            // Construct the 2 Hashtables
            Iterator itr = reportMap.keySet().iterator();

            // For each of the stored recordsets:
            // ACK
            // Updated
            // New
            // Deleted
            // Returned
            while (itr.hasNext()) {
                // Keys come back in HashMap order, not in the order listed above, so the order of
                // roles in groupRoles across categories is unspecified. RECORD_UPDATE and
                // RECORD_DELETE are only present when their pending queries found names.
                String roleType = (String) itr.next();
                List rolesList = (List) reportMap.get(roleType);
                for (int i = 0; i < rolesList.size(); i++) {
                    Record row = (Record) rolesList.get(i);
                    // Retrieve the properties
                    roleName = row.getValue(1).asString();
                    description = row.getValue(2).asString();
                    // If description not filled get role name as the description of the role
                    if (description == null) {
                        description = roleName;
                    }
                    owner_id = row.getValue(3).asInt();

                    dest = row.getValue(4).asString();
                    type = row.getValue(5).asString();

                    roleTnx = GTPSecurity.getRoleTnxInstance(roleName);
                    roleTnx.setDescription(description);
                    roleTnx.setOwnerId(owner_id);
                    roleTnx.setDest(dest);
                    roleTnx.setType(type);
                    roleTnx.setId(row.getValue(6).asInt());

                    // Acknowledged rows come from GTP_ROLE and carry no transaction or maker
                    // columns, so fixed codes are set and no maker is assigned.
                    if (roleType.equals("RECORD_ACK")) {
                        // ACK
                        roleTnx.setTnxStatCode("04");
                        roleTnx.setTnxTypeCode("05");
                    } else if (roleType.equals("RECORD_NEW")) {
                        // New
                        roleTnx.setTnxStatCode(row.getValue("TNX_STAT_CODE").asString());
                        roleTnx.setTnxTypeCode("01");
                        // In the new-role query, TNX_ID, TNX_STAT_CODE and TNX_TYPE_CODE take
                        // ordinals 7 to 9, so MAKER_ID and LOGIN_ID sit at 10 and 11 here rather
                        // than at 7 and 8.
                        roleTnx.setMakerId(row.getValue(10).asInt());
                        roleTnx.setMakerUserName(row.getValue(11).asString());
                    } else if (roleType.equals("RECORD_UPDATE")) {
                        // Updated
                        roleTnx.setTnxStatCode("01");
                        roleTnx.setTnxTypeCode("02");
                        // The update and delete queries select MAKER_ID and LOGIN_ID directly
                        // after the six shared columns, at ordinals 7 and 8.
                        roleTnx.setMakerId(row.getValue(7).asInt());
                        roleTnx.setMakerUserName(row.getValue(8).asString());
                    } else if (roleType.equals("RECORD_DELETE")) {
                        // Deleted
                        roleTnx.setTnxStatCode("01");
                        roleTnx.setTnxTypeCode("12");
                        roleTnx.setMakerId(row.getValue(7).asInt());
                        roleTnx.setMakerUserName(row.getValue(8).asString());
                    } else if (roleType.equals("RECORD_RETURN")) {
                        // Returned
                        roleTnx.setTnxStatCode(row.getValue("TNX_STAT_CODE").asString());
                        // In the returned query, ordinal 8 is TNX_TYPE_CODE, 9 is CHECKER_ID, 10
                        // is TNX_STAT_CODE and 11 is LOGIN_ID. The type code is therefore taken
                        // from the row, not fixed as in the other branches.
                        roleTnx.setTnxTypeCode(row.getValue(8).asString());
                        roleTnx.setMakerId(row.getValue(7).asInt());
                        roleTnx.setCheckerId(row.getValue(9).asInt());
                        roleTnx.setMakerUserName(row.getValue(11).asString());
                    }

                    // Store the roles in the role set
                    groupRoles.add(roleTnx);
                }
            }

            // Roles and permissions are both keyed by the single "global" group, so the ACL holds
            // exactly one entry in each table.
            roles.put(defaultGroup, groupRoles);

            // Set allowable actions depending on company type
            if ("02".equals(company.getType())) {
                // Company type "02" gets all permissions
                groupPermissions = getAllPermissions();
            }

            permissions.put(defaultGroup, groupPermissions);

            // Return the ACL
            return GTPSecurity.getAclInstanceTnx(roles, permissions);
        } catch (Exception e) {
            // Any failure in the try, including SQL errors and cast errors on the records, reaches
            // the caller wrapped in a GTPException with the original as cause.
            throw new GTPException(null, "Error while constructing AccessControlListTnx in getACLMCTnx", e);
        } finally {
            // Close connection
            Utils.closeResources(con);
        }
    }
}
