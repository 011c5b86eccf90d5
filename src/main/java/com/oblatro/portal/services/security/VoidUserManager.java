package com.oblatro.portal.services.security;

import com.oblatro.portal.security.GTPUser;

import org.apache.torque.util.Criteria;
import org.apache.turbine.util.security.DataBackendException;

/**
 * This is the Void User Manager implementation.  If used,
 * it will deny access to everything.
 *
 */
public class VoidUserManager
{
    /**
     * Always fails, as no users are known.
     *
     * @param user the user to check for
     * @throws DataBackendException always
     */
    public boolean accountExists(GTPUser user)
        throws DataBackendException
    {
        // Throws instead of returning false. A caller therefore cannot tell "no such user" apart
        // from a storage failure.
        throw new DataBackendException
            ("VoidUserManager knows no users");
    }

    /**
     * Always fails, as no users are known.
     *
     * @param username the user to check for
     * @param company the company of the user
     * @throws DataBackendException always
     */
    public boolean accountExists(String username, String company)
        throws DataBackendException
    {
        // Takes the company as a String. Like the overload above, it never returns a value.
        throw new DataBackendException
            ("VoidUserManager knows no users");
    } 

    /**
     * In this implementation, authenticate will deny access to everything.
     * @param user The user to authenticate.
     * @param password The password to use to authenticate.
     * @throws DataBackendException always
     */
    public void authenticate(GTPUser user, String password)
        throws DataBackendException
    {
        // Only DataBackendException is thrown, never a password mismatch. Every login therefore
        // fails as a backend error.
        throw new DataBackendException
            ("VoidUserManager knows no users");
    }

    /**
     * Changing passwords is not supported.
     *
     * @param user the user to alter
     * @param oldPass the original password
     * @param newPass the new password
     * @throws DataBackendException always
     */
    public void changePassword(GTPUser user, String oldPass, String newPass)
        throws DataBackendException
    {
        // Write operations use a "does not support" message, while lookups use "knows no users".
        throw new DataBackendException
            ("VoidUserManager does not support setting passwords");
    }

    /**
     * Creating accounts is not supported.
     *
     * @param user the user
     * @param initialPassword the password to set on creation
     * @throws DataBackendException always
     */
    public void createAccount(GTPUser user, String initialPassword)
        throws DataBackendException
    {
        // No account is ever created, so no later lookup in this class can find one.
        throw new DataBackendException
            ("VoidUserManager does not support creting accounts");
    }

    /**
     * Forcing passwords is not supported.
     *
     * @param loggedInUser the user performing the change
     * @param user the user to alter
     * @param newPass the new password
     * @throws DataBackendException always
     */
    public void forcePassword(GTPUser loggedInUser, GTPUser user, String newPass)
        throws DataBackendException
    {
        // The acting user is ignored. The call fails the same way for every caller.
        throw new DataBackendException
            ("VoidUserManager does not support setting passwords");
    }

    /**
     * Removing accounts is not supported.
     *
     * @param user the user
     * @throws DataBackendException always
     */
    public void removeAccount(GTPUser user)
        throws DataBackendException
    {
        // Fails even for a user who exists elsewhere, since this class holds no data.
        throw new DataBackendException
            ("VoidUserManager does not support removing accounts");
    }

    /**
     * Always fails, as no users are known.
     *
     * @param criteria the criteria for the query
     * @throws DataBackendException always
     */
    public GTPUser[] retrieve(Criteria criteria)
        throws DataBackendException
    {
        // Throws instead of returning an empty array, so callers must handle the exception even
        // when no users match.
        throw new DataBackendException
            ("VoidUserManager knows no users");
    }
    
    /**
     * Always fails, as no users are known.
     *
     * @param username Username
     * @param company Company
     * @throws DataBackendException always
     */
    public GTPUser retrieve(String username, String company)
        throws DataBackendException
    {
        // The company is given as a String. The call never returns a user.
        throw new DataBackendException
            ("VoidUserManager knows no users");
    }

    /**
     * Saving user data is not supported.
     *
     * @param user the user to save
     * @throws DataBackendException always
     */
    public void store(GTPUser user)
        throws DataBackendException
    {
        // Saves nothing. Any user changes passed in are not kept.
        throw new DataBackendException
            ("VoidUserManager does not support saving user data");
    }
}
