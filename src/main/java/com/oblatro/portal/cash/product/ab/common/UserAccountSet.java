/*
 * Holds one user's account links in memory and moves them between the database, an XML form and
 * callers that ask which accounts the user may see. Rows of GTP_USER_ACCOUNT are grouped by entity
 * id, then by account id, into lists of UserAccount. Two further maps hold the entity-to-account
 * links and the Account records themselves. retrieveFromDB fills the three maps in a set order,
 * because the Account lookup takes its ids from the user rows already loaded; the XML constructor
 * fills only the grouped user rows. Lookup methods read these maps, saveIntoDB and validate walk
 * the grouped rows, and the static helpers run standalone queries on their own pooled connections.
 */
package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.entity.common.UserEntity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.systemfeatures.entity.UserEntityFile;

import edu.emory.mathcs.backport.java.util.TreeSet;

import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.security.DataBackendException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The maps start empty and are filled by retrieveFromDB, the XML constructor or fillFileWith. The
 * getters hand out the live maps, so changes callers make to them show up here.
 */
public class UserAccountSet implements BulkObjectHolder, Serializable {

	private static final Logger LOG = LoggerFactory.getLogger(UserAccountSet.class);
	private static final String SQL_SELECT_ENTITYID_FROM_USER = "select entity_id from GTP_USER_ENTITY where user_id = ? ";
	private static final String SQL_GET_AVAILABLE_USER_IDS = "select user_id from GTP_USER where company_id= (?) and actv_flag not in (?)";
	private static final String SQL_SELECT_REFERENCE_FROM_ENTITYID = "select entity_id from GTP_ENTITY_REFERENCE where entity_id = ?  and reference = ?";
	public static final long serialVersionUID = 422L;
	private static final String SQL_SELECT_FROM_USER_ACCOUNT = "select user_id, account_id, entity_id, context_key, context_value from GTP_USER_ACCOUNT where user_id = ? ";
	/**
	 * The subquery limits the delete to rows whose account still exists in GTP_ACCOUNT; links to
	 * accounts missing from that table stay in place.
	 */
	private static final String SQL_DELETE_FROM_USER_ACCOUNT = "delete from GTP_USER_ACCOUNT where user_id = ? and account_id in (select account_id from GTP_ACCOUNT)";
	private static final String SQL_DELETE_FROM_USER_ACCOUNT_ACCOUNT_ID = "delete from GTP_USER_ACCOUNT where account_id = ?";
	/**
	 * getUserAccountPABStatus looks only at whether a matching row exists; the selected
	 * context_value is never read.
	 */
	private static final String SQL_SELECT_PAB_FROM_USER_ACCOUNT = "select context_value from GTP_USER_ACCOUNT where context_key = ? and account_id = ? and user_id = ?";
	private static final String SQL_COUNT_FROM_USER_ACCOUNT_ACCOUNT_ID = "select count(*) from GTP_USER_ACCOUNT where user_id = ? and account_id = ?";
	/**
	 * isAccountInAccountMasterTable binds owner_type to the fixed value "01".
	 */
	private static final String SQL_GET_ACCOUNT = "select account_no,bo_cust_number,owner_type from GTP_ACCOUNT where account_no =? and bo_cust_number= ? and owner_type = ?";

	/**
	 * Context key matched by getEntityOfAccount: an account belongs to an entity when that
	 * entity's group holds a row with this key.
	 */
	public static final String PRODUCT = "product";
	/**
	 * Context key bound as the first parameter of the PAB status query.
	 */
	public static final String PAB = "PAB";
	public static final String ViewSTMT = "View STMT";

	/**
	 * Removes the stored links of one user across all entities; saveIntoDB calls it before writing
	 * the in-memory set back. It opens and releases its own pooled connection, and a failed delete
	 * is rethrown as GTPException carrying the user id.
	 */
	public static void deleteUserAccounts(String user_id) throws GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		try
		{
			con  = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_DELETE_FROM_USER_ACCOUNT);
			preparedStmt.setString(1, user_id);
			preparedStmt.execute();
			preparedStmt.close();
			preparedStmt = null;
		}
		catch (Exception e) 
		{
			throw new GTPException(null, "Error while processing UserAccountSet.retrieveUserAccounts(), unable to retrieve UserAccounts:" + user_id , e);
		}
		finally {
			try {
				if (preparedStmt != null) {
					try {
						preparedStmt.close();
					} catch (Exception ee) {
						new GTPException(null, ee);
					}
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception eee) {
				new GTPException(null, eee);
			}
		}
	}
	/**
	 * Uses no instance state: it unlinks the given account from every user, not just this set's
	 * user, and leaves the in-memory maps untouched.
	 */
	public void deleteUserAccountsbyAccountId(String account_id) throws GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		try
		{
			con  = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_DELETE_FROM_USER_ACCOUNT_ACCOUNT_ID);
			preparedStmt.setString(1, account_id);
			preparedStmt.execute();
			preparedStmt.close();
			preparedStmt = null;
		} catch (Exception e) {
			throw new GTPException(null, "Error while processing UserAccountSet.retrieveUserAccounts(), unable to retrieve UserAccounts:"
					+ account_id, e);
		}
		finally {
			Utils.closeResources(con, preparedStmt);
		}
	}
	/**
	 * Returns whether the user has at least one link to the account, whatever its entity or
	 * context key. Database errors come back as GTPException.
	 */
	public boolean retrieveUserAccountSetFromAccountId(int user_id, String account_id) throws GTPException

	{
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		boolean exists = false;
		try 
		{
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_COUNT_FROM_USER_ACCOUNT_ACCOUNT_ID);
			preparedStmt.setInt(1, user_id);
			preparedStmt.setString(2, account_id);
			rset = preparedStmt.executeQuery();
			while (rset.next()) {
				// count(*) always yields one row; the count itself tells whether a match exists
				exists = rset.getInt(1) > 0;
			}
			preparedStmt.close();
			preparedStmt = null;
			return exists;
		}
		catch (Exception e) {
			throw new GTPException(null, "Error while processing UserAccountSet.retrieveUserAccounts(), unable to retrieve UserAccounts:"
					+ user_id, e);
		}
		finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
	}

	/**
	 * Account records keyed by account id, filled by retrieveAccountsFromDB for the ids referenced
	 * in userAccounts.
	 */
	private final Map<Integer, Account> accounts = new HashMap<Integer, Account>();
	/**
	 * Maps entity id, then account id, to every UserAccount row; an account held under several
	 * context keys has one list entry per key.
	 */
	private final Map<Integer, Map<Integer, List<UserAccount>>> userAccounts = new HashMap<Integer, Map<Integer, List<UserAccount>>>();
	/**
	 * Maps entity id to that entity's account links. retrieveUserEntityAccountsFromDB fills it
	 * with one list, possibly empty, for each entity of the user.
	 */
	private final Map<Integer, List<EntityAccount>> entityAccounts = new HashMap<Integer, List<EntityAccount>>();
	/**
	 * Target of retrieveAccountHold and retrieveAccountAdditionalInfo; this class only forwards to
	 * it.
	 */
	public AccountSet accountSet = new AccountSet();
	/** User owner of this file**/
	private final GTPUser user;

	public UserAccountSet(GTPUser guser) {
		super();
		this.user = guser;
	}

	/**
	 * Builds the set from submitted XML, which is parsed into bulk objects through the stylesheet
	 * named by the user-accounts save URL alias, in the given language. Only the grouped user rows
	 * are filled; accounts and entity accounts stay empty until retrieveFromDB runs. An
	 * IOException from parsing becomes a GTPException.
	 */
	public UserAccountSet(GTPUser guser, String xmlString, String language) throws GTPException
	{
		this(guser);

		// Parse document to filled Beans
		Map bulkObjects;
		try {


			bulkObjects = GTPDocumentParser.getBulkObjects(
					xmlString,
					PortalResources.getResource( URLAliasesResourceProvider.STYLESHEET_SY_USER_ACCOUNTS_MC_SAVE_URL ),
					language );
		}
		catch (IOException io) {
			throw new GTPException(io);
		}

		fillFileWith(bulkObjects);
	}

	/**
	 * Appends the UserAccount list stored under that class's full name; if no such list is
	 * present, nothing is added. Existing content is not cleared, so filling twice with the same
	 * map stores each row twice.
	 */
	public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException 
	{
		List userAccountTemp = (List) bulkObjects.get("com.oblatro.portal.cash.product.ab.common.UserAccount");
		if (userAccountTemp != null)
		{
			Iterator userAccountIterator = userAccountTemp.iterator();
			while (userAccountIterator.hasNext()) {
				add((UserAccount) userAccountIterator.next());
			}
		}

	}

	/**
	 * Collects the context values of rows that carry the given key for one account. A null entity
	 * id reads the group stored under entity 0, and returns null rather than an empty list when
	 * that group is absent. Otherwise the given entity's group is read, and an unknown entity or
	 * account gives an empty list. Example: rows (entity 3, account 7, "product", "X") and (3, 7,
	 * "PAB", "Y") with key "product" give ["X"].
	 */
	public List<String> getAccountProperties(Integer accountId, Integer entityId, String key) 
	{
		List<String> result = new ArrayList<String>();
		if (entityId == null) 
		{
			// getInt in retrieveUserAccountsFromDB turns a SQL NULL entity_id into 0, so rows
			// loaded without an entity sit under key 0, which is the group read here.
			Map<Integer, List<UserAccount>> userAccountsProperties = userAccounts.get(0);
			if (userAccountsProperties == null) 
				return null;

			if (userAccountsProperties.containsKey(accountId)) 
			{
				for (UserAccount userAccount : userAccountsProperties.get(accountId)) {
					String contextKey = userAccount.getContext_key().getStringValue();
					if (key.equals(contextKey)) 
					{
						result.add(userAccount.getContext_value().getStringValue()); 
					}
				}
			}
		}
		if (userAccounts.containsKey(entityId)) 
		{
			Map<Integer, List<UserAccount>> userAccountsProperties = userAccounts.get(entityId);
			if (userAccountsProperties.containsKey(accountId)) 
			{
				for (UserAccount userAccount : userAccountsProperties.get(accountId)) 
				{
					String contextKey = userAccount.getContext_key().getStringValue();
					if (key.equals(contextKey)) 
					{
						result.add(userAccount.getContext_value().getStringValue());
					}
				}
			} 
		}
		return result;
	}

	public Map<Integer, Account> getAccounts() 
	{
		return accounts;
	}

	public Set<Account> getAccountsFromEntity(String entityAbbvName, Comparator<Account> order) 
	{
		return getAccountsFromEntity(entityAbbvName,null, order);
	}

	/**
	 * Returns the loaded accounts visible through an entity, sorted and de-duplicated by the given
	 * comparator. When bankAbbvName is given, only accounts whose bank abbreviation equals it are
	 * kept. A user without entities and with an empty entity name sees every loaded account.
	 * Otherwise "*" gathers the accounts of all the user's entities, and any other name gathers
	 * those of the first entity with that abbreviation; a blank name or no match gives an empty
	 * set.
	 */
	public Set<Account> getAccountsFromEntity(String entityAbbvName,String bankAbbvName, Comparator<Account> order) {
		TreeSet set = new TreeSet(order);
		Account account = null;
		IdField entId = new IdField();
		List<Entity> userEntities = user.getEntities();
		// Goes by user.getEntities(), not by the database lookup that validate uses.
		if(userEntities.size() == 0 && StringUtils.isEmpty(entityAbbvName) ){
			for (Integer accountId : accounts.keySet()) {
				account =  accounts.get(accountId);
				if(StringUtils.isBlank(bankAbbvName)){
				set.add(account);
				}
				else {
					if(StringUtils.isNotBlank(account.getBank_abbv_name().getStringValue()) && account.getBank_abbv_name().getStringValue().equals(bankAbbvName.toString())){
						set.add(account);
					}
				}
			}
			return set;
		}
		else {
		// Entity lists come from entityAccounts, so retrieveFromDB must have run first: a user
		// entity with no list there makes addAll fail with a NullPointerException.
		List<EntityAccount> entityAccts = new ArrayList<EntityAccount>();
		for (Entity userEntity: userEntities) {
			if(StringUtils.isNotBlank(entityAbbvName)){
				if("*".equals(entityAbbvName) ){
					entId = userEntity.getEntity_id();
					entityAccts.addAll(entityAccounts.get(entId.getValue()));
				}
				else if(entityAbbvName.equals(userEntity.getAbbv_name().getStringValue()) ){
					entId = userEntity.getEntity_id();
					entityAccts.addAll(entityAccounts.get(entId.getValue()));
					break ;
				}	

			}
		}
		for (EntityAccount entityAccount : entityAccts) {
			// An entity link whose account is missing from accounts gives null here and is skipped
			// below.
			account = accounts.get(entityAccount.getAccount_id().getValue());
			if(StringUtils.isBlank(bankAbbvName)  && account != null){
			set.add(account);
			}
			else {
				if(account != null && StringUtils.isNotBlank(account.getBank_abbv_name().getStringValue()) && account.getBank_abbv_name().getStringValue().equals(bankAbbvName.toString())){
					set.add(account);
				}
			}
		}
		return set;
	}
	}

	/**
	 * Returns the first of user1's entities, in the order getEntities lists them, whose group
	 * holds a "product" row for the account, or null if none does. The rows searched are always
	 * this set's, whichever user is passed.
	 */
	public Entity getEntityOfAccount(GTPUser user1, Account account) {
		Entity accEntity = null;
		List<Entity> userEntities = user1.getEntities();
		for (Entity userEntity : userEntities) {
			if (getAccountProperties(account.getAccount_id().getValue(),
					userEntity.getEntity_id().getValue(), PRODUCT) 
					.size() > 0) {
				accEntity = userEntity;
				break;
			}
		}
		return accEntity;
	}

	public GTPUser getUser() {
		return user;
	}

	public Map<Integer, Map<Integer, List<UserAccount>>> getUserAccounts() {
		return userAccounts;
	}

	/**
	 * Hands back the live list from userAccounts when one is present, so adding to it changes this
	 * set; only the empty fallback is a fresh list.
	 */
	public List<UserAccount> getUserAccounts(Integer entityId, Integer accountId) 
	{
		List<UserAccount> result = new ArrayList<UserAccount>();
		if (userAccounts.containsKey(entityId)) 
		{
			Map<Integer, List<UserAccount>> userAccountsProperties = userAccounts.get(entityId);
			if (userAccountsProperties.containsKey(accountId)) {
				return userAccountsProperties.get(accountId);
			}
		}
		return result;
	}

	public Map<Integer, List<EntityAccount>> getUserEntityAccounts() {
		return entityAccounts;
	}

	/**
	 * Checks the entity's accounts as getAccountsFromEntity filters them, so an entity name of "*"
	 * searches all the user's entities. The comparator orders by account number, so accounts
	 * sharing a number collapse to one, which does not change the answer.
	 */
	public boolean hasAccount(String accountNumber,
			String entity) {
		for (Account account : getAccountsFromEntity(entity,
				new Comparator<Account>() {
					public int compare(Account a1, Account a2) {
						return a1.getAccount_no().getStringValue()
								.compareTo(a2.getAccount_no().getStringValue());
					}

				})) {
			if (account.getAccount_no().getStringValue()
					.equals(accountNumber)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Load order matters: retrieveAccountsFromDB reads its ids from the user rows that the first
	 * step loads. Any failure, including runtime ones, is wrapped in one GTPException.
	 */
	public void retrieveFromDB() throws GTPException 
	{
		try 
		{
			retrieveUserAccountsFromDB(this.user.getIdAsString());
			retrieveUserEntityAccountsFromDB();
			retrieveAccountsFromDB();
		} catch (Exception e) {
			throw new GTPException("Error While processing UserAccountSet.retrieveAll()", e);
		}
	}

	/**
	 * Runs the same three loads in the same order and logs each one's duration under the given
	 * name. Unlike retrieveFromDB, it lets exceptions pass through unwrapped. Example: a step
	 * taking 1500 ms is logged as 1.5 secs.
	 */
	public void retrieveFromDB(String name) throws GTPException 
	{
		Long startTime = System.currentTimeMillis();
		retrieveUserAccountsFromDB(this.user.getIdAsString());
		Long endTime = System.currentTimeMillis();
		Long retrieveUserAccountsFromDBTime = endTime - startTime;

		startTime = System.currentTimeMillis();
		retrieveUserEntityAccountsFromDB();
		endTime = System.currentTimeMillis();
		Long retrieveUserEntityAccountsFromDBTime = endTime - startTime;

		startTime = System.currentTimeMillis();
		retrieveAccountsFromDB();
		endTime = System.currentTimeMillis();
		Long retrieveAccountsFromDBTime = endTime - startTime;

		if (LOG.isInfoEnabled()) 
		{
			LOG.info(name + " took time:\n retrieveUserAccountsFromDB = "
					+ getTimeInSeconds(retrieveUserAccountsFromDBTime) + " secs,\n retrieveUserEntityAccountsFromDB = "
					+ getTimeInSeconds(retrieveUserEntityAccountsFromDBTime) + " secs,\n retrieveAccountsFromDB = "
					+ getTimeInSeconds(retrieveAccountsFromDBTime) + " secs");
		}
	}

	/**
	 * Removes the user's stored links through deleteUserAccounts, then asks every held
	 * UserAccount, across all entities and accounts, to save itself. The delete covers only
	 * accounts present in GTP_ACCOUNT.
	 */
	public void saveIntoDB() throws GTPException 
	{
		deleteUserAccounts(this.user.getIdAsString());
		for (Map<Integer, List<UserAccount>> userAccountProperties: userAccounts.values()) 
		{
			for (List<UserAccount> userAct: userAccountProperties.values()) 
			{
				for (UserAccount userAccount : userAct) 
				{
					userAccount.saveIntoDB();
				}
			}
		}
	}

	public String toString() {
		return userAccounts.toString();
	}

	/**
	 * The first account that fails its check throws GTPBusinessValidationException with code
	 * DATA_VALIDATION_ERROR and the account id. The check runs per row, so an account held under
	 * several context keys is checked once for each row.
	 */
	public void validate() throws GTPException, DataBackendException {
		// Without user entities, accounts are checked against the user's company; otherwise against their entity.
		List<UserEntity> userEntities = UserEntityFile
				.retrieveFromUserWithEntityName(user.getIdAsString());
		if (userEntities.size() == 0) {
			for (Map<Integer, List<UserAccount>> userAccountProperties : userAccounts
					.values()) {
				for (List<UserAccount> userAct : userAccountProperties.values()) {
					for (UserAccount userAccount : userAct) {
						if (!GTPSecurityCheck.doesAccountBelongsToCompany(
								userAccount.getAccount_id().getValue(), user
										.getCompanyId())) {
							throw new GTPBusinessValidationException(
									"Account: "
											+ userAccount.getAccount_id()
													.getValue()
											+ " does not belong to the company with id: "
											+ user.getCompanyId(),
									"DATA_VALIDATION_ERROR");
						}
					}
				}
			}
		} else {
			for (Map<Integer, List<UserAccount>> userAccountProperties : userAccounts
					.values()) {
				for (List<UserAccount> userAct : userAccountProperties.values()) {
					for (UserAccount userAccount : userAct) {
						if (!GTPSecurityCheck.doesAccountBelongsToEntity(
								userAccount.getAccount_id().getValue(),
								userAccount.getEntity_id().getValue(),
								user.getCompanyId())) {
							throw new GTPBusinessValidationException(
									"Account: "
											+ userAccount.getAccount_id()
													.getValue()
											+ " does not belong to the entity with id: "
											+ userAccount.getEntity_id()
													.getValue(),
									"DATA_VALIDATION_ERROR");
						}
					}
				}
			}
		}

	}

	/**
	 * Add a user account, grouped by entity id and account id.
	 * 
	 * @param userAccount
	 *            UserAccount to add.
	 **/
	private void add(UserAccount userAccount) 
	{
		// Example: two rows for (entity 3, account 7) end up in one list of two at
		// userAccounts[3][7], and a row for (3, 9) opens a second list under the same entity.
		// Duplicates are not filtered.
		Integer entityId = userAccount.getEntity_id().getValue();
		Integer accountId = userAccount.getAccount_id().getValue();
		if (userAccounts.containsKey(entityId)) 
		{
			Map<Integer, List<UserAccount>> userAccountsProperties = userAccounts
					.get(entityId);
			if (userAccountsProperties.containsKey(accountId)) 
			{
				userAccountsProperties.get(accountId).add(userAccount);
			} 
			else 
			{
				List<UserAccount> userAccountsList = new ArrayList<UserAccount>();
				userAccountsList.add(userAccount);
				userAccountsProperties.put(accountId, userAccountsList);
			}
		} 
		else 
		{
			Map<Integer, List<UserAccount>> userAccountsProperties = new HashMap<Integer, List<UserAccount>>();
			List<UserAccount> userAccountsList = new ArrayList<UserAccount>();
			userAccountsList.add(userAccount);
			userAccountsProperties.put(accountId, userAccountsList);
			userAccounts.put(entityId, userAccountsProperties);
		}
	}

	/**
	 * Example: 250 ms gives 0.25.
	 */
	private double getTimeInSeconds(Long ms) 
	{
		return (double)ms / 1000;
	}

	/**
	 * Gathers the account ids referenced by the user rows that are not yet in accounts and loads
	 * them with one IN-list query. An id held under two entities is added twice; for example,
	 * entity 0 with 5 and 9 and entity 3 with 9 can give "5,9,9". With no new ids nothing is
	 * queried, so a repeat call fetches only the accounts still missing.
	 */
	private void retrieveAccountsFromDB() throws GTPException 
	{
		boolean isFirst = true;
		StringBuffer commaSeparatedAccountIds = new StringBuffer();
		for (Map<Integer, List<UserAccount>> userAccountProperties: userAccounts.values()) 
		{
			for (Integer accountId : userAccountProperties.keySet()) 
			{
				if (!accounts.containsKey(accountId)) 
				{
					if (!isFirst) 
					{
						commaSeparatedAccountIds.append(",");
					}
					isFirst = false;
					commaSeparatedAccountIds.append(accountId);
				}
			}
		}
		if (commaSeparatedAccountIds.length() > 0) 
		{
			// retrieve accounts from DB
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("account_id", commaSeparatedAccountIds.toString()));
			Account account = new Account();
			// Each returned Account is keyed by its own account id, so the map holds one record
			// per id.
			List<BulkObject> accountsList = account.permissiveRetrieveForIn(referenceSet);
			for (BulkObject ObjectToPut: accountsList) 
			{
				account = (Account) ObjectToPut;
				accounts.put(account.getAccount_id().getValue(), account);
			}
		}
	}

	/**
	 * Reads every link row of the user and groups it with add. The user id column is not read
	 * back: the parameter is parsed to int instead, so a non-numeric id ends in a GTPException.
	 */
	private void retrieveUserAccountsFromDB(String user_id) throws GTPException 
	{
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try 
		{
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_SELECT_FROM_USER_ACCOUNT);
			preparedStmt.setString(1, user_id);
			rset = preparedStmt.executeQuery();
			while (rset.next()) 
			{
				UserAccount userAccount = new UserAccount();
				userAccount.getUser_id().setValue(Integer.parseInt(user_id));
				userAccount.getAccount_id().setValue(rset.getInt(2));
				userAccount.getEntity_id().setValue(rset.getInt(3));
				userAccount.getContext_key().setValue(rset.getString(4));
				userAccount.getContext_value().setValue(rset.getString(5));
				userAccount.getAccount_id().getValue();
				add(userAccount);

			}
			preparedStmt.close();
			preparedStmt = null;
			rset.close();
			rset = null;
		} 
		catch (Exception e) 
		{
			throw new GTPException(null, "Error while processing UserAccountSet.retrieveUserAccounts(), unable to retrieve UserAccounts:" + user_id, e);
		} 
		finally 
		{
			try 
			{
				if (preparedStmt != null) 
				{
					try 
					{
						preparedStmt.close();
					}
					catch (Exception ee) 
					{
						new GTPException(null, ee);
					}
				}

				if (rset != null) 
				{
					try 
					{
						rset.close();
					} 
					catch (Exception ee) 
					{
						new GTPException(null, ee);
					}
				}

				PoolBrokerService.releaseConnection(con);

			} 
			catch (Exception eee) 
			{
				new GTPException(null, eee);
			}
		}
	}

	/**
	 * For a user with entities, fetches the account links of all of them in one call and stores a
	 * list for each, empty when the entity has none. A user without entities leaves the map as it
	 * is, and entries for entities outside the user's list are not removed here.
	 */
	private void retrieveUserEntityAccountsFromDB() throws GTPException 
	{
		List<Entity> listOfUserEntities = this.user.getEntities();
		if (listOfUserEntities != null && listOfUserEntities.size() > 0) 
		{
			List<Integer> entityIdList = new ArrayList<Integer>();
			for (Entity entity: listOfUserEntities) 
			{
				entityIdList.add(entity.getEntity_id().getValue());
			}
			// Utils.convertToInnerQueryValues builds the id string passed to
			// EntityAccountSet.retrieveEntityAccounts.
			String commaSeperatedEntityIds = Utils.convertToInnerQueryValues(entityIdList);

			Map<Integer, List<EntityAccount>> entityAccountsMap = EntityAccountSet.retrieveEntityAccounts(commaSeperatedEntityIds); 
			for (Entity entity: listOfUserEntities) 
			{
				List<EntityAccount> listOfEntityAccounts = entityAccountsMap.get(entity.getEntity_id().getValue());
				if (listOfEntityAccounts == null) {
					listOfEntityAccounts = new ArrayList<EntityAccount>();
				}
				this.entityAccounts.put(entity.getEntity_id().getValue(), listOfEntityAccounts);
			}
		}
	}
	/**
	 * Both methods delegate to accountSet, so their results live in that object, not in this set's
	 * maps.
	 */
	public void retrieveAccountHold(String account_id1) throws GTPException
	{
		accountSet.retrieveAccountsHold(account_id1);

	} 
	public void retrieveAccountAdditionalInfo(String account_id2) throws GTPException
	{
		accountSet.retrieveAccountAdditionalDetails(account_id2);

	} 

	/**
	 * Lists the entity ids linked to the user in GTP_USER_ENTITY, in query order, or an empty list
	 * when there are none.
	 */
	public static ArrayList<Integer> retieveEntityIdforExistingUser(Integer user_id) {

		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		ArrayList<Integer> userEntIDarr = new ArrayList<Integer>();
		try 
		{
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_SELECT_ENTITYID_FROM_USER);
			preparedStmt.setInt(1, user_id);

			rset = preparedStmt.executeQuery();
			while (rset.next()) 
			{
				userEntIDarr.add(rset.getInt(1));
			}
			preparedStmt.close();
			preparedStmt = null;
			return userEntIDarr;
		}
		catch (Exception e) 
		{
			new GTPException(null, "User ID unavailable" , e);
		}
		finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
		return userEntIDarr;
	}
	
	/**
	 * Whether an account is a pre-approved beneficiary (PAB) account of a user, as the user account
	 * list shows it: "Y" when the user has a PAB context for the account, else "N".
	 * 
	 * @param userId the user id
	 * @param accountId the account id
	 * @return "Y" or "N"
	 * @throws GTPException on a database error
	 */
	public static String getUserAccountPABStatus(int userId, String accountId) throws GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_SELECT_PAB_FROM_USER_ACCOUNT);
			preparedStmt.setString(1, PAB);
			preparedStmt.setString(2, accountId);
			preparedStmt.setInt(3, userId);
			rset = preparedStmt.executeQuery();
			// Any matching row yields "Y", whatever its context_value.
			return rset.next() ? "Y" : "N";
		} catch (Exception e) {
			throw new GTPException(null, "Unable to read the PAB status of the account " + accountId, e);
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
	}

	/**
	 * Returns true when GTP_ENTITY_REFERENCE holds the reference for the entity. Errors come back
	 * as a RuntimeException wrapping a GTPException, so callers need not declare it.
	 */
	public static boolean checkReferenceFromEntityIdExists(Integer entId, String boCustRef ) {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		boolean isValid = false;
		try 
		{
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_SELECT_REFERENCE_FROM_ENTITYID);
			preparedStmt.setInt(1, entId);
			preparedStmt.setString(2, boCustRef);
			rset = preparedStmt.executeQuery();
			while (rset.next()) 
			{
				isValid = true;
			}
			preparedStmt.close();
			preparedStmt = null;
		}
		catch (Exception e) 
		{
			throw new RuntimeException(new GTPException(null, "User ID unavailable" , e));
		}
		finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
		return isValid;
	}
	
	/**
	 * Returns the ids of the company's users whose actv_flag is not "D". Errors are unchecked, as
	 * in checkReferenceFromEntityIdExists.
	 */
	public static ArrayList<Integer> getAvailableUserIdsFromCompanyID(
			String  compID ) {

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ArrayList<Integer> userIDarr = new ArrayList<Integer>();
		try 
		{
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_GET_AVAILABLE_USER_IDS);
			pstmt.setString(1, compID);
			pstmt.setString(2, "D");

			rs = pstmt.executeQuery();
			while (rs.next()) 
			{
				userIDarr.add(rs.getInt(1));
			}
			pstmt.close();
			pstmt = null;
		}
		catch (Exception e) 
		{
			throw new RuntimeException(new GTPException(null, "User ID unavailable" , e));
		}
		finally {
			Utils.closeResources(con, pstmt, rs);
		}
		return userIDarr;
	}
	/**
	 * Returns true when the parameter lookup for branch "00001", parameter "P371" and KEY_2 set to
	 * the account type finds any match; the values found are not inspected. Any failure during the
	 * lookup becomes a GTPException.
	 */
	public static  boolean    isShownInAccountSummary(Account account) throws GTPException
	{
		boolean  result=false;
		try
		{

			ParameterKey      pKey   = new ParameterKey();
			pKey.setBrch_code("00001");
			pKey.setParm_id("P371");
			pKey.addKey("KEY_2", account.getType().getStringValue());
			List v = ParameterData.retrieveBestMatchParameterSet(pKey);
			if (v!=null && v.size() > 0)
			{
				result=true;
			}
			else
			{
				result=false;
			}

		}
		catch(Exception e )
		{
			throw new GTPException("Error while Controlling the account permissions : ", e);
		}
		return result;
	}

	/**
	 * Returns true when GTP_ACCOUNT has a row with the given account number, customer number and
	 * owner_type "01".
	 */
	public static boolean isAccountInAccountMasterTable(
			String account_No,String BoCustNo ) throws GTPException
	{
		boolean isvalid = false;
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_GET_ACCOUNT);
			pstmt.setString(1, account_No);
			pstmt.setString(2, BoCustNo);
			pstmt.setString(3, "01");


			rs = pstmt.executeQuery();
			while (rs.next()) 
			{
				isvalid=true;
			}
			pstmt.close();
			pstmt = null;
			return isvalid;
		}
		catch (Exception e) 
		{
			new GTPException(null, "Account unavailable" , e);
		}
		finally {
			Utils.closeResources(con, pstmt, rs);
		}
		return isvalid;


	}
}
