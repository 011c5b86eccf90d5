/*
 * Builds two bank-side grids for maintaining customer user authentication with maker-checker
 * support: a searchable list of customer companies and, for one chosen company, a searchable list
 * of its users, plus the two JSON builders that produce those lists. Each select method renders a
 * search form and an EnhancedDataGrid whose store points at the shared AJAX action URL with an
 * ajaxoption code and the request's parameters. Both select methods store the current screen in
 * the session, and the JSON methods read it back through getScreenName when building row action
 * links, so a select call should come first in a session. User rows combine plain users and
 * pending user transactions, sorted by last name and filtered by the request's search fields.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.CustomerSearchListTools;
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
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
 * The Class BSFCustomerUserAuthenticationListMCPortlet.
 */
public class BSFCustomerUserAuthenticationListMCPortlet extends ActionPortlet {

	/*
	 * constants
	 */
	private static String SCREEN_NAME = "";
	/**
	 * Built from the class name so this portlet's screen entry in the session does not collide
	 * with attributes stored by other portlets.
	 */
	private static final String SCREEN_NAME_SESSION_KEY = BSFCustomerUserAuthenticationListMCPortlet.class.getName()
			+ ".SCREEN_NAME";
	/**
	 * Sent as the ajaxoption value in the customer grid's store URL and passed to getSearchForm
	 * for the customer search form.
	 */
	private static final String SELECT_CUSTOMER_LIST_FOR_USER_AUTH_REQUEST_MC = "BCSTMRLISTFORUSERAUTHMC";
	/**
	 * Sent as the ajaxoption value in the user grid's store URL, together with the company, and
	 * passed to getSearchForm for the user search form.
	 */
	private static final String SELECT_CUSTOMER_USER_LIST_FOR_USER_AUTH_REQUEST_MC = "BCSTMRUSERLISTFORUSERAUTHMC";

	/**
	 * Read once when the portlet instance is created; it decides the form size, the grid headers
	 * and the sortable columns in selectCustomerUserListMC.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

	/** The Constant GET_BANK_CLIENT_DATA_URL. */
	private static String GET_BANK_CLIENT_DATA_URL = new StringBuilder(String.valueOf(EngineContext.getContextPath())).append(
			EngineContext.getServletPath()).append("/screen/AjaxScreen/action/MCBankSystemSearchAction").toString();

	/**
	 * Gets the customer list json.
	 *
	 * @param data the data
	 * @return the customer list json
	 */
	public JSONObject getCustomerListJSONMC(RunData data) {
		JSONObject companiesJson = new JSONObject();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		try {
			// The screen name from the session is handed to CustomerSearchListTools, which builds
			// the whole customer list.
			companiesJson = CustomerSearchListTools.getCustomerList(data, user, getScreenName(data));
		} catch (final Exception e) {
			// The exception is turned into an error message, but the method still returns
			// normally, with the empty JSONObject created above.
			new GTPException(data, "Select Customer Account", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return companiesJson;
	}

	/**
	 * Gets the customer user list json.
	 *
	 * @param data the data
	 * @return the customer user list json
	 */
	public JSONObject getCustomerUserListJSONMC(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		// Null when the request has no company parameter; GTPSecurity.getCompany receives it
		// unchanged.
		final String companyAbbvName = data.getParameters().getString("company", null);
		final JSONObject usersJson = new JSONObject();
        // The flag comes from BSFCustomerUserListMCPortlet's makerCheckerEnabled, not from this
        // instance's field.
        final boolean isMCEnabled = BSFCustomerUserListMCPortlet.makerCheckerEnabled;
     

		try {
			final GTPCompany customerCompany = GTPSecurity.getCompany(companyAbbvName,
					DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);


			// The same comparator is passed to getUserTnxList and then used to sort the returned
			// set, so rows come out ordered by LAST_NAME.
			final UserTnxComparator userTnxComparator = new UserTnxComparator("LAST_NAME", false);
			final GTPUserTnxSet usersTnxSet = GTPSecurity.getUserTnxList(customerCompany, userTnxComparator);
			usersTnxSet.sort(userTnxComparator);
            // Runs after sorting, on the same set object that is later iterated; nothing is taken
            // from the call's result, if it has one.
            MakerCheckerTools.filterOnSearchCriteria(data, isMCEnabled, usersTnxSet);
               
			// These keys give the dojo data shape the ItemFileReadStore reads: LOGIN_ID identifies
			// each item and NAME labels it, so two rows with the same login id would clash in the
			// store.
			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			final JSONArray usersArr = getDisplayableCustomerUserList(
			        data, user, language, companyAbbvName, isMCEnabled, usersTnxSet);
			usersJson.put("items", usersArr);
		} catch (final Exception e) {
			// On failure the partly filled object is still returned: it is empty if the error came
			// before these puts, or has identifier and label but no items if building the rows
			// failed.
			new GTPException(data, "Change Customer User Account", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return usersJson;
	}

	/**
	 * Gets the displayable customer user list.
	 *
	 * @param data the data
	 * @param loggedInUser the logged in user
	 * @param language the language
	 * @param companyAbbvName the company abbreviated name
	 * @param isMCEnabled whether maker checker is enabled
	 * @param usersTnxSet the users tnx set
	 * @return the displayable customer user list
	 * @throws Exception if building the list fails
	 */
	private JSONArray getDisplayableCustomerUserList(
	        final RunData data, final GTPUser loggedInUser, final String language,
	        final String companyAbbvName, boolean isMCEnabled,
	        final GTPUserTnxSet usersTnxSet) throws Exception {

		final JSONArray usersArr = new JSONArray();
		final String screenName = getScreenName(data);
		// Each element of the set becomes exactly one JSON row, in the set's sorted order.
		for (final Iterator itr = usersTnxSet.elements(); itr.hasNext();) {
			GTPUser tempUser = null;
			GTPUserTnx tempUserTnx = null;
			final Object objUserTnx = itr.next();
			// A GTPUserTnx is also a GTPUser, so pending-transaction rows and plain user rows
			// share the same name and flag handling below.
			if (objUserTnx instanceof GTPUserTnx) {
				tempUserTnx = (GTPUserTnx) objUserTnx;
				tempUser = tempUserTnx;
			} else {
				tempUser = (GTPUser) objUserTnx;
			}
			// Missing names become "&nbsp;" so the cell shows a blank and the Hashtable below
			// never gets a null.
			String lastName = (tempUser.getLastName() != null) ? tempUser.getLastName() : "&nbsp;";
			String firstName = (tempUser.getFirstName() != null) ? tempUser.getFirstName() : "&nbsp;";
			final String loginName = (tempUser.getName() != null) ? tempUser.getName() : "&nbsp;";
			// The flag is turned into a localization key; a flag of "A", for example, looks up
			// "N020_A".
			final String actvFlag = (tempUser.getActvFlag() != null) ? Localization.getGTPString(language,
			        new StringBuilder("N020_").append(tempUser.getActvFlag()).toString()) : "&nbsp;";
			String statusColumn = "";
			String makerUserNameColumn = "";
			
			final StringBuilder actions = new StringBuilder();
			// Rows with a pending transaction get maker-checker links; plain user rows get modify
			// and display links instead.
			if (tempUserTnx != null) {

				final Integer makerId = tempUserTnx.getMakerId();
				final Integer checkerId = tempUserTnx.getCheckerId();
				final String tnxStatCode = tempUserTnx.getTnxStatCode();
				final String tnxTypeCode = tempUserTnx.getTnxTypeCode();

						// When the company check fails, the maker's name stays "" and the status
						// column shows the locked message instead of the transaction status.
						if (MakerCheckerTools.isMakerCheckerCompanySame(
								data, "COMPANY_SAME_OPERATION", makerId, checkerId)) {
							makerUserNameColumn = tempUserTnx.getMakerUserName() == null ? "" : SecurityUtils.encodeHTML(tempUserTnx.getMakerUserName());
							statusColumn = MakerCheckerTools.getTransactionStatus(tempUserTnx.getTnxTypeCode(),
									tempUserTnx.getTnxStatCode(), language);
							
						} else {
							statusColumn = MakerCheckerTools.getLockedStatusMessage(data, "03");
						}
						if (isMCEnabled) {
   
							    // The label argument is the first name followed directly by the
							    // last name.
							    A anchorCancel = MakerCheckerTools.buildAnchor(data, screenName,
							            "CANCEL_FEATURES", "CUSTOMER_USER_AUTHENTICATION_MAINTENANCE_MC",
							            loginName, companyAbbvName, null, null, "CANCEL",
							            new StringBuilder(firstName).append(lastName).toString());

							    // The cancel link is added only for transaction type "53", when
							    // the operation is valid for the current status, the maker-checker
							    // check returns false and the company check passes.
							    if (anchorCancel != null && "53".equals(tnxTypeCode) && MakerCheckerTools
							            .isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode)
							            && !MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES",
							                    makerId, checkerId, tnxStatCode, tnxTypeCode)
								        && MakerCheckerTools.isMakerCheckerCompanySame(
								                data, "CANCEL_FEATURES", makerId, checkerId)) {
							        actions.append(anchorCancel);
							    }
  
                            A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, screenName,
                                    "CHECK_FEATURES", "CUSTOMER_USER_AUTHENTICATION_MAINTENANCE_MC",
                                    loginName, companyAbbvName, null, null, "CHECK", null);
                            // The check link uses the same four conditions as the cancel link,
                            // evaluated for CHECK_FEATURES.
                            if (anchorApproveOrRejectOrReturn != null && "53".equals(tnxTypeCode) && MakerCheckerTools
                                    .isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode)
                                    && !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES",
                                            makerId, checkerId, tnxStatCode, tnxTypeCode)
                                    && MakerCheckerTools.isMakerCheckerCompanySame(
                                            data, "CHECK_FEATURES", makerId, checkerId)) {
                                actions.append(anchorApproveOrRejectOrReturn);
                            }
						}
						 
                        // Unlike the cancel and check links, the display link is added whether or
                        // not maker-checker is enabled.
                        final A anchorDisplay = MakerCheckerTools.buildAnchor(data, screenName,
                                "DISPLAY_FEATURES", "CUSTOMER_USER_AUTHENTICATION_MAINTENANCE_MC",
                                loginName, companyAbbvName, null, null, "DISPLAY", null);
                        if (anchorDisplay != null && "53".equals(tnxTypeCode) && MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode, tnxTypeCode)) {
                            // Anchor - 4 Eye Mode - Display
                            actions.append(anchorDisplay);
                        }
			} else {
			    // buildAnchor may return null, so each link is added only when one was built.
			    A anchorModify = MakerCheckerTools.buildAnchor(data, screenName, "MODIFY_FEATURES",
                        "CUSTOMER_USER_AUTHENTICATION_MAINTENANCE_MC", loginName, companyAbbvName, null, null, "EDIT",
                        null);
				if (anchorModify != null) {
					actions.append(anchorModify);
				}
				final A anchorDisplay = MakerCheckerTools.buildAnchor(data, screenName,
                        "DISPLAY_FEATURES",
						"CUSTOMER_USER_AUTHENTICATION_MAINTENANCE_MC", loginName, companyAbbvName, null, null, "DISPLAY",
                        null);
				if (anchorDisplay != null) {
					actions.append(anchorDisplay);
				}
			}

			// The getter is tested again because lastName now holds either the raw name, which is
			// encoded here, or the "&nbsp;" fallback, which is kept as is.
			lastName = (tempUser.getLastName() != null) ? SecurityUtils.encodeHTML(lastName) : "&nbsp;";
			firstName = (tempUser.getFirstName() != null) ? SecurityUtils.encodeHTML(firstName) : "&nbsp;";
			// loginName already has a fallback, so the null test never picks "&nbsp;" here.
			final String loginId = (loginName != null) ? SecurityUtils.encodeHTML(loginName) : "&nbsp;";
			// Hashtable rejects null values, so every value put here must be non-null; the
			// "&nbsp;" fallbacks and the "" starting values keep the name and status columns
			// non-null.
			final Map extraJSONProperties = new Hashtable();
			extraJSONProperties.put("LOGIN_ID", loginId);
			extraJSONProperties.put("NAME", Utils.getFirstNameLastName(firstName, lastName, false));
			extraJSONProperties.put("ACTV_FLAG", actvFlag);
			// These two columns exist only in maker-checker mode, matching the extra columns and
			// sort rule the user grid sets up for that mode.
			if (isMCEnabled) {
			    extraJSONProperties.put("STATUS", statusColumn);
			    extraJSONProperties.put("MAKER_USER", makerUserNameColumn);
			}
			extraJSONProperties.put("ACTION", actions.toString());

			// ACTION is always present but is "" when no link was built for the row.
			usersArr.put(JSONUtils.toJSON(extraJSONProperties));
		}
	
		return usersArr;
	}

	/**
	 * Select customer list mc.
	 *
	 * @param data the data
	 * @return the element container
	 */
	public ElementContainer selectCustomerListMC(RunData data) {

		// The current screen is kept in the user's session; until one of the select methods
		// stores it there, SCREEN_NAME ("") is used, and the JSON methods and every anchor they
		// build read the value stored last for that session.
		data.getSession().setAttribute(SCREEN_NAME_SESSION_KEY, data.getScreen());
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
		final String option = data.getParameters().getString("option", "");
		// Two rows: the abbreviated name field and the company name field.
		final FormFieldRow[] searchFormRows = new FormFieldRow[2];
		FormFieldRow temp1 = null;

		temp1 = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
		final TextBox abbvName = new TextBox("abbv_name");
		abbvName.addAttribute("size", "35");
		abbvName.addAttribute("maxlength", "35");
		temp1.addElement(abbvName);
		searchFormRows[0] = temp1;

		temp1 = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
		final TextBox name = new TextBox("name");
		name.addAttribute("size", "35");

		// The name field's maximum length comes from the MAXIMUM_ALLOWED_COMP_NAME resource, while
		// the abbreviated name is fixed at 35.
		name.addAttribute("maxlength", DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME"));
		temp1.addElement(name);
		searchFormRows[1] = temp1;

		// Search form
		root.addElement(this.getSearchForm(searchFormRows, SELECT_CUSTOMER_LIST_FOR_USER_AUTH_REQUEST_MC, data, false));
		// Table
		final DataStore store = new QueryReadStore("selectCustomerStore", new StringBuilder(GET_BANK_CLIENT_DATA_URL)
				.append("?ajaxoption=").append(SELECT_CUSTOMER_LIST_FOR_USER_AUTH_REQUEST_MC).append("&option=")
				.append(encodeURLParameter(option)).toString());
		// ACTION is excluded from the customer grid's headers; rows are opened through onRowClick
		// instead.
		final List headersToExclude = new ArrayList();
		headersToExclude.add("ACTION");
		// Must be given the list with ACTION in it, so that column gets no header.
		final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
		customAttributes.put("class", "grid linkableGrid");
		customAttributes.put("onRowClick", "oblatro.grid.redirect");
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

		final EnhancedDataGrid grid = new EnhancedDataGrid("selectCustomerGrid", store, headers, customAttributes);

		root.addElement(grid);

		return root;
	}

	/**
	 * Select customer user list for user authentication.
	 *
	 * @param data the data
	 * @return the element container
	 */
	public ElementContainer selectCustomerUserListMC(RunData data) {

		data.getSession().setAttribute(SCREEN_NAME_SESSION_KEY, data.getScreen());
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
		// Null when absent; it is shown in the form's first row and sent to the store URL.
		final String companyAbbvName = data.getParameters().getString("company", null);

		FormFieldRow[] searchFormRows = null;

		if (makerCheckerEnabled) {

			// Five rows are filled here; the two extra slots in maker-checker mode are left for
			// MakerCheckerTools.buildSearchFormCommon, which receives the array with start index
			// 5.
			searchFormRows = new FormFieldRow[7];

		} else {

			searchFormRows = new FormFieldRow[5];

		}
		FormFieldRow temp1 = null;

		temp1 = new FormFieldRow("", Localization.getGTPString(language, "COMPANY_LABEL"));
		// When the company is null, null itself is added to the row.
		temp1.addElement((companyAbbvName != null) ? SecurityUtils.encodeHTML(companyAbbvName) : companyAbbvName);
		searchFormRows[0] = temp1;

		temp1 = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
		final TextBox lastName = new TextBox("last_name");
		lastName.addAttribute("size", "20");
		lastName.addAttribute("maxlength", "20");
		temp1.addElement(lastName);
		searchFormRows[1] = temp1;

		temp1 = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		final TextBox firstName = new TextBox("first_name");
		firstName.addAttribute("size", "20");
		firstName.addAttribute("maxlength", "20");
		temp1.addElement(firstName);
		searchFormRows[2] = temp1;

		temp1 = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
		final TextBox loginId = new TextBox("loginId");
		loginId.addAttribute("size", "15");
		loginId.addAttribute("maxlength", "15");
		temp1.addElement(loginId);
		searchFormRows[3] = temp1;

		// Active value

		temp1 = new FormFieldRow("searchLoginStatus", Localization.getGTPString(language, "PROFILE_STATUS"));

		final Option active = new Option("A").addElement(Localization.getGTPString(language,
				"XSL_JURISDICTION_ACTIVE_YES"));
		final Option inactive = new Option("I").addElement(Localization.getGTPString(language,
				"XSL_JURISDICTION_ACTIVE_NO"));
		final Option lock = new Option("L").addElement(Localization.getGTPString(language, "XSL_JURISDICTION_LOCKED"));

		final FilteringSelect outputTypes = new FilteringSelect("searchLoginStatus");
		// The "*" option with an empty label comes first, ahead of the active, inactive and locked
		// choices.
		outputTypes.addElement(new Option("*").addElement(""));
		outputTypes.addElement(active);
		outputTypes.addElement(inactive);
		outputTypes.addElement(lock);
		outputTypes.selectOption(1);
		temp1.addElement(outputTypes);
		searchFormRows[4] = temp1;

		if (makerCheckerEnabled) {

			final List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();

			final List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();

			// Statuses to leave out of the status search filter.
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
			// AAM is the only entry in the special-cases list; every other status named here goes
			// to the exclusion list.
			specialCases.add(MakerCheckerStatus.N002_AAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);

			// Only runs in maker-checker mode, which is the only case where the array has slots
			// beyond index 4.
			MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 5, specialCases, excludeSpecialCases);
		}

		// Search box
		root.addElement(this.getSearchForm(searchFormRows, SELECT_CUSTOMER_USER_LIST_FOR_USER_AUTH_REQUEST_MC, data,
				false));

		final String option = data.getParameters().getString("option", "");
		// Unlike the customer grid's QueryReadStore, this store points at a URL carrying the
		// company; a null company makes encodeURLParameter return null, which StringBuilder
		// appends as the text "null".
		final DataStore store = new ItemFileReadStore("bankCustomerUserProfileStore",
				new StringBuilder(GET_BANK_CLIENT_DATA_URL).append("?ajaxoption=")
						.append(SELECT_CUSTOMER_USER_LIST_FOR_USER_AUTH_REQUEST_MC).append("&company=")
						.append(encodeURLParameter(companyAbbvName))
						.append("&option=").append(encodeURLParameter(option)).toString());

		// Left empty, so the ACTION column keeps its header in the user grid.
		final List headersToExclude = new ArrayList();
		final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(
				(makerCheckerEnabled) ? 8 : 0, headersToExclude, language);

		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
		
		// With maker-checker on, each row carries STATUS and MAKER_USER as well, so the column
		// that cannot be sorted is named differently for each mode.
		if(makerCheckerEnabled){
			
			customAttributes.put("canSort", "oblatro.grid.noSortOnSixthColumn");
			
		} else {
			
			customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
			
		}
		final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerUserProfileGrid", store, headers,
				customAttributes);

		root.addElement(grid);

		return root;
	}

	/**
	 * Falls back to SCREEN_NAME, which is "", when no select method has stored a screen in this
	 * session yet.
	 */
	private static String getScreenName(RunData data) {
		final Object screen = data.getSession().getAttribute(SCREEN_NAME_SESSION_KEY);
		return (screen != null) ? screen.toString() : SCREEN_NAME;
	}

	/**
	 * A null value is returned as null instead of being encoded, so callers that append it get
	 * "null" in the URL.
	 */
	private static String encodeURLParameter(String value) {
		if (value == null) {
			return null;
		}
		try {
			// Encodes form-style, so a space becomes "+" and "&" becomes "%26"; for example, "a
			// b&c" becomes "a+b%26c".
			return URLEncoder.encode(value, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			// UTF-8 support is required of every Java platform, so this branch only turns the
			// checked exception into an unchecked one.
			throw new IllegalStateException(e);
		}
	}


}
