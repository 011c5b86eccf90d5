/*
 * Builds the middle-office trade administration screens: search forms with Dojo grids for banks,
 * beneficiaries, phrases, inquiry transactions and rejected transactions, the standard and thread
 * history views of one transaction, and a family of list screens that each hand off to a ListDef
 * XML file under LISTDEF_FOLDER. The screen methods draw a form and a grid whose data store points
 * at an Ajax action URL carrying an ajaxoption code. The get...JSON methods build the item
 * payloads for those grids from SQL over pooled connections. The screen methods write the current
 * screen name into the static SCREEN_NAME, which the JSON builders read for their anchors and
 * permission checks, so a screen method has to run before its builder for the anchors to target
 * that screen. Transaction queries are one UNION of a SELECT per permitted product, with a
 * bind-value list kept in step with every '?' appended.
 */
package com.oblatro.portal.middleoffice.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ExportListTable;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.DojoDropDownButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Label;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This portlet builds the TradeAdmin List main screen 
 */
public class TradeAdminListPortlet extends AbstractHistoryPortlet {

	/**
	 * logger
	 */
	private final static Logger LOG = LoggerFactory.getLogger(TradeAdminListPortlet.class);

	/**
	 * ListDef file location parent folder
	 */
    public static String LISTDEF_FOLDER = "core/listdef/bank/MO/";
        
    /**
     * The UNION keyword used to join the per-product queries
     */
    public static String UNION = " UNION ";
	
	/**
	 * ajax request for banks
	 */
	private static String MAINTAIN_BANKS_REQUEST = "BANKMAINT";
	
	/**
	 * ajax request for inquiry
	 */
	private static String INQUIRY_TRANSACTIONS_REQUEST = "INQUIRYTRANS";
	
	/**
	 * ajax request for rejected inquiry
	 */
	private static String INQUIRY_REJECTION_REQUEST = "REJECTEDINQUIRY";
	
	/**
	 * ajax request for counterparty
	 */
	private static String MAINTAIN_COUNTERPARTY_REQUEST = "CPMAINT";
	
	/**
	 * ajax request for phrases
	 */
	private static String MAINTAIN_PHRASES_REQUEST = "PHRASESMAINT";
	
	/**
	 * ajax request for bank inquiry history
	 */
	private static String BANK_INQUIRY_HISTORY_REQUEST = "BANKHISTORY";
	
	/**
	 * ajax request for bank thread inquiry history
	 */
	private static String INQUIRY_HISTORY_THREAD_REQUEST = "BANKTHREADHISTORY";
	
	/**
	 * The URL for the search request.
	 */
	private static String GET_TRADE_DATA_URL = EngineContext.getContextPath() 
		+ EngineContext.getServletPath() 
		+ "/screen/AjaxScreen/action/TradeAdminSearchAction";
	
	/**
	 * The URL for the inquiry history request.
	 */
	private static String GET_HISTORY_INQUIRY_URL =  EngineContext.getContextPath() 
														+ EngineContext.getServletPath() 
														+ "/screen/AjaxScreen/action/HistoryListSearchAction";
	
	/**
	 * Screen name
	 */
	private static String SCREEN_NAME = "";

	/**
	 * Puts the Action Required screen.
	 * 
	 * @param data RunData
	 * @return HTML code for the Action Required screen
	 */
	public ElementContainer actionRequired(RunData data)
	{
		// Every ListDef-backed screen in this class follows this pattern. It reads the XML under
		// LISTDEF_FOLDER from the classpath, executes it against the request and casts the result
		// to the returned container. A missing file, a parse failure or a wrong cast all reach the
		// catch and become a localized error element instead of an exception.
		try{
			String defFileName = "actionRequired";
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
			return (ElementContainer) list.execute(data);
			
		}
		catch(Exception e){
			// The message text identifies the screen in the raised error, while
			// ERROR_MSG_GLOGAL_LIST is the localized key shown to the user in the returned
			// element.
			GTPException gtpException =new GTPException(data,"Open Action Required MO" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}
	
	/**
     * Builds a JSON containing the data for a banks list.
     * 
     * @param data GTP run data
     * 
     * @return banks list 
     */
	public JSONObject getBankJSON(RunData data)
	{ 
		// Created before the try so the final return can hand it back after a failure; in that
		// case it may hold only the identifier and label keys and no items array.
		JSONObject banksJson = new JSONObject();
		GTPUser user = (GTPUser)data.getUser();
	    Connection con = null;
	    PreparedStatement pstmt = null;
	    ResultSet rset = null;
	    // Values are added in exactly the order their '?' placeholders are appended to query,
	    // because Utils.bindValueToPreparedStatement binds them by position; each branch that adds
	    // a placeholder must add its value in that same branch.
	    List bindValues = new ArrayList();
	    StringBuilder query= new StringBuilder();
		
	    final String language = user.getLanguage();
		final int companyId = user.getCompanyId();
		// Sort column and direction come raw from the grid request; the column reaches the SQL
		// only after isSqlName accepts it, and the direction only as one of the fixed words asc or
		// desc.
		String orderCol = data.getParameters().getString("order_col");
	    String orderType = data.getParameters().getString("order_type");
	    
	    // An empty or missing search field adds no condition. A '*' acts as the user's wildcard,
	    // so 'ab*' becomes the LIKE pattern 'AB%' and is compared with the upper-cased column,
	    // making the match case-insensitive.
	    String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName = data.getParameters().getString("name");	
		
	    try{
	    	// The identifier key tells the grid's data store to key each item on its ID value, the
	    	// bank id put into every item below.
	    	banksJson.put("identifier", "ID");
	    	banksJson.put("label", "NAME");
	    	JSONArray banksArr = new JSONArray();
	    	
	    	// Taken inside the try so the finally block releases it on every path, including
	    	// failures while building or binding the query.
	    	con = PoolBrokerService.getConnection();
	    	
	    	query.append("Select a.abbv_name, a.name, a.bank_id"); 
	        query.append(" from GTP_MASTER_BANK a");
	        // The user's company id limits the list to that company's banks and is the first bind
	        // value, matching the first placeholder.
	        query.append(" where a.company_id = ? ");
	        bindValues.add(companyId);
	        
	        // Each filter appends its placeholder and adds its value together, so the list stays
	        // aligned whichever combination of fields is filled.
	        if ( searchAbbvName != null && !"".equals(searchAbbvName)) {
					query.append(" and UPPER(a.abbv_name) like ? ");
					bindValues.add(searchAbbvName.replace('*', '%').toUpperCase());
				}
	        if ( searchName != null && !"".equals(searchName)) {
				query.append(" and UPPER(a.name) like ? ");
				bindValues.add(searchName.replace('*', '%').toUpperCase());
			}
	        // A value such as 'a.name' passes and is appended as typed; 'name desc', '1' or a
	        // missing parameter fails the check, and ordering falls back to column 1, the
	        // abbreviated name.
	        if ( isSqlName(orderCol)) {
	             query.append(" order by ").append(orderCol);
	         }
			else {
					query.append(" order by 1");
				 }
			// Only a case-insensitive 'desc' reverses the order; null or any other text gives asc,
			// so the ORDER BY is completed with one of the two words in either case.
			if ( "desc".equalsIgnoreCase(orderType)) {
				query.append(" desc");
			} else {
				query.append(" asc");
			}
	        // The SQL text is final here; search values reach the database only through the bound
	        // parameters.
	        pstmt = con.prepareStatement(query.toString());
	        Utils.bindValueToPreparedStatement(pstmt, bindValues);
	        rset = pstmt.executeQuery();
	       
	        while (rset.next()) {
		    	// Columns are read by position in SELECT order: abbreviated name, name, bank id.
		    	final String abbvName = rset.getString(1);
				final String name = rset.getString(2);
				
				// The id is read as text and turned into a BigDecimal used both as the item ID and
				// as the featureid request parameter; a null id makes the constructor throw, which
				// ends the whole listing through the catch.
				BigDecimal featuresId = new BigDecimal(rset.getString(3));
				// Each action is an icon wrapped in an anchor, with alt text localized in the
				// user's language.
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
						.setBorder(0)
						.setAlt(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				// These parameters serve twice: as the POST fields of the modify anchor and,
				// further down, as the input from which the required modify permission is derived.
				RequestParametersSet paramsModifySet =
						new RequestParametersSet()
							.add(new RequestParameter("operation", "MODIFY_FEATURES"))
							.add(new RequestParameter("option", "BANKS_MAINTENANCE"))
							.add(new RequestParameter("featureid", featuresId.toString()));
				// SCREEN_NAME is whatever a screen method last stored; before any of them runs it
				// is the empty string, and the anchor posts to the screen that value names.
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				// Delete Action
				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"))
						.setBorder(0)
						.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				
				// Built separately because the delete anchor is not a plain POST anchor: its POST
				// arguments are embedded in a script call.
				RequestParametersSet paramsSet = new RequestParametersSet();
				paramsSet.add(new RequestParameter("operation", "DELETE_FEATURES"));
				paramsSet.add(new RequestParameter("option", "BANKS_MAINTENANCE"));
				paramsSet.add(new RequestParameter("featureid", featuresId.toString()));
				
				// The href calls the confirmDelete script function with the abbreviated name and
				// the POST arguments of the delete request; filterString is applied because the
				// name sits inside a quoted script string.
				A anchorDelete = new A()
				.setHref("javascript:oblatro.confirmDelete('" + ConvertTools.filterString(abbvName) + "'," + 
						AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsSet) + ')')
				.addElement(aDelete);
				
				// Detail Action
				
				RequestParametersSet paramsDeleteSet = 
					new RequestParametersSet()
						.add(new RequestParameter("operation", "DELETE_FEATURES"))
						.add(new RequestParameter("option", "BANKS_MAINTENANCE"))
						.add(new RequestParameter("featureid", featuresId.toString()));
				
				// The display action uses the same icon-and-anchor pattern with the
				// DISPLAY_FEATURES operation.
				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS"))
						.setBorder(0)
						.setAlt(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				
				RequestParametersSet paramsDetailSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
				.add(new RequestParameter("option", "BANKS_MAINTENANCE"))
				.add(new RequestParameter("featureid", featuresId.toString()));
				
				// Display, like modify, is a plain POST anchor to SCREEN_NAME.
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);
									
				// Check the users has the right to modify, delete or display
				final boolean canModify = GTPSecurityCheck.hasPermission( 
						((GTPRunData)data).getUserAcl(), 
						GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsModifySet),
						((GTPUser)data.getUser()).getEntities());
				
				// Delete rights are checked against paramsDeleteSet, which holds the same
				// operation, option and featureid as paramsSet used in the delete anchor.
				final boolean canDelete = GTPSecurityCheck.hasPermission( 
						((GTPRunData)data).getUserAcl(), 
						GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsDeleteSet),
						((GTPUser)data.getUser()).getEntities());
				
				// Each check derives a permission from the screen name and the action's parameters
				// and tests it against the user's ACL and entities; the three results are
				// independent of one another.
				final boolean canDisplay = GTPSecurityCheck.hasPermission( 
						((GTPRunData)data).getUserAcl(), 
						GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsDetailSet),
						((GTPUser)data.getUser()).getEntities());
				Font actionFont = new Font();
				// actions collects the markup of each anchor the user may use, in modify, delete,
				// display order; a user with none of the three rights gets an empty ACTION string.
				StringBuilder actions = new StringBuilder();
				
				if (canModify){
					actionFont.addElement(anchorModify);
					actions.append(anchorModify);
				}
				if (canDelete){
					actionFont.addElement(anchorDelete);
					actions.append(anchorDelete);
				}
				
				if (canDisplay){
					actionFont.addElement(anchorDisplay);
					actions.append(anchorDisplay);
				}
			
				final JSONObject bank = new JSONObject();
				
		        // The two text fields are HTML-encoded before they reach the grid, while ACTION
		        // carries the anchor markup as built.
		        bank.put("ID",featuresId);
		        bank.put("ABBVNAME", SecurityUtils.encodeHTML(abbvName));
				bank.put("COMPANY_NAME", SecurityUtils.encodeHTML(name));
				bank.put("ACTION", actions.toString());
				
				banksArr.put(bank);				
			}
			// items is put only after every row has been read, so a failure mid-loop leaves the
			// returned object without it.
			banksJson.put("items", banksArr);
			
			return banksJson;	
			
			}catch(Exception e){
				//gtpException handling
				query =	( query.length() == 0 ) 
							? query.append("??") 
							: query ;
						
				// An empty query means the failure came before any SQL was written, so '??' is
				// appended to mark that in the message. The element built by toECS is not
				// returned; control falls through to the final return of banksJson.
				GTPException gtpException = new GTPException(data, "Maintain Banks"+query.toString(), e); 
				gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
			}finally
			{
				// Closes result set, statement and connection; any of them may still be null when
				// the failure came early.
				Utils.closeResources(con, pstmt, rset);
			}

		// Reached only after an exception, returning the object as far as it was filled.
		return banksJson;		
	}
	
	/**
     * Builds a JSON containing the data for a Beneficiaries list.
     * 
     * @param data GTP run data
     * 
     * @return Beneficiaries list 
     */
	public JSONObject getCounterpartyJSON(RunData data)
	{ 
		// Same shape and flow as getBankJSON, over the beneficiary master table; after a failure
		// the returned object can lack the items key.
		JSONObject counterPartiesJson = new JSONObject();
		GTPUser user = (GTPUser)data.getUser();
	    Connection con = null;
	    PreparedStatement pstmt = null;
	    ResultSet rset = null;
	    // Bind values follow placeholder order, as in getBankJSON.
	    List bindValues = new ArrayList();
	    StringBuilder query= new StringBuilder();
		
	    final String language = user.getLanguage();
		final int companyId = user.getCompanyId();

		// Raw sort parameters; only isSqlName-approved columns and the words asc or desc reach the
		// SQL.
		String orderCol = data.getParameters().getString("order_col");
	    String orderType = data.getParameters().getString("order_type");
	    
	    // Both filters accept '*' as wildcard: 'sm*th' becomes the pattern 'SM%TH' against the
	    // upper-cased column.
	    String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName = data.getParameters().getString("name");	
		
	    try{
	    	counterPartiesJson.put("identifier", "ID");
	    	counterPartiesJson.put("label", "NAME");
	    	JSONArray counterPartieArr = new JSONArray();
	    	
	    	con = PoolBrokerService.getConnection();
	    	
	    	// The SELECT order fixes the positions read in the loop: abbreviated name, name,
	    	// beneficiary id.
	    	query.append("Select a.abbv_name, a.name, a.beneficiary_id"); 
	        query.append(" from GTP_MASTER_BENEFICIARY a");
	        query.append(" where a.company_id = ? ");
	        // The company id binds to the first placeholder, restricting the list to the user's
	        // company.
	        bindValues.add(companyId);
	        
	        // Each filter adds its placeholder and its bind value in the same branch, keeping
	        // positions aligned.
	        if ( searchAbbvName != null && !"".equals(searchAbbvName)) {
					query.append(" and UPPER(a.abbv_name) like ? ");
					bindValues.add(searchAbbvName.replace('*', '%').toUpperCase());
				}
	        if ( searchName != null && !"".equals(searchName)) {
				query.append(" and UPPER(a.name) like ? ");
				bindValues.add(searchName.replace('*', '%').toUpperCase());
			}
	        // An invalid or missing sort column falls back to column 1, the abbreviated name.
	        if ( isSqlName(orderCol)) {
	             query.append(" order by ").append(orderCol);
	         }
			else {
					query.append(" order by 1");
				 }
			// Direction defaults to asc for anything but a case-insensitive 'desc'.
			if ( "desc".equalsIgnoreCase(orderType)) {
				query.append(" desc");
			} else {
				query.append(" asc");
			}
	        pstmt = con.prepareStatement(query.toString());
	        Utils.bindValueToPreparedStatement(pstmt, bindValues);
	        // Runs the finished SQL with every collected value bound in order.
	        rset = pstmt.executeQuery();
	       
	        while (rset.next()) {
	        	
	        	JSONObject counterPartie = new JSONObject();
	        	
	        	final String abbvName = rset.getString(1);
				final String name = rset.getString(2);
				
				// A null beneficiary id makes the BigDecimal constructor throw and ends the
				// listing through the catch.
				BigDecimal featuresId = new BigDecimal(rset.getString(3));
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
						.setBorder(0)
						.setAlt(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				// Modify parameters target the BENEFICIARIES_MAINTENANCE option for this row's id.
				RequestParametersSet paramsModifySet =
						new RequestParametersSet()
							.add(new RequestParameter("operation", "MODIFY_FEATURES"))
							.add(new RequestParameter("option", "BENEFICIARIES_MAINTENANCE"))
							.add(new RequestParameter("featureid", featuresId.toString()));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				// Delete Action
				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"))
						.setBorder(0)
						.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				
				// Delete parameters are embedded in the confirmation script call rather than
				// posted by an anchor directly.
				RequestParametersSet paramsSet = new RequestParametersSet();
				paramsSet.add(new RequestParameter("operation", "DELETE_FEATURES"));
				paramsSet.add(new RequestParameter("option", "BENEFICIARIES_MAINTENANCE"));
				paramsSet.add(new RequestParameter("featureid", featuresId.toString()));
				
				// filterString protects the abbreviated name inside the quoted script argument.
				A anchorDelete = new A()
				.setHref("javascript:oblatro.confirmDelete('" + ConvertTools.filterString(abbvName) + "'," + 
						AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsSet) + ')')
				.addElement(aDelete);
				
				// Detail Action
				
				
				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS"))
						.setBorder(0)
						.setAlt(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				
				// Display parameters use the DISPLAY_FEATURES operation for the same row.
				RequestParametersSet paramsDetailSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
				.add(new RequestParameter("option", "BENEFICIARIES_MAINTENANCE"))
				.add(new RequestParameter("featureid", featuresId.toString()));
				
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);
									
				
				// All three anchors are appended for every row here, with no per-action permission
				// check.
				StringBuilder actions = new StringBuilder();
				
					actions.append(anchorModify);
					actions.append(anchorDelete);
					actions.append(anchorDisplay);
				
				
				// ABBVNAME and COMPANY_NAME are stored as read from the database.
				counterPartie.put("ID",featuresId);
				counterPartie.put("ABBVNAME", abbvName);
				counterPartie.put("COMPANY_NAME", name);
				counterPartie.put("ACTION", actions.toString());
				
				counterPartieArr.put(counterPartie);
			}
	        // items is put only after the loop completes.
	        counterPartiesJson.put("items", counterPartieArr);
			
	        return counterPartiesJson;		
			}catch(Exception e){
				//gtpException handling
				query =	( query.length() == 0 ) 
							? query.append("??") 
							: query ;
						
				// '??' in the message marks a failure before any SQL was written; the error
				// element is not returned and control falls through to the final return.
				GTPException gtpException = new GTPException(data, "Maintain Beneficiaries"+query.toString(), e); 
				gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
			}finally
			{
				// Releases whatever resources were opened; some may be null after an early
				// failure.
				Utils.closeResources(con, pstmt, rset);
			}
					
		return counterPartiesJson;		
	}
	
	/**
     * Builds a JSON containing the data for a Inquiry Transactions list.
     * 
     * @param data GTP run data
     * 
     * @return Inquiry Transactions list 
     */
	public JSONObject getInquiryJSON(RunData data)
	{ 
		// Only an items array is put into this object, with no identifier or label keys.
		JSONObject phrasesJson = new JSONObject();
		GTPUser user = (GTPUser)data.getUser();
	    Connection con = null;
	    PreparedStatement pstmt = null;
	    ResultSet rset = null;
	    List bindValues = new ArrayList();
	    StringBuilder query= new StringBuilder();
		
	    final String language = user.getLanguage();
		
		String orderCol = data.getParameters().getString("order_col");
	    String orderType = data.getParameters().getString("order_type");
	    // Reference, back-office reference and company filters use '*' as wildcard and match
	    // case-insensitively.
	    String searchRefId = data.getParameters().getString("ref_id");
		String searchBoRefId = data.getParameters().getString("bo_ref_id");
		String searchCompanyName = data.getParameters().getString("company_name");	
		String searchProductCode = data.getParameters().getString("product_code");	
		// '*' in the product selector means all products, so it is treated like an empty filter.
		if("*".equals(searchProductCode)) {
			searchProductCode = "";
		}
	    try{
	    	JSONArray phrasesArr = new JSONArray();
	    	
	    	con = PoolBrokerService.getConnection();
	    	String amtName;
	    	String curCodeName;
	    	String tableName;
	    	String bankRoleCode;
	    	String liabAmt;
	 
	    	
	        // Stays true until the first product contributes a SELECT; it decides whether a UNION
	        // must precede the next SELECT and whether the statement is executed at all.
	        boolean isFirstProduct = true;
			// Each available product may contribute one SELECT to a single UNION query covering
			// all products.
			final Iterator i = ProductFactory.getAvailableProductsIterator();
			String dateName;
	        while (i.hasNext()) {
				final String productCode = (String) i.next();
				// Table and column names come from the product configuration and are written into
				// the SQL text, since identifiers cannot be bind parameters.
				amtName = ProductFactory.getMasterAmtName(productCode);
				curCodeName = ProductFactory.getMasterCurCodeName(productCode);
				tableName = ProductFactory.getMasterTableName(productCode);
				bankRoleCode = ProductFactory.getMainBankRoleCode(productCode);
				
				// liabAmt may be null, in which case no liability condition is added for the
				// product.
				liabAmt=ProductFactory.getTnxLiabAmtName(productCode);
				
				// A product contributes only when it has a master table, matches the selected
				// product or none is selected, the user holds that product's permission for their
				// customer status, and it is neither EO nor FX.
				if ((tableName != null) &&
					((searchProductCode == null) || ("".equals(searchProductCode)) || productCode.equals(searchProductCode)) 
					&& ((GTPSecurityCheck.hasPermission( 
							((GTPRunData)data).getUserAcl(), 
							GTPSecurityCheck.getProductPermission(productCode, GTPSecurity.isCustomer(data)),
							((GTPUser)data.getUser()).getEntities()))) 
					&& (!productCode.equals("EO")) 
					&& (!productCode.equals("FX"))) {					
						// UNION goes between SELECTs and never before the first; three qualifying
						// products give SELECT UNION SELECT UNION SELECT.
						if (!isFirstProduct) {
						query.append(TradeAdminListPortlet.UNION);
					}
					isFirstProduct = false;
					
					// The date column differs by product: the codes listed here use appl_date, LN
					// effective_date, BK value_date and every other product iss_date.
					if ("BG".equals(productCode)  || "EC".equals(productCode) || "IC".equals(productCode)
						|| "IR".equals(productCode) || "BN".equals(productCode) 
						|| "TM".equals(productCode)	|| "DM".equals(productCode)
						|| "SE".equals(productCode)) {
						dateName = "appl_date";
					}
					else if ("LN".equals(productCode)) {
						dateName = "effective_date";
					}
					else if ("BK".equals(productCode)) {
						dateName = "value_date";
					} else {
						dateName = "iss_date";
					}
						
					// DM rows come from its master table but are chosen through a subquery over
					// its transaction table; NULL, NULL and 0 fill the back-office reference,
					// currency and amount positions so the SELECT keeps the nine columns every
					// UNION branch must share.
					if ("DM".equals(productCode)) {
						query.append(" Select ref_id, NULL, company_name, ")
							.append(" NULL ")
							.append(", 0, ").append(dateName).append(", prod_stat_code, product_code, sub_product_code ");
						query.append(" from GTP_PRODUCT_DM");
						query.append(" where ref_id in ( ");
						query.append(" select distinct a.ref_id ");
						query.append(" from ").append(" GTP_PRODUCT_DM_TNX ").append(" a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");
						query.append(" where b.role_code = ? ");
						query.append(" and a.tnx_type_code= ? ");
				        query.append(" and a.tnx_stat_code= ? ");
						// The three fixed values bind, in order, to the role_code, tnx_type_code
						// and tnx_stat_code placeholders just appended.
						bindValues.add("01");
						bindValues.add("18");
						bindValues.add("04");
					} else {
						// Other products select nine columns directly from their master table,
						// using the configured currency, amount and date columns, joined to the
						// bank and company tables.
						query.append(" Select a.ref_id, a.bo_ref_id, a.company_name, ")
							.append("a.").append(curCodeName).append(", a.")
								.append(amtName).append(", a.").append(dateName)
									.append(", a.prod_stat_code, a.product_code, a.sub_product_code ");
						query.append(" from ").append(tableName).append(" a, GTP_PRODUCT_BANK b, GTP_COMPANY c ");
						query.append(" where b.role_code = ? ");
						// The product's main bank role code fills the role_code placeholder of
						// this branch.
						bindValues.add(bankRoleCode);
					}
					// These conditions follow either branch; for DM they land inside the
					// still-open subquery, which is closed further down.
					query.append(" and b.abbv_name = c.abbv_name ");
					query.append(" and c.company_id = ? ");
					query.append(" and a.product_code = ? ");
					query.append(" and a.ref_id = b.ref_id ");
					// Company id, then product code, matching the order of the two placeholders
					// just appended.
					bindValues.add(user.getCompanyId());					
					bindValues.add(productCode);
					// Exclude the FT and TD sub products that are not listed here
					if(productCode.equals("FT"))
					{
						// The excluded sub product codes are SQL literals, so they add nothing to
						// bindValues.
						query.append("and a.sub_product_code not in  ('TRINT' , 'TRTPT')");
					}
					if(productCode.equals("TD"))
					{
						query.append("and  a.sub_product_code <> 'TRTD' ");
					}
					
					
					// For products that configure a liability column, only rows where it is not
					// zero are listed.
					if (liabAmt!=null) {
						// liabAmt is a column name from the product configuration
						query.append(" and a.").append(liabAmt).append(" !=0");
					}
					
					// Filters repeat in every UNION branch, so each adds one bind value per
					// qualifying product; two products with a ref_id filter bind the ref_id
					// pattern twice.
					if ( searchRefId != null && !"".equals(searchRefId)) {
						query.append(" and UPPER(a.ref_id) like ? ");
						bindValues.add(searchRefId.replace('*', '%').toUpperCase());
					}
					if ( searchBoRefId != null && !"".equals(searchBoRefId)) {
						query.append(" and UPPER(a.bo_ref_id) like ? ");
						bindValues.add(searchBoRefId.replace('*', '%').toUpperCase());
					}
					if ( searchCompanyName != null && !"".equals(searchCompanyName)) {
						query.append(" and UPPER(a.company_name) like ? ");
						bindValues.add(searchCompanyName.replace('*', '%').toUpperCase());
					}		
					// Closes the parenthesis opened by 'ref_id in (', so every DM condition since
					// then filters the subquery.
					if ("DM".equals(productCode)) {
						query.append(" and a.tnx_id = b.tnx_id )");
					}
				}        
			}
	        // In a UNION the ORDER BY sorts the combined result, so it is appended once after the
	        // loop; with no valid column there is no ORDER BY.
	        if ( isSqlName(orderCol)) {
	            query.append(" order by ").append(orderCol);
	        }
	        // desc is added only after a valid column; otherwise no direction is written and the
	        // database default applies.
	        if ( isSqlName(orderCol) && "desc".equalsIgnoreCase(orderType)) {
				query.append(" desc");
			}
			 
	        // The statement is prepared before the check but executed only when at least one
	        // product contributed a SELECT; with none, items stays an empty array.
	        pstmt = con.prepareStatement(query.toString());
	        if(!isFirstProduct)
	        {
		        Utils.bindValueToPreparedStatement(pstmt, bindValues);
		        rset = pstmt.executeQuery();
		       
		        while (!isFirstProduct && rset.next()) {
		        	
			    	final String refId = rset.getString(1);
					// Null back-office reference, company and currency become empty strings; the
					// company name is HTML-encoded here, the currency when put into the item.
					final String boRefId = (rset.getString(2) != null) ? rset.getString(2) : "";
					final String companyName = (rset.getString(3) != null) ? SecurityUtils.encodeHTML(rset.getString(3)) : "";
					final String curCode = (rset.getString(4) != null) ? rset.getString(4) : "";
					// Amount and date stay typed and are formatted when put into the item.
					final BigDecimal amt = rset.getBigDecimal(5);
					final Timestamp applDate = rset.getTimestamp(6);
					final String prodStatCode = rset.getString(7);
					final String productCode = rset.getString(8);
					final String subProductCode = rset.getString(9);
					
					JSONObject phrase = new JSONObject();
					String actionCell = "";
					
					// The popup shows the DETAILS view, except for the CTCHP sub product, which
					// gets the FULL view.
					String showType = "DETAILS";
					if("CTCHP".equals(subProductCode)){
						showType = "FULL";
					}
					
					// filterString is applied to product code and reference because both sit
					// inside quoted script strings of the popup call.
					A anchorDetailsRecord = new A("javascript:oblatro.popup.showReporting('"+showType+"','"+ConvertTools.filterString(productCode)+"','"
							+ ConvertTools.filterString(refId)+"')")
									.addElement(
											new IMG(ImageResourceProvider
													.getImage("DETAILS"))
													.setBorder(0)
													.setAlt(Localization.getGTPString(language,"ALT_DETAILS_TNX")));
					// Give each report anchor an id built from its reference
					anchorDetailsRecord
							.setID("openTransactionSummary_"
									+ ConvertTools.filterString(refId));

					// actionCell is concatenated HTML: details anchor, a non-breaking space, then
					// the history anchor.
					actionCell += anchorDetailsRecord;
					
					actionCell += "&nbsp;";
					
					// History Record
					RequestParametersSet paramsHistorySet =
							new RequestParametersSet()
								.add(new RequestParameter("referenceid", refId))
								.add(new RequestParameter("operation", "LIST_INQUIRY"))
								.add(new RequestParameter("productcode", productCode))
								.add(new RequestParameter("option", "HISTORY"));
						
					// History posts to TradeAdminScreen with operation LIST_INQUIRY and option
					// HISTORY, independent of SCREEN_NAME.
					A anchorHistoryRecord = AnchorBuilder.newPOSTAnchor("", "TradeAdminScreen", paramsHistorySet)
							.addElement(
									new IMG(ImageResourceProvider
											.getImage("HISTORY"))
										.setBorder(0)
											.setAlt(Localization.getGTPString(language, "ALT_HISTORY_TNX"))
					);
					actionCell += anchorHistoryRecord;
					
					// Keys match the field names the inquiry grid reads; ACTIONCELL holds raw
					// anchor markup.
					phrase.put("ACTIONCELL", actionCell);
					phrase.put("REFERENCEID", refId);
					phrase.put("BO_REFERENCEID", boRefId);
					phrase.put("COMPANY", companyName);
					phrase.put("CURCODE", SecurityUtils.encodeHTML(curCode));
					// normalizeXML formats the amount for its currency and the user's language,
					// and the date using the request data.
					phrase.put("N209_AMNT", ConvertTools.normalizeXML(amt, curCode, ((GTPUser) data.getUser()).getLanguage()));
					phrase.put("APPL_DATE", ConvertTools.normalizeXML(applDate, data));
					// STATUS is prod_stat_code decoded through the N005 table in the user's
					// language.
					phrase.put("STATUS", Localization.getDecode(language, "N005", prodStatCode));
					
					phrasesArr.put(phrase);
				}
			}
	        // items is put only after all rows are read, or as an empty array when no product
	        // qualified.
	        phrasesJson.put("items", phrasesArr);
			
	        return phrasesJson;		
		}catch(Exception e){
			//gtpException handling
			query =	( query.length() == 0 ) 
						? query.append("??") 
						: query ;
					
			// '??' marks a failure before any SQL existed; the error element is not returned, and
			// the object as filled so far is.
			GTPException gtpException = new GTPException(data, "Inquiry Transactions"+query.toString(), e); 
			gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }finally{
            // Closes what was opened; rset stays null when the query never ran.
            Utils.closeResources(con, pstmt, rset);
	       }
        
        return phrasesJson;		
	}
	
	/**
	 * Returns the directory where the listDef files are located.
	 */
	@Override
	public String getListdefRootFolder() {
		// Also the folder every ListDef path in this class is built from.
		return LISTDEF_FOLDER;
	}
	
	/**
	 * Encodes a value for use as a query string parameter value.
	 */
	private static String encodeQueryValue(String value) {
		try {
			// String.valueOf turns a null value into the text 'null' before encoding. Form
			// encoding gives 'A&B C' as 'A%26B+C'. UTF-8 support is required of every Java
			// runtime, so the catch exists only to rethrow unchecked.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Tells whether a value is a plain column name that can be placed in an ORDER BY clause.
	 */
	private static boolean isSqlName(String value) {
		// The first character must be a letter or underscore, then letters, digits, underscores or
		// dots: 'a.name' and 'ABBV_NAME' pass, while '1', 'name desc', 'x;y' and the empty string
		// fail.
		return value != null && value.matches("[A-Za-z_][A-Za-z0-9_.]*");
	}
	
	/**
     * Builds a JSON containing the data for a Phrases list.
     * 
     * @param data GTP run data
     * 
     * @return Phrases list 
     */
	public JSONObject getPhrasesJSON(RunData data)
	{ 
		// Same shape and flow as getBankJSON, over the phrase master table with a description
		// column instead of a name.
		JSONObject phrasesJson = new JSONObject();
		GTPUser user = (GTPUser)data.getUser();
	    Connection con = null;
	    PreparedStatement pstmt = null;
	    ResultSet rset = null;
	    // Bind values follow placeholder order for positional binding.
	    List bindValues = new ArrayList();
	    StringBuilder query= new StringBuilder();
		
	    final String language = user.getLanguage();
		final int companyId = user.getCompanyId();

		// Sort column is checked by isSqlName before use; direction is reduced to asc or desc.
		String orderCol = data.getParameters().getString("order_col");
	    String orderType = data.getParameters().getString("order_type");
	    
	    // Both filters accept '*' as wildcard and match against upper-cased columns.
	    String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchDescription = data.getParameters().getString("description");	
		
	    try{
	    	phrasesJson.put("identifier", "ID");
	    	phrasesJson.put("label", "NAME");
	    	JSONArray phrasesArr = new JSONArray();
	    	
	    	con = PoolBrokerService.getConnection();
	    	
	    	// Column positions read in the loop: abbreviated name, description, phrase id.
	    	query.append("Select a.abbv_name, a.description, a.phrase_id"); 
	        query.append(" from GTP_MASTER_PHRASE a");
	        query.append(" where a.company_id = ? ");
	        // The company id binds the first placeholder, limiting phrases to the user's company.
	        bindValues.add(companyId);
	        
	        // Each filter adds its placeholder and value in the same branch.
	        if ( searchAbbvName != null && !"".equals(searchAbbvName)) {
					query.append(" and UPPER(a.abbv_name) like ? ");
					bindValues.add(searchAbbvName.replace('*', '%').toUpperCase());
				}
	        if ( searchDescription != null && !"".equals(searchDescription)) {
					query.append(" and UPPER(a.description) like ? ");
					bindValues.add(searchDescription.replace('*', '%').toUpperCase());
				}
	        // Fallback ordering is by column 1, the abbreviated name.
	        if ( isSqlName(orderCol)) {
	            query.append(" order by ").append(orderCol);
	        }
			else {
					query.append(" order by 1");
				 }
			// Only a case-insensitive 'desc' reverses the order.
			if ( "desc".equalsIgnoreCase(orderType)) {
				query.append(" desc");
			} else {
				query.append(" asc");
			}
	        // Final SQL text; all search values go through bound parameters.
	        pstmt = con.prepareStatement(query.toString());
	        Utils.bindValueToPreparedStatement(pstmt, bindValues);
	        rset = pstmt.executeQuery();
	       
	        while (rset.next()) {
	        	
		    	final String abbvName = rset.getString(1);
				final String description = rset.getString(2);
				
				// A null phrase id makes the BigDecimal constructor throw and ends the listing via
				// the catch.
				BigDecimal featuresId = new BigDecimal(rset.getString(3));
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
						.setBorder(0)
						.setAlt(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				// Modify parameters target PHRASES_MAINTENANCE for this row's id.
				RequestParametersSet paramsModifySet =
						new RequestParametersSet()
							.add(new RequestParameter("operation", "MODIFY_FEATURES"))
							.add(new RequestParameter("option", "PHRASES_MAINTENANCE"))
							.add(new RequestParameter("featureid", featuresId.toString()));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				// Delete Action
				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"))
						.setBorder(0)
						.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				
				// Delete parameters are embedded in the confirmation script call.
				RequestParametersSet paramsSet = new RequestParametersSet();
				paramsSet.add(new RequestParameter("operation", "DELETE_FEATURES"));
				paramsSet.add(new RequestParameter("option", "PHRASES_MAINTENANCE"));
				paramsSet.add(new RequestParameter("featureid", featuresId.toString()));
				
				// filterString protects the abbreviated name inside the quoted script argument.
				A anchorDelete = new A()
				.setHref("javascript:oblatro.confirmDelete('" + ConvertTools.filterString(abbvName) + "'," + 
						AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsSet) + ')')
				.addElement(aDelete);
				
				// Detail Action
				
				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS"))
						.setBorder(0)
						.setAlt(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				
				// Display parameters for the same row with DISPLAY_FEATURES.
				RequestParametersSet paramsDetailSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
				.add(new RequestParameter("option", "PHRASES_MAINTENANCE"))
				.add(new RequestParameter("featureid", featuresId.toString()));
				
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);
									
				// All three anchors are appended for every row, with no per-action permission
				// check.
				StringBuilder actions = new StringBuilder();
				
					actions.append(anchorModify);
					actions.append(anchorDelete);
					actions.append(anchorDisplay);
					
				 JSONObject phrase = new JSONObject();
				 phrase.put("ID",featuresId);
				 // Text fields are HTML-encoded; ACTION carries raw anchor markup, which
				 // maintainPhrases lets the grid render by turning off HTML escaping.
				 phrase.put("ABBVNAME", SecurityUtils.encodeHTML(abbvName));
				 
				 phrase.put("DESCRIPTION", SecurityUtils.encodeHTML(description));
				 phrase.put("ACTION", actions.toString());
				 phrasesArr.put(phrase);
				
			
			}
	        // items is put only after the loop completes.
	        phrasesJson.put("items", phrasesArr);
			
	        return phrasesJson;		
			}catch(Exception e){
				//gtpException handling
				query =	( query.length() == 0 ) 
							? query.append("??") 
							: query ;
						
				// The error element is not returned; the final return hands back the object as
				// filled.
				GTPException gtpException = new GTPException(data, "Maintain Phrases"+query.toString(), e); 
				gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
			}finally
			{
				// Releases whatever was opened; some resources may be null.
				Utils.closeResources(con, pstmt, rset);
			}
					
		return phrasesJson;		
	}
	
	/**
     * Builds a JSON containing the data for a Inquiry Rejected Transactions list.
     * 
     * @param data GTP run data
     * 
     * @return Rejected Transactions list 
     */
	public JSONObject getRejectedInquiryJSON(RunData data)
	{ 
		// Only an items array is put into this object.
		JSONObject phrasesJson = new JSONObject();
		GTPUser user = (GTPUser)data.getUser();
	    Connection con = null;
	    PreparedStatement pstmt = null;
	    ResultSet rset = null;
	    List bindValues = new ArrayList();
	    StringBuilder query= new StringBuilder();
		
	    final String language = user.getLanguage();
		// The request's operation is copied into each history anchor, so the history screen
		// receives the same operation.
		String operation = data.getParameters().getString("operation");	
		String orderCol = data.getParameters().getString("order_col");
	    String orderType = data.getParameters().getString("order_type");
	    String searchRefId = data.getParameters().getString("ref_id");
		String searchCompanyName = data.getParameters().getString("company_name");
		// '*' means all products and is treated like an empty filter.
		String searchProductCode = data.getParameters().getString("product_code");	
		if ("*".equals(searchProductCode)){
			searchProductCode = "";
		}
	    try{
	    	JSONArray phrasesArr = new JSONArray();
	    	
	    	con = PoolBrokerService.getConnection();
	    	String amtName;
			String curCodeName;
			String tableName;
			String bankRoleCode;
		
	        // Stays true until a product contributes a SELECT; governs UNION insertion and whether
	        // the query runs.
	        boolean isFirstProduct = true;
			final Iterator i = ProductFactory.getAvailableProductsIterator();
	        while (i.hasNext()) {
				final String productCode = (String) i.next();
				// Transaction-level names are used here: transaction amount and currency columns
				// and the transaction table.
				amtName = ProductFactory.getTnxAmtName(productCode);
				curCodeName = ProductFactory.getTnxCurCodeName(productCode);
				tableName = ProductFactory.getTransactionTableName(productCode);
				bankRoleCode = ProductFactory.getMainBankRoleCode(productCode);
				
				// Products qualify on product selection and permission alone; there is no
				// table-null check and no product is excluded by code.
				if (((searchProductCode == null) || ("".equals(searchProductCode)) 
							|| (productCode.equals(searchProductCode)))
							&& ((GTPSecurityCheck.hasPermission( 
									((GTPRunData)data).getUserAcl(), 
									GTPSecurityCheck.getProductPermission(productCode, GTPSecurity.isCustomer(data)),
									((GTPUser)data.getUser()).getEntities())))) {
				// UNION goes only between SELECTs.
				if (!isFirstProduct) {
					query.append(TradeAdminListPortlet.UNION);
				}
				isFirstProduct = false;

				// DM selects six columns like the other branch: reference, company, NULL currency,
				// 0 amount, product code and bo_release_dttm, from its transaction table through a
				// subquery on the same table.
				if ("DM".equals(productCode)) {
					query.append(" Select ref_id, company_name, ")
						.append(" NULL ")
						.append(", 0 ")
						.append(", product_code, bo_release_dttm ");
					query.append(" from ").append(tableName);
					query.append(" where ref_id in ( ");
					query.append(" select distinct a.ref_id ");
					query.append(" from ").append(tableName).append(" a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");
					query.append(" where b.role_code = ? ");
					query.append(" and a.tnx_type_code= ? ");
			        query.append(" and a.tnx_stat_code= ? ");
					// Fixed values for role_code, tnx_type_code and tnx_stat_code, in placeholder
					// order.
					bindValues.add("01");
					bindValues.add("18");
					bindValues.add("04");
				} else {
					// Other products select reference, company, the configured currency and amount
					// columns, product code and bo_release_dttm.
					query.append(" Select a.ref_id, a.company_name, ")
						.append("a.").append(curCodeName).append(", a.")
							.append(amtName).append(", a.product_code, a.bo_release_dttm  ");
					query.append(" from ").append(tableName).append(" a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");
					query.append(" where b.role_code = ? ");
					// The main bank role code fills this branch's role_code placeholder.
					bindValues.add(bankRoleCode);
				}
				// Shared conditions; for DM they go inside the open subquery.
				query.append(" and b.abbv_name = c.abbv_name ");
				query.append(" and c.company_id = ? ");
				query.append(" and a.product_code = ? ");
				query.append(" and a.ref_id = b.ref_id ");
				// Two more conditions on tnx_type_code and prod_stat_code; both bind the fixed
				// value '01' after company id and product code.
				query.append(" and a.tnx_type_code = ? ");
				query.append(" and a.prod_stat_code = ? ");

				
				// Four values in the order of the four placeholders just appended: company id,
				// product code, '01', '01'.
				bindValues.add(user.getCompanyId());					
				bindValues.add(productCode);
				bindValues.add("01");
				bindValues.add("01");
				
				// Exclude the FT and TD sub products that are not listed here
				if(productCode.equals("FT"))
				{
					// Sub product exclusions are SQL literals and need no bind values.
					query.append("and a.sub_product_code not in  ('TRINT' , 'TRTPT') ");
				}
				if(productCode.equals("TD"))
				{
					query.append("and a.sub_product_code <> 'TRTD' ");
				}
				
				// Each filter adds one bind value per qualifying product, since it repeats in
				// every UNION branch.
				if ( searchRefId != null && !"".equals(searchRefId)) {
					query.append(" and UPPER(a.ref_id) like ? ");
					bindValues.add(searchRefId.replace('*', '%').toUpperCase());
				}				
				if ( searchCompanyName != null && !"".equals(searchCompanyName)) {
					query.append(" and UPPER(a.company_name) like ? ");
					bindValues.add(searchCompanyName.replace('*', '%').toUpperCase());
				}		
				// Closes the DM subquery opened by 'ref_id in ('.
				if ("DM".equals(productCode)) {
					query.append(" and a.tnx_id = b.tnx_id )");
				}	
				}
			}
	        // One ORDER BY after the loop sorts the combined UNION result; none is written without
	        // a valid column.
	        if ( isSqlName(orderCol)) {
	            query.append(" order by ").append(orderCol);
	        }
	        // desc only follows a valid column.
	        if ( isSqlName(orderCol) && "desc".equalsIgnoreCase(orderType)) {
				query.append(" desc");
			}
			 
	        // Executed only when at least one product contributed; otherwise items stays empty.
	        pstmt = con.prepareStatement(query.toString());
	        if(!isFirstProduct)
	        {
		        Utils.bindValueToPreparedStatement(pstmt, bindValues);
		        rset = pstmt.executeQuery();
		       
		        while (!isFirstProduct && rset.next()) {
		        	
			    	final String refId = rset.getString(1);
					// Null company and currency become empty strings; the company is stored
					// without HTML encoding in this method.
					final String companyName = (rset.getString(2) != null) ? rset.getString(2) : "";
					final String curCode = (rset.getString(3) != null) ? rset.getString(3) : "";
					final BigDecimal amt = rset.getBigDecimal(4);
					final String productCode = rset.getString(5);
					final Timestamp date = rset.getTimestamp(6);
					
					JSONObject phrase = new JSONObject();
					String actionCell = "";
					
					// The history anchor uses the HISTORY_REJECTED option with the request's
					// operation.
					String optionCode = "HISTORY_REJECTED";
					
					// History Record
					RequestParametersSet paramsHistorySet =
							new RequestParametersSet()
								.add(new RequestParameter("referenceid", refId))
								.add(new RequestParameter("operation", operation))
								.add(new RequestParameter("productcode", productCode))
								.add(new RequestParameter("option", optionCode));
						
					A anchorHistoryRecord = AnchorBuilder.newPOSTAnchor("", "TradeAdminScreen", paramsHistorySet)
							.addElement(
									new IMG(ImageResourceProvider
											.getImage("HISTORY"))
										.setBorder(0)
											.setAlt(Localization.getGTPString(language, "ALT_HISTORY_TNX"))
					);
					actionCell += anchorHistoryRecord;
					
					// Keys match the rejected-transactions grid; ACTIONCELL holds raw markup.
					phrase.put("ACTIONCELL", actionCell);
					phrase.put("REFERENCEID", refId);
					phrase.put("COMPANY", companyName);
					phrase.put("CURCODE", SecurityUtils.encodeHTML(curCode));
					// The amount is stored under AMOUNT, formatted for its currency and the user's
					// language.
					phrase.put("AMOUNT", ConvertTools.normalizeXML(amt, curCode, ((GTPUser) data.getUser()).getLanguage()));
					phrase.put("APPL_DATE", ConvertTools.normalizeXML(date, data));
					
					phrasesArr.put(phrase);
				}
			}
	        phrasesJson.put("items", phrasesArr);
			
	        return phrasesJson;		
		}catch(Exception e){
			//gtpException handling
			query =	( query.length() == 0 ) 
						? query.append("??") 
						: query ;
					
			// '??' marks a failure before any SQL existed; control falls through to return the
			// object as filled.
			GTPException gtpException = new GTPException(data, "Inquiry Rejected Transactions "+query.toString(), e); 
			gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }finally{
            // Closes what was opened; rset is null when the query never ran.
            Utils.closeResources(con, pstmt, rset);
	       }
        
        return phrasesJson;		
	}
	
	/**
	 * Draws the standard history of one transaction: a grid fed by the history Ajax action,
	 * buttons to switch to thread history when threaded items exist, and an output-format
	 * selector. When export_list is present in the request, the history is exported instead of
	 * drawn.
	 */
	@Override
	public ElementContainer inquiryHistory(RunData data){
		final String language = ((GTPUser)data.getUser()).getLanguage();
		// Reference and product code arrive as request parameters and are URL-encoded before going
		// into any Ajax URL.
		final String refId = data.getParameters().getString("referenceid");
		final String productCode = data.getParameters().getString("productcode");
		final String outputFormat = data.getParameters().getString("export_list");
		
		// Dojo Stuff
		Div root = new Div();
		// widgetContainer is the class the screen's Dojo widgets are placed in.
		root.setClass("widgetContainer");
		
		// The Grid
		DataStore store = new ItemFileReadStore("inquiryHistoryStore", GET_HISTORY_INQUIRY_URL + 
										"?ajaxoption=" + BANK_INQUIRY_HISTORY_REQUEST + "" +
										"&productCode="+ encodeQueryValue(productCode) + "&referenceid=" + encodeQueryValue(refId)
										);
	
		
		// Header keys must match the fields of the items served by the history action; widths
		// 10+15+10+5+10+20+20+5 add up to 95%.
		DataGridHeader[] headers = new DataGridHeader[8];
		headers[0] = new DataGridHeader("RELEASE_DTTM", "10%", Localization.getGTPString(language, "RELEASE_DTTM"), "oblatro.grid.formatHTML");
		headers[0].addAttribute("classes", "align-center");
		
		DataGridHeader typeHeader = new DataGridHeader("TYPE", "15%", Localization.getGTPString(language, "TYPE"), "oblatro.grid.formatSimpleHTML");
		typeHeader.addAttribute("classes", "align-center");
		headers[1] = typeHeader;
		
		DataGridHeader statusHeader = new DataGridHeader("STATUS", "10%", Localization.getGTPString(language, "STATUS"));
		statusHeader.addAttribute("classes", "align-center");
		headers[2] = statusHeader;
		
		DataGridHeader curCodeHeader = new DataGridHeader("CURCODE", "5%", Localization.getGTPString(language, "CURCODE"));
		curCodeHeader.addAttribute("classes", "align-center");
		headers[3] = curCodeHeader;
		
		DataGridHeader amtHeader = new DataGridHeader("AMOUNT", "10%", Localization.getGTPString(language, "AMOUNT"), "oblatro.grid.formatSimpleHTML");
		amtHeader.addAttribute("classes", "align-center");
		headers[4] = amtHeader;
		
		headers[5] = new DataGridHeader("INP_USER", "20%", Localization.getGTPString(language, "INP_USER"), "oblatro.grid.formatSimpleHTML");
		headers[5].addAttribute("classes", "align-center");
		
		headers[6] = new DataGridHeader("RLS_USER", "20%", Localization.getGTPString(language, "RLS_USER"), "oblatro.grid.formatSimpleHTML");
		headers[6].addAttribute("classes", "align-center");
		
		// ACTION_RQD has a blank title and is formatted as HTML.
		headers[7] = new DataGridHeader("ACTION_RQD", "5%", "&nbsp;", "oblatro.grid.formatHTML");
		
		Map customAttributes = new HashMap();
		customAttributes.put("caption",Localization.getString(language, "TABLE_SUMMARY_INQUIRY_TRANSACTION_HISTORY"));
		customAttributes.put("loadingMessage",Localization.getString(language, "TABLE_LOADING_TRANSACTION_DATA"));
		customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_TRANSACTION_DATA"));
		// With escapeHTMLInData false the grid renders HTML found in the item values, which the
		// formatHTML columns rely on.
		customAttributes.put("escapeHTMLInData", "false");
				
		// The grid id is the one the switch buttons' setStoreURL calls refer to.
		EnhancedDataGrid grid = new EnhancedDataGrid("inquiryHistoryGrid", store, headers, customAttributes);
		root.addElement("<div class='clear'>&nbsp;</div>");
		root.addElement(grid);
		
		ElementContainer formContents = new ElementContainer();
		//Add the ajax option
		TextBox ajaxOption = new TextBox("ajaxOption");
		// The hidden ajaxOption field carries HISTORY with the form.
		ajaxOption.addAttribute("type", "hidden");
		ajaxOption.addAttribute("value", "HISTORY");
		formContents.addElement(ajaxOption);

		RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
		duriThreadHistory.setScreen(data.getScreen());
		duriThreadHistory.addQueryData("operation", "LIST_INQUIRY");
		duriThreadHistory.addQueryData("option", "HISTORY");
		duriThreadHistory.addQueryData("mode", "THREAD");
		duriThreadHistory.addQueryData("referenceid", refId);
		duriThreadHistory.addQueryData("productcode", productCode);
		// Thread history button; its label comes from SWITCH_TO_THREADHISTORY.
		DojoButton threadHistoryButton = new DojoButton(Localization.getGTPString(language, "SWITCH_TO_THREADHISTORY"));
		threadHistoryButton.setID("threadHistoryButton");
		
		DojoButton historyButton = new DojoButton(Localization.getGTPString(language, "SWITCH_TO_STANDARDHISTORY"));
		historyButton.setID("historyButton");
		
		// Both URLs carry the same product, reference and screen name and differ only in
		// ajaxoption, so switching just reloads the grid from the other history request.
		String threadHistoryURL = GET_HISTORY_INQUIRY_URL + 
					"?ajaxoption=" + INQUIRY_HISTORY_THREAD_REQUEST + "" +
					"&productCode="+ encodeQueryValue(productCode) + "&referenceid=" + encodeQueryValue(refId)
					+ "&screenName=" + encodeQueryValue(data.getScreen());
		
		String historyURL = GET_HISTORY_INQUIRY_URL + 
					"?ajaxoption=" + BANK_INQUIRY_HISTORY_REQUEST + "" +
					"&productCode="+ encodeQueryValue(productCode) + "&referenceid=" + encodeQueryValue(refId)
					+ "&screenName=" + encodeQueryValue(data.getScreen());

		// Clicking thread history reloads the grid with the thread URL and calls
		// toggleHistoryButton with 'STANDARD'; the other button does the reverse with 'THREAD'.
		threadHistoryButton.addAttribute("onClick",  "oblatro.grid.setStoreURL('inquiryHistoryGrid', '"+ threadHistoryURL +"');" +
				"oblatro.toggleHistoryButton('STANDARD');");
		
		historyButton.addAttribute("onClick", "oblatro.grid.setStoreURL('inquiryHistoryGrid', '"
					+ historyURL +"');"
					+ "oblatro.toggleHistoryButton('THREAD');");
		
		// The buttons container floats right and is found by its id historyButtons.
		Div buttons = new Div();
		buttons.setClass("right");
		buttons.setID("historyButtons");
		
		try
		{
			// The thread history is fetched here only to decide whether the switch buttons are
			// shown.
			JSONObject jsonObj = getBankThreadHistoryJSON(data, productCode);
					
			JSONArray items = (JSONArray) jsonObj.get("items");
			boolean thread_depth = false;
			
			if (items!=null){
				for (int i=0; i<items.length(); i++) {
					// THREAD_DEPTH is read as text and parsed, and the loop stops at the first
					// item deeper than 0. A missing key or non-numeric value throws, leading to
					// the error element below.
					thread_depth = Integer.parseInt(((JSONObject) items.get(i)).get("THREAD_DEPTH").toString()) > 0 ?
						true: false;					
					if (thread_depth == true) break;
				}
			}	
			
			// Both buttons are added with the standard one hidden, so the thread button shows
			// first; when no item has a depth above 0, the div stays empty.
			if (thread_depth == true) {
				buttons.addElement(threadHistoryButton);
				historyButton.setStyle("display:none");
				buttons.addElement(historyButton);
			}
			// The container is added even when empty, followed by a clearing div.
			root.addElement(buttons);
			root.addElement("<div class='clear'>&nbsp;</div>");
		}
		catch (Exception e)
		{
			// Any failure while deciding on the buttons logs the reference and replaces the whole
			// screen with an error element.
			LOG.error("Build Form Error -" +refId,(Throwable) e);
			return new GTPException(data,"Build Form Error -" +refId, e).toECS(language,"");	
			
		}
		
		//the result set to export
		Table list_table=null;
		//only fetch list_table when we are using csv
		if (outputFormat != null && outputFormat.equals("csv"))
		{
			// list_table is filled only for csv; for any other export value it stays null when
			// passed to the export.
			try
			{
				JSONObject jsonData = getBankThreadHistoryJSON(data, productCode);
				
				// Exported columns: RELEASE_DTTM and ACTION_RQD are left out of the file.
				ArrayList<String> arrayList = new ArrayList<String>();
				arrayList.add("TYPE");
				arrayList.add("STATUS");
				arrayList.add("CURCODE");
				arrayList.add("AMOUNT");
				arrayList.add("INP_USER");
				arrayList.add("RLS_USER");
				
				if(jsonData != null){
					// JSONUtils.toTable turns the items into a table of the listed columns,
					// localized in the user's language.
					list_table = JSONUtils.toTable(jsonData, language, arrayList);
				}
			}
			catch (GTPException e)
			{
				// A failure while building the export data replaces the screen with an error
				// element naming the reference.
				return new GTPException(data,"Error in downloading file -" +refId, e).toECS(language,"");
			}
		}

		Label labelTag = new Label();
		labelTag.setFor("export_list");
		labelTag.addElement(Localization.getGTPString(language,"OUTPUT_FORMAT"));
		// Two choices: 'screen' with a blank label and 'csv' with a localized label.
		FilteringSelect selectOutput = new FilteringSelect("export_list");
		selectOutput.addElement(new Option("screen").addElement("&nbsp;"));
			selectOutput.addElement(new Option("csv")
					.addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_CSV")));
		selectOutput.addAttribute("size", "10");
		selectOutput.addAttribute("class", "small");
		StringBuilder javaScriptCmd = new StringBuilder();
		// On change, any format other than screen points TransactionSearchForm's action at the
		// current URI with a filename of the filtered reference plus the format as extension;
		// reference 'REF1' with csv gives '?filename=REF1.csv'.
		javaScriptCmd
				.append( "var format = dijit.byId('")
				.append( "export_list" )
				.append( "').get('value');console.log('format = '+format);");
		javaScriptCmd
			.append( "if (format != '")
			.append( "screen" )
			.append( "') { dijit.byId('TransactionSearchForm').set('action', '" )
			.append( getCurrentURI(data).toString() )
			.append( "?filename=").append(ConvertTools.filterString(refId))
			.append( ".' + format);  }");
		
		// The script runs in the select's onChange.
		selectOutput.addAttribute("onChange",javaScriptCmd.toString());
		
		//Add the Output format selector
		formContents.addElement(labelTag);
		formContents.addElement(selectOutput);
		//Script stuff
		Script script = new Script();
		script.removeAttribute("language");
		// fncExportHistory submits TransactionSearchForm only when the chosen format is not
		// screen, so the blank option never triggers a submit.
		script.addElement("function fncExportHistory() {")
		   	  .addElement("  if ( dijit.byId('export_list').get('value') != '").addElement("screen")
		   	  .addElement("'){ ")
		   	  .addElement(" dijit.byId('TransactionSearchForm').submit();} }");
		script.removeAttribute("language");
		formContents.addElement(script);
		//Export button
		formContents.addElement(new A("javascript:fncExportHistory()")
		.addElement(new IMG(ImageResourceProvider.getImage("FORMEXPORT")).setAlt("")));

		// The hidden filename input goes with the form when the export is submitted.
		formContents.addElement("<input dojoType=\"dijit.form.TextBox\" type=\"hidden\" name=\"filename\" id=\"filename\"/>");
		// completeForm wraps the hidden field, selector, script and export link into the screen's
		// form.
		root.addElement(completeForm(data, formContents));		
		
		// Utils.expireList is called once the list screen has been built.
		Utils.expireList(data);
		
		/*When no export format is selected, the page must be drawn.*/
		if ( data.getParameters().getString("export_list") == null ) 
		{
			// Any value of export_list, including 'screen', skips this return and takes the export
			// path.
			return new ElementContainer().addElement( root );
		}
		//otherwise export the list
		try
		{
			// Exports the table prepared above in the requested format.
			ExportListTable.exportTable( data, list_table, outputFormat  );
		}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_GLOGAL_EXPORT");
		}
		
		// No page content is returned after an export.
		return null;
		
	}
	
	/**
	 * Draws the thread history of one transaction: a grid fed by the thread history Ajax action, a
	 * button back to the standard history, and an output-format selector. When export_list is
	 * present in the request, the thread history is exported instead of drawn.
	 */
	@Override
	public ElementContainer inquiryThreadHistory(RunData data){
		final String language = ((GTPUser)data.getUser()).getLanguage();
		final String refId = data.getParameters().getString("referenceid");
		final String productCode = data.getParameters().getString("productcode");
		final String outputFormat = data.getParameters().getString("export_list");
		
		// Dojo Stuff
		Div root = new Div();
		root.setClass("widgetContainer");
		
		// The Grid
		DataStore store = new ItemFileReadStore("inquiryHistoryThreadStore", GET_HISTORY_INQUIRY_URL + 
										"?ajaxoption=" + INQUIRY_HISTORY_THREAD_REQUEST + "" +
										"&productCode="+ encodeQueryValue(productCode) + "&referenceid=" + encodeQueryValue(refId)
										);
	
		
		// Nine columns, adding CTL_USER to the standard view; widths 10+10+10+5+10+20+15+15+5 add
		// up to 100%.
		DataGridHeader[] headers = new DataGridHeader[9];
		headers[0] = new DataGridHeader("RELEASE_DTTM", "10%", Localization.getGTPString(language, "RELEASE_DTTM"), "oblatro.grid.formatHTML");
		
		DataGridHeader typeHeader = new DataGridHeader("TYPE", "10%", Localization.getGTPString(language, "TYPE"), "oblatro.grid.formatSimpleHTML");
		typeHeader.addAttribute("classes", "align-center");
		headers[1] = typeHeader;
		
		DataGridHeader statusHeader = new DataGridHeader("STATUS", "10%", Localization.getGTPString(language, "STATUS"));
		statusHeader.addAttribute("classes", "align-center");
		headers[2] = statusHeader;
		
		DataGridHeader curCodeHeader = new DataGridHeader("CURCODE", "5%", Localization.getGTPString(language, "CURCODE"));
		curCodeHeader.addAttribute("classes", "align-center");
		headers[3] = curCodeHeader;
		
		DataGridHeader amtHeader = new DataGridHeader("AMOUNT", "10%", Localization.getGTPString(language, "AMOUNT"), "oblatro.grid.formatSimpleHTML");
		// Amounts are right-aligned in this view.
		amtHeader.addAttribute("classes", "align-right");
		headers[4] = amtHeader;
		
		headers[5] = new DataGridHeader("INP_USER", "20%", Localization.getGTPString(language, "INP_USER"), "oblatro.grid.formatSimpleHTML");
		
		headers[6] = new DataGridHeader("CTL_USER", "15%", Localization.getGTPString(language, "CTL_USER"), "oblatro.grid.formatSimpleHTML");
		
		headers[7] = new DataGridHeader("RLS_USER", "15%", Localization.getGTPString(language, "RLS_USER"), "oblatro.grid.formatSimpleHTML");
		
		headers[8] = new DataGridHeader("ACTION_RQD", "5%", "&nbsp;", "oblatro.grid.formatHTML");

		Map customAttributes = new HashMap();
		customAttributes.put("caption",Localization.getString(language, "TABLE_SUMMARY_INQUIRY_TRANSACTION_HISTORY"));
		customAttributes.put("loadingMessage",Localization.getString(language, "TABLE_LOADING_TRANSACTION_DATA"));
		customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_TRANSACTION_DATA"));
		// HTML in item values is rendered, not escaped.
		customAttributes.put("escapeHTMLInData", "false");
				
		// Same grid id as the standard history view.
		EnhancedDataGrid grid = new EnhancedDataGrid("inquiryHistoryGrid", store, headers, customAttributes);
		root.addElement(grid);
			
		ElementContainer formContents = new ElementContainer();

		//Add the ajax option
		TextBox ajaxOption = new TextBox("ajaxOption");
		ajaxOption.addAttribute("type", "hidden");
		ajaxOption.addAttribute("value", "HISTORY");
		formContents.addElement(ajaxOption);

		// URL back to the standard history: same screen, operation LIST_INQUIRY, option HISTORY,
		// without the thread mode.
		RelativeURI duriThreadHistory = new RelativeURI(EngineContext.getServerData());
		duriThreadHistory.setScreen(data.getScreen());
		duriThreadHistory.addQueryData("operation", "LIST_INQUIRY");
		duriThreadHistory.addQueryData("option", "HISTORY");
		duriThreadHistory.addQueryData("productcode", productCode);
		duriThreadHistory.addQueryData("referenceid", refId);
		// This button navigates with location.href, a full page load, instead of swapping the
		// grid's store.
		DojoButton threadHistoryButton = new DojoButton(Localization.getGTPString(language, "SWITCH_TO_STANDARDHISTORY"));
		threadHistoryButton.addAttribute("onClick",  "location.href='" 
					+ duriThreadHistory.toString() +"'");
		Div threadA = new Div();
		threadA.setClass("right");
		threadA.addElement(threadHistoryButton);
		root.addElement(threadA);
		// Clearing div so the grid and form start below the floated button.
		root.addElement("<div class='clear'>&nbsp;</div>");
		
		Label labelTag = new Label();
		labelTag.setFor("export_list");
		labelTag.addElement(Localization.getGTPString(language,"OUTPUT_FORMAT"));
		// Output selector offering 'screen' and 'csv'.
		FilteringSelect selectOutput = new FilteringSelect("export_list");
		selectOutput.addElement(new Option("screen").addElement("&nbsp;"));
			selectOutput.addElement(new Option("csv")
					.addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_CSV")));
		selectOutput.addAttribute("size", "10");
		selectOutput.addAttribute("class", "small");
		StringBuilder javaScriptCmd = new StringBuilder();
		javaScriptCmd
				.append( "var format = dijit.byId('")
				.append( "export_list" )
				.append( "').get('value');console.log('format = '+format);");
		// A non-screen format sets the form action to the current URI with filename set to the
		// filtered reference plus the format extension.
		javaScriptCmd
			.append( "if (format != '")
			.append( "screen" )
			.append( "') { dijit.byId('TransactionSearchForm').set('action', '" )
			.append( getCurrentURI(data).toString() )
			.append( "?filename=").append(ConvertTools.filterString(refId))
			.append( ".' + format);  }");
		
		selectOutput.addAttribute("onChange",javaScriptCmd.toString());
		
		//Add the Output format selector
		formContents.addElement(labelTag);
		formContents.addElement(selectOutput);
		//Script stuff
		Script script = new Script();
		script.removeAttribute("language");
		// fncExportHistory submits the form only for a non-screen format.
		script.addElement("function fncExportHistory() {")
		   	  .addElement("  if ( dijit.byId('export_list').get('value') != '").addElement("screen")
		   	  .addElement("'){ ")
		   	  .addElement(" dijit.byId('TransactionSearchForm').submit();} }");
		script.removeAttribute("language");
		formContents.addElement(script);
		//Export button
		formContents.addElement(new A("javascript:fncExportHistory()")
		.addElement(new IMG(ImageResourceProvider.getImage("FORMEXPORT")).setAlt("")));
		
		// completeForm wraps the selector, script and export link into the screen's form.
		root.addElement(completeForm(data, formContents));		
		
		Utils.expireList(data);
		
		/*When no export format is selected, the page must be drawn.*/
		if ( data.getParameters().getString("export_list") == null ) 
		{
			// Any value of export_list, including 'screen', goes to the export path below.
			return new ElementContainer().addElement( root );
		}
		//otherwise export the list
		try
		{
			// The thread history is converted to the table passed to the export.
			Table list_table = null;
			// The thread history is fetched only on the export path.
			JSONObject jsonData = getBankThreadHistoryJSON(data, productCode);
			ArrayList<String> arrayList = new ArrayList<String>();
			arrayList.add("TYPE");
			arrayList.add("STATUS");
			arrayList.add("CURCODE");
			arrayList.add("AMOUNT");
			arrayList.add("INP_USER");
			arrayList.add("CTL_USER");
			// Exported columns include CTL_USER; RELEASE_DTTM and ACTION_RQD are left out.
			arrayList.add("RLS_USER");
			if(jsonData != null){
				list_table = JSONUtils.toTable(jsonData, language, arrayList);
			}
			// A null list_table is passed when the JSON was null.
			ExportListTable.exportTable( data, list_table, outputFormat  );
		}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_GLOGAL_EXPORT");
		}
		
		// No page content is returned after an export.
		return null;
		
	}
	
	/**
	 * Puts the Inquiry Transactions screen.
	 * 
	 * @param data RunData
	 * @return HTML code for the Inquiry Transactions screen
	 */
	public ElementContainer inquiryTransactions(RunData data)
	{
		// Stores the screen name in the static SCREEN_NAME shared by the whole class; the JSON
		// builders read it later for their anchors.
		TradeAdminListPortlet.SCREEN_NAME = data.getScreen();
		
		final GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
		
		// The request's operation is passed on in each history anchor.
		String operation = data.getParameters().getString("operation");
		
		// The output format
		final String outputFormatValue = data.getParameters().getString("export_list");

		// Get the search parameters
		String searchRefId = data.getParameters().getString("ref_id");
		final String searchBoRefId = data.getParameters().getString("bo_ref_id");
		final String searchCompanyName = data.getParameters().getString("company_name");
		String searchProductCode = data.getParameters().getString("product_code");	
		
		// A non-empty format other than screen takes the export path: the data is queried here,
		// written out as a table, and no page is drawn.
		if(outputFormatValue != null && !"screen".equals(outputFormatValue) && !"".equals(outputFormatValue))
		{
			if("*".equals(searchProductCode)) {
				searchProductCode = "";
			}
			// The export table is built in memory and handed to ExportListTable.
			final Table list_table = new Table();
	        //Create the Table Body and add the title
	        final TBody list = new TBody();
	        //Database variables
	        Connection con = null;
		    PreparedStatement pstmt = null;
		    ResultSet rset = null;
		    
		    // Bind values in placeholder order for positional binding.
		    List bindValues = new ArrayList();
		    StringBuilder query = new StringBuilder();
	        
		    try{
		    	// The title row comes first: a blank action column and seven localized titles.
		    	con = PoolBrokerService.getConnection();
		    	// Create the Column Titles
		        list.addElement(new TR()
	            	.setBgColor(COLOR_ROW_LIST_TITLE)
	            	.addElement(new TD()
	            		.setWidth("1%")
	            		.setNoWrap(true)
	            		.addElement("&nbsp;"))
	            	.addElement(new TD()
	              			.setAlign("center")
	              			.setWidth("3%")
	              			.setNoWrap(true)
	              			.addElement(new Font()
	              					.addElement("&nbsp;"+ Localization.getGTPString(language, "REFERENCEID"))
	              						.addElement("&nbsp;")
	              						.setStyle("font-size: 8pt")))
				    .addElement(new TD()
				    	   .setAlign("center")
				    	   .setWidth("5%")
				    	   .setNoWrap(true)
				    	   .addElement(new Font()
		    	    		   .addElement("&nbsp;"+ Localization.getGTPString(language, "BO_REFERENCEID"))
		    	    		   	.addElement("&nbsp;")
		    	    		   	.setStyle("font-size: 8pt")))
	           		.addElement(new TD()
				    	   .setAlign("center")
				    	   .setWidth("30%")
				    	   .setNoWrap(true)
				    	   .addElement(new Font()
		    	    		   .addElement("&nbsp;"+ Localization.getGTPString(language, "COMPANY"))
		    	    		   	.addElement("&nbsp;")
		    	    		   	.setStyle("font-size: 8pt")))
		    	    .addElement(new TD()
		    	    	   .setAlign("center")
		               	   .setWidth("5%")
		               	   .setNoWrap(true)
		               	   .addElement(new Font()
		    	    		   .addElement("&nbsp;"+ Localization.getGTPString(language, "CURCODE"))
		    	    		   	.addElement("&nbsp;")
		    	    		   	.setStyle("font-size: 8pt")))
		    	    .addElement(new TD()
	        	   		   .setAlign("center")
	        	   		   .setWidth("10%")
	        	   		   .setNoWrap(true)
		         	      	   .addElement(new Font()
		    	    		   .addElement("&nbsp;"+ Localization.getGTPString(language, "AMOUNT"))
		    	    		   	.addElement("&nbsp;")
		    	    		   	.setStyle("font-size: 8pt")))
		    	    .addElement(new TD()
	        	   		   .setAlign("center")
	        	   		   .setWidth("5%")
	        	   		   .setNoWrap(true)
		         	      	   .addElement(new Font()
		    	    		   .addElement("&nbsp;"+ Localization.getGTPString(language, "APPL_DATE"))
		    	    		   	.addElement("&nbsp;")
		    	    		   	.setStyle("font-size: 8pt")))
		    	    .addElement(new TD()
	        	   		   .setAlign("center")
	        	   		   .setWidth("5%")
	        	   		   .setNoWrap(true)
	        	   		   .addElement(new Font()
		    	    		   .addElement("&nbsp;"+ Localization.getGTPString(language, "STATUS"))
		    	    		   	.addElement("&nbsp;")
		    	    		   	.setStyle("font-size: 8pt"))));
		        
		        
		        String amtName;
		    	String curCodeName;
		    	String dateName;
		    	String tableName;
		    	String bankRoleCode;
				
			    boolean isFirstProduct = true;
			    final Iterator i = ProductFactory.getAvailableProductsIterator();
			    // modulo is the start value for row alternation; moduloAux flips between 0 and 1
			    // per row.
			    final int modulo = 0;
		        while (i.hasNext()) {
					// Same product loop as getInquiryJSON, with fewer filters: a product qualifies
					// with a master table, matching selection and permission, and only EO is
					// excluded.
					final String productCodeValue = (String) i.next();
					amtName = ProductFactory.getMasterAmtName(productCodeValue);
					curCodeName = ProductFactory.getMasterCurCodeName(productCodeValue);
					tableName = ProductFactory.getMasterTableName(productCodeValue);
					bankRoleCode = ProductFactory.getMainBankRoleCode(productCodeValue);
					
					// Products here are filtered by table presence, product match, permission
					// and EO exclusion.
					if ((tableName != null) && ((searchProductCode == null) || ("".equals(searchProductCode)) || productCodeValue.equals(searchProductCode))
							&& ((GTPSecurityCheck.hasPermission( 
									((GTPRunData)data).getUserAcl(), 
									GTPSecurityCheck.getProductPermission(productCodeValue, GTPSecurity.isCustomer(data)),
									((GTPUser)data.getUser()).getEntities())))
									
							&& (!productCodeValue.equals("EO"))) { 
						
						// UNION goes only between SELECTs.
						if (!isFirstProduct) {
							query.append(TradeAdminListPortlet.UNION);
						}
						isFirstProduct = false;
						
						// Date column: the listed codes use appl_date, BK value_date and every
						// other code iss_date; LN has no case here and gets iss_date.
						if ("BG".equals(productCodeValue)  || "EC".equals(productCodeValue) || "IC".equals(productCodeValue)
							|| "IR".equals(productCodeValue) || "BN".equals(productCodeValue) 
							|| "TM".equals(productCodeValue)	|| "DM".equals(productCodeValue)
							|| "SE".equals(productCodeValue)) {
							dateName = "appl_date";
						}
						else if ("BK".equals(productCodeValue)) {
							dateName = "value_date";
						}
						else {
							dateName = "iss_date";
						}
						
						// DM selects eight columns, matching the other branch's eight; neither
						// includes sub_product_code in this method.
						if ("DM".equals(productCodeValue)) {
							query.append(" Select ref_id, NULL, company_name, ")
								.append(" NULL ")
								.append(", 0, ").append(dateName).append(", prod_stat_code, product_code ");
							query.append(" from GTP_PRODUCT_DM");
							query.append(" where ref_id in ( ");
							query.append(" select distinct a.ref_id ");
							query.append(" from ").append(" GTP_PRODUCT_DM_TNX ").append(" a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");
							query.append(" where b.role_code = ? ");
							query.append(" and a.tnx_type_code= ? ");
					        query.append(" and a.tnx_stat_code= ? ");
							// Fixed values for role_code, tnx_type_code and tnx_stat_code in
							// placeholder order.
							bindValues.add("01");
							bindValues.add("18");
							bindValues.add("04");
						} else {
							// Other products select reference, back-office reference, company,
							// configured currency, amount and date, status and product code from
							// their master table.
							query.append(" Select a.ref_id, a.bo_ref_id, a.company_name, ")
								.append("a.").append(curCodeName).append(", a.")
									.append(amtName).append(", a.").append(dateName)
										.append(", a.prod_stat_code, a.product_code ");
							query.append(" from ").append(tableName).append(" a, GTP_PRODUCT_BANK b, GTP_COMPANY c ");
							query.append(" where b.role_code = ? ");
							// The main bank role code fills this branch's role_code placeholder.
							bindValues.add(bankRoleCode);
						}
						// Shared conditions; for DM they go inside the open subquery.
						query.append(" and b.abbv_name = c.abbv_name ");
						query.append(" and c.company_id = ? ");
						query.append(" and a.product_code = ? ");
						query.append(" and a.ref_id = b.ref_id ");
						// Company id, then product code, in placeholder order.
						bindValues.add(user.getCompanyId());					
						bindValues.add(productCodeValue);
						
						// Filters repeat per UNION branch and bind one value per qualifying
						// product.
						if ( searchRefId != null && !"".equals(searchRefId)) {
							query.append(" and UPPER(a.ref_id) like ? ");
							bindValues.add(searchRefId.replace('*', '%').toUpperCase());
						}
						if ( searchBoRefId != null && !"".equals(searchBoRefId)) {
							query.append(" and UPPER(a.bo_ref_id) like ? ");
							bindValues.add(searchBoRefId.replace('*', '%').toUpperCase());
						}
						if ( searchCompanyName != null && !"".equals(searchCompanyName)) {
							query.append(" and UPPER(a.company_name) like ? ");
							bindValues.add(searchCompanyName.replace('*', '%').toUpperCase());
						}		
						// Closes the DM subquery.
						if ("DM".equals(productCodeValue)) {
							query.append(" and a.tnx_id = b.tnx_id )");
						}
					}

				}
                       
		        // No ORDER BY is added on this path; rows come in database order.
		        pstmt = con.prepareStatement(query.toString());
		        // Executed only when a product contributed; otherwise the table keeps just its
		        // title row.
		        if(!isFirstProduct) 
		        {	
			        Utils.bindValueToPreparedStatement(pstmt, bindValues);
			        rset = pstmt.executeQuery();
			       
			        int moduloAux = modulo;
			        while (!isFirstProduct && rset.next()) {
			        	
				    	final String refIdValue = rset.getString(1);
						// A missing company is replaced by "&nbsp;"; a missing reference or currency becomes "".
						final String boRefId = (rset.getString(2) != null) ? rset.getString(2) : "";
						final String companyName = (rset.getString(3) != null) ? SecurityUtils.encodeHTML(rset.getString(3)) : "&nbsp;";
						final String curCode = (rset.getString(4) != null) ? rset.getString(4) : "";
						final BigDecimal amt = rset.getBigDecimal(5);
						final Timestamp applDate = rset.getTimestamp(6);
						final String prodStatCode = rset.getString(7);
						final String productCodeValue = rset.getString(8);

						// First data row gets list color 1, the second list color 2, the third
						// color 1 again, and so on.
						final String color = (moduloAux == 0) ? ColorResourceProvider.getBackGroundList1() : ColorResourceProvider.getBackGroundList2();
						if (moduloAux == 0) { 
							moduloAux = 1; 
						} else {
							moduloAux = 0;
						}
						
						// The action cell uses the general background color, not the row's
						// alternating one.
						final TD actionCell = new TD()
						.setBgColor(ColorResourceProvider.getBackGroundColor())
						.setAlign("left")
						.setNoWrap(true);

						/* DETAILS ACTION */
						A anchorDetailsRecord = new A("javascript:oblatro.popup.showReporting('DETAILS','"+ConvertTools.filterString(productCodeValue)+"','"
								+ ConvertTools.filterString(refIdValue)+"')")
										.addElement(
												new IMG(ImageResourceProvider
														.getImage("DETAILS"))
														.setBorder(0)
														.setAlt(Localization.getGTPString(language, "ALT_DETAILS_TNX")));
						actionCell.addElement(anchorDetailsRecord);

						// The id is set after the anchor is added; the cell holds the same object,
						// so the id appears in the output.
						anchorDetailsRecord
						.setID("openTransactionSummary_"
								+ ConvertTools.filterString(refIdValue));

						actionCell.addElement("&nbsp;");
						
						// History Record
						RequestParametersSet paramsHistorySet =
								new RequestParametersSet()
									.add(new RequestParameter("referenceid", refIdValue))
									.add(new RequestParameter("operation", operation))
									.add(new RequestParameter("productcode", productCodeValue))
									.add(new RequestParameter("option", "HISTORY"));
							
						// History posts to the current screen with the request's operation and
						// option HISTORY.
						A anchorHistoryRecord = AnchorBuilder.newPOSTAnchor("", data.getScreen(), paramsHistorySet)
								.addElement(
										new IMG(ImageResourceProvider
												.getImage("HISTORY"))
											.setBorder(0)
												.setAlt(Localization.getGTPString(language, "ALT_HISTORY_TNX"))
						);
						actionCell.addElement(anchorHistoryRecord);
						
						// Each row holds the action cell and seven value cells in title order,
						// with text values HTML-encoded and the status decoded through N005.
						list.addElement(new TR().setBgColor(color)
								.addElement(actionCell)
				    			.addElement(new TD()
				    					.setAlign("center")
				    					.setNoWrap(true)
				    					.addElement(new Font()
				    							.addElement(SecurityUtils.encodeHTML(refIdValue))
				    							.setStyle("font-size: 8pt")))
				    			
				    			.addElement(new TD()
				    					.setAlign("left")
				    					.setNoWrap(true)
				    					.addElement(new Font()
				    							.addElement(SecurityUtils.encodeHTML(boRefId))
				    							.addElement("&nbsp;")
				    							.setStyle("font-size: 8pt")))
				    			.addElement(new TD()
				    					.setAlign("left")
				    					.setNoWrap(true)
				    					.addElement(new Font()
				    							.addElement(companyName)
				    							.setStyle("font-size: 8pt")))
				    			.addElement(new TD()
				    					.setAlign("center")
				    					.setNoWrap(true)
				    					.addElement(new Font()
				    							.addElement(SecurityUtils.encodeHTML(curCode))
				    							.setStyle("font-size: 8pt")))
				    			.addElement(new TD()
				    					.setAlign("right")
				    					.setNoWrap(true)
				    					.addElement(new Font()
				    							.addElement(SecurityUtils.encodeHTML(ConvertTools.normalizeXML(amt, curCode, ((GTPUser) data.getUser()).getLanguage())))
				    							.setStyle("font-size: 8pt")))
				    			.addElement(new TD()
				    					.setAlign("center")
				    					.setNoWrap(true)
				    					.addElement(new Font()
				    							.addElement(SecurityUtils.encodeHTML(ConvertTools.normalizeXML(applDate, data)))
				    							.setStyle("font-size: 8pt")))
				    			.addElement(new TD()
				    					.setAlign("center")
				    					.setNoWrap(true)
				    					.addElement(new Font()
				    							.addElement(Localization.getDecode(language, "N005", prodStatCode)))
				    					.setStyle("font-size: 8pt")));
					}
				}
				// Add the table to the root
		        list_table.addElement(list);
				
				// Export the table 
				ExportListTable.exportTable(data, list_table, outputFormatValue, 0);
						
				// No page content is returned after an export.
				return null;
			} catch(GTPException gtpException) {
					// Errors raised as GTPException, such as from the export, show the export
					// error message.
					return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_GLOGAL_EXPORT");
			} catch (Exception e) {
					//gtpException handling
					query =	( query.length() == 0 ) 
								? query.append("??") 
								: query ;
							
					// Other failures include the SQL built so far, or '??' when none was written.
					GTPException gtpException = new GTPException(data, "Middle Office Inquiry Transactions List"+query.toString(), e); 
					return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
			} finally {
					// Releases the connection, statement and result set opened for the export.
					Utils.closeResources(con, pstmt, rset);
			}

		}
		
		// The search form
		FormFieldRow[] searchFormRows = new FormFieldRow[6];
		
		// Reference Id
		final FormFieldRow refIdRow = new FormFieldRow("ref_id",Localization.getGTPString(language, "REFERENCEID"));
		// Reference search box, at most 20 characters.
		final TextBox refId = new TextBox("ref_id");
		refId.addAttribute("size", "14");
		refId.addAttribute("maxlength", "20");
		refIdRow.addElement(refId);
		searchFormRows[0] = refIdRow;

		// Bo Reference Id
		final FormFieldRow boRefIdRow = new FormFieldRow("bo_ref_id",Localization.getGTPString(language, "BO_REFERENCEID"));
		final TextBox boRefID = new TextBox("bo_ref_id");
		boRefID.addAttribute("size", "20");
		// The back-office reference length comes from DefaultResourceProvider.
		boRefID.addAttribute("maxlength", DefaultResourceProvider.BO_REFERENCE_LENGTH_PRODUCT);
		boRefIdRow.addElement(boRefID);
		searchFormRows[1] = boRefIdRow;
		
		// Company (Beneficiary)
		final FormFieldRow companyNameRow = new FormFieldRow("company_name",Localization.getGTPString(language, "COMPANY"));
		// Company search box, at most 35 characters.
		final TextBox company = new TextBox("company_name");
		company.addAttribute("size", "35");
		company.addAttribute("maxlength", "35");
		companyNameRow.addElement(company);
		searchFormRows[2] = companyNameRow;
		
		// Product Code
		final FormFieldRow productsRow = new FormFieldRow("product_code",Localization.getGTPString(language, "PRODUCTCODE"));
		// The product selector starts with a '*' option meaning all products; buildProductList
		// appends the individual products after it.
		final FilteringSelect productCode = new FilteringSelect("product_code");
		productCode.addAttribute("size", "20");
		productCode.addAttribute("maxlength", "35");
		Option star = new Option();
		star.setValue("*");
		star.addElement("*");
		productCode.addElement(star);
		buildProductList(data, productCode, "", false);
		productsRow.addElement(productCode);
		// Hidden export_list field defaulting to 'screen', which keeps a normal search submit on
		// the page-drawing path.
		final TextBox export = new TextBox("export_list");
		export.setClass("hide");
		export.setValue("screen");
		productsRow.addElement(export);
		searchFormRows[3] = productsRow;
		
		// The export to drop down
		Div exportContainer = new Div();
		exportContainer.setClass("widgetContainer clear exportContainer");
		// Download drop-down floated right; its tooltip dialog holds the format choices.
		DojoDropDownButton dropDownButton = new DojoDropDownButton();
		dropDownButton.addElement(new Span(Localization.getGTPString(language, "ACTION_USER_DOWNLOAD_FILE")));
		dropDownButton.setStyle("float:right;");
		
		// The Tooltip contents
		Div tooltipDialog = new Div();
		tooltipDialog.addAttribute("dojoType", "dijit.TooltipDialog");
		tooltipDialog.setStyle("outline: none;cursor:pointer;");
		tooltipDialog.setClass("toolTipFromDropDown");
		
		// csv anchor
		A csvOption = new A()
		.addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_CSV"));
		// The csv choice calls exportListToFormat with 'csv'; the href does nothing by itself.
		csvOption.setOnClick("oblatro.exportListToFormat('csv');");
		csvOption.setHref("javascript:void(0);return false;");

		Div bookmarkContent = new Div();
		bookmarkContent.addElement(csvOption);
		
		tooltipDialog.addElement(bookmarkContent);
		dropDownButton.addElement(tooltipDialog);
		exportContainer.addElement(dropDownButton);
		
		// Adding a Hidden with an empty File Name
		final FormFieldRow filenameRow = new FormFieldRow("filename", "");
		// The filename row is hidden and takes no height.
		filenameRow.addAttribute("style", "visibility:hidden;height:0px");
		final TextBox filename = new TextBox("filename");
		filename.addAttribute("name", "filename");
		filename.addAttribute("type", "hidden");
		filenameRow.addElement(filename);
		searchFormRows[5] = filenameRow;
						
		// The search form is tagged with INQUIRY_TRANSACTIONS_REQUEST, the same ajaxoption the
		// grid store uses.
		root.addElement(getSearchForm(searchFormRows, TradeAdminListPortlet.INQUIRY_TRANSACTIONS_REQUEST, data, false));
		// Adding the export button div
		root.addElement(exportContainer);
		
		StringBuilder dataUrl = new StringBuilder();
		// The grid's data URL repeats the current search with each value URL-encoded, so after a
		// search submit the grid loads filtered rows; operation is fixed to LIST_INQUIRY.
		dataUrl.append(GET_TRADE_DATA_URL).append("?ajaxoption=").append(TradeAdminListPortlet.INQUIRY_TRANSACTIONS_REQUEST)
			.append("&operation=LIST_INQUIRY");
		
		if ( searchRefId != null && !"".equals(searchRefId)) { 
			// Values are URL-encoded before being placed into the URL.
			dataUrl.append("&ref_id=").append(encodeQueryValue(searchRefId)); 
		}
		if ( searchBoRefId != null && !"".equals(searchBoRefId)) { 
			dataUrl.append("&bo_ref_id=").append(encodeQueryValue(searchBoRefId)); 
		}
		if ( searchCompanyName != null && !"".equals(searchCompanyName)) { 
			dataUrl.append("&company_name=").append(encodeQueryValue(searchCompanyName)); 
		}
		// On this path a chosen '*' is still '*', because the reset to empty happens only on the
		// export path; URL encoding leaves '*' as it is.
		if ( searchProductCode != null && !"".equals(searchProductCode)) { 
			dataUrl.append("&product_code=").append(encodeQueryValue(searchProductCode)); 
		}
		
		DataStore store = new ItemFileReadStore("inquiryTransactionsStore",
											 dataUrl.toString());
		
		List headersToExclude = new ArrayList();
		// Column set 3 of DataGridHeaderFactory, with nothing excluded.
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(3, headersToExclude, language);
	
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_SUMMARY_TRANSACTIONS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_TRANSACTION_DATA"));
		customAttributes.put("loadingMessage",Localization.getString(language, "TABLE_LOADING_TRANSACTION_DATA"));
				
		// The grid reads its rows from the store above.
		EnhancedDataGrid grid = new EnhancedDataGrid("inquiryTransactionsGrid", store, headers, customAttributes);
		root.addElement(grid);
		
		// Utils.expireList is called once the list screen has been built.
		Utils.expireList(data);
		
		return root;
	}
	
	/**
	 * Puts the Maintain Banks screen.
	 * 
	 * @param data RunData
	 * @return HTML code for the Maintain Banks screen
	 */
	public ElementContainer maintainBanks(RunData data)
	{
		// Stores the screen name in the static SCREEN_NAME that getBankJSON reads when building
		// anchors and permission checks.
		TradeAdminListPortlet.SCREEN_NAME = data.getScreen();
		
		final GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();
		
		
		// The search form
		FormFieldRow[] searchFormRows = new FormFieldRow[2];
		
		// Abbv Name
		final FormFieldRow abbvNameRow = new FormFieldRow("abbv_name",Localization.getGTPString(language, "ABBVNAME"));
		// Abbreviated name search, at most 15 characters.
		final TextBox abbvName = new TextBox("abbv_name");
		abbvName.addAttribute("size", "10");
		abbvName.addAttribute("maxlength", "15");
		abbvNameRow.addElement(abbvName);
		searchFormRows[0] = abbvNameRow;

		// Name
		final FormFieldRow nameRow = new FormFieldRow("name",Localization.getGTPString(language, "NAME"));
		// Name search, at most 35 characters.
		final TextBox name = new TextBox("name");
		name.addAttribute("size", "35");
		name.addAttribute("maxlength", "35");
		nameRow.addElement(name);
		searchFormRows[1] = nameRow;

		// The search form is tagged with MAINTAIN_BANKS_REQUEST, the ajaxoption of the store
		// below.
		root.addElement(getSearchForm(searchFormRows, TradeAdminListPortlet.MAINTAIN_BANKS_REQUEST, data, false));
		
		// The store URL carries only the ajaxoption.
		DataStore store = new ItemFileReadStore("maintainBanksStore",
											 GET_TRADE_DATA_URL + "?ajaxoption=" + TradeAdminListPortlet.MAINTAIN_BANKS_REQUEST);
		
		List headersToExclude = new ArrayList();
		// Column set 2 of DataGridHeaderFactory, nothing excluded.
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);
	
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_CAPTION_BANKS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_BANK_DATA"));
		customAttributes.put("loadingMessage",Localization.getString(language, "TABLE_LOADING_BANK_DATA"));
		// canSort names a client-side grid function by which the grid decides which columns may be
		// sorted.
		customAttributes.put("canSort","oblatro.grid.noSortOnThirdColumn");
				
		EnhancedDataGrid grid = new EnhancedDataGrid("maintainBanksGrid", store, headers, customAttributes);
		root.addElement(grid);
		
		// add bank button
		RequestParametersSet paramsAddSet =
				new RequestParametersSet()
					.add(new RequestParameter("operation", "ADD_FEATURES"))
					.add(new RequestParameter("option", "BANKS_MAINTENANCE"));
		
		// The add button appears only if the user holds the permission derived from SCREEN_NAME
		// and the ADD_FEATURES parameters.
		if(GTPSecurityCheck.hasPermission( 
				((GTPRunData)data).getUserAcl(), 
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsAddSet),
				((GTPUser)data.getUser()).getEntities())){
			
			Div actions = new Div();		
			actions.setClass("widgetContainer");
			actions.setStyle("float:right");

			
			DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_BANK"));
			// A GET anchor is built only for its href; the button navigates there through
			// location.href.
			A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			addButton.addAttribute("onClick",  "location.href='" 
					+ anchorAdd.getAttribute("href") +"'");
			
			actions.addElement(addButton);
			root.addElement(actions);
		}
		
		// Utils.expireList is called once the screen has been built.
		Utils.expireList(data);
		
		return root;
	}
	
	/**
	 * Puts the Maintain Counterparties screen.
	 * 
	 * @param data RunData
	 * @return HTML code for the Maintain Counterparties screen
	 */
	public ElementContainer maintainCounterparties(RunData data)
	{
		// Stores the screen name for getCounterpartyJSON's anchors.
		TradeAdminListPortlet.SCREEN_NAME = data.getScreen();
		
		final GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();
		
		
		// The search form
		FormFieldRow[] searchFormRows = new FormFieldRow[2];
		
		// Abbv Name
		final FormFieldRow abbvNameRow = new FormFieldRow("abbv_name",Localization.getGTPString(language, "ABBVNAME"));
		// Abbreviated name search, at most 35 characters in this screen.
		final TextBox abbvName = new TextBox("abbv_name");
		abbvName.addAttribute("size", "10");
		abbvName.addAttribute("maxlength", "35");
		abbvNameRow.addElement(abbvName);
		searchFormRows[0] = abbvNameRow;

		// Name
		final FormFieldRow nameRow = new FormFieldRow("name",Localization.getGTPString(language, "NAME"));
		// Name search, at most 35 characters.
		final TextBox name = new TextBox("name");
		name.addAttribute("size", "35");
		name.addAttribute("maxlength", "35");
		nameRow.addElement(name);
		searchFormRows[1] = nameRow;

		// The search form is tagged with MAINTAIN_COUNTERPARTY_REQUEST, the ajaxoption of the
		// store below.
		root.addElement(getSearchForm(searchFormRows, TradeAdminListPortlet.MAINTAIN_COUNTERPARTY_REQUEST, data, false));
		
		// The store URL carries only the ajaxoption.
		DataStore store = new ItemFileReadStore("maintainCounterpartyStore",
											 GET_TRADE_DATA_URL + "?ajaxoption=" + TradeAdminListPortlet.MAINTAIN_COUNTERPARTY_REQUEST);
		
		List headersToExclude = new ArrayList();
		// Column set 2 of DataGridHeaderFactory, nothing excluded.
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);
	
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_CAPTION_COUNTERPARTIES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COUNTERPARTY_DATA"));
		customAttributes.put("loadingMessage",Localization.getString(language, "TABLE_LOADING_COUNTERPARTY_DATA"));
		customAttributes.put("canSort","oblatro.grid.noSortOnThirdColumn");
				
		EnhancedDataGrid grid = new EnhancedDataGrid("maintainCounterpartyGrid", store, headers, customAttributes);
		root.addElement(grid);
		
		// add counterparty button
		RequestParametersSet paramsAddSet =
				new RequestParametersSet()
					.add(new RequestParameter("operation", "ADD_FEATURES"))
					.add(new RequestParameter("option", "BENEFICIARIES_MAINTENANCE"));
		
		// The add button appears only with the ADD_FEATURES permission for beneficiaries
		// maintenance.
		if(GTPSecurityCheck.hasPermission( 
				((GTPRunData)data).getUserAcl(), 
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsAddSet),
				((GTPUser)data.getUser()).getEntities())){
			
			Div actions = new Div();		
			actions.setClass("widgetContainer");
			actions.setStyle("float:right");

			
			DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_COUNTERPARTY"));
			// The GET anchor's href becomes the button's navigation target.
			A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			addButton.addAttribute("onClick",  "location.href='" 
					+ anchorAdd.getAttribute("href") +"'");
			
			actions.addElement(addButton);
			root.addElement(actions);
		}
		
		// Utils.expireList is called once the screen has been built.
		Utils.expireList(data);
		
		return root;
	}
	
	/**
	 * Puts the Maintain Phrases screen.
	 * 
	 * @param data RunData
	 * @return HTML code for the Maintain Phrases screen
	 */
	public ElementContainer maintainPhrases(RunData data)
	{
		// Stores the screen name for getPhrasesJSON's anchors.
		TradeAdminListPortlet.SCREEN_NAME = data.getScreen();
		
		final GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();
		
		
		// The search form
		FormFieldRow[] searchFormRows = new FormFieldRow[2];
		
		// Abbv Name
		final FormFieldRow abbvNameRow = new FormFieldRow("abbv_name",Localization.getGTPString(language, "ABBVNAME"));
		// Abbreviated name search, at most 15 characters.
		final TextBox abbvName = new TextBox("abbv_name");
		abbvName.addAttribute("size", "10");
		abbvName.addAttribute("maxlength", "15");
		abbvNameRow.addElement(abbvName);
		searchFormRows[0] = abbvNameRow;

		// Description
		final FormFieldRow descriptionRow = new FormFieldRow("description",Localization.getGTPString(language, "DESCRIPTION"));
		// Description search, at most 100 characters.
		final TextBox description = new TextBox("description");
		description.addAttribute("size", "35");
		description.addAttribute("maxlength", "100");
		descriptionRow.addElement(description);
		searchFormRows[1] = descriptionRow;

		// The search form is tagged with MAINTAIN_PHRASES_REQUEST, the ajaxoption of the store
		// below.
		root.addElement(getSearchForm(searchFormRows, TradeAdminListPortlet.MAINTAIN_PHRASES_REQUEST, data, false));
		
		// The store URL carries only the ajaxoption.
		DataStore store = new ItemFileReadStore("maintainPhraseStore",
											 GET_TRADE_DATA_URL + "?ajaxoption=" + TradeAdminListPortlet.MAINTAIN_PHRASES_REQUEST);
		
		
		// Headers are built here rather than by the factory; widths 30+60+10 add up to 100%, and
		// the keys match getPhrasesJSON's ABBVNAME, DESCRIPTION and ACTION.
		DataGridHeader[] headers = new DataGridHeader[3];
		headers[0] = new DataGridHeader("ABBVNAME", "30%", Localization.getGTPString(language, "ABBVNAME"));
		
		headers[1] = new DataGridHeader("DESCRIPTION", "60%", Localization.getGTPString(language, "DESCRIPTION"));
		
		// The ACTION column is formatted as HTML so the anchor markup shows as icons.
		DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", "&nbsp;", "oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		headers[2] = actionHeader;
		
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_SUMMARY_PHRASES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_PHRASE_DATA"));
		customAttributes.put("loadingMessage",Localization.getString(language, "TABLE_LOADING_PHRASE_DATA"));
		customAttributes.put("canSort","oblatro.grid.noSortOnThirdColumn");
		// Escaping is off so the HTML in ACTION renders; the text fields were already HTML-encoded
		// by getPhrasesJSON.
		customAttributes.put("escapeHTMLInData", "false");
				
		EnhancedDataGrid grid = new EnhancedDataGrid("maintainPhraseGrid", store, headers, customAttributes);
		root.addElement(grid);
		
		// add phrase button
		RequestParametersSet paramsAddSet =
				new RequestParametersSet()
					.add(new RequestParameter("operation", "ADD_FEATURES"))
					.add(new RequestParameter("option", "PHRASES_MAINTENANCE"));
		
		// The add button appears only with the ADD_FEATURES permission for phrases maintenance.
		if(GTPSecurityCheck.hasPermission( 
				((GTPRunData)data).getUserAcl(), 
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsAddSet),
				((GTPUser)data.getUser()).getEntities())){
			
			Div actions = new Div();		
			actions.setClass("widgetContainer");
			actions.setStyle("float:right");

			
			DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_PHRASE"));
			// The GET anchor's href becomes the button's navigation target.
			A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			addButton.addAttribute("onClick",  "location.href='" 
					+ anchorAdd.getAttribute("href") +"'");
			
			actions.addElement(addButton);
			root.addElement(actions);
		}
		
		// Utils.expireList is called once the screen has been built.
		Utils.expireList(data);
		
		return root;
	}
    /**
     * Open Existing EL List action.
     * 
     * @param data GTP run data
     * @return Any necessary error text.
     */
	public ElementContainer openExistingELsList(RunData data)
	{
		// Only tnxtype '01' in any letter case maps to a ListDef file; another value throws
		// GTPException, and a missing parameter throws on the null, both turned into the error
		// element by the catch.
		try{
			String defFileName = null;	
			
			String tnxType = data.getParameters().getString("tnxtype");

			if(tnxType.equalsIgnoreCase("01")){
				defFileName = "initiationExistingEL";
			}
			// Open ListDef file
			if(defFileName == null){
				throw new GTPException(data,"No proper ListDef file");
			}
			else{
				ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
				return (ElementContainer) list.execute(data);
			}
		}
		catch(Exception e){
			GTPException gtpException =new GTPException(data,"Open Existing EL List (MO)" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}
	
	/**
	 * Builds the root for existing lcs list
	 * @param data
	 * @return the content of the existing lc list
	 */
	public ElementContainer openExistingLCsList(RunData data){
		// tnxtype '01' opens initiationExistingLC and '03' amendExistingLC in any case; other
		// values throw, and a missing parameter fails on the null, both ending in the error
		// element.
		try{
			String defFileName = null;
			
			String tnxType = data.getParameters().getString("tnxtype");

			if(tnxType.equalsIgnoreCase("01")){
				defFileName = "initiationExistingLC";
			}
			else if(tnxType.equalsIgnoreCase("03")){
				defFileName = "amendExistingLC";
			}
			// Open ListDef file
			if(defFileName == null){
				throw new GTPException(data,"No proper ListDef file");
			}
			else{
				ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
				return (ElementContainer) list.execute(data);
			}
		}
		catch(Exception e){
			GTPException gtpException =new GTPException(data,"Open Existing LC List (MO)" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}
	
	/**
     * Open Existing Transactions List action.
     * 
     * @param data GTP run data
     * @return Any necessary error text.
     */
	public ElementContainer openExistingTransactionsList(RunData data)
	{
		// Opens the existingRecords ListDef with no parameter-dependent choice.
		try{
			String listDefFilename = "existingRecords";
			// Open ListDef file
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
			return (ElementContainer) list.execute(data);
		}
		catch(Exception e){
			GTPException gtpException =new GTPException(data,"Open Existing Transactions List" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}
	
	
	 /**
     * Maintain Purged Products list action for Maintenance
     * 
     * @param data GTP run data
     * @return Any necessary error text.
     */
	public ElementContainer openMaintainProductList(RunData data)
	{
		// Opens the maintainPurgeProducts ListDef.
		try{
			String defFileName = "maintainPurgeProducts";
			// Open ListDef file
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
			return (ElementContainer) list.execute(data);
		}
		catch(Exception e){
			GTPException gtpException =new GTPException(data,"Open Maintain Purged List" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}
	
	 /**
    * Maintain Purged list action for Maintenance
    * 
    * @param data GTP run data
    * @return Any necessary error text.
    */
	public ElementContainer openMaintainPurgedList(RunData data)
	{
		// Uses the same maintainPurgeProducts ListDef as openMaintainProductList, so both render
		// the same list.
		try{
			String defFileName = "maintainPurgeProducts";
			// Open ListDef file
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
			return (ElementContainer) list.execute(data);
		}
		catch(Exception e){
			GTPException gtpException =new GTPException(data,"Open Maintain Products Purged List" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}
	
	/**
	 * Opens the maintainUnsignedProducts ListDef the same way; any failure becomes a localized
	 * list error element.
	 */
	public ElementContainer openMaintainUnsignedList(RunData data)
	{
		try{
			String defFileName = "maintainUnsignedProducts";
			// Open ListDef file
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
			return (ElementContainer) list.execute(data);
		}
		catch(Exception e){
			GTPException gtpException =new GTPException(data,"Open Maintain Products Purged List" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}
	
	 /**
     * Open Pending Bank Transactions List action for draft and unsigned transactions
     * 
     * @param data GTP run data
     * @return Any necessary error text.
     */
	public ElementContainer openPendingBankTransactionsList(RunData data)
	{
		// mode DRAFT or UNSIGNED, in any case, picks the draft or unsigned file; another mode
		// throws, and a missing mode fails on the null, both turned into the error element.
		try{
			String listDefFilename = null;
			String mode = data.getParameters().getString("mode");
			
			if(mode.equalsIgnoreCase("DRAFT")) {
				listDefFilename = "draftPendingRecords";
			}
			else if(mode.equalsIgnoreCase("UNSIGNED")) {
				listDefFilename = "unsignedPendingRecords";
			}
		

			// Open ListDef file
			if(listDefFilename == null){
				throw new GTPException(data,"No proper ListDef file");
			}
			else{
				ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
				return (ElementContainer) list.execute(data);
			}
		}
		catch(Exception e){
			GTPException gtpException =new GTPException(data,"Open Existing Transactions List" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}
	
	/**
     * Open Pending BR list action for draft and Unsigned transactions
     * 
     * @param data GTP run data
     * @return Any necessary error text.
     */
	public ElementContainer openPendingBRTransactionsList(RunData data)
	{
		// DRAFT and UNSIGNED modes, in any case, choose the draft or unsigned BR initiation file;
		// anything else, including no mode, ends in the error element.
		try{
			String listDefFilename = null;
			String mode = data.getParameters().getString("mode");
			
			if(mode.equalsIgnoreCase("DRAFT")) {
				listDefFilename = "draftInitiationBR";
			}
			else if(mode.equalsIgnoreCase("UNSIGNED")) {
				listDefFilename = "unsignedInitiationBR";
			}
		

			// Open ListDef file
			if(listDefFilename == null){
				throw new GTPException(data,"No proper ListDef file");
			}
			else{
				ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
				return (ElementContainer) list.execute(data);
			}
		}
		catch(Exception e){
			GTPException gtpException =new GTPException(data,"Open Pending BR List" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}
	
	
    /**
     * Open Pending Customer for Resend Transactions List action
     * 
     * @param data GTP run data
     * @return Any necessary error text.
     */
	public ElementContainer openPendingCustomerTransactionsForResendList(RunData data)
	{
		// The forward.enable setting, false when absent, picks the file with or without
		// forwarding.
		try{
			String listDefFilename;
			
			if (JetspeedResources.getBoolean("forward.enable",false)){
				listDefFilename =  "pendingRecordsforResend";
			} else {
				listDefFilename =  "pendingRecords_withoutForwardforResend";
			}
			
			// Open ListDef file
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
			return (ElementContainer) list.execute(data);
		}
		catch(Exception e){
			GTPException gtpException =new GTPException(data,"Open Pending Transactions List" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}	
	
	 /**
     * Open Pending Customer Transactions List action
     * 
     * @param data GTP run data
     * @return Any necessary error text.
     */
	public ElementContainer openPendingCustomerTransactionsList(RunData data)
	{
		// The same forward.enable setting chooses between pendingRecords and
		// pendingRecords_withoutForward.
		try{
			String listDefFilename;
			
			// Choose the ListDef file depending on whether forwarding is enabled
			if (JetspeedResources.getBoolean("forward.enable",false)){
				listDefFilename =  "pendingRecords";
			} else {
				listDefFilename =  "pendingRecords_withoutForward";
			}
			
			
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
			return (ElementContainer) list.execute(data);
		}
		catch(Exception e){
			GTPException gtpException =new GTPException(data,"Open Pending Transactions List" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}
	
	/**
     * Open Pending EL list action for draft and unsigned transactions
     * 
     * @param data GTP run data
     * @return Any necessary error text.
     */
	public ElementContainer openPendingELTransactionsList(RunData data)
	{
		// DRAFT and UNSIGNED modes, in any case, choose the draft or unsigned EL initiation file;
		// other or missing modes end in the error element.
		try{
			String listDefFilename = null;
			String mode = data.getParameters().getString("mode");
			
			if(mode.equalsIgnoreCase("DRAFT")) {
				listDefFilename = "draftInitiationEL";
			}
			else if(mode.equalsIgnoreCase("UNSIGNED")) {
				listDefFilename = "unsignedInitiationEL";
			}
		

			// Open ListDef file
			if(listDefFilename == null){
				throw new GTPException(data,"No proper ListDef file");
			}
			else{
				ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
				return (ElementContainer) list.execute(data);
			}
		}
		catch(Exception e){
			GTPException gtpException =new GTPException(data,"Open Pending EL List" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}
	
	/**
     * Open Pending IL list action for draft and unsigned transactions
     * 
     * @param data GTP run data
     * @return Any necessary error text.
     */
	public ElementContainer openPendingILTransactionsList(RunData data)
	{
		// DRAFT and UNSIGNED modes, in any case, choose the draft or unsigned IL initiation file;
		// other or missing modes end in the error element.
		try{
			String listDefFilename = null;
			String mode = data.getParameters().getString("mode");
			
			if(mode.equalsIgnoreCase("DRAFT")) {
				listDefFilename = "draftInitiationIL";
			}
			else if(mode.equalsIgnoreCase("UNSIGNED")) {
				listDefFilename = "unsignedInitiationIL";
			}
		

			// Open ListDef file
			if(listDefFilename == null){
				throw new GTPException(data,"No proper ListDef file");
			}
			else{
				ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
				return (ElementContainer) list.execute(data);
			}
		}
		catch(Exception e){
			GTPException gtpException =new GTPException(data,"Open Pending IL List" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}
	
	/**
     * Open Pending IC list action for draft and unsigned transactions
     * 
     * @param data GTP run data
     * @return Any necessary error text.
     */
	public ElementContainer openPendingICTransactionsList(RunData data)
	{
		// DRAFT and UNSIGNED modes, in any case, choose the draft or unsigned IC initiation file;
		// other or missing modes end in the error element.
		try{
			String listDefFilename = null;
			String mode = data.getParameters().getString("mode");
			
			if(mode.equalsIgnoreCase("DRAFT")) {
				listDefFilename = "draftInitiationIC";
			}
			else if(mode.equalsIgnoreCase("UNSIGNED")) {
				listDefFilename = "unsignedInitiationIC";
			}
		

			// Open ListDef file
			if(listDefFilename == null){
				throw new GTPException(data,"No proper ListDef file");
			}
			else{
				ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
				return (ElementContainer) list.execute(data);
			}
		}
		catch(Exception e){
			GTPException gtpException =new GTPException(data,"Open Pending IC List" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}
	
	/**
     * Open Pending IR list action for draft and unsigned transactions
     * 
     * @param data GTP run data
     * @return Any necessary error text.
     */
	public ElementContainer openPendingIRTransactionsList(RunData data)
	{
		// DRAFT and UNSIGNED modes, in any case, choose the draft or unsigned IR initiation file;
		// other or missing modes end in the error element.
		try{
			String listDefFilename = null;
			String mode = data.getParameters().getString("mode");
			
			if(mode.equalsIgnoreCase("DRAFT")) {
				listDefFilename = "draftInitiationIR";
			}
			else if(mode.equalsIgnoreCase("UNSIGNED")) {
				listDefFilename = "unsignedInitiationIR";
			}
		

			// Open ListDef file
			if(listDefFilename == null){
				throw new GTPException(data,"No proper ListDef file");
			}
			else{
				ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
				return (ElementContainer) list.execute(data);
			}
		}
		catch(Exception e){
			GTPException gtpException =new GTPException(data,"Open Pending IR List" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}
	
    /**
     * Open Pending Customer Release Transactions List action for release or reject
     * 
     * @param data GTP run data
     * @return Any necessary error text.
     */
	public ElementContainer openPendingReleaseRejectTransactionList(RunData data)
	{
		// With forward.enable on, this opens pendingRecords, the same file
		// openPendingCustomerTransactionsList uses; otherwise it opens the release/reject variant.
		try{
			// Open ListDef file
			String listDefFilename;
			if (JetspeedResources.getBoolean("forward.enable",false)){
				listDefFilename =  "pendingRecords";
			} else {
				listDefFilename =  "pendingRecords_forReleaseRejectTransaction";
				
			}

			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
			return (ElementContainer) list.execute(data);
		}
		catch(Exception e){
			GTPException gtpException =new GTPException(data,"Open Pending Release Transactions List" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}
	
	/**
     * Open Pending Transactions List action for draft and unsigned transactions
     * 
     * @param data GTP run data
     * @return Any necessary error text.
     */
	public ElementContainer openPendingReportingTransactionsList(RunData data)
	{
		// DRAFT and UNSIGNED modes, in any case, choose the draft or unsigned existing-records
		// file; other or missing modes end in the error element.
		try{
			String listDefFilename = null;
			String mode = data.getParameters().getString("mode");
			
			if(mode.equalsIgnoreCase("DRAFT")) {
				listDefFilename = "draftExistingRecords";
			}
			else if(mode.equalsIgnoreCase("UNSIGNED")) {
				listDefFilename = "unsignedExistingRecords";
			}
		

			// Open ListDef file
			if(listDefFilename == null){
				throw new GTPException(data,"No proper ListDef file");
			}
			else{
				ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
				return (ElementContainer) list.execute(data);
			}
		}
		catch(Exception e){
			GTPException gtpException =new GTPException(data,"Open Pending Transactions List" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}

	/**
     * Open Pending RI list action for draft and Unsigned transactions
     * 
     * @param data GTP run data
     * @return Any necessary error text.
     */
	public ElementContainer openPendingRITransactionsList(RunData data)
	{
		// DRAFT and UNSIGNED modes, in any case, choose the draft or unsigned RI initiation file;
		// other or missing modes end in the error element.
		try{
			String listDefFilename = null;
			String mode = data.getParameters().getString("mode");
			
			if(mode.equalsIgnoreCase("DRAFT")) {
				listDefFilename = "draftInitiationRI";
			}
			else if(mode.equalsIgnoreCase("UNSIGNED")) {
				listDefFilename = "unsignedInitiationRI";
			}
		

			// Open ListDef file
			if(listDefFilename == null){
				throw new GTPException(data,"No proper ListDef file");
			}
			else{
				ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
				return (ElementContainer) list.execute(data);
			}
		}
		catch(Exception e){
			GTPException gtpException =new GTPException(data,"Open Pending RI List" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}

	/**
     * Open Pending SE list action for draft and Unsigned transactions
     * 
     * @param data GTP run data
     * @return Any necessary error text.
     */
	public ElementContainer openPendingSETransactionsList(RunData data)
	{
		// DRAFT and UNSIGNED modes, in any case, choose the draft or unsigned SE initiation file;
		// other or missing modes end in the error element.
		try{
			String listDefFilename = null;
			String mode = data.getParameters().getString("mode");
			
			if(mode.equalsIgnoreCase("DRAFT")) {
				listDefFilename = "draftInitiationSE";
			}
			else if(mode.equalsIgnoreCase("UNSIGNED")) {
				listDefFilename = "unsignedInitiationSE";
			}
		

			// Open ListDef file
			if(listDefFilename == null){
				throw new GTPException(data,"No proper ListDef file");
			}
			else{
				ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
				return (ElementContainer) list.execute(data);
			}
		}
		catch(Exception e){
			GTPException gtpException =new GTPException(data,"Open Pending SE List" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}
	
	
	/**
     * Open Pending SO list action for draft and Unsigned transactions
     * 
     * @param data GTP run data
     * @return Any necessary error text.
     */
	public ElementContainer openPendingSOTransactionsList(RunData data)
	{
		try{
			String listDefFilename = null;
			String mode = data.getParameters().getString("mode");
			String option = data.getParameters().getString("option");
			
			// Here mode is compared exactly and null-safely, so 'draft' in lower case does not
			// match; with neither mode, option EXISTING_TU selects the full push-through report
			// file.
			if("DRAFT".equals(mode)) {
				listDefFilename = "draftInitiationSO";
			}
			else if("UNSIGNED".equals(mode)) {
				listDefFilename = "unsignedInitiationSO";
			}
			else if("EXISTING_TU".equals(option)) {
				listDefFilename = "pendingFullPushThroughReport";
			}
		
			// Open ListDef file
			if(listDefFilename == null){
				throw new GTPException(data,"No proper ListDef file");
			}
			else{
				ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
				return (ElementContainer) list.execute(data);
			}
		}
		catch(Exception e){
			GTPException gtpException =new GTPException(data,"Open Pending SO List" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}
	
	/**
     * Open Pending SR list action for draft and Unsigned transactions
     * 
     * @param data GTP run data
     * @return Any necessary error text.
     */
	public ElementContainer openPendingSRTransactionsList(RunData data)
	{
		// DRAFT and UNSIGNED modes, in any case, choose the draft or unsigned SR initiation file;
		// other or missing modes end in the error element.
		try{
			String listDefFilename = null;
			String mode = data.getParameters().getString("mode");
			
			if(mode.equalsIgnoreCase("DRAFT")) {
				listDefFilename = "draftInitiationSR";
			}
			else if(mode.equalsIgnoreCase("UNSIGNED")) {
				listDefFilename = "unsignedInitiationSR";
			}
		

			// Open ListDef file
			if(listDefFilename == null){
				throw new GTPException(data,"No proper ListDef file");
			}
			else{
				ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));
				return (ElementContainer) list.execute(data);
			}
		}
		catch(Exception e){
			GTPException gtpException =new GTPException(data,"Open Pending SR List" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}
	
	
	 /**
     * Open Bank's Template Existing Transactions List action
     * 
     * @param data GTP run data
     * @return Any necessary error text.
     */
	public ElementContainer openTemplatesList(RunData data)
	{
		// Opens the templateRecords ListDef; failures become the list error element.
		try{
			// Open ListDef file
			String defFileName = "templateRecords";
			ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
			return (ElementContainer) list.execute(data);
		}
		catch(Exception e){
			GTPException gtpException =new GTPException(data, "Open Bank's Templats List" , e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}	
	}
	
	/**
	 * Puts the Inquiry Rejected Transactions screen.
	 * 
	 * @param data RunData
	 * @return HTML code for the Inquiry Rejected Transactions screen
	 */
	public ElementContainer rejectedTransactions(RunData data)
	{
		// Stores the screen name in the static SCREEN_NAME shared by the class.
		TradeAdminListPortlet.SCREEN_NAME = data.getScreen();
		
		final GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();
		
		// The request's operation is passed on in each history anchor and in the grid's data URL.
		String operation = data.getParameters().getString("operation");
		
		// The output format
		final String outputFormatValue = data.getParameters().getString("export_list");

		// Get the search parameters
		String searchRefId = data.getParameters().getString("ref_id");
		final String searchCompanyName = data.getParameters().getString("company_name");
		String searchProductCode = data.getParameters().getString("product_code");	
		
		// A non-empty format other than screen exports the rejected transactions as a table
		// instead of drawing the page.
		if(outputFormatValue != null && !"screen".equals(outputFormatValue) && !"".equals(outputFormatValue))
		{
			if("*".equals(searchProductCode)) {
				searchProductCode = "";
			}
			// The export table is built in memory and handed to ExportListTable.
			final Table list_table = new Table();
	        //Create the Table Body and add the title
	        final TBody list = new TBody();
	        //Database variables
	        Connection con = null;
		    PreparedStatement pstmt = null;
		    ResultSet rset = null;
		    
		    // Bind values in placeholder order.
		    List bindValues = new ArrayList();
		    StringBuilder query = new StringBuilder();
	        
		    try{
		    	// The title row has a blank action column and five localized titles.
		    	con = PoolBrokerService.getConnection();
		    	// Create the Column Titles
		        list.addElement(new TR()
	            	.setBgColor(COLOR_ROW_LIST_TITLE)
	            	.addElement(new TD()
	            		.setWidth("1%")
	            		.setNoWrap(true)
	            		.addElement("&nbsp;"))
	            	.addElement(new TD()
	              			.setAlign("center")
	              			.setWidth("3%")
	              			.setNoWrap(true)
	              			.addElement(new Font()
	              					.addElement("&nbsp;"+ Localization.getGTPString(language, "REFERENCEID"))
	              						.addElement("&nbsp;")
	              						.setStyle("font-size: 8pt")))
				    .addElement(new TD()
				    	   .setAlign("center")
				    	   .setWidth("30%")
				    	   .setNoWrap(true)
				    	   .addElement(new Font()
		    	    		   .addElement("&nbsp;"+ Localization.getGTPString(language, "COMPANY"))
		    	    		   	.addElement("&nbsp;")
		    	    		   	.setStyle("font-size: 8pt")))
		    	    .addElement(new TD()
		    	    	   .setAlign("center")
		               	   .setWidth("1%")
		               	   .setNoWrap(true)
		               	   .addElement(new Font()
		    	    		   .addElement("&nbsp;"+ Localization.getGTPString(language, "CURCODE"))
		    	    		   	.addElement("&nbsp;")
		    	    		   	.setStyle("font-size: 8pt")))
		    	    .addElement(new TD()
	        	   		   .setAlign("center")
	        	   		   .setWidth("10%")
	        	   		   .setNoWrap(true)
		         	      	   .addElement(new Font()
		    	    		   .addElement("&nbsp;"+ Localization.getGTPString(language, "AMOUNT"))
		    	    		   	.addElement("&nbsp;")
		    	    		   	.setStyle("font-size: 8pt")))
		    	    .addElement(new TD()
	        	   		   .setAlign("center")
	        	   		   .setWidth("10%")
	        	   		   .setNoWrap(true)
		         	      	   .addElement(new Font()
		    	    		   .addElement("&nbsp;"+ Localization.getGTPString(language, "DATE"))
		    	    		   	.addElement("&nbsp;")
		    	    		   	.setStyle("font-size: 8pt"))));
		        
		        
		        String amtName;
		    	String curCodeName;
		    	String tableName;
		    	String bankRoleCode;
				
			    boolean isFirstProduct = true;
			    final Iterator i = ProductFactory.getAvailableProductsIterator();
			    // modulo is the start value for the alternating row colors.
			    final int modulo = 0;
		        while (i.hasNext()) {
					// Same product loop as getRejectedInquiryJSON: qualifying needs only the
					// product selection and the permission.
					final String productCode = (String) i.next();
					amtName = ProductFactory.getTnxAmtName(productCode);
					curCodeName = ProductFactory.getTnxCurCodeName(productCode);
					tableName = ProductFactory.getTransactionTableName(productCode);
					bankRoleCode = ProductFactory.getMainBankRoleCode(productCode);
					
					if (((searchProductCode == null) || ("".equals(searchProductCode)) || productCode.equals(searchProductCode))
							&& ((GTPSecurityCheck.hasPermission( 
									((GTPRunData)data).getUserAcl(), 
									GTPSecurityCheck.getProductPermission(productCode, GTPSecurity.isCustomer(data)),
									((GTPUser)data.getUser()).getEntities())))) { 
						
						// UNION goes only between SELECTs.
						if (!isFirstProduct) {
							query.append(TradeAdminListPortlet.UNION);
						}
						isFirstProduct = false;
						
						// DM selects six columns, matching the other branch, through a subquery on
						// its transaction table.
						if ("DM".equals(productCode)) {
							query.append(" Select ref_id, company_name, ")
								.append(" NULL ")
								.append(", 0 ")
								.append(", product_code, bo_release_dttm ");
							query.append(" from ").append(tableName);
							query.append(" where ref_id in ( ");
							query.append(" select distinct a.ref_id ");
							query.append(" from ").append(tableName).append(" a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");
							query.append(" where b.role_code = ? ");
							query.append(" and a.tnx_type_code= ? ");
					        query.append(" and a.tnx_stat_code= ? ");
							// Fixed values for role_code, tnx_type_code and tnx_stat_code in
							// placeholder order.
							bindValues.add("01");
							bindValues.add("18");
							bindValues.add("04");
						} else {
							// Other products select reference, company, configured currency and
							// amount, product code and bo_release_dttm.
							query.append(" Select a.ref_id, a.company_name, ")
								.append("a.").append(curCodeName).append(", a.")
									.append(amtName).append(", a.product_code, a.bo_release_dttm  ");
							query.append(" from ").append(tableName).append(" a, GTP_PRODUCT_BANK_TNX b, GTP_COMPANY c ");
							query.append(" where b.role_code = ? ");
							bindValues.add(bankRoleCode);
						}
						// Shared conditions; for DM they go inside the open subquery.
						query.append(" and b.abbv_name = c.abbv_name ");
						query.append(" and c.company_id = ? ");
						query.append(" and a.product_code = ? ");
						query.append(" and a.ref_id = b.ref_id ");
						query.append(" and a.tnx_type_code = ? ");
						query.append(" and a.prod_stat_code = ? ");
						// Four values in placeholder order: company id, product code, then '01'
						// for tnx_type_code and '01' for prod_stat_code.
						bindValues.add(user.getCompanyId());					
						bindValues.add(productCode);
						bindValues.add("01");
						bindValues.add("01");
						
						// Filters repeat per UNION branch and bind one value per qualifying
						// product.
						if ( searchRefId != null && !"".equals(searchRefId)) {
							query.append(" and UPPER(a.ref_id) like ? ");
							bindValues.add(searchRefId.replace('*', '%').toUpperCase());
						}				
						if ( searchCompanyName != null && !"".equals(searchCompanyName)) {
							query.append(" and UPPER(a.company_name) like ? ");
							bindValues.add(searchCompanyName.replace('*', '%').toUpperCase());
						}	
						// Closes the DM subquery.
						if ("DM".equals(productCode)) {
							query.append(" and a.tnx_id = b.tnx_id )");
						}
					}

				}
                       
		        // No ORDER BY on this path; rows come in database order.
		        pstmt = con.prepareStatement(query.toString());
		        if(!isFirstProduct) 
		        {	
			        Utils.bindValueToPreparedStatement(pstmt, bindValues);
			        rset = pstmt.executeQuery();
			       
			        int moduloAux = modulo;
			        // Rows are read only when at least one product contributed a SELECT.
			        while (!isFirstProduct && rset.next()) {
			        	
				    	final String refId = rset.getString(1);
						final String companyName = (rset.getString(2) != null) ? rset.getString(2) : "";
						final String curCode = (rset.getString(3) != null) ? rset.getString(3) : "";
						final BigDecimal amt = rset.getBigDecimal(4);
						final String productCode = rset.getString(5);
						final Timestamp date = rset.getTimestamp(6);

						// Rows alternate between list color 1 and list color 2, starting with 1.
						final String color = (moduloAux == 0) ? ColorResourceProvider.getBackGroundList1() : ColorResourceProvider.getBackGroundList2();
						if (moduloAux == 0) { 
							moduloAux = 1; 
						} else {
							moduloAux = 0;
						}
						
						final TD actionCell = new TD()
						.setBgColor(ColorResourceProvider.getBackGroundColor())
						.setAlign("left")
						.setNoWrap(true);

						// History anchors open the HISTORY_REJECTED option.
						String optionCode = "HISTORY_REJECTED";
						
						// History Record
						RequestParametersSet paramsHistorySet =
								new RequestParametersSet()
									.add(new RequestParameter("referenceid", refId))
									.add(new RequestParameter("operation", operation))
									.add(new RequestParameter("productcode", productCode))
									.add(new RequestParameter("option", optionCode));
							
						// History posts to the current screen with the request's operation.
						A anchorHistoryRecord = AnchorBuilder.newPOSTAnchor("", data.getScreen(), paramsHistorySet)
								.addElement(
										new IMG(ImageResourceProvider
												.getImage("HISTORY"))
											.setBorder(0)
												.setAlt(Localization.getGTPString(language, "ALT_HISTORY_TNX"))
						);
						actionCell.addElement(anchorHistoryRecord);
						
						// Each row holds the action cell and five value cells; reference, company
						// and currency are HTML-encoded, and amount and date are formatted by
						// normalizeXML.
						list.addElement(new TR()
						.setBgColor(color)
						.addElement(actionCell)
				    			.addElement(new TD()
				    					.setAlign("center")
				    					.setNoWrap(true)
				    					.addElement(new Font()
				    							.addElement(SecurityUtils.encodeHTML(refId))
				    							.setStyle("font-size: 8pt")))
				    
				    			.addElement(new TD()
				    					.setAlign("left")
				    					.setNoWrap(true)
				    					.addElement(new Font()
				    							.addElement(SecurityUtils.encodeHTML(companyName))
				    							.setStyle("font-size: 8pt")))
				    			.addElement(new TD()
				    					.setAlign("center")
				    					.setNoWrap(true)
				    					.addElement(new Font()
				    							.addElement(SecurityUtils.encodeHTML(curCode))
				    							.setStyle("font-size: 8pt")))
				    			.addElement(new TD()
				    					.setAlign("right")
				    					.setNoWrap(true)
				    					.addElement(new Font()
				    							.addElement(ConvertTools.normalizeXML(amt, curCode, ((GTPUser) data.getUser()).getLanguage()))
				    							.setStyle("font-size: 8pt")))
				    			.addElement(new TD()
				    					.setAlign("right")
				    					.setNoWrap(true)
				    					.addElement(new Font()
				    							.addElement(ConvertTools.normalizeXML(date, data)))
				    					.setStyle("font-size: 8pt")));
					}
				}
				// Add the table to the root
		        list_table.addElement(list);
				
				// Export the table 
				ExportListTable.exportTable(data, list_table, outputFormatValue, 1);
						
				// No page content is returned after an export.
				return null;
			} catch(GTPException gtpException) {
					// Errors raised as GTPException, such as from the export, show the export
					// error message.
					return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_GLOGAL_EXPORT");
			} catch (Exception e) {
					//gtpException handling
					query =	( query.length() == 0 ) 
								? query.append("??") 
								: query ;
							
					// Other failures include the SQL built so far, or '??' when none was written.
					GTPException gtpException = new GTPException(data, "Middle Office Inquiry Transactions List"+query.toString(), e); 
					return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
			} finally {
					// Releases the connection, statement and result set opened for the export.
					Utils.closeResources(con, pstmt, rset);
			}

		}
		
		// The search form
		FormFieldRow[] searchFormRows = new FormFieldRow[4];
		
		// Reference Id
		final FormFieldRow refIdRow = new FormFieldRow("ref_id",Localization.getGTPString(language, "REFERENCEID"));
		// Reference search box, at most 20 characters.
		final TextBox refId = new TextBox("ref_id");
		refId.addAttribute("size", "14");
		refId.addAttribute("maxlength", "20");
		refIdRow.addElement(refId);
		searchFormRows[0] = refIdRow;
		
		// Company (Beneficiary)
		final FormFieldRow companyNameRow = new FormFieldRow("company_name",Localization.getGTPString(language, "COMPANY"));
		// Company search box, at most 35 characters.
		final TextBox company = new TextBox("company_name");
		company.addAttribute("size", "35");
		company.addAttribute("maxlength", "35");
		companyNameRow.addElement(company);
		searchFormRows[1] = companyNameRow;
		
		// Product Code
		final FormFieldRow productsRow = new FormFieldRow("product_code",Localization.getGTPString(language, "PRODUCTCODE"));
		// The product selector starts with a '*' option meaning all products, followed by the list
		// from buildProductList.
		final FilteringSelect productCode = new FilteringSelect("product_code");
		productCode.addAttribute("size", "20");
		productCode.addAttribute("maxlength", "35");
		Option star = new Option();
		star.setValue("*");
		star.addElement("*");
		productCode.addElement(star);
		buildProductList(data, productCode, "", false);
		productsRow.addElement(productCode);
		// Hidden export_list field defaulting to 'screen' so a normal submit draws the page.
		final TextBox export = new TextBox("export_list");
		export.setClass("hide");
		export.setValue("screen");
		productsRow.addElement(export);
		searchFormRows[2] = productsRow;
		
		// The export to drop down
		Div exportContainer = new Div();
		exportContainer.setClass("widgetContainer clear exportContainer");
		// Download drop-down with the csv choice in its tooltip dialog.
		DojoDropDownButton dropDownButton = new DojoDropDownButton();
		dropDownButton.addElement(new Span(Localization.getGTPString(language, "ACTION_USER_DOWNLOAD_FILE")));
		dropDownButton.setStyle("float:right;");
		
		// The Tooltip contents
		Div tooltipDialog = new Div();
		tooltipDialog.addAttribute("dojoType", "dijit.TooltipDialog");
		tooltipDialog.setStyle("outline: none;cursor:pointer;");
		tooltipDialog.setClass("toolTipFromDropDown");
		
		// csv anchor
		A csvOption = new A()
		.addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_CSV"));
		// The csv choice calls exportListToFormat with 'csv'; the href does nothing by itself.
		csvOption.setOnClick("oblatro.exportListToFormat('csv');");
		csvOption.setHref("javascript:void(0);return false;");

		Div bookmarkContent = new Div();
		bookmarkContent.addElement(csvOption);
		
		tooltipDialog.addElement(bookmarkContent);
		dropDownButton.addElement(tooltipDialog);
		exportContainer.addElement(dropDownButton);
						
		// The search form is tagged with INQUIRY_REJECTION_REQUEST, the ajaxoption of the grid
		// store.
		root.addElement(getSearchForm(searchFormRows, INQUIRY_REJECTION_REQUEST, data, false));
		// Adding the export button div
		root.addElement(exportContainer);
		
		StringBuilder dataUrl = new StringBuilder();
		// The data URL carries the request's operation URL-encoded, so a missing operation arrives
		// as the text 'null'.
		dataUrl.append(GET_TRADE_DATA_URL).append("?ajaxoption=").append(INQUIRY_REJECTION_REQUEST)
			.append("&operation=" + encodeQueryValue(operation));
		
		// Search values are URL-encoded and repeated in the data URL so the grid loads the
		// filtered rows.
		if ( searchRefId != null && !"".equals(searchRefId)) { 
			dataUrl.append("&ref_id=").append(encodeQueryValue(searchRefId)); 
		}		
		if ( searchCompanyName != null && !"".equals(searchCompanyName)) { 
			dataUrl.append("&company_name=").append(encodeQueryValue(searchCompanyName)); 
		}
		if ( searchProductCode != null && !"".equals(searchProductCode)) { 
			dataUrl.append("&product_code=").append(encodeQueryValue(searchProductCode)); 
		}
		
		DataStore store = new ItemFileReadStore("inquiryRejectedTransactionsStore",
											 dataUrl.toString());
		
		List headersToExclude = new ArrayList();
		// Column set 4 of DataGridHeaderFactory, nothing excluded.
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(4, headersToExclude, language);
	
		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_SUMMARY_TRANSACTIONS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_TRANSACTION_DATA"));
		customAttributes.put("loadingMessage",Localization.getString(language, "TABLE_LOADING_TRANSACTION_DATA"));
				
		// The grid reads its rows from the store built above.
		EnhancedDataGrid grid = new EnhancedDataGrid("inquiryRejectedTransactionsGrid", store, headers, customAttributes);
		root.addElement(grid);
		
		// Utils.expireList is called once the screen has been built.
		Utils.expireList(data);
		
		return root;
	}
}
