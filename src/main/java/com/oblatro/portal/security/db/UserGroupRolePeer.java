package com.oblatro.portal.security.db;

import com.oblatro.portal.util.db.map.TurbineMapBuilder;

import org.apache.torque.util.BasePeer;

/**
 * This class provides the table and column names of the user/group/role relationship table,
 * including the limit amount and currency columns of a user/role/group relationship.
 * 
 */
public class UserGroupRolePeer extends BasePeer
{
	/**
	 * This provides the table and column names of the user/group/role relationship table.
	 */
	private static final TurbineMapBuilder mapBuilder = new TurbineMapBuilder();

    /** "Constant" for the name of this database table */
    private static final String TABLE_NAME = mapBuilder.getTableUserGroupRole();
    
    /**
     * Column names are resolved once from the map builder when the class loads, and the getters
     * below only return them.
     */
    private static final String USER_ID = mapBuilder.getUserGroupRole_UserId();

    private static final String GROUP_ID = mapBuilder.getUserGroupRole_GroupId();

    private static final String ROLE_ID = mapBuilder.getUserGroupRole_RoleId();

	/**
	 * LIMIT_AMT and LIMIT_CUR_CODE together hold the limit of one user/group/role relationship as
	 * an amount and its currency.
	 */
	private static final String LIMIT_AMT = mapBuilder.getUserGroupRole_LimitAmt();

	private static final String LIMIT_CUR_CODE = mapBuilder.getUserGroupRole_LimitCurCode();

    /**
     * Prepends a table name to a column fragment.
     * 
     * @param name - The column name.
     * @return String Table name + name.
     */
    public static String getColumnName(final String name)
    {
        // For a column fragment "USER_ID", the result is TABLE_NAME followed by ".USER_ID", the
        // same form as RoleTnxPeer.getColumnName.
        return TABLE_NAME + '.' + name;
    }

    /**
     * groupId
     */
    public static String getGROUP_ID()
    {
        return GROUP_ID;
    }

	/**
	 * amt
	 */
	public static String getLIMIT_AMT()
	{
		return LIMIT_AMT;
	}

	/**
	 * curCode
	 */
	public static String getLIMIT_CUR_CODE()
	{
		return LIMIT_CUR_CODE;
	}

    /**
     * roleId
     */
    public static String getROLE_ID()
    {
        return ROLE_ID;
    }

    /**
     * Table's name
     */
    public static String getTABLE_NAME()
    {
        return TABLE_NAME;
    }

    /**
     * Table's name
     */
    public static String getTableName()
    {
        return TABLE_NAME;
    }

    /**
     * userId
     */
    public static String getUSER_ID()
    {
        return USER_ID;
    }
}
