/*
 * Holds one GTP_USER_GROUP_ROLE row as three int ids, and lazily loads and caches the user, group
 * and role those ids point to. Each id setter marks the object modified only when the value
 * changes, and drops a cached object whose id no longer matches. The object setters take the id
 * from the given object, or 0 for null. save(String) wraps save(Connection) in a transaction: it
 * commits on success, rolls back and rethrows on a TorqueException, and closes the connection in
 * every case. The primary key orders the ids as user, group, role, the same order as getFieldNames
 * and getByPosition.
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

/**
 * Persistent object for a row of GTP_USER_GROUP_ROLE, linking a user to a role within a group.
 * Its primary key combines the user, group and role ids.
 */
public abstract class BaseGtpUserGroupRole
    extends BaseObject
{
    /**
     * One peer instance, shared by every object of the class and returned by getPeer.
     */
    private static final GtpUserGroupRolePeer peer = new GtpUserGroupRolePeer();
    /**
     * Built once, on the first call to getFieldNames, which holds the class lock; every later
     * caller gets the same unmodifiable list.
     */
    private static List fieldNames = null;
    private int user_id;
    private int group_id;
    private int role_id;
    private GtpUser aGtpUser;
    private GtpGroupImpl aGtpGroup;
    private GtpRoleImpl aGtpRole;
    /**
     * True only while save(Connection) runs, so a nested save on the same object during that time
     * returns without doing anything.
     */
    private boolean alreadyInSave;
    private final SimpleKey pks[];
    private final ComboKey comboPK;

    public static synchronized List getFieldNames()
    {
        if(fieldNames == null)
        {
            fieldNames = new ArrayList();
            fieldNames.add("UserId");
            fieldNames.add("GroupId");
            fieldNames.add("RoleId");
            fieldNames = Collections.unmodifiableList(fieldNames);
        }
        return fieldNames;
    }

    public BaseGtpUserGroupRole()
    {
        alreadyInSave = false;
        // pks is shared with comboPK; getPrimaryKey refills it and returns the same ComboKey.
        pks = new SimpleKey[3];
        comboPK = new ComboKey(pks);
    }

    /**
     * Only the three ids are copied; the copy starts with no cached user, group or role and loads
     * them again when asked.
     */
    public GtpUserGroupRole copy()
    {
        return copyInto(new GtpUserGroupRole());
    }

    /**
     * Matching is exact and case-sensitive, so "userId" gives null. A null name throws
     * NullPointerException because equals is called on it. An unset id comes back as Integer 0,
     * not null.
     */
    public Object getByName(String name)
    {
        if(name.equals("UserId"))
            return new Integer(getUserId());
        if(name.equals("GroupId"))
            return new Integer(getGroupId());
        if(name.equals("RoleId"))
            return new Integer(getRoleId());
        else
            return null;
    }

    /**
     * Compares against the qualified column names of the peer; any other name gives null.
     */
    public Object getByPeerName(String name)
    {
        if(name.equals(BaseGtpUserGroupRolePeer.USER_ID))
            return new Integer(getUserId());
        if(name.equals(BaseGtpUserGroupRolePeer.GROUP_ID))
            return new Integer(getGroupId());
        if(name.equals(BaseGtpUserGroupRolePeer.ROLE_ID))
            return new Integer(getRoleId());
        else
            return null;
    }

    /**
     * Only 0, 1 and 2 are mapped; a negative or larger position gives null.
     */
    public Object getByPosition(int pos)
    {
        if(pos == 0)
            return new Integer(getUserId());
        if(pos == 1)
            return new Integer(getGroupId());
        if(pos == 2)
            return new Integer(getRoleId());
        else
            return null;
    }

    public GtpUser getGtpUser()
        throws TorqueException
    {
        // An id of 0 or less means no user is linked, and no lookup is made.
        if(aGtpUser == null && user_id > 0)
            aGtpUser = BaseGtpUserPeer.retrieveByPK(SimpleKey.keyFor(user_id));
        return aGtpUser;
    }

    /**
     * Follows the same rule as getGtpUser. If the lookup returns null, nothing is cached, so the
     * next call looks it up again.
     */
    public GtpGroupImpl getGtpGroup()
        throws TorqueException
    {
        if(aGtpGroup == null && group_id > 0)
            aGtpGroup = BaseGtpGroupPeer.retrieveByPK(SimpleKey.keyFor(group_id));
        return aGtpGroup;
    }

    public GtpRoleImpl getGtpRole()
        throws TorqueException
    {
        if(aGtpRole == null && role_id > 0)
            aGtpRole = BaseGtpRolePeer.retrieveByPK(SimpleKey.keyFor(role_id));
        return aGtpRole;
    }

    public GtpUserGroupRolePeer getPeer()
    {
        return peer;
    }

    public int getUserId()
    {
        return user_id;
    }

    public int getGroupId()
    {
        return group_id;
    }

    public int getRoleId()
    {
        return role_id;
    }

    /**
     * The same ComboKey object is returned on every call, refilled with the current ids, so a
     * caller holding an earlier result sees later changes. For example, ids 5, 2 and 9 give a key
     * of 5, 2, 9.
     */
    public ObjectKey getPrimaryKey()
    {
        pks[0] = SimpleKey.keyFor(getUserId());
        pks[1] = SimpleKey.keyFor(getGroupId());
        pks[2] = SimpleKey.keyFor(getRoleId());
        return comboPK;
    }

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
        if(!alreadyInSave)
        {
            alreadyInSave = true;
            try
            {
                // An object that is not modified is neither inserted nor updated, even if it is
                // still new.
                if(isModified())
                    if(isNew())
                    {
                        BaseGtpUserGroupRolePeer.doInsert((GtpUserGroupRole)this, con);
                        setNew(false);
                    } else
                    {
                        BaseGtpUserGroupRolePeer.doUpdate((GtpUserGroupRole)this, con);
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
            // The commit is reached only after save(con) has returned normally.
            con = Transaction.begin(dbName);
            save(con);
            Transaction.commit(con);
        }
        catch(TorqueException e)
        {
            // safeRollback does not throw, so the exception rethrown is the one from the save.
            Transaction.safeRollback(con);
            throw e;
        }
        finally
        {
            Torque.closeConnection(con);
        }
    }

    public void setGtpUser(GtpUser v)
    {
        // A null user is stored as id 0, which getGtpUser treats as no user.
        if(v == null)
            setUserId(0);
        else
            setUserId(v.getUserId());
        // v is assigned after setUserId has run, so the mismatch check in setUserId cannot clear
        // the object just set.
        aGtpUser = v;
    }

    public void setGtpUserKey(ObjectKey key)
    {
        // The key must be a NumberKey; any other key type throws ClassCastException.
        setUserId(((NumberKey)key).intValue());
    }

    public void setGtpGroup(GtpGroupImpl v)
    {
        if(v == null)
            setGroupId(0);
        else
            setGroupId(v.getGroupId());
        aGtpGroup = v;
    }

    public void setGtpGroupKey(ObjectKey key)
    {
        setGroupId(((NumberKey)key).intValue());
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

    public void setUserId(int v)
    {
        // Setting the current value again does not mark the object modified, so save has nothing
        // to write for it.
        if(user_id != v)
        {
            user_id = v;
            setModified(true);
        }
        // A cached user whose id no longer matches is dropped, so the next getGtpUser reloads it.
        if(aGtpUser != null && aGtpUser.getUserId() != v)
            aGtpUser = null;
    }

    public void setGroupId(int v)
    {
        if(group_id != v)
        {
            group_id = v;
            setModified(true);
        }
        if(aGtpGroup != null && aGtpGroup.getGroupId() != v)
            aGtpGroup = null;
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

    /**
     * The arguments follow the order of the combo key: user, group, role.
     */
    public void setPrimaryKey(int user_id, int group_id, int role_id)
    {
        setUserId(user_id);
        setGroupId(group_id);
        setRoleId(role_id);
    }

    public void setPrimaryKey(ObjectKey key)
        throws TorqueException
    {
        // Expects a ComboKey holding three numeric keys: user id, group id and role id.
        SimpleKey keys[] = (SimpleKey[])key.getValue();
        setUserId(((NumberKey)keys[0]).intValue());
        setGroupId(((NumberKey)keys[1]).intValue());
        setRoleId(((NumberKey)keys[2]).intValue());
    }

    public void setPrimaryKey(String key)
        throws TorqueException
    {
        // ComboKey parses the string, and the result is handled as in setPrimaryKey(ObjectKey).
        setPrimaryKey(new ComboKey(key));
    }

    /**
     * The three ids are all foreign keys, so the copy keeps them and is only marked new. A
     * collection that adds the copy (as BaseGtpUser.copy does) sets its own id on it.
     */
    protected GtpUserGroupRole copyInto(GtpUserGroupRole copyObj)
    {
        copyObj.setUserId(user_id);
        copyObj.setGroupId(group_id);
        copyObj.setRoleId(role_id);
        copyObj.setNew(true);
        return copyObj;
    }
}
