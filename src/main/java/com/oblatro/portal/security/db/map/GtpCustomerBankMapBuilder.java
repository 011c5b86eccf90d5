package com.oblatro.portal.security.db.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

/**
 * Pairs two GTP_COMPANY rows, one acting as customer and one as bank.
 */
public class GtpCustomerBankMapBuilder implements MapBuilder
{

   /**
     * The classname and package of the builder class.
     */
    public static final String CLASS_NAME =
        "com.oblatro.portal.security.db.map.GtpCustomerBankMapBuilder";

    /**
     * DatabaseMap used by this builder.
     */
    private DatabaseMap dbMap = null;

    /**
     * Registers the GTP_CUSTOMER_BANK table and its columns in the
     * default database map.
     *
     * @throws TorqueException
     */
    public void doBuild() throws TorqueException
    {
        dbMap = Torque.getDatabaseMap("default");

		dbMap.addTable("GTP_CUSTOMER_BANK");
		TableMap  tMap = dbMap.getTable("GTP_CUSTOMER_BANK");
        tMap.setPrimaryKeyMethod("none");
		// Both key columns refer to GTP_COMPANY.COMPANY_ID, so no key is generated here.
		tMap.addForeignPrimaryKey("GTP_CUSTOMER_BANK.CUSTOMER_ID", new Integer(0), "GTP_COMPANY", "COMPANY_ID");
		tMap.addForeignPrimaryKey("GTP_CUSTOMER_BANK.BANK_ID", new Integer(0), "GTP_COMPANY", "COMPANY_ID");
		// PROJECT_ID is an ordinary column, outside the customer and bank key, and is not declared
		// as a foreign key.
		tMap.addColumn("GTP_CUSTOMER_BANK.PROJECT_ID", new Integer(0));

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
