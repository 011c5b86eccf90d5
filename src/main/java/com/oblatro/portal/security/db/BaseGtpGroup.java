package com.oblatro.portal.security.db;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.om.BaseObject;
import org.apache.torque.om.NumberKey;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.SimpleKey;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.torque.util.Transaction;
import org.apache.turbine.Turbine;

/**
 * Persistent group row keyed by the int group_id. It caches the GtpUserGroupRole rows that
 * reference it in collGtpUserGroupRoles, which is loaded lazily.
 */
public abstract class BaseGtpGroup extends BaseObject
{
   /** The Peer class */
    private static final GtpGroupPeer peer =
        new GtpGroupPeer();


    /** The value for the groupId field */
    private int group_id;

    /** The value for the groupname field */
    private String groupname;

    /** The value for the companyId field */
    private int company_id;

    /** The value for the objectdata field */
    private byte[] objectdata;

    /**
     * Get the GroupId
     *
     * @return int
     */
    public int getGroupId()
    {
        return group_id;
    }

 
    /**
     * Set the value of GroupId
     *
     * @param v new value
     */
    public void setGroupId(int v)
    {
        // The modified flag changes only on a real change, but the new id is always pushed to
        // every loaded role so their foreign keys stay in step. Roles not yet loaded are not
        // touched.
        if (this.group_id != v)
        {
            this.group_id = v;
            setModified(true);
        }


        
        if (collGtpUserGroupRoles != null)
        {
            for (int i = 0; i < collGtpUserGroupRoles.size(); i++)
            {
                ((GtpUserGroupRole) collGtpUserGroupRoles.get(i))
                    .setGroupId(v);
            }
        }
        
    }
    /**
     * Get the GroupName
     *
     * @return String
     */
    public String getGroupName()
    {
        return groupname;
    }

 
    /**
     * Set the value of GroupName
     *
     * @param v new value
     */
    public void setGroupName(String v)
    {
        // ObjectUtils.equals allows either value to be null.
        if (!ObjectUtils.equals(this.groupname, v))
        {
            this.groupname = v;
            setModified(true);
        }


        
    }
    /**
     * Get the CompanyId
     *
     * @return int
     */
    public int getCompanyId()
    {
        return company_id;
    }

 
    /**
     * Set the value of CompanyId
     *
     * @param v new value
     */
    public void setCompanyId(int v)
    {
        if (this.company_id != v)
        {
            this.company_id = v;
            setModified(true);
        }


        
    }
    /**
     * Get the Objectdata
     *
     * @return byte[]
     */
    public byte[] getObjectdata()
    {
        return objectdata;
    }

 
    /**
     * Set the value of Objectdata
     *
     * @param v new value
     */
    public void setObjectdata(byte[] v)
    {
        // ObjectUtils.equals compares the arrays with Object.equals, so a different array with the
        // same bytes still counts as a change. The array is stored as given.
        if (!ObjectUtils.equals(this.objectdata, v))
        {
            this.objectdata = v;
            setModified(true);
        }


        
    }
 
    protected List collGtpUserGroupRoles;

    /**
     * Temporary storage of collGtpUserGroupRoles to save a possible db hit in
     * the event objects are add to the collection, but the
     * complete collection is never requested.
     */
    protected void initGtpUserGroupRoles()
    {
        if (collGtpUserGroupRoles == null)
        {
            collGtpUserGroupRoles = new ArrayList();
        }
    }

    /**
     * Method called to associate a GtpUserGroupRole object to this object
     * through the GtpUserGroupRole foreign key attribute
     *
     * @param l GtpUserGroupRole
     * @throws TorqueException
     */
    public void addGtpUserGroupRole(GtpUserGroupRole l) throws TorqueException
    {
        // If the roles are not loaded yet, this first loads them, which hits the database for a
        // stored group. This object must be a GtpGroupImpl.
        getGtpUserGroupRoles().add(l);
        l.setGtpGroup((GtpGroupImpl) this);
    }

    /**
     * The criteria used to select the current contents of collGtpUserGroupRoles
     */
    private Criteria lastGtpUserGroupRolesCriteria = null;

    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results of
     * getGtpUserGroupRoles(new Criteria())
     *
     * @throws TorqueException
     */
    public List getGtpUserGroupRoles() throws TorqueException
    {
        if (collGtpUserGroupRoles == null)
        {
            collGtpUserGroupRoles = getGtpUserGroupRoles(new Criteria(10));
        }
        return collGtpUserGroupRoles;
    }

    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results of
     * getGtpUserGroupRoles(new Criteria(),Connection)
     * This method takes in a Connection as a parameter to avoid
     * the necessity of pooling large amounts of Connections.
     *
     * @param con Connection
     * @throws TorqueException
     */
    public List getGtpUserGroupRoles(Connection con) throws TorqueException
    {
        if (collGtpUserGroupRoles == null)
        {
            collGtpUserGroupRoles = getGtpUserGroupRoles(new Criteria(10), con);
        }
        return collGtpUserGroupRoles;
    }

    /**
     * If this collection has already been initialized and criteria
     * object is equal to the criteria used for the last database
     * access, then the collection returned; otherwise, the
     * collection is retrieved using criteria passed in.  If  this
     * is the first time this method is called on this criteria and
     * the same criteria has not been used to retrieve a collection
     * from the database, then a database access is performed to
     * select data.
     *
     * @param criteria Criteria
     * @throws TorqueException
     */
    public List getGtpUserGroupRoles(Criteria criteria) throws TorqueException
    {
        // First call: a new group gets an empty list without a query; a stored group is queried,
        // filtered on its GROUP_ID. Later calls on a stored group re-query only when the criteria
        // differs from the last one used. The caller's criteria gains the GROUP_ID condition in
        // every branch that queries or compares.
        if (collGtpUserGroupRoles == null)
        {
            if (isNew())
            {
               collGtpUserGroupRoles = new ArrayList();
            }
            else
            {
                        criteria.add(BaseGtpUserGroupRolePeer.GROUP_ID ,getGroupId());
                        collGtpUserGroupRoles = BaseGtpUserGroupRolePeer.doSelect(criteria);
            }
        }
        else
        {
            // criteria has no effect for a new object
            if (!isNew())
            {
                // the following code is to determine if a new query is
                // called for.  If the criteria is the same as the last
                // one, just return the collection.
                

                    criteria.add(BaseGtpUserGroupRolePeer.GROUP_ID,
                                 getGroupId());
                    // Both criteria carry the GROUP_ID condition at this point, so only the
                    // caller's other conditions decide whether the cached list is reused.
                    if (!lastGtpUserGroupRolesCriteria.equals(criteria))
                    {
                        collGtpUserGroupRoles = BaseGtpUserGroupRolePeer.doSelect(criteria);
                    }
            }
        }
        lastGtpUserGroupRolesCriteria = criteria;

        return collGtpUserGroupRoles;
    }

    /**
     * If this collection has already been initialized and criteria
     * object is equal to the criteria used for the last database
     * access, then the collection returned; otherwise, the
     * collection is retrieved using criteria passed in.  If  this
     * is the first time this method is called on this criteria and
     * the same criteria has not been used to retrieve a collection
     * from the database, then a database access is performed to
     * select data.
     *
     * @param criteria Criteria
     * @param con Connection
     * @throws TorqueException
     */
    public List getGtpUserGroupRoles(Criteria criteria, Connection con)
                    throws TorqueException
    {
        if (collGtpUserGroupRoles == null)
        {
            if (isNew())
            {
               collGtpUserGroupRoles = new ArrayList();
            }
            else
            {
                         criteria.add(BaseGtpUserGroupRolePeer.GROUP_ID ,getGroupId());
                         collGtpUserGroupRoles = BaseGtpUserGroupRolePeer.doSelect(criteria, con);
            }
        }
        else
        {
            // criteria has no effect for a new object
            if (!isNew())
            {
                // the following code is to determine if a new query is
                // called for.  If the criteria is the same as the last
                // one, just return the collection.
                                    criteria.add(BaseGtpUserGroupRolePeer.GROUP_ID, getGroupId());
                                    if (!lastGtpUserGroupRolesCriteria.equals(criteria))
                    {
                        collGtpUserGroupRoles = BaseGtpUserGroupRolePeer.doSelect(criteria, con);
                    }
            }
        }
        lastGtpUserGroupRolesCriteria = criteria;

        return collGtpUserGroupRoles;
    }

    /**
     * Guards against re-entry while saving, so a child save that leads back to this group returns
     * at once instead of looping.
     */
    private boolean alreadyInSave = false;

    /**
     * Stores the object in the database named by the configured map builder.
     */
    public void save() throws Exception
    {
        // The target database is the one named by the map builder configured under
        // "database.maps.builder".
        save(BasePeer.getMapBuilder(Turbine.getConfiguration().getString("database.maps.builder"))
            .getDatabaseMap().getName());
    }

    /**
     * Stores the object in the database.
     */
    public void save(Connection con) throws TorqueException
    {
        if (!alreadyInSave)
        {
            alreadyInSave = true;
            try
            {


            // If this object has been modified, then save it to the database.
            if (isModified())
            {
                if (isNew())
                {
                    BaseGtpGroupPeer.doInsert((GtpGroupImpl) this, con);
                    setNew(false);
                }
                else
                {
                    BaseGtpGroupPeer.doUpdate((GtpGroupImpl) this, con);
                }
            }


            // Children are saved after the group row, so an inserted group exists before its
            // roles. This happens even when the group itself was not modified.
            if (collGtpUserGroupRoles != null)
            {
                for (int i = 0; i < collGtpUserGroupRoles.size(); i++)
                {
                    ((GtpUserGroupRole) collGtpUserGroupRoles.get(i)).save(con);
                }
            }
            }
            finally
            {
                alreadyInSave = false;
            }
        }
    }
    /**
     *
     * @param dbName
     * @throws TorqueException
     */
    public void save(String dbName) throws TorqueException
    {
        Connection con = null;
        try
        {
            // The group and all loaded roles are saved in one transaction. On a TorqueException it
            // is rolled back and the exception rethrown, and the connection is always closed.
            con = Transaction.begin(dbName);
            save(con);
            Transaction.commit(con);
        }
        catch (TorqueException e)
        {
            Transaction.safeRollback(con);
            throw e;
        }
        finally
        {
            Torque.closeConnection(con);
        }
    }

    public void setPrimaryKey(ObjectKey key) throws TorqueException
    {
        // key must be a NumberKey. Setting the id also updates every loaded role.
        setGroupId(((NumberKey) key).intValue());
    }


    public void setPrimaryKey(String key) throws TorqueException
    {
        // A non-numeric key throws NumberFormatException.
        setGroupId(Integer.parseInt(key));
    }

    /**
     * returns an id that differentiates each object of the specified type
     *
     * @return name
     */
    @Override
    public ObjectKey getPrimaryKey()
    {
        return SimpleKey.keyFor(getGroupId());
    }


    /**
     * Makes a copy of this object.
     * It creates a new object filling in the simple attributes.
     * It then fills all the association collections and sets the
     * related objects to isNew=true.
     */
    public GtpGroupImpl copy() throws TorqueException
    {
        return copyInto(new GtpGroupImpl());
    }

    protected GtpGroupImpl copyInto(GtpGroupImpl copyObj) throws TorqueException
    {
        copyObj.setGroupId(group_id);
        copyObj.setGroupName(groupname);
        copyObj.setCompanyId(company_id);
        copyObj.setObjectdata(objectdata);

        // The copy is new, so its role list starts empty and saving it inserts a row.
        copyObj.setNew(true);


        List v = getGtpUserGroupRoles();
        for (int i = 0; i < v.size(); i++)
        {
            GtpUserGroupRole obj = (GtpUserGroupRole) v.get(i);
            copyObj.addGtpUserGroupRole(obj.copy());
        }

        // setGroupId(0) also pushes 0 into every role in the copy's collection.
        copyObj.setGroupId(0);
        return copyObj;
    }

    /**
     * returns a peer instance associated with this om.  Since Peer classes
     * are not to have any instance attributes, this method returns the
     * same instance for all member of this class. The method could therefore
     * be static, but this would prevent one from overriding the behavior.
     */
    public GtpGroupPeer getPeer()
    {
        return peer;
    }

    /**
     * Built once under the class lock and returned read-only. Its order matches getByPosition.
     */
    public static synchronized List getFieldNames()
    {
        if (fieldNames == null)
        {
            fieldNames = new ArrayList();
            fieldNames.add("GroupId");
            fieldNames.add("GroupName");
            fieldNames.add("CompanyId");
            fieldNames.add("Objectdata");
            fieldNames = Collections.unmodifiableList(fieldNames);
        }
        return fieldNames;
    }
    private static List fieldNames = null;

    /**
     * An unknown name returns null. Int fields are returned boxed.
     */
    public Object getByName(String name )
    {
        if (name.equals("GroupId"))
        {
            return new Integer(getGroupId());
        }
        if (name.equals("GroupName"))
        {
            return getGroupName();
        }
        if (name.equals("CompanyId"))
        {
            return new Integer(getCompanyId());
        }
        if (name.equals("Objectdata"))
        {
            return getObjectdata();
        }
        return null;
    }
    /**
     * Expects the fully qualified column names defined in BaseGtpGroupPeer.
     */
    public Object getByPeerName(String name )
    {
        if (name.equals(BaseGtpGroupPeer.GROUP_ID))
        {
            return new Integer(getGroupId());
        }
        if (name.equals(BaseGtpGroupPeer.GROUP_NAME))
        {
            return getGroupName();
        }
        if (name.equals(BaseGtpGroupPeer.COMPANY_ID))
        {
            return new Integer(getCompanyId());
        }
        if (name.equals(BaseGtpGroupPeer.OBJECTDATA))
        {
            return getObjectdata();
        }
        return null;
    }
    /**
     * Positions 0 to 3 follow the getFieldNames order; any other position returns null.
     */
    public Object getByPosition(int pos)
    {
        if (pos == 0)
        {
            return new Integer(getGroupId());
        }
        if (pos == 1)
        {
            return getGroupName();
        }
        if (pos == 2)
        {
            return new Integer(getCompanyId());
        }
        if (pos == 3)
        {
            return getObjectdata();
        }
        return null;
    }
}
