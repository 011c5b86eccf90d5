package com.oblatro.portal.security.db.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Three-way join table; each row ties a user, a group and a role, and the three ids together form
 * the key.
 */
public class GtpUserGroupRoleMapBuilder implements MapBuilder
{

   /**
     * The classname and package of the builder class.
     */
    public static final String CLASS_NAME =
        "com.oblatro.portal.security.db.map.GtpUserGroupRoleMapBuilder";

    /**
     * DatabaseMap used by this builder.
     */
    private DatabaseMap dbMap = null;

    /**
     * Registers the GTP_USER_GROUP_ROLE table and its columns in the
     * default database map.
     *
     * @throws TorqueException
     */
    public void doBuild() throws TorqueException
    {
        dbMap = Torque.getDatabaseMap("default");

		dbMap.addTable("GTP_USER_GROUP_ROLE");
		TableMap  tMap = dbMap.getTable("GTP_USER_GROUP_ROLE");
        // "none": every key column takes its value from GTP_USER, GTP_GROUP or GTP_ROLE, so
        // nothing is generated.
        tMap.setPrimaryKeyMethod("none");
		// GTP_USER.USER_ID is registered by the user builder; the names here must match it
		// exactly.
		tMap.addForeignPrimaryKey("GTP_USER_GROUP_ROLE.USER_ID", new Integer(0), "GTP_USER", "USER_ID");
		tMap.addForeignPrimaryKey("GTP_USER_GROUP_ROLE.GROUP_ID", new Integer(0), "GTP_GROUP", "GROUP_ID");
		tMap.addForeignPrimaryKey("GTP_USER_GROUP_ROLE.ROLE_ID", new Integer(0), "GTP_ROLE", "ROLE_ID");

    }

    /**
     * @see org.apache.torque.map.MapBuilder#getDatabaseMap()
     */
    public DatabaseMap getDatabaseMap()
    {
        return this.dbMap;
    }

    public boolean isBuilt()
    {
        if (dbMap != null)
        {
            return true;
        }
        return false;
    }
}
