/*
 * Builds the report designer's list screens and the JSON rows that fill their grids. Each screen
 * method stores the current screen in the static SCREEN_NAME and lays out a search form and an
 * EnhancedDataGrid. The grid's ItemFileReadStore points at GET_REPORT_DATA_URL with an ajaxoption
 * code. Each JSON method reads the same search parameters, queries the report, template or
 * schedule tables, narrows the rows for the user and returns an object holding identifier, label
 * and items. The anchors inside the JSON rows target SCREEN_NAME, so they point at whichever
 * screen method last set it. Every JSON method logs a failure through GTPException and still
 * returns whatever object it had built by then.
 */
package com.oblatro.portal.report.portlets;

import com.oblatro.portal.calendar.common.GTPCalendar;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Script;
import org.apache.turbine.services.schedule.JobEntry;
import org.apache.turbine.services.schedule.TurbineScheduler;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Report List options portlet.
 */
public class ReportDesignerListPortlet extends ActionPortlet {
	/**
	 * Product code token that getTemplateJSON lets through when the company has the permission
	 * ab_access, even when the company lacks the product permission for it.
	 */
	private static final String ACCOUNT_STATEMENT_LINE = "AccountStatementLine";
	/**
	 * Separator for the template product_code column; getTemplateJSON splits on it and trims each
	 * token, so "A, B" yields A and B.
	 */
	private static final String PRODUCTCODE_DELIMITER = ",";
	/**
	 * Shared by every search form's name field and by the name filter of each JSON method.
	 */
	private static final String PARAMETER_REPORTNAME = "report_name";
	/**
	 * Description search field, read only by getReportUploadJSON and getTemplateJSON.
	 */
	private static final String PARAMETER_REPORTDESC = "report_desc";

	/**
	 * Static, so one value is shared by all instances and requests. Each screen method overwrites
	 * it with data.getScreen(), and every JSON method uses it as the target screen of its anchors.
	 * Before any screen method has run it is empty.
	 */
	private static String SCREEN_NAME = "";

	public static String OPTION_VALUE = "";

	/**
	 * These ajaxoption codes are added to GET_REPORT_DATA_URL by the screen methods and also
	 * passed to getSearchForm, so one code links a search form with its grid's data request.
	 */
	private static String REPORT_TEMPLATE_REQUEST = "REPORTTPL";
	private static String REPORT_LIST_REQUEST = "REPORTLIST";
	private static String REPORT_TEMPLATE_LIST_REQUEST = "TEMPLATE";
	private static String REPORT_FOR_UPDATE_LIST_REQUEST = "REPORTLISTFORUPD";
	/**
	 * Replaces REPORTLISTFORUPD when openExistingReportsListForUpdate finds that the user is a
	 * customer.
	 */
	private static String REPORT_FOR_UPDATE_LIST_CUSTOMER_REQUEST = "REPORTLISTFORUPDCST";
	private static String REPORT_LIST_FOR_SCHEDULE_REQUEST = "REPORTLISTFORSC";
	private static String REPORT_LIST_FOR_EXECUTION_REQUEST = "REPORTEXEC";

	/**
	 * Computed once when the class loads, from the engine's context and servlet paths. Each store
	 * URL adds ajaxoption and option to it as query parameters.
	 */
	private static String GET_REPORT_DATA_URL = EngineContext.getContextPath()
			+ EngineContext.getServletPath()
			+ "/screen/AjaxScreen/action/ReportDesignerDataSearchAction";

	/**
	 * Has two uses: a product code excluded from template queries when company_role_access is
	 * missing, and a token that getTemplateJSON accepts when that same permission is present.
	 */
	private static String COMPANY_ROLE_PERMISSION = "CompanyRolePermission";

	/**
	 * Only templates whose report_type equals this value go through the per-product permission
	 * check in getTemplateJSON; every other type skips it.
	 */
	private static String PRODUCT_REPORT_TYPE = "01";
	
	/**
	 * Returns the company's executable reports as grid JSON. Each name is a POST anchor that asks
	 * SCREEN_NAME to run REPORT_EXECUTE on that report. On failure the returned object may lack
	 * items, or be empty if the failure came before identifier was set.
	 */
	public JSONObject getExecJSON(RunData data){
		GTPUser user = (GTPUser)data.getUser();
		Connection con = null;
    	Statement stmt = null;
    	ResultSet rset = null;
    	StringBuilder query = new StringBuilder();
    	String language = user.getLanguage();
    	String searchReportName = data.getParameters().getString(PARAMETER_REPORTNAME);
    	JSONObject jsonData = new JSONObject();
        
        try
        {
        	// The connection is opened before the query text is rebuilt; if it fails, query is
        	// still empty and the catch logs it as ??.
        	con = PoolBrokerService.getConnection();
        	query = new StringBuilder();
    	    // The second column is a NULL literal, so templateId read below is null on every row.
    	    query.append("Select report_id, NULL, name, description ");
    	    query.append(" from ");
    	    query.append("GTP_REPORT");
    	    // Only the user's company is searched, and only reports whose executable_flag is
    	    // exactly Y.
    	    query.append(" where company_id = " + user.getCompanyId());
    	    query.append("      and executable_flag = 'Y'");

			// A '*' typed by the user becomes the SQL wildcard and the text is upper-cased, so
			// "pay*" reaches prepareStringForQuery as PAY%. Together with UPPER(name) this gives a
			// case-insensitive LIKE match.
			if (searchReportName != null && !"".equals(searchReportName)){
				query.append(" and UPPER(name) like '");
				query.append(ConvertTools.prepareStringForQuery(searchReportName.replace('*','%').toUpperCase()));
				query.append("' ");
			}

	    	// Position 3 is the name column, so rows come back sorted by name.
	    	query.append(" order by ").append(3).append(" asc ");
	    	
        	// Retrieving the list to check EntityId
			List userEntities = user.getEntities();

			//Function matchEntityId
			List<String> allAbbvName = new ArrayList<String>();
			Iterator iter = userEntities.iterator();
			while (iter.hasNext()) {
				Entity ent = (Entity)iter.next();
				allAbbvName.add(ent.getAbbv_name().getValue());
			}
			
    	    // The query runs only after the entity list is built, so a failure in getEntities
    	    // happens before any statement is opened.
    	    stmt = con.createStatement();
    	    rset = stmt.executeQuery(query.toString());       
    	    
    	    // identifier names the unique item property for the store; here label is also ID,
    	    // while the other lists use REPORT_NAME.
    	    jsonData.put("identifier", "ID");
    		jsonData.put("label", "ID");
    		
    		JSONArray arr = new JSONArray();
    	    
    	    while(rset.next()) {
    	    	String reportId = rset.getString(1);
    	    	String templateId = rset.getString(2);
    	    	String reportName = rset.getString(3);
    	    	String reportDescription = rset.getString(4); 

				//look for parameters
				
				ParameterKey pKey = new ParameterKey();
				// Lookup key for the visibility parameters: parameter P310, branch 00001, the
				// company, and the report's id and name as KEY_1 and KEY_2. The best-match set may
				// return several rows, each naming an entity in KEY_3.
				pKey.setParm_id("P310");
				pKey.setBrch_code("00001");
				pKey.setCompany_id(user.getCompanyId());
				pKey.addKey("KEY_1", reportId);
				pKey.addKey("KEY_2", reportName);
				List entityParam = ParameterData.retrieveBestMatchParameterSet(data, pKey);
				//Check if this Report is related to the an Entity used by the user
				boolean isReportToShow = false;
				
				// The report is shown if any returned KEY_3 is one of the user's entity names. For
				// a user with entities A and B, parameters naming C and B show it, and parameters
				// naming only C hide it.
				Iterator iter1 = entityParam.iterator();
				
				while (iter1.hasNext()) {
					ParameterData parameterData = (ParameterData) iter1.next();
					String key3 = parameterData.getKeys().getKey("KEY_3");
					
					if (allAbbvName.contains(key3)) {
						isReportToShow =true;
					}
				}
				//If there are no parameters display report for all users
				if(entityParam.size() <= 0){
					isReportToShow =true;
				}
				
				if(isReportToShow){
					//Generate the correct parts of the anchor request
					RequestParametersSet paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter("operation", "REPORT_EXECUTE"))
						.add(new RequestParameter("option", "EXISTING"));				
					
					// A non-empty report id is sent as reportid; otherwise templateid is sent
					// instead.
					if (reportId != null && reportId.length() != 0) {
						paramsModifySet.add(
							new RequestParameter("reportid", reportId));						
					} else {
						paramsModifySet.add(
							new RequestParameter("templateid", templateId));
					}

					//Create the anchor to execute this report
					A anchorModify = AnchorBuilder.newPOSTAnchor(
							reportName != null ? SecurityUtils
									.encodeHTML(reportName) : "&nbsp;",
							SCREEN_NAME, paramsModifySet);

					// A null description is replaced by &nbsp; before encodeHTML receives it.
					reportDescription = reportDescription != null ? reportDescription : "&nbsp;";							

					// ID goes through a StringBuilder, so a null report id becomes the text "null"
					// rather than a null value, which Hashtable rejects with a
					// NullPointerException. JSONUtils.toJSON then turns the map into one items
					// entry.
					Map extraJSONProperties = new Hashtable();
    	    		extraJSONProperties.put("ID", new StringBuilder().append(reportId).toString());
    	    		extraJSONProperties.put("REPORT_NAME", anchorModify);
    	    		extraJSONProperties.put("REPORT_DESCRIPTION", SecurityUtils.encodeHTML(reportDescription));	    	    		
    	    		arr.put(JSONUtils.toJSON(extraJSONProperties));
				}
			}
    	    // items is stored only after the loop completes, so a failure inside the loop leaves
    	    // identifier and label but no items.
    	    jsonData.put("items", arr);
            return jsonData;
		} catch (Exception e) {
			// An empty builder means the failure came before any query text was written, so the
			// logged message shows ?? in its place.
			query = query.length() == 0 ? query.append("??") : query;
			String error = new StringBuilder("Report, list of executable Reports (")
					.append(query.toString()).append(").").toString();
			// The ECS element that toECS returns is not used; control falls through to the final
			// return of jsonData.
			new GTPException(data, error, e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		} finally {
			// Runs after success and after failure, with whichever of the three resources were
			// opened; some may still be null.
			Utils.closeResources(con, stmt, rset);
			
		}
		 return jsonData;
	}
	
	/**
	 * Lists the company's reports for the update screen. Each row has an action cell with edit
	 * (only when the report is editable), delete through a client confirmation, and preview. The
	 * P310 entity check used by getExecJSON decides which rows appear.
	 */
	public JSONObject getReportForUpdateJSON(RunData data){
		GTPUser user = (GTPUser)data.getUser();
    	Connection con = null;
    	Statement stmt = null;
		StringBuilder query = new StringBuilder();
		String language = user.getLanguage();
		// option is only forwarded to the preview link; when it is null the parameter is left out.
		String option = data.getParameters().getString("option");
		String searchReportName = data.getParameters().getString(PARAMETER_REPORTNAME);
		ResultSet rset = null;
		JSONObject jsonData = new JSONObject();
        
        try
        {
        	con = PoolBrokerService.getConnection();
        	query = new StringBuilder();
        	query.append("Select report_id, name, description, executable_flag, editable_flag");        	
    	    query.append(" from ");
    	    query.append("GTP_REPORT");    	    
    	    query.append(" where company_id = " + user.getCompanyId());
    	    
    	    //Generic Report OP ---START
    	    if ((!GTPSecurityCheck.hasPermission(data, "system_feature_report_cust_access") && GTPSecurity
    				.isCustomer(data))
    				|| (!GTPSecurityCheck.hasPermission(data, "system_feature_report_bank_access") && !GTPSecurity.isCustomer(data))) {
    	    		// Type 02 reports are dropped for a customer without
    	    		// system_feature_report_cust_access, and for a non-customer without
    	    		// system_feature_report_bank_access. Each side is judged only by its own
    	    		// permission.
    	    		query.append(" and report_type != ").append("02");
    	    }
    	    //Generic Report OP ---END
    	    
    	    if (searchReportName != null && !"".equals(searchReportName)){
				query.append(" and UPPER(name) like '");
				query.append(ConvertTools.prepareStringForQuery(searchReportName.replace('*','%').toUpperCase()));
				query.append("' ");
			}
    	    
    	    // Position 2 is the name column, so rows are sorted by name.
    	    query.append(" order by 2 ");
    	    query.append(" asc ");
			//Applying entity to logged in user - Start
	    	
        	// Retrieving the list to check EntityId
			List userEntities = user.getEntities();

			//Function matchEntityId
			List<String> allAbbvName = new ArrayList<String>();
			Iterator iter = userEntities.iterator();
			while (iter.hasNext()) {
				Entity ent = (Entity)iter.next();
				allAbbvName.add(ent.getAbbv_name().getValue());
			}
			//Applying entity to logged in user - End
			
    	    stmt = con.createStatement();
    	    rset = stmt.executeQuery(query.toString());
    	    
    	    int modulo = 0;
    	    jsonData.put("identifier", "ID");
    		// REPORT_NAME is the item property the store uses as each item's label.
    		jsonData.put("label", "REPORT_NAME");
    		
    		JSONArray arr = new JSONArray();     	    
    	    
    	    while(rset.next()) {
    	    	String reportId = rset.getString(1);
    	    	String reportName = rset.getString(2);
    	    	String reportDescription = rset.getString(3);
    	    	String reportExecutableFlag = rset.getString(4);
    	    	String reportEditableFlag = rset.getString(5);

				//look for parameters
				
				ParameterKey pKey = new ParameterKey();
				pKey.setParm_id("P310");
				pKey.setBrch_code("00001");
				pKey.setCompany_id(user.getCompanyId());
				pKey.addKey("KEY_1", reportId);
				pKey.addKey("KEY_2", reportName);
				List entityParam = ParameterData.retrieveBestMatchParameterSet(data, pKey);
				//Check if this Report is related to the an Entity used by the user
				boolean isReportToShow = false;
				Iterator iter1 = entityParam.iterator();
				while (iter1.hasNext()) {
					ParameterData parameterData = (ParameterData) iter1.next();
					String key3 = parameterData.getKeys().getKey("KEY_3");
					if (allAbbvName.contains(key3)) {
						isReportToShow =true;
					}
				}
				//If there are no parameters display report for all users
				if(entityParam.size() <= 0){
					isReportToShow =true;
				}
				
				if(isReportToShow){
					modulo = (modulo == 0 ? 1 : 0);

					// Edit icon with a localised title; it is wrapped below in a POST anchor for
					// REPORT_DESIGN_UPDATE on this report.
					IMG aModify = new IMG(ImageResourceProvider
									.getImage("EDIT")).setBorder(0);
					aModify.setTitle(Localization.getGTPString(
									language, "ACTION_USER_MODIFY"));

      				RequestParametersSet paramsModifySet = new RequestParametersSet()
									.add(new RequestParameter("operation",
											"REPORT_DESIGN_UPDATE"))
									.add(new RequestParameter("option",
											"EXISTING"))
									.add(new RequestParameter("reportid",
											reportId));
					
					//Create the anchor for the update of this report
					A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,
							SCREEN_NAME, paramsModifySet);
					IMG aDelete = new IMG(ImageResourceProvider
								.getImage("TRASH")).setBorder(0);
					aDelete.setTitle(Localization.getGTPString(
								language, "ACTION_USER_DELETE"));
					aDelete.setAlt(Localization.getGTPString(
								language, "ACTION_USER_DELETE"));
					
	      				// Delete is not a plain link. The href calls oblatro.confirmDelete with
	      				// the encoded name and the POST arguments, so the delete request is issued
	      				// through that client function.
	      				RequestParametersSet paramsSet = new RequestParametersSet();
						paramsSet.add(new RequestParameter("operation",
										"REPORT_DELETE"));
						paramsSet.add(new RequestParameter("option",
										"EXISTING"));
						paramsSet.add(new RequestParameter("reportid",
										reportId));
						
					//Create the anchor for the delete of this report   
					A anchorDelete = new A().setHref(
								"javascript:oblatro.confirmDelete('"
									+ SecurityUtils.encodeHTML(reportName) + "',"
									+ AnchorBuilder.newPOSTArguments(SCREEN_NAME,
											paramsSet) + ')').addElement(aDelete);

					IMG aPreview = new IMG(
									ImageResourceProvider
									.getImage("PRINTPREVIEW"))
									.setBorder(0);
					aPreview.setTitle(Localization.getGTPString(
									language,
									"ACTION_USER_PREVIEW"));

      				// Preview uses a GET anchor, unlike the POST anchors for edit and delete.
      				RequestParametersSet paramsPreviewSet = new RequestParametersSet()
									.add(new RequestParameter("operation",
											"REPORT_PREVIEW"))								
									.add(new RequestParameter("reportid",reportId));
					
					//Add the option if required
					if(option != null){
						paramsPreviewSet.add(new RequestParameter("option",option));
					}

					//Create the anchor for the preview of this report
					A anchorPreview = AnchorBuilder.newGETAnchor(
							aPreview, SCREEN_NAME, paramsPreviewSet);
					
					// The flag is replaced by localised text under N034_Y or N034_N. Any value
					// other than Y, null included, shows the N034_N text.
					reportExecutableFlag = "Y"
										.equals(reportExecutableFlag) ? Localization
										.getGTPString(language,
												"N034_Y")
										: Localization.getGTPString(language,
												"N034_N");

					StringBuilder actions = new StringBuilder();
					// Edit is offered only when editable_flag is Y. Delete and preview are always
					// appended, in that order.
					if ("Y".equals(reportEditableFlag)) {
						actions.append(anchorModify);
					}
					
					actions.append(anchorDelete).append(anchorPreview);
					
					Map extraJSONProperties = new Hashtable();
    	    		extraJSONProperties.put("ID", new StringBuilder().append(reportId).toString());
    	    		// Unlike the execution list, the name here is encoded text and not an anchor.
    	    		extraJSONProperties.put("REPORT_NAME", SecurityUtils.encodeHTML(reportName));
    	    		extraJSONProperties.put("REPORT_DESCRIPTION", SecurityUtils.encodeHTML(reportDescription));
    	    		extraJSONProperties.put("REPORT_EXECUTABLE_FLAG", reportExecutableFlag);
    	    		extraJSONProperties.put("ACTION", actions.toString());
    	    	
    	    		arr.put(JSONUtils.toJSON(extraJSONProperties));
				}
			}
    	    // items is set only after the whole loop, as in the other JSON methods.
    	    jsonData.put("items", arr);
            return jsonData;
		} catch (Exception e) {
			query = query.length() == 0 ? query.append("??") : query;
			String error = new StringBuilder("Update Report (List) (")
					.append(query.toString()).append(").").toString();
			new GTPException(data, error, e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		 return jsonData;
	}
	
	/**
	 * Lists reports for opening in the designer; each name is a POST anchor with REPORT_DESIGN_NEW
	 * and option EXISTING. Which executable flags are visible depends on whether the user is a
	 * customer, a bank, or neither.
	 */
	public JSONObject getReportJSON(RunData data){
		GTPUser user = (GTPUser)data.getUser();
    	Connection con = null;
    	Statement stmt = null;
		StringBuilder query = new StringBuilder();
		String language = user.getLanguage();
		String searchReportName = data.getParameters().getString(PARAMETER_REPORTNAME);
		JSONObject jsonData = new JSONObject();
        
        ResultSet rset = null;
		
        try
        {
        	con = PoolBrokerService.getConnection();
        	
        	query = new StringBuilder();
    	    query.append("Select report_id, name, description, executable_flag");
    	    query.append(" from ");
    	    query.append("GTP_REPORT");
    	    //Generic Report OP ---START
			if (GTPSecurity.isCustomer(user)) {
				// Customers see only executable reports.
				query.append(" where (executable_flag = 'Y')");
			} else if (GTPSecurity.isBank(user)) { 
				// Bank users see flags Y and N. Any other flag value, including null, fails both
				// comparisons and is left out.
				query.append(" where (executable_flag = 'Y' or executable_flag = 'N')");
			} else {
				// For users who are neither, 1 = 1 matches every row and lets every following
				// clause start with "and".
				query.append(" where 1 = 1");
			}
    	    //Generic Report OP ---END
    	    query.append(" and company_id = " + user.getCompanyId());

			// Here company_role_access alone decides whether type 02 reports are dropped, unlike
			// the customer/bank split in getReportForUpdateJSON.
			if ((!GTPSecurityCheck.hasPermission(data, "company_role_access")) ) {
				query.append(" and report_type != ").append("02");
			}

			if (searchReportName != null && !"".equals(searchReportName)) {
				query.append(" and UPPER(name) like '");
				query.append(ConvertTools.prepareStringForQuery(searchReportName.replace('*','%').toUpperCase()));
				query.append("' ");
			}

			query.append(" order by 2");
			query.append(" asc ");
			//Applying entity to logged in user - Start
	    	
        	// Retrieving the list to check EntityId
			List userEntities = user.getEntities();

			//Function matchEntityId
			List<String> allAbbvName = new ArrayList<String>();
			Iterator iter = userEntities.iterator();
			while (iter.hasNext()) {
				Entity ent = (Entity)iter.next();
				allAbbvName.add(ent.getAbbv_name().getValue());
			}
			//Applying entity to logged in user - End
			
    	    stmt = con.createStatement();
    	    // The entity names are collected before this query runs, and the P310 check below uses
    	    // them for each row.
    	    rset = stmt.executeQuery(query.toString());        
    	    
    	    jsonData.put("identifier", "ID");
    		jsonData.put("label", "REPORT_NAME");
    		
    		JSONArray arr = new JSONArray();
    	    
    	    while(rset.next()) {
    	    	String reportId = rset.getString(1);
    	    	String reportName = rset.getString(2);
    	    	String reportDescription = rset.getString(3);
    	    	String reportExecutableFlag = rset.getString(4);
    	    	
    				//look for parameters
    				
    				ParameterKey pKey = new ParameterKey();
    				pKey.setParm_id("P310");
    				pKey.setBrch_code("00001");
    				pKey.setCompany_id(user.getCompanyId());
    				pKey.addKey("KEY_1", reportId);
    				pKey.addKey("KEY_2", reportName);
    				List entityParam = ParameterData.retrieveBestMatchParameterSet(data, pKey);
    				//Check if this Report is related to the an Entity used by the user
    				boolean isReportToShow = false;
    				Iterator iter1 = entityParam.iterator();
    				
    				while (iter1.hasNext()) {
    					ParameterData parameterData = (ParameterData) iter1.next();
    					String key3 = parameterData.getKeys().getKey("KEY_3");
    					if (allAbbvName.contains(key3)) {
    						isReportToShow =true;
    					}
    				}
    				//If there are no parameters display report for all users
    				if(entityParam.size() <= 0){
    					isReportToShow =true;
    				}

					if(isReportToShow){
						//Generate the correct parts of the anchor request
						RequestParametersSet paramsSet = new RequestParametersSet()
						.add(new RequestParameter("operation",
								"REPORT_DESIGN_NEW"))
						.add(new RequestParameter("option",
								"EXISTING"))
						.add(new RequestParameter("reportid",
								reportId));
						//Create the anchor
						A anchorReport = AnchorBuilder.newPOSTAnchor(
								reportName != null ? SecurityUtils
										.encodeHTML(reportName) : "&nbsp;",
								SCREEN_NAME, paramsSet);
						reportExecutableFlag = "Y"
							.equals(reportExecutableFlag) ? Localization
							.getGTPString(language,
									"N034_Y")
							: Localization.getGTPString(language,
									"N034_N");

						Map extraJSONProperties = new Hashtable();
	    	    		extraJSONProperties.put("ID", new StringBuilder().append(reportId).toString());
	    	    		extraJSONProperties.put("REPORT_NAME", anchorReport);
	    	    		extraJSONProperties.put("REPORT_DESCRIPTION", SecurityUtils.encodeHTML(reportDescription));
	    	    		// The localised flag is HTML-encoded here, whereas getReportForUpdateJSON
	    	    		// stores it unencoded.
	    	    		extraJSONProperties.put("REPORT_EXECUTABLE_FLAG", SecurityUtils.encodeHTML(reportExecutableFlag));
	    	    	
	    	    		arr.put(JSONUtils.toJSON(extraJSONProperties));
					}
    	    }
    	    jsonData.put("items", arr);
            return jsonData;
         }
		catch (Exception e)
       {
			query = query.length() == 0 ? query.append("??") : query;
			String error = new StringBuilder("get Report JSON (")
					.append(query.toString()).append(").").toString();
			new GTPException(data, error, e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
        }
		finally
		{
			Utils.closeResources(con, stmt, rset);
		}
		 return jsonData;
	}
	
	/**
	 * Lists executable templates from the owners this company may draw on, each with a one-key
	 * reference in box_ref. No P310 entity filter is applied, so the SQL alone decides which rows
	 * appear.
	 */
	public JSONObject getReportUploadJSON(RunData data){
		GTPUser user = (GTPUser)data.getUser();
    	Connection con = null;
    	Statement stmt = null;
		StringBuilder query = new StringBuilder();
		String language = ((GTPUser)data.getUser()).getLanguage();
		String searchReportName = data.getParameters().getString(PARAMETER_REPORTNAME);
		String searchReportDesc = data.getParameters().getString(PARAMETER_REPORTDESC);
		String searchProductCode = data.getParameters().getString("product_code");
		String option = data.getParameters().getString("option");
		JSONObject jsonData = new JSONObject();
		ResultSet rset = null;
		 try
		  {
		
			con = PoolBrokerService.getConnection();
			// The company record is loaded to look up its related banks when the user is a group
			// customer.
			GTPCompany corporate = GTPSecurity.getCompany(user
					.getCompanyId());
			CompanySet banksList = null;
			query = new StringBuilder();
			query
					.append("Select template.template_id, template.name, template.description, template.executable_flag, template.product_code ");				
			query.append(" from ");
			query.append("GTP_TEMPLATE_REPORT").append(" template ");			
			query
					.append(" where template.executable_flag = 'Y'");
			// consumer_id '*' admits templates offered to every company, along with templates
			// addressed to this company.
			query
					.append("      and template.consumer_id in ('*','")
					.append(user.getCompanyId())
					.append("') AND template.company_id IN ");     			
			//Group customer: the owner and every related bank
			if (GTPSecurity.isGroupCustomer(data)
					&& GTPSecurity.getRelations(corporate).size() > 0) {
				// For a group customer with relations, the IN list holds the owner of the company
				// and then each related bank id. For company 12 with banks 7 and 9 it reads
				// ((Select owner_id from GTP_COMPANY where company_id = '12'), '7','9').
				banksList = GTPSecurity.getRelations(corporate);

				query.append(
						"((Select owner_id from GTP_COMPANY where  company_id = '")
						.append(user.getCompanyId()).append("'), ");
				Iterator iter = banksList.elements();
				while (iter.hasNext()) {
					GTPCompany tempBank = (GTPCompany) iter.next();
					query.append("'");
					query.append(tempBank.getIdAsInteger());

					// The last bank closes both its quote and the list parenthesis; every earlier
					// bank ends with a quote and a comma.
					if (iter.hasNext()) {
						query.append("',");
					} else {
						query.append("')");
					}
				}
			} else {		//Customer User
				// Otherwise only the owner of the user's company supplies templates.
				query
						.append(
								"(Select owner_id from GTP_COMPANY where  company_id in ('")
						.append(user.getCompanyId()).append("')) ");
			}
			
			//Company Role permission
    	    if((!GTPSecurityCheck.hasPermission(data, "company_role_access"))){
    	    	// Without company_role_access, templates whose product_code is exactly
    	    	// CompanyRolePermission are excluded. A list that contains it next to other codes
    	    	// does not equal it, so this test keeps such a list.
    	    	query.append(" and template.product_code != '" + COMPANY_ROLE_PERMISSION + "'");
    	    }

			if (searchReportName != null && !"".equals(searchReportName)) {

				query.append(" and UPPER(template.name) like '");
				query.append(ConvertTools.prepareStringForQuery(searchReportName.replace('*','%').toUpperCase()));
				query.append("' ");
			}

			if (searchReportDesc != null && !"".equals(searchReportDesc)) {

				query.append(" and UPPER(template.description) like '");
				query.append(ConvertTools.prepareStringForQuery(searchReportDesc.replace('*','%').toUpperCase()));				
				query.append("' ");
			}			
			
			if (searchProductCode != null && !"".equals(searchProductCode)) {

				// The wildcard goes only before the value, so searching ACC finds codes that end
				// in ACC. getTemplateJSON puts it after the value and so finds codes that start
				// with it.
				query.append(" and template.product_code like '%");
				query.append(ConvertTools.prepareStringForQuery(searchProductCode.replace('*','%').toUpperCase()));
				query.append("' ");
			}
			
			// No order by clause is added, so rows come in whatever order the database returns
			// them.
			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());

			jsonData.put("identifier", "ID");
			jsonData.put("label", "REPORT_NAME");
		    
		    JSONArray arr = new JSONArray();
			
			while (rset.next()) {
				String templateId = rset.getString(1);
				String reportName = rset.getString(2);
				String reportDescription = rset.getString(3);
				String reportExecutableFlag = rset.getString(4);

				
				//Create the anchor
				RequestParametersSet paramsSet = null;
				// Group is tested before bank. Both get a MODIFY_TEMPLATE link carrying the
				// request's option; every other user gets REPORT_DESIGN_NEW with OPEN_NEW to start
				// a report from the template.
				if (GTPSecurity.isGroup(user)) {
					paramsSet = new RequestParametersSet()
							.add(
									new RequestParameter(
											"operation",
											"MODIFY_TEMPLATE"))
							.add(
									new RequestParameter(
											"option", option))
							.add(
									new RequestParameter("templateid",
											templateId));
					
				} else if (GTPSecurity.isBank(user)) {
					paramsSet = new RequestParametersSet()
							.add(
									new RequestParameter(
											"operation",
											"MODIFY_TEMPLATE"))
							.add(
									new RequestParameter(
											"option", option))
							.add(
									new RequestParameter("templateid",
											templateId));
				} else {
					paramsSet = new RequestParametersSet()
							.add(
									new RequestParameter(
											"operation",
											"REPORT_DESIGN_NEW"))
							.add(
									new RequestParameter(
											"option",
											"OPEN_NEW"))
							.add(
									new RequestParameter("templateid",
											templateId));

				}
				A anchorReport = AnchorBuilder.newPOSTAnchor(
						reportName != null ? SecurityUtils
								.encodeHTML(reportName) : "&nbsp;",
						SCREEN_NAME, paramsSet);
				reportExecutableFlag = "Y"
						.equals(reportExecutableFlag) ? Localization
						.getGTPString(language,
								"N034_Y")
						: Localization.getGTPString(language,
								"N034_N");

				Map extraJSONProperties = new Hashtable();
	    		// Items are keyed by template id.
	    		extraJSONProperties.put("ID", new StringBuilder().append(templateId).toString());
	    		extraJSONProperties.put("REPORT_NAME", anchorReport);
	    		extraJSONProperties.put("REPORT_DESCRIPTION", SecurityUtils.encodeHTML(reportDescription));
	    		extraJSONProperties.put("REPORT_EXECUTABLE_FLAG", reportExecutableFlag);
	    		
	    		// box_ref is the reference built by URLListKeys from a one-element key list
	    		// holding the template id, then HTML-encoded.
	    		List keys = new ArrayList();
	    		keys.add(templateId);
	    		extraJSONProperties.put("box_ref", SecurityUtils.encodeHTML(URLListKeys.buildReference(keys)));
	    		
	    		arr.put(JSONUtils.toJSON(extraJSONProperties));
	    	}
			jsonData.put("items", arr);
		    return jsonData;
		}catch (Exception e) {
			query = query.length() == 0 ? query.append("??") : query;
			String error = new StringBuilder(
			"Change Authorisation (").append(query.toString()).append(").").toString();
			new GTPException(data, error , e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
		}
		return jsonData;
	}
	
	/**
	 * Lists scheduled report jobs by joining P202 parameter keys to their reports and scheduled
	 * jobs. Each row shows frequency, output format and the next run time taken from the Turbine
	 * scheduler. Items are keyed by the job id kept in KEY_3, and the P310 entity check decides
	 * which rows appear.
	 */
	public JSONObject getScheduledReportJSON(RunData data){
		GTPUser user = (GTPUser)data.getUser();
    	Connection con = null;
    	Statement stmt = null;
    	StringBuilder query = new StringBuilder();
    	String language = user.getLanguage();
    	String searchReportName = data.getParameters().getString(PARAMETER_REPORTNAME);
    	String searchFrequency = data.getParameters().getString("frequency");
    	JSONObject jsonData = new JSONObject();
		ResultSet rset = null;
        
        try
        {
        	con = PoolBrokerService.getConnection();
    	    // The database adapter supplies the SQL that turns the numeric job id into text for
    	    // the join.
    	    DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
    		
    		query = new StringBuilder();
    	    // From the uses below: KEY_1 is the report id, KEY_3 the job id as text, KEY_5 the
    	    // output format and KEY_4 the frequency code. These are followed by the job's week
    	    // day, day of month and numeric job id.
    	    query.append(" Select lkey.key_1, lkey.key_3, report.name, lkey.key_5, lkey.key_4, job.week_day, job.day_of_month, job.job_id ");
    	    query.append(" from ");
    	    query.append("GTP_LARGE_PARAM_KEY").append(" lkey, ");
    	    query.append("GTP_REPORT").append(" report, ");
    	    query.append("GTP_SCHEDULED_JOB").append(" job ");
    	    query.append(" where lkey.company_id = '").append(user.getCompanyId()).append("'");
			query.append(" and lkey.parm_id='").append("P202").append("'");
			query.append(" and report.report_id=lkey.key_1 ");
			// key_3 is a text column, so job_id is converted through the adapter before the
			// comparison instead of comparing a number with text.
			query.append(" and ").append(dbAdapter.integerToCharacters("job.job_id")).append("=lkey.key_3 ");

    	    if (searchReportName != null && !"".equals(searchReportName)){
				query.append(" and UPPER(report.name) like '");
				query.append(ConvertTools.prepareStringForQuery(searchReportName.replace('*','%').toUpperCase()));
				query.append("' ");
			}
    	    
			// Any non-empty frequency filters the rows, including the default *. The * becomes %,
			// which matches every non-null key_4, while 1 keeps only frequency code 1.
			if (searchFrequency != null && (!"".equals(searchFrequency) || "*".equals(searchFrequency))){
				query.append(" and UPPER(lkey.key_4) like '");
				query.append(ConvertTools.prepareStringForQuery(searchFrequency.replace('*','%').toUpperCase()));
				query.append("' ");
			}

    	    // Position 3 is report.name, so rows are sorted by name.
    	    query.append(" order by 3 ");
    	    query.append(" asc ");
			
			//Applying entity to logged in user - Start
	    	
        	// Retrieving the list to check EntityId
			List userEntities = user.getEntities();

			//Function matchEntityId
			List<String> allAbbvName = new ArrayList<String>();
			Iterator iter = userEntities.iterator();
			while (iter.hasNext()) {
				Entity ent = (Entity)iter.next();
				allAbbvName.add(ent.getAbbv_name().getValue());
			}
			//Applying entity to logged in user - End
			
    	    stmt = con.createStatement();
    	    rset = stmt.executeQuery(query.toString());
    	    
    	    jsonData.put("identifier", "ID");
    		jsonData.put("label", "REPORT_NAME");
    		
    		JSONArray arr = new JSONArray();
    	    
    	    while(rset.next()) {
    	    	String reportId = rset.getString(1);
    	    	String jobId = rset.getString(2);
    	    	String reportName = rset.getString(3);
    	    	String format = rset.getString(4);
    	    	String frequency = rset.getString(5);
    	    	String week_day = rset.getString(6);
    	    	String day_of_month = rset.getString(7);
    	    	// The numeric job id is read separately because the scheduler lookup takes an int.
    	    	int job_id = rset.getInt(8);
    	    	
    			//look for parameters
    				
    			ParameterKey pKey = new ParameterKey();
    			pKey.setParm_id("P310");
    			pKey.setBrch_code("00001");
    			pKey.setCompany_id(user.getCompanyId());
    			pKey.addKey("KEY_1", reportId);
    			pKey.addKey("KEY_2", reportName);
    			List entityParam = ParameterData.retrieveBestMatchParameterSet(data, pKey);
    			//Check if this Report is related to the an Entity used by the user
    			boolean isReportToShow = false;
    			Iterator iter1 = entityParam.iterator();
    			while (iter1.hasNext()) {
    				ParameterData parameterData = (ParameterData) iter1.next();
    				String key3 = parameterData.getKeys().getKey("KEY_3");
    				if (allAbbvName.contains(key3)) {
    					isReportToShow =true;
    				}
    			}
    			//If there are no parameters display report for all users
    			if(entityParam.size() <= 0){
    				isReportToShow =true;
    			}

				if(isReportToShow){
					IMG aModify = new IMG(ImageResourceProvider
							.getImage("EDIT")).setBorder(0);
					aModify.setTitle(Localization.getGTPString(language,
							"ACTION_USER_MODIFY"));
					// Edit and delete both identify the schedule by its job id, sent as featureid,
					// not by report id.
					RequestParametersSet paramsModifySet = new RequestParametersSet()
							.add(
									new RequestParameter(
											"operation",
											"REPORT_DESIGN_SCHEDULE"))
							.add(
									new RequestParameter(
											"option",
											"EXISTING"))
							.add(
									new RequestParameter("featureid", jobId));
					//Create the anchor for the modify of this report   
					A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,
							SCREEN_NAME, paramsModifySet);			
					IMG aDelete = new IMG(ImageResourceProvider
							.getImage("TRASH")).setBorder(0);
					aDelete.setTitle(Localization.getGTPString(language,
							"ACTION_USER_DELETE"));
					aDelete.setAlt(Localization.getGTPString(language,
							"ACTION_USER_DELETE"));
					RequestParametersSet paramsSet = new RequestParametersSet();
					paramsSet.add(
							new RequestParameter("operation",
									"REPORT_DELETE_SCHEDULE"));
					paramsSet.add(
							new RequestParameter("option",
									"EXISTING"));
					paramsSet.add(
							new RequestParameter("featureid", jobId));
					// The delete confirmation receives the name through ConvertTools.filterString
					// rather than encodeHTML, as used in the report lists.
					A anchorDelete = new A()
							.setHref(
									"javascript:oblatro.confirmDelete('"
											+ ConvertTools
													.filterString(reportName) + "',"
											+ AnchorBuilder.newPOSTArguments(
													SCREEN_NAME, paramsSet)
											+ ')').addElement(aDelete);
										
					// The text starts as &nbsp; and becomes the N060 decode whenever a code is
					// present. Code 1 then adds a short weekday name and code 2 adds a two-digit
					// day.
					String frequencyValue = "&nbsp;";
					if(frequency != null){
						frequencyValue = Localization.getDecode(
								language, "N060",
								frequency);
						if("1".equals(frequency)){
							List days = GTPCalendar.getShortWeekdays(user.getLanguage());
							int offset = GTPCalendar.getFirstWeekDay(user.getLanguage());
							// Turns the stored weekday into an index into the locale's weekday
							// list. With week_day 1 and a first weekday of 2 the index is (1 - 2 +
							// 7) % 7 = 6. A null or non-numeric week_day throws here, and the
							// catch ends the whole list.
							int index = (Integer.parseInt(week_day)- offset + 7) % 7;
							frequencyValue += "&nbsp;(" + (String) days.get(index) + ".)";
						}else if("2".equals(frequency)){
							// A single digit is padded, so 5 becomes 05; a null day_of_month
							// throws at length().
							if(day_of_month.length() == 1){
								day_of_month = "0"+day_of_month;
							}
							frequencyValue += "&nbsp;("	+ day_of_month + ")";
						}
					}		
					// The job must be registered with the scheduler, because its entry is
					// dereferenced directly on the next line.
					JobEntry je = TurbineScheduler.getJob(job_id);
					long nextRun = je.getNextRuntime();
					String nextRunformatted;
					// Only a run time in the future is formatted; a past or zero time shows
					// &nbsp;.
					if (nextRun > System.currentTimeMillis()) {
						nextRunformatted = ConvertTools.timestampToDateString(new Timestamp(
								nextRun), language);
					} else {
						nextRunformatted = "&nbsp;";
					}  
					
					reportName = reportName != null ? reportName : "&nbsp;";							

					StringBuilder actions = new StringBuilder();
					actions.append(anchorModify).append(anchorDelete);
					
					Map extraJSONProperties = new Hashtable();
		    		// Items are keyed by job id, so a report with two schedules appears as two
		    		// rows.
		    		extraJSONProperties.put("ID", new StringBuilder().append(jobId).toString());
		    		extraJSONProperties.put("REPORT_NAME", SecurityUtils.encodeHTML(reportName));
		    		extraJSONProperties.put("FREQUENCY", frequencyValue);
		    		// The output format cell is the N031 decode of KEY_5.
		    		extraJSONProperties.put("OUTPUT_FORMAT", Localization.getDecode(language,
								"N031", format));
		    		extraJSONProperties.put("NEXT_TREATMENT", nextRunformatted);
		    		extraJSONProperties.put("ACTION", actions);
		    		
		    		arr.put(JSONUtils.toJSON(extraJSONProperties));
				}
			}
    	    // items is set only after the loop completes, so one failing row leaves the result
    	    // without items.
    	    jsonData.put("items", arr);
            return jsonData;
	    } catch (Exception e) {
			query = query.length() == 0 ? query.append("??") : query;
			String error = new StringBuilder("Schedule Report (List) (")
					.append(query.toString()).append(").").toString();
			new GTPException(data, error, e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}finally
		{
			Utils.closeResources(con, stmt, rset);
		}
		 return jsonData;
	}
	
	/**
	 * Lists the company's own templates for the maintenance screen, with edit, delete and preview
	 * actions. Product templates are hidden when the user lacks permission for one of their
	 * product codes.
	 */
	public JSONObject getTemplateJSON(RunData data){
		Connection con = null;
    	Statement stmt = null;
    	StringBuilder query = new StringBuilder();
    	GTPUser user = (GTPUser)data.getUser();
    	String language = user.getLanguage();
    	String searchReportName = data.getParameters().getString(PARAMETER_REPORTNAME);
    	String searchReportDesc = data.getParameters().getString(PARAMETER_REPORTDESC);
    	String searchProductCode = data.getParameters().getString("product_code");
    	String option = data.getParameters().getString("option");
    	JSONObject jsonData = new JSONObject();
		ResultSet rset = null;
        try
        {
        	con = PoolBrokerService.getConnection();

    		query = new StringBuilder();
    		query.append("Select template.template_id, template.name, template.description, template.executable_flag, template.product_code, template.editable_flag, template.report_type ");				
			query.append(" from ");
			query.append("GTP_TEMPLATE_REPORT").append(" template ");	
			query.append(" where template.company_id = " + user.getCompanyId());					
								
			// An option of BANK_TEMPLATE selects template type 01; any other value, null included,
			// selects type 03.
			if("BANK_TEMPLATE".equals(option)){						
				query.append(" and template.type = '").append("01").append("' ");
			}
			else{
				query.append(" and template.type = '").append("03").append("' ");					
			}			
			
			//Company Role permission
    	    if((!GTPSecurityCheck.hasPermission(data, "company_role_access"))){
    	    	// Same exact-match exclusion as in getReportUploadJSON; a product list that
    	    	// contains CompanyRolePermission among other codes passes it.
    	    	query.append(" and template.product_code != '" + COMPANY_ROLE_PERMISSION + "'");
    	    }
			
			if (searchReportName != null && !"".equals(searchReportName)){				
				query.append(" and UPPER(template.name) like '");
				query.append(ConvertTools.prepareStringForQuery(searchReportName.replace('*','%').toUpperCase()));
				query.append("' ");
			}				
			
			if (searchReportDesc != null && !"".equals(searchReportDesc)) {				
				query.append(" and UPPER(template.description) like '");
				query.append(ConvertTools.prepareStringForQuery(searchReportDesc.replace('*','%').toUpperCase()));
				query.append("' ");				
			}
			
			if (searchProductCode  != null && !"".equals(searchProductCode )) {		

				// The wildcard follows the value, so searching ACC matches codes that start with
				// ACC.
				query.append(" and template.product_code like '");
				query.append(ConvertTools.prepareStringForQuery(searchProductCode.replace('*','%').toUpperCase()));
				query.append("%' ");
			}
						
			query.append(" order by 2 asc");
            stmt = con.createStatement();
            rset = stmt.executeQuery(query.toString());
            
            int counter = 0;
            
            jsonData.put("identifier", "ID");
    		jsonData.put("label", "REPORT_NAME");
    		
    		JSONArray arr = new JSONArray();
            
			while (rset.next()) {
				String templateId = rset.getString(1);
				String reportName = rset.getString(2);
				String reportDescription = rset.getString(3);
				String executableFlag = rset.getString(4);
				String productCodes = rset.getString(5);
				String reportEditableFlag = rset.getString(6);
				// report_type is read by its column label; every other column is read by position.
				String reportType = rset.getString("report_type");
				
				boolean hasPermission = true;
				
				//Check the product codes vs. feature codes, only for product report types
				String[] tokens = productCodes.split(PRODUCTCODE_DELIMITER);
				// Tokens are judged only when the report type is 01, an empty token is skipped,
				// and only tokens the company lacks a product permission for are tested further.
				// CompanyRolePermission then passes with company_role_access, AccountStatementLine
				// passes with the company permission ab_access, and any other token hides the
				// template. For "AccountStatementLine,X" with only ab_access, the first token
				// passes and X hides the template.
				for (int i = 0; i < tokens.length; i++) {
					String productCode = tokens[i].trim();
					if(PRODUCT_REPORT_TYPE.equals(reportType)){
						if(!"".equals(productCode)){
							if(!GTPSecurityCheck.hasCompanyProductPermission(data, productCode)){							
								if(COMPANY_ROLE_PERMISSION.equals(productCode)){
									if(!GTPSecurityCheck.hasPermission(data, "company_role_access")){										
										hasPermission = false;
										// The first failing token decides; later tokens are not
										// examined.
										break;
									}
								}
								else{
									if(ACCOUNT_STATEMENT_LINE.equals(productCode)){
										if(!GTPSecurityCheck.hasCompanyPermission(data, "ab_access")){										
											hasPermission = false;
											break;
										}
									}
									else{										
										hasPermission = false;
										break;
									}
								}
							}
						}
					}
				}
							
				if(hasPermission){
					IMG aModify = new IMG(ImageResourceProvider
							.getImage("EDIT")).setBorder(0);
					aModify.setTitle(Localization.getGTPString(language,
							"ACTION_USER_MODIFY"));
					RequestParametersSet paramsModifySet = new RequestParametersSet()
							.add(
									new RequestParameter(
											"operation",
											"MODIFY_TEMPLATE"))
							.add(
									new RequestParameter(
											"option",
											option))
							.add(
									new RequestParameter("templateid",
											templateId));
					
					A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,
							SCREEN_NAME, paramsModifySet);
										
					IMG aDelete = new IMG(ImageResourceProvider
							.getImage("TRASH")).setBorder(0);
					aDelete.setTitle(Localization.getGTPString(language,
							"ACTION_USER_DELETE"));
					aDelete.setAlt(Localization.getGTPString(language,
							"ACTION_USER_DELETE"));
					
					RequestParametersSet paramsSet = new RequestParametersSet();
					paramsSet.add(
							new RequestParameter("operation",
									"DELETE_TEMPLATE"));
					paramsSet.add(
							new RequestParameter("option",
									option));
					paramsSet.add(
							new RequestParameter("templateid",
									templateId));
					
					// Delete goes through oblatro.confirmDelete with the filtered name and the
					// POST arguments for DELETE_TEMPLATE.
					A anchorDelete = new A()
							.setHref(
									"javascript:oblatro.confirmDelete('"
											+ ConvertTools.filterString(reportName) + "',"											
											+ AnchorBuilder.newPOSTArguments(
													SCREEN_NAME, paramsSet)
											+ ')').addElement(aDelete);

					//Add the preview icon.
					IMG aPreview = new IMG(
							ImageResourceProvider.getImage("PRINTPREVIEW"))
							.setBorder(0);
					aPreview.setTitle(Localization.getGTPString(language,
							"ACTION_USER_PREVIEW"));
					
					RequestParametersSet paramsPreviewSet = new RequestParametersSet()
							.add(
									new RequestParameter(
											"operation",
											"REPORT_PREVIEW"))								
							.add(
									new RequestParameter("templateid",
											templateId));
					
					//Add the option if required
					if(option != null){
						paramsPreviewSet.add(new RequestParameter("option",option));
					}
									
					// Here preview is a POST anchor carrying templateid, unlike the GET preview in
					// getReportForUpdateJSON.
					A anchorPreview = AnchorBuilder.newPOSTAnchor(
							aPreview,SCREEN_NAME, paramsPreviewSet);				
					
					executableFlag = "Y"
							.equals(executableFlag) ? Localization
							.getGTPString(language,
									"N034_Y")
							: Localization.getGTPString(language,
									"N034_N");

					StringBuilder actions = new StringBuilder();
					// Edit appears only for editable templates; delete and preview always follow.
					if ("Y".equals(reportEditableFlag)) {
						actions.append(anchorModify);
					}
					
					actions.append(anchorDelete).append(anchorPreview);					

					Map extraJSONProperties = new Hashtable();
		    		// ID is a running count of the rows shown, 1, 2, 3 and so on, not the template
		    		// id, so it is unique only within one response.
		    		extraJSONProperties.put("ID", new StringBuilder().append(++counter).toString());
		    		extraJSONProperties.put("REPORT_NAME", SecurityUtils.encodeHTML(reportName));
		    		extraJSONProperties.put("REPORT_DESCRIPTION", SecurityUtils.encodeHTML(reportDescription));
		    		// This key matches the third header of the maintenance grid.
		    		extraJSONProperties.put("REPORT_RELEASED_FLAG", executableFlag);
		    		extraJSONProperties.put("ACTION", actions.toString());
		    	
		    		arr.put(JSONUtils.toJSON(extraJSONProperties));
				}
			}
       	    jsonData.put("items", arr);
            return jsonData;
		} catch (Exception e) {
			query = query.length() == 0 ? query.append("??") : query;
			String error = new StringBuilder("Maintain Template Reports (")
					.append(query.toString()).append(").").toString();
			new GTPException(data, error, e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		
        return jsonData;
	}
	
	/**
	 * List of existing templates that can be modified.
	 * 
	 * @param data
	 *        Turbine run data
	 * @return Maintain Template Reports summary screen
	 */
	public ElementContainer maintainTemplateReportsList(RunData data) {
		// Sets the shared SCREEN_NAME that the JSON methods use as the target screen of their
		// anchors.
		SCREEN_NAME = data.getScreen();
		GTPUser user = (GTPUser) data.getUser();
		
		// Retrieves the language from the session info
		String language = user.getLanguage();
		// Container
		ElementContainer root = new ElementContainer();
		// option is carried into the store URL and the add link. If the parameter is missing,
		// string concatenation writes the text null into the URL.
		String option = data.getParameters().getString("option");

		// Form rows of the search form
      	FormFieldRow[] searchFormRows = new FormFieldRow[3];
    	//REPORT NAME
		FormFieldRow reportNameRow = new FormFieldRow(
				PARAMETER_REPORTNAME,
				Localization.getGTPString(language, "REPORT_NAME_LABEL"));
		TextBox reportName = new TextBox(
				PARAMETER_REPORTNAME);
		reportName.addAttribute("size","100");
		reportName.addAttribute("maxlength","100");
		reportNameRow.addElement(reportName);
		searchFormRows[0] = reportNameRow;
      	//REPORT DESCRIPTION
		FormFieldRow reportDescRow = new FormFieldRow(
				PARAMETER_REPORTDESC,
				Localization.getGTPString(language, "REPORT_DESCRIPTION_LABEL"));
		TextBox reportDesc = new TextBox(
				PARAMETER_REPORTDESC);
		reportDesc.addAttribute("size","100");
		reportDesc.addAttribute("maxlength","100");
		reportDescRow.addElement(reportDesc);		
		searchFormRows[1] = reportDescRow;
		//PRODUCT CODE
		FormFieldRow productRow = new FormFieldRow(
				"product_code",
				Localization.getGTPString(language, "PRODUCTCODE_LABEL"));
		FilteringSelect selectProductCode = new FilteringSelect(
				"product_code");		
		// A * option with an empty label goes first, before the product options added by
		// buildProductList.
		selectProductCode.addElement(new Option("*").addElement(""));
		buildProductList(data, selectProductCode, "", true);		
		productRow.addElement(selectProductCode);
		searchFormRows[2] = productRow;
		// The search form uses REPORTTPL, the same code the store URL carries.
		root.addElement(getSearchForm(searchFormRows,REPORT_TEMPLATE_REQUEST,data,false));		
		// Create an itemfileReadstore that will connect the grid with the data
    	// URL
    	DataStore store = new ItemFileReadStore(
    			"maintainTemplateReportStore",
    			GET_REPORT_DATA_URL+"?ajaxoption="+REPORT_TEMPLATE_REQUEST+"&option="+option);
    	
    	// The header field names match the keys that getTemplateJSON puts in each item:
    	// REPORT_NAME, REPORT_DESCRIPTION, REPORT_RELEASED_FLAG and ACTION.
    	DataGridHeader[] headers = new DataGridHeader[4];
    	
    	//Table Header - Report Name
		headers[0] = new DataGridHeader("REPORT_NAME",
				"40%",
				Localization.getGTPString(language,
						"REPORT_NAME"),
						"oblatro.grid.formatHTML");
		//Table Header - Report Description
		headers[1] = new DataGridHeader("REPORT_DESCRIPTION",
				"40%",
				Localization.getGTPString(language, "REPORT_DESCRIPTION"),
				"oblatro.grid.formatSimpleHTML");
		//Table Header - Report Released Flag
		headers[2] = new DataGridHeader("REPORT_RELEASED_FLAG",
				"10%",
				Localization.getGTPString(language,
						"REPORT_RELEASED_FLAG"),
						"oblatro.grid.formatHTML");
		//Table Header - Action		
        DataGridHeader actionHeader = new DataGridHeader("ACTION",
				"10%",
				"&nbsp;", "oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		headers[3] = actionHeader;
		
		Map customAttributes = new HashMap();
    	customAttributes.put("caption", Localization.getString(
				language,
				"TABLE_CAPTION_REPORT_TEMPLATE_LIST"));

    	customAttributes.put(
    			"loadingMessage", Localization.getString(
				language,	"TABLE_LOADING_REPORT_TEMPLATE_DATA"));
    		
    	customAttributes.put(
    				"noDataMessage",Localization.getString(
				language,"TABLE_NO_REPORT_TEMPLATE_DATA"));    		    	
    	
		// The fourth column is ACTION, which holds link markup.
		customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
		
		// Cells carry anchor and icon markup built on the server, so the grid is told not to
		// escape HTML in the data.
		customAttributes.put("escapeHTMLInData", "false");

		// Instantiates the grid
		EnhancedDataGrid grid = new EnhancedDataGrid(
				"maintainTemplateReportGrid", store, headers, customAttributes);
    	// Adds it to the container
		root.addElement(grid);

		/*
		 * Creates the ADD NEW button
		 */
		Div container2 = new Div();
		container2.setClass("widgetContainer");
		container2.setStyle("float:right");
		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(
						new RequestParameter(
								"operation",
								"REPORT_DESIGN_NEW"))
				.add(
						new RequestParameter("option",
								option));		
		
		// Only the href of this anchor, which has no text, is used; it is copied into the button's
		// onClick as a location change.
		A anchorAdd = AnchorBuilder.newGETAnchor("", data.getScreen(),
				paramsAddSet);
		DojoButton addButton = new DojoButton(
				Localization.getString(language,
						"TABLE_ADD_NEW_REPORT_TEMPLATE"));
		addButton.addAttribute("onClick",
				new StringBuilder().append("location.href = '")
						.append(anchorAdd.getAttribute("href")).append("'")
						.toString());
		container2.addElement(addButton);
		root.addElement(container2);

		return root;
	}

/**
 * List with existing executable reports that can be executed by a user.
 *  
 * @param data
 *        Turbine run data
 * @return Open existing reports summary screen
 */
public ElementContainer openExistingExecutableReportsList(RunData data) {
	// Sets SCREEN_NAME so the execution anchors built by getExecJSON target this screen.
	SCREEN_NAME = data.getScreen();
	GTPUser user = (GTPUser) data.getUser();
	// Retrieves the language from the session info
	String language = user.getLanguage();
	// Container
	ElementContainer root = new ElementContainer();
	String option = data.getParameters().getString("option");

	// Form rows of the search form
  	FormFieldRow[] searchFormRows = new FormFieldRow[1];
	FormFieldRow reportNameRow = new FormFieldRow(
			PARAMETER_REPORTNAME,
			Localization.getGTPString(language, "REPORT_NAME_LABEL"));
	TextBox reportName = new TextBox(
			PARAMETER_REPORTNAME);
	reportName.addAttribute("size","100");
	reportName.addAttribute("maxlength","100");
	reportNameRow.addElement(reportName);
	searchFormRows[0] = reportNameRow;		
	// The search form and the store both use REPORTEXEC, so searches and the grid request the same
	// list.
	root.addElement(getSearchForm(searchFormRows,REPORT_LIST_FOR_EXECUTION_REQUEST,data,false));

	// Create an itemfileReadstore that will connect the grid with the data
	// URL
	DataStore store = new ItemFileReadStore(
			"executeReportStore",
			GET_REPORT_DATA_URL+"?ajaxoption="+REPORT_LIST_FOR_EXECUTION_REQUEST+"&option="+option);
	
	// Two columns, matching the keys getExecJSON emits; this screen has no action column.
	DataGridHeader[] headers = new DataGridHeader[2];
	
	//Table Header - Report Name
	headers[0] = new DataGridHeader("REPORT_NAME",
			"50%",
			Localization.getGTPString(language,
					"REPORT_NAME"),
					"oblatro.grid.formatHTML");
	//Table Header - Report Description
	headers[1] = new DataGridHeader("REPORT_DESCRIPTION",
			"50%",
			Localization.getGTPString(language, "REPORT_DESCRIPTION"),
			"oblatro.grid.formatSimpleHTML");	
	
	Map customAttributes = new HashMap();
	customAttributes.put("caption", Localization.getString(
			language,
			"TABLE_CAPTION_EXISTING_EXECUTABLE_REPORTS_LIST"));
	
	customAttributes.put(
			"loadingMessage", Localization.getString(
			language,	"TABLE_LOADING_EXISTING_REPORT_DATA"));
		
	customAttributes.put(
				"noDataMessage",Localization.getString(
			language,"TABLE_NO_EXISTING_REPORT_DATA"));
	
	customAttributes.put("escapeHTMLInData", "false");
    
	Map comparators = new HashMap();
	comparators.put("REPORT_NAME", "oblatro.grid.sortCaseSensetiveColumn");
	comparators.put("REPORT_DESCRIPTION", "oblatro.grid.sortCaseSensetiveColumn");
	
	// The comparators are registered under the same grid id that the EnhancedDataGrid below is
	// given; both columns use the case-sensitive comparator.
	addGridComparator(data, "executeReportGrid", comparators);
	// Instantiates the grid
	EnhancedDataGrid grid = new EnhancedDataGrid(
			"executeReportGrid", store, headers, customAttributes);
	// Adds it to the container
	root.addElement(grid);

	return root;
}	
/**
 * List with existing reports that can be edited/executed by a user.
 *  
 * @param data
 *        Turbine run data
 * @return Open existing reports summary screen
 */
public ElementContainer openExistingReportsList(RunData data) {
	// Sets SCREEN_NAME so the REPORT_DESIGN_NEW anchors built by getReportJSON target this screen.
	SCREEN_NAME = data.getScreen();
	GTPUser user = (GTPUser) data.getUser();
	// Retrieves the language from the session info
	String language = user.getLanguage();
	// Container
	ElementContainer root = new ElementContainer();
	String option = data.getParameters().getString("option");

	// Form rows of the search form
  	FormFieldRow[] searchFormRows = new FormFieldRow[1];
	FormFieldRow reportNameRow = new FormFieldRow(
			PARAMETER_REPORTNAME,
			Localization.getGTPString(language, "REPORT_NAME_LABEL"));
	TextBox reportName = new TextBox(
			PARAMETER_REPORTNAME);
	reportName.addAttribute("size","100");
	reportName.addAttribute("maxlength","100");
	reportNameRow.addElement(reportName);
	searchFormRows[0] = reportNameRow;		
	root.addElement(getSearchForm(searchFormRows,REPORT_LIST_REQUEST,data,false));

	// Create an itemfileReadstore that will connect the grid with the data
	// URL
	DataStore store = new ItemFileReadStore(
			"existingReportStore",
			GET_REPORT_DATA_URL+"?ajaxoption="+REPORT_LIST_REQUEST+"&option="+option);
	
	// The columns match the keys of getReportJSON; the executable flag column is given no
	// formatter.
	DataGridHeader[] headers = new DataGridHeader[3];
	
	//Table Header - Report Name
	headers[0] = new DataGridHeader("REPORT_NAME",
			"40%",
			Localization.getGTPString(language,
					"REPORT_NAME"),
					"oblatro.grid.formatHTML");
	//Table Header - Report Description
	headers[1] = new DataGridHeader("REPORT_DESCRIPTION",
			"50%",
			Localization.getGTPString(language, "REPORT_DESCRIPTION"),
			"oblatro.grid.formatSimpleHTML");	
	headers[2] = new DataGridHeader("REPORT_EXECUTABLE_FLAG",
			"10%",
			Localization.getGTPString(language,
					"REPORT_EXECUTABLE_FLAG"));
	
	Map customAttributes = new HashMap();
	customAttributes.put("caption", Localization.getString(
			language,
			"TABLE_CAPTION_EXISTING_REPORTS_LIST"));
	
	customAttributes.put(
			"loadingMessage", Localization.getString(
			language,	"TABLE_LOADING_EXISTING_REPORT_DATA"));
		
	customAttributes.put(
				"noDataMessage",Localization.getString(
			language,"TABLE_NO_EXISTING_REPORT_DATA"));
	
	customAttributes.put("escapeHTMLInData", "false");
    
	Map comparators = new HashMap();
	// REPORT_NAME cells hold anchors, so they use the comparator that sorts on the anchor text;
	// descriptions use the plain case-sensitive one.
	comparators.put("REPORT_NAME", "oblatro.grid.sortOnAnchorDescriptionCaseSensetive");
	comparators.put("REPORT_DESCRIPTION", "oblatro.grid.sortCaseSensetiveColumn");
	
	addGridComparator(data, "existingReportGrid", comparators);
	// Instantiates the grid
	EnhancedDataGrid grid = new EnhancedDataGrid(
			"existingReportGrid", store, headers, customAttributes);
	// Adds it to the container
	root.addElement(grid);

	return root;
}

	/**
	 * List with existing reports that can be scheduled by a user.
	 *  
	 * @param data
	 *        Turbine run data
	 * @return Open existing reports for schedule summary screen
	 */
	public ElementContainer openExistingReportsListForSchedule(RunData data) {
		// Sets SCREEN_NAME so the schedule edit and delete anchors target this screen.
		SCREEN_NAME = data.getScreen();
		GTPUser user = (GTPUser) data.getUser();
		// Retrieves the language from the session info
		String language = user.getLanguage();
		// Container
		ElementContainer root = new ElementContainer();
		String option = data.getParameters().getString("option");

		// Form rows of the search form
		FormFieldRow[] searchFormRows = new FormFieldRow[2];
		FormFieldRow reportNameRow = new FormFieldRow(
				PARAMETER_REPORTNAME,
				Localization.getGTPString(language, "REPORT_NAME_LABEL"));
		TextBox reportName = new TextBox(
				PARAMETER_REPORTNAME);
		reportName.addAttribute("size","100");
		reportName.addAttribute("maxlength","100");
		reportNameRow.addElement(reportName);
		searchFormRows[0] = reportNameRow;
		//FREQUENCY
		FormFieldRow frequencyRow = new FormFieldRow(
				"frequency",
				Localization.getGTPString(language, "FREQUENCY_LABEL"));
		FilteringSelect frequency = new FilteringSelect(
				"frequency");
		// * is preselected and is the first option, with no label; getScheduledReportJSON turns it
		// into a pattern that matches every non-null code.
		frequency.addAttribute("value","*");

		Option all = new Option("*");
		frequency.addElement(all);
		
		// Codes 0, 1 and 2 get their labels from the same N060 decode that fills the FREQUENCY
		// cell.
		Option daily = new Option("0");
		daily.addElement(Localization.getDecode(language, "N060",
				"0"));
		frequency.addElement(daily);
		
		Option weekly = new Option("1");
		weekly.addElement(Localization.getDecode(language, "N060",
				"1"));
		frequency.addElement(weekly);

		Option monthly = new Option("2");
		monthly.addElement(Localization.getDecode(language, "N060",
				"2"));
		frequency.addElement(monthly);
		
		frequencyRow.addElement(frequency);
		searchFormRows[1] = frequencyRow;
		
		root.addElement(getSearchForm(searchFormRows,REPORT_LIST_FOR_SCHEDULE_REQUEST,data,false));		
		// Create an itemfileReadstore that will connect the grid with the data
		// URL
		DataStore store = new ItemFileReadStore(
				"scheduleReportStore",
				GET_REPORT_DATA_URL+"?ajaxoption="+REPORT_LIST_FOR_SCHEDULE_REQUEST+"&option="+option);

		DataGridHeader[] headers = new DataGridHeader[5];
		//Table Header - Report Name
		headers[0] = new DataGridHeader("REPORT_NAME",
				"30%",
				Localization.getGTPString(language,
						"REPORT_NAME"),
						"oblatro.grid.formatHTML");
		headers[1] = new DataGridHeader("FREQUENCY",
				"20%",
				Localization.getGTPString(language,
						"FREQUENCY"),
				"oblatro.grid.formatSimpleHTML");
		headers[2] = new DataGridHeader("OUTPUT_FORMAT",
				"20%",
				Localization.getGTPString(language,
						"OUTPUT_FORMAT"));
		headers[3] = new DataGridHeader("NEXT_TREATMENT",
				"20%",
				Localization.getGTPString(language,
						"NEXT_TREATMENT"));
		//Table Header - Action		
        DataGridHeader actionHeader = new DataGridHeader("ACTION",
				"10%",
				"&nbsp;", "oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		headers[4] = actionHeader;

		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(
				language,
				"TABLE_CAPTION_EXISTING_REPORTS_FOR_SCHEDULE_LIST"));

		customAttributes.put(
				"loadingMessage", Localization.getString(
				language,	"TABLE_LOADING_EXISTING_REPORT_SCHEDULE_DATA"));
		
		customAttributes.put(
				"noDataMessage",Localization.getString(
				language,"TABLE_NO_EXISTING_REPORT_SCHEDULE_DATA"));

		// The fifth column is ACTION, which holds link markup.
		customAttributes.put("canSort", "oblatro.grid.noSortOnFifthColumn");

		customAttributes.put("escapeHTMLInData", "false");
		
		Map comparators = new HashMap();
		comparators.put("REPORT_NAME", "oblatro.grid.sortCaseSensetiveColumn");
		// NEXT_TREATMENT holds formatted dates, so it gets the date comparator.
		comparators.put("NEXT_TREATMENT", "oblatro.grid.sortDateColumn");
		
		addGridComparator(data, "scheduleReportGrid", comparators);
		
		// This query only checks whether the company has any executable report. The answer decides
		// between offering the add button and showing a different empty-grid message.
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
    	query.append("Select report_id ");
	    query.append(" from ");
	    query.append("GTP_REPORT");
	    query.append(" where company_id = " + user.getCompanyId());
	    query.append("      and executable_flag = 'Y'");
	    
		Div container1 = new Div();
		container1.setClass("widgetContainer");
		container1.setStyle("float:right");
		
	    try
	    {
	    	con = PoolBrokerService.getConnection();
	    	stmt = con.createStatement();
    	    rset = stmt.executeQuery(query.toString());
    	    // Only whether a first row exists matters.
    	    if(rset.next()) {
			RequestParametersSet paramsAddSet = new RequestParametersSet()
			.add(
					new RequestParameter("operation",
							"REPORT_DESIGN_SCHEDULE"))
			.add(
					new RequestParameter("option",
							"NEW"));

			A anchorAdd = AnchorBuilder.newGETAnchor("", data.getScreen(),
					paramsAddSet);

			DojoButton addButton = new DojoButton(
					Localization.getString(language,
							"TABLE_ADD_NEW_REPORT_SCHEDULE"));
			addButton
					.addAttribute("onClick",
							new StringBuilder().append("location.href='")
									.append(anchorAdd.getAttribute("href"))
									.append("'").toString());
			
				// Only show the add button if the user
				// has permission for it
				boolean canAdd = GTPSecurityCheck.hasPermission(
						((GTPRunData) data).getUserAcl(),
						GTPRequestActionBinder
								.getPermissionFromParameters(SCREEN_NAME,
										paramsAddSet), user
								.getEntities());
						if (canAdd) 
							container1.addElement(addButton);
    	    } else {
    	    	// This runs before the grid is created below, so the grid receives the replaced
    	    	// message.
    	    	customAttributes.put(
    				"noDataMessage",Localization.getString(language, "FEATURES_SCHEDULED_NO_EXECUTABLE_REPORT"));
    	    }
		} catch (Exception e) {
			query = query.length() == 0 ? query.append("??") : query;
			String error = new StringBuilder("Schedule Report (List) (")
					.append(query.toString()).append(").").toString();
			// On failure the whole screen is replaced by the error element, and no grid or button
			// is returned.
			return new GTPException(data, error, e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		} finally {
			Utils.closeResources(con, stmt, rset);
		}

		// Instantiates the grid
		EnhancedDataGrid grid = new EnhancedDataGrid(
				"scheduleReportGrid", store, headers, customAttributes);
		// Adds it to the container
		root.addElement(grid);
		// The button container follows the grid and is empty when no button was added.
		root.addElement(container1);

		return root;
	}

	/**
	 * List with existing reports that can be modified by a user.
	 *  
	 * @param data
	 *        Turbine run data
	 * @return Open existing reports for update/delete summary screen
	 */
	public ElementContainer openExistingReportsListForUpdate(RunData data) {
		// Sets SCREEN_NAME so the edit, delete and preview anchors built by getReportForUpdateJSON
		// target this screen.
		SCREEN_NAME = data.getScreen();
		GTPUser user = (GTPUser) data.getUser();
		// Retrieves the language from the session info
		String language = user.getLanguage();
		// Container
		ElementContainer root = new ElementContainer();
		String option = data.getParameters().getString("option");

		// Form rows of the search form
		FormFieldRow[] searchFormRows = new FormFieldRow[1];
		FormFieldRow reportNameRow = new FormFieldRow(
				PARAMETER_REPORTNAME,
				Localization.getGTPString(language, "REPORT_NAME_LABEL"));
		TextBox reportName = new TextBox(
				PARAMETER_REPORTNAME);
		reportName.addAttribute("size","100");
		reportName.addAttribute("maxlength","100");
		reportNameRow.addElement(reportName);
		searchFormRows[0] = reportNameRow;		
		
		//Generic Report OP ---START
		String ajaxOption = REPORT_FOR_UPDATE_LIST_REQUEST;
		// Customers get REPORTLISTFORUPDCST; every other user gets REPORTLISTFORUPD. The search
		// form and the store both use the chosen code.
		if(GTPSecurity.isCustomer(data)){
			ajaxOption = REPORT_FOR_UPDATE_LIST_CUSTOMER_REQUEST;
		}
		//Generic Report OP ---END
		root.addElement(getSearchForm(searchFormRows,ajaxOption,data,false));		
		// Create an itemfileReadstore that will connect the grid with the data
		// URL
		DataStore store = new ItemFileReadStore(
				"updateReportStore",
				GET_REPORT_DATA_URL+"?ajaxoption="+ajaxOption+"&option="+option);

		// The columns match the keys of getReportForUpdateJSON, with ACTION last.
		DataGridHeader[] headers = new DataGridHeader[4];
		//Table Header - Report Name
		headers[0] = new DataGridHeader("REPORT_NAME",
				"30%",
				Localization.getGTPString(language,
						"REPORT_NAME"),
						"oblatro.grid.formatHTML");
		headers[1] = new DataGridHeader("REPORT_DESCRIPTION",
				"50%",
				Localization.getGTPString(language,
						"REPORT_DESCRIPTION"),
				"oblatro.grid.formatSimpleHTML");
		headers[2] = new DataGridHeader("REPORT_EXECUTABLE_FLAG",
				"10%",
				Localization.getGTPString(language,
						"REPORT_EXECUTABLE_FLAG"));
		
		//Table Header - Action		
        DataGridHeader actionHeader = new DataGridHeader("ACTION",
				"10%",
				"&nbsp;", "oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		headers[3] = actionHeader;

		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(
				language,
				"TABLE_CAPTION_EXISTING_REPORTS_FOR_UPDATE_LIST"));

		customAttributes.put(
				"loadingMessage", Localization.getString(
				language,	"TABLE_LOADING_EXISTING_REPORT_DATA"));
		
		customAttributes.put(
				"noDataMessage",Localization.getString(
				language,"TABLE_NO_EXISTING_REPORT_DATA"));
		
		// The fourth column is ACTION, which holds link markup.
		customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");

		customAttributes.put("escapeHTMLInData", "false");
		
		Map comparators = new HashMap();
		comparators.put("REPORT_NAME", "oblatro.grid.sortCaseSensetiveColumn");
		comparators.put("REPORT_DESCRIPTION", "oblatro.grid.sortCaseSensetiveColumn");
	
		addGridComparator(data, "updateReportGrid", comparators);
	
		// Instantiates the grid
		EnhancedDataGrid grid = new EnhancedDataGrid(
				"updateReportGrid", store, headers, customAttributes);
		// Adds it to the container
		root.addElement(grid);

		return root;
	}
	/**
	 * List of templates that can be selected and submitted together.
	 *  
	 * @param data
	 *        Turbine run data
	 * @return Upload report reports summary screen
	 */
	public ElementContainer uploadTemplateReportsList(RunData data) {
		// Sets SCREEN_NAME so the template anchors built by getReportUploadJSON target this
		// screen.
		SCREEN_NAME = data.getScreen();
		GTPUser user = (GTPUser) data.getUser();
		// Retrieves the language from the session info
		String language = user.getLanguage();
		// Container
		ElementContainer root = new ElementContainer();
		String option = data.getParameters().getString("option");

		// Form rows of the search form
		FormFieldRow[] searchFormRows = new FormFieldRow[1];
		FormFieldRow reportNameRow = new FormFieldRow(
				PARAMETER_REPORTNAME,
				Localization.getGTPString(language, "REPORT_NAME_LABEL"));
		TextBox reportName = new TextBox(
				PARAMETER_REPORTNAME);
		reportName.addAttribute("size","100");
		reportName.addAttribute("maxlength","100");
		reportNameRow.addElement(reportName);
		searchFormRows[0] = reportNameRow;		
		
		root.addElement(getSearchForm(searchFormRows,REPORT_TEMPLATE_LIST_REQUEST,data,false));		
		// Create an itemfileReadstore that will connect the grid with the data
		// URL
		DataStore store = new ItemFileReadStore(
				"templateReportStore",
				GET_REPORT_DATA_URL+"?ajaxoption="+REPORT_TEMPLATE_LIST_REQUEST+"&option="+option);

		// The columns match the keys of getReportUploadJSON.
		DataGridHeader[] headers = new DataGridHeader[3];
		//Table Header - Report Name
		headers[0] = new DataGridHeader("REPORT_NAME",
				"40%",
				Localization.getGTPString(language,
						"REPORT_NAME"),
						"oblatro.grid.formatHTML");
		headers[1] = new DataGridHeader("REPORT_DESCRIPTION",
				"50%",
				Localization.getGTPString(language,
						"REPORT_DESCRIPTION"),
				"oblatro.grid.formatSimpleHTML");	
		headers[2] = new DataGridHeader("REPORT_EXECUTABLE_FLAG",
				"10%",
				Localization.getGTPString(language,
						"REPORT_EXECUTABLE_FLAG"));
		
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(
				language,
				"TABLE_CAPTION_EXISTING_REPORTS_LIST"));
		customAttributes.put(
				"loadingMessage", Localization.getString(
				language,	"TABLE_LOADING_EXISTING_REPORT_DATA"));
		customAttributes.put(
				"noDataMessage",Localization.getString(
				language,"TABLE_NO_EXISTING_REPORT_DATA"));		
		// Multiple selection lets several templates be chosen at once for the single submit button
		// below.
		customAttributes.put("selectionMode", "multiple");
		customAttributes.put("selectable", "true");
		customAttributes.put("escapeHTMLInData", "false");
		
		// The grid is given the same id as its store.
		EnhancedDataGrid grid = new EnhancedDataGrid(
				"templateReportStore", store, headers, customAttributes);
		root.addElement(grid);
		
		Div actions = new Div();		
		actions.setClass("widgetContainer");
		actions.setStyle("float:right");
		DojoButton addButton = new DojoButton(
				Localization.getGTPString(language, "TABLE_SUBMIT_MULTIPLE_TEMPLATES"));
		// The button only calls the client function fncSubmitMultipleTemplates; no server link is
		// built here.
		addButton.addAttribute("onClick",
				"javascript:oblatro._config.fncSubmitMultipleTemplates();");
		
		actions.addElement(addButton);
		
		// An empty div with id batchContainer, placed after the grid.
		Div resultRow = (Div) new Div().setID("batchContainer");
	
		root.addElement(resultRow);
		Script script = new Script();
		// The language attribute is removed, leaving a plain script element.
		script.removeAttribute("language");
		// When dojo is ready, the page loads the submit_templates module.
		script
		  .addElement("dojo.ready(function(){dojo.require('oblatro.binding.system.submit_templates');});");
		
		root.addElement(script);
		// The button container is added last, after the batch container and the script.
		root.addElement(actions);
			
		return root;
	}		
}
