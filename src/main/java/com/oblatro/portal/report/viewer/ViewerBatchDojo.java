/*
 * Renders a list definition as an HTML fragment for a Dojo grid. It emits a script that declares a
 * layout variable and fills it with the grid's JSON layout once Dojo is ready. It adds a data grid
 * bound to a query store, an optional currencies table and a row of batch action buttons.
 * visit(List) builds the layout from its child nodes, then reads the inherited columnsLayout and
 * nbColumnsDisplayed to place group and grand-total cells under the displayed columns. The store
 * URL depends on whether the list definition has a template id, a report id, or neither.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.TopicListenerDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.report.Batch;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.processor.Columns;
import com.oblatro.portal.report.processor.List;
import com.oblatro.portal.report.processor.ProcessorNode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.ecs.html.Div;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends the Dojo viewer so that a list with batches gets multiple selection and one button per
 * permitted batch.
 */
public class ViewerBatchDojo extends ViewerDojo{
	private static final Logger LOG = LoggerFactory.getLogger(ViewerBatchDojo.class);
	
    protected static String FIELDS_PARAMETER = "fields";

    protected static final int ROWS_PER_PAGE_DEFAULT = 5;

    /**
     * Batch type for deleting a batch.
     */
    public static final String DELETE_BATCH = "deletebatch";
    
    /**
     * Type.
     */
    public static final String TYPE = "ViewerBatchDojo";
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Object visit(final List node) {
        // Collects the layout script, the grid, the optional currencies table and the batch
        // controls, in that order.
        final Div result = new Div();
        // Name of the JavaScript variable that holds the layout, also passed to the grid as its
        // structure; for id 3 it is gridLayout3.
        final String structureId = new StringBuilder().append("gridLayout")
                .append(this.id).toString();
        final Script script = new Script();
        script.setType("text/javascript");
        // Drops the language attribute so the tag carries only its type.
        script.removeAttribute("language");
        final JSONObject layout = new JSONObject();
        
        
        
        
        try {
            // In grouped mode only Columns children are visited, and their return values are
            // ignored; the layout is built from columnsLayout instead.
            if (this.listDef.isGrouped()) {
            	layout.put("onBeforeRow", new NonQuotedString("oblatro.grid.beforeRow"));

                Iterator ite = node.iterator();
                while(ite.hasNext()){
                	final ProcessorNode childNode = (ProcessorNode)ite.next();
                	if (childNode instanceof Columns){
                		childNode.accept(this);
                	}
                }

                if (this.columnsLayout != null) {
                    // JSONObject.append turns "cells" into an array of rows: the column row first,
                    // then the group row, then any grand-total row.
                    layout.append("cells", this.columnsLayout);

                    final JSONArray groupLayout = new JSONArray();
                    final JSONObject groupSummary = new JSONObject();
                    // group-0 is the leading summary cell of the group row; later cells are
                    // numbered group-1, group-2 and so on.
                    groupSummary.put("field", "group-0");
                    groupSummary.put("classes", "dojoxGridGroupCell");
                    groupSummary.put("colSpan", 1);
                    groupSummary.put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
                    if (this.listDef.getRootGroup().getAlign() != null) {
                    	groupSummary.put("styles", new StringBuilder("text-align:").append(this.listDef.getRootGroup().getAlign()).append(';').toString());
                    }

                    groupLayout.put(groupSummary);

                    // Aggregates are placed under the displayed column whose field equals the
                    // aggregate's name; unmatched names get no cell.
                    if (this.listDef.getRootGroup().isAggregated()) {
                        // One slot per displayed column; slot 0 holds the summary cell unless an
                        // aggregate matches column 0 and replaces it.
                        final JSONObject[] subrow = new JSONObject[this.nbColumnsDisplayed];
                        subrow[0] = groupSummary;
                        for (int i=0;i<this.listDef.getRootGroup().getAggregates().size();i++) {
                            final Column aggregate = (Column) this.listDef.getRootGroup().getAggregates()
                                    .get(i);
                            final String name = aggregate.getName();
                            if (name != null) {
                                JSONObject aggregateJSON = null;
                                // Stops at the first column whose field matches, so each aggregate
                                // fills at most one slot.
                                for (int j = 0; (j < this.nbColumnsDisplayed) && (aggregateJSON == null); j++) {
                                    final JSONObject col = (JSONObject) this.columnsLayout
                                            .get(j);
                                    if (name
                                            .equals(col.getString("field"))) {
                                        aggregateJSON = new JSONObject();
                                        if (aggregate.align != null) {
                                        	aggregateJSON.put("styles", new StringBuilder("text-align:").append(aggregate.align).append(';').toString());
                                        }
                                        subrow[j] = aggregateJSON;
                                    }
                                }
                            }
                        }
                        // Merges empty slots into the cell to their left. An empty slot widens the
                        // current spannable cell, and an aggregate slot ends it, so the next empty
                        // slot starts a new filler cell. With 5 columns and one aggregate at
                        // column 3, slots [summary,-,-,agg,-] give summary colSpan 3, agg as
                        // group-1, and a filler group-2 with colSpan 1.
                        JSONObject spannableCol = subrow[0];
                        int colIndex = 1;
                        for (int i = 1; i < this.nbColumnsDisplayed; i++) {
                            if (subrow[i] == null) {
                                if (spannableCol != null) {
                                    if (spannableCol.has("colSpan")) {
                                        spannableCol.put("colSpan", spannableCol.getInt("colSpan") + 1);
                                    } else {
                                        spannableCol.put("colSpan", 1);
                                    }
                                } else {
                                    spannableCol = new JSONObject();
                                    subrow[i] = spannableCol;
                                    subrow[i].put("field", new StringBuilder().append("group-").append(colIndex++).toString());
                                    subrow[i].put("classes", "dojoxGridGroupCell");
                                    subrow[i].put("colSpan", 1);
                                    subrow[i].put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
                                    groupLayout.put(subrow[i]);
                                }
                            } else {
                                // An aggregate cell cannot absorb the empty columns after it, so
                                // the next empty slot creates a new filler.
                                spannableCol = null;
                                subrow[i].put("field", new StringBuilder().append("group-").append(colIndex++).toString());
                                subrow[i].put("classes", "dojoxGridGroupCell");
                                subrow[i].put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
                                groupLayout.put(subrow[i]);
                            }
                        }
                    } else {
                        // Without aggregates the summary cell alone spans every displayed column.
                        groupSummary.put("colSpan", this.nbColumnsDisplayed);
                    }
                    layout.append("cells", groupLayout);
                }
            } else {

                // Ungrouped lists visit every child and add each non-null result as a row of
                // cells.
                final Iterator ite = node.iterator();
                while(ite.hasNext()){
                	final Object child = ((ProcessorNode)ite.next()).accept(this);
                	if (child != null){
                		layout.append("cells", child);
                	}
                }
            }

            // The grand-total row uses the same slot-and-merge steps as the group row, with
            // aggregate-N fields and the aggregate cell class.
            if (this.listDef.isAggregated() && this.listDef.getAggregates().size() > 0) {
            	layout.put("onBeforeRow", new NonQuotedString("oblatro.grid.beforeRow"));

                final JSONArray aggregateLayout = new JSONArray();
                final JSONObject aggregateSummary = new JSONObject();
                aggregateSummary.put("field", "aggregate-0");
                aggregateSummary.put("classes", "dojoxGridAggregateCell");
                aggregateSummary.put("colSpan", 1);
                aggregateSummary.put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
                // The leading grand-total cell is always right-aligned, unlike the group summary,
                // which uses the root group's alignment.
                aggregateSummary.put("styles", "text-align: right;");

                aggregateLayout.put(aggregateSummary);

                final JSONObject[] subrow = new JSONObject[this.nbColumnsDisplayed];
                subrow[0] = aggregateSummary;

                for (int i=0; i<this.listDef.getAggregates().size();i++) {
                    final Column aggregate = (Column) this.listDef.getAggregates()
                            .get(i);
                    final String name = aggregate.getName();
                    if (name != null) {
                        JSONObject aggregateJSON = null;
                        for (int j = 0; (j < this.nbColumnsDisplayed) && (aggregateJSON == null); j++) {
                            final JSONObject col = (JSONObject) this.columnsLayout
                                    .get(j);
                            if (name
                                    .equals(col.getString("field"))) {
                                aggregateJSON = new JSONObject();
                                if (aggregate.align != null) {
                                	aggregateJSON.put("styles", new StringBuilder("text-align:").append(aggregate.align).append(';').toString());
                                }
                                subrow[j] = aggregateJSON;
                            }
                        }
                    }
                }
                JSONObject spannableCol = subrow[0];
                int colIndex = 1;
                for (int i = 1; i < this.nbColumnsDisplayed; i++) {
                    if (subrow[i] == null) {
                        if (spannableCol != null) {
                            if (spannableCol.has("colSpan")) {
                                spannableCol.put("colSpan", spannableCol.getInt("colSpan") + 1);
                            } else {
                                spannableCol.put("colSpan", 1);
                            }
                        } else {
                            spannableCol = new JSONObject();
                            subrow[i] = spannableCol;
                            subrow[i].put("field", new StringBuilder().append("aggregate-").append(colIndex++).toString());
                            subrow[i].put("classes", "dojoxGridAggregateCell");
                            subrow[i].put("colSpan", 1);
                            subrow[i].put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
                            aggregateLayout.put(subrow[i]);
                        }
                    } else {
                        spannableCol = null;
                        subrow[i].put("field", new StringBuilder().append("aggregate-").append(colIndex++).toString());
                        subrow[i].put("classes", "dojoxGridAggregateCell");
                        subrow[i].put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
                        aggregateLayout.put(subrow[i]);
                    }
                }
                layout.append("cells", aggregateLayout);
            }
        } catch (JSONException e) {
			LOG.error("Error occured", e);
		}

        // the layout variable is declared right away and assigned once dojo is ready
        final StringBuilder scriptLayout = new StringBuilder();
        // Emits, for id 3, "var gridLayout3;dojo.ready(function(){ gridLayout3= {...}});".
        scriptLayout.append("var ").append(structureId).append(new StringBuilder(";dojo.ready(function(){ ").append(structureId).append("= ").toString());
        scriptLayout.append(layout.toString());
        scriptLayout.append("});");
        
        script.addElement(scriptLayout.toString());
        result.addElement(script);
        
        // Extra attributes written onto the grid widget: localized loading and empty-data
        // messages, plus the sort check.
        final Map customAttributes = new HashMap();
        customAttributes
                .put("loadingMessage", Localization.getString(this.language,
                        "TABLE_LOADING_RECORDS_LIST"));
        customAttributes.put("canSort",
                "oblatro.grid.noSortColumnConfiguredOnHeader");
        customAttributes.put("noDataMessage", Localization
                .getString(this.language, "TABLE_NO_DATA"));

        if (this.listDef.isCharted()) {
        	customAttributes.put("class", "grid ischarted ");
        }
        // Batches force multiple selection, so the configured selection mode and its
        // onSelectionChanged handler are not applied.
        if (this.listDef.hasBatches()) {
        	customAttributes.put("selectionMode", "multiple");
        } else if ((this.listDef.getSelectionMode() != null) && !"".equals(this.listDef.getSelectionMode())) {
        	customAttributes.put("selectionMode", this.listDef.getSelectionMode());
        	customAttributes.put("onSelectionChanged", "oblatro.grid.onSelection");
        }
        if (this.listDef.getOnSelectionClearedScript() != null) {
           	customAttributes.put("onSelectionClearedScript", this.listDef.getOnSelectionClearedScript());
        }
        // Store choice: a non-empty template id wins; otherwise, with no report id, the batch data
        // action is queried with the list source and parameters; otherwise the report id is used.
        DataStore store = null;
        final String reportId = this.listDef.getReportId();
        final String templateId = this.listDef.getTemplateId();
        if ((templateId != null) && !"".equals(templateId)) {
            store = new QueryReadStore(new StringBuilder().append("store")
                    .append(this.id).toString(), new StringBuilder().append(
                    EngineContext.getContextPath()).append(
                    EngineContext.getServletPath()).append(
                    "/screen/AjaxScreen/action/GetJSONData?templateId=").append(
                    templateId).toString());
        } else if ((reportId == null) || "".equals(reportId)) {
            // Builds the query string from the list parameters, one "&key=value" pair each. Only
            // values are URL-encoded as UTF-8, so a value "A B" under key status becomes
            // "&status=A+B".
            final StringBuilder parameters = new StringBuilder();
            final Iterator ite = this.listDef.getParameters().keySet().iterator();
            while(ite.hasNext()){
            	final String key = (String)ite.next();
            	try {
                	final String rawValue = ((Parameter)this.listDef.getParameters().get(key)).getValue();
                	// Parameters with null or empty values are left out of the URL.
                	final String value = (rawValue == null) ? null : URLEncoder.encode(rawValue,"UTF-8");
                	if ((value != null) && (value.length() > 0)) {
                		parameters.append('&').append(key).append('=').append(
                				value);
                	}
                	
                } catch (final UnsupportedEncodingException e) {
        			LOG.error("Error occured", e);
        		}
            }
            String url = new StringBuilder().append(
                    EngineContext.getContextPath()).append(
                    EngineContext.getServletPath()).append(
                    "/screen/AjaxScreen/action/GetBatchJSONData?listdef=").append(
                    this.listDef.getSource()).toString();
            // The parameter string is appended only when at least one parameter has a value.
            if (parameters.length() > 0) {
                url = new StringBuilder().append(url).append(parameters.toString()).toString();
            }
            store = new QueryReadStore(new StringBuilder().append("store")
                    .append(this.id).toString(), url);
        } else {
            store = new QueryReadStore(new StringBuilder().append("store")
                    .append(this.id).toString(), new StringBuilder().append(
                    EngineContext.getContextPath()).append(
                    EngineContext.getServletPath()).append(
                    "/screen/AjaxScreen/action/GetJSONData?reportId=").append(
                    reportId).toString());
        }
        
        // The grid id "grid" plus the viewer id is the same id the batch button scripts look up
        // with dijit.byId.
        final TopicListenerDataGrid grid = new TopicListenerDataGrid(
        		new StringBuilder().append("grid").append(this.id).toString(), store, structureId, customAttributes);
        // In huge mode the grid is wrapped in a div with id hugeDiv that starts hidden.
        if (this.listDef.isHugeMode()) {
        	final Div hugeDiv = new Div();
        	hugeDiv.setID("hugeDiv");
        	hugeDiv.addElement(grid);
        	hugeDiv.setStyle("display:none;");
        	result.addElement(hugeDiv);
        } else {
        	result.addElement(grid);
        }
        
        // A currencies table follows the grid only when the list has equivalent rates.
        if (!this.listDef.equivalentRates.isEmpty()) {
        	final Table currenciesTable = createCurrenciesTable();
        	result.addElement(currenciesTable);
        }
        
        // Buttons need both batches and the overall batch permission; each batch is then checked
        // for its own permission too.
        if (this.listDef.hasBatches()
				&& this.listDef.hasBatchesPermission()) {
        	
        	
        	final TR actionRow = new TR();

			// We loop over the batches
        	final Iterator ite = this.listDef.getBatches().iterator();
        	while(ite.hasNext()){
        		final Batch theBatch = (Batch)ite.next();
				if(theBatch.hasPermission()) {
				// Each permitted batch gets its own right-floated container, which is added to the
				// row even when no type below matches.
				final Div actions = new Div();
				actions.setClass("widgetContainer");
				actions.setStyle("float:right");
				// The first matching branch wins. The generic branch, for batches with both an
				// icon path and a localization key, is tested before "forward", so such a forward
				// batch gets the generic button.
				if (theBatch.getType().equals("submit")) {
			    	final DojoButton addButton = new DojoButton(Localization.getGTPString(this.language,"ACTION_USER_SUBMIT"));
			    	// Each grid action receives the grid widget and the server action path to call
			    	// for the selected records.
			    	addButton.addAttribute("onClick", new StringBuilder().append("oblatro.grid.processRecordsWithHolidayCutOffValidation(dijit.byId('grid")
			    			.append(this.id).append("'), '/screen/AjaxScreen/action/RunSubmission')").toString());
			    	// A configured widget id becomes the button's id.
			    	if(theBatch.getWidgetId() !=null){addButton.setID(theBatch.getWidgetId());}
					actions.addElement(addButton);
				} else if (theBatch.getType().equals("delete")) {
			    	
			    	final DojoButton deleteButton= new DojoButton(Localization.getGTPString(this.language,"ACTION_USER_DELETE_SELECTED"));
			    	deleteButton.addAttribute("onClick", new StringBuilder().append("oblatro.grid.confirmDeleteRecords(dijit.byId('grid")
			    			.append(this.id).append("'), '/screen/AjaxScreen/action/RunDelete')").toString());
			    	if(theBatch.getWidgetId() !=null){deleteButton.setID(theBatch.getWidgetId());}
					actions.addElement(deleteButton);	
					
				} else if (theBatch.getType().equals("cancel")) {
			    	final DojoButton cancelButton= new DojoButton(Localization.getGTPString(this.language,"ACTION_USER_CANCEL_SELECTED"));
			    	// Cancel uses the same confirmation function as delete and differs only in the
			    	// action path.
			    	cancelButton.addAttribute("onClick", new StringBuilder().append("oblatro.grid.confirmDeleteRecords(dijit.byId('grid")
			    			.append(this.id).append("'), '/screen/AjaxScreen/action/RunCancel')").toString());
			    	if(theBatch.getWidgetId() !=null){cancelButton.setID(theBatch.getWidgetId());}
					actions.addElement(cancelButton);	
					
				} else if (theBatch.getType().equals("batch_operation")) {
			    	final DojoButton addButton = new DojoButton(Localization.getGTPString(this.language,"ACTION_USER_BATCH"));
			    	addButton.addAttribute("onClick", new StringBuilder().append("oblatro.grid.processBatchingOfRecords(dijit.byId('grid")
			    			.append(this.id).append("'), '/screen/AjaxScreen/action/RunBatch')").toString());
			    	if(theBatch.getWidgetId() !=null){addButton.setID(theBatch.getWidgetId());}
					actions.addElement(addButton);
				} else if (theBatch.getType().equals(DELETE_BATCH)) {
			    	final DojoButton deleteButton= new DojoButton(Localization.getGTPString(this.language,"ACTION_SELECTED_DELETE"));
			    	deleteButton.addAttribute("onClick", new StringBuilder().append("oblatro.grid.processDeletionOfBatch(dijit.byId('grid")
			    			.append(this.id).append("'), '/screen/AjaxScreen/action/RunDeleteBatch')").toString());
			    	if(theBatch.getWidgetId() !=null){deleteButton.setID(theBatch.getWidgetId());}
					actions.addElement(deleteButton);		
				} else if (theBatch.getType().equals("print")) {
			    	final DojoButton printButton = new DojoButton(Localization.getGTPString(this.language,"ACTION_USER_PRINT"));
			    	// Printing is not bound to this grid's id.
			    	printButton.addAttribute("onClick", "oblatro.grid.printRecords()");
			    	if(theBatch.getWidgetId() !=null){printButton.setID(theBatch.getWidgetId());}
					actions.addElement(printButton);	
				} else if (theBatch.getIconPath() != null && theBatch.getLocalizationKey() != null) {
					// Default handler used when the batch supplies no script of its own.
					String javascript = "oblatro.grid.processRecords()";
					
					if (theBatch.getJavascript() != null){
						javascript = theBatch.getJavascript();
					}
					final DojoButton addButton = new DojoButton(Localization.getGTPString(this.language,theBatch.getLocalizationKey()));
			    	addButton.addAttribute("onClick", javascript);
			    	if(theBatch.getWidgetId() !=null){addButton.setID(theBatch.getWidgetId());}
					actions.addElement(addButton);
				}else if (theBatch.getType().equals("forward")) {
			    	final DojoButton forwardButton= new DojoButton(Localization.getGTPString(this.language,"ACTION_USER_FORWARD_SELECTED"));
			    	forwardButton.addAttribute("onClick", new StringBuilder().append("oblatro.grid.confirmForwardRecords(dijit.byId('grid")
			    			.append(this.id).append("'), '/screen/AjaxScreen/action/RunForward')").toString());
			    	if(theBatch.getWidgetId() !=null){forwardButton.setID(theBatch.getWidgetId());}
					actions.addElement(forwardButton);
				}
				actionRow.addElement(actions);
				}
        	}
        	
			// An empty batchContainer div is placed before the action row.
			Div resultRow = new Div();
			resultRow.setID("batchContainer");
			result.addElement(resultRow);
			result.addElement(actionRow);
		}

        // Returns the rendered markup string, not the Div element.
        return result.toString();
    }

}
