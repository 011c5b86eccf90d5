package com.oblatro.portal.security.util;

import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPRole;

import java.io.Serializable;

/**
 * This interface defines an Access Control List object.
 *
 */
public interface GTPAccessControlList extends Serializable
{
    /**
     * The key value to use when placing the acl in the session.
     */
    String SESSION_KEY = "turbine.AccessControlList";

    /**
     * Return all valid Groups in the system.
     *
     * If user access wasn't correctly set up in the properties files,
     * an empty array should be returned.
    */
    GTPGroup[] getAllGroups();
    
    /**
     * Returns all the valid permissions for the current context.
     * @return The permissions for the current context.
     */
    GTPPermissionSet getPermissions();
    
    /**
     * Returns all the valid permissions for the user in a
     * particular group.
     * @param group The group to get permissions for.
     * @return The valid permissions for the group.
     */
    GTPPermissionSet getPermissions(GTPGroup group);

    /**
     * Returns all the valid roles for the current context.
     * @return The roles for the current context.
     */
    GTPRoleSet getRoles();

    /**
     * Returns all the valid roles for the user in a particular
     * group.
     * @param group The group-specific context to get roles for.
     * @return The valid roles for the group.
     */
    GTPRoleSet getRoles(GTPGroup group);

    /**
     * Checks if a user has permission <b>perm</b> in the current
     * context.
     * @param perm The Permission to check for.
     * @return True if the user has permission in the current
     *         context.
     */
    boolean hasPermission(GTPPermission perm);

    /**
     * Checks if a user has permission <b>perm</b> in the
     * specified group.
     * @param perm The Permission to check for.
     * @param group The group-specific context to check
     *              permission for.
     * @return True if the user has permission in the specified
     *         group.
     */
    boolean hasPermission(GTPPermission perm,
                          GTPGroup group);

    /**
     * Checks if a user has permission <b>perm</b> in the
     * current context.
     * @param permName The permission name to check for.
     * @return True if the user has permission in the current
     *         context.
     */
    boolean hasPermission(String permName);

    /**
     * Checks if a user has permission <b>perm</b> in the
     * specified group.
     * @param permName The permission name to check for.
     * @param group The group-specific context to check for
     *              permission in.
     * @return True if the user has permission in the specified
     *         group.
     */
    boolean hasPermission(String permName,
                          GTPGroup group);

    /**
     * Checks if a user has permission <b>perm</b> in the
     * specified group.
     * @param permName The permission name to check for.
     * @param groupName The name of the group-specific context to
     *                  check for permission in.
     * @return True if the user has permission in the specified
     *         group.
     */
    boolean hasPermission(String permName,
                          String groupName);

    /**
     * Checks if a user has <b>role</b> in the current context.
     * @param role The Role to check for.
     * @return True if the user has role in the current
     *         context.
     */
    boolean hasRole(GTPRole role);

    /**
     * Checks if a user has <b>role</b> in the specified
     * group.
     * @param role The Role to check for.
     * @param group The group-specific context to check for.
     * @return True if the user has the Role in the specified
     *         group.
     */
    boolean hasRole(GTPRole role,
                    GTPGroup group);

    /**
     * Checks if a user has <b>role</b> in the current context.
     * @param roleName The Role to check for.
     * @return True if the user has the Role in the current
     *         context.
     */
    boolean hasRole(String roleName);

    /**
     * Checks if a user has <b>role</b> in the specified
     * group.
     * @param roleName The Role to check for.
     * @param groupName The name of the group-specific context
     *                  to check for.
     * @return True if the user has role in the specified
     *         group.
     */
    boolean hasRole(String roleName,
                    String groupName);
}
