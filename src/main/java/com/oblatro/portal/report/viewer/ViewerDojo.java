/*
 * Renders a report list definition as browser markup for a Dojo DataGrid by visiting the processor
 * node tree: transform stores the request, user, language, list definition and stream in fields,
 * builds a unique id, then dispatches to the node's visit method. The ListDef visit wraps each
 * child's output in a container. The Columns visit turns every column into a JSON cell definition
 * and keeps the array and its size in columnsLayout and nbColumnsDisplayed, which the List visit
 * then reads to build group and aggregate subrows, so Columns must be visited before those subrows
 * are built. The List visit emits a layout script, a QueryReadStore pointing at the GetJSONData
 * URL, the grid and its batch buttons. The parameter visits build search form rows and drop hidden
 * copies of field values into hiddenParameters. Record and cell visitors return null, so rows are
 * not rendered here.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.Version;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreen;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.DojoDropDownButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dijit.form.ValidationTextBox;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.GridSearchCriteria;
import com.oblatro.portal.common.widgets.dojox.grid.TopicListenerDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.report.Action;
import com.oblatro.portal.report.ActionBox;
import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.AmountRangeParameter;
import com.oblatro.portal.report.Batch;
import com.oblatro.portal.report.BulkAction;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ConstrainedParameter;
import com.oblatro.portal.report.DateParameter;
import com.oblatro.portal.report.ImageAction;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.ParameterExport;
import com.oblatro.portal.report.PopupAction;
import com.oblatro.portal.report.RangeParameter;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.SearchPopupParameter;
import com.oblatro.portal.report.URLParameter;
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
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Label;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Small;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.ecs.xhtml.span;
import org.apache.turbine.Turbine;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.apache.turbine.util.uri.TurbineURI;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dojo HTML implementation of Viewer using dojoX
 * DataGrid.
 */
public class ViewerDojo implements Viewer
{	
	/**
	 * JSON value written as is, without quotes
	 * (used for javascript function references).
	 */
	protected class NonQuotedString implements JSONString
	{
		/**
		 * Raw JavaScript text placed in the JSON output as it stands, so a function name becomes a
		 * bare identifier the browser resolves, not a quoted string.
		 */
		private final String value;

		/**
		 * Constructor
		 * @param value json value
		 */
		NonQuotedString(String value)
		{
			this.value = value;
		}

		// (non-Javadoc)
		/**
		 * @see org.json.JSONString#toJSONString()
		 */
		public String toJSONString ()
		{
			// org.json calls toJSONString for JSONString values and inserts the result without
			// quoting or escaping, so the text must already be valid JavaScript.
			return this.value;
		}
	}

	// Constants
	/**
	 * Output format identifier
	 */
	public static final String TYPE = "screen"; //$NON-NLS-1$
	/**
	 * Used both for the header cells of the currencies table and for the alignment of its data
	 * rows.
	 */
	private static final String CENTER = "center"; //$NON-NLS-1$
	/**
	 * HTML non-breaking space entity, used as the header text of action columns and of columns
	 * with an empty localized name so the cell keeps its height, and appended after every
	 * parameter label colon.
	 */
	private static final String SPACE = "&nbsp;"; //$NON-NLS-1$
	private static final String ZERO_STRING = "0"; //$NON-NLS-1$
	/**
	 * Width given to a column with no width of its own when the list falls into the scrolling
	 * width mode of the Column visit.
	 */
	private static final int DEFAULT_WIDTH = 8;
	protected static final String EMPTY_STRING = "";
	/**
	 * Key put into a column definition with the value "true" when the user lacks the column's
	 * permission; the entry still stays in the layout array.
	 */
	protected static final String HIDDEN = "hidden"; //$NON-NLS-1$
	protected static final String JAVA_SCRIPT="text/javascript";
	private static final String ALL_STATUS_OPTION = "ALL_STATUS_OPTION"; //$NON-NLS-1$

	// LOGGER
	private static final Logger LOG = LoggerFactory.getLogger(ViewerDojo.class);

	// Variables
	/**
	 * Runtime parameters
	 */
	protected RunData runData;
	/**
	 * The list definition
	 */
	protected ListDef listDef;
	/**
	 * Language to use
	 */
	protected String language;
	/**
	 * The user
	 */
	protected GTPUser user;
	/**
	 * The result output stream
	 */
	protected OutputStream outputStream;

	/**
	 * Hidden fields to transport some data out
	 */
	protected final ElementContainer hiddenParameters = new ElementContainer();
	
	int count = 0;
		
	/**
	 * Per-transform suffix made of the current millisecond time followed by a six-digit random
	 * number, for example "12345" and 42 give "12345000042". It is appended to the grid, store,
	 * layout variable, chart and root ids and to every batch button script, which is how buttons
	 * and the search form find the grid built in the same call.
	 */
	protected String id;

    /**
     * Six-zero DecimalFormat pattern that pads the random part to exactly six digits, so 42
     * becomes "000042" and the suffix length depends only on the timestamp.
     */
    private static String RANDOM_NUMBER_PATTERN = "000000"; //$NON-NLS-1$
    
    /**
     * Object holding a description of the composition of columns (datagrid layout)
     */
    protected JSONArray columnsLayout;
    
    /**
     * Number of columns displayed in the List (= number of columns in the columnsLayout)
     */
    protected int nbColumnsDisplayed;
	
	/**
	 * Sum of the percentage widths of all columns, added up by the Columns visit only when the
	 * list has a report id and compared with 100 in the Column visit to pick a width mode.
	 */
	protected int totalWidth=0;

	/**
	 * Empty constructor
	 */
	protected ViewerDojo ()
	{
		// Empty
	}

	public ListDef getListDef()
	{
		return this.listDef;
	}

	// (non-Javadoc)
	/**
	 * Output type
	 * @see com.oblatro.portal.report.viewer.Viewer#getType()
	 */
	public String getType()
	{
		return TYPE;
	}

	// (non-Javadoc)
	/**
	 * Is it an output dataformat
	 * @see com.oblatro.portal.report.viewer.Viewer#isOutput()
	 */
	public boolean isOutput()
	{
		return false;
	}

	// (non-Javadoc)
	/**
	 * Is it a paginal screen
	 * @see com.oblatro.portal.report.viewer.Viewer#isPaginal()
	 */
	public boolean isPaginal()
	{
		return true;
	}

	/**
	 * @param listDef The listDef to set.
	 */
	public void setListDef(final ListDef listDef)
	{
		this.listDef = listDef;
	}

	// (non-Javadoc)
	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#setUser(com.oblatro.portal.security.GTPUser)
	 */
	public void setUser(final GTPUser user)
	{
		this.user = user;
	}

	// (non-Javadoc)
	/**
	 * Transform method
	 * @see com.oblatro.portal.report.viewer.Viewer#transform(org.apache.turbine.util.RunData, com.oblatro.portal.report.processor.ProcessorNode, com.oblatro.portal.report.ListDef, java.io.OutputStream)
	 */
	public Object transform(RunData runData,
			                final ProcessorNode node,
			                final ListDef listDef,
			                final OutputStream stream)
	{	
		// Every visit method reads these fields, so they must all be set before node.accept is
		// called. The user is cast from the run data user, so a request whose user is not a
		// GTPUser fails here with a ClassCastException.
		this.runData = runData;
		
		this.user = (GTPUser)this.runData.getUser();
		
		this.language = this.user.getLanguage();
		this.listDef = listDef;
		this.outputStream = stream;
		// nextInt(999999) yields 0 to 999998, which the pattern always renders as six characters.
		DecimalFormat df = new DecimalFormat(RANDOM_NUMBER_PATTERN);
	    String randomNumber = df.format(new Random().nextInt(999999));
		this.id=(Long.toString(new Date().getTime()))+randomNumber;		
		// The return type depends on the node visited; a ListDef yields an ElementContainer, a
		// List or a parameter yields a String and a Columns node yields a JSONArray.
		return node.accept(this);
	}

	// (non-Javadoc)
	/**
	 * Action Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.Action)
	 */
	public Object visit(final Action node)
	{
		// Action nodes add nothing here; a null result is skipped by the non-grouped loop of the
		// List visit.
		return null;
	}

	// (non-Javadoc)
	/**
	 * ActionBox Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ActionBox)
	 */
	public Object visit(final ActionBox node)
	{
		return null;
	}

	// (non-Javadoc)
	/**
	 * AggregateRecord Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.AggregateRecord)
	 */
	public Object visit(final AggregateRecord node)
	{
		return null;
	}
	
	// (non-Javadoc)
	/**
	 * BulkAction Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.BulkAction)
	 */
	public Object visit(final BulkAction node)
	{
		return null;
	}

	// (non-Javadoc)
	/**
	 * Cell Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.Cell)
	 */
	public Object visit(final Cell node)
	{
		// Cells yield no markup because row data reaches the grid through its store and is not
		// written by this viewer.
		return null;
	}

	// (non-Javadoc)
	/**
	 * CellAction Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.CellAction)
	 */
	public Object visit(final CellAction node)
	{
		return null;
	}

	// (non-Javadoc)
	/**
	 * CellAggregate Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.CellAggregate)
	 */
	public Object visit(final CellAggregate node)
	{
		return null;
	}

	// (non-Javadoc)
	/**
	 * CellPassBack Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.CellPassBack)
	 */
	public Object visit(final CellPassBack node)
	{
		return null;
	}

	// (non-Javadoc)
	/**
	 * CellURL Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.CellURL)
	 */
	public Object visit(final CellURL node)
	{
		return null;
	}

	// (non-Javadoc)
	/**
	 * Column Visitor. Returns a JSON representation of the column
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.Column)
	 */
	public Object visit(final Column node)
	{
		// Builds one dojox grid cell definition; the keys set here (name, field, styles, width,
		// get, formatter) are the ones the grid reads from its structure.
		JSONObject column = new JSONObject();

		try
		{
			// Column name
			if(node.isAction())
			{
				// Action columns have no header text, only the non-breaking space.
				column.put("name", ViewerDojo.SPACE); //$NON-NLS-1$
			}
			else
			{
				// The localized name is HTML-encoded because it ends up inside the grid header
				// markup.
				String name = SecurityUtils.encodeHTML(node.getLocalizedName(this.language));

				// Column name
				if (name.length() == 0)
				{
					name = ViewerDojo.SPACE;
				}
				column.put("name", name); //$NON-NLS-1$
			}

			// Column field
			if(node.isAction())
			{
				// Action kinds are checked in this order and the first true one wins; each maps to
				// a fixed field key, so the row JSON must carry action data under "action",
				// "users", "bulk_upload" or "download", while other columns use their own name.
				column.put("field", "action"); //$NON-NLS-1$
			}
			else if(node.isUsersAction())
			{
				column.put("field", "users"); //$NON-NLS-1$
			}
			else if(node.isBulkUploadAction())
			{
				column.put("field", "bulk_upload"); //$NON-NLS-1$
			}
			else if (node.isDownloadAction()) {
				column.put("field", "download"); //$NON-NLS-1$
			} 
			else
			{
				column.put("field", node.getName());
			}

			// Alignment
			if (node.align != null)
			{
				// For example align "right" gives "text-align: right;". The URL branches below may
				// replace this style with their own centred style.
				column.put("styles", "text-align: " + node.align + ';');
			}

			// Header alignment
			if(node.headerAlign != null)
			{
				column.put("headerStyles", "text-align: " + node.headerAlign + ';');
			}

			// Sort
			column.put("sort", String.valueOf(node.sort));

			// width
			if (this.listDef.getReportId()!=null
				&& this.nbColumnsDisplayed
					    <= DefaultResourceProvider.FIXED_NO_OF_COLUMNS_WITHOUT_SCROLL
				&& this.totalWidth<=100
				|| this.listDef.getReportId()==null)
			{
				if (node.width != null)
				{
					column.put("width", node.width);
				}
				else
				{
					column.put("relWidth", "1");
				}
			}
			else if (node.width != null)
			{
				// Scrolling mode drops the last character of the width, so "20%" becomes "20"; the
				// width must therefore carry a one-character unit.
				String pc = node.width.substring(0,node.width.length()-1);

				column.put("width",pc);
			}
			else
			{
				column.put("width", ViewerDojo.DEFAULT_WIDTH);
			}
			
			// Column resizing by the user is turned off for every column.
			column.put("noresize", "true");

			if (node.doCheckPermission())
			{
				// A column the user may not see is marked hidden and not removed, so the layout
				// array keeps one entry per child and nbColumnsDisplayed still matches its length
				// in the aggregate loops of the List visit.
				if (!GTPSecurityCheck.hasPermission(((GTPRunData)this.runData).getUserAcl(),
					node.getPermission(),
					this.user.getEntities()))
				{
					column.put(ViewerDojo.HIDDEN, "true");
				}
			}

			// Url !
			if (node.isUrl())
			{
				// URL columns get client-side get and formatter functions as bare references;
				// plain action, bulk upload, image and download columns share the action formatter
				// and are centred.
				if (node.isAction() || node.isBulkUploadAction() || node.isImage() || node.isDownloadAction())
				{
					column.put("get", new NonQuotedString("oblatro.grid.getActions"));
					column.put("formatter", new NonQuotedString("oblatro.grid.formatActions"));
					column.put("styles", "text-align:center;");
				}
				
				else if (node.isUsersAction())
				{
					column.put("get", new NonQuotedString("oblatro.grid.getActions"));
					column.put("formatter", new NonQuotedString("oblatro.grid.formatActions"));
					column.put("styles", "text-align:center;");
					// Users action columns are fixed at 4em besides sharing the action formatter.
					column.put("width", "4em");
				}
				else if (node.isPopupAction())
				{
					// get the aling from candidats parameter of the popup
					String alingPopUp = null;
					// The URL parameters form a map of candidates, each mapping parameter names to
					// URLParameter objects; every candidate is scanned for the ALING_POP_UP_VALUE
					// key and the last match found sets the alignment.
					Map params = node.getUrlParameters();
					if (!params.isEmpty())
					{
						// loop over the candidate parameter values
						for (Iterator candParametersIterator = params.entrySet().iterator(); candParametersIterator.hasNext();)
						{
							// for each candidate parameter value, search the aling
							// parameter value
							Map.Entry entry = (Map.Entry)candParametersIterator.next();
							Map values = (Map)entry.getValue();
							for (Iterator parametersIterator = values.entrySet().iterator(); parametersIterator.hasNext();)
							{
								Map.Entry parameterEntry = (Map.Entry)parametersIterator.next();
								String key = (String)parameterEntry.getKey();
								if ("ALING_POP_UP_VALUE".equals(key))
								{
									URLParameter par = (URLParameter)parameterEntry.getValue();
									alingPopUp = par.getValue();
								}
							}
						}
					}
					column.put("get", new NonQuotedString("oblatro.grid.getActions"));
					column.put("formatter", new NonQuotedString("oblatro.grid.formatActions"));
					// With no alignment found the column is centred at 5em, otherwise it uses the
					// found alignment at 9em.
					if(StringUtils.isBlank(alingPopUp))
					{
						column.put("styles", "text-align:center;");
						column.put("width", "5em");
					}
					else
					{
						column.put("styles", "text-align:" + alingPopUp + ";");
						column.put("width", "9em");
					}
				}
				else if (node.isScriptUrl())
				{
					// Script URLs keep the URL getter but use the JavaScript formatter, while
					// other URLs use the plain URL formatter.
					column.put("get", new NonQuotedString("oblatro.grid.getURL"));
					column.put("formatter", new NonQuotedString("oblatro.grid.formatJS"));
				}
				else
				{
					column.put("get", new NonQuotedString("oblatro.grid.getURL"));
					column.put("formatter", new NonQuotedString("oblatro.grid.formatURL"));
				}
			}
			// A formatter named on the column replaces any formatter chosen above, while the get
			// function set by the URL branches stays.
			if (node.getFormatter()!=null)
			{
				column.put("formatter", new NonQuotedString(node.getFormatter()));
			}
		}
		catch (JSONException e)
		{
			// Should never occur so...
			LOG.error("Couldn't create the JSOBObject.", e);
		}

		// If a JSONException occurs it is logged and the partly filled object is still returned.
		return column;
	}

	// (non-Javadoc)
	/**
	 * Columns Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.Columns)
	 */
	public Object visit(final Columns node)
	{
		// Initialize the number of columns displayed
		this.nbColumnsDisplayed = node.getChildren().size();

		// Store the layout
		JSONArray columns = new JSONArray();
		// The width sum must be complete before any column is visited, because each Column visit
		// compares it with 100. For example widths "30%", "50%" and "40%" give 120, which puts
		// every column into the scrolling mode. A width that is not a number followed by one
		// character throws a NumberFormatException here.
		if(listDef.getReportId()!=null)
		{			
			Iterator ite2 = node.iterator();
			while (ite2.hasNext())
			{
				// Every child is cast to Column, so a Columns node may hold only columns.
				Column col=(Column) ((ProcessorNode) ite2.next());
				if (col.width != null)
				{
					this.totalWidth +=
						Integer.parseInt(
							col.width.substring(0,col.width.length()-1));
				}
			}
		}
		// Results are added in child order, so index j of the array is the j-th column; the
		// aggregate loops of the List visit match aggregates to columns by that index.
		Iterator ite = node.iterator();
		while (ite.hasNext())
		{
			Object add = ((ProcessorNode) ite.next()).accept(this);

			columns.put(add);
		}

		// Kept for the List visit, which reads it after this visit has run.
		this.columnsLayout = columns;

		return columns;
	}

	// (non-Javadoc)
	/**
	 * ConstrainedParameter Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ConstrainedParameter)
	 */
	public Object visit(final ConstrainedParameter node)
	{
		// A parameter the user may not use yields an empty string, so the search form gets nothing
		// for it.
		if (node.doCheckPermission())
		{
			if (!GTPSecurityCheck.hasPermission(((GTPRunData)this.runData).getUserAcl(),
				node.getPermission(),
				this.user.getEntities()))
			{
				return EMPTY_STRING;
			}
		}

		String name = SecurityUtils.encodeHTML(node.getName());
		String localizedName = SecurityUtils.encodeHTML(node.getLocalizedName(this.language)) + ':' + ViewerDojo.SPACE;
		FormFieldRow row = new FormFieldRow(name, localizedName);
		// Drop-down types of the first group, which also get the sub product script. Some types,
		// such as tnx_type_code, sub_tnx_type_code and AvailableChargeCode, appear in this group
		// and in the third, and since this test comes first they are always handled here.
		if(node.getType().equalsIgnoreCase("AvailableProducts") ||
	       node.getType().equalsIgnoreCase("AvailableReports") ||
		   node.getType().equalsIgnoreCase("AvailableMasterProducts") ||
		   node.getType().equalsIgnoreCase("AvailableMasterReports") ||
		   node.getType().equalsIgnoreCase("AvailableCustomerReference") ||
		   node.getType().equalsIgnoreCase("AvailableLNBorrowerReference") ||
		   node.getType().equalsIgnoreCase("AvailableDealForCustomer") ||
		   node.getType().equalsIgnoreCase("AvailableFacilityForDeal") ||
		   node.getType().equalsIgnoreCase("AvailablePricingOptionForFacility") ||
		   node.getType().equalsIgnoreCase("LicenseTypes") || 
		   node.getType().equalsIgnoreCase("AvailableReference") ||
		    "sub_tnx_type_code".equalsIgnoreCase(node.getType()) ||
			"tnx_type_code".equalsIgnoreCase(node.getType()) ||
			"bk_type".equalsIgnoreCase(node.getType()) ||
			"AvailableChargeCode".equalsIgnoreCase(node.getType()))
		{			
			FilteringSelect parameterSelector = new FilteringSelect(name);
			parameterSelector.setClass(parameterSelector.getClass() + (node.isMandatory() ? " required" : ""));
	
			// Each allowed value becomes an option; its label comes from the labels array at the
			// same index when there is one, otherwise it is decoded from the business code of the
			// column. The labels array must be at least as long as the values array. An empty
			// value makes an empty option and sets the select's value to empty.
			for (int i = 0; i < node.getAllowedValues().length; i++)
			{
				Option option = new Option (SecurityUtils.encodeHTML(node.getAllowedValues()[i]));
				if (!EMPTY_STRING.equals(node.getAllowedValues()[i]))
				{
					option.addElement(
						node.getAllowedValuesLabels() == null ?
								Localization.getDecode(this.language, BusinessCodesResourceProvider.getCode(node.getColumnName()), node.getAllowedValues()[i])
								: node.getAllowedValuesLabels()[i]);

					}
				else
				{
					option.setValue("");
					parameterSelector.addAttribute("value","");
				}

				parameterSelector.addElement(option);
			row.addElement(parameterSelector);
			}
			
			try 
			{
				// Any failure while building the sub product script is logged, and the row is
				// still returned without that script.
				buildSubproducts(row, node);
			}
			catch (Exception e)
			{
				LOG.error("Could not get available sub products", e);
			}
		}
		else if (node.getType().equalsIgnoreCase("DealCurrency"))
		{
			// Currency drop-down with a fixed size class; the option equal to the default value is
			// preselected, and an empty allowed value becomes a single-space option and value.
			FilteringSelect parameterSelector = new FilteringSelect(name);
			parameterSelector.setClass("currencySize");
	
			for (int i = 0; i < node.getAllowedValues().length; i++)
			{
				Option option = new Option (SecurityUtils.encodeHTML(node.getAllowedValues()[i]));
				if (!EMPTY_STRING.equals(node.getAllowedValues()[i]))
				{
					option.addElement(
						node.getAllowedValuesLabels() == null ?
								Localization.getDecode(this.language, BusinessCodesResourceProvider.getCode(node.getColumnName()), node.getAllowedValues()[i])
								: node.getAllowedValuesLabels()[i]);

					// getDefaultValue must not be null here, since equals is called on it for
					// every non-empty value.
					if (node.getDefaultValue().equals(
							node.getAllowedValues()[i]))
					{
						parameterSelector.addAttribute("value",
								node.getDefaultValue());
					}
				}
				else
				{
					option.setValue(" ");
					parameterSelector.addAttribute("value"," ");
				}

				parameterSelector.addElement(option);
			row.addElement(parameterSelector);
			}
		}	
		else if (node.getType().equalsIgnoreCase("AvaliableProductStatus") ||
				node.getType().equalsIgnoreCase("AvaliableTransactionStatus") ||
				node.getType().equalsIgnoreCase("SEAdvicesType") ||
				node.getType().equalsIgnoreCase("AvaliableSubProductType") ||
				node.getType().equalsIgnoreCase("AvailableTDType") ||
				node.getType().equalsIgnoreCase("CLIENTFileUploadAvaliableFileType") ||
				node.getType().equalsIgnoreCase("AvailableSubTransactionStatus") ||
				node.getType().equalsIgnoreCase("AvailableLoanStatus") ||
				node.getType().equalsIgnoreCase("AvailableFacilityStatus") || 
				node.getType().equalsIgnoreCase("AvaliableFeeStatus") ||
				"EligibilityStatus".equalsIgnoreCase(node.getType()) ||
				node.getType().equalsIgnoreCase("PaymentStatus") ||
				node.getType().equalsIgnoreCase("InvoiceStatus") ||
				"AvailableFeeProduct".equalsIgnoreCase(node.getType()) ||
				"AvailableTMAStatus".equalsIgnoreCase(node.getType()) ||
				"TMAMessageType".equalsIgnoreCase(node.getType()) ||
				"AvailableUserStatusFlag".equalsIgnoreCase(node.getType()) ||
				"prod_stat_code".equalsIgnoreCase(node.getType()) ||
				"tnx_type_code".equalsIgnoreCase(node.getType()) ||
				"tnx_stat_code".equalsIgnoreCase(node.getType()) ||
				"AvailableLoanTransactionType".equalsIgnoreCase(node.getType()) ||
				"AvailableLoanTransactionStatus".equalsIgnoreCase(node.getType()) ||
				"sub_tnx_stat_code".equalsIgnoreCase(node.getType()) ||
				"sub_tnx_type_code".equalsIgnoreCase(node.getType()) ||
				"adv_send_mode".equalsIgnoreCase(node.getType()) ||
				"sub_product_code".equalsIgnoreCase(node.getType()) ||
				"tnx_type_code".equalsIgnoreCase(node.getType()) ||
 				"ValuesSet".equalsIgnoreCase(node.getType()) ||
 				"AvailableBooleanStrings".equalsIgnoreCase(node.getType())||
 				"AvailableChargeCode".equalsIgnoreCase(node.getType()))
		{	
			// Drop-down types of the third group, which get a leading blank or default option,
			// skip the wildcard and end with a hidden companion field.
			FilteringSelect parameterSelector = new FilteringSelect(name);
			parameterSelector.setClass(parameterSelector.getClass() + (node.isMandatory() ? " required" : ""));

			// This is a trick to force the filtering select to be empty as a (maybe first) value
			Option emptyOption = new Option();

			// add other parameters
			Option defaultOption = new Option("default");

			// ValuesSet lists start with a localized option valued "default"; every other type
			// starts with an option valued a single space, so nothing is chosen at first.
			if("ValuesSet".equalsIgnoreCase(node.getType())){
				defaultOption.addElement(Localization.getGTPString(language,
						"REPORT_DROPDOWN_DEFAULT_VALUE"));
				parameterSelector.addElement(defaultOption);
			}
			else
			{
				emptyOption.setValue(" ");
				parameterSelector.addElement(emptyOption);
			}
			
			row.addElement(parameterSelector);

			for (int i = 0; i < node.getAllowedValues().length; i++)
			{
				// check for wildcard value and don't add it to the drop-down
				if (!node.getAllowedValues()[i].equals("*"))
				{
					Option option = new Option(SecurityUtils.encodeHTML(node.getAllowedValues()[i]));
					if (!ViewerDojo.EMPTY_STRING.equals(node.getAllowedValues()[i]))
					{
						option.addElement(
							node.getAllowedValuesLabels() == null ?
									Localization.getDecode(this.language, BusinessCodesResourceProvider.getCode(node.getColumnName()), node.getAllowedValues()[i])
									: node.getAllowedValuesLabels()[i]);

						if (node.getDefaultValue().equals(node.getAllowedValues()[i]))
						{
							parameterSelector.addAttribute("value", node.getDefaultValue());
						}
					}
					else
					{
						// An empty allowed value becomes "" when the parameter is mandatory and a
						// single space otherwise, and that value is also set on the select.
						String value = node.isMandatory() ? "" : " ";
						option.setValue(value);
						parameterSelector.addAttribute("value", value);
					}

					parameterSelector.addElement(option);
				row.addElement(parameterSelector);
				}
			}
			// Hidden companion field named after the parameter with "2" appended, for example
			// "status" gives "status2", limited to 10 characters.
			final TextBox field = new TextBox(name + 2);
			field.addAttribute("size", node.getSize());
			field.addAttribute("type", "hidden");
			field.setMaxlength(10);
			row.addElement(field);
		}
		else if (node.getType().equalsIgnoreCase("autoRollOver"))
		{
			final TextBox field = new TextBox(name);
			field.addAttribute("size", node.getSize());
			
			//Do an enablement check for autorollover
			String isAutoRollOverEnabled = Turbine.getConfiguration().getString("loan.repricing.autoRollOver.validation.enabled");
			if("Y".equalsIgnoreCase(isAutoRollOverEnabled))
				field.addAttribute("value","Y");
			else
				field.addAttribute("value","");
			
			field.setMaxlength(10);
			row.addElement(field);
		}
		else if (node.getType().equalsIgnoreCase("intendNoticeDaysValidation"))
		{
			final TextBox field = new TextBox(name);
			field.addAttribute("size", node.getSize());
			
			//Do an enablement check for intent notice days applicability
			String isAutoRollOverEnabled = Turbine.getConfiguration().getString("loan.repricing.intendNoticeDays.validation.enabled");
			if("Y".equalsIgnoreCase(isAutoRollOverEnabled))
				field.addAttribute("value","Y");
			else
				field.addAttribute("value","N");
			
			field.setMaxlength(10);
			row.addElement(field);
		}
		else if (node.getType().equalsIgnoreCase("feeRID"))
		{
			final TextBox field = new TextBox(name);
			field.addAttribute("size", node.getSize());
			// The fee_rid value comes straight from the current request and is HTML-encoded before
			// going into the attribute.
			field.addAttribute("value", SecurityUtils.encodeHTML(runData.getParameters().getString("fee_rid")));
			field.setMaxlength(10);
			row.addElement(field);
		}
		
		// A type matched by none of the branches yields a row with only its label.
		return row.toString();

	}

	// (non-Javadoc)
	/**
	 * GlobalAggregateRecord Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.GlobalAggregateRecord)
	 */
	public Object visit(final GlobalAggregateRecord node)
	{
		return null;
	}

	// (non-Javadoc)
	/**
	 * GlobalCellAggregate Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.GlobalCellAggregate)
	 */
	public Object visit(final GlobalCellAggregate node)
	{
		return null;
	}

	// (non-Javadoc)
	/**
	 * GroupNode Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.GroupNode)
	 */
	public Object visit(final GroupNode node)
	{
		return null;
	}

	// (non-Javadoc)
	/**
	 * ImageAction Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ImageAction)
	 */
	public Object visit(final ImageAction node)
	{
		return null;
	}

	// (non-Javadoc)
	/**
	 * List Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.List)
	 */
	public Object visit(final List node)
	{
		// Builds three parts in order: a script defining the grid layout, the grid with its store,
		// and then the optional currencies table, batch buttons and extra verbiage.
		Div result = new Div();
		String structureId = "gridLayout" + this.id; //$NON-NLS-1$
		Script script = new Script();
		script.setType(ViewerDojo.JAVA_SCRIPT);
		// Only the type attribute is kept on the generated script element.
		script.removeAttribute("language");
        
	
		// The structure
		JSONObject layout = new JSONObject();
		try
		{
			// Grouped lists get a before-row hook and a layout of the column row followed by a
			// group subrow; only the Columns child is visited, and any other child is ignored in
			// this mode.
			if (this.listDef.isGrouped())
			{
				layout.put("onBeforeRow", new NonQuotedString("oblatro.grid.beforeRow"));

				// First, finds the layout.
				for (Iterator ite=node.iterator();ite.hasNext();)
				{
					ProcessorNode childNode = (ProcessorNode) ite.next();

					if (childNode instanceof Columns)
					{
						childNode.accept(this);
					}
				}

				// With no Columns child the layout gets no cells at all.
				if (this.columnsLayout!=null){
					layout.append("cells",this.columnsLayout);//$NON-NLS-1$

					// Then the groups.
					JSONArray groupLayout = new JSONArray(); //$NON-NLS-1$
					JSONObject groupSummary = new JSONObject(); //$NON-NLS-1$
					// The first group cell always uses field "group-0"; later group cells are
					// numbered in order as they are created.
					groupSummary.put("field","group-0"); //$NON-NLS-1$
					groupSummary.put("classes","dojoxGridGroupCell"); //$NON-NLS-1$
					groupSummary.put("colSpan",1); //$NON-NLS-1$
					groupSummary.put("formatter",new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));

					if (this.listDef.getRootGroup().getAlign()!=null)
					{
						groupSummary.put("styles", "text-align:" + this.listDef.getRootGroup().getAlign() + ';');
					}

					groupLayout.put(groupSummary);

					// And complete the subrow with aggregates
					if (this.listDef.getRootGroup().isAggregated())
					{
						// Subrow index 0 holds the group summary; each aggregate is placed at the
						// index whose column field equals its name, and the loop stops at the
						// first match. A name matching no column leaves its slot null.
						JSONObject[] subrow = new JSONObject[this.nbColumnsDisplayed];
						subrow[0] = groupSummary;
						for(int i=0; i<this.listDef.getRootGroup().getAggregates().size(); i++)
						{
							Column aggregate = (Column)this.listDef.getRootGroup().getAggregates().get(i);
							String name = aggregate.getName();

							if (name!=null)
							{
								JSONObject aggregateJSON = null;
								//Iteration to see if the column exist and if aggregate formatter
								//must be added for aggregation at the appropriate numeric column index
								for (int j = 0; j < this.nbColumnsDisplayed && aggregateJSON == null; j++){
									JSONObject col = (JSONObject) this.columnsLayout.get(j);
									if (name.equals(col.getString("field"))){
										aggregateJSON = new JSONObject();
										if (aggregate.align!=null){
											aggregateJSON.put("styles", "text-align:" + aggregate.align + ';');//$NON-NLS-1$
										}
										subrow[j]=aggregateJSON;
									}
								}
							}
						}

						// Empty slots widen the cell before them, or start a new filler cell after
						// a data cell. Example with 5 columns and an aggregate at index 3: slots 1
						// and 2 raise group-0's colSpan from 1 to 3, slot 3 becomes group-1, and
						// slot 4 becomes a new filler cell group-2 with colSpan 1.
						JSONObject spannableCol = subrow[0]; //$NON-NLS-1$
						int colIndex=1;
						//handling column span for blank rows caused by group level aggregation such as total
						for (int i=1;i<this.nbColumnsDisplayed;i++)
						{						
							if (subrow[i] == null)
							{
								if (spannableCol!=null){
									//for span columns
									if (spannableCol.has("colSpan")){
										spannableCol.put("colSpan",spannableCol.getInt("colSpan")+1);
									}
									else{
										spannableCol.put("colSpan",1);
									}
								}
								else
								{
									//for cells that are not span it creates a default rows with dojoxGril
									//class and adds into layout group
									spannableCol = new JSONObject();
									subrow[i] = spannableCol;
									subrow[i].put("field","group-" + (colIndex++));
									subrow[i].put("classes","dojoxGridGroupCell");
									subrow[i].put("colSpan",1); //$NON-NLS-1$
									subrow[i].put("formatter",new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
									groupLayout.put(subrow[i]);
								}
							}
							else
							{
								//for cells containing data
								spannableCol = null;
								subrow[i].put("field","group-" + (colIndex++));
								subrow[i].put("classes","dojoxGridGroupCell");
								subrow[i].put("formatter",new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
								groupLayout.put(subrow[i]);
							}
						}
					}
					else
					{
						// We have to span the group through the whole table
						groupSummary.put("colSpan", this.nbColumnsDisplayed);
					}
					// At the end...

					layout.append("cells",groupLayout);
				}
			}
			else
			{
				for (Iterator ite = node.iterator(); ite.hasNext();)
				{
					Object res = ((ProcessorNode) ite.next()).accept(this);
                    
					// Only non-null results become rows; the Columns child yields its JSONArray,
					// while stub visitors yield null.
					if (res!=null)
					{
						layout.append("cells",res);//$NON-NLS-1$
					}
				}
			}

			// List-level aggregates get the same placement and spanning as the group subrow, with
			// "aggregate-" field names and the aggregate cell class, and are appended as the last
			// row. The column layout must already be stored by the Columns visit above.
			if (this.listDef.isAggregated())
			{
				if (this.listDef.getAggregates().size()>0)
				{
					layout.put("onBeforeRow", new NonQuotedString("oblatro.grid.beforeRow"));		
				
					JSONArray aggregateLayout = new JSONArray(); //$NON-NLS-1$
					JSONObject aggregateSummary = new JSONObject(); //$NON-NLS-1$
					aggregateSummary.put("field","aggregate-0"); //$NON-NLS-1$
					aggregateSummary.put("classes","dojoxGridAggregateCell"); //$NON-NLS-1$
					aggregateSummary.put("colSpan",1); //$NON-NLS-1$
					aggregateSummary.put("formatter",new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));

					// The summary cell of the aggregate row is always right aligned.
					aggregateSummary.put("styles", "text-align: right;");

					aggregateLayout.put(aggregateSummary);

					JSONObject[] subrow = new JSONObject[this.nbColumnsDisplayed];
					subrow[0] = aggregateSummary;
					for(int i=0; i<this.listDef.getAggregates().size(); i++)
					{
						Column aggregate = (Column)this.listDef.getAggregates().get(i);
						String name = aggregate.getName();

						if (name!=null)
						{
							JSONObject aggregateJSON = null;
							// Try to find the column
							for (int j=0;j<this.nbColumnsDisplayed && aggregateJSON==null;j++)
							{
								JSONObject col = (JSONObject)this.columnsLayout.get(j);
								if (name.equals(col.getString("field")))//$NON-NLS-1$
								{
									// Found it, but is it an aggregate
									//  Add formatting !
									aggregateJSON = new JSONObject();
									if (aggregate.align!=null)
									{
										aggregateJSON.put("styles", "text-align:" + aggregate.align + ';');//$NON-NLS-1$
									}

									// Replace, as it is aggregated.
									subrow[j]=aggregateJSON;
								}
							}
						}
					}

					JSONObject spannableCol = subrow[0]; //$NON-NLS-1$
					int colIndex=1;
					//handling column span for blank rows caused by group level aggregation such as total
					for (int i=1;i<this.nbColumnsDisplayed;i++)
					{						
						if (subrow[i] == null)
						{
							if (spannableCol!=null){
								//for span columns
								if (spannableCol.has("colSpan")){
									spannableCol.put("colSpan",spannableCol.getInt("colSpan")+1);
								}
								else{
									spannableCol.put("colSpan",1);
								}
							}
							else
							{
								//for cells that are not span it creates a default rows with dojoxGril
								//class and adds into layout group
								spannableCol = new JSONObject();
								subrow[i] = spannableCol;
								subrow[i].put("field","aggregate-" + (colIndex++));
								subrow[i].put("classes","dojoxGridAggregateCell");
								subrow[i].put("colSpan",1); //$NON-NLS-1$
								subrow[i].put("formatter",new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
								aggregateLayout.put(subrow[i]);
							}
						}
						else
						{
							//for cells containing data
							spannableCol = null;
							subrow[i].put("field","aggregate-" + (colIndex++));
							subrow[i].put("classes","dojoxGridAggregateCell");
							subrow[i].put("formatter",new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
							aggregateLayout.put(subrow[i]);
						}
					}

					layout.append("cells",aggregateLayout);
				}
			}
		}
		catch (JSONException e)
		{
			// Should never occur
			LOG.error("Error occured",e);//$NON-NLS-1$
		}

		StringBuilder scriptLayout = new StringBuilder();
		// Declares a global variable named after structureId and fills it once Dojo is ready; the
		// grid is given that same name, so both must use this.id. Example: "var
		// gridLayout12345000042;dojo.ready(function(){ gridLayout12345000042= {...}});".
		scriptLayout.append("var ").append(structureId).append(";dojo.ready(function(){ ").append(structureId).append("= ");
		scriptLayout.append(layout.toString());
		scriptLayout.append("});");

		script.addElement(scriptLayout.toString());
		result.addElement(script);

		// Step 2: Create the store
		Map customAttributes=new HashMap();

		// These entries become attributes of the grid element, and some of them, such as canSort,
		// name client-side functions.
		customAttributes.put("loadingMessage",Localization.getString(this.language,"TABLE_LOADING_RECORDS_LIST"));//$NON-NLS-1$
		customAttributes.put("noDataMessage",Localization.getString(this.language,"TABLE_NO_DATA"));//$NON-NLS-1$
	
        customAttributes.put("canSort", "oblatro.grid.noSortColumnConfiguredOnHeader");
		
		// A page size of zero or less leaves rowsPerPage unset.
		if (this.listDef.pageSize>0)
		{
			customAttributes.put("rowsPerPage",""+this.listDef.pageSize);//$NON-NLS-1$
		}

		if (this.listDef.isCharted())
		{
			customAttributes.put("class", "grid ischarted "); //$NON-NLS-1$
		}

        // Lists with batches the user may run always use multiple selection, whatever selection
        // mode the list declares; otherwise a declared mode also gets the selection-change
        // handler.
        if (this.listDef.hasBatches() && this.listDef.hasBatchesPermission())
		{
			customAttributes.put("selectionMode","multiple");
		}
		else if (this.listDef.getSelectionMode()!=null && !"".equals(this.listDef.getSelectionMode()))
		{
			customAttributes.put("selectionMode", this.listDef.getSelectionMode());
			customAttributes.put("onSelectionChanged", "oblatro.grid.onSelection");
		}

        if (this.listDef.getOnSelectionClearedScript()!=null)
		{
			customAttributes.put("onSelectionClearedScript",this.listDef.getOnSelectionClearedScript());		
		}


		// The store
		DataStore store = null;
		// Get reportId parameter
		String reportId = this.listDef.getReportId();
		
		String templateId = this.listDef.getTemplateId();
		
		// Store URL priority: a template id wins, then the list definition source when there is no
		// report id, and a report id last. Only the source branch adds plugins, cross-page
		// selection and the initial query.
		if (templateId !=null && !"".equals(templateId)){
			store=new QueryReadStore("store" + this.id,EngineContext.getContextPath() + EngineContext.getServletPath()+"/screen/AjaxScreen/action/GetJSONData?templateId="+templateId);
		}
		else
		{
			// if reportId isn't defined : used locally listdef source 
			if(reportId==null || "".equals(reportId) ){
				// The query is a JavaScript object literal of URL-encoded parameter values. A
				// comma goes in only when something follows the opening brace, and empty values
				// are skipped. For example value "A B" under key "ref" gives {ref:'A+B'}.
				StringBuilder parameters = new StringBuilder();
	
				parameters.append('{');
	
				for (Iterator ite = this.listDef.getParameters().keySet().iterator(); ite.hasNext();)
				{
					String key = (String) ite.next();
					
					try 
					{
						String value = URLEncoder.encode(((Parameter)this.listDef.getParameters().get(key)).getValue(),"UTF-8");
	
						if (value != null && value.length() > 0)
						{
							if (parameters.length() > 1)
							{
								parameters.append(',');
							}
	
							parameters.append(key).append(':').append('\'').append(value).append('\'');
						}
						
						// Range and amount range parameters add their second value under the key
						// with "2" appended, for example "amt" and "amt2".
						if(((Parameter)this.listDef.getParameters().get(key)).getType().equalsIgnoreCase("Range")){
							value = URLEncoder.encode(((RangeParameter)this.listDef.getParameters().get(key)).getValue2(),"UTF-8");
							if (value != null && value.length() > 0)
							{
								if (parameters.length() > 1)
								{
									parameters.append(',');
								}
								parameters.append(key+"2").append(':').append('\'').append(value).append('\'');
							}
						}
						
						if(((Parameter)this.listDef.getParameters().get(key)).getType().equalsIgnoreCase("AmountRange")){
							value = URLEncoder.encode(((AmountRangeParameter)this.listDef.getParameters().get(key)).getValue2(),"UTF-8");
							if (value != null && value.length() > 0)
							{
								if (parameters.length() > 1)
								{
									parameters.append(',');
								}
								parameters.append(key+"2").append(':').append('\'').append(value).append('\'');
							}
						}
						
					} 
					catch (UnsupportedEncodingException e) 
					{	
						LOG.error("Error occured",e);
					}
				}
					
				parameters.append('}');
	
				// Adds a 30px checkbox selection column with a select-all header and a paging bar
				// at the top offering 10, 25, 50 or 100 rows per page, with at most 7 page links.
				customAttributes.put("plugins","{"
                        + "oblatroIndirectSelection: {headerSelector: 'true',width: '30px',styles: 'text-align: center;'}, "
						+ "paginationEnhanced: {" 
						+ "pageSizes: ['10','25','50','100']," 
						+ "description: true," 
						+ "sizeSwitch: true," 
						+ "pageStepper: true," 
						+ "gotoButton: true," 
						+ "maxPageStep: 7," 
						+ "position: ' top '}" 
						+ "}")
				;
	
				if (this.listDef.crossPageSelection)
				{
					customAttributes.put("keepSelection", "true");
				}
				
				customAttributes.put("query",parameters.toString());
	
				String url=EngineContext.getContextPath() + EngineContext.getServletPath()+"/screen/AjaxScreen/action/GetJSONData?listdef="+this.listDef.getSource();
				store=new QueryReadStore("store" + this.id, url);
			}
			else{
				// if reportId IS defined then source = reportId 
				store=new QueryReadStore("store" + this.id, EngineContext.getContextPath() + EngineContext.getServletPath()+"/screen/AjaxScreen/action/GetJSONData?reportId="+reportId);
			}
		}
				
		// The grid
		TopicListenerDataGrid grid=new TopicListenerDataGrid("grid" + this.id, store, structureId, customAttributes);
		
		// In huge mode the grid starts inside a hidden div with id hugeDiv, which the search
		// form's submit handler fades in.
		if (this.listDef.isHugeMode())
		{
			// Show no grid, just the search form
			Div hugeDiv=new Div();
			hugeDiv.setID("hugeDiv");
			hugeDiv.addElement(grid);
			hugeDiv.setStyle("display:none;");
			result.addElement(hugeDiv);
		}
		else
		{
			result.addElement(grid);
		}

		// If there are rates, do this
		if (!this.listDef.equivalentRates.isEmpty())
		{
			Table currenciesTable = createCurrenciesTable();
			result.addElement(currenciesTable);
		}
		
		// One button per batch the user may run; a batch's own script replaces the default
		// handler, which passes the grid found by id and an action path. A batch whose type
		// matches no branch still adds an empty container.
		if (this.listDef.hasBatches() && this.listDef.hasBatchesPermission())
		{
			TR actionRow = new TR();
			// Step 3: Create the buttons
			
			for (Iterator ite = this.listDef.getBatches().iterator(); ite.hasNext();)
			{
				Batch theBatch = (Batch)ite.next();
				if (theBatch.hasPermission())
				{
					Div	actions = new Div();
					actions.setClass("widgetContainer widgetButtonContainer");
				
					String overrideJavascript = theBatch.getJavascript();
				
					if (theBatch.getType().equals("submit"))
					{
						DojoButton addButton = new DojoButton(Localization.getGTPString(this.language,"ACTION_USER_SUBMIT"));	
						String javascript = "oblatro.grid.confirmSubmitRecords(dijit.byId('grid" + this.id + "'), '/screen/AjaxScreen/action/RunSubmission')";
						addButton.addAttribute("onClick", overrideJavascript != null ? overrideJavascript : javascript);
						if (theBatch.getWidgetId() != null)
						{
							addButton.setID(theBatch.getWidgetId());
						}
                        actions.addElement(addButton);
					}
					else if (theBatch.getType().equals("resubmit"))
					{
						DojoButton addButton = new DojoButton(Localization.getGTPString(this.language,"ACTION_USER_RESUBMIT"));
						String javascript = "oblatro.grid.confirmSubmitRecords(dijit.byId('grid" + this.id + "'), '/screen/AjaxScreen/action/RunReSubmission')";
						addButton.addAttribute("onClick", overrideJavascript != null ? overrideJavascript : javascript);
						if (theBatch.getWidgetId() != null)
						{
							addButton.setID(theBatch.getWidgetId());
						}
						actions.addElement(addButton);
					}
					else if (theBatch.getType().equals("resend"))
					{
						DojoButton addButton = new DojoButton(Localization.getGTPString(this.language,"ACTION_USER_RESEND"));	
						String javascript = "oblatro.grid.confirmResendRecords(dijit.byId('grid" + this.id + "'), '/screen/AjaxScreen/action/RunReSend')";
						addButton.addAttribute("onClick", overrideJavascript != null ? overrideJavascript : javascript);
						if (theBatch.getWidgetId() != null)
						{
							addButton.setID(theBatch.getWidgetId());
						}
						actions.addElement(addButton);
					}
					else if (theBatch.getType().equals("delete"))
					{
						DojoButton deleteButton = new DojoButton(Localization.getGTPString(this.language,"ACTION_USER_DELETE_SELECTED"));
						String javascript =  "oblatro.grid.confirmDeleteRecords(dijit.byId('grid" + this.id + "'), '/screen/AjaxScreen/action/RunDelete')";
						deleteButton.addAttribute("onClick", overrideJavascript != null ? overrideJavascript : javascript);			
						if (theBatch.getWidgetId() != null)
						{
							deleteButton.setID(theBatch.getWidgetId());
						}
						actions.addElement(deleteButton);
					}
                    else if (theBatch.getType().equals("cancel"))
                    {
                        DojoButton cancelButton = new DojoButton(Localization.getGTPString(this.language,"ACTION_USER_CANCEL_SELECTED"));
                        String javascript =  "oblatro.grid.confirmCancelRecords(dijit.byId('grid" + this.id + "'), '/screen/AjaxScreen/action/RunCancel')";
                        cancelButton.addAttribute("onClick", overrideJavascript != null ? overrideJavascript : javascript);
                        if (theBatch.getWidgetId() != null)
                        {
                            cancelButton.setID(theBatch.getWidgetId());
                        }
                        actions.addElement(cancelButton);
                    }
                    else if (theBatch.getType().equals("cancelDisabled"))
                    {
                      DojoButton cancelDisableButton = new DojoButton(Localization.getGTPString(this.language,"ACTION_USER_CANCEL_DISABLED_SELECTED"));
                      // The cancel-disabled and process buttons are rendered disabled and have no
                      // click handler.
                      cancelDisableButton.addAttribute("disabled",Boolean.valueOf(true));
                      if (theBatch.getWidgetId() != null)
                      {                          
                    	  cancelDisableButton.setID(theBatch.getWidgetId());
                      }
                       actions.addElement(cancelDisableButton);
                     }
                    else if (theBatch.getType().equals("process"))
                    {
                        DojoButton processButton = new DojoButton(Localization.getGTPString(this.language,"ACTION_USER_PROCESS_SELECTED"));	
                        processButton.addAttribute("disabled",Boolean.valueOf(true));
                        if (theBatch.getWidgetId() != null)
                        {
                        	processButton.setID(theBatch.getWidgetId());
                        }
                        actions.addElement(processButton);
                    }
					else if (theBatch.getType().equals("batch_operation"))
					{
						DojoButton addButton = new DojoButton(Localization.getGTPString(this.language,"ACTION_USER_BATCH"));
						String javascript = "oblatro.grid.processBatchingOfRecords(dijit.byId('grid" + this.id + "'), '/screen/AjaxScreen/action/RunBatch')";
						addButton.addAttribute("onClick", overrideJavascript != null ? overrideJavascript : javascript);
						if (theBatch.getWidgetId() != null)
						{
							addButton.setID(theBatch.getWidgetId());
						}
						actions.addElement(addButton);	
					}
					else if (theBatch.getType().equals("repricing_operation"))
		            {
						//Submit button
 		               Div inner = new Div();
	                // Reprice batches render a label, a drop-down named repriceOption, and submit
	                // and cancel buttons; the cancel button reuses the widget id with "_cancel"
	                // appended.
	                final Label repice = new Label();
	                repice.setClass("inlineComponent");
	                repice.addElement(Localization.getGTPString(this.user.getLanguage(), "USER_ACTION_REPRICING_OPTION"));
	                inner.addElement(repice);
	
	                final span sp = new span();
	                sp.addElement(repice);

	                inner.addElement(repice);
	                final FilteringSelect parameterSelector = new FilteringSelect("repriceOption");
	                // options come from the code table C075
	                ListElementSet elementset;
	                try
	                {
	                    // Options come from the code table named here, each valued by its code_val
	                    // and labelled by its long_desc; a lookup failure is logged and the
	                    // buttons are still rendered with an empty drop-down.
	                    elementset = CodeData.getCodeData("C075", this.language);
	                    Iterator<ListElement>iter = elementset.getListElementVector()
	                        .iterator();
	                    while (iter.hasNext())
	                    {
	                        final ListElement le = iter.next();
	                        final String codeVal = le.getData("code_val").toString();
	                        final String longDescrition = le.getData("long_desc").toString();
	                        final Option repricingOptions =
	                            new Option().addElement(longDescrition);
	                        repricingOptions.setValue(codeVal);
	                        parameterSelector.addElement(repricingOptions);
	                        inner.addElement(parameterSelector);
	
	                    }
	                }
	                catch (GTPException e)
	                {
	                    LOG.error("Couldn't get repricing options", e);
	                }
	                DojoButton repricingButton = new DojoButton(Localization.getGTPString(this.language, "ACTION_USER_REPRICE"));
	                String javascript  = "oblatro.processRepricingOfRecords(dijit.byId('grid" + this.id + "'))";
	                repricingButton.addAttribute("onClick", overrideJavascript != null? overrideJavascript : javascript);
	                if (theBatch.getWidgetId() != null)
					{
	                	repricingButton.setID(theBatch.getWidgetId());
					}
		             //Cancel button
		             DojoButton repricingCancelButton = new DojoButton(Localization.getGTPString(this.language, "ACTION_USER_REPRICE_CANCEL"));
		             javascript  = "oblatro._cancelSubmit()";
		             repricingCancelButton.addAttribute("onClick", overrideJavascript != null? overrideJavascript : javascript);
		             if (theBatch.getWidgetId() != null)
		             {
		            	 repricingCancelButton.setID(theBatch.getWidgetId() + "_cancel");
		             }
		
	                 inner.addElement(repricingButton);
	                 inner.addElement(repricingCancelButton);
	                						
	                 actions.addElement(inner);
					
		            }
					else if (theBatch.getType().equals("print"))
					{
						DojoButton printButton = new DojoButton(Localization.getGTPString(this.language,"ACTION_USER_PRINT"));
						String javascript = "oblatro.grid.printRecords(dijit.byId('grid" + this.id + "'), '/screen/AjaxScreen/action/RunPrint')";
						// Print always uses its default handler and ignores any script set on the
						// batch.
						printButton.addAttribute("onClick",javascript);
						if (theBatch.getWidgetId() != null)
						{
							printButton.setID(theBatch.getWidgetId());
						}
						actions.addElement(printButton);
					}
					// Custom batch with its own icon and label
					else if (theBatch.getIconPath()!=null && theBatch.getLocalizationKey()!=null)
					{
						String javascript = overrideJavascript != null ? overrideJavascript : "oblatro.grid.processRecords()";
     
						DojoButton addButton = new DojoButton(Localization.getGTPString(this.language,theBatch.getLocalizationKey()));
						addButton.addAttribute("onClick", javascript);
						if (theBatch.getWidgetId() != null)
						{
							addButton.setID(theBatch.getWidgetId());
						}
						actions.addElement(addButton);
					}
					else if (theBatch.getType().equals("forward"))
					{
						DojoButton forwardButton = new DojoButton(Localization.getGTPString(this.language,"ACTION_USER_FORWARD_SELECTED"));
						String javascript =  "oblatro.grid.confirmForwardRecords(dijit.byId('grid" + this.id + "'), '/screen/AjaxScreen/action/RunForward')";
						forwardButton.addAttribute("onClick", overrideJavascript != null ? overrideJavascript : javascript);			
						if (theBatch.getWidgetId() != null)
						{
							forwardButton.setID(theBatch.getWidgetId());
						}
						actions.addElement(forwardButton);
					}
					actionRow.addElement(actions);
				}
			}
			// An empty div with id batchContainer is placed before the button row.
			Div resultRow = (Div)(new Div()).setID("batchContainer");		
			result.addElement(resultRow);
			result.addElement(actionRow);
		}
		
		// The term deposit screen in its list inquiry operation gets a localized verbiage label
		// under the grid.
		if (this.runData.getScreen().equals("TreasuryTermDepositScreen")) 
		{
			if("LIST_INQUIRY".equals(this.runData.getParameters().getString("operation")))
			{
			   Div bottom = new Div();
			   bottom.setClass("apyVerbiage");
			   Label passwdLabel = new Label();
			   passwdLabel.setID("apy_verbiage");
			   passwdLabel.addAttribute("value",
					Localization.getGTPString(language, "XSL_APYVERBIAGE"));
			   passwdLabel.setTagText(Localization.getGTPString(language, "XSL_APYVERBIAGE"));
			   bottom.addElement(passwdLabel);
			   result.addElement(bottom);
			}			
		}		
		
		return result.toString();
	}

	// (non-Javadoc)
	/**
	 * ListDef Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ListDef)
	 */
	public Object visit(final ListDef node)
	{
		// The profiler is started, stopped, printed and released under the same key around the
		// whole rendering.
		Profiler profiler = Profiler.inst();
		profiler.start(getClass(),"ViewerDojo"); //$NON-NLS-1$
		Div root = new Div();

		// Charted lists get a blank image whose alt text holds the chart URL, for example
		// "...GetChartImage?listdef=src&cur=USD", where each list parameter present in the request
		// is added URL-encoded.
		if (this.listDef.isCharted())
		{
			String srcBase = EngineContext.getContextPath() + EngineContext.getServletPath()+"/screen/AjaxScreen/action/GetChartImage";
			StringBuilder srcOpt = new StringBuilder();
			if(this.listDef.getReportId()!=null && !"".equals(this.listDef.getReportId())){
				srcOpt.append("?reportid=").append(this.listDef.getReportId());
			}
			else{
				srcOpt.append("?listdef=").append(this.listDef.getSource());
			}
			Map parameters=this.listDef.getParameters();
			if (!parameters.isEmpty())
			{
				for (Iterator ite = parameters.keySet().iterator(); ite.hasNext();)
				{
					String key = (String) ite.next();
					String value=this.runData.getParameters().get(key);
					if(value!=null)
					{
						try
						{
							srcOpt.append("&");
							srcOpt.append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
						}
						catch (UnsupportedEncodingException e)
						{
							LOG.error("Error occured",e);
						}
					}
				}
			}

			IMG chart=new IMG("/content/images/blank.gif");
			chart.setAlt(srcBase + srcOpt);
			chart.setClass("chartImg");
			chart.setID("chart"+this.id);
			root.addElement(chart);

			// An image map named "map" built from a fresh rendering info, so it carries no chart
			// areas yet.
			root.addElement(
				ChartUtilities.getImageMap(
					"map",
					new ChartRenderingInfo()));			
		}
		root.setID("id"+this.id);
		root.setClass("widgetContainer");
		
		if(this.listDef.getSubscribeTopic() != null)
			{
				root.addAttribute("subscribe_topic", this.listDef.getSubscribeTopic());
			}
		
		if (this.listDef.getDescription()!=null)
		{
			root.addElement(new B(SecurityUtils.encodeHTML(this.listDef.getDescription())));
		}

		// Create the result...
		for(Iterator ite = node.iterator(); ite.hasNext();)
		{
			// Each child visit must return a String, which the cast requires, and each is followed
			// by an empty paragraph element.
			root.addElement((String)((ProcessorNode)ite.next()).accept(this)).addElement(new P());
		}

		if (this.listDef.getMessage() != null && this.listDef.getMessage().length() != 0)
		{
			root.addElement(new P().addElement(SecurityUtils.encodeHTML(this.listDef.getMessage())));
		}

		// If there are rates, do this
		if (!this.listDef.equivalentRates.isEmpty())
		{
			Table currenciesTable = createCurrenciesTable();
			root.addElement(currenciesTable);
		}

		// js files to be loaded as modules Java Binding
		if(listDef.jsBinding != null)
		{
			// The list's JavaScript module is loaded through dojo.require once the page is ready.
			root.addElement("<script>dojo.ready(function(){dojo.require('" + listDef.jsBinding + "');});</script>");
		}
		
		// Encryption keys and js imports of the list
		try
		{
			// Encryption keys and script imports for the list are added to the root; a failure is
			// logged and rendering goes on.
			SecurityUtils.getEncryptionKeysAndJsImportsForListdef(root,listDef.getRunData(), 
					language, Version.getBuildNumber());
		}
		catch (GTPException e)
		{
			LOG.error(Localization.getGTPString(this.language, "error in getting encryption keys and js imports"),e);
		}
		
		Utils.expireList(runData);
		
		profiler.stop(getClass(),"ViewerDojo"); //$NON-NLS-1$
		profiler.print(getClass(),"ViewerDojo", "HTML Dojo "); //$NON-NLS-1$
		profiler.release(getClass(),"ViewerDojo"); //$NON-NLS-1$

		return new ElementContainer(root);
	}

	// (non-Javadoc)
	/**
	 * Parameter Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.Parameter)
	 */
	public Object visit(final Parameter node)
	{
		// Hidden parameters and parameters the user may not use both yield an empty string.
		if (node.isHidden())
		{
			return EMPTY_STRING;
		}

		if (node.doCheckPermission())
		{
			if (!GTPSecurityCheck.hasPermission(((GTPRunData)this.runData).getUserAcl(),
					node.getPermission(),
					this.user.getEntities()))
			{
				return EMPTY_STRING;
			}
		}

		String localizedName = SecurityUtils.encodeHTML(node.getLocalizedName(this.language)) + ':' + ViewerDojo.SPACE;
		String name = SecurityUtils.encodeHTML(node.getName());
		ElementContainer container = new ElementContainer();

		// Date parameters must be DateParameter instances because of the cast; the stored date is
		// converted to an ISO date string for the Dojo date box, limited to 10 characters.
		if (node.getType().equalsIgnoreCase("Date"))
		{
			FormFieldRow row = new FormFieldRow(name, localizedName);
			final ValidationTextBox field = new ValidationTextBox(name);
			field.addAttribute("size", node.getSize());
			field.addAttribute("dojoType","dijit.form.DateTextBox");
			field.setMaxlength(10);		
			field.setClass("small".concat(node.isMandatory() ? " required" : ""));
			field.setValue(SecurityUtils.encodeHTML(ConvertTools.stringDateToIsoDateString(((DateParameter) node).getValue())));
			row.addElement(field);
			container.addElement(row);
		}
		else if (node.getType().equalsIgnoreCase("Range"))
		{
			// Range parameters render two date boxes, the parameter name and the name with "2"
			// appended, such as "from" and "from2", labelled by the localized from and to keys.
			// Empty values become empty fields, not converted dates.
			FormFieldRow row = new FormFieldRow(name, Localization.getGTPString(this.language, node.getRangeFromLabel()));
			final ValidationTextBox field = new ValidationTextBox(name);
			field.addAttribute("size", node.getSize());
			field.addAttribute("dojoType","dijit.form.DateTextBox");
			field.setMaxlength(10);
			field.addAttribute("id", name);
			field.setClass("small nofocuserror ".concat(node.isMandatory() ? " required" : ""));
            if(!StringUtils.isEmpty(((RangeParameter) node).getValue()))
			{
			    field.setValue(SecurityUtils.encodeHTML(ConvertTools.stringDateToIsoDateString(((RangeParameter) node).getValue())));
            }
            else
            {
                field.setValue(SecurityUtils.encodeHTML(ViewerDojo.EMPTY_STRING));
            }
			row.addElement(field);
				
			String rangeFieldName = name + '2';
			final Label endLabel = new Label(rangeFieldName).addElement(Localization.getGTPString(this.language, node.getRangeToLabel())
		    		+ ViewerDojo.SPACE);
			endLabel.setStyle("width:30px!important");
			row.addElement(endLabel);
				
			final TextBox rangeField = new TextBox(rangeFieldName);
			rangeField.addAttribute("size", node.getSize());
			rangeField.addAttribute("maxlength", node.getSize());
			rangeField.setClass("small"+ (node.isMandatory() ? " required" : ""));
			String value2 = ((RangeParameter) node).getValue2();
			if (value2 != null && !"".equals(value2))
			{
				rangeField.setValue(SecurityUtils.encodeHTML(ConvertTools.stringDateToIsoDateString(value2)));
			}
            else
            {
                rangeField.setValue(SecurityUtils.encodeHTML(ViewerDojo.EMPTY_STRING));
            }
		    rangeField.addAttribute("dojoType", "dijit.form.DateTextBox");
			rangeField.addAttribute("id", rangeFieldName);
			row.addElement(rangeField);
				
			// A hidden copy of the second date box, with the same name and value, goes into
			// hiddenParameters.
			final TextBox rangeHiddenField = new TextBox(rangeField.getAttribute("name"));
			rangeHiddenField.addAttribute("type", "hidden");
			rangeHiddenField.addAttribute("value", rangeField.getAttribute("value"));
			hiddenParameters.addElement(rangeHiddenField);

			container.addElement(row);
	}
		else if (node.getType().equalsIgnoreCase("Amount"))
		{
			FormFieldRow row = new FormFieldRow(name, localizedName);
			final ValidationTextBox field = new ValidationTextBox(name);
			field.addAttribute("size", node.getSize());
			field.setStyle("width: " + node.getSize() + "em");
			field.addAttribute("dojoType","oblatro.form.CurrencyTextBox");
			// Amount fields use the currency text box limited to 16 characters.
			field.setMaxlength(16);	
			field.setClass(field.getClass() + (node.isMandatory() ? " required" : ""));
			field.setValue(SecurityUtils.encodeHTML(node.getValue()));
			row.addElement(field);
			container.addElement(row);
		}
		else if (node.getType().equalsIgnoreCase("AmountRange"))
		{
			// The visible amount boxes are named with a "visible" suffix, while hidden inputs
			// carry the real parameter names, for example "amt" and "amt2"; each hidden input goes
			// both into the row and into hiddenParameters. Both boxes accept 0 to
			// 9999999999999.99.
			FormFieldRow row = new FormFieldRow(name, Localization.getGTPString(this.language, node.getRangeFromLabel()));
			final ValidationTextBox field = new ValidationTextBox(name + "visible");
			field.addAttribute("dojoType","oblatro.form.CurrencyTextBox");
			field.addAttribute("constraints", "{min:0.00, max:9999999999999.99}");
			field.setClass("small"+ (node.isMandatory() ? " required" : ""));
			row.addElement(field);
			
			final TextBox hidden = new TextBox(SecurityUtils.encodeHTML(node.getName()));
			hidden.addAttribute("type", "hidden");
			row.addElement(hidden);
			hiddenParameters.addElement(hidden);
				
			String rangeFieldName = name + '2';
			final Label endLabel = new Label(rangeFieldName).addElement(Localization.getGTPString(this.language, node.getRangeToLabel())
		    		+ ViewerDojo.SPACE);
			endLabel.setStyle("width:30px!important");
			row.addElement(endLabel);
				
			final TextBox hidden2 = new TextBox(SecurityUtils.encodeHTML(node.getName()) + '2');
			hidden2.addAttribute("type", "hidden");
			row.addElement(hidden2);
			hiddenParameters.addElement(hidden2);
				
			final TextBox rangeField = new TextBox(rangeFieldName + "visible");
			rangeField.setClass("range-small"+ (node.isMandatory() ? " required" : ""));
			rangeField.addAttribute("dojoType", "oblatro.form.CurrencyTextBox");
			rangeField.addAttribute("constraints", "{min:0.00, max:9999999999999.99}");
			row.addElement(rangeField);
			
			container.addElement(row);
	}
		else if (node.getType().equalsIgnoreCase("Currency"))
		{
			String title = Localization.getGTPString(this.language,"TABLE_SUMMARY_CURRENCIES_LIST");
			FormFieldRow row = new FormFieldRow(name, localizedName);
			final ValidationTextBox field = new ValidationTextBox(name);
			
			// A max length of -1 means none was set, so the size is used; for example size 3 with
			// max length -1 gives 3.
			int maxLength = node.getMaxLength()!=-1?node.getMaxLength():node.getSize();
			
			field.addAttribute("size", node.getSize());
			field.addAttribute("maxlength", maxLength);
			field.setStyle("width: " + node.getSize() + "em");
			field.addAttribute("id", name);
			field.addAttribute("dojoType","dijit.form.ValidationTextBox");
			field.addAttribute("uppercase", "true");
			field.setValue(SecurityUtils.encodeHTML(node.getValue()));
			field.setClass(field.getClass() + (node.isMandatory() ? " required" : ""));
			final TextBox hidden = new TextBox(field.getAttribute("name"));
			hidden.addAttribute("type", "hidden");
			hidden.addAttribute("value", field.getAttribute("value"));
			hiddenParameters.addElement(hidden);	

			// The field name list is wrapped in &quot; entities because the call is placed inside
			// an onclick attribute.
			String functionCall =
				"oblatro.showSearchDialog('currency',&quot;['" + name + "']&quot;, '', '', '', 'width:400px;height:400px','" + title + "');return false;";

			String path = EngineContext.getContextPath();

			// A context path of "/" is treated as empty so the image path does not start with
			// "//", which a browser would read as a host name.
			if ("/".equals(path))
			{
				path = "";
			}

			A searchAnchor = new A();
			searchAnchor.addAttribute("onclick",functionCall);
			searchAnchor.setHref("javascript:void(0)").addElement(new IMG().setBorder(0).setSrc(path + "/content/images/search.png").setTitle(title));//$NON-NLS-1$
			row.addElement(field);
			row.addElement(searchAnchor);
			container.addElement(row);
	}
		else if (node.getType().equalsIgnoreCase("Country"))
		{
			String title = Localization.getGTPString(this.language,"TABLE_SUMMARY_COUNTRY_CODE_LIST");
			FormFieldRow row = new FormFieldRow(name, localizedName);
			final TextBox field = new TextBox(name);
			
			int maxLength = node.getMaxLength()!=-1?node.getMaxLength():node.getSize();
			
			field.addAttribute("size", node.getSize());
			field.addAttribute("maxlength", maxLength);
			field.setStyle("width: " + node.getSize() + "em");
			field.addAttribute("id", name);
			field.addAttribute("dojoType","dijit.form.ValidationTextBox");
			field.addAttribute("uppercase", "true");
			field.setValue(SecurityUtils.encodeHTML(node.getValue()));
			final TextBox hidden = new TextBox(field.getAttribute("name"));
			hidden.addAttribute("type", "hidden");
			hidden.addAttribute("value", field.getAttribute("value"));
			hiddenParameters.addElement(hidden);	

			String functionCall =
				"oblatro.showCountryCodeDialog('codevalue',&quot;['" + name + "']&quot;, 'C006', '', '', '', 'width:400px;height:400px','" + title + "', 'true');return false;";

			String path = EngineContext.getContextPath();

			if ("/".equals(path))
			{
				path = "";
			}

			A searchAnchor = new A();
			searchAnchor.addAttribute("onclick",functionCall);
			searchAnchor.setHref("javascript:void(0)").addElement(new IMG().setBorder(0).setSrc(path + "/content/images/search.png").setTitle(title));//$NON-NLS-1$
			row.addElement(field);
			row.addElement(searchAnchor);
			container.addElement(row);
	}
		else if ("SellerName".equalsIgnoreCase(node.getType()) || "BuyerName".equalsIgnoreCase(node.getType()))
		{
	     	String title = Localization.getGTPString(this.language,"TABLE_SUMMARY_COUNTERPARTIES_LIST");
	     	String functionCall = "";
	     	FormFieldRow row = new FormFieldRow(name, localizedName);
			final TextBox field = new TextBox(name);
			
			int maxLength = node.getMaxLength()!=-1?node.getMaxLength():node.getSize();
			
			field.addAttribute("size", node.getSize());
			field.addAttribute("maxlength", maxLength);
			field.setStyle("width: " + node.getSize() + "em");
			field.addAttribute("id", name);
			field.addAttribute("dojoType","dijit.form.ValidationTextBox");
			field.addAttribute("uppercase", "true");
			field.setValue(SecurityUtils.encodeHTML(node.getValue()));
			TextBox hidden = new TextBox(field.getAttribute("name"));
			hidden.addAttribute("type", "hidden");
			hidden.addAttribute("value", field.getAttribute("value"));
			hiddenParameters.addElement(hidden);
			
			// Seller and buyer dialogs fill the same list of fields under a seller or buyer prefix
			// and differ in the two-letter mode argument; neither offers an add-counterparty
			// button.
			if("SellerName".equalsIgnoreCase(node.getType())){
				functionCall ="oblatro.showSearchDialog('baselineCustomer', \"['" + name + "','seller_abbv_name','seller_bei', 'seller_street_name','seller_post_code', 'seller_town_name','seller_country_sub_div', 'seller_country','seller_account_type','seller_account_value','fscm_programme_01','fscm_programme_02','fscm_programme_03','fscm_programme_04','fscm_programme_06','access_opened','transaction_counterparty_email','ben_company_abbv_name']\", {show_add_counterparty_button : 'N'}, '', '" + "IO" + "', 'width:710px;height:350px;', '" + title + "')";
			}
			else if("BuyerName".equalsIgnoreCase(node.getType())){
				functionCall = "oblatro.showSearchDialog('baselineCustomer', \"['" + name + "','buyer_abbv_name','buyer_bei', 'buyer_street_name','buyer_post_code', 'buyer_town_name','buyer_country_sub_div', 'buyer_country','buyer_account_type','buyer_account_value','fscm_programme_01','fscm_programme_02','fscm_programme_03','fscm_programme_04','fscm_programme_06','access_opened','transaction_counterparty_email','ben_company_abbv_name']\", {show_add_counterparty_button : 'N'}, '', '" + "EA" + "', 'width:710px;height:350px;', '" + title + "')";
			}
			
			 String path = EngineContext.getContextPath();
	
			 if ("/".equals(path))
			 {
			  path = "";
			 }
	
			 A searchAnchor = new A();
			 searchAnchor.addAttribute("onclick",functionCall);
			 searchAnchor.setHref("javascript:void(0)").addElement(new IMG().setBorder(0).setSrc(path + "/content/images/search.png").setTitle(title));//$NON-NLS-1$
			 row.addElement(field);
			 row.addElement(searchAnchor);
			 container.addElement(row);
		}
		else if (node.getType().equalsIgnoreCase("Entity"))
		{
			FormFieldRow row = new FormFieldRow(name, localizedName);
			ValidationTextBox field = new ValidationTextBox(name);
			int maxLength = node.getMaxLength()!=-1?node.getMaxLength():node.getSize();
			field.addAttribute("size", node.getSize());
			field.addAttribute("maxlength", maxLength);
			field.setStyle("width: " + node.getSize() + "em");
			field.setClass(field.getClass() + (node.isMandatory() ? " required" : ""));
			String title = Localization.getGTPString(this.language,"TABLE_SUMMARY_ENTITIES_LIST");
			// The field shows the node's value when set; otherwise a user with exactly one entity
			// gets that entity's short name, which is also written back to the node.
			if(node.getValue()!=null && !"".equals(node.getValue()))
				field.setValue(SecurityUtils.encodeHTML(node.getValue()));
			else if(this.user.getEntities().size()==1)
			{
				node.setValue(this.user.getEntities().get(0).getAbbv_name().getValue());
				field.setValue(node.getValue());
			}
			
			TextBox hidden = new TextBox(field.getAttribute("name"));
			hidden.addAttribute("type", "hidden");
			hiddenParameters.addElement(hidden);				

			IMG aEntity = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
			aEntity.setTitle(Localization.getGTPString(this.language, "ACTION_USER_ENTITY"));
			aEntity.setAlt(Localization.getGTPString(this.language, "ACTION_USER_ENTITY"));
			row.addElement(field);
			// The entity search link is offered only when the user has more than one entity; the
			// wildcard setting chooses the mode string passed to the dialog.
			if (this.user.getEntities().size() >1){	
				StringBuilder buffer = new StringBuilder("javascript:oblatro.showEntityDialog('entity',\"['" + name + "',"
					+ "'entityName','entityAddrLine1','entityAddrLine2','entityDom']\",'*',");

				//Handle entity search with wildCard
				if (DefaultResourceProvider.USER_ENTITY_SEARCH_WITH_WILDCARD)
				{
					buffer.append("'USER_WITH_ENTITY_WILDCARD',");
				}
				else
				{
					buffer.append("'USER',");
				}
				buffer
					.append(" '" + this.user.getCompany_abbv_name() + "', ")
					.append("'','', 'width:650px;height:350px;', '" + title + "','','','')");
				A anchorEntity = new A().setHref( buffer.toString() ).addElement(aEntity);
				row.addElement(anchorEntity);
			}
			// Optional search link defined on the node
			if (node.getUrl() != null) {
				row.addElement(new A().setHref("javascript:" + node.getUrl())
						.addElement(new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0)));
			}
			container.addElement(row);
		}
	// For a non group customer the owner bank is shown as plain text instead of a drop-down.
		else if (node.getType().equalsIgnoreCase("EntityBank"))
		{
			FormFieldRow row = new FormFieldRow(name, localizedName);
			final TextBox field = new TextBox(name);
			int maxLength = node.getMaxLength()!=-1?node.getMaxLength():node.getSize();
			field.addAttribute("size", node.getSize());
			field.addAttribute("maxlength", maxLength);
			field.setStyle("width: " + node.getSize() + "em");
			
			if(node.getValue()!=null && !"".equals(node.getValue()))
					field.setValue(SecurityUtils.encodeHTML(node.getValue()));
			
			
			
			// A user who is not a group customer gets the owner bank fixed, written back to the
			// node and shown as text; the field itself is not added to the row.
			if (!GTPSecurity.isGroupCustomer(this.user)) {
				node.setValue(this.user.getOwnerBankAbbvname());
				field.setValue(node.getValue());
				row.addElement(new Div().addElement(this.user.getOwnerBankAbbvname()).setClass("content"));
			} else {
				RunData rData = this.runData;
				StringBuilder entityBanksMap = new StringBuilder();
				
				// Builds a JavaScript object literal mapping each entity to its banks, plus a
				// "wildCard" key with the customer banks, for example
				// {E1:[{value:'B1',name:'B1'},{value:'',name:''}],wildCard:[...]}; the blank entry
				// appears only when the parameter is optional.
				if(user.hasEntities())
				{								
					Map< String, java.util.List <String> > entityBanks = new HashMap<String, java.util.List<String>>();
					entityBanks = GTPSecurityCheck.getEntityAndCustomerBanksByCompanyInMap(rData);
					java.util.Iterator entityBankMapIter;
					LOG.debug("entityBanksMap:"+entityBanks);
					LOG.debug("data:"+rData);
					
					//add the customer banks
					java.util.List<String> associatedBanks = new ArrayList<String>();
					associatedBanks = GTPSecurityCheck.getCustomerBanksInList(rData);
					
					
					entityBanks.put("wildCard", associatedBanks);
					
					//now process the map
					entityBanksMap.append("{");
					
					 entityBankMapIter = entityBanks.keySet().iterator();
					 
					while(entityBankMapIter.hasNext()){
						
						String entity = (String)entityBankMapIter.next();
						java.util.List<String> entityBankcurrentList = entityBanks.get(entity);
						entityBanksMap.append(entity).append(":").append("[");
						for(String entityBank : entityBankcurrentList)
						{
							entityBanksMap.append("{").append("value:'").append(entityBank)
							.append("',name:'").append(entityBank).append("'},");
						}
						
						// Banks will always load blank spaces for wildcard option
						if (!node.isMandatory()) 
						{
							entityBanksMap.append("{").append("value:'").append(ViewerDojo.EMPTY_STRING)
									.append("',name:'").append(ViewerDojo.EMPTY_STRING).append("'},");
						}
						// The last comma of an entity's list is removed before closing it with
						// "],".
						if (',' == entityBanksMap.charAt(entityBanksMap.length()-1)) {
							entityBanksMap.deleteCharAt(entityBanksMap.length()-1);
						}
						entityBanksMap.append("],");
					}					
				}
				else
				{
					//Add the associated customer banks under a single key
					java.util.List<String> associatedBanks = new ArrayList<String>();
					associatedBanks = GTPSecurityCheck.getCustomerBanksInList(rData);
					
					entityBanksMap.append("{");
					entityBanksMap.append("All").append(":").append("[");
					for(String entityBank : associatedBanks)
					{
						entityBanksMap.append("{").append("value:'").append(entityBank)
						.append("',name:'").append(entityBank).append("'},");
					}
					
					// Banks will always load blank spaces for wildcard option
					if (!node.isMandatory()) 
					{
						entityBanksMap.append("{").append("value:'").append(ViewerDojo.EMPTY_STRING)
								.append("',name:'").append(ViewerDojo.EMPTY_STRING).append("'},");
					}
					entityBanksMap.deleteCharAt(entityBanksMap.length()-1);
					entityBanksMap.append("]");
					entityBanksMap.append("}");
					
				}
				// Removes the comma after the last entity list. In the single-key branch it
				// removes the closing brace appended just above, and the next line adds it back,
				// so that output is unchanged.
				entityBanksMap.deleteCharAt(entityBanksMap.length()-1);
				entityBanksMap.append("}");
				
				final Div scripts = new Div();
				// The map is mixed into the shared client configuration on ready; the drop-down
				// below gets no options here, so its choices exist only in that configuration.
				scripts.addElement("<script>dojo.ready(function(){" +
		    			"oblatro._config = oblatro._config || {};" + 
		    			"dojo.mixin(oblatro._config," +
		    			           "{entityBanksMap : " + entityBanksMap + "}); " +
		    			"}); " +
		    		"</script>"); 
				
				container.addElement(scripts);
				
				FilteringSelect bankNames = new FilteringSelect(name);
				row.addElement(bankNames);
			}
			container.addElement(row);
		}
		else if (node.getType().equalsIgnoreCase("CustomerReference"))
		{
			FormFieldRow row = new FormFieldRow(name, localizedName);
			final TextBox field = new TextBox(name);
			int maxLength = node.getMaxLength()!=-1?node.getMaxLength():node.getSize();
			field.addAttribute("size", node.getSize());
			field.addAttribute("maxlength", maxLength);
			field.setStyle("width: " + node.getSize() + "em");
			RunData rData = this.runData;
			// owner bank of the user
			final TextBox hidden = new TextBox("bank_abbv_name");
			hidden.addAttribute("type", "hidden");
			hidden.setValue(this.user.getOwnerBankAbbvname());
			row.addElement(hidden);
           
			StringBuilder entityBanksRefJson = new StringBuilder();
			if(user.hasEntities())
			{								
				Map<String, Set<CustomerReference>> entityBankCustRef = new HashMap<String, Set<CustomerReference>>();
				entityBankCustRef = GTPSecurityCheck.getEntityBankReferenceByCompanyMap(rData);
				
				Map<String, Set<CustomerReference>> bankRef = new HashMap<String, Set<CustomerReference>>();
				bankRef = GTPSecurityCheck.getEntityBankAndCustomerRefByCompanyInMap(rData);
				
				String entityBank = null;
				Set<CustomerReference> referenceSet = null;
				String entityBankWildcard = null;  
				
				//Checking if blank entry required for the drop down
				if(!node.isMandatory())
				{
					referenceSet = new HashSet<CustomerReference>();
					entityBankWildcard = "wildCard" + "_" + "wildCard";
				}
				
				//add the customer banks
				if(!bankRef.isEmpty()){
					for(String key: bankRef.keySet()){
						
						entityBank = "wildCard" + "_" + key;				
						
						entityBankCustRef.put(entityBank, bankRef.get(key));
						
						if(!node.isMandatory())
						{
							referenceSet.addAll(bankRef.get(key));
						}												
					}
					
					//Add the blank entry
					if(!node.isMandatory())
					{
						entityBankCustRef.put(entityBankWildcard, referenceSet);
					}
				}
				
				//now process the map
				if(!entityBankCustRef.isEmpty())
				{				
					entityBanksRefJson.append("{");
					
					Set<CustomerReference> references = null;
					Iterator<String> entityBankMapRefIter = entityBankCustRef.keySet().iterator();
					while(entityBankMapRefIter.hasNext())
					{									
						String entitybank = entityBankMapRefIter.next();
						references = entityBankCustRef.get(entitybank);
						entityBanksRefJson.append(entitybank).append(":").append("[");
						for(CustomerReference ref : references)
						{
							// Descriptions are JavaScript-encoded because they go inside
							// single-quoted strings; references are inserted as they are.
							entityBanksRefJson.append("{").append("value:'").append(ref.getReference()).append("',name:'").append(SecurityUtils.encodeJavaScript(ref.getDescription())).append("'},");
						}
						
						// CustomerReferences will always load blank spaces for wildcard option
						if (!node.isMandatory()) 
						{
							entityBanksRefJson.append("{").append("value:'").append(ViewerDojo.EMPTY_STRING)
									.append("',name:'").append(ViewerDojo.EMPTY_STRING).append("'},");
						}
						// Drops the comma after the last reference before closing the array.
						entityBanksRefJson.deleteCharAt(entityBanksRefJson.length()-1);
						entityBanksRefJson.append("],");
					}
					
					entityBanksRefJson.deleteCharAt(entityBanksRefJson.length()-1);
					entityBanksRefJson.append("}");
					
					final Div scripts = new Div();
					scripts.addElement("<script>dojo.ready(function(){" +
			    			"oblatro._config = oblatro._config || {};" + 
			    			"dojo.mixin(oblatro._config," +
			    			           "{entityBanksRefJson : " + entityBanksRefJson + "}); " +
			    			"}); " +
			    		"</script>"); 
					
					container.addElement(scripts);
					
					FilteringSelect custRef = new FilteringSelect(name);
					row.addElement(custRef);
				}
			}
			else if (!GTPSecurity.isGroupCustomer(this.user)) 
			{
				Map<String, Set<CustomerReference>> ref = new HashMap<String, Set<CustomerReference> >();
				ref = GTPSecurityCheck.getBankAndCustomerRefByCompanyInMap(rData);
				
				//Non Group Customer will have only one references
				if(!ref.isEmpty()){
					// Only the first bank's set is read. One reference fixes the value, adds a
					// hidden customer_id_hidden field and shows the description; several give a
					// drop-down starting with a blank option; none give a field holding a single
					// space. An empty map adds nothing but the hidden bank field.
					Set<CustomerReference> refSet = ref.get(ref.keySet().iterator().next());
					if(refSet.size()==1)
					{
						CustomerReference custRef = refSet.iterator().next();
						String referenceValue=custRef.getReference();
						node.setValue(referenceValue);
						field.setValue(node.getValue());
						
						// add hidden field to include the value of customer id 
						final TextBox customerIdHidden = new TextBox("customer_id_hidden");
						customerIdHidden.addAttribute("type", "hidden");
						customerIdHidden.setValue(referenceValue);
						row.addElement(customerIdHidden);
						row.addElement(new Div().addElement(custRef.getDescription()).setClass("content"));
					}
					else if(!ref.isEmpty() && refSet.size() > 1)
					{
						FilteringSelect custRef = new FilteringSelect(name);
						
						//Empty option added to keep compatible with other 
						//dropdowns
						Option defaultOption = new Option("").addElement("");
						custRef.addElement(defaultOption);
												
						for(CustomerReference reference : refSet)
						{
							Option refOption = new Option(reference.getReference())
							                       .addElement(reference.getDescription());
							custRef.addElement(refOption);
						}
						
						row.addElement(custRef);
					}					
					else
					{
						field.setValue(" ");
						row.addElement(field);
					}
				}
			} 
			else 
			{									
				Map<String, Set<CustomerReference>> bankRef = new HashMap<String, Set<CustomerReference>>();
				bankRef = GTPSecurityCheck.getBankAndCustomerRefByCompanyInMap(rData);
				
				Set<CustomerReference> wildCardReferences = null;
				
				//Checking if blank entry required for the drop down
				if(!bankRef.isEmpty() && !node.isMandatory())
				{
					wildCardReferences = new HashSet<CustomerReference>();
					for(String bank : bankRef.keySet())
					{
						Set<CustomerReference> references = bankRef.get(bank);	
						//Add all the references to wildcard list
						wildCardReferences.addAll(references);
					}
					bankRef.put("wildCard", wildCardReferences);
				}
				
				//now process the map
				if(!bankRef.isEmpty())
				{
					entityBanksRefJson.append("{");
					
					Set<CustomerReference> references = null;
					Iterator<String> bankMapRefIter = bankRef.keySet().iterator();
					while(bankMapRefIter.hasNext())
					{									
						String bank = bankMapRefIter.next();
						references = bankRef.get(bank);
						entityBanksRefJson.append(bank).append(":").append("[");
						for(CustomerReference ref : references)
						{
							entityBanksRefJson.append("{").append("value:'").append(ref.getReference()).append("',name:'").append(SecurityUtils.encodeJavaScript(ref.getDescription())).append("'},");
						}
						
						// CustomerReferences will always load blank spaces for wildcard option
						if (!node.isMandatory()) 
						{
							entityBanksRefJson.append("{").append("value:'").append(ViewerDojo.EMPTY_STRING)
									.append("',name:'").append(ViewerDojo.EMPTY_STRING).append("'},");
						}
						entityBanksRefJson.deleteCharAt(entityBanksRefJson.length()-1);
						entityBanksRefJson.append("],");
					}
					
					entityBanksRefJson.deleteCharAt(entityBanksRefJson.length()-1);
					entityBanksRefJson.append("}");
					
					final Div scripts = new Div();
					scripts.addElement("<script>dojo.ready(function(){" +
			    			"oblatro._config = oblatro._config || {};" + 
			    			"dojo.mixin(oblatro._config," +
			    			           "{entityBanksRefJson : " + entityBanksRefJson + "}); " +
			    			"}); " +
			    		"</script>"); 
					
					container.addElement(scripts);
					
					FilteringSelect custRef = new FilteringSelect(name);
					row.addElement(custRef);
				}
				else{
					// With no banks at all a field holding a single space is shown and no script
					// is emitted.
					field.setValue(" ");
					row.addElement(field);
				}
			}
			container.addElement(row);
		}
		else if (node.getType().equalsIgnoreCase("AccountNo")) {
			FormFieldRow row = new FormFieldRow(name, localizedName);
			ValidationTextBox field = new ValidationTextBox(name);
			int maxLength = node.getMaxLength() != -1 ? node.getMaxLength() : node.getSize();
			field.addAttribute("size", node.getSize());
			field.addAttribute("maxlength", maxLength);
			field.setStyle("width: " + node.getSize() + "em");
			field.setClass(field.getClass() + (node.isMandatory() ? " required" : ""));
			String title = Localization.getGTPString(this.language, "TABLE_SUMMARY_LIST_OF_USER_ACCOUNTS");
			TextBox hidden = new TextBox(field.getAttribute("name"));
			hidden.addAttribute("type", "hidden");
			hiddenParameters.addElement(hidden);

			IMG aEntity = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
			aEntity.setTitle(Localization.getGTPString(this.language, "ACTION_USER_ACCOUNT"));
			aEntity.setAlt(Localization.getGTPString(this.language, "ACTION_USER_ACCOUNT"));
			row.addElement(field);
			
			 // get the product type 
			String productType = StringUtils.isEmpty(node.getProductType()) ? ""
					: node.getProductType();
			
			// the owner type is passed empty
			        A anchorEntity = new A()
					.setHref("javascript:oblatro.showSearchUserAccountsDialog('useraccount',\"['','" + name + "','','','','']\",'','entity', '','"+ productType + "','width:650px;height:400px;', '" + title + "','&amp;ownerType=')")
					.addElement(aEntity);
			        anchorEntity.addAttribute("id","account_search_id");
		
			row.addElement(anchorEntity);
			container.addElement(row);
		}
		else if (node.getType().equalsIgnoreCase("ViewSTMT")) 
		{
			FormFieldRow row = new FormFieldRow(name, localizedName);
			TextBox field = new TextBox(name);
			int maxLength = node.getMaxLength() != -1 ? node.getMaxLength() : node.getSize();
			field.addAttribute("size", node.getSize());
			field.addAttribute("maxlength", maxLength);
			field.setStyle("width: " + node.getSize() + "em");
			String title = Localization.getGTPString(this.language, "TABLE_SUMMARY_LIST_OF_USER_ACCOUNTS");
			TextBox hidden = new TextBox(field.getAttribute("name"));
			hidden.addAttribute("type", "hidden");
			hiddenParameters.addElement(hidden);

			IMG aEntity = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
			aEntity.setTitle(Localization.getGTPString(this.language, "ACTION_USER_ACCOUNT"));
			aEntity.setAlt(Localization.getGTPString(this.language, "ACTION_USER_ACCOUNT"));
			row.addElement(field);

			// get the product type 
			String productType = StringUtils.isEmpty(node.getProductType()) ? ""
					: node.getProductType();

			// Same account dialog as AccountNo, with a "View STMT" argument, several empty
			// arguments and a final true flag.
			A anchorEntity = new A()
					.setHref("javascript:oblatro.showSearchUserAccountsDialog('useraccount',\"['','" + name + "','','','','']\",'','entity', '','"+ productType + "','width:650px;height:400px;', '" + title + "','"
							+ "View STMT"
							+ "','','','','','','','', true)")
					.addElement(aEntity);
			anchorEntity.addAttribute("id","account_search_id");

			row.addElement(anchorEntity);
			container.addElement(row);
		}
		else if (node.getType().equalsIgnoreCase("CounterCurrency"))		
		{
			// The node's value is always replaced by the user's currency code, whatever value it
			// had.
			node.setValue(this.user.getCur_code());
			FormFieldRow row = new FormFieldRow(name, localizedName);
			ValidationTextBox field = new ValidationTextBox(name);
			int maxLength = node.getMaxLength()!=-1?node.getMaxLength():node.getSize();
			field.addAttribute("size", node.getSize());
			field.addAttribute("maxlength", maxLength);
			field.addAttribute("dojoType", "dijit.form.ValidationTextBox");
			field.addAttribute("uppercase", "true");
			field.setStyle("width: " + node.getSize() + "em");
			field.setValue(node.getValue());
			field.setClass(field.getClass() + (node.isMandatory() ? " required" : ""));
			TextBox hidden = new TextBox(field.getAttribute("name"));
			hidden.addAttribute("type", "hidden");
			hiddenParameters.addElement(hidden);	

			String title = Localization.getGTPString(this.language,"TABLE_SUMMARY_CURRENCIES_LIST");
			IMG aCurrency = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
			aCurrency.setTitle(Localization.getGTPString(this.language, "ACTION_USER_CURRENCY"));
			aCurrency.setAlt(Localization.getGTPString(this.language, "ACTION_USER_CURRENCY"));
			row.addElement(field);
			A anchorCurrency = new A()
				.setHref("javascript:oblatro.showSearchDialog('currency',&quot;['" + name + "']&quot;, '', '', '', 'width:400px;height:400px', '" + title + "');")
				.addElement(aCurrency);
			row.addElement(anchorCurrency);
			container.addElement(row);
		} else if (StringUtils.equalsIgnoreCase(node.getType(),"FscmProgram"))
		{
			// The product code comes from the request and is JavaScript-encoded inside the call;
			// the field is read-only and a hidden program_id field carries the same value.
			String product_code = this.runData.getParameters().getString("productcode");
			String title = Localization.getGTPString(this.language, "TABLE_SUMMARY_LIST_OF_FSMC_PROGRAMS");
			FormFieldRow row = new FormFieldRow(name, localizedName);
			final TextBox field = new TextBox(name);
			
			int maxLength = node.getMaxLength()!=-1?node.getMaxLength():node.getSize();
			
			field.addAttribute("size", node.getSize());
			field.addAttribute("maxlength", maxLength);
			field.setStyle("width: " + node.getSize() + "em");
			field.addAttribute("id", name);
			field.addAttribute("dojoType","dijit.form.ValidationTextBox");
			field.addAttribute("uppercase", "true");
			field.addAttribute("readonly", "true");
			field.setValue(SecurityUtils.encodeHTML(node.getValue()));
			TextBox hidden = new TextBox("program_id");
			hidden.addAttribute("type", "hidden");
			hidden.addAttribute("value", field.getAttribute("value"));
			hiddenParameters.addElement(hidden);	

			String functionCall =
				"oblatro.showFSCMProgramFinanceRequestDialog('finance_req_fscm_programs',&quot;['" + "fscm_program_name" + "','" + "fscm_program_code" + "', '" + "program_id" +"']&quot;, "
							+ "{product_code : '"
							+ SecurityUtils.encodeJavaScript(product_code) 
							+ "'}" 
							+ ", '','width:750px;height:400px;','" + title + "',false);return false;";

			String path = EngineContext.getContextPath();

			if ("/".equals(path))
			{
				path = "";
			}

			A searchAnchor = new A();
			searchAnchor.addAttribute("onclick",functionCall);
			searchAnchor.setHref("javascript:void(0)").addElement(new IMG().setBorder(0).setSrc(path + "/content/images/search.png").setTitle(title));//$NON-NLS-1$
			row.addElement(field);
			row.addElement(searchAnchor);
			container.addElement(row);
		}
		else if (StringUtils.equalsIgnoreCase(node.getType(),"FscmProgramCollection"))
		{
			String product_code = this.runData.getParameters().getString("productcode");
			String title = Localization.getGTPString(this.language, "TABLE_SUMMARY_LIST_OF_FSMC_PROGRAMS");
			FormFieldRow row = new FormFieldRow(name, localizedName);
			final TextBox field = new TextBox(name);
			
			int maxLength = node.getMaxLength()!=-1?node.getMaxLength():node.getSize();
			
			field.addAttribute("size", node.getSize());
			field.addAttribute("maxlength", maxLength);
			field.setStyle("width: " + node.getSize() + "em");
			field.addAttribute("id", name);
			field.addAttribute("dojoType","dijit.form.ValidationTextBox");
			field.addAttribute("uppercase", "true");
			field.addAttribute("readonly", "true");
			field.setValue(SecurityUtils.encodeHTML(node.getValue()));
			TextBox hidden = new TextBox("program_id");
			hidden.addAttribute("type", "hidden");
			hidden.addAttribute("value", field.getAttribute("value"));
			hiddenParameters.addElement(hidden);	

			// Same as FscmProgram but opening the collection dialog on a different key.
			String functionCall =
				"oblatro.showFSCMProgramIPCollectionDialog('customer_fscm_programs',&quot;['" + "fscm_program_name" + "','" + "fscm_program_code" + "','" + "program_id" +"']&quot;, "
							+ "{product_code : '"  
							+ SecurityUtils.encodeJavaScript(product_code) 
							+ "'}" 
							+ ", '','width:750px;height:400px;','" + title + "',false);return false;";

			String path = EngineContext.getContextPath();

			if ("/".equals(path))
			{
				path = "";
			}

			A searchAnchor = new A();
			searchAnchor.addAttribute("onclick",functionCall);
			searchAnchor.setHref("javascript:void(0)").addElement(new IMG().setBorder(0).setSrc(path + "/content/images/search.png").setTitle(title));//$NON-NLS-1$
			row.addElement(field);
			row.addElement(searchAnchor);
			container.addElement(row);
		}
		else 
		{
			// Any other type gets a plain validation text box, with a hidden copy holding the
			// node's value in hiddenParameters.
			FormFieldRow row = new FormFieldRow(name, localizedName);
			ValidationTextBox field = new ValidationTextBox(name);
			int maxLength = node.getMaxLength()!=-1?node.getMaxLength():node.getSize();
			field.addAttribute("size", node.getSize());
			field.addAttribute("maxlength", maxLength);
			field.setStyle("width: " + node.getSize() + "em");
			field.setClass(field.getClass() + (node.isMandatory() ? " required" : ""));
			field.setValue(SecurityUtils.encodeHTML(node.getValue()));

			TextBox hidden = new TextBox(field.getAttribute("name"));
			hidden.addAttribute("type", "hidden");
			hidden.addAttribute("value", node.getValue());
			hiddenParameters.addElement(hidden);	
			row.addElement(field);

			// Optional search link defined on the node
			if (node.getUrl() != null) {
				row.addElement(new A().setHref("javascript:" + node.getUrl())
						.addElement(new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0)));
			}
			container.addElement(row);
		}

		return container.toString();
	}

	// (non-Javadoc)
	/**
	 * ParameterExport Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ParameterExport)
	 */
	public Object visit(final ParameterExport node)
	{		
		// When the chosen value is a format other than "screen", a viewer for that format is
		// created, download headers are set, the response is declared direct, and the same list
		// definition is written to the output stream; the drop-down below is still built
		// afterwards.
		if(!node.getValue().equalsIgnoreCase(ViewerDojo.TYPE))
		{
			Viewer viewer = ViewerFactory.newViewer(node.getValue());
			HttpServletResponse response = this.runData.getResponse();
			response.setContentType("application/octet-stream");
			
			String fileName =node.getFileName();
					
			if(fileName != null)
			{
				// For example a file name "report" with viewer type "csv" gives
				// filename="report.csv".
				this.runData.getResponse().setHeader("Content-Disposition", 
						"attachment;" + "filename=\"" + fileName + "." + viewer.getType() + "\"");
			}
			else
			{
				response.setHeader("Content-disposition", "attachment;");
			}
			response.setHeader("Accept-Ranges","bytes");
			this.runData.declareDirectResponse();

			if(this.outputStream == null)
			{
				try
				{
					// With no stream supplied, the servlet response stream is used; failing to get
					// it aborts with a RuntimeException.
					this.outputStream = this.runData.getResponse().getOutputStream();
				}
				catch (IOException e)
				{
					LOG.error("Couldn't get output stream.", e);
					throw new RuntimeException(e.toString());
				}
			}
			
			// The list definition is passed as both the node to visit and the list definition.
			viewer.transform(this.runData, this.listDef, this.listDef, this.outputStream);
		}
		Div root = new Div();
		Div exportContainer = new Div();
		exportContainer.setClass("widgetContainer clear exportContainer");
		DojoDropDownButton dropDownButton = new DojoDropDownButton();
		dropDownButton.addElement(new Span(Localization.getGTPString(this.language,"ACTION_USER_DOWNLOAD_FILE")));
		dropDownButton.setStyle("float:right;");
		Div tooltipDialog = new Div();
		tooltipDialog.addAttribute("dojoType","dijit.TooltipDialog");
		tooltipDialog.setStyle("outline: none;cursor:pointer;");
		tooltipDialog.setClass("toolTipFromDropDown");
		Div dropDownContent = new Div();
		// Every allowed format except "screen" becomes a link that calls the export function with
		// that format, labelled by decoding it with the code named here.
		for (int i = 0; i < node.getAllowedValues().length; i++)
		{
			A option= new A().addElement(Localization.getDecode(this.language, "N031", node.getAllowedValues()[i]));
			option.setOnClick("oblatro.exportListToFormat(\'" + node.getAllowedValues()[i] + "\');");
			if(!ViewerDojo.TYPE.equals(node.getAllowedValues()[i])) 
			{
				dropDownContent.addElement(option).addElement(new BR());
			}
		}
		String name = SecurityUtils.encodeHTML(node.getName());
		// A hidden field with the parameter's name is reset to "screen", so a plain submit shows
		// the list on screen again.
		TextBox hiddenField = new TextBox(name);
		hiddenField.addAttribute("type", "hidden");
		hiddenField.setValue(ViewerDojo.TYPE);	
		hiddenParameters.addElement(hiddenField);
		tooltipDialog.addElement(dropDownContent);
		dropDownButton.addElement(tooltipDialog);
		exportContainer.addElement(dropDownButton);
		root.addElement(exportContainer);
		return root.toString();
	}

	// (non-Javadoc)
	/**
	 * PopupAction Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.PopupAction)
	 */
	public Object visit(final PopupAction node)
	{
		return null;
	}

	// (non-Javadoc)
	/**
	 * ProcessorNode Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.ProcessorNode)
	 */
	public Object visit(final ProcessorNode node)
	{
		LOG.warn("[ViewerHTML] Passing through visit(final ProcessorNode node)");
		return null;
	}

	// (non-Javadoc)
	/**
	 * Record Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.Record)
	 */
	public Object visit(final Record node)
	{
		return null;
	}

	// (non-Javadoc)
	/**
	 * SearchParameters Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.SearchParameters)
	 */
	public Object visit(final SearchParameters node)
	{
		// Builds the search form as a Dojo form div with the fixed id TransactionSearchForm, which
		// the ready script below looks up by that id.
		Div formContainer = new Div();
		formContainer.setClass("widgetContainer clear");
	
		ParameterParser params = this.runData.getParameters();
		TurbineURI duri = new TurbineURI(EngineContext.getServerData());
		duri.setScreen(this.runData.getScreen());
		
		String parameterExportContent="";
		
		Div form = new Div();
		form.setID("TransactionSearchForm");
		form.addAttribute("name", "TransactionSearchForm");
		form.addAttribute("dojoType", "dijit.form.Form");
		form.addAttribute("method","Post");
		// Set div container , which holds all the elements of search panel
		form.setClass("column-container");
		
		// initialize the number of columns displayed based on  searchColumn property of searchParameters
		Div[] column = new Div[this.listDef.getSearchColumns()];
		// One div per configured search column; a parameter's search column is a 1-based number
		// string, so "2" goes into the second div. A value of 0 or above the column count throws
		// ArrayIndexOutOfBoundsException, and a non-numeric one throws NumberFormatException.
		for (int i=0; i < column.length; i++)
		{
			column[i] = new Div();
		}		
		
		// initialize parameter without searchColumn to collect them in default search area 
		Div defaultColumnDiv = new Div();
		
		if(node.size()>0)
		{
			if (this.listDef.additionalHelp != null)
			{
				formContainer.addElement(new P().addElement(Localization.getGTPString(this.language, this.listDef.additionalHelp)));
			}
			// The hint line is shown unless the lists.show.hint setting is false; it defaults to
			// true.
			if(JetspeedResources.getBoolean("lists.show.hint", true))
			{
				formContainer.addElement(new Small().addElement(Localization.getGTPString(this.language, "LIST_HELP_SDATA")));
			}
			for (Iterator ite = node.iterator(); ite.hasNext();)
			{
				Parameter parameter = (Parameter) ite.next();
				if(!(parameter instanceof ParameterExport))
				{
					// if searchColumn is defined then parameter will be added into column at position searchColumn
					if (parameter.getSearchColumn() != null)
					{
						String columnPlace = parameter.getSearchColumn();
						Integer columnPlaceInt = new Integer(columnPlace);
						column[columnPlaceInt.intValue()-1].addElement((String) parameter.accept(this));
						column[columnPlaceInt.intValue()-1].setClass("search-column-wrapper"); //$NON-NLS-1$
					}
					//  parameter will be added to default column
					else
					{
						defaultColumnDiv.addElement((String) parameter.accept(this));
					}
				}
				else
				{
					// Export parameters are not placed in the form; their markup is kept and added
					// after the search panel.
					parameterExportContent=(String)parameter.accept(this);
				}
				
			}
			//add default column to the form
			form.addElement(defaultColumnDiv);
			//add newly defined columns to the form
			for (int i=0; i<column.length; i++)
			{
				form.addElement(column[i]);
			}		
		}

		if (node.size() != 0)
		{
			//Submit Buttons
	        Div submitButtonRow = new Div();
	        submitButtonRow.setID("submitButton_row");
	        String strSearchText = Localization.getGTPString(this.language, "ACTION_USER_SEARCH");		
			DojoButton button = new DojoButton(strSearchText);
			
			StringBuilder onclick = new StringBuilder();
			
			if (this.listDef.isHugeMode())
			{
				form.addAttribute("onSubmit", "oblatro.animate('fadeIn',dojo.byId('hugeDiv'));");
			}
			// The submit button targets the grid built with the same id in the List visit.
			onclick.append("oblatro.grid.setListKey(dijit.byId('grid" + this.id + "'));");
			

			button.addAttribute("onClick", onclick.toString());
			button.addAttribute("type", "submit");
			button.addAttribute("id", "submitButton");
			button.addAttribute("title", strSearchText);

			submitButtonRow.addElement(button);

			form.addElement(submitButtonRow);
		}

		// Screens known to the binder get a hidden security token plus hidden copies of their
		// binding and method parameters from the request; null, empty and "-" values are skipped,
		// and names and values are HTML-encoded.
		GTPScreen gtpScreen = GTPRequestActionBinder.getGTPScreen(this.runData.getScreen());
			
		if(gtpScreen != null) 
		{
			Div hiddenFields =  new Div();
			TextBox hiddenInput = new TextBox("token");
			hiddenInput.setType("hidden");
			try
			{
				hiddenInput.setValue(SecurityUtils.generateSecurityToken(this.runData));
			}catch (GTPException e)
			{
				// If token generation fails, the token input is still added without a value.
				LOG.error("error in gnerating the security token");
			}
			hiddenFields.addElement(hiddenInput);
			
			for(Iterator ite = gtpScreen.getBindingParameters().iterator(); ite.hasNext();)
				{
					String key = (String)ite.next();
					String value = params.getString(key);
					if (value!=null && !EMPTY_STRING.equals(value) && !"-".equals(value))
					{
						hiddenInput = new TextBox(SecurityUtils.encodeHTML(key));
						hiddenInput.setType("hidden");
						hiddenInput.setValue(SecurityUtils.encodeHTML(value));
						hiddenFields.addElement(hiddenInput);
					}
				}
			for(Iterator methodParametersIterator = gtpScreen.getMethodParameters().iterator(); methodParametersIterator.hasNext();)
			{
				String key = (String)methodParametersIterator.next();
				String value = params.getString(key);
				if(value != null && !EMPTY_STRING.equals(value) && !"-".equals(value))
				{
						hiddenInput = new TextBox(SecurityUtils.encodeHTML(key));
						hiddenInput.setType("hidden");
						hiddenInput.setValue(SecurityUtils.encodeHTML(value));
						hiddenFields.addElement(hiddenInput);
				}
			}
			
				form.addElement(hiddenFields);
		}

		// When an export parameter exists, hidden export_list ("screen") and empty filename fields
		// are added to the form.
		if (!parameterExportContent.equals(""))
		{
			TextBox exportList = new TextBox("export_list");
			exportList.addAttribute("type","hidden");
			exportList.setValue(ViewerDojo.TYPE);
			TextBox filename = new TextBox("filename");
			filename.addAttribute("type","hidden");
			form.addElement(filename);
			form.addElement(exportList);
		}
		
		formContainer.addElement(form);
		
		if (node.size()>0)
		{
			GridSearchCriteria searchContainer;
			
			// The second argument is true in huge mode or when the list forces the search to
			// display, and false otherwise.
			if(!this.listDef.isHugeMode()&& !this.listDef.isForceDisplaySearch())
			{
					searchContainer = new GridSearchCriteria(formContainer, false, this.language);
			}
			else
			{
				// Huge mode or forced display of the search
				searchContainer = new GridSearchCriteria(formContainer, true, this.language);
			}
			Div searchCriteriaContainerDiv = new Div();
			// Hidden search panels stay in the page with display none; otherwise a script on the
			// ready topic marks each form field required or not from its "required" class.
			if(this.listDef.isHideSearch())
			{
				//Add a line break before the search panel.
				searchCriteriaContainerDiv.addElement(new BR());
				//Search panel kept in the page but hidden
				searchCriteriaContainerDiv.addElement(searchContainer.getSearchCriteriaContainer().setStyle("display:none;"));
			} else
			{
				//Toggle the required state of the search fields once the page is ready.
				searchCriteriaContainerDiv.addElement(searchContainer.getSearchCriteriaContainer());
				Script script = new Script();
				script.addAttribute("type","text/javascript");
				String content =  "dojo.subscribe('ready',function(){\n" +
									"dojo.forEach(dijit.byId('TransactionSearchForm').getDescendants(),function(fld){\n" +
									"if(fld.get('class').indexOf('required')!= -1){oblatro.toggleRequired(fld,true);}else{oblatro.toggleRequired(fld,false);}});" +
									"})";
				script.addElement(content);
				searchCriteriaContainerDiv.addElement(script);
			}
			if (!parameterExportContent.equals(""))
			{

				searchCriteriaContainerDiv.addElement(parameterExportContent);
			}
			// With parameters, the wrapper holding the criteria panel and any export markup is
			// returned; with none, the bare form container is.
			return searchCriteriaContainerDiv.toString();
		}
		
		return formContainer.toString();
	}

	// (non-Javadoc)
	/**
	 * SearchPopupParameter Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.SearchPopupParameter)
	 */
	public Object visit(final SearchPopupParameter node)
	{
		String subType = node.getSubType();

		// The subtype and name are filtered before going into the JavaScript call, and the double
		// quotes around the name list are JavaScript-encoded.
		String functionCall =
			"oblatro.showSearchDialog('" + ConvertTools.filterString(subType) + "', 'TransactionSearchForm', " 
			+ SecurityUtils.encodeJavaScript("\"") 
			+ "['" + ConvertTools.filterString(node.getName()) + "']"
			+ SecurityUtils.encodeJavaScript("\"") 
			+ ");return false;";

		String name = SecurityUtils.encodeHTML(node.getName());
		TextBox field = new TextBox(name);
		field.setSize(node.getSize());
		field.setMaxlength(node.getMaxLength());
		field.setValue(SecurityUtils.encodeHTML(node.getValue()));

		String alternateText = null;

		// Only these four subtypes get alternative text; any other leaves the image title null.
		if ("beneficiary".equals(subType))
		{
			alternateText = Localization.getGTPString(this.language, "XSL_ALT_BENEFICIARY");
		}
		else if ("bank".equals(subType))
		{
			alternateText = Localization.getGTPString(this.language, "XSL_ALT_BANK");
		}
		else if ("account".equals(subType))
		{
			alternateText = Localization.getGTPString(this.language, "XSL_ALT_ACCOUNT");
		}
		else if ("currency".equals(subType))
		{
			alternateText = Localization.getGTPString(this.language, "XSL_ALT_CURRENCY");
		}

		String path = EngineContext.getContextPath();

		if ("/".equals(path))
		{
			path = "";
		}

		A searchAnchor = new A();
		searchAnchor.addAttribute("onclick",functionCall);
		searchAnchor.setHref("javascript:void(0)").addElement(new IMG().setBorder(0).setSrc(path + "/content/images/search.png").setTitle(alternateText));
		FormFieldRow row = new FormFieldRow(name, SecurityUtils.encodeHTML(node.getLocalizedName(this.language)));
		row.addElement(field);
		row.addElement(searchAnchor);
		return row.toString();
	}

	// (non-Javadoc)
	/**
	 * UsersAction Visitor
	 * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.UsersAction)
	 */
	public Object visit(final UsersAction node)
    {

        return null;
    }	

	private void buildSubproducts(FormFieldRow row, ConstrainedParameter node) throws JSONException
    {
        // Maps each product code to an array that starts with an empty entry followed by its sub
        // products decoded with the code named below, for example
        // {"P1":[{"ID":"","name":""},{"ID":"S1","name":"..."}]}, printed with an indent of 4.
        Div container = new Div();
        
        Iterator allProducts = node.getAllowedSubProducts().keySet().iterator();
        JSONObject areaProductSubProductObject = new JSONObject();
        while(allProducts.hasNext())
        {
        	JSONArray subProductCodes = new JSONArray();
        	JSONObject jsonObj = new JSONObject();
            String productCode = (String) allProducts.next();
            java.util.List <String> subProductList = (java.util.List<String>) node.getAllowedSubProducts().get(productCode);
            jsonObj.put("ID", "");
            jsonObj.put("name", "");
            subProductCodes.put(jsonObj);
            for(String subProductCode : subProductList)
            {
            	jsonObj = new JSONObject();
            	jsonObj.put("ID", subProductCode);
            	jsonObj.put("name", Localization.getDecode(language, "N047", subProductCode));
            	subProductCodes.put(jsonObj);
            }
            areaProductSubProductObject.put(productCode, subProductCodes);
        }
        // The map is mixed into the shared client configuration under
        // SubProductsByProductsByCollection once Dojo is ready.
        String mixinFunction = "dojo.ready(function(){" +
                "oblatro._config = oblatro._config || {};" +
                "dojo.mixin(oblatro._config," +
                		   "{SubProductsByProductsByCollection : " + areaProductSubProductObject.toString(4) + "});" +
            "});";
        Script script = new Script();
        script.addElement(mixinFunction);
        
        container.addElement(script);
        row.addElement(container);
    }

	/**
	 * Create a table representing the rates effective for a list report.
	 */
	protected Table createCurrenciesTable ()
	{
		// A header row shows the currency code title and the company's base currency name, then
		// one row per equivalent rate with the currency name and the rate right aligned.
		Table currenciesTable = new Table();
		currenciesTable
			.setBgColor(ViewerHTML.COLOR_BORDER)
			.setCellPadding("3")
			.setCellSpacing("1")
			.setBorder("0")
			.setClass("LIST");                   

		currenciesTable.setWidth("40%").setAlign("left");
		try
		{
			String companyCurrency = CurrencyData.getCurrency(this.listDef.getCompany().getBase_cur_code()).getName().getStringValue();
			currenciesTable.addElement(new TR().addElement(new TD().addElement(Localization.getGTPString(this.language,"CURCODE")).setAlign(ViewerDojo.CENTER).setStyle("font-size: 7pt;"))
					.addElement(new TD().addElement(Localization.getGTPString(this.language,"IN") + ' ' + companyCurrency).setAlign(ViewerDojo.CENTER).setStyle("font-size: 7pt;"))
					.setBgColor(ViewerHTML.COLOR_LIST_TITLE_BG));
			// Row colours alternate, and the first data row uses the even colour.
			boolean isOdd = false;
			for (Iterator ite = this.listDef.equivalentRates.keySet().iterator(); ite.hasNext();)
			{
				String key = (String) ite.next();
				String currencyName = CurrencyData.getCurrency(key).getName().getStringValue();
				currenciesTable.addElement(new TR().addElement(new TD().addElement(currencyName).setStyle("font-size: 7pt;"))
						.addElement(new TD().addElement((String) this.listDef.equivalentRates.get(key)).setAlign("right").setStyle("font-size: 7pt;"))
						.setAlign(ViewerDojo.CENTER)
						.setBgColor(isOdd ? ViewerHTML.COLOR_ODD_BG : ViewerHTML.COLOR_EVEN_BG));
				isOdd = !isOdd;
			}
		}
		catch (UnknownCurrencyException e)
		{
			LOG.error("Can't ouput currencies rates.", e);
			// An unknown currency code aborts the whole render with a RuntimeException and does
			// not skip the row.
			throw new RuntimeException("Can't ouput currencies rates. " + e.toString());
		}
		return currenciesTable;
	}
}
