/*
 * Fills Turbine's SecurityService contract with behaviour that keeps no user, group, role or
 * permission data; the only state is a static logger and the initialized flag inherited from
 * TurbineBaseService. Turbine's container calls init(ServletConfig), which forwards to init() so
 * that setInit(true) marks the service ready. Only isAnonymousUser gives a real answer, from
 * nothing but the user's name. Every other operation either throws a checked DataBackendException
 * or UnknownEntityException, or logs an error and returns null or false, so callers must handle
 * those exceptions and null results.
 */
package com.oblatro.portal.services.security;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;

import org.apache.commons.lang.StringUtils;
import org.apache.torque.util.Criteria;
import org.apache.turbine.om.security.Group;
import org.apache.turbine.om.security.Permission;
import org.apache.turbine.om.security.Role;
import org.apache.turbine.om.security.User;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.security.SecurityService;
import org.apache.turbine.util.security.AccessControlList;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.EntityExistsException;
import org.apache.turbine.util.security.GroupSet;
import org.apache.turbine.util.security.PasswordMismatchException;
import org.apache.turbine.util.security.PermissionSet;
import org.apache.turbine.util.security.RoleSet;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements every SecurityService method directly instead of delegating to managers, so each
 * call's outcome is decided here and needs no backend, Torque Criteria or configuration.
 */
public class AdapterForTurbineSecurityService extends TurbineBaseService implements SecurityService
{

    /**
     * Shared by all instances; methods whose signatures cannot throw a checked exception report
     * through this logger at error level instead.
     */
    private static final Logger LOG = LoggerFactory.getLogger(AdapterForTurbineSecurityService.class);

    /**
     * Both accountExists overloads throw instead of answering false, so a caller cannot mistake
     * "no backend" for "account absent".
     */
    @Override
    public boolean accountExists(String name) throws DataBackendException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public boolean accountExists(User user) throws DataBackendException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    /**
     * The synchronized mutators (add, remove, rename, grant, revoke) take the instance lock only
     * for the instant before throwing, so calls on one instance still run one at a time but never
     * block for long.
     */
    @Override
    public synchronized Group addGroup(Group group) throws DataBackendException, EntityExistsException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public synchronized Permission addPermission(Permission permission) throws DataBackendException,
            EntityExistsException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public synchronized Role addRole(Role role) throws DataBackendException, EntityExistsException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public void addUser(User user, String password) throws DataBackendException, EntityExistsException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public void changePassword(User user, String oldPass, String newPass) throws PasswordMismatchException,
            UnknownEntityException, DataBackendException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    /**
     * Returns false for every input, including matching strings, so any login path that relies on
     * this check always rejects the password; the error is logged on each call.
     */
    @Override
    public boolean checkPassword(String checkpw, String encpw)
    {
        LOG.error("Not implemented for GTP");
        return false;
    }

    /**
     * Delegates with a null salt, so both overloads share one result: null plus one logged error
     * per call.
     */
    @Override
    public String encryptPassword(String password)
    {
        return encryptPassword(password, null);
    }

    @Override
    public String encryptPassword(String password, String salt)
    {
        LOG.error("Not implemented for GTP");
        // Callers that store or compare the returned value receive null and must guard against it,
        // since no exception signals the failure.
        return null;
    }

    @Override
    public void forcePassword(User user, String newPass) throws UnknownEntityException, DataBackendException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    /**
     * Throws instead of building an empty list, so code asking for a user's access rights gets an
     * exception and not a silent "no permissions" answer.
     */
    @Override
    public AccessControlList getACL(User user) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    /**
     * The class and instance lookup methods throw UnknownEntityException rather than
     * DataBackendException, because their throws clauses declare only that exception type.
     */
    @Override
    public Class getAclClass() throws UnknownEntityException
    {
        throw new UnknownEntityException("Not implemented for GTP");
    }

    @Override
    public AccessControlList getAclInstance(Map roles, Map permissions) throws UnknownEntityException
    {
        throw new UnknownEntityException("Not implemented for GTP");
    }

    @Override
    public GroupSet getAllGroups() throws DataBackendException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public PermissionSet getAllPermissions() throws DataBackendException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public RoleSet getAllRoles() throws DataBackendException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    /**
     * Throws even though isAnonymousUser answers, so code can detect an anonymous user but cannot
     * obtain one from this service.
     */
    @Override
    public User getAnonymousUser() throws UnknownEntityException
    {
        throw new UnknownEntityException("Not implemented for GTP");
    }

    /**
     * Authentication by name and password always ends in DataBackendException before the password
     * or user name is examined.
     */
    @Override
    public User getAuthenticatedUser(String username, String password) throws DataBackendException,
            UnknownEntityException, PasswordMismatchException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    /**
     * Declares no checked exception, so it logs and returns null; callers that use the result to
     * build group-scoped checks must handle null.
     */
    @Override
    public Group getGlobalGroup()
    {
        LOG.error("Not implemented for GTP");
        return null;
    }

    @Override
    public Group getGroup(String name) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public Group getGroupById(int groupId) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public Group getGroupByName(String name) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public Class getGroupClass() throws UnknownEntityException
    {
        throw new UnknownEntityException("Not implemented for GTP");
    }

    @Override
    public Group getGroupInstance() throws UnknownEntityException
    {
        throw new UnknownEntityException("Not implemented for GTP");
    }

    @Override
    public Group getGroupInstance(String groupName) throws UnknownEntityException
    {
        throw new UnknownEntityException("Not implemented for GTP");
    }

    @Override
    public GroupSet getGroups(Criteria criteria) throws DataBackendException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    /**
     * The three getNew factory methods share this pattern: an error log and a null result, with
     * the supplied name ignored.
     */
    @Override
    public Group getNewGroup(String groupName)
    {
        LOG.error("Not implemented for GTP");
        return null;
    }

    @Override
    public Permission getNewPermission(String name)
    {
        LOG.error("Not implemented for GTP");
        return null;
    }

    @Override
    public Role getNewRole(String name)
    {
        LOG.error("Not implemented for GTP");
        return null;
    }

    @Override
    public Permission getPermission(String permissionName) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public Permission getPermissionById(int permissionId) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public Permission getPermissionByName(String name) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public Class getPermissionClass() throws UnknownEntityException
    {
        throw new UnknownEntityException("Not implemented for GTP");
    }

    @Override
    public Permission getPermissionInstance() throws UnknownEntityException
    {
        throw new UnknownEntityException("Not implemented for GTP");
    }

    @Override
    public Permission getPermissionInstance(String permissionName) throws UnknownEntityException
    {
        throw new UnknownEntityException("Not implemented for GTP");
    }

    @Override
    public PermissionSet getPermissions(Criteria criteria) throws DataBackendException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public PermissionSet getPermissions(Role role) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public Role getRole(String roleName) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public Role getRoleById(int roleId) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public Role getRoleByName(String name) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public Class getRoleClass() throws UnknownEntityException
    {
        throw new UnknownEntityException("Not implemented for GTP");
    }

    @Override
    public Role getRoleInstance() throws UnknownEntityException
    {
        throw new UnknownEntityException("Not implemented for GTP");
    }

    @Override
    public Role getRoleInstance(String roleName) throws UnknownEntityException
    {
        throw new UnknownEntityException("Not implemented for GTP");
    }

    @Override
    public RoleSet getRoles(Criteria criteria) throws DataBackendException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    /**
     * User lookups by name throw regardless of the name passed, including null or empty names.
     */
    @Override
    public User getUser(String username) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public Class getUserClass() throws UnknownEntityException
    {
        throw new UnknownEntityException("Not implemented for GTP");
    }

    @Override
    public User getUserInstance() throws UnknownEntityException
    {
        throw new UnknownEntityException("Not implemented for GTP");
    }

    @Override
    public User getUserInstance(String username) throws UnknownEntityException
    {
        throw new UnknownEntityException("Not implemented for GTP");
    }

    @Override
    public List getUserList(Criteria criteria) throws DataBackendException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    /**
     * Logs and returns null, so Turbine code that asks for the user manager receives no object to
     * delegate to.
     */
    @Override
    public org.apache.turbine.services.security.UserManager getUserManager()
    {
        LOG.error("Not implemented for GTP");

        return null;
    }

    /**
     * The suppression covers the deprecation warning raised by overriding this array-returning
     * lookup; the body still throws for any criteria.
     */
    @SuppressWarnings("deprecation")
    @Override
    public User[] getUsers(Criteria criteria) throws DataBackendException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    /**
     * Granting a permission to a role, like granting a role to a user in a group, is rejected
     * before any argument is read, so null arguments produce the same exception.
     */
    @Override
    public synchronized void grant(Role role, Permission permission) throws DataBackendException,
            UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public synchronized void grant(User user, Group group, Role role) throws DataBackendException,
            UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    /**
     * Only marks the service as initialized; nothing is loaded, so initialization cannot fail and
     * the declared InitializationException is never thrown here.
     */
    @Override
    public void init() throws InitializationException
    {
        setInit(true);
    }

    /**
     * The servlet configuration is ignored; forwarding to init() keeps both entry points with the
     * same effect, whichever one the container uses.
     */
    @Override
    public void init(ServletConfig config) throws InitializationException
    {
        init();
    }

    /**
     * Decides anonymity from the user object alone, without any backend lookup, so it works while
     * every lookup method throws.
     */
    @Override
    public boolean isAnonymousUser(User user)
    {
        // StringUtils.isEmpty is true for null or "" but false for whitespace, so a null user or a
        // user named "" is anonymous, while a user named " " or "alice" is not.
        if (user == null || StringUtils.isEmpty(user.getName()))
        {
            // A null user counts as anonymous rather than raising an error, so callers may pass a
            // session user that was never set.
            return true;
        }
        return false;
    }

    @Override
    public synchronized void removeGroup(Group group) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public synchronized void removePermission(Permission permission) throws DataBackendException,
            UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public synchronized void removeRole(Role role) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public void removeUser(User user) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public synchronized void renameGroup(Group group, String name) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public synchronized void renamePermission(Permission permission, String name) throws DataBackendException,
            UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public synchronized void renameRole(Role role, String name) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public synchronized void revoke(Role role, Permission permission) throws DataBackendException,
            UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public synchronized void revoke(User user, Group group, Role role) throws DataBackendException,
            UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public synchronized void revokeAll(Role role) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public synchronized void revokeAll(User user) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public void saveGroup(Group group) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    /**
     * Throws for every user, so the caller that saves a user when a session is unbound receives
     * DataBackendException on each unbind and must catch it.
     */
    @Override
    public void saveOnSessionUnbind(User user) throws UnknownEntityException, DataBackendException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public void savePermission(Permission permission) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    @Override
    public void saveRole(Role role) throws DataBackendException, UnknownEntityException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    /**
     * Saving users, groups, roles and permissions all throw, so changes made to those objects in
     * memory are never persisted through this service.
     */
    @Override
    public void saveUser(User user) throws UnknownEntityException, DataBackendException
    {
        throw new DataBackendException("Not implemented for GTP");
    }

    /**
     * Accepts the manager without storing it, so a later getUserManager call still returns null;
     * each call only logs an error.
     */
    @Override
    public void setUserManager(org.apache.turbine.services.security.UserManager userManager)
    {
        LOG.error("Not implemented for GTP");

    }
}
