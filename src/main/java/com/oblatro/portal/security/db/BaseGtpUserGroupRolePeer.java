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
 * This class performs the DB operations for table
 * <code>GTP_USER_GROUP_ROLE</code>.
 */
public abstract class BaseGtpUserGroupRolePeer extends BasePeer
{
    /** The Database Name. */
    public static final String DATABASE_NAME = "default";

    /** The Table Name. */
    public static final String TABLE_NAME = "GTP_USER_GROUP_ROLE";

    /** the column name for the USER_ID field */
    public static final String USER_ID = TABLE_NAME + ".USER_ID";

    /** the column name for the GROUP_ID field */
    public static final String GROUP_ID = TABLE_NAME + ".GROUP_ID";

    /** the column name for the ROLE_ID field */
    public static final String ROLE_ID = TABLE_NAME + ".ROLE_ID";

    /** The number of columns in the table. */
    public static final int numColumns = 3;

    /**
     * Caches the location of the class implementing GtpUserGroupRole
     */
    protected static final String CLASSNAME_DEFAULT = "com.oblatro.portal.security.db.GtpUserGroupRole";

    protected static final Class CLASS_DEFAULT = initClass(CLASSNAME_DEFAULT);

    /**
     * Initializes the map builder for this peer.
     */
    static
    {
        // If Torque is already initialized, the map builder named in the Turbine configuration is
        // loaded now. Otherwise this table's builder is registered for Torque to build when it
        // initializes.
        if (Torque.isInit())
        {
            try
            {
                getMapBuilder(Turbine.getConfiguration().getString(
                        "database.maps.builder"));
            }
            catch (Exception e)
            {
                // A failure is only logged, so loading this class still succeeds.
                log.error("Could not initialize Peer", e);
            }
        }
        else
        {
            Torque.registerMapBuilder("com.oblatro.portal.security.db.map.GtpUserGroupRoleMapBuilder");
        }
    }

    /**
     * Add all the columns needed to create a new object. The select columns of
     * a Criteria will change for example if there were joins added to a
     * Criteria. For that reason you cannot assume that your GtpUserGroupRole is
     * populated in the order of one object per row. If multiple tables are
     * joined using a one-to-many relationship, you will get multiple rows
     * representing just one GtpUserGroupRole.
     *
     * @param criteria
     *            Object containing values for the SELECT portion of the SQL
     *            query.
     */
    public static void addSelectColumns(Criteria criteria)
    {
        // This order fixes the positions populateObject reads (USER_ID, GROUP_ID, ROLE_ID).
        // Reordering here shifts every read.
        criteria.addSelectColumn(USER_ID);
        criteria.addSelectColumn(GROUP_ID);
        criteria.addSelectColumn(ROLE_ID);
    }

    /**
     * Create the Criteria object by encapsulating an instance of
     * GtpUserGroupRole into a Criteria that can be used to build sql queries on
     * the relevant table. All necessary aspects of the object should be encapsulated
     * in the criteria.
     *
     * @param obj
     *            The object for which a Criteria should be created.
     * @return Criteria A Criteria object for use in an sql query.
     */
    public static Criteria buildCriteria(GtpUserGroupRole obj)
    {
        Criteria criteria = new Criteria(DATABASE_NAME);

        criteria.add(USER_ID, obj.getUserId());

        criteria.add(GROUP_ID, obj.getGroupId());

        criteria.add(ROLE_ID, obj.getRoleId());

        return criteria;
    }

    /**
     * Create the Criteria object by encapsulating a primary key.
     */

    public static Criteria buildCriteria(ObjectKey pk)
    {
        // Unlike buildCriteria(obj), this leaves the default database name. The do* methods map it
        // to DATABASE_NAME.
        Criteria criteria = new Criteria();

        // The key value must be a SimpleKey array of at least three entries, in the order user,
        // group, role.
        SimpleKey[] keys = (SimpleKey[]) pk.getValue();

        criteria.add(USER_ID, keys[0]);

        criteria.add(GROUP_ID, keys[1]);

        criteria.add(ROLE_ID, keys[2]);

        return criteria;
    }

    /**
     * Deletes records that meet the criteria.
     *
     * @param criteria
     *            The criteria that matches the records to be deleted.
     *
     * @throws TorqueException
     */
    public static void doDelete(Criteria criteria) throws TorqueException
    {
        // A null connection makes the overload below let BasePeer obtain its own connection.
        doDelete(criteria, (Connection) null);
    }

    /**
     * Deletes records that meet the criteria.
     *
     * @param criteria
     *            The criteria that matches the records to be deleted.
     * @param con
     *            The connection to be used.
     */
    public static void doDelete(Criteria criteria, Connection con)
            throws TorqueException
    {
        // A criteria aimed at Torque's default database is redirected to this peer's database
        // name. One naming another database is left as it is.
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
     * Method to delete the object. The delete is performed using the criteria
     * built by buildCriteria(obj).
     */
    public static void doDelete(GtpUserGroupRole obj) throws TorqueException
    {
        // The delete matches all three column values of obj.
        doDelete(buildCriteria(obj));
    }

    /**
     * Method to delete the object.
     */
    public static void doDelete(GtpUserGroupRole obj, Connection con)
            throws TorqueException
    {
        doDelete(buildCriteria(obj), con);
    }

    /**
     * Method to delete the object with the given key(s). The delete is
     * performed using the criteria built by buildCriteria(pk).
     */
    public static void doDelete(ObjectKey pk) throws TorqueException
    {
        doDelete(pk, (Connection) null);
    }

    /**
     * Method to delete the object with the given key(s). The delete is
     * performed using the criteria built by buildCriteria(pk).
     */
    public static void doDelete(ObjectKey pk, Connection con)
            throws TorqueException
    {
        doDelete(buildCriteria(pk), con);
    }

    /**
     * Inserts a record into the database based on the <code>Criteria</code>
     * object passed in.
     *
     * @param criteria
     *            The <code>Criteria</code> object containing values used
     *            for insert.
     * @return The generated primary key value or null if the primary field is
     *         not an autoincrement field
     * @throws TorqueException
     *             Error performing database query.
     */
    public static ObjectKey doInsert(Criteria criteria) throws TorqueException
    {
        return doInsert(criteria, (Connection) null);
    }

    /**
     * Inserts a record into the database based on the <code>Criteria</code>
     * object passed in.
     *
     * @param criteria
     *            The <code>Criteria</code> object containing values used
     *            for insert.
     * @param con
     *            The database connection
     * @return The generated primary key value or null if the primary field is
     *         not an autoincrement field
     * @throws TorqueException
     *             Error performing database query.
     */
    public static ObjectKey doInsert(Criteria criteria, Connection con)
            throws TorqueException
    {
        if (criteria.getDbName().equals(Torque.getDefaultDB()))
        {
            criteria.setDbName(DATABASE_NAME);
        }
        // This stays null when the table has no autoincrement key, as the documentation above
        // says.
        ObjectKey primaryKey = null;
        if (con == null)
        {
            primaryKey = BasePeer.doInsert(criteria);
        }
        else
        {
            primaryKey = BasePeer.doInsert(criteria, con);
        }

        return primaryKey;
    }

    /**
     * insert a GtpUserGroupRole row to the database.
     *
     */
    public static void doInsert(GtpUserGroupRole obj) throws TorqueException
    {
        doInsert(buildCriteria(obj));
        // The flags are cleared only after the insert returns, so if it throws, obj stays new and
        // modified. The key returned by the insert is not used, since all three columns come from
        // obj.
        obj.setNew(false);
        obj.setModified(false);
    }

    /**
     * insert a GtpUserGroupRole row to the database.
     */
    public static void doInsert(GtpUserGroupRole obj, Connection con)
            throws TorqueException
    {
        doInsert(buildCriteria(obj), con);
        // The flags are cleared only after the insert on the given connection succeeds.
        obj.setNew(false);
        obj.setModified(false);
    }

    /**
     * Finds records based on the passed <code>Criteria</code>.
     * <p>
     *
     * @param criteria
     *            A Criteria object containing search criteria The returned
     *            array of GtpUserGroupRoles contains the resulting
     *            GtpUserGroupRoles matching the Criteria
     * @throws TorqueException
     *             Any exceptions caught during processing will be rethrown
     *             wrapped into a TorqueException.
     */
    public static List doSelect(Criteria criteria) throws TorqueException
    {
        return populateObjects(doSelectVillageRecords(criteria));
    }

    /**
     * Finds records based on the passed criteria. Uses a database connection
     * that was passed in, and does not employ connection pooling.
     *
     * @param criteria
     *            A Criteria object containing search criteria.
     * @param con
     *            the database connection to use
     * @return The returned list contains the resulting GtpUserGroupRoles
     *         matching the Criteria
     * @throws TorqueException
     *             Any exceptions caught during processing will be rethrown
     *             wrapped into a TorqueException.
     */
    public static List doSelect(Criteria criteria, Connection con)
            throws TorqueException
    {
        return populateObjects(doSelectVillageRecords(criteria, con));
    }

    /**
     * Finds the record based on the object passed in.
     *
     * @param obj
     *            the GtpUserGroupRole object to match.
     * @return A list containing the GtpUserGroupRole objects found matching the
     *         criteria
     * @throws TorqueException
     *             Any exceptions caught during processing.
     */
    public static List doSelect(GtpUserGroupRole obj) throws TorqueException
    {
        return doSelect(buildCriteria(obj));
    }

    /**
     * Finds a record based on the passed <code>Criteria</code>.
     * <p>
     *
     * @param criteria
     *            A <code>Criteria</code> object containing search criteria
     *            The returned <code>List</code> contains the resulting
     *            database records matching the <code>Criteria</code>
     * @throws TorqueException
     *             Any exceptions caught during processing.
     */
    public static List doSelectVillageRecords(Criteria criteria)
            throws TorqueException
    {
        return doSelectVillageRecords(criteria, (Connection) null);
    }

    /**
     * Selects a list of records using the passed in
     * <code>Criteria</code> and connection.
     *
     * @param criteria
     *            A <code>Criteria</code> object containing search criteria
     *            The returned <code>List</code> contains the resulting
     *            database records matching the <code>Criteria</code>
     * @param con
     *            - the database connection to use.
     * @throws TorqueException
     *             Any exceptions caught during processing.
     */
    public static List doSelectVillageRecords(Criteria criteria, Connection con)
            throws TorqueException
    {
        // If no columns are selected, select all columns
        if (criteria.getSelectColumns().size() == 0)
        {
            // Columns are added only when none were chosen. If a caller selected its own columns,
            // populateObjects still reads positions 1-3 as USER_ID, GROUP_ID and ROLE_ID.
            addSelectColumns(criteria);
        }

        if (criteria.getDbName().equals(Torque.getDefaultDB()))
        {
            criteria.setDbName(DATABASE_NAME);
        }

        List results = null;

        // Execute the statement, either with or without a supplied connection
        if (con == null)
        {
            results = BasePeer.doSelect(criteria);
        }
        else
        {
            results = BasePeer.doSelect(criteria, con);
        }

        return results;

    }

    /**
     * Method to do updates.
     */
    public static void doUpdate(Criteria criteria) throws TorqueException
    {
        doUpdate(criteria, (Connection) null);
    }

    /**
     * Method to do updates.
     */
    public static void doUpdate(Criteria criteria, Connection con)
            throws TorqueException
    {
        Criteria selectCriteria = new Criteria(DATABASE_NAME, 2);

        // The key columns are moved out of the caller's criteria, which is changed in place. They
        // form the WHERE clause, and whatever remains in criteria becomes the SET list.
        selectCriteria.put(USER_ID, criteria.remove(USER_ID));
        selectCriteria.put(GROUP_ID, criteria.remove(GROUP_ID));
        selectCriteria.put(ROLE_ID, criteria.remove(ROLE_ID));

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
     * Updates a GtpUserGroupRole row in the database.
     *
     */
    public static void doUpdate(GtpUserGroupRole obj) throws TorqueException
    {
        doUpdate(buildCriteria(obj));
        // Cleared only after the update returns without error.
        obj.setModified(false);
    }

    /**
     * Updates a GtpUserGroupRole row in the database.
     *
     */
    public static void doUpdate(GtpUserGroupRole obj, Connection con)
            throws TorqueException
    {
        doUpdate(buildCriteria(obj), con);
        obj.setModified(false);
    }

    /**
     * Get the TableMap related to this peer. This method is not needed for
     * general use but a specific application could have a need.
     *
     * @return A TableMap with the field and table settings stored for this
     *         peer.
     * @throws TorqueException
     *             Any exceptions caught during processing.
     */
    protected static TableMap getTableMap() throws TorqueException
    {
        // This fails with TorqueException if no database map is registered under DATABASE_NAME.
        return Torque.getDatabaseMap(DATABASE_NAME).getTable(TABLE_NAME);
    }

    /**
     * Method returning Class type.
     */
    public static Class getOMClass()
    {
        return CLASS_DEFAULT;
    }

    /**
     * copies the contents of a row from the DB into an object
     */
    public static void populateObject(Record row, int startcol,
            GtpUserGroupRole obj) throws TorqueException
    {
        try
        {
            // startcol is a 1-based Village index, and the three columns must sit at startcol,
            // startcol+1 and startcol+2 in this order. Village errors are rethrown as
            // TorqueException.
            obj.setUserId(row.getValue(startcol + 0).asInt());
            obj.setGroupId(row.getValue(startcol + 1).asInt());
            obj.setRoleId(row.getValue(startcol + 2).asInt());
        }
        catch (DataSetException e)
        {
            throw new TorqueException(e);
        }
    }

    /**
     * Method populateObjects
     */
    public static List populateObjects(List records) throws TorqueException
    {
        List results = new ArrayList(records.size());
        // populate the object(s)
        for (int i = 0; i < records.size(); i++)
        {
            Record row = (Record) records.get(i);
            // Reading starts at column 1 because this table's columns lead the select list, as
            // addSelectColumns puts them. Each record yields exactly one object, so an empty list
            // gives an empty result.
            results.add(row2Object(row, 1, getOMClass()));
        }
        return results;
    }

    /**
     * Converts a ResultSet into a list of GtpUserGroupRole objects by way of
     * Village records.
     *
     * @param results
     *            is the ResultSet resulted from SELECT * queries only
     * @return List of objects created from the resultset
     * @throws TorqueException
     */
    public static List resultSet2Objects(ResultSet results)
            throws TorqueException
    {

        List rows = null;
        try
        {

            QueryDataSet qds = null;
            try
            {
                qds = new QueryDataSet(results);
                rows = getSelectResults(qds);
            }
            finally
            {
                // qds is null only when the QueryDataSet constructor threw. Otherwise it is closed
                // even if reading the records fails.
                if (qds != null)
                {
                    qds.close();
                }
            }
            // populateObjects runs after the data set is closed, so it works only on the records
            // getSelectResults has already placed in rows.
            return populateObjects(rows);
        }
        catch (SQLException e)
        {
            // SQL and Village errors both surface as TorqueException.
            throw new TorqueException(e);
        }
        catch (DataSetException e)
        {
            throw new TorqueException(e);
        }
    }

    /**
     * Retrieves an object using the primary key columns, with a connection
     * taken from the default database.
     */

    public static GtpUserGroupRole retrieveByPK(int user_id, int group_id,
            int role_id) throws TorqueException
    {
        Connection db = null;
        GtpUserGroupRole retVal = null;
        try
        {
            db = Torque.getConnection(DATABASE_NAME);
            retVal = retrieveByPK(user_id, group_id, role_id, db);
        }
        finally
        {
            // The connection is released in finally whether or not the lookup throws.
            Torque.closeConnection(db);
        }
        return (retVal);
    }

    /**
     * Retrieves an object using P-Key composed of columns
     *
     * @param user_id
     * @param group_id
     * @param role_id
     * @param dbcon
     * @return Returns a GtpUserGroupRole
     * @throws TorqueException
     *             Any exceptions caught during processing will be rethrown
     *             wrapped into a TorqueException.
     */
    public static GtpUserGroupRole retrieveByPK(int user_id, int group_id,
            int role_id, Connection dbcon) throws TorqueException
    {
        Criteria criteria = new Criteria(5);

        criteria.add(USER_ID, user_id);

        criteria.add(GROUP_ID, group_id);

        criteria.add(ROLE_ID, role_id);

        List v = doSelect(criteria, dbcon);
        // Zero rows and several rows both throw, so a missing link shows up as an exception, never
        // as null.
        if (v.size() != 1)
        {
            throw new TorqueException("Failed to select one and only one row.");
        }
        else
        {
            return (GtpUserGroupRole) v.get(0);
        }
    }

    /**
     * Retrieves an object using P-Key composed of columns
     * GtpUserGroupRolePeerpk.getUserId(),
     * GtpUserGroupRolePeerpk.getGroupId(),
     * GtpUserGroupRolePeerpk.getRoleId().
     */

    public static GtpUserGroupRole retrieveByPK(ObjectKey pk)
            throws TorqueException
    {
        Connection db = null;
        GtpUserGroupRole retVal = null;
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
     * Retrieves an object using P-Key composed of columns
     * GtpUserGroupRolePeerpk.getUserId(),
     * GtpUserGroupRolePeerpk.getGroupId(),
     * GtpUserGroupRolePeerpk.getRoleId().
     */

    public static GtpUserGroupRole retrieveByPK(ObjectKey pk, Connection dbcon)
            throws TorqueException
    {
        Criteria criteria = buildCriteria(pk);
        List v = doSelect(criteria, dbcon);
        // As above, anything but exactly one row throws.
        if (v.size() != 1)
        {
            throw new TorqueException("Failed to select one and only one row.");
        }
        else
        {
            return (GtpUserGroupRole) v.get(0);
        }
    }

    public static List retrieveByPKs(List pks) throws TorqueException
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

    public static List retrieveByPKs(List pks, Connection dbcon)
            throws TorqueException
    {
        List objs = null;
        // A null or empty list returns an empty list without querying. A criteria with no
        // conditions would select the whole table.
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
                ObjectKey pk = (ObjectKey) iter.next();
                // The key value must be a SimpleKey array with at least three entries, ordered
                // user, group, role. Anything else fails on the cast or the index.
                SimpleKey[] keys = (SimpleKey[]) pk.getValue();
                // Each key becomes USER_ID = a AND (GROUP_ID = b AND ROLE_ID = c), because c2 is
                // chained onto c1, which already hangs off c0. The terms for all keys are ORed, so
                // keys (1,2,3) and (4,5,6) select rows matching either triple.
                Criteria.Criterion c0 = criteria.getNewCriterion(USER_ID,
                        keys[0], Criteria.EQUAL);
                Criteria.Criterion c1 = criteria.getNewCriterion(GROUP_ID,
                        keys[1], Criteria.EQUAL);
                c0.and(c1);

                Criteria.Criterion c2 = criteria.getNewCriterion(ROLE_ID,
                        keys[2], Criteria.EQUAL);
                c1.and(c2);

                criteria.or(c0);
            }
            // Rows come back in database order, not in the order of pks. A key with no matching
            // row is simply absent from the list.
            objs = doSelect(criteria, dbcon);
        }
        return objs;
    }

    /**
     * Method for creating an object from a db row.
     *
     * @param row
     *            village record to start from.
     */
    public static GtpUserGroupRole row2Object(Record row, int startcol,
            Class cls) throws TorqueException
    {
        try
        {
            // cls needs an accessible no-argument constructor. Instantiation and access failures
            // are wrapped as TorqueException.
            GtpUserGroupRole obj = (GtpUserGroupRole) cls.newInstance();
            populateObject(row, startcol, obj);
            // The object mirrors a row already stored, so both flags are cleared after populating.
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

    /*
     * Loads the class with the given name, logging any failure.
     */

    private static Class initClass(String className)
    {
        Class c = null;
        try
        {
            // On failure the error is only logged and null is returned. CLASS_DEFAULT and
            // getOMClass() are then null.
            c = Class.forName(className);
        }
        catch (Exception t)
        {
            log.error(
                    "A FATAL ERROR has occurred which should not have"
                            + " happened under any circumstance.  Please notify the Turbine developers <turbine-dev@jakarta.apache.org>"
                            + " and give as many details as possible (including the error"
                            + " stack trace).", t);
        }
        return c;
    }

    /**
     * selects a collection of GtpUserGroupRole objects pre-filled with their
     * GtpUser and GtpRole objects.
     *
     * @param c
     *            the criteria to select on
     *
     * @return List of selected Objects
     *
     * @throws TorqueException
     *             Any exceptions caught during processing will be rethrown
     *             wrapped into a TorqueException.
     */
    protected static List doSelectJoinAllExceptGtpGroup(Criteria c)
            throws TorqueException
    {
        if (c.getDbName() == Torque.getDefaultDB())
        {
            c.setDbName(DATABASE_NAME);
        }
        addSelectColumns(c);
        // Village record columns are numbered from 1, and this table's three columns are added
        // first, so the next table's columns start at 4.
        int startcol2 = 4;

        BaseGtpUserPeer.addSelectColumns(c);
        // The role columns start right after the user columns, so this offset holds only while
        // BaseGtpUserPeer.addSelectColumns adds exactly 24 columns. This table then uses columns
        // 1-3, the user 4-27, and the role starts at 28.
        int startcol3 = startcol2 + 24;
        BaseGtpRolePeer.addSelectColumns(c);

        c.addJoin(USER_ID, BaseGtpUserPeer.USER_ID);
        c.addJoin(ROLE_ID, BaseGtpRolePeer.ROLE_ID);
        List rows = BasePeer.doSelect(c);
        List results = new ArrayList();

        // populate the object(s)
        for (int i = 0; i < rows.size(); i++)
        {
            Record row = (Record) rows.get(i);
            GtpUserGroupRole obj1;
            Class omClass = getOMClass();
            obj1 = row2Object(row, 1, omClass);

            GtpUser obj2;

            omClass = BaseGtpUserPeer.getOMClass();
            obj2 = BaseGtpUserPeer.row2Object(row, startcol2, omClass);
            // skip the populate if user already exists
            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                GtpUserGroupRole temp_obj1 = (GtpUserGroupRole) results.get(j);
                GtpUser temp_obj2 = temp_obj1.getGtpUser();

                // If an earlier row already produced a user with the same primary key, the link is
                // attached to that user and the freshly built obj2 is dropped. Each user then
                // appears once and collects the links of all its rows.
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addGtpUserGroupRole(obj1);
                    break;
                }
            }

            // initGtpUserGroupRoles runs only for a user not seen earlier in this result. Later
            // rows append to that user's collection rather than start it again.
            if (newObject)
            {
                // The user has to be populated
                obj2.initGtpUserGroupRoles();
                obj2.addGtpUserGroupRole(obj1);
            }

            GtpRoleImpl obj3;

            omClass = BaseGtpRolePeer.getOMClass();
            obj3 = BaseGtpRolePeer
                    .row2Object(row, startcol3, omClass);
            // skip the populate if role already exists
            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                GtpUserGroupRole temp_obj1 = (GtpUserGroupRole) results.get(j);
                GtpRoleImpl temp_obj3 = temp_obj1.getGtpRole();

                // Roles are deduplicated the same way as users above. The first row with a given
                // role key keeps its object, and later links are added to it.
                if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj3.addGtpUserGroupRole(obj1);
                    break;
                }
            }

            if (newObject)
            {
                // The role has to be populated
                obj3.initGtpUserGroupRoles();
                obj3.addGtpUserGroupRole(obj1);
            }
            // The link joins results only after both lookups, so the scans above compare against
            // earlier rows only.
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of GtpUserGroupRole objects pre-filled with their
     * GtpUser and GtpGroup objects.
     *
     * @param c
     *            the criteria to select on
     *
     * @return List of selected Objects
     *
     * @throws TorqueException
     *             Any exceptions caught during processing will be rethrown
     *             wrapped into a TorqueException.
     */
    protected static List doSelectJoinAllExceptGtpRole(Criteria c)
            throws TorqueException
    {
        if (c.getDbName() == Torque.getDefaultDB())
        {
            c.setDbName(DATABASE_NAME);
        }
        addSelectColumns(c);
        int startcol2 = 4;

        BaseGtpUserPeer.addSelectColumns(c);
        // The group columns follow the 24 user columns, so the user takes 4-27 and the group
        // starts at 28. This holds only while BaseGtpUserPeer adds 24 columns.
        int startcol3 = startcol2 + 24;
        BaseGtpGroupPeer.addSelectColumns(c);

        c.addJoin(USER_ID, BaseGtpUserPeer.USER_ID);
        c.addJoin(GROUP_ID, BaseGtpGroupPeer.GROUP_ID);
        List rows = BasePeer.doSelect(c);
        List results = new ArrayList();

        // populate the object(s)
        for (int i = 0; i < rows.size(); i++)
        {
            Record row = (Record) rows.get(i);
            GtpUserGroupRole obj1;
            Class omClass = getOMClass();
            obj1 = row2Object(row, 1, omClass);

            GtpUser obj2;

            omClass = BaseGtpUserPeer.getOMClass();
            obj2 = BaseGtpUserPeer.row2Object(row, startcol2, omClass);
            // skip the populate if user already exists
            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                GtpUserGroupRole temp_obj1 = (GtpUserGroupRole) results.get(j);
                GtpUser temp_obj2 = temp_obj1.getGtpUser();

                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addGtpUserGroupRole(obj1);
                    break;
                }
            }

            if (newObject)
            {
                // The user has to be populated
                obj2.initGtpUserGroupRoles();
                obj2.addGtpUserGroupRole(obj1);
            }

            GtpGroupImpl obj3;

            omClass = BaseGtpGroupPeer.getOMClass();
            obj3 = BaseGtpGroupPeer
                    .row2Object(row, startcol3, omClass);
            // skip the populate if group already exists
            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                GtpUserGroupRole temp_obj1 = (GtpUserGroupRole) results.get(j);
                GtpGroupImpl temp_obj3 = temp_obj1.getGtpGroup();

                // Groups are deduplicated by primary key, as users are above.
                if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj3.addGtpUserGroupRole(obj1);
                    break;
                }
            }

            if (newObject)
            {
                // The group has to be populated
                obj3.initGtpUserGroupRoles();
                obj3.addGtpUserGroupRole(obj1);
            }
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of GtpUserGroupRole objects pre-filled with their
     * GtpGroup and GtpRole objects.
     *
     * @param c
     *            the criteria to select on
     *
     * @return List of selected Objects
     *
     * @throws TorqueException
     *             Any exceptions caught during processing will be rethrown
     *             wrapped into a TorqueException.
     */
    protected static List doSelectJoinAllExceptGtpUser(Criteria c)
            throws TorqueException
    {
        if (c.getDbName() == Torque.getDefaultDB())
        {
            c.setDbName(DATABASE_NAME);
        }
        addSelectColumns(c);
        int startcol2 = 4;

        BaseGtpGroupPeer.addSelectColumns(c);
        // The group adds 4 columns here, so the group takes 4-7 and the role starts at 8. Any
        // change to BaseGtpGroupPeer.addSelectColumns must be matched in this offset.
        int startcol3 = startcol2 + 4;
        BaseGtpRolePeer.addSelectColumns(c);

        c.addJoin(GROUP_ID, BaseGtpGroupPeer.GROUP_ID);
        c.addJoin(ROLE_ID, BaseGtpRolePeer.ROLE_ID);
        List rows = BasePeer.doSelect(c);
        List results = new ArrayList();

        // populate the object(s)
        for (int i = 0; i < rows.size(); i++)
        {
            Record row = (Record) rows.get(i);
            GtpUserGroupRole obj1;
            Class omClass = getOMClass();
            obj1 = row2Object(row, 1, omClass);

            GtpGroupImpl obj2;

            omClass = BaseGtpGroupPeer.getOMClass();
            obj2 = BaseGtpGroupPeer.row2Object(row, startcol2,
                    omClass);
            // skip the populate if group already exists
            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                GtpUserGroupRole temp_obj1 = (GtpUserGroupRole) results.get(j);
                GtpGroupImpl temp_obj2 = temp_obj1.getGtpGroup();

                // The group from the first row with this key collects the links of all later rows.
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addGtpUserGroupRole(obj1);
                    break;
                }
            }

            if (newObject)
            {
                // The group has to be populated
                obj2.initGtpUserGroupRoles();
                obj2.addGtpUserGroupRole(obj1);
            }

            GtpRoleImpl obj3;

            omClass = BaseGtpRolePeer.getOMClass();
            obj3 = BaseGtpRolePeer
                    .row2Object(row, startcol3, omClass);
            // skip the populate if role already exists
            newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                GtpUserGroupRole temp_obj1 = (GtpUserGroupRole) results.get(j);
                GtpRoleImpl temp_obj3 = temp_obj1.getGtpRole();

                // The first role object built for a key collects the links of later rows with that
                // key.
                if (temp_obj3.getPrimaryKey().equals(obj3.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj3.addGtpUserGroupRole(obj1);
                    break;
                }
            }

            if (newObject)
            {
                // The role has to be populated
                obj3.initGtpUserGroupRoles();
                obj3.addGtpUserGroupRole(obj1);
            }
            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of GtpUserGroupRole objects pre-filled with their
     * GtpGroup objects.
     *
     * @param c
     *            the criteria to select on
     *
     * @return List of selected Objects
     *
     * @throws TorqueException
     *             Any exceptions caught during processing will be rethrown
     *             wrapped into a TorqueException.
     */
    protected static List doSelectJoinGtpGroup(Criteria c)
            throws TorqueException
    {
        if (c.getDbName() == Torque.getDefaultDB())
        {
            c.setDbName(DATABASE_NAME);
        }
        addSelectColumns(c);
        // This table's three columns fill positions 1-3, so the group columns start at 4.
        int startcol2 = 4;

        BaseGtpGroupPeer.addSelectColumns(c);

        // The join pairs each link row with its own group. Without it the select would combine
        // every link with every group.
        c.addJoin(GROUP_ID, BaseGtpGroupPeer.GROUP_ID);

        List rows = BasePeer.doSelect(c);
        List results = new ArrayList();

        // populate the object(s)
        for (int i = 0; i < rows.size(); i++)
        {
            Record row = (Record) rows.get(i);
            GtpUserGroupRole obj1;
            Class omClass = getOMClass();
            obj1 = row2Object(row, 1, omClass);

            GtpGroupImpl obj2;

            omClass = BaseGtpGroupPeer.getOMClass();
            obj2 = BaseGtpGroupPeer.row2Object(row, startcol2,
                    omClass);
            // skip the populate if group already exists
            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                GtpUserGroupRole temp_obj1 = (GtpUserGroupRole) results.get(j);
                GtpGroupImpl temp_obj2 = temp_obj1.getGtpGroup();

                // A group already built from an earlier row receives this link, and the new obj2
                // is dropped, so each group appears once.
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addGtpUserGroupRole(obj1);
                    break;
                }
            }

            if (newObject)
            {
                // The group has to be populated
                obj2.initGtpUserGroupRoles();
                obj2.addGtpUserGroupRole(obj1);
            }

            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of GtpUserGroupRole objects pre-filled with their
     * GtpRole objects.
     *
     * @param c
     *            the criteria to select on
     *
     * @return List of selected Objects
     *
     * @throws TorqueException
     *             Any exceptions caught during processing will be rethrown
     *             wrapped into a TorqueException.
     */
    protected static List doSelectJoinGtpRole(Criteria c)
            throws TorqueException
    {
        if (c.getDbName() == Torque.getDefaultDB())
        {
            c.setDbName(DATABASE_NAME);
        }
        addSelectColumns(c);
        // This table's three columns fill positions 1-3, so the role columns start at 4.
        int startcol2 = 4;

        BaseGtpRolePeer.addSelectColumns(c);

        // The join pairs each link row with its own role.
        c.addJoin(ROLE_ID, BaseGtpRolePeer.ROLE_ID);

        List rows = BasePeer.doSelect(c);
        List results = new ArrayList();

        // populate the object(s)
        for (int i = 0; i < rows.size(); i++)
        {
            Record row = (Record) rows.get(i);
            GtpUserGroupRole obj1;
            Class omClass = getOMClass();
            obj1 = row2Object(row, 1, omClass);

            GtpRoleImpl obj2;

            omClass = BaseGtpRolePeer.getOMClass();
            obj2 = BaseGtpRolePeer.row2Object(row, startcol2,
                    omClass);
            // skip the populate if role already exists
            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                GtpUserGroupRole temp_obj1 = (GtpUserGroupRole) results.get(j);
                GtpRoleImpl temp_obj2 = temp_obj1.getGtpRole();

                // A role already built from an earlier row receives this link, and the new obj2 is
                // dropped.
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addGtpUserGroupRole(obj1);
                    break;
                }
            }

            if (newObject)
            {
                // The role has to be populated
                obj2.initGtpUserGroupRoles();
                obj2.addGtpUserGroupRole(obj1);
            }

            results.add(obj1);
        }
        return results;
    }

    /**
     * selects a collection of GtpUserGroupRole objects pre-filled with their
     * GtpUser objects.
     *
     * @param c
     *            the criteria to select on
     *
     * @return List of selected Objects
     *
     * @throws TorqueException
     *             Any exceptions caught during processing will be rethrown
     *             wrapped into a TorqueException.
     */
    protected static List doSelectJoinGtpUser(Criteria c)
            throws TorqueException
    {
        if (c.getDbName() == Torque.getDefaultDB())
        {
            c.setDbName(DATABASE_NAME);
        }
        addSelectColumns(c);
        // This table's three columns fill positions 1-3, so the user columns start at 4.
        int startcol2 = 4;

        BaseGtpUserPeer.addSelectColumns(c);

        // The join pairs each link row with its own user.
        c.addJoin(USER_ID, BaseGtpUserPeer.USER_ID);

        List rows = BasePeer.doSelect(c);
        List results = new ArrayList();

        // populate the object(s)
        for (int i = 0; i < rows.size(); i++)
        {
            Record row = (Record) rows.get(i);
            GtpUserGroupRole obj1;
            Class omClass = getOMClass();
            obj1 = row2Object(row, 1, omClass);

            GtpUser obj2;

            omClass = BaseGtpUserPeer.getOMClass();
            obj2 = BaseGtpUserPeer.row2Object(row, startcol2, omClass);
            // skip the populate if user already exists
            boolean newObject = true;
            for (int j = 0; j < results.size(); j++)
            {
                GtpUserGroupRole temp_obj1 = (GtpUserGroupRole) results.get(j);
                GtpUser temp_obj2 = temp_obj1.getGtpUser();

                // A user already built from an earlier row receives this link, and the new obj2 is
                // dropped.
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addGtpUserGroupRole(obj1);
                    break;
                }
            }

            if (newObject)
            {
                // The user has to be populated
                obj2.initGtpUserGroupRoles();
                obj2.addGtpUserGroupRole(obj1);
            }

            results.add(obj1);
        }
        return results;
    }
}
