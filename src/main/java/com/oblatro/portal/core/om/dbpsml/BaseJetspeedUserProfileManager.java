package com.oblatro.portal.core.om.dbpsml;

import java.util.List;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.manager.AbstractBaseManager;
import org.apache.torque.manager.CacheListener;
import org.apache.torque.manager.MethodResultCache;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.Persistent;
import org.apache.torque.om.SimpleKey;
import org.apache.torque.util.Criteria;

/**
 * Object which handles all the management involved with
 * the Jetspeed User Profile Table.
 */
public abstract class BaseJetspeedUserProfileManager
    extends AbstractBaseManager
{

    /**
     * class that this manager maintains
     */
    protected static String MANAGED_CLASS =
        "com.oblatro.portal.core.om.dbpsml.JetspeedUserProfile";
    
    /**
     * default manager class
     */
    protected static String DEFAULT_MANAGER_CLASS =
        "com.oblatro.portal.core.om.dbpsml.JetspeedUserProfileManager";

    /**
     * gets the manager instance
     *
     * @return the instance
     */
    public static JetspeedUserProfileManager getManager()
    {
        // Torque returns the manager set up for MANAGED_CLASS and falls back to
        // DEFAULT_MANAGER_CLASS. That manager must be a JetspeedUserProfileManager, or the cast
        // throws.
        return (JetspeedUserProfileManager) Torque
            .getManager(JetspeedUserProfileManager.MANAGED_CLASS,
                JetspeedUserProfileManager.DEFAULT_MANAGER_CLASS);
    }

    /**
     * get an om instance
     *
     * @return the OM instance
     */
	
    public static JetspeedUserProfile getInstance()
        throws TorqueException
    {
        return getManager().getInstanceImpl();
    }

    /**
     * get an om instance
     *
     * @param id, the key
     * @return the OM instance
     */
	
    public static JetspeedUserProfile getInstance(ObjectKey id)
        throws TorqueException
    {
        return getManager().getInstanceImpl(id);
    }

    /**
     * get an om instance
     *
     * @param id, the key
     * @return the OM instance
     */
	
    public static JetspeedUserProfile getInstance(ObjectKey id, 
				  boolean fromCache)
        throws TorqueException
    {
        // With fromCache false, the cache is skipped and the object comes from the store.
        return getManager().getInstanceImpl(id,fromCache);
    }

    /**
     * Shortcut method to get the class instance by id.  This is equivalent
     * to calling <code>getInstance(
     *  SimpleKey.keyFor( id ) )</code>
     *
     * @param id, the key
     * @return the OM instance
     */
	
    public static JetspeedUserProfile getInstance(int id)
        throws TorqueException
    {
        // The int id is wrapped with SimpleKey.keyFor, so this uses the same lookup as an
        // ObjectKey.
        return getManager().getInstanceImpl(SimpleKey.keyFor(id));
    }
    
    /**
     * Shortcut method to get the class instance by id.  This is equivalent
     * to calling <code> getInstance(
     *  SimpleKey.keyFor( id ) )</code>
     *
     * @param id, the key
     * @return the OM instance
     */
	
    public static JetspeedUserProfile getInstance(int id, boolean fromCache)
        throws TorqueException
    {
        return getManager().getInstanceImpl(SimpleKey.keyFor(id),fromCache);
    }

    /**
     * get a list of instances parametrized by a list of keys
     *
     * @param ids, the keys
     * @return the OM instances
     */
	
    public static List getInstances(List ids)
        throws TorqueException
    {
        return getManager().getInstancesImpl(ids);
    }

    /**
     * get a list of instances parametrized by a list of keys
     *
     * @param ids, the keys
     * @return the OM instances
     */
	
    public static List getInstances(List ids, boolean fromCache)
        throws TorqueException
    {
        return getManager().getInstancesImpl(ids,fromCache);
    }

    /**
     * Put an instance into the cache
     *
     * @param om, the instance to be put
     */
	
    public static void putInstance(Persistent om)
        throws TorqueException
    {
        // Stores the instance in this manager's cache so later getInstance calls with its key can
        // return it.
        getManager().putInstanceImpl(om);
    }

    /**
     * clear the cache
     */
   
    public static void clear()
        throws TorqueException
    {
        // Empties this manager's cache, so later lookups go back to the store.
        getManager().clearImpl();
    }

    /**
     * Check if the object exists in the store.
     *
     * @param obj, the object to check
     */
    
    public static boolean exists(JetspeedUserProfile obj)
        throws TorqueException
    {
        return getManager().existsImpl(obj);
    }

    /**
     * Retrieve the method result cache
     *
     * @return the method result cache
     */
    public static MethodResultCache getMethodResult()
    {
        return getManager().getMethodResultCache();
    }

    /**
     * Add a cache listener
     *
     * @param listener, the cache listener
     */
    public static void addCacheListener(CacheListener listener)
    {
        getManager().addCacheListenerImpl(listener);
    }

    /**
     * Creates the manager and sets the class of the managed objects.
     */
    public BaseJetspeedUserProfileManager()
        throws TorqueException
    {
        // getOMInstance uses this class name when it creates new instances.
        setClassName("com.oblatro.portal.core.om.dbpsml.JetspeedUserProfile");
    }

    /**
     * get an om instance
     *
     * @return the OM instance
     */
    protected JetspeedUserProfile getInstanceImpl()
        throws TorqueException
    {
        JetspeedUserProfile obj = null;
        try 
        {
            // Any failure to create the instance, checked or not, is rethrown as a
            // TorqueException.
            obj = (JetspeedUserProfile)getOMInstance();
            return obj;
        }
        catch (Exception e)
        {
            throw new TorqueException(e);
        }
    }

    /**
     * get an om instance
     *
     * @param id, the key
     * @return the OM instance
     */
    protected JetspeedUserProfile getInstanceImpl(ObjectKey id)
        throws TorqueException
    {
        return (JetspeedUserProfile)getOMInstance(id);
    }

    /**
     * get an om instance
     *
     * @param id, the key
     * @return the OM instance
     */
    protected JetspeedUserProfile getInstanceImpl(ObjectKey id, 
				  boolean fromCache)
        throws TorqueException
    {
        return (JetspeedUserProfile)getOMInstance(id,fromCache);
    }

    /**
     * Get instances of this om type
     *
     * @param ids, parametrized with primary keys
     * @return a list of instances
     */
    protected List getInstancesImpl(List ids)
        throws TorqueException
    {
        return getOMs(ids);
    }

    /**
     * Get instances of this om type
     *
     * @param ids, parametrized with primary keys
     * @return a list of instances
     */
    protected List getInstancesImpl(List ids, boolean fromCache)
        throws TorqueException
    {
        return getOMs(ids, fromCache);
    }


    /**
     * Check if the object exists in the store.
     *
     * @param om, the object to check
     */
    protected boolean existsImpl(JetspeedUserProfile om)
        throws TorqueException
    {
        // The object exists if any row matches all the values that buildCriteria puts in, so
        // matching is not limited to the key.
        Criteria crit = JetspeedUserProfilePeer.buildCriteria(om);
        if (JetspeedUserProfilePeer.doSelect(crit).size() > 0)
            return true;
        else
            return false;
    }

    /**
     * retrieves a stored object.
     *
     * @param id, the primary key.
     *
     * @return the stored instance.
     */
    protected Persistent retrieveStoredOM(ObjectKey id)
        throws TorqueException
    {
        // AbstractBaseManager calls this to load one object from the database when it needs a
        // stored copy. A missing or duplicated key raises NoRowsException or TooManyRowsException.
        return JetspeedUserProfilePeer.retrieveByPK(id);
    }

    /**
     * retrieve stored objects.
     *
     * @param ids, the primary keys of the objects to retrieve.
     *
     * @return the stored objects.
     */
    protected List retrieveStoredOMs(List ids)
        throws TorqueException
    {
        // This is the list form used by getOMs. A null or empty list yields an empty list without
        // a query.
        return JetspeedUserProfilePeer.retrieveByPKs(ids);
    }
}
