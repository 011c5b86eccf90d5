/*
 * Reads and writes per-user display preferences stored across the gtp_user and
 * gtp_user_preferences tables. Callers pass lowercase keys without underscores, such as timezone,
 * and getValidUserPreferenceColumnMap turns them into column names. The two key lists decide which
 * table alias a key is read from and which keys may be written. getUserPreference joins the two
 * tables on the user's company id, company abbreviation and login id, inserts a key-only
 * preferences row first when the join finds nothing, and fills empty values with Y.
 * updateUserPreference selects the current value of one column and then updates, inserts or does
 * nothing.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class UserPreferenceService {
	
	private static final Logger LOG = LoggerFactory.getLogger(UserPreferenceService.class);
	
	private static final String LANGUAGE = "language";
	private static final String TIME_ZONE = "time_zone";
	private static final String CUR_CODE = "cur_code";
	private static final String SHOW_HORIZONTAL_MENU = "show_horizontal_menu";
	private static final String SHOW_LANDING_PAGE = "show_landing_page";
	/**
	 * Returned by createJSON for any selected column whose value is null or empty, which includes
	 * the preference columns of a freshly inserted row.
	 */
	private static final String DEFAULT_RESPONSE = "Y";
	
	@SuppressWarnings("unchecked")
	public JSONObject getUserPreference(GTPUser user, String userPreference) throws Exception {
		LOG.info(" Entered into UserPreferenceService : getUserPreference");
		ArrayList<String> userPreferenceList = new ArrayList<>();
		HashMap<String, String> validUserPreferenceColumnMap = (HashMap<String, String>) getValidUserPreferenceColumnMap();
		/*
		 * Check for the parameter passed in method. if empty then get all user preferences.
		 * Or else get only preferences mentioned in given parameter
		 */
		if (StringUtils.isEmpty(userPreference)) {
			userPreferenceList.addAll(getUserPreferenceListNotToUpdate());
			userPreferenceList.addAll(getUserPreferenceListToUpdate());
		} else {
			userPreferenceList = (ArrayList<String>) RestAPIUtils.getStringTokenList(userPreference.toLowerCase());
		}
		/*
		 * Build query
		 */
		StringBuilder query = new StringBuilder();
		query.append("select");
		for (String userPref : userPreferenceList) {
			query.append(" ");
			// Keys from the not-to-update list are read from gtp_user (alias a) and the updatable
			// ones from gtp_user_preferences (alias b).
			if(getUserPreferenceListNotToUpdate().contains(userPref)) {
				query.append("a.");
			} else if(getUserPreferenceListToUpdate().contains(userPref)) {
				query.append("b.");
			}
			query.append(validUserPreferenceColumnMap.get(userPref));
			query.append(" as ");
			// Aliasing each column to its own name lets createJSON read it back by label. For the
			// keys timezone and showlandingpage the list becomes select a.time_zone as time_zone,
			// b.show_landing_page as show_landing_page, with a trailing comma.
			query.append(validUserPreferenceColumnMap.get(userPref));
			query.append(",");
		}
		// Drops the comma left after the last column.
		query.setLength(query.length()-1);
		query.append(" from gtp_user a");
		query.append(", gtp_user_preferences b");
		query.append(" where a.company_id = ?");
		query.append(" and a.company_abbv_name = ?");
		query.append(" and a.login_id = ?");
		// These join conditions make this an inner join, so a user without a gtp_user_preferences
		// row yields no result row and takes the insert branch below.
		query.append(" and a.company_id = b.company_id");
		query.append(" and a.company_abbv_name = b.company_abbv_name");
		query.append(" and a.login_id = b.login_id");
		LOG.info("Query generated: {}",query);
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		JSONObject finalResponse = new JSONObject();
		try {
			List<Object> bindVariable = new ArrayList<>();
			connection = PoolBrokerService.getConnection();
			preparedStatement = connection.prepareStatement(query.toString());
			/*
			 *  Binding values with query
			 */
			bindVariable.add(user.getCompanyId());
			bindVariable.add(user.getCompany_abbv_name());
			bindVariable.add(user.getUserName());
			// Binds the company id, company abbreviation and login id in that order to the three
			// placeholders of the where clause.
			Utils.bindValueToPreparedStatement(preparedStatement, bindVariable);
			resultSet = preparedStatement.executeQuery();
			// This next call also positions the cursor for createJSON in the else branch, where
			// only this first row is used.
			if (!resultSet.next()) {
				/*
				 *  If user doesn't have any entry to gtp_user_preferences table
				 *  then add a new row to table with default value Y
				 */
				String query1 = "insert into gtp_user_preferences (company_id, company_abbv_name, login_id, user_id) values (?, ?, ?, ?)";
				// The user id becomes the fourth bind value for the insert's fourth column. Only
				// the key columns are written, so the preference columns are left unset here.
				bindVariable.add(user.getId());
				LOG.info("Query generated to add a new row in gtp_user_preferences table: {}",query1);
				// Each statement is closed before the variable is reassigned, because the finally
				// block closes only the last one.
				preparedStatement.close();
				preparedStatement = connection.prepareStatement(query1);
				Utils.bindValueToPreparedStatement(preparedStatement, bindVariable);
				int rowsEffected = preparedStatement.executeUpdate();
				LOG.info("{} row has been added in gtp_user_preferences table.", rowsEffected);
				preparedStatement.close();
				preparedStatement = connection.prepareStatement(query.toString());
				// Removes the user id again so the list matches the select's three placeholders.
				bindVariable.remove(bindVariable.size()-1);
				Utils.bindValueToPreparedStatement(preparedStatement, bindVariable);
				resultSet.close();
				resultSet = preparedStatement.executeQuery();
				// Every row of the new result is written into the same object, so a later row
				// would overwrite the keys of an earlier one.
				while (resultSet.next()) {
					createJSON(userPreferenceList, validUserPreferenceColumnMap, resultSet, finalResponse);
				}
			} else
				/*
				 * If user is already in table then return the result
				 */
				createJSON(userPreferenceList, validUserPreferenceColumnMap, resultSet, finalResponse);
		} catch (SQLException | JSONException e) {
			throw new GTPException("SQL Exception Occured and Failed to get user preferences", e);
		} finally {
			Utils.closeResources(connection, preparedStatement, resultSet);
		}
		LOG.info("Response: {}",finalResponse);
		return finalResponse;
	}
	
	/**
	 * Copies the current result row into finalResponse. It reads each key's column by its label
	 * but writes the key itself, so timezone is taken from column time_zone.
	 */
	private void createJSON(ArrayList<String> userPreferenceList, HashMap<String, String> validUserPreferenceColumnMap,
			ResultSet resultSet, JSONObject finalResponse) throws SQLException {
		for (String userPref : userPreferenceList) {
			/*
			 *  If user doesn't have data in db then by default return value as Y
			 */
			if(StringUtils.isEmpty(resultSet.getString(validUserPreferenceColumnMap.get(userPref))))
				finalResponse.put(userPref, DEFAULT_RESPONSE);
			else
				finalResponse.put(userPref, resultSet.getString(validUserPreferenceColumnMap.get(userPref)));
		}
	}
	
	/**
	 * Changes one preference column for the user. userPreference must be a key of
	 * getValidUserPreferenceColumnMap, because its mapped column name is placed directly into each
	 * statement's text; only the value and the user fields are bound.
	 */
	public void updateUserPreference(GTPUser user, String userPreference, String userPreferenceValue) throws Exception {
		LOG.info(" Entered into UserPreferenceService : updateUserPreference");
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		boolean rowExists = false;
		String existingDataInDb = null;
		String userPreferenceColumn = (String) getValidUserPreferenceColumnMap().get(userPreference);
		try {
			List<Object> bindVariable = new ArrayList<>();
			bindVariable.add(user.getCompanyId());
			bindVariable.add(user.getCompany_abbv_name());
			bindVariable.add(user.getUserName());
			StringBuilder query = new StringBuilder("select "+userPreferenceColumn+" from gtp_user_preferences where company_id = ? and company_abbv_name = ? and login_id = ?");
			LOG.info("Query generated to get db data: {}", query);
			connection = PoolBrokerService.getConnection();
			statement = connection.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(statement, bindVariable);
			resultSet = statement.executeQuery();
			// Looping instead of a single next leaves existingDataInDb holding the last matching
			// row's value.
			while (resultSet.next()) {
				rowExists = true;
				/*
				 *  If user is already exists in gtp_user_preferences table then perform update operation
				 */
				existingDataInDb = resultSet.getString(userPreferenceColumn);
			}
			// Empties the builder so it can hold the update or insert text.
			query.delete(0, query.length());
			
			// When the stored value already equals the new one, neither branch runs and no
			// statement is executed.
			if(rowExists && !userPreferenceValue.equals(existingDataInDb)) {
				query.append("update gtp_user_preferences set "+userPreferenceColumn+" = ? where company_id = ? and company_abbv_name = ? and login_id = ?");
				LOG.info("Query generated to update required column in the existing row in gtp_user_preferences table: {}", query);
				// the new value is bound as the first parameter
				bindVariable.add(0, userPreferenceValue);
				statement.close();
				statement = connection.prepareStatement(query.toString());
				// After the insert at index 0, the bind order is value, company id, company
				// abbreviation, login id, matching the set clause followed by the where clause.
				Utils.bindValueToPreparedStatement(statement, bindVariable);
				int rowsEffected = statement.executeUpdate();
				LOG.info("{} row (column: {}) has been updated in gtp_user_preferences table.", rowsEffected, userPreferenceColumn);
			} else if (!rowExists) {
				/*
				 *  If user doesn't exists in gtp_user_preferences table then perform add operation for user
				 */
				query.append("insert into gtp_user_preferences (company_id, company_abbv_name, login_id, user_id, "+userPreferenceColumn+") values (?, ?, ?, ?, ?)");
				LOG.info("Query generated to add a new row in gtp_user_preferences table: {}", query);
				// Appending the user id and then the value extends the three key values to five,
				// in the same order as the insert's column list.
				bindVariable.add(user.getId());
				bindVariable.add(userPreferenceValue);
				statement.close();
				statement = connection.prepareStatement(query.toString());
				Utils.bindValueToPreparedStatement(statement, bindVariable);
				int rowsEffected = statement.executeUpdate();
				LOG.info("{} row has been added in gtp_user_preferences table.", rowsEffected);
			}
		} catch (SQLException | JSONException e) {
			throw new GTPException("SQL Exception Occured and Failed to get user preferences", e);
		} finally {
			Utils.closeResources(connection, statement, resultSet);
		}
	}

	/**
	 * Tokenizes the lowercased input and returns true only if there is at least one token and
	 * every token is a key of the column map. The first unknown token stops the loop with false,
	 * and an empty token list also gives false.
	 */
	public boolean validateUserPreference(String userPreference) {
		boolean returntype = false;
		ArrayList<String> userPreferenceList = (ArrayList<String>) RestAPIUtils.getStringTokenList(userPreference.toLowerCase());
		LOG.info("Matching user preferences");
		for(String userPref: userPreferenceList) {
			if(!getValidUserPreferenceColumnMap().containsKey(userPref)) {
				returntype = false;
				break;
			}
			returntype = true;
		}
		return returntype;
	}
	
	/**
	 * Builds a new map on each call, from API key to column name. Keys are the column names with
	 * underscores removed, so show_landing_page is reached by showlandingpage, while language is
	 * its own key.
	 */
	public Map getValidUserPreferenceColumnMap() {
		HashMap<String, String> validUserPreferenceColumnMap = new HashMap<>();
		validUserPreferenceColumnMap.put(LANGUAGE, LANGUAGE);
		validUserPreferenceColumnMap.put(TIME_ZONE.replaceAll("_", ""), TIME_ZONE);
		validUserPreferenceColumnMap.put(CUR_CODE.replaceAll("_", ""), CUR_CODE);
		validUserPreferenceColumnMap.put(SHOW_HORIZONTAL_MENU.replaceAll("_", ""), SHOW_HORIZONTAL_MENU);
		validUserPreferenceColumnMap.put(SHOW_LANDING_PAGE.replaceAll("_", ""), SHOW_LANDING_PAGE);
		return validUserPreferenceColumnMap;
	}

	/**
	 * Keys that getUserPreference reads from gtp_user (alias a).
	 */
	public List getUserPreferenceListNotToUpdate() {
		ArrayList<String> userPreferenceListNotToUpdate = new ArrayList<>();
		userPreferenceListNotToUpdate.add(LANGUAGE);
		userPreferenceListNotToUpdate.add(TIME_ZONE.replaceAll("_", ""));
		userPreferenceListNotToUpdate.add(CUR_CODE.replaceAll("_", ""));
		return userPreferenceListNotToUpdate;
	}
	
	/**
	 * Keys that getUserPreference reads from gtp_user_preferences (alias b); these are the only
	 * keys validateUserPreferenceToUpdate accepts.
	 */
	public List getUserPreferenceListToUpdate() {
		ArrayList<String> userPreferenceListToUpdate = new ArrayList<>();
		userPreferenceListToUpdate.add(SHOW_HORIZONTAL_MENU.replaceAll("_", ""));
		userPreferenceListToUpdate.add(SHOW_LANDING_PAGE.replaceAll("_", ""));
		return userPreferenceListToUpdate;
	}

	/**
	 * Exact, case-sensitive match against the two updatable keys, unlike validateUserPreference,
	 * which lowercases first.
	 */
	public boolean validateUserPreferenceToUpdate(String userPreference) {
		boolean returntype = false;
		if(getUserPreferenceListToUpdate().contains(userPreference))
			return true;
		return returntype;
	}
}
