/*
 * Builds a portal screen that lists uploaded external account statement files, and serves the JSON
 * rows shown in its grid. changeCustomerExternalAccountsUploadMC renders the search form, an
 * EnhancedDataGrid bound to an AJAX store, an optional add button and re-authentication scripts.
 * getExternalAccountsStatementJSONMC turns the submitted search fields into SearchCriteria, loads
 * either master uploads or pending maker/checker transactions, and has getDisplayableList build
 * one JSON row per record with permission-filtered action anchors. The static SCREEN_NAME, set
 * during rendering, is the target screen of every anchor built later, so the render method must
 * run before any JSON request.
 */
package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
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
import com.oblatro.portal.systemfeatures.common.ExternalAccountStatementUpload;
import com.oblatro.portal.systemfeatures.common.ExternalAccountStatementUploadFile;
import com.oblatro.portal.systemfeatures.common.ExternalAccountStatementUploadFileTnx;
import com.oblatro.portal.systemfeatures.common.ExternalAccountStatementUploadTnx;
import com.oblatro.portal.util.db.SearchCriteria;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Script;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Which path is taken depends on makerCheckerEnabled together with
 * CSFDualControlCheck.isDualControlEnabled for the current user. With both true, the column count,
 * the search form, the data source and the row actions all switch to their maker/checker forms.
 */
public class ExternalAccountStatementUploadListPortlet extends ActionPortlet {
	private static final Logger LOG = LoggerFactory.getLogger(ExternalAccountStatementUploadListPortlet.class);
	/**
	 * A mutable static shared by all instances and requests. It is overwritten with the current
	 * screen on each render and read by every anchor builder below; until the first render it
	 * keeps its initial value.
	 */
	private static String SCREEN_NAME = "";
	private static final String MT940_UPLOAD_REQUEST_MC = "EXTSTMTUPLOADMC";
	/**
	 * Read once when the class loads, so a change to the global maker/checker setting is not seen
	 * here until the class is loaded again.
	 */
	private static final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	/**
	 * The grid store appends ajaxoption and option to this AJAX action path. The action is
	 * expected to route the request back to getExternalAccountsStatementJSONMC.
	 */
	private static String GET_CUSTOMER_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath()
			+ "/screen/AjaxScreen/action/MCCustomerSystemSearchAction";

	/**
	 * Returns the whole screen body as one ECS container. Besides building the page, it has a side
	 * effect: it records the current screen in SCREEN_NAME for the link builders.
	 */
	public ElementContainer changeCustomerExternalAccountsUploadMC(RunData data)
			throws Exception {
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
		final String companyAbbvName = user.getCompany_abbv_name();

		buildSearchFrom(data, language, root);

		String option = data.getParameters().getString("option", "");

		// The incoming option parameter is passed through unchanged into the store URL. The data
		// request therefore carries the same option as the page request.
		final DataStore store = new ItemFileReadStore("ExternalAccountStatementStore",
				GET_CUSTOMER_DATA_URL + "?ajaxoption=" + MT940_UPLOAD_REQUEST_MC + "&option=" + option);

		// The ENTITY column is hidden only when the user's entity list exists and is empty. A null
		// entity list leaves the column in place.
		final List headersToExclude = new ArrayList();
		if (user.getEntities() != null && user.getEntities().size() == 0) {
			headersToExclude.add("ENTITY");
		}
		// In dual-control mode, header set 23 is requested from the factory instead of 22. The
		// extra STATUS and MAKER_USER fields are only filled in JSON rows under the same
		// condition.
		int noOfColumns;
		if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user)) {
			noOfColumns = 23;
		} else {
			noOfColumns = 22;
		}
		final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(
				noOfColumns, headersToExclude, language);

		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,
				"TABLE_CAPTION_EXT_STMT_MASTER_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,
				"TABLE_NO_EXT_STMT_UPLOAD_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,
				"TABLE_LOADING_EXT_STMT_MASTER_DATA"));
		// Sorting is turned off for grid columns 4 and 6 through the client-side canSort function
		// named on the next line. Data is not HTML-escaped because the ACTION and date cells carry
		// anchor markup.
		customAttributes.put("noSortColumnIndex", "[4,6]");
		customAttributes.put("canSort",
				"oblatro.grid.noSortEnabledOnColumn");
		customAttributes.put("escapeHTMLInData", "false");
		
		// The upload-date cell may hold an anchor or a plain formatted date, as chosen in
		// getDisplayableList. A date-aware comparator is therefore registered for that column.
		Map comparators = new HashMap();
		comparators.put("HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE", "oblatro.grid.sortFormatDateColumn");
		addGridComparator(data, "extuploadGrid", comparators);

		final EnhancedDataGrid grid = new EnhancedDataGrid("extuploadGrid", store, headers,
				customAttributes);
		root.addElement(grid);

		// These parameters identify the add operation. They feed both the permission lookup and
		// the add button's link, so the check and the target cannot drift apart.
		RequestParametersSet paramsAddSet = new RequestParametersSet().add(
				new RequestParameter("operation",
						"ADD_FEATURES")).add(
				new RequestParameter("option", "MT940_FILE_UPLOAD_MC")).add(
				new RequestParameter("company", SecurityUtils
						.encodeHTML(companyAbbvName)));
		// The add button is shown only when the user's ACL grants the permission mapped from this
		// screen and the add parameters. Users without it simply get no button.
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
				((GTPUser) data.getUser()).getEntities())) {
			Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");
			DojoButton addButton = new DojoButton(Localization.getGTPString(language,
					"TABLE_EXT_STMT_UPLOAD"));
			A anchorAdd = AnchorBuilder.newGETAnchor(addButton,
					SCREEN_NAME, paramsAddSet);
			// The button itself is not a link. Its onClick sends the browser to the href of a GET
			// anchor built from the same parameters.
			addButton.addAttribute("onClick", new StringBuilder().append("location.href='")
					.append(anchorAdd.getAttribute("href")).append("'").toString());
			actions.addElement(addButton);

			root.addElement(actions);
		}

		// The re-auth dialog and its scripts are added only when re-authentication is on. Delete
		// links built in getDisplayableList call into this client code.
		if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
			root.addElement(ReauthTool.getReAuthDialog(data));
			root.addElement(ReauthTool.addReAuthJSImports(data));
		}
		final Script script = new Script();
		script.removeAttribute("language");
		// Loads the client-side upload date validator module once the Dojo loader is ready.
		script.addElement("dojo.ready(function(){dojo.require('oblatro.binding.system.upload_date_validator');});");
		root.addElement(script);
		return root;
	}

	/**
	 * Always returns a JSON object with identifier and label. If an exception occurs while loading
	 * or converting rows, the error is reported through GTPException and the object is returned
	 * without an items array.
	 */
	public JSONObject getExternalAccountsStatementJSONMC(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		StringBuilder query = new StringBuilder();
		final String language = user.getLanguage();
		final String fileStatus = data.getParameters().getString("file_status");
		Timestamp searchDateBegin = null;
		Timestamp searchDateEnd = null;
		// An empty or missing from-date leaves searchDateBegin null. In that case no lower-bound
		// criterion is added.
		String searchFromDate = data.getParameters().getString(
				"creation_date_from");
		if (searchFromDate != null && !("".equals(searchFromDate))) {
			searchDateBegin = ConvertTools.stringDateToTimestamp(
					searchFromDate, language);
		}

		// The to-date is parsed with the format-based converter, which does not take the user's
		// language, unlike the from-date above.
		String searchToDate = data.getParameters().getString(
				"creation_date_to");
		if (searchToDate != null && !("".equals(searchToDate))) {
			searchDateEnd = ConvertTools
					.stringDateToTimestampFormat(searchToDate);
		}

		// If the company lookup fails, the error is rendered and company stays null.
		// retrieveAllBySearchCriteria then adds the company criterion without a value.
		GTPCompany company = null;
		try {
			company = GTPSecurity.getCompany(user
					.getCompany_abbv_name());
		} catch (GTPException e) {
			new GTPException(data, "getstatementUploadMCJSON", e)
					.toECS(language, "FEATURES_IDENTIFY_KO");
		}

		final JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("identifier", "STATEMENT_UPLOAD_ID");
			jsonData.put("label", "HEADER_EXT_STMT_UPLOAD_FILE_NAME");
			JSONArray arr = new JSONArray();
			List externalStmtList = retrieveAllBySearchCriteria(fileStatus,
					searchDateBegin, searchDateEnd, company, user);

			// In dual-control mode the loaded list is additionally filtered in bulk by the
			// maker/checker search fields from the request. Inside this branch the flag argument
			// is always true.
			if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user)) {
				MakerCheckerTools.filterOnSearchCriteriaBulk(
						data,
						(makerCheckerEnabled && CSFDualControlCheck
								.isDualControlEnabled(user)),
						externalStmtList);
			}
			arr = getDisplayableList(data, externalStmtList);
			jsonData.put("items", arr);

		} catch (Exception e) {
			// The query builder is never filled in this method, so the logged message always reads
			// "Change Entity (??)." with the original exception attached.
			query = (query.length() == 0) ? query.append("??") : query;
			final String error = new StringBuilder().append("Change Entity (")
					.append(query.toString()).append(").").toString();
			new GTPException(data, error, e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return jsonData;
	}

	/**
	 * Maps each master upload or upload transaction to one grid row keyed by the grid's field
	 * names. The column order is set by the headers, not by this method.
	 */
	private JSONArray getDisplayableList(RunData data, List extStmtUloadList)
			throws JSONException, Exception {
		GTPUser user = (GTPUser) data.getUser();
		JSONArray jsonArray = new JSONArray();
		final String language = ((GTPUser) data.getUser()).getLanguage();
		// upload and uploadTnx are declared outside the loop and assigned only in their own
		// branch, so they carry over between iterations.
		Object stmtObject;
		ExternalAccountStatementUpload upload = null;
		ExternalAccountStatementUploadTnx uploadTnx = null;
		for (Iterator iterator = extStmtUloadList.iterator(); iterator
				.hasNext();) {
			stmtObject = iterator.next();
			String uploadId = null;
			String creationDate = null;
			String status = null;
			StringBuilder actions = new StringBuilder();
			String description = null;
			StringBuilder tnxDisplayLink = new StringBuilder();
			boolean isDisplayAvailable = false;
			boolean isTnxDisplayAvailable = false;
			// Transaction records and master records expose the same ID, creation date, status and
			// description fields through separate getters, so both branches fill the same locals.
			if (stmtObject instanceof ExternalAccountStatementUploadTnx) {
				uploadTnx = (ExternalAccountStatementUploadTnx) stmtObject;
				uploadId = uploadTnx.getStatement_upload_id()
						.getStringValue();
				creationDate = uploadTnx.getCreation_date().getStringValue();
				status = uploadTnx.getStatus().getStringValue();
				description = uploadTnx.getDescription().getValue();
			} else {
				upload = (ExternalAccountStatementUpload) stmtObject;
				uploadId = upload.getStatement_upload_id().getStringValue();
				creationDate = upload.getCreation_date().getStringValue();
				status = upload.getStatus().getStringValue();
				description = upload.getDescription().getValue();
			}

			// Timestamp.valueOf needs the stored string in JDBC escape form yyyy-mm-dd
			// hh:mm:ss[.f...]; any other form throws IllegalArgumentException, which aborts the
			// whole list.
			String formattedCreationDate = Utils.transformNiceDate(
					Timestamp.valueOf(creationDate), user, "SHORT", "SHORT");

			// Keeps only the text before the first space of the localized short date-time. For
			// example, a value of the form "<date> <time>" becomes just "<date>".
			formattedCreationDate = formattedCreationDate.split(" ")[0];

			// Yields 0 when there is no transaction object or its checker ID is null. This value
			// is passed to the maker/checker comparisons below.
			int checkerId = uploadTnx == null ? 0 : (uploadTnx.getChecker_id().getValue() == null ? 0
					: uploadTnx.getChecker_id().getValue().intValue());
			String statusColumn = "";
			String makerUserNameColumn = "";

			// The transaction branch runs only when a transaction object is present and its
			// tnx_stat_code is not "04"; otherwise the row gets the master-record actions of
			// delete and display.
			if (uploadTnx != null
					&& !"04"
							.equals(uploadTnx.getTnx_stat_code().getStringValue())) {
				final Integer makerId = uploadTnx.getMaker_id().getValue();
				final String tnxStatCode = uploadTnx.getTnx_stat_code()
						.getValue();
				final String tnxTypeCode = uploadTnx.getTnx_type_code()
						.getValue();

				final String tnxId = uploadTnx.getTnx_id().getValue();

				// When maker and checker belong to the same company, the row shows the
				// HTML-encoded maker name and a status from the type and stat codes. Otherwise it
				// shows a locked message and no maker name.
				if (MakerCheckerTools.isMakerCheckerCompanySame(data,
						"COMPANY_SAME_OPERATION", makerId,
						uploadTnx.getChecker_id().getValue())) {
					makerUserNameColumn = uploadTnx.getMakerUserName() == null ? ""
							: SecurityUtils.encodeHTML(uploadTnx.getMakerUserName());
					statusColumn = MakerCheckerTools.getTransactionStatus(
							tnxTypeCode, tnxStatCode, language);
				} else {
					statusColumn = MakerCheckerTools.getLockedStatusMessage(
							data, "01");
				}

				final A anchorModifyReturned;
				final A anchorCancel;
				final A anchorApproveOrRejectOrReturn;
				// Each of the modify, cancel and check anchors is appended only when four tests
				// all pass: the anchor could be built, the operation is valid for the stat and
				// type codes, the maker/checker pair is not the same, and they are in the same
				// company.
				if (makerCheckerEnabled
						&& CSFDualControlCheck.isDualControlEnabled(user)) {

					anchorModifyReturned = MakerCheckerTools.buildAnchor(data,
							SCREEN_NAME,
							"MAKER_MODIFY_FEATURES",
							"MT940_FILE_UPLOAD_MC", uploadId, null, tnxId,
							null, "EDIT", null);

					if (anchorModifyReturned != null
							&& MakerCheckerTools.isValidOperation(
									"MAKER_MODIFY_FEATURES",
									tnxStatCode, tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data,
									"MAKER_MODIFY_FEATURES",
									makerId, checkerId, tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(
									data,
									"MAKER_MODIFY_FEATURES",
									makerId, checkerId)) {
						actions.append(anchorModifyReturned);
					}

					anchorCancel = MakerCheckerTools.buildAnchor(data,
							SCREEN_NAME,
							"CANCEL_FEATURES",
							"MT940_FILE_UPLOAD_MC", uploadId, null, tnxId,
							null, "CANCEL", null);

					if (anchorCancel != null
							&& MakerCheckerTools.isValidOperation(
									"CANCEL_FEATURES",
									tnxStatCode, tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data,
									"CANCEL_FEATURES",
									makerId, checkerId, tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(
									data,
									"CANCEL_FEATURES",
									makerId, checkerId)) {
						actions.append(anchorCancel);
					}

					anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(
							data, SCREEN_NAME,
							"CHECK_FEATURES",
							"MT940_FILE_UPLOAD_MC", uploadId, null, tnxId,
							null, "CHECK", null);

					if (anchorApproveOrRejectOrReturn != null
							&& MakerCheckerTools
									.isValidOperation(
											"CHECK_FEATURES",
											tnxStatCode, tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data,
									"CHECK_FEATURES",
									makerId, checkerId, tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(
									data, "CHECK_FEATURES",
									makerId, checkerId)) {
						actions.append(anchorApproveOrRejectOrReturn);
					}

					// Only transactions of type "01" get a transaction display anchor. Its
					// date-cell variant is prepared at the same time for use when no master
					// display link applies.
					if ("01".equals(uploadTnx.getTnx_type_code()
							.getStringValue())) {
						final A anchorTnxDisplay = MakerCheckerTools.buildAnchor(
								data, SCREEN_NAME,
								"DISPLAY_FEATURES_TNX",
								"MT940_FILE_UPLOAD_MC", uploadId, null, tnxId,
								null, "DISPLAY", null);
						if (anchorTnxDisplay != null) {
							actions.append(anchorTnxDisplay);
							isTnxDisplayAvailable = true;
							tnxDisplayLink.append(getTnxDisplayLink(
									formattedCreationDate, uploadId, tnxId, data));
						}
					}
				}
				
				// The master display anchor carries no transaction ID and is gated only by
				// operation validity. When it is present it takes precedence for the date cell.
				final A anchorDisplay = MakerCheckerTools.buildAnchor(data,
						SCREEN_NAME,
						"DISPLAY_FEATURES",
						"MT940_FILE_UPLOAD_MC", uploadId, null, null, null,
						"DISPLAY", null);
				if (anchorDisplay != null
						&& MakerCheckerTools.isValidOperation(
								"DISPLAY_FEATURES",
								tnxStatCode, tnxTypeCode)) {
					actions.append(anchorDisplay);
					isDisplayAvailable = true;
				}

			} else {
				// Master rows can be deleted. buildAnchor returns null when the user may not
				// perform the operation, and that case is skipped on both uses below.
				A anchorDelete = MakerCheckerTools.buildAnchor(data,
						SCREEN_NAME,
						"DELETE_FEATURES",
						"MT940_FILE_UPLOAD_MC", uploadId, null, null, null,
						"DELETE", null);

				// With re-authentication on, the anchor's href is rewritten to a javascript: call
				// that sets the re-auth parameters, followed by the original href text.
				if (anchorDelete != null && GTPSecurityCheck.isReauthenticationEnabled(true)) {
					String product_type = null;
					if (makerCheckerEnabled) {
						CSFDualControlCheck.isDualControlEnabled(user);
					}

					final StringBuilder javascriptCall = new StringBuilder();
					javascriptCall.append("javascript:oblatro._config.setReAuthParams('EU','")
						.append(product_type + "','01');");
					javascriptCall.append(anchorDelete.getAttribute("href"));
					anchorDelete.setHref(javascriptCall.toString());
				}
				if (anchorDelete != null) {
				    actions.append(anchorDelete);
                }

				final A anchorDisplay = MakerCheckerTools.buildAnchor(data,
						SCREEN_NAME,
						"DISPLAY_FEATURES",
						"MT940_FILE_UPLOAD_MC", uploadId, null, null, null,
						"DISPLAY", null);
				if (anchorDisplay != null) {
					actions.append(anchorDisplay);
					isDisplayAvailable = true;
				}
			}
			JSONObject jsonObj = new JSONObject();

			jsonObj.put("STATEMENT_UPLOAD_ID", uploadId);
			// The date cell takes the first available of three choices: the master display link,
			// then the transaction display link, then the bare formatted date.
			if (isDisplayAvailable) {
				jsonObj.put(
						"HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE",
						getDisplayLink(formattedCreationDate, uploadId, data)
								.toString());
			} else if (isTnxDisplayAvailable) {
				jsonObj.put("HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE",
						tnxDisplayLink.toString());
			} else {
				jsonObj.put("HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE",
						formattedCreationDate);
			}
			jsonObj.put("HEADER_EXT_STMT_UPLOAD_DESCRIPTION",
					SecurityUtils.encodeHTML(description));
			// The raw status code is shown through its label from decode table N801, the same
			// table used for the search form's status options.
			jsonObj.put("HEADER_EXT_STMT_UPLOAD_STATUS",
					Localization.getDecode(language, "N801", status));
			// These two fields exist only in dual-control rows. They match the extra column in
			// header set 23.
			if (makerCheckerEnabled
					&& CSFDualControlCheck.isDualControlEnabled(user)) {
				jsonObj.put("STATUS", statusColumn);
				jsonObj.put("MAKER_USER", makerUserNameColumn);
			}
			// ACTION holds the concatenated HTML of every anchor that passed its checks, and is
			// empty when none did.
			jsonObj.put("ACTION", actions.toString());

			jsonArray.put(jsonObj);
		}
		return jsonArray;
	}

	/**
	 * Builds AND-style criteria from the search inputs and loads the matching records. In
	 * dual-control mode it returns upload transactions; in all other cases it returns master
	 * upload records.
	 */
	private List retrieveAllBySearchCriteria(String fileStatus,
			Timestamp searchFromDate, Timestamp searchToDate,
			GTPCompany company, GTPUser user) throws Exception {
		List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
		// Date bounds are inclusive: greater-or-equal for the from-date and less-or-equal for the
		// to-date, both on upload.creation_date.
		if (searchFromDate != null && !("".equals(searchFromDate.toString()))) {
			SearchCriteria searchFromDateCriteria = new SearchCriteria();
			searchFromDateCriteria.setColumnName("upload.creation_date");
			searchFromDateCriteria.setDateValue(searchFromDate);
			searchFromDateCriteria.setColumnDataType("DATE");
			searchFromDateCriteria
					.setOperator(SearchCriteria.OPERATOR_GREATERTHAN_EQ);
			searchCriteriaList.add(searchFromDateCriteria);
		}

		if (searchToDate != null && !("".equals(searchToDate.toString()))) {
			SearchCriteria searchToDateCriteria = new SearchCriteria();
			searchToDateCriteria.setColumnName("upload.creation_date");
			searchToDateCriteria.setDateValue(searchToDate);
			searchToDateCriteria.setColumnDataType("DATE");
			searchToDateCriteria
					.setOperator(SearchCriteria.OPERATOR_LESSTHAN_EQ);
			searchCriteriaList.add(searchToDateCriteria);
		}

		// The status filter uses LIKE with the value exactly as submitted from the search form's
		// select.
		if (fileStatus != null && !("".equals(fileStatus))) {
			SearchCriteria searchFileStatusCriteria = new SearchCriteria();
			searchFileStatusCriteria.setColumnName("upload.status");
			searchFileStatusCriteria.setValue(fileStatus);
			searchFileStatusCriteria.setColumnDataType("STRING");
			searchFileStatusCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchFileStatusCriteria);
		}

		// The company criterion is always added. Its value is set only when the company lookup
		// succeeded.
		SearchCriteria searchCompanyCriteria = new SearchCriteria();
		searchCompanyCriteria.setColumnName("upload.company_id");
		if (company != null) {
			searchCompanyCriteria.setValue(company.getIdAsString());
		}
		searchCompanyCriteria.setColumnDataType("NUMBER");
		searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchCompanyCriteria);

		ExternalAccountStatementUploadFileTnx tnxFile = null;
		ExternalAccountStatementUploadFile uploadFile = null;
		List StmntList = new ArrayList();
		// Transaction records are read only when both maker/checker and dual control are enabled.
		// The other two cases read the same master upload source.
		if (makerCheckerEnabled) {
			if (CSFDualControlCheck.isDualControlEnabled(user)) {
				tnxFile = new ExternalAccountStatementUploadFileTnx();
				tnxFile.retrieveAll(searchCriteriaList);
				StmntList = tnxFile.getUploadTnxList();
			} else {
				uploadFile = new ExternalAccountStatementUploadFile();
				uploadFile.retrieveAll(searchCriteriaList);
				StmntList = uploadFile
						.getExternalAccountStatementUploadList();
			}
		} else {
			uploadFile = new ExternalAccountStatementUploadFile();
			uploadFile.retrieveAll(searchCriteriaList);
			StmntList = uploadFile.getExternalAccountStatementUploadList();
		}
		return StmntList;
	}

	/**
	 * Builds the search form posted with the EXTSTMTUPLOADMC key, which is the same key as the
	 * grid's AJAX option. It holds rows for creation date and file status, plus maker/checker rows
	 * in dual-control mode.
	 */
	protected void buildSearchFrom(RunData data, String language,
			ElementContainer root) {
		GTPUser user = (GTPUser) data.getUser();
		FormFieldRow[] searchFormRows = null;
		// Five slots leave room after index 2 for the rows that buildSearchFormCommon adds from
		// index 3. Three slots suffice otherwise.
		if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user)) {
			searchFormRows = new FormFieldRow[5];
		} else {
			searchFormRows = new FormFieldRow[3];
		}
		FormFieldRow postDateRow = new FormFieldRow("creation_date",
				Localization.getGTPString(language, "CREATED_DATE_LABEL"));
		// The JSON method reads creation_date_from and creation_date_to, which share this date
		// box's name prefix.
		DoubleDateTextBox postDateFrom = new DoubleDateTextBox(
				"creation_date_", Localization.getGTPString(language,
						"DATETO_LABEL"));
		postDateRow.addAttribute("size", "20");
		postDateRow.addAttribute("maxlength", "20");
		postDateRow.addElement(postDateFrom);
		searchFormRows[1] = postDateRow;

		FormFieldRow fileStatusRow = new FormFieldRow("file_status",
				Localization.getGTPString(language,
						"HEADER_EXT_STMT_UPLOAD_STATUS"));
		FilteringSelect filestatus = new FilteringSelect("file_status");
		filestatus.addAttribute("size", "20");
		filestatus.addAttribute("maxlength", "20");
		// The first option has no value. Picking it sends an empty file_status, which adds no
		// status criterion.
		Option optionStatusAll = new Option();
		filestatus.addElement(optionStatusAll);
		Option optionPending = new Option();
		optionPending.setValue("01");
		optionPending.addElement(Localization.getDecode(language, "N801",
				"01"));
		filestatus.addElement(optionPending);
		Option optionsuccessful = new Option();
		optionsuccessful.setValue("03");
		optionsuccessful.addElement(Localization.getDecode(language, "N801",
				"03"));
		filestatus.addElement(optionsuccessful);
		Option optionFailed = new Option();
		optionFailed.setValue("05");
		optionFailed.addElement(Localization.getDecode(language, "N801",
				"05"));
		filestatus.addElement(optionFailed);
		fileStatusRow.addElement(filestatus);
		searchFormRows[2] = fileStatusRow;

		/** MakerChecker start */
		if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user)) {
			List<MakerCheckerStatus> includeSpecialCases = null;
			List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
			excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
			excludeSpecialCases.add(MakerCheckerStatus.N002_DN);
			excludeSpecialCases.add(MakerCheckerStatus.N002_DM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_AM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_RM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
			MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 3, 
					includeSpecialCases, excludeSpecialCases);
		}
		/** MakerChecker end */		 
		root.addElement(getSearchForm(searchFormRows, "EXTSTMTUPLOADMC", data,
				false));
	}

	/**
	 * Builds a POST anchor for the display operation on one upload. It adds a fresh security token
	 * on each call, and the featureId is HTML-encoded.
	 */
	protected A getDisplayLink(String content, String featureId, RunData data) {
		A displayLink = null;
		try {
			final RequestParametersSet paramsSet = new RequestParametersSet()
					.add(new RequestParameter("operation",
							"DISPLAY_FEATURES"))
					.add(new RequestParameter("option", "MT940_FILE_UPLOAD_MC"))
					.add(new RequestParameter("featureid", SecurityUtils
							.encodeHTML(featureId)))
					.add(new RequestParameter("token", SecurityUtils
							.generateSecurityToken(data)));
			displayLink = AnchorBuilder.newPOSTAnchor(content,
					SCREEN_NAME, paramsSet);
		} catch (GTPException e) {
			// On a GTPException only an error is logged, and the method returns null rather than
			// an anchor.
			LOG.error(new StringBuilder().append(
					"Error in preparing display link for file uploaded on ")
					.append(content).toString());
		}

		return displayLink;
	}
	
	/**
	 * Works like getDisplayLink but targets the transaction display operation and also sends
	 * tnxid. Here the featureid is passed without HTML encoding, and null is returned after
	 * logging on failure.
	 */
	protected A getTnxDisplayLink(String content, String featureId, String tnxId, RunData data) {
		A displayLink = null;
		try {
			final RequestParametersSet paramsSet = new RequestParametersSet()
					.add(new RequestParameter("operation",
							"DISPLAY_FEATURES_TNX"))
					.add(new RequestParameter("option", "MT940_FILE_UPLOAD_MC"))
					.add(new RequestParameter("tnxid", tnxId))
					.add(new RequestParameter("featureid", featureId))
					.add(new RequestParameter("token", SecurityUtils
							.generateSecurityToken(data)));
			displayLink = AnchorBuilder.newPOSTAnchor(content,
					SCREEN_NAME, paramsSet);
		} catch (GTPException e) {
			LOG.error(new StringBuilder().append(
					"Error in preparing display link for file uploaded on ")
					.append(content).toString());
		}
		return displayLink;
	}
}
