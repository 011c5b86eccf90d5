package com.oblatro.portal.common.widgets.dojox.grid;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.DojoWidget;

import java.util.Iterator;
import java.util.Map;

import org.apache.ecs.html.Caption;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TFoot;
import org.apache.ecs.html.THead;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;

/**
 * Div wrapping an optional data store, generated scripts and a table marked dojoType
 * dojox.grid.EnhancedGrid, which Dojo turns into the grid widget. Child order is store, focus
 * script, row-click script, table, spacer.
 */
public class EnhancedDataGrid extends Div implements DojoWidget {
	private static final long serialVersionUID = -7788788888778028877L;

	protected static final int ROWS_PER_PAGE_DEFAULT = DefaultResourceProvider.ROWS_PER_PAGE_DEFAULT;

	protected static final String SELECTION_MODE_DEFAULT = "none"; // extended, single (rows); multiple (cells), none (none).

	protected static final String ESCAPE_HTML_IN_DATA_DEFAULT = "true";

	protected String storeJsId;

	protected String structure;

	protected String id;

	protected DataGridHeader[] headers;

	public EnhancedDataGrid() {}

	/**
	 * Constructor of an enhanced data grid from the content of a given array.
	 *
	 * @param id
	 * 		id of the grid
	 * @param headers
	 * 		contains header information (type and name) from which the grid will be created
	 * @param gridAttributes
	 * 		attributes of the grid that are not mandatory : auto height, rows per page, onRowClick...
	 */
	public EnhancedDataGrid(final String id, final DataGridHeader[] headers, final Map gridAttributes) {
		// No store
		this.storeJsId = null;
		this.id = id;
		this.headers = headers;
		this.setClass("widgetContainer clear");
		// initGrid reads id, headers, structure and storeJsId, so every constructor must assign
		// these fields before calling it.
		this.initGrid(gridAttributes);
	}

	/**
	 * Constructor of an enhanced data grid with a data store in which data for the grid will come from.	 
	 * 
	 * @param id
	 * 		id of the grid
	 * @param store
	 * 		contains data from which the grid will be created
	 * @param headers
	 * 		contains header information (type and name) from which the grid will be created
	 */
	public EnhancedDataGrid(final String id, final DataStore store, final DataGridHeader[] headers) {

		// Set the store if any
		this.storeJsId = store != null ? store.getAttribute("jsId") : null;
		this.id = id;
		this.headers = headers;
		this.setClass("widgetContainer clear");

		this.addElement(store);
		this.initGrid(null);
	}

	/**
	 * Constructor of an enhanced data grid with a data store in which data for the grid will come from.	 
	 * 
	 * @param id
	 * 		id of the grid
	 * @param store
	 * 		contains data from which the grid will be created
	 * @param headers
	 * 		contains header information (type and name) from which the grid will be created
	 * @param gridAttributes
	 * 		attributes of the grid that are not mandatory : auto height, rows per page, onRowClick...
	 */
	public EnhancedDataGrid(final String id, final DataStore store, final DataGridHeader[] headers, final Map gridAttributes) {

		// Set the store
		this.storeJsId = store.getAttribute("jsId");
		this.id = id;
		this.headers = headers;
		this.setClass("widgetContainer clear");

		this.addElement(store);
		this.initGrid(gridAttributes);
	}

	/**
	 * Constructor for an enhanced data grid with a store and a structure.
	 *
	 * @param id
	 * 		id of the grid
	 * @param store
	 * 		contains data from which the grid will be created
	 * @param structure
	 * 		structure of the grid
	 * @param gridAttributes
	 * 		attributes of the grid that are not mandatory : auto height, rows per page, onRowClick...
	 */
	public EnhancedDataGrid(final String id, final DataStore store, final String structure,
			final Map gridAttributes) {

		// Set the store
		this.storeJsId = store.getAttribute("jsId");
		this.id = id;
		// headers stays null in this constructor, so structure must be non-null or initGrid fails
		// on headers.length.
		this.structure = structure;

		this.setClass("widgetContainer clear");

		this.addElement(store);
		this.initGrid(gridAttributes);
	}

	/**
	 * Constructor based on a defined store.	 
	 * 
	 * @param id
	 * 		id of the grid
	 * @param storeJsID
	 * 		jsId of an already defined store
	 * @param headers
	 * 		contains header information (type and name) from which the grid will be created
	 * @param gridAttributes
	 * 		attributes of the grid that are not mandatory : auto height, rows per page, onRowClick...
	 */
	public EnhancedDataGrid(final String id, final String storeJsID,
			final DataGridHeader[] headers, final Map gridAttributes) {

		// Set the store if any
		this.storeJsId = storeJsID;
		this.id = id;
		this.headers = headers;
		this.setClass("widgetContainer clear");

		this.initGrid(gridAttributes);
	}

	/**
	 * The method initGrid initializes the grid with all its attributes
	 *
	 * @param gridAttributes
	 * 		additional grid attributes, may be null
	 */
	protected void initGrid(final Map gridAttributes) {
		// Create the grid model
		final Table grid = new Table();
		// Create the JavaScript code to handle some events - ex onRowClick
		final Script script = new Script();
		// The onRowClick value is inserted verbatim as a JavaScript expression, so it must be a
		// function or a function name. The scripts wait for the 'ready' topic so that dijit.byId
		// can find the grid widget.
		if (gridAttributes != null && gridAttributes.get("onRowClick") != null) {
			script.addElement(new StringBuilder("dojo.subscribe('ready',")
					.append("function(){")
					.append("dojo.connect(dijit.byId('").append(id).append("'),'onRowClick',")
					.append(gridAttributes.get("onRowClick").toString())
					.append(");});").toString());
			// Removed so the attribute loop below does not also write it onto the table. This
			// mutates the caller's map, which must therefore be modifiable when it holds
			// onRowClick.
			gridAttributes.remove("onRowClick");
			if (DefaultResourceProvider.ACCESSIBILITY_ENABLED) {
				script.addElement(new StringBuilder("dojo.subscribe('ready',")
				.append("function(){")
				.append("dojo.attr(dojo.byId('").append(id).append("'),'data-row-click-set','true');});").toString());
			}
		}
		// This script is added to the div at once, ahead of the row-click script that is added at
		// the end.
		this.setFocuJSsString();
		
		grid.addAttribute("dojoType", "dojox.grid.EnhancedGrid");
		grid.addAttribute("autoHeight", "true");
		grid.addAttribute("keepSelection", "false");
		grid.addAttribute("rowsPerPage", ROWS_PER_PAGE_DEFAULT);
		grid.addAttribute("escapeHTMLInData", ESCAPE_HTML_IN_DATA_DEFAULT);
		grid.addAttribute("selectionMode", SELECTION_MODE_DEFAULT);
		grid.addAttribute("selectable", "true");
		grid.addAttribute("plugins", "{"
				+ "indirectSelection: {headerSelector: 'true',width: '30px',styles: 'text-align: center;'}, "
				+ "paginationEnhanced: {pageSizes: ['10','25','50','100'],description: true,sizeSwitch: true,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");

		// The store
		if (storeJsId != null) {
			grid.addAttribute("store", storeJsId);
		}
		// The id is written unescaped into JavaScript string literals and a CSS selector, so it
		// must not contain quotes or selector characters.
		grid.setID(id);
		grid.setClass("grid");

		// The defaults above are written first so that matching keys in gridAttributes replace
		// them. Keys and values must be Strings, or the casts throw ClassCastException.
		if (gridAttributes != null) {
			final Iterator i = gridAttributes.keySet().iterator();
			while (i.hasNext()) {
				final String attribute = (String) i.next();
				// A caption key, in any letter case, becomes a caption element instead of an
				// attribute.
				if (attribute.equalsIgnoreCase("caption")) {
					final Caption caption = new Caption();
					caption.addElement((String) gridAttributes.get(attribute));
					grid.addElement(caption);
				} else {
					grid.addAttribute(attribute,
							(String) gridAttributes.get(attribute));
				}
			}
		}

		final TR headerContent = new TR();
		final TR emptyContent = new TR();
		final TFoot footer = new TFoot();
		final TBody body = new TBody();

		// Without a structure, each header gives one column and one empty cell. With a structure,
		// a single placeholder cell stands in and Dojo builds the columns from the structure
		// attribute.
		if (structure == null) {
			for (int x = 0; x < headers.length; x++) {
				headerContent.addElement(headers[x]);
				emptyContent.addElement(new TD());
			}
		} else {
			// Add an empty cell, the columns come from the structure
			headerContent.addElement(new TD());
			emptyContent.addElement(new TD());
			grid.addAttribute("structure", structure);
		}		
		grid.addElement(new THead().addElement(headerContent));
		footer.addElement(emptyContent);

		// The same row instance is added to the footer and the body, so both render the same empty
		// cells.
		body.addElement(emptyContent);
		grid.addElement(footer);
		grid.addElement(body);

		this.addElement(script);
		this.addElement(grid);
		this.addElement("<div class='clear' style='height:1px'>&nbsp;</div>");
	}

	/**
	 * Adds two onFocus handlers that point the header and body row tables at their instruction
	 * elements through aria-describedby. Each is wrapped in try, so an empty grid, where the query
	 * finds no table and [0] is undefined, only logs instead of throwing. Separate handlers keep a
	 * missing body table from stopping the header update.
	 */
	protected void setFocuJSsString(){
		final Script script = new Script();
		
		script.addElement(new StringBuilder("dojo.subscribe('ready',")
		.append("function(){")
		.append("dojo.connect(dijit.byId('").append(id).append("'),'onFocus',")
		.append("function () {")
		.append("try {")
		.append("dojo.attr(dojo.query('")
		.append("div#").append(id).append(" .dojoxGridHeader table.dojoxGridRowTable')[0], 'aria-describedby','table-head-instructions');")
		.append("} catch (exc) {console.log('table does not have entries to set the aria-labelledby attribute');}")
		.append("})});").toString());

		script.addElement(new StringBuilder("dojo.subscribe('ready',")
		.append("function(){")
		.append("dojo.connect(dijit.byId('").append(id).append("'),'onFocus',")
		.append("function () {")
		.append("try {")
		.append("dojo.attr(dojo.query('")
		.append("div#").append(id).append(" .dojoxGridContent table.dojoxGridRowTable')[0], 'aria-describedby','table-body-instructions');")
		.append("} catch (exc) {console.log('table does not have entries to set the aria-labelledby attribute');}")
		.append("})});").toString());
		
		this.addElement(script);
	}
}
