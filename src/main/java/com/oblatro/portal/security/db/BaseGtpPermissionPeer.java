package com.oblatro.portal.security.db;

import com.workingdogs.village.DataSetException;
import com.workingdogs.village.Record;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.Turbine;

/**
 * Peer for the GTP_PERMISSION table. It maps rows to GtpPermissionImpl objects and builds the
 * Criteria used for insert, update and select.
 */
public abstract class BaseGtpPermissionPeer
    extends BasePeer
{
    public static final String DATABASE_NAME = "default";
    public static final String TABLE_NAME = "GTP_PERMISSION";
    public static final String PERMISSION_ID;
    public static final String PERMISSION_NAME;
    public static final String OBJECTDATA;
    public static final int numColumns = 3;
    protected static final String CLASSNAME_DEFAULT = "com.oblatro.portal.security.db.GtpPermissionImpl";
    protected static final Class CLASS_DEFAULT;

    static
    {
        // populateObject reads the three columns by position, in the order listed here.
        PERMISSION_ID = "GTP_PERMISSION.PERMISSION_ID";
        PERMISSION_NAME = "GTP_PERMISSION.PERMISSION_NAME";
        OBJECTDATA = "GTP_PERMISSION.OBJECTDATA";
        CLASS_DEFAULT = initClass(CLASSNAME_DEFAULT);
        // If Torque is already running, the map builder named in the configuration is loaded now.
        // Otherwise GtpPermissionMapBuilder is registered so Torque builds it during its own
        // startup.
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
            Torque.registerMapBuilder("com.oblatro.portal.security.db.map.GtpPermissionMapBuilder");
        }
    }

    public static void addSelectColumns(Criteria criteria)
    {
        criteria.addSelectColumn(PERMISSION_ID);
        criteria.addSelectColumn(PERMISSION_NAME);
        criteria.addSelectColumn(OBJECTDATA);
    }

    /**
     * PERMISSION_ID is added only for objects that are not new: an insert takes the key from the
     * value doInsert returns, an update moves it into the WHERE clause.
     */
    public static Criteria buildCriteria(GtpPermissionImpl obj)
    {
        Criteria criteria = new Criteria(DATABASE_NAME);
        if(!obj.isNew())
            criteria.add(PERMISSION_ID, obj.getPermissionId());
        criteria.add(PERMISSION_NAME, obj.getPermissionName());
        criteria.add(OBJECTDATA, obj.getObjectdata());
        return criteria;
    }

    public static Criteria buildCriteria(ObjectKey pk)
    {
        Criteria criteria = new Criteria();
        criteria.add(PERMISSION_ID, pk);
        return criteria;
    }

    public static ObjectKey doInsert(Criteria criteria, Connection con)
        throws TorqueException
    {
        if(criteria.getDbName().equals(Torque.getDefaultDB()))
            criteria.setDbName(DATABASE_NAME);
        if(con == null)
            return BasePeer.doInsert(criteria);
        else
            return BasePeer.doInsert(criteria, con);
    }

    /**
     * The generated key is copied back and the object is marked not new and unmodified.
     */
    public static void doInsert(GtpPermissionImpl obj, Connection con)
        throws TorqueException
    {
        obj.setPrimaryKey(doInsert(buildCriteria(obj), con));
        obj.setNew(false);
        obj.setModified(false);
    }

    public static List doSelect(Criteria criteria, Connection con)
        throws TorqueException
    {
        // The standard columns are added only when none are set, in the order populateObject
        // expects.
        if(criteria.getSelectColumns().size() == 0)
            addSelectColumns(criteria);
        if(criteria.getDbName().equals(Torque.getDefaultDB()))
            criteria.setDbName(DATABASE_NAME);
        List records;
        if(con == null)
            records = BasePeer.doSelect(criteria);
        else
            records = BasePeer.doSelect(criteria, con);
        return populateObjects(records);
    }

    public static void doUpdate(Criteria criteria, Connection con)
        throws TorqueException
    {
        // PERMISSION_ID is taken out of the update criteria and becomes the WHERE condition; all
        // other entries become SET values.
        Criteria selectCriteria = new Criteria(DATABASE_NAME, 2);
        selectCriteria.put(PERMISSION_ID, criteria.remove(PERMISSION_ID));
        if(criteria.getDbName().equals(Torque.getDefaultDB()))
            criteria.setDbName(DATABASE_NAME);
        if(con == null)
            BasePeer.doUpdate(selectCriteria, criteria);
        else
            BasePeer.doUpdate(selectCriteria, criteria, con);
    }

    public static void doUpdate(GtpPermissionImpl obj, Connection con)
        throws TorqueException
    {
        doUpdate(buildCriteria(obj), con);
        obj.setModified(false);
    }

    public static Class getOMClass()
    {
        return CLASS_DEFAULT;
    }

    /**
     * Reads three consecutive values starting at offset: PERMISSION_ID, PERMISSION_NAME and
     * OBJECTDATA.
     */
    public static void populateObject(Record row, int offset, GtpPermissionImpl obj)
        throws TorqueException
    {
        try
        {
            obj.setPermissionId(row.getValue(offset + 0).asInt());
            obj.setPermissionName(row.getValue(offset + 1).asString());
            obj.setObjectdata(row.getValue(offset + 2).asBytes());
        }
        catch(DataSetException dse)
        {
            throw new TorqueException(dse);
        }
    }

    public static List populateObjects(List records)
        throws TorqueException
    {
        List results = new ArrayList(records.size());
        for(int i = 0; i < records.size(); i++)
        {
            Record row = (Record)records.get(i);
            results.add(row2Object(row, 1, getOMClass()));
        }
        return results;
    }

    /**
     * Opens a "default" connection just for this lookup and always closes it.
     */
    public static GtpPermissionImpl retrieveByPK(ObjectKey pk)
        throws TorqueException
    {
        Connection db = null;
        GtpPermissionImpl retVal = null;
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

    public static GtpPermissionImpl retrieveByPK(ObjectKey pk, Connection con)
        throws TorqueException
    {
        List v = doSelect(buildCriteria(pk), con);
        // Both no match and more than one match throw, so callers never receive null.
        if(v.size() != 1)
            throw new TorqueException("Failed to select one and only one row.");
        else
            return (GtpPermissionImpl)v.get(0);
    }

    public static GtpPermissionImpl row2Object(Record row, int offset, Class cls)
        throws TorqueException
    {
        try
        {
            GtpPermissionImpl obj = (GtpPermissionImpl)cls.newInstance();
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
     * On failure this logs the error and returns null rather than throwing, so static
     * initialization still completes.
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
            log.error("Could not load the class " + className, t);
        }
        return c;
    }
}
