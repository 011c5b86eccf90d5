/*
 * Builds the maker-checker screens for changing user authentication: a bank list, the users of a
 * chosen bank, and the users of the logged-in user's own company. Each select method renders a
 * search form and a Dojo grid. The grid's store URL points at the shared AJAX action and carries
 * an ajaxoption code, the same code the search form is built with. The JSON methods produce the
 * grid items, with each row's HTML action links already built. The static SCREEN_NAME is written
 * by every select method and read by every JSON method for anchors and permission checks, so a
 * select method must run before the JSON methods produce useful links.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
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
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPUserTnxSet;
import com.oblatro.portal.security.util.UserTnxComparator;
import com.oblatro.portal.services.rundata.GTPRunData;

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
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

public class BSFBankUserAuthenticationListMCPortlet extends ActionPortlet
{

	/** The screen name. */
	private static String SCREEN_NAME = ""; 
	/** The Constant SELECT_BANK_LIST_FOR_USER_AUTH_REQUEST_MC. */
	private static final String SELECT_BANK_LIST_FOR_USER_AUTH_REQUEST_MC = "BBANKLISTFORUSERAUTHMC";
	/** The Constant SELECT_BANK_USER_LIST_FOR_USER_AUTH_REQUEST_MC. */
	private static final String SELECT_BANK_USER_LIST_FOR_USER_AUTH_REQUEST_MC = "BBANKUSERLISTFORUSERAUTHMC";
	/** The Constant SELECT_USER_LIST_AUTH_REQUEST_MC. */
	private static String SELECT_USER_LIST_AUTH_REQUEST_MC = "USRLISTFORUSERAUTHMC";
	/** Whether the maker checker feature is enabled */
	private static final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	/** GTP Operation URL used for centralized data processing */
	private static String GET_BANK_MC_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath() + "/screen/AjaxScreen/action/MCBankSystemSearchAction";
	
	/**
	 * Encodes a value for use as a URL query parameter.
	 * @param value the value to encode.
	 * @return the encoded value, or null if value is null.
	 */
	private static String encodeURLParameter(String value)
	{
		// A null value comes back as null, and string concatenation prints it as "null". For
		// example, a missing company gives "&company=null" in the store URL.
		if (value == null)
		{
			return null;
		}
		try
		{
			// Form-style encoding: "A&B Co" becomes "A%26B+Co", so reserved characters cannot
			// split the query string.
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			return "";
		}
	}
	
	
	/**
	 * Supports JSON list of Banks retrieval logic.
	 * @param data The GT Portal run data.
     * @return JSONObject The JSON object containing JSON array of Banks.
	 */
	public JSONObject getBankListMCJSON(RunData data)
	{
		// Each search parameter read here is null when it is absent from the request.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		String option =  data.getParameters().getString("option");
		JSONObject companiesJson = new JSONObject();
		try
		{
			CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(true);
			// The list starts from the branch list of the logged-in user's own company, sorted
			// ascending by the comparator's default field.
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			CompanySet customers = GTPSecurity.getBranchList(currentCompany, comparator);
			// Each filter runs only for a non-empty value. When both values are given, both
			// filters apply and each one narrows the set further.
			if (searchAbbvName != null && !"".equals(searchAbbvName))
			{
				customers.filter("ABBV_NAME", searchAbbvName);
			}
			if (searchName != null && !"".equals(searchName))
			{
				customers.filter("NAME", searchName);
			}
			
			// The company value "%" makes this a single generic modify check. It runs once, before
			// the loop, rather than once per company.
			RequestParametersSet paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("option", option))
					.add(new RequestParameter("company", "%"));
			
			// Uses the static SCREEN_NAME, so the result depends on which screen last ran a select
			// method.
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser()).getEntities());
			
			// Dojo ItemFileReadStore format: "identifier" names the unique key of each item and
			// "label" names its display field. The items array is added after the loop.
			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "COMPANY_NAME");

			JSONArray companiesArr = new JSONArray();
			Iterator itr = customers.elements();
			while (itr.hasNext())
			{
				// Own company is compared by integer id, not by name.
				GTPCompany tmpCompany = (GTPCompany) itr.next();
				// Ignore own company
				if (tmpCompany.getIdAsInt() != currentCompany.getIdAsInt())
				{
					// The abbreviated name is HTML-encoded before it is used as the anchor text.
					// The company parameter carries the raw name. A missing name shows as a
					// non-breaking space.
					String rawAbbvName = tmpCompany.getAbbv_name();
					String abbvName = (rawAbbvName != null) ? SecurityUtils.encodeHTML(rawAbbvName) : "&nbsp;";
					String companyId = tmpCompany.getIdAsString();
					// The option is HTML-encoded inside the request parameter. When the
					// abbreviation is null, the company parameter gets the literal "&nbsp;"
					// placeholder.
					paramsModifySet = new RequestParametersSet().add(new RequestParameter("option", SecurityUtils.encodeHTML(option))).add(
							new RequestParameter("company", (rawAbbvName != null) ? rawAbbvName : abbvName));
					// The anchor is built for every company but appended only when the user may
					// modify.
					A anchorModify = (AnchorBuilder.newPOSTAnchor(new Font().addElement(abbvName).setStyle("font-size: 8pt"), SCREEN_NAME,
							paramsModifySet));
					
					StringBuilder actions = new StringBuilder();
					
					if (canModify)
					{
						actions.append(anchorModify);
					}
					
					// Hashtable throws NullPointerException on a null value, so the relative URL
					// and the company id must both be non-null here.
					Map extraJSONProperties = new Hashtable();
					extraJSONProperties.put("SCREEN", AnchorBuilder.getRelativeURL(SCREEN_NAME, paramsModifySet));
					extraJSONProperties.put("ID", companyId);

					JSONObject tmpCompanyJSONObj;
					// The three-argument toJSON is chosen only when the option equals
					// "BANK_USER_AUTHENTICATION_MAINTENANCE_MC" exactly. Any other option uses the
					// two-argument form.
					if(data.getParameters().get("option").toString().equals("BANK_USER_AUTHENTICATION_MAINTENANCE_MC")){
						 tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties,data.getParameters().get("option").toString() );
					}else{
						 tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
					}
					
					companiesArr.put(tmpCompanyJSONObj);
				}
			}
			// Items are attached only after every company has converted. A failure inside the loop
			// leaves the result without an items key.
			companiesJson.put("items", companiesArr);
		}
		catch (Exception e)
		{
			// The error is handed to GTPException and not rethrown. The caller always gets a
			// JSONObject, which after a failure holds only the keys set before it.
			GTPException gtpe = new GTPException(data, "List Banks", e);
			gtpe.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}
	
	/**
	 * Supports JSON list of Bank users retrieval logic.
	 * @param data The GT Portal run data.
     * @return JSONObject The JSON object containing JSON array of Bank users.
	 */
	public JSONObject getBankUserListMCJSON(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		// The company abbreviation comes from the request and defaults to null. It is used both to
		// look up the company and as the company parameter of every row anchor.
		String companyAbbvName = data.getParameters().getString("company", null);
		JSONObject usersJson = new JSONObject();
		boolean isMCEnabled = makerCheckerEnabled;
		try
		{
			// The company is looked up by abbreviation together with the type code "01".
			GTPCompany customerCompany = GTPSecurity.getCompany(companyAbbvName, "01");
			// The same comparator is used for the retrieval and for the explicit sort that
			// follows, so the set ends up ordered on LAST_NAME.
			UserTnxComparator userTnxComparator = new UserTnxComparator("LAST_NAME", false);
			GTPUserTnxSet usersTnxSet = GTPSecurity.getUserTnxList(customerCompany, userTnxComparator);
			usersTnxSet.sort(userTnxComparator);
			// The set and the request are passed in and the return value is unused, so any
			// narrowing by search criteria happens on the set itself.
			MakerCheckerTools.filterOnSearchCriteria(data, makerCheckerEnabled, usersTnxSet);
			
			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			
			// The company abbreviation is passed on so that each row's anchors carry it as their
			// company parameter.
			JSONArray usersArr = getDisplayableBankUserList(data, user, language, companyAbbvName, isMCEnabled, usersTnxSet);
			usersJson.put("items", usersArr);
			
		}
		catch (Exception e)
		{
			// Any failure is handed to GTPException and not rethrown, so the method still returns,
			// possibly with no items.
			GTPException gtpe = new GTPException(data, "Change Bank User Authentication", e);
			gtpe.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return usersJson;
	}
	
	/**
	 * Builds the displayable JSON list of bank users.
	 * @param data The GT Portal run data.
	 * @param loggedInUser the logged in use.
	 * @param language language.
	 * @param companyAbbvName company abbreviation name.
	 * @param isMCEnabled the is maker checker enabled.
	 * @param usersTnxSet List of user transaction.
	 * @return JSONArray The JSONArray of bank users.
	 * @throws Exception the exception
	 */
	private JSONArray getDisplayableBankUserList(RunData data, GTPUser loggedInUser, String language, String companyAbbvName, boolean isMCEnabled, GTPUserTnxSet usersTnxSet) throws Exception{
		
		// Builds one JSON row per element, in the set's iteration order, so the sort and filter
		// done by the caller decide the row order.
		JSONArray usersArr = new JSONArray();
		Iterator itr = usersTnxSet.elements();
		while (itr.hasNext())
		{
			GTPUser tempUser = null;
			GTPUserTnx tempUserTnx = null;
			Object objUserTnx = itr.next();
			// An element is either a GTPUserTnx, which has a pending transaction and is also a
			// GTPUser, or a plain GTPUser. A null tempUserTnx later selects the edit/display
			// branch.
			if (objUserTnx instanceof GTPUserTnx)
			{
				tempUserTnx = (GTPUserTnx) objUserTnx;
				tempUser = (GTPUser) tempUserTnx;
			}
			else
			{
				tempUser = (GTPUser) objUserTnx;
			}
			// Missing names fall back to "&nbsp;". The activity flag becomes the localized key
			// "N020_" plus the flag, so a flag "A" looks up "N020_A".
			String lastName = (tempUser.getLastName() != null) ? tempUser.getLastName() : "&nbsp;";
			String firstName = (tempUser.getFirstName() != null) ? tempUser.getFirstName() : "&nbsp;";
			String loginName = (tempUser.getName() != null) ? tempUser.getName() : "&nbsp;";
			String actvFlag = (tempUser.getActvFlag() != null) ? Localization.getGTPString(language, "N020_"
					+ tempUser.getActvFlag()) : "&nbsp;";

			// Status and maker name stay empty unless a transaction is present. They reach the
			// JSON only when maker checker is enabled.
			String statusColumn = "";
			String makerUserNameColumn = "";
			StringBuilder actions = new StringBuilder();

			if (tempUserTnx != null)
			{
				Integer makerId = tempUserTnx.getMakerId();
				Integer checkerId = tempUserTnx.getCheckerId();
				String tnxStatCode = tempUserTnx.getTnxStatCode();
				String tnxTypeCode = tempUserTnx.getTnxTypeCode();

				/**
				 * 
				 * COMPANY_SAME_OPERATION:Getting MakerCheckerCompanySamePermission
				 * permissions.
				 * */
				if (MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION", makerId, checkerId))
				{
					// Maker name and real status are shown only when the maker-checker
					// company-same check passes. Otherwise the status column shows a locked
					// message.
					makerUserNameColumn = (tempUserTnx.getMakerUserName() == null) ? "" : SecurityUtils.encodeHTML(tempUserTnx.getMakerUserName());
					statusColumn = MakerCheckerTools.getTransactionStatus(tempUserTnx.getTnxTypeCode(), tempUserTnx.getTnxStatCode(), language);
				}
				else
				{
					// The locked message is requested with code "01" here, while the own-company
					// user list uses "02".
					statusColumn =  MakerCheckerTools.getLockedStatusMessage(data,"01");
				}

				if (isMCEnabled)
				{
					// Anchors receive the raw, unencoded names, because HTML encoding happens only
					// after all anchors are built. The last argument joins the names with no
					// separator: "Ann" and "Lee" give "AnnLee".
					A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CANCEL_FEATURES", "BANK_USER_AUTHENTICATION_MAINTENANCE_MC", loginName,
							companyAbbvName, null, null, "CANCEL", firstName + lastName);
					// A cancel link needs a non-null anchor, transaction type "53", an operation
					// valid for the current status, a maker who differs from the checker, and a
					// company-same check that passes.
					if (anchorCancel != null && "53".equals(tnxTypeCode)
							&& MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES", makerId, checkerId))
					{
						actions.append(anchorCancel);
					}

					// The check link (approve, reject or return) is gated exactly like cancel, but
					// under the CHECK_FEATURES operation.
					A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CHECK_FEATURES", "BANK_USER_AUTHENTICATION_MAINTENANCE_MC",
							loginName, companyAbbvName, null, null, "CHECK", null);
					if (anchorApproveOrRejectOrReturn != null && "53".equals(tnxTypeCode)
							&& MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES", makerId, checkerId))
					{
						actions.append(anchorApproveOrRejectOrReturn);
					}
				}

				// The display link is built even when maker checker is off. It needs only type
				// "53" and a valid status, with no maker/checker identity checks.
				A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES", "BANK_USER_AUTHENTICATION_MAINTENANCE_MC", loginName, companyAbbvName,
						null, null, "DISPLAY", null);

				if (anchorDisplay != null && "53".equals(tnxTypeCode)
						&& MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode, tnxTypeCode))
				{
					actions.append(anchorDisplay);
				}
			}
			else
			{
				// With no pending transaction, the edit and display links depend only on
				// buildAnchor returning non-null. No status or type code is involved.
				A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_FEATURES", "BANK_USER_AUTHENTICATION_MAINTENANCE_MC", loginName,
						companyAbbvName, null, null, "EDIT", null);
				if (anchorModify != null)
				{
					actions.append(anchorModify);
				}
				A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES", "BANK_USER_AUTHENTICATION_MAINTENANCE_MC", loginName,
						companyAbbvName, null, null, "DISPLAY", null);
				if (anchorDisplay != null)
				{
					actions.append(anchorDisplay);
				}
			}
			// Escape HTML of the data dynamically populated
			lastName = lastName != null ? SecurityUtils.encodeHTML(lastName) : "&nbsp;";
			// The names were already defaulted to "&nbsp;" when read, so these ternaries always
			// take the encoding branch. The encoded values feed the JSON, not the anchors above.
			firstName = firstName != null ? SecurityUtils.encodeHTML(firstName) : "&nbsp;";
			loginName = loginName != null ? SecurityUtils.encodeHTML(loginName) : "&nbsp;";

			// Every value put into the Hashtable is a non-null string at this point, which matters
			// because Hashtable rejects nulls.
			Map extraJSONProperties = new Hashtable();
			extraJSONProperties.put("LOGIN_ID", loginName);
			// Send first and last names as a single property (easier to sort)
			extraJSONProperties.put("NAME", Utils.getFirstNameLastName(firstName, lastName, false));
			extraJSONProperties.put("ACTV_FLAG", actvFlag);
			// The two extra properties exist only with maker checker enabled, matching the
			// 8-header grid that the select methods build in that case.
			if (isMCEnabled)
			{
				extraJSONProperties.put("STATUS", statusColumn);
				extraJSONProperties.put("MAKER_USER", makerUserNameColumn);
			}
			extraJSONProperties.put("ACTION", actions.toString());

			// The row is built only from these properties; unlike the bank list, the user object
			// itself is not passed to toJSON.
			usersArr.put(JSONUtils.toJSON(extraJSONProperties));
		}
		
		return usersArr;
	}
	
	/**
	 * Builds the displayable JSON list of users.
	 * @param data data The GT Portal run data.
     * @param loggedInUser the logged in user.
     * @param language the language.
	 * @param isMCEnabled the is maker checker enabled.
	 * @param usersTnxSet List of user transaction.
	 * @return JSONArray The JSONArray of users.
	 * @throws Exception the exception
	 */
	private JSONArray getDisplayableUserList(RunData data, GTPUser loggedInUser, String language, boolean isMCEnabled, GTPUserTnxSet usersTnxSet) throws Exception
	{
		// Works like the bank-user builder, but for the logged-in user's own company. The anchors
		// use the USER_AUTHENTICATION_MAINTENANCE_MC option and pass null for the company.
		JSONArray usersArr = new JSONArray();
		Iterator itr = usersTnxSet.elements();
		while (itr.hasNext())
		{
			GTPUser tempUser = null;
			GTPUserTnx tempUserTnx = null;
			Object objUserTnx = itr.next();
			// A GTPUserTnx marks a user with a pending transaction. A plain GTPUser leaves
			// tempUserTnx null and gets the edit/display links.
			if (objUserTnx instanceof GTPUserTnx)
			{
				tempUserTnx = (GTPUserTnx) objUserTnx;
				tempUser = (GTPUser) tempUserTnx;
			}
			else
			{
				tempUser = (GTPUser) objUserTnx;
			}
			String lastName = (tempUser.getLastName() != null) ? tempUser.getLastName() : "&nbsp;";
			String firstName = (tempUser.getFirstName() != null) ? tempUser.getFirstName() : "&nbsp;";
			String loginName = (tempUser.getName() != null) ? tempUser.getName() : "&nbsp;";
			// Unknown flags still go through localization, so the text shown depends entirely on
			// the "N020_" keys that exist.
			String actvFlag = (tempUser.getActvFlag() != null) ? Localization.getGTPString(language, "N020_"
					+ tempUser.getActvFlag()) : "&nbsp;";
			
			String statusColumn = "";
			String makerUserNameColumn = "";
			StringBuilder actions = new StringBuilder();

			if (tempUserTnx != null)
			{
				Integer makerId = tempUserTnx.getMakerId();
				Integer checkerId = tempUserTnx.getCheckerId();
				String tnxStatCode = tempUserTnx.getTnxStatCode();
				String tnxTypeCode = tempUserTnx.getTnxTypeCode();

				/**
				 * 
				 * COMPANY_SAME_OPERATION:Getting MakerCheckerCompanySamePermission
				 * permissions.
				 * */
				if (MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION", makerId, checkerId))
				{
					makerUserNameColumn = (tempUserTnx.getMakerUserName() == null) ? "" : SecurityUtils.encodeHTML(tempUserTnx.getMakerUserName());
					statusColumn = MakerCheckerTools.getTransactionStatus(tempUserTnx.getTnxTypeCode(), tempUserTnx.getTnxStatCode(), language);
				}
				else
				{
					// Locked status for this list is requested with code "02".
					statusColumn =  MakerCheckerTools.getLockedStatusMessage(data,"02");
				}

				if (isMCEnabled)
				{
					// The cancel anchor again takes the raw names concatenated with no separator.
					// It passes no company, because the users belong to the caller's own company.
					A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CANCEL_FEATURES", "USER_AUTHENTICATION_MAINTENANCE_MC", loginName, null, null,
							null, "CANCEL", firstName + lastName);
					// Same five-part gate as in the bank-user list: anchor, type "53", valid
					// operation, maker not the checker, and company-same.
					if (anchorCancel != null && "53".equals(tnxTypeCode)
							&& MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES", makerId, checkerId))
					{
						actions.append(anchorCancel);
					}

					A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CHECK_FEATURES", "USER_AUTHENTICATION_MAINTENANCE_MC",
							loginName, null, null, null, "CHECK", null);
					if (anchorApproveOrRejectOrReturn != null && "53".equals(tnxTypeCode)
							&& MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES", makerId, checkerId))
					{
						actions.append(anchorApproveOrRejectOrReturn);
					}
				}

				// The display link needs type "53" and a valid status only, whether or not maker
				// checker is enabled.
				A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES", "USER_AUTHENTICATION_MAINTENANCE_MC", loginName, null, null,
						null, "DISPLAY", null);

				if (anchorDisplay != null && "53".equals(tnxTypeCode)
						&& MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode, tnxTypeCode))
				{
					actions.append(anchorDisplay);
				}
			}
			else
			{
				
				// The edit link appears whenever buildAnchor returns non-null, which is the only
				// gate for users without a transaction.
				A anchorModifyNew = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_FEATURES", "USER_AUTHENTICATION_MAINTENANCE_MC", loginName,
						null, null, null, "EDIT", null);
				if (anchorModifyNew != null)
				{
					actions.append(anchorModifyNew);
				}
				A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES", "USER_AUTHENTICATION_MAINTENANCE_MC", loginName, null, null, null,
						"DISPLAY", null);
				if (anchorDisplay != null)
				{
					actions.append(anchorDisplay);
				}
			}
			// Escape HTML of the data dynamically populated
			lastName = lastName != null ? SecurityUtils.encodeHTML(lastName) : "&nbsp;";
			// Encoding runs after the anchors are built, so only the JSON name and login fields
			// are escaped here.
			firstName = firstName != null ? SecurityUtils.encodeHTML(firstName) : "&nbsp;";
			loginName = loginName != null ? SecurityUtils.encodeHTML(loginName) : "&nbsp;";
		
			
			Map extraJSONProperties = new Hashtable();
			extraJSONProperties.put("LOGIN_ID", loginName);
			// Send first and last names as a single property (easier to sort)
			extraJSONProperties.put("NAME", Utils.getFirstNameLastName(firstName, lastName,  false));
			extraJSONProperties.put("ACTV_FLAG", actvFlag);
	
			// STATUS and MAKER_USER are left out when maker checker is off, which keeps the row in
			// step with the smaller grid header set.
			if (isMCEnabled)
			{
				extraJSONProperties.put("STATUS", statusColumn);
				extraJSONProperties.put("MAKER_USER", makerUserNameColumn);
			}
			extraJSONProperties.put("ACTION", actions.toString());

			// Rows are added in the set's iteration order. No extra sort happens here.
			usersArr.put(JSONUtils.toJSON(extraJSONProperties));
		}
		
		return usersArr;
	}
	
	
	/**
	 * Supports JSON list of users retrieval logic.
	 * @param data The GT Portal run data.
	 * @return JSONObject The JSON object containing JSON array of users.
	 */
	public JSONObject getUserListMCJSON(RunData data){
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		JSONObject usersJson = new JSONObject();
		boolean isMCEnabled = makerCheckerEnabled;

		try
		{
			// The comparator is configured on LAST_NAME with ascending set to false and passed to
			// the retrieval. Unlike the bank-user method, there is no second explicit sort.
			UserTnxComparator userTnxComparator = new UserTnxComparator();
			userTnxComparator.setAscending(false);
			userTnxComparator.setComparatorField("LAST_NAME");

			GTPUserTnxSet usersTnxSet = null;
			
			// The users come from the logged-in user's own company, not from a request parameter.
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			usersTnxSet = GTPSecurity.getUserTnxList(currentCompany, userTnxComparator);
			
			// Search-form criteria are applied to the set before any row is built.
			MakerCheckerTools.filterOnSearchCriteria(data, isMCEnabled, usersTnxSet);
			
			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			
			JSONArray usersArr = getDisplayableUserList(data, user, language, isMCEnabled, usersTnxSet);
			usersJson.put("items", usersArr);
			
		}
		catch (Exception e)
		{
			// Failures are handed to GTPException and not rethrown; the returned object may lack
			// items.
			GTPException gtpe = new GTPException(data, "Change User Account", e);
			gtpe.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return usersJson;
	}
	
	/**
	 * Retrieves the list of banks to select a bank to change its user
	 * Authentication.
	 * @param data The GT Portal run data.
	 * @return ElementContainer UI container elements.
	 */
	public ElementContainer selectBankListMC(RunData data)
	{
		// This write to the shared static sets the screen that later JSON calls use for anchors
		// and permission checks.
		SCREEN_NAME = data.getScreen();
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();
		// The option defaults to an empty string, so the store URL always carries an option value,
		// never "null".
		String option = data.getParameters().getString("option", "");
		// Two search fields: abbreviated name and name. Their field names match the parameters
		// read by getBankListMCJSON.
		FormFieldRow[] searchFormRows = new FormFieldRow[2];
		
		FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
		TextBox abbvName = new TextBox("abbv_name");
		abbvName.addAttribute("size", "35");
		abbvName.addAttribute("maxlength", "35");
		abbvNameRow.addElement(abbvName);
		searchFormRows[0] = abbvNameRow;

		FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
		TextBox name = new TextBox("name");
		name.addAttribute("size", "35");
		// The name length limit comes from a configured resource, unlike the fixed 35 for the
		// abbreviation.
		name.addAttribute("maxlength", DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME"));
		nameRow.addElement(name);
		searchFormRows[1] = nameRow;

		root.addElement(getSearchForm(searchFormRows, SELECT_BANK_LIST_FOR_USER_AUTH_REQUEST_MC, data, false));

		// With an option "X Y", the URL ends "?ajaxoption=BBANKLISTFORUSERAUTHMC&option=X+Y".
		DataStore store = new ItemFileReadStore("bankStore", GET_BANK_MC_DATA_URL + "?ajaxoption=" + SELECT_BANK_LIST_FOR_USER_AUTH_REQUEST_MC + "&option=" + encodeURLParameter(option));

		// The ACTION column is excluded from this grid's headers.
		List headersToExclude = new ArrayList();
		headersToExclude.add("ACTION");

		// Header set 2 is requested from the factory, localized for the user's language.
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);

		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
		customAttributes.put("class", "grid linkableGrid");
		// Rows are clickable and redirect through a client-side function, while the third column
		// is not sortable.
		customAttributes.put("onRowClick", "oblatro.grid.redirect");
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

		EnhancedDataGrid grid = new EnhancedDataGrid("bankGrid", store, headers, customAttributes);

		root.addElement(grid);
		return root;
	}

	/**
	 * Retrieves the list of bank users to change their user Authentication.
	 * @param data The GT Portal run data.
	 * @return ElementContainer UI container elements.
	 */
	public ElementContainer selectBankUserListMC(RunData data)
	{
		// Overwrites the shared screen name for the following JSON calls, as the other select
		// methods do.
		SCREEN_NAME = data.getScreen();
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();
		String companyAbbvName = data.getParameters().getString("company", null);

		FormFieldRow[] searchFormRows = null;
		if (makerCheckerEnabled)
		{
			// The fixed rows take indices 0 to 4. With maker checker enabled, two extra slots from
			// index 5 are left for buildSearchFormCommon to fill.
			searchFormRows = new FormFieldRow[7];
		}
		else
		{
			searchFormRows = new FormFieldRow[5];
		}

		// A display-only row with an empty field name. It shows the HTML-encoded company, or null
		// when no company was given.
		FormFieldRow companyRow = new FormFieldRow("", Localization.getGTPString(language, "COMPANY_LABEL"));
		companyRow.addElement(companyAbbvName != null ? SecurityUtils.encodeHTML(companyAbbvName) : null);
		searchFormRows[0] = companyRow;

		FormFieldRow lastNameRow = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox lastName = new TextBox("last_name");
		lastName.addAttribute("size", "20");
		lastName.addAttribute("maxlength", "35");
		lastNameRow.addElement(lastName);
		searchFormRows[1] = lastNameRow;

		FormFieldRow firstNameRow = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		TextBox firstName = new TextBox("first_name");
		firstName.addAttribute("size", "20");
		firstName.addAttribute("maxlength", "35");
		firstNameRow.addElement(firstName);
		searchFormRows[2] = firstNameRow;

		FormFieldRow loginIdRow = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
		TextBox loginId = new TextBox("loginId");
		loginId.addAttribute("size", "15");
		loginId.addAttribute("maxlength", "32");
		loginIdRow.addElement(loginId);
		searchFormRows[3] = loginIdRow;

			// The status select holds "*" (blank), "A", "I" and "L" in that order. selectOption(1)
			// sets the initial choice by index within that list.
			FormFieldRow searchLoginStatusRow = new FormFieldRow("searchLoginStatus", Localization.getGTPString(language, "PROFILE_STATUS"));
			Option active = new Option("A").addElement(Localization.getGTPString(language, "XSL_JURISDICTION_ACTIVE_YES"));
			Option inactive = new Option("I").addElement(Localization.getGTPString(language, "XSL_JURISDICTION_ACTIVE_NO"));
			Option lock = new Option("L").addElement(Localization.getGTPString(language, "XSL_JURISDICTION_LOCKED"));
			FilteringSelect outputTypes = new FilteringSelect("searchLoginStatus");
			outputTypes.addElement(new Option("*").addElement(""));
			outputTypes.addElement(active);
			outputTypes.addElement(inactive);
			outputTypes.addElement(lock);
			outputTypes.selectOption(1);
			searchLoginStatusRow.addElement(outputTypes);
			searchFormRows[4] = searchLoginStatusRow;

		if (makerCheckerEnabled)
		{
			// The status search rows are built from index 5, including the AAM case and excluding
			// the six listed B-statuses.
			List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();		
			List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
			specialCases.add(MakerCheckerStatus.N002_AAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
			MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 5, specialCases, excludeSpecialCases);
		}
		

		// The form is tied to the bank-user ajaxoption code.
		root.addElement(getSearchForm(searchFormRows, SELECT_BANK_USER_LIST_FOR_USER_AUTH_REQUEST_MC, data, false));
		
		String option = data.getParameters().getString("option", "");
		// Both company and option are encoded. A null company becomes "null" in the URL, and
		// getBankUserListMCJSON then receives that text.
		DataStore store = new ItemFileReadStore("bankUserAuthenticationStore", GET_BANK_MC_DATA_URL + "?ajaxoption=" + SELECT_BANK_USER_LIST_FOR_USER_AUTH_REQUEST_MC +"&company=" + encodeURLParameter(companyAbbvName) +"&option=" + encodeURLParameter(option));

		List headersToExclude = new ArrayList();
		// 8 headers with maker checker enabled and 0 without, matching whether rows carry STATUS
		// and MAKER_USER.
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders((makerCheckerEnabled ? 8 : 0), headersToExclude, language);

		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
		// The unsortable column moves from fourth to sixth because rows gain STATUS and MAKER_USER
		// when maker checker is on.
		if (makerCheckerEnabled)
		{
			customAttributes.put("canSort", "oblatro.grid.noSortOnSixthColumn");
		}
		else
		{
			customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
		}

		// Disables the grid's own escaping so the ACTION anchors render as links. This is why the
		// JSON builders HTML-encode names themselves.
		customAttributes.put("escapeHTMLInData", "false");
		EnhancedDataGrid grid = new EnhancedDataGrid("bankUserAuthenticationGrid", store, headers, customAttributes);
		root.addElement(grid);

		return root;
	}
	
	
	
	
	/**
	 * Retrieves the list of users
	 * @param data data The GT Portal run data.
     * @return ElementContainer UI container elements.
	 */
	public ElementContainer selectUserListMC(RunData data)
	{
		// Sets the shared screen name used by getUserListMCJSON's anchors.
		SCREEN_NAME = data.getScreen();
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();

		FormFieldRow[] searchFormRows = null;
		if (makerCheckerEnabled)
		{
			// Six rows with maker checker enabled and four without. The common maker-checker rows
			// start at index 4, after login id and status.
			searchFormRows = new FormFieldRow[6];
		}
		else
		{
			searchFormRows = new FormFieldRow[4];
		}

	
		FormFieldRow lastNameRow = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox lastName = new TextBox("last_name");
		lastName.addAttribute("size", "20");
		lastName.addAttribute("maxlength", "35");
		lastNameRow.addElement(lastName);
		searchFormRows[0] = lastNameRow;

		FormFieldRow firstNameRow = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		TextBox firstName = new TextBox("first_name");
		firstName.addAttribute("size", "20");
		firstName.addAttribute("maxlength", "35");
		firstNameRow.addElement(firstName);
		searchFormRows[1] = firstNameRow;

		FormFieldRow loginIdRow = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
		TextBox loginId = new TextBox("loginId");
		loginId.addAttribute("size", "15");
		loginId.addAttribute("maxlength", "32");
		loginIdRow.addElement(loginId);
		searchFormRows[2] = loginIdRow;

	
			// The same status select as on the bank-user screen, in slot 3 because there is no
			// company row here.
			FormFieldRow searchLoginStatusRow = new FormFieldRow("searchLoginStatus", Localization.getGTPString(language, "PROFILE_STATUS"));
			Option active = new Option("A").addElement(Localization.getGTPString(language, "XSL_JURISDICTION_ACTIVE_YES"));
			Option inactive = new Option("I").addElement(Localization.getGTPString(language, "XSL_JURISDICTION_ACTIVE_NO"));
			Option lock = new Option("L").addElement(Localization.getGTPString(language, "XSL_JURISDICTION_LOCKED"));
			FilteringSelect outputTypes = new FilteringSelect("searchLoginStatus");
			outputTypes.addElement(new Option("*").addElement(""));
			outputTypes.addElement(active);
			outputTypes.addElement(inactive);
			outputTypes.addElement(lock);
			outputTypes.selectOption(1);
			searchLoginStatusRow.addElement(outputTypes);
			searchFormRows[3] = searchLoginStatusRow;
		
		
		
		if (makerCheckerEnabled)
		{
			List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
			List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();		
			specialCases.add(MakerCheckerStatus.N002_AAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
			// The start index 4 follows the four fixed rows.
			MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 4, specialCases, excludeSpecialCases);
		}

		root.addElement(getSearchForm(searchFormRows, SELECT_USER_LIST_AUTH_REQUEST_MC, data, false));
		String option = data.getParameters().getString("option", "");
		// Unlike the bank-user store, this URL has no company parameter, because the users come
		// from the caller's own company.
		DataStore store = new ItemFileReadStore("userStore", GET_BANK_MC_DATA_URL + "?ajaxoption=" + SELECT_USER_LIST_AUTH_REQUEST_MC +"&option=" + encodeURLParameter(option));

		List headersToExclude = new ArrayList();
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders((makerCheckerEnabled ? 8 : 0), headersToExclude, language);

		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
		if (makerCheckerEnabled)
		{
			customAttributes.put("canSort", "oblatro.grid.noSortOnSixthColumn");
		}
		else
		{
			// The unsortable column is the fourth when maker checker is off, since rows then have
			// four properties.
			customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
		}
		customAttributes.put("escapeHTMLInData", "false");
		EnhancedDataGrid grid = new EnhancedDataGrid("userGrid", store, headers, customAttributes);

		root.addElement(grid);

		// The "Add user" button
		RequestParametersSet paramsAddSet = new RequestParametersSet().add(new RequestParameter("operation", "ADD_FEATURES")).add(
				new RequestParameter("option", "USER_AUTHENTICATION_MAINTENANCE_MC"));

		// The button is added only when the user holds the permission derived from SCREEN_NAME
		// plus these parameters. Otherwise the screen shows no add action.
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
				((GTPUser) data.getUser()).getEntities()))
		{
			Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");
			DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_USER"));
			A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			// The button navigates by reading the GET anchor's href into location.href. The anchor
			// itself is not added to the page.
			addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href") + "'");
			actions.addElement(addButton);
			root.addElement(actions);
		}

		return root;
	}

}
