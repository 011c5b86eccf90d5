/*
 * Turns a processed report tree into HTML for a Dojo data grid, or into a chart image tag when the
 * list definition is charted. transform resets per-call state, derives a grid id from the
 * millisecond clock, and hands the root to accept, after which the visit methods build the result
 * bottom-up. Column visits produce JSON cell definitions and count the columns, GroupNode visits
 * add header and footer rows spanning that count, and SearchParameters visits gather parameter
 * values into a JavaScript object literal for the grid query. The List visit combines these into a
 * data store, a layout script and a grid element. Fields carry values between visits, so each
 * visit needs the nodes it depends on to have been visited first.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.TopicListenerDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.report.Action;
import com.oblatro.portal.report.ActionBox;
import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.BulkAction;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ConstrainedParameter;
import com.oblatro.portal.report.ImageAction;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.ParameterExport;
import com.oblatro.portal.report.PopupAction;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.SearchPopupParameter;
import com.oblatro.portal.report.UsersAction;
import com.oblatro.portal.report.processor.Cell;
import com.oblatro.portal.report.processor.CellAction;
import com.oblatro.portal.report.processor.CellAggregate;
import com.oblatro.portal.report.processor.CellPassBack;
import com.oblatro.portal.report.processor.CellURL;
import com.oblatro.portal.report.processor.Columns;
import com.oblatro.portal.report.processor.GlobalAggregateRecord;
import com.oblatro.portal.report.processor.GlobalCellAggregate;
import com.oblatro.portal.report.processor.GroupNode;
import com.oblatro.portal.report.processor.List;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.processor.SearchParameters;
import com.oblatro.portal.security.GTPUser;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instances are stateful: transform overwrites runData, user, language, listDef, columnCount,
 * doSearchParameters and id, and the visit methods read them, so two transforms running at once on
 * one instance would mix their results.
 */
public class ViewerSimpleTable implements Viewer {  
	/**
	 * JSON value written without quotes, e.g. a JavaScript function reference
	 */
	private class NonQuotedString implements JSONString {
		private final String value;
		
		private NonQuotedString(String value) {
			this.value = value;
		}
		
		/**
		 * org.json writes this text verbatim instead of as a quoted string, so it must already be
		 * a valid JavaScript expression such as oblatro.grid.formatURL.
		 */
		public String toJSONString() {
			return value;
		}
	}
	
   public ListDef getListDef() {
      return listDef;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#getType()
    */
   public String getType() {
      return TYPE;
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#isOutput()
    */
   public boolean isOutput() {
      // Returns false; transform never writes to the stream argument and instead returns the HTML
      // as a value.
      return false;
   }
   
   public boolean isPaginal()
   {
	   // True because the generated grid pages its rows: 50, 100 or gridFixedSize rows per page,
	   // as chosen in the List visit.
	   return true;
   }
   

   /**
    * transform overwrites this with its aListDef argument.
    */
   public void setListDef(ListDef listDef) {
      this.listDef = listDef;
   }
   
   /**
    * transform replaces this with the user of the request.
    */
   public void setUser(GTPUser user) {
	   this.user = user;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#transform(org.apache.turbine.util.RunData, com.oblatro.portal.report.processor.ProcessorNode, com.oblatro.portal.report.ListDef, java.io.OutputStream)
    */
   public Object transform(RunData aRunData, ProcessorNode model,
         ListDef aListDef, OutputStream stream) {
      runData = aRunData;
      // The request user must be a GTPUser, or this cast throws ClassCastException. Its language
      // drives all localized text for this call.
      user = (GTPUser)runData.getUser();
      language = user.getLanguage();
      listDef = aListDef;
      // Column visits increment this and GroupNode visits read it as colSpan. Without the reset,
      // counts from an earlier transform would accumulate.
      columnCount = 0;
      // Cleared so that a query from an earlier transform is not reused when this tree has no
      // SearchParameters node with children.
      doSearchParameters = null;
      
      // Store grid ID; wait for the clock to tick so the ID differs from the previous one
      id = Long.toString((new Date()).getTime());
      String lastid = id;
      // Spins until the millisecond reading changes. For example, a first reading of 1000 gives id
      // 1001, and a following transform reading 1001 spins to 1002, so consecutive transforms on
      // one thread always get different ids.
      do {
      	id = Long.toString((new Date()).getTime());
      }
      while (id.equals(lastid));
      // Dispatches to the visit overload for the root's type; whatever that overload returns
      // becomes the transform result.
      return model.accept(this);
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.Action)
    */
   public Object visit(Action node) {
      // Nodes of this kind contribute nothing to the grid. In a plain list the List visit skips
      // their null result.
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ActionBox)
    */
   public Object visit(ActionBox node) {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.AggregateRecord)
    */
   public Object visit(AggregateRecord node) {
      return null;
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.BulkAction)
    */
   public Object visit(BulkAction node) {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.Cell)
    */
   public Object visit(Cell node) {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.CellAction)
    */
   public Object visit(CellAction node) {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.CellAggregate)
    */
   public Object visit(CellAggregate node) {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.CellPassBack)
    */
   public Object visit(CellPassBack node) {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.CellURL)
    */
   public Object visit(CellURL node) {
      return null;
   }

   public Object visit(Column node) {
	   JSONObject column = new JSONObject();
	   try {
		   // Action columns get a non-breaking space as their header. Other columns get their
		   // localized name, HTML-encoded before it goes into the layout.
		   if (node.isAction())
			   column.put("name", "&nbsp;");
		   else
			   column.put("name", SecurityUtils.encodeHTML(node.getLocalizedName(language)));
		   // field names the property of each data row that the column reads: fixed keys for
		   // action, users and bulk_upload columns, and otherwise the column's own name. isAction
		   // is tested first, so a column that reports both action and users maps to action.
		   if (node.isAction())
			   column.put("field", "action");
		   else if (node.isUsersAction())
			   column.put("field", "users");
		   else if (node.isBulkUploadAction())
			   column.put("field", "bulk_upload");
		   else
			   column.put("field", node.getName());
		   // For example, align right becomes the style text-align: right;.
		   if (node.align != null)
			   column.put("styles", new StringBuilder("text-align: ").append(node.align).append(';').toString());
		   if (node.width != null) {   
			   column.put("width", node.width);
		   }
		   column.put("headerStyles", "text-align: center");
		   // Stored as the string true here; grouped or aggregated lists replace it with the
		   // boolean true further down.
		   column.put("noresize", "true");
		   // URL columns get client-side getter and formatter functions. Action, users,
		   // bulk-upload and image columns are centred at a fixed 6em, which overwrites any styles
		   // and width set above.
		   if (node.isUrl()) {
			   if (node.isAction() || node.isUsersAction() || node.isBulkUploadAction() || node.isImage()) {
				   column.put("get", new NonQuotedString("oblatro.grid.getActions"));
				   column.put("formatter", new NonQuotedString("oblatro.grid.formatActions"));
				   column.put("styles", "text-align:center;");
				   column.put("width", "6em");
			   }
			   else {
				   column.put("get", new NonQuotedString("oblatro.grid.getURL"));
				   column.put("formatter", new NonQuotedString("oblatro.grid.formatURL"));
			   }
		   }
		   // put replaces the earlier string value of noresize with a boolean.
		   if (listDef.isGrouped()
				   || listDef.isAggregated())
			   column.put("noresize", true);
	   } catch (JSONException e) {
		   // The failure is logged, and the partly filled column is still counted and returned.
		   LOG.error("Couldn't create the JSOBObject.", e);
	   }
	   // Incremented once for every visited column, action columns included. GroupNode uses the
	   // total as colSpan, so three columns give header and footer cells a colSpan of 3.
	   columnCount++;
      return column;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.Columns)
    */
   public Object visit(Columns node) {
	   // Appends each child's visit result in iteration order. For Column children these are the
	   // JSON definitions built above, so this array forms the column row of the layout.
	   JSONArray columns = new JSONArray();
      Iterator ite = node.iterator();
      ProcessorNode row = null;
      while (ite.hasNext()) {
         row = (ProcessorNode)ite.next();
         columns.put(row.accept(this));
      }
      return columns;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ConstrainedParameter)
    */
   public Object visit(ConstrainedParameter node) {
      
      if (!"".equals(node.getValue())) {
      	String name = SecurityUtils.encodeHTML(node.getName());
         doSearchParameter.append(new StringBuilder("'").append(name).append("'").toString()).append(":'").append(escapeJavaScript(String.valueOf(node.getValue()))).append("'");
      }
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.GlobalAggregateRecord)
    */
   public Object visit(GlobalAggregateRecord node) {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.GlobalCellAggregate)
    */
   public Object visit(GlobalCellAggregate node) {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.GroupNode)
    */
   public Object visit(GroupNode node) {
	   // Grouped lists get a two-entry array, header row then footer row, and the List visit reads
	   // entry 0 as the header and entry 1 as the footer. Aggregated lists get only a footer row,
	   // and other lists get null.
	   if (listDef.isGrouped()) {
		   JSONArray arrayOfRows = new JSONArray();
		   try {
			   JSONArray headerRow = new JSONArray();
			   JSONObject headerField = new JSONObject();
			   // The header title is the localized name of the column the rows are grouped by.
			   headerField.put("name", node.getGroupInfo().column.getLocalizedName(language));
			   headerField.put("get", new NonQuotedString("oblatro.grid.getGroupHeader"));
			   headerField.put("formatter", new NonQuotedString("oblatro.grid.formatGroupHeader"));
			   // columnCount must already include every column here, so the Columns node has to be
			   // visited before this node.
			   headerField.put("colSpan", columnCount);
			   headerField.put("classes", "dojoxGridGroupHeader");
			   headerField.put("headerClasses", "dojoxGridGroupHeaderHeader");
			   headerField.put("cellClasses", "dojoxGridGroupHeaderCell");
			   headerRow.put(headerField);
			   arrayOfRows.put(headerRow);
			   JSONArray footerRow = new JSONArray();
			   JSONObject footerField = new JSONObject();
			   footerField.put("name", "Footer");
			   footerField.put("get", new NonQuotedString("oblatro.grid.getGroupFooter"));
			   footerField.put("formatter", new NonQuotedString("oblatro.grid.formatGroupFooter"));
			   footerField.put("colSpan", columnCount);
			   footerField.put("classes", "dojoxGridGroupFooter");
			   footerField.put("headerClasses", "dojoxGridGroupFooterHeader");
			   footerField.put("cellClasses", "dojoxGridGroupFooterCell");
			   footerRow.put(footerField);
			   arrayOfRows.put(footerRow);
		   } catch (JSONException e) {
			   // Rows added before the failure are still returned. The List visit's opt calls then
			   // yield null for any missing entry, and that entry is skipped.
			   LOG.warn("Warning ", e);
		   }
		   return arrayOfRows;
	   }
	   else if (listDef.isAggregated()) {
		   JSONArray footerRow = new JSONArray();
		   JSONObject footerField = new JSONObject();
		   try {
			   footerField.put("name", "Footer");
			   footerField.put("get", new NonQuotedString("oblatro.grid.getGroupFooter"));
			   footerField.put("formatter", new NonQuotedString("oblatro.grid.formatGroupFooter"));
			   footerField.put("colSpan", columnCount);
			   footerField.put("classes", "dojoxGridGroupFooter");
			   footerField.put("headerClasses", "dojoxGridGroupFooterHeader");
			   footerField.put("cellClasses", "dojoxGridGroupFooterCell");
			   footerRow.put(footerField);
		   } catch (JSONException e) {
			   LOG.warn("Warning ", e);
		   }
		   // A single row holding one spanning footer cell. The aggregated branch of the List
		   // visit appends it as one entry of cells.
		   return footerRow;
	   }
	   else
		   return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ImageAction)
    */
   public Object visit(ImageAction node) {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.List)
    */
   public Object visit(List node) {
   	// Builds the grid HTML as a String: a QueryReadStore pointing at the JSON data action, a
   	// script that defines the layout variable, and a grid element that refers to both by id.
   	ElementContainer result = new ElementContainer();
   	// Create the data store
   	DataStore store;
   	// A non-empty report id selects reportId=...; otherwise the list definition's source is sent
   	// as listdef=. The store is named store plus the grid id, for example store1001.
   	if (listDef.getReportId() != null && !"".equals(listDef.getReportId())) 
   		store = new QueryReadStore(
       			new StringBuilder("store").append(id).toString(),
       			new StringBuilder(String.valueOf(EngineContext.getContextPath()))
       			.append(EngineContext.getServletPath())
       			.append("/screen/AjaxScreen/action/GetJSONData?reportId=")
       			.append(listDef.getReportId())
       			.toString());
       else
       	store = new QueryReadStore(
       			new StringBuilder("store").append(id).toString(),
       			new StringBuilder(String.valueOf(EngineContext.getContextPath()))
       			.append(EngineContext.getServletPath())
       			.append("/screen/AjaxScreen/action/GetJSONData?listdef=")
       			.append(listDef.getSource())
       			.toString());
   	// Create the layout
   	String structureId = new StringBuilder("gridLayout").append(id).toString();
   	// structureId names the JavaScript variable that holds the layout. The same name is passed to
   	// the grid constructor below.
   	Script script = new Script();
   	// Drops any language attribute from the script tag.
   	script.removeAttribute("language");
   	JSONObject layout = new JSONObject();
   	try {
	   	// onBeforeRow names a client function. Header and footer are collected during the loop and
	   	// appended after it, so cells is always ordered header row, column row, footer row,
	   	// whatever the order of the children.
	   	if (listDef.isGrouped()) {
	   		layout.put("onBeforeRow", new NonQuotedString("oblatro.grid.setGroupBeforeRow"));
	   		Object groupHeaderLayout = null;
	   		Object groupFooterLayout = null;
	   		Object columnslayout = null;
	         Iterator ite = node.iterator();
	         ProcessorNode tnode = null;
	         while (ite.hasNext()) {
	            tnode = (ProcessorNode)ite.next();
	            if (tnode instanceof Columns)
	            	columnslayout = tnode.accept(this);
	            else if (tnode instanceof GroupNode) {
	            	// The cast relies on the grouped branch of the GroupNode visit, which returns
	            	// a JSONArray. opt returns null rather than throwing for a missing index. If
	            	// several GroupNodes are present, the last non-null header and footer win.
	            	JSONArray child = (JSONArray)tnode.accept(this);
	            	if (child.opt(0) != null)
	            		groupHeaderLayout = child.opt(0);
	            	if (child.opt(1) != null)
	            		groupFooterLayout = child.opt(1);
	            }
	         }
	         if (groupHeaderLayout != null)
	        	 layout.append("cells", groupHeaderLayout);
	         if (columnslayout != null)
	        	 layout.append("cells", columnslayout);
	         if (groupFooterLayout != null)
	        	 layout.append("cells", groupFooterLayout);
	   	}
	   	else if (listDef.isAggregated()) {
	   		// Aggregated lists have no group header, so cells holds the column row and then the
	   		// footer row.
	   		layout.put("onBeforeRow", new NonQuotedString("oblatro.grid.setFooterBeforeRow"));
	   		Object groupFooterLayout = null;
	   		Object columnslayout = null;
	         Iterator ite = node.iterator();
	         ProcessorNode tnode = null;
	         while (ite.hasNext()) {
	            tnode = (ProcessorNode)ite.next();
	            if (tnode instanceof Columns)
	            	columnslayout = tnode.accept(this);
	            else if (tnode instanceof GroupNode)
	            	groupFooterLayout = tnode.accept(this);
	         }
	         if (columnslayout != null)
	        	 layout.append("cells", columnslayout);
	         if (groupFooterLayout != null)
	        	 layout.append("cells", groupFooterLayout);
	   	}
	   	else {
	   		// Plain lists append every non-null child result in child order, so nodes whose visit
	   		// returns null, such as search parameters, add no cells.
	   		Iterator ite = node.iterator();
	         ProcessorNode tnode = null;
	         Object child;
	         while (ite.hasNext()) {
	            tnode = (ProcessorNode)ite.next();
	            child = tnode.accept(this);
	            if (child != null)
	            	layout.append("cells", child);
	         }
	   	}
   	}
   	catch (JSONException e) {
			// The error is logged, and the layout built up to that point is still emitted.
			LOG.error("Error occured", e);
		}
   	StringBuilder scriptLayout = new StringBuilder();
      // For structureId gridLayout1001 the script reads: var
      // gridLayout1001;dojo.ready(function(){gridLayout1001 = {...}}); The variable is declared at
      // top level and assigned only once Dojo is ready. NonQuotedString values appear in it as
      // bare function names.
      scriptLayout.append("var ")
      		.append(structureId)
      		.append(new StringBuilder(";dojo.ready(function(){")
      				.append(structureId)
      				.append(" = ")
      				.toString());
      scriptLayout.append(layout.toString());
      scriptLayout.append("});");
      script.addElement(scriptLayout.toString());
      // Create the grid
      Map customAttributes = new HashMap(); 
      // Loading and empty-data messages are looked up in the user's language.
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_RECORDS_LIST")); 
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_DATA"));
      // Plain lists use gridFixedSize rows per page when it is set, together with the selection
      // and pagination plugin settings, and otherwise 50. Grouped or aggregated lists use 100.
      if ( (!listDef.isGrouped() && !listDef.isAggregated())) {
    	  if (listDef.gridFixedSize != null) {
    		  customAttributes.put("rowsPerPage", listDef.gridFixedSize);
    		  customAttributes.put("plugins", "{indirectSelection: {headerSelector: 'true',width: '30px',styles: 'text-align: center;'}, paginationEnhanced: {sizeSwitch:false,description: true,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");
    	  }
    	  else {
    		  customAttributes.put("rowsPerPage", "50");
    	  }
      } else {
    	  customAttributes.put("rowsPerPage", "100");
      }
      // Set only when a SearchParameters node with children was visited earlier in this transform,
      // for example {'city':'Paris', 'status':'open'}.
      if (doSearchParameters != null) {
      	customAttributes.put("query", doSearchParameters.toString());
      }
      // Lists with batches always get multiple selection, and they skip the custom selection mode
      // and its onSelectionChanged handler.
      if(listDef.hasBatches()) {
    	  customAttributes.put("selectionMode", "multiple");
      }
      else if (listDef.getSelectionMode() != null && !"".equals(listDef.getSelectionMode())) {
    	  customAttributes.put("selectionMode", listDef.getSelectionMode());
    	  customAttributes.put("onSelectionChanged", "oblatro.grid.onSelection");
      }
      
      if(listDef.getOnSelectionClearedScript() != null) {
    	  customAttributes.put("onSelectionClearedScript", listDef.getOnSelectionClearedScript());
      }

      // A subscribe topic switches to the topic-listening grid class; otherwise the enhanced grid
      // is used. Both grids are named grid plus the id and receive the same store, layout name and
      // attributes.
      if(listDef.getSubscribeTopic() != null) {
     	 customAttributes.put("subscribe_topic", listDef.getSubscribeTopic());
     	customAttributes.put("handleEvent", "function(event) { console.debug('event'); }");
      	TopicListenerDataGrid grid = new TopicListenerDataGrid(new StringBuilder("grid").append(id).toString(), store, structureId, customAttributes);
      	result.addElement(grid);
   	} else {
	  EnhancedDataGrid grid = new EnhancedDataGrid(new StringBuilder("grid").append(id).toString(), store, structureId, customAttributes);
	   result.addElement(grid);
   	}
      // The script is placed after the grid element in the container.
      result.addElement(script);
      // Returned as a String because the ListDef visit casts each child result to String.
      return result.toString();
   }


   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ListDef)
    */
   public Object visit(ListDef node) {
	   // Profiling wraps the whole rendering; stop, print and release below use the same class and
	   // label as start.
	   Profiler p = Profiler.inst();
	   p.start(this.getClass(), "ViewerSimpleTable");		  
	   	Div root = new Div();
      // Non-charted lists render each child into a div whose id is id plus the grid id. Charted
      // lists render a single chart image and visit no children, so they produce no grid and no
      // search query.
      if (!listDef.isCharted()) {
	      root.setID(new StringBuilder("id").append(id).toString());
	      root.setClass("widgetContainer");
	      Div clearDiv = new Div();
	      clearDiv.setClass("clear");
	      clearDiv.addElement("&nbsp;");
	      root.addElement(clearDiv);
	      Iterator ite = node.iterator();
	      ProcessorNode tnode = null;
	      while (ite.hasNext()) {
	         tnode = (ProcessorNode)ite.next();
	         // Each child result is cast to String, so a child returning any other type throws
	         // ClassCastException. A paragraph separates consecutive children.
	         root.addElement((String)tnode.accept(this))
	         		.addElement(new P());
	      }
      }
      else {
	        StringBuilder src = new StringBuilder();
	        // The same choice as for the data store, but against the chart image action and with a
	        // lowercase reportid key.
	        if (listDef.getReportId() != null && !"".equals(listDef.getReportId()))
	           src.append(EngineContext.getContextPath())
	              .append(EngineContext.getServletPath())
	              .append("/screen/AjaxScreen/action/GetChartImage?reportid=")
	              .append(listDef.getReportId());
	        else
	           src.append(EngineContext.getContextPath())
	              .append(EngineContext.getServletPath())
	              .append("/screen/AjaxScreen/action/GetChartImage?listdef=")
	              .append(listDef.getSource());
	        // Only parameters declared in the definition and present in the request are forwarded.
	        // Values are URL-encoded, and & is written as &amp; because the URL goes into an HTML
	        // attribute.
	        Map parameters = listDef.getParameters();
	        if (!parameters.isEmpty()) {
	           String value, key;
	           Iterator ite = parameters.keySet().iterator();
	           while (ite.hasNext()) {
	              key = (String)ite.next();
	              // Values come from the current request, and a declared parameter missing from
	              // the request is left out. For example, region North East adds
	              // &amp;region=North+East, because URLEncoder writes a space as +.
	              value = runData.getParameters().get(key);
	              if (value != null) {
	                 src.append("&amp;");
	                 src.append(key).append('=').append(encodeURLParameter(value));
	              }
	           }
	
	        }
	        // The default is 400 by 400. A size is appended only when the request carries it; for
	        // example chartwidth=600 adds &amp;chartwidth=600, and getInt falls back to 400 when
	        // the value is not a number.
	        int chartWidth = 400, chartHeight = 400;
	        if (runData.getParameters().containsKey("chartwidth")) {
	           chartWidth = runData.getParameters().getInt("chartwidth", chartWidth);
	           src.append("&amp;");
	           src.append("chartwidth").append('=').append(chartWidth);
	        }
	        if (runData.getParameters().containsKey("chartheight")) {
	           chartHeight = runData.getParameters().getInt("chartheight", chartHeight);
	           src.append("&amp;");
	           src.append("chartheight").append('=').append(chartHeight);
	        }
	        IMG chart = new IMG(src.toString());
	        chart.setAlt("");
	        root.addElement(chart);
      }
		p.stop (this.getClass(),"ViewerSimpleTable");
		p.print(this.getClass(),"ViewerSimpleTable", "HTML Dojo ");
		p.release(this.getClass(),"ViewerSimpleTable");
      // Profiling has already been stopped, printed and released when the container is returned.
      return new ElementContainer(root);
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.Parameter)
    */
   public Object visit(Parameter node) {
      // Hidden parameters return an empty string and add nothing to the query. Visible ones append
      // a pair exactly as the ConstrainedParameter visit does and return null.
      if (node.isHidden()) {
         return "";
      }
      else {
         
         if (!"".equals(node.getValue())) {
         	String name = SecurityUtils.encodeHTML(node.getName());
            doSearchParameter.append(new StringBuilder("'").append(name).append("'").toString()).append(":'").append(escapeJavaScript(String.valueOf(node.getValue()))).append("'");
         }
         return null;
      }
   }

   private static String escapeJavaScript(String value) {
      StringBuilder sb = new StringBuilder(value.length());
      for (char c : value.toCharArray()) {
         if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&')
            sb.append(String.format("\\u%04x", (int) c));
         else
            sb.append(c);
      }
      return sb.toString();
   }

   /**
    * Every JVM supports UTF-8, so the checked exception is not expected and is rethrown unchecked.
    */
   private static String encodeURLParameter(String value) {
      try {
         return URLEncoder.encode(value, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         throw new IllegalStateException(e);
      }
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ParameterExport)
    */
   public Object visit(ParameterExport node) {
      return null;
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.PopupAction)
    */
   public Object visit(PopupAction node) {
      return null;
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor
    * .ProcessorNode)
    */
   public Object visit(ProcessorNode node) {
      // Fallback for node types without a specific overload; it logs a warning and contributes
      // nothing.
      LOG.warn("[ViewerSimpleTable] Passing through visit(ProcessorNode node)");
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.Record)
    */
   public Object visit(Record node) {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.SearchParameters)
    */
   public Object visit(SearchParameters node) {
   	// Each child visit leaves at most one pair in doSearchParameter, which is copied in behind a
   	// comma and then cleared, so children that add nothing leave no stray commas. For example,
   	// children city=Paris, an empty value and status=open give {'city':'Paris', 'status':'open'}.
   	// With no children the field stays null and the grid gets no query.
   	if (node.size() > 0) {
   		// Initialize params string
   		doSearchParameters = new StringBuilder();
   		doSearchParameters.append("{");
   		// Scratch buffer for one pair; it must exist before the parameter visits append to it.
   		doSearchParameter = new StringBuilder();
   		// Process child nodes
   		boolean first = true;
         Iterator ite = node.iterator();
         while (ite.hasNext()) {
            ((ProcessorNode)ite.next()).accept(this);
            if (doSearchParameter.length() > 0) {
            	if (!first)
            		doSearchParameters.append(", ");
            	else
            		first = false;
            	doSearchParameters.append(doSearchParameter.toString());
            	doSearchParameter.setLength(0);
            }
         }
         doSearchParameters.append("}");
   	}
   	return null;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.SearchPopupParameter)
    */
   public Object visit(SearchPopupParameter node) {
      return null;
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.UsersAction)
    */
   public Object visit(UsersAction node) {
      return null;
   }

   int count = 0;
   private static final String JAVA_SCRIPT = "text/javascript";
   
   public static final String TYPE = "SimpleTable";

private static final Logger LOG;
   static {
      LOG = LoggerFactory.getLogger(ViewerSimpleTable.class);
   }
   
   private RunData runData;
   private ListDef listDef;
   private String language;
   /**
    * Number of Column visits since the last transform, used as colSpan for group rows.
    */
   private int columnCount;

	@SuppressWarnings("unused")
	private GTPUser user;
   /**
    * JavaScript object literal for the grid query, or null when no SearchParameters node with
    * children was visited.
    */
   private StringBuilder doSearchParameters;
   /**
    * Holds a single name-value pair between one child visit and its copy into doSearchParameters.
    */
   private StringBuilder doSearchParameter;
   /**
    * Millisecond timestamp string set by transform. It is shared by the store, grid, gridLayout
    * and container names, so they match within one rendering.
    */
   private String id;
}
