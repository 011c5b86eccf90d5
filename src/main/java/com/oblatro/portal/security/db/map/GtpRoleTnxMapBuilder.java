/*
 * Declares the GTP_ROLE_TNX table in Torque's default database map. doBuild registers a two-part
 * primary key and typed columns for role names, type and status codes, maker and checker ids and
 * their timestamps. getDatabaseMap and isBuilt then read the map kept in dbMap.
 */
package com.oblatro.portal.security.db.map;

import java.util.Date;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

public class GtpRoleTnxMapBuilder implements MapBuilder
{

   /**
     * The classname and package of the builder class.
     */
    public static final String CLASS_NAME =
        "com.oblatro.portal.security.db.map.GtpRoleTnxMapBuilder";

    /**
     * DatabaseMap used by this builder.
     */
    private DatabaseMap dbMap = null;

    /**
     * Registers the GTP_ROLE_TNX table and its columns in the
     * default database map.
     *
     * @throws TorqueException
     */
    public void doBuild() throws TorqueException
    {
        dbMap = Torque.getDatabaseMap("default");

		dbMap.addTable("GTP_ROLE_TNX");
		TableMap  tMap = dbMap.getTable("GTP_ROLE_TNX");
		tMap.setPrimaryKeyMethod("native");
		// The sequence info is GTP_ROLE_SEQ, the same name the GTP_ROLE builder uses, so both
		// tables name one sequence.
		tMap.setPrimaryKeyMethodInfo("GTP_ROLE_SEQ");
		tMap.addPrimaryKey("GTP_ROLE_TNX.ROLE_ID", new Integer(0));
		// A row is keyed by ROLE_ID together with TNX_ID, which a String sample types, so one
		// ROLE_ID can appear in several rows with different TNX_ID values.
		tMap.addPrimaryKey("GTP_ROLE_TNX.TNX_ID", "");
		tMap.addColumn("GTP_ROLE_TNX.ROLENAME", "");
		tMap.addColumn("GTP_ROLE_TNX.ROLETYPE", "");
		tMap.addColumn("GTP_ROLE_TNX.ROLEDEST", "");
		tMap.addColumn("GTP_ROLE_TNX.OWNER_ID", new Integer(0));
		tMap.addColumn("GTP_ROLE_TNX.OBJECTDATA", new Object());
		tMap.addColumn("GTP_ROLE_TNX.TNX_TYPE_CODE", "");
		tMap.addColumn("GTP_ROLE_TNX.TNX_STAT_CODE", "");
		tMap.addColumn("GTP_ROLE_TNX.MAKER_ID", new Integer(0));
		tMap.addColumn("GTP_ROLE_TNX.CHECKER_ID", new Integer(0));
		// new Date() supplies the Date type for these timestamp columns.
		tMap.addColumn("GTP_ROLE_TNX.MAKER_DTTM", new Date());
		tMap.addColumn("GTP_ROLE_TNX.CHECKER_DTTM", new Date());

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
