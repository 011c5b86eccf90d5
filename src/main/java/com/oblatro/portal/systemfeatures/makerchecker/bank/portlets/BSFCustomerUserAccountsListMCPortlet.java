/*
 * Builds the bank-side screens for assigning accounts to a customer's users, first as a customer
 * company picker and then as that company's user list. selectCustomerMC and
 * changeCustomerUserAccountsMC each render a search form plus a grid whose store points at the
 * MCBankSystemSearchAction AJAX URL with their own ajaxoption. getCustomerMCJSON and
 * getCustomerUserAccountsJSONMC return the JSON shaped for those grids, the latter turning each
 * user or pending user transaction into a row with action links through getDisplayableUserList.
 * The static SCREEN_NAME is written by the two screen methods and read by the JSON and anchor
 * code, and makerCheckerEnabled decides which columns, form rows and links appear.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.cash.product.ab.common.UserAccountTnxSet;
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
 * Portlet to do an accounts assignment to the user accounts of a customer.
 * Displays the list of customers and the list of users for a particular
 * customer, with maker checker columns and actions when the maker checker
 * feature is enabled.
 */
public class BSFCustomerUserAccountsListMCPortlet extends ActionPortlet {
	
	/**
	 * Shared by every instance and overwritten by changeCustomerUserAccountsMC and
	 * selectCustomerMC with the current screen; getCustomerMCJSON and every action anchor read
	 * whatever value was stored last, or the initial value if neither screen method has run yet.
	 */
	private static String SCREEN_NAME = "";
	/**
	 * Used both as the request name of the customer search form and as the ajaxoption of the
	 * customer store URL.
	 */
	private static final String SELECT_CUSTOMER_REQUEST_ACCOUNTS_MC = "BCSTMRACCOUNTSMC";
	/**
	 * Used both as the request name of the user search form and as the ajaxoption of the user
	 * store URL.
	 */
	private static final String BANK_CUSTOMER_USER_ACCOUNTS_REQUEST_MC = "BUSRCSTMRACCOUNTSMC";

	 /**
	  * Read once per instance at construction. It decides the search form size (7 or 5 rows), the
	  * header set id (8 or 0), the sort hook, which action anchors are built and whether STATUS
	  * and MAKER_USER go into each row.
	  */
	 private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	/**
	 * Built once when the class loads, from the engine context and servlet paths; both grids
	 * append their own query string to it.
	 */
	private static String GET_BANK_MC_DATA_URL = EngineContext.getContextPath()
			+ EngineContext.getServletPath()
			+ "/screen/AjaxScreen/action/MCBankSystemSearchAction";

	/**
	 * String.valueOf turns null into the text "null", so a missing company is sent as company=null
	 * rather than failing. For example "AB C&D" becomes "AB+C%26D". UTF-8 is a charset every Java
	 * platform must support, so the checked exception is rethrown unchecked and callers need no
	 * handler.
	 */
	private static String encodeUrlParameter(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Row 0 shows the company only as text, and rows 1 to 4 are inputs. With maker checker on, the
	 * array has two more slots, and buildSearchFormCommon is given index 5 as its start.
	 */
	private void buildSearchFrom(RunData data,String language,ElementContainer root,String companyAbbvName)
	{
		// Build the user search form
		FormFieldRow[] searchFormRows = null;
		if(makerCheckerEnabled)
		 searchFormRows = new FormFieldRow[7];
		else searchFormRows = new FormFieldRow[5];
		// Company
		FormFieldRow companyRow = new FormFieldRow("", Localization
				.getGTPString(language, "COMPANY_LABEL"));
		// The company comes straight from the request parameter, so it is HTML-encoded before
		// display; null is passed through as is.
		companyRow.addElement(companyAbbvName != null ? SecurityUtils.encodeHTML(companyAbbvName) : companyAbbvName);
		searchFormRows[0] = companyRow;
		// Last name
		FormFieldRow lastNameRow = new FormFieldRow("last_name", Localization
				.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox lastName = new TextBox("last_name");
		lastName.addAttribute("size", "20");
		lastName.addAttribute("maxlength", "20");
		lastNameRow.addElement(lastName);
		searchFormRows[1] = lastNameRow;
		// First name
		FormFieldRow firstNameRow = new FormFieldRow("first_name", Localization
				.getGTPString(language, "FIRST_NAME_LABEL"));
		TextBox firstName = new TextBox("first_name");
		firstName.addAttribute("size", "20");
		firstName.addAttribute("maxlength", "20");
		firstNameRow.addElement(firstName);
		searchFormRows[2] = firstNameRow;
		// Login Id
		FormFieldRow loginIdRow = new FormFieldRow("loginId", Localization
				.getGTPString(language, "LOGIN_LABEL"));
		TextBox loginId = new TextBox("loginId");
		loginId.addAttribute("size", "15");
		loginId.addAttribute("maxlength", "15");
		loginIdRow.addElement(loginId);
		searchFormRows[3] = loginIdRow;
		// Profile status
		FormFieldRow searchLoginStatusRow = new FormFieldRow("searchLoginStatus",
				Localization.getGTPString(language, "PROFILE_STATUS"));
		Option active = new Option("A").addElement(Localization
				.getGTPString(language,
						"XSL_JURISDICTION_ACTIVE_YES"));

		Option inactive = new Option("I").addElement(Localization
				.getGTPString(language,
						"XSL_JURISDICTION_ACTIVE_NO"));
		Option lock = new Option("L").addElement(Localization.getGTPString(language, "XSL_JURISDICTION_LOCKED"));
		FilteringSelect outputTypes = new FilteringSelect("searchLoginStatus");

		outputTypes.addElement(new Option("*").addElement(""));
		outputTypes.addElement(active);
		outputTypes.addElement(inactive);
		outputTypes.addElement(lock);
		outputTypes.selectOption(1);
		searchLoginStatusRow.addElement(outputTypes);
		searchFormRows[4] = searchLoginStatusRow;
		
		// Maker checker status rows
		 if(makerCheckerEnabled){		
				// specialCases stays empty, while the twelve statuses listed next are passed as
				// the exclusion list for the shared maker checker rows.
				List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
				List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
				excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
				excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
				excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
				excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
				excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
				excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
				excludeSpecialCases.add(MakerCheckerStatus.N002_AN);
				excludeSpecialCases.add(MakerCheckerStatus.N002_RN);
				excludeSpecialCases.add(MakerCheckerStatus.N002_DN);
				excludeSpecialCases.add(MakerCheckerStatus.N002_AD);
				excludeSpecialCases.add(MakerCheckerStatus.N002_RD);
				excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
				
				 MakerCheckerTools.buildSearchFormCommon(
						  language, searchFormRows,5, specialCases,excludeSpecialCases);
			}
		
		// getSearchForm is inherited, not declared here; the form is added to root before the
		// grid, so it renders above it.
		root.addElement(getSearchForm(searchFormRows,
				BANK_CUSTOMER_USER_ACCOUNTS_REQUEST_MC, data, false));
	}
	
	/**
	 * Returns the search form and the grid listing the users of the
	 * customer company given in the request.
	 * 
	 * @param data
	 *            RunData Object
	 * @return ElementContainer
     */
	public ElementContainer changeCustomerUserAccountsMC(RunData data) {
		
		// Stored in the shared static so that later JSON requests build anchors for this screen.
		SCREEN_NAME = data.getScreen();
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		ElementContainer root = new ElementContainer();

		// Null when absent. It feeds both the form text and, through encodeUrlParameter, the store
		// URL, e.g. company "AB C" gives "&company=AB+C".
		String companyAbbvName = data.getParameters()
				.getString("company", null);
		
		// build search Form
		buildSearchFrom(data, language, root, companyAbbvName);

		// Defaults to the empty string and is forwarded encoded as the option parameter of the
		// store URL.
		String option = data.getParameters().getString("option", "");

		// Unlike the customer grid, which uses a QueryReadStore, this grid uses an
		// ItemFileReadStore; its URL carries the user ajaxoption, the company and the option.
		DataStore store = new ItemFileReadStore(
				"bankCustomerUserInternalAccountsStore",
				GET_BANK_MC_DATA_URL + "?ajaxoption="
						+ BANK_CUSTOMER_USER_ACCOUNTS_REQUEST_MC
						+ "&company=" + encodeUrlParameter(companyAbbvName) + "&option="
						+ encodeUrlParameter(option));

		List headersToExclude = new ArrayList();
		
		// build table headers
		DataGridHeader[] headers = DataGridHeaderFactory
				.getDataGridHeaders(makerCheckerEnabled ? 8 : 0, headersToExclude,
						language);

		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,
				"TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,
				"TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,
				"TABLE_LOADING_USER_DATA"));
		// The sort hook is chosen by the same flag as the header set above, so changing one header
		// layout may need the matching hook changed too.
		if(makerCheckerEnabled){
			customAttributes.put("canSort","oblatro.grid.noSortOnSixthColumn");	
		}
		else{
			customAttributes.put("canSort","oblatro.grid.noSortOnFourthColumn");	
		}

		EnhancedDataGrid grid = new EnhancedDataGrid(
				"bankCustomerUserInternalAccountsGrid", store, headers,
				customAttributes);

		root.addElement(grid);

		return root;
	}

 	 /**
 	 * Filters the user transactions according to the actor (maker or checker)
 	 * when maker checker is enabled and an actor other than all is given.
 	 *
 	 * @param userTnxSet
 	 *            list of User Transaction (or users)
 	 * @param searchActor
 	 *            the actor to filter on
 	 * @return the filtered set
 	 */
 	 private GTPUserTnxSet filterByActor(
 	   GTPUserTnxSet userTnxSet, String searchActor) {
 		// Collects only plain GTPUser entries, and only for ACTOR_MAKER.
 		GTPUserTnxSet filterUserTnxSet = new GTPUserTnxSet();
 	   
 	   // Filtering happens only when maker checker is on and an actor other than ACTOR_ALL is
 	   // given; otherwise the set passed in is returned untouched.
 	   if (makerCheckerEnabled) {
		if (searchActor != null && !searchActor.equals("ACTOR_ALL")) {
 		   // Transaction entries that fail the actor rule are removed through the iterator, while
 		   // plain users are copied into filterUserTnxSet.
 		   Iterator itr = userTnxSet.elements();
 		   Object objUserTnx = null;
 		   GTPUserTnx tempUserTnx = null;
 		   GTPUser tempUser = null;
 		   while (itr.hasNext()) {
 		 	objUserTnx = itr.next();
 		 	if (objUserTnx instanceof GTPUserTnx) {
 		    tempUserTnx = (GTPUserTnx) objUserTnx;
 		    // ACTOR_CHECKER keeps only transactions with status "02". ACTOR_MAKER keeps "01", "02"
 		    // and "54", so a "54" entry survives the maker filter but not the checker one.
 		    if ("ACTOR_CHECKER".equals(searchActor)) {
 		     if (!"02".equals(tempUserTnx.getTnxStatCode())) {
 		      itr.remove();
 		     }
 		    } else if ("ACTOR_MAKER".equals(searchActor)) {
 		     if (!"01".equals(tempUserTnx.getTnxStatCode())
 		       && !"02".equals(tempUserTnx.getTnxStatCode())
 		       && !"54".equals(tempUserTnx.getTnxStatCode())) {
 		      itr.remove();
 		     }
 		    }
 		   } else if (objUserTnx instanceof GTPUser) {
 		    tempUser = (GTPUser) objUserTnx;
 		    if ("ACTOR_MAKER".equals(searchActor)) {
 		     filterUserTnxSet.add(tempUser);
 		    }
 		   }
 		   
 		  }
 		   return filterUserTnxSet;
 		  }
 	   }
 	   return userTnxSet;
 	 }
 
	/**
	 * Returns JSON representation of Customers corresponding to the company
	 * name.
	 *
	 * @param data
	 *            RunData Object
	 * @return JSONObject List companies
	 */
	public JSONObject getCustomerMCJSON(RunData data) {
		// The logged in user
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		// This empty object is what the caller gets if the lookup throws.
		JSONObject companiesJson = new JSONObject();
		try {
			// Reads the shared SCREEN_NAME, so the result depends on which screen method ran last.
			companiesJson = CustomerSearchListTools.getCustomerList(data, user,
					SCREEN_NAME);

		} catch (Exception e) {
			// The exception is not rethrown. It is reported through GTPException.toECS with
			// ERROR_MSG_GLOGAL_LIST, and the method falls through to return the empty object.
			new GTPException(data, "Select Customer Account", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}
	
	/**
	 * Returns JSON representation of Users of the customer company given
	 * in the request.
	 *
	 * @param data
	 *            RunData Object
	 * @return JSONObject List users
	 */
	public JSONObject getCustomerUserAccountsJSONMC(RunData data) {
		// The logged in user
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String companyAbbvName = data.getParameters()
				.getString("company", null);
		data.getParameters().getString("actor");
		JSONObject usersJson = new JSONObject();
		try {
			GTPCompany customerCompany = null;
			// The lookup is restricted to the customer counterparty types listed by
			// DefaultResourceProvider.
			customerCompany = GTPSecurity.getCompany(companyAbbvName,
					DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			// Default users' sort (by last name)
			UserTnxComparator comparator = new UserTnxComparator();
			// The comparator is configured on LAST_NAME with setAscending(false), handed to the
			// loader, and then applied again by the sort below.
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			GTPUserTnxSet usersTnxSet = UserAccountTnxSet.getAccountsUserTnxList(
					customerCompany, comparator);
				usersTnxSet.sort(comparator);	
			// Any return value is ignored, so only changes this call makes to usersTnxSet itself
			// reach the JSON.
			MakerCheckerTools.filterOnSearchCriteria(data,makerCheckerEnabled, usersTnxSet);
			// The identifier for items
			usersJson.put("identifier", "LOGIN_ID");
			// The label of items
			usersJson.put("label", "NAME");
			// Converts the list of users into JSONArray
			JSONArray usersArr = getDisplayableUserList(data, user,
					language, usersTnxSet);
			usersJson.put("items", usersArr);


		} catch (Exception e) {
			// Same handling as getCustomerMCJSON. If the failure comes after the first puts, the
			// returned object may hold identifier and label without items.
			new GTPException(data, "Change Customer User Account", e).toECS(
					language, "ERROR_MSG_GLOGAL_LIST");
		}
		return usersJson;
	}

	/**
	 * Returns JSONArray  of users to be displayed
	 *
	 * @param data
	 *            RunData Object
	 * @param loggedInUser
	 *            current user
	 * @param language
	 *            the current language
	 * @param usersTnxSet
	 *            list of User Transaction (or users)
	 * @throws Exception
	 *             if any issue occurs
	 * @return JSONArray list of users to be displayed
	 */
	private JSONArray getDisplayableUserList(RunData data,
			GTPUser loggedInUser, String language,
			GTPUserTnxSet usersTnxSet) throws Exception {
		// Read again from the request because the anchors built below need the raw company name.
		String companyAbbvName = data.getParameters()
				.getString("company", null);

		JSONArray usersArr = new JSONArray();

		// Each element is either a pending GTPUserTnx, which is cast to GTPUser and carries a
		// tnxId, or a plain GTPUser, whose tnxId stays null.
		Iterator itr = usersTnxSet.elements();
		while (itr.hasNext()) {
			GTPUser tempUser = null;
			GTPUserTnx tempUserTnx = null;
			Object objUserTnx = null;
			String tnxId = null;
			objUserTnx = itr.next();

			if (objUserTnx instanceof GTPUserTnx) {
				tempUserTnx = (GTPUserTnx) objUserTnx;
				tempUser = (GTPUser) tempUserTnx;
				tnxId = tempUserTnx.getTnxId();
			} else {
				tempUser = (GTPUser) objUserTnx;
			}

			// Missing names show as "&nbsp;" so the grid cell is not left empty.
			String lastName = tempUser.getLastName() != null ? tempUser
					.getLastName() : "&nbsp;";

			String firstName = tempUser.getFirstName() != null ? tempUser
					.getFirstName() : "&nbsp;";
			String loginName = tempUser.getName() != null ? tempUser.getName()
					: "&nbsp;";

			// Get active status for the label
			String actvFlag = tempUser.getActvFlag() != null ? Localization
					.getGTPString(language, "N020_"
							+ tempUser.getActvFlag()) : "&nbsp;";

			// Both stay empty for plain users, and for transactions whose company check fails the
			// maker column stays empty.
			String statusColumn = "";
			String makerUserNameColumn = "";
			StringBuilder actions = new StringBuilder();


			if (tempUserTnx != null) {
				Integer makerId = tempUserTnx.getMakerId();
				Integer checkerId = tempUserTnx.getCheckerId();
				String tnxStatCode = tempUserTnx.getTnxStatCode();
				String tnxTypeCode = tempUserTnx.getTnxTypeCode();

				// When the company check passes, the HTML-encoded maker name and the localized
				// transaction status are shown. Otherwise the status is replaced by the locked
				// message for "03".
				if (MakerCheckerTools.isMakerCheckerCompanySame(data,
						"COMPANY_SAME_OPERATION", makerId,
						checkerId)) {
					makerUserNameColumn = tempUserTnx.getMakerUserName() == null ? ""
							: SecurityUtils.encodeHTML(tempUserTnx.getMakerUserName());
					statusColumn = MakerCheckerTools.getTransactionStatus(
							tempUserTnx.getTnxTypeCode(),
							tempUserTnx.getTnxStatCode(), language);
				} else {
					statusColumn = MakerCheckerTools.getLockedStatusMessage(
							data, "03");
				}

             // Five anchors are tried in a fixed order: modify draft, modify awaiting, maker
             // modify, cancel and check. Each is appended only if built, if the type is not "53",
             // if the operation is valid for the status/type pair and if the company check passes.
             // The last three also require isMakerCheckerSame to be false, and the append order is
             // the link order in the ACTION cell.
             if(makerCheckerEnabled){
				String modifyDraftDescription = null;
				A anchorModifyDraft = MakerCheckerTools.buildAnchor(data,
						SCREEN_NAME, "MODIFY_DRAFT_FEATURES",
						"CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC",loginName ,companyAbbvName ,tnxId , null,
						"EDIT",modifyDraftDescription);
				if (anchorModifyDraft != null
						&& !"53".equals(tnxTypeCode)
						&& MakerCheckerTools.isValidOperation(
								"MODIFY_DRAFT_FEATURES", tnxStatCode,
								tnxTypeCode)) {
					if (MakerCheckerTools.isMakerCheckerCompanySame(data,
							"MODIFY_DRAFT_FEATURES", makerId,
							checkerId)) {
						actions.append(anchorModifyDraft); 
					}
				}

				String modifyAwaitingDescription = null;
				A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data,
						SCREEN_NAME, "MODIFY_AWAITING_FEATURES",
						"CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC", loginName , companyAbbvName , tnxId , null,
						"EDIT", modifyAwaitingDescription);
				if (anchorModifyAwaiting != null
						&& !"53".equals(tnxTypeCode)
						&& MakerCheckerTools
						.isValidOperation(
								"MODIFY_AWAITING_FEATURES",
								tnxStatCode,
								tnxTypeCode)) {
					if (MakerCheckerTools
							.isMakerCheckerCompanySame(
									data,
									"MODIFY_AWAITING_FEATURES",
									makerId,
									checkerId)) {
						actions.append(anchorModifyAwaiting);
					}
				}
				String makerModifyDescription = null;
				A anchorModifyReturned = MakerCheckerTools.buildAnchor(data,
						SCREEN_NAME, "MAKER_MODIFY_FEATURES",
						"CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC", loginName , companyAbbvName , tnxId , null,
						"EDIT", makerModifyDescription);
				if (anchorModifyReturned != null
						&& !"53".equals(tnxTypeCode)
						&& MakerCheckerTools.isValidOperation(
								"MAKER_MODIFY_FEATURES",
								tnxStatCode, tnxTypeCode)
						&& !MakerCheckerTools.isMakerCheckerSame(data,
								"MAKER_MODIFY_FEATURES", makerId,
								checkerId, tnxStatCode, tnxTypeCode)
						&& MakerCheckerTools.isMakerCheckerCompanySame(data,
								"MAKER_MODIFY_FEATURES",
								makerId, checkerId)) {
					
					actions.append(anchorModifyReturned);
				}
				// The names are joined with no separator, e.g. "First" and "Last" give
				// "FirstLast"; a missing name contributes "&nbsp;".
				String cancelDescription =  firstName + lastName;
				A anchorCancel = MakerCheckerTools.buildAnchor(data,
						SCREEN_NAME, "CANCEL_FEATURES",
						"CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC", loginName ,companyAbbvName ,tnxId , null,
						"CANCEL", cancelDescription);
				if (anchorCancel != null
						&& !"53".equals(tnxTypeCode)
						&& MakerCheckerTools.isValidOperation(
								"CANCEL_FEATURES", tnxStatCode,
								tnxTypeCode)
						&& !MakerCheckerTools.isMakerCheckerSame(data,
								"CANCEL_FEATURES", makerId,
								checkerId, tnxStatCode, tnxTypeCode)
								&& MakerCheckerTools.isMakerCheckerCompanySame(data,
										"CANCEL_FEATURES", makerId, checkerId)) {
							actions.append(anchorCancel);
						}
				
				String approveDescription = null;
				A anchorApproveOrRejectOrReturn = MakerCheckerTools
				.buildAnchor(data, SCREEN_NAME,
						"CHECK_FEATURES",
						"CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC",loginName ,companyAbbvName ,tnxId , null,
						"CHECK",approveDescription);
				
				if (anchorApproveOrRejectOrReturn != null && !"53".equals(tnxTypeCode)&& 
						MakerCheckerTools.isValidOperation(
								"CHECK_FEATURES", tnxStatCode, tnxTypeCode) && !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)	
						&& MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES", makerId, checkerId)) {
					actions.append(anchorApproveOrRejectOrReturn);
				}
			}
				// Built whether or not maker checker is on, with a null tnxId. It is checked only
				// against type "53" and isValidOperation, with no company check.
				String displayDescription = null;
				A anchorDisplay = MakerCheckerTools
				.buildAnchor(data, SCREEN_NAME,
						"DISPLAY_FEATURES",
						"CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC",loginName ,companyAbbvName ,null, null,
						"DISPLAY",displayDescription);
				if(anchorDisplay != null && !"53".equals(tnxTypeCode)
						&& MakerCheckerTools.isValidOperation(
								"DISPLAY_FEATURES", tnxStatCode, tnxTypeCode)
						){
					actions.append(anchorDisplay);
				}

			} else {
				// For a user with no pending transaction, edit is offered only when the customer
				// company's owner id equals the logged-in user's company id. Company data is
				// fetched once per row.
				A anchorModify = null;
				String companyAbbvName1 = data.getParameters()
						.getString("company", null);
				if (Utils.retrieveCompanyData(companyAbbvName1)
						.getOwner_id().equals(loggedInUser.getCompanyId())) {
					anchorModify = MakerCheckerTools
							.buildAnchor(
									data,
									SCREEN_NAME,
									"MODIFY_FEATURES",
									"CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC",
									loginName,
									companyAbbvName1,
									null,
									null,
									"EDIT",
									null);
				}
				if (anchorModify != null) {
					actions.append(anchorModify);
				}
			
               String description = null;
				A anchorDisplay = MakerCheckerTools.buildAnchor(data,
						SCREEN_NAME, "DISPLAY_FEATURES",
						"CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC",loginName ,companyAbbvName ,
						null, null,
						"DISPLAY",description);
				// Plain users always get the display link once it is built; no status check
				// applies.
				if(anchorDisplay != null)	{	actions.append(anchorDisplay);}
			}
			// The values are HTML encoded before being sent to the grid. actvFlag and the status
			// are not encoded here.
			lastName = tempUser.getLastName() != null ? SecurityUtils.encodeHTML(lastName)
					: "&nbsp;";
			firstName = tempUser.getFirstName() != null ? SecurityUtils
					.encodeHTML(firstName) : "&nbsp;";
			loginName = tempUser.getName() != null ? SecurityUtils
					.encodeHTML(loginName) : "&nbsp;";
			// Properties of the item sent to the client side data store
			Map extraJSONProperties = new Hashtable();
			extraJSONProperties.put("LOGIN_ID", loginName);
			extraJSONProperties.put("NAME", Utils.getFirstNameLastName(
					firstName, lastName, false));// Reversed first and last name
			// based on the language format
			extraJSONProperties.put("ACTV_FLAG", actvFlag);
			// These two keys are present only with maker checker on, matching the wider header set
			// chosen in changeCustomerUserAccountsMC.
			if(makerCheckerEnabled){
			extraJSONProperties.put("STATUS", statusColumn);
			extraJSONProperties.put("MAKER_USER", makerUserNameColumn);
			}
			extraJSONProperties.put("ACTION", actions.toString());

			// Rows are appended in iteration order, so the grid starts in the order left by the
			// sort and filter above.
			usersArr.put(JSONUtils.toJSON(extraJSONProperties));
		}
		return usersArr;
	}

	
	/**
	 * Returns the search form and the grid listing the customer companies
	 * to choose from.
	 *
	 * @param data
	 *            RunData
	 * @return ElementContainer
	 */
	public ElementContainer selectCustomerMC(RunData data) {
		// Stored in the shared static, so later customer-list and anchor building use this screen.
		SCREEN_NAME = data.getScreen();
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();


		String option = data.getParameters().getString("option", "");

		// Only two rows, abbreviated name and name, with no maker checker rows.
		FormFieldRow[] searchFormRows = new FormFieldRow[2];
		// Abbv name
		FormFieldRow abbvNameRow = new FormFieldRow("abbv_name",
				Localization.getGTPString(language, "ABBVNAME_LABEL"));
		TextBox abbvName = new TextBox("abbv_name");
		abbvName.addAttribute("size", "35");
		abbvName.addAttribute("maxlength", "35");
		abbvNameRow.addElement(abbvName);
		searchFormRows[0] = abbvNameRow;
		// Name
		FormFieldRow nameRow = new FormFieldRow("name", Localization
				.getGTPString(language, "NAME_LABEL"));
		TextBox name = new TextBox("name");
		name.addAttribute("size", "35");
		// Unlike the fixed size of 35, the maximum length comes from the MAXIMUM_ALLOWED_COMP_NAME
		// resource.
		name.addAttribute("maxlength", DefaultResourceProvider
				.getResource("MAXIMUM_ALLOWED_COMP_NAME"));
		nameRow.addElement(name);
		searchFormRows[1] = nameRow;
		root.addElement(getSearchForm(searchFormRows,
				SELECT_CUSTOMER_REQUEST_ACCOUNTS_MC, data, false));

		// A QueryReadStore with no company parameter; only the ajaxoption and the encoded option
		// are sent.
		DataStore store = new QueryReadStore(
				"selectCustomerStore",
				GET_BANK_MC_DATA_URL + "?ajaxoption="
						+ SELECT_CUSTOMER_REQUEST_ACCOUNTS_MC + "&option="
						+ encodeUrlParameter(option));

		List headersToExclude = new ArrayList();
		// The company list has no action column. Rows are selected by clicking, through
		// oblatro.grid.redirect.
		headersToExclude.add("ACTION");
		// Header set id 2 is used with ACTION removed.
		DataGridHeader[] headers = DataGridHeaderFactory
				.getDataGridHeaders(2, headersToExclude, language);

		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,
				"TABLE_CAPTION_COMPANIES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,
				"TABLE_NO_COMPANY_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,
				"TABLE_LOADING_COMPANY_DATA"));
		// The linkable class and onRowClick hook make a whole row act as the selection, and the
		// third-column sort hook is independent of makerCheckerEnabled.
		customAttributes.put("class", "grid linkableGrid");
		customAttributes.put("onRowClick", "oblatro.grid.redirect");
		customAttributes.put("canSort","oblatro.grid.noSortOnThirdColumn");

		EnhancedDataGrid grid = new EnhancedDataGrid("selectCustomerGrid",
				store, headers, customAttributes);
		root.addElement(grid);

		return root;
	}

}
