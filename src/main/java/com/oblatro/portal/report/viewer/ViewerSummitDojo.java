/*
 * Renders a report processor tree as HTML for a Dojo grid page by acting as a visitor. transform
 * stores the request, user, language, list definition and output stream in fields, stamps a
 * millisecond-time id, then hands itself to the model's accept. visit(ListDef) builds the outer
 * container, an optional chart image and the description, and appends each child's HTML string.
 * visit(List) builds the grid, its Ajax QueryReadStore and a script holding the JSON column
 * layout; visit(Columns), visit(Column) and visit(GroupNode) return JSON for that layout instead
 * of HTML. Search parameters become form rows, and an export choice other than this type streams
 * through another viewer. The shared id ties the store, layout variable, grid, chart and
 * expand/hide buttons together, and Columns must be visited before GroupNode so columnCount is set
 * when it becomes a colSpan.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreen;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.report.Action;
import com.oblatro.portal.report.ActionBox;
import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.AmountParameter;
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

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.Label;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Small;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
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

/*
 * Export the list to a GridLayout
 */
public class ViewerSummitDojo implements Viewer {

	/**
	 * Logger for this class
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(ViewerSummitDojo.class);
	/**
	 * Viewer type key; visit(ParameterExport) compares the requested export value to it, ignoring
	 * case, to decide whether to stay on this grid view or hand the response to another viewer.
	 */
	public static final String TYPE = "summit";
	private static final String CENTER = "center";
	/**
	 * HTML non-breaking space entity, used as the header text of action columns and after the
	 * colon in field labels.
	 */
	private static final String SPACE = "&nbsp;";
	private static final String ZERO_STRING = "0";
	private static final String EMPTY_STRING = "";
	private static final String HIDDEN = "hidden";
	private static final String JAVA_SCRIPT = "text/javascript";

	/**
	 * Per-render state written by transform and read by the visit methods, so one instance serves
	 * one rendering at a time.
	 */
	private RunData runData;
	private ListDef listDef;
	private String language;
	private GTPUser user;
	/**
	 * Stream given to transform; visit(ParameterExport) falls back to the response's own stream
	 * when this is null and keeps that stream here.
	 */
	private OutputStream outputStream;

	/**
	 * Wraps a string that org.json writes out verbatim, without quotes or escaping, so values such
	 * as oblatro.grid.getActions reach the page as JavaScript function references rather than string
	 * literals.
	 */
	private class NonQuotedString implements JSONString {

		/**
		 * Emitted by toJSONString exactly as stored, so it must already be valid JavaScript at the
		 * point where org.json inserts it.
		 */
		private final String value;

		/**
		 * For JSON string that will be included in the resulting JSON object
		 * but not double quoted
		 * @param string
		 */
		private NonQuotedString(String string) {
			value = string;
		}

		/**
		 * @see org.json.JSONString#toJSONString()
		 */
		@Override
		public String toJSONString() {
			return value;
		}

	}

	/**
	 * Collects hidden input copies of range-end, currency, plain text and export-choice fields as
	 * visit(Parameter) and visit(ParameterExport) run.
	 */
	private final ElementContainer hiddenParameters =
		new ElementContainer();
	int count = 0;
	/**
	 * Number of Column nodes visited since transform reset it to zero; visit(GroupNode) uses it as
	 * the colSpan of group header and footer cells so they span the whole row, e.g. three visited
	 * columns give colSpan 3.
	 */
	private int columnCount;

	/**
	 * Millisecond time from transform, appended to element ids: store, gridLayout, grid, chart,
	 * id, open and close each followed by it, which lets page script find the pieces of one
	 * render.
	 */
	private String id;

	/**
	 * Constructor. Instanciation is restricted to ViewerFactory
	 */
	protected ViewerSummitDojo() {
	}

	public ListDef getListDef() {
		return listDef;
	}

	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#getType()
	 */
	public String getType() {
		return TYPE;
	}

	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#isOutput()
	 */
	public boolean isOutput() {
		return false;
	}

	@Override
	public boolean isPaginal() {
		return true;
	}

	public void setListDef(final ListDef listDef) {
		this.listDef = listDef;
	}

	public void setUser(final GTPUser user) {
		this.user = user;

	}

	/**
	 * Appends one paragraph: the localized maintain-result text, a non-breaking space and
	 * listDef.nbRecordsDeleted, so four deleted records show the help text followed by 4.
	 */
	public void severalDeleteActionResult(final Div root) {

		root.addElement(
				new P().addElement(
						Localization.getGTPString(language,
								"LIST_HELP_MAINTAIN_RESULT"))
						.addElement("&nbsp;").addElement(
								Integer.toString(listDef.nbRecordsDeleted)));
	}

	/**
	 * Adds up to three paragraphs, one for each non-empty outcome map of listDef: accepted,
	 * rejected, then failed files. The message key uses client wording when the user's company
	 * type is in the customer/counterparty list and bank wording otherwise, and the status letter
	 * A, F or E picks the variant.
	 */
	public void severalSubmitActionResult(final RunData data, final Div root) {

		root.addElement(new BR());

		// List items are nested in a BR element used as a container; a fresh one is made for each
		// later section.
		BR lines = new BR();

		String message = null;

		if (!listDef.acceptedFiles.isEmpty()) {
			if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST
					.contains(user.getCompanyType())) {
				message = GTPMessage.buildMessage(data,
						"message.submitmultiple.client", "A", null, null);
			} else {
				message = GTPMessage.buildMessage(data,
						"message.submitmultiple.bank", "A", null, null);
			}
			for (final ProductFile file : listDef.acceptedFiles.keySet()) {
				// Keys are cast to TransactionProductFile, so a key of any other ProductFile type
				// throws ClassCastException here.
				final TransactionProductFile tnxFile = (TransactionProductFile) file;
				// Accepted items link to the transaction through an anchor built for status A,
				// labelled with its reference id.
				lines
						.addElement(new LI().addElement(GTPMessage.buildTnxAnchor(
								tnxFile, "A", null).addElement(
								tnxFile.getRef_id().getValue())));
			}

			root.addElement(new P().addElement(message).addElement(lines));
		}

		if (!listDef.rejectedFiles.isEmpty()) {
			if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST
					.contains(user.getCompanyType())) {
				message = GTPMessage.buildMessage(data,
						"message.submitmultiple.client", "F", null, null);
			} else {
				message = GTPMessage.buildMessage(data,
						"message.submitmultiple.bank", "F", null, null);
			}

			// Reset so rejected items are not appended to the accepted list already placed in
			// root.
			lines = new BR();

			for (final ProductFile file : listDef.rejectedFiles.keySet()) {
				final TransactionProductFile tnxFile = (TransactionProductFile) file;
				lines
						.addElement(new LI().addElement(GTPMessage.buildTnxAnchor(
								tnxFile, "F", null).addElement(
								tnxFile.getRef_id().getValue())));
			}

			root.addElement(new P().addElement(message).addElement(lines));
		}

		if (!listDef.failedFiles.isEmpty()) {
			if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST
					.contains(user.getCompanyType())) {
				message = GTPMessage.buildMessage(data,
						"message.submitmultiple.client", "E", null, null);
			} else {
				message = GTPMessage.buildMessage(data,
						"message.submitmultiple.bank", "E", null, null);
			}

			lines = new BR();

			for (final ProductFile file : listDef.failedFiles.keySet()) {
				final TransactionProductFile tnxFile = (TransactionProductFile) file;
				// Failed entries get no anchor, only the reference id as plain text.
				lines.addElement(new LI().addElement(tnxFile.getRef_id()
						.getValue()));
			}

		    root.addElement(new P().addElement(message).addElement(lines));
		}
	}

	/**
	 * @see com.oblatro.portal.report.viewer.Viewer#transform(org.apache.turbine.util.RunData,
	 *      com.oblatro.portal.report.processor.ProcessorNode, com.oblatro.portal.report.ListDef,
	 *      java.io.OutputStream)
	 */
	public Object transform(final RunData aRunData, final ProcessorNode model, final ListDef aListDef,
			final OutputStream stream) {

		this.runData = aRunData;
		// The user comes from the request and replaces any set through setUser; language follows
		// from that user.
		this.user = (GTPUser) runData.getUser();
		this.language = user.getLanguage();
		this.listDef = aListDef;
		// Reset so the column count read by visit(GroupNode) reflects only this render's Column
		// visits.
		this.columnCount = 0;
		this.outputStream = stream;
		// Current time in milliseconds as decimal text; a time of 123456789 ms gives id 123456789
		// and grid id grid123456789.
		this.id = Long.toString(new Date().getTime());

		// Double dispatch: the model calls back the visit overload matching its own type, and that
		// overload's return value is the result; for a ListDef node it is an ElementContainer.
		return model.accept(this);
	}

	/**
	 * @see com.oblatro.portal.report.viewer.ProcessorNodeVisitor#visit(com.oblatro.portal.report.Action)
	 */
	public Object visit(final Action node) {
		// Action nodes add nothing to this layout; the null return makes the plain-list branch of
		// visit(List) skip them.
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.ActionBox)
	 */
	public Object visit(final ActionBox node) {
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.AggregateRecord)
	 */
	public Object visit(final AggregateRecord node) {
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.BulkAction)
	 */
	public Object visit(final BulkAction node) {
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.processor.Cell)
	 */
	public Object visit(final Cell node) {
		// Cell values are not rendered here; the grid loads row data from the store URL built in
		// visit(List).
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.processor.CellAction)
	 */
	public Object visit(final CellAction node) {
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.processor.CellAggregate)
	 */
	public Object visit(final CellAggregate node) {
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.processor.CellPassBack)
	 */
	public Object visit(final CellPassBack node) {
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.processor.CellURL)
	 */
	public Object visit(final CellURL node) {
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.Column)
	 */
	public Object visit(final Column node) {

		JSONObject column = new JSONObject();

		try {
                        // Action columns get a blank header; all other headers are the
                        // HTML-encoded localized column name.
                        if (node.isAction()) {
                                column.put("name", SPACE);
                        } else {
                                column.put("name", SecurityUtils.encodeHTML(node.
                                        getLocalizedName(language)));
                        }
			// field names the JSON data property the grid reads for this column: the three action
			// kinds map to the fixed keys action, users and bulk_upload, every other column to its
			// own name.
			if (node.isAction()) {
				column.put("field", "action");
			} else if (node.isUsersAction()) {
				column.put("field", "users");
			} else if (node.isBulkUploadAction()) {
				column.put("field", "bulk_upload");
			} else {
				column.put("field", node.getName());
			}
			if (node.align != null) {
				// For example align right yields the style text-align: right;.
				column.put("styles", new StringBuilder("text-align: ").append(
						node.align).append(';').toString());
			}
			// An explicit width is used as given; without one, relWidth 1 gives the column an
			// equal share.
			if (node.width != null) {
				column.put("width", node.width);
			} else {
				column.put("relWidth", "1");
			}
			column.put("headerStyles", "text-align: center");
			// Stored as the string true; the grouped or aggregated check below overwrites it with
			// the boolean true.
			column.put("noresize", "true");
			// URL columns get raw function references for get and formatter; action, users,
			// bulk-upload and image columns also get centred styling and a fixed 4em width,
			// replacing any style and width set above.
			if (node.isUrl()) {
				if (node.isAction() || node.isUsersAction()
						|| node.isBulkUploadAction() || node.isImage()) {
					column.put("get", new NonQuotedString("oblatro.grid.getActions"));
					column.put("formatter", new NonQuotedString(
							"oblatro.grid.formatActions"));
					column.put("styles", "text-align:center;");
                                        column.put("width", "4em");
				} else {
					column.put("get", new NonQuotedString("oblatro.grid.getURL"));
					column.put("formatter", new NonQuotedString(
							"oblatro.grid.formatURL"));
				}
			}
			if (listDef.isGrouped() || listDef.isAggregated()) {
				column.put("noresize", true);
			}
		} catch (JSONException e) {
			// After a JSON failure the partly filled object is still returned and still counted.
			LOG.error("Couldn't create the JSOBObject.", e);
		}

		// Incremented once per visited column, including after a JSON failure.
		columnCount++;

		return column;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.processor.Columns)
	 */
	public Object visit(final Columns node) {

		JSONArray columns = new JSONArray();

		// Each column's JSON object is added in iteration order, so the returned array is one row
		// of the layout's cells.
		Iterator<ProcessorNode> ite = node.iterator();
		while (ite.hasNext()) {
			Object add = (ite.next()).accept(this);
			columns.put(add);
		}

		return columns;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.ConstrainedParameter)
	 */
	public Object visit(final ConstrainedParameter node) {

		String name = SecurityUtils.encodeHTML(node.getName());
		// Label text is the encoded localized name, a colon and a non-breaking space, e.g.
		// Status:&nbsp;.
		String localizedName = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(node
				.getLocalizedName(language)))).append(':').append(SPACE)
				.toString();

		FilteringSelect parameterSelector = new FilteringSelect(name);
		// One option per allowed value; when a labels array is present it must have at least as
		// many entries as the allowed values, otherwise the label is decoded from the column's
		// business code and the value.
		for (int i = 0; i < node.getAllowedValues().length; i++) {

			Option option = new Option(SecurityUtils.encodeHTML(node
					.getAllowedValues()[i]));
			// A blank allowed value becomes a single-space option, selected by default
			if (!EMPTY_STRING.equals(node.getAllowedValues()[i])) {
				option.addElement(node.getAllowedValuesLabels() == null ? Localization
						.getDecode(language,
								BusinessCodesResourceProvider.getCode(node
										.getColumnName()),
								node.getAllowedValues()[i])
						: node.getAllowedValuesLabels()[i]);
			} else {
				option.setValue(" ");
				parameterSelector.addAttribute("value", " ");
			}
			parameterSelector.addElement(option);
		}

		FormFieldRow row = new FormFieldRow(name, localizedName);
		row.addElement(parameterSelector);

		// Returned as an HTML string so visit(SearchParameters) can append it to the form.
		return row.toString();
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.processor.GlobalAggregateRecord)
	 */
	public Object visit(final GlobalAggregateRecord node) {
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.processor.GlobalCellAggregate)
	 */
	public Object visit(final GlobalCellAggregate node) {
		return null;
	}


	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.processor.GroupNode)
	 */
	public Object visit(GroupNode node) {

		// Grouped lists get a two-element array, header row at index 0 and footer row at index 1,
		// each a single cell spanning columnCount columns; visit(List) reads them by position.
		// Aggregated lists get only a footer row; otherwise null is returned.
		if (listDef.isGrouped()) {
			JSONArray arrayOfRows = new JSONArray();

			try {
				// Create Full groupby rows
				JSONArray headerRow = new JSONArray();

				JSONObject headerField = new JSONObject();
				// The header cell title is the localized name of the column the list is grouped
				// on.
				headerField.put("name", node.getGroupInfo().column.getLocalizedName(language));
				headerField.put("get", new NonQuotedString("oblatro.grid.getGroupHeader"));
				headerField.put("formatter", new NonQuotedString("oblatro.grid.formatGroupHeader"));
				// colSpan comes from columnCount, so it is 0 if no Column was visited yet in this
				// render.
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
				// After a failure the array may lack the footer or both rows, which is why
				// visit(List) reads each position with opt.
				LOG.error("Error occured", e);
			}

			return arrayOfRows;

		} else if (listDef.isAggregated()) {
			// create footer

			JSONArray footerRow = new JSONArray();

			// The footer row is returned on its own rather than inside an outer array, since the
			// aggregated branch of visit(List) appends it as one cells entry.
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
				LOG.error("Error occured", e);
			}

			return footerRow;
		}

		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.ImageAction)
	 */
	public Object visit(final ImageAction node) {
		return null;
	}


	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.processor.List)
	 */
	public Object visit(final List node) {

		Div result = new Div();

		// Expand-all and hide-all buttons appear only for grouped or aggregated lists; both pass
		// the grid id and the raw id, e.g. id 42 gives showGroups('grid42','42').
		if (listDef.isGrouped() || listDef.isAggregated()) {
			Div expand = new Div();

			DojoButton expandButton = new DojoButton(Localization.getGTPString(language,
					"REPORT_EXPAND_ALL"));
			expandButton.setClass("noborder-button");
			expandButton.setID(new StringBuilder("open").append(id).toString());
			expandButton.setOnClick(new StringBuilder("oblatro.grid.showGroups('grid").append(id).append("','")
					.append(id).append("')").toString());
			expand.addElement(expandButton);

			Div hide = new Div();

			DojoButton hideButton = new DojoButton(Localization.getGTPString(language,
					"REPORT_HIDE_ALL"));
			hideButton.setClass("noborder-button");
			hideButton.setOnClick(new StringBuilder("oblatro.grid.hideGroups('grid").append(id).append("','")
					.append(id).append("')").toString());
			hideButton.setID(new StringBuilder("close").append(id).toString());

			hide.addElement(hideButton);

			// Charted lists start with only the expand button visible; all others start with only
			// the hide button visible.
			if (listDef.isCharted()) {
				hide.setStyle("display:none");
				expand.setStyle("display:inline");
			} else {
				hide.setStyle("display:inline");
				expand.setStyle("display:none");
			}

			result.addElement(expand);
			result.addElement(hide);
		}

		DataStore store;
		// The store URL selects the data by reportId when it is non-empty, otherwise by the list
		// definition's source; both target the same Ajax action under the context and servlet
		// paths.
		if (listDef.getReportId() != null
				&& !EMPTY_STRING.equals(listDef.getReportId())) {
			store = new QueryReadStore(new StringBuilder("store").append(id)
					.toString(), new StringBuilder(
					String.valueOf(EngineContext.getContextPath())).append(EngineContext.getServletPath())
					.append(
							"/screen/AjaxScreen/action/GetSummitJSONData?reportId=").append(
							listDef.getReportId()).toString());
		} else {
			store = new QueryReadStore(new StringBuilder("store").append(id)
					.toString(), new StringBuilder(
					String.valueOf(EngineContext.getContextPath())).append(EngineContext.getServletPath())
					.append("/screen/AjaxScreen/action/GetSummitJSONData?listdef=")
					.append(listDef.getSource()).toString());
		}

		// Name of the JavaScript variable that will hold the layout; the DataGrid gets the same
		// name as its structure.
		String structureId = new StringBuilder("gridLayout").append(id).toString();
		Script script = new Script();
		script.setType(JAVA_SCRIPT);
		script.removeAttribute("language");
		JSONObject layout = new JSONObject();
		try {
			// Grouped lists order their cells as group header row, column row, then group footer
			// row, with a raw function reference as the onBeforeRow hook.
			if (listDef.isGrouped()) {

				layout.put("onBeforeRow", new NonQuotedString("oblatro.grid.setGroupBeforeRow"));
				Object groupHeaderLayout = null, groupFooterLayout = null, columnslayout = null;

				Iterator<ProcessorNode> ite = node.iterator();

				while (ite.hasNext()) {
					ProcessorNode childNode = ite.next();

					// Only Columns and GroupNode children are visited in this branch; Columns must
					// come first, or the group rows get colSpan 0.
					if (childNode instanceof Columns) {
						columnslayout = childNode.accept(this);
					} else if (childNode instanceof GroupNode) {
						// visit(GroupNode childNode) returns JSONArray
						JSONArray child = (JSONArray) childNode.accept(this);
						if (child.opt(0) != null) {
							groupHeaderLayout = child.opt(0);
						}
						if (child.opt(1) != null) {
							groupFooterLayout = child.opt(1);
						}
					}
				}

				if (groupHeaderLayout != null) {
					// JSONObject.append turns cells into an array and adds each row to it, so with
					// all three present cells becomes [header, columns, footer].
					layout.append("cells", groupHeaderLayout);
				}

				if (columnslayout != null) {
					layout.append("cells", columnslayout);
				}

				if (groupFooterLayout != null) {
					layout.append("cells", groupFooterLayout);
				}

			} else if (listDef.isAggregated()) {
				// Aggregated lists place the column row first and the footer row second.
				layout.put("onBeforeRow", new NonQuotedString("oblatro.grid.setFooterBeforeRow"));

				Object groupFooterLayout = null, columnslayout = null;

				Iterator<ProcessorNode> ite = node.iterator();

				while (ite.hasNext()) {
					ProcessorNode childNode = ite.next();
					if (childNode instanceof Columns) {
						columnslayout = childNode.accept(this);
					} else if (childNode instanceof GroupNode) {
						// visit(GroupNode childNode) returns JSONArray
						groupFooterLayout = childNode.accept(this);
					}
				}

				if (columnslayout != null) {
					layout.append("cells", columnslayout);
				}

				if (groupFooterLayout != null) {
					layout.append("cells", groupFooterLayout);
				}

			} else {

				// Plain lists add every child's non-null result as a cells entry, so children that
				// return null add nothing.
				Iterator<ProcessorNode> ite = node.iterator();
				while (ite.hasNext()) {
					Object child = (ite.next()).accept(this);

					if (child != null) {
						layout.append("cells", child);
					}
				}
			}
		} catch (JSONException e) {
			LOG.error("Error occured", e);
		}

		StringBuilder scriptLayout = new StringBuilder();
		// Emits a var declaration and assigns the layout inside dojo.ready, e.g. var
		// gridLayout42;dojo.ready(function(){ gridLayout42= {...}});.
		scriptLayout.append("var ").append(structureId).append(
				new StringBuilder(";dojo.ready(function(){ ").append(
						structureId).append("= ").toString());
		scriptLayout.append(layout.toString());
		scriptLayout.append("});");
		script.addElement(scriptLayout.toString());

		result.addElement(script);

		Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("loadingMessage", Localization.getString(language,
				"TABLE_LOADING_RECORDS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,
				"TABLE_NO_DATA"));

		// Charted grids get the extra class ischarted beside grid.
		if (listDef.isCharted()) {
			customAttributes.put("class", "grid ischarted");
		}

		// Plain lists page with listDef.pageSize rows and an autoHeight defaulting to 20; grouped
		// or aggregated lists use 1000 rows per page at a fixed 40em height.
		if (!listDef.isGrouped() && !listDef.isAggregated()) {
			// Concatenation with the empty string turns the int into text, e.g. 25 becomes "25".
			customAttributes.put("rowsPerPage", new StringBuilder(
					EMPTY_STRING + listDef.pageSize).toString());
			if (listDef.autoHeight != null) {
				customAttributes.put("autoHeight", listDef.autoHeight);
			} else {
				customAttributes.put("autoHeight", "20");
			}
		} else {
			customAttributes.put("rowsPerPage", "1000");
			customAttributes.put("height", "40em");
		}

		if (listDef.hasBatches()) {
			// Lists with batches allow selecting several rows, with a 20px row selector column for
			// it.
			customAttributes.put("selectionMode", "multiple");
			customAttributes.put("rowSelector", "20px");
		}

		DataGrid grid = new DataGrid(new StringBuilder("grid").append(id).toString(), store,
				structureId, customAttributes);

		result.addElement(grid);

		if (!listDef.equivalentRates.isEmpty()) {

			Table currenciesTable = createCurrenciesTable();

			result.addElement(currenciesTable);

		}

		// Batch buttons are built only when the list has batches and permission for them, and each
		// batch is skipped unless it has its own permission.
		if (listDef.hasBatches() && listDef.hasBatchesPermission()) {
			TR actionRow = new TR();

			Iterator<Batch> ite = listDef.getBatches().iterator();
			while (ite.hasNext()) {
				Batch theBatch = ite.next();
				if (theBatch.hasPermission()) {
					Div actions = new Div();
					actions.setClass("widgetContainer");
					actions.setStyle("float:right");

					// submit, delete and print get fixed labels and handlers, with submit and
					// delete passing the grid widget and an Ajax action path. Any other type needs
					// both an icon path and a localization key and uses its own script or a
					// default processRecords call; without them it still adds an empty floated
					// div.
					if (theBatch.getType().equals("submit")) {
						DojoButton addButton = new DojoButton(Localization.getGTPString(
								language, "ACTION_USER_SUBMIT"));
						addButton
								.addAttribute(
										"onClick",
										new StringBuilder(
												"oblatro.grid.processRecords(dijit.byId('grid")
												.append(id)
												.append(
														"'), '/screen/AjaxScreen/action/RunSubmission')")
												.toString());
						actions.addElement(addButton);
					} else if (theBatch.getType().equals("delete")) {
						DojoButton addButton = new DojoButton(Localization.getGTPString(
								language, "ACTION_USER_DELETE_SELECTED"));
						addButton
								.addAttribute(
										"onClick",
										new StringBuilder(
												"oblatro.grid.confirmDeleteRecords(dijit.byId('grid")
												.append(id)
												.append(
														"'), '/screen/AjaxScreen/action/RunDelete')")
												.toString());
						actions.addElement(addButton);
					} else if (theBatch.getType().equals("print")) {
						DojoButton addButton = new DojoButton(Localization.getGTPString(
								language, "ACTION_USER_PRINT"));
						addButton.addAttribute("onClick",
								"oblatro.grid.printRecords()");
						actions.addElement(addButton);

					} else if (theBatch.getIconPath() != null
							&& theBatch.getLocalizationKey() != null) {
						String javascript = theBatch.getJavascript() != null ? theBatch
								.getJavascript()
								: "oblatro.grid.processRecords()";
						DojoButton addButton = new DojoButton(Localization
								.getGTPString(language, theBatch
										.getLocalizationKey()));
						addButton.addAttribute("onClick", javascript);
						actions.addElement(addButton);
					}

					actionRow.addElement(actions);
				}
			}
			// Add a holder Div to display batch messages
			Div resultRow = (Div) new Div().setID("batchContainer");
			result.addElement(resultRow);

			// The batch message holder is added before the button row, so it appears above the
			// buttons.
			result.addElement(actionRow);
		}
		// Returned as a string because visit(ListDef) casts each child's result to String.
		return result.toString();
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.ListDef)
	 */
	public Object visit(final ListDef node) {
		// Timing covers the whole render under the key ViewerDojo; stop, print and release at the
		// end close the same key.
		Profiler profiler = Profiler.inst();

		profiler.start(getClass(), "ViewerDojo");

		Div root = new Div();

		if (listDef.isCharted()) {

			// The chart URL is a base action path plus a query: reportid or listdef, then each
			// listDef parameter that has a request value, URL-encoded as UTF-8; key ccy with
			// request value EUR adds &ccy=EUR.
			String srcBase = new StringBuilder(String.valueOf(EngineContext.getContextPath()))
					.append(EngineContext.getServletPath()).append("/screen/AjaxScreen/action/GetChartImage").toString();

			StringBuilder srcOpt = new StringBuilder();
			srcOpt.append("?");
			if (listDef.getReportId() != null
					&& !EMPTY_STRING.equals(listDef.getReportId())) {
				srcOpt.append("reportid=").append(listDef.getReportId());
			} else {
				srcOpt.append("listdef=").append(listDef.getSource());
			}
			Map<String, ?> parameters = listDef.getParameters();
			if (!parameters.isEmpty()) {
				Iterator<String> ite = parameters.keySet().iterator();
				while (ite.hasNext()) {
					String key = ite.next();

					// Only parameter names come from listDef; values come from the current
					// request, and names without a request value are left out.
					String value = runData.getParameters().get(key);
					if (value != null) {
						srcOpt.append("&");
						try {
							srcOpt.append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							// Java guarantees UTF-8 support, so this branch is not expected to
							// run.
							throw new RuntimeException(e.toString());
						}

					}
				}
			}

			// The image starts as a blank placeholder and carries the chart URL in its alt
			// attribute rather than its src, with class chartImg and id chart followed by the
			// render id.
			IMG chart = new IMG("/content/images/blank.gif");
			chart.setAlt(new StringBuilder(srcBase).append(srcOpt).toString());
			chart.setClass("chartImg");
			chart.setID(new StringBuilder("chart").append(id).toString());
			root.addElement(chart);
			// The image map comes from a fresh ChartRenderingInfo that holds no chart entities.
			root
					.addElement(ChartUtilities.getImageMap("map", new ChartRenderingInfo()));

		}
		// Outer div id is id followed by the render id, e.g. id42.
		root.setID(new StringBuilder("id").append(id).toString());
		root.setClass("widgetContainer");
		if (listDef.getDescription() != null) {
			root.addElement(new B(SecurityUtils.encodeHTML(listDef.getDescription())));

		}


		Iterator<ProcessorNode> ite = node.iterator();
		while (ite.hasNext()) {
			// Each child's result is cast to String, so a child returning another type fails here;
			// a paragraph follows each child.
			root.addElement(
					(String) (ite.next()).accept(this)).addElement(
					new P());
		}

		// The message is shown only when non-null and non-empty, HTML-encoded.
		if (listDef.getMessage() != null &&
				listDef.getMessage().length() != 0) {
		    root.addElement(new P().addElement(SecurityUtils.encodeHTML(listDef.getMessage())));
    	}

		if (!listDef.equivalentRates.isEmpty()) {
		    Table currenciesTable = createCurrenciesTable();
		    root.addElement(currenciesTable);
		}

		Utils.expireList(runData);
		profiler.stop(getClass(), "ViewerDojo");
		profiler.print(getClass(), "ViewerDojo", "HTML Dojo ");
		profiler.release(getClass(), "ViewerDojo");

		return new ElementContainer(root);
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.Parameter)
	 */
	public Object visit(final Parameter node) {

		// Hidden parameters render as an empty string and add nothing to the form.
		if (node.isHidden()) { return EMPTY_STRING; }

		ElementContainer elementcontainer = new ElementContainer();

		String localizedName = new StringBuilder(String.valueOf(SecurityUtils.encodeHTML(node
				.getLocalizedName(language)))).append(':').append(SPACE)
				.toString();
		String name = SecurityUtils.encodeHTML(node.getName());

		// Type is matched ignoring case: Date, Range, Amount, else plain text. Date and Range
		// nodes are cast to DateParameter and RangeParameter, so another node class with those
		// type names would fail.
		if (node.getType().equalsIgnoreCase("Date")) {
			FormFieldRow row = new FormFieldRow(name, localizedName);

			TextBox field = new TextBox(name);
			field.addAttribute("size", node.getSize());
			field.addAttribute("dojoType", "dijit.form.DateTextBox");
			field.setMaxlength(10);
			field.setClass("small");
			// The internal date is converted to a display date for the user's language, then
			// encoded.
			field.setValue(SecurityUtils.encodeHTML(ConvertTools
					.internalDateToStringDate(
							((DateParameter) node).getValue(), language)));

			row.addElement(field);
			elementcontainer.addElement(row);

		} else if (node.getType().equalsIgnoreCase("Range")) {
			// A range row is labelled with the localized from-date text instead of the parameter's
			// own name.
			FormFieldRow row = new FormFieldRow(name, Localization.getGTPString(
					language, "DATEFROM"));

			TextBox field = new TextBox(name);
			field.addAttribute("size", node.getSize());
			field.addAttribute("dojoType", "dijit.form.DateTextBox");
			field.setMaxlength(10);
			field.setClass("small");
			field.setValue(SecurityUtils.encodeHTML(ConvertTools
					.stringDateToIsoDateString(
							((RangeParameter) node).getValue())));

			row.addElement(field);

			// The end field's name is the start name with 2 appended, e.g. created becomes
			// created2.
			String rangeFieldName = new StringBuilder(String.valueOf(name)).append('2').toString();

			Label endLabel = new Label(rangeFieldName)
					.addElement(new StringBuilder(String.valueOf(Localization.getGTPString(
							language, "DATETO"))).append(SPACE).toString());
			endLabel.setStyle("width:50px");
			row.addElement(endLabel);

			TextBox rangeField = new TextBox(rangeFieldName);
			rangeField.addAttribute("size", node.getSize());
			// The end field's length is limited to the node size, unlike the fixed 10 of the start
			// field.
			rangeField.addAttribute("maxlength", node
					.getSize());
			rangeField.setClass("small");
			rangeField.setValue(SecurityUtils.encodeHTML(ConvertTools
					.stringDateToIsoDateString(
							((RangeParameter) node).getValue2())));
			rangeField.addAttribute("dojoType", "dijit.form.DateTextBox");
			row.addElement(rangeField);

			// Hidden copy of the end field with the same name and value, kept in hiddenParameters.
			TextBox rangeHiddenField = new TextBox(rangeField
					.getAttribute("name"));
			rangeHiddenField.addAttribute("type", HIDDEN);
			rangeHiddenField.addAttribute("value", rangeField
					.getAttribute("value"));

			hiddenParameters.addElement(rangeHiddenField);

			elementcontainer.addElement(row);
		} else if (node.getType().equalsIgnoreCase("Amount")) {
			FormFieldRow row = new FormFieldRow(name, localizedName);

			TextBox field = new TextBox(name);
			field.addAttribute("size", node.getSize());
			field.setStyle(new StringBuilder("width: ").append(
					node.getSize()).append("em").toString());
			field.addAttribute("dojoType", "oblatro.form.CurrencyTextBox");
			field.setMaxlength(15);

			DojoButton button = new DojoButton(EMPTY_STRING);
			button.setClass("noborder-button");
			// The search button opens the currency popup for the field named after this one with
			// _cur; the &quot; entities keep the array literal inside the HTML attribute.
			button.setOnClick(new StringBuilder(
					"oblatro.openSearchPopup('currency',&quot;['").append(name)
					.append("_cur").append("']&quot;, '', '', '',")
					.append(" 'width:400px;height:400px');return false;")
					.toString());

			IMG image = new IMG("/content/images/search.png");
			image.setAlt("");
			button.addElement(image);

			// The currency code field is limited to three characters; on change it passes the new
			// code to setCurrency for this amount field.
			TextBox currencyField = new TextBox(new StringBuilder(String.valueOf(name)).append(
					"_cur").toString());
			currencyField.addAttribute("size", 3);
			currencyField.addAttribute("maxLength", 3);
			currencyField.setValue(SecurityUtils.encodeHTML(((AmountParameter) node)
					.getCurrency()));
			currencyField.addAttribute("isValid", "oblatro.validateCurrency");
			currencyField
					.addAttribute(
							"onChange",
							new StringBuilder(
									"oblatro.setCurrency(this.get('value'), new Array('")
									.append(name).append("'));").toString());
			// Row order is currency code, then amount, then search button.
			row.addElement(currencyField);
			row.addElement(field);
			row.addElement(button);

			elementcontainer.addElement(row);

			TextBox curHiddenField = new TextBox(currencyField
					.getAttribute("name"));
			curHiddenField.addAttribute("type", HIDDEN);
			curHiddenField.addAttribute("value", currencyField
					.getAttribute("value"));
			hiddenParameters.addElement(curHiddenField);
		} else {
			FormFieldRow row = new FormFieldRow(name, localizedName);

			TextBox field = new TextBox(name);
			// A maxLength of -1 means none was set and falls back to the size, so size 20 with
			// maxLength -1 gives maxlength 20.
			int maxLength = node.getMaxLength() != -1 ? node.getMaxLength()
					: node.getSize();

			field.addAttribute("size", node.getSize());
			field.addAttribute("maxlength", maxLength);
			field.setStyle(new StringBuilder("width: ").append(
					node.getSize()).append("em").toString());
			field.setValue(SecurityUtils.encodeHTML(node.getValue()));

			TextBox hidden = new TextBox(field.getAttribute("name"));
			hidden.addAttribute("type", HIDDEN);
			hidden.addAttribute("value", field.getAttribute("value"));
			hiddenParameters.addElement(hidden);

			row.addElement(field);
			// When the node has a URL, a search icon link runs it as a javascript: href.
			if (node.getUrl() != null) {
				row.addElement(
						new A().setHref(new StringBuilder("javascript:").append(
								node.getUrl()).toString()).addElement(
								new IMG(ImageResourceProvider.getImage("SEARCH"))
										.setBorder(0)));
			}
			elementcontainer.addElement(row);
		}
		return elementcontainer.toString();
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.ParameterExport)
	 */
	public Object visit(final ParameterExport node) {

		// Any export value other than this viewer's type switches to another viewer from
		// ViewerFactory and prepares a download: octet-stream content, an attachment disposition
		// named fileName.type when a file name is set, and a direct response.
		if (!node.getValue().equalsIgnoreCase(ViewerSummitDojo.TYPE)) {
			Viewer viewer = ViewerFactory.newViewer(node.getValue());
			HttpServletResponse response = runData.getResponse();
			response.setContentType("application/octet-stream");
			String fileName = node.getFileName();
			if (fileName != null) {
				runData.getResponse().setHeader("Content-Disposition",
						new StringBuilder("attachment;filename=\"").append(
				fileName).append(".").append(viewer.getType()).append("\"").toString());
			} else {
				response.setHeader("Content-disposition",
						new StringBuilder("attachment;").toString());
			}
			response.setHeader("Accept-Ranges", "bytes");
			runData.declareDirectResponse();

			if (outputStream == null) {
				try {
					outputStream = runData.getResponse().getOutputStream();
				} catch (IOException e) {
					LOG.error("Couldn't get output stream.", e);
					throw new RuntimeException(e.toString());
				}
			}

			// The other viewer writes into outputStream; listDef is passed as both the model and
			// the definition.
			viewer.transform(runData, listDef, listDef, outputStream);
		}

		// The export selector is built in both cases, after any export has run.
		String name = SecurityUtils.encodeHTML(node.getName());
		FilteringSelect selectOutput = new FilteringSelect(name);

		for (int i = 0; i < node.getAllowedValues().length; i++) {
			// Option labels decode each value through code table N031, and the option at index
			// getChoosenValue is marked selected.
			selectOutput.addElement(new Option(SecurityUtils
					.encodeHTML(node.getAllowedValues()[i])).setSelected(
					i == node.getChoosenValue()).addElement(Localization
					.getDecode(language, "N031", node.getAllowedValues()[i])));
		}

		// The hidden field
		TextBox hiddenField = new TextBox(name);
		hiddenField.addAttribute("type", HIDDEN);
		// getChoosenValue must be a valid index into getAllowedValues, or this lookup throws.
		hiddenField
				.setValue(SecurityUtils.encodeHTML(node.getAllowedValues()[node.getChoosenValue()]));
		hiddenParameters.addElement(hiddenField);

		// The filename hidden elelment
		TextBox filename = new TextBox("filename");
		filename.addAttribute("type", HIDDEN);

		FormFieldRow row = new FormFieldRow(name, SecurityUtils
				.encodeHTML(node.getLocalizedName(language)));
		row.addElement(selectOutput);
		row.addElement(filename);

		return row.toString();
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.PopupAction)
	 */
	public Object visit(final PopupAction node) {
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.processor.ProcessorNode)
	 */
	public Object visit(final ProcessorNode node) {
		// Reached only for node types without a more specific overload; logs a warning and
		// contributes nothing.
		LOG.warn("[ViewerHTML] Passing through visit(final ProcessorNode node)");
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.Record)
	 */
	public Object visit(final Record node) {
		return null;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.processor.SearchParameters)
	 */
	public Object visit(final SearchParameters node) {

		Div formContainer = new Div();
		formContainer.setClass("widgetContainer clear");

		ParameterParser params = runData.getParameters();

		TurbineURI duri = new TurbineURI(EngineContext.getServerData());
		duri.setScreen(runData.getScreen());

		Div form = new Div();

		form.setID("TransactionSearchForm");
		form.addAttribute("name", "TransactionSearchForm");
		form.addAttribute("dojoType", "dijit.form.Form");

		// Help text and the parameter fields are added only when there are search parameters;
		// additionalHelp is used as a localization key.
		if (node.size() > 0) {
			// User help for the search parameters
			if (listDef.additionalHelp != null) {
				formContainer.addElement(new P()
						.addElement(Localization.getGTPString(language, listDef.additionalHelp)));

			}
			// The hint shows unless the lists.show.hint setting is false; it defaults to true.
			if (JetspeedResources.getBoolean("lists.show.hint", true)) {
				formContainer.addElement(new BR());
				formContainer.addElement(new Small()
						.addElement(Localization.getGTPString(language, "LIST_HELP_SDATA")));
			}

			Iterator<ProcessorNode> ite = node.iterator();
			while (ite.hasNext()) {
				// Each parameter visit must return a String for this cast.
				form.addElement((String) (ite.next()).accept(this));
			}
		}

		// The submit button uses the same condition as the fields above, so an empty parameter
		// list gives a form with no button.
		if (node.size() != 0) {
			FormFieldRow submitButtonRow = new FormFieldRow("submitButton", "");
			DojoButton button = new DojoButton(Localization.getGTPString(
					language, "ACTION_USER_SEARCH"));
			button.addAttribute("type", "submit");
			button.addAttribute("id", "submitButton");

			submitButtonRow.addElement(button);
			form.addElement(submitButtonRow);
		}

		// For screens the binder knows, every binding and method parameter present in the request
		// with a value other than empty or "-" is carried as an encoded hidden input inside the
		// form.
		GTPScreen gtpScreen = GTPRequestActionBinder.getGTPScreen(runData
				.getScreen());
		if (gtpScreen != null) {
			Div hiddenFields = new Div();

			// Add hidden element for binding parameters
			Iterator<String> ite = gtpScreen.getBindingParameters().iterator();
			while (ite.hasNext()) {

				String key = ite.next();
				String value = params.getString(key);

				if (value != null && !EMPTY_STRING.equals(value)
						&& !"-".equals(value)) {
					TextBox hiddenInput = new TextBox(SecurityUtils
							.encodeHTML(key));
					hiddenInput.setType(HIDDEN);
					hiddenInput.setValue(SecurityUtils
							.encodeHTML(value));
					hiddenFields.addElement(hiddenInput);
				}
			}
			// Add hidden elements for method parameters
			Iterator<String> ite2 = gtpScreen.getMethodParameters().iterator();
			while (ite2.hasNext()) {
				String key = ite2.next();
				String value = params.getString(key);

				if (value != null && !EMPTY_STRING.equals(value)
						&& !"-".equals(value)) {
					TextBox hiddenInput = new TextBox(SecurityUtils
							.encodeHTML(key));
					hiddenInput.setType(HIDDEN);
					hiddenInput.setValue(SecurityUtils
							.encodeHTML(value));
					hiddenFields.addElement(hiddenInput);
				}
			}

			form.addElement(hiddenFields);
		}

		formContainer.addElement(form);

		return formContainer.toString();
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.SearchPopupParameter)
	 */
	public Object visit(final SearchPopupParameter node) {

		String subType = node.getSubType();

		// The onclick call uses the filtered subtype and name, targets the TransactionSearchForm
		// form and ends with return false so the link is not followed.
		String functionCall = new StringBuilder("oblatro.openSearchPopup('")
				.append(ConvertTools.filterString(subType)).append("', 'TransactionSearchForm', ")
				.append(SecurityUtils.encodeHTML("\"")).append("['").append(ConvertTools
				.filterString(node.getName()))
				.append("']").append(SecurityUtils.encodeHTML("\"")).append(");return false;").toString();

		// The input value
		String name = SecurityUtils.encodeHTML(node.getName());
		TextBox field = new TextBox(name);
		field.setSize(node.getSize());
		field.setMaxlength(node.getMaxLength());
		field
				.setValue(SecurityUtils.encodeHTML(node.getValue()));

		String alternateText = null;
		// Tooltip text depends on the subtype; any other subtype leaves it null.
		if ("beneficiary".equals(subType)) {
			alternateText = Localization.getGTPString(language, "XSL_ALT_BENEFICIARY");
		} else if ("bank".equals(subType)) {
			alternateText = Localization.getGTPString(language, "XSL_ALT_BANK");
		} else if ("account".equals(subType)) {
			alternateText = Localization.getGTPString(language, "XSL_ALT_ACCOUNT");
		} else if ("currency".equals(subType)) {
			alternateText = Localization.getGTPString(language, "XSL_ALT_CURRENCY");
		}

		// Prefix the image path with the context path, none for the root context
		String path = EngineContext.getContextPath();
		// The root context maps to an empty prefix so the image path does not start with two
		// slashes.
		if ("/".equals(path)) {
			path = "";
		}

		A searchAnchor = new A();
		searchAnchor.addAttribute("onclick", functionCall);

		// The search button
		searchAnchor.setHref("javascript:void(0)")
				.addElement(
						(new IMG()).setBorder(0).setSrc(
								new StringBuilder(String.valueOf(path)).append(
								"/content/images/search.png").toString()).setTitle(
								alternateText));

		// The table
		FormFieldRow row = new FormFieldRow(name, SecurityUtils
				.encodeHTML(node.getLocalizedName(language)));
		row.addElement(field);
		row.addElement(searchAnchor);

		return row.toString();
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNodeVisitor#visit(com.oblatro.portal.report.UsersAction)
	 */
	public Object visit(final UsersAction node) {
		return null;
	}

	/**
	 * Builds a header row with CURCODE and the base currency name, then one row per
	 * equivalentRates key with the currency name and its rate. Row colours alternate starting with
	 * the even colour, and every rate value must be a String for the cast. An unknown currency
	 * code, base or listed, is logged and rethrown as a RuntimeException.
	 */
	private Table createCurrenciesTable() {

		Table currenciesTable = new Table();
		currenciesTable.setBgColor(ViewerHTML.COLOR_BORDER)
				.setCellPadding("3").setCellSpacing("1").setBorder(ZERO_STRING)
				.setClass("LIST");
		currenciesTable.setWidth("40%").setAlign("left");
		try {
			String companyCurrency = CurrencyData.getCurrency(listDef.getCompany().getBase_cur_code())
					.getName().getStringValue();

			currenciesTable.addElement(new TR()
					.addElement(
							new TD().addElement(Localization.getGTPString(
									language, "CURCODE")).setAlign("center").setStyle(
									"font-size: 7pt;")).addElement(
							new TD().addElement(
									new StringBuilder(String.valueOf(Localization
											.getGTPString(language, "IN")))
											.append(' ').append(
													companyCurrency).toString()).setAlign(
									"center").setStyle("font-size: 7pt;")).setBgColor(
							ViewerHTML.COLOR_LIST_TITLE_BG));

			boolean isOdd = false;

			Iterator<String> ite = listDef.equivalentRates.keySet().iterator();
			while (ite.hasNext()) {
				String key = ite.next();
				String currencyName = CurrencyData.getCurrency(key).getName()
						.getStringValue();

				currenciesTable.addElement(new TR()
						.addElement(
								new TD().addElement(currencyName).setStyle(
										"font-size: 7pt;")).addElement(
								new TD().addElement(
										(String) listDef.equivalentRates
												.get(key)).setAlign("right").setStyle(
										"font-size: 7pt;")).setAlign("center").setBgColor(
								isOdd ? ViewerHTML.COLOR_ODD_BG
										: ViewerHTML.COLOR_EVEN_BG));
				// Flipped after each row, so the first, third and fifth rows use the even colour.
				isOdd = !isOdd;
			}

			return currenciesTable;

		} catch (UnknownCurrencyException e) {
			LOG.error("Can't ouput currencies rates.", e);
			throw new RuntimeException(new StringBuilder(
					"Can't ouput currencies rates. ").append(e.toString()).toString());
		}
	}
}
