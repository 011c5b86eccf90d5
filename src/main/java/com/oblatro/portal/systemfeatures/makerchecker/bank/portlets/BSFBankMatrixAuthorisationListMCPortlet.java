/*
 * Renders and serves the bank-side maker-checker screens for authorisation matrices: a bank search
 * list, a per-bank authorisation grid, an add form, a check form and the save action for a new
 * authorisation. The list screens emit Dojo grids whose stores fetch rows from an AJAX action URL.
 * getBanksMatrixJSONMC and getAuthorisationJSONMC build JSON rows in the identifier/label/items
 * shape those stores read, and getDisplayableList decides for each row which action anchors to
 * show. The add and check forms fill an AuthorisationTnxFile with role, product and code-list XML
 * as presentation fields, then turn its XML into HTML with an XSLT stylesheet and a parameter map.
 * saveNewAuthorisationMC parses the posted XML and stores either a pending transaction record or a
 * master record, depending on the maker-checker flag. Links and permission keys built by the JSON
 * methods use whatever screen name this instance last recorded, or an empty string if none was
 * recorded.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.Validatable;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.generator.AuthorizationLevelIdGenerator;
import com.oblatro.portal.product.util.generator.AuthorizationMatrixIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.authorisation.Authorisation;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnx;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile;
import com.oblatro.portal.systemfeatures.authorisation.Level;
import com.oblatro.portal.systemfeatures.authorisation.LevelTnx;
import com.oblatro.portal.systemfeatures.bank.portlets.BankSystemFeaturesListPortlet;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.IMG;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each public method takes the Turbine RunData of one request and returns an ECS element tree or a
 * JSON object, using the base class's getSearchForm and addGridComparator helpers for forms and
 * grid sorting.
 */
public class BSFBankMatrixAuthorisationListMCPortlet  extends ActionPortlet {

	/**
	 * Holds the screen of the last request handled by selectBankMC or changeBankAuthorisationMC on
	 * this instance, not of the current request. getBanksMatrixJSONMC and getDisplayableList build
	 * permission keys and anchors from this value, which stays empty until one of those two
	 * methods has run on the instance.
	 */
	private String SCREEN_NAME = "";

	/**
	 * Used both as the request identifier of the bank search form and as the ajaxoption value in
	 * the bank store URL, so the form and its data source share one key.
	 */
	private static final String SELECT_BANK_REQUEST_MC  					    = "BBANKMATAUTHMC";
    /**
     * Plays the same double role for the per-bank authorisation grid: it is the request identifier
     * of its search form and the ajaxoption value of its store URL.
     */
    private static final String BANK_MATRIX_AUTHORISATION_REQUEST_MC 			= "BMATAUTHMC";
    
	//Maker Checker Details

	private static String GET_BANK_MC_DATA_URL = EngineContext.getContextPath() + 
												EngineContext.getServletPath() +
												"/screen/AjaxScreen/action/MCBankSystemSearchAction";
	
	private static final Logger LOG = LoggerFactory.getLogger(BankSystemFeaturesListPortlet.class);
	/**
	 * Read once when the instance is created; the grid headers, the row builder, the add and check
	 * forms and the save path all use this copy. buildSearchFrom queries the global setting afresh
	 * instead.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	
	//Additional Constants
	private static final String TNX_TYPE_CODE_DETAILS = "tnx_type_code_details";
	/**
	 * This name and the two around it are passed to Utils.buildCodeDataFields as the element names
	 * for each code-list entry, its value and its description when the C071 list is embedded in
	 * the form XML.
	 */
	private static final String TNX_TYPE_CODE_VAL = "tnx_type_code_val";
	private static final String TNX_TYPE_CODE_DESC = "tnx_type_code_desc";
	/**
	 * Used both as the presentation-field key and as the field's own name, so the code list sits
	 * under one name in the generated XML.
	 */
	private static final String TNX_TYPE_CODES = "tnx_type_codes";
	/**
	 * Keys of the XSLT parameter map: the stylesheet receives the instance's maker-checker flag
	 * and a fixed true for draft mode under these names.
	 */
	private static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";
	private static final String ALLOW_DRAFT_MODE		= "allowDraftMode";
	/**
	 * Column list shared by both matrix queries below. It ends with the level order number and has
	 * no trailing comma, so SQL_AUTH_NOT_ACK inserts one before appending the transaction columns.
	 */
	private static final String SQL_AUTH_MASTER_COLUMNS = 
			"select distinct " +
			"matrix.matrix_id, " +
			"matrix.product_code, " +
			"matrix.iso_code, " +
			"matrix.lmt_amt, " +
			"matrix.tnx_type_code, " +
			"matrix.entity, " +
			"matrix.sub_product_code, " +
			"matrix.account_no, " +
			"matrix.wild_card_ind, " +
			"matrix.amt_type, " +
			"matrix.sequential, " +
			"level1.role_id, " +
			"level1.level_id, " +
			"role.role_description, " +
			"matrix.sub_tnx_type_code, " + 
			" matrix.PRODUCT_TYPE_CODE, " + 
			"matrix.TENOR_TYPE_CODE, " + 
			"level1.order_number";
	/**
	 * Reads master records: each matrix is left-joined to its level roles and their descriptions,
	 * limited to the company id bound to the single placeholder. Because the where clause also
	 * compares role.company_id, rows whose role join found nothing do not match, so only matrices
	 * with at least one role of that company come back.
	 */
	private static final String SQL_AUTH_ACK =
			SQL_AUTH_MASTER_COLUMNS +
			" from GTP_MATRIX matrix " + 
			"left join GTP_MATRIX_ROLE level1 on matrix.matrix_id = level1.matrix_id " +
			"left join GTP_COMPANY_ROLE role on level1.role_id = role.role_id " +
			"where matrix.company_id = ? and matrix.company_id = role.company_id";

	/**
	 * Fragment meant to follow SQL_AUTH_ACK. It adds three status-code placeholders and keeps only
	 * matrices that have no transaction row in any of those statuses, so the company id is bound
	 * first and the three codes after it.
	 */
	private static final String SQL_AUTH_ACK_WITH_MC =
			" and matrix.matrix_id not in ( " +
					"select matrix_tnx.matrix_id from GTP_MATRIX_TNX matrix_tnx  where matrix_tnx.mc_tnx_stat_code in (?,?,?)) ";
	/**
	 * Maker-checker columns of the transaction table plus the maker's login id. The list has no
	 * leading comma, so SQL_AUTH_NOT_ACK supplies one when it joins this list to the master
	 * columns.
	 */
	private static final String SQL_AUTH_TRANSACTION_COLUMNS = "matrix.tnx_id, " +
			"matrix.maker_id, " +
			"matrix.checker_id, " +
			"matrix.mc_tnx_stat_code, " +
			"matrix.mc_tnx_type_code, " +  
			"matrix.maker_dttm, " +
			"matrix.checker_dttm, " +
			"maker_user.login_id ";
	/**
	 * Reads pending transaction records instead. Levels are joined on both matrix id and
	 * transaction id, so only roles saved with that transaction appear, and the inner join on
	 * GTP_USER drops rows whose maker id has no user. It binds the company id first, then three
	 * status codes, the same order as SQL_AUTH_ACK plus SQL_AUTH_ACK_WITH_MC.
	 */
	private static final String SQL_AUTH_NOT_ACK =
			SQL_AUTH_MASTER_COLUMNS + "," +
			SQL_AUTH_TRANSACTION_COLUMNS +
			" from GTP_MATRIX_TNX matrix " + 
			"left join GTP_MATRIX_ROLE_TNX level1 on matrix.matrix_id = level1.matrix_id and level1.tnx_id = matrix.tnx_id " +
			"left join GTP_COMPANY_ROLE role on level1.role_id = role.role_id and matrix.company_id = role.company_id " +
			"join GTP_USER maker_user on matrix.maker_id = maker_user.user_id " +
			"where matrix.company_id = ? and matrix.mc_tnx_stat_code in (?,?,?)";
	
	/**
	 * Builds the bank search page: a two-row form filtering on abbreviated name and name, followed
	 * by a grid. The grid's store loads rows from the AJAX action with this screen's ajaxoption
	 * and the incoming option copied into the URL as received, so the data side sees the same
	 * option value.
	 */
	public ElementContainer selectBankMC(RunData data){
		
		// Recorded on the instance so that later JSON calls can build anchors and permission
		// checks against this screen.
		SCREEN_NAME = data.getScreen();
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ElementContainer root = new ElementContainer();

		String option =  data.getParameters().getString("option");
		
		// Fixed size of two: the abbreviated-name row goes to index 0 and the name row to index 1,
		// which is the order they appear in the form.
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
		// The abbreviated name is capped at a fixed 35 characters, while the name's maximum length
		// comes from a resource setting, so it can change without a code change.
		name.addAttribute("maxlength", DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME"));
		nameRow.addElement(name);
		searchFormRows[1] = nameRow;
	
		// This call passes a fourth argument, false, while changeBankAuthorisationMC uses the list
		// overload without it.
		root.addElement(getSearchForm(searchFormRows, SELECT_BANK_REQUEST_MC, data, false));
				
		DataStore store = new ItemFileReadStore("bankStore", 
				GET_BANK_MC_DATA_URL + "?ajaxoption=" + SELECT_BANK_REQUEST_MC + "&option="+option);
		
		// The ACTION column is hidden from the bank list. Each row is opened through the
		// onRowClick redirect set below, which can use the SCREEN URL that getBanksMatrixJSONMC
		// puts into every row.
		List headersToExclude = new ArrayList();
				
		headersToExclude.add("ACTION");
		
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(2, headersToExclude, language);

		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_BANKS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_BANK_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_BANK_DATA"));
		customAttributes.put("class", "grid linkableGrid");
		customAttributes.put("onRowClick", "oblatro.grid.redirect");
		customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		EnhancedDataGrid grid = new EnhancedDataGrid("bankGrid", store, headers, customAttributes);
		
		root.addElement(grid);	
		
		return root;
	}
	
	/**
	 * Builds the per-bank authorisation page. The search form (product and sub-product and, with
	 * maker-checker on, status) is always shown. The grid and the add button are added only when a
	 * company abbreviation is present, so a visit before a bank is chosen shows only the form.
	 */
	public ElementContainer changeBankAuthorisationMC(RunData data){

		SCREEN_NAME = data.getScreen();
		GTPUser user = (GTPUser) data.getUser();
		String companyAbbvName = data.getParameters().getString("company", null);
		String language = user.getLanguage();
		
		ElementContainer root = new ElementContainer();
		List searchFormRows = new ArrayList();

		// buildSearchFrom fills searchFormRows and returns the linked-select script separately;
		// the script element is added to the page after the form.
		ElementContainer linkedListScript = buildSearchFrom(data, language, searchFormRows);
		root.addElement(getSearchForm(searchFormRows, BANK_MATRIX_AUTHORISATION_REQUEST_MC, data));
		root.addElement(linkedListScript);
		
		// Null and empty are treated alike: either one ends the page after the search form.
		if ((companyAbbvName == null) || ("".equals(companyAbbvName))){
			return root;
		}
		//DataGrid
		String option =  data.getParameters().getString("option", "");
		
		// The store URL carries ajaxoption BMATAUTHMC, the company and the option, under the same
		// parameter names that getAuthorisationJSONMC reads back.
		DataStore store = new ItemFileReadStore("bankAuthorisationStore", 
				GET_BANK_MC_DATA_URL + "?ajaxoption=" + BANK_MATRIX_AUTHORISATION_REQUEST_MC + "&company="+companyAbbvName + "&option="+option);
		
		List entities = null;
		try {
			// The bank is looked up with the fixed type code "01". A lookup failure ends the page
			// with the global list error instead of showing an empty grid.
			GTPCompany bankCompany = GTPSecurity.getCompany(companyAbbvName, "01");
			entities = com.oblatro.portal.entity.common.Entity.retrieveFromCompany(bankCompany.getIdAsString());
		} catch (GTPException e) {
			LOG.error("Change Authorisation, problem retrieving bank" + e.getMessage());
    		return new GTPException(data, "Change Authorisation, problem retrieving bank", e).toECS( language, "ERROR_MSG_GLOGAL_LIST");
        }
		List headersToExclude = new ArrayList();
		// A bank without entities gets no ENTITY column. getDisplayableList applies the same
		// emptiness test before it adds an ENTITY value to each row, so the header and the data
		// stay aligned.
		if (entities.isEmpty())
			headersToExclude.add("ENTITY");

		// The header set is chosen by the maker-checker flag, in step with the row builder, which
		// adds STATUS and MAKER_USER only under the same flag.
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(makerCheckerEnabled ? 11 : 1, headersToExclude, language);

		Map customAttributes = new HashMap();
		customAttributes.put("summary", Localization.getString(language, "TABLE_CAPTION_AUTHORISATIONS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_AUTHORISATION_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_AUTHORISATION_DATA"));
		
		Map comparators = new HashMap();
		// AMOUNT values are produced by ConvertTools.normalizeXML with currency and language, so
		// sorting on that column goes to a named client comparator registered for this grid id.
		comparators.put("AMOUNT", "oblatro.grid.sortAmountColumn");
		addGridComparator(data, "bankAuthorisationGrid", comparators);
		
		customAttributes.put("noSortColumnIndex", "[6,10,12]");
		customAttributes.put("canSort", "oblatro.grid.noSortEnabledOnColumn");
		// Escaping is off because ACTION cells carry anchor markup built on the server. The maker
		// name and the cancel and delete confirmation texts are HTML-encoded before they enter a
		// row.
		customAttributes.put("escapeHTMLInData", "false");
		EnhancedDataGrid grid = new EnhancedDataGrid("bankAuthorisationGrid", store, headers, customAttributes);

		root.addElement(grid);
		
		//Action Buttons - Access Restricted
		RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "BANK_AUTHORISATION_MAINTENANCE_MC"))
				.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));

		// The add link's parameters also act as the permission key: the button appears only when
		// the user's ACL grants this operation, option and encoded company on this screen.
		if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsAddSet),
				((GTPUser)data.getUser()).getEntities())) {
			Div actions  = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");

			DojoButton addButton = new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_AUTHORISATION"));
			A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			// The button navigates by setting location.href to the GET anchor's href; the anchor
			// itself is used only to compute that URL.
			addButton.addAttribute("onClick", "location.href='"+anchorAdd.getAttribute("href")+"'");
			actions.addElement(addButton);
			root.addElement(actions);
		}


		return root;
	}
	
	/**
	 * Returns the bank-list JSON: the set built from the user's company, sorted ascending and
	 * optionally narrowed by abbreviated name and name. Rows with the user's own company id are
	 * left out. On any exception it logs and returns whatever was built so far, which may lack the
	 * items key.
	 */
	public JSONObject getBanksMatrixJSONMC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		String option =  data.getParameters().getString("option");
		
		JSONObject companiesJson =  new JSONObject();
		try {
			CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(true);
			
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			// Each filter below is applied only when its criterion is non-null and non-empty; with
			// both criteria blank the whole set is listed.
			CompanySet customers = GTPSecurity.getBranchList(currentCompany, comparator);
			if (!(searchAbbvName == null || "".equals(searchAbbvName))) {
				customers.filter("ABBV_NAME", searchAbbvName);
			}
			if (!(searchName == null || "".equals(searchName))) {
				customers.filter("NAME", searchName);
			}
			
			// The modify permission is checked once, before the loop, with company "%" instead of
			// a real bank, so a single result decides for every row.
			RequestParametersSet paramsModifySet = new RequestParametersSet()
					.add(new RequestParameter("option", SecurityUtils.encodeHTML(option)))
					.add(new RequestParameter("company", "%"));
			boolean canModify = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsModifySet),
					((GTPUser)data.getUser()).getEntities());
			
			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "COMPANY_NAME");
			JSONArray companiesArr = new JSONArray();
			Iterator itr = customers.elements();
			while (itr.hasNext()) {
				GTPCompany tmpCompany = (GTPCompany) itr.next();
				// Rows whose id equals the user's company id are skipped, so the list never offers
				// the user's own company.
				if (tmpCompany.getIdAsInt() == currentCompany.getIdAsInt())
					continue;

				String abbvName = tmpCompany.getAbbv_name();
				// A missing abbreviation becomes a non-breaking space so the link text is not
				// empty. The encoded value is also what goes into the company parameter, so a name
				// like A&B travels in its encoded form.
				abbvName = abbvName!=null?SecurityUtils.encodeHTML(abbvName):"&nbsp;";
				String companyId = tmpCompany.getIdAsString();
				
				// Rebuilt for each row with that row's abbreviation; the same set feeds both the
				// POST anchor and the SCREEN URL read by row clicks.
				paramsModifySet = new RequestParametersSet()
				.add(new RequestParameter("option", SecurityUtils.encodeHTML(option)))
				.add(new RequestParameter("company", abbvName));
				A anchorModify = AnchorBuilder.newPOSTAnchor(new Font().addElement(abbvName).setStyle("font-size: 8pt"), SCREEN_NAME, paramsModifySet);
				StringBuilder actions = new StringBuilder();
				if (canModify)
					actions.append(anchorModify);
				
				Map extraJSONProperties = new Hashtable();
				// SCREEN holds the relative URL for this bank, and ID is the key declared as the
				// store identifier above.
				extraJSONProperties.put("SCREEN",AnchorBuilder.getRelativeURL(SCREEN_NAME, paramsModifySet));
				extraJSONProperties.put("ID",companyId);
				JSONObject tmpCompanyJSONObj;
				// For the maintenance option, the raw option parameter is passed to
				// JSONUtils.toJSON as a third argument; every other option uses the two-argument
				// form.
				if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)){
					tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties, data.getParameters().get("option").toString());
				}
				else{					
					tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany, extraJSONProperties);
				}
				companiesArr.put(tmpCompanyJSONObj);
			}
			companiesJson.put("items", companiesArr);
		} 
		catch (Exception e) {
			LOG.error("List Banks", e);
			new GTPException(data, "List Banks", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return companiesJson;
	}
	
	/**
	 * Returns grid rows for one bank's authorisation matrices. It reads the search and sort
	 * parameters, loads the list through GTPSecurity.getAuthorisationList with no entity filter,
	 * narrows it by actor and status, and converts it with getDisplayableList. Errors are logged
	 * and the partial JSON is returned.
	 */
	public JSONObject getAuthorisationJSONMC(RunData data) {
		
		GTPUser user = (GTPUser) data.getUser();
		StringBuilder query = new StringBuilder();

		String language = user.getLanguage();
		String orderCol = data.getParameters().getString("order_col");
		String orderType = data.getParameters().getString("order_type");
		String searchProductCode = data.getParameters().getString("product_code");
		String searchSubProductCode = data.getParameters().getString("sub_product_code");
		String searchAccountNumber = data.getParameters().getString("account_no");
		String searchActor = data.getParameters().getString("actor");
		String searchStatus = data.getParameters().getString("status");
		String option =  data.getParameters().getString("option");
		String companyAbbvName = data.getParameters().getString("company", null);
		String searchEntity = null;
		
        JSONObject authorisationJson = new JSONObject();
        JSONArray matrixJSONArray = new JSONArray();
		try {
			// The bank is resolved from the company parameter with type code "01", the same lookup
			// changeBankAuthorisationMC performs before it builds the store URL.
			GTPCompany customerCompany = GTPSecurity.getCompany(companyAbbvName, "01");

			authorisationJson.put("identifier", "ID");
			authorisationJson.put("label", "ID");
			List<AuthorisationTnxFile> authorisationMatrixList;

			authorisationMatrixList =  GTPSecurity.getAuthorisationList(user,customerCompany, searchProductCode, searchSubProductCode, searchAccountNumber, 
						searchEntity, orderCol, orderType);


			// Nothing is assigned from this call, so the actor and status criteria work only
			// through changes it makes to the list passed in.
			MakerCheckerTools.filterByCriteriaAuthorisation(authorisationMatrixList, searchActor, searchStatus);
                
			// Any other option leaves matrixJSONArray as the empty array created above, so the
			// grid shows its no-data message.
			if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option))
				matrixJSONArray = getDisplayableList(data, authorisationMatrixList, companyAbbvName, "BANK_AUTHORISATION_MAINTENANCE_MC", customerCompany);
			
			authorisationJson.put("items", matrixJSONArray);
		} 
		catch (Exception e) {
			query = query.length() == 0 ? query.append("??") : query;

    		String error = "Change Authorisation (" + query.toString() + ").";
    		LOG.error("Change Authorisation (", e);
    		new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return authorisationJson;
	}

	/**
	 * Converts each authorisation transaction into one JSON row keyed by column name. Rows whose
	 * maker-checker status code is not "04" get actions gated by maker-checker rules. Rows with
	 * "04" get modify, delete and display actions gated by company ownership. The bank's entities
	 * are loaded once before the loop and decide whether ENTITY values and entity prefixes are
	 * used.
	 */
	private JSONArray getDisplayableList(RunData data, List<AuthorisationTnxFile> authorisationTnxFileList, String companyAbbvName, 
			String option, GTPCompany customerCompany) throws GTPException {
		JSONArray refIdsArr = new JSONArray();
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		List entities = null;
        // With a null company, entities stays null and every row is treated as having no entities.
        if (customerCompany != null) entities = com.oblatro.portal.entity.common.Entity.retrieveFromCompany(customerCompany.getIdAsString());
        for (AuthorisationTnxFile authorisationTnxFile : authorisationTnxFileList) {
        		AuthorisationTnx authorisationTnx =  authorisationTnxFile.getAuthorisationTnx();
        		Integer matrixId = authorisationTnx.getMatrix_id().getValue();
        		String tnxId = authorisationTnx.getTnx_id().getValue();
				String productCode = authorisationTnx.getProduct_code().getValue();
				String subProductCode = authorisationTnx.getSub_product_code().getValue();
				authorisationTnx.getSub_tnx_type_code().getValue();
        		String accountNumber = authorisationTnx.getAccount_no().getValue();
				String isoCode = authorisationTnx.getIso_code().toString();
				BigDecimal lmtAmt = authorisationTnx.getLmt_amt().getValue();
				String roles = authorisationTnx.getRole_name();
				// Reloads the file for this matrix and transaction id. Entity, product type and
				// tenor type are read after this call; the fields above are read before it.
				authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(matrixId.toString(), tnxId);
            	String entity = authorisationTnx.getEntity().toString();
            	String prodTypeCode = authorisationTnx.getProduct_type_code().getValue();
            	String tenorTypeCode = authorisationTnx.getTenor_type_code().getValue();
	
				String statusColumn = "";
				String makerUserNameColumn = "";
				//Prepare Actions Column
				StringBuilder actions = new StringBuilder();
				// The constant sits on the left of equals, so a null status code also enters this
				// branch; only "04" takes the else branch below.
				if (!"04".equals(authorisationTnx.getMc_tnx_stat_code().getValue())) {
					//Fetching MC specific values
					Integer makerId = authorisationTnx.getMaker_id().getValue();
					Integer checkerId = authorisationTnx.getChecker_id().getValue();
					String tnxStatCode = authorisationTnx.getMc_tnx_stat_code().getValue();
					String tnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();

					// When the company test passes, the encoded maker name and a localized status
					// fill the two columns. Otherwise the status cell gets a locked message built
					// with code "03" and the maker name stays empty.
					if (MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION", makerId, checkerId)) {
						makerUserNameColumn = authorisationTnx.getMakerUserName() == null ? "" : SecurityUtils.encodeHTML(authorisationTnx.getMakerUserName());
						statusColumn = MakerCheckerTools.getTransactionStatus(tnxTypeCode,tnxStatCode,language);
					}else{
						statusColumn = MakerCheckerTools.getLockedStatusMessage(data, "03");
					}

					// Every anchor below is shown only if buildAnchor returned one, the
					// maker-checker type code is not "53", the operation is valid for the current
					// status and type, and the company test passes. Returned-modify, cancel and
					// check also require isMakerCheckerSame to be false; draft and awaiting
					// modifications skip that test.
					if (makerCheckerEnabled) {
						A anchorModifyDraft = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_DRAFT_FEATURES", option,
								String.valueOf(matrixId), companyAbbvName, tnxId, null, "EDIT", null);
						if (anchorModifyDraft != null
								&& !"53".equals(tnxTypeCode)
								&& MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES",tnxStatCode, tnxTypeCode) 
								&& MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_DRAFT_FEATURES", makerId, checkerId)){
							actions.append(anchorModifyDraft);
						}
						
						A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_AWAITING_FEATURES", option,
								String.valueOf(matrixId), companyAbbvName, tnxId, null, "EDIT", null);
						if (anchorModifyAwaiting != null
								&& !"53".equals(tnxTypeCode)
								&& MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES",tnxStatCode, tnxTypeCode)
								&& MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_AWAITING_FEATURES", makerId, checkerId)){
							actions.append(anchorModifyAwaiting);
						}
						
						A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MAKER_MODIFY_FEATURES", option,
								String.valueOf(matrixId), companyAbbvName, tnxId, null, "EDIT", null);
						if (anchorModifyReturned != null
								&& !"53".equals(tnxTypeCode)
								&& MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES",tnxStatCode, tnxTypeCode)
								&& !MakerCheckerTools.isMakerCheckerSame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
								&& MakerCheckerTools.isMakerCheckerCompanySame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId)){
							actions.append(anchorModifyReturned);
						}
						
						// Confirmation text has the form entity / type / product / roles. The
						// entity part appears only when the bank has entities, and the type part
						// only when a type code is set. For example, entity E, type decoding to T,
						// product P and roles R give "E / T / P / R". It is HTML-encoded before it
						// goes into the anchor.
						StringBuilder messageCancel = new StringBuilder();
						if (entities != null && !entities.isEmpty()){
							messageCancel.append(entity).append(" / ");
						}
		                if (authorisationTnx.getTnx_type_code().getValue() != null) {
		                	messageCancel.append(Localization.getDecode(language, "C071", authorisationTnx.getTnx_type_code().getValue())).append(" / ");
		                }
						messageCancel.append(productCode).append(" / ").append(roles);
						
						A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CANCEL_FEATURES", option,
								String.valueOf(matrixId), companyAbbvName, tnxId, null, "CANCEL", SecurityUtils.encodeHTML(messageCancel.toString()));
						if (anchorCancel != null
								&& !"53".equals(tnxTypeCode)
								&& MakerCheckerTools.isValidOperation("CANCEL_FEATURES",tnxStatCode, tnxTypeCode)
								&& !MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
								&& MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES", makerId, checkerId)){
							actions.append(anchorCancel);
						}
						
						A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CHECK_FEATURES", option,
								String.valueOf(matrixId), companyAbbvName, tnxId, null, "CHECK", null);
						if (anchorApproveOrRejectOrReturn != null
								&& !"53".equals(tnxTypeCode)
								&& MakerCheckerTools.isValidOperation("CHECK_FEATURES",tnxStatCode, tnxTypeCode) 
								&& !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
								&& MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES", makerId, checkerId)){
							actions.append(anchorApproveOrRejectOrReturn);
						}
					}//End of Maker Checker section

					// Display sits outside the flag check, so it is offered even with
					// maker-checker off, subject to the "53" and valid-operation tests. It passes
					// no transaction id and uses the normalized matrix id.
					A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES", option,
							ConvertTools.normalizeXML(matrixId), companyAbbvName, null, null, "DISPLAY", null);
					if (anchorDisplay != null
							&& !"53".equals(tnxTypeCode)
							&& MakerCheckerTools.isValidOperation("DISPLAY_FEATURES",tnxStatCode, tnxTypeCode)){
						actions.append(anchorDisplay);
					}
				}else{
					// Master-style actions for status "04": buildAnchor gets no transaction id
					// here, and the matrix id goes through ConvertTools.normalizeXML instead of
					// String.valueOf.
					A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_FEATURES", option,
							ConvertTools.normalizeXML(matrixId), companyAbbvName, null, null, "EDIT", null);
					//Approved transaction which cannot be modified or deleted by parent company except bank.
					if (anchorModify != null) {
						// When the user's company owns the bank, the link is always added. When it
						// does not, or the company is null, the link is added only for the bank
						// maintenance option. For example, owner 7 with user company 7 always gets
						// it, while owner 9 with user company 7 gets it only under that option.
						if (customerCompany == null || !customerCompany.getOwner_id().equals(user.getCompanyId())){
							if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option))
								actions.append(anchorModify);
						}
						else { 
							actions.append(anchorModify);
						}
					}
					
					// The delete text follows the cancel pattern but adds the product-type (C011)
					// and tenor (C015) decodes, each with its separator only when present. For
					// example E / T / PT / TN / P / R.
					StringBuilder messageDelete = new StringBuilder();
					if (entities != null && !entities.isEmpty()){
						messageDelete.append(entity).append(" / ");
					}
	                if (authorisationTnx.getTnx_type_code().getValue() != null) {
	                	messageDelete.append(Localization.getDecode(language, "C071", authorisationTnx.getTnx_type_code().getValue())).append(" / ");
	                }
	                if (authorisationTnx.getProduct_type_code().getValue() != null) {
	                    messageDelete.append(Localization.getDecode(language, "C011", authorisationTnx.getProduct_type_code().getValue())).append(" / ");
	                }
	                if (authorisationTnx.getTenor_type_code().getValue() != null) {
	                	messageDelete.append(Localization.getDecode(language, "C015", authorisationTnx.getTenor_type_code().getValue())).append(" / ");
	                }
	                messageDelete.append(productCode).append(" / ").append(roles);
					A anchorDelete = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DELETE_FEATURES", option,
							ConvertTools.normalizeXML(matrixId), companyAbbvName, null, null, "DELETE", SecurityUtils.encodeHTML(messageDelete.toString()));
					//Approved transaction which cannot be modified or deleted by parent company except bank.
					if (anchorDelete != null) {
						if (customerCompany == null || !customerCompany.getOwner_id().equals(user.getCompanyId())){
							if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option))
								actions.append(anchorDelete);
						}
						else { 
							actions.append(anchorDelete);
						}
					}
					A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES", option,
							ConvertTools.normalizeXML(matrixId), companyAbbvName, null, null, "DISPLAY", null);
					// In this branch, display needs only a non-null anchor; no status or type
					// checks apply.
					if (anchorDisplay != null)
						actions.append(anchorDisplay);
				}
				IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
				aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
				aModify.setClass("gridItemEdit");
				// Values are collected in a map that JSONUtils.toJSON turns into one object.
				// Missing values are left out rather than set to null, so a row simply lacks that
				// key. ID carries the matrix id that the store uses as its identifier.
				Map extraJSONProperties = new HashMap();
				extraJSONProperties.put("ID", matrixId);
	            // Codes are shown as labels decoded in the user's language: C071 for transaction
	            // type, N001 for product, N047 for sub-product, C011 for product type and C015 for
	            // tenor.
	            if (authorisationTnx.getTnx_type_code().getValue() != null) {
	                extraJSONProperties.put("TYPE", Localization.getDecode(language, "C071", authorisationTnx.getTnx_type_code().getValue()));
	            }
	            if (productCode != null) {
	                extraJSONProperties.put("PRODUCTCODE", Localization.getDecode(language, "N001", productCode));
	            }
	            if (subProductCode != null) {
	                extraJSONProperties.put("SUBPRODUCTTYPE", Localization.getDecode(language, "N047", subProductCode));
	            }
	            if (prodTypeCode != null) {
	            	extraJSONProperties.put("PRODUCT_TYPE",Localization.getDecode(language,"C011",prodTypeCode));
	            	}
	            	if(tenorTypeCode !=null){
	            		extraJSONProperties.put("TENOR_TYPE",Localization.getDecode(language,"C015",tenorTypeCode));
	            	}
				
				if (accountNumber != null)
					extraJSONProperties.put("ACCOUNTNO", accountNumber);
				if (roles != null)
					extraJSONProperties.put("ROLE",roles);
				if (isoCode != null)
					extraJSONProperties.put("CURCODE", isoCode);
				// The amount is formatted with its currency code and the user's language; the grid
				// sorts this column with the AMOUNT comparator registered on the page.
				if (lmtAmt != null)
					extraJSONProperties.put("AMOUNT", ConvertTools.normalizeXML(lmtAmt, isoCode, language));
				if(entities != null && !entities.isEmpty())
					extraJSONProperties.put("ENTITY", entity);
				if (makerCheckerEnabled){
					extraJSONProperties.put("STATUS", statusColumn);
					extraJSONProperties.put("MAKER_USER", makerUserNameColumn);
				}
				extraJSONProperties.put("ACTION", actions.toString());
				// Extra columns are filled only when a company abbreviation is known. With a
				// transaction id they come from the transaction record. Without one, the master
				// record is loaded by matrix id and ACCOUNT, VERIFY and SEND are taken from it.
				if (companyAbbvName != null){
					if(tnxId != null){
						// A null account field object gives an empty string, so ACCOUNT is then
						// still set; it is left out only when getStringValue itself returns null.
						String  account = authorisationTnx.getAccount_no()==null ? "" : authorisationTnx.getAccount_no().getStringValue();
						if (account != null)
							extraJSONProperties.put("ACCOUNT", account);
						// VERIFY and SEND are copied only when both the object data and the
						// individual field are non-null; the field objects go into the map as they
						// are.
						if(!authorisationTnx.getObjectData().isNull()){
							if (!authorisationTnx.getObjectData().getField("verify").isNull())
								extraJSONProperties.put("VERIFY", authorisationTnx.getObjectData().getField("verify"));
							if (!authorisationTnx.getObjectData().getField("send").isNull())
								extraJSONProperties.put("SEND", authorisationTnx.getObjectData().getField("send"));
						}
						if (makerCheckerEnabled){
							extraJSONProperties.put("STATUS", statusColumn);  
							extraJSONProperties.put("MAKER_USER", makerUserNameColumn);  
						}
					}else{
						AuthorisationFile authFile = new AuthorisationFile();
						authFile.retrieveFileFromMatrixId(matrixId.toString());
						Authorisation authorisation = authFile.getAuthorisation();
						String  account = authorisation.getAccount_no()==null ? "" : authorisation.getAccount_no().getStringValue();
						if (account != null)
							extraJSONProperties.put("ACCOUNT", account);
						if(!authorisation.getObjectData().isNull()){
							if (!authorisation.getObjectData().getField("verify").isNull())
								extraJSONProperties.put("VERIFY", authorisation.getObjectData().getField("verify"));
							if (!authorisation.getObjectData().getField("send").isNull())
								extraJSONProperties.put("SEND", authorisation.getObjectData().getField("send"));
						}
					}
				}
				// Rows are appended in input order, so the ordering requested from
				// getAuthorisationList through order_col and order_type carries through to the
				// grid.
				refIdsArr.put(JSONUtils.toJSON(extraJSONProperties));
        }
        return refIdsArr;
	}

	/**
	 * Renders the empty add form. It resolves the target company and rejects banks not owned by
	 * the user's company. It then collects the bank's roles, seeds a new transaction file with
	 * defaults and lookup lists, adds a session token and crypto parameters, and runs the
	 * jurisdiction stylesheet over the file's XML. Each failure returns a localized ECS error
	 * element instead of throwing.
	 */
	public ElementContainer addAuthorisationMC(RunData data) {
		
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();	
		String option =  data.getParameters().getString("option");
		
		Object[] args = { Localization.getGTPString(language, "FEATURES_AUTHORISATION"), Localization.getGTPString(language, "FEATURES_ACTION_ADD") };
		
		String companyName;
		String companyType;
		GTPCompany updatedCompany = null;
		
		try {
			// For the bank maintenance option the target is the company parameter: with the user's
			// own type when it names the user's company, and with "01" otherwise. Any other option
			// targets the user's own company.
			if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)){
				companyName = data.getParameters().getString("company", null);
				if (companyName == null) 
					return new GTPException(data, "Save Bank Authorisation").toECS(language, "FEATURES_IDENTIFY_KO", args);
				
				if (user.getCompany().equals(companyName))
					companyType = user.getCompanyType();
				else 
					companyType = "01";
			}
			else{
				companyName = user.getCompany();
				companyType = user.getCompanyType();
			}
			updatedCompany = GTPSecurity.getCompany(companyName, companyType);
		} catch (Exception e) {
			LOG.error("Add Bank Authorisation", e);
			return new GTPException(data, "Add Bank Authorisation", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		//Only the owning company may add an authorisation for the bank
		if (updatedCompany.getOwner_id() == null || !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))){
			return new GTPException(data, "Add Bank Authorisation, bank : " + companyName).toECS(language, "FEATURES_BELONG_KO", args);
		}
		
		GTPAccessControlList companyACL = null;
		try {
			companyACL = GTPSecurity.getACL(updatedCompany);
		} catch (GTPException gtpException) {
			LOG.error("Add Authorisation in Maker Checker", gtpException);
			return new GTPException(data, "Add Authorisation in Maker Checker", gtpException).toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
		}
		GTPRoleSet attachedRoles = companyACL.getRoles();

		//Adding available features to the presentation section
		AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
		// Defaults for a new matrix: wildcard indicator 111, amount type "0", the target company's
		// id and branch code "00001". The stylesheet renders the form from these values.
		authorisationTnxFile.getAuthorisationTnx().getWild_card_ind().setValue(new Integer(111));
		authorisationTnxFile.getAuthorisationTnx().getAmt_type().setValue("0");
		authorisationTnxFile.getAuthorisationTnx().getCompany_id().setValue(updatedCompany.getIdAsInteger());
		authorisationTnxFile.getAuthorisationTnx().getBrch_code().setValue("00001");

		StringBuilder availableRoles = new StringBuilder();
		//Admin roles are left out of the available roles
		Iterator roleItr = attachedRoles.elements();
		while (roleItr.hasNext())
		{
			GTPRole currentRole = (GTPRole) roleItr.next();
			String roleName = currentRole.getName();
			// The three role names are excluded by exact match; the XML of every other role is
			// concatenated into the single avail_roles value.
			if (!("sy_bank_group_admin_user".equals(roleName)) && !("sy_bank_admin_user".equals(roleName)) && !("sy_admin_user".equals(roleName)))
				availableRoles.append(currentRole.toXML());
		}
		XMLTextField fieldAvailRoles = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
		fieldAvailRoles.setValue(availableRoles.toString());
		fieldAvailRoles.setName("avail_roles");
		authorisationTnxFile.getPresentationFields().addField("avail_roles", fieldAvailRoles);

		//Adding given products to the presentation section
		XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
		// The product list is built with the target company's type, not the user's.
		fieldAvailProducts.setValue(ProductTool.availableProductsListAsXML(data, null,true,updatedCompany.getType()));
		fieldAvailProducts.setName("avail_products");
		authorisationTnxFile.getPresentationFields().addField("avail_products", fieldAvailProducts);

		List entities;
		try {
			entities = com.oblatro.portal.entity.common.Entity.retrieveFromCompany(updatedCompany.getIdAsString());
		} catch (Exception e) {
			LOG.error("Error retrieving entities ",e);
			return new GTPException (data, "Add Customer Authorisation", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		// The entities field is added empty, and only when the target company has entities.
		if(entities != null && !entities.isEmpty())
			authorisationTnxFile.getPresentationFields().addField("entities", new StringField());

		//Prepare xsl parameters
		Map dic = new HashMap();
		dic.put("nextscreen", data.getScreen());
		// The stylesheet always receives the maintenance option, whatever option came in, while
		// override_company_abbv_name is set only when that option was requested.
		dic.put("option", "BANK_AUTHORISATION_MAINTENANCE_MC");
		dic.put("rundata", data);
		dic.put("company_type", updatedCompany.getType());
		dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
		dic.put(ALLOW_DRAFT_MODE, true);
		dic.put("hideMasterViewLink","true");
		if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option))
            dic.put("override_company_abbv_name", companyName);
		// Generating Unique Key for Identifying the Session
		try {
			// The token is derived from the user's company abbreviation and user id; if generation
			// fails, the form is not rendered and TOKEN_KO is returned.
			dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
		} catch (GTPException gtpException) {
			LOG.error("Check Authorisaton", gtpException);
			return new GTPException(data, "Check Authorisaton", gtpException).toECS(language, "TOKEN_KO", args);
		}

		// Runs after the defaults are set and before the code lists are added, so the audit
		// context sees the transaction header as seeded above together with any levels the file
		// holds.
		addAuditContext(data, authorisationTnxFile, attachedRoles);
		//Add tenor type code, product type code and transaction type code details
		try {
        	//Additional Fields Start 
            XMLTextField tenorField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
            // Each list is built with the "*" argument and its code table id, then stored under
            // the name the generated XML uses: tenor from C015, product type from C011 and
            // transaction types from C071.
            tenorField.setValue(Utils.buildTenorTypeDetailsXml(data, "*", "C015"));
            tenorField.setName("tenor");
            authorisationTnxFile.getPresentationFields().addField("tenor", tenorField);

            XMLTextField productTypeCodeField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
            productTypeCodeField.setValue(Utils.buildProductTypeCodeDetailsXml(data, "*", "C011", true));
            productTypeCodeField.setName("prod_type_code");
            authorisationTnxFile.getPresentationFields().addField("prod_type_code", productTypeCodeField);

			XMLTextField tnxTypeCodes = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			tnxTypeCodes.setValue(Utils.buildCodeDataFields(data, "*", "C071", TNX_TYPE_CODE_DETAILS,TNX_TYPE_CODE_VAL,TNX_TYPE_CODE_DESC, "Y"));
			tnxTypeCodes.setName(TNX_TYPE_CODES);
			authorisationTnxFile.getPresentationFields().addField(TNX_TYPE_CODES, tnxTypeCodes);
			//Additional Fields End
		} catch (GTPException e1) {
			LOG.error("Display Authorisation", e1);
			return new GTPException(data, "Display Authorisation", e1).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		try {
			// Crypto parameters go into the same map just before the transform, so they reach the
			// stylesheet with the other parameters.
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			String content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(authorisationTnxFile.toXML(language))), 
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_URL),dic);
			return new ElementContainer(new ClearElement(content));
		}
		catch (Exception e) {
			LOG.error("Add Authorisation", e);
			return new GTPException(data, "Add Authorisation", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Dispatches on the exact class name, so only AuthorisationTnxFile and AuthorisationFile
	 * themselves are handled and any other Validatable is ignored. The header record goes into the
	 * audit context first. Then each level's role is looked up by id in the company's role set,
	 * its name is stored on the level, and the level is recorded.
	 */
	private void addAuditContext(RunData data, Validatable validatableFile, GTPRoleSet attachedRoles) {
        if (AuthorisationTnxFile.class.getName().equals(validatableFile.getClass().getName())) {

            AuthorisationTnxFile authorisationTnxFile = (AuthorisationTnxFile) validatableFile;

            Audit.updateContext(data, authorisationTnxFile.getAuthorisationTnx(), "Y", true);

			List<LevelTnx> levelTnxList = authorisationTnxFile.getLevels();
			for (LevelTnx levelTnx : levelTnxList) {
                GTPRole role = attachedRoles.getRole(levelTnx.getRole_id().getValue().intValue());
                levelTnx.setRoleName(role.getName());
                Audit.updateContext(data, levelTnx);
            }
        }
        else if (AuthorisationFile.class.getName().equals(validatableFile.getClass().getName())) {

            AuthorisationFile authorisationFile = (AuthorisationFile) validatableFile;

            Audit.updateContext(data, authorisationFile.getAuthorisation(), "Y", true);

            List<Level> levelList = authorisationFile.getLevels();
            for (Level level : levelList) {
                GTPRole role = attachedRoles.getRole(level.getRole_id().getValue().intValue());
                level.setRoleName(role.getName());
                Audit.updateContext(data, level);
            }
        }
    }
	
	public ElementContainer checkAuthorisationMC(RunData data){
		
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();	
		String operation = data.getParameters().getString("operation");
		String featureId = data.getParameters().getString("featureid");
        String tnxId = data.getParameters().getString("tnxid");
		String option =  data.getParameters().getString("option");
		
        // These first arguments carry the raw feature id; they are replaced by the entity-based
        // name once the transaction has loaded.
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", featureId);
       if (  (featureId != null) && (tnxId != null)){

           String companyName;
   		   String companyType;

		   GTPCompany updatedCompany = null;

   		   // Same target resolution as the add form: for the maintenance option, the company
   		   // parameter with the user's type or "01"; otherwise the user's own company.
   		   if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)){
       		   companyName = data.getParameters().getString("company", null);
       		   if (companyName == null) 
       			   return new GTPException(data, "Add Bank Authorisation").toECS(language, "FEATURES_IDENTIFY_KO", args);
       		   
       		   if (user.getCompany().equals(companyName)){
       			   companyType = user.getCompanyType();
       		   }
       		   else{ 
       			   companyType = "01";
       		   }
       	   }
       	   else{
       		   companyName = user.getCompany();
       		   companyType = user.getCompanyType(); 
       	   }	
   		   
   		   try {
   			   updatedCompany = GTPSecurity.getCompany(companyName, companyType);
   		   } catch (Exception e) {
   			   LOG.error("Add Bank Authorisation", e);
   			   return new GTPException(data, "Add Bank Authorisation", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
   		   } 

   		   // The ownership test applies only when the target differs from the user's company; the
   		   // user's own company skips it.
   		   if (!companyName.equals(user.getCompany())){
	            //Another company's authorisation may only be checked by its owner
	            if (updatedCompany.getOwner_id() == null || !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))){
	            	return new GTPException(data, "Add Bank Authorisation, bank : " + companyName).toECS(language, "FEATURES_BELONG_KO", args);
	            }
   		   }

   		   AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();

           try {
                authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(featureId,tnxId);
                // An empty record means no transaction matches the matrix and transaction ids, and
                // the user gets the not-found message formatted with the feature-id arguments.
                if (authorisationTnxFile.getAuthorisationTnx().isEmpty()) {
                    MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
                    return new ElementContainer(new ClearElement(MessageFormat.format(
                                    Localization.getGTPString(language,
                                    		"ERROR_ACTION_TRANSACTION_NOT_FOUND"),
                                    args)));
                }
                else {
                    args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", getFeatureNameTnx(authorisationTnxFile.getAuthorisationTnx(),language));
                }
                GTPSecurity.getACL(updatedCompany).getRoles();
            } catch (Exception gtpe) {
				LOG.error("Check Authorisation " ,gtpe);
                return new GTPException(data, "Check Authorisation ", gtpe).toECS(language, "ERROR_MSG_GLOGAL_FORM");
            }

           String tnxStatCode = authorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue();
           String tnxTypeCode = authorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code().getValue();
           Integer makerId = authorisationTnxFile.getAuthorisationTnx().getMaker_id().getValue();
           Integer checkerId = authorisationTnxFile.getAuthorisationTnx().getChecker_id().getValue();

           // The guards run in a fixed order: valid state, then maker and checker not the same,
           // then same company. The first failure decides the message, and nothing is rendered
           // after it.
           if (!MakerCheckerTools.isValidOperation(operation,tnxStatCode, tnxTypeCode)) {
        	   MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
               return new ElementContainer(new ClearElement(Localization.getGTPString(language,
            		   "ERROR_ACTION_NOT_IN_VALID_STATE")));
           }

           try {
               // Errors thrown by the sameness check are reported as an ACL retrieval failure; the
               // company check below reports its errors as an unknown maker or checker.
               if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
                   MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
                   return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                		   "MAKER_CHECKER_SAME_KO")));
               }
    		}catch (Exception exception) {
				LOG.error("Unable to retrieve User ACL", exception);
                return new GTPException(data, "Unable to retrieve User ACL",exception).toECS(language, "FEATURES_KO");
    		}

           try {
               if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
            	   MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
                   return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                		   "MAKER_CHECKER_SAME_COMPANY_KO")));
               }
    		} catch (GTPException e) {
    			LOG.error("Maker checker Approve: Maker or checker Unknown", e);
                return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
			}

		   GTPAccessControlList companyACL = null;
		   try {
			   companyACL = GTPSecurity.getACL(updatedCompany);
		   } catch (GTPException gtpException) {
			   LOG.error("Add Authorisation", gtpException);
			   return new GTPException(data, "Add Authorisation", gtpException).toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
		   }
		   GTPRoleSet attachedRoles = companyACL.getRoles();

		   StringBuilder availableRoles = new StringBuilder();
		   //Admin roles are left out of the available roles
		   Iterator roleItr = attachedRoles.elements();
		   while (roleItr.hasNext())
		   {
			   GTPRole currentRole = (GTPRole) roleItr.next();
			   String roleName = currentRole.getName();
			   if (!("sy_bank_group_admin_user".equals(roleName)) && !("sy_bank_admin_user".equals(roleName)) && !("sy_admin_user".equals(roleName)))
				   availableRoles.append(currentRole.toXML());
		   }
		   XMLTextField fieldAvailRoles = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			fieldAvailRoles.setValue(availableRoles.toString());
			fieldAvailRoles.setName("avail_roles");
			authorisationTnxFile.getPresentationFields().addField("avail_roles", fieldAvailRoles);
			
			XMLTextField fieldMakerCheckerStatus = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			fieldMakerCheckerStatus.setValue(" ");
			fieldMakerCheckerStatus.setName("maker_checker_status");
			authorisationTnxFile.getPresentationFields().addField("maker_checker_status", fieldMakerCheckerStatus);
		   
			List entities;
			try {
				updatedCompany = GTPSecurity.getCompany(companyName, companyType);
				entities = com.oblatro.portal.entity.common.Entity.retrieveFromCompany(updatedCompany.getIdAsString());
			} catch (Exception e) {
				LOG.error("Add Customer Authorisation",e);
				return new GTPException (data, "Add Customer Authorisation", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
			}
			if(entities != null && !entities.isEmpty())
				authorisationTnxFile.getPresentationFields().addField("entities", new StringField(0));
			
	
			 //Prepare xsl parameters
			Map dic = new HashMap();
			dic.put("nextscreen",data.getScreen());
			dic.put("option", option);
			dic.put("rundata",data);
			
			//Adding Master View link
			String masterLink = MakerCheckerTools.getMasterViewLink(featureId,null,null,"BANK_AUTHORISATION");
			dic.put("master_url", masterLink);
			
			// Menu items depend on CHECK mode, the flag and the transaction's type and status
			// codes, and are written into the same parameter map.
			MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
			// processdttm is the later of the maker and checker times in milliseconds, as computed
			// by getProcessDTTM.
			dic.put("processdttm", getProcessDTTM(authorisationTnxFile.getAuthorisationTnx()));
			if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)){
	            dic.put("override_company_abbv_name", companyName);
			}
			
			dic.put("company_type", updatedCompany.getType());
			
			try {
				dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
				// Unlike the add form, the check form also receives client-side encryption keys; a
				// failure there returns TOKEN_KO, the same as a token failure.
				SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
  	        } catch (GTPException gtpException) {
				LOG.error("Check Authorizaton", gtpException);
  	            return new GTPException(data, "Check Authorizaton", gtpException).toECS(language, "TOKEN_KO", args);
  	        }      
			
			addAuditContext(data, authorisationTnxFile, attachedRoles);
			//Add tenor type code, product type code and transaction type code details
			try {
	        	//Additional Fields Start 
	            XMLTextField tenorField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
	            tenorField.setValue(Utils.buildTenorTypeDetailsXml(data, "*", "C015"));
	            tenorField.setName("tenor");
	            authorisationTnxFile.getPresentationFields().addField("tenor", tenorField);

	            XMLTextField productTypeCodeField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
	            productTypeCodeField.setValue(Utils.buildProductTypeCodeDetailsXml(data, "*", "C011", true));
	            productTypeCodeField.setName("prod_type_code");
	            authorisationTnxFile.getPresentationFields().addField("prod_type_code", productTypeCodeField);

				XMLTextField tnxTypeCodes = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
				tnxTypeCodes.setValue(Utils.buildCodeDataFields(data, "*", "C071", TNX_TYPE_CODE_DETAILS,TNX_TYPE_CODE_VAL,TNX_TYPE_CODE_DESC, "Y"));
				tnxTypeCodes.setName(TNX_TYPE_CODES);
				authorisationTnxFile.getPresentationFields().addField(TNX_TYPE_CODES, tnxTypeCodes);
				//Additional Fields End
			} catch (GTPException e1) {
				LOG.error("Display Authorisation", e1);
				return new GTPException(data, "Display Authorisation", e1).toECS(language, "FEATURES_IDENTIFY_KO", args);
			}
        	String content;	
			try {
				CryptoUtility.populateTransactionCryptoParams(data, dic);
				content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(authorisationTnxFile.toXML(language))), 
						PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_JURISDICTION_URL),dic);
				return new ElementContainer(new ClearElement(content));
			} catch (Exception e) {
				LOG.error("Add Authorisation", e);
    			return new GTPException(data, "Add Authorisation", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
        }
       // Reached only when featureid or tnxid is missing; every other path returns inside the
       // block above.
       MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
        return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));       
	}
	
	/**
	 * Saves a new authorisation posted as XML in transactiondata. After it resolves and checks the
	 * target company, it builds either a pending transaction record with maker data (maker-checker
	 * on) or a master record (off). It validates the record against existing authorisations and
	 * saves it inside a pool transaction. It returns the localized success message for the
	 * operation, or an error element.
	 */
	public ElementContainer saveNewAuthorisationMC(RunData data){
		
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String operation = data.getParameters().getString("operation", null);
		String option =  data.getParameters().getString("option", null);
		
		// The arguments start without a feature name and are replaced after the save with a
		// description of the stored record.
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", null);
		//Fetch Transaction Data
		String xmlString = data.getParameters().getString("transactiondata", null);
		// Missing XML stops the save before any company lookup or database work.
		if (xmlString == null) {
			MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
            		"FEATURES_KO")));
        }

       String companyName;
	   String companyType;
	   if ("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)){
   		   companyName = data.getParameters().getString("company", null);
   		   if (companyName == null) 
   			   return new GTPException(data, "Save Bank Authorisation").toECS(language, "FEATURES_IDENTIFY_KO", args);
   		   
   		   if (user.getCompany().equals(companyName)){
   			   companyType = user.getCompanyType();
   		   }
   		   else{ 
   			   companyType = "01";
   		   }
   	   }
   	   else{
   		   companyName = user.getCompany();
   		   companyType = user.getCompanyType(); 
   	   }
       	GTPCompany updatedCompany = null;
   		try {
   			updatedCompany = GTPSecurity.getCompany(companyName, companyType);
		} catch (Exception e) {
			LOG.error("Save Bank Authorisation", e);
			return new GTPException(data, "Save Bank Authorisation", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		// As in the check form, only a different company is subject to the ownership test.
		if (!companyName.equals(user.getCompany())){
			//Another company's authorisation may only be saved by its owner
			if (updatedCompany.getOwner_id() == null || !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))){
				return new GTPException(data, "Save Bank Authorisation, bank : " + companyName).toECS(language, "FEATURES_BELONG_KO", args);
			}
		}
		GTPAccessControlList companyACL = null;
		try {
			try {
				companyACL = GTPSecurity.getACL(updatedCompany);
			} catch (GTPException gtpException) {
				LOG.error("Add Authorisation", gtpException);
				return new GTPException(data, "Add Authorisation", gtpException).toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
			}
			GTPRoleSet attachedRoles = companyACL.getRoles();
			// The flag picks the storage: true writes transaction rows with maker fields, false
			// writes the master record directly.
			if (makerCheckerEnabled){
				AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile(xmlString,language);
				AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
				
				Integer matrixId;
				try {
					// A generation failure returns before anything is written or a transaction is
					// begun.
					matrixId = new Integer(AuthorizationMatrixIdGenerator.generate());
				} 
				catch (Exception e) {
					LOG.error("Get new Matrix ID for authorisation", e);
					return new GTPException(data, "Get new Matrix ID for authorisation", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
				}
				authorisationTnx.getMatrix_id().setValue(matrixId);
				authorisationTnx.getCompany_id().setValue(updatedCompany.getIdAsInteger());
				// The current user becomes the maker; no checker is set on a new record.
				authorisationTnx.getMaker_id().setValue(new Integer(user.getId()));
				//Initializing bank side transaction as New
				authorisationTnx.getMc_tnx_type_code().setValue("01");
				String mcTnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
				
				//Validating the authorisation , Checking for the exixtence of another Authorisation with same features for the given parent Company
		        if ("01".equals(mcTnxTypeCode) || "02".equals(mcTnxTypeCode)) {
		        	// This duplicate check runs before the status, transaction id and levels are
		        	// filled in. A match returns FEATURES_EXIST_KO before any pool transaction
		        	// starts.
		        	if (!Utils.validateAuthorisation(authorisationTnxFile)) {
						return new ElementContainer(new ClearElement(MessageFormat.format(
								Localization.getGTPString(language,"FEATURES_EXIST_KO"),
								args)));
		        	}
		        }
		        
		        // operation is compared with equals here, so it must be present on this path; a
		        // null reaches the outer catch. DRAFT_FEATURES saves with status "01", and any
		        // other operation with "02".
		        if(operation.equals("DRAFT_FEATURES")){
		        	authorisationTnx.getMc_tnx_stat_code().setValue("01");
					
				}else{
					authorisationTnx.getMc_tnx_stat_code().setValue("02");
				}
				// One transaction id and one timestamp are created here and shared by the header
				// and all of its levels.
				authorisationTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				Timestamp time = new Timestamp(System.currentTimeMillis());
				authorisationTnx.getMaker_dttm().setValue(time);
				
				List levels = authorisationTnxFile.getLevels();
				Iterator iterator = levels.iterator();
				int i = 0;
				// Each level gets a fresh level id and its position as order number, starting at
				// 0, so three levels receive 0, 1 and 2. Matrix, company, transaction, maker,
				// status and time are copied from the header, which is why this loop runs after
				// those header fields are set.
				while(iterator.hasNext()) {
					LevelTnx levelTnx = (LevelTnx) iterator.next();
					levelTnx.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
					levelTnx.setOrder_number(new IntegerField(i++));
					levelTnx.getMatrix_id().setValue(authorisationTnx.getMatrix_id().getValue());
					levelTnx.getCompany_id().setValue(authorisationTnx.getCompany_id().getValue());
					levelTnx.getTnx_id().setValue(authorisationTnx.getTnx_id().getValue());
					levelTnx.getMaker_id().setValue(authorisationTnx.getMaker_id().getValue());
					levelTnx.getMc_tnx_stat_code().setValue(authorisationTnx.getMc_tnx_stat_code().getValue());
					levelTnx.getMaker_dttm().setValue(authorisationTnx.getMaker_dttm().getValue());
				}

				// The save and the role lookups for the message happen inside the transaction; the
				// audit context is updated only after the commit.
				PoolBrokerService.beginTransaction();
				authorisationTnxFile.save();
				// Role names for the message are fetched one by one; a failed lookup is only
				// logged, so the message may lack that role.
				args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", getFeatureNameTnx(authorisationTnx, authorisationTnxFile, language));
				PoolBrokerService.commitTransaction();
				addAuditContext(data, authorisationTnxFile, attachedRoles);
			}
			else{
				// Without maker-checker the master record is written directly: no maker, status or
				// transaction id is set, and levels receive ids but no order number.
				AuthorisationFile authorisationFile = new AuthorisationFile(xmlString,language);
				Authorisation authorisation = authorisationFile.getAuthorisation();
				
				Integer matrixId;
				try {
					matrixId = new Integer(AuthorizationMatrixIdGenerator.generate());
				} 
				catch (Exception e) {
					LOG.error("Get new Matrix ID for authorisation", e);
					return new GTPException(data, "Get new Matrix ID for authorisation", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
				}
				authorisationFile.getAuthorisation().getMatrix_id().setValue(matrixId);
				authorisationFile.getAuthorisation().getCompany_id().setValue(updatedCompany.getIdAsInteger());
				List levels = authorisationFile.getLevels();
				Iterator iterator = levels.iterator();
				while(iterator.hasNext()) {
					Level level = (Level) iterator.next();
					level.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
					level.getMatrix_id().setValue(authorisation.getMatrix_id().getValue());
					level.getCompany_id().setValue(authorisation.getCompany_id().getValue());
				}
				 // Here the duplicate check runs after the ids are assigned, but still before the
				 // transaction begins.
				 if (!Utils.validateAuthorisation(authorisationFile)) {
						return new ElementContainer(new ClearElement(MessageFormat.format(
								Localization.getGTPString(language,"FEATURES_EXIST_KO"),
								args)));
		         }
				PoolBrokerService.beginTransaction();
				authorisationFile.save();
				args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", prepareAuthMsg(authorisationFile, language));
				PoolBrokerService.commitTransaction();
				addAuditContext(data, authorisationFile, attachedRoles);
			}
	        // The success message key depends on both the operation and the maker-checker flag.
	        String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
	        return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));	
		} catch (Exception gtpException) {
			LOG.error("", gtpException);
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error("", ee);
				new GTPException(data, ee.toString());
			}
			return new GTPException(data, "Save New Authorisation", gtpException).toECS(language, "FEATURES_ACTION_KO", args);
		}
    }
	
	/**
	 * Returns the later of the maker and checker timestamps of the transaction
	 * @param authorisationTnx
	 * @return long value of last processed time
	 */
	protected long getProcessDTTM(AuthorisationTnx authorisationTnx) {
		Date makerDTTM = authorisationTnx.getMaker_dttm().getValue();
		Date checkerDTTM =  authorisationTnx.getChecker_dttm().getValue();
		long makerDTTMLong = makerDTTM == null ? 0: makerDTTM.getTime();
		long checkerDTTMLong= checkerDTTM == null ? 0: checkerDTTM.getTime();
		// A null time counts as 0. For example, maker 1000 and checker 2500 give 2500, and a null
		// checker time gives the maker time.
		long processDTTM =  makerDTTMLong > checkerDTTMLong ? makerDTTMLong:checkerDTTMLong;
		return processDTTM;
	}
	
	/**
	 * Returns the entity of the Authorisation, which is used in various messages
	 * @param authorisationTnx
	 * @param language
	 * @return string value of the authorisation
	 */
	protected String getFeatureNameTnx(AuthorisationTnx authorisationTnx, String language) {
		StringBuilder feature = new StringBuilder();
		String entity = authorisationTnx.getEntity().toString();
		// Only the entity goes into the name, so the result is the entity text alone, or empty
		// when there is none.
		if(entity != null){
			feature.append(entity);
		}
		return feature.toString();
	}
	
	/**
	 * Builds "entity / type / product / roles " for messages. The type is decoded from C071, and
	 * role names come from GTPSecurity.getRole by each level's role id. Roles are joined by "=>"
	 * when sequential is "Y", otherwise by ",". For example, entity E, type T, product P and roles
	 * A and B with sequential "Y" give "E / T / P / A=>B ".
	 */
	protected String getFeatureNameTnx(AuthorisationTnx authorisationTnx, AuthorisationTnxFile authorisationTnxFile, String language) {
		StringBuilder authMsg = new StringBuilder("");
		authMsg.append(authorisationTnx.getEntity().getValue()).append(" / ");
		String transactionTypeString = Localization.getDecode(language, "C071", authorisationTnx.getTnx_type_code().getValue());
		authMsg.append(transactionTypeString).append(" / ");
		authMsg.append(authorisationTnx.getProduct_code().getValue()).append(" / ");
		List<LevelTnx> levels = authorisationTnxFile.getLevels();
		// The separator is written before each role after the first, even if that role's lookup
		// then fails, so a failed role leaves an empty slot between separators.
		for(int i = 0; i < levels.size(); i ++){
			if(i != 0){
				if ("Y".equals(authorisationTnx.getSequential().getValue()))
					authMsg.append("=>");
				else
					authMsg.append(",");
			}
			try {
				GTPRole role = GTPSecurity.getRole(levels.get(i).getRole_id().getValue().intValue());
				authMsg.append(role.getName());
			} catch (DataBackendException e) {
				LOG.error(e.getMessage(), e);
			} catch (UnknownEntityException e) {
				LOG.error(e.getMessage(), e);
			}
		}
		// A trailing space ends the text, and it is present even when there are no levels.
		return authMsg.append(" ").toString();
	}
	
	/**
	 * Same format as the three-argument getFeatureNameTnx but for a master record; here a failed
	 * role lookup logs only the message, without the stack trace.
	 */
	protected String prepareAuthMsg(AuthorisationFile authorisationFile, String language) {
		StringBuilder authMsg = new StringBuilder("");
		authMsg.append(authorisationFile.getAuthorisation().getEntity().getValue()).append(" / ");
		String transactionTypeString = Localization.getDecode (language, "C071", authorisationFile.getAuthorisation().getTnx_type_code().getValue());
		authMsg.append(transactionTypeString).append(" / ");
		authMsg.append(authorisationFile.getAuthorisation().getProduct_code().getValue()).append(" / ");
		List<Level> levels = authorisationFile.getLevels();
		for(int i = 0; i < levels.size(); i ++){
			if(i != 0){
				if ("Y".equals(authorisationFile.getAuthorisation().getSequential().getValue()))
					authMsg.append("=>");
				else
					authMsg.append(",");
			}
			try {
				GTPRole role = GTPSecurity.getRole(levels.get(i).getRole_id().getValue().intValue());
				authMsg.append(role.getName());
			} catch (DataBackendException e) {
				LOG.error(e.getMessage());
			} catch (UnknownEntityException e) {
				LOG.error(e.getMessage());
			}
		}
		return authMsg.append(" ").toString();
	}
	
	/**
	 * Adds the product and sub-product linked selects to searchFormRows and returns the container
	 * that receives their script. When maker-checker is on, it also adds the common status search
	 * rows.
	 */
	private ElementContainer buildSearchFrom(RunData data, String language,	List searchFormRows) {
		ElementContainer linkedListScript = new ElementContainer();
		searchFormRows.addAll(ProductTool.productSubProductLinkedSelects(data, linkedListScript,null,null,true));
		
		// Reads the global setting directly rather than the instance field. The status rows are
		// built with no special cases and with seven listed statuses excluded.
		if (GTPSecurity.isMakerCheckerEnabled()) {
			List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
			List<MakerCheckerStatus> excludeSpecialCases =  new ArrayList<MakerCheckerStatus>();
			excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
			MakerCheckerTools.buildSearchFormCommon(language, searchFormRows ,specialCases, excludeSpecialCases
					);
		}
		return linkedListScript;
	}
}
