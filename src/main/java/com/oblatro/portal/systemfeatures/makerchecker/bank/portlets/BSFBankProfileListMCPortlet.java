/*
 * Renders a list screen of bank-type companies owned by the logged-in user's company, and serves
 * the JSON rows for its grid. changeBankAccountMC builds the search form, a grid and an optional
 * add button. The grid's QueryReadStore calls an ajax search action that is given ajaxoption
 * BANKPROFILEMC, the option and the list screen name. getBankProfileJSONMC turns the search,
 * paging and sort parameters into pagination settings and fetches a page through
 * retrieveAllBySearchCriteria. getDisplayableBankProfileList then turns each company into a JSON
 * row with an HTML ACTION column. The per-instance makerCheckerEnabled flag decides the form size,
 * the header count, the sort rule, the status columns and which GTPSecurity list call runs.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.pagination.PaginationParams;
import com.oblatro.portal.common.pagination.PaginationResult;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.SearchCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BSFBankProfileListMCPortlet extends ActionPortlet {

	private static final Logger LOG = LoggerFactory.getLogger(BSFBankProfileListMCPortlet.class);
	/**
	 * Used both as the search form identifier passed to getSearchForm and as the ajaxoption value
	 * in the grid store URL.
	 */
	private static final String BANK_ACCOUNT_REQUEST_MC = "BANKPROFILEMC";
	/**
	 * Evaluated once when the portlet instance is created, so a later change to the maker-checker
	 * setting is not seen by this instance.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	/**
	 * Localization key for the status of transactions with type code 38 and status code 02;
	 * N002_BPC below covers status code 54.
	 */
	private static final String N002_BPM = "N002_BPM";
	private static final String N002_BPC = "N002_BPC";
	/**
	 * Built once at class load from the engine context paths; changeBankAccountMC appends its
	 * query string to this base URL.
	 */
	private static String GET_BANK_CLIENT_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath()
			+ "/screen/AjaxScreen/action/MCBankSystemSearchAction";

	/**
	 * Build the search form
	 *
	 * @param data
	 * @param language
	 * @param root
	 */
	private void buildSearchFrom(final RunData data, final String language, final ElementContainer root) {

		// The array is sized before any row exists: the two fixed rows fill slots 0 and 1, and the
		// two extra slots used with maker-checker go to MakerCheckerTools.buildSearchFormCommon,
		// which receives the array and the index 2.
		FormFieldRow[] searchFormRows = null;

		if (makerCheckerEnabled) {
			searchFormRows = new FormFieldRow[4];
		}
		else {
			searchFormRows = new FormFieldRow[2];
		}

		// abbvName
		final FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME"));
		final TextBox abbvName = new TextBox("abbv_name");
		abbvName.addAttribute("size", "35");
		// The maxlength matches the visible size of 35 characters, while the name field below
		// takes its maxlength from a configurable resource.
		abbvName.addAttribute("maxlength", "35");
		abbvNameRow.addElement(abbvName);
		searchFormRows[0] = abbvNameRow;

		// Name
		final FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME"));
		final TextBox name = new TextBox("name");
		name.addAttribute("size", "35");
		name.addAttribute("maxlength", DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME"));
		nameRow.addElement(name);
		searchFormRows[1] = nameRow;

		if (makerCheckerEnabled) {
			final List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
			final List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();

			// These three statuses are passed as exclusions to the common maker-checker search
			// rows; specialCases is passed empty.
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);

			MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 2, specialCases, excludeSpecialCases);
		}
		root.addElement(getSearchForm(searchFormRows, BANK_ACCOUNT_REQUEST_MC, data, false));
	}

	/**
	 * Build the bank profile list screen: search form, grid and add button.
	 */
	public ElementContainer changeBankAccountMC(final RunData data) {

		// Get the Screen
		final String SCREEN_NAME = data.getScreen();
		// Assumes the session user is a GTPUser; any other user type fails here with a
		// ClassCastException.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
		// Defaults to an empty string so the store URL always carries an option parameter;
		// getDisplayableBankProfileList later reads it back and calls toString on it.
		final String option = data.getParameters().getString("option", "");

		buildSearchFrom(data, language, root);

		// Grid data is loaded through the ajax search action
		final DataStore store = new QueryReadStore("bankAccountStore", GET_BANK_CLIENT_DATA_URL + "?ajaxoption="
				+ BANK_ACCOUNT_REQUEST_MC + "&option=" + option + "&listscreen=" + SCREEN_NAME);

		// No header is excluded; the list is passed empty to the header factory.
		final List headersToExclude = new ArrayList();

		// The factory receives 7 when maker-checker is on and 2 otherwise, matching the extra
		// STATUS and MAKER_USER values added to each row in that mode.
		final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(makerCheckerEnabled ? 7 : 2,
				headersToExclude, language);

		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
		if (makerCheckerEnabled) {
			// The canSort value names a client-side grid rule; each grid layout gets its own rule.
			customAttributes.put("canSort", "oblatro.grid.noSortOnThirdFourthAndFifthColumn");
		}
		else {
			customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		}

		final EnhancedDataGrid grid = new EnhancedDataGrid("bankAccountGrid", store, headers, customAttributes);
		root.addElement(grid);
		// The same parameter set is used both for the permission check and for building the
		// button's link, so the button always targets the operation that was checked.
		final RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "BANK_ACCOUNT_MAINTENANCE_MC"));
		// The add button is rendered only if the user's ACL grants the permission derived from
		// this screen and parameter set for the user's entities; otherwise the screen has no
		// action area.
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
				((GTPUser) data.getUser()).getEntities())) {
			final Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");
			final DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_ACCOUNT"));
			final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			// Only the anchor's href is used; the anchor element itself is never added to the
			// page, and clicking the button navigates to that URL.
			addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href") + "'");
			actions.addElement(addButton);
			root.addElement(actions);
		}
		return root;
	}

	/**
	 * Return the paginated bank profile list as JSON for the grid.
	 */
	public JSONObject getBankProfileJSONMC(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName = data.getParameters().getString("name");
		data.getParameters().getString("actor");
		final String start = data.getParameters().getString("start");
		final String count = data.getParameters().getString("count");
		String sortColumnName = data.getParameters().getString("sort");

		// start and count are parsed outside the try block, so a missing or non-numeric value
		// throws out of this method rather than reaching the catch below.
		final int startIndex = new Integer(start).intValue();
		final int countIndex = new Integer(count).intValue();
		// The end index is exclusive of the count, e.g. start 20 and count 10 give rows 20 to 30.
		final int endIndex = startIndex + countIndex;
		final JSONObject companiesJson = new JSONObject();

		final String searchActor = data.getParameters().getString("actor");
		final String searchStatus = data.getParameters().getString("status");

		try {
			PaginationResult paginationResultCustomerList = null;
			final PaginationParams paginationParameter = new PaginationParams(startIndex, endIndex);
			paginationParameter.setRowsPerPage(countIndex);
			// A leading minus selects descending order, e.g. "-MAKER_USER" gives DESC on login_id.
			// An unrecognised column name still sets the order but adds no sort column, and NAME
			// and COMPANY_NAME both map to the name column.
			if (sortColumnName != null) {
				if (sortColumnName.startsWith("-")) {
					paginationParameter.setOrderBy("DESC");
				}
				else {
					paginationParameter.setOrderBy("ASC");
				}
				if (sortColumnName.equals("ABBVNAME") || sortColumnName.equals("-ABBVNAME")) {
					paginationParameter.getSortColumnNames().add("abbv_name");
				}
				if (sortColumnName.equals("NAME") || sortColumnName.equals("-NAME")) {
					paginationParameter.getSortColumnNames().add("name");
				}
				if (sortColumnName.equals("COMPANY_NAME") || sortColumnName.equals("-COMPANY_NAME")) {
					paginationParameter.getSortColumnNames().add("name");
				}
				if (sortColumnName.equals("MAKER_USER") || sortColumnName.equals("-MAKER_USER")) {
					paginationParameter.getSortColumnNames().add("login_id");
				}
			}
			else {
				// With no sort parameter, results default to ascending abbreviated name.
				sortColumnName = "ABBVNAME";
				paginationParameter.getSortColumnNames().add("abbv_name");
				paginationParameter.setOrderBy("ASC");
			}
			// The current company's id becomes the owner filter in retrieveAllBySearchCriteria.
			final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			paginationResultCustomerList = retrieveAllBySearchCriteria(searchAbbvName, searchName, searchActor,
					searchStatus, currentCompany, paginationParameter);

			// Unchecked cast: elements may also be GTPCompanyTnx instances, which
			// getDisplayableBankProfileList tells apart.
			final List<GTPCompany> customerList = (List<GTPCompany>) paginationResultCustomerList.getResult();
			final JSONArray companiesArr = getDisplayableBankProfileList(data, user, language, makerCheckerEnabled,
					customerList);
			// The identifier ID matches the ID property put on every row, and numRows gives the
			// grid the total row count for paging beyond this page.
			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "COMPANY_NAME");
			companiesJson.put("items", companiesArr);
			companiesJson.put("numRows", paginationResultCustomerList.getNumRows());
		}
		catch (final Exception e) {
			// The failure is wrapped and rendered but the result is discarded; the method still
			// returns companiesJson, which then lacks the keys that were to be put after the
			// failing step.
			new GTPException(data, "Change Bank Account", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return companiesJson;
	}

	/**
	 * Get displayable company list.
	 *
	 * @param data data
	 * @param loggedInUser loggedInUser
	 * @param language language
	 * @param isMCEnabled isMCEnabled
	 * @param customerList customerList
	 * @return JSONArray
	 * @throws Exception - Exception
	 */
	private JSONArray getDisplayableBankProfileList(final RunData data, final GTPUser loggedInUser,
			final String language, final boolean isMCEnabled, final List customerList) throws Exception {
		final JSONArray usersArr = new JSONArray();
		// listscreen was put into the store URL by changeBankAccountMC and becomes the target
		// screen of every anchor built below.
		final String SCREEN_NAME = data.getParameters().getString("listscreen", "");
		// Both holders are reused across iterations; tmpCompanyTnx is reset to null for plain
		// companies so the previous row's transaction is not applied to them.
		GTPCompany tmpCompany = null;
		GTPCompanyTnx tmpCompanyTnx = null;

		for (final Object companyObject : customerList) {
			String abbvName = null;
			String companyId = null;
			if (companyObject instanceof GTPCompanyTnx) {
				tmpCompanyTnx = (GTPCompanyTnx) companyObject;
				// The same object serves as both the transaction and the company record.
				tmpCompany = (GTPCompany) tmpCompanyTnx;
			}
			else {
				tmpCompanyTnx = null;
				tmpCompany = (GTPCompany) companyObject;
			}
			abbvName = tmpCompany.getAbbv_name();
			tmpCompany.getName();
			companyId = tmpCompany.getIdAsString();
			String statusColumn = "";
			String makerUserNameColumn = "";
			final StringBuilder actions = new StringBuilder();

			// Rows with a transaction whose status code is not 04 take the maker-checker branch.
			// Plain companies and transactions with status 04 take the validated branch below.
			if (tmpCompanyTnx != null && !"04".equals(tmpCompanyTnx.getTnxStatCode())) {
				final Integer makerId = tmpCompanyTnx.getMakerId();
				final Integer checkerId = tmpCompanyTnx.getCheckerId();
				final String tnxStatCode = tmpCompanyTnx.getTnxStatCode();
				final String tnxTypeCode = tmpCompanyTnx.getTnxTypeCode();

				// When the company check passes, the maker name and a real status are shown;
				// otherwise the row shows the locked status message for code 01 and no maker name.
				if (MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION", makerId, checkerId)) {
					makerUserNameColumn = tmpCompanyTnx.getMakerUserName() == null ? "" : tmpCompanyTnx
							.getMakerUserName();
					// Hard-coded status labels for type 38 transactions
					if ("38".equals(tnxTypeCode) && "02".equals(tnxStatCode) || "38".equals(tnxTypeCode)
							&& "54".equals(tnxStatCode)) {
						if ("38".equals(tnxTypeCode) && "02".equals(tnxStatCode)) {
							// Because && binds tighter than ||, the outer condition reads as type
							// 38 with status 02, or type 38 with status 54. The first case gets
							// N002_BPM and the second N002_BPC; every other combination gets the
							// generic transaction status.
							statusColumn = Localization.getGTPString(language, N002_BPM);
						}
						else if ("38".equals(tnxTypeCode) && "54".equals(tnxStatCode)) {
							statusColumn = Localization.getGTPString(language, N002_BPC);
						}
					}
					else {
						statusColumn = MakerCheckerTools.getTransactionStatus(tmpCompanyTnx.getTnxTypeCode(),
								tmpCompanyTnx.getTnxStatCode(), language);
					}
				}
				else {
					statusColumn = MakerCheckerTools.getLockedStatusMessage(data, "01");
				}

				// Each action below is appended only when its anchor was built, the type code is
				// not 53, 38 or 80, MakerCheckerTools accepts the operation for this status and
				// type, and the company check passes. As a result, a type 38 row can only get the
				// view anchor.
				if (isMCEnabled) {
					// add an anchor 'modify draft' for rejected and pending
					// modification
					// transactions
					final A anchorModifyDraft = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
							"MODIFY_DRAFT_FEATURES", "BANK_ACCOUNT_MAINTENANCE_MC", ConvertTools
							.normalizeXML(abbvName), null, null, null, "EDIT", null);
					// Unlike the three actions after it, modify-draft and modify-awaiting do not
					// require isMakerCheckerSame to be false.
					if ((anchorModifyDraft != null)
							&& (!"53".equals(tnxTypeCode)) && (!"38".equals(tnxTypeCode))
							&& (!"80".equals(tnxTypeCode))
							&& (MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES", tnxStatCode, tnxTypeCode))
							&& (MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_DRAFT_FEATURES", makerId,
							checkerId))) {
						actions.append(anchorModifyDraft);
					}
					// add an anchor 'modify awaiting' for transaction waiting
					// for
					// modification
					final A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
							"MODIFY_AWAITING_FEATURES", "BANK_ACCOUNT_MAINTENANCE_MC", ConvertTools
							.normalizeXML(abbvName), null, null, null, "EDIT", null);
					if ((anchorModifyAwaiting != null)
							&& (!"53".equals(tnxTypeCode)) && (!"38".equals(tnxTypeCode))
							&& (!"80".equals(tnxTypeCode))
							&& (MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES", tnxStatCode,
									tnxTypeCode))
							&& (MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_AWAITING_FEATURES", makerId,
							checkerId))) {
						actions.append(anchorModifyAwaiting);
					}

					// add an anchor 'modify' for rejected transaction
					final A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
							"MAKER_MODIFY_FEATURES", "BANK_ACCOUNT_MAINTENANCE_MC", ConvertTools
							.normalizeXML(abbvName), null, null, null, "EDIT", null);
					if ((anchorModifyReturned != null)
							&& (!"53".equals(tnxTypeCode)) && (!"38".equals(tnxTypeCode))
							&& (!"80".equals(tnxTypeCode))
							&& (MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode))
							&& (!MakerCheckerTools.isMakerCheckerSame(data, "MAKER_MODIFY_FEATURES", makerId,
							checkerId, tnxStatCode, tnxTypeCode))
							&& (MakerCheckerTools.isMakerCheckerCompanySame(data, "MAKER_MODIFY_FEATURES", makerId,
							checkerId))) {
						actions.append(anchorModifyReturned);
					}
					// add an anchor 'cancel' for awaiting approval
					// transactions
					final A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CANCEL_FEATURES",
							"BANK_ACCOUNT_MAINTENANCE_MC", ConvertTools.normalizeXML(abbvName), null, null, null,
							"CANCEL", ConvertTools.normalizeXML(abbvName));
					// Like delete, cancel passes the normalised abbreviated name as the last
					// buildAnchor argument, which modify and check leave null.
					if ((anchorCancel != null)
							&& (!"53".equals(tnxTypeCode)) && (!"38".equals(tnxTypeCode))
							&& (!"80".equals(tnxTypeCode))
							&& (MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode))
							&& (!MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId, checkerId,
							tnxStatCode, tnxTypeCode))
							&& (MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES", makerId, checkerId))) {
						actions.append(anchorCancel);
					}
					// add an button 'approve' for awaiting validation
					// transactions
					final A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
							"CHECK_FEATURES", "BANK_ACCOUNT_MAINTENANCE_MC", ConvertTools.normalizeXML(abbvName),
							null, null, null, "CHECK", null);

					// Approve, reject and return share this single CHECK anchor, which is shown
					// only when isMakerCheckerSame is false for this maker and checker.
					if ((anchorApproveOrRejectOrReturn != null)
							&& (!"53".equals(tnxTypeCode)) && (!"38".equals(tnxTypeCode))
							&& (!"80".equals(tnxTypeCode))
							&& (MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode))
							&& (!MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId, checkerId,
							tnxStatCode, tnxTypeCode))
							&& (MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES", makerId, checkerId))) {
						actions.append(anchorApproveOrRejectOrReturn);
					}

				}
				// add an anchor 'view' for draft, pending, canceled and
				// pending modification
				// transactions
				final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES",
						"BANK_ACCOUNT_MAINTENANCE_MC", ConvertTools.normalizeXML(abbvName), null, null, null,
						"DISPLAY", null);
				// The view anchor is added whether or not isMCEnabled is set, and only type 53 is
				// excluded here, not 38 or 80.
				if ((anchorDisplay != null) && (!"53".equals(tnxTypeCode))
						&& (MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode, tnxTypeCode))) {
					actions.append(anchorDisplay);
				}
			}
			// validated transaction
			else {
				// Only companies owned by the logged in user's company can be
				// modified or deleted

				if (tmpCompany.getOwner_id().intValue() == loggedInUser.getCompanyId()) {

					// Add the Modify Anchor
					final A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_FEATURES",
							"BANK_ACCOUNT_MAINTENANCE_MC", ConvertTools.normalizeXML(abbvName), null, null, null, "EDIT",
							null);
					// The modify anchor is appended whenever it could be built; no transaction
					// code is checked for validated rows.
					if (anchorModify != null) {
						actions.append(anchorModify);
					}

					// Add the delete Anchor

					final A anchorDelete = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DELETE_FEATURES",
							"BANK_ACCOUNT_MAINTENANCE_MC", ConvertTools.normalizeXML(abbvName), null, null, null,
							"DELETE", ConvertTools.normalizeXML(abbvName));
					// Delete also requires company type 01 and a row that is not the user's own
					// company, e.g. a user whose company id is 5 gets no delete link on the row
					// with id 5.
					if (anchorDelete != null) {
						if ("01".equals(tmpCompany.getType())) {
							if (loggedInUser.getCompanyId() != tmpCompany.getIdAsInt()) {
								actions.append(anchorDelete);
							}
						}
					}
				}
				else {
					// Rows owned by another company get no modify or delete link, only this log
					// entry and the view anchor below.
					LOG.info(new StringBuilder("Multibank Company ").append(tmpCompany.getAbbv_name()).append(
							" is not editable").toString());
				}
				// add an anchor 'view'
				final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES",
						"BANK_ACCOUNT_MAINTENANCE_MC", ConvertTools.normalizeXML(abbvName), null, null, null,
						"DISPLAY", null);
				if (anchorDisplay != null) {
					actions.append(anchorDisplay);
				}
			}

			abbvName = abbvName != null ? abbvName : "&nbsp;";
			// Hashtable throws on null values, so every value put here must be non-null; this is
			// why the maker name is turned into an empty string when null.
			final Map extraJSONProperties = new Hashtable();
			extraJSONProperties.put("ACTION", actions.toString());
			extraJSONProperties.put("ID", companyId);

			// Reads the instance flag rather than the isMCEnabled parameter; the only caller
			// passes that same flag, so both agree.
			if (makerCheckerEnabled) {
				extraJSONProperties.put("STATUS", statusColumn);
				extraJSONProperties.put("MAKER_USER", makerUserNameColumn);
			}

			JSONObject tmpCompanyJSONObj;
			// The option value comes from the store URL; BANK_ACCOUNT_MAINTENANCE_MC selects the
			// toJSON overload that also receives the option, and any other value uses the
			// two-argument form.
			if (data.getParameters().get("option").toString().equals("BANK_ACCOUNT_MAINTENANCE_MC")) {
				tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties, data.getParameters().get(
						"option").toString());
			}
			else {
				tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
			}
			usersArr.put(tmpCompanyJSONObj);
		}
		return usersArr;
	}

	/**
	 * Retrieve all GTPCompany objects as filtered by the supplied search
	 * parameters.
	 *
	 * @param searchAbbvName
	 *            optional field that forms part of the search criteria
	 * @param searchName
	 *            optional field that forms part of the search criteria
	 * @param paginationParameter
	 *            - pagination parameters
	 * @return a PaginationResult of GTPCompanys
	 * @throws GTPException
	 *             a general exception
	 */
	private PaginationResult retrieveAllBySearchCriteria(final String searchAbbvName, final String searchName,
			final String SearchByActor, final String searchMCTransactionStatus, final GTPCompany currentCompany,
			final PaginationParams paginationParameter) throws GTPException {

		// Initialise some values
		final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
		// Criteria are added in order: name filters, company type, owner, actor, then transaction
		// status.
		PaginationResult paginationResult = null;

		// Build a search criterion for company name or abbreviated name
		Utils.addNameAndABBVNameSearchCriterionToList("company.abbv_name", "company.name", searchAbbvName, searchName,
				searchCriteriaList);

		// Add a search criterion for company type
		final SearchCriteria searchCompanyTypeCriteria = new SearchCriteria();
		// Restricts rows to the company types in the resource provider's bank and bank-group list,
		// using an IN comparison.
		searchCompanyTypeCriteria.setColumnName("company.type");
		searchCompanyTypeCriteria.setValue(DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST);
		searchCompanyTypeCriteria.setColumnDataType("STRING");
		searchCompanyTypeCriteria.setOperator(SearchCriteria.OPERATOR_IN);
		searchCriteriaList.add(searchCompanyTypeCriteria);

		// Add a search criterion for owner id
		final SearchCriteria searchOwnerIdCriteria = new SearchCriteria();
		// Only companies owned by the current company match, yet each row's owner is still
		// compared with the user's company id when actions are built.
		searchOwnerIdCriteria.setColumnName("company.owner_id");
		searchOwnerIdCriteria.setValue(String.valueOf(currentCompany.getIdAsInt()));
		searchOwnerIdCriteria.setColumnDataType("NUMBER");
		searchOwnerIdCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchOwnerIdCriteria);

		// A null actor or ACTOR_ALL adds no filter. ACTOR_CHECKER restricts to status code 02, and
		// ACTOR_MAKER adds nothing here; the actor value is also passed as-is to
		// getBranchesListMC.
		if ((SearchByActor != null) && !SearchByActor.equals("ACTOR_ALL")) {
			if ("ACTOR_CHECKER".equals(SearchByActor)) {
				final SearchCriteria searchActorCriteria = new SearchCriteria();
				searchActorCriteria.setColumnName("company.tnx_stat_code");
				searchActorCriteria.setValue("02");
				searchActorCriteria.setColumnDataType("STRING");
				searchActorCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);

				searchCriteriaList.add(searchActorCriteria);
			}
			else if ("ACTOR_MAKER".equals(SearchByActor)) {
				// we need to specify the maker id - this is the current maker
			}
		}

		if (!(StringUtils.isEmpty(searchMCTransactionStatus))) {

			// valueOf throws IllegalArgumentException for a name that is not a MakerCheckerStatus
			// constant; getBankProfileJSONMC's catch handles it.
			final MakerCheckerStatus mCTransactionStatus = MakerCheckerStatus.valueOf(searchMCTransactionStatus);
			final String statusTnxTypeCode = mCTransactionStatus.getTnxTypeCode();
			// N002_ALL and statuses without a type code add no filter; any other status adds
			// equality filters on both its status code and its type code. Together with
			// ACTOR_CHECKER, this can produce two status-code criteria.
			if ((mCTransactionStatus != MakerCheckerStatus.N002_ALL) && (statusTnxTypeCode != null)) {
				final SearchCriteria searchStatusTnxStatCodeCriteria = new SearchCriteria();
				searchStatusTnxStatCodeCriteria.setColumnName("company.tnx_stat_code");
				searchStatusTnxStatCodeCriteria.setValue(mCTransactionStatus.getTnxStatCode());
				searchStatusTnxStatCodeCriteria.setColumnDataType("STRING");
				searchStatusTnxStatCodeCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
				searchCriteriaList.add(searchStatusTnxStatCodeCriteria);

				final SearchCriteria searchStatusTnxTypeCodeCriteria = new SearchCriteria();
				searchStatusTnxTypeCodeCriteria.setColumnName("company.tnx_type_code");
				searchStatusTnxTypeCodeCriteria.setValue(mCTransactionStatus.getTnxTypeCode());
				searchStatusTnxTypeCodeCriteria.setColumnDataType("STRING");
				searchStatusTnxTypeCodeCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
				searchCriteriaList.add(searchStatusTnxTypeCodeCriteria);
			}
		}

		// The maker-checker query also receives the raw status and actor strings, while the plain
		// query receives the current company instead.
		if (makerCheckerEnabled) {
			paginationResult = GTPSecurity.getBranchesListMC(searchCriteriaList, paginationParameter,
					searchMCTransactionStatus, SearchByActor);
		}
		else {
			paginationResult = GTPSecurity.getBranchesList(currentCompany, searchCriteriaList, paginationParameter);
		}

		return paginationResult;

	}
}
