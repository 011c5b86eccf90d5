/*
 * Returns, under items, the single account a user has linked for a given context value, with its
 * number, name, currency and PAB flag. getUserAccountList first resolves an optional entity
 * abbreviation to an id through getEntityDetails. It then counts the user's GTP_USER_ACCOUNT rows
 * for that context, limited to that entity when one is found and to accounts present in
 * GTP_ACCOUNT. Only when exactly one row matches does it call getAccountDetails and then getPAB.
 * Each of these opens its own pooled connection and adds fields to the same JSONObject.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to provide account dropdown details
 */
public class GetUserAccountList extends AjaxAction {

	private static final Logger LOG = LoggerFactory.getLogger(GetUserAccountList.class);

	/**
	 * DB query to fetch all accounts details for a particular user id and context value
	 */
	private static final String SQL_SELECT_FROM_USER_ACCOUNT = "select user_id, account_id, entity_id, context_key, context_value from GTP_USER_ACCOUNT where user_id = ?  and context_value = ? and account_id in (select account_id from gtp_account)";

	/**
	 * DB query to fetch account number and account name and currency for a particular account id in GTP_ACCOUNT 
	 */
	private static final String SQL_SELECT_FROM_ACCOUNT = "select account_no, acct_name, cur_code from GTP_ACCOUNT where account_id = ? ";
	
	/**
	 * DB query to check if the UserAccount has PAB
	 */
	private static final String SQL_SELECT_PAB_FROM_ACCOUNT = "select context_value from GTP_USER_ACCOUNT where  context_key = 'PAB' and account_id = ? and user_id = ?  ";

	@Override
	public void doPerform(final RunData data) throws Exception {

		final JSONObject resultJSON = new JSONObject();
		// The response nests the account object, e.g.
		// {"items":{"valid":true,"accountNo":...,"accountName":...,"currency":...,"PAB":"N"}}.
		final JSONObject json = getUserAccountList(data);
    	resultJSON.put("items", json);
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes(StandardCharsets.UTF_8));
	}

	private JSONObject getUserAccountList(final RunData data)
			throws GTPException {

		final GTPUser currentUser = (GTPUser) data.getUser();
		final int userId = currentUser.getId();
		final String contextValue = data.getParameters().getString("context_value");
		// The result is null when the entity parameter is blank or matches no GTP_ENTITY row, and
		// the account query is then not limited to an entity.
		final Integer entId = getEntityDetails(data);
		final JSONObject json = new JSONObject();
		int count = 0;
		String acctId=null;
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		final StringBuilder query = new StringBuilder();
		try {
			con = PoolBrokerService.getConnection();
			query.append(SQL_SELECT_FROM_USER_ACCOUNT);
			// The appended clause adds a third placeholder, so the bind at setInt(3) must stay
			// under the same condition or the statement's parameter count will not match.
			if(entId != null) {
				query.append(" and entity_id = ? ");
			}
			preparedStmt = con.prepareStatement(query.toString());
			preparedStmt.setInt(1, userId);
			preparedStmt.setString(2, contextValue);
			if(entId != null) {
				preparedStmt.setInt(3, entId);
			}
			rset = preparedStmt.executeQuery();
			// The loop counts every row and keeps the account id from the last one, which is the
			// only one when count ends at 1.
			while (rset.next()) {
				acctId=rset.getString(2);
				count++;		
			} 
			// Zero rows and two or more rows both give valid false, and no account or PAB fields
			// are added.
			if(count==1) {
				json.put("valid",true);	
				getAccountDetails(acctId, json);
				getPAB(acctId, userId, json);
			}
			else
			{
				json.put("valid",false);
				LOG.error("More than 1 account linked for the product");
			}
		} catch (final Exception e) {
			// Any failure, including one from getAccountDetails or getPAB, is rethrown with the
			// user id in the message, and the finally block still releases the connection.
			throw new GTPException(
					null,
					new StringBuilder(
							"Unable to retrieve UserAccounts:")
							.append(userId).toString(), e);
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
		return json;
	}
	private JSONObject getAccountDetails(String accountId, final JSONObject json)
			throws GTPException {

		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con
					.prepareStatement(SQL_SELECT_FROM_ACCOUNT);
			preparedStmt.setString(1, accountId);
			rset = preparedStmt.executeQuery();

			// If several GTP_ACCOUNT rows share the id, each put overwrites the last, so the final
			// row's values are the ones returned.
			while (rset.next()) {
				json.put("accountNo",rset.getString(1));
				json.put("accountName",rset.getString(2));
				json.put("currency",rset.getString(3));				
			}

		} catch (final Exception e) {
			throw new GTPException(
					null,
					new StringBuilder(
							"Unable to retrieve account details:")
							.append(accountId).toString(),e);
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
    	}
		return json;
	}
	/**
	 * Call the private getPAB method with userId passed as string
	 * @param accountId
	 * @param user
	 * @param json
	 * @return
	 * @throws GTPException
	 */
	private JSONObject getPAB(String accountId, String user, final JSONObject json)
	throws GTPException
	{
		// Integer.parseInt throws NumberFormatException for text that is not a whole number, e.g.
		// "12a".
		int user_id = Integer.parseInt(user);
		return getPAB(accountId, user_id, json);
	}
	/**
	 * Method to get whether the account is a PAB 
	 * @param accountId
	 * @param userId
	 * @param json
	 * @return
	 * @throws GTPException
	 */
	private JSONObject getPAB(String accountId, int userId, final JSONObject json)
			throws GTPException {

		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			String SQL_PAB = SQL_SELECT_PAB_FROM_ACCOUNT;
			preparedStmt = con.prepareStatement(SQL_PAB);
			preparedStmt.setString(1, accountId);
			preparedStmt.setInt(2,userId);
			rset = preparedStmt.executeQuery();
			// PAB is "Y" whenever a PAB row exists for this account and user, whatever its
			// context_value holds.
			if (rset.next()) {
				json.put("PAB","Y");
			}
			else{
				json.put("PAB","N");
			}

		} catch (final Exception e) {
			throw new GTPException(
					null,
					new StringBuilder(
							"Unable to retrieve PAB details for:")
							.append(accountId).toString(),e);
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
    	}
		return json;
	}
	/**
	 * Method to get A single entity Id if exists for the given entity name.
	 * @param data
	 * @return
	 */
		private Integer getEntityDetails(final RunData data){
		
		Integer entityId = null;
		final String entityName = data.getParameters().getString("entity");
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		final StringBuilder query = new StringBuilder();
		// A null, empty or whitespace-only entity name returns before any connection is opened.
		if(StringUtils.isBlank(entityName)){
			return null;
		}
		try{
			con = PoolBrokerService.getConnection();
			query.append("SELECT ENTITY_ID FROM GTP_ENTITY WHERE ABBV_NAME =? ");
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, entityName);
			rset = stmt.executeQuery();
			// Only the first matching entity is used. When no row matches, entityId stays null and
			// the caller skips the entity filter.
			if(rset.next()) {
				entityId  = rset.getInt(1);
			}
		} catch (final Exception e) {
			// Errors are logged and rethrown, so the account query does not run unfiltered.
			GTPException.log("Error in closing resource", e);	
			throw new IllegalStateException("Unable to retrieve entity:" + entityName, e);
		}finally {
			Utils.closeResources(con, stmt, rset);
		}		
		return entityId;

	}
}
