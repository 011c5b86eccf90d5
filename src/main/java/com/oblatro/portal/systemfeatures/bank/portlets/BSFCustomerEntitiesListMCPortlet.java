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
import java.util.HashSet;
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
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.security.util.GTPUserSet;
import com.oblatro.portal.security.util.UserComparator;
import java.util.Iterator;
import org.apache.ecs.html.IMG;
import org.json.JSONArray;
import org.json.JSONObject;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.Select;
import org.apache.ecs.html.Input;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.product.bg.common.BankerGuaranteeDocumentSet;
import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyComparator;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.security.util.RoleComparator;
import java.util.Set;
import java.util.TreeSet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.resources.PortalResources;
import java.io.StringReader;
import java.sql.PreparedStatement;
import javax.xml.transform.stream.StreamSource;
import org.apache.ecs.ClearElement;
import org.apache.turbine.services.TurbineServices;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.widgets.dijit.form.Form;

/*
 * Builds the search forms and data grids for the bank change screens.
 */
@Deprecated
public class BSFCustomerEntitiesListMCPortlet extends ActionPortlet {
	
	private static final Logger LOG = LoggerFactory.getLogger(BSFCustomerEntitiesListMCPortlet.class);
	/** The session attribute holding the screen name rendered for the current user. */
	private static final String SCREEN_NAME_ATTRIBUTE = BSFCustomerEntitiesListMCPortlet.class.getName() + ".SCREEN_NAME";
	
	/**
	 * Gets the screen name recorded in the current user's session.
	 * 
	 * @param data the data
	 * 
	 * @return the screen name, or "" when none has been rendered yet
	 */
	private static String getScreenName(RunData data) {
		final Object screen = data.getSession().getAttribute(SCREEN_NAME_ATTRIBUTE);
		return screen == null ? "" : screen.toString();
	}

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
		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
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
		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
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
		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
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
		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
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
		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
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

   /**
    * URL-encodes one query parameter value as UTF-8. A null value becomes the literal text "null",
    * so a missing company still gives a well-formed URL of the form company=null.
    */
   private static String encodeUrlParameter(String value)
   {
      try
      {
         // URLEncoder turns spaces into '+' and reserved characters into %XX. For example, "a b&c"
         // becomes "a+b%26c", so a value cannot break the query string into extra parameters.
         return URLEncoder.encode(String.valueOf(value), "UTF-8");
      }
      catch (UnsupportedEncodingException e)
      {
         // Every Java platform must support UTF-8, so this exception is not expected. It is
         // rethrown unchecked so callers need no throws clause.
         throw new IllegalStateException(e);
      }
   }

   /**
    * Method called to display change bank permissions
    * @param data Run data
    * @return ElementContainer Container of the search FORM and the grid
    */
   public ElementContainer changeBankPermissions(RunData data)
   {
      // Each entry point stores the current screen before anything else. The add-button permission
      // check and the anchor further down read it back through SCREEN_NAME.
      final String SCREEN_NAME = data.getScreen();
      data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();

      // Container of the page --------------------------------------------------------------------
      final ElementContainer root = new ElementContainer();

      // Search part ------------------------------------------------------------------------------
      // Search form fields definition
      FormFieldRow[] searchFormFields = new FormFieldRow[2];

      FormFieldRow abbvName = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
      TextBox abbvName_in = new TextBox("abbv_name");
      abbvName_in.addAttribute("size", "10");
      // size is the visible width and maxlength is the number of characters the browser accepts.
      // Here both are 10. The customer pages allow 15 characters in a 10-wide box.
      abbvName_in.addAttribute("maxlength", "10");
      abbvName.addElement(abbvName_in);
      searchFormFields[0] = abbvName;

      FormFieldRow bankName = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
      TextBox bankName_in = new TextBox("name");
      bankName_in.addAttribute("size", "20");
      bankName_in.addAttribute("maxlength", "20");
      bankName.addElement(bankName_in);
      searchFormFields[1] = bankName;

      // "BBNKPERM" must stay equal to the ajaxoption sent in the store URL below, so the form and
      // the grid address the same search.
      root.addElement(getSearchForm(searchFormFields, "BBNKPERM", data, false));

      // DataGrid part ----------------------------------------------------------------------------
      String option = data.getParameters().getString("option", "");

      // The URL comes out as the AjaxScreen action path + "?ajaxoption=BBNKPERM&option=" + encoded
      // option. The option parameter defaults to "", which gives "&option=".
      DataStore store = new ItemFileReadStore(new StringBuilder("bankPermissionStore").toString(),new StringBuilder(String.valueOf(GET_BANK_DATA_URL))
            .append("?ajaxoption=")
            .append("BBNKPERM")
            .append("&option=")
            .append(encodeUrlParameter(option))
            .toString());

      // This list is empty, so no column is dropped from the header set.
      List<String> headersToExclude = new ArrayList<String>();

      // The first argument selects the header set. The bank and company grids here pass 2 and the
      // user grids pass 0.
      DataGridHeader[] headersToInclude = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language) ;
      
      Map<String,String> customisationAttributes = new HashMap<String,String>();
      customisationAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_BANKS_LIST"));
      customisationAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_BANK_DATA"));
      customisationAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_BANK_DATA"));
      // This is passed to the grid as a string naming a client-side function, not as a value.
      // Every grid in this class uses the same one.
      customisationAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid bankGrid  = new EnhancedDataGrid("bankPermissionGrid",store,headersToInclude,customisationAttributes);

      root.addElement(bankGrid);

      return root;
   }

   /**
    * Method called to display change users authentication information
    * @param data Run data
    * @return ElementContainer Container of the search FORM and the grid
    */
   public ElementContainer changeBankUserAuthentication(RunData data)
   {
      // Same ordering as the other entry points: the screen is stored first.
      final String SCREEN_NAME = data.getScreen();
      data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();

      // Container of the page --------------------------------------------------------------------
      final ElementContainer root = new ElementContainer();

      // Select bank part -------------------------------------------------------------------------
      String abbvName = data.getParameters().getString("company", null);

      // Search part ------------------------------------------------------------------------------
      // Search form fields definition
      FormFieldRow[] searchFormFields = new FormFieldRow[4];

      // A read-only row with no field name. It shows the company taken from the request, so no
      // input is submitted for it.
      FormFieldRow bank = new FormFieldRow("", Localization.getGTPString(language, "BANK"));
      // The company comes straight from the request and is written into the page, so it is
      // HTML-encoded. When the parameter is absent, null is passed through unencoded.
      bank.addElement(abbvName == null ? null : SecurityUtils.encodeHTML(abbvName));
      searchFormFields[0] = bank;

      FormFieldRow lastName = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
      TextBox lastName_in = new TextBox("last_name");
      lastName_in.addAttribute("size", "20");
      lastName_in.addAttribute("maxlength", "20");
      lastName.addElement(lastName_in);
      searchFormFields[1] = lastName;

      FormFieldRow firstName = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
      TextBox firstName_in = new TextBox("first_name");
      firstName_in.addAttribute("size", "20");
      firstName_in.addAttribute("maxlength", "20");
      firstName.addElement(firstName_in);
      searchFormFields[2] = firstName;

      FormFieldRow loginId = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
      TextBox loginId_in = new TextBox("loginId");
      loginId_in.addAttribute("size", "15");
      loginId_in.addAttribute("maxlength", "15");
      loginId.addElement(loginId_in);
      searchFormFields[3] = loginId;

      // "BBNKUSRAUTHENT" must match the ajaxoption in the store URL below.
      root.addElement(getSearchForm(searchFormFields, "BBNKUSRAUTHENT", data, false));

      // DataGrid part ----------------------------------------------------------------------------
      String option = data.getParameters().getString("option", "");

      // Both company and option go through encodeUrlParameter. With no company parameter the query
      // reads "...&company=null&option=", because the company lookup defaults to null while option
      // defaults to "".
      DataStore store = new ItemFileReadStore(new StringBuilder("bankUserAuthenticationStore").toString(),new StringBuilder(String.valueOf(GET_BANK_DATA_URL))
            .append("?ajaxoption=")
            .append("BBNKUSRAUTHENT")
            .append("&company=")
            .append(encodeUrlParameter(abbvName))
            .append("&option=")
            .append(encodeUrlParameter(option))
            .toString());

      List<String> headersToExclude = new ArrayList<String>();

      // User grids use header set 0, unlike the bank and company grids, which use 2.
      DataGridHeader[] headersToInclude = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language) ;
      
      Map<String, String> customisationAttributes = new HashMap<String, String>();
      customisationAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
      customisationAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
      customisationAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
      customisationAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid bankGrid  = new EnhancedDataGrid("bankUserAuthenticationGrid", store, headersToInclude, customisationAttributes);

      root.addElement(bankGrid);

      return root;
   }

   /**
    * Method called to display change users permissions
    * @param data Run data
    * @return ElementContainer Container of the search FORM and the grid
    */
   public ElementContainer changeBankUserPermissions(RunData data)
   {
      final String SCREEN_NAME = data.getScreen();
      data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();

      // Container of the page --------------------------------------------------------------------
      final ElementContainer root = new ElementContainer();

      // Select bank part -------------------------------------------------------------------------
      String abbvName = data.getParameters().getString("company", null);

      // Search part ------------------------------------------------------------------------------
      // Search form fields definition
      FormFieldRow[] searchFormFields = new FormFieldRow[4];

      FormFieldRow bank = new FormFieldRow("", Localization.getGTPString(language, "BANK"));
      // As in changeBankUserAuthentication: HTML-encoded for display, and null when no company was
      // given.
      bank.addElement(abbvName == null ? null : SecurityUtils.encodeHTML(abbvName));
      searchFormFields[0] = bank;

      FormFieldRow lastName = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
      TextBox lastName_in = new TextBox("last_name");
      lastName_in.addAttribute("size", "20");
      lastName_in.addAttribute("maxlength", "20");
      lastName.addElement(lastName_in);
      searchFormFields[1] = lastName;

      FormFieldRow firstName = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
      TextBox firstName_in = new TextBox("first_name");
      firstName_in.addAttribute("size", "20");
      firstName_in.addAttribute("maxlength", "20");
      firstName.addElement(firstName_in);
      searchFormFields[2] = firstName;

      FormFieldRow loginId = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
      TextBox loginId_in = new TextBox("loginId");
      loginId_in.addAttribute("size", "15");
      loginId_in.addAttribute("maxlength", "15");
      loginId.addElement(loginId_in);
      searchFormFields[3] = loginId;

      // "BBNKUSRPERM" must match the ajaxoption in the store URL below.
      root.addElement(getSearchForm(searchFormFields, "BBNKUSRPERM", data, false));

      // DataGrid part ----------------------------------------------------------------------------
      String option = data.getParameters().getString("option", "");

      // Same URL shape as the authentication page, with ajaxoption BBNKUSRPERM.
      DataStore store = new ItemFileReadStore(new StringBuilder("bankUserPermissionStore").toString(),new StringBuilder(String.valueOf(GET_BANK_DATA_URL))
            .append("?ajaxoption=")
            .append("BBNKUSRPERM")
            .append("&company=")
            .append(encodeUrlParameter(abbvName))
            .append("&option=")
            .append(encodeUrlParameter(option))
            .toString());

      List<String> headersToExclude = new ArrayList<String>();

      DataGridHeader[] headersToInclude = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language) ;
      
      Map<String,String> customisationAttributes = new HashMap<String,String>();
      customisationAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
      customisationAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
      customisationAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
      customisationAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid bankGrid  = new EnhancedDataGrid("bankUserPermissionGrid",store,headersToInclude,customisationAttributes);

      root.addElement(bankGrid);

      return root;
   }

   /**
    * Method called to display change users profile information
    * @param data Run data
    * @return ElementContainer Container of the search FORM, the grid and the AddNew button if any
    */
   public ElementContainer changeBankUserProfile(RunData data)
   {
      final String SCREEN_NAME = data.getScreen();
      data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();

      // Container of the page --------------------------------------------------------------------
      final ElementContainer root = new ElementContainer();

      // Select bank part -------------------------------------------------------------------------
      String abbvName = data.getParameters().getString("company", null);

      // Search part ------------------------------------------------------------------------------
      // Search form fields definition
      FormFieldRow[] searchFormFields = new FormFieldRow[4];

      FormFieldRow bank = new FormFieldRow("", Localization.getGTPString(language, "BANK"));
      // As above: the company is HTML-encoded before display, and null is passed through.
      bank.addElement(abbvName == null ? null : SecurityUtils.encodeHTML(abbvName));
      searchFormFields[0] = bank;

      FormFieldRow lastName = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
      TextBox lastName_in = new TextBox("last_name");
      lastName_in.addAttribute("size", "20");
      lastName_in.addAttribute("maxlength", "20");
      lastName.addElement(lastName_in);
      searchFormFields[1] = lastName;

      FormFieldRow firstName = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
      TextBox firstName_in = new TextBox("first_name");
      firstName_in.addAttribute("size", "20");
      firstName_in.addAttribute("maxlength", "20");
      firstName.addElement(firstName_in);
      searchFormFields[2] = firstName;

      FormFieldRow loginId = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
      TextBox loginId_in = new TextBox("loginId");
      loginId_in.addAttribute("size", "15");
      loginId_in.addAttribute("maxlength", "15");
      loginId.addElement(loginId_in);
      searchFormFields[3] = loginId;

      // "BBNKUSRPROF" must match the ajaxoption in the store URL below.
      root.addElement(getSearchForm(searchFormFields, "BBNKUSRPROF", data, false));

      // DataGrid part ----------------------------------------------------------------------------
      String option = data.getParameters().getString("option", "");

      // Same URL shape as the other user pages, with ajaxoption BBNKUSRPROF.
      DataStore store = new ItemFileReadStore(new StringBuilder("bankUserProfileStore").toString(),new StringBuilder(String.valueOf(GET_BANK_DATA_URL))
            .append("?ajaxoption=")
            .append("BBNKUSRPROF")
            .append("&company=")
            .append(encodeUrlParameter(abbvName))
            .append("&option=")
            .append(encodeUrlParameter(option))
            .toString());

      List<String> headersToExclude = new ArrayList<String>();

      DataGridHeader[] headersToInclude = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language) ;
      
      Map<String, String> customisationAttributes = new HashMap<String, String>();
      customisationAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
      customisationAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
      customisationAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
      customisationAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid bankGrid  = new EnhancedDataGrid("bankUserProfileGrid", store, headersToInclude, customisationAttributes);

      root.addElement(bankGrid);

      // AddNew button ----------------------------------------------------------------------------
      RequestParametersSet paramsAddSet = new RequestParametersSet()
      .add(new RequestParameter("operation", "ADD_FEATURES"))
      .add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE"))
      .add(new RequestParameter("company",  SecurityUtils.encodeHTML(abbvName)));

      // The same paramsAddSet drives both this permission check and the button's link. Whatever
      // the button would request is exactly what gets checked, so parameters added to the set
      // change both. The set includes the HTML-encoded company, and there is no null guard like
      // the one on the display row.
      if(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), 
            GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), 
            ((GTPUser)data.getUser()).getEntities())){
         // The button is added only when the check passes. Otherwise the page holds just the form
         // and the grid.
         Div divAddButton = new Div();
         divAddButton.setClass("widgetContainer portlet-list-screen-button");

         DojoButton addNewButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_USER"));
         // Only the href of this anchor is used, read back on the next line. The anchor itself is
         // not added to root by this method.
         A addNewAnchor = AnchorBuilder.newGETAnchor(addNewButton, SCREEN_NAME, paramsAddSet);
         // The button navigates with a GET to that href from its onClick handler. The href is
         // placed inside single quotes in the script.
         addNewButton.addAttribute("onClick","location.href='"+ addNewAnchor.getAttribute("href") + "'");

         divAddButton.addElement(addNewButton);

         root.addElement(divAddButton);
      }
      return root;
   }

   /**
    * Method called to display customer account information
    * @param data Run data
    * @return ElementContainer Container of the search FORM, the grid and the AddNew button if any
    */
   public ElementContainer changeCustomerAccount(RunData data)
   {
      // Same ordering as the other entry points: the screen is stored before the add-button check
      // reads it.
      final String SCREEN_NAME = data.getScreen();
      data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();

      // Container of the page --------------------------------------------------------------------
      final ElementContainer root = new ElementContainer();
      // Read before the form is built. This has no effect on the order of elements on the page.
      String option = data.getParameters().getString("option","");

      // Search part ------------------------------------------------------------------------------
      // Search form fields definition
      FormFieldRow[] searchFormFields = new FormFieldRow[2];

      FormFieldRow abbvName = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
      TextBox abbvName_in = new TextBox("abbv_name");
      abbvName_in.addAttribute("size", "10");
      // A 10-character-wide box that accepts up to 15 characters, unlike the 10/10 limits on the
      // bank permission page.
      abbvName_in.addAttribute("maxlength", "15");
      abbvName.addElement(abbvName_in);
      searchFormFields[0] = abbvName;

      FormFieldRow bankName = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
      TextBox bankName_in = new TextBox("name");
      bankName_in.addAttribute("size", "35");
      bankName_in.addAttribute("maxlength", "35");
      bankName.addElement(bankName_in);
      searchFormFields[1] = bankName;

      // "BCSTMRACC" must match the ajaxoption in the store URL below.
      root.addElement(getSearchForm(searchFormFields, "BCSTMRACC", data, false));

      // DataGrid part ----------------------------------------------------------------------------

      DataStore store = new ItemFileReadStore(new StringBuilder("bankCustomerAccountStore").toString(),new StringBuilder(String.valueOf(GET_BANK_DATA_URL))
            .append("?ajaxoption=")
            .append("BCSTMRACC")
            .append("&option=")
            .append(encodeUrlParameter(option))
            .toString());

      List<String> headersToExclude = new ArrayList<String>();
      
      // Company grids use header set 2, like the bank permission grid.
      DataGridHeader[] headersToInclude = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language) ;

      Map<String, String> customisationAttributes = new HashMap<String, String>();
      customisationAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
      customisationAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
      customisationAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
      customisationAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid bankGrid = new EnhancedDataGrid("bankCustomerAccountGrid", store, headersToInclude, customisationAttributes);

      root.addElement(bankGrid);

      // AddNew button ----------------------------------------------------------------------------
      RequestParametersSet paramsAddSet = new RequestParametersSet()
      .add(new RequestParameter("operation", "ADD_FEATURES"))
      .add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"));

      // The permission is derived from SCREEN_NAME plus the same parameters the button will send.
      // Unlike the user profile page, no company is included.
      if(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), 
            GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), 
            ((GTPUser)data.getUser()).getEntities())){
         // The button is rendered only for users holding the permission on their entities.
         Div divAddButton = new Div();
         divAddButton.setClass("widgetContainer portlet-list-screen-button");

         DojoButton addNewButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_ACCOUNT"));
         A addNewAnchor = AnchorBuilder.newGETAnchor(addNewButton, SCREEN_NAME, paramsAddSet);
         addNewButton.addAttribute("onClick","location.href='"+ addNewAnchor.getAttribute("href") + "'");

         divAddButton.addElement(addNewButton);

         root.addElement(divAddButton);
      }
      return root;
   }

   /**
    * Method called to display customer authentication information
    * @param data Run data
    * @return ElementContainer Container of the search FORM and the grid
    */
   public ElementContainer changeCustomerAuthentication(RunData data)
   {
      // This page has no add button. It returns only the search form and the grid.
      final String SCREEN_NAME = data.getScreen();
      data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();

      // Container of the page --------------------------------------------------------------------
      final ElementContainer root = new ElementContainer();

      // Search part ------------------------------------------------------------------------------
      // Search form fields definition
      FormFieldRow[] searchFormFields = new FormFieldRow[2];

      FormFieldRow abbvName = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
      TextBox abbvName_in = new TextBox("abbv_name");
      abbvName_in.addAttribute("size", "10");
      abbvName_in.addAttribute("maxlength", "15");
      abbvName.addElement(abbvName_in);
      searchFormFields[0] = abbvName;

      FormFieldRow bankName = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
      TextBox bankName_in = new TextBox("name");
      bankName_in.addAttribute("size", "35");
      bankName_in.addAttribute("maxlength", "35");
      bankName.addElement(bankName_in);
      searchFormFields[1] = bankName;

      // "BCSTMRAUTHENT" must match the ajaxoption in the store URL below.
      root.addElement(getSearchForm(searchFormFields, "BCSTMRAUTHENT", data, false));

      // DataGrid part ----------------------------------------------------------------------------
      String option = data.getParameters().getString("option", "");

      // Only ajaxoption and option are sent here. This grid takes no company parameter.
      DataStore store = new ItemFileReadStore(new StringBuilder("bankCustomerAuthenticationStore").toString(),new StringBuilder(String.valueOf(GET_BANK_DATA_URL))
            .append("?ajaxoption=")
            .append("BCSTMRAUTHENT")
            .append("&option=")
            .append(encodeUrlParameter(option))
            .toString());

      List<String> headersToExclude = new ArrayList<String>();
      
      DataGridHeader[] headersToInclude = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language) ;

      Map<String, String> customisationAttributes = new HashMap<String, String>();
      customisationAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
      customisationAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
      customisationAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
      customisationAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid bankGrid = new EnhancedDataGrid("bankCustomerAuthenticationGrid", store, headersToInclude, customisationAttributes);

      root.addElement(bankGrid);

      return root;
   }

   /**
    * Wraps a value for use in a query string, for example "A&B C" becomes "A%26B+C", so a space or
    * '&' in a request value cannot split or end the store URL's parameters. A null value is turned
    * into the literal text "null" before encoding.
    */
   private static String encodeQueryValue(String value)
   {
      try
      {
         return URLEncoder.encode(String.valueOf(value), "UTF-8");
      }
      catch (UnsupportedEncodingException e)
      {
         // UTF-8 is a charset every Java platform must support, so this branch should not be
         // reached. The checked exception is rethrown unchecked so callers need not declare it.
         throw new IllegalStateException(e);
      }
   }

   public ElementContainer changeCustomerAuthorisation(RunData data)
   {
      final String SCREEN_NAME = data.getScreen();
      data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();

      // With no default, a missing company stays null. That null reaches the company lookup, the
      // HTML label and the store URL, where it is sent as "null".
      String companyAbbvName = data.getParameters().getString("company", null);

      FormFieldRow[] searchFormRows = new FormFieldRow[3];

      FormFieldRow abbvNameRow = new FormFieldRow("", Localization.getGTPString(language, "COMPANY"));
      // The company name comes from the request and is echoed into the page, so it is HTML-encoded
      // first.
      abbvNameRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
      searchFormRows[0] = abbvNameRow;

      FormFieldRow entityRow = new FormFieldRow("entity", Localization.getGTPString(language, "ENTITY"));
      TextBox entity = new TextBox("entity");
      entity.addAttribute("size", "20");
      entity.addAttribute("maxlength", "35");

      entityRow.addElement(entity);

      searchFormRows[1] = entityRow;

      FormFieldRow productsRow = new FormFieldRow("product_code", Localization.getGTPString(language, "PRODUCTCODE"));
      FilteringSelect productCode = new FilteringSelect("product_code");
      productCode.addAttribute("size", "20");
      productCode.addAttribute("maxlength", "35");
      Option star = new Option();
      star.setValue("*");
      star.addElement("*");
      // The "*" entry is added before the product list is built, so it stays the first choice.
      productCode.addElement(star);

      GTPCompany customerCompany;
      GTPAccessControlList acl;
      try
      {
         // The company and its ACL must both resolve before the product list can be built. Any
         // failure returns only an error panel, and the partly built form is discarded.
         customerCompany = GTPSecurity.getCompany(companyAbbvName, "03");
         acl = GTPSecurity.getACL(customerCompany);
      }
      catch (CompanyNotFoundException e)
      {
         LOG.error("Change Customer Authorisation, Company not found ", e);
         return (new GTPException(data, new StringBuilder().append("Change Customer Authorisation, Company not found: ").append(companyAbbvName).toString(),
            e)).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      catch (GTPException e)
      {
         LOG.error("Change Customer Authorisation", e);
         return (new GTPException(data, new StringBuilder().append("Change Customer Authorisation").append(companyAbbvName).toString(), e)).toECS(language,
            "ERROR_MSG_GLOGAL_LIST");
      }

      // Fills the product select from the customer company's ACL, not from the ACL of the bank
      // user viewing the screen.
      buildProductList(data, acl, productCode, "", true);
      productsRow.addElement(productCode);
      searchFormRows[2] = productsRow;

      root.addElement(getSearchForm(searchFormRows, "BCSTMRAUTHOR", data, false));

      String option2 = data.getParameters().getString("option", "");

      // The grid loads its rows asynchronously from this URL. The company and option are
      // URL-encoded so they survive as single query values.
      DataStore store = new ItemFileReadStore("bankCustomerAuthorisationStore",
         GET_BANK_DATA_URL + "?ajaxoption=" + "BCSTMRAUTHOR" + "&company=" + encodeQueryValue(companyAbbvName) + "&option=" + encodeQueryValue(option2));

      List entities = null;
      try
      {
         // Entities are fetched after the search form has been added to root. On failure root is
         // dropped and only the error panel is returned.
         entities = Entity.retrieveFromCompany(customerCompany.getIdAsString());
      }
      catch (GTPException e)
      {
         LOG.error("Change Customer Authorisation, problem retrieving entities", e);
         return (new GTPException(data, new StringBuilder().append("Change Customer Authorisation, problem retrieving entities").append(companyAbbvName).toString(), e)).toECS(
            language, "ERROR_MSG_GLOGAL_LIST");
      }

      List headersToExclude = new ArrayList();
      // When the company has no entities, the ENTITY column is left out of the grid.
      if (entities.isEmpty())
      {
         headersToExclude.add("ENTITY");
      }

      DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(1, headersToExclude, language);

      Map customAttributes = new HashMap();
      customAttributes.put("summary", Localization.getString(language, "TABLE_CAPTION_AUTHORISATIONS_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_AUTHORISATION_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_AUTHORISATION_DATA"));

      EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerAuthorisationGrid", store, headers, customAttributes);
      root.addElement(grid);

      // This one parameter set drives both the permission lookup and the add-button link, so the
      // two always describe the same action. The company value is HTML-encoded here.
      RequestParametersSet paramsAddSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "ADD_FEATURES"))
         .add(new RequestParameter("option", "CUSTOMER_AUTHORISATION_MAINTENANCE"))
         .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));

      // The add button is rendered only when the user's ACL grants the permission derived from the
      // screen name and these parameters. The check is scoped to the user's entities.
      if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
         ((GTPUser)data.getUser()).getEntities()))
      {
         Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");
         DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_AUTHORISATION"));
         A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         // The anchor is only used to build the GET URL. The button navigates to that href itself,
         // and the anchor element is never added to the page.
         addButton.addAttribute("onClick", new StringBuilder().append("location.href='").append(anchorAdd.getAttribute("href")).append("'").toString());
         actions.addElement(addButton);
         root.addElement(actions);
      }

      return root;
   }

   public ElementContainer changeCustomerBanks(RunData data)
   {
      final String SCREEN_NAME = data.getScreen();
      data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();

      // No company row and no company parameter here: this screen searches across companies by
      // abbreviated name and name.
      FormFieldRow[] searchFormRows = new FormFieldRow[2];

      FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
      TextBox abbvName = new TextBox("abbv_name");
      abbvName.addAttribute("size", "10");
      abbvName.addAttribute("maxlength", "15");

      abbvNameRow.addElement(abbvName);

      searchFormRows[0] = abbvNameRow;

      FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
      TextBox name = new TextBox("name");
      name.addAttribute("size", "35");
      name.addAttribute("maxlength", "35");

      nameRow.addElement(name);

      searchFormRows[1] = nameRow;

      root.addElement(getSearchForm(searchFormRows, "BCSTMRBANKS", data, false));

      String option = data.getParameters().getString("option", "");

      DataStore store = new ItemFileReadStore("bankCustomerBanksStore", GET_BANK_DATA_URL + "?ajaxoption=" + "BCSTMRBANKS" + "&option=" + encodeQueryValue(option));

      List headersToExclude = new ArrayList();

      DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);

      Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
      // The sort rule is passed to the grid as the name of a client-side function, not evaluated
      // on the server.
      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerBanksGrid", store, headers, customAttributes);
      root.addElement(grid);

      return root;
   }

   public ElementContainer changeCustomerEntityMC(RunData data)
   {
      final String SCREEN_NAME = data.getScreen();
      data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();

      // Missing values default to empty strings, so the store URL carries empty company and option
      // values rather than "null".
      String companyAbbvName = data.getParameters().getString("company", "");
      String option = data.getParameters().getString("option", "");

      // The third slot is filled only when maker-checker is enabled. Otherwise it stays null when
      // the array is passed to getSearchForm.
      FormFieldRow[] searchFormRows = new FormFieldRow[3];

      FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
      TextBox abbvName = new TextBox("abbv_name");
      abbvName.addAttribute("size", "10");
      abbvName.addAttribute("maxlength", "15");

      abbvNameRow.addElement(abbvName);

      searchFormRows[0] = abbvNameRow;

      FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
      TextBox name = new TextBox("name");
      name.addAttribute("size", "35");
      name.addAttribute("maxlength", "35");

      nameRow.addElement(name);

      searchFormRows[1] = nameRow;
      // The actor filter is offered only under maker-checker. It submits ACTOR_ALL, ACTOR_MAKER or
      // ACTOR_CHECKER, and the "*" entry maps to ACTOR_ALL.
      if (makerCheckerEnabled)
      {
         FormFieldRow actorRow = new FormFieldRow("actor", Localization.getGTPString(language, "LABEL_ACTOR"));
         FilteringSelect actorFilterSelect = new FilteringSelect("actor");
         actorFilterSelect.addAttribute("size", "20");
         actorFilterSelect.addAttribute("maxlength", "35");
         Option optionActorAll = new Option();
         optionActorAll.setValue("ACTOR_ALL");
         optionActorAll.addElement("*");
         actorFilterSelect.addElement(optionActorAll);
         Option optionActorMaker = new Option();
         optionActorMaker.setValue("ACTOR_MAKER");
         optionActorMaker.addElement(Localization.getGTPString(language, "LABEL_MAKER"));
         actorFilterSelect.addElement(optionActorMaker);
         Option optionActorChecker = new Option();
         optionActorChecker.setValue("ACTOR_CHECKER");
         optionActorChecker.addElement(Localization.getGTPString(language, "LABEL_CHECKER"));
         actorFilterSelect.addElement(optionActorChecker);
         actorRow.addElement(actorFilterSelect);

         searchFormRows[2] = actorRow;
      }

      root.addElement(getSearchForm(searchFormRows, "BCSTMRENTITY", data, false));

      DataStore store = new ItemFileReadStore("bankCustomerEntityStore", GET_BANK_DATA_URL + "?ajaxoption=" + "BCSTMRENTITY" + "&company=" + encodeQueryValue(companyAbbvName) + "&option="
         + encodeQueryValue(option));

      List headersToExclude = new ArrayList();

      DataGridHeader[] headers;
      // The header layout must match the filter. The maker-checker layout is used only when the
      // actor row was added above.
      if (makerCheckerEnabled)
      {
         headers = DataGridHeaderFactory.getDataGridHeaders(7, headersToExclude, language);
      }
      else
      {
         headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);
      }
      Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_ENTITIES_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_ENTITIES_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_ENTITIES_DATA"));
      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerEntityGrid", store, headers, customAttributes);
      root.addElement(grid);

      // Same pattern as the authorisation screen. The add button appears only if the derived
      // permission is held, and the company travels HTML-encoded.
      RequestParametersSet paramsAddSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "ADD_FEATURES"))
         .add(new RequestParameter("option", "CUSTOMER_ENTITY_MAINTENANCE_MC"))
         .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));

      if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
         ((GTPUser)data.getUser()).getEntities()))
      {
         Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");
         DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_ENTITY"));
         A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         addButton.addAttribute("onClick", new StringBuilder().append("location.href='").append(anchorAdd.getAttribute("href")).append("'").toString());
         actions.addElement(addButton);
         root.addElement(actions);
      }
      return root;
   }

   public ElementContainer changeCustomerPermissions(RunData data)
   {
      final String SCREEN_NAME = data.getScreen();
      data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();

      FormFieldRow[] searchFormRows = new FormFieldRow[2];

      FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
      TextBox abbvName = new TextBox("abbv_name");
      abbvName.addAttribute("size", "10");
      abbvName.addAttribute("maxlength", "15");

      abbvNameRow.addElement(abbvName);

      searchFormRows[0] = abbvNameRow;

      FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
      TextBox name = new TextBox("name");
      name.addAttribute("size", "35");
      name.addAttribute("maxlength", "35");

      nameRow.addElement(name);

      searchFormRows[1] = nameRow;

      root.addElement(getSearchForm(searchFormRows, "BCSTMRPERM", data, false));

      String option = data.getParameters().getString("option", "");

      DataStore store = new ItemFileReadStore("bankCustomerPermissionStore", GET_BANK_DATA_URL + "?ajaxoption=" + "BCSTMRPERM" + "&option=" + encodeQueryValue(option));

      List headersToExclude = new ArrayList();

      DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);

      Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerPermissionGrid", store, headers, customAttributes);
      root.addElement(grid);

      return root;
   }

   public ElementContainer changeCustomerReferences(RunData data)
   {
      final String SCREEN_NAME = data.getScreen();
      data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();

      FormFieldRow[] searchFormRows = new FormFieldRow[2];

      FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
      TextBox abbvName = new TextBox("abbv_name");
      abbvName.addAttribute("size", "10");
      abbvName.addAttribute("maxlength", "15");

      abbvNameRow.addElement(abbvName);

      searchFormRows[0] = abbvNameRow;

      FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
      TextBox name = new TextBox("name");
      name.addAttribute("size", "35");
      name.addAttribute("maxlength", "35");

      nameRow.addElement(name);

      searchFormRows[1] = nameRow;

      root.addElement(getSearchForm(searchFormRows, "BCSTMRREF", data, false));

      String option = data.getParameters().getString("option", "");

      DataStore store = new ItemFileReadStore("bankCustomerReferencesStore", GET_BANK_DATA_URL + "?ajaxoption=" + "BCSTMRREF" + "&option=" + encodeQueryValue(option));

      List headersToExclude = new ArrayList();

      DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);

      Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerReferencesGrid", store, headers, customAttributes);
      root.addElement(grid);

      return root;
   }

   public ElementContainer changeCustomerUserAuthentication(RunData data)
   {
      final String SCREEN_NAME = data.getScreen();
      data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      ElementContainer root = new ElementContainer();

      // A missing company stays null. It is HTML-encoded for the label and sent as "null" in the
      // store URL.
      String companyAbbvName = data.getParameters().getString("company", null);

      // Four rows: the read-only company label, then last name, first name and login id filters.
      FormFieldRow[] searchFormRows = new FormFieldRow[4];

      // The empty field name makes this a label-only row, showing the company the users belong to
      // rather than an input.
      FormFieldRow companyRow = new FormFieldRow("", Localization.getGTPString(language, "COMPANY"));
      companyRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
      searchFormRows[0] = companyRow;

      FormFieldRow lastNameRow = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
      TextBox lastName = new TextBox("last_name");
      lastName.addAttribute("size", "20");
      lastName.addAttribute("maxlength", "20");

      lastNameRow.addElement(lastName);

      searchFormRows[1] = lastNameRow;

      FormFieldRow firstNameRow = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
      TextBox firstName = new TextBox("first_name");
      firstName.addAttribute("size", "20");
      firstName.addAttribute("maxlength", "20");

      firstNameRow.addElement(firstName);

      searchFormRows[2] = firstNameRow;

      FormFieldRow loginIdRow = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
      TextBox loginId = new TextBox("loginId");
      loginId.addAttribute("size", "15");
      loginId.addAttribute("maxlength", "15");

      loginIdRow.addElement(loginId);

      searchFormRows[3] = loginIdRow;

      root.addElement(getSearchForm(searchFormRows, "BCSTMRUSRAUTHENT", data, false));

      String option = data.getParameters().getString("option", "");

      // The store URL scopes the user list to the company taken from the request, plus the
      // incoming option.
      DataStore store = new ItemFileReadStore("bankCustomerUserAuthenticationStore",
         GET_BANK_DATA_URL + "?ajaxoption=" + "BCSTMRUSRAUTHENT" + "&company=" + encodeQueryValue(companyAbbvName) + "&option=" + encodeQueryValue(option));

      List headersToExclude = new ArrayList();
      DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language);

      Map customAttributes = new HashMap();
      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerUserAuthenticationGrid", store, headers, customAttributes);
      root.addElement(grid);

      return root;
   }

	/**
	 * Builds the search form and user grid for one company's users. Reads "company" and "option"
	 * from the request and passes both on to the data request.
	 */
	public ElementContainer changeCustomerUserEntities(RunData data) {
		
		// Each entry method takes the screen of the current request first, so the permission
		// lookup and the add-button link below use it.
		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
		final String companyAbbvName = data.getParameters().getString("company", null);
		// Unlike the other methods, this read has no default. A missing "option" reaches
		// encodeQueryValue as null and is sent as "option=null", while the other methods send
		// "option=".
		final String option = data.getParameters().getString("option");
		
		final FormFieldRow[] searchFormRows = new FormFieldRow[4];
		// The empty field name makes this row display-only: it shows the company text and adds no
		// input to the form.
		FormFieldRow formFieldRow = new FormFieldRow("", Localization.getGTPString(language, "COMPANY"));
		// HTML-encoded here for display. The same raw value is URL-encoded separately when it goes
		// into the store URL.
		formFieldRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
		searchFormRows[0] = formFieldRow;
		formFieldRow = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox textBox = new TextBox("last_name");
		// The size and maxlength limits of 20 for names and 15 for the login ID only bound what
		// the browser accepts in these fields.
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		searchFormRows[1] = formFieldRow;
		formFieldRow = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		textBox = new TextBox("first_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		searchFormRows[2] = formFieldRow;
		formFieldRow = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
		textBox = new TextBox("loginId");
		textBox.addAttribute("size", "15");
		textBox.addAttribute("maxlength", "15");
		formFieldRow.addElement(textBox);
		searchFormRows[3] = formFieldRow;
		
		root.addElement(getSearchForm(searchFormRows, "BUSRCSTMRENTITY", data, false));
		
		// The ajaxoption code is the same one passed to getSearchForm above, so both must change
		// together.
		final DataStore store = new ItemFileReadStore("bankCustomerUserEntityStore", GET_BANK_DATA_URL + "?ajaxoption=" + "BUSRCSTMRENTITY" + "&company=" + encodeQueryValue(companyAbbvName) + "&option=" + encodeQueryValue(option));
		
		final List headersToExclude = new ArrayList();
		// The exclusion list is empty, so no header is listed for exclusion.
		final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language);
		
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_USER_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerUserEntityGrid", store, headers, customAttributes);
		
		root.addElement(grid);
		
		return root;
	}

	/**
	 * Same layout as changeCustomerUserEntities, but under the BCSTMRUSRPERM code, and a missing
	 * "option" defaults to an empty string.
	 */
	public ElementContainer changeCustomerUserPermissions(RunData data) {
		
		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
		final String companyAbbvName = data.getParameters().getString("company", null);
		
		final FormFieldRow[] searchFormRows = new FormFieldRow[4];
		FormFieldRow formFieldRow = new FormFieldRow("", Localization.getGTPString(language, "COMPANY"));
		formFieldRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
		searchFormRows[0] = formFieldRow;
		formFieldRow = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox textBox = new TextBox("last_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		searchFormRows[1] = formFieldRow;
		formFieldRow = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		textBox = new TextBox("first_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		searchFormRows[2] = formFieldRow;
		formFieldRow = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
		textBox = new TextBox("loginId");
		textBox.addAttribute("size", "15");
		textBox.addAttribute("maxlength", "15");
		formFieldRow.addElement(textBox);
		searchFormRows[3] = formFieldRow;
		
		root.addElement(getSearchForm(searchFormRows, "BCSTMRUSRPERM", data, false));
		
		final String option = data.getParameters().getString("option", "");
		final DataStore store = new ItemFileReadStore("bankCustomerUserPermissionStore", GET_BANK_DATA_URL + "?ajaxoption=" + "BCSTMRUSRPERM" + "&company=" + encodeQueryValue(companyAbbvName) + "&option=" + encodeQueryValue(option));
		
		final List headersToExclude = new ArrayList();
		final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language);
		
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_USER_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerUserPermissionGrid", store, headers, customAttributes);
		
		root.addElement(grid);
		
		return root;
	}

	/**
	 * Builds the customer user profile list for one company. Adds a button for creating a new user
	 * profile when the current user is permitted to do so.
	 */
	public ElementContainer changeCustomerUserProfile(RunData data) {
		
		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
		final String companyAbbvName = data.getParameters().getString("company", null);

		final FormFieldRow[] searchFormRows = new FormFieldRow[4];
		FormFieldRow formFieldRow = new FormFieldRow("", Localization.getGTPString(language, "COMPANY"));
		formFieldRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
		searchFormRows[0] = formFieldRow;
		formFieldRow = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox textBox = new TextBox("last_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		searchFormRows[1] = formFieldRow;
		formFieldRow = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		textBox = new TextBox("first_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		searchFormRows[2] = formFieldRow;
		formFieldRow = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
		textBox = new TextBox("loginId");
		textBox.addAttribute("size", "15");
		textBox.addAttribute("maxlength", "15");
		formFieldRow.addElement(textBox);
		searchFormRows[3] = formFieldRow;
		
		root.addElement(getSearchForm(searchFormRows, "BCSTMRPROF", data, false));

		final String option = data.getParameters().getString("option", "");		
		final DataStore store = new ItemFileReadStore("bankCustomerUserProfileStore", GET_BANK_DATA_URL + "?ajaxoption=" + "BCSTMRPROF" + "&company=" + encodeQueryValue(companyAbbvName) + "&option=" + encodeQueryValue(option));
		
		final List headersToExclude = new ArrayList();
		final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language);
		
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_USER_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerUserProfileGrid", store, headers, customAttributes);

		root.addElement(grid);
		
		RequestParametersSet paramsAddSet;
		// The same parameter set drives both the permission check and the button link, so the
		// button only points at the operation that was checked. The company value here is
		// HTML-encoded, not URL-encoded.
		paramsAddSet = new RequestParametersSet()
        .add(new RequestParameter("operation", "ADD_FEATURES"))
        .add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"))
        .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
		
		final A anchorAdd;
		
		// The add button is rendered only when the user's ACL grants the permission derived from
		// the screen and these parameters for the user's entities. Otherwise only the form and
		// grid are returned.
		if(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), 
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet ),((GTPUser) data.getUser()).getEntities())){
		  
			final Div actions = new Div();
	        actions.setClass("widgetContainer portlet-list-screen-button");

	        DojoButton addButton = new DojoButton(Localization.getGTPString(language , "TABLE_ADD_NEW_USER"));
	        
	        // The anchor is never added to the page. It is built only to obtain its href, which
	        // the button's onClick navigates to.
	        anchorAdd=AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
	        
	        addButton.addAttribute("onClick", "location.href='"+anchorAdd.getAttribute("href")+"'");
	        
	        actions.addElement(addButton);
	        
	        root.addElement(actions);  
		}	
		return root;
	}

	/**
	 * Builds the guarantee list with its own column set. There is no company parameter, so the
	 * data request carries only the option.
	 */
	public ElementContainer changeGuarantee(RunData data) {
		
		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
		
		final FormFieldRow[] searchFormRows = new FormFieldRow[1];
		FormFieldRow formFieldRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
		TextBox textBox = new TextBox("name");
		textBox.addAttribute("size", "35");
		textBox.addAttribute("maxlength", "35");
		formFieldRow.addElement(textBox);
		searchFormRows[0] = formFieldRow;
		
		root.addElement(getSearchForm(searchFormRows, "BGRT", data, false));

		final String option = data.getParameters().getString("option", "");
		final DataStore store = new ItemFileReadStore("bankGuaranteeStore", GET_BANK_DATA_URL + "?ajaxoption=" + "BGRT" + "&option=" + encodeQueryValue(option));
		
		// The widths 25% + 30% + 35% + 10% add up to 100%. The array length must match the number
		// of columns filled in below.
		final DataGridHeader[] headers = new DataGridHeader[4];
		DataGridHeader dataGridHeader = new DataGridHeader("NAME", "25%", Localization.getGTPString(language, "NAME"));
		headers[0] = dataGridHeader;
		dataGridHeader = new DataGridHeader("TYPE", "30%", Localization.getGTPString(language, "TYPE"));
		dataGridHeader.addAttribute("classes", "align-center");
		headers[1] = dataGridHeader;	
		dataGridHeader = new DataGridHeader("ASSOCIATED_CUSTOMERS", "35%", Localization.getGTPString(language, "ASSOCIATED_CUSTOMERS"), "oblatro.grid.formatHTML");
		headers[2] = dataGridHeader;
		dataGridHeader = new DataGridHeader("ACTION", "10%", "&nbsp;", "oblatro.grid.formatHTML");
		dataGridHeader.addAttribute("classes", "align-center");
		headers[3] = dataGridHeader;
		
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_CAPTION_GUARANTEES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_GUARANTEE_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_GUARANTEE_DATA"));
		// Markup in the row data is kept so the two formatHTML columns can render their content.
		customAttributes.put("escapeHTMLInData", "false");
		
		final EnhancedDataGrid grid = new EnhancedDataGrid("bankGuaranteeGrid", store, headers, customAttributes);

		root.addElement(grid);
		
		RequestParametersSet paramsAddSet;
		paramsAddSet = new RequestParametersSet()
        .add(new RequestParameter("operation", "ADD_FEATURES"))
        .add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"));
		
		final A anchorAdd;
		
		// Same rule as the profile list: no permission means no add button, and the grid is still
		// shown.
		if(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), 
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet ),((GTPUser) data.getUser()).getEntities())){
		   
		 	final Div actions = new Div();
	        actions.setClass("widgetContainer portlet-list-screen-button");

	        DojoButton addButton = new DojoButton(Localization.getGTPString(language , "TABLE_ADD_NEW_GUARANTEE"));
	        
	        anchorAdd=AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
	        
	        addButton.addAttribute("onClick", "location.href='"+anchorAdd.getAttribute("href")+"'");
	        
	        actions.addElement(addButton);
	        
	        root.addElement(actions);     
		}		
		return root;
	}

	/**
	 * Lists users under the BPERM code. There is no company row or company parameter, so the
	 * search form has three rows instead of four.
	 */
	public ElementContainer changePermissions(RunData data) {
		
		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
		
		final FormFieldRow[] searchFormRows = new FormFieldRow[3];
		FormFieldRow formFieldRow = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox textBox = new TextBox("last_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		searchFormRows[0] = formFieldRow;
		formFieldRow = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		textBox = new TextBox("first_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		searchFormRows[1] = formFieldRow;
		formFieldRow = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
		textBox = new TextBox("loginId");
		textBox.addAttribute("size", "15");
		textBox.addAttribute("maxlength", "15");
		formFieldRow.addElement(textBox);
		searchFormRows[2] = formFieldRow;
		
		root.addElement(getSearchForm(searchFormRows, "BPERM", data, false));
		
		final String option = data.getParameters().getString("option", "");
		final DataStore store = new ItemFileReadStore("bankPermissionStore", GET_BANK_DATA_URL + "?ajaxoption=" + "BPERM" + "&option=" + encodeQueryValue(option));
		
		final List headersToExclude = new ArrayList();
		final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language);
		
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_USER_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		final EnhancedDataGrid grid = new EnhancedDataGrid("bankPermissionGrid", store, headers, customAttributes);

		root.addElement(grid);
		
		return root;
	}

	/**
	 * Builds the rate list searchable by currency code and name. There is no add button and no
	 * company parameter.
	 */
	public ElementContainer changeRate(RunData data) {
		
		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
		
		final FormFieldRow[] searchFormRows = new FormFieldRow[2];
		FormFieldRow formFieldRow = new FormFieldRow("iso_code", Localization.getGTPString(language, "CURCODE"));
		final TextBox textBoxCcy = new TextBox("iso_code");
		// ISO currency codes are three letters long, hence a size and maxlength of 3.
		textBoxCcy.addAttribute("size", "3");
		textBoxCcy.addAttribute("maxlength", "3");
		textBoxCcy.setClass("x-small");
		formFieldRow.addElement(textBoxCcy);
		searchFormRows[0] = formFieldRow;
		formFieldRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
		final TextBox textBoxName = new TextBox("name");
		textBoxName.addAttribute("size", "35");
		textBoxName.addAttribute("maxlength", "35");
		formFieldRow.addElement(textBoxName);
		searchFormRows[1] = formFieldRow;
		
		root.addElement(getSearchForm(searchFormRows, "BRATE", data, false));
		
		final String option = data.getParameters().getString("option", "");
		final DataStore store = new ItemFileReadStore("bankRateStore", GET_BANK_DATA_URL + "?ajaxoption=" + "BRATE" + "&option=" + encodeQueryValue(option));
		
		// The widths 15% + 55% + 20% + 10% add up to 100%. The array length must match the four
		// columns filled in below.
		final DataGridHeader[] headers = new DataGridHeader[4];
		DataGridHeader dataGridHeader = new DataGridHeader("CURCODE", "15%", Localization.getGTPString(language, "CURCODE"));
		dataGridHeader.addAttribute("classes", "align-center");
		headers[0] = dataGridHeader;
		dataGridHeader = new DataGridHeader("NAME", "55%", Localization.getGTPString(language, "NAME"));
		headers[1] = dataGridHeader;
		dataGridHeader = new DataGridHeader("MIDRATE", "20%", Localization.getGTPString(language, "MIDRATE"), "oblatro.grid.formatSimpleHTML");
		dataGridHeader.addAttribute("classes", "align-right");
		headers[2] = dataGridHeader;
		dataGridHeader = new DataGridHeader("ACTION", "10%", "&nbsp;", "oblatro.grid.formatHTML");
		dataGridHeader.addAttribute("classes", "align-center");
		headers[3] = dataGridHeader;
		
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,"TABLE_CAPTION_RATES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_RATE_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_RATE_DATA"));
		// Markup in the row data is kept so the formatHTML and formatSimpleHTML columns can render
		// their content.
		customAttributes.put("escapeHTMLInData", "false");
		
		final EnhancedDataGrid grid = new EnhancedDataGrid("bankRateGrid", store, headers, customAttributes);

		root.addElement(grid);
		
		return root;
	}

   /**
    * build the role list screen
    * 
    * @param data
    *           Rundata
    * @return ElementContainer
    */
   public ElementContainer changeRole(RunData data)
   {
      final String SCREEN_NAME = data.getScreen();
      data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final ElementContainer root = new ElementContainer();

      // Create criteria for a bank role search
      final FormFieldRow[] searchFormRows = new FormFieldRow[1];
      final FormFieldRow referenceRow = new FormFieldRow("reference", Localization
         .getGTPString(language, "REFERENCE_LABEL"));
      final TextBox reference = new TextBox("reference");
      reference.addAttribute("size", "20");
      reference.addAttribute("maxlength", "20");
      referenceRow.addElement(reference);
      searchFormRows[0] = referenceRow;
      root.addElement(getSearchForm(searchFormRows, "BROLE", data, false));

      final String option = data.getParameters().getString("option", "");
      // Create a datastore to manage what will be displayed in the datagrid
      final DataStore store = new ItemFileReadStore("bankRoleStore", new StringBuilder(
         String.valueOf(GET_BANK_DATA_URL)).append("?ajaxoption=").append("BROLE").append("&option=").append(encodeQueryValue(option))
         .toString());
      // Define all the headers that will be shown in the datagrid
      final DataGridHeader[] headers = new DataGridHeader[4];
      headers[0] = new DataGridHeader("REFERENCE", "30%", Localization.getGTPString(language,
         "REFERENCE"));
      headers[1] = new DataGridHeader("DESCRIPTION", "45%", Localization.getGTPString(language,
         "DESCRIPTION"));
      headers[2] = new DataGridHeader("DEST", "15%", Localization.getGTPString(language, "DEST"));

      final DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", "&nbsp;", "oblatro.grid.formatHTML");
      actionHeader.addAttribute("classes", "align-center");
      headers[3] = actionHeader;
      final Map customAttributes = new HashMap();
      // Set the header attributes for the dojo grid named "bankRoleGrid"
      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_ROLES_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_ROLE_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_ROLE_DATA"));
      customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
      customAttributes.put("escapeHTMLInData", "false");
      final EnhancedDataGrid grid = new EnhancedDataGrid("bankRoleGrid", store, headers,
         customAttributes);

      root.addElement(grid);
      // Display the Add New Role button if the user has the permission to add new
      // role
      final RequestParametersSet paramsAddSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "ADD_FEATURES")).add(
            new RequestParameter("option", "ROLE_MAINTENANCE"));
      if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
         GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
         ((GTPUser) data.getUser()).getEntities()))
      {
         final Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");
         final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
            "TABLE_ADD_NEW_ROLE"));
         final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         addButton.addAttribute("onClick", new StringBuilder("location.href='").append(
            anchorAdd.getAttribute("href")).append("'").toString());
         actions.addElement(addButton);
         root.addElement(actions);
      }

      return root;
   }

   /**
    * build the subscription package list screen
    * 
    * @param data
    *           Rundata
    * @return ElementContainer
    */
   public ElementContainer changeSubscriptionPackage(RunData data)
   {
      final String SCREEN_NAME = data.getScreen();
      data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final ElementContainer root = new ElementContainer();

      // Create criteria for a subscription package search
      final FormFieldRow[] searchFormRows = new FormFieldRow[1];
      final FormFieldRow referenceRow = new FormFieldRow("subscription_code", Localization
         .getGTPString(language, "SUBSCRIPTION_PACKAGE_CODE"));
      final TextBox reference = new TextBox("subscription_code");
      reference.addAttribute("size", "20");
      reference.addAttribute("maxlength", "20");
      referenceRow.addElement(reference);
      searchFormRows[0] = referenceRow;
      root.addElement(getSearchForm(searchFormRows, "BSUBSCRIPTION_PACKAGE", data, false));

      final String option = data.getParameters().getString("option", "");
      // Create a datastore to manage what will be displayed in the datagrid
      final DataStore store = new ItemFileReadStore("bankSubscriptionPackageStore",
         new StringBuilder(String.valueOf(GET_BANK_DATA_URL)).append("?ajaxoption=")
            .append("BSUBSCRIPTION_PACKAGE").append("&option=").append(encodeQueryValue(option)).toString());
      // Define the headers that will be shown in the datagrid
      final DataGridHeader[] headers = new DataGridHeader[3];
      headers[0] = new DataGridHeader("SUBSCRIPTION_PACKAGE_CODE", "25%", Localization
         .getGTPString(language, "SUBSCRIPTION_PACKAGE_CODE"));
      headers[1] = new DataGridHeader("SUBSCRIPTION_PACKAGE_DESCRIPTION", "50%", Localization
         .getGTPString(language, "SUBSCRIPTION_PACKAGE_DESCRIPTION"));

      final DataGridHeader actionHeader = new DataGridHeader("SUBSCRIPTION_PACKAGE_ACTION", "10%",
         Localization.getGTPString(language, "SUBSCRIPTION_PACKAGE_ACTION"), "oblatro.grid.formatHTML");
      actionHeader.addAttribute("classes", "align-center");
      headers[2] = actionHeader;
      final Map customAttributes = new HashMap();
      // Set the header attribute for the dojo grid named : bankSubscriptionPackageGrid
      customAttributes.put("summary", Localization.getString(language,
         "TABLE_CAPTION_SUBSCRIPTION_PACKAGE_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_SUBSCRIPTION_PACKAGE_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_SUBSCRIPTION_PACKAGE_DATA"));
      customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
      customAttributes.put("escapeHTMLInData", "false");
      final EnhancedDataGrid grid = new EnhancedDataGrid("bankSubscriptionPackageGrid", store,
         headers, customAttributes);

      root.addElement(grid);
      // Display the Add New Subscription Package button if the user has the
      // permission to add new subscription package
      final RequestParametersSet paramsAddSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "ADD_FEATURES")).add(
            new RequestParameter("option", "SUBSCRIPTION_PACKAGE_MAINTENANCE"));
      if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
         GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
         ((GTPUser) data.getUser()).getEntities()))
      {
         final Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");
         final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
            "TABLE_ADD_NEW_SUBSCRIPTION_PACKAGE"));
         final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         addButton.addAttribute("onClick", new StringBuilder("location.href='").append(
            anchorAdd.getAttribute("href")).append("'").toString());
         actions.addElement(addButton);
         root.addElement(actions);
      }

      return root;
   }

   /**
    * build the user account list screen
    * 
    * @param data
    *           Rundata
    * @return ElementContainer
    */
   public ElementContainer changeUserAccount(RunData data)
   {
      final String SCREEN_NAME = data.getScreen();
      data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final ElementContainer root = new ElementContainer();

      // Create criteria for a user account search
      final FormFieldRow[] searchFormRows = new FormFieldRow[3];
      final FormFieldRow lastNameRow = new FormFieldRow("last_name", Localization.getGTPString(
         language, "LAST_NAME_LABEL"));
      final TextBox lastName = new TextBox("last_name");
      lastName.addAttribute("size", "20");
      lastName.addAttribute("maxlength", "20");
      lastNameRow.addElement(lastName);
      searchFormRows[0] = lastNameRow;

      final FormFieldRow firstNameRow = new FormFieldRow("first_name", Localization.getGTPString(
         language, "FIRST_NAME_LABEL"));
      final TextBox firstName = new TextBox("first_name");
      firstName.addAttribute("size", "20");
      firstName.addAttribute("maxlength", "20");
      firstNameRow.addElement(firstName);
      searchFormRows[1] = firstNameRow;

      final FormFieldRow loginIdRow = new FormFieldRow("loginId", Localization.getGTPString(
         language, "LOGIN_LABEL"));
      final TextBox loginId = new TextBox("loginId");
      loginId.addAttribute("size", "15");
      loginId.addAttribute("maxlength", "15");
      loginIdRow.addElement(loginId);
      searchFormRows[2] = loginIdRow;
      root.addElement(getSearchForm(searchFormRows, "BUSRACC", data, false));

      final String option = data.getParameters().getString("option", "");
      // Create a datastore to manage what will be displayed in the datagrid
      final DataStore store = new ItemFileReadStore("bankUserAccountStore", new StringBuilder(
         String.valueOf(GET_BANK_DATA_URL)).append("?ajaxoption=").append("BUSRACC").append("&option=").append(
         encodeQueryValue(option)).toString());
      final List headersToExclude = new ArrayList();
      // Set the headers that will be shown in the datagrid
      final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude,
         language);
      final Map customAttributes = new HashMap();
      // Set the header attributes for the dojo grid named : bankUserAccountGrid
      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
      customAttributes
         .put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_USER_DATA"));
      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
      final EnhancedDataGrid grid = new EnhancedDataGrid("bankUserAccountGrid", store, headers,
         customAttributes);

      root.addElement(grid);

      // Display the Add New User button if the user has the permission to add
      // new user
      final RequestParametersSet paramsAddSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "ADD_FEATURES")).add(
            new RequestParameter("option", "USER_ACCOUNT_MAINTENANCE"));
      if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
         GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
         ((GTPUser) data.getUser()).getEntities()))
      {
         final Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");
         final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
            "TABLE_ADD_NEW_USER"));
         final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         addButton.addAttribute("onClick", new StringBuilder("location.href='").append(
            anchorAdd.getAttribute("href")).append("'").toString());
         actions.addElement(addButton);
         root.addElement(actions);
      }

      return root;
   }

   // JSON STRUCTURE
   /**
    * return a JSON Object for the user datagrid
    * 
    * @param data
    *           Rundata
    * @return JSONObject
    */
   public JSONObject getAuthenticationJSON(RunData data)
   {
      final String SCREEN_NAME = getScreenName(data);
      // Get parameters / instances
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final String searchLastName = data.getParameters().getString("last_name");
      final String searchFirstName = data.getParameters().getString("first_name");
      final String searchLoginId = data.getParameters().getString("loginId");

      // Common fields
      final JSONObject usersJson = new JSONObject();
      try
      {
         // Lookup users matching search criteria
         final UserComparator comparator = new UserComparator();
         comparator.setAscending(false);
         comparator.setComparatorField("LAST_NAME");
         // Get the user list based on search criteria
         GTPUserSet users = null;
         final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user
            .getCompanyType());
         users = GTPSecurity.getUserList(currentCompany, comparator);
         // Filter the users who match the search criteria
         if (StringUtils.isNotEmpty(searchLastName))
         {
            users.filter("LAST_NAME", searchLastName);
         }
         if (StringUtils.isNotEmpty(searchFirstName))
         {
            users.filter("FIRST_NAME", searchFirstName);
         }
         if (StringUtils.isNotEmpty(searchLoginId))
         {
            users.filter("LOGIN_ID", searchLoginId);
         }

         // Check the permissions
         RequestParametersSet paramsModifySet = new RequestParametersSet().add(
            new RequestParameter("operation", "MODIFY_FEATURES")).add(
            new RequestParameter("option", "AUTHENTICATION_MAINTENANCE")).add(
            new RequestParameter("featureid", "%"));
         boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
            ((GTPUser) data.getUser()).getEntities());

         final Iterator itr = users.elements();
         usersJson.put("identifier", "LOGIN_ID");
         usersJson.put("label", "NAME");
         final JSONArray usersArr = new JSONArray();
         String lastName = null;
         String firstName = null;
         String loginId = null;
         while (itr.hasNext())
         {
            final GTPUser tmpUser = (GTPUser) itr.next();

            lastName = tmpUser.getLastName();
            firstName = tmpUser.getFirstName();
            loginId = tmpUser.getName();

            final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
            aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
            aModify.setClass("gridItemEdit");
            paramsModifySet = new RequestParametersSet().add(
               new RequestParameter("operation", "MODIFY_FEATURES")).add(
               new RequestParameter("option", "AUTHENTICATION_MAINTENANCE")).add(
               new RequestParameter("featureid", SecurityUtils.encodeHTML(loginId)));
            final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME,
               paramsModifySet);

            final StringBuilder actions = new StringBuilder();
            if (canModify)
            {
               actions.append(anchorModify);
            }

            lastName = (lastName != null) ? lastName : "&nbsp;";
            firstName = (firstName != null) ? firstName : "&nbsp;";
            loginId = (loginId != null) ? loginId : "&nbsp;";

            final Map extraJSONProperties = new HashMap();
            extraJSONProperties.put("LOGIN_ID", loginId);
            extraJSONProperties.put("NAME", new StringBuilder(lastName).append("&nbsp;").append(
               firstName).toString());
            extraJSONProperties.put("ACTION", actions.toString());

            usersArr.put(JSONUtils.toJSON(extraJSONProperties));

         }
         usersJson.put("items", usersArr);
         return usersJson;
      }
      catch (Exception e)
      {
         LOG.error("Change Authentication", e);
         new GTPException(data, "Change Authentication", e)
            .toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      return usersJson;
   }

   /**
    * Lists the authorisation matrices of the user's company with their concatenated roles, limit
    * amount and currency. The list can be narrowed by a product code prefix and sorted by a
    * request-supplied column and direction.
    */
   public JSONObject getAuthorizationJSON(RunData data){
      final String SCREEN_NAME = getScreenName(data);
      GTPUser user = (GTPUser)data.getUser();
      Connection con = null;
      Statement stmt = null;
      ResultSet rset = null;
      StringBuilder query = new StringBuilder();
      String language = user.getLanguage();
      String orderCol = data.getParameters().getString("order_col");
      String orderType = data.getParameters().getString("order_type");
      String searchProductCode = data.getParameters().getString("product_code");
      // only plain column names and sort directions go into the query
      if (orderCol != null && !orderCol.matches("[\\w.]+")){
         orderCol = null;
      }
      if (orderType != null && !orderType.matches("(?i)asc|desc")){
         orderType = null;
      }
      JSONObject jsonData = new JSONObject();
      
      try {
        con = PoolBrokerService.getConnection();
        DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
        query = new StringBuilder();
        query.append("Select matrix.matrix_id, matrix.product_code, matrix.iso_code, matrix.lmt_amt, ")
             .append(" matrix.tnx_type_code, matrix.entity, matrix.wild_card_ind,")
             .append(" matrix.amt_type, matrix.sequential, level1.role_id, level1.order_number, role.rolename ");
       query.append(" from ").append("GTP_MATRIX").append(" matrix, ")
             .append("GTP_MATRIX_ROLE")
             .append(" level1, ")
             .append("GTP_ROLE")
             .append(" role ");
       query.append(" where matrix.company_id = ").append(user.getCompanyId())
             .append(" and matrix.matrix_id = level1.matrix_id ")
             .append(" and level1.role_id = role.role_id");
        
       if (StringUtils.isNotEmpty(searchProductCode)) {
          // The search is case-insensitive and a prefix match. '*' becomes '%' and a trailing '%'
          // is added, so "lc*" becomes LIKE 'LC%%'. The value goes through prepareStringForQuery
          // before it is put inside the quoted literal.
          query.append(" and UPPER(matrix.product_code) like '");
          query.append(ConvertTools.prepareStringForQuery(searchProductCode.replace('*','%').toUpperCase()));
          query.append("%' ");
       }

       if (StringUtils.isNotEmpty(orderCol)){
          query.append(" order by ");
          query.append(orderCol);
       }
       if (StringUtils.isNotEmpty(orderCol) && StringUtils.isNotEmpty(orderType)){
          query.append(" ");
          query.append(orderType);
       }

       // default order for merging the results
       if (StringUtils.isEmpty(orderCol)){
          // The columns are referenced by position: 4 is lmt_amt, 1 is matrix_id and 11 is
          // order_number. Within one matrix the roles therefore arrive in order_number order,
          // which the arrow-joined list relies on.
          query.append(" order by 4, 1, 11  asc ");
       }

       stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

       // The adapter rewrites the query for the outer-join syntax of the connected database before
       // it runs.
       rset = stmt.executeQuery(dbAdapter.getQueryWithOuterJoins(query.toString()));
       // Permissions are checked once with a wildcard feature id and apply to every row. The sets
       // are rebuilt per row with the real id only to build the links.
       RequestParametersSet paramsModifySet = new RequestParametersSet()
         .add(new RequestParameter("operation", "MODIFY_FEATURES"))
         .add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
         .add(new RequestParameter("featureid", "%"));
       
       RequestParametersSet paramsDeleteSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "DELETE_FEATURES"))
         .add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
         .add(new RequestParameter("featureid", "%"));
        
       boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder
                .getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser()).getEntities());
        
       boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder
                .getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());

       // The grid identifies items by the "ID" key that each item carries.
       jsonData.put("identifier", "ID");
       jsonData.put("label", "ID");
       JSONArray arr = new JSONArray();
       
       // Rows of one matrix are folded into a single grid item. The inner loop reads ahead while
       // the matrix id stays the same and appends each role name. This only groups correctly when
       // all rows of a matrix come next to each other in the result set. A caller-supplied order
       // column that does not keep them together yields several items for the same matrix.
       while (rset.next()){
          Integer matrixId = new Integer(rset.getInt(1));
          String productCode = rset.getString(2);
          String isoCode = rset.getString(3);
          BigDecimal lmtAmt = rset.getBigDecimal(4);
          String tnxTypeCode = rset.getString(5);
          rset.getString(6);//entity
          String sequential = rset.getString(9);
          String roles = rset.getString(12);
          String separator = ",  ";
          // A sequential matrix joins its roles with an arrow, for example "A  =>  B", instead of
          // "A,  B", so the grid shows the order of approval.
          if (!StringUtils.isEmpty(sequential) && "Y".equalsIgnoreCase(sequential)){
             separator = "  =>  ";
          }
          while (rset.next()){
             if (rset.getInt(1) == Integer.parseInt(matrixId.toString())){
                roles += separator + rset.getString(12);
             }else{
                break;
             }
          }
         // When the inner loop stopped on a row of the next matrix, step back one row so the outer
         // next() lands on that row again and it is not skipped. When the rows ran out, the cursor
         // is after the last row and stays there. This is why the statement is opened
         // scroll-insensitive.
         if ( !(rset.isAfterLast()) && !(rset.isFirst()) && (rset.getInt(1) != Integer.parseInt(matrixId.toString()))){
             rset.previous();
          }

          IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
          aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
          aModify.setClass("gridItemEdit");          
          paramsModifySet = new RequestParametersSet()
             .add(new RequestParameter("operation","MODIFY_FEATURES"))
             .add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
             .add(new RequestParameter("featureid", matrixId.toString()));
          A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
          
          IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
          aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
          aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
          
          paramsDeleteSet = new RequestParametersSet()
             .add(new RequestParameter("operation","DELETE_FEATURES"))
             .add(new RequestParameter("option","AUTHORISATION_MAINTENANCE"))
             .add(new RequestParameter("featureid", matrixId.toString()));

          StringBuilder messageDelete = new StringBuilder();
          if (tnxTypeCode != null){
          	messageDelete.append(Localization.getDecode(language, "C071", tnxTypeCode)).append(" / ");
          }
          // The confirmation text reads "type / product / roles". The type part is left out when
          // the transaction type is null. The text is passed through filterString because it is
          // placed inside a single-quoted JavaScript string.
          messageDelete.append(productCode).append(" / ").append(roles);
           A anchorDelete = new A()
            .setHref("javascript:oblatro.confirmDelete('" + ConvertTools.filterString(messageDelete.toString())
                  + "'," + AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet) + ')')
            .addElement(aDelete);
           StringBuilder actions = new StringBuilder();

           // A row the user may neither modify nor delete is still listed, with an empty ACTION
           // value.
           if (canModify){
              actions.append(anchorModify);
           }

           if (canDelete){
              actions.append(anchorDelete);
           }
           Map extraJSONProperties = new HashMap();
           extraJSONProperties.put("ID", matrixId);
           extraJSONProperties.put("TYPE", Localization.getDecode(language, "C071", tnxTypeCode));
           extraJSONProperties.put("PRODUCTCODE", productCode);
           extraJSONProperties.put("ROLE", roles);
           extraJSONProperties.put("CURCODE", isoCode);
           extraJSONProperties.put("AMOUNT", ConvertTools.normalizeXML(lmtAmt, isoCode, language));
           extraJSONProperties.put("ACTION", actions.toString());
           arr.put(JSONUtils.toJSON(extraJSONProperties));
       }
       jsonData.put("items",arr);
      }catch(Exception e){
         // An empty query is shown as "??" in the error text, so the message never carries an
         // empty pair of brackets.
         query = (query.length()==0) ? query.append("??"): query;
         String error = new StringBuilder("Change Authorisation (").append(query.toString()).append(").").toString();
         LOG.error("Change Authorisation", e);
         GTPException exception = new GTPException(data, error, e);
         // On failure the error is logged and rendered, and the method still returns the JSON
         // object. That object may lack the "items" key or be empty.
         exception.toECS(language,"ERROR_MSG_GLOGAL_LIST");
      }finally{
         // Connection, statement and result set are released on every path, including after a
         // failure.
         Utils.closeResources(con, stmt, rset);
      }
      return jsonData;
   }

   /**
    * Lists the branches of the user's bank, including the bank itself, sorted ascending by
    * abbreviated name. The list is narrowed by the optional abbv_name and name request parameters.
    */
   public JSONObject getBankAccountJSON(RunData data)
   {
   	final String SCREEN_NAME = getScreenName(data);
   	GTPUser user = (GTPUser) data.getUser();
   	String language = user.getLanguage();
   	// Kept so the delete check below can compare each branch id against the user's own company id
   	// as a string.
   	BigDecimal companyId = new BigDecimal(user.getCompanyId());
   	
	String searchAbbvName = data.getParameters().getString("abbv_name");
	String searchName = data.getParameters().getString("name");
   	
	JSONObject companiesJson = new JSONObject();
   	try
   	{
         CompanyComparator comparator = new CompanyComparator();
         comparator.setAscending(true);
         comparator.setComparatorField("ABBV_NAME");
         CompanySet customers = null;

   		// Get the current bank
   		GTPCompany currentBank = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
   		// Get the bank's branches
   		customers = GTPSecurity.getBranchList(currentBank, comparator);
   		// Filters are applied to the fetched set. When both parameters are given, a company must
   		// pass both.
   		if (searchAbbvName != null && !"".equals(searchAbbvName))
   		{
   			customers.filter("ABBV_NAME", searchAbbvName);
   		}
   		if (searchName != null && !"".equals(searchName))
   		{
   			customers.filter("NAME", searchName);
   		}
	    RequestParametersSet paramsModifySet = new RequestParametersSet()
	        .add(new RequestParameter("operation", "MODIFY_FEATURES"))
	        .add(new RequestParameter("option", "BANK_ACCOUNT_MAINTENANCE"))
	        .add(new RequestParameter("featureid", "%"));
	     
	     RequestParametersSet paramsDetailSet = new RequestParametersSet()
	         .add(new RequestParameter("operation", "DISPLAY_FEATURES"))
	         .add(new RequestParameter("option", "BANK_ACCOUNT_MAINTENANCE"))
	         .add(new RequestParameter("featureid", "%"));
	     
	     RequestParametersSet paramsDeleteSet = new RequestParametersSet()
	        .add(new RequestParameter("operation", "DELETE_FEATURES"))
	        .add(new RequestParameter("option", "BANK_ACCOUNT_MAINTENANCE"))
	        .add(new RequestParameter("featureid", "%"));
	     
	     boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder
	               .getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser()).getEntities());
	        
	        boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder
	               .getPermissionFromParameters(SCREEN_NAME, paramsDetailSet), ((GTPUser) data.getUser()).getEntities());
	       
	        boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder
	               .getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());
	        
	        companiesJson.put("identifier", "ID");
	        companiesJson.put("label", "NAME");
	        JSONArray companiesArr = new JSONArray();
	        for (Iterator itr = customers.elements(); itr.hasNext();)
	     	 {
	     		GTPCompany tmpBank = (GTPCompany) itr.next();
	     		String abbvName = tmpBank.getAbbv_name();
	 			String name = tmpBank.getName();
	 			String bankId = tmpBank.getIdAsString();
	 			String typeBank = tmpBank.getType();
	 	        
	 			IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
	 			.setBorder(0);
	 			aModify.setTitle(Localization.getGTPString(language,
	 			"ACTION_USER_MODIFY"));
	 			aModify.setClass("gridItemEdit");
	 			
	 			// The feature id in the links is the HTML-encoded abbreviated name, not the
	 			// numeric company id.
	 			paramsModifySet = new RequestParametersSet().add(
	 			new RequestParameter("operation", "MODIFY_FEATURES"))
	 			.add(
	 			new RequestParameter("option",
	 			"BANK_ACCOUNT_MAINTENANCE"))
	 			.add(
	 			new RequestParameter("featureid", SecurityUtils
	 			.encodeHTML(abbvName)));
	 			
	 			A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME,
	 			paramsModifySet);
	 	        
	 			IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"))
	 			.setBorder(0);
	 			aDelete.setTitle(Localization.getGTPString(language,
	 			"ACTION_USER_DELETE"));
	 			aDelete.setAlt(Localization.getGTPString(language,
	 			"ACTION_USER_DELETE"));
	 			
	 			paramsDeleteSet = new RequestParametersSet().add(
	 			new RequestParameter("operation", "DELETE_FEATURES"))
	 			.add(
	 			new RequestParameter("option",
	 			"BANK_ACCOUNT_MAINTENANCE"))
	 			.add(
	 			new RequestParameter("featureid", SecurityUtils
	 			.encodeHTML(abbvName)));
	 			A anchorDelete = new A()
	 			.setHref(
	 			"javascript:oblatro.confirmDelete('"
	 			+ ConvertTools.filterString(name)
	 			+ "',"
	 			+ AnchorBuilder.newPOSTArguments(
	 			SCREEN_NAME, paramsDeleteSet) + ')')
	 			.addElement(aDelete);
	 	        
	 			IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS"))
	 			.setBorder(0);
	 			aDetails.setTitle(Localization.getGTPString(language,
	 			"ACTION_USER_DISPLAY"));
	 			
	 			paramsDetailSet = new RequestParametersSet().add(
	 			new RequestParameter("operation", "DISPLAY_FEATURES"))
	 			.add(
	 			new RequestParameter("option",
	 			"BANK_ACCOUNT_MAINTENANCE"))
	 			.add(
	 			new RequestParameter("featureid", SecurityUtils
	 			.encodeHTML(abbvName)));
	 			
	 			A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME,
	 			paramsDetailSet);
	 	        
	 			StringBuilder actions = new StringBuilder();
	 	        if (canModify){
	 	           actions.append(anchorModify);
	 	        }
	 	        // Delete is offered only for companies of type "01" and never for the user's own
	 	        // company, even when the user holds the delete permission.
	 	        if (canDelete && "01".equals(typeBank) && !bankId.equals(companyId.toString())){
	 	           actions.append(anchorDelete);
	 	        }
	 	        if (canDisplay){
	 	           actions.append(anchorDisplay);
	 	        }
	 	        Map extraJSONProperties = new HashMap();
	 	        extraJSONProperties.put("ACTION", actions.toString());
	 	        extraJSONProperties.put("ID", bankId);
	 	        // Each item is the company's own properties plus ACTION and ID, and the grid
	 	        // identifies items by ID.
	 	        JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpBank, extraJSONProperties);
	 	        companiesArr.put(tmpCompanyJSONObj);
	     	 }
	        companiesJson.put("items", companiesArr);
	 
	     }catch(Exception e){
	        // The failure is logged and rendered, and the JSON object is still returned without
	        // "items" when the failure came before that key was set.
	        LOG.error("Change Bank Account", e);
	        GTPException exception = new GTPException(data, "Change Bank Account", e);
	        exception.toECS(language,"ERROR_MSG_GLOGAL_LIST");
	     }
	     return companiesJson;
   }

   /**
    * Lists the branches of the user's bank for authentication maintenance, sorted by abbreviated
    * name. Only a modify link is offered.
    */
   public JSONObject getBankAuthenticationJSON(RunData data)
   {
      final String SCREEN_NAME = getScreenName(data);
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      String searchAbbvName = data.getParameters().getString("abbv_name");
      String searchName = data.getParameters().getString("name");
      JSONObject companiesJson = new JSONObject();
      
      try
      {
         CompanyComparator comparator = new CompanyComparator();
         comparator.setAscending(true);
         comparator.setComparatorField("ABBV_NAME");
         CompanySet customers = null;
         // Get the current bank
         GTPCompany currentBank = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
         // Get the bank's branches, without the bank itself
         customers = GTPSecurity.getBranchList(currentBank, comparator);
         // Removal happens before filtering, so the search parameters can never bring the bank
         // back into the list.
         customers.remove(currentBank);
         if (searchAbbvName != null && !"".equals(searchAbbvName))
         {
            customers.filter("ABBV_NAME", searchAbbvName);
         }
         if (searchName != null && !"".equals(searchName))
         {
            customers.filter("NAME", searchName);
         }
         
         RequestParametersSet paramsModifySet = new RequestParametersSet()
         .add(new RequestParameter("operation", "MODIFY_FEATURES"))
         .add(new RequestParameter("option", "BANK_AUTHENTICATION_MAINTENANCE"))
         .add(new RequestParameter("featureid", "%"));

         boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder
               .getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser()).getEntities());
         companiesJson.put("identifier", "ID");
         companiesJson.put("label", "NAME");
         
         JSONArray companiesArr = new JSONArray();
         
         for (Iterator itr = customers.elements(); itr.hasNext();)
         {
            GTPCompany tmpBank = (GTPCompany) itr.next();
            String abbvName = tmpBank.getAbbv_name();
            String bankId = tmpBank.getIdAsString();

            IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
            .setBorder(0);
            aModify.setTitle(Localization.getGTPString(language,
            "ACTION_USER_MODIFY"));
            aModify.setClass("gridItemEdit");
            
            paramsModifySet = new RequestParametersSet().add(
            new RequestParameter("operation", "MODIFY_FEATURES"))
            .add(
            new RequestParameter("option",
            "BANK_AUTHENTICATION_MAINTENANCE"))
            .add(
            new RequestParameter("featureid", SecurityUtils
            .encodeHTML(abbvName)));
            
            A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME,
            paramsModifySet);
            
            StringBuilder actions = new StringBuilder();
            if (canModify){
               actions.append(anchorModify);
            }

            Map extraJSONProperties = new HashMap();
            extraJSONProperties.put("ACTION", actions.toString());
            extraJSONProperties.put("ID", bankId);
            JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpBank, extraJSONProperties);
            companiesArr.put(tmpCompanyJSONObj);
         }
         companiesJson.put("items", companiesArr);
         
      }catch(Exception e){
         LOG.error("Change Bank Authentication", e);
         GTPException exception = new GTPException(data, "Change Bank Authentication", e);
         exception.toECS(language,"ERROR_MSG_GLOGAL_LIST");
      }
      return companiesJson;
  }

	/**
	 * Get the bank authorisation list
	 * 
	 * @param data
	 * @return JSONObject that contains the list
	 */
	public JSONObject getBankAuthorizationJSON(RunData data)
	{
		final String SCREEN_NAME = getScreenName(data);
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		
		StringBuilder query = new StringBuilder();
		
		String language = ((GTPUser)data.getUser()).getLanguage();
		String orderCol	= data.getParameters().getString("order_col");
		String orderType	= data.getParameters().getString("order_type");
		String searchProductCode = data.getParameters().getString("product_code");
		String companyAbbvName = data.getParameters().getString("company", null);
		
		// Only plain column references and sort directions may reach the ORDER BY clause
		if (orderCol != null && !orderCol.matches("[A-Za-z0-9_.,]*"))
		{
			orderCol = null;
		}
		if (orderType != null && !"".equals(orderType)
				&& !"asc".equalsIgnoreCase(orderType.trim()) && !"desc".equalsIgnoreCase(orderType.trim()))
		{
			orderType = null;
		}
		
		JSONObject jsonData = new JSONObject();
		
		try
		{
			GTPCompany bankCompany = null;
        
	        bankCompany = GTPSecurity.getCompany(companyAbbvName, "01");
	        con = PoolBrokerService.getConnection();
	        query = new StringBuilder();
	        query.append("Select matrix.matrix_id, matrix.product_code, matrix.iso_code, matrix.lmt_amt, ").append(" matrix.tnx_type_code, matrix.entity, matrix.wild_card_ind,").append(" matrix.amt_type, matrix.sequential, level1.role_id, level1.order_number, role.rolename ");
			query.append(" from ").append("GTP_MATRIX").append(" matrix, ").append("GTP_MATRIX_ROLE").append(" level1, ").append("GTP_ROLE").append(" role ");
			query.append(" where matrix.company_id = ").append(bankCompany.getIdAsInt()).append(" and matrix.matrix_id = level1.matrix_id ").append(" and level1.role_id = role.role_id");
			
			if (StringUtils.isNotEmpty(searchProductCode) )
			{
				query.append(" and UPPER(matrix.product_code) like '");
				query.append(ConvertTools.prepareStringForQuery(searchProductCode.replace('*', '%').toUpperCase()));
				query.append("%' ");
			}
			if( orderCol != null && !"".equals(orderCol))
			{
				query.append(" order by ");
				query.append(orderCol);
			}
			if( orderCol != null && !"".equals(orderCol) && orderType != null && !"".equals(orderType))
			{
				query.append(" ");
				query.append(orderType);
			}
			if (( orderCol == null ) || "".equals(orderCol))
			{
				query.append(" order by 4, 1, 11 " + " asc ");
			}
			// Scrollable result set: rows of the next matrix are stepped back with previous()
			stmt =
					con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
			rset = stmt.executeQuery(query.toString());
			
			RequestParametersSet paramsModifySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "MODIFY_FEATURES"))
			.add(new RequestParameter("option", "BANK_AUTHORISATION_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"))
			.add(new RequestParameter("company", "%"));
			
			
			RequestParametersSet paramsDeleteSet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DELETE_FEATURES"))
			.add(new RequestParameter("option", "BANK_AUTHORISATION_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"))
			.add(new RequestParameter("company", "%"));
			
			
		
			
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
			GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
			((GTPUser)data.getUser()).getEntities());
			
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
			GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
			((GTPUser)data.getUser()).getEntities());
			
			jsonData.put("identifier", "ID");
			jsonData.put("label", "ID");
			
			JSONArray arr = new JSONArray();
			Integer matrixId;
			String product_code, isoCode, tnxType, role, sequential, roles;
			BigDecimal lmtAmt;
			while (rset.next())
			{
				matrixId = new Integer(rset.getInt(1));
				product_code = rset.getString(2);
	            isoCode = rset.getString(3);
	            lmtAmt = rset.getBigDecimal(4);
	            tnxType = rset.getString(5);
	            rset.getString(6);
	            sequential = rset.getString(9);
				role = rset.getString(12);
				roles = role;
				String separator = ",  ";
		        if (!StringUtils.isEmpty(sequential) && "Y".equalsIgnoreCase(sequential))
		        {
		            separator = "  =>  ";
		        }
				
				while (rset.next() && rset.getInt(1) == Integer.parseInt(matrixId.toString()) )
			    {
					roles += separator + rset.getString(12);
			    }
				if (!rset.isAfterLast() 
						&& !rset.isFirst() 
						&& rset.getInt(1) != Integer.parseInt(matrixId.toString()))
			    {
					rset.previous();
			    }
				String tnxTypeDecode = tnxType;
				if( tnxType != null )
		        {
					tnxTypeDecode = com.oblatro.portal.common.localization.Localization.getDecode(language, "C071", tnxType);
		        }
				
				
				
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "BANK_AUTHORISATION_MAINTENANCE"))
				.add(new RequestParameter("featureid", matrixId.toString()))
				.add(new RequestParameter("company", companyAbbvName));
				
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
				
				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				paramsDeleteSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DELETE_FEATURES"))
				.add(new RequestParameter("option", "BANK_AUTHORISATION_MAINTENANCE"))
				.add(new RequestParameter("featureid", matrixId.toString()))
				.add(new RequestParameter("company", companyAbbvName));
				
				StringBuilder messageDelete = new StringBuilder();
				if (null != tnxTypeDecode)
					messageDelete.append(tnxTypeDecode).append(" / ");
				messageDelete.append(product_code).append(" / ").append(roles);
				
				A anchorDelete = new A()
				.setHref("javascript:oblatro.confirmDelete('" + ConvertTools.filterString(messageDelete.toString()) + "',"
					+ AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet) + ')').addElement(aDelete);
				
				StringBuilder actions = new StringBuilder();
				if (canModify)
				{
					actions.append(anchorModify);
				}
				if (canDelete)
				{
					actions.append(anchorDelete);
				}
				
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ID", matrixId);
				extraJSONProperties.put("TYPE", com.oblatro.portal.common.localization.Localization.getDecode(language, "C071", tnxType));
				extraJSONProperties.put("PRODUCTCODE", product_code);
				extraJSONProperties.put("ROLE", roles);
				extraJSONProperties.put("CURCODE", isoCode);
				extraJSONProperties.put("AMOUNT", ConvertTools.normalizeXML( lmtAmt, isoCode, language));
				extraJSONProperties.put("ACTION", actions.toString());
				
				arr.put(JSONUtils.toJSON(extraJSONProperties));		
		        }
				jsonData.put("items", arr);
		
		}
		catch (Exception e)
		{
			if(query.length() == 0)
				query = query.append("??");
			String error = "Change Authorisation (" + query.toString() + ").";
			LOG.error("Change Authorisation (", e);
			new GTPException(data, error, e).toECS(language,  "ERROR_MSG_GLOGAL_LIST");
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
			
		}
		return jsonData;
	}

	/**
	 * Get a list of customer account
	 * 
	 * @param data
	 * @return JSONObject that contains the list
	 */
	public JSONObject getBankCustomerAccountJSON(RunData data)
	{
		final String SCREEN_NAME = getScreenName(data);
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		JSONObject companiesJson = new JSONObject();
		try
		{
			CompanySet relationship;
			
			CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(true);
			// Retrieve current user's company
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			
			CompanySet customers = GTPSecurity.getCustomerList(currentCompany,comparator);
			relationship = GTPSecurity.getRelationList(currentCompany,comparator);
			relationship.add(customers);
			
			// Filter the list of companies
			if (searchAbbvName != null && !"".equals(searchAbbvName))
			{
				relationship.filter("ABBV_NAME", searchAbbvName);
			}
			if (searchName != null && !"".equals(searchName))
			{
				relationship.filter("NAME", searchName);
			}
			
			RequestParametersSet paramsModifySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "MODIFY_FEATURES"))
			.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));
			
			
			RequestParametersSet paramsDisplaySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
			.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));
			
			RequestParametersSet paramsDeleteSet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DELETE_FEATURES"))
			.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));
			
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
			GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
			((GTPUser)data.getUser()).getEntities());
			
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
			GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDisplaySet),
			((GTPUser)data.getUser()).getEntities());
			
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
			GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
			((GTPUser)data.getUser()).getEntities());
			
			Iterator itr = relationship.elements();
			GTPCompany tmpCompany = null;
			
		
			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");
			JSONArray companiesArr = new JSONArray();
			while ( itr.hasNext())
			{
				tmpCompany = (GTPCompany)itr.next();
				String abbvName = tmpCompany.getAbbv_name();
		        String name = tmpCompany.getName();
		        String companyId = tmpCompany.getIdAsString();
					
				// Modify screen
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"))
				.add(new RequestParameter("featureid", abbvName));
					
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
				
				// Delete screen
				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				paramsDeleteSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DELETE_FEATURES"))
				.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"))
				.add(new RequestParameter("featureid", abbvName));
					
				
				A anchorDelete = new A()
				.setHref("javascript:oblatro.confirmDelete('" + ConvertTools.filterString(name) + "',"
					+ AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet) + ')').addElement(aDelete);
				
				// Display screen
				IMG aDisplay = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);

				aDisplay.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				paramsDisplaySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
				.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"))
				.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
						
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDisplay, SCREEN_NAME, paramsDisplaySet);
		
				Font actionsCell = new Font();
				StringBuilder actions = new StringBuilder();
				
				// Each action link is encapsulated with it's test of availability
				if (customers.contains(tmpCompany))
				{
					// Customer
					if (canModify)
					{
						actionsCell.addElement(anchorModify);
						actions.append(anchorModify);
					}
					if (canDelete)
					{
						actionsCell.addElement(anchorDelete);
						actions.append(anchorDelete);
					}
					if (canDisplay)
					{
						actionsCell.addElement(anchorDisplay);
						actions.append(anchorDisplay);
					}
				}
				else
				{
					// Relationship
					if (canDisplay)
					{
						actionsCell.addElement(anchorDisplay);
						actions.append(anchorDisplay);
					}
				}
				
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", companyId);
				JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
				companiesArr.put(tmpCompanyJSONObj);
			}
			companiesJson.put("items", companiesArr);
		}
		catch (Exception e)
		{
			LOG.error("Change Customer Account", e);
			new GTPException(data, "Change Customer Account", e).toECS(language,  "ERROR_MSG_GLOGAL_LIST");
		}
		
		return companiesJson;
	}

	/**
	 * Get a list of the banks
	 * 
	 * @param data
	 * @return JSONObject 
	 */
	public JSONObject getBankJSON(RunData data)
	{
		final String SCREEN_NAME = getScreenName(data);
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		
		String option  = data.getParameters().getString("option");
		
		JSONObject companiesJson = new JSONObject();
		
		try
		{
			CompanySet customers;
			
			CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(true);
			// Retrieve current user's company
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			
			customers = GTPSecurity.getBranchList(currentCompany,comparator);
		
			// Filter the list of companies
			if (searchAbbvName != null && !"".equals(searchAbbvName))
			{
				customers.filter("ABBV_NAME", searchAbbvName);
			}
			if (searchName != null && !"".equals(searchName))
			{
				customers.filter("NAME", searchName);
			}
			
			
			RequestParametersSet paramsModifySet = new RequestParametersSet()
		.add(new RequestParameter("option", SecurityUtils.encodeHTML(option)))	
		.add(new RequestParameter("company", "%"));	
			
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
			GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
			((GTPUser)data.getUser()).getEntities());
			
			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");
			JSONArray companiesArr = new JSONArray();
			Iterator itr = customers.elements();
			GTPCompany tmpCompany = null;
			while ( itr.hasNext())
			{
				tmpCompany = (GTPCompany)itr.next();
				// We do not have to display the bank of the user
				if( tmpCompany.getIdAsInt() != currentCompany.getIdAsInt())
				{
					String abbvName = tmpCompany.getAbbv_name();
					abbvName = abbvName != null ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;";
					
					String companyId = tmpCompany.getIdAsString();
						
			  	// Modify screen
					
					paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("option",SecurityUtils.encodeHTML(option)))	
				.add(new RequestParameter("company", abbvName));	
					A anchorModify = AnchorBuilder.newPOSTAnchor(
							new Font()
							.addElement(abbvName)
							.setStyle("font-size: 8pt"),
							SCREEN_NAME, paramsModifySet);
					StringBuilder actions = new StringBuilder();
					if (canModify)
					{
						actions.append(anchorModify);
					}
					
					Map extraJSONProperties = new HashMap();
					extraJSONProperties.put("SCREEN", AnchorBuilder.getRelativeURL(SCREEN_NAME, paramsModifySet));
					extraJSONProperties.put("ID", companyId);
					JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
					companiesArr.put(tmpCompanyJSONObj);
				}
			}
			companiesJson.put("items", companiesArr);
		}
		catch (Exception e)
		{
			LOG.error("List Banks", e);
			new GTPException(data, "List Banks", e).toECS(language,  "ERROR_MSG_GLOGAL_LIST");
		}
		
		return companiesJson;
	}

	/**
	 * Get a JSONObject containing list of customers that could be managed by a bank
	 * 
	 * @return JSONObject
	 */
	public JSONObject getBankPermissionsJSON(RunData data)
	{     
		final String SCREEN_NAME = getScreenName(data);
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();

		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");

		JSONObject companiesJson = new JSONObject();

		try 
		{
			CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(true);

			// The list that this portlet will use to display the customers list
			CompanySet customers = null;

			GTPCompany currentBank = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());

			customers = GTPSecurity.getBranchList(currentBank, comparator);
			customers.remove(currentBank);

			if (searchAbbvName != null && !"".equals(searchAbbvName))
			{
				customers.filter("ABBV_NAME", searchAbbvName);
			}

			if (searchName != null && !"".equals(searchName))
			{
				customers.filter("NAME", searchName);
			}

			// Prepare modify link  
			RequestParametersSet paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "BANK_PERMISSIONS_MAINTENANCE")).add(new RequestParameter("featureid", "%"));

			// Prepare details link
			RequestParametersSet paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "BANK_PERMISSIONS_MAINTENANCE")).add(new RequestParameter("featureid", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser)data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet), ((GTPUser)data.getUser()).getEntities());

			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");

			JSONArray companiesArr = new JSONArray();

			Iterator itr = customers.elements();

			while (itr.hasNext())
			{
				GTPCompany tmpBank = (GTPCompany)itr.next();

				String abbvName = tmpBank.getAbbv_name();
				String bankId = tmpBank.getIdAsString();

				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "BANK_PERMISSIONS_MAINTENANCE")).add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "BANK_PERMISSIONS_MAINTENANCE")).add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

				StringBuilder actions = new StringBuilder();

				if (canModify) actions.append(anchorModify);
				if (canDisplay) actions.append(anchorDisplay);

				Map extraJSONProperties = new HashMap();

				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", bankId);

				JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpBank, extraJSONProperties);

				companiesArr.put(tmpCompanyJSONObj);
			}

			companiesJson.put("items", companiesArr);

			return companiesJson;
		}
		catch (Exception e)
		{
			LOG.error("Change bank permissions", e);
			(new GTPException(data, "Change bank permissions", e)).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return companiesJson;
	}

	public JSONObject getBankUserAuthenticationJSON(RunData data)
	{
		final String SCREEN_NAME = getScreenName(data);
		final String language = ((GTPUser)data.getUser()).getLanguage();

		final String searchLastName = data.getParameters().getString("last_name");
		final String searchFirstName = data.getParameters().getString("first_name");
		final String searchLoginId = data.getParameters().getString("loginId");
		JSONObject usersJson = new JSONObject();
		final String companyAbbvName = data.getParameters().getString("company", null);

		try
		{
			GTPCompany customerCompany = null;

			customerCompany = GTPSecurity.getCompany(companyAbbvName, "01");

			UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");

			final GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);

			if (searchLastName != null && !"".equals(searchLastName))
			{
				users.filter("LAST_NAME", searchLastName);
			}
			if (searchFirstName != null && !"".equals(searchFirstName))
			{
				users.filter("FIRST_NAME", searchFirstName);
			}
			if (searchLoginId != null && !"".equals(searchLoginId))
			{
				users.filter("LOGIN_ID", searchLoginId);
			}

			// Prepare modify link
			RequestParametersSet paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "BANK_USER_AUTHENTICATION_MAINTENANCE")).add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser)data.getUser()).getEntities());

			Iterator itr = users.elements();

			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			JSONArray usersArr = new JSONArray();

			while (itr.hasNext())
			{
				GTPUser tmpUser = (GTPUser)itr.next();

				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginId = tmpUser.getName();

				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "BANK_USER_AUTHENTICATION_MAINTENANCE")).add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginId))).add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				StringBuilder actions = new StringBuilder();

				if (canModify) actions.append(anchorModify);
				
				lastName=lastName != null ? lastName : "&nbsp;";
				firstName=firstName != null ? firstName : "&nbsp;";
				loginId=loginId != null ? loginId : "&nbsp;";
				
				Map extraJSONProperties = new HashMap();
				
				extraJSONProperties.put("LOGIN_ID", loginId);
				extraJSONProperties.put("NAME", new StringBuilder(lastName).append("&nbsp;").append(firstName).toString());
				extraJSONProperties.put("ACTION", actions.toString());

				usersArr.put(JSONUtils.toJSON(extraJSONProperties));

			}

			usersJson.put("items", usersArr);

			return usersJson;
		}
		catch (Exception e)
		{
			LOG.error("Change Authentication", e);
			(new GTPException(data, "Change Authentication", e)).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return usersJson;
	}

	public JSONObject getBankUserPermissionJSON(RunData data)
	{
		final String SCREEN_NAME = getScreenName(data);

		String language = ((GTPUser)data.getUser()).getLanguage();
		String searchLastName = data.getParameters().getString("last_name");
		String searchFirstName = data.getParameters().getString("first_name");
		String searchLoginId = data.getParameters().getString("loginId");
		String companyAbbvName = data.getParameters().getString("company", null);

		JSONObject usersJson = new JSONObject();
		try
		{
			GTPCompany customerCompany = null;

			customerCompany = GTPSecurity.getCompany(companyAbbvName, "01");

			IMG imageUp = new IMG(ImageResourceProvider.getImage("UP")).setBorder(0);

			imageUp.setTitle(Localization.getGTPString(language, "SORT_ASC"));

			IMG imageDown = new IMG(ImageResourceProvider.getImage("DOWN")).setBorder(0);

			imageDown.setTitle(Localization.getGTPString(language, "SORT_DESC"));

			UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");

			GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);

			if (searchLastName != null && !"".equals(searchLastName))
			{
				users.filter("LAST_NAME", searchLastName);
			}
			if (searchFirstName != null && !"".equals(searchFirstName))
			{
				users.filter("FIRST_NAME", searchFirstName);
			}
			if (searchLoginId != null && !"".equals(searchLoginId))
			{
				users.filter("LOGIN_ID", searchLoginId);
			}

			// Prepare modify link
			RequestParametersSet paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "BANK_USER_PERMISSIONS_MAINTENANCE")).add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));

			// Prepare details link
			RequestParametersSet paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "BANK_USER_PERMISSIONS_MAINTENANCE")).add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser)data.getUser()).getEntities());			
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet), ((GTPUser)data.getUser()).getEntities());

			Iterator itr = users.elements();

			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			JSONArray usersArr = new JSONArray();
			while (itr.hasNext())
			{
				GTPUser tmpUser = (GTPUser)itr.next();
				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginName = tmpUser.getName();

				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "BANK_USER_PERMISSIONS_MAINTENANCE")).add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName))).add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "BANK_USER_PERMISSIONS_MAINTENANCE")).add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName))).add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

				StringBuilder actions = new StringBuilder();

				if (canModify) actions.append(anchorModify);
				if (canDisplay) actions.append(anchorDisplay);
				
				lastName=lastName != null ? lastName : "&nbsp;";
				firstName=firstName != null ? firstName : "&nbsp;";
				loginName=loginName != null ? loginName : "&nbsp;";

				Map extraJSONProperties = new HashMap();
				
				
				extraJSONProperties.put("LOGIN_ID", loginName);
				extraJSONProperties.put("NAME", new StringBuilder(lastName).append("&nbsp;").append(firstName).toString());
				extraJSONProperties.put("ACTION", actions.toString());

				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
			}

			usersJson.put("items", usersArr);

			return usersJson;
		}
		catch (Exception e)
		{
			LOG.error("Change Permissions", e);
			(new GTPException(data, "Change Permissions", e)).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return usersJson;
	}

	public JSONObject getBankUserProfileJSON(RunData data)
	{
		final String SCREEN_NAME = getScreenName(data);
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		String searchLastName = data.getParameters().getString("last_name");
		String searchFirstName = data.getParameters().getString("first_name");
		String searchLoginId = data.getParameters().getString("loginId");
		String companyAbbvName = data.getParameters().getString("company", null);

		JSONObject usersJson = new JSONObject();
		try
		{
			GTPCompany customerCompany = null;
			customerCompany = GTPSecurity.getCompany(companyAbbvName, "01");

			UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");

			GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);

			if (searchLastName != null && !"".equals(searchLastName))
			{
				users.filter("LAST_NAME", searchLastName);
			}
			if (searchFirstName != null && !"".equals(searchFirstName))
			{
				users.filter("FIRST_NAME", searchFirstName);
			}
			if (searchLoginId != null && !"".equals(searchLoginId))
			{
				users.filter("LOGIN_ID", searchLoginId);
			}

			// Prepare modify link
			RequestParametersSet paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE")).add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));

			// Prepare details link
			RequestParametersSet paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE")).add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));

			// Prepare delete link
			RequestParametersSet paramsDeleteSet = new RequestParametersSet().add(new RequestParameter("operation", "DELETE_FEATURES")).add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE")).add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser)data.getUser()).getEntities());			
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet), ((GTPUser)data.getUser()).getEntities());
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet), ((GTPUser)data.getUser()).getEntities());
			
			Iterator itr = users.elements();

			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			JSONArray usersArr = new JSONArray();
			
			while (itr.hasNext())
			{
				GTPUser tmpUser = (GTPUser)itr.next();

				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginName = tmpUser.getName();
				int userId = tmpUser.getId();

				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE")).add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName))).add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				paramsDeleteSet = new RequestParametersSet().add(new RequestParameter("operation", "DELETE_FEATURES")).add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE")).add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName))).add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				A anchorDelete = new A().setHref(new StringBuilder("javascript:oblatro.confirmDelete('").append(ConvertTools.filterString(lastName)).append(" ").append(ConvertTools.filterString(firstName)).append("',").append(AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet)).append(')').toString()).addElement(aDelete);

				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE")).add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName))).add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

				StringBuilder actions = new StringBuilder();

				if (canModify) actions.append(anchorModify);
				if (canDelete && data.getUser().getId() != userId) actions.append(anchorDelete);
				if (canDisplay) actions.append(anchorDisplay);
				
				lastName=lastName != null ? lastName : "&nbsp;";
				firstName=firstName != null ? firstName : "&nbsp;";
				loginName=loginName != null ? loginName : "&nbsp;";

				Map extraJSONProperties = new HashMap();
				
				
				extraJSONProperties.put("LOGIN_ID", loginName);
				extraJSONProperties.put("NAME", new StringBuilder(lastName).append("&nbsp;").append(firstName).toString());
				extraJSONProperties.put("ACTION", actions.toString());

				
				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
			}

			usersJson.put("items", usersArr);

			return usersJson;
		}
		catch (Exception e)
		{
			LOG.error("List Bank User Account", e);
			(new GTPException(data, "List Bank User Account", e)).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return usersJson;
	}

   /**
    * Get the Back Office Reference IDs for Ajax.
    * @param data RunData.
    * @return Back Office Reference IDs.
    */
   public JSONObject getBoRefIdJSON(RunData data)
   {
      final String SCREEN_NAME = getScreenName(data);
      Connection con = null;
      Statement stmt = null;
      ResultSet rset = null;
      StringBuilder query = new StringBuilder();
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      JSONObject boRefJson = new JSONObject();
      String companyAbbvName = data.getParameters().getString("company", null);
      String searchAbbvName = data.getParameters().getString("abbv_name");
      String searchProductCode = data.getParameters().getString("product_code");
      String searchName = data.getParameters().getString("name");
      try
      {
         query.append("Select paramkey.key_2, paramkey.key_3, data.data_1");
         query.append(" from gtp_large_param_key paramkey inner join gtp_large_param_data data on paramkey.param_id = data.param_id");
         // Rows are chosen by the requested customer's id, while key_1 holds the abbreviated name
         // of the logged-in user's own company.
         query.append(" where paramkey.company_id = '")
              .append(GTPSecurity.getCompany(companyAbbvName).getIdAsString()).append("'");
         query.append(" and paramkey.key_1 = '").append(user.getCompany_abbv_name()).append("'");
         query.append(" and paramkey.parm_id = '").append("P225").append("'");
         if (searchAbbvName != null && !"".equals(searchAbbvName))
         {
            query.append(" and UPPER(paramkey.key_2) like '");
            // "*" becomes the SQL wildcard "%", e.g. "AB*" gives "AB%". With no "*" this is a
            // case-insensitive exact match, unlike the prefix match in the authorisation list.
            query.append(ConvertTools.prepareStringForQuery(searchAbbvName.replace('*', '%').toUpperCase()));
            query.append("' ");
         }
         if (searchProductCode != null && !"".equals(searchProductCode))
         {
            query.append(" and UPPER(paramkey.key_3) like '");
            query.append(ConvertTools.prepareStringForQuery(searchProductCode.replace('*', '%').toUpperCase()));
            query.append("' ");
         }
         if (searchName != null && !"".equals(searchName))
         {
            query.append(" and UPPER(data.data_1) like '");
            query.append(ConvertTools.prepareStringForQuery(searchName.replace('*', '%').toUpperCase()));
            query.append("' ");
         }
         con = PoolBrokerService.getConnection();
         stmt = con.createStatement();
         rset = stmt.executeQuery(query.toString());
         // Items are keyed by their REFERENCE property, and ENTITY is their label.
         boRefJson.put("identifier", "REFERENCE");
         boRefJson.put("label", "ENTITY");

         JSONArray refIdsArr = new JSONArray();
         while (rset.next())
         {
            // The columns follow the select list: key_2 is the entity, key_3 the product code, and
            // data_1 the reference.
            String entity = rset.getString(1);
            String product = rset.getString(2);
            String description = rset.getString(3);            
            
            IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
            aDelete.setTitle(com.oblatro.portal.common.localization.Localization.getGTPString(language, 
                  "ACTION_USER_DELETE"));  
            aDelete.setAlt(com.oblatro.portal.common.localization.Localization.getGTPString(language, 
                  "ACTION_USER_DELETE"));

            // The delete request identifies the row by its reference (featureid) together with the
            // entity and the customer company.
            RequestParametersSet paramsDeleteSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "DELETE_FEATURES"))
            .add(new RequestParameter("option", "CUSTOMER_BOREFERENCE_MAINTENANCE"))
            .add(new RequestParameter("featureid", ConvertTools.filterString(description)))
            .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)))
            .add(new RequestParameter("entitycontext", SecurityUtils.encodeHTML(entity)));
   
            // The reference is both the confirmation text and part of the delete request, so the
            // two always match.
            A anchorDelete = 
               new A().setHref(new StringBuilder("javascript:oblatro.confirmDelete('")
               				  .append(ConvertTools.filterString(description))
               				  .append("',")
                              .append(AnchorBuilder.newPOSTArguments(
                                                            SCREEN_NAME,
                                                            paramsDeleteSet))
                       .append(')')
                       .toString()
                       ).addElement(aDelete);
            
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("ENTITY", entity);
            jsonObj.put("PRODUCTCODE", product);
            jsonObj.put("REFERENCE", description);
            jsonObj.put("ACTION", anchorDelete);
            
            refIdsArr.put(jsonObj);
         }
         boRefJson.put("items", refIdsArr);
      }
      catch (Exception e)
      {
        // On any failure the error is logged, and the method returns the JSON built so far;
        // "items" is absent if the failure came before it was set.
        query =  (query.length()==0) ? query.append("??") : query;
        final String error = new StringBuilder()
        .append("Change Customer Entities (").append(query.toString()).append(")." )
        .toString();
        LOG.error("Change Customer Entities", e);
         new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      finally
      {
         // Connection, statement and result set are closed on success and on failure alike.
         Utils.closeResources(con, stmt, rset);
      }
      return boRefJson;
   }

   /**
    * Get the Customer accounts of the current company,
    * so they can be associated with a Counterparty Account.
    * @param data RunData.
    * @return Customer accounts.
    */
   public JSONObject getCustomerAsCounterpartyJSON(RunData data)
   {
      final String SCREEN_NAME = getScreenName(data);
      JSONObject companiesJson = new JSONObject();
      GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      String searchAbbvName = data.getParameters().getString("abbv_name");
      String searchName = data.getParameters().getString("name");
      String listOfKeys = data.getParameters().getString("list_keys");
      
      try
      {
         CompanyComparator comparator = new CompanyComparator();
         comparator.setAscending(true);
         // Only customers of the logged-in user's own company are listed.
         GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
         CompanySet customers = GTPSecurity.getCustomerList(currentCompany,  
                                                                    comparator);
         
         if (searchAbbvName != null && !"".equals(searchAbbvName))
         {
            customers.filter("ABBV_NAME",  searchAbbvName);
         }
         if (searchName != null && !"".equals(searchName))
         {
            customers.filter("NAME",  searchName);
         }

         // Customers come in ascending order as set on the comparator, after any name filters.
         final Iterator itr = customers.elements();
         companiesJson.put("identifier", "ID");
         companiesJson.put("label", "NAME");
         JSONArray companiesArr = new JSONArray();
      
         GTPCompany tmpCompany;
         String abbvName, name,companyId;
         while (itr.hasNext())
         {
            tmpCompany = (GTPCompany) itr.next();
            abbvName = tmpCompany.getAbbv_name();
            name = tmpCompany.getName();
            companyId = tmpCompany.getIdAsString();

            RequestParametersSet paramsAssociateSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "ASSOCIATE_CUSTOMER_TO_COUNTERPARTY"))
            .add(new RequestParameter("option", "CUSTOMER_COUNTERPARTY"))
            .add(new RequestParameter("company", (abbvName!=null) ? 
                  SecurityUtils.encodeHTML(abbvName) : "&nbsp;"))
                  .add(new RequestParameter("list_keys", SecurityUtils.encodeHTML(listOfKeys)));            

            // Following the link asks for confirmation before going to the association request for
            // that customer.
            A anchorAssociate = new A().setHref(
                                                new StringBuilder()
                                                .append("javascript:oblatro.redirectWithConfirmation(")
                                                .append("'")
                                                .append(ConvertTools.filterString(
                                                      paramsAssociateSet.toString(SCREEN_NAME)))
                                                .append("'")
                                                .append(", oblatro.getLocalization('associateCounterpartyConfirmation')")
                                                .append(')')
                                                .toString()
                                                ).addElement((abbvName!=null) 
                                                             ? SecurityUtils.encodeHTML(abbvName) 
                                                             : "&nbsp;");
            Map extraJSONProperties = new HashMap();
            extraJSONProperties.put("NAME", name);
            // ABBVNAME holds the link HTML, not the plain abbreviated name.
            extraJSONProperties.put("ABBVNAME", anchorAssociate.toString());
            extraJSONProperties.put("ID", companyId);

            final JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(extraJSONProperties);
            companiesArr.put(tmpCompanyJSONObj);
         }

         companiesJson.put("items", companiesArr);

      }
      catch(Exception e)
      {
         LOG.error("Select Customer Account for Counterparty Association", e);
         // As in the other lists, a failure leaves companiesJson possibly without "items".
         new GTPException(data, "Select Customer Account for Counterparty Association", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
      }
      return companiesJson;
   }

   /**
    * Get the Customer Authorisation List for Ajax.
    * @param data RunData.
    * @return Customer Authorisation List.
    */
   public JSONObject getCustomerAuthorisationJSON(RunData data)
   {
      final String SCREEN_NAME = getScreenName(data);
      final GTPUser user = (GTPUser) data.getUser();
      Connection con = null;
      Statement stmt = null;
      ResultSet rset = null;
      StringBuilder query = new StringBuilder();
      String language = user.getLanguage();
      String orderCol = data.getParameters().getString("order_col");
      String orderType = data.getParameters().getString("order_type");
      String searchProductCode = data.getParameters().getString("product_code");
      String searchEntity = data.getParameters().getString("entity");
      final String companyAbbvName = data.getParameters().getString("company", null);
      // The sort column and direction go into the query as they are, so only plain names are accepted
      if (orderCol != null && !orderCol.matches("[A-Za-z0-9_.]+"))
      {
         orderCol = null;
      }
      if (orderType != null && !orderType.matches("(?i)asc|desc"))
      {
         orderType = null;
      }
      GTPAccessControlList acl = null;
      JSONObject jsonData = new JSONObject();
      try
      {
         // Without a company parameter nothing is queried and the JSON comes back with no
         // identifier, label or items.
         if(companyAbbvName != null && !"".equals(companyAbbvName))
         {
            GTPCompany customerCompany = null;
            // The customer company is looked up by its abbreviated name together with the type
            // code "03".
            customerCompany = GTPSecurity.getCompany(companyAbbvName, "03");
            acl = GTPSecurity.getACL(customerCompany);
            
            List entities = com.oblatro.portal.entity.common.Entity.retrieveFromCompany(customerCompany.getIdAsString());
  
            Select selectProductCode = new Select();
            selectProductCode.setName("product_code");
            // The empty first option lets the product list start with no product chosen.
            selectProductCode.addElement(new Option("").addElement(""));
            
            buildProductList(data, acl, selectProductCode, searchProductCode, true);
            
            con = PoolBrokerService.getConnection();
            DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
            query = new StringBuilder();
            query.append("Select matrix.matrix_id, matrix.product_code, matrix.iso_code, matrix.lmt_amt, ")
                 .append(" matrix.tnx_type_code, matrix.entity, matrix.wild_card_ind,")
                 .append(" matrix.amt_type, matrix.sequential, level1.role_id, level1.order_number, role.rolename ");
            query.append(" from ").append("GTP_MATRIX").append(" matrix, ")
                                  .append("GTP_MATRIX_ROLE").append(" level1, ")
                                  .append("GTP_ROLE").append(" role ");
            // company_id is compared as a number here, so it is not quoted.
            query.append(" where matrix.company_id = ").append(customerCompany.getIdAsInt())
                 .append(" and matrix.matrix_id = level1.matrix_id ")
                 .append(" and level1.role_id = role.role_id");
            if (searchProductCode != null && !"".equals(searchProductCode))
            {
               query.append(" and UPPER(matrix.product_code) like '");
               query.append(ConvertTools.prepareStringForQuery(searchProductCode.replace('*', '%').toUpperCase()));
               // The trailing "%" makes this a prefix match, e.g. "LC" also matches "LCX". A "*"
               // typed by the user is a wildcard anywhere in the text.
               query.append("%' ");
            }
            if (searchEntity != null && !"".equals(searchEntity))
            {
               query.append(" and UPPER(matrix.entity) like '");
               query.append(ConvertTools.prepareStringForQuery(searchEntity.replace('*', '%').toUpperCase()));
               // Entity search is also a prefix match, case-insensitive through UPPER.
               query.append("%' ");
            }
            if (orderCol != null && !"".equals(orderCol))
            {
               query.append(" order by ");
               query.append(orderCol);
            }
            if (orderCol != null && !"".equals(orderCol) && orderType != null && !"".equals(orderType))
            {
               query.append(" ");
               query.append(orderType);
            }
            if (orderCol == null || "".equals(orderCol))
            {
               // The role grouping below only joins rows of one matrix when they sit next to each
               // other. This default order keeps them together, because lmt_amt is the same on
               // every row of a matrix and matrix_id comes next; order_number then sets the order
               // of the roles. A caller-chosen sort column does not guarantee this, and a matrix
               // whose rows are apart shows up as several items.
               query.append(" order by 4, 1, 11  asc ");
            }
            // The result set must be scrollable because the role grouping below steps back with
            // rset.previous(); a forward-only statement would fail on that call.
            stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            rset = stmt.executeQuery(dbAdapter.getQueryWithOuterJoins(query.toString()));
            
            Integer matrixId;
            String productCode, isoCode, tnxTypeCode, sequential, roles, entity, separator;
            BigDecimal lmtAmt;
            
            // These sets use "%" in place of a real id and company only so that permissions can be
            // checked once per request. Each row rebuilds them below with its own matrix id.
            RequestParametersSet paramsModifySet = new RequestParametersSet()
            .add(new RequestParameter("operation", "MODIFY_FEATURES"))
            .add(new RequestParameter("option", "CUSTOMER_AUTHORISATION_MAINTENANCE"))
            .add(new RequestParameter("featureid", "%"))
            .add(new RequestParameter("company", "%"));

            RequestParametersSet paramsDeleteSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "DELETE_FEATURES"))
            .add(new RequestParameter("option", "CUSTOMER_AUTHORISATION_MAINTENANCE"))
            .add(new RequestParameter("featureid", "%"))
            .add(new RequestParameter("company", "%"));
            
            // Modify and delete rights are checked once for the whole list, not per matrix, so
            // every row gets the same actions.
            final boolean canModify = GTPSecurityCheck.hasPermission(
                  ((GTPRunData)data).getUserAcl(), 
                  GTPRequestActionBinder.getPermissionFromParameters(
                        SCREEN_NAME, 
                        paramsModifySet), 
                        ((GTPUser)data.getUser()).getEntities());

            final boolean canDelete = GTPSecurityCheck.hasPermission(
                  ((GTPRunData)data).getUserAcl(), 
                  GTPRequestActionBinder.getPermissionFromParameters(
                        SCREEN_NAME, 
                        paramsDeleteSet), 
                        ((GTPUser)data.getUser()).getEntities());

            jsonData.put("identifier", "ID");
            jsonData.put("label", "ID");
            JSONArray arr = new JSONArray();

            while (rset.next())
            {
               matrixId = new Integer(rset.getInt(1));
               productCode = rset.getString(2);
               isoCode = rset.getString(3);
               lmtAmt = rset.getBigDecimal(4);
               tnxTypeCode = rset.getString(5);
               entity = rset.getString(6);
               sequential = rset.getString(9);
               roles = rset.getString(12);
               // The separator is reset for each matrix. A sequential matrix chains its roles in
               // order, e.g. "MAKER  =>  CHECKER"; otherwise they are listed, e.g. "MAKER,
               // CHECKER".
               separator = ",  ";
               if (!StringUtils.isEmpty(sequential) && "Y".equalsIgnoreCase(sequential))
              {
            	  separator = "  =>  ";
              }

               // Gather the role names of the following rows of the same matrix
               while (rset.next() && rset.getInt(1) == Integer.parseInt(matrixId.toString()))
               {
                  // Role names are taken from column 12 in row order. Under the default sort that
                  // is order_number within the matrix.
                  roles += separator + rset.getString(12);
               }

               // Step back so that the outer loop reads the first row of the next matrix
               if (!(rset.isAfterLast()) && !(rset.isFirst()) && rset.getInt(1) != Integer.parseInt(matrixId.toString())) {
                  // When the inner loop stopped because the rows ran out, the cursor is after the
                  // last row, so there is no step back and the outer loop ends.
                  rset.previous();
               }
               IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
               aModify.setTitle(com.oblatro.portal.common.localization.Localization.getGTPString(language,
                             "ACTION_USER_MODIFY"));
               aModify.setClass("gridItemEdit");
               paramsModifySet = 
                  new RequestParametersSet()
                  .add(new RequestParameter("operation", "MODIFY_FEATURES"))
                  .add(new RequestParameter("option", "CUSTOMER_AUTHORISATION_MAINTENANCE"))
                  .add(new RequestParameter("featureid", matrixId.toString()))
                  .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
         
               A anchorModify = 
                  AnchorBuilder.newPOSTAnchor(aModify,
                                                            SCREEN_NAME,
                                                            paramsModifySet);

               IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
               aDelete.setTitle(com.oblatro.portal.common.localization.Localization.getGTPString(language, 
                     "ACTION_USER_DELETE"));  
               aDelete.setAlt(com.oblatro.portal.common.localization.Localization.getGTPString(language, 
                     "ACTION_USER_DELETE"));
               paramsDeleteSet = 
                  new RequestParametersSet()
                  .add(new RequestParameter("operation", "DELETE_FEATURES"))
                  .add(new RequestParameter("option", "CUSTOMER_AUTHORISATION_MAINTENANCE"))
                  .add(new RequestParameter("featureid", matrixId.toString()))
                  .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
         
               StringBuilder messageDelete = new StringBuilder();
               
               // The delete prompt leaves out the entity when the customer has no entities, and
               // the type when it is null. An example is "ENT1 / <decoded type> / LC / MAKER,
               // CHECKER".
               if (!entities.isEmpty())
               {
                  messageDelete.append(entity).append(" / ");
               }
               if (tnxTypeCode != null)
               {
                  messageDelete.append(Localization.getDecode(language,  "C071", tnxTypeCode)).append(" / ");
               }
               messageDelete.append(productCode).append(" / ");
               messageDelete.append(roles);
               
               A anchorDelete = 
                  new A().setHref(new StringBuilder("javascript:oblatro.confirmDelete('")
                                  .append(ConvertTools.filterString(messageDelete.toString()))
                                  .append("',")
                                  .append(AnchorBuilder.newPOSTArguments(
                                                                SCREEN_NAME,
                                                                paramsDeleteSet))
                  .append(')').toString()).addElement(aDelete);
               
               StringBuilder actions = new StringBuilder();
               // When the user has neither right, ACTION is an empty string.
               if (canModify)
               {
                  actions.append(anchorModify);
               }
               if (canDelete)
               {
                  actions.append(anchorDelete);
               }
               Map extraJSONProperties = new HashMap();
               // The ENTITY property is present only for customers that have entities, so rows of
               // other customers carry no ENTITY key.
               if (!entities.isEmpty())
               {
                  extraJSONProperties.put("ENTITY", entity);
               }
               extraJSONProperties.put("ID", matrixId);
               // TYPE is decoded from the C071 code table, the same table used for the delete
               // prompt.
               extraJSONProperties.put("TYPE", Localization.getDecode(language, "C071", tnxTypeCode));
               extraJSONProperties.put("PRODUCTCODE", productCode);
               extraJSONProperties.put("ROLE", roles);
               extraJSONProperties.put("CURCODE", isoCode);
               // The limit amount is formatted for its own currency and the user's language.
               extraJSONProperties.put("AMOUNT", ConvertTools.normalizeXML(lmtAmt, isoCode, language));
               extraJSONProperties.put("ACTION", actions.toString());

               arr.put(JSONUtils.toJSON(extraJSONProperties));
            }
            jsonData.put("items", arr);
         }
      }
      catch (Exception e)
      {
         // "??" stands in for a query that was never built, so the logged message is not empty.
         // The error is swallowed, and the caller gets whatever JSON was filled so far, possibly
         // without "items".
         query = (query.length() == 0) ? query.append("??") : query;
         final String error = new StringBuilder().append(
         "Change Customer Authorisation (").append(query.toString()).append(")." )
         .toString();
         LOG.error("Change Customer Authorisation (", e);
         new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      finally
      {
         Utils.closeResources(con, stmt, rset);
      }
      
      return jsonData;
   }

	public JSONObject getCustomerBankJSON(RunData data) 
	{
		final String SCREEN_NAME = getScreenName(data);
		// Get the user of the request
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		// Get the search criteria from the request
		final String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName		= data.getParameters().getString("name");

		// Construct the JSON Object to be returned
		JSONObject companiesJson = new JSONObject();

		try{

			final CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(false);

			CompanySet customers = null;
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			// The data provider based on the user company
			customers = GTPSecurity.getCustomerList(currentCompany, comparator);

			// Filter The data if needed
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				customers.filter("ABBV_NAME",searchAbbvName);
			}

			if (searchName != null && !"".equals(searchName)) {
				customers.filter("NAME",  searchName);
			}

			RequestParametersSet paramsModifySet = 
				new RequestParametersSet()
			.add(new RequestParameter("operation","MODIFY_FEATURES"))
			.add(new RequestParameter("option","CUSTOMER_BANKS_MAINTENANCE"))
			.add(new RequestParameter("featureid","%"));

			RequestParametersSet paramsDetailSet = 
				new RequestParametersSet()
			.add(new RequestParameter("operation","DISPLAY_FEATURES"))
			.add(new RequestParameter("option","CUSTOMER_BANKS_MAINTENANCE"))
			.add(new RequestParameter("featureid","%"));

			final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());	

			final boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet),
					((GTPUser) data.getUser()).getEntities());


			// Convert the data to JSON format
			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");
			JSONArray companiesArr = new JSONArray();

			Iterator itr = customers.elements();
			while (itr.hasNext()) {
				final GTPCompany  tmpCompany = (GTPCompany) itr.next();
				final String abbvName = tmpCompany.getAbbv_name();
				final String companyId = tmpCompany.getIdAsString();

				final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "CUSTOMER_BANKS_MAINTENANCE"))
				.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				final A anchorModify = 
					AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,paramsModifySet);

				final IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
				.add(new RequestParameter("option", "CUSTOMER_BANKS_MAINTENANCE"))
				.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				final A anchorDisplay = 
					AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);


				StringBuilder actions = new StringBuilder();

				if(canModify)
				{
					actions.append(anchorModify);
				}
				if(canDisplay)
				{
					actions.append(anchorDisplay);
				}

				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", companyId);

				JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);			
				companiesArr.put(tmpCompanyJSONObj);
			}  
			companiesJson.put("items", companiesArr);
		}
		catch (Exception e)
		{
			LOG.error("Change Customer Bank",e);
			new GTPException(data, "Change Customer Bank", e)
			.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}

	public JSONObject getCustomerCounterpartyJSON(RunData data) 
	{
		JSONObject jsonData = new JSONObject();

		// Get the user of the request
		final GTPUser user = (GTPUser) data.getUser();
		Connection con 	= null;
		Statement  stmt = null;
		ResultSet  rset = null;

		StringBuilder query  = new StringBuilder();
		final String language = user.getLanguage();

		// Get the search criteria from the request
		final String searchCustomerAbbvName 		= data.getParameters().getString("customer_abbv_name");
		final String searchCustomerName 			= data.getParameters().getString("customer_name");
		final String searchCounterpartyAbbvName 	= data.getParameters().getString("counterparty_abbv_name");
		final String searchCounterpartyName 		= data.getParameters().getString("counterparty_name");
		final String searchEntity 					= data.getParameters().getString("entity");

		try
		{

			// Only counterparties of the current bank's customers are listed
			final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			final Set bankCustomers = new HashSet();
			for (Iterator itr = GTPSecurity.getCustomerList(currentCompany, new CompanyComparator()).elements(); itr.hasNext();) {
				bankCustomers.add(((GTPCompany) itr.next()).getAbbv_name());
			}

			// Get a connection
			con = PoolBrokerService.getConnection();

			query.append("select counterparty.entity, counterparty.abbv_name, counterparty.name, ")
			.append(" counterparty.beneficiary_id, counterparty.beneficiary_company_abbv_name, ")
			.append(" customer.name, customer.abbv_name, customer.company_id, ")
			.append(" orgCustomer.abbv_name, orgCustomer.name ")
			.append(" from ")
			.append("GTP_COMPANY" + " orgCustomer, ")
			.append("GTP_MASTER_BENEFICIARY" + " counterparty ")
			.append("left outer join ").append("GTP_COMPANY")
			.append(" customer ON customer.abbv_name = counterparty.beneficiary_company_abbv_name ")
			.append(" where ")
			.append(" orgCustomer.company_id = counterparty.company_id")
			.append(" and orgCustomer.type = '" + "03" + "'");

			if (searchEntity != null && !"".equals(searchEntity))
				query.append(" and UPPER(counterparty.entity) like '")
				.append(ConvertTools.prepareStringForQuery(searchEntity.replace('*', '%').toUpperCase()))
				.append("' ");

			if (searchCustomerAbbvName != null && !"".equals(searchCustomerAbbvName))
				query.append(" and UPPER(orgCustomer.abbv_name) like '")
				.append(ConvertTools.prepareStringForQuery(searchCustomerAbbvName.replace('*', '%').toUpperCase()))
				.append("' ");

			if (searchCustomerName != null && !"".equals(searchCustomerName))
				query.append(" and UPPER(orgCustomer.name) like '")
				.append(ConvertTools.prepareStringForQuery(searchCustomerName.replace('*', '%').toUpperCase()))
				.append("' ");

			if (searchCounterpartyAbbvName != null && !"".equals(searchCounterpartyAbbvName))
				query.append(" and UPPER(counterparty.abbv_name) like '")
				.append(ConvertTools.prepareStringForQuery(searchCounterpartyAbbvName.replace('*', '%').toUpperCase()))
				.append("' ");

			if (searchCounterpartyName != null && !"".equals(searchCounterpartyName))
				query.append(" and UPPER(counterparty.name) like '")
				.append(ConvertTools.prepareStringForQuery(searchCounterpartyName.replace('*', '%').toUpperCase()))
				.append("' ");

			query.append(" order by 1 asc");

			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());

			int counter = 0;
			jsonData.put("identifier", "ID");
			jsonData.put("label", "CUSTOMERNAME");
			JSONArray arr = new JSONArray();

			while (rset.next()) 
			{
				// Read the DB values
				final String entity 				= rset.getString(1);
				final String counterpartyAbbvName 	= rset.getString(2);
				final String counterpartyName 		= rset.getString(3);
				final int counterpartyId 			= rset.getInt(4);

				String counterpartyCompanyName 		= rset.getString(5);
				final String orgCustomerAbbvName 	= rset.getString(9);
				final String orgCustomerName 		= rset.getString(10);

				if (!bankCustomers.contains(orgCustomerAbbvName)) {
					continue;
				}

				// handle null values
				counterpartyCompanyName = counterpartyCompanyName != null ? counterpartyCompanyName : "&nbsp;";
				final String customerAbbvName = orgCustomerAbbvName != null ? orgCustomerAbbvName : "&nbsp;";
				final String customerName = orgCustomerName != null ? orgCustomerName : "&nbsp;";
				final String abbvName = counterpartyAbbvName != null ? counterpartyAbbvName : "&nbsp;";
				final String name = counterpartyName != null ? counterpartyName : "&nbsp;";
				final String ent = entity != null ? entity : "&nbsp;";

				final Input gridCheckbox = new Input().setType("checkbox");
				gridCheckbox.addAttribute("dojoType", "dijit.form.CheckBox");
				gridCheckbox.addAttribute("onclick", "fncCheckSelectAll(this)");

				final String id = new StringBuilder(String.valueOf(counterpartyId)).append("_").append(abbvName).toString();
				gridCheckbox.setClass("gridCheckbox");
				gridCheckbox.setName(id);
				gridCheckbox.setID(id);

				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ID", String.valueOf(++counter));
				extraJSONProperties.put("COUNTERPARTYCOMPANYNAME", counterpartyCompanyName);
				extraJSONProperties.put("CUSTOMERABBVNAME", customerAbbvName);
				extraJSONProperties.put("CUSTOMERNAME", customerName);
				extraJSONProperties.put("COUNTERPARTYABBVNAME", abbvName);
				extraJSONProperties.put("COUNTERPARTYNAME", name);
				extraJSONProperties.put("ENTITY", ent);
				extraJSONProperties.put("ACTION", gridCheckbox.toString());


				arr.put(JSONUtils.toJSON(extraJSONProperties));


			}

			jsonData.put("items", arr);

		}
		catch (Exception e)
		{
			query = query.length() == 0 ? query.append("??") : query;
			String error = new StringBuilder("Customer Counterparty Association: ").append(query.toString()).toString();
			LOG.error("Customer Counterparty Association: ",e);
			new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");

		}
		finally {
			Utils.closeResources(con, stmt, rset);
		}


		return jsonData;
	}

	// POUR RECUPERER LES ENTITY
	public JSONObject getCustomerEntityDataJSON (RunData data)
	{
		final String SCREEN_NAME = getScreenName(data);
		// Get the user of the request
		final GTPUser user 	 = (GTPUser) data.getUser();
		Connection con  	 = null;
		Statement  stmt  	 = null;
		ResultSet  rset  	 = null;
		StringBuilder  query = new StringBuilder();

		final String language   = user.getLanguage();
		final String companyAbbvName = data.getParameters().getString("company", null);

		// Get the search criteria from the request
		final String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName		= data.getParameters().getString("name");

		// Construct the JSON Object to be returned
		JSONObject jsonData = new JSONObject();

		try
		{

			con = PoolBrokerService.getConnection();

			query.append("Select abbv_name, name")
			.append(" from gtp_entity data")
			.append(" where data.company_abbv_name = '")
			.append(companyAbbvName != null ? ConvertTools.prepareStringForQuery(companyAbbvName) : null)
			.append("'");

			if (searchAbbvName != null && !"".equals(searchAbbvName))
				query.append(" and UPPER(data.abbv_name) like '")
				.append(ConvertTools.prepareStringForQuery(searchAbbvName.replace('*', '%').toUpperCase()))
				.append("' ");

			if (searchName != null && !"".equals(searchName))
				query.append(" and UPPER(data.name) like '")
				.append(ConvertTools.prepareStringForQuery(searchName.replace('*', '%').toUpperCase()))
				.append("' ");

			query.append(" order by 1 asc");

			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());


			jsonData.put("identifier", "ID");
			jsonData.put("label", "NAME");
			JSONArray arr = new JSONArray();
			int count = 0;

			while (rset.next())
			{
				count++;
				final String entity = rset.getString(1);
				String description = rset.getString(2);

				final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");

				RequestParametersSet paramsModifySet = 
					new RequestParametersSet()
				.add(new RequestParameter("operation","MODIFY_FEATURES"))
				.add(new RequestParameter("option","CUSTOMER_ENTITY_MAINTENANCE"))
				.add(new RequestParameter("featureid",entity))
				.add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)));

				final A anchorModify = 
					AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,paramsModifySet);

				final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));

				RequestParametersSet paramsDeleteSet = 
					new RequestParametersSet()
				.add(new RequestParameter("operation", "DELETE_FEATURES"))
				.add(new RequestParameter("option", "CUSTOMER_ENTITY_MAINTENANCE"))
				.add(new RequestParameter("featureid", ConvertTools.filterString (entity.toString())))
				.add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)));

				final A anchorDelete = new A().setHref("javascript:" + "oblatro.confirmDelete('"+ConvertTools.filterString (entity) + "'," +
						AnchorBuilder.newPOSTArguments(
								SCREEN_NAME,paramsDeleteSet) +")").addElement(aDelete);




				final IMG aDisplay = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0); 
				aDisplay.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));

				RequestParametersSet paramsDisplaySet = 
					new RequestParametersSet()
				.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
				.add(new RequestParameter("option", "CUSTOMER_ENTITY_MAINTENANCE"))
				.add(new RequestParameter("featureid", entity.toString()))
				.add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)));

				final A anchorDisplay = 
					AnchorBuilder.newPOSTAnchor(aDisplay, SCREEN_NAME, paramsDisplaySet);



				StringBuilder actions = new StringBuilder();
				actions.append(anchorModify).append(anchorDelete).append(anchorDisplay);


				description = description != null ? description : "&nbsp;";
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ABBVNAME", entity);
				extraJSONProperties.put("NAME", description);
				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", new StringBuilder("Entity_").append(String.valueOf(count)).toString());

				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}

			jsonData.put("items", arr);

		}
		catch (Exception e)
		{
			query = query.length() == 0 ? query.append("??") : query;
			String error = new StringBuilder("Change Customer Entities (").append(query.toString()).append(").").toString();
			LOG.error("Change Customer Entities",e);
			new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");

		}
		finally {
			Utils.closeResources(con, stmt, rset);
		}


		return jsonData;
	}

	public JSONObject getCustomerJSON(RunData data) {
		final String SCREEN_NAME = getScreenName(data);

		// Get the user of the request
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		// Get the search criteria from the request
		final String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName		= data.getParameters().getString("name");
		final String option   		= data.getParameters().getString("option");

		// Construct the JSON Object to be returned
		JSONObject companiesJson = new JSONObject();

		try{

			final CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(false);

			// The data provider based on the user company
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			CompanySet customers = GTPSecurity.getCustomerList(currentCompany, comparator);

			// Filter The data if needed
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				customers.filter("ABBV_NAME",searchAbbvName);
			}

			if (searchName != null && !"".equals(searchName)) {
				customers.filter("NAME",  searchName);
			}

			RequestParametersSet paramsModifySet = 
				new RequestParametersSet()
			.add(new RequestParameter("option",option))
			.add(new RequestParameter("company","%"));

			GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());	


			final Iterator itr = customers.elements();

			// Convert the data to JSON format
			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");
			JSONArray companiesArr = new JSONArray();

			while (itr.hasNext()) {
				final GTPCompany  tmpCompany = (GTPCompany) itr.next();
				String abbvName = tmpCompany.getAbbv_name();
				abbvName = abbvName != null ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;";
				final String companyId = tmpCompany.getIdAsString();

				paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("option",SecurityUtils.encodeHTML(option)))
				.add(new RequestParameter("company",abbvName));


				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("SCREEN", AnchorBuilder.getRelativeURL(SCREEN_NAME,paramsModifySet));
				extraJSONProperties.put("ID", companyId);

				JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);			
				companiesArr.put(tmpCompanyJSONObj);
			}  
			companiesJson.put("items", companiesArr);
		}
		catch (Exception e)
		{
			LOG.error("Select Customer Account",e);
			new GTPException(data, "Select Customer Account", e)
			.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}


		return companiesJson;
	}

    /**
	 * Returns the Customer permission data in JSON format
	 **/
	public JSONObject getCustomerPermissionJSON(RunData data)
	{
		final String SCREEN_NAME = getScreenName(data);
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		JSONObject companiesJson = new JSONObject();
		try
		{
			CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(false);
			
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			CompanySet companies = GTPSecurity.getCustomerList(currentCompany, comparator);
			CompanySet customers = GTPSecurity.getRelationList(currentCompany, comparator);

			customers.add(companies);
			
			// Setting filters in the list if parameters have been entered in order to filter the result
			if (searchAbbvName != null && !"".equals(searchAbbvName))
			{
				customers.filter("ABBV_NAME", searchAbbvName);
			}
			
			if (searchName != null && !"".equals(searchName))
			{
				customers.filter("NAME", searchName);
			}
	
			// Test if the user has the permission to modify / display permissions of customers
			RequestParametersSet paramsModifySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_PERMISSIONS_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));

			RequestParametersSet paramsDetailSet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_PERMISSIONS_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
				((GTPUser)data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet),
				((GTPUser)data.getUser()).getEntities());

			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");
			
			JSONArray companiesArr = new JSONArray();
			
			Iterator itr = customers.elements();
			while (itr.hasNext())
			{
				GTPCompany tmpCompany = (GTPCompany) itr.next();
				
				String abbvName = tmpCompany.getAbbv_name();
				String companyId = tmpCompany.getIdAsString();

				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_PERMISSIONS_MAINTENANCE"))
					.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet()
					.add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_PERMISSIONS_MAINTENANCE"))
					.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

				Font actionsCell = new Font();
				StringBuilder actions = new StringBuilder();
				
				if (companies.contains(tmpCompany))
				{
					if (canModify)
					{
						actionsCell.addElement(anchorModify);
						actions.append(anchorModify);
					}
					
					if (canDisplay)
					{
						actionsCell.addElement(anchorDisplay);
						actions.append(anchorDisplay);
					}
				}
				else
				{
					if (canDisplay)
					{
						actionsCell.addElement(anchorDisplay);
						actions.append(anchorDisplay);
					}
				}
				
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", companyId);
				
				JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
				
				companiesArr.put(tmpCompanyJSONObj);
			}
			
			companiesJson.put("items", companiesArr);	
		}
		catch (Exception e)
		{
			LOG.error("Change Customer Permissions", e);
			GTPException MyException = new GTPException(data, "Change Customer Permissions", e);
			MyException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}

	/**
	 * Returns the customer references data in JSON format
	 */
	public JSONObject getCustomerReferencesJSON(RunData data)
	{
		final String SCREEN_NAME = getScreenName(data);
		GTPUser user = (GTPUser)data.getUser();
		String language = ((GTPUser)data.getUser()).getLanguage();
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		JSONObject companiesJson = new JSONObject();
		try
		{
			CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(false);
			
			// We get the list of all the customers
			CompanySet customers = null;
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			customers = GTPSecurity.getCustomerList(currentCompany, comparator);
			
			// Setting filters in the list if parameters have been entered in order to filter the result
			if (searchAbbvName != null && !"".equals(searchAbbvName))
			{
				customers.filter("ABBV_NAME", searchAbbvName);
			}
			
			if (searchName != null && !"".equals(searchName))
			{
				customers.filter("NAME", searchName);
			}
	
			// Test if the user has the permission to modify / display references of customers
			RequestParametersSet paramsModifySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_REFERENCES_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));

			RequestParametersSet paramsDetailSet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_REFERENCES_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
				((GTPUser)data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet),
				((GTPUser)data.getUser()).getEntities());

			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");
			
			JSONArray companiesArr = new JSONArray();
			
			Iterator itr = customers.elements();
			while (itr.hasNext())
			{
				GTPCompany tmpCompany = (GTPCompany) itr.next();
				
				String abbvName = tmpCompany.getAbbv_name();
				String companyId = tmpCompany.getIdAsString();
				
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_REFERENCES_MAINTENANCE"))
					.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
				
				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet()
					.add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_REFERENCES_MAINTENANCE"))
					.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));

				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);
				
				StringBuilder actions = new StringBuilder();
				
				if (canModify)
				{
					actions.append(anchorModify);
				}
				
				if (canDisplay)
				{
					actions.append(anchorDisplay);
				}
				
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", companyId);
				
				JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
				
				companiesArr.put(tmpCompanyJSONObj);
			}
			
			companiesJson.put("items", companiesArr);			
		}
		catch (Exception e)
		{
			LOG.error("Change Customer Bank", e);
			GTPException MyException = new GTPException(data, "Change Customer Bank", e);
			MyException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}

	/**
	 * Returns the customer users authentication
	 */
	public JSONObject getCustomerUserAuthenticationJSON(RunData data)
	{
		final String SCREEN_NAME = getScreenName(data);
		String language = ((GTPUser)data.getUser()).getLanguage();

		// Search parameters
		String searchLastName = data.getParameters().getString("last_name");
		String searchFirstName = data.getParameters().getString("first_name");
		String searchLoginId = data.getParameters().getString("loginId");
		
		String companyAbbvName = data.getParameters().getString("company", null);
		
		JSONObject usersJson = new JSONObject();
		
		try
		{
			GTPCompany customerCompany = null;
			customerCompany = GTPSecurity.getCompany(companyAbbvName, "03");
			
			UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);
			
			// Setting filters in the user list if parameters have been entered in order to filter the result
			if (searchLastName != null && !"".equals(searchLastName))
			{
				users.filter("LAST_NAME", searchLastName);
			}
			
			if (searchFirstName != null && !"".equals(searchFirstName))
			{
				users.filter("FIRST_NAME", searchFirstName);
			}
			
			if (searchLoginId != null && !"".equals(searchLoginId))
			{
				users.filter("LOGIN_ID", searchLoginId);
			}

			// Permissions for Modification
			RequestParametersSet paramsModifySet = new RequestParametersSet()
										 .add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_USER_AUTHENTICATION_MAINTENANCE"))
									   .add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser)data.getUser()).getEntities());
			
			
			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			
			JSONArray usersArr = new JSONArray();
			
			Iterator itr = users.elements();
			while (itr.hasNext())
			{
				GTPUser tmpUser = (GTPUser) itr.next();
				
				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginId = tmpUser.getName();

				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
										.add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_USER_AUTHENTICATION_MAINTENANCE"))
									  .add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginId)))
									  .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
				
				StringBuilder actions = new StringBuilder();
				
				if (canModify)
				{
					actions.append(anchorModify);
				}
				
				lastName = lastName != null ? lastName : "&nbsp;";
				firstName = firstName != null ? firstName : "&nbsp;";
				loginId = loginId != null ? loginId : "&nbsp;";
				
				
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID", loginId);
				extraJSONProperties.put("NAME", new StringBuilder(String.valueOf(lastName)).append("&nbsp;").append(firstName).toString());
				extraJSONProperties.put("ACTION", actions.toString());
				
				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			
			usersJson.put("items", usersArr);
			
		}
		catch (Exception e)
		{
			LOG.error("Change Authentication", e);
			GTPException MyException = new GTPException(data, "Change Authentication", e);
			MyException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		
		return usersJson;
	}

	/**
	 * Returns the customer users entities
	 */
	public JSONObject getCustomerUserEntityJSON(RunData data)
	{
		final String SCREEN_NAME = getScreenName(data);
		String language = ((GTPUser)data.getUser()).getLanguage();

	    // Search parameters
		String searchLastName = data.getParameters().getString("last_name");
		String searchFirstName = data.getParameters().getString("first_name");
		String searchLoginId = data.getParameters().getString("loginId");
		
		String companyAbbvName = data.getParameters().getString("company", null);
		
		JSONObject usersJson = new JSONObject();

		try
		{
			GTPCompany customerCompany = null;
			customerCompany = GTPSecurity.getCompany(companyAbbvName, "03");
			
			UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);

			// Setting filters in the user list if parameters have been entered in order to filter the result
			if (searchLastName != null && !"".equals(searchLastName))
			{
				users.filter("LAST_NAME", searchLastName);
			}
			
			if (searchFirstName != null && !"".equals(searchFirstName))
			{
				users.filter("FIRST_NAME", searchFirstName);
			}
			
			if (searchLoginId != null && !"".equals(searchLoginId))
			{
				users.filter("LOGIN_ID", searchLoginId);
			}

			// Permissions for Modification
			RequestParametersSet paramsModifySet = new RequestParametersSet()
										 .add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_USER_ENTITIES_MAINTENANCE"))
									   .add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));

			// Display permissions
			RequestParametersSet paramsDetailSet = new RequestParametersSet()
										   .add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_USER_ENTITIES_MAINTENANCE"))
									     .add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));
			
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser)data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet), ((GTPUser)data.getUser()).getEntities());

			Iterator itr = users.elements();
			GTPUser tmpUser = null;
			
			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			
			JSONArray usersArr = new JSONArray();
			
			while (itr.hasNext())
			{
				tmpUser = (GTPUser) itr.next();
				
				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginName = tmpUser.getName();

				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
										.add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_USER_ENTITIES_MAINTENANCE"))
									  .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)))
									  .add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);


				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet()
										.add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_USER_ENTITIES_MAINTENANCE"))
										.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)))
										.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));

				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);
				
				StringBuilder actions = new StringBuilder();
				
				if (canModify)
				{
					actions.append(anchorModify);
				}
				
				if (canDisplay)
				{
					actions.append(anchorDisplay);
				}
				
				lastName = lastName != null ? lastName : "&nbsp;";
				firstName = firstName != null ? firstName : "&nbsp;";
				loginName = loginName != null ? loginName : "&nbsp;";
				
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID", loginName);
				extraJSONProperties.put("NAME", new StringBuilder(String.valueOf(lastName)).append("&nbsp;").append(firstName).toString());
				extraJSONProperties.put("ACTION", actions.toString());
				
				usersArr.put(JSONUtils.toJSON(extraJSONProperties));				
			}
			
			usersJson.put("items", usersArr);
		}
		catch (Exception e)
		{
			LOG.error("Change Permissions", e);
			GTPException MyException = new GTPException(data, "Change Permissions", e);
			MyException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		
		return usersJson;
	}

	public JSONObject getCustomerUserPermissionJSON(RunData data)
	{
		final String SCREEN_NAME = getScreenName(data);
		String language = ((GTPUser)data.getUser()).getLanguage();
		
		String searchLastName = data.getParameters().getString("last_name");
		
		String searchFirstName = data.getParameters().getString("first_name");
		String searchLoginId = data.getParameters().getString("loginId");
		String companyAbbvName = data.getParameters().getString("company", null);
		
		JSONObject usersJson = new JSONObject();
		
		try
		{
			GTPCompany customerCompany = null;
			
			// The company is looked up from the request's "company" parameter; the same raw value
			// later goes, HTML-encoded, into every row's links.
			customerCompany = GTPSecurity.getCompany(companyAbbvName,"03");
			
			
			UserComparator comparator = new UserComparator();
			// Users are sorted by last name in descending order.
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			
			GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);
			
			// Each non-empty criterion is applied in turn to the same set, so all given criteria
			// must match. With no criteria, every user of the company is listed.
			if(searchLastName != null && !"".equals(searchLastName)) 
			{
				users.filter("LAST_NAME", searchLastName);
			}
			if(searchFirstName != null && !"".equals(searchFirstName)) 
			{
				users.filter("FIRST_NAME", searchFirstName);
			}
			if(searchLoginId != null && !"".equals(searchLoginId)) 
			{
				users.filter("LOGIN_ID", searchLoginId);
			}
			
			// These sets use "%" for featureid and company so they describe the generic
			// permission, not one row. Inside the loop the same variables are reassigned with the
			// concrete values used to build each row's link.
			RequestParametersSet paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_USER_PERMISSIONS_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));
			
			RequestParametersSet paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES")).add(new RequestParameter("option", "CUSTOMER_USER_PERMISSIONS_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));
			
			// Permissions are checked once per request against the wildcard sets above. Every row
			// therefore shows the same links, and a row whose user lacks both permissions gets an
			// empty ACTION string.
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet), ((GTPUser) data.getUser()).getEntities());
			
	        // The iterator is taken only after filtering, so it walks the narrowed set.
	        Iterator itr = users.elements();
	        
	        usersJson.put("identifier", "LOGIN_ID");
	        usersJson.put("label", "NAME");
			JSONArray usersArr = new JSONArray();
			
	        while(itr.hasNext())
	        {
	        	GTPUser tmpUser = (GTPUser)itr.next();
		        
		        String lastName = tmpUser.getLastName();
		        String firstName = tmpUser.getFirstName();
		        String loginName = tmpUser.getName();
		        
		        final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
		        aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
		        aModify.setClass("gridItemEdit");
		        
		        paramsModifySet = new RequestParametersSet()
		        						.add(new RequestParameter("operation", "MODIFY_FEATURES"))
		        						.add(new RequestParameter("option", "CUSTOMER_USER_PERMISSIONS_MAINTENANCE"))
		        						.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)))
		        						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
		        
		        final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,paramsModifySet);
		       
		        final IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
		        aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
		        paramsDetailSet = new RequestParametersSet()
		        						.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
		        						.add(new RequestParameter("option", "CUSTOMER_USER_PERMISSIONS_MAINTENANCE"))
		        						.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)))
		        						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
		        
		        final A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails,SCREEN_NAME,paramsDetailSet);
		        
		        StringBuilder actions = new StringBuilder();
		        // Link order in the cell is modify, then display; a link is left out when its
		        // permission is missing.
		        if(canModify)
		        {
		        	actions.append(anchorModify);
		        }
		        if(canDisplay)
		        {
		        	actions.append(anchorDisplay);
		        }
		        
		        // Null name parts become "&nbsp;" so the grid cell is never blank. A null last
		        // name with first name "Ann" gives NAME "&nbsp;&nbsp;Ann". The anchors above were
		        // already built from the raw values.
		        final String tmpLastName = lastName != null ? lastName : "&nbsp;";
		        final String tmpFirstName = firstName != null ? firstName : "&nbsp;";
		        final String tmpLoginID = loginName != null ? loginName : "&nbsp;";
				
				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID", tmpLoginID);
				extraJSONProperties.put("NAME", new StringBuilder(tmpLastName).append("&nbsp;").append(tmpFirstName).toString());
				extraJSONProperties.put("ACTION", actions.toString());
		        
				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
	        }
	        usersJson.put("items",usersArr); 
	        return usersJson;
		}
		catch(Exception e) 
		{ 
			LOG.error("Change Permissions", e);
			GTPException ex = new GTPException(data, "Change Permissions", e);
			ex.toECS(language, "ERROR_MSG_GLOGAL_LIST"); 
		}      
		return usersJson;
	}

	/**
	 * Same as the permission list, but for user profile maintenance, adding a delete link between
	 * modify and display.
	 */
	public JSONObject getCustomerUserProfileJSON(RunData data) 
	{
		final String SCREEN_NAME = getScreenName(data);
		
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		
		final String searchLastName = data.getParameters().getString("last_name");
		final String searchFirstName = data.getParameters().getString("first_name");
		final String searchLoginId = data.getParameters().getString("loginId");
		final String companyAbbvName = data.getParameters().getString("company", null);
		
		JSONObject usersJson = new JSONObject();
		
		try
		{
			GTPCompany customerCompany = null;
			
			customerCompany = GTPSecurity.getCompany(companyAbbvName,"03");
			
			
			UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			
			final GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);
			
			if(searchLastName != null && !"".equals(searchLastName)) 
			{
				users.filter("LAST_NAME", searchLastName);
			}
			if(searchFirstName != null && !"".equals(searchFirstName)) 
			{
				users.filter("FIRST_NAME", searchFirstName);
			}
			if(searchLoginId != null && !"".equals(searchLoginId)) 
			{
				users.filter("LOGIN_ID", searchLoginId);
			}
			
			RequestParametersSet paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES"))
			.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));
			
			RequestParametersSet paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES"))
			.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));
			
			RequestParametersSet paramsDeleteSet = new RequestParametersSet().add(new RequestParameter("operation", "DELETE_FEATURES"))
			.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%")).add(new RequestParameter("company", "%"));
			
			final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser()).getEntities());
			final boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet), ((GTPUser) data.getUser()).getEntities());
			final boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());
			
			final Iterator itr = users.elements();
	        
	        usersJson.put("identifier", "LOGIN_ID");
	        usersJson.put("label", "NAME");
			final JSONArray usersArr = new JSONArray();
			
	        while(itr.hasNext())
	        {
	        	GTPUser tmpUser = (GTPUser)itr.next();
		        
		        String lastName = tmpUser.getLastName();
		        String firstName = tmpUser.getFirstName();
		        String loginName = tmpUser.getName();
		       
		        final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
		        aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
		        aModify.setClass("gridItemEdit");

		        paramsModifySet = new RequestParametersSet()
		        				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
		        				.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"))
		        				.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)))
		        				.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
		        
		        final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,paramsModifySet);
		        
		        final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
		        aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
		        aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
		       
		        paramsDeleteSet = new RequestParametersSet()
		        				.add(new RequestParameter("operation", "DELETE_FEATURES"))
		        				.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"))
		        				.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)))
		        				.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
		        
		        // The delete link runs oblatro.confirmDelete with a quoted "last first" label and
		        // the POST arguments. The names pass through ConvertTools.filterString because
		        // they sit inside a single-quoted script string. They are used here before the
		        // "&nbsp;" substitution below.
		        final A anchorDelete = new A().setHref(new StringBuilder().append("javascript:oblatro.confirmDelete('").append(ConvertTools.filterString(lastName)).append(" ").append(ConvertTools.filterString(firstName)).append("',").append(AnchorBuilder.newPOSTArguments(SCREEN_NAME,paramsDeleteSet)).append(')').toString()).addElement(aDelete);
		        
		        final IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
		        aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
		        
		        paramsDetailSet = new RequestParametersSet()
		        				.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
		        				.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"))
		        				.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)))
		        				.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
		        
		        final A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails,SCREEN_NAME,paramsDetailSet);
		        
		        
		        final StringBuilder actions = new StringBuilder();
		        
		        if(canModify)
		        {
		        	actions.append(anchorModify);
		        }
		        
		        // Link order in the cell is modify, delete, display.
		        if(canDelete)
		        {
		        	actions.append(anchorDelete);
		        }
		        
		        if(canDisplay)
		        {
		        	actions.append(anchorDisplay);
		        }
		        
		        lastName = lastName != null ? lastName : "&nbsp;";
		        firstName = firstName != null ? firstName : "&nbsp;";
		        loginName = loginName != null ? loginName : "&nbsp;";
				
				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID", loginName);
				extraJSONProperties.put("NAME", new StringBuilder(lastName).append("&nbsp;").append(firstName).toString());
				extraJSONProperties.put("ACTION", actions.toString());
		        
				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
	        }
	        usersJson.put("items",usersArr); 
	        return usersJson;
		}
		catch(Exception e) 
		{ 
			LOG.error("Change Customer User Account", e);
			GTPException ex = new GTPException(data, "Change Customer User Account", e);
			ex.toECS(language, "ERROR_MSG_GLOGAL_LIST"); 
		}      
		return usersJson;
	}

	/**
	 * Lists guarantee documents of the current user's company, with modify and delete links only;
	 * there is no display permission check in this grid.
	 */
	public JSONObject getGuaranteeJSON(RunData data) {
		final String SCREEN_NAME = getScreenName(data);
		
		String language = ((GTPUser)data.getUser()).getLanguage();
		final int company_id = ((GTPUser)data.getUser()).getCompanyId();
		final String searchName = data.getParameters().getString("name");
		JSONObject jsonData = new JSONObject();
		   
		try {
			BankerGuaranteeDocumentSet docs = BankerGuaranteeDocumentSet.loadAll(new BankerGuaranteeDocumentSet.NameComparator(true), company_id);
			// The name filter is applied only when a non-empty name is given; otherwise every
			// document is listed.
			if(searchName != null && !"".equals(searchName)) {
				docs.filter(searchName);
			}
			
			// Unlike the user grids, these permission sets carry no company parameter.
			RequestParametersSet paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES"))
			.add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));
			
			RequestParametersSet paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES"))
			.add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));
			
			RequestParametersSet paramsDeleteSet = new RequestParametersSet().add(new RequestParameter("operation", "DELETE_FEATURES"))
			.add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));
			
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser()).getEntities());
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());
			
			jsonData.put("identifier", "GUARANTEEID");
			jsonData.put("label", "NAME");
			
			final JSONArray arr = new JSONArray();
			
			final Iterator itr = docs.iterator();
			
			while(itr.hasNext()) {
				
				ParameterData pData = (ParameterData) itr.next();
				
				String name = pData.getKeys().getKey("KEY_1");
				
				String textTypeDescriptionType = pData.getData("DATA_1");
				String textTypeDescription = null;
				// "01" and "02" pick the standard and non-standard labels. Any other value leaves
				// the type null, so TYPE is null and the identifier ends in the text "null".
				if(textTypeDescriptionType.equals("01"))
				{
					textTypeDescription = Localization.getGTPString(language, "XSL_GTEEDETAILS_TYPE_STANDARD");
				}
				else if(textTypeDescriptionType.equals("02"))
				{
					textTypeDescription = Localization.getGTPString(language, "XSL_GTEEDETAILS_TYPE_NON_STANDARD");
				}
				
				String customers = "";
				// Unless DATA_4 is exactly "Y", including when it is null, the associated
				// customers are read from the P227 parameter set keyed by this guarantee's name.
				// For "Y" an italic localized label is shown instead.
				if(!"Y".equals(pData.getData("DATA_4"))) {
					final StringBuilder customerBuffer = new StringBuilder();
					
					ParameterKey pKey = new ParameterKey();
					pKey.setBrch_code("00001");
					pKey.setCompany_id(company_id);
					pKey.setParm_id("P227"); 
					pKey.addKey("KEY_1", name);
					
					Iterator ite = ParameterData.retrieveAllParameterSet(pKey).iterator();
					
					while(ite.hasNext()) {
						ParameterData customerParamData = (ParameterData) ite.next();
						
						// Each entry is KEY_2, followed by " (KEY_3)" unless KEY_3 is "**". Two
						// entries give, for example, "C1 (E1), C2".
						customerBuffer.append(customerParamData.getKeys().getKey("KEY_2"));
						String entity = customerParamData.getKeys().getKey("KEY_3");
						if(!"**".equals(entity)) {
							customerBuffer.append(" (").append(entity).append(')');
						}
						// The separator is added only while more entries follow, so the text has
						// no trailing comma.
						if(ite.hasNext()) {
							customerBuffer.append(", ");
						}
					}
					customers = customerBuffer.toString();
				} else {
					customers = new StringBuilder("<i>").append(Localization.getGTPString(language, "GUARANTEE_STANDARD")).append("</i>").toString();
				}
				
				final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0).setAlt(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
								.add(new RequestParameter("operation", "MODIFY_FEATURES"))
								.add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"))
								.add(new RequestParameter("featureid", name));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,paramsModifySet);
				
				final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0).setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				paramsDeleteSet = new RequestParametersSet()
								.add(new RequestParameter("operation", "DELETE_FEATURES"))
								.add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"))
								.add(new RequestParameter("featureid", name));
				// The confirmation label is the filtered name, quoted inside the script call as in
				// the user profile grid.
				A anchorDelete = new A().setHref(new StringBuilder().append("javascript:oblatro.confirmDelete('").append(ConvertTools.filterString(name)).append("',")
								.append(AnchorBuilder.newPOSTArguments(SCREEN_NAME,paramsDeleteSet)).append(')').toString()).addElement(aDelete);
				
				final StringBuilder actions = new StringBuilder();
				
				if(canModify) {
					actions.append(anchorModify);
				}
				
				if(canDelete) {
					actions.append(anchorDelete);
				}
				
				Map extraJSONProperties = new HashMap();
				// The row identifier joins the name and the localized type text. The same name in
				// both types therefore still yields distinct identifiers, since the two label
				// texts are appended.
				extraJSONProperties.put("GUARANTEEID", new StringBuilder(String.valueOf(name)).append(textTypeDescription).toString());
				extraJSONProperties.put("NAME", name);
				extraJSONProperties.put("TYPE", textTypeDescription);
				extraJSONProperties.put("ASSOCIATED_CUSTOMERS", customers);
				extraJSONProperties.put("ACTION", actions.toString());
				
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			jsonData.put("items", arr);
			
			return jsonData;
		} catch (Exception e) { 
			LOG.error("Change Guarantee Documents", e);
			GTPException ex = new GTPException(data, "Change Guarantee Documents", e);
			ex.toECS(language, "ERROR_MSG_GLOGAL_LIST"); 
		}      
		return jsonData;
	}

	public JSONObject getJSON(final RunData data) {
		final String SCREEN_NAME = getScreenName(data);
		final GTPUser user = (GTPUser) data.getUser();
		final String language = ((GTPUser) data.getUser()).getLanguage();
		final String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName = data.getParameters().getString("name");

		final JSONObject companiesJson = new JSONObject();
		try {
			final CompanyComparator comparator = new CompanyComparator();
			// The customer list comes back in the order of this descending comparator.
			comparator.setAscending(false);
			CompanySet customers = null;

			final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());

			customers = GTPSecurity.getCustomerList(currentCompany, comparator);

			// A null or empty search parameter skips its filter. Both filters may apply, one after
			// the other, to the same set.
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				customers.filter("ABBV_NAME", searchAbbvName);
			}

			if (searchName != null && !"".equals(searchName)) {
				customers.filter("NAME", searchName);
			}

			RequestParametersSet paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation", "MODIFY_FEATURES")).add(
							new RequestParameter("option", "CUSTOMER_AUTHENTICATION_MAINTENANCE")).add(
									new RequestParameter("featureid", "%"));

			// Permission is checked once with featureid "%", not per row. The one result decides
			// the edit action for every company in the list.
			final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data
							.getUser()).getEntities());

			// The identifier and label values name keys within each item. The "ID" key put into
			// every row below must match identifier.
			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");
			final JSONArray companiesArr = new JSONArray();

			for (Iterator itr = customers.elements(); itr.hasNext();) {
				final GTPCompany tmpCompany = (GTPCompany) itr.next();
				final String abbvName = tmpCompany.getAbbv_name();
				final String companyID = tmpCompany.getIdAsString();

				final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES"))
						.add(new RequestParameter("option", "CUSTOMER_AUTHENTICATION_MAINTENANCE")).add(
								new RequestParameter("featureid", abbvName));
				final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				StringBuilder actions = new StringBuilder();

				if (canModify) {
					actions.append(anchorModify);
				}

				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", companyID);

				final JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
				companiesArr.put(tmpCompanyJSONObj);
			}

			companiesJson.put("items", companiesArr);
		} catch (final Exception e) {
			// On failure, the returned object holds only what was put before the exception. The
			// "items" key is added only after the whole list has been built.
			LOG.error("Change customer Authentication", e);
			new GTPException(data, "Change customer Authentication", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}

	public JSONObject getPermissionsJSON(final RunData data) {
		final String SCREEN_NAME = getScreenName(data);
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final String searchLastName = data.getParameters().getString("last_name");
		final String searchFirstName = data.getParameters().getString("first_name");
		final String searchLoginId = data.getParameters().getString("loginId");

		final JSONObject usersJson = new JSONObject();

		try {
			final UserComparator comparator = new UserComparator();
			// Users are listed by LAST_NAME in descending order.
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			GTPUserSet users = null;

			final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());

			users = GTPSecurity.getUserList(currentCompany, comparator);

			// Each non-empty search parameter adds its own filter to the set, and the filters are
			// applied in turn.
			if (searchLastName != null && !"".equals(searchLastName)) {
				users.filter("LAST_NAME", searchLastName);
			}
			if (searchFirstName != null && !"".equals(searchFirstName)) {
				users.filter("FIRST_NAME", searchFirstName);
			}
			if (searchLoginId != null && !"".equals(searchLoginId)) {
				users.filter("LOGIN_ID", searchLoginId);
			}

			RequestParametersSet paramsModifySet;
			RequestParametersSet paramsDetailSet;

			paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation", "MODIFY_FEATURES"))
					.add(new RequestParameter("option", "PERMISSIONS_MAINTENANCE"))
					.add(new RequestParameter("featureid", "%"));

			paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES"))
					.add(new RequestParameter("option", "PERMISSIONS_MAINTENANCE")).add(
							new RequestParameter("featureid", "%"));

			// Both permissions are checked once with featureid "%" before the loop, and apply
			// alike to every user row.
			final boolean canModify = GTPSecurityCheck
					.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
							.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser())
							.getEntities());

			final boolean canDisplay = GTPSecurityCheck
					.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
							.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet), ((GTPUser) data.getUser())
							.getEntities());

			// LOGIN_ID and NAME are put into every row below, matching the identifier and label
			// declared here.
			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			final JSONArray usersArr = new JSONArray();

			for (Iterator itr = users.elements(); itr.hasNext();) {
				final GTPUser tmpUser = (GTPUser) itr.next();
				final String lastName = tmpUser.getLastName();
				final String firstName = tmpUser.getFirstName();
				final String loginName = tmpUser.getName();


				final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				// The login name is HTML-encoded for the action parameters, but LOGIN_ID in the
				// row below carries it unencoded.
				paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation", "MODIFY_FEATURES"))
						.add(new RequestParameter("option", "PERMISSIONS_MAINTENANCE")).add(
								new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				final IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES"))
						.add(new RequestParameter("option", "PERMISSIONS_MAINTENANCE")).add(
								new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));
				final A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

				final StringBuilder actions = new StringBuilder();

				if (canModify) {
					actions.append(anchorModify);
				}

				if (canDisplay) {
					actions.append(anchorDisplay);
				}

				// Missing names become "&nbsp;", so NAME always has last name, separator and first
				// name. For example, last name "A" with no first name gives "A&nbsp;&nbsp;".
				final String normalizedLastName = lastName != null ? lastName : "&nbsp;";
				final String normalizedFirstName = firstName != null ? firstName : "&nbsp;";

				final String normalizedLoginName = loginName != null ? loginName : "&nbsp;";
				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID", normalizedLoginName);
				extraJSONProperties.put("NAME", new StringBuilder(normalizedLastName).append("&nbsp;").append(
						normalizedFirstName).toString());
				extraJSONProperties.put("ACTION", actions.toString());

				final JSONObject jsonData = JSONUtils.toJSON(extraJSONProperties);

				usersArr.put(jsonData);
			}
			usersJson.put("items", usersArr);
		} catch (final Exception e) {
			LOG.error("Change Permissions", e);
			new GTPException(data, "Change Permissions", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return usersJson;
	}

	 public JSONObject getRateJSON(final RunData data) {
	        final String SCREEN_NAME = getScreenName(data);
	        final GTPUser user = (GTPUser) data.getUser();
	        final String language = user.getLanguage();
	        final String searchIsoCode = data.getParameters().getString("iso_code");
	        final String searchName = data.getParameters().getString("name");

	        final JSONObject jsonData = new JSONObject();

	        try {
	            final CurrencyComparator comparator = new CurrencyComparator();
	            comparator.setOrder("asc");
	            comparator.setField("iso_code");

	            // The TreeSet sorts currencies by ascending iso_code and keeps only one currency
	            // per code that the comparator ranks as equal.
	            final Set currencyList = new TreeSet(comparator);
	            currencyList.addAll(CurrencyData.getAllCurrencies());

	            jsonData.put("identifier", "CURCODE");
	            jsonData.put("label", "CURCODE");
	            final JSONArray arr = new JSONArray();

	            for (Iterator ite = currencyList.iterator(); ite.hasNext();) {
	                final Currency currency = (Currency) ite.next();
	                final String isoCode = currency.getIso_code().getValue();
	                final String name = currency.getName().getValue();

	                String rateValue;
	                Rate rate = null;

	                try {
	                    // The rate is fetched before the search filter runs, so a missing rate is
	                    // logged even for currencies the filter later skips. When the rate is
	                    // missing, rate stays null and the euro branch below is never taken.
	                    rate = CurrencyData.getRate(currency);
	                    // A parity other than 1 is shown after the rate. For example, a formatted
	                    // rate of 1.25 with parity 100 becomes "1.25&nbsp;(100)".
	                    if (rate.getPaty_val().getValue().intValue() != 1) {
	                        rateValue = new StringBuilder(String.valueOf(ConvertTools.normalizeXML(rate.getValue(), language)))
	                        .append("&nbsp;").append("(").append(rate.getPaty_val().getValue()).append(")")
	                        .toString();
	                    } else {
	                        rateValue = ConvertTools.normalizeXML(rate.getValue(), language);
	                    }
	                } catch (final RateNotFoundException rnfe) {
	                    // A missing rate is shown as "&nbsp;" instead of aborting the whole list.
	                    LOG.error("", rnfe);
	                    rateValue = "&nbsp;";
	                }

	                // filtering part
	                if (((searchIsoCode != null
	                && !"".equals(searchIsoCode)
	                && !Utils.match(searchIsoCode.toUpperCase(), isoCode.toUpperCase())) ||
	                (searchName != null
	                && !"".equals(searchName)
	                && !Utils.match(searchName.toUpperCase(), name.toUpperCase())))) {
	                    continue;
	                }

	                final StringBuilder actions = new StringBuilder();
	                // A currency flagged "Y" here shows its euro rate with "(EUR)" in place of the
	                // value computed above, and it gets no edit action.
	                if (rate != null && rate.getEuro_in_currency() != null
	                        && "Y".equals(rate.getEuro_in_currency().getValue())) {

	                    rateValue = new StringBuilder(String.valueOf(ConvertTools.normalizeXML(rate.getEuro_rate().getValue(), language)))
	                    .append("&nbsp;").append("(EUR)").toString();

	                    actions.append("&nbsp;");

	                } else if (CurrencyData.getPivotCurrency().getIso_code().getValue().equals(isoCode)) {
	                    actions.append("&nbsp;");
	                    rateValue = "1";
	                } else {
	                    final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
	                    aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
	                    aModify.setClass("gridItemEdit");
	                    final RequestParametersSet paramsModifySet = new RequestParametersSet().add(
	                            new RequestParameter("operation", "MODIFY_FEATURES")).add(
	                                    new RequestParameter("option", "RATE_MAINTENANCE")).add(
	                                            new RequestParameter("featureid", SecurityUtils.encodeHTML(isoCode)));
	                    final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
	                    actions.append(anchorModify);
	                }

	                // This guarantees MIDRATE is never null, even if formatting yields no text.
	                rateValue = rateValue != null ? rateValue : "&nbsp;";
	                final Map extraJSONProperties = new HashMap();
	                extraJSONProperties.put("CURCODE", isoCode);
	                extraJSONProperties.put("NAME", name);
	                extraJSONProperties.put("MIDRATE", rateValue);
	                extraJSONProperties.put("ACTION", actions.toString());
	                final JSONObject tmpRateJSONObj = JSONUtils.toJSON(extraJSONProperties);
	                arr.put(tmpRateJSONObj);

	            }
	            jsonData.put("items", arr);
	        } catch (final Exception e) {
	            LOG.error("Change Rate", e);
	            new GTPException(data, "Change Rate", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
	        }
	        return jsonData;
	    }

	public JSONObject getRoleJSON(RunData data) {
		final String SCREEN_NAME = getScreenName(data);

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final String searchReference = data.getParameters().getString("reference");
		final JSONObject jsonData = new JSONObject();

		try {
			GTPRoleSet roles = null;


			final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			roles = GTPSecurity.getACL(currentCompany).getRoles();


			final RoleComparator comparator = new RoleComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("NAME");

			// Roles are sorted by NAME in descending order. Roles the comparator ranks as equal
			// collapse into one, so only one of any duplicate-name pair reaches the output.
			final Set sortedRoles = new TreeSet(comparator);

			Iterator itr = roles.elements();
			GTPRole tmpRole;
			String role = null;
			String roleDescription = null;
			Integer ownerId = null;

			// filtering roles
			while (itr.hasNext()) {
				tmpRole = (GTPRole) itr.next();
				role = tmpRole.getName();

				// The role filter applies only when a reference is given. Upper-casing both sides
				// makes the match ignore case.
				if ( (searchReference != null && !"".equals(searchReference))
						&& !Utils.match(searchReference.toUpperCase(), role.toUpperCase())) {
					continue;
				}

				sortedRoles.add(tmpRole);
			}

			itr = sortedRoles.iterator();

			RequestParametersSet paramsModifySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "MODIFY_FEATURES")).add(
					new RequestParameter("option", "ROLE_MAINTENANCE")).add(
							new RequestParameter("featureid", "%"));
			RequestParametersSet paramsDetailSet = new RequestParametersSet().add(
					new RequestParameter("operation", "DISPLAY_FEATURES")).add(
							new RequestParameter("option","ROLE_MAINTENANCE")).add(new RequestParameter("featureid",
									"%"));

			RequestParametersSet paramsDeleteSet = new RequestParametersSet().add(
					new RequestParameter("operation", "DELETE_FEATURES")).add(
							new RequestParameter("option", "ROLE_MAINTENANCE")).add(
									new RequestParameter("featureid", "%"));

			// Modify, display and delete permissions are each checked once with featureid "%" and
			// reused for every role row.
			final boolean canModify = GTPSecurityCheck
					.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
							.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser())
							.getEntities());
			final boolean canDisplay = GTPSecurityCheck
					.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
							.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet), ((GTPUser) data.getUser())
							.getEntities());
			final boolean canDelete = GTPSecurityCheck
					.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
							.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet), ((GTPUser) data.getUser())
							.getEntities());
			String roleDest = null;

			// REFERENCE and DESCRIPTION are put into every row below, matching the identifier and
			// label declared here.
			jsonData.put("identifier", "REFERENCE");
			jsonData.put("label", "DESCRIPTION");

			final JSONArray arr = new JSONArray();

			while (itr.hasNext()) {
				tmpRole = (GTPRole) itr.next();
				role = tmpRole.getName();
				roleDescription = tmpRole.getDescription();
				roleDest = tmpRole.getDest();
				// A role without a description shows its own name as the description.
				if (roleDescription == null) {
					roleDescription = role; 
				}
				ownerId = new Integer(tmpRole.getOwnerId());
				// These three role names are left out of the items array entirely, not just
				// stripped of their actions. No row, and no display link, is produced for them.
				if (!role.equals("sy_admin_user") && !role.equals("sy_bank_admin_user")
						&& !role.equals("sy_bank_group_admin_user")) {
						final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
						aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
						aModify.setClass("gridItemEdit");
						paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation",
						"MODIFY_FEATURES")).add(new RequestParameter("option", "ROLE_MAINTENANCE")).add(
								new RequestParameter("featureid", role));
						final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

						final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
						aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
						aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));

						paramsDeleteSet = new RequestParametersSet().add(
								new RequestParameter("operation", "DELETE_FEATURES")).add(
										new RequestParameter("option", "ROLE_MAINTENANCE")).add(
												new RequestParameter("featureid", role));
						// Deletion goes through a client-side confirmation that receives the
						// filtered role name and the POST arguments, instead of a plain POST
						// anchor.
						final A anchorDelete = new A().setHref(
								new StringBuilder("javascript:oblatro.confirmDelete('").append(
										ConvertTools.filterString(role)).append("',").append(
												AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet))
												.append(')').toString()).addElement(aDelete);

						final IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
						aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
						paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation",
								"DISPLAY_FEATURES")).add(new RequestParameter("option", "ROLE_MAINTENANCE")).add(
										new RequestParameter("featureid", role));
						final A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

						final StringBuilder actions = new StringBuilder();

						// Edit and delete links appear only for roles whose owner id equals the
						// user's company id, while the display link depends on the display
						// permission alone. So a role owned elsewhere gets at most a display link.
						if ((canModify || canDelete) && ownerId.compareTo(new Integer(user.getCompanyId())) == 0) {
							if (canModify) {
								actions.append(anchorModify);
							}

							if (canDelete) {
								actions.append(anchorDelete);
							}
						}

						if (canDisplay) {
							actions.append(anchorDisplay);
						}

						roleDescription = roleDescription != null ? roleDescription : "&nbsp;";
						// DEST shows the localized decode of the role's dest value, or "&nbsp;"
						// when it is null.
						roleDest = roleDest != null ? Localization.getDecode(language, "N051", roleDest) : "&nbsp;";
						final Map extraJSONProperties = new HashMap();
						extraJSONProperties.put("REFERENCE", role);
						extraJSONProperties.put("DESCRIPTION", roleDescription);
						extraJSONProperties.put("DEST", roleDest);
						extraJSONProperties.put("ACTION", actions.toString());

						final JSONObject jsonRoleData = JSONUtils.toJSON(extraJSONProperties);

						arr.put(jsonRoleData);
				}
			}
			jsonData.put("items", arr);
		} catch (Exception pce) {
			LOG.error("Change Role", pce);
			new GTPException(data, "Change Role", pce).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return jsonData;
	}

    /**
     * Builds the grid data for subscription packages of the current user's company, as identifier,
     * label and one item per row with code, description and the permitted action links.
     */
    public JSONObject getSubscriptionPackageJSON(RunData data) {
        final String SCREEN_NAME = getScreenName(data);

        Connection con = null;
        Statement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();

        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        JSONObject boRefJson = new JSONObject();

        final int companyId = user.getCompanyId();

        String searchSubscriptionCode = data.getParameters().getString("subscription_code");

        try {
            query.append("Select package_id, subscription_code, subscription_description");
            query.append(" from gtp_subscription_package where 1=1 ");
            query.append(" and company_id=");
            query.append(companyId + " ");

            // A null or empty code skips the filter; otherwise '*' becomes the SQL wildcard and
            // the value is upper-cased to match UPPER(subscription_code), e.g. "ab*" gives like
            // 'AB%'.
            if (searchSubscriptionCode != null && !"".equals(searchSubscriptionCode)) {
                query.append(" and UPPER(subscription_code) like '");
                query.append(ConvertTools.prepareStringForQuery(searchSubscriptionCode.replace('*',
                        '%').toUpperCase()));
                query.append("' ");
            }

            con = PoolBrokerService.getConnection();

            stmt = con.createStatement();
            rset = stmt.executeQuery(query.toString());

            // The identifier names the item key used to reference a row, and must match the key
            // put in each item below.
            boRefJson.put("identifier",
                    /* Defining identifier which is used as reference when fetching row */"SUBSCRIPTION_PACKAGE_CODE");
            boRefJson.put("label",
                    /* Defining label which will be listed in side bar */"ENTITY");

            // the items array that will hold all the new rows
            JSONArray refIdsArr = new JSONArray();

            // These template sets carry the wildcard feature id "%" and are used only to look up
            // permissions once per request; each row rebuilds its own set with the real package
            // id.
            RequestParametersSet paramsModifySet = new RequestParametersSet()
                    .add(new RequestParameter(
                    /* operation parameter */"operation",
                    /* modify operation */"MODIFY_FEATURES"))
                    .add(new RequestParameter(
                    /* option parameter */"option",
                    /* Subscription Package Maintenance option */"SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                    .add(new RequestParameter(
                    /* Feature Id parameter */"featureid", "%"));
            RequestParametersSet paramsDetailSet = new RequestParametersSet().add(
                    new RequestParameter(
                    /* operation parameter */"operation",
                    /* display feature details operation */"DISPLAY_FEATURES")).add(
                    new RequestParameter(
                    /* option parameter */"option",
                    /* Subscription Package Maintenance option */"SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                    .add(new RequestParameter(
                    /* Feature Id parameter */"featureid", "%"));
            RequestParametersSet paramsDeleteSet = new RequestParametersSet()
                    .add(new RequestParameter(
                    /* operation parameter */"operation",
                    /* delete feature details operation */"DELETE_FEATURES"))
                    .add(new RequestParameter(
                    /* option parameter */"option",
                    /* Subscription Package Maintenance option */"SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                    .add(new RequestParameter(
                    /* Feature Id parameter */"featureid", "%"));

            // Each permission is checked once against the user's ACL and entities, then applies to
            // every row, so all rows show the same set of action icons.
            boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
                    ((GTPUser) data.getUser()).getEntities());
            boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                            paramsDetailSet), ((GTPUser) data.getUser()).getEntities());
            boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                            paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());

            while (rset.next()) {
                String packageId = rset.getString(1);
                String subscriptionCode = rset.getString(2);
                String subscriptionDescription = rset.getString(3);

                // Modify
                IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
                aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
                aModify.setClass("gridItemEdit");
                // The per-row set replaces the template; featureid carries the HTML-encoded
                // package id of this row.
                paramsModifySet = new RequestParametersSet()
                        .add(
                        /* operation parameter */
                        new RequestParameter("operation",
                        /* modify operation */"MODIFY_FEATURES"))
                        .add(
                        /* option parameter */
                        new RequestParameter(
                        /* Subscription Package Maintenance option */
                        "option", "SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                        .add(
                        /* Feature Id parameter */
                        new RequestParameter("featureid",
                                SecurityUtils.encodeHTML(packageId)));
                A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

                // Delete
                IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
                aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
                aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));

                paramsDeleteSet = new RequestParametersSet()
                        .add(
                        /* operation parameter */
                        new RequestParameter("operation",
                        /* delete operation */"DELETE_FEATURES"))
                        .add(
                        /* option parameter */
                        new RequestParameter(
                        /* Subscription Package Maintenance option */
                        "option", "SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                        .add(
                        /* Feature Id parameter */
                        new RequestParameter("featureid",
                                SecurityUtils.encodeHTML(packageId)));

                // Delete does not use newPOSTAnchor because the POST arguments must go through
                // oblatro.confirmDelete, which receives the filtered subscription code as its first
                // argument.
                A anchorDelete = new A().setHref(
                        "javascript:oblatro.confirmDelete('" + ConvertTools.filterString(subscriptionCode) + "',"
                                + AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet)
                                + ')').addElement(aDelete);

                // Display
                IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
                aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));

                paramsDetailSet = new RequestParametersSet()
                        .add(
                        /* operation parameter */
                        new RequestParameter("operation",
                        /* display operation */"DISPLAY_FEATURES"))
                        .add(
                        /* option parameter */
                        new RequestParameter(
                        /* Subscription Package Maintenance option */
                        "option", "SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                        .add(
                        /* Feature Id parameter */
                        new RequestParameter("featureid",
                                SecurityUtils.encodeHTML(packageId)));

                A anchorDisplay = AnchorBuilder
                        .newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

                // Actions
                StringBuilder actions = new StringBuilder();

                // Icons are appended in the order modify, delete, display; with no permissions the
                // action cell is an empty string.
                if (canModify) {
                    actions.append(anchorModify);
                }
                if (canDelete) {
                    actions.append(anchorDelete);
                }
                if (canDisplay) {
                    actions.append(anchorDisplay);
                }

                // A null description becomes a non-breaking space so the grid cell is not empty;
                // the code is not substituted.
                subscriptionDescription = subscriptionDescription != null ? subscriptionDescription
                        : "&nbsp;";

                final JSONObject jsonObj = new JSONObject();
                jsonObj.put("SUBSCRIPTION_PACKAGE_CODE", subscriptionCode);
                jsonObj.put("SUBSCRIPTION_PACKAGE_DESCRIPTION", subscriptionDescription);
                jsonObj.put("SUBSCRIPTION_PACKAGE_ACTION", actions.toString());
                refIdsArr.put(jsonObj);

            }
            boRefJson.put("items", refIdsArr);
        } catch (Exception e) {
            // Keeps the error message from showing empty parentheses when no query text exists
            // yet.
            query = (query.length() == 0 ? query.append("??") : query);
            String error = new StringBuilder("Change Customer Entities (").append(
                    query.toString()).append(").").toString();
            LOG.error("Change Customer Entities (", e);
            new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
        } finally {
            // Connection, statement and result set are released on both the success and failure
            // paths.
            Utils.closeResources(con, stmt, rset);
        }

        // render as JSON
        return boRefJson;
    }

    /**
     * Builds the grid data for the users of the current user's company, sorted by last name
     * descending, narrowed by any non-empty last name, first name or login id parameter.
     */
    public JSONObject getUserAccountJSON(RunData data) {
        final String SCREEN_NAME = getScreenName(data);

        GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final String searchLastName = data.getParameters().getString("last_name");
        final String searchFirstName = data.getParameters().getString("first_name");
        final String searchLoginId = data.getParameters().getString("loginId");

        JSONObject usersJson = new JSONObject();

        try {
            UserComparator comparator = new UserComparator();
            // Descending order by LAST_NAME is what the grid shows before any client-side sorting.
            comparator.setAscending(false);
            comparator.setComparatorField("LAST_NAME");

            GTPUserSet users = null;

            GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user
                    .getCompanyType());

            users = GTPSecurity.getUserList(currentCompany, comparator);

            // Filters are applied in sequence on the same set, so giving several parameters
            // narrows the list by each of them.
            if (searchLastName != null && !"".equals(searchLastName)) {
                users.filter("LAST_NAME", searchLastName);
            }
            if (searchFirstName != null && !"".equals(searchFirstName)) {
                users.filter("FIRST_NAME", searchFirstName);
            }
            if (searchLoginId != null && !"".equals(searchLoginId)) {
                users.filter("LOGIN_ID", searchLoginId);
            }

            RequestParametersSet paramsModifySet = new RequestParametersSet()
                    .add(new RequestParameter(
                    /* operation parameter */"operation",
                    /* modify operation */"MODIFY_FEATURES"))
                    .add(new RequestParameter(
                    /* option parameter */"option",
                    /* User Account Maintenance option */"USER_ACCOUNT_MAINTENANCE"))
                    .add(new RequestParameter(
                    /* Feature Id parameter */"featureid", "%"));
            RequestParametersSet paramsDetailSet = new RequestParametersSet().add(
                    new RequestParameter(
                    /* operation parameter */"operation",
                    /* display feature details operation */"DISPLAY_FEATURES")).add(
                    new RequestParameter(
                    /* option parameter */"option",
                    /* User Account Maintenance option */"USER_ACCOUNT_MAINTENANCE")).add(
                    new RequestParameter("featureid", "%"));
            RequestParametersSet paramsDeleteSet = new RequestParametersSet().add(
                    new RequestParameter(
                    /* operation parameter */"operation",
                    /* delete feature details operation */"DELETE_FEATURES")).add(
                    new RequestParameter(
                    /* option parameter */"option",
                    /* User Account Maintenance option */"USER_ACCOUNT_MAINTENANCE")).add(
                    new RequestParameter(
                    /* Feature Id parameter */"featureid", "%"));

            boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
                    ((GTPUser) data.getUser()).getEntities());
            boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                            paramsDetailSet), ((GTPUser) data.getUser()).getEntities());
            boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                            paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());

            // The identifier must match the key used in each item, here LOGIN_ID, or rows cannot
            // be referenced.
            usersJson.put("identifier",
                    /* Defining identifier which is used as reference when fetching row */"LOGIN_ID");
            usersJson.put("label",
                    /* Defining label which will be listed in side bar */"NAME");

            JSONArray usersArr = new JSONArray();

            Iterator itr = users.elements();
            while (itr.hasNext()) {
                GTPUser tmpUser = (GTPUser) itr.next();
                String lastName = tmpUser.getLastName();
                String firstName = tmpUser.getFirstName();
                String loginName = tmpUser.getName();
                int userId = tmpUser.getId();

                // Modify
                IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
                aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
                aModify.setClass("gridItemEdit");
                // featureid carries the HTML-encoded login name, so user rows are referenced by
                // login, not by numeric id.
                paramsModifySet = new RequestParametersSet()
                        .add(
                        /* operation parameter */
                        new RequestParameter("operation",
                        /* modify operation */"MODIFY_FEATURES"))
                        .add(
                        /* option parameter */
                        new RequestParameter(
                        /* User Account Maintenance option */
                        "option", "USER_ACCOUNT_MAINTENANCE"))
                        .add(
                        /* Feature Id parameter */
                        new RequestParameter("featureid",
                                SecurityUtils.encodeHTML(loginName)));
                A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

                // Delete
                IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
                aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
                aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));

                paramsDeleteSet = new RequestParametersSet()
                        .add(
                        /* operation parameter */
                        new RequestParameter("operation",
                        /* delete operation */"DELETE_FEATURES"))
                        .add(
                        /* option parameter */
                        new RequestParameter(
                        /* User Account Maintenance option */
                        "option", "USER_ACCOUNT_MAINTENANCE"))
                        .add(
                        /* Feature Id parameter */
                        new RequestParameter("featureid",
                                SecurityUtils.encodeHTML(loginName)));

                A anchorDelete = new A().setHref(
                        "javascript:oblatro.confirmDelete('" + ConvertTools.filterString(lastName) + " " + ConvertTools.filterString(firstName) + "',"
                                + AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet)
                                + ')').addElement(aDelete);

                // Display
                IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
                aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));

                paramsDetailSet = new RequestParametersSet()
                        .add(
                        /* operation parameter */
                        new RequestParameter("operation",
                        /* display operation */"DISPLAY_FEATURES"))
                        .add(
                        /* option parameter */
                        new RequestParameter(
                        /* User Account Maintenance option */
                        "option", "USER_ACCOUNT_MAINTENANCE"))
                        .add(
                        /* Feature Id parameter */
                        new RequestParameter("featureid",
                                SecurityUtils.encodeHTML(loginName)));

                A anchorDisplay = AnchorBuilder
                        .newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

                // Actions
                StringBuilder actions = new StringBuilder();

                if (canModify) {
                    actions.append(anchorModify);
                }
                // Delete is offered only with delete permission and never for the bank admin login
                // or the user's own row, so a user cannot remove themselves or the admin from this
                // grid.
                if (canDelete
                /*
                 * we can't delete the BankAdmin or the user himself
                 */&& !DefaultResourceProvider.BANK_ADMIN_LOGIN.equals(loginName)
                        && data.getUser().getId() != userId) {
                    actions.append(anchorDelete);
                }
                if (canDisplay) {
                    actions.append(anchorDisplay);
                }

                // The &nbsp; substitution comes after the anchors and the bank admin check, so
                // those still see the original values and only the JSON cells get the placeholder.
                lastName = lastName != null ? lastName : "&nbsp;";
                firstName = firstName != null ? firstName : "&nbsp;";
                loginName = loginName != null ? loginName : "&nbsp;";

                Map extraJSONProperties = new HashMap();
                extraJSONProperties.put("LOGIN_ID", loginName);
                // NAME joins last and first name with a non-breaking space, e.g. "Smith" and
                // "John" give "Smith&nbsp;John", and a null first name gives "Smith&nbsp;&nbsp;".
                extraJSONProperties.put("NAME", new StringBuilder(String.valueOf(lastName)).append("&nbsp;").append(firstName).toString());
                extraJSONProperties.put("ACTION", actions.toString());
                usersArr.put(JSONUtils.toJSON(extraJSONProperties));
            }
            usersJson.put("items", usersArr);
        } catch (Exception e) {
            LOG.error("Change User Account", e);
            // On failure the error goes through GTPException and the method still returns
            // usersJson, which is empty if the failure came before identifier and label were set.
            new GTPException(data, "Change User Account", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }

        // render as JSON
        return usersJson;
    }

    /**
     * Renders the BO reference form for the company named by the "company" request parameter, by
     * building an XML record and transforming it with the BO reference stylesheet.
     */
    public ElementContainer maintenanceBoRefId(RunData data)
    {

        GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        String option = data.getParameters().getString("option");

        GTPCompany currentCompany = null;

        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();

        try {
            currentCompany = GTPSecurity.getCompany(data.getParameters().getString("company",null));

        } catch (GTPException gtpException) {
            LOG.error(
                    "Pre Defined BO Reference Maintenance, Unable to retrieve Company",
                    gtpException);

            return new GTPException(data,
                    "Pre Defined BO Reference Maintenance, Unable to retrieve Company",
                    gtpException).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }

        StringBuilder xmlResult = new StringBuilder();

        xmlResult.append("<boreference_record>");
        xmlResult.append("<abbv_name>").append(escapeXml(currentCompany.getAbbv_name())).append(
                "</abbv_name>");
        xmlResult.append("<company_id>").append(currentCompany.getIdAsString()).append(
        "</company_id>");
        xmlResult.append("<type>").append(currentCompany.getType()).append("</type>");
        xmlResult.append("<brch_code>").append("00001").append(
                "</brch_code>");
        xmlResult.append("<ext_name>").append(escapeXml(currentCompany.getName())).append("</ext_name>");
        xmlResult.append("<address_line_1>").append(escapeXml(currentCompany.getAddress_line_1())).append(
                "</address_line_1>");
        xmlResult.append("<address_line_2>").append(escapeXml(currentCompany.getAddress_line_2())).append(
                "</address_line_2>");
        xmlResult.append("<dom>").append(escapeXml(currentCompany.getDom())).append("</dom>");
        xmlResult.append("<contact_name>").append(escapeXml(currentCompany.getContact_name())).append(
                "</contact_name>");

        // The option value comes from the request and is escaped before being placed in the XML.
        xmlResult.append("<option>").append(escapeXml(data.getParameters().getString("option"))).append(
                "</option>");
        xmlResult.append("<bank_abbv_name>")
                .append(user.getCompany_abbv_name())
                .append("</bank_abbv_name>");


        // Retrieve available products (combobox) based upon company products and current user
        // profile permissions
        String productCode = null;
        xmlResult.append("<avail_products>");
        // Only products the company and user are permitted for are listed; if none pass,
        // avail_products is written empty.
        for (Iterator i = ProductFactory.getAvailableProductsIterator(); i.hasNext(); ) {
            productCode = (String) i.next();
            if (GTPSecurityCheck.hasCompanyProductPermission(data, productCode))
            {
                xmlResult.append("<product_code>").append(productCode).append(
                        "</product_code>");
            }
        }
        xmlResult.append("</avail_products>");

        // Retrieve available entities (combobox) based upon company entities
        query.append("Select abbv_name");
        query.append(" from gtp_entity ");
        // The company abbreviation is bound as a parameter, so its value is not embedded in the
        // SQL text.
        query.append(" where company_abbv_name = ?");
        xmlResult.append("<avail_entities>");
        try {
            con = PoolBrokerService.getConnection();

            stmt = con.prepareStatement(query.toString());
            stmt.setString(1, currentCompany.getAbbv_name());
            rset = stmt.executeQuery();

            while (rset.next()) {


                xmlResult.append("<entity_code>").append(rset.getString(1)).append(
                        "</entity_code>");
            }
            // The finally block still closes all three resources even though the result set is
            // closed here.
            rset.close();

        } catch (Exception e) {
            LOG.error("", e);
            // The exception is created but not thrown, so an entity lookup failure is only logged
            // and the form still renders with whatever entity codes were appended.
            new GTPException(e);
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        xmlResult.append("</avail_entities>");

        // The BO reference list is always written empty.
        xmlResult.append("<avail_boreferences>");
        xmlResult.append("</avail_boreferences>");
        xmlResult.append("</boreference_record>");

        String content = null;
        try {
            Map params = new HashMap();
            params.put("rundata", data);
            params.put("option", option);
            params.put("nextscreen", data.getScreen() );
            // The token is derived from the bank abbreviation followed by the user id, e.g. "BANK"
            // and "42" give "BANK42".
            params.put("token", SecurityUtils.generateSecurityToken(new StringBuilder(
                    String.valueOf(user.getCompany_abbv_name())).append(
                            user.getIdAsString()).toString(), data));

            XSLTService xsltService = (XSLTService) TurbineServices.getInstance().getService(
                    "XSLTService");
            content = xsltService.transform(new StreamSource(
                    new StringReader(xmlResult.toString())),
                    PortalResources
                            .getResource(URLAliasesResourceProvider.STYLESHEET_SY_BOREFERENCE_URL),
                    params);

        } catch (Exception e) {
            // The full XML record is included in the error message to show what was being
            // transformed.
            String context = (xmlResult.length() == 0 ? "??" :xmlResult.toString() );
            LOG.error("Pre Defined BO Reference Maintenance, ", e);

            return new GTPException(data, new StringBuilder(
                    "Pre Defined BO Reference Maintenance, ").append(context).toString(), e)
                    .toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }

        // The transformed content is inserted as-is, without further escaping.
        return new ElementContainer(new ClearElement(content));
    }

    /**
     * Escapes the five XML special characters, e.g. "a<b & 'c'" becomes "a&lt;b &amp;
     * &apos;c&apos;"; a null value becomes the text "null" through String.valueOf.
     */
    private static String escapeXml(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each character is handled once, so an input "&amp;" becomes "&amp;amp;" rather than
            // being left alone.
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Select bank.
     * 
     * @param data
     *            the data
     * 
     * @return the element container
     */
    public ElementContainer selectBank(RunData data)
    {
        final String SCREEN_NAME = data.getScreen();
        data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        ElementContainer root = new ElementContainer();

        // The array is sized to the rows filled below. Adding a row means enlarging it, or
        // getSearchForm receives a null slot.
        FormFieldRow[] searchFormRows = new FormFieldRow[2];

        // Abbreviated name
        FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(
                language, "ABBVNAME_LABEL"));

        final TextBox abbvName = new TextBox("abbv_name");
        abbvName.addAttribute("size", "10");
        // The box shows 10 characters but accepts up to 15.
        abbvName.addAttribute("maxlength", "15");
        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;

        // Name
        FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language,
                "NAME_LABEL"));

        final TextBox name = new TextBox("name");
        name.addAttribute("size", "35");
        name.addAttribute("maxlength", "35");
        nameRow.addElement(name);
        searchFormRows[1] = nameRow;

        root.addElement(getSearchForm(searchFormRows, "BBANK", data, false));

        // Get the option (MC specific):
        final String option = data.getParameters().getString("option");

        // Create data store
        DataStore store = new ItemFileReadStore(
                "bankStore",
                (new StringBuilder()).append(GET_BANK_DATA_URL).append("?ajaxoption=")
                        .append("BBANK").append("&option=").append(encodeQueryValue(option)).toString());

        // The bank grid gets no action column. A click anywhere on the row is handled by
        // oblatro.grid.redirect instead.
        List headersToExclude = new ArrayList();
        headersToExclude.add("ACTION");

        // Build headers
        DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude,
                language);

        Map customAttributes = new HashMap();
        customAttributes.put("caption",
                Localization.getString(language, "TABLE_CAPTION_BANKS_LIST"));
        customAttributes.put("noDataMessage",
                Localization.getString(language, "TABLE_NO_BANK_DATA"));
        customAttributes.put("loadingMessage",
                Localization.getString(language, "TABLE_LOADING_BANK_DATA"));
        customAttributes.put("class", "grid linkableGrid");
        customAttributes.put("onRowClick", "oblatro.grid.redirect");
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

        EnhancedDataGrid grid = new EnhancedDataGrid("bankGrid", store, headers, customAttributes);

        root.addElement(grid);

        return root;
    }

    /**
     * Select a back office reference id.
     * 
     * @param data
     *            the data
     * 
     * @return the element container
     */
    public ElementContainer selectBoRefId(RunData data)
    {

        // Set first because the permission check and the Add link later in this method both read
        // SCREEN_NAME.
        final String SCREEN_NAME = data.getScreen();
        data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final ElementContainer root = new ElementContainer();

        // Get the company (MC specific):
        final String companyAbbvName = data.getParameters().getString("company", null);

        // Three slots: entity, product code and reference, in that order.
        FormFieldRow[] searchFormRows = new FormFieldRow[3];

        // Company abbreviated name
        FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(
                language, "module_entity"));
        final TextBox abbvName = new TextBox("abbv_name");
        abbvName.addAttribute("size", "10");
        abbvName.addAttribute("maxlength", "15");
        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;

        // Product Code
        final FormFieldRow productsRow = new FormFieldRow("product_code", Localization.getGTPString(
                language, "PRODUCTCODE_LABEL"));
        final FilteringSelect productCode = new FilteringSelect("product_code");
        productCode.addAttribute("size", "20");
        productCode.addAttribute("maxlength", "35");

        // Load the product codes list
        final Option star = new Option();
        // The wildcard option is added before buildProductList runs, so it is the first choice in
        // the list.
        star.setValue("*");
        star.addElement("*");

        productCode.addElement(star);
        buildProductList(data, productCode, "", true);
        productsRow.addElement(productCode);
        searchFormRows[1] = productsRow;

        // BoRefId name
        final FormFieldRow boRefIdRow = new FormFieldRow("name", Localization.getGTPString(language,
                "XSL_HEADER_BO_REFERENCE_ITEM"));
        final TextBox boRefId = new TextBox("name");
        boRefId.addAttribute("size", "10");
        boRefId.addAttribute("maxlength", "15");
        boRefIdRow.addElement(boRefId);
        searchFormRows[2] = boRefIdRow;

        root.addElement(getSearchForm(searchFormRows, "BOREFIDS", data, false));

        // Get the option (MC specific):
        final String option = data.getParameters().getString("option", "");

        // Create data store
        final DataStore store = new ItemFileReadStore(
                "selectBoRefIdStore",
                (new StringBuilder()).append(GET_BANK_DATA_URL).append("?ajaxoption=")
                        .append("BOREFIDS").append("&company=").append(encodeQueryValue(companyAbbvName))
                        .append("&option=").append(encodeQueryValue(option)).toString());

        // Build headers
        final DataGridHeader[] headers = new DataGridHeader[4];
        // The array length must equal the number of slots filled; an unfilled slot stays null.
        // ACTION sits at index 3, the fourth column, which is the column named by the
        // noSortOnFourthColumn sort hook. Widths add up to 20+20+20+10 = 70%.
        headers[0] = new DataGridHeader("ENTITY", "20%", Localization.getGTPString(language,
                "ENTITY"));
        final DataGridHeader productCodeHeader = new DataGridHeader("PRODUCTCODE", "20%",
                Localization.getGTPString(language, "PRODUCTCODE"));
        productCodeHeader.addAttribute("classes", "align-center");
        headers[1] = productCodeHeader;
        headers[2] = new DataGridHeader("REFERENCE", "20%", Localization.getGTPString(language,
                "REFERENCE"));
        // The header label is a non-breaking space, so the action column has no visible title.
        final DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", "&nbsp;",
                "oblatro.grid.formatHTML");
        actionHeader.addAttribute("classes", "align-center");
        headers[3] = actionHeader;

        final Map customAttributes = new HashMap();
        customAttributes.put("caption",
                Localization.getString(language, "TABLE_CAPTION_BOREFID_LIST"));
        customAttributes.put("noDataMessage",
                Localization.getString(language, "TABLE_NO_BOREFID_DATA"));
        customAttributes.put("loadingMessage",
                Localization.getString(language, "TABLE_LOADING_BOREFID_DATA"));
        customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
        // The ACTION column is rendered with oblatro.grid.formatHTML, and the grid is told not to
        // escape HTML in the row data, so markup in that column is not escaped.
        customAttributes.put("escapeHTMLInData", "false");

        final EnhancedDataGrid grid = new EnhancedDataGrid("selectBoRefIdGrid", store, headers,
                customAttributes);

        root.addElement(grid);

        // Add action
        final RequestParametersSet paramsAddSet = new RequestParametersSet()
                .add(new RequestParameter("operation", "ADD_FEATURES"))
                .add(new RequestParameter("option", "CUSTOMER_BOREFERENCE_MAINTENANCE"))
                .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
        // The whole button container is added only when the user's ACL grants the permission
        // derived from this screen and parameter set, across the user's entities. Without it, the
        // grid is shown with no Add button.
        if (GTPSecurityCheck.hasPermission(
                ((GTPRunData) data).getUserAcl(),
                GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
                ((GTPUser) data.getUser()).getEntities()))
        {
            final Div actions = new Div();
            actions.setClass("widgetContainer portlet-list-screen-button");

            // Add button:
            final DojoButton addButton = new DojoButton(
                    Localization.getGTPString(language, "TABLE_ADD_NEW_BOREFID"));
            // The anchor is built only to obtain its href. It is never added to the page; the
            // button navigates through its onClick instead.
            final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);

            addButton.addAttribute("onClick",
                    new StringBuilder("location.href='").append(anchorAdd.getAttribute("href"))
                            .append("'").toString());

            actions.addElement(addButton);
            root.addElement(actions);
        }
        return root;
    }

    /**
     * Select customer as counterparty.
     * 
     * @param data
     *            the data
     * 
     * @return the element container
     */
    public ElementContainer selectCustomerAsCounterparty(RunData data)
    {
        final String SCREEN_NAME = data.getScreen();
        data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        ElementContainer root = new ElementContainer();

        // Get the list of the already selected customers
        final String listOfKeys = data.getParameters().getString("list_keys");

        // Get the option
        final String option = data.getParameters().getString("option", "");

        FormFieldRow[] searchFormRows = new FormFieldRow[3];

        // Abbreviated name
        FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(
                language, "ABBVNAME_LABEL"));

        final TextBox abbvName = new TextBox("abbv_name");
        abbvName.addAttribute("size", "10");
        abbvName.addAttribute("maxlength", "15");
        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;

        // Name
        FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language,
                "NAME_LABEL"));

        final TextBox name = new TextBox("name");
        name.addAttribute("size", "35");
        name.addAttribute("maxlength", "35");
        nameRow.addElement(name);
        searchFormRows[1] = nameRow;

        // List of keys (MC specific):
        FormFieldRow keysRow = new FormFieldRow("", "");
        // The row has no name or label and is collapsed to zero height. The hidden list_keys input
        // then goes out with the search form without taking up layout space.
        keysRow.addAttribute("style", "visibility:hidden;height:0px");

        final TextBox keys = new TextBox("list_keys");
        keys.addAttribute("type", "hidden");
        // When list_keys is absent the field value is empty. Otherwise the value is HTML-encoded
        // because it is written into an attribute.
        keys.addAttribute("value", listOfKeys != null ? SecurityUtils.encodeHTML(listOfKeys) : "");
        keysRow.addElement(keys);

        searchFormRows[2] = keysRow;

        root.addElement(getSearchForm(searchFormRows, "BCSTMRASCP", data, false));

        // Create data store
        DataStore store = new ItemFileReadStore(
                "selectCustomerAsCounterpartyStore",
                (new StringBuilder()).append(GET_BANK_DATA_URL).append("?ajaxoption=")
                        .append("BCSTMRASCP").append("&option=").append(encodeQueryValue(option))
                        .append("&list_keys=").append(encodeQueryValue(listOfKeys)).toString());

        // Build headers
        DataGridHeader[] headers = new DataGridHeader[2];
        // The two widths, 30% and 70%, add up to the full grid width.
        headers[0] = new DataGridHeader("ABBVNAME", "30%", Localization.getGTPString(language,
                "ABBVNAME"), "oblatro.grid.formatHTML");
        headers[1] = new DataGridHeader("NAME", "70%", Localization.getGTPString(language, "NAME"),
                "oblatro.grid.formatSimpleHTML");

        Map customAttributes = new HashMap();
        customAttributes.put("caption",
                Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
        customAttributes.put("noDataMessage",
                Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
        customAttributes.put("loadingMessage",
                Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
        customAttributes.put("class", "grid linkableGrid");
        customAttributes.put("onRowClick", "oblatro.grid.redirect");
        // Row data is not escaped, so the HTML formatters on both columns receive the markup as it
        // arrives.
        customAttributes.put("escapeHTMLInData", "false");

        EnhancedDataGrid grid = new EnhancedDataGrid("selectCustomerAsCounterpartyGrid", store,
                headers, customAttributes);

        root.addElement(grid);

        return root;
    }

    /**
     * Select customer counterparty.
     * 
     * @param data
     *            the data
     * 
     * @return the element container
     */
    public ElementContainer selectCustomerCounterparty(RunData data)
    {
        final String SCREEN_NAME = data.getScreen();
        data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        ElementContainer root = new ElementContainer();

        // Five slots, filled in the same order as the fields appear on the form.
        FormFieldRow[] searchFormRows = new FormFieldRow[5];

        // Entity abbreviated name
        FormFieldRow abbvNameRow = new FormFieldRow("entity", Localization.getGTPString(language,
                "ENTITY_LABEL"));

        TextBox abbvName = new TextBox("entity");
        abbvName.addAttribute("size", "20");
        abbvName.addAttribute("maxlength", "35");
        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;

        // Customer abbreviated name
        FormFieldRow customerAbbvNameRow = new FormFieldRow("customer_abbv_name",
                Localization.getGTPString(language, "CUSTOMERABBVNAME_LABEL"));

        TextBox customerAbbvName = new TextBox("customer_abbv_name");
        customerAbbvName.addAttribute("size", "35");
        customerAbbvName.addAttribute("maxlength", "35");
        customerAbbvNameRow.addElement(customerAbbvName);
        searchFormRows[1] = customerAbbvNameRow;

        // Customer name
        FormFieldRow customerNameRow = new FormFieldRow("customer_name",
                Localization.getGTPString(language, "CUSTOMERNAME_LABEL"));

        TextBox customerName = new TextBox("customer_name");
        customerName.addAttribute("size", "35");
        customerName.addAttribute("maxlength", "35");
        customerNameRow.addElement(customerName);
        searchFormRows[2] = customerNameRow;

        // Counterparty abbreviated name
        FormFieldRow counterpartyAbbvNameRow = new FormFieldRow("counterparty_abbv_name",
                Localization.getGTPString(language, "COUNTERPARTYABBVNAME_LABEL"));

        TextBox counterpartyAbbvName = new TextBox("counterparty_abbv_name");
        counterpartyAbbvName.addAttribute("size", "35");
        counterpartyAbbvName.addAttribute("maxlength", "35");
        counterpartyAbbvNameRow.addElement(counterpartyAbbvName);
        searchFormRows[3] = counterpartyAbbvNameRow;

        // Counterparty name
        FormFieldRow counterpartyNameRow = new FormFieldRow("counterparty_name",
                Localization.getGTPString(language, "COUNTERPARTYNAME_LABEL"));

        TextBox counterpartyName = new TextBox("counterparty_name");
        counterpartyName.addAttribute("size", "35");
        counterpartyName.addAttribute("maxlength", "35");
        counterpartyNameRow.addElement(counterpartyName);
        searchFormRows[4] = counterpartyNameRow;

        root.addElement(getSearchForm(searchFormRows, "BCSTMRCP", data, false));

        // Get the option (MC specific):
        final String option = data.getParameters().getString("option", "");

        // Create data store
        final DataStore store = new ItemFileReadStore(
                "selectCustomerCounterpartyStore",
                (new StringBuilder()).append(GET_BANK_DATA_URL).append("?ajaxoption=")
                        .append("BCSTMRCP").append("&option=").append(encodeQueryValue(option)).toString());

        // Build headers
        DataGridHeader[] headers = new DataGridHeader[7];
        // Seven columns: six at 15% and the action column at 10%, for 6 × 15 + 10 = 100%.
        headers[0] = new DataGridHeader("COUNTERPARTYCOMPANYNAME", "15%",
                Localization.getGTPString(language, "COUNTERPARTYCOMPANYNAME"),
                "oblatro.grid.formatSimpleHTML");
        headers[1] = new DataGridHeader("CUSTOMERABBVNAME", "15%",
                Localization.getGTPString(language, "CUSTOMERABBVNAME"));
        headers[2] = new DataGridHeader("CUSTOMERNAME", "15%", Localization.getGTPString(language,
                "CUSTOMERNAME"));
        headers[3] = new DataGridHeader("COUNTERPARTYABBVNAME", "15%",
                Localization.getGTPString(language, "COUNTERPARTYABBVNAME"));
        headers[4] = new DataGridHeader("COUNTERPARTYNAME", "15%",
                Localization.getGTPString(language, "COUNTERPARTYNAME"));
        headers[5] = new DataGridHeader("ENTITY", "15%", Localization.getGTPString(language,
                "ENTITY"));

        // The select-all checkbox is serialised with toString and used as the ACTION header label.
        // Its click runs the client-side fncSelectAllRecords. ACTION is index 6, the seventh
        // column, matching noSortOnSeventhColumn.
        final Input selectall = new Input();
        selectall.setID("select_all_box");
        selectall.setType("checkbox").setName("select_all_box")
                .addAttribute("onclick", "fncSelectAllRecords()");
        final DataGridHeader selectAllHeader = new DataGridHeader("ACTION", "10%",
                selectall.toString(), "oblatro.grid.formatHTML");
        selectAllHeader.addAttribute("classes", "align-center");
        headers[6] = selectAllHeader;

        Map customAttributes = new HashMap();
        customAttributes.put("caption",
                Localization.getString(language, "TABLE_CAPTION_CUSTOMERS_COUNTERPARTIES_LIST"));
        customAttributes.put("noDataMessage",
                Localization.getString(language, "TABLE_NO_CUSTOMERS_COUNTERPARTIES_DATA"));
        customAttributes.put("loadingMessage",
                Localization.getString(language, "TABLE_LOADING_CUSTOMERS_COUNTERPARTIES_DATA"));
        customAttributes.put("canSort", "oblatro.grid.noSortOnSeventhColumn");
        customAttributes.put("escapeHTMLInData", "false");

        EnhancedDataGrid grid = new EnhancedDataGrid("selectCustomerCounterpartyGrid", store,
                headers, customAttributes);

        root.addElement(grid);

        // Floated right, this container holds both action buttons and the posting form below the
        // grid.
        final Div actions = new Div();
        actions.setClass("widgetContainer");
        actions.setStyle("float:right");

        // Create 'associate' button
        final DojoButton associateButton = new DojoButton(
                Localization.getGTPString(language, "ACTION_ASSOCIATE_WITH_CUSTOMER"));
        // The associate and remove buttons differ only in their confirmation message key and their
        // last argument, 'associate' or 'dissociate'.
        associateButton
                .addAttribute(
                        "onClick",
                        "oblatro.concatCheckboxes(oblatro.getLocalization('associateCounterpartyConfirmation'), false, 'associate');");
        actions.addElement(associateButton);

        // Create 'remove association' button
        final DojoButton removeButton = new DojoButton(
                Localization.getGTPString(language, "ACTION_RESET_ASSOCIATION"));
        removeButton
                .addAttribute(
                        "onClick",
                        "oblatro.concatCheckboxes(oblatro.getLocalization('removeCounterpartyConfirmation'), false, 'dissociate');");
        actions.addElement(removeButton);

        // Build the duri for real action:
        final RelativeURI duriRealForm = new RelativeURI(EngineContext.getServerData());
        duriRealForm.setScreen(SCREEN_NAME);
        duriRealForm.addQueryData("operation", "SELECT_CUSTOMER_AS_COUNTERPARTY");
        duriRealForm.addQueryData("option", "CUSTOMER_COUNTERPARTY");

        // Create Form element
        Form realForm = new Form("RealForm");
        realForm.addAttribute("method", "POST");
        realForm.addAttribute("action", duriRealForm.toString());

        // This field is rendered without a value, so it carries nothing unless it is filled in on
        // the client before the form is submitted.
        final TextBox listKeys = new TextBox("list_keys");
        listKeys.setType("hidden");
        realForm.addElement(listKeys);

        actions.addElement(realForm);

        root.addElement(actions);

        return root;
    }

    /**
     * Select customer.
     * 
     * @param data
     *            the data
     * 
     * @return the element container
     */
    public ElementContainer selectCustomerMC(RunData data)
    {
        final String SCREEN_NAME = data.getScreen();
        data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        ElementContainer root = new ElementContainer();

        // Get the option (MC specific):
        final String option = data.getParameters().getString("option", "");

        FormFieldRow[] searchFormRows = new FormFieldRow[2];

        // Abbreviated name
        FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(
                language, "ABBVNAME_LABEL"));

        TextBox abbvName = new TextBox("abbv_name");
        abbvName.addAttribute("size", "35");
        abbvName.addAttribute("maxlength", "35");
        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;

        // Name
        FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language,
                "NAME_LABEL"));

        TextBox name = new TextBox("name");
        name.addAttribute("size", "35");
        name.addAttribute("maxlength", "35");
        nameRow.addElement(name);
        searchFormRows[1] = nameRow;

        root.addElement(getSearchForm(searchFormRows, "BCSTMRMC", data, false));

        // Create data store
        DataStore store = new ItemFileReadStore(
                "selectCustomerStore",
                (new StringBuilder()).append(GET_BANK_DATA_URL).append("?ajaxoption=")
                        .append("BCSTMRMC").append("&option=").append(encodeQueryValue(option)).toString());

        // As in selectBank, the action column is left out and the whole row is the link, through
        // onRowClick.
        List headersToExclude = new ArrayList();
        headersToExclude.add("ACTION");

        // Build headers
        DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude,
                language);

        Map customAttributes = new HashMap();
        customAttributes.put("caption",
                Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
        customAttributes.put("noDataMessage",
                Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
        customAttributes.put("loadingMessage",
                Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
        customAttributes.put("class", "grid linkableGrid");
        customAttributes.put("onRowClick", "oblatro.grid.redirect");
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

        EnhancedDataGrid grid = new EnhancedDataGrid("selectCustomerGrid", store, headers,
                customAttributes);

        root.addElement(grid);

        return root;
    }
}
