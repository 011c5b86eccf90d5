package com.oblatro.portal.security.db.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * This class basically builds a TableMap object which contains meta
 * data for the GTP_PERMISSION table.
 */
public class GtpPermissionMapBuilder implements MapBuilder
{

   /**
     * The classname and package of the builder class.
     */
    public static final String CLASS_NAME =
        "com.oblatro.portal.security.db.map.GtpPermissionMapBuilder";

    /**
     * DatabaseMap used by this builder.
     */
    private DatabaseMap dbMap = null;

    /**
     * Registers the GTP_PERMISSION table and its columns in the
     * default database map.
     *
     * @throws TorqueException
     */
    public void doBuild() throws TorqueException
    {
        dbMap = Torque.getDatabaseMap("default");

		dbMap.addTable("GTP_PERMISSION");
		TableMap  tMap = dbMap.getTable("GTP_PERMISSION");
		// "native": the database picks the key mechanism; GTP_PERMISSION_SEQ applies where that
		// mechanism is a sequence.
		tMap.setPrimaryKeyMethod("native");
		tMap.setPrimaryKeyMethodInfo("GTP_PERMISSION_SEQ");
		// PERMISSION_ID is referenced by GTP_ROLE_PERMISSION, so its name and type must stay in
		// step with that builder.
		tMap.addPrimaryKey("GTP_PERMISSION.PERMISSION_ID", new Integer(0));
		tMap.addColumn("GTP_PERMISSION.PERMISSION_NAME", "");
		// A plain Object leaves the column without a narrower Java type.
		tMap.addColumn("GTP_PERMISSION.OBJECTDATA", new Object());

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
