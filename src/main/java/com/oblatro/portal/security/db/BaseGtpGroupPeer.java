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
 * Peer for the GTP_GROUP table. Its static methods turn GtpGroupImpl objects into Criteria, run
 * them through BasePeer, and turn the resulting Village records back into objects.
 */
public abstract class BaseGtpGroupPeer extends BasePeer
{
	public static final String DATABASE_NAME = "default";

	/** the table name for this class */
	public static final String TABLE_NAME = "GTP_GROUP";

	/** A class that can be returned by this peer. */
	protected static final String CLASSNAME_DEFAULT = "com.oblatro.portal.security.db.GtpGroupImpl";

	/** A class that can be returned by this peer. */
	protected static final Class CLASS_DEFAULT = initClass(CLASSNAME_DEFAULT);

	/** The total number of columns. */
	public static final int numColumns = 4;

	/** the column name for the GROUP_ID field */
	public static final String GROUP_ID;
	/** the column name for the GROUPNAME field */
	public static final String GROUP_NAME;
	/** the column name for the COMPANY_ID field */
	public static final String COMPANY_ID;
	/** the column name for the OBJECTDATA field */
	public static final String OBJECTDATA;

	/**
	 * Column names are set before any map-builder work. If Torque is already up, the map is built
	 * now; otherwise the builder is registered so Torque builds it at init. A failure in the first
	 * branch is only logged, so the class still loads.
	 */
	static
	{
		GROUP_ID = "GTP_GROUP.GROUP_ID";
		GROUP_NAME = "GTP_GROUP.GROUPNAME";
		COMPANY_ID = "GTP_GROUP.COMPANY_ID";
		OBJECTDATA = "GTP_GROUP.OBJECTDATA";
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
			Torque.registerMapBuilder("com.oblatro.portal.security.db.map.GtpGroupMapBuilder");
		}
	}

	/**
   * Add all the columns needed to create a new object.
   *
   * @param criteria object containing the columns to add.
   */
	public static void addSelectColumns(final Criteria criteria)
	{
		criteria.addSelectColumn(GROUP_ID);
		criteria.addSelectColumn(GROUP_NAME);
		criteria.addSelectColumn(COMPANY_ID);
		criteria.addSelectColumn(OBJECTDATA);
	}

	/**
   * Create a Criteria populated with the fields from a business object.
   *
   * @param obj a business object to populate a record.
   *
   * @return a populated criteria object.
   */
	public static Criteria buildCriteria(final GtpGroupImpl obj)
	{
		// GROUP_ID is added only for stored objects. An insert of a new object therefore supplies
		// no key, and doInsert(obj) writes the returned key back. A delete or select built from a
		// new object matches on name, company and OBJECTDATA instead of the key.
		final Criteria criteria = new Criteria(DATABASE_NAME);

		if (!obj.isNew()) {
		criteria.add(GROUP_ID, obj.getGroupId());
		}
		criteria.add(GROUP_NAME, obj.getGroupName());
		criteria.add(COMPANY_ID, obj.getCompanyId());
		criteria.add(OBJECTDATA, obj.getObjectdata());

		return criteria;
	}

	/**
   * Build a Criteria object from the primary key of this object
   *
   * @return a Criteria with the primary key populated.
   */
	public static Criteria buildCriteria(final ObjectKey pk)
	{
		// This Criteria carries the default database name. The doDelete and doSelect paths swap it
		// for DATABASE_NAME.
		final Criteria criteria = new Criteria();
		criteria.add(GROUP_ID, pk);

		return criteria;
	}

	/**
   * Performs a DELETE on the database, given a criteria.
   *
   * @param criteria the criteria selecting the records to delete.
   */
	public static void doDelete(final Criteria criteria) throws TorqueException
	{
		doDelete(criteria, (Connection) null);
	}

	/**
   * Performs a DELETE on the database, given a criteria.
   *
   * @param criteria the criteria selecting the records to delete.
   * @param con the Connection to use, or null
   */
	public static void doDelete(final Criteria criteria, final Connection con) throws TorqueException
	{
		// Any criteria still naming Torque's default database is redirected to DATABASE_NAME.
		// Criteria naming another database are left as they are.
		if (criteria.getDbName().equals(Torque.getDefaultDB()))
		{
			criteria.setDbName(DATABASE_NAME);
		}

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
   * Performs a DELETE on the database, given a specific object.
   *
   * @param obj the object to delete.
   */
	public static void doDelete(final GtpGroupImpl obj) throws TorqueException
	{
		doDelete(buildCriteria(obj));
	}

	/**
   * Performs a DELETE on the database, given a specific object.
   *
   * @param obj the object to delete.
   */
	public static void doDelete(final GtpGroupImpl obj, final Connection con) throws TorqueException
	{
		doDelete(buildCriteria(obj), con);
	}

	/**
   * Performs a DELETE on the database, given a primary key.
   *
   * @param pk the key to delete.
   */
	public static void doDelete(final ObjectKey pk) throws TorqueException
	{
		doDelete(pk, (Connection) null);
	}

	/**
   * Performs a DELETE on the database, given a primary key.
   *
   * @param pk the key to delete.
   */
	public static void doDelete(final ObjectKey pk, final Connection con)
			throws TorqueException
	{
		doDelete(buildCriteria(pk), con);
	}

	/**
   * Inserts a record built from a criteria.
   *
   * @param criteria object containing values for the new record.
   * @return The primary key for the new record.
   */
	public static ObjectKey doInsert(final Criteria criteria) throws TorqueException
	{
		return doInsert(criteria, (Connection) null);
	}

	/**
   * This method is to be used in the case that a Connection is required
   * to be passed into this method, such as during a transaction.
   * If the connection is null, a new one is used.
   *
   * @param criteria object containing values for the new record.
   * @param con The Connection
   *
   * @return The primary key for the new record.
   */
	public static ObjectKey doInsert(final Criteria criteria, Connection con) throws TorqueException
	{
		if (criteria.getDbName().equals(Torque.getDefaultDB()))
		{
			criteria.setDbName(DATABASE_NAME);
		}

		if (con == null)
		{
			return BasePeer.doInsert(criteria);
		}
		return BasePeer.doInsert(criteria, con);
	}

	/**
   * Inserts an object and marks it as stored.
   *
   * @param obj the object to insert
   */
	public static void doInsert(final GtpGroupImpl obj) throws TorqueException
	{
		// The generated key is stored before the flags are cleared. Clearing isNew means a later
		// save updates this row instead of inserting a second one.
		obj.setPrimaryKey(doInsert(buildCriteria(obj)));
		obj.setNew(false);
		obj.setModified(false);
	}

	/**
   * This method is to be used in the case that a Connection is required
   * to be passed into this method, such as during a transaction.
   *
   * @param obj the object to insert.
   * @param con The Connection
   */
	public static void doInsert(final GtpGroupImpl obj, final Connection con) throws TorqueException
	{
		obj.setPrimaryKey(doInsert(buildCriteria(obj), con));
		obj.setNew(false);
		obj.setModified(false);
	}

	/**
   * Selects several records from the database.
   *
   * @param criteria object used to create the SELECT statement.
   * @return List
   */
	public static List doSelect(final Criteria criteria) throws TorqueException
	{
		return populateObjects(doSelectVillageRecords(criteria));
	}

	/**
   * Selects several records from the database.
   *
   * @param criteria object used to create the SELECT statement.
   * @param con The Connection
   * @return List
   */
	public static List doSelect(final Criteria criteria, final Connection con) throws TorqueException
	{
		return populateObjects(doSelectVillageRecords(criteria, con));
	}

	/**
   * Selects several records from the database.
   *
   * @return List
   */
	public static List doSelect(final GtpGroupImpl obj) throws TorqueException
	{
		return doSelect(buildCriteria(obj));
	}

	/**
   * Selects records from the database and returns a List of record objects.
   *
   * @param criteria A Criteria object used to build the SELECT statement.
   * @return a List of Record (Village) objects.
   */
	public static List doSelectVillageRecords(final Criteria criteria) throws TorqueException
	{
		return doSelectVillageRecords(criteria, (Connection) null);
	}

	/**
   * Selects records from the database and returns a List of record objects.
   *
   * @param criteria A Criteria object used to build the SELECT statement.
   * @param con the Connection to use
   * @return a List of Record (Village) objects.
   */
	public static List doSelectVillageRecords(final Criteria criteria, final Connection con) throws TorqueException
	{
		// Columns are only added when the caller selected none. Their order (GROUP_ID, GROUPNAME,
		// COMPANY_ID, OBJECTDATA) is the order populateObject reads by position.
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
		return BasePeer.doSelect(criteria, con);
	}

	/**
   * Method to perform updates based on values and keys in a
   * Criteria.
   *
   * @param criteria the criteria to update on
   */
	public static void doUpdate(final Criteria criteria) throws TorqueException
	{
		doUpdate(criteria, (Connection) null);
	}

	/**
   * Method to perform updates based on values and keys in a
   * Criteria.
   *
   * @param criteria the criteria to update on
   * @param con the Connection to use
   */
	public static void doUpdate(final Criteria criteria, final Connection con)
			throws TorqueException
	{
		// GROUP_ID is moved, not copied, into the WHERE criteria, so the key is matched on but
		// never written in the SET list. This must happen before BasePeer.doUpdate runs.
		final Criteria selectCriteria = new Criteria(DATABASE_NAME, 2);
		selectCriteria.put(GROUP_ID, criteria.remove(GROUP_ID));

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
   * This method is called when an object is updated.
   */
	public static void doUpdate(final GtpGroupImpl obj) throws TorqueException
	{
		// The modified flag is cleared only after the update returns. A TorqueException leaves the
		// object marked as modified.
		doUpdate(buildCriteria(obj));
		obj.setModified(false);
	}

	/**
   * This method is called when an object is updated.
   */
	public static void doUpdate(final GtpGroupImpl obj, final Connection con) throws TorqueException
	{
		doUpdate(buildCriteria(obj), con);
		obj.setModified(false);
	}

	/**
   * Get the class which this Peer handles.
   *
   * @return Class
   */
	public static Class getOMClass()
	{
		return CLASS_DEFAULT;
	}

	/**
   * Method to fill a business object with the values
   * in a record object.
   *
   * @throws TorqueException Any exceptions caught during processing will be
   *         rethrown wrapped into a TorqueException.
   */
	public static void populateObject(final Record row, final int offset, final GtpGroupImpl obj) throws TorqueException
	{
		// Reads the four columns at offset to offset+3 in select-column order. With offset 1,
		// GROUP_ID is value 1 and OBJECTDATA is value 4. Village errors are rethrown as
		// TorqueException.
		try
		{
			obj.setGroupId(row.getValue(offset + 0).asInt());
			obj.setGroupName(row.getValue(offset + 1).asString());
			obj.setCompanyId(row.getValue(offset + 2).asInt());
			obj.setObjectdata(row.getValue(offset + 3).asBytes());
		}
		catch (DataSetException e)
		{
			throw new TorqueException(e);
		}
	}

	/**
   * Method to create a List of objects based
   * on a list of record (Village) objects.
   *
   * @param records List of records (Village) objects.
   * @return List of business objects
   * @throws TorqueException Any exceptions caught during processing will be
   *         rethrown wrapped into a TorqueException.
   */
	public static List populateObjects(final List records) throws TorqueException
	{
		final List results = new ArrayList(records.size());

		for (int i = 0; i < records.size(); i++)
		{
			final Record row = (Record) records.get(i);
			// Offset 1 is used because Village record values are numbered from 1.
			results.add(row2Object(row, 1, getOMClass()));
		}

		return results;
	}

	/**
   * The returned List contains business objects built from the ResultSet.
   *
   * @param results A ResultSet object.
   * @return a List of Objects.
   * @throws TorqueException Any exceptions caught during processing will be
   *         rethrown wrapped into a TorqueException.
   */
	public static List resultSet2Objects(final ResultSet results) throws TorqueException
	{
		try
		{
			QueryDataSet qds = null;
			List rows = null;

			try
			{
				qds = new QueryDataSet(results);
				rows = getSelectResults(qds);
			}
			finally
			{
				// The data set is closed even when reading the rows throws. The rows are turned
				// into objects only after that close.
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
   * retrieves an object using an int pkey as an input.
   *
   * @param pk the int pkey
   * @return GtpGroupImpl
   */
	public static GtpGroupImpl retrieveByPK(final int pk)
			throws TorqueException
	{
		return retrieveByPK(SimpleKey.keyFor(pk));
	}

	/**
   * retrieves an object using an ObjectKey as an input.
   *
   * @param pk the ObjectKey of the object to retrieve.
   * @return a value for the specified primary key.
   */
	public static GtpGroupImpl retrieveByPK(final ObjectKey pk)
			throws TorqueException
	{
		// The connection opened here is always closed, whether the lookup returns or throws.
		Connection db = null;
		GtpGroupImpl retVal = null;
		try
		{
			db = Torque.getConnection(DATABASE_NAME);
			retVal = retrieveByPK(pk, db);
		}
		finally
		{
			Torque.closeConnection(db);
		}
		return (retVal);
	}

	/**
   * retrieves an object using an ObjectKey as an input.
   *
   * @param pk the ObjectKey of the object to retrieve.
   * @return a value for the specified primary key.
   */
	public static GtpGroupImpl retrieveByPK(final ObjectKey pk, final Connection con)
			throws TorqueException
	{
		final Criteria criteria = buildCriteria(pk);
		final List v = doSelect(criteria, con);
		// Both no match and more than one match throw, so callers never get null back.
		if (v.size() != 1)
		{
			throw new TorqueException("Failed to select one and only one row.");
		}
		else
		{
			return (GtpGroupImpl) (v.get(0));
		}
	}

	/**
   * retrieves a list of objects using ObjectKey objects as an input.
   *
   * @param pks the List of all primary keys.
   * @return a List of objects.
   */
	public static List retrieveByPKs(final List pks)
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
		return (retVal);
	}

	/**
   * retrieves a list of objects using ObjectKey objects as an input.
   * An empty list is returned when no keys are given.
   *
   * @param pks the List of all primary keys.
   * @param dbcon the db connection to be used
   * @return a List of objects.
   */
	public static List retrieveByPKs(final List pks, final Connection dbcon)
			throws TorqueException
	{
		List objs = null;
		// A null or empty key list returns an empty list without running a query.
		if (pks == null || pks.size() == 0)
		{
			objs = new LinkedList();
		}
		else
		{
			final Criteria criteria = new Criteria();
			criteria.addIn(BaseGtpGroupPeer.GROUP_ID, pks);
			objs = BaseGtpGroupPeer.doSelect(criteria, dbcon);
		}
		return (objs);
	}

	/**
   * Method to create an instance of a Bean object based
   * on values in a record.
   *
   * @param row A record (Village) object of data from the database.
   * @param cls The Bean class to create.
   * @return An initialized Bean object.
   * @throws TorqueException Any exceptions caught during processing will be
   *         rethrown wrapped into a TorqueException.
   */
	public static GtpGroupImpl row2Object(final Record row, final int offset, final Class cls)
			throws TorqueException
	{
		try
		{
			// cls must be GtpGroupImpl or a subclass with an accessible no-arg constructor.
			// Otherwise the cast or the reflection error ends in an exception.
			final GtpGroupImpl obj = (GtpGroupImpl) cls.newInstance();
			populateObject(row, offset, obj);
			obj.setModified(false);
			// Rows loaded from the database are marked stored and unmodified, so saving them
			// unchanged does nothing.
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
   * Tries to get a Class for the class name.
   * If the className is null, null is returned.
   *
   * @param className the name of the class for which we require a class
   * @return a class for the name
   */
	private static Class initClass(final String className)
	{
		// If the class cannot be loaded, the failure is logged and null is returned. CLASS_DEFAULT
		// and getOMClass() then yield null.
		Class c = null;

		try
		{
			c = Class.forName(className);
		}
		catch (Exception t)
		{
			log
			.error("A FATAL ERROR has occurred which should not have "
					+ "happened under any circumstance.  Please notify the "
					+ "Turbine developers <turbine-dev@jakarta.apache.org> "
					+ "and give as many details as possible (including the error "
					+ "stack trace).", t);
		}
		return c;
	}

	/**
   * PK fields are described as follows
   * ---------------------------------------------------------------------------
   * 'GtpGroup'  ObjectKeyfield: GROUP_ID
   *
   * @return the table map object.
   */

	protected static TableMap getTableMap() throws TorqueException
	{
		return Torque.getDatabaseMap(DATABASE_NAME).getTable(TABLE_NAME);
	}
}
