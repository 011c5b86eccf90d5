package com.oblatro.portal.services.security;

import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.db.TurbineUserPeer;
import com.oblatro.portal.security.util.GTPUserTnxSet;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.torque.util.Criteria;
import org.apache.turbine.Turbine;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.EntityExistsException;
import org.apache.turbine.util.security.PasswordMismatchException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * permit to handle two different types of user. One for customer and one for
 * Bank.
 */
public class DualUserManager implements UserManager {

	//static Logger
	private static final Logger LOG = LoggerFactory.getLogger(DualUserManager.class);

	/**
	 * Both class names are read once, when this class loads, so later configuration changes do not
	 * affect them. A missing key falls back to the same default class for customer and bank alike.
	 */
	private static final String CUSTOMER_USER_MANAGER_KEY = "services.GTPSecurityService.user.customer.manager";
	private static final String BANK_USER_MANAGER_KEY = "services.GTPSecurityService.user.bank.manager";
	private static String customerUserManagerClassName = Turbine.getConfiguration().getString(CUSTOMER_USER_MANAGER_KEY,
			"org.apache.turbine.om.security.SSOUserManager");
	private static String bankUserManagerClassName = Turbine.getConfiguration().getString(BANK_USER_MANAGER_KEY,
			"org.apache.turbine.om.security.SSOUserManager");

	/**
	 * Returns a new instance of the configured bank user manager class.
	 */
	public static UserManager getBankUserManagerInstance() {
		// Each call creates a fresh instance through the class's no-argument constructor. It never
		// reuses an earlier one.
		try {
			// Any failure is logged with its cause and rethrown unchecked: an unknown class, no
			// accessible no-argument constructor, or a class that is not a UserManager (the cast
			// is inside the try). The rethrown exception carries no cause, so the log line is
			// where the reason is kept.
			Object user = Class.forName(bankUserManagerClassName).newInstance();
			return (UserManager) user;
		} catch (Exception e) {
			LOG.error("fails to instantiate bank user manager " + bankUserManagerClassName, e);
			throw new RuntimeException();
		}
	}

	/**
	 * Returns a new instance of the configured customer user manager class.
	 */
	public static UserManager getCustomerUserManagerInstance() {
		try {
			Object user = Class.forName(customerUserManagerClassName).newInstance();
			return (UserManager) user;
		} catch (Exception e) {
			LOG.error("fails to instantiate customer user manager " + customerUserManagerClassName, e);
			throw new RuntimeException();
		}
	}

	/**
	 * The pair is fixed for the life of this object. Every call below routes to one of them, never
	 * both.
	 */
	private final UserManager customerUserManager;
	private final UserManager bankUserManager;

	/**
	 * Constructor. Instantiates the customer and bank user managers.
	 */
	public DualUserManager() {
		// The customer manager is built first. If it fails, the bank manager is never attempted,
		// and construction of this object fails.
		this.customerUserManager = getCustomerUserManagerInstance();
		this.bankUserManager = getBankUserManagerInstance();
	}

	/**
	 * Checks to see if a user already exists.
	 *
	 * @param user
	 *            A User
	 * @return True if a user with the same username exists already.
	 * @exception DataBackendException
	 *                indicates data back end failure/.
	 */
	public boolean accountExists(GTPUser user) throws DataBackendException {
		// The null checks must come before the type is read. A null user shows as 'null' in the
		// message.
		if (user == null || user.getCompanyType() == null)
			throw new DataBackendException("The account '" + user + "' is not correctly defined");

		// Only the exact string "03" routes to the customer manager. Every other non-null type
		// goes to the bank manager, including an empty string or a differently padded value.
		if ("03".equals(user.getCompanyType())) {
			return customerUserManager.accountExists(user);
		} else {
			return bankUserManager.accountExists(user);
		}
	}

	/**
	 * Checks to see if a user already exists.
	 *
	 * @param username
	 *            A String with the username in it.
	 * @param company
	 *            A Company
	 * @return  if a user with the same username exists already.
	 * @exception DataBackendException
	 *                indicates failure to interact with the underlying data
	 *                store.
	 */
	public boolean accountExists(String username, GTPCompany company) throws DataBackendException {

		if (company == null)
			throw new DataBackendException("The company is not correctly defined");

		// Here the route comes from the company's type, not the user's. The username is passed on
		// unchecked.
		if ("03".equals(company.getType())) {
			return customerUserManager.accountExists(username, company);
		} else {
			return bankUserManager.accountExists(username, company);
		}
	}

	/**
	 * Checks to see if a user already exists.
	 *
	 * @param userTnx
	 *            A User Tnx
	 * @exception DataBackendException
	 *                indicates data back end failure..
	 * @return  if a user with the same username exists already.
	 */
	public boolean accountTnxExists(GTPUserTnx userTnx) throws DataBackendException {
		if (userTnx == null || userTnx.getCompanyType() == null)
			throw new DataBackendException("The account '" + userTnx + "' is not correctly defined");

		// Same routing rule as for users, applied to the transaction record's own company type.
		if ("03".equals(userTnx.getCompanyType())) {
			return customerUserManager.accountTnxExists(userTnx);
		} else {
			return bankUserManager.accountTnxExists(userTnx);
		}
	}

	/**
	 * Checks to see if a user already exists.
	 *
	 * @param username
	 *            A String with the username in it.
	 * @param company
	 *            A Company
	 * @return  if a user with the same username exists already.
	 * @exception DataBackendException
	 *                indicates failure to interact with the underlying data
	 *                store.
	 */
	public boolean accountTnxExists(String username, GTPCompany company) throws DataBackendException {

		if (company == null)
			throw new DataBackendException("The company is not correctly defined");

		if ("03".equals(company.getType())) {
			return customerUserManager.accountTnxExists(username, company);
		} else {
			return bankUserManager.accountTnxExists(username, company);
		}
	}

	/**
	 * Authentication method that is used to check the login credentials of an
	 * user. If the username/password are valid, this method returns normally.
	 * Otherwise, an exception is thrown.
	 *
	 * @param user
	 *            an User
	 * @param password
	 *            The login password.
	 * @exception PasswordMismatchException
	 *                indicates failure to authenticate.
	 * @exception UnknownEntityException
	 *                indicates user was not found.
	 * @exception DataBackendException
	 *                indicates data back end failure.
	 */
	public void authenticate(GTPUser user, String password)
			throws PasswordMismatchException, UnknownEntityException, DataBackendException {

		// Unlike accountExists and createAccount, a missing user or type is reported as an unknown
		// entity rather than a backend failure. Callers handling these exceptions must allow for
		// that difference.
		if (user == null || user.getCompanyType() == null)
			throw new UnknownEntityException("The account '" + user + "' is not correctly defined");

		if ("03".equals(user.getCompanyType())) {
			customerUserManager.authenticate(user, password);
		} else {
			bankUserManager.authenticate(user, password);
		}
	}

	/**
	 * Changes the password for a user.
	 *
	 * @param user
	 *            an User
	 * @param oldPass
	 *            The old password.
	 * @param newPass
	 *            The new password.
	 * @exception PasswordMismatchException
	 *                indicates failure to authenticate.
	 * @exception UnknownEntityException
	 *                indicates user was not found.
	 * @exception DataBackendException
	 *                indicates data back end failure.
	 */
	public void changePassword(GTPUser user, String oldPass, String newPass)
			throws PasswordMismatchException, UnknownEntityException, DataBackendException {

		if (user == null || user.getCompanyType() == null)
			throw new UnknownEntityException("The account '" + user + "' is not correctly defined");

		if ("03".equals(user.getCompanyType())) {
			customerUserManager.changePassword(user, oldPass, newPass);
		} else {
			bankUserManager.changePassword(user, oldPass, newPass);
		}
	}

	/**
	 * Creates a User.
	 *
	 * @param user
	 *            an User
	 * @param initialPassword
	 *            The initial password for the new account.
	 * @exception PasswordInvalidException
	 *                indicates provided password invalid.
	 * @exception EntityExistsException
	 *                indicates duplicate username.
	 * @exception DataBackendException
	 *                indicates data back end failure.
	 */
	public void createAccount(GTPUser user, String initialPassword)
			throws PasswordInvalidException, EntityExistsException, DataBackendException {

		// A missing user or type is reported as a backend failure here, not as an unknown entity.
		if (user == null || user.getCompanyType() == null)
			throw new DataBackendException("The account '" + user + "' is not correctly defined");

		if ("03".equals(user.getCompanyType())) {
			customerUserManager.createAccount(user, initialPassword);
		} else {
			bankUserManager.createAccount(user, initialPassword);
		}
	}

	/**
	 * Creates a Tnx User.
	 *
	 * @param userTnx
	 *            an User
	 * @param initialPassword
	 *            The initial password for the new account.
	 * @exception PasswordInvalidException
	 *                indicates provided password invalid.
	 * @exception EntityExistsException
	 *                indicates duplicate username.
	 * @exception DataBackendException
	 *                indicates data back end failure.
	 */
	public void createAccount(GTPUserTnx userTnx, String initialPassword)
			throws PasswordInvalidException, EntityExistsException, DataBackendException {

		if (userTnx == null || userTnx.getCompanyType() == null)
			throw new DataBackendException("The account '" + userTnx + "' is not correctly defined");

		if ("03".equals(userTnx.getCompanyType())) {
			customerUserManager.createAccount(userTnx, initialPassword);
		} else {
			bankUserManager.createAccount(userTnx, initialPassword);
		}
	}

	/**
	 * Creates a User.
	 *
	 * @param userTnx
	 *            an TNX User
	 * @param initialPassword
	 *            The initial password for the new account.
	 * @param validatePassword
	 *            Whether the password shall be validated.
	 * @exception PasswordInvalidException
	 *                indicates provided password invalid.
	 * @exception EntityExistsException
	 *                indicates duplicate username.
	 * @exception DataBackendException
	 *                indicates data back end failure.
	 */
	public void createAccountTnx(GTPUserTnx userTnx, String initialPassword, boolean validatePassword)
			throws PasswordInvalidException, EntityExistsException, DataBackendException {

		if (userTnx == null || userTnx.getCompanyType() == null)
			throw new DataBackendException("The account '" + userTnx + "' is not correctly defined");

		// validatePassword is passed through unchanged. Whether any validation happens is up to
		// the chosen manager.
		if ("03".equals(userTnx.getCompanyType())) {
			customerUserManager.createAccountTnx(userTnx, initialPassword, validatePassword);
		} else {
			bankUserManager.createAccountTnx(userTnx, initialPassword, validatePassword);
		}
	}

	/**
	 * This method is used to force new password for a user.
	 *
	 * @param loggedInUser
	 *            The user making the change
	 * @param userToChange
	 *            The user having password update
	 * @param password
	 *            A String with the new password in it.
	 * @exception PasswordInvalidException
	 *                indicates provided password does not pass validation.
	 * @exception UnknownEntityException
	 *                indicates account for user unknown.
	 * @exception DataBackendException
	 *                indicates data back end failure.
	 */
	public void forcePassword(GTPUser loggedInUser, GTPUser userToChange, String password)
			throws PasswordInvalidException, UnknownEntityException, DataBackendException {

		if (userToChange == null || userToChange.getCompanyType() == null)
			throw new UnknownEntityException("The account '" + userToChange + "' is not correctly defined");

		// The route follows the user being changed. The logged-in user is passed through unchecked
		// and may belong to either side.
		if ("03".equals(userToChange.getCompanyType())) {
			customerUserManager.forcePassword(loggedInUser, userToChange, password);
		} else {
			bankUserManager.forcePassword(loggedInUser, userToChange, password);
		}
	}

	/**
	 * Initializes the service. Does nothing.
	 *
	 * @param conf
	 *            A Configuration.
	 */
	public void init(Configuration conf) {
	}

	/**
	 * Removes an User and clears any permissions and roles they have
	 *
	 * @param user
	 *            an User
	 * @exception UnknownEntityException
	 *                indicates account for user unknown.
	 * @exception DataBackendException
	 *                indicates data back end failure.
	 */
	public void removeAccount(GTPUser user) throws UnknownEntityException, DataBackendException {

		if (user == null || user.getCompanyType() == null)
			throw new UnknownEntityException("The account '" + user + "' is not correctly defined");

		if ("03".equals(user.getCompanyType())) {
			customerUserManager.removeAccount(user);
		} else {
			bankUserManager.removeAccount(user);
		}
	}

	/**
	 * Password reset is not supported by this manager; does nothing.
	 *
	 * @param user
	 *            an User
	 * @param password
	 *            The new password for the account.
	 * @exception PasswordInvalidException
	 *                The password was invalid.
	 * @exception DataBackendException
	 *                Failed to interact with the data store.
	 * @exception UnknownEntityException
	 *                if entity to be modified is not found.
	 */
	public void resetPassword(GTPUser user, String password)
			throws PasswordInvalidException, DataBackendException, UnknownEntityException {
	}

	/**
	 * Returns a set of Users matching a Criteria object.
	 *
	 * @param criteria
	 *            Criteria
	 * @return Array of Users matching the Criteria object.
	 * @exception DataBackendException
	 *                indicates failure to interact with the underlying data
	 *                store.
	 */
	public GTPUser[] retrieve(Criteria criteria) throws DataBackendException {

		// The customer manager is always tried first. Any exception it throws, checked or
		// unchecked, is discarded and the bank manager is asked instead. An empty or non-empty
		// array from the customer manager is returned as is, without consulting the bank manager.
		// Only the bank manager's exceptions reach the caller.
		try {
			return customerUserManager.retrieve(criteria);
		} catch (Exception e) {
			// fall back to the bank user manager
		}
		return bankUserManager.retrieve(criteria);
	}

	/**
	 * Returns an User of the user id passed as parameter.
	 *
	 * @param userId
	 *            The userId
	 * @return an User
	 * @exception UnknownEntityException
	 *                indicates account for user unknown.
	 * @exception DataBackendException
	 *                indicates data back end failure.
	 */
	public GTPUser retrieve(String userId) throws UnknownEntityException, DataBackendException {

		// This overload does not delegate. The user's company type is not known until the user and
		// its company are loaded, so the row is read directly and the type is derived below.
		Criteria criteria = new Criteria();
		criteria.add(TurbineUserPeer.getUSER_ID(), userId);
		// Rows whose ACTV_FLAG is "D" are excluded, so such a user is reported as unknown rather
		// than returned.
		criteria.add(TurbineUserPeer.getACTV_FLAG(), (Object) "D", Criteria.NOT_EQUAL);
		GTPUser user = null;
		List users = null;
		Connection con = null;
		try {
			con = PoolBrokerService.getConnection();
			users = TurbineUserPeer.doSelect(criteria, con);
		} catch (Exception e) {
			new GTPException(null, "DBUserManager : Failed to retrieve user", e);
			throw new DataBackendException("retrieve: " + e.getMessage());
		} finally {
			// The connection is released in finally, so it is returned to the pool even when the
			// select fails. A failure to release is not rethrown, so it never replaces the
			// select's result or exception.
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				new GTPException("DBUserManager : Failed to release the connection while  retrieving user.", e);
			}
		}
		// Exactly one row must match. Two or more is a backend failure, and none is an unknown
		// user.
		if (users.size() > 1) {
			throw new DataBackendException("Multiple Users with same userId");
		} else if (users.size() == 1) {
			user = (GTPUser) users.get(0);
		} else
			throw new UnknownEntityException("Unknown User ID " + userId);

		GTPCompany company = null;

		// A missing or unreadable company is turned into a backend failure, so the caller sees a
		// DataBackendException rather than an unknown user.
		try {
			company = GTPSecurity.getCompany(user.getCompany());
		} catch (CompanyNotFoundException e) {
			new GTPException(null, "DBUserManager : Failed to retrieve user", e);
			throw new DataBackendException("retrieve: " + e.getMessage());
		} catch (GTPException e) {
			new GTPException(null, "DBUserManager : Failed to retrieve user", e);
			throw new DataBackendException("retrieve: " + e.getMessage());
		}

		// The company type is always overwritten from the loaded company record. The other methods
		// route on this value, so a user returned here is routed by its company's current type.
		user.setCompanyType(company.getType());

		return user;

	}

	/**
	 * Returns an User of the given user name and company.
	 *
	 * @param username
	 *            String
	 * @param company
	 *            String
	 * @return The Object handle for the User account.
	 * @exception UnknownEntityException
	 *                indicates account for user unknown.
	 * @exception DataBackendException
	 *                indicates failure to interact with the underlying data
	 *                store.
	 */
	public GTPUser retrieve(String username, GTPCompany company) throws UnknownEntityException, DataBackendException {
		
		// The company type picks the manager, and the returned user's own type must then agree
		// with it. For example, a company of type "03" whose user comes back with any other type
		// is rejected, and so is a bank company returning a user of type "03".
		GTPUser user = null;

		if (company == null)
			throw new UnknownEntityException("The company is not correctly defined");

		// The returned user is dereferenced for the cross-check.
		if ("03".equals(company.getType())) {
			user = customerUserManager.retrieve(username, company);
			if (!"03".equals(user.getCompanyType())) {
				throw new UnknownEntityException("The user type is not correctly defined");
			}
		} else {
			user = bankUserManager.retrieve(username, company);
			if ("03".equals(user.getCompanyType())) {
				throw new UnknownEntityException("The user type is not correctly defined");
			}
		}
		return user;
	}

	/**
	 * Returns an User for the given username, password and company.
	 *
	 * @param username
	 *            String
	 * @param password
	 *            String
	 * @param company
	 *            String
	 * @return The Object handle for the User account.
	 * @exception UnknownEntityException
	 *                indicates account for user unknown.
	 * @exception DataBackendException
	 *                indicates failure to interact with the underlying data
	 *                store.
	 * @exception PasswordMismatchException
	 *                if password check failed.
	 */
	public GTPUser retrieve(String username, String password, GTPCompany company)
			throws UnknownEntityException, DataBackendException, PasswordMismatchException {

		GTPUser user = null;

		if (company == null)
			throw new UnknownEntityException("The company is not correctly defined");

		// Same cross-check as the two-argument retrieve. A mismatch is reported as an unknown
		// entity even after the delegate has accepted the password.
		if ("03".equals(company.getType())) {
			user = customerUserManager.retrieve(username, password, company);
			if (!"03".equals(user.getCompanyType())) {
				throw new UnknownEntityException("The user type is not correctly defined");
			}
		} else {
			user = bankUserManager.retrieve(username, password, company);
			if ("03".equals(user.getCompanyType())) {
				throw new UnknownEntityException("The user type is not correctly defined");
			}
		}
		return user;
	}

	/**
	 * Returns an User TNX for the given username and company.
	 *
	 * @param username
	 *            String
	 * @param company
	 *            String
	 * @return The Object handle for the User account.
	 * @exception UnknownEntityException
	 *                indicates account for user unknown.
	 * @exception DataBackendException
	 *                indicates failure to interact with the underlying data
	 *                store.
	 */
	public GTPUserTnx retrieveTnx(String username, GTPCompany company)
			throws UnknownEntityException, DataBackendException {

		GTPUserTnx userTnx = null;

		if (company == null)
			throw new UnknownEntityException("The company is not correctly defined");

		// The same type cross-check is applied to the transaction record.
		if ("03".equals(company.getType())) {
			userTnx = customerUserManager.retrieveTnx(username, company);
			if (!"03".equals(userTnx.getCompanyType())) {
				throw new UnknownEntityException("The user type is not correctly defined");
			}
		} else {
			userTnx = bankUserManager.retrieveTnx(username, company);
			if ("03".equals(userTnx.getCompanyType())) {
				throw new UnknownEntityException("The user type is not correctly defined");
			}
		}
		return userTnx;
	}

	/**
	 * Return a GTPUser object array containing all active (not disabled GTPUser
	 * Objects belonging to the company to which the caller of this method
	 * belongs.
	 *
	 * @param company
	 * @return Array of users belonging to a given company
	 * @exception DataBackendException
	 *                indicates failure to interact with the underlying data
	 *                store.
	 */
	public GTPUser[] retrieveUsers(GTPCompany company) throws DataBackendException {
		// The company must not be null. It is dereferenced here with no check, so null ends in a
		// NullPointerException rather than a DataBackendException.
		if ("03".equals(company.getType())) {
			return customerUserManager.retrieveUsers(company);
		} else {
			return bankUserManager.retrieveUsers(company);
		}
	}

	/**
	 * Return a GTPUser object array containing all active (not disabled GTPUser
	 * Objects belonging to the company to which the caller of this method
	 * belongs.
	 *
	 * @param company
	 * @return Array of users belonging to a given company
	 * @exception DataBackendException
	 *                indicates failure to interact with the underlying data
	 *                store.
	 */
	public GTPUserTnxSet retrieveUsersTnx(GTPCompany company) throws DataBackendException {
		// The same non-null company precondition applies here as in retrieveUsers.
		if ("03".equals(company.getType())) {
			return customerUserManager.retrieveUsersTnx(company);
		} else {
			return bankUserManager.retrieveUsersTnx(company);
		}
	}

	/**
	 * Returns an array of users with the given permissions. Always returns an
	 * empty array.
	 *
	 * @param company
	 * @param permissions
	 * @return an empty array of users.
	 * @exception UnknownEntityException
	 *                indicates account for user unknown.
	 * @exception GTPException
	 * @exception DataBackendException
	 *                indicates failure to interact with the underlying data
	 *                store.
	 */
	public GTPUser[] retrieveUsersWithPermission(GTPCompany company, List permissions)
			throws GTPException, UnknownEntityException, DataBackendException {

		// The result is always an empty array, never null, whatever the company or permissions.
		// Neither delegate is consulted.
		return new GTPUser[0];
	}

	/**
	 * Save an User on Session Unbind Event.
	 *
	 * @param user
	 *            the User to be saved
	 * @exception UnknownEntityException
	 *                indicates account for user unknown.
	 * @exception DataBackendException
	 *                indicates data back end failure.
	 */
	public void saveOnSessionUnbind(GTPUser user) throws UnknownEntityException, DataBackendException {

		if (user == null || user.getCompanyType() == null)
			throw new UnknownEntityException("The account '" + user + "' is not correctly defined");

		// The same routing as store, applied when a session ends. A user without a company type
		// raises UnknownEntityException here rather than being saved.
		if ("03".equals(user.getCompanyType())) {
			customerUserManager.saveOnSessionUnbind(user);
		} else {
			bankUserManager.saveOnSessionUnbind(user);
		}
	}

	/**
	 * Saves a User. This should only be accessed by the Facade
	 * objects.
	 *
	 * @param user
	 *            The caller's implementation of an User.
	 * @exception UnknownEntityException
	 *                indicates account for user unknown.
	 * @exception DataBackendException
	 *                indicates failure to interact with the underlying data
	 *                store.
	 */
	public void store(GTPUser user) throws UnknownEntityException, DataBackendException {

		if (user == null || user.getCompanyType() == null)
			throw new UnknownEntityException("The account '" + user + "' is not correctly defined");

		if ("03".equals(user.getCompanyType())) {
			customerUserManager.store(user);
		} else {
			bankUserManager.store(user);
		}
	}

	/**
	 * Saves a User. This should only be accessed by the Facade
	 * objects.
	 *
	 * @param user
	 *            The caller's implementation of an User.
	 * @exception UnknownEntityException
	 *                indicates account for user unknown.
	 * @exception DataBackendException
	 *                indicates failure to interact with the underlying data
	 *                store.
	 */
	public void update(GTPUser user) throws UnknownEntityException, DataBackendException {

		if (user == null || user.getCompanyType() == null)
			throw new UnknownEntityException("The account '" + user + "' is not correctly defined");

		// Only this single-argument update delegates. The two-argument overload below does
		// nothing, so changeLoginId has no effect through this class.
		if ("03".equals(user.getCompanyType())) {
			customerUserManager.update(user);
		} else {
			bankUserManager.update(user);
		}
	}

	/**
	 * Not supported by this manager; does nothing.
	 *
	 * @param user
	 *            The caller's implementation of an User.
	 * @param changeLoginId
	 *            change Login Id.
	 * @exception UnknownEntityException
	 *                indicates account for user unknown.
	 * @exception DataBackendException
	 *                indicates failure to interact with the underlying data
	 *                store.
	 */
	public void update(GTPUser user, boolean changeLoginId) throws UnknownEntityException, DataBackendException {
	}

	/**
	 * Saves a User. This should only be accessed by the Facade
	 * objects.
	 *
	 * @param userTnx
	 *            The caller's implementation of an UserTnx.
	 * @exception UnknownEntityException
	 *                indicates account for user unknown.
	 * @exception DataBackendException
	 *                indicates failure to interact with the underlying data
	 *                store.
	 */
	public void updateTnx(GTPUserTnx userTnx) throws UnknownEntityException, DataBackendException {

		if (userTnx == null || userTnx.getCompanyType() == null)
			throw new UnknownEntityException("The account '" + userTnx + "' is not correctly defined");

		// Routed by the transaction record's type, independent of any user record it may relate
		// to.
		if ("03".equals(userTnx.getCompanyType())) {
			customerUserManager.updateTnx(userTnx);
		} else {
			bankUserManager.updateTnx(userTnx);
		}
	}

	/**
	 * Not supported by this manager; does nothing.
	 */
	public void updateAccountTnx(GTPUserTnx userTnx, String initialPassword, boolean validatePassword)
			throws PasswordInvalidException, EntityExistsException, DataBackendException {
	}
}
