/*
 * Declares the contract of a Turbine security service covering companies, users, groups, roles,
 * permissions, access control lists, passwords, and grants and revokes between them. Methods with
 * a Tnx suffix or a Tnx parameter type mirror the live operations for transaction records
 * (GTPCompanyTnx, GTPUserTnx, GTPRoleTnx, GTPAccessControlListTnx). Many user methods share their
 * parameters and checked exceptions with UserManager below. Company-level operations mostly report
 * failure through GTPException, while user, group, role and permission operations mostly use
 * Turbine's DataBackendException, UnknownEntityException and EntityExistsException. The string
 * constants pair configuration keys with default implementation class names.
 */
package com.oblatro.portal.services.security;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.pagination.PaginationParams;
import com.oblatro.portal.common.pagination.PaginationResult;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.CustomerReferenceTnxSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPRoleTnx;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.db.GtpGroupImpl;
import com.oblatro.portal.security.db.GtpPermissionImpl;
import com.oblatro.portal.security.db.GtpRoleImpl;
import com.oblatro.portal.security.db.GtpRoleTnxImpl;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPAccessControlListImpl;
import com.oblatro.portal.security.util.GTPAccessControlListTnx;
import com.oblatro.portal.security.util.GTPAccessControlListTnxImpl;
import com.oblatro.portal.security.util.GTPGroupSet;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.security.util.GTPUserTnxSet;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.util.db.SearchCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.torque.util.Criteria;
import org.apache.turbine.services.Service;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.EntityExistsException;
import org.apache.turbine.util.security.PasswordMismatchException;
import org.apache.turbine.util.security.UnknownEntityException;

/**
 * Extending Turbine's Service gives every implementation the Turbine service lifecycle methods as
 * well as these operations. The constants below are implicitly public, static and final, like all
 * interface fields. The *_CLASS_DEFAULT values built from GtpGroupImpl, GtpPermissionImpl,
 * GtpRoleImpl, GtpRoleTnxImpl and the ACL impl classes come from Class.getName(), so they follow a
 * rename of those classes.
 */
public interface GTPSecurityService
    extends Service
{
    /** The service name for the security service. */
    String SERVICE_NAME = "GTPSecurityService";

    /** Key for user class. */
    String USER_CLASS_KEY = "user.class";

    /** Key for user tnx class. */
    String USER_TNX_CLASS_KEY = "userTnx.class";

    /** Default class for user. */
    String USER_CLASS_DEFAULT = "org.apache.turbine.om.security.TurbineUser";

    /** Key for user manager. */
    String USER_MANAGER_KEY = "user.manager";

    /** Default user manager. */
    String USER_MANAGER_DEFAULT = "org.apache.turbine.om.security.SSOUserManager";

    /** Key for company class. */
    String COMPANY_CLASS_KEY = "company.class";

    /** Key for company tnx class. */
    String COMPANY_TNX_CLASS_KEY = "companytnx.class";

    /** Default class for company. */
    String COMPANY_CLASS_DEFAULT = "com.oblatro.portal.security.GTPCompany";

    /** Default class for company tnx. */
    String COMPANY_TNX_CLASS_DEFAULT = "com.oblatro.portal.security.GTPCompanyTnx";

    /** Key for company manager. */
    String COMPANY_MANAGER_KEY = "company.manager";

    /** Key for ACL tnx. */
    String ACL_TNX_CLASS_KEY = "aclTnx.class";

    /** Default company manager. */
    String COMPANY_MANAGER_DEFAULT =
        "com.oblatro.portal.common.security.db.SSOCompanyManager";

    /** Key for group class. */
    String GROUP_CLASS_KEY = "group.class";

    /** Group class default. */
    String GROUP_CLASS_DEFAULT = GtpGroupImpl.class.getName();

    /** Permission class key. */
    String PERMISSION_CLASS_KEY = "permission.class";

    /** Permission class default. */
    String PERMISSION_CLASS_DEFAULT = GtpPermissionImpl.class.getName();

    /** Role class key. */
    String ROLE_CLASS_KEY = "role.class";

    /** Role Tnx class key. */
    String ROLE_TNX_CLASS_KEY = "roleTnx.class";

    /** Role class default. */
    String ROLE_CLASS_DEFAULT = GtpRoleImpl.class.getName();

    /** Role Tnx class default. */
    String ROLE_TNX_CLASS_DEFAULT = GtpRoleTnxImpl.class.getName();

    /** Key for ACL class. */
    String ACL_CLASS_KEY = "acl.class";

    /** ACL class default. */
    String ACL_CLASS_DEFAULT = GTPAccessControlListImpl.class.getName();

    /** ACL tnx class default. */
    String ACL_TNX_CLASS_DEFAULT = GTPAccessControlListTnxImpl.class.getName();

    /** Key for enabling secure passwords. */
    String SECURE_PASSWORDS_KEY = "secure.passwords";

    /** Secure passwords are disabled by default. */
    String SECURE_PASSWORDS_DEFAULT = "false";

    /** Key for password algorithm. */
    String SECURE_PASSWORDS_ALGORITHM_KEY = "secure.passwords.algorithm";

    /** Default password encryption algorithm. */
    String SECURE_PASSWORDS_ALGORITHM_DEFAULT = "SHA";
    
    /**
     * Unlike the two user overloads below, which throw DataBackendException, this company check
     * reports every checked failure as GTPException.
     */
    boolean accountExists (final GTPCompany gtpCompany) throws GTPException;

    /**
     * Check if an account (user) already exists in the DB
     *
     * @param user the user to check for
     * @return true if the user exists
     * @throws DataBackendException if there was a data storage error
     */
    boolean accountExists (GTPUser user) throws DataBackendException;

    /**
     * Check if an account (user) already exists in the DB for a particular company
     *
     * @param username the user to check for
     * @param gtpCompany the company to check for
     * @return true if the user exists
     * @throws DataBackendException if there was a data storage error
     */
    boolean accountExists (String username, GTPCompany gtpCompany) throws DataBackendException;
    
    /**
     * Transaction-record counterpart of accountExists(GTPCompany), with the same GTPException
     * failure type.
     */
    boolean accountTnxExists(final GTPCompanyTnx gtpCompanyTnx) throws GTPException;
    
    /**
     * Same parameter and exception shape as UserManager.accountTnxExists(GTPUserTnx).
     */
    boolean accountTnxExists(final GTPUserTnx gtpUserTnx) throws DataBackendException;

    /**
     * Takes only a username, with no company, and throws GTPException, whereas the company-scoped
     * overload below throws DataBackendException.
     */
    boolean accountTnxExists(final String username) throws GTPException;
    
    /**
     * Same parameters and exception as UserManager.accountTnxExists(String, GTPCompany).
     */
    boolean accountTnxExists(final String username, final GTPCompany gtpCompany)
    throws DataBackendException;

    /**
     * Returns nothing and declares only GTPException, so a caller cannot tell failure kinds apart
     * by checked exception type.
     */
    void addCompany(final GTPCompany gtpCompany) throws GTPException;
    
    /**
     * Transaction-record form of addCompany, with the same single GTPException failure type.
     */
    void addCompanyTnx(final GTPCompanyTnx gtpCompanyTnx) throws GTPException;

    /**
     * Returns a GTPGroup rather than void, so callers should use the returned reference.
     * EntityExistsException is Turbine's signal for a duplicate entity.
     */
    GTPGroup addGroup(final GTPGroup group) throws DataBackendException, EntityExistsException;

    /**
     * Follows the same shape as addGroup: it returns the permission and signals duplicates with
     * EntityExistsException.
     */
    GTPPermission addPermission(final GTPPermission permission)
    throws DataBackendException, EntityExistsException;

    /**
     * Follows the same shape as addGroup and addPermission, but for roles.
     */
    GTPRole addRole(final GTPRole role) throws DataBackendException, EntityExistsException;

    /**
     * Unlike addRole, this also takes a GTPCompany, so the same role transaction may be added
     * against different companies.
     */
    GTPRoleTnx addRoleTnx(final GTPRoleTnx roleTnx, final GTPCompany company) 
    throws DataBackendException, EntityExistsException;    

    /**
     * Same parameters and checked exceptions as UserManager.createAccount(GTPUser, String).
     * PasswordInvalidException comes first in the throws list because the initial password is part
     * of the input.
     */
    void addUser(final GTPUser user, final String initialPassword)
    throws PasswordInvalidException, DataBackendException, EntityExistsException;

    /*
     * Functions to handle User Tnx 
     */
    void addUser(final GTPUserTnx user, final String initialPassword)
    throws PasswordInvalidException, DataBackendException, EntityExistsException;
    
    /**
     * The isDraft flag is the only difference from addUser(GTPUserTnx, String). It matches
     * UserManager.createAccountTnx(GTPUserTnx, String, boolean).
     */
    void addUserTnx(final GTPUserTnx user, final String initialPassword, 
    	final boolean isDraft)
    throws PasswordInvalidException, DataBackendException, EntityExistsException; 

    /**
     * Checks the password of a user and reports a wrong one as PasswordMismatchException.
     */
    void authenticate(final GTPUser user, final String password)
            throws PasswordMismatchException, UnknownEntityException,
            DataBackendException;

    /**
     * Takes the logged-in user plus old and new passwords. Unlike UserManager.changePassword, it
     * declares no PasswordInvalidException, so callers need not catch one here.
     */
    void changePassword(final GTPUser loggedInUser, final String oldPassword,
                               final String newPassword)
            throws PasswordMismatchException, UnknownEntityException,
            DataBackendException;

    /**
     * Does a company with this name exist?
     * @param company The name of the company to check for.
     * @return True if the company exists.
     * @throws GTPException if errors
     */
    boolean companyExists(final String company) throws GTPException;

    /**
     * Identifies the draft by a primitive int, so no null id can be passed. Failures surface as
     * GTPException.
     */
    void deleteDraftAuthorisation(final int authorisationId) throws GTPException;

    /**
     * Encrypt a password.
     *
     * @param password the password
     * @return the encrypted password.
     */
    String encryptPassword(final String password);

    /**
     * Same parameters and exceptions as UserManager.forcePassword. The first argument is the
     * acting user and the second is the account that changes.
     */
    void forcePassword(final GTPUser loggedInUser, final GTPUser user,
                              final String password)
            throws PasswordInvalidException, UnknownEntityException,
            DataBackendException;

    /**
     * Generate a random password.
     *
     * @param p Parameters for the generator.
     * @return a random password.
     * @throws GTPException if any problems
     */
    String generatePassword(Object[] p) throws GTPException;
    
    /**
     * The company overload reports failures as GTPException. The user overloads below use
     * Turbine's DataBackendException and UnknownEntityException instead.
     */
    GTPAccessControlList getACL(final GTPCompany c) throws GTPException;

    /**
     * Builds the list for a single user with no group argument. Compare the two-argument overload
     * below.
     */
    GTPAccessControlList getACL(final GTPUser user)
        throws DataBackendException, UnknownEntityException;

    /**
     * Retrieve the set of roles associates with a particular entity
     * @param entity The entity to retrieve the administered roles for.
     * @return A set of roles associated with the entity.
     * @throws GTPException if errors
     */
    GTPRoleSet retrieveEntityRoles(final Entity entity) throws GTPException;

    /**
     * Narrows the user's access control list to one GTPGroup.
     */
    GTPAccessControlList getACL(final GTPUser user, final GTPGroup group)
    throws DataBackendException, UnknownEntityException;

    /**
     * Takes untyped Maps for filter and sort. Only UnknownEntityException is declared, so storage
     * errors are not reported as a checked exception here.
     */
    GTPAccessControlList getAclInstance(final Map criteria, final Map orderBy)
    throws UnknownEntityException;

    /**
     * Returns the transaction ACL type, like getACLTnx(GTPCompany).
     */
    GTPAccessControlListTnx getACLMCTnx(final GTPCompany c) throws GTPException;

    /**
     * Overloads are chosen by the argument's static type. A GTPCompany argument yields
     * GTPAccessControlListTnx, while the GTPCompanyTnx overload below yields the plain
     * GTPAccessControlList type, so the result type changes with the variable's declared type.
     */
    GTPAccessControlListTnx getACLTnx(final GTPCompany c) throws GTPException;

    /**
     * Returns the plain GTPAccessControlList type even though the argument is a transaction
     * company.
     */
    GTPAccessControlList getACLTnx(final GTPCompanyTnx c) throws GTPException;

    /**
     * Transaction-user counterpart of getACL(GTPUser), with the same exceptions.
     */
    GTPAccessControlList getACLTnx(final GTPUserTnx userTnx)
    throws DataBackendException, UnknownEntityException;
    
    /**
     * Transaction-user counterpart of getACL(GTPUser, GTPGroup).
     */
    GTPAccessControlList getACLTnx(final GTPUserTnx userTnx, final GTPGroup group)
    throws DataBackendException, UnknownEntityException;

    /**
     * Same untyped Map criteria and orderBy as getAclInstance, but it returns the transaction ACL
     * type.
     */
    GTPAccessControlListTnx getAclTnxInstance(final Map criteria, final Map orderBy)
    throws UnknownEntityException;

    /**
     * Takes no filter. Use getGroups(Criteria) for a restricted set.
     */
    GTPGroupSet getAllGroups() throws DataBackendException;

    /**
     * Unfiltered form of getPermissions(Criteria).
     */
    GTPPermissionSet getAllPermissions() throws DataBackendException;

    /**
     * Unfiltered form of getRoles(Criteria).
     */
    GTPRoleSet getAllRoles() throws DataBackendException;

    /**
     * Declares only UnknownEntityException, so no storage failure is surfaced as a checked
     * exception.
     */
    GTPUser getAnonymousUser() throws UnknownEntityException;

    /**
     * Same parameters and exceptions as the three-argument UserManager.retrieve login lookup.
     * PasswordMismatchException separates a wrong password from an unknown user.
     */
    GTPUser getAuthenticatedUser(final String username, final String password, final GTPCompany company)
        throws DataBackendException, UnknownEntityException,
               PasswordMismatchException;

    /**
     * Returns a raw List. Every filter after user and company is passed as a String, in this fixed
     * order: status, module, product type, actions, function codes, transaction reference.
     */
    List getAuthorisationList(final GTPUser user, final GTPCompany company, final String authorisationStatus,
        	final String module, final String productType, final String actions, final String functionCodes, final String tnxReference)
              throws GTPException;

    /**
     * Looks up the bank by username alone. CompanyNotFoundException is declared separately from
     * GTPException, so callers can catch the not-found case on its own.
     */
    GTPCompany getBankForBankUser(String username) throws GTPException, CompanyNotFoundException;
    
    /**
     * Unpaged form that returns a CompanySet. The next overload adds search criteria and paging.
     */
    CompanySet getBranches(final GTPCompany c) throws GTPException;

    /**
     * Returns a PaginationResult page controlled by PaginationParams, filtered by the
     * SearchCriteria list.
     */
    PaginationResult getBranches(final GTPCompany c, List<SearchCriteria> searchCriteria, final PaginationParams params)
        throws GTPException;

    /**
     * Unlike getBranches, it takes no company. The bank and branch are given by name strings.
     */
    PaginationResult getBranchesMC(List<SearchCriteria> searchCriteria, final PaginationParams params, final String bankName, final String branchName)
              throws GTPException;

    /**
     * Overloads are chosen by argument type. getCompany(5) selects this int form, while
     * getCompany("5") selects the name form below.
     */
    GTPCompany getCompany(final int company) throws GTPException, CompanyNotFoundException;

    GTPCompany getCompany(final String name) throws GTPException, CompanyNotFoundException;

    /**
     * The fieldNames list lets the caller name which fields to fetch.
     */
    GTPCompany getCompany(final String name, List<String> fieldNames) throws GTPException, CompanyNotFoundException;

    /**
     * Qualifies the company name with a bank name.
     */
    GTPCompany getCompany(final String name, final String bankName) 
    throws GTPException, CompanyNotFoundException;

    /**
     * Returns a raw Class, so callers must cast the instances they create from it.
     */
    Class getCompanyClass() throws GTPException;

    GTPCompany getCompanyInstance() throws GTPException;

    /**
     * Transaction counterpart of getCompany(String, List<String>).
     */
    GTPCompanyTnx getCompanyTnx(final String name, List<String> fieldNames) 
    throws GTPException, CompanyNotFoundException;

    /**
     * Transaction counterpart of getCompany(String, String).
     */
    GTPCompanyTnx getCompanyTnx(final String name, final String bankName) 
    throws GTPException, CompanyNotFoundException;

    GTPCompanyTnx getCompanyTnxInstance() throws GTPException;

    /**
     * Plain form returning a CompanySet, which the overloads below refine by fields, paging,
     * customer number or criteria alone.
     */
    CompanySet getCustomers(final GTPCompany c) throws GTPException;

    CompanySet getCustomers(final GTPCompany c, List<String> fieldNames) throws GTPException;

    /**
     * The comparator decides the ordering before paging. assignedOnly is a primitive boolean, so
     * it must always be given.
     */
    PaginationResult getCustomers(final GTPCompany c, final PaginationParams params, List<SearchCriteria> searchCriteria, 
                               CompanyComparator comparator, final boolean assignedOnly)
        throws GTPException;

    CompanySet getCustomers(final GTPCompany c, final String customerNo) throws GTPException;

    /**
     * Takes only search criteria, with no company.
     */
    CompanySet getCustomers(List<SearchCriteria> searchCriteria) throws GTPException;

    /**
     * Paged variant taking criteria and a comparator but no assignedOnly flag.
     */
    PaginationResult getCustomersMC(final GTPCompany c, List<SearchCriteria> searchCriteria, final PaginationParams params,
                               CompanyComparator comparator)
              throws GTPException;

    /**
     * Keyed by Integer, with a list of Account values per key, for the entity given by its int id.
     */
    Map<Integer, List<Account>> getEntityAccounts(final int entityId) 
    throws DataBackendException;

    /**
     * Each inner TreeMap keeps its entries sorted by ascending Integer key.
     */
    Map<Integer, TreeMap<Integer,String>> getEntityAccountsMap(final int entityId)
              throws DataBackendException;

    GTPGroup getGroup(final String name) throws DataBackendException, UnknownEntityException;

    GTPGroupSet getGroups(final Criteria c) throws DataBackendException;

    GTPPermission getPermission(final String name) throws DataBackendException, UnknownEntityException;

    GTPPermissionSet getPermissions(final Criteria c) throws DataBackendException;

    /**
     * Its signature is the same as loadPermissions(GTPRole) further down.
     */
    GTPPermissionSet getPermissions(final GTPRole role)
    throws DataBackendException, UnknownEntityException;

    /**
     * Also takes the company, like the other role-transaction calls.
     */
    GTPPermissionSet getPermissionsTnx(final GTPRoleTnx roleTnx, final GTPCompany c)
    throws DataBackendException, UnknownEntityException;
    
    CustomerReferenceSet getReferences(final GTPCompany c) throws GTPException;
    
    /**
     * Scopes the references to a user and a service product string.
     */
    CustomerReferenceSet getReferences(final GTPUser user, 
		    final String serviceProduct)
		    throws GTPException;
    
    CustomerReferenceTnxSet getReferencesTnx(final GTPCompanyTnx c) throws GTPException;

    CompanySet getRelations(final GTPCompany c) throws GTPException;

    /**
     * The type is a boxed Integer, so a caller may pass null, unlike an int parameter.
     */
    CompanySet getRelations(final GTPCompany c, final Integer type) throws GTPException;

    /**
     * Paged form of getRelations(GTPCompany).
     */
    PaginationResult getRelations(final GTPCompany c, final PaginationParams params)
        throws GTPException;

    CompanySet getRelationsTnx(final GTPCompanyTnx c) throws GTPException;

    /**
     * Looks up by int id, while the next overload looks up by name.
     */
    GTPRole getRole(final int id) throws DataBackendException, UnknownEntityException;

    GTPRole getRole(final String name) throws DataBackendException, UnknownEntityException;

    GTPRoleSet getRoles(final Criteria c) throws DataBackendException;

    GTPRoleTnx getRoleTnxInstance() throws UnknownEntityException;
    
    /**
     * The one-argument lookup has no company. The next overload matches
     * UserManager.retrieve(String, GTPCompany).
     */
    GTPUser getUser(final String user) throws DataBackendException, UnknownEntityException;

    GTPUser getUser(final String user, final GTPCompany company)
        throws DataBackendException, UnknownEntityException;

    Class getUserClass() throws UnknownEntityException;

    GTPUser getUserInstance() throws UnknownEntityException;

    /**
     * Returns a plain array, like UserManager.retrieve(Criteria).
     */
    GTPUser[] getUsers(final Criteria c) throws DataBackendException;

    GTPUser[] getUsers(final GTPCompany company) throws DataBackendException;
    
    /**
     * Returns a GTPUserTnxSet rather than an array, matching UserManager.retrieveUsersTnx.
     */
    GTPUserTnxSet getUsersTnx(final GTPCompany company) throws DataBackendException;

    /**
     * The permissions arrive as a raw List. Same parameters and exceptions as
     * UserManager.retrieveUsersWithPermission.
     */
    GTPUser[] getUsersWithPermission(final GTPCompany company, final List permission)
    throws GTPException, UnknownEntityException, DataBackendException;

    /**
     * Same parameters as UserManager.retrieveTnx.
     */
    GTPUserTnx getUserTnx(final String user, final GTPCompany company)
    	throws DataBackendException, UnknownEntityException;
    
    GTPUserTnx getUserTnxInstance () throws UnknownEntityException;
    
    /**
     * The GTPCompany parameter is named user. This company overload throws GTPException, whereas
     * the GTPUser overload below throws Turbine exceptions.
     */
    void grant(final GTPCompany user, final GTPGroup group, final GTPRole role)
    throws GTPException;

    /**
     * Links a permission to a role with no user or group involved.
     */
    void grant(final GTPRole role, final GTPPermission permission)
    throws DataBackendException, UnknownEntityException;

    void grant(final GTPUser user, final GTPGroup group, final GTPRole role)
    throws DataBackendException, UnknownEntityException;

    /**
     * Takes only a company and a role, with no group argument.
     */
    void grantAuthLevel(final GTPCompany company, final GTPRole role)
    throws GTPException;

    /**
     * Links a company to a bank company. revokeRelation is the inverse call with the same argument
     * order.
     */
    void grantRelation(final GTPCompany c, final GTPCompany bank)
    throws GTPException;
    
    void grantRelationTnx(final GTPCompanyTnx c, final GTPCompany bank)
    throws GTPException;
    
    /**
     * Mixes a live company with a role transaction. The next overload does the reverse, pairing a
     * company transaction with a live role.
     */
    void grantTnx(final GTPCompany user, final GTPGroup group, final GTPRoleTnx role)
    	throws GTPException;
    
    void grantTnx(final GTPCompanyTnx user, final GTPGroup group, final GTPRole role)
	throws GTPException;

    /**
     * Unlike grant(GTPRole, GTPPermission), it also takes the company.
     */
    void grantTnx(final GTPRoleTnx role, final GTPPermission permission, final GTPCompany c)
    throws DataBackendException, UnknownEntityException;
    
    void grantTnx(final GTPUserTnx user, final GTPGroup group, final GTPRole role)
    throws DataBackendException, UnknownEntityException;
    
    void grantTnxAuthLevel(final GTPCompany company, final GTPRoleTnx role)
    throws GTPException;

    /**
     * Same signature and exceptions as getPermissions(GTPRole).
     */
    GTPPermissionSet loadPermissions(final GTPRole r)
    throws DataBackendException, UnknownEntityException;

    /**
     * Company removal fails with GTPException, while the removals below use DataBackendException
     * and UnknownEntityException.
     */
    void removeCompany(final GTPCompany company) throws GTPException;

    void removeGroup(final GTPGroup group)
    throws DataBackendException, UnknownEntityException;

    void removePermission(final GTPPermission permission)
    throws DataBackendException, UnknownEntityException;

    /**
     * Role counterpart of removeGroup and removePermission.
     */
    void removeRole(final GTPRole role) throws DataBackendException, UnknownEntityException;

    void removeRoleTnx(final GTPRoleTnx roleTnx) throws DataBackendException, UnknownEntityException;

    void removeUser(final GTPUser user)
            throws DataBackendException, UnknownEntityException;

    /**
     * Group, permission and role renames share one shape: entity, then new name.
     */
    void renameGroup(final GTPGroup p, final String name)
    throws DataBackendException, UnknownEntityException;

    void renamePermission(final GTPPermission p, final String name)
    throws DataBackendException, UnknownEntityException;

    void renameRole(final GTPRole p, final String name)
    throws DataBackendException, UnknownEntityException;

    /**
     * Takes no arguments and may throw either Turbine exception.
     */
    void resetJurisdictionCache()
    throws UnknownEntityException, DataBackendException;

    /**
     * Same parameters and exceptions as UserManager.resetPassword. Unlike changePassword, it takes
     * no old password.
     */
    void resetPassword(final GTPUser user, final String password)
    throws PasswordInvalidException, DataBackendException,
           UnknownEntityException;

    /**
     * Inverse of grant(GTPCompany, GTPGroup, GTPRole), with the same GTPException failure type.
     */
    void revoke(final GTPCompany user, final GTPGroup group, final GTPRole role)
    	throws GTPException;
    
    void revoke(final GTPRole role, final GTPPermission permission)
    throws DataBackendException, UnknownEntityException;

    void revoke(final GTPUser user, final GTPGroup group, final GTPRole role)
    throws DataBackendException, UnknownEntityException;

    /**
     * The company form throws GTPException, while the role and user forms below throw Turbine
     * exceptions.
     */
    void revokeAll(final GTPCompany c) throws GTPException; 

    void revokeAll(final GTPRole role) throws DataBackendException, UnknownEntityException;

    void revokeAll(final GTPUser user)
    throws DataBackendException, UnknownEntityException;

    /**
     * Inverse of grantRelation, with the same argument order.
     */
    void revokeRelation(final GTPCompany c, final GTPCompany bank)
    throws GTPException;

    void revokeRelationTnx(final GTPCompanyTnx c, final GTPCompany bank)
    throws GTPException;
    
    void revokeTnx(final GTPCompanyTnx user, final GTPGroup group, final GTPRole role)
    	throws GTPException;
    
    void revokeTnx(final GTPUserTnx user, final GTPGroup group, final GTPRole role)
    throws DataBackendException, UnknownEntityException;

    void saveGroup(final GTPGroup group)
            throws DataBackendException, UnknownEntityException;

    void savePermission(final GTPPermission permission)
            throws DataBackendException, UnknownEntityException;
    
    /**
     * The company overload reports GTPException. The role-only overload below reports Turbine
     * exceptions.
     */
    void saveRole(final GTPCompany c, final GTPRole role) throws GTPException;

    void saveRole(final GTPRole role)
            throws DataBackendException, UnknownEntityException;

    /**
     * saveUser and updateUser have the same signature. UserManager has separate store and update
     * methods with matching shapes.
     */
    void saveUser(final GTPUser user) throws UnknownEntityException, DataBackendException;

    /**
     * Takes the same user, group and role triple as grant and revoke.
     */
    void update(final GTPUser user, final GTPGroup group, final GTPRole role)
    throws DataBackendException, UnknownEntityException;
    
    void updateCompany(final GTPCompany company) throws GTPException;

	void updateCompanyTnx(final GTPCompanyTnx gtpCompanyTnx) throws GTPException;
    
    /**
     * Save a user to the permanent store.
     *
     * @param user the user to save
     * @throws DataBackendException if there was an error accessing the data
     *      backend
     */
    void updateUser(final GTPUser user) throws UnknownEntityException, DataBackendException;
    
    /**
     * Same signature as UserManager.updateTnx.
     */
    void updateUserTnx(final GTPUserTnx user) throws UnknownEntityException, DataBackendException;
    
    /**
     * Same parameters and exceptions as UserManager.updateAccountTnx, including the isDraft flag.
     */
    void updateUserTnx(final GTPUserTnx user, final String password, 
    	final boolean isDraft)
    throws PasswordInvalidException, DataBackendException, EntityExistsException;    

    /**
     * Validate password
     * @param password The password to be validated
     * @throws PasswordInvalidException if the password is invalid
     */
    void validatePassword(final String password)
        throws PasswordInvalidException;

    Class getAclClass() throws UnknownEntityException;

    /**
     * Declares no checked exception, unlike the group getters below.
     */
    GTPGroup getGlobalGroup();

    Class getGroupClass() throws UnknownEntityException;

    GTPGroup getGroupInstance() throws UnknownEntityException;

    /**
     * Named-instance overloads exist for groups, permissions, roles and role transactions.
     */
    GTPGroup getGroupInstance(final String name) throws UnknownEntityException;

    Class getPermissionClass() throws UnknownEntityException;

    GTPPermission getPermissionInstance() throws UnknownEntityException;

    GTPPermission getPermissionInstance(final String name) throws UnknownEntityException;

    Class getRoleClass() throws UnknownEntityException;

    GTPRole getRoleInstance() throws UnknownEntityException;

    GTPRole getRoleInstance(final String name) throws UnknownEntityException;
    
    GTPRoleTnx getRoleTnxInstance(final String name) throws UnknownEntityException; 
    
    /**
     * Same name, parameter and exceptions as UserManager.saveOnSessionUnbind.
     */
    void saveOnSessionUnbind(final GTPUser user) throws UnknownEntityException, DataBackendException;
    
    /**
     * The batch methods take a caller-supplied Connection and a String-keyed map of
     * PreparedStatements, so several update, grant and revoke calls can share one connection and
     * one statement map. They also add GTPException to the Turbine exceptions.
     */
    void updateInBatch(final GTPUser user, final GTPGroup group, 
    		final GTPRole role,
    		Map<String, PreparedStatement> stmtsMap, 
            Connection connection) 
    throws DataBackendException, UnknownEntityException, GTPException;
    
    /**
     * Batch form of grant(GTPUser, GTPGroup, GTPRole).
     */
    void grantInBatch(final GTPUser user, final GTPGroup group, 
    		final GTPRole role,
    		Map<String, PreparedStatement> stmtsMap, 
            Connection connection) 
    throws DataBackendException, UnknownEntityException, GTPException;
	
    /**
     * Batch form of revoke(GTPUser, GTPGroup, GTPRole).
     */
    void revokeInBatch(final GTPUser user, final GTPGroup group, 
    		final GTPRole role,
            Map<String, PreparedStatement> stmtsMap, 
            Connection connection) 
    throws DataBackendException, UnknownEntityException, GTPException;
    
    /**
     * Batch form of revokeTnx(GTPUserTnx, GTPGroup, GTPRole), with the same shared statement map
     * and connection.
     */
    void revokeTnxInBatch(final GTPUserTnx user, final GTPGroup group, 
    		final GTPRole role,
    		Map<String, PreparedStatement> stmtsMap, 
            Connection connection) 
    throws DataBackendException, UnknownEntityException, GTPException;
}
