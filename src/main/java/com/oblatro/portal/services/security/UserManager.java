package com.oblatro.portal.services.security;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.util.GTPUserTnxSet;
import com.oblatro.portal.security.util.PasswordInvalidException;

import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.torque.util.Criteria;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.EntityExistsException;
import org.apache.turbine.util.security.PasswordMismatchException;
import org.apache.turbine.util.security.UnknownEntityException;

/**
 * Interface class for dealing with the users DB backend.
 *
 * Configuration takes place during init.
 */
public interface UserManager
{
    /**
     * Check if an account (user) already exists in the DB
     *
     * @param user The GTPUser object in whom we're interested
     * @return true if the user exists
     * @throws DataBackendException if there was a data storage error
     */
    boolean accountExists(GTPUser user)
        throws DataBackendException;

    /**
     * Check if an account (user) already exists in the DB for a particular company
     *
     * @param username The User name in whom we're interested
     * @param company The company in whom we're interested
     * @return true if the user exists
     * @throws DataBackendException if there was a data storage error
     */
    boolean accountExists(String username, GTPCompany company)
    throws DataBackendException;

    /**
     * Check if an account (user) already exists in the DB
     *
     * @param userTnx The GTPUserTnx object in whom we're interested
     * @return true if the user exists
     * @throws DataBackendException if there was a data storage error
     */
    boolean accountTnxExists(GTPUserTnx userTnx)
    	throws DataBackendException;
    
    /**
     * Check if an account (user) already exists in the DB for a particular company
     *
     * @param username The User name in whom we're interested
     * @param company The company in whom we're interested
     * @return true if the user exists
     * @throws DataBackendException if there was a data storage error
     */
    boolean accountTnxExists(String username, GTPCompany company)
    	throws DataBackendException;    

    /**
     * Check the password for a user.
     *
     * @param user the user
     * @param password the password to be checked
     * @throws PasswordMismatchException if the password is wrong
     * @throws UnknownEntityException if there is no account
     * @throws DataBackendException if there was a data storage error
     */
    void authenticate(GTPUser user, String password)
        throws PasswordMismatchException,
               UnknownEntityException,
               DataBackendException;

    /**
     * Change password for a user.
     *
     * @param user the user to alter
     * @param oldPass the original password
     * @param newPass the new password
     * @throws PasswordMismatchException if oldPassword is wrong
     * @throws PasswordInvalidException if newPassword is invalid
     * @throws UnknownEntityException if there is no such account
     * @throws DataBackendException if there was a data storage error
     */
    void changePassword(GTPUser user, String oldPass, String newPass)
        throws PasswordMismatchException,
               PasswordInvalidException,
               UnknownEntityException,
               DataBackendException;

    /**
     * Creates a new account. This creates an entry for the user in the
     * backend so operations such as set password work. It will not
     * create a username which already exists.
     *
     * @param user the user
     * @param initialPassword the password to set on creation
     * @throws DataBackendException if there was a data storage error
     * @throws PasswordInvalidException if the password is invalid
     * @throws EntityExistsException if the user already exists
     */
    void createAccount(GTPUser user, String initialPassword)
        throws PasswordInvalidException,
               EntityExistsException,
               DataBackendException;
    
    /**
     * Creates a new account. This creates an entry for the user in the
     * backend so operations such as set password work. It will not
     * create a username which already exists.
     *
     * @param userTnx the user transaction
     * @param initialPassword the password to set on creation
     * @throws DataBackendException if there was a data storage error
     * @throws PasswordInvalidException if the password is invalid
     * @throws EntityExistsException if the user already exists
     */
    void createAccount(GTPUserTnx userTnx, String initialPassword)
        throws PasswordInvalidException,
               EntityExistsException,
               DataBackendException;
    
    /**
     * Creates a new account. This creates an entry for the user in the
     * backend so operations such as set password work. It will not
     * create a username which already exists.
     *
     * @param userTnx the user transaction
     * @param initialPassword the password to set on creation
     * @param isDraft whether the account is saved as a draft
     * @throws DataBackendException if there was a data storage error
     * @throws PasswordInvalidException if the password is invalid
     * @throws EntityExistsException if the user already exists
     */
    void createAccountTnx(GTPUserTnx userTnx, String initialPassword, boolean isDraft)
        throws PasswordInvalidException,
               EntityExistsException,
               DataBackendException;    

    /**
     * Force changes a password. This differs from changePassword
     * in that it does not need you to know the old one.
     *
     * @param loggedInUser the user performing the change
     * @param user the user to alter
     * @param newPass the new password
     * @throws PasswordInvalidException if newPassword is invalid
     * @throws UnknownEntityException if there is no such account
     * @throws DataBackendException if there was a data storage error
     */
    void forcePassword(GTPUser loggedInUser, GTPUser user, String newPass)
        throws PasswordInvalidException,
               UnknownEntityException,
               DataBackendException;
    
    /**
     * Remove an account from the store.
     *
     * @param user the user
     * @throws DataBackendException if there was a data storage error
     * @throws UnknownEntityException if there is no such user
     */
    void removeAccount(GTPUser user)
        throws UnknownEntityException,
               DataBackendException;

    /**
     * Resets the users password.
     *
     * @param user the user to alter
     * @param newPass the new password
     * @throws PasswordInvalidException if the password is invalid
     * @throws UnknownEntityException if there is no such account
     * @throws DataBackendException if there was a data storage error
     */
    void resetPassword(GTPUser user, String newPass)
        throws PasswordInvalidException,
               DataBackendException,
               UnknownEntityException;

    /**
     * Retrieve an array of user objects that suit the specified criteria.
     * Criteria is an object that describes various SQL filtering, grouping,
     * and join parameters.
     *
     * @param criteria the criteria for the query
     * @return the users
     * @throws DataBackendException if there was a data storage error
     */
    GTPUser[] retrieve(Criteria criteria)
        throws DataBackendException;
    
    /**
     * Obtain the user from the store.
     *
     * @param username the user's name
     * @return the appropriate user instance
     * @throws UnknownEntityException if there is no such account
     * @throws DataBackendException if obtaining the information failed
     */
    GTPUser retrieve(String username)
        throws UnknownEntityException,
               DataBackendException;

    /**
     * Obtain the user from the store.
     *
     * @param username the user's name
     * @param company the company
     * @return the appropriate user instance
     * @throws UnknownEntityException if there is no such account
     * @throws DataBackendException if obtaining the information failed
     */
    GTPUser retrieve(String username, GTPCompany company)
        throws UnknownEntityException,
               DataBackendException;
    
    /**
     * Obtain the user transaction from the store.
     *
     * @param username the user's name
     * @param company the company
     * @return the appropriate user transaction instance
     * @throws UnknownEntityException if there is no such account
     * @throws DataBackendException if obtaining the information failed
     */
    GTPUserTnx retrieveTnx(String username, GTPCompany company)
        throws UnknownEntityException,
               DataBackendException;

    /**
     * Obtain the user (Login) from the store.
     *
     * @param username The Username
     * @param password The user's password
     * @param company The company
     * @return the appropriate user instance
     * @throws UnknownEntityException if there is no such account
     * @throws PasswordMismatchException if password is incorrect
     * @throws DataBackendException if obtaining the information failed
     */
    GTPUser retrieve(final String username, final String password, final GTPCompany company)
							throws PasswordMismatchException, UnknownEntityException,
							DataBackendException;
    /**
     * Retrieve all users that belong to a particular company.
     *
     * @param company
     * @return an <code>Array</code> of <code>GTPUser</code>
     * @throws DataBackendException if there is a data storage error
     */
    GTPUser[] retrieveUsers(GTPCompany company)
        throws DataBackendException;
    
    /**
     * Retrieve all userTnxs from the tnx table 
     * that belong to a particular company.
     *
     * @param company
     * @return a <code>GTPUserTnxSet</code>
     * @throws DataBackendException if there is a data storage error
     */
    GTPUserTnxSet retrieveUsersTnx(GTPCompany company)
    	throws DataBackendException;
    
    /**
    * Retrieve all users that have a particular set of permissions
    *
    * @param company the company
    * @param p a <code>List</code> of permissions
    * @return an array of GTPUser.
    * @exception GTPException If there's a problem.
    */
    GTPUser[] retrieveUsersWithPermission(GTPCompany company, final List p)
		throws GTPException, UnknownEntityException, DataBackendException;
    
    /**
     * Save a user to the store.
     * 
     * @param user the user to save
     */
    void store(GTPUser user)
        throws UnknownEntityException,
               DataBackendException;
    
    /**
     * Save a user to the store.
     * 
     * @param user the user to save
     */
    void update(GTPUser user)
        throws UnknownEntityException,
               DataBackendException;
    
    /**
     * Save a userTnx to the tnx table.
     * 
     * @param user the user to save
     */
    void updateTnx(GTPUserTnx user)
    	throws UnknownEntityException,
    		DataBackendException;
    
    /**
     * Save a userTnx to the tnx table.
     * 
     * @param user the user to save
     */
    void updateAccountTnx(GTPUserTnx user, final String initialPassword, 
    	final boolean isDraft)
    throws PasswordInvalidException,
               EntityExistsException,
               DataBackendException;    
    
    /**
     * Implementations receive their Configuration here, as the interface comment says
     * configuration takes place during init. A failure surfaces as InitializationException, not as
     * one of the data exceptions that the other methods use.
     */
    void init(Configuration conf) throws InitializationException;

    /**
     * Same signature as GTPSecurityService.saveOnSessionUnbind. Like store and update, it can fail
     * with UnknownEntityException or DataBackendException.
     */
    void saveOnSessionUnbind(final GTPUser user)
		throws UnknownEntityException, DataBackendException;
}
