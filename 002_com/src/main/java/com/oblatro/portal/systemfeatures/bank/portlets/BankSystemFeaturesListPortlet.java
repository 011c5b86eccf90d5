package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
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
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the list screens for the bank's own system features: a search form over a grid that loads
 * its rows by AJAX from the bank search action, plus an add button where the user holds the
 * matching permission. Each public method returns a fresh container, or an error rendering if a
 * lookup fails.
 */
public class BankSystemFeaturesListPortlet extends ActionPortlet{
	/**
	 * Search by last name, first name and login id over the authentication grid. It has no add
	 * button.
	 */
	public ElementContainer changeAuthentication(RunData data) {

		// Stored in a static field shared by every instance. It must be set before the permission
		// check and anchor building below, which read it.
		SCREEN_NAME = data.getScreen();

		// Retrieve the user from the runData
		final GTPUser user = (GTPUser) data.getUser();
		
		final String language = user.getLanguage();

		final ElementContainer root = new ElementContainer();

		// The array size must match the number of rows filled in below. An unset slot would be
		// passed on as null.
		final FormFieldRow[] searchFormRows = new FormFieldRow[3];

		final FormFieldRow lastNameRow = new FormFieldRow("last_name",
				Localization.getGTPString(language, "LAST_NAME_LABEL"));
		final TextBox lastName = new TextBox("last_name");
		lastName.addAttribute("size", "20");
		lastName.addAttribute("maxlength", "20");

		lastNameRow.addElement(lastName);

		searchFormRows[0] = lastNameRow;

		final FormFieldRow firstNameRow = new FormFieldRow("first_name",
				Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		final TextBox firstName = new TextBox("first_name");
		firstName.addAttribute("size", "20");
		firstName.addAttribute("maxlength", "20");

		firstNameRow.addElement(firstName);

		searchFormRows[1] = firstNameRow;

		final FormFieldRow loginIdRow = new FormFieldRow("loginId",
				Localization.getGTPString(language, "LOGIN_LABEL"));
		final TextBox loginId = new TextBox("loginId");
		loginId.addAttribute("size", "15");
		loginId.addAttribute("maxlength", "15");

		loginIdRow.addElement(loginId);

		searchFormRows[2] = loginIdRow;
        
		root.addElement(getSearchForm(searchFormRows,
                COMPANY_AUTHENTICATION_REQUEST, data, false));
		
		// Defaults to "" so encodeParameter never receives null.
		String option = data.getParameters().getString("option", "");
		
		// The grid fetches its data from this URL. For example, option "A B&C" is sent as
		// "&option=A+B%26C", so a raw '&' cannot start a new parameter.
		final DataStore store = new ItemFileReadStore("bankAuthenticationStore", 
				new StringBuilder(String.valueOf(GET_BANK_DATA_URL))
					.append("?ajaxoption=").append(COMPANY_AUTHENTICATION_REQUEST)
					.append("&option=").append(encodeParameter(option))
					.toString());

		final List headersToExclude = new ArrayList();
		final DataGridHeader[] headers = 
			DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language);
		
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
		// Passed through as a string value of the grid's sort attribute.
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

		final EnhancedDataGrid grid = new EnhancedDataGrid("bankAuthenticationGrid",
				store, headers, customAttributes);

		root.addElement(grid);

		return root;
	}
	
	/**
	 * Lists authorisations for the user's own company, filtered by product code. An add button is
	 * offered when permitted.
	 */
	public ElementContainer changeAuthorisation(RunData data) {

		SCREEN_NAME = data.getScreen();

		// Retrieve the user from the runData
		final GTPUser user = (GTPUser) data.getUser();
		
		final String language = user.getLanguage();

		final ElementContainer root = new ElementContainer();

		final FormFieldRow[] searchFormRows = new FormFieldRow[1];

		final FormFieldRow productsRow = new FormFieldRow("product_code",
				Localization.getGTPString(language, "PRODUCTCODE_LABEL"));
		
		final FilteringSelect productCode = new FilteringSelect("product_code");
		productCode.addAttribute("size", "20");
		productCode.addAttribute("maxlength", "35");

		// Added before the product list is built, so "*" is the first choice in the select.
		final Option star = new Option();
		star.setValue("*");
		star.addElement("*");
		productCode.addElement(star);
		
		buildProductList(data, productCode, "",true);

		productsRow.addElement(productCode);
		searchFormRows[0] = productsRow;

        
		root.addElement(getSearchForm(searchFormRows,
                COMPANY_AUTHORISATION_REQUEST, data, false));
		
		String option = data.getParameters().getString("option", "");		
		final DataStore store = new ItemFileReadStore("bankAuthorisationStore",
				new StringBuilder(String.valueOf(GET_BANK_DATA_URL))
					.append("?ajaxoption=").append(COMPANY_AUTHORISATION_REQUEST)
					.append("&option=").append(encodeParameter(option))
					.toString());

		List entities;
		try {
			// Entities are read for the user's company id. They decide whether the ENTITY column
			// is shown.
			entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
		} catch (GTPException e) {
			LOG.error("Change Authorisation, problem retrieving entities", e);
			// On failure the error rendering replaces the whole screen, so no partial form is
			// returned.
			return new GTPException(data,
					"Change Authorisation, problem retrieving entities",
					 e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		final List headersToExclude = new ArrayList();
		// With no entities the ENTITY column is dropped rather than shown empty.
		if (entities.isEmpty()) {
			headersToExclude.add("ENTITY");
		}
		final DataGridHeader[] headers = 
			DataGridHeaderFactory.getDataGridHeaders(1, headersToExclude, language);
		
		final Map customAttributes = new HashMap();
		customAttributes.put("summary", Localization.getString(language, "TABLE_CAPTION_AUTHORISATIONS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_AUTHORISATION_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_AUTHORISATION_DATA"));

		final EnhancedDataGrid grid = new EnhancedDataGrid("bankAuthorisationGrid", store, headers, customAttributes);

		root.addElement(grid);
		
		// The same parameter set drives both the permission lookup and the button's link. The
		// check therefore guards exactly the request the button issues.
		final RequestParametersSet paramsAddSet = new RequestParametersSet()		
		.add(new RequestParameter("operation", "ADD_FEATURES")).add(
				new RequestParameter("option", "AUTHORISATION_MAINTENANCE"));
		
		if(GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), 
				((GTPUser) data.getUser()).getEntities())){
			final Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");

			final DojoButton addButton =new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_AUTHORISATION"));
			final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			// The href is placed inside single quotes in the inline handler. Clicking navigates by
			// GET to the same screen with these parameters.
			addButton.addAttribute("onClick",
					new StringBuilder("location.href='")
							.append(anchorAdd.getAttribute("href"))
							.append("'").toString());
		
			actions.addElement(addButton);

			root.addElement(actions);
		}

		return root;
	}
	
	/**
	 * Search by abbreviated and full name over the bank account grid. An add button is offered
	 * when permitted.
	 */
	public ElementContainer changeBankAccount(RunData data) {

		SCREEN_NAME = data.getScreen();

		// Retrieve the user from the runData
		final GTPUser user = (GTPUser) data.getUser();
		
		final String language = user.getLanguage();

		final ElementContainer root = new ElementContainer();

		final FormFieldRow[] searchFormRows = new FormFieldRow[2];

		final FormFieldRow abbvNameRow = new FormFieldRow("abbv_name",
				Localization.getGTPString(language, "ABBVNAME_LABEL"));
		final TextBox abbvName = new TextBox("abbv_name");
		abbvName.addAttribute("size", "35");
		abbvName.addAttribute("maxlength", "35");

		abbvNameRow.addElement(abbvName);

		searchFormRows[0] = abbvNameRow;

		final FormFieldRow nameRow = new FormFieldRow("name",
				Localization.getGTPString(language, "NAME_LABEL"));
		final TextBox name = new TextBox("name");
		name.addAttribute("size", "35");
		name.addAttribute("maxlength", "35");

		nameRow.addElement(name);

		searchFormRows[1] = nameRow;

        
		root.addElement(getSearchForm(searchFormRows,
                BANK_ACCOUNT_REQUEST, data, false));
		
		String option = data.getParameters().getString("option", "");
		final DataStore store = new ItemFileReadStore("bankAccountStore",
				new StringBuilder(String.valueOf(GET_BANK_DATA_URL)).append("?ajaxoption=").append(BANK_ACCOUNT_REQUEST).append("&option=").append(encodeParameter(option)).toString());

		final List headersToExclude = new ArrayList();

		final DataGridHeader[] headers = 
			DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);
		
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_BANKS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_BANK_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_BANK_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		final EnhancedDataGrid grid = new EnhancedDataGrid("bankAccountGrid", store, headers, customAttributes);

		root.addElement(grid);
		
		final RequestParametersSet paramsAddSet = new RequestParametersSet()		
		.add(new RequestParameter("operation", "ADD_FEATURES")).add(
				new RequestParameter("option", "BANK_ACCOUNT_MAINTENANCE"));
		
		if(GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), 
				((GTPUser) data.getUser()).getEntities())){
			final Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");

			final DojoButton addButton =new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_ACCOUNT"));
			final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			addButton.addAttribute("onClick",
					new StringBuilder("location.href='")
							.append(anchorAdd.getAttribute("href"))
							.append("'").toString());
		
			actions.addElement(addButton);

			root.addElement(actions);
		}

		return root;
	}
	
	/**
	 * Search by abbreviated and full name over the bank authentication grid. Field widths are
	 * narrower than on the account screen. It has no add button.
	 */
	public ElementContainer changeBankAuthentication(RunData data) {

		SCREEN_NAME = data.getScreen();

		// Retrieve the user from the runData
		final GTPUser user = (GTPUser) data.getUser();
		
		final String language = user.getLanguage();

		final ElementContainer root = new ElementContainer();

		final FormFieldRow[] searchFormRows = new FormFieldRow[2];

		final FormFieldRow abbvNameRow = new FormFieldRow("abbv_name",
				Localization.getGTPString(language, "ABBVNAME_LABEL"));
		final TextBox abbvName = new TextBox("abbv_name");
		abbvName.addAttribute("size", "10");
		abbvName.addAttribute("maxlength", "10");

		abbvNameRow.addElement(abbvName);

		searchFormRows[0] = abbvNameRow;

		final FormFieldRow nameRow = new FormFieldRow("name",
				Localization.getGTPString(language, "NAME_LABEL"));
		final TextBox name = new TextBox("name");
		name.addAttribute("size", "20");
		name.addAttribute("maxlength", "20");

		nameRow.addElement(name);

		searchFormRows[1] = nameRow;

        
		root.addElement(getSearchForm(searchFormRows,
                BANK_AUTHENTICATION_REQUEST, data, false));
		
		String option = data.getParameters().getString("option", "");
		final DataStore store = new ItemFileReadStore("bankAuthenticationStore",
				new StringBuilder(String.valueOf(GET_BANK_DATA_URL))
					.append("?ajaxoption=").append(BANK_AUTHENTICATION_REQUEST)
					.append("&option=").append(encodeParameter(option))
					.toString());

		final List headersToExclude = new ArrayList();

		final DataGridHeader[] headers = 
			DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);
		
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_BANKS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_BANK_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_BANK_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		final EnhancedDataGrid grid = new EnhancedDataGrid("bankAuthenticationGrid", store, headers, customAttributes);

		root.addElement(grid);

		return root;
	}
	/**
	 * Authorisations of the bank company named by the "company" request parameter. The form is
	 * always shown. The grid and add button appear only when a company name is given.
	 */
	public ElementContainer changeBankAuthorisation(RunData data) {

		SCREEN_NAME = data.getScreen();

		// Retrieve the user from the runData
		final GTPUser user = (GTPUser) data.getUser();

		final String language = user.getLanguage();

		final ElementContainer root = new ElementContainer();

		// May be null or empty. Every later use handles that case or is guarded by the check
		// further down.
		final String companyAbbvName = data.getParameters().getString(
				"company", null);

		final FormFieldRow[] searchFormRows = new FormFieldRow[2];

		final FormFieldRow bankRow = new FormFieldRow("", Localization
				.getGTPString(language, "BANK"));
		// The name comes straight from the request and is written into the page, so it is escaped
		// first.
		bankRow.addElement(escapeHtml(companyAbbvName));

		searchFormRows[0] = bankRow;

		final FormFieldRow productsRow = new FormFieldRow("product_code",
				Localization.getGTPString(language, "PRODUCTCODE_LABEL"));
		
		final FilteringSelect productCode = new FilteringSelect("product_code");
		productCode.addAttribute("size", "20");
		productCode.addAttribute("maxlength", "35");

		final Option star = new Option();
		star.setValue("*");
		star.addElement("*");
		productCode.addElement(star);
		
		GTPAccessControlList acl;
		try {
			// The company is looked up here, before the empty-name check, because its ACL is
			// needed to fill the product list.
			final GTPCompany bankCompany = GTPSecurity.getCompany(
					companyAbbvName, "01");
			
			acl = GTPSecurity.getACL(bankCompany);
			
		} catch (CompanyNotFoundException e) {
			LOG.error("Change Bank Authorisation, Company not found: ", e);
			// A missing company ends the screen with an error rendering that names the requested
			// company.
			return new GTPException(data,
					"Change Bank Authorisation, Company not found: "
							+ companyAbbvName , e)
					.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} catch (GTPException e) {
			LOG.error("Change Bank Authorisation", e);
			return new GTPException(data, "Change Bank Authorisation", e)
					.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		
		// Unlike changeAuthorisation, the product choices come from the named company's ACL, not
		// the user's own.
		buildProductList(data, acl, productCode, "",false);
		productsRow.addElement(productCode);
		searchFormRows[1] = productsRow;

		root.addElement(getSearchForm(searchFormRows,
				BANK_AUTHORISATION_REQUEST, data, false));

		// Everything from here to the end of the block, including the add button, depends on a
		// non-empty company name.
		if (companyAbbvName != null && !"".equals(companyAbbvName)) {

			String option = data.getParameters().getString("option", "");
			// The company is passed encoded, so names with spaces or '&' reach the data action
			// intact.
			final DataStore store = new ItemFileReadStore("bankAuthorisationStore",
					new StringBuilder(String.valueOf(GET_BANK_DATA_URL))
						.append("?ajaxoption=").append(BANK_AUTHORISATION_REQUEST)
						.append("&company=").append(encodeParameter(companyAbbvName))
						.append("&option=").append(encodeParameter(option))
						.toString());

			List entities;
			try {
				// The company is looked up again inside this block, and its id selects the
				// entities for the ENTITY column.
				final GTPCompany bankCompany = GTPSecurity.getCompany(
						companyAbbvName, "01");
				entities = Entity.retrieveFromCompany(bankCompany
						.getIdAsString());
			} catch (GTPException e) {
				LOG.error("Change Authorisation, problem retrieving entities",
						e);
				return new GTPException(data,
						"Change Authorisation, problem retrieving entities", e)
						.toECS(language, "ERROR_MSG_GLOGAL_LIST");

			}

			final List headersToExclude = new ArrayList();
			if (entities.isEmpty()) {
				headersToExclude.add("ENTITY");
			}
			final DataGridHeader[] headers = 
				DataGridHeaderFactory.getDataGridHeaders(1, headersToExclude, language);
			
			final Map customAttributes = new HashMap();
			customAttributes.put("summary", Localization.getString(language, "TABLE_CAPTION_AUTHORISATIONS_LIST"));
			customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_AUTHORISATION_DATA"));
			customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_AUTHORISATION_DATA"));
			final EnhancedDataGrid grid = new EnhancedDataGrid("bankAuthorisationGrid",	store, headers, customAttributes);

			root.addElement(grid);
		
		// The company is part of the permission parameters. The check and the link are therefore
		// specific to the named bank.
		final RequestParametersSet paramsAddSet = new RequestParametersSet()		
		.add(new RequestParameter("operation", "ADD_FEATURES")).add(
				new RequestParameter("option", "BANK_AUTHORISATION_MAINTENANCE")).add(
						new RequestParameter("company", companyAbbvName));	
		
		if(GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), 
				((GTPUser) data.getUser()).getEntities())){
			final Div actions = new Div();
			// Unlike the other add buttons, this container is floated right by inline style rather
			// than by the list-screen class.
			actions.setClass("widgetContainer");
			actions.setStyle("float:right");

			final DojoButton addButton =new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_AUTHORISATION"));
				final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
				addButton.addAttribute("onClick",
						new StringBuilder("location.href='")
								.append(anchorAdd.getAttribute("href"))
								.append("'").toString());
			
				actions.addElement(addButton);

				root.addElement(actions);
			}
		}

		return root;
	}
	

	private static final Logger LOG = LoggerFactory
			.getLogger(BankSystemFeaturesListPortlet.class);
	
	/**
	 * Holds the screen of the most recent call on any instance. Each public method overwrites it
	 * on entry.
	 */
	private static String SCREEN_NAME = "";
	
	private static final String COMPANY_AUTHENTICATION_REQUEST = "AUTHEN";

	private static final String BANK_AUTHENTICATION_REQUEST = "BBNKAUTHENT";
	
	private static final String BANK_AUTHORISATION_REQUEST = "BBNKAUTHOR";
	
	private static final String COMPANY_AUTHORISATION_REQUEST = "AUTHOR";
	
	private static final String BANK_USER_AUTHORIZATION_REQUEST = "BBNKUSRAUTHENT";

	private static final String BANK_USER_PERMISSION_REQUEST = "BBNKUSRPERM";
	
	private static final String BANK_USER_PROFILE_REQUEST = "BBNKUSRPROF";
	
	private static final String BANK_BANK_PERMISSION_REQUEST = "BBNKPERM";
	
	private static final String BANK_CUSTOMER_AUTHORISATION_REQUEST = "BCSTMRAUTHOR";
	
	private static final String BANK_CUSTOMER_ACCOUNT_REQUEST = "BCSTMRACC";
	
	private static final String BANK_CUSTOMER_AUTHENTICATION_REQUEST = "BCSTMRAUTHENT";
	
	private static final String BANK_CUSTOMER_BANK_REQUEST = "BCSTMRBANKS";
	
	private static final String BANK_CUSTOMER_ENTITY_REQUEST = "BCSTMRENTITY";
	
	private static final String BANK_CUSTOMER_PERMISSION_REQUEST = "BCSTMRPERM";
	
	private static final String BANK_CUSTOMER_REFERENCES_REQUEST = "BCSTMRREF";
	
	private static final String BANK_CUSTOMER_USER_AUTHENTICATION_REQUEST = "BCSTMRUSRAUTHENT";
	
	private static final String BANK_CUSTOMER_USER_ENTITY_REQUEST = "BUSRCSTMRENTITY";
	
	private static final String BANK_CUSTOMER_USER_PERMISSION_REQUEST = "BCSTMRUSRPERM";

	private static final String BANK_CUSTOMER_USER_PROFILE_REQUEST = "BCSTMRPROF";

	private static final String BANK_GUARANTEE_REQUEST = "BGRT";
	
	private static final String BANK_PERMISSION_REQUEST = "BPERM";

	private static final String BANK_RATE_REQUEST = "BRATE";

	private static final String BANK_ROLE_REQUEST = "BROLE";

	private static final String BANK_USER_ACCOUNT_REQUEST = "BUSRACC";
	
	private static final String SELECT_BANK_REQUEST = "BBANK";
	
	private static final String SELECT_CUSTOMER_REQUEST = "BCSTMR";
	
	private static final String BANK_BOREFID_REQUEST = "BOREFIDS";
	
	private static final String BANK_ACCOUNT_REQUEST = "BNKACC";
	
	private static final String BANK_SELECT_CUSTOMER_AS_COUNTERPARTY_REQUEST ="BCSTMRASCP";
	
	private static final String BANK_SELECT_COMPANY_COUNTERPARTY_REQUEST ="BCSTMRCP";
	
	private static final String BANK_SUBSCRIPTION_PACKAGE_REQUEST = "BSUBSCRIPTION_PACKAGE";
	
	private static final String BANK_STANDBY_LC_REQUEST = "BSBLC";

	private static final String BANK_FACILITY_REQUEST = "BFACILITY";
	
	private static final String BANK_LICENSE_DEFINITION = "BLSDEF";

	private static String XSL_DOWNLOAD_SCREEN = "GuaranteeSpecimenPopup";
	
	private static String XSL_SBLC_DOWNLOAD_SCREEN = "StandByLCSpecimenPopup";
	
	/**
	 * URL to fetch data
	 */
	private static String GET_BANK_DATA_URL = new StringBuilder(String.valueOf(EngineContext.getContextPath())).append(EngineContext.getServletPath()).append("/screen/AjaxScreen/action/BankSystemSearchAction").toString();
	private static String GET_FACILTY_DATA_URL = new StringBuilder(String.valueOf(EngineContext.getContextPath())).append(EngineContext.getServletPath()).append("/screen/AjaxScreen/action/FaciltySearchAction").toString();

	/**
	 * URL-encodes one query value as UTF-8. Callers only pass non-null values: option defaults to
	 * "", and the company is checked first.
	 */
	private static String encodeParameter(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every JVM must support UTF-8, so this checked exception is only rewrapped to keep it
			// out of callers' signatures.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Escapes the five HTML-significant characters. For example, <a href='x'> becomes &lt;a
	 * href=&#39;x&#39;&gt;.
	 */
	private static String escapeHtml(String value) {
		// Null passes through unchanged, because the company parameter may be absent.
		if (value == null) {
			return null;
		}
		// Sized to the input length as a starting capacity. It grows as entities lengthen the
		// output.
		final StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			final char c = value.charAt(i);
			// Each character is examined once and its replacement is appended, not re-scanned.
			// "&lt;" in the input therefore becomes "&amp;lt;" and is never escaped twice.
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
}
