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

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Builds the search forms and data grids for the bank change screens.
 */
@Deprecated
public class BSFCustomerEntitiesListMCPortlet extends ActionPortlet {
	
	private static final Logger LOG = LoggerFactory.getLogger(BSFCustomerEntitiesListMCPortlet.class);
	/**
	 * Set at the start of every change method and read later in the same call to resolve the add
	 * permission and build the add link, so it must be assigned before either step.
	 */
	private static String SCREEN_NAME = "";

	/**
	 * Request codes sent to the data endpoint as "ajaxoption". Each screen passes the same code to
	 * its search form and its store so both address the same search.
	 */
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
	private static final String SELECT_CUSTOMER_REQUEST = "BCSTMRMC";
	private static final String BANK_BOREFID_REQUEST = "BOREFIDS";
	private static final String BANK_ACCOUNT_REQUEST = "BNKACC";
	private static final String BANK_SELECT_CUSTOMER_AS_COUNTERPARTY_REQUEST = "BCSTMRASCP";
	private static final String BANK_SELECT_COMPANY_COUNTERPARTY_REQUEST = "BCSTMRCP";
	private static final String BANK_SUBSCRIPTION_PACKAGE_REQUEST = "BSUBSCRIPTION_PACKAGE";
	public static final String COMPANY = "company";
	/**
	 * Evaluated once when the class loads; each grid store appends "?ajaxoption=<request code>"
	 * and an encoded option to this one endpoint.
	 */
	private static String GET_BANK_DATA_URL = EngineContext.getContextPath() 
		+ EngineContext.getServletPath() 
		+ "/screen/AjaxScreen/action/BankSystemSearchAction";

	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

	
	/**
	 * Builds the user search form (last name, first name, login) followed by the grid that reads
	 * from the data endpoint.
	 */
	public ElementContainer changeAuthentication(final RunData data) {
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();

		final FormFieldRow[] searchFormRows = new FormFieldRow[3];
		final FormFieldRow lastNameRow = new FormFieldRow(
				"last_name",
				Localization.getGTPString(language, "LAST_NAME_LABEL"));
		final TextBox lastName = new TextBox("last_name");
		// size sets the visible width and maxlength the accepted length; both are 20 here.
		lastName.addAttribute("size", "20");
		lastName.addAttribute("maxlength", "20");
		lastNameRow.addElement(lastName);
		searchFormRows[0] = lastNameRow;

		final FormFieldRow firstNameRow = new FormFieldRow(
				"first_name",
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
		root.addElement(getSearchForm(
				searchFormRows,
				COMPANY_AUTHENTICATION_REQUEST,
				data,
				false));

		// A missing option falls back to "", so the URL still ends with "&option=" and an empty
		// value.
		final String option = data.getParameters().getString("option", "");

		final DataStore store = new ItemFileReadStore("bankAuthenticationStore",
				GET_BANK_DATA_URL
						+ "?ajaxoption="
						+ COMPANY_AUTHENTICATION_REQUEST
						+ "&option=" + encodeParameter(option));
		//Headers to exclude
		final List<String> headersToExclude = new ArrayList<String>();
		// The exclusion list is empty, so header set 0 is shown in full.
		final DataGridHeader[] headers = DataGridHeaderFactory
				.getDataGridHeaders(0, headersToExclude, language);
		final Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

		final EnhancedDataGrid grid = new EnhancedDataGrid(
				"bankAuthenticationGrid",
				store,
				headers,
				customAttributes);
		root.addElement(grid);

		return root;
	}

	
	/**
	 * Builds a product filter and the authorisation grid for the user's own company, plus an add
	 * button when the user may add.
	 */
	public ElementContainer changeAuthorisation(final RunData data) {
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
		
		final FormFieldRow[] searchFormRows = new FormFieldRow[1];
		final FormFieldRow productsRow = new FormFieldRow(
				"product_code",
				Localization.getGTPString(language, "PRODUCTCODE_LABEL"));

		final FilteringSelect productCode = new FilteringSelect("product_code");
		productCode.addAttribute("size", "20");
		productCode.addAttribute("maxlength", "35");

		// The "*" entry is added before the product list is built so it is the first choice in the
		// select.
		final Option star = new Option();
		star.setValue("*");
		star.addElement("*");
		productCode.addElement(star);
		buildProductList(data, productCode, "", true);

		productsRow.addElement(productCode);
		searchFormRows[0] = productsRow;

		root.addElement(getSearchForm(
				searchFormRows,
				COMPANY_AUTHORISATION_REQUEST,
				data,
				false));

		final String option2 = data.getParameters().getString("option", "");
		final DataStore store = new ItemFileReadStore("bankAuthorisationStore",
				GET_BANK_DATA_URL + "?ajaxoption=" + COMPANY_AUTHORISATION_REQUEST
						+ "&option=" + encodeParameter(option2));
		List<Entity> entities = null;
		try {
			entities = Entity.retrieveFromCompany(Integer.toString(user
					.getCompanyId()));
		} catch (final GTPException e) {
			LOG.error("Change Authorisation, problem retrieving entities", e);
			return new GTPException(data, "Change Authorisation, problem retrieving entities", e)
					.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		final List<String> headersToExclude = new ArrayList<String>();
		// The ENTITY column is shown only when the company has at least one entity.
		if (entities.isEmpty()) {
			headersToExclude.add("ENTITY");
		}
		
		final DataGridHeader[] headers = DataGridHeaderFactory
				.getDataGridHeaders(1, headersToExclude, language);
		final Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("summary", Localization.getString(language, "TABLE_CAPTION_AUTHORISATIONS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_AUTHORISATION_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_AUTHORISATION_DATA"));

		final EnhancedDataGrid grid = new EnhancedDataGrid(
				"bankAuthorisationGrid",
				store,
				headers,
				customAttributes);
		root.addElement(grid);

		// One parameter set drives both the permission check and the anchor, so the button appears
		// only when the link it opens is permitted.
		final RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"));
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(
						SCREEN_NAME, paramsAddSet),
				((GTPUser) data.getUser()).getEntities())) {
			final Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");
			final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
					"TABLE_ADD_NEW_AUTHORISATION"));
			final A anchorAdd = AnchorBuilder.newGETAnchor(addButton,
					SCREEN_NAME, paramsAddSet);
			// The button navigates by setting location.href to the anchor's URL, which sits inside
			// single quotes in the script.
			addButton.addAttribute("onClick",
					new StringBuilder().append("location.href='")
							.append(anchorAdd.getAttribute("href")).append("'")
							.toString());
			actions.addElement(addButton);
			root.addElement(actions);
		}

		return root;
	}

	
	/**
	 * Bank account search by abbreviated name and name, with an add button guarded the same way as
	 * on the authorisation screen.
	 */
	public ElementContainer changeBankAccount(final RunData data) {
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();

		final FormFieldRow[] searchFormRows = new FormFieldRow[2];

		final FormFieldRow abbvNameRow = new FormFieldRow(
				"abbv_name",
				Localization.getGTPString(language, "ABBVNAME_LABEL"));

		final TextBox abbvName = new TextBox("abbv_name");
		// The field shows 10 characters but accepts up to 15.
		abbvName.addAttribute("size", "10");
		abbvName.addAttribute("maxlength", "15");
		abbvNameRow.addElement(abbvName);
		searchFormRows[0] = abbvNameRow;

		final FormFieldRow nameRow = new FormFieldRow(
				"name",
				Localization.getGTPString(language, "NAME_LABEL"));
		final TextBox name = new TextBox("name");
		name.addAttribute("size", "35");
		name.addAttribute("maxlength", "35");
		nameRow.addElement(name);
		searchFormRows[1] = nameRow;
		root.addElement(getSearchForm(
				searchFormRows,
				BANK_ACCOUNT_REQUEST,
				data,
				false));

		final String option = data.getParameters().getString("option", "");

		final DataStore store = new ItemFileReadStore("bankAccountStore",
				GET_BANK_DATA_URL + "?ajaxoption=" + BANK_ACCOUNT_REQUEST
						+ "&option=" + encodeParameter(option));
		final List<String> headersToExclude = new ArrayList<String>();
		// Header set 2 is also used by the bank authentication grid.
		final DataGridHeader[] headers = DataGridHeaderFactory
				.getDataGridHeaders(2, headersToExclude, language);
		final Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_BANKS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_BANK_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_BANK_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

		final EnhancedDataGrid grid = new EnhancedDataGrid("bankAccountGrid",
				store, headers, customAttributes);
		
		root.addElement(grid);

		final RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "BANK_ACCOUNT_MAINTENANCE"));
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(
						SCREEN_NAME, paramsAddSet),
				((GTPUser) data.getUser()).getEntities())) {
			final Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");
			final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
					"TABLE_ADD_NEW_ACCOUNT"));
			final A anchorAdd = AnchorBuilder.newGETAnchor(addButton,
					SCREEN_NAME, paramsAddSet);
			addButton.addAttribute("onClick",
					new StringBuilder().append("location.href='")
							.append(anchorAdd.getAttribute("href")).append("'")
							.toString());
			actions.addElement(addButton);
			root.addElement(actions);
		}

		return root;
	}

	
	/**
	 * Same search fields as the bank account screen, with no add button; here abbv_name accepts at
	 * most 10 characters.
	 */
	public ElementContainer changeBankAuthentication(final RunData data) {
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();

		final FormFieldRow[] searchFormRows = new FormFieldRow[2];

		final FormFieldRow abbvNameRow = new FormFieldRow(
				"abbv_name",
				Localization.getGTPString(language, "ABBVNAME_LABEL"));

		final TextBox abbvName = new TextBox("abbv_name");
		abbvName.addAttribute("size", "10");
		abbvName.addAttribute("maxlength", "10");
		abbvNameRow.addElement(abbvName);
		searchFormRows[0] = abbvNameRow;

		final FormFieldRow nameRow = new FormFieldRow(
				"name",
				Localization.getGTPString(language, "NAME_LABEL"));
		final TextBox name = new TextBox("name");
		name.addAttribute("size", "20");
		name.addAttribute("maxlength", "20");
		nameRow.addElement(name);
		searchFormRows[1] = nameRow;
		root.addElement(getSearchForm(
				searchFormRows,
				BANK_AUTHENTICATION_REQUEST,
				data,
				false));

		final String option = data.getParameters().getString("option", "");

		final DataStore store = new ItemFileReadStore("bankAuthenticationStore",
				GET_BANK_DATA_URL + "?ajaxoption=" + BANK_AUTHENTICATION_REQUEST
						+ "&option=" + encodeParameter(option));
		final List<String> headersToExclude = new ArrayList<String>();
		final DataGridHeader[] headers = DataGridHeaderFactory
				.getDataGridHeaders(2, headersToExclude, language);
		final Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_BANKS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_BANK_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_BANK_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

		final EnhancedDataGrid grid = new EnhancedDataGrid(
				"bankAuthenticationGrid",
				store,
				headers,
				customAttributes);
		root.addElement(grid);

		return root;
	}

	
	/**
	 * Authorisations for the bank named by the "company" request parameter. The search form is
	 * always rendered; the grid and add button only when that parameter is non-empty.
	 */
	public ElementContainer changeBankAuthorisation(final RunData data) {
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
		
		final String companyAbbvName = data.getParameters().getString(COMPANY,
				null);
		
		final FormFieldRow[] searchFormRows = new FormFieldRow[2];

		final FormFieldRow bankRow = new FormFieldRow(
				"",
				Localization.getGTPString(language, "BANK"));

		// The bank name comes straight from the request and is HTML-escaped before it is written
		// into the page.
		bankRow.addElement(StringEscapeUtils.escapeHtml(companyAbbvName));
		searchFormRows[0] = bankRow;

		final FormFieldRow productsRow = new FormFieldRow(
				"product_code",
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
			// The products offered in the filter come from the selected bank's ACL, not from the
			// current user's.
			final GTPCompany bankCompany = GTPSecurity.getCompany(companyAbbvName, "01");
			acl = GTPSecurity.getACL(bankCompany);
		} catch (final CompanyNotFoundException e) {
			LOG.error("Change Bank Authorisation, Company not found", e);
			return new GTPException(data, "Change Bank Authorisation, Company not found: " + companyAbbvName, e)
					.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} catch (final GTPException e) {
			LOG.error("Change Bank Authorisation", e);
			return new GTPException(data, "Change Bank Authorisation", e)
					.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		buildProductList(data, acl, productCode, "", false);

		productsRow.addElement(productCode);
		searchFormRows[1] = productsRow;

		root.addElement(getSearchForm(
				searchFormRows,
				BANK_AUTHORISATION_REQUEST,
				data,
				false));

		// Without a bank name there is nothing to send as "company", so only the search form is
		// returned.
		if (StringUtils.isNotEmpty(companyAbbvName)) {
			final String option2 = data.getParameters().getString("option", "");
			final DataStore store = new ItemFileReadStore("bankAuthorisationStore",
					GET_BANK_DATA_URL + "?ajaxoption=" + BANK_AUTHORISATION_REQUEST
							+ "&company=" + encodeParameter(companyAbbvName) 
							+ "&option=" + encodeParameter(option2));
			List<Entity> entities = null;
			try {
				final GTPCompany bankCompany = GTPSecurity.getCompany(companyAbbvName, "01");
				entities = Entity.retrieveFromCompany(bankCompany.getIdAsString());
			} catch (final GTPException e) {
				LOG.error("Change Authorisation, problem retrieving entities", e);
				return new GTPException(data, "Change Authorisation, problem retrieving entities", e)
						.toECS(language, "ERROR_MSG_GLOGAL_LIST");
			}
			final List<String> headersToExclude = new ArrayList<String>();
			if (entities.isEmpty()) {
				headersToExclude.add("ENTITY");
			}
			final DataGridHeader[] headers = DataGridHeaderFactory
					.getDataGridHeaders(1, headersToExclude, language);
			final Map<String, String> customAttributes = new HashMap<String, String>();
			customAttributes.put("summary", Localization.getString(language, "TABLE_CAPTION_AUTHORISATIONS_LIST"));
			customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_AUTHORISATION_DATA"));
			customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_AUTHORISATION_DATA"));

			final EnhancedDataGrid grid = new EnhancedDataGrid(
					"bankAuthorisationGrid",
					store,
					headers,
					customAttributes);
			root.addElement(grid);

			final RequestParametersSet paramsAddSet = new RequestParametersSet()
					.add(new RequestParameter("operation", "ADD_FEATURES"))
					.add(new RequestParameter("option", "BANK_AUTHORISATION_MAINTENANCE"))
					.add(new RequestParameter(COMPANY, companyAbbvName));
			if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(
							SCREEN_NAME, paramsAddSet),
					((GTPUser) data.getUser()).getEntities())) {
				final Div actions = new Div();
				// Floated right instead of using the list button class the other screens use.
				actions.setClass("widgetContainer");
				actions.setStyle("float:right");
				final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
						"TABLE_ADD_NEW_AUTHORISATION"));
				final A anchorAdd = AnchorBuilder.newGETAnchor(addButton,
						SCREEN_NAME, paramsAddSet);
				addButton.addAttribute("onClick",
						new StringBuilder().append("location.href='")
								.append(anchorAdd.getAttribute("href"))
								.append("'")
								.toString());
				actions.addElement(addButton);
				root.addElement(actions);
			}
		}

		return root;
	}

	/**
	 * Percent-encodes a value for a query string as UTF-8, so "a b&c" becomes "a+b%26c" and cannot
	 * split into extra parameters on the data URL. Every JVM must support UTF-8, so the checked
	 * exception is only rethrown unchecked to keep callers free of it.
	 */
	private static String encodeParameter(final String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
