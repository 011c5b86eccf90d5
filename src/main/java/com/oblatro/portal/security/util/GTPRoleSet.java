package com.oblatro.portal.security.util;

import com.oblatro.portal.security.GTPRole;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Role set indexed by id and by name. LinkedHashMap keeps elements() and getRolesArray() in id
 * insertion order.
 */
public class GTPRoleSet implements Serializable
{
    private static final Logger LOG = LoggerFactory.getLogger( GTPRoleSet.class );
    
    private final Map<Integer, GTPRole> rolesById;
    private final Map<String, GTPRole> rolesByName;

    private static final long serialVersionUID = 1L;
    
    /**
     * Creates an empty set.
     */
    public GTPRoleSet()
    {
        this.rolesById = new LinkedHashMap<Integer, GTPRole>();
        this.rolesByName = new LinkedHashMap<String, GTPRole>();
    }




    /**
     * Creates a set with the specified <b>roles</b>.
     *
     * @param roles The roles for this set.
     */
    public GTPRoleSet(Collection roles)
    {
        this();
        add(roles);
    }




    /**
     * Adds the specified <b>roles</b> to the set.
     *
     * @param roles The GTPRole to add.
     * @return true if the number of roles by id changed.
     */
    public boolean add(Collection roles)
    {
    	int oldSize = rolesById.size();
        // Unlike add(GTPRole), a duplicate id or name here replaces the old entry without logging.
        for (GTPRole role: (Collection<GTPRole>)roles)
        {
        	rolesById.put(role.getId(), role);
        	rolesByName.put(role.getName(), role);
        }
        if (oldSize != rolesById.size())
        {
        	return true;
        }
        return false;     
    }




    /**
     * Adds the specified <b>role</b> to the set.
     *
     * @param role The GTPRole to add.
     * @return true if the number of roles by id changed.
     */
    public boolean add(GTPRole role)
    {
    	int oldSize = rolesById.size();
    	// A non-null result means the id was already present. The old role is replaced and an
    	// error is logged, but the add still completes.
    	if (rolesById.put(role.getId(), role) != null)
    	{
    		// Strange case a role by id with this id already exist when we add it!
    		LOG.error("roles by id: " + role.getId() + "/" + role.getName() + " already exist!");
    	}
    	if (rolesByName.put(role.getName(), role) != null)
    	{
    		// Strange case a role by name with this name already exist when we add it!
    		LOG.error("roles by name: " + role.getId() + "/" + role.getName() + " already exist!");
    	}
        // A replaced id leaves the size unchanged, so the call returns false. For example, with
        // ids {1,2}, adding id 2 gives false and adding id 5 gives true.
        if (oldSize != rolesById.size())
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
    	rolesById.clear();
    	rolesByName.clear();
    }




    /**
     * Determines if the specified <b>GTPRole</b> is contained in
     * the set.
     *
     * @param role The GTPRole to test for.
     * @return True if the GTPRole is in the set.
     */
    public boolean contains(GTPRole role)
    {
        // The ACL's hasRole depends on this. It is a linear scan over the stored roles using
        // equals.
        return rolesById.containsValue(role);
    }




    /**
     * Determines if the specified <b>GTPRole</b> is contained in
     * the set.
     *
     * @param roleName The GTPRole to test for.
     * @return True if the GTPRole is in the set.
     */
    public boolean contains(String roleName)
    {
        return rolesByName.containsKey(roleName);
    }




    /**
     * Returns an iterator over the roles of the set.
     *
     * @return An &lt;code&gt;Iterator&lt;/code&gt; over this set.
     */
    public Iterator elements()
    {
        return rolesById.values().iterator();
    }




    /**
     * Retrieves a role object from the set as specified by
     * <b>roleId</b>.
     *
     * @param roleId The id of the GTPRole to retrieve.
     * @return The GTPRole corresponding to <b>roleId</b>.
     */
    public GTPRole getRole(int roleId)
    {
        return rolesById.get(roleId);
    }
    
    /**
     * Retrieves a role object from the set as specified by
     * <b>roleName</b>.
     *
     * @param roleName The name of the GTPRole to retrieve.
     * @return The GTPRole corresponding to <b>roleName</b>.
     */
    public GTPRole getRole(String roleName)
    {
        return rolesByName.get(roleName);
    }
    
    /**
     *  Returns the values contained in the GTPRole set.
     *
     *  @return the values contained in the GTPRole set.
     */
    public GTPRole[] getRolesArray()
    {
         return rolesById.values().toArray(new GTPRole[rolesById.size()]);
    }




    /**
     * Removes the specified <b>role</b> from the set.
     *
     * @param role The GTPRole to remove.
     * @return true if the role was removed from the by-id index.
     */
    public boolean remove(GTPRole role)
    {
    	// The name entry is removed first in every case. The return value reflects only the id
    	// index.
    	rolesByName.remove(role.getName());
    	if(rolesById.remove(Integer.valueOf(role.getId())) != null)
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
        return rolesById.size();
    }
}
