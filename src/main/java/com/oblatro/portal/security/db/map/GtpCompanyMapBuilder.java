/*
 * Declares the GTP_COMPANY table in Torque's default database map. doBuild registers the table,
 * its key generation, its primary key and each column, giving every column a sample object whose
 * class sets its Java type. getDatabaseMap and isBuilt read the map that doBuild stores in dbMap.
 */
package com.oblatro.portal.security.db.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

public class GtpCompanyMapBuilder implements MapBuilder
{

   /**
     * The classname and package of the builder class.
     */
    public static final String CLASS_NAME =
        "com.oblatro.portal.security.db.map.GtpCompanyMapBuilder";

    /**
     * DatabaseMap used by this builder.
     */
    private DatabaseMap dbMap = null;

    /**
     * Registers the GTP_COMPANY table and its columns in the
     * default database map.
     *
     * @throws TorqueException
     */
    public void doBuild() throws TorqueException
    {
        // dbMap is assigned before the table is registered, so isBuilt turns true even if a later
        // step in this method fails.
        dbMap = Torque.getDatabaseMap("default");

		dbMap.addTable("GTP_COMPANY");
		// The lookup has to follow addTable, since the table must already be in the map for
		// getTable to return it.
		TableMap  tMap = dbMap.getTable("GTP_COMPANY");
		tMap.setPrimaryKeyMethod("native");
		tMap.setPrimaryKeyMethodInfo("GTP_COMPANY_SEQ");
		tMap.addPrimaryKey("GTP_COMPANY.COMPANY_ID", new Integer(0));
		tMap.addColumn("GTP_COMPANY.COMPANY_GROUP", new Integer(0));
		tMap.addColumn("GTP_COMPANY.ABBV_NAME", "");
		tMap.addColumn("GTP_COMPANY.NAME", "");
		tMap.addColumn("GTP_COMPANY.ADDRESS_LINE_1", "");
		tMap.addColumn("GTP_COMPANY.ADDRESS_LINE_2", "");
		tMap.addColumn("GTP_COMPANY.DOM", "");
		tMap.addColumn("GTP_COMPANY.COUNTRY", "");
		tMap.addColumn("GTP_COMPANY.CONTACT_NAME", "");
		tMap.addColumn("GTP_COMPANY.PHONE", "");
		tMap.addColumn("GTP_COMPANY.FAX", "");
		tMap.addColumn("GTP_COMPANY.TELEX", "");
		tMap.addColumn("GTP_COMPANY.ISO_CODE", "");
		tMap.addColumn("GTP_COMPANY.REFERENCE", "");
		tMap.addColumn("GTP_COMPANY.EMAIL", "");
		tMap.addColumn("GTP_COMPANY.WEB_ADDRESS", "");
		tMap.addColumn("GTP_COMPANY.TYPE", "");
		tMap.addColumn("GTP_COMPANY.OWNER_ID", new Integer(0));
		tMap.addColumn("GTP_COMPANY.LANGUAGE", "");
		tMap.addColumn("GTP_COMPANY.BASE_CUR_CODE", "");
		// A plain Object sample types OBJECTDATA as an arbitrary object rather than a number or
		// text.
		tMap.addColumn("GTP_COMPANY.OBJECTDATA", new Object());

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
        // The field is null until doBuild runs, so a new builder reports false.
        if (dbMap != null)
        {
            return true;
        }
        return false;
    }
}
