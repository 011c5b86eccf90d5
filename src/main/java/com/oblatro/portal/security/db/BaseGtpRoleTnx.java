package com.oblatro.portal.security.db;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.om.BaseObject;
import org.apache.torque.om.ComboKey;
import org.apache.torque.om.NumberKey;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.SimpleKey;
import org.apache.torque.util.Transaction;

/**
 * Base persistent object for one row, keyed by role id and transaction id together. Each tracked
 * setter marks the object modified only when the value actually changes, and save writes only
 * modified objects.
 */
public abstract class BaseGtpRoleTnx
    extends BaseObject
{
    /** The Peer class */
    private static final GtpRoleTnxPeer peer =
        new GtpRoleTnxPeer();

        
    /** The value for the role_Id field */
    private int role_Id;

    /** The value for the tnx_id field */
    private String tnx_id;

    /** The value for the rolename field */
    private String rolename;

    /** The value for the roletype field */
    private String roletype;

    /** The value for the roledest field */
    private String roledest;

    /** The value for the owner_id field */
    private int owner_id;

    /** The value for the objectdata field */
    private byte[] objectdata;

    /** The value for the tnxTypeCode field */
    private String tnxTypeCode;

    /** The value for the tnxStatCode field */
    private String tnxStatCode;

    /** The value for the maker_id field */
    private int maker_id;

    /** The value for the checker_id field */
    private int checker_id;

    /** The value for the maker_dttm field */
    private Date maker_dttm;

    /** The value for the checker_dttm field */
    private Date checker_dttm;

    /** The value for the returnComments field */
    private String returnComments;
    
    /**
     * Get the RoleId.
     *
     * @return int
     */
    public int getRoleId()
    {
        return role_Id;
    }

    /**
     * Set the value of RoleId.
     *
     * @param v new value
     */
    public void setRoleId(int v)
    {
        if (this.role_Id != v)
        {
            this.role_Id = v;
            setModified(true);
        }

        
    }
    /**
     * Get the TnxId.
     *
     * @return String
     */
    public String getTnxId()
    {
        return tnx_id;
    }

    /**
     * Set the value of TnxId.
     *
     * @param v new value
     */
    public void setTnxId(String v)
    {
        if (!ObjectUtils.equals(this.tnx_id, v))
        {
            this.tnx_id = v;
            setModified(true);
        }

        
    }
    /**
     * Get the Rolename.
     *
     * @return String
     */
    public String getRolename()
    {
        return rolename;
    }

    /**
     * Set the value of Rolename.
     *
     * @param v new value
     */
    public void setRolename(String v)
    {
        if (!ObjectUtils.equals(this.rolename, v))
        {
            this.rolename = v;
            setModified(true);
        }

        
    }
    /**
     * Get the Roletype.
     *
     * @return String
     */
    public String getRoletype()
    {
        return roletype;
    }

    /**
     * Set the value of Roletype.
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
     * Get the Roledest.
     *
     * @return String
     */
    public String getRoledest()
    {
        return roledest;
    }

    /**
     * Set the value of Roledest.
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
     * Get the OwnerId.
     *
     * @return int
     */
    public int getOwnerId()
    {
        return owner_id;
    }

    /**
     * Set the value of OwnerId.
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
     * Get the Objectdata.
     *
     * @return byte[]
     */
    public byte[] getObjectdata()
    {
        return objectdata;
    }

    /**
     * Set the value of Objectdata.
     *
     * @param v new value
     */
    public void setObjectdata(byte[] v)
    {
        // Arrays compare by reference here. A new array with identical bytes still marks the
        // object modified, while editing the held array in place does not.
        if (!ObjectUtils.equals(this.objectdata, v))
        {
            this.objectdata = v;
            setModified(true);
        }

        
    }
    /**
     * Get the TnxTypeCode.
     *
     * @return String
     */
    public String getTnxTypeCode()
    {
        return tnxTypeCode;
    }

    /**
     * Set the value of TnxTypeCode.
     *
     * @param v new value
     */
    public void setTnxTypeCode(String v)
    {
        if (!ObjectUtils.equals(this.tnxTypeCode, v))
        {
            this.tnxTypeCode = v;
            setModified(true);
        }

        
    }
    /**
     * Get the TnxStatCode.
     *
     * @return String
     */
    public String getTnxStatCode()
    {
        return tnxStatCode;
    }

    /**
     * Set the value of TnxStatCode.
     *
     * @param v new value
     */
    public void setTnxStatCode(String v)
    {
        if (!ObjectUtils.equals(this.tnxStatCode, v))
        {
            this.tnxStatCode = v;
            setModified(true);
        }

        
    }
    /**
     * Get the MakerId.
     *
     * @return Integer
     */
    public Integer getMakerId()
    {
        // The primitive field is boxed on return, so this gives 0 rather than null when the id was
        // never set.
        return maker_id;
    }

    /**
     * Set the value of MakerId.
     *
     * @param v new value
     */
    public void setMakerId(Integer v)
    {
        // v must not be null, because unboxing it throws NullPointerException before any change is
        // made.
        if (this.maker_id != v.intValue())
        {
            this.maker_id = v;
            setModified(true);
        }

        
    }
    /**
     * Get the CheckerId.
     *
     * @return Integer
     */
    public Integer getCheckerId()
    {
        return checker_id;
    }

    /**
     * Set the value of CheckerId.
     *
     * @param v new value
     */
    public void setCheckerId(Integer v)
    {
        // As with setMakerId, a null argument throws NullPointerException.
        if (this.checker_id != v.intValue())
        {
            this.checker_id = v;
            setModified(true);
        }

        
    }
    /**
     * Get the MakerDttm.
     *
     * @return Date
     */
    public Date getMakerDateTime()
    {
        return maker_dttm;
    }

    /**
     * Set the value of MakerDttm.
     *
     * @param v new value
     */
    public void setMakerDateTime(Date v)
    {
        if (!ObjectUtils.equals(this.maker_dttm, v))
        {
            this.maker_dttm = v;
            setModified(true);
        }

        
    }
    /**
     * Get the CheckerDttm.
     *
     * @return Date
     */
    public Date getCheckerDateTime()
    {
        return checker_dttm;
    }

    /**
     * Set the value of CheckerDttm.
     *
     * @param v new value
     */
    public void setCheckerDateTime(Date v)
    {
        if (!ObjectUtils.equals(this.checker_dttm, v))
        {
            this.checker_dttm = v;
            setModified(true);
        }

        
    }
    /**
     * Get the ReturnComments.
     *
     * @return String
     */
    public String getReturnComments()
    {
        return returnComments;
    }

    /**
     * Set the value of ReturnComments.
     *
     * @param comments new value
     */
    public void setReturnComments(String comments)
    {
        // Unlike the other setters, this does not call setModified, so changing only the comments
        // gives save nothing to write. The field is also absent from the field-name list, the
        // getBy lookups, toString and copies.
        returnComments =  comments;
    }
        
    private static List fieldNames = null;

    /**
     * Generates a list of field names.
     *
     * @return a list of field names.
     */
    public static synchronized List getFieldNames() 
    {
        // The list is built once, on the first call. The method is synchronized so concurrent
        // first calls cannot both fill it. Its order matches getByPosition, index 0 to 12.
        if (fieldNames == null) 
        {
            fieldNames = new ArrayList();
            fieldNames.add("RoleId");
            fieldNames.add("TnxId");
            fieldNames.add("Rolename");
            fieldNames.add("Roletype");
            fieldNames.add("Roledest");
            fieldNames.add("OwnerId");
            fieldNames.add("Objectdata");
            fieldNames.add("TnxTypeCode");
            fieldNames.add("TnxStatCode");
            fieldNames.add("MakerId");
            fieldNames.add("CheckerId");
            fieldNames.add("MakerDttm");
            fieldNames.add("CheckerDttm");
            // Callers get a read-only view, so the shared cached list cannot be altered through
            // it.
            fieldNames = Collections.unmodifiableList(fieldNames);
        }
        return fieldNames;
    }

    /**
     * Lets save(Connection) ignore a nested call for this same object while a save is already
     * running.
     */
    private boolean alreadyInSave = false;
        
    private final SimpleKey[] pks = new SimpleKey[2];

    private final ComboKey comboPK = new ComboKey(pks);

    /**
     * Returns the primary key for this object (row).
     * @return ObjectKey
     */
    @Override
    public ObjectKey getPrimaryKey()
    {
        
        // The same ComboKey and array are reused. Each call overwrites both parts, so a key
        // returned earlier shows whatever values the latest call stored, not the ones it had when
        // returned.
        pks[0] = SimpleKey.keyFor(this.getRoleId());
        pks[1] = SimpleKey.keyFor(this.getTnxId());
        
        return comboPK;
      
    }

    /**
     * Set the PrimaryKey using ObjectKey.
     *
     * @param key ObjectKey
     */
    public void setPrimaryKey(ObjectKey key) 
        throws TorqueException
    {
        // The key's value must be a SimpleKey array with a NumberKey first and the transaction id
        // second. Any other shape throws ClassCastException.
        SimpleKey[] keys = (SimpleKey[])key.getValue();
        setRoleId(((NumberKey)keys[0]).intValue());
        setTnxId(keys[1].toString());
        
    }

    /**
     * Set the PrimaryKey using a String.
     *
     * @param key
     */
    public void setPrimaryKey(String key)
        throws TorqueException
    {
        // ComboKey parses the string into its parts, and the ObjectKey form then unpacks them.
        setPrimaryKey(new ComboKey(key));
    }

    /**
     * Set the PrimaryKey  using a int and a String.
     * @param roleId
     * @param tnxId
     */
    public void setPrimaryKey(int roleId, String tnxId)
    {
        setRoleId(roleId);
        setTnxId(tnxId);
    }
    
    
    /**
     * Makes a copy of this object.
     * It creates a new object filling in the simple attributes,
     * with the primary key fields reset.
     */
    public GtpRoleTnx copy()
        throws TorqueException
    {
        return copyInto(new GtpRoleTnx());
    }
  
    protected GtpRoleTnx copyInto(GtpRoleTnx copyObj)
        throws TorqueException
    {
        // Values go through the setters, so the copy is marked modified for each field that
        // differs from its defaults.
        copyObj.setRoleId(role_Id);
        copyObj.setTnxId(tnx_id);
        copyObj.setRolename(rolename);
        copyObj.setRoletype(roletype);
        copyObj.setRoledest(roledest);
        copyObj.setOwnerId(owner_id);
        copyObj.setObjectdata(objectdata);
        copyObj.setTnxTypeCode(tnxTypeCode);
        copyObj.setTnxStatCode(tnxStatCode);
        copyObj.setMakerId(maker_id);
        copyObj.setCheckerId(checker_id);
        copyObj.setMakerDateTime(maker_dttm);
        copyObj.setCheckerDateTime(checker_dttm);

    
        // The key is cleared after copying, to role id 0 and transaction id null, so the copy does
        // not carry this row's identity.
        copyObj.setRoleId(0);
        copyObj.setTnxId((String)null);
        
        return copyObj;
    }

    /** 
     * returns an peer instance associated with this om.
     * Since Peer classes are not to have any instance attributes, this method returns the 
     * same instance for all member of this class. The method could therefore 
     * be static, but this would prevent one from overriding the behavior.
     */
    public GtpRoleTnxPeer getPeer()
    {
        return peer;
    }

    /**
     * Returns a human readable version of the object.
     */
    @Override
    public String toString()
    {
        StringBuilder str = new StringBuilder();
        str.append("GtpRoleTnx:\n");
        str.append("RoleId = ")
           .append(getRoleId())
           .append("\n");
        str.append("TnxId = ")
           .append(getTnxId())
           .append("\n");
        str.append("Rolename = ")
           .append(getRolename())
           .append("\n");
        str.append("Roletype = ")
           .append(getRoletype())
           .append("\n");
        str.append("Roledest = ")
           .append(getRoledest())
           .append("\n");
        str.append("OwnerId = ")
           .append(getOwnerId())
           .append("\n");
        // This appends the array's default text form, not its bytes.
        str.append("Objectdata = ")
           .append(getObjectdata())
           .append("\n");
        str.append("TnxTypeCode = ")
           .append(getTnxTypeCode())
           .append("\n");
        str.append("TnxStatCode = ")
           .append(getTnxStatCode())
           .append("\n");
        str.append("MakerId = ")
           .append(getMakerId())
           .append("\n");
        str.append("CheckerId = ")
           .append(getCheckerId())
           .append("\n");
        str.append("MakerDttm = ")
           .append(getMakerDateTime())
           .append("\n");
        str.append("CheckerDttm = ")
           .append(getCheckerDateTime())
           .append("\n");
        return(str.toString());
    }
    
     /**
    * 
    * Get a table field by its name (eg. "RoleId")
    * 
    * @see org.apache.torque.om.BaseObject#getByName(java.lang.String)
    */
   public Object getByName(String name)
   {
      // Unknown names, including ReturnComments, return null. A null name throws
      // NullPointerException.
      if (name.equals("RoleId"))
      {
         return new Integer(getRoleId());
      }
      if (name.equals("TnxId"))
      {
         return getTnxId();
      }
      if (name.equals("Rolename"))
      {
         return getRolename();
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
      if (name.equals("TnxTypeCode"))
      {
         return getTnxTypeCode();
      }
      if (name.equals("TnxStatCode"))
      {
         return getTnxStatCode();
      }
      if (name.equals("MakerId"))
      {
         return new Integer(getMakerId().intValue());
      }
      if (name.equals("CheckerId"))
      {
         return new Integer(getCheckerId().intValue());
      }
      if (name.equals("MakerDttm"))
      {
         return getMakerDateTime();
      }
      if (name.equals("CheckerDttm"))
      {
         return getCheckerDateTime();
      }
      return null;
   }
    
    /**  
    * 
    * Get a table field (eg. "RoleId") by its peer name (eg. "ROLE_ID")
    * 
    * @see org.apache.torque.om.BaseObject#getByPeerName(java.lang.String)
    */
   public Object getByPeerName(String name)
   {
      // Names are matched against the column constants of BaseGtpRoleTnxPeer. Anything else
      // returns null.
      if (name.equals(BaseGtpRoleTnxPeer.ROLE_ID))
      {
         return new Integer(getRoleId());
      }
      if (name.equals(BaseGtpRoleTnxPeer.TNX_ID))
      {
         return getTnxId();
      }
      if (name.equals(BaseGtpRoleTnxPeer.ROLENAME))
      {
         return getRolename();
      }
      if (name.equals(BaseGtpRoleTnxPeer.ROLETYPE))
      {
         return getRoletype();
      }
      if (name.equals(BaseGtpRoleTnxPeer.ROLEDEST))
      {
         return getRoledest();
      }
      if (name.equals(BaseGtpRoleTnxPeer.OWNER_ID))
      {
         return new Integer(getOwnerId());
      }
      if (name.equals(BaseGtpRoleTnxPeer.OBJECTDATA))
      {
         return getObjectdata();
      }
      if (name.equals(BaseGtpRoleTnxPeer.TNX_TYPE_CODE))
      {
         return getTnxTypeCode();
      }
      if (name.equals(BaseGtpRoleTnxPeer.TNX_STAT_CODE))
      {
         return getTnxStatCode();
      }
      if (name.equals(BaseGtpRoleTnxPeer.MAKER_ID))
      {
         return new Integer(getMakerId().intValue());
      }
      if (name.equals(BaseGtpRoleTnxPeer.CHECKER_ID))
      {
         return new Integer(getCheckerId().intValue());
      }
      if (name.equals(BaseGtpRoleTnxPeer.MAKER_DTTM))
      {
         return getMakerDateTime();
      }
      if (name.equals(BaseGtpRoleTnxPeer.CHECKER_DTTM))
      {
         return getCheckerDateTime();
      }
      return null;
   }
    
   /**
    * 
    * Get a table field (eg. "RoleId") by its position in the table (esp. useful for SELECT)
    * 
    * @see org.apache.torque.om.BaseObject#getByPosition(int)
    */
   public Object getByPosition(int pos)
   {
      // Positions follow the getFieldNames order. Any position outside 0 to 12 returns null.
      if (pos == 0)
      {
         return new Integer(getRoleId());
      }
      if (pos == 1)
      {
         return getTnxId();
      }
      if (pos == 2)
      {
         return getRolename();
      }
      if (pos == 3)
      {
         return getRoletype();
      }
      if (pos == 4)
      {
         return getRoledest();
      }
      if (pos == 5)
      {
         return new Integer(getOwnerId());
      }
      if (pos == 6)
      {
         return getObjectdata();
      }
      if (pos == 7)
      {
         return getTnxTypeCode();
      }
      if (pos == 8)
      {
         return getTnxStatCode();
      }
      if (pos == 9)
      {
         return new Integer(getMakerId().intValue());
      }
      if (pos == 10)
      {
         return new Integer(getCheckerId().intValue());
      }
      if (pos == 11)
      {
         return getMakerDateTime();
      }
      if (pos == 12)
      {
         return getCheckerDateTime();
      }
      return null;
   }
   
    public void save()
        throws Exception
    {
        // Uses the database name from the peer's map builder and runs the save in its own
        // transaction.
        save(BaseGtpRoleTnxPeer.getMapBuilder()
                .getDatabaseMap().getName());
    }
        
    /**
     * stores the object in the database.  If the object is new,
     * it inserts it; otherwise an update is performed.  This method is
     * meant to be used as part of a transaction, otherwise use the save()
     * method and the connection details will be handled internally
     */
    public void save(Connection con)
        throws TorqueException
    {
        if (!alreadyInSave)
        {
            // The flag is set before writing, so a nested save of this object during the insert or
            // update does nothing.
            alreadyInSave = true;

            try
            {
                // If this object has been modified, then save it to the database.
                if (isModified())
                {
                    // A new row is inserted and then flagged as not new, so a later save updates it
                    // instead of inserting a duplicate.
                    if (isNew())
                    {
                        BaseGtpRoleTnxPeer.doInsert((GtpRoleTnx)this, con);
                        setNew(false);
                    }
                    else
                    {
                        BaseGtpRoleTnxPeer.doUpdate((GtpRoleTnx)this, con);
                    }
                }
            }
            finally
            {
                // The flag is cleared so the next save of this object is not skipped.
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
            // The object is written inside a transaction, and commit runs only after the write
            // succeeds.
            con = Transaction.begin(dbName);
            save(con);
            Transaction.commit(con);
        }
        catch (TorqueException e)
        {
        	// On a TorqueException the transaction is rolled back and the exception rethrown, so
        	// the caller still sees the failure.
        	Transaction.safeRollback(con);
            throw e;
        }
    	finally
    	{
    		// The connection is closed whether the transaction was committed or rolled back.
    		Torque.closeConnection(con);
    	}
    }

    
}
