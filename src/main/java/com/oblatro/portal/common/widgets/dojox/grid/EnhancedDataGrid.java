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
 * The Class EnhancedDataGrid.
 */
public class EnhancedDataGrid extends Div implements DojoWidget
{
	/** The Constant ROWS_PER_PAGE_DEFAULT. */
	protected static final int		ROWS_PER_PAGE_DEFAULT			= DefaultResourceProvider.ROWS_PER_PAGE_DEFAULT;

	/** The Constant SELECTION_MODE_DEFAULT. */
	protected static final String	SELECTION_MODE_DEFAULT			= "none";

	/** The Constant ESCAPE_HTML_IN_DATA_DEFAULT. */
	protected static final String	ESCAPE_HTML_IN_DATA_DEFAULT		= "true";

	/** The store js id. */
	protected String				storeJsId;

	/** The structure. */
	protected String				structure;

	/** The id. */
	protected String				id;

	/** The headers. */
	protected DataGridHeader[]		headers;

	/**
	 * EnhancedDataGrid Constructor.
	 */
	public EnhancedDataGrid()
	{
		// Leaves every field unset and never calls initGrid, so no grid table or scripts are
		// produced.
		super();
	}

	/**
	 * EnhancedDataGrid Constructor.
	 * 
	 * @param id
	 *            The ID to assign to the resulting HTML.
	 * @param headers
	 *            Array of DataGridHeader representing the columns of the grid.
	 * @param gridAttributes
	 *            the grid attributes
	 */
	public EnhancedDataGrid(final String id, final DataGridHeader[] headers, final Map gridAttributes)
	{
		super();
		storeJsId = null;
		this.id = id;
		this.headers = headers;

		setClass("widgetContainer clear"); // $NON-NLS-1$

		// id must be set before initGrid, because the table id and every generated script embed
		// it.
		initGrid(gridAttributes);
	}

	/**
	 * EnhancedData Grid Constructor.
	 * 
	 * @param id
	 *            The ID to assign to the resulting HTML.
	 * @param store
	 *            The DataSource element.
	 * @param headers
	 *            Array of DataGridHeader representing the columns of the grid.
	 */
	public EnhancedDataGrid(final String id, final DataStore store, final DataGridHeader[] headers)
	{
		super();
		// A null store is accepted here: storeJsId stays null and the grid gets no store
		// attribute.
		storeJsId = (store != null) ? store.getAttribute("jsId") : null; // $NON-NLS-1$
		this.id = id;
		this.headers = headers;

		setClass("widgetContainer clear"); // $NON-NLS-1$

		addElement(store);
		initGrid(null);
	}

	/**
	 * EnhancedDataGrid Constructor.
	 * 
	 * @param id
	 *            The id to assign to the resulting html.
	 * @param store
	 *            The datasource element.
	 * @param headers
	 *            Array of DataGridHeader representing the columns of the grid.
	 * @param gridAttributes
	 *            the grid attributes.
	 */
	public EnhancedDataGrid(final String id, final DataStore store, final DataGridHeader[] headers, final Map gridAttributes)
	{
		super();
		// Unlike the three-argument constructor, store must not be null here.
		storeJsId = store.getAttribute("jsId"); // $NON-NLS-1$
		this.id = id;
		this.headers = headers;

		setClass("widgetContainer clear"); // $NON-NLS-1$

		addElement(store);
		initGrid(gridAttributes);

	}

	/**
	 * EnhancedDataGrid Constructor.
	 * 
	 * @param id
	 *            The id to assign to the resulting html.
	 * @param store
	 *            The datasource element.
	 * @param structure
	 *            The structure of the grid columns.
	 * @param gridAttributes
	 *            the grid attributes.
	 */
	public EnhancedDataGrid(final String id, final DataStore store, final String structure, final Map gridAttributes)
	{
		super();
		storeJsId = store.getAttribute("jsId"); // $NON-NLS-1$
		this.id = id;
		// headers stays null, so initGrid takes the structure branch; structure must be non-null.
		this.structure = structure;

		setClass("widgetContainer clear"); // $NON-NLS-1$

		addElement(store);
		initGrid(gridAttributes);

	}

	/**
	 * EnhancedDataGrid Constructor.
	 * 
	 * @param id
	 *            The ID to assign to the resulting HTML.
	 * @param storeJsID
	 *            The StoreJS id.
	 * @param headers
	 *            Array of DataGridHeader representing the columns of the grid.
	 * @param gridAttributes
	 *            the grid attributes
	 */
	public EnhancedDataGrid(final String id, final String storeJsID, final DataGridHeader[] headers, final Map gridAttributes)
	{
		super();
		// The store is referenced only by its JavaScript id; no store element is added to this
		// container.
		storeJsId = storeJsID;
		this.id = id;
		this.headers = headers;

		setClass("widgetContainer clear"); // $NON-NLS-1$

		initGrid(gridAttributes);
	}

	/**
	 * Inits the grid.
	 * 
	 * @param gridAttributes
	 *            the grid attributes
	 */
	protected void initGrid(final Map gridAttributes)
	{
		final Table grid = new Table();
		final Script script = new Script();
		// onRowClick is not written as a table attribute. Its value is inserted as JavaScript into
		// a connect call on the grid widget. It is then removed from the caller's map so the
		// attribute loop below skips it. This changes the caller's map, so the map must be
		// mutable.
		if ((gridAttributes != null) && (gridAttributes.get("onRowClick") != null))
		{
			script.addElement(new StringBuilder("dojo.subscribe(\'ready\',function(){dojo.connect(dijit.byId('").append(id)
					.append("'),'onRowClick',").append(gridAttributes.get("onRowClick").toString()).append(");});").toString());
			gridAttributes.remove("onRowClick");
			// data-row-click-set is added only when accessibility is on and a row-click handler
			// was given.
			if (DefaultResourceProvider.ACCESSIBILITY_ENABLED)
			{
				script.addElement(new StringBuilder("dojo.subscribe(\'ready\',function(){dojo.attr(dojo.byId('").append(id)
						.append("'),'data-row-click-set','true');});").toString());
			}
		}

		// Adds the focus script to this Div now, so it comes before the row-click script and the
		// grid.
		setFocuJSsString();
		
		grid.addAttribute("dojoType", "dojox.grid.EnhancedGrid"); // $NON-NLS-1$ //$NON-NLS-2$
		// Unlike DataGrid, autoHeight here is true rather than a row count.
		grid.addAttribute("autoHeight", "true"); // $NON-NLS-1$
		grid.addAttribute("keepSelection", "false"); // $NON-NLS-1$
		grid.addAttribute("rowsPerPage", ROWS_PER_PAGE_DEFAULT); // $NON-NLS-1$
		grid.addAttribute("escapeHTMLInData", ESCAPE_HTML_IN_DATA_DEFAULT); // $NON-NLS-1$
		grid.addAttribute("selectionMode", SELECTION_MODE_DEFAULT); // $NON-NLS-1$
		grid.addAttribute("selectable", "true"); // $NON-NLS-1$ //$NON-NLS-2$
		// indirectSelection adds a 30px selector column with a header selector. paginationEnhanced
		// offers page sizes 10, 25, 50 and 100 and shows at most 7 page steps, placed at the top.
		grid.addAttribute(
				"plugins",
				"{indirectSelection: {headerSelector: 'true',width: '30px',styles: 'text-align: center;'}, paginationEnhanced: {pageSizes: ['10','25','50','100'],description: true,sizeSwitch: true,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");

		if (storeJsId != null)
		{
			grid.addAttribute("store", storeJsId); // $NON-NLS-1$
		}

		grid.setID(id);
		grid.setClass("grid"); // $NON-NLS-1$

		if (gridAttributes != null)
		{
			// Entries are applied after the defaults above; keys and values must be Strings. A
			// "caption" key, in any case, becomes a Caption element.
			final Iterator i = gridAttributes.keySet().iterator();
			while (i.hasNext())
			{
				final String attribute = (String) i.next();
				if (attribute.equalsIgnoreCase("caption")) // $NON-NLS-1$
				{
					final Caption caption = new Caption();
					caption.addElement((String) gridAttributes.get(attribute));
					grid.addElement(caption);
				}
				else
				{
					grid.addAttribute(attribute, (String) gridAttributes.get(attribute));
				}
			}
		}

		final TR headerContent = new TR();
		final TR emptyContent = new TR();
		final TFoot footer = new TFoot();
		final TBody body = new TBody();

		if (structure == null)
		{
			// headers must be non-null here; each column gets one header cell and one empty cell.
			for (int x = 0; x < headers.length; x++)
			{
				headerContent.addElement(headers[x]);
				emptyContent.addElement(new TD());
			}
		}
		else
		{
			headerContent.addElement(new TD());
			emptyContent.addElement(new TD());
			grid.addAttribute("structure", structure); // $NON-NLS-1$
		}

		grid.addElement(new THead().addElement(headerContent));
		footer.addElement(emptyContent);
		body.addElement(emptyContent);
		grid.addElement(footer);
		grid.addElement(body);

		// Both scripts wait for the 'ready' topic, so they can come before the grid markup.
		addElement(script);
		addElement(grid);
		addElement("<div class='clear' style='height:1px'>&nbsp;</div>"); // $NON-NLS-1$

	}
	
	/**
	 * Adds scripts that set aria-describedby on the grid's header and body
	 * tables when the grid receives focus.
	 */
	protected void setFocuJSsString()
	{
		// When the grid gains focus, each handler sets aria-describedby on the first row table of
		// the header or of the content area. The try/catch covers a query that finds no such
		// table; it then only logs.
		Script script = new Script();
		script.addElement(new StringBuilder("dojo.subscribe('ready',function(){dojo.connect(dijit.byId('").append(id)
				.append("'),'onFocus',function () {try {dojo.attr(dojo.query('div#").append(id)
				.append(" .dojoxGridHeader table.dojoxGridRowTable')[0], 'aria-describedby','table-head-instructions');} catch (exc) {console.log('table does not have entries to set the aria-labelledby attribute');}})});")
				.toString());
		
		  script.addElement(new StringBuilder("dojo.subscribe('ready',function(){dojo.connect(dijit.byId('").append(id)
                  .append("'),'onFocus',function () {try {dojo.attr(dojo.query('div#").append(id)
                  .append(" .dojoxGridContent table.dojoxGridRowTable')[0], 'aria-describedby','table-body-instructions');} catch (exc) {console.log('table does not have entries to set the aria-labelledby attribute');}})});")
                  .toString());
        
		this.addElement(script);
	}
}
