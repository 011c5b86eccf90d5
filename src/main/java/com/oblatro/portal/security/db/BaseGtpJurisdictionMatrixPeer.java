package com.oblatro.portal.security.db;

import com.workingdogs.village.DataSetException;
import com.workingdogs.village.QueryDataSet;
import com.workingdogs.village.Record;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.TableMap;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.SimpleKey;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.Turbine;

/**
 * Peer for the GTP_MATRIX table. Every column constant is qualified with the table name, for
 * example "GTP_MATRIX.LMT_AMT", and the ten columns are always read and written in one fixed
 * order.
 */
public abstract class BaseGtpJurisdictionMatrixPeer 
    extends BasePeer
{
    /** the default database name used by this class */
    public static final String DATABASE_NAME = "default";

    /** the table name for this class */
    public static final String TABLE_NAME = "GTP_MATRIX";

    /** A class that can be returned by this peer. */
    protected static final String CLASSNAME_DEFAULT = "com.oblatro.portal.security.db.GtpJurisdictionMatrix";

    /** A class that can be returned by this peer. */

    protected static final Class CLASS_DEFAULT = initClass(CLASSNAME_DEFAULT);

    /** the column name for the MATRIX_ID field */
    public static final String MATRIX_ID;
    /** the column name for the COMPANY_ID field */
    public static final String COMPANY_ID;
    /** the column name for the BRANCH_CODE field */
    public static final String BRANCH_CODE;
    /** the column name for the PRODUCT_CODE field */
    public static final String PRODUCT_CODE;
    /** the column name for the ISO_CODE field */
    public static final String ISO_CODE;
    /** the column name for the TNX_TYPE_CODE field */
    public static final String TNX_TYPE_CODE;
    /** the column name for the ROLE_ID_1 field */
    public static final String ROLE_ID_1;
    /** the column name for the ROLE_ID_2 field */
    public static final String ROLE_ID_2;
    /** the column name for the WILD_CARD_IND field */
    public static final String WILD_CARD_IND;
    /** the column name for the LMT_AMT field */
    public static final String LMT_AMT;

    /** The number of columns in the table. */
    public static final int numColumns = 10;


    /**
     * Sets the column names and initializes or registers the map builder.
     */
    static
    {
        // Column names are assigned here, before any map builder work below, so they are already
        // set if the builder looks up this class.
        MATRIX_ID = TABLE_NAME + '.' + "MATRIX_ID";
        COMPANY_ID = TABLE_NAME + '.' + "COMPANY_ID";
        BRANCH_CODE = TABLE_NAME + '.' + "BRANCH_CODE";
        PRODUCT_CODE = TABLE_NAME + '.' + "PRODUCT_CODE";
        ISO_CODE = TABLE_NAME + '.' + "ISO_CODE";
        TNX_TYPE_CODE = TABLE_NAME + '.' + "TNX_TYPE_CODE";
        ROLE_ID_1 = TABLE_NAME + '.' + "ROLE_ID_1";
        ROLE_ID_2 = TABLE_NAME + '.' + "ROLE_ID_2";
        WILD_CARD_IND = TABLE_NAME + '.' + "WILD_CARD_IND";
        LMT_AMT = TABLE_NAME + '.' + "LMT_AMT";
        // If Torque is already running, the map is built now from the configured builder name.
        // Otherwise the builder is only registered, to run when Torque initializes. A failure is
        // only logged, so the class still loads.
        if (Torque.isInit())
        {
            try
            {
                getMapBuilder(Turbine.getConfiguration().getString("database.maps.builder"));
            }
            catch (Exception e)
            {
                log.error("Could not initialize Peer", e);
            }
        }
        else
        {
            Torque.registerMapBuilder("com.oblatro.portal.security.db.map.GtpJurisdictionMatrixMapBuilder")
                          ;
        }
    }

    /**
     * Method which adds the select clause for a select SQL statemenet
     *
     * using all columns for this table. This method is for
     *
     * Village purposes
     */
    public static void addSelectColumns(Criteria criteria)
    {
        // This order must match the offsets in populateObject. A tenth column added here needs a
        // matching offset + 9 read there.
        criteria.addSelectColumn(MATRIX_ID);
        criteria.addSelectColumn(COMPANY_ID);
        criteria.addSelectColumn(BRANCH_CODE);
        criteria.addSelectColumn(PRODUCT_CODE);
        criteria.addSelectColumn(ISO_CODE);
        criteria.addSelectColumn(TNX_TYPE_CODE);
        criteria.addSelectColumn(ROLE_ID_1);
        criteria.addSelectColumn(ROLE_ID_2);
        criteria.addSelectColumn(WILD_CARD_IND);
        criteria.addSelectColumn(LMT_AMT);
    }

    /**
     * Create the criteria object from a GtpJurisdictionMatrix object
     *
     * This method creates a criteria object where the primary key
     * stored in the object obj is the key used to match the record in the database
     */
     public static Criteria buildCriteria(GtpJurisdictionMatrix obj)
    {
         Criteria criteria = new Criteria(DATABASE_NAME);
		 // A new object has no MATRIX_ID yet, so the key is left out and the insert can obtain
		 // one. A saved object includes it, so doUpdate can take it out as the row key.
		 if(!obj.isNew()) {
        	criteria.add(MATRIX_ID, obj.getMatrixId());
		 }
         criteria.add(COMPANY_ID, obj.getCompanyId());
         criteria.add(BRANCH_CODE, obj.getBranchCode());
         criteria.add(PRODUCT_CODE, obj.getProductCode());
         criteria.add(ISO_CODE, obj.getIsoCode());
         criteria.add(TNX_TYPE_CODE, obj.getTnxTypeCode());
         criteria.add(ROLE_ID_1, obj.getRoleId1());
         criteria.add(ROLE_ID_2, obj.getRoleId2());
         criteria.add(WILD_CARD_IND, obj.getWildCardInd());
         criteria.add(LMT_AMT, obj.getLmtAmt());
         return criteria;
    }

    /**
     * Create the criteria object from a primary key
     *
     * This method creates a criteria object where the given primary key
     * is the key used to match the record in the database
     */
    public static Criteria buildCriteria(ObjectKey pk)
    {
        // This Criteria has no explicit database name. Callers that pass it on to doSelect or
        // doDelete rely on the default name being changed to DATABASE_NAME there.
        Criteria criteria = new Criteria();
        criteria.add(MATRIX_ID, pk);
        return criteria;
    }

     /**
      * This method marks all the key values in Criteria object for deletion.
      * @param criteria the criteria to delete on
      * @throws TorqueException Any exceptions caught during processing will be rethrown wrapped into a TorqueException.
      *
      */
    public static void doDelete(Criteria criteria) throws TorqueException
    {
        doDelete(criteria, (Connection) null);
    }

     /**
      * This method marks all the key values in Criteria object for deletion.
      * @param criteria the criteria to delete on
      * @throws TorqueException Any exceptions caught during processing will be rethrown wrapped into a TorqueException.
      *
      */
    public static void doDelete(Criteria criteria,Connection dbcon) throws TorqueException
    {
		// The name is replaced only when it equals Torque's default database. A Criteria already
		// aimed at another database keeps its name.
		if (criteria.getDbName().equals(Torque.getDefaultDB()))
		{
			criteria.setDbName(DATABASE_NAME);
        }
        // A null connection lets BasePeer open and close its own connection. A given connection is
        // used as is and is not closed here.
        if (dbcon==null) {
            BasePeer.doDelete(criteria);
        } else {
            BasePeer.doDelete(criteria,dbcon);
        }
	}

	/**
	 *
	 *
	 * Method to deleting a row from the database by the primary key value
	 * obtained from the passed in GtpJurisdictionMatrix object
	 * @param obj the Object to delete
     * @throws TorqueException Any exceptions caught during processing will be rethrown wrapped into a TorqueException.
	 */
    public static void doDelete(GtpJurisdictionMatrix obj) throws TorqueException
    {
         // Every column that buildCriteria adds becomes an equality match. A saved object
         // therefore deletes its row only while all ten stored values still equal the object's.
         // For a new object, every row whose nine non-key values are equal is matched.
         doDelete(buildCriteria(obj));
    }

	/**
	 *
	 *
	 * Method to deleting a row from the database by the primary key value
	 * obtained from the passed in GtpJurisdictionMatrix object
	 * @param obj the Object to delete
     * @throws TorqueException Any exceptions caught during processing will be rethrown wrapped into a TorqueException.
	 */
    public static void doDelete(GtpJurisdictionMatrix obj,Connection dbcon) throws TorqueException
    {
        doDelete(buildCriteria(obj),dbcon);
    }

	/**
	 *
	 *
	 * Method to deleting a row from the database by the primary key value
	 * @param pk the primary key of the row to delete
     * @throws TorqueException Any exceptions caught during processing will be rethrown wrapped into a TorqueException.
	 */
    public static void doDelete(ObjectKey pk) throws TorqueException
    {
        doDelete(pk,null);
    }

	/**
	 *
	 *
	 * Method to deleting a row from the database by the primary key value
	 * @param pk the primary key of the row to delete
     * @throws TorqueException Any exceptions caught during processing will be rethrown wrapped into a TorqueException.
	 */
    public static void doDelete(ObjectKey pk,Connection dbcon) throws TorqueException
    {
        doDelete(buildCriteria(pk),dbcon);
    }

    /**
     *
     *
     * Method to do inserts into the table that Base relates to.
     * @param criteria object used to create the INSERT statement.
     * @throws TorqueException Any exceptions caught during processing will be rethrown wrapped into a TorqueException.
     */
    public static ObjectKey doInsert(Criteria criteria) throws TorqueException
    {
        return doInsert(criteria,null);
    }

        /**
     *
     *
     * Method to do inserts into the table that Base relates to.
     * @param criteria object used to create the INSERT statement.
     * @throws TorqueException Any exceptions caught during processing will be rethrown wrapped into a TorqueException.
     */
    public static ObjectKey doInsert(Criteria criteria, Connection con) throws TorqueException
    {
		// The same default-name rule as doDelete applies, so inserts from a plain Criteria go to
		// DATABASE_NAME.
		if (criteria.getDbName().equals(Torque.getDefaultDB()))
		{
			criteria.setDbName(DATABASE_NAME);
		}

        if (con == null) {
            return BasePeer.doInsert(criteria);
        }
        return BasePeer.doInsert(criteria, con);
    }

    /**
     * Method used to do inserts into the table that Base relates to.
     *
     * @param obj the object to insert
     * @throws TorqueException Any exceptions caught during processing will be
     *                         rethrown wrapped into a TorqueException.
     */
    public static void doInsert(GtpJurisdictionMatrix obj) throws TorqueException
    {
        // The key returned by the insert is written back before the flags are cleared. A later
        // save then runs an update for this key instead of a second insert.
        obj.setPrimaryKey(doInsert(buildCriteria(obj)));
        obj.setNew(false);
        obj.setModified(false);
    }

    /**
     * Method used to do inserts into the table that Base relates to.
     *
     * @param obj the object to insert
     * @param con the transaction connection
     * @throws TorqueException Any exceptions caught during processing will be
     *                         rethrown wrapped into a TorqueException.
     */
    public static void doInsert(GtpJurisdictionMatrix obj, Connection con) throws TorqueException
    {
        obj.setPrimaryKey(doInsert(buildCriteria(obj),con));
        obj.setNew(false);
        obj.setModified(false);
    }


    /**
     *
     * method to select rows from this table
     *
     * @param criteria A Criteria object
     * @throws TorqueException Any exceptions caught during processing will be rethrown wrapped into a TorqueException.
     */
    public static List doSelect(Criteria criteria) throws TorqueException
    {
        return populateObjects(doSelectVillageRecords(criteria));
    }

    /**
     *
     * method to select rows from this table
     *
     * @param criteria A Criteria object
     * @throws TorqueException Any exceptions caught during processing will be rethrown wrapped into a TorqueException.
     */
    public static List doSelect(Criteria criteria, Connection dbcon) throws TorqueException
    {
        return populateObjects(doSelectVillageRecords(criteria,dbcon));
    }

    /**
     *
     * convienence method, basically calls doSelect(buildCriteria(obj));
     *
     * @param obj A GtpJurisdictionMatrix object
     * @throws TorqueException Any exceptions caught during processing will be rethrown wrapped into a TorqueException.
     */
    public static List doSelect(GtpJurisdictionMatrix obj) throws TorqueException 
    {
        return doSelect(buildCriteria(obj));
    }

        /**
     * method to do a village select
     *
     * @param criteria A Criteria object
     * @throws TorqueException Any exceptions caught during processing will be rethrown wrapped into a TorqueException.
     */
    public static List doSelectVillageRecords(Criteria criteria)
        throws TorqueException
    {
        return doSelectVillageRecords(criteria,null);
    }


    /**
     * method to do a village select
     *
     * @param criteria A Criteria object
     * @throws TorqueException Any exceptions caught during processing will be rethrown wrapped into a TorqueException.
     */
    public static List doSelectVillageRecords(Criteria criteria, Connection dbcon)
        throws TorqueException
    {
        // All ten columns are added only when the caller chose none. A caller who picks its own
        // columns must still match the layout that populateObjects reads.
        if (criteria.getSelectColumns().size() == 0)
        {
            addSelectColumns(criteria);
        }

		if (criteria.getDbName().equals(Torque.getDefaultDB()))
		{
            criteria.setDbName(DATABASE_NAME);
        }

        if (dbcon==null) {
            return BasePeer.doSelect(criteria);
        } else {
            return BasePeer.doSelect(criteria, dbcon);
        }
    }

    /**
     * Method to do updates to the table that Base relates to.
     *
     * @param criteria object containing data that is used to create the
     *                  UPDATE statement.
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static void doUpdate(Criteria criteria) throws TorqueException
    {
        doUpdate(criteria, (Connection) null);
    }


    /**
     * Method to do updates to the table that Base relates to.
     *
     * @param criteria object containing data that is used to create the
     *                  UPDATE statement.
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static void doUpdate(Criteria criteria, Connection con) throws TorqueException
    {

        // MATRIX_ID is moved out of the data criteria into selectCriteria. It becomes the WHERE
        // key, and the columns that remain become the SET list. The 2 is only an initial capacity.
        Criteria selectCriteria = new Criteria(DATABASE_NAME,2);
        selectCriteria.put(
            MATRIX_ID,
            criteria.remove(MATRIX_ID));

		if (criteria.getDbName().equals(Torque.getDefaultDB()))
		{
            criteria.setDbName(DATABASE_NAME);
        }

        if (con == null) {
            BasePeer.doUpdate(selectCriteria, criteria);
        } else {
            BasePeer.doUpdate(selectCriteria, criteria, con);
        }
    }

    /**
     * Method to do updates to the table that Base relates to.
     *
     * @param obj the object to update in the class the Peer represents.
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static void doUpdate(GtpJurisdictionMatrix obj) throws TorqueException
    {
        // The modified flag is cleared only after the update returns. An exception leaves the
        // object marked as modified.
        doUpdate(buildCriteria(obj));
        obj.setModified(false);
    }

    /**
     * Method to do updates to the table that Base relates to.
     *
     * @param obj the object to update in the class the Peer represents.
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    public static void doUpdate(GtpJurisdictionMatrix obj, Connection con) throws TorqueException
    {
        doUpdate(buildCriteria(obj), con);
        obj.setModified(false);
    }



    /**
     * Method to return a Class that should be returned by this Peer.
     * @return a Class .
     */
    public static Class getOMClass()
    {
        return CLASS_DEFAULT;
    }

    /**
     * Method which populates a GtpJurisdictionMatrix from a Village record;
     *
     * @param row a record
     * @param offset just in case JOINS, and views and stuff
     * @param obj the populated Object
     */
    public static void populateObject(Record row, int offset, GtpJurisdictionMatrix obj )
        throws TorqueException
    {
        try
        {

          // Each read is offset plus the column's position in addSelectColumns. With the offset of
          // 1 used by populateObjects, MATRIX_ID comes from record position 1 and LMT_AMT from
          // position 10.
          obj.setMatrixId(row.getValue(offset + 0 ).asInt());
          obj.setCompanyId(row.getValue(offset + 1 ).asInt());
          obj.setBranchCode(row.getValue(offset + 2 ).asString());
          obj.setProductCode(row.getValue(offset + 3 ).asString());
          obj.setIsoCode(row.getValue(offset + 4 ).asString());
          obj.setTnxTypeCode(row.getValue(offset + 5 ).asString());
          obj.setRoleId1(row.getValue(offset + 6 ).asInt());
          obj.setRoleId2(row.getValue(offset + 7 ).asInt());
          obj.setWildCardInd(row.getValue(offset + 8 ).asInt());
          obj.setLmtAmt(row.getValue(offset + 9 ).asBigDecimal());     
        }
        catch (DataSetException e)
        {
            throw new TorqueException(e);
        }
    }

    /**
     * Method which populates a List of GtpJurisdictionMatrix's from a List of Village Records;
     *
     * @param records List of Village records
     */
    public static List populateObjects(List records) throws TorqueException
    {
        // The list is sized to the record count, because exactly one object is built per record,
        // in record order.
        List results = new ArrayList(records.size());
        /* populate the object(s) */
        for(int i=0; i<records.size(); i++)
        {
            Record row = (Record)records.get(i);
            // Offset 1 is used because Village record values are numbered from 1.
            results.add(BaseGtpJurisdictionMatrixPeer.row2Object(row, 1,
                    BaseGtpJurisdictionMatrixPeer.getOMClass()));
        }
        return results;
    }

    protected static TableMap getTableMap() throws TorqueException
    {
        // The table map is looked up under DATABASE_NAME, so it reflects whatever the map builder
        // registered for that database.
        return Torque.getDatabaseMap(DATABASE_NAME).getTable(TABLE_NAME);
    }

    /**
     * method which converts a SQL ResultSet into a List of GtpJurisdictionMatrix's
     *
     * @param results A SQL ResultSet
     */
    public static List resultSet2Objects(ResultSet results) throws TorqueException
    {
        try {
            QueryDataSet qds = null;
            java.util.List rows = null;

            try {
                // The QueryDataSet is closed in the finally block even when reading the rows
                // fails. The objects are built only after it is closed.
                qds = new QueryDataSet(results);
                rows = getSelectResults(qds);
            } finally {
                if (qds != null) {
                    qds.close();
                }
            }

            return populateObjects(rows);
        } catch (SQLException e) {
            throw new TorqueException(e);
        } catch (DataSetException e) {
            throw new TorqueException(e);
        }
    }


    /**
     * retrieves an instance from the datastore, given a Integer
     *
     * @throws TorqueException if there is some problems retrieving instances from the database (i.e., It makes sure there is one and only one object returned)
	 * @param pk a primary ket value that can be used to retreive a GtpJurisdictionMatrix
     */
    public static GtpJurisdictionMatrix retrieveByPK(int pk)
        throws TorqueException
    {
        // The int is wrapped in a SimpleKey, so it is matched against MATRIX_ID like any other
        // key.
        return retrieveByPK(SimpleKey.keyFor(pk));
    }

    /**
     * retrieves an instance from the datastore, given a ObjectKey
     *
     * @throws TorqueException if there is some problems retrieving instances from the database (i.e., It makes sure there is one and only one object returned)
	 * @param pk a primary ket value that can be used to retreive a GtpJurisdictionMatrix
     */
    public static GtpJurisdictionMatrix retrieveByPK(ObjectKey pk)
        throws TorqueException
    {
        Connection db = null;
        GtpJurisdictionMatrix retVal = null;
        try
        {
            // This method owns the connection and closes it whether or not the lookup succeeds.
            db = Torque.getConnection(DATABASE_NAME);
            retVal = retrieveByPK(pk, db);
        }
        finally
        {
            Torque.closeConnection(db);
        }
        return retVal;
    }

    /**
     *
     * retrieves an instance from the datastore, given a ObjectKey
     *
     * @throws TorqueException if there is some problems retrieving instances from the database (i.e., It makes sure there is one and only one object returned)
     * @param pk a primary key value ths can be used to retrieve a GtpJurisdictionMatrix
     * @param dbcon a valid (and open) db connection, which can be used to retrieve the GtpJurisdictionMatrix.  But don't close the dbcon, when done your finished, you sure don't want your client closing you connections.
     */
    public static GtpJurisdictionMatrix retrieveByPK(ObjectKey pk, Connection dbcon)
        throws TorqueException
    {
        Criteria criteria = buildCriteria(pk);
        List v = doSelect(criteria,dbcon);
        // Both zero rows and more than one row raise an exception, so a missing key never returns
        // null.
        if(v.size() != 1)
        {
            throw new TorqueException("Failed to select one and only one row.");
        }
        return (GtpJurisdictionMatrix)(v.get(0));
    }


    /**
     * retrieves a list of instances from the datastore, given a list of primary keys
     *
     * @throws TorqueException if there is some problems retrieving instances from the database
	 * @param pks a list of primary ket values that can be used to retreive a GtpJurisdictionMatrix's
     */
    public static List retrieveByPKs( List pks ) 
        throws TorqueException
       {
        Connection db = null;
        List retVal = null;
        try
        {
            db = Torque.getConnection(DATABASE_NAME);
            retVal = retrieveByPKs(pks, db);
        }
        finally
        {
            Torque.closeConnection(db);
        }
        return retVal;
    }

    /**
     *
     * retrieves a list of instances from the datastore, given a list of primary keys
     *
     * @throws TorqueException if there is some problems retrieving instances from the database
     * @param pks a list of primary key values ths can be used to retrieve GtpJurisdictionMatrix's
     * @param dbcon a valid (and open) db connection, which can be used to retrieve the GtpJurisdictionMatrix's.  But don't close the dbcon, when done your finished, you sure don't want your client closing you connections.
     */
    public static List retrieveByPKs(List pks, Connection dbcon)
        throws TorqueException
    {
        List objs = null;
        // A null or empty key list returns an empty list without querying, so no IN clause with an
        // empty list is built.
        if( pks == null || pks.size() == 0 )
        {
            objs = new LinkedList();
		} else 
		{
	        Criteria criteria = new Criteria();
    	    // Keys absent from the table are simply missing from the result. The order and count
    	    // of the results follow the query, not pks.
    	    criteria.addIn(MATRIX_ID, pks);
        	objs = doSelect(criteria,dbcon);
		}
        return objs;
        
    }

    /** Convience Method that returns a row
     *
     * as a GtpJurisdictionMatrix object
     *
     * @param row a record
     */
    public static GtpJurisdictionMatrix row2Object(Record row, int offset, Class cls)
        throws TorqueException
    {
        try
        {
            // cls must be GtpJurisdictionMatrix or a subclass with an accessible no-argument
            // constructor. Any other class fails the cast with a ClassCastException, which is not
            // wrapped.
            GtpJurisdictionMatrix obj = (GtpJurisdictionMatrix)cls.newInstance();
            populateObject(row, offset, obj);
            // The flags are cleared after populating, because the setters may mark the object as
            // modified. A freshly loaded row is then neither new nor dirty.
            obj.setModified(false);
            obj.setNew(false);
            return obj;
        }
        catch (InstantiationException e)
        {
            throw new TorqueException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new TorqueException(e);
        }
    }

    /**
     * On failure the error is only logged and null is returned, so CLASS_DEFAULT and getOMClass()
     * are then null.
     */
    private static Class initClass(String className)
    {
        Class c = null;
        try
        {
            c = Class.forName(className);

        }
        catch (Exception t)
        {
            log.error("A FATAL ERROR has occurred which should not have"
                + " happened under any circumstance.  Please notify"
                + " the Turbine developers <turbine-dev@jakarta.apache.org>"
                + " and give as many details as possible (including the error"
                + " stack trace)." ,t);
        }
        return c;
    }
}
