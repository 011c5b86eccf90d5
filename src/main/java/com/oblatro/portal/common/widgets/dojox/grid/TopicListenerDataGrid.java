package com.oblatro.portal.common.widgets.dojox.grid;

import com.oblatro.portal.common.widgets.DataStore;

import java.util.Iterator;
import java.util.Map;

import org.apache.ecs.html.Caption;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TFoot;
import org.apache.ecs.html.THead;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;

/**
 * Widget which presents the DataStore in a grid.
 * This component must map dojo server side API from 
 * oblatro-dte-dijit
 */
public class TopicListenerDataGrid extends EnhancedDataGrid
{
	/** 
	 * Type of data grid.
	 */
	protected static final String DATA_GRID = "oblatro.grid.TopicListenerDataGrid";

	/**
	 * Creates a new <code>TopicListenerDataGrid</code> from a set of <code>DataGridHeader</code>.
	 * 
	 * @param id attached to the Grid, to be retrieved
	 * @param headers a set of DataGridHeader
	 * @param gridParams additional Grid parameters
	 * 
	 * @see DataGridHeader
	 */
	public TopicListenerDataGrid (String id, DataGridHeader[] headers, Map gridParams){
		super(id, headers, gridParams);
	}

	/**
	 * Creates a new <code>TopicListenerDataGrid</code> from a set of <code>DataStore</code> and a
	 * set of <code>DataGridHeader</code>.
	 * 
	 * @param id attached to the Grid, to be retrieved
	 * @param store describes the data stored in the Grid
	 * @param headers a set of DataGridHeader
	 * 
	 * @see DataGridHeader
	 */
	public TopicListenerDataGrid (String id, DataStore store, DataGridHeader[] headers){
		super(id, store, headers);
	}
	
	/**
	 * Creates a new <code>TopicListenerDataGrid</code> from a set of <code>DataStore</code> and a
	 * set of <code>DataGridHeader</code>.
	 * 
	 * @param id attached to the Grid, to be retrieved
	 * @param store describes the data stored in the Grid
	 * @param headers a set of DataGridHeader
	 * @param gridParams additional Grid parameters
	 * 
	 * @see DataGridHeader
	 */
	public TopicListenerDataGrid (String id, DataStore store, DataGridHeader[] headers, Map gridParams){
		super(id, store, headers, gridParams);
	}

	/**
	 * Creates a new <code>TopicListenerDataGrid</code> from a set of <code>DataStore</code> id 
	 * and an advanced Grid structure.
	 * 
	 * @param id attached to the Grid, to be retrieved
	 * @param store describes the data stored in the Grid
	 * @param structure advanced structure of the Grid
	 * @param gridParams additional Grid parameters
	 * 
	 * @see DataStore
	 */
	public TopicListenerDataGrid (String id, DataStore store, String structure, Map gridParams){
		super(id, store, structure, gridParams);
	}
	
	/**
	 * Creates a new <code>TopicListenerDataGrid</code> from a set of <code>DataStore</code> id 
	 * and a set of <code>DataGridHeader</code>.
	 * 
	 * @param id attached to the Grid, to be retrieved
	 * @param storeJsID describes the data stored in the Grid
	 * @param headers a set of DataGridHeader
	 * @param gridAttributes additional Grid parameters
	 * 
	 * @see DataGridHeader
	 * @see DataStore
	 */
	public TopicListenerDataGrid (String id, String storeJsID, DataGridHeader[] headers, Map gridAttributes){
		super(id, storeJsID, headers, gridAttributes);
	}

	@SuppressWarnings("unchecked")
	protected void initGrid (Map gridAttributes){
		// create grid table element
		Table grid = new Table();
		// The type string comes from DATA_GRID rather than a literal, so a subclass that
		// redeclares the constant changes only the name it refers to here.
		grid.addAttribute("dojoType", DATA_GRID);
		grid.addAttribute("autoHeight", "true");

		Script script = new Script();

		// add attributes 
		if (gridAttributes != null && gridAttributes.get("onRowClick") != null){
			// Whatever onRowClick holds is written into the script unchanged, so it must be a
			// JavaScript function expression or function name. The connect runs only when the
			// 'ready' topic is published, not when this script is parsed.
			script.addElement(new StringBuilder("dojo.subscribe('")
						.append("ready")
						.append("',function(){dojo.connect(dijit.byId('")
						.append(this.id)
						.append("'),'onRowClick',")
						.append(gridAttributes.get("onRowClick").toString())
						.append(");});")
						.toString()
					);
			// The key is removed so the attribute loop below doesn't also write it onto the table.
			// This removal changes the caller's map.
			gridAttributes.remove("onRowClick");
		}
		setFocuJSsString();
		grid.addAttribute("rowsPerPage",ROWS_PER_PAGE_DEFAULT );
		grid.addAttribute("selectionMode","none");
		grid.addAttribute("selectable","true");
		grid.addAttribute("keepSelection", "false");
		grid.addAttribute("plugins", "{indirectSelection: {headerSelector: 'true',width: '30px',styles: 'text-align: center;'}, paginationEnhanced: {pageSizes: ['10','25','50','100'],description: true,sizeSwitch: true,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");
		grid.addAttribute("escapeHTMLInData", "true");
		// add the store if any
		if (storeJsId != null){
			grid.addAttribute("store", storeJsId);
		}

		grid.setID(this.id);
		grid.setClass("grid subscribeTopic");
            
		// add attributes 
		if(gridAttributes != null){
			// Caller attributes are applied after the defaults above, so a key with the same name
			// is written again with the caller's value. Every value must be a String or the cast
			// throws. A key equal to "caption", in any case, becomes a Caption element instead of
			// an attribute.
			for(Iterator i = gridAttributes.keySet().iterator(); i.hasNext();){
				String attribute = (String) i.next();
				if(attribute.equalsIgnoreCase("caption")){
					Caption caption = new Caption();
					caption.addElement((String) gridAttributes.get(attribute));
					grid.addElement(caption);
				}
				else {
					grid.addAttribute(attribute, (String) gridAttributes.get(attribute));
				}
			}
		}

		// add headers 
		TR headerContent = new TR();
		// When a structure string is given, the header row stays empty and headers is never read.
		// Otherwise headers must be non-null.
		if (structure == null){
			for (int x = 0; x < headers.length; x++){// for each header
				headerContent.addElement(headers[x]);// add it to the table
			}
		}
		else {
			grid.addAttribute("structure", structure);
		}
		grid.addElement(new THead().addElement(headerContent));

		// The footer and body each hold one empty cell, so no data rows are rendered on the
		// server.
		TFoot footer = new TFoot();
		footer.addElement(new TR().addElement(new TD()));
		grid.addElement(footer);

		// add data 
		TBody body = new TBody();
		body.addElement(new TR().addElement(new TD()));
		grid.addElement(body);

		// The outer element fills its container; autoHeight is set on the table itself.
		this.addAttribute("style", "width:100%;height:100%;");
		this.addElement(script);
		this.addElement(grid);
		this.addElement("<div class='clear' style='height:1px'>&nbsp;</div>");
	}
}
