package com.oblatro.portal.security.db.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Registers GTP_ROLE; its ROLE_ID is the target of foreign keys from the company-role,
 * role-permission and user-group-role tables.
 */
public class GtpRoleMapBuilder implements MapBuilder
{

   /**
     * The classname and package of the builder class.
     */
    public static final String CLASS_NAME =
        "com.oblatro.portal.security.db.map.GtpRoleMapBuilder";

    /**
     * DatabaseMap used by this builder.
     */
    private DatabaseMap dbMap = null;

    /**
     * Registers the GTP_ROLE table and its columns in the
     * default database map.
     *
     * @throws TorqueException
     */
    public void doBuild() throws TorqueException
    {
        dbMap = Torque.getDatabaseMap("default");

		dbMap.addTable("GTP_ROLE");
		TableMap  tMap = dbMap.getTable("GTP_ROLE");
		tMap.setPrimaryKeyMethod("native");
		// GTP_ROLE_TNX names this same sequence, so where sequences are used both tables draw
		// ROLE_ID from it.
		tMap.setPrimaryKeyMethodInfo("GTP_ROLE_SEQ");
		tMap.addPrimaryKey("GTP_ROLE.ROLE_ID", new Integer(0));
		tMap.addColumn("GTP_ROLE.ROLENAME", "");
		tMap.addColumn("GTP_ROLE.ROLETYPE", "");
		tMap.addColumn("GTP_ROLE.ROLEDEST", "");
		// OWNER_ID is a plain integer column, not a declared foreign key.
		tMap.addColumn("GTP_ROLE.OWNER_ID", new Integer(0));
		tMap.addColumn("GTP_ROLE.OBJECTDATA", new Object());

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
