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
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.CodeDataSet;
import java.util.Iterator;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPUserSet;
import com.oblatro.portal.security.util.UserComparator;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.IMG;
import org.json.JSONArray;
import org.json.JSONObject;
import org.apache.ecs.html.Font;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.Select;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.product.bg.common.BankerGuaranteeDocumentSet;
import java.io.InputStream;
import org.json.JSONException;
import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyComparator;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.license.LicenseCustomer;
import com.oblatro.portal.common.license.LicenseFile;
import java.util.Set;
import java.util.TreeSet;
import com.oblatro.portal.product.si.common.StandbyLCDocumentSet;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.security.util.RoleComparator;
import java.sql.PreparedStatement;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.resources.PortalResources;
import java.io.StringReader;
import javax.xml.transform.stream.StreamSource;
import org.apache.ecs.ClearElement;
import org.apache.turbine.services.TurbineServices;
import java.util.Enumeration;
import org.apache.ecs.ConcreteElement;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.widgets.dijit.form.Form;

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
	 * Encode a value for use as a query string parameter
	 * @param value the parameter value
	 * @return the URL encoded value
	 */
	private static String encodeParameter(String value)
	{
		try
		{
			// String.valueOf turns a null value into the text "null", so a missing company
			// parameter reaches the Ajax action as company=null, not as an empty value. Non-null
			// values are percent-encoded so they cannot add parameters: an option of "a b&c" is
			// sent as "a+b%26c".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// Every JVM must support UTF-8, so this branch cannot be reached in practice. Wrapping
			// it unchecked keeps the builder methods free of a checked exception.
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

	/**
	 * Build Bank Permission search screen parts
	 * @param data RunData
	 * @return Bank Permission search screen parts
	 */     
	public ElementContainer changeBankPermissions(RunData data)
	{
		// This must run first, because the permission check and the Add anchor later in this
		// method read SCREEN_NAME.
		SCREEN_NAME = data.getScreen();
		
		// The user must be a GTPUser or this cast fails. Its language picks every label and grid
		// message below.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		
		ElementContainer searchForm = new ElementContainer();
		// The array length must equal the number of rows filled below. Any slot left unset would
		// be passed on as null.
		FormFieldRow[] formRows = new FormFieldRow[2];
		
		// 1st form row
		FormFieldRow formRow = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
		TextBox textBox = new TextBox("abbv_name");
		// size is the visible width in characters and maxlength is the most the browser lets the
		// user type. Both are 35 here.
		textBox.addAttribute("size", "35");
		textBox.addAttribute("maxlength", "35");
		formRow.addElement(textBox);
		formRows[0] = formRow;
		
		// 2nd form row
		formRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
		textBox = new TextBox("name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formRow.addElement(textBox);
		formRows[1] = formRow;

		// The code passed here must match the ajaxoption in the store URL below, so the form and
		// the grid address the same search.
		searchForm.addElement(getSearchForm(formRows, "BBNKPERM", data, false));
		
		// search criterias
		final String option = data.getParameters().getString("option", "");
		
		// build the store
		DataStore store = new ItemFileReadStore("bankPermissionStore", new StringBuilder().append(GET_BANK_DATA_URL).append("?ajaxoption=").append("BBNKPERM").append("&option=").append(encodeParameter(option)).toString());

		// no headers to exclude
		List<String> headersToExclude = new ArrayList<String>();
		// build the grid headers
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);
		
		// build the custom attributes
		Map<String, String> customAttributes = new HashMap<String, String>();
		// Grid captions and messages use Localization.getString, while form labels use
		// getGTPString.
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_BANKS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_BANK_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_BANK_DATA"));
		// The sort setting is passed to the grid as text, the same value on every screen of this
		// portlet.
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		EnhancedDataGrid grid = new EnhancedDataGrid("bankPermissionGrid", store, headers, customAttributes);
		
		searchForm.addElement(grid);

		return searchForm;
	}

	/**
	 * Build Bank User Authentication search screen parts
	 * @param data RunData
	 * @return Bank User Authentication search screen parts
	 */     
	public ElementContainer changeBankUserAuthentication(RunData data)
	{
		SCREEN_NAME = data.getScreen();
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		ElementContainer searchForm = new ElementContainer();
		
		// Bank Abbreviated Name
		final String companyAbbvName = data.getParameters().getString("company", null);
		
		// Four rows: a read-only bank name, then three search fields. The length must match the
		// slots assigned below.
		FormFieldRow[] formRows = new FormFieldRow[4];

		//1st row Bank Name (not selectable)
		FormFieldRow formRow = new FormFieldRow("", Localization.getGTPString(language, "BANK"));
		// The company comes straight from the request and is shown as text, so it is HTML-encoded
		// first. When the parameter is absent, a null element is added and the row has no value.
		formRow.addElement(companyAbbvName == null ? null : SecurityUtils.encodeHTML(companyAbbvName));
		formRows[0] = formRow;
		
		// 2nd form row
		formRow = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox textBox = new TextBox("last_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formRow.addElement(textBox);
		formRows[1] = formRow;
		
		// 3rd form row
		formRow = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		textBox = new TextBox("first_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formRow.addElement(textBox);
		formRows[2] = formRow;
		
		// 4th form row
		formRow = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
		textBox = new TextBox("loginId");
		// Login ids are limited to 15 characters on input, shorter than the 20 allowed for names.
		textBox.addAttribute("size", "15");
		textBox.addAttribute("maxlength", "15");
		formRow.addElement(textBox);
		formRows[3] = formRow;

		// The form code must match the ajaxoption of the store below. The company is carried in
		// the store URL, so the grid only queries that bank's users.
		searchForm.addElement(getSearchForm(formRows, "BBNKUSRAUTHENT", data, false));

		// search criterias
		final String option = data.getParameters().getString("option", "");
		
		// build the store
		DataStore store = new ItemFileReadStore("bankUserAuthenticationStore", new StringBuilder().append(GET_BANK_DATA_URL).append("?ajaxoption=").append("BBNKUSRAUTHENT").append("&company=").append(encodeParameter(companyAbbvName)).append("&option=").append(encodeParameter(option)).toString());
		
		// no headers to exclude
		List<String> headersToExclude = new ArrayList<String>();

		// build the grid headers
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language);
		
		// build the custom attributes
		Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		EnhancedDataGrid grid = new EnhancedDataGrid("bankUserAuthenticationGrid", store, headers, customAttributes);
		
		searchForm.addElement(grid);
		
		return searchForm;
	}

	/**
	 * Build User Permission search screen parts
	 * @param data RunData
	 * @return User Permission search screen parts
	 */     
	public ElementContainer changeBankUserPermissions(RunData data)
	{
		SCREEN_NAME = data.getScreen();

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		ElementContainer searchForm = new ElementContainer();
		
		// Bank Abbreviated Name
		final String companyAbbvName = data.getParameters().getString("company", null);
		
		FormFieldRow[] formRows = new FormFieldRow[4];

		//1st row Bank Name (not selectable)
		FormFieldRow formRow = new FormFieldRow("", Localization.getGTPString(language, "BANK"));
		formRow.addElement(companyAbbvName == null ? null : SecurityUtils.encodeHTML(companyAbbvName));
		formRows[0] = formRow;
		
		// 2nd form row
		formRow = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox textBox = new TextBox("last_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formRow.addElement(textBox);
		formRows[1] = formRow;
		
		// 3rd form row
		formRow = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		textBox = new TextBox("first_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formRow.addElement(textBox);
		formRows[2] = formRow;
		
		// 4th form row
		formRow = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
		textBox = new TextBox("loginId");
		textBox.addAttribute("size", "15");
		textBox.addAttribute("maxlength", "15");
		formRow.addElement(textBox);
		formRows[3] = formRow;

		// The form code must match the ajaxoption of the store below. The company is carried in
		// the store URL, so the grid only queries that bank's users.
		searchForm.addElement(getSearchForm(formRows, "BBNKUSRPERM", data, false));

		// search criterias
		final String option = data.getParameters().getString("option", "");
		
		// build the store
		DataStore store = new ItemFileReadStore("bankUserPermissionStore", new StringBuilder().append(GET_BANK_DATA_URL).append("?ajaxoption=").append("BBNKUSRPERM").append("&company=").append(encodeParameter(companyAbbvName)).append("&option=").append(encodeParameter(option)).toString());
		
		// no headers to exclude
		List<String> headersToExclude = new ArrayList<String>();

		// build the grid headers
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language);
		
		// build the custom attributes
		Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		EnhancedDataGrid grid = new EnhancedDataGrid("bankUserPermissionGrid", store, headers, customAttributes);
		
		searchForm.addElement(grid);

		return searchForm;
	}

	/**
	 * Build User Profile search screen parts
	 * @param data RunData
	 * @return User Profile search screen parts
	 */
	public ElementContainer changeBankUserProfile(RunData data)
	{
		SCREEN_NAME = data.getScreen();
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		ElementContainer searchForm = new ElementContainer();
		// Bank Abbreviated Name
		final String companyAbbvName = data.getParameters().getString("company", null);
		
		FormFieldRow[] formRows = new FormFieldRow[4];
		
		//1st row Bank Name (not selectable)
		FormFieldRow formRow = new FormFieldRow("", Localization.getGTPString(language, "BANK"));
		formRow.addElement(companyAbbvName == null ? null : SecurityUtils.encodeHTML(companyAbbvName));
		formRows[0] = formRow;
		
		// 2nd form row
		formRow = new FormFieldRow("last_name", Localization.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox textBox = new TextBox("last_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formRow.addElement(textBox);
		formRows[1] = formRow;
		
		// 3rd form row
		formRow = new FormFieldRow("first_name", Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		textBox = new TextBox("first_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formRow.addElement(textBox);
		formRows[2] = formRow;
		
		// 4th form row
		formRow = new FormFieldRow("loginId", Localization.getGTPString(language, "LOGIN_LABEL"));
		textBox = new TextBox("loginId");
		textBox.addAttribute("size", "15");
		textBox.addAttribute("maxlength", "15");
		formRow.addElement(textBox);
		formRows[3] = formRow;

		// The form code must match the ajaxoption of the store below. The company is carried in
		// the store URL, so the grid only queries that bank's users.
		searchForm.addElement(getSearchForm(formRows, "BBNKUSRPROF", data, false));
		// search criterias
		final String option = data.getParameters().getString("option", "");
		
		// build the store
		DataStore store = new ItemFileReadStore("bankUserProfileStore", new StringBuilder().append(GET_BANK_DATA_URL).append("?ajaxoption=").append("BBNKUSRPROF").append("&company=").append(encodeParameter(companyAbbvName)).append("&option=").append(encodeParameter(option)).toString());

		// no headers to exclude
		List<String> headersToExclude = new ArrayList<String>();

		// build the grid headers
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language);
		
		// build the custom attributes
		Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		EnhancedDataGrid grid = new EnhancedDataGrid("bankUserProfileGrid", store, headers, customAttributes);
		
		searchForm.addElement(grid);
		
		// add the Add button only if user has the right permission
        final RequestParametersSet paramsAddSet = new RequestParametersSet()
        .add(new RequestParameter("operation", "ADD_FEATURES"))
        .add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE"))
        .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
        
        // The permission is worked out from the same parameter set that later builds the anchor,
        // so the Add button only appears when the exact target request is allowed for the user's
        // entities. The cast needs the run data to be a GTPRunData.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), user.getEntities())) 
        {
            // container for the Add button
            final Div addNewActions = new Div();
            // These style classes place the Add button in the list screen's button area.
            addNewActions.setClass("widgetContainer portlet-list-screen-button");
            
            final DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_USER"));
                            
            // add button will lead to add page
            final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);            
            // The button opens the anchor's href with a plain GET, and the href is put between
            // single quotes in the inline script. The anchor element itself is only used to work
            // out that URL and is not added to the page.
            addButton.addAttribute("onClick", new StringBuilder().append("location.href=").append("'").append(anchorAdd.getAttribute("href")).append("'").toString());
        
            addNewActions.addElement(addButton);
            
            // Added last, so the button is shown below the grid.
            searchForm.addElement(addNewActions);
        }
		return searchForm;
	}

	/**
	 * Build Customer Account search screen parts for Customer Account Add
	 * @param data RunData
	 * @return Customer Account search screen parts
	 */
	public ElementContainer changeCustomerAccount(RunData data)
	{
		SCREEN_NAME = data.getScreen();
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		ElementContainer searchForm = new ElementContainer();
		
		// retrieve the users options from the request
		final String option = data.getParameters().getString("option", "");
		
		// 1st form row 
		FormFieldRow[] formRows = new FormFieldRow[2];
		FormFieldRow formRow = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
		TextBox textBox = new TextBox("abbv_name");
		// Here the field is drawn 10 characters wide but accepts up to 15.
		textBox.addAttribute("size", "10");
		textBox.addAttribute("maxlength", "15");
		formRow.addElement(textBox);
		formRows[0] = formRow;
		// 2nd form row
		formRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
		textBox = new TextBox("name");
		textBox.addAttribute("size", "35");
		textBox.addAttribute("maxlength", "35");
		formRow.addElement(textBox);
		formRows[1] = formRow;
		
		// get the search form base code		
		searchForm.addElement(getSearchForm(formRows, "BCSTMRACC", data, false));
		
		// build the store
		DataStore store = new ItemFileReadStore("bankCustomerAccountStore", new StringBuilder().append(GET_BANK_DATA_URL).append("?ajaxoption=").append("BCSTMRACC").append("&option=").append(encodeParameter(option)).toString());
		
		// no headers to exclude
		List<String> headersToExclude = new ArrayList<String>();
		
		// build the grid headers
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);
		
		// build the custom attributes
		Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerAccountGrid", store, headers, customAttributes);
		// The grid follows the search form. The Add button, if allowed, comes after the grid.
		searchForm.addElement(grid);
		
        // add the Add button only if user has the right permission
        final RequestParametersSet paramsAddSet = new RequestParametersSet()
        .add(new RequestParameter("operation", "ADD_FEATURES"))
        .add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"));

        // The Add button is offered only when the account-add request built from these parameters
        // is allowed. Unlike the user profile screen, no company is sent.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), user.getEntities())) 
        {
            // container for the Add button
            final Div addNewActions = new Div();
            addNewActions.setClass("widgetContainer portlet-list-screen-button");
            
            final DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_ACCOUNT"));            
            // add button will lead to add page
            final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);            
            addButton.addAttribute("onClick", new StringBuilder().append("location.href=").append("'").append(anchorAdd.getAttribute("href")).append("'").toString());
        
            addNewActions.addElement(addButton);
            
            // Added last, so the button is shown below the grid.
            searchForm.addElement(addNewActions);
        }
		
		return searchForm;
	}

	/**
	 * Build Customer Authentication search screen parts
	 * @param data RunData
	 * @return Customer Authentication search screen parts
	 */
	public ElementContainer changeCustomerAuthentication(RunData data)
	{
		SCREEN_NAME = data.getScreen();
		
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		
		ElementContainer searchForm = new ElementContainer();
		FormFieldRow[] formRows = new FormFieldRow[2];
		
		// 1st form row
		FormFieldRow formRow = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME_LABEL"));
		TextBox textBox = new TextBox("abbv_name");
		// Here the field is drawn 10 characters wide but accepts up to 15.
		textBox.addAttribute("size", "10");
		textBox.addAttribute("maxlength", "15");
		formRow.addElement(textBox);
		formRows[0] = formRow;
		
		// 2nd form row
		formRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME_LABEL"));
		textBox = new TextBox("name");
		textBox.addAttribute("size", "35");
		textBox.addAttribute("maxlength", "35");
		formRow.addElement(textBox);
		formRows[1] = formRow;
		// get the search form base code
		
		searchForm.addElement(getSearchForm(formRows, "BCSTMRAUTHENT", data, false));
		
		// search criterias
		final String option = data.getParameters().getString("option", "");
		
		// build the store
		DataStore store = new ItemFileReadStore("bankCustomerAuthenticationStore", new StringBuilder().append(GET_BANK_DATA_URL).append("?ajaxoption=").append("BCSTMRAUTHENT").append("&option=").append(encodeParameter(option)).toString());
		
		// no headers to exclude
		List<String> headersToExclude = new ArrayList<String>();
		
		// build the grid headers
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);
		
		// build the custom attributes
		Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerAuthenticationGrid", store, headers, customAttributes);
		
		searchForm.addElement(grid);
		
		return searchForm;
	}

    /**
     * A null value is not omitted. String.valueOf turns it into the literal text "null", so the
     * query receives company=null when no company parameter was sent.
     */
    private static String encodeQueryValue(final String value) {
        if (value == null) {
            return String.valueOf(value);
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            // UTF-8 is a charset every JVM must support, so this branch is not expected to run. It
            // is rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds the customer entity list for one company: an abbreviated-name and name search form, a
     * grid fed from the search action, and an add button. The store is filtered by the company and
     * option request parameters, and the button appears only when the user has the permission for
     * the add request.
     */
    public ElementContainer changeCustomerEntity(final RunData data){
        final ElementContainer root = new ElementContainer();

        // Read some useful parameters from the provided RunData.
        BankSystemFeaturesListPortlet.SCREEN_NAME = data.getScreen();
        // The request user must be a GTPUser. Its language selects every label and message on the
        // screen.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        // Get the company abbv name parameter.
        final String companyAbbvName = data.getParameters().getString("company", "");
        
        // Get the optional switch parameter.
        final String option = data.getParameters().getString("option", "");

        // The array size must equal the number of rows filled below. A slot left unfilled stays
        // null and is still passed to the search form.
        final FormFieldRow[] searchFormRows = new FormFieldRow[2];

        // Create the abbv name field row.
        final FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization
                .getGTPString(language, "ABBVNAME_LABEL"));
        final TextBox abbvName = new TextBox("abbv_name");
        abbvName.addAttribute("size", "10");
        // maxlength 15 lets the field hold more characters than its visible size of 10.
        abbvName.addAttribute("maxlength", "15");
        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;

        // Create the name field row.
        final FormFieldRow nameRow = new FormFieldRow("name", Localization
                .getGTPString(language, "NAME_LABEL"));
        final TextBox name = new TextBox("name");
        name.addAttribute("size", "35");
        name.addAttribute("maxlength", "35");
        nameRow.addElement(name);
        searchFormRows[1] = nameRow;

        // Create and add the search form.
        root.addElement(getSearchForm(searchFormRows,
                "BCSTMRENTITY", data, false));

        // Create the data store.
        final DataStore store = new ItemFileReadStore("bankCustomerEntityStore",
                BankSystemFeaturesListPortlet.GET_BANK_DATA_URL + "?ajaxoption="
                        + "BCSTMRENTITY" + "&company=" + encodeQueryValue(companyAbbvName)  + "&option=" + encodeQueryValue(option));

        // Create the table headers to exclude.
        final List headersToExclude = new ArrayList();

        // Create the data grid headers.
        final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2,
                headersToExclude, language);

        // Create the custom attributes.
        final Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_ENTITIES_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_ENTITIES_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_ENTITIES_DATA"));
        // The sort rule is referenced by name, so the same name is shared by every grid in this
        // class that sets canSort.
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

        // The grid reads its rows from the store at display time, so the search form and grid are
        // tied together only through the store's search action.
        final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerEntityGrid", store, headers,customAttributes);
        root.addElement(grid);
        
        // These parameters serve twice: they derive the permission for the check below and form
        // the button's GET link. The checked permission therefore always matches the request the
        // button sends. The company here is HTML-encoded, while the data store URL uses URL
        // encoding.
        final RequestParametersSet paramsAddSet = new RequestParametersSet()
        	.add(new RequestParameter("operation", "ADD_FEATURES"))
        	.add(new RequestParameter("option", "CUSTOMER_ENTITY_MAINTENANCE"))
        	.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
        
        // Add the new button if the user has the permission for it.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME , paramsAddSet),((GTPUser) data.getUser()).getEntities())){
            
        	// Only created when permitted, so a user without the permission gets the grid with no
        	// button container.
        	final Div actions = new Div();
        	actions.setClass("widgetContainer portlet-list-screen-button");
            final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
                    "TABLE_ADD_NEW_ENTITY"));
            final A anchorAdd = AnchorBuilder.newGETAnchor(addButton ,SCREEN_NAME, paramsAddSet);
            // Clicking the button navigates to the href built by the anchor, so the button's
            // target changes with paramsAddSet.
            addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href") + "'");
            actions.addElement(addButton);
            
            root.addElement(actions);
        }

        return root;
    }

    /**
     * Builds the customer user list for the company in the request. The form shows the company
     * read-only and offers last name, first name and login ID search fields. The grid is filtered
     * by company and option, and this screen offers no add button.
     */
    public ElementContainer changeCustomerUserAuthentication(final RunData data){
        final ElementContainer root = new ElementContainer();

        // Read some useful parameters from the provided RunData.
        BankSystemFeaturesListPortlet.SCREEN_NAME = data.getScreen();
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        // Get the company abbv name parameter.
        final String companyAbbvName = data.getParameters().getString("company", null);

        final FormFieldRow[] searchFormRows = new FormFieldRow[4];

        // Create the company field row.
        final FormFieldRow companyRow = new FormFieldRow("", Localization
                .getGTPString(language, "COMPANY"));
        // The company row is created with an empty field name and holds only the HTML-encoded
        // text, so it is shown read-only and is not an input.
        companyRow.addElement(companyAbbvName == null ? null : SecurityUtils.encodeHTML(companyAbbvName));
        searchFormRows[0] = companyRow;

        // Create last name field row.
        final FormFieldRow lastNameRow = new FormFieldRow("last_name", Localization
                .getGTPString(language, "LAST_NAME_LABEL"));
        final TextBox lastName = new TextBox("last_name");
        lastName.addAttribute("size", "20");
        lastName.addAttribute("maxlength", "20");
        lastNameRow.addElement(lastName);
        searchFormRows[1] = lastNameRow;

        // Create first name field row.
        final FormFieldRow firstNameRow = new FormFieldRow("first_name", Localization
                .getGTPString(language, "FIRST_NAME_LABEL"));
        final TextBox firstName = new TextBox("first_name");
        firstName.addAttribute("size", "20");
        firstName.addAttribute("maxlength", "20");
        firstNameRow.addElement(firstName);
        searchFormRows[2] = firstNameRow;

        final FormFieldRow loginIdRow = new FormFieldRow("loginId", Localization
                .getGTPString(language, "LOGIN_LABEL"));
        final TextBox loginId = new TextBox("loginId");
        loginId.addAttribute("size", "15");
        loginId.addAttribute("maxlength", "15");
        loginIdRow.addElement(loginId);
        searchFormRows[3] = loginIdRow;
        
        // Create and add the search form.
        root.addElement(getSearchForm(searchFormRows,
                "BCSTMRUSRAUTHENT", data, false));
        
        // Get the optional switch parameter.
        final String option = data.getParameters().getString("option", "");

        // Create the data store.
        final DataStore store = new ItemFileReadStore("bankCustomerUserAuthenticationStore",
                BankSystemFeaturesListPortlet.GET_BANK_DATA_URL + "?ajaxoption="
                        + "BCSTMRUSRAUTHENT" + "&company=" + encodeQueryValue(companyAbbvName)  + "&option=" + encodeQueryValue(option));

        // Create the table headers to exclude.
        final List headersToExclude = new ArrayList();

        // Create the data grid headers.
        final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0,
                headersToExclude, language);

        // Create the custom attributes.
        final Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

        final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerUserAuthenticationGrid", store, headers,
                customAttributes);
        root.addElement(grid);

        return root;
    }

    /**
     * Builds the customer bank company list. Unlike the entity and user screens, no company
     * parameter is read, so the store is filtered only by option.
     */
    public ElementContainer changeCustomerBanks(final RunData data){
        final ElementContainer root = new ElementContainer();

        // Read some useful parameters from the provided RunData.
        BankSystemFeaturesListPortlet.SCREEN_NAME = data.getScreen();
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final FormFieldRow[] searchFormRows = new FormFieldRow[2];

        // Create the abbv name field row.
        final FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization
                .getGTPString(language, "ABBVNAME_LABEL"));
        final TextBox abbvName = new TextBox("abbv_name");
        abbvName.addAttribute("size", "10");
        abbvName.addAttribute("maxlength", "15");
        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;

        // Create the name field row.
        final FormFieldRow nameRow = new FormFieldRow("name", Localization
                .getGTPString(language, "NAME_LABEL"));
        final TextBox name = new TextBox("name");
        name.addAttribute("size", "35");
        name.addAttribute("maxlength", "35");
        nameRow.addElement(name);
        searchFormRows[1] = nameRow;

        // Create and add the search form.
        root.addElement(getSearchForm(searchFormRows,
                "BCSTMRBANKS", data, false));
        
        // Get the optional switch parameter.
        final String option = data.getParameters().getString("option", "");

        // Create the data store.
        final DataStore store = new ItemFileReadStore("bankCustomerBanksStore",
                BankSystemFeaturesListPortlet.GET_BANK_DATA_URL + "?ajaxoption="
                        + "BCSTMRBANKS" + "&option=" + encodeQueryValue(option));

        // Create the table headers to exclude.
        final List headersToExclude = new ArrayList();

        // Create the data grid headers.
        final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2,
                headersToExclude, language);

        // Create the custom attributes.
        final Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

        final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerBanksGrid", store, headers,
                customAttributes);
        root.addElement(grid);

        return root;
    }

    /**
     * Builds the customer permissions company list. As on the banks screen, the store is filtered
     * only by option.
     */
    public ElementContainer changeCustomerPermissions(final RunData data){
        final ElementContainer root = new ElementContainer();

        // Read some useful parameters from the provided RunData.
        BankSystemFeaturesListPortlet.SCREEN_NAME = data.getScreen();
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final FormFieldRow[] searchFormRows = new FormFieldRow[2];

        // Create the abbv name field row.
        final FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization
                .getGTPString(language, "ABBVNAME_LABEL"));
        final TextBox abbvName = new TextBox("abbv_name");
        abbvName.addAttribute("size", "10");
        abbvName.addAttribute("maxlength", "15");
        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;

        // Create the name field row.
        final FormFieldRow nameRow = new FormFieldRow("name", Localization
                .getGTPString(language, "NAME_LABEL"));
        final TextBox name = new TextBox("name");
        name.addAttribute("size", "35");
        name.addAttribute("maxlength", "35");
        nameRow.addElement(name);
        searchFormRows[1] = nameRow;

        // Create and add the search form.
        root.addElement(getSearchForm(searchFormRows,
                "BCSTMRPERM", data, false));
        
        // Get the optional switch parameter.
        final String option = data.getParameters().getString("option", "");

        // Create the data store.
        final DataStore store = new ItemFileReadStore("bankCustomerPermissionStore",
                BankSystemFeaturesListPortlet.GET_BANK_DATA_URL + "?ajaxoption="
                        + "BCSTMRPERM" + "&option=" + encodeQueryValue(option));

        // Create the table headers to exclude.
        final List headersToExclude = new ArrayList();

        // Create the data grid headers.
        final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2,
                headersToExclude, language);

        // Create the custom attributes.
        final Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

        final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerPermissionGrid", store, headers,
                customAttributes);
        root.addElement(grid);

        return root;
    }

    /**
     * Builds the customer authorisation list for the company in the request. It loads the company
     * and its access control list for the product drop-down and checks whether the company has
     * entities. It then adds the grid and, when permitted, an add button. A failed company or
     * entity lookup returns an error element instead of the screen.
     */
    public ElementContainer changeCustomerAuthorisation(final RunData data){
        final ElementContainer root = new ElementContainer();

        // Read some useful parameters from the provided RunData.
        BankSystemFeaturesListPortlet.SCREEN_NAME = data.getScreen();
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        // Get the company abbv name parameter.
        final String companyAbbvName = data.getParameters().getString("company", null);

        // Three rows: the read-only company, the entity text box and the product code select.
        final FormFieldRow[] searchFormRows = new FormFieldRow[3];

        // Create the company field row.
        final FormFieldRow abbvNameRow = new FormFieldRow("", Localization
                .getGTPString(language, "COMPANY"));
        // Same read-only company display as on the user authentication screen. It stays empty when
        // no company parameter was sent.
        abbvNameRow.addElement(companyAbbvName == null ? null : SecurityUtils.encodeHTML(companyAbbvName));
        searchFormRows[0] = abbvNameRow;

        // Create the entity field row.
        final FormFieldRow entityRow = new FormFieldRow("entity", Localization
                .getGTPString(language, "ENTITY"));
        final TextBox entity = new TextBox("name");
        entity.addAttribute("size", "20");
        entity.addAttribute("maxlength", "35");
        entityRow.addElement(entity);
        searchFormRows[1] = entityRow;

        // Create the product code field row.
        final FormFieldRow productsRow = new FormFieldRow("product_code", Localization
                .getGTPString(language, "PRODUCTCODE"));
        // The select starts with only the "*" option. Product codes are appended from the
        // company's access control list further down.
        final FilteringSelect productCode = new FilteringSelect("product_code");
        productCode.addAttribute("size", "20");
        productCode.addAttribute("maxlength", "35");
        
        // Add an "*" option to the product list.
        Option star = new Option();
        star.setValue("*");
        star.addElement("*");
        productCode.addElement(star);
        
        GTPCompany customerCompany;
        GTPAccessControlList acl;
        try {
            // The company and its access control list must load before the product list can be
            // built. If either lookup fails, the method returns only an error element, and the
            // search form and rows built so far are dropped.
            customerCompany = GTPSecurity.getCompany(companyAbbvName, "03");
            acl = GTPSecurity.getACL(customerCompany);
        } catch (final CompanyNotFoundException e) {
            // The error is logged here and also rendered for the user through the GTPException
            // element returned below.
            BankSystemFeaturesListPortlet.LOG.error("Change Customer Authorisation, Company not found: ", e);
            return new GTPException(data, "Change Customer Authorisation, Company not found: "
                    + companyAbbvName, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
        } catch (final GTPException e) {
            BankSystemFeaturesListPortlet.LOG.error("Change Customer Authorisation", e);
            return new GTPException(data, "Change Customer Authorisation"
                    + companyAbbvName, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }

        // Load the product codes for the drop down.
        buildProductList(data, acl, productCode, "", true);

        // The select is placed in the row only after its options are loaded, so the search form
        // shows the full product list.
        productsRow.addElement(productCode);
        searchFormRows[2] = productsRow;
        
        // Create and add the search form.
        root.addElement(getSearchForm(searchFormRows,
                "BCSTMRAUTHOR", data, false));
        
        // Get the optional switch parameter.
        final String option2 = data.getParameters().getString("option", "");

        // Create the data store.
        final DataStore store = new ItemFileReadStore("bankCustomerAuthorisationStore",
                BankSystemFeaturesListPortlet.GET_BANK_DATA_URL + "?ajaxoption="
                        + "BCSTMRAUTHOR" + "&company=" + encodeQueryValue(companyAbbvName)  + "&option=" + encodeQueryValue(option2));
        
        // Verify if the customer has any entities.
        List entities;
        try {
            // customerCompany is always assigned here, because both catch blocks above return.
            entities = Entity.retrieveFromCompany(customerCompany.getIdAsString());
        } catch (final GTPException e) {
            // An entity lookup failure ends the screen just like a company lookup failure, even
            // though the grid store was already built.
            BankSystemFeaturesListPortlet.LOG.error("Change Customer Authorisation, problem retrieving entities", e);
            return new GTPException(data, "Change Customer Authorisation, problem retrieving entities"
                    + companyAbbvName, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
        
        // Create the table headers to exclude (entity column).
        final List headersToExclude = new ArrayList();
        // The ENTITY column is left out only when the customer company has no entities. Otherwise
        // all columns for this grid are kept.
        if (entities.isEmpty()) {
            headersToExclude.add("ENTITY");
        }

        // Create the data grid headers.
        final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(1,
                headersToExclude, language);

        // Create the custom attributes.
        final Map customAttributes = new HashMap();
        customAttributes.put("summary", Localization.getString(language, "TABLE_CAPTION_AUTHORISATIONS_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_AUTHORISATION_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_NO_AUTHORISATION_DATA"));

        final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerAuthorisationGrid", store, headers,
                customAttributes);
        root.addElement(grid);

        // Create the add new authorisation button.
        final RequestParametersSet paramsAddSet = new RequestParametersSet().add(new RequestParameter("operation", "ADD_FEATURES"))
        	.add(new RequestParameter("option", "CUSTOMER_AUTHORISATION_MAINTENANCE"))
        	.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));

        // Same permission rule as on the entity screen: the button appears only if the user may
        // send this exact add request for their entities.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME , paramsAddSet),((GTPUser) data.getUser()).getEntities())){
            
        	final Div actions = new Div();
        	actions.setClass("widgetContainer portlet-list-screen-button");
            final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
                    "TABLE_ADD_NEW_AUTHORISATION"));
            final A anchorAdd = AnchorBuilder.newGETAnchor(addButton ,SCREEN_NAME, paramsAddSet);
            addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href") + "'");
            actions.addElement(addButton);
            
            root.addElement(actions);
        }

        return root;
    }

    /**
     * Builds the customer references company list. As on the banks and permissions screens, the
     * store is filtered only by option.
     */
    public ElementContainer changeCustomerReferences(final RunData data){
        final ElementContainer root = new ElementContainer();

        // Read some useful parameters from the provided RunData.
        BankSystemFeaturesListPortlet.SCREEN_NAME = data.getScreen();
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final FormFieldRow[] searchFormRows = new FormFieldRow[2];

        // Create the abbv name field row.
        final FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization
                .getGTPString(language, "ABBVNAME_LABEL"));
        final TextBox abbvName = new TextBox("abbv_name");
        abbvName.addAttribute("size", "10");
        abbvName.addAttribute("maxlength", "15");
        abbvNameRow.addElement(abbvName);
        searchFormRows[0] = abbvNameRow;

        // Create the name field row.
        final FormFieldRow nameRow = new FormFieldRow("name", Localization
                .getGTPString(language, "NAME_LABEL"));
        final TextBox name = new TextBox("name");
        name.addAttribute("size", "35");
        name.addAttribute("maxlength", "35");
        nameRow.addElement(name);
        searchFormRows[1] = nameRow;

        // Create and add the search form.
        root.addElement(getSearchForm(searchFormRows,
                "BCSTMRREF", data, false));
        
        // Get the optional switch parameter.
        final String option = data.getParameters().getString("option", "");

        // Create the data store.
        final DataStore store = new ItemFileReadStore("bankCustomerReferencesStore",
                BankSystemFeaturesListPortlet.GET_BANK_DATA_URL + "?ajaxoption="
                        + "BCSTMRREF" + "&option=" + encodeQueryValue(option));

        // Create the table headers to exclude.
        final List headersToExclude = new ArrayList();

        // Create the data grid headers.
        final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2,
                headersToExclude, language);

        // Create the custom attributes.
        final Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

        final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerReferencesGrid", store, headers,
                customAttributes);
        root.addElement(grid);

        return root;
    }

   /********************************************************************
    * Methods for Customer User Entitlement Module section
    ********************************************************************/

   /**
    * Builds the screen listing the bank system customer users.
    * 
    * @param data : the data
    * @return the html container to be diplayed
    */
   public ElementContainer changeCustomerUserEntities(final RunData data)
   {
      SCREEN_NAME = data.getScreen();
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final ElementContainer root = new ElementContainer();

      // No default is given, so this is null when the request has no company parameter.
      final String companyAbbvName = data.getParameters().getString("company", null);
      // Unlike the other methods, this lookup gives no empty-string default.
      final String option = data.getParameters().getString("option");

      final FormFieldRow[] searchFormRows = new FormFieldRow[4];

      final FormFieldRow companyRow = new FormFieldRow("", Localization.getGTPString(language,
         "COMPANY"));
      // The company name comes from the request and is written into the page as display text, so
      // it is HTML-encoded. The row has no field name because nothing is submitted for it.
      companyRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
      searchFormRows[0] = companyRow;

      final FormFieldRow lastNameRow = new FormFieldRow("last_name",
         Localization.getGTPString(language, "LAST_NAME_LABEL"));
      final TextBox lastName = new TextBox("last_name");
      // The size and maxlength values keep the input within the 20 characters accepted for a last
      // name. The first name and login fields below follow the same pattern with their own limits.
      lastName.addAttribute("size", "20");
      lastName.addAttribute("maxlength", "20");

      lastNameRow.addElement(lastName);
      searchFormRows[1] = lastNameRow;

      final FormFieldRow firstNameRow = new FormFieldRow("first_name",
         Localization.getGTPString(language, "FIRST_NAME_LABEL"));
      final TextBox firstName = new TextBox("first_name");
      firstName.addAttribute("size", "20");
      firstName.addAttribute("maxlength", "20");

      firstNameRow.addElement(firstName);
      searchFormRows[2] = firstNameRow;

      final FormFieldRow loginIdRow = new FormFieldRow("loginId",
         Localization.getGTPString(language, "LOGIN_LABEL"));
      final TextBox loginId = new TextBox("loginId");
      loginId.addAttribute("size", "15");
      loginId.addAttribute("maxlength", "15");

      loginIdRow.addElement(loginId);
      searchFormRows[3] = loginIdRow;

      // The search form code matches the ajaxoption the store sends below. Every method in this
      // class keeps the two identical.
      root.addElement(getSearchForm(searchFormRows, "BUSRCSTMRENTITY",
         data, false));

      // build store
      final DataStore store = new ItemFileReadStore("bankCustomerUserEntityStore", GET_BANK_DATA_URL
         + "?" + "ajaxoption" + "=" + "BUSRCSTMRENTITY" + "&"
         + "company" + "=" + encodeUrlParameter(companyAbbvName) + "&"
         + "option" + "=" + encodeUrlParameter(option));

      final List headersToExclude = new ArrayList();
      // The exclusion list is empty, so every column the factory defines for this grid is kept.
      final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0,
         headersToExclude, language);

      final Map customAttributes = new HashMap();

      customAttributes.put("caption", Localization.getString(language,
         "TABLE_CAPTION_USERS_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_USER_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_USER_DATA"));
      // Sorting is governed by the named client-side function, which must agree with the column
      // order the header factory returns.
      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerUserEntityGrid", store, headers,
         customAttributes);

      root.addElement(grid);

      return root;
   }

   /**
    * Builds the screen listing the bank system customer users
    * for the customer user permissions feature.
    * 
    * @param data : the data
    * @return the html container to be diplayed
    */
   public ElementContainer changeCustomerUserPermissions(final RunData data)
   {
      SCREEN_NAME = data.getScreen();
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final ElementContainer root = new ElementContainer();

      final String companyAbbvName = data.getParameters().getString("company", null);

      final FormFieldRow[] searchFormRows = new FormFieldRow[4];

      final FormFieldRow companyRow = new FormFieldRow("", Localization.getGTPString(language,
         "COMPANY"));
      // The company name comes from the request and is written into the page as display text, so
      // it is HTML-encoded.
      companyRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
      searchFormRows[0] = companyRow;

      final FormFieldRow lastNameRow = new FormFieldRow("last_name",
         Localization.getGTPString(language, "LAST_NAME_LABEL"));
      final TextBox lastName = new TextBox("last_name");
      lastName.addAttribute("size", "20");
      lastName.addAttribute("maxlength", "20");

      lastNameRow.addElement(lastName);
      searchFormRows[1] = lastNameRow;

      final FormFieldRow firstNameRow = new FormFieldRow("first_name",
         Localization.getGTPString(language, "FIRST_NAME_LABEL"));
      final TextBox firstName = new TextBox("first_name");
      firstName.addAttribute("size", "20");
      firstName.addAttribute("maxlength", "20");

      firstNameRow.addElement(firstName);
      searchFormRows[2] = firstNameRow;

      final FormFieldRow loginIdRow = new FormFieldRow("loginId",
         Localization.getGTPString(language, "LOGIN_LABEL"));
      final TextBox loginId = new TextBox("loginId");
      loginId.addAttribute("size", "15");
      loginId.addAttribute("maxlength", "15");

      loginIdRow.addElement(loginId);
      searchFormRows[3] = loginIdRow;

      // The search form code matches the ajaxoption the store sends below.
      root.addElement(getSearchForm(searchFormRows, "BCSTMRUSRPERM",
         data, false));

      final String option = data.getParameters().getString("option", "");
      // build store
      final DataStore store = new ItemFileReadStore("bankCustomerUserPermissionStore", GET_BANK_DATA_URL
         + "?" + "ajaxoption" + "=" + "BCSTMRUSRPERM" + "&"
         + "company" + "=" + encodeUrlParameter(companyAbbvName) + "&"
         + "option" + "=" + encodeUrlParameter(option));
      final List headersToExclude = new ArrayList();
      final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0,
         headersToExclude, language);

      final Map customAttributes = new HashMap();

      customAttributes.put("caption", Localization.getString(language,
         "TABLE_CAPTION_USERS_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_USER_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_USER_DATA"));
      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerUserPermissionGrid", store, headers,
         customAttributes);

      root.addElement(grid);

      return root;
   }

   /**
    * Builds the screen listing the bank system customer users
    * for the customer user profile maintenance feature.
    * 
    * @param data : the data
    * @return the html container to be diplayed
    */
   public ElementContainer changeCustomerUserProfile(final RunData data)
   {
      SCREEN_NAME = data.getScreen();
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final ElementContainer root = new ElementContainer();

      final String companyAbbvName = data.getParameters().getString("company", null);

      final FormFieldRow[] searchFormRows = new FormFieldRow[4];

      final FormFieldRow companyRow = new FormFieldRow("", Localization.getGTPString(language,
         "COMPANY"));
      // The company name comes from the request and is written into the page as display text, so
      // it is HTML-encoded.
      companyRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
      searchFormRows[0] = companyRow;

      final FormFieldRow lastNameRow = new FormFieldRow("last_name",
         Localization.getGTPString(language, "LAST_NAME_LABEL"));
      final TextBox lastName = new TextBox("last_name");
      lastName.addAttribute("size", "20");
      lastName.addAttribute("maxlength", "20");

      lastNameRow.addElement(lastName);
      searchFormRows[1] = lastNameRow;

      final FormFieldRow firstNameRow = new FormFieldRow("first_name",
         Localization.getGTPString(language, "FIRST_NAME_LABEL"));
      final TextBox firstName = new TextBox("first_name");
      firstName.addAttribute("size", "20");
      firstName.addAttribute("maxlength", "20");

      firstNameRow.addElement(firstName);
      searchFormRows[2] = firstNameRow;

      final FormFieldRow loginIdRow = new FormFieldRow("loginId",
         Localization.getGTPString(language, "LOGIN_LABEL"));
      final TextBox loginId = new TextBox("loginId");
      loginId.addAttribute("size", "15");
      loginId.addAttribute("maxlength", "15");

      loginIdRow.addElement(loginId);
      searchFormRows[3] = loginIdRow;

      // The search form code matches the ajaxoption the store sends below.
      root.addElement(getSearchForm(searchFormRows, "BCSTMRPROF", data,
         false));

      final String option = data.getParameters().getString("option", "");
      // build store
      final DataStore store = new ItemFileReadStore("bankCustomerUserProfileStore", GET_BANK_DATA_URL
         + "?" + "ajaxoption" + "=" + "BCSTMRPROF" + "&"
         + "company" + "=" + encodeUrlParameter(companyAbbvName) + "&"
         + "option" + "=" + encodeUrlParameter(option));

      final List headersToExclude = new ArrayList();
      final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0,
         headersToExclude, language);

      final Map customAttributes = new HashMap();

      customAttributes.put("caption", Localization.getString(language,
         "TABLE_CAPTION_USERS_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_USER_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_USER_DATA"));
      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerUserProfileGrid", store, headers,
         customAttributes);

      root.addElement(grid);

      // The company is carried to the add screen so that the new profile belongs to the company
      // being listed.
      final RequestParametersSet paramsAddSet = new RequestParametersSet()
         .add(new RequestParameter("operation",
            "ADD_FEATURES"))
         .add(new RequestParameter("option",
            "CUSTOMER_USER_PROFILE_MAINTENANCE"))
         .add(new RequestParameter("company", SecurityUtils
            .encodeHTML(companyAbbvName)));

      // The Add button appears only if the user's ACL grants the permission derived from this
      // screen and exactly the parameters the button will send. A change to paramsAddSet therefore
      // changes both the check and the link.
      if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
         GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
         ((GTPUser) data.getUser()).getEntities()))
      {
         final Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");

         final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
            "TABLE_ADD_NEW_USER"));
         final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         // The anchor is used only to build the href. It is not added to the page, and the button
         // navigates to that URL itself.
         addButton.addAttribute("onClick", new StringBuilder("location.href='").append(
            anchorAdd.getAttribute("href")).append("'").toString());
         actions.addElement(addButton);
         root.addElement(actions);
      }

      return root;
   }

   /********************************************************************
    * Methods for Guarantees Module section
    ********************************************************************/

   /**
    * <p>
    * Builds the list screen for bank guarantees feature.
    * </p>
    * 
    * @param data : the data
    * @return the html container to be displayed
    */
   public ElementContainer changeGuarantee(final RunData data)
   {
      SCREEN_NAME = data.getScreen();
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final ElementContainer root = new ElementContainer();

      final FormFieldRow[] searchFormRows = new FormFieldRow[1];

      final FormFieldRow nameRow = new FormFieldRow("name",
         Localization.getGTPString(language, "NAME_LABEL"));
      final TextBox name = new TextBox("name");
      name.addAttribute("size", "35");
      name.addAttribute("maxlength", "35");

      nameRow.addElement(name);
      searchFormRows[0] = nameRow;

      // The search form code matches the ajaxoption the store sends below.
      root.addElement(getSearchForm(searchFormRows, "BGRT", data, false));

      final String option = data.getParameters().getString("option", "");

      // build store
      final DataStore store = new ItemFileReadStore("bankGuaranteeStore", GET_BANK_DATA_URL + "?"
         + "ajaxoption" + "=" + "BGRT" + "&" + "option"
         + "=" + encodeUrlParameter(option));

      // The widths total 100%: 25 + 30 + 35 + 10.
      final DataGridHeader[] headers = new DataGridHeader[4];
      headers[0] = new DataGridHeader("NAME", "25%",
         Localization.getGTPString(language, "NAME"));

      final DataGridHeader guaranteeTypeHeader = new DataGridHeader(
         "TYPE", "30%", Localization.getGTPString(language,
            "TYPE"));
      guaranteeTypeHeader.addAttribute("classes", "align-center");
      headers[1] = guaranteeTypeHeader;

      headers[2] = new DataGridHeader("ASSOCIATED_CUSTOMERS", "35%",
         Localization.getGTPString(language, "ASSOCIATED_CUSTOMERS"),
         "oblatro.grid.formatHTML");

      // The action column has no header text, only a non-breaking space. Its cells are rendered as
      // HTML.
      final DataGridHeader guaranteeActionHeader = new DataGridHeader("ACTION",
         "10%", "&nbsp;", "oblatro.grid.formatHTML");
      guaranteeActionHeader.addAttribute("classes", "align-left");

      headers[3] = guaranteeActionHeader;

      final Map customAttributes = new HashMap();

      customAttributes.put("caption", Localization.getString(language,
         "TABLE_CAPTION_GUARANTEES_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_GUARANTEE_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_GUARANTEE_DATA"));
      // Cell values are inserted as markup rather than escaped text, which the formatHTML
      // renderers of the associated customers and action columns depend on.
      customAttributes.put("escapeHTMLInData", "false");

      final EnhancedDataGrid grid = new EnhancedDataGrid("bankGuaranteeGrid", store, headers,
         customAttributes);

      root.addElement(grid);

      // Buttons section
      final RequestParametersSet paramsAddSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "ADD_FEATURES"))
         .add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"));


      if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
         GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
         ((GTPUser) data.getUser()).getEntities()))
      {
         final Div actions = new Div();
         actions.setClass("widgetContainer portlet-list-screen-button");

         final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
            "TABLE_ADD_NEW_GUARANTEE"));
         final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         addButton.addAttribute("onClick", new StringBuilder("location.href='").append(
            anchorAdd.getAttribute("href")).append("'").toString());
         actions.addElement(addButton);
         root.addElement(actions);

      }

      return root;
   }

   /********************************************************************
    * Methods for Licensing Module section
    ********************************************************************/
   /**
    * <p>
    * Builds the list screen for bank License definition feature.
    * </p>
    * 
    * @param data : the data
    * @return the html container to be displayed
    */
   public ElementContainer changeLicense(final RunData data)
   {
      SCREEN_NAME = data.getScreen();
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final ElementContainer root = new ElementContainer();
      final FormFieldRow[] searchFormRows = new FormFieldRow[2];

      // Name Field
      final FormFieldRow nameRow = new FormFieldRow("name",
         Localization.getGTPString(language, "NAME_LABEL"));
      final TextBox name = new TextBox("name");
      name.addAttribute("size", "35");
      name.addAttribute("maxlength", "35");

      nameRow.addElement(name);
      searchFormRows[0] = nameRow;

      // License Type Field
      final FormFieldRow typeRow = new FormFieldRow("type",
         Localization.getGTPString(language, "TYPE_LABEL"));

      // The blank first entry has an empty value, so the search can run without a license type
      // filter. The single space gives it a visible label.
      final Option emptyOption = new Option("").addElement(" ");
      final FilteringSelect licenseTypes = new FilteringSelect("type");
      licenseTypes.addElement(emptyOption);

      try{
      // Reads the license type codes for the user's company in the user's language.
      final CodeDataSet list = new CodeDataSet("00001",
         String.valueOf(user.getCompanyId()), "*", "C026",
         language);
      final Iterator iterator = list.iterator();
      // Each code becomes one option whose submitted value is the code and whose label is its long
      // description. They are shown in the order the set returns them.
      while (iterator.hasNext())
      {
         // get item
         final CodeData types = (CodeData) iterator.next();
         final String catCode = types.getCode_val();
         final String catDesc = types.getLong_desc();
         final Option option = new Option(catCode).addElement(catDesc);

         // put item
         licenseTypes.addElement(option);

      }
      // The size and maxlength attributes match the name field above, so both search inputs line
      // up.
      licenseTypes.addAttribute("size", "35");
      licenseTypes.addAttribute("maxlength", "35");

      typeRow.addElement(licenseTypes);
      searchFormRows[1] = typeRow;

      root.addElement(getSearchForm(searchFormRows, "BLSDEF", data, false));

      final String option = data.getParameters().getString("option", "");

      // build store
      final DataStore store = new ItemFileReadStore("licenseDefStore", GET_BANK_DATA_URL + "?" + "ajaxoption"
         + "=" + "BLSDEF" + "&" + "option" + "=" + encodeUrlParameter(option));

      // The widths total 100%: 25 + 30 + 35 + 10.
      final DataGridHeader[] headers = new DataGridHeader[4];
      headers[0] = new DataGridHeader("NAME", "25%",
         Localization.getGTPString(language, "NAME"));

      final DataGridHeader guaranteeTypeHeader = new DataGridHeader("TYPE",
         "30%", Localization.getGTPString(language, "TYPE"));
      guaranteeTypeHeader.addAttribute("classes", "align-center");
      headers[1] = guaranteeTypeHeader;

      headers[2] = new DataGridHeader("ASSOCIATED_CUSTOMERS", "35%",
         Localization.getGTPString(language, "ASSOCIATED_CUSTOMERS"),
         "oblatro.grid.formatHTML");

      // The action column has no header text, only a non-breaking space. Its cells are rendered as
      // HTML.
      final DataGridHeader guaranteeActionHeader = new DataGridHeader("ACTION",
         "10%", "&nbsp;", "oblatro.grid.formatHTML");
      guaranteeActionHeader.addAttribute("classes", "align-left");

      headers[3] = guaranteeActionHeader;

      final Map customAttributes = new HashMap();

      customAttributes.put("caption", Localization.getString(language,
         "TABLE_CAPTION_LS_DEF_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_LS_DEF_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_LS_DEF_DATA"));
      customAttributes.put("escapeHTMLInData", "false");

      final EnhancedDataGrid grid = new EnhancedDataGrid("licenseDefGrid", store, headers, customAttributes);

      root.addElement(grid);

      // Buttons section
      final RequestParametersSet paramsAddSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "ADD_FEATURES"))
         .add(new RequestParameter("option", "LICENSE_MAINTENANCE"));

      if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
         GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
         ((GTPUser) data.getUser()).getEntities()))
      {
         final Div actions = new Div();
         // Unlike the other Add buttons, this one is placed with an inline right float instead of
         // the list-screen button class.
         actions.setClass("widgetContainer");
         actions.setStyle("float:right");

         final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
            "TABLE_ADD_NEW_LS_DEF"));
         final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
         addButton.addAttribute("onClick", new StringBuilder("location.href='").append(
            anchorAdd.getAttribute("href")).append("'").toString());
         actions.addElement(addButton);
         root.addElement(actions);

      }
      // The normal path returns here, inside the try. The final return below is reached only after
      // an exception.
      return root;
      }catch(Exception e){
         // Any failure while reading the license type codes or building the grid is logged. The
         // screen then returns only the elements added to root before the failure, which may be
         // none.
         LOG.error("Change License", e);
         new GTPException(data,"Change License" , e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
      }

      return root;
   }

   /********************************************************************
    * Methods for Permissions Module section
    ********************************************************************/

   /**
    * Builds the screen listing the bank users for the permissions feature.
    * 
    * @param data : the data
    * @return the html container to be displayed
    */
   public ElementContainer changePermissions(final RunData data)
   {
      SCREEN_NAME = data.getScreen();
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final ElementContainer root = new ElementContainer();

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

      // The search form code matches the ajaxoption the store sends below.
      root.addElement(getSearchForm(searchFormRows, "BPERM", data, false));

      final String option = data.getParameters().getString("option", "");
      // build store
      final DataStore store = new ItemFileReadStore("bankPermissionStore", GET_BANK_DATA_URL + "?"
         + "ajaxoption" + "=" + "BPERM" + "&" + "option"
         + "=" + encodeUrlParameter(option));

      final List headersToExclude = new ArrayList();
      final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(0,
         headersToExclude, language);

      final Map customAttributes = new HashMap();

      customAttributes.put("caption", Localization.getString(language,
         "TABLE_CAPTION_USERS_LIST"));
      customAttributes.put("noDataMessage", Localization.getString(language,
         "TABLE_NO_USER_DATA"));
      customAttributes.put("loadingMessage", Localization.getString(language,
         "TABLE_LOADING_USER_DATA"));

      customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

      final EnhancedDataGrid grid = new EnhancedDataGrid("bankPermissionGrid", store, headers,
         customAttributes);

      root.addElement(grid);

      return root;

   }

   private static String encodeUrlParameter(final String value)
   {
      try
      {
         // String.valueOf turns a null value into the text "null", so a missing company or option
         // reaches the search action as the word null rather than as an empty value. For example,
         // "ACME & Co" is sent as "ACME+%26+Co".
         return URLEncoder.encode(String.valueOf(value), "UTF-8");
      }
      catch (final UnsupportedEncodingException e)
      {
         // UTF-8 support is required of every Java runtime, so this branch is not reached in
         // practice. It is rethrown unchecked so that callers need no throws clause.
         throw new IllegalStateException(e);
      }
   }

	/**
	 * Method to build rates maintenance list portlet
	 * 
	 * @param data
	 *            The rundata.
	 * @return the element container.
	 */
	public ElementContainer changeRate(RunData data)
	{
		// Must run before the permission check and AnchorBuilder below, which both read
		// SCREEN_NAME rather than the request.
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		ElementContainer ec = new ElementContainer();

		//Build the table search form
		FormFieldRow[] formFieldRows = new FormFieldRow[2];
		// Add Widgets to the form
		FormFieldRow formFieldRow = new FormFieldRow("iso_code",
				Localization.getGTPString(language, "CURCODE"));
		TextBox textBox = new TextBox("iso_code");
		// Size and maxlength are both 3, the length of an ISO currency code, so the box accepts
		// exactly one code.
		textBox.addAttribute("size", "3");
		textBox.addAttribute("maxlength", "3");
		textBox.setClass("x-small");
		formFieldRow.addElement(textBox);
		formFieldRows[0] = formFieldRow;

		formFieldRow = new FormFieldRow("name",
				Localization.getGTPString(language, "NAME_LABEL"));
		textBox = new TextBox("name");
		textBox.addAttribute("size", "35");
		textBox.addAttribute("maxlength", "35");
		formFieldRow.addElement(textBox);
		formFieldRows[1] = formFieldRow;

		// Uses the same key, BRATE, as the ajaxoption on the store URL below, so the form and the
		// grid address the same search.
		ec.addElement(getSearchForm(formFieldRows, "BRATE", data, false));

		//Initialize the parameters received from RunData
		String option = data.getParameters().getString("option", "");

		//Build the grid tag
		DataStore dstore = new ItemFileReadStore("bankRateStore", GET_BANK_DATA_URL + "?ajaxoption=BRATE&" + "option=" + encodeParameter(option));
		//Build table headers
		DataGridHeader[] dataHeaders = new DataGridHeader[4];
		// Array index gives column order, and the widths add up to 100% (15 + 55 + 20 + 10).
		// Changing a width or adding a column means rebalancing the others.
		DataGridHeader header = new DataGridHeader("CURCODE", "15%",
				Localization.getGTPString(language, "CURCODE"));
		header.addAttribute("classes", "align-center");
		dataHeaders[0] = header;
		dataHeaders[1] = new DataGridHeader("NAME", "55%",
				Localization.getGTPString(language, "NAME"));
		header = new DataGridHeader("MIDRATE", "20%",
				Localization.getGTPString(language, "MIDRATE"), "oblatro.grid.formatSimpleHTML");
		header.addAttribute("classes", "align-right");
		dataHeaders[2] = header;
		// The non-breaking space gives the action column a blank but still rendered title. Its
		// cells are run through the HTML formatter.
		header = new DataGridHeader("ACTION", "10%", "&nbsp;",
				"oblatro.grid.formatHTML");
		header.addAttribute("classes", "align-center");
		dataHeaders[3] = header;
		Map<String,String> customAttributes = new HashMap<String,String>();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_RATES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_RATE_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_RATE_DATA"));
		// Row values are inserted as markup rather than escaped text. The MIDRATE and ACTION
		// formatters depend on this to show server-built HTML.
		customAttributes.put("escapeHTMLInData", "false");
		EnhancedDataGrid grid = new EnhancedDataGrid("bankRateGrid", dstore, dataHeaders, customAttributes);
		ec.addElement(grid);

		return ec;
	}

	/**
	 * Method to build roles maintenance list portlet
	 * 
	 * @param data
	 *            The rundata.
	 * @return the element container.
	 */
	@Deprecated
	public ElementContainer changeRole(RunData data)
	{
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		ElementContainer ec = new ElementContainer();

		// Build the table search form
		FormFieldRow[] formFieldRows = new FormFieldRow[1];
		// Add Widgets to the form
		FormFieldRow formFieldRow = new FormFieldRow("reference",
				Localization.getGTPString(language, "REFERENCE_LABEL"));
		TextBox textBox = new TextBox("reference");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		formFieldRows[0] = formFieldRow;

		ec.addElement(getSearchForm(formFieldRows, "BROLE", data, false));

		// Initialize the parameters received from RunData
		String option = data.getParameters().getString("option", "");

		// Build the grid tag
		DataStore dstore = new ItemFileReadStore("bankRoleStore", GET_BANK_DATA_URL + "?ajaxoption=BROLE&" + "option=" + encodeParameter(option));
		// Build table headers
		DataGridHeader[] dataHeaders = new DataGridHeader[4];
		// Widths add up to 100% (30 + 45 + 15 + 10).
		DataGridHeader header = new DataGridHeader("REFERENCE", "30%",
				Localization.getGTPString(language, "REFERENCE"));
		dataHeaders[0] = header;
		dataHeaders[1] = new DataGridHeader("DESCRIPTION", "45%",
				Localization.getGTPString(language, "DESCRIPTION"));
		dataHeaders[2] = new DataGridHeader("DEST", "15%",
				Localization.getGTPString(language, "DEST"));
		header = new DataGridHeader("ACTION", "10%", "&nbsp;",
				"oblatro.grid.formatHTML");
		header.addAttribute("classes", "align-center");
		dataHeaders[3] = header;
		Map<String,String> customAttributes = new HashMap<String,String>();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_ROLES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_ROLE_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_ROLE_DATA"));
		// ACTION is the fourth column here, so this keeps the action links out of sorting. Moving
		// ACTION means changing this value too.
		customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
		customAttributes.put("escapeHTMLInData", "false");
		EnhancedDataGrid grid = new EnhancedDataGrid("bankRoleGrid", dstore, dataHeaders, customAttributes);
		ec.addElement(grid);

		// The same parameter set drives both the permission lookup and the button's target URL, so
		// the button only appears for an action the user may perform.
		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "ROLE_MAINTENANCE_MC"));

		// Check the permission
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), ((GTPUser) data.getUser()).getEntities()))
		{

			// Reached only when the user's ACL grants the permission derived from SCREEN_NAME and
			// paramsAddSet for the user's entities. Otherwise no button container is added at all.
			Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");

			// Build an add button
			DojoButton addButton = new DojoButton(
					Localization.getGTPString(language, "TABLE_ADD_NEW_ROLE"));
			// The anchor is never added to the page. Only its href is copied into the button's
			// onClick, so the button navigates with a GET.
			A aAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			addButton.addAttribute("onClick", "location.href='"
					+ aAdd.getAttribute("href") + "'");

			actions.addElement(addButton);
			ec.addElement(actions);
		}

		return ec;
	}

	/**
	 * Method to build standby LCs maintenance list portlet
	 * 
	 * @param data
	 *            The rundata.
	 * @return the element container.
	 */
	public ElementContainer changeStandbyLC(RunData data)
	{
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		ElementContainer ec = new ElementContainer();

		// Build the table search form
		FormFieldRow[] formFieldRows = new FormFieldRow[1];
		// Add Widgets to the form
		FormFieldRow formFieldRow = new FormFieldRow("name",
				Localization.getGTPString(language, "NAME_LABEL"));
		TextBox textBox = new TextBox("name");
		textBox.addAttribute("size", "35");
		textBox.addAttribute("maxlength", "35");
		formFieldRow.addElement(textBox);
		formFieldRows[0] = formFieldRow;
		ec.addElement(getSearchForm(formFieldRows, "BSBLC", data, false));

		// Initialize the parameters received from RunData
		String option = data.getParameters().getString("option", "");

		// Build the grid tag
		DataStore dstore = new ItemFileReadStore("bankSBLCStore", GET_BANK_DATA_URL + "?ajaxoption=BSBLC&" + "option=" + encodeParameter(option));
		// Build table headers
		DataGridHeader[] dataHeaders = new DataGridHeader[4];
		// Widths add up to 100% (25 + 30 + 35 + 10).
		DataGridHeader header = new DataGridHeader("NAME", "25%",
				Localization.getGTPString(language, "NAME"));
		dataHeaders[0] = header;
		header = new DataGridHeader("TYPE", "30%",
				Localization.getGTPString(language, "TYPE"));
		header.addAttribute("classes", "align-center");
		dataHeaders[1] = header;
		header = new DataGridHeader("ASSOCIATED_CUSTOMERS", "35%",
				Localization.getGTPString(language, "ASSOCIATED_CUSTOMERS"), "oblatro.grid.formatHTML");
		dataHeaders[2] = header;
		header = new DataGridHeader("ACTION", "10%", "&nbsp;",
				"oblatro.grid.formatHTML");
		header.addAttribute("classes", "align-left");
		dataHeaders[3] = header;
		Map<String,String> customAttributes = new HashMap<String,String>();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_SBLC_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_SBLC_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_SBLC_DATA"));
		// ACTION is the last of the four columns, so sorting stays off for the action links.
		customAttributes.put("canSort", "oblatro.grid.noSortOnLastColumn");
		customAttributes.put("escapeHTMLInData", "false");
		EnhancedDataGrid grid = new EnhancedDataGrid("bankSBLCGrid", dstore, dataHeaders, customAttributes);
		ec.addElement(grid);

		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "STANDBY_LC_MAINTENANCE"));

		// Check the permission
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), ((GTPUser) data.getUser()).getEntities()))
		{

			Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");

			DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_SBLC"));
			A aAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			addButton.addAttribute("onClick", "location.href='"
					+ aAdd.getAttribute("href") + "'");

			actions.addElement(addButton);
			ec.addElement(actions);
		}

		return ec;
	}

	/**
	 * Method to build subscription package maintenance list portlet
	 * 
	 * @param data
	 *            The rundata.
	 * @return the element container.
	 */
	public ElementContainer changeSubscriptionPackage(RunData data)
	{
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		ElementContainer ec = new ElementContainer();

		// Build the table search form
		FormFieldRow[] formFieldRows = new FormFieldRow[1];
		// Add Widgets to the form
		FormFieldRow formFieldRow = new FormFieldRow("subscription_code",
				Localization.getGTPString(language, "SUBSCRIPTION_PACKAGE_CODE"));
		TextBox textBox = new TextBox("subscription_code");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		formFieldRows[0] = formFieldRow;

		ec.addElement(getSearchForm(formFieldRows, "BSUBSCRIPTION_PACKAGE", data, false));

		// Initialize the parameters received from RunData
		String option = data.getParameters().getString("option", "");

		// Build the grid tag
		DataStore dstore = new ItemFileReadStore("bankSubscriptionPackageStore", GET_BANK_DATA_URL + "?ajaxoption=BSUBSCRIPTION_PACKAGE&" + "option=" + encodeParameter(option));
		// Build table headers
		DataGridHeader[] dataHeaders = new DataGridHeader[3]; 
		DataGridHeader header = new DataGridHeader("SUBSCRIPTION_PACKAGE_CODE"
				, "25%"
				, Localization.getGTPString(language, "SUBSCRIPTION_PACKAGE_CODE"));
		dataHeaders[0] = header;
		dataHeaders[1] = new DataGridHeader("SUBSCRIPTION_PACKAGE_DESCRIPTION", "50%",
				Localization.getGTPString(language, "SUBSCRIPTION_PACKAGE_DESCRIPTION"));
		header = new DataGridHeader("SUBSCRIPTION_PACKAGE_ACTION", "10%",
				Localization.getGTPString(language, "SUBSCRIPTION_PACKAGE_ACTION"),
				"oblatro.grid.formatHTML");
		header.addAttribute("classes", "align-center");
		dataHeaders[2] = header;
		Map<String,String> customAttributes = new HashMap<String,String>();
		customAttributes.put("summary", Localization.getString(language, "TABLE_CAPTION_SUBSCRIPTION_PACKAGE_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_SUBSCRIPTION_PACKAGE_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_SUBSCRIPTION_PACKAGE_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
		customAttributes.put("escapeHTMLInData", "false");
		EnhancedDataGrid grid = new EnhancedDataGrid("bankSubscriptionPackageGrid", dstore, dataHeaders, customAttributes);
		ec.addElement(grid);

		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "SUBSCRIPTION_PACKAGE_MAINTENANCE"));

		// Check the permission
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), ((GTPUser) data.getUser()).getEntities()))
		{

			Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");

			// Build an add button
			DojoButton addButton = new DojoButton(
					Localization.getGTPString(language, "TABLE_ADD_NEW_SUBSCRIPTION_PACKAGE"));
			A aAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			addButton.addAttribute("onClick", "location.href='"
					+ aAdd.getAttribute("href") + "'");

			actions.addElement(addButton);
			ec.addElement(actions);
		}

		return ec;
	}

	/**
	 * Method to build user account maintenance list portlet
	 * 
	 * @param data
	 *            The rundata.
	 * @return the element container.
	 */
	public ElementContainer changeUserAccount(RunData data)
	{
		SCREEN_NAME = data.getScreen();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		ElementContainer ec = new ElementContainer();

		// Build the table search form
		FormFieldRow[] formFieldRows = new FormFieldRow[3];
		// Add Widgets to the form
		FormFieldRow formFieldRow = new FormFieldRow("last_name",
				Localization.getGTPString(language, "LAST_NAME_LABEL"));
		TextBox textBox = new TextBox("last_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		formFieldRows[0] = formFieldRow;

		formFieldRow = new FormFieldRow("first_name",
				Localization.getGTPString(language, "FIRST_NAME_LABEL"));
		textBox = new TextBox("first_name");
		textBox.addAttribute("size", "20");
		textBox.addAttribute("maxlength", "20");
		formFieldRow.addElement(textBox);
		formFieldRows[1] = formFieldRow;

		formFieldRow = new FormFieldRow("loginId",
				Localization.getGTPString(language, "LOGIN_LABEL"));
		textBox = new TextBox("loginId");
		textBox.addAttribute("size", "15");
		textBox.addAttribute("maxlength", "15");
		formFieldRow.addElement(textBox);
		formFieldRows[2] = formFieldRow;

		ec.addElement(getSearchForm(formFieldRows, "BUSRACC", data, false));

		// Initialize the parameters received from RunData
		String option = data.getParameters().getString("option", "");

		// Build the grid tag
		DataStore dstore = new ItemFileReadStore("bankUserAccountStore", GET_BANK_DATA_URL + "?ajaxoption=BUSRACC&" + "option=" + encodeParameter(option));
		// Build table headers
		List<String> headersToExclude = new ArrayList<String>();
		// An empty exclude list means no header from the factory is dropped. Column order and
		// widths come from the factory, not from this class.
		DataGridHeader[] dataHeaders = DataGridHeaderFactory.getDataGridHeaders(0, headersToExclude, language);

		Map<String,String> customAttributes = new HashMap<String,String>();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_USERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_USER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_USER_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		EnhancedDataGrid grid = new EnhancedDataGrid("bankUserAccountGrid", dstore, dataHeaders, customAttributes);
		ec.addElement(grid);

		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "USER_ACCOUNT_MAINTENANCE"));

		// Check the permission
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), ((GTPUser) data.getUser()).getEntities()))
		{

			Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");

			// Build an add button
			DojoButton addButton = new DojoButton(
					Localization.getGTPString(language, "TABLE_ADD_NEW_USER"));
			A aAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			addButton.addAttribute("onClick", "location.href='"
					+ aAdd.getAttribute("href") + "'");

			actions.addElement(addButton);
			ec.addElement(actions);
		}

		return ec;
	}

	/**
	 * Builds the JSON grid data of the users of the current company for authentication maintenance.
	 *
	 * @param data the run data
	 * @return the users as JSON
	 */
	public JSONObject getAuthenticationJSON(RunData data)
	{
		// Build filter
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String searchLastName = data.getParameters().getString("last_name");
		final String searchFirstName = data.getParameters().getString("first_name");
		final String searchLoginId = data.getParameters().getString("loginId");

		final JSONObject usersJson = new JSONObject();
		
		try {
			UserComparator comparator = new UserComparator();
			// Users are listed in descending last-name order.
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			GTPUserSet users = null;
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			users = GTPSecurity.getUserList(currentCompany, comparator);

			// Each non-empty search field further narrows the same user set. Null or empty fields
			// leave it unchanged.
			if (searchLastName != null && !"".equals(searchLastName)){
				users.filter("LAST_NAME", searchLastName);
			}

			if (searchFirstName != null && !"".equals(searchFirstName)){
				users.filter("FIRST_NAME", searchFirstName);
			}

			if (searchLoginId != null && !"".equals(searchLoginId)) {
				users.filter("LOGIN_ID", searchLoginId);
			}
			
			// Build list action buttons
			RequestParametersSet paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","MODIFY_FEATURES"))
					.add(new RequestParameter("option", "AUTHENTICATION_MAINTENANCE"))
					.add(new RequestParameter("featureid", "%"));

			// The modify permission is checked once with a "%" feature id and reused for every
			// row. The per-row anchor below carries the real login id.
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());
			
			Iterator itr = users.elements();
			
			// The grid uses LOGIN_ID to identify rows and NAME as the row label.
			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			
			JSONArray usersArr = new JSONArray();
			
			while (itr.hasNext()) {
				
				final GTPUser tmpUser = (GTPUser) itr.next();
				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginId = tmpUser.getName();

				final IMG aModify = new IMG(
						ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language,
						"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter("operation", "MODIFY_FEATURES"))
						.add(new RequestParameter("option", "AUTHENTICATION_MAINTENANCE"))
						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginId)));
				final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,
						SCREEN_NAME, paramsModifySet);

				
				final StringBuilder actions = new StringBuilder();
				if (canModify) {
					actions.append(anchorModify);
				}

				// Missing names and login ids are replaced by a non-breaking space so the grid
				// cell is not empty. NAME is built as "last&nbsp;first".
				lastName = lastName != null ? lastName : "&nbsp;";
				firstName = firstName != null ? firstName : "&nbsp;";
				loginId = loginId != null ? loginId : "&nbsp;";

				final Map extraJSONProperties = new HashMap();
				
				extraJSONProperties.put("LOGIN_ID", loginId);
				extraJSONProperties.put("NAME", new StringBuilder(lastName).append("&nbsp;").append(firstName).toString());
				extraJSONProperties.put("ACTION", actions.toString());
				
				usersArr.put(JSONUtils.toJSON(extraJSONProperties));

			}
			
			usersJson.put("items", usersArr);
		} catch (Exception e) {
			LOG.error("Change Authentication", e);
			new GTPException(data, "Change Authentication", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return usersJson;
	}

	/**
	 * Builds the JSON grid data of the authorisation matrix entries of the current company.
	 *
	 * @param data the run data
	 * @return the matrix entries as JSON
	 */
	public JSONObject getAuthorizationJSON(RunData data)
	{
		// Build filter
		final GTPUser user = (GTPUser) data.getUser();
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		
		

		final String language = user.getLanguage();
		// Sort parameters go straight into the SQL, so only plain column references and directions are accepted
		final String requestedOrderCol = data.getParameters().getString("order_col");
		final String requestedOrderType = data.getParameters().getString("order_type");
		// Only letters, digits, underscore, dot and comma pass. For example,
		// "matrix.product_code,1" is kept, while "1 desc" (a space) is dropped to null and the
		// default ordering is used.
		final String orderCol = requestedOrderCol != null && requestedOrderCol.matches("[A-Za-z0-9_.,]*") ? requestedOrderCol : null;
		// Matching is case-insensitive and accepts an empty value, so "DESC", "asc" and "" pass.
		final String orderType = requestedOrderType != null && requestedOrderType.matches("(?i)(asc|desc)?") ? requestedOrderType : null;
		final String searchProductCode = data.getParameters().getString("product_code");
		
		

		final JSONObject jsonData = new JSONObject();
		
		try {
			
			con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			query = new StringBuilder();
			query
			.append(
					"Select matrix.matrix_id, matrix.product_code, matrix.iso_code, matrix.lmt_amt, ")
					.append(
							" matrix.tnx_type_code, matrix.entity, matrix.wild_card_ind,")
							.append(" matrix.amt_type, matrix.sequential, level1.role_id, level1.order_number, role.rolename ");

			query
					.append(" from ")
					.append("GTP_MATRIX")
					.append(" matrix, ")
					.append("GTP_MATRIX_ROLE")
							.append(" level1, ")
							.append("GTP_ROLE")
									.append(" role ");

			// Rows are limited to the logged-in user's company. Role names come from the joins
			// through GTP_MATRIX_ROLE and GTP_ROLE.
			query.append(" where matrix.company_id = ").append(
					user.getCompanyId()).append(
							" and matrix.matrix_id = level1.matrix_id ").append(
									" and level1.role_id = role.role_id");

			if (searchProductCode != null && !"".equals(searchProductCode)) {

				// A product-code search is a case-insensitive prefix match, with '*' acting as a
				// wildcard. For example, "lc*" becomes "LC%", and the appended "%" makes the
				// clause like 'LC%%'.
				query.append(" and UPPER(matrix.product_code) like '");
				query
				.append(ConvertTools.prepareStringForQuery(searchProductCode.replace(
						'*', '%').toUpperCase()));
				query.append("%' ");
			}

			if (orderCol != null && !"".equals(orderCol)) {
				query.append(" order by ");
				query.append(orderCol);
			}

			if (orderType != null && !"".equals(orderType)) {
				query.append(" ");
				query.append(orderType);
			}

			// The default ordering applies only when neither order_col nor order_type survived
			// validation.
			if ((orderCol == null || "".equals(orderCol))
					&& (orderType == null || "".equals(orderType))) {

				// Default ordering by column position: lmt_amt, matrix_id, order_number. This
				// keeps a matrix's rows adjacent and lists its roles by order_number. The "asc"
				// binds only to the last column; the others use the database default.
				query.append(" order by 4, 1, 11  asc ");
			}
			// A scrollable result set is required because the grouping loop below calls
			// rset.previous(). A forward-only set would fail there.
			stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			rset = stmt.executeQuery(dbAdapter
					.getQueryWithOuterJoins(query.toString()));

			// Build list action buttons
			RequestParametersSet paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","MODIFY_FEATURES"))
					.add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
					.add(new RequestParameter("featureid", "%"));

			RequestParametersSet paramsDeleteSet = new RequestParametersSet()
					.add(new RequestParameter("operation","DELETE_FEATURES"))
					.add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
					.add(new RequestParameter("featureid", "%"));

			// Permissions are checked once with a "%" feature id, so the result is the same for
			// every row. Each row's link then carries its own matrix id.
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());
			
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
					((GTPUser) data.getUser()).getEntities());
			
			// ID is the matrix id, which is unique per grid row only while the grouping below
			// collapses each matrix into one row.
			jsonData.put("identifier", "ID");
			jsonData.put("label", "ID");
			JSONArray arr = new JSONArray();
			
			while (rset.next()) {

				final Integer matrixId = new Integer(rset.getInt(1));
				
				final String productCode = rset.getString(2);
				final String isoCode = rset.getString(3);
				final BigDecimal lmtAmt = rset.getBigDecimal(4);
				final String tnxTypeCode = rset.getString(5);
				rset.getString(6);
				final String sequential = rset.getString(9);

				String roles = rset.getString(12);
				// Roles of a sequential matrix ("Y") are shown as an ordered chain, e.g. "R1  =>
				// R2". Otherwise they are a list, e.g. "R1,  R2".
				String separator = ",  ";
				
				if(!StringUtils.isEmpty(sequential) && "Y".equalsIgnoreCase(sequential)){
					separator = "  =>  ";
				}
				
				// Join the roles of all rows of the same matrix, then step back onto the first row of the next matrix
				while(rset.next() && rset.getInt(1)==Integer.parseInt(matrixId.toString())){
					roles += separator +  rset.getString(12);
				}
				// The inner loop ends either past the last row or on the first row of the next
				// matrix. Stepping back in the second case lets the outer rset.next() land on that
				// row again, so it is not skipped.
				if(!rset.isAfterLast() && !rset.isFirst() && rset.getInt(1) != Integer.parseInt(matrixId.toString())){
					rset.previous();
				}
				final IMG aModify = new IMG(
						ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language,
						"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter("operation", "MODIFY_FEATURES"))
						.add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
						.add(new RequestParameter("featureid", matrixId.toString()));
				final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,
						SCREEN_NAME, paramsModifySet);

				final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"))
						.setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language,
						"ACTION_USER_DELETE"));
				paramsDeleteSet = new RequestParametersSet()
						.add(new RequestParameter("operation", "DELETE_FEATURES"))
						.add(new RequestParameter("option", "AUTHORISATION_MAINTENANCE"))
						.add(new RequestParameter("featureid", matrixId.toString()));
				final StringBuilder messageDelete = new StringBuilder();
				// The delete confirmation text reads "type / product / roles", e.g. "<type label>
				// / LC / R1,  R2". Without a transaction type it starts at the product code.
				if(tnxTypeCode != null)
					messageDelete.append(Localization.getDecode(language, "C071", tnxTypeCode)).append(" / ");
				messageDelete.append(productCode).append(" / ").append(roles);

				// The message is passed through ConvertTools.filterString before it is placed
				// inside the single-quoted JavaScript argument.
				final A anchorDelete = new A()
						.setHref(new StringBuilder("javascript:oblatro.confirmDelete('")
						.append(ConvertTools.filterString(messageDelete.toString())).append("',")
						.append(AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet))
						.append(')').toString()).addElement(aDelete);
				
				final StringBuilder actions = new StringBuilder();
				if (canModify) {
					actions.append(anchorModify);
				}
				if (canDelete) {
					actions.append(anchorDelete);
				}
				
				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ID", matrixId);
				extraJSONProperties.put("TYPE", Localization.getDecode(language, "C071", tnxTypeCode));
				extraJSONProperties.put("PRODUCTCODE", productCode);
				extraJSONProperties.put("ROLE", roles);
				extraJSONProperties.put("CURCODE", isoCode);
				extraJSONProperties.put("AMOUNT", ConvertTools.normalizeXML(lmtAmt, isoCode, language));
				extraJSONProperties.put("ACTION", actions.toString());
				
				arr.put(JSONUtils.toJSON(extraJSONProperties));

			}

			jsonData.put("items", arr);
		} catch (Exception e) {

			// If the failure happened before the query was built, "??" stands in for it in the
			// error text.
			query = query.length() == 0 ? query.append("??") : query;

			final String error = new StringBuilder("Change Authorisation (")
			.append(query.toString()).append(").").toString();

			LOG.error("Change Authorisation", e);

			new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");

		} finally {

			// Connection, statement and result set are released on both the success and the
			// failure path.
			Utils.closeResources(con, stmt, rset);

		}
		return jsonData;
	}

	/**
	 * Builds the JSON grid data of the branches of the current bank for bank account maintenance.
	 *
	 * @param data the run data
	 * @return the branches as JSON
	 */
	public JSONObject getBankAccountJSON(RunData data)
	{
		// Build filter
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		// Held as BigDecimal so that its string form can be compared with each branch's id string
		// below.
		final BigDecimal companyId = new BigDecimal(user.getCompanyId());
		final String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName = data.getParameters().getString("name");
		final JSONObject companiesJson = new JSONObject();
		
		try {
			CompanyComparator comparator = new CompanyComparator();
			// Branches are listed in ascending ABBV_NAME order.
			comparator.setAscending(true);
			comparator.setComparatorField("ABBV_NAME");
			CompanySet customers = null;
			GTPCompany currentBank = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			customers = GTPSecurity.getBranchList(currentBank, comparator);

			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				customers.filter("ABBV_NAME", searchAbbvName);
			}

			if (searchName != null && !"".equals(searchName)) {
				customers.filter("NAME", searchName);
			}

			// Build list action buttons
			RequestParametersSet paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","MODIFY_FEATURES"))
					.add(new RequestParameter("option", "BANK_ACCOUNT_MAINTENANCE"))
					.add(new RequestParameter("featureid", "%"));

			RequestParametersSet paramsDetailSet = new RequestParametersSet()
					.add(new RequestParameter("operation","DISPLAY_FEATURES"))
					.add(new RequestParameter("option", "BANK_ACCOUNT_MAINTENANCE"))
					.add(new RequestParameter("featureid", "%"));

			RequestParametersSet paramsDeleteSet = new RequestParametersSet()
					.add(new RequestParameter("operation","DELETE_FEATURES"))
					.add(new RequestParameter("option", "BANK_ACCOUNT_MAINTENANCE"))
					.add(new RequestParameter("featureid", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());
			
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet),
					((GTPUser) data.getUser()).getEntities());
			
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
					((GTPUser) data.getUser()).getEntities());
			
			companiesJson.put("identifier", "ID");
			// Branches are keyed by their id and labelled by COMPANY_NAME in the grid.
			companiesJson.put("label", "COMPANY_NAME");
			
			JSONArray companiesArr = new JSONArray();
			Iterator itr = customers.elements();
			while (itr.hasNext()) {
				
				final GTPCompany tmpBank = (GTPCompany) itr.next();
				String abbvName = tmpBank.getAbbv_name();
				String name = tmpBank.getName();
				String bankId = tmpBank.getIdAsString();
				String typeBank = tmpBank.getType();

				// Build Action buttons
				final IMG aModify = new IMG(
						ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language,
						"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter("operation", "MODIFY_FEATURES"))
						.add(new RequestParameter("option", "BANK_ACCOUNT_MAINTENANCE"))
						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,
						SCREEN_NAME, paramsModifySet);

				final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"))
						.setBorder(0);
				aDelete
						.setTitle(Localization.getGTPString(language,
								"ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language,
						"ACTION_USER_DELETE"));
				paramsDeleteSet = new RequestParametersSet()
						.add(new RequestParameter("operation", "DELETE_FEATURES"))
						.add(new RequestParameter("option", "BANK_ACCOUNT_MAINTENANCE"))
						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				final A anchorDelete = new A().setHref(
						new StringBuilder("javascript:oblatro.confirmDelete('")
								.append(ConvertTools.filterString(name))
								.append("',").append(
										AnchorBuilder.newPOSTArguments(SCREEN_NAME,
												paramsDeleteSet)).append(')')
								.toString()).addElement(aDelete);
				
				
				final IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS"))
				.setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language,
						"ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet()
						.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
						.add(new RequestParameter("option", "BANK_ACCOUNT_MAINTENANCE"))
						.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				final A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails,
						SCREEN_NAME, paramsDetailSet);

				final StringBuilder actions = new StringBuilder();
				if (canModify) {
					actions.append(anchorModify);
				}
				
				// A delete link is offered only for companies of type "01" and never for the
				// user's own company, even when delete permission is granted.
				if (canDelete 
						&& "01".equals(typeBank)
						&& !bankId.equals(companyId.toString())
						) {
					actions.append(anchorDelete);
				}
				
				if (canDisplay) {
					actions.append(anchorDisplay);
				}
				
				
				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", bankId);
				
				JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpBank, extraJSONProperties);
				
				// The request must carry an "option" parameter. Without it this line throws, the
				// outer catch reports the error, and "items" is not set.
				if(data.getParameters().get("option").toString().equals("BANK_ACCOUNT_MAINTENANCE")){
					// With option BANK_ACCOUNT_MAINTENANCE, the option is passed on to
					// JSONUtils.toJSON. Otherwise the two-argument form is used.
					tmpCompanyJSONObj = JSONUtils.toJSON(tmpBank, extraJSONProperties, data.getParameters().get("option").toString());
				} else {
					tmpCompanyJSONObj = JSONUtils.toJSON(tmpBank, extraJSONProperties);
				}
				companiesArr.put(tmpCompanyJSONObj);

			}
			
			companiesJson.put("items", companiesArr);
		} catch (Exception e) {
			LOG.error("Change Bank Account", e);
			new GTPException(data, "Change Bank Account", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}

	/**
	 *	Returning JSON Object of data to be used in later steps for displaying list.
	 */
	public JSONObject getBankAuthenticationJSON(RunData data)
	{
		String abbvName = null;
		GTPCompany tmpBank = null;
	    GTPCompany currentBank = null;

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		//get search string
	    String searchAbbvName = data.getParameters().getString("abbv_name");
	    String searchName = data.getParameters().getString("name");

	    JSONObject companiesJson = new JSONObject();
	    try
	    {
			CompanyComparator comparator = new CompanyComparator();
	    	comparator.setAscending(true);
			CompanySet customers = null;
			comparator.setComparatorField("ABBV_NAME");

			//get the current bank
			currentBank = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			customers = GTPSecurity.getBranchList(currentBank, comparator);
			customers.remove(currentBank);

			// apply search conditions
	        if (searchAbbvName != null && !"".equals(searchAbbvName)) {
	        	customers.filter("ABBV_NAME",searchAbbvName);
	        }
	        // apply filter
	        if (searchName != null && !"".equals(searchName)) {
	        	customers.filter("NAME",searchName);
	        }

			RequestParametersSet paramsModifySet = new RequestParametersSet();
			paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
			paramsModifySet.add(new RequestParameter("option", "BANK_AUTHENTICATION_MAINTENANCE"));			// param required for feature under test
			paramsModifySet.add(new RequestParameter("featureid", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());

			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");

			JSONArray companiesArr = new JSONArray();

			Iterator itr = customers.elements();
			while (itr.hasNext())
	        {
				tmpBank = (GTPCompany)itr.next();
				abbvName = tmpBank.getAbbv_name();

		        // company Id
		        String bankId = tmpBank.getIdAsString();

			    // Build the actions elements if the user has the right
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet();
				paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
				paramsModifySet.add(new RequestParameter("option", "BANK_AUTHENTICATION_MAINTENANCE"));
				paramsModifySet.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				StringBuilder actions = new StringBuilder();

				if (canModify) {
					actions.append(anchorModify);
				}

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
			LOG.error("Change Bank Authentication", e);
			new GTPException(data, "Change Bank Authentication", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
	    return companiesJson;
	}

	/**
	 *	Returning JSON Object of data to be used in later steps for displaying list.
	 */
	public JSONObject getBankAuthorizationJSON(RunData data)
	{
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;

		StringBuilder query = new StringBuilder();
		String language = ((GTPUser) data.getUser()).getLanguage();

		//get search string

	    String searchProductCode = data.getParameters().getString("product_code");

	    String companyAbbvName = data.getParameters().getString("company",null);

	    JSONObject jsonData = new JSONObject();
	    try
	    {
			GTPCompany bankCompany = null;
			bankCompany = GTPSecurity.getCompany(companyAbbvName, "01");

			con = PoolBrokerService.getConnection();

			query = new StringBuilder();
			query.append("Select matrix.matrix_id, matrix.product_code,  matrix.sub_product_code, matrix.product_type_code,  matrix.tenor_type_code,matrix.iso_code, matrix.lmt_amt, ").
					append(" matrix.tnx_type_code, matrix.entity, matrix.wild_card_ind,").
					append(" matrix.amt_type, matrix.sequential, level1.role_id, role.role_description ");

			query.append(" from ").append("GTP_MATRIX").append(" matrix LEFT JOIN ").
												append("GTP_MATRIX_ROLE").append(" level1 ON matrix.matrix_id" +
														" = level1.matrix_id LEFT JOIN ").
												append("GTP_COMPANY_ROLE").
												append(" role ON level1.role_id = role.role_id");
			query.append(" where matrix.company_id = ").append(bankCompany.getIdAsInt()).append(" and matrix.company_id" +
			" = role.company_id ");
			//code to apply filter for bank authorization
	        if (searchProductCode != null && !"".equals(searchProductCode)) {
	        	query.append(" and UPPER(matrix.product_code) like '");
	        	query.append(ConvertTools.prepareStringForQuery(searchProductCode.replace('*', '%').toUpperCase()));
	        	query.append("%' ");
	        }

			stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			rset = stmt.executeQuery(query.toString());

			RequestParametersSet paramsModifySet = new RequestParametersSet();
			paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
			paramsModifySet.add(new RequestParameter("option",
					"BANK_AUTHORISATION_MAINTENANCE"));			// param required for feature under test
			paramsModifySet.add(new RequestParameter("featureid", "%"));
			paramsModifySet.add(new RequestParameter("company", "%"));
			RequestParametersSet paramsDeleteSet = new RequestParametersSet();
			paramsDeleteSet.add(new RequestParameter("operation", "DELETE_FEATURES"));
			paramsDeleteSet.add(new RequestParameter("option", "BANK_AUTHORISATION_MAINTENANCE"));			// param required for feature under test
			paramsDeleteSet.add(new RequestParameter("featureid", "%"));
			paramsDeleteSet.add(new RequestParameter("company", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
					((GTPUser) data.getUser()).getEntities());

			jsonData.put("identifier", "ID");
			jsonData.put("label", "ID");

			JSONArray arr = new JSONArray();

			while(rset.next())
			{
				Integer matrixId = new Integer(rset.getInt(1));
				String productCode = rset.getString(2);
				String subProductCode = rset.getString(3);
				String productTypeCode = rset.getString(4);
				String tenorTypeCode = rset.getString(5);
				String isoCode = rset.getString(6);
				BigDecimal lmtAmt = rset.getBigDecimal(7);
				String tnxTypeCode = rset.getString(8);
				rset.getString(9);
				String sequential = rset.getString(12);
				String roles = rset.getString(14);
				String separator = ",  ";

				if (!StringUtils.isEmpty(sequential) && "Y".equalsIgnoreCase(sequential))
				{
					separator = "  =>  ";
				}

				while (rset.next())
				{
					//if it's still the same level
		    		if(rset.getInt(1) == Integer.parseInt(matrixId.toString()))
		    		{
		    			roles += separator + rset.getString(14);
		    		}
		    		else
		    		{
		    			break;
		    		}
				}
				if( !( rset.isAfterLast() || rset.isFirst() ) ) {
					if(rset.getInt(1) != Integer.parseInt(matrixId.toString())) {
						rset.previous();
					}
				}
				// Get the decode for the decoded fields and format them
				String tnxTypeDecode = tnxTypeCode;
				String subProductCodeDecode = subProductCode;
				if(tnxTypeCode != null)
				{
					tnxTypeDecode = Localization.getDecode(language, "N002",
							tnxTypeCode);
				}
				if(subProductCode != null)
				{
					subProductCodeDecode = Localization.getDecode(language, "N047",
							subProductCode);
				}

				// Build the actions elements if the user has the right
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet();
				paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
				paramsModifySet.add(new RequestParameter("option", "BANK_AUTHORISATION_MAINTENANCE"));
				paramsModifySet.add(new RequestParameter("featureid", matrixId.toString()));
				paramsModifySet.add(new RequestParameter("company", companyAbbvName));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
				paramsDeleteSet = new RequestParametersSet();
				paramsDeleteSet.add(new RequestParameter("operation", "DELETE_FEATURES"));
				paramsDeleteSet.add(new RequestParameter("option", "BANK_AUTHORISATION_MAINTENANCE"));
				paramsDeleteSet.add(new RequestParameter("featureid", matrixId.toString()));
				paramsDeleteSet.add(new RequestParameter("company", companyAbbvName));

				StringBuilder messageDelete = new StringBuilder();
				if(tnxTypeDecode != null)
				{
					messageDelete.append(tnxTypeDecode).append(" / ");
				}
				if(subProductCodeDecode != null)
				{
					messageDelete.append(subProductCodeDecode).append(" / ");
				}

				messageDelete.append(productCode).append(" / ")
							 .append(roles);

				A anchorDelete = new A().setHref("javascript:oblatro.confirmDelete('"+
												 messageDelete.toString()+"',"+
												 AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet)+")")
												 .addElement(aDelete);

				StringBuilder actions = new StringBuilder();
				if(canModify) {
					actions.append(anchorModify);
				}

				if(canDelete) {
					actions.append(anchorDelete);
				}

				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ID", matrixId);
				extraJSONProperties.put("TYPE", Localization.getDecode(language, "C071",
						tnxTypeCode));
				extraJSONProperties.put("PRODUCTCODE", Localization.getDecode(language, "N001",
						productCode));
				extraJSONProperties.put("SUBPRODUCTTYPE", Localization.getDecode(language, "N047",
						subProductCode ));
				extraJSONProperties.put("PRODUCT_TYPE", Localization.getDecode(language, "C011",
						productTypeCode));
				extraJSONProperties.put("TENOR_TYPE", Localization.getDecode(language, "C015",
						tenorTypeCode));
				extraJSONProperties.put("ROLE", roles);
				extraJSONProperties.put("CURCODE", isoCode);
				extraJSONProperties.put("AMOUNT", ConvertTools.normalizeXML(lmtAmt,isoCode,language));
				extraJSONProperties.put("ACTION",  actions.toString());

				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			jsonData.put("items", arr);

			return jsonData;
	    } catch (Exception e)
	    {
	    	// Make sure the query is not empty
		    query = (query.length() == 0)?query.append("??"):query;
		    String error = new StringBuilder("Change Authorisation (").append(query.toString()).
		    		append(").").toString();
			LOG.error("Change Authorisation", e);
			new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
	    }
	    finally
		{
	    	Utils.closeResources(con, stmt, rset);
	    }
	    return jsonData;
	}

	/**
	 *	Returning JSON Object of data to be used in later steps for displaying list.
	 */
	public JSONObject getBankCustomerAccountJSON(RunData data)
	{
		String abbvName = null;
		String name = null;
		GTPCompany tmpCompany = null;
	    GTPCompany currentCompany = null;

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		//get search string
	    String searchAbbvName = data.getParameters().getString("abbv_name");
	    String searchName = data.getParameters().getString("name");

	    JSONObject companiesJson = new JSONObject();
	    try
	    {
			CompanyComparator comparator = new CompanyComparator();
	    	comparator.setAscending(true);

			//get the current bank
			currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());

	        CompanySet customers = GTPSecurity.getCustomerList(currentCompany, comparator);
	        CompanySet relationship = GTPSecurity.getRelationList(currentCompany,comparator);
	        relationship.add(customers);

	        // apply search conditions
	        if (searchAbbvName != null && !"".equals(searchAbbvName)) {
	        	relationship.filter("ABBV_NAME",searchAbbvName);
	        }
	        if (searchName != null && !"".equals(searchName)) {
	        	relationship.filter("NAME",searchName);
	        }

			RequestParametersSet paramsModifySet = new RequestParametersSet();
			paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
			paramsModifySet.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"));			// param required for feature under test
			paramsModifySet.add(new RequestParameter("featureid", "%"));

			RequestParametersSet paramsDisplaySet = new RequestParametersSet();
			paramsDisplaySet.add(new RequestParameter("operation", "DISPLAY_FEATURES"));
			paramsDisplaySet.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"));			// param required for feature under test
			paramsDisplaySet.add(new RequestParameter("featureid", "%"));

			RequestParametersSet paramsDeleteSet = new RequestParametersSet();
			paramsDeleteSet.add(new RequestParameter("operation", "DELETE_FEATURES"));
			paramsDeleteSet.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"));			// param required for feature under test
			paramsDeleteSet.add(new RequestParameter("featureid", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDisplaySet),
					((GTPUser) data.getUser()).getEntities());
			boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
					((GTPUser) data.getUser()).getEntities());

			Iterator itr = relationship.elements();

		//Placing data here
			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");

		JSONArray companiesArr = new JSONArray();

		while (itr.hasNext()){
			tmpCompany = (GTPCompany)itr.next();
			abbvName = tmpCompany.getAbbv_name();
			name = tmpCompany.getName();

	        // company Id
	        String companyId = tmpCompany.getIdAsString();

			// Build the actions elements if the user has the right
			IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
			aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
			aModify.setClass("gridItemEdit");
			paramsModifySet = new RequestParametersSet();
			paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"));
			paramsModifySet.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"));			// param required for feature under test
			paramsModifySet.add(new RequestParameter("featureid", abbvName));			// param required for feature under test
			A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

			IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
			aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
			aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
			paramsDeleteSet = new RequestParametersSet();
			paramsDeleteSet.add(new RequestParameter("operation", "DELETE_FEATURES"));
			paramsDeleteSet.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"));			// param required for feature under test
			paramsDeleteSet.add(new RequestParameter("featureid", abbvName));			// param required for feature under test
			A anchorDelete = new A().setHref("javascript:oblatro.confirmDelete('"+
																					ConvertTools.filterString(name)+"',"+
																					AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet)+")")
																					.addElement(aDelete);

			IMG aDisplay = new IMG (ImageResourceProvider.getImage("DETAILS")).setBorder(0);
			aDisplay.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
			paramsDisplaySet = new RequestParametersSet();
			paramsDisplaySet.add(new RequestParameter("operation", "DISPLAY_FEATURES"));
			paramsDisplaySet.add(new RequestParameter("option", "CUSTOMER_ACCOUNT_MAINTENANCE"));			// param required for feature under test
			paramsDisplaySet.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(abbvName)));			// param required for feature under test
			A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDisplay, SCREEN_NAME, paramsDisplaySet);

			Font actionsCell = new Font();

			StringBuilder actions =  new StringBuilder();

			if (customers.contains(tmpCompany))
			{
				if (canModify) {
					actionsCell.addElement(anchorModify);
					actions.append(anchorModify);
				}

				if (canDelete) {
					actionsCell.addElement(anchorDelete);
					actions.append(anchorDelete);
				}

				if (canDisplay) {
					actionsCell.addElement(anchorDisplay);
					actions.append(anchorDisplay);
				}

			} else {
				if (canDisplay) {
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

		return companiesJson;

	    }
	    catch (Exception e)
		{
			LOG.error("Change Customer Account", e);
			new GTPException(data, "Change Customer Account", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
	    return companiesJson;
	}

	public JSONObject getBankJSON(RunData data){

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		String option = data.getParameters().getString("option");
		JSONObject companiesJson = new JSONObject();

		try{

			CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(true);
			
			//Load the list of branches of the current bank
			final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(),
					user.getCompanyType());
			final CompanySet customers = GTPSecurity.getBranchList(currentCompany, comparator);
			
			//Apply the search filters
            if (searchAbbvName != null && !"".equals(searchAbbvName)) {
                customers.filter("ABBV_NAME", searchAbbvName);
            }

            if (searchName != null && !"".equals(searchName)) {
            	customers.filter("NAME", searchName);
            }
            
            RequestParametersSet paramsModifySet = new RequestParametersSet()
            		.add(new RequestParameter("option", SecurityUtils.encodeHTML(option)))
            		.add(new RequestParameter("company", "%"));
			
			GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
							paramsModifySet), ((GTPUser) data.getUser())
					.getEntities());

			//Bank Items Header
			companiesJson.put("identifier","ID");
			companiesJson.put("label","COMPANY_NAME");
			
			final JSONArray companiesArr = new JSONArray();
			final Iterator itr = customers.elements();
			
			while (itr.hasNext()) {

				final GTPCompany tmpCompany = (GTPCompany) itr.next();

				//To avoid the list to contain the current company user.
				if (tmpCompany.getIdAsInt() == currentCompany.getIdAsInt()) {					
					continue;
				}
			
				String abbvName = tmpCompany.getAbbv_name();
				abbvName = (abbvName!=null) ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;";
				String companyId = tmpCompany.getIdAsString();

				paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("option", SecurityUtils.encodeHTML(option)))
					.add(new RequestParameter("company", abbvName)); 
			
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("SCREEN",AnchorBuilder.getRelativeURL(SCREEN_NAME, paramsModifySet));
				extraJSONProperties.put("ID", companyId);
				
				//Add the item for the current bank
				JSONObject tmpCompanyJSONObj = null;
				if (data.getParameters().get("option").toString().equals("BANK_ALERT_MAINTENANCE") || data.getParameters().get("option").toString().equals("BANK_AUTHORISATION_MAINTENANCE")){	
					tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties, data.getParameters().get("option").toString());
				}
				else{
					tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
				}
				companiesArr.put(tmpCompanyJSONObj);

			}
			
			companiesJson.put("items",companiesArr);
		
		}
		catch(Exception e)
		{
			LOG.error("List Banks",e);
			new GTPException(data, "List Banks", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return companiesJson;
	}

	public JSONObject getBankPermissionsJSON(RunData data) {
		
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		//Retrieve parameters from grid
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		
		JSONObject companiesJson = new JSONObject();
		
		try {
			CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(true);
			
			CompanySet customers = null;
			GTPCompany currentBank = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			
			//Load the list of branches
			customers = GTPSecurity.getBranchList(currentBank, comparator);
			//remove the entry of the main company
			customers.remove(currentBank);
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				customers.filter("ABBV_NAME", searchAbbvName);
			}

			if (searchName != null && !"".equals(searchName)) {
				customers.filter("NAME", searchName);
			}			

			RequestParametersSet paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
					.add(new RequestParameter("option","BANK_PERMISSIONS_MAINTENANCE"))
					.add(new RequestParameter("featureid", "%"));
			
			RequestParametersSet paramsDetailSet = new RequestParametersSet()
						.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
						.add(new RequestParameter("option","BANK_PERMISSIONS_MAINTENANCE"))
						.add(new RequestParameter("featureid", "%"));

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet), ((GTPUser) data.getUser()).getEntities());
			
			//Bank Items Header
			companiesJson.put("identifier","ID");
			companiesJson.put("label","COMPANY_NAME");
			
			final JSONArray companiesArr = new JSONArray();
			final Iterator itr = customers.elements();

			while (itr.hasNext()) {

				final GTPCompany tmpBank = (GTPCompany) itr.next();

				//Get Bank Info
				String abbvName = tmpBank.getAbbv_name();
				String bankId = tmpBank.getIdAsString();

				//Modify icon
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");

				paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","MODIFY_FEATURES"))
					.add(new RequestParameter("option","BANK_PERMISSIONS_MAINTENANCE"))                      
					.add(new RequestParameter("featureid",SecurityUtils.encodeHTML(abbvName)));

				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
				
				//Details icon
				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));

				paramsDetailSet = new RequestParametersSet()
					.add(new RequestParameter("operation","DISPLAY_FEATURES"))
					.add(new RequestParameter("option","BANK_PERMISSIONS_MAINTENANCE"))                      
					.add(new RequestParameter("featureid",SecurityUtils.encodeHTML(abbvName)));

				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);
				//List All The Actions She/He Can Do
				StringBuilder actions = new StringBuilder();

				if (canModify) {
					actions.append(anchorModify);
				}
				if (canDisplay) {
					actions.append(anchorDisplay);
				}
				
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", bankId);
				
				//Add the item for the current bank
				JSONObject tmpCompanyJSONObj = null;
				if (data.getParameters().get("option").toString().equals("BANK_PERMISSIONS_MAINTENANCE"))
				{	
					tmpCompanyJSONObj = JSONUtils.toJSON(tmpBank, extraJSONProperties, data.getParameters().get("option").toString());
				}
				else{
					tmpCompanyJSONObj = JSONUtils.toJSON(tmpBank, extraJSONProperties);
				}
				companiesArr.put(tmpCompanyJSONObj);				
			}
			companiesJson.put("items",companiesArr);
		} 
		catch (Exception e) 
		{
			LOG.error("Change bank permissions",e);
			new GTPException(data, "Change bank permissions", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}	

		return companiesJson;
	}

	public JSONObject getBankUserAuthenticationJSON(RunData data){
		
		String language = ((GTPUser)data.getUser()).getLanguage();
		String searchLastName = data.getParameters().getString("last_name");
		String searchFirstName = data.getParameters().getString("first_name");
		String searchLoginId = data.getParameters().getString("loginId");
		JSONObject usersJson = new JSONObject();

		String companyAbbvName = data.getParameters().getString("company", null);

		try{

			GTPCompany customerCompany = null;
			customerCompany = GTPSecurity.getCompany(companyAbbvName, "01");
			
			//to order the user list
			UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");

			final GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);

			// Apply search filter
			if (searchLastName != null && !"".equals(searchLastName)) {
				users.filter("LAST_NAME", searchLastName);
			}

			if (searchFirstName != null && !"".equals(searchFirstName)) {
				users.filter("FIRST_NAME", searchFirstName);
			}

			if (searchLoginId != null && !"".equals(searchLoginId)) {
				users.filter("LOGIN_ID", searchLoginId);
			}

			//Checks for modifications permissions
			RequestParametersSet paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
	     		.add(new RequestParameter("option", "BANK_USER_AUTHENTICATION_MAINTENANCE"))
	     		.add(new RequestParameter("featureid","%"))
	     		.add(new RequestParameter("company","%")); // Hard properties

			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data)
					.getUserAcl(), GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());


			final Iterator itr = users.elements();

			//headers
			usersJson.put("identifier","LOGIN_ID");
			usersJson.put("label","NAME");

			JSONArray usersArr = new JSONArray();

			while (itr.hasNext()) {

				GTPUser tmpUser = (GTPUser) itr.next();

				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginId = tmpUser.getName();
								
		    	//MODIFY 
		    	IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
		    	aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				
				paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","MODIFY_FEATURES"))
					.add(new RequestParameter("option","BANK_USER_AUTHENTICATION_MAINTENANCE"))                      
					.add(new RequestParameter("featureid",SecurityUtils.encodeHTML(loginId)))
					.add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)));
				
				//Get URL for the modify page
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
			     
				StringBuilder actions = new StringBuilder();
				
				if (canModify) {
					actions.append(anchorModify);
				}
				
				lastName = (lastName!=null) ? SecurityUtils.encodeHTML(lastName) : "&nbsp;";
				firstName = (firstName!=null) ? SecurityUtils.encodeHTML(firstName) : "&nbsp;";
				loginId = (loginId!=null) ? SecurityUtils.encodeHTML(loginId) : "&nbsp;";
				
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID",loginId);
				extraJSONProperties.put("NAME",lastName+"&nbsp;"+firstName);
				extraJSONProperties.put("ACTION",actions.toString());
				
				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			usersJson.put("items",usersArr);
			}
		catch(Exception e)
		{
			LOG.error("Change Authentication",e);
			new GTPException(data, "Change Authentication", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return usersJson;
	}

	public JSONObject getBankUserPermissionJSON(RunData data){
		
		String language = ((GTPUser)data.getUser()).getLanguage();
		String searchLastName = data.getParameters().getString("last_name");
		String searchFirstName = data.getParameters().getString("first_name");
		String searchLoginId = data.getParameters().getString("loginId");

		String companyAbbvName = data.getParameters().getString("company", null);

		JSONObject usersJson = new JSONObject();

		try{

			GTPCompany customerCompany = null;
			
			customerCompany = GTPSecurity.getCompany(companyAbbvName, "01");

			//sort up and sort down images
			IMG imageUp = new IMG(ImageResourceProvider.getImage("UP"))
					.setBorder(0);
			imageUp.setTitle(Localization.getGTPString(language, "SORT_ASC"));

			IMG imageDown = new IMG(ImageResourceProvider.getImage("DOWN"))
					.setBorder(0);
			imageDown.setTitle(Localization.getGTPString(language, "SORT_DESC"));	

			//to order the user list
			UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");

			final GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);

			// Apply search filter
			if (searchLastName != null && !"".equals(searchLastName)) {
				users.filter("LAST_NAME", searchLastName);
			}

			if (searchFirstName != null && !"".equals(searchFirstName)) {
				users.filter("FIRST_NAME", searchFirstName);
			}

			if (searchLoginId != null && !"".equals(searchLoginId)) {
				users.filter("LOGIN_ID", searchLoginId);
			}

			//Checks for modifications permissions
			RequestParametersSet paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
	     		.add(new RequestParameter("option", "BANK_USER_PERMISSIONS_MAINTENANCE"))
	     		.add(new RequestParameter("featureid","%"))
	     		.add(new RequestParameter("company","%")); // Hard properties
			
			RequestParametersSet paramsDetailSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
	     		.add(new RequestParameter("option", "BANK_USER_PERMISSIONS_MAINTENANCE"))
	     		.add(new RequestParameter("featureid","%"))
	     		.add(new RequestParameter("company","%")); // Hard properties


			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data)
					.getUserAcl(), GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());

			boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data)
					.getUserAcl(), GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet),
					((GTPUser) data.getUser()).getEntities());

			final Iterator itr = users.elements();

			//headers
			usersJson.put("identifier","LOGIN_ID");
			usersJson.put("label","NAME");

			JSONArray usersArr = new JSONArray();

			while (itr.hasNext()) {

				GTPUser tmpUser = (GTPUser) itr.next();

				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginName = tmpUser.getName();

		    	//MODIFY 
		    	IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
		    	aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				
				paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation","MODIFY_FEATURES"))
					.add(new RequestParameter("option","BANK_USER_PERMISSIONS_MAINTENANCE"))
					.add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)))
					.add(new RequestParameter("featureid",SecurityUtils.encodeHTML(loginName)));
				
				//Get URL for the modify page
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
			     
		    	//DISPLAY
				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language,"ACTION_USER_DISPLAY"));

				paramsDetailSet = new RequestParametersSet()
					.add(new RequestParameter("operation","DISPLAY_FEATURES"))
					.add(new RequestParameter("option","BANK_USER_PERMISSIONS_MAINTENANCE"))
					.add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)))
					.add(new RequestParameter("featureid",SecurityUtils.encodeHTML(loginName)));

				//Get URL for the display page
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

				StringBuilder actions = new StringBuilder();
				
				if (canModify) {
					actions.append(anchorModify);
				}
				if (canDisplay) {
					actions.append(anchorDisplay);
				}

				lastName = (lastName!=null) ? SecurityUtils.encodeHTML(lastName) : "&nbsp;";
				firstName = (firstName!=null) ? SecurityUtils.encodeHTML(firstName) : "&nbsp;";
				loginName = (loginName!=null) ? SecurityUtils.encodeHTML(loginName) : "&nbsp;";
				
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID",loginName);
				extraJSONProperties.put("NAME",lastName+"&nbsp;"+firstName);
				extraJSONProperties.put("ACTION",actions.toString());
				
				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			usersJson.put("items",usersArr);
			}
		catch(Exception e)
		{
			LOG.error("Change Permissions",e);
			new GTPException(data, "Change Permissions", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return usersJson;
	}

   /**
    * Get Bank User Profile JSON
    * @param data RunData
    * @return JSON Object.
    */
   @SuppressWarnings(
   {
      "unchecked", "rawtypes"
   })
   public JSONObject getBankUserProfileJSON(final RunData data)
   {
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      
      final String searchLastName = data.getParameters().getString("last_name");
      final String searchFirstName = data.getParameters().getString("first_name");
      final String searchLoginId = data.getParameters().getString("loginId");
      
      final String companyAbbvName = data.getParameters().getString("company",null);
      
      // JSON object used by grid
      final JSONObject usersJson = new JSONObject();
      
      try
      {
         GTPCompany customerCompany = null;
         customerCompany = GTPSecurity.getCompany(companyAbbvName,"01");   
         
         final UserComparator comparator = new UserComparator();
         comparator.setAscending(false);
         comparator.setComparatorField("LAST_NAME");
         
         GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);
         
         if ((searchLastName != null) && (!"".equals(searchLastName)))
         {
            users.filter("LAST_NAME", searchLastName);
         }
         
         if ((searchFirstName != null) && (!"".equals(searchFirstName)))
         {
            users.filter("FIRST_NAME", searchFirstName);
         }
         
         if ((searchLoginId != null) && (!"".equals(searchLoginId)))
         {
            users.filter("LOGIN_ID", searchLoginId);
         }
         
         // Permissions
         RequestParametersSet paramsModifySet = new RequestParametersSet()
         .add(new RequestParameter("operation", "MODIFY_FEATURES"))
         .add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE"))
         .add(new RequestParameter("featureid","%"))
         .add(new RequestParameter("company","%")); 

         RequestParametersSet paramsDetailSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "DISPLAY_FEATURES"))
         .add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE"))
         .add(new RequestParameter("featureid","%"))
         .add(new RequestParameter("company","%")); 
         
         RequestParametersSet paramsDeleteSet = new RequestParametersSet()
         .add(new RequestParameter("operation", "DELETE_FEATURES"))
         .add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE"))
         .add(new RequestParameter("featureid","%"))
         .add(new RequestParameter("company","%")); 
         
         final boolean canModify = GTPSecurityCheck.hasPermission(
               ((GTPRunData) data).getUserAcl(), 
               GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
               ((GTPUser) data.getUser()).getEntities());
         
         final boolean canDisplay = GTPSecurityCheck.hasPermission(
               ((GTPRunData) data).getUserAcl(), 
               GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet),
               ((GTPUser) data.getUser()).getEntities());
         
         final boolean canDelete = GTPSecurityCheck.hasPermission(
               ((GTPRunData) data).getUserAcl(), 
               GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
               ((GTPUser) data.getUser()).getEntities());
         
         final Iterator itr = users.elements();
         usersJson.put("identifier","LOGIN_ID");
         usersJson.put("label","NAME");
         JSONArray usersArr = new JSONArray();
         while (itr.hasNext())
         {
            final GTPUser tmpUser = (GTPUser) itr.next();
            String lastName = tmpUser.getLastName();
            String firstName = tmpUser.getFirstName();
            String loginName = tmpUser.getName();
            int userId = tmpUser.getId();
            
            
            final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
            aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
            aModify.setClass("gridItemEdit");
            paramsModifySet = new RequestParametersSet()
            .add(new RequestParameter("operation", "MODIFY_FEATURES"))
            .add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE"))
            .add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)))
            .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(loginName)));
            final A anchorModify = AnchorBuilder.newPOSTAnchor(
                  aModify, SCREEN_NAME, paramsModifySet);
            
            
            final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
            aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
            aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
            paramsDeleteSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "DELETE_FEATURES"))
            .add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE"))
            .add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)))
            .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(loginName)));
            final A anchorDelete = new A().setHref(
                  "javascript:oblatro.confirmDelete('"      
                  + ConvertTools.filterString(lastName) + " " + ConvertTools.filterString(firstName) + "',"
                  + AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet) + ')')
                  .addElement(aDelete);
            
            
            final IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
            aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));
            paramsDetailSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "DISPLAY_FEATURES"))
            .add(new RequestParameter("option", "BANK_USER_PROFILE_MAINTENANCE"))
            .add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)))
            .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(loginName)));
            final A anchorDisplay = AnchorBuilder.newPOSTAnchor(
                  aDetails, SCREEN_NAME, paramsDetailSet);
            
            final StringBuilder actions = new StringBuilder();
            if (canModify)
            {
               actions.append(anchorModify);
            }
            if (canDelete && data.getUser().getId()!=userId)
            {
               actions.append(anchorDelete);
            }
            if (canDisplay)
            {
               actions.append(anchorDisplay);
            }
            
            lastName = lastName != null ? lastName : "&nbsp;";
            firstName = firstName != null ? firstName : "&nbsp;";
            loginName = loginName != null ? loginName : "&nbsp;";
            
            final Map extraJSONProperties = new HashMap();
            extraJSONProperties.put("LOGIN_ID", loginName);
            extraJSONProperties.put("NAME",  lastName + "&nbsp;" + firstName );
            extraJSONProperties.put("ACTION",  actions.toString());
            final JSONObject tmpUserJSONObj = JSONUtils.toJSON(extraJSONProperties);
            usersArr.put(tmpUserJSONObj);
         }
         usersJson.put("items", usersArr);
      }
      catch (Exception e)
      {
         LOG.error("List Bank User Account", e);
         new GTPException(data,"List Bank User Account", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      return usersJson;
   }

   public JSONObject getBoRefIdJSON(RunData data)
   {
      Connection con = null;
      Statement stmt = null;
      ResultSet rset = null;
      StringBuilder query = new StringBuilder();

      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();

      JSONObject boRefJson = new JSONObject();

      final String companyAbbvName =data.getParameters().getString("company", null);

      final String searchCustReference = data.getParameters().getString("cust_reference");
      final String searchBackOffice1 = data.getParameters().getString("back_office_1");
      final String searchProductCode = data.getParameters().getString("product_code");         
      final String searchName = data.getParameters().getString("name");
      final String searchIsBoRefUsed = data.getParameters().getString("isBoRefUsed");

      try
      {
         query.append("Select paramkey.key_2, paramkey.key_3, data.data_1, paramkey.key_9, paramkey.key_10, data.data_2, paramkey.key_1");
         query.append(" from gtp_large_param_key paramkey inner join gtp_large_param_data data on paramkey.param_id = data.param_id");
         query.append(" where paramkey.company_id = '");
         query.append(GTPSecurity.getCompany(companyAbbvName).getIdAsString());
         query.append("' and paramkey.parm_id = '");
         query.append("P225");
         query.append("'");
         if ((searchCustReference != null) && (!"".equals(searchCustReference)))
         {
            query.append(" and UPPER(paramkey.key_9) like '");
            query.append(ConvertTools.prepareStringForQuery(searchCustReference.replace('*', '%').toUpperCase()));
            query.append("' ");
         }
         if ((searchBackOffice1 != null) && (!"".equals(searchBackOffice1)))
         {
            query.append(" and UPPER(paramkey.key_10) like '");
            query.append(ConvertTools.prepareStringForQuery(searchBackOffice1.replace('*', '%').toUpperCase()));
            query.append("' ");
         }
         if ((searchProductCode != null) && (!"".equals(searchProductCode)))
         {
            query.append(" and UPPER(paramkey.key_3) like '");
            query.append(ConvertTools.prepareStringForQuery(searchProductCode.replace('*', '%').toUpperCase()));
            query.append("' ");
         }
         if ((searchName != null) && (!"".equals(searchName)))
         {
            query.append(" and UPPER(data.data_1) like '");
            query.append(ConvertTools.prepareStringForQuery(searchName.replace('*', '%').toUpperCase()));
            query.append("' ");
         }
         if ((searchIsBoRefUsed != null) && (!"".equals(searchIsBoRefUsed)))
         {
            query.append(" and UPPER(data.data_2) like '");
            query.append(ConvertTools.prepareStringForQuery(searchIsBoRefUsed.replace('*', '%').toUpperCase()));
            query.append("' ");
         }
         con = PoolBrokerService.getConnection();   
         stmt = con.createStatement();
         rset = stmt.executeQuery(query.toString());

         boRefJson.put("identifier", "ID");
         JSONArray refIdsArr = new JSONArray();

         int i = 0;
         while (rset.next())
         {
            i++;

            String product = rset.getString(2);
            String description = rset.getString(3);
            String customerRef = rset.getString(4);
            String backOffice1 = rset.getString(5);
            String isBoRedUsed = rset.getString(6);
            String bankAbbvName = rset.getString(7);

            final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
            aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
            aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));
            RequestParametersSet paramsDeleteSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "DELETE_FEATURES"))
            .add(new RequestParameter("option", "CUSTOMER_BOREFERENCE_MAINTENANCE"))
            .add(new RequestParameter("featureid", ConvertTools.filterString(description)))
            .add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)))
            .add(new RequestParameter("main_bank_abbv_name",SecurityUtils.encodeHTML(bankAbbvName)));
            final A anchorDelete = new A().setHref(
                  "javascript:oblatro.confirmDelete('" +ConvertTools.filterString(description)+"',"
                  + AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet) + ')')
                  .addElement(aDelete);

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("ID", i);
            jsonObj.put("CUST_REFERENCE", customerRef);
            jsonObj.put("BACK_OFFICE_1", backOffice1);
            jsonObj.put("PRODUCTCODE", Localization.getDecode(language, "N001", product));

            jsonObj.put("REFERENCE", description);

            jsonObj.put("BO_REFERENCE_USED", isBoRedUsed != null ? Localization.getDecode(language, "N034",isBoRedUsed) : ""); // $NON-NLS-1$
            
            GTPCompany customerCompany = GTPSecurity.getCompany(companyAbbvName,DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
            if ("N".equalsIgnoreCase(isBoRedUsed)&&
                  (customerCompany.getOwner_id().equals(user.getCompanyId())))
            {
               jsonObj.put("ACTION", anchorDelete);
            }
            else
            {
               // display a lock instead of the delete anchor if the customer company does not belong to the user's company or the reference is already used
               final IMG lock = new IMG(ImageResourceProvider.getImage("LOCK")).setBorder(0);
               lock.setTitle(Localization.getGTPString(language, "XSL_JURISDICTION_LOCKED"));
               final A noanchorDelete = new A().addElement(lock);

               jsonObj.put("ACTION", noanchorDelete);
            }
            refIdsArr.put(jsonObj);
         }
         boRefJson.put("items", refIdsArr);
      }
      catch (Exception e)
      {
         query = (query.length() == 0 ? query.append("??") : query);
         final String error = "Change Bo References (" +query.toString() + ").";
         LOG.error("Change Bo References", e);
         new GTPException(data,error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      finally
      {
         Utils.closeResources(con, stmt, rset);
      }
      return boRefJson;
   }

   /**
    * 
    * Get bank customer JSON
    * @param data RunData
    * @return JSON Object of customer counterparty.
    */
   public JSONObject getCustomerAsCounterpartyJSON(final RunData data)
   {
      // JSON object used by grid
      final JSONObject companiesJson = new JSONObject();

      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      
      final String searchAbbvName = data.getParameters().getString("abbv_name");
      final String searchName = data.getParameters().getString("name");      
      final String listOfKeys = data.getParameters().getString("list_keys");

      try
      {
         final CompanyComparator comparator = new CompanyComparator();
         comparator.setAscending(true);
         
         final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());         
         final CompanySet customers = GTPSecurity.getCustomerList(currentCompany, comparator);
                 
         if ((searchAbbvName != null) && (!"".equals(searchAbbvName)))
         {
            customers.filter("ABBV_NAME", searchAbbvName);
         }
         if ((searchName != null) && (!"".equals(searchName)))
         {
            customers.filter("NAME", searchName);
         }

         final Iterator itr = customers.elements();
         companiesJson.put("identifier","ID");
         companiesJson.put("label","NAME");
         JSONArray companiesArr = new JSONArray();
         
         // Iterate over all customer companies
         while (itr.hasNext())
         {
            final GTPCompany tmpCompany = (GTPCompany) itr.next();
            final String abbvName = tmpCompany.getAbbv_name();
            final String name =  tmpCompany.getName();
            final String companyId = tmpCompany.getIdAsString();            
          
            final RequestParametersSet paramsAssociateSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "ASSOCIATE_CUSTOMER_TO_COUNTERPARTY"))
            .add(new RequestParameter("option", "CUSTOMER_COUNTERPARTY"))            
            .add(new RequestParameter("company", abbvName != null ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;"))
            .add(new RequestParameter("list_keys",SecurityUtils.encodeHTML(listOfKeys)));
                    
            final A anchorAssociate = new A().setHref(
                  "javascript:oblatro.redirectWithConfirmation('"+ConvertTools.filterString(paramsAssociateSet.toString(SCREEN_NAME))+"', oblatro.getLocalization('associateCounterpartyConfirmation'))")
                  .addElement(abbvName!=null ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;");

            final Map extraJSONProperties = new HashMap();
            extraJSONProperties.put("NAME",name);
            extraJSONProperties.put("ABBVNAME",anchorAssociate.toString());
            extraJSONProperties.put("ID",companyId);
            final JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(extraJSONProperties);
            companiesArr.put(tmpCompanyJSONObj);
         }
         companiesJson.put("items", companiesArr);
      }
      catch (Exception e)
      {
         LOG.error("Select Customer Account for Counterparty Association", e);
         new GTPException(data, "Select Customer Account for Counterparty Association", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      return companiesJson;
   }

	/**
	 * Gets the customer authorisation json.
	 * 
	 * @param data
	 *            the data
	 * 
	 * @return the customer authorisation json
	 */
	public JSONObject getCustomerAuthorisationJSON(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		final String language = user.getLanguage();
		final String orderCol = data.getParameters().getString("order_col");
		final String orderType = data.getParameters().getString("order_type");
		final String searchProductCode = data.getParameters().getString(
				"product_code");
		final String searchEntity = data.getParameters().getString("entity");
		final String companyAbbvName = data.getParameters().getString(
				"company", null);
		GTPAccessControlList acl = null;

		// JSON DATA
		final JSONObject jsonData = new JSONObject();

		try {
			// Without a company parameter, nothing is queried and the returned object has no
			// identifier, label or items.
			if (companyAbbvName != null && !"".equals(companyAbbvName)) {
				GTPCompany customerCompany = null;

				customerCompany = GTPSecurity.getCompany(companyAbbvName, "03");
				acl = GTPSecurity.getACL(customerCompany);
				final List entities = Entity.retrieveFromCompany(customerCompany
						.getIdAsString());
				final Select selectProductCode = new Select();
				selectProductCode.setName("product_code");
				selectProductCode.addElement(new Option("").addElement(""));

				buildProductList(data, acl, selectProductCode,
						searchProductCode, true);

				con = PoolBrokerService.getConnection();
				final DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

				query = new StringBuilder();
				query
						.append(
								"Select matrix.matrix_id, matrix.product_code, matrix.iso_code, matrix.lmt_amt, ")
						.append(
								" matrix.tnx_type_code, matrix.entity, matrix.wild_card_ind,")
						.append(
								" matrix.amt_type, matrix.sequential, level1.role_id, level1.order_number, role.rolename ");
				query.append(" from ").append(
						"GTP_MATRIX").append(" matrix, ")
						.append("GTP_MATRIX_ROLE").append(
								" level1, ").append(
								"GTP_ROLE")
						.append(" role ");
				query.append(" where matrix.company_id = ").append(
						customerCompany.getIdAsInt()).append(
						" and matrix.matrix_id = level1.matrix_id ").append(
						" and level1.role_id = role.role_id");

				if (searchProductCode != null && !"".equals(searchProductCode)) {
					// A '*' in the search becomes the SQL '%' wildcard, and a trailing '%' is
					// appended, so this is a case-insensitive prefix match. For example, "lc*x"
					// becomes LIKE 'LC%X%'.
					query.append(" and UPPER(matrix.product_code) like '");
					query.append(ConvertTools.prepareStringForQuery(searchProductCode.replace('*', '%').toUpperCase()));
					query.append("%' ");
				}
				if (searchEntity != null && !"".equals(searchEntity)) {
					query.append(" and UPPER(matrix.entity) like '");
					query.append(ConvertTools.prepareStringForQuery(searchEntity.replace('*', '%').toUpperCase()));
					query.append("%' ");
				}
				// Sort column and direction are appended verbatim, so only plain identifiers and asc/desc are accepted
				if (orderCol != null && !"".equals(orderCol) && orderCol.matches("[\\w.]+")) {
					query.append(" order by ");
					query.append(orderCol);
				}
				if (orderType != null && !"".equals(orderType) && orderType.matches("(?i)asc|desc")) {
					query.append(" ");
					query.append(orderType);
				}

				// The default sort is used only when neither a column nor a direction is given. It
				// sorts by select positions 4, 1, 11 (lmt_amt, matrix_id, order_number), so each
				// matrix's roles stay adjacent and are listed in order_number order.
				if ((orderCol == null || "".equals(orderCol))
						&& (orderType == null || "".equals(orderType))) {
					query.append(" order by 4, 1, 11  asc ");
				}

				// The result set must be scrollable, because the role-grouping loop calls
				// previous(); a forward-only statement would fail there.
				stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				rset = stmt.executeQuery(dbAdapter
						.getQueryWithOuterJoins(query.toString()));

				RequestParametersSet paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter("operation", "MODIFY_FEATURES"))
						.add(new RequestParameter("option",
								"CUSTOMER_AUTHORISATION_MAINTENANCE"))
						.add(new RequestParameter("featureid", "%"))
						.add(new RequestParameter("company", "%"));

				RequestParametersSet paramsDeleteSet = new RequestParametersSet()
						.add(new RequestParameter("operation", "DELETE_FEATURES"))
						.add(new RequestParameter("option",
								"CUSTOMER_AUTHORISATION_MAINTENANCE"))
						.add(new RequestParameter("featureid", "%"))
						.add(new RequestParameter("company", "%"));

				// The permissions are checked once per request with "%" placeholders for featureid
				// and company. The parameter sets built inside the loop carry the real ids for the
				// anchors only.
				final boolean canModify = GTPSecurityCheck.hasPermission(
						((GTPRunData) data).getUserAcl(),
						GTPRequestActionBinder.getPermissionFromParameters(
								SCREEN_NAME, paramsModifySet),
						((GTPUser) data.getUser()).getEntities());

				final boolean canDelete = GTPSecurityCheck.hasPermission(
						((GTPRunData) data).getUserAcl(),
						GTPRequestActionBinder.getPermissionFromParameters(
								SCREEN_NAME, paramsDeleteSet),
						((GTPUser) data.getUser()).getEntities());

				jsonData.put("identifier", "ID");
				jsonData.put("label", "ID");

				final JSONArray arr = new JSONArray();

				while (rset.next()) {
					final Integer matrixId = new Integer(rset.getInt(1));
					final String productCode = rset.getString(2);
					final String isoCode = rset.getString(3);
					final BigDecimal lmtAmt = rset.getBigDecimal(4);
					final String tnxTypeCode = rset.getString(5);
					final String entity = rset.getString(6);
					final String sequential = rset.getString(9);
					String roles = rset.getString(12);
					String separator = ",  ";

					// For a sequential matrix, the roles are joined with "=>" to show an ordered
					// chain; otherwise they are joined with commas. The order of the roles is the
					// order in which the rows arrive.
					if (!StringUtils.isEmpty(sequential)
							&& "Y".equalsIgnoreCase(sequential)) {
						separator = "  =>  ";
					}

					// Rows of one matrix are folded into a single grid entry, one per role, by
					// reading ahead while the matrix_id stays the same. Only adjacent rows are
					// joined, so the sort order must keep each matrix's rows together; the default
					// order does this.
					while (rset.next()
							&& rset.getInt(1) == Integer.parseInt(matrixId
									.toString())) {
						roles += separator + rset.getString(12);
					}

					// The previous statement has moved the pointer to the next
					// record.
					// If we get here, we need to get one step back
					// in order to not miss that particular record
					// (without it conditional branch going
					// directly to the next "while rset.next()" evaluates it to
					// false and
					// this record is skipped).
					if (!rset.isAfterLast() && !rset.isFirst()
							&& rset.getInt(1) != Integer.parseInt(matrixId
									.toString()))
						rset.previous();

					// Modify button
					final IMG aModify = (new IMG(ImageResourceProvider
							.getImage("EDIT")).setBorder(0));
					aModify
							.setTitle(Localization.getGTPString(language,
									"ACTION_USER_MODIFY"));
					aModify.setClass("gridItemEdit");
					paramsModifySet = new RequestParametersSet()
							.add(new RequestParameter("operation",
									"MODIFY_FEATURES"))
							.add(
									new RequestParameter("option",
											"CUSTOMER_AUTHORISATION_MAINTENANCE"))
							.add(
									new RequestParameter("featureid", matrixId
											.toString()))
							.add(
									new RequestParameter("company",
											SecurityUtils
													.encodeHTML(companyAbbvName)));

					final A anchorModify = AnchorBuilder.newPOSTAnchor(
							aModify, SCREEN_NAME, paramsModifySet);

					// Delete button
					final IMG aDelete = (new IMG(ImageResourceProvider
							.getImage("TRASH")).setBorder(0));
					aDelete
							.setTitle(Localization.getGTPString(language,
									"ACTION_USER_DELETE"));
					aDelete
							.setAlt(Localization.getGTPString(language,
									"ACTION_USER_DELETE"));

					paramsDeleteSet = new RequestParametersSet()
							.add(new RequestParameter("operation",
									"DELETE_FEATURES"))
							.add(
									new RequestParameter("option",
											"CUSTOMER_AUTHORISATION_MAINTENANCE"))
							.add(
									new RequestParameter("featureid", matrixId
											.toString()))
							.add(
									new RequestParameter("company",
											SecurityUtils
													.encodeHTML(companyAbbvName)));

					final StringBuilder messageDelete = new StringBuilder();
					// The entity is shown in the delete message and the ENTITY column only when
					// the customer company has entities.
					if (!entities.isEmpty()) {
						messageDelete.append(entity).append(" / ");
					}
					if (tnxTypeCode != null) {
						messageDelete.append(
								Localization.getDecode(language, "C071",
										tnxTypeCode)).append(" / ");
					}
					messageDelete.append(productCode).append(" / ");
					messageDelete.append(roles);
					// The confirmation text reads like "entity / type / product / roles". It is
					// passed through filterString before it is embedded in the JavaScript string
					// literal.
					final A anchorDelete = new A()
							.setHref(
									new StringBuilder("javascript:oblatro.confirmDelete('")
											.append(ConvertTools.filterString(messageDelete.toString()))
											.append("',").append(
													AnchorBuilder.newPOSTArguments(
															SCREEN_NAME, paramsDeleteSet)).append(
													')').toString())
							.addElement(aDelete);

					// A user with neither permission gets an empty ACTION cell.
					final StringBuilder actions = new StringBuilder();
					if (canModify) {
						actions.append(anchorModify);
					}
					if (canDelete) {
						actions.append(anchorDelete);
					}

					final Map extraJSONProperties = new HashMap();
					if (!entities.isEmpty()) {
						extraJSONProperties.put("ENTITY", entity);
					}
					extraJSONProperties.put("ID", matrixId);
					extraJSONProperties.put("TYPE", Localization.getDecode(
							language, "C071", tnxTypeCode));
					extraJSONProperties.put("PRODUCTCODE", productCode);
					extraJSONProperties.put("ROLE", roles);
					extraJSONProperties.put("CURCODE", isoCode);
					extraJSONProperties.put("AMOUNT", ConvertTools
							.normalizeXML(lmtAmt, isoCode, language));

					extraJSONProperties.put("ACTION", actions.toString());
					arr.put(JSONUtils.toJSON(extraJSONProperties));
				}
				jsonData.put("items", arr);
				return jsonData;
			}
		} catch (final Exception e) {
			// A failure before the query text is built is logged with "??" in place of the SQL.
			// The method then returns jsonData, which may already hold identifier and label but no
			// items.
			query = (query.length() == 0 ? query.append("??") : query);
			final String error = new StringBuilder(
					"Change Customer Authorisation (").append(query.toString())
					.append(").").toString();
			LOG.error("Change Customer Authorisation", e);
			new GTPException(data, error, e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		} finally {
			// This also runs after the early return inside the try, so the connection, statement
			// and result set are released on every path.
			Utils.closeResources(con, stmt, rset);
		}

		return jsonData;
	}

	/**
	 * Gets the customer bank json.
	 * 
	 * @param data
	 *            the data
	 * 
	 * @return the customer bank json
	 */
	public JSONObject getCustomerBankJSON(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String searchAbbvName = data.getParameters().getString(
				"abbv_name");
		final String searchName = data.getParameters().getString("name");

		JSONObject companiesJson = new JSONObject();
		try {

			final CompanyComparator comparator = new CompanyComparator();
			// The customer list is ordered by CompanyComparator with ascending turned off.
			comparator.setAscending(false);

			CompanySet customers = null;

			// retrieve customers
			final GTPCompany currentCompany = GTPSecurity.getCompany(user
					.getCompany(), user.getCompanyType());
			// The search filters narrow the set of customers already retrieved. When both filters
			// are given, both apply.
			customers = GTPSecurity.getCustomerList(currentCompany, comparator);
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				customers.filter("ABBV_NAME", (searchAbbvName));
			}
			if (searchName != null && !"".equals(searchName)) {
				customers.filter("NAME", searchName);
			}

			RequestParametersSet paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("operation", "MODIFY_FEATURES"))
					.add(
							new RequestParameter("option",
									"CUSTOMER_BANKS_MAINTENANCE"))
					.add(new RequestParameter("featureid", "%"));
			RequestParametersSet paramsDetailSet = new RequestParametersSet()
					.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
					.add(
							new RequestParameter("option",
									"CUSTOMER_BANKS_MAINTENANCE"))
					.add(new RequestParameter("featureid", "%"));
			final boolean canModify = GTPSecurityCheck.hasPermission(
					((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(
							SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());
			final boolean canDisplay = GTPSecurityCheck.hasPermission(
					((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(
							SCREEN_NAME, paramsDetailSet),
					((GTPUser) data.getUser()).getEntities());

			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");

			final JSONArray companiesArr = new JSONArray();

			final Iterator itr = customers.elements();
			while (itr.hasNext()) {
				final GTPCompany tmpCompany = (GTPCompany) itr.next();
				final String abbvName = tmpCompany.getAbbv_name();
				final String companyId = tmpCompany.getIdAsString();

				// Modify button
				final IMG aModify = (new IMG(ImageResourceProvider
						.getImage("EDIT")).setBorder(0));
				aModify.setTitle(Localization.getGTPString(language,
						"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				// Each row's anchors are keyed by the HTML-encoded abbreviated name, not by the
				// numeric company id used for the grid's ID.
				paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter("operation", "MODIFY_FEATURES"))
						.add(new RequestParameter("option", "CUSTOMER_BANKS_MAINTENANCE"))
						.add(new RequestParameter("featureid", 
								SecurityUtils.encodeHTML(abbvName)));

				final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);

				// Details button
				final IMG aDetails = (new IMG(ImageResourceProvider
						.getImage("DETAILS")).setBorder(0));
				aDetails.setTitle(Localization.getGTPString(language,
						"ACTION_USER_DISPLAY"));

				paramsDetailSet = new RequestParametersSet()
						.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
						.add(new RequestParameter("option", "CUSTOMER_BANKS_MAINTENANCE"))
						.add(new RequestParameter("featureid", 
								SecurityUtils.encodeHTML(abbvName)));

				final A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

				final StringBuilder actions = new StringBuilder();
				if (canModify) {
					actions.append(anchorModify);
				}
				if (canDisplay) {
					actions.append(anchorDisplay);
				}

				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", companyId);
				final JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(
						tmpCompany, extraJSONProperties);
				companiesArr.put(tmpCompanyJSONObj);
			}
			companiesJson.put("items", companiesArr);

		} catch (Exception e) {
			LOG.error("Change Customer Bank", e);
			// On failure, the error is rendered through GTPException and the object is returned
			// with whatever was put into it before the exception.
			new GTPException(data, "Change Customer Bank", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}

	/**
	 * Gets the customer counterparty json.
	 * 
	 * @param data
	 *            the data
	 * 
	 * @return the customer counterparty json
	 */
	public JSONObject getCustomerCounterpartyJSON(RunData data) {

		final JSONObject jsonData = new JSONObject();

		final GTPUser user = (GTPUser) data.getUser();
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		final String language = user.getLanguage();
		final String searchCustomerAbbvName = data.getParameters().getString("customer_abbv_name");
		final String searchCustomerName = data.getParameters().getString("customer_name");
		final String searchCounterpartyAbbvName = data.getParameters().getString("counterparty_abbv_name");
		final String searchCounterpartyName = data.getParameters().getString("counterparty_name");
		final String searchEntity = data.getParameters().getString("entity");
			
		try {
			con = PoolBrokerService.getConnection();
			
			query.append("select counterparty.entity, counterparty.abbv_name, counterparty.name, ");
			query.append(" counterparty.beneficiary_id, counterparty.beneficiary_company_abbv_name, ");
			query.append(" customer.name, customer.abbv_name, customer.company_id, ");
			query.append(" orgCustomer.abbv_name, orgCustomer.name ");
			query.append(" from ");

			query.append("GTP_COMPANY").append(" orgCustomer, ");
			query.append("GTP_MASTER_BENEFICIARY").append(" counterparty, ");
			query.append("GTP_COMPANY").append(" customer ");
			query.append(" where ");
			// Each counterparty is linked to the company named by its
			// beneficiary_company_abbv_name and to the owning customer through company_id. Only
			// owning companies of type "03" are listed.
			query.append("customer.abbv_name = counterparty.beneficiary_company_abbv_name and ");
			query.append(" orgCustomer.company_id = counterparty.company_id");
			query.append(" and orgCustomer.type = '").append("03").append("'");			

			if (searchEntity != null && !"".equals(searchEntity)) {
				// Unlike the authorisation search, no trailing '%' is added here, so the value
				// must match in full unless the user types '*'. For example, "abc" matches only
				// ABC, while "abc*" matches any value starting with ABC.
				query.append(" and UPPER(counterparty.entity) like '");
				query.append(ConvertTools.prepareStringForQuery(searchEntity.replace('*', '%').toUpperCase()));
				query.append("' ");
			}

			if (searchCustomerAbbvName != null && !"".equals(searchCustomerAbbvName)) {
				query.append(" and UPPER(orgCustomer.abbv_name) like '");
				query.append(ConvertTools.prepareStringForQuery(searchCustomerAbbvName.replace('*', '%').toUpperCase()));
				query.append("' ");
			}

			if (searchCustomerName != null && !"".equals(searchCustomerName)) {
				query.append(" and UPPER(orgCustomer.name) like '");
				query.append(ConvertTools.prepareStringForQuery(searchCustomerName.replace('*', '%').toUpperCase()));
				query.append("' ");
			}

			if (searchCounterpartyAbbvName != null && !"".equals(searchCounterpartyAbbvName)) {
				query.append(" and UPPER(counterparty.abbv_name) like '");
				query.append(ConvertTools.prepareStringForQuery(searchCounterpartyAbbvName.replace('*', '%').toUpperCase()));
				query.append("' ");
			}

			if (searchCounterpartyName != null && !"".equals(searchCounterpartyName)) {
				query.append(" and UPPER(counterparty.name) like '");
				query.append(ConvertTools.prepareStringForQuery(searchCounterpartyName.replace('*', '%').toUpperCase()));
				query.append("' ");
			}

			// The rows are sorted by column 1, the counterparty entity.
			query.append(" order by 1 asc");

			// A forward-only statement is enough here, because this loop never moves the cursor
			// backwards.
			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());

			int counter = 0;

			jsonData.put("identifier", "ID");
			jsonData.put("label", "CUSTOMERNAME");

			final JSONArray arr = new JSONArray();

			while (rset.next()) {
				String entity = rset.getString(1);
				String counterpartyAbbvName = rset.getString(2);
				String counterpartyName = rset.getString(3);
				// JDBC getInt returns 0 for a NULL beneficiary_id, so such rows get checkbox ids
				// starting with "0_".
				int counterpartyId = rset.getInt(4);
				String counterpartyCompanyName = rset.getString(5);
				String orgCustomerAbbvName = rset.getString(9);
				String orgCustomerName = rset.getString(10);
				
				// Null text columns are shown as a non-breaking space, so every grid cell has
				// content.
				counterpartyCompanyName = counterpartyCompanyName != null ? counterpartyCompanyName : "&nbsp;";
				orgCustomerAbbvName = orgCustomerAbbvName != null ? orgCustomerAbbvName : "&nbsp;";
				orgCustomerName = orgCustomerName != null ? orgCustomerName : "&nbsp;";
				counterpartyAbbvName = counterpartyAbbvName != null ? counterpartyAbbvName : "&nbsp;";
				counterpartyName = counterpartyName != null ? counterpartyName : "&nbsp;";
				entity = entity != null ? entity : "&nbsp;";

				final Input gridCheckbox = new Input().setType("checkbox");
				gridCheckbox.addAttribute("dojoType", "dijit.form.CheckBox");
				gridCheckbox.addAttribute("onclick", "fncCheckSelectAll(this)");
				// The checkbox name and id are "<beneficiary id>_<counterparty abbv name>". For
				// example, id 12 and abbv name ABC give "12_ABC"; a null abbv name gives
				// "12_&nbsp;".
				final String id = new StringBuilder(String.valueOf(counterpartyId)).append("_").append(counterpartyAbbvName).toString();
				gridCheckbox.setClass("gridCheckbox");
				gridCheckbox.setName(id);
				gridCheckbox.setID(id);

				final Map extraJSONProperties = new HashMap();
				// The grid ID is a 1-based running count of the rows in this response. It is not a
				// stored key, so the same counterparty can get a different ID after another
				// search.
				extraJSONProperties.put("ID", new StringBuilder().append(++counter).toString());
				extraJSONProperties.put("COUNTERPARTYCOMPANYNAME", counterpartyCompanyName);
				extraJSONProperties.put("CUSTOMERABBVNAME", orgCustomerAbbvName);
				extraJSONProperties.put("CUSTOMERNAME", orgCustomerName);
				extraJSONProperties.put("COUNTERPARTYABBVNAME", counterpartyAbbvName);
				extraJSONProperties.put("COUNTERPARTYNAME", counterpartyName);
				extraJSONProperties.put("ENTITY", entity);
				// The checkbox HTML goes into ACTION and calls fncCheckSelectAll on click.
				extraJSONProperties.put("ACTION", gridCheckbox.toString());
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			jsonData.put("items", arr);
			return jsonData;
		} catch (Exception e) {
			query = (query.length() == 0 ? query.append("??") : query);
			final String error = new StringBuilder("Customer Counterparty Association: ").append(query.toString()).toString();
			LOG.error("Customer Counterparty Association: ", e);
			new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return jsonData;
	}

	/**
	 * Builds the JSON grid data listing the entities of the requested company.
	 */
	public JSONObject getCustomerEntityDataJSON(RunData data) 
	{
		GTPUser user = (GTPUser) data.getUser();

		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		String language = user.getLanguage();

		String companyAbbvName = data.getParameters().getString("company", null);
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		
		JSONObject jsonData = new JSONObject();
		try 
		{
			con = PoolBrokerService.getConnection();

			query.append("Select abbv_name, name");

			query.append(" from gtp_entity data");
			query.append(" where data.company_abbv_name = '");
			query.append(ConvertTools.prepareStringForQuery(companyAbbvName));
			query.append("'");
			if (searchAbbvName != null && !"".equals(searchAbbvName)) 
			{
				query.append(" and UPPER(data.abbv_name) like '");
				query.append(ConvertTools.prepareStringForQuery(
						searchAbbvName.replace('*', '%').toUpperCase()));
				query.append("' ");
			}
			
			if (searchName != null && !"".equals(searchName)) 
			{
				query.append(" and UPPER(data.name) like '");
				query.append(ConvertTools.prepareStringForQuery(
						searchName.replace('*', '%').toUpperCase()));
				query.append("' ");
			}
			query.append(" order by 1 asc");

			stmt = con.createStatement();

			// Execute statement
			rset = stmt.executeQuery(query.toString());
			jsonData.put("identifier", "ID");
			jsonData.put("label", "NAME");
			JSONArray arr = new JSONArray();
			int count = 0;
			while (rset.next()) 
			{
				count++;
				String entity = rset.getString(1);

				String description = rset.getString(2);
				
                IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
                aModify.setTitle(Localization.getGTPString(language, 
                        "ACTION_USER_MODIFY"));
                // append a class
                aModify.setClass("gridItemEdit");  
                RequestParametersSet paramsModifySet = 
                		new RequestParametersSet()
                .add(new RequestParameter("operation","MODIFY_FEATURES"))
                .add(new RequestParameter("option", GTPSecurity.isMakerCheckerEnabled() 
                        ? "CUSTOMER_ENTITY_MAINTENANCE_MC"
                        : "CUSTOMER_ENTITY_MAINTENANCE"))
                .add(new RequestParameter("featureid",entity))
                .add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)));
                A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, 
                        SCREEN_NAME, 
                        paramsModifySet);

                IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
                aDelete.setTitle(Localization.getGTPString(language, 
                        "ACTION_USER_DELETE"));
                aDelete.setAlt(Localization.getGTPString(language, 
                        "ACTION_USER_DELETE"));
                
                RequestParametersSet paramsDeleteSet = 
                		new RequestParametersSet()
                .add(new RequestParameter("operation","DELETE_FEATURES"))
                .add(new RequestParameter("option", "CUSTOMER_ENTITY_MAINTENANCE"))
                .add(new RequestParameter("featureid",
                        ConvertTools.filterString(entity.toString())))
                .add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)));
                
                //to use js confirmation box
                A anchorDelete = new A()
                        .setHref("javascript:oblatro.confirmDelete('"+
                                        ConvertTools.filterString(entity)+
                                        "',"
                                        +AnchorBuilder.newPOSTArguments(
                                                SCREEN_NAME, paramsDeleteSet) +
                                                ')').addElement(aDelete);

                IMG aDisplay = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
                aDisplay.setTitle(Localization.getGTPString(language, 
                        "ACTION_USER_DISPLAY"));
                RequestParametersSet paramsDisplaySet = 
                		new RequestParametersSet()
                .add(new RequestParameter("operation","DISPLAY_FEATURES"))
                .add(new RequestParameter("option","CUSTOMER_ENTITY_MAINTENANCE"))
                .add(new RequestParameter("featureid",entity.toString()))
                .add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)));
                A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDisplay, 
                        SCREEN_NAME, 
                        paramsDisplaySet);
                StringBuilder actions = new StringBuilder();
                actions.append(anchorModify);
                actions.append(anchorDelete);
                actions.append(anchorDisplay);
                
                description = (description !=null) ? description : "&nbsp;";
                
    			Map extraJSONProperties =  new HashMap();
    			extraJSONProperties.put("ABBVNAME", entity);
    			extraJSONProperties.put("NAME", description);
    			extraJSONProperties.put("ACTION", actions.toString());
    			extraJSONProperties.put("ID", new StringBuilder("Entity_").append(count).toString());

    			arr.put(JSONUtils.toJSON(extraJSONProperties));
				
			} // while

            jsonData.put("items", arr);
		}
		catch(Exception e) 
		{
			query = (query.length() == 0) ? query.append("??"):query;
			String error = new StringBuilder("Change Customer Entities (")
			.append(query.toString())
			.append(").")
			.toString();
			LOG.error("Change Customer Entities", e);
			new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		finally 
		{
			Utils.closeResources(con, stmt, rset);
		}

		return jsonData;
	}

	public JSONObject getCustomerJSON(RunData data) 
	{

		JSONObject companiesJson = null;
		GTPUser user = (GTPUser) data.getUser();

		String language = user.getLanguage();

		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		String option = data.getParameters().getString("option");


		companiesJson = new JSONObject();

		try 
		{
			CompanySet customers = null;
			CompanyComparator comparator = new CompanyComparator();
			// Prepare the comparator used to order the companies.
			comparator.setAscending(true);

			GTPCompany currentCompany = GTPSecurity.getCompany(
					user.getCompany(), user.getCompanyType());
			customers = GTPSecurity.getCustomerList(currentCompany, comparator);

			/**
			 * get the list of customers of current company. And filter the
			 * list if there's any filtering patterns.
			 */
			if (searchAbbvName != null && !"".equals(searchAbbvName)) 
				customers.filter("ABBV_NAME", searchAbbvName);
			if (searchName != null && !"".equals(searchName)) 
				customers.filter("NAME", searchName);

			RequestParametersSet paramsModifySet = 
                new RequestParametersSet()
                .add(new RequestParameter("option", option))
                .add(new RequestParameter("company", "%"));
		    GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
		    GTPRequestActionBinder.getPermissionFromParameters( SCREEN_NAME, 
	                paramsModifySet),
            ((GTPUser)data.getUser()).getEntities());

			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "COMPANY_NAME");
			JSONArray companiesArr = new JSONArray();
			for (Iterator itr = customers.elements(); itr.hasNext();) 
			{
				GTPCompany tmpCompany = (GTPCompany) itr.next();

				String abbvName = tmpCompany.getAbbv_name();
				abbvName = (abbvName !=null) ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;";
				
				String companyId = tmpCompany.getIdAsString();
				
				paramsModifySet = 
                    new RequestParametersSet()
                    .add(new RequestParameter("option", SecurityUtils.encodeHTML(option)))
                    .add(new RequestParameter("company", SecurityUtils.encodeHTML(abbvName)));

			    Map extraJSONProperties = new HashMap();
                		extraJSONProperties.put("SCREEN", AnchorBuilder.getRelativeURL( SCREEN_NAME, 
						paramsModifySet));
			    		extraJSONProperties.put("ID", companyId);
				
				JSONObject tmpCompanyJSONObj = null;
				
				String opt = data.getParameters().get("option").toString();
				
				if ("CUSTOMER_BOREFERENCE_MAINTENANCE".equals(opt) || "BANK_ACCOUNT_MAINTENANCE".equals(opt) ||
						"BANK_PERMISSIONS_MAINTENANCE".equals(opt) || "BANK_ALERT_MAINTENANCE".equals(opt) || "BANK_USER_PROFILE_MAINTENANCE_MC".equals(opt)
						|| "BANK_USER_AUTHENTICATION_MAINTENANCE_MC".equals(opt)){
				
					tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties, opt);
				} else {
					tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
					}
				
                companiesArr.put(tmpCompanyJSONObj);
			} // for itr
			
			companiesJson.put("items", companiesArr);

		}
		catch (Exception e) 
		{
			LOG.error("Select Customer Account", e);
			new GTPException(data, "Select Customer Account", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}

	public JSONObject getCustomerPermissionJSON(RunData data) 
	{
		JSONObject companiesJson = null;
		GTPUser user = (GTPUser) data.getUser();

		final String language = user.getLanguage();
		final String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName = data.getParameters().getString("name");
		
		companiesJson = new JSONObject();

		try 
		{
			// Prepare the comparator used to order the companies.
			CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(false);

			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(),
					user.getCompanyType());
			CompanySet companies = GTPSecurity.getCustomerList(currentCompany,
					comparator);
			CompanySet customers = GTPSecurity.getRelationList(currentCompany,
					comparator);
			customers.add(companies);

			// filter here customers
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				customers.filter("ABBV_NAME", searchAbbvName);
			}
			if (searchName != null && !"".equals(searchName)) {
				customers.filter("NAME", searchName);
			}
			
            RequestParametersSet paramsModifySet = 
                    new RequestParametersSet()
                    .add(new RequestParameter("operation","MODIFY_FEATURES"))
                    .add(new RequestParameter("option","CUSTOMER_PERMISSIONS_MAINTENANCE"))
                    .add(new RequestParameter("featureid","%"));
            RequestParametersSet paramsDetailSet = 
                    new RequestParametersSet()
                    .add(new RequestParameter("operation","DISPLAY_FEATURES"))
                    .add(new RequestParameter("option","CUSTOMER_PERMISSIONS_MAINTENANCE"))
                    .add(new RequestParameter("featureid","%"));
		    boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
		    GTPRequestActionBinder.getPermissionFromParameters( SCREEN_NAME, 
	                paramsModifySet),
            ((GTPUser)data.getUser()).getEntities());
            boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
		    GTPRequestActionBinder.getPermissionFromParameters( SCREEN_NAME, 
		            paramsDetailSet),
            ((GTPUser)data.getUser()).getEntities());

			companiesJson.put("identifier", "ID");
            companiesJson.put("label", "NAME");
            JSONArray companiesArr = new JSONArray();
			for (Iterator itr = customers.elements(); itr.hasNext();) 
			{
				GTPCompany tmpCompany = (GTPCompany) itr.next();
				String abbvName = tmpCompany.getAbbv_name();
			    String companyId = tmpCompany.getIdAsString();
				
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
                // append a class
                aModify.setClass("gridItemEdit");
                
                paramsModifySet = 
                        new RequestParametersSet()
                        .add(new RequestParameter("operation","MODIFY_FEATURES"))
                        .add(new RequestParameter("option","CUSTOMER_PERMISSIONS_MAINTENANCE"))
                        .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(abbvName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
				
				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));         
				
				paramsDetailSet = 
                        new RequestParametersSet()
                        .add(new RequestParameter("operation","DISPLAY_FEATURES"))
                        .add(new RequestParameter("option","CUSTOMER_PERMISSIONS_MAINTENANCE"))
                        .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(abbvName)));
				    
                A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);
				
				Font actionsCell = new Font(); // this font will contain the
												// cell actions
				StringBuilder actions = new StringBuilder();
				
				// If the selected companies are our (selected company's)
				// customers, we display the modify and display actions.
				// Else, if they're relations (customers/suppliers that are not
				// our customers), we display only the display action.
				if (companies.contains(tmpCompany)) 
				{
					if(canModify)
					{
						actionsCell.addElement(anchorModify);
						actions.append(anchorModify);
					}
					if(canDisplay)
					{
						actionsCell.addElement(anchorDisplay);
						actions.append(anchorDisplay);
					}
				} 
				else
				{
					if(canDisplay)
					{
						actionsCell.addElement(anchorDisplay);
						actions.append(anchorDisplay);
					}
				}
				
				Map extraJSONProperties = new HashMap();
                extraJSONProperties.put("ACTION", actions.toString());
                extraJSONProperties.put("ID", companyId);
				JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
				companiesArr.put(tmpCompanyJSONObj );
			}
			companiesJson.put("items", companiesArr);
		} 
		catch (Exception e) 
		{
		    LOG.error("Change Customer Permissions", e);
			new GTPException(data, "Change Customer Permissions", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}

	public JSONObject getCustomerReferencesJSON(RunData data) 
	{

		JSONObject companiesJson = null;
		final GTPUser user = (GTPUser) data.getUser();
		final String language = ((GTPUser) data.getUser()).getLanguage();
		final String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName = data.getParameters().getString("name");
		
		companiesJson = new JSONObject();

		try 
		{
			CompanyComparator comparator = new CompanyComparator();
			
			comparator.setAscending(false);

			CompanySet customers = null;
			GTPCompany currentCompany = GTPSecurity.getCompany(
					user.getCompany(), user.getCompanyType());
			customers = GTPSecurity.getCustomerList(currentCompany, comparator);

			// filter here customers
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				customers.filter("ABBV_NAME", searchAbbvName);
			}
			if (searchName != null && !"".equals(searchName)) {
				customers.filter("NAME", searchName);
			}

            RequestParametersSet paramsModifySet = 
                    new RequestParametersSet()
                    .add(new RequestParameter("operation","MODIFY_FEATURES"))
                    .add(new RequestParameter("option","CUSTOMER_REFERENCES_MAINTENANCE"))
                    .add(new RequestParameter("featureid","%"));
            RequestParametersSet paramsDetailSet = 
                new RequestParametersSet()
                .add(new RequestParameter("operation","DISPLAY_FEATURES"))
                .add(new RequestParameter("option","CUSTOMER_REFERENCES_MAINTENANCE"))
                .add(new RequestParameter("featureid","%"));

            boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
		    GTPRequestActionBinder.getPermissionFromParameters( SCREEN_NAME, 
	                paramsModifySet),
            ((GTPUser)data.getUser()).getEntities());
            boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters( SCREEN_NAME, 
                    paramsDetailSet),
            ((GTPUser)data.getUser()).getEntities());

            companiesJson.put("identifier", "ID");
            companiesJson.put("label", "NAME");
            JSONArray companiesArr = new JSONArray();
			for (Iterator itr = customers.elements(); itr.hasNext();) 
			{
				GTPCompany tmpCompany = (GTPCompany) itr.next();
				String abbvName = tmpCompany.getAbbv_name();
                String companyId = tmpCompany.getIdAsString();
				
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				// append a class
                aModify.setClass("gridItemEdit");
                paramsModifySet = 
                        new RequestParametersSet()
                        .add(new RequestParameter("operation","MODIFY_FEATURES"))
                        .add(new RequestParameter("option","CUSTOMER_REFERENCES_MAINTENANCE"))
                        .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(abbvName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);
				
				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));  
                paramsDetailSet = 
                        new RequestParametersSet()
                        .add(new RequestParameter("operation","DISPLAY_FEATURES"))
                        .add(new RequestParameter("option","CUSTOMER_REFERENCES_MAINTENANCE"))
                        .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(abbvName)));
				
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);
				StringBuilder actions = new StringBuilder();
				if(canModify)
					actions.append(anchorModify);
				if(canDisplay)
					actions.append(anchorDisplay);
				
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
			new GTPException(data, "Change Customer Bank", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}

	/**
	 * Returns the customer user authentication list in a JSON object
	 */
	public JSONObject getCustomerUserAuthenticationJSON(RunData data) {
		// This cast runs outside the try block. If the user is not a GTPUser, the exception
		// reaches the caller instead of the error handler below.
		String language = ((GTPUser) data.getUser()).getLanguage();

		// Get search parameters from data
		String searchLastName = data.getParameters().getString("last_name");
		String searchFirstName = data.getParameters().getString("first_name");
		String searchLoginId = data.getParameters().getString("loginId");
		// The company defaults to null when the request does not carry it, and that value is
		// passed to getCompany unchanged.
		String companyAbbvName = data.getParameters().getString("company", null);

		// JSON object that holds the grid identifier, label and items
		JSONObject usersJson = new JSONObject();
		try {
			/**
			 * Loads the customer company and gets the list of users
			 */
			GTPCompany customerCompany = null;

			customerCompany = GTPSecurity.getCompany(companyAbbvName, "03");

			UserComparator comparator = new UserComparator();
			// Users come back sorted by last name in descending order. The "items" array keeps
			// that order because the loop appends users as the iterator yields them.
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");

			GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);

			/**
			 * Updates Name and Login ID filters from user input
			 */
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
							"operation",
							"MODIFY_FEATURES"))
					.add(new RequestParameter(
							"option",
							"CUSTOMER_USER_AUTHENTICATION_MAINTENANCE"))
					.add(new RequestParameter(
							"featureid", "%"))
					.add(new RequestParameter(
							"company", "%"));
			// The permission is checked once, before the loop, with "%" in place of the feature id
			// and company. Every row therefore gets the same set of actions. The per-row parameter
			// set built later is used only for the anchor, never for this check.
			boolean canModify = GTPSecurityCheck.hasPermission(
					((GTPRunData) data)
							.getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(
							SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());

			/**
			 * Builds objects for the Grid
			 */
			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			JSONArray usersArr = new JSONArray();
			Iterator itr = users.elements();

			while (itr.hasNext()) {
				GTPUser tmpUser = (GTPUser) itr.next();
				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginId = tmpUser.getName();

				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
						.setBorder(0);
				aModify.setTitle(Localization.getGTPString(language,
						"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				// This reassignment replaces the placeholder set used for the permission check.
				// From here on the set holds this user's encoded login ID and company and serves
				// only the modify anchor.
				paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter(
								"operation",
								"MODIFY_FEATURES"))
						.add(new RequestParameter(
								"option",
								"CUSTOMER_USER_AUTHENTICATION_MAINTENANCE"))
						.add(new RequestParameter(
								"featureid",
								SecurityUtils.encodeHTML(loginId)))
						.add(new RequestParameter(
								"company",
								SecurityUtils.encodeHTML(companyAbbvName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,
						SCREEN_NAME, paramsModifySet);

				StringBuilder actions = new StringBuilder();
				// With no modify right, ACTION is an empty string, and the row still appears in
				// the grid.
				if (canModify) {
					actions.append(anchorModify);
				}

				// The null substitutions run after the anchors are built, so the anchor parameters
				// carry the raw login ID, not "&nbsp;". Only the grid fields receive the
				// placeholder.
				lastName = (lastName != null) ? lastName : "&nbsp;";
				firstName = (firstName != null) ? firstName : "&nbsp;";
				loginId = (loginId != null) ? loginId : "&nbsp;";

				// Each grid item has exactly three fields: LOGIN_ID, NAME and ACTION. ACTION holds
				// the rendered anchor markup as a string.
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID", loginId);
				// NAME is the last name, a non-breaking space, then the first name. For last name
				// "Smith" and a null first name this gives "Smith&nbsp;&nbsp;".
				extraJSONProperties.put("NAME", new StringBuilder(String
						.valueOf(lastName)).append("&nbsp;").append(firstName)
						.toString());
				extraJSONProperties.put("ACTION", actions.toString());

				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			usersJson.put("items", usersArr);

		} catch (Exception e) {
			LOG.error("Change Authentication", e);
			new GTPException(
					data,
					"Change Authentication",
					e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return usersJson;
	}

	/**
	 * Returns the customer user entity list in a JSON object
	 */
	public JSONObject getCustomerUserEntityJSON(RunData data) {
		String language = ((GTPUser) data.getUser()).getLanguage();

		// Get search parameters from data
		String searchLastName = data.getParameters().getString("last_name");
		String searchFirstName = data.getParameters().getString("first_name");
		String searchLoginId = data.getParameters().getString("loginId");
		String companyAbbvName = data.getParameters().getString("company", null);

		// JSON object that holds the grid identifier, label and items
		JSONObject usersJson = new JSONObject();

		// This builds the same structure as the authentication list but adds a display action. Any
		// exception in here is logged under "Change Permissions".
		try {
			/**
			 * Loads the customer company and gets the list of users
			 */
			GTPCompany customerCompany = null;

			customerCompany = GTPSecurity.getCompany(companyAbbvName, "03");

			UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			GTPUserSet users = GTPSecurity.getUserList(customerCompany,
					comparator);

			/**
			 * Updates Name and Login ID filters from user input
			 */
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
							"operation",
							"MODIFY_FEATURES"))
					.add(new RequestParameter(
							"option",
							"CUSTOMER_USER_ENTITIES_MAINTENANCE"))
					.add(new RequestParameter(
							"featureid", "%"))
					.add(new RequestParameter(
							"company", "%"));

			RequestParametersSet paramsDetailSet = new RequestParametersSet()
					.add(new RequestParameter(
							"operation",
							"DISPLAY_FEATURES"))
					.add(new RequestParameter(
							"option",
							"CUSTOMER_USER_ENTITIES_MAINTENANCE"))
					.add(new RequestParameter(
							"featureid", "%"))
					.add(new RequestParameter(
							"company", "%"));

			// Modify and display rights are checked separately, once for the whole list, using "%"
			// placeholders. A user may get either anchor, both, or neither, and the result is
			// identical for every row.
			boolean canModify = GTPSecurityCheck.hasPermission(
					((GTPRunData) data)
							.getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(
							SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(
					((GTPRunData) data)
							.getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(
							SCREEN_NAME, paramsDetailSet),
					((GTPUser) data.getUser()).getEntities());

			/**
			 * Builds objects for the Grid
			 */

			GTPUser tmpUser = null;
			Iterator itr = users.elements();

			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			JSONArray usersArr = new JSONArray();
			while (itr.hasNext()) {
				tmpUser = (GTPUser) itr.next();
				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginName = tmpUser.getName();

				// Building both actions anchors
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
						.setBorder(0);
				aModify.setTitle(Localization.getGTPString(language,
						"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter(
								"operation",
								"MODIFY_FEATURES"))
						.add(new RequestParameter(
								"option",
								"CUSTOMER_USER_ENTITIES_MAINTENANCE"))
						.add(new RequestParameter(
								"company",
								SecurityUtils.encodeHTML(companyAbbvName)))
						.add(new RequestParameter(
								"featureid",
								SecurityUtils.encodeHTML(loginName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,
						SCREEN_NAME, paramsModifySet);

				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS"))
						.setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language,
						"ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet()
						.add(new RequestParameter(
								"operation",
								"DISPLAY_FEATURES"))
						.add(new RequestParameter(
								"option",
								"CUSTOMER_USER_ENTITIES_MAINTENANCE"))
						.add(new RequestParameter(
								"company",
								SecurityUtils.encodeHTML(companyAbbvName)))
						.add(new RequestParameter(
								"featureid",
								SecurityUtils.encodeHTML(loginName)));
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails,
						SCREEN_NAME, paramsDetailSet);

				StringBuilder actions = new StringBuilder();
				// The modify anchor always comes before the display anchor in the ACTION cell.
				if (canModify) {
					actions.append(anchorModify);
				}

				if (canDisplay) {
					actions.append(anchorDisplay);
				}

				lastName = (lastName != null) ? lastName : "&nbsp;";
				firstName = (firstName != null) ? firstName : "&nbsp;";
				loginName = (loginName != null) ? loginName : "&nbsp;";

				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID", loginName);
				extraJSONProperties.put("NAME", new StringBuilder(String
						.valueOf(lastName)).append("&nbsp;").append(firstName)
						.toString());
				extraJSONProperties.put("ACTION", actions.toString());

				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			usersJson.put("items", usersArr);
		} catch (Exception e) {
			LOG.error("Change Permissions", e);
			new GTPException(
					data,
					"Change Permissions",
					e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return usersJson;
	}

	/**
	 * Returns the customer user permission list in a JSON object
	 */
	public JSONObject getCustomerUserPermissionJSON(RunData data) {
		String language = ((GTPUser) data.getUser()).getLanguage();

		// Get search parameters from data
		String searchLastName = data.getParameters().getString("last_name");
		String searchFirstName = data.getParameters().getString("first_name");
		String searchLoginId = data.getParameters().getString("loginId");
		String companyAbbvName = data.getParameters().getString("company", null);

		// JSON object that holds the grid identifier, label and items
		JSONObject usersJson = new JSONObject();

		// This uses the same layout as the entity list, but both anchors and permission checks use
		// the permissions maintenance option.
		try {
			/**
			 * Loads the customer company and gets the list of users
			 */
			GTPCompany customerCompany = null;

			customerCompany = GTPSecurity.getCompany(companyAbbvName, "03");

			UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");
			GTPUserSet users = GTPSecurity.getUserList(customerCompany,
					comparator);

			/**
			 * Updates Name and Login ID filters from user input
			 */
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
							"operation",
							"MODIFY_FEATURES"))
					.add(new RequestParameter(
							"option",
							"CUSTOMER_USER_PERMISSIONS_MAINTENANCE"))
					.add(new RequestParameter(
							"featureid", "%"))
					.add(new RequestParameter(
							"company", "%"));

			RequestParametersSet paramsDetailSet = new RequestParametersSet()
					.add(new RequestParameter(
							"operation",
							"DISPLAY_FEATURES"))
					.add(new RequestParameter(
							"option",
							"CUSTOMER_USER_PERMISSIONS_MAINTENANCE"))
					.add(new RequestParameter(
							"featureid", "%"))
					.add(new RequestParameter(
							"company", "%"));

			// This is checked once for every row, like the other lists. The row anchors below
			// carry the real company and login ID, and both are HTML-encoded.
			boolean canModify = GTPSecurityCheck.hasPermission(
					((GTPRunData) data)
							.getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(
							SCREEN_NAME, paramsModifySet),
					((GTPUser) data.getUser()).getEntities());
			boolean canDisplay = GTPSecurityCheck.hasPermission(
					((GTPRunData) data)
							.getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(
							SCREEN_NAME, paramsDetailSet),
					((GTPUser) data.getUser()).getEntities());

			/**
			 * Builds objects for the Grid
			 */

			Iterator itr = users.elements();

			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");
			JSONArray usersArr = new JSONArray();
			while (itr.hasNext()) {
				GTPUser tmpUser = (GTPUser) itr.next();
				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginName = tmpUser.getName();

				// Building both actions anchors
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
						.setBorder(0);
				aModify.setTitle(Localization.getGTPString(language,
						"ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter(
								"operation",
								"MODIFY_FEATURES"))
						.add(new RequestParameter(
								"option",
								"CUSTOMER_USER_PERMISSIONS_MAINTENANCE"))
						.add(new RequestParameter(
								"company",
								SecurityUtils.encodeHTML(companyAbbvName)))
						.add(new RequestParameter(
								"featureid",
								SecurityUtils.encodeHTML(loginName)));
				A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,
						SCREEN_NAME, paramsModifySet);

				IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS"))
						.setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language,
						"ACTION_USER_DISPLAY"));
				paramsDetailSet = new RequestParametersSet()
						.add(new RequestParameter(
								"operation",
								"DISPLAY_FEATURES"))
						.add(new RequestParameter(
								"option",
								"CUSTOMER_USER_PERMISSIONS_MAINTENANCE"))
						.add(new RequestParameter(
								"company",
								SecurityUtils.encodeHTML(companyAbbvName)))
						.add(new RequestParameter(
								"featureid",
								SecurityUtils.encodeHTML(loginName)));
				A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails,
						SCREEN_NAME, paramsDetailSet);

				StringBuilder actions = new StringBuilder();
				if (canModify) {
					actions.append(anchorModify);
				}

				if (canDisplay) {
					actions.append(anchorDisplay);
				}

				// These substitutions also run after both anchors are built, so neither anchor
				// ever sees the "&nbsp;" placeholder.
				lastName = (lastName != null) ? lastName : "&nbsp;";
				firstName = (firstName != null) ? firstName : "&nbsp;";
				loginName = (loginName != null) ? loginName : "&nbsp;";

				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID", loginName);
				extraJSONProperties.put("NAME", new StringBuilder(String
						.valueOf(lastName)).append("&nbsp;").append(firstName)
						.toString());
				extraJSONProperties.put("ACTION", actions.toString());

				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			usersJson.put("items", usersArr);
		} catch (Exception e) {
			LOG.error("Change Permissions", e);
			new GTPException(
					data,
					"Change Permissions",
					e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
		return usersJson;
	}

        /**
         * Lists the users of the customer company named by the "company" parameter, looked up with
         * type "03". Blank or absent search fields are skipped, not applied as empty filters.
         */
        public JSONObject getCustomerUserProfileJSON(final RunData data) {
                // get user information
                final GTPUser user = (GTPUser) data.getUser();
                final String language = user.getLanguage();

                // get search input
                final String searchLastName = data.getParameters().getString("last_name");
                final String searchFirstName = data.getParameters().getString("first_name");
                final String searchLoginId = data.getParameters().getString("loginId");

                final String companyAbbvName = data.getParameters().getString("company", null);

                final JSONObject usersJson = new JSONObject();

                try {
                        GTPCompany customerCompany = null;
                        customerCompany = GTPSecurity.getCompany(companyAbbvName, "03");

                        final UserComparator comparator = new UserComparator();
                        // Users are sorted by last name with ascending set to false.
                        comparator.setAscending(false);
                        comparator.setComparatorField("LAST_NAME");

                        final GTPUserSet users = GTPSecurity.getUserList(customerCompany, comparator);

                        // Each non-empty criterion is applied in turn to the same user set; last
                        // name, first name and login id may be combined.
                        if (searchLastName != null && !"".equals(searchLastName)) {
                                users.filter("LAST_NAME", searchLastName);
                        }
                        if (searchFirstName != null && !"".equals(searchFirstName)) {
                                users.filter("FIRST_NAME", searchFirstName);
                        }

                        if (searchLoginId != null && !"".equals(searchLoginId)) {
                                users.filter("LOGIN_ID", searchLoginId);
                        }

                        // These "%" sets are templates used only to derive the permission for each
                        // operation. The per-row sets built in the loop replace them with the real
                        // company and login.
                        RequestParametersSet paramsModifySet = new RequestParametersSet().add(new RequestParameter(
                                        "operation", "MODIFY_FEATURES"));
                        paramsModifySet.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"));
                        paramsModifySet.add(new RequestParameter("featureid", "%"));
                        paramsModifySet.add(new RequestParameter("company", "%"));

                        RequestParametersSet paramsDetailSet = new RequestParametersSet().add(new RequestParameter(
                                        "operation", "DISPLAY_FEATURES"));
                        paramsDetailSet.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"));
                        paramsDetailSet.add(new RequestParameter("featureid", "%"));
                        paramsDetailSet.add(new RequestParameter("company", "%"));

                        RequestParametersSet paramsDeleteSet = new RequestParametersSet().add(new RequestParameter(
                                        "operation", "DELETE_FEATURES"));
                        paramsDeleteSet.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"));
                        paramsDeleteSet.add(new RequestParameter("featureid", "%"));
                        paramsDeleteSet.add(new RequestParameter("company", "%"));

                        // The three permission checks are made once, outside the loop, so every
                        // row shows the same set of action icons.
                        final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                                        GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
                                        ((GTPUser) data.getUser()).getEntities());
                        final boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                                        GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDetailSet),
                                        ((GTPUser) data.getUser()).getEntities());
                        final boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                                        GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
                                        ((GTPUser) data.getUser()).getEntities());

                        // JSON DATA
                        final Iterator itr = users.elements();
                        usersJson.put("identifier", "LOGIN_ID");
                        usersJson.put("label", "NAME");
                        final JSONArray usersArr = new JSONArray();
                        while (itr.hasNext()) {
                                final GTPUser tmpUser = (GTPUser) itr.next();
                                String lastName = tmpUser.getLastName();
                                String firstName = tmpUser.getFirstName();
                                String loginName = tmpUser.getName();

                                // Modify User Account
                                final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
                                                .setBorder(0);

                                aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
                                aModify.setClass("gridItemEdit");
                                paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation",
                                                "MODIFY_FEATURES"));
                                paramsModifySet.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"));
                                paramsModifySet.add(new RequestParameter("company", companyAbbvName));
                                // featureid holds the HTML-encoded login, and company holds the
                                // parameter exactly as received.
                                paramsModifySet.add(new RequestParameter("featureid",
                                                SecurityUtils.encodeHTML(loginName)));

                                final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME,
                                                paramsModifySet);

                                // Delete User Account
                                final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);

                                aDelete.setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
                                aDelete.setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));

                                paramsDeleteSet = new RequestParametersSet().add(new RequestParameter("operation",
                                                "DELETE_FEATURES"));
                                paramsDeleteSet.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"));
                                paramsDeleteSet.add(new RequestParameter("company", companyAbbvName));
                                paramsDeleteSet.add(new RequestParameter("featureid",
                                                SecurityUtils.encodeHTML(loginName)));

                                // The delete icon calls oblatro.confirmDelete with the user's
                                // display name as a single-quoted first argument, followed by the
                                // POST arguments. The names go through ConvertTools.filterString
                                // before being placed between the quotes.
                                final A anchorDelete = new A().setHref(
                                                new StringBuilder("javascript:oblatro.confirmDelete('")
                                                                .append(ConvertTools.filterString(lastName))
                                                                .append(" ")
                                                                .append(ConvertTools.filterString(firstName))
                                                                .append("',")
                                                                .append(AnchorBuilder.newPOSTArguments(SCREEN_NAME,
                                                                                paramsDeleteSet)).append(')')
                                                                .toString()).addElement(aDelete);

                                // Display User Account
                                final IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);

                                aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));

                                paramsDetailSet = new RequestParametersSet().add(new RequestParameter("operation",
                                                "DISPLAY_FEATURES"));
                                paramsDetailSet.add(new RequestParameter("option", "CUSTOMER_USER_PROFILE_MAINTENANCE"));
                                paramsDetailSet.add(new RequestParameter("company", SecurityUtils
                                                .encodeHTML(companyAbbvName)));
                                paramsDetailSet.add(new RequestParameter("featureid", loginName));

                                final A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME,
                                                paramsDetailSet);

                                // Icons appear in the order modify, delete, display, each only
                                // when its permission holds. With none, ACTION is an empty string.
                                StringBuilder actions = new StringBuilder();
                                if (canModify) {
                                        actions = actions.append(anchorModify);
                                }
                                if (canDelete) {
                                        actions = actions.append(anchorDelete);
                                }
                                if (canDisplay) {
                                        actions = actions.append(anchorDisplay);
                                }

                                // Encoding happens only after the anchors above were built from
                                // the raw values. A null part becomes "&nbsp;" so the cell is
                                // never blank. A null last name and first name "Ann" gives NAME
                                // "&nbsp;&nbsp;Ann".
                                lastName = lastName != null ? SecurityUtils.encodeHTML(lastName) : "&nbsp;";
                                firstName = firstName != null ? SecurityUtils.encodeHTML(firstName) : "&nbsp;";
                                loginName = loginName != null ? SecurityUtils.encodeHTML(loginName) : "&nbsp;";

                                final Map extraJSONProperties = new HashMap();
                                extraJSONProperties.put("LOGIN_ID", loginName);
                                // NAME is the last name, a non-breaking space, then the first
                                // name, all already encoded.
                                extraJSONProperties.put("NAME", new StringBuilder(lastName).append("&nbsp;").append(
                                                firstName).toString());
                                extraJSONProperties.put("ACTION", actions.toString());

                                usersArr.put(JSONUtils.toJSON(extraJSONProperties));
                        }
                        usersJson.put("items", usersArr);
                } catch (final Exception e) {
                        LOG.error("Change Customer User Account", e);
                        new GTPException(data, "Change Customer User Account", e).toECS(language,
                                        "ERROR_MSG_GLOGAL_LIST");
                }

                return usersJson;
        }

        /**
         * Returns the JSONObject for the Customer accounts.
         * 
         * @param data
         *                the rundata
         * @param screenName
         *                the current screenname
         * @return a corresponding JSONObject.
         */
        public JSONObject getFacilityCustomerJSON(final RunData data, final String screenName) {
                // get user information
                final GTPUser user = (GTPUser) data.getUser();
                final String language = user.getLanguage();

                // get search input
                final String searchAbbvName = data.getParameters().getString("abbvName");
                final String searchName = data.getParameters().getString("name");
                // This stays non-final because it is defaulted below when empty.
                String searchBank = data.getParameters().getString("bank");
                final String option = data.getParameters().getString("option");

                final JSONObject companiesJson = new JSONObject();

                try {
                        // Sort of customers
                        final CompanyComparator comparator = new CompanyComparator();
                        comparator.setAscending(true);

                        // Load the customer list linked to the current Bank or Bankgroup
                        final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user
                                        .getCompanyType());
                        CompanySet customers = null;
                        // Company of type "01" with the bank group customer permission: retrieve all its relations
                        if (currentCompany.getType().equals("01")
                                        && GTPSecurityCheck.hasPermission(data,
                                                        "sy_bank_facility_bankgroupcustomer")) {
                                customers = GTPSecurity.getRelations(currentCompany);
                        } else {
                                customers = GTPSecurity.getCustomerList(currentCompany, comparator);
                        }

                        // Only customers
                        customers.filter("TYPE", "03");

                        if (searchAbbvName != null && !"".equals(searchAbbvName)) {
                                customers.filter("ABBV_NAME", searchAbbvName);
                        }

                        if (searchName != null && !"".equals(searchName)) {
                                customers.filter("NAME", searchName);
                        }

                        // When no bank is passed, the current user's company id is used, so the
                        // OWNER_ID filter below runs in every case where that id is non-empty.
                        // Without a "bank" parameter, even the relations branch is narrowed to
                        // customers owned by the current company.
                        if (searchBank == null || "".equals(searchBank)) {
                                searchBank = currentCompany.getIdAsString();
                        }

                        if (searchBank != null && !"".equals(searchBank)) {
                                customers.filter("OWNER_ID", searchBank);
                        }

                        RequestParametersSet paramsModifySet = new RequestParametersSet().add(new RequestParameter(
                                        "option", option));
                        paramsModifySet.add(new RequestParameter("company", "%"));
                        paramsModifySet.add(new RequestParameter("bank", "%"));

                        GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                                        GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
                                        ((GTPUser) data.getUser()).getEntities());

                        // JSON DATA
                        final Iterator itr = customers.elements();
                        companiesJson.put("identifier", "ID");
                        companiesJson.put("label", "NAME");
                        final JSONArray companiesArr = new JSONArray();
                        while (itr.hasNext()) {
                                final GTPCompany tmpCompany = (GTPCompany) itr.next();

                                String abbvName = tmpCompany.getAbbv_name();
                                abbvName = abbvName != null ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;";

                                final String companyId = tmpCompany.getIdAsString();

                                // Modify the customer account for the selected bank
                                paramsModifySet = new RequestParametersSet().add(new RequestParameter("option",
                                                SecurityUtils.encodeHTML(option)));
                                paramsModifySet.add(new RequestParameter("company", SecurityUtils
                                                .encodeHTML(abbvName)));
                                // The owner company is looked up per row, here and again for BANK.
                                // A customer with a null owner id throws a NullPointerException
                                // from intValue(). The inner catch only handles JSONException, so
                                // the outer catch takes it and the whole list is abandoned.
                                paramsModifySet.add(new RequestParameter("bank", SecurityUtils.encodeHTML(GTPSecurity
                                                .getCompany(tmpCompany.getOwner_id().intValue()).getAbbv_name())));

                                final JSONObject companyJSONObj = new JSONObject();
                                // A JSON failure for one company is rethrown with that company's
                                // abbreviation. The outer catch then ends the whole list, leaving
                                // identifier and label set but no "items".
                                try {
                                        companyJSONObj.put("ID", SecurityUtils.encodeHTML(companyId.toString()));
                                        companyJSONObj.put("ABBVNAME", SecurityUtils
                                                        .encodeHTML(tmpCompany.getAbbv_name()));
                                        companyJSONObj
                                                        .put("NAME", SecurityUtils.encodeHTML(tmpCompany.getName()));
                                        companyJSONObj.put("BANK", SecurityUtils.encodeHTML(GTPSecurity.getCompany(
                                                        tmpCompany.getOwner_id().intValue()).getAbbv_name()));
                                        // SCREEN is a relative URL to the caller's screen. It
                                        // carries the option, the company abbreviation and the
                                        // owning bank's abbreviation, each HTML-encoded.
                                        companyJSONObj.put("SCREEN", AnchorBuilder.getRelativeURL(screenName,
                                                        paramsModifySet));
                                } catch (final JSONException e) {
                                        LOG.error("Unable to get the JSON representation of the company ", e);
                                        throw new GTPException(new StringBuilder(
                                                        "Unable to get the JSON representation of the company ")
                                                        .append(tmpCompany.getAbbv_name()).toString(), e);
                                }

                                companiesArr.put(companyJSONObj);
                        }
                        companiesJson.put("items", companiesArr);

                } catch (final Exception e) {
                        // The error is rendered rather than rethrown, so callers must accept an
                        // object with no "items" key.
                        LOG.error("Select Customer Account", e);
                        new GTPException(data, "Select Customer Account", e).toECS(language,
                                        "ERROR_MSG_GLOGAL_LIST");
                }

                return companiesJson;

        }

        /**
         * Returns the JSONObject for the guarantee documents of the user's company.
         * 
         * @param data
         *                the rundata
         * @return a corresponding JSONObject.
         */
        public JSONObject getGuaranteeJSON(final RunData data) {
                // get user information
                final String language = ((GTPUser) data.getUser()).getLanguage();
                // The documents, the code table lookup and the P227 customer lookup are all scoped
                // to the viewing user's company id.
                final int company_id = ((GTPUser) data.getUser()).getCompanyId();
                // get search input
                final String searchName = data.getParameters().getString("name");
                final JSONObject jsonData = new JSONObject();
                try {
                        // Sort of Banker Guarantees
                        final BankerGuaranteeDocumentSet docs = BankerGuaranteeDocumentSet
                                        .loadAll(new BankerGuaranteeDocumentSet.NameComparator(true), company_id);
                        // Filter by Guarantee name if it was passed in
                        if (searchName != null && !"".equals(searchName)) {
                                docs.filter(searchName);
                        }

                        RequestParametersSet paramsModifySet = new RequestParametersSet().add(new RequestParameter(
                                        "operation", "MODIFY_FEATURES"));
                        paramsModifySet.add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"));
                        paramsModifySet.add(new RequestParameter("featureid", "%"));

                        new RequestParametersSet().add(new RequestParameter("operation", "DISPLAY_FEATURES"))
                                        .add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"))
                                        .add(new RequestParameter("featureid", "%"));

                        RequestParametersSet paramsDeleteSet = new RequestParametersSet().add(new RequestParameter(
                                        "operation", "DELETE_FEATURES"));
                        paramsDeleteSet.add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"));
                        paramsDeleteSet.add(new RequestParameter("featureid", "%"));

                        // Only modify and delete are checked here; guarantee rows never get a
                        // display icon.
                        final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                                        GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsModifySet),
                                        ((GTPUser) data.getUser()).getEntities());
                        final boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                                        GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsDeleteSet),
                                        ((GTPUser) data.getUser()).getEntities());

                        // JSON DATA
                        jsonData.put("identifier", "GUARANTEEID");
                        jsonData.put("label", "NAME");
                        final JSONArray arr = new JSONArray();
                        final Iterator itr = docs.iterator();
                        while (itr.hasNext()) {
                                final ParameterData pData = (ParameterData) itr.next();
                                // KEY_1 is the guarantee name. It is used as featureid, as the
                                // P227 lookup key and as the start of GUARANTEEID.
                                final String name = pData.getKeys().getKey("KEY_1");
                                // The type text is the localized description of DATA_1 in code
                                // table C011 for this company.
                                final String textTypeDescription = Localization
                                                .getCodeData(language, String.valueOf(company_id), "BG", "C011",
                                                                pData.getData("DATA_1"));
                                String customers = null;
                                // Unless DATA_4 is "Y", the cell lists the customers stored under
                                // parameter P227 for this guarantee name and branch "00001". Each
                                // entry is KEY_2, followed by KEY_3 in brackets unless KEY_3 is
                                // "**". Two rows ("C1", "**") and ("C2", "E1") give "C1, C2 (E1)".
                                // No rows gives an empty string.
                                if (!"Y".equals(pData.getData("DATA_4"))) {
                                        final StringBuilder customerBuffer = new StringBuilder();
                                        final ParameterKey pKey = new ParameterKey();
                                        pKey.setBrch_code("00001");
                                        pKey.setCompany_id(company_id);
                                        pKey.setParm_id("P227");
                                        pKey.addKey("KEY_1", name);

                                        final Iterator ite = ParameterData.retrieveAllParameterSet(pKey).iterator();
                                        while (ite.hasNext()) {
                                                final ParameterData customerParamData = (ParameterData) ite.next();
                                                customerBuffer.append(SecurityUtils.encodeHTML(customerParamData.getKeys()
                                                                .getKey("KEY_2")));
                                                final String entity = customerParamData.getKeys().getKey("KEY_3");
                                                if (!"**".equals(entity)) {
                                                        customerBuffer.append(" (").append(SecurityUtils.encodeHTML(entity))
                                                                        .append(')');
                                                }
                                                // The separator is added only while another entry
                                                // follows, so the list never ends with a comma.
                                                if (ite.hasNext()) {
                                                        customerBuffer.append(", ");
                                                }

                                        }
                                        customers = customerBuffer.toString();
                                } else {
                                        // When DATA_4 is "Y", the guarantee is shown as the
                                        // localized standard label in italics instead of a
                                        // customer list.
                                        customers = new StringBuilder("<i>").append(
                                                        Localization.getGTPString(language, "GUARANTEE_STANDARD"))
                                                        .append("</i>").toString();
                                }

                                StringBuilder actions = new StringBuilder();
                                // Modify a document
                                final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0).setAlt(
                                                Localization.getGTPString(language, "ACTION_USER_MODIFY"));
                                aModify.setClass("gridItemEdit");

                                paramsModifySet = new RequestParametersSet().add(new RequestParameter("operation",
                                                "MODIFY_FEATURES"));
                                paramsModifySet.add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"));
                                paramsModifySet.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(name)));

                                final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME,
                                                paramsModifySet);

                                // Delete a document
                                final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0)
                                                .setAlt(Localization.getGTPString(language, "ACTION_USER_DELETE"));

                                paramsDeleteSet = new RequestParametersSet().add(new RequestParameter("operation",
                                                "DELETE_FEATURES"));
                                paramsDeleteSet.add(new RequestParameter("option", "GUARANTEE_MAINTENANCE"));
                                paramsDeleteSet.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(name)));

                                final A anchorDelete = new A().setHref(
                                                new StringBuilder("javascript:oblatro.confirmDelete('").append(
                                                                ConvertTools.filterString(name)).append("',").append(
                                                                AnchorBuilder.newPOSTArguments(SCREEN_NAME,
                                                                                paramsDeleteSet)).append(')')
                                                                .toString()).addElement(aDelete);

                                // Modify comes before delete, and the preview icon, when present,
                                // is appended last.
                                if (canModify) {
                                        actions = actions.append(anchorModify);
                                }
                                if (canDelete) {
                                        actions = actions.append(anchorDelete);
                                }

                                // temp view
                                final InputStream inStr = data.getServletContext().getResourceAsStream(
                                                new StringBuilder(String.valueOf(URLAliasesResourceProvider.GUARANTEES_SPECIMEN_FOLDER))
                                                                .append('/').append(pData.getData("DATA_11")).append(
                                                                                ".pdf").toString());
                                // Preview the specimen
                                final IMG aTempView = new IMG(ImageResourceProvider.getImage("PRINTPREVIEW"))
                                                .setBorder(0).setAlt(
                                                                Localization.getGTPString(language,
                                                                                "ACTION_USER_TEMP_VIEW"));
                                // The preview link is a plain relative URL, not a POST anchor. It
                                // carries the raw guarantee name and the viewer's company id as
                                // owner_id.
                                final RequestParametersSet paramDocumentId = new RequestParametersSet()
                                                .add(new RequestParameter("featureid", name))
                                                .add(new RequestParameter("owner_id",
                                                                String.valueOf(((GTPUser) data.getUser())
                                                                                .getCompanyId())));

                                // Set the URL to the Guarantee Specimen Screen Action
                                final String anchorDocLink = AnchorBuilder.getRelativeURL(XSL_DOWNLOAD_SCREEN,
                                                paramDocumentId);
                                final A anchorPreview = new A().setHref(anchorDocLink).addElement(aTempView);
                                if ("**" != pData.getData("DATA_11") && inStr != null) {
                                        actions = actions.append(anchorPreview);
                                }

                                final Map extraJSONProperties = new HashMap();
                                // GUARANTEEID joins the name and the type description with no
                                // separator, so "G1" with type "Tender" gives "G1Tender". The same
                                // name under two types still yields two distinct grid identifiers.
                                // A null name becomes the text "null".
                                extraJSONProperties.put("GUARANTEEID", new StringBuilder(String.valueOf(name)).append(
                                                textTypeDescription).toString());
                                extraJSONProperties.put("NAME", SecurityUtils.encodeHTML(name));
                                extraJSONProperties.put("TYPE", textTypeDescription);
                                extraJSONProperties.put("ASSOCIATED_CUSTOMERS", customers);
                                extraJSONProperties.put("ACTION", actions.toString());

                                arr.put(JSONUtils.toJSON(extraJSONProperties));
                        }
                        jsonData.put("items", arr);
                } catch (final Exception e) {
                        LOG.error("Change Guarantee Documents", e);
                        new GTPException(data, "Change Guarantee Documents", e).toECS(language,
                                        "ERROR_MSG_GLOGAL_LIST");
                }
                return jsonData;
        }

	/**
	 * Get the Change Authentication of the JSON
	 * @param data : rundata
	 * @return JSONObject containing the change authentication list
	 */
	public JSONObject getJSON(RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = ((GTPUser) data.getUser()).getLanguage();
		final String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName = data.getParameters().getString("name");

		JSONObject companiesJson= new JSONObject();
		RequestParametersSet paramsModifySet;
		try {

			final CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(false);

			final CompanySet customers;
			final GTPCompany currentCompany = GTPSecurity.getCompany(
					user.getCompany(), user.getCompanyType());

			customers = GTPSecurity.getCustomerList(currentCompany, comparator);
			// A missing or empty filter is ignored. When both filters are given, a customer must
			// match both.
			if(searchAbbvName != null && !"".equals(searchAbbvName)){
				customers.filter("ABBV_NAME", searchAbbvName);}

			if(searchName != null && !"".equals(searchName)){
				customers.filter("NAME", searchName);}

			// Permissions are checked once, with featureid "%", so a single check covers every
			// row. The per-row sets keep the same operation and option and carry the real feature
			// id.
			paramsModifySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "MODIFY_FEATURES"))
			.add(new RequestParameter("option", "CUSTOMER_AUTHENTICATION_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));
			final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
							paramsModifySet), ((GTPUser) data.getUser()).getEntities());

			// The identifier names the key used to tell rows apart. It must match the "ID" key put
			// on each row below.
			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");

			final JSONArray companiesArr = new JSONArray();
			final Iterator itr = customers.elements();
			while (itr.hasNext()) {
				final GTPCompany tmpCompany = (GTPCompany) itr.next();

				final String abbvName = tmpCompany.getAbbv_name();
				final String companyID = tmpCompany.getIdAsString();

				final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
								.setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");

				paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "CUSTOMER_AUTHENTICATION_MAINTENANCE"))
				.add(new RequestParameter("featureid", abbvName));

				final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME,
						paramsModifySet);

				final StringBuilder actions = new StringBuilder();

				if (canModify) {
					actions.append(anchorModify);
				}
				// ACTION is always present. It is empty when the user may not modify, so the grid
				// column still exists.
				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ACTION", actions.toString());
				extraJSONProperties.put("ID", companyID);

				final JSONObject tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
				companiesArr.put(tmpCompanyJSONObj);
			}
			companiesJson.put("items", companiesArr);
		}catch (Exception e){
			LOG.error("Change customer Authentication",e);
			// The error is rendered for the user, and the method still returns the partly built
			// object.
			new GTPException(data, "Change customer Authentication", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		}
		return companiesJson;
	}

	/**
	 * Lists license definitions with their associated customers, localized type, and modify and
	 * delete links. When anything fails, the object is returned as built so far.
	 */
	public JSONObject getLicenseDefJSON(RunData data) {

		final String language = ((GTPUser) data.getUser()).getLanguage();
		final int company_id = ((GTPUser) data.getUser()).getCompanyId();
		JSONObject jsonData= new JSONObject();
		JSONArray arr;

		RequestParametersSet paramsModifySet,paramsDeleteSet;
		try {

			paramsModifySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "MODIFY_FEATURES"))
			.add(new RequestParameter("option", "LICENSE_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));
			paramsDeleteSet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DELETE_FEATURES"))
			.add(new RequestParameter("option", "LICENSE_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));
			// Modify and delete are checked separately, so a row can show either link, both or
			// none.
			final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
							paramsModifySet),((GTPUser) data.getUser()).getEntities());
			final boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), 
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
							paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());

			jsonData.put("identifier", "LSDEFID");
			jsonData.put("label", "NAME");
			arr = new JSONArray(); 
			final List<Map<String, Object>> rsetList = LicenseFile.getLicenseData(data);
			final Iterator rsetListItr = rsetList.iterator();
			while (rsetListItr.hasNext()) {
				final Map map = (HashMap<String, Object>)rsetListItr.next();

				final Integer lsDefId = (Integer) map.get("lsDefId");
				final String lsName = (String) map.get("lsName");
				final String lsType = (String) map.get("lsType");
				final StringBuilder customerBuffer = new StringBuilder();
				for (final Iterator ite = LicenseFile.retrieveAllCustomers(lsDefId).iterator(); ite.hasNext(); ) {
					final LicenseCustomer lsCust = (LicenseCustomer) ite.next();
					// A "*" customer replaces the rest of the list with the localized "valid for
					// all" text and ends the loop. Any names already appended before it stay in
					// front of that text.
					if ("*".equals(lsCust.getAbbv_name().getValue())) {
						customerBuffer.append(Localization.getGTPString(language, "VALID_FOR_ALL"));
						break;
					}
					customerBuffer.append(lsCust.getAbbv_name().getValue());
					// Entities that are empty or "**" are not shown. For example, ACME with entity
					// "**" and BETA with entity "E1" give "ACME, BETA (E1)".
					if (!"**".equals(lsCust.getEntity().getValue()) &&StringUtils.isNotEmpty(lsCust.getEntity().getValue())) {
						customerBuffer.append(" (").append(lsCust.getEntity().getValue()).append(')');
					}

					// The separator goes only between entries, so a normal list has no trailing
					// comma.
					if (ite.hasNext()) {
						customerBuffer.append(", ");
					}
				}

				final StringBuilder actions = new StringBuilder();

				final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
								.setBorder(0)
								.setAlt(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "LICENSE_MAINTENANCE"))
				.add(new RequestParameter("featureid", String.valueOf(lsDefId)));

				final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,
				paramsModifySet);

				final IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH"))
								.setBorder(0)
								.setAlt(Localization.getGTPString(language,"ACTION_USER_DELETE"));
								
				paramsDeleteSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DELETE_FEATURES"))
				.add(new RequestParameter("option", "LICENSE_MAINTENANCE"))
				.add(new RequestParameter("featureid", String.valueOf(lsDefId)));

				// Delete does not post directly. It goes through a confirm dialog that receives
				// the license name and the POST arguments. The name is passed through
				// ConvertTools.filterString because it sits inside a quoted script argument.
				final A anchorDelete = 
					new A()
				.setHref("javascript:oblatro.confirmDelete('" +
						ConvertTools.filterString(lsName) + "'," +
						AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet) +
						')').addElement(aDelete);

				if (canModify) {
					actions.append(anchorModify);
				}
				if (canDelete) {
					actions.append(anchorDelete);
				}
				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LSDEFID", lsDefId);
				extraJSONProperties.put("NAME", lsName);
				// The type is shown as its localized label from code table C026, looked up for the
				// current user's company id.
				extraJSONProperties.put("TYPE", Localization.getCodeData(language, String
								.valueOf(company_id), "*", "C026", lsType));
				extraJSONProperties.put("ASSOCIATED_CUSTOMERS", customerBuffer.toString());
				extraJSONProperties.put("ACTION", actions.toString());
				arr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			jsonData.put("items", arr);

		}catch (Exception e){
			LOG.error("Change License Definitions",e);
			new GTPException(data, "Change License Definitions", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		}
		return jsonData;
	}

	/**
	 * Lists the users of the current company, optionally filtered by last name, first name and
	 * login id. Each row gets modify and display links as permitted.
	 */
	public JSONObject getPermissionsJSON(RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String searchLastName = data.getParameters().getString("last_name");
		final String searchFirstName = data.getParameters().getString("first_name");
		final String searchLoginId = data.getParameters().getString("loginId");

		JSONObject usersJson= new JSONObject();
		RequestParametersSet paramsModifySet,paramsDetailSet;

		try {

			final UserComparator comparator = new UserComparator();
			comparator.setAscending(false);
			comparator.setComparatorField("LAST_NAME");

			final GTPUserSet users;
			final GTPCompany currentCompany = GTPSecurity.getCompany(
					user.getCompany(), user.getCompanyType());

			users = GTPSecurity.getUserList(currentCompany, comparator);
			// Each non-empty filter narrows the list in turn, so a user must match every filter
			// given.
			if(searchLastName != null && !"".equals(searchLastName)){
				users.filter("LAST_NAME", searchLastName);}

			if(searchFirstName != null && !"".equals(searchFirstName)){
				users.filter("FIRST_NAME", searchFirstName);}

			if(searchLoginId != null && !"".equals(searchLoginId)){
				users.filter("LOGIN_ID", searchLoginId);}

			paramsModifySet = new RequestParametersSet()
			.add(new RequestParameter("operation", "MODIFY_FEATURES"))
			.add(new RequestParameter("option", "PERMISSIONS_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));

			paramsDetailSet = new RequestParametersSet()
			.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
			.add(new RequestParameter("option", "PERMISSIONS_MAINTENANCE"))
			.add(new RequestParameter("featureid", "%"));

			final boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
							paramsModifySet),((GTPUser) data.getUser()).getEntities());

			// Display has its own permission, separate from modify.
			final boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
							paramsDetailSet),((GTPUser) data.getUser()).getEntities());

			// LOGIN_ID is the row identifier and must match the key put on each row below. If two
			// users share a login name, their rows share an identifier.
			usersJson.put("identifier", "LOGIN_ID");
			usersJson.put("label", "NAME");

			final JSONArray usersArr = new JSONArray();
			final Iterator itr = users.elements();
			while (itr.hasNext()) {
				final GTPUser tmpUser = (GTPUser) itr.next();

				String lastName = tmpUser.getLastName();
				String firstName = tmpUser.getFirstName();
				String loginName = tmpUser.getName();

				final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
								.setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("operation", "MODIFY_FEATURES"))
				.add(new RequestParameter("option", "PERMISSIONS_MAINTENANCE"))
				.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));

				final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,
						paramsModifySet);

				final IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS"))
								.setBorder(0);
				aDetails.setTitle(Localization.getGTPString(language, "ACTION_USER_DISPLAY"));

				paramsDetailSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
				.add(new RequestParameter("option", "PERMISSIONS_MAINTENANCE"))
				.add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));

				final A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME,
						paramsDetailSet);

				final StringBuilder actions = new StringBuilder();

				if (canModify) {
					actions.append(anchorModify);
				}

				if (canDisplay) {
					actions.append(anchorDisplay);
				}

				// Null name parts become "&nbsp;" so the cell is never empty. NAME is
				// "last&nbsp;first", e.g. "Smith&nbsp;John". A missing first name gives
				// "Smith&nbsp;&nbsp;".
				lastName = lastName != null ? lastName : "&nbsp;";
				firstName = firstName != null ? firstName : "&nbsp;";
				loginName = loginName != null ? loginName : "&nbsp;";
				final Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("LOGIN_ID", loginName);
				extraJSONProperties.put("NAME", new StringBuilder(String.valueOf(lastName)).append("&nbsp;").append(firstName).toString());
				extraJSONProperties.put("ACTION", actions.toString());
				usersArr.put(JSONUtils.toJSON(extraJSONProperties));
			}
			usersJson.put("items", usersArr);

		}catch (Exception e){
			LOG.error("Change Permissions",e);
			new GTPException(data, "Change Permissions", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		}
		return usersJson;
	}

	/**
	 * Builds the JSON list of currencies with their rates, filtered by ISO code and name.
	 * @param data : rundata
	 * @return JSONObject containing the rate list
	 */
	public JSONObject getRateJSON(RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final String searchIsoCode = data.getParameters().getString("iso_code");
		final String searchName = data.getParameters().getString("name");

		JSONObject jsonData= new JSONObject();
		JSONArray arr;

		try{

			final CurrencyComparator comparator = 
				new CurrencyComparator();
			comparator.setOrder("asc");
			comparator.setField("iso_code");
			// Currencies are sorted by ISO code, ascending. Because this is a TreeSet, two
			// currencies that the comparator ranks as equal are kept only once.
			final Set currencyList = new TreeSet(comparator);

			currencyList.addAll(CurrencyData.getAllCurrencies());


			jsonData.put("identifier", "CURCODE");
			jsonData.put("label", "CURCODE");

			arr = new JSONArray();

			final Iterator ite = currencyList.iterator();
			while (ite.hasNext()) {
				final Currency currencyMapping = (Currency) ite.next();
				final String isoCode = currencyMapping.getIso_code().getValue();
				final String name = currencyMapping.getName().getValue();
				String rateValue;

				Rate rate = null;
				try {
					// If no rate is found, rate stays null and the cell shows "&nbsp;". A null
					// rate also skips the euro branch below.
					rate = CurrencyData.getRate(currencyMapping, null, false);
					// A parity that is missing or equal to 1 shows the bare rate. Any other parity
					// is appended, e.g. rate 1.2345 with parity 100 gives "1.2345&nbsp;(100)".
					if (rate.getPaty_val() == null || rate.getPaty_val().getValue() == null || rate.getPaty_val().getValue().intValue() == 1) {
						rateValue = ConvertTools.normalizeXML(rate.getValue(), language);
					} else {
						rateValue = new StringBuilder(String.valueOf(ConvertTools.normalizeXML(rate.getValue(), language)))
						.append("&nbsp;").append("(").append(rate.getPaty_val().getValue()).append(")").toString();
					}
				}catch (final RateNotFoundException rnfe) {
					LOG.error("",rnfe);
					rateValue = "&nbsp;";
				}

				// Both filters are matched on upper-cased text, so case is ignored. An empty or
				// missing filter accepts every currency. The filters run after the rate lookup, so
				// currencies that get filtered out are still looked up.
				if ((StringUtils.isEmpty(searchIsoCode) || Utils.match(searchIsoCode.toUpperCase(), isoCode.toUpperCase())) && 
						(StringUtils.isEmpty(searchName) || Utils.match(searchName.toUpperCase(), name.toUpperCase()))){


					final StringBuilder actions = new StringBuilder();

					// Currencies priced in euro show the euro rate tagged "(EUR)" and get no edit
					// link. The pivot currency always shows "1" and gets no edit link either.
					if (rate != null && rate.getEuro_in_currency() != null && "Y".equals(rate.getEuro_in_currency().getValue())) {
						rateValue = new StringBuilder(String.valueOf(ConvertTools.normalizeXML(rate.getEuro_rate().getValue(), language)))
						.append("&nbsp;").append("(EUR)").toString();
						actions.append("&nbsp;");
					} else if (CurrencyData.getPivotCurrency().getIso_code().getValue().equals(isoCode)) {
						actions.append("&nbsp;");
						rateValue = "1";
					} else if (!StringUtils.isEmpty(rateValue)) {
						final IMG aModify = new IMG(
								ImageResourceProvider.getImage("EDIT"))
								.setBorder(0);
						aModify.setTitle(Localization.getGTPString(language,
						"ACTION_USER_MODIFY"));
						aModify.setClass("gridItemEdit");

						final RequestParametersSet paramsModifySet = new RequestParametersSet()
						.add(new RequestParameter("operation",
						"MODIFY_FEATURES")).add(
						new RequestParameter("option",
						"RATE_MAINTENANCE")).add(new RequestParameter("featureid",
								SecurityUtils.encodeHTML(isoCode)));

						final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,
								paramsModifySet);
						actions.append(anchorModify);
					}

					// Rows whose rate text is empty are left out of the list.
					if (!StringUtils.isEmpty(rateValue)){

						rateValue = rateValue != null ? rateValue : "&nbsp;";
						final Map extraJSONProperties = new HashMap();
						extraJSONProperties.put("CURCODE", isoCode);
						extraJSONProperties.put("NAME", name);
						extraJSONProperties.put("MIDRATE", rateValue);
						extraJSONProperties.put("ACTION", actions.toString());

						arr.put(JSONUtils.toJSON(extraJSONProperties));
					}
				}
			}
			jsonData.put("items", arr);
		}catch (Exception e){
			LOG.error("Change Rate",e);
			new GTPException(data, "Change Rate", e).toECS(language,"ERROR_MSG_GLOGAL_LIST");
		}

		return jsonData;
	}

  /**
   * List roles
   * @param data
   */
  @Deprecated
  public JSONObject getRoleJSON(RunData data)
  {
      final GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      String searchReference = data.getParameters().getString("reference");

      // If anything below throws, this object is returned with whatever was put before the
      // failure, possibly without "items".
      JSONObject jsonData = new JSONObject();
      try
      {
          GTPRoleSet roles = null;
          final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(),user.getCompanyType());
          roles = GTPSecurity.getACL(currentCompany).getRoles();
          final RoleComparator comparator = new RoleComparator();
          comparator.setAscending(false);
          comparator.setComparatorField("NAME");
          // TreeSet keeps one entry per comparator key, so roles that compare equal on NAME
          // collapse into one row. The comparator is set with ascending false.
          Set< GTPRole > sortedRoles = new TreeSet< GTPRole >(comparator);
          Iterator itr = roles.elements();
          GTPRole tmpRole = null;
          String role = null;
          String roleDescription = null;
          String roleDest = null;
          Integer ownerId = null;
          while ( itr.hasNext() )
          {
              tmpRole = (GTPRole)itr.next();
              role = tmpRole.getName();
              // An absent or empty reference keeps every role. Otherwise both sides are
              // upper-cased, so matching ignores case.
              if ( searchReference != null && !"".equals(searchReference)
                && !Utils.match(searchReference.toUpperCase(), role.toUpperCase()))
              {
                  continue;
              }
              sortedRoles.add(tmpRole);
          }
          itr = sortedRoles.iterator();
            // These "%" feature sets serve only the permission checks, which run once for the
            // whole list rather than per role. Each row rebuilds the sets below with the actual
            // role name.
            RequestParametersSet paramsModifySet = new RequestParametersSet()
                .add(new RequestParameter("operation","MODIFY_FEATURES"))
                .add(new RequestParameter("option","ROLE_MAINTENANCE"))
                .add(new RequestParameter("featureid","%"));
            RequestParametersSet paramsDetailSet = new RequestParametersSet()
              .add(new RequestParameter("operation","DISPLAY_FEATURES"))
              .add(new RequestParameter("option","ROLE_MAINTENANCE"))
              .add(new RequestParameter("featureid","%"));
            RequestParametersSet paramsDeleteSet = new RequestParametersSet()
                .add(new RequestParameter("operation","DELETE_FEATURES"))
                .add(new RequestParameter("option","ROLE_MAINTENANCE"))
                .add(new RequestParameter("featureid","%"));

            boolean canModify = GTPSecurityCheck.hasPermission(
                (((GTPRunData)data).getUserAcl()),
                GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsModifySet),
                ((GTPUser)data.getUser()).getEntities());

            boolean canDisplay = GTPSecurityCheck.hasPermission(
                (((GTPRunData)data).getUserAcl()),
                GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsDetailSet),
                ((GTPUser)data.getUser()).getEntities());

            boolean canDelete = GTPSecurityCheck.hasPermission(
                (((GTPRunData)data).getUserAcl()),
                GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsDeleteSet),
                ((GTPUser)data.getUser()).getEntities());

          // "REFERENCE" must match the key put on every item below, so rows are identified by role
          // name.
          jsonData.put("identifier", "REFERENCE");
          jsonData.put("label", "DESCRIPTION");


          final JSONArray arr =new JSONArray();


          while (itr.hasNext())
          {
              tmpRole = (GTPRole)itr.next();
              role = tmpRole.getName();
              roleDescription = tmpRole.getDescription();
              roleDest = tmpRole.getDest();
              if (roleDescription == null)
              {
                  // A role without a description shows its name instead.
                  roleDescription = role;
              }

              ownerId = new Integer(tmpRole.getOwnerId());

              // These three administrative roles are never listed, even when they match the search
              // reference.
              if ( role.equals("sy_admin_user")
                  || role.equals("sy_bank_admin_user")||role.equals("sy_bank_group_admin_user") )
              {
                  continue;
              }

                IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);

                aModify.setTitle(Localization.getGTPString(language,"ACTION_USER_MODIFY"));
                aModify.setClass("gridItemEdit");
                paramsModifySet = new RequestParametersSet()
                  .add(new RequestParameter("operation","MODIFY_FEATURES"))
                  .add(new RequestParameter("option","ROLE_MAINTENANCE"))
                  .add(new RequestParameter("featureid",role));
                A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,paramsModifySet);

                IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);

                aDelete.setTitle(Localization.getGTPString(language,"ACTION_USER_DELETE"));
                aDelete.setAlt(Localization.getGTPString(language,"ACTION_USER_DELETE"));

                paramsDeleteSet = new RequestParametersSet()
                  .add(new RequestParameter("operation","DELETE_FEATURES"))
                  .add(new RequestParameter("option","ROLE_MAINTENANCE"))
                  .add(new RequestParameter("featureid",role));

                // The delete link is a script call that asks for confirmation before posting. The
                // role name sits inside a single-quoted script string, so it passes through
                // ConvertTools.filterString first.
                A anchorDelete = new A()
                  .setHref(new StringBuilder("javascript:oblatro.confirmDelete('")
                    .append(ConvertTools.filterString(role)).append("',")
                    .append(AnchorBuilder.newPOSTArguments(SCREEN_NAME,paramsDeleteSet)).append(')').toString())
                  .addElement(aDelete);

                IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);

                aDetails.setTitle(Localization.getGTPString(language,"ACTION_USER_DISPLAY"));
                paramsDetailSet = new RequestParametersSet()
                  .add(new RequestParameter("operation","DISPLAY_FEATURES"))
                  .add(new RequestParameter("option","ROLE_MAINTENANCE"))
                  .add(new RequestParameter("featureid",role));
                A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

                StringBuilder actions = new StringBuilder();

                // Modify and delete links appear only for roles owned by the user's own company,
                // that is, when the owner id equals the user's company id. The display link
                // depends only on canDisplay. Links are appended in the order modify, delete,
                // display.
                if ((canModify || canDelete) &&
                  (ownerId.compareTo(new Integer(user.getCompanyId())) == 0)){
                  if (canModify )
                  {
                    actions.append(anchorModify);
                  }
                  if (canDelete )
                  {
                    actions.append(anchorDelete);
                  }

                }
                if (canDisplay )
                {
                  actions.append(anchorDisplay);
                }
                roleDescription = roleDescription != null ? roleDescription : "&nbsp;";
                // The destination is shown decoded through Localization, not as the raw stored
                // code. A missing destination shows as a non-breaking space.
                roleDest = roleDest != null ? Localization.getDecode(language, "N051", roleDest):"&nbsp;";

                Map extraJSONProperties=new HashMap();
                extraJSONProperties.put("REFERENCE",role);
                extraJSONProperties.put("DESCRIPTION",roleDescription);
                extraJSONProperties.put("DEST",roleDest);
                extraJSONProperties.put("ACTION", actions.toString());

                arr.put(JSONUtils.toJSON(extraJSONProperties));
          }
          jsonData.put("items", arr);
      }
      catch (Exception e)
      {
          // The error is logged and rendered through GTPException; the caller still receives the
          // partly filled object.
          LOG.error("Change Role", e);
          new GTPException(data, "Change Role", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }

      return jsonData;
  }

  /**
   * List SBLC Documents
   * @param data
   */
  public JSONObject getStandbyLCJSON(RunData data)
  {
      String language = ((GTPUser)data.getUser()).getLanguage();
      int company_id = ((GTPUser)data.getUser()).getCompanyId();

      String searchName = data.getParameters().getString("name");

      JSONObject jsonData = new JSONObject();

      try
      {
          // Documents are loaded for the user's company only and ordered by name. The "name"
          // filter applies only when it is non-empty.
          final StandbyLCDocumentSet docs = StandbyLCDocumentSet.loadAll(
              new StandbyLCDocumentSet.NameComparator(true), company_id);
          if ( searchName != null && !"".equals(searchName) )
          {
              docs.filter(searchName);
          }

          RequestParametersSet paramsModifySet = new RequestParametersSet()
              .add(new RequestParameter("operation","MODIFY_FEATURES"))
              .add(new RequestParameter("option","STANDBY_LC_MAINTENANCE"))
              .add(new RequestParameter("featureid","%"));
          RequestParametersSet paramsDetailSet = new RequestParametersSet()
              .add(new RequestParameter("operation","DISPLAY_FEATURES"))
              .add(new RequestParameter("option","STANDBY_LC_MAINTENANCE"))
              .add(new RequestParameter("featureid","%"));
          RequestParametersSet paramsDeleteSet = new RequestParametersSet()
              .add(new RequestParameter("operation","DELETE_FEATURES"))
              .add(new RequestParameter("option","STANDBY_LC_MAINTENANCE"))
              .add(new RequestParameter("featureid","%"));

          // Standby LC rows have no display permission check; only modify, delete and the preview
          // link are offered.
          boolean canModify = GTPSecurityCheck.hasPermission(
            (((GTPRunData)data).getUserAcl()),
            GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsModifySet),
            ((GTPUser)data.getUser()).getEntities());

          boolean canDelete = GTPSecurityCheck.hasPermission(
            (((GTPRunData)data).getUserAcl()),
            GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsDeleteSet),
            ((GTPUser)data.getUser()).getEntities());

          jsonData.put("identifier", "STANDBY_LC_ID");
          jsonData.put("label", "NAME");

          final JSONArray arr =new JSONArray();
          Iterator itr = docs.iterator();

          while ( itr.hasNext() )
          {
              final ParameterData pData = (ParameterData)itr.next();
              final String name = pData.getKeys().getKey("KEY_1");
              // The type column is the localized description of the DATA_1 code for this company.
              final String textTypeDescription = Localization.getCodeData(language,String.valueOf(company_id),"*","C010", pData.getData("DATA_1"));
              String customers = null;
              // Unless DATA_4 is "Y", the customer column lists the parameter rows keyed by this
              // document name. Each row shows as KEY_2, with KEY_3 in parentheses when it is not
              // "**". Rows (C1, **) and (C2, E1) give "C1, C2 (E1)". No rows give an empty string.
              if ( !"Y".equals(pData.getData("DATA_4")) )
              {
                  final StringBuilder customerBuffer = new StringBuilder();
                  final ParameterKey pKey = new ParameterKey();
                  pKey.setBrch_code("00001");
                  pKey.setCompany_id(company_id);
                  pKey.setParm_id("P800");
                  pKey.addKey("KEY_1",name);
                  final Iterator ite = ParameterData.retrieveAllParameterSet(pKey).iterator();
                  while ( ite.hasNext() )
                  {
                      final ParameterData customerParamData = (ParameterData)ite.next();
                      customerBuffer.append(customerParamData.getKeys().getKey("KEY_2"));
                      final String entity = customerParamData.getKeys().getKey("KEY_3");
                      if ( !"**".equals(entity) )
                      {
                          customerBuffer.append(" (").append(entity).append(')');
                      }
                      // The separator goes only between entries, so no trailing comma is left.
                      if ( ite.hasNext() )
                      {
                          customerBuffer.append(", ");
                      }
                  }
                  customers = customerBuffer.toString();
              }
              else
              {
                  // The value carries HTML markup, so the grid must render it as markup rather
                  // than text.
                  customers = new StringBuilder("<i>").append(Localization.getGTPString(language, "SBLC_STANDARD")).append("</i>").toString();
              }

                StringBuilder actions = new StringBuilder();
                IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0).setAlt(Localization.getGTPString(language,"ACTION_USER_MODIFY"));
                aModify.setClass("gridItemEdit");

                paramsModifySet = new RequestParametersSet()
                  .add(new RequestParameter("operation","MODIFY_FEATURES"))
                  .add(new RequestParameter("option","STANDBY_LC_MAINTENANCE"))
                  .add(new RequestParameter("featureid",name));
                final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,paramsModifySet);

                IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0).setAlt(Localization.getGTPString(language,"ACTION_USER_DELETE"));
                paramsDeleteSet = new RequestParametersSet()
                  .add(new RequestParameter("operation","DELETE_FEATURES"))
                  .add(new RequestParameter("option","STANDBY_LC_MAINTENANCE"))
                  .add(new RequestParameter("featureid",name));
                final A anchorDelete = new A()
                  .setHref(new StringBuilder("javascript:oblatro.confirmDelete('")
                    .append(ConvertTools.filterString(name)).append("',")
                    .append(AnchorBuilder.newPOSTArguments(SCREEN_NAME,paramsDeleteSet)).append(  ')').toString())
                  .addElement(aDelete);

                if (canModify )
                {
                    actions.append(anchorModify);
                }
                if (canDelete )
                {
                    actions.append(anchorDelete);
                }

                // The stream only decides whether the preview link is offered. The path is the
                // specimen folder, '/', the DATA_11 value and ".pdf", e.g. "<folder>/X.pdf" for
                // DATA_11 "X". A null stream means the file was not found in the servlet context.
                InputStream inStr =
                    data.getServletContext().getResourceAsStream(
                        new StringBuilder(String.valueOf(URLAliasesResourceProvider.SBLC_GUARANTEES_SPECIMEN_FOLDER))
                        .append('/')
                        .append(pData.getData( "DATA_11" ))
                        .append(".pdf")
                        .toString());

                final IMG aTempView = new IMG(ImageResourceProvider.getImage("PRINTPREVIEW")).setBorder(0).setAlt(Localization.getGTPString(language,"ACTION_USER_TEMP_VIEW"));

                // The preview is a relative URL to the popup screen rather than a POST anchor. It
                // carries the document name and the current user's company id as owner_id.
                RequestParametersSet paramDocumentId = new RequestParametersSet()
                   .add(new RequestParameter("featureid", name)).add(new RequestParameter("owner_id", String.valueOf(((GTPUser)data.getUser()).getCompanyId())));
                String anchorDocLink = AnchorBuilder.getRelativeURL(XSL_SBLC_DOWNLOAD_SCREEN, paramDocumentId);
                final A anchorPreview = new A().setHref(anchorDocLink).addElement(aTempView);
                if("**" != pData.getData("DATA_11") && inStr!=null )
                	actions.append(anchorPreview);
                final Map extraJSONProperties=new HashMap();
                // The identifier is the document name followed directly by the type description,
                // so two documents with the same name but different types stay distinct. For
                // example, name "DOC1" with type "Type A" gives "DOC1Type A".
                extraJSONProperties.put("STANDBY_LC_ID",new StringBuilder(String.valueOf(name)).append(textTypeDescription).toString());
                extraJSONProperties.put("NAME", name);
                extraJSONProperties.put("TYPE", textTypeDescription);
                extraJSONProperties.put("ASSOCIATED_CUSTOMERS", customers);
                extraJSONProperties.put("ACTION", actions.toString());
                arr.put(JSONUtils.toJSON(extraJSONProperties));
          }
          jsonData.put("items", arr);
      }
      catch (Exception e)
      {LOG.error("", e);
          new GTPException(data, "Change SBLC Documents", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      return jsonData;
  }

  /**
   * Lists subscription packages of the user's company, optionally filtered by "subscription_code",
   * with actions limited by the user's permissions.
   */
  public JSONObject getSubscriptionPackageJSON(RunData data)
  {
         Connection con = null;
         PreparedStatement stmt = null;
         ResultSet rset = null;
         StringBuilder query = new StringBuilder();
         GTPUser user = ((GTPUser)data.getUser());
         String language = user.getLanguage();

         JSONObject boRefJson = new JSONObject();

         int companyId = user.getCompanyId();
         String searchSubscriptionCode = data.getParameters().getString("subscription_code");
         try
         {
             query.append("Select package_id, subscription_code, subscription_description");
             // "1=1" lets every following condition start with "and".
             query.append(" from gtp_subscription_package where 1=1 ");
             query.append(" and company_id=? ");

             final boolean hasSearchCode = searchSubscriptionCode != null && !"".equals(searchSubscriptionCode);
             if ( hasSearchCode )
             {
                 query.append(" and UPPER(subscription_code) like ? ");
             }

             con = PoolBrokerService.getConnection();
             stmt = con.prepareStatement(query.toString());
             // The company id is always parameter 1, so a user only sees packages of their own
             // company.
             stmt.setInt(1, companyId);
             if ( hasSearchCode )
             {
                 // Index 2 exists only when the LIKE clause was appended above, so this condition
                 // must stay in step with the one building the query. '*' becomes the SQL '%' and
                 // both sides are upper-cased, so "ab*" binds as "AB%" and matches "ABC" and
                 // "ab1".
                 stmt.setString(2, searchSubscriptionCode.replace('*', '%').toUpperCase());
             }
             rset = stmt.executeQuery();

             // "SUBSCRIPTION_PACKAGE_CODE" must match the key put on every item, so rows are
             // identified by subscription code.
             boRefJson.put("identifier", "SUBSCRIPTION_PACKAGE_CODE");
             boRefJson.put("label", "ENTITY");

             final JSONArray refIdsArr =new JSONArray();
             String packageId = null;
             String subscriptionCode = null;
             String subscriptionDescription = null;
             RequestParametersSet paramsModifySet = new RequestParametersSet()
                 .add(new RequestParameter("operation","MODIFY_FEATURES"))
                 .add(new RequestParameter("option","SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                 .add(new RequestParameter("featureid","%")) ;
             RequestParametersSet paramsDetailSet = new RequestParametersSet()
                 .add(new RequestParameter("operation","DISPLAY_FEATURES"))
                 .add(new RequestParameter("option","SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                 .add(new RequestParameter("featureid","%")) ;
             RequestParametersSet paramsDeleteSet = new RequestParametersSet()
                 .add(new RequestParameter("operation","DELETE_FEATURES"))
                 .add(new RequestParameter("option","SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                 .add(new RequestParameter("featureid","%")) ;

             boolean canModify = GTPSecurityCheck.hasPermission(
                 (((GTPRunData)data).getUserAcl()),
                 GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsModifySet),
                 ((GTPUser)data.getUser()).getEntities());

             boolean canDisplay = GTPSecurityCheck.hasPermission(
                 (((GTPRunData)data).getUserAcl()),
                 GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsDetailSet),
                 ((GTPUser)data.getUser()).getEntities());

             boolean canDelete = GTPSecurityCheck.hasPermission(
                 (((GTPRunData)data).getUserAcl()),
                 GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsDeleteSet),
                 ((GTPUser)data.getUser()).getEntities());


             while (rset.next())
             {
                 JSONObject jsonObj = new JSONObject();
                 packageId = rset.getString(1);
                 subscriptionCode = rset.getString(2);
                 subscriptionDescription = rset.getString(3);

                    IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);

                    aModify.setTitle(Localization.getGTPString(language,"ACTION_USER_MODIFY"));
                    aModify.setClass("gridItemEdit");
                    // Row actions carry the HTML-encoded package id as featureid, while the delete
                    // confirmation shows the subscription code.
                    paramsModifySet = new RequestParametersSet()
                      .add(new RequestParameter("operation","MODIFY_FEATURES"))
                      .add(new RequestParameter("option","SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                      .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(packageId)));
                    A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,paramsModifySet);

                    IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);

                    aDelete.setTitle(Localization.getGTPString(language,"ACTION_USER_DELETE"));
                    aDelete.setAlt(Localization.getGTPString(language,"ACTION_USER_DELETE"));

                    paramsDeleteSet = new RequestParametersSet()
                      .add(new RequestParameter("operation","DELETE_FEATURES"))
                      .add(new RequestParameter("option","SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                      .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(packageId)));

                    A anchorDelete = new A()
                      .setHref(new StringBuilder("javascript:oblatro.confirmDelete('")
                        .append(ConvertTools.filterString(subscriptionCode)).append("',")
                        .append(AnchorBuilder.newPOSTArguments(SCREEN_NAME,paramsDeleteSet)).append(')').toString())
                      .addElement(aDelete);

                    IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
                    aDetails.setTitle(Localization.getGTPString(language,"ACTION_USER_DISPLAY"));
                    paramsDetailSet = new RequestParametersSet()
                      .add(new RequestParameter("operation","DISPLAY_FEATURES"))
                      .add(new RequestParameter("option","SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                      .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(packageId)));
                    A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

                    StringBuilder actions = new StringBuilder();

                       // Unlike roles, no ownership test applies here, because the query is
                       // already limited to the user's company.
                       if (canModify){
                          actions.append(anchorModify);
                       }
                       if (canDelete){
                       		actions.append(anchorDelete);
                       }
                       if (canDisplay){
                       		actions.append(anchorDisplay);
                       }
                    subscriptionDescription = subscriptionDescription != null ? subscriptionDescription : "&nbsp;";
                    jsonObj.put("SUBSCRIPTION_PACKAGE_CODE", subscriptionCode);
                    jsonObj.put("SUBSCRIPTION_PACKAGE_DESCRIPTION", subscriptionDescription);
                    jsonObj.put("SUBSCRIPTION_PACKAGE_ACTION", actions.toString());
                    refIdsArr.put(jsonObj);
             }
             boRefJson.put("items", refIdsArr);
         }
         catch (Exception e)
         {
             // An empty query is shown as "??" so the message never has empty parentheses.
             query = (query.length() == 0 ? query.append("??") : query);

             final String error = new StringBuilder("Change Customer Entities (")
                 .append(query.toString()).append(").")
                 .toString();
             LOG.error("Change Customer Entities", e);
             new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
         }
         finally
         {
             // This runs on success and on failure, so the connection goes back to the pool even
             // when the query or JSON building throws.
             Utils.closeResources(con, stmt, rset);
         }
         return boRefJson;
  }

   /**
    * Escapes a value for use as XML character data.
    *
    * @param value the raw value, may be null
    * @return the escaped value, or null if value is null
    */
   private static String escapeXmlText(String value)
   {
      if (value == null)
      {
         return null;
      }
      return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&apos;");
   }

   /**
    * Builds the JSON list of the users of the current company, filtered by the search
    * parameters, with the allowed action links for each user.
    *
    * @param data RunData information
    * @return JSONObject holding the user items
    */
   public JSONObject getUserAccountJSON(RunData data)
   {
      // Get user
      GTPUser user = (GTPUser) data.getUser();
      // Get language
      String language = user.getLanguage();
      String searchLastName = data.getParameters().getString("last_name");
      String searchFirstName = data.getParameters().getString("first_name");
      String searchLoginId = data.getParameters().getString("loginId");

      JSONObject usersJson = new JSONObject();

      try
      {
         UserComparator comparator = new UserComparator();
         comparator.setAscending(false);
         comparator.setComparatorField("LAST_NAME");

         GTPUserSet users = null;

         GTPCompany currentCompany = null;
         currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());

         // We need to retrieve all the users of the company
         users = GTPSecurity.getUserList(currentCompany, comparator);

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

         RequestParametersSet paramsModifySet = new RequestParametersSet()
            .add(new RequestParameter("operation", "MODIFY_FEATURES")) // operation to introduce
            .add(new RequestParameter("option", "USER_ACCOUNT_MAINTENANCE")) // option to introduce
            .add(new RequestParameter("featureid", "%"));     

         RequestParametersSet paramsDetailSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "DISPLAY_FEATURES")) // operation to introduce
            .add(new RequestParameter("option", "USER_ACCOUNT_MAINTENANCE")) // option to introduce
            .add(new RequestParameter("featureid", "%"));
         
         RequestParametersSet paramsDeleteSet = new RequestParametersSet()
            .add(new RequestParameter("operation", "DELETE_FEATURES")) // operation to introduce
            .add(new RequestParameter("option", "USER_ACCOUNT_MAINTENANCE")) // option to introduce
            .add(new RequestParameter("featureid", "%"));

         boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                  GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                           paramsModifySet), ((GTPUser) data.getUser()).getEntities());
         boolean canDisplay = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                  GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                           paramsDetailSet), ((GTPUser) data.getUser()).getEntities());
         boolean canDelete = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                  GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
                           paramsDeleteSet), ((GTPUser) data.getUser()).getEntities());
         
         usersJson.put("identifier", "LOGIN_ID");
         usersJson.put("label", "NAME");
         JSONArray usersArr = new JSONArray();
         
         for (Iterator itr = users.elements(); itr.hasNext();)
         {
            GTPUser tmpUser = (GTPUser) itr.next();
            String lastName = tmpUser.getLastName();
            String firstName = tmpUser.getFirstName();
            String loginName = tmpUser.getName();
            int userId= tmpUser.getId();

            IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
            aModify.setTitle(com.oblatro.portal.common.localization.Localization.getGTPString(language,
                     "ACTION_USER_MODIFY"));
            aModify.setClass("gridItemEdit");

            paramsModifySet = new RequestParametersSet()
               .add(new RequestParameter("operation", "MODIFY_FEATURES")) // operation to introduce
               .add(new RequestParameter("option", "USER_ACCOUNT_MAINTENANCE")) // option to introduce
               .add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));  

            A anchorModify = AnchorBuilder.newPOSTAnchor(aModify, SCREEN_NAME, paramsModifySet);            

            IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);
            aDelete.setTitle(com.oblatro.portal.common.localization.Localization.getGTPString(
                     language, "ACTION_USER_DELETE"));
            aDelete.setAlt(com.oblatro.portal.common.localization.Localization.getGTPString(language,
                     "ACTION_USER_DELETE"));
            
            paramsDeleteSet = new RequestParametersSet()
               .add(new RequestParameter("operation", "DELETE_FEATURES")) // operation to introduce
               .add(new RequestParameter("option", "USER_ACCOUNT_MAINTENANCE")) // option to introduce
               .add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));

            A anchorDelete = new A().setHref("javascript:oblatro.confirmDelete('"
                  + ConvertTools.filterString(lastName) + " "
                  + ConvertTools.filterString(firstName) + "',"
                  + AnchorBuilder.newPOSTArguments(SCREEN_NAME, paramsDeleteSet) + ')')
                  .addElement(aDelete);

            IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
            aDetails.setTitle(com.oblatro.portal.common.localization.Localization.getGTPString(
                     language, "ACTION_USER_DISPLAY"));
            
            paramsDetailSet = new RequestParametersSet()
               .add(new RequestParameter("operation", "DISPLAY_FEATURES")) // operation to introduce
               .add(new RequestParameter("option", "USER_ACCOUNT_MAINTENANCE")) // option to introduce
               .add(new RequestParameter("featureid", SecurityUtils.encodeHTML(loginName)));

            A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

            StringBuilder actions = new StringBuilder();
            if (canModify)
            {
               actions.append(anchorModify);
            }
              // Do not offer deletion of the bank admin
            if (canDelete && !(DefaultResourceProvider.BANK_ADMIN_LOGIN.equals(loginName))
            // Do not offer deletion of yourself
                     && !(data.getUser().getId() == userId))
            {
               actions.append(anchorDelete);
            }
            if (canDisplay)
            {
               actions.append(anchorDisplay);
            }
            
            // in case any of the columns contains null string, we suppose the user wants a blank field
            lastName = lastName != null ? lastName : "&nbsp;";
            firstName = firstName != null ? firstName : "&nbsp;";
            loginName = loginName != null ? loginName : "&nbsp;";
            
            Map extraJSONProperties = new HashMap();
            extraJSONProperties.put("LOGIN_ID",loginName);
            extraJSONProperties.put("NAME",lastName + "&nbsp;" + firstName);
            extraJSONProperties.put("ACTION",actions.toString());
            
            usersArr.put(JSONUtils.toJSON(extraJSONProperties));  
         } 
         usersJson.put("items",usersArr);
      
      }
      catch (Exception e)
      {
         LOG.error( "Change User Account", e);
         new GTPException(data, "Change User Account", e).toECS(
                  language, "ERROR_MSG_GLOGAL_LIST");
      }
      return usersJson;
   }

   /**
    * Maintenance screen for the BO Reference ID.
    *
    * @param data : RunData information
    * @return An ElementContainer containing the result of the transformation of the xml response
    *         with the stylesheet
    */
   public ElementContainer maintenanceBoRefId(RunData data)
   {
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();

      String option = data.getParameters().getString("option");

      GTPCompany currentCompany = null;
      Connection con = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;		
      
      StringBuilder query = new StringBuilder();

      // We need to retrieve the specific company
      try
      {
         currentCompany = GTPSecurity.getCompany(
            data.getParameters().getString("company", null));
      }
      catch (GTPException gtpException)
      {
         LOG.error("" , gtpException);
         return (new GTPException(data,
            "Pre Defined BO Reference Maintenance, Unable to retrieve Company", gtpException))
               .toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }

      // Generates the XML
      StringBuilder xmlResult = new StringBuilder();

      xmlResult.append("<boreference_record>");
      xmlResult.append("<abbv_name>").append(
            currentCompany.getAbbv_name().replaceAll("&", "&amp;")).append("</abbv_name>");
      xmlResult.append("<company_id>").append(
            currentCompany.getIdAsString()).append("</company_id>");
      xmlResult.append("<type>").append(currentCompany.getType()).append("</type>");
      xmlResult.append("<brch_code>").append("00001").append("</brch_code>");
      xmlResult.append("<ext_name>").append(currentCompany.getName().replaceAll("&", "&amp;")).append("</ext_name>");
      xmlResult.append("<address_line_1>").append(currentCompany.getAddress_line_1()).append(
            "</address_line_1>");
      xmlResult.append("<address_line_2>").append(currentCompany.getAddress_line_2()).append(
            "</address_line_2>");
      xmlResult.append("<dom>").append(currentCompany.getDom()).append("</dom>");
      xmlResult.append("<contact_name>").append(currentCompany.getContact_name()).append(
            "</contact_name>");
      xmlResult.append("<option>").append(escapeXmlText(data.getParameters().getString("option"))).append(
         "</option>");
      xmlResult.append("<bank_abbv_name>").append(
         user.getCompany_abbv_name()).append("</bank_abbv_name>");
      
      // Iterate through all available products. For every product that the
      // current user has access to, append the subproducts associated with
      // that product
      String productCode = null;
      xmlResult.append("<avail_products>");
      for(Iterator i = ProductFactory.getAvailableProductsIterator(); i.hasNext();)
      {
         productCode = (String) i.next();
         if(GTPSecurityCheck.hasCompanyProductPermission(data, productCode)
            && !"FX".equals(productCode))
         {
            xmlResult.append("<avail_products_sub_products>");
            xmlResult.append("<product_code>").append(productCode).append("</product_code>");
            xmlResult.append("<avail_sub_products>");
            String subProductCode = null;
            List subProductCodeList = ProductFactory.getSubProductCode(productCode);
            for (int j = 0; j < subProductCodeList.size(); j ++)
            {
               subProductCode = (String) subProductCodeList.get(j);
               xmlResult.append("<sub_product_code>").append(subProductCode).append(
               "</sub_product_code>");
            }
            xmlResult.append("</avail_sub_products>");
            xmlResult.append("</avail_products_sub_products>");
         }
      }
      xmlResult.append("</avail_products>");

      // Find all the customer references and put them in XML
      CustomerReference reference;
      try
      {
         xmlResult.append("<avail_customer_references>");

         CustomerReferenceSet customerReferences = new CustomerReferenceSet();
         customerReferences.retrieveByCustomerId(currentCompany.getIdAsInteger());

         for(Iterator iterator =
            customerReferences.getListOfCustomerReferences().iterator(); iterator.hasNext();)
         {
            reference = (CustomerReference) iterator.next();
            xmlResult.append("<customer_reference>");
            xmlResult.append("<cust_reference>");
            xmlResult.append(reference.getReference());
            xmlResult.append("</cust_reference>");
            xmlResult.append("<description>");
            xmlResult.append(reference.getDescription());
            xmlResult.append("</description>");
            if (reference.getBack_office_1() != null)
            {
               xmlResult.append("<back_office_1>");
               xmlResult.append(reference.getBack_office_1());
               xmlResult.append("</back_office_1>");
            }
            else
            {
               xmlResult.append("<back_office_1></back_office_1>");
            }
            if (reference.getBack_office_2() != null)
            {
               xmlResult.append("<back_office_2>");
               xmlResult.append(reference.getBack_office_2());
               xmlResult.append("</back_office_2>");
            }
            else
            {
               xmlResult.append("<back_office_2></back_office_2>");
            }
            if (reference.getBack_office_3() != null)
            {
               xmlResult.append("<back_office_3>");
               xmlResult.append(reference.getBack_office_3());
               xmlResult.append("</back_office_3>");
            }
            else
            {
               xmlResult.append("<back_office_3></back_office_3>");
            }
            if(reference.getBack_office_4() != null)
            {
               xmlResult.append("<back_office_4>");
               xmlResult.append(reference.getBack_office_4());
               xmlResult.append("</back_office_4>");
            }
            else
            {
               xmlResult.append("<back_office_4></back_office_4>");
            }
            if(reference.getBack_office_5() != null)
            {
               xmlResult.append("<back_office_5>");
               xmlResult.append(reference.getBack_office_5());
               xmlResult.append("</back_office_5>");
            }
            else
            {
               xmlResult.append("<back_office_5></back_office_5>");
            }
            if(reference.getBack_office_6() != null)
            {
               xmlResult.append("<back_office_6>");
               xmlResult.append(reference.getBack_office_6());
               xmlResult.append("</back_office_6>");
            }
            else
            {
               xmlResult.append("<back_office_6></back_office_6>");
            }
            if(reference.getBack_office_7() != null)
            {
               xmlResult.append("<back_office_7>");
               xmlResult.append(reference.getBack_office_7());
               xmlResult.append("</back_office_7>");
            }
            else
            {
               xmlResult.append("<back_office_7></back_office_7>");
            }
            if(reference.getBack_office_8() != null)
            {
               xmlResult.append("<back_office_8>");
               xmlResult.append(reference.getBack_office_8());
               xmlResult.append("</back_office_8>");
            }
            else
            {
               xmlResult.append("<back_office_8></back_office_8>");
            }
            if(reference.getBack_office_9() != null)
            {
               xmlResult.append("<back_office_9>");
               xmlResult.append(reference.getBack_office_9());
               xmlResult.append("</back_office_9>");
            }
            else
            {
               xmlResult.append("<back_office_9></back_office_9>");
            }
            xmlResult.append("</customer_reference>");
         }
         xmlResult.append("</avail_customer_references>");
                 
         // entity
         // entity record search
         query.append("Select abbv_name");
         query.append(" from gtp_entity ");
         query.append(" where company_abbv_name = ?"); 
         
         xmlResult.append("<avail_entities>"); 
         con = PoolBrokerService.getConnection();
         stmt = con.prepareStatement(query.toString());
         stmt.setString(1, currentCompany.getAbbv_name());
         
         rset = stmt.executeQuery();
         
         while (rset.next())
         {
            xmlResult.append(
            "<entity_code>")
            .append(rset.getString(1))
            .append("</entity_code>");
         }
      }
      catch (Exception e)
      {
         LOG.error("" , e);
         new GTPException(e);
      }  
      finally
      {
    	  Utils.closeResources(con, stmt, rset);
      }
      
      xmlResult.append("</avail_entities>");
      
      // Create the list containing the available (already modified) bo reference
      xmlResult.append("<avail_boreferences>");
      xmlResult.append("</avail_boreferences>");
      
      xmlResult.append("</boreference_record>");

      // transform the xml data to ecs elements
      String content = null;

      try
      {
         // Get all parameters to be passed to the stylesheet
         Map params = new HashMap();
         params.put("rundata", data);
         params.put("option", option);
         params.put("nextscreen", data.getScreen());
         // Generate security token based on the bank abbreviated name and the user id
         params.put("token", SecurityUtils.generateSecurityToken(
        		 new StringBuilder().append(user.getCompany_abbv_name()).append(user.getIdAsString()).toString(), data));

         // If transaction hashing is active, populate the parameters
         CryptoUtility.populateTransactionCryptoParams(data, params);

         XSLTService service = ((XSLTService)TurbineServices.getInstance().getService(
                  "XSLTService"));
         content = service.transform(new StreamSource(new StringReader(xmlResult.toString())),
                  (PortalResources.getResource(

                         URLAliasesResourceProvider.STYLESHEET_SY_BOREFERENCE_URL)), params);
      }
      catch (Exception e)
      {
         String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
         LOG.error("Pre Defined BO Reference Maintenance, " , e);
         return (new GTPException(data, "Pre Defined BO Reference Maintenance, " + context, e))
                  .toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }
      return new ElementContainer(new ClearElement(content));
   }

   /**
    * Facility customer search screen: search form and result grid.
    *
    * @param data : RunData information
    * @return An ElementContainer holding the search form and the grid
    */
   public ElementContainer openFacilityCustomer(RunData data) {
	   SCREEN_NAME = data.getScreen();
	   GTPUser user = (GTPUser) data.getUser();
	   String language = user.getLanguage();
	   try
       {
		   GTPCompany company = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany());    
		   ElementContainer root = new ElementContainer();
		     
		   FormFieldRow[] searchFormRows = new FormFieldRow[3];
		      
		   FormFieldRow abbvNameRow = new FormFieldRow("abbvName", com.oblatro.portal.common.localization.Localization.getGTPString(language, "ABBVNAME_LABEL"));
		   TextBox abbvName = new TextBox("abbvName");      
		   abbvName.addAttribute("size", "35");      
		   abbvName.addAttribute("maxlength", "35");
		   abbvNameRow.addElement(abbvName);   
		   searchFormRows[0] = abbvNameRow;
		      
		   FormFieldRow nameRow = new FormFieldRow("name", com.oblatro.portal.common.localization.Localization.getGTPString(language, "NAME_LABEL"));
		   TextBox name = new TextBox("name");   
		   name.addAttribute("size", "35");   
		   name.addAttribute("maxlength", "35");
		   nameRow.addElement(name);   
		   searchFormRows[1] = nameRow;
		   
		   if(company.getType().equals("01"))
		   {
			   FormFieldRow bankRow = new FormFieldRow( "bank", Localization.getGTPString(language,"BANK_LABEL"));
			   bankRow.addAttribute("size", 35);
			   bankRow.addAttribute("maxlength", 35);
			   FilteringSelect bankNames = new FilteringSelect("bank");
			   Option emptyOptn = new Option("*").addElement(" ");
			   bankNames.addElement(emptyOptn);
			   if(GTPSecurityCheck.hasPermission(data, "sy_bank_facility_bankgroupcustomer"))
			   {
				   GTPCompany bankGroup = GTPSecurity.getCompany(company.getOwner_id().intValue());
				   String bankId = bankGroup.getIdAsString();
				   String bankName = bankGroup.getName();
				   Option newOption = new Option(bankId).addElement(bankName);
				   bankNames.addElement(newOption);
			   }
			   String bankId = company.getIdAsString();
			   String bankName = company.getName();
			   Option newOption = new Option(bankId).addElement(bankName);
			   bankNames.addElement(newOption);
			   bankNames.addAttribute("value", bankId);
			   bankRow.addElement(bankNames);
			   searchFormRows[2] = bankRow;
		   }
		      
		   root.addElement(getSearchForm(searchFormRows, "BFACILITY", data, false));
		      	
		   String option = data.getParameters().getString("option","");
		   DataStore store = new ItemFileReadStore("facilityMaintenanceStore", GET_FACILTY_DATA_URL + "?ajaxoption=" + "BFACILITY" + "&option=" + option);
		   DataGridHeader[] headers = new DataGridHeader[4];
		   headers[0] = new DataGridHeader( "ABBVNAME", "25%",Localization.getGTPString(language,"ABBVNAME"));
		   headers[1] = new DataGridHeader( "NAME", "25%",Localization.getGTPString(language,"NAME"));
		   if(company.getType().equals("01"))
		   {
			   DataGridHeader typeHeader = new DataGridHeader( "BANK", "30%",Localization.getGTPString(language,"BANK"));
			   typeHeader.addAttribute("classes", "align-center");
			   headers[2] = typeHeader;
		   }
	
	      Map customAttributes = new HashMap();
	      customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_FACILITY_LIST"));
	      customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_CUSTOMER_DATA"));
	      customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_CUSTOMER_DATA"));  
	      customAttributes.put("class", "grid linkableGrid");
	      customAttributes.put("onRowClick", "oblatro.grid.redirect");
	      
	      EnhancedDataGrid grid = new EnhancedDataGrid("facilityGrid", store, headers, customAttributes);
	      
	      root.addElement(grid);
      	
       		return root;
       }
      catch(GTPException gtpException)
      {
         LOG.error("" , gtpException);
         return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");    
      }
   }

    // //////////////////////////////////////////////////////////////////////////////
    // Public functions
    // //////////////////////////////////////////////////////////////////////////////

    public ElementContainer selectBank(RunData data)
    {
        SCREEN_NAME = data.getScreen();
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final ElementContainer root = new ElementContainer();

        // Search form part
        final FormFieldRow[] rows = new FormFieldRow[2];

        // Abbreviated Name row creation
        final FormFieldRow abbreviatedNameRow = new FormFieldRow("abbv_name",
				        				        		Localization.getGTPString(language,"ABBVNAME_LABEL"));

        // Abreviated Name field creation
        final TextBox abbv_name = new TextBox("abbv_name");
        abbv_name.addAttribute("size", "35");
        abbv_name.addAttribute("maxlength", "35");
        abbreviatedNameRow.addElement(abbv_name);
        rows[0] = abbreviatedNameRow;
        
        FormFieldRow nameRow = new FormFieldRow("name",
        										Localization.getGTPString(language,"NAME_LABEL"));
        final TextBox name = new TextBox("name");
        name.addAttribute("size", "35");
        name.addAttribute("maxlength", DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME"));
        nameRow.addElement(name);
        rows[1] = nameRow;

        root.addElement(getSearchForm(rows, "BBANK", data, false));

        // Bank list part
        final String option = data.getParameters().getString("option");
        final DataStore dataStore = new ItemFileReadStore("bankStore", GET_BANK_DATA_URL + "?ajaxoption="
                + "BBANK" + "&option=" + encodeUrlParameter(option));

        final List<String> headersToExclude = new ArrayList<String>();
        headersToExclude.add("ACTION");
        final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2,
                                                                                  headersToExclude,
                                                                                  language);

        // Set custom attributes
        final Map<String, String> customAttributes = new HashMap<String, String>();
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_BANKS_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language,
                                                                     "TABLE_NO_BANK_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language,
                                                                      "TABLE_LOADING_BANK_DATA"));
        customAttributes.put("class", "grid linkableGrid");
        customAttributes.put("onRowClick", "oblatro.grid.redirect");
        customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

        // Table creation
        final EnhancedDataGrid grid = new EnhancedDataGrid("bankGrid", dataStore, headers,
                                                           customAttributes);
        root.addElement(grid);

        return root;

    }

	public ElementContainer selectBoRefId(RunData data)
    {
        SCREEN_NAME = data.getScreen();
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final ElementContainer root = new ElementContainer();
        final String companyAbbvName = data.getParameters().getString("company", null);

        // Search form part
        final FormFieldRow[] rows = new FormFieldRow[6];
        
        // Company Abbreviated Name field creation
        final FormFieldRow companyAbbvNameRow = new FormFieldRow("company_abbv_name",Localization.getGTPString(language, "COMPANY_ID_LABEL"));
        companyAbbvNameRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
        rows[0] = companyAbbvNameRow;

        final FormFieldRow customerRefRow = new FormFieldRow("cust_reference",Localization.getGTPString(language, "CUSTOMER_REFERENCE"));
        final TextBox customerRef = new TextBox("cust_reference");
        customerRef.addAttribute("size", "10");
        customerRef.addAttribute("maxlength", "15");
        customerRefRow.addElement(customerRef);
        rows[1] = customerRefRow;
        
        final FormFieldRow backOffice1Row = new FormFieldRow("back_office_1",Localization.getGTPString(language, "BACK_OFFICE_1"));
        final TextBox backOffice1 = new TextBox("back_office_1");
        backOffice1.addAttribute("size", "10");
        backOffice1.addAttribute("maxlength", "15");
        backOffice1Row.addElement(backOffice1);
        rows[2] = backOffice1Row;
        
        FormFieldRow productsRow = new FormFieldRow("product_code",Localization.getGTPString(language,"PRODUCTCODE_LABEL"));
        FilteringSelect productCode = new FilteringSelect("product_code");
        productCode.addAttribute("size", "20");
        productCode.addAttribute("maxlength", "35");
        
        final Option star = new Option();
        star.setValue("*");
        star.addElement("*");
        productCode.addElement(star);
        
        buildProductList(data, productCode, "", true);
        
        // Remove the BK, TD and SE products from the list
        final Enumeration<String> elemKeys = productCode.keys();
        final List<String> removedKeys = new ArrayList<String>();

        while (elemKeys.hasMoreElements())
        {
        	final String hashKey = elemKeys.nextElement();
        	final ConcreteElement element = productCode.getElement(hashKey);

                 if (element instanceof Option)
                 {
                    	final Option optionElement = (Option) element;
                    	if (optionElement.getValue().equals("BK") || optionElement.getValue().equals("TD") || optionElement.getValue().equals("SE"))
                    	{
                    		removedKeys.add(hashKey);
                    	}
                }
         }

        for (String hkey : removedKeys) 
        {
        	productCode.removeElement(hkey);
        }
       
        productsRow.addElement(productCode);
        
        rows[3] = productsRow;
        
        final FormFieldRow boRefIdRow = new FormFieldRow("name", Localization.getGTPString(language, "BO_REFERENCE"));
        final TextBox boRefId = new TextBox("name");
        boRefId.addAttribute("size", "10");
        boRefId.addAttribute("maxlength", "15");
        boRefIdRow.addElement(boRefId);
        rows[4] = boRefIdRow;

        final FormFieldRow isBoRefIdUsedRow = new FormFieldRow("isBoRefUsed", Localization.getGTPString(language, "BO_REFERENCE_USED"));
        final FilteringSelect isBoRefIdUsed = new FilteringSelect("isBoRefUsed");
        isBoRefIdUsed.addAttribute("size", "10");
        isBoRefIdUsed.addAttribute("maxlength", "15");
        final Option starIsBoRefIdUsed = new Option();
        starIsBoRefIdUsed.setValue("*");
        starIsBoRefIdUsed.addElement("*");
        isBoRefIdUsed.addElement(starIsBoRefIdUsed);
        final Option yesIsBoRefIdUsed = new Option();
        yesIsBoRefIdUsed.setValue("Y");
        yesIsBoRefIdUsed.addElement(Localization.getDecode(language, "N034", "Y"));
        isBoRefIdUsed.addElement(yesIsBoRefIdUsed);
        final Option noIsBoRefIdUsed = new Option();
        noIsBoRefIdUsed.setValue("N");
        noIsBoRefIdUsed.addElement(Localization.getDecode(language, "N034", "N"));
        isBoRefIdUsed.addElement(noIsBoRefIdUsed);
        isBoRefIdUsedRow.addElement(isBoRefIdUsed);
        rows[5] = isBoRefIdUsedRow;
        
        root.addElement(getSearchForm(rows, "BOREFIDS", data, false));

        // Customer back office reference id list part
        final String selectOption = data.getParameters().getString("option", "");
        final DataStore dataStore = new ItemFileReadStore("selectBoRefIdStore", 
        		                                          GET_BANK_DATA_URL + "?ajaxoption="
                                                          + "BOREFIDS" + "&company=" + encodeUrlParameter(companyAbbvName) + "&option=" + encodeUrlParameter(selectOption));

        final DataGridHeader[] headers = new DataGridHeader[6];
        headers[0] = new DataGridHeader("CUST_REFERENCE", "20%", Localization.getGTPString(language, "CUST_REFERENCE"));
        headers[1] = new DataGridHeader("BACK_OFFICE_1", "20%", Localization.getGTPString(language, "BACK_OFFICE_1_HEADER"));
        final DataGridHeader productCodeHeader = new DataGridHeader("PRODUCTCODE", "20%", Localization.getGTPString(language,"PRODUCTCODE"));
        productCodeHeader.addAttribute("classes","align-center");
        headers[2] = productCodeHeader;
        headers[3] = new DataGridHeader("REFERENCE", "20%", Localization.getGTPString(language, "BO_REF"));
        headers[4] = new DataGridHeader("BO_REFERENCE_USED", "10%", Localization.getGTPString(language, "BO_REFERENCE_USED_HEADER"));
        final DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%", "&nbsp;",  "oblatro.grid.formatHTML");
        actionHeader.addAttribute("classes","align-center");
        headers[5] = actionHeader;

        // Set custom attributes
        final Map<String, String> customAttributes = new HashMap<String, String>();
        customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_BOREFID_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language,"TABLE_NO_BOREFID_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language,"TABLE_LOADING_BOREFID_DATA"));
        customAttributes.put("escapeHTMLInData", "false");

        // Table creation
        final EnhancedDataGrid grid = new EnhancedDataGrid("selectBoRefIdGrid", dataStore, headers, customAttributes);
        root.addElement(grid);

        // Add button part
        RequestParametersSet paramsAddSet = new RequestParametersSet()
                .add(new RequestParameter("operation", "ADD_FEATURES"))
                .add(new RequestParameter("option", "CUSTOMER_BOREFERENCE_MAINTENANCE"))
                .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
        GTPCompany customerCompany;
        try
        {
            customerCompany = GTPSecurity.getCompany(companyAbbvName,
            								DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
        }
        catch (CompanyNotFoundException e)
        {
            return new GTPException(data,
                    "List of Customer Authorisation, Company not found: " + companyAbbvName, e)
            .toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
        catch (GTPException e)
        {
            return new GTPException(data,
                    "List of Customer Authorisation" + companyAbbvName, e).toECS(language,
                    "ERROR_MSG_GLOGAL_LIST");
        }
        
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                                           GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
                                           ((GTPUser) data.getUser()).getEntities()) 
                                           && customerCompany.getOwner_id().equals(user.getCompanyId()))
        {
            final Div actions = new Div();
            actions.setClass("widgetContainer portlet-list-screen-button");
            final DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_BOREFID"));
            final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);

            addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href")
                    + "'");
            actions.addElement(addButton);
            
            root.addElement(actions);
        }

        return root;
    }

   public ElementContainer selectCustomer(RunData data)
   {
       SCREEN_NAME = data.getScreen();
       final GTPUser user = (GTPUser) data.getUser();
       final String language = user.getLanguage();
       final ElementContainer root = new ElementContainer();

        // Search form part
       final String option = data.getParameters().getString("option", "");
       final FormFieldRow[] rows = new FormFieldRow[2];

       // Abbreviated Name
       final FormFieldRow abbreviatedNameRow = new FormFieldRow("abbv_name",
                                                                Localization.getGTPString(language, "ABBVNAME_LABEL"));
       final TextBox abbv_name = new TextBox("abbv_name");

       abbv_name.addAttribute("size", "35");
       abbv_name.addAttribute("maxlength", "35");
       abbreviatedNameRow.addElement(abbv_name);
       rows[0] = abbreviatedNameRow;
       
       FormFieldRow nameRow = new FormFieldRow("name",
       										   Localization.getGTPString(language, "NAME_LABEL"));
       final TextBox nameBox = new TextBox("name");
       nameBox.addAttribute("size", "35");
       nameBox.addAttribute("maxlength", DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME"));
       nameRow.addElement(nameBox);
       rows[1] = nameRow;
      
       root.addElement(getSearchForm(rows, "BCSTMR", data, false));

       // Bank customer list part
       final DataStore dataStore = new ItemFileReadStore("selectCustomerStore", 
               GET_BANK_DATA_URL + "?ajaxoption=" + "BCSTMR" + "&option=" + encodeUrlParameter(option));

       final List<String> headersToExclude = new ArrayList<String>();
       headersToExclude.add("ACTION");
       final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2,
                                                                                 headersToExclude,
                                                                                 language);

       // Set custom attributes
       final Map<String, String> customAttributes = new HashMap<String, String>();
       customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
       customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
       customAttributes.put("loadingMessage", Localization
               .getString(language, "TABLE_LOADING_COMPANY_DATA"));
       customAttributes.put("class", "grid linkableGrid");
       customAttributes.put("onRowClick", "oblatro.grid.redirect");
       customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

       // Table creation
       final EnhancedDataGrid grid = new EnhancedDataGrid( "selectCustomerGrid", dataStore, headers,
    		   											   customAttributes);
       root.addElement(grid);


       return root;
   }

   public ElementContainer selectCustomerAsCounterparty(RunData data)
   {
       SCREEN_NAME = data.getScreen();
       final GTPUser user = (GTPUser) data.getUser();
       final String language = user.getLanguage();

       final ElementContainer root = new ElementContainer();
       final String listOfKeys = data.getParameters().getString("list_keys");

        // Search form part
       final String option = data.getParameters().getString("option", "");
       final FormFieldRow[] rows = new FormFieldRow[3];

        // Abbreviated Name
       final FormFieldRow abbreviatedNameRow = new FormFieldRow("abbv_name",
                                                                Localization.getGTPString(language, "ABBVNAME_LABEL"));
       final TextBox abbv_name = new TextBox("abbv_name");

       abbv_name.addAttribute("size", "10");
       abbv_name.addAttribute("maxlength", "15");
       abbreviatedNameRow.addElement(abbv_name);
       rows[0] = abbreviatedNameRow;
       
       FormFieldRow nameRow = new FormFieldRow("name",
    		   												   Localization.getGTPString(language, "NAME_LABEL"));
       final TextBox nameBox = new TextBox("name");
       nameBox.addAttribute("size", "35");
       nameBox.addAttribute("maxlength", "35");
       nameRow.addElement(nameBox);
       rows[1] = nameRow;

        // Unused field which is present only to maintain the list of comp keys
       final FormFieldRow keysRow = new FormFieldRow("", "");

       keysRow.addAttribute("style", "visibility:hidden;height:0px");

       final TextBox keys = new TextBox("list_keys");
       keys.addAttribute("type", "hidden");
       keys.addAttribute("value", ((listOfKeys != null) ? listOfKeys : ""));
       keysRow.addElement(keys);
       rows[2] = keysRow;

       root.addElement(getSearchForm(rows, "BCSTMRASCP", data, false));

        // Bank customer list part
       final DataStore dataStore = new ItemFileReadStore("selectCustomerAsCounterpartyStore", 
               GET_BANK_DATA_URL + "?ajaxoption=" + "BCSTMRASCP" + "&option=" + encodeUrlParameter(option)
               + "&list_keys=" + encodeUrlParameter(listOfKeys));
       
       // Modifying header widths to remove the action column
       final DataGridHeader[] headers = new DataGridHeader[2];
       headers[0] = new DataGridHeader("ABBVNAME", "30%", Localization.getGTPString(language, "ABBVNAME"),"oblatro.grid.formatHTML");
       headers[1] = new DataGridHeader("NAME", "70%", Localization.getGTPString(language, "NAME"), "oblatro.grid.formatSimpleHTML");
       
        // Set custom attributes
       final Map<String, String> customAttributes = new HashMap<String, String>();
       customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
       customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
       customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
       customAttributes.put("class", "grid linkableGrid");
       customAttributes.put("onRowClick", "oblatro.grid.redirect");
       customAttributes.put("escapeHTMLInData","false");
       
        // Table creation
       final EnhancedDataGrid grid = new EnhancedDataGrid("selectCustomerAsCounterpartyGrid", 
    		   dataStore, headers, customAttributes);
       root.addElement(grid);

       return root;
      }

    /**
     * Builds the customer/counterparty association page. It contains a five-field search form, a
     * seven-column grid loaded by AJAX, and associate/reset buttons with a hidden POST form. All
     * labels use the user's language.
     */
    public ElementContainer selectCustomerCounterparty(RunData runData) {
        SCREEN_NAME = runData.getScreen();

        final GTPUser user = (GTPUser) runData.getUser();
        final String locale = user.getLanguage();

        final ElementContainer container = new ElementContainer();

        // Five search rows, filled at indices 0 to 4 below; the size must match the number of rows
        // added.
        final FormFieldRow[] suchFormRows = new FormFieldRow[5];
        FormFieldRow entityFormRow;
        TextBox entityNameField;
        entityFormRow = new FormFieldRow("entity", Localization.getGTPString(locale, "ENTITY_LABEL"));
        entityNameField = new TextBox("entity");
        // The entity box is narrower than the others but accepts the same 35 characters.
        entityNameField.addAttribute("size", "20");
        entityNameField.addAttribute("maxlength", "35");
        entityFormRow.addElement(entityNameField);
        
        suchFormRows[0] = entityFormRow;

        FormFieldRow customerAbbvNameFormRow;
        TextBox customerAbbvNameField;
        customerAbbvNameFormRow = new FormFieldRow(
                "customer_abbv_name",
                Localization.getGTPString(locale,
                        "CUSTOMERABBVNAME_LABEL"));
        customerAbbvNameField = new TextBox("customer_abbv_name");
        customerAbbvNameField.addAttribute("size", "35");
        customerAbbvNameField.addAttribute("maxlength", "35");
        customerAbbvNameFormRow.addElement(customerAbbvNameField);
        
        suchFormRows[1] = customerAbbvNameFormRow;

        FormFieldRow customerNameFormRow;
        TextBox customerNameField;
        customerNameFormRow = new FormFieldRow("customer_name",
                Localization.getGTPString(locale, "CUSTOMERNAME_LABEL"));
        customerNameField = new TextBox("customer_name");
        customerNameField.addAttribute("size", "35");
        customerNameField.addAttribute("maxlength", "35");
        customerNameFormRow.addElement(customerNameField);
        
        suchFormRows[2] = customerNameFormRow;

        FormFieldRow counterpartyAbbvNameFormRow;
        TextBox counterpartyAbbvNameField;
        counterpartyAbbvNameFormRow = new FormFieldRow(
                "counterparty_abbv_name",
                Localization.getGTPString(locale,
                        "COUNTERPARTYABBVNAME_LABEL"));
        counterpartyAbbvNameField = new TextBox("counterparty_abbv_name");
        counterpartyAbbvNameField.addAttribute("size", "35");
        counterpartyAbbvNameField.addAttribute("maxlength", "35");
        counterpartyAbbvNameFormRow.addElement(counterpartyAbbvNameField);
        
        suchFormRows[3] = counterpartyAbbvNameFormRow;

        FormFieldRow counterpartyNameFormRow;
        TextBox counterpartyNameField;
        counterpartyNameFormRow = new FormFieldRow("counterparty_name",
                Localization.getGTPString(locale, "COUNTERPARTYNAME_LABEL"));
        counterpartyNameField = new TextBox("counterparty_name");
        counterpartyNameField.addAttribute("size", "35");
        counterpartyNameField.addAttribute("maxlength", "35");
        counterpartyNameFormRow.addElement(counterpartyNameField);
        
        suchFormRows[4] = counterpartyNameFormRow;

        container.addElement(getSearchForm(suchFormRows, "BCSTMRCP", runData, false));

        final String optionValue = runData.getParameters().getString("option",
                "");

        // The option parameter is URL-encoded so characters such as & or = cannot break the query
        // string; for example "a&b" becomes "a%26b". The ajaxoption value matches the key passed
        // to the search form above.
        final DataStore selectCustomerCounterpartyStore = new ItemFileReadStore(
                "selectCustomerCounterpartyStore", GET_BANK_DATA_URL
                + "?ajaxoption=" + "BCSTMRCP" + "&option="
                + encodeQueryValue(optionValue));

        // Create grid.
        final DataGridHeader[] selectCustomerCounterpartyDGCols = new DataGridHeader[7];
        selectCustomerCounterpartyDGCols[0] = new DataGridHeader(
                "COUNTERPARTYCOMPANYNAME", "15%", Localization.getGTPString(
                        locale, "COUNTERPARTYCOMPANYNAME"),
                "oblatro.grid.formatSimpleHTML");
        selectCustomerCounterpartyDGCols[1] = new DataGridHeader(
                "CUSTOMERABBVNAME", "15%", Localization.getGTPString(locale,
                        "CUSTOMERABBVNAME"));
        selectCustomerCounterpartyDGCols[2] = new DataGridHeader("CUSTOMERNAME",
                "15%", Localization.getGTPString(locale, "CUSTOMERNAME"));
        selectCustomerCounterpartyDGCols[3] = new DataGridHeader(
                "COUNTERPARTYABBVNAME",
                "15%",Localization.getGTPString(locale, "COUNTERPARTYABBVNAME"));
        selectCustomerCounterpartyDGCols[4] = new DataGridHeader(
                "COUNTERPARTYNAME", "15%", Localization.getGTPString(locale,
                        "COUNTERPARTYNAME"));

		selectCustomerCounterpartyDGCols[5] = new DataGridHeader(
				"ENTITY", "15%", Localization.getGTPString(locale,
						"ENTITY"));
        // Push select all counterparty option in 7th column of data grid
        final Input selectall = new Input();
        selectall.setID("select_all_box");
        selectall.setType("checkbox").setName("select_all_box").addAttribute(
                "onclick", "fncSelectAllRecords()");
        // The header label is raw checkbox markup. Its onclick calls fncSelectAllRecords on the
        // client, and formatHTML renders the cells.
        final DataGridHeader selectAll = new DataGridHeader(
                "ACTION", "10%",
                selectall.toString(), "oblatro.grid.formatHTML");
        selectAll.addAttribute("classes", "align-center");
        selectCustomerCounterpartyDGCols[6] = selectAll;

        final Map<String, String> selectCustomerCounterpartyDGParams = new HashMap<String, String>();
        selectCustomerCounterpartyDGParams.put("caption", Localization
                .getString(locale,
                        "TABLE_CAPTION_CUSTOMERS_COUNTERPARTIES_LIST"));
        selectCustomerCounterpartyDGParams.put("noDataMessage",
                Localization.getString(locale,
                        "TABLE_NO_CUSTOMERS_COUNTERPARTIES_DATA"));
        selectCustomerCounterpartyDGParams.put("loadingMessage",
                Localization.getString(locale,
                        "TABLE_LOADING_CUSTOMERS_COUNTERPARTIES_DATA"));
        // The sort rule is named for the seventh column, which is the ACTION checkbox column at
        // index 6; moving or adding columns means changing this setting too.
        selectCustomerCounterpartyDGParams.put("canSort",
                "oblatro.grid.noSortOnSeventhColumn");
        // Cell values are rendered as HTML rather than escaped, which the HTML formatters on the
        // company-name and ACTION columns depend on.
        selectCustomerCounterpartyDGParams.put("escapeHTMLInData", "false");

        EnhancedDataGrid selectCustomerCounterpartyDG = new EnhancedDataGrid(
                "selectCustomerCounterpartyGrid",
                selectCustomerCounterpartyStore, selectCustomerCounterpartyDGCols,
                selectCustomerCounterpartyDGParams);
        container.addElement(selectCustomerCounterpartyDG);

        final Div cusmtomerCounterpartyActionsDiv = new Div();
        cusmtomerCounterpartyActionsDiv.setClass("widgetContainer");
        cusmtomerCounterpartyActionsDiv.setStyle("float:right");
        
        final DojoButton addCustomerCounterpartyBtn = new DojoButton(Localization.getGTPString(locale, "ACTION_ASSOCIATE_WITH_CUSTOMER"));
        // Both buttons make the same client call and differ only in the confirmation message key
        // and the action name passed.
        addCustomerCounterpartyBtn.addAttribute("onClick", "oblatro.concatCheckboxes(oblatro.getLocalization('associateCounterpartyConfirmation'), false, 'associate');");
        cusmtomerCounterpartyActionsDiv.addElement(addCustomerCounterpartyBtn);
        
        final DojoButton removeCustomerCounterpartyBtn = new DojoButton(Localization.getGTPString(locale, "ACTION_RESET_ASSOCIATION"));
        removeCustomerCounterpartyBtn.addAttribute("onClick", "oblatro.concatCheckboxes(oblatro.getLocalization('removeCounterpartyConfirmation'), false, 'dissociate');");
        cusmtomerCounterpartyActionsDiv.addElement(removeCustomerCounterpartyBtn);
        
        // The form posts back to the current screen with the operation and option fixed, so only
        // the submitted list_keys field changes between posts.
        final RelativeURI duriRealForm = new RelativeURI(EngineContext.getServerData());
        duriRealForm.setScreen(SCREEN_NAME);
        duriRealForm.addQueryData("operation", "SELECT_CUSTOMER_AS_COUNTERPARTY");
        duriRealForm.addQueryData("option", "CUSTOMER_COUNTERPARTY");
        
        final Form realForm = new Form("RealForm");
        realForm.addAttribute("method", "POST");
        realForm.addAttribute("action", duriRealForm.toString());
        final TextBox listKeys = new TextBox("list_keys");
        // Hidden so the key list is submitted without being shown to the user.
        listKeys.setType("hidden");
        realForm.addElement(listKeys);
        
        cusmtomerCounterpartyActionsDiv.addElement(realForm);
        container.addElement(cusmtomerCounterpartyActionsDiv);

        return container;
    }
}
