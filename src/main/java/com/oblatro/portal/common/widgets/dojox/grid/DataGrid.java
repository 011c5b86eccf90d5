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

/**
 * The Class DataGrid.
 */
public class DataGrid extends Div implements DojoWidget
{

	/** The store js id. */
	protected String		storeJsId;

	/** The Constant AUTO_HEIGHT_DEFAULT. */
	protected static final int		AUTO_HEIGHT_DEFAULT					= 10;

	/** The Constant ROWS_PER_PAGE_DEFAULT. */
	protected static final int		ROWS_PER_PAGE_DEFAULT				= 20;

	/** The Constant SELECTION_MODE_DEFAULT. */
	protected static final String	SELECTION_MODE_DEFAULT				= "none";

	/** The Constant ESCAPE_HTML_IN_DATA_DEFAULT. */
	protected static final String	ESCAPE_HTML_IN_DATA_DEFAULT			= "true";

	/** The structure. */
	protected String		structure;

	/** The id. */
	protected String		id;

	/** The headers. */
	protected DataGridHeader[]	headers;

	/**
	 * Represents a wrapper for a Data Grid widget.
	 */
	public DataGrid()
	{
		// Leaves id, headers and structure unset and never calls initGrid, so this yields only an
		// empty container Div with no class and no grid table.
		super();
	}
	/**
	 * Populates a DataGrid widget.
	 *
	 * @param id         The ID to assign to the resulting HTML.
	 * @param headers    Array of DataGridHeader representing the columns of the grid.
	 * @param gridAttributes the grid attributes
	 */

	public DataGrid(final String id, final DataGridHeader[] headers, final Map gridAttributes)
	{
		super();
		this.storeJsId = null;
		this.id = id;
		this.headers = headers;

		setClass("widgetContainer clear"); // $NON-NLS-1$

		// initGrid reads id, headers, structure and storeJsId, so every field must be assigned
		// before this call.
		initGrid(gridAttributes);
	}

	/**
	 * Populates a DataGrid widget.
	 *
	 * @param id         The ID to assign to the resulting HTML.
	 * @param store      The DataSource element.
	 * @param headers    Array of DataGridHeader representing the columns of the grid.
	 */
	public DataGrid(final String id, final DataStore store, final DataGridHeader[] headers)
	{
		super();
		// A null store is accepted here: storeJsId stays null and the grid gets no store
		// attribute.
		this.storeJsId = store != null ? store.getAttribute("jsId") : null; // $NON-NLS-1$
		this.id = id;
		this.headers = headers;

		setClass("widgetContainer clear"); // $NON-NLS-1$

		addElement(store);
		initGrid(null);
	}

	/**
	 * Populates a DataGrid widget.
	 *
	 * @param id         The ID to assign to the resulting HTML.
	 * @param store      The DataSource element.
	 * @param headers    Array of DataGridHeader representing the columns of the grid.
	 * @param gridAttributes the grid attributes
	 */
	public DataGrid(final String id, final DataStore store,
			final DataGridHeader[] headers, final Map gridAttributes)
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
	 * Populates a DataGrid widget.
	 *
	 * @param id         The ID to assign to the resulting HTML.
	 * @param store      The DataSource element
	 * @param structure  The structure of the grid columns.
	 * @param gridAttributes the grid attributes
	 */
	public DataGrid(final String id, final DataStore store, final String structure,
			final Map gridAttributes)
	{
		super();
		storeJsId = store.getAttribute("jsId"); // $NON-NLS-1$
		this.id = id;
		// headers stays null, so initGrid takes the structure branch; structure must be non-null
		// or headers.length throws.
		this.structure = structure;

		setClass("widgetContainer clear"); // $NON-NLS-1$

		addElement(store);
		initGrid(gridAttributes);

	}

	/**
	 * Populates a DataGrid widget.
	 *
	 * @param id         The ID to assign to the resulting HTML.
	 * @param storeJsID  The StoreJS id.
	 * @param headers    Array of DataGridHeader representing the columns of the grid.
	 * @param gridAttributes the grid attributes
	 */
	public DataGrid(final String id, final String storeJsID, final DataGridHeader[] headers,
			final Map gridAttributes)
	{
		super();
		// The store is referenced only by its JavaScript id; no store element is added to this
		// container.
		this.storeJsId = storeJsID;
		this.id = id;
		this.headers = headers;

		setClass("widgetContainer clear"); // $NON-NLS-1$

		initGrid(gridAttributes);
	}

	/**
	 * Inits the grid.
	 *
	 * @param gridAttributes the grid attributes
	 */
	protected void initGrid(final Map gridAttributes)
	{
		final Table grid = new Table();

		grid.addAttribute("dojoType", "dojox.grid.DataGrid"); // $NON-NLS-1$ //$NON-NLS-2$
		grid.addAttribute("autoHeight", AUTO_HEIGHT_DEFAULT); // $NON-NLS-1$
		grid.addAttribute("rowsPerPage", ROWS_PER_PAGE_DEFAULT); // $NON-NLS-1$
		grid.addAttribute("selectionMode", SELECTION_MODE_DEFAULT); // $NON-NLS-1$
		grid.addAttribute("selectable", "true"); // $NON-NLS-1$ //$NON-NLS-2$
		grid.addAttribute("escapeHTMLInData", ESCAPE_HTML_IN_DATA_DEFAULT); // $NON-NLS-1$

		if (storeJsId != null)
		{
			grid.addAttribute("store", storeJsId); // $NON-NLS-1$
		}

		grid.setID(id);
		grid.setClass("grid"); // $NON-NLS-1$

		if (gridAttributes != null)
		{
			// Entries are applied after the defaults above. Keys and values must be Strings or the
			// casts throw ClassCastException. A "caption" key, in any case, becomes a Caption
			// element instead of an attribute.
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
			// headers must be non-null here. Each column gets one header cell and one empty cell,
			// so 3 headers give 3 TH and 3 TD.
			for (int x = 0; x < headers.length; x++)
			{
				headerContent.addElement(headers[x]);
				emptyContent.addElement(new TD());
			}
		}
		else
		{
			// With a structure string, the columns come from the structure attribute; one
			// placeholder cell fills each row instead.
			headerContent.addElement(new TD());
			emptyContent.addElement(new TD());
			grid.addAttribute("structure", structure); // $NON-NLS-1$
		}

		grid.addElement(new THead().addElement(headerContent));
		footer.addElement(emptyContent);
		body.addElement(emptyContent);
		grid.addElement(footer);
		grid.addElement(body);

		addElement(grid);
		addElement("<div class='clear' style='height:1px'>&nbsp;</div>"); // $NON-NLS-1$
	}
}
