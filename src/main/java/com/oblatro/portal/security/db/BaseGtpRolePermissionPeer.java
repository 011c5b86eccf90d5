package com.oblatro.portal.security.db;

import com.workingdogs.village.DataSetException;
import com.workingdogs.village.Record;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.Turbine;

/**
 * Peer for the GTP_ROLE_PERMISSION join table. A row is keyed by role id and permission id
 * together and has no other column; rows are mapped to GtpRolePermission objects.
 */
public abstract class BaseGtpRolePermissionPeer
    extends BasePeer
{
    public static final String DATABASE_NAME = "default";
    public static final String TABLE_NAME = "GTP_ROLE_PERMISSION";
    public static final String ROLE_ID;
    public static final String PERMISSION_ID;
    public static final int numColumns = 2;
    protected static final String CLASSNAME_DEFAULT = "com.oblatro.portal.security.db.GtpRolePermission";
    protected static final Class CLASS_DEFAULT;

    static
    {
        // populateObject reads the two columns by position, in the order listed here.
        ROLE_ID = "GTP_ROLE_PERMISSION.ROLE_ID";
        PERMISSION_ID = "GTP_ROLE_PERMISSION.PERMISSION_ID";
        CLASS_DEFAULT = initClass(CLASSNAME_DEFAULT);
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
            Torque.registerMapBuilder("com.oblatro.portal.security.db.map.GtpRolePermissionMapBuilder");
        }
    }

    public static void addSelectColumns(Criteria criteria)
    {
        criteria.addSelectColumn(ROLE_ID);
        criteria.addSelectColumn(PERMISSION_ID);
    }

    /**
     * Both key columns are always added: neither is generated, they come from existing GTP_ROLE
     * and GTP_PERMISSION rows.
     */
    public static Criteria buildCriteria(GtpRolePermission obj)
    {
        Criteria criteria = new Criteria(DATABASE_NAME);
        criteria.add(ROLE_ID, obj.getRoleId());
        criteria.add(PERMISSION_ID, obj.getPermissionId());
        return criteria;
    }

    /**
     * The keys are not generated, so nothing is copied back; the object is marked not new and
     * unmodified.
     */
    public static void doInsert(GtpRolePermission obj, Connection con)
        throws TorqueException
    {
        Criteria criteria = buildCriteria(obj);
        if(con == null)
            BasePeer.doInsert(criteria);
        else
            BasePeer.doInsert(criteria, con);
        obj.setNew(false);
        obj.setModified(false);
    }

    public static List doSelect(Criteria criteria)
        throws TorqueException
    {
        return doSelect(criteria, (Connection)null);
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

    /**
     * Same as doSelect(Criteria), but the statement is run as a prepared statement, with the
     * criteria values bound as parameters.
     */
    public static List doPSSelect(Criteria criteria)
        throws TorqueException
    {
        if(criteria.getSelectColumns().size() == 0)
            addSelectColumns(criteria);
        if(criteria.getDbName().equals(Torque.getDefaultDB()))
            criteria.setDbName(DATABASE_NAME);
        return populateObjects(BasePeer.doPSSelect(criteria));
    }

    /**
     * Both key columns are taken out of the update criteria and become the WHERE condition; any
     * other entry becomes a SET value.
     */
    public static void doUpdate(Criteria criteria, Connection con)
        throws TorqueException
    {
        Criteria selectCriteria = new Criteria(DATABASE_NAME, 2);
        selectCriteria.put(ROLE_ID, criteria.remove(ROLE_ID));
        selectCriteria.put(PERMISSION_ID, criteria.remove(PERMISSION_ID));
        if(criteria.getDbName().equals(Torque.getDefaultDB()))
            criteria.setDbName(DATABASE_NAME);
        if(con == null)
            BasePeer.doUpdate(selectCriteria, criteria);
        else
            BasePeer.doUpdate(selectCriteria, criteria, con);
    }

    public static void doUpdate(GtpRolePermission obj, Connection con)
        throws TorqueException
    {
        doUpdate(buildCriteria(obj), con);
        obj.setModified(false);
    }

    public static Class getOMClass()
    {
        return CLASS_DEFAULT;
    }

    public static void populateObject(Record row, int offset, GtpRolePermission obj)
        throws TorqueException
    {
        try
        {
            obj.setRoleId(row.getValue(offset + 0).asInt());
            obj.setPermissionId(row.getValue(offset + 1).asInt());
        }
        catch(DataSetException dse)
        {
            throw new TorqueException(dse);
        }
    }

    /**
     * Every row is built as the class from getOMClass and marked neither new nor modified.
     */
    public static List populateObjects(List records)
        throws TorqueException
    {
        List results = new ArrayList(records.size());
        for(int i = 0; i < records.size(); i++)
        {
            Record row = (Record)records.get(i);
            try
            {
                GtpRolePermission obj = (GtpRolePermission)getOMClass().newInstance();
                populateObject(row, 1, obj);
                obj.setModified(false);
                obj.setNew(false);
                results.add(obj);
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
        return results;
    }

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
