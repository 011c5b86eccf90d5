/*
 * Declares the GTP_USER table in Torque's default database map. doBuild registers the table,
 * native key generation from GTP_USER_SEQ and the USER_ID primary key. It then adds columns for
 * login, names, company, contact details, timestamps, locale, a flag and object data, each typed
 * by a sample object. getDatabaseMap returns the map stored in dbMap and isBuilt checks it, so
 * both give null or false until doBuild has run.
 */
package com.oblatro.portal.security.db.map;

import java.util.Date;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * This class basically builds a TableMap for the GTP_USER table.
 */
public class GtpUserMapBuilder implements MapBuilder
{
    /**
     * The classname and package of the builder class
     */
    public static final String CLASS_NAME =
    	"com.oblatro.portal.security.db.map.GtpUserMapBuilder";

    /**
     * DatabaseMap used by this builder.
     */
    private DatabaseMap dbMap = null;

    /**
     * Registers the GTP_USER table and its columns in the
     * default database map.
     * @throws TorqueException
     *
     */
    public void doBuild() throws TorqueException
    {
    	// get the default database map
        dbMap = Torque.getDatabaseMap("default");

        dbMap.addTable("GTP_USER");
        // getTable finds the table only because addTable ran first; swapping the two calls would
        // leave tMap null.
        TableMap tMap = dbMap.getTable("GTP_USER");

        tMap.setPrimaryKeyMethod("native");
        tMap.setPrimaryKeyMethodInfo("GTP_USER_SEQ");

		tMap.addPrimaryKey("GTP_USER.USER_ID", new Integer(0) );
		tMap.addColumn("GTP_USER.LOGIN_ID", "");
		tMap.addColumn("GTP_USER.PASSWORD_VALUE", "");
        tMap.addColumn("GTP_USER.FIRST_NAME", "");
        tMap.addColumn("GTP_USER.LAST_NAME", "");
        // COMPANY_ID is a plain Integer column here, not declared through addForeignPrimaryKey as
        // the key columns of other builders in this package are.
        tMap.addColumn("GTP_USER.COMPANY_ID", new Integer(0));
        tMap.addColumn("GTP_USER.COMPANY_ABBV_NAME", "");
        tMap.addColumn("GTP_USER.REFERENCE", "");
        tMap.addColumn("GTP_USER.ADDRESS_LINE_1", "");
        tMap.addColumn("GTP_USER.ADDRESS_LINE_2", "");
        tMap.addColumn("GTP_USER.DOM", "");
        tMap.addColumn("GTP_USER.COUNTRY", "");
        tMap.addColumn("GTP_USER.PHONE", "");
        tMap.addColumn("GTP_USER.FAX", "");
        tMap.addColumn("GTP_USER.EMAIL", "");
        // The four Date samples type MODIFIED, CREATED, DELETED and LAST_LOGIN; only their Date
        // class matters to the column map.
        tMap.addColumn("GTP_USER.MODIFIED", new Date());
        tMap.addColumn("GTP_USER.CREATED", new Date());
        tMap.addColumn("GTP_USER.DELETED", new Date());
        tMap.addColumn("GTP_USER.LANGUAGE", "");
        tMap.addColumn("GTP_USER.LAST_LOGIN", new Date());
        tMap.addColumn("GTP_USER.CUR_CODE", "");
        tMap.addColumn("GTP_USER.TIME_ZONE", "");
        tMap.addColumn("GTP_USER.ACT_FLAG", "");
        tMap.addColumn("GTP_USER.OBJECTDATA", new Object());
    }
    /**
     * @see org.apache.torque.map.MapBuilder#getDatabaseMap()
     */
    public DatabaseMap getDatabaseMap()
    {
        // This is null if doBuild has not run.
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
