/*
 * Manages portal user accounts in GTP_USER and their pending changes in GTP_USER_TNX, loading them
 * through BulkObject queries and writing them through GTPExtendedUserFile or
 * GTPExtendedUserFileTnx. Existence checks either count rows for one company or, when Tools
 * enables the bank unique login ID check, search companies of type '01' or '02' for the login and
 * its deleted "#name#" form. Password changes and resets validate policy, hash with the user id,
 * shift the history held in perm values, set the expiry and end in store. Loaded users receive the
 * owner bank name, the company type and perm values copied from their object data.
 */
package com.oblatro.portal.services.security.db;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Tools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.db.AbstractUserImpl;
import com.oblatro.portal.security.db.GTPExtendedUserFile;
import com.oblatro.portal.security.db.GTPExtendedUserFileTnx;
import com.oblatro.portal.security.util.GTPUserTnxSet;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.security.UserManager;
import com.oblatro.portal.util.db.SearchCriteria;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.crypto.SecretKey;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.torque.util.Criteria;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.EntityExistsException;
import org.apache.turbine.util.security.PasswordMismatchException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBUserManagerWithObjectData implements UserManager
 {
      private static final Logger LOG = LoggerFactory
                                  .getLogger(DBUserManagerWithObjectData.class);

      /**
       * Prefix of the perm and object-data field names that hold the password history. The slot
       * index is appended, so slot 0 is "password_history_0", which holds the newest encrypted
       * password after updatePasswordHistory runs.
       */
      private static final String PASSWORD_HISTORY_FIELD_NAME = "password_history_";

      /**
       * Requires a BulkObject implementation; any other user type raises DataBackendException. If
       * the unique login ID check is enabled for the user's company, the login is searched across
       * bank companies through checkAccountExistsForSSO. Otherwise GTP_USER is counted for this
       * login and company, ignoring rows whose actv_flag is "D". More than one matching row
       * surfaces as DataBackendException rather than as true.
       */
      public boolean accountExists(final GTPUser user) throws DataBackendException
      {
            if (user instanceof BulkObject)
            {
                  if(Tools.isBankUniqueLoginIDCheckEnabled(user.getCompany_abbv_name()))
                  {
                        return checkAccountExistsForSSO(user.getName());
                  }
                  else
                  {
                        return userAccountExists(user.getName(),
                                    user.getCompany_abbv_name(), true);
                  }
            }
            else
            {
                  throw new DataBackendException(
                              "User implementation is incompatible. Account check failed.");
            }
      }

      /**
       * Makes the same decision as the GTPUser overload, but the check flag is read from the
       * company object and no implementation type test is made. The per-company branch uses the
       * company's abbreviated name.
       */
      public boolean accountExists(final String username, final GTPCompany company)
                  throws DataBackendException
      {
            if(Tools.isBankUniqueLoginIDCheckEnabled(company))
            {
                  return checkAccountExistsForSSO(username);
            }
            else
            {
                  return userAccountExists(username, company.getAbbv_name(), true);
            }
      }

      /**
       * Only a transaction whose type code is "01" is checked across bank companies when the
       * unique login ID check is on. Every other type, or a disabled check, counts pending rows in
       * GTP_USER_TNX for the same login and company with activeOnly false, so rows flagged "D"
       * still count.
       */
      public boolean accountTnxExists(final GTPUserTnx userTnx) throws DataBackendException
      {
            if (userTnx instanceof BulkObject)
            {
                  if(("01".equals(userTnx.getTnxTypeCode()) && (Tools.isBankUniqueLoginIDCheckEnabled(userTnx.getCompany_abbv_name()))))
                  {
                      return checkAccountExistsForSSO(userTnx.getName());
                  }
                  else
                  {
                        return userTnxAccountExists(userTnx.getName(),
                                    userTnx.getCompany_abbv_name(), false);
                  }
            }
            else
            {
                  throw new DataBackendException(
                              "User implementation is incompatible. Account check failed.");
            }
      }

      /**
       * No transaction type is known here, unlike in the GTPUserTnx overload, so the cross-bank
       * search runs whenever the company has the unique login ID check enabled.
       */
      public boolean accountTnxExists(final String username, final GTPCompany company)
                  throws DataBackendException
      {
            if(Tools.isBankUniqueLoginIDCheckEnabled(company))
            {
                  return checkAccountExistsForSSO(username);
            }
            else
            {
                  return userTnxAccountExists(username, company.getAbbv_name(),false);
            }
      }

      /**
       * Verifies that an active account exists, then checks the clear-text password against the
       * stored hash through SecurityUtils, passing the user id. On a mismatch before migration is
       * complete, the password is hashed with the older GTPSecurity.encryptPassword and compared
       * by string equality, so accounts still holding the older form can log in. An
       * UnsupportedEncodingException from the check is reported as a wrong password.
       */
      public void authenticate(final GTPUser user, final String password)
                  throws PasswordMismatchException, UnknownEntityException,
                  DataBackendException
      {
            String encrypted = null;
            // The existence check runs first, so an unknown login fails with
            // UnknownEntityException before any hashing is done.
            if (!accountExists(user))
            {
                  throw new UnknownEntityException("The account '" + user.getName()
                              + "' does not exist");
            }
            try
            {
            	SecurityUtils.validatePassword(password,user.getIdAsString(),user.getPassword());
      		}
      		catch(PasswordMismatchException e)
      		{
            	// Once migration is marked complete, the older hash form is no longer accepted and
            	// the original mismatch is rethrown.
            	if(DefaultResourceProvider.PASSWORD_MIGRATION_COMPLETED)
            	{
            		/*
            		 * Exception will be thrown 
            		 * If the password mismatches in the case of no more Fileset algorithm migration
            		 */
            		throw e;
            	}
      			if(LOG.isDebugEnabled())
      				LOG.debug("Check password value with earlier encryption for "+user.getName()+" / "+user.getCompany());
      			// Reached only during migration. A match here returns normally, and this method
      			// leaves the stored value in its older form.
      			encrypted = GTPSecurity.encryptPassword(password);
      			if(!user.getPassword().equals(encrypted))
      			throw new PasswordMismatchException("Wrong password.");
      		}catch (UnsupportedEncodingException e) {
			// Reported as a mismatch so that callers handle an encoding failure the same way as a
			// wrong password.
			LOG.debug("Exception in create Account method while checking the password created with the fileset encoding");
			throw new PasswordMismatchException("Wrong password.");
			}
      }

      /**
       * Both passwords must be non-null; a null one gives PasswordInvalidException before anything
       * else runs. The old password is authenticated first, so a wrong one stops the change with
       * PasswordMismatchException. The new one must pass policy and must not match the stored
       * history. Then the hash, history, login attempts and expiry are updated on the object and
       * persisted through store.
       */
      public void changePassword(final GTPUser user, final String oldPassword,
                  final String newPassword) throws PasswordMismatchException,
                  PasswordInvalidException, UnknownEntityException,
                  DataBackendException
      {
    	  if (oldPassword != null && newPassword != null)
    	  {
              // Authentication also checks that the account exists, so an unknown user raises
              // UnknownEntityException here.
              authenticate(user, oldPassword);

              String newEncrypted;
              try
              {
                    // A policy failure is rethrown with the user and company named; the original
                    // exception's own message is not kept.
                    GTPSecurity.validatePassword(newPassword);
                    // Initialised so that the variable is definitely assigned before the separate
                    // encryption block below.
                    newEncrypted = "";
              } catch (PasswordInvalidException e)
              {
                    throw new PasswordInvalidException(
                                "The password is not valid for user "
                                            + user.getName() + " of company "
                                            + user.getCompany_abbv_name() + ".");
              }
                              try
      		{
      			// The user's id string is passed along with the password to
      			// SecurityUtils.encryptPassword, as in every new-format hashing call in this
      			// class.
      			newEncrypted = SecurityUtils.encryptPassword(newPassword,user.getIdAsString());
      		}
      		catch (UnsupportedEncodingException e) {
      			LOG.debug("Exception in change Password method while checking the password created with the fileset encoding");
      		}
      		// Marks the object in its temporary values. resetPassword and forcePassword set the
      		// same flag; createAccount does not.
      		user.setTemp("isPasswordChanged", true);
      		// The history check runs on the clear-text password before setPassword and
      		// updatePasswordHistory touch the object, so a reuse is rejected before the password
      		// fields change.
      		validatePasswordHistory(user, newPassword);
      		user.setPassword(newEncrypted);
      		updatePasswordHistory(user, newEncrypted);
      		// A successful change clears the failed-login counter.
      		user.setLoginAttempts(0);
      		// Gives the new password its full validity period and records the change date, unlike
      		// resetPassword and forcePassword, which set the expiry to now.
      		updatePasswordExpiry(user);
      		// store re-reads the non-deleted record by id, login and company and fails if it is
      		// missing or duplicated, so the user must still be active.
      		store(user);
    	  }
    	  else
      	  {
      		  throw new PasswordInvalidException(
                          "The password should not be null.");
      	  }
      }

      /**
       * Returns true as soon as one of four counts finds a single row. The counts run in this
       * order: the login in GTP_USER for companies of type '01' or '02', the same login in pending
       * GTP_USER_TNX rows, then both again for the "#name#" form that removeAccount gives deleted
       * users. For "jdoe" the searches use "jdoe", "jdoe", "#jdoe#" and "#jdoe#". A count above
       * one in any search raises DataBackendException.
       */
      public boolean checkAccountExistsForSSO(final String userName) throws DataBackendException {
             boolean bExists = userNameExistsInBanks(userName);
             if(!bExists) {
                    bExists = userAccountTnxExistsInBanks(userName);
             }
             // Deleted users keep their row under a name wrapped in '#', so a login freed by
             // deletion still counts as taken here.
             String deletedUserName = "#"+userName+"#";
                    if(!bExists) {
                   bExists = userNameExistsInBanks(deletedUserName);
             }
               if(!bExists) {
                   bExists = userAccountTnxExistsInBanks(deletedUserName);
             }
             return bExists;
      }

      /**
       * Accepts only a BulkObject user and refuses a login that already exists. After policy
       * validation, the password is hashed with the user's id, which must already be set on the
       * object. Creation and expiry dates share one timestamp of now. The history is seeded and
       * the record is written with GTPExtendedUserFile.save; any failure there becomes
       * DataBackendException.
       */
      public void createAccount(final GTPUser user, final String initialPassword)
                  throws PasswordInvalidException, EntityExistsException,
                  DataBackendException
      {
            if (user instanceof BulkObject)
            {
                  // accountExists applies the unique login ID check, so when it is enabled a login
                  // used in another bank company, or deleted there, also blocks creation.
                  if (accountExists(user))
                  {
                        throw new EntityExistsException("The account '"
                                    + user.getName() + "' already exists");
                  }
                  try
                  {
                        GTPSecurity.validatePassword(initialPassword);
                  } catch (final PasswordInvalidException e)
                  {
                        throw new PasswordInvalidException(
                                    "The password is not valid for user "
                                                + user.getName() + " of company "
                                                + user.getCompany_abbv_name()
                                                + ".");
                  }

                  // Keeps the clear-text initial password under the temporary key
                  // "password_value"; setPassword below receives only the hashed form.
                  user.setTemp("password_value", initialPassword);
                  String encrypted = "";
                  try
                  {
                  	encrypted = SecurityUtils.encryptPassword(initialPassword,
                        user.getIdAsString());
                  }
                  catch (final UnsupportedEncodingException e) {
					LOG.debug("Exception in create Account method while checking the password created with the fileset encoding");
				  }
                  user.setPassword(encrypted);
                  // A new account starts with no failed logins.
                  user.setLoginAttempts(0);

                  // Update expiry date to now - password*must* be changed at first connection
                  final Timestamp expiryDate = new Timestamp(System
                              .currentTimeMillis());
                  // The one timestamp serves as both the creation date and the password expiry
                  // date.
                  user.setCreateDate(expiryDate);
                  user.setPasswordExpiryDate(expiryDate);

                  // If the object carries no history values yet, every older slot becomes "" and
                  // the new hash lands in slot 0.
                  updatePasswordHistory(user, encrypted);

                  try
                  {
                        // completeWith copies the user into the persistence object. save is called
                        // here, where the update paths call update. Any exception, checked or
                        // unchecked, becomes DataBackendException naming the login.
                        final GTPExtendedUserFile userFile = new GTPExtendedUserFile();
                        userFile.completeWith(user);
                        userFile.save();
                  } catch (final Exception e)
                  {
                        throw new DataBackendException(
                                    "Failed to create account " + user.getName());
                  }
            }
            else
            {
                  throw new DataBackendException(
                              "User implementation is incompatible. Account creation failed.");
            }

      }
      /**
       * Follows the same steps as the GTPUser overload for a transaction object, with three
       * differences. Existence is checked through accountExists(GTPUser), the live-account check,
       * rather than against the transaction table. No creation date is set. The record is written
       * through GTPExtendedUserFile, not GTPExtendedUserFileTnx.
       */
      public void createAccount(final GTPUserTnx userTnx, final String initialPassword)
      throws PasswordInvalidException, EntityExistsException,
      DataBackendException
		{
		  if (userTnx instanceof BulkObject)
		  {
			if (accountExists(userTnx))
			{
			  throw new EntityExistsException("The account '"
			    + userTnx.getName() + "' already exists");
			}
			try
			{
			  GTPSecurity.validatePassword(initialPassword);
			} catch (final PasswordInvalidException e)
			{
			  throw new PasswordInvalidException(
			    "The password is not valid for user "
			                + userTnx.getName() + " of company "
			                + userTnx.getCompany_abbv_name()
			                + ".");
			}
			
			userTnx.setTemp("password_value", initialPassword);
			String encrypted = "";
			try
			{
				encrypted = SecurityUtils.encryptPassword(initialPassword,
    			userTnx.getIdAsString());
			}
			catch (final UnsupportedEncodingException e) {
			LOG.debug("Exception in create Account method while checking the password created with the fileset encoding");
			 }
			userTnx.setPassword(encrypted);  
			userTnx.setLoginAttempts(0);  
			
			// Update expiry date to now - password*must* be changed at first connection
			final Timestamp expiryDate = new Timestamp(System
			.currentTimeMillis());
			// The expiry is set to now, but no creation date is set, unlike in the GTPUser
			// overload.
			userTnx.setPasswordExpiryDate(expiryDate);
			
			updatePasswordHistory(userTnx, encrypted);
			
			try
			{
			  final GTPExtendedUserFile userFile = new GTPExtendedUserFile();
			  userFile.completeWith(userTnx);
			  userFile.save();
			} catch (final Exception e)
			{
			  throw new DataBackendException(
			    "Failed to create account " + userTnx.getName());
			}
		  }
		  else
		  {
		    throw new DataBackendException(
		                "User implementation is incompatible. Account creation failed.");
		  }
		  
		}

		/**
		 * Records a pending user change in GTP_USER_TNX. Utils.lockExistingUser runs first, then
		 * any pending record for the login blocks a second one. When validatePassword is true, the
		 * initial password must pass policy and SecurityUtils fills the initial-password
		 * parameters on the object; a GTPException there becomes DataBackendException. The
		 * creation date is stamped with now and the record is written with
		 * GTPExtendedUserFileTnx.save.
		 */
		@Override
		public void createAccountTnx(GTPUserTnx userTnx, String initialPassword, boolean validatePassword)
				throws PasswordInvalidException, EntityExistsException, DataBackendException
		{
		  if (userTnx instanceof BulkObject)
		  {
			  Utils.lockExistingUser(userTnx);
			  // accountTnxExists looks only at status codes "01", "54" and "02", so a transaction
			  // in another status for the same login does not block a new one.
			  if (accountTnxExists(userTnx))
			  {
				  throw new EntityExistsException("The account '"
				    + userTnx.getName() + "' already exists in the transaction table with pending status");
			  }
			  // When validatePassword is false, this method does not read the password argument at
			  // all.
			  if(validatePassword)
			  {
				  try
				  {
					  GTPSecurity.validatePassword(initialPassword);
					  // retrieveTnx later reloads an INIT_KEY for any transaction whose initial
					  // password value is non-empty.
					  SecurityUtils.populateInitialPasswordParameters(userTnx, initialPassword);
				  } catch (final PasswordInvalidException e)
				  {
					  throw new PasswordInvalidException(
							  "The password is not valid for user "
					  + userTnx.getName() + " of company "
					  + userTnx.getCompany_abbv_name()
					  + ".");
				  }
				  catch (final GTPException e) {
					  LOG.error("Error occured", e);
					  throw new DataBackendException("Unable to encrypt password");
				  }
			  }
				 
			  final Timestamp createDate = new Timestamp(System
					  .currentTimeMillis());
			  userTnx.setCreateDate(createDate);
			  // Transactions of type "12" are flagged with setDelete before they are saved.
			  if ("12".equals(userTnx.getTnxTypeCode()))
			  {
				  userTnx.setDelete();
			  }
			  try
			  {
				  final GTPExtendedUserFileTnx userFileTnx = new GTPExtendedUserFileTnx();
				  userFileTnx.completeWith(userTnx);
				  userFileTnx.save();
			  } catch (final Exception e)
			  {
				  throw new DataBackendException(
				    "Failed to create account " + userTnx.getName());
			  }
		  }
		  else
		  {
			  throw new DataBackendException(
					  "User implementation is incompatible. Account creation failed.");
		  }
		  
		}

      /**
       * Sets a password chosen for user by loggedInUser without checking the old one. The account
       * must exist and the password must meet policy. History is checked and updated only when the
       * two objects have the same id string, so forcing another user's password leaves that user's
       * history as it was. Login attempts are reset, the expiry is set to now, and store persists
       * the result.
       */
      public void forcePassword(final GTPUser loggedInUser, final GTPUser user,
                  final String password) throws PasswordInvalidException,
                  UnknownEntityException, DataBackendException
      {
            if (!accountExists(user))
            {
                  // The message concatenates the user object itself, so its toString decides the
                  // text.
                  throw new UnknownEntityException("The account " + user
                              + " does not exist");
            }

            String newEncrypted;
            try
            {
                  GTPSecurity.validatePassword(password);
                  newEncrypted = "";
            } catch (PasswordInvalidException e)
            {
                  throw new PasswordInvalidException(
                              "The password is not valid for user "
                                          + user.getName() + " of company "
                                          + user.getCompany_abbv_name() + ".");
            }
            try {
            	newEncrypted = SecurityUtils.encryptPassword(password,
                        user.getIdAsString());
            }
            catch (UnsupportedEncodingException ex) {
    			LOG.debug("Exception in force password method while checking the password created with the fileset encoding");
    		}

                  user.setTemp("isPasswordChanged", true);
      		      user.setPassword(newEncrypted);
      		// Example: loggedInUser with id "5" forcing user "12" skips both history calls, while
      		// user "12" forcing its own password runs them.
      		if(user.getIdAsString().equals(loggedInUser.getIdAsString()))
                  {
      			// Reuse of a recent password raises PasswordInvalidException here, before store is
      			// reached.
      			validatePasswordHistory(user, password);
      			updatePasswordHistory(user, newEncrypted);
                  }
      		user.setLoginAttempts(0);
      
      		// Update expiry date to now - password*must* be changed at next
      		// connection
      		final Timestamp expiryDate = new Timestamp(System.currentTimeMillis());
      		user.setPasswordExpiryDate(expiryDate);
      		store(user);
      }

      /**
       * Nothing is read from the configuration, so the manager needs no setup before use.
       */
      public void init(Configuration config) throws InitializationException
      {
      }

      /**
       * Soft-deletes an account. The record must match on id, company and login, with deleted rows
       * not filtered out; zero or several matches stop the removal. The login is wrapped in '#',
       * the active flag is set to "D", the object is flagged with setDelete and the row is
       * updated, so it stays in GTP_USER under the new name. A user that is not found reaches the
       * caller as DataBackendException, because the outer catch rewraps UnknownEntityException.
       */
      public void removeAccount(final GTPUser user)
                  throws UnknownEntityException, DataBackendException
      {
            if (user instanceof BulkObject)
            {
                  try
                  {
                        Object userBulk = GTPSecurity.getUserInstance();
                        if (!(userBulk instanceof BulkObject))
                         throw new DataBackendException(
                         "User implementation is incompatible. Account check failed.");
                        else {
                        	BulkReferencesSet brs = new BulkReferencesSet();
                    		brs.add(new BulkReference("USER_ID", user.getIdAsString()));
                    		brs.add(new BulkReference("COMPANY_ABBV_NAME", user.getCompany_abbv_name()));
                    		brs.add(new BulkReference("LOGIN_ID", user.getName()));
                    		List<BulkObject> users = ((BulkObject) userBulk).permissiveRetrieveFromBulk(brs);
                    		if(users.size() > 1)
                    		{                                 
                                throw new DataBackendException("Multiple Users with id "
                                            + user.getId()
                                            + ", company "
                                            + user.getCompany()
                                            + ", name "
                                            + user.getName());
                    		}
                    		if(users.size() == 0)
                    		{
                    			throw new UnknownEntityException("User not found with with id "
                                        + user.getId()
                                        + ", company "
                                        + user.getCompany()
                                        + ", name "
                                        + user.getName());
                    		}
                        }                      
                        // Logins longer than 30 characters are cut to their first 30 before
                        // wrapping. A 35-character login becomes 32 characters ('#', 30
                        // characters, '#'); a 10-character login becomes 12.
                        if (user.getName().length() > 30)
                        {
                              user.setName("#"
                                          + user.getName().substring(0, 30) + "#");
                        }
                        else
                        {
                              user.setName("#" + user.getName() + "#");
                        }
                        user.setActvFlag("D");
                        user.setDelete();
                        
                        try
                        {
                              final GTPExtendedUserFile userFile = new GTPExtendedUserFile();
                              userFile.completeWith(user);
                              userFile.update();
                        } catch (final Exception e)
                        {
                              throw new DataBackendException(
                                          "Failed to update account " + user.getName());
                        }
                  } catch (UnknownEntityException unex)
                  {
                        throw new DataBackendException(
                                    "User object could not be instantiated", unex);
                  }
                  catch (GTPException e) {
          			throw new DataBackendException("Error in retrieving User data", e);
          		  }
            }
            else
            {
                  throw new DataBackendException(
                              "User implementation is incompatible. Account removal failed.");
            }
      }
      
      /**
       * Resets a password without authenticating the old one and without checking the history, but
       * the new hash is still pushed into the history. The password must pass policy. Login
       * attempts are reset and the expiry is set to now, so the next login asks for another
       * change. store persists the result, which requires the non-deleted record to exist.
       */
      public void resetPassword(final GTPUser user, final String password)
      		throws PasswordInvalidException, DataBackendException,
      		UnknownEntityException
      {
          String newEncrypted;
          try
          {
                GTPSecurity.validatePassword(password);
                newEncrypted = "";
          } catch (PasswordInvalidException e)
          {
                throw new PasswordInvalidException(
                            "The password is not valid for user "
                                        + user.getName() + " of company "
                                        + user.getCompany_abbv_name() + ".");
          }
          try
          {
          newEncrypted = SecurityUtils.encryptPassword(password,
              user.getIdAsString());
          }
          catch (final UnsupportedEncodingException e)
  		{
  			LOG.debug("Exception in reset password method while checking the password created with the fileset encoding");
  		}

		user.setTemp("isPasswordChanged", true);
		user.setPassword(newEncrypted);
		updatePasswordHistory(user, newEncrypted);
		user.setLoginAttempts(0);
		
		// Update expiry date to now - password*must* be changed at next
		// connection
		final Timestamp expiryDate = new Timestamp(System.currentTimeMillis());
		user.setPasswordExpiryDate(expiryDate);
		store(user);
  	}

      /**
       * Criteria-based lookup is not supported; every call raises DataBackendException.
       */
      @Deprecated
      public GTPUser[] retrieve(final Criteria criteria) throws DataBackendException
      {
            throw new DataBackendException("Unable to retrieve Users by Criteria");
      }

      /**
       * Looks up by id with deleted users excluded. The private overload includes them when its
       * flag is true.
       */
      public GTPUser retrieve(final String userId) throws UnknownEntityException,
                  DataBackendException
      {
            return retrieve(userId, false);
      }

      /**
       * Loads one non-deleted user by login and company. userAccountExists runs first, so a
       * missing login fails before the bulk query, and duplicates surface from the count as
       * DataBackendException. The object receives the company type, the abbreviated name of the
       * company's owner and perm values copied from its object data. Every UnknownEntityException
       * raised here is caught below and rethrown as DataBackendException.
       */
      public GTPUser retrieve(final String username, final GTPCompany company)
                  throws UnknownEntityException, DataBackendException
      {
            try
            {
                  Object userBulk = GTPSecurity.getUserInstance();
                  if (!(userBulk instanceof BulkObject))
                        throw new DataBackendException(
                                    "User implementation is incompatible. Error in retrieving User data.");
                  else
                  {
                        if (!userAccountExists(username, company.getAbbv_name(), true))
                        {
                              throw new UnknownEntityException("Unknown User "
                                          + username);
                        }

                        BulkReferencesSet brs = new BulkReferencesSet();
                        brs.add(new BulkReference("LOGIN_ID", username));
                        brs.add(new BulkReference("COMPANY_ABBV_NAME", company
                                    .getAbbv_name()));
                        // Passing false with "D" is the form this class uses to leave out deleted
                        // users; the private retrieve adds it only when inactive users are not
                        // wanted.
                        brs.add(new BulkReference("ACTV_FLAG", "D", false));

                        List<BulkObject> users = ((BulkObject) userBulk)
                                    .permissiveRetrieveFromBulk(brs);

                        GTPUser user = null;

                        if (users.size() > 1)
                        {
                              throw new DataBackendException(
                                          "Multiple Users with same username");
                        }
                        else if (users.size() == 1)
                        {
                              user = (GTPUser) users.get(0);                            
                              user.setCompanyType(company.getType());
                              // The owner bank is found by converting the company's owner id to an
                              // int and loading that company, so the owner id must be set.
                              String ownerBankAbbvName= GTPSecurity.getCompany(company.getOwner_id().intValue()).getAbbv_name();
                              user.setOwnerBankAbbvName(ownerBankAbbvName);
                            //Populate storage for permission values. 
                    		populatePermStorageFromObjectData(user);
                        }
                        else
                        {
                              throw new UnknownEntityException("Unknown User "
                                          + username);
                        }

                        return user;
                  }
            } catch (UnknownEntityException unex)
            {
                  throw new DataBackendException(
                              "User object could not be instantiated", unex);
            }
            catch (GTPException e) {
      			throw new DataBackendException("Error in retrieving User data", e);
      		  }
      }
      
      /**
       * Performs the same lookup as retrieve(username, company) and then the password check.
       * Unlike authenticate, it makes no second existence query. The company type is set again
       * after authentication.
       */
      public GTPUser retrieve(final String username, final String password, final GTPCompany company)
				throws PasswordMismatchException, UnknownEntityException, DataBackendException
	  {
    	  final GTPUser user = retrieve(username, company);
    	  authenticatePassword(user, password);
    	  user.setCompanyType(company.getType());
    	  return user;
	  }

      /**
       * Loads the single pending transaction for a login in a company. Non-deleted rows are
       * fetched, then filterRecordsByTnxCodes keeps those with a pending type and status. If none
       * remain the result is "Unknown User"; if more than one remains it is DataBackendException.
       * The maker is resolved by id with deleted users included. Owner bank, company type and perm
       * values are set, and the initial password key is read when an initial password value is
       * present.
       */
      public GTPUserTnx retrieveTnx(final String username, final GTPCompany company)
      throws UnknownEntityException, DataBackendException
		{
		  try
		  {
			Object userTnxBulk = GTPSecurity.getUserTnxInstance();
			if (!(userTnxBulk instanceof BulkObject))
			  throw new DataBackendException(
			    "User implementation is incompatible. Error in retrieving User data.");
			else
			{
			
			  BulkReferencesSet brs = new BulkReferencesSet();
			  brs.add(new BulkReference("LOGIN_ID", username));
			  brs.add(new BulkReference("COMPANY_ABBV_NAME", company
			    .getAbbv_name()));
			  brs.add(new BulkReference("ACTV_FLAG", "D", false));
			  List<BulkObject> users = ((BulkObject) userTnxBulk)
			  .permissiveRetrieveFromBulk(brs);
			  // Filtering happens in memory after the query, so rows of other types or statuses
			  // are fetched and then dropped.
			  List<BulkObject> filteredList = filterRecordsByTnxCodes(users);
			  GTPUserTnx userTnx = null;
			  if (filteredList.size() > 1)
			  {
			    throw new DataBackendException(
			      "Multiple Users with same username");
			  }
			  else if (filteredList.size() == 1)
			  {
			    userTnx = (GTPUserTnx) filteredList.get(0);
			           
			    // getMakerId must be non-null, because its string form is used as the user id, and
			    // deleted makers are included.
			    GTPUser makerUser = retrieve(userTnx.getMakerId().toString(), true);
			    userTnx.setMakerUserName(makerUser.getName());
			    String ownerBankAbbvName= GTPSecurity.getCompany(company.getOwner_id().intValue()).getAbbv_name();
	            userTnx.setOwnerBankAbbvName(ownerBankAbbvName);
	            userTnx.setCompanyType(company.getType());
	            populatePermStorageFromObjectData(userTnx);
	            // GTP_USER_TNX is read again for its INIT_KEY only when a value is present, using
	            // this transaction's user id and tnx id.
	            if(StringUtils.isNotEmpty(userTnx.getInitPasswordValue())){
	            	userTnx.setInitPasswordKey(retrieveInitialPasswordKey(userTnx.getId(), userTnx.getTnxId()));
	            }
			  }
			  else
			  {
			    throw new UnknownEntityException("Unknown User "
			      + username);
			  }
			
			  return userTnx;
			}
		  } catch (UnknownEntityException unex)
		  {
			throw new DataBackendException(
			  "User object could not be instantiated", unex);
		  }
		  catch (GTPException e) {
		  			throw new DataBackendException("Error in retrieving User data", e);
		  }
		}

      /**
       * Returns every non-deleted user of the company as an array, which is empty when none match.
       * Each user receives the owner bank's abbreviated name, the company type and perm values
       * from its object data before the list is converted.
       */
      public GTPUser[] retrieveUsers(final GTPCompany company)
                  throws DataBackendException
      {
            try
            {
                  Object userBulk = GTPSecurity.getUserInstance();
                  if (!(userBulk instanceof BulkObject))
                        throw new DataBackendException(
                                    "User implementation is incompatible. Error in retrieving User data.");
                  else
                  {
                        BulkReferencesSet brs = new BulkReferencesSet();
                        brs.add(new BulkReference("COMPANY_ABBV_NAME", company
                                    .getAbbv_name()));
                        brs.add(new BulkReference("ACTV_FLAG", "D", false));

                        List<BulkObject> users = ((BulkObject) userBulk)
                                    .permissiveRetrieveFromBulk(brs);

                        GTPUser user = null;                      

                        Iterator<BulkObject> it = users.iterator();

                        while (it.hasNext())
                        {
                              user = (GTPUser) it.next();
                              // The owner lookup depends only on the company, so each user
                              // receives the same value.
                              String ownerBankAbbvName= GTPSecurity.getCompany(company.getOwner_id().intValue()).getAbbv_name();
      			              user.setOwnerBankAbbvName(ownerBankAbbvName);
      			            user.setCompanyType(company.getType());
                            //Populate storage for permission values. 
                    		populatePermStorageFromObjectData(user);
                        }

                        return users.toArray(new GTPUser[0]);
                  }
            } catch (UnknownEntityException unex)
            {
                  throw new DataBackendException(
                              "User object could not be instantiated", unex);
            }
            catch (GTPException e) {
      			throw new DataBackendException("Error in retrieving User data", e);
      		  }
      }

      /**
       * Builds one set in which each login of a company appears once. Pending transactions come
       * first, then live users whose login has no pending transaction. For example, with a pending
       * "alice" and live "alice" and "bob", the set holds the transaction for "alice" and the live
       * record for "bob". Deleted rows are excluded from both queries through the same reference
       * set.
       */
      public GTPUserTnxSet retrieveUsersTnx(final GTPCompany company)
      throws DataBackendException
		{
		  try
		  {
			GTPUserTnxSet userTnxSet = new GTPUserTnxSet();
			// Collects the logins of pending transactions so that the second pass can skip live
			// users that already appear.
			List<String> pendingUserNamesList = new ArrayList<String>();
			Object userTnxBulk = GTPSecurity.getUserTnxInstance();
			if (!(userTnxBulk instanceof BulkObject))
			  throw new DataBackendException(
			    "User implementation is incompatible. Error in retrieving User data.");
			else
			{
			
			  BulkReferencesSet brs = new BulkReferencesSet();
			  brs.add(new BulkReference("COMPANY_ABBV_NAME", company
			    .getAbbv_name()));
			  brs.add(new BulkReference("ACTV_FLAG", "D", false));
			  List<BulkObject> users = ((BulkObject) userTnxBulk)
			  .permissiveRetrieveFromBulk(brs);
			  List<BulkObject> filteredList = filterRecordsByTnxCodes(users);
			  GTPUserTnx userTnx = null;
			  Iterator<BulkObject> it = filteredList.iterator();
			  while (it.hasNext())
			  {
			    userTnx = (GTPUserTnx) it.next();
			    // The maker is resolved with deleted users included, as in retrieveTnx.
			    GTPUser makerUser = retrieve(userTnx.getMakerId().toString(), true);
			    userTnx.setMakerUserName(makerUser.getName());
			    userTnx.setCompanyType(company.getType());
			    pendingUserNamesList.add(userTnx.getName());
			    populatePermStorageFromObjectData(userTnx);
			    userTnxSet.add(userTnx);
			  }
			
			  // The same reference set, with the company and the non-deleted filter, is reused
			  // against the live-user implementation.
			  Object userBulk = GTPSecurity.getUserInstance();
			  // Empties the transaction result list before the variable is pointed at the
			  // live-user results.
			  users.clear();
			  users = ((BulkObject) userBulk)
			  .permissiveRetrieveFromBulk(brs);
			
			  GTPUser user = null;                     
			  
			  it = users.iterator();
			
			  while (it.hasNext())
			  {
			    user = (GTPUser) it.next();
			    // List.contains compares with String.equals, so the match is exact and
			    // case-sensitive.
			    if(!pendingUserNamesList.contains(user.getName()))
			    {
			     String ownerBankAbbvName= GTPSecurity.getCompany(company.getOwner_id().intValue()).getAbbv_name();
			     user.setOwnerBankAbbvName(ownerBankAbbvName);
			     user.setCompanyType(company.getType());
			    populatePermStorageFromObjectData(user);
			  	userTnxSet.add(user);
			    }                           
			  }
			
			  return userTnxSet;
			}
		  } catch (UnknownEntityException unex)
		  {
			throw new DataBackendException(
			  "User object could not be instantiated", unex);
		  }
		  catch (GTPException e) {
		  			throw new DataBackendException("Error in retrieving User data", e);
		  }
		}

      /**
       * Finds the users of a company who hold every listed permission through their group roles.
       * The SQL groups distinct login and permission pairs and keeps logins whose pair count
       * equals the list size; each such login is then loaded through retrieve(login, company). An
       * empty list skips the query and returns an empty array. Duplicates raise the required count
       * without adding distinct pairs, so [P1, P1] needs two pairs and matches nobody.
       */
      public GTPUser[] retrieveUsersWithPermission(
                  final GTPCompany company, final List permissions)
                  throws GTPException, UnknownEntityException, DataBackendException
      {

            final ArrayList listOfUserIds = new ArrayList();

            Connection con = null;
            PreparedStatement stmt = null;
            ResultSet rset = null;

                  if (permissions.size() > 0)
                  {
                        try
                        {
                                // Builds "(?, ?, ?)" for three permissions, one bind placeholder
                                // each, so no permission text enters the SQL.
                                final StringBuilder inClause = new StringBuilder("(");

                              con = PoolBrokerService.getConnection();
                            
                              boolean first = true;

                              Iterator it = permissions.iterator();

                              while (it.hasNext())
                              {
                                    if (first)
                                    {
                                          first = false;
                                    }
                                    else
                                    {
                                          inClause.append(", ");
                                    }
                                    // one bind placeholder per permission
                                    it.next();
                                    inClause.append("?");
                              }
                              inClause.append(")");
                              StringBuilder query = new StringBuilder();

                              // Example with P1 and P2: a user holding P1 through two roles and P2
                              // through one yields two distinct pairs and is returned; a user
                              // holding only P1 yields one pair and is not.
                              query.append("select t.login_id from ")
                                          .append("(select distinct a.login_id, d.permission ")
                                          .append("from gtp_user a, gtp_user_group_role b, gtp_role_permission c, gtp_permission d ")
                                          .append("where d.permission in ")
                                          .append(inClause)
                                          .append(" and c.permission_id = d.permission_id  ")
                                          .append("and b.role_id = c.role_id ")
                                          .append("and a.user_id = b.user_id ")
                                          .append("and a.company_abbv_name = ? ")
                                          .append("group by a.login_id, d.permission) t ")
                                          .append(" group by t.login_id ")
                                          .append(" having  count(t.login_id) = ")
                                          .append(permissions.size());
                              stmt = con.prepareStatement(query.toString());
                              int index = 1;
                              for (Object permission : permissions)
                              {
                                    // Permissions are bound in list order from position 1, and the
                                    // company name takes the next position, which is position 3
                                    // with two permissions. Each element is cast to String, so an
                                    // element of another type fails and is wrapped in
                                    // GTPException.
                                    stmt.setString(index++, (String) permission);
                              }
                              stmt.setString(index, company.getAbbv_name());
                              rset = stmt.executeQuery();
                                                                                
                              while (rset.next())
                              {
                                    listOfUserIds.add(rset.getString(1));
                              }                                       
                        } catch (SQLException se)
                        {
                              // SQL failures and any other exception both become GTPException, and
                              // Utils.closeResources runs in either case.
                              throw new GTPException(null,
                                          "Error while processing DBUserManager.retrieveUsers: ", se);
                        } catch (Exception e)
                        {
                              throw new GTPException(null,
                                          "Error while processing DBUserManager.retrieveUsers: ", e);
                        }
                        finally
                        {
                            Utils.closeResources(con, stmt, rset);
                        }
                  }

                  final ArrayList listOfUsers = new ArrayList();
                  GTPUser user;
                  String userLoginId;

                  Iterator iterator = listOfUserIds.iterator();

                  while (iterator.hasNext())
                  {
                        userLoginId = (String) iterator.next();
                        // A login that no longer resolves through retrieve raises
                        // DataBackendException and stops the whole call.
                        user = retrieve(userLoginId, company);
                        user.setCompanyType(company.getType());
                        listOfUsers.add(user);
                  }

            return (GTPUser[]) listOfUsers.toArray(new GTPUser[0]);
      }

      /**
       * Persists a user's session data when the session ends. A user that never logged in is
       * skipped without error. The account must exist as an active one. The record is then updated
       * through GTPExtendedUserFile, without the duplicate check or modified-date stamp that store
       * applies.
       */
      public void saveOnSessionUnbind(final GTPUser user) throws UnknownEntityException,
                  DataBackendException
      {
            if (user instanceof BulkObject)
            {
                  if (!user.hasLoggedIn())
                  {
                        return;
                  }
                  if (!accountExists(user))
                  {
                        throw new UnknownEntityException("The account '"
                                    + user.getName() + "' for company '"
                                    + user.getCompany() + "' does not exist");
                  }

                  try
                  {
                        // store last access;
                        final GTPExtendedUserFile userFile = new GTPExtendedUserFile();
                        userFile.completeWith(user);
                        userFile.update();
                  } catch (GTPException e)
                  {
                        throw new DataBackendException(
                                    "Error in saving User data on Session Unbind",
                                    e);
                  }
            }
            else
            {
                  throw new DataBackendException(
                              "User implementation is incompatible. saveOnSessionUnbind failed.");
            }
      }

      /**
       * Writes a user back to GTP_USER after checking that exactly one non-deleted row matches the
       * id, login and company; no match or several matches stop the write. The modified date is
       * stamped with now before the update. changePassword, forcePassword and resetPassword all
       * end here. A missing record reaches the caller as DataBackendException, because the outer
       * catch rewraps UnknownEntityException.
       */
      public void store(final GTPUser user) throws UnknownEntityException,
                  DataBackendException
      {
            if (user instanceof BulkObject)
            {
                  try
                  {
                        Object userBulk = GTPSecurity.getUserInstance();
                        if (!(userBulk instanceof BulkObject))
                        {
                                throw new DataBackendException(
                                 "User implementation is incompatible. Account check failed.");
                        }
                        else
                        {
                              BulkReferencesSet brs = new BulkReferencesSet();
                              brs.add(new BulkReference("USER_ID", user
                                          .getIdAsString()));
                              brs.add(new BulkReference("LOGIN_ID", user.getName()));
                              brs.add(new BulkReference("COMPANY_ABBV_NAME", user
                                          .getCompany_abbv_name()));
                              brs.add(new BulkReference("ACTV_FLAG", "D", false));
                              List<BulkObject> users = ((BulkObject) userBulk)
                                          .permissiveRetrieveFromBulk(brs);
                              if (users.size() > 1)
                              {
                                    throw new DataBackendException(
                                                "Multiple Users with same username "
                                                            + user.getName());
                              }
                              if (users.size() == 0)
                              {
                                    throw new UnknownEntityException(
                                                "User not found with with id "
                                                            + user.getId() + ", company "
                                                            + user.getCompany()
                                                            + ", name "
                                                            + user.getName());
                              }
                              // Stamped on the object, so the value is saved with the update
                              // below.
                              user.setModified(new Timestamp(new Date()
                                          .getTime()));
                              try
                              {
                                    final GTPExtendedUserFile userFile = new GTPExtendedUserFile();
                                    userFile.completeWith(user);
                                    userFile.update();
                              } catch (GTPException e)
                              {
                                    throw new DataBackendException(
                                                "Error in saving data for User "
                                                            + user.getName(), e);
                              }
                        }
                  } catch (UnknownEntityException unex)
                  {
                        throw new DataBackendException(
                                    "User object could not be instantiated", unex);
                  }
                  catch (GTPException e) {
          			throw new DataBackendException("Error in retrieving User data", e);
          		  }
            }
            else
            {
                  throw new DataBackendException(
                              "User implementation is incompatible. User update failed.");
            }
      }

      /**
       * Updates a user matched by id and company only, without filtering deleted rows or the
       * login, so the match holds even when the login on the object differs from the stored one.
       * When the stored flag is "I" or "L" and the incoming flag is "A", failed logins may be
       * cleared. The stored creation date is kept, and the stored object is merged into the
       * incoming one through AbstractUserImpl.completeWith, so both must be that implementation.
       */
      public void update(final GTPUser user) throws UnknownEntityException,
                  DataBackendException
      {
            if (user instanceof BulkObject)
            {
                  try
                  {
                        Object userBulk = GTPSecurity.getUserInstance();
                        if (!(userBulk instanceof BulkObject))
                        {
                               throw new DataBackendException(
                                
                                 "User implementation is incompatible. Account check failed.");
                        }                                  
                        else {
                        	BulkReferencesSet brs = new BulkReferencesSet();
                    		brs.add(new BulkReference("USER_ID", user.getIdAsString()));
                    		brs.add(new BulkReference("COMPANY_ABBV_NAME", user.getCompany_abbv_name()));
                    		List<BulkObject> users = ((BulkObject) userBulk).permissiveRetrieveFromBulk(brs);
                    		if(users.size() > 1)
                    		{                                 
                                throw new DataBackendException("Multiple Users with id "
                                            + user.getId()
                                            + ", company "
                                            + user.getCompany());
                    		}
                    		if(users.size() == 0)
                    		{
                    			throw new UnknownEntityException("User not found with with id "
                                        + user.getId()
                                        + ", company "
                                        + user.getCompany());
                    		}
                    		GTPUser tempUser = (GTPUser)users.get(0);                   		
                    		// Example with MAX_LOGIN_ATTEMPTS of 3: a stored "I" with 5 attempts
                    		// resets to 0, and a stored null count also resets to 0. A stored "I"
                    		// with 1 attempt keeps whatever count the incoming object carries.
                    		if(("I".equals ( tempUser.getActvFlag())) 
                          && ("A".equals(user.getActvFlag()))) {
                                //Locked by admin.
                                Integer count = tempUser.getLoginAttempts();
                                if ( count == null ) {
                                    user.setLoginAttempts(0);
                                } else {
                                    if ( count.compareTo(new Integer(DefaultResourceProvider.MAX_LOGIN_ATTEMPTS)) >= 0) {
                                        user.setLoginAttempts(0);
                                    }
                                }
                            } else if (("L".equals ( tempUser.getActvFlag())) 
                          && ("A".equals(user.getActvFlag()))){
                                //Locked by login attempts.
                                user.setLoginAttempts(0);
                            }
                            // The creation date comes from the stored row, so callers cannot
                            // change it through this method.
                            user.setCreateDate(tempUser.getCreateDate());
                            try
                            {
                            	((AbstractUserImpl) user).completeWith(((AbstractUserImpl) tempUser));
                                final GTPExtendedUserFile userFile = new GTPExtendedUserFile();
                                  userFile.completeWith(user);
                                  userFile.update();
                            } catch (GTPException e)
                            {
                                  throw new DataBackendException(
                                              "Error in saving data for User "
                                                          + user.getName(), e);
                            }
                        }
                  } catch (UnknownEntityException unex)
                  {
                        throw new DataBackendException(
                                    "User object could not be instantiated", unex);
                  }
                  catch (GTPException e) {
          			throw new DataBackendException("Error in retrieving User data", e);
          		  }
            }
            else
            {
                  throw new DataBackendException(
                              "User implementation is incompatible. User update failed.");
            }

      }

      /**
       * Rewrites an existing transaction record. When validatePassword is true, the initial
       * password must pass policy and SecurityUtils refills the initial-password parameters; a
       * GTPException there becomes DataBackendException. No existence or duplicate check is made
       * before the update, and the modified date is stamped with now.
       */
      public void updateAccountTnx(final GTPUserTnx userTnx, final String initialPassword, boolean validatePassword)
      throws PasswordInvalidException, EntityExistsException,
      DataBackendException
		{
		  if (userTnx instanceof BulkObject)
		  {     
			if(validatePassword)
			{
				try
				{
					GTPSecurity.validatePassword(initialPassword);
					SecurityUtils.populateInitialPasswordParameters(userTnx, initialPassword);
				} catch (final PasswordInvalidException e)
				{
					throw new PasswordInvalidException(
					  "The password is not valid for user "
					  + userTnx.getName() + " of company "
					  + userTnx.getCompany_abbv_name()
					  + ".");
				}catch (final GTPException e) {
					LOG.error("Error occured", e);
					throw new DataBackendException("Unable to encrypt password");
				}
			}
			userTnx.setModified(new Timestamp(new Date().getTime()));
			try
			{
			  final GTPExtendedUserFileTnx userFileTnx = new GTPExtendedUserFileTnx();
			  userFileTnx.completeWith(userTnx);
			  userFileTnx.update();
			} catch (GTPException e)
			{
			  throw new DataBackendException(
			    "Error in saving data for User "
			    + userTnx.getName(), e);
			}
		  }
		  else
		  {
			throw new DataBackendException(
			  "User implementation is incompatible. User update failed.");
		  }
		  
		}

		/**
		 * Updates a transaction after confirming it is the one currently pending for its login.
		 * The company is looked up as a live company; if that raises GTPException, it is looked up
		 * as a company transaction using the object's company type. If the ids differ,
		 * UnknownEntityException reaches the caller. Failures inside retrieveTnx, including a
		 * login with no pending record, arrive as DataBackendException.
		 */
		public void updateTnx(final GTPUserTnx userTnx) throws UnknownEntityException,
		DataBackendException
		{
		  if (userTnx instanceof BulkObject)
		  {
			try
			{
				GTPCompany company = null;
				try {
					company = GTPSecurity.getCompany(userTnx.getCompany_abbv_name());
				} catch (GTPException e) {
					company = GTPSecurity.getCompanyTnx(userTnx.getCompany_abbv_name(),userTnx.getCompanyType());
				}
				GTPUserTnx updatedUsrTnx = retrieveTnx(userTnx.getName(), company);
			  // Ids are compared as strings, so a pending record of a different user under the
			  // same login is not overwritten.
			  if(userTnx.getIdAsString().equals(updatedUsrTnx.getIdAsString()))
			  {
				userTnx.setModified(new Timestamp(new Date().getTime()));
			    // getTnxStatCode must be non-null here. Status "56" calls deletePrevious on the
			    // BulkObject instead of writing the record.
			    if(userTnx.getTnxStatCode().equals("56"))
			    {
			    	((BulkObject)userTnx).deletePrevious();
			    }
			    else
			    {
			    	final GTPExtendedUserFileTnx userFileTnx = new GTPExtendedUserFileTnx();
						  userFileTnx.completeWith(userTnx);
						  userFileTnx.update();
			    }
			  }
			  else
			  {
			    throw new UnknownEntityException(
			      "User not found with with id "
			      + userTnx.getId() + ", company "
			      + userTnx.getCompany() + ", name "
			      + userTnx.getName());
			  }
			}
			catch (CompanyNotFoundException e) {
				throw new DataBackendException("No company exists by abbv name " + userTnx.getCompany_abbv_name());
			}
			catch (GTPException e) {
				throw new DataBackendException("Error during User tnx retrieval", e);
			}
		  }
		  else
		  {
			throw new DataBackendException(
			  "User implementation is incompatible. User update failed.");
		  }
		}

      /**
       * Performs the same password check as authenticate, without the existence query, and is used
       * by retrieve with a password after the user is already loaded.
       */
      private void authenticatePassword(final GTPUser user, final String password)
                  throws PasswordMismatchException
      {
            String encrypted = null;
            try
            {
            	SecurityUtils.validatePassword(password,user.getIdAsString(),user.getPassword());
      		}
      		catch(PasswordMismatchException e)
      		{
            	if(DefaultResourceProvider.PASSWORD_MIGRATION_COMPLETED)
            	{
            		/*
            		 * Exception will be thrown 
            		 * If the password mismatches in the case of no more Fileset algorithm migration
            		 */
            		throw e;
            	}
      			if(LOG.isDebugEnabled())
      				LOG.debug("Check password value with earlier encryption for "+user.getName()+" / "+user.getCompany());
      			encrypted = GTPSecurity.encryptPassword(password);
      			if(!user.getPassword().equals(encrypted))
      			throw new PasswordMismatchException("Wrong password.");
      		} catch (UnsupportedEncodingException ex) {
        			LOG.debug("Exception in validate Password method while checking the password created with the fileset encoding");
        			throw new PasswordMismatchException("Wrong password.");
      		}
      }

      /**
       * Keeps, in their original order, the transactions whose type code is "01", "02", "12" or
       * "53" and whose status code is "01", "54" or "02". For example, type "02" with status "54"
       * stays and type "02" with status "03" is dropped. The status set matches the one the
       * transaction existence queries bind. Every element must be a GTPUserTnx, as the cast
       * requires.
       */
      private List<BulkObject> filterRecordsByTnxCodes(final List<BulkObject> users) {
		List<BulkObject> retList = new ArrayList<>();
		Iterator<BulkObject> iterator = users.iterator();
		while(iterator.hasNext()) {
			GTPUserTnx userTnx = (GTPUserTnx) iterator.next();
			if(("01".equals(userTnx.getTnxTypeCode()) 
					|| "02".equals(userTnx.getTnxTypeCode())
					|| "12".equals(userTnx.getTnxTypeCode())
					|| "53".equals(userTnx.getTnxTypeCode()))
			&& ("01".equals(userTnx.getTnxStatCode()) 
					|| "54".equals(userTnx.getTnxStatCode())
					|| "02".equals(userTnx.getTnxStatCode()))) {
				retList.add((BulkObject) userTnx);
			}
		}
		return retList;
}

      /*
	 * Copies every non-null field value of the user's object data
	 * into the user's permanent storage.
	 */
      
      private void populatePermStorageFromObjectData(GTPUser user){
        
          // Fields whose string value is null are skipped, so any perm value already set under
          // that name stays. Each key is turned into a string and its field is fetched again from
          // the same map.
          Hashtable<String, BulkField> map = ((BulkObject)user).getObjectData().getFieldsCollector();
          Iterator ite = map.keySet().iterator();
			while(ite.hasNext()){
				String name =ite.next().toString();

				String value = map.get(name).getStringValue();
				if(value != null){
					user.setPerm(name, value);   	 				
				}
			}
        
	}
      
      /* Retrieves a user by id; deleted users are included when includeInactive is set. */
      private GTPUser retrieve(final String userId, boolean includeInactive) throws DataBackendException{
    	  try
              {
                    Object userBulk = GTPSecurity.getUserInstance();
                    if (!(userBulk instanceof BulkObject))
                          throw new DataBackendException(
                                      "User implementation is incompatible. Error in retrieving User data.");
                    else
                    {
                    	  BulkReferencesSet brs = new BulkReferencesSet();
                          brs.add(new BulkReference("USER_ID", userId));
                          // With includeInactive true, only USER_ID constrains the query, so a
                          // deleted user stored under its '#'-wrapped login is still returned.
                          // retrieveTnx and retrieveUsersTnx rely on this to name makers.
                          if(!includeInactive){
                          brs.add(new BulkReference("ACTV_FLAG", "D", false));
                          }

                          List<BulkObject> users = ((BulkObject) userBulk)
                                      .permissiveRetrieveFromBulk(brs);

                          GTPUser user = null;

                          if (users.size() > 1)
                          {
                                throw new DataBackendException(
                                            "Multiple Users with same userId " + userId);
                          }
                          else if (users.size() == 1)
                          {
                                user = (GTPUser) users.get(0);  
                                GTPCompany company;
                                try {
									// The company is looked up from the user's company, and a
									// CompanyNotFoundException becomes DataBackendException naming
									// the abbreviated name and the id.
									company = GTPSecurity.getCompany(user.getCompany());
								} catch (CompanyNotFoundException e) {
									throw new DataBackendException("Unknown company "
                                          + user.getCompany_abbv_name() + " for userId " + userId, e);
								}	                                
                                String ownerBankAbbvName= GTPSecurity.getCompany(company.getOwner_id().intValue()).getAbbv_name();
      				            user.setOwnerBankAbbvName(ownerBankAbbvName);
      				            user.setCompanyType(company.getType());
                              //Populate storage for permission values. 
                      		populatePermStorageFromObjectData(user);
                          }
                          else
                          {
                                throw new UnknownEntityException("Unknown User ID "
                                            + userId);
                          }

                          return user;
                    }
              } catch (UnknownEntityException unex)
              {
                    throw new DataBackendException(
                                "User object could not be instantiated", unex);
              }
              catch (GTPException e) {
        			throw new DataBackendException("Error in retrieving User data", e);
        		  }
      }
      
      
      /**
       * Reads the serialized SecretKey stored in INIT_KEY for one user and transaction. It takes a
       * new pooled connection with auto-commit off and appends the adapter's lock string to the
       * SELECT. DBOracle and DBOracle8i adapters read the BLOB through retrieveBLOB into a byte
       * buffer; other adapters stream it from java.sql.Blob. A missing row returns null, and any
       * exception becomes GTPException.
       */
      private SecretKey retrieveInitialPasswordKey(final int userId, final String tnxId)
      		throws GTPException
      {
      	Connection con = null;
      	PreparedStatement stmt = null;
      	ResultSet rset = null;
      	SecretKey passwordKey = null;
      	ByteArrayOutputStream output = new ByteArrayOutputStream();
      	ObjectInputStream obgInstream = null;
      	try
      	{
      		con = PoolBrokerService.getNewConnection();
      		con.setAutoCommit(false);
      		DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
      		StringBuilder mdlString = new StringBuilder();
      		mdlString.append("SELECT INIT_KEY FROM ");
      		mdlString.append("GTP_USER_TNX");
      		// The int user id is concatenated into the SQL while the transaction id is bound; an
      		// int cannot carry SQL text.
      		mdlString.append(" WHERE USER_ID = ").append(userId);
      		mdlString.append(" and TNX_ID = ?");
      		mdlString.append(dbAdapter.getLockString());
      		stmt = con.prepareStatement(mdlString.toString());
      		stmt.setString(1, tnxId);
      		rset = stmt.executeQuery();
      		if (rset.next())
      		{
      			final String databaseAdaptor = dbAdapter.getName();
      			if( !("DBOracle".equals(databaseAdaptor)) && 
      				!("DBOracle8i".equals(databaseAdaptor)))
      			{
      				final Blob blob = rset.getBlob(1);
      			    obgInstream    =  new ObjectInputStream(blob.getBinaryStream());
      			}
      			else
      			{
      				dbAdapter.retrieveBLOB(output, rset, "INIT_KEY");
      	    		obgInstream    =  new ObjectInputStream(new
      	            ByteArrayInputStream(output.toByteArray()));
      			}
      		}
      		// The commit ends the read transaction started with auto-commit off, before the key
      		// object is deserialized.
      		con.commit();
      		if(obgInstream != null)
      		{
      			// Uses Java deserialization. The stored object must be a SecretKey, or the cast
      			// fails and is wrapped in GTPException.
      			passwordKey = (SecretKey)obgInstream.readObject();
      			obgInstream.close();
      		}
      	}
      	catch (Exception e)
      	{
      		throw new GTPException("Error while retrieving password key", e);
      	} finally
      	{
      		Utils.closeResources(con, stmt, rset);
      	}
      	return passwordKey;
      	
      }
      
      /**
       * Counts GTP_USER rows for a login in one company, leaving out rows flagged "D" when
       * activeOnly is true. One row gives true and none gives false. Several rows raise
       * DataBackendException inside the try, which the catch rewraps, so callers see "Failed to
       * check account's presence" with the duplicate error as its cause. Resources are closed one
       * by one, logging any close failure, and the connection is released to the pool.
       */
      private boolean userAccountExists(final String userName,
                  final String companyAbbvName, final boolean activeOnly)
                  throws DataBackendException
      {
            Connection con = null;
            PreparedStatement stmt = null;
            ResultSet rset = null;
            boolean exists = false;
            int count = 0;

            String query = null;

            try
            {
                  con = PoolBrokerService.getConnection();

                  final StringBuilder sb = new StringBuilder();
                  sb.append("select count(user_id) from ");
                  sb.append("GTP_USER");
                  sb.append(" where login_id = ? ");
                  sb.append(" and company_abbv_name = ? ");

                  if (activeOnly)
                  {
                        // The flag value is bound as the third parameter instead of being written
                        // into the SQL. Both the append and the bind depend on activeOnly, so the
                        // positions stay aligned.
                        sb.append("and actv_flag != ? ");
                  }
                  query = sb.toString();
                  stmt = con.prepareStatement(query);
                  stmt.setString(1, userName);
                  stmt.setString(2, companyAbbvName);
                  if (activeOnly)
                  {
                        stmt.setString(3, "D");
                  }
                  rset = stmt.executeQuery();
                  if (rset.next())
                  {
                        count = rset.getInt(1);

                        if (count > 1)
                        {
                              throw new DataBackendException(
                                          "Multiple Users with same username");
                        }
                        else if (count == 1)
                        {
                              exists = true;
                        }
                  }
            } catch (Exception e)
            {
                  throw new DataBackendException(
                              "DBUserManager : Failed to check account's presence", e);
            } finally
            {
                  if (rset != null)
                  {
                        try
                        {
                              rset.close();
                        } catch (Exception exc)
                        {
                              GTPException.log("Error in closing resource", exc);
                        }
                  }
                  if (stmt != null)
                  {
                        try
                        {
                              stmt.close();
                        } catch (Exception exc)
                        {
                              GTPException.log("Error in closing resource", exc);
                        }
                  }
                  try
                  {
                        PoolBrokerService.releaseConnection(con);
                  } catch (Exception exc)
                  {
                        GTPException.log("Error in closing resource", exc);
                  }
            }
            return exists;
      }

	  	/**
	  	 * Counts pending GTP_USER_TNX rows with this login across every company of type '01' or
	  	 * '02', joined on company_id. The status filter is appended through
	  	 * Utils.filterCriteriaBind as an IN condition on TNX_STAT_CODE with "01", "54" and "02".
	  	 * Rows flagged "D" are not excluded. As in userAccountExists, a count above one is
	  	 * rewrapped by the catch as the generic presence error.
	  	 */
	  	private boolean userAccountTnxExistsInBanks(String userName) throws DataBackendException{
	
	  	Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
          boolean exists = false;
        int count = 0;

        String query = null;

        try
        {
      
        	  con = PoolBrokerService.getConnection();

    			final StringBuilder sb = new StringBuilder();
              sb.append("select count(user_id) from ");
               sb.append("GTP_USER_TNX");
              sb.append(" a, ");
              sb.append("GTP_COMPANY");
              sb.append(" b where a.login_id = ? ");
              sb.append(" and a.company_id = b.company_id and b.type in('");
              // The company types are literals in the SQL text, not bound values.
              sb.append("01").append("','").append("02").append("')");

               
              final List tnxStatCodesList = new ArrayList();
        	  tnxStatCodesList.add("01");
        	  tnxStatCodesList.add("54");
        	  tnxStatCodesList.add("02"); 

        	  final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
        	  SearchCriteria searchUserTnxCriteria = new SearchCriteria();
        	  searchUserTnxCriteria.setColumnName("TNX_STAT_CODE");
        	  searchUserTnxCriteria.setValue(tnxStatCodesList);
        	  searchUserTnxCriteria.setColumnDataType("STRING");
        	  searchUserTnxCriteria.setOperator(SearchCriteria.OPERATOR_IN);
              searchCriteriaList.add(searchUserTnxCriteria);
			  Utils.filterCriteriaBind(searchCriteriaList, sb);
			  Integer index = 1;
			  
              query = sb.toString();
              stmt = con.prepareStatement(query);
			  // The login takes position 1, so the position handed to filterCriteriaBindVariable
			  // is 2 after the increment.
			  stmt.setString(index++, userName);
			  Utils.filterCriteriaBindVariable(searchCriteriaList, stmt, index);
              rset = stmt.executeQuery();
              if (rset.next())
              {
                    count = rset.getInt(1);
  
                    if (count > 1)
                    {
                          throw new DataBackendException(
                                      "Multiple Users with same username exists in transaction table");
                    }
                    else if (count == 1)
                    {
                          exists = true;
                    }
              }
        } catch (Exception e)
        {
              throw new DataBackendException(
                          "DBUserManager : Failed to check account's presence", e);
        } finally
        {
        	Utils.closeResources(con, stmt, rset);
        }
        return exists;
        }

	 /**
	  * Counts GTP_USER rows with this login across every company of type '01' or '02'. No
	  * active-flag filter is applied, so rows of deleted users, stored under "#name#", are found
	  * when checkAccountExistsForSSO passes that form. A count above one is rewrapped as the
	  * generic presence error.
	  */
	 private boolean userNameExistsInBanks(String userName) throws DataBackendException{
	
    	Connection con = null;
        PreparedStatement stmt = null;
        boolean exists = false;
        ResultSet rset = null;
        int count = 0;

        String query = null;

        try
        {
              con = PoolBrokerService.getConnection();
  
              final StringBuilder sb = new StringBuilder();
              sb.append("select count(user_id) from ");
              sb.append("GTP_USER");
              sb.append(" a, ");
              sb.append("GTP_COMPANY");
              sb.append(" b where a.login_id = ? ");
              sb.append(" and a.company_id = b.company_id and b.type in('");
              sb.append("01").append("','").append("02").append("')");

              query = sb.toString();
              stmt = con.prepareStatement(query);
              stmt.setString(1, userName);
              rset = stmt.executeQuery();
              if (rset.next())
              {
                    count = rset.getInt(1);

                    if (count > 1)
                    {
                          throw new DataBackendException(
                                      "Multiple Users with same username");
                    }
                    else if (count == 1)
                    {
                          exists = true;
                    }
              }
        } catch (Exception e)
        {
              throw new DataBackendException(
                          "DBUserManager : Failed to check account's presence", e);
        } finally
        {
            Utils.closeResources(con, stmt, rset);
        }
        return exists;
        }

	  /**
	   * Counts pending GTP_USER_TNX rows for a login in one company, with the TNX_STAT_CODE IN
	   * filter appended after the optional active-flag condition. Values are bound in the same
	   * order as the appends: login, company, "D" when activeOnly is set, then the status codes.
	   * Both callers pass false, so status binding starts at position 3. A count above one is
	   * rewrapped as the generic presence error.
	   */
	  private boolean userTnxAccountExists(final String userName,
			final String companyAbbvName, final boolean activeOnly)
	throws DataBackendException
{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		boolean exists = false;
		int count = 0;
		
		String query = null;
		
		try
		{
		con = PoolBrokerService.getConnection();
		
		final StringBuilder sb = new StringBuilder();
		sb.append("select count(user_id) from ");
		sb.append("GTP_USER_TNX");
		sb.append(" where login_id = ? ");
		sb.append(" and company_abbv_name = ? ");
		
		if (activeOnly)
		{
			sb.append("and actv_flag != ? ");
		}
		
		final List tnxStatCodesList = new ArrayList();
		tnxStatCodesList.add("01");
		tnxStatCodesList.add("54");
		tnxStatCodesList.add("02");
		
		final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
		SearchCriteria searchUserTnxCriteria = new SearchCriteria();
		searchUserTnxCriteria.setColumnName("TNX_STAT_CODE");
		searchUserTnxCriteria.setValue(tnxStatCodesList);
		searchUserTnxCriteria.setColumnDataType("STRING");
		searchUserTnxCriteria.setOperator(SearchCriteria.OPERATOR_IN);
		searchCriteriaList.add(searchUserTnxCriteria);

		Utils.filterCriteriaBind(searchCriteriaList, sb);
		Integer index = 1;
		query = sb.toString();
		stmt = con.prepareStatement(query);
		stmt.setString(index++, userName);
		stmt.setString(index++, companyAbbvName);
		if (activeOnly)
		{
		stmt.setString(index++, "D");
		}
		Utils.filterCriteriaBindVariable(searchCriteriaList, stmt, index);
		rset = stmt.executeQuery();
		if (rset.next())
		{
		count = rset.getInt(1);
		
		if (count > 1)
		{
		throw new DataBackendException(
		"Multiple Users with same username exists in transaction table");
		}
		else if (count == 1)
		{
		exists = true;
		}
		}
		} catch (Exception e)
		{
		throw new DataBackendException(
		"DBUserManager : Failed to check account's presence", e);
		} finally
		{
			Utils.closeResources(con, stmt, rset);
		}
		return exists;
}
		
      /**
     * Central authority for the password validity setter.
     *
     * @param user the user
     */
    protected void updatePasswordExpiry(final GTPUser user){
        // Write the validity for the password checking (mainly: check at login)

        // Try to get the value from Company object first!
        Long companyPasswordValidity = null;
        GTPCompany company = null;
        // A non-empty passwordExpiry on the company is parsed as a day count and overrides the
        // configured PASSWORD_VALIDITY. A GTPException from the lookup is only logged, and the
        // configured value is used. A non-numeric value throws NumberFormatException, which this
        // catch does not handle.
        try {
            company = GTPSecurity.getCompany(user.getCompany_abbv_name());
            if (StringUtils.isNotEmpty(company.getPasswordExpiry())) {
                companyPasswordValidity = Long.valueOf(company.getPasswordExpiry());
            }
        } catch (GTPException e) {
            LOG.debug("In Class " + this.getClass() + " - In Method: updatePasswordExpity", e);
        }

        // By default, the password validity is as given by the configuration setting
        long validity = DefaultResourceProvider.PASSWORD_VALIDITY;
        // validity is a long, so the millisecond product is computed in long arithmetic. For
        // example, 90 days add 90 × 86,400,000 = 7,776,000,000 ms to now.
        if (companyPasswordValidity != null) {
            validity = companyPasswordValidity;
        }

        // Storage is in milliseconds
        final Timestamp  expiryDate = new Timestamp(System.currentTimeMillis() + (validity * 24 * 60 * 60 * 1000));

        // Set on the object only; callers persist it, as changePassword does through store.
        user.setPasswordExpiryDate(expiryDate);
        // Also set a timestamp for "last password update"
        user.setLastPasswordChangeDate(new Timestamp(System.currentTimeMillis()));
    }
          /**
     * Updates the form of password history, from index 0 (most recent one)
     * to <TT>PASSWORD_HISTORY_CHECK_RANGE</TT> (least recent one)
     * by storing temporary properties in the passed
     * GTPUser object.
     *
     * @param user  the user considered
     * @param encrypted  the last (newest) password in encrypted form
     */
    protected void updatePasswordHistory(final GTPUser user, final String encrypted)
    {
        // Slots run from 0 up to and including the configured range. Example with a range of 3:
        // slot 3 takes slot 2, slot 2 takes slot 1, slot 1 takes slot 0, then slot 0 takes the new
        // hash. A null source slot is written as "".
        final int history = DefaultResourceProvider.PASSWORD_HISTORY_CHECK_RANGE;
        String newHistoryName=null;
        String oldHistoryName=null;
        String historyValue=null;
        String passwordValue=null;
        final Boolean migratedFlag = user.getPasswordMigratedFlag();

		int prev=0;
		// Walks downward so that each slot is read before it is overwritten; counting upward would
		// copy slot 0 into every slot.
		for (int i = history; i > 0 ; i--)
        {
            prev = i - 1;
            newHistoryName = PASSWORD_HISTORY_FIELD_NAME + i;
            oldHistoryName = PASSWORD_HISTORY_FIELD_NAME + prev;
            historyValue = (String)user.getPerm(oldHistoryName);
            if(historyValue != null)
            {
				// While migration is incomplete and the user's migrated flag is not true, each
				// moved value is passed through SecurityUtils.encryptPassword with the user id
				// before it is stored. Otherwise values move unchanged.
				if(!DefaultResourceProvider.PASSWORD_MIGRATION_COMPLETED && 
		    			  BooleanUtils.isNotTrue(migratedFlag)){
					try
					{
						passwordValue = SecurityUtils.encryptPassword(historyValue,user.getIdAsString());
					}
					catch (final UnsupportedEncodingException e) {
						LOG.debug("Exception in update Password method while checking the password created with the fileset encoding");
					} 
					user.setPerm(newHistoryName, passwordValue);
					}
					else
					{
						user.setPerm(newHistoryName, historyValue);
					}
            }
            else
            {
                user.setPerm(newHistoryName, "");
            }
        }
        user.setPerm(PASSWORD_HISTORY_FIELD_NAME + "0", encrypted);
        
        // Once this flag is set, later calls on this user move history values unchanged. Like the
        // slots, the flag lives on the object until the caller persists it.
        user.setPasswordMigratedFlag(true);
    }
    
    
     /**
     * Checks of the password history (from an already filled-in GTPUser object).
     * This enables to check the password consistency without
     * attempting to modify the password history.
     * It enables to check an arbitray number of previous passwords,
     * within the limits of GTPUser fields used for the history.
     * @param user  the user considered
     * @param password  the new password (clear-text form)
     */
    protected void validatePasswordHistory(final GTPUser user, final String password) throws PasswordInvalidException
    {
        final int history = DefaultResourceProvider.PASSWORD_HISTORY_CHECK_RANGE;
        String historyName=null;
        String historyValue=null;
        String encrypted=null;
        // Reads the history from the object's data fields, so the user must be a BulkObject.
        final ObjectData userObj = ((BulkObject)user).getObjectData();
        // Checks slots 0 to range minus one and stops at the first slot absent from the object
        // data; empty values are skipped. With a range of 3, the slots checked are
        // password_history_0, _1 and _2.
        for (int i = 0; i < history; i++)
        {
            historyName = PASSWORD_HISTORY_FIELD_NAME + i;
            if(userObj.getField(historyName) == null)
            {
                break;
            }
                historyValue = (String)userObj.getField(historyName).getValue();
	            if (StringUtils.isNotEmpty(historyValue))
	            {
	                try
	                {
		                // If validatePassword returns normally, the new password matches this
		                // slot, so the reuse error is thrown; the catch just below rethrows it
		                // unchanged.
		                SecurityUtils.validatePassword(password,user.getIdAsString(),historyValue);
		                throw new PasswordInvalidException("The new password must be different from the "+history+" previous ones." );
	                } catch (PasswordInvalidException e)
	                {
	                	   throw e;
	                  } catch (final UnsupportedEncodingException e) {
						  // An encoding failure on one slot is logged, and the loop moves on to
						  // the next slot.
						  LOG.debug("Exception in validate Password method while checking the password created with the fileset encoding");
					}catch(PasswordMismatchException e)
	                {
	            		// Before migration is complete, a mismatch is retried against the older
	            		// hash form, and a match there also counts as reuse.
	            		if(!DefaultResourceProvider.PASSWORD_MIGRATION_COMPLETED)
	            		{
	            		if(LOG.isDebugEnabled())
	            			LOG.debug("Check password value of "+historyName+"with earlier encryption for " +
	            					""+user.getName()+" / "+user.getCompany());
	            		encrypted = GTPSecurity.encryptPassword(password);
	            		if(historyValue.equals(encrypted))
	            			throw new PasswordInvalidException("The new password must be different from the "+history+" previous ones." );
	            		}
	                }
	            }
        }
    }

}
