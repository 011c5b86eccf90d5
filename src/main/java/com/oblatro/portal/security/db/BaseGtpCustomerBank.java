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
 * Persistent link row between a customer and a bank. It is keyed by customer id and bank id
 * together, and project id is a plain column.
 */
public abstract class BaseGtpCustomerBank extends BaseObject
{
	/** The Peer class */
	private static final GtpCustomerBankPeer peer =
		new GtpCustomerBankPeer();


	/** The value for the customer_id field */
	private int customer_id;

	/** The value for the bank_id field */
	private int bank_id;

	/** The value for the project_id field */
	private int project_id;

	private GtpCompany aGtpCompanyRelatedByCustomerId;

	private GtpCompany aGtpCompanyRelatedByBankId;
		
	private static List fieldNames = null;

	public static synchronized List getFieldNames(){
		// Built once under the class lock and returned unmodifiable. The order matches
		// getByPosition 0 to 2.
		if (fieldNames == null)
		{
			fieldNames = new ArrayList();
			fieldNames.add("CustomerId");
			fieldNames.add("BankId");
			fieldNames.add("ProjectId");
			fieldNames = Collections.unmodifiableList(fieldNames);
		}
		return fieldNames;
	}


	/**
	 * Flag to prevent endless save loop, if this object is referenced
	 * by another object which falls in this transaction. */
	private boolean alreadyInSave = false;

	/** Temp primary key array to use instead of doi new array in
	 * getPrimaryKey() every time.
	 */
	private final SimpleKey[] pks = new SimpleKey[2];
	private final ComboKey comboPK = new ComboKey(pks);
  
  /**
   * Get the CustomerId
   *
   * @return int
   */
  public int getCustomerId()
  {
    return customer_id;
  }


  /**
   * Set the value of CustomerId
   *
   * @param v new value
   */
  public void setCustomerId(int v) 
    
    {

    // Setting the same value leaves the modified flag untouched.
    if (this.customer_id != v)
    {
        this.customer_id = v;
        setModified(true);
    }


          // A cached company that no longer matches the id is dropped, so the next getter call
          // reloads it.
          if (aGtpCompanyRelatedByCustomerId != null && aGtpCompanyRelatedByCustomerId.getCompanyId() != v)
      {
          aGtpCompanyRelatedByCustomerId = null;
      }
  
    }

              
  /**
   * Get the BankId
   *
   * @return int
   */
  public int getBankId()
  {
    return bank_id;
  }


  /**
   * Set the value of BankId
   *
   * @param v new value
   */
  public void setBankId(int v) 
    
    {

    if (this.bank_id != v)
    {
        this.bank_id = v;
        setModified(true);
    }


          if (aGtpCompanyRelatedByBankId != null && aGtpCompanyRelatedByBankId.getCompanyId() != v)
      {
          aGtpCompanyRelatedByBankId = null;
      }
  
    }

              
  /**
   * Get the ProjectId
   *
   * @return int
   */
  public int getProjectId()
  {
    return project_id;
  }


  /**
   * Set the value of ProjectId
   *
   * @param v new value
   */
  public void setProjectId(int v) 
    
    {

    if (this.project_id != v)
    {
        this.project_id = v;
        setModified(true);
    }

  
    }

  
    
  /**
     * Get the associated GtpCompany object
     * This will load the associated object if not already
     * loaded
     *
     * @return aGtpCompanyRelatedByCustomerId
     */
    public GtpCompany getGtpCompanyRelatedByCustomerId() throws TorqueException
    {

        
        // Loads only when nothing is cached and the id is positive, so an id of 0 returns null.
        // The lookup throws if no single company matches.
        if (aGtpCompanyRelatedByCustomerId == null && (customer_id > 0))
        {
        	
         
          aGtpCompanyRelatedByCustomerId = BaseGtpCompanyPeer.retrieveByPK(SimpleKey.keyFor(customer_id));

		   }
        
        return aGtpCompanyRelatedByCustomerId;
    }


   /**
     * Provides convenient way to set a relationship based on a 
     * ObjectKey, for example
     * <code>bar.setFooKey(foo.getPrimaryKey())</code>
     *
     */
    public void setGtpCompanyRelatedByCustomerIdKey(ObjectKey key) 
    {
      
      // The key must be a NumberKey, otherwise the cast fails.
      setCustomerId(((NumberKey)key).intValue());
      
    }

  
  /**
     * Set the associated GtpCompany object
     *
     * @param v GtpCompany
     */

    public void setGtpCompanyRelatedByCustomerId(GtpCompany v) 
    {


      
        // set the current object to our
        // replacing object 
        if (v == null) 
        {
      		  // A null company clears the id to 0, which the getter treats as no relation.
      		  setCustomerId(0);
        }
        else 
        {
      		  // The id is set before the object is stored because setCustomerId drops a cached
      		  // company whose id differs. The reverse order could discard v.
      		  setCustomerId(v.getCompanyId());
        }
        
        aGtpCompanyRelatedByCustomerId = v; 

    
	}



  
    
  /**
     * Get the associated GtpCompany object
     * This will load the associated object if not already
     * loaded
     *
     * @return aGtpCompanyRelatedByBankId
     */
    public GtpCompany getGtpCompanyRelatedByBankId() throws TorqueException
    {

        
        if (aGtpCompanyRelatedByBankId == null && (bank_id > 0))
        {
        	
         
          aGtpCompanyRelatedByBankId = BaseGtpCompanyPeer.retrieveByPK(SimpleKey.keyFor(bank_id));

		   }
        
        return aGtpCompanyRelatedByBankId;
    }


   /**
     * Provides convenient way to set a relationship based on a 
     * ObjectKey, for example
     * <code>bar.setFooKey(foo.getPrimaryKey())</code>
     *
     */
    public void setGtpCompanyRelatedByBankIdKey(ObjectKey key) 
    {
      
      setBankId(((NumberKey)key).intValue());
      
    }

  
  /**
     * Set the associated GtpCompany object
     *
     * @param v GtpCompany
     */

    public void setGtpCompanyRelatedByBankId(GtpCompany v) 
    {


      
        // set the current object to our
        // replacing object 
        if (v == null) 
        {
      		  // Same rule as the customer side: set the id first, then the cached object.
      		  setBankId(0);
        }
        else 
        {
      		  setBankId(v.getCompanyId());
        }
        
        aGtpCompanyRelatedByBankId = v; 

    
	}



	/**
	 * returns an id that differentiates this object from others
	 * of its class.
	 */
    public ObjectKey getPrimaryKey() 
    {
        // The same array and ComboKey are reused, so a key returned earlier changes when the ids
        // change or this is called again. Copy it before keeping it.
        pks[0] = SimpleKey.keyFor(getCustomerId());
      pks[1] = SimpleKey.keyFor(getBankId());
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
      // Expects NumberKeys in the order customer id, bank id. Going through the setters marks the
      // object modified when the values change.
      SimpleKey[] keys = (SimpleKey[]) key.getValue();
      setCustomerId(((NumberKey) keys[0]).intValue());
      setBankId(((NumberKey) keys[1]).intValue());
	}

    /**
     * Set the PrimaryKey using a String. 
     *
     * @param key
     */
	public void setPrimaryKey(String key) throws TorqueException
	{
      setPrimaryKey(new ComboKey(key));
	}

	/**
	 * Makes a copy of this object.
	 * it creates a new object filling in the simple attributes
	 * and marks it as new with its key fields reset.
	 */
	public GtpCustomerBank copy() 
	{
		return copyInto(new GtpCustomerBank());
	}
  
	protected GtpCustomerBank copyInto(GtpCustomerBank copyObj)
	{
		copyObj.setCustomerId(customer_id);
		copyObj.setBankId(bank_id);
		copyObj.setProjectId(project_id);

		// The copy ends up new with both ids reset to 0, and only the project id carries over.
		copyObj.setNew(false);
		copyObj.setNew(true);
		copyObj.setCustomerId(0);
		copyObj.setBankId(0);

		return copyObj;
	}

	/**
	 * returns a peer instance associated with this om.  Since Peer classes
	 * are not to have any instance attributes, this method returns the 
	 * same instance for all member of this class. The method could therefore
	 * be static, but this would prevent one from overriding the behavior.
	 */
	public GtpCustomerBankPeer getPeer() 
	{
		return peer;
	}

	/**
	 * Positions outside 0 to 2 return null.
	 */
	public Object getByPosition(int pos)
	{
		if (pos == 0)
		{
			return new Integer(getCustomerId());
		}
		if (pos == 1)
		{
			return new Integer(getBankId());
		}
		if (pos == 2)
		{
			return new Integer(getProjectId());
		}
		return null;
	}

	/**
	 * Unknown names return null, and a null name throws NullPointerException.
	 */
	public Object getByName(String name)
	{
		if (name.equals("CustomerId"))
		{
			return new Integer(getCustomerId());
		}
		if (name.equals("BankId"))
		{
			return new Integer(getBankId());
		}
		if (name.equals("ProjectId"))
		{
			return new Integer(getProjectId());
		}
		return null;
	}

	public Object getByPeerName(String peerName)
	{
		if (peerName.equals(BaseGtpCustomerBankPeer.CUSTOMER_ID))
		{
			return new Integer(getCustomerId());
		}
		if (peerName.equals(BaseGtpCustomerBankPeer.BANK_ID))
		{
			return new Integer(getBankId());
		}
		if (peerName.equals(BaseGtpCustomerBankPeer.PROJECT_ID))
		{
			return new Integer(getProjectId());
		}
		return null;
	}

	/**
	 * Stores the object in the database.  If the object is new,
	 * it inserts it; otherwise an update is performed.  All database
	 * access is performed within a transaction.
	 */
	public void save() throws Exception 
	{
    	
		// The database name comes from the map builder named by the database.maps.builder setting.
		save(BaseGtpCustomerBankPeer.getMapBuilder(
					Turbine.getConfiguration().getString(
							"database.maps.builder")).getDatabaseMap().getName());
	}

	/**
	 * Stores the object in the database.  If the object is new,
	 * it inserts it; otherwise an update is performed.
	 */
	public void save(Connection con) throws TorqueException
	{
		// Guards against recursion when related objects save this one in the same transaction.
		// Only a modified object is written: a new one is inserted and any other is updated.
		if (!alreadyInSave)
		{
			alreadyInSave = true;
			try
			{
				if (isModified())
				{
					if (isNew())
					{
						BaseGtpCustomerBankPeer.doInsert((GtpCustomerBank)this, con);
						setNew(false);
					}
					else
					{
						BaseGtpCustomerBankPeer.doUpdate((GtpCustomerBank)this, con);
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
	 * Stores the object in the database.  If the object is new,
	 * it inserts it; otherwise an update is performed.  All database
	 * access is performed within a transaction.
	 */
	public void save(String dbName) throws TorqueException 
	{
		Connection con = null;
		try
		{
			// Committed only after save succeeds. A TorqueException rolls back and is rethrown,
			// and the connection is always closed.
			con = Transaction.begin(dbName);
			save(con);
			Transaction.commit(con);
		}
		catch(TorqueException e)
		{
			Transaction.safeRollback(con);
			throw e;
		}
		finally
		{
			Torque.closeConnection(con);
		}
	}
 
		
	/**
	 * Set the PrimaryKey using the customer and bank ids. 
	 *
	 * @param customer_id the customer id
	 * @param bank_id the bank id
	 */
	public void setPrimaryKey(int customer_id, int bank_id)
	{
          setCustomerId (customer_id);
          setBankId (bank_id);
	}


}
