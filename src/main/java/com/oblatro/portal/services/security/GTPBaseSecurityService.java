package com.oblatro.portal.services.security;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.pagination.PaginationParams;
import com.oblatro.portal.common.pagination.PaginationResult;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.FAOApplicationCacheUtils;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPRoleTnx;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPAccessControlListTnx;
import com.oblatro.portal.security.util.GTPGroupSet;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.security.util.GTPUserTnxSet;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.mail.internet.MimeUtility;
import javax.servlet.ServletConfig;

import org.apache.commons.configuration.Configuration;
import org.apache.torque.util.Criteria;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.services.factory.FactoryService;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.EntityExistsException;
import org.apache.turbine.util.security.PasswordMismatchException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ------------------------------------------------------------------------------
 * Handy utility methodes for building user authentication and authorization
 * Instantiation resource like UserManager, GroupManager, RoleManager, and
 * AclManager should be donne using this class
 * It also contains properties needed and is useds to acess them
 * ------------------------------------------------------------------------------.
 */
public abstract class GTPBaseSecurityService extends TurbineBaseService implements GTPSecurityService {
	
    private static final Logger LOG = LoggerFactory.getLogger(GTPBaseSecurityService.class);
    
	/** The global group. */
    private static GTPGroup globalGroup = null;

    /** Company Class Object created from the specified class name. */
    private Class companyClass = null;

    /** CompanyTnx Class Object created from the specified class name. */
    private Class companyTnxClass = null;

    /** ACL Class Object created from the specified class name. */
    private Class aclClass = null;

    /** ACLTnx Class Object created from the specified class name. */
    private Class aclTnxClass = null;

    /** User Class Object created from the specified class name. */
    private Class userClass = null;
    
    /** UserTnx Class Object created from the specified class name. */
    private Class userTnxClass = null;

    /** Group Class Object created from the specified class name. */
    private Class groupClass = null;

    /** Permission Class Object created from the specified class name. */
    private Class permissionClass = null;

    /** Role Class Class object created from the specified class name. */
    private Class roleClass = null;

    /** RoleTnx Class Class object created from the specified class name. */
    private Class roleTnxClass = null;

    /** Instance of Factory service. */
    private FactoryService aclFactoryService = null;

    /** Instance of the user manager implementation. */
    private UserManager userManager = null;

    /** Instance of the company manager implementation. */
    private CompanyManager companyManager = null;

    /** The group object for all groups in the system. */
    private GTPGroupSet allGroups = null;

    /** The role object for all roles in the system. */
    private GTPRoleSet allRoles = null;

    /** The permission object for all permissions in the system. */
    private GTPPermissionSet allPermissions = null;

    /** The permission object for all roles in the system. */
    private Map<GTPRole, GTPPermissionSet> allRolePermissions = null;

    /**
     * Stores the number of threads which currently read from the collection.
     */
    private int readerCount = 0;

    /**
     * Constructor.
     */
    public GTPBaseSecurityService()
    {

    }


    /**
     * Check if the entity (company) exists.
     * @param entity - entity to check for existence in the repository
     * @return true if the entity found
     * @throws GTPException
     */
    public boolean accountExists(GTPCompany entity)
        throws GTPException
    {
        return companyManager.companyExists(entity);
    }

    /**
     * Check if the entity (user) exists.
     * @param entity - user to check for existence in the repository
     * @return true if the entity found
     * @throws DataBackendException
     */
    public boolean accountExists(GTPUser entity)
        throws DataBackendException
    {
    	return userManager.accountExists(entity);
    }
    
    /**
     * Check if the entity (user) exists.
     * @param userName - name of the user to check for existence in the repository
     * @param company - company of the user
     * @return true if the entity found
     * @throws DataBackendException
     */
    public boolean accountExists(String userName, GTPCompany company)
        throws DataBackendException
    {
    	return userManager.accountExists(userName, company);
    }

    
    /**
     * Check if the entity exists.
     * @param entity - entity to check for existence in the repository
     * @return true if the entity found
     * @throws GTPException
     */
    public boolean accountTnxExists(GTPCompanyTnx entity)
        throws GTPException
    {
        return companyManager.companyTnxExists(entity);
    }
    
    /**
     * Check if the entity exists.
     * @param entity - entity to check for existence in the repository
     * @return true if the entity found
     * @throws DataBackendException
     */
    public boolean accountTnxExists(GTPUserTnx entity)
        throws DataBackendException
    {
      return userManager.accountTnxExists(entity);
    }
    
    /**
     * Check if the entity exists.
     * @param companyAbbName - abbreviated name of the company to check for existence in the repository
     * @return true if the entity found
     * @throws GTPException
     */
    public boolean accountTnxExists(String companyAbbName)
        throws GTPException
    {
        return companyManager.companyTnxExists(companyAbbName);
    }
    /**
     * Check if the entity exists.
     * @param userName - name of the user to check for existence in the repository
     * @param company - company of the user
     * @return true if the entity found
     * @throws DataBackendException
     */
    public boolean accountTnxExists(String userName, GTPCompany company)
        throws DataBackendException
    {
    	return userManager.accountTnxExists(userName, company);
    }

    /**
     * Add a company object.
     * @param company entity to be added to the repository
     * @throws GTPException
     */
    public void addCompany(GTPCompany company)
        throws GTPException
    {
        companyManager.addCompany(company);
    }

    /**
     * Add a company tnx object.
     * @param companyTnx entity to be added to the repository
     * @throws GTPException
     */
    public void addCompanyTnx(GTPCompanyTnx companyTnx)
        throws GTPException
    {
      companyManager.addCompanyTnx(companyTnx);
    }
    
    /**
     * Add a user object.
     * @param user entity to be added to the repository
     * @throws PasswordInvalidException the password supplied is invalid.
     * @throws DataBackendException if it cannot access data from the repository
     * @throws EntityExistsException if the entity already exists in the repository
     */
    public void addUser(GTPUser user, String password)
        throws PasswordInvalidException,
               DataBackendException,
               EntityExistsException
    {
    	userManager.createAccount(user, password);
    }

    /**
     * Add a user object.
     * @param user entity to be added to the repository
     * @throws PasswordInvalidException the password supplied is invalid.
     * @throws DataBackendException if it cannot access data from the repository
     * @throws EntityExistsException if the entity already exists in the repository
     */
    public void addUser(GTPUserTnx user, String password)
        throws PasswordInvalidException,
               DataBackendException,
               EntityExistsException
    {
    	userManager.createAccount(user, password);
    }
    
    /**
     * Add a userTnx object.
     * @param user entity to be added to the repository
     * @param password password to set for the user, if it's a new entity
     * @param validatePassword flag indicating if the password needs to be validated
     * @throws PasswordInvalidException the password supplied is invalid.
     * @throws DataBackendException if it cannot access data from the repository
     * @throws EntityExistsException if the entity already exists in the repository
     */
    public void addUserTnx(GTPUserTnx user, String password, boolean validatePassword)
        throws PasswordInvalidException,
               DataBackendException,
               EntityExistsException
    {
    	userManager.createAccountTnx(user, password, validatePassword);
    }


    /**
     * Builds an access control list given set of roles and permissions.
     * @param roles The roles for user
     * @param permissions The permissions for user
     * @return a configured Access Control List object
     * @exception UnknownEntityException If the Access Control List can not
     *                be constructed
     */
    public GTPAccessControlList builACL(Map roles, Map permissions)
        throws UnknownEntityException
    {
        Object[] objects =
        {
            roles,
            permissions
        };
        String[] signatures =
        {
            Map.class.getName(),
            Map.class.getName()
        };

        try
        {
            FactoryService aclFacService =
                (FactoryService) TurbineServices.getInstance().getService("FactoryService");

            return (GTPAccessControlList) aclFacService.getInstance(aclClass.getName(), objects, signatures);
        }
        catch (Exception e)
        {
            throw new UnknownEntityException("Failed to instantiate an ACL implementation object", e);
        }
    }

    /**
     * Checks a User's Password in the back end system.
     * @param user The user.
     * @param password The password to check.
     * @exception PasswordMismatchException thrown if the password is incorrect
     */
    public void authenticate(GTPUser user, String password)
        throws PasswordMismatchException,
               UnknownEntityException,
               DataBackendException
    {
    	userManager.authenticate(user, password);
    }

    /**
     * Changes a User's Password in the back end system.
     * @param user The user.
     * @param oldPassword The user's old password.
     * @param newPassword The user's new password
     * @exception PasswordMismatchException thrown if the password is
     *                               incorrect
     * @exception UnknownEntityException Core Security objects can not be created
     * @exception DataBackendException thrown if data access can not be
     *                          obtained
     */
    public void changePassword(GTPUser user,
                               String oldPassword,
                               String newPassword)
        throws PasswordMismatchException,
               UnknownEntityException,
               DataBackendException
    {
    	userManager.changePassword(user, oldPassword, newPassword);
    }

    /**
     * Check if the company exists.
     * @param companyAbbvName - abbreviated name of the company
     * @return true if the company found
     * @throws GTPException
     */
    public boolean companyExists(String companyAbbvName)
        throws GTPException
    {
        return companyManager.companyExists(companyAbbvName);
    }

    /**
     * Encrypts a plain text password.
     * @param password to encrypt.
     * @return Encrypted password
     */
    public String encryptPassword(String password)
    {
        if (password == null)
        {
            return null;
        }

        String secure = getProperties().getProperty("secure.passwords", "false").toLowerCase();
        String algorithm = getProperties().getProperty("secure.passwords.algorithm", "SHA");

        if (secure.equals("true") || secure.equals("yes"))
        {
            try
            {
                MessageDigest md = MessageDigest.getInstance(algorithm);
                byte[] digest = md.digest(password.getBytes("UTF-8"));

                ByteArrayOutputStream bas = new ByteArrayOutputStream((digest.length) +
                                                                      (digest.length / 3) + 1);
                OutputStream encodedStream = MimeUtility.encode(bas,
                                                                "base64");

                encodedStream.write(digest);

                return (new StringBuilder()).append(bas.toString()).toString();
            }
            catch (Exception e)
            {
            	LOG.error("N00008 - BaseSecurityService : ",e);
            }

            return null;
        }

        return password;
    }

    /**
     * Forces a new password for a User.
     * @param loggedInUser The user performing the change.
     * @param user The user.
     * @param password The new password.
     * @exception PasswordInvalidException If the password supplied is invalid.
     * @exception UnknownEntityException Core Security objects can not be
     *                               created.
     * @exception DataBackendException thrown if data access can not be
     *                               obtained
     */
    public void forcePassword(GTPUser loggedInUser, GTPUser user, String password)
        throws PasswordInvalidException,
               UnknownEntityException,
               DataBackendException
    {
    	userManager.forcePassword(loggedInUser, user, password);
    }

    /**
     * Returns the class object created for the ACL implementation.
     * @return the class object created for the ACL implementation.
     * @exception UnknownEntityException if there was an error creating the object.
     */
    public Class getAclClass()
        throws UnknownEntityException
    {
        if (aclClass == null)
        {
            throw new UnknownEntityException("Failed to create a Class object for ACL implementation");
        }

        return aclClass;
    }

    /**
     * Creates and returns an ACL implementation instance.
     * @param roles A map of roles.
     * @param permissions A map of permissions
     * @return an ACL implementation instance.
     * @exception UnknownEntityException if there was an error creating the ACL instance.
     */
    public GTPAccessControlList getAclInstance(Map roles, Map permissions)
        throws UnknownEntityException
    {
        Object[] objects =
        {
            roles,
            permissions
        };
        String[] signatures =
        {
            Map.class.getName(),
            Map.class.getName()
        };

        try
        {
            return (GTPAccessControlList) aclFactoryService.getInstance(aclClass.getName(), objects, signatures);
        }
        catch (Exception e)
        {
            throw new UnknownEntityException("Failed to instantiate an ACL implementation object", e);
        }
    }

    /**
     * Creates and returns an ACLTnx implementation instance.
     * @param rolesTnx A map of roleTnxs.
     * @param permissions A map of permissions
     * @return an ACLTnx implementation instance.
     * @exception UnknownEntityException if there was an error creating the ACLTnx instance.
     */
    public GTPAccessControlListTnx getAclTnxInstance(Map rolesTnx, Map permissions)
        throws UnknownEntityException
    {
        Object[] objects =
        {
        		rolesTnx,
            permissions
        };
        String[] signatures =
        {
            Map.class.getName(),
            Map.class.getName()
        };

        try
        {
        	return (GTPAccessControlListTnx) aclFactoryService.getInstance(aclTnxClass.getName(), objects, signatures);
        }
        catch (Exception e)
        {
            throw new UnknownEntityException("Failed to instantiate an ACLTnx implementation object", e);
        }
    }

    /**
     * Retrieves all the group objects in the system.
     * @return an GTPGroupSet object containing all the group objects in the
     *         system.
     * @exception DataBackendException if the object can not be retrieved
     *                          from the data backend
     */
    public GTPGroupSet getAllGroups()
        throws DataBackendException
    {
    	return FAOApplicationCacheUtils.getAllGroups();
    }

    /**
     * Retrieves all the permission objects in the system.
     * @return an GTPPermissionSet object containing all the perminssion objects in the
     *         system
     * @exception DataBackendException if the object can not be retrieved
     *                          from the data backend
     */
    public GTPPermissionSet getAllPermissions()
        throws DataBackendException
    {
    	return FAOApplicationCacheUtils.getAllPermissions();
    }

    /**
     * Retrieves all the role->permisson mappings in the system.
     * @return a Map keyed by GTPRole Objects of GTPPermissionSet objects.
     * @exception DataBackendException if the objects can not be retrieved
     *                             from the data backend
     */
    public Map<GTPRole, GTPPermissionSet> getAllRolePermissions()
        throws DataBackendException
    {
    	return FAOApplicationCacheUtils.getAllRolePermissions();
    }

    /**
     * Retrieves all the role objects in the system.
     * @return an RoleSet object containing all the role objects in the system.
     * @exception DataBackendException if the objects can not be retrieved
     *                             from the data backend
     */
    public GTPRoleSet getAllRoles()
        throws DataBackendException
    {
		return FAOApplicationCacheUtils.getAllRoles();
    	
    }

    /**
     * Returns an anonymous user object.
     * @return an anonymous user object.
     * @exception UnknownEntityException Core Security objects can not be
     *                               created.
     */
    public GTPUser getAnonymousUser()
        throws UnknownEntityException
    {
        GTPUser user = getUserInstance();

        user.setName("");

        return user;
    }

    /**
     * Retrieves an user object from the back end system.
     * @param userId A user name
     * @param password A password
     * @param company A company
     * @return an User implementation instance.
     * @exception DataBackendException thrown when the data can not be
     *                          retrieved.
     * @exception UnknownEntityException Core Security objects can not be
     *                               created.
     * @exception PasswordMismatchException thrown if the password supplied is
     *                               incorrect.
     */
    public GTPUser getAuthenticatedUser(String userId, String password, GTPCompany company)
        throws DataBackendException,
               UnknownEntityException,
               PasswordMismatchException
    {
    	return userManager.retrieve(userId, password, company);
    }
    

    /**
     * Retrieves a company object from the back end system based on the bank user name.
     * @param userName user name of a bank user
     * @return a Company object
     * @throws GTPException thrown when the data can not be retrieved.
     * @throws CompanyNotFoundException
     */
    public GTPCompany getBankForBankUser(String userName)
        throws GTPException,
               CompanyNotFoundException
    {
    	return companyManager.getBankForBankUser(userName);
    }

    /**
     * Retrieves a list of branch company objects from the back end system for the parent company.
     * @param parentCompany parent company for which we want to retrieve branches
     * @return CompanySet object with zero or more Company objects
     * @throws GTPException thrown when the data can not be retrieved.
     */
    public CompanySet getBranches(GTPCompany parentCompany)
        throws GTPException
    {
        return companyManager.retrieveBranches(parentCompany);
    }
    
    /**
     * Retrieves a list of branch company objects from the back end system for the parent company.
     * @param parentCompany parent company for which we want to retrieve branches
     * @param searchCriteriaList the criteria to search the branch
     * @param paginationParameters pagination parameters
     * @return PaginationResult object
     * @throws GTPException thrown when the data can not be retrieved.
     */
    public PaginationResult getBranches(GTPCompany parentCompany,
                                           List<SearchCriteria> searchCriteriaList,
                                           PaginationParams paginationParameters)
        throws GTPException
    {
        return companyManager.retrieveBranches(parentCompany, searchCriteriaList, paginationParameters);
    }

    /**
     * Retrieves the branch companies objects from the back end system
     * according to the pagination and search criteria specified.
     * @param searchCriteriaList the criteria to search the branch
     * @param paginationParameters pagination parameters
     * @param searchMCTransactionStatus transaction status to search for
     * @param SearchByActor Maker or Checker
     * @return a PaginationResult implementation instance.
     * @exception GTPException thrown when the data can not be
     *                          retrieved.
     */
    public PaginationResult getBranchesMC(List<SearchCriteria> searchCriteriaList, PaginationParams paginationParameters,String searchMCTransactionStatus,String SearchByActor)
       		throws GTPException
       		{
         return companyManager.retrieveBranchesMC(searchCriteriaList, paginationParameters,searchMCTransactionStatus,SearchByActor);
       		}    
        

    
    /**
     * Retrieves a company object from the backend system.
     * @param companyId A company id
     * @return a Company implementation instance.
     * @exception GTPException thrown when the data can not be retrieved.
     * @exception CompanyNotFoundException if the company is not found
     */
    public GTPCompany getCompany(int companyId)
        throws GTPException,
               CompanyNotFoundException
    {
        return companyManager.retrieve(companyId);
    }
    
    /**
     * Retrieves a company object from the back end system.
     * @param companyAbbvName A company id
     * @return a Company implementation instance.
     * @exception GTPException thrown when the data can not be
     *                          retrieved.
     * @exception CompanyNotFoundException if the company is not found
     */
    public GTPCompany getCompany(String companyAbbvName)
        throws GTPException,
               CompanyNotFoundException
    {
        return companyManager.retrieve(companyAbbvName);
    }
    
    /**
     * Retrieves a company object of specific type from the back end system.
     * @param companyAbbvName A company id
     * @param types properties of the superior companies.
     * @return a Company implementation instance.
     * @exception GTPException thrown when the data can not be
     *                          retrieved.
     * @exception CompanyNotFoundException if the company is not found
     */
    public GTPCompany getCompany(String companyAbbvName, List<String> types)
        throws GTPException,
               CompanyNotFoundException
    {
        return companyManager.retrieve(companyAbbvName, types);
    }
    
    /**
     * Retrieves a company object of specific type from the back end system.
     * @param companyAbbvName A company id
     * @param type specific property of the commpany only one type can be specified.
     * @return a Company implementation instance.
     * @exception GTPException thrown when the data can not be
     *                          retrieved.
     * @exception CompanyNotFoundException if the company is not found
     */
    public GTPCompany getCompany(String companyAbbvName, String type)
        throws GTPException,
               CompanyNotFoundException
    {
        return companyManager.retrieve(companyAbbvName, type);
    }

    /**
     * Returns the class object created for the Company implementation.
     * @return the class object created for the Company implementation.
     * @exception GTPException if there was an error creating the object.
     */
    public Class getCompanyClass()
        throws GTPException
    {
        if (companyClass == null)
        {
            throw new GTPException("Failed to create a Class object for Company implementation");
        }

        return companyClass;
    }

    /**
     * Creates and returns a Company implementation instance.
     * @return an Company implementation instance.
     * @exception GTPException if there was an error creating the Company instance.
     */
    public GTPCompany getCompanyInstance()
        throws GTPException
    {
        try
        {
            return (GTPCompany) getCompanyClass().newInstance();
        }
        catch (Exception e)
        {
            throw new GTPException("Failed instantiate a Company implementation object");
        }
    }

    /**
     * Retrieves a companyTnx object of specific type from the back end system.
     * @param companyAbbvName A company id
     * @param types properties of the superior companies.
     * @return a CompanyTnx implementation instance.
     * @exception GTPException thrown when the data can not be
     *                          retrieved.
     * @exception CompanyNotFoundException if the company is not found
     */
    public GTPCompanyTnx getCompanyTnx(String companyAbbvName, List<String> types)
        throws GTPException,
               CompanyNotFoundException
    {
        return companyManager.retrieveTnx(companyAbbvName, types);
    }
    
    /**
     * Retrieves a companyTnx object of specific type from the back end system.
     * @param companyAbbvName A company id
     * @param type specific property of the commpany only one type can be specified.
     * @return a CompanyTnx implementation instance.
     * @exception GTPException thrown when the data can not be
     *                          retrieved.
     * @exception CompanyNotFoundException if the company is not found
     */
    public GTPCompanyTnx getCompanyTnx(String companyAbbvName, String type)
        throws GTPException,
               CompanyNotFoundException
    {
        return companyManager.retrieveTnx(companyAbbvName, type);
    }

    /**
     * Returns the class object created for the CompanyTnx implementation.
     * @return the class object created for the CompanyTnx implementation.
     * @exception GTPException if there was an error creating the object.
     */
    public Class getCompanyTnxClass()
        throws GTPException
    {
        if (companyTnxClass == null)
        {
            throw new GTPException("Failed to create a Class object for Company Tnx implementation");
        }

        return companyTnxClass;
    }

    /**
     * Creates and returns a CompanyTnx implementation instance.
     * @return an CompanyTnx implementation instance.
     * @exception GTPException if there was an error creating the CompanyTnx instance.
     */
    public GTPCompanyTnx getCompanyTnxInstance()
        throws GTPException
    {
        try
        {
        	return (GTPCompanyTnx) getCompanyTnxClass().newInstance();
        }
        catch (Exception e)
        {
            throw new GTPException("Failed instantiate a Company implementation object");
        }
    }

    /**
     * Retrieves all customers from the back end system based on bank's company Id.
     * @param bank company object for which we want to retrieve customers
     * @return CompanySet object with zero or more Company objects
     * @throws GTPException thrown when the data can not be retrieved.
     */
    public CompanySet getCustomers(GTPCompany bank)
        throws GTPException
    {
        return companyManager.retrieveCustomers(bank);
    }
    
    /**
     * Retrieves all customers from the back end system based on bank's company Id.
     * @param bank company object for which we want to retrieve customers
     * @param typeList the company types to retrieve
     * @return CompanySet object with zero or more Company objects
     * @throws GTPException thrown when the data can not be retrieved.
     */
    public CompanySet getCustomers(GTPCompany bank, List<String> typeList)
        throws GTPException
    {
        return companyManager.retrieveCustomers(bank, typeList);
    }
    
    /**
     * Retrieves all customers from the back end system based on bank's company Id and customer pagination parameters.
     * @param bank company object for which we want to retrieve customers
     * @param paginationParams the pagination parameters (result set length, page number, sort order)
     * @param searchParams the criteria to search the customer
     * @param comparator                  comparator
     * @param forDashboard whether related customers are retrieved
     * @return PaginationResult object
     * @throws GTPException thrown when the data can not be retrieved.
     */
    public PaginationResult getCustomers(GTPCompany bank,
                                            PaginationParams paginationParams,
                                            List<SearchCriteria> searchParams,
                                            CompanyComparator comparator, boolean forDashboard)
        throws GTPException
    {
        return companyManager.retrieveCustomers(bank, paginationParams, searchParams, comparator, forDashboard);
    }
    
    /**
     * Retrieves all customers from the back end system based on bank's company Id and customer status.
     * @param bank company object for which we want to retrieve customers
     * @param customerStatus
     * @return CompanySet object with zero or more Company objects
     * @throws GTPException thrown when the data can not be retrieved.
     */
    public CompanySet getCustomers(GTPCompany bank, String customerStatus)
        throws GTPException
    {
        return companyManager.retrieveCustomers(bank, customerStatus);
    }
 
    /**
     * Retrieves all customers from the back end system matching the search criteria.
     * @param searchCriteriaList the criteria to search the customer
     * @return CompanySet list of Company objects
     * @throws GTPException thrown when the data can not be retrieved.
     */
    public CompanySet getCustomers(List<SearchCriteria> searchCriteriaList)
        throws GTPException
    {
        return companyManager.retrieveCustomers(searchCriteriaList);
    }
    
    /**
     * Retrieves the customers from the back end system
     * for the specified bank according to the pagination
     * and search criteria specified.
     *
     * @param bank company object for which we want to retrieve customers
     * @param searchCriteriaList a Parameter structure containing the search criterias (criteria one, operator, criteria 2 ...)
     * @param paginationParameters a Parameter structure containing pagination parameters (Filter,Length,page Number,Sort
     *            order)
     * @param comparator comparator
     * @return a PaginationResult implementation instance.
     * @exception GTPException thrown when the data can not be
     *                          retrieved.
     */
    public PaginationResult getCustomersMC(GTPCompany bank, List<SearchCriteria> searchCriteriaList , PaginationParams paginationParameters,CompanyComparator comparator)
      throws GTPException {
      return companyManager.retrieveCustomersMC(bank, searchCriteriaList, paginationParameters,comparator);
      }

    /**
     * Retrieves a company's entity accounts from the cache.
   	 * @param entityId the company id
   	 * @return entity accounts map, or null if they cannot be retrieved
   	 */
   	public Map<Integer, List<Account>> getEntityAccounts(int entityId) throws DataBackendException {
   		Map<Integer, List<Account>> companyEntityAccounts = null;
   		try {
   				companyEntityAccounts = FAOApplicationCacheUtils.getCompanyEntityAccounts(entityId);
   		} catch (GTPException e) {
   			LOG.error("Error while retrieving company Entity Accounts");
   		}
   		return companyEntityAccounts;
   	}
   	
   	   /**
     * Retrieves a company's entity accounts from the cache.
     * @param entityId the company id
     * @return entityAccounts map, or null if they cannot be retrieved
     */
    public Map<Integer, TreeMap<Integer,String>> getEntityAccountsMap(int entityId) throws DataBackendException {
      Map<Integer, TreeMap<Integer,String>> companyEntityAccountsMap = null;
      try {
        companyEntityAccountsMap = FAOApplicationCacheUtils.getCompanyEntityAccountsMap(entityId);
      } catch (GTPException e) {
        LOG.error("Error while retrieving company Entity Accounts");
      }
      return companyEntityAccountsMap;
    }

    /**
     * Retrieves the global group object.
     * @return The global group object.
     */
    public GTPGroup getGlobalGroup()
    {
        if (globalGroup == null)
        {
            synchronized (GTPBaseSecurityService.class)
            {
                if (globalGroup == null)
                {
                    try
                    {
                        globalGroup = getAllGroups().getGroup("global");
                    }
                    catch (DataBackendException e)
                    {
                    	LOG.error("Failed to retrieve global group object: ",e);
                    }
                }
            }
        }

        return globalGroup;
    }

    /**
     * Retrives a group by name.
     * @param groupName Name of the group you want to retrieve.
     * @exception DataBackendException thrown when the data can not be
     *                          retrieved.
     */
    public GTPGroup getGroup(String groupName)
        throws DataBackendException,
               UnknownEntityException
    {
        if ("global".equals(groupName))
        {
            return getGlobalGroup();
        }

        GTPGroupSet groups = getAllGroups();
        GTPGroup group = groups.getGroup(groupName);

        if (group != null)
        {
            return group;
        }
        else
        {
            throw new UnknownEntityException("The specified group does not exist");
        }
    }

    /**
     * Returns the class object created for the Group implementation.
     * @return the class object created for the Group implementation.
     * @exception UnknownEntityException if there was an error creating the object.
     */
    public Class getGroupClass()
        throws UnknownEntityException
    {
        if (groupClass == null)
        {
            throw new UnknownEntityException("Failed to create a Class object for Group implementation");
        }

        return groupClass;
    }

    /**
     * Creates and returns a Group implementation instance.
     * @return an Group implementation instance.
     * @exception UnknownEntityException if there was an error creating the Group instance.
     */
    public GTPGroup getGroupInstance()
        throws UnknownEntityException
    {
        try
        {
            return (GTPGroup) getGroupClass().newInstance();
        }
        catch (Exception e)
        {
            throw new UnknownEntityException("Failed to instantiate a Group implementation object", e);
        }
    }

    /**
     * Creates and returns a Group implementation instance.
     * @param groupName name for the new instance
     * @return an Group implementation instance.
     * @exception UnknownEntityException if there was an error creating the Group instance.
     */
    public GTPGroup getGroupInstance(String groupName)
        throws UnknownEntityException
    {
        GTPGroup group = getGroupInstance();

        group.setName(groupName);

        return group;
    }

    /**
     * Retrives a permission by name.
     * @param permissionName Name of the permission you want to retrieve.
     * @exception DataBackendException thrown when the data can not be
     *                          retrieved.
     */
    public GTPPermission getPermission(String permissionName)
        throws DataBackendException,
               UnknownEntityException
    {
        GTPPermissionSet permissions = getAllPermissions();
        GTPPermission permission = permissions.getPermission(permissionName);

        if (permission != null)
        {
            return permission;
        }
        else
        {
            throw new UnknownEntityException("The specified permission does not exist");
        }
    }

    /**
     * Returns the class object created for the Permission implementation.
     * @return the class object created for the Permission implementation.
     * @exception UnknownEntityException if there was an error creating the object.
     */
    public Class getPermissionClass()
        throws UnknownEntityException
    {
        if (permissionClass == null)
        {
            throw new UnknownEntityException("Failed to create a Class object for Permission implementation");
        }

        return permissionClass;
    }

    /**
     * Creates and returns a Permission implementation instance.
     * @return an Permission implementation instance.
     * @exception UnknownEntityException if there was an error creating the Permission instance.
     */
    public GTPPermission getPermissionInstance()
        throws UnknownEntityException
    {
        try
        {
            return (GTPPermission) getPermissionClass().newInstance();
        }
        catch (Exception e)
        {
            throw new UnknownEntityException("Failed to instantiate a Permission implementation object", e);
        }
    }

    /**
     * Creates and returns a Permission implementation instance.
     * @param permName name for the new instance
     * @return an Permission implementation instance.
     * @exception UnknownEntityException if there was an error creating the Permission instance.
     */
    public GTPPermission getPermissionInstance(String permName)
        throws UnknownEntityException
    {
        GTPPermission perm = getPermissionInstance();

        perm.setName(permName);

        return perm;
    }

    /**
     * Retrives the permissions for a particular role.
     * @param role Role you want permissions for.
     * @exception DataBackendException thrown when the data can not be
     *                          retrieved.
     */
    public GTPPermissionSet getPermissions(GTPRole role)
        throws DataBackendException,
               UnknownEntityException
    {
        GTPPermissionSet result = getAllRolePermissions().get(role);

        return (result == null) ? new GTPPermissionSet() : result;
    }

    /**
     * Retrives the permissions for a particular role.
     * @param roleName The name of the role you want permissions for.
     * @exception DataBackendException thrown when the data can not be
     *                          retrieved.
     * @exception UnknownEntityException Core Security objects can not be
     *                               created.
     */
    public GTPPermissionSet getPermissions(String roleName)
        throws DataBackendException,
               UnknownEntityException
    {
        return getPermissions(getRole(roleName));
    }

    /**
     * Retrives a role by id.
     * @param roleId ID of the role you want to retrieve.
     * @exception DataBackendException thrown when the data can not be
     *                          retrieved.
     * @exception UnknownEntityException Core Security objects can not be
     *                               created.
     */
    public GTPRole getRole(int roleId)
        throws DataBackendException,
               UnknownEntityException
    {
        GTPRoleSet roles = getAllRoles();
        GTPRole role = roles.getRole(roleId);

        if (role != null)
        {
            return role;
        }
        else
        {
            throw new UnknownEntityException("The specified role does not exist");
        }
    }

    /**
     * Retrives a role by name.
     * @param roleName Name of the role you want to retrieve.
     * @exception DataBackendException thrown when the data can not be
     *                          retrieved.
     * @exception UnknownEntityException Core Security objects can not be
     *                               created.
     */
    public GTPRole getRole(String roleName)
        throws DataBackendException,
               UnknownEntityException
    {
        GTPRoleSet roles = getAllRoles();
        GTPRole role = roles.getRole(roleName);

        if (role != null)
        {
            return role;
        }
        else
        {
            throw new UnknownEntityException("The specified role does not exist");
        }
    }

    /**
     * Returns the class object created for the Role implementation.
     * @return the class object created for the Role implementation.
     * @exception UnknownEntityException if there was an error creating the object.
     */
    public Class getRoleClass()
        throws UnknownEntityException
    {
        if (roleClass == null)
        {
            throw new UnknownEntityException("Failed to create a Class object for Role implementation");
        }

        return roleClass;
    }

    /**
     * Creates and returns a Role implementation instance.
     * @return an Role implementation instance.
     * @exception UnknownEntityException if there was an error creating the Role instance.
     */
    public GTPRole getRoleInstance()
        throws UnknownEntityException
    {
        try
        {
            return (GTPRole) getRoleClass().newInstance();
        }
        catch (Exception e)
        {
            throw new UnknownEntityException("Failed to instantiate a Role implementation object", e);
        }
    }

    /**
     * Creates and returns a Role implementation instance. Assigns a name to it.
     * @param roleName name for the new instance
     * @return an Role implementation instance.
     * @exception UnknownEntityException if there was an error creating the Role instance.
     */
    public GTPRole getRoleInstance(String roleName)
        throws UnknownEntityException
    {
        GTPRole role = getRoleInstance();

        role.setName(roleName);

        return role;
    }

    /**
     * Returns the class object created for the RoleTnx implementation.
     * @return the class object created for the RoleTnx implementation.
     * @exception UnknownEntityException if there was an error creating the object.
     */
    public Class getRoleTnxClass()
        throws UnknownEntityException
    {
        if (roleTnxClass == null)
        {
            throw new UnknownEntityException("Failed to create a Class object for RoleTnx implementation");
        }

        return roleTnxClass;
    }

    /**
     * Creates and returns a RoleTnx implementation instance.
     * @return an RoleTnx implementation instance.
     * @exception UnknownEntityException if there was an error creating the RoleTnx instance.
     */
    public GTPRoleTnx getRoleTnxInstance()
        throws UnknownEntityException
    {
        try
        {
        	return (GTPRoleTnx) getRoleTnxClass().newInstance();
        }
        catch (Exception e)
        {
            throw new UnknownEntityException("Failed to instantiate a RoleTnx implementation object", e);
        }
    }

    /**
     * Creates and returns a RoleTnx implementation instance. Assigns a name to it.
     * @param roleName name for the new instance
     * @return an RoleTnx implementation instance.
     * @exception UnknownEntityException if there was an error creating the RoleTnx instance.
     */
    public GTPRoleTnx getRoleTnxInstance(String roleName)
        throws UnknownEntityException
    {
    	GTPRoleTnx roleTnx = getRoleTnxInstance();

        roleTnx.setName(roleName);

        return roleTnx;
    }

    /**
     * Retrieves a user object from the back end system.
     * @param userId A user id
     * @return a User implementation instance.
     * @exception DataBackendException thrown when the data can not be
     *                          retrieved.
     * @exception UnknownEntityException Core Security objects can not be
     *                               created.
     */
    public GTPUser getUser(String userId)
        throws DataBackendException,
               UnknownEntityException
    {
    	return userManager.retrieve(userId);
    }

    /**
     * Retrieves a user object from the back end system.
     * @param userId A user id
     * @param company A company
     * @return a User implementation instance.
     * @exception DataBackendException thrown when the data can not be
     *                          retrieved.
     * @exception UnknownEntityException Core Security objects can not be
     *                               created.
     */
    public GTPUser getUser(String userId, GTPCompany company)
        throws DataBackendException,
               UnknownEntityException
    {
    	return userManager.retrieve(userId, company);
    }

    /**
     * Returns the class object created for the USER implementation.
     * @return the class object created for the USER implementation.
     * @exception UnknownEntityException if there was an error creating the object.
     */
    public Class getUserClass()
        throws UnknownEntityException
    {
        if (userClass == null)
        {
            throw new UnknownEntityException("Failed to create a Class object for USER implementation");
        }

        return userClass;
    }

    /**
     * Creates and returns an User implementation instance.
     * @return an User implementation instance.
     * @exception UnknownEntityException if there was an error creating the User instance.
     */
    public GTPUser getUserInstance()
        throws UnknownEntityException
    {
        try
        {
            return (GTPUser) getUserClass().newInstance();
        }
        catch (Exception e)
        {
        	LOG.error("N00008 - BaseSecurityService : ",e);
            throw new UnknownEntityException("Failed instantiate an User implementation object");
        }
    }

    /**
     * Performs a search using the criteria specified, and returns a set of
     * User implementation objects.
     * @param criteria search criteria
     * @return array of User objects.
     * @exception DataBackendException thrown when the data can not be
     *                          retrieved.
     */
    public GTPUser[] getUsers(Criteria criteria)
        throws DataBackendException
    {
    	return userManager.retrieve(criteria);
    }

    /**
     * Retrieves the users from the back end system
     * for the specified company.
     * @param company  the company object
     * @return array of User objects.
     * @exception DataBackendException thrown when the data can not be
     *                          retrieved.
     */
    public GTPUser[] getUsers(GTPCompany company)
        throws DataBackendException
    {
        return userManager.retrieveUsers(company);
    }

    /**
     * Retrieves all UserTnx items from the back end system
     * for the specified company.
     * @param company  the company object
     * @return set of UserTnx objects.
     * @exception DataBackendException thrown when the data can not be
     *                          retrieved.
     */
    public GTPUserTnxSet getUsersTnx(GTPCompany company)
        throws DataBackendException
    {
        return userManager.retrieveUsersTnx(company);
    }
    
    /**
     * Retrieves all users from the back end system
     * for the specified company, which have a specific permission or list of permissions.
     *
     * @param company the company to use
     * @param permissions the permission or list of permissions to search users for
     * @return an array of User implementation objects.
     * @exception GTPException thrown when unable to determine the company
     * @exception UnknownEntityException Core Security objects can not be
     *                               created.
     * @exception DataBackendException thrown when the data can not be
     *                          retrieved.
     */
    public GTPUser[] getUsersWithPermission(GTPCompany company, List permissions)
      throws GTPException,
             UnknownEntityException,
             DataBackendException {
      return userManager.retrieveUsersWithPermission(company, permissions);
    }
    
    /**
     * Retrieves a UserTnx object from the back end system
     * for the specified user name and company.
     * @param userId the user name
     * @param company  the company object
     * @return a UserTnx object.
     * @exception DataBackendException thrown when the data can not be
     *                          retrieved.
     */
    public GTPUserTnx getUserTnx(String userId, GTPCompany company)
      throws DataBackendException,
             UnknownEntityException
 {
 	return userManager.retrieveTnx(userId, company);
 }

    /**
     * Returns the class object created for the USERTNX implementation.
     * @return the class object created for the UserTnx implementation.
     * @exception UnknownEntityException if there was an error creating the object.
     */
    public Class getUserTnxClass()
        throws UnknownEntityException
    {
        if (userTnxClass == null)
        {
            throw new UnknownEntityException("Failed to create a Class object for USERTNX implementation");
        }

        return userTnxClass;
    }


    /**
     * Creates and returns an UserTnx implementation instance.
     * @return an UserTnx implementation instance.
     * @exception UnknownEntityException if there was an error creating the UserTnx instance.
     */
    public GTPUserTnx getUserTnxInstance()
        throws UnknownEntityException
    {
        try
        {
        	return (GTPUserTnx) getUserTnxClass().newInstance();
        }
        catch (Exception e)
        {
        	LOG.error("N00008 - BaseSecurityService : ",e);
            throw new UnknownEntityException("Failed instantiate an UserTnx implementation object");
        }
    }

    /**
     * Initializes the manager tools required by the security services.
     * @exception InitializationException if an implementation class or
     *                manager can not be created.
     */
    public void init()
        throws InitializationException
    {
        Configuration conf = getConfiguration();
        String userManagerClassName = conf.getString("user.manager",
                                                     "org.apache.turbine.om.security.SSOUserManager");

        String userClassName = conf.getString("user.class",
                                              "org.apache.turbine.om.security.TurbineUser");
        String groupClassName = conf.getString("group.class",
                                               GTPSecurityService.GROUP_CLASS_DEFAULT);
        String permissionClassName = conf.getString("permission.class",
        		GTPSecurityService.PERMISSION_CLASS_DEFAULT);

        String roleClassName = conf.getString("role.class",
        		GTPSecurityService.ROLE_CLASS_DEFAULT);
        
        String roleTnxClassName = conf.getString("roleTnx.class",
        		GTPSecurityService.ROLE_TNX_CLASS_DEFAULT);

        String aclClassName = conf.getString("acl.class",
                                             GTPSecurityService.ACL_CLASS_DEFAULT);
        String aclTnxClassName = conf.getString("aclTnx.class",
                GTPSecurityService.ACL_TNX_CLASS_DEFAULT);

        String companyManagerClassName = getProperties().getProperty("company.manager",
        		"com.oblatro.portal.common.security.db.SSOCompanyManager");
        
        String companyClassName = getProperties().getProperty("company.class",
		"com.oblatro.portal.security.GTPCompany");
        
        String companyTnxClassName = getProperties().getProperty("companytnx.class",
		"com.oblatro.portal.security.GTPCompanyTnx");
        
        String userTnxClassName = getProperties().getProperty("userTnx.class",
		"org.apache.turbine.om.security.TurbineUser");
        
        try
        {
            userClass = Class.forName(userClassName);
            groupClass = Class.forName(groupClassName);
            permissionClass = Class.forName(permissionClassName);
            roleClass = Class.forName(roleClassName);
            aclClass = Class.forName(aclClassName);
            roleTnxClass = Class.forName(roleTnxClassName);
            aclTnxClass = Class.forName(aclTnxClassName);
            companyClass = Class.forName(companyClassName);
            companyTnxClass = Class.forName(companyTnxClassName);
            userTnxClass = Class.forName(userTnxClassName);
        }
        catch (Exception e)
        {
            if (userClass == null)
            {
                throw new InitializationException("Failed to create a Class object for User implementation", e);
            }
            else if (groupClass == null)
            {
                throw new InitializationException("Failed to create a Class object for Group implementation", e);
            }
            else if (permissionClass == null)
            {
                throw new InitializationException("Failed to create a Class object for Permission implementation", e);
            }
            else if (roleClass == null)
            {
                throw new InitializationException("Failed to create a Class object for Role implementation", e);
            }
            else if (aclClass == null)
            {
                throw new InitializationException("Failed to create a Class object for ACL implementation", e);
            }
            else if (companyClass == null)
            {
                throw new InitializationException("Failed to create a Class object for Company implementation", e);
            }
            else if (companyTnxClass == null)
            {
                throw new InitializationException("Failed to create a Class object for Company Tnx implementation", e);
            }
            else if (userTnxClass == null)
            {
                throw new InitializationException("Failed to create a Class object for User Tnx implementation", e);
            }
        }

        try
        {
            userManager = (UserManager) Class.forName(userManagerClassName).newInstance();
            userManager.init(conf);
        }
        catch (Exception e)
        {
        	LOG.error("N00008 - BaseSecurityService : ",e);
            throw new InitializationException("BaseSecurityService.init: Failed to instantiate UserManager");
        }
        
        try
        {
        	companyManager = (CompanyManager) Class.forName(companyManagerClassName).newInstance();
            companyManager.init(conf);
        }
        catch (Exception e)
        {
        	LOG.error("N00008 - BaseSecurityService : ",e);
            throw new InitializationException("BaseSecurityService.init: Failed to instantiate CompanyManager");
        }


        try
        {
            aclFactoryService =
                (FactoryService) TurbineServices.getInstance().getService("FactoryService");
        }
        catch (Exception e)
        {
            throw new InitializationException("BaseSecurityService.init: Failed to get the Factory Service object", e);
        }

        setInit(true);
    }

    /**
     * Initialize the service.
     * @param data Turbine RunData
     * @exception InitializationException Initialization process failed
     *                for some reason.
     */
    public void init(RunData data)
        throws InitializationException
    {
        init();
    }

    /**
     * Initializes the service.
     * @param config ServletConfig object.
     * @exception InitializationException Initialization process failed
     *                for some reason.
     */
    public void init(ServletConfig config)
        throws InitializationException
    {
        init();
    }

    /**
     * Removes a company object.
     * @param company entity to remove from the repository
     * @throws GTPException
     */
    public void removeCompany(GTPCompany company)
        throws GTPException
    {
    	// Revoke the entity from all groups in all roles.
        revokeAll(company);

        // Remove the company from the backend.
        companyManager.remove(company);
    }

    /**
     * Removes a user object from backend and purges all role and group
     * associations.
     * @param user entity to remove from the repository
     * @throws UnknownEntityException Core Security objects can not be
     *                               created
     * @throws DataBackendException if it cannot access data from the repository
     */
    public void removeUser(GTPUser user)
        throws DataBackendException,
               UnknownEntityException
    {
        // Revoke the entity from all groups in all roles.
        revokeAll(user);

        // Remove the user from the backend.
        userManager.removeAccount(user);
    }

    /**
     * Resets the Access Control caches.
     */
    public void resetJurisdictionCache()
    {
        allGroups = null;
        allRoles = null;
        allPermissions = null;
        allRolePermissions = null;
    }

    /**
     * Resets a User's Password in the back end system.
     * @param user The user.
     * @param password The user's new password
     * @exception PasswordInvalidException thrown if the password is not valid
     * @exception UnknownEntityException Core Security objects can not be
     *                               created.
     * @exception DataBackendException thrown if data access can not be
     *                               obtained.
     */
    public void resetPassword(GTPUser user, String password)
        throws PasswordInvalidException,
               UnknownEntityException,
               DataBackendException
    {
    	userManager.resetPassword(user, password);
    }

    /**
     * Save the entity (user).
     * @param user user object
     * @throws UnknownEntityException Core Security objects can not be created
     * @throws DataBackendException if it cannot access data from the repository
     */
    public void saveOnSessionUnbind(GTPUser user)
        throws UnknownEntityException,
               DataBackendException
    {
    	userManager.saveOnSessionUnbind(user);
    }


    /**
     * Saves a user to the back end system.
     * @param user User implementation instance.
     * @exception UnknownEntityException Core Security objects can not be
     *                               created.
     * @exception DataBackendException thrown if data access can not be
     *                               obtained.
     */
    public void saveUser(GTPUser user)
        throws UnknownEntityException,
               DataBackendException
    {
    	userManager.store(user);
    }

    /**
     * Update a company object.
     * @param company entity to be updated in the repository
     * @throws GTPException
     */
    public void updateCompany(GTPCompany company)
        throws GTPException
    {
        companyManager.update(company);
    }
    
    /**
     * Update a companytnx object.
     * @param companyTnx entity to be updated in the repository
     * @throws GTPException
     */
    public void updateCompanyTnx(GTPCompanyTnx companyTnx)
        throws GTPException
    {
    	companyManager.updateTnx(companyTnx);
    }
    
    /**
     * Save a user object.
     * @param user entity to be updated in the repository
     * @throws UnknownEntityException Core Security objects can not be
     *                              created
     * @throws DataBackendException if it cannot access data from the repository
     */
    public void updateUser(GTPUser user)
        throws UnknownEntityException,
               DataBackendException
    {
    	userManager.update(user);       
    }

    /**
     * Save a userTnx object.
     * @param user entity to be updated in the repository
     * @throws UnknownEntityException Core Security objects can not be
     *                              created
     * @throws DataBackendException if it cannot access data from the repository
     */
    public void updateUserTnx(GTPUserTnx user)
        throws UnknownEntityException,
               DataBackendException
    {
    	userManager.updateTnx(user);       
    }

    /**
     * Update a userTnx object.
     * @param user entity to be updated in the repository
     * @param password password to set for the user
     * @param validatePassword flag indicating if the password needs to be validated
     * @throws PasswordInvalidException the password supplied is invalid
     * @throws DataBackendException if it cannot access data from the repository
     * @throws EntityExistsException if the entity already exists in the repository
     */
    public void updateUserTnx(GTPUserTnx user, String password, boolean validatePassword)
        throws PasswordInvalidException,
               DataBackendException,
               EntityExistsException
    {
    	userManager.updateAccountTnx(user, password, validatePassword);
    }


    /**
     * Lock the collection of entities for exclusive access, waiting until
     * no shared lock is held.
     */
    protected synchronized void lockExclusive()
    {
        while (readerCount > 0)
        {
            try
            {
                wait();
            }
            catch (InterruptedException ignored)
            {
            }
        }
    }

    /**
     * Lock the collection of entities for shared access.
     */
    protected synchronized void lockShared()
    {
        readerCount++;
    }

    /**
     * Unlock a previously granted exclusive lock.
     */
    protected void unlockExclusive()
    {
    }

    /**
     * Unlock a previously granted shared lock.
     */
    protected synchronized void unlockShared()
    {
        readerCount--;

        notify();
    }
}
