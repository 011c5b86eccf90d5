/*
 * Builds a report download page and answers its searches. openReportsList renders a search form
 * and a grid. The form's type and sub-type dropdowns are filled by getReports, and the grid's
 * store calls an Ajax URL whose answer comes from getReportsJSON. getReportsJSON builds a
 * parameterised SQL join limited to the user's company, entities and accounts. It drops rows the
 * user's ACL does not permit and returns an "items" array whose keys match the field names from
 * getDataGridHeaders. downloadReport checks one report's permission, sets attachment headers and
 * hands the response to the framework.
 */
package com.oblatro.portal.messagecenter.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.uploaddownloadreport.GenericFileUploadDownload;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.DojoWidget;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Script;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenericFileDownloadPortlet extends ActionPortlet implements DojoWidget {

	/** Logger for this class. */
	private static final Logger LOG = LoggerFactory.getLogger(GenericFileDownloadPortlet.class);
	
	/** The SCREEN NAME of the screen which serves the generic file download */
	private static String FILE_DOWNLOAD_SCREEN_NAME = "GenericFileDownloadScreen";
	
	/**
	 * Used both as the search form's name and as the ajaxoption value on the grid's data URL, so
	 * form and store stay paired.
	 */
	private static String REPORT_REQUEST = "REPORT_REQUEST";
	
	/**
	 * The only grid type the header switch knows; any other value yields an empty header array.
	 */
	public static final int	REPORT_GRID_HEADERS = 0;
	public static final String REPORT_TYPE_COLUMN = "REPORT_TYPE";
	public static final String REPORT_SUB_TYPE_COLUMN = "REPORT_SUB_TYPE";
	public static final String DATE_CREATED_ON_COLUMN = "DATE_CREATED_ON";
	
	
	/** Stores all hidden input parameters */
	private final ElementContainer hiddenParameters = new ElementContainer();
	/**
	 * Computed once at class load from the engine context path and servlet path, so every grid in
	 * this class points at the same search action.
	 */
	private static String GET_REPORT_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath()
	+ "/screen/AjaxScreen/action/ReportsSystemSearchAction";
	/**
	 * Builds the grid columns in display order. The entity column is added only when the user has
	 * entities. With it the added widths sum to 95%, without it to 75%. Each header's field name
	 * must equal a key that getReportsJSON puts in every row.
	 */
	public static DataGridHeader[] getDataGridHeaders(int type, List excludedHeaders, String language,GTPUser user) {
		List headers = new ArrayList();
		switch(type)
		{
			case REPORT_GRID_HEADERS :
				
				if (!user.getEntities().isEmpty()) {
					// Add column : Entity Value
					DataGridHeader entityHeader = new DataGridHeader("ENTITY", "20%", 
							Localization.getGTPString(language, "ENTITY"));
					entityHeader.addAttribute("classes","align-center");
					headers.add(entityHeader);
				}
				// Add column : Report name
				DataGridHeader reportNameHeader = new DataGridHeader("REPORT_NAME", "15%", 
						Localization.getGTPString(language, "REPORT_NAME"), "oblatro.grid.formatHTML");
				reportNameHeader.addAttribute("classes", "align-center");
				headers.add(reportNameHeader);
				
				DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", 
						"&nbsp;", "oblatro.grid.formatHTML");
				actionHeader.addAttribute("classes","align-center");
				
				
				// Add column : REPORT_TYPE
				DataGridHeader reportTypeHeader = new DataGridHeader(REPORT_TYPE_COLUMN, "15%", 
						Localization.getGTPString(language, REPORT_TYPE_COLUMN),"oblatro.grid.formatHTML");
				reportTypeHeader.addAttribute("classes", "align-center");
				headers.add(reportTypeHeader);
				
				// Add column : REPORT_SUB_TYPE
				DataGridHeader reportSubTypeHeader = new DataGridHeader(REPORT_SUB_TYPE_COLUMN, "15%", 
						Localization.getGTPString(language, REPORT_SUB_TYPE_COLUMN));
				reportSubTypeHeader.addAttribute("classes","align-center");
				headers.add(reportSubTypeHeader);
				
				DataGridHeader acctNumberHeader = new DataGridHeader("ACCOUNTNO", "15%", 
						Localization.getGTPString(language, "ACCOUNTNO"));
				acctNumberHeader.addAttribute("classes","align-center");
				headers.add(acctNumberHeader);
				
				// Add column : Date Created On				
				DataGridHeader dateCreatedHeader = new DataGridHeader("DATE", "15%", 
					 Localization.getGTPString(language, "DATE"));
				dateCreatedHeader.addAttribute("classes","align-center");
				headers.add(dateCreatedHeader);
				
			
			break;	
		}
		// A type other than REPORT_GRID_HEADERS skips the switch and returns an empty array, never
		// null.
		return (DataGridHeader[]) headers.toArray(new DataGridHeader[0]);
	}
	/**
	 * Passes null through unchanged, so callers that need an empty string must map null
	 * themselves.
	 */
	private static String encodeText(String value) {
		return value == null ? null : SecurityUtils.encodeHTML(value);
	}

	/**
	 * Joins the values into a quoted, comma-separated list. ["A","B"] gives 'A','B', and an empty
	 * list gives just two quotes. Values are appended as they are, with no escaping.
	 */
	private static StringBuilder convertToQueryFormat(List<String> subProducts) {

		StringBuilder whereInQuery = new StringBuilder();
		whereInQuery.append('\'');
		for (int i = 0; i < subProducts.size(); i++) {
			whereInQuery.append(subProducts.get(i));
			if (i != subProducts.size()-1) {
				whereInQuery.append("','");
			}
		}
		whereInQuery.append('\'');
		return whereInQuery;
	}
	
	/**
	 * Loads the report whose id is the "featureid" request parameter and checks its permission
	 * against the user's ACL and entities before any header is written.
	 */
	public ElementContainer downloadReport(final RunData data) throws GTPException {
		final GTPUser user = (GTPUser) data.getUser();
		
		String reportId = data.getParameters().get("featureid");
		GenericFileUploadDownload report = new GenericFileUploadDownload();
		report.retrieveFromDB(reportId);
		// Check for the permission
		boolean hasPermission = GTPSecurityCheck.hasPermission (
				((GTPRunData)data).getUserAcl(),report.getPermission().getStringValue(), ((GTPUser)data
						.getUser()).getEntities());
		
		if (!hasPermission)
		{
			LOG.error("The user: " +  user.getId() + 
					" does not have the permission: " + report.getPermission()
					+ " to download the report: " + report.getReport_id());
			// A refused download returns a localised message container instead of file content,
			// and no response headers have been changed at this point.
			return new GTPMessage(user.getLanguage(), "message.ko.genericFileDownload", null);
		}
		data.getResponse().setHeader("Accept-Ranges", "bytes");
		// The attachment file name is the stored report name, appended without quoting.
		data.getResponse().setHeader("Content-disposition","attachment; filename=" + report.getReport_name());
		// After declaring a direct response the method returns null, so the portlet renders
		// nothing and the framework owns the response body.
		data.declareDirectResponse();
		return null;
	}
	
	/**
	 * Reads the search fields posted by the form from openReportsList. It joins transactions with
	 * their object data, attachment and parameter rows, then adds filters for each non-empty
	 * field. Rows whose parameter permission the user lacks are skipped. Errors are reported
	 * through the error-message list, and the returned object may then have no "items" key.
	 */
	public JSONObject getReportsJSON(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		
		String searchReportType = data.getParameters().getString("report_type");
		String searchReportSubType = data.getParameters().getString("report_sub_Type");
		String searchEntity = data.getParameters().getString("entityId");
		String searchAcctNumber = data.getParameters().getString("account_no");
		String fromDateField = data.getParameters().getString("fromDate");
		String toDateField = data.getParameters().getString("toDate");
		
		// Search dates arrive as day/month/four-digit year, the format the form's date boxes post.
		// Empty or missing fields leave the date null, and the matching filter below is then
		// skipped.
		SimpleDateFormat searchDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		
		Date fromDate = null;
		Date toDate = null;
		
		try {
			
			if(fromDateField!= null && !"".equals(fromDateField))
				fromDate =  searchDateFormat.parse(fromDateField);
	      		
			if(toDateField!= null && !"".equals(toDateField))
				toDate =  searchDateFormat.parse(toDateField);
			 
		} catch (final ParseException e) {
            // Generate an error message
            new GTPException(data, "Date Format Error", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} 
		
		// Display format for the creation timestamp, a two-digit day, abbreviated month and year,
		// using the default locale for month names.
		final SimpleDateFormat dateFormat = new SimpleDateFormat(
				"dd-MMM-yyyy");
		
		final JSONObject reports = new JSONObject();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		
		// Values are appended in exactly the order their placeholders are appended to the query;
		// the two must stay in step because they are bound by position.
		final List<Object> bindValues = new ArrayList<Object>();	
		
		try
		{	
			 
			final GTPCompany company = GTPSecurity.getCompany(user
					.getCompany_abbv_name());
			final List<String> companies = GTPSecurity.getRelations(company)
					.getCompanies();
			
			con = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			
			// Result columns are read by index below: 1 type, 2 sub-type, 3 entity, 4 account, 5
			// input time, 6 reference, 7 transaction, 8 attachment, 9 permission, 10 report name.
			// Reordering the select list breaks that mapping. The where condition on the parameter
			// row removes any transaction that has no matching parameter row, despite the outer
			// join.
			query.append("select obj.string_value, obj1.string_value, se.entity, obj2.string_value, se.inp_dttm, se.ref_id, se.tnx_id,  att.attachment_id, param.data_3, param.data_8 ")
				.append(" from (((")
				.append("GTP_PRODUCT_SE_TNX")
				.append(" se left outer join ")
				.append("GTP_PRODUCT_OBJECTDATA_TNX")
				.append(" obj on se.ref_id = obj.ref_id AND se.tnx_id = obj.tnx_id AND obj.type = 'string' AND obj.name = 'upload_file_type')")
				.append(" left outer join ")
				.append("GTP_PRODUCT_OBJECTDATA_TNX")
				.append(" obj1 ON se.ref_id = obj1.ref_id AND se.tnx_id = obj1.tnx_id AND obj1.type = 'string' AND obj1.name = 'sub_type')")
				.append(" left outer join ")
				.append("GTP_PRODUCT_OBJECTDATA_TNX")
				.append(" obj2 ON se.ref_id = obj2.ref_id AND se.tnx_id = obj2.tnx_id AND obj2.type = 'string' AND obj2.name = 'margin_account')")
				.append(" left outer join ")
				.append("GTP_ATTACHMENT_TNX")
				.append(" att on (se.ref_id = att.ref_id and se.tnx_id = att.tnx_id)")
				.append(" left outer join ")
				.append("GTP_PARAM_DATA")
				.append(" param on (obj.string_value = param.data_1 AND obj1.string_value = param.data_2) where param.parm_id = '").append("P652").append("'")				
				.append(" and param.KEY_1 IN ( ?  ");
				
				// The first IN placeholder is always bound to "*", so the list is never empty and
				// parameter rows keyed "*" match for every company.
				bindValues.add("*");
				
				// Adds one placeholder and bind value per related company, after the "*" entry.
				if(!(companies.isEmpty()))
                {          
					Iterator iter = companies.iterator();
					while (iter.hasNext())
					{
						GTPCompany company1 = (GTPCompany) iter.next();
						query.append(" , ? ");
						bindValues.add(company1.getAbbv_name());
					}
                }
				query.append(")");
			
			// Type and sub-type searches are substring matches: a search for "INV" is bound as
			// "%INV%" and matches any value containing it.
			if(searchReportType!=null && !"".equals(searchReportType)){
				query.append(" and obj.string_value like ?");
				bindValues.add("%" + searchReportType + "%");
				
			}
			if(searchReportSubType!=null && !"".equals(searchReportSubType)){
				query.append(" and obj1.string_value like ?");
				bindValues.add("%" + searchReportSubType + "%");
				
			}
			// "*" or an empty value means no entity filter; the same holds for the account number
			// below.
			if(searchEntity!=null && !"".equals(searchEntity) && !(searchEntity.equals("*"))){
				query.append(" and se.entity = ?");
				bindValues.add(ConvertTools.prepareStringForQuery(searchEntity));
			}
			if(searchAcctNumber!=null && !"".equals(searchAcctNumber) && !(searchAcctNumber.equals("*"))){
				query.append(" and obj2.string_value = ?");
				bindValues.add(ConvertTools.prepareStringForQuery(searchAcctNumber));
			}
			final DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
		
		// Both sides go through the adapter's toDate, so the range compares values in the form
		// that function returns, not raw timestamps. Either bound may be set alone.
		if (fromDateField != null && !"".equals(fromDateField))
		{
			query.append("and ").append(dbAdapter.toDate("se.inp_dttm"))
					.append(">= ?");
			bindValues.add(dbAdapter.toDate(new Timestamp( fromDate.getTime())));
		}
		if (toDateField != null && !"".equals(toDateField))
		{
			query.append("and ").append(dbAdapter.toDate("se.inp_dttm"))
					.append("<= ? ");
			bindValues.add(dbAdapter.toDate(new Timestamp( toDate.getTime())));
		}
			// Every search is limited to the user's own company id, whatever other filters are
			// present.
			query.append(" and ")
				.append("se.company_id = ? ");
			bindValues.add(company.getIdAsInteger());
						
			// If there are entities
			if (user.hasEntities())
			{
				// Builds one OR'ed group per user entity. An entity E1 with two accounts adds (
				// se.entity = ? and (obj2.string_value IN (?,?))), binding E1 and then each
				// account number.
				query.append(" and (");
				boolean isFirst = true;
				// Sort accounts by their account number
				final Comparator accountComparator = new Comparator<Account>()
		        {
		          // Orders an entity's accounts by account number string, so their placeholders
		          // and bind values come out in a stable order.
		          public int compare(Account a1, Account a2)
		          {
		              return (a1.getAccount_no().getStringValue()).compareTo(a2
		                        .getAccount_no().getStringValue());
		          }
		        };
				// Start with entities
				final Iterator ite = user.getEntities().iterator();
			
				while (ite.hasNext())
				{
					if (!isFirst)
					{
						query.append("OR");
					}
					query.append(" ( se.entity = ? ");
					final String entityAbbvName = ((Entity) ite.next()).getAbbv_name().getValue();
					bindValues.add(ConvertTools.prepareStringForQuery(entityAbbvName));
					query.append("and (obj2.string_value ");
					final UserAccountSet userAccounts = user.getAccounts();
					final Set<Account> accountSet = userAccounts
							.getAccountsFromEntity(entityAbbvName,
									accountComparator);
					// An entity with no accounts only matches rows whose margin account value is
					// null.
					if (accountSet.size() != 0)
					{
						query.append("IN (");
						boolean isFirstInner = true;
						for (Account account : accountSet)
						{
							if (!isFirstInner)
							{
								query.append(",");
							}
							query.append("?");
							bindValues.add(ConvertTools.prepareStringForQuery(account.getAccount_no().getStringValue()));
							isFirstInner = false;
						}

						query.append(")");
					}
					else
					{
						query.append(" IS NULL ");
					}
					query.append("))");
					isFirst = false;
				}
				query.append(")");
			}
			
		
			// Only the finished SQL text is prepared; all user-supplied values go through
			// bindValues.
			stmt = con.prepareStatement(query.toString()); 			
			
			
			Utils.bindValueToPreparedStatement(stmt, bindValues);
	
			 rset = stmt.executeQuery();
	
			final JSONArray arr = new JSONArray();
			
			// Each row is checked against the ACL using its permission column, so the query can
			// return rows that never reach the grid.
			if (rset != null)
			{
				while (rset.next()) {
					StringBuilder actions = new StringBuilder();
					Map extraJSONProperties = new Hashtable();
					String reportType = rset.getString(1);
					String reportSubType = rset.getString(2);
					String entity = rset.getString(3);
					String account =  rset.getString(4);
					String createdOn = null;
					
					if(rset.getTimestamp(5)!=null){
						createdOn= dateFormat.format(rset.getTimestamp(5));	
					}
					
					
					String refId = rset.getString(6);
					String tnxId = rset.getString(7);
					String attachId = rset.getString(8);
					
					String permission = rset.getString(9);
					String reportName = rset.getString(10);
					boolean hasReportTypePermission = GTPSecurityCheck.hasPermission(
							((GTPRunData)data).getUserAcl(),
							permission, ((GTPUser)data
									.getUser()).getEntities());		
					
					
			if(hasReportTypePermission){
					
				
					// Create the links
					RequestParametersSet paramsReportSet = new RequestParametersSet()
							.add(new RequestParameter("referenceid",refId))
							.add(new RequestParameter("tnxid",tnxId))
							.add(new RequestParameter("att_ref_id",attachId));
					
					// Each row links to the file download screen with the reference id,
					// transaction id and attachment id taken from that row.
					String anchorRefIdRecord= AnchorBuilder.getRelativeURL(FILE_DOWNLOAD_SCREEN_NAME,paramsReportSet);
					
					// Text is HTML-encoded here because the grid is created with escapeHTMLInData
					// set to false. Null name or type becomes the encoder's null inside the
					// anchor.
					extraJSONProperties.put("REPORT_NAME",  new A(anchorRefIdRecord).addElement(encodeText(reportName)));
					extraJSONProperties.put("REPORT_TYPE",  new A(anchorRefIdRecord).addElement(encodeText(reportType)));
					extraJSONProperties.put("REPORT_SUB_TYPE", reportSubType== null ? "" : SecurityUtils.encodeHTML(reportSubType));
					extraJSONProperties.put("ENTITY", entity== null ? "" : SecurityUtils.encodeHTML(entity));
					extraJSONProperties.put("ACCOUNTNO",  account== null ? "" : SecurityUtils.encodeHTML(account));
					extraJSONProperties.put("DATE", createdOn== null ? "" : createdOn);
					// ACTION is always an empty string, since nothing is appended to the builder.
					extraJSONProperties.put("ACTION", actions.toString());	
					
					arr.put(JSONUtils.toJSON(extraJSONProperties));
				}
				}
				// Result set and statement are closed on success; the finally block closes the
				// statement again and releases the connection.
				rset.close();
				stmt.close();
			}
			// "items" is the top-level key the ItemFileReadStore reads.
			reports.put("items",arr);
		
		}
		catch (Exception e) {
			// Generate an error message
			new GTPException(data, "Report Generation Error", e).toECS(
					language, "ERROR_MSG_GLOGAL_LIST");
		}
		finally
		{
			if (stmt != null)
			{
				// Close the statement
				try
				{
					stmt.close();
				}
				catch (Exception closeException)
				{
					LOG.debug(closeException.getMessage());
				}
			}
			// Runs on success and on failure, so the pooled connection is returned even when the
			// query throws.
			PoolBrokerService.releaseConnection(con);
		}
		return reports;	
		
	}
	
	/**
	 * Builds the page: six form rows, a grid bound to the Ajax search URL and a script that loads
	 * the date validator. Dropdown options come from two getReports calls, one per column.
	 */
	public ElementContainer openReportsList(final RunData data) throws GTPException {
		List reportsList = new ArrayList();
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		user.getCompany_abbv_name();
		
		 final ElementContainer root= new ElementContainer() ;
		 // Slots are fixed: 0 entity, 1 type, 2 sub-type, 3 account, 4 from date, 5 to date. Slot
		 // 0 is filled only when the user has entities.
		 final FormFieldRow[] searchFormRows = new FormFieldRow[6];
		FormFieldRow reportType = new FormFieldRow("report_type", Localization
				.getGTPString(language, "FD_REPORT_TYPE"));
		FormFieldRow reportSubType = new FormFieldRow("report_sub_type", Localization
				.getGTPString(language, "FD_REPORT_SUB_TYPE"));
		Option reportNone = new Option("").addElement("");
		
		// If there are entities
		if (!(user.getEntities().isEmpty()))
		{
			// Entity combo list
			final FormFieldRow entityRow = new FormFieldRow("entityId", Localization
					.getGTPString(language, "ENTITY_LABEL"));
			TextBox entityId = new TextBox("entityId");
			entityId.addAttribute("size", "35");
			entityId.addAttribute("maxlength", "35");
			// The entity box is read-only, so its value is set by the entity dialog opened from
			// the link below.
			entityId.addAttribute("readOnly", "true");
			entityRow.addElement(entityId);
			IMG aEntity = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
            aEntity.setTitle(Localization.getGTPString(language, "ACTION_USER_ENTITY"));
            aEntity.setAlt(Localization.getGTPString(language, "ACTION_USER_ENTITY"));
            
			// The dialog is opened with the user's company abbreviation and writes the chosen
			// entity into the "entityId" field.
			final A anchorEntity = new A()
			.setHref(new StringBuilder(
					"javascript:oblatro.showEntityDialog('entity',\"['entityId']\", 'SE', 'USER', '").append(
					user.getCompany_abbv_name()).append("', '', '', "
					+ "'width:650px;height:350px;', '").append(
					Localization.getGTPString(language,
							"TABLE_SUMMARY_ENTITIES_LIST"))
					.append("','DLOAD', '', '', '')")
					.toString()).addElement(aEntity);
			entityRow.addElement(anchorEntity);
			
						 
			searchFormRows[0] = entityRow;
			
		}
		
		// The field names "report_type" and "report_sub_Type" must match, case included, the
		// parameters read in getReportsJSON.
		FilteringSelect outputTypes = new FilteringSelect("report_type");
        FilteringSelect outputSubTypes = new FilteringSelect("report_sub_Type");
        reportsList = getReports(user,"REPORT_TYPE");

    	Iterator resultIterator = reportsList.iterator();
    	
    	
        outputTypes.addElement(reportNone);
        outputSubTypes.addElement(reportNone);
        
        // The set removes values repeated across banks or permissions. Options follow the set's
        // iteration order, not sorted order, after the leading blank option.
        HashSet<String> hs = new HashSet<String>();
    
    	//Get the output
    	while(resultIterator.hasNext()){
    		HashMap results = (HashMap) resultIterator.next();
    		// The key is the column name as reported by the result set metadata in getReports,
    		// here the upper-case form of data_1.
    		hs.add(results.get("DATA_1").toString());
    	}
    	
    	Iterator myIterator = hs.iterator();
    	while(myIterator.hasNext()){	
    		String results = SecurityUtils.encodeHTML((String)myIterator.next());
    		
    		outputTypes.addElement(new Option(results).addElement(results));
    	 }
    	// Emptied so the same set can collect sub-type values without mixing in types.
    	hs.clear();
    	 
    	 reportsList = getReports(user,"REPORT_SUB_TYPE");

         resultIterator = reportsList.iterator();
         
     	//Get the output
     	while(resultIterator.hasNext()){
     		HashMap resultsSubType = (HashMap) resultIterator.next();
     		hs.add(resultsSubType.get("DATA_2").toString());
     		}
     	Iterator myIteratorSubType = hs.iterator();
     	while(myIteratorSubType.hasNext()){	
     		String resultsSubType = SecurityUtils.encodeHTML((String)myIteratorSubType.next());
     		
     		outputSubTypes.addElement(new Option(resultsSubType).addElement(resultsSubType));
     		}
    	
    	 reportType.addElement(outputTypes);
    	 reportSubType.addElement(outputSubTypes);
    	 searchFormRows[1] = reportType;
    	 searchFormRows[2] = reportSubType;
    	 
    	final FormFieldRow row = new FormFieldRow("account_no", Localization.getGTPString(language, "ACCOUNT_NUMBER_LABEL"));
 		final TextBox field = new TextBox("account_no");
 		field.addAttribute("size", "20");
 		field.addAttribute("maxlength", "34");
 		field.addAttribute("readonly", "true");
 		field.setStyle("width: 20em");
 		final TextBox ccyField = new TextBox(("act_cur_code"));
 		ccyField.addAttribute("type", "hidden");
 		
 		// A hidden input with the same name as the account field is kept in the instance's hidden
 		// parameters, separate from the form rows.
 		final TextBox hidden = new TextBox(field.getAttribute("name"));
		hidden.addAttribute("type", "hidden");
		hiddenParameters.addElement(hidden);
		
		IMG aAcctNumber = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
        aAcctNumber.setTitle(Localization.getGTPString(language, "XSL_ALT_ACCOUNT"));
        aAcctNumber.setAlt(Localization.getGTPString(language, "XSL_ALT_ACCOUNT"));
 		
 		 row.addElement(field);
 		 row.addElement(ccyField);
 		 
 		// The account dialog writes the chosen account number and currency into "account_no" and
 		// "act_cur_code" and is scoped by the current "entityId" value.
 		final A anchorAcctNum = new A()
 		.setHref(new StringBuilder(
 				"javascript:oblatro.showSearchUserAccountsDialog('useraccount',\""
 						+ "['act_name','account_no','','act_cur_code','act_description','act_pab','act_product_types']\""
 						+ ",'','entityId', '','SE:DLOAD','width:650px;height:400px;', '")
 				.append(Localization.getGTPString(language,"TABLE_SUMMARY_LIST_OF_USER_ACCOUNTS"))
 				.append("','&amp;ownerType=')").toString()).addElement(
				aAcctNumber);
 		
 		row.addElement(anchorAcctNum);
 		searchFormRows[3] =  row;
 		
 		FormFieldRow fromDateRow = new FormFieldRow("fromDate", "From Date");
		Input fromDateInput = new Input();
		fromDateInput.addAttribute("dojoType", "dijit.form.DateTextBox");
		fromDateInput.addAttribute("trim", "true");
		fromDateInput.addAttribute("name", "fromDate");
		fromDateInput.addAttribute("id", "fromDate");
		fromDateInput.addAttribute("class", "small");
		fromDateRow.addElement(fromDateInput);
		searchFormRows[4] = fromDateRow;
		
		FormFieldRow toDateRow = new FormFieldRow("toDate", "To Date");
		Input toDateInput = new Input();
		toDateInput.addAttribute("dojoType", "dijit.form.DateTextBox");
		toDateInput.addAttribute("trim", "true");
		toDateInput.addAttribute("name", "toDate");
		toDateInput.addAttribute("id", "toDate");
		toDateInput.addAttribute("class", "small");
		toDateRow.addElement(toDateInput);
		searchFormRows[5] = toDateRow;	
		
		// Add the search form
		root.addElement(getSearchForm(searchFormRows, REPORT_REQUEST,data,false));
		
        // The store's URL carries ajaxoption equal to the form name, pairing this grid with the
        // search form above.
        final DataStore store = new ItemFileReadStore("reportEntityStore", GET_REPORT_DATA_URL 
				+ "?ajaxoption=" + REPORT_REQUEST);

		final List headersToExclude = new ArrayList();
		
	 
        final DataGridHeader[] headers = getDataGridHeaders(REPORT_GRID_HEADERS, headersToExclude, language, user);
		
        Map customAttributes = new HashMap();
		
		customAttributes.put("summary", Localization.getString(language, "TABLE_CAPTION_REPORTS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_REPORTS"));

		// Lets the HTML anchors built in getReportsJSON render as links; the data is already
		// encoded there.
		customAttributes.put("escapeHTMLInData","false");

		final DataGrid grid = new DataGrid("reportsEntityGrid", store, headers,
				customAttributes);

		root.addElement(grid);
		
		// The language attribute is removed, and the validator module is required once the page is
		// ready.
		Script script = new Script();
		script.removeAttribute("language");
		script.addElement("dojo.ready(function(){dojo.require('oblatro.binding.system.upload_date_validator');});");
		root.addElement(script);

		return root;
}	
	/**
	 * Returns one map per permitted parameter row, keyed by column name. It is limited to the
	 * banks in the company's customer references. "REPORT_TYPE" selects data_1 and any other value
	 * selects data_2; data_3 is always the permission.
	 */
	private List getReports(final GTPUser user,String report) throws GTPException {
		
		
		Connection connection = null;
		List reportsList = new ArrayList();
		List<String> bankList = new ArrayList<String>();
		
	
		
		PreparedStatement stmt = null;
		
		StringBuilder query = new StringBuilder();
		
		GTPCompany company = null;
		
		final List<Object> bindValues = new ArrayList<Object>();	
		
		ResultSet rset = null;
		
		company = GTPSecurity.getCompany(user.getCompany());
		CustomerReferenceSet refSet = GTPSecurity.getReferences(company);
		Iterator iterator = refSet.getListOfCustomerReferences().iterator();		
		
		while(iterator.hasNext())
		{
			CustomerReference reference = (CustomerReference)iterator.next();
			// Collects one bank per customer reference; repeats are kept and each adds its own
			// placeholder.
			bankList.add(reference.getBank());
			
		}
		
		String columnName = "";
		if(report.equals("REPORT_TYPE")){
			columnName = "data_1";
		}
		else{
			columnName = "data_2";
		}
		
		query.append("SELECT DISTINCT (" + columnName + "),data_3 FROM "
				+ "GTP_PARAM_DATA"
				+ " where PARM_ID = '"
				+ "P652" + "'");
		
		
		// With no banks the KEY_1 filter is skipped and every row of the fixed parameter id is
		// returned.
		if(bankList.size()>=1)
		{
			// Despite its name, the flag is true once a bank has been written. With two banks the
			// query gets " and KEY_1 in (  ? , ?)".
			Boolean isFirst = false;
			Iterator ite = bankList.iterator();
			
			query.append(" and KEY_1 in ( ");
			
		    while(ite.hasNext())
			{	
		    	String bank = (String)ite.next();
		    	        	
				if (isFirst)
				{
					query.append(" ,");
				}	
						            		
				isFirst = true;	
				query.append(" ?");
				
				bindValues.add(bank);
			}
		    query.append(")");
		}
		try {
			connection = PoolBrokerService.getConnection();
			
			stmt = connection.prepareStatement(query.toString()); 			
			
			
			Utils.bindValueToPreparedStatement(stmt, bindValues);
	
			 rset = stmt.executeQuery();
			
			 ResultSetMetaData resultMetaData = rset.getMetaData();
			 // Every selected column is copied into the row map, here the chosen data column and
			 // data_3.
			 int recordsCount = resultMetaData.getColumnCount();
			 
			 HashMap rowSet = null;
			 
			 while (rset.next())
			 {
				 rowSet=new HashMap();	
				 //Get the permission for the report.
				 final String permission = rset.getString(2);
				 //Check the permissions
				 boolean hasReportTypePermission = GTPSecurityCheck.hasPermission(
							user.getACL(),
							permission, user.getEntities());				 
				 for(int i=1;i<= recordsCount ;i++)
				 {
					 rowSet.put(resultMetaData.getColumnName(i), rset.getObject(i));
				 }
				 if(hasReportTypePermission){
					 reportsList.add(rowSet);
				 }
			 }
		} catch (SQLException sqle) {
			// SQL errors and other errors are both rethrown wrapped, so callers see only the
			// wrapped exception.
			throw new GTPException(null,
					"ReferenceIdGenerator",
					sqle);
		} catch (Exception exception) {
			throw new GTPException(
					null,
					"ReferenceIdGenerator",
					exception);
		} finally {
			// Closes the connection, statement and result set whether the query succeeded or
			// threw.
			Utils.closeResources(connection, stmt, rset);
		}
		
		return reportsList;
	}
}
