/*
 * Renders a list definition as a Dojo dialog made of a search form and a paginated enhanced data
 * grid, whose query read store fetches rows from the GetDialogJSONData Ajax action. It works as a
 * visitor: visit(ListDef) walks its children, visit(List) gets column headers by visiting its
 * Columns child, and that visit turns each Column into a grid header. The inherited id ties the
 * parts together: the form, store and grid are named "form", "store" and "grid" plus the id, and
 * the search button reloads the grid by those names. Inherited language, listDef and runData
 * supply the labels, paging, parameters and request values.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.processor.Columns;
import com.oblatro.portal.report.processor.List;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.processor.SearchParameters;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.B;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Small;
import org.apache.turbine.util.uri.TurbineURI;
import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Viewer that transform a nodes tree into a set of Dojo Grid Widget
 * to display a list base on the content of a ListDef object.
 *
 *
 */
public class ViewerDialogDojo extends ViewerDojo {

	private static final Logger LOG = LoggerFactory
			.getLogger(ViewerDialogDojo.class);

	/** Constant for register factory */
	public static final String TYPE = "DialogDojo";

	/**
	 * Name of the request parameter whose value visit(List) appends to the grid's data URL as the
	 * fields argument.
	 */
	protected static String FIELDS_PARAMETER = "fields";

	protected static final int ROWS_PER_PAGE_DEFAULT = 5;

	/**
	 * Constructor.
	 */
	protected ViewerDialogDojo() {
		super();
	}


	/**
	 * Returns a ECS element in order to visit Column and obtain a
	 * valid header type
	 *
	 * @param node
	 *            the column
	 * @return the formatted header
	 */
	@Override
	public Object visit(final Column node) {
		final DataGridHeader header = new DataGridHeader();
		if (node.isAction()) {
			// Action columns get a blank title, so the header cell stays empty but keeps its
			// height.
			header.addElement("&nbsp;");
		} else {
			header.addElement(SecurityUtils.encodeHTML(node.getLocalizedName(language)));
		}
		// The field name tells the client-side grid which property of each JSON row fills this
		// column; both action kinds use fixed names instead of the column name.
		if (node.isAction()) {
			header.addAttribute("field", "action");
		} else if(node.isUsersAction()){
			header.addAttribute("field", "users");
		} else {
			header.addAttribute("field", node.getName());
		}
		if (node.width != null) {
			header.addAttribute("width", node.width);
		}
		if (node.align != null) {
			header.addAttribute("styles", "text-align: " + node.align + ";");
		}
		if (node.isUrl()) {
			// Action-like URL columns use the action formatter and a fixed centred 6em layout, set
			// after the width and align above so that these values apply.
			if (node.isAction() || node.isUsersAction() || node.isBulkUploadAction() || node.isImage()) {
				header.addAttribute("get", "oblatro.grid.getActions");
				header.addAttribute("formatter", "oblatro.grid.formatActions");
				header.addAttribute("styles", "text-align:center;");
				header.addAttribute("width","6em");
			} else if (node.isScriptUrl()) {
				header.addAttribute("get", "oblatro.grid.getURL");
				header.addAttribute("formatter", "oblatro.grid.formatJS");
			} else { // Other known URL
				header.addAttribute("get", "oblatro.grid.getURL");
				header.addAttribute("formatter", "oblatro.grid.formatURL");
			}
		}
		// Pass-back cells hold ready-made link HTML, so this formatter is set last and takes the
		// place of any URL formatter chosen above.
		if (node.isPassBack()) {
			header.addAttribute("formatter", "oblatro.grid.formatHTML");
		}
		return header;
	}

	@Override
	public Object visit(final Columns node) {
		// Stored for the inherited layout logic before the children are visited.
		this.nbColumnsDisplayed = node.getChildren().size();

		final DataGridHeader[] headers = new DataGridHeader[node.getChildren().size()];
		int countTemp = 0;
		for (final Iterator ite = node.iterator(); ite.hasNext();) {
			// Each child goes through visit(Column), so it must yield a DataGridHeader or the cast
			// fails.
			final Object add = ((ProcessorNode) ite.next()).accept(this);
			headers[countTemp++] = (DataGridHeader) add;
		}

		// The parent visit builds the JSON column layout, which is kept in shared state while the
		// header array goes back to visit(List).
		this.columnsLayout = (JSONArray) super.visit(node);
		return headers;
	}



	/**
	 * Creates a DataGrid Widget to display List node
	 *
	 * @param node
	 *            the List
	 * @return HTML and JavaScript for Dojo Grid widget.
	 */
	@Override
	public Object visit(final List node) {
		final Div result = new Div();

		DataGridHeader[] headers = null;

		// Only a Columns child returns a header array here; if several children return non-null
		// results, the last one wins.
		for (final Iterator ite = node.iterator(); ite.hasNext();) {
			final Object child = ((ProcessorNode) ite.next()).accept(this);
			if (child != null) {
				headers = (DataGridHeader[]) child;
			}
		}
		final Map customAttributes = new HashMap();

		customAttributes.put("loadingMessage", Localization
				.getString(language, "TABLE_LOADING_RECORDS_LIST"));
		customAttributes.put("noDataMessage", Localization
				.getString(language, "TABLE_NO_DATA"));
		// A page size of zero or less falls back to 5 rows per page.
		if (this.listDef.pageSize > 0){
			customAttributes.put("rowsPerPage", ""+this.listDef.pageSize);
		}else{
			customAttributes.put("rowsPerPage", "5");
		}

		customAttributes.put("plugins","{ paginationEnhanced: {description: true,sizeSwitch: false,pageStepper: true,gotoButton: true,maxPageStep: 7,position: ' top '}}");
		DataStore store = null;

		String url = EngineContext.getContextPath()
				+ EngineContext.getServletPath()
				+ "/screen/AjaxScreen/action/GetDialogJSONData" + "?listdef="
				+ this.listDef.getSource();

		final StringBuilder parameters = new StringBuilder();
		parameters.append('{');
		boolean paramExists = false;
		// Builds a JavaScript object literal from the list parameters; a comma goes before every
		// entry after the first, since the buffer then holds more than the opening brace. For
		// example a="x y" and b="" give {a:'x+y'}: the value is URL-encoded and the empty one is
		// dropped.
		for (final Iterator keyIte = this.listDef.getParameters().keySet().iterator(); keyIte.hasNext();){
			final String key = (String) keyIte.next();
			try {
				final String value = URLEncoder.encode(((Parameter) this.listDef.getParameters().get(key)).getValue(), "UTF-8");
				if (value != null && value.length() > 0){
					if (parameters.length() > 1){
						parameters.append(',');
					}
					parameters.append(key).append(":'").append(value).append('\'');
					paramExists = true;
				}
			} catch (final UnsupportedEncodingException e) {
				LOG.error("Error occured",e);
			}
		}
		parameters.append('}');
		// The query attribute is set only when at least one parameter had a value; otherwise the
		// grid gets no query.
		if (paramExists){
			customAttributes.put("query", parameters.toString());
		}


		// The request's fields value is passed to the data action unchanged, so it reaches the
		// server that builds the pass-back links.
		final String FIELDS = this.listDef.getRunData().getParameters().getString(FIELDS_PARAMETER);
		url += "&fields=" + FIELDS;

		store = new QueryReadStore("store" + id, url);

		// The "grid" plus id name must match the one used by the search button's reload call in
		// visit(SearchParameters).
		final EnhancedDataGrid grid = new EnhancedDataGrid("grid" + id, store, headers, customAttributes);
		result.addElement(grid);

		return result.toString();
	}

	/**
	 * Creates the root container of the list, holding the description,
	 * the rendered children, the optional currencies table and JS binding.
	 *
	 * @param node
	 *            the list definition
	 * @return the container of the whole list.
	 */
	@Override
	public Object visit(final ListDef node) {
		final Profiler profiler = Profiler.inst();
		profiler.start(getClass(), "ViewerDialogDojo");
		final Div root = new Div();
		root.setID("id" + this.id);

		root.setClass("widgetContainer");

		// The description is HTML-encoded before display because it comes from the list definition
		// as text.
		if (this.listDef.getDescription() != null) {
			root.addElement(new B(SecurityUtils.encodeHTML(this.listDef.getDescription())));
		}

		// Adds each child's rendering followed by a paragraph
		for (final Iterator ite = node.iterator(); ite.hasNext();) {
			// Each child's visit must return a String, as the List and SearchParameters visits
			// here do; each rendering is followed by an empty paragraph for spacing.
			root.addElement((String) ((ProcessorNode) ite.next()).accept(this)).addElement(new P());
		}

		// Displays message (if defined) under result details
		if (this.listDef.getMessage() != null
				&& this.listDef.getMessage().length() != 0) {
			root.addElement(new P().addElement(SecurityUtils.encodeHTML(this.listDef.getMessage())));
		}

		// When a script module is bound to the list, it is loaded only after Dojo reports the page
		// ready.
		if (this.listDef.jsBinding != null) {
			root.addElement("<script>dojo.ready(function(){"
					+ "dojo.require('" + this.listDef.jsBinding + "');"
					+ "});</script>");
		}
		Utils.expireList(this.runData);
		// The profiler is stopped, printed and released in that order, closing the measurement
		// started at the top of this method.
		profiler.stop(getClass(), "ViewerDialogDojo");
		profiler.print(getClass(), "ViewerDialogDojo", "HTML Dojo ");
		profiler.release(getClass(), "ViewerDialogDojo\t");
		return new ElementContainer(root);
	}

	/**
	 * Creates the search form of the dialog
	 *
	 * @param node
	 *            the Search parameters
	 * @return HTML for search Form.
	 */
	@Override
	public Object visit(final SearchParameters node) {
		final Div formContainer = new Div();
		formContainer.setClass("widgetContainer clear");

		this.runData.getParameters();
		final TurbineURI duri = new TurbineURI(EngineContext.getServerData());
		duri.setScreen(this.runData.getScreen());


		final Div form = new Div();
		form.setID("form" + this.id);
		// The dijit form lets the client script read all search field values of the form by its
		// id.
		form.addAttribute("dojoType", "dijit.form.Form");

		// The help text, the hint and the field rows are added only when there is at least one
		// search parameter.
		if (node.size() > 0) {
			if (this.listDef.additionalHelp != null) {
				formContainer.addElement(new P().addElement(Localization
						.getGTPString(language, this.listDef.additionalHelp)));
			}
			// The hint shows unless the lists.show.hint setting is false.
			if (JetspeedResources.getBoolean("lists.show.hint", true)) {
				formContainer.addElement(new Small().addElement(Localization
					.getGTPString(language, "LIST_HELP_SDATA")));
			}

			for (final Iterator ite = node.iterator(); ite.hasNext();) {
				form.addElement((String) ((ProcessorNode) ite.next()).accept(this));
			}
		}

		if (!(node.size() == 0)) {
			// With no search parameters no button is added, and the form stays empty.
			final FormFieldRow submitButtonRow = new FormFieldRow("submitButton", "");

			final DojoButton button = new DojoButton(Localization.getGTPString(language, "ACTION_USER_SEARCH"));

			final StringBuilder onclick = new StringBuilder();
			// Passes the form and grid names, built from the same id as in visit(List), so the
			// grid is reloaded with the entered search terms.
			onclick.append("oblatro.grid.reloadDialogGridForSearchTerms('form"+
					this.id + "' ,'grid" + this.id + "');");
			button.addAttribute("onClick", onclick.toString());
			submitButtonRow.addElement(button);

			form.addElement(submitButtonRow);
		}
		formContainer.addElement(form);
		return formContainer.toString();
	}
}
