/*
 * Renders the account-maintenance list screens and supplies the JSON rows that their grids load.
 * The render methods store the current screen name in the session and build a search form through
 * getSearchForm. They then attach a Dojo grid whose ItemFileReadStore points at the AjaxScreen
 * action URL, with ajaxoption and COMPANYID query parameters. The JSON methods read those same
 * parameters, fetch accounts or bill payees from AccountService, and emit an
 * identifier/label/items object whose cells may hold HTML anchors for the operations the user's
 * ACL allows. The JSON methods take the screen name from the session, so a render method must run
 * first in the same session for their anchors and permission checks to target the right screen.
 */
package com.oblatro.portal.systemfeatures.customer.portlets;

import com.oblatro.portal.cash.common.services.AccountService;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.BillPayee;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreen;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.P;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONObject;

public class AccountsManagementListPortlet extends AbstractHistoryPortlet 
{
	/**
	 * Returned unchanged by getListdefRootFolder as the root folder for this portlet's list
	 * definitions.
	 */
	public static final String LISTDEF_FOLDER = "core/listdef/customer/AM/";
	
	/**
	 * Built once at class load from the context and servlet paths. Every grid store appends its
	 * query to it, e.g.
	 * ".../AccountsManagementSearchAction?ajaxoption=SWIFT_ACCOUNT&COMPANYID=42".
	 */
	private static String GET_AJAX_ACTION_URL = 
		EngineContext.getContextPath()+
		EngineContext.getServletPath() + 
		"/screen/AjaxScreen/action/AccountsManagementSearchAction";
	
	/** The session attribute holding the screen name rendered for the current user. */
	private static final String SCREEN_NAME_ATTRIBUTE = AccountsManagementListPortlet.class.getName() + ".SCREEN_NAME";
	
	/**
	 * Gets the screen name recorded in the current user's session.
	 * 
	 * @param data the data
	 * 
	 * @return the screen name, or "" when none has been rendered yet
	 */
	private static String getScreenName(RunData data)
	{
		// Each render method writes this attribute. The JSON methods read it here to learn which
		// screen their anchors and permission lookups should target.
		final Object screen = data.getSession().getAttribute(SCREEN_NAME_ATTRIBUTE);
		return screen == null ? "" : screen.toString();
	}
	
	/**
	 * Builds the three parameters shared by every account operation link and permission lookup.
	 * Callers append companyid where the target screen needs it.
	 */
	private RequestParametersSet createParameterSet(String operation, String option, String acct)
	{
		return new RequestParametersSet()
		.add(new RequestParameter("operation", operation))
		.add(new RequestParameter("option", option))
		.add(new RequestParameter("accountid", acct));
	}
	
	/**
	 * Produces the grid data for one account category: ajaxoption picks both the AccountService
	 * query and the option code carried by the row links. Example: ajaxoption=SWIFT_ACCOUNT yields
	 * option SWIFT_ACCOUNT_MAINTENANCE, so each row's modify link posts operation=MODIFY_ACCOUNT,
	 * option=SWIFT_ACCOUNT_MAINTENANCE, accountid=<id> and companyid=<COMPANYID>. An unrecognised
	 * ajaxoption leaves the list empty and option_code blank, which gives an empty items array.
	 */
	public JSONObject getAccountsJSON(RunData data)
	{
		final String SCREEN_NAME = getScreenName(data);
		JSONObject jsonData = new JSONObject();
		
		GTPUser user = (GTPUser) data.getUser();
		
		// COMPANYID is parsed before the try block. If it is missing or non-numeric, the
		// BigDecimal constructor throws, the catch below does not see the exception, and it
		// reaches the caller.
		BigDecimal company_id = new BigDecimal(data.getParameters().getString("COMPANYID"));
		
		String search_type = data.getParameters().getString("ajaxoption");
		// Starts as an empty list so that an unrecognised ajaxoption still leaves a valid, empty
		// list for the loop below.
		ArrayList accountSet = new ArrayList();
		String language = user.getLanguage();
		String option_code="";
		
		try
		{
			
			// Each branch passes the raw ajaxoption value to getAccountsByType. The branches
			// differ only in option_code, which inverts the option-to-search-type mapping in
			// maintainAccounts.
			if("BENEFICIARY_ACCOUNT".equals(search_type))
			{
				option_code="BENEFICIARY_ACCOUNT_MAINTENANCE";
				accountSet = ((AccountService)
					TurbineServices.getInstance().getService("AccountService"))
					.getAccountsByType(user, company_id, search_type);
				
			}
			else if("SWIFT_ACCOUNT".equals(search_type))
			{
				option_code="SWIFT_ACCOUNT_MAINTENANCE";
				accountSet = ((AccountService)
					TurbineServices.getInstance().getService("AccountService"))
					.getAccountsByType(user, company_id, search_type);
				
			}
			else if("BANK_BILL_ACCOUNT".equals(search_type))
			{
				option_code="BILL_PAYEE_MAINTENANCE";
				accountSet = ((AccountService)
					TurbineServices.getInstance().getService("AccountService"))
					.getAccountsByType(user, company_id, search_type);
				
			}
			else if("OTHER_ACCOUNT".equals(search_type))
			{
				option_code="OTHER_ACCOUNT_MAINTENANCE";
				accountSet = ((AccountService)
					TurbineServices.getInstance().getService("AccountService"))
					.getAccountsByType(user, company_id, search_type);
				
			}
			
			
			// These sets carry the placeholder account id "%" so the four permission checks can
			// run once per request, before any account is known. The loop later rebuilds the sets
			// with real ids for the anchors.
			RequestParametersSet paramsModifySet = 
				createParameterSet("MODIFY_ACCOUNT", option_code, "%")
				.add(new RequestParameter("companyid",company_id.toString()));
			
			RequestParametersSet paramsDetailSet = 
				createParameterSet("DISPLAY_ACCOUNT", option_code, "%")
				.add(new RequestParameter("companyid",company_id.toString()));
			RequestParametersSet paramsDeleteSet = 
				createParameterSet("DELETE_ACCOUNT", option_code, "%")
				.add(new RequestParameter("companyid",company_id.toString()));
			
			RequestParametersSet paramsUploadSet = 
				createParameterSet("UPLOAD_ACCOUNT", option_code, "%")
				.add(new RequestParameter("companyid",company_id.toString()));
			
			// Check if screen has modify permission
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), 
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					 ((GTPUser)data.getUser()).getEntities());
			
			// Check if screen has details permission
			boolean canDisplay =  GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet),
					((GTPUser)data.getUser()).getEntities());
			
			// Check if screen has delete permission
			boolean canDelete =  GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
					((GTPUser)data.getUser()).getEntities());
			
			// Check if screen has upload permission
			boolean canUpload = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsUploadSet),
					((GTPUser)data.getUser()).getEntities());
	
	
			// ItemFileReadStore layout: REFERENCEID values (the account ids) act as each item's
			// key and DESCRIPTION as its label.
			jsonData.put("identifier","REFERENCEID");
			jsonData.put("label","DESCRIPTION");
			
			JSONArray arr = new JSONArray();
	
			//			 convert the domain objects to a JSON stream
			for (Iterator iterator = accountSet.iterator(); iterator.hasNext();)
			{
				Account acct = (Account) iterator.next();
			
				
				// These are the raw values. The account number enters the delete link through
				// filterString here, and only later is it HTML-encoded for its own grid cell.
				String acctNo = acct.getAccount_no().getValue();
				String description = acct.getDescription().getValue();
				int featuresId = acct.getAccount_id().getValue();
				
				//modify
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				
				paramsModifySet = 
					createParameterSet("MODIFY_ACCOUNT", option_code, Integer.toString(featuresId))
					.add(new RequestParameter("companyid",company_id.toString()));
				
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
				
				//delete
				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				
				paramsDeleteSet = createParameterSet("DELETE_ACCOUNT", option_code, Integer.toString(featuresId))
					.add(new RequestParameter("companyid",company_id.toString()));
				
				// Delete goes through the client function fncConfirmAccountDelete instead of a
				// direct POST anchor. It passes the filtered account number, the POST arguments
				// for DELETE_ACCOUNT and an empty third argument; getUsedBillJSON passes 'bill' in
				// that position.
				A anchorDelete = new A().setHref("javascript:fncConfirmAccountDelete('"
						+ ConvertTools.filterString(acctNo)+"',"+AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet)+", '')")
						.addElement(aDelete);
				
				//detail
				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				
				paramsDetailSet = createParameterSet("DISPLAY_ACCOUNT", option_code, Integer.toString(featuresId))
					.add(new RequestParameter("companyid",company_id.toString()));
				
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);
				
				
				// The upload link shows plain text rather than an icon.
				String aUpload = "Upload";
				
				// Reassigning paramsDetailSet here does not affect the display anchor, because
				// that anchor was already built from the earlier value.
				paramsDetailSet = createParameterSet("UPLOAD_ACCOUNT", option_code, Integer.toString(featuresId))
				.add(new RequestParameter("companyid",company_id.toString()));
				
				A anchorUpload = AnchorBuilder.newPOSTAnchor(aUpload, SCREEN_NAME, paramsDetailSet);
		
				// Links are appended in a fixed order (modify, delete, display, upload), each only
				// if permitted, using each anchor's string form. Example: with only modify and
				// display allowed, ACTION holds the edit-icon link followed by the details-icon
				// link. With no permission it is an empty string.
				StringBuilder actions = new StringBuilder();
				
				if(canModify)
					actions.append(anchorModify);

				if(canDelete)
					actions.append(anchorDelete);
				
				if(canDisplay)
					actions.append(anchorDisplay);
				
				if(canUpload)
					actions.append(anchorUpload);
				
				// The grid is set to escapeHTMLInData=false and renders cell text as markup, so
				// these values are encoded. A null value becomes a non-breaking space.
				acctNo = (acctNo != null) ? SecurityUtils.encodeHTML(acctNo) : "&nbsp;";
				description = (description != null) ? SecurityUtils.encodeHTML(description) : "&nbsp;";
		
				// Hashtable throws on null values; the &nbsp; fallback above keeps the text fields
				// non-null, and actions.toString() never returns null.
				Map extraJSONProperties = new Hashtable();
				extraJSONProperties.put("ACCOUNTNO", acctNo);
		
				extraJSONProperties.put("REFERENCEID", featuresId);
				extraJSONProperties.put("DESCRIPTION", description);
				extraJSONProperties.put("ACTION", actions.toString());
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
	
			jsonData.put("items", arr);
		} 
		catch (Exception e) 
		{ 
			// Any failure is wrapped in a GTPException and passed to toECS. The method still
			// returns the object built so far, which may hold identifier and label but no items.
			String error = "Maintain Accounts, Exception : " + e.getMessage();
			new GTPException(data, error, e).toECS(language,
				"ERROR_MSG_GLOGAL_LIST");
		}
		
		return jsonData;
	}

	
	/**
	 * Lists the bill accounts returned by getAvailableBillAccounts. Each item's DESCRIPTION is
	 * itself a POST link for operation ADD_ACCOUNT with option AVAILABLE_BILL_MAINTENANCE and the
	 * account id. Clicking a description posts that add request.
	 */
	public JSONObject getAvailableBillJSON(RunData data)
	{
		final String SCREEN_NAME = getScreenName(data);
		JSONObject jsonData = new JSONObject();
		
		GTPUser user = (GTPUser) data.getUser();
		
		// As in getAccountsJSON, a missing or non-numeric COMPANYID throws here, before the try
		// block.
		BigDecimal company_id = new BigDecimal(data.getParameters().getString("COMPANYID"));
		String option = "AVAILABLE_BILL_MAINTENANCE";
		ArrayList accountSet = null;
		String language = user.getLanguage();
		String abbv_name = data.getParameters().getString("abbv_name");
		String description = data.getParameters().getString("description");
		String entity = data.getParameters().getString("entity");
		
		try
		{
			
				// Only the user is passed to the service, so the result does not depend on
				// COMPANYID or the filter parameters.
				accountSet = ((AccountService)
					TurbineServices.getInstance().getService("AccountService"))
					.getAvailableBillAccounts(user);
				
			jsonData.put("identifier","REFERENCEID");
			jsonData.put("label","DESCRIPTION");
			
			JSONArray arr = new JSONArray();
	
			
								
//							 convert the domain objects to a JSON stream
			for (Iterator iterator = accountSet.iterator(); iterator.hasNext();)
			{
				Account acct = (Account) iterator.next();
			
				
				String acctNo = acct.getAccount_no().getValue();
				// Overwrites the description read from the request. From here on it holds the
				// account's own text.
				description = acct.getDescription().getValue();
				int account_id = acct.getAccount_id().getValue();
				
				StringBuilder content = new StringBuilder();
		
				// The value is encoded before it becomes link text, because the DESCRIPTION column
				// that openAvailableBillList builds renders HTML.
				description = (description != null) ? SecurityUtils.encodeHTML(description) : "&nbsp;";
				
					// normalizeXML converts the int id into the accountid value. No companyid is
					// added to this set.
					RequestParametersSet paramsDetailSet = createParameterSet("ADD_ACCOUNT", option, ConvertTools.normalizeXML(account_id));
				
					A anchorModify = AnchorBuilder.newPOSTAnchor(description, SCREEN_NAME, paramsDetailSet);
					content.append(anchorModify);
				
		
				Map extraJSONProperties = new Hashtable();
				extraJSONProperties.put("DESCRIPTION", content.toString());
				
				// The &nbsp; fallback above keeps DESCRIPTION non-null, which Hashtable requires.
				extraJSONProperties.put("REFERENCEID", account_id);
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
	
			jsonData.put("items", arr);
		} 
		catch (Exception e) 
		{ 
			// Failures follow the same pattern as getAccountsJSON: toECS is called and the partly
			// built object is returned.
			String error = "Get List of Available Bill Payees, Exception : " + e.getMessage();
			new GTPException(data, error, e).toECS(language,
				"ERROR_MSG_GLOGAL_LIST");
		}
		
		return jsonData;
	}

	
	/**
	 * Overrides the base class's list-definition root with LISTDEF_FOLDER.
	 */
	@Override
	public String getListdefRootFolder()
	{
		return LISTDEF_FOLDER;
	}
	
	
	/**
	 * Wraps the given field rows in a Dojo form with a hidden filename box, hidden copies of the
	 * current screen's binding and method parameters, and a search button that runs JSSearchAction
	 * on click.
	 */
	@Override
	protected ElementContainer getSearchForm(FormFieldRow[] fields, String JSSearchAction, RunData data, boolean isExpanded)
	{
		ParameterParser params = data.getParameters();
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		Div searchFormContainer = new Div();
		searchFormContainer.setClass("widgetContainer");

		// Adds the search help
		if (JetspeedResources.getBoolean("lists.show.hint", true)) {
			P searchHelp = new P();
			searchHelp.setClass("searchhelp");
			searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
			searchFormContainer.addElement(searchHelp);
		}

		Div searchForm = new Div();
		searchForm.setID("TransactionSearchForm");
		searchForm.addAttribute("dojoType", "dijit.form.Form");
		searchForm.setClass("validate");
		
		// create and add Field Rows
		for (int x = 0; x < fields.length; x++) {
			searchForm.addElement(fields[x]);
		}

		// Save Search
		TextBox filename = new TextBox("filename");
		filename.addAttribute("type", "hidden");
		searchForm.addElement(filename);
		
		// Hidden Elements
		GTPScreen gtpScreen = 
			GTPRequestActionBinder.getGTPScreen(data.getScreen());
		// Each binding or method parameter of the current screen that arrived with a value is
		// written back as a hidden input of the same name. This keeps those request values in the
		// form when it is submitted.
		List parameters = new ArrayList();
		parameters.addAll(gtpScreen.getBindingParameters());
		parameters.addAll(gtpScreen.getMethodParameters());
		
		Iterator ite = parameters.iterator();
		while(ite.hasNext()) 
		{
			String key = (String) ite.next();
			String value = params.getString(key);
			
			// Null, empty and "-" count as no value and are skipped. Example: key=abc produces a
			// hidden input, while key=- does not.
			if (value != null && !"".equals(value) && !"-".equals(value)) 
			{
				searchForm.addElement(new TextBox(key)
					.setType("hidden")
					.setName(key)
					.setValue(value));
			}
		}

		FormFieldRow submitButtonRow = new FormFieldRow("submitButton", "");
		DojoButton searchButton = new DojoButton(
				Localization.getGTPString(language, "ACTION_USER_SEARCH"));
		searchButton.setID("submitButton");
		// The handler is the caller's script with "javascript:" in front, for example the
		// oblatro.grid.filter call that the render methods build.
		searchButton.addAttribute("onclick", new StringBuilder(
				"javascript:").append(JSSearchAction).toString());

		submitButtonRow.addElement(searchButton);
		searchForm.addElement(submitButtonRow);

		searchFormContainer.addElement(searchForm);

		return new ElementContainer(searchFormContainer);
		
	}

	
	/**
	 * Builds grid rows for the bill payees returned by getBillAccountsUsedBy: DESCRIPTION and
	 * REFERENCE text plus an ACTION cell with modify and delete links under option
	 * BILL_PAYEE_MAINTENANCE. Unlike getAccountsJSON, its parameter sets carry no companyid, so
	 * permissions and links depend only on operation, option and accountid.
	 */
	public JSONObject getUsedBillJSON(RunData data)
	{
		final String SCREEN_NAME = getScreenName(data);
		JSONObject jsonData = new JSONObject();
		
		GTPUser user = (GTPUser) data.getUser();
		
		BigDecimal company_id = new BigDecimal(data.getParameters().getString("COMPANYID"));
		String option = "BILL_PAYEE_MAINTENANCE";
		ArrayList accountSet = null;
		String language = user.getLanguage();
		String abbv_name = data.getParameters().getString("abbv_name");
		String description = data.getParameters().getString("description");
		String entity = data.getParameters().getString("entity");
		
		try
		{
			
				accountSet = ((AccountService)
						TurbineServices.getInstance().getService("AccountService"))
						.getBillAccountsUsedBy(user);
				
			
				
			
			jsonData.put("identifier","REFERENCEID");
			jsonData.put("label","DESCRIPTION");
			
			JSONArray arr = new JSONArray();
	
			
							
			// This call sits inside the try block, so a GTPException here jumps to the catch and
			// no items are produced.
			List entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
	
			
			// Permissions are checked once with the "%" placeholder id. The loop rebuilds both
			// sets for each payee.
			RequestParametersSet paramsModifySet = 
				createParameterSet("MODIFY_ACCOUNT", option, "%");
			RequestParametersSet paramsDeleteSet = 
				createParameterSet("DELETE_ACCOUNT", option, "%");
			
			// Check if screen has modify permission
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), 
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					 ((GTPUser)data.getUser()).getEntities());
			
			// Check if screen has delete permission
			boolean canDelete =  GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
					((GTPUser)data.getUser()).getEntities());
			
			
			//			 convert the domain objects to a JSON stream
			for (Iterator iterator = accountSet.iterator(); iterator.hasNext();)
			{
				// Entries are cast to BillPayee. The client reference fills the REFERENCE column
				// and is the value passed to the delete confirmation.
				BillPayee bill = (BillPayee) iterator.next();
			
				
				String reference = bill.getClient_reference().getValue();
				description = bill.getDescription().getValue();
				int company = bill.getCompany_id().getValue();
				int featuresId = bill.getAccount_id().getValue();
				
				//modify
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				
				paramsModifySet = createParameterSet("MODIFY_ACCOUNT", option, Integer.toString(featuresId));
				
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
				
				//delete
				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				
				paramsDeleteSet = createParameterSet("DELETE_ACCOUNT", option, Integer.toString(featuresId));
				
				// This is the same confirmation call as in getAccountsJSON, with the client
				// reference in place of an account number and 'bill' as the third argument.
				A anchorDelete = new A().setHref("javascript:fncConfirmAccountDelete('"
						+ ConvertTools.filterString(reference)+"',"+AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet)+", 'bill')")
						.addElement(aDelete);
				
				// Only modify and then delete are offered, each only if permitted. Payee rows get
				// no display or upload link.
				StringBuilder actions = new StringBuilder();
				
				if(canModify)
					actions.append(anchorModify);
			
				if(canDelete)
					actions.append(anchorDelete);
				
				// The values are encoded because the grid renders cells as markup. The &nbsp;
				// fallback also keeps the Hashtable values non-null.
				reference = (reference != null) ? SecurityUtils.encodeHTML(reference) : "&nbsp;";
				description = (description != null) ? SecurityUtils.encodeHTML(description) : "&nbsp;";
		
				Map extraJSONProperties = new Hashtable();
				extraJSONProperties.put("DESCRIPTION", description);
				extraJSONProperties.put("REFERENCE", reference);
				extraJSONProperties.put("REFERENCEID", featuresId);
				extraJSONProperties.put("ACTION", actions.toString());
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
	
			jsonData.put("items", arr);
		} 
		catch (Exception e) 
		{ 
			String error = "Maintain Accounts, Exception : " + e.getMessage();
			new GTPException(data, error, e).toECS(language,
				"ERROR_MSG_GLOGAL_LIST");
		}
		
		return jsonData;
	}

	
	/**
	 * Renders the account list for the logged-in user's own company. It records the screen name,
	 * maps option to an ajaxoption, and builds the search form, the grid and, if permitted, an Add
	 * button. Example: option=BILL_PAYEE_MAINTENANCE gives ajaxoption=BANK_BILL_ACCOUNT, which
	 * getAccountsJSON maps back to BILL_PAYEE_MAINTENANCE for its row links. Any other option
	 * leaves search_type empty, so the store URL carries an empty ajaxoption.
	 */
	public ElementContainer maintainAccounts(RunData data)
	{
	
		final String SCREEN_NAME = data.getScreen();
		// This must run before the grid fetches its data, because the JSON methods read this
		// attribute to build anchors and permission checks.
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
		GTPUser user = (GTPUser) data.getUser();
		int company_id = user.getCompanyId();
		String language = user.getLanguage();
		String option = data.getParameters().getString("option");
		String search_type = "";
	
		if(option!=null && option.equals("BENEFICIARY_ACCOUNT_MAINTENANCE"))
		{
			search_type = "BENEFICIARY_ACCOUNT";
		}
		else if(option!=null && option.equals("SWIFT_ACCOUNT_MAINTENANCE"))
		{
			search_type = "SWIFT_ACCOUNT";
			
		}
		else if(option!=null && option.equals("BILL_PAYEE_MAINTENANCE"))
		{
			search_type = "BANK_BILL_ACCOUNT";
		
		}
		else if(option!=null && option.equals("OTHER_ACCOUNT_MAINTENANCE"))
		{
			search_type = "OTHER_ACCOUNT";
		}
		
		ElementContainer root = new ElementContainer();
		
		List entities = new ArrayList();
		
		try
		{
			// If the lookup fails, entities stays the empty list, and the entity field and column
			// are treated as absent.
			entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
		}
		catch (GTPException e)
		{
			new GTPException(data, "Maintain Accounts", e).toECS(language,
				"ERROR_MSG_GLOGAL_LIST");
		}
	
		// The entity row is added only when the company has entities, and index tracks the next
		// free slot so that account_no and description follow it. Example: with no entities,
		// account_no goes to slot 0 and description to slot 1; with entities, they go to slots 1
		// and 2.
		FormFieldRow[] searchFormRows = new FormFieldRow[3];
		
		if(entities.size() > 0)
		{
			searchFormRows = new FormFieldRow[4];
		}
	
		int index = 0;
				
			if(entities.size() > 0)
			{
				FormFieldRow entityRow = new FormFieldRow("entity", 
					Localization.getGTPString(language, "ENTITY"));
				TextBox entity = new TextBox("entity");
				entity.addAttribute("size", "20");
				entity.addAttribute("maxlength", "35");
				entityRow.addElement(entity);
			
				searchFormRows[index++] = entityRow;
		
			}
			FormFieldRow accountNoRow = new FormFieldRow("account_no", 
				Localization.getGTPString(language, "ACCOUNTNO"));
			TextBox accountNo = new TextBox("account_no");
			accountNo.addAttribute("size", "10");
			accountNo.addAttribute("maxlength", "15");
			accountNoRow.addElement(accountNo);
		
			searchFormRows[index++] = accountNoRow;
			
			FormFieldRow descriptionRow = new FormFieldRow("description", 
					Localization.getGTPString(language, "DESCRIPTION"));
			TextBox description = new TextBox("description");
			description.addAttribute("size", "35");
			description.addAttribute("maxlength", "35");
			descriptionRow.addElement(description);
		
			searchFormRows[index++] = descriptionRow;
			
		
		
		
		// The grid id must match the DataGrid built below. The two lists pair by position: grid
		// column ACCOUNTNO with form field account_no, and DESCRIPTION with description.
		String searchAction = "oblatro.grid.filter(dijit.byId('customerAccountGrid'), ['ACCOUNTNO', 'DESCRIPTION'], ['account_no', 'description']);";		
		root.addElement(getSearchForm(searchFormRows, searchAction, data, false));
	
		// The data URL carries the mapped search type and the user's company id, e.g.
		// "?ajaxoption=OTHER_ACCOUNT&COMPANYID=7". These are the parameters getAccountsJSON reads.
		DataStore store = 
			new ItemFileReadStore("customerAccountStore", 
				new StringBuilder(GET_AJAX_ACTION_URL)
					.append("?ajaxoption=")
					.append(search_type)
					.append("&COMPANYID=")
					.append(company_id).toString());
		
		// The grid has four columns with widths of 30, 30, 30 and 10 percent. The entity column is
		// always defined but is hidden when the company has no entities, so the other columns keep
		// their positions.
		DataGridHeader[] headers = new DataGridHeader[4];
	
		
		DataGridHeader entityHeader = new DataGridHeader(
			"ENTITY",
			"30%",
			Localization.getGTPString(language, "ENTITY"));
		
		if(entities.size() == 0)
			entityHeader.addAttribute("hidden", "true");
		
		headers[0] = entityHeader;
		
		headers[1] = new DataGridHeader(
			"ACCOUNTNO",
			"30%",
			Localization.getGTPString(language, "ACCOUNTNO"));
		
		headers[2] = new DataGridHeader(
			"DESCRIPTION",
			"30%",
			Localization.getGTPString(language, "DESCRIPTION"));
	
		// ACTION cells hold anchor markup, so this column uses the oblatro.grid.formatHTML
		// formatter and is centred.
		DataGridHeader actionHeader = new DataGridHeader(
				"ACTION",
				"10%",
				"&nbsp;",
				"oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		headers[3] = actionHeader;
		
	//			 Custom attributes
		Map customAttributes = new HashMap();
		customAttributes.put("caption",
				Localization.getString(language, 
					"TABLE_CAPTION_ACCOUNTS_LIST"));
	
		customAttributes.put("noDataMessage",
			Localization.getString(language, 
			"TABLE_NO_ACCOUNT_DATA"));
		
		customAttributes.put("loadingMessage",
				Localization.getString(language, 
					"TABLE_LOADING_ACCOUNT_DATA"));
				
		// The next setting, escapeHTMLInData=false, makes the grid render cell strings as markup.
		// The JSON methods depend on this for their anchors, which is why they encode their text
		// fields.
		customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn"); 
		
		// Behavior
		customAttributes.put("escapeHTMLInData", "false");
		
		DataGrid grid = 
			new DataGrid(
				"customerAccountGrid",
				store, 
				headers, 
				customAttributes);
		
		root.addElement(grid);
			
	//		 Add permission on add button
			RequestParametersSet paramsAddSet = 
				new RequestParametersSet()
					.add(new RequestParameter("operation", "ADD_ACCOUNT"))
					.add(new RequestParameter("option", option));
	//			 Check if right has permission for the screen
			if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), 
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
					 ((GTPUser)data.getUser()).getEntities())) 
			{
				// This block runs only when ADD_ACCOUNT with this option is permitted on the
				// screen. Unlike in maintainCustomerAccounts, no companyid is added.
				Div actions = new Div();
				actions.setClass("widgetContainer" + 
					" portlet-list-screen-button");
				
				DojoButton addButton = new DojoButton(Localization.getGTPString(language, 
					"TABLE_ADD_NEW_ACCOUNT"));
				// The anchor is built only to get a GET href. The button navigates by copying that
				// href into its onClick, and the anchor itself is never added to the page.
				A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);		
				addButton.addAttribute("onClick", "location.href='"+anchorAdd.getAttribute("href")+"'");
				actions.addElement(addButton);
				root.addElement(actions);
			}
	
		return root;
	}
	

	
	/**
	 * Uses the same layout as maintainAccounts, but for the customer named by the request's
	 * companyid parameter rather than the user's company. That id goes into the store URL and into
	 * the Add button's parameters. Only the beneficiary, SWIFT and other-account options are
	 * mapped; for any other option, BILL_PAYEE_MAINTENANCE included, both search_type and
	 * customer_id stay empty. The entity field and column still follow the logged-in user's
	 * company.
	 */
	public ElementContainer maintainCustomerAccounts(RunData data)
	{
	
		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		
		String option = data.getParameters().getString("option");
		String customer_id = "";
		String search_type = "";
	
		if(option!=null && option.equals("BENEFICIARY_ACCOUNT_MAINTENANCE"))
		{
			search_type = "BENEFICIARY_ACCOUNT";
			customer_id = data.getParameters().getString("companyid");
		}
		else if(option!=null && option.equals("SWIFT_ACCOUNT_MAINTENANCE"))
		{
			search_type = "SWIFT_ACCOUNT";
			customer_id = data.getParameters().getString("companyid");
			
		}
		else if(option!=null && option.equals("OTHER_ACCOUNT_MAINTENANCE"))
		{
			search_type = "OTHER_ACCOUNT";
			customer_id = data.getParameters().getString("companyid");
			
		}
		
		ElementContainer root = new ElementContainer();
		
		List entities = new ArrayList();
		
		try
		{
			entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
		}
		catch (GTPException e)
		{
			new GTPException(data, "Maintain Accounts", e).toECS(language,
				"ERROR_MSG_GLOGAL_LIST");
		}
	
		FormFieldRow[] searchFormRows = new FormFieldRow[3];
		
		if(entities.size() > 0)
		{
			searchFormRows = new FormFieldRow[4];
		}
	
		int index = 0;
				
			if(entities.size() > 0)
			{
				FormFieldRow entityRow = new FormFieldRow("entity", 
					Localization.getGTPString(language, "ENTITY"));
				TextBox entity = new TextBox("entity");
				entity.addAttribute("size", "20");
				entity.addAttribute("maxlength", "35");
				entityRow.addElement(entity);
			
				searchFormRows[index++] = entityRow;
		
			}
			FormFieldRow accountNoRow = new FormFieldRow("account_no", 
				Localization.getGTPString(language, "ACCOUNTNO"));
			TextBox accountNo = new TextBox("account_no");
			accountNo.addAttribute("size", "10");
			accountNo.addAttribute("maxlength", "15");
			accountNoRow.addElement(accountNo);
		
			searchFormRows[index++] = accountNoRow;
			
			FormFieldRow descriptionRow = new FormFieldRow("description", 
					Localization.getGTPString(language, "DESCRIPTION"));
			TextBox description = new TextBox("description");
			description.addAttribute("size", "35");
			description.addAttribute("maxlength", "35");
			descriptionRow.addElement(description);
		
			searchFormRows[index++] = descriptionRow;
			
		
		
		
		String searchAction = "oblatro.grid.filter(dijit.byId('customerAccountGrid'), ['ACCOUNTNO', 'DESCRIPTION'], ['account_no', 'description']);";		
		root.addElement(getSearchForm(searchFormRows, searchAction, data, false));
	
		// Example: option=SWIFT_ACCOUNT_MAINTENANCE with companyid=15 gives
		// "?ajaxoption=SWIFT_ACCOUNT&COMPANYID=15".
		DataStore store = 
			new ItemFileReadStore("customerAccountStore", 
				new StringBuilder(GET_AJAX_ACTION_URL)
					.append("?ajaxoption=")
					.append(search_type)
					.append("&COMPANYID=")
					.append(customer_id).toString());
		
		DataGridHeader[] headers = new DataGridHeader[4];
	
		
		DataGridHeader entityHeader = new DataGridHeader(
			"ENTITY",
			"30%",
			Localization.getGTPString(language, "ENTITY"));
		
		if(entities.size() == 0)
			entityHeader.addAttribute("hidden", "true");
		
		headers[0] = entityHeader;
		
		headers[1] = new DataGridHeader(
			"ACCOUNTNO",
			"30%",
			Localization.getGTPString(language, "ACCOUNTNO"));
		
		headers[2] = new DataGridHeader(
			"DESCRIPTION",
			"30%",
			Localization.getGTPString(language, "DESCRIPTION"));
	
		DataGridHeader actionHeader = new DataGridHeader(
				"ACTION",
				"10%",
				"&nbsp;",
				"oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		headers[3] = actionHeader;
		
	//			 Custom attributes
		Map customAttributes = new HashMap();
		customAttributes.put("caption",
				Localization.getString(language, 
					"TABLE_CAPTION_ACCOUNTS_LIST"));
	
		customAttributes.put("noDataMessage",
			Localization.getString(language, 
			"TABLE_NO_ACCOUNT_DATA"));
		
		customAttributes.put("loadingMessage",
				Localization.getString(language, 
					"TABLE_LOADING_ACCOUNT_DATA"));
				
		customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn"); 
		
		// Behavior
		customAttributes.put("escapeHTMLInData", "false");
		
		DataGrid grid = 
			new DataGrid(
				"customerAccountGrid",
				store, 
				headers, 
				customAttributes);
		
		root.addElement(grid);
			
	//		 Add permission on add button
			RequestParametersSet paramsAddSet = 
				new RequestParametersSet()
					.add(new RequestParameter("operation", "ADD_ACCOUNT"))
					.add(new RequestParameter("option", option))
					.add(new RequestParameter("companyid", customer_id));
			
	//			 Check if right has permission for the screen
			if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), 
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
					 ((GTPUser)data.getUser()).getEntities())) 
			{
				// This block runs only when ADD_ACCOUNT with this option and companyid is
				// permitted. The same parameters then form the button's GET link.
				Div actions = new Div();
				actions.setClass("widgetContainer" + 
					" portlet-list-screen-button");
				
				DojoButton addButton = new DojoButton(Localization.getGTPString(language, 
					"TABLE_ADD_NEW_ACCOUNT"));
				A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);		
				addButton.addAttribute("onClick", "location.href='"+anchorAdd.getAttribute("href")+"'");
				actions.addElement(addButton);
				root.addElement(actions);
			}
	
		return root;
	}

	/**
	 * Renders a one-column grid of available bill accounts for the user's company, loaded with
	 * ajaxoption=AVAILABLE_BILL_ACCOUNT and filtered by description only. No Add button is built
	 * here; in getAvailableBillJSON each row's DESCRIPTION carries its own add link.
	 */
	public ElementContainer openAvailableBillList(RunData data)
	{
	
		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		
		String customer_id = Integer.toString(user.getCompanyId());
	
		
		ElementContainer root = new ElementContainer();
		
		
		FormFieldRow[] searchFormRows = new FormFieldRow[1];
			
			FormFieldRow descriptionRow = new FormFieldRow("description", 
					Localization.getGTPString(language, "DESCRIPTION"));
			TextBox description = new TextBox("description");
			description.addAttribute("size", "35");
			description.addAttribute("maxlength", "35");
			descriptionRow.addElement(description);
		
			searchFormRows[0] = descriptionRow;
			
		
		
		
		// The filter targets availableBillGrid, the id given to the grid below, and pairs grid
		// column DESCRIPTION with form field description.
		String searchAction = "oblatro.grid.filter(dijit.byId('availableBillGrid'), ['DESCRIPTION'], ['description']);";		
		root.addElement(getSearchForm(searchFormRows, searchAction, data, false));
	
		DataStore store = 
			new ItemFileReadStore("customerAccountStore", 
				new StringBuilder(GET_AJAX_ACTION_URL)
					.append("?ajaxoption=")
					.append("AVAILABLE_BILL_ACCOUNT")
					.append("&COMPANYID=")
					.append(customer_id).toString());
		
		DataGridHeader[] headers = new DataGridHeader[1];
	
		
		// The DESCRIPTION column uses the formatHTML formatter because its cells hold link markup
		// rather than plain text.
		headers[0] = new DataGridHeader(
			"DESCRIPTION",
			"30%",
			Localization.getGTPString(language, "DESCRIPTION"),
			"oblatro.grid.formatHTML");
		

		
	//			 Custom attributes
		Map customAttributes = new HashMap();
		customAttributes.put("caption",
				Localization.getString(language, 
					"TABLE_CAPTION_ACCOUNTS_LIST"));
	
		customAttributes.put("noDataMessage",
			Localization.getString(language, 
			"TABLE_NO_ACCOUNT_DATA"));
		
		customAttributes.put("loadingMessage",
				Localization.getString(language, 
					"TABLE_LOADING_ACCOUNT_DATA"));
				
		customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn"); 
		
		// Behavior
		customAttributes.put("escapeHTMLInData", "false");
		
		DataGrid grid = 
			new DataGrid(
				"availableBillGrid",
				store, 
				headers, 
				customAttributes);
		
		root.addElement(grid);
			

	
		return root;
	}

	
	/**
	 * Renders the used bill-payee grid for the user's company, loaded with
	 * ajaxoption=BILL_ACCOUNT, with description and reference filters. Its DESCRIPTION, REFERENCE
	 * and ACTION columns match the keys getUsedBillJSON emits.
	 */
	public ElementContainer openUsedBillPayee(RunData data)
	{
	
		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		
		String customer_id = Integer.toString(user.getCompanyId());
	
		
		ElementContainer root = new ElementContainer();
		
		
		FormFieldRow[] searchFormRows = new FormFieldRow[2];
			
			FormFieldRow descriptionRow = new FormFieldRow("description", 
					Localization.getGTPString(language, "DESCRIPTION"));
			TextBox description = new TextBox("description");
			description.addAttribute("size", "35");
			description.addAttribute("maxlength", "35");
			descriptionRow.addElement(description);
		
			searchFormRows[0] = descriptionRow;
			
			FormFieldRow referenceRow = new FormFieldRow("reference", 
					Localization.getGTPString(language, "REFERENCE"));
			TextBox reference = new TextBox("reference");
			reference.addAttribute("size", "35");
			reference.addAttribute("maxlength", "35");
			referenceRow.addElement(reference);
		
			searchFormRows[1] = referenceRow;		
			
		
		
		// The filter targets availableBillGrid, the same id given to this grid below. It pairs
		// grid column REFERENCE with form field reference and DESCRIPTION with description.
		String searchAction = "oblatro.grid.filter(dijit.byId('availableBillGrid'), ['REFERENCE', 'DESCRIPTION'], ['reference', 'description']);";		
		root.addElement(getSearchForm(searchFormRows, searchAction, data, false));
	
		DataStore store = 
			new ItemFileReadStore("usedBillPayeesStore", 
				new StringBuilder(GET_AJAX_ACTION_URL)
					.append("?ajaxoption=")
					.append("BILL_ACCOUNT")
					.append("&COMPANYID=")
					.append(customer_id).toString());
		
		// The grid has three columns with widths of 40, 40 and 20 percent. DESCRIPTION and ACTION
		// are rendered as HTML.
		DataGridHeader[] headers = new DataGridHeader[3];
	
		
		headers[0] = new DataGridHeader(
			"DESCRIPTION",
			"40%",
			Localization.getGTPString(language, "DESCRIPTION"),
			"oblatro.grid.formatHTML");
		
		headers[1] = new DataGridHeader(
				"REFERENCE",
				"40%",
				Localization.getGTPString(language, "REFERENCE"));
		
		DataGridHeader actionHeader = new DataGridHeader(
				"ACTION",
				"20%",
				"&nbsp;",
				"oblatro.grid.formatHTML");
			actionHeader.addAttribute("classes", "align-center");
			headers[2] = actionHeader;
		

		
	//			 Custom attributes
		Map customAttributes = new HashMap();
		customAttributes.put("caption",
				Localization.getString(language, 
					"TABLE_CAPTION_ACCOUNTS_LIST"));
	
		customAttributes.put("noDataMessage",
			Localization.getString(language, 
			"TABLE_NO_ACCOUNT_DATA"));
		
		customAttributes.put("loadingMessage",
				Localization.getString(language, 
					"TABLE_LOADING_ACCOUNT_DATA"));
				
		customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn"); 
		
		// Behavior
		customAttributes.put("escapeHTMLInData", "false");
		
		DataGrid grid = 
			new DataGrid(
				"availableBillGrid",
				store, 
				headers, 
				customAttributes);
		
		root.addElement(grid);
			

	
		return root;
	}

}
