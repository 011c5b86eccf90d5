package com.peltedex.portal.user.saved.list.preference;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;

/**
 * Business object for rows of GTP_USER_SAVED_PREFERENCE. Its business key is preference_name
 * alone, and its ids come from GTP_USER_SAVED_PREFERENCE_SEQ.
 */
public class GTPUserSavedListPreference extends BulkObject {

	/**
	 * Generates the next unique id for this business object
	 * 
	 * @return unique id
	 */
	public static Integer generateId() throws GTPException
	{

		// Initialize returned id with null value
		Integer id = null;
		// Every failure while reading the sequence is wrapped in a GTPException.
		try
		{
			// Return next id
			id = Utils.getNextId("GTP_USER_SAVED_PREFERENCE_SEQ");
		}
		catch (Exception e)
		{
			// Wrap caught exception
			throw new GTPException("Error while generating Id", e);
		}

		return id;
	}


	public IdField user_id = new IdField();
	public IdField preference_id = new IdField();	
	public IdField company_id = new IdField();
	public StringField preference_name = new StringField(30);
	public StringField preference_visibility = new StringField(10);	
	public StringField default_preference = new StringField(2);	
	public StringField product_code = new StringField(2); 
	public StringField sub_product_code= new StringField(5);	
	public StringField list_name = new StringField(99);	
	public DateField modified = new DateField();

	/**
	 * These constants must match the public field names, because they are used as column names in
	 * the where clauses below.
	 */
	private static final String LIST_NAME_FIELD = "list_name";	
	private static final String USER_ID_FIELD = "user_id";
	private static final String DEFAULT_PREFERENCE_FIELD = "default_preference";
	private static final String PREFERENCE_NAME_FIELD = "preference_name";	
	private static final String COMPANY_ID_FIELD = "company_id";
	private static final String PRODUCT_CODE_FIELD = "product_code";
	private static final String SUB_PRODUCT_CODE_FIELD = "sub_product_code";


	/**
	 * Retrieves the type of the fields' audit
	 * 
	 * @return audit type
	 */

	public String getAuditType() {
		return null;
	}

	/**
	 * Retrieves the table's name where the fields should be stored
	 * 
	 * @return table name
	 */
	public String getDatabaseTableName() {
		return "GTP_USER_SAVED_PREFERENCE";
	}

	/**
	 * Retrieves the business key of this business object
	 * 
	 * @return business key list
	 */
	public List<String> getKeys() {
		List arrayOfKeys = new ArrayList<String>();
		// Only preference_name is a key, so user, company and list name are not part of it.
		arrayOfKeys.add(PREFERENCE_NAME_FIELD);
		return arrayOfKeys;
	}


	/**
	 * Checks if business object is empty
	 * 
	 * @return true if empty, false otherwise
	 */

	public boolean isEmpty() {
		// A row counts as empty exactly when it has no preference id, so isEmpty and isValid are
		// always opposites.
		return preference_id.isNull();
	}


	/**
	 * Checks if business object is valid
	 * 
	 * @return true if valid, false otherwise
	 */

	public boolean isValid() {
		return !preference_id.isNull();
	}

	protected void initialize(Map args) throws GTPException {
	}


	public IdField getUserId() {
		return user_id;
	}

	public void setUserId(IdField user_id) {
		this.user_id = user_id;
	}
	public IdField getPreferenceId() {
		return preference_id;
	}

	public void setPreferenceId(IdField preference_id) {
		this.preference_id = preference_id;
	}

	public IdField getCompanyId() {
		return company_id;
	}


	public void setCompanyId(IdField company_id) {
		this.company_id = company_id;
	}


	public StringField getPreferenceName() {
		return preference_name;
	}


	public void setPreferenceName(StringField preference_name) {
		this.preference_name = preference_name;
	}

	public StringField getPreferenceVisibility() {
		return preference_visibility;
	}


	public void setPreferenceVisibility(StringField preference_visibility) {
		this.preference_visibility = preference_visibility;
	}

	public StringField getDefaultPreference() {
		return default_preference;
	}


	public void setDefaultPreference(StringField default_preference) {
		this.default_preference = default_preference;
	}

	public StringField getProductCode() {
		return product_code;
	}


	public void setProductCode(StringField product_code) {
		this.product_code = product_code;
	}

	public StringField getSubProductCode() {
		return sub_product_code;
	}


	public void setSubProductCode(StringField sub_product_code) {
		this.sub_product_code = sub_product_code;
	}

	public StringField getListdefName() {
		return list_name;
	}


	public void setListdefName(StringField list_name) {
		this.list_name = list_name;
	}

	public DateField getModified() {
		return modified;
	}


	public void setModified(DateField modified) {
		this.modified = modified;
	}

	/**
	 * Retrieve Preference list from DB
	 */
	public List retrievePreferenceListFromDB(String listName, String userID){
		// build list of references
		BulkReferencesSet bulkReferencesCriteria = new BulkReferencesSet();

		// The filter is on list name and user id only, with no company or product condition.
		bulkReferencesCriteria.add(new BulkReference(LIST_NAME_FIELD, listName));
		bulkReferencesCriteria.add(new BulkReference(USER_ID_FIELD, userID));		

		// Define the store
		List preferenceNameList = new ArrayList();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder statementString = new StringBuilder();
		try
		{
			// build the statement:
			// select field1, field2, ... fieldn from Table where field1=x and fielda=y
			statementString.append("select ").append(PREFERENCE_NAME_FIELD);
			statementString.append(" from ");
			statementString.append("GTP_USER_SAVED_PREFERENCE");		
			// The where clause and its bound values both come from the same criteria set, so they
			// must be built from one set for the placeholders to line up.
			statementString.append(" where ").append(buildWhereClauseForPreparedStatement(bulkReferencesCriteria));

			// get the connection
			con = PoolBrokerService.getConnection();

			// create the statement
			stmt = con.prepareStatement(statementString.toString());

			// set all the where clause values
			setWhereClauseValuesForPreparedStemnent(bulkReferencesCriteria, stmt);

			// execute the statement
			rset = stmt.executeQuery();

			// loop through result set and collect the preference names
			while (rset.next())
			{
				// fill up with values returned from DB
				preferenceNameList.add( rset.getString(1));
			}

			// The same list is returned after an error, holding whatever rows were read before it.
			// The result is never null.
			return preferenceNameList;
		}
		catch (NoSuchFieldException nsfe)
		{
			// Log caught exception
			GTPException.log("Error Retrieve From DB", nsfe);
		}
		catch (SQLException sqle)
		{
			// Log caught exception
			GTPException.log("Retrieve From DB, SQLException, Query", sqle);		
		}
		catch (Exception e)
		{
			// Log caught exception
			GTPException.log("Retrieve From DB, Exception, Query", e);	
		}
		finally
		{
			// Runs on every path, so the connection goes back to the pool even after a failure.
			Utils.closeResources(con, stmt, rset);
		}

		return preferenceNameList;

	}



	public void deleteFilterDataPreference(@NotNull @Valid String listName, @NotNull @Valid String productCode,
			@Valid  String subProductCode, @NotNull @Valid String preferenceName, RunData data) throws DataBackendException{
		GTPUser userData = (GTPUser) data.getUser();
		BulkReferencesSet bulkReferencesCriteria = new BulkReferencesSet();	
		// The lookup is limited to the logged-in user's id and company.
		bulkReferencesCriteria.add(new BulkReference(USER_ID_FIELD, userData.getIdAsString()));
		bulkReferencesCriteria.add(new BulkReference(COMPANY_ID_FIELD, String.valueOf(userData.getCompanyId()))); 	
		bulkReferencesCriteria.add(new BulkReference(PRODUCT_CODE_FIELD, productCode));		

		// When the sub product code is null, sub_product_code is left out of the filter, so any
		// value matches.
		if(subProductCode!=null){
			bulkReferencesCriteria.add(new BulkReference(SUB_PRODUCT_CODE_FIELD, subProductCode));
		}
		bulkReferencesCriteria.add(new BulkReference(PREFERENCE_NAME_FIELD, preferenceName));
		bulkReferencesCriteria.add(new BulkReference(LIST_NAME_FIELD, listName));
		Connection con = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			con = PoolBrokerService.getConnection();
			// Rows are deleted in this order: the main preference table first, then the detail
			// table.
			String[] tablesToDelete = {"GTP_USER_SAVED_PREFERENCE","GTP_USER_SAVED_PREF_DETAIL"};
			StringBuilder query = new StringBuilder();
			query.append("select preference_id from ").append("GTP_USER_SAVED_PREFERENCE").append(" where ").append(buildWhereClauseForPreparedStatement(bulkReferencesCriteria));

			statement = con.prepareStatement(query.toString());
			// set all the where clause values
			setWhereClauseValuesForPreparedStemnent(bulkReferencesCriteria, statement);
			// execute the statement
			rs = statement.executeQuery();
			// If no row matches, this stays 0 and both deletes run with preference_id 0.
			int preferenceId=0;
			// If several rows match, the id from the last row is the one deleted.
			while (rs.next())
			{
				// Set the preference Id value
				preferenceId=rs.getInt(1);
			}

			// The select statement is closed here because the variable is reused; only the last
			// delete statement is left for the finally block.
			statement.close();


			// Iterate the tables and execute a delete from
			for (int i = 0; i < tablesToDelete.length; i++)
			{
				statement = con.prepareStatement(
						new StringBuilder("delete from ").append(tablesToDelete[i]).append(" where preference_id= ? ").toString());
				statement.setInt(1, preferenceId);
				statement.executeUpdate();
				statement.close();
			}

		}
		catch (Exception e)
		{
			// Any failure, including one from the select, surfaces as a DataBackendException with
			// the message prefixed "deleteRole: ".
			throw new DataBackendException(new StringBuilder("deleteRole: ").append(e.getMessage()).toString(), e);
		}
		finally
		{
			Utils.closeResources(con, statement, rs);
		}

	}

	public String retrieveDefaultPreferenceName(String listName, String userID){
		// build list of references
		BulkReferencesSet bulkReferencesCriteria = new BulkReferencesSet();

		bulkReferencesCriteria.add(new BulkReference(LIST_NAME_FIELD, listName));
		bulkReferencesCriteria.add(new BulkReference(USER_ID_FIELD, userID));
		// Only rows whose default_preference is "Y" are read.
		bulkReferencesCriteria.add(new BulkReference(DEFAULT_PREFERENCE_FIELD, "Y"));		

		// Stays null when no default exists or when the query fails.
		String defaultPreferenceName = null;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder statementString = new StringBuilder();
		try
		{
			// build the statement:
			// select field1, field2, ... fieldn from Table where field1=x and fielda=y
			statementString.append("select ").append(PREFERENCE_NAME_FIELD);
			statementString.append(" from ");
			statementString.append("GTP_USER_SAVED_PREFERENCE");		
			statementString.append(" where ").append(buildWhereClauseForPreparedStatement(bulkReferencesCriteria));

			// get the connection
			con = PoolBrokerService.getConnection();

			// create the statement
			stmt = con.prepareStatement(statementString.toString());

			// set all the where clause values
			setWhereClauseValuesForPreparedStemnent(bulkReferencesCriteria, stmt);

			// execute the statement
			rset = stmt.executeQuery();

			// loop through result set, keeping the last preference name
			while (rset.next())
			{
				// fill up with values returned from DB
				defaultPreferenceName =rset.getString(1);
			}
		}
		catch (NoSuchFieldException nsfe)
		{
			// Log caught exception
			GTPException.log("Error Retrieve From DB", nsfe);
		}
		catch (SQLException sqle)
		{
			// Log caught exception
			GTPException.log("Retrieve From DB, SQLException, Query", sqle);		
		}
		catch (Exception e)
		{
			// Log caught exception
			GTPException.log("Retrieve From DB, Exception, Query", e);	
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
		}

		return defaultPreferenceName;

	}
}
