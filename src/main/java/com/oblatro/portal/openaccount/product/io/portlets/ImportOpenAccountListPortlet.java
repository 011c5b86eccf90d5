/*
 * Renders two list screens of an import open account portlet and produces the JSON rows that feed
 * them. The assign-entity screen has a reference and currency search form, an entity picker, a
 * multi-select grid bound to a query store, and a submit button. fetchTransactions answers paged
 * requests against the latest transaction per reference and ends the array with a total row count.
 * The seller-initiated amendment screen builds a filter form and a grid whose column fields match
 * the keys that getSellerInitiatedAmendmentJSON writes for each matching transaction. Both
 * amendment methods first check whether the user's company has entities, and that check decides
 * whether the entity column and filter appear.
 */
package com.oblatro.portal.openaccount.product.io.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.pagination.PaginationParams;
import com.oblatro.portal.common.pagination.PaginationResult;
import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.SearchCriteria;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Script;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Screen and data provider for the IO product lists, kept in history by the AbstractHistoryPortlet
 * base class.
 */
public class ImportOpenAccountListPortlet extends AbstractHistoryPortlet
{
	/**
	 * Log
	 */
	private static final Logger LOG = LoggerFactory.getLogger(ImportOpenAccountListPortlet.class);

	/**
	 * The Default XML Folder for this Portlet
	 */
	public static final String LISTDEF_FOLDER = "openaccount/listdef/customer/IO/";

	/**
	 * Field separator
	 */
	public static String FIELD_SEPARATOR = " ";

	/**
	 * Built once when the class loads, from the engine's context and servlet paths, so those must
	 * be set before first use. The amendment grid adds its query string to this URL.
	 */
	private static String GET_SELLER_INITIATED_AMENDMENT_URL = EngineContext.getContextPath()
	+ EngineContext.getServletPath() + "/screen/AjaxScreen/action/"
	+ "SellerInitiatedAmendmentSearchAction";
	/**
	 * Store URL for the assign-entity grid, with the product code fixed to IO in its query string.
	 */
	private static String ASSIGN_ENTITY_STAORE_URL = EngineContext.getContextPath()
	+ EngineContext.getServletPath() + "/screen/AjaxScreen/action/"
	+ "AssignEntitySearchAction?productCode=" + "IO";
	
	/**
	 * Used both as the search form identifier and as the ajaxoption value in the amendment store
	 * URL.
	 */
	private static String SELLER_AMENDMENT_REQUEST = "SELLER_AMND";
	
	/**
	 * Selects, for each ref_id, the row with the highest tnx_id across the whole table, then keeps
	 * only the caller's company (placeholder 1) and leaves out status '06'. The text ends right
	 * after the last condition so that the search-criteria filters can be appended directly behind
	 * it.
	 */
	private static String ASSIGN_ENTITY_QUERY = "SELECT ref_id, TNX_ID," +
	"SELLER_ABBV_NAME,TNX_CUR_CODE,TNX_AMT,APPL_DATE," +
	"TNX_STAT_CODE,PO_REF_ID FROM GTP_PRODUCT_IO_TNX where tnx_id in (select max(tnx_id) from GTP_PRODUCT_IO_TNX " +
	"  GROUP BY ref_id) and company_id = ? and tnx_stat_code not in ('06')";

	
	/**
	 * Adds the assign-entity search panel to root: a search form with reference and currency rows,
	 * followed by a separate EntityWidgetForm that holds the entity picker. Both go into the one
	 * container returned by getSearchForm.
	 */
	private void buildSearchForm (RunData data, ElementContainer root)
	{
		// Each label in the form is localised to the current user's language.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		// Search section
		FormFieldRow[] searchFormRows = new FormFieldRow[5];
		
		// The reference field accepts up to 35 characters.
		FormFieldRow refIdRow = new FormFieldRow("ref_id", Localization.getGTPString(language, "REFERENCEID_LABEL"));
		TextBox refId = new TextBox("ref_id");
		refId.addAttribute("size", "35");
		refId.addAttribute("maxlength", "35");
		refIdRow.addElement(refId);
		searchFormRows[0] = refIdRow;
	
   	    FormFieldRow currencyRow = new FormFieldRow("currency",Localization.getGTPString(language, "CURCODE"));
   	    
   	    // Client-side validation box that takes three upper-case characters, which fits a currency
   	    // code.
   	    final TextBox currencyField = new TextBox("currency");
   	    currencyField.addAttribute("size", 3);
   	    currencyField.addAttribute("maxlength", 3);
   	    currencyField.setStyle("width: 3em");
   	    currencyField.addAttribute("dojoType", "dijit.form.ValidationTextBox");
   	    currencyField.addAttribute("uppercase", "true");
   	    
   	    if( data.getParameters().get("currency") != null)
   	    {  	    	
   	    	currencyField.setValue(data.getParameters().get("Currency"));
   	    }
   	    
	    final IMG aCurrency = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
	    aCurrency.setTitle(Localization.getGTPString (language, "ACTION_USER_CURRENCY"));
	    aCurrency.setAlt(Localization.getGTPString (language, "ACTION_USER_CURRENCY"));
	    
	    currencyRow.addElement(currencyField);
	    // The href runs a client-side search dialog that targets the 'currency' field. The quotes
	    // around the field list are written as &quot; because the whole script sits inside an HTML
	    // attribute.
	    A anchorCurrency = new A().setHref(new StringBuilder()
				.append("javascript:oblatro.showSearchDialog('currency',&quot;['")
				.append("currency").append("']&quot;, '', '', '', 'width:400px;height:400px', '")
				.append(Localization.getGTPString (language, "TABLE_SUMMARY_CURRENCIES_LIST"))
				.append("');").toString()).addElement(aCurrency);
				 currencyRow.addElement(anchorCurrency);
		// The currency row goes into slot 2 of the row array.
		searchFormRows[2] = currencyRow;
		
		//get Search Form 
		final ElementContainer ec =  getSearchForm(searchFormRows, "ASSIGN_ENTITY_REQUEST", data, false);

		// assign entity form		
		Form form = new Form("EntityWidgetForm");
		Div fieldDiv = new Div();
		fieldDiv.setClass("widgetContainer");
		form.addElement( fieldDiv );
		
		// assign entity section
		FormFieldRow entityRow = new FormFieldRow("entityId", Localization.getGTPString(language, "ASSIGN_ENTITY_LIST"));
		
		// Entity
	    final TextBox entityId = new TextBox("entityId");
	    entityId.addAttribute("size", "35");
	    entityId.addAttribute("maxlength", "35");
	    // Read-only, so this field takes its value from the entity dialog below, which names
	    // entityId as its target.
	    entityId.addAttribute("readOnly","true"); //$NON-NLS-1$
	    entityRow.addElement(entityId);
	    entityRow.addElement("&nbsp;");

	    final IMG aEntity = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
	    aEntity.setTitle(Localization.getGTPString (language, "ACTION_USER_ENTITY"));
	    aEntity.setAlt(Localization.getGTPString (language, "ACTION_USER_ENTITY"));
	    // Opens the entity dialog for the user's company abbreviation. The other positional
	    // arguments ('USER', 'DLOAD' and the blanks) are passed through to the client function
	    // unchanged.
	    final A anchorEntity = new A().setHref(new StringBuilder()
					.append("javascript:oblatro.showEntityDialog('entity',")
					.append("\"['entityId']\"")
					.append(", '', 'USER', '")
					.append(user.getCompany_abbv_name())
					.append("', '', '', 'width:650px;height:350px;', '")
					.append(Localization.getGTPString (language, "TABLE_SUMMARY_ENTITIES_LIST"))
					.append("','DLOAD', '', '', '')").toString()).addElement(aEntity);
	    entityRow.addElement(anchorEntity);

		fieldDiv.addElement( entityRow );	
		// The entity form is wrapped after the search form in the same container, so it renders
		// directly under the search fields.
		ec.addElement(new ElementContainer(form));
		root.addElement(ec);
	
	}
	
	   /**
	    * Builds the whole assign-entity page in this order: search panel, grid, an empty
	    * batchContainer div, a script that loads the submit binding, and finally the right-floated
	    * action bar. The grid fetches its rows from ASSIGN_ENTITY_STAORE_URL through a
	    * QueryReadStore, which requests pages by start and count.
	    */
	   public ElementContainer displayAssignEntityList (RunData data){

	        final GTPUser user = (GTPUser)data.getUser();
			final String language = user.getLanguage();
			final ElementContainer root = new ElementContainer();
	
			/******************************************************/
	        /* DISPLAY THE SEARCH PANEL                           */
	        /******************************************************/
	        buildSearchForm(data, root);
	        
			/******************************************************/
	        /* DISPLAY THE GRID START                             */
	        /******************************************************/
	       
            final DataStore store = new QueryReadStore("assignEntityStore",ASSIGN_ENTITY_STAORE_URL);         
         
	        /**
			 * Create the header row : 
			 * 
			 * Getting the headers  
			*/
			DataGridHeader headers[] = DataGridHeaderFactory.getDataGridHeaders(27,null,language);
			
			// Create the table
			final Map customAttributes = new HashMap();
			// The caption and the empty and loading messages come from Localization.getString,
			// while the form labels use getGTPString.
			customAttributes.put("caption", Localization.getString(language, "ASSIGN_ENTITY_LIST"));
			customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_DATA"));
			customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_RECORDS_LIST"));			
			// Sorting is controlled by the named client-side function rather than by a boolean.
			customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
			// Multiple selection lets the submit button act on several rows at once.
			customAttributes.put("selectionMode", "multiple");
			customAttributes.put("selectable", "true");
			
			final EnhancedDataGrid grid = new EnhancedDataGrid("assignEntityGrid", store, headers, customAttributes); 

			root.addElement(grid);
		   
	 		final Div actions = new Div();
	 		actions.setClass("widgetContainer");
	 		actions.setStyle("float:right");
	 		
	 		final DojoButton addButton = new DojoButton(Localization.getGTPString(language, "SUBMIT"));
	 		// The handler is a client-side function called through oblatro._config when the button
	 		// is clicked.
	 		addButton.addAttribute("onClick", "javascript:oblatro._config.fncSubmitMultipleEntityMigration();");
	 		actions.addElement(addButton);
		 		
	 		// Empty placeholder with a fixed id, left for client code to fill.
	 		final Div resultRow = (Div)(new Div().setID("batchContainer"));    
	 		root.addElement(resultRow);
	 		
	 		// Load the submit binding
	 		final Script script = new Script();
			// Drops the script tag's language attribute.
			script.removeAttribute("language");
			// dojo.ready delays loading the submit_assign_entity binding until Dojo has finished
			// loading.
			script.addElement("dojo.ready(function(){dojo.require('oblatro.binding.system.submit_assign_entity');});");
			root.addElement(script);
	 				
	 		root.addElement(actions);
	
	        return root;
	    }

	   /**
		 * Search the transactions (using pagination).
		 * Returns a JSON array containing the rows of that page, followed by the total row count.
		 *
		 */

		public JSONArray fetchTransactions(RunData data,
				List<SearchCriteria> searchCriteriaList) throws GTPException {		
			
			// Both parameters are required. new Integer throws NumberFormatException on a null or
			// non-numeric value, and that happens before the try block, so it reaches the caller
			// unwrapped.
			String start = data.getParameters().getString("start");
			String count = data.getParameters().getString("count");
		
		 	int counter = 0;
		 	int startIndex = 0;
		 	int countIndex = 0;
		 	
			startIndex = new Integer(start).intValue();
			countIndex = new Integer(count).intValue();
			
            // The end index is exclusive. For example, start 20 and count 10 give endIndex 30,
            // which covers rows 20 to 29.
            int endIndex = startIndex + countIndex;

			// Create a PaginationParams object based on these values
			PaginationParams paginationParameter = new PaginationParams(
					startIndex, endIndex, null);

			paginationParameter.setCountIndex(countIndex);

			// Create a PaginationResult
			PaginationResult paginationResult = new PaginationResult();
			final GTPUser user = (GTPUser)data.getUser();
			final String language = user.getLanguage();

		
			final JSONArray jsonArray = new JSONArray();
			Connection con = null;
		 	PreparedStatement psmt = null;
	       ResultSet rset = null;
	
	        try {
	        	con = PoolBrokerService.getConnection();
	        	StringBuilder query = new StringBuilder(ASSIGN_ENTITY_QUERY);
	
	    		//create the where clause
	    		Utils.filterCriteriaBind(searchCriteriaList, query);	    	
	        	// Scroll-insensitive mode is needed so the code below can jump with last() to
	        	// count the rows and then rewind with beforeFirst().
	        	psmt = con.prepareStatement(query.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	
	        	//bind the variables
	        	psmt.setInt(1, user.getCompanyId());
	        	// Placeholder 1 holds the company id, so the criteria bind values start at index
	        	// 2.
	        	Utils.filterCriteriaBindVariable(searchCriteriaList, psmt,2);
	        	rset = psmt.executeQuery();      
	
	            // Get the number of rows found
	    		if (paginationParameter.getCountIndex() != 0 && rset.last()){
	    			paginationResult.setNumRows(rset.getRow());
	    			if(paginationResult.getNumRows()<startIndex){
	    				startIndex=0;
	    				endIndex=startIndex+paginationParameter.getCountIndex();
	    				paginationParameter.setStartIndex(startIndex);
	    			}
	    			if(paginationResult.getNumRows()<endIndex){
	    				endIndex=paginationResult.getNumRows();
	    				paginationParameter.setEndIndex(endIndex);
	    			}
	    			// Rewinds so the loop below reads from the first row again.
	    			rset.beforeFirst();
	    		}	        
	        	
		        while(rset.next()) {
	
				 	// A row is written when its position is inside [startIndex, endIndex), or for
				 	// every row when count is 0.
				 	if (counter >= startIndex && (counter < endIndex || paginationParameter.getCountIndex() == 0))
				 	{
							final JSONObject jsonObject = new JSONObject();
		
									jsonObject.put("REFERENCEID", rset.getString(1));
									jsonObject.put("TRANSACTIONID", rset.getString(2));
									// An empty or null seller name becomes "".
									if (StringUtils.isEmpty( rset.getString(3) )){
										jsonObject.put("SELLER_NAME", "");
									}else{
										jsonObject.put("SELLER_NAME", rset.getString(3));
									}
									// The amount is formatted for its currency (column 4) and the
									// user's language.
									jsonObject.put("AMOUNT", ConvertTools.normalizeXML(rset.getBigDecimal(5), rset.getString(4), language));
									jsonObject.put("CURCODE", rset.getString(4));
									jsonObject.put("DATE", ConvertTools.timestampToDateString(rset.getTimestamp(6)));
									// The status code is turned into readable text through
									// Localization decode table N004.
									jsonObject.put("STATUS",Localization.getDecode(language, "N004", rset.getString(7)));
									jsonObject.put("PO_REFERENCE", rset.getString(8));
									
				                   String actionCell = "";
		
					 		   
							    	// Details link that passes the product, the reference and the
							    	// transaction id to a client popup. Each id goes through
							    	// filterString before it is placed inside the quoted
							    	// JavaScript.
							    	A anchorDetailsRecord = new A("javascript:oblatro.popup.showReporting('DETAILS','"+"IO" +"','"+ ConvertTools.filterString(rset.getString(1))+"','"+ ConvertTools.filterString(rset.getString(2))+"')")
										.addElement(new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0).setAlt(Localization.getGTPString(language, "ALT_DETAILS_TNX")));
									actionCell += anchorDetailsRecord;
								
									anchorDetailsRecord.setID("openTransactionSummary_"+ConvertTools.filterString(rset.getString(1)));
				                
							    	actionCell += "&nbsp;";									
							    
								jsonObject.put("ACTION_REQUIRED",actionCell.toString());
								//temp holder for storing the system_id and tnx_id
								List<String> ref_tnx = new ArrayList<String>();
								// The reference and transaction id, in that order, are joined into
								// one row key by URLListKeys.buildReference.
								ref_tnx.add(rset.getString(1));
								ref_tnx.add(rset.getString(2));
						
								jsonObject.put("box_ref", URLListKeys.buildReference(ref_tnx));
								jsonArray.put(jsonObject);
	            	}
				 	// Because counter is only increased after this check, the loop stops on the
				 	// row at position endIndex, after the page has been written.
				 	if (counter >= endIndex && paginationParameter.getCountIndex() != 0)
					{
						// Stop now
						break;
				}
					counter++;
				}
			
				// An empty result returns an empty array with no count object. Otherwise the count
				// is appended as the last element.
				if (counter != 0)
				{

				// Without paging the loop reads every row, so counter is the total. With paging,
				// the total was already set from rset.last().
				if (paginationParameter.getCountIndex() == 0)
				{
					paginationResult.setNumRows(counter);
				}

				// Store the total number of rows in the last object
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("numRows", paginationResult.getNumRows());

				jsonArray.put(jsonObject);
			}

			}
			catch (Exception e)
			{
				// Every failure is logged and rethrown wrapped in GTPException.
				LOG.error("Error while fetching Transactions",e);
		        throw new GTPException("Error while fetching Transactions",e);

			}
			finally
	        {
				// Resources are closed in reverse order of opening. Each close has its own try, so
				// a failure in one does not stop the others.
				try { if (rset != null) rset.close(); } catch(Exception e) {LOG.error("Exception while closing the PreparedStatement",e);}
	            try {if(psmt!=null)psmt.close();} catch(Exception e) {LOG.error("Exception while closing the PreparedStatement",e);}
	            
	            try{PoolBrokerService.releaseConnection(con);} catch(Exception e) {LOG.error("Exception while closing the connection",e);}
	        }
			
			return jsonArray;
			
		}

		/* (non-Javadoc)
		 * @see com.oblatro.portal.common.portlets.AbstractHistoryPortlet#getListdefRootFolder()
		 */
		@Override
		public String getListdefRootFolder() {
			// Tells the base class which folder holds this portlet's list definitions.
			return LISTDEF_FOLDER;
		}

		/**
		 * Returns {"items": [...]}, with one object per open seller-initiated amendment,
		 * termination or amendment transaction. When the entity lookup fails, or the query or row
		 * handling throws, the object is returned without an items key.
		 */
		public JSONObject getSellerInitiatedAmendmentJSON(RunData data)
		{
			// Get the user object
			final String language = ((GTPUser)data.getUser()).getLanguage();
			JSONObject jsonData = new JSONObject();

			GTPUser user = (GTPUser)data.getUser();
			
			boolean areEntitiesDefinedAtCustomerLevel;
			try
			{
				// True when the company has at least one entity. This turns on both the entity
				// filter and the ENTITY key in each row.
				areEntitiesDefinedAtCustomerLevel = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId())).size() > 0;
			}
			catch (CompanyNotFoundException e)
			{
				LOG.error("Get Seller Initiated Amendment, Company not found.", e);
				return jsonData;
			}
			catch (GTPException e)
			{
				LOG.error("Get Seller Initiated Amendment, Exception.", e);
				return jsonData;
			}

			// Each filter is taken from the request parameters. Missing, empty or "*" values add
			// no condition.
			String systemId = data.getParameters().getString("referenceid");
			String entityId = data.getParameters().getString("entityId");			
			String sellerName  = data.getParameters().getString("sellername");
			String currency = data.getParameters().getString("currency");
			
			// get connection from db connection pool
			Connection con = null;
			PreparedStatement stmt = null;
			ResultSet rset = null;
	        StringBuilder query;
			try
	        {
				con = PoolBrokerService.getConnection();

				// Build the SQL query
				query = new StringBuilder();
				// Values are collected in the same order as the ? placeholders they fill, so the
				// binding loop can number them from 1.
				List<Object> bindValues = new ArrayList<Object>();

				//seller amendment
		        query.append("SELECT DISTINCT 'import_open_account', a.ref_id, a.entity,a.seller_name,  a.total_cur_code,")
		        .append("a.tnx_amt, a.tnx_cur_code, a.inp_dttm, a.tnx_id, a.product_code, a.prod_stat_code, a.tnx_type_code, a.sub_tnx_type_code, a.tnx_stat_code ")
		        .append(" FROM (")
		        .append(ProductFactory.getTransactionTableName("IO"))
		        .append(" a LEFT OUTER JOIN ")
		        .append("GTP_PRODUCT_CROSS_REF_TNX")
		        .append(" b ON a.ref_id = b.ref_id AND a.tnx_id = b.tnx_id")
		        .append(" AND a.product_code = b.product_code)")
		        .append(" WHERE ((a.prod_stat_code = '").append("98");
		        
		        // The three ORed groups each pair a product status, a transaction status and a
		        // type code. The product code, company id and constant codes are written into the
		        // text directly, and only the user filters are bound.
		        query.append("' AND a.tnx_stat_code = '").append("04").append("' AND a.tnx_type_code = '").append("32").append("')");
		        //termination
			    query.append(" OR (a.prod_stat_code = '").append("A8").append("' AND a.tnx_stat_code = '");
	        	query.append("01").append("' AND a.tnx_type_code = '").append("03").append("')");
	        	//amendment
	        	query.append(" OR (a.prod_stat_code = '").append("32").append("' AND a.tnx_stat_code = '");
	        	query.append("01").append("' AND a.tnx_type_code = '").append("03").append("')");
	        	query.append(")");
	        	
	        	
	            // For the selected Product
	            query.append(" AND a.product_code = '").append("IO").append("'");

	            //the current company
	            query.append(" AND a.company_id = ").append(user.getCompanyId());
																			
	            // Not cancelled transactions - use combined (transaction status, product status) value
	            query.append(" AND (a.tnx_stat_code NOT IN ('").append("05").append("' , '")
	           		 .append("06").append("') OR (a.inp_dttm IS NOT NULL AND a.tnx_stat_code IN ('")
	           		 .append("05").append("' , '").append("06").append("')))");
	            
				
				//Filter out transactions that have already been linked/cross referenced with other transactions
			    query.append(" AND (b.child_tnx_id IS NULL) AND (a.sub_tnx_type_code  = '").append("83").append("')");				

				// System Id // Requires getting rid of the *
				if (systemId != null && !"".equals(systemId) && !systemId.equals("*"))
				{
					// Add the filter criteria
					if(systemId.contains("*"))
						systemId=systemId.replace("*","");
					// Any '*' is removed and the value is wrapped in % for a case-insensitive
					// contains match. For example, "IO12*" is bound as "%IO12%".
					query.append(" and UPPER(a.ref_id) like UPPER (?)");
					bindValues.add("%" + systemId + "%");
				}
				
				
				 // Entity (Customer Level)
		        if (areEntitiesDefinedAtCustomerLevel && entityId != null && !"".equals(entityId)
		                && !entityId.equals("*"))
		        {
		            // Retrieve all the Entity filter for a Customer
		            query.append(" and UPPER (a.entity) like UPPER (?)");
		            // Unlike the reference and seller filters, an inner '*' is kept here, and the
		            // filter applies only when entities exist.
		            bindValues.add("%" + entityId + "%");
		        }
		        
		        
		        // SellerName
				if (sellerName != null && !"".equals(sellerName) && !sellerName.equals("*"))
				{
					// Add the filter criteria
					if(sellerName.contains("*"))
						sellerName=sellerName.replace("*","");
					query.append(" and UPPER(a.seller_name) like UPPER (?)");
					bindValues.add("%" + sellerName + "%");
				}
				// Currency
				if (currency != null && !"".equals(currency) && !currency.equals("*"))
				{
					// Add the filter criteria					
					query.append(" and UPPER(a.total_cur_code) like UPPER (?)");
					// The currency also keeps any inner '*' and is matched against total_cur_code.
					bindValues.add("%" + currency + "%");
				}
				
				stmt = con.prepareStatement(query.toString());
				
				//START: - Binding values
				int parameterIndex = 1 ; 
				for(Object obj :bindValues)
				{
					// setObject binds each value with its Java type, here always a String.
					stmt.setObject(parameterIndex++, obj);
				}
			   // Execute the query
				rset = stmt.executeQuery();
				JSONArray arr = new JSONArray();
				if(rset!=null){
					while(rset.next()){
			    			Map extraJSONProperties = new HashMap();
		
							String refId = rset.getString(2);
							String seller = rset.getString(4);
							String curr = rset.getString(5);
							String entity = rset.getString(3);
							String amount = rset.getString(6);
							// inp_dttm is read as text and parsed with a fixed pattern. A
							// ParseException falls to the general catch, which ends the whole list
							// without items.
							String inputDate = rset.getString(8);
							String status = rset.getString(11);
							String tnxStatCode = rset.getString(14);
							String tnxTypeCode = rset.getString(12);
							String tnxId = rset.getString(9);
							String statusMsg = "";
							String issueDate = "";
							
							SimpleDateFormat sdf = null;
							
							if(inputDate != null){
								sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
								java.util.Date date = null;
								date = sdf.parse(inputDate);
								Timestamp time = new Timestamp(date.getTime());
								issueDate = ConvertTools.timestampToDateString(time);
								
							}
							
							// The amount is read as text, converted to BigDecimal and formatted
							// for the currency taken from total_cur_code. A null amount becomes
							// "".
							String amt = amount != null ? ConvertTools.bigDecimalToAmountString(new BigDecimal(amount), curr) : "";
							
							// For type '32', the N005-decoded product status is shown with the
							// N002-decoded type in parentheses. Other types show the type, then
							// the N004-decoded transaction status, in the form "Type(Status)".
							if ("32".equals(tnxTypeCode))
							{
								statusMsg = new StringBuilder()
										.append(Localization.getDecode(language, "N005", status))
										.append("(").append(Localization.getDecode(language, "N002", tnxTypeCode))
										.append(")").toString();
							}
							else
							{
								// Transaction type followed by the transaction status
								statusMsg = new StringBuilder()
										.append(Localization.getDecode(language, "N002", tnxTypeCode))
										.append("(").append(Localization.getDecode(language, "N004", tnxStatCode))
										.append(")").toString();
							}
							
						
							// Link parameters that open ImportOpenAccountScreen in ACCEPT mode for
							// this reference and transaction, with transaction type 32.
							RequestParametersSet paramsAmend = new RequestParametersSet()
							.add(new RequestParameter("tnxtype", "32"))
							.add(new RequestParameter("option", "ACCEPT"))
							.add(new RequestParameter("mode", "ACCEPT"))
							.add(new RequestParameter("referenceid", refId))
							.add(new RequestParameter("tnxid", tnxId));
							
							String anchorRefIdRecord = AnchorBuilder.getRelativeURL("ImportOpenAccountScreen", paramsAmend);
							// The reference cell holds anchor markup, which is why the REFERENCEID
							// grid column uses an HTML formatter.
							extraJSONProperties.put("REFERENCEID", new A(anchorRefIdRecord).addElement(refId));
							
							
							if (areEntitiesDefinedAtCustomerLevel)
							{
								// ENTITY is added only when the grid also has an entity column, so
								// the keys match the headers built in
								// openSellerInitiatedAmendmentList.
								extraJSONProperties.put("ENTITY", entity);
							}
							extraJSONProperties.put("SELLER_NAME", seller!=null?seller:"");
							extraJSONProperties.put("ACCOUNTCCY",  curr!=null?curr:"");
							extraJSONProperties.put("AMOUNT", amt!=null?amt:"");
							extraJSONProperties.put("ISSUE_DATE", issueDate!=null?issueDate:"");
							extraJSONProperties.put("STATUS",  statusMsg);
							
							// The property map is converted to a JSONObject and added to the items
							// array.
							arr.put(JSONUtils.toJSON(extraJSONProperties));			

					}	
					rset.close();
					stmt.close();
				}

				// items is set only after every row has been read, so a failure while reading rows
				// leaves the object without it.
				jsonData.put("items",arr );
					
	       }
		   catch (SQLException sqle )
	       {
	           LOG.error("SQLException occured while retrieving seller initiated IO Amendments. ", sqle);
	       }
		   catch (Exception e)
	       {
	           LOG.error("Low level error for closing statement or resultset ", e);
	       }
	       finally
	       {
	           try
	           {
	        	   if(rset != null)
	                 rset.close();
	                 if(stmt!=null)
	                 stmt.close();
	                 // Returns the pooled connection after the result set and statement are
	                 // closed.
	                 PoolBrokerService.releaseConnection(con);
	           }
	           catch (Exception e)
	           {
	               LOG.error("Low level error for closing statement or resultset ", e);
	           }
	       }

			return jsonData;
		}
		
		/**
		 * Builds the amendment search form and a read-only grid. The grid loads from
		 * GET_SELLER_INITIATED_AMENDMENT_URL with ajaxoption SELLER_AMND and the request's option
		 * value. If the entity lookup throws GTPException, error markup is returned in place of
		 * the page.
		 */
		public ElementContainer openSellerInitiatedAmendmentList(RunData rundata)
		{
			GTPUser user = (GTPUser)rundata.getUser();
			String language = user.getLanguage();
			try
			{
				ElementContainer root = new ElementContainer();

				boolean areEntitiesDefinedAtCustomerLevel = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId())).size() > 0;

				FormFieldRow[] searchFormRows = new FormFieldRow[6];
				int index = 0;
				// Entity Filter
				if (areEntitiesDefinedAtCustomerLevel && user.getEntities().size() > 1)
				{
					FormFieldRow entityRow = new FormFieldRow("entityId", Localization.getGTPString(language, "ENTITY_LABEL"));
					// Entity
				    final TextBox entityId = new TextBox("entityId");
				    entityId.addAttribute("size", "35");
				    entityId.addAttribute("maxlength", "35");
				    entityRow.addElement(entityId);

				    final IMG aEntity = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
				    aEntity.setTitle(Localization.getGTPString(language, "ACTION_USER_ENTITY"));
				    aEntity.setAlt(Localization.getGTPString(language, "ACTION_USER_ENTITY"));
		    	    A anchorEntity = new A().setHref(new StringBuilder()
							.append("javascript:oblatro.showEntityDialog('entity',")
							.append("\"['entityId']\"")
							.append(", '*', 'USER', '")
							.append(user.getCompany_abbv_name())
							.append("', '', '', 'width:650px;height:350px;', '")
							.append(Localization.getGTPString(language, "TABLE_SUMMARY_ENTITIES_LIST"))
							.append("', '', '', '')").toString()).addElement(aEntity);
		    	    entityRow.addElement(anchorEntity);
		    	    
					// index packs the rows from slot 0, so their positions shift depending on
					// whether the entity row is present.
					searchFormRows[index++] = entityRow;
				}

				// Reference ID
				FormFieldRow standardRow = new FormFieldRow("referenceid", Localization.getGTPString(language, "REFERENCEID_LABEL")); 
				// System Id
			    final TextBox systemId = new TextBox("referenceid");
			    systemId.addAttribute("size", "20");
			    systemId.addAttribute("maxlength", "20");
			    standardRow.addElement(systemId);
				searchFormRows[index++] = standardRow;
				
				// 	seller name 
				FormFieldRow sellerNameRow = new FormFieldRow("sellername", Localization.getGTPString(language, "SELLER_NAME_LABEL"));
				sellerNameRow.addAttribute("size",35);
				sellerNameRow.addAttribute("maxlength",35);
				TextBox sellerName = new TextBox("sellername");
				sellerNameRow.addElement(sellerName);
				searchFormRows[index++] = sellerNameRow;
				
				root.addElement(getSearchForm(searchFormRows, SELLER_AMENDMENT_REQUEST, rundata, false));
				HashMap pageParams = new HashMap();
				pageParams.put("nextscreen", rundata.getScreen());			 
				pageParams.put("language", language);
		
				// Defaults to "" when absent and is passed on in the store URL.
				String option = rundata.getParameters().getString("option", "");
		
				// No selection mode for this grid
				DataStore store = new ItemFileReadStore("sellerInitiatedAmendmentStore",
						GET_SELLER_INITIATED_AMENDMENT_URL + "?ajaxoption=" + SELLER_AMENDMENT_REQUEST 
						+ "&option=" + option);
				int headerCounter = 0;
				// The array is sized so that headerCounter fills it exactly: 7 columns with the
				// entity column, 6 without.
				DataGridHeader[] headers = areEntitiesDefinedAtCustomerLevel ? new DataGridHeader[7] : new DataGridHeader[6];
				
				//  Reference Number
				final DataGridHeader referenceIdHeader = new DataGridHeader("REFERENCEID", "10%", Localization.getGTPString(language, "REFERENCEID"), "oblatro.grid.formatHTML");

				referenceIdHeader.addAttribute("classes", "align-center");
				headers[headerCounter++] = referenceIdHeader;

				if (areEntitiesDefinedAtCustomerLevel)
				{
					final DataGridHeader entityHeader = new DataGridHeader("ENTITY", "15%", Localization.getGTPString(language, "ENTITY"));
					entityHeader.addAttribute("classes", "align-center");
					headers[headerCounter++] = entityHeader;
				}
				
				// Seller name
				final DataGridHeader typeHeader = new DataGridHeader("SELLER_NAME", "20%", Localization.getGTPString(language, "SELLER_NAME"));
				
				typeHeader.addAttribute("classes", "align-left");
				headers[headerCounter++] = typeHeader;
				
				// Currency
				final DataGridHeader gteeTypeHeader = new DataGridHeader("ACCOUNTCCY", "5%", Localization.getGTPString(language, "ACCOUNTCCY"));
				gteeTypeHeader.addAttribute("classes", "align-center");
				headers[headerCounter++] = gteeTypeHeader;


				
				// Amount
				final DataGridHeader amountHeader = new DataGridHeader("AMOUNT", "15%", Localization.getGTPString(language, "AMOUNT"));
				amountHeader.addAttribute("classes", "align-right");
				headers[headerCounter++] = amountHeader;
								        
		 		// Issue date
				final DataGridHeader actionHeader = new DataGridHeader("ISSUE_DATE", "7%", Localization.getGTPString(language, "ISSUE_DATE"));
				actionHeader.addAttribute("classes", "align-center");
				headers[headerCounter++] = actionHeader;
			 		   
				//  Status
				final DataGridHeader statusHeader = new DataGridHeader("STATUS", "20%", Localization.getGTPString(language, "STATUS"));
				statusHeader.addAttribute("classes", "align-center");
				headers[headerCounter++] = statusHeader;
				
				Map customAttributes = new HashMap();
				customAttributes.put("caption", Localization.getString(language, "TABLE_SELLER_INITIATED_AMENDMENTS_LIST"));
				customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_SELLER_INITIATED_AMENDMENTS"));
				customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_SELLER_INITIATED_AMENDMENTS"));
				final  EnhancedDataGrid grid = new EnhancedDataGrid("sellerInitiatedAmendmentGrid", store, headers, customAttributes); 
				
				root.addElement(grid);
		
				 new RequestParametersSet().add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"));

				return root;
			}
			catch (GTPException gtpException)
			{
				LOG.error("Error while opening the list of seller initiated amendments.", gtpException);
				// The failure is rendered as localised error markup under the given message key.
				return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
			}
		}
		
}
