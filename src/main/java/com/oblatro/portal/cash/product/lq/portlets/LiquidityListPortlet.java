/*
 * Renders the liquidity pooling structure list screen and serves the JSON that fills its grid.
 * changeLiquidityStructuresMC builds the search form, an EnhancedDataGrid and its
 * ItemFileReadStore, and stores the current screen name in the user's session. The store then
 * calls the Ajax action URL, which leads to getLiquidityStructuresDataMC. That method reads the
 * search parameters, queries through retrieveAllBySearchCriteria, filters the rows under dual
 * control, and turns them into grid rows with getDisplayableList. getDisplayableList reads the
 * screen name back from the session to build its action anchors, so the list screen has to be
 * rendered in the same session before its data is requested.
 */
package com.oblatro.portal.cash.product.lq.portlets;

import com.oblatro.portal.cash.product.lbo.common.PoolingStructure;
import com.oblatro.portal.cash.product.lbo.common.PoolingStructureFile;
import com.oblatro.portal.cash.product.lbo.common.PoolingStructureFileTnx;
import com.oblatro.portal.cash.product.lbo.common.PoolingStructureTnx;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DoubleDateTextBox;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFDualControlCheck;
import com.oblatro.portal.util.db.SearchCriteria;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Relies on getSearchForm and addGridComparator from ActionPortlet to render the search form and
 * register client-side sort functions for the grid.
 */
public class LiquidityListPortlet extends ActionPortlet
{

    /**
     * The logger instance
     */
    private static final Logger LOG = LoggerFactory.getLogger(LiquidityListPortlet.class);
    
    /**
     * Not read when building anchors. The list screen name used for anchors is kept in the user's
     * session under SCREEN_NAME_ATTRIBUTE.
     */
    private static String SCREEN_NAME = "";

    /**
     * Session key written in changeLiquidityStructuresMC and read in getDisplayableList; it is
     * kept per session, so each user's anchors point back to the screen that user opened.
     */
    private static final String SCREEN_NAME_ATTRIBUTE = "LiquidityListPortlet.SCREEN_NAME";

    /**
     * Built once at class load from the engine context and servlet paths;
     * changeLiquidityStructuresMC appends "?ajaxoption=LIQ_STRC" to it for the grid's store.
     */
    private static final String GET_LIQUIDITY_DATA_URL = new StringBuilder(String.valueOf(EngineContext.getContextPath())).append(EngineContext.getServletPath())
    		.append("/screen/AjaxScreen/action/GetLiquidityStructuresAction").toString();

    /**
     * Used both as the search form's identifier and as the ajaxoption value on the data store URL.
     */
    private static final String LIQ_STRC_REQUEST = "LIQ_STRC";
    public static final String RESULT_CODE = "structure_code";
    public static final String DESCRIPTION = "description";
    public static final String EFFECTIVE_DATE = "effective_date";
    /**
     * Request parameters read in getLiquidityStructuresDataMC; both share the "effective_date_"
     * prefix passed to the DoubleDateTextBox in the search form.
     */
    public static final String EFF_DATE_FROM = "effective_date_from";
    public static final String MAX_LEN = "maxlength";
    public static final String EFF_DATE_TO = "effective_date_to";

	/**
	 * Read once when the class loads, so a later change to the maker-checker setting is not seen
	 * here; it also decides whether transaction or plain structure records are queried.
	 */
	private static final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

    /**
     * This method builds the search form of the portlet
     * 
     * @param data
     * @param language
     * @param root
     */
    private void buildSearchFormRole(RunData data, String language, ElementContainer root){

    	root.addElement(
    			"<script>dojo.ready(function(){dojo.require('oblatro.binding.liquidity.liquidityStructure');});</script>");
    	GTPUser user = (GTPUser) data.getUser();
		FormFieldRow[] searchFormRows = null;
		// Under dual control the form gets six rows: the three built below plus the maker-checker
		// rows that buildSearchFormCommon fills starting at index 3.
		if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user)) {
			searchFormRows = new FormFieldRow[6];
		} else {
			searchFormRows = new FormFieldRow[4];
		}
		FormFieldRow codeRow = new FormFieldRow(RESULT_CODE, Localization.getGTPString(language, "CODE_LABEL"));
		TextBox code = new TextBox(RESULT_CODE);
		code.addAttribute("size", "50");
		code.addAttribute(MAX_LEN, "60");
		codeRow.addElement(code);
		searchFormRows[0] = codeRow;

		FormFieldRow descriptionRow = new FormFieldRow(DESCRIPTION,
				Localization.getGTPString(language, "DESCRIPTION_LABEL"));
		TextBox description = new TextBox(DESCRIPTION);
		description.addAttribute("size", "50");
		description.addAttribute(MAX_LEN, "60");
		descriptionRow.addElement(description);
		searchFormRows[1] = descriptionRow;

		FormFieldRow effDateRow = new FormFieldRow(EFFECTIVE_DATE,
				Localization.getGTPString(language, "EFFECTIVE_DATE_LABEL"));
		DoubleDateTextBox postDateFrom = new DoubleDateTextBox("effective_date_",
				Localization.getGTPString(language, "DATETO_LABEL"));
		effDateRow.addAttribute("size", "20");
		effDateRow.addAttribute(MAX_LEN, "20");
		effDateRow.addElement(postDateFrom);
		searchFormRows[2] = effDateRow;

		// Passes these maker-checker statuses to buildSearchFormCommon as the ones to exclude, and
		// lets it place its rows from index 3 onward.
		if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user)) {
			List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
			MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 3, null, excludeSpecialCases);
		}
		root.addElement(getSearchForm(searchFormRows, LIQ_STRC_REQUEST, data, false));
	}

    /**
     * Build the list of liquidity structures
     * 
     * @param data
     * @return
     * @throws Exception
     */
    public ElementContainer changeLiquidityStructuresMC(RunData data) throws Exception
    {
    	// Stored so that the later Ajax request, handled by getDisplayableList, can build action
    	// links that return to this screen.
    	data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, data.getScreen());
        final GTPUser user = (GTPUser) data.getUser();
        final ElementContainer root = new ElementContainer();
        final String language = user.getLanguage();
        buildSearchFormRole(data, language, root);
       
	    // The store fetches its items from, for example, GET_LIQUIDITY_DATA_URL +
	    // "?ajaxoption=LIQ_STRC", whose response is produced by getLiquidityStructuresDataMC.
	    final DataStore store = new ItemFileReadStore("liquidityStructuresStore", new StringBuilder(GET_LIQUIDITY_DATA_URL).append("?ajaxoption=").append(LIQ_STRC_REQUEST).toString());
    
      
	    // Picks the header set by id, 32 under dual control and 31 otherwise, which matches
	    // getDisplayableList adding the STATUS and MAKER_USER fields only under dual control.
	    final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(
				makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user) ? 32
						: 31,
				null, language);

		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_ROLES_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_LIQ_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_LIQ_DATA"));
		customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
		Map comparators = new HashMap();
		// EFFECTIVE_DATE holds date strings from timestampToDateString, so a date comparator is
		// registered to sort rows by date rather than as text.
		comparators.put("EFFECTIVE_DATE","oblatro.grid.sortDateColumn");

		addGridComparator(data, "liquidityStructuresGrid", comparators);
		final EnhancedDataGrid grid = new EnhancedDataGrid("liquidityStructuresGrid", store, headers,customAttributes);

		root.addElement(grid);
		
		// Reauthentication assets are added here because delete links in single-control rows call
		// oblatro._config.setReAuthParams.
		if (GTPSecurityCheck.isReauthenticationEnabled(true))
		{
			root.addElement(ReauthTool.getReAuthDialog(data));
			root.addElement(ReauthTool.addReAuthJSImports(data));
		}

        return root;
    }

	/**
	 * Get the displayable list of pooling structures for dual and single control
	 * 
	 * @param data
	 * @param currentCompany
	 * @param liquiditystructurelist
	 * @return
	 * @throws JSONException
	 * @throws GTPException 
	 */
	private JSONArray getDisplayableList(RunData data, GTPCompany currentCompany, List liquiditystructurelist) throws JSONException, GTPException {
		GTPUser user = (GTPUser) data.getUser();
		 JSONArray jsonArray = new JSONArray();
		String language =  ((GTPUser) data.getUser()).getLanguage();
		// Falls back to an empty screen name when the session holds no value, which happens if the
		// list screen was not rendered first in this session.
		final Object sessionScreen = data.getSession().getAttribute(SCREEN_NAME_ATTRIBUTE);
		final String SCREEN_NAME = sessionScreen == null ? "" : sessionScreen.toString();
		
		PoolingStructure ps = null;
		PoolingStructureTnx psTnx = null;
		
		for (Object structureObject : liquiditystructurelist) {

			String structure_code = null;
			String desc = null;
			String structureId = null;
			String effective_date = null;

			// The element type decides which getters are read; both record types expose the same
			// id, code, description and effective date fields.
			if (structureObject instanceof PoolingStructureTnx) {
				psTnx = (PoolingStructureTnx) structureObject;
				structureId = psTnx.getStructure_id().getStringValue();
				structure_code = psTnx.getStructure_code().getValue();
				desc = psTnx.getDescription().getStringValue();
				effective_date = ConvertTools.timestampToDateString(psTnx.getEffective_date().getValue());
			} else {
				ps = (PoolingStructure) structureObject;
				structureId = ps.getStructure_id().getStringValue();
				structure_code = ps.getStructure_code().getValue();
				desc = ps.getDescription().getStringValue();
				effective_date = ConvertTools.timestampToDateString(ps.getEffective_date().getValue());
			}
			// Defaults to 0 when there is no transaction record or its checker id is null, so the
			// company and maker-checker checks below always receive an int.
			int checkerId = psTnx == null ? 0
					: psTnx.getChecker_id().getValue() == null ? 0 : psTnx.getChecker_id().getValue().intValue();
			String statusColumn = "";
			String makerUserNameColumn = "";
			StringBuilder actions = new StringBuilder();
			// Transaction rows whose status code is "04", and rows without a transaction, take the
			// else branch, which offers copy, modify, delete and display links instead of the
			// maker-checker actions.
			if (psTnx != null && !"04".equals(psTnx.getTnx_stat_code().getStringValue())) {
				Integer makerId = psTnx.getMaker_id().getValue();
				String tnxStatCode = psTnx.getTnx_stat_code().getValue();
				String tnxTypeCode = psTnx.getTnx_type_code().getValue();

				String tnxId = psTnx.getTnx_id().getValue();

				// Shows the maker's name and the transaction status only when the maker and
				// checker companies pass the same-company check; otherwise the status column shows
				// a locked message and the maker column stays empty.
				if (MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION", makerId,
						psTnx.getChecker_id().getValue())) {
					makerUserNameColumn = psTnx.getMakerUserName() == null ? "" : psTnx.getMakerUserName();
					statusColumn = MakerCheckerTools.getTransactionStatus(tnxTypeCode, tnxStatCode, language);
				} else {
					statusColumn = MakerCheckerTools.getLockedStatusMessage(data, "01");
				}

				// Each anchor below is appended only if it was built (non-null), its operation is
				// valid for the row's status and type codes, and the company check passes; the
				// maker-modify, cancel and check actions also require isMakerCheckerSame to be
				// false.
				if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user)) {

					A anchorModifyDraft = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
							"MODIFY_DRAFT_FEATURES", "LIQUIDITY_MC", structureId, null,
							tnxId, null, "EDIT", null);
					if (anchorModifyDraft != null
							&& MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES", tnxStatCode,
									tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_DRAFT_FEATURES",
									makerId, checkerId))
						actions.append(anchorModifyDraft);

					A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
							"MODIFY_AWAITING_FEATURES", "LIQUIDITY_MC", structureId, null,
							tnxId, null, "EDIT", null);
					if (anchorModifyAwaiting != null && MakerCheckerTools.isValidOperation(
							"MODIFY_AWAITING_FEATURES", tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data,
									"MODIFY_AWAITING_FEATURES", makerId, checkerId))
						actions.append(anchorModifyAwaiting);

					A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
							"MAKER_MODIFY_FEATURES", "LIQUIDITY_MC", structureId, null,
							tnxId, null, "EDIT", null);
					if (anchorModifyReturned != null && MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data, "MAKER_MODIFY_FEATURES", makerId, checkerId,
									tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data, "MAKER_MODIFY_FEATURES", makerId,
									checkerId))
						actions.append(anchorModifyReturned);

					A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CANCEL_FEATURES",
							"LIQUIDITY_MC", structureId, null, tnxId, null, "CANCEL",
							null);
					if (anchorCancel != null && MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode) && 
							!MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)&& 
							MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES", makerId,checkerId))
						actions.append(anchorCancel);

					A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
							"CHECK_FEATURES", "LIQUIDITY_MC", structureId, null, tnxId,
							null, "CHECK", null);
					if (anchorApproveOrRejectOrReturn != null && MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode) &&
							 !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)
							 && MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES", makerId, checkerId))
						actions.append(anchorApproveOrRejectOrReturn);
				}

				// Built without a transaction id and added whenever DISPLAY_FEATURES is valid for
				// the row's codes, whether or not dual control is on.
				A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES",
						"LIQUIDITY_MC", structureId, null, null, null, "DISPLAY", null);
				if (anchorDisplay != null && MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode, tnxTypeCode))
					actions.append(anchorDisplay);
			} else {

				// Single-control actions are appended in copy, modify, delete, display order; each
				// is skipped when buildAnchor returns null.
				A anchorCopy = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "COPY_FEATURES",
						"LIQUIDITY_MC", structureId, null, null, null, "COPY", null);
				if (anchorCopy != null)
					actions.append(anchorCopy);

				A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_FEATURES",
						"LIQUIDITY_MC", structureId, null, null, null, "EDIT", null);
				if (anchorModify != null)
					actions.append(anchorModify);

				A anchorDelete = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DELETE_FEATURES",
						"LIQUIDITY_MC", structureId, null, null, null, "DELETE", null);
				// With reauthentication on, the original href is kept but prefixed with the
				// JavaScript call. For example, href "X" becomes
				// "javascript:oblatro._config.setReAuthParams('LIQ','','01','','');X".
				if (anchorDelete != null && GTPSecurityCheck.isReauthenticationEnabled(true))
				{
					final StringBuilder javascriptCall = new StringBuilder();						
					javascriptCall.append("javascript:oblatro._config.setReAuthParams('LIQ','','01','','');");
					javascriptCall.append(anchorDelete.getAttribute("href"));
					anchorDelete.setHref(javascriptCall.toString());
				}

				// Appended after the href rewrite above, so with reauthentication on, the grid
				// receives the prefixed link.
				if (anchorDelete != null)
					actions.append(anchorDelete);

				A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DISPLAY_FEATURES",
						"LIQUIDITY_MC", structureId, null, null, null, "DISPLAY", null);
				if (anchorDisplay != null)
					actions.append(anchorDisplay);
			}
			// A null description becomes a non-breaking space so the grid cell still renders.
			desc = desc != null ? desc : "&nbsp;";

			// Build the JSON object
			JSONObject jsonObj = new JSONObject();
			// STRUCTURE_ID is the store's identifier field, set in getLiquidityStructuresDataMC,
			// so each row's value must be unique for the store to accept the items.
			jsonObj.put("STRUCTURE_ID", structureId);
			jsonObj.put("CODE", structure_code);
			jsonObj.put("DESCRIPTION", desc);
			jsonObj.put("EFFECTIVE_DATE", effective_date);
			if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user)) {
				jsonObj.put("STATUS", statusColumn);
				jsonObj.put("MAKER_USER", makerUserNameColumn);
			}
			// Appending an anchor to the builder uses its HTML string form, so ACTION holds the
			// concatenated markup of every allowed link.
			jsonObj.put("ACTION", actions.toString());
			jsonArray.put(jsonObj);
		}
			return jsonArray;
		
	}
	/**
	 * Grab and transform liquidity structures data from the DB
	 * 
	 * @param data
	 * @return
	 */
	public JSONObject getLiquidityStructuresDataMC(RunData data)
	{
		 final GTPUser user = (GTPUser) data.getUser();
		 StringBuilder query = new StringBuilder();
		 final String language = user.getLanguage();
		 final String structCode = data.getParameters().getString(RESULT_CODE);
		 final String desc = data.getParameters().getString(DESCRIPTION);
		 // If the company lookup fails, the error is logged and currentCompany stays null;
		 // retrieveAllBySearchCriteria then adds the company criterion without a value.
		 GTPCompany currentCompany = null;
			try {
				currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
			} catch (CompanyNotFoundException e1) {
				LOG.error("Company Not Found",e1);
			} catch (GTPException e1) {
				LOG.error("Error while fetching the company ",e1);
			}
		Timestamp searchDateBegin = null;
		Timestamp searchDateEnd = null;
		String effec_date_from = data.getParameters().getString(EFF_DATE_FROM);
		if(effec_date_from != null && !"".equals(effec_date_from))
		{
			// An empty or missing parameter leaves its bound null, and that side of the date range
			// is not filtered; the from date is parsed with the user's language, the to date with
			// stringDateToTimestampFormat.
			searchDateBegin = ConvertTools.stringDateToTimestamp(effec_date_from,language);
		}
		String effec_date_to = data.getParameters().getString(EFF_DATE_TO);
		if(effec_date_to != null && !"".equals(effec_date_to))
		{
			searchDateEnd = ConvertTools.stringDateToTimestampFormat(effec_date_to);
		}
		
		 final JSONObject jsonData = new JSONObject();

		 try
		 {
			 
			 // Produces the dojo ItemFileReadStore format, for example
			 // {"identifier":"STRUCTURE_ID","label":"DESCRIPTION","items":[...]}.
			 jsonData.put("identifier", "STRUCTURE_ID");
	         jsonData.put("label", "DESCRIPTION");
	       
	         JSONArray arr = new JSONArray();
	         List liquiditystructurelist = retrieveAllBySearchCriteria(structCode, desc, searchDateBegin, searchDateEnd,currentCompany);
	         
	         if(makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user))
			 {
				// Under dual control, filterOnSearchCriteriaBulk is applied to the retrieved list
				// before getDisplayableList converts it.
				MakerCheckerTools.filterOnSearchCriteriaBulk(data, makerCheckerEnabled, liquiditystructurelist);
			 }

	       arr = getDisplayableList(data, currentCompany, liquiditystructurelist);
	         jsonData.put("items", arr);
		 }
		 catch (final Exception e)
         {
             // Nothing else appends to query, so the error text reads "Change Entity (??).".
             query = query.length() == 0 ? query.append("??") : query;
             final String error = new StringBuilder("Change Entity (")
             .append(query.toString()).append(").").toString();
             // After an exception, jsonData is still returned; it may hold identifier and label
             // but no items.
             new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
         }
		 return jsonData;
	}
	
	/**
	 * Builds a list of search criteria and loads pooling structures with it: LIKE matches on code
	 * and description when given, an inclusive effective-date range from the non-null bounds, and
	 * an equality on the company id.
	 */
	private List retrieveAllBySearchCriteria(String structCode, String desc, Timestamp searchDateBegin, Timestamp searchDateEnd, GTPCompany currentCompany) throws Exception {
		List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();

		if (structCode != null && !"".equals(structCode)) {
			SearchCriteria searchFileStatusCriteria = new SearchCriteria();
			searchFileStatusCriteria.setColumnName("struct.STRUCTURE_CODE");
			searchFileStatusCriteria.setValue(structCode);
			searchFileStatusCriteria.setColumnDataType("STRING");
			searchFileStatusCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);

			searchCriteriaList.add(searchFileStatusCriteria);
		}
		
		if(desc != null && !"".equals(desc))
		{
		SearchCriteria searchProductTypeCriteria = new SearchCriteria();
		searchProductTypeCriteria.setColumnName("struct.DESCRIPTION");
		searchProductTypeCriteria.setValue(desc);
		searchProductTypeCriteria.setColumnDataType("STRING");
		searchProductTypeCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);

		searchCriteriaList.add(searchProductTypeCriteria);
		}
		if(searchDateBegin != null && !"".equals(searchDateBegin.toString()))
		{
			SearchCriteria searchFromDateCriteria = new SearchCriteria();
			searchFromDateCriteria.setColumnName("struct.EFFECTIVE_DATE");
			searchFromDateCriteria.setDateValue(searchDateBegin);
			searchFromDateCriteria.setColumnDataType("DATE");
			searchFromDateCriteria.setOperator(SearchCriteria.OPERATOR_GREATERTHAN_EQ);
			
			searchCriteriaList.add(searchFromDateCriteria);
		}
		
		if(searchDateEnd != null && !"".equals(searchDateEnd.toString()))
		{
			SearchCriteria searchToDateCriteria = new SearchCriteria();
			searchToDateCriteria.setColumnName("struct.EFFECTIVE_DATE");
			searchToDateCriteria.setDateValue(searchDateEnd);
			searchToDateCriteria.setColumnDataType("DATE");
			searchToDateCriteria.setOperator(SearchCriteria.OPERATOR_LESSTHAN_EQ);
			
			searchCriteriaList.add(searchToDateCriteria);
		}
		
		// The company criterion is added in every case; its value is set only when a company was
		// found.
		SearchCriteria searchCompanyCriteria = new SearchCriteria();
		searchCompanyCriteria.setColumnName("struct.company_id");
		if (currentCompany != null) {
			searchCompanyCriteria.setValue(currentCompany.getIdAsString());
		}
		searchCompanyCriteria.setColumnDataType("NUMBER");
		searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchCompanyCriteria);        
	  

        PoolingStructureFileTnx poolStructTnxFile = null;
        PoolingStructureFile poolStructFile = null;
        List poolingstructureList =  new ArrayList();
        // With maker-checker on, transaction records (PoolingStructureTnx) are loaded; otherwise
        // plain PoolingStructure records are, which is the split getDisplayableList branches on.
        if (makerCheckerEnabled) {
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
    
}
