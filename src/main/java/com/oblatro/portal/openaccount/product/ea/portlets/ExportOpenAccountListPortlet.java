/*
 * Builds the page fragments and JSON feeds for two export open account (EA) lists: an
 * assign-entity list and a list of buyer-initiated amendments. displayAssignEntityList puts
 * together a search form, an entity picker and a multi-select grid whose QueryReadStore points at
 * an AJAX action, and fetchTransactions turns the latest transaction of each reference for the
 * user's company into paged JSON rows. openBuyerInitiatedAmendmentList builds a search form and a
 * grid over an ItemFileReadStore aimed at another AJAX action, and getBuyerInitiatedAmendmentJSON
 * builds an {"items": [...]} payload whose keys match that grid's header fields. Both JSON methods
 * borrow a pooled connection and give it back in a finally block. Whether the company has any
 * entities decides the entity filter, the entity search row and the entity column.
 */
package com.oblatro.portal.openaccount.product.ea.portlets;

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

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
 * The Class ExportOpenAccountListPortlet for listing EA transactions
 * 
 */
public class ExportOpenAccountListPortlet extends AbstractHistoryPortlet {

    /** The Constant LOG. */
    private static final Logger LOG = LoggerFactory.getLogger(ExportOpenAccountListPortlet.class);

    /** Root folder of the list definitions */
    public static final String LISTDEF_FOLDER = "openaccount/listdef/customer/EOA/";

    /**
     * Public and not final, so any code can reassign this one-space separator while the
     * application runs.
     */
    public static String FIELD_SEPARATOR = " ";

    /**
     * Built once when the class loads, from the context and servlet paths EngineContext reports at
     * that moment; openBuyerInitiatedAmendmentList appends the ajaxoption and option query
     * parameters to it.
     */
    private static String GET_BUYER_INITIATED_AMENDMENT_URL = EngineContext.getContextPath()
            + EngineContext.getServletPath()
            + "/screen/AjaxScreen/action/BuyerInitiatedAmendmentSearchAction";
    /**
     * Used both as the request name of the amendment search form and as the ajaxoption value in
     * the store URL, which ties the form and the store to the same request.
     */
    private static String BUYER_AMENDMENT_REQUEST = "BUYER_AMND";
    
    /**
     * The subquery picks the highest tnx_id for each ref_id across the whole table, then the outer
     * filter keeps only the rows of the company bound at parameter 1 and drops tnx_stat_code '06'.
     * fetchTransactions reads the columns by position (1 = ref_id ... 8 = PO_REF_ID), so
     * reordering the select list changes what lands in each JSON key. Utils.filterCriteriaBind
     * appends to the end of this text.
     */
    private static String ASSIGN_ENTITY_QUERY = "SELECT ref_id, TNX_ID,BUYER_ABBV_NAME,TNX_CUR_CODE,TNX_AMT,APPL_DATE,TNX_STAT_CODE,PO_REF_ID"
            + " FROM GTP_PRODUCT_EA_TNX where tnx_id in (select max(tnx_id) from GTP_PRODUCT_EA_TNX  "
            + " GROUP BY ref_id) and company_id = ? and tnx_stat_code not in ('06')";

    /**
     * Data URL for the QueryReadStore of the assign-entity grid; the product code is fixed to EA
     * here.
     */
    private static String ASSIGN_ENTITY_STAORE_URL = EngineContext.getContextPath()
            + EngineContext.getServletPath()
            + "/screen/AjaxScreen/action/AssignEntitySearchAction?productCode="
            + "EA";
    
    /**
     * Fills root with the assign-entity search form followed by a separate form that holds the
     * entity picker. Rows go into fixed slots of a five-slot array: 0 is the reference and 2 is
     * the currency; the other slots stay null.
     */
    private void buildSearchForm(final RunData data, final ElementContainer root) {

        // The session user must be a GTPUser, or the cast throws ClassCastException; its language
        // selects every localized label below.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final FormFieldRow[] searchFormRows = new FormFieldRow[5];
        
        // The reference box accepts at most 35 characters.
        final FormFieldRow refIdRow = new FormFieldRow("ref_id",
                Localization.getGTPString(language, "REFERENCEID_LABEL"));
        final TextBox refId = new TextBox("ref_id");
        refId.addAttribute("size", "35");
        refId.addAttribute("maxlength", "35");
        refIdRow.addElement(refId);
        searchFormRows[0] = refIdRow;


        final FormFieldRow searchParameter = new FormFieldRow(
                "currency", Localization
                        .getGTPString(language, "CURCODE"));

        // A three-character box for a currency code; the dojoType and uppercase attributes have
        // Dojo validate it and upper-case what is typed.
        final TextBox currencyField = new TextBox("currency");
        currencyField.addAttribute("size", 3);
        currencyField.addAttribute("maxlength", 3);
        String initValue;
        currencyField.setStyle("width: 3em");
        currencyField.addAttribute("dojoType","dijit.form.ValidationTextBox");
        currencyField.addAttribute("uppercase","true");
        if (data.getParameters().get("currency") != null) {
            initValue = data.getParameters().get("Currency");
            currencyField.setValue(initValue);
        }

        // The search icon becomes the clickable content of the currency dialog link built below.
        final IMG aCurrency = new IMG(
                ImageResourceProvider.getImage("SEARCH")).setBorder(0);
        aCurrency.setTitle(Localization.getGTPString(language,
                "ACTION_USER_CURRENCY"));
        aCurrency.setAlt(Localization.getGTPString(language,
                "ACTION_USER_CURRENCY"));

        // The text box comes before the dialog link, so the icon renders to the right of the
        // field.
        searchParameter.addElement(currencyField);

        // The &quot; entities sit inside the href attribute and decode to double quotes, so the
        // dialog receives the field list ['currency'] as a quoted string.
        final A anchorCurrency = new A()
                .setHref(
                        "javascript:oblatro.showSearchDialog('currency',"
                                + "&quot;['currency']&quot;, '', '', '', 'width:400px;height:400px', '"
                                + Localization.getGTPString(language,
                                        "TABLE_SUMMARY_CURRENCIES_LIST")
                                + "');").addElement(aCurrency);

        searchParameter.addElement(anchorCurrency);
        
        searchFormRows[2] = searchParameter;

        // getSearchForm from the base portlet builds the search form under the request name
        // ASSIGN_ENTITY_REQUEST. The container it returns also receives the entity form below, so
        // both render together inside root.
        final ElementContainer ec = getSearchForm(searchFormRows,
                "ASSIGN_ENTITY_REQUEST", data, false);

        // The entity picker sits in its own form named EntityWidgetForm, apart from the search
        // form built above.
        final Form form = new Form("EntityWidgetForm");
        final Div fieldDiv = new Div();
        fieldDiv.setClass("widgetContainer");

        form.addElement(fieldDiv);

        final FormFieldRow entityRow = new FormFieldRow("entityId",
                Localization.getGTPString(language, "ASSIGN_ENTITY_LIST"));
        final TextBox entityId = new TextBox("entityId");
        entityId.addAttribute("size", "35");
        entityId.addAttribute("maxlength", "35");
        // Typing is blocked, so the dialog link added beside the box is the way its value gets
        // set.
        entityId.addAttribute("readOnly", "true");
        entityRow.addElement(entityId);
        entityRow.addElement("&nbsp;");

        final IMG aEntity = new IMG(ImageResourceProvider.getImage("SEARCH"))
                .setBorder(0);

        aEntity.setTitle(Localization.getGTPString(language,
                "ACTION_USER_ENTITY"));
        aEntity.setAlt(Localization.getGTPString(language,
                "ACTION_USER_ENTITY"));

        // The escaped \" pairs put literal double quotes in the href around the field list
        // ['entityId']. The arguments pass 'USER', the user's company abbreviation, the dialog
        // size, a localized title and 'DLOAD' to the client-side entity dialog.
        final A anchorEntity = new A()
                .setHref(
                        "javascript:oblatro.showEntityDialog('entity',\""
                                + "['entityId']\", '', 'USER', '"
                                + user.getCompany_abbv_name()
                                + "', '', '', 'width:650px;height:350px;"
                                + "', '" + Localization.getGTPString(language,
                                        "TABLE_SUMMARY_ENTITIES_LIST")
                                + "','DLOAD', '', '', '')").addElement(aEntity);

        entityRow.addElement(anchorEntity);
        fieldDiv.addElement(entityRow);
        // Wrapping the form in its own container adds it after the search form within ec.
        ec.addElement(new ElementContainer(form));

        // Everything built here is appended to the caller's root in one step.
        root.addElement(ec);

    }
    /**
     * Returns the assign-entity screen in this order: search forms, grid, an empty batch
     * container, a script, and finally the submit button. The grid pulls its rows from
     * ASSIGN_ENTITY_STAORE_URL, and its columns come from DataGridHeaderFactory.
     */
    public ElementContainer displayAssignEntityList(final RunData data) {

        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final ElementContainer root = new ElementContainer(); 
        
        buildSearchForm(data, root);

        // Create datastore
        final DataStore store = new QueryReadStore("assignEntityStore", ASSIGN_ENTITY_STAORE_URL);
        // Create datagrid headers (28: assign entity header list)
        final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(
                28, null, language);

        // Create custom attributes
        final Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "ASSIGN_ENTITY_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language,
                "TABLE_LOADING_RECORDS_LIST"));
        // canSort names a client-side function rather than a boolean. Multiple selection lets the
        // user select several rows before using the submit button.
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
        customAttributes.put("selectionMode", "multiple");
        customAttributes.put("selectable", "true");
        // Create grid
        final EnhancedDataGrid grid = new EnhancedDataGrid("assignEntityGrid", store, headers,
                customAttributes);
        root.addElement(grid);

        // Submit button
        final Div actions = new Div();
        actions.setClass("widgetContainer");
        actions.setStyle("float:right");
        final DojoButton addButton = new DojoButton(Localization.getGTPString(language, "SUBMIT"));
        // The click handler is the client-side function
        // oblatro._config.fncSubmitMultipleEntityMigration.
        addButton
        .addAttribute("onClick", "javascript:oblatro._config.fncSubmitMultipleEntityMigration();");
        actions.addElement(addButton);

        // Batch Container
        final Div resultRow = (Div) new Div().setID("batchContainer");
        root.addElement(resultRow);
        final Script script = new Script();
        // The language attribute is removed so the script tag renders without it.
        script.removeAttribute("language");
        // Once Dojo is ready, it loads the module oblatro.binding.system.submit_assign_entity.
        script
        .addElement("dojo.ready(function(){dojo.require('oblatro.binding.system.submit_assign_entity');});");
        root.addElement(script);

        // The button container was built earlier but is appended last, so it renders after the
        // grid, the batch container and the script.
        root.addElement(actions);

        return root;

    }
    // Fetch the list and send it to the client
    public JSONArray fetchTransactions(final RunData data, final List<SearchCriteria> searchCriteriaList)
            throws GTPException {
        // Both parameters must be numeric strings. A missing or non-numeric value throws
        // NumberFormatException at the Integer conversion, which runs before the try, so it is not
        // wrapped in GTPException. Example: start=20, count=10 gives endIndex 30.
        final String start = data.getParameters().getString("start");
        final String count = data.getParameters().getString("count");

        int counter = 0;
        int startIndex = new Integer(start).intValue();
        int countIndex = new Integer(count).intValue();
        int endIndex = startIndex + countIndex;
        // getCountIndex() is later used as the switch between paged output (non-zero) and all rows
        // (zero).
        final PaginationParams paginationParameter = new PaginationParams(startIndex, endIndex, null);
        paginationParameter.setCountIndex(countIndex);
        final PaginationResult paginationResult = new PaginationResult();
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final JSONArray jsonArray = new JSONArray();
        Connection con = null;
        PreparedStatement psmt = null;
        ResultSet rset = null;

        try {
            con = PoolBrokerService.getConnection();
            // The SQL is copied into a builder so the shared constant text is never modified.
            final StringBuilder query = new StringBuilder(ASSIGN_ENTITY_QUERY);

            // Criteria SQL is appended before the statement is prepared. The criteria values are
            // bound from index 2 because index 1 holds the company id, and that order must match
            // the order of the placeholders.
            Utils.filterCriteriaBind(searchCriteriaList, query);
            // A scroll-insensitive result set is needed because the paging code below calls last()
            // and beforeFirst(), which a forward-only result set does not allow.
            psmt = con.prepareStatement(query.toString(),ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            psmt.setInt(1, user.getCompanyId());
            Utils.filterCriteriaBindVariable(searchCriteriaList, psmt, 2);

            rset = psmt.executeQuery();

            // The total row count is the row number of the last row. Example: 45 rows with
            // start=50, count=10 resets the window to 0..10. With 25 rows, start=20 and count=10,
            // endIndex is cut from 30 to 25. An empty result makes last() false and leaves numRows
            // unset.
            if (paginationParameter.getCountIndex() != 0) {
                if (rset.last()) {
                    paginationResult.setNumRows(rset.getRow());
                    if (paginationResult.getNumRows() < startIndex) {
                        startIndex = 0;
                        endIndex = startIndex
                                + paginationParameter.getCountIndex();
                        paginationParameter.setStartIndex(startIndex);
                    }
                    if (paginationResult.getNumRows() < endIndex) {
                        endIndex = paginationResult.getNumRows();
                        paginationParameter.setEndIndex(endIndex);
                    }
                    // Rewinds the cursor so the loop below starts again from the first row.
                    rset.beforeFirst();
                }
            }

            // counter is the zero-based position of the current row in the full result.
            while (rset.next()) {
                // Return only the records of the requested page
                if (counter >= startIndex && (counter < endIndex || paginationParameter.getCountIndex() == 0)) {
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("REFERENCEID",rset.getString(1));
                    jsonObject.put("TRANSACTIONID",rset.getString(2));
                    jsonObject.put("BUYER_NAME",rset.getString(3));
                    // AMOUNT is formatted from the column 5 BigDecimal using the currency in
                    // column 4 and the user's language, while CURCODE carries the raw code.
                    jsonObject.put("AMOUNT",ConvertTools.normalizeXML(rset.getBigDecimal(5), rset.getString(4), language));
                    jsonObject.put("CURCODE",rset.getString(4));
                    jsonObject.put("DATE", ConvertTools.timestampToDateString(rset.getTimestamp(6)));                    
                    // The status code in column 7 is shown as its localized text from decode table
                    // N004.
                    jsonObject.put("STATUS",Localization.getDecode(language, "N004", rset.getString(7)));
                    jsonObject.put("PO_REFERENCE",rset.getString(8));


                    // Add columns
                    String actionCell = "";                    
                    // Details action
                    final A anchorDetailsRecord = new A("javascript:oblatro.popup.showReporting('"
                            + "DETAILS" + "','" + "EA"
                            + "','" + ConvertTools.filterString(rset.getString(1))
                            + "','" + ConvertTools.filterString(rset.getString(2)) + "')")
                            .addElement(new IMG(ImageResourceProvider.getImage("DETAILS"))
                                    .setBorder(0).setAlt(
                                            Localization.getGTPString(language,
                                                    "ALT_DETAILS_TNX")));                    
                    // The id is set before the anchor is turned into text at the next step.
                    anchorDetailsRecord.setID("openTransactionSummary_"
                            + ConvertTools.filterString(rset.getString(1)));
                    // String concatenation calls the anchor's toString, so the cell holds HTML
                    // markup rather than an element object.
                    actionCell = actionCell + anchorDetailsRecord;
                    actionCell = actionCell + "&nbsp;";

                    jsonObject.put("ACTION_REQUIRED", actionCell.toString());

                    // Build real ref Id
                    final List keys = new ArrayList();
                    // The row key is built by URLListKeys.buildReference from the reference id
                    // followed by the transaction id, in that order.
                    keys.add(rset.getString(1));
                    keys.add(rset.getString(2));
                    jsonObject.put("box_ref", URLListKeys
                            .buildReference(keys));

                    jsonArray.put(jsonObject);
                }

                // With paging on, the loop stops on the first row at or past endIndex without
                // incrementing. Example: start=0, count=10 emits rows 0 to 9, reads row 10 and
                // breaks with counter = 10.
                if (counter >= endIndex && paginationParameter.getCountIndex() != 0) {
                    break;
                }
                counter++;
            }

            // When no row was read, the array stays empty and carries no numRows object. With
            // paging off, counter has reached the total number of rows and becomes numRows. With
            // paging on, numRows keeps the value taken from last().
            if (counter != 0) {
                if (paginationParameter.getCountIndex() == 0) {
                    paginationResult.setNumRows(counter);
                }

                // The last array element is this {"numRows": n} object, not a data row.
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("numRows", paginationResult.getNumRows());
                jsonArray.put(jsonObject);
            }

            return jsonArray;

        } catch (Exception e) {
            LOG.error("Error while fetching Transactions for assign entity",e);
            throw new GTPException(
                    "Error while fetching Transactions for assign entity", e);
        } finally {
            // The result set, the statement and the connection are each closed in their own try,
            // so a failure on one does not stop the others from being released.
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) {
                    LOG.error("Exception while closing the PreparedStatement", e);
                }
            }

            if (psmt != null) {
                try {
                    psmt.close();
                } catch (Exception e) {
                    LOG.error("Exception while closing the PreparedStatement", e);
                }
            }

            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception e) {
                LOG.error("Exception while closing the connection", e);
            }
        }

    }
    
    /**
     * Returns {"items": [...]}, with one object per matching EA amendment transaction of the
     * user's company, filtered by the referenceid, entityId, buyerName and currency request
     * parameters. If the entity lookup fails, it returns an empty object at once. If an error
     * occurs later, it returns the object without items, because "items" is only put after every
     * row has been read.
     */
    public JSONObject getBuyerInitiatedAmendmentJSON(final RunData data) {
        
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        boolean areEntitiesDefinedAtCustomerLevel = false;
        
        final JSONObject jsonData = new JSONObject();
        
       
        try {
            // True when the company has at least one entity. This flag switches on the entity
            // filter and the ENTITY field.
            areEntitiesDefinedAtCustomerLevel = Entity
                    .retrieveFromCompany(Integer.toString(user.getCompanyId()))
                    .size() > 0;
        } catch (CompanyNotFoundException e) {
            LOG.error("Get Seller Initiated Amendment, Company not found.", e);                
            return jsonData;
        } catch (GTPException e) {
            LOG.error("Get Seller Initiated Amendment, Exception.", e);
            return jsonData;
        }        
        
        // For each filter below, a value that is null, empty or exactly "*" means no filter.
        final String systemId = data.getParameters().getString("referenceid");
        final String entityId = data.getParameters().getString("entityId");
        final String buyerName = data.getParameters().getString("buyerName");
        final String currency = data.getParameters().getString("currency");
        
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;    
        
        try {
            con = PoolBrokerService.getConnection();
            // Selects from the EA transaction table named by ProductFactory, left-joined with the
            // cross-reference table on reference, transaction and product. It keeps three fixed
            // combinations of product status, transaction status and type, plus sub type '69'.
            // Statuses '05' and '06' survive only when inp_dttm is set. b.child_tnx_id IS NULL
            // keeps rows without a child cross-reference. Rows below are read by column position,
            // so the select order matters.
            final StringBuilder query = new StringBuilder();
            final List bindValues = new ArrayList();
            
            query.append("SELECT DISTINCT 'export_open_account', a.ref_id, a.entity,a.buyer_name,  a.total_cur_code,")
            .append("a.tnx_amt, a.tnx_cur_code, a.inp_dttm, a.tnx_id, a.product_code, a.prod_stat_code, a.tnx_type_code, ")
            .append("a.sub_tnx_type_code, a.tnx_stat_code ")
            .append(" FROM (")
            .append(ProductFactory.getTransactionTableName("EA"))
            .append(" a LEFT OUTER JOIN ")
            .append("GTP_PRODUCT_CROSS_REF_TNX")
            .append(" b ON a.ref_id = b.ref_id AND a.tnx_id = b.tnx_id AND a.product_code = b.product_code)")
            .append(" WHERE ((a.prod_stat_code = '")
            .append("98")
            .append("' AND a.tnx_stat_code = '")
            .append("04")
            .append("' AND a.tnx_type_code = '")
            .append("32")
            .append("') OR (a.prod_stat_code = '")
            .append("A8")
            .append("' AND a.tnx_stat_code = '")
            .append("01")
            .append("' AND a.tnx_type_code = '")
            .append("03").append("')")
            .append(" OR (a.prod_stat_code = '")
            .append("32").append("'")
            .append(" AND a.tnx_stat_code = '")
            .append("01")
            .append("' AND a.tnx_type_code = '")
            .append("03")
            .append("')) AND a.product_code = '")
            .append("EA")
            .append("' AND a.company_id = ")
            .append(user.getCompanyId()).append(" AND (a.tnx_stat_code NOT IN ('")
            .append("05").append("' , '")
            .append("06")
            .append("') OR (a.inp_dttm IS NOT NULL AND a.tnx_stat_code IN ('")
            .append("05").append("' , '")
            .append("06")
            .append("')))")
            .append(" AND (b.child_tnx_id IS NULL) AND (a.sub_tnx_type_code  = '")
            .append("69").append("')");
            
            // Any "*" is stripped and the rest is matched as a case-insensitive substring after
            // escaping by ConvertTools.prepareStringForQuery. Example: "EA*12" becomes the
            // condition like '%EA12%'.
            if ((systemId != null) && !("".equals(systemId)) && !(systemId.equals("*"))) {
                if (systemId.contains("*")) {
                    final String newSytemId = systemId.replace("*", "");
                    query.append(" and UPPER(a.ref_id) like UPPER ('%"
                            + ConvertTools.prepareStringForQuery(newSytemId) + "%')");
                } else {
                    query.append(" and UPPER(a.ref_id) like UPPER ('%"
                            + ConvertTools.prepareStringForQuery(systemId) + "%')");
                }
            }
            
            // Filter by entity id
            if (areEntitiesDefinedAtCustomerLevel) {
                // The entity condition is added only for companies with entities. Unlike the other
                // text filters, its value keeps any "*" it contains.
                if ((entityId != null) && !("".equals(entityId)) && !(entityId.equals("*"))) {
                    query.append(" and UPPER (a.entity) like UPPER ('%"
                            + ConvertTools.prepareStringForQuery(entityId) + "%')");
                    
                }
            }
            
            // Filter by Buyer Name
            if ((buyerName != null) && !("".equals(buyerName)) && !(buyerName.equals("*"))) {
                // Same handling as the reference filter: for example, "ACME*" becomes a substring
                // match on ACME.
                if (buyerName.contains("*")) {
                    final String newBuyerName = buyerName.replace("*", "");
                    query.append(" and UPPER(a.buyer_name) like UPPER ('%"
                            + ConvertTools.prepareStringForQuery(newBuyerName) + "%')");
                } else {
                    query.append(" and UPPER(a.buyer_name) like UPPER ('%"
                            + ConvertTools.prepareStringForQuery(buyerName) + "%')");
                }
            }
            
            // Filter by currency
            if ((currency != null) && !("".equals(currency)) && !(currency.equals("*"))) {
                // The currency is matched as a substring of total_cur_code, so a partial code such
                // as "EU" also matches.
                query.append(" and UPPER(a.total_cur_code) like UPPER ('%"
                        + ConvertTools.prepareStringForQuery(currency) + "%')");
                
            }         
            // Every filter value is already written into the SQL text at this point.
            stmt = con.prepareStatement(query.toString());
            int parameterIndex = 1;
            
            for (final Iterator i = bindValues.iterator(); i.hasNext();) {
                final Object o = i.next();
                
                stmt.setObject(parameterIndex++, o);
            }
            
            rset = stmt.executeQuery();
            final JSONArray arr = new JSONArray();
            if (rset != null) {
                while (rset.next()) {
                    final Map extraJSONProperties = new HashMap();
                    // Column positions: 2 ref_id, 3 entity, 4 buyer_name, 5 total_cur_code, 6
                    // tnx_amt, 8 inp_dttm, 9 tnx_id, 11 prod_stat_code, 12 tnx_type_code, 14
                    // tnx_stat_code.
                    final String refId = rset.getString(2);
                    final String buyer = rset.getString(4);
                    final String curr = rset.getString(5);
                    final String entity = rset.getString(3);
                    final String amount = rset.getString(6);
                    final String inputDate = rset.getString(8);
                    final String status = rset.getString(11);
                    final String tnxStatCode = rset.getString(14);
                    final String tnxTypeCode = rset.getString(12);
                    final String tnxId = rset.getString(9);
                    
                    String statusMsg = "", issueDate = "";
                    final String anchorRefIdRecord;
                    
                    // inp_dttm is read as a string and parsed with the pattern yyyy-MM-dd
                    // hh:mm:ss.SSS. A string that does not match throws ParseException, which the
                    // generic catch logs, and the response then has no items.
                    if (inputDate != null) {
                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
                        final Date date = sdf.parse(inputDate);
                        final Timestamp time = new Timestamp(date.getTime());
                        
                        issueDate = ConvertTools.timestampToDateString(time);
                    }
                    // The amount string is turned into a BigDecimal and formatted for the total
                    // currency. A null amount gives an empty string.
                    final String amt = amount != null ? ConvertTools.bigDecimalToAmountString(
                            new BigDecimal(amount), curr) : "";
                    
                    // Type "32" shows the product status decoded with N005, followed by the
                    // decoded type in parentheses. Any other type shows the decoded type, followed
                    // by the transaction status decoded with N004, in the form "Type(Status)".
                    if ("32".equals(tnxTypeCode)) {
                        statusMsg = Localization.getDecode(language, "N005", status) + "("
                                + Localization.getDecode(language, "N002", tnxTypeCode) + ")";
                    } else {
                        statusMsg = Localization.getDecode(language, "N002", tnxTypeCode) + "("
                                + Localization.getDecode(language, "N004", tnxStatCode) + ")";
                    }
                    
                    // Setup the link to the amendment screen
                    final RequestParametersSet paramsAmend = new RequestParametersSet().add(
                            new RequestParameter("tnxtype",
                                    "32")).add(
                                            new RequestParameter("option", "ACCEPT")).add(
                                                    new RequestParameter("mode",
                                                            "ACCEPT")).add(
                                                                    new RequestParameter(
                                                                            "referenceid",
                                                                            refId)).add(
                                                                                    new RequestParameter("tnxid", tnxId));
                    
                    // Builds a relative link to ExportOpenAccountScreen that carries tnxtype 32,
                    // option and mode ACCEPT, and the row's reference and transaction ids.
                    anchorRefIdRecord = AnchorBuilder.getRelativeURL("ExportOpenAccountScreen",
                            paramsAmend);
                    
                    // REFERENCEID holds an anchor element around the reference id, not plain text.
                    extraJSONProperties.put("REFERENCEID", new A(anchorRefIdRecord).addElement(refId));
                    // ENTITY is added under the same condition that gives the amendment grid its
                    // seventh column.
                    if (areEntitiesDefinedAtCustomerLevel) {
                        extraJSONProperties.put("ENTITY", entity);
                    }                    
                    // A null buyer or currency becomes an empty string, so the grid shows a blank
                    // cell.
                    extraJSONProperties.put("BUYER_NAME", buyer != null ? buyer : "");                    
                   
                    extraJSONProperties.put("ACCOUNTCCY", curr != null ? curr : "");
                    extraJSONProperties.put("AMOUNT", amt != null ? amt : "");
                    
                    extraJSONProperties.put("ISSUE_DATE", issueDate != null ? issueDate : "");
                    
                    extraJSONProperties.put("STATUS", statusMsg);                    
                    // Each row map is converted by JSONUtils.toJSON and appended in result-set
                    // order.
                    arr.put(JSONUtils.toJSON(extraJSONProperties));
                }
                rset.close();
                stmt.close();
            }
            
            // Reached only after every row has been processed; an earlier exception skips it.
            jsonData.put("items", arr);
        } catch (final SQLException sqle) {
            // SQL errors are logged and not rethrown, so the caller still receives jsonData.
            LOG.error("SQLException occured while retrieving seller initiated IO Amendments. ", sqle);
        } catch (final Exception e) {
            LOG.error("Low level error for closing statement or resultset ", e);
        } finally {
            // Cleanup runs after both success and caught failures; the early returns from the
            // entity check happen before any connection is taken.
            try {
                if (rset != null) {
                    rset.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                PoolBrokerService.releaseConnection(con);
            } catch (final Exception eee) {
                LOG.error("Low level error for closing statement or resultset ", eee);
            }
        }
        
        return jsonData;
    } 

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.oblatro.portal.common.portlets.AbstractHistoryPortlet#getListdefRootFolder
     * ()
     */
    @Override
    public String getListdefRootFolder() {
        // The base portlet uses this folder as the root for the EOA customer list definitions.
        return LISTDEF_FOLDER;
    }

    /**
     * Form-encodes the value as UTF-8 for use in a query string. Example: "a b&c" becomes
     * "a+b%26c". UTF-8 support is guaranteed by the Java platform, so the checked exception is
     * rethrown unchecked.
     */
    private static String encodeParam(final String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * Returns the amendment search form and a grid loaded through
     * GET_BUYER_INITIATED_AMENDMENT_URL. A GTPException thrown while building them is rendered as
     * a localized error fragment instead.
     */
    public ElementContainer openBuyerInitiatedAmendmentList(final RunData rundata) {
        
        final GTPUser user = (GTPUser) rundata.getUser();
        final String language = user.getLanguage();
        boolean areEntitiesDefinedAtCustomerLevel = false;        
        
        try {            
            final ElementContainer root = new ElementContainer();
            
            // check does customer use entities?
            areEntitiesDefinedAtCustomerLevel = Entity.retrieveFromCompany(
                    Integer.toString(user.getCompanyId())).size() > 0;
            
            // Rows fill the array from index 0 in order: the entity row (only in some cases), the
            // reference row and the buyer name row. The remaining slots stay null.
            final FormFieldRow[] searchFormRows = new FormFieldRow[6];
            int index = 0;        
           
            if (areEntitiesDefinedAtCustomerLevel) {
                // Entity Search Section
                if (user.getEntities().size() > 1) {
                    final FormFieldRow entityRow = new FormFieldRow("entityId",
                            Localization.getGTPString(language, "ENTITY_LABEL"));                    
                    final TextBox entityId = new TextBox("entityId");
                    entityId.addAttribute("size", "35");
                    entityId.addAttribute("maxlength", "35");
                    entityRow.addElement(entityId);                    
                    final IMG aEntity = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
                    aEntity.setTitle(Localization.getGTPString(language, "ACTION_USER_ENTITY"));
                    aEntity.setAlt(Localization.getGTPString(language, "ACTION_USER_ENTITY"));                    
                    // Unlike the assign-entity picker, this dialog call passes '*' as its third
                    // argument and an empty string in place of 'DLOAD'.
                    final A anchorEntity = new A().setHref("javascript:oblatro.showEntityDialog('entity',\""
                            + "['entityId']\", '*', 'USER', '" + user.getCompany_abbv_name()
                            + "', '', '', 'width:650px;height:350px;', '"
                            + Localization.getGTPString(language, "TABLE_SUMMARY_ENTITIES_LIST")
                            + "', '', '', '')")
                            .addElement(aEntity);                    
                    entityRow.addElement(anchorEntity);
                    searchFormRows[index++] = entityRow;
                }                
            }
             
            final FormFieldRow standardRow = new FormFieldRow("referenceid",
                    Localization.getGTPString(language, "REFERENCEID_LABEL"));            
            final TextBox systemId = new TextBox("referenceid");
            systemId.addAttribute("size", "20");
            systemId.addAttribute("maxlength", "20");
            standardRow.addElement(systemId);
            searchFormRows[index++] = standardRow;
            
            final FormFieldRow buyerNameRow = new FormFieldRow("buyername", 
                    Localization.getGTPString(language, "BUYER_NAME_LABEL"));            
            buyerNameRow.addAttribute("size", 35);
            buyerNameRow.addAttribute("maxlength", 35);            
            final TextBox buyerName = new TextBox("buyername");            
            buyerNameRow.addElement(buyerName);            
            searchFormRows[index++] = buyerNameRow;
            
            // The request name BUYER_AMND is the same value the store sends as ajaxoption.
            root.addElement(getSearchForm(searchFormRows, ExportOpenAccountListPortlet.BUYER_AMENDMENT_REQUEST,
                    rundata, false));
            
            final HashMap dic = new HashMap();
            dic.put("nextscreen", rundata.getScreen());
            dic.put("language", language);
            
            // option defaults to an empty string when absent. It is encoded before it is appended,
            // so a value such as "x&y" cannot add query parameters.
            final String option = rundata.getParameters().getString("option", "");
            DataStore store;
            
            
            // Store loading the amendment list through the ajax action
            store = new ItemFileReadStore("buyerInitiatedAmendmentStore", 
                    new StringBuilder (ExportOpenAccountListPortlet.GET_BUYER_INITIATED_AMENDMENT_URL)
                            .append("?ajaxoption=")
                            .append(ExportOpenAccountListPortlet.BUYER_AMENDMENT_REQUEST)
                            .append("&option=").append(encodeParam(option))
                            .toString());
            
            // headerCounter fills the array in sequence. The array is sized 7 with the entity
            // column and 6 without, exactly the number of headers added, so adding a column also
            // requires enlarging the array or an ArrayIndexOutOfBoundsException follows.
            int headerCounter = 0;
            final DataGridHeader[] headers;
            
            headers = areEntitiesDefinedAtCustomerLevel ?
                    new DataGridHeader[7] : new DataGridHeader[6];
        
            // Uses the oblatro.grid.formatHTML formatter; the JSON side puts an anchor in this
            // field. The header field names must match the keys produced by
            // getBuyerInitiatedAmendmentJSON.
            final DataGridHeader referenceIdHeader = new DataGridHeader("REFERENCEID", "10%", 
                    Localization.getGTPString(language, "REFERENCEID"), "oblatro.grid.formatHTML");
            referenceIdHeader.addAttribute("classes", "align-center");
            headers[headerCounter++] = referenceIdHeader;
            
            if (areEntitiesDefinedAtCustomerLevel)
            {
                // Widths total 92% with this column and 77% without it.
                final DataGridHeader entityHeader = new DataGridHeader("ENTITY", "15%", 
                        Localization.getGTPString(language, "ENTITY"));
                entityHeader.addAttribute("classes", "align-center");
                headers[headerCounter++] = entityHeader;
            }          
       
            
            final DataGridHeader typeHeader = new DataGridHeader("BUYER_NAME", "20%", 
                    Localization.getGTPString(language, "BUYER_NAME"));
            typeHeader.addAttribute("classes", "align-left");
            headers[headerCounter++] = typeHeader;
            
            final DataGridHeader gteeTypeHeader = new DataGridHeader("ACCOUNTCCY", "5%", 
                    Localization.getGTPString(language, "ACCOUNTCCY"));
            gteeTypeHeader.addAttribute("classes", "align-center");
            headers[headerCounter++] = gteeTypeHeader;
            
            final DataGridHeader amountHeader = new DataGridHeader("AMOUNT", "15%", 
                    Localization.getGTPString(language, "AMOUNT"));
            amountHeader.addAttribute("classes", "align-right");
            headers[headerCounter++] = amountHeader;
 
            
            final DataGridHeader actionHeader = new DataGridHeader("ISSUE_DATE", "7%", 
                    Localization.getGTPString(language, "ISSUE_DATE"));
            actionHeader.addAttribute("classes", "align-center");
            headers[headerCounter++] = actionHeader;
            
            final DataGridHeader statusHeader = new DataGridHeader("STATUS", "20%", 
                    Localization.getGTPString(language, "STATUS"));
            statusHeader.addAttribute("classes", "align-center");
            headers[headerCounter++] = statusHeader;           
            
            final Map customAttributes = new HashMap();
            customAttributes.put("caption", Localization.getString(language, "TABLE_BUYER_INITIATED_AMENDMENTS_LIST"));
            customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_BUYER_INITIATED_AMENDMENTS"));
            customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_BUYER_INITIATED_AMENDMENTS"));
            
            // Create grid
            final EnhancedDataGrid grid = new EnhancedDataGrid("buyerInitiatedAmendmentGrid", store, headers, customAttributes);           
            // The grid is the last element added to root, after the search form.
            root.addElement(grid);
            
            final RequestParametersSet paramsFacility = new RequestParametersSet()
            .add(new RequestParameter("operation", "ADD_FEATURES"))
            .add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"));
            
            return root;
        } catch (final GTPException gtpException) {
            // Logs the failure and returns an error fragment built from the exception with the
            // ERROR_MSG_PRODUCTFILE_RETRIEVE message key.
            ExportOpenAccountListPortlet.LOG.error("Error while opening the list of seller initiated amendments.", gtpException);
            return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

}
