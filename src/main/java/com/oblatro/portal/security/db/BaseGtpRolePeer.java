/*
 * Maps GtpRoleImpl objects to and from rows of the GTP_ROLE table using Torque's static BasePeer
 * helpers. The object-based overloads turn an object into a Criteria with buildCriteria and then
 * call the Criteria-based overloads. Those overloads rename the database to "default" when it
 * matches Torque's default, then call BasePeer with the caller's Connection or, when it is null,
 * without one. Selects run through doSelectVillageRecords, which adds all six columns when none
 * are chosen. populateObjects then turns each Village Record into a new CLASS_DEFAULT instance by
 * column position. The static block must finish first, because it sets the column names, resolves
 * the object class and hooks up the table map.
 */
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

public abstract class BaseGtpRolePeer
    extends BasePeer
{
    public static final String DATABASE_NAME = "default";
    public static final String TABLE_NAME = "GTP_ROLE";
    /**
     * Fully qualified "TABLE.COLUMN" names, assigned in the static block below and used both for
     * select columns and as Criteria keys.
     */
    public static final String ROLE_ID;
    public static final String ROLE_NAME;
    public static final String ROLETYPE;
    public static final String ROLEDEST;
    public static final String OWNER_ID;
    public static final String OBJECTDATA;
    /**
     * Matches the six columns that addSelectColumns adds and that populateObject reads at offsets
     * 0 through 5.
     */
    public static final int numColumns = 6;
    protected static final String CLASSNAME_DEFAULT = "com.oblatro.portal.security.db.GtpRoleImpl";
    /**
     * Null if the class cannot be loaded, because initClass logs the failure instead of throwing.
     */
    protected static final Class CLASS_DEFAULT;

    static
    {
        ROLE_ID = "GTP_ROLE.ROLE_ID";
        ROLE_NAME = "GTP_ROLE.ROLE_NAME";
        ROLETYPE = "GTP_ROLE.ROLETYPE";
        ROLEDEST = "GTP_ROLE.ROLEDEST";
        OWNER_ID = "GTP_ROLE.OWNER_ID";
        OBJECTDATA = "GTP_ROLE.OBJECTDATA";
        CLASS_DEFAULT = initClass(CLASSNAME_DEFAULT);
        // If Torque is already initialized, the map builder named by the Turbine setting
        // database.maps.builder is loaded now, and failures are only logged. Otherwise the GtpRole
        // map builder class is registered for Torque to build when it starts.
        if(Torque.isInit())
        {
            try
            {
                getMapBuilder(Turbine.getConfiguration().getString("database.maps.builder"));
            }
            catch (Exception e)
            {
                log.error("Could not initialize Peer", e);
            }
        } else
        {
            Torque.registerMapBuilder("com.oblatro.portal.security.db.map.GtpRoleMapBuilder");
        }
    }

    public BaseGtpRolePeer()
    {
    }

    /**
     * The order here sets each column's position, and populateObject depends on it: ROLE_ID is
     * read at offset+0 and OBJECTDATA at offset+5.
     */
    public static void addSelectColumns(Criteria criteria)
    {
        criteria.addSelectColumn(ROLE_ID);
        criteria.addSelectColumn(ROLE_NAME);
        criteria.addSelectColumn(ROLETYPE);
        criteria.addSelectColumn(ROLEDEST);
        criteria.addSelectColumn(OWNER_ID);
        criteria.addSelectColumn(OBJECTDATA);
    }

    /**
     * A new object leaves ROLE_ID out, so the insert gets its key from doInsert's return value. A
     * persisted object includes ROLE_ID, which doUpdate moves into the WHERE part; delete and
     * select match on every column given.
     */
    public static Criteria buildCriteria(GtpRoleImpl obj)
    {
        Criteria criteria = new Criteria("default");
        if(!obj.isNew())
            criteria.add(ROLE_ID, obj.getRoleId());
        criteria.add(ROLE_NAME, obj.getRoleName());
        criteria.add(ROLETYPE, obj.getRoletype());
        criteria.add(ROLEDEST, obj.getRoledest());
        criteria.add(OWNER_ID, obj.getOwnerId());
        criteria.add(OBJECTDATA, obj.getObjectdata());
        return criteria;
    }

    public static Criteria buildCriteria(ObjectKey pk)
    {
        // Unlike the object overload, this Criteria gets no explicit database name and carries
        // only the key condition.
        Criteria criteria = new Criteria();
        criteria.add(ROLE_ID, pk);
        return criteria;
    }

    public static void doDelete(Criteria criteria)
        throws TorqueException
    {
        doDelete(criteria, (Connection)null);
    }

    public static void doDelete(Criteria criteria, Connection con)
        throws TorqueException
    {
        // Only the name equal to Torque's default database is replaced with "default"; any other
        // name is kept.
        if(criteria.getDbName().equals(Torque.getDefaultDB()))
            criteria.setDbName("default");
        // With no connection, BasePeer supplies its own.
        if(con == null)
            BasePeer.doDelete(criteria);
        else
            BasePeer.doDelete(criteria, con);
    }

    public static void doDelete(GtpRoleImpl obj)
        throws TorqueException
    {
        doDelete(buildCriteria(obj));
    }

    public static void doDelete(GtpRoleImpl obj, Connection con)
        throws TorqueException
    {
        doDelete(buildCriteria(obj), con);
    }

    public static void doDelete(ObjectKey pk)
        throws TorqueException
    {
        doDelete(pk, (Connection)null);
    }

    public static void doDelete(ObjectKey pk, Connection con)
        throws TorqueException
    {
        doDelete(buildCriteria(pk), con);
    }

    public static ObjectKey doInsert(Criteria criteria)
        throws TorqueException
    {
        return doInsert(criteria, (Connection)null);
    }

    public static ObjectKey doInsert(Criteria criteria, Connection con)
        throws TorqueException
    {
        if(criteria.getDbName().equals(Torque.getDefaultDB()))
            criteria.setDbName("default");
        if(con == null)
            return BasePeer.doInsert(criteria);
        else
            return BasePeer.doInsert(criteria, con);
    }

    public static void doInsert(GtpRoleImpl obj)
        throws TorqueException
    {
        // The generated key from the insert is written back, then both flags are cleared so a
        // later save updates this row instead of inserting again.
        obj.setPrimaryKey(doInsert(buildCriteria(obj)));
        obj.setNew(false);
        obj.setModified(false);
    }

    public static void doInsert(GtpRoleImpl obj, Connection con)
        throws TorqueException
    {
        obj.setPrimaryKey(doInsert(buildCriteria(obj), con));
        obj.setNew(false);
        obj.setModified(false);
    }

    public static List doSelect(Criteria criteria)
        throws TorqueException
    {
        return populateObjects(doSelectVillageRecords(criteria));
    }

    public static List doSelect(Criteria criteria, Connection con)
        throws TorqueException
    {
        return populateObjects(doSelectVillageRecords(criteria, con));
    }

    public static List doSelect(GtpRoleImpl obj)
        throws TorqueException
    {
        return doSelect(buildCriteria(obj));
    }

    public static List doSelectVillageRecords(Criteria criteria)
        throws TorqueException
    {
        return doSelectVillageRecords(criteria, (Connection)null);
    }

    public static List doSelectVillageRecords(Criteria criteria, Connection con)
        throws TorqueException
    {
        // When the caller chose its own columns they are used as given, yet populateObjects still
        // reads by position in the six-column order.
        if(criteria.getSelectColumns().size() == 0)
            addSelectColumns(criteria);
        if(criteria.getDbName().equals(Torque.getDefaultDB()))
            criteria.setDbName("default");
        if(con == null)
            return BasePeer.doSelect(criteria);
        else
            return BasePeer.doSelect(criteria, con);
    }

    public static void doUpdate(Criteria criteria)
        throws TorqueException
    {
        doUpdate(criteria, (Connection)null);
    }

    public static void doUpdate(Criteria criteria, Connection con)
        throws TorqueException
    {
        // The update is split in two: ROLE_ID is removed from criteria and becomes the WHERE
        // condition, and the remaining entries become SET values. criteria therefore has to carry
        // ROLE_ID, which buildCriteria adds only for objects that are not new.
        Criteria selectCriteria = new Criteria("default", 2);
        selectCriteria.put(ROLE_ID, criteria.remove(ROLE_ID));
        if(criteria.getDbName().equals(Torque.getDefaultDB()))
            criteria.setDbName("default");
        if(con == null)
            BasePeer.doUpdate(selectCriteria, criteria);
        else
            BasePeer.doUpdate(selectCriteria, criteria, con);
    }

    public static void doUpdate(GtpRoleImpl obj)
        throws TorqueException
    {
        // obj must already be persisted, or buildCriteria leaves out ROLE_ID and the update has no
        // key.
        doUpdate(buildCriteria(obj));
        obj.setModified(false);
    }

    public static void doUpdate(GtpRoleImpl obj, Connection con)
        throws TorqueException
    {
        doUpdate(buildCriteria(obj), con);
        obj.setModified(false);
    }

    public static Class getOMClass()
    {
        return CLASS_DEFAULT;
    }

    public static void populateObject(Record row, int offset, GtpRoleImpl obj)
        throws TorqueException
    {
        try
        {
            // populateObjects passes offset 1, so this reads record positions 1 to 6 in
            // addSelectColumns order.
            obj.setRoleId(row.getValue(offset + 0).asInt());
            obj.setRoleName(row.getValue(offset + 1).asString());
            obj.setRoletype(row.getValue(offset + 2).asString());
            obj.setRoledest(row.getValue(offset + 3).asString());
            obj.setOwnerId(row.getValue(offset + 4).asInt());
            obj.setObjectdata(row.getValue(offset + 5).asBytes());
        }
        catch(DataSetException dse)
        {
            // Village read errors are rethrown as TorqueException, so callers handle a single
            // exception type.
            throw new TorqueException(dse);
        }
    }

    public static List populateObjects(List records)
        throws TorqueException
    {
        // Result order matches record order.
        List results = new ArrayList(records.size());
        for(int i = 0; i < records.size(); i++)
        {
            Record row = (Record)records.get(i);
            results.add(row2Object(row, 1, getOMClass()));
        }

        return results;
    }

    public static List resultSet2Objects(ResultSet results)
        throws TorqueException
    {
        try
        {
            QueryDataSet qds = null;
            List rows = null;
            try
            {
                // The data set is closed in finally even when reading fails. populateObjects runs
                // after the close, on rows that have already been fetched.
                qds = new QueryDataSet(results);
                rows = getSelectResults(qds);
            }
            finally
            {
                if(qds != null)
                    qds.close();
            }
            return populateObjects(rows);
        }
        catch(SQLException e)
        {
            throw new TorqueException(e);
        }
        catch(DataSetException e)
        {
            throw new TorqueException(e);
        }
    }

    /**
     * Wraps the int in a SimpleKey and opens its own connection.
     */
    public static GtpRoleImpl retrieveByPK(int pk)
        throws TorqueException
    {
        return retrieveByPK(SimpleKey.keyFor(pk));
    }

    public static GtpRoleImpl retrieveByPK(ObjectKey pk)
        throws TorqueException
    {
        Connection db = null;
        GtpRoleImpl retVal = null;
        try
        {
            // The connection is taken from "default" and closed in finally, even when the lookup
            // throws.
            db = Torque.getConnection("default");
            retVal = retrieveByPK(pk, db);
        }
        finally
        {
            Torque.closeConnection(db);
        }
        return retVal;
    }

    public static GtpRoleImpl retrieveByPK(ObjectKey pk, Connection con)
        throws TorqueException
    {
        Criteria criteria = buildCriteria(pk);
        List v = doSelect(criteria, con);
        // Both no match and more than one match throw, so this method never returns null.
        if(v.size() != 1)
            throw new TorqueException("Failed to select one and only one row.");
        else
            return (GtpRoleImpl)v.get(0);
    }

    public static List retrieveByPKs(List pks)
        throws TorqueException
    {
        Connection db = null;
        List retVal = null;
        try
        {
            db = Torque.getConnection("default");
            retVal = retrieveByPKs(pks, db);
        }
        finally
        {
            Torque.closeConnection(db);
        }
        return retVal;
    }

    public static List retrieveByPKs(List pks, Connection dbcon)
        throws TorqueException
    {
        List objs = null;
        // A null or empty key list returns an empty LinkedList without querying. Otherwise one IN
        // query runs; keys with no row are simply absent, and order follows the database.
        if(pks != null && pks.size() != 0)
        {
            Criteria criteria = new Criteria();
            criteria.addIn(ROLE_ID, pks);
            objs = doSelect(criteria, dbcon);
        } else
        {
            objs = new LinkedList();
        }
        return objs;
    }

    public static GtpRoleImpl row2Object(Record row, int offset, Class cls)
        throws TorqueException
    {
        try
        {
            // cls needs an accessible no-argument constructor. The flags are cleared after
            // population because the setters may have marked the object modified, and a loaded row
            // is neither new nor changed.
            GtpRoleImpl obj = (GtpRoleImpl)cls.newInstance();
            populateObject(row, offset, obj);
            obj.setModified(false);
            obj.setNew(false);
            return obj;
        }
        catch(InstantiationException e)
        {
            throw new TorqueException(e);
        }
        catch(IllegalAccessException e)
        {
            throw new TorqueException(e);
        }
    }

    /**
     * A load failure is logged and null is returned instead of being thrown.
     */
    private static Class initClass(String className)
    {
        Class c = null;
        try
        {
            c = Class.forName(className);
        }
        catch(Exception t)
        {
            log.error("A FATAL ERROR has occurred which should not have happened under any circumstance.  Please notify the Turbine developers <turbine-dev@jakarta.apache.org> and give as many details as possible (including the error stack trace).", t);
        }
        return c;
    }

    protected static TableMap getTableMap()
        throws TorqueException
    {
        // Looks up the GTP_ROLE table in the "default" database map.
        return Torque.getDatabaseMap("default").getTable("GTP_ROLE");
    }
}
