/*
 * Renders a list definition as a Dojo data grid page for the external account summary. It works by
 * visiting report processor nodes and returning HTML strings or JSON objects. visit(List) builds
 * the store query from the list definition's parameters and the grid layout JSON from its
 * children, including the column cells adjusted by visit(Column). It then adds group and aggregate
 * summary rows and emits the grid with any batch buttons. visit(SearchParameters) lays out the
 * search form, and its button reaches the grid through the shared id; visit(ParameterExport)
 * writes an export directly to the response. State such as listDef, user, language, runData, id
 * and columnsLayout comes from the parent viewer.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.GridSearchCriteria;
import com.oblatro.portal.common.widgets.dojox.grid.TopicListenerDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.report.Batch;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.ParameterCounterCurrency;
import com.oblatro.portal.report.ParameterExport;
import com.oblatro.portal.report.processor.Columns;
import com.oblatro.portal.report.processor.List;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.processor.SearchParameters;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Small;
import org.apache.ecs.html.TR;
import org.apache.turbine.util.uri.TurbineURI;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Translates the ProcessorNode into its DOJO Html form. (i.e. <INPUT
 * dojoType="dijit.form..." />...
 * 
 */
public class ViewerDojoExternalAccountSummary extends ViewerDojo {
	
	private static final Logger LOG = LoggerFactory.getLogger(ViewerDojoExternalAccountSummary.class);
	
	/**
	 * Request parameter whose presence with any non-null value makes visit(ParameterExport) stream
	 * the JSON account summary instead of the chosen format and skip the form row.
	 */
	private static final String IN_MEMORY_EXPORT_EXTERNAL = "in_memory_export_external";
	
	public static final String LISTDEF_FOLDER = "cash/listdef/customer/AB/";
	
	public static final String LISTDEF_EXT = ".xml";
	
	public static final String TYPE = "AccountSummaryExternal";
	
	private static final String JAVA_SCRIPT = "text/javascript";
	
	/**
	 * JSON value written as is, without surrounding quotes.
	 */
	private class NonQuotedString implements JSONString {

		/**
		 * Raw JavaScript text, such as a function name, emitted verbatim into the layout JSON.
		 */
		private final String value;
		
		private NonQuotedString(String value){
			this.value = value;
		}

		/** {@inheritDoc} */
		@Override
		public String toJSONString() {
			return this.value;
		}
		
	}
	
	int count = 0;
	
	/** {@inheritDoc} */
	@Override
	public Object visit(Column node) {
		JSONObject column = new JSONObject();
		// Starts from the parent's cell definition and only adjusts the two columns below; every
		// other column is returned as the parent built it.
		column = (JSONObject)super.visit(node);
		
		// Change account Name column cell format to HTML
		if ("acct_name".equals(node.getName())) {
			try {
				// NonQuotedString makes the value come out without quotes, so the layout holds a
				// reference to the JavaScript function oblatro.grid.formatHTML rather than the text
				// of its name.
				column.put("formatter",  new NonQuotedString("oblatro.grid.formatHTML"));
				
			} catch (JSONException e) {
				LOG.error("Could not add specific formatter for acct_name column", e);
			}						
		}
		
		// Show the selected account currency (or the user's currency) in the converted balance column name
		if ("RunningStatement@AvailableBalance@convertedAmt".equals(node.getName())) {
			try {
				ParameterCounterCurrency parameterCurrency = new ParameterCounterCurrency();
				// A missing account_ccy parameter, or one with an empty value, falls back to the
				// logged-in user's currency code.
				Parameter currrencyToView = (Parameter)listDef.getParameters().get("account_ccy");
				if ((listDef.getParameters().get("account_ccy") == null) || ("".equals(currrencyToView.getValue()))){
					parameterCurrency.setCurrency(user.getCur_code());
				} else {
					parameterCurrency.setCurrency(currrencyToView.getValue());

				}
						
				// Both parts are HTML-encoded because the text becomes a grid header; a localized
				// name Balance and a currency parameter whose string form is X give "Balance (X)
				// ", trailing space included.
				String equivalentCurrencyName = SecurityUtils.encodeHTML(node.getLocalizedName(language)) + " (" + SecurityUtils.encodeHTML(String.valueOf(parameterCurrency)) + ") ";
				column.put("name", equivalentCurrencyName);
			} catch (JSONException e) {
				GTPException.log("Could not generate column name using account ccy specified", e);
			}
		}					
		return column;
	}
	
	/** {@inheritDoc} */
	@Override
	public Object visit(List node) {
		final Div result = new Div();
		// Data store
		DataStore store = null;
		
		// Query parameters for the store
		final StringBuilder parameters = new StringBuilder();
		parameters.append('{');
		
		// Builds a JavaScript object literal from the non-empty parameters, URL-encoded as UTF-8;
		// account_ccy=EUR plus an empty status gives {account_ccy:'EUR'}. A comma is written only
		// once something beyond the opening brace is present.
		for (final Iterator<?> ite = listDef.getParameters().keySet().iterator(); ite.hasNext();) {
			final String key = (String) ite.next();
			try {
				final String value = URLEncoder.encode(((Parameter) listDef.getParameters().get(key)).getValue(),"UTF-8");
				if (value != null && value.length() > 0) {
					if (parameters.length() > 1) {
						parameters.append(',');
					}
					parameters.append(key).append(":'").append(value).append('\'');
				}
			} catch (UnsupportedEncodingException e) {
				LOG.error("Error occured",e);
			}
		}
		
		// The store fetches rows from this AJAX action, naming the list definition source; the
		// filter values travel separately as the grid's query attribute.
		final String url = EngineContext.getContextPath()
		+ EngineContext.getServletPath() + "/screen/AjaxScreen/action/GetExternalAccountSummaryJSONData?listdef="
		+ listDef.getSource();

		parameters.append('}');
		// Store, layout and grid ids all share the visitor's id, so several grids on one page stay
		// distinct.
		store = new QueryReadStore("store" + id, url);
		
		final String structureId = "gridLayout" + id;
		final Script script = new Script();
		script.setType(JAVA_SCRIPT);
		script.removeAttribute("language");
		
		final JSONObject layout = new JSONObject();
		try {
			// Grouped lists visit only their Columns children, read columnsLayout and add a group
			// summary row beneath the column cells; onBeforeRow names a client function run before
			// each row.
			if (listDef.isGrouped()) {
				layout.put("onBeforeRow", new NonQuotedString("oblatro.grid.beforeRow"));
				for (final Iterator<?> ite = node.iterator(); ite.hasNext();) {
					final ProcessorNode childNode = (ProcessorNode) ite.next();
					if (childNode instanceof Columns) {
						childNode.accept(this);
					}
				}
				if (columnsLayout != null) {
					layout.append("cells", columnsLayout);
					final JSONArray groupLayout = new JSONArray();
					final JSONObject groupSummary = new JSONObject();
					groupSummary.put("field", "group-0");
					groupSummary.put("classes", "dojoxGridGroupCell");
					// The summary cell starts with colSpan 1; the span loop below widens it, or it
					// is set to the full column count when the group has no aggregates.
					groupSummary.put("colSpan", 1);
					groupSummary.put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
					if (listDef.getRootGroup().getAlign() != null) {
						groupSummary.put("styles", "text-align:" + listDef.getRootGroup().getAlign() + ';');
					}
					
					groupLayout.put(groupSummary);
					if (listDef.getRootGroup().isAggregated()) {
				
						// One slot per displayed column: slot 0 holds the summary, and each group
						// aggregate lands in the slot of the column whose field equals its name,
						// while unmatched slots stay null.
						final JSONObject[] subrow = new JSONObject[nbColumnsDisplayed];
						subrow[0] = groupSummary;
						for (int i = 0; i < listDef.getRootGroup().getAggregates().size(); i++) {
							final Column aggregate = (Column) listDef.getRootGroup().getAggregates().get(i);
							final String name = aggregate.getName();
							if (name != null) {
								JSONObject aggregateJSON = null;
								// The inner loop stops at the first matching column, so an
								// aggregate fills at most one slot.
								for (int j = 0; j < nbColumnsDisplayed && aggregateJSON == null; j++) {
									final JSONObject col = (JSONObject) columnsLayout.get(j);
									if (name.equals(col.getString("field"))) {
										aggregateJSON = new JSONObject();
										if (aggregate.align != null) {
											aggregateJSON.put("styles", "text-align:" + aggregate.align + ';');
										}
										subrow[j] = aggregateJSON;
									}
								}
							}
						}
						
						// Merges null slots into spans: a null slot widens the current spannable
						// cell, or starts an empty filler cell if the previous slot held an
						// aggregate. With 5 columns and aggregates at slots 2 and 4, slot 1 widens
						// the summary to colSpan 2. Slot 2 becomes group-1, slot 3 a filler
						// group-2 and slot 4 group-3.
						JSONObject spannableCol = subrow[0];
						for (int i = 1, colIndex = 1; i < nbColumnsDisplayed; i++) {
							if (subrow[i] == null) {
								if (spannableCol != null) {
									if (spannableCol.has("colSpan")) {
										spannableCol.put("colSpan", spannableCol.getInt("colSpan") + 1);
									} else {
										spannableCol.put("colSpan", 1);
									}
								} else {
									spannableCol = new JSONObject();
									subrow[i] = spannableCol;
									subrow[i].put("field", "group-" + colIndex++);
									subrow[i].put("classes", "dojoxGridGroupCell");
									subrow[i].put("colSpan", 1);
									subrow[i].put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
									groupLayout.put(subrow[i]);
								}
							} else {
								spannableCol = null;
								subrow[i].put("field", "group-" + colIndex++);
								subrow[i].put("classes", "dojoxGridGroupCell");
								subrow[i].put("formatter",new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
								groupLayout.put(subrow[i]);
							}
						}
					} else {
						// Without group aggregates the summary spans every displayed column.
						groupSummary.put("colSpan", nbColumnsDisplayed);
					}
					layout.append("cells", groupLayout);
				}

			} else {
				// Ungrouped lists append whatever each child returns as cells, skipping null
				// results.
				for (final Iterator<?> ite = node.iterator(); ite.hasNext();) {
					final Object child = ((ProcessorNode) ite.next()).accept(this);
					if (child != null) {
						layout.append("cells", child);
					}
				}
			}
			// List-wide aggregates add a footer row built the same way as the group row, but with
			// aggregate-N fields, aggregate cell classes and a right-aligned label. It reads
			// columnsLayout and nbColumnsDisplayed, so the column cells must already be in place.
			if (listDef.isAggregated() && listDef.getAggregates().size() > 0) {
				layout.put("onBeforeRow", new NonQuotedString("oblatro.grid.beforeRow"));
				final JSONArray aggregateLayout = new JSONArray();
				final JSONObject aggregateSummary = new JSONObject();
				aggregateSummary.put("field", "aggregate-0");
				aggregateSummary.put("classes", "dojoxGridAggregateCell");
				aggregateSummary.put("colSpan", 1);
				aggregateSummary.put("formatter",new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
				aggregateSummary.put("styles", "text-align: right;");
				aggregateLayout.put(aggregateSummary);
				final JSONObject[] subrow = new JSONObject[nbColumnsDisplayed];
				subrow[0] = aggregateSummary;
				for (int i = 0; i < listDef.getAggregates().size(); i++) {
					final Column aggregate = (Column) listDef.getAggregates().get(i);
					final String name = aggregate.getName();
					if (name != null) {
						JSONObject aggregateJSON = null;
						for (int j = 0; j < nbColumnsDisplayed && aggregateJSON == null; j++) {
							final JSONObject col = (JSONObject) columnsLayout.get(j);
							if (name.equals(col.getString("field"))) {
								aggregateJSON = new JSONObject();
								if (aggregate.align != null) {
									aggregateJSON.put("styles", "text-align:" + aggregate.align + ';');
								}
								subrow[j] = aggregateJSON;
							}
						}
					}
				}
				
				JSONObject spannableCol = subrow[0];
				for (int i = 1, colIndex = 1; i < nbColumnsDisplayed; i++) {
					if (subrow[i] == null) {
						if (spannableCol != null) {
							if (spannableCol.has("colSpan")) {
								spannableCol.put("colSpan", spannableCol.getInt("colSpan") + 1);
							} else {
								spannableCol.put("colSpan", 1);
							}
						} else {
							spannableCol = new JSONObject();
							subrow[i] = spannableCol;
							subrow[i].put("field", "aggregate-" + colIndex++);
							subrow[i].put("classes", "dojoxGridAggregateCell");
							subrow[i].put("colSpan", 1);
							subrow[i].put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
							aggregateLayout.put(subrow[i]);
						}
					} else {
						spannableCol = null;
						subrow[i].put("field", "aggregate-" + colIndex++);
						subrow[i].put("classes", "dojoxGridAggregateCell");
						subrow[i].put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
						aggregateLayout.put(subrow[i]);
					}
				}
				layout.append("cells", aggregateLayout);
			}
		} catch (JSONException e) {
			LOG.error("Error occured",e);
		}
		
		final StringBuilder scriptLayout = new StringBuilder();
		// The layout variable is declared globally and only assigned once Dojo is ready; the grid
		// refers to it by the name in structureId, such as gridLayout3.
		scriptLayout.append("var ").append(structureId).append(';');
		scriptLayout.append("dojo.ready(function(){ ").append(structureId).append("= ");
		scriptLayout.append(layout.toString());
		scriptLayout.append("});");
		script.addElement(scriptLayout.toString());
		result.addElement(script);
		final Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_RECORDS_LIST"));
		customAttributes.put("noDataMessage",  Localization.getString(language, "TABLE_NO_DATA"));
		if (listDef.isCharted()) {
			customAttributes.put("class", "grid ischarted ");
		}
		// Batch actions need multi-row selection, which takes precedence over the list's own
		// selection mode and its onSelectionChanged hook.
		if (listDef.hasBatches()) {
			customAttributes.put("selectionMode", "multiple");
		} else if (listDef.getSelectionMode() != null && !("".equals(listDef.getSelectionMode()))) {
			customAttributes.put("selectionMode", listDef.getSelectionMode());
		    customAttributes.put("onSelectionChanged", "oblatro.grid.onSelection");
		}
		
		if(listDef.getOnSelectionClearedScript()!= null ) {
			customAttributes.put("onSelectionClearedScript",listDef.getOnSelectionClearedScript());
		}
		
		// Passes the object literal built above to the grid as its query.
		if (parameters.length() > 0) {
			customAttributes.put("query", parameters.toString());
		}
		
		final TopicListenerDataGrid grid = new TopicListenerDataGrid("grid" + id, store, structureId, customAttributes);
		// In huge mode the grid starts hidden inside hugeDiv, and the search form from
		// visit(SearchParameters) fades that div in on submit.
		if (listDef.isHugeMode()) {
			final Div hugeDiv =  new  Div();
			hugeDiv.setID("hugeDiv");
			hugeDiv.addElement(grid);
			hugeDiv.setStyle("display:none;");
			result.addElement(hugeDiv);
		} else {
			result.addElement(grid);
		}
		// Each permitted batch gets its own right-floated container. Submit, delete and print have
		// fixed buttons, and any other batch with both an icon path and a localization key runs
		// its own JavaScript or oblatro.grid.processRecords(). Forward is tested last, so a
		// forward batch with icon and key takes the generic branch; a batch matching no branch
		// still adds an empty container.
		if (listDef.hasBatches() && listDef.hasBatchesPermission()) {
			final TR actionRow =  new  TR();
			for (final Iterator<?> ite = listDef.getBatches().iterator(); ite.hasNext();) {
				final Batch theBatch = (Batch) ite.next();
				if (theBatch.hasPermission()) {
					final Div actions =  new  Div();
					actions.setClass("widgetContainer");
					actions.setStyle("float:right");
					if (theBatch.getType().equals("submit")) {
						final DojoButton addButton = new  DojoButton(Localization.getGTPString(language, "ACTION_USER_SUBMIT"));
						addButton.addAttribute("onClick", "oblatro.grid.processRecordsWithHolidayCutOffValidation(dijit.byId('grid" + id + "'), '/screen/AjaxScreen/action/RunSubmission')");
						actions.addElement(addButton);
					} else if (theBatch.getType().equals("delete")) {
						final DojoButton addButton = new  DojoButton(Localization.getGTPString(language, "ACTION_USER_DELETE_SELECTED"));
						addButton.addAttribute("onClick", "oblatro.grid.confirmDeleteRecords(dijit.byId('grid" + id + "'), '/screen/AjaxScreen/action/RunDelete')");
						actions.addElement(addButton);
					} else if (theBatch.getType().equals("print")) {
						final DojoButton addButton = new  DojoButton(Localization.getGTPString(language, "ACTION_USER_PRINT"));
						addButton.addAttribute("onClick", "oblatro.grid.printRecords()");
						actions.addElement(addButton);
					} else if (theBatch.getIconPath() != null && theBatch.getLocalizationKey() != null) {
						String javascript;
						if (theBatch.getJavascript() != null) {
							javascript = theBatch.getJavascript();
						} else {
							javascript = "oblatro.grid.processRecords()";
						}
						final DojoButton addButton = new DojoButton(Localization.getGTPString(language, theBatch.getLocalizationKey()));
						addButton.addAttribute("onClick", javascript);
						actions.addElement(addButton);
					} else if (theBatch.getType().equals("forward")) {
						final DojoButton addButton = new DojoButton(Localization.getGTPString(language, "ACTION_USER_FORWARD_SELECTED"));
						addButton.addAttribute("onClick", "oblatro.grid.confirmForwardRecords(dijit.byId('grid" + id + "'), '/screen/AjaxScreen/action/RunForward')");
						actions.addElement(addButton);
					}
					actionRow.addElement(actions);
				}
			}
			// batchContainer is added as an empty div ahead of the action row.
			final Div resultRow = (Div) new Div().setID("batchContainer");
			result.addElement(resultRow);
			result.addElement(actionRow);
		}
		return result.toString();
	}
	
	/** {@inheritDoc} */
	@Override
	public Object visit(ParameterExport node) {
		// The "screen" output is not exported
		if (!node.getValue().equalsIgnoreCase("screen")) {
			
			// Any export format other than screen, compared ignoring case, is resolved to a
			// viewer; a null viewer means nothing is written and null is returned.
			Viewer viewer = ViewerFactory.newViewer(node.getValue());
			
			if (viewer != null) {
				final HttpServletResponse response = runData.getResponse();
				// Headers mark the response as a binary download named fileName plus the viewer
				// type when a file name exists, and the response is declared direct before
				// anything is written.
				response.setContentType("application/octet-stream");
				final String fileName = node.getFileName();
				if (fileName != null) {
					runData.getResponse().setHeader("Content-Disposition","attachment;filename=\"" + fileName + "." + viewer.getType()+"\"");
				} else {
					response.setHeader("Content-disposition", "attachment;");
				}
				response.setHeader("Accept-Ranges", "bytes");
				runData.declareDirectResponse();
				if (runData.getParameters().getString(IN_MEMORY_EXPORT_EXTERNAL)==null) {
					// The output stream is fetched once and reused on later calls; failing to get
					// it aborts with a RuntimeException.
					if (outputStream == null) {
						try {
							outputStream = runData.getResponse().getOutputStream();
						} catch (IOException e) {
							LOG.error("Couldn't get output stream.",e);
							throw new RuntimeException(e.toString());
						}
					}
					viewer.transform(runData, listDef, listDef,outputStream);
					// After the file is written, a visible export parameter still returns a form
					// row. It holds a select of the allowed formats, with the chosen one
					// preselected and labels decoded through table N031, plus hidden filename and
					// list_keys fields. A hidden field holding the chosen value also goes to
					// hiddenParameters.
					if (!node.isHidden()) {
						final String name = SecurityUtils.encodeHTML(node.getName());
						final FilteringSelect selectOutput = new FilteringSelect(name);
						for (int i = 0; i < node.getAllowedValues().length; i++) {
							selectOutput.addElement(new Option(SecurityUtils.encodeHTML(node.getAllowedValues()[i]))
									.setSelected(i == node.getChoosenValue())
									.addElement(Localization.getDecode(language, "N031", node.getAllowedValues()[i])));
						}
						final TextBox hiddenField = new TextBox(name);
						hiddenField.addAttribute("type", "hidden");
						hiddenField.setValue(SecurityUtils.encodeHTML(node.getAllowedValues()[node.getChoosenValue()]));
						this.hiddenParameters.addElement(hiddenField);
						final TextBox filename = new TextBox("filename");
						filename.addAttribute("type", "hidden");
						final TextBox listkey = new TextBox("list_keys");
						listkey.addAttribute("type", "hidden");
						final FormFieldRow row = new FormFieldRow(name,SecurityUtils.encodeHTML(node.getLocalizedName(language)));
						row.addElement(selectOutput);
						row.addElement(filename);
						row.addElement(listkey);
						return row.toString();
					}
				} else {
					// In-memory mode uses the JSON account summary viewer whatever format was
					// requested, writing to outputStream as it currently stands.
					viewer = ViewerFactory.newViewer("com.oblatro.portal.report.viewer.ViewerJSONExternalAccountSummary");
					viewer.transform(runData, listDef, listDef, outputStream);
				}
			}
			// Hidden export parameters and the in-memory path return null, so they add no markup.
			return null;
		}
		return null;
	}
	
	/** {@inheritDoc} */
	@Override
	public Object visit(SearchParameters node) {
		final Div formContainer = new Div();
		formContainer.setClass("widgetContainer clear");
		final TurbineURI duri = new TurbineURI(EngineContext.getServerData());
		duri.setScreen(this.runData.getScreen());
		final Div form = new Div();
		form.setID("TransactionSearchFormExternal");
		form.addAttribute("name", "TransactionSearchFormExternal");
		form.addAttribute("dojoType", "dijit.form.Form");
		form.setClass("column-container");
		// One div per search column configured in the list definition.
		final Div[] column = new Div[listDef.getSearchColumns()];
		for (int i = 0; i < column.length; i++) {
		    column[i] = new Div();
		 }
		
		// Adding parameter which does not have search column specify
		final Div defaultColumnDiv = new Div();
		
		// Help text and the hint appear only when there are search parameters; the hint stays on
		// unless the lists.show.hint setting is false.
		if (node.size() > 0) {
			if (listDef.additionalHelp != null) {
				formContainer.addElement(new P().addElement(Localization.getGTPString(language, listDef.additionalHelp)));
			}
			if (JetspeedResources.getBoolean("lists.show.hint", true)) {
				formContainer.addElement(new Small()
						.addElement(Localization.getGTPString(language, "LIST_HELP_SDATA")));
			}

			for (Iterator<?> ite = node.iterator(); ite.hasNext();) {
				Parameter parameter = (Parameter) ite.next();
				// The parameter has been assigned to search column
				if (parameter.getSearchColumn() != null ){
					
					// Search columns are numbered from 1, so a value of 2 lands in column[1]; the
					// value must parse as an integer between 1 and the configured column count.
					String columnPlace = parameter.getSearchColumn();
					Integer columnPlaceInt = new Integer (columnPlace);
					column[columnPlaceInt.intValue()-1].addElement((String)parameter.accept(this));
					column[columnPlaceInt.intValue()-1].setClass("search-column-wrapper");
				} else {
					defaultColumnDiv.addElement((String)parameter.accept(this));
				}
			}
			
			// Parameters without a search column come first, ahead of the numbered columns.
			form.addElement(defaultColumnDiv);
			
			for (int i = 0; i < column.length; i++) {
				form.addElement(column[i]);
			}
		}
		if (node.size() != 0) {
			final FormFieldRow submitButtonRow = new FormFieldRow("submitButton", "");
			final DojoButton button = new DojoButton(Localization.getGTPString(language, "ACTION_USER_SEARCH"));
			final StringBuilder onclick = new StringBuilder();
			if (listDef.isHugeMode()) {
				form.addAttribute("onSubmit", "oblatro.animate('fadeIn',dojo.byId('hugeDiv'));");
			}
			// The search button calls setListKey on the grid built by visit(List), found through
			// the shared id, and then submits the form.
			onclick.append("oblatro.grid.setListKey(dijit.byId('grid" + id + "'));");
			
			button.addAttribute("onClick", onclick.toString());
			button.addAttribute("type", "submit");
			button.addAttribute("id", "submitButton1");
			submitButtonRow.addElement(button);
			form.addElement(submitButtonRow);
		}
		
		formContainer.addElement(form);
		if (node.size() > 0) {
			// GridSearchCriteria wraps the form and is told whether the list is in huge mode.
			GridSearchCriteria searchContainer = null;
			if (listDef.isHugeMode()) {
				searchContainer = new GridSearchCriteria(formContainer,true,language);
			} else {
				searchContainer = new GridSearchCriteria(formContainer,false,language);
			}
			final Div searchCriteriaContainerDiv = new Div();
			if (listDef.isHideSearch()) {
				searchCriteriaContainerDiv.addElement(new BR());
				searchCriteriaContainerDiv.addElement(searchContainer.getSearchCriteriaContainer().setStyle("display:none;"));
			}
			searchCriteriaContainerDiv.addElement(searchContainer.getSearchCriteriaContainer());
			return searchCriteriaContainerDiv.toString();
		} else {
			// With no parameters the bare form container is returned, without a submit button or
			// criteria wrapper.
			return formContainer.toString();
		}	
	}
	
}
