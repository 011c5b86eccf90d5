/*
 * Builds the customer user-account list screen and produces its rows as JSON.
 * changeCustomerUserProfileMC renders a search form, a grid whose data store reads from an AJAX
 * action URL, an optional add button and, when enabled, the re-authentication dialog.
 * getCustomerUserProfileJSONMC loads the company's users and user transactions, filters them on
 * the search criteria and turns each into a grid row with getDisplayableUserList, in the store
 * shape of identifier LOGIN_ID, label NAME and items. Maker-checker search rows, columns and
 * actions appear only when the platform maker-checker flag and the company's dual-control setting
 * are both on. The static SCREEN_NAME is written on each screen build and read when row links are
 * built, so it is shared across all instances.
 */
package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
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
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

public class CSFCustomerUserListMCPortlet extends ActionPortlet {

	/**
	 * Sent as the ajaxoption value in the store URL, and passed to getSearchForm so the search
	 * form is tied to the same request type.
	 */
	private static String USER_ACCOUNT_REQUEST_MC = "USRACCMC";

	/**
	 * Computed once at class load from the engine context and path, so it always points at the
	 * same search action; the per-request parameters are appended in changeCustomerUserProfileMC.
	 */
	private static String GET_CUSTOMER_DATA_URL = EngineContext.getContextPath() + 
			EngineContext.getServletPath() + "/screen/AjaxScreen/action/MCCustomerSystemSearchAction";
	/** Screen name */
	private static String SCREEN_NAME = "";
	/**
	 * Read once per portlet instance at construction, so a change to the platform setting is not
	 * seen by an existing instance.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

	/**
	 * Assembles the screen in a fixed order: search form, grid, add button, then the
	 * re-authentication parts. The dual-control result is computed once here and passed to
	 * buildSearchFormUserProfile, so the form and grid always agree on whether maker-checker
	 * columns are shown.
	 */
	public ElementContainer changeCustomerUserProfileMC (RunData data) throws Exception {
		SCREEN_NAME = data.getScreen();
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		// Defaults to an empty value when absent and is echoed unchanged into the store URL, so
		// the AJAX request carries the same option as the screen request.
		String option =  data.getParameters().getString("option", "");
		
		boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);
		ElementContainer root = new ElementContainer();

		buildSearchFormUserProfile(data, language, dualControlEnabled, root);

		// For example, option "X" gives the URL
		// GET_CUSTOMER_DATA_URL?ajaxoption=USRACCMC&option=X.
		DataStore store = new ItemFileReadStore("customerUserAccountStore",
				new StringBuilder(GET_CUSTOMER_DATA_URL).append("?ajaxoption=")
					.append(USER_ACCOUNT_REQUEST_MC).append("&option=").append(option).toString());
		
		List headersToExclude = new ArrayList();
		// The header set selector is 8 only when both maker-checker and dual control are on,
		// otherwise 0. It must match the extra STATUS and MAKER_USER properties that
		// getDisplayableUserList adds under the same condition. No headers are excluded.
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(
				(makerCheckerEnabled && dualControlEnabled) ? 8 : 0,
				headersToExclude, language);

		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage",Localization.getString(language, "TABLE_LOADING_USER_DATA"));
		
		// Chooses a different sorting rule name for each grid layout, since the layouts differ in
		// column count.
		if(makerCheckerEnabled && dualControlEnabled){
			customAttributes.put("canSort", "oblatro.grid.noSortOnSixthColumn");
		}else{
			customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
		}
		// Set to false because the row data already carries encoded text and action link markup
		// built server-side.
		customAttributes.put("escapeHTMLInData", "false");
		EnhancedDataGrid grid = new EnhancedDataGrid("customerUserAccountGrid",
				store, headers, customAttributes);

		root.addElement(grid);
		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "USER_ACCOUNT_MAINTENANCE_MC"));

		// The add button is rendered only if the user's ACL grants the permission mapped to this
		// screen with operation ADD_FEATURES and option USER_ACCOUNT_MAINTENANCE_MC. The same
		// parameter set then builds the button's link, so the permission check and the target
		// always match.
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), 
				GTPRequestActionBinder.getPermissionFromParameters(
						SCREEN_NAME, paramsAddSet), ((GTPUser) data.getUser()).getEntities())) {

			Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");

			DojoButton addButton = new  DojoButton(
					Localization.getGTPString(language, "TABLE_ADD_NEW_USER"));

			A anchorAdd = AnchorBuilder.newGETAnchor(addButton,SCREEN_NAME, paramsAddSet);	

			// The button does not submit a form: clicking it navigates to the href of the GET
			// anchor built above.
			addButton.addAttribute("onClick", 
					new StringBuilder("location.href='").append(
							anchorAdd.getAttribute("href")).append("'").toString());
			
			actions.addElement(addButton);				
			root.addElement(actions);
		}

		// The dialog and its scripts are added here because delete links built in
		// getDisplayableUserList call a client-side re-auth setup when re-authentication is
		// enabled.
		if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
			
			addReAuthenticationDialog(root, data);
			addReAuthJSImports(root, data);
		}
		return root;

	}

	/**
	 * Returns a JSON object with identifier LOGIN_ID, label NAME and an items array of rows. Any
	 * exception is caught: a GTPException is built and rendered, and the object is returned with
	 * whatever keys were set before the failure. A failure after identifier and label are set
	 * therefore returns them without an items array.
	 */
	public JSONObject getCustomerUserProfileJSONMC (RunData data) {
		GTPUser loggedInUser = (GTPUser)data.getUser();
		String language = loggedInUser.getLanguage();
        JSONObject usersJson = new JSONObject();
        // Combines the instance flag with a fresh dual-control lookup, so rows follow the same
        // rule as the screen's grid layout.
        boolean isMCEnabled = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(loggedInUser);
		try {
			GTPCompany currentCompany = GTPSecurity.getCompany(loggedInUser.getCompany(), loggedInUser.getCompanyType());
			// Users are ordered by LAST_NAME through this comparator, with false as its flag,
			// before filtering.
			UserTnxComparator userTnxComparator = new UserTnxComparator("LAST_NAME",false);
			GTPUserTnxSet usersTnxSet =  GTPSecurity.getUserTnxList(currentCompany, userTnxComparator);
			// Filters the set in place using the request's search parameters. The flag decides
			// whether the maker-checker criteria are considered.
			MakerCheckerTools.filterOnSearchCriteria(data, isMCEnabled, usersTnxSet);
            usersJson.put("identifier", "LOGIN_ID");
            usersJson.put("label", "NAME");
            JSONArray usersArr = getDisplayableUserList(data, loggedInUser,
            		language, isMCEnabled, usersTnxSet);
            usersJson.put("items", usersArr);
            
		} catch (Exception e) {
			new GTPException(data, "Change User Account", e).toECS(
					language, "ERROR_MSG_GLOGAL_LIST");
		}
        return usersJson;
	}
	
	/**
	 * Protected so subclasses can change how the re-authentication dialog is added; it only
	 * appends the element from ReauthTool to root.
	 */
	protected void addReAuthenticationDialog(final ElementContainer root, 
			RunData data) throws Exception {
		root.addElement(ReauthTool.getReAuthDialog(data));
	}
	
	protected void addReAuthJSImports(final ElementContainer root, 
			RunData data) throws GTPException {
		root.addElement(ReauthTool.addReAuthJSImports(data));
	}

	/**
	 * Builds the search form and appends it to root. With maker-checker and dual control on, the
	 * array has 6 rows, otherwise 4. Rows 0 to 3 are always last name, first name, login id and
	 * status.
	 */
	protected void buildSearchFormUserProfile(RunData data, String language, boolean dualControlEnabled, ElementContainer root) {
		FormFieldRow[] searchFormRows = null;
		if(makerCheckerEnabled && dualControlEnabled){
			searchFormRows = new FormFieldRow[6];
		}else{
			searchFormRows = new FormFieldRow[4];
		}

		FormFieldRow lastNameRow = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox lastName = new TextBox("last_name");
		lastName.addAttribute("size", "20");
		lastName.addAttribute("maxlength", "20");
		lastNameRow.addElement(lastName);
		searchFormRows[0] = lastNameRow;

		FormFieldRow firstNameRow = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		TextBox firstName = new TextBox("first_name");
		firstName.addAttribute("size", "20");
		firstName.addAttribute("maxlength", "20");
		firstNameRow.addElement(firstName);
		searchFormRows[1] = firstNameRow;

		FormFieldRow loginIdRow = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
		TextBox loginId = new TextBox("loginId");
		loginId.addAttribute("size", "15");
		loginId.addAttribute("maxlength", "15");
		loginIdRow.addElement(loginId);
		searchFormRows[2] = loginIdRow;

		FormFieldRow searchLoginStatusRow = new FormFieldRow("searchLoginStatus", Localization.getGTPString(language, "PROFILE_STATUS"));				
		Option active = new Option("A").addElement(Localization.getGTPString(language, "XSL_JURISDICTION_ACTIVE_YES"));
		Option inactive = new Option("I").addElement(Localization.getGTPString(language, "XSL_JURISDICTION_ACTIVE_NO"));
		Option lock = new Option("L").addElement(Localization.getGTPString(language, "XSL_JURISDICTION_LOCKED"));
		FilteringSelect outputTypes = new FilteringSelect("searchLoginStatus");
		outputTypes.addElement((new Option("*").addElement("")));
		outputTypes.addElement(active);
		outputTypes.addElement(inactive);
		outputTypes.addElement(lock);
		outputTypes.selectOption(1);
		searchLoginStatusRow.addElement(outputTypes);
		searchFormRows[3] = searchLoginStatusRow ;

		// Only here are slots 4 and 5 used: buildSearchFormCommon receives the array with start
		// index 4. N002_AAM is passed as a special case, and six N002_B statuses as special cases
		// to exclude.
		if (makerCheckerEnabled && dualControlEnabled) {
			List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
			List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
			specialCases.add(MakerCheckerStatus.N002_AAM);                             
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);                      
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);                      
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);                      
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);                      
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);                      
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);                      
			MakerCheckerTools.buildSearchFormCommon(language, 
					searchFormRows, 4, specialCases, excludeSpecialCases);
		}
		root.addElement(getSearchForm(searchFormRows,USER_ACCOUNT_REQUEST_MC, data, false));
	}

	/**
	 * For delete and cancel only, returns "First Last" as confirmation text, with each part
	 * HTML-encoded or &nbsp; when null. Any other operation code gets null.
	 */
	protected String getConfirmContent(String operationCode, GTPUser tempUser) {
		if ("DELETE_FEATURES".equals(operationCode)
				|| "CANCEL_FEATURES".equals(operationCode)) {
			String lastName = (tempUser.getLastName() != null) ? 
					SecurityUtils.encodeHTML(tempUser.getLastName())
							: "&nbsp;";
			String firstName = (tempUser.getFirstName() != null) ? 
					SecurityUtils.encodeHTML(tempUser.getFirstName())
							: "&nbsp;";
			return new StringBuilder(firstName).append(" ").append(lastName).toString();
		}
		return null;
	}
	
	/**
	 * Iterates the filtered set and returns one JSON row per element. An element that is a
	 * GTPUserTnx gets transaction-based actions and status. Any other element is treated as a
	 * plain GTPUser and gets modify, delete and display links. Each link is added only when
	 * buildAnchor returns non-null.
	 */
	protected JSONArray getDisplayableUserList(RunData data,
			GTPUser loggedInUser, String language, boolean isMCEnabled,
			GTPUserTnxSet usersTnxSet) throws Exception {
		JSONArray usersArr = new JSONArray();
		for (Iterator itr = usersTnxSet.elements(); itr.hasNext();) {

			GTPUser tempUser = null;
			GTPUserTnx tempUserTnx = null;
			Object objUserTnx = itr.next();
			if(objUserTnx instanceof GTPUserTnx){
				tempUserTnx = (GTPUserTnx) objUserTnx;
				tempUser = (GTPUser) tempUserTnx;
			}else{
				tempUser = (GTPUser) objUserTnx;
			}
			// Raw values are kept here because loginName is passed to buildAnchor unencoded. HTML
			// encoding is applied later, at the point where the row is built.
			String lastName = (tempUser.getLastName() != null) ? tempUser.getLastName() : "&nbsp;";
			String firstName = (tempUser.getFirstName() != null) ? tempUser.getFirstName() : "&nbsp;";
			String loginName = (tempUser.getName() != null) ? tempUser.getName() : "&nbsp;";
			// The active flag is shown as the localized text for the key "N020_" plus the flag.
			// For example, flag A is looked up as N020_A.
			String actvFlag = (tempUser.getActvFlag() != null) ? Localization.getGTPString(language, "N020_" + tempUser.getActvFlag()) : "&nbsp;";

			String statusColumn = "";
			String makerUserNameColumn = "";
			StringBuilder actions = new StringBuilder();
			if (tempUserTnx != null) {
				Integer makerId = tempUserTnx.getMakerId();
				Integer checkerId = tempUserTnx.getCheckerId();
				String tnxStatCode = tempUserTnx.getTnxStatCode();
				String tnxTypeCode = tempUserTnx.getTnxTypeCode();
				
				// Maker name and transaction status are shown only when the COMPANY_SAME_OPERATION
				// check passes. Otherwise the status column shows the locked message for code "01"
				// and the maker column stays empty.
				if (MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION", makerId, checkerId)) {
					makerUserNameColumn = (tempUserTnx.getMakerUserName() == null) ? "" : SecurityUtils.encodeHTML(tempUserTnx.getMakerUserName());
					statusColumn = MakerCheckerTools.getTransactionStatus(
							tempUserTnx.getTnxTypeCode(), 
							tempUserTnx.getTnxStatCode(), language);
				} else {
					statusColumn = MakerCheckerTools.getLockedStatusMessage(data, "01");
				}

				// Each maker-checker action follows the same gate: the anchor must exist, the type
				// code must not be "53", isValidOperation must accept the operation for this
				// status and type, and the company check must pass. Returned, cancel and check
				// actions additionally require that isMakerCheckerSame is false.
				if (isMCEnabled) {
					A anchorModifyDraft = MakerCheckerTools.buildAnchor(data, 
							SCREEN_NAME, "MODIFY_DRAFT_FEATURES", 
							"USER_ACCOUNT_MAINTENANCE_MC", loginName,
							null, null, null, "EDIT", null);
					if (anchorModifyDraft != null && !"53".equals(tnxTypeCode) && 
							MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES",
									tnxStatCode, tnxTypeCode) &&
									MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_DRAFT_FEATURES", makerId, checkerId)) {
						actions.append(anchorModifyDraft);
					}

					A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, 
							SCREEN_NAME, "MODIFY_AWAITING_FEATURES", 
							"USER_ACCOUNT_MAINTENANCE_MC", loginName,
							null, null, null, "EDIT", null);
					if (anchorModifyAwaiting != null  && !"53".equals(tnxTypeCode) && 
							MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES",
									tnxStatCode, tnxTypeCode) &&
									MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_AWAITING_FEATURES", makerId, checkerId)) {
						actions.append(anchorModifyAwaiting);
					}

					A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, 
							SCREEN_NAME, "MAKER_MODIFY_FEATURES", 
							"USER_ACCOUNT_MAINTENANCE_MC", loginName, 
							null, null, null, "EDIT", null);
					if (anchorModifyReturned != null && !"53".equals(tnxTypeCode) && 
							MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES",
									tnxStatCode, tnxTypeCode)  &&
									!MakerCheckerTools.isMakerCheckerSame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode) &&
									MakerCheckerTools.isMakerCheckerCompanySame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId)) {
						actions.append(anchorModifyReturned);
					}

					A anchorCancel = MakerCheckerTools.buildAnchor(data, 
							SCREEN_NAME, "CANCEL_FEATURES", 
							"USER_ACCOUNT_MAINTENANCE_MC", loginName, 
							null, null, null, "CANCEL", 
							getConfirmContent("CANCEL_FEATURES", tempUserTnx));
					if (anchorCancel != null && !"53".equals(tnxTypeCode) && 
							MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode)  &&
							!MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode) &&
									MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES", makerId, checkerId)) {
						actions.append(anchorCancel);
					}

					A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, 
							SCREEN_NAME, "CHECK_FEATURES", 
							"USER_ACCOUNT_MAINTENANCE_MC", loginName, 
							null, null, null, "CHECK", null);
					if (anchorApproveOrRejectOrReturn != null && !"53".equals(tnxTypeCode) && 
							MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode) &&
							!MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode) &&
									MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES", makerId, checkerId)) {
						actions.append(anchorApproveOrRejectOrReturn);
					}
				}
				// Display is offered for transaction rows whether or not maker-checker is enabled,
				// gated only by the "53" type and isValidOperation.
				A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, 
						"DISPLAY_FEATURES", "USER_ACCOUNT_MAINTENANCE_MC", loginName, 
						null, null, null, "DISPLAY", null);
				if (anchorDisplay != null && !"53".equals(tnxTypeCode) && 
						MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode, tnxTypeCode)) {
					actions.append(anchorDisplay);
				}
			} else {
				A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, 
						"MODIFY_FEATURES", "USER_ACCOUNT_MAINTENANCE_MC", loginName, 
						null, null, null, "EDIT", null);
				if (anchorModify != null) {
					actions.append(anchorModify);
				}

				A anchorDelete = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, 
						"DELETE_FEATURES", "USER_ACCOUNT_MAINTENANCE_MC", loginName, 
						null, null, null, "DELETE", 
						getConfirmContent("DELETE_FEATURES", tempUser));
				// With re-authentication on, the delete href is replaced by a javascript call that
				// sets re-auth parameters and is followed by the original href. This depends on
				// the dialog and scripts added in changeCustomerUserProfileMC.
				if (anchorDelete != null && GTPSecurityCheck.isReauthenticationEnabled(true)) {
					StringBuilder javascriptCall = new StringBuilder();
					javascriptCall.append("javascript:oblatro._config.setReAuthParams('UP','','01','','');");
					javascriptCall.append(anchorDelete.getAttribute("href"));
					anchorDelete.setHref(javascriptCall.toString());
				}				
				if (anchorDelete != null) {
					actions.append(anchorDelete);
				}


				A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, 
						"DISPLAY_FEATURES", "USER_ACCOUNT_MAINTENANCE_MC", loginName, 
						null, null, null, "DISPLAY", null);
				if (anchorDisplay != null) {
					actions.append(anchorDisplay);
				}
			}
			// Encoding happens only now, after the anchors are built. A null field stays "&nbsp;"
			// so the cell is not empty.
			lastName = (tempUser.getLastName() != null) ? SecurityUtils.encodeHTML(lastName)
					: "&nbsp;";
			firstName = (tempUser.getFirstName() != null) ? SecurityUtils.encodeHTML(firstName)
					: "&nbsp;";
			loginName = (tempUser.getName() != null) ? SecurityUtils.encodeHTML(loginName)
					: "&nbsp;";
			// STATUS and MAKER_USER are added only under maker-checker, matching the wider header
			// set chosen for the grid. ACTION holds the concatenated anchor markup, which can be
			// empty when no action applies.
			Map extraJSONProperties = new Hashtable();
			extraJSONProperties.put("LOGIN_ID", loginName);
			extraJSONProperties.put("NAME", Utils.getFirstNameLastName(firstName,lastName,false));
			extraJSONProperties.put("ACTV_FLAG", actvFlag);
			if (isMCEnabled) {
				extraJSONProperties.put("STATUS", statusColumn);
				extraJSONProperties.put("MAKER_USER", makerUserNameColumn);
			}
			extraJSONProperties.put("ACTION", actions.toString());			
			usersArr.put(JSONUtils.toJSON(extraJSONProperties));
		}
		return usersArr;
	}
}
