/*
 * Renders an account-summary list as a Dojo EnhancedDataGrid page fragment and returns it as an
 * HTML string. visit builds a data URL from the list definition's parameters and hands it to a
 * QueryReadStore. It then writes a script that assigns a JSON grid layout to a global variable
 * once Dojo is ready, and the grid refers to that variable by name. For grouped or aggregated
 * lists, extra layout rows are built whose cells span the gaps between aggregate columns. Buttons
 * for the batch actions the user may run are appended after the grid.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTML Dojo Viewer
 * 
 */
public class ViewerDojoHomeAccountSummary extends ViewerDojo
{

 	private static final Logger LOG = LoggerFactory.getLogger(ViewerDojoHomeAccountSummary.class);
 	
    public static final String LISTDEF_FOLDER = "cash/listdef/customer/AB/";
    public static final String LISTDEF_EXT = ".xml";
    public static final String TYPE = "AccountSummary";
    
    /**
     * MIME type.
     */
    private static final String JAVA_SCRIPT = "text/javascript";
	
    /**
     * Wraps a string whose toJSONString returns it unchanged, so org.json writes it without
     * quotes; the layout uses this to emit JavaScript function references such as
     * oblatro.grid.beforeRow rather than string literals.
     */
    private class NonQuotedString implements JSONString
    {
        private final String value;
        
        private NonQuotedString(final String value)
        {
            this.value = value;
        }

        public String toJSONString()
        {
            return this.value;
        }
    }
	
	int count = 0;

	
    /**
     * Builds the container Div in a fixed order: the layout script first, then the grid (hidden in
     * huge mode), then the batch buttons. It returns the markup text rather than the Div.
     */
    @Override
    public Object visit(List list)
    {
        final Div result = new Div();						// Main container
        DataStore store = null;
        
        // Collects each list parameter as &key=value, with the value URL-encoded in UTF-8, and
        // skips empty values; for example a value "A B" under key acct adds "&acct=A+B". An
        // encoding failure is only logged and drops that parameter.
        final StringBuilder parameters = new StringBuilder();
        final Iterator ite = this.listDef.getParameters().keySet().iterator();
        while(ite.hasNext())
        {
        	final String key = (String) ite.next();
        	try
        	{
        		final String value =  URLEncoder.encode(((Parameter) this.listDef.getParameters().get(key)).getValue(),"UTF-8");
        		if(value != null && value.length() > 0)
        		{
        			parameters.append('&').append(key).append('=').append(value);
        		}
        	}
        	catch (final UnsupportedEncodingException e)
        	{
        		LOG.error("Error occured",e);
        	}
        }


        // The data URL always carries the listdef source as its first query argument, so the
        // collected parameters, each starting with '&', can be appended directly.
        String url = new StringBuilder(String.valueOf(EngineContext.getContextPath()))
        				.append(EngineContext.getServletPath())
        				.append("/screen/AjaxScreen/action/GetAccountSummaryJSONData?listdef=")
        				.append(this.listDef.getSource()).toString();
        if(parameters.length()>0){
        	url = new StringBuilder(url).append(parameters.toString()).toString();
        }
        	

        
        // The store, layout and grid ids all end with this.id; the batch buttons rebuild the grid
        // id the same way to look the grid up with dijit.byId.
        store = new QueryReadStore(new StringBuilder("store") //$NON-NLS-1$
                .append(this.id).toString(),
                url);
                    
        final String structureId = new StringBuilder("gridLayout").append(this.id).toString();	// Define grid structure id

        final Script script = new Script();
        script.setType(JAVA_SCRIPT);
        script.removeAttribute("language");	//$NON-NLS-1$
        
        // layout.append("cells", ...) adds an entry to a JSON array under cells, so each call adds
        // one row of cells: the column row first, then the group row, then the aggregate row.
        final JSONObject layout = new JSONObject();								// Grid layout can be defined in JSON format
        try
		{
        	Iterator ite1;
        	// Handle grouping
			if(this.listDef.isGrouped())
        	{
        		layout.put("onBeforeRow", new NonQuotedString("oblatro.grid.beforeRow"));
     			ite1 = list.iterator();
             	while(ite1.hasNext())
        		{
                 	final ProcessorNode node = (ProcessorNode) ite1.next();
                 	// Only Columns nodes are visited here, and the value accept returns is
                 	// discarded; the header row is read from columnsLayout afterwards, so a null
                 	// columnsLayout yields no grouped cells at all.
                 	if(node instanceof Columns)
                 	{
                 		node.accept(this);
                 	}
        		}
             	
             	if(this.columnsLayout!=null){
                 	layout.append("cells",this.columnsLayout);
                 	
                 	final JSONArray groupLayout = new JSONArray();        	
                 	
                 	// This first group cell shows the group name; it starts at colSpan 1 and
                 	// widens over the following columns that carry no aggregate.
                 	final JSONObject groupSummary = new JSONObject();				// Grid main cell
                 	groupSummary.put("field","group-0");
                 	groupSummary.put("classes", "dojoxGridGroupCell");
                 	groupSummary.put("colSpan", 1);
                 	groupSummary.put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
                 	if(this.listDef.getRootGroup().getAlign() != null){
                 		groupSummary.put("styles", new StringBuilder("text-align:").append(this.listDef.getRootGroup().getAlign()).append(';').toString());
                 	}
                 	groupLayout.put(groupSummary);

                 	// Handle group aggregates
                 	if(this.listDef.getRootGroup().isAggregated()){
                 		// subrow has one slot per displayed column. Slot 0 is the group cell, and
                 		// any other slot gets an aggregate cell only if an aggregate's name equals
                 		// that column's field. An aggregate whose name matches no displayed field
                 		// gets no cell, and the inner loop stops at the first match.
                 		final JSONObject[] subrow = new JSONObject[this.nbColumnsDisplayed];	// A list of aggregate cells, # of columns displayed
                 		subrow[0] = groupSummary;																	// First col = group's name

                 		// Lookup the position of each aggregate
                 		for(int i=0; i < this.listDef.getRootGroup().getAggregates().size(); i++)
                 		{
                 			final Column aggregate = (Column) this.listDef.getRootGroup().getAggregates().get(i);
                 			final String name = aggregate.getName();
                 			if(name != null)
                 			{
                 				JSONObject aggregateJSON = null;
                 				for(int j=0; j < this.nbColumnsDisplayed && aggregateJSON == null; j++)
                 				{
                 					final JSONObject col = (JSONObject)this.columnsLayout.get(j);
                 					if(name.equals(col.getString("field"))){

                 						aggregateJSON = new JSONObject();
                         				
                     					if(aggregate.align != null){
                     						aggregateJSON.put("styles", new StringBuilder("text-align:").append(aggregate.align).append(';').toString());
                     					}

                         				subrow[j] = aggregateJSON;
                 					}
                 				}
                 			}
                 		}

                 		// Fill the holes as a span
                 		JSONObject spannableCol = subrow[0];
                 		int colIndex = 1;	// Skip first col = group's name
                 		// An empty slot widens the current span cell, an aggregate cell closes it,
                 		// and each emitted cell takes the next group-N field. Example with 5
                 		// columns and one aggregate at index 3: the name cell grows to colSpan 3,
                 		// the aggregate becomes group-1, and index 4 starts a new span cell
                 		// group-2, so the spans add up to 5.
                 		for(int i=1; i<this.nbColumnsDisplayed; i++){	
                 			if(subrow[i] == null){
                 				if(spannableCol != null){
                 					if(spannableCol.has("colSpan")){
                 						spannableCol.put("colSpan", spannableCol.getInt("colSpan")+1);
                 					} else{
                 						spannableCol.put("colSpan", 1);	
                 					}
                 				} else{
                 					spannableCol = new JSONObject();
                     				subrow[i] = spannableCol;
                     				subrow[i].put("field", new StringBuilder("group-").append((colIndex++)).toString());
                     				subrow[i].put("classes", "dojoxGridGroupCell");
                     				subrow[i].put("colSpan", 1);
                     				subrow[i].put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
                 					groupLayout.put(subrow[i]);
                 				}                 					
                 			} else{
                 				// Clearing spannableCol makes the next empty column start a fresh
                 				// span cell instead of widening the one before this aggregate.
                 				spannableCol = null;
                 				subrow[i].put("field", new StringBuilder("group-").append((colIndex++)).toString());
                 				subrow[i].put("classes", "dojoxGridGroupCell");
                 				subrow[i].put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
                 				groupLayout.put(subrow[i]);
                 			}
                 		}
                 	}  else{
                 		// With no group aggregates, the name cell spans the whole row.
                 		groupSummary.put("colSpan", this.nbColumnsDisplayed);
                 	}        	
                 	layout.append("cells",groupLayout);                	
             	}        		
        	} 
        	else
        	{
                 // Without grouping, each child's accept result is used directly as a cells row,
                 // and null results are skipped.
                 ite1 = list.iterator();
             	while(ite1.hasNext())
        		{
            		final ProcessorNode node = (ProcessorNode) ite1.next();
            		final Object child = node.accept(this);
            		if(child != null){				
        				layout.append("cells",child);
            		}
        		}
        	}
         	
         	// Handle aggregates
         	if(this.listDef.isAggregated() && this.listDef.getAggregates().size() > 0){
         		
         		// Grand totals use the same slot matching and span filling as the group row, but
         		// fields are named aggregate-N, cells use dojoxGridAggregateCell, and the first
         		// cell is right-aligned. This branch also reads columnsLayout.
         		layout.put("onBeforeRow", new NonQuotedString("oblatro.grid.beforeRow"));
         		final JSONArray aggregateLayout = new JSONArray();     		
         		final JSONObject aggregateSummary = new JSONObject();				// Grid main cell
         		aggregateSummary.put("field","aggregate-0");
         		aggregateSummary.put("classes", "dojoxGridAggregateCell");
         		aggregateSummary.put("colSpan", 1);
         		aggregateSummary.put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
         		aggregateSummary.put("styles", "text-align: right;");
         		aggregateLayout.put(aggregateSummary);

         		final JSONObject[] subrow = new JSONObject[this.nbColumnsDisplayed];	// A list of aggregate cells, # of columns displayed
         		subrow[0] = aggregateSummary;																	// First col = aggregate summary

         		// Lookup the position of each aggregate
         		for(int i=0; i < this.listDef.getAggregates().size(); i++)
         		{
         			final Column aggregate = (Column) this.listDef.getAggregates().get(i);
         			final String name = aggregate.getName();
         			if(name != null)
         			{
         				JSONObject aggregateJSON = null;
         				for(int j=0; j<this.nbColumnsDisplayed && aggregateJSON == null; j++)
         				{
         					final JSONObject col = (JSONObject)this.columnsLayout.get(j);
         					if(name.equals(col.getString("field"))){
         						aggregateJSON = new JSONObject();
                				
            					if(aggregate.align != null){
            						aggregateJSON.put("styles", new StringBuilder("text-align:").append(aggregate.align).append(';').toString());
            					}

                				subrow[j] = aggregateJSON;
         					}
         				}
         			}
         		}
         		
         		// Fill the holes as a span
         		JSONObject spannableCol = subrow[0];
         		int colIndex = 1;	// Skip first col = aggregate summary
         		for(int i=1; i<this.nbColumnsDisplayed; i++){	
         			if(subrow[i] == null){
         				if(spannableCol != null){
         					if(spannableCol.has("colSpan")){
         						spannableCol.put("colSpan", spannableCol.getInt("colSpan")+1);
         					} else{
         						spannableCol.put("colSpan", 1);	
         					}
         				} else{
         					spannableCol = new JSONObject();
         					subrow[i] = spannableCol;
         					subrow[i].put("field", new StringBuilder("aggregate-").append((colIndex++)).toString());
         					subrow[i].put("classes", "dojoxGridAggregateCell");
         					subrow[i].put("colSpan", 1);
         					subrow[i].put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
         					aggregateLayout.put(subrow[i]);
         				}                 					
         			} else{
         				spannableCol = null;
         				subrow[i].put("field", new StringBuilder("aggregate-").append((colIndex++)).toString());
         				subrow[i].put("classes", "dojoxGridAggregateCell");
         				subrow[i].put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
         				aggregateLayout.put(subrow[i]);
         			}
         		}            		
             	layout.append("cells",aggregateLayout);     		
            }
		} catch (final JSONException e)
		{
    		// On a JSON error, the layout built up to that point is still written into the script
    		// below.
    		LOG.error("Error occured",e);
		}
        
        final StringBuilder scriptLayout = new StringBuilder();
        // Emits "var gridLayout<id>;dojo.ready(function(){ gridLayout<id>= {...}});". This
        // declares the variable at once but fills it only after Dojo is ready; the grid is given
        // structureId as the name of that variable.
        scriptLayout.append("var ").append(structureId).append(new StringBuilder(";dojo.ready(function(){ ").append(structureId).append("= ").toString());
        scriptLayout.append(layout.toString());
        scriptLayout.append("});");
        script.addElement(scriptLayout.toString());
        // The script is added before the grid, so the variable is declared ahead of the grid
        // markup that names it.
        result.addElement(script);
        
        final Map customAttributes = new HashMap();
        customAttributes.put("loadingMessage", Localization.getString(this.language, "TABLE_LOADING_RECORDS_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(this.language, "TABLE_NO_DATA"));
        
        // The class attribute is set only for charted lists.
        if (listDef.isCharted())
        {
        		customAttributes.put("class", "grid ischarted ");
        }
        
        // multiple selection for lists with batches
        if (listDef.hasBatches())
        {
        	// Lists with batches always allow multiple selection and get no onSelectionChanged
        	// handler. Otherwise a non-empty configured selection mode is used together with that
        	// handler.
        	customAttributes.put("selectionMode", "multiple");
        }
        else if (listDef.getSelectionMode()!=null && !"".equals(listDef.getSelectionMode()))
        {
        	customAttributes.put("selectionMode", listDef.getSelectionMode());
            customAttributes.put("onSelectionChanged","oblatro.grid.onSelection");
        }
        
        if (listDef.getOnSelectionClearedScript() != null) 
        {
        	customAttributes.put("onSelectionClearedScript", listDef
        			.getOnSelectionClearedScript());
        }    
        
        // Pagination settings
    	int rowsPerPage = this.listDef.pageSize;
    	// The page size goes into the attribute map as a string. The plugins value is literal
    	// object text that enables row checkboxes and a top pager with no page-size choices.
    	customAttributes.put("rowsPerPage", Integer.toString(rowsPerPage));
    	customAttributes.put("plugins", "{indirectSelection: {headerSelector: 'true',width: '30px',styles: 'text-align: center;'}, paginationEnhanced: {pageSizes: [],description: true,sizeSwitch: false,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");
    	
        final EnhancedDataGrid grid = new EnhancedDataGrid(new StringBuilder("grid").append(this.id).toString(),
                            store,
                            structureId,
                            customAttributes);
        
        // In huge mode the grid sits inside a Div with id hugeDiv that display:none hides when the
        // page loads.
        if(this.listDef.isHugeMode())
        {
        	final Div hugeDiv = new Div();
        	hugeDiv.setID("hugeDiv");
        	hugeDiv.addElement(grid);
        	hugeDiv.setStyle("display:none;");
        	result.addElement(hugeDiv);
        	
        }
        else
        {
        	result.addElement(grid);
        }
        
        /* Display button for batches (i.e. actions processing multiple records at once) */
        if (this.listDef.hasBatches() && this.listDef.hasBatchesPermission())
        {
        	// Buttons are built only when the list has batches and batch permission, and each
        	// batch must also pass its own permission check.
        	final TR actionRow = new TR();
            Iterator ite1 = this.listDef.getBatches().iterator();
        	while (ite1.hasNext())
        	{
	        	final Batch theBatch = (Batch) ite1.next();
	        	if (theBatch.hasPermission())
	        	{
		        	final Div actions = new Div();
		        	actions.setClass("widgetContainer");
		        	actions.setStyle("float:right");
		        	
		        	// Types are tested in order, so any batch with both an icon path and a
		        	// localization key takes the generic branch before forward is checked. A batch
		        	// that matches no branch still adds an empty Div.
		        	if (theBatch.getType().equals("submit"))
		        	{
		        		final DojoButton addButton = new DojoButton(Localization.getGTPString(this.language, "ACTION_USER_SUBMIT"));
		        		// The submit, delete and forward handlers receive the grid widget, found
		        		// under the same grid id, and the path of the server action to run.
		        		addButton.addAttribute("onClick", new StringBuilder("oblatro.grid.processRecordsWithHolidayCutOffValidation(dijit.byId('grid")
		        											.append(this.id).append("'), '/screen/AjaxScreen/action/RunSubmission')").toString());
		        		actions.addElement(addButton);
		        	} else if (theBatch.getType().equals("delete"))
		        	{
		        		final DojoButton addButton = new DojoButton(Localization.getGTPString(this.language, "ACTION_USER_DELETE_SELECTED"));
		        		addButton.addAttribute("onClick", new StringBuilder("oblatro.grid.confirmDeleteRecords(dijit.byId('grid")
													        .append(this.id).append("'), '/screen/AjaxScreen/action/RunDelete')").toString());
		        		actions.addElement(addButton);
		        	} else if (theBatch.getType().equals("print"))
		        	{
		        		final DojoButton addButton = new DojoButton(Localization.getGTPString(this.language, "ACTION_USER_PRINT"));
		        		addButton.addAttribute("onClick", "oblatro.grid.printRecords()");
		        		actions.addElement(addButton);
		        	} else if (theBatch.getIconPath() != null && theBatch.getLocalizationKey() != null )
		        	{
		        		// A generic batch runs its own JavaScript if set, and otherwise
		        		// oblatro.grid.processRecords().
		        		final String javascript = (theBatch.getJavascript() != null) ? theBatch.getJavascript() : "oblatro.grid.processRecords()";
		        		final DojoButton addButton = new DojoButton(Localization.getGTPString(this.language, theBatch.getLocalizationKey()));
		        		addButton.addAttribute("onClick", javascript);
		        		actions.addElement(addButton);
		        	} else if (theBatch.getType().equals("forward"))
		        	{
		        		final DojoButton addButton = new DojoButton(Localization.getGTPString(this.language, "ACTION_USER_FORWARD_SELECTED"));
		        		addButton.addAttribute("onClick", new StringBuilder("oblatro.grid.confirmForwardRecords(dijit.byId('grid")
		        											.append(this.id).append("'), '/screen/AjaxScreen/action/RunForward')").toString());
		        		actions.addElement(addButton);
		        	}
		        
		        	actionRow.addElement(actions);
	        	}
        	}
        	
        	// The empty batchContainer Div and then the row of button Divs are added after the
        	// grid.
        	final Div resultRow = (Div) new Div().setID("batchContainer");
        	result.addElement(resultRow);
        	result.addElement(actionRow);
        }
        
        return result.toString();
    }
}
