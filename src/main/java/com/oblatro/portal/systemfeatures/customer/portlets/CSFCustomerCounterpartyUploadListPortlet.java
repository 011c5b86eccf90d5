/*
 * Builds the customer screens for listing counterparty upload files and serves the JSON rows their
 * grids load. The two screen methods each render the search form, a data grid bound to an Ajax
 * store URL, an Add button if the user holds the matching permission, and re-authentication
 * support. The grid later calls back through the Ajax action, which reaches
 * getCustomerCounterpartyUploadJSON; that method turns request parameters into search criteria,
 * loads the uploads, and converts each one into a JSON row with Delete and Display action anchors.
 * The screen methods store the current screen name in an instance field that the row anchors then
 * read.
 */
package com.oblatro.portal.systemfeatures.customer.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.DoubleDateTextBox;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.CounterpartyUpload;
import com.oblatro.portal.systemfeatures.common.CounterpartyUploadFile;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFDualControlCheck;
import com.oblatro.portal.util.db.SearchCriteria;

import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Script;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class CSFCustomerCounterpartyUploadListPortlet.
 */
public class CSFCustomerCounterpartyUploadListPortlet extends ActionPortlet {

	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory
			.getLogger(CSFCustomerCounterpartyUploadListPortlet.class);
	
	/**
	 * Set by both screen methods from the request and read by getDisplayableList when building
	 * anchor targets and permission checks. Until a screen method runs on this instance it stays
	 * empty.
	 */
	private String SCREEN_NAME = "";

	/** The Constant COUNTERPARTY_UPLOAD_REQUEST. */
	private static final String COUNTERPARTY_UPLOAD_REQUEST = "CSTMRCOUNTERPARTYUPLOAD";

	/**
	 * buildAnchor compares its anchorType argument against these two values with equals; any other
	 * value makes it return null.
	 */
	public static final String ANCHOR_TYPE_DISPLAY = "DISPLAY";
	public static final String ANCHOR_TYPE_DELETE = "DELETE";
	
	/** The URL of the customer data Ajax action. */
	private static String GET_CUSTOMER_DATA_URL = new StringBuilder(String.valueOf(EngineContext.getContextPath()))
			.append(EngineContext.getServletPath()).append(
					"/screen/AjaxScreen/action/MCCustomerSystemSearchAction")
			.toString();

	/**
	 * Instantiates a new customer counterparty upload list portlet.
	 */
	public CSFCustomerCounterpartyUploadListPortlet() {
		super();
	}

	/**
	 * Gets the list of Beneficiary Upload.
	 * 
	 * @param data
	 *            the data
	 * 
	 * @return the cSF beneficiary upload list
	 * 
	 * @throws Exception
	 *             the exception
	 */
	public ElementContainer changeCustomerCounterpartyUpload(final RunData data)
			throws Exception {
		// Must be assigned before the permission check below, because the Add anchor and its
		// permission are derived from this screen name.
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer content = new ElementContainer();
		final String companyAbbvName = user.getCompany_abbv_name();

		// Search form
		buildSearchFrom(data, language, content);

		// Data grid
		final String option = data.getParameters().getString("option", "");
		// The option request parameter is URL-encoded before it is appended to the store URL.
		final DataStore store = new ItemFileReadStore(
				"bankCustomerUserProfileStore", GET_CUSTOMER_DATA_URL + "?ajaxoption=" + COUNTERPARTY_UPLOAD_REQUEST
						+ "&option=" + URLEncoder.encode(option, "UTF-8"));

		// The entity column is dropped only when the user has an entity list and that list is
		// empty; a null list keeps the column.
		List<String> headersToExclude = new ArrayList<String>();
		if ((user.getEntities() != null) && (user.getEntities().size() == 0)) {
			// In that case "Entity" header needs to be excluded
			headersToExclude.add("ENTITY");
		}
        // Picks header set 21 instead of 20 when dual control is enabled for the user; the factory
        // maps this number to the columns shown.
        int headers = CSFDualControlCheck.isDualControlEnabled(user)? 21 : 20;
		DataGridHeader[] columns = DataGridHeaderFactory.getDataGridHeaders(headers, headersToExclude,
				language);

		final Map<String, String> customAttributes = new HashMap<String, String>();

		// Define caption for list
		customAttributes.put("caption", Localization.getString(language,
				"TABLE_CAPTION_BENEFICIARY_MASTER_LIST"));

		// Define No Data Message
		customAttributes.put("noDataMessage", Localization.getString(language,
				"TABLE_NO_BENEFICIARY_UPLOAD_DATA"));

		// Loading message attribute
		customAttributes.put("loadingMessage", Localization.getString(language,
				"TABLE_LOADING_BENEFICIARY_MASTER_DATA"));

		// Put sort option disabled,for some particular columns
		customAttributes.put("noSortColumnIndex", "[" + 3 + "," + 5 + "]");
		customAttributes.put("canSort", "oblatro.grid.noSortEnabledOnColumn");

		// Upload dates reach the grid as formatted text, so this key, which matches the date field
		// name in each JSON row, routes sorting of that column through a date-aware client
		// comparator.
		Map<String, String> comparator = new HashMap<String, String>();		
		comparator.put("HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE",
				"oblatro.grid.sortFormatDateColumn");
		
		// Registered under the same id, uploadGrid, as the grid built next, so the comparator
		// attaches to that grid.
		addGridComparator(data, "uploadGrid", comparator);
		EnhancedDataGrid grid = new EnhancedDataGrid("uploadGrid", store,
				columns, customAttributes);
		content.addElement(grid);

		
		// The same parameter set serves both for the permission lookup and for building the
		// button's GET link, so the check and the target always agree.
		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "BENEFICIARY_FILE_UPLOAD_MC"))
				.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
		// Add button
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
				((GTPUser) data.getUser()).getEntities())) {
			final Div optionsdiv = new Div();
			optionsdiv.setClass("widgetContainer portlet-list-screen-button");

			// Add Button - First Component
			final DojoButton create = new DojoButton(Localization.getGTPString(
					language, "TABLE_ADD_NEW_BENEFICIARY_UPLOAD"));
			final A anchorAdd = AnchorBuilder.newGETAnchor(create, SCREEN_NAME, paramsAddSet);
			// The button navigates by copying the href from the GET anchor into a location change,
			// rather than placing the anchor itself on the page.
			create.addAttribute("onClick", new StringBuilder("location.href='")
					.append(anchorAdd.getAttribute("href")).append("'")
					.toString());
			optionsdiv.addElement(create);

			// Add the request buttons criteria
			content.addElement(optionsdiv);
		}

		// Re-Authentication: Adding the required Re-Auth Java Script imports
		if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
			// The dialog and its script imports are added together; adding only one leaves
			// re-authentication without either its markup or its handlers.
			content.addElement(ReauthTool.getReAuthDialog(data));
			content.addElement(ReauthTool.addReAuthJSImports(data));
		}

		return content;
	}
	
	/**
	 * Gets the list of Counterparty Upload.
	 * 
	 * @param data
	 *            the data
	 * 
	 * @return the cSF Counterparty upload list
	 * 
	 * @throws Exception
	 *             the exception
	 */
	public ElementContainer selectCustomerCounterpartyUpload(final RunData data)
			throws Exception {
		// Same flow as changeCustomerCounterpartyUpload, differing in header set, captions, Add
		// option and how the option parameter is appended.
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer content = new ElementContainer();
		final String companyAbbvName = user.getCompany_abbv_name();

		// Search form
		buildSearchFrom(data, language, content);

		// Data grid
		final String option = data.getParameters().getString("option", "");
		// Here the option request parameter is concatenated into the store URL as received, with
		// no URL encoding.
		final DataStore store = new ItemFileReadStore(
				"bankCustomerUserProfileStore", GET_CUSTOMER_DATA_URL + "?ajaxoption=" + COUNTERPARTY_UPLOAD_REQUEST
						+ "&option=" + option);

		List<String> headersToExclude = new ArrayList<String>();
		if ((user.getEntities() != null) && (user.getEntities().size() == 0)) {
			// In that case "Entity" header needs to be excluded
			headersToExclude.add("ENTITY");
		}
		// Header set 34 is used regardless of dual control, unlike the other screen method.
		DataGridHeader[] columns = DataGridHeaderFactory.getDataGridHeaders(34, headersToExclude,
				language);

		final Map<String, String> customAttributes = new HashMap<String, String>();

		// Define caption for list
		customAttributes.put("caption", Localization.getString(language,
				"TABLE_CAPTION_COUNTERPARTY_MASTER_LIST"));

		// Define No Data Message
		customAttributes.put("noDataMessage", Localization.getString(language,
				"TABLE_NO_COUNTERPARTY_UPLOAD_DATA"));

		// Loading message attribute
		customAttributes.put("loadingMessage", Localization.getString(language,
				"TABLE_LOADING_COUNTERPARTY_MASTER_DATA"));

		// Put sort option disabled,for some particular columns
		customAttributes.put("noSortColumnIndex", "[" + 3 + "," + 5 + "]");
		customAttributes.put("canSort", "oblatro.grid.noSortEnabledOnColumn");

		Map<String, String> comparator = new HashMap<String, String>();		
		comparator.put("HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE",
				"oblatro.grid.sortFormatDateColumn");
		
		addGridComparator(data, "uploadGrid", comparator);
		EnhancedDataGrid grid = new EnhancedDataGrid("uploadGrid", store,
				columns, customAttributes);
		content.addElement(grid);

		
		// Grants the Add button only if the user may run ADD_FEATURES with
		// COUNTERPARTY_FILE_UPLOAD on this screen for their entities.
		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "COUNTERPARTY_FILE_UPLOAD"))
				.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
		// Add button
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
				((GTPUser) data.getUser()).getEntities())) {
			final Div optionsdiv = new Div();
			optionsdiv.setClass("widgetContainer portlet-list-screen-button");

			// Add Button - First Component
			final DojoButton create = new DojoButton(Localization.getGTPString(
					language, "TABLE_ADD_NEW_COUNTERPARTY_UPLOAD"));
			final A anchorAdd = AnchorBuilder.newGETAnchor(create, SCREEN_NAME, paramsAddSet);
			create.addAttribute("onClick", new StringBuilder("location.href='")
					.append(anchorAdd.getAttribute("href")).append("'")
					.toString());
			optionsdiv.addElement(create);

			// Add the request buttons criteria
			content.addElement(optionsdiv);
		}

		// Re-Authentication: Adding the required Re-Auth Java Script imports
		if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
			content.addElement(ReauthTool.getReAuthDialog(data));
			content.addElement(ReauthTool.addReAuthJSImports(data));
		}

		return content;
	}

	/**
	 * The Method Gets the Customer CounterPartyUpload File  Retrieves JSON data from DATA_STORE
	 *
	 * @param data
	 *            the data
	 * @return the customer counterparty upload list json
	 */
	public JSONObject getCustomerCounterpartyUploadJSON(final RunData data) {
		// query stays empty along every path below, so the error text built in the catch block
		// reads "Change Entity (??).".
		final GTPUser user = (GTPUser) data.getUser();
		StringBuilder query = new StringBuilder();
		final String language = user.getLanguage();
		// The form offers "*", "03", "05" and "04" for this field; whatever arrives is passed on
		// as a LIKE value when non-empty.
		final String fileStatus = data.getParameters().getString("file_status");

		Timestamp searchDateBegin = null;
		Timestamp searchDateEnd = null;
		
		final String searchFromDate = data.getParameters()
				.getString("creation_date_from");
		
		// A missing or empty start date leaves searchDateBegin null, and
		// retrieveAllBySearchCriteria then adds no lower bound.
		if ((searchFromDate != null) && !"".equals(searchFromDate)) {
			searchDateBegin = ConvertTools.stringDateToTimestamp(searchFromDate, language);
		}
		
		final String searchToDate = data.getParameters().getString("creation_date_to");
		
		if ((searchToDate != null) && !"".equals(searchToDate)) {
			// The end date is parsed by a different converter from the start date, one that takes
			// no language argument.
			searchDateEnd = ConvertTools.stringDateToTimestampFormat(searchToDate);
		}
		
		final String searchProductType = data.getParameters()
				.getString("product_type");
		
		data.getParameters().getString("counterparty_name");
		
		GTPCompany counterpartyCompany = null;
		// If the company lookup fails, the error is turned into a page message and
		// counterpartyCompany stays null, so the company criterion is added without a value.
		try {
			counterpartyCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());
		} catch (GTPException e) {
			new GTPException(data, "getCustomerCounterpartyUploadJSON", e)
			.toECS(language, "FEATURES_IDENTIFY_KO");
		}
		
		final JSONObject jsonData = new JSONObject();

		// Any failure in loading or converting rows, including a badly formatted creation date, is
		// caught here; jsonData then keeps its identifier and holds no items entry.
		try {
			// Tells the client store which field uniquely identifies each row; getDisplayableList
			// writes that same key into every row.
			jsonData.put("identifier", "COUNTER_UPLOAD_ID");
			JSONArray arr = new JSONArray();
			
			List counterpartyAccountList = retrieveAllBySearchCriteria(fileStatus, searchDateBegin, searchDateEnd, searchProductType, counterpartyCompany, user);
			arr = getDisplayableList(data, counterpartyAccountList);
			jsonData.put("items", arr);
		} catch (Exception e2) {
			query = (query.length() == 0) ? query.append("??") : query;
			final String error = new StringBuilder("Change Entity (").append(
					query.toString()).append(").").toString();

			new GTPException(data, error, e2).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}

		return jsonData;
	}


	/**
	 * Retrieves the uploaded files matching the search criteria.
	 * 
	 * @param fileStatus
	 * @param searchFromDate 
	 * @param searchToDate 
	 * @param searchProductType
	 * @param counterpartyCompany
	 * @param user
	 * @return the list of counterparty uploads
	 */
	@SuppressWarnings("rawtypes")
	private List retrieveAllBySearchCriteria(final String fileStatus, final Timestamp searchFromDate, final Timestamp searchToDate,
			final String searchProductType, GTPCompany counterpartyCompany, GTPUser user) throws Exception{
		// Each optional filter is added only when its input is present, while the company
		// criterion is always added, so every search is bounded by company even when no other
		// filter is given.
		List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
		SearchCriteria searchFromDateCriteria;
		SearchCriteria searchToDateCriteria;
		SearchCriteria searchFileStatusCriteria;
		SearchCriteria searchCompanyCriteria;

		// From and to dates both target upload.creation_date, forming an inclusive range:
		// greater-or-equal on the start, less-or-equal on the end.
		if (searchFromDate != null && !"".equals(searchFromDate.toString())) {
			searchFromDateCriteria = new SearchCriteria();
			searchFromDateCriteria.setColumnName("upload.creation_date");
			searchFromDateCriteria.setDateValue(searchFromDate);
			searchFromDateCriteria.setColumnDataType("DATE");
			searchFromDateCriteria.setOperator(SearchCriteria.OPERATOR_GREATERTHAN_EQ);
			searchCriteriaList.add(searchFromDateCriteria);
		}

		if (searchToDate != null && !"".equals(searchToDate.toString())) {
			searchToDateCriteria = new SearchCriteria();
			searchToDateCriteria.setColumnName("upload.creation_date");
			searchToDateCriteria.setDateValue(searchToDate);
			searchToDateCriteria.setColumnDataType("DATE");
			searchToDateCriteria.setOperator(SearchCriteria.OPERATOR_LESSTHAN_EQ);
			searchCriteriaList.add(searchToDateCriteria);
		}
		
		// Status uses LIKE rather than equality, with the raw form value passed through.
		if (fileStatus != null && !"".equals(fileStatus)) {
			searchFileStatusCriteria = new SearchCriteria();
			searchFileStatusCriteria.setColumnName("upload.status");
			searchFileStatusCriteria.setValue(fileStatus);
			searchFileStatusCriteria.setColumnDataType("STRING");
			searchFileStatusCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchFileStatusCriteria);
		}
		
		// Added unconditionally; when the company is null only the column, type and operator are
		// set.
		searchCompanyCriteria = new SearchCriteria();
		searchCompanyCriteria.setColumnName("upload.company_id");
		if (counterpartyCompany != null ) {
			searchCompanyCriteria.setValue(counterpartyCompany.getIdAsString());
		}
		searchCompanyCriteria.setColumnDataType("NUMBER");
		searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchCompanyCriteria);		
		CounterpartyUploadFile counterUploadFile = null;
		List counterpartyAccountList = new ArrayList();
		// Results are read from the file object after retrieveAll has run, so the two calls must
		// stay in this order.
		counterUploadFile = new CounterpartyUploadFile();
		counterUploadFile.retrieveAll(searchCriteriaList);
		counterpartyAccountList =   counterUploadFile.getCounterpartyUploadList();
		return counterpartyAccountList;
	}


	/**
	 * Gets the displayable list of Counterparty Upload
	 * 
	 * @param data
	 * @param counterpartyAccountList
	 * @return JSON Array
	 * @throws JSONException 
	 * @throws Exception 
	 */
	@SuppressWarnings("rawtypes")
	private JSONArray getDisplayableList(final RunData data, final List counterpartyAccountList) throws JSONException, Exception {
		GTPUser user = (GTPUser) data.getUser();
		final JSONArray jsonArray = new JSONArray();
		final String language = ((GTPUser) data.getUser()).getLanguage();
		CounterpartyUpload counterUpload = null;
		JSONObject jsonObj;
		A anchorDelete;
		A anchorDisplay;
		// Every element is cast to CounterpartyUpload; an element of another type throws
		// ClassCastException, which the caller's catch block handles.
		for (final Object accountObject : counterpartyAccountList) {
			String counterpartyuploadId = null;
			String creationDate = null;
			String status = null;
			StringBuilder actions = new StringBuilder();
			String description = null;

			counterUpload = (CounterpartyUpload) accountObject;
			counterpartyuploadId = counterUpload.getCounter_upload_id().getStringValue();
			creationDate = counterUpload.getCreation_date().getStringValue();
			status = counterUpload.getStatus().getStringValue();
			description = counterUpload.getDescription().getValue();
			
			// Timestamp.valueOf expects the JDBC escape form yyyy-mm-dd hh:mm:ss[.f]; any other
			// string throws IllegalArgumentException and aborts the whole list.
			String formattedCreationDate = Utils.transformNiceDate(Timestamp.valueOf(creationDate), user, "SHORT", "SHORT");
			// Keeps only the text before the first space, so a formatted value of the form "D T"
			// becomes "D"; the same short date is used for the grid cell and the delete prompt.
			formattedCreationDate = formattedCreationDate.split(" ")[0];

			// Passes the short date as the confirmation text, so the user sees the upload date in
			// the delete prompt.
			anchorDelete = buildAnchor(data,
					SCREEN_NAME, "DELETE_FEATURES", "COUNTERPARTY_FILE_UPLOAD",
					counterpartyuploadId, null, null, null, ANCHOR_TYPE_DELETE, formattedCreationDate, null);
			// buildAnchor returns null when the user lacks the permission, so the actions cell can
			// hold both, one or neither anchor.
			if (anchorDelete != null) {
				actions.append(anchorDelete);
			}

			anchorDisplay = buildAnchor(data,
					SCREEN_NAME, "DISPLAY_FEATURES", "COUNTERPARTY_FILE_UPLOAD",
					counterpartyuploadId, null, null, null, ANCHOR_TYPE_DISPLAY, null, formattedCreationDate);
			if (anchorDisplay != null) {
				actions.append(anchorDisplay);
			}

			jsonObj = new JSONObject();
			
			// The id and description are HTML-encoded before going to the grid, while the ACTION
			// cell carries raw anchor markup that the grid renders as links.
			jsonObj.put("COUNTER_UPLOAD_ID", SecurityUtils.encodeHTML(counterpartyuploadId));
			jsonObj.put("HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE",
					formattedCreationDate);
			jsonObj.put("HEADER_BENEFICIARY_UPLOAD_DESCRIPTION", SecurityUtils.encodeHTML(description));
			
			// The stored status code is shown as its decoded label from table N801, the same table
			// the search form uses for its status options.
			jsonObj.put("HEADER_BENEFICIARY_UPLOAD_STATUS", Localization.getDecode(
						language, "N801", status));
			jsonObj.put("ACTION", actions.toString());
			jsonArray.put(jsonObj);
		}

		return jsonArray;
	}
	

	/**
	 * The Method builds Search Criteria for Counterparty Upload List
	 * 
	 * @param data
	 * @param language
	 * @param content
	 * @throws GTPException
	 */	
	protected void buildSearchFrom(RunData data, String language, ElementContainer content) throws GTPException {
		// search form
		FormFieldRow[] formFields = null;
		// Only indexes 1 and 2 are assigned below, and getSearchForm receives the array as is.
		formFields = new FormFieldRow[4];

		final FormFieldRow postDateRow = new FormFieldRow("creation_date",
				Localization.getGTPString(language, "CREATED_DATE_LABEL"));
		// The JSON handler reads creation_date_from and creation_date_to, so this prefix must stay
		// in step with those parameter names.
		final DoubleDateTextBox postDateFrom = new DoubleDateTextBox("creation_date_",
				Localization.getGTPString(language, "DATETO_LABEL"));
		postDateRow.addAttribute("size", "20");
		postDateRow.addAttribute("maxlength", "20");
		postDateRow.addElement(postDateFrom);
		formFields[1] = postDateRow;

		/**
		 * File Status 
		 */
		final FormFieldRow fileStatusRow = new FormFieldRow("file_status",
				Localization.getGTPString(language, "HEADER_COUNTERPARTY_UPLOAD_STATUS"));
		// The name file_status must match the parameter read by getCustomerCounterpartyUploadJSON
		// for the filter to apply.
		final FilteringSelect filestatus = new FilteringSelect("file_status");
		filestatus.addAttribute("size", "20");
		filestatus.addAttribute("maxlength", "20");
		// The "*" entry is listed first, with the decoded labels of codes 03, 05 and 04 after it.
		final Option optionStatusAll=new Option();
		optionStatusAll.setValue("*");
		optionStatusAll.addElement("*");
		filestatus.addElement(optionStatusAll);
		final Option optionsuccessful = new Option();
		optionsuccessful.setValue("03");
		optionsuccessful.addElement(Localization.getDecode(language, "N801", "03"));
		filestatus.addElement(optionsuccessful);
		final Option optionFailed = new Option();
		optionFailed.setValue("05");
		optionFailed.addElement(Localization.getDecode(language, "N801", "05"));
		filestatus.addElement(optionFailed);
		final Option optionPSuccessful = new Option();
		optionPSuccessful.setValue("04");
		optionPSuccessful.addElement(Localization.getDecode(language, "N801", "04"));
		filestatus.addElement(optionPSuccessful);
		fileStatusRow.addElement(filestatus);
		formFields[2] = fileStatusRow;

		// The language attribute is removed, and the validator module is loaded only once the
		// client framework signals ready.
		Script s = new Script();
		s.removeAttribute("language");
		s.addElement("dojo.ready(function(){dojo.require('oblatro.binding.system.upload_date_validator');});");
		content.addElement(s);
		
		// The form is tied to the same request id that the grid store URL sends as ajaxoption.
		content.addElement(getSearchForm(formFields, COUNTERPARTY_UPLOAD_REQUEST, data, false));
		// end search form
	}
	
	/**
	 * Builds the anchor.
	 * 
	 * @param data
	 *            the data
	 * @param screenName
	 *            the screen name
	 * @param operationCode
	 *            the operation code
	 * @param optionCode
	 *            the option code
	 * @param featureId
	 *            the feature id
	 * @param companyName
	 *            the company name
	 * @param transactionId
	 *            the transaction id
	 * @param transaCurrency
	 *            the mode
	 * @param anchorType
	 *            the anchor type
	 * @param confirmContent
	 *            the content shown in the delete confirmation
	 * @param enityName
	 *            the entity name
	 * 
	 * @return the a
	 */
	private static A buildAnchor(final RunData data, final String screenName,
			final String operationCode, final String optionCode,
			final String featureId, final String companyName, final String transactionId, final String transaCurrency,
			final String anchorType, final String confirmContent, final String enityName) {
		A anchor = null;
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final RequestParametersSet paramsSet = new RequestParametersSet()
				.add(new RequestParameter("operation", operationCode))
				.add(new RequestParameter("option", optionCode))
				.add(new RequestParameter("featureid", featureId));
		// If token generation fails the error is only logged and the anchor is still built,
		// without a token parameter.
		try {
		paramsSet.add(new RequestParameter("token", SecurityUtils.generateSecurityToken(data)));
		} catch (GTPException e) {
			LOG.error("error in gnerating the token", e);
		}
		// The permission is derived from the full parameter set, token included, for the screen
		// passed in; without it the method returns null.
		final boolean hasPermission =  GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(screenName,paramsSet) , ((GTPUser)data.getUser()).getEntities());

		if (hasPermission) {
			IMG img = null;

			// Delete links do not post directly: they call a client confirmation function with the
			// filtered confirmation text and the POST arguments, which posts only after the user
			// agrees.
			if (ANCHOR_TYPE_DELETE.equals(anchorType)) {
				img = new IMG(ImageResourceProvider.getImage("TRASH"))
						.setBorder(0);
				img.setTitle(Localization.getGTPString(language,
						"ACTION_USER_DELETE"));
				anchor = new A().setHref(
						new StringBuilder("javascript:oblatro.confirmDelete('")
								.append(
										ConvertTools
												.filterString(confirmContent))
								.append("',").append(
										AnchorBuilder.newPOSTArguments(screenName, paramsSet))
						.append(')').toString())
						.addElement(img);

			} else if (ANCHOR_TYPE_DISPLAY.equals(anchorType)) {

				img = new IMG(ImageResourceProvider.getImage("DETAILS"))
						.setBorder(0);
				img.setTitle(Localization.getGTPString(language,
						"ACTION_USER_DISPLAY"));

				// Display links post straight to the screen with the same parameters, with no
				// confirmation step.
				anchor = AnchorBuilder.newPOSTAnchor(img,
						screenName, paramsSet);
			}

			// img is null only when anchorType matched neither constant, in which case anchor is
			// null as well.
			if (img != null) {
				img.setClass("gridItemEdit");
			}
		}

		return anchor;
	}

}
