/*
 * Renders a bank-side search page for liquidity structures and serves the JSON rows for its grid.
 * changeLiquidityStructuresMC builds the page: a one-row search form keyed on an entity SIREN,
 * with an entity-picker popup, a Dojo grid whose store calls the
 * GetClientLiquidityStructuresAction Ajax URL, and a reauthentication dialog when that is enabled.
 * It also saves the current screen in the user's temp storage under "liquidityListScreen".
 * getLiquidityStructuresDataMC answers the grid request. It resolves the SIREN through an SQL
 * lookup to an entity and its company, builds search criteria, and loads pooling structures
 * (transaction records when maker-checker is on). getDisplayableList then turns them into rows
 * whose action links target that saved screen, so the page call should come first in the session
 * or the links get an empty screen name.
 */
package com.oblatro.portal.cash.product.lq.portlets;

import com.oblatro.portal.cash.product.lbo.common.PoolingStructure;
import com.oblatro.portal.cash.product.lbo.common.PoolingStructureFile;
import com.oblatro.portal.cash.product.lbo.common.PoolingStructureFileTnx;
import com.oblatro.portal.cash.product.lbo.common.PoolingStructureTnx;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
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
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFDualControlCheck;
import com.oblatro.portal.util.db.SearchCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BankLiquidityListPortlet extends ActionPortlet {

	private static final Logger LOG = LoggerFactory.getLogger(BankLiquidityListPortlet.class);

	/**
	 * Built once at class load from the engine context path and servlet path; the grid store
	 * appends "?ajaxoption=LIQ_STRC" to it.
	 */
	private static final String GET_LIQUIDITY_DATA_URL = new StringBuilder(
			String.valueOf(EngineContext.getContextPath())).append(EngineContext.getServletPath())
			.append("/screen/AjaxScreen/action/GetClientLiquidityStructuresAction").toString();

	/**
	 * Serves both as the name of the search form and as the ajaxoption value sent by the grid
	 * store.
	 */
	private static final String LIQ_STRC_REQUEST = "LIQ_STRC";

	/** Empty screen name, used for the rows' actions when the user's session holds no list page screen. */
	private static String SCREEN_NAME = "";
	/**
	 * Public field keys; ENTITY_SIREN ("siren") names the text box whose value
	 * getLiquidityStructuresDataMC reads back as the "siren" parameter.
	 */
	public static final String RESULT_CODE = "structure_code";
	public static final String DESCRIPTION = "description";
	public static final String EFFECTIVE_DATE = "effective_date";
	public static final String EFF_DATE_FROM = "effective_date_from";
	public static final String ENTITY_ABBV_NAME = "entity_name";
	public static final String ENTITY_SIREN = "siren";
	public static final String CUSTOMER_ABBV_NAME = "customerAbbvName";
	public static final String MAX_LEN = "maxlength";
	public static final String EFF_DATE_TO = "effective_date_to";
	/**
	 * Read once when the class is initialised, so the flag keeps that value for the life of the
	 * loaded class.
	 */
	private static final boolean MAKER_CHECKER_ENABLED = GTPSecurity.isMakerCheckerEnabled();

	/**
	 * Joins each entity with two object-data rows, one named legal_id_type and one named
	 * legal_id_no whose string value equals the bound parameter, and returns the entity
	 * abbreviation and company id.
	 */
	private static final String SQL_SELECT_ENTIY_FROM_SIREN_NUMBER = "select entity.abbv_name, entity.company_id "
			+ "from GTP_ENTITY entity, GTP_ENTITY_OBJECTDATA entityObj1, GTP_ENTITY_OBJECTDATA entityObj2  where "
			+ "entity.entity_id = entityObj1.entity_id and entity.entity_id = entityObj2.entity_id  and entityObj1.name = 'legal_id_type' "
			+ "and entityObj2.name = 'legal_id_no' and entityObj2.string_value= ? ";

	/**
	 * Builds the search form.
	 * 
	 * @param data the data
	 * @param language the language
	 * @param root the root
	 */

	private void buildSearchFormRole(RunData data, String language, ElementContainer root) {
		// The Dojo requires are emitted inside a dojo.ready callback as an inline script, ahead of
		// the form.
		StringBuilder jsModules = new StringBuilder();
		jsModules.append("dojo.require('oblatro.binding.liquidity.liquidityStructure');\n");
		jsModules.append("dojo.require('oblatro.binding.cash.ktp.bank.add_entity_search_by_siren');\n");

		root.addElement(new StringBuilder("<script>dojo.ready(function(){\n")
				.append(jsModules.toString()).append("});</script>").toString());

		// The array holds exactly one row; adding another row means raising searchRowsNb, or the
		// store at rowCounter will go out of bounds.
		FormFieldRow[] searchFormRows = null;
		int searchRowsNb = 1;
		searchFormRows = new FormFieldRow[searchRowsNb];

		int rowCounter = 0;

		/*
		 * Entity SIREN
		 */
        
		// Add entity SIREN
		final FormFieldRow entitySIRENRow = new FormFieldRow(BankLiquidityListPortlet.ENTITY_SIREN,
				new StringBuilder(String.valueOf(Localization.getGTPString(language, "SEARCH_ENTITY_SIREN"))).append(":")
						.toString());

		// Add the fields
		TextBox field = new TextBox(BankLiquidityListPortlet.ENTITY_SIREN);
		// Limits the SIREN input to 20 characters, both displayed and typed.
		field.addAttribute("size", 20);
		field.addAttribute("maxlength", 20);
		field.setStyle("width: 20em");
		// Get popup title:
		final String title = Localization.getGTPString(language, "TABLE_SUMMARY_ENTITIES_LIST");
		//Hidden field for entity name
		final TextBox hiddenEntityName = new TextBox("entityName");
		hiddenEntityName.addAttribute("type", "hidden");
		//Hidden field for customerAbbvName
		final TextBox hiddenCustomerAbbvName = new TextBox(BankLiquidityListPortlet.CUSTOMER_ABBV_NAME);
		hiddenCustomerAbbvName.addAttribute("type", "hidden");
		// Build the dialog with the field
		final IMG aEntity = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
		aEntity.setTitle(Localization.getGTPString(language, "ACTION_USER_ENTITY"));
		aEntity.setAlt(Localization.getGTPString(language, "ACTION_USER_ENTITY"));

		entitySIRENRow.addElement(field);
		entitySIRENRow.addElement(hiddenEntityName);
		entitySIRENRow.addElement(hiddenCustomerAbbvName);

			// Add anchor
		final StringBuilder buffer = new StringBuilder(
					"javascript:oblatro.showEntityDialog('entity',\"['companyId', 'customerAbbvName', 'siren','entityName','entityAddrLine1','entityAddrLine2','entityDom']\",'*',");
		buffer.append("'ENTITY_SIREN',");
		buffer.append(
					new StringBuilder(
							" '', '','', 'width:650px;height:350px;', '").append(title)
							.append("','','','')").toString());

		final A anchorEntity = new A().setHref(buffer.toString()).addElement(aEntity);
		entitySIRENRow.addElement(anchorEntity);

		searchFormRows[rowCounter++] = entitySIRENRow;
		// The form is named LIQ_STRC_REQUEST, the same value the grid store sends as ajaxoption.
		root.addElement(getSearchForm(searchFormRows, LIQ_STRC_REQUEST, data, false));
	}

	/**
	 * Changeliquidity structures MC
	 * @param data
	 * @return the search form and the liquidity structures grid
	 * @throws Exception
	 */
	public ElementContainer changeLiquidityStructuresMC(final RunData data)	throws Exception {
		GTPUser user = (GTPUser) data.getUser();
		final ElementContainer root = new ElementContainer();
		String language = user.getLanguage();
		// getDisplayableList runs later through the Ajax screen, so the list screen is kept here
		// for it to build row links back to this page.
		user.setTemp("liquidityListScreen", data.getScreen());
		buildSearchFormRole(data, language, root);

		// Liquidity structure grid
		DataStore store = new ItemFileReadStore("liquidityStructuresStore",
				new StringBuilder().append(GET_LIQUIDITY_DATA_URL)
						.append("?ajaxoption=").append(LIQ_STRC_REQUEST).toString());

		// Left empty, so no header column is excluded.
		List<String> excludeheaderColumnList = new ArrayList<String>();
		// Headers
		DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(MAKER_CHECKER_ENABLED
				&& CSFDualControlCheck.isDualControlEnabled(user) ? 32 : 31,
				excludeheaderColumnList, language);

		// Custom attributes
		Map<String, String> customAttributes = new HashMap<String, String>();
		customAttributes.put("caption",
				Localization.getString(language, "TABLE_CAPTION_ROLES_LIST"));
		customAttributes.put("noDataMessage",
				Localization.getString(language, "TABLE_NO_LIQ_DATA"));
		customAttributes.put("loadingMessage",
				Localization.getString(language, "TABLE_LOADING_LIQ_DATA"));
		// canSort and the comparator below name client-side functions by string; they are not
		// checked on the server.
		customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");

		Map<String, String> comparators = new HashMap<String, String>();
		// The key matches the EFFECTIVE_DATE field of each JSON row, so that column sorts with the
		// date comparator instead of as text.
		comparators.put("EFFECTIVE_DATE", "oblatro.grid.sortDateColumn");

		// Registered under the same grid id as the EnhancedDataGrid built next; the two ids must
		// stay equal.
		addGridComparator(data, "liquidityStructuresGrid", comparators);
		EnhancedDataGrid grid = new EnhancedDataGrid("liquidityStructuresGrid", store,
				headers, customAttributes);
		root.addElement(grid);

		// Uses the same isReauthenticationEnabled(true) check that getDisplayableList uses to
		// prefix delete links with setReAuthParams, so the dialog exists whenever those links
		// expect it.
		if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
			root.addElement(ReauthTool.getReAuthDialog(data));
			root.addElement(ReauthTool.addReAuthJSImports(data));
		}

		return root;
	}

	/*
	 * Builds the displayable rows of the liquidity structures.
	 * 
	 * @param data
	 *            The Rundata
	 * 
	 * @param currentCompany
	 *            The requested company
	 * 
	 * @param liquiditystructurelist
	 *            The structures to display
	 * 
	 * @return A JSON array with one row per structure
	 * 
	 * @throws GTPException
	 */
	private JSONArray getDisplayableList(RunData data, final GTPCompany currentCompany,
			List liquiditystructurelist) throws GTPException {

		// Every link built below points back to the screen of the list page (the rows come through the Ajax screen).
		final Object savedScreen = data.getUser().getTemp("liquidityListScreen");
		// A missing temp value gives the empty SCREEN_NAME, not null, for buildAnchor.
		String screenName = savedScreen != null ? savedScreen.toString() : SCREEN_NAME;
		GTPUser user = (GTPUser) data.getUser();
		JSONArray jsonArray = new JSONArray();
		String language = ((GTPUser) data.getUser()).getLanguage();
		PoolingStructure ps = null;
		PoolingStructureTnx psTnx = null;
		// Build a row per structure
		for (final Object structureObject : liquiditystructurelist) {
			String structureCode = null;
			String desc = null;
			String structureId = null;
			String effectiveDate = null;
			// Items are either PoolingStructureTnx or PoolingStructure; any other type fails with
			// a ClassCastException at the cast below.
			if (structureObject instanceof PoolingStructureTnx) {
				psTnx = (PoolingStructureTnx) structureObject;
				structureId = psTnx.getStructure_id().getStringValue();
				structureCode = psTnx.getStructure_code().getValue();
				desc = psTnx.getDescription().getStringValue();
				effectiveDate = ConvertTools.timestampToDateString(psTnx.getEffective_date().getValue());
			} else {
				ps = (PoolingStructure) structureObject;
				structureId = ps.getStructure_id().getStringValue();
				structureCode = ps.getStructure_code().getValue();
				desc = ps.getDescription().getStringValue();
				effectiveDate = ConvertTools.timestampToDateString(ps.getEffective_date().getValue());
			}
			// checkerId falls back to 0 when there is no transaction or its checker id is null. It
			// feeds the action checks below, while the status check just after receives the raw
			// checker id.
			final int checkerId = (psTnx == null ? 
					0 : (psTnx.getChecker_id().getValue() == null ? 0 : psTnx.getChecker_id().getValue()));

			String statusColumn = "";
			String makerUserNameColumn = "";
			StringBuilder actions = new StringBuilder();

			// Transactions whose status code is "04", and plain structures, get the copy, modify,
			// delete and view links. Every other transaction gets a status, maker name and
			// maker-checker links.
			if (psTnx != null && !"04".equals(psTnx.getTnx_stat_code().getStringValue())) {

				final Integer makerId = psTnx.getMaker_id().getValue();
				final String tnxStatCode = psTnx.getTnx_stat_code().getValue();
				final String tnxTypeCode = psTnx.getTnx_type_code().getValue();
				final String tnxId = psTnx.getTnx_id().getValue();

				// When the company check passes for COMPANY_SAME_OPERATION, the row shows the
				// maker's name (empty if null) and the status text for the type and status codes.
				// Otherwise it shows the locked message for "01" and no maker name.
				if (MakerCheckerTools.isMakerCheckerCompanySame(data,
						"COMPANY_SAME_OPERATION", makerId, psTnx.getChecker_id().getValue())) {
					
					makerUserNameColumn = (psTnx.getMakerUserName() == null ? "" : psTnx.getMakerUserName());
					statusColumn = MakerCheckerTools
							.getTransactionStatus(tnxTypeCode, tnxStatCode, language);
	
				} else {
					statusColumn = MakerCheckerTools.getLockedStatusMessage(data, "01");
				}

				// Each anchor is kept only if buildAnchor returns non-null, isValidOperation
				// accepts the tnx status and type, and the maker/checker company check passes.
				// Return, cancel and check also require isMakerCheckerSame to be false.
				if (MAKER_CHECKER_ENABLED && CSFDualControlCheck.isDualControlEnabled(user)) {

					// Draft and awaiting edits carry the tnx id with "EDIT" and need only the
					// validity and company checks, not the same-user test.
					final A anchorModifyDraft = MakerCheckerTools.buildAnchor(data, screenName,
							"MODIFY_DRAFT_FEATURES", "LIQUIDITY_MC", structureId,
							null, tnxId, null, "EDIT", null);
					if (anchorModifyDraft != null
							&& MakerCheckerTools.isValidOperation(
									"MODIFY_DRAFT_FEATURES", tnxStatCode,
									tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data,
									"MODIFY_DRAFT_FEATURES", makerId, checkerId)) {
						actions.append(anchorModifyDraft);
					}
					final A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, screenName,
							"MODIFY_AWAITING_FEATURES", "LIQUIDITY_MC",
							structureId, null, tnxId, null, "EDIT", null);
					if (anchorModifyAwaiting != null
							&& MakerCheckerTools.isValidOperation(
									"MODIFY_AWAITING_FEATURES", tnxStatCode,
									tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data,
									"MODIFY_AWAITING_FEATURES", makerId, checkerId)) {
						actions.append(anchorModifyAwaiting);
					}
					final A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, screenName,
							"MAKER_MODIFY_FEATURES", "LIQUIDITY_MC",
							structureId, null, tnxId, null, "EDIT", null);
					if (anchorModifyReturned != null
							&& MakerCheckerTools.isValidOperation(
									"MAKER_MODIFY_FEATURES", tnxStatCode,
									tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data,
									"MAKER_MODIFY_FEATURES", makerId, checkerId,
									tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data,
									"MAKER_MODIFY_FEATURES", makerId, checkerId)) {
						actions.append(anchorModifyReturned);
					}
					// Cancel uses the "CANCEL" mode; check uses "CHECK", one link that leads to
					// approve, reject or return.
					final A anchorCancel = MakerCheckerTools.buildAnchor(data, screenName,
							"CANCEL_FEATURES", "LIQUIDITY_MC", structureId, null,
							tnxId, null, "CANCEL", null);
					if (anchorCancel != null
							&& MakerCheckerTools.isValidOperation(
									"CANCEL_FEATURES", tnxStatCode, tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data,
									"CANCEL_FEATURES", makerId, checkerId,
									tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data,
									"CANCEL_FEATURES", makerId, checkerId)) {
						actions.append(anchorCancel);
					}

					final A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data,
							screenName, "CHECK_FEATURES", "LIQUIDITY_MC",
							structureId, null, tnxId, null, "CHECK", null);
					if (anchorApproveOrRejectOrReturn != null
							&& MakerCheckerTools.isValidOperation(
									"CHECK_FEATURES", tnxStatCode, tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data,
									"CHECK_FEATURES", makerId, checkerId,
									tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data,
									"CHECK_FEATURES", makerId, checkerId)) {
						actions.append(anchorApproveOrRejectOrReturn);
					}
				}

				// Added even without dual control, is built without a tnx id, and is gated only by
				// isValidOperation.
				final A anchorDisplay = MakerCheckerTools.buildAnchor(data, screenName,
						"DISPLAY_FEATURES", "LIQUIDITY_MC", structureId, null,
						null, null, "DISPLAY", null);
				if (anchorDisplay != null
						&& MakerCheckerTools.isValidOperation("DISPLAY_FEATURES",
								tnxStatCode, tnxTypeCode)) {
					actions.append(anchorDisplay);
				}
			} else {
				// Add the "Copy, modify, delete and view" links

				// Copy link :
				final A anchorCopy = MakerCheckerTools.buildAnchor(data, screenName,
						"COPY_FEATURES", "LIQUIDITY_MC", structureId, null,
						null, null, "COPY", null);
				if (anchorCopy != null) {
						actions.append(anchorCopy);
				}
				// Modify link
				final A anchorModify = MakerCheckerTools.buildAnchor(data, screenName,
						"MODIFY_FEATURES", "LIQUIDITY_MC", structureId, null, null,
						null, "EDIT", null);
				if (anchorModify != null) {
					actions.append(anchorModify);
				}
				// Delete link
				final A anchorDelete = MakerCheckerTools.buildAnchor(data, screenName,
						"DELETE_FEATURES", "LIQUIDITY_MC", structureId, null, null,
						null, "DELETE", null);
				// With reauthentication on, the delete href is wrapped so the setReAuthParams call
				// runs first: an href "H" becomes
				// "javascript:oblatro._config.setReAuthParams('LIQ','','01','','');H".
				if (anchorDelete != null && GTPSecurityCheck.isReauthenticationEnabled(true)) {
					
					final StringBuilder javascriptCall = new StringBuilder();
					javascriptCall.append("javascript:oblatro._config.setReAuthParams('LIQ','','01','','');");
					javascriptCall.append(anchorDelete.getAttribute("href"));
					anchorDelete.setHref(javascriptCall.toString());
				}
				if (anchorDelete != null) {
					actions.append(anchorDelete);
				}
				// View link
				final A anchorDisplay = MakerCheckerTools.buildAnchor(data, screenName,
						"DISPLAY_FEATURES", "CAT_LIQUIDITY_MC", structureId, null,
						null, null, "DISPLAY", null);
				if (anchorDisplay != null) {
					actions.append(anchorDisplay);
				}
			}

			// A null description becomes a non-breaking space entity, so the cell shows a blank
			// rather than null.
			desc = desc != null ? desc : "&nbsp;";
			final JSONObject jsonObj = new JSONObject();
			// STRUCTURE_ID is the store identifier set in getLiquidityStructuresDataMC, so it must
			// be unique per row; the other keys name the grid columns.
			jsonObj.put("STRUCTURE_ID", structureId);
			jsonObj.put("CODE", structureCode);
			jsonObj.put("DESCRIPTION", desc);
			jsonObj.put("EFFECTIVE_DATE", effectiveDate);
			if (MAKER_CHECKER_ENABLED && CSFDualControlCheck.isDualControlEnabled(user)) {
				jsonObj.put("STATUS", statusColumn);
				jsonObj.put("MAKER_USER", makerUserNameColumn);
			}
			// ACTION holds the appended anchors' HTML as one string, empty when no link qualified.
			jsonObj.put("ACTION", actions.toString());
			jsonArray.put(jsonObj);
		}
		return jsonArray;
	}

	/**
	 * Returns the liquidity structures matching the search parameters.
	 * @param data
	 * @return the grid data as JSON
	 */
	public JSONObject getLiquidityStructuresDataMC(RunData data) {
		
		GTPUser user = (GTPUser) data.getUser();
		StringBuilder query = new StringBuilder();
		JSONObject jsonData;

		String language = user.getLanguage();

		// Parameter names are literals that match the public field keys above.
		final String structCode = data.getParameters().getString("structure_code");
		final String desc = data.getParameters().getString("description");
		String entityAbbvName = data.getParameters().getString("entity_name");
		String entitySiren = data.getParameters().getString("siren");

		// Starts from the entity_name parameter and is replaced by the entity's company
		// abbreviation once the SIREN resolves.
		String customerAbbvName = data.getParameters().getString("entity_name");
		GTPCompany currentCompany = null;
		// With no SIREN, currentCompany stays null, the search below is skipped, and the grid
		// receives an empty items array.
		if(!StringUtils.isEmpty(entitySiren)){
			try {
				final Entity entity = retrieveEntityBySirenNumber(entitySiren);
				if (entity != null && entity.exist()) {
					entityAbbvName = entity.getAbbv_name().getValue();
					customerAbbvName = entity.getCompany_abbv_name().getValue();
					try {
						List<String> customerTypes = new ArrayList<String>();
						// Only companies of customer type codes "03" or "04" are looked up.
						customerTypes.add("03");
						customerTypes.add("04");
						currentCompany = GTPSecurity.getCompany(customerAbbvName, customerTypes);
					} catch (CompanyNotFoundException cnfe) {
						LOG.error("Company Not Found", cnfe);
					} catch (GTPException gtpe) {
						LOG.error("Error while fetching the company ", gtpe);
					}
				} 
			}catch (final Exception ex) {
				// Catches failures of the SIREN lookup itself; the request then carries on with no
				// company.
				GTPException.log("Retrieve Entity Account list", ex);
			}
		}

		Timestamp searchDateBegin=null;
		Timestamp searchDateEnd=null;
	   
		// The from-date is parsed with the user's language, while the to-date below uses
		// stringDateToTimestampFormat without one. An empty or missing value leaves that bound
		// null.
		String effectiveDateFrom = data.getParameters().getString(EFF_DATE_FROM);
		if (effectiveDateFrom != null && !"".equals(effectiveDateFrom)) {
			searchDateBegin = ConvertTools.stringDateToTimestamp(effectiveDateFrom, language);
		}
		
		String effectiveDateTo = data.getParameters().getString(EFF_DATE_TO);
		if(effectiveDateTo!=null && !"".equals(effectiveDateTo)) {
			searchDateEnd = ConvertTools.stringDateToTimestampFormat(effectiveDateTo);
		}
		
		jsonData = new JSONObject();
		try {
			// dojo.data ItemFileReadStore reads "identifier" as the unique key field and "label"
			// as the display field of each item.
			jsonData.put("identifier", "STRUCTURE_ID");
			jsonData.put("label", "DESCRIPTION");

			// The search runs only when both an entity abbreviation and a company are known;
			// otherwise the list stays empty.
			List liquiditystructurelist = new ArrayList();
			if (!StringUtils.isEmpty(entityAbbvName) && (currentCompany != null)) {
				liquiditystructurelist = retrieveAllBySearchCriteria(
						structCode, desc, searchDateBegin, searchDateEnd, entityAbbvName,
					currentCompany);
			}
			
			// Filter if MC
			if (MAKER_CHECKER_ENABLED && CSFDualControlCheck.isDualControlEnabled(user)) {
				// Under maker-checker with dual control, the list goes through the bulk
				// search-criteria filter before rows are built; its result is not reassigned.
				MakerCheckerTools.filterOnSearchCriteriaBulk(data, MAKER_CHECKER_ENABLED,
						liquiditystructurelist);
			}

			//Add displayable list
			final JSONArray arr = getDisplayableList(data, currentCompany, liquiditystructurelist);
			jsonData.put("items", arr);

		} catch (Exception e) {
			query = query.length() == 0 ? query.append("??") : query;
			final String error = new StringBuilder("Change Entity (").append(query.toString())
					.append(").").toString();
			new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return jsonData;
	}
	
	/**
	 * retrieve All liquidity structure
	 * @param structCode
	 * @param desc
	 * @param searchDateBegin
	 * @param searchDateEnd
	 * @param entity
	 * @param currentCompany
	 * @return
	 * @throws Exception
	 */

	private List retrieveAllBySearchCriteria(String structCode, String desc, Timestamp searchDateBegin, Timestamp searchDateEnd, String entity,
			GTPCompany currentCompany) throws Exception {
		// Each non-empty input adds one criterion; the whole list is handed to retrieveAll in one
		// call.
		final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();

		//By file Structure code
		if (structCode != null && !"".equals(structCode)) {
			SearchCriteria searchFileStatusCriteria = new SearchCriteria();
			searchFileStatusCriteria.setColumnName("struct.STRUCTURE_CODE");
			searchFileStatusCriteria.setValue(structCode);
			searchFileStatusCriteria.setColumnDataType("STRING");
			searchFileStatusCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchFileStatusCriteria);
		}
		
		//By description
		if (desc != null && !"".equals(desc)) {
			SearchCriteria searchProductTypeCriteria = new SearchCriteria();
			searchProductTypeCriteria.setColumnName("struct.DESCRIPTION");
			searchProductTypeCriteria.setValue(desc);
			searchProductTypeCriteria.setColumnDataType("STRING");
			searchProductTypeCriteria
					.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchProductTypeCriteria);
		}

		//By effective date From
		if (searchDateBegin !=null && !"".equals(searchDateBegin.toString())) {
			SearchCriteria searchFromDateCriteria = new SearchCriteria();
			searchFromDateCriteria.setColumnName("struct.EFFECTIVE_DATE");
			searchFromDateCriteria.setDateValue(searchDateBegin);
			searchFromDateCriteria.setColumnDataType("DATE");
			searchFromDateCriteria
					.setOperator(SearchCriteria.OPERATOR_GREATERTHAN_EQ);
			searchCriteriaList.add(searchFromDateCriteria);
		}

		//By effective date To
		if (searchDateEnd !=null && !"".equals(searchDateEnd.toString())) {
			SearchCriteria searchToDateCriteria = new SearchCriteria();
			searchToDateCriteria.setColumnName("struct.EFFECTIVE_DATE");
			searchToDateCriteria.setDateValue(searchDateEnd);
			searchToDateCriteria.setColumnDataType("DATE");
			searchToDateCriteria
					.setOperator(SearchCriteria.OPERATOR_LESSTHAN_EQ);
			searchCriteriaList.add(searchToDateCriteria);
		}
		
		//By Entity
		if (entity != null && !"".equals(entity)) {
			SearchCriteria searchProductTypeCriteria = new SearchCriteria();
			searchProductTypeCriteria.setColumnName("struct.ENTITY");
			searchProductTypeCriteria.setValue(entity);
			searchProductTypeCriteria.setColumnDataType("STRING");
			searchProductTypeCriteria
					.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchProductTypeCriteria);
		}
		
		//By Company Id
		if (currentCompany!=null){
			SearchCriteria searchCompanyCriteria = new SearchCriteria();
			searchCompanyCriteria.setColumnName("struct.company_id");
			searchCompanyCriteria.setValue(currentCompany.getIdAsString());
			searchCompanyCriteria.setColumnDataType("NUMBER");
			searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
			searchCriteriaList.add(searchCompanyCriteria);
		}
		

		PoolingStructureFileTnx poolStructTnxFile = null;
		PoolingStructureFile poolStructFile = null;
		List poolingstructureList;
		
		// With maker-checker on, transaction records are loaded; otherwise plain structures are.
		// getDisplayableList handles both item types.
		if (MAKER_CHECKER_ENABLED) {
			poolStructTnxFile = new PoolingStructureFileTnx();
			poolStructTnxFile.retrieveAll(searchCriteriaList);
			poolingstructureList = poolStructTnxFile.getPoolingStructureTnxlist();

		} else {
			poolStructFile = new PoolingStructureFile();
			poolStructFile.retrieveAll(searchCriteriaList);
			poolingstructureList = poolStructFile.getPoolingStructureList();

		}
		return poolingstructureList;
	}
	
	/**
	 * Get Entity For Siren Id
	 * @param sirenNumber
	 * @return
	 */
	private Entity retrieveEntityBySirenNumber(final String sirenNumber) {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		Entity entity = null;
		String entityAbbvName = null;
		String entityCompanyId = null;

		try {
			// The pooled connection, statement and result set are all released in the finally
			// block.
			con = PoolBrokerService.getConnection();
			//Select Entity From Siren Id
			StringBuilder sql = new StringBuilder(
					SQL_SELECT_ENTIY_FROM_SIREN_NUMBER);
			preparedStmt = con.prepareStatement(sql.toString());
			preparedStmt.setString(1, sirenNumber);

			rset = preparedStmt.executeQuery();
			// Only the first matching row is used; with no match, both values stay null and are
			// still passed to Entity.retrieveFromAbbvName. The caller checks for null and exist().
			if (rset.next()) {
				entityAbbvName = rset.getString(1);
				entityCompanyId = rset.getString(2);
			}
			// Nulled after closing, so the finally block receives null for the statement.
			preparedStmt.close();
			preparedStmt = null;
			
			entity = Entity.retrieveFromAbbvName(entityAbbvName,entityCompanyId);
		} catch (final Exception e) {
			// Any failure is logged with the SIREN and swallowed; the method then returns whatever
			// entity was assigned, null if the failure came before retrieval.
			LOG.error(
					new StringBuilder(
							"Error while processing retrieveEntityBySirenNumber, unable to retrieve accounts from SIREN number ")
							.append(sirenNumber).toString(), e);

		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
		return entity;
	}

}
