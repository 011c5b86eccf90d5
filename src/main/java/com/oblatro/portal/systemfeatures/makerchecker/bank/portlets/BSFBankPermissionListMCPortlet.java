/*
 * Renders a search form and an ajax-backed grid listing the bank and bank-group companies owned by
 * the user's company, and produces the grid's rows as JSON. changeBankPermissionsMC builds the
 * form and a QueryReadStore whose URL carries the BBNKPERMMC ajax option and the request's option
 * value. getBankPermissionJSONMC turns the paging and sort parameters into PaginationParams, has
 * retrieveAllBySearchCriteria build SearchCriteria and query GTPSecurity, then has
 * getDisplayableBankPermissionList add status, maker and action links to each row. The static
 * SCREEN_NAME set by changeBankPermissionsMC is read when the action anchors are built.
 * makerCheckerEnabled decides the form size, grid headers, sort rule, query method and which JSON
 * columns are filled.
 */
package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.pagination.PaginationParams;
import com.oblatro.portal.common.pagination.PaginationResult;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.util.db.SearchCriteria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lists the bank permissions of the current bank's companies, with maker/checker
 * support.
 */
public class BSFBankPermissionListMCPortlet extends ActionPortlet {
	
	private static final Logger LOG = LoggerFactory.getLogger(BSFBankPermissionListMCPortlet.class);
	/**
	 * Screen used as the target of every action anchor; being static, the value set by the latest
	 * changeBankPermissionsMC call is shared by all instances, and it stays empty until the first
	 * such call.
	 */
	private static String SCREEN_NAME = "";
	/**
	 * Ajax option appended to the store URL in changeBankPermissionsMC; buildSearchFrom passes the
	 * same literal to the search form.
	 */
	private static final String BANK_PERMISSION_REQUEST_MC = "BBNKPERMMC";
	/**
	 * Read once when the instance is created, so a later change in the GTPSecurity setting is not
	 * seen by this instance.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	
	/**
	 * Status names as sent by the search form; retrieveAllBySearchCriteria remaps each to another
	 * MakerCheckerStatus name. The Object typing does not matter there, because the comparison is
	 * String.equals on the incoming value.
	 */
	private static final String N002_DM = "N002_DM";
	private static final Object N002_AM = "N002_AM";
	private static final Object N002_BAD = "N002_BAD";
	private static final Object N002_BAM = "N002_BAM";
	private static final Object N002_RM = "N002_RM";
	private static final Object N002_BAC = "N002_BAC";
	/**
	 * Computed once at class load from the engine's context and servlet paths.
	 */
	private static String GET_BANK_CLIENT_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath() + "/screen/AjaxScreen/action/MCBankSystemSearchAction";
	
	/**
	 * Builds the abbreviation and name rows, and under maker/checker also the shared maker/checker
	 * search rows, then adds the form to root.
	 */
	private void buildSearchFrom(RunData data, String language,
			ElementContainer root) {
		String ajaxImplementedOptions = "BBNKPERMMC";
		FormFieldRow[] searchFormRows = null;
		// Four slots under maker/checker, so buildSearchFormCommon has room at indices 2 and 3
		// after the two name rows; otherwise only the two name rows exist.
		if (makerCheckerEnabled)
			searchFormRows = new FormFieldRow[4];
		else 
			searchFormRows = new FormFieldRow[2];
		
		FormFieldRow abbvNameRow = new FormFieldRow("abbv_name", Localization.getGTPString(language, "ABBVNAME"));
		TextBox abbvName = new TextBox("abbv_name");
		abbvName.addAttribute("size","35");
		abbvName.addAttribute("maxlength","35");
		abbvNameRow.addElement(abbvName);
		searchFormRows[0] = abbvNameRow;

		FormFieldRow nameRow = new FormFieldRow("name", Localization.getGTPString(language, "NAME"));
		TextBox name = new TextBox("name");
		name.addAttribute("size","35");
		// The name box's maxlength comes from the MAXIMUM_ALLOWED_COMP_NAME resource, unlike the
		// fixed 35 of the abbreviation box.
		name.addAttribute("maxlength",DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_COMP_NAME"));
		nameRow.addElement(name);
		searchFormRows[1] = nameRow;

		if (makerCheckerEnabled) //For search criteria part of M.C process
		{
			// specialCases is passed empty; the nine statuses added next are passed as the
			// exclusion list.
			List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
			List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
			excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_AN);
			excludeSpecialCases.add(MakerCheckerStatus.N002_DN);
			excludeSpecialCases.add(MakerCheckerStatus.N002_RN);
			excludeSpecialCases.add(MakerCheckerStatus.N002_AD);
			excludeSpecialCases.add(MakerCheckerStatus.N002_RD);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
			// Starting index 2 is the first slot after the abbreviation and name rows.
			MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 2, specialCases, excludeSpecialCases);
		}
		
		root.addElement(getSearchForm(searchFormRows, ajaxImplementedOptions, data, false));
	}
	
   /**
    * Builds the search form and the grid whose rows are loaded through an
    * ajax data store.
    * 
    * @param data 
    *        <p>parameters of this request
    *        
    * @return ElementContainer
    *         <p>the search form and the bank permissions grid.
    * 
    */
	public ElementContainer changeBankPermissionsMC(RunData data) {
		
		// Stored before the store and grid are built so that later anchor building uses this
		// request's screen.
		SCREEN_NAME = data.getScreen();
		final GTPUser gtpUser = (GTPUser) data.getUser();
		final String language = gtpUser.getLanguage();

		ElementContainer root = new ElementContainer();
		
		// Defaults to an empty string and is forwarded in the store URL;
		// getDisplayableBankPermissionList later reads option from its own request to pick the
		// JSON form.
		final String option = data.getParameters().getString("option","");

		buildSearchFrom(data, language, root);
		
		
		// Building the store
		final DataStore store = new QueryReadStore(
				"bankPermissionStore",
				GET_BANK_CLIENT_DATA_URL
						+ "?ajaxoption=" + BANK_PERMISSION_REQUEST_MC
						+ "&option="
						+ option );

		// Building the grid
		List headersToExclude = new ArrayList();
		// Header set 7 is used with maker/checker and set 2 without; the exclusion list is empty,
		// so no header is removed.
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(
				makerCheckerEnabled ? 7 : 2, headersToExclude, language);

		Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_COMPANIES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language,
				"TABLE_NO_COMPANY_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language,
				"TABLE_LOADING_COMPANY_DATA"));
		// The client-side sort rule differs by mode, matching the different header sets chosen
		// above.
		if (makerCheckerEnabled)
			customAttributes.put("canSort", "oblatro.grid.noSortOnThirdFourthAndFifthColumn");
		else
			customAttributes.put("canSort", "oblatro.grid.noSortOnThirdColumn");
		
		final EnhancedDataGrid grid = new EnhancedDataGrid("bankPermissionGrid",
				store, headers, customAttributes);

		root.addElement(grid);
		
		return root;
	}
	
	/**
	 * public JSONObject getBankPermissionJSONMC(RunData) :  It is used for the data retrieval in JSON format.
	 * 
	 * @param data
	 *            : The form data sent by the user.
	 * @return JSONObject with the grid rows; left empty when retrieval fails.
	 */
	public JSONObject getBankPermissionJSONMC(RunData data){

		final GTPUser gtpUser = (GTPUser) data.getUser();
		final String language = gtpUser.getLanguage();

		// get grid parameters
		final String searchAbbvName = data.getParameters().getString("abbv_name");
		final String searchName = data.getParameters().getString("name");
		final String searchActor = data.getParameters().getString("actor");
		final String start = data.getParameters().getString("start");
		final String count = data.getParameters().getString("count");
		String sortColumnName = data.getParameters().getString("sort");
		// start and count are parsed outside the try block, so a missing or non-numeric value
		// throws NumberFormatException to the caller instead of returning the empty object.
		// Example: start 20, count 10 gives endIndex 30 and 10 rows per page.
		final int startIndex = new Integer(start).intValue();
		final int countIndex = new Integer(count).intValue();
		final int endIndex = startIndex + countIndex;

		JSONObject companiesJson = new JSONObject();
		final String searchStatus = data.getParameters().getString("status");
		// get data
		try {
			PaginationResult paginationResultCustomerList = null;
			PaginationParams paginationParameter = new PaginationParams(startIndex, endIndex);
			paginationParameter.setRowsPerPage(countIndex);//this is the count parameter

			// A leading minus sets DESC, otherwise ASC. NAME and COMPANY_NAME both sort on name,
			// MAKER_USER on login_id; any other value sets only the direction and adds no sort
			// column. Example: "-MAKER_USER" gives login_id DESC.
			if (sortColumnName != null) {
				if (sortColumnName.startsWith("-")) {
					paginationParameter.setOrderBy("DESC");
				} else {
					paginationParameter.setOrderBy("ASC");
				}
				if (sortColumnName.equals("ABBVNAME") || 
						sortColumnName.equals("-ABBVNAME")) {
					paginationParameter.getSortColumnNames().add("abbv_name");
				}

				if (sortColumnName.equals("NAME") || 
						sortColumnName.equals("-NAME")) {
					paginationParameter.getSortColumnNames().add("name");
				}
				if (sortColumnName.equals("COMPANY_NAME") || 
						sortColumnName.equals("-COMPANY_NAME")) {
					paginationParameter.getSortColumnNames().add("name");
				}
				if (sortColumnName.equals("MAKER_USER") || 
						sortColumnName.equals("-MAKER_USER")) {
					paginationParameter.getSortColumnNames().add("login_id");
				}
			}
			else {
				// With no sort parameter the rows are ordered by abbv_name ascending.
				sortColumnName = "ABBVNAME";
				paginationParameter.getSortColumnNames().add("abbv_name");
				paginationParameter.setOrderBy("ASC");
			}

			// The current company's id is what retrieveAllBySearchCriteria uses to restrict
			// owner_id and to exclude the company itself.
			final GTPCompany currentCompany = GTPSecurity.getCompany(
					gtpUser.getCompany(), gtpUser.getCompanyType());
			paginationResultCustomerList = retrieveAllBySearchCriteria(
					searchAbbvName, searchName, searchActor, searchStatus,
					currentCompany, paginationParameter);
			// Unchecked cast: the result may hold GTPCompanyTnx entries as well as plain
			// GTPCompany ones, which getDisplayableBankPermissionList tells apart.
			final List<GTPCompany> customerList = (List<GTPCompany>) paginationResultCustomerList
					.getResult();
			
			JSONArray companiesArr = getDisplayableBankPermissionList(
					data, gtpUser, language, makerCheckerEnabled,
					customerList);

			// identifier names the ID key each row gets from its company id; numRows comes from
			// the pagination result, so it is not reduced when maker/checker filtering drops items
			// from this page.
			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "COMPANY_NAME");
			companiesJson.put("items", companiesArr);
			companiesJson.put("numRows", paginationResultCustomerList.getNumRows());
		} catch (Exception gtpEx) {
			new GTPException(data, "Change Bank Account", gtpEx)
			.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return companiesJson;
	}

	/**
	 * Retrieves the list of companies 'in its proper display form'. This is a
	 * JSONified list of company details along with action codes
	 * 
	 * @param data
	 *            : RunData Object
	 * @param gtpUser
	 *            : GTPUser object
	 * @param language
	 *            : User Language
	 * @param makerCheckerEnabled
	 *            : Is M&C Enabled for User
	 * @param customerList
	 *            : Original List of Companies to be displayed
	 * @return
	 * 		       : List of Companies in Displayable Format
	 * @throws Exception
	 */
	private JSONArray getDisplayableBankPermissionList(
			RunData data, GTPUser gtpUser, String language,
			boolean makerCheckerEnabled, List customerList) throws Exception {
		// Works in two passes: the first builds a filtered copy of the list, the second turns each
		// kept entry into a JSON row with its ACTION, ID and, under maker/checker, STATUS and
		// MAKER_USER values.
		final JSONArray usersArr = new JSONArray();

		GTPCompany tmpCompany = null;
		GTPCompanyTnx tmpCompanyTnx = null;
		JSONObject tmpCompanyJSONObj = null;
		
		Iterator iter = customerList.iterator();
		List newList = new ArrayList();
		
		//Keeping every entry but a new (01/01) transaction
		while (iter.hasNext()) {
			Object companyObject = iter.next();
			tmpCompanyTnx = null;
			// GTPCompanyTnx is assignable to GTPCompany, so a transaction entry serves as both the
			// company and its transaction.
			if (companyObject instanceof GTPCompanyTnx) {
				tmpCompanyTnx = (GTPCompanyTnx) companyObject;
				tmpCompany = tmpCompanyTnx;
			} else
				tmpCompany = (GTPCompany) companyObject;
			// Transactions in stat 01 with type 01 are dropped; a company without a transaction is
			// kept.
			if(tmpCompanyTnx!=null && ("01".equals(tmpCompanyTnx.getTnxStatCode()) && "01".equals(tmpCompanyTnx.getTnxTypeCode())))
				continue;
			newList.add(companyObject);
		}
		
		// Only with maker/checker does the filtered list replace the input; without it the 01/01
		// transactions stay in the grid.
		if (makerCheckerEnabled) customerList = newList;
		
		Iterator iterFinalList = customerList.iterator();
		while (iterFinalList.hasNext()) {
			Object companyObject = iterFinalList.next();
			// Reset for every entry so that a plain company following a transaction is not treated
			// as that transaction.
			tmpCompanyTnx = null;
			String abbvName = null;
			String companyId = null;

			if (companyObject instanceof GTPCompanyTnx) {
				tmpCompanyTnx = (GTPCompanyTnx) companyObject;
				tmpCompany = tmpCompanyTnx;
			} else
				tmpCompany = (GTPCompany) companyObject;

			abbvName = tmpCompany.getAbbv_name();
			companyId = tmpCompany.getIdAsString();
			// Both columns default to empty strings, which is what a row without a live
			// transaction carries.
			String statusColumn = "";
			String makerUserNameColumn = "";
			StringBuilder actions = new StringBuilder();

			// Transactions whose status is anything but 04 get the maker/checker status and
			// actions; plain companies and status-04 transactions go to the else branch with
			// Modify and Display only.
			if (tmpCompanyTnx != null
					&& !"04".equals(tmpCompanyTnx.getTnxStatCode())) {
				final Integer makerId = tmpCompanyTnx.getMakerId();
				final Integer checkerId = tmpCompanyTnx.getCheckerId();
				final String tnxStatCode = tmpCompanyTnx.getTnxStatCode();
				final String tnxTypeCode = tmpCompanyTnx.getTnxTypeCode();

				// When maker and checker pass the COMPANY_SAME_OPERATION check, the maker's name
				// and the status are shown; otherwise the status column holds the locked message
				// built with code 01 and the maker column stays empty.
				if (MakerCheckerTools.isMakerCheckerCompanySame(
						data, "COMPANY_SAME_OPERATION", makerId,
						checkerId)) {
					makerUserNameColumn = tmpCompanyTnx.getMakerUserName() == null ? ""
							: tmpCompanyTnx.getMakerUserName();

					String statusTypeCode = tmpCompanyTnx.getTnxTypeCode();

					// Type codes 38 and 80 are kept; any other non-null type is looked up as 52,
					// and a null type stays null. Example: type 12 with status 02 is looked up as
					// type 52, status 02.
					if (!("38".equals(tnxTypeCode)||"80".equals(tnxTypeCode))&& tnxTypeCode != null)
						statusTypeCode = "52";

					// A type 80 transaction in status 01 shows the localized draft text instead of
					// the looked-up status.
					if("80".equals(tnxTypeCode)&& "01".equals(tnxStatCode))
					{
						statusColumn = Localization.getGTPString(language,"DRAFT_STATUS");
					}
					else
					{
						statusColumn = MakerCheckerTools.getTransactionStatus(
								statusTypeCode, tmpCompanyTnx.getTnxStatCode(),
								language);
					}

				} else {
					statusColumn = MakerCheckerTools.getLockedStatusMessage(
							data,
							"01");
				}
				// The edit, cancel and check anchors exist only under maker/checker; each is
				// appended only if built and if its type code and MakerCheckerTools checks allow
				// it, and the append order fixes their order in the ACTION cell.
				if(makerCheckerEnabled)
				{
					// modify with draft status
					A anchorModifyDraft = MakerCheckerTools.buildAnchor(
							data,
							SCREEN_NAME,
							"MODIFY_DRAFT_FEATURES",
							"BANK_PERMISSIONS_MAINTENANCE_MC",
							ConvertTools.normalizeXML(abbvName), null, null, null,
							"EDIT", null);
	
					// Modify-draft excludes types 53, 02, 01 and 12 and needs the operation valid
					// for this status and type and the same-company check to pass.
					if (anchorModifyDraft != null
							&& !"53".equals(tnxTypeCode)
							&& !"02".equals(tnxTypeCode)
							&& !"01".equals(tnxTypeCode)
							&& !"12".equals(tnxTypeCode)
							&& MakerCheckerTools.isValidOperation(
							"MODIFY_DRAFT_FEATURES", tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data,
									"MODIFY_DRAFT_FEATURES", makerId, checkerId))
						actions.append(anchorModifyDraft);
	
					// modify with awaiting approval status
					A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(
							data,
							SCREEN_NAME,
							"MODIFY_AWAITING_FEATURES",
							"BANK_PERMISSIONS_MAINTENANCE_MC", ConvertTools
							.normalizeXML(abbvName), null, null, null,
							"EDIT", null);
	
					// Modify-awaiting excludes 38 where the other edits exclude 12, so a type 12
					// transaction can still get this link.
					if (anchorModifyAwaiting != null
							&& !"53".equals(tnxTypeCode)
							&& !"02".equals(tnxTypeCode)
							&& !"01".equals(tnxTypeCode)
							&& !"38".equals(tnxTypeCode)
							&& MakerCheckerTools.isValidOperation(
							"MODIFY_AWAITING_FEATURES", tnxStatCode,
							tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data,
									"MODIFY_AWAITING_FEATURES",
									makerId, checkerId))
						actions.append(anchorModifyAwaiting);
	
					// modify with returned status
					A anchorModifyReturned = MakerCheckerTools.buildAnchor(
							data,
							SCREEN_NAME,
							"MAKER_MODIFY_FEATURES",
							"BANK_PERMISSIONS_MAINTENANCE_MC", ConvertTools.normalizeXML(abbvName),
							null, null, null, "EDIT", null);
	
					// Unlike the two modify links above, this one also requires isMakerCheckerSame
					// to be false for the user, maker and checker.
					if (anchorModifyReturned != null
							&& !"53".equals(tnxTypeCode)
							&& !"02".equals(tnxTypeCode)
							&& !"01".equals(tnxTypeCode)
							&& !"12".equals(tnxTypeCode)
							&& MakerCheckerTools.isValidOperation(
							"MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data,
									"MAKER_MODIFY_FEATURES", makerId, checkerId,
									tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data,
									"MAKER_MODIFY_FEATURES", makerId,
									checkerId))
						actions.append(anchorModifyReturned);
	
					// Cancel Action
					A anchorCancel = MakerCheckerTools.buildAnchor(data,
							SCREEN_NAME, "CANCEL_FEATURES",
							"BANK_PERMISSIONS_MAINTENANCE_MC", ConvertTools.normalizeXML(abbvName), null, null,
							null, "CANCEL", 
							ConvertTools.normalizeXML(abbvName));
	
					// Cancel uses the same type exclusions and checks as the returned-modify link;
					// the abbreviation is also passed as the anchor's last argument.
					if (anchorCancel != null
							&& !"53".equals(tnxTypeCode)
							&& !"02".equals(tnxTypeCode)
							&& !"01".equals(tnxTypeCode)
							&& !"12".equals(tnxTypeCode)
							&& MakerCheckerTools.isValidOperation(
							"CANCEL_FEATURES", tnxStatCode, tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data,
									"CANCEL_FEATURES", makerId, checkerId,
									tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data,
									"CANCEL_FEATURES", makerId, checkerId))
						actions.append(anchorCancel);
	
					// Check Action
					A anchorApproveOrRejectOrReturn = MakerCheckerTools
					.buildAnchor(
							data,
							SCREEN_NAME,
							"CHECK_FEATURES",
							"BANK_PERMISSIONS_MAINTENANCE_MC", ConvertTools.normalizeXML(abbvName),
							null, null, null, "CHECK", null);
	
					// Check uses the same type exclusions and the same three MakerCheckerTools
					// checks as cancel.
					if (anchorApproveOrRejectOrReturn != null
							&& !"53".equals(tnxTypeCode)
							&& !"02".equals(tnxTypeCode)
							&& !"01".equals(tnxTypeCode)
							&& !"12".equals(tnxTypeCode)
							&& MakerCheckerTools.isValidOperation(
							"CHECK_FEATURES", tnxStatCode, tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data,
									"CHECK_FEATURES", makerId, checkerId,
									tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data,
									"CHECK_FEATURES", makerId, checkerId))
						actions.append(anchorApproveOrRejectOrReturn);
				}
				// Display Action
				A anchorDisplay = MakerCheckerTools.buildAnchor(data,
						SCREEN_NAME, "DISPLAY_FEATURES", "BANK_PERMISSIONS_MAINTENANCE_MC",
						ConvertTools.normalizeXML(abbvName), null, null, null,
						"DISPLAY", null);

				// Display is added in both modes for these transactions except types 53 and 01,
				// with no maker/checker sameness checks.
				if (anchorDisplay != null
						&& !"53".equals(tnxTypeCode)
						&& !"01".equals(tnxTypeCode)
						&& MakerCheckerTools.isValidOperation(
								"DISPLAY_FEATURES", tnxStatCode, tnxTypeCode))
					actions.append(anchorDisplay);
			} else {				
				// Only companies whose owner is the user's own company get Modify; others are
				// logged and get Display only.
				if (tmpCompany.getOwner_id().intValue() == gtpUser.getCompanyId()) {
					// Modify Action
					A anchorModify = MakerCheckerTools.buildAnchor(data,
							SCREEN_NAME, "MODIFY_FEATURES",
							"BANK_PERMISSIONS_MAINTENANCE_MC", ConvertTools.normalizeXML(abbvName), 
							null, null, null, "EDIT", null);
					if (anchorModify != null) actions.append(anchorModify);
				}
				else
					LOG.info("Multibank Company "+tmpCompany.getAbbv_name()+" is not editable");
				
				// Display Action
				A anchorDisplay = MakerCheckerTools.buildAnchor(data,
						SCREEN_NAME, "DISPLAY_FEATURES",
						"BANK_PERMISSIONS_MAINTENANCE_MC", ConvertTools
						.normalizeXML(abbvName), null, null, null,
						"DISPLAY", null);
				// Display is offered to every plain company or status-04 transaction whenever the
				// anchor is built.
				if (anchorDisplay != null)
					actions.append(anchorDisplay);
			}

			abbvName = abbvName != null ? abbvName : "&nbsp;";

			// Hashtable throws NullPointerException on a null value, so companyId must be non-null
			// here; makerUserNameColumn is already defaulted to an empty string when the maker
			// name is null.
			final Map extraJSONProperties = new Hashtable();
			extraJSONProperties.put("ACTION", actions.toString());
			extraJSONProperties.put("ID", companyId);

			// Without maker/checker the STATUS and MAKER_USER keys are left out, matching the
			// smaller header set.
			if (makerCheckerEnabled) {
				extraJSONProperties.put("STATUS", statusColumn);
				extraJSONProperties
				.put("MAKER_USER", makerUserNameColumn);
			}

			// The option parameter must be present here; only BANK_PERMISSIONS_MAINTENANCE_MC
			// selects the toJSON form that also receives the option.
			if (data.getParameters().get("option").toString().equals("BANK_PERMISSIONS_MAINTENANCE_MC"))
				tmpCompanyJSONObj = JSONUtils
				.toJSON(tmpCompany,
						extraJSONProperties, data.getParameters()
						.get("option").toString());
			else
				tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany,
						extraJSONProperties);

			// Entries keep the order of the query result, after any maker/checker filtering.
			usersArr.put(tmpCompanyJSONObj);
		}

		return usersArr;
	}

	/**
	 * Builds the criteria from the name filters, fixed company restrictions, actor and
	 * maker/checker status, then runs the maker/checker or plain branch query.
	 */
	private PaginationResult retrieveAllBySearchCriteria(String searchAbbvName,
			String searchName, String actor, String SearchMCTransactionStatus,
			GTPCompany currentCompany, PaginationParams paginationParameter)
			throws GTPException {
		

		// The chain is if/else, so a value is remapped at most once: DM to BAP, AM to BPM, BAD to
		// DM, BAM to AM, RM to BPC, BAC to RM. Example: N002_BAC becomes N002_RM and then takes
		// the N002_RM branch below; the remapped name is also passed to getBranchesListMC.
		if (SearchMCTransactionStatus != null) 
		{
			 if(SearchMCTransactionStatus.equals("N002_DM"))
			{
				SearchMCTransactionStatus = "N002_BAP";
			}
			 else if(SearchMCTransactionStatus.equals(N002_AM))
			{
				SearchMCTransactionStatus="N002_BPM";			}
			 else if(SearchMCTransactionStatus.equals(N002_BAD))
				{
				 	SearchMCTransactionStatus="N002_DM";
				}
			 else if(SearchMCTransactionStatus.equals(N002_BAM))
			{
			 	SearchMCTransactionStatus="N002_AM";
			}
			else if(SearchMCTransactionStatus.equals(N002_RM))
			{
				SearchMCTransactionStatus="N002_BPC";			}
			else if(SearchMCTransactionStatus.equals(N002_BAC))
			{
				SearchMCTransactionStatus="N002_RM";
			}
		}
		final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
		PaginationResult paginationResult = null;

		// Name and abbreviation filters are added first, through Utils, against the company table
		// columns.
		Utils.addNameAndABBVNameSearchCriterionToList(
				"company.abbv_name",
				"company.name", searchAbbvName,
				searchName, searchCriteriaList);

		//search criteria to restrict to bank and bank group companies
		final SearchCriteria searchCompanyTypeCriteria = new SearchCriteria();
		// Restricts results to the company types in BANK_BANKGROUP_TYPE_LIST using an IN match.
		searchCompanyTypeCriteria.setColumnName("company.type");
		searchCompanyTypeCriteria.setValue(DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST);
		searchCompanyTypeCriteria.setColumnDataType("STRING");
		searchCompanyTypeCriteria.setOperator(SearchCriteria.OPERATOR_IN);

		searchCriteriaList.add(searchCompanyTypeCriteria);
		
		//search criteria to restrict to companies owned by the current company
		final SearchCriteria searchOwnerIdCriteria = new SearchCriteria();
		// Only companies owned by the current company qualify.
		searchOwnerIdCriteria.setColumnName("company.owner_id");
		searchOwnerIdCriteria.setValue(String.valueOf(currentCompany.getIdAsInt()));
		searchOwnerIdCriteria.setColumnDataType("NUMBER");
		searchOwnerIdCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchOwnerIdCriteria);
		
		//search criteria to check company itself is not included
		final SearchCriteria searchNotIdCriteria = new SearchCriteria();
		// The current company is excluded even though it may match the owner and type criteria.
		searchNotIdCriteria.setColumnName("company.company_id");
		searchNotIdCriteria.setValue(String.valueOf(currentCompany.getIdAsInt()));
		searchNotIdCriteria.setColumnDataType("NUMBER");
		searchNotIdCriteria.setOperator(SearchCriteria.OPERATOR_NOT_EQUAL);
		searchCriteriaList.add(searchNotIdCriteria);
		
		//searchByActor Criteria is added based on actor selected (i.e Action Required and Show All respectively)
		if (actor != null
				&& !actor
				.equals("ACTOR_ALL")) {
			// Only ACTOR_CHECKER adds a criterion, status 02; a null actor, ACTOR_ALL or any other
			// value adds none here, but the actor still reaches getBranchesListMC.
			if ("ACTOR_CHECKER".equals(actor)) {
				final SearchCriteria searchActorCriteria = new SearchCriteria();
				searchActorCriteria.setColumnName("company.tnx_stat_code");
				searchActorCriteria.setValue("02");
				searchActorCriteria.setColumnDataType("STRING");
				searchActorCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);

				searchCriteriaList.add(searchActorCriteria);
			}
		}
		
		if (!StringUtils.isEmpty(SearchMCTransactionStatus)) {
			// valueOf throws IllegalArgumentException for a name that is not a MakerCheckerStatus
			// constant, which the caller's catch turns into an empty response.
			final MakerCheckerStatus mCTransactionStatus = MakerCheckerStatus
					.valueOf(SearchMCTransactionStatus);

			final String statusTnxTypeCode = mCTransactionStatus
					.getTnxTypeCode();

			// Any status other than ALL, RM, AM and DM with a non-null type code matches exactly
			// its status and type codes; ALL and statuses with a null type code add no status
			// criteria.
			if (mCTransactionStatus != MakerCheckerStatus.N002_ALL && mCTransactionStatus!=MakerCheckerStatus.N002_RM && mCTransactionStatus!=MakerCheckerStatus.N002_AM && mCTransactionStatus!=MakerCheckerStatus.N002_DM
					&& statusTnxTypeCode != null) {
				final SearchCriteria searchStatusTnxStatCodeCriteria = new SearchCriteria();
				searchStatusTnxStatCodeCriteria.setColumnName("company.tnx_stat_code");
				searchStatusTnxStatCodeCriteria.setValue(mCTransactionStatus
						.getTnxStatCode());
				searchStatusTnxStatCodeCriteria.setColumnDataType("STRING");
				searchStatusTnxStatCodeCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);

				searchCriteriaList.add(searchStatusTnxStatCodeCriteria);

				final SearchCriteria searchStatusTnxTypeCodeCriteria = new SearchCriteria();
				searchStatusTnxTypeCodeCriteria.setColumnName("company.tnx_type_code");
				searchStatusTnxTypeCodeCriteria
				.setValue(mCTransactionStatus.getTnxTypeCode());
				searchStatusTnxTypeCodeCriteria.setColumnDataType("STRING");
				searchStatusTnxTypeCodeCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);

				searchCriteriaList.add(searchStatusTnxTypeCodeCriteria);

			}else if (mCTransactionStatus==MakerCheckerStatus.N002_RM)
			{
				// RM keeps its own status code but matches any of types 02, 01 and 12 instead of a
				// single type.
				List<String> tnxtypeSearchCriteriaCheckerReturnedBankPermission=Arrays.asList("02","01","12");
				final SearchCriteria searchStatusTnxStatCodeCriteria = new SearchCriteria();
				searchStatusTnxStatCodeCriteria.setColumnName("company.tnx_stat_code");
				searchStatusTnxStatCodeCriteria.setValue(mCTransactionStatus.getTnxStatCode());
				searchStatusTnxStatCodeCriteria.setColumnDataType("STRING");
				searchStatusTnxStatCodeCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);

				searchCriteriaList.add(searchStatusTnxStatCodeCriteria);

				final SearchCriteria searchStatusTnxTypeCodeCriteria = new SearchCriteria();
				searchStatusTnxTypeCodeCriteria.setColumnName("company.tnx_type_code");
				searchStatusTnxTypeCodeCriteria.setValue(tnxtypeSearchCriteriaCheckerReturnedBankPermission);
				searchStatusTnxTypeCodeCriteria.setColumnDataType("STRING");
				searchStatusTnxTypeCodeCriteria.setOperator(SearchCriteria.OPERATOR_IN);

				searchCriteriaList.add(searchStatusTnxTypeCodeCriteria);
			}else if (mCTransactionStatus==MakerCheckerStatus.N002_DM)
			{
				// DM matches its status code with types 02 or 01 only, one type fewer than RM and
				// AM.
				List<String> tnxtypeSearchCriteriaCheckerReturnedBankPermission=Arrays.asList("02","01");
				final SearchCriteria searchStatusTnxStatCodeCriteria = new SearchCriteria();
				searchStatusTnxStatCodeCriteria.setColumnName("company.tnx_stat_code");
				searchStatusTnxStatCodeCriteria.setValue(mCTransactionStatus.getTnxStatCode());
				searchStatusTnxStatCodeCriteria.setColumnDataType("STRING");
				searchStatusTnxStatCodeCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);

				searchCriteriaList.add(searchStatusTnxStatCodeCriteria);

				final SearchCriteria searchStatusTnxTypeCodeCriteria = new SearchCriteria();
				searchStatusTnxTypeCodeCriteria.setColumnName("company.tnx_type_code");
				searchStatusTnxTypeCodeCriteria.setValue(tnxtypeSearchCriteriaCheckerReturnedBankPermission);
				searchStatusTnxTypeCodeCriteria.setColumnDataType("STRING");
				searchStatusTnxTypeCodeCriteria.setOperator(SearchCriteria.OPERATOR_IN);

				searchCriteriaList.add(searchStatusTnxTypeCodeCriteria);
			}else if (mCTransactionStatus==MakerCheckerStatus.N002_AM)
			{
				// AM uses the same type list as RM, 02, 01 and 12, with its own status code.
				List<String> tnxtypeSearchCriteriaCheckerReturnedBankPermission=Arrays.asList("02","01","12");
				final SearchCriteria searchStatusTnxStatCodeCriteria = new SearchCriteria();
				searchStatusTnxStatCodeCriteria.setColumnName("company.tnx_stat_code");
				searchStatusTnxStatCodeCriteria.setValue(mCTransactionStatus.getTnxStatCode());
				searchStatusTnxStatCodeCriteria.setColumnDataType("STRING");
				searchStatusTnxStatCodeCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);

				searchCriteriaList.add(searchStatusTnxStatCodeCriteria);

				final SearchCriteria searchStatusTnxTypeCodeCriteria = new SearchCriteria();
				searchStatusTnxTypeCodeCriteria.setColumnName("company.tnx_type_code");
				searchStatusTnxTypeCodeCriteria.setValue(tnxtypeSearchCriteriaCheckerReturnedBankPermission);
				searchStatusTnxTypeCodeCriteria.setColumnDataType("STRING");
				searchStatusTnxTypeCodeCriteria.setOperator(SearchCriteria.OPERATOR_IN);

				searchCriteriaList.add(searchStatusTnxTypeCodeCriteria);
			}
		}
		// The maker/checker query also gets the remapped status and the actor; the plain query
		// gets the current company instead.
		if (makerCheckerEnabled) //Check for making the query dynamically based on the status
		{
			paginationResult = GTPSecurity.getBranchesListMC(
					searchCriteriaList, paginationParameter,
					SearchMCTransactionStatus, actor);
		} else {
			paginationResult = GTPSecurity.getBranchesList(
					currentCompany, searchCriteriaList, paginationParameter);
		}

		return paginationResult;
	}

}
