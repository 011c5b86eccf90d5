/*
 * Holds the user-account assignment transactions of one user and moves them between XML, memory
 * and the GTP_USER_ACCOUNT_TNX table. Rows come in either by parsing a submitted XML document
 * through fillFileWith or by loading a user and transaction id with retrieveFromDB; both paths go
 * through add, which files each row by entity id and then by account id. validate checks every
 * held account against the user's company or entities, while saveIntoDB writes each held row
 * through UserAccountTnx.saveIntoDB and does no checks of its own. Static helpers work without an
 * instance: one deletes a transaction's rows, and one builds a company's user list that shows a
 * pending account transaction in place of the user where one exists.
 */
package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.UserEntity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.util.GTPUserTnxSet;
import com.oblatro.portal.security.util.UserTnxComparator;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.entity.UserEntityFile;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.security.DataBackendException;

public class UserAccountTnxSet
implements BulkObjectHolder
{
	/**
	 * Lists pending changes of one user with type code '02' and status '01', '54' or '02', joined
	 * to GTP_USER to read the maker's login id; the inner join drops any row whose maker_id
	 * matches no user.
	 */
	private static final String SQL_SELECT_FROM_USER_ACCOUNT_TNX_TABLE_FOR_LIST = "select user_account_tnx.tnx_id, user_account_tnx.tnx_type_code, user_account_tnx.tnx_stat_code, user_account_tnx.maker_id, user_account_tnx.checker_id, maker_user.login_id, user_account_tnx.maker_dttm, user_account_tnx.checker_dttm  " + "from GTP_USER_ACCOUNT_TNX user_account_tnx join GTP_USER maker_user on user_account_tnx.maker_id = maker_user.user_id " + "where user_account_tnx.tnx_type_code in ('02') " + " and user_account_tnx.tnx_stat_code in ('01','54','02') and user_account_tnx.user_id = ? ";
	private static final String SQL_SELECT_FROM_USER_ACCOUNT_TNX = "select user_id, account_id, entity_id, context_key, context_value , tnx_id, tnx_type_code,tnx_stat_code, maker_id, checker_id, return_comments, maker_dttm, checker_dttm from GTP_USER_ACCOUNT_TNX where user_id = ? and tnx_id = ? ";

	/**
	 * Removes every row of one transaction for one user, whatever its account or entity.
	 */
	private static final String SQL_DELETE_FROM_USER_ACCOUNT_TNX = "delete from GTP_USER_ACCOUNT_TNX where user_id = ? and tnx_id = ?";

	/**
	 * Runs the delete on a pooled connection; any failure becomes a GTPException naming the user,
	 * and the finally block returns the connection to the pool whether or not the delete worked.
	 */
	public static void deleteUserAccountsTnx(String userId, String tnxId)throws GTPException
	{
		Connection con = null;
		PreparedStatement preparedStmt = null;
		
		try
		{
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_DELETE_FROM_USER_ACCOUNT_TNX);
			preparedStmt.setString(1, userId);
			preparedStmt.setString(2, tnxId);
			
			preparedStmt.execute();
			
			preparedStmt.close();
			preparedStmt = null;
		}
		catch (Exception e)
		{
			throw new GTPException(
					null,
					"Error while processing UserAccountTnxSet.deleteUserAccountsTnx(), unable to delete UserAccounts:" + userId,
					e);
		}
		finally
		{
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
	 * Builds one entry per user of the company, ordered by the given comparator: a GTPUserTnx
	 * carrying the user's name, id and company details plus any pending transaction found by
	 * retrieveAccountsUsersTnx, or the plain GTPUser when there is none. A failure for any single
	 * user ends the whole call with a DataBackendException.
	 */
	public static GTPUserTnxSet getAccountsUserTnxList(GTPCompany company,
			UserTnxComparator comparator) throws DataBackendException {
		GTPUserTnxSet userTnxSet = new GTPUserTnxSet(comparator);
		
		try {
			GTPUser[] users = GTPSecurity.getUsers(company);
			
			for (int i = 0; i < users.length; i++) {
				GTPUser tempUser = users[i];				
				GTPUserTnx updateUserTnx = GTPSecurity.getUserTnxInstance();
				
				// assigning user properties to GTPUserTnx				
				updateUserTnx.setUserName(tempUser.getUserName());				
				updateUserTnx.setCompany_abbv_name(company.getAbbv_name());
				updateUserTnx.setCompanyId(company.getIdAsInt());
				updateUserTnx.setCompanyType(company.getType());			
				
				updateUserTnx.setId(tempUser.getId());
				updateUserTnx.setFirstName(tempUser.getFirstName());
				updateUserTnx.setLastName(tempUser.getLastName());
				
				// load the pending account assignment transaction, if any
				updateUserTnx = retrieveAccountsUsersTnx(updateUserTnx);
				
				// A null tnx id means the query matched no row, since the transaction fields are
				// set only when a row is read.
				if (updateUserTnx.getTnxId() != null) {		
					userTnxSet.add(updateUserTnx);
				}
				// no pending transaction: add the user itself
				else {
					userTnxSet.add(tempUser);					
				}
				
			}
			
			
			
		} catch (Exception e) {			
			new  GTPException(null, "UserAccountTnxSet : Failed to retrieve users for User Accounts Assignemnt from master table" , e);
			throw new DataBackendException("UserAccountTnxSet : Failed to retrieve users for User Accounts Assignemnt from master table", e);
			
			
		}
		
		return userTnxSet;
	}
	
	/**
	 * Fills the transaction fields of userTnx in place from the pending-list query and returns
	 * that same object, unchanged when no row matches.
	 */
	private static GTPUserTnx retrieveAccountsUsersTnx(GTPUserTnx userTnx) throws DataBackendException, GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		
		try
		{
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_SELECT_FROM_USER_ACCOUNT_TNX_TABLE_FOR_LIST);
			
			preparedStmt.setString(1, userTnx.getIdAsString());
			
			rset = preparedStmt.executeQuery();
			
			// Only the first matching row is read; if a user has several pending transactions,
			// which one is used depends on the database's row order, as the query has no order by.
			if (rset.next()) {
				userTnx.setTnxId(rset.getString(1));
				userTnx.setTnxTypeCode(rset.getString(2));
				userTnx.setTnxStatCode(rset.getString(3));
				// getInt gives 0 for a SQL NULL, so a row with no checker yet yields a checker id
				// of 0, not null.
				userTnx.setMakerId(new Integer(rset.getInt(4)));
				userTnx.setCheckerId(new Integer(rset.getInt(5)));
				userTnx.setMakerUserName(rset.getString(6));
				// These columns are read with getTimestamp here, as in retrieveUserAccountsTnxFromDB.
				userTnx.setMakerDateTime(rset.getTimestamp(7));
				userTnx.setCheckerDateTime(rset.getTimestamp(8));
				
		 	}
			
			preparedStmt.close();
			 
			preparedStmt = null;
		}
		catch (Exception e)
		{
			throw new GTPException(
					null,
					"Error while processing UserAccountTnxSet.retrieveAccoutsUsersTnx()" + userTnx.getIdAsString(),
					e);
		}
		finally
		{
			try
			{
				if (preparedStmt != null){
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
		
		return userTnx;
	}	
	

	/**
	 * The owner whose id drives retrieval and whose company and entities drive validate.
	 */
	private final GTPUser user;

	/**
	 * Rows grouped first by entity id, then by account id; each list keeps rows in the order add
	 * received them, so two rows for the same entity and account share one list instead of
	 * replacing each other.
	 */
	private final Map<Integer, Map<Integer, List<UserAccountTnx>>> userAccountsTnx = new HashMap();

	public UserAccountTnxSet(GTPUser user)
	{
		this.user = user;
	}

	/**
	 * Parses the XML with the user-accounts save stylesheet, then files the resulting
	 * UserAccountTnx objects through fillFileWith; an IOException from this step is rethrown as a
	 * GTPException.
	 */
	public UserAccountTnxSet(GTPUser user, String xmlString, String language)
			throws GTPException
	{
		this(user);
		Map bulkObjects;

		try
		{
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_USER_ACCOUNTS_TNX_MC_SAVE_URL), language);
		}
		catch (IOException io)
		{
			throw new GTPException(io);
		}

		fillFileWith(bulkObjects);
	}

	public void fillFileWith(Map<String, Object> bulkObjects)
			throws GTPException
	{
		// The parser returns objects keyed by fully qualified class name; with no UserAccountTnx
		// entries the set is left unchanged.
		List userAccountTemp = (List) bulkObjects.get("com.oblatro.portal.cash.product.ab.common.UserAccountTnx");

		if (userAccountTemp != null)
		{
			Iterator userAccountIterator = userAccountTemp.iterator();

			while (userAccountIterator.hasNext())
			{
				add((UserAccountTnx) userAccountIterator.next());
			}
		}
	}

	public GTPUser getUser()
	{
		return this.user;
	}

	/**
	 * Flattens all groups into a new list; since both levels are HashMaps, the order across groups
	 * is not defined.
	 */
	public List<UserAccountTnx> getUserAccounts()
	{
		List<UserAccountTnx> result = new ArrayList();

		for (Map<Integer, List<UserAccountTnx>> userAccountProperties : this.userAccountsTnx.values())
		{
			for (List<UserAccountTnx> userActTnx : userAccountProperties.values())
			{
				result.addAll(userActTnx);
			}
		}

		return result;
	}

	/**
	 * When the pair exists this returns the held list itself, so a caller's changes alter the set;
	 * otherwise a new empty list comes back. Example: after adding a row with entity 5 and account
	 * 12, getUserAccounts(5, 12) returns that list and getUserAccounts(5, 13) an empty one.
	 */
	public List<UserAccountTnx> getUserAccounts(Integer entityId, Integer accountId)
	{
		List<UserAccountTnx> result = new ArrayList();

		if (this.userAccountsTnx.containsKey(entityId))
		{
			Map userAccountsProperties = (Map) this.userAccountsTnx.get(entityId);

			if (userAccountsProperties.containsKey(accountId))
			{
				return (List) userAccountsProperties.get(accountId);
			}
		}

		return result;
	}

	/**
	 * Adds the rows of one transaction for this set's user to what is already held; earlier rows
	 * are not cleared, so loading the same tnx id twice files each row twice.
	 */
	public void retrieveFromDB(String tnxId)
			throws GTPException
	{
		try
		{
			retrieveUserAccountsTnxFromDB(this.user.getIdAsString(), tnxId);
		}
		catch (Exception e)
		{
			throw new GTPException("Error While processing UserAccountSet.retrieveAll()", e);
		}
	}

	/**
	 * Saves row by row; an exception from one row stops the loop, so later rows are not saved.
	 */
	public void saveIntoDB()
			throws GTPException
	{
		for (Map<Integer, List<UserAccountTnx>> userAccountProperties : this.userAccountsTnx.values())
		{
			for (List<UserAccountTnx> userAct : userAccountProperties.values())
			{
				for (UserAccountTnx userAccount : userAct)
				{
					userAccount.saveIntoDB();
				}
			}
		}
	}

	/**
	 * With no entities, each account is checked against the user's company alone; with at least
	 * one entity, each account is checked against its row's entity within the company. The first
	 * failing row raises GTPBusinessValidationException with DATA_VALIDATION_ERROR, and later rows
	 * are not checked.
	 */
	public void validate()
			throws GTPException, DataBackendException
	{
		List<UserEntity> userEntities = UserEntityFile.retrieveFromUserWithEntityName(this.user.getIdAsString());

		if (userEntities.size() == 0)
		{
			for (Map<Integer, List<UserAccountTnx>> userAccountProperties : this.userAccountsTnx.values())
			{
				for (List<UserAccountTnx> userAct : userAccountProperties.values())
				{
					for (UserAccountTnx userAccount : userAct)
					{
						if (!GTPSecurityCheck.doesAccountBelongsToCompany(userAccount.getAccount_id().getValue(), this.user.getCompanyId()))
						{
							throw new GTPBusinessValidationException("Account   " + userAccount.getAccount_id().getValue() + " doesnot belong to entity  with id" + userAccount.getEntity_id().getValue(), "DATA_VALIDATION_ERROR");
						}
					}
				}
			}
		}
		else
		{
			for (Map<Integer, List<UserAccountTnx>> userAccountProperties : this.userAccountsTnx.values())
			{
				for (List<UserAccountTnx> userAct : userAccountProperties.values())
				{
					for (UserAccountTnx userAccount : userAct)
					{
						if (!GTPSecurityCheck.doesAccountBelongsToEntity(userAccount.getAccount_id().getValue(), userAccount.getEntity_id().getValue(), Integer.valueOf(this.user.getCompanyId())))
						{
							throw new GTPBusinessValidationException("Account   " + userAccount.getAccount_id().getValue() + " doesnot belong to entity  with id" + userAccount.getEntity_id().getValue(), "DATA_VALIDATION_ERROR");
						}
					}
				}
			}
		}
	}

	/**
	 * The first row for an entity creates its inner map, and the first row for an account within
	 * it creates its list; later rows with the same pair are appended.
	 */
	private void add(UserAccountTnx userAccount)
	{
		Integer entityId = userAccount.getEntity_id().getValue();
		Integer accountId = userAccount.getAccount_id().getValue();

		if (this.userAccountsTnx.containsKey(entityId))
		{
			Map userAccountsProperties = (Map) this.userAccountsTnx.get(entityId);

			if (userAccountsProperties.containsKey(accountId))
			{
				((List) userAccountsProperties.get(accountId)).add(userAccount);
			}
			else
			{
				List userAccountsList = new ArrayList();
				userAccountsList.add(userAccount);

				userAccountsProperties.put(accountId, userAccountsList);
			}
		}
		else
		{
			Map userAccountsProperties = new HashMap();
			List userAccountsList = new ArrayList();
			userAccountsList.add(userAccount);

			userAccountsProperties.put(accountId, userAccountsList);
			this.userAccountsTnx.put(entityId, userAccountsProperties);
		}
	}

	private void retrieveUserAccountsTnxFromDB(String userId, String trnxId)
			throws GTPException
	{
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try
		{
			con = PoolBrokerService.getConnection();

			preparedStmt = con.prepareStatement("select user_id, account_id, entity_id, context_key, context_value , tnx_id, tnx_type_code,tnx_stat_code, maker_id, checker_id, return_comments, maker_dttm, checker_dttm from GTP_USER_ACCOUNT_TNX where user_id = ? and tnx_id = ? ");

			preparedStmt.setString(1, userId);
			preparedStmt.setString(2, trnxId);

			rset = preparedStmt.executeQuery();
			// Each result row becomes one UserAccountTnx; a NULL entity_id column reads as 0
			// through getInt, which UserAccountTnx.saveIntoDB clears back to no value on save.
			while (rset.next())
			{
				UserAccountTnx userAccountTnx = new UserAccountTnx();
				// User id and tnx id come from the arguments, not the row; a non-numeric userId
				// fails in parseInt and surfaces as the GTPException below.
				userAccountTnx.getUser_id().setValue(Integer.valueOf(Integer.parseInt(userId)));
				userAccountTnx.getAccount_id().setValue(Integer.valueOf(rset.getInt(2)));
				userAccountTnx.getEntity_id().setValue(Integer.valueOf(rset.getInt(3)));
				userAccountTnx.getContext_key().setValue(rset.getString(4));
				userAccountTnx.getContext_value().setValue(rset.getString(5));
				userAccountTnx.getTnx_id().setValue(trnxId);
				userAccountTnx.getTnx_type_code().setValue(rset.getString(7));
				userAccountTnx.getTnx_stat_code().setValue(rset.getString(8));
				// Maker and checker are replaced by new IntegerField objects holding the column
				// values, not set through setValue on the existing fields.
				userAccountTnx.setMaker_id(new IntegerField(rset.getInt(9)));
				userAccountTnx.setChecker_id(new IntegerField(rset.getInt(10)));
				userAccountTnx.getReturn_comments().setValue(rset.getString(11));
				userAccountTnx.getMaker_dttm().setValue(rset.getTimestamp(12));
				userAccountTnx.getChecker_dttm().setValue(rset.getTimestamp(13));

				add(userAccountTnx);
			}
			preparedStmt.close();

			preparedStmt = null;
		}
		catch (Exception e)
		{
			throw new GTPException(null, "Error while processing UserAccountTnxSet.retrieveUserAccountsTnxFromDB(), unable to retrieve UserAccounts:" + userId, e);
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

				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception eee)
			{
				new GTPException(null, eee);
			}
		}
	}
}
