/*
 * Serves list definitions (ListDef XML files on the class path) in two ways: as portlet content
 * and as JSON-style responses for an API. It also stores each user's saved filter preferences and
 * column choices in database tables. getContent resolves which file to run in three steps: an init
 * parameter keyed by the current action, with a MultiBank variant for group customers; the
 * listdef_name parameter; or a name derived from the action. The JSON methods either execute a
 * list through the JSON structure viewer or read its columns and parameters into response objects.
 * The static preference methods share helpers that find a preference id, clear the default flag
 * and fill in success or failure responses.
 */
package com.oblatro.portal.common.portlets;

import com.peltedex.portal.user.column.cutomization.GTPCustomizedColumn;
import com.peltedex.portal.user.saved.list.preference.GTPUserSavedListPreference;
import com.peltedex.portal.webservices.apis.pojo.ColumnNameValue;
import com.peltedex.portal.webservices.apis.pojo.ColumnValue;
import com.peltedex.portal.webservices.apis.pojo.Columns;
import com.peltedex.portal.webservices.apis.pojo.ListDefDefaultProperties;
import com.peltedex.portal.webservices.apis.pojo.RowData;
import com.peltedex.portal.webservices.apis.pojo.Rows;
import com.peltedex.portal.webservices.apis.pojo.SearchValue;
import com.peltedex.portal.webservices.apis.pojo.Searchfilters;
import com.peltedex.portal.webservices.apis.pojo.Values;
import com.peltedex.portal.webservices.apis.pojo.response.CountRecordsResponse;
import com.peltedex.portal.webservices.apis.pojo.response.ListDefDataResponse;
import com.peltedex.portal.webservices.apis.pojo.response.ListScreenResponse;
import com.peltedex.portal.webservices.apis.pojo.response.MetaDataResponse;
import com.peltedex.portal.webservices.apis.pojo.response.SaveCustomizeColumnResponse;
import com.peltedex.portal.webservices.apis.pojo.response.SavePreferenceResponse;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Iterator;

import org.apache.commons.io.IOUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.TurbineException;
import org.json.JSONArray;
import org.json.JSONObject;

public class ListdefPortlet extends ActionPortlet
{
	
	/*
	 * Error message code for displaying global error in Listdef portlet
	 */
	public static final String LIST_ERROR_MSG = "ERROR_MSG_GLOGAL_LIST";
	
	/**
	 * Listdef portlet init parameter holding the root folder of the listdef files
	 */
	public static final String LISTDEF_FOLDER_PARAMETER = "listdef_folder";	
	
	/**
	 * Listdef portlet init parameter holding the listdef file name
	 */
	public static final String LISTDEF_NAME_PARAMETER = "listdef_name";
	
	/**
	 * Appended to names derived from actions and to every name given to the JSON methods.
	 */
	public static final String LISTDEF_EXT = ".xml";
	
	/**
	 * Replaces everything from the first dot of a configured path to form the group customer
	 * variant.
	 */
	public static final String MULTI_BANK_XML="MultiBank.xml";
	
	public static final String DOT=".";
	
	
    private static final String LOG_PREFIX = "Listdef Portlet: "; //$NON-NLS-1$
	
	public ElementContainer actionCodeListdef(RunData data)
	{
		String actionCode  = GTPRequestActionBinder.getActionFromParameters(data.getScreen(), data.getParameters());
		
		// An init parameter named after the action code holds a full class path file, which takes
		// precedence over listdef_name.
		String fullFilePath =  getPortletConfig().getInitParameter(actionCode);
		
		// For group customers, a MultiBank variant is tried. For example, "lists/pay.xml" becomes
		// "lists/payMultiBank.xml".
		if (fullFilePath != null && GTPSecurity.isGroupCustomer(data))
		{
			String appendMultiBank = fullFilePath.substring(0,fullFilePath.indexOf(DOT));
			appendMultiBank = appendMultiBank + MULTI_BANK_XML;
			InputStream fis = ListdefPortlet.class.getResourceAsStream("/" + appendMultiBank);
			String multiBankContent;
	
			try {
				// The variant replaces the path only when it reads as non-empty text; a read
				// failure is logged and the original path is kept.
				multiBankContent=IOUtils.toString(fis);
				if (multiBankContent != null && multiBankContent.length() > 0) {
					fullFilePath = appendMultiBank;
				}
			}catch (Exception ex) {
				GTPException.log(LOG_PREFIX, ex);
			} finally {
				IOUtils.closeQuietly(fis);
			}
			
		
		}
		
		if(fullFilePath != null){
			// This path runs the list without setting list_keys.
			ListDef list = new ListDef(new ClassPathInputSource(fullFilePath));
			return (ElementContainer) list.execute(data);
		}
		
		String defFileName =  getPortletConfig().getInitParameter(LISTDEF_NAME_PARAMETER);
		// If no list def file name parameter found in the initial portlet context 
		// we derive the name of the listdef using the
		// lower case of the first letter of the action invoked 
		if (defFileName == null) {
			defFileName = GTPRequestActionBinder.getActionFromParameters(
					data.getScreen(), data.getParameters());
			// Names containing '/', '\' or ".." are refused with an error element, so a derived
			// name can never leave the folder.
			if (!isFileName(defFileName)) {
				GTPException gtpException = new GTPException(data, defFileName, new IllegalArgumentException(defFileName));
				return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), LIST_ERROR_MSG);
			}
			// Only the first letter is lowered. For example, "ShowPayments" becomes
			// "showPayments.xml", while a one-letter name is kept as it is before ".xml" is added.
			if (defFileName.length() > 1) {
				defFileName = defFileName.substring(0, 1).toLowerCase()
						+ defFileName.substring(1);				
			}
			defFileName += LISTDEF_EXT;
		}
		
		try
		{
			// The listdef_folder parameter wins; otherwise getListdefRootFolder is used, and a
			// null result adds no prefix. For example, "reports/" plus "showPayments.xml" gives
			// "reports/showPayments.xml".
			String folder = getPortletConfig().getInitParameter(LISTDEF_FOLDER_PARAMETER);
			if (folder == null)
				folder = getListdefRootFolder();
			
			ListDef list = new ListDef(new ClassPathInputSource(StringUtils.defaultString(folder) + defFileName));
			// The request's list_keys parameter is handed to the list before it runs.
			list.setListKeys(data.getParameters().getString("list_keys"));
			return (ElementContainer) list.execute(data);	
		}
		catch (Exception e)
		{	
			// Any failure while loading or running the list becomes a localized error element
			// under LIST_ERROR_MSG.
			GTPException gtpException = new GTPException(data, defFileName, e);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), LIST_ERROR_MSG);
		} 
		
	}
	
	/**
	 * Runs the list definition at the class path name (given without ".xml") through the JSON
	 * structure viewer, for the REST API: the row count, the user's language and one row of
	 * column name/value pairs per item.
	 */
	public ListDefDataResponse actionCodeJSONListdefData(String name, RunData data)
	{
		ListDef list = new ListDef(new ClassPathInputSource(name + LISTDEF_EXT));
		list.setViewerType("ViewerJSONStructure");
		// The JSON structure viewer's result is read for "numRows" and "items"; either key missing
		// makes org.json throw.
		JSONObject result = (JSONObject) list.execute(data);
		ListDefDataResponse response = new ListDefDataResponse();
		response.setCount(result.getInt("numRows"));
		response.setLanguage(((GTPUser) data.getUser()).getLanguage());
		Rows rows = new Rows();
		JSONArray items = result.getJSONArray("items");
		for (int i = 0; i < items.length(); i++)
		{
			JSONObject item = items.getJSONObject(i);
			RowData row = new RowData();
			// Cells follow the JSONObject's key order, which org.json does not tie to the column
			// order.
			for (Iterator<String> keys = item.keys(); keys.hasNext();)
			{
				ColumnNameValue cell = new ColumnNameValue();
				cell.setName(keys.next());
				// Every value is sent as text, so a JSON null arrives as the string "null".
				cell.setValue(item.get(cell.getName()).toString());
				row.addIndexItem(cell);
			}
			rows.add(row);
		}
		response.setRowDetails(rows);
		return response;
	}

	public boolean getAllowMaximize(RunData data) 
	{
		return false;
	}

	public ConcreteElement getContent(RunData data)
	{
		return actionCodeListdef(data);
	}
	
	public String getListdefRootFolder() {
		// Returning null means files are looked up without a folder prefix; subclasses may
		// override this.
		return null;
	}

	private static boolean isFileName(String name) {
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf("..") < 0; //$NON-NLS-1$
	}

	/**
	 * The number of rows the list definition at the class path name (given without ".xml")
	 * gives the user, through the same JSON structure viewer as the list data.
	 */
	public CountRecordsResponse getCountRecords(String name, RunData data)
	{
		CountRecordsResponse response = new CountRecordsResponse();
		// The whole list is run and converted, and only the count is kept.
		response.setCount(actionCodeJSONListdefData(name, data).getCount());
		return response;
	}

	/**
	 * The metadata of the list definition at the class path name (given without ".xml"): its
	 * columns, its search parameters and its default order and page size.
	 */
	public MetaDataResponse actionCodeJSONListdefForMetadata(String name, RunData data)
	{
		ListDef list = new ListDef(new ClassPathInputSource(name + LISTDEF_EXT));
		String language = ((GTPUser) data.getUser()).getLanguage();
		Columns columns = new Columns();
		// Column indexes start at 0 and follow the list's column order.
		int index = 0;
		for (Object object : list.getColumns())
		{
			Column column = (Column) object;
			ColumnValue value = new ColumnValue().name(column.getName()).index(index++).hidden(column.hidden)
					.align(column.align).width(column.width).sort(column.sort).headerAlign(column.headerAlign)
					.localizationkey(StringUtils.defaultIfEmpty(column.getLocalizationkey(), column.getLocalizedName(language)));
			columns.add(value);
		}
		Searchfilters search = new Searchfilters();
		// Parameters are listed in the list's own order, each looked up by name in its parameter
		// map.
		for (Object parameterName : list.getOrderedParameters())
		{
			Parameter parameter = (Parameter) list.getParameters().get(parameterName);
			search.add(new SearchValue().name(parameter.getName()).type(parameter.getType())
					.columnName(parameter.getColumnName()).defaultValue(parameter.getDefaultValue())
					.mandatory(parameter.isMandatory()).input(parameter.isInput()).readonly(parameter.isReadonly())
					.localizationkey(StringUtils.defaultIfEmpty(parameter.getLocalizationkey(), parameter.getLocalizedName(language))));
		}
		ListDefDefaultProperties properties = new ListDefDefaultProperties();
		// A single Values entry carries the default order, order type and page size.
		properties.add(new Values().defaultOrder(list.getDefaultOrder()).defaultOrderType(list.getDefaultOrderType())
				.page(list.pageSize));
		return new MetaDataResponse().column(columns).search(search).listDefDefaultProperties(properties);
	}

	/**
	 * Completes the list data answer: a list that gave no rows answers an empty row list and a
	 * count of 0, and the count is the number of rows when the viewer gave none.
	 */
	public JSONObject updateResJSON(JSONObject resJSON)
	{
		// Both a missing key and a JSON null count as absent.
		if (!resJSON.has("rowDetails") || resJSON.isNull("rowDetails"))
		{
			resJSON.put("rowDetails", new JSONArray());
		}
		if (!resJSON.has("count") || resJSON.isNull("count"))
		{
			// For example, three rows and no count give a count of 3.
			resJSON.put("count", resJSON.getJSONArray("rowDetails").length());
		}
		return resJSON;
	}

	/**
	 * The list screen of the product that the run data's parameters name (productCode, option,
	 * listDef): its product code and, when a list definition is named, that list's metadata.
	 */
	public ListScreenResponse toReadJsonFile(RunData data) throws TurbineException
	{
		ListScreenResponse response = new ListScreenResponse();
		response.setProductCode(data.getParameters().getString("productCode"));
		String listDef = data.getParameters().getString("listDef");
		// A blank listDef parameter yields a response holding only the product code.
		if (StringUtils.isNotBlank(listDef))
		{
			response.setMetaDataResponse(actionCodeJSONListdefForMetadata(listDef, data));
		}
		return response;
	}

	// ~ Saved list preferences (GTP_USER_SAVED_PREFERENCE, GTP_USER_SAVED_PREF_DETAIL) ------------

	private static final String SUCCESS = "SUCCESS";

	/**
	 * SUCCESS and FAILED are the only status values these responses carry.
	 */
	private static final String FAILED = "FAILED";

	/**
	 * Saves the filter values of a list under a preference name of the user. The preference
	 * becomes the user's default for the list when defaultPreference is "Y" or "true". A name the
	 * user already gave to a preference of the list is refused.
	 */
	public static SavePreferenceResponse saveUserPreference(String listName, String productCode, String subProductCode,
			String preferenceValue, String preferenceName, RunData data, String defaultPreference)
	{
		GTPUser user = (GTPUser) data.getUser();
		// The response echoes the request's values before any work starts, so a failure response
		// still names the list and the preference.
		SavePreferenceResponse response = preferenceResponse(listName, preferenceName, preferenceValue);
		Connection con = null;
		PreparedStatement stmt = null;
		try
		{
			// A preference is identified by user, company, list and name together; an existing
			// match refuses the save.
			if (findPreferenceId(user, listName, preferenceName) != null)
			{
				return failed(response, "A preference named " + preferenceName + " already exists for this list.");
			}
			con = PoolBrokerService.getConnection();
			boolean isDefault = isYes(defaultPreference);
			if (isDefault)
			{
				// Every row of this user's list is reset to "N" before the new row is inserted as
				// "Y", so the list has at most one default.
				clearDefaultPreference(con, user, listName);
			}
			// The same generated id links the preference row to its detail row.
			Integer preferenceId = GTPUserSavedListPreference.generateId();
			stmt = con.prepareStatement("insert into GTP_USER_SAVED_PREFERENCE (preference_id, user_id, company_id,"
					+ " preference_name, default_preference, product_code, sub_product_code, list_name, modified)"
					+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?)");
			stmt.setInt(1, preferenceId);
			stmt.setInt(2, user.getId());
			stmt.setInt(3, user.getCompanyId());
			stmt.setString(4, preferenceName);
			stmt.setString(5, isDefault ? "Y" : "N");
			stmt.setString(6, productCode);
			stmt.setString(7, subProductCode);
			stmt.setString(8, listName);
			stmt.setTimestamp(9, new Timestamp(System.currentTimeMillis()));
			stmt.executeUpdate();
			// The first statement is closed before the variable is reused; the finally block then
			// closes the second statement along with the connection.
			Utils.closeResources(stmt);
			stmt = con.prepareStatement("insert into GTP_USER_SAVED_PREF_DETAIL (preference_id, preference_name,"
					+ " preference_details, modified) values (?, ?, ?, ?)");
			stmt.setInt(1, preferenceId);
			stmt.setString(2, preferenceName);
			// Filter values are stored as UTF-8 bytes, and a null value is stored as zero bytes.
			stmt.setBytes(3, StringUtils.defaultString(preferenceValue).getBytes(StandardCharsets.UTF_8));
			stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			stmt.executeUpdate();
		}
		catch (Exception e)
		{
			GTPException.log(LOG_PREFIX, e);
			// Any failure returns FAILED with the exception's message, and the preference list is
			// not loaded.
			return failed(response, e.getMessage());
		}
		finally
		{
			Utils.closeResources(con, stmt, null);
		}
		// A success response reloads all of the user's preferences for the list.
		return succeeded(response, user, listName, "Preference saved.");
	}

	/**
	 * Replaces the filter values of a saved preference of the user.
	 */
	public static SavePreferenceResponse updateSavedUserPreference(String listName, String productCode,
			String subProductCode, String preferenceValue, String preferenceName, RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		SavePreferenceResponse response = preferenceResponse(listName, preferenceName, preferenceValue);
		try
		{
			Integer preferenceId = findPreferenceId(user, listName, preferenceName);
			if (preferenceId == null)
			{
				return failed(response, "No preference named " + preferenceName + " for this list.");
			}
			// The details update runs on a connection of its own.
			updatePreferenceDetails(preferenceId, preferenceValue);
		}
		catch (Exception e)
		{
			GTPException.log(LOG_PREFIX, e);
			return failed(response, e.getMessage());
		}
		return succeeded(response, user, listName, "Preference updated.");
	}

	/**
	 * Makes a saved preference the user's default for the list ("Y" or "true"), or no longer the
	 * default; given filter values replace the saved ones.
	 */
	public static SavePreferenceResponse updateDefaultSavedUserPreference(String listName, String productCode,
			String subProductCode, String preferenceValue, String preferenceName, String defaultPreference,
			RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		SavePreferenceResponse response = preferenceResponse(listName, preferenceName, preferenceValue);
		Connection con = null;
		PreparedStatement stmt = null;
		try
		{
			Integer preferenceId = findPreferenceId(user, listName, preferenceName);
			if (preferenceId == null)
			{
				return failed(response, "No preference named " + preferenceName + " for this list.");
			}
			con = PoolBrokerService.getConnection();
			// Only a "yes" resets the list's other defaults; "no" clears the flag on this
			// preference alone.
			if (isYes(defaultPreference))
				clearDefaultPreference(con, user, listName);
			stmt = con.prepareStatement("update GTP_USER_SAVED_PREFERENCE set default_preference = ?, modified = ?"
					+ " where preference_id = ?");
			stmt.setString(1, isYes(defaultPreference) ? "Y" : "N");
			stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
			stmt.setInt(3, preferenceId);
			stmt.executeUpdate();
			// A blank value leaves the saved filter values unchanged.
			if (StringUtils.isNotBlank(preferenceValue))
			{
				updatePreferenceDetails(preferenceId, preferenceValue);
			}
		}
		catch (Exception e)
		{
			GTPException.log(LOG_PREFIX, e);
			return failed(response, e.getMessage());
		}
		finally
		{
			Utils.closeResources(con, stmt, null);
		}
		return succeeded(response, user, listName, "Default preference updated.");
	}

	/**
	 * The names of the user's saved preferences of the list and the filter values of the named
	 * one, or of the user's default preference when no name is given.
	 */
	public static SavePreferenceResponse getSavedUserPreference(String listName, String productCode,
			String subProductCode, String preferenceName, RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		// With no name given, the user's default preference is used; when there is none, name
		// stays null and no details are read.
		String name = StringUtils.isNotBlank(preferenceName) ? preferenceName
				: new GTPUserSavedListPreference().retrieveDefaultPreferenceName(listName, user.getIdAsString());
		SavePreferenceResponse response = preferenceResponse(listName, name, null);
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try
		{
			Integer preferenceId = name == null ? null : findPreferenceId(user, listName, name);
			if (preferenceId != null)
			{
				con = PoolBrokerService.getConnection();
				stmt = con.prepareStatement("select preference_details from GTP_USER_SAVED_PREF_DETAIL where preference_id = ?");
				stmt.setInt(1, preferenceId);
				rset = stmt.executeQuery();
				// A missing detail row or null bytes leave the response's values as they were
				// echoed, which is null here.
				if (rset.next() && rset.getBytes(1) != null)
				{
					response.setPreferenceValues(new String(rset.getBytes(1), StandardCharsets.UTF_8));
				}
			}
		}
		catch (Exception e)
		{
			GTPException.log(LOG_PREFIX, e);
			return failed(response, e.getMessage());
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
		}
		// Success carries no message, but it does carry the reloaded preference list.
		return succeeded(response, user, listName, null);
	}

	/**
	 * Deletes a saved preference of the user and its filter values.
	 */
	public static SavePreferenceResponse deleteFilterDataPreference(String listName, String productCode,
			String subProductCode, String preferenceName, RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		SavePreferenceResponse response = preferenceResponse(listName, preferenceName, null);
		try
		{
			// An unknown name fails before anything is deleted.
			if (findPreferenceId(user, listName, preferenceName) == null)
			{
				return failed(response, "No preference named " + preferenceName + " for this list.");
			}
			new GTPUserSavedListPreference().deleteFilterDataPreference(listName, productCode, subProductCode,
					preferenceName, data);
		}
		catch (Exception e)
		{
			GTPException.log(LOG_PREFIX, e);
			return failed(response, e.getMessage());
		}
		return succeeded(response, user, listName, "Preference deleted.");
	}

	private static SavePreferenceResponse preferenceResponse(String listName, String preferenceName, String preferenceValue)
	{
		// Builds the common response that echoes the request's list, preference name and values.
		return new SavePreferenceResponse().listName(listName).preferenceName(preferenceName)
				.preferenceValues(preferenceValue);
	}

	private static SavePreferenceResponse succeeded(SavePreferenceResponse response, GTPUser user, String listName,
			String message)
	{
		// The preference list is reloaded by the user's id alone.
		response.setPreferenceList(new GTPUserSavedListPreference().retrievePreferenceListFromDB(listName,
				user.getIdAsString()));
		response.setSuccessMessage(message);
		response.setResponse(SUCCESS);
		return response;
	}

	private static SavePreferenceResponse failed(SavePreferenceResponse response, String message)
	{
		response.setResponse(FAILED);
		response.setErrorMessage(message);
		return response;
	}

	private static boolean isYes(String flag)
	{
		// Case-insensitive; null and any other value mean no.
		return "Y".equalsIgnoreCase(flag) || "true".equalsIgnoreCase(flag);
	}

	private static Integer findPreferenceId(GTPUser user, String listName, String preferenceName) throws GTPException
	{
		GTPUserSavedListPreference preference = new GTPUserSavedListPreference();
		BulkReferencesSet references = new BulkReferencesSet();
		references.add(new BulkReference("user_id", user.getIdAsString()));
		references.add(new BulkReference("company_id", String.valueOf(user.getCompanyId())));
		references.add(new BulkReference("list_name", listName));
		references.add(new BulkReference("preference_name", preferenceName));
		// Looks up by user, company, list and preference name; no match gives null.
		return preference.retrieveFromDB(references) ? preference.getPreferenceId().getValue() : null;
	}

	private static void clearDefaultPreference(Connection con, GTPUser user, String listName) throws Exception
	{
		// Resets the default flag on all of the user's preferences for the list within the
		// company. It uses the caller's connection and closes only its own statement.
		PreparedStatement stmt = con.prepareStatement("update GTP_USER_SAVED_PREFERENCE set default_preference = 'N'"
				+ " where user_id = ? and company_id = ? and list_name = ?");
		try
		{
			stmt.setInt(1, user.getId());
			stmt.setInt(2, user.getCompanyId());
			stmt.setString(3, listName);
			stmt.executeUpdate();
		}
		finally
		{
			Utils.closeResources(stmt);
		}
	}

	private static void updatePreferenceDetails(Integer preferenceId, String preferenceValue) throws Exception
	{
		Connection con = null;
		PreparedStatement stmt = null;
		try
		{
			// Opens and closes its own connection, independent of the caller's.
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement("update GTP_USER_SAVED_PREF_DETAIL set preference_details = ?, modified = ?"
					+ " where preference_id = ?");
			stmt.setBytes(1, StringUtils.defaultString(preferenceValue).getBytes(StandardCharsets.UTF_8));
			stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
			stmt.setInt(3, preferenceId);
			stmt.executeUpdate();
		}
		finally
		{
			Utils.closeResources(con, stmt, null);
		}
	}

	// ~ Column customisation (GTP_CUSTOMIZED_COLUMN) ----------------------------------------------

	/**
	 * Saves the user's choice of columns of a list (the column JSON), replacing an earlier choice
	 * for the same product, widget, option, list and tab. With metadata, the answer also holds the
	 * list's metadata.
	 */
	public static SaveCustomizeColumnResponse saveColumnCustomization(String productCode, String subProductCode,
			String widgetCode, String optionName, String listName, String tabName, String columnData, RunData data,
			boolean metadata)
	{
		SaveCustomizeColumnResponse response = new SaveCustomizeColumnResponse().listName(listName).columnValues(columnData);
		try
		{
			GTPCustomizedColumn column = customizedColumn(productCode, subProductCode, widgetCode, optionName, listName,
					tabName, data);
			// Each save is given a freshly generated id.
			column.getCustomizedColumnId().setValue(GTPCustomizedColumn.generateId());
			// Column data is stored as UTF-8 bytes, and null is stored as zero bytes.
			column.getColumnDetails().setMyValue(StringUtils.defaultString(columnData).getBytes(StandardCharsets.UTF_8));
			column.getModified().setValue(new Timestamp(System.currentTimeMillis()));
			column.saveIntoDB();
			if (metadata)
			{
				// An instance is created because the metadata method is not static.
				response.setMetaDataResponse(new ListdefPortlet().actionCodeJSONListdefForMetadata(listName, data));
			}
		}
		catch (Exception e)
		{
			GTPException.log(LOG_PREFIX, e);
			response.setResponse(FAILED);
			response.setErrorMessage(e.getMessage());
			return response;
		}
		response.setSuccessMessage("Columns saved.");
		response.setResponse(SUCCESS);
		return response;
	}

	/**
	 * Replaces the user's saved choice of columns of a list; it is saved as a new one when there
	 * is none.
	 */
	public static SaveCustomizeColumnResponse updateSavedCustomizeColumn(String productCode, String subProductCode,
			String widgetCode, String optionName, String listName, String tabName, String columnData, RunData data,
			boolean metadata)
	{
		// Takes exactly the same path as a first save.
		return saveColumnCustomization(productCode, subProductCode, widgetCode, optionName, listName, tabName,
				columnData, data, metadata);
	}

	/**
	 * The user's saved choice of columns of a list (none when the user saved none).
	 */
	public static SaveCustomizeColumnResponse getSavedUserColumnCustomizationDetails(String productCode,
			String subProductCode, String widgetCode, String optionName, String listName, String tabName, RunData data,
			boolean metadata)
	{
		SaveCustomizeColumnResponse response = new SaveCustomizeColumnResponse().listName(listName);
		try
		{
			GTPCustomizedColumn column = customizedColumn(productCode, subProductCode, widgetCode, optionName, listName,
					tabName, data);
			BulkReferencesSet references = new BulkReferencesSet();
			// Each key field of the column, filled in by customizedColumn, becomes a lookup
			// reference.
			for (String key : column.getKeys())
			{
				references.add(new BulkReference(key, column.getBulkField(key).getValue().toString()));
			}
			GTPCustomizedColumn saved = new GTPCustomizedColumn();
			// When nothing is saved, the column values stay unset and the response still reports
			// SUCCESS.
			if (saved.retrieveFromDB(references) && saved.getColumnDetails().getMyValue() != null)
			{
				response.setColumnValues(new String(saved.getColumnDetails().getMyValue(), StandardCharsets.UTF_8));
			}
			if (metadata)
			{
				response.setMetaDataResponse(new ListdefPortlet().actionCodeJSONListdefForMetadata(listName, data));
			}
		}
		catch (Exception e)
		{
			GTPException.log(LOG_PREFIX, e);
			response.setResponse(FAILED);
			response.setErrorMessage(e.getMessage());
			return response;
		}
		response.setResponse(SUCCESS);
		return response;
	}

	private static GTPCustomizedColumn customizedColumn(String productCode, String subProductCode, String widgetCode,
			String optionName, String listName, String tabName, RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		// Only the identifying fields are filled here; callers set the id, the details and the
		// modified time.
		GTPCustomizedColumn column = new GTPCustomizedColumn();
		column.getUserId().setValue(user.getId());
		column.getCompanyId().setValue(user.getCompanyId());
		column.getProductCode().setValue(productCode);
		column.getSubProductCode().setValue(subProductCode);
		column.getWidgetCode().setValue(widgetCode);
		column.getOptionName().setValue(optionName);
		column.getListdefName().setValue(listName);
		column.getTabName().setValue(tabName);
		return column;
	}

}
