/*
 * Renders the bank list screen of beneficiary advice templates and builds the JSON that fills its
 * grid. changeBeneficiaryAdvices builds a template-id search form and a Dojo grid. The grid's
 * store URL points at the Ajax BankSystemSearchAction and carries the request type, the option and
 * the current screen as listscreen. The screen also gets an add button when the user holds the add
 * permission. getBeneficiaryAdvicesJSON reads the same templateId and listscreen parameters, loads
 * the company's templates, optionally filters them, and emits one item per template with escaped
 * text, associated customers and modify/delete links limited by the user's permissions.
 */
package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.BeneficiaryAdvicesTemplateSet;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.uri.TurbineURI;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Portlet listing the Beneficiary Advices Templates.
 */
public class BSFBeneficiaryAdvicesListPortlet extends ActionPortlet {
	
	/** The screen name. */
	private static String SCREEN_NAME = "";
	
	/**
	 * Wraps the given content in a link whose href is the relative link built by addURI for the
	 * screen and parameters.
	 */
	private static A addAnchor(Element anchorContent, String screenName,
			RequestParametersSet requestParametersSet) {
		String URI = addURI(screenName, requestParametersSet)
				.getRelativeLink().toString();
		return new A(URI).addElement(anchorContent);
	}

	/**
	 * Builds a URI for the screen and adds each parameter as query data. A null set yields a URI
	 * carrying only the screen.
	 */
	private static TurbineURI addURI(String screenName,
			RequestParametersSet requestParametersSet) {
		TurbineURI duri = new TurbineURI(EngineContext.getServerData());
		duri.setScreen(screenName);

		if (requestParametersSet != null) {
			RequestParameter requestParameter = null;
			Iterator paramsIterator = requestParametersSet.iterator();
			while (paramsIterator.hasNext()) {
				requestParameter = (RequestParameter) paramsIterator.next();
				// A value of exactly "-" leaves that parameter out of the query. For example,
				// operation=DELETE_FEATURES with featureid=- yields only operation in the link.
				if(!"-".equals(requestParameter.getValue()))
					duri.addQueryData(requestParameter.getName(), requestParameter
						.getValue());
			}
		} else {
			return duri;
		}
		return duri;
	}
	
	/**
	 * Change Beneficiary Advices Template
	 * 
	 * @param data
	 *            The RunData object
	 * @return The HTML portion of the Change Beneficiary Advices Template
	 *         Portlet
	 */
	public ElementContainer changeBeneficiaryAdvices(final RunData data) 
	{
		// This is a static field shared by every instance. getBeneficiaryAdvicesJSON takes the
		// screen name from the grid's store URL and uses this value only as a fallback.
		final String screenName = data.getScreen();
		SCREEN_NAME = screenName;
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();

		final ElementContainer root = new ElementContainer();
		
		// The search form has a single row, the template id field.
		FormFieldRow [] searchFormRows = new FormFieldRow [1];
		
		FormFieldRow templateIdRow = new FormFieldRow("templateId", Localization
				.getGTPString(language, "TEMPLATE_ID_LABEL"));
		TextBox templateId = new TextBox("templateId");
		templateId.addAttribute("size", "10");
		templateId.addAttribute("maxlength", "10");
		templateIdRow.addElement(templateId);
		
		searchFormRows[0] = templateIdRow;
		
		root.addElement(this.getSearchForm(searchFormRows, BSFBeneficiaryAdvicesListPortlet.BANK_BENEFICIARY_ADVICES_REQUEST, data, false));
		
		String option = data.getParameters().getString("option", "");
		
		// For a list screen S and no option parameter, the store URL ends with
		// ?ajaxoption=BART&option=&listscreen=S. The JSON request reads the screen back from
		// listscreen to check permissions.
		DataStore store = new ItemFileReadStore("beneAdviceStore", GET_BANK_DATA_URL + "?ajaxoption=" + BSFBeneficiaryAdvicesListPortlet.BANK_BENEFICIARY_ADVICES_REQUEST + "&option="+ option + "&listscreen=" + screenName);
		
		// The widths total 100% (15 + 30 + 45 + 10). The customers and action columns use
		// formatHTML so their markup is rendered, not shown as text.
		DataGridHeader[] headers = new DataGridHeader[4];
		headers[0] = new DataGridHeader("TEMPLATE_ID", "15%", Localization.getGTPString (language, "TEMPLATE_ID"));
		headers[1] = new DataGridHeader("TEMPLATE_DESCRIPTION", "30%", Localization.getGTPString (language, "TEMPLATE_DESCRIPTION"));
		headers[2] = new DataGridHeader("ASSOCIATED_CUSTOMERS", "45%", Localization.getGTPString (language, "ASSOCIATED_CUSTOMERS"), "oblatro.grid.formatHTML");
		DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%","&nbsp;","oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		headers[3] = actionHeader;
		
		Map customAttributes = new HashMap ();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_BENE_ADVICE_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_BENE_ADVICE_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_BENE_ADVICE_DATA"));
		// Cell data is not escaped by the grid, so getBeneficiaryAdvicesJSON escapes ids,
		// descriptions and customer names itself and leaves only the action anchors as raw markup.
		customAttributes.put("escapeHTMLInData", "false");	
		
		//Create the grid	
		EnhancedDataGrid grid = new EnhancedDataGrid ("beneAdviceGrid", store, headers, customAttributes);
		
		root.addElement(grid);
		
		// The same set drives both the permission lookup and the add button's link, so the checked
		// action and the linked action match.
		RequestParametersSet paramsAddSet  = new RequestParametersSet();
		paramsAddSet.add(new RequestParameter("operation", "ADD_FEATURES"));
		paramsAddSet.add(new RequestParameter("option", "BENEFICIARY_ADVICES_MAINTENANCE"));
		
		if(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), 
				GTPRequestActionBinder.getPermissionFromParameters(screenName, paramsAddSet), 
				((GTPUser)data.getUser()).getEntities())) {
			
			final Div actions = new Div ();
			actions.setClass("widgetContainer portlet-list-screen-button");
				
			final DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_BENE_ADVICE"));
			A anchorAdd = AnchorBuilder.newGETAnchor (addButton, screenName, paramsAddSet);
			// The button navigates through onClick to the anchor's href; the anchor element itself
			// is not added to the page.
			addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href") +"'");
			
			actions.addElement(addButton);

			root.addElement(actions);
		}	
		
		return root;
	}
	
	/**
	 * Get a JSON representing the list of Beneficiary Advices Templates,
	 * with their associated customers and the allowed actions.
	 * 
	 * @param data
	 *            The RunData object
	 * @return The JSONObject representing the list of Beneficiary Advices Templates.
	 */
	public JSONObject getBeneficiaryAdvicesJSON(final RunData data) {

		final String language = ((GTPUser) data.getUser()).getLanguage();
		// The company id scopes both the template load and the customer parameter lookup below.
		final int company_id = ((GTPUser)data.getUser()).getCompanyId();
		
		// If a search has been made, filter on the template id.
		final String searchTemplateId = data.getParameters().getString("templateId");
		
		// The list screen travels in the store URL, since this request is served by the Ajax screen.
		final String screenName = data.getParameters().getString("listscreen", SCREEN_NAME);
		
		JSONObject jsonData = new JSONObject();

		try {
			// Loads every template of the user's company, ordered with TemplateIdComparator.
			BeneficiaryAdvicesTemplateSet docs = BeneficiaryAdvicesTemplateSet.loadAll (new BeneficiaryAdvicesTemplateSet.TemplateIdComparator(true), company_id);
			
			// A missing or empty templateId means no search was made, and the full list is
			// returned.
			if(searchTemplateId != null && !"".equals(searchTemplateId)) 
			{
				docs.filter(searchTemplateId);
			}
			
			// Permissions are checked once with the wildcard feature id "%", so one answer applies
			// to every row instead of one check per template.
			RequestParametersSet paramsModifySet  = new RequestParametersSet();
			paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
			paramsModifySet.add(new RequestParameter("option", "BENEFICIARY_ADVICES_MAINTENANCE"));
			paramsModifySet.add(new RequestParameter("featureid", "%"));
			
			RequestParametersSet paramsDeleteSet  = new RequestParametersSet();
			paramsDeleteSet.add(new RequestParameter("operation", "DELETE_FEATURES"));
			paramsDeleteSet.add(new RequestParameter("option", "BENEFICIARY_ADVICES_MAINTENANCE"));
			paramsDeleteSet.add(new RequestParameter("featureid", "%"));
			
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(screenName, paramsModifySet), ((GTPUser)data.getUser()).getEntities());
			
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(screenName, paramsDeleteSet), ((GTPUser)data.getUser()).getEntities());
			
			// Set the identifier and label property names
			jsonData.put("identifier", "TEMPLATE_ID");
			jsonData.put("label", "TEMPLATE_ID");
			
			JSONArray arr = new JSONArray();
			
			Iterator itr = docs.iterator();
			LargeParameterData pData = null;
			while (itr.hasNext()) 
			{
				pData = (LargeParameterData)itr.next();
				
				// Key Processing
				String templateId = pData.getKeys().getKey("KEY_1");
				String templateDescription = pData.getKeys().getKey("KEY_2");
				// "**" marks a template with no description, shown as blank.
				if("**".equals(templateDescription)){
					templateDescription = "";
				}
				String customers;
				// Any KEY_3 other than exactly "Y", including null, lists the template's customers
				// one by one; "Y" shows the localized all-customers text.
				if(!"Y".equals(pData.getKeys().getKey("KEY_3"))) {
					StringBuilder customerBuffer = new StringBuilder();
					
					// Selects the P116 parameter rows of branch "00001" for this company whose
					// KEY_1 is the template id.
					ParameterKey pKey = new ParameterKey();
					pKey.setBrch_code("00001");
					pKey.setCompany_id(company_id);
					pKey.setParm_id("P116");
					pKey.addKey("KEY_1", templateId);
					
					Iterator ite = ParameterData.retrieveAllParameterSet(pKey).iterator();
					while(ite.hasNext()) {
						ParameterData customerParamData = (ParameterData)ite.next();
						// Each customer name is escaped and followed by its escaped entity in
						// parentheses unless the entity is "**". Entries are joined with ", ", so
						// C1 with entity E1 and C2 with "**" give "C1 (E1), C2".
						customerBuffer.append(escapeHtml(customerParamData.getKeys().getKey("KEY_2")));
						String entity = customerParamData.getKeys().getKey("KEY_3");
						if(!"**".equals(entity)){
							customerBuffer.append(" (").append(escapeHtml(entity)).append(')');
						}
						if(ite.hasNext()) {
							customerBuffer.append(", ");
						}
					}
					customers = customerBuffer.toString();
				} else {
					customers = Localization.getGTPString(language, "CUSTOMER_ASSOCIATED_ALL");
				}
				
				IMG aModify = new IMG(ImageResourceProvider
						.getImage("EDIT"))
						.setBorder(0);
				aModify.setAlt(Localization.getGTPString(language,	"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				
				// Per-row sets replace the wildcard sets used for the permission check. They carry
				// the real template id and a token from SecurityUtils generated for this link.
				paramsModifySet  = new RequestParametersSet();
				paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
				paramsModifySet.add(new RequestParameter("option","BENEFICIARY_ADVICES_MAINTENANCE"));
				paramsModifySet.add(new RequestParameter("featureid", templateId));
				paramsModifySet.add(new RequestParameter("token", SecurityUtils.generateSecurityToken(data)));
				
				A anchorModify = addAnchor(aModify, screenName, paramsModifySet);
				
				IMG aDelete = new IMG(ImageResourceProvider
						.getImage("TRASH"))
						.setBorder(0);

				aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				
				paramsDeleteSet  = new RequestParametersSet();
				paramsDeleteSet.add(new RequestParameter("operation", "DELETE_FEATURES"));
				paramsDeleteSet.add(new RequestParameter("option", "BENEFICIARY_ADVICES_MAINTENANCE"));
				paramsDeleteSet.add(new RequestParameter("featureid", templateId));
				paramsDeleteSet.add(new RequestParameter("token", SecurityUtils.generateSecurityToken(data)));
				
				A anchorDelete = addAnchor(aDelete, screenName, paramsDeleteSet);
				
				StringBuilder actions = new StringBuilder ();
				// Holds the HTML of the permitted anchors only; it is an empty string when the
				// user may neither modify nor delete.
				if(canModify)
					actions.append(anchorModify);
				if(canDelete)
					actions.append(anchorDelete);
					
				Map extraJSONProperties = new Hashtable();
				// Hashtable refuses null values; escapeHtml turns a null id or description into
				// "", so those two entries never fail on null.
				extraJSONProperties.put("TEMPLATE_ID", escapeHtml(templateId));
				extraJSONProperties.put("TEMPLATE_DESCRIPTION", escapeHtml(templateDescription));
				extraJSONProperties.put("ASSOCIATED_CUSTOMERS", customers);
				extraJSONProperties.put("ACTION", actions.toString());
				
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}

			// On success items is always set, as an empty array when no template matches the
			// filter.
			jsonData.put("items", arr);
			
			return jsonData;

		} catch (Exception e) {
			// On any failure the exception is turned into its ECS error output, and the method
			// still returns jsonData as built so far, which may lack the items array.
			new GTPException(data, "List Beneficiary Advices Templates", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return jsonData;
	}

	/**
	 * Replaces & < > " and ' with entities, and null becomes an empty string. Example: a<b & "c"
	 * becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** The Bank Beneficiary Advices Request Type. */
	private static final String BANK_BENEFICIARY_ADVICES_REQUEST = "BART";

	/**
	 * Computed once when the class initializes, so EngineContext must already hold the context and
	 * servlet paths at that moment.
	 */
	private static String GET_BANK_DATA_URL = new StringBuilder(String.valueOf(EngineContext.getContextPath()))
			.append(EngineContext.getServletPath())
			.append("/screen/AjaxScreen/action/BankSystemSearchAction").toString();
}
