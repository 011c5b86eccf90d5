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
 * Persistent base for one role row with six columns and three child lists, each holding rows tied
 * to this role by ROLE_ID. save and the add methods cast this to GtpRoleImpl, so any other
 * subclass would fail there with ClassCastException.
 */
public abstract class BaseGtpRole extends BaseObject
{
    /** The Peer class */
    private static final GtpRolePeer peer =
        new GtpRolePeer();

        
    /** The array of all column names */
    private static List fieldNames = null;
     
    /**
     * Get all column names as an unmodifiable list.
     *
     * @return List {RoleId, RoleName, Roletype, Roledest, OwnerId, Objectdata}
     */
    public static synchronized List getFieldNames()
    {
        // The list is built once, on the first call. synchronized keeps two threads from building
        // it at the same time. Its order matches getByPosition: 0 is RoleId and 5 is Objectdata.
        if (fieldNames == null)
        {
            fieldNames = new ArrayList();
            fieldNames.add("RoleId");
            fieldNames.add("RoleName");
            fieldNames.add("Roletype");
            fieldNames.add("Roledest");
            fieldNames.add("OwnerId");
            fieldNames.add("Objectdata");
            // Callers get a read-only view, and calling add() on it throws
            // UnsupportedOperationException.
            fieldNames = Collections.unmodifiableList(fieldNames);
        }
        return fieldNames;
    }

    /** The value for the roleId field */
    private int role_id;
      
    /** The value for the roleName field */
    private String role_name;
      
    /** The value for the roletype field */
    private String roletype;
      
    /** The value for the roledest field */
    private String roledest;
      
    /** The value for the ownerId field */
    private int owner_id;
      
    /** The value for the objectdata field */
    private byte[] objectdata;
  
   
      
    /**
     * Collection to store aggregation of collGtpRolePermissions
     */
    protected List collGtpRolePermissions;
  
   
      
  
   
    /**
     * Collection to store aggregation of collGtpUserGroupRoles
     */
    protected List collGtpUserGroupRoles;
  
   
    /**
     * Collection to store aggregation of collGtpCompanyRoles
     */
    protected List collGtpCompanyRoles;


    /**
     * Get the RoleId
     *
     * @return int
     */
    public int getRoleId()
    {
        return role_id;
    }

    /**
     * Set the value of RoleId
     *
     * @param v new value
     */
    public void setRoleId(int v) 
    {
    
        // Only a real change marks the object modified, so setting the same id adds no update.
        if (this.role_id != v)
        {
            this.role_id = v;
            setModified(true);
        }
    
  
                          
        // Propagation to loaded children runs even when the id is unchanged, which keeps each
        // child's ROLE_ID equal to this role's. A list that was never loaded (null) is left alone.
        if (collGtpRolePermissions != null)
        {
            for (int i = 0; i < collGtpRolePermissions.size(); i++)
            {
                ((GtpRolePermission) collGtpRolePermissions.get(i))
                    .setRoleId(v);
            }
        }
  
                          
        if (collGtpUserGroupRoles != null)
        {
            for (int i = 0; i < collGtpUserGroupRoles.size(); i++)
            {
                ((GtpUserGroupRole) collGtpUserGroupRoles.get(i))
                    .setRoleId(v);
            }
        }
  
                          
        if (collGtpCompanyRoles != null)
        {
            for (int i = 0; i < collGtpCompanyRoles.size(); i++)
            {
                ((GtpCompanyRole) collGtpCompanyRoles.get(i))
                    .setRoleId(v);
            }
        }
      }
  

    /**
     * Get the RoleName
     *
     * @return String
     */
    public String getRoleName()
    {
        return role_name;
    }

    /**
     * Set the value of RoleName
     *
     * @param v new value
     */
    public void setRoleName(String v) 
    {
    
        // ObjectUtils.equals treats two nulls as equal, so changing null to null does not mark the
        // object modified.
        if (!ObjectUtils.equals(this.role_name, v))
        {
            this.role_name = v;
            setModified(true);
        }
    
  
                      }
  

    /**
     * Get the Roletype
     *
     * @return String
     */
    public String getRoletype()
    {
        return roletype;
    }

    /**
     * Set the value of Roletype
     *
     * @param v new value
     */
    public void setRoletype(String v) 
    {
    
        if (!ObjectUtils.equals(this.roletype, v))
        {
            this.roletype = v;
            setModified(true);
        }
    
  
                      }
  

    /**
     * Get the Roledest
     *
     * @return String
     */
    public String getRoledest()
    {
        return roledest;
    }

    /**
     * Set the value of Roledest
     *
     * @param v new value
     */
    public void setRoledest(String v) 
    {
    
        if (!ObjectUtils.equals(this.roledest, v))
        {
            this.roledest = v;
            setModified(true);
        }
    
  
                      }
  

    /**
     * Get the OwnerId
     *
     * @return int
     */
    public int getOwnerId()
    {
        return owner_id;
    }

    /**
     * Set the value of OwnerId
     *
     * @param v new value
     */
    public void setOwnerId(int v) 
    {
    
        if (this.owner_id != v)
        {
            this.owner_id = v;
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
    
        // For arrays this compares references, not contents, so a new array with the same bytes
        // still marks the object modified. The array is stored as given, so later writes into it
        // by the caller change this value without marking it modified.
        if (!ObjectUtils.equals(this.objectdata, v))
        {
            this.objectdata = v;
            setModified(true);
        }
    
  
                      }
  
     

    /**
     * Returns a peer instance associated with this om.  Since Peer classes
     * are not to have any instance attributes, this method returns the
     * same instance for all member of this class. The method could therefore
     * be static, but this would prevent one from overriding the behavior.
     */
    public GtpRolePeer getPeer()
    {
        // Every role object shares this one peer instance.
        return peer;
    }

    @Override
    public ObjectKey getPrimaryKey()
    {
        // The key is built from the int role id. Until an id is assigned the field is 0, so the
        // key is 0.
        return SimpleKey.keyFor(getRoleId());
    }

                     
    /**
     * Generic method to set the primary key (expected to be overriden in
     * classes extending this class.
     *
     * @param key ObjectKey
     */
    public void setPrimaryKey(ObjectKey key) throws TorqueException
    {
    
        // Only a NumberKey is accepted; any other ObjectKey fails with ClassCastException. Setting
        // the key also updates loaded child lists through setRoleId.
        setRoleId(((NumberKey) key).intValue());
       }
    
    /**
     * Generic method to set the primary key (expected to be overriden in
     * classes extending this class.
     *
     * @param key String
     */
    public void setPrimaryKey(String key) throws TorqueException
    {
        // A non-numeric string throws NumberFormatException before any field changes.
        setRoleId(Integer.parseInt(key));
    }
    
    /**
     * Generic method to get a column by name. Useful in development.
     *
     * @param name Name of the column to get
     * @return Value of the column
     */
    public Object getByName(String name)
    {
        // Names are matched case-sensitively against the names in getFieldNames. An unknown name
        // returns null, as does a column whose value is null. int columns come back boxed as
        // Integer.
        if (name.equals("RoleId"))
        {
            return new Integer(getRoleId());
        }
        if (name.equals("RoleName"))
        {
            return getRoleName();
        }
        if (name.equals("Roletype"))
        {
            return getRoletype();
        }
        if (name.equals("Roledest"))
        {
            return getRoledest();
        }
        if (name.equals("OwnerId"))
        {
            return new Integer(getOwnerId());
        }
        if (name.equals("Objectdata"))
        {
            return getObjectdata();
        }
        return null;
    }

    /**
     * Generic method to get a column by peer name.
     *
     * @param name Name of the column to get
     * @return Value of the column
     */
    public Object getByPeerName(String name)
    {
        // Names are matched against the peer's column-name constants, and an unknown name returns
        // null.
        if (name.equals(BaseGtpRolePeer.ROLE_ID))
        {
            return new Integer(getRoleId());
        }
        if (name.equals(BaseGtpRolePeer.ROLE_NAME))
        {
            return getRoleName();
        }
        if (name.equals(BaseGtpRolePeer.ROLETYPE))
        {
            return getRoletype();
        }
        if (name.equals(BaseGtpRolePeer.ROLEDEST))
        {
            return getRoledest();
        }
        if (name.equals(BaseGtpRolePeer.OWNER_ID))
        {
            return new Integer(getOwnerId());
        }
        if (name.equals(BaseGtpRolePeer.OBJECTDATA))
        {
            return getObjectdata();
        }
        return null;
    }

    /**
     * Generic method to get a column by position. Useful in development.
     *
     * @param pos Position of the column
     * @return Value of the column
     */
    public Object getByPosition(int pos)
    {
        // Positions follow the getFieldNames order, and anything outside 0 to 5 returns null.
        if (pos == 0)
        {
            return new Integer(getRoleId());
        }
        if (pos == 1)
        {
            return getRoleName();
        }
        if (pos == 2)
        {
            return getRoletype();
        }
        if (pos == 3)
        {
            return getRoledest();
        }
        if (pos == 4)
        {
            return new Integer(getOwnerId());
        }
        if (pos == 5)
        {
            return getObjectdata();
        }
        return null;
    }

    /**
     * Stores the object in the database named by the configured
     * map builder's database map.
     *
     * @throws Exception
     */
    public void save() throws Exception 
    {
      // The database name comes from the map builder named by the Turbine setting
      // database.maps.builder. The transactional save(String) then does the work.
      save(BasePeer
              .getMapBuilder(Turbine.getConfiguration()
                             .getString("database.maps.builder"))
              .getDatabaseMap().getName());
    }

    /**
     * Stores the object in the database.  If the object is new,
     * it inserts it; otherwise an update is performed.
     * This method is meant to be used as part of a transaction,
     * otherwise use the save() method and the connection details
     * will be handled internally
     *
     * @param con
     * @throws TorqueException
     */
    public void save(Connection con) throws TorqueException
    {
      // This guards against re-entry: a child's save can reach this role again, and without the
      // flag the two saves would recurse. The flag is cleared only at the end of this block.
      if (!alreadyInSave)
      {
        alreadyInSave = true;
        try
        {

        // An unmodified role issues no SQL for its own row, but its children below are still
        // saved.
        if (isModified())
        {
            // isNew chooses insert or update. After an insert the object is marked not new, so a
            // second save updates instead.
            if (isNew())
            {
                BaseGtpRolePeer.doInsert((GtpRoleImpl) this, con);
                setNew(false);
            }
            else
            {
                BaseGtpRolePeer.doUpdate((GtpRoleImpl) this, con);
            }
        }

          
                        
        // Children are saved after the role row, so their ROLE_ID refers to a row already written
        // on this connection.
        if (collGtpRolePermissions != null)
        {
            for (int i = 0; i < collGtpRolePermissions.size(); i++)
            {
                ((GtpRolePermission) collGtpRolePermissions.get(i)).save(con);
            }
        }
      
                        
        if (collGtpUserGroupRoles != null)
        {
            for (int i = 0; i < collGtpUserGroupRoles.size(); i++)
            {
                ((GtpUserGroupRole) collGtpUserGroupRoles.get(i)).save(con);
            }
        }
      
                        
        if (collGtpCompanyRoles != null)
        {
            for (int i = 0; i < collGtpCompanyRoles.size(); i++)
            {
                ((GtpCompanyRole) collGtpCompanyRoles.get(i)).save(con);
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
     * Stores the object in the database. If the object is new,
     * it inserts it; otherwise an update is performed.  
     * 
     * This method wraps all database operations in a single transaction. 
     * 
     *
     * @throws TorqueException
     */
    public void save(String dbName) throws TorqueException
    {
        // Any TorqueException from this role or its children rolls back the whole transaction and
        // is then rethrown. The connection is closed in every case.
        Connection con = null;
        try
        {
            con = Transaction.begin(dbName);
            save(con);
            Transaction.commit(con);
        }
        catch(TorqueException e)
        {
            Transaction.safeRollback(con);
            throw e;
        }               
        finally {
            Torque.closeConnection(con);
        }
    }

    /**
     * This is true only while save(Connection) runs, which stops recursive saves through child
     * objects.
     */
    private boolean alreadyInSave = false;
  


      
    /**
     * Initializes the collection of GtpRolePermission objects.
     * If this.collGtpRolePermissions already has been initialized
     * then return without operation.
     */
    protected void initGtpRolePermissions()
    {
      // An existing list is left untouched, so children already added are kept.
      if (collGtpRolePermissions == null)
      {
        collGtpRolePermissions = new ArrayList();
      }
    }
        
    /**
     * Method called to associate a GtpRolePermission object to this object
     * through the GtpRolePermission foreign key
     * attribute
     *
     * @param l GtpRolePermission
     * @throws TorqueException
     */
    public void addGtpRolePermission(GtpRolePermission l) throws TorqueException
    {
        // For a saved role, getGtpRolePermissions may first load the existing rows from the
        // database. The new child is then appended to that list rather than replacing it.
        getGtpRolePermissions().add(l);
        l.setGtpRole((GtpRoleImpl) this);
    }

    /**
     * The criteria used to select the current contents of collGtpRolePermissions
     */
    private Criteria lastGtpRolePermissionsCriteria = null;

    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results of
     * getGtpRolePermissions(new Criteria())
     *
     * @throws TorqueException
     */
    public List getGtpRolePermissions() throws TorqueException
    {
        if (collGtpRolePermissions == null)
        {
            // The 10 is only an initial capacity; the called method adds the role's id filter.
            collGtpRolePermissions = getGtpRolePermissions(new Criteria(10));
        }
        return collGtpRolePermissions;
    }

    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise returns the results of getGtpRolePermissions(crit),
     * this new list is only used when doing a new query against
     * the database
     *
     * @param criteria
     * @throws TorqueException
     */
    public List getGtpRolePermissions(Criteria criteria) throws TorqueException
    {
        if (collGtpRolePermissions == null)
        {
            // A role that has not been saved has no child rows to fetch, so it starts with an
            // empty in-memory list.
            if (isNew())
            {
               collGtpRolePermissions = new ArrayList();
            }
            else
            {
                // The caller's criteria is changed in place: the ROLE_ID filter is added to it
                // before the query.
                criteria.add(BaseGtpRolePermissionPeer.ROLE_ID, getRoleId() );
                collGtpRolePermissions
                    = BaseGtpRolePermissionPeer.doSelect(criteria);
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
                criteria.add(BaseGtpRolePermissionPeer.ROLE_ID, getRoleId());
                // A new query runs only when the criteria, including the added ROLE_ID, differs
                // from the one behind the current list. Otherwise the cached list is returned,
                // along with any children added but not yet saved.
                if (!lastGtpRolePermissionsCriteria.equals(criteria))
                {
                    collGtpRolePermissions = BaseGtpRolePermissionPeer.doSelect(criteria);
                }
            }
        }
        // The criteria is remembered even for a new role, so the next call has something to
        // compare against.
        lastGtpRolePermissionsCriteria = criteria;

        return collGtpRolePermissions;
    }

    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results of
     * getGtpRolePermissions(new Criteria(),con)
     *
     * @throws TorqueException
     */
    public List getGtpRolePermissions(Connection con) throws TorqueException
    {
        if (collGtpRolePermissions == null)
        {
            collGtpRolePermissions = getGtpRolePermissions(new Criteria(10),con);
        }
        return collGtpRolePermissions;
    }

    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise returns the results of getGtpRolePermissions(crit),
     * this new list is only used when doing a new query against
     * the database
     *
     * @param criteria
     * @param con
     * @throws TorqueException
     */
    public List getGtpRolePermissions(Criteria criteria, Connection con)
            throws TorqueException
    {
        // This works like getGtpRolePermissions(Criteria), but the query runs on the given
        // connection, so it sees rows written earlier in that transaction.
        if (collGtpRolePermissions == null)
        {
            if (isNew())
            {
                 collGtpRolePermissions = new ArrayList();
            }
            else
            {
                 criteria.add(BaseGtpRolePermissionPeer.ROLE_ID, getRoleId() );
                 collGtpRolePermissions = BaseGtpRolePermissionPeer.doSelect(criteria,con);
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
                criteria.add(BaseGtpRolePermissionPeer.ROLE_ID, getRoleId());
                if (!lastGtpRolePermissionsCriteria.equals(criteria))
                {
                    collGtpRolePermissions = BaseGtpRolePermissionPeer.doSelect(criteria,con);
                }
            }
        }
        lastGtpRolePermissionsCriteria = criteria;

        return collGtpRolePermissions;
    }
      
    /**
     * Initializes the collection of GtpUserGroupRole objects.
     * If this.collGtpUserGroupRoles already has been initialized
     * then return without operation.
     */
    protected void initGtpUserGroupRoles()
    {
      // An existing list is left untouched, so children already added are kept.
      if (collGtpUserGroupRoles == null)
      {
        collGtpUserGroupRoles = new ArrayList();
      }
    }
        
    /**
     * Method called to associate a GtpUserGroupRole object to this object
     * through the GtpUserGroupRole foreign key
     * attribute
     *
     * @param l GtpUserGroupRole
     * @throws TorqueException
     */
    public void addGtpUserGroupRole(GtpUserGroupRole l) throws TorqueException
    {
        // For a saved role, the getter may first load existing rows, and the new child is appended
        // to them.
        getGtpUserGroupRoles().add(l);
        l.setGtpRole((GtpRoleImpl) this);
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
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise returns the results of getGtpUserGroupRoles(crit),
     * this new list is only used when doing a new query against
     * the database
     *
     * @param criteria
     * @throws TorqueException
     */
    public List getGtpUserGroupRoles(Criteria criteria) throws TorqueException
    {
        if (collGtpUserGroupRoles == null)
        {
            if (isNew())
            {
               collGtpUserGroupRoles = new ArrayList();
            }
            else
            {
                // The caller's criteria is changed in place by adding this role's ROLE_ID filter.
                criteria.add(BaseGtpUserGroupRolePeer.ROLE_ID, getRoleId() );
                collGtpUserGroupRoles
                    = BaseGtpUserGroupRolePeer.doSelect(criteria);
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
                criteria.add(BaseGtpUserGroupRolePeer.ROLE_ID, getRoleId());
                // A new query runs only when the criteria differs from the one that produced the
                // cached list.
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
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results of
     * getGtpUserGroupRoles(new Criteria(),con)
     *
     * @throws TorqueException
     */
    public List getGtpUserGroupRoles(Connection con) throws TorqueException
    {
        if (collGtpUserGroupRoles == null)
        {
            collGtpUserGroupRoles = getGtpUserGroupRoles(new Criteria(10),con);
        }
        return collGtpUserGroupRoles;
    }

    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise returns the results of getGtpUserGroupRoles(crit),
     * this new list is only used when doing a new query against
     * the database
     *
     * @param criteria
     * @param con
     * @throws TorqueException
     */
    public List getGtpUserGroupRoles(Criteria criteria, Connection con)
            throws TorqueException
    {
        // The query runs on the given connection, so it sees rows written earlier in that
        // transaction.
        if (collGtpUserGroupRoles == null)
        {
            if (isNew())
            {
                 collGtpUserGroupRoles = new ArrayList();
            }
            else
            {
                 criteria.add(BaseGtpUserGroupRolePeer.ROLE_ID, getRoleId() );
                 collGtpUserGroupRoles = BaseGtpUserGroupRolePeer.doSelect(criteria,con);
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
                criteria.add(BaseGtpUserGroupRolePeer.ROLE_ID, getRoleId());
                if (!lastGtpUserGroupRolesCriteria.equals(criteria))
                {
                    collGtpUserGroupRoles = BaseGtpUserGroupRolePeer.doSelect(criteria,con);
                }
            }
        }
        lastGtpUserGroupRolesCriteria = criteria;

        return collGtpUserGroupRoles;
    }
      
    /**
     * Initializes the collection of GtpCompanyRole objects.
     * If this.collGtpCompanyRoles already has been initialized
     * then return without operation.
     */
    protected void initGtpCompanyRoles()
    {
      // An existing list is left untouched, so children already added are kept.
      if (collGtpCompanyRoles == null)
      {
        collGtpCompanyRoles = new ArrayList();
      }
    }
        
    /**
     * Method called to associate a GtpCompanyRole object to this object
     * through the GtpCompanyRole foreign key
     * attribute
     *
     * @param l GtpCompanyRole
     * @throws TorqueException
     */
    public void addGtpCompanyRole(GtpCompanyRole l) throws TorqueException
    {
        // For a saved role, the getter may first load existing rows, and the new child is appended
        // to them.
        getGtpCompanyRoles().add(l);
        l.setGtpRole((GtpRoleImpl) this);
    }

    /**
     * The criteria used to select the current contents of collGtpCompanyRoles
     */
    private Criteria lastGtpCompanyRolesCriteria = null;

    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results of
     * getGtpCompanyRoles(new Criteria())
     *
     * @throws TorqueException
     */
    public List getGtpCompanyRoles() throws TorqueException
    {
        if (collGtpCompanyRoles == null)
        {
            collGtpCompanyRoles = getGtpCompanyRoles(new Criteria(10));
        }
        return collGtpCompanyRoles;
    }

    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise returns the results of getGtpCompanyRoles(crit),
     * this new list is only used when doing a new query against
     * the database
     *
     * @param criteria
     * @throws TorqueException
     */
    public List getGtpCompanyRoles(Criteria criteria) throws TorqueException
    {
        if (collGtpCompanyRoles == null)
        {
            if (isNew())
            {
               collGtpCompanyRoles = new ArrayList();
            }
            else
            {
                // The caller's criteria is changed in place by adding this role's ROLE_ID filter.
                criteria.add(BaseGtpCompanyRolePeer.ROLE_ID, getRoleId() );
                collGtpCompanyRoles
                    = BaseGtpCompanyRolePeer.doSelect(criteria);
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
                criteria.add(BaseGtpCompanyRolePeer.ROLE_ID, getRoleId());
                // A new query runs only when the criteria differs from the one that produced the
                // cached list.
                if (!lastGtpCompanyRolesCriteria.equals(criteria))
                {
                    collGtpCompanyRoles = BaseGtpCompanyRolePeer.doSelect(criteria);
                }
            }
        }
        lastGtpCompanyRolesCriteria = criteria;

        return collGtpCompanyRoles;
    }

    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results of
     * getGtpCompanyRoles(new Criteria(),con)
     *
     * @throws TorqueException
     */
    public List getGtpCompanyRoles(Connection con) throws TorqueException
    {
        if (collGtpCompanyRoles == null)
        {
            collGtpCompanyRoles = getGtpCompanyRoles(new Criteria(10),con);
        }
        return collGtpCompanyRoles;
    }

    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise returns the results of getGtpCompanyRoles(crit),
     * this new list is only used when doing a new query against
     * the database
     *
     * @param criteria
     * @param con
     * @throws TorqueException
     */
    public List getGtpCompanyRoles(Criteria criteria, Connection con)
            throws TorqueException
    {
        // The query runs on the given connection, so it sees rows written earlier in that
        // transaction.
        if (collGtpCompanyRoles == null)
        {
            if (isNew())
            {
                 collGtpCompanyRoles = new ArrayList();
            }
            else
            {
                 criteria.add(BaseGtpCompanyRolePeer.ROLE_ID, getRoleId() );
                 collGtpCompanyRoles = BaseGtpCompanyRolePeer.doSelect(criteria,con);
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
                criteria.add(BaseGtpCompanyRolePeer.ROLE_ID, getRoleId());
                if (!lastGtpCompanyRolesCriteria.equals(criteria))
                {
                    collGtpCompanyRoles = BaseGtpCompanyRolePeer.doSelect(criteria,con);
                }
            }
        }
        lastGtpCompanyRolesCriteria = criteria;

        return collGtpCompanyRoles;
    }
      
   
      
        
    /**
     * Method used to create a copy of the object. The values in this object
     * are copied into the new instance of the object.
     *
     * @return Complete copy of object
     * @throws TorqueException 
     */
    public GtpRoleImpl copy() throws TorqueException
    {
        // The result is a new object with id 0 and copies of the children; see copyInto.
        return copyInto(new GtpRoleImpl());
    }
      
                                
    /**
     * Fills copy with value.  copies internal and collections.
     */
    protected GtpRoleImpl copyInto(GtpRoleImpl copyObj)
            throws TorqueException
    {
        copyObj.setRoleId(  role_id );
        copyObj.setRoleName(  role_name );
        copyObj.setRoletype(  roletype );
        copyObj.setRoledest(  roledest );
        copyObj.setOwnerId(  owner_id );
        copyObj.setObjectdata(  objectdata );

        // The copy is new, so the first add on the copy, if its list is still null, starts an empty
        // list rather than querying child rows by the copied role id, and its next save inserts a
        // row instead of updating the source's row.
        copyObj.setNew(true);

        // This uses the lazy getter, so for a saved role it may query the database for the
        // source's children before copying them.
        List vGtpRolePermissions = getGtpRolePermissions();
        for(int i=0; i<vGtpRolePermissions.size(); i++)
        {
            GtpRolePermission obj = (GtpRolePermission) vGtpRolePermissions.get(i);
            // Each child is copied through its own copy() and attached with addGtpRolePermission,
            // which also points the copy's back-reference at copyObj.
            copyObj.addGtpRolePermission(obj.copy());
        }

        List vGtpUserGroupRoles = getGtpUserGroupRoles();
        for(int i=0; i<vGtpUserGroupRoles.size(); i++)
        {
            GtpUserGroupRole obj = (GtpUserGroupRole) vGtpUserGroupRoles.get(i);
            copyObj.addGtpUserGroupRole(obj.copy());
        }

        List vGtpCompanyRoles = getGtpCompanyRoles();
        for(int i=0; i<vGtpCompanyRoles.size(); i++)
        {
            GtpCompanyRole obj = (GtpCompanyRole) vGtpCompanyRoles.get(i);
            copyObj.addGtpCompanyRole(obj.copy());
        }

        // Setting the id to 0 also passes 0 through setRoleId to every child already in the copy's
        // lists.
        copyObj.setRoleId(0);
        return copyObj;
    }
}
