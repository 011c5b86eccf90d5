/*
 * Renders an account summary list as Dojo widgets by visiting the nodes of a list definition.
 * visit(List) is the main path: it turns the list parameters into a grid query and builds a
 * multi-row grid layout from column JSON, group rows and aggregate rows. It then emits that layout
 * as a script, alongside a QueryReadStore, a TopicListenerDataGrid and any batch action buttons.
 * visit(ParameterExport) either streams the list to the response through another viewer or returns
 * an output-format selector. visit(SearchParameters) lays the search form out in numbered columns.
 * Widget names share the id suffix so the store, layout, grid and buttons can refer to each other.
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

public class ViewerDojoAccountSummary extends ViewerDojo {
	
	private static final Logger LOG = LoggerFactory.getLogger(ViewerDojoAccountSummary.class);
	
	/**
	 * Name of a request parameter; when it is present, export goes through the JSON account
	 * summary viewer instead of streaming a file through the chosen viewer.
	 */
	private static final String IN_MEMORY_EXPORT = "in_memory_export";

	public static final String LISTDEF_FOLDER = "cash/listdef/customer/AB/";

	public static final String LISTDEF_EXT = ".xml";

	public static final String TYPE = "AccountSummary";

	/**
	 * The Constant JAVA_SCRIPT.
	 */
	private static final String JAVA_SCRIPT = "text/javascript"; 

	/**
	 * A JSON value written as is, without quotes (e.g. a javascript function reference)
	 * 
	 */
	private class NonQuotedString implements JSONString {

		private final String value;

		private NonQuotedString(String value) {
			this.value = value;
		}

		/**
		 * @see org.json.JSONString#toJSONString()
		 */
		public String toJSONString() {
			// org.json calls this while serialising, so the raw text lands in the output unquoted,
			// e.g. "formatter":oblatro.grid.formatHTML, which the browser then reads as a function
			// reference rather than a string.
			return value;
		}

	}

	int count = 0;

	/**
	 * <p>
	 * Encode a column using JSON rather than using vanilla HTML.
	 * </p>
	 * 
	 * @param node
	 *            The column node.
	 * 
	 * @return JSONObject The JSON representation of the column.
	 */
	public Object visit(Column node) {
		JSONObject column = new JSONObject();

		// The base cell JSON comes from the parent viewer's visit; the branches below only add or
		// override keys for particular column names.
		column = (JSONObject) super.visit(node);
		
		// Only the acct_name cell gets this formatter; if the put fails, the error is logged and
		// the cell is returned without it.
		if ("acct_name".equals(node.getName())){
			try {
				// add a specific formatter for this column
				column.put("formatter", new NonQuotedString("oblatro.grid.formatHTML"));
			} catch (JSONException e) {
				LOG.error("Could not add specific formatter for acct_name column", e);
			}
		}
		
		/*Modify column name to show respective account currency*/
		if("RunningStatement@AvailableBalance@convertedAmt".equals(node.getName())){
			// The header becomes the HTML-encoded localized name followed by the currency object's
			// string form in parentheses. The currency is taken from the account_ccy list
			// parameter when that is present and non-empty, otherwise from the user's currency
			// code. A JSONException leaves the base name unchanged.
			try{				
				ParameterCounterCurrency parameterCurrency= new ParameterCounterCurrency();
				Parameter currrencyToView= (Parameter)listDef.getParameters().get("account_ccy");
				if( listDef.getParameters().get("account_ccy")!= null && 
					!"".equals(currrencyToView.getValue()))					
					parameterCurrency.setCurrency((currrencyToView.getValue()));
				else
					parameterCurrency.setCurrency((user.getCur_code()));
				String equivalentCurrencyName = SecurityUtils.encodeHTML(node.getLocalizedName(language))+ " ("+parameterCurrency+") ";
				column.put("name", equivalentCurrencyName);
			}catch (final JSONException e) {
				GTPException.log( "Could not generate column name using account ccy specified", e);
			}
		}
		/*Modify column name to show respective account currency*/
		if("convertedPrincipal_amount".equals(node.getName())){
					// Same currency labelling as the available-balance column, applied to the
					// converted principal amount column.
					try{				
						ParameterCounterCurrency parameterCurrency= new ParameterCounterCurrency();
						Parameter currrencyToView= (Parameter)listDef.getParameters().get("account_ccy");
						if( listDef.getParameters().get("account_ccy")!= null && 
							!"".equals(currrencyToView.getValue()))					
							parameterCurrency.setCurrency((currrencyToView.getValue()));
						else
							parameterCurrency.setCurrency((user.getCur_code()));
						String equivalentCurrencyName = SecurityUtils.encodeHTML(node.getLocalizedName(language))+ " ("+parameterCurrency+") ";
						column.put("name", equivalentCurrencyName);
					}catch (final JSONException e) {
						GTPException.log( "Could not generate column name using account ccy specified", e);
					}
				}

		return column;
	}

	/**
	 * <p>
	 * Visit the elements of a <code>List</code> and generate it in JSon.
	 * 
	 * 
	 * @param node
	 *            The List to visit.
	 * 
	 * @return String The String which will represent the List.
	 */
	public Object visit(List node) {
		// Collects the layout script, the grid (hidden in huge mode) and the batch buttons, and
		// returns their HTML as one string.
		final Div result = new Div();
		DataStore store;
		

		// URL parameters
		final StringBuilder parameters = new StringBuilder();
		// Builds a JavaScript object literal for the grid query, e.g. parameters account_ccy=USD
		// and ref=a b give {account_ccy:'USD',ref:'a+b'}.
		parameters.append('{');

		// For each parameter in the listdef
		final Iterator ite = listDef.getParameters().keySet().iterator();
		while (ite.hasNext()) {

			final String key = (String) ite.next();
			try {
				final String value = URLEncoder.encode(
						((Parameter)listDef.getParameters().get(key)).getValue(), "UTF-8");
				// Parameters whose encoded value is empty are left out; a comma is written only
				// once something follows the opening brace.
				if (value != null && value.length() > 0) {

					// We separate each parameter by a comma
					if (parameters.length() > 1) {
						parameters.append(',');
					}
					
					parameters.append(key).append(":'").append(value).append('\'');
				}

			} catch (final UnsupportedEncodingException e) {
				LOG.error("Error occured", e);
			}
		}
		// The store loads rows from the GetAccountSummaryJSONData AJAX action for this list
		// definition's source; the id suffix keeps stores, layouts and grids distinct when several
		// lists share a page.
		String url = new StringBuilder().append(EngineContext.getContextPath())
				.append(EngineContext.getServletPath())
				.append("/screen/AjaxScreen/action/GetAccountSummaryJSONData?listdef=")
				.append(listDef.getSource()).toString();
		parameters.append('}');

		// create store where data will be stored for widget
		store = new QueryReadStore(new StringBuilder("store").append(id).toString(), url);

		String structureId = new StringBuilder("gridLayout").append(id).toString();

		final org.apache.ecs.html.Script script = new Script();
		script.setType(JAVA_SCRIPT);
		script.removeAttribute("language");
		JSONObject layout = new JSONObject();

		try {
			// In grouped mode only the Columns children are visited; after that, columnsLayout and
			// nbColumnsDisplayed are read to build the column row followed by a group-header row.
			if (listDef.isGrouped()) {
				layout.put("onBeforeRow", new NonQuotedString(
						"oblatro.grid.beforeRow"));
				final Iterator childIterator = node.iterator();
				while(childIterator.hasNext()){
					final ProcessorNode childNode = (ProcessorNode)childIterator.next();
					if(childNode instanceof Columns){
						childNode.accept(this);
					}
				}
				
				if(columnsLayout != null) {
					// JSONObject.append wraps the first value in a new array and adds later ones
					// to it, so cells becomes a list of rows: the columns, then the group row,
					// then any aggregate row.
					layout.append("cells", columnsLayout);
					
					JSONArray groupLayout = new JSONArray();
					JSONObject groupSummary = new JSONObject();
					// group-0 is the first cell of the group row, and it holds the group label.
					groupSummary.put("field", "group-0");
					groupSummary.put("classes", "dojoxGridGroupCell");
					groupSummary.put("colSpan", 1);
					groupSummary.put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
					if(listDef.getRootGroup().getAlign()!=null){
						groupSummary.put("styles", new StringBuilder().append("text-align:").append(listDef.getRootGroup().getAlign()).append(';').toString());
					}
					groupLayout.put(groupSummary);
					
					// Each root-group aggregate is placed under the displayed column whose field
					// equals its name; subrow keeps one slot per displayed column.
					if(listDef.getRootGroup().isAggregated()){
						JSONObject[] subrow = new JSONObject[nbColumnsDisplayed];
						subrow[0] = groupSummary;
						for(int i=0;i<listDef.getRootGroup().getAggregates().size();i++){
							final Column aggregate = (Column)listDef.getRootGroup().getAggregates().get(i);
							String name = aggregate.getName();
							if (name != null) {
								JSONObject aggregateJSON = null;
								// The search stops at the first matching column; an aggregate with
								// a null name or no matching column leaves the subrow unchanged.
								for(int j=0;j<nbColumnsDisplayed && aggregateJSON == null;j++){
									JSONObject col = (JSONObject) columnsLayout.get(j);
									if(name.equals(col.getString("field"))){
										aggregateJSON = new JSONObject();
										if(aggregate.align!=null){
											aggregateJSON.put("styles", new StringBuilder().append("text-align:").append(aggregate.align).append(';').toString());
										}
										subrow[j] = aggregateJSON;
									}
								}
							}
						}
						
						// Empty slots widen the preceding cell. Example with 4 columns and one
						// aggregate at index 2: subrow is [summary, null, agg, null]. group-0
						// grows to colSpan 2, the aggregate becomes group-1, and slot 3 starts a
						// new group-2 cell with colSpan 1.
						JSONObject spannableCol = subrow[0];
						int colIndex = 1;
						for(int i=1;i<nbColumnsDisplayed;i++){
							if(subrow[i]==null){
								if(spannableCol != null){
									if(spannableCol.has("colSpan")){
										spannableCol.put("colSpan", spannableCol.getInt("colSpan")+1);
									}else{
										spannableCol.put("colSpan", 1);
									}
								}else{
									spannableCol = new JSONObject();
									subrow[i] = spannableCol;
									subrow[i].put("field", new StringBuilder().append("group-").append(colIndex++).toString());
									subrow[i].put("classes", "dojoxGridGroupCell");
									subrow[i].put("colSpan", 1);
									subrow[i].put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
									groupLayout.put(subrow[i]);
								}
							}else{
								spannableCol = null;
								subrow[i].put("field", new StringBuilder().append("group-").append(colIndex++).toString());
								subrow[i].put("classes", "dojoxGridGroupCell");
								subrow[i].put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
								groupLayout.put(subrow[i]);
							}
						}
					}else{
						// Without aggregates, the group label spans the whole row.
						groupSummary.put("colSpan", nbColumnsDisplayed);
					}
					layout.append("cells", groupLayout);
				}
				
			} else {
				// visit all elements of the list
				final Iterator childIterator = node.iterator();
				while (childIterator.hasNext()) {
					final Object child = ((ProcessorNode) childIterator.next())
							.accept(this);
					if (child != null) {
						layout.append("cells", child);
					}
				}
			}
			
			// List-level aggregates get a footer row built with the same slot-and-span scheme as
			// the group row. It uses aggregate- fields, aggregate cell classes and a right-aligned
			// summary cell, and it relies on columnsLayout as well.
			if(listDef.isAggregated() && listDef.getAggregates().size()>0){
				layout.put("onBeforeRow", new NonQuotedString("oblatro.grid.beforeRow"));
				JSONArray aggregateLayout = new JSONArray();
				JSONObject aggregateSummary = new JSONObject();
				aggregateSummary.put("field", "aggregate-0");
				aggregateSummary.put("classes", "dojoxGridAggregateCell");
				aggregateSummary.put("colSpan", 1);
				aggregateSummary.put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
				aggregateSummary.put("styles", "text-align: right;");
				aggregateLayout.put(aggregateSummary);
				
				JSONObject[] subrow = new JSONObject[nbColumnsDisplayed];
				subrow[0] = aggregateSummary;
				for(int i=0;i<listDef.getAggregates().size();i++){
					final Column aggregate = (Column)listDef.getAggregates().get(i);
					String name = aggregate.getName();
					if (name != null) {
						JSONObject aggregateJSON = null;
						for(int j=0;j<nbColumnsDisplayed && aggregateJSON == null;j++){
							JSONObject col = (JSONObject) columnsLayout.get(j);
							if(name.equals(col.getString("field"))){
								aggregateJSON = new JSONObject();
								if(aggregate.align!=null)
									aggregateJSON.put("styles", new StringBuilder().append("text-align:").append(aggregate.align).append(';').toString());
								subrow[j] = aggregateJSON;
							}
						}
					}
				}
				
				JSONObject spannableCol = subrow[0];
				int colIndex = 1;
				// Merging works as in the grouped row: a gap extends the last span, or opens a new
				// spanning cell after an aggregate.
				for(int i=1;i<nbColumnsDisplayed;i++){
					if(subrow[i]==null){
						if(spannableCol != null){
							if(spannableCol.has("colSpan")){
								spannableCol.put("colSpan", spannableCol.getInt("colSpan")+1);
							}else{
								spannableCol.put("colSpan", 1);
							}
						}else{
							spannableCol = new JSONObject();
							subrow[i] = spannableCol;
							subrow[i].put("field", new StringBuilder().append("aggregate-").append(colIndex++).toString());
							subrow[i].put("classes", "dojoxGridAggregateCell");
							subrow[i].put("colSpan", 1);
							subrow[i].put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
							aggregateLayout.put(subrow[i]);
						}
					}else{
						spannableCol = null;
						subrow[i].put("field", new StringBuilder().append("aggregate-").append(colIndex++).toString());
						subrow[i].put("classes", "dojoxGridAggregateCell");
						subrow[i].put("formatter", new NonQuotedString("oblatro.grid.formatGroupsAndAggregates"));
						aggregateLayout.put(subrow[i]);
					}
				}
				layout.append("cells", aggregateLayout);
			}

		} catch (JSONException e) {
			// A JSON failure is only logged, so the layout built up to that point is still written
			// out.
			LOG.error("Error occured", e);
		}

		final StringBuilder scriptLayout = new StringBuilder();
		// Produces e.g. var gridLayout3;dojo.ready(function(){ gridLayout3= {...}}); declaring the
		// structure variable at once and filling it when Dojo is ready; the grid refers to it by
		// structureId.
		scriptLayout.append("var ").append(structureId).append(new StringBuilder().append(";dojo.ready(function(){ ").append(structureId).toString()).append("= ");
		scriptLayout.append(layout.toString());
		scriptLayout.append("});");
		script.addElement(scriptLayout.toString());
		result.addElement(script);

		// These attributes configure the grid widget: loading and empty messages, the charted
		// class, selection behaviour and the query.
		final Map customAttributes = new HashMap();
		customAttributes.put("loadingMessage", Localization
				.getString(language, "TABLE_LOADING_RECORDS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,
				"TABLE_NO_DATA"));

		if (listDef.isCharted()) {
			customAttributes.put("class", new StringBuilder()
					.append("grid ischarted ").toString());
		}

		// Batch lists always use multiple selection, with no onSelectionChanged handler; otherwise
		// a non-empty configured mode is used and wired to oblatro.grid.onSelection.
		if (listDef.hasBatches()) {
				customAttributes.put("selectionMode", "multiple");
		} else if (listDef.getSelectionMode() != null
				&& !"".equals(listDef.getSelectionMode())) {
			
			customAttributes.put("selectionMode", listDef.getSelectionMode());
			customAttributes.put("onSelectionChanged", "oblatro.grid.onSelection");
		}

		if (listDef.getOnSelectionClearedScript() != null) {
			
			customAttributes.put("onSelectionClearedScript",
					listDef.getOnSelectionClearedScript());
		}

		if (parameters.length() > 0) {
			// The object literal built at the start of this method becomes the grid's query.
			customAttributes.put("query", parameters.toString());
		}
		
		// The grid is named grid plus id; the batch buttons and the search button look it up by
		// that name with dijit.byId.
		TopicListenerDataGrid grid = new TopicListenerDataGrid(
				  new StringBuilder().append("grid").append(id).toString(), store, structureId, customAttributes);
		
		// In huge mode the grid starts hidden inside hugeDiv; submitting the search form fades
		// that div in.
		if (listDef.isHugeMode()) {
			final Div hugeDiv = new Div();
			hugeDiv.setID("hugeDiv");
			hugeDiv.addElement(grid);
			hugeDiv.setStyle("display:none;");
			result.addElement(hugeDiv);
		} else {
			result.addElement(grid);
		}

		
		// Check if batches are defined for the list

		if (listDef.hasBatches() && listDef.hasBatchesPermission()) {

			// Buttons are added only when the list has batches and the batch permission, and each
			// batch is also checked with its own hasPermission.
			TR actionRow = new TR();
			final Iterator batchIterator = listDef.getBatches().iterator();

			// Add the buttons corresponding to each batch
			while (batchIterator.hasNext()) {
				final Batch theBatch = (Batch) batchIterator.next();
				if (theBatch.hasPermission()) {
					Div actions = new Div();
					actions.setClass("widgetContainer");
					actions.setStyle("float:right");
					// Type checks run in a fixed order: submit, delete, print, then any batch with
					// an icon path and localization key, then forward. A forward batch that has
					// both an icon and a key is therefore handled by the custom branch.
					if (theBatch.getType().equals("submit")) {

						final DojoButton addButton = new DojoButton(
								Localization.getGTPString(language,
										"ACTION_USER_SUBMIT"));
						addButton
								.addAttribute(
										"onClick",
										new StringBuilder()
												.append("oblatro.grid.processRecordsWithHolidayCutOffValidation(dijit.byId('grid")
												.append(id)
												.append("'), '/screen/AjaxScreen/action/RunSubmission')")
												.toString());
						actions.addElement(addButton);

					} else if (theBatch.getType().equals("delete")) {

						final DojoButton addButton = new DojoButton(
								Localization.getGTPString(language,
										"ACTION_USER_DELETE_SELECTED"));
						addButton
								.addAttribute(
										"onClick",
										new StringBuilder()
												.append("oblatro.grid.confirmDeleteRecords(dijit.byId('grid")
												.append(id)
												.append("'), '/screen/AjaxScreen/action/RunDelete')")
												.toString());
						actions.addElement(addButton);

					} else if (theBatch.getType().equals("print")) {

						final DojoButton addButton = new DojoButton(
								Localization.getGTPString(language,
										"ACTION_USER_PRINT"));
						addButton.addAttribute("onClick",
								"oblatro.grid.printRecords()");
						actions.addElement(addButton);
					}else if(theBatch.getIconPath()!=null&&theBatch.getLocalizationKey()!=null){
						// Custom batches run their own script, or oblatro.grid.processRecords()
						// when none is given.
						String javascript = theBatch.getJavascript()!=null?theBatch.getJavascript():"oblatro.grid.processRecords()";
						final DojoButton addButton = new DojoButton(
								Localization.getGTPString(language,
										theBatch.getLocalizationKey()));

						addButton.addAttribute("onClick", javascript);
						actions.addElement(addButton);
					} else if (theBatch.getType().equals("forward")) {

						final DojoButton addButton = new DojoButton(
								Localization.getGTPString(language,
										"ACTION_USER_FORWARD_SELECTED"));
						addButton
								.addAttribute(
										"onClick",
										new StringBuilder()
												.append("oblatro.grid.confirmForwardRecords(dijit.byId('grid")
												.append(id)
												.append("'), '/screen/AjaxScreen/action/RunForward')")
												.toString());
						actions.addElement(addButton);

					}
					// Each permitted batch adds its floated Div, even when no branch matched its
					// type and the Div holds no button.
					actionRow.addElement(actions);
				}
			}

			// Div placeholder for result messages
			final Div resultRow = (Div) new Div().setID("batchContainer");
			result.addElement(resultRow);
			result.addElement(actionRow);

		}
		return result.toString();
	}

	/**
	 * <p>
	 * Visit the elements of a <code>ParameterExport</code> and generate it in
	 * JSon.
	 * </p>
	 * 
	 * @param node
	 *            The ParameterExport to visit.
	 * 
	 * @return String The String which will represent the ParameterExport.
	 */
	public Object visit(ParameterExport node) {
		
		// Only a value other than screen (checked case-insensitively) triggers an export; screen
		// or a value for which the factory returns no viewer yields null.
		if (!node.getValue().equalsIgnoreCase("screen")) {
			Viewer viewer = ViewerFactory.newViewer(node.getValue());

			if (viewer != null) {

				// Set the response type
				final HttpServletResponse response = runData.getResponse();
				// Sends the output as a binary download, e.g. file name summary with a viewer type
				// of csv gives attachment;filename="summary.csv".
				response.setContentType("application/octet-stream");
				final String fileName = node.getFileName();
				if (fileName != null) {
					runData.getResponse().setHeader(
							"Content-Disposition",
							new StringBuilder().append("attachment;filename=\"").append(fileName).append(".")
									.append(viewer.getType()).append("\"")
									.toString());
				} else {
					response.setHeader("Content-disposition","attachment;");
				}
				response.setHeader("Accept-Ranges", "bytes");

				// Flags the response as written directly by this code rather than through the
				// normal page rendering.
				runData.declareDirectResponse();

				if (this.runData.getParameters().getString(IN_MEMORY_EXPORT) == null) {

					// The response output stream is fetched on first use and then reused; an
					// IOException becomes a RuntimeException.
					if (this.outputStream == null) {
						try {
							this.outputStream = runData.getResponse().getOutputStream();
						} catch (final IOException exeption) {
							LOG.error("Couldn't get output stream.", exeption);
							throw new RuntimeException(exeption.toString());
						}
					}

					viewer.transform(runData, this.listDef, this.listDef,
							this.outputStream);

					// Unless the export parameter is hidden, a form row with a format selector is
					// returned after the transform.
					if (!node.isHidden()) {

						// screen
						final String name = SecurityUtils.encodeHTML(node.getName());
						final FilteringSelect selectOutput = new FilteringSelect(
								name);
						// One option per allowed value, selected when its index equals the chosen
						// index; the label is the value's decode from table N031.
						for (int i = 0; i < node.getAllowedValues().length; i++) {
							selectOutput
									.addElement(new Option(SecurityUtils.encodeHTML(node.getAllowedValues()[i]))
											.setSelected(i == node.getChoosenValue())
											.addElement(Localization
	                                            .getDecode(
	                                                    language,
	                                                    "N031",
	                                                    node.getAllowedValues()[i])));
						}
						// A hidden field with the same name carries the chosen value; it goes into
						// hiddenParameters rather than into the returned row.
						final TextBox hiddenField = new TextBox(name);
						hiddenField.addAttribute("type", "hidden");
						hiddenField.setValue(SecurityUtils.encodeHTML(node.getAllowedValues()[node
								.getChoosenValue()]));
						this.hiddenParameters.addElement(hiddenField);

						// Empty hidden filename and list_keys fields travel with the selector.
						final TextBox filename = new TextBox("filename");
						filename.addAttribute("type", "hidden");
						final TextBox listkey = new TextBox("list_keys");
						listkey.addAttribute("type", "hidden");

						final FormFieldRow row = new FormFieldRow(name,
								SecurityUtils.encodeHTML(node.getLocalizedName(language)));
						row.addElement(selectOutput);
						row.addElement(filename);
						row.addElement(listkey);
						return row.toString();
					}

				} else {
					// With in_memory_export set, the list goes through the JSON account summary
					// viewer instead of the viewer picked by value, and no response stream is
					// fetched here.
					String viewerClass = "com.oblatro.portal.report.viewer.ViewerJSONAccountSummary";

					viewer = ViewerFactory.newViewer(viewerClass);
					viewer.transform(runData, this.listDef, this.listDef,
							this.outputStream);
				}
			}
		} 

		// Reached for screen, for an unknown viewer, for a hidden parameter and for in-memory
		// export.
		return null;
	}

	/**
	 * <p>
	 * This method displays a fully dojoized version of the search form. If "hugemode" is
	 * used then submitting the form fades in the hidden grid container.
	 * 
	 * @return String A Div containing all the dojoized html
	 * 
	 */
	public Object visit(final SearchParameters node) {
		Div formContainer = new Div();
		final Div form;
		formContainer.setClass("widgetContainer clear");
		// Server data is loaded into this URI and the current screen is set on it.
		TurbineURI duri = new TurbineURI(EngineContext.getServerData());
		duri.setScreen(runData.getScreen());
		 String formId = new StringBuilder().append("TransactionSearchForm") 
		   		  .append(id).toString();
		 
		form = new Div();
        form.setID(formId);
        form.addAttribute("name",formId);
        form.addAttribute("dojoType","dijit.form.Form");
		form.setClass("column-container");
		// One Div per search column configured on the list definition; the parameters choose their
		// column with a 1-based number.
		final Div column[] = new Div[listDef.getSearchColumns()];
		for(int i=0;i<column.length;i++){
			column[i] = new Div();
		}
		final Div defaultColumnDiv = new Div();
		// Help text, hint and parameter fields are added only when there is at least one search
		// parameter.
		if (node.size() > 0) {

			// Display additional help after the "grid"
			if (listDef.additionalHelp != null) {
				formContainer.addElement(new P()
						.addElement(Localization.getGTPString(language,
								listDef.additionalHelp)));
			}

			// The hint is shown unless the lists.show.hint property is set to false.
			if (JetspeedResources.getBoolean("lists.show.hint", true)) {
				formContainer.addElement(new Small()
						.addElement(Localization.getGTPString(language,
								"LIST_HELP_SDATA")));
			}
		
			// Loop through each element in node and generate html
			final Iterator ite = node.iterator();
			while (ite.hasNext()) {
				// if the parameter doesn't belongs to a column, it is displayed on the default column
				final Parameter parameter = (Parameter) ite.next();
				if (parameter.getSearchColumn() != null) { 
					String columnPlace = parameter.getSearchColumn();
					// searchColumn must parse as an integer from 1 to getSearchColumns(); for
					// example, "2" places the field in column[1].
					Integer columnPlaceInt = new Integer(columnPlace);
					column[columnPlaceInt-1].addElement((String) parameter.accept(this));
					column[columnPlaceInt-1].setClass("search-column-wrapper");
				} else {
					defaultColumnDiv.addElement((String) parameter.accept(this));
				}
			}
			
			// Parameters with no column come first, followed by the numbered columns in order.
			form.addElement(defaultColumnDiv);
			for (int i=0; i<column.length ; i++) {
		    		form.addElement(column[i]);
						
			}
		}
		// Submit button
		if (node.size() != 0) {
			final FormFieldRow submitButtonRow = new FormFieldRow(
					"submitButton", "");
			final DojoButton button = new DojoButton(Localization
					.getGTPString(language, "ACTION_USER_SEARCH"));
			final StringBuilder onclick = new StringBuilder();
			// In huge mode, submitting the form reveals the grid hidden in hugeDiv by visit(List).
			if (listDef.isHugeMode()) {
				form.addAttribute("onSubmit",
						"oblatro.animate('fadeIn',dojo.byId('hugeDiv'));");
			}

			// Before submitting, the button passes the grid of the same id to
			// oblatro.grid.setListKey.
			onclick.append(new StringBuilder().append("oblatro.grid.setListKey(dijit.byId('grid").append(id).append("'));").toString());
			button.addAttribute("onClick", onclick.toString());
			button.addAttribute("type", "submit");
			button.addAttribute("id", new StringBuilder().append("submitButton").append(id).toString());
			submitButtonRow.addElement(button);
			form.addElement(submitButtonRow);
		}
        
		formContainer.addElement(form);
		
		// A non-empty form is wrapped in a GridSearchCriteria container, which is given the
		// huge-mode flag.
		if(node.size() > 0){
			GridSearchCriteria searchContainer;
			if (listDef.isHugeMode()) {
				 searchContainer = new GridSearchCriteria(formContainer, true, language);
			} else {
				 searchContainer = new GridSearchCriteria(formContainer, false, language);
			}
			
			Div searchCriteriaContainerDiv = new Div();
			if(listDef.isHideSearch()){
				searchCriteriaContainerDiv.addElement(new BR());
				searchCriteriaContainerDiv.addElement(searchContainer.getSearchCriteriaContainer().setStyle("display:none;"));
			}
				searchCriteriaContainerDiv.addElement(searchContainer.getSearchCriteriaContainer());
			return searchCriteriaContainerDiv.toString();
		}else{
			// With no parameters, the bare container holds only the empty form.
			return formContainer.toString();
		}
		
		
	}
}
