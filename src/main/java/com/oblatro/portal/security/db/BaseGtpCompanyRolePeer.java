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
 * Static access to GTP_COMPANY_ROLE rows. A row is keyed by company id and role id together, and
 * ROLE_DESCRIPTION is the only non-key column.
 */
public abstract class BaseGtpCompanyRolePeer extends BasePeer 
{

	/** the default database name for this class */
	public static final String DATABASE_NAME = "default";

	/** the table name for this class */
	public static final String TABLE_NAME = "GTP_COMPANY_ROLE";

	/** A class that can be returned by this peer. */
	protected static final String CLASSNAME_DEFAULT =
		"com.oblatro.portal.security.db.GtpCompanyRole";

	/** A class that can be returned by this peer. */
	protected static final Class CLASS_DEFAULT = initClass(CLASSNAME_DEFAULT);

	/** The COMPANY_ID field */
	public static final String COMPANY_ID;

	/** The ROLE_ID field */
	public static final String ROLE_ID;

	/** The ROLE_DESCRIPTION field */
	public static final String ROLE_DESCRIPTION;

	/** The total number of Columns */
	public static final int numColumns = 3;

	// +------------------------------------------------------------------------
	// Initialize static members and register map builder.
	// +------------------------------------------------------------------------
	static
	{
	  	// Column names carry the table prefix, the form Criteria and joins use.
	  	COMPANY_ID = "GTP_COMPANY_ROLE.COMPANY_ID";
	  	ROLE_ID = "GTP_COMPANY_ROLE.ROLE_ID";
	  	ROLE_DESCRIPTION = "GTP_COMPANY_ROLE.ROLE_DESCRIPTION";
 	  	// If Torque is already initialised the map is built now, and any failure is only logged so
 	  	// the class still loads. Otherwise the builder is registered with Torque by class name.
 	  	if (Torque.isInit())
    	{
			try
	  		{
	  			BaseGtpCompanyRolePeer.getMapBuilder(
	  					Turbine.getConfiguration().getString(
	  							"database.maps.builder"));
		} catch (Exception e)
	    	{
			log.error("Could not initialize Peer", e);
	    	}
    	}
	else
    	{
		Torque.registerMapBuilder(
					"com.oblatro.portal.security.db.map.GtpCompanyRoleMapBuilder");
    	}
	}

	/**
	 * Add all the columns needed to create a new object.
	 *
	 * @param criteria object containing the columns to add.
	 */
	public static void addSelectColumns(Criteria criteria)
	{
		criteria.addSelectColumn(COMPANY_ID);
		criteria.addSelectColumn(ROLE_ID);
		criteria.addSelectColumn(ROLE_DESCRIPTION);
   	}       

	/**
	 * create a new Criteria based on the passed in object
	 *
	 * @param obj the object whose values are used.
	 * @return an instance of Criteria with the object's current settings.
	 */
	public static Criteria buildCriteria(GtpCompanyRole obj) 
	{
		// Every column, ROLE_DESCRIPTION included, becomes an equality test. Deleting or selecting
		// by object therefore matches only rows whose description also matches.
		Criteria criteria = new Criteria(DATABASE_NAME);
		criteria.add(COMPANY_ID, obj.getCompanyId() );
		criteria.add(ROLE_ID, obj.getRoleId() );
		criteria.add(ROLE_DESCRIPTION, obj.getRoleDescription() );
		return criteria;
	}


	/**
	 * Build a Criteria object from an ObjectKey
	 *
	 * @param pk the ObjectKey to build the Critera from.
	 * @return a Criteria with the ObjectKey
	 */
	public static Criteria buildCriteria(ObjectKey pk)
	{
		Criteria criteria = new Criteria();
		// The key's value must be a SimpleKey array with the company id first and the role id
		// second.
		SimpleKey[] keys = (SimpleKey[])pk.getValue();

		criteria.add(COMPANY_ID, keys[0]);
		criteria.add(ROLE_ID, keys[1]);

		return criteria;

	}

	/**
	 * Method to do a delete.
	 *
	 * @param criteria A Criteria to base the delete on.
	 */
	public static void doDelete(Criteria criteria) throws TorqueException
	{
		doDelete(criteria, (Connection) null);
	}

	/**
	 * Method to do a delete.
	 *
	 * @param criteria A Criteria to base the delete on.
	 * @param con A database connection
	 */
	public static void doDelete(Criteria criteria, Connection con)
		throws TorqueException
	{
		// Set the correct dbName
		if (criteria.getDbName().equals(Torque.getDefaultDB()))
		{
			// Only a Criteria still on Torque's default database is redirected. One naming another
			// database keeps it.
			criteria.setDbName(DATABASE_NAME);
		}

		// A null connection lets BasePeer obtain and release its own connection. A given one is
		// used as is, for example inside a transaction.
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
	 * Method to do a delete.
	 *
	 * @param obj The data object to base the delete on.
	 */
	public static void doDelete(GtpCompanyRole obj) throws TorqueException 
	{
		doDelete(buildCriteria(obj));
	}

	/**
	 * Method to do a delete.
	 *
	 * @param obj The data object to base the delete on.
	 * @param con A database connection
	 */
	public static void doDelete(GtpCompanyRole obj, Connection con) 
		throws TorqueException 
	{
		doDelete(buildCriteria(obj), con);
	}


	/**
	 * Method to do a delete.
	 *
	 * @param pk The key to base the delete on.
	 */
	public static void doDelete(ObjectKey pk) throws TorqueException 
	{
		doDelete(pk, null);
	}

	/**
	 * Method to do a delete.
	 *
	 * @param pk The key to base the delete on.
	 * @param con A database connection
	 */
	public static void doDelete(ObjectKey pk, Connection con) 
		throws TorqueException 
	{
		doDelete(buildCriteria(pk), con);
	}

	/**
	 * Method to do an insert.
	 *
	 * @param criteria A Criteria to base the insert on.
	 */
	public static ObjectKey doInsert(Criteria criteria) 
		throws TorqueException 
	{
		return doInsert(criteria, null);
	}

	/**
	 * Method to do an insert.
	 *
	 * @param criteria A Criteria to base the insert on.
	 * @param con A database connection
	 */
	public static ObjectKey doInsert(Criteria criteria, Connection con) 
		throws TorqueException 
	{
		// Set the correct dbName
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
	 * Method to do an insert.
	 *
	 * @param obj to base the insert on.
	 */
	public static void doInsert(GtpCompanyRole obj)
		throws TorqueException 
	{
		doInsert(buildCriteria(obj));
		// Flags are cleared only after the insert returns. If it throws, the object stays new and
		// modified.
		obj.setNew(false);
		obj.setModified(false);
	}

	/**
	 * Method to do an insert.
	 *
	 * @param obj to base the insert on.
	 * @param con A database connection
	 */
	public static void doInsert(GtpCompanyRole obj, Connection con)
		throws TorqueException 
	{
		doInsert(buildCriteria(obj), con);
		obj.setNew(false);
		obj.setModified(false);
	}

	/**
	 * Method to select the records.  The returned List will contain objects
	 * of the type specified in getOMClass.  This method provides a select without the use of ResultSet.
	 *
	 * @param criteria object used to create the select
	 * @return List
	 */

	public static List doSelect(Criteria criteria)
		throws TorqueException 
	{
		return populateObjects(doSelectVillageRecords(criteria));
	}

	/**
	 * Method to select the records.  The returned List will contain objects
	 * of the type specified in getOMClass.  This method provides a select without the use of ResultSet.
	 *
	 * @param criteria object used to create the select
	 * @param con A database connection
	 * @return List
	 */
	public static List doSelect(Criteria criteria, Connection con)
		throws TorqueException 
	{
		return populateObjects(doSelectVillageRecords(criteria, con));
	}

    /**
     * Method to select the records.  The returned List will contain objects
     * of the type specified in getOMClass.  This method provides a select without the use of ResultSet.
     *
     * @param obj used to create the select
     * @return List
     */

	public static List doSelect(GtpCompanyRole obj)
		throws TorqueException 
	{
		return doSelect(buildCriteria(obj));
	}

	/**
	 * This method returns the List of Village records that resulted from
	 * performing this select specified by this Criteria object.
	 *
	 * @param criteria The criteria to select with
	 * @return List which contains Village Record objects
	 */

	public static List doSelectVillageRecords(Criteria criteria)
		throws TorqueException 
	{
		return doSelectVillageRecords(criteria, null);
	}

	/**
	 * This method returns the List of Village Record objects that resulted from
	 * performing this select specified by this Criteria object.
	 *
	 * @param criteria The criteria to select with
	 * @param con A database connection to used when performing the select. (Useful for transactions)
	 * @return List which contains Village Record objects
	 */
	public static List doSelectVillageRecords(Criteria criteria, Connection con)
		throws TorqueException 
	{
		// Default columns are added only when the caller chose none. populateObject reads them by
		// position, so a caller-chosen column list must keep this order.
		if (criteria.getSelectColumns().size() == 0)
		{
			addSelectColumns(criteria);
		}
		// BasePeer returns a List which consists of com.workingdogs.village.Records.
		// Criteria is also modified through this action.
		// Set the correct dbName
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
	 * Method to do an update.
	 *
	 * @param criteria A Criteria to base the update on.
	 */
	public static void doUpdate(Criteria criteria) 
		throws TorqueException 
	{
		doUpdate(criteria, (Connection) null);
	}       
	
        
	/**
	 * Method to do an update.
	 *
	 * @param criteria A Criteria to base the update on.
	 * @param con A database connection
	 */
	public static void doUpdate(Criteria criteria, Connection con) 
		throws TorqueException 
	{
		// The key columns are moved out of the caller's Criteria into the WHERE part, so only the
		// remaining columns are set. The passed Criteria loses both keys and should not be reused.
		Criteria selectCriteria = new Criteria(DATABASE_NAME, 2);
		selectCriteria.put(COMPANY_ID, criteria.remove(COMPANY_ID) );
		selectCriteria.put(ROLE_ID, criteria.remove(ROLE_ID) );

		// Set the correct dbName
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
	 * Method to do an update.
	 *
	 * @param obj The data object to base the update on.
	 */
	public static void doUpdate(GtpCompanyRole obj)
		throws TorqueException 
	{
		doUpdate(buildCriteria(obj));
		// Cleared only after the update returns, so a failed update leaves the object marked
		// modified.
		obj.setModified(false);
	}

	/**
	 * Method to do an update.
	 *
	 * @param obj The data object to base the update on.
	 * @param con A database connection
	 */
	public static void doUpdate(GtpCompanyRole obj, Connection con)
		throws TorqueException 
	{
		doUpdate(buildCriteria(obj), con);
		obj.setModified(false);
	}

	/**
	 * Method to get the Class via the String name
	 *
	 * @return a Class which this peer returns.
	 */
	public static Class getOMClass()
    {
		return CLASS_DEFAULT;
    }

	/**
	 * Method to populate an object from a village Record.
	 *
	 * @param row the record to read from
	 * @param offset  column number to start with in the record
	 * @param obj the object to populate
	 */
	public static void populateObject(Record row, int offset, GtpCompanyRole obj) 
		throws TorqueException 
	{
		try 
		{
			// With offset 1 this reads columns 1, 2 and 3 as company id, role id and description.
			obj.setCompanyId(row.getValue(offset+0).asInt());
			obj.setRoleId(row.getValue(offset+1).asInt());
			obj.setRoleDescription(row.getValue(offset+2).asString());
		} catch (DataSetException e) 
		{
			throw new TorqueException(e);
		}
	}

	/**
	 * Method to get a List which contains the objects of this peer.
	 *
	 * @param records List containing the rows to get the objects from.
	 */
	public static List populateObjects(List records)
		throws TorqueException 
	{
		List results = new ArrayList(records.size()); // size is exact.
		// populate the object(s)
		for (int i = 0; i < records.size(); i++) 
		{
			Record row = (Record) records.get(i);
            // Offset 1 because Village record columns start at 1.
            results.add(row2Object(row, 1,getOMClass()));
		}
		return results;
	}

	/**
	 * create a List of objects bases on a
	 * java.sql.ResultSet.  This method is very similar to
	 * <code>doSelect(Criteria)</code> except only one object per row is made and it
	 * doesn't make use of the village record objects.
	 *
	 * @param results ResultSet containing objects that this peer supports
	 * @return List
	 */
	public static List resultSet2Objects(ResultSet results)
		throws TorqueException 
	{
		try 
		{
			QueryDataSet qds = null;
			List rows = null;
 
			try 
			{
				// The dataset is closed in finally even when reading the rows fails. SQL and
				// dataset errors are wrapped in TorqueException.
				qds = new QueryDataSet(results);
				rows = BasePeer.getSelectResults(qds);
			} finally 
			{
				if (qds != null) 
				{
					qds.close();
				}
			}
            return populateObjects(rows);
		} catch (SQLException e) 
		{
			throw new TorqueException(e);
		} catch (DataSetException e) 
		{
			throw new TorqueException(e);
		}
	}       

	/**
	 * Method returns an instance of the specified class containing the
	 * values from the given village record.
	 *
	 * @param row containing the data
	 * @param offset column number to start with in the record
	 * @param cls The type of the object to create
	 */
	public static GtpCompanyRole row2Object(Record row, int offset, Class cls) 
		throws TorqueException 
	{
		try 
		{
			// The class needs an accessible no-argument constructor. Instantiation failures
			// surface as TorqueException.
			GtpCompanyRole obj = (GtpCompanyRole) cls.newInstance();
			populateObject(row, offset, obj);
			// Setters mark the object modified, so the flags are cleared only after populating,
			// leaving the object looking like a freshly loaded row.
			obj.setModified(false);
			obj.setNew(false);
			return obj;
		} catch (InstantiationException e) 
		{
			throw new TorqueException(e);
		} catch (IllegalAccessException e) 
		{
			throw new TorqueException(e);
		}
	}

	/**
	 * Method which populates the objects depends of the values from the Criteria.
	 */
	protected static List doSelectJoinGtpCompany(Criteria c)
		throws TorqueException 
	{
		if (c.getDbName() == Torque.getDefaultDB()) 
		{
			c.setDbName(DATABASE_NAME);
		}
		// This table's columns must be added before the related peer's, or the offsets 1 and 4
		// used below read the wrong values.
		addSelectColumns(c);
		// Village records number columns from 1, and this table's three columns are selected
		// first, so the joined table's columns start at 3 + 1 = 4.
		int offset = numColumns + 1;
		BaseGtpCompanyPeer.addSelectColumns(c);

		c.addJoin(COMPANY_ID,BaseGtpCompanyPeer.COMPANY_ID);
		List rows = BasePeer.doSelect(c);
		List results = new ArrayList();
		for (int i=0;i<rows.size();i++)
		{
			Record row = (Record)rows.get(i);
			Class omClass = BaseGtpCompanyRolePeer.getOMClass();
			GtpCompanyRole obj1 = row2Object(row, 1,omClass);
			omClass = BaseGtpCompanyPeer.getOMClass();
			GtpCompany obj2 = BaseGtpCompanyPeer.row2Object(row, offset, omClass);
			// Every row adds one result. The scan below compares related keys with those already
			// collected, so a row whose related key was seen before is added to the collection of
			// the object read first. The cost grows with the square of the row count.
			boolean newObject = true;
			for (int j=0;j<results.size();j++)
			{
				GtpCompanyRole temp_obj1 = (GtpCompanyRole)results.get(j);
				GtpCompany temp_obj2 = temp_obj1.getGtpCompany();
				if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
				{
					newObject = false;
					temp_obj2.addGtpCompanyRole(obj1);
					break;
				}
			}							
			if (newObject)
			{
				obj2.initGtpCompanyRoles();
				obj2.addGtpCompanyRole(obj1);				
			}
			results.add(obj1);
		}
		return results;
	}
	
	/**
	 * Method which populates the objects depends of the values from the Criteria.
	 */
	protected static List doSelectJoinGtpRole(Criteria c)
		throws TorqueException 
	{
		if (c.getDbName() == Torque.getDefaultDB()) 
		{
			c.setDbName(DATABASE_NAME);
		}
		addSelectColumns(c);
		int offset = numColumns + 1;
		BaseGtpRolePeer.addSelectColumns(c);

		c.addJoin(ROLE_ID,BaseGtpRolePeer.ROLE_ID);
		List rows = BasePeer.doSelect(c);
		List results = new ArrayList();
		for (int i=0;i<rows.size();i++)
		{
			Record row = (Record)rows.get(i);
			Class omClass = BaseGtpCompanyRolePeer.getOMClass();
			GtpCompanyRole obj1 = row2Object(row, 1,omClass);
			omClass = BaseGtpRolePeer.getOMClass();
			GtpRoleImpl obj2 = BaseGtpRolePeer.row2Object(row, offset, omClass);
			// Same grouping as the company join, keyed on the related role's primary key.
			boolean newObject = true;
			for (int j=0;j<results.size();j++)
			{
				GtpCompanyRole temp_obj1 = (GtpCompanyRole)results.get(j);
				GtpRoleImpl temp_obj2 = temp_obj1.getGtpRole();
				if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
				{
					newObject = false;
					temp_obj2.addGtpCompanyRole(obj1);
					break;
				}
			}							
			if (newObject)
			{
				obj2.initGtpCompanyRoles();
				obj2.addGtpCompanyRole(obj1);				
			}
			results.add(obj1);
		}
		return results;
	}
	
	
    /**
     * retrieves a single object by its primary key
     */
    public static GtpCompanyRole retrieveByPK (
    		int company_id, int role_id ) 
		throws TorqueException 
		{
        Connection db = null;
		GtpCompanyRole retVal = null;
		try
		{
			// The connection is opened here and always closed, even when the lookup throws.
			db = Torque.getConnection(DATABASE_NAME);
			retVal = retrieveByPK(company_id, role_id, db);		
		}
		finally
		{
			Torque.closeConnection(db);
		}
		return retVal;
	}

	/**
	 * retrieves a single object by its primary key
	 */
	public static GtpCompanyRole retrieveByPK(
			int company_id, int role_id, Connection con)
	throws TorqueException 
	{
		Criteria criteria = new Criteria(5);

		criteria.add(COMPANY_ID, company_id );

		criteria.add(ROLE_ID, role_id );


		List v = doSelect(criteria, con);
		// No row and more than one row both fail, so callers get an exception rather than null.
		if (v.size() != 1) 
		{
			throw new TorqueException("Failed to select one and only one row.");
		}
		else 
		{
			return (GtpCompanyRole)v.get(0);
		}
	}

	/**
	 * retrieves a single object by its primary key
	 */
	public static GtpCompanyRole retrieveByPK(ObjectKey pk)
		throws TorqueException 
	{
		Connection db = null;
		GtpCompanyRole retVal = null;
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
	 * retrieves a single object by its primary key
	 */
	public static GtpCompanyRole retrieveByPK(ObjectKey pk, Connection con)
		throws TorqueException 
	{
		Criteria criteria = buildCriteria(pk);    
		List v = doSelect(criteria, con);
		if (v.size() != 1) 
		{
			throw new TorqueException("Failed to select one and only one row.");
		}
		else 
		{
			return (GtpCompanyRole)v.get(0);
		}
	}

	/**
	 * retrieves multiple objects by their primary keys
	 *
	 * @return List of GtpCompanyRole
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
	 * retrieves multiple objects by their primary keys
	 */
	public static List retrieveByPKs(List pks, Connection dbcon)
		throws TorqueException 
	{
		List objs = null;
		// A null or empty list returns an empty list without touching the database.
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
				// Each key must hold SimpleKeys in the order company id, role id.
				SimpleKey[] keys = (SimpleKey[])pk.getValue();
				// Each key becomes (COMPANY_ID = k0 AND ROLE_ID = k1), ORed with the others, so
				// keys (1,2) and (3,4) select rows matching either pair.
				Criteria.Criterion c0 = criteria.getNewCriterion(COMPANY_ID, keys[0], Criteria.EQUAL );
				Criteria.Criterion c1 = criteria.getNewCriterion(ROLE_ID, keys[1], Criteria.EQUAL );
				c0.and( c1 );

				criteria.or( c0 ); 
			}

			objs = doSelect(criteria, dbcon);
		}
		return objs;
	}

	/**
	 * Initializes a class so that it can be used.
	 *
	 * @param className
	 * @return Class
	 */
	private static Class initClass(String className) 
	{
		Class c = null;
		try 
		{
			// On failure this only logs and returns null, so CLASS_DEFAULT and getOMClass can be
			// null.
			c = Class.forName(className);
		} catch (Exception t) 
		{
			log.error(
				"A FATAL ERROR has occurred which should not have"
					+ " happened under any circumstance.  Please notify"
					+ " the Turbine developers <turbine-dev@jakarta.apache.org>" 
					+ " and give as many details as possible (including the error"
					+ " stack trace).",t);
		}
		return c;
	}

	/**
	 * Retrieves the Mapping for this table
	 */
	protected static TableMap getTableMap() 
		throws TorqueException
	{
		return Torque.getDatabaseMap(DATABASE_NAME).getTable(TABLE_NAME);
	}
		
}
