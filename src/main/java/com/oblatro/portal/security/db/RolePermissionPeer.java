package com.oblatro.portal.security.db;

import com.oblatro.portal.util.db.map.TurbineMapBuilder;

import org.apache.torque.util.BasePeer;

/**
 * This class provides the column names of the role/permission relationship table,
 * GTP_ROLE_PERMISSION, for the queries that link roles and permissions.
 */
public class RolePermissionPeer extends BasePeer
{
    /** The row TurbineMap */
    private static final TurbineMapBuilder
        mapBuilder = new TurbineMapBuilder();

    /** Role Id */
    private static final String ROLE_ID = mapBuilder.getRolePermission_RoleId();

    /** Permission Id */
    private static final String PERMISSION_ID = mapBuilder.getRolePermission_PermissionId();

    /**
     * Retrieve the String for the ROLE_ID column.
     *
     * @return The string for the ROLE_ID column.
     */
    public static String getROLE_ID()
    {
        return ROLE_ID;
    }

    /**
     * Retrieve the String for the PERMISSION_ID column.
     *
     * @return The string for the PERMISSION_ID column.
     */
    public static String getPERMISSION_ID()
    {
        return PERMISSION_ID;
    }
}
