/*
 * Builds two bank-side maker-checker screens for counterparties and answers the AJAX requests that
 * fill their grids. Each screen method stores the screen name in the static SCREEN_NAME and checks
 * the user's company. It then renders a search form and an EnhancedDataGrid whose
 * ItemFileReadStore points at MCBankSystemSearchAction with an ajaxoption key. The JSON methods
 * read the same form fields and query this bank's master beneficiaries over JDBC, either swapping
 * in open beneficiary transactions or collecting pending-activation ones, and turn each into a
 * JSON item with HTML action anchors. Anchors read SCREEN_NAME, and the per-instance
 * makerCheckerEnabled flag decides extra columns, links and queries.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.pagination.PaginationParams;
import com.oblatro.portal.common.pagination.PaginationResult;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.CustomerSearchListTools;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiaryTnx;
import com.oblatro.portal.util.db.SearchCriteria;
import com.oblatro.portal.util.db.adapter.DBAdapter;
import com.oblatro.portal.util.db.adapter.DBMSSQL;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class BSFCounterPartyListMCPortlet.
 */
public class BSFCounterPartyListMCPortlet extends ActionPortlet {

	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(BSFCounterPartyListMCPortlet.class);

	/** The Constant SELECT_B_BENEFICIARY_ID_FROM. */
	private static final String SELECT_B_BENEFICIARY_ID_FROM = "select b.beneficiary_id from ";

	/** The Constant ITEMS. */
	private static final String ITEMS = "items";

	/** The Constant NO_DATA_MESSAGE. */
	private static final String NO_DATA_MESSAGE = "noDataMessage";

	/** The Constant LOADING_MESSAGE. */
	private static final String LOADING_MESSAGE = "loadingMessage";

	/** The Constant CAPTION. */
	private static final String CAPTION = "caption";

	/** The Constant ERROR_WHILE_PROCESSING_BSF_EXTERNAL_ACCOUNT_LIST_GET_EXTERNAL_ACCOUNTS_JSONMC. */
	private static final String ERROR_WHILE_PROCESSING_BSF_EXTERNAL_ACCOUNT_LIST_GET_EXTERNAL_ACCOUNTS_JSONMC = "Error while processing BSFExternalAccountList.getExternalAccountsJSONMC()";

	/** The Constant ERROR_FAILED_TO_FETCH_THE_JSON_OBJ_VALUES. */
	private static final String ERROR_FAILED_TO_FETCH_THE_JSON_OBJ_VALUES = "Error - Failed to fetch the JSON obj values";

	/** The Constant ERROR_COMPANY_NOT_FOUND. */
	private static final String ERROR_COMPANY_NOT_FOUND = "Error - Company not found";

	/** The Constant ERROR_MSG_GLOGAL_LIST. */
	private static final String ERROR_MSG_GLOGAL_LIST = "ERROR_MSG_GLOGAL_LIST";

	/** The Constant AJAXOPTION. */
	private static final String AJAXOPTION = "?ajaxoption=";

	/** The Constant CPTY_OPTION. */
	private static final String CPTY_OPTION = "&option=";

	/** The Constant B. */
	private static final String B = "  b , ";

	/** The Constant MAXLENGTH. */
	private static final String MAXLENGTH = "maxlength";

	/** The Constant BENEFICIARY_ID. */
	private static final String BENEFICIARY_ID = "beneficiary_id";

	/** The Constant CPTY_ABBV_NAME. */
	private static final String CPTY_ABBV_NAME = "cpty_abbv_name";

	/** The Constant ABBV_NAME. */
	private static final String ABBV_NAME = "abbv_name";

	/** The Constant ASSOCIATION_STATUS. */
	private static final String ASSOCIATION_STATUS = "status";

	/** The Constant BANK_CPTY_CUST_MC. */
	private static final String BANK_CPTY_CUST_MC = "BSFCPTYCSTASCMC";

	/** The Constant BANK_CPTY_CUST_ACTV_MC. */
	private static final String BANK_CPTY_CUST_ACTV_MC = "BSFCPTYCSTACTVASCMC";

	/** The Constant GET_BANK_CLIENT_DATA_URL. */
	private static final String GET_BANK_CLIENT_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath()
			+ "/screen/AjaxScreen/action/MCBankSystemSearchAction";

	/** The Constant SCREEN_NAME. */
	protected static String SCREEN_NAME = "";

	/**
	 * Constant for sql query for master beneficiary table, to retrieve beneficiary_Id for which the customer is
	 * associated and yet to be associated.
	 */
	private static final String SQL_GET_MASTER_BENEFICIARIES = "select b.beneficiary_id from GTP_MASTER_BENEFICIARY  b , GTP_COMPANY c where 1=1 and b.fscm_enabled = ? and b.company_id = c.company_id and c.owner_id = ? ";

	/**
	 * Constant for sql query for beneficiary tnx table, to retrieve beneficiary details and to fetch details like
	 * whether company is associated or not.
	 */
	private static final String SQL_GET_BENEFICIARIES_FROM_TNX = "select distinct beneficiary_id,tnx_id from GTP_BENEFICIARY_TNX "
			+ "where beneficiary_id = ? and tnx_stat_code in (?, ?, ?) and tnx_type_code in (?, ?)";

	/**
	 * Constant for sql query for customer activation page.
	 */
	private static final String SQL_GET_PENDING_BENEFICIARIES = "select b.beneficiary_id from GTP_MASTER_BENEFICIARY  b , GTP_COMPANY c where 1=1 and b.beneficiary_company_abbv_name = c.abbv_name and b.fscm_enabled = ? and c.owner_id = ? and c.actv_flag = ? ";

	/** The Constant SQL_SELECT_PENDING_COMPANY. */
	private static final String SQL_SELECT_PENDING_COMPANY = "select company_tnx.company_id from GTP_COMPANY_TNX company_tnx where company_tnx.tnx_stat_code in (?,?,?) and company_tnx.tnx_type_code in (?)";

	/** The sql select pending cp activations. */
	private static final String SQL_SELECT_PENDING_CP_ACTIVATIONS = "select company_tnx.company_id from GTP_COMPANY_TNX company_tnx where company_tnx.actv_flag = ? and company_tnx.tnx_stat_code in (?,?,?) and company_tnx.tnx_type_code in (?)";

	/** The maker checker enabled. */
	protected final boolean makerCheckerEnabled;
	{
		// Read once when the instance is built; every later maker-checker branch in this class
		// uses this snapshot, so a change in GTPSecurity takes effect only for new instances.
		makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	}

	/**
	 * Change CounterParty Customer Association maker checker.
	 * This displays counterparties corresponding to the current logged in bank
	 * which does not have any company associated
	 *
	 *
	 * @param data the data
	 * @return the element container
	 */
	public ElementContainer changeCounterPartyCustomerMC(final RunData data) {
		/**
		 * Step 1: This is to get the screen context for the portlet.
		 */
		SCREEN_NAME = data.getScreen();
		/**
		 * Step 2: This is user session underway and hence, the operations are logged in for the current user.
		 */
		GTPUser user = (GTPUser) data.getUser();

		/**
		 * Step 3: This holds the current user locale for language support purpose.
		 */
		String language = user.getLanguage();

		/**
		 * Step 4: This is a container available all throughout the screen which would be appended with fields and
		 * action anchors.
		 */
		ElementContainer root = new ElementContainer();

		// The option parameter, defaulting to an empty string, is copied verbatim onto the grid
		// store URL, so the AJAX request that loads the grid carries the same option as this
		// screen request.
		String option = data.getParameters().getString("option", "");

		/**
		 * Step 5: Validate company in GTPSecurity
		 */

		try {
			// validateCompany wraps only CompanyNotFoundException, but this catch takes any
			// exception and returns an error element in place of the screen, so no form or grid is
			// built without a resolvable company.
			validateCompany(data, user);
		}
		catch (Exception e) {
			LOG.error("Error while validating the company", e);
			return new GTPException(data, "Change CounterParty Customer Association, Company not found: ", e)
					.toECS(language, ERROR_MSG_GLOGAL_LIST);

		}

		/**
		 * Step 6: Display Search Criteria
		 */

		buildSearchForm(data, language, root);
		// The store URL is the servlet path plus
		// /screen/AjaxScreen/action/MCBankSystemSearchAction?ajaxoption=BSFCPTYCSTASCMC&option=
		// and the option; with option X the grid fetches ...&option=X. buildSearchForm uses the
		// same ajaxoption key, so form and grid share one data source.
		DataStore store = new ItemFileReadStore(
				"bankCounterpartyCustomerStore", GET_BANK_CLIENT_DATA_URL + AJAXOPTION + BANK_CPTY_CUST_MC
						+ CPTY_OPTION + option);
		// Header set 33 is used whole here; the activation screen asks for the same set but
		// removes four columns its rows do not fill.
		List headersToExclude = new ArrayList();
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(33,
				headersToExclude, language);
		// Caption, loading and empty-table texts are looked up in the user's language and handed
		// to the grid under the caption, loadingMessage and noDataMessage keys.
		Map customAttributes = new HashMap();
		customAttributes.put(CAPTION, Localization.getString(language, "TABLE_SUMMARY_COUNTERPARTY_WITH_NO_CUSTOMER_LIST"));
		customAttributes.put(LOADING_MESSAGE, Localization.getString(language,
				"TABLE_LOADING_COUNTERPARTY_WITH_NO_CUSTOMER_LIST"));
		customAttributes.put(NO_DATA_MESSAGE, Localization.getString(language,
				"TABLE_NODATA_COUNTERPARTY_WITH_NO_CUSTOMER_LIST"));

		EnhancedDataGrid grid = new EnhancedDataGrid("bankCounterpartyCustomerGrid", store, headers,
				customAttributes);
		root.addElement(grid);
		return root;
	}

	/**
	 * Change customer counter party activation maker checker.
	 * This displays counterparties whose activation status is pending.
	 *
	 * @param data the data
	 * @return the element container
	 */
	public ElementContainer changeCustomerCounterPartyActivationMC(final RunData data) {

		/**
		 * Step 1: This is to get the screen context for the portlet.
		 */
		SCREEN_NAME = data.getScreen();

		/**
		 * Step 2: This is user session underway and hence, the operations are logged in for the current user.
		 */
		GTPUser user = (GTPUser) data.getUser();

		/**
		 * Step 3: This holds the current user locale for language support purpose.
		 */
		String language = user.getLanguage();

		/**
		 * Step 4: This is a container available all throughout the screen which would be appended with fields and
		 * action anchors.
		 */
		ElementContainer root = new ElementContainer();

		// Same sequence as changeCounterPartyCustomerMC, but for counterparties awaiting
		// activation; the option parameter is again forwarded untouched into the store URL.
		String option = data.getParameters().getString("option", "");

		/**
		 * Step 5: Validate company in GTPSecurity
		 */
		try {
			validateCompany(data, user);
		}
		catch (Exception e) {
			LOG.error("Error while validating the company", e);
			return new GTPException(data, "Change CounterParty Customer Activation, Company not found: ", e)
					.toECS(language, ERROR_MSG_GLOGAL_LIST);
		}

		/**
		 * Step 6: Display Search Criteria.
		 */

		buildCptyActivationSearchForm(data, language, root);
		// The store uses the BSFCPTYCSTACTVASCMC key, the same key buildCptyActivationSearchForm
		// gives its form, so the activation form and grid share one ajaxoption distinct from the
		// association screen.
		DataStore store = new ItemFileReadStore("bankCounterpartyCustomerActivationStore", GET_BANK_CLIENT_DATA_URL
				+ AJAXOPTION + BANK_CPTY_CUST_ACTV_MC + CPTY_OPTION + option);

		// Rows from getDisplayablePendingCounterPartiesList never carry MAKER_USER, STATUS or
		// ASSOCIATION_STATUS, so those headers are dropped, together with ABBVNAME.
		List headersToExclude = new ArrayList();
		headersToExclude.add("ABBVNAME");
		headersToExclude.add("MAKER_USER");
		headersToExclude.add("STATUS");
		headersToExclude.add("ASSOCIATION_STATUS");
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(33,
				headersToExclude, language);
		Map customAttributes = new HashMap();
		customAttributes.put(CAPTION, Localization.getString(language,
				"TABLE_SUMMARY_PENDING_COUNTERPARTY_ACTIVATION_LIST"));
		customAttributes.put(LOADING_MESSAGE, Localization.getString(language,
				"TABLE_LOADING_PENDING_COUNTERPARTY_ACTIVATION_LIST"));
		customAttributes.put(NO_DATA_MESSAGE, Localization.getString(language,
				"TABLE_NODATA_PENDING_COUNTERPARTY_ACTIVATION_LIST"));
		EnhancedDataGrid grid = new EnhancedDataGrid("bankCounterpartyCustomerActivationGrid", store, headers,
				customAttributes);
		root.addElement(grid);

		return root;
	}

	/**
	 * Gets the counter party customer activation JSONMC.
	 *
	 * @param data the data
	 * @return the counter party customer activation JSONMC
	 */
	public JSONObject getCounterPartyCustomerActivationJSONMC(final RunData data) {

		// Reads the abbv_name and cpty_abbv_name fields posted by the activation search form;
		// either may be null or empty, in which case getSearchCrieteriaList adds no filter for it.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		JSONObject counterParty = new JSONObject();
		String companyAbbvName = data.getParameters().getString(ABBV_NAME);
		String cptyAbbvName = data.getParameters().getString(CPTY_ABBV_NAME);
		JSONArray counterPartyArray = null;

		try {
			// The owner bank is the logged-in user's company; its id becomes the c.owner_id bind
			// in both pending queries.
			GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());

			List cptyList = retrievePendingCounterPartiesBySearchCriteria(
					userCompany, companyAbbvName, cptyAbbvName);
			counterPartyArray = getDisplayablePendingCounterPartiesList(data, user, language, companyAbbvName,
					cptyList);

			// The grid store reads its rows from the items key. If anything above throws, the
			// catch logs and builds an error element that is not returned, so the caller receives
			// this object with no items key.
			counterParty.put(ITEMS, counterPartyArray);
		}
		catch (Exception e) {
			LOG.error(ERROR_FAILED_TO_FETCH_THE_JSON_OBJ_VALUES, e);
			String error = ERROR_WHILE_PROCESSING_BSF_EXTERNAL_ACCOUNT_LIST_GET_EXTERNAL_ACCOUNTS_JSONMC;
			new GTPException(data, error, e).toECS(language, ERROR_MSG_GLOGAL_LIST);

		}
		return counterParty;
	}

	/**
	 * Gets the counter party customer asc JSONMC.
	 *
	 * @param data the data
	 * @return the counter party customer asc JSONMC
	 */
	public JSONObject getCounterPartyCustomerAscJSONMC(final RunData data) {

		// Same flow as the activation handler, plus the status select value (*, P or A from
		// buildSearchForm); a missing status parameter arrives as null and disables the
		// association filter.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		JSONObject counterParty = new JSONObject();
		String companyAbbvName = data.getParameters().getString(ABBV_NAME);
		String cptyAbbvName = data.getParameters().getString(CPTY_ABBV_NAME);
		String status = data.getParameters().getString(ASSOCIATION_STATUS);
		JSONArray counterPartyArray = null;

		try {

			GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());

			// Returns this bank's master beneficiaries, each replaced by its open transaction
			// where one exists, then filtered by status.
			List cptyList = retrieveCounterPartiesBySearchCriteria(userCompany,
					companyAbbvName, cptyAbbvName, status);

			counterPartyArray = getDisplayableCounterPartiesList(data, user, language, companyAbbvName, cptyList);

			counterParty.put(ITEMS, counterPartyArray);
		}
		catch (Exception e) {
			LOG.error(ERROR_FAILED_TO_FETCH_THE_JSON_OBJ_VALUES, e);
			String error = ERROR_WHILE_PROCESSING_BSF_EXTERNAL_ACCOUNT_LIST_GET_EXTERNAL_ACCOUNTS_JSONMC;
			new GTPException(data, error, e).toECS(language, ERROR_MSG_GLOGAL_LIST);
		}
		return counterParty;
	}

	/**
	 * Creates the maker checher anchor.
	 *
	 * @param data the data
	 * @param companyAbbvName the company abbv name
	 * @param benId the ben id
	 * @param tnxid the tnxid
	 * @param staticBenTnx the static ben tnx
	 * @param makerId the maker id
	 * @param checkerId the checker id
	 * @return the string builder
	 * @throws GTPException
	 */
	protected StringBuilder createMakerChecherAnchor(final RunData data,
			final String companyAbbvName, final int benId, final String tnxid,
			final StaticBeneficiaryTnx staticBenTnx, final Integer makerId, final Integer checkerId)
			throws GTPException {
		// Builds up to five links for one beneficiary transaction and concatenates them in a fixed
		// order: modify draft, modify awaiting, modify returned, cancel, check. A link is kept
		// only when buildAnchor returns one, isValidOperation accepts that operation for the
		// transaction's status and type codes, and isMakerCheckerCompanySame holds; the returned,
		// cancel and check links also need isMakerCheckerSame to be false.
		A anchorModifyDraft;
		A anchorModifyAwaiting;
		A anchorModifyReturned;
		A anchorCancel;
		A anchorApproveOrRejectOrReturn;
		StringBuilder actions = new StringBuilder();
		// These two codes drive every isValidOperation test below, so a transaction whose codes
		// suit no operation yields an empty builder and an empty ACTION cell.
		String tnxStatCode = staticBenTnx.getTnx_stat_code().getValue();
		String tnxTypeCode = staticBenTnx.getTnx_type_code().getValue();

		anchorModifyDraft = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
				"MODIFY_DRAFT_FEATURES", "COUNTERPARTY_CUST_MAINTENANCE_MC", ConvertTools.normalizeXML(benId),
				companyAbbvName, tnxid, null, "EDIT", null, null);

		if (anchorModifyDraft != null
				&& MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES", tnxStatCode, tnxTypeCode)
				&& MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_DRAFT_FEATURES", makerId,
						checkerId)) {
			actions.append(anchorModifyDraft);
		}
		anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
				"MODIFY_AWAITING_FEATURES", "COUNTERPARTY_CUST_MAINTENANCE_MC", ConvertTools.normalizeXML(benId),
				companyAbbvName, tnxid, null, "EDIT", null, null);
		if (anchorModifyAwaiting != null
				&& MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES", tnxStatCode, tnxTypeCode)
				&& MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_AWAITING_FEATURES", makerId,
						checkerId)) {
			actions.append(anchorModifyAwaiting);
		}
		anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
				"MAKER_MODIFY_FEATURES", "COUNTERPARTY_CUST_MAINTENANCE_MC", ConvertTools.normalizeXML(benId),
				companyAbbvName, tnxid, null, "EDIT", null, null);
		if (anchorModifyReturned != null
				&& MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode)
				&& !MakerCheckerTools.isMakerCheckerSame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId,
						tnxStatCode, tnxTypeCode)
				&& MakerCheckerTools.isMakerCheckerCompanySame(data, "MAKER_MODIFY_FEATURES", makerId,
						checkerId)) {
			actions.append(anchorModifyReturned);
		}

		// Only the cancel link receives the beneficiary's abbv name; the other links pass null in
		// that argument.
		String beneAbbvName = staticBenTnx.getAbbv_name().getStringValue();

		anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CANCEL_FEATURES",
				"COUNTERPARTY_CUST_MAINTENANCE_MC", ConvertTools.normalizeXML(benId), companyAbbvName,
				tnxid, null, "CANCEL", beneAbbvName != null ? beneAbbvName : null, null);

		if (anchorCancel != null
				&& MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode)
				&& !MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId, checkerId,
						tnxStatCode, tnxTypeCode)
				&& MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES", makerId, checkerId)) {
			actions.append(anchorCancel);
		}
		anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
				"CHECK_FEATURES", "COUNTERPARTY_CUST_MAINTENANCE_MC", ConvertTools.normalizeXML(benId),
				companyAbbvName, tnxid, null, "CHECK", null, null);
		if (anchorApproveOrRejectOrReturn != null
				&& MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode)
				&& !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId, checkerId,
						tnxStatCode, tnxTypeCode)
				&& MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES", makerId, checkerId)) {
			actions.append(anchorApproveOrRejectOrReturn);
		}
		return actions;
	}

	/**
	 * Gets the beneficiary id.
	 *
	 * @param searchCriteriaList the search criteria list
	 * @param sql SQL query to fetch beneficiary IDs
	 * @param bindVarList the bind var list
	 * @return List of beneficiary IDS
	 * @throws GTPException
	 */
	private List<StaticBeneficiary> getBeneficiaryId(final List<SearchCriteria> searchCriteriaList,
			final String sql, final List<Object> bindVarList) throws GTPException {

		// Runs the given SQL with the fixed binds followed by the search criteria, gathers column
		// one of every row into a comma-separated id string, then loads all those beneficiaries
		// with a single bulk IN retrieval. When no row matches, the bulk load is skipped and an
		// empty list is returned.
		StaticBeneficiary staticben = new StaticBeneficiary();
		List<StaticBeneficiary> benList = new ArrayList<>();
		StringBuilder staticBeneficiaryIdlist = new StringBuilder();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {

			con = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			query.append(sql);
			// Criteria clauses are appended after the fixed SQL, so their placeholders follow the
			// fixed ones; the count returned by the first bind call is handed to
			// filterCriteriaBindVariable for binding the criteria values.
			Utils.filterCriteriaBind(searchCriteriaList, query);
			pstmt = con.prepareStatement(query.toString());
			int bindValueToPreparedStatement = Utils.bindValueToPreparedStatement(pstmt, bindVarList);
			Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, bindValueToPreparedStatement);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				// Example: ids 12 and 15 give the string 12,15, with a trailing comma, which
				// becomes one BulkReference value for permissiveRetrieveForIn.
				staticBeneficiaryIdlist.append(rs.getString(1)).append(",");
			}
		}
		catch (Exception e) {
			// Any SQL or pool failure is wrapped in GTPException; the finally block still passes
			// connection, statement and result set to Utils.closeResources.
			throw new GTPException(e);
		}
		finally {
			Utils.closeResources(con, pstmt, rs);
		}

		if (staticBeneficiaryIdlist.length() > 0) {

			BulkReferencesSet referencesSet = new BulkReferencesSet();
			referencesSet.add(new BulkReference(BENEFICIARY_ID, String.valueOf(staticBeneficiaryIdlist.toString())));
			List<BulkObject> staticBenList = staticben.permissiveRetrieveForIn(referencesSet);

			// Each returned BulkObject is cast to StaticBeneficiary, so the retrieval must yield
			// only beneficiary objects.
			for (BulkObject staticbene : staticBenList) {

				StaticBeneficiary staticBen = (StaticBeneficiary) staticbene;
				benList.add(staticBen);
			}
			return benList;

		}
		return benList;
	}

	/**
	 * Gets the beneficiary id list from tnx.
	 *
	 * @param cptyList the cpty list
	 * @param status the status
	 * @return the beneficiary id list from tnx
	 * @throws GTPException
	 */
	private List getBeneficiaryIdListFromTnx(final List cptyList, final String status) throws GTPException {
		// Builds a mixed raw list in input order: each master beneficiary is replaced by its
		// beneficiary transaction when retrieveFromTnx finds one, otherwise kept as is. Later code
		// tells the two kinds apart with instanceof.
		List benList = new ArrayList<>();
		for (int i = 0; i < cptyList.size(); i += 1) {
			StaticBeneficiary tempBen = (StaticBeneficiary) cptyList.get(i);

			// One query per beneficiary. retrieveFromTnx returns an unfilled object rather than
			// null when no transaction row matches, and the beneficiary id test below detects that
			// case.
			StaticBeneficiaryTnx tempBenTnx = retrieveFromTnx(tempBen.getBeneficiary_id()
					.getStringValue());

			if (tempBenTnx != null
					&& StringUtils.isNotEmpty(tempBenTnx.getBeneficiary_id().getStringValue())) {

				benList.add(tempBenTnx);
			}
			else {
				benList.add(tempBen);
			}
		}

		// A null status keeps every entry. Otherwise P keeps entries with no beneficiary company
		// abbv name, A keeps those with one, * keeps all, and any other value, even an empty
		// string, drops every entry. Example: status P over names '', X1 and null keeps the first
		// and third.
		if (status != null) {
			List benListNew = new ArrayList();
			for (int i = 0; i < benList.size(); i++) {

				if (benList.get(i) instanceof StaticBeneficiary) {
					StaticBeneficiary ben = (StaticBeneficiary) benList.get(i);
					beneListBasedOnStatus(status, benListNew, ben);
				}
				else
					if (benList.get(i) instanceof StaticBeneficiaryTnx) {
						StaticBeneficiaryTnx ben = (StaticBeneficiaryTnx) benList.get(i);
						beneTnxListBasedOnStatus(status, benListNew, ben);
					}
			}
			return benListNew;

		}
		return benList;

	}

	/**
	 * Gets the displayable counter parties list.
	 *
	 * @param data the data
	 * @param user the user
	 * @param language the language
	 * @param companyAbbvName the company abbv name
	 * @param cptyList the cpty list
	 * @return the displayable counter parties list
	 * @throws JSONException the JSON exception
	 * @throws GTPException
	 * @throws DataBackendException
	 * @throws UnknownEntityException
	 */
	private JSONArray getDisplayableCounterPartiesList(final RunData data, final GTPUser user,
			final String language, final String companyAbbvName, final List cptyList) throws JSONException,
			GTPException, DataBackendException, UnknownEntityException {

		// These holders sit outside the loop, so after a transaction row a master beneficiary row
		// still sees the earlier tnxid, makerId and checkerId; those three are read only in the
		// transaction branch, where they are set afresh.
		JSONArray cptyArray = new JSONArray();
		String cptyAbbvName = "";
		int benId = 0;
		TimeField modifiedDttmField = null;
		String tnxid = null;
		GTPCompany masterBenComp = null;
		Integer makerId = 0;
		Integer checkerId = 0;
		String benCompanyAbvName = "";
		String associationStatus = "";

		for (Object objBen : cptyList) {

			String makerUserName = "";
			String statusColumn = "";

			StaticBeneficiary staticBen = null;
			StaticBeneficiaryTnx staticBenTnx = null;

			// A master beneficiary row has no transaction, so its maker name and status column
			// stay empty; its owning company comes from company_id and its association text from
			// whether a beneficiary company abbv name is set.
			if (objBen instanceof StaticBeneficiary) {

				staticBen = (StaticBeneficiary) objBen;
				cptyAbbvName = staticBen.getAbbv_name().getValue();
				modifiedDttmField = (TimeField) staticBen.getObjectData().getField("modified_dttm");
				benId = staticBen.getBeneficiary_id().getValue();
				masterBenComp = GTPSecurity.getCompany(staticBen.getCompany_id().getValue()
						.intValue());
				benCompanyAbvName = staticBen.getBeneficiary_company_abbv_name().getValue();
				associationStatus = getAssociationStatus(language, benCompanyAbvName);
			}
			else
				if (objBen instanceof StaticBeneficiaryTnx) {
					staticBenTnx = (StaticBeneficiaryTnx) objBen;
					cptyAbbvName = staticBenTnx.getAbbv_name().getValue();
					modifiedDttmField = (TimeField) staticBenTnx.getObjectData().getField(
							"modified_dttm");
					benId = staticBenTnx.getBeneficiary_id().getValue();
					tnxid = staticBenTnx.getTnx_id().getValue();
					makerId = staticBenTnx.getMaker_id().getValue();
					checkerId = staticBenTnx.getChecker_id().getValue();
					masterBenComp = GTPSecurity.getCompany(staticBenTnx.getCompany_id().getValue()
							.intValue());

					// The maker's user name is looked up by maker id for the MAKER_USER column.
					makerUserName = GTPSecurity.getUser(staticBenTnx.getMaker_id().getStringValue())
							.getName();
					benCompanyAbvName = staticBenTnx.getBeneficiary_company_abbv_name().getValue();
					associationStatus = getAssociationStatus(language, benCompanyAbvName);

					// The status text is filled only when MakerCheckerTools finds maker and
					// checker in the same company; otherwise the STATUS cell stays empty.
					if (MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION", makerId,
							checkerId)) {
						statusColumn = MakerCheckerTools.getTransactionStatus(staticBenTnx
								.getTnx_type_code().getValue(), staticBenTnx.getTnx_stat_code().getValue(),
								language);

					}
				}

			StringBuilder actions = new StringBuilder();
			// The modified time is formatted as a date string and parsed back into a Timestamp,
			// which normalizeXML then formats for CREATION_DATE; with no modified_dttm field an
			// empty string is what gets parsed.
			String beneficiaryModifiedDttm = modifiedDttmField == null ? "" : ConvertTools
					.timestampToDateString(modifiedDttmField.getValue());
			Timestamp baneficiaryDateInTimestamp = ConvertTools.stringDateToTimestamp(beneficiaryModifiedDttm);

			// Transaction rows get maker-checker links only while maker-checker is on and no links
			// otherwise; they pass null as the company abbv name to the anchor builder.
			if (staticBenTnx != null) {
				if (makerCheckerEnabled) {
					actions = createMakerChecherAnchor(data, null, benId, tnxid, staticBenTnx, makerId, checkerId);
				}
			}
			else {
				// A master beneficiary whose beneficiary company abbv name resolves to a company
				// gets a display link keyed by the owning company's id; one with no name, or whose
				// lookup gives null, gets a modify-draft link keyed by the beneficiary id.
				GTPCompany gtpCompany = null;

				if (StringUtils.isNotEmpty(benCompanyAbvName)) {
					gtpCompany = GTPSecurity.getCompany(benCompanyAbvName);
				}

				if (StringUtils.isNotEmpty(benCompanyAbvName) && gtpCompany != null) {

					A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
							"DISPLAY_FEATURES", "COUNTERPARTY_CUST_MAINTENANCE_MC",
							ConvertTools.normalizeXML(masterBenComp.getIdAsInteger()), benCompanyAbvName, null,
							null, "DISPLAY", null, null);

					if (anchorDisplay != null) {
						actions.append(anchorDisplay);
					}
				}
				else {
					A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
							"MODIFY_DRAFT_FEATURES", "COUNTERPARTY_CUST_MAINTENANCE_MC",
							ConvertTools.normalizeXML(benId), null, null, null, "EDIT", null, null);
					if (anchorModify != null) {
						actions.append(anchorModify);
					}
				}
			}
			LOG.info("Building JSON items");

			LOG.info("Changes done as part of MPSSC-10848 to include customer associated to counterparty"
					+ ", abbv name changed to company Abbv Name and creation date moved to end of the row");

			JSONObject jsonObj = new JSONObject();
			// ABBV_NAME carries the counterparty abbv name; COMPANY_ABBV_NAME carries the owning
			// company, empty when that could not be resolved.
			jsonObj.put("ABBV_NAME", cptyAbbvName);

			if (masterBenComp != null) {
				jsonObj.put("COMPANY_ABBV_NAME", masterBenComp.getAbbv_name());
			}
			else {
				jsonObj.put("COMPANY_ABBV_NAME", "");
			}
			// COUNTERPARTYCOMPANYNAME is the beneficiary company abbv name, sent as an empty
			// string when null.
			if (benCompanyAbvName != null) {
				jsonObj.put("COUNTERPARTYCOMPANYNAME", benCompanyAbvName);
			}
			else {
				jsonObj.put("COUNTERPARTYCOMPANYNAME", "");
			}
			jsonObj.put("ASSOCIATION_STATUS", associationStatus);
			jsonObj.put("CREATION_DATE", ConvertTools.normalizeXML(baneficiaryDateInTimestamp, data));
			// STATUS and MAKER_USER are written only with maker-checker on; with it off the rows
			// lack these keys entirely.
			if (makerCheckerEnabled) {
				jsonObj.put("STATUS", statusColumn);
				jsonObj.put("MAKER_USER", makerUserName);
			}
			// ACTION holds the concatenated anchor HTML as one string, empty when no link
			// qualified.
			jsonObj.put("ACTION", actions.toString());
			cptyArray.put(jsonObj);

		}
		return cptyArray;
	}

	/**
	 * Gets the displayable pending counter parties list.
	 *
	 * @param data the data
	 * @param user the user
	 * @param language the language
	 * @param companyAbbvName the company abbv name
	 * @param cptyList the cpty list
	 * @return the displayable pending counter parties list
	 * @throws JSONException the JSON exception
	 * @throws GTPException
	 */
	private JSONArray getDisplayablePendingCounterPartiesList(final RunData data, final GTPUser user,
			final String language, final String companyAbbvName, final List cptyList) throws JSONException,
			GTPException {

		// Builds rows for pending-activation counterparties. Every entry is cast to
		// StaticBeneficiary, so the list must hold only master beneficiaries, as
		// retrievePendingCounterPartiesBySearchCriteria supplies.
		StringBuilder actions;
		JSONArray cptyArray = new JSONArray();
		GTPCompany masterBenComp = null;
		RequestParametersSet paramsModifySet = new RequestParametersSet();
		A anchorModify;

		for (Object objBen : cptyList) {
			StaticBeneficiary staticBeneficiary = (StaticBeneficiary) objBen;

			JSONObject jsonObj = new JSONObject();

			String beneficiaryCompanyAbbvName = staticBeneficiary
					.getBeneficiary_company_abbv_name().getValue();
			// The owning company comes from the beneficiary's company_id; COMPANY_ABBV_NAME is
			// blank when this gives null.
			masterBenComp = GTPSecurity.getCompany(staticBeneficiary.getCompany_id().getValue()
					.intValue());

			TimeField modifiedDttmField = (TimeField) staticBeneficiary.getObjectData().getField(
					"modified_dttm");

			String beneficiaryModifiedDttm = modifiedDttmField == null ? "" : ConvertTools
					.timestampToDateString(modifiedDttmField.getValue());
			Timestamp baneficiaryDateInTimestamp = ConvertTools.stringDateToTimestamp(beneficiaryModifiedDttm);

			paramsModifySet = new RequestParametersSet().add(new RequestParameter("option",
					"CUSTOMER_ACCOUNT_MAINTENANCE_MC"));
			paramsModifySet.add(new RequestParameter("operation", "MODIFY_FEATURES"))
					.add(new RequestParameter("featureid", staticBeneficiary.getBeneficiary_company_abbv_name()
							.getStringValue()));

			try {
				// A failed company lookup here is logged and rethrown as GTPException, which
				// abandons the whole array and lands in the JSON handler's catch.
				GTPSecurity.getCompany(staticBeneficiary.getCompany_id().getValue().intValue());
			}
			catch (Exception e) {

				LOG.error("Error while fetching the anchor company", e);
				throw new GTPException(e);
			}
			actions = new StringBuilder();

			// Each row may get an edit link into customer account maintenance, keyed by the
			// beneficiary company abbv name rather than the beneficiary id.
			anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_FEATURES",
					"CUSTOMER_ACCOUNT_MAINTENANCE_MC", ConvertTools.normalizeXML(beneficiaryCompanyAbbvName), null,
					null, null, "EDIT", null, null);

			if (anchorModify != null) {
				actions.append(anchorModify);
			}
			if (makerCheckerEnabled) {
				// Looks up this bank's customers with the beneficiary company abbv name as the
				// abbv filter and the beneficiary abbv name as the name filter, to find the
				// company transactions whose links are offered on this row.
				CompanySet relationship = reteriveCompanySet(data, user, staticBeneficiary);

				GTPCompanyTnx tmpCompanyTnx = null;
				for (Iterator itr = relationship.elements(); itr.hasNext();) {

					Object companyObject = itr.next();
					// Only company transaction entries set tmpCompanyTnx, the object the link
					// checks below read; plain company entries add no links of their own.
					if (companyObject instanceof GTPCompanyTnx) {

						tmpCompanyTnx = (GTPCompanyTnx) companyObject;
						GTPCompanyTnx tnx = tmpCompanyTnx;
					}
					else {

						GTPCompany company = (GTPCompany) companyObject;
					}

					if (tmpCompanyTnx != null) {
						// Transactions with a null status code or the literal code 04 get no
						// links. The rest are offered check, cancel and display links, each under
						// isValidOperation; check and cancel also need different maker and checker
						// and the same company, while check and display skip type code 53.
						if (tmpCompanyTnx.getTnxStatCode() != null
								&& !"04".equals(tmpCompanyTnx.getTnxStatCode())) {
							Integer makerId = tmpCompanyTnx.getMakerId();
							Integer checkerId = tmpCompanyTnx.getCheckerId();
							String tnxStatCode = tmpCompanyTnx.getTnxStatCode();
							String tnxTypeCode = tmpCompanyTnx.getTnxTypeCode();

							A anchorCheckerEdit = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
									"CHECK_FEATURES", "CUSTOMER_ACCOUNT_MAINTENANCE_MC",
									tmpCompanyTnx.getAbbv_name(), null, null, null, "CHECK", null);

							if (anchorCheckerEdit != null
									&& !"53".equals(tnxTypeCode)
									&& MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode,
											tnxTypeCode)
									&& !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId,
											checkerId, tnxStatCode, tnxTypeCode)
									&& MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES",
											makerId, checkerId)) {
								actions.append(anchorCheckerEdit);
							}

							A anchorCheckerCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
									"CANCEL_FEATURES", "CUSTOMER_ACCOUNT_MAINTENANCE_MC",
									tmpCompanyTnx.getAbbv_name(), null, null, null, "CANCEL", null);

							if (anchorCheckerCancel != null
									&& MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode,
											tnxTypeCode)
									&& !MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId,
											checkerId, tnxStatCode, tnxTypeCode)
									&& MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES",
											makerId, checkerId)) {
								actions.append(anchorCheckerCancel);
							}
							A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
									"DISPLAY_FEATURES", "CUSTOMER_ACCOUNT_MAINTENANCE_MC",
									tmpCompanyTnx.getAbbv_name(), null, null, null, "DISPLAY", null);
							if (anchorDisplay != null
									&& !"53".equals(tnxTypeCode)
									&& MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode,
											tnxTypeCode)) {
								actions.append(anchorDisplay);
							}

						}
					}
				}
			}
			// Each row carries ABBV_NAME, COMPANY_ABBV_NAME, COUNTERPARTYCOMPANYNAME,
			// CREATION_DATE and ACTION only; this screen sends no STATUS or MAKER_USER keys.
			jsonObj.put("ABBV_NAME", staticBeneficiary.getAbbv_name().getStringValue());

			if (masterBenComp != null) {
				jsonObj.put("COMPANY_ABBV_NAME", masterBenComp.getAbbv_name());
			}
			else {
				jsonObj.put("COMPANY_ABBV_NAME", "");
			}
			jsonObj.put("COUNTERPARTYCOMPANYNAME", beneficiaryCompanyAbbvName);
			jsonObj.put("CREATION_DATE", ConvertTools.normalizeXML(baneficiaryDateInTimestamp, data));
			jsonObj.put("ACTION", actions.toString());
			cptyArray.put(jsonObj);
		}
		return cptyArray;
	}

	/**
	 * Adds the search criteria for the counterparty and company abbv names.
	 *
	 * @param companyAbbvName the company abbv name
	 * @param cptyAbbvName the cpty abbv name
	 * @param searchCriteriaList the search criteria list
	 */
	private void
			getSearchCrieteriaList(final String companyAbbvName, final String cptyAbbvName,
					final List<SearchCriteria> searchCriteriaList) {
		// Appends LIKE criteria on b.abbv_name for the counterparty, then c.abbv_name for the
		// company, matching the b and c aliases of the SQL constants; null or empty values add
		// nothing. This order fixes the order of the criteria binds. Example: counterparty AB with
		// an empty company adds a single criterion on b.abbv_name.
		if (cptyAbbvName != null && !"".equals(cptyAbbvName)) {
			final SearchCriteria searchAccountCriteria = new SearchCriteria();
			searchAccountCriteria.setColumnName("b.abbv_name");
			searchAccountCriteria.setValue(cptyAbbvName);
			searchAccountCriteria.setColumnDataType("STRING");
			searchAccountCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountCriteria);
		}

		if (companyAbbvName != null && !"".equals(companyAbbvName)) {
			final SearchCriteria searchAccountCriteria = new SearchCriteria();
			searchAccountCriteria.setColumnName("c.abbv_name");
			searchAccountCriteria.setValue(companyAbbvName);
			searchAccountCriteria.setColumnDataType("STRING");
			searchAccountCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAccountCriteria);
		}

	}

	/**
	 * Retrieve counter parties by search criteria.
	 *
	 * @param userCompany the user company
	 * @param companyAbbvName the company abbv name
	 * @return List of Counter parties
	 * @throws GTPException
	 */
	private List retrieveCounterPartiesBySearchCriteria(final GTPCompany userCompany,
			final String companyAbbvName, final String cptyAbbvName, final String status)
			throws GTPException {

		// Criteria are built first so getBeneficiaryId can append them after the master
		// beneficiary query.
		List<SearchCriteria> searchCriteriaList = new ArrayList<>();
		getSearchCrieteriaList(companyAbbvName, cptyAbbvName, searchCriteriaList);

		List cptyList = new ArrayList<>();
		List<Object> bindVarList = new ArrayList<>();
		// The two binds fill SQL_GET_MASTER_BENEFICIARIES in order: Y for b.fscm_enabled and this
		// bank's id for c.owner_id, so only beneficiaries whose company this bank owns are
		// returned.
		bindVarList.add("Y");
		bindVarList.add(userCompany.getIdAsInt());

		cptyList = getBeneficiaryId(searchCriteriaList, SQL_GET_MASTER_BENEFICIARIES, bindVarList);

		cptyList = getBeneficiaryIdListFromTnx(cptyList, status);

		return cptyList;
	}

	/**
	 * Retrieve from tnx.
	 *
	 * @param benficiaryId the benficiary id
	 * @return the static beneficiary tnx
	 * @throws GTPException
	 */
	private StaticBeneficiaryTnx retrieveFromTnx(final String benficiaryId) throws GTPException {
		// Finds one open transaction for a beneficiary. The six binds fill the query in order: the
		// beneficiary id, three status codes for tnx_stat_code, then two type codes for
		// tnx_type_code.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StaticBeneficiaryTnx benTnx = new StaticBeneficiaryTnx();
		List bindValues = new ArrayList();

		String tnxId = "";
		String benId = "";
		try {

			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_GET_BENEFICIARIES_FROM_TNX);
			bindValues.add(benficiaryId);
			bindValues.add("01");
			bindValues.add("54");
			bindValues.add("02");
			bindValues.add("02");
			bindValues.add("01");
			Utils.bindValueToPreparedStatement(pstmt, bindValues);

			rs = pstmt.executeQuery();

			// Only the first row is read; when several transactions match, which one is loaded
			// depends on the row order the query returns.
			if (rs.next()) {
				benId = rs.getString(1);
				tnxId = rs.getString(2);
			}

		}
		catch (Exception e) {
			throw new GTPException(e);
		}
		finally {
			Utils.closeResources(con, pstmt, rs);
		}

		// The transaction is loaded only when both ids were found; otherwise the freshly created,
		// unfilled object is returned, never null.
		if (StringUtils.isNotEmpty(benId) && StringUtils.isNotEmpty(tnxId)) {

			BulkReferencesSet referencesSet = new BulkReferencesSet();
			referencesSet.add(new BulkReference(BENEFICIARY_ID, benId));
			referencesSet.add(new BulkReference("tnx_id", tnxId));
			benTnx.retrieveFromDB(referencesSet);
		}

		return benTnx;
	}

	/**
	 * Retrieve pending counter parties by search criteria.
	 *
	 * @param userCompany the user company
	 * @param companyAbbvName the company abbv name
	 * @return the list
	 * @throws GTPException
	 */
	private List retrievePendingCounterPartiesBySearchCriteria(final GTPCompany userCompany,
			final String companyAbbvName, final String cptyAbbvName)
			throws GTPException {

		// Collects pending-activation counterparties of this bank: those whose company has the
		// actv_flag bound below and is absent from the pending company transaction subquery, plus,
		// with maker-checker on, those found by getInactiveBeneficiaryIdFromCompanyTnx.
		List<SearchCriteria> searchCriteriaList = new ArrayList<>();
		getSearchCrieteriaList(companyAbbvName, cptyAbbvName, searchCriteriaList);

		List cptyList = new ArrayList<>();
		List<Object> bindVarList = new ArrayList<>();

		bindVarList.add("Y");
		bindVarList.add(userCompany.getIdAsInt());
		bindVarList.add("I");
		bindVarList.add("01");
		bindVarList.add("54");
		bindVarList.add("02");
		bindVarList.add("02");

		// The subquery is added before any criteria are appended, so its four placeholders follow
		// the three of the base query and precede the criteria binds.
		String sql = SQL_GET_PENDING_BENEFICIARIES + " and c.company_id not in (" + SQL_SELECT_PENDING_COMPANY
				+ ")";

		cptyList = getBeneficiaryId(searchCriteriaList, sql, bindVarList);

		// The two result sets cannot overlap: this one needs the company outside
		// SQL_SELECT_PENDING_COMPANY, while the added one needs it inside
		// SQL_SELECT_PENDING_CP_ACTIVATIONS, which uses the same status and type binds plus an
		// extra actv_flag test.
		if (makerCheckerEnabled) {
			List cptyListInactive = getInactiveBeneficiaryIdFromCompanyTnx(
					searchCriteriaList, userCompany.getIdAsInt());
			cptyList.addAll(cptyListInactive);
		}

		// To sort by date modified in desc order
		if (!cptyList.isEmpty()) {

			// Newest first by modified_dttm: for entries modified at times 10 and 20,
			// compare(first, second) compares 20 with 10, returns a positive value, and the later
			// one sorts ahead. An entry without the field compares equal to any other.
			Collections.sort(cptyList, new Comparator<StaticBeneficiary>() {

				@Override
				public int compare(final StaticBeneficiary staticBeneficiary1, final StaticBeneficiary staticBeneficiary2) {
					TimeField modifiedDateTime1 = (TimeField) staticBeneficiary1.getObjectData().getField(
							"modified_dttm");
					TimeField modifiedDateTime2 = (TimeField) staticBeneficiary2.getObjectData().getField(
							"modified_dttm");

					if (modifiedDateTime1 != null && modifiedDateTime2 != null) {
						return modifiedDateTime2.getValue().compareTo(modifiedDateTime1.getValue());
					}
					else {
						return 0;
					}
				}
			});
		}

		return cptyList;
	}

	/**
	 * Validate company.
	 *
	 * @param data the data
	 * @param user the user
	 * @throws GTPException
	 */
	private void validateCompany(final RunData data, final GTPUser user) throws GTPException {
		// Resolves the user's company only to prove it exists; the result is discarded. Only
		// CompanyNotFoundException becomes GTPException here, other exceptions pass through to the
		// caller.
		try {
			GTPSecurity.getCompany(user.getCompany());
		}
		catch (CompanyNotFoundException e) {
			LOG.error(ERROR_COMPANY_NOT_FOUND, e);
			throw new GTPException(data, "Company not found ", e);
		}
	}

	/**
	 * Builds the cpty activation search form.
	 *
	 * @param data the data
	 * @param language the language
	 * @param root the root
	 */
	protected void buildCptyActivationSearchForm(final RunData data, final String language,
			final ElementContainer root) {
		// Two text fields, cpty_abbv_name and abbv_name, each limited to 35 characters; their
		// names are the request parameters getCounterPartyCustomerActivationJSONMC reads, so
		// renaming one breaks that search.
		FormFieldRow[] searchFormRows = null;
		searchFormRows = new FormFieldRow[2];
		FormFieldRow cptyAbbvNameRow;
		FormFieldRow companyAbbvNameRow;

		cptyAbbvNameRow = new FormFieldRow(CPTY_ABBV_NAME, Localization.getGTPString(language,
				"COUNTERPARTYABBVNAME"));
		TextBox cpty_abbv_name = new TextBox(CPTY_ABBV_NAME);
		cpty_abbv_name.addAttribute("size", "35");
		cpty_abbv_name.addAttribute(MAXLENGTH, "35");
		cptyAbbvNameRow.addElement(cpty_abbv_name);
		searchFormRows[0] = cptyAbbvNameRow;

		companyAbbvNameRow = new FormFieldRow(ABBV_NAME, Localization.getGTPString(language,
				"COUNTERPARTYCOMPANYNAME_LABEL"));
		TextBox abbv_name = new TextBox(ABBV_NAME);
		abbv_name.addAttribute("size", "35");
		abbv_name.addAttribute(MAXLENGTH, "35");
		companyAbbvNameRow.addElement(abbv_name);
		searchFormRows[1] = companyAbbvNameRow;

		// The activation form submits with the activation ajaxoption constant, as its grid does.
		root.addElement(getSearchForm(searchFormRows, BANK_CPTY_CUST_ACTV_MC, data, false));

	}

	/**
	 * Builds the search form.
	 *
	 * @param data the data
	 * @param language the language
	 * @param root the root
	 */
	protected void buildSearchForm(final RunData data, final String language, final ElementContainer root) {
		FormFieldRow[] searchFormRows = null;
		if (makerCheckerEnabled) {
			searchFormRows = new FormFieldRow[5];
		}
		else {
			searchFormRows = new FormFieldRow[3];
		}
		FormFieldRow cptyAbbvNameRow;
		FormFieldRow companyAbbvNameRow;
		FormFieldRow statusOfCounterParty;

		// The field names cpty_abbv_name, abbv_name and status are the parameters
		// getCounterPartyCustomerAscJSONMC reads, so renaming one breaks the search.
		cptyAbbvNameRow = new FormFieldRow(CPTY_ABBV_NAME, Localization.getGTPString(language,
				"COUNTERPARTYABBVNAME"));
		TextBox cpty_abbv_name = new TextBox(CPTY_ABBV_NAME);
		cpty_abbv_name.addAttribute("size", "35");
		cpty_abbv_name.addAttribute(MAXLENGTH, "35");
		cptyAbbvNameRow.addElement(cpty_abbv_name);
		searchFormRows[0] = cptyAbbvNameRow;

		companyAbbvNameRow = new FormFieldRow(ABBV_NAME, Localization.getGTPString(language,
				"COMPANY_ABBV_NAME"));
		TextBox abbv_name = new TextBox(ABBV_NAME);
		abbv_name.addAttribute("size", "35");
		abbv_name.addAttribute(MAXLENGTH, "35");
		companyAbbvNameRow.addElement(abbv_name);
		searchFormRows[1] = companyAbbvNameRow;

		LOG.info("Adding an Association Status as search filter with values *(all), Association Pending and already Associated");

		statusOfCounterParty = new FormFieldRow(ASSOCIATION_STATUS, Localization.getGTPString(
				language, "ASSOCIATION_STATUS"));

		// The select offers *, P and A, exactly the values beneListBasedOnStatus and
		// beneTnxListBasedOnStatus act on; * keeps every row.
		FilteringSelect parameterSelector = new FilteringSelect(ASSOCIATION_STATUS);
		Option emptyOption = new Option("*").addElement("*");
		parameterSelector.addElement(emptyOption);
		Option pendingAssociationOption = new Option("P").addElement(Localization.getGTPString(
				language, "PENDING_ASSOCIATION"));
		parameterSelector.addElement(pendingAssociationOption);
		Option associationOption = new Option("A").addElement(Localization.getGTPString(
				language, "ASSOCIATED"));
		parameterSelector.addElement(associationOption);
		statusOfCounterParty.addElement(parameterSelector);
		searchFormRows[2] = statusOfCounterParty;

		Div tooltipDialog = new Div();
		tooltipDialog.addAttribute("dojoType", "dijit.TooltipDialog");
		tooltipDialog.setStyle("outline: none;cursor:pointer;");
		tooltipDialog.setClass("toolTipFromDropDown");
		// The form carries the BSFCPTYCSTASCMC key, the same one the association grid's store
		// uses.
		root.addElement(getSearchForm(searchFormRows, BANK_CPTY_CUST_MC, data, false));
	}

	/**
	 * Gets the association status.
	 *
	 * @param language the language
	 * @param benCompanyAbvName the ben company abv name
	 * @return the association status
	 */
	protected String getAssociationStatus(final String language, final String benCompanyAbvName) {
		// Returns the localized ASSOCIATED text whenever a beneficiary company abbv name is
		// present; the result fills ASSOCIATION_STATUS in each association grid row.
		LOG.info("Method to get Association status to push the data to json object");
		String associationStatus = "";

		// A null or empty name counts as pending, as in the status filter.
		if (StringUtils.isEmpty(benCompanyAbvName)) {
			associationStatus = Localization.getGTPString(language, "PENDING_ASSOCIATION");
		}
		else {
			associationStatus = Localization.getGTPString(language, "ASSOCIATED");

		}
		return associationStatus;
	}

	/**
	 * Beneficiary tnx list based on status.
	 *
	 * @param status the status
	 * @param benListNew the ben list new
	 * @param ben the ben
	 */
	private void beneTnxListBasedOnStatus(final String status, final List benListNew, final StaticBeneficiaryTnx ben) {
		LOG.info("Inside: beneTnxListBasedOnStatus method to get beneficiary List based on Association Status");
		// Appends ben to benListNew at most once: for P when the beneficiary company abbv name is
		// empty, for A when it is set, for * always; any other status adds nothing.
		String benCompAbbvName = ben.getBeneficiary_company_abbv_name().getValue();

		if ("P".equals(status) && (StringUtils.isEmpty(benCompAbbvName))) {
			benListNew.add(ben);
		}
		else
			if ("A".equals(status) && (StringUtils.isNotEmpty(benCompAbbvName))) {
				benListNew.add(ben);
			}
			else
				if ("*".equals(status)) {
					benListNew.add(ben);
				}
	}

	/**
	 * Beneficiary list based on status.
	 *
	 * @param status the status
	 * @param benListNew the ben list new
	 * @param ben the ben
	 */
	private void beneListBasedOnStatus(final String status, final List benListNew, final StaticBeneficiary ben) {
		LOG.info("Inside: beneListBasedOnStatus method to get beneficiary List based on Association Status");
		// Same rule as beneTnxListBasedOnStatus, applied to a master beneficiary; the two must
		// stay in step so P and A filter both kinds of row alike.
		String benCompAbbvName = ben.getBeneficiary_company_abbv_name().getValue();

		if ("P".equals(status) && (StringUtils.isEmpty(benCompAbbvName))) {
			benListNew.add(ben);
		}
		else
			if ("A".equals(status) && (StringUtils.isNotEmpty(benCompAbbvName))) {
				benListNew.add(ben);
			}
			else
				if ("*".equals(status)) {
					benListNew.add(ben);
				}
	}

	/**
	 * Gets the inactive beneficiary id from company tnx.
	 *
	 * @param searchCriteriaList the search criteria list
	 * @param ownerId the owner id
	 * @return the inactive beneficiary id from company tnx
	 * @throws GTPException
	 */
	private List<StaticBeneficiary> getInactiveBeneficiaryIdFromCompanyTnx(
			final List<SearchCriteria> searchCriteriaList, final int ownerId) throws GTPException {

		// Extends the pending query with a company type test and requires the company to be in
		// SQL_SELECT_PENDING_CP_ACTIVATIONS; search criteria are appended after this whole text.
		final String sql = SQL_GET_PENDING_BENEFICIARIES + " and c.type ="
				+ " ? and c.company_id in (" + SQL_SELECT_PENDING_CP_ACTIVATIONS + ")";
		List<Object> bindVarList = new ArrayList<>();
		bindVarList.add("Y");
		bindVarList.add(ownerId);
		bindVarList.add("I");
		bindVarList.add("06");
		bindVarList.add("A");
		bindVarList.add("01");
		bindVarList.add("54");
		bindVarList.add("02");
		bindVarList.add("02");

		// From here the method follows getBeneficiaryId: collect ids as a comma-separated string,
		// then bulk-load the beneficiaries; with no rows an empty list is returned.
		StaticBeneficiary staticben = new StaticBeneficiary();
		List<StaticBeneficiary> benList = new ArrayList<>();
		StringBuilder staticBeneficiaryIdlist = new StringBuilder();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {

			con = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			query.append(sql);
			Utils.filterCriteriaBind(searchCriteriaList, query);
			pstmt = con.prepareStatement(query.toString());
			int bindValueToPreparedStatement = Utils.bindValueToPreparedStatement(pstmt, bindVarList);
			Utils.filterCriteriaBindVariable(searchCriteriaList, pstmt, bindValueToPreparedStatement);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				staticBeneficiaryIdlist.append(rs.getString(1)).append(",");
			}
		}
		catch (Exception e) {
			throw new GTPException(e);
		}
		finally {
			Utils.closeResources(con, pstmt, rs);
		}

		if (staticBeneficiaryIdlist.length() > 0) {

			BulkReferencesSet referencesSet = new BulkReferencesSet();
			referencesSet.add(new BulkReference(BENEFICIARY_ID, String.valueOf(staticBeneficiaryIdlist.toString())));
			List<BulkObject> staticBenList = staticben.permissiveRetrieveForIn(referencesSet);

			for (BulkObject staticbene : staticBenList) {

				StaticBeneficiary staticBen = (StaticBeneficiary) staticbene;
				benList.add(staticBen);
			}

			return benList;
		}
		return benList;
	}

	/**
	 * Retrieve all by search criteria.
	 *
	 * @param searchAbbvName the search abbv name
	 * @param searchName the search name
	 * @param comparator the comparator
	 * @param currentCompany the current company
	 * @param relationship the relationship
	 * @param paginationParameter the pagination parameter
	 * @return the pagination result
	 * @throws GTPException
	 */
	@SuppressWarnings("unchecked")
	private PaginationResult retrieveAllBySearchCriteria(final String searchAbbvName, final String searchName,
			final CompanyComparator comparator, final GTPCompany currentCompany,
			final CompanySet relationship, final PaginationParams paginationParameter)
			throws GTPException {

		// Merges this bank's customers matching an abbv name and a name into the caller's
		// relationship set and returns that set with the row count in a new PaginationResult. The
		// adapter is fetched only to test whether it is the SQL Server one.
		DBAdapter adapter = null;
		List<SearchCriteria> searchCriteriaList = new ArrayList<>();
		PaginationResult paginationCurrentBank = null;
		PaginationResult finalPaginationCustomerList = new PaginationResult();

		try {
			adapter = PoolBrokerService.getDBAdapter();
		}
		catch (final Exception e) {
			throw new GTPException("Unable to build menu.", e);
		}

		if (searchAbbvName != null
				&& !"".equals(searchAbbvName)) {

			final SearchCriteria searchAbbvNameCriteria = new SearchCriteria();
			// For a case-sensitive abbv search the value stays as typed and, on SQL Server, the
			// column gets the case-sensitive collation; otherwise the value is upper-cased and
			// compared with the plain column. Example: ab in insensitive mode becomes LIKE AB on
			// company.abbv_name.
			if (DefaultResourceProvider.COMPANY_SEARCH_CASE_SENSITIVE_ENABLE) {
				// Only the SQL Server adapter gets the collation; other adapters use the
				// plain column name.
				if (adapter instanceof DBMSSQL) {
					searchAbbvNameCriteria.setColumnName("company.abbv_name COLLATE SQL_Latin1_General_CP1_CS_AS");
				}
				else {
					searchAbbvNameCriteria.setColumnName("company.abbv_name");
				}
				searchAbbvNameCriteria.setValue(searchAbbvName);
			}
			else {
				searchAbbvNameCriteria.setColumnName("company.abbv_name");
				searchAbbvNameCriteria.setValue(searchAbbvName.toUpperCase());
			}
			searchAbbvNameCriteria.setColumnDataType("STRING");
			searchAbbvNameCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchAbbvNameCriteria);
		}
		if (searchName != null
				&& !"".equals(searchName)) {

			final SearchCriteria searchNameCriteria = new SearchCriteria();
			// The name filter follows the same scheme, except that in insensitive mode the column
			// is wrapped in UPPER, so ab matches UPPER(company.name) LIKE AB.
			if (DefaultResourceProvider.COMPANY_NAME_SEARCH_CASE_SENSITIVE_ENABLE) {
				if (adapter instanceof DBMSSQL) {
					searchNameCriteria.setColumnName("company.name COLLATE SQL_Latin1_General_CP1_CS_AS");
				}
				else {
					searchNameCriteria.setColumnName("company.name");
				}
				searchNameCriteria.setValue(searchName);
			}
			else {
				searchNameCriteria.setColumnName("UPPER(company.name)");
				searchNameCriteria.setValue(searchName.toUpperCase());
			}
			searchNameCriteria.setColumnDataType("STRING");
			searchNameCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchNameCriteria);
		}

		// The IN test on CUSTOMER_COUNTERPARTY_TYPE_LIST and the owner_id equality restrict
		// results to those types owned by this bank; these two criteria reach only the
		// maker-checker call.
		final SearchCriteria searchCompanyTypeCriteria = new SearchCriteria();
		searchCompanyTypeCriteria.setColumnName("company.type");
		searchCompanyTypeCriteria.setValue(DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
		searchCompanyTypeCriteria.setColumnDataType("STRING");
		searchCompanyTypeCriteria.setOperator(SearchCriteria.OPERATOR_IN);
		searchCriteriaList.add(searchCompanyTypeCriteria);

		final SearchCriteria searchOwnerIdCriteria = new SearchCriteria();
		searchOwnerIdCriteria.setColumnName("company.owner_id");
		searchOwnerIdCriteria.setValue(String.valueOf(currentCompany.getIdAsInt()));
		searchOwnerIdCriteria.setColumnDataType("NUMBER");
		searchOwnerIdCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchOwnerIdCriteria);

		if (makerCheckerEnabled) {

			// With maker-checker on, getCustomerListStatus receives the full criteria list, type
			// and owner tests included, and the returned set is merged into relationship.
			paginationCurrentBank = GTPSecurity
					.getCustomerListStatus(currentCompany, searchCriteriaList, comparator,
							paginationParameter);
			relationship.add((CompanySet) paginationCurrentBank.getResult());
			finalPaginationCustomerList.setNumRows(paginationCurrentBank.getNumRows());
		}
		else {

			// Without maker-checker, a second list with unprefixed column names goes to
			// getCustomerList, which takes the current company directly; it holds no type or owner
			// criteria.
			List<SearchCriteria> searchCriteriaCustomerList = new ArrayList<>();

			if (searchAbbvName != null
					&& !"".equals(searchAbbvName)) {

				final SearchCriteria searchAbbvNameCriteria = new SearchCriteria();
				if (DefaultResourceProvider.COMPANY_SEARCH_CASE_SENSITIVE_ENABLE) {
					if (adapter instanceof DBMSSQL) {
						searchAbbvNameCriteria.setColumnName("abbv_name COLLATE SQL_Latin1_General_CP1_CS_AS");
					}
					else {
						searchAbbvNameCriteria.setColumnName(ABBV_NAME);
					}
					searchAbbvNameCriteria.setValue(searchAbbvName);
				}
				else {
					searchAbbvNameCriteria.setColumnName(ABBV_NAME);
					searchAbbvNameCriteria.setValue(searchAbbvName.toUpperCase());
				}
				searchAbbvNameCriteria.setColumnDataType("STRING");
				searchAbbvNameCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
				searchCriteriaCustomerList.add(searchAbbvNameCriteria);
			}
			if (searchName != null
					&& !"".equals(searchName)) {

				final SearchCriteria searchNameCriteria = new SearchCriteria();
				if (DefaultResourceProvider.COMPANY_NAME_SEARCH_CASE_SENSITIVE_ENABLE) {
					if (adapter instanceof DBMSSQL) {
						searchNameCriteria.setColumnName("name COLLATE SQL_Latin1_General_CP1_CS_AS");
					}
					else {
						searchNameCriteria.setColumnName("name");
					}
					searchNameCriteria.setValue(searchName);
				}
				else {
					searchNameCriteria.setColumnName("UPPER(name)");
					searchNameCriteria.setValue(searchName.toUpperCase());
				}
				searchNameCriteria.setColumnDataType("STRING");
				searchNameCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
				searchCriteriaCustomerList.add(searchNameCriteria);
			}

			paginationCurrentBank = GTPSecurity.getCustomerList(currentCompany, comparator,
					paginationParameter, searchCriteriaCustomerList, true);
			CompanySet customers = (CompanySet) paginationCurrentBank.getResult();
			finalPaginationCustomerList.setNumRows(paginationCurrentBank.getNumRows());
			relationship.add(customers);
		}
		// The payload is the caller's relationship set itself, so the caller sees the merged
		// entries on either path.
		finalPaginationCustomerList.setResult(relationship);
		return finalPaginationCustomerList;
	}

	/**
	 * Reterive company set.
	 *
	 * @param data the data
	 * @param user the user
	 * @param staticBeneficiary the static beneficiary
	 * @return the company set
	 * @throws CompanyNotFoundException the company not found exception
	 * @throws GTPException
	 */
	private CompanySet reteriveCompanySet(final RunData data, final GTPUser user,
			final StaticBeneficiary staticBeneficiary) throws CompanyNotFoundException,
			GTPException {
		// Fetches up to one page of 50 companies related to one beneficiary for the pending
		// screen's link checks. The sort snippet comes from getSortOrderWithPrefix with
		// maker-checker on and getSortOrder otherwise, one for each query path in
		// retrieveAllBySearchCriteria.
		CompanyComparator comparator = CustomerSearchListTools.getCompanyComparator("");

		final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user
				.getCompanyType());
		CompanySet relationship = new CompanySet(comparator);
		String sortOrderSnippet = null;

		if (makerCheckerEnabled) {
			sortOrderSnippet = CustomerSearchListTools.getSortOrderWithPrefix("");
		}
		else {
			sortOrderSnippet = CustomerSearchListTools.getSortOrder("");
		}

		PaginationParams paginationParameter = new PaginationParams(0,
				50, sortOrderSnippet);
		// The beneficiary company abbv name serves as the abbv filter and the beneficiary abbv
		// name as the company name filter.
		PaginationResult paginatedResultObjects = retrieveAllBySearchCriteria(staticBeneficiary
				.getBeneficiary_company_abbv_name().getValue(), staticBeneficiary.getAbbv_name().getValue(),
				comparator, currentCompany, relationship, paginationParameter);

		relationship = (CompanySet) paginatedResultObjects.getResult();
		// filterOnSearchCriteriaData is given the set's elements together with the maker-checker
		// flag before the set is trimmed below.
		MakerCheckerTools.filterOnSearchCriteriaData(data, makerCheckerEnabled, relationship.elements());

		// With maker-checker on and count index 0, the set is rebuilt from its first 50 elements
		// in iteration order. Each element is cast to GTPCompanyTnx, so this path relies on the
		// maker-checker result holding only company transactions.
		if (paginationParameter.getCountIndex() == 0 && makerCheckerEnabled) {

			int counter = 0;
			Iterator itr = relationship.elements();
			relationship = new CompanySet(comparator);
			while (itr.hasNext()) {
				GTPCompanyTnx object = (GTPCompanyTnx) itr.next();

				if (counter >= 0 && counter < 50) {
					relationship.add(object);
				}
				counter++;
			}
		}
		return relationship;
	}
}
