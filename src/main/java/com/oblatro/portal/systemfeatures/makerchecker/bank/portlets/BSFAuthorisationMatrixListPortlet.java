/*
 * Renders the bank-side authorisation matrix screens and serves the JSON rows for their grids.
 * There are three screens: the user's own company matrix list, one customer company's matrix list,
 * and a customer selection search. Each render method saves data.getScreen() in the session,
 * builds search form rows, and adds an EnhancedDataGrid. The grid's store URL is GET_BANK_DATA_URL
 * plus an ajaxoption code. The JSON methods read the list, filter it and pass it to
 * getDisplayableList. That method reads the saved screen name back to build each row's action
 * anchors, so a render method must run in the session first; otherwise the links use an empty
 * screen name.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.CustomerSearchListTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.authorisation.Authorisation;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnx;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile;
import com.oblatro.portal.systemfeatures.makerchecker.SearchCriteria;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends ActionPortlet and uses its getSearchForm and addGridComparator to build search forms and
 * grid sorting. The render methods return ECS containers and the JSON methods return org.json
 * objects; the only state they share is the session screen-name attribute.
 */
public class BSFAuthorisationMatrixListPortlet extends ActionPortlet {
	
	/**
	 * LOG
	 */
	private static final Logger LOG = LoggerFactory.getLogger(BSFAuthorisationMatrixListPortlet.class);
	/** The session attribute holding the screen name rendered for the current user. */
	private static final String SCREEN_NAME_ATTRIBUTE = BSFAuthorisationMatrixListPortlet.class.getName() + ".SCREEN_NAME";
	
	/**
	 * Gets the screen name recorded in the current user's session.
	 * 
	 * @param data the data
	 * 
	 * @return the screen name, or "" when none has been rendered yet
	 */
	private static String getScreenName(RunData data) {
		// The attribute holds whatever the last render method stored; a session with no render yet
		// gives null here, which is turned into "".
		final Object screen = data.getSession().getAttribute(SCREEN_NAME_ATTRIBUTE);
		return screen == null ? "" : screen.toString();
	}
	
	/**
	 * True if maker/checker is enabled
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	
	/**
	 * Evaluated once when the class loads, from the engine context and servlet path. The three
	 * render methods append "?ajaxoption=" and a request code to it, so the grids' data requests
	 * go to the MCBankSystemSearchAction screen.
	 */
	private static String GET_BANK_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath() + "/screen/AjaxScreen/action/MCBankSystemSearchAction";
	/**
	 * Request codes sent as ajaxoption and passed to getSearchForm: AUTHORMC for the own-company
	 * list, AUTHORBCSTMRMC for the customer selection, BCSTMRAUTHORMC for the customer
	 * authorisation list.
	 */
	private static final String COMPANY_AUTHORISATION_REQUEST_MC = "AUTHORMC";
	private static final String SELECT_CUSTOMER_REQUEST_MC = "AUTHORBCSTMRMC";
	private static final String BANK_CUSTOMER_AUTHORIZATION_REQUESTMC = "BCSTMRAUTHORMC";
	
	/**
	 * Builds the customer list's columns in a fixed order, the order of the keys
	 * getDisplayableList fills. With ENTITY excluded, ACTION present and maker/checker on, there
	 * are 13 columns and ACTION is the 13th; with maker/checker off, ACTION is the 11th.
	 * excludedHeaders must not be null, because contains is called on it.
	 */
	public static DataGridHeader[] getDataGridHeader(List excludedHeaders,String language) {
		
		List headers = new ArrayList();
		DataGridHeader entityHeaderMC;
		
		if (!excludedHeaders.contains("ENTITY")) {
			
			entityHeaderMC = new DataGridHeader("ENTITY","auto",Localization.getGTPString(language, "ENTITY"));
			headers.add(entityHeaderMC);
		}
		
		// These five columns are always present, whatever is excluded.
		headers.add(new DataGridHeader("TYPE","auto",Localization.getGTPString(language, "TYPE")));
		headers.add(new DataGridHeader("PRODUCT_SUBPRODUCT","auto",Localization.getGTPString(language, "PRODUCT_SUBPRODUCT")));
		headers.add(new DataGridHeader("SUBTNXTYPECODE","auto",Localization.getGTPString(language, "SUBTNXTYPECODE")));
		headers.add(new DataGridHeader("PRODUCT_TENOR","auto",Localization.getGTPString(language, "PRODUCT_TENOR")));
		
		// The "classes" attribute sets the cell alignment CSS class; the currency code and flag
		// columns are centred, and AMOUNT is right-aligned.
		DataGridHeader accountHeader = new DataGridHeader("ACCOUNT","auto",Localization.getGTPString(language, "ACCOUNT"));
		accountHeader.addAttribute("classes","align-center");
		headers.add(accountHeader);
		
		if (!excludedHeaders.contains("ACTION")) {
			
			DataGridHeader verifyHeaderMC = new DataGridHeader("VERIFY","auto",Localization.getGTPString(language, "VERIFY"));
			verifyHeaderMC.addAttribute("classes","align-center");
			headers.add(verifyHeaderMC);
			headers.add(new DataGridHeader("ROLE","auto",Localization.getGTPString(language, "ROLE")));
			
			DataGridHeader sendHeaderMC = new DataGridHeader("SEND","auto",Localization.getGTPString(language, "SEND"));
			sendHeaderMC.addAttribute("classes","align-center");
			headers.add(sendHeaderMC);
			
			DataGridHeader curCodeHeaderMC = new DataGridHeader("CURCODE","auto",Localization.getGTPString(language, "CURCODE"));
			curCodeHeaderMC.addAttribute("classes","align-center");
			headers.add(curCodeHeaderMC);
			
			DataGridHeader amountHeader = new DataGridHeader("AMOUNT","auto",Localization.getGTPString(language, "AMOUNT"));
			amountHeader.addAttribute("classes","align-right");
			headers.add(amountHeader);
			
			// Maker/checker is read from GTPSecurity on every call here, not from the instance
			// field, because this method is static.
			if (GTPSecurity.isMakerCheckerEnabled()) {
				
				headers.add(new DataGridHeader("STATUS","auto",Localization.getGTPString(language, "STATUS")));
				headers.add(new DataGridHeader("MAKER_USER","auto",Localization.getGTPString(language, "MAKER_USER")));
			}
			
			// The ACTION cells hold HTML anchor strings built in getDisplayableList; the header
			// has a blank label and names a grid formatter function.
			DataGridHeader actionHeader = new DataGridHeader("ACTION","auto","&nbsp;","oblatro.grid.formatHTML");
			actionHeader.addAttribute("classes","align-center");
			headers.add(actionHeader);
		} else {
			DataGridHeader verifyHeaderMC = new DataGridHeader("VERIFY","auto",Localization.getGTPString(language, "VERIFY"));
			verifyHeaderMC.addAttribute("classes","align-center");
			headers.add(verifyHeaderMC);
			headers.add(new DataGridHeader("ROLE","auto",Localization.getGTPString(language, "ROLE")));
			
			DataGridHeader sendHeaderMC = new DataGridHeader("SEND","auto",Localization.getGTPString(language, "SEND"));
			sendHeaderMC.addAttribute("classes","align-center");
			headers.add(sendHeaderMC);
			
			DataGridHeader curCodeHeaderMC = new DataGridHeader("CURCODE","auto",Localization.getGTPString(language, "CURCODE"));
			curCodeHeaderMC.addAttribute("classes","align-center");
			headers.add(curCodeHeaderMC);
			
			DataGridHeader amountHeader = new DataGridHeader("AMOUNT","auto",Localization.getGTPString(language, "AMOUNT"));
			amountHeader.addAttribute("classes","align-right");
			headers.add(amountHeader);
			
			if(GTPSecurity.isMakerCheckerEnabled()) {
				
				headers.add(new DataGridHeader("STATUS","auto",Localization.getGTPString(language, "STATUS")));
			}
		}
		
		// Passing a zero-length array makes toArray allocate one of the right size and runtime
		// type, so the cast to DataGridHeader[] holds.
		return (DataGridHeader[])headers.toArray(new DataGridHeader[0]);
	}
	
	/**
	 * Renders the user's own company matrix list: a product/status search form, a grid fed by the
	 * AUTHORMC request, and an add button for permitted users. Entity lookup errors return a
	 * rendered error message instead of the screen.
	 */
	public ElementContainer changeAuthorisationMC(RunData data) {
		
		final String SCREEN_NAME = data.getScreen();
		// Stored before anything else so that later data requests from this grid build their
		// action links against this screen.
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
		
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		
		ElementContainer root = new ElementContainer();
		
		List searchFormRows = new ArrayList();
		// buildSearchFrom adds its rows to searchFormRows as a side effect and returns the script
		// container of the linked product selects. The rows are therefore filled before
		// getSearchForm reads them on the next line.
		ElementContainer linkedListScript = buildSearchFrom(data, language, searchFormRows);
		root.addElement(getSearchForm(searchFormRows, COMPANY_AUTHORISATION_REQUEST_MC, data));
		root.addElement(linkedListScript);
		
		// Add CompanProductAuthorisationList grid
		String option = data.getParameters().getString("option","");
		// The option parameter is URL-encoded, so values with '&' or spaces cannot break the query
		// string; a missing option gives an empty "option=" parameter.
		DataStore store = new ItemFileReadStore("bankAuthorisationStore",GET_BANK_DATA_URL + "?ajaxoption=" + COMPANY_AUTHORISATION_REQUEST_MC + "&option=" + encodeUrlParameter(option)); 
		
		//Check entities for this particular company; without entities the entity column is excluded
		List entities;
		try {
			// Entities are looked up for the logged-in user's company; this list decides only
			// whether the ENTITY column is shown.
			entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
		} catch (GTPException e) {
			LOG.error("Change Authorisation, problem retrieving entities" + e.getMessage());
			return new GTPException(data, "Change Authorisation, problem retrieving entities", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		
		List headersToExclude = new ArrayList();
		
		if(entities.isEmpty()) {
			
			headersToExclude.add("ENTITY");
		}
		// The header set is chosen by the makerCheckerEnabled field: the factory gets 11 when
		// maker/checker is on and 1 when it is off.
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(makerCheckerEnabled?11:1, headersToExclude, language);
		Map customAttributes = new HashMap();
		customAttributes.put("summary",Localization.getString(language, "TABLE_CAPTION_AUTHORISATIONS_LIST"));
		customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_AUTHORISATION_DATA"));
		customAttributes.put("loadingMessage",Localization.getString(language,"TABLE_LOADING_AUTHORISATION_DATA"));
		
		Map comparators = new HashMap();
		// AMOUNT is sorted with a client-side amount comparator, not as plain text.
		comparators.put("AMOUNT", "oblatro.grid.sortAmountColumn");
		addGridComparator(data, "bankAuthorisationGrid", comparators);
		customAttributes.put("noSortColumnIndex","[6,10,12]");
		customAttributes.put("canSort", "oblatro.grid.noSortEnabledOnColumn");
		// In the Dojo data grid, escapeHTMLInData false renders cell values as markup, which the
		// anchor strings in the ACTION cells need.
		customAttributes.put("escapeHTMLInData","false");
		EnhancedDataGrid grid = new  EnhancedDataGrid("bankAuthorisationGrid",store, headers, customAttributes);
		root.addElement(grid);	
	
		
		// Permission to add customer authorisation are managed by the '_MAINTENANCE_' permission
		RequestParametersSet paramsAddSet = new RequestParametersSet()
		.add(new RequestParameter("operation","ADD_FEATURES"))
		.add(new RequestParameter("option","AUTHORISATION_MAINTENANCE_MC"));

		// Check the permission
		if(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), ((GTPUser)data.getUser()).getEntities())) 
		{
			// The button container is built only when the permission check passes, so users
			// without the ADD_FEATURES permission see no add button.
			Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");
			
			DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_AUTHORISATION"));
		
			// The anchor is built only to read its href; the button's onClick navigates to that
			// URL, which carries operation ADD_FEATURES and option AUTHORISATION_MAINTENANCE_MC.
			A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			addButton.addAttribute("onClick", "location.href='"+anchorAdd.getAttribute("href")+"'");
		
			actions.addElement(addButton);
			
			root.addElement(actions);
		}
		return root;
	}
	
	/**
	 * Renders one customer company's matrix list, with the company taken from the "company"
	 * parameter. The search form has optional entity, matrix type, product and status rows, the
	 * grid is fed by the BCSTMRAUTHORMC request, and the add button appears only for the owning
	 * bank. A GTPException raised outside the try blocks reaches the caller.
	 */
	public ElementContainer changeCustomerAuthorisationMC (RunData data) throws GTPException {
		
		final String SCREEN_NAME = data.getScreen();
		// The same session attribute is used by all render methods, so whichever screen rendered
		// last owns the links built by later JSON requests.
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
		
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		
		ElementContainer root = new ElementContainer();
		GTPAccessControlList acl;
		GTPCompany customerCompany;
		String companyAbbvName = data.getParameters().getString("company",null);
		
		try {
		// The company is looked up only among the customer counterparty types, and its ACL is
		// fetched for the product selects. CompanyNotFoundException is caught before GTPException,
		// so a missing company gets its own log and error message.
		customerCompany= GTPSecurity.getCompany(companyAbbvName,DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
		acl =  GTPSecurity.getACL(customerCompany);
		} catch (CompanyNotFoundException e) {
			LOG.error("List of Customer Authorisation, Company not found." + companyAbbvName + e.getMessage());
			return new GTPException(data, "List of Customer Authorisation, Company not found: " + companyAbbvName, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} catch (GTPException e) {
			LOG.error("List of Customer Authorisation" +  companyAbbvName + e.getMessage());
			return new GTPException(data, "List of Customer Authorisation " + companyAbbvName, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		
		//Check entities for this particular company if present display another search field entity otherwise wont display
		List entities;
		try {
			// Entities are read for the customer company, not for the user's own company.
			entities = Entity.retrieveFromCompany(customerCompany.getIdAsString());
		} catch (GTPException e) {
			LOG.error("Change Customer Authorisation, problem retrieving entities" + e.getMessage());
			return new GTPException(data, "Change Customer Authorisation, problem retrieving entities" + companyAbbvName, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		
		List<FormFieldRow> searchFormRows = new ArrayList<FormFieldRow>();		
		FormFieldRow abbvNameRow = new FormFieldRow("", Localization.getGTPString(language, "COMPANY"));				
		// The company abbreviation comes straight from the request, so it is HTML-encoded before
		// it is shown as text in the form.
		abbvNameRow.addElement(SecurityUtils.encodeHTML(companyAbbvName));
		searchFormRows.add(abbvNameRow);
		
		List headersToExclude = new ArrayList();
		
		// The entity search box is named "name", which is the parameter
		// getCustomerAuthorisationJSONMC reads as its entity filter. Without entities, the ENTITY
		// column is dropped from the grid instead.
		if(entities != null && !entities.isEmpty())	{
			
			FormFieldRow entityRow = new FormFieldRow("entity",Localization.getGTPString(language, "ENTITY"));		
			TextBox entity = new TextBox("name");
			entity.addAttribute("maxlength", "35");
			entity.addAttribute("class", "medium");
			entityRow.addElement(entity);
			searchFormRows.add(entityRow);
		} else {
			
			headersToExclude.add("ENTITY");
		}
		
		//MatrixType Search Drop Down
		FormFieldRow matrixTypeRow = new FormFieldRow("matrixType", Localization.getGTPString(language, "MATRIXTYPE"));		
		// Options come from code table C071, the same table getDisplayableList decodes for the
		// TYPE column.
		FilteringSelect matrixTypeFilteringSelect = new FilteringSelect("matrixType");
		matrixTypeFilteringSelect.addAttribute("maxlength", "8");
		matrixTypeFilteringSelect.addAttribute("class", "small");
		
		
		// Reads the C071 code rows for the user's company, ordered by the given ListComparator on
		// code_val and long_desc.
		ListElementSet tmpSet = CodeData.retrieveCodeData(data, "00001", ((GTPUser)data.getUser()).getCompanyId()+"", "*", "*",
				"C071", ((GTPUser)data.getUser()).getLanguage(),
				new ListComparator("code_val", "long_desc", true));
		
		Iterator itr = tmpSet.elements();
		
		// Each code row becomes one option, with code_val as its value and long_desc as its text;
		// a missing field becomes "".
		while (itr.hasNext()) {
			Option matrixTnxTypes = new Option();
			ListElement element2 = (ListElement)itr.next();
			String codeValue = (String)element2.getData("code_val", "");
			String codeDescription =(String)element2.getData("long_desc", "");
			matrixTnxTypes.setValue(codeValue);
			matrixTnxTypes.addElement(codeDescription);
			matrixTypeFilteringSelect.addElement(matrixTnxTypes);
		}
	   	
		matrixTypeRow.addElement(matrixTypeFilteringSelect);
		searchFormRows.add(matrixTypeRow);
		
		ElementContainer linkedListScript = new ElementContainer();
		// Unlike buildSearchFrom, this passes the customer company's ACL and type, not nulls, to
		// the linked product selects.
		searchFormRows.addAll(ProductTool.productSubProductLinkedSelects(data, linkedListScript, acl, customerCompany.getType(), true));
		
		if (GTPSecurity.isMakerCheckerEnabled()) {
			
			// specialCases stays empty, and the same seven N002 statuses are excluded as in
			// buildSearchFrom, so both screens get the same status search rows.
			List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
			List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
			excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
			MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, specialCases, excludeSpecialCases);
		}
		
		// The typed list is turned into an array for this getSearchForm overload, which also takes
		// a false flag.
		root.addElement(getSearchForm(searchFormRows.toArray(new FormFieldRow[searchFormRows.size()]), BANK_CUSTOMER_AUTHORIZATION_REQUESTMC, data,false));		
		root.addElement(linkedListScript);
		
		// Add CompanProductAuthorisationList grid
		String option = data.getParameters().getString("option","");
		// The company abbreviation and option are both URL-encoded into the store URL, so the data
		// request is scoped to the same company as this page.
		DataStore store = new ItemFileReadStore("customerAuthorisationStore",GET_BANK_DATA_URL + "?ajaxoption=" + BANK_CUSTOMER_AUTHORIZATION_REQUESTMC + "&company=" + encodeUrlParameter(companyAbbvName) + "&option=" + encodeUrlParameter(option)); 
		// Uses this class's own header list, not the factory, so the column order matches the keys
		// getDisplayableList puts for customer rows.
		DataGridHeader[] headers = getDataGridHeader(headersToExclude, language);
		
		Map customAttributes = new HashMap();
		customAttributes.put("caption",Localization.getString(language, "TABLE_CAPTION_AUTHORISATIONS_LIST"));
		customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_AUTHORISATION_DATA"));
		customAttributes.put("loadingMessage",Localization.getString(language,"TABLE_LOADING_AUTHORISATION_DATA"));
		// The no-sort function is chosen by maker/checker, matching the ACTION column position:
		// 13th when maker/checker is on and 11th when it is off, with ENTITY excluded.
		customAttributes.put("canSort", makerCheckerEnabled?"oblatro.grid.noSortOnThirteenthColumn":"oblatro.grid.noSortOnEleventhColumn");
		EnhancedDataGrid grid = new  EnhancedDataGrid("bankCustomerAuthorisationGrid",store, headers, customAttributes);
		root.addElement(grid);	
				
		RequestParametersSet paramsAddSet = new RequestParametersSet()
		.add(new RequestParameter("operation","ADD_FEATURES"))
		.add(new RequestParameter("option","CUSTOMER_AUTHORISATION_MAINTENANCE_MC"))
		.add(new RequestParameter("company",SecurityUtils.encodeHTML(companyAbbvName)));


		// Check the permission; only the owner of the customer company may add
		if(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), ((GTPUser)data.getUser()).getEntities())) 
			if (customerCompany.getOwner_id().equals(user.getCompanyId())){
				Div actions = new Div();
				actions.setClass("widgetContainer portlet-list-screen-button");
				
				DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_AUTHORISATION"));
			
				A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
				addButton.addAttribute("onClick", "location.href='"+anchorAdd.getAttribute("href")+"'");
			
				actions.addElement(addButton);
				root.addElement(actions);
			}	
		return root;
	}
	
	/**
	 * Returns the own-company matrix rows as a Dojo item store object keyed by "ID". The entity
	 * filter is always null, and getDisplayableList gets no company abbreviation and no customer
	 * company. Those rows therefore get separate product, sub-product, product type and tenor
	 * keys, and no ENTITY, ACCOUNT, VERIFY or SEND values.
	 */
	public JSONObject getAuthorisationJSONMC (RunData data){
		GTPUser user = (GTPUser) data.getUser();
		GTPCompany company = null;
		StringBuilder query = new StringBuilder();
		String language = user.getLanguage();
		String orderCol = data.getParameters().getString("order_col");
		String orderType = data.getParameters().getString("order_type");
		String searchProductCode = data.getParameters().getString("product_code");
		String searchSubProductCode = data.getParameters().getString("sub_product_code");
		String searchAccountNumber = data.getParameters().getString("account_no");
		String searchActor = data.getParameters().getString("actor");
		String searchStatus = data.getParameters().getString("status");
		String searchEntity = null;
		JSONObject jsonData = new JSONObject();
		try {
			// identifier and label are set before the company lookup, so if a later step fails the
			// returned object still has them but no "items" key.
			jsonData.put("identifier","ID");
			jsonData.put("label", "ID");
			// The company is found by the logged-in user's own abbreviated name, not by a request
			// parameter.
			company = GTPSecurity.getCompany(user.getCompany_abbv_name());
			List<AuthorisationTnxFile> authorisationMatrixList = GTPSecurity.getAuthorisationList(user, company,searchProductCode,searchSubProductCode,searchAccountNumber,searchEntity,orderCol,orderType);
			// The return value is not used, so the actor and status filter works only through its
			// effect on the list. Here it runs whether or not maker/checker is enabled.
			MakerCheckerTools.filterByCriteriaAuthorisation(authorisationMatrixList, searchActor, searchStatus);
			// The option AUTHORISATION_MAINTENANCE_MC lets getDisplayableList add modify and
			// delete links to settled rows even though no customer company is given.
			JSONArray matrixJSONArray = getDisplayableList(data, authorisationMatrixList, null, "AUTHORISATION_MAINTENANCE_MC",null);
			jsonData.put("items", matrixJSONArray);
			
				
		} catch (Exception e) {
			// Nothing is ever appended to query, so it is empty here and the logged message
			// becomes "Change Authorisation (??).".
			query = query.length() == 0 ? query.append("??") : query;
			String error = "Change Authorisation (" + query.toString() + ").";
			LOG.error("Change Authorisation (" , e);
			// The error container is built but not returned; the caller still gets jsonData as it
			// stood when the exception occurred.
			new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return jsonData;
	}
	
	/**
	 * @param data
	 * @return Customer Authorisation List JSON
	 */
	public JSONObject getCustomerAuthorisationJSONMC (RunData data){
		
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		GTPCompany customerCompany;
		String searchProductCode = data.getParameters().getString("product_code");
		String searchSubProductCode = data.getParameters().getString("sub_product_code");
		String searchAccountNumber = data.getParameters().getString("account_no");
		// "name" is the entity text box from changeCustomerAuthorisationMC's search form, passed
		// to the list query as the entity filter.
		String searchEntity = data.getParameters().getString("name");
		String searchActor = data.getParameters().getString("actor");
		String searchStatus = data.getParameters().getString("status");
		String searchType = data.getParameters().getString("MatrixType");
		String companyAbbvName = data.getParameters().getString("company",null);
		String orderCol = data.getParameters().getString("order_col");
		String orderType = data.getParameters().getString("order_type");
		JSONObject jsonData = new JSONObject();
		
		try {
			// A null or empty company skips everything, so the caller gets an empty JSON object
			// with no identifier, label or items.
			if(companyAbbvName != null && !"".equals(companyAbbvName)) {
				customerCompany= GTPSecurity.getCompany(companyAbbvName,DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
				jsonData.put("identifier","ID");
				jsonData.put("label", "ID");

				List<AuthorisationTnxFile> authorisationMatrixList =
					GTPSecurity.getAuthorisationList(user, customerCompany,searchProductCode,searchSubProductCode,searchAccountNumber,searchEntity,orderCol,orderType);
				// Actor and status filtering is applied only when maker/checker is on, where the
				// search form has those fields.
				if(GTPSecurity.isMakerCheckerEnabled())
					MakerCheckerTools.filterByCriteriaAuthorisation(authorisationMatrixList, searchActor, searchStatus);
				// searchByType returns the list to use from here on, so the reassignment is
				// required for the matrix type filter to take effect.
				authorisationMatrixList = SearchCriteria.searchByType(searchType, authorisationMatrixList);
				// Passing the abbreviation and the customer company makes getDisplayableList load
				// entities, build combined PRODUCT_SUBPRODUCT and PRODUCT_TENOR values, and fill
				// ACCOUNT, VERIFY and SEND.
				JSONArray matrixJSONArray = getDisplayableList(data, authorisationMatrixList, companyAbbvName, "CUSTOMER_AUTHORISATION_MAINTENANCE_MC", customerCompany);
				jsonData.put("items", matrixJSONArray);
			}
			
		} catch (Exception e) {
			// The error is logged and an error container is built but not returned; the caller
			// gets whatever jsonData held before the failure.
			LOG.error("Change Customer Auhtorization" + companyAbbvName + e.getMessage());
			new GTPException(data, "Change Customer Auhtorization",e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		
		return jsonData;
	}
	
	/**
	 * Customer list for the selection grid. Its links use the screen last rendered in the user's session.
	 */
	public JSONObject getCustomerJSONMC (RunData data){
		// Taken from the session, since this method handles the grid's data request and not the
		// page render; the customer links point at that screen.
		final String SCREEN_NAME = getScreenName(data);
		
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		JSONObject companiesJson =  new JSONObject() ;

		try {
			// On any exception the empty JSONObject created above is returned, so the grid
			// receives an object with no data.
			companiesJson =  CustomerSearchListTools.getCustomerList(data, user, SCREEN_NAME);
		} catch (Exception e) {
			LOG.error("Select Customer Company" + e.getMessage());
			new GTPException(data, "Select Customer Company", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return companiesJson;
	}	
	
	/**
	 * Renders the customer selection screen: a two-field search form, abbreviated name and name,
	 * over a grid fed by the AUTHORMC-free AUTHORBCSTMRMC request. Rows in that grid open a
	 * customer through the row-click handler.
	 */
	public ElementContainer selectCustomerMC(RunData data) {

		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
		
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		ElementContainer root = new ElementContainer();

		String option = data.getParameters().getString("option","");

		// The array is sized for exactly the two rows filled below, at index 0 and index 1.
		FormFieldRow[] searchFormRows = new FormFieldRow[2];

		FormFieldRow abbvNameRow = new FormFieldRow("abbv_name",Localization.getGTPString(language, "ABBVNAME_LABEL"));

		TextBox abbvName = new TextBox("abbv_name");
		abbvName.addAttribute("size","35");
		abbvName.addAttribute("maxlength","35");

		abbvNameRow.addElement(abbvName);

		searchFormRows[0] = abbvNameRow;

		FormFieldRow nameRow = new FormFieldRow("name",Localization.getGTPString(language, "NAME_LABEL"));


		TextBox name = new TextBox("name");
		name.addAttribute("size","35");
		// The name field's maximum length comes from the MAXIMUM_ALLOWED_COMP_NAME resource, while
		// the abbreviated name is fixed at 35.
		name.addAttribute("maxlength",DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME"));

		nameRow.addElement(name);

		searchFormRows[1] = nameRow;

		root.addElement(getSearchForm(searchFormRows,SELECT_CUSTOMER_REQUEST_MC,data,false));
		// Uses a QueryReadStore, unlike the other two screens' ItemFileReadStore.
		DataStore store = new QueryReadStore("selectCustomerStore",GET_BANK_DATA_URL + "?ajaxoption=" + SELECT_CUSTOMER_REQUEST_MC + "&option=" + encodeUrlParameter(option) ); 
		List	headersToExclude = new ArrayList();

		// The selection grid has no ACTION column; a row is opened by clicking it through
		// oblatro.grid.redirect.
		headersToExclude.add("ACTION");
		// Column set 2 from the factory, with ACTION removed.
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2,headersToExclude, language);
		Map customAttributes = new HashMap();
		customAttributes.put("caption",Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
		customAttributes.put("noDataMessage",Localization.getString(language, "TABLE_NO_COMPANY_DATA"));
		customAttributes.put("loadingMessage",Localization.getString(language, "TABLE_LOADING_COMPANY_DATA"));
		customAttributes.put("class", "grid linkableGrid");
		// linkableGrid and the redirect handler make a whole row clickable; the third column is
		// marked unsortable through the canSort function.
		customAttributes.put("onRowClick", "oblatro.grid.redirect");
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");

		EnhancedDataGrid grid = new  EnhancedDataGrid("selectCustomerGrid",store, headers, customAttributes);
		root.addElement(grid);

		return root;

	}
	
	/**
	 * Returns "" for null, otherwise the UTF-8 form encoding, where a space becomes '+'; for
	 * example "A&B C" becomes "A%26B+C".
	 */
	private static String encodeUrlParameter(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run; it is
			// wrapped unchecked so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}
	
/**
 * Adds the product/sub-product linked selects, with no ACL or company type, and the maker/checker
 * status rows to searchFormRows. It returns the script container for the selects, which the caller
 * adds to the page after the form.
 */
private ElementContainer buildSearchFrom(RunData data, String language, List searchFormRows) {
		
	ElementContainer linkedListScript = new ElementContainer();
	searchFormRows.addAll(ProductTool.productSubProductLinkedSelects(data, linkedListScript, null, null, true));
	
	// The status search rows are added only when maker/checker is enabled; specialCases is empty
	// and seven N002 statuses are excluded.
	if(GTPSecurity.isMakerCheckerEnabled()) {
		List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
		List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
		excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
		excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
		excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
		excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
		excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
		excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
		excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);	
		MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, specialCases, excludeSpecialCases);		
	}
	return linkedListScript;
}

	/**
	 * @param data
	 * @param authorisationTnxFileList
	 * @param companyAbbvName
	 * @param option
	 * @param customerCompany
	 * @return
	 * @throws GTPException
	 */
	private JSONArray getDisplayableList(RunData data, List<AuthorisationTnxFile> authorisationTnxFileList, String companyAbbvName,String option,GTPCompany customerCompany) throws GTPException {
		// Builds one JSON row per matrix entry, holding localised columns and an ACTION cell of
		// concatenated anchor HTML. Anchors use the session screen name, so the links point at the
		// screen that rendered the grid.
		final String SCREEN_NAME = getScreenName(data);
		
		JSONArray refIdsArr = new JSONArray();
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		List entities = null;
		
		// Entities are loaded only for a customer company. For the own-company list, entities
		// stays null, so no row gets an ENTITY value and the cancel and delete messages leave the
		// entity out.
		if(customerCompany!=null)
		{
			entities = Entity.retrieveFromCompany(customerCompany.getIdAsString());
		}
		
		// An empty input list gives an empty JSON array.
		for(AuthorisationTnxFile authorisationTnxFile : authorisationTnxFileList) {
			
			AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();

			Integer matrixId = (authorisationTnx.getMatrix_id()).getValue();
			String tnxId = (authorisationTnx.getTnx_id()).getValue();
			String productCode = (authorisationTnx.getProduct_code()).getValue();
			String subProductCode = (authorisationTnx.getSub_product_code()).getValue();
			String subTnxTypeCode = (authorisationTnx.getSub_tnx_type_code()).getValue();
			String accountNumber = (authorisationTnx.getAccount_no()).getValue();
			String isoCode = (authorisationTnx.getIso_code()).toString();
			BigDecimal lmtAmt= (authorisationTnx.getLmt_amt()).getValue();
			String roles= authorisationTnx.getRole_name();
			// Called with the matrix id as a string and the tnx id, after the fields above are
			// read and before the entity, product type and tenor codes are read from
			// authorisationTnx.
			authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(matrixId.toString(), tnxId);
			String entity = authorisationTnx.getEntity().toString();
			String prodTypeCode = authorisationTnx.getProduct_type_code().getValue();
			String tenorTypeCode = authorisationTnx.getTenor_type_code().getValue();
			String statusColumn = "";
			String makerUserNameColumn = "";
			StringBuilder actions = new StringBuilder();
			
			// Records whose maker/checker status is not '04' get the maker/checker actions
			if(!"04".equals(authorisationTnx.getMc_tnx_stat_code().getValue()))	{
				
				Integer makerId = (authorisationTnx.getMaker_id()).getValue();
				Integer checkerId = (authorisationTnx.getChecker_id()).getValue();
				String tnxStatCode = (authorisationTnx.getMc_tnx_stat_code()).getValue();
				String tnxTypeCode = (authorisationTnx.getMc_tnx_type_code()).getValue();

				// When the maker and checker belong to the same company for this operation, the
				// real status and maker name are shown. Otherwise the status column shows the
				// locked message for code 03 and the maker name stays "".
				if (MakerCheckerTools.isMakerCheckerCompanySame(data,"COMPANY_SAME_OPERATION", makerId, checkerId))
				{
					makerUserNameColumn = authorisationTnx.getMakerUserName()==null?"":authorisationTnx.getMakerUserName();
					statusColumn = MakerCheckerTools.getTransactionStatus(tnxTypeCode, tnxStatCode,language);
				} else {
					
					statusColumn = MakerCheckerTools.getLockedStatusMessage(data, "03");
				}
				
				// Each maker/checker anchor is added only if it was built, the tnx type code is
				// not 53, the operation is valid for this status and type, and the company check
				// passes. The maker-modify, cancel and check links also need isMakerCheckerSame to
				// be false.
				if (makerCheckerEnabled)
				{			
					A anchorModifyDraft = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_DRAFT_FEATURES", option, String.valueOf(matrixId),companyAbbvName,tnxId,null, "EDIT", null);	
					if((anchorModifyDraft != null) && !"53".equals(tnxTypeCode)
							&&MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES", tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data,"MODIFY_DRAFT_FEATURES", makerId, checkerId)) {
						
						actions.append(anchorModifyDraft);
					}
					
					A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_AWAITING_FEATURES", option, String.valueOf(matrixId),companyAbbvName,tnxId,null, "EDIT", null);
					if((anchorModifyAwaiting != null)&& !"53".equals(tnxTypeCode)
							&&MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES", tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data,"MODIFY_AWAITING_FEATURES", makerId, checkerId)) {
						
						actions.append(anchorModifyAwaiting);
					}
					
					A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MAKER_MODIFY_FEATURES", option, String.valueOf(matrixId),companyAbbvName,tnxId,null, "EDIT", null);					
					if((anchorModifyReturned != null)&& !"53".equals(tnxTypeCode)
							&&MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data,"MAKER_MODIFY_FEATURES", makerId, checkerId)) {
						
						actions.append(anchorModifyReturned);
					}
					
					// Cancel Action : Confirmation Message to be displayed before cancelling
					StringBuilder messageCancel = new StringBuilder();
					
					// The confirmation text joins the entity (when the company has entities), the
					// decoded C071 type (when present), the product code and the roles with " / ".
					// For example, entity E1, no type, product LC and role R1 give "E1 / LC / R1".
					if(entities!=null && !entities.isEmpty()){
						messageCancel.append(entity);
						messageCancel.append(" / ") ;
					}							
					if (authorisationTnx.getTnx_type_code().getValue() != null)
					{
						messageCancel.append(Localization.getDecode(language,"C071",authorisationTnx.getTnx_type_code().getValue()));
						messageCancel.append(" / ") ;
					}
					messageCancel.append(productCode);
					messageCancel.append(" / ") ;
					messageCancel.append(roles);
					
					
					// The confirmation text is HTML-encoded before it is handed to the anchor
					// builder.
					A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CANCEL_FEATURES", option, String.valueOf(matrixId),companyAbbvName,tnxId,null, "CANCEL", SecurityUtils.encodeHTML(messageCancel.toString()));
					
					if((anchorCancel != null) && !"53".equals(tnxTypeCode)
							&&MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
							&&MakerCheckerTools.isMakerCheckerCompanySame(data,"CANCEL_FEATURES", makerId, checkerId)){
						
						actions.append(anchorCancel);
					}

					A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CHECK_FEATURES", option, String.valueOf(matrixId),companyAbbvName,tnxId, null, "CHECK", null);

					if((anchorApproveOrRejectOrReturn != null) && !"53".equals(tnxTypeCode)
							&&MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data,"CHECK_FEATURES", makerId, checkerId)) {
						
						actions.append(anchorApproveOrRejectOrReturn);
					}
				}

				
				// The display link is checked even when maker/checker is off, but still needs a
				// tnx type other than 53 and a valid DISPLAY_FEATURES operation. It carries the
				// normalised matrix id and no tnx id.
				A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES", option, ConvertTools.normalizeXML(matrixId), companyAbbvName,null, null,"DISPLAY",null);
				
				if( (anchorDisplay != null) && !"53".equals(tnxTypeCode)
						&&MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode, tnxTypeCode)){
					
					actions.append(anchorDisplay);
				} 	
			
		// If MakerChecker is '04', we have actions for modify, delete and display
		
			} else {

				// For rows with maker/checker status 04, modify and delete links are added only
				// for a customer company owned by the user's company, or on the own-company list
				// (option AUTHORISATION_MAINTENANCE_MC). Other customer lists get only the display
				// link.
				A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_FEATURES", option, ConvertTools.normalizeXML(matrixId), companyAbbvName,null,null,"EDIT",null);
					if(anchorModify != null) {
					
						if(customerCompany != null &&  customerCompany.getOwner_id().equals(user.getCompanyId()) ){
							actions.append(anchorModify);
						} else if("AUTHORISATION_MAINTENANCE_MC".equals(option)) {
							
							actions.append(anchorModify);
						}
				}
				
				// Built the same way as the cancel message: entity when present, decoded type when
				// present, then product code and roles.
				StringBuilder messageDelete = new StringBuilder();
				
				if(entities!=null && !entities.isEmpty())	{
					messageDelete.append(entity);
					messageDelete.append(" / ") ;
				}

				if (authorisationTnx.getTnx_type_code().getValue() != null)	{
					messageDelete.append(Localization.getDecode(language,"C071",authorisationTnx.getTnx_type_code().getValue()));
					messageDelete.append(" / ") ;
				}
			
				messageDelete.append(productCode);
				messageDelete.append(" / ") ;
				messageDelete.append(roles);
				
				A anchorDelete = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DELETE_FEATURES", option, ConvertTools.normalizeXML(matrixId), companyAbbvName,null,null,"DELETE", SecurityUtils.encodeHTML(messageDelete.toString()));					
				if(anchorDelete != null) {

					if(customerCompany != null &&  customerCompany.getOwner_id().equals(user.getCompanyId())) {
						actions.append(anchorDelete);
					} else if("AUTHORISATION_MAINTENANCE_MC".equals(option)) {
						
						actions.append(anchorDelete);
					}
				}
				
				// Rows with status 04 always get a display link when the builder returns one, with
				// no operation check.
				A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES", option, ConvertTools.normalizeXML(matrixId), companyAbbvName,null, null,"DISPLAY",null);			
				if(anchorDisplay != null) {
				
					actions.append(anchorDisplay);
				}
			}

			// EDIT
			IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
			aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
			aModify.setClass("gridItemEdit");
		
			Map extraJSONProperties = new HashMap();
			// ID matches the store's identifier, so each matrix id must appear only once in the
			// list.
			extraJSONProperties.put("ID",matrixId);
			if (authorisationTnx.getTnx_type_code().getValue() != null) {
				
				extraJSONProperties.put("TYPE", Localization.getDecode(language,"C071",authorisationTnx.getTnx_type_code().getValue()));
			}
			
			// Customer lists, which have a company abbreviation, get one combined "product /
			// sub-product" label from the N001_ and N047_ keys. Otherwise the two labels go under
			// separate keys, and each is added only when its code is present.
			if(companyAbbvName != null && productCode != null && subProductCode != null){
				
				extraJSONProperties.put("PRODUCT_SUBPRODUCT", Localization.getGTPString(user.getLanguage(), ("N001_" + productCode)) +" / "+ Localization.getGTPString(user.getLanguage(), "N047_" + subProductCode));
			} else {
				if (productCode != null) {
					
					extraJSONProperties.put("PRODUCTCODE", Localization.getGTPString(user.getLanguage(), ("N001_" + productCode)));
				}
				if (subProductCode != null) {

					extraJSONProperties.put("SUBPRODUCTTYPE", Localization.getGTPString(user.getLanguage(), "N047_" + subProductCode));
				}
			}
			
			// The sub-transaction type is shown through its N003_ localisation key.
			if (subTnxTypeCode != null){ 
				extraJSONProperties.put("SUBTNXTYPECODE", Localization.getGTPString(user.getLanguage(), "N003_" + subTnxTypeCode));
			}
			
			// For customer lists the product type (C011) and tenor (C015) are joined into one
			// value. The " / " is always appended, so a row with neither code gives " / ".
			if (companyAbbvName != null) {
					
				StringBuilder prodTenormsg = new StringBuilder();
				
				if (prodTypeCode != null) {
					prodTenormsg.append(Localization.getCodeData(language, String.valueOf(user.getCompanyId()), productCode, "C011", String.valueOf(prodTypeCode)));
				}
				
				prodTenormsg.append(" / ");				
				
				if (tenorTypeCode != null) {
					prodTenormsg.append(Localization.getCodeData(language, String.valueOf(user.getCompanyId()), productCode, "C015", String.valueOf(tenorTypeCode)));
				}
				extraJSONProperties.put("PRODUCT_TENOR", prodTenormsg);
			} else {
				// The own-company list puts product type and tenor under separate keys, each only
				// when its code is present.
				if (prodTypeCode != null) {
					
					extraJSONProperties.put("PRODUCT_TYPE", Localization.getCodeData(language, String.valueOf(user.getCompanyId()), productCode, "C011", String.valueOf(prodTypeCode)));
				}
				
				if (tenorTypeCode != null) {
				
					extraJSONProperties.put("TENOR_TYPE", Localization.getCodeData(language, String.valueOf(user.getCompanyId()), productCode, "C015", String.valueOf(tenorTypeCode)));
				}
			}
			
			if (accountNumber != null) {
				
				extraJSONProperties.put("ACCOUNTNO", accountNumber);
			}
			
			if(roles !=null){
				
				extraJSONProperties.put("ROLE", roles);
			}
			
			if (isoCode != null) {
				
				extraJSONProperties.put("CURCODE", isoCode);
			}
			
			if (lmtAmt != null) {
				
				// The amount is formatted with the row's currency code and the user's language.
				extraJSONProperties.put("AMOUNT", ConvertTools.normalizeXML(lmtAmt, isoCode, language));
			}
			
			// ENTITY is set only when the customer company has entities, matching when the grid
			// keeps its ENTITY column.
			if (entities!=null && !entities.isEmpty()) {
				
				extraJSONProperties.put("ENTITY",entity);
			}
			
			// STATUS and MAKER_USER are always set when maker/checker is on; rows with status 04
			// carry the "" defaults.
			if(makerCheckerEnabled) {

				extraJSONProperties.put("STATUS", statusColumn);
				extraJSONProperties.put("MAKER_USER", makerUserNameColumn);
			}
			
				// ACTION is always set, even when no anchor was added, so the cell gets "".
				extraJSONProperties.put("ACTION",actions.toString());
			
			// Account, verify and send values are filled only for customer lists. A row with a tnx
			// id takes them from the transaction; a row without one loads the matrix's
			// authorisation record and reads them from it.
			if (companyAbbvName != null)
			{
				if (tnxId != null) {
					
					// A null account wrapper gives "", so the account check below fails only if
					// getStringValue itself returns null.
					String account = (authorisationTnx.getAccount_no() == null)?"":authorisationTnx.getAccount_no().getStringValue();
					if (account != null) {
					
						extraJSONProperties.put("ACCOUNT", account);
					}
					// The verify and send fields are read only when the object data exists, and
					// each is copied only when that field is not null.
					if(!authorisationTnx.getObjectData().isNull()){
					
						if(!authorisationTnx.getObjectData().getField("verify").isNull())
						{
							extraJSONProperties.put("VERIFY",authorisationTnx.getObjectData().getField("verify"));
						}
						if(!authorisationTnx.getObjectData().getField("send").isNull())
						{
							extraJSONProperties.put("SEND",authorisationTnx.getObjectData().getField("send"));
						}
					}
					// These are the same values already put above, so setting them again leaves
					// the row unchanged.
					if(makerCheckerEnabled) {
						
						extraJSONProperties.put("STATUS", statusColumn);
						extraJSONProperties.put("MAKER_USER", makerUserNameColumn);
					}
				} 
			
			else
			{
				// Rows without a tnx id are looked up again by matrix id, to read the account and
				// flags from the stored authorisation.
				AuthorisationFile authFile = new AuthorisationFile();	
				authFile.retrieveFileFromMatrixId(matrixId.toString());
			
				Authorisation authorisation = authFile.getAuthorisation();
				String account = (authorisation.getAccount_no() == null)?"":authorisation.getAccount_no().getStringValue();
				if (account != null) {
					
					extraJSONProperties.put("ACCOUNT", account);
				}
				if(!authorisation.getObjectData().isNull()){
					
					if(!authorisation.getObjectData().getField("verify").isNull())
					{
						extraJSONProperties.put("VERIFY",authorisation.getObjectData().getField("verify"));
					}
					if(!authorisation.getObjectData().getField("send").isNull())
					{
						extraJSONProperties.put("SEND",authorisation.getObjectData().getField("send"));
					}
				}
			}
	}
			
			// Each row map is converted through JSONUtils and appended in list order, so the
			// grid's initial order is the order of the list returned by the query and filters.
			refIdsArr.put(JSONUtils.toJSON(extraJSONProperties));
		}
		// The array becomes the "items" value of the store object in the two authorisation JSON
		// methods.
		return refIdsArr;
	}	
}
