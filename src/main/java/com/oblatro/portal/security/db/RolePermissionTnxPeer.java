package com.oblatro.portal.security.db;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.map.TurbineMapBuilder;

import java.sql.Connection;

import org.apache.torque.TorqueException;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

/**
 * This class is required to query the database for information
 * regarding Role Permissions relation, from the RolePermissionTnx table.
 */
public class RolePermissionTnxPeer extends BasePeer {
    /** The row TurbineMap */
    private static final TurbineMapBuilder
        mapBuilder = new TurbineMapBuilder();

    /** Table Name **/
    private static final String TABLE_NAME;

    /** Permission Id */
    private static final String PERMISSION_ID;

    /** Role Id */
    private static final String ROLE_ID;

    /** Tnx Id */
    private static final String TNX_ID;

    /** maker id */
    private static final String MAKER_ID;

    /** checker id */
    private static final String CHECKER_ID;

    /** tnx stat code */
    private static final String TNX_STAT_CODE;

    /** tnx type code */
    private static final String TNX_TYPE_CODE;

    /** maker dttm */
    private static final String MAKER_DTTM;

    /** checker dttm */
    private static final String CHECKER_DTTM;

    /**
     * Initialize column names from the map builder.
     */
    static {

        // Table and column names come from the map builder; the getters below expose them so other
        // peers can build joins and filters on this table.
        TABLE_NAME = mapBuilder.getTableRolePermissionTnx();

        PERMISSION_ID = mapBuilder.getRolePermissionTnx_PermissionId();

        ROLE_ID = mapBuilder.getRolePermissionTnx_RoleId();

        TNX_ID = mapBuilder.getRolePermissionTnx_TnxId();

        MAKER_ID = mapBuilder.getRolePermissionTnx_MakerId();

        CHECKER_ID = mapBuilder.getRolePermissionTnx_CheckerId();

        TNX_STAT_CODE = mapBuilder.getRolePermissionTnx_TnxStatCode();

        TNX_TYPE_CODE = mapBuilder.getRolePermissionTnx_TnxTypeCode();

        MAKER_DTTM = mapBuilder.getRolePermissionTnx_MakerDttm();

        CHECKER_DTTM = mapBuilder.getRolePermissionTnx_CheckerDttm();
    }

    /**
     * Remove all records for a specific permission.
     *
     * @param permission_id  The permission id.
     */
    public static void deletePermission(final int permission_id)
            throws TorqueException, 
            Exception {
        final Criteria criteria = new Criteria();
        // Removes every row with this permission id, whatever its role or transaction.
        criteria.add(PERMISSION_ID, permission_id);
        // The inherited doDelete without a connection argument is used, so no pooled connection is
        // taken or released here.
        doDelete(criteria);
    }

    /**
     * Remove all records for a specific role.
     *
     * @param role_id  The role id.
     */
    public static void deleteRole(final int role_id)
            throws TorqueException, 
            Exception {
        Connection con = null;
        final Criteria criteria = new Criteria();
        // Removes every row for this role id, whatever its permission or transaction.
        criteria.add(ROLE_ID, role_id);
        try {
            // The pooled connection is released in the finally block even when the delete fails. A
            // delete failure is rethrown wrapped in a TorqueException.
            con = PoolBrokerService.getConnection();
            doDelete(criteria, con);
        } catch (Exception e) {
            throw new TorqueException(e);
        } finally {
            try {
                // A release failure is not rethrown, so a completed delete still returns normally.
                PoolBrokerService.releaseConnection(con);
            } catch (Exception e) {
                new GTPException(
                        "RolePermissionPeerTnx : Failed to release the connection.",
                        e);
            }
        }

    }

    /**
     * This method returns the table name of the Peer.
     *
     * @return table name of the Peer.
     */
    public static String getTABLE_NAME() {
        return TABLE_NAME;
    }

    /**
     * Retrieve the String for the PERMISSION_ID column.
     *
     * @return The string for the PERMISSION_ID column.
     */
    public static String getPERMISSION_ID() {
        return PERMISSION_ID;
    }

    /**
     * Retrieve the String for the ROLE_ID column.
     *
     * @return The string for the ROLE_ID column.
     */
    public static String getROLE_ID() {
        return ROLE_ID;
    }

    /**
     * Retrieve the String for the TNX_ID column.
     *
     * @return The string for the TNX_ID column.
     */
    public static String getTNX_ID() {
        return TNX_ID;
    }

    /**
     * Retrieve the String for the MAKER_ID column.
     *
     * @return The string for the MAKER_ID column.
     */
    public static String getMAKER_ID() {
        return MAKER_ID;
    }

    /**
     * Retrieve the String for the CHECKER_ID column.
     *
     * @return The string for the CHECKER_ID column.
     */
    public static String getCHECKER_ID() {
        return CHECKER_ID;
    }

    /**
     * Retrieve the String for the TNX_STAT_CODE column.
     *
     * @return The string for the TNX_STAT_CODE column.
     */
    public static String getTNX_STAT_CODE() {
        return TNX_STAT_CODE;
    }

    /**
     * Retrieve the String for the TNX_TYPE_CODE column.
     *
     * @return The string for the TNX_TYPE_CODE column.
     */
    public static String getTNX_TYPE_CODE() {
        return TNX_TYPE_CODE;
    }

    /**
     * Retrieve the String for the MAKER_DTTM column.
     *
     * @return The string for the MAKER_DTTM column.
     */
    public static String getMAKER_DTTM() {
        return MAKER_DTTM;
    }

    /**
     * Retrieve the String for the CHECKER_DTTM column.
     *
     * @return The string for the CHECKER_DTTM column.
     */
    public static String getCHECKER_DTTM() {
        return CHECKER_DTTM;
    }
}
