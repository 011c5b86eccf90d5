/*
 * Builds a portlet page with a search form, an entity picker, a multi-select Dojo grid and a
 * submit button, and produces the JSON rows such a grid shows. Each row is the latest transaction
 * per reference, for each product the user may access, belonging to the user's company with no
 * entity or the '*' entity. prepareQueryForList writes one SELECT per permitted product, joins
 * them with UNION and returns how many it wrote. fetchMigrationTransactions uses that count to
 * repeat the parameter bindings in the same order as the placeholders. The field names in
 * buildGridheaders must match the keys each JSON row is filled with.
 */
package com.oblatro.portal.systemfeatures.customer.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ListdefPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.DoubleDateTextBox;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.SearchCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Script;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This module will list all the Entity Migration transactions for a given User. For each line there will be a checkbox allowing user 
 * to select and submit one or multiple records.
 * 
 */
public class CSFEntityMigrationTnxListPortlet extends ListdefPortlet {
  
  /** The LOG. */
  private static final Logger LOG = LoggerFactory.getLogger(CSFEntityMigrationTnxListPortlet.class);
 
  /** The Constant MIGRATION_DATA_REQUEST. */
  private static final String MIGRATION_DATA_REQUEST = "MIGRATION_DATA_REQUEST";
  
  /** The get migration data url. */
  private static String GET_ENTITY_MIGRATION_DATA_URL = 
		  new StringBuilder(String.valueOf(EngineContext.getContextPath())).append(EngineContext.getServletPath()).append("/screen/AjaxScreen/action/EntityMigrationTnxAction").toString();

  /**
   * Build grid headers used by the Grid. 8 Columns are used to display all the needed information.
   * 
   * @param language language for translation
   * @return grid headers used by the Grid
   */
  private DataGridHeader[] buildGridheaders(String language) {
    
    /** Grid constants */
    final DataGridHeader[] headers = new DataGridHeader[8];
    // Alignment per column, indexed like headers: the loop below turns align[i] into the CSS class
    // "align-" + align[i] on headers[i], so AMOUNT at index 3 gets "align-right". align must have
    // at least as many entries as headers, otherwise the loop throws
    // ArrayIndexOutOfBoundsException.
    final String[] align = {"center", "center", "center", "right", "center", "center", "center", "center"};
    
    // The first argument is the field the grid reads from each JSON row, so it must equal a key
    // put by fetchMigrationTransactions. The eight widths add up to 100%.
    headers[0] = new DataGridHeader("REFERENCEID", "20%",
            Localization.getGTPString(language, "REFERENCEID"), "oblatro.grid.formatHTML");
    headers[1] = new DataGridHeader("PRODUCTCODE", "20%",
            Localization.getGTPString(language, "PRODUCT"), "oblatro.grid.formatHTML");
    headers[2] = new DataGridHeader("CURCODE", "10%",
            Localization.getGTPString(language, "CURCODE"));
    headers[3] = new DataGridHeader("AMOUNT", "15%",
            Localization.getGTPString(language, "AMOUNT"));
    headers[4] = new DataGridHeader("DATE", "15%",
            Localization.getGTPString(language, "DATE"), "oblatro.grid.formatHTML");
    headers[5] = new DataGridHeader("STATUS", "15%",
            Localization.getGTPString(language, "STATUS"), "oblatro.grid.formatHTML");
    // TRANSACTIONID stays in each row's data but is hidden from view.
    headers[6] = (DataGridHeader) new DataGridHeader("TRANSACTIONID", "1%",
            Localization.getGTPString(language, "TRANSACTIONID"), "oblatro.grid.formatHTML")
            .addAttribute("hidden", "true");
    // The action column has an empty title. Its cells hold the details link HTML built for each
    // row.
    headers[7] = new DataGridHeader("ACTION_REQUIRED", "4%","", "oblatro.grid.formatHTML");
    
    for (int i = 0; i < headers.length; i++) {
      headers[i].addAttribute("classes", new StringBuilder("align-").append(align[i]).toString());
    }
    return headers;
  }
  
  /** 
   * This method is responsible to build and display Search form for Entity Migration transactions
   * Search form parameters include - reference id, product code, currency
   * post date from, post date to, select entity field
   *
   * @param data
   * @param root
   */
  private void buildSearchFormEntityMigration(RunData data, ElementContainer root) {
	  
	final GTPUser user = (GTPUser) data.getUser();
	final String language = user.getLanguage();
	final FormFieldRow[] searchFormRows = new FormFieldRow[5];
	    // Reference ID input field.
	  	FormFieldRow refIdRow = new FormFieldRow("ref_id",
	  			Localization.getGTPString(language, "REFERENCEID_LABEL"));
	    // The reference ID box accepts at most 35 characters.
	    TextBox refId = new TextBox("ref_id");
	    refId.addAttribute("size", "35");
	    refId.addAttribute("maxlength", "35");
	    refIdRow.addElement(refId);
	    searchFormRows[0] = refIdRow;
	    
	  	// Product Code
	    FormFieldRow productsRow = new FormFieldRow ("product_code", Localization.getGTPString(language, "PRODUCTCODE"));
	    FilteringSelect productCode = new FilteringSelect("product_code");
	    productCode.addAttribute("size", "20");
	    productCode.addAttribute("maxlength", "35");
	    // The "*" option is added before buildProductList is called, so it stays the first entry
	    // in the product list.
	    Option star = new Option();
	    star.setValue("*");
	    star.addElement("*");
	    productCode.addElement(star);
	    buildProductList(data, productCode, "", false);
	    productsRow.addElement(productCode);
	    searchFormRows[1] = productsRow;
	    
	    // Currency
	    FormFieldRow searchParameter = 
	            new FormFieldRow("currency", Localization.getGTPString(language,"CURCODE"));
	        // The currency box takes at most three characters, is uppercased and is validated on
	        // the client as a dijit ValidationTextBox.
	        TextBox currencyField = new TextBox("currency");
	        currencyField.addAttribute("size", 3);
	        currencyField.addAttribute("maxlength", 3);
	        currencyField.setStyle("width: 3em");
	        currencyField.addAttribute("dojoType", "dijit.form.ValidationTextBox");
	        currencyField.addAttribute("uppercase", "true");
	        if (data.getParameters().get("currency") != null)
	        {
	            currencyField.setValue(data.getParameters().get("Currency"));
	        }

	        final IMG aCurrency = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
	        aCurrency.setTitle(Localization.getGTPString(language,"ACTION_USER_CURRENCY"));
	        aCurrency.setAlt(Localization.getGTPString(language,"ACTION_USER_CURRENCY"));

	        searchParameter.addElement(currencyField);

	        // The search icon opens a currency dialog that writes into the 'currency' field. The
	        // quotes around the field list are written as &quot; because the whole call sits
	        // inside an href attribute.
	        final A anchorCurrency = new A().setHref(new StringBuilder("javascript:oblatro.showSearchDialog('currency',&quot;")
	                .append("['currency']&quot;, '', '', '', 'width:400px;height:400px', '")
	                .append(Localization.getGTPString(language,
	                    "TABLE_SUMMARY_CURRENCIES_LIST")).append("');").toString());
	        anchorCurrency.addElement(aCurrency);
	        searchParameter.addElement(anchorCurrency);
	        searchFormRows[2] = searchParameter;
        
	// Post date range
	FormFieldRow postDateRow = new FormFieldRow("creation_date_from", Localization.getGTPString(language, "DATE_FROM"));
    // One DoubleDateTextBox built on the prefix "creation_date_" supplies both ends of the date
    // range. The row is keyed by "creation_date_from".
    DoubleDateTextBox postDateFrom = new DoubleDateTextBox("creation_date_", Localization.getGTPString(language, "CREATION_DATE_TO"));
    postDateFrom.addAttribute("size", "20");
    postDateFrom.addAttribute("maxlength", "20");
    postDateRow.addElement(postDateFrom);
    searchFormRows[3] = postDateRow;
	
    // getSearchForm wraps the rows into the search form bound to MIGRATION_DATA_REQUEST. The
    // entity picker below is a separate form, EntityWidgetForm, that is appended to the same
    // container after it.
    ElementContainer ec = getSearchForm(searchFormRows, MIGRATION_DATA_REQUEST, data, false);
  
    // Select Entity Field
    Form form = new Form("EntityWidgetForm");
    Div fieldDiv = new Div();
    fieldDiv.setClass("widgetContainer");
    form.addElement(fieldDiv);
    FormFieldRow entityRow = new FormFieldRow("entityId", Localization.getGTPString(language, "ENTITY_LABEL"));
    TextBox entityId = new TextBox("entityId");
    entityId.addAttribute("size", "35");
    entityId.addAttribute("maxlength", "35");
    // The box is read-only, so the entity can be set only through the dialog opened by the icon
    // next to it.
    entityId.addAttribute("readOnly", "true");
    entityRow.addElement(entityId);
    entityRow.addElement("&nbsp;");
    
    final IMG aEntity = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
    aEntity.setTitle(Localization.getGTPString(language, "ACTION_USER_ENTITY"));
    aEntity.setAlt(Localization.getGTPString(language, "ACTION_USER_ENTITY"));

    // The entity dialog is given the user's company abbreviation and writes its choice back into
    // the entityId box.
    final A anchorEntity = new A()
    .setHref(new StringBuilder("javascript:oblatro.showEntityDialog('entity',")
    .append("\"['entityId']\", '', 'USER', '")
    .append(user.getCompany_abbv_name())
    .append("', '', '', 'width:650px;height:350px;', '")
    .append(Localization.getGTPString(language, "TABLE_SUMMARY_ENTITIES_LIST"))
    .append("','DLOAD', '', '', '')").toString());
    anchorEntity.addElement(aEntity);
    entityRow.addElement(anchorEntity);
    fieldDiv.addElement(entityRow);
    
    // Add EC in Root
    ec.addElement(new ElementContainer(form));
    root.addElement(ec);
  }
  
  /**
 * This method is responsible to display the Entity Migration list with search form.
 *
 * @param data
 * @return
 */
public ElementContainer displayEntityMigrationList(RunData data) {

	  final GTPUser user = (GTPUser) data.getUser();
	  final String language = user.getLanguage();
	    
	  final ElementContainer root = new ElementContainer();

	  // The search form goes into root first, so it sits above the grid.
	  buildSearchFormEntityMigration(data, root);
	  
	  // The store loads rows from the Ajax URL that was built once at class load from the context
	  // path and servlet path.
	  final DataStore store = new ItemFileReadStore("entityMigrationTnxStore",
			  GET_ENTITY_MIGRATION_DATA_URL);
	    final DataGridHeader[] headers = buildGridheaders(language);
	    final Map<String, Object> customAttributes = new HashMap<String, Object>();
	    customAttributes.put("caption",
	            Localization.getString(language, "MIGRATION_DATA_LIST"));
	    customAttributes.put("noDataMessage",
	            Localization.getString(language, "TABLE_NO_DATA"));
	    customAttributes.put("loadingMessage",
	            Localization.getString(language, "TABLE_LOADING_RECORDS_LIST"));
	    // Multiple selection with selectable rows lets the user pick several records for one
	    // submit.
	    customAttributes.put("selectionMode", 
	      		"multiple");
	    customAttributes.put("selectable", "true");  
	    // HTML escaping is off because the ACTION_REQUIRED cells carry anchor and image markup
	    // that must render as a link.
	    customAttributes.put("escapeHTMLInData", "false");
	    customAttributes.put("canSort", "oblatro.grid.noSortOnLastColumn");
	    final Map<String, String> comparators = new HashMap<String, String>();
        // AMOUNT and DATE hold formatted strings, so they get their own client-side comparators
        // instead of plain string order. The id passed here must match the id of the grid built
        // below.
        comparators.put("AMOUNT", "oblatro.grid.sortAmountColumn");
        comparators.put("DATE", "oblatro.grid.sortDateColumn");
        addGridComparator(data, "entityMigrationTnxGrid", comparators);

	    final EnhancedDataGrid grid = new EnhancedDataGrid("entityMigrationTnxGrid", store, headers, customAttributes);
	    root.addElement(grid);
	    
	    // Action Buttons
	    Div actions = new Div();
	    actions.setClass("widgetContainer");
	    actions.setStyle("float:right");
	    DojoButton addButton = new DojoButton(Localization.getGTPString(language,"SUBMIT"));
	    // The click handler is a function on oblatro._config. The binding module required by the
	    // script below is loaded on dojo.ready.
	    addButton.addAttribute("onClick", "javascript:oblatro._config.fncSubmitMultipleEntityMigration();");
	    actions.addElement(addButton);

	    // This empty container with id batchContainer sits between the grid and the buttons.
	    Div resultRow = (Div) new Div().setID("batchContainer");
	    root.addElement(resultRow);
	    
	    // Add dojo binding script to run the script
	    final Script script = new Script();
	    script.removeAttribute("language");
	    script.addElement("dojo.ready(function(){dojo.require('oblatro.binding"
	            + ".system.submit_entity_migration');});");
	    root.addElement(script);	 
	    
	    root.addElement(actions);
	    
	    return root;
    }

  /**
   * This method will retrieve all the Entity Migration transactions for the given User's company
   * having no entity or the '*' entity.
   * The app constructs a dynamic query appending the Select Clauses ( UNION )
   * based on the products; the user has access and aggregates search results.
   *
   * @param data
   * @param searchCriteriaList
   * @return
   * @throws GTPException
   */
public JSONArray fetchMigrationTransactions( final RunData data, final List<SearchCriteria> searchCriteriaList )
			throws GTPException {

	final GTPUser user = (GTPUser) data.getUser();
	final String language = user.getLanguage();
	final JSONArray jsonArray = new JSONArray();		
	Connection con = null;
	PreparedStatement psmt = null;
	final StringBuilder query = new StringBuilder();
	
	// query is filled with the UNION text, and the return value is the number of branches in it.
	int loopCount = prepareQueryForList(data, searchCriteriaList, query);
	// a user of no product has no transaction to list (and no query to run)
	if (loopCount == 0) {
		return jsonArray;
	}
	
	ResultSet rset = null;
    try
    {
        con = PoolBrokerService.getConnection();
        psmt = con.prepareStatement(query.toString());
        int pos = 1;
        // Parameters are bound in the order the placeholders appear in each branch: company id,
        // then the '*' entity, then each criterion in list order. For example, two permitted
        // products and one criterion use positions 1 to 3 for the first branch and 4 to 6 for the
        // second.
        for (int i = 0; i < loopCount; i++) {
        psmt.setInt(pos++, user.getCompanyId());
        psmt.setString(pos++, "*");
	         for (final SearchCriteria searchCriteria : searchCriteriaList) {
		    		        if (searchCriteria.getColumnDataType().equals("DATE")) {
		    		          // DATE criteria are bound as timestamps, not strings.
		    		          psmt.setTimestamp(pos++, searchCriteria.getDateValue());
		    		        }else if (searchCriteria.getOperator()
		    		          .equals(SearchCriteria.OPERATOR_LIKE)) {
		    		          // LIKE values use '*' as the user's wildcard, which is turned into
		    		          // SQL '%'. For example, "REF*" is bound as "REF%".
		    		          psmt.setString(pos++, searchCriteria.getValue().replace('*', '%'));
		    		        } else {
		    		          psmt.setString(pos++, searchCriteria.getValue());
		    		        }
	    	 			}
	         }
        	 rset = psmt.executeQuery();
        // Column positions follow the select list in prepareQueryForList: 1 ref_id, 2
        // product_code, 3 amount, 4 currency, 5 appl_date, 6 tnx_stat_code, 7 tnx_id.
        while(rset.next()) {
        	final JSONObject jsonObject = new JSONObject();
        	jsonObject.put("REFERENCEID", rset.getString(1));
        	// The product code and status are shown as decoded labels in the user's language,
        	// while the raw codes are still used for the details link below.
        	jsonObject.put("PRODUCTCODE", Localization.getDecode(language, "N001", rset.getString(2)));
        	// The amount is formatted with the row's currency and the user's language. Column 4 is
        	// null for products whose branch selects null as the currency.
        	jsonObject.put("AMOUNT", ConvertTools.normalizeXML(rset.getBigDecimal(3), rset.getString(4), language));
        	jsonObject.put("CURCODE", rset.getString(4));
        	jsonObject.put("DATE", ConvertTools.timestampToDateString(rset.getTimestamp(5)));
        	jsonObject.put("STATUS", Localization.getDecode(language, "N004", rset.getString(6)));
        	jsonObject.put("TRANSACTIONID", rset.getString(7));
        	
        	String actionCell = "";
        	
        	// The product code, reference and transaction ID pass through
        	// ConvertTools.filterString before they are embedded as quoted arguments of the
        	// JavaScript call.
        	final A anchorDetailsRecord = new A(new StringBuilder("javascript:oblatro.popup.showReporting(")
		        		.append("'DETAILS','")
		        		.append(ConvertTools.filterString(rset.getString(2)))
		        		.append("','")
		        		.append(ConvertTools.filterString(rset.getString(1)))
		        		.append("','")
		        		.append(ConvertTools.filterString(rset.getString(7)))
		        		.append("')").toString())
		        		.addElement(new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0)
		        		.setAlt(Localization.getGTPString(language, "ALT_DETAILS_TNX")));
        	
        	actionCell = actionCell.concat(anchorDetailsRecord.toString());
        	anchorDetailsRecord.setID(new StringBuilder("openTransactionSummary_").append(ConvertTools.filterString(rset.getString(1))).toString());
        	actionCell=actionCell.concat("&nbsp;");
        	// The cell ends with a non-breaking space after the details link.
        	jsonObject.put("ACTION_REQUIRED", actionCell.toString());
        	
        	final List<String> keys = new ArrayList<String>();
        	keys.add(rset.getString(1));
        	keys.add(rset.getString(7));
			// box_ref packs the reference ID, then the transaction ID, into one key per row.
			jsonObject.put ("box_ref", URLListKeys.buildReference(keys));
		jsonArray.put(jsonObject);
        }
        // Returning from inside the try still runs the finally block, so resources are closed on
        // success as well.
        return jsonArray;
	} catch (final Exception e) {
		LOG.error("Error while fetching Transactions", e);
		throw new GTPException("Error while fetching Transactions", e);
	} finally {
	      // Closes whatever was opened. con, psmt and rset can still be null when an earlier step
	      // failed.
	      Utils.closeResources(con, psmt, rset);
	}
  }

/**
 * This method is responsible to prepare query for fetching all the Entity Migration transactions.
 * It applies search filters based on search criteria.
 *
 * @param data
 * @param searchCriteriaList
 * @param query
 * @return
 * @throws GTPException
 */
private int prepareQueryForList(RunData data,
    		final List<SearchCriteria> searchCriteriaList, final StringBuilder query)
	                throws GTPException {
	  
	  // Every available product is considered, and only those passing the checks below add a
	  // branch.
	  final Iterator<String> productListIterator = ProductFactory.getAvailableProductsIterator();
	  int loopCount = 0;
	  while (productListIterator.hasNext()) {
	                final  String productCode = productListIterator.next();
	                // EA and IO products are never part of the query.
	                if("EA".equals(productCode) || "IO".equals(productCode)) {
	                  		continue;
	                }
	             	// A product adds a branch only when the request's user holds its product
	             	// permission.
	             	final String permission = GTPSecurityCheck.getProductPermission(productCode, true);
	                if (GTPSecurityCheck.hasPermission(data, permission)) {
	                    // UNION goes only between branches, so the first branch has no leading
	                    // keyword.
	                    if (query.length() > 0) {
	                        query.append(" UNION ");
	                    }
	                    // Every branch selects the same seven columns in the same order, which
	                    // UNION needs and the row reader relies on. The subquery keeps only the
	                    // highest tnx_id per ref_id, that is, the latest transaction of each
	                    // reference.
	                    query.append(" select a.ref_id, a.product_code, a.")
	                    	.append(ProductFactory.getTnxAmtName(productCode))
	                    	// a product without a currency column (DM) selects null, as the message centre does
	                    	.append(ProductFactory.getTnxCurCodeName(productCode) == null ? ", null"
	                    		: ", a." + ProductFactory.getTnxCurCodeName(productCode))
	                        .append(", a.appl_date ,a.tnx_stat_code, a.tnx_id")
	                        .append(" from ")
	                        .append(ProductFactory.getTransactionTableName(productCode))
	                        .append(" a where a.tnx_id IN (select max(tnx_id) from ")
	                        .append(ProductFactory.getTransactionTableName(productCode))
	                        .append("  GROUP BY ref_id) and a.company_id = ? and (a.entity IS NULL or a.entity  = ?)");
	                    // When a currency filter was entered, the first criterion's column name is
	                    // switched to this product's currency column before the criteria are
	                    // appended, because that column differs by product. This expects the
	                    // currency criterion to be first in the list.
	                    if (!StringUtils.isEmpty(data.getParameters().getString("currency"))){
	                    	searchCriteriaList.get(0).setColumnName(ProductFactory.getTnxCurCodeName(productCode));	             		        		        	
	                    }
	                 // The criteria clauses are appended to every branch, which is why the binding
	                 // loop repeats the whole criteria list once per branch.
	                 Utils.filterCriteriaBind(searchCriteriaList, query);
	                 // The count returned equals the number of branches written, and 0 means no
	                 // query text was produced.
	                 loopCount++;
	                }
	  }
	  return loopCount;
}
}
