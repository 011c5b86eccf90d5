/*
 * Renders a report list as HTML for a Dojo tree data grid: a script that defines the grid's column
 * layout, the grid itself bound to a query store that loads rows from the GetTreeJSONData AJAX
 * action, optional expand/hide group buttons, a currency table and batch action buttons.
 * visit(List) drives the walk, calling accept on each child of the list so that visit(GroupNode)
 * and the Columns child supply the layout cells. Grouped, aggregated and plain lists differ in
 * which cells are kept and in their order. Rendering reads the inherited listDef, id, language and
 * runData, so these must be set before a visit.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.TopicListenerDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.report.Batch;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.processor.Columns;
import com.oblatro.portal.report.processor.GroupNode;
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
import org.apache.ecs.html.Table;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewerTreeDojo extends ViewerDojo {
	private static final Logger LOG = LoggerFactory
			.getLogger(ViewerTreeDojo.class);
	public static final String TYPE = "TreeDojo";

	protected ViewerTreeDojo() {
		super();
	}

	/**
	 * Returns layout rows for a group. Grouped lists get a two-element array (header row, then
	 * footer row), aggregated lists get the footer row alone, and other lists get null. Each row
	 * holds one cell whose get and formatter are NonQuotedString values naming client-side grid
	 * functions.
	 */
	@Override
	public Object visit(GroupNode node) {

		if (listDef.isGrouped()) {
			JSONArray arrayOfRows = new JSONArray();

			try {

				// HEADER
				JSONArray headerRow = new JSONArray();
				JSONObject headerField = new JSONObject();
				// The group header cell is titled with the localized name of the column the list
				// is grouped on.
				headerField.put("name", node.getGroupInfo().column.getLocalizedName(language));
				headerField.put("get", new NonQuotedString(
						"oblatro.grid.getGroupHeader"));
				headerField.put("formatter", new NonQuotedString(
						"oblatro.grid.formatGroupHeader"));
				// nbColumnsDisplayed makes the single cell span the full row width.
				headerField.put("colSpan", nbColumnsDisplayed);

				headerField.put("classes", "dojoxGridGroupHeader");
				headerField.put("headerClasses", "dojoxGridGroupHeaderHeader");
				headerField.put("cellClasses", "dojoxGridGroupHeaderCell");

				headerRow.put(headerField);
				arrayOfRows.put(headerRow);

				// FOOTER
				JSONArray footerRow = new JSONArray();
				JSONObject footerField = new JSONObject();
				footerField.put("name", "Footer");

				footerField.put("get", new NonQuotedString(
						"oblatro.grid.getGroupFooter"));
				footerField.put("formatter", new NonQuotedString(
						"oblatro.grid.formatGroupFooter"));
				footerField.put("colSpan", nbColumnsDisplayed);

				footerField.put("classes", "dojoxGridGroupFooter");
				footerField.put("headerClasses", "dojoxGridGroupFooterHeader");
				footerField.put("cellClasses", "dojoxGridGroupFooterCell");

				footerRow.put(footerField);
				arrayOfRows.put(footerRow);

				// The footer row sits at index 1, but visit(List) keeps only index 0 for grouped
				// lists.
				return arrayOfRows;
			} catch (JSONException e) {
				GTPException gtpException = new GTPException(this.runData,
						"JSonException", e);
				return gtpException.toECS(this.language,
						"ERROR_MSG_GLOBAL_SUBMIT");
			}

		} else if (listDef.isAggregated()) {
			JSONArray footerRow = new JSONArray();
			JSONObject footerField = new JSONObject();

			try {
				footerField.put("name", "Footer");

				footerField.put("get", new NonQuotedString(
						"oblatro.grid.getGroupFooter"));
				footerField.put("formatter", new NonQuotedString(
						"oblatro.grid.formatGroupFooter"));
				footerField.put("colSpan", nbColumnsDisplayed);

				footerField.put("classes", "dojoxGridGroupFooter");
				footerField.put("headerClasses", "dojoxGridGroupFooterHeader");
				footerField.put("cellClasses", "dojoxGridGroupFooterCell");

				footerRow.put(footerField);

				// Unlike the grouped case, this is a single row rather than an array of rows, so
				// visit(List) appends it to the cells directly.
				return footerRow;
			} catch (JSONException e) {
				GTPException gtpException = new GTPException(this.runData,
						"JSonException", e);
				return gtpException.toECS(this.language,
						"ERROR_MSG_GLOBAL_SUBMIT");
			}
		} else {
			// Plain lists need no group cells; visit(List) skips null children.
			return null;
		}
	}

	/**
	 * Builds the complete markup for the list and returns it as a string. On a JSON failure while
	 * building the layout, it returns an ECS error element instead.
	 */
	@Override
	public Object visit(List node) {

		Div result = new Div();

		// The script declares a global variable with this name, and the grid is given the same
		// name as its structure, so both must come from the same id. With id "42" the names are
		// "gridLayout42", "grid42" and "store42".
		String structureId = new StringBuilder("gridLayout")
				.append(id).toString();
		
		Script script = new Script();
		script.setType("text/javascript");
		script.removeAttribute("language");

		// Both divs are always added to the result but hold no button for lists that are not
		// grouped.
		Div expand = new Div();
		Div hide = new Div();
		if (listDef.isGrouped()) {
			
			String normalizedJsId = this.id;

			DojoButton expandButton = new DojoButton(Localization
					.getGTPString(this.language, "REPORT_EXPAND_ALL"));
			expandButton.setClass("noborder-button groupButton");
			// The first argument is the grid widget id, which matches the "grid" + id given to the
			// grid below.
			expandButton.setOnClick("oblatro.grid.showGroups('grid" + normalizedJsId
					+ "','" + normalizedJsId + "')");
			expand.addElement(expandButton);
			expand.setID("open" + normalizedJsId);

			DojoButton hideButton = new DojoButton(Localization
					.getGTPString(this.language, "REPORT_HIDE_ALL"));

			hideButton.setClass("noborder-button groupButton");
			hideButton.setOnClick("oblatro.grid.hideGroups('grid" + normalizedJsId
					+ "','" + normalizedJsId + "')");
			hide.addElement(hideButton);
			hide.setID("close" + normalizedJsId);

			// Only one of the two buttons is visible at a time. Charted lists start with expand
			// showing; all others start with hide showing.
			if (listDef.isCharted()) {
				hide.setStyle("display:none");
				expand.setStyle("display:block");
			} else {
				hide.setStyle("display:block");
				expand.setStyle("display:none");
			}
		}

		JSONObject layout = new JSONObject();
		try {
			// For grouped lists, the group header row is placed before the column cells. If there
			// are several GroupNode children, the last one with a non-empty result wins.
			if (listDef.isGrouped()) {
				layout.put("onBeforeRow", new NonQuotedString(
						"oblatro.grid.setGroupBeforeRow"));
				Object groupHeaderLayout = null;
				Object columnslayout = null;
				Iterator ite = node.iterator();
				while (ite.hasNext()) {
					ProcessorNode childNode = (ProcessorNode) ite.next();
					if (childNode instanceof Columns) {
						columnslayout = (childNode.accept(this));
					} else if (childNode instanceof GroupNode) {
						JSONArray child = (JSONArray) childNode.accept(this);
						// opt(0) is null when the array is empty, so an empty group result leaves
						// any earlier header in place.
						if (child.opt(0) != null) {
							groupHeaderLayout = child.opt(0);
						}
					}
				}

				if (groupHeaderLayout != null) {
					// JSONObject.append creates a JSONArray under "cells" on first use and adds to
					// it afterwards, so here cells becomes [headerRow, columnsRow].
					layout.append("cells", groupHeaderLayout);
				}
				if (columnslayout != null) {
					layout.append("cells", columnslayout);
				}
			} else if (listDef.isAggregated()) {
				layout.put("onBeforeRow", new NonQuotedString(
						"oblatro.grid.setGroupBeforeRow"));
				Object groupFooterLayout = null;
				Object columnslayout = null;
				Iterator ite = node.iterator();
				while (ite.hasNext()) {
					ProcessorNode childNode = (ProcessorNode) ite.next();
					if (childNode instanceof Columns) {
						columnslayout = (childNode.accept(this));
					} else if (childNode instanceof GroupNode) {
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
				// For plain lists, every non-null child result becomes a cells entry in iteration
				// order.
				Iterator ite = node.iterator();
				while (ite.hasNext()) {
					Object child = (((ProcessorNode) ite.next())
							.accept(this));
					if (child != null) {
						layout.append("cells", child);
					}
				}
			}

		} catch (JSONException e) {
			GTPException gtpException = new GTPException(this.runData,
					"JSonException", e);
			return gtpException.toECS(this.language,
					"ERROR_MSG_GLOBAL_SUBMIT");

		}

		// script
		
		StringBuilder scriptLayout = new StringBuilder();
		// The generated text has the shape "dojo.require(...);var
		// gridLayout42;dojo.ready(function(){ gridLayout42= {...}});". The variable is assigned
		// only once Dojo is ready.
		scriptLayout
				.append("dojo.require('oblatro.grid.IndirectSelection');");
		scriptLayout.append("var ").append(structureId)
				.append(";dojo.ready(function(){ ").append(structureId)
				.append("= ");
		scriptLayout.append(layout.toString());

		scriptLayout.append("});");

		script.addElement(scriptLayout.toString());

		// add script html
		result.addElement(script);

		// grid
		Map customAttributes = new HashMap();
		
		// These entries become attributes of the grid widget built below.
		customAttributes.put("loadingMessage",Localization.getString(this.language,"TABLE_LOADING_RECORDS_LIST"));
		customAttributes.put("noDataMessage",Localization.getString(this.language,"TABLE_NO_DATA"));
		customAttributes.put("canSort",
				"oblatro.grid.noSortColumnConfiguredOnHeader");

		// A page size of 0 or less leaves rowsPerPage unset; a size of 25 becomes the string "25".
		if (listDef.pageSize > 0) {
			customAttributes.put("rowsPerPage", listDef.pageSize+"");
		}

		if (listDef.isCharted()) {
			customAttributes.put("class", "grid ischarted ");
		}

		// Lists with batches always use multiple selection and get no onSelectionChanged handler.
		// A configured mode is used only when it is non-empty.
		if (listDef.hasBatches()) {
			customAttributes.put("selectionMode", "multiple");
		} else if (listDef.getSelectionMode() != null
				&& !"".equals(listDef.getSelectionMode())) {
			customAttributes.put("selectionMode", listDef.getSelectionMode());
			customAttributes.put("onSelectionChanged",
					"oblatro.grid.onSelection");

		}

		if (listDef.getOnSelectionClearedScript() != null) {
			customAttributes.put("onSelectionClearedScript",
					listDef.getOnSelectionClearedScript());
		}

		// The data source is chosen by priority: a non-empty templateId first, then the list
		// definition source when reportId is empty, then reportId. All three query the same
		// GetTreeJSONData action.
		DataStore store = null;
		String reportId = listDef.getReportId();
		String templateId = listDef.getTemplateId();
		if (templateId != null && !"".equals(templateId)) {

			store = new QueryReadStore(
					"store" + id,
					EngineContext.getContextPath()
							+ EngineContext.getServletPath()
							+ "/screen/AjaxScreen/action/GetTreeJSONData?templateId="
							+ templateId);

		} else if ((reportId == null || "".equals(reportId))) {
			// The query is built as JavaScript object literal text from URL-encoded parameter
			// values. For a="x y" and b="" it gives "{a:'x+y'}". Empty values are dropped, and the
			// length check adds a comma only between kept entries.
			StringBuilder parameters = new StringBuilder();
			parameters.append('{');

			Iterator ite = listDef.getParameters().keySet().iterator();
			while (ite.hasNext()) {
				String key = (String) ite.next();
				try {
					String value = URLEncoder
							.encode(((Parameter) listDef
									.getParameters().get(key)).getValue(),
									"UTF-8");
					if (value != null && value.length() > 0) {
						if (parameters.length() > 1) {
							parameters.append(',');
						}
						parameters.append(key).append(":'").append(value)
								.append('\'');
					}
				} catch (UnsupportedEncodingException e) {
					(ViewerTreeDojo.LOG).error("Error occured",e);
				}
			}
			parameters.append('}');
			// The selection plugin and cross-page selection are configured only for grids fed from
			// the list definition source.
			customAttributes
					.put("plugins",
							"{oblatroIndirectSelection: {headerSelector: 'true',width: '30px',styles: 'text-align: center;'}}");
			if (listDef.crossPageSelection) {
				customAttributes.put("keepSelection", "true");
			}
			customAttributes.put("query", parameters.toString());
			String url = EngineContext.getContextPath()
					+ EngineContext.getServletPath()
					+ "/screen/AjaxScreen/action/GetTreeJSONData?listdef="
					+ listDef.getSource();
			store = new QueryReadStore("store" + id, url);
		} else {
			store = new QueryReadStore(
					"store" + id,
					EngineContext.getContextPath()
							+ EngineContext.getServletPath()
							+ "/screen/AjaxScreen/action/GetTreeJSONData?reportId="
							+ reportId);

		}

		// The grid's id "grid" + id is the one the group buttons and batch scripts look up with
		// dijit.byId.
		TopicListenerDataGrid grid = new TopicListenerDataGrid("grid"
				+ id, store, structureId, customAttributes);
		grid.setClass("treeDataGrid");

		// In huge mode, the buttons and grid are wrapped in a div with the fixed id "hugeDiv" that
		// starts hidden.
		if (listDef.isHugeMode()) {
			Div hugeDiv = new Div();
			hugeDiv.setID("hugeDiv");
			hugeDiv.addElement(expand);
			hugeDiv.addElement(hide);
			hugeDiv.addElement(grid);
			hugeDiv.setStyle("display:none;");
			result.addElement(hugeDiv);
		} else {
			result.addElement(expand);
			result.addElement(hide);
			result.addElement(grid);
		}

		// create a table containing the distinct currencies of the amount
		// columns,
		// along with their equivalent rates

		if (!listDef.equivalentRates.isEmpty()) {
			// The currencies table is added only when the list has equivalent rates.
			Table currenciesTable = createCurrenciesTable();

			result.addElement(currenciesTable);
		}

		// create a div containing the batch actions

		// 1 - first Check if actions are eligible for batching
		// actions are batchable if :
		// (1) there are actions
		// (2) at least one action has permission (if it is not the case then it
		// is useless to have the batch section displayed)

		if (listDef.hasBatches() && listDef.hasBatchesPermission()) {

			// All action buttons share a single row. Batches without permission add nothing, while
			// each permitted batch adds one container div.
			TR actionRow = new TR();
			Iterator ite = listDef.getBatches().iterator();
			while (ite.hasNext()) {
				Batch theBatch = (Batch) ite.next();
				if (theBatch.hasPermission()) {
					Div actions = new Div();
					actions.setClass("widgetContainer widgetButtonContainer");
					// When a batch supplies its own script, that script replaces the default
					// onClick for every batch type.
					String overrideJavascript = theBatch.getJavascript();

					if (theBatch.getType().equals("submit")) {
						DojoButton addButton = new DojoButton(Localization
								.getGTPString(this.language,
										"ACTION_USER_SUBMIT"));

						// The submit script passes the grid widget and the RunSubmission action
						// path to the client-side confirm function; the delete, cancel, batch and
						// forward branches follow the same pattern with their own action.
						String javascript = "oblatro.grid.confirmSubmitRecords(dijit.byId('grid"
								+ id
								+ "'), '/screen/AjaxScreen/action/RunSubmission')";
						addButton
								.addAttribute(
										"onClick",
										(overrideJavascript != null ? overrideJavascript
												: javascript));
						if (theBatch.getWidgetId() != null) {
							addButton.setID(theBatch.getWidgetId());
						}
						actions.addElement(addButton);

					} else if (theBatch.getType().equals("delete")) {
						DojoButton deleteButton = new DojoButton(Localization
								.getGTPString(this.language,
										"ACTION_USER_DELETE_SELECTED"));

						String javascript = "oblatro.grid.confirmDeleteRecords(dijit.byId('grid"
								+ id
								+ "'), '/screen/AjaxScreen/action/RunDelete')";
						deleteButton
								.addAttribute(
										"onClick",
										(overrideJavascript != null ? overrideJavascript
												: javascript));
						if (theBatch.getWidgetId() != null) {
							deleteButton.setID(theBatch.getWidgetId());
						}
						actions.addElement(deleteButton);

					} else if (theBatch.getType().equals("cancel")) {
						DojoButton cancelButton = new DojoButton(Localization
								.getGTPString(this.language,
										"ACTION_USER_CANCEL_SELECTED"));

						String javascript = "oblatro.grid.confirmCancelRecords(dijit.byId('grid"
								+ id
								+ "'), '/screen/AjaxScreen/action/RunCancel')";
						cancelButton
								.addAttribute(
										"onClick",
										(overrideJavascript != null ? overrideJavascript
												: javascript));
						if (theBatch.getWidgetId() != null) {
							cancelButton.setID(theBatch.getWidgetId());
						}
						actions.addElement(cancelButton);

					} else if (theBatch.getType().equals("batch_operation")) {
						DojoButton addButton = new DojoButton(
								Localization.getGTPString(this.language,
										"ACTION_USER_BATCH"));

						String javascript = "oblatro.grid.processBatchingOfRecords(dijit.byId('grid"
								+ id
								+ "'), '/screen/AjaxScreen/action/RunBatch')";
						addButton
								.addAttribute(
										"onClick",
										overrideJavascript != null ? overrideJavascript
												: javascript);
						if (theBatch.getWidgetId() != null) {
							addButton.setID(theBatch.getWidgetId());
						}

						actions.addElement(addButton);

					} else if (theBatch.getType().equals("print")) {
						DojoButton printButton = new DojoButton(
								Localization.getGTPString(this.language,
										"ACTION_USER_PRINT"));

						// Printing takes no grid or action path, unlike the other defaults.
						String javascript = "oblatro.grid.printRecords()";
						printButton.addAttribute("onClick",
								overrideJavascript != null ? overrideJavascript
										: javascript);

						if (theBatch.getWidgetId() != null) {
							printButton.setID(theBatch.getWidgetId());
						}
						actions.addElement(printButton);
					} else if (!theBatch.getType().equals("forward")
							&& theBatch.getIconPath() != null
							&& theBatch.getLocalizationKey() != null) {
						// This branch covers any other type except forward that has both an icon
						// path and a localization key. It labels the button with the batch's own
						// key and falls back to processRecords.
						String javascript = (overrideJavascript != null ? overrideJavascript
								: "oblatro.grid.processRecords()");
						DojoButton addButton = new DojoButton(
								Localization.getGTPString(this.language,
										theBatch.getLocalizationKey()));
						addButton.addAttribute("onClick", javascript);
						if (theBatch.getWidgetId() != null) {
							addButton.setID(theBatch.getWidgetId());
						}
						actions.addElement(addButton);
					} else if (theBatch.getType().equals("forward")) {
						// Forward is tested after the generic branch, which excludes it, so
						// forward batches still reach this button.
						DojoButton forwardButton = new DojoButton(
								Localization.getGTPString(this.language,
										"ACTION_USER_FORWARD_SELECTED"));

						String javascript = "oblatro.grid.confirmForwardRecords(dijit.byId('grid"
								+ id
								+ "'), '/screen/AjaxScreen/action/RunForward')";
						forwardButton
								.addAttribute(
										"onClick",
										(overrideJavascript != null ? overrideJavascript
												: javascript));
						if (theBatch.getWidgetId() != null) {
							forwardButton.setID(theBatch.getWidgetId());
						}
						actions.addElement(forwardButton);
					}

					// A permitted batch whose type matches no branch still adds an empty container
					// div.
					actionRow.addElement(actions);
				}
			}

			// An empty batchContainer div is placed before the action row.
			Div resultRow = (Div) new Div().setID("batchContainer");
			result.addElement(resultRow);

			result.addElement(actionRow);

		}

		// Serializes the whole div tree to HTML text.
		return result.toString();
	}

}
