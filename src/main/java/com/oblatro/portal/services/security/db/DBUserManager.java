/*
 * Persists portal users and their transaction-table records through Torque peers, taking a
 * connection from PoolBrokerService for each select, insert, update or delete and releasing it in
 * a finally block. Most lookups by name or id also require ACTV_FLAG not equal to D, the value
 * removeAccount writes, and treat more than one matching row as a DataBackendException. Passwords
 * are hashed with the user's id as salt. While
 * DefaultResourceProvider.PASSWORD_MIGRATION_COMPLETED is false, a mismatch is retried against the
 * older single-argument GTPSecurity hash. changePassword, forcePassword and resetPassword follow
 * one sequence: validate the new value, encrypt it, shift it into the PASSWORD_HISTORY_n perm
 * slots (forcePassword only for the acting user's own account), reset login attempts, set an
 * expiry date, then call store.
 */
package com.oblatro.portal.services.security.db;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.db.TurbineUserPeer;
import com.oblatro.portal.security.db.TurbineUserTnxPeer;
import com.oblatro.portal.security.util.GTPUserTnxSet;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.security.UserManager;

import java.io.UnsupportedEncodingException;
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
import java.util.Map;
import java.util.Vector;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.torque.om.Persistent;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.EntityExistsException;
import org.apache.turbine.util.security.PasswordMismatchException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class implements user data persistence.
 */
public class DBUserManager implements UserManager {
	
	private static final Logger LOG = LoggerFactory.getLogger(DBUserManager.class);

    /**
     * Counts the rows that match the user's name and company and whose ACTV_FLAG is not D. One row
     * returns true and none returns false; two or more raise DataBackendException rather than
     * picking one. authenticate, createAccount, forcePassword and saveOnSessionUnbind all gate
     * their work on this result.
     */
    public boolean accountExists(GTPUser user)
    throws DataBackendException {

        Criteria criteria = new Criteria();
        criteria.add(TurbineUserPeer.getUSERNAME(), user.getName());
        criteria.add(TurbineUserPeer.getCOMPANY(), user.getCompany());
        // Rows soft-deleted by removeAccount carry D, so a deleted account is reported as absent.
        criteria.add(TurbineUserPeer.getACTV_FLAG(), (Object) "D",Criteria.NOT_EQUAL);
        List users = null;
        Connection con = null;
        try {
            con = PoolBrokerService.getConnection();
            users = TurbineUserPeer.doPSSelect(criteria,con);
        } catch (Exception e) {
			new GTPException(null,"DBUserManager : Failed to check account\'s presence", e);
            throw new DataBackendException("Failed to check account's presence");
        } finally {
        	try {
        		// Runs whether or not the select failed. An exception from the release is caught
        		// and not rethrown, so it cannot replace the method's own result or exception.
        		PoolBrokerService.releaseConnection(con);
        	} catch (Exception e) {
        		new GTPException("DBUserManager : Failed to release the connection while checking the account\'s presence, "+user.getName(),e);
        	}        	
        }

        // users cannot be null here, because a failed select has already thrown
        // DataBackendException.
        if (users.size() > 1) {
            throw new DataBackendException("Multiple Users with same username");
        } else if (users.size() == 1) {
            return true;
        } else {
            return false;
        }
    }


/**
*
* @param username
* @param company
* @return true if the user exist, false otherwise
* @throws DataBackendException
*/
public boolean accountExists(String username, GTPCompany company)
throws DataBackendException {
   // Uses the same count-based check as the GTPUser overload, but matches the company on the
   // GTPCompany's abbreviated name.
   Criteria criteria = new Criteria();
   criteria.add(TurbineUserPeer.getUSERNAME(), username);
   criteria.add(TurbineUserPeer.getCOMPANY(), company.getAbbv_name());
   criteria.add(TurbineUserPeer.getACTV_FLAG(), (Object) "D",Criteria.NOT_EQUAL);
   List users = null;
   Connection con = null;
   try {
       con = PoolBrokerService.getConnection();
       users = TurbineUserPeer.doSelect(criteria, con);
   } catch (Exception e) {
		new GTPException(null,"DBUserManager : Failed to check account\'s presence", e);
       throw new DataBackendException("Failed to check account's presence");
   } finally {
   	try {
   		PoolBrokerService.releaseConnection(con);
   	} catch (Exception e) {
   		new GTPException("DBUserManager : Failed to release the connection while  checking the account\'s presence "+username+".",e);
   	}   	
   }

   if (users.size() > 1) {
       throw new DataBackendException("Multiple Users with same username");
   } else if (users.size() == 1) {
       return true;
   } else {
       return false;
   }
}
/**
 * Looks for a pending transaction row for the user: name and company must match and the status
 * code must be one of 01, 54 or 02. Unlike the String overload, no ACTV_FLAG filter is applied.
 * One row returns true, none false, and more than one raises DataBackendException;
 * createAccountTnx refuses to insert when this returns true.
 */
public boolean accountTnxExists(GTPUserTnx userTnx)
throws DataBackendException {

   Criteria criteria = new Criteria();
   criteria.add(TurbineUserTnxPeer.getUSERNAME(), userTnx.getName());
   criteria.add(TurbineUserTnxPeer.getCOMPANY(), userTnx.getCompany());
   List tnxStatCodesList = new ArrayList();
   tnxStatCodesList.add("01");
   tnxStatCodesList.add("54");
   tnxStatCodesList.add("02");
   criteria.addIn(TurbineUserTnxPeer.getTnxStatCode(), tnxStatCodesList);
   List users = null;
   Connection con = null;
   try {
       con = PoolBrokerService.getConnection();
       users = TurbineUserTnxPeer.doSelect(criteria,con);
   } catch (Exception e) {
       new GTPException(null,"DBUserManager : Failed to check account\'s presence in the transaction table", e);
       throw new DataBackendException("Failed to check account's presence in transaction table");
   } finally {
   	try {
   		PoolBrokerService.releaseConnection(con);
   	} catch (Exception e) {
   		new GTPException("DBUserManager : Failed to release the connection while checking the account\'s presence in the transaction table, "+userTnx.getName(),e);
   	}   	
   }

   if (users.size() > 1) {
       throw new DataBackendException("Multiple Users with same username exists in transaction table");
   } else if (users.size() == 1) {
       return true;
   } else {
       return false;
   }
}


/**
 * Runs the same pending-row check keyed by username and the company's abbreviated name, and also
 * excludes rows whose ACTV_FLAG is D.
 */
public boolean accountTnxExists(String username, GTPCompany company)
throws DataBackendException {
   Criteria criteria = new Criteria();
   criteria.add(TurbineUserTnxPeer.getUSERNAME(), username);
   criteria.add(TurbineUserTnxPeer.getCOMPANY(), company.getAbbv_name());

   List tnxStatCodesList = new ArrayList();
   tnxStatCodesList.add("01");
   tnxStatCodesList.add("54");
   tnxStatCodesList.add("02");
   criteria.addIn(TurbineUserTnxPeer.getTnxStatCode(), tnxStatCodesList);
   criteria.add(TurbineUserTnxPeer.getACTV_FLAG(), (Object) "D",Criteria.NOT_EQUAL);
   List users = null;
   Connection con = null;
   try {
       con = PoolBrokerService.getConnection();
       users = TurbineUserTnxPeer.doSelect(criteria, con);
   } catch (Exception e) {
		new GTPException(null,"DBUserManager : Failed to check user account exists in transaction table", e);
       throw new DataBackendException("Failed to check user account existance in transaction table");
   } finally {
   	try {
   		PoolBrokerService.releaseConnection(con);
   	} catch (Exception e) {
   		new GTPException("DBUserManager : Failed to release the connection while  checking the user account existance in transaction table"+username+".",e);
   	}   	
   }

   if (users.size() > 1) {
       throw new DataBackendException("Multiple Users with same username exists in transaction table");
   } else if (users.size() == 1) {
       return true;
   } else {
       return false;
   }
}

    /**
     * Returns normally only when the password matches and throws in every other case. The account
     * must first exist (otherwise UnknownEntityException). The clear password is then checked by
     * SecurityUtils against the stored hash, salted with the user's id string.
     */
    public void authenticate(GTPUser user, String password)
    throws PasswordMismatchException, UnknownEntityException, DataBackendException {
    	
    	String encrypted = null;

        if (!accountExists(user)) {
            throw new UnknownEntityException("The account '" + user.getName() + "' does not exist");
        }

        try{
	        SecurityUtils.validatePassword(password, user.getIdAsString(), user.getPassword());
        } catch (PasswordMismatchException e) {
            // Once migration is marked complete, only the salted hash is accepted and the original
            // mismatch propagates.
            if (DefaultResourceProvider.PASSWORD_MIGRATION_COMPLETED) {
                throw e;
            }
        	if (LOG.isDebugEnabled()) {
        		LOG.debug("Check password value with earlier encryption for "+ user.getName() + " / "+user.getCompany());
            }
            // Migration fallback: a password stored with the older single-argument GTPSecurity
            // hash still authenticates when its re-hash equals the stored value exactly.
            encrypted = GTPSecurity.encryptPassword(password);
            if (!user.getPassword().equals(encrypted)) {
                throw new PasswordMismatchException("Wrong password.");
            }
        } catch (UnsupportedEncodingException e) {
        	// An encoding failure during the salted check is turned into a wrong-password error,
        	// so it never lets the caller through.
        	LOG.debug("Exception in create Account method while checking the password created" +
	        		" with the fileset encoding");
        	throw new PasswordMismatchException("Wrong password.");
        }

        // NOTE: No else statement. Password match resumes normal processing.
    }    


    
	/**
	 * Performs the same password check as authenticate, including the migration fallback, but
	 * without the existence query. retrieve(username, password, company) calls it on a row it has
	 * already loaded.
	 */
	private void authenticatePassword(GTPUser user, String password)
	throws PasswordMismatchException {
	    String encrypted = null;
		try {
			SecurityUtils.validatePassword(password, user.getIdAsString(), user.getPassword());
			} catch (PasswordMismatchException e) {
	            if (DefaultResourceProvider.PASSWORD_MIGRATION_COMPLETED) {
	                throw e;
	            }
	        	if (LOG.isDebugEnabled()) {
	        		LOG.debug("Check password value with earlier encryption for "+ user.getName() + " / "+user.getCompany());
	            }
	            encrypted = GTPSecurity.encryptPassword(password);
	            if (!user.getPassword().equals(encrypted)) {
	                throw new PasswordMismatchException("Wrong password.");
	            }
	        }catch (UnsupportedEncodingException e) {
	        	LOG.debug("Exception in validate Password method while checking the password created" +
		        		" with the fileset encoding");
	        	throw new PasswordMismatchException("Wrong password.");
			}
	        // NOTE: No else statement. Password match resumes normal processing.
	    }    

    /**
     * The order matters. The old password is authenticated, the new one checked against the policy
     * and hashed with the id as salt, and then compared to the history before
     * updatePasswordHistory pushes it into slot 0; checking afterwards would always find it in
     * slot 0 and reject it. Finally the attempts reset to 0, the expiry moves forward by the
     * company validity and store writes the row.
     */
    public void changePassword(GTPUser user, String oldPassword, String newPassword)
    throws PasswordMismatchException, PasswordInvalidException,UnknownEntityException, DataBackendException {

        // Null values are rejected before authenticate touches the database.
        if (oldPassword == null || newPassword == null) {
			throw new PasswordInvalidException("The password should not be null.");
		}
		authenticate(user, oldPassword);

        String newEncrypted="";
        try {
        	GTPSecurity.validatePassword(newPassword);
        } catch (PasswordInvalidException e) {
            // The policy failure is rethrown with a message naming the user and company; the
            // original exception is not attached.
            throw new PasswordInvalidException("The password is not valid for user " + user.getName() + " of company " + user.getCompany_abbv_name() + ".");
        }
        
        try {
        	newEncrypted = SecurityUtils.encryptPassword(newPassword,user.getIdAsString());
        } catch (UnsupportedEncodingException e) {
        	LOG.debug("Exception in change Password method while checking the password created" +
	        		" with the fileset encoding");
        }
        validatePasswordHistory(user,newPassword);
        user.setPassword(newEncrypted);
        updatePasswordHistory(user,newEncrypted);
        user.setLoginAttempts(0);      
        // Unlike forcePassword and resetPassword, which set the expiry to the current time, a
        // voluntary change gets an expiry in the future from the company's validity period.
        updatePasswordExpiry(user);
        store(user);
    }

	/**
	 * Inserts a brand-new user row. It rejects an existing live account and applies the password
	 * policy, then draws the id and hashes the password with it. It sets zero attempts, an expiry
	 * of now and a one-entry history, and inserts with CREATED and USER_ID added. A failure
	 * drawing the id or inserting surfaces as DataBackendException.
	 */
	public void createAccount(GTPUser user, String initialPassword)
    throws PasswordInvalidException, EntityExistsException, DataBackendException {

        // Only live accounts block creation; a row that removeAccount marked D does not.
        if ( accountExists(user) ) {
            throw new EntityExistsException("The account '" + user.getName() + "' already exists");
        }

        try {
        	GTPSecurity.validatePassword(initialPassword);
        } catch (PasswordInvalidException e) {
            throw new PasswordInvalidException("The password is not valid for user " + user.getName() + " of company " + user.getCompany_abbv_name() + ".");
        }

        // The clear password is placed in the user's temp storage under password_value before any
        // later step can fail.
        user.setTemp("password_value", initialPassword);
        try {
        	// the id salts the password's hash: it is drawn first, as the transaction rows' ids are
        	user.setId(Utils.getNextId("GTP_USER_SEQ"));
        } catch (GTPException e) {
        	// A sequence failure aborts before any hash or insert is made; the temp value set
        	// above stays on the object.
        	throw new DataBackendException("Failed to create account " + user.getName());
        }

        String encrypted = "";
        try{
        	encrypted = SecurityUtils.encryptPassword(initialPassword,user.getIdAsString());
    	} catch (UnsupportedEncodingException e) {
    		LOG.debug("Exception in create Account method while checking the password created" +
	        		" with the fileset encoding");
		}
        user.setPassword(encrypted);
        user.setLoginAttempts(0);
        Timestamp expiryDate = new Timestamp(System.currentTimeMillis());
        // Password expires immediately
        user.setPasswordExpiryDate(expiryDate);
        // Adding to password history
        this.updatePasswordHistory(user,encrypted);
        ((Persistent) user).setNew(true);
        ((Persistent) user).setModified(true);
        Criteria criteria = TurbineUserPeer.buildCriteria(user);
        /** ADDING CREATED DATE */
		criteria.add(TurbineUserPeer.getTableName() + ".CREATED", new java.util.Date());
		// USER_ID is put explicitly from the sequence value, so the inserted key is the same id
		// that salted the hash.
		criteria.add(TurbineUserPeer.getUSER_ID(), user.getId());
		Connection con = null;
		try {		
			con = PoolBrokerService.getConnection();
	        BasePeer.doInsert(criteria, con);
		} catch (Exception e) {
			new GTPException(null,"DBUserManager : Failed to create account " + user.getName(), e);
	        throw new DataBackendException("Failed to create account " + user.getName());
		} finally {
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				new GTPException("DBUserManager : Failed to release the connection while  creating  account " + user.getName(),e);
			}
		}
	}

	/**
	 * Variant for a transaction-record user. No id is drawn: processPassword salts with the id the
	 * caller already set on the object. The criteria are built with TurbineUserPeer and inserted
	 * with only CREATED added.
	 */
	public void createAccount(GTPUserTnx user, String initialPassword)
	throws PasswordInvalidException, EntityExistsException, DataBackendException {

		if ( accountExists(user) ) {
			throw new EntityExistsException("The account '" + user.getName() + "' already exists");
		}

		try {
			GTPSecurity.validatePassword(initialPassword);
		} catch (PasswordInvalidException e) {
			throw new PasswordInvalidException("The password is not valid for user " + user.getName() + " of company " + user.getCompany_abbv_name() + ".");
		}

		// processPassword also stores the hash on the user, and its return value feeds the history
		// below.
		String encrypted = processPassword(user, initialPassword);
		user.setLoginAttempts(0);
		Timestamp expiryDate = new Timestamp(System.currentTimeMillis());
		// Password expires immediately
		user.setPasswordExpiryDate(expiryDate);
		// Adding to password history
		this.updatePasswordHistory(user,encrypted);
		((Persistent) user).setNew(false);
		((Persistent) user).setModified(true);
		Criteria criteria = TurbineUserPeer.buildCriteria(user);
		/** ADDING CREATED DATE */
		criteria.add(TurbineUserPeer.getTableName() + ".CREATED", new java.util.Date());
		Connection con = null;
		try {
			con = PoolBrokerService.getConnection();
			BasePeer.doInsert(criteria, con);
		} catch (Exception e) {
			new GTPException(null,"DBUserManager : Failed to create account " + user.getName(), e);
			throw new DataBackendException("Failed to create account " + user.getName());
		} finally {
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				new GTPException("DBUserManager : Failed to release the connection while  creating  account " + user.getName(),e);
			}
		}
	}

	/**
	 * Inserts a transaction row unless a pending row (status 01, 54 or 02) already exists for the
	 * name and company. When validatePassword is true, the password must pass the policy and is
	 * then handed to SecurityUtils.populateInitialPasswordParameters together with the record; a
	 * GTPException there becomes DataBackendException. When it is false, the record's password
	 * fields are written as the caller left them.
	 */
	public void createAccountTnx(GTPUserTnx userTnx, String initialPassword, 
			boolean validatePassword)
			throws PasswordInvalidException, EntityExistsException, DataBackendException {

				if ( accountTnxExists(userTnx) ) {
					throw new EntityExistsException("The account '" + userTnx.getName() + "' already exists in the transaction table with pending status");
				}

			if (validatePassword) {
				try {
					GTPSecurity.validatePassword(initialPassword);
					SecurityUtils.populateInitialPasswordParameters(userTnx, initialPassword);
				} catch (PasswordInvalidException e) {
					throw new PasswordInvalidException("The password is not valid for user " + userTnx.getName() + " of company " + userTnx.getCompany_abbv_name() + ".");
				} catch (GTPException e) {
					LOG.error("Error occured",e);
					throw new DataBackendException("Unable to encrypt password");
				}
			}

		((Persistent) userTnx).setNew(true);
		((Persistent) userTnx).setModified(true);
		// Built with TurbineUserTnxPeer, so the row goes to the transaction table, unlike the
		// GTPUserTnx overload of createAccount.
		Criteria criteria = TurbineUserTnxPeer.buildCriteria(userTnx);
		/** ADDING CREATED DATE */
		criteria.add(TurbineUserTnxPeer.getTableName() + ".CREATED", new java.util.Date());
		// the id drawn by the caller, on which its roles and entities are saved and the approved user is created
		criteria.add(TurbineUserTnxPeer.getUSER_ID(), userTnx.getId());
		Connection con = null;
		try {
			con = PoolBrokerService.getConnection();
			BasePeer.doInsert(criteria, con);
		} catch (Exception e) {
			new GTPException(null,"DBUserManager : Failed to create account in transaction table " + userTnx.getName(), e);
			throw new DataBackendException("Failed to create account in transaction table" + userTnx.getName());
		} finally {
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				new GTPException("DBUserManager : Failed to release the connection while  creating  account in transaction table" + userTnx.getName(),e);
			}
		}
	}

    /**
     * Sets a password for user on behalf of loggedInUser. The account must exist and the password
     * must pass the policy, but the old password is not asked for. The expiry is set to the
     * current time, as in resetPassword.
     */
    public void forcePassword(GTPUser loggedInUser, GTPUser user, String password)
    throws PasswordInvalidException,
           UnknownEntityException,
           DataBackendException {

        if ( !accountExists(user) ) {
            throw new UnknownEntityException("The account " + user + " does not exist");
        }
        String newEncrypted="";
        try {
        	GTPSecurity.validatePassword(password);
        } catch (PasswordInvalidException e) {
            throw new PasswordInvalidException("The password is not valid for user " + user.getName() + " of company " + user.getCompany_abbv_name() + ".");
        }

        try{
        	newEncrypted = SecurityUtils.encryptPassword(password,user.getIdAsString());
        } catch (UnsupportedEncodingException e) {
        	LOG.debug("Exception in force password method while checking the password created" +
	        		" with the fileset encoding");
		}
        user.setPassword(newEncrypted);
        // The history is checked and shifted only when the acting user and the target have the
        // same id string, so forcing someone else's password leaves their history untouched and
        // cannot be rejected as a repeat. The check runs before the shift, so the new hash is not
        // yet in slot 0.
        if(user.getIdAsString().equals(loggedInUser.getIdAsString())){
        	validatePasswordHistory(user,password);
            updatePasswordHistory(user,newEncrypted);
        }
        user.setLoginAttempts(0);
        Timestamp expiryDate = new Timestamp(System.currentTimeMillis());
        // Password expires immediately
        user.setPasswordExpiryDate(expiryDate);
        store(user);
    }

	/**
	 * Reads the company's password expiry as a number of days, for example "60" gives 60. Any
	 * exception, such as a null company or a null or non-numeric value like "abc", is logged at
	 * debug level, and DefaultResourceProvider.PASSWORD_VALIDITY is returned instead.
	 */
	protected Long getCompanyPasswordValidity(GTPCompany company) {
		Long companyPasswordValidity = null;
		try {
			companyPasswordValidity = Long.parseLong(company.getPasswordExpiry());
			company.getPerm("Password");

		} catch (Exception e) {
			LOG.debug("In DBUserManagerQA.getCompanyPasswordValidity", e);
		}
		if (companyPasswordValidity == null) {
			return DefaultResourceProvider.PASSWORD_VALIDITY;
		}
		return companyPasswordValidity;
	}


    /**
     * No configuration is read; the manager keeps no state apart from its logger.
     */
    public void init(Configuration conf) {
    }
	/**
	 * Hashes the clear password with the user's current id as salt, stores the hash on the user
	 * and returns it so the caller can also push it into the history.
	 */
	private String processPassword(GTPUserTnx user,
			String initialPassword) {
				String encrypted = "";
			try {
				encrypted = SecurityUtils.encryptPassword(initialPassword,user.getIdAsString());
			} catch (UnsupportedEncodingException e) {
				LOG.debug("Exception in process password method while checking the password created" +
	        		" with the fileset encoding");
			}
			user.setPassword(encrypted);
			return encrypted;
		}
    /**
     * Soft delete. The row must match id, company and name exactly once: more matches raise
     * DataBackendException and none raise UnknownEntityException. The row is then rewritten with a
     * mangled name, ACTV_FLAG D and a MODIFIED date instead of being deleted.
     */
    public void removeAccount(GTPUser user)
    throws UnknownEntityException, DataBackendException {

        Criteria testCriteria = new Criteria();
        testCriteria.add(TurbineUserPeer.getUSER_ID(), user.getId());
        testCriteria.add(TurbineUserPeer.getCOMPANY(), user.getCompany());
        testCriteria.add(TurbineUserPeer.getUSERNAME(), user.getName());
        List users = null;
        Connection con = null;
        try {
            con = PoolBrokerService.getConnection();
            users = TurbineUserPeer.doSelect(testCriteria, con);
        } catch (Exception e) {
			new GTPException(null,"DBUserManager : Failed to check account\'s presence", e);
            throw new DataBackendException("Failed to check account's presence");
        } finally {
        	try {
        		PoolBrokerService.releaseConnection(con);
        	} catch (Exception e) {
        		new GTPException("DBUserManager : Failed to release the connection while  checking account\'s presence.",e);
        	}        	
        }

        if (users.size() > 1) {
            throw new DataBackendException("Multiple Users with id " + user.getId() + ", company " + user.getCompany() + ", name " + user.getName());
        } else if (users.size() == 0) {
            throw new UnknownEntityException("User not found with with id " + user.getId() + ", company " + user.getCompany() + ", name " + user.getName());
        }
        // The name is cut to its first 30 characters and then wrapped in # characters. A
        // 35-character name becomes # plus 30 characters plus #, 32 in all, while a 10-character
        // name becomes 12.
        if (user.getName().length() > 30) {
			user.setName("#" + user.getName().substring(0, 30) + "#");
        } else {
			user.setName("#" + user.getName() + "#");
        }
        // D is the flag that accountExists and the retrieve methods exclude, so the account stops
        // being found by them.
        user.setActvFlag("D");
        user.setDelete();
        ((Persistent) user).setNew(false);
        ((Persistent) user).setModified(true);
        Criteria criteria = TurbineUserPeer.buildCriteria(user);
        /** ADDING MODIFIED DATE */
		criteria.add(TurbineUserPeer.getTableName() + ".MODIFIED", new java.util.Date());

        try {
            // The connection released after the existence check is replaced by a fresh one for the
            // update.
            con = PoolBrokerService.getConnection();
            TurbineUserPeer.doUpdate(criteria, con);
        } catch (Exception e) {
			new GTPException(null,"DBUserManager : Failed to update/delete user object", e);
            throw new DataBackendException("Failed to update/delete user object");
        } finally {
        	try {
        		PoolBrokerService.releaseConnection(con);
        	} catch (Exception e) {
        		new GTPException("DBUserManager : Failed to release the connection while  updating/deleting user object.",e);
        	}        	
        }
    }

    /**
     * Replaces the password after the policy check without asking for the old one or checking the
     * history, though the new hash is still pushed into the history. Existence is verified only by
     * store at the end. store raises UnknownEntityException for a missing row after the in-memory
     * user has already been changed.
     */
    public void resetPassword(GTPUser user, String password)
    throws PasswordInvalidException, DataBackendException, UnknownEntityException {

		String newEncrypted="";
		try {
			GTPSecurity.validatePassword(password);
		} catch (PasswordInvalidException e) {
			throw new PasswordInvalidException("The password is not valid for user " + user.getName() + " of company " + user.getCompany_abbv_name() + ".");
		}

		try{
			newEncrypted = SecurityUtils.encryptPassword(password,user.getIdAsString());
		} catch (UnsupportedEncodingException e) {
	    	LOG.debug("Exception in reset password method while checking the password created" +
    		" with the fileset encoding");
		}
		user.setPassword(newEncrypted);
		this.updatePasswordHistory(user,newEncrypted);
		user.setLoginAttempts(0);
		Timestamp expiryDate = new Timestamp(System.currentTimeMillis());
		// Password expires immediately
		user.setPasswordExpiryDate(expiryDate);
		store(user);
    }

    /**
     * Returns the users matching the given criteria as an array. A failed select is caught and not
     * rethrown, so users keeps its initial empty Vector and the caller receives an empty array.
     */
    public GTPUser[] retrieve(Criteria criteria)
    throws DataBackendException {

        Criteria dbCriteria = new Criteria();
        for (Iterator entries = criteria.entrySet().iterator(); entries.hasNext(); ) {
            Map.Entry entry = (Map.Entry)entries.next();
            dbCriteria.put(TurbineUserPeer.getColumnName((String)entry.getKey()),entry.getValue());
        }
        List users = new Vector(0);
        Connection con = null;
        try {
            con = PoolBrokerService.getConnection();
            users = TurbineUserPeer.doPSSelect(criteria, con);
        } catch (Exception e) {
			new GTPException(null,"DBUserManager : Failed to retrieve users", e);
        } finally {
        	try {
        		PoolBrokerService.releaseConnection(con);
        	} catch (Exception e) {
        		new GTPException("DBUserManager : Failed to release the connection while  retrieving users.",e);
        	}        	
        }
        return (GTPUser[])users.toArray(new GTPUser[0]);
    }

    /**
     * Loads one live user by id (ACTV_FLAG not D), then enriches it with its company's type and
     * owner bank name. The company is looked up from the user's own company field, and a failed
     * lookup becomes DataBackendException. Zero rows give UnknownEntityException and several give
     * DataBackendException.
     */
    public GTPUser retrieve(String userId)
    throws UnknownEntityException, DataBackendException {

        Criteria criteria = new Criteria();
        criteria.add(TurbineUserPeer.getUSER_ID(), userId);
        criteria.add(TurbineUserPeer.getACTV_FLAG(), (Object) "D",Criteria.NOT_EQUAL);
		GTPUser user = null;
        List users = null;
        Connection con = null;
        try{
            con = PoolBrokerService.getConnection();
			users = TurbineUserPeer.doPSSelect(criteria, con);
        } catch (Exception e) {
			new GTPException(null,"DBUserManager : Failed to retrieve user", e);
			throw new DataBackendException("retrieve: " + e.getMessage());
        } finally {
        	try {
        		PoolBrokerService.releaseConnection(con);
        	} catch (Exception e) {
        		new GTPException("DBUserManager : Failed to release the connection while  retrieving user.",e);
        	}        	
        }       
        if (users.size() > 1) {
            throw new DataBackendException("Multiple Users with same userId");
        } else if (users.size() == 1) {
            user = (GTPUser)users.get(0);
			GTPCompany company;
			try {
				 company = GTPSecurity.getCompany(user.getCompany());
			} catch (CompanyNotFoundException e){
				new GTPException(null,"DBUserManager : Failed to retrieve user", e);
				throw new DataBackendException("retrieve: " + e.getMessage());
			} catch (GTPException e){
				new GTPException(null,"DBUserManager : Failed to retrieve user", e);
				throw new DataBackendException("retrieve: " + e.getMessage());
			}
			user.setCompanyType(company.getType());
			setOwnerBank(user, company);
            return user;
        } else {
            throw new UnknownEntityException("Unknown User ID "+userId);
        }
    }

    /**
     * The user carries the abbreviated name of its company's owner bank (getOwnerBankAbbvname), as
     * DBUserManagerWithObjectData sets it.
     */
    private static void setOwnerBank(GTPUser user, GTPCompany company) throws DataBackendException {
        // A company without an owner id leaves the user's owner bank name unchanged. Otherwise the
        // owner company is loaded by its int id and its abbreviated name is copied; a lookup
        // failure becomes DataBackendException.
        if (company.getOwner_id() != null) {
            try {
                user.setOwnerBankAbbvName(GTPSecurity.getCompany(company.getOwner_id().intValue()).getAbbv_name());
            } catch (GTPException e) {
                throw new DataBackendException("retrieve: " + e.getMessage());
            }
        }
    }

    /**
     * Loads one live user by username within the given company. The passed company supplies the
     * type directly, so the user's own company is not looked up again; only setOwnerBank may load
     * the owner company.
     */
    public GTPUser retrieve(String username, GTPCompany company)
    throws UnknownEntityException, DataBackendException {

        Criteria criteria = new Criteria();
        criteria.add(TurbineUserPeer.getUSERNAME(), username);
        criteria.add(TurbineUserPeer.getCOMPANY(), company.getAbbv_name());
        criteria.add(TurbineUserPeer.getACTV_FLAG(), (Object) "D",Criteria.NOT_EQUAL);
        GTPUser user = null;
        List users = null;
        Connection con = null;
        
        try{
            con = PoolBrokerService.getConnection();
            users = TurbineUserPeer.doPSSelect(criteria, con);        
        } catch (Exception e) {
        	new GTPException(null,"DBUserManager : Failed to retrieve user", e);
			throw new DataBackendException("retrieve: " + e.getMessage());
        } finally {
        	try {
        		PoolBrokerService.releaseConnection(con);
        	} catch (Exception e) {
        		new GTPException("DBUserManager : Failed to release the connection while  retrieving user.",e);
        	}        	
        }
        
        if (users.size() > 1) {
            throw new DataBackendException("Multiple Users with same username");
        } else if (users.size() == 1) {
            user = (GTPUser)users.get(0);
            user.setCompanyType(company.getType());
            setOwnerBank(user, company);
            return user;
        } else {
            throw new UnknownEntityException("Unknown user " + username);
        }
    }

    /**
     * Works like the username lookup, but authenticatePassword runs on the loaded row before it is
     * enriched. A wrong password therefore throws PasswordMismatchException and no user is
     * returned.
     */
    public GTPUser retrieve(String username, String password, GTPCompany company)
    throws UnknownEntityException, DataBackendException ,PasswordMismatchException {

        Criteria criteria = new Criteria();
        criteria.add(TurbineUserPeer.getUSERNAME(), username);
        criteria.add(TurbineUserPeer.getCOMPANY(), company.getAbbv_name());
        criteria.add(TurbineUserPeer.getACTV_FLAG(), (Object) "D",Criteria.NOT_EQUAL);
        GTPUser user = null;
        List users = null;
        Connection con = null;
        
        try{
            con = PoolBrokerService.getConnection();
            users = TurbineUserPeer.doPSSelect(criteria, con);        
        } catch (Exception e) {
        	new GTPException(null,"DBUserManager : Failed to retrieve user", e);
			throw new DataBackendException("retrieve: " + e.getMessage());
        } finally {
        	try {
        		PoolBrokerService.releaseConnection(con);
        	} catch (Exception e) {
        		new GTPException("DBUserManager : Failed to release the connection while  retrieving user.",e);
        	}        	
        }
        
        if (users.size() > 1) {
            throw new DataBackendException("Multiple Users with same username");
        } else if (users.size() == 1) {
            user = (GTPUser)users.get(0);
            authenticatePassword(user, password);
            user.setCompanyType(company.getType());
            setOwnerBank(user, company);
            return user;
        } else {
            throw new UnknownEntityException("Unknown user " + username);
        }
    }

    /**
     * Transaction-table counterpart of retrieve(Criteria), selecting through
     * TurbineUserTnxPeer.doSelectWithMakerName. A failed select is caught and not rethrown, so the
     * result is an empty array.
     */
    public GTPUserTnx[] retrieveTnx(Criteria criteria)
    throws DataBackendException {

        Criteria dbCriteria = new Criteria();
        for (Iterator entries = criteria.entrySet().iterator(); entries.hasNext(); ) {
            Map.Entry entry = (Map.Entry)entries.next();
            dbCriteria.put(TurbineUserTnxPeer.getColumnName((String)entry.getKey()),entry.getValue());
        }
        List usersTnxList = new Vector(0);
        Connection con = null;
        try {
            con = PoolBrokerService.getConnection();
            usersTnxList = TurbineUserTnxPeer.doSelectWithMakerName(criteria, con);
        } catch (Exception e) {
        	new GTPException(null,"DBUserManager : Failed to retrieve users from transaction table", e);
        } finally {
        	try {
        		PoolBrokerService.releaseConnection(con);
        	} catch (Exception e) {
        		new GTPException("DBUserManager : Failed to release the connection while  retrieving users from transaction table.",e);
        	}        	
        }
        
        return (GTPUserTnx[])usersTnxList.toArray(new GTPUserTnx[0]);
    }



    /**
     * Loads the single pending transaction row (status 01, 54 or 02, ACTV_FLAG not D) for a
     * username in the company. Zero rows give UnknownEntityException and several give
     * DataBackendException. The result carries the company type but no owner bank.
     */
    public GTPUserTnx retrieveTnx(String username, GTPCompany company)
    throws UnknownEntityException, DataBackendException {

        Criteria criteria = new Criteria();
        criteria.add(TurbineUserTnxPeer.getUSERNAME(), username);
        criteria.add(TurbineUserTnxPeer.getCOMPANY(), company.getAbbv_name());
        List tnxStatCodesList = new ArrayList();
        tnxStatCodesList.add("01");
        tnxStatCodesList.add("54");
        tnxStatCodesList.add("02");
        criteria.addIn(TurbineUserTnxPeer.getTnxStatCode(), tnxStatCodesList);
        criteria.add(TurbineUserTnxPeer.getACTV_FLAG(), (Object) "D",Criteria.NOT_EQUAL);
        GTPUserTnx userTnx = null;
        List users = null;
        Connection con = null;
        
        try{
            con = PoolBrokerService.getConnection();
    		// The criteria join GTP_USER_TNX.MAKER_ID to GTP_USER.USER_ID, so a row whose maker
    		// has no GTP_USER row does not match.
    		criteria.addJoin("GTP_USER_TNX.MAKER_ID", "GTP_USER.USER_ID");
            users = TurbineUserTnxPeer.doSelectWithMakerName(criteria, con);        
        } catch (Exception e) {
        	new GTPException(null,"DBUserManager : Failed to retrieve user from transaction table", e);
			throw new DataBackendException("retrieve: " + e.getMessage());
        } finally {
        	try {
        		PoolBrokerService.releaseConnection(con);
        	} catch (Exception e) {
        		new GTPException("DBUserManager : Failed to release the connection while  retrieving user from transaction table.",e);
        	}        	
        }

        if (users.size() > 1) {
            throw new DataBackendException("Multiple Users with same username");
        } else if (users.size() == 1) {
            userTnx = (GTPUserTnx)users.get(0);
            userTnx.setCompanyType(company.getType());
            return userTnx;
        } else {
            throw new UnknownEntityException("Unknown user " + username);
        }
    }

    /**
     * Lists the company's live users by matching GTP_USER.COMPANY_ABBV_NAME and delegating to
     * retrieve(Criteria), then stamps each with the company type. A failed select yields an empty
     * array.
     */
    public GTPUser[] retrieveUsers(GTPCompany company)
    throws DataBackendException {

		Criteria criteria = new Criteria();
		criteria.add("GTP_USER.COMPANY_ABBV_NAME", company.getAbbv_name());
		criteria.add(TurbineUserPeer.getACTV_FLAG(), (Object) "D",Criteria.NOT_EQUAL);
		GTPUser[] users = retrieve(criteria);
		GTPUser tempUser = null;

		for(int i=0;i<users.length;i++){
			tempUser = users[i];
			tempUser.setCompanyType(company.getType());
		}
		return users;
    }

	/**
	 * Builds one set: first each pending transaction row of the company, then the users whose
	 * usernames have no such row. A user with a pending change therefore appears once, in its
	 * transaction form. Any exception is caught and not rethrown, and the set is returned with
	 * whatever was added before the failure.
	 */
	public GTPUserTnxSet retrieveUsersTnx(GTPCompany company)
	throws DataBackendException {

		GTPUserTnxSet userTnxSet = new GTPUserTnxSet();
		try{
			List tnxTypeCodesList = new ArrayList(); 
			tnxTypeCodesList.add("01");
			tnxTypeCodesList.add("02");
			tnxTypeCodesList.add("12");
			tnxTypeCodesList.add("53");
			
			
			List tnxStatCodesList = new ArrayList(); 
			tnxStatCodesList.add("01");
			tnxStatCodesList.add("02");
			tnxStatCodesList.add("54");
			
			List pendingUserNamesList = new ArrayList(); //it will be used to exclude
			//users in transaction table

			Criteria criteria = new Criteria();
			criteria.add(TurbineUserTnxPeer.getCOMPANY(), company.getAbbv_name());
			criteria.add(TurbineUserTnxPeer.getACTV_FLAG(), (Object) "D",Criteria.NOT_EQUAL);
			criteria.addIn(TurbineUserTnxPeer.getTnxStatCode(), tnxTypeCodesList);
			criteria.addIn(TurbineUserTnxPeer.getTnxStatCode(), tnxStatCodesList);
    		criteria.addJoin("GTP_USER_TNX.MAKER_ID", "GTP_USER.USER_ID");

			GTPUserTnx[] usersTnx = retrieveTnx(criteria);
			GTPUserTnx tempUserTnx = null;

			for(int i=0;i<usersTnx.length;i++){
				tempUserTnx = usersTnx[i];
				tempUserTnx.setCompanyType(company.getType());
				userTnxSet.add(tempUserTnx);
				// The pending names collected here drive the exclusion from the user query below.
				pendingUserNamesList.add(tempUserTnx.getName());
			}

			Criteria ackCriteria = new Criteria();
			ackCriteria.add("GTP_USER.COMPANY_ABBV_NAME", company.getAbbv_name());
			ackCriteria.add(TurbineUserPeer.getACTV_FLAG(), (Object) "D",Criteria.NOT_EQUAL);
			// Skipped when no name is pending, so no empty NOT IN list is produced.
			if (pendingUserNamesList.size()>0) //exclude users already exists in transaction table
				ackCriteria.addNotIn(TurbineUserPeer.getUSERNAME(), pendingUserNamesList);
			GTPUser[] users = retrieve(ackCriteria);

			for(int i=0;i<users.length;i++){
				GTPUser tempUser = users[i];
				tempUser.setCompanyType(company.getType());
				userTnxSet.add(tempUser);
			}

		}catch(Exception e){
			new GTPException(null,"DBUserManager : Failed to retrieve users from transaction table", e);
		}
		return userTnxSet;
	}

	/**
	 * Returns the company's users who hold every permission in the list, not just one of them. The
	 * inner query collects distinct (login_id, permission) pairs through the user, group role,
	 * role permission and permission tables, and the outer query keeps logins whose pair count
	 * equals the list size. With permissions A and B, a user holding both through any roles counts
	 * 2 and is kept; one holding only A counts 1 and is dropped. An empty list skips the query and
	 * returns an empty array.
	 */
	public GTPUser[] retrieveUsersWithPermission(GTPCompany company,List permissions)
	throws GTPException, UnknownEntityException, DataBackendException {

		ArrayList listOfUserIds = new ArrayList();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		if (permissions.size() > 0) {
			try {
				// Builds one ? placeholder per permission, so three permissions give (?, ?, ?).
				// The list size itself is appended as a literal in the HAVING clause.
				StringBuilder inClause= new StringBuilder("(");
				con = PoolBrokerService.getConnection();
				boolean first = true;
				for (Iterator it = permissions.iterator(); it.hasNext(); ) {
					it.next();
					if(first)
						first=false;
					else
						inClause.append(", ");
					inClause.append("?");
				}
				inClause.append(")");

				StringBuilder query = new StringBuilder();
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
				// bind the permissions first, then the company
				int index = 1;
				for (Iterator it = permissions.iterator(); it.hasNext(); ) {
					stmt.setString(index++, (String)it.next());
				}
				// After n permissions the company binds at index n + 1, matching the single ? that
				// follows the IN list.
				stmt.setString(index, company.getAbbv_name());
				rset = stmt.executeQuery();
				while (rset.next()) {
					listOfUserIds.add(rset.getString(1));
				}

			} catch (SQLException se) {
				// Both SQL and other failures are rethrown as GTPException, whereas most methods
				// here raise DataBackendException.
				throw new GTPException(null,"Error while processing DBUserManager.retrieveUsers: ",se);
			} catch (Exception e) {
				throw new GTPException(null,"Error while processing DBUserManager.retrieveUsers: ",e);
			} finally {
				// Release any open connection and statement

				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception exc) {
						GTPException.log("Error in closing resource",exc);
					}
				}
				try {
					PoolBrokerService.releaseConnection(con);
				} catch (Exception exc) {
					GTPException.log("Error in closing resource",exc);
				}
			}
		}

		ArrayList listOfUsers = new ArrayList();
		for (Iterator iterator=listOfUserIds.iterator(); iterator.hasNext(); ) {
			String userLoginId = (String) iterator.next();
			// Each login id is looked up as a username through retrieve(username, company). A
			// login whose row is marked D, or is otherwise not found there, raises
			// UnknownEntityException and aborts the whole call.
			GTPUser user = retrieve(userLoginId,company);
			user.setCompanyType(company.getType());
			listOfUsers.add(user);
		}
		return (GTPUser[])listOfUsers.toArray(new GTPUser[0]);
	}

    /**
    * Method that will be called to save the user when he is unbound from the current session.
    * Only the last login date and the permission object data are written.
    */
    public void saveOnSessionUnbind(GTPUser user)
    throws UnknownEntityException, DataBackendException {

		if (!user.hasLoggedIn()) {
			  // user has not successfully logged-in, don't save anything
			  return;
		}

        // A missing or soft-deleted account raises UnknownEntityException rather than being
        // skipped silently.
        if (!accountExists(user)) {
            throw new UnknownEntityException("The account '" + user.getName() + "' for company '" + user.getCompany() + "' does not exist");
        }
        ((Persistent) user).setNew(false);
        ((Persistent) user).setModified(true);

        Criteria crit = new Criteria();
        // The object was just marked as not new, so the update is keyed on its primary key.
        if (!((Persistent) user).isNew()) {
            crit.add(TurbineUserPeer.getUSER_ID(), ((Persistent) user).getPrimaryKey());
        }
        // The perm storage is cloned so that the removals below leave the user's own map intact;
        // Hashtable.clone makes a shallow copy.
        Hashtable permStorage = (Hashtable)user.getPermStorage().clone();
        // the last login date is saved in its own column
        crit.add(TurbineUserPeer.getLAST_LOGIN(), permStorage.remove(TurbineUserPeer.getLAST_LOGIN()));
        String[] columnNames = TurbineUserPeer.getColumnNames();
        // Every key that names a table column is dropped, except the first entry of
        // getColumnNames. Only the remaining entries are written into OBJECT_DATA, beside the last
        // login date.
        for (int i = 1; i < columnNames.length; i++) {
			if (permStorage.containsKey(columnNames[i])) {
				permStorage.remove(columnNames[i]);
			}
		}
        crit.add(TurbineUserPeer.getOBJECT_DATA(),permStorage);
        Connection con = null;
        try {
            con = PoolBrokerService.getConnection();
            TurbineUserPeer.doUpdate(crit, con);
        } catch (Exception e) {
			new GTPException(null,"DBUserManager : Failed to save user object", e);
            throw new DataBackendException("Failed to save user object");
        } finally {
        	try {
        		PoolBrokerService.releaseConnection(con);
        	} catch (Exception e) {
        		new GTPException("DBUserManager : Failed to release the connection while  saving user object.",e);
        	}        	
        }
    }

    /**
     * Writes every field of an existing user. The row must match id, company and name exactly
     * once, so a user whose name has changed in memory fails with UnknownEntityException. The
     * update carries all built criteria plus MODIFIED. changePassword, forcePassword and
     * resetPassword all finish here.
     */
    public void store(GTPUser user)
    throws UnknownEntityException, DataBackendException {

        Criteria testCriteria = new Criteria();
        testCriteria.add(TurbineUserPeer.getUSER_ID(), user.getId());
        testCriteria.add(TurbineUserPeer.getCOMPANY(), user.getCompany());
        testCriteria.add(TurbineUserPeer.getUSERNAME(), user.getName());
        List users = null;
        Connection con = null;
        try {
            con = PoolBrokerService.getConnection();
            users = TurbineUserPeer.doSelect(testCriteria, con);
        } catch (Exception e) {
			new GTPException(null,"DBUserManager : Failed to check account\'s presence", e);
            throw new DataBackendException("Failed to check account's presence");
        } finally {
        	try {
        		PoolBrokerService.releaseConnection(con);
        	} catch (Exception e) {
        		new GTPException(null,"DBUserManager : Failed to release the connection while checking account\'s presence "+ user.getName(),e);
        	}        	
        }        
        if (users.size() > 1) {
            throw new DataBackendException("Multiple Users with id " + user.getId() + ", company " + user.getCompany() + ", name " + user.getName());
        } else if (users.size() == 0) {
            throw new UnknownEntityException("User not found with with id " + user.getId() + ", company " + user.getCompany() + ", name " + user.getName());
        }

        ((Persistent) user).setNew(false);
        ((Persistent) user).setModified(true);
        Criteria criteria = TurbineUserPeer.buildCriteria(user);
        criteria.add(TurbineUserPeer.getTableName() + ".MODIFIED", new java.util.Date());
        try {
            con = PoolBrokerService.getConnection();
            TurbineUserPeer.doUpdate(criteria, con);
        } catch (Exception e) {
			new GTPException(null,"DBUserManager : Failed to save user object", e);
            throw new DataBackendException("Failed to save user object");
        } finally {
        	try {
        		PoolBrokerService.releaseConnection(con);
        	} catch (Exception e) {
        		new GTPException(null,"DBUserManager : Failed to release the connection while saving user object.",e);
        	}        	
        }
    }

    /**
     * Works like store, but the row is found by id and company only, and the stored ACTV_FLAG
     * drives a login-attempt reset before the write.
     */
    public void update(GTPUser user)
    throws UnknownEntityException, DataBackendException {

        Criteria testCriteria = new Criteria();
        testCriteria.add(TurbineUserPeer.getUSER_ID(), user.getId());
        testCriteria.add(TurbineUserPeer.getCOMPANY(), user.getCompany());
        List users = null;
        Connection con = null;
        try {
            con = PoolBrokerService.getConnection();
            users = TurbineUserPeer.doSelect(testCriteria, con);
        } catch (Exception e) {
			new GTPException(null,"DBUserManager : Failed to check account\'s presence", e);
            throw new DataBackendException("Failed to check account's presence");
        } finally {
        	try {
        		PoolBrokerService.releaseConnection(con);
        	} catch (Exception e) {
        		new GTPException(null,"DBUserManager : Failed to release the connection while checking account\'s presence.",e);
        	}        	
        }        
        if (users.size() > 1) {
			throw new DataBackendException("Multiple Users with id " + user.getId() + ", company " + user.getCompany() + ", name " + user.getName());
        } else if (users.size() == 0) {
            throw new UnknownEntityException("User not found with with id " + user.getId() + ", company " + user.getCompany() + ", name " + user.getName());
        }

        // The stored row, not the passed object, supplies the previous flag and attempt count.
        GTPUser tempUser = (GTPUser)users.get(0);
        if ("I".equals(tempUser.getActvFlag())) {
        	if ("A".equals(user.getActvFlag())) {
                Integer count = tempUser.getLoginAttempts();
            	if (count == null) {
                	user.setLoginAttempts(0);
                } else {
                	if (count.compareTo(new Integer(DefaultResourceProvider.MAX_LOGIN_ATTEMPTS)) >= 0) {
                    	user.setLoginAttempts(0);
                    }
                }
            }
        }
        else if ("L".equals(tempUser.getActvFlag())) {
        	// Moving from L to A always resets the attempts to 0.
        	if ("A".equals(user.getActvFlag())) {
            	user.setLoginAttempts(0);
            }
        }

        ((Persistent) user).setNew(false);
        ((Persistent) user).setModified(true);
        
        Criteria criteria2 = TurbineUserPeer.buildCriteria(user);
        criteria2.add(TurbineUserPeer.getTableName() + ".MODIFIED", new java.util.Date());
        
        try {
            con = PoolBrokerService.getConnection();
            TurbineUserPeer.doUpdate(criteria2, con);
        } catch (Exception e) {
			new GTPException(null,"DBUserManager : Failed to update user object",e);
            // Here the cause is kept in the DataBackendException, unlike the other wrappers in
            // this class.
            throw new DataBackendException("Failed to update user object",e);
        } finally {
        	try {
        		PoolBrokerService.releaseConnection(con);
        	} catch (Exception e) {
        		new GTPException(null,"DBUserManager : Failed to release the connection while updating user object.",e);
        	}        	
        }
    }
	/**
	 * Applies the same optional policy check and password preparation as createAccountTnx, without
	 * the pending-row check. It then writes the transaction criteria with a MODIFIED date through
	 * BasePeer.doInsert.
	 */
	public void updateAccountTnx(GTPUserTnx userTnx, String initialPassword,
			boolean validatePassword)
			throws PasswordInvalidException, EntityExistsException, DataBackendException {
				

		if (validatePassword) {			
			try {
				GTPSecurity.validatePassword(initialPassword);
				SecurityUtils.populateInitialPasswordParameters(userTnx, initialPassword);
			} catch (PasswordInvalidException e) {
				throw new PasswordInvalidException("The password is not valid for user " + userTnx.getName() + " of company " + userTnx.getCompany_abbv_name() + ".");
			} catch (GTPException e) {
				LOG.error("Error occured",e);
				throw new DataBackendException("Unable to encrypt password");
			}
		}
		((Persistent) userTnx).setNew(false);
		((Persistent) userTnx).setModified(true);
		Criteria criteria = TurbineUserTnxPeer.buildCriteria(userTnx);
		/** ADDING MODIFIED DATE */
		criteria.add(TurbineUserTnxPeer.getTableName() + ".MODIFIED", new java.util.Date());
		Connection con = null;
		try {
			con = PoolBrokerService.getConnection();
			BasePeer.doInsert(criteria, con);
		} catch (Exception e) {
			new GTPException(null,"DBUserManager : Failed to create account in transaction table " + userTnx.getName(), e);
			throw new DataBackendException("Failed to create account in transaction table" + userTnx.getName());
		} finally {
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				new GTPException("DBUserManager : Failed to release the connection while  creating  account in transaction table" + userTnx.getName(),e);
			}
		}
	}

	/** updates password expiry date based on company password validity period */
	protected void updatePasswordExpiry (GTPUser user) {
		Long companyPasswordValidity = null;

		GTPCompany company = null;
		try {
			// A failed company lookup leaves company null, which getCompanyPasswordValidity turns
			// into the default validity.
			company = GTPSecurity.getCompany(user.getCompany_abbv_name());
		} catch (GTPException e) {
			LOG.debug("In Class "+getClass()+" - In Method: updatePasswordExpity", e);
		}
		companyPasswordValidity = getCompanyPasswordValidity(company);
		// validity is in days
		long validity = DefaultResourceProvider.PASSWORD_VALIDITY;
		if (companyPasswordValidity != null){
			validity = companyPasswordValidity.longValue();
		}

		// Days become milliseconds as days × 86,400,000 in long arithmetic, so 90 days add
		// 7,776,000,000 ms to the current time.
		Timestamp expiryDate = new Timestamp(System.currentTimeMillis() +(
							validity * 24 * 60 * 60 * 1000));

		user.setPasswordExpiryDate(expiryDate);
		user.setLastPasswordChangeDate(new Timestamp(System.currentTimeMillis()));
	}

	/**
	 * Shifts the hashes in the user's PASSWORD_HISTORY_n perm entries one slot up, working from
	 * the top down so no value is overwritten before it is copied, then puts the new hash in slot
	 * 0. With a range of 3, slot 3 takes slot 2, slot 2 takes slot 1, slot 1 takes slot 0, and
	 * slot 0 takes the new hash; an empty source slot becomes the empty string. Only the perms
	 * change, and callers persist them through store or an insert.
	 */
	protected void updatePasswordHistory(GTPUser user,String encrypted){
		//while the migration is not completed, the history values of the user are re-encrypted once
		int history = DefaultResourceProvider.PASSWORD_HISTORY_CHECK_RANGE;
		String newHistoryName = null;
		String oldHistoryName = null;
		String historyValue = null;
		String passwordValue = null;
		Boolean migratedFlag  = user.getPasswordMigratedFlag();
		int prev = 0;
		for (int i=history ; i > 0 ; i--){
			 prev = i - 1;
			 newHistoryName = new StringBuilder("PASSWORD_HISTORY_").append(i).toString();
			 oldHistoryName = new StringBuilder("PASSWORD_HISTORY_").append(prev).toString();
			 historyValue = (String) user.getPerm(oldHistoryName);
			 if (historyValue != null){
                // For a user whose migrated flag is not true, each old entry is passed through the
                // salted SecurityUtils hash during this shift. The flag set at the end makes later
                // shifts copy values as they are.
                if (!(DefaultResourceProvider.PASSWORD_MIGRATION_COMPLETED) && (BooleanUtils.isNotTrue(migratedFlag))) {//encrypt based on the fileset Value
                    try {
                        passwordValue = SecurityUtils.encryptPassword(historyValue, user.getIdAsString());
                    } catch (UnsupportedEncodingException e) {
                        LOG.debug("Exception in update Password method while checking the password created"
                                + " with the fileset encoding");
                    }
                    user.setPerm(newHistoryName, passwordValue);
                } else {// password value already converted
                    user.setPerm(newHistoryName, historyValue);
			 }
			 } else {
				 user.setPerm(newHistoryName, "");
			 }
			 
		}
		// Slot 0 always ends up holding the hash the caller has just set as the password.
		user.setPerm("PASSWORD_HISTORY_0",encrypted);
		user.setPasswordMigratedFlag(true);
	}

    /**
     * Updates the pending transaction row (status 01, 54 or 02) that matches id, company and name,
     * after checking that exactly one exists. When the record's status code is 56, the rows with
     * its TNX_ID are deleted instead of updated.
     */
    public void updateTnx(GTPUserTnx userTnx)
    throws UnknownEntityException, DataBackendException {

    	Connection con = null;
    	List userTnxList = null;
        try {
        	con = PoolBrokerService.getConnection();
            Criteria testCriteria = new Criteria();
            testCriteria.add(TurbineUserTnxPeer.getUSER_ID(), userTnx.getId());
            testCriteria.add(TurbineUserTnxPeer.getCOMPANY(), userTnx.getCompany());
            testCriteria.add(TurbineUserTnxPeer.getUSERNAME(), userTnx.getName());
            List tnxStatCodesList = new ArrayList();
            tnxStatCodesList.add("01");
            tnxStatCodesList.add("54");
            tnxStatCodesList.add("02");
            testCriteria.addIn(TurbineUserTnxPeer.getTnxStatCode(), tnxStatCodesList);

			
			userTnxList = TurbineUserTnxPeer.doSelect(testCriteria, con);
        } catch (Exception e) {
            new GTPException(null,"DBUserManager : Failed to check user account\'s presence in the transaction table", e);
            throw new DataBackendException("Failed to check account's presence in the transaction table");
        } finally {
        	try {
        		PoolBrokerService.releaseConnection(con);
        	} catch (Exception e) {
        		new GTPException(null,"DBUserManager : Failed to release the connection while checking account\'s presence in the transaction table.",e);
        	}        	
        }        
        if (userTnxList.size() > 1) {
            throw new DataBackendException("Multiple Users with id " + userTnx.getId() + ", company " + userTnx.getCompany() + ", name " + userTnx.getName());
        } else if (userTnxList.size() == 0) {
            throw new UnknownEntityException("User not found with with id " + userTnx.getId() + ", company " + userTnx.getCompany() + ", name " + userTnx.getName());
        }
        
        ((Persistent) userTnx).setNew(false);
        ((Persistent) userTnx).setModified(true);

		Criteria criteria = TurbineUserTnxPeer.buildCriteria(userTnx);
		criteria.add(TurbineUserTnxPeer.getTableName() + ".MODIFIED", new java.util.Date());
        try {
            con = PoolBrokerService.getConnection();
            // equals is called on the record's own status code, so the record must carry a
            // non-null code.
            if(userTnx.getTnxStatCode().equals("56")){
            	Criteria deleteCriteria = new Criteria();
            	// The delete is keyed on TNX_ID alone, not on the id, company and name checked
            	// above.
            	deleteCriteria.add("GTP_USER_TNX.TNX_ID", userTnx.getTnxId());
                BasePeer.doDelete(deleteCriteria, con);
            }
            else{
            	TurbineUserTnxPeer.doUpdate(criteria, con);
            }
        } catch (Exception e) {
            new GTPException(null,"DBUserManager : Failed to update user object in the transaction table", e);
            throw new DataBackendException("Failed to update user object in the transaction table");
        } finally {
        	try {
        		PoolBrokerService.releaseConnection(con);
        	} catch (Exception e) {
        		new GTPException(null,"DBUserManager : Failed to release the connection while updating user object in the transaction table.",e);
        	}        	
        }
    }

    /**
     * Rejects a clear password that matches any non-empty history slot from 0 up to
     * PASSWORD_HISTORY_CHECK_RANGE - 1. When SecurityUtils.validatePassword returns normally, the
     * password matched, so the exception thrown right after it is the rejection and the next catch
     * rethrows it unchanged. A mismatch falls through to the legacy comparison while migration is
     * incomplete, and an encoding failure skips that slot.
     */
    protected void validatePasswordHistory(GTPUser user, String password)
    throws PasswordInvalidException {

    	int history = DefaultResourceProvider.PASSWORD_HISTORY_CHECK_RANGE;
    	String historyName = null;
    	String historyValue = null;
    	String encrypted = null;
		for (int i = 0; i < history; i++){
		    historyName = new StringBuilder("PASSWORD_HISTORY_").append(i).toString();
		    historyValue = (String) user.getPerm(historyName);
		    // Empty slots, including the empty strings written by updatePasswordHistory, are
		    // skipped.
		    if (StringUtils.isNotEmpty(historyValue)) {
			try {
			    SecurityUtils.validatePassword(password, user.getIdAsString(), historyValue);
			    throw new PasswordInvalidException(new StringBuilder("The new password must be different from the ").append(history).append(" previous ones.").toString());
                    } catch (PasswordInvalidException e) {
                        throw e;
			    
                    } catch (UnsupportedEncodingException e) {
				LOG.debug("Exception in validate Password method while checking the password created"
				    + " with the fileset encoding");
                    } catch (PasswordMismatchException e) {

                        if (!(DefaultResourceProvider.PASSWORD_MIGRATION_COMPLETED)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Check password value of " + historyName + "with earlier encryption for " + user.getName() + " / " + user.getCompany());
                            }
                            // Legacy entries are compared by exact string equality with the
                            // single-argument GTPSecurity hash of the clear password.
                            encrypted = GTPSecurity.encryptPassword(password);
                            if (historyValue.equals(encrypted)) {
                                throw new PasswordInvalidException(new StringBuilder("The new password must be different from the ").append(history).append(" previous ones.").toString());
                            }
                        }
				}
		    } 
		}
	}
}
