package com.oblatro.portal.security;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.pagination.PaginationParams;
import com.oblatro.portal.common.pagination.PaginationResult;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.CustomerReferenceTnxSet;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPAccessControlListTnx;
import com.oblatro.portal.security.util.GTPGroupSet;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.security.util.GTPUserSet;
import com.oblatro.portal.security.util.GTPUserTnxSet;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.security.util.UserComparator;
import com.oblatro.portal.security.util.UserTnxComparator;
import com.oblatro.portal.services.security.GTPSecurityService;
import com.oblatro.portal.services.security.authentication.AuthenticationException;
import com.oblatro.portal.services.security.authentication.Credentials;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.services.security.authentication.GTPAuthenticationService;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile;
import com.oblatro.portal.util.db.SearchCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.om.security.User;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.EntityExistsException;
import org.apache.turbine.util.security.PasswordMismatchException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * <b>Responsibilities:</b>
 * <ul>
 * <li>A facade for the GTPSecurityService.</li>
 * </ul>
 * </p>
 * <p>
 * <b>Role:</b>
 * <ul>
 * <li>Provides a utility interface to the security services.</li>
 * </ul>
 * </p>
 * <p>
 * <b>Collaborations:</b>
 * <ul>
 * <li>GTPSecurityService</li>
 * <li>GTPAuthenticationService</li>
 * </ul>
 * </p>
 */
public class GTPSecurity
{
    /* logger */
    private static final Logger LOG = LoggerFactory.getLogger(GTPSecurity.class);

    public static boolean accountExists(GTPUser user) throws DataBackendException
    {
        return getInstance().accountExists(user);
    }

    public static boolean accountExists(String username, GTPCompany company) throws DataBackendException
    {
        return getInstance().accountExists(username, company);
    }

    public static boolean accountTnxExists(GTPUserTnx userTnx) throws DataBackendException
    {
        return getInstance().accountTnxExists(userTnx);
    }

    public static boolean accountTnxExists(String username, GTPCompany company) throws DataBackendException
    {
        return getInstance().accountTnxExists(username, company);
    }

    /**
     * Add a Group.
     * 
     * @param group the Group instance to add
     */
    public static void addGroup(GTPGroup group) throws DataBackendException, EntityExistsException
    {
        getInstance().addGroup(group);
    }

    /**
     * Add a Permission.
     * 
     * @param permission the Permission instance to add
     */
    public static void addPermission(GTPPermission permission) throws DataBackendException, EntityExistsException
    {
        getInstance().addPermission(permission);
    }

    /**
     * Add a Role.
     * 
     * @param role the Role instance to add
     */
    public static void addRole(GTPRole role) throws DataBackendException, EntityExistsException
    {
        getInstance().addRole(role);
    }

    /**
     * Add a RoleTnx.
     * 
     * @param roleTnx the RoleTnx instance to add
     */
    public static void addRoleTnx(GTPRoleTnx roleTnx, GTPCompany company) throws DataBackendException,
        EntityExistsException
    {
        getInstance().addRoleTnx(roleTnx, company);
    }

    /**
     * Adds a User. Stores password according to current encryption strategy.
     * 
     * @param user the User instance to add
     * @param password to set for the user.
     */
    public static void addUser(GTPUser user, String password) throws PasswordInvalidException, DataBackendException,
        EntityExistsException
    {
        getInstance().addUser(user, password);
    }

    /**
     * Adds a UserTnx. Stores password according to current encryption strategy.
     * 
     * @param userTnx the UserTnx instance to add
     * @param password to set for the user.
     */
    public static void addUser(GTPUserTnx userTnx, String password) throws PasswordInvalidException,
        DataBackendException, EntityExistsException
    {
        getInstance().addUser(userTnx, password);
    }

    /**
     * Adds a UserTnx. Stores password according to current encryption strategy.
     * 
     * @param userTnx the UserTnx instance to add
     * @param password to set for the userTnx.
     * @param validatePassword
     */
    public static void addUserTnx(GTPUserTnx userTnx, String password, boolean validatePassword)
        throws PasswordInvalidException, DataBackendException, EntityExistsException
    {
        getInstance().addUserTnx(userTnx, password, validatePassword);
    }

    /**
     * Checks the password of the user; a wrong one throws PasswordMismatchException.
     */
    public static void authenticate(GTPUser user, String password)
        throws PasswordMismatchException, UnknownEntityException, DataBackendException
    {
        getInstance().authenticate(user, password);
    }

    /**
     * changePassword
     * 
     * @param user
     * @param oldPassword
     * @param newPassword
     * @throws PasswordInvalidException
     * @throws PasswordMismatchException
     * @throws UnknownEntityException
     * @throws DataBackendException
     */
    public static void changePassword(GTPUser user, String oldPassword, String newPassword)
        throws PasswordInvalidException, PasswordMismatchException, UnknownEntityException, DataBackendException
    {
        getInstance().changePassword(user, oldPassword, newPassword);
    }

    /**
     * This method checks whether an compan exists.
     * 
     * @param company
     * @return boolean
     * @throws GTPException
     */
    public static boolean companyExists(GTPCompany company) throws GTPException
    {
        // The company overload delegates to the service's accountExists(company), while the String
        // overload below calls companyExists.
        return getInstance().accountExists(company);
    }

    /**
     * This method checks whether an compan exists.
     * 
     * @param companyAbbvName
     * @return boolean
     * @throws GTPException
     */
    public static boolean companyExists(String companyAbbvName) throws GTPException
    {
        return getInstance().companyExists(companyAbbvName);
    }

    public static boolean companyTnxExists(GTPCompanyTnx companyTnx) throws GTPException
    {
        // Delegates to accountTnxExists with the pending company object.
        return getInstance().accountTnxExists(companyTnx);
    }

    public static boolean companyTnxExists(String companyAbbvName) throws GTPException
    {
        return getInstance().accountTnxExists(companyAbbvName);
    }

    public static void createCompany(GTPCompany company) throws GTPException
    {
        getInstance().addCompany(company);
    }

    public static void createCompanyTnx(GTPCompanyTnx companyTnx) throws GTPException
    {
        getInstance().addCompanyTnx(companyTnx);
    }

    public static void deleteDraftAuthorisation(int matrix_id) throws GTPException
    {
        getInstance().deleteDraftAuthorisation(matrix_id);
    }

    /**
     * Encrypts a plain text password.
     * 
     * @param password password to hash.
     */
    public static String encryptPassword(String password)
    {
        return getInstance().encryptPassword(password);
    }

    /**
     * This method is used when the logged in user wants to set the password
     * for another user.
     * 
     * @param loggedInUser
     * @param user
     * @param password
     * @throws PasswordInvalidException
     * @throws UnknownEntityException
     * @throws DataBackendException
     */
    public static void forcePassword(GTPUser loggedInUser, GTPUser user, String password)
        throws PasswordInvalidException, UnknownEntityException, DataBackendException
    {
        getInstance().forcePassword(loggedInUser, user, password);
    }

    /**
     * This method generates a password
     * 
     * @param args
     * @return
     * @throws GTPException
     */
    public static String generatePassword(Object... args) throws GTPException
    {
        return getInstance().generatePassword(args);
    }

    /**
     * A convenience method which returns the AccessControlList object for the
     * given company.
     * 
     * @param company
     * @return AccessControlList instance
     * @throws GTPException
     */
    public static GTPAccessControlList getACL(GTPCompany company) throws GTPException
    {
        return getInstance().getACL(company);
    }

    /**
     * Returns the ACL for this User.
     * 
     * @param user the User instance to retrieve the ACL for
     * @return the AccessControlList instance
     */
    public static GTPAccessControlList getACL(GTPUser user) throws DataBackendException, UnknownEntityException
    {
        return getInstance().getACL(user);
    }

    /**
     * Returns the ACL for this User in the Group.
     * 
     * @param user the User instance to retrieve the ACL for
     * @param group the Group instance to retrieve the ACL for
     * @return the AccessControlList instance
     */
    public static GTPAccessControlList getACL(GTPUser user, GTPGroup group) throws DataBackendException,
        UnknownEntityException
    {
        return getInstance().getACL(user, group);
    }

    /**
     * A convenience method is used to create a AccessControlList instance.
     * 
     * @param roles
     * @param permissions
     * @return the AccessControlList implementation instance
     */
    public static GTPAccessControlList getAclInstance(Map roles, Map permissions) throws GTPException
    {
        try
        {
            // UnknownEntityException is wrapped in a GTPException. Callers only need to handle
            // GTPException, and the original exception is passed along as the cause.
            return getInstance().getAclInstance(roles, permissions);
        }
        catch (UnknownEntityException e)
        {
            throw new GTPException(e);
        }
    }

    /**
     * A convenience method is used to create a AccessControlListTnx instance.
     * 
     * @param rolesTnx
     * @param permissions
     * @return the AccessControlListTnx implementation instance
     */
    public static GTPAccessControlListTnx getAclInstanceTnx(Map rolesTnx, Map permissions) throws GTPException
    {
        try
        {
            // Same wrapping as getAclInstance. The service method called here is
            // getAclTnxInstance.
            return getInstance().getAclTnxInstance(rolesTnx, permissions);
        }
        catch (UnknownEntityException e)
        {
            throw new GTPException(e);
        }
    }

    /**
     * It is a conventient method to returns the ACLTnx object for the draft
     * instance of the <code>company</code>.
     * 
     * @param company the <code>GTPCompany</code> for which the ACLTnx is
     *            needed.
     * @return AccessControlListTnx instance.
     */
    public static GTPAccessControlListTnx getACLMCTnx(GTPCompany company) throws GTPException
    {
        return getInstance().getACLMCTnx(company);
    }

    /**
     * It is a conventient method to returns the ACLTnx object for the draft
     * instance of the <code>company</code>.
     * 
     * @param company the <code>GTPCompany</code> for which the ACLTnx is
     *            needed.
     * @return AccessControlListTnx instance.
     */
    public static GTPAccessControlListTnx getACLTnx(GTPCompany company) throws GTPException
    {
        return getInstance().getACLTnx(company);
    }

    /**
     * 
     * @param companyTnx
     * @return
     * @throws GTPException
     */
    public static GTPAccessControlList getACLTnx(GTPCompanyTnx companyTnx) throws GTPException
    {
        return getInstance().getACLTnx(companyTnx);
    }

    /**
     * This convenience method returns the ACLTnx object for a user which belongs
     * to the organisation.
     * 
     * @param userTnx User instance to retrieve the ACL for
     * @return AccessControlListTnx instance.
     */
    public static GTPAccessControlList getACLTnx(GTPUserTnx userTnx) throws DataBackendException,
        UnknownEntityException
    {
        return getInstance().getACLTnx(userTnx);
    }

    /**
     * This convenience method returns the ACLTnx object
     */
    public static GTPAccessControlList getACLTnx(GTPUserTnx user, GTPGroup group) throws DataBackendException,
        UnknownEntityException
    {
        return getInstance().getACLTnx(user, group);
    }

    public static GTPGroupSet getAllGroups() throws DataBackendException
    {
        return getInstance().getAllGroups();
    }

    public static GTPPermissionSet getAllPermissions() throws DataBackendException
    {
        return getInstance().getAllPermissions();
    }

    public static GTPRoleSet getAllRoles() throws DataBackendException
    {
        return getInstance().getAllRoles();
    }

    public static GTPUser getAnonymousUser() throws UnknownEntityException
    {
        return getInstance().getAnonymousUser();
    }

    public static GTPUser getAuthenticatedUser(String username, String password, GTPCompany company)
        throws DataBackendException, UnknownEntityException, PasswordMismatchException
    {
        return getInstance().getAuthenticatedUser(username, password, company);
    }

    public static GTPAuthenticationService getAuthenticationInstance()
    {
        // This method and getAuthenticationService look up the same "GTPAuthenticationService"
        // name and return the same service. The reauthentication methods below use this one.
        return (GTPAuthenticationService)TurbineServices.getInstance().getService("GTPAuthenticationService");
    }

    public static GTPAuthenticationService getAuthenticationService()
    {
        // Identical lookup to getAuthenticationInstance.
        return (GTPAuthenticationService)TurbineServices.getInstance().getService("GTPAuthenticationService");
    }

    /**
     *
     *
     * @param user GTPUser - For whose list is requested.
     * @param company GTPCompany - The company for whom the list is requested.
     * @param searchProductCode String - the product code searching for.
     * @param searchSubProductCode String - sub product code searching for.
     * @param searchAccountNumber String - account number searching for.
     * @param searchEntity String - entity searching for.
     * @param orderCol String - order by column name.
     * @param orderType String - order type.
     *
     * @return List - will return list of authorisation table rows.
     * @throws GTPException on error.
     */
    public static List<AuthorisationTnxFile> getAuthorisationList(GTPUser user, GTPCompany company,
        String searchProductCode, String searchSubProductCode, String searchAccountNumber, String searchEntity,
        String orderCol, String orderType) throws GTPException
    {
        return getInstance().getAuthorisationList(user, company, searchProductCode, searchSubProductCode,
            searchAccountNumber, searchEntity, orderCol, orderType);
    }

    /**
     * Get the company for bank users.
     * 
     * @param userName
     * @return
     * @throws GTPException
     */
    public static GTPCompany getBankForBankUser(String userName) throws GTPException, CompanyNotFoundException
    {
        return getInstance().getBankForBankUser(userName);
    }

    /**
     * 
     * @param company
     * @return
     * @throws GTPException
     */
    public static CompanySet getBranches(GTPCompany company) throws GTPException
    {
        return getInstance().getBranches(company);
    }

    /**
     * 
     * @param company
     * @param searchCriteriaList
     * @param paginationParameters
     * @return
     * @throws GTPException
     */
    public static PaginationResult getBranchesList(GTPCompany company, List<SearchCriteria> searchCriteriaList,
        PaginationParams paginationParameters) throws GTPException
    {
        // Filtering and paging are done by the service. No re-sorting is applied here, unlike
        // getRelationList.
        return getInstance().getBranches(company, searchCriteriaList, paginationParameters);
    }

    /**
     * 
     * @param searchCriteriaList
     * @param paginationParameters
     * @return
     * @throws GTPException
     */
    public static PaginationResult getBranchesListMC(List<SearchCriteria> searchCriteriaList,
        PaginationParams paginationParameters, String searchMCTransactionStatus, String SearchByActor)
        throws GTPException
    {
        // The status and actor filters are passed through unchanged to the service.
        return getInstance().getBranchesMC(searchCriteriaList, paginationParameters, searchMCTransactionStatus,
                SearchByActor);
    }

    /**
     * 
     * @param bankGroup
     * @param comparator
     * @return
     * @throws GTPException
     */
    public static CompanySet getBranchList(GTPCompany bankGroup, CompanyComparator comparator) throws GTPException
    {
        // The service's set is copied into a new set built on the comparator. The returned order
        // is set by the comparator, not by the service.
        CompanySet companySet = new CompanySet(comparator);
        CompanySet nonSortedCompanySet = getInstance().getBranches(bankGroup);
        companySet.add(nonSortedCompanySet);
        return companySet;
    }

    public static GTPCompany getCompany(int companyId) throws GTPException, CompanyNotFoundException
    {
        return getInstance().getCompany(companyId);
    }

    public static GTPCompany getCompany(String companyAbbvName) throws GTPException, CompanyNotFoundException
    {
        return getInstance().getCompany(companyAbbvName);
    }

    public static GTPCompany getCompany(String companyAbbvName, List<String> types) throws GTPException,
        CompanyNotFoundException
    {
        return getInstance().getCompany(companyAbbvName, types);
    }

    public static GTPCompany getCompany(String companyAbbvName, String type) throws GTPException,
        CompanyNotFoundException
    {
        return getInstance().getCompany(companyAbbvName, type);
    }

    public static Class getCompanyClass() throws GTPException
    {
        return getInstance().getCompanyClass();
    }

    public static GTPCompany getCompanyInstance() throws GTPException
    {
        return getInstance().getCompanyInstance();
    }

    public static GTPCompanyTnx getCompanyTnx(String companyAbbvName, List<String> types) throws GTPException,
        CompanyNotFoundException
    {
        return getInstance().getCompanyTnx(companyAbbvName, types);
    }

    public static GTPCompanyTnx getCompanyTnx(String companyAbbvName, String type) throws GTPException,
        CompanyNotFoundException
    {
        return getInstance().getCompanyTnx(companyAbbvName, type);
    }

    public static GTPCompanyTnx getCompanyTnxInstance() throws GTPException
    {
        return getInstance().getCompanyTnxInstance();
    }

    /**
     * list of customer to which the account is linked.
     * 
     * @param company the <code>GTPCompany</code> for which the customer accounts
     *            to needed.
     * @param comparator the <code>Comparator</code> to compare two Companys, to
     *            sorting the values .
     * @return the set of Companys sorted using <code>comparator</code>.
     */
    public static CompanySet getCustomerList(GTPCompany company, CompanyComparator comparator) throws GTPException
    {
        // Same copy-into-sorted-set pattern as getBranchList, over the bank's customers.
        CompanySet companySet = new CompanySet(comparator);
        CompanySet nonSortedCompanySet = getInstance().getCustomers(company);
        companySet.add(nonSortedCompanySet);
        return companySet;
    }

    /**
     * This method returns the Paginated list of the account to which the
     * customer is linked.
     * 
     * @param company
     * @param comparator
     * @param paginationParameters
     * @return
     */
    public static PaginationResult getCustomerList(GTPCompany company, CompanyComparator comparator,
        PaginationParams paginationParameters, List<SearchCriteria> searchCriteriaList, boolean getRelatedCustomer)
        throws GTPException
    {
        // Here the comparator is handed to the service instead of being applied locally after the
        // page is built.
        return getInstance().getCustomers(company, paginationParameters, searchCriteriaList, comparator, getRelatedCustomer);
    }

    /**
     * list of customer with the given status.
     * 
     * @param company the <code>GTPCompany</code> for which the customer status
     *            is requested.
     * @param comparator the <code>Comparator</code> to compare two Companys, to
     *            sorting the values .
     * @param customerStatus the status of the customers.
     * @return the set of Companys sorted using <code>comparator</code>.
     */
    public static CompanySet getCustomerListStatus(GTPCompany company, CompanyComparator comparator,
        String customerStatus) throws GTPException
    {
        // Same pattern, over customers filtered by the given status.
        CompanySet companySet = new CompanySet(comparator);
        CompanySet nonSortedCompanySet = getInstance().getCustomers(company, customerStatus);
        companySet.add(nonSortedCompanySet);
        return companySet;
    }

    /**
     * This method returns the paginated and sorted list of the customer for a
     * given bank.
     * 
     * @param company
     * @param searchCriteriaList
     * @param comparator
     * @param paginationParameters
     * @return
     * @throws GTPException
     */
    public static PaginationResult getCustomerListStatus(GTPCompany company, List<SearchCriteria> searchCriteriaList,
        CompanyComparator comparator, PaginationParams paginationParameters) throws GTPException
    {
        // The comparator is passed to the service, as in the paginated getCustomerList.
        return getInstance().getCustomersMC(company, searchCriteriaList, paginationParameters, comparator);
    }

    /**
     * This method returns the list of the customer, sorted with the
     * comparator, which may or may not be related to banks.
     * 
     * @param searchCriteriaList
     * @param comparator
     * @return
     * @throws GTPException
     */
    public static CompanySet getCustomerListStatus(List<SearchCriteria> searchCriteriaList,
        CompanyComparator comparator) throws GTPException
    {
        // Same pattern, over customers chosen only by the search criteria.
        CompanySet companySet = new CompanySet(comparator);
        CompanySet nonSortedCompanySet = getInstance().getCustomers(searchCriteriaList);
        companySet.add(nonSortedCompanySet);
        return companySet;
    }

    /**
     * 
     * @param bank
     * @return
     * @throws GTPException
     */
    public static CompanySet getCustomers(GTPCompany bank) throws GTPException
    {
        return getInstance().getCustomers(bank);
    }

    /**
     * 
     * @param bank
     * @param typeList
     * @return
     * @throws GTPException
     */
    public static CompanySet getCustomers(GTPCompany bank, List<String> typeList) throws GTPException
    {
        return getInstance().getCustomers(bank, typeList);
    }

    /**
     * This method returns the accounts of a GTPCompany.
     * 
     * @param companyId
     * @return
     * @throws DataBackendException
     */
    public static Map<Integer, List<Account>> getEntityAccounts(int companyId) throws DataBackendException
    {
        return getInstance().getEntityAccounts(companyId);
    }

    public static Map<Integer, TreeMap<Integer, String>> getEntityAccountsMap(int companyId)
        throws DataBackendException
    {
        return getInstance().getEntityAccountsMap(companyId);
    }

    /**
     * Returns the "global" Group instance.
     * 
     * @return the global Group instance
     */
    public static GTPGroup getGlobalGroup()
    {
        return getInstance().getGlobalGroup();
    }

    /**
     * Returns a Group instance.
     * 
     * @param groupName the name of the Group instance to retrieve
     * @return Group instance
     */
    public static GTPGroup getGroup(String groupName) throws DataBackendException, UnknownEntityException
    {
        return getInstance().getGroup(groupName);
    }

    /**
     * The Class instance of the GTPGroup implementation to be used by
     * manufacture methods.
     * 
     * @return the Group Class instance
     */
    public static Class getGroupClass() throws UnknownEntityException
    {
        return getInstance().getGroupClass();
    }

    /**
     * Retrieves a new group instance using the current group Class.
     * 
     * @return Group instance
     */
    public static GTPGroup getGroupInstance() throws UnknownEntityException
    {
        return getInstance().getGroupInstance();
    }

    /**
     * Get a group object with name.
     * 
     * @return the group object
     */
    public static GTPGroup getGroupInstance(String groupName) throws UnknownEntityException
    {
        return getInstance().getGroupInstance(groupName);
    }

    /**
     * A convenience method which returns the singleton instance of
     * GTPSecurityService.
     * 
     * @return the <code>GTPSecurityService</code> instance.
     */
    public static GTPSecurityService getInstance()
    {
        // The service is looked up by name on every call and never cached in this class. Every
        // facade method therefore goes through TurbineServices each time, and a replaced service
        // registration takes effect at once.
        return (GTPSecurityService)TurbineServices.getInstance().getService("GTPSecurityService");
    }

    /**
     * Returns a Permission instance.
     * 
     * @param permissionName the name of the Permission instance to retrieve
     * @return Permission instance
     */
    public static GTPPermission getPermission(String permissionName) throws DataBackendException, UnknownEntityException
    {
        return getInstance().getPermission(permissionName);
    }

    /**
     * The Class instance of the Permission implementation to be used by manufacture
     * methods.
     * 
     * @return the Permission Class instance
     */
    public static Class getPermissionClass() throws UnknownEntityException
    {
        return getInstance().getPermissionClass();
    }

    /**
     * Create a new GTPPermission instance.
     * 
     * @return a new GTPPermission
     */
    public static GTPPermission getPermissionInstance() throws UnknownEntityException
    {
        return getInstance().getPermissionInstance();
    }

    /**
     * Retrieves a new permission instance using the current permission Class.
     * 
     * @param permName name of the permission.
     * @return a new GTPPermission
     */
    public static GTPPermission getPermissionInstance(String permName) throws UnknownEntityException
    {
        return getInstance().getPermissionInstance(permName);
    }

    /**
     * Returns the Permission Set for this Role as defined in the D/B.
     * 
     * @param role the Role instance to retrieve the Permission for
     * @return the PermissionSet instance
     */
    public static GTPPermissionSet getPermissions(GTPRole role) throws DataBackendException, UnknownEntityException
    {
        return getInstance().getPermissions(role);
    }

    /**
     * Returns the Permission Set for this Role as defined in the D/B.
     * 
     * @param roleTnx the RoleTnx instance to retrieve the Permission for
     * @return the PermissionSet instance
     */
    public static GTPPermissionSet getPermissionsTnx(GTPRoleTnx roleTnx, GTPCompany company)
        throws DataBackendException, UnknownEntityException
    {
        return getInstance().getPermissionsTnx(roleTnx, company);
    }

    /**
     *
     *
     * @param data RunData - the AD request parameters.
     *
     * @return
     * @throws GTPException
     */
    public static Credentials getReAuthCredentials(RunData data) throws GTPException
    {
        return getAuthenticationInstance().getReAuthCredentials(data);
    }

    /**
     * Logic to provide credential information by re-authentication service
     * provider.
     *
     * @param data RunData - the AD request parameters.
     * @param staticAccount BulkObject - Object to be authenticated.
     *
     * @return Credentials - the AD Credentials.
     * @throws GTPException
     */
    public static Credentials getReAuthCredentials(RunData data, BulkObject staticAccount) throws GTPException
    {
        return getAuthenticationInstance().getReAuthCredentials(data, staticAccount);
    }

    /**
     *
     *
     * @param data RunData - the AD request parameters.
     * @param tnxFileList List<TransactionProductFile> - List of Objects to be
     *            authenticated.
     *
     * @return Credentials - the AD Credentials.
     * @throws GTPException
     */
    public static Credentials getReAuthCredentials(RunData data, List<TransactionProductFile> tnxFileList)
        throws GTPException
    {
        return getAuthenticationInstance().getReAuthCredentials(data, tnxFileList);
    }

    /**
     * Logic to provide credential information by re-authentication service
     * provider.
     *
     * @param data RunData - the AD request parameters.
     * @param productFile ProductFile - Object to be authenticated.
     *
     * @return Credentials - the AD Credentials.
     * @throws GTPException
     */
    public static Credentials getReAuthCredentials(RunData data, ProductFile productFile) throws GTPException
    {
        return getAuthenticationInstance().getReAuthCredentials(data, productFile);
    }

    /**
     * Get the credentials from the user for Templates.
     * 
     * @param data
     * @param templateFile
     * @return
     * @throws GTPException
     */
    public static Credentials getReAuthCredentials(RunData data, TemplateFile templateFile) throws GTPException
    {
        return getAuthenticationInstance().getReAuthCredentials(data, templateFile);
    }

    /**
     * This method will return the list of entities to which a customer is
     * associated.
     * 
     * @param company the company for which programme is required
     * @return
     * @throws GTPException
     */
    public static CustomerReferenceSet getReferences(GTPCompany company) throws GTPException
    {
        return getInstance().getReferences(company);
    }

    /**
     * This method returns the customer references for a given user and
     * product code.
     * 
     * @param user the user.
     * @param product_code
     * @return
     * @throws GTPException
     */
    public static CustomerReferenceSet getReferences(GTPUser user, String product_code) throws GTPException
    {
        return getInstance().getReferences(user, product_code);
    }

    /**
     * This method will return the list of entities to which a customer is
     * associated.
     * 
     * @param company
     * @return
     * @throws GTPException
     */
    public static CustomerReferenceTnxSet getReferencesTnx(GTPCompanyTnx company) throws GTPException
    {
        return getInstance().getReferencesTnx(company);
    }

    /**
     * list of bank which are granted access to the given company.
     * 
     * @param myCompany the <code>GTPCompany</code> the company for which bank
     *            is required.
     * @param comparator the <code>Comparator</code> to compare two Companys, to
     *            sorting the values .
     * @return the set of Companys sorted using <code>comparator</code>.
     */
    public static CompanySet getRelationList(GTPCompany myCompany, CompanyComparator comparator) throws GTPException
    {
        // Same pattern, over the relations of myCompany.
        CompanySet companySet = new CompanySet(comparator);
        CompanySet nonSortedCompanySet = getInstance().getRelations(myCompany);
        companySet.add(nonSortedCompanySet);
        return companySet;
    }

    public static PaginationResult getRelationList(GTPCompany myCompany, CompanyComparator comparator,
        PaginationParams paginationParameters) throws GTPException
    {
        // A set built on the comparator fixes the order. The unsorted page set is copied into it
        // below.
        CompanySet companySet = new CompanySet(comparator);
        PaginationResult paginatedObject = getInstance().getRelations(myCompany, paginationParameters);
        // The paginated result must hold a CompanySet, or this cast throws ClassCastException.
        // Only the rows of the current page are re-sorted with the comparator. The order across
        // pages stays whatever the service used when it cut the page.
        CompanySet nonSortedCompanySet = (CompanySet)paginatedObject.getResult();
        companySet.add(nonSortedCompanySet);
        // The sorted copy replaces the page content in place. The returned PaginationResult is the
        // service's own object, not a new one.
        paginatedObject.setResult(companySet);
        return paginatedObject;
    }

    /**
     * This method will take a GTPCompany as an input and returns all the
     * associated entities realted to it.
     * 
     * @param company
     * @return
     * @throws GTPException
     */
    public static CompanySet getRelations(GTPCompany company) throws GTPException
    {
        return getInstance().getRelations(company);
    }

    /**
     * list of banks associated to a given company and customer.
     * 
     * @param company the <code>GTPCompany</code> the company for which bank
     *            set is required.
     * @param customerId the company id of the customer.
     * @return the set of Companys.
     * 
     * @see GTPCompany
     */
    public static CompanySet getRelations(GTPCompany company, Integer customerId) throws GTPException
    {
        return getInstance().getRelations(company, customerId);
    }

    /**
     * list of banks who are granted access to the given company.
     * 
     * @see GTPCompanyTnx
     * @param companyTnx the <code>GTPCompanyTnx</code> for which bank is
     *            required.
     * @return the set of companies
     */
    public static CompanySet getRelationsTnx(GTPCompanyTnx companyTnx) throws GTPException
    {
        return getInstance().getRelationsTnx(companyTnx);
    }

    /**
     * Returns a Role instance.
     * 
     * @param roleId the id of the Role instance to retrieve
     * @return Role instance
     */
    public static GTPRole getRole(int roleId) throws DataBackendException, UnknownEntityException
    {
        return getInstance().getRole(roleId);
    }

    /**
     * Returns a Role instance.
     * 
     * @param roleName the name of the Role instance to retrieve
     * @return Role instance
     */
    public static GTPRole getRole(String roleName) throws DataBackendException, UnknownEntityException
    {
        return getInstance().getRole(roleName);
    }

    /**
     * The Class instance of the Role implementation to be used by manufacture
     * methods.
     * 
     * @return the Role Class instance
     */
    public static Class getRoleClass() throws UnknownEntityException
    {
        return getInstance().getRoleClass();
    }

    /**
     * Create a new Role instance.
     * 
     * @return a new Role
     */
    public static GTPRole getRoleInstance() throws GTPException
    {
        try
        {
            // Wraps UnknownEntityException so the facade declares only GTPException.
            // getUserInstance and getGroupInstance do not wrap and still declare
            // UnknownEntityException.
            return getInstance().getRoleInstance();
        }
        catch (UnknownEntityException e)
        {
            throw new GTPException(e);
        }
    }

    /**
     * Create a new Role instance.
     * 
     * @param roleName name of the role associated.
     * 
     * @return a new Role
     */
    public static GTPRole getRoleInstance(String roleName) throws GTPException
    {
        try
        {
            // Same wrapping as the no-argument variant.
            return getInstance().getRoleInstance(roleName);
        }
        catch (UnknownEntityException e)
        {
            throw new GTPException(e);
        }
    }

    /**
     * Create a new RoleTnx instance.
     * 
     * @return a new RoleTnx
     */
    public static GTPRoleTnx getRoleTnxInstance() throws GTPException
    {
        try
        {
            // Same wrapping as getRoleInstance.
            return getInstance().getRoleTnxInstance();
        }
        catch (UnknownEntityException e)
        {
            throw new GTPException(e);
        }
    }

    /**
     * Create a new RoleTnx instance.
     * 
     * @param roleName name of the role associated.
     * 
     * @return a new RoleTnx
     */
    public static GTPRoleTnx getRoleTnxInstance(String roleName) throws GTPException
    {
        try
        {
            // Same wrapping as getRoleInstance(String).
            return getInstance().getRoleTnxInstance(roleName);
        }
        catch (UnknownEntityException e)
        {
            throw new GTPException(e);
        }
    }

    /**
     * Returns a User instance.
     * 
     * @param userId the id of the User instance to retrieve
     * @return User instance
     */
    public static GTPUser getUser(String userId) throws DataBackendException, UnknownEntityException
    {
        return getInstance().getUser(userId);
    }

    /**
     * Returns the User with the specified username and associated company
     * 
     * @param username the unique name of the User
     * @param company the <code>GTPCompany</code> associated with the user.
     * @return User instance
     */
    public static GTPUser getUser(String username, GTPCompany company) throws DataBackendException,
        UnknownEntityException
    {
        return getInstance().getUser(username, company);
    }

    /**
     * The Class instance of the User implementation to be used by manufacture
     * methods.
     * 
     * @return the User Class instance
     */
    public static Class getUserClass() throws UnknownEntityException
    {
        return getInstance().getUserClass();
    }

    /**
     * Create a new User instance.
     * 
     * @return a new User
     */
    public static GTPUser getUserInstance() throws UnknownEntityException
    {
        return getInstance().getUserInstance();
    }

    /**
     * list of user of the <code>company</code> which are not logicaly deleted
     * and sorted with the comparator.
     * 
     * @param company the <code>GTPCompany</code> for which user list is
     *            required.
     * @param comparator the <code>Comparator</code> to compare two Users, to
     *            sorting the values .
     * @return the set of <code>GTPUser</code>
     * 
     * @see GTPUser
     */
    public static GTPUserSet getUserList(GTPCompany company, UserComparator comparator) throws DataBackendException
    {
        // The service array is unordered for this purpose. Order comes from the comparator the set
        // is built with.
        GTPUserSet userSet = new GTPUserSet(comparator);
        GTPUser[] users = getInstance().getUsers(company);
        // Reused on each loop iteration. It only holds the current array element.
        GTPUser tempUser = null;
        for (int i = 0; i < users.length; i++)
        {
            tempUser = users[i];
            // Users whose active flag is "D" are left out. A null flag is kept, because
            // "D".equals(null) is false.
            if (!"D".equals(tempUser.getActvFlag()))
            {
                userSet.add(tempUser);
            }
        }
        return userSet;
    }

    /**
     * list of user of the <code>company</code> who has the permission which
     * are not logicaly deleted and sorted with the comparator.
     * 
     * @param company the <code>GTPCompany</code> for which user list is
     *            required.
     * @param comparator the <code>Comparator</code> to compare two Users, to
     *            sorting the values .
     * @return the set of <code>GTPUser</code>
     * 
     * @see GTPUser
     */
    public static GTPUserSet getUserListWithPermission(GTPCompany company, UserComparator comparator,
        List permissions) throws GTPException, UnknownEntityException, DataBackendException
    {
        // Sorted by the supplied comparator, as in getUserList.
        GTPUserSet userSet = new GTPUserSet(comparator);
        GTPUser[] users = getInstance().getUsersWithPermission(company, permissions);
        // Reused per iteration, as in getUserList.
        GTPUser tempUser = null;
        for (int i = 0; i < users.length; i++)
        {
            tempUser = users[i];
            // Same filter as getUserList, applied after the service has already narrowed the users
            // by the given permissions.
            if (!"D".equals(tempUser.getActvFlag()))
            {
                userSet.add(tempUser);
            }
        }
        return userSet;
    }

    /**
     * list of user of the <code>company</code>
     * 
     * @param company the <code>GTPCompany</code> for which user list is
     *            required.
     * @return the array of <code>GTPUser</code>
     * 
     * @see GTPUser
     */
    public static GTPUser[] getUsers(GTPCompany company) throws DataBackendException
    {
        return getInstance().getUsers(company);
    }

    /**
     * Returns a UserTnx instance.
     * 
     * @param username the name of the UserTnx to retrieve
     * @param company the company of the user
     * @return UserTnx instance
     */
    public static GTPUserTnx getUserTnx(String username, GTPCompany company) throws DataBackendException,
        UnknownEntityException
    {
        return getInstance().getUserTnx(username, company);
    }

    /**
     * Creates a new UserTnx instance.
     * 
     * @return a new UserTnx
     */
    public static GTPUserTnx getUserTnxInstance() throws UnknownEntityException
    {
        return getInstance().getUserTnxInstance();
    }

    /**
     * list of pending user of the <code>company</code>
     * 
     * @param company the <code>GTPCompany</code> for which user list is
     *            required.
     * @return the set of <code>GTPUserTnx</code>
     */
    public static GTPUserTnxSet getUserTnxList(GTPCompany company, UserTnxComparator comparator)
        throws DataBackendException
    {
        GTPUserTnxSet userTnxSet = new GTPUserTnxSet(comparator);
        userTnxSet = getInstance().getUsersTnx(company);
        return userTnxSet;
    }

    public static void grant(GTPCompany company, GTPGroup group, GTPRole role) throws GTPException
    {
        getInstance().grant(company, group, role);
    }

    public static void grant(GTPRole role, GTPPermission permission) throws DataBackendException, UnknownEntityException
    {
        getInstance().grant(role, permission);
    }

    public static void grant(GTPUser user, GTPGroup group, GTPRole role) throws DataBackendException,
        UnknownEntityException
    {
        getInstance().grant(user, group, role);
    }

    public static void grantAuthLevel(GTPCompany currentCompany, GTPRole role) throws GTPException
    {
        getInstance().grantAuthLevel(currentCompany, role);
    }

    /**
     * This method is used to create a relation between customer and a bank.
     * 
     * @param customer GTPCompany - company Object of the customer.
     * @param bank GTPCompany - the bank object.
     */
    public static void grantRelation(GTPCompany customer, GTPCompany bank) throws GTPException
    {
        getInstance().grantRelation(customer, bank);
    }

    /**
     * This method is used to create a relation between customer and a bank. This
     * methos takes the Oject of GTPCompanyTnx
     * 
     * @param customerTnx GTPCompanyTnx - company Object of the customer/
     * @param bank GTPCompany - the bank object.
     * 
     * @exception GTPException - on error.
     */
    public static void grantRelationTnx(GTPCompanyTnx customerTnx, GTPCompany bank) throws GTPException
    {
        getInstance().grantRelationTnx(customerTnx, bank);
    }

    public static void grantTnx(GTPCompany company, GTPGroup group, GTPRoleTnx roleTnx) throws GTPException
    {
        getInstance().grantTnx(company, group, roleTnx);
    }

    public static void grantTnx(GTPCompanyTnx companyTnx, GTPGroup group, GTPRole role) throws GTPException
    {
        getInstance().grantTnx(companyTnx, group, role);
    }

    public static void grantTnx(GTPRoleTnx roleTnx, GTPPermission permission, GTPCompany company)
        throws DataBackendException, UnknownEntityException
    {
        getInstance().grantTnx(roleTnx, permission, company);
    }

    public static void grantTnx(GTPUserTnx userTnx, GTPGroup group, GTPRole role) throws DataBackendException,
        UnknownEntityException
    {
        getInstance().grantTnx(userTnx, group, role);
    }

    public static void grantTnxAuthLevel(GTPCompany currentCompany, GTPRoleTnx roleTnx) throws GTPException
    {
        getInstance().grantTnxAuthLevel(currentCompany, roleTnx);
    }

    /**
     * A convenience method to check whether the company is a bank or not
     * 
     * @param company
     * @return boolean
     */
    public static boolean isBank(GTPCompany company)
    {
        // A null company is logged as a warning and treated as not a bank rather than throwing.
        if (company != null)
        {
            // Types 01 and 02 both count. A null type fails both equals checks, so the result is
            // false.
            if (!("01".equals(company.getType()))
                && !("02".equals(company.getType())))
            {
                return false;
            }
            return true;
        }
        LOG.warn("GTP Security, check if company is a bank, company is null.");
        return false;
    }

    /**
     * A convenience method to check whether the user belongs to a bank or not
     * 
     * @param data
     * @return boolean
     */
    public static boolean isBank(RunData data)
    {
        // The session user may be null. The User overload handles that through its instanceof
        // test.
        return isBank(data.getUser());
    }

    /**
     * A convenience method to check whether the user belongs to a bank or not
     * 
     * @param user
     * @return boolean
     */
    public static boolean isBank(User user)
    {
        // A null user or a user that is not a GTPUser fails instanceof, is logged, and returns
        // false. That covers a RunData with no user set.
        if (user instanceof GTPUser)
        {
            String companyType = ((GTPUser)user).getCompanyType();
            // Tests the type of the user's company, not a company object, with the same two codes
            // as the company overload.
            if (!("01".equals(companyType))
                && !("02".equals(companyType)))
            {
                return false;
            }
            return true;
        }
        LOG.warn("GTP Security, check if user is a bank user, user is not a GTPUser.");
        return false;
    }

    /**
     * A convenience method to check whether the company is a counterparty or not
     * 
     * @param company GTPCompany
     * @return boolean
     */
    public static boolean isCounterparty(GTPCompany company)
    {
        if (company != null)
        {
            // Only type 06 counts. A null type gives false.
            return "06".equals(company.getType());
        }
        LOG.warn("GTP Security, check if company is a counterparty company, company is null.");
        return false;
    }

    /**
     * A convenience method to check whether the user belongs to a Counter party
     * or Company (CPY) or not.
     * 
     * @param data RunData
     * @return boolean
     */
    public static boolean isCounterparty(RunData data)
    {
        // A RunData without a user is logged and treated as not a counterparty.
        if (data.getUser() != null)
        {
            String companyType = ((GTPUser)data.getUser()).getCompanyType();
            return "06".equals(companyType);
        }
        LOG.warn("GTP Security, check if user is a customer user , user is not populated into data.");
        return false;
    }

    /**
     * A convenience method to check whether the user belongs to a Cntrprty or
     * not
     * 
     * @param user User
     * @return boolean
     */
    public static boolean isCounterparty(User user)
    {
        if (user instanceof GTPUser)
        {
            String companyType = ((GTPUser)user).getCompanyType();
            // Same single-code test as the company overload, applied to the user's company type.
            return "06".equals(companyType);
        }
        LOG.warn("GTP Security, check if user is a counterparty user, user is not a GTPUser.");
        return false;
    }

    /**
     * A convenience method to check whether the company is a customer or not
     * 
     * @param company GTPCompany
     * @return boolean
     */
    public static boolean isCustomer(GTPCompany company)
    {
        if (company != null)
        {
            // Types 03, 04 and 06 all count. Every company that isCounterparty accepts is
            // therefore also accepted here.
            if (!("03".equals(company.getType()))
                && !("04".equals(company.getType()))
                && !("06".equals(company.getType())))
            {
                return false;
            }
            return true;
        }
        LOG.warn("GTP Security, check if company is a customer, company is null.");
        return false;
    }

    /**
     * A convenience method to check whether the user belongs to a customer,
     * Group customer or Company (CPY)
     * 
     * @param data RunData
     * @return boolean
     */
    public static boolean isCustomer(RunData data)
    {
        return isCustomer(data.getUser());
    }

    /**
     * A convenience method to check whether the user belongs to a customer,
     * Group customer or Company (CPY)
     * 
     * @param user User
     * @return boolean
     */
    public static boolean isCustomer(User user)
    {
        if (user instanceof GTPUser)
        {
            String companyType = ((GTPUser)user).getCompanyType();
            // Includes 06, unlike isCustomerNotCntrprty, which accepts only 03 and 04.
            if (!("03".equals(companyType))
                && !("04".equals(companyType))
                && !("06".equals(companyType)))
            {
                return false;
            }
            return true;
        }
        LOG.warn("GTP Security, check if user is a customer user, user is not a GTPUser.");
        return false;
    }

    /**
     * A convenience method to check whether the user belongs to a customer or
     * Group customer
     * 
     * @param data RunData
     * @return boolean
     */
    public static boolean isCustomerNotCntrprty(RunData data)
    {
        User user = data.getUser();
        // A null user or one that is not a GTPUser is logged and gives false.
        if (user instanceof GTPUser)
        {
            String companyType = ((GTPUser)user).getCompanyType();
            // Type 06 is left out here. This is the only customer check where a counterparty user
            // returns false.
            if ((!("03".equals(companyType)))
                && (!("04".equals(companyType))))
            {
                return false;
            }
            return true;
        }
        LOG.warn("GTP Security, check if user is a customer user, user is not a GTPUser.");
        return false;
    }

    /**
     * Checks if the system is set to dual control, if not found in the
     * properties the default value of false is returned
     * 
     * @return boolean true/false
     */
    public static boolean isDefaultDualControlEnabled()
    {
        // The property defaults to false when missing. It is read on each call, not cached here.
        return JetspeedResources.getBoolean("dualControl.enabled.default", false);
    }

    /**
     * A convenience method to check whether the user belongs to a group or not
     * 
     * @param data RunData
     * @return boolean
     */
    public static boolean isGroup(RunData data)
    {
        return isGroup(data.getUser());
    }

    /**
     * A convenience method to check whether the company is a group or not
     * 
     * @param company GTPCompany
     * @return boolean
     */
    public static boolean isGroup(GTPCompany company)
    {
        if (company != null)
        {
            // Only type 02 counts. Because isBank also accepts 02, every company that passes this
            // check also passes isBank.
            return "02".equals(company.getType());
        }
        // A null company is logged and gives false. The log text is the same one used by isBank.
        LOG.warn("GTP Security, check if company is a bank, company is null.");
        return false;
    }

    /**
     * A convenience method to check whether the user belongs to a group or not
     * 
     * @param user User
     * @return boolean
     */
    public static boolean isGroup(User user)
    {
        if (user instanceof GTPUser)
        {
            // Same single-code test on the user's company type.
            return "02".equals(((GTPUser)user).getCompanyType());
        }
        LOG.warn("GTP Security, check if user is a group user, user is not a GTPUser.");
        return false;
    }

    /**
     * A convenience method to check whether the owner bank of the gourp user is
     * 'GROUP'
     * 
     * @param user
     * @return boolean
     */

    public static boolean isGroupCustomer(GTPUser user)
    {
        // Stays false unless all three conditions hold: the owner bank is non-blank, the owner
        // bank's type is 02, and the user's company type is 03.
        boolean returnValue = false;
        String userOwnerBankAbbvname = user.getOwnerBankAbbvname();

        try
        {
            // The conditions short-circuit, so no company lookup happens when the owner bank
            // abbreviation is null, empty or blank. The owner bank lookup runs before the user's
            // own company type is tested. A user whose type is not 03 still costs one lookup when
            // an owner bank is set.
            if (StringUtils.isNotBlank(userOwnerBankAbbvname)
                && "02".equals(getCompany(userOwnerBankAbbvname).getType())
                && "03".equals(user.getCompanyType()))
            {
                returnValue = true;
            }
        }
        catch (CompanyNotFoundException e)
        {
            // A missing owner bank is logged and treated as "not a group customer" rather than
            // propagated. returnValue is still false at this point.
            LOG.warn("Not able to find/retrieve the company:" + userOwnerBankAbbvname, e);
        }
        catch (GTPException e)
        {
            // This handler comes after CompanyNotFoundException, so it catches every other
            // GTPException. Both outcomes return false.
            LOG.warn("Error occured while finding/retrieve the company:" + userOwnerBankAbbvname, e);
        }
        return returnValue;
    }

    /**
     * A convenience method to check whether the user belongs to a group owner
     * bank or not
     * 
     * @param data
     * @return boolean
     */
    public static boolean isGroupCustomer(RunData data)
    {
        // The session user is cast to GTPUser before delegating. The one-argument overload reads
        // the owner bank abbreviation from it straight away.
        return isGroupCustomer((GTPUser)data.getUser());
    }

    /**
     * <p>
     * Utility method to check that Make - Checker functionality is enabled for
     * the application.
     * 
     * </p>
     * 
     * @return boolean return true if make-checker functionality is enabled else
     *         return false.
     */
    public static boolean isMakerCheckerEnabled()
    {
    	// The property defaults to false when missing.
    	return JetspeedResources.getBoolean("makerchecker.enabled", false);
    }

    /**
     * Utility method to find out whether FinShare is enabled or not.
     * 
     * @return
     */
    public static boolean isFinShareEnabled()
    {
        // The property defaults to false when missing.
        return JetspeedResources.getBoolean("finshare.enabled", false);
    }

    /**
     * <p>
     * Utility method to check that REST API statefull is enabled or disbaled.
     * 
     * </p>
     * 
     * @return boolean return true if REST API Statefull is enabled else return
     *         false.
     */
    public static boolean isRestAPIStatefulEnabled()
    {
    	// The property defaults to false when missing.
    	return JetspeedResources.getBoolean("restapi.stateful.enabled", false);
    }

    /**
     * Loads the permissions for the role
     * 
     * @param role Role instance
     * @return the PermissionSet instance
     */
    public static GTPPermissionSet loadPermissions(GTPRole role) throws DataBackendException, UnknownEntityException
    {
        return getInstance().loadPermissions(role);
    }

    /**
     * This method is responsible to perform re-authentication of the user using
     * supplied credentials.
     * 
     * @param data the caller's request
     * @param user
     * @param credentials
     * @param action
     * @return
     */
    @Deprecated
    public static GTPAuthorisation reauthenticate(RunData data, GTPUser user, Credentials credentials, String action)
        throws AuthenticationException
    {
        // Stays null until the service call or the catch block assigns it. Every path that reaches
        // the check below has set it.
        GTPAuthentication authentication = null;
        try
        {
            // Reauthentication must be enabled both globally and for this action before the
            // credentials are checked at all. If either check returns false, the user is
            // authorised without the credentials being looked at.
            if (!GTPSecurityCheck.isReauthenticationEnabled(true)
                || !getAuthenticationInstance().isEnabled(action))
            {
                return new GTPAuthorisation(true);
            }

            // The authentication service receives the caller's request (its session and audit).
            authentication = getAuthenticationInstance().reauthenticate(data, user, credentials, action);
        }
        catch (Exception e)
        {
            // Any exception is turned into a failed authentication with code "99", including one
            // thrown while checking whether reauthentication is enabled. So this method never throws
            // for those failures; the caller only gets a refused GTPAuthorisation.
            authentication = new GTPAuthentication(false, "99");
        }

        // Reached after either the service call or the catch block, so authentication holds the
        // outcome of whichever ran.
        if (authentication.isAuthenticated())
        {
            // A successful reauthentication yields the same plain authorisation as the disabled
            // case, so callers cannot tell the two apart.
            return new GTPAuthorisation(true);
        }
        else
        {
            // A refusal is built with flag "D" and the message from the failed authentication.
            // When the exception path was taken, that message comes from the GTPAuthentication
            // created with code "99".
            return new GTPAuthorisation(false, "D", authentication.getMessage());
        }
    }

    /**
     * Removes the specified Company
     * 
     * @param company the Company instance to remove
     */
    public static void removeCompany(GTPCompany company) throws GTPException
    {
        getInstance().removeCompany(company);
    }

    /**
     * Removes the specified Group.
     * 
     * @param group the Group instance to remove
     */
    public static void removeGroup(GTPGroup group) throws DataBackendException, UnknownEntityException
    {
        getInstance().removeGroup(group);
    }

    /**
     * Removes the specified Permission.
     * 
     * @param permission the Permission instance to remove
     */
    public static void removePermission(GTPPermission permission) throws DataBackendException, UnknownEntityException
    {
        getInstance().removePermission(permission);
    }

    /**
     * Removes the specified Role.
     * 
     * @param role the Role instance to remove
     */
    public static void removeRole(GTPRole role) throws DataBackendException, UnknownEntityException
    {
        getInstance().removeRole(role);
    }

    /**
     * Removes the specified RoleTnx.
     * 
     * @param roleTnx the RoleTnx instance to remove
     */
    public static void removeRoleTnx(GTPRoleTnx roleTnx) throws DataBackendException, UnknownEntityException
    {
        getInstance().removeRoleTnx(roleTnx);
    }

    /**
     * Removes the specified User
     * 
     * @param user the User instance to remove
     */
    public static void removeUser(GTPUser user) throws DataBackendException, UnknownEntityException
    {
        getInstance().removeUser(user);
    }

    /**
     * Renames a group.
     * 
     * @param group the Group instance to rename
     * @param name the new group name
     */
    public static void renameGroup(GTPGroup group, String name) throws DataBackendException, UnknownEntityException
    {
        getInstance().renameGroup(group, name);
    }

    /**
     * Renames a permission.
     * 
     * @param permission the Permission instance to rename
     * @param name the new permission name
     */
    public static void renamePermission(GTPPermission permission, String name) throws DataBackendException,
        UnknownEntityException
    {
        getInstance().renamePermission(permission, name);
    }

    /**
     * Renames a role.
     * 
     * @param role the Role instance to rename
     * @param name the new role name
     */
    public static void renameRole(GTPRole role, String name) throws DataBackendException, UnknownEntityException
    {
        getInstance().renameRole(role, name);
    }

    /**
     * resetJurisdictionCache
     */
    public static void resetJurisdictionCache() throws UnknownEntityException, DataBackendException
    {
        getInstance().resetJurisdictionCache();
    }

    /**
     * Resets the password of the given user.
     * 
     * @param user
     * @param password
     * @throws PasswordInvalidException
     * @throws UnknownEntityException
     * @throws DataBackendException
     */
    public static void resetPassword(GTPUser user, String password) throws PasswordInvalidException,
        UnknownEntityException, DataBackendException
    {
        getInstance().resetPassword(user, password);
    }

    /**
     * This method retrieves those roles which the entity is allowed.
     * 
     * @param entity
     * 
     * @return the list of Roles.
     */
    public static GTPRoleSet retrieveEntityRoles(Entity entity) throws GTPException
    {
        return getInstance().retrieveEntityRoles(entity);
    }

    /**
     * Removes a Group for a Company
     * 
     * @param company the Company instance
     * @param group instance
     * @param role instance
     */
    public static void revoke(GTPCompany company, GTPGroup group, GTPRole role) throws GTPException
    {
        getInstance().revoke(company, group, role);
    }

    /**
     * Removes a permission from a Role.
     * 
     * @param role the Role instance
     * @param permission the Permission to remove
     */
    public static void revoke(GTPRole role, GTPPermission permission) throws DataBackendException,
        UnknownEntityException
    {
        getInstance().revoke(role, permission);
    }

    /**
     * Revokes the specified GTPUser in the specified Group.
     * 
     * @param user the User instance to revoke
     * @param group instance
     * @param role instance
     */
    public static void revoke(GTPUser user, GTPGroup group, GTPRole role) throws DataBackendException,
        UnknownEntityException
    {
        getInstance().revoke(user, group, role);
    }

    /**
     * Removes all groups and permissions for a role.
     * 
     * @param role the Role instance
     */
    public static void revokeAll(GTPRole role) throws DataBackendException, UnknownEntityException
    {
        getInstance().revokeAll(role);
    }

    /**
     * Removes all groups and roles for a User
     * 
     * @param user the User instance
     */
    public static void revokeAll(GTPUser user) throws DataBackendException, UnknownEntityException
    {
        getInstance().revokeAll(user);
    }

    /**
     * Revokes the relationship between the given bank and the given customer
     * 
     * @param customer the <code>GTPCompany</code> for which relation has to be
     *            removed.
     * @param bank the <code>GTPCompany</code> for which access has to be
     *            removed.
     * @exception GTPException - on error.
     */
    public static void revokeRelation(GTPCompany customer, GTPCompany bank) throws GTPException
    {
        getInstance().revokeRelation(customer, bank);
    }

    /**
     * This method revokes access to the customer to the given bank. This methods
     * uses the objects <code>GTPCompanyTnx</code> as a paremeter.
     * 
     * @param customerTnx GTPCompanyTnx - company Object.
     * @param bank GTPCompany - Bank object.
     * 
     * @exception GTPException - on error.
     */
    public static void revokeRelationTnx(GTPCompanyTnx customerTnx, GTPCompany bank) throws GTPException
    {
        getInstance().revokeRelationTnx(customerTnx, bank);
    }

    /**
     * Removes a Group for a CompanyTnx
     * 
     * @param companyTnx the CompanyTnx instance
     * @param group instance
     * @param role instance
     */
    public static void revokeTnx(GTPCompanyTnx companyTnx, GTPGroup group, GTPRole role) throws GTPException
    {
        getInstance().revokeTnx(companyTnx, group, role);
    }

    /**
     * Revokes the specified User in the specified Group.
     * 
     * @param userTnx the UserTnx instance to revoke
     * @param group instance
     * @param role instance
     */
    public static void revokeTnx(GTPUserTnx userTnx, GTPGroup group, GTPRole role) throws DataBackendException,
        UnknownEntityException
    {
        getInstance().revokeTnx(userTnx, group, role);
    }

    /**
     * Save the group object into database
     * 
     * @param group the <code>GTPGroup</code> to store as a record
     */
    public static void saveGroup(GTPGroup group) throws DataBackendException, UnknownEntityException
    {
        getInstance().saveGroup(group);
    }

    /**
     * Save the user roles and group just before the session is unbound to the
     * session.
     * 
     * @param user
     */
    public static void saveOnSessionUnbind(GTPUser user) throws UnknownEntityException, DataBackendException
    {
        getInstance().saveOnSessionUnbind(user);
    }

    /**
     * Saves a permission.
     * 
     * @param permission the Permission instance to save
     */
    public static void savePermission(GTPPermission permission) throws DataBackendException, UnknownEntityException
    {
        getInstance().savePermission(permission);
    }

    /**
     * Saves a role.
     * 
     * @param role the Role instance to save
     */
    public static void saveRole(GTPCompany company, GTPRole role) throws GTPException
    {
        getInstance().saveRole(company, role);
    }

    /**
     * Saves a role.
     * 
     * @param role the Role instance to save
     */
    public static void saveRole(GTPRole role) throws DataBackendException, UnknownEntityException
    {
        getInstance().saveRole(role);
    }

    /**
     * Saves a User into the persistency system.
     * 
     * @param user the User to save
     */
    public static void saveUser(GTPUser user) throws UnknownEntityException, DataBackendException
    {
        getInstance().saveUser(user);
    }

    /**
     * Updates the User in the specified Group.
     * 
     * @param user the User instance to update
     * @param group Group to which User is present
     * @param role Role to of the User existed in the old group
     */
    public static void update(GTPUser user, GTPGroup group, GTPRole role) throws DataBackendException,
        UnknownEntityException
    {
        getInstance().update(user, group, role);
    }

    public static void updateCompany(GTPCompany company) throws GTPException
    {
        getInstance().updateCompany(company);
    }

    public static void updateCompanyTnx(GTPCompanyTnx companyTnx) throws GTPException
    {
        getInstance().updateCompanyTnx(companyTnx);
    }

    /**
     * Saves a record of the User to the Persistent Store.
     * 
     * @param user the User instance to update
     */
    public static void updateUser(GTPUser user) throws UnknownEntityException, DataBackendException
    {
        getInstance().updateUser(user);
    }

    /**
     * This method updates the user tnx record
     * 
     * @param userTnx UserTnx the user object to save to table.
     * 
     * @exception DataBackendException on error.
     */
    public static void updateUserTnx(GTPUserTnx userTnx) throws UnknownEntityException, DataBackendException
    {
        getInstance().updateUserTnx(userTnx);
    }

    /**
     * Updates a UserTnx. Stores password according to current encryption strategy.
     * 
     * @param userTnx the UserTnx instance to update
     * @param password to set for the userTnx.
     * @param validatePassword
     */
    public static void updateUserTnx(GTPUserTnx userTnx, String password, boolean validatePassword)
        throws PasswordInvalidException, DataBackendException, EntityExistsException
    {
        getInstance().updateUserTnx(userTnx, password, validatePassword);
    }

    public static void validatePassword(String password) throws PasswordInvalidException
    {
        getInstance().validatePassword(password);
    }
    
    /**
     * Updates a UserTnx with prepared statement
     * 
     * @param updatedUserTnx the UserTnx instance to update
     * @throws DataBackendException 
     */
    
    public static void updateInBatch(GTPUserTnx updatedUserTnx , GTPGroup currentGroup, GTPRole currentRole, Map <String, PreparedStatement> psMap, Connection con ) throws DataBackendException, UnknownEntityException, GTPException 
    {
        // The caller supplies the prepared statements and the connection. This facade does not
        // open, execute, commit or close them, so the caller keeps the transaction boundary.
        getInstance().updateInBatch(updatedUserTnx, currentGroup, currentRole, psMap, con);
    }
    
    /**
     * 
     * @param updatedUser
     * @param currentGroup
     * @param currentRole
     * @param psMap
     * @param con
     * @throws DataBackendException
     * @throws UnknownEntityException
     * @throws GTPException
     */
    public static void grantInBatch(GTPUser updatedUser , GTPGroup currentGroup, GTPRole currentRole, Map <String, PreparedStatement> psMap, Connection con ) throws DataBackendException, UnknownEntityException, GTPException 
    {
        // Ownership is the same as updateInBatch: statements and connection come from the caller
        // and are managed by the caller.
        getInstance().grantInBatch(updatedUser, currentGroup, currentRole, psMap, con);
    }
    
    /**
     * 
     * @param updatedUser
     * @param currentGroup
     * @param currentRole
     * @param psMap
     * @param con
     * @throws DataBackendException
     * @throws UnknownEntityException
     * @throws GTPException
     */
    public static void revokeInBatch(GTPUser updatedUser, GTPGroup currentGroup, GTPRole currentRole,
                    Map<String, PreparedStatement> psMap, Connection con) throws DataBackendException,
        UnknownEntityException, GTPException
    {
        // Ownership is the same as updateInBatch. The revocation runs on the caller's connection.
        getInstance().revokeInBatch(updatedUser, currentGroup, currentRole, psMap, con);
    }
    
    /**
     * 
     * @param userTnx
     * @param group
     * @param role
     * @param psMap
     * @param con
     * @throws DataBackendException
     * @throws UnknownEntityException
     * @throws GTPException
     */
    public static void revokeTnxInBatch(GTPUserTnx userTnx, GTPGroup group, GTPRole role,
                    Map<String, PreparedStatement> psMap, Connection con) throws DataBackendException,
        UnknownEntityException, GTPException
    {
        // Ownership is the same as updateInBatch, for the pending user variant.
        getInstance().revokeTnxInBatch(userTnx, group, role, psMap, con);
    }
    
    /**
     * Check whether user name is part of password
     * 
     * @param loginId
     * @param password
     * @return
     */
    public static boolean checkUserNameIsPartOfPassword(String loginId, String password)
    {
        // When the setting allows user names in passwords, the check is skipped and the password
        // is never dereferenced. Only in the other case must the password be non-null. The
        // password is uppercased before the search, and loginId is searched for exactly as passed
        // in.
        if (!DefaultResourceProvider.ALLOW_USERNAME_IN_PASSWORD_VALUE
            && password.toUpperCase().contains(loginId))
        {
            return true;
        }

        // False covers both a password that does not contain the login id and the case where the
        // setting permits it.
        return false;
    }
    
    /**
     * Returns the time zone of the bank, or of the owner bank for a non-bank
     * company, falling back to the default time zone when none is set.
     */
    public static TimeZone retrieveBankTimezone(GTPCompany company) throws CompanyNotFoundException, GTPException 
    {
        // Stays null until one of the branches below assigns it. A bank whose time zone is unset
        // also reaches the fallback.
        String timeZone = null;
        // A company of type 01 or 02 supplies its own time zone. Any other company is resolved to
        // its owner by owner_id, and that company's time zone is used. The owner is not itself
        // checked to be a bank.
        if(isBank(company))
        {
            timeZone = company.getTimeZone();
        }
        else
        {
            // getCompany can throw CompanyNotFoundException when no company has this owner id. The
            // exception propagates to the caller, as the method signature declares.
            GTPCompany bank = GTPSecurity.getCompany(company.getOwner_id().intValue());
            timeZone = bank.getTimeZone();
        }

        // Both null and "" count as unset here. Whitespace-only values do not count as unset and
        // go straight to TimeZone.getTimeZone.
        if(StringUtils.isEmpty(timeZone))
        {
            // The fallback applies to the owner bank's time zone as well as the company's own. The
            // error is logged on every call while the value stays unset.
            timeZone = DefaultResourceProvider.TIMEZONE;
            LOG.error("Time Zone is empty. Please set the time zone for bank ");
        }
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise. A misspelt configured
        // zone therefore gives GMT silently, with no error logged.
        return TimeZone.getTimeZone(timeZone);
    }
}
