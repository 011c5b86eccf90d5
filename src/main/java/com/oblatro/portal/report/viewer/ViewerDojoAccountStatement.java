/*
 * Renders an account statement report as Dojo grid markup by visiting report processor nodes,
 * using listDef, id, language, runData, outputStream, columnsLayout and nbColumnsDisplayed
 * inherited from ViewerDojo. The Column visit turns one column definition into a JSON cell. The
 * List visit gathers those cells, plus optional group and aggregate subheader rows, into a layout
 * script, then builds a QueryReadStore and a grid named "grid" plus id, along with batch buttons.
 * The SearchParameters visit builds a search form whose submit button calls setListKey on that
 * same grid id. The ParameterExport visit streams file exports straight into the HTTP response.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.GridSearchCriteria;
import com.oblatro.portal.common.widgets.dojox.grid.TopicListenerDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.report.Batch;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.ParameterExport;
import com.oblatro.portal.report.processor.Columns;
import com.oblatro.portal.report.processor.List;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.processor.SearchParameters;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Small;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.uri.TurbineURI;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewerDojoAccountStatement extends ViewerDojo {

    private static final Logger LOG = LoggerFactory.getLogger(ViewerDojoAccountStatement.class);

    /**
     * Name of a request parameter. When it is present, the export is produced by the JSON account
     * statement viewer writing into the inherited outputStream, rather than by the chosen viewer
     * writing into the response stream.
     */
    private static final String IN_MEMORY_EXPORT = "in_memory_export";

    /**
     * Type
     */
    public static final String TYPE = "AccountStatement";

    /**
     * MIME type set on the generated layout script element.
     */
    private static final String JAVA_SCRIPT = "text/javascript";

    int count = 0;
    
    // JSONString implementation to avoid quoting the JS names
    private class NonQuotedString implements JSONString {

        /**
         * JavaScript expression text written into the layout exactly as given.
         */
        private final String value;

        private NonQuotedString(String value) {
            this.value = value;
        }

        /**
         * Returned as-is, so JSONObject writes the value without quotes. The generated script then
         * holds a JavaScript reference such as oblatro.grid.getURL, not a string.
         */
        public String toJSONString() {
            return value;
        }
    }
    
    /**
     * Visits a column definition
     * @param node the column node
     * @return the parsed column
     */
	@Override
	public Object visit(Column node) {
	    // Column definition
	    JSONObject column = new JSONObject();
	    
	    try {
	        // Name and field
	        if (node.isAction()){
	            // Action columns get a non-breaking space as their header, so the header stays
	            // blank. Other headers are HTML-encoded because the localized name ends up in
	            // header markup.
	            column.put("name", "&nbsp;");
	        } else {
	            column.put("name", SecurityUtils.encodeHTML(node.getLocalizedName(language)));
	        }
	        // The field names "action", "users" and "bulk_upload" are fixed keys that the row data
	        // must supply. The checks run in order, so a node that reports both isAction and
	        // isUsersAction maps to "action".
	        if (node.isAction()){
	            column.put("field", "action");
	        } else if (node.isUsersAction()){
	            column.put("field", "users");
	        } else if (node.isBulkUploadAction()) {
	            column.put("field", "bulk_upload");
	        } else {
	            column.put("field", node.getName());
	        }

	        // Column styling	    
	        if (node.align != null) {
	            // For example, align "right" gives the style "text-align: right;".
	            column.put("styles", new StringBuilder("text-align: ").append(node.align).append(';').toString());
	        }
	        // An explicit width wins. Columns without one get relWidth "1" instead.
	        if (node.width != null) {
	            column.put("width", node.width);
	        } else {
	            column.put("relWidth", "1");
	        }
	        column.put("headerStyles", "text-align: center");
	        column.put("noresize", "true");

	        // Column contents
	        if (node.isUrl()) {
	            // These four kinds of URL column overwrite the styles and width set above, so
	            // their align and width from the definition are replaced by centered text and 6em.
	            if (node.isAction() || node.isUsersAction() || node.isBulkUploadAction() || node.isImage()) {
	                column.put("get", new NonQuotedString("oblatro.grid.getActions"));
	                column.put("formatter", new NonQuotedString("oblatro.grid.formatActions"));
	                column.put("styles", "text-align:center;");
	                column.put("width", "6em");
	            } else if (node.isScriptUrl()) {
	                column.put("get", new NonQuotedString("oblatro.grid.getURL"));
	                column.put("formatter", new NonQuotedString("oblatro.grid.formatJS"));	                
	            } else {
	                column.put("get", new NonQuotedString("oblatro.grid.getURL"));
	                column.put("formatter", new NonQuotedString("oblatro.grid.formatURL"));
	            }
	        } 
	        
	     // Description lines are rendered as HTML
            if ("line@description".equals(node.getName()) ) {
            	// This check runs after the URL block, so a line@description column always ends
            	// with the HTML formatter, even if a URL formatter was chosen above.
            	column.put("formatter", new NonQuotedString("oblatro.grid.formatHTML"));
            }
	        
	    } catch (JSONException e) {
	        // On a JSON error the partly filled column object is still returned and used as a
	        // cell.
	        LOG.error("Couldn't create the JSOBObject.", e);
	    }
	    return column;
	}
    
    /**
     * visits a columns collection (main list or group)
     * @param node the list node
     * @return the transformed list string
     */
	@Override
	public Object visit(List node) {  
	    // Collects the layout script, the grid, the optional rates table and the batch buttons;
	    // the method returns its HTML string.
	    Div result = new Div();
	    
	    // With id 3 this gives "gridLayout3". It serves as the JavaScript variable name and is
	    // handed to the grid as its structure reference.
	    String structureId = new StringBuilder("gridLayout")
        .append(id)
        .toString();

	    // Grid structure
	    Script script = new Script();
	    script.setType(JAVA_SCRIPT);
	    // Drops the language attribute from the script element, leaving only the type attribute
	    // set above.
	    script.removeAttribute("language");
	    JSONObject layout = new JSONObject();
	    try {
	        // Grouped list:
	        // - add the group column at the start
	        // - add groups and aggregates as a subheader row
	        if (listDef.isGrouped()) {
	            // Grouped grids need the beforeRow hook so the subheader rows can be handled per
	            // row.
	            layout.put("onBeforeRow", new NonQuotedString("oblatro.grid.beforeRow"));
	            // Process each column
	            for (final Iterator ite = node.iterator() ; ite.hasNext() ; ) {
	                ProcessorNode childNode = (ProcessorNode) ite.next();
	                // Only Columns children are visited here, and their return values are ignored.
	                // The cells are then read from the inherited columnsLayout array.
	                if (childNode instanceof Columns) {
	                    childNode.accept(this);
	                }
	            }

	            if (columnsLayout != null) {
	                // JSONObject.append turns "cells" into an array of rows: first the column row,
	                // then the group row added below.
	                layout.append("cells", columnsLayout);
	                // Add the group and aggregates subheader row
	                JSONArray groupLayout = new JSONArray();
	                // First cell in the subheader (group name)
	                JSONObject groupSummary = new JSONObject();
	                // The first subheader cell is always field "group-0". It starts with colSpan 1
	                // and may grow through the merge loop below.
	                groupSummary.put("field", "group-0");
	                groupSummary.put("classes", "dojoxGridGroupCell");
	                groupSummary.put("colSpan", 1);
	                groupSummary.put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));	                
	                if (listDef.getRootGroup().getAlign() != null) {
	                    groupSummary.put("styles", new StringBuilder("text-align:")
	                    .append(listDef.getRootGroup().getAlign())
	                    .append(';')
	                    .toString());
	                }
	                groupLayout.put(groupSummary);
	                
	                // Aggregates subheader:
	                // the number of cells should be the total of columns ( nbColumnsDisplayed)
	                // - process the subheader from the related columns and aggregates declared in the group
	                // - update the group cell span when columns don't need extra header 
	                if (listDef.getRootGroup().isAggregated()) {
	                    // Create one JSONArray and compute the colSpans
	                    JSONObject[] subrow = new JSONObject[nbColumnsDisplayed];
	                    subrow[0] = groupSummary;
	                    for (int i = 0 ; i < listDef.getRootGroup().getAggregates().size() ; i++) {
	                        Column aggregate = (Column)listDef.getRootGroup().getAggregates().get(i);
	                        String name = aggregate.getName();
	                        if (name != null) {
	                            JSONObject aggregateJSON = null;
	                            // Stops at the first column whose field equals the aggregate name.
	                            // An aggregate that matches no column gets no slot.
	                            for (int j = 0 ; j < nbColumnsDisplayed && aggregateJSON == null ; j++) {
	                                JSONObject col = (JSONObject)columnsLayout.get(j);
	                                if (name.equals(col.getString("field"))) {
	                                    // Add the aggregate
	                                    aggregateJSON = new JSONObject();
	                                    // Align the content if non-null must be an allowed align value
	                                    if (aggregate.align != null) {
	                                        aggregateJSON.put("styles", new StringBuilder("text-align:")
	                                        .append(aggregate.align)
	                                        .append(';')
	                                        .toString());
	                                    }
	                                    subrow[j] = aggregateJSON;
	                                }
	                            }
	                        }
	                    }
	                    // Now build and merge span cells with the existing one
	                    JSONObject spannableCol = subrow[0];
	                    int colIndex = 1;
	                    for (int i = 1 ; i < nbColumnsDisplayed ; i++) {
	                        if (subrow[i] == null) {
	                            // Null value, recycle the subrow cell or create one
	                            if (spannableCol != null) {
	                                if (spannableCol.has("colSpan")) {
	                                    spannableCol.put("colSpan", spannableCol.getInt("colSpan") + 1);
	                                } else {
	                                    spannableCol.put("colSpan", 1);
	                                }
	                            } else {
	                                // create one
	                                spannableCol = new JSONObject();
	                                // A fresh spanning cell is only created after an aggregate
	                                // slot has cleared spannableCol. It then absorbs any further
	                                // empty slots.
	                                subrow[i] = spannableCol;
	                                subrow[i].put("field", new StringBuilder("group-")
	                                .append(colIndex++)
	                                .toString());
	                                subrow[i].put("classes", "dojoxGridGroupCell");
	                                subrow[i].put("colSpan", 1);
	                                subrow[i].put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));	                                
	                                groupLayout.put(subrow[i]);
	                            }
	                        } else  {
	                            // Non-null value, a new cell must be generated
	                            spannableCol = null;
	                            // Aggregate cells are numbered in the same colIndex sequence as
	                            // spanning cells, so field names run group-1, group-2 and so on,
	                            // left to right.
	                            subrow[i].put("field", new StringBuilder("group-")
	                            .append(colIndex++)
	                            .toString());
	                            subrow[i].put("classes", "dojoxGridGroupCell");
	                            subrow[i].put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));	                            
	                            groupLayout.put(subrow[i]);
	                        }
	                    }
	                } else {
	                    // no aggregate declared, set colspan to nbCols to avoid the useless header row
	                    groupSummary.put("colSpan", nbColumnsDisplayed);
	                }
	                layout.append("cells", groupLayout);
	            }
	        } else {
	            // List without groups 
	            for (final Iterator ite = node.iterator() ; ite.hasNext() ; ) {
	                // In a plain list each child's visit result is appended directly as a cell,
	                // and null results are skipped.
	                Object child = ((ProcessorNode) ite.next()).accept(this);
	                if (child != null) {
	                    layout.append("cells", child);
	                }
	            }
	        }

	        // Group, aggregates and columns must be called 
	        // to define the layout for the aggregates
	        if (listDef.isAggregated() && listDef.getAggregates().size() > 0) {
	            layout.put("onBeforeRow", new NonQuotedString("oblatro.grid.beforeRow"));
	            JSONArray aggregateLayout = new JSONArray();
	            // Cell describing the aggregate title
	            JSONObject aggregateSummary = new JSONObject();
	            aggregateSummary.put("field", "aggregate-0");
	            aggregateSummary.put("classes", "dojoxGridAggregateCell");
	            aggregateSummary.put("colSpan", 1);
	            aggregateSummary.put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));	               
	            // The title cell is right-aligned, unlike the group summary, which takes the root
	            // group's align.
	            aggregateSummary.put("styles", "text-align: right;");
	            aggregateLayout.put(aggregateSummary);
	            
	            // Create one JSONArray and compute the colSpans
	            JSONObject[] subrow = new JSONObject[nbColumnsDisplayed];
	            subrow[0] = aggregateSummary;
	            for (int i = 0 ; i < listDef.getAggregates().size() ; i++) {
	                Column aggregate = (Column)listDef.getAggregates().get(i);
	                String name = aggregate.getName();
	                if (name != null) {
	                    JSONObject aggregateJSON = null;
	                    for (int j = 0 ; j < nbColumnsDisplayed && aggregateJSON == null ; j++) {
	                        JSONObject col = (JSONObject)columnsLayout.get(j);
	                        if (name.equals(col.getString("field"))) {
	                            // Add the aggregate
	                            aggregateJSON = new JSONObject();
	                            // Align the content if non-null must be an allowed align value
	                            if (aggregate.align != null) {
	                                aggregateJSON.put("styles", new StringBuilder("text-align:")
	                                .append(aggregate.align)
	                                .append(';')
	                                .toString());
	                            }
	                            subrow[j] = aggregateJSON;
	                        }
	                    }
	                }
	            }
	            // Now build and merge span cells with the existing one
	            JSONObject spannableCol = subrow[0];
	            int colIndex = 1;
	            for (int i = 1 ; i < nbColumnsDisplayed ; i++) {
	                if (subrow[i] == null) {
	                    // Null value, recycle the subrow cell or create one
	                    if (spannableCol != null) {
	                        if (spannableCol.has("colSpan")) {
	                            spannableCol.put("colSpan", spannableCol.getInt("colSpan") + 1);
	                        } else {
	                            spannableCol.put("colSpan", 1);
	                        }
	                    } else {
	                        // create one
	                        spannableCol = new JSONObject();
	                        subrow[i] = spannableCol;
	                        subrow[i].put("field", new StringBuilder("aggregate-")
	                        .append(colIndex++)
	                        .toString());
	                        subrow[i].put("classes", "dojoxGridAggregateCell");
	                        subrow[i].put("colSpan", 1);
	                        subrow[i].put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));	                        
	                        aggregateLayout.put(subrow[i]);
	                    }
	                } else  {
	                    // Non-null value, a new cell must be generated
	                    spannableCol = null;
	                    subrow[i].put("field", new StringBuilder("aggregate-")
	                    .append(colIndex++)
	                    .toString());
	                    subrow[i].put("classes", "dojoxGridAggregateCell");
	                    subrow[i].put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));	                    
	                    aggregateLayout.put(subrow[i]);
	                }
	            }	            
	            // Appended last, so "cells" is ordered: columns, group row when grouped, aggregate
	            // row.
	            layout.append("cells", aggregateLayout);
	        }
	        
	    } catch (JSONException e) {
            LOG.error("Error occured", e);
        }	        

	    // Write the layout into a script assigned on dojo.ready
	    StringBuilder scriptLayout = new StringBuilder();

        // Produces "var gridLayoutX;dojo.ready(function(){ gridLayoutX= {...}});". The unquoted
        // oblatro.grid references are therefore evaluated only once Dojo is ready. The grid is given
        // the same variable name as its structure.
        scriptLayout.append("var ")
                    .append(structureId)
                    .append(new StringBuilder(";dojo.ready(function(){ ")
                         .append(structureId)
                         .append("= ")
                         .toString()
                    );
        // JSONObject.toString writes NonQuotedString values raw, so the oblatro.grid references
        // stay code rather than strings.
        scriptLayout.append(layout.toString());
        scriptLayout.append("});");

        script.addElement(scriptLayout.toString());
        result.addElement(script);

	    // Widget attributes handed to the grid constructor together with the store and structure
	    // name.
	    Map customAttributes = new HashMap();        
	    // Compute the messages for the table state
        
        customAttributes.put("loadingMessage", Localization.getString(language,
        "TABLE_LOADING_RECORDS_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language,
        "TABLE_NO_DATA"));	    

	    // Dojo widget attributes
	    
	    // class attribute
        if (listDef.isCharted()) {
            // The class attribute is only set for charted lists.
            customAttributes.put("class", "grid ischarted ");
        }
        
        // Selection
        if (listDef.hasBatches()) { 
            // Batches force multiple selection and take precedence over a configured selection
            // mode. onSelectionChanged is only wired in the configured-mode branch.
            customAttributes.put("selectionMode", "multiple");
        } else if (listDef.getSelectionMode() != null
        && !"".equals(listDef.getSelectionMode())) { 
            customAttributes.put("selectionMode", listDef.getSelectionMode());
            customAttributes.put("onSelectionChanged", "oblatro.grid.onSelection");
        }
        // Selection listener (optional}
        if (listDef.getOnSelectionClearedScript() != null) {
            customAttributes.put("onSelectionClearedScript", listDef.getOnSelectionClearedScript());
        }
        // Now parse the parameters

        DataStore store = null;
        // Builds a JavaScript object literal such as {acct:'123',lang:'en'}. A comma is added only
        // once something follows the opening brace, that is, when the length exceeds 1.
        StringBuilder parameters = new StringBuilder();
        parameters.append('{');
        
        for (final Iterator ite = listDef.getParameters().keySet().iterator() ; ite
        .hasNext();) {
            String key = (String) ite.next();
        
            try {
                // Values are URL-encoded as UTF-8, and empty results are skipped. If encoding
                // fails, the error is logged and that parameter is left out.
                String value = URLEncoder.encode(((Parameter) listDef.getParameters().get(key)).getValue(),"UTF-8");
                if (value != null && value.length() > 0) {
                    if (parameters.length() > 1) {
                        parameters.append(',');
                    }
                    parameters.append(key).append(":'").append(value).append("'");
                }
            } catch (UnsupportedEncodingException e) {
                LOG.error("Error occured", e);
            }

        }
        
        parameters.append('}');
        
        // The literal built above is passed as the grid's query attribute.
        customAttributes.put("query", parameters.toString());        
        // Names a client-side function used as the grid's canSort hook.
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdAndSeventhColumn");
        // For example, context "/portal", servlet "/app" and source "stmt" give
        // "/portal/app/screen/AjaxScreen/action/GetAccountStatementJSONData?listdef=stmt". The
        // source is appended without encoding.
        String url = new StringBuilder(String.valueOf(EngineContext.getContextPath())).append(
        EngineContext.getServletPath()).append(
        "/screen/AjaxScreen/action/GetAccountStatementJSONData?listdef=")
        .append(listDef.getSource()).toString();
        
        // Store and grid ids share the same id suffix. The batch buttons and the search button
        // find the grid through dijit.byId('grid' plus id), so these names must stay in step.
        store = new QueryReadStore(new StringBuilder("store")
        .append(id).toString(), url);

        // Create the dojo widget and declare it
        TopicListenerDataGrid grid = new TopicListenerDataGrid(new StringBuilder(
        "grid").append(id).toString(), store, structureId, customAttributes);
        
        // In huge mode the grid starts hidden inside a div with the fixed id "hugeDiv". The search
        // form's onSubmit, set in the SearchParameters visit, fades that div in.
        if(listDef.isHugeMode() )
        {
            Div hugeDiv = new Div();
            hugeDiv.setID("hugeDiv");
            hugeDiv.addElement(grid);
            hugeDiv.setStyle("display:none;");
            result.addElement(hugeDiv);
        } else {
            result.addElement(grid);
        }
        
        // Add the equivalent rates if any
        if (!listDef.equivalentRates.isEmpty()) {
            // The equivalent rates table is placed right after the grid.
            Table currenciesTable = createCurrenciesTable();     
            result.addElement(currenciesTable);
        }

        // Add the batch div and the actions if any
        if (listDef.hasBatches() && listDef.hasBatchesPermission()) {
            TR actionRow = new TR();
            for (final Iterator ite = listDef.getBatches().iterator() ; ite
            .hasNext();) {

                Batch theBatch = (Batch) ite.next();
                if (theBatch.hasPermission()) {
                    Div actions = new Div();
                    // Each button sits in its own right-floated container in a single table row.
                    actions.setClass("widgetContainer");
                    actions.setStyle("float:right");
                    // Branch order matters. After submit, delete and print, any batch with both an
                    // icon path and a localization key gets a custom button, including a "forward"
                    // batch. Without its own javascript, that button runs
                    // oblatro.grid.processRecords().
                    if (theBatch.getType().equals("submit")) {
                        // Submit and delete call server actions on the grid for the same id,
                        // through the holiday cut-off validation and the delete confirmation
                        // respectively.
                        DojoButton addButton = new DojoButton(Localization
                        .getGTPString(language, "ACTION_USER_SUBMIT"));
                        addButton
                        .addAttribute(
                        "onClick",
                        new StringBuilder("oblatro.grid.processRecordsWithHolidayCutOffValidation(dijit.byId('grid")
                        .append(id)
                        .append(
                        "'), '/screen/AjaxScreen/action/RunSubmission')")
                        .toString());
                        actions.addElement(addButton);
                    } else if (theBatch.getType().equals("delete")) {
                        DojoButton addButton = new DojoButton(Localization
                        .getGTPString(language, "ACTION_USER_DELETE_SELECTED"));
                        addButton
                        .addAttribute(
                        "onClick",
                        new StringBuilder(
                        "oblatro.grid.confirmDeleteRecords(dijit.byId('grid")
                        .append(id)
                        .append(
                        "'), '/screen/AjaxScreen/action/RunDelete')")
                        .toString());
                        actions.addElement(addButton);
                    } else if (theBatch.getType().equals("print")) {
                        DojoButton addButton = new DojoButton(Localization
                        .getGTPString(language, "ACTION_USER_PRINT"));
                        addButton
                        .addAttribute("onClick", "oblatro.grid.printRecords()");
                        actions.addElement(addButton);
                    } else if (theBatch.getIconPath() != null && theBatch.getLocalizationKey() != null) { 
                        // The batch has a user onclick javascript, perform the javascript call
                        String javascript = (theBatch.getJavascript() != null ? theBatch
                        .getJavascript()
                        : "oblatro.grid.processRecords()");
                        DojoButton addButton = new DojoButton(Localization
                        .getGTPString(language, theBatch
                        .getLocalizationKey()));
                        addButton.addAttribute("onClick", javascript);
                        actions.addElement(addButton);
                    } else if (theBatch.getType().equals("forward")) { 
                        DojoButton addButton = new DojoButton(Localization
                        .getGTPString(language, "ACTION_USER_FORWARD_SELECTED"));
                        addButton
                        .addAttribute(
                        "onClick",
                        new StringBuilder(
                        "oblatro.grid.confirmForwardRecords(dijit.byId('grid")
                        .append(id)
                        .append(
                        "'), '/screen/AjaxScreen/action/RunForward')")
                        .toString());
                        actions.addElement(addButton);
                    } 
                    actionRow.addElement(actions);
                }

            }
            // An empty div with id "batchContainer" is placed before the action row.
            Div resultRow = (Div)new Div().setID("batchContainer");
            result.addElement(resultRow);
            result.addElement(actionRow);
        }

        return result.toString();

    }
	
	/**
     * visits the parameterExport node.
     *
     * @param node the parameters exports
     * @return the transform string
     */
    @Override
    public Object visit(final ParameterExport node) {
        
    	 // An export value of "screen", in any letter case, skips all output and returns null, and
    	 // so does a value for which no viewer is created.
    	 if(!node.getValue().equalsIgnoreCase("screen")){
        // Output format parameter.
        Viewer viewer = ViewerFactory.newViewer(node.getValue());
        
        if (viewer != null) {

            final HttpServletResponse response = this.runData.getResponse();
            // Headers are set and the direct response declared before any bytes are written,
            // because the body is streamed straight to the client.
            response.setContentType("application/octet-stream");
            
            final String fileName = node.getFileName();
            
            // For example, file name "statement" with viewer type t gives
            // attachment;filename="statement.t". Without a file name only "attachment;" is sent.
            if (fileName != null){
                runData.getResponse().setHeader(
                "Content-Disposition",
                new StringBuilder("attachment;filename=\"").append(
                fileName).append(".").append(viewer.getType())
                .append("\"").toString());
            } else {
                response.setHeader("Content-disposition", "attachment;");
            }
            
            response.setHeader("Accept-Ranges", "bytes");
            this.runData.declareDirectResponse();

            // Without the in-memory parameter, the viewer chosen by the node value writes to the
            // response stream. With it, the JSON account statement viewer writes to the existing
            // outputStream instead.
            if (runData.getParameters().getString(IN_MEMORY_EXPORT) == null)
            {
                // An outputStream that is already set is reused. An IOException is logged and
                // rethrown as a RuntimeException that carries only the exception's text.
                if (outputStream == null) {
                    try {
                        outputStream = this.runData.getResponse().getOutputStream();
                    } catch (final IOException e) {
                        LOG.error("Couldn't get output stream.", e);
                        throw new RuntimeException(e.toString());
                    }
                }
                viewer.transform(this.runData, this.listDef, this.listDef,
                    outputStream);

                // After streaming, a visible export also returns a form row with a format
                // selector. A hidden one falls through to return null.
                if (!node.isHidden())
                {
                    String name = SecurityUtils.encodeHTML(node.getName());
                    
                    FilteringSelect selectOutput = new FilteringSelect(name);
                    
                    // Each option's value is the encoded allowed value, and its label is decoded
                    // through Localization with code "N031". The option at getChoosenValue is
                    // selected, so that index must be within the allowed values.
                    for (int i = 0; i < node.getAllowedValues().length; i++) {
                        selectOutput
                            .addElement(
                                 new Option(SecurityUtils.encodeHTML(
                                node.getAllowedValues()[i]))
                                .setSelected(i == node.getChoosenValue())
                                .addElement(
                                    Localization.getDecode(this.language,
                                        "N031",
                                        node.getAllowedValues()[i])));
                    }
                    
                    // A hidden field with the same name carries the chosen value. It goes into
                    // hiddenParameters, not into the returned row.
                    TextBox hiddenField = new TextBox(name);
                    hiddenField.addAttribute("type", "hidden");
                    hiddenField.setValue(SecurityUtils.encodeHTML(node.getAllowedValues()[node
                        .getChoosenValue()]));
                    hiddenParameters.addElement(hiddenField);
                    
                    // Empty hidden "filename" and "list_keys" fields are placed in the row
                    // alongside the selector.
                    TextBox filename = new TextBox("filename");
                    filename.addAttribute("type", "hidden");
                    
                    TextBox listkey = new TextBox("list_keys");
                    listkey.addAttribute("type", "hidden");
                    
                    FormFieldRow row = new FormFieldRow(name,
                        SecurityUtils.encodeHTML(node.getLocalizedName(this.language)));
                    
                    row.addElement(selectOutput);
                    row.addElement(filename);
                    row.addElement(listkey);
                    
                    return row.toString();
                }

            } else {
                // The viewer chosen above is replaced by one created from this fully qualified
                // class name.
                viewer = ViewerFactory.newViewer("com.oblatro.portal.report.viewer.ViewerJSONAccountStatement");
                viewer.transform(this.runData, this.listDef, this.listDef,
                    this.outputStream);
            }
        }
        }
        return null;
    }
	
	/**
     * Visite la liste des criteres de selection
     *
     * @param node le noeud des params de recherche
     * @return les parametres transformes
     */
	@Override
    public Object visit(final SearchParameters node) {
        // Builds the search form: help text, then parameters placed into a default column and
        // numbered columns, then a submit button that refreshes the grid.
        Div formContainer = new Div();
        formContainer.setClass("widgetContainer clear");
        final TurbineURI duri = new TurbineURI(EngineContext.getServerData());
        duri.setScreen(this.runData.getScreen());
        // A div marked with dojoType dijit.form.Form acts as the form, under the fixed id and name
        // "TransactionSearchFormStatement".
        final Div form = new Div();
        form.setID("TransactionSearchFormStatement");
        form.addAttribute("name", "TransactionSearchFormStatement");
        form.addAttribute("dojoType", "dijit.form.Form");
        form.setClass("column-container");
        
        // One div per configured search column. A count of zero leaves only the default column.
        Div[] column = new Div[listDef.getSearchColumns()];
        
        for (int i = 0; i < column.length; i++)
		{
			column[i] = new Div();
		}
        
        Div defaultColumnDiv = new Div();
        // Help, hint and parameter columns are only added when the node holds parameters.
        if (node.size() > 0) {
            if (this.listDef.additionalHelp != null) {
                formContainer.addElement(new P().addElement(Localization
                    .getGTPString(this.language, this.listDef.additionalHelp)));
            }
            
            // The hint shows unless the "lists.show.hint" property is false; it defaults to true.
            if (JetspeedResources.getBoolean("lists.show.hint", true)) {
                formContainer
                    .addElement(new Small().addElement(Localization.getGTPString(
                        this.language, "LIST_HELP_SDATA")));
            }
            
            for (final Iterator ite = node.iterator(); ite.hasNext();) {
                final Parameter parameter = (Parameter) ite.next();
				// searchColumn is a 1-based number held as text, so "2" goes to column[1].
				// Non-numeric text throws NumberFormatException, and a number outside 1 to
				// getSearchColumns throws ArrayIndexOutOfBoundsException.
				if (parameter.getSearchColumn() != null)
				{

					String columnPlace = parameter.getSearchColumn();
					Integer columnPlaceInt = new Integer(columnPlace);
					
					column[columnPlaceInt.intValue() - 1]
					       .addElement((String)parameter.accept(this));
					column[columnPlaceInt.intValue() - 1]
					       .setClass("search-column-wrapper");
				} else {
                    defaultColumnDiv.addElement((String)parameter.accept(this));
                }
            
            }
            
            // The default column comes first, followed by the numbered columns in index order.
            form.addElement(defaultColumnDiv);
            
            for (int i = 0; i < column.length; i++){
            	form.addElement(column[i]);
            }
        }
        if (node.size() != 0) {
        	final FormFieldRow submitButtonRow = new FormFieldRow("submitButton", "");
        	final DojoButton button = new DojoButton(Localization.getGTPString(this.language, "ACTION_USER_SEARCH"));
            StringBuilder onclick = new StringBuilder();
            if(listDef.isHugeMode())
            {
                // In huge mode, submitting the form reveals the hidden grid container created in
                // the List visit.
                form.addAttribute("onSubmit","oblatro.animate('fadeIn',dojo.byId('hugeDiv'));");
            }
            // The click calls setListKey on the grid with the same id as the List visit's grid.
            onclick.append(new StringBuilder("oblatro.grid.setListKey(dijit.byId('grid")
                                    .append(id)
                                    .append("'));")
                                    .toString()
                    );
            button.addAttribute("onClick", onclick.toString());
            // The submit type makes the button submit the surrounding dijit form.
            button.addAttribute("type", "submit");
            button.addAttribute("id", "submitButton");
            submitButtonRow.addElement(button);
            form.addElement(submitButtonRow);
        }
                
        formContainer.addElement(form);
        if (node.size() > 0) {
            // Wraps the form in a GridSearchCriteria, passing the huge-mode flag and the language.
            GridSearchCriteria searchContainer;
            if(this.listDef.isHugeMode()){
                searchContainer = new GridSearchCriteria(formContainer, true, this.language);
            }else{
                searchContainer = new GridSearchCriteria(formContainer, false, this.language);
            }
            Div searchCriteriaContainerDiv = new Div();
            // With hideSearch, a line break and the criteria container styled display:none are
            // added first.
            if (this.listDef.isHideSearch()) {
                searchCriteriaContainerDiv.addElement(new BR()).addElement(searchContainer.getSearchCriteriaContainer().setStyle("display:none;"));
            }
            searchCriteriaContainerDiv.addElement(searchContainer.getSearchCriteriaContainer());
            return searchCriteriaContainerDiv.toString();
        }
        
        // With no parameters, only the container holding the empty form is returned, without help
        // or hint.
        return formContainer.toString();
    }  
	
   }
