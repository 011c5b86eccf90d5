package com.oblatro.portal.security.db.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Join table of roles and permissions; the key is the role and permission pair and it has no other
 * columns.
 */
public class GtpRolePermissionMapBuilder implements MapBuilder
{

   /**
     * The classname and package of the builder class.
     */
    public static final String CLASS_NAME =
        "com.oblatro.portal.security.db.map.GtpRolePermissionMapBuilder";

    /**
     * DatabaseMap used by this builder.
     */
    private DatabaseMap dbMap = null;

    /**
     * Registers the GTP_ROLE_PERMISSION table and its columns in the
     * default database map.
     *
     * @throws TorqueException
     */
    public void doBuild() throws TorqueException
    {
        dbMap = Torque.getDatabaseMap("default");

		dbMap.addTable("GTP_ROLE_PERMISSION");
		TableMap  tMap = dbMap.getTable("GTP_ROLE_PERMISSION");
        // "none": both key values come from existing GTP_ROLE and GTP_PERMISSION rows, so nothing
        // is generated.
        tMap.setPrimaryKeyMethod("none");
		// Targets are given by table and column name and must match what the role and permission
		// builders register.
		tMap.addForeignPrimaryKey("GTP_ROLE_PERMISSION.ROLE_ID", new Integer(0), "GTP_ROLE", "ROLE_ID");
		tMap.addForeignPrimaryKey("GTP_ROLE_PERMISSION.PERMISSION_ID", new Integer(0), "GTP_PERMISSION", "PERMISSION_ID");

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
