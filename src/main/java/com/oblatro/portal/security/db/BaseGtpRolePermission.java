/*
 * Represents one role–permission link as two int ids that together make a composite key, and
 * lazily loads the linked role and permission objects. Each id setter marks the object modified
 * only on a real change, and drops a cached related object whose id no longer matches.
 * save(String) wraps save(Connection) in a transaction. save(Connection) writes only when the
 * object is modified, inserting if it is new and updating otherwise. getPrimaryKey reuses one
 * ComboKey and refreshes its two SimpleKey slots on each call.
 */
package com.oblatro.portal.security.db;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.om.BaseObject;
import org.apache.torque.om.ComboKey;
import org.apache.torque.om.NumberKey;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.SimpleKey;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Transaction;
import org.apache.turbine.Turbine;

public abstract class BaseGtpRolePermission
    extends BaseObject
{
    /**
     * One peer instance shared by every object of this class and returned by getPeer.
     */
    private static final GtpRolePermissionPeer peer = new GtpRolePermissionPeer();
    /**
     * Built on the first call to the synchronized getFieldNames and wrapped as unmodifiable.
     */
    private static List fieldNames = null;
    private int role_id;
    private int permission_id;
    private GtpRoleImpl aGtpRole;
    private GtpPermissionImpl aGtpPermission;

    public static synchronized List getFieldNames()
    {
        if(fieldNames == null)
        {
            fieldNames = new ArrayList();
            fieldNames.add("RoleId");
            fieldNames.add("PermissionId");
            fieldNames = Collections.unmodifiableList(fieldNames);
        }
        return fieldNames;
    }

    public BaseGtpRolePermission()
    {
        alreadyInSave = false;
        // comboPK wraps this same array, so rewriting pks entries changes the key that comboPK
        // reports.
        pks = new SimpleKey[2];
        comboPK = new ComboKey(pks);
    }

    public GtpRolePermission copy()
    {
        return copyInto(new GtpRolePermission());
    }

    /**
     * Names match the getFieldNames entries. Any other name gives null, as does any position other
     * than 0 or 1 in getByPosition.
     */
    public Object getByName(String name)
    {
        if(name.equals("RoleId"))
            return new Integer(getRoleId());
        if(name.equals("PermissionId"))
            return new Integer(getPermissionId());
        else
            return null;
    }

    public Object getByPeerName(String name)
    {
        if(name.equals(BaseGtpRolePermissionPeer.ROLE_ID))
            return new Integer(getRoleId());
        if(name.equals(BaseGtpRolePermissionPeer.PERMISSION_ID))
            return new Integer(getPermissionId());
        else
            return null;
    }

    public Object getByPosition(int pos)
    {
        if(pos == 0)
            return new Integer(getRoleId());
        if(pos == 1)
            return new Integer(getPermissionId());
        else
            return null;
    }

    public GtpPermissionImpl getGtpPermission()
        throws TorqueException
    {
        // An id of 0 or less means no link and returns null without a query. A loaded object stays
        // cached until setPermissionId changes the id.
        if(aGtpPermission == null && permission_id > 0)
            aGtpPermission = BaseGtpPermissionPeer.retrieveByPK(SimpleKey.keyFor(permission_id));
        return aGtpPermission;
    }

    public GtpRoleImpl getGtpRole()
        throws TorqueException
    {
        if(aGtpRole == null && role_id > 0)
            aGtpRole = BaseGtpRolePeer.retrieveByPK(SimpleKey.keyFor(role_id));
        return aGtpRole;
    }

    public GtpRolePermissionPeer getPeer()
    {
        return peer;
    }

    public int getPermissionId()
    {
        return permission_id;
    }

    public ObjectKey getPrimaryKey()
    {
        // The same ComboKey is returned each time, so a caller holding an earlier result sees
        // these new values.
        pks[0] = SimpleKey.keyFor(getRoleId());
        pks[1] = SimpleKey.keyFor(getPermissionId());
        return comboPK;
    }

    public int getRoleId()
    {
        return role_id;
    }

    private boolean alreadyInSave;
    private final SimpleKey pks[];
    private final ComboKey comboPK;

    public void save()
        throws Exception
    {
        // The database name comes from the map builder named by the Turbine setting
        // database.maps.builder.
        save(BasePeer.getMapBuilder(Turbine.getConfiguration().getString("database.maps.builder")).getDatabaseMap().getName());
    }

    public void save(Connection con)
        throws TorqueException
    {
        // Stops a re-entrant save on the same object from writing twice; the flag is reset in
        // finally, even on failure.
        if(!alreadyInSave)
        {
            alreadyInSave = true;
            try
            {
                // An unmodified object is not written at all.
                if(isModified())
                    if(isNew())
                    {
                        BaseGtpRolePermissionPeer.doInsert((GtpRolePermission)this, con);
                        setNew(false);
                    } else
                    {
                        BaseGtpRolePermissionPeer.doUpdate((GtpRolePermission)this, con);
                    }
            }
            finally
            {
                alreadyInSave = false;
            }
        }
    }

    public void save(String dbName)
        throws TorqueException
    {
        Connection con = null;
        try
        {
            con = Transaction.begin(dbName);
            save(con);
            Transaction.commit(con);
        }
        catch(TorqueException e)
        {
            // On TorqueException the transaction is rolled back and the error rethrown; the
            // connection is closed in finally either way.
            Transaction.safeRollback(con);
            throw e;
        }
        finally
        {
            Torque.closeConnection(con);
        }
    }

    public void setGtpPermission(GtpPermissionImpl v)
    {
        // Null sets the id to 0, which getGtpPermission treats as no link.
        if(v == null)
            setPermissionId(0);
        else
            setPermissionId(v.getPermissionId());
        aGtpPermission = v;
    }

    public void setGtpPermissionKey(ObjectKey key)
    {
        // key must be a NumberKey, or the cast throws ClassCastException.
        setPermissionId(((NumberKey)key).intValue());
    }

    public void setGtpRole(GtpRoleImpl v)
    {
        if(v == null)
            setRoleId(0);
        else
            setRoleId(v.getRoleId());
        aGtpRole = v;
    }

    public void setGtpRoleKey(ObjectKey key)
    {
        setRoleId(((NumberKey)key).intValue());
    }

    public void setPermissionId(int v)
    {
        if(permission_id != v)
        {
            permission_id = v;
            setModified(true);
        }
        // The cached permission is dropped whenever its id differs from v, even if permission_id
        // itself did not change.
        if(aGtpPermission != null && aGtpPermission.getPermissionId() != v)
            aGtpPermission = null;
    }

    public void setPrimaryKey(int role_id, int permission_id)
    {
        setRoleId(role_id);
        setPermissionId(permission_id);
    }

    public void setPrimaryKey(ObjectKey key)
        throws TorqueException
    {
        // Expects the key value to be a SimpleKey array holding the role id first and the
        // permission id second, the layout getPrimaryKey builds.
        SimpleKey keys[] = (SimpleKey[])key.getValue();
        setRoleId(((NumberKey)keys[0]).intValue());
        setPermissionId(((NumberKey)keys[1]).intValue());
    }

    public void setPrimaryKey(String key)
        throws TorqueException
    {
        // The string is parsed by ComboKey into its parts before the two ids are set.
        setPrimaryKey(new ComboKey(key));
    }

    public void setRoleId(int v)
    {
        if(role_id != v)
        {
            role_id = v;
            setModified(true);
        }
        if(aGtpRole != null && aGtpRole.getRoleId() != v)
            aGtpRole = null;
    }

    protected GtpRolePermission copyInto(GtpRolePermission copyObj)
    {
        copyObj.setRoleId(role_id);
        copyObj.setPermissionId(permission_id);
        copyObj.setNew(false);
        copyObj.setNew(true);
        copyObj.setRoleId(0);
        copyObj.setPermissionId(0);
        return copyObj;
    }
}
