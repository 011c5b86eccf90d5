package com.oblatro.portal.security.db.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Join table linking companies to roles; each row is keyed by the company and role pair.
 */
public class GtpCompanyRoleMapBuilder implements MapBuilder
{

   /**
     * The classname and package of the builder class.
     */
    public static final String CLASS_NAME =
        "com.oblatro.portal.security.db.map.GtpCompanyRoleMapBuilder";

    /**
     * DatabaseMap used by this builder.
     */
    private DatabaseMap dbMap = null;

    /**
     * Registers the GTP_COMPANY_ROLE table and its columns in the
     * default database map.
     *
     * @throws TorqueException
     */
    public void doBuild() throws TorqueException
    {
        dbMap = Torque.getDatabaseMap("default");

		dbMap.addTable("GTP_COMPANY_ROLE");
		TableMap  tMap = dbMap.getTable("GTP_COMPANY_ROLE");
        // "none": no key is generated, since both key columns take their values from existing
        // GTP_COMPANY and GTP_ROLE rows.
        tMap.setPrimaryKeyMethod("none");
		// Foreign table and column are given by name and must match those registered by the
		// company and role builders.
		tMap.addForeignPrimaryKey("GTP_COMPANY_ROLE.COMPANY_ID", new Integer(0), "GTP_COMPANY", "COMPANY_ID");
		tMap.addForeignPrimaryKey("GTP_COMPANY_ROLE.ROLE_ID", new Integer(0), "GTP_ROLE", "ROLE_ID");
		tMap.addColumn("GTP_COMPANY_ROLE.ROLE_DESCRIPTION", "");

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
