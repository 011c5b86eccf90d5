/*
 * Builds the markup for a Dojo DataGrid as an ECS Div that holds an optional data store element, a
 * table the Dojo parser turns into the grid, and a spacer div. Each constructor sets the fields
 * that initGrid reads (storeJsId, id, and headers or structure) and then calls initGrid. initGrid
 * applies default grid attributes, then any caller attributes, then builds the header, footer and
 * body rows. Columns come either from DataGridHeader cells or, when a structure string is set,
 * from the Dojo structure attribute with a single placeholder cell.
 */
package com.oblatro.portal.common.widgets.dojox.grid;

import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.DojoWidget;

import java.util.Iterator;
import java.util.Map;

import org.apache.ecs.html.Caption;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TFoot;
import org.apache.ecs.html.THead;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;

public class DataGrid extends Div implements DojoWidget {

	private static final long serialVersionUID = -7788888888778028877L;

	/**
	 * The jsId of the store the grid binds to; when null, initGrid leaves the store attribute off
	 * the table.
	 */
	protected String storeJsId;
	
	protected static final int AUTO_HEIGHT_DEFAULT=10;
	protected static final int ROWS_PER_PAGE_DEFAULT=20;
	protected static final String SELECTION_MODE_DEFAULT="none";
	protected static final String ESCAPE_HTML_IN_DATA_DEFAULT="true";
	
	/**
	 * A Dojo structure definition; when non-null it replaces the header cells as the source of the
	 * column layout.
	 */
	protected String structure;
	protected String id;
	protected DataGridHeader[] headers;
	
	public DataGrid(){
		super();
	}
	
	/**
	 * Builds a grid with no store element and no store attribute.
	 */
	public DataGrid(String id,  DataGridHeader[] headers, Map gridAttributes) {
		super();
		this.storeJsId=null;
		this.id = id;
		this.headers = headers;
		this.setClass( "widgetContainer clear" );
		this.initGrid(gridAttributes);
	}
	
	public DataGrid(String id, DataStore store, DataGridHeader[] headers) {
		super();
		// Only this constructor tolerates a null store; the other store-taking constructors read
		// its jsId directly.
		this.storeJsId=store!=null?store.getAttribute("jsId"):null;
		this.id = id;
		this.headers = headers;
		
		this.setClass( "widgetContainer clear" );
		
		this.addElement(store);
		this.initGrid(null);
	}
	
	public DataGrid(String id, DataStore store, DataGridHeader[] headers, Map gridAttributes) {
		super();
		this.storeJsId=store.getAttribute("jsId");
		this.id = id;
		this.headers = headers;
		
		this.setClass( "widgetContainer clear" );
		
		this.addElement(store);
		this.initGrid(gridAttributes);
	}
	
	/**
	 * Sets structure instead of headers, so initGrid takes the structure branch and never reads
	 * the header array.
	 */
	public DataGrid(String id,  DataStore store,String structure,  Map gridAttributes) {
		super();
		this.storeJsId=store.getAttribute("jsId");
		this.id = id;
		this.structure = structure;
		
		this.setClass( "widgetContainer clear" );
		
		this.addElement(store);
		this.initGrid(gridAttributes);
	}
	
	/**
	 * Binds to a store declared elsewhere on the page by its jsId, so no store element is added
	 * here.
	 */
	public DataGrid(String id, String storeJsID, DataGridHeader[] headers, Map gridAttributes) {
		super();
		this.storeJsId=storeJsID;
		this.id = id;
		this.headers = headers;
		
		this.setClass( "widgetContainer clear" );

		this.initGrid(gridAttributes);
	}
	
	/**
	 * Must run after the fields are set, because it reads storeJsId, id, structure and headers
	 * while building the table.
	 */
	protected void initGrid(Map gridAttributes){
		Table grid = new Table();
		grid.addAttribute("dojoType", "dojox.grid.DataGrid");
		grid.addAttribute("autoHeight", AUTO_HEIGHT_DEFAULT);
		grid.addAttribute("rowsPerPage", ROWS_PER_PAGE_DEFAULT);
		grid.addAttribute("selectionMode", SELECTION_MODE_DEFAULT);
		grid.addAttribute("selectable", "true");
		grid.addAttribute("escapeHTMLInData", ESCAPE_HTML_IN_DATA_DEFAULT);
		if(this.storeJsId!=null)
			grid.addAttribute("store", storeJsId);
		grid.setID(this.id);
		grid.setClass("grid");
		
		// Caller entries are added after the defaults, and both keys and values must be Strings
		// because of the casts. A key matching caption in any letter case becomes a Caption child,
		// not an attribute. For example {"Caption":"Users","autoHeight":"5"} yields a caption
		// reading Users and an autoHeight attribute of 5 given after the default of 10.
		if(gridAttributes!=null){
			Iterator i = gridAttributes.keySet().iterator();
			while(i.hasNext()){
				String attribute=(String)i.next();
				if(attribute.equalsIgnoreCase("caption")){
					Caption caption=new Caption();
					caption.addElement((String)gridAttributes.get(attribute));
					grid.addElement(caption);
					continue;
				}
				grid.addAttribute(attribute,(String)gridAttributes.get(attribute));
			}
		}
		
		TR headerContent=new TR();
		TR emptyContent=new TR();
		TFoot footer = new TFoot();
		TBody body = new TBody();
		
		// When structure is null, headers must be non-null. Each header adds one cell to the
		// header row and one empty TD to the footer and body rows, so every row has the same
		// number of cells.
		if(structure==null){
			for (int x = 0; x < headers.length; x++) { 
				headerContent.addElement(headers[x]);
				emptyContent.addElement(new TD());
			}
		}else{
			// In the structure branch the rows each hold one empty cell, and the columns come from
			// the structure attribute.
			headerContent.addElement(new TD());
			emptyContent.addElement(new TD());	
			grid.addAttribute("structure", this.structure);
		}
		
		THead header=new THead().addElement(headerContent);
		
		grid.addElement(header);
		// The same empty row object is added to both the footer and the body.
		footer.addElement(emptyContent);
		body.addElement(emptyContent);		
		grid.addElement(footer);
		grid.addElement(body);
		this.addElement(grid);
		
		//Add a div so that it does not affect the rendering of other content after it
		this.addElement("<div class='clear' style='height:1px'>&nbsp;</div>");
	}
	
}
