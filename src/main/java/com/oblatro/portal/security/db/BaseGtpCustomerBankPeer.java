package com.oblatro.portal.security.db;

import com.workingdogs.village.DataSetException;
import com.workingdogs.village.QueryDataSet;
import com.workingdogs.village.Record;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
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
 * Torque peer for the GTP_CUSTOMER_BANK table, which holds three int columns. Static methods
 * convert between Criteria, Village records and GtpCustomerBank objects. Rows are addressed by
 * CUSTOMER_ID plus BANK_ID; PROJECT_ID is a plain value column.
 */
public abstract class BaseGtpCustomerBankPeer
    extends BasePeer
{

    /** the default database name for this class */
    public static final String DATABASE_NAME = "default";

    /** the table name for this class */
    public static final String TABLE_NAME = "GTP_CUSTOMER_BANK";

    /** A class that can be returned by this peer. */
    protected static final String CLASSNAME_DEFAULT =
        "com.oblatro.portal.security.db.GtpCustomerBank";

    /** A class that can be returned by this peer. */
    protected static final Class CLASS_DEFAULT = initClass(CLASSNAME_DEFAULT);

    /** the column name for the CUSTOMER_ID field */
    public static final String CUSTOMER_ID;

    /** the column name for the BANK_ID field */
    public static final String BANK_ID;

    /** the column name for the PROJECT_ID field */
    public static final String PROJECT_ID;

    /** The number of columns in the table */
    public static final int numColumns = 3;

    /**
     * If Torque is already running, the map builder named by "database.maps.builder" in the
     * Turbine configuration is loaded now. Otherwise this peer's map builder is registered so
     * Torque builds it when it starts. A failure here is only logged; class loading still
     * completes.
     */
    static
    {
        CUSTOMER_ID = "GTP_CUSTOMER_BANK.CUSTOMER_ID";
        BANK_ID = "GTP_CUSTOMER_BANK.BANK_ID";
        PROJECT_ID = "GTP_CUSTOMER_BANK.PROJECT_ID";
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
            Torque.registerMapBuilder("com.oblatro.portal.security.db.map"
                + ".GtpCustomerBankMapBuilder");
        }
    }

    /**
     * Add all the columns needed to create a new object.
     *
     * @param criteria criteria to add columns to
     */
    public static void addSelectColumns(Criteria criteria)
    {
        criteria.addSelectColumn(CUSTOMER_ID);
        criteria.addSelectColumn(BANK_ID);
        criteria.addSelectColumn(PROJECT_ID);
    }

    /**
     * create the criteria to match the primary key of obj
     *
     * @param obj
     * @return criteria to match the primary key of obj
     */
    public static Criteria buildCriteria(GtpCustomerBank obj)
    {        
        Criteria criteria = new Criteria(DATABASE_NAME);
        // All three columns are matched, so a delete or select by object also requires PROJECT_ID
        // to be equal.
        criteria.add(CUSTOMER_ID, obj.getCustomerId());
        criteria.add(BANK_ID, obj.getBankId());
        criteria.add(PROJECT_ID, obj.getProjectId());
        return criteria;
    }

    /**
     * create the criteria to match the ObjectKey
     *
     * @param pk
     * @return criteria to match the ObjectKey
     */
    public static Criteria buildCriteria(ObjectKey pk)
    {
        // Unlike buildCriteria(obj), this matches only CUSTOMER_ID and BANK_ID, so a key-based
        // delete removes every row for the pair whatever its PROJECT_ID. pk.getValue() must be a
        // SimpleKey[] holding customer then bank.
        Criteria criteria = new Criteria();
        SimpleKey[] keys = (SimpleKey[]) pk.getValue();
        criteria.add(CUSTOMER_ID, keys[0]);
        criteria.add(BANK_ID, keys[1]);
        return criteria;
    }
    
    /**
     * Method to do delete
     *
     * @param criteria the criteria to delete on
     * @exception TorqueException
     */
    public static void doDelete(Criteria criteria)
        throws TorqueException
    {
    	doDelete(criteria, (Connection)null);
    }
    
    /**
     * Method to do delete
     *
     * @param criteria the criteria to delete on
     * @exception TorqueException
     */
    public static void doDelete(Criteria criteria, Connection con)
        throws TorqueException
    {
        // A Criteria built without a name carries Torque's default database name. It is redirected
        // to this peer's "default" database before running.
        if (criteria.getDbName().equals(Torque.getDefaultDB()))
        {
            criteria.setDbName(DATABASE_NAME);
        }

        // With a null connection, BasePeer obtains and releases its own connection.
        if (con == null)
        {
	        BasePeer.doDelete(criteria);
        }
        else
        {
        	BasePeer.doDelete(criteria, con);
        }
    }

    /**
     * Method to do delete 
     *
     * @param obj
     * @exception TorqueException
     */
    public static void doDelete(GtpCustomerBank obj)
        throws TorqueException
    {
    	doDelete(buildCriteria(obj));
    }
    /**
     * Method to do delete
     *
     * @param obj the GtpCustomerBank to delete, a single GtpCustomerBank
     * @exception TorqueException
     */
    public static void doDelete(GtpCustomerBank obj, Connection con)
        throws TorqueException
    {
    	doDelete(buildCriteria(obj), con);
    }

    /**
     * Method to do delete
     *
     * @param pk ObjectKey that does the delete
     * @exception TorqueException
     */
    public static void doDelete(ObjectKey pk)
        throws TorqueException
    {
    	doDelete(pk, (Connection)null);
    }

    /**
     * Method to do delete
     *
     * @param pk ObjectKey that does the delete
     * @exception TorqueException
     */
    public static void doDelete(ObjectKey pk, Connection con)
        throws TorqueException
    {

        doDelete(buildCriteria(pk), con);
    }

    /**
     * Method to do insert
     * 
     * @param criteria Object containing values to insert
     * @exception TorqueException
     */
    public static ObjectKey doInsert(Criteria criteria)
        throws TorqueException
    {
    	return doInsert(criteria, (Connection)null);
    }

    /**
     * Method to do insert
     * 
     * @param criteria Object containing values to insert
     * @exception TorqueException
     */
    public static ObjectKey doInsert(Criteria criteria, Connection con)
        throws TorqueException
    {

        if (criteria.getDbName().equals(Torque.getDefaultDB()))
        {
            criteria.setDbName(DATABASE_NAME);
        }
        if (con == null)
        {
        	return BasePeer.doInsert(criteria);
        }
        else
        {
        	return BasePeer.doInsert(criteria, con);
        }    	
    }

    /**
     * Method to do insert
     * 
     * @param obj Object containing values to insert
     * @exception TorqueException
     */
    public static void doInsert(GtpCustomerBank obj)
        throws TorqueException
    {
    	// The flags are cleared only after the insert returns. If it throws, obj stays new and
    	// modified.
    	doInsert(buildCriteria(obj));
        obj.setNew(false);
        obj.setModified(false);
    }

    /**
     * Method to do insert
     * 
     * @param obj Object containing values to insert
     * @exception TorqueException
     */
    public static void doInsert(GtpCustomerBank obj, Connection con)
        throws TorqueException
    {
    	doInsert(buildCriteria(obj), con);
        obj.setNew(false);
        obj.setModified(false);
    }

    /**
     * Method for performing a SELECT (with modifiers) based on values of an object.
     *
     * @param criteria
     * @exception TorqueException
     */
    public static List doSelect(Criteria criteria)
        throws TorqueException
    {
        return populateObjects(doSelectVillageRecords(criteria));
    }

    /**
     * Method for performing a SELECT (with modifiers) based on values of an object.
     *
     * @param criteria
     * @exception TorqueException
     */
    public static List doSelect(Criteria criteria, Connection con)
        throws TorqueException
    {
        return populateObjects(doSelectVillageRecords(criteria, con));
    }
    /**
     * Method for performing a SELECT (with modifiers) based on values of an object.
     *
     * @param obj the Persistent Object whose attributes are used in the query.
     * @exception TorqueException
     */
    public static List doSelect(GtpCustomerBank obj)
        throws TorqueException
    {
        return doSelect(buildCriteria(obj));
    }

    public static List doSelectVillageRecords(Criteria criteria)
        throws TorqueException
    {
		return doSelectVillageRecords(criteria, (Connection)null);
    }

    /**
     * Method for performing a SELECT (with modifiers) based on values of a Criteria.
     *
     * @param criteria
     * @exception TorqueException
     */
    public static List doSelectVillageRecords(Criteria criteria, Connection con)
        throws TorqueException
    {
        // Columns are added only when none are set. A caller that supplies its own columns must
        // list customer, bank and project first, in that order, because populateObjects reads from
        // position 1.
        if (criteria.getSelectColumns().size() == 0)
        {
            addSelectColumns(criteria);
        }

        if (criteria.getDbName().equals(Torque.getDefaultDB()))
        {
            criteria.setDbName(DATABASE_NAME);
        }

        if (con == null)
        {
        	return BasePeer.doSelect(criteria);
        }
        else
        {
        	return BasePeer.doSelect(criteria, con);
        }
    }    

    /**
     * Method to do update
     *
     * @param criteria the criteria
     * @exception TorqueException
     */
    public static void doUpdate(Criteria criteria)
        throws TorqueException
    {
        doUpdate(criteria, (Connection)null);    	
    }

    /**
     * Method to do update
     *
     * @param criteria the criteria
     * @exception TorqueException
     */
    public static void doUpdate(Criteria criteria, Connection con)
        throws TorqueException
    {

        // The key columns are removed from the caller's criteria and moved into selectCriteria,
        // which becomes the WHERE clause. Whatever is left, normally PROJECT_ID, becomes the SET
        // clause. The caller's Criteria is changed by this call.
        Criteria selectCriteria = new Criteria(DATABASE_NAME, 2);
        selectCriteria.put(CUSTOMER_ID, criteria.remove(CUSTOMER_ID));
        selectCriteria.put(BANK_ID, criteria.remove(BANK_ID));

        if (criteria.getDbName().equals(Torque.getDefaultDB()))
        {
            criteria.setDbName(DATABASE_NAME);
        }

        if (con == null)
        {
        	BasePeer.doUpdate(selectCriteria, criteria);
        }
        else
        {
        	BasePeer.doUpdate(selectCriteria, criteria, con);
        }
    }
    
    /**
     * Method to do update
     *
     * @param obj the GtpCustomerBank to update
     * @exception TorqueException
     */
    public static void doUpdate(GtpCustomerBank obj)
        throws TorqueException
    {
        // setModified(false) runs only if the update did not throw.
        doUpdate(buildCriteria(obj));
        obj.setModified(false);
    }

    /**
     * Method to do update
     *
     * @param obj the GtpCustomerBank to update
     * @exception TorqueException
     */
    public static void doUpdate(GtpCustomerBank obj, Connection con)
        throws TorqueException
    {
        doUpdate(buildCriteria(obj), con);
        obj.setModified(false);
    }

    /**
     * @return an instance of the class
     * that is described by the map this peer uses.
     */
    public static Class getOMClass()
    {
        return CLASS_DEFAULT;
    }

    /**
     * method to populate an object from a records
     *
     * @param row A record in the database
     * @param start The first column of row to use
     * @param obj Object to populate from set of columns in row
     * @throws TorqueException any error that may occur
     */
    public static void populateObject(Record row, int start, GtpCustomerBank obj)
        throws TorqueException
    {
        try
        {
            // start is 1-based. With start = 1, columns 1, 2 and 3 map to customer, bank and
            // project.
            obj.setCustomerId(row.getValue(start + 0).asInt());
            obj.setBankId(row.getValue(start + 1).asInt());
            obj.setProjectId(row.getValue(start + 2).asInt());
        }
        catch (DataSetException e)
        {
            throw new TorqueException(e);
        }
    }

    /**
     * Method to wrap the result from doSelectVillageRecords().
     *
     * @param records List of records (Records) to wrap
     * @return List of Objects in a List
     * @throws TorqueException any error that may occur
     * @see #doSelectVillageRecords(Criteria)
     */
    public static List populateObjects(List records)
        throws TorqueException 
    {

        // Objects are returned in the same order as the records, one object per record.
        List results = new ArrayList(records.size());
        // populate the object(s)
        for (int i = 0; i < records.size(); i++)
        {
            Record row = (Record) records.get(i);
            results.add(
                row2Object(row, 1,
                    getOMClass()));
        }
        return results;
    }

    /**
     * populates a list of objects from the ResultSet.
     *
     * @param results a ResultSet
     * @return List of objects
     * @throws TorqueException any error that may occur
     */
    public static List resultSet2Objects(ResultSet results)
        throws TorqueException
    {
        
        try
        {
            QueryDataSet qds = null;
            List rows = null;
            
            // The inner finally closes the QueryDataSet even if reading the rows fails. Both SQL
            // and Village errors reach the caller as TorqueException.
            try
            {
                qds = new QueryDataSet(results);
                rows = getSelectResults(qds);
            }
            finally
            {
                if (qds != null)
                {
                    qds.close();
                }
            }
            return populateObjects(rows);
        }
        catch (SQLException e)
        {
            throw new TorqueException(e);
        }
        catch (DataSetException e)
        {
            throw new TorqueException(e);
        }
    }
    /**
     * retrieve the object by pk
     *
     * @param customer_id
     * @param bank_id
     * @throws TorqueException an error occurred or not exactly one row was found for pk
     */
    public static GtpCustomerBank retrieveByPK(
        int customer_id,
        int bank_id)
        throws TorqueException
    {
    	GtpCustomerBank retVal = null;
    	Connection db = null;
		try
		{
			// The connection is opened here and always closed in the finally block, even when no
			// single row is found.
			db = Torque.getConnection(DATABASE_NAME);
			retVal = retrieveByPK(customer_id, bank_id, db);
		} 
		finally
		{
			Torque.closeConnection(db);
		}
		return retVal;
    }       
    
    /**
     * retrieve the object by pk
     *
     * @param customer_id
     * @param bank_id
     * @param con the connection to use
     * @throws TorqueException an error occurred or not exactly one row was found for pk
     */    
    public static GtpCustomerBank retrieveByPK(
        int customer_id,
        int bank_id,
        Connection con)
        throws TorqueException
    {
        // Built without a database name, so the default-name rewrite in doSelectVillageRecords
        // applies. 5 is only an initial capacity.
        Criteria criteria = new Criteria(5);
            criteria.add(CUSTOMER_ID, customer_id);
            criteria.add(BANK_ID, bank_id);
        List retVal = doSelect(criteria, con);
        // Both zero rows and more than one row are errors. More than one can occur because
        // PROJECT_ID is not part of the match.
        if (retVal.size() != 1)
        {
            throw new TorqueException("Failed to select one and only one row.");
        }
        else
        {
            return (GtpCustomerBank)retVal.get(0);
        }
    }    

    /**
     * retrieve the object by ObjectKey
     *
     * @param pk ObjectKey
     * @return GtpCustomerBank
     * @throws TorqueException any error that may occur
     */
    public static GtpCustomerBank retrieveByPK(
        ObjectKey pk)
        throws TorqueException
    {
    	GtpCustomerBank retVal = null;
    	Connection db = null;
		try
		{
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
     * retrieve the object by ObjectKey
     *
     * @param pk ObjectKey
     * @param con the connection to use
     * @return GtpCustomerBank
     * @throws TorqueException any error that may occur
     */
    public static GtpCustomerBank retrieveByPK(
        ObjectKey pk,
        Connection con)
        throws TorqueException
    {
        Criteria criteria = buildCriteria(pk);
        List retVal = doSelect(criteria, con);
        if (retVal.size() != 1)
        {
            throw new TorqueException("Failed to select one and only one row.");
        }
        else
        {
            return (GtpCustomerBank)retVal.get(0);
        }
    }

    /**
     * retrieve the objects by a List of ObjectKeys
     *
     * @param pks List of ObjectKeys
     * @throws TorqueException an error occurred
     */
    public static List retrieveByPKs(List pks)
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
     * retrieve the objects by a List of ObjectKeys
     *
     * @param pks List of ObjectKeys
     * @param dbcon the connection to use
     * @throws TorqueException an error occurred
     */
    public static List retrieveByPKs(
        List pks, Connection dbcon)
        throws TorqueException
    {
        List objs = null;
        // A null or empty list returns an empty list and runs no query.
        if (pks == null || pks.size() == 0)
        {
            objs = new LinkedList();
        }
        else
        {
               Criteria criteria = new Criteria();
            Iterator iter = pks.iterator();
            while (iter.hasNext())
            {
                ObjectKey pk = (ObjectKey)iter.next();
                SimpleKey[] keys = (SimpleKey[]) pk.getValue();
                // Each key becomes (CUSTOMER_ID = k0 AND BANK_ID = k1), and the terms are ORed
                // together. Keys with no row are simply absent from the result, and the result
                // order is not tied to the order of pks.
                Criteria.Criterion c0 = criteria.getNewCriterion(
                    CUSTOMER_ID, (Object) keys[0], Criteria.EQUAL);                
                Criteria.Criterion c1 = criteria.getNewCriterion(
                    BANK_ID, (Object) keys[1], Criteria.EQUAL);                
                c0.and(c1);
                criteria.or(c0);
            }
            objs = doSelect(criteria, dbcon);
        }
        return objs;
    }
  
    /**
     * Method to wrap a single Record object from the resultset.
     *
     * @param row Record object to wrap
     * @param startCol Column in record to start with
     * @return Object
     * @throws TorqueException any error that may occur
     */
    public static GtpCustomerBank row2Object(Record row,
                                                  int startCol,
                                                  Class cls)
        throws TorqueException
    {
        try
        {
            // cls must be a GtpCustomerBank type with an accessible no-argument constructor. The
            // object is marked neither new nor modified because it mirrors a stored row.
            GtpCustomerBank obj = (GtpCustomerBank)cls.newInstance();
            populateObject(row, startCol, obj);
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
     * use class.forName() to return the Class it is holding.
     *
     * <p>It is necessary to put the Class.forName call into it's
     * own method so we can return the Class and allow the
     * <code>initClass( GtpCustomerBankPeer.CLASSNAME_DEFAULT )</code>
     * calls to use the default Class as defined in the constructors.
     * </p>
     *
     * @param className of type String, name of the desired Class
     * @return Class
     */
    private static Class initClass(String className)
    {
        Class c = null;

        try
        {
            // On failure the error is logged and null is returned, which leaves CLASS_DEFAULT
            // null.
            c = Class.forName(className);
        }
        catch (Exception e)
        {
            log.error(
                "A FATAL ERROR has occurred which should not "
                + "have happened under any circumstance.  Please notify "
                + "the Turbine developers <turbine-dev@jakarta.apache.org> "
                + "and give as many details as possible (including the error "
                + "stack trace).", e);
        }
        return c;
    }

    /**
     * selects a collection of GtpCustomerBank objects pre-filled with their
     * GtpCompany objects.
     * @return List of GtpCustomerBank objects.
     *
     * @param c the criteria
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    protected static List doSelectJoinGtpCompanyRelatedByBankId(Criteria c)
        throws TorqueException
    {
        if (c.getDbName() == Torque.getDefaultDB())
        {
            c.setDbName(DATABASE_NAME);
        }
        addSelectColumns(c);
        // Select columns are numbered from 1. This peer's three columns take positions 1 to 3, so
        // the company columns start at 3 + 1 = 4. This only holds if c had no select columns
        // before this call and this peer's columns are added before the company ones.
        int offset = numColumns + 1;
        BaseGtpCompanyPeer.addSelectColumns(c);
        
        c.addJoin(BANK_ID, BaseGtpCompanyPeer.COMPANY_ID);
        List rows = BasePeer.doSelect(c);
        List results = new ArrayList();

        
        for (int i = 0; i < rows.size(); i++)
        {
            Record row = (Record) rows.get(i);
            
            Class omClass = getOMClass();
            GtpCustomerBank obj1 = row2Object(row, 1, omClass);
            omClass = BaseGtpCompanyPeer.getOMClass();
            GtpCompany obj2 = BaseGtpCompanyPeer.row2Object(row, offset,
                omClass);
            boolean newObject = true;
            // Linear search over earlier results for a company with the same primary key. On a
            // match, the row is attached to that existing company object, so every row with the
            // same bank shares one GtpCompany instance and the fresh obj2 is dropped.
            for (int j = 0; j < results.size(); j++)
            {
                GtpCustomerBank temp_obj1 = (GtpCustomerBank) results.get(j);
                GtpCompany temp_obj2 = temp_obj1.getGtpCompanyRelatedByBankId();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addGtpCustomerBankRelatedByBankId(obj1);
                    break;
                }
            }
            if (newObject)
            {
                // First time this company is seen: its collection is started and this row becomes
                // its first member.
                obj2.initGtpCustomerBanksRelatedByBankId();
                obj2.addGtpCustomerBankRelatedByBankId(obj1);
            }
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of GtpCustomerBank objects pre-filled with their
     * GtpCompany objects.
     * @return List of GtpCustomerBank objects.
     *
     * @param c the criteria
     * @throws TorqueException Any exceptions caught during processing will be
     *         rethrown wrapped into a TorqueException.
     */
    protected static List doSelectJoinGtpCompanyRelatedByCustomerId(Criteria c)
        throws TorqueException
    {
        if (c.getDbName() == Torque.getDefaultDB())
        {
            c.setDbName(DATABASE_NAME);
        }
        addSelectColumns(c);
        int offset = numColumns + 1;
        BaseGtpCompanyPeer.addSelectColumns(c);
        
        // Same grouping as the bank join, keyed on CUSTOMER_ID. Column offset 4 applies as above.
        c.addJoin(CUSTOMER_ID, BaseGtpCompanyPeer.COMPANY_ID);
        List rows = BasePeer.doSelect(c);
        List results = new ArrayList();

        
        for (int i = 0; i < rows.size(); i++)
        {
            Record row = (Record) rows.get(i);
            
            Class omClass = getOMClass();
            GtpCustomerBank obj1 = row2Object(row, 1, omClass);
            omClass = BaseGtpCompanyPeer.getOMClass();
            GtpCompany obj2 = BaseGtpCompanyPeer.row2Object(row, offset,
                omClass);
            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                GtpCustomerBank temp_obj1 = (GtpCustomerBank) results.get(j);
                GtpCompany temp_obj2 = temp_obj1.getGtpCompanyRelatedByCustomerId();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addGtpCustomerBankRelatedByCustomerId(obj1);
                    break;
                }
            }
            if (newObject)
            {
                obj2.initGtpCustomerBanksRelatedByCustomerId();
                obj2.addGtpCustomerBankRelatedByCustomerId(obj1);
            }
            results.add(obj1);
        }
        return results;
    }


    
    /**
     * Retrieves the TableMap object related to this table map / peer.
     *
     * @return the associated TableMap object
     * @throws TorqueException if the database map is not initialized
     */
    protected static TableMap getTableMap() throws TorqueException
    {
        // Throws if the database map for "default" has not been built yet.
        return Torque.getDatabaseMap(DATABASE_NAME).getTable(TABLE_NAME);
    }
}
