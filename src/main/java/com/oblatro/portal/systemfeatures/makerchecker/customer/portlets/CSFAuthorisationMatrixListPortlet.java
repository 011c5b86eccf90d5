/*
 * Builds the customer authorisation-matrix list screen and the row data for its grid.
 * changeAuthorisationMC renders a search form, a grid bound to an AJAX store URL, an add button
 * and, when enabled, a re-authentication dialog. getAuthorisationJSONMC returns data in the Dojo
 * ItemFileReadStore shape (identifier, label, items). It fetches the matrix list, narrows it by
 * actor/status and by type, and passes it to getDisplayableList, which turns each entry into a row
 * of column values plus HTML action links. getDataGridHeader picks the columns, and their field
 * names match the keys getDisplayableList writes. The static SCREEN_NAME is set by
 * changeAuthorisationMC and read by getDisplayableList when it builds anchors, so the anchors
 * depend on the last screen rendered.
 */
package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.authorisation.Authorisation;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnx;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile;
import com.oblatro.portal.systemfeatures.makerchecker.SearchCriteria;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet serving both the HTML list screen and its JSON row data for authorisation matrices under
 * maker-checker control.
 */
public class CSFAuthorisationMatrixListPortlet extends ActionPortlet {

	private static final Logger			LOG						= LoggerFactory
	.getLogger(CSFAuthorisationMatrixListPortlet.class);

	/**
	 * Built once when the class loads from the engine context path and servlet path;
	 * changeAuthorisationMC appends the ajaxoption and option query parameters to it.
	 */
	private static String				GET_CUSTOMER_DATA_URL	= EngineContext.getContextPath()
	+ EngineContext.getServletPath()
	+ "/screen/AjaxScreen/action/MCCustomerSystemSearchAction";

	/**
	 * Used both as the search form identifier and as the ajaxoption value in the store URL, so the
	 * form and the grid's data request carry the same key.
	 */
	private static String AUTHORISATION_REQUEST_MC = "AUTHORMC";

	/**
	 * Static and shared by every instance and request: each changeAuthorisationMC call overwrites
	 * it, and getDisplayableList uses whatever value it holds for its anchors, which is "" until
	 * the first render.
	 */
	private static String SCREEN_NAME = "";

	/**
	 * Captured once per instance at construction. getAuthorisationJSONMC and the no-action branch
	 * of getDataGridHeader query GTPSecurity.isMakerCheckerEnabled() on each call instead.
	 */
	private final boolean				makerCheckerEnabled	= GTPSecurity.isMakerCheckerEnabled();

	/**
	 * Renders the screen in this order: search form, product linking script, data grid, the
	 * optional add button, then the optional re-authentication dialog and imports. If the entity
	 * lookup fails it returns error markup in place of the screen.
	 */
	public ElementContainer changeAuthorisationMC(final RunData data) throws Exception
	{
		SCREEN_NAME = data.getScreen();

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final ElementContainer root = new ElementContainer();

		// Defaults to "" when absent and is forwarded unchanged into the store URL, so the AJAX
		// request sees the same option.
		final String option = data.getParameters().getString("option", "");

		final boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);

		// This method only ever adds "ENTITY" here. The "ACTION" test in getDataGridHeader
		// therefore always takes its action-column branch for this screen.
		final List headersToExclude = new ArrayList();

		// Search entity from company
		List entities = null;

		try
		{
			// The company's entities decide two things: whether an entity search box is shown, and
			// whether the ENTITY column is shown.
			entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
		}
		catch (final GTPException e)
		{
			CSFAuthorisationMatrixListPortlet.LOG.error("Change Authorisation", e);
			// Returns error markup instead of the screen, after logging.
			return new GTPException(data, "Change Authorisation", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		final ArrayList<FormFieldRow> searchFormRows = new ArrayList<FormFieldRow>();

		// Add "entity" selection form elements

		if (entities != null && !entities.isEmpty())
		{
			// add new row
			final FormFieldRow entityRow = new FormFieldRow("entity", Localization.getGTPString(language, "ENTITY"));
			// create the entity text box
			final TextBox entity = new TextBox("entity");
			// Field shows 20 characters and accepts at most 35.
			entity.addAttribute("size", "20");
			entity.addAttribute("maxlength", "35");
			entityRow.addElement(entity);
			// add row to the search form
			searchFormRows.add(entityRow);
		}
		else
		{
			// Keeps the grid consistent with getDisplayableList, which writes the ENTITY key only
			// when this same company entity list is non-empty.
			headersToExclude.add("ENTITY");
		}
		final FormFieldRow matrixTypeRow = new FormFieldRow("matrixType", Localization.getGTPString(language,
		"MATRIXTYPE"));
		final FilteringSelect matrixTypeFilteringSelect = new FilteringSelect("matrixType");
		matrixTypeFilteringSelect.addAttribute("size", "20");
		matrixTypeFilteringSelect.addAttribute("maxlength", "35");

		ListComparator tmpComparator = null;
		tmpComparator = new ListComparator("code_val","long_desc",true);

		// Reads code table C071 for the user's company and language. Each element's code_val
		// becomes an option value and its long_desc the option text. getDisplayableList decodes
		// the TYPE column from the same table, so the filter choices and the row labels agree.
		ListElementSet tmpSet = CodeData.retrieveCodeData("00001",
				new StringBuilder().append(((GTPUser)data.getUser()).getCompanyId()).toString(),
				"*","*","C071", ((GTPUser) data.getUser()).getLanguage(), tmpComparator, true,true);

		Iterator itr = tmpSet.elements();

		while(itr.hasNext())
		{
			Option matrixTnxTypes = new Option();
			final ListElement element = (ListElement)itr.next();

			String codeValue = (String)element.getData("code_val","");
			String codeDescription = (String)element.getData("long_desc","");
			matrixTnxTypes.setValue(codeValue);
			matrixTnxTypes.addElement(codeDescription);
			matrixTypeFilteringSelect.addElement(matrixTnxTypes);
		}

		matrixTypeRow.addElement(matrixTypeFilteringSelect);
		searchFormRows.add(matrixTypeRow);

		// Add "product, sub product" selection form elements
		final ElementContainer linkedListScript = new ElementContainer();
		// Returns the product and sub-product select rows and writes the script that links them
		// into linkedListScript, which is added to root after the form.
		searchFormRows.addAll(ProductTool.productSubProductLinkedSelects(data, linkedListScript, null, null, true));

		// Add "actor, status" selection form elements
		if (makerCheckerEnabled && dualControlEnabled)
		{
			// Exclusion list for special cases
			final List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
			// specialCases stays empty while these seven N002 statuses are excluded.
			// buildSearchFormCommon then adds the actor and status rows shown only when
			// maker-checker and dual control are both on.
			final List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
			excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);

			MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, specialCases, excludeSpecialCases);
		}

		// Builds the form with the selected rows
		root.addElement(getSearchForm(searchFormRows.toArray(new FormFieldRow[searchFormRows.size()]),
		CSFAuthorisationMatrixListPortlet.AUTHORISATION_REQUEST_MC, data, false));

		// add linked select script to HTML
		root.addElement(linkedListScript);

		// With option "", the URL ends in
		// "MCCustomerSystemSearchAction?ajaxoption=AUTHORMC&option=".
		final DataStore store = new ItemFileReadStore("customerAuthorisationStore", CSFAuthorisationMatrixListPortlet.GET_CUSTOMER_DATA_URL
				+ "?ajaxoption="
				+ CSFAuthorisationMatrixListPortlet.AUTHORISATION_REQUEST_MC + "&option=" + option);

		// Passes the same dual-control flag and exclusion list the form used, so the columns match
		// the visible filters.
		final DataGridHeader[] headers = getDataGridHeader(dualControlEnabled,headersToExclude,language);

		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language,
		"TABLE_CAPTION_AUTHORISATIONS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_AUTHORISATION_DATA"));
		customAttributes.put("loadingMessage", Localization
		.getString(language, "TABLE_LOADING_AUTHORISATION_DATA"));
		// These are column positions, not field names. The list from getDataGridHeader changes
		// length with the ENTITY and maker-checker columns, so editing that list changes which
		// columns these indexes name.
		customAttributes.put("noSortColumnIndex", "[12,14]");
		customAttributes.put("canSort", "oblatro.grid.noSortEnabledOnColumn");
		// Cells are rendered as HTML. getDisplayableList relies on this for ACTION anchor markup
		// and HTML-encodes its text values with SecurityUtils.encodeHTML.
		customAttributes.put("escapeHTMLInData", "false");

		final Map comparators = new HashMap();
		// Registers a client-side sort for AMOUNT under the same grid id as the grid created
		// below.
		comparators.put("AMOUNT", "oblatro.grid.sortAmountColumn");
		addGridComparator(data, "customerAuthorisationGrid", comparators);

		final EnhancedDataGrid grid = new EnhancedDataGrid("customerAuthorisationGrid", store, headers, customAttributes);

		root.addElement(grid);

		// The same parameter set drives both the permission lookup and the button's link, so the
		// checked permission and the target always match.
		final RequestParametersSet paramsAddSet = new RequestParametersSet().add(
				new RequestParameter("operation", "ADD_FEATURES")).add(
						new RequestParameter("option", "AUTHORISATION_MAINTENANCE_MC"));

		// The permission is derived from the current screen and the ADD_FEATURES parameters, then
		// checked against the user's ACL and entities. Without it no add button is rendered.
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
				.getPermissionFromParameters(SCREEN_NAME, paramsAddSet), ((GTPUser) data.getUser())
				.getEntities()))
		{

			final Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");

			final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
			"TABLE_ADD_NEW_AUTHORISATION"));

			final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME,
					paramsAddSet);

			// The anchor is never added to the page; only its href is reused as the button's click
			// navigation.
			addButton.addAttribute("onClick", new StringBuilder(
			"location.href='").append(anchorAdd.getAttribute("href")).append("'").toString());

			actions.addElement(addButton);

			root.addElement(actions);
		}

		// getDisplayableList prefixes delete links with a call to oblatro._config.setReAuthParams
		// under this same check.
		if (GTPSecurityCheck.isReauthenticationEnabled(true))
		{
			root.addElement(ReauthTool.getReAuthDialog(data));
			root.addElement(ReauthTool.addReAuthJSImports(data));
		}

		return root;
	}

	/**
	 * Produces the grid's JSON. Any exception is logged and the method still returns jsonData. If
	 * the failure came after the identifier and label were put but before items, the caller gets
	 * an object without items.
	 */
	public JSONObject getAuthorisationJSONMC(final RunData data)
	{
		final GTPUser user = (GTPUser) data.getUser();
		final boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);
		final String language = user.getLanguage();

		final String searchProductCode = data.getParameters().getString("product_code");
		final String searchSubProductCode = data.getParameters().getString("sub_product_code");
		final String searchAccountNumber = data.getParameters().getString("account_no");
		final String searchEntity = data.getParameters().getString("entity");
		final String searchActor = data.getParameters().getString("actor");
		final String searchStatus = data.getParameters().getString("status");
		final String searchType = data.getParameters().getString("MatrixType");

		// Always null, so this screen passes no ordering to the list query.
		final String orderCol = null;
		final String orderType = null;

		final JSONObject jsonData = new JSONObject();
		try
		{
			// ItemFileReadStore keys items by the ID field, which getDisplayableList fills with
			// the matrix id.
			jsonData.put("identifier", "ID");
			jsonData.put("label", "ID");

			// The company is resolved from the user's abbreviated company name and type. Product,
			// sub-product, account and entity filters go straight to the query; actor, status and
			// type are applied afterwards.
			List<AuthorisationTnxFile> authorisationMatrixList = GTPSecurity.getAuthorisationList(user,
			GTPSecurity.getCompany(user.getCompany_abbv_name(), user.getCompanyType()),
			searchProductCode, searchSubProductCode, searchAccountNumber, searchEntity, orderCol, orderType);

			if (GTPSecurity.isMakerCheckerEnabled() && dualControlEnabled)
			{
				// Actor and status narrowing runs only when maker-checker and dual control are
				// both on, the same condition under which the form offers those fields.
				MakerCheckerTools.filterByCriteriaAuthorisation(
						authorisationMatrixList, searchActor, searchStatus);
			}

			// The returned list replaces the current one before the rows are built.
			authorisationMatrixList = SearchCriteria.searchByType(searchType, authorisationMatrixList);

			// The option passed here becomes the option parameter in every row's action anchors.
			final JSONArray matrixJSONArray = getDisplayableList(data,
					authorisationMatrixList, "AUTHORISATION_MAINTENANCE_MC");

			jsonData.put("items", matrixJSONArray);
		}
		catch (final Exception e)
		{
			CSFAuthorisationMatrixListPortlet.LOG.error("Change Customer Authorisation", e);
			new GTPException(data, "Change Customer Authorisation", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return jsonData;
	}

	/**
	 * Builds the column list in a fixed order. Example: with entities and both flags on, there are
	 * 14 columns, from ENTITY to ACTION. With no entities, both flags off and ACTION not excluded,
	 * there are 11, from TYPE to ACTION. Field names must match the keys getDisplayableList puts
	 * in each row.
	 */
	protected DataGridHeader[] getDataGridHeader(final boolean dualControlEnabled, final List excludedHeaders,final String language)
	{
		final List headers = new ArrayList();

		// A caller excludes the entity column by putting "ENTITY" in excludedHeaders.
		if(!excludedHeaders.contains("ENTITY"))
		{
			final DataGridHeader entityHeaderMC = new DataGridHeader("ENTITY", "auto",
					Localization.getGTPString(language, "ENTITY"));
			headers.add(entityHeaderMC);
		}

		headers.add(new DataGridHeader("TYPE", "auto",
				Localization.getGTPString(language, "TYPE")));

		headers.add(new DataGridHeader("PRODUCT_SUBPRODUCT", "auto", Localization
				.getGTPString(language, "PRODUCT_SUBPRODUCT")));

		headers.add(new DataGridHeader("SUBTNXTYPECODE", "auto", Localization
				.getGTPString(language, "SUBTNXTYPECODE")));

		headers.add(new DataGridHeader("PRODUCT_TENOR", "10%", Localization
				.getGTPString(language, "PRODUCT_TENOR")));

		final DataGridHeader accountHeader = new DataGridHeader("ACCOUNTNO", "200px", Localization
				.getGTPString(language, "ACCOUNTNO"));
		accountHeader.addAttribute("classes", "align-center");
		headers.add(accountHeader);

		// Excluding "ACTION" selects the second branch. That branch drops the ACTION and
		// MAKER_USER columns and tests only the global maker-checker flag for STATUS.
		if(!excludedHeaders.contains("ACTION"))
		{
			final DataGridHeader verifyHeaderMC = new DataGridHeader("VERIFY", "auto", Localization
					.getGTPString(language, "VERIFY"));

			verifyHeaderMC.addAttribute("classes", "align-center");
			headers.add(verifyHeaderMC);

			headers.add(new DataGridHeader("ROLE", "auto", Localization
					.getGTPString(language, "ROLE")));

			final DataGridHeader sendHeaderMC = new DataGridHeader("SEND", "auto", Localization
					.getGTPString(language, "SEND"));

			sendHeaderMC.addAttribute("classes", "align-center");
			headers.add(sendHeaderMC);

			final DataGridHeader curCodeHeaderMC = new DataGridHeader("CURCODE", "auto",
					Localization.getGTPString(language, "CURCODE"));

			curCodeHeaderMC.addAttribute("classes", "align-center");
			headers.add(curCodeHeaderMC);

			final DataGridHeader amountHeader = new DataGridHeader("AMOUNT", "130px", Localization
					.getGTPString(language, "AMOUNT"));

			amountHeader.addAttribute("classes", "align-right");
			headers.add(amountHeader);

			// STATUS and MAKER_USER appear only when both flags are on, matching the condition
			// under which getDisplayableList fills them.
			if (makerCheckerEnabled && dualControlEnabled)
			{
				headers.add(new DataGridHeader("STATUS", "auto", Localization
						.getGTPString(language, "STATUS")));
				headers.add(new DataGridHeader("MAKER_USER", "auto", Localization
						.getGTPString(language, "MAKER_USER")));
			}

			// The label is a non-breaking space, and oblatro.grid.formatHTML formats the cell
			// because it holds anchor markup.
			final DataGridHeader actionHeader = new DataGridHeader("ACTION", "auto", "&nbsp;",
			"oblatro.grid.formatHTML");
			actionHeader.addAttribute("classes", "align-center");
			headers.add(actionHeader);
		}
		else
		{

			final DataGridHeader verifyHeaderMC = new DataGridHeader("VERIFY", "auto", Localization
					.getGTPString(language, "VERIFY"));

			verifyHeaderMC.addAttribute("classes", "align-center");
			headers.add(verifyHeaderMC);

			headers.add(new DataGridHeader("ROLE", "auto", Localization
					.getGTPString(language, "ROLE")));

			final DataGridHeader sendHeaderMC = new DataGridHeader("SEND", "auto", Localization
					.getGTPString(language, "SEND"));

			sendHeaderMC.addAttribute("classes", "align-center");
			headers.add(sendHeaderMC);

			final DataGridHeader curCodeHeaderMC = new DataGridHeader("CURCODE", "auto",
					Localization.getGTPString(language, "CURCODE"));

			curCodeHeaderMC.addAttribute("classes", "align-center");
			headers.add(curCodeHeaderMC);

			final DataGridHeader amountHeader = new DataGridHeader("AMOUNT", "130px", Localization
					.getGTPString(language, "AMOUNT"));

			amountHeader.addAttribute("classes", "align-right");
			headers.add(amountHeader);

			// Unlike the first branch, this ignores dual control and the instance flag.
			if (GTPSecurity.isMakerCheckerEnabled())
			{
				headers.add(new DataGridHeader("STATUS", "auto", Localization
						.getGTPString(language, "STATUS")));
			}
		}

		// Converts the raw list into the typed array the grid constructor expects.
		return (DataGridHeader[]) headers.toArray(new DataGridHeader[0]);
	}

	/**
	 * Builds one JSON object per AuthorisationTnxFile, keyed by grid field names plus ID and
	 * ACCOUNT. Exceptions propagate to the caller. The company entity list is fetched once for the
	 * whole list, and its emptiness decides both the ENTITY value and the entity prefix in
	 * confirmation messages.
	 */
	protected JSONArray getDisplayableList(final RunData data,
			final List<AuthorisationTnxFile> authorisationTnxFileList, final String option) throws Exception
			{
		final JSONArray refIdsArr = new JSONArray();

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final boolean dualControlEnabled = CSFDualControlCheck.isDualControlEnabled(user);

		// Search entity from company
		List entities =  Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));

		for (final AuthorisationTnxFile authorisationTnxFile : authorisationTnxFileList)
		{
			final AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
			final Integer matrixId = authorisationTnx.getMatrix_id().getValue();
			final String tnxId = authorisationTnx.getTnx_id().getValue();
			final String productCode = authorisationTnx.getProduct_code().getValue();
			final String subProductCode = authorisationTnx.getSub_product_code().getValue();
			final String subTnxTypeCode = authorisationTnx.getSub_tnx_type_code().getValue();
			final String accountNumber = authorisationTnx.getAccount_no().getValue();
			final String isoCode = authorisationTnx.getIso_code().toString();
			final BigDecimal lmtAmt =  authorisationTnx.getLmt_amt().getValue();
			final String roles = authorisationTnx.getRole_name();

			// Reloads the file by matrix and transaction id. The entity, product type and tenor
			// codes below are read only after this call, while the fields above are read before
			// it.
			authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(matrixId.toString(), tnxId);
			final String entity = authorisationTnx.getEntity().toString();
			final String prodTypeCode = authorisationTnx.getProduct_type_code().getValue();
			final String tenorTypeCode = authorisationTnx.getTenor_type_code().getValue();
			String statusColumn = "";
			String makerUserNameColumn = "";

			final StringBuilder actions = new StringBuilder();

			// A status code other than "04" gives the row maker-checker actions and status. "04"
			// gives plain modify, delete and display links.
			if (!"04".equals(authorisationTnx.getMc_tnx_stat_code().getValue()))
			{
				final Integer makerId = authorisationTnx.getMaker_id().getValue();
				final Integer checkerId = authorisationTnx.getChecker_id().getValue();
				final String tnxStatCode = authorisationTnx.getMc_tnx_stat_code().getValue();
				final String tnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();

				// When the company check fails, the maker name stays "" and the status column
				// shows the locked message for "01" instead of the transaction status.
				if (MakerCheckerTools.isMakerCheckerCompanySame(data,"COMPANY_SAME_OPERATION", makerId, checkerId))
				{
					makerUserNameColumn = null == authorisationTnx.getMakerUserName()?"":authorisationTnx.getMakerUserName();
					statusColumn = MakerCheckerTools.getTransactionStatus(tnxTypeCode, tnxStatCode, language);
				}
				else
				{
					statusColumn = MakerCheckerTools.getLockedStatusMessage(data, "01");
				}

				// Each anchor below is appended only if buildAnchor returned one, the type is not
				// "53", the operation is valid for the status and type, and the company check
				// passes. Modify-returned, cancel and check additionally require
				// isMakerCheckerSame to be false.
				if (makerCheckerEnabled && dualControlEnabled)
				{

					final A anchorModifyDraft = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
							"MODIFY_DRAFT_FEATURES", option, String.valueOf(matrixId), null,
							tnxId, null, "EDIT", null);

					if (null != anchorModifyDraft
							&& !"53".equals(tnxTypeCode)
							&& MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES", tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data,"MODIFY_DRAFT_FEATURES", makerId,checkerId))
					{
						actions.append(anchorModifyDraft);
					}

					final A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
							"MODIFY_AWAITING_FEATURES", option, String.valueOf(matrixId), null,
							tnxId, null, "EDIT", null);

					if (null != anchorModifyAwaiting
							&& !"53".equals(tnxTypeCode)
							&& MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES", tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data,"MODIFY_AWAITING_FEATURES", makerId,checkerId))
					{
						actions.append(anchorModifyAwaiting);
					}

					final A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
							"MAKER_MODIFY_FEATURES", option, String.valueOf(matrixId), null,
							tnxId, null, "EDIT", null);

					if (null != anchorModifyReturned
							&& !"53".equals(tnxTypeCode)
							&& MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data,"MAKER_MODIFY_FEATURES", makerId, checkerId,
									tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data,"MAKER_MODIFY_FEATURES", makerId,checkerId))
					{
						actions.append(anchorModifyReturned);
					}

					// Confirmation text joins the parts with " / ". For example, entity "E1",
					// decoded type "T" and product "LC" with roles "R" give "E1 / T / LC / R". The
					// entity part is skipped when the company has no entities, and the type part
					// when the type is null.
					final StringBuilder messageCancel = new StringBuilder();

					if (entities != null && !entities.isEmpty())
					{
						messageCancel.append(entity).append(" / ");
					}
					if (null != tnxTypeCode)
					{
						messageCancel.append(Localization.getDecode(language, "C071", tnxTypeCode)).append(" / ");
					}
					messageCancel.append(productCode).append(" / ").append(roles);

					final A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CANCEL_FEATURES",
							option, String.valueOf(matrixId), null, tnxId, null,"CANCEL",
							SecurityUtils.encodeHTML(messageCancel.toString()));

					if (null != anchorCancel
							&& !"53".equals(tnxTypeCode)
							&& MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data,"CANCEL_FEATURES", makerId, checkerId,
									tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data,"CANCEL_FEATURES", makerId,checkerId))
					{
						actions.append(anchorCancel);
					}

					final A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
							"CHECK_FEATURES", option, String.valueOf(matrixId), null, tnxId, null,
							"CHECK", null);

					if (null != anchorApproveOrRejectOrReturn
							&& !"53".equals(tnxTypeCode)
							&& MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode)
							&& !MakerCheckerTools.isMakerCheckerSame(data,"CHECK_FEATURES", makerId, checkerId,
									tnxStatCode, tnxTypeCode)
							&& MakerCheckerTools.isMakerCheckerCompanySame(data,"CHECK_FEATURES", makerId,checkerId))
					{
						actions.append(anchorApproveOrRejectOrReturn);
					}



				}

				// Display sits outside the flag check, so it is offered whenever the status is not
				// "04" and the type and status checks pass. It carries only the normalised matrix
				// id, with no transaction id.
				final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
						"DISPLAY_FEATURES", option, ConvertTools.normalizeXML(matrixId), null, null,
						null, "DISPLAY", null);

				if (null != anchorDisplay && !"53".equals(tnxTypeCode)
						&& MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode, tnxTypeCode))
				{
					actions.append(anchorDisplay);
				}

			}
			else
			{
				// In the "04" case, modify, delete and display are appended whenever buildAnchor
				// returns them, with no status or type checks.
				final A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "MODIFY_FEATURES", option, ConvertTools
						.normalizeXML(matrixId), null, null, null, "EDIT", null);

				if ( null != anchorModify)
				{
					actions.append(anchorModify);
				}

				final StringBuilder messageDelete = new StringBuilder();

				if (entities != null && !entities.isEmpty())
				{
					messageDelete.append(entity).append(" / ");
				}
				if(null != authorisationTnx.getTnx_type_code().getValue())
				{
					// Here the type comes from tnx_type_code, while the cancel message above uses
					// the maker-checker type code.
					messageDelete.append(Localization.getDecode(language, "C071", authorisationTnx.getTnx_type_code().getValue())).append(" / ");
				}

				messageDelete.append(productCode).append(" / ").append(roles);
				final A anchorDelete = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "DELETE_FEATURES", option,
						ConvertTools.normalizeXML(matrixId), null, null, null, "DELETE",
				SecurityUtils.encodeHTML(messageDelete.toString()));
				// With re-authentication on, an href "X" becomes
				// "javascript:oblatro._config.setReAuthParams('AM','','01','','');X". The original
				// link text runs after the parameters are set.
				if(null != anchorDelete && GTPSecurityCheck.isReauthenticationEnabled(true))
				{
					final StringBuilder javascriptCall = new StringBuilder();
					javascriptCall.append("javascript:oblatro._config.setReAuthParams('AM','','01','','');");
					javascriptCall.append(anchorDelete.getAttribute("href"));
					anchorDelete.setHref(javascriptCall.toString());
				}


				if (null != anchorDelete)
				{
					actions.append(anchorDelete);
				}

				final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
						"DISPLAY_FEATURES", option, ConvertTools.normalizeXML(matrixId), null, null,
						null, "DISPLAY", null);

				if (null != anchorDisplay)
				{
					actions.append(anchorDisplay);
				}
			}

			final Map extraJSONProperties = new HashMap();
			// Becomes the item identity in the store, which must be unique across all items.
			extraJSONProperties.put("ID", matrixId);
			if(null != authorisationTnx.getTnx_type_code().getValue())
			{
				extraJSONProperties.put("TYPE", Localization.getDecode(language, "C071", authorisationTnx.getTnx_type_code().getValue()));
			}
			if((null != productCode) && (null != subProductCode))
			{
				// Set only when both codes are present. For example, product "LC" is looked up
				// under the key "N001_LC", and the sub-product under "N047_" plus its code.
				extraJSONProperties.put("PRODUCT_SUBPRODUCT", Localization.getGTPString(user.getLanguage(),"N001_"+ productCode)+ " / " + Localization.getGTPString(user.getLanguage(),"N047_"+ subProductCode));
			}
			if(null != subTnxTypeCode)
			{
				extraJSONProperties.put("SUBTNXTYPECODE", Localization.getGTPString(user.getLanguage(),"N003_"+ subTnxTypeCode ));
			}

			// Always set. With both codes null the value is just " / "; a missing side leaves that
			// side empty.
			final StringBuilder prodTenormsg = new StringBuilder();
			if(null != prodTypeCode)
			{
				prodTenormsg.append(Localization.getCodeData(language,
						String.valueOf(user.getCompanyId()), productCode, "C011", String.valueOf(prodTypeCode)));
			}
			prodTenormsg.append(" / ");
			if(null != tenorTypeCode)
			{
				prodTenormsg.append(Localization.getCodeData(language,
						String.valueOf(user.getCompanyId()), productCode, "C015", String.valueOf(tenorTypeCode)));
			}
			extraJSONProperties.put("PRODUCT_TENOR", prodTenormsg);

			if(null != accountNumber)
			{
				extraJSONProperties.put("ACCOUNTNO", SecurityUtils.encodeHTML(accountNumber));
			}
			if(null != roles)
			{
				extraJSONProperties.put("ROLE", SecurityUtils.encodeHTML(roles));
			}
			if(null != isoCode)
			{
				extraJSONProperties.put("CURCODE", SecurityUtils.encodeHTML(isoCode));
			}
			if(null != lmtAmt)
			{
				// Normalised using the row's currency and the user's language.
				extraJSONProperties.put("AMOUNT", ConvertTools.normalizeXML(lmtAmt,isoCode,language));
			}

			if (entities != null && !entities.isEmpty())
			{
				extraJSONProperties.put("ENTITY", SecurityUtils.encodeHTML(entity));
			}
			// Always present, even when empty, so every row has an ACTION value.
			extraJSONProperties.put("ACTION", actions.toString());

			// Rows with a transaction take ACCOUNT, VERIFY and SEND from the transaction, plus
			// STATUS and MAKER_USER when both flags are on. Rows without one load the
			// authorisation by matrix id and never get STATUS or MAKER_USER.
			if (null != tnxId)
			{
				// A missing account field yields "", so the null check below matters only if
				// getStringValue itself returns null.
				final String account = (authorisationTnx.getAccount_no() == null)?"":authorisationTnx.getAccount_no().getStringValue();

				if(null != account)
				{
					extraJSONProperties.put("ACCOUNT", account);
				}
				if (!authorisationTnx.getObjectData().isNull())
				{

					// VERIFY and SEND are copied only when the object data and the field are both
					// non-null.
					if(!authorisationTnx.getObjectData().getField("verify").isNull())
					{
						extraJSONProperties.put("VERIFY", authorisationTnx.getObjectData().getField("verify"));
					}

					if(!authorisationTnx.getObjectData().getField("send").isNull())
					{
						extraJSONProperties.put("SEND", authorisationTnx.getObjectData().getField("send"));
					}
				}
				if (makerCheckerEnabled && dualControlEnabled)
				{
					extraJSONProperties.put("STATUS", statusColumn);
					extraJSONProperties.put("MAKER_USER", SecurityUtils.encodeHTML(makerUserNameColumn));

				}
			}

			else
			{
				// Loads the authorisation itself by matrix id, because there is no transaction to
				// read these fields from.
				final AuthorisationFile authFile = new AuthorisationFile();
				authFile.retrieveFileFromMatrixId(matrixId.toString());
				final Authorisation authorisation = authFile.getAuthorisation();
				final String account = (authorisation.getAccount_no() == null)?"":authorisation.getAccount_no().getStringValue();

				if(null != account)
				{
					extraJSONProperties.put("ACCOUNT", account);
				}
				if (!authorisation.getObjectData().isNull())
				{
					if(!authorisation.getObjectData().getField("verify").isNull())
					{
						extraJSONProperties.put("VERIFY", authorisation.getObjectData().getField("verify"));
					}
					if(!authorisation.getObjectData().getField("send").isNull())
					{
						extraJSONProperties.put("SEND", authorisation.getObjectData().getField("send"));
					}
				}

			}
			// Each map is converted to a JSON object and appended in list order, so rows keep the
			// order of the filtered list.
			refIdsArr.put(JSONUtils.toJSON(extraJSONProperties));

		}

		return refIdsArr;

			}

}
