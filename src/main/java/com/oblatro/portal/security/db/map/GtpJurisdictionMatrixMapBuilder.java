/*
 * Declares the GTP_MATRIX table in Torque's default database map. doBuild registers the table,
 * native key generation on MATRIX_ID and the typed columns, and stores the map in dbMap for
 * getDatabaseMap and isBuilt.
 */
package com.oblatro.portal.security.db.map;

import java.math.BigDecimal;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

public class GtpJurisdictionMatrixMapBuilder implements MapBuilder
{

    /**
     * The classname and package of the builder class 
     */
    public static final String CLASS_NAME =
    	"com.oblatro.portal.security.db.map.GtpJurisdictionMatrixMapBuilder";

    /**
     * DatabaseMap used by this builder.
     */
    private DatabaseMap dbMap = null;

    /**
     * Registers the GTP_MATRIX table and its columns in the
     * default database map.
     * @throws TorqueException
     *
     */
    public void doBuild() throws TorqueException
    {
        dbMap = Torque.getDatabaseMap("default");

        dbMap.addTable("GTP_MATRIX");
        TableMap tMap = dbMap.getTable("GTP_MATRIX");
        tMap.setPrimaryKeyMethod("native");
        // The sequence name is not derived from the table name, so a rename of either one has to
        // be made here separately.
        tMap.setPrimaryKeyMethodInfo("GTP_JURISDICTION_MATRIX_SEQ");
        tMap.addPrimaryKey("GTP_MATRIX.MATRIX_ID", new Integer(0));
        tMap.addColumn("GTP_MATRIX.COMPANY_ID", new Integer(0));
        tMap.addColumn("GTP_MATRIX.BRANCH_CODE", "");
        tMap.addColumn("GTP_MATRIX.PRODUCT_CODE", "");
        tMap.addColumn("GTP_MATRIX.ISO_CODE", "");
        tMap.addColumn("GTP_MATRIX.TNX_TYPE_CODE", "");
        tMap.addColumn("GTP_MATRIX.SEQUENTIAL", "");
        tMap.addColumn("GTP_MATRIX.WILD_CARD_IND", new Integer(0));
        // A BigDecimal sample types LMT_AMT as an exact decimal, unlike the Integer and String
        // samples of the other columns.
        tMap.addColumn("GTP_MATRIX.LMT_AMT", new BigDecimal(0));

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
        // This is true once doBuild has fetched the default map, even before the table has been
        // added to it.
        if (dbMap != null)
        {
            return true;
        }
        return false;
    }
}
