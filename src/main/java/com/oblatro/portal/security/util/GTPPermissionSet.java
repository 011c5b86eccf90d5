package com.oblatro.portal.security.util;

import com.oblatro.portal.security.GTPPermission;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * GTP Permissions Set, indexed both by permission id and by permission name.
 *
 */
public class GTPPermissionSet implements Serializable
{
    public  static final long serialVersionUID = 1L;

    /**
     * Two indexes that every mutator updates together. Size, iteration and the array all come from
     * the id index. HashMap gives no defined order.
     */
    private final Map<Integer, GTPPermission> permissionsById;
    private final Map<String, GTPPermission> permissionsByName;
    
    /**
     * Creates an empty set.
     */
    public GTPPermissionSet()
    {
        this.permissionsById = new HashMap<Integer, GTPPermission>();
        this.permissionsByName = new HashMap<String, GTPPermission>();
    }




    /**
     * Creates a set with the specified permissions.
     *
     * @param roles The permissions for this set.
     */
    public GTPPermissionSet(Collection roles)
    {
        this();
        add(roles);
    }




    /**
     * Adds the specified permissions to the set.
     *
     * @param roles The GTPPermissions to add.
     * @return true if the number of permissions by id changed.
     */
    public boolean add(Collection roles)
    {
    	int oldSize = permissionsById.size();
        for (GTPPermission role: (Collection<GTPPermission>)roles)
        {
        	permissionsById.put(role.getId(), role);
        	permissionsByName.put(role.getName(), role);
        }
        // Only growth of the id index counts. Re-adding an existing id replaces the object but
        // returns false. For example, with ids {1,2}, adding ids 2 and 3 gives size 2 to 3 and
        // returns true; adding only id 2 returns false.
        if (oldSize != permissionsById.size())
        {
        	return true;
        }
        return false;     
    }




    /**
     * Adds the specified permission to the set.
     *
     * @param role The GTPPermission to add.
     * @return true if the number of permissions by id changed.
     */
    public boolean add(GTPPermission role)
    {
    	int oldSize = permissionsById.size();
    	permissionsById.put(role.getId(), role);
    	permissionsByName.put(role.getName(), role);
        if (oldSize != permissionsById.size())
        {
        	return true;
        }
        return false;
    }




    /**
     * Adds the specified <b>set</b> to the set.
     *
     * @param roleSet The set to add.
     * @return true if the number of permissions by id changed.
     */
    public boolean add(GTPPermissionSet roleSet)
    {
    	int oldSize = permissionsById.size();
        for (Iterator ite = roleSet.elements();
        		ite.hasNext();)
        {
            GTPPermission group = (GTPPermission) ite.next();
            permissionsById.put(group.getId(), group);
            permissionsByName.put(group.getName(), group);
        }
        if (oldSize != permissionsById.size())
        {
        	return true;
        }
        return false;
    }




    /**
     * Clears out the set.
     */
    public void clear()
    {
    	permissionsById.clear();
    	permissionsByName.clear();
    }




    /**
     * Determines if the specified <b>GTPPermission</b> is contained in
     * the set.
     *
     * @param group The GTPPermission to test for.
     * @return True if the GTPPermission is in the set.
     */
    public boolean contains(GTPPermission group)
    {
        // This scans every value with equals. contains(String) is a direct key lookup.
        return permissionsById.containsValue(group);
    }




    /**
     * Determines if the specified <b>GTPPermission</b> is contained in
     * the set.
     *
     * @param groupName The GTPPermission to test for.
     * @return True if the GTPPermission is in the set.
     */
    public boolean contains(String groupName)
    {
        return permissionsByName.containsKey(groupName);
    }




    /**
     * Returns an iterator over the permissions of the set.
     *
     * @return An &lt;code&gt;Iterator&lt;/code&gt; over this set.
     */
    public Iterator elements()
    {
        return (permissionsById.values().iterator());
    }




    /**
     * Retrieves a permission object from the set as specified by
     * <b>roleId</b>.
     *
     * @param roleId The id of the GTPPermission to retrieve.
     * @return The GTPPermission corresponding to <b>roleId</b>.
     */
    public GTPPermission getPermission(int roleId)
    {
    	// The int is boxed for the lookup, and null means absent. The ACL's hasPermission relies
    	// on this null.
    	GTPPermission role = permissionsById.get(roleId);
        return (role);
    }
    
    /**
     * Retrieves a permission object from the set as specified by
     * <b>groupName</b>.
     *
     * @param groupName The name of the GTPPermission to retrieve.
     * @return The GTPPermission corresponding to <b>groupName</b>.
     */
    public GTPPermission getPermission(String groupName)
    {
    	GTPPermission group = permissionsByName.get(groupName);
        return (group);
    }
    
    /**
     *  Returns the values contained in the Permissions set.
     *
     *  @return the values contained in the Permissions set.
     */
    public GTPPermission[] getPermissionsArray()
    {
         // The array order is whatever order the HashMap iterates in.
         return permissionsById.values().toArray(new GTPPermission[permissionsById.size()]);
    }




    /**
     * Removes the specified permission from the set.
     *
     * @param role The GTPPermission to remove.
     * @return true if the permission was removed from the by-id index.
     */
    public boolean remove(GTPPermission role)
    {
    	// The name entry is removed first in every case. The return value reflects only the id
    	// index.
    	permissionsByName.remove(role.getName());
    	// Integer.valueOf makes remove(Object) match the boxed key. A bare int would also box, so
    	// both forms match.
    	if(permissionsById.remove(Integer.valueOf(role.getId())) != null)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }

    /**
     * Returns the size of the set.
     *
     * @return the size of the set.
     */
    public int size()
    {
        return permissionsById.size();
    }
}
