package com.oblatro.portal.security.db.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Registers GTP_GROUP, whose GROUP_ID is referenced from GTP_USER_GROUP_ROLE.
 */
public class GtpGroupMapBuilder implements MapBuilder
{

    /**
     * The classname and package of the builder class
     */
    public static final String CLASS_NAME =
    	"com.oblatro.portal.security.db.map.GtpGroupMapBuilder";

    /**
     * DatabaseMap used by this builder.
     */
    private DatabaseMap dbMap = null;

    /**
     * Registers the GTP_GROUP table and its columns in the
     * default database map.
     * @throws TorqueException
     *
     */
    public void doBuild() throws TorqueException
    {
        dbMap = Torque.getDatabaseMap("default");

        dbMap.addTable("GTP_GROUP");
        TableMap tMap = dbMap.getTable("GTP_GROUP");
        // Unlike the other tables here, which use "native", keys come explicitly from the named
        // sequence, so the database must provide sequences.
        tMap.setPrimaryKeyMethod("sequence");
        tMap.setPrimaryKeyMethodInfo("GTP_GROUP_SEQ");
        tMap.addPrimaryKey("GTP_GROUP.GROUP_ID", new Integer(0));
        tMap.addColumn("GTP_GROUP.GROUPNAME", "");
		// COMPANY_ID is declared as a plain integer column, not as a foreign key.
		tMap.addColumn("GTP_GROUP.COMPANY_ID", new Integer(0));
		tMap.addColumn("GTP_GROUP.OBJECTDATA", new Object());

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
