package com.oblatro.portal.security.util;

import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;

import java.util.Map;

import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents a user's access control list and provides methods for
 * querying it to determine what operations the user is allowed to perform.
 * 
 */
public class GTPAccessControlListImpl implements GTPAccessControlList
{
	/**
	 * Used only at debug level, to trace lookups that failed.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(GTPAccessControlListImpl.class);

    /**
     * The set of all permissions associated with a role.
     */
    private final Map roleSets;

    /**
     * The set of all permissions associated with particular GTPGroup.
     */
    private final Map permissionSets;

    
    /**
     * User-supplied name for the ACL.  Can be used to distinguish
     * from one another if multiple ACL's are maintained in a session.
     *
     * */
    private String name;




    /**
     * Creates an Access Control List for a user.
     *
     * @param roleSets Permissions for particular roles.
     * @param permissionSets Permissions for a user within each group.
     */
    public GTPAccessControlListImpl(Map roleSets, Map permissionSets)
    {
        // Both maps are keyed by GTPGroup and kept by reference. Later changes the caller makes to
        // them show up in this ACL.
        this.roleSets = roleSets;
        this.permissionSets = permissionSets;
    }




    /**
     * Return all valid Groups in the system.
     *
     * If user access wasn't correctly set up in the properties files,
     * an empty array should be returned.
    */
    public GTPGroup[] getAllGroups()
    {
        GTPGroup[] groups;
        try
        {
            // Any TurbineSecurityException gives an empty array instead of reaching the caller.
            groups = GTPSecurity.getAllGroups().getGroupsArray();
        }
        catch (TurbineSecurityException e)
        {
        	groups = new GTPGroup[0];
        }
        return groups;
    }
    
   



    /**
     * Returns the name of the ACL.
     *
     * @return A String.
     */
    public String getName()
    {
        // Stays null until setName is called.
        return name;
    }




    /**
     * Gets all the permissions for the user in the "global" group scope.
     *
     * @return all the Permissions for the current context.
     *
     */
    public GTPPermissionSet getPermissions()
    {
        // All global-scope queries delegate to the group overloads, using
        // GTPSecurity.getGlobalGroup().
        return getPermissions(GTPSecurity.getGlobalGroup());
    }




    /**
     * Gets all the permissions for the user within the named group.
     *
     * @param group The named group.
     * @return all the Permissions for the current context.
     */
    public GTPPermissionSet getPermissions(GTPGroup group)
    {
    	GTPPermissionSet permissionSet = null;
        // A null group gives null, the same as a group with no entry, so callers must handle a
        // null set.
        if (group != null)
        {
        	permissionSet =  (GTPPermissionSet) permissionSets.get(group);
        }
        return permissionSet;
    }

    


    /**
     * Gets all Roles for the user in the "global" group scope.
     *
     * @return all Roles for the user in the "global" group scope.
     */
    public GTPRoleSet getRoles()
    {
        // Same global-group delegation as getPermissions().
        return getRoles(GTPSecurity.getGlobalGroup());
    }




    /**
     * Gets all Roles for the user within the named group.
     *
     * @param group The named group.
     * @return All Roles for the user within the named group.
     */
    public GTPRoleSet getRoles(GTPGroup group)
    {
        GTPRoleSet roleSet = null;
        if (group != null)
        {
            roleSet = (GTPRoleSet) roleSets.get(group);
        }
        return roleSet;
    }

    
    
   



    /**
     * Checks if a user has a given Permission in the "global" group scope.
     * NOTE: Just uses hasPermission(Permission, Group) with GlobalGroup
     *
     * @param permission Permission to check.
     * @returns True if the user has the Permission in the "global" group scope.
     */
    public boolean hasPermission(GTPPermission permission)
    {
        return hasPermission(permission,GTPSecurity.getGlobalGroup());
    }




    /**
     * Checks if a user has a given Permission in the given group scope.
     *
     * @param permission Permission to check.
     * @param group Group scope.
     * @returns True if the user has the Permission in the given group scope.
     */
    public boolean hasPermission(final GTPPermission permission, final GTPGroup group)
    {
        boolean hasPermission = false;

        // The permission is matched by id only. Any permission object with the same id counts as
        // granted.
        GTPPermissionSet set = getPermissions(group);
        if (set != null && permission != null)
        {
            if (set.getPermission(permission.getId()) != null)
            {
                hasPermission = true;
            }
        }
        return hasPermission;
    }




    /**
     * Checks if a user has the named Permission in the "global" group scope.
     *
     * @param permission Name of the Permission to check.
     * @returns True if the user has the named Permission in the "global" group
     * scope.
     */
    public boolean hasPermission(String permission)
    {
    	// The name "no_permission" is always granted, before any lookup. The other two string
    	// overloads do the same.
    	if("no_permission".equals(permission))
    	{
    		return true;
    	}
    	
    	boolean res = false;
        // A failed lookup is logged at debug level and treated as not granted.
        try
        {
            res = hasPermission(GTPSecurity.getPermission(permission));
        }
        catch (DataBackendException e)
        {
        	if (LOG.isDebugEnabled())
        	{
        		LOG.debug("hasPermission('" + permission + "') :: " + e.getMessage());
        	}
        }
        catch (UnknownEntityException e)
        {
        	if (LOG.isDebugEnabled())
        	{
        		LOG.debug("hasPermission('" + permission + "') :: " + e.getMessage());
        	}
        }
        return res;
    }




    /**
     * Checks if a user has the named Permission in the given group scope.
     *
     * @param permission Name of the Permission to check.
     * @param group Group scope.
     * @returns True if the user has the named Permission in the given group scope.
     */
    public boolean hasPermission(String permission, GTPGroup group)
    {
    	if("no_permission".equals(permission))
    	{
    		return true;
    	}
        boolean res = false;
        try
        {
            res = hasPermission(GTPSecurity.getPermission(permission),group);
        }
        catch (DataBackendException e)
        {
        	if (LOG.isDebugEnabled())
        	{
        		LOG.debug("hasPermission('" + permission + "','" + group.getName() + "') :: " + e.getMessage());
        	}
        }
        catch (UnknownEntityException e)
        {
        	if (LOG.isDebugEnabled())
        	{
        		LOG.debug("hasPermission('" + permission + "','" + group.getName() + "') :: " + e.getMessage());
        	}
        }
        return res;
    }




    /**
     * Checks if a user has the named Permission in the named group scope.
     *
     * @param permission Name of the Permission to check.
     * @param group Group scope name.
     * @returns True if the user has the named Permission in the named group scope.
     */
    public boolean hasPermission(String permission, String group)
    {
    	if("no_permission".equals(permission))
    	{
    		return true;
    	}
        boolean res = false;
        try
        {
            // If either the permission or the group fails to resolve, the result is false.
            res = hasPermission(
                GTPSecurity.getPermission(permission),
                GTPSecurity.getGroup(group));
        }
        catch (DataBackendException e)
        {
        	if (LOG.isDebugEnabled())
        	{
        		LOG.debug("hasPermission('" + permission + "','" + group + "') :: " + e.getMessage());
        	}
        }
        catch (UnknownEntityException e)
        {
        	if (LOG.isDebugEnabled())
        	{
        		LOG.debug("hasPermission('" + permission + "','" + group + "') :: " + e.getMessage());
        	}
        }
        return res;
    }




    /**
     * Checks if a user has a given Role in the "global" group scope.
     *
     * @param role Role to check.
     * @returns True if the user has the Role in the "global" group scope.
     */
    public boolean hasRole(GTPRole role)
    {
        return hasRole(role,GTPSecurity.getGlobalGroup());
    }




    /**
     * Checks if a user has a given Role in the given group scope.
     *
     * @param role Role to check.
     * @param group Group scope.
     * @returns True if the user has the Role in the given group scope.
     */
    public boolean hasRole(GTPRole role, GTPGroup group)
    {
        GTPRoleSet set = getRoles(group);
        // Delegates to GTPRoleSet.contains, which compares against the stored roles with equals.
        return ((set != null) && (role != null) && set.contains(role));
    }




    /**
     * Checks if a user has the named Role in the "global" group scope.
     *
     * @param role Name of the Role to check.
     * @returns True if the user has the named Role in the "global" group scope.
     */
    public boolean hasRole(String role)
    {
        // Unlike the permission checks, there is no "no_permission" shortcut. Every name goes
        // through GTPSecurity.getRole.
        boolean res = false;
        try
        {
            res = hasRole(GTPSecurity.getRole(role));
        }
        catch (DataBackendException e)
        {
        	if (LOG.isDebugEnabled())
        	{
        		LOG.debug("hasRole('" + role + "') :: " + e.getMessage());
        	}
        }
        catch (UnknownEntityException e)
        {
        	if (LOG.isDebugEnabled())
        	{
        		LOG.debug("hasRole('" + role + "') :: " + e.getMessage());
        	}
        }
        return res;
    }




    /**
     * Checks if a user has the named Role in the named group scope.
     *
     * @param role Name of the Role to check.
     * @param group Group scope name.
     * @returns True if the user has the named Role in the named group scope.
     */
    public boolean hasRole(String role, String group)
    {
        boolean res = false;
        try
        {
            // If either the role or the group fails to resolve, the result is false.
            res = hasRole(GTPSecurity.getRole(role),
                GTPSecurity.getGroup(group));
        }
        catch (DataBackendException e)
        {
        	if (LOG.isDebugEnabled())
        	{
        		LOG.debug("hasRole('" + role + "','" + group + "') :: " + e.getMessage());
        	}
        }
        catch (UnknownEntityException e)
        {
        	if (LOG.isDebugEnabled())
        	{
        		LOG.debug("hasRole('" + role + "','" + group + "') :: " + e.getMessage());
        	}
        }
        return res;
    }




    /**
     * The name of the ACL -- it is a user-supplied name for the ACL.  Can be used to
     * distinguish from one another if multiple ACL's are maintained in a session.
     *
     * @param s The name of the acl.
     */
    public void setName(String s)
    {
        name = s;
    }

}
