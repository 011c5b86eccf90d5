/*
 * Builds a customer user-accounts list screen with an optional maker-checker view.
 * changeCustomerUserAccountsMC renders a search form and a grid whose ItemFileReadStore loads rows
 * from an Ajax action URL, and getCustomerUserAccountsJSONMC produces those rows as JSON. The two
 * paths share the screen name through the session: the render stores it, and the JSON path reads
 * it back to target each row's action anchors, so rows served before any render get anchors built
 * with an empty screen name. The global maker-checker setting and the user's dual-control check
 * must both hold for the extra search rows, header set, STATUS and MAKER_USER columns and
 * transaction actions to appear.
 */
package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.cash.product.ab.common.UserAccountTnxSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.util.GTPUserTnxSet;
import com.oblatro.portal.security.util.UserTnxComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The two public methods return the screen and its data, while getDisplayableUserList turns each
 * element of the user set into one grid row.
 */
public class CSFCustomerUserAccountsListMCPortlet extends ActionPortlet {

	/**
	 * The session attribute in which changeCustomerUserAccountsMC stores the current screen; the
	 * row anchors built in getDisplayableUserList use the value the user's last render stored.
	 */
	private static final String SCREEN_NAME_ATTRIBUTE = CSFCustomerUserAccountsListMCPortlet.class.getName()
	+ ".SCREEN_NAME";

	/**
	 * Passed to getSearchForm and also sent as the ajaxoption parameter of the store URL, so both
	 * the form and the data request carry the same value.
	 */
	private static String CUSTOMER_USER_ACCOUNTS_REQUEST_MC = "CUSUSRACCOUNTSMC";

	/**
	 * Read once when the portlet instance is created, so a later change to the setting is not seen
	 * by this instance.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity
			.isMakerCheckerEnabled();

	/**
	 * Built once when the class loads, from the engine's context and servlet paths; the store URL
	 * adds its query string to this base.
	 */
	private static String GET_CUSTOMER_DATA_URL = EngineContext.getContextPath()
    + EngineContext.getServletPath() + "/"
    + "screen/AjaxScreen/action/MCCustomerSystemSearchAction";

	/**
	 * Gets the screen name recorded in the current user's session, or "" when none has been
	 * rendered yet.
	 */
	private static String getScreenName(RunData data) {
		final Object screen = data.getSession().getAttribute(SCREEN_NAME_ATTRIBUTE);
		return screen == null ? "" : screen.toString();
	}

	public ElementContainer changeCustomerUserAccountsMC(RunData data) {
		// Stored before anything else so that a later JSON request in the same session builds its
		// row anchors against this screen.
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, data.getScreen());
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		// Defaults to "" and is passed unchanged into the store URL, so the data request sees the
		// same option as this render.
		String option = data.getParameters().getString("option", "");
		// Evaluated once here and reused for the row count, the header set and the canSort choice
		// below.
		boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);
		ElementContainer root = new ElementContainer();
		FormFieldRow[] searchFormRows = null;
		// Maker-checker adds two extra search rows starting at index 4
		if (makerCheckerEnabled && dualControlEnabled) {
			searchFormRows = new FormFieldRow[6];
		} else {
			searchFormRows = new FormFieldRow[4];
		}
		

		// The name and login inputs limit typing to 20, 20 and 15 characters through the HTML
		// maxlength attribute.
		FormFieldRow lastNameRow = new FormFieldRow("last_name", Localization
				.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox lastName = new TextBox("last_name");
		lastName.addAttribute("size", "20");
		lastName.addAttribute("maxlength", "20");
		lastNameRow.addElement(lastName);
		searchFormRows[0] = lastNameRow;

		FormFieldRow firstNameRow = new FormFieldRow("first_name", Localization
				.getGTPString(language, "FIRST_NAME_LABEL"));
		TextBox firstName = new TextBox("first_name");
		firstName.addAttribute("size", "20");
		firstName.addAttribute("maxlength", "20");
		firstNameRow.addElement(firstName);
		searchFormRows[1] = firstNameRow;

		FormFieldRow loginIdRow = new FormFieldRow("loginId", Localization
				.getGTPString(language, "LOGIN_LABEL"));
		TextBox loginId = new TextBox("loginId");
		loginId.addAttribute("size", "15");
		loginId.addAttribute("maxlength", "15");
		loginIdRow.addElement(loginId);
		searchFormRows[2] = loginIdRow;

		FormFieldRow searchLoginStatusRow = new FormFieldRow(
				"searchLoginStatus", Localization.getGTPString(language,
						"PROFILE_STATUS"));
		Option active = new Option("A").addElement(Localization.getGTPString(
				language, "XSL_JURISDICTION_ACTIVE_YES"));
		Option inactive = new Option("I").addElement(Localization.getGTPString(
				language, "XSL_JURISDICTION_ACTIVE_NO"));
		Option lock = new Option("L").addElement(Localization.getGTPString(language,
	        "XSL_JURISDICTION_LOCKED"));
				FilteringSelect outputTypes = new FilteringSelect(
				"searchLoginStatus");
		// Options are added in the order *, A, I, L, and selectOption(1) picks by that position,
		// so the empty "*" choice sits first.
		outputTypes.addElement(new Option("*").addElement(""));
		outputTypes.addElement(active);
		outputTypes.addElement(inactive);
		outputTypes.addElement(lock);
		outputTypes.selectOption(1);
		searchLoginStatusRow.addElement(outputTypes);
		searchFormRows[3] = searchLoginStatusRow;
		if (makerCheckerEnabled && dualControlEnabled) {
			// specialCases stays empty; the twelve statuses in excludeSpecialCases are handed with
			// it to buildSearchFormCommon, which fills the rows from index 4.
			List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
			List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
			excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
			excludeSpecialCases.add(MakerCheckerStatus.N002_AN);
			excludeSpecialCases.add(MakerCheckerStatus.N002_AD);
			excludeSpecialCases.add(MakerCheckerStatus.N002_RD);
			excludeSpecialCases.add(MakerCheckerStatus.N002_RN);
			excludeSpecialCases.add(MakerCheckerStatus.N002_DN);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
			MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 4, specialCases, excludeSpecialCases);
		}
		root.addElement(getSearchForm(searchFormRows, CUSTOMER_USER_ACCOUNTS_REQUEST_MC, data, false));
		
		// For option "x" the URL ends
		// "MCCustomerSystemSearchAction?ajaxoption=CUSUSRACCOUNTSMC&option=x"; with the default ""
		// it ends "&option=".
		DataStore store = new ItemFileReadStore("customerUserAccountsStore", GET_CUSTOMER_DATA_URL + "?ajaxoption=" + CUSTOMER_USER_ACCOUNTS_REQUEST_MC + "&option=" + option);
		
		List headersToExclude = new ArrayList();
		// Header set 8 is used when maker-checker and dual control both hold, set 0 otherwise; the
		// exclusion list is empty, so no header is removed.
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders((makerCheckerEnabled && dualControlEnabled ? 8 : 0), headersToExclude, language);
		
		Map customAttributes = new HashMap();
		customAttributes.put("caption",Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
		
		// This choice uses the same condition as the header set selection above.
		if (makerCheckerEnabled && dualControlEnabled) {
			customAttributes.put("canSort", "oblatro.grid.noSortOnSixthColumn");
		} else {
			customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
		}
		// Row values contain anchor markup and "&nbsp;" placeholders, and names are encoded on the
		// server in getDisplayableUserList, so the grid is told not to escape HTML again.
		customAttributes.put("escapeHTMLInData","false");
		
		EnhancedDataGrid grid = new EnhancedDataGrid("customerUserAccountsGrid", store, headers, customAttributes);
		
		root.addElement(grid);
		return root;
	}

	/**
	 * Returns the store payload with identifier LOGIN_ID, label NAME and an items array. On any
	 * exception the error goes through GTPException.toECS, whose result is discarded, and the
	 * method returns whatever usersJson holds at that point, possibly without items.
	 */
	public JSONObject getCustomerUserAccountsJSONMC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		data.getParameters().getString("actor");
		JSONObject usersJson = new JSONObject();
		boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);
		try {
			UserTnxComparator comparator = new UserTnxComparator();
			// The comparator sorts by LAST_NAME in descending order; it is given to
			// getAccountsUserTnxList and applied again by sort on the returned set.
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			GTPCompany currentCompany = GTPSecurity.getCompany(
					user.getCompany(), user.getCompanyType());
			GTPUserTnxSet usersTnxSet = UserAccountTnxSet
					.getAccountsUserTnxList(currentCompany, comparator);
			usersTnxSet.sort(comparator);
			// Filtering runs after sorting, and the rows are then rendered from this same set, so
			// output order is the sorted order of whatever remains.
			MakerCheckerTools.filterOnSearchCriteria(data, (makerCheckerEnabled && dualControlEnabled), usersTnxSet);
			// The dojo ItemFileReadStore needs identifier values to be unique across items, so
			// each row's LOGIN_ID must differ.
			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			JSONArray usersArr = getDisplayableUserList(data, user, language,
					usersTnxSet);
			usersJson.put("items", usersArr);
		} catch (Exception e) {
			new GTPException(data, "Change Customer User Account", e)
					.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return usersJson;
	}

	/**
	 * Each element is either a GTPUserTnx, a user with a pending transaction that gets
	 * status-dependent actions, or a plain GTPUser that gets modify and display actions. Any
	 * exception, including a failed cast, propagates to getCustomerUserAccountsJSONMC's catch.
	 */
	private JSONArray getDisplayableUserList(RunData data, GTPUser loggedInUser,
			String language, GTPUserTnxSet usersTnxSet) throws Exception {
		JSONArray usersArr = new JSONArray();
		final String SCREEN_NAME = getScreenName(data);
		GTPUser tempUser = null;
		GTPUserTnx tempUserTnx = null;
		String lastName;
		String firstName;
		String loginName;
		String actvFlag;
		String tnxId;

		String statusColumn;
		String makerUserNameColumn;
		StringBuilder actions;

		Iterator itr = usersTnxSet.elements();
		while (itr.hasNext()) {
			// Reset on every pass so that a plain user row never keeps the previous row's
			// transaction, status or actions.
			tempUser = null;
			tempUserTnx = null;
			tnxId = null;
			statusColumn = "";
			makerUserNameColumn = "";
			actions = new StringBuilder();

			Object objUserTnx = itr.next();
			// The assignment below shows GTPUserTnx is a GTPUser, so both kinds share the name and
			// flag reads that follow.
			if (objUserTnx instanceof GTPUserTnx) {
				tempUserTnx = (GTPUserTnx) objUserTnx;
				tempUser = tempUserTnx;
				tnxId = tempUserTnx.getTnxId();
			} else {
				tempUser = (GTPUser) objUserTnx;
			}
			// Missing names become "&nbsp;"; the raw values are kept here for building anchors and
			// are HTML-encoded only after the anchors exist.
			lastName = (tempUser.getLastName() != null) ? tempUser
					.getLastName() : "&nbsp;";

			firstName = (tempUser.getFirstName() != null) ? tempUser
					.getFirstName() : "&nbsp;";

			loginName = (tempUser.getName() != null) ? tempUser.getName()
					: "&nbsp;";

			// The flag is localized by key, for example flag "A" looks up "N020_A"; this value is
			// not HTML-encoded later.
			actvFlag = (tempUser.getActvFlag() != null) ? Localization
					.getGTPString(language, "N020_" + tempUser.getActvFlag())
					: "&nbsp;";

			
			if (tempUserTnx != null) {
				Integer makerId = tempUserTnx.getMakerId();
				Integer checkerId = tempUserTnx.getCheckerId();
				String tnxStatCode = tempUserTnx.getTnxStatCode();
				String tnxTypeCode = tempUserTnx.getTnxTypeCode();
				// The maker name and transaction status are shown only when the company check
				// passes; otherwise the maker column stays "" and the status is the locked message
				// for "01".
				if (MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION", makerId, checkerId)) {
					makerUserNameColumn = (tempUserTnx.getMakerUserName() == null) ? "" : tempUserTnx.getMakerUserName();
					statusColumn = MakerCheckerTools.getTransactionStatus(tempUserTnx.getTnxTypeCode(), tempUserTnx.getTnxStatCode(), language);
				} else {
					statusColumn = MakerCheckerTools.getLockedStatusMessage(data, "01");
				}
				// Each anchor is added only when buildAnchor returns one, the type code is not
				// "53", isValidOperation accepts the operation and the company check passes. The
				// returned-modify, cancel and check actions further require isMakerCheckerSame to
				// be false, a test the draft and awaiting modify actions skip.
				if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(loggedInUser)) {
					A anchorModifyDraft = MakerCheckerTools.buildAnchor(data,SCREEN_NAME, "MODIFY_DRAFT_FEATURES",
							"USER_ACCOUNTS_ASSIGNMENT_MC", loginName,null, tnxId, null, "EDIT", null);
					if (anchorModifyDraft != null && !"53".equals(tnxTypeCode) && 
							MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES", tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_DRAFT_FEATURES", makerId, checkerId)) {
						actions.append(anchorModifyDraft);
					}
					
					A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data,SCREEN_NAME, "MODIFY_AWAITING_FEATURES",
							"USER_ACCOUNTS_ASSIGNMENT_MC", loginName,null, tnxId, null, "EDIT", null);
					if (anchorModifyAwaiting != null && !"53".equals(tnxTypeCode) && 
							MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES", tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_AWAITING_FEATURES", makerId, checkerId)) {
						actions.append(anchorModifyAwaiting);
					}
					
					A anchorModifyReturned = MakerCheckerTools.buildAnchor(data,SCREEN_NAME, "MAKER_MODIFY_FEATURES",
							"USER_ACCOUNTS_ASSIGNMENT_MC", loginName,null, tnxId, null, "EDIT", null);
					if (anchorModifyReturned != null && !"53".equals(tnxTypeCode) && 
							MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode) && 
							!MakerCheckerTools.isMakerCheckerSame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId)) {
						actions.append(anchorModifyReturned);
					}
					
					// The cancel anchor receives first and last name joined with no separator, for
					// example "Ann" and "Lee" give "AnnLee", and they are still unencoded here.
					A anchorCancel = MakerCheckerTools.buildAnchor(data,SCREEN_NAME, "CANCEL_FEATURES",
							"USER_ACCOUNTS_ASSIGNMENT_MC", loginName,null, tnxId, null, "CANCEL", firstName+lastName);
					if (anchorCancel != null && !"53".equals(tnxTypeCode) && 
							MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode) && 
							!MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES", makerId, checkerId)) {
						actions.append(anchorCancel);
					}
					
					A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data,SCREEN_NAME, "CHECK_FEATURES",
							"USER_ACCOUNTS_ASSIGNMENT_MC", loginName,null, tnxId, null, "CHECK", null);
					if (anchorApproveOrRejectOrReturn != null && !"53".equals(tnxTypeCode) && 
							MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode) && 
							!MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES", makerId, checkerId)) {
						actions.append(anchorApproveOrRejectOrReturn);
					}
				}
				// Display is offered whether or not dual control holds, and unlike the actions
				// above it is built with a null transaction id.
				A anchorDisplay = MakerCheckerTools.buildAnchor(data,SCREEN_NAME, "DISPLAY_FEATURES",
						"USER_ACCOUNTS_ASSIGNMENT_MC", loginName,null, null, null, "DISPLAY", null);
				if (anchorDisplay != null && !"53".equals(tnxTypeCode) && MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode, tnxTypeCode)) {
					actions.append(anchorDisplay);
				}
			} else {
				// A user without a pending transaction gets modify and display anchors whenever
				// buildAnchor returns them, with no status or company checks.
				A anchorModify = MakerCheckerTools.buildAnchor(data,SCREEN_NAME, "MODIFY_FEATURES",
						"USER_ACCOUNTS_ASSIGNMENT_MC", loginName,null, null, null, "EDIT", null);
				if (anchorModify != null) {
					actions.append(anchorModify);
				}
				
				A anchorDisplay = MakerCheckerTools.buildAnchor(data,SCREEN_NAME, "DISPLAY_FEATURES",
						"USER_ACCOUNTS_ASSIGNMENT_MC", loginName,null, null, null, "DISPLAY", null);
				if (anchorDisplay != null) {
					actions.append(anchorDisplay);
				}
			}
			
			// The null test repeats on the original value so that the "&nbsp;" placeholder is not
			// encoded into "&amp;nbsp;".
			lastName = tempUser.getLastName() != null ? SecurityUtils.encodeHTML(lastName) : "&nbsp;";
			firstName = tempUser.getFirstName() != null ? SecurityUtils.encodeHTML(firstName) : "&nbsp;";
			loginName = tempUser.getName() != null ? SecurityUtils.encodeHTML(loginName) : "&nbsp;";
			// Hashtable throws on a null key or value, which would end the whole list through the
			// caller's catch.
			Map extraJSONProperties = new Hashtable();
			extraJSONProperties.put("LOGIN_ID", loginName);
			extraJSONProperties.put("NAME", Utils.getFirstNameLastName(firstName, lastName, false));
			extraJSONProperties.put("ACTV_FLAG", actvFlag);
			// These columns use the same condition as the 8-column header set chosen in
			// changeCustomerUserAccountsMC, so rows and headers match; only the maker name is
			// encoded, not the status.
			if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(loggedInUser)) {
				extraJSONProperties.put("STATUS", statusColumn);
				extraJSONProperties.put("MAKER_USER", SecurityUtils.encodeHTML(makerUserNameColumn));
			}
			extraJSONProperties.put("ACTION", actions.toString());
			// One JSON object per set element, appended in the set's iteration order.
			usersArr.put(JSONUtils.toJSON(extraJSONProperties));
		}
		return usersArr;
	}
}
