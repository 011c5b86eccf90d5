/*
 * Renders a beneficiary master list screen and builds the JSON rows behind its grid, reading
 * transaction records when maker-checker is enabled and plain account records otherwise.
 * changeCustomerBeneficiaryMasterMC assembles a search form, a data grid whose ItemFileReadStore
 * loads from an AJAX action URL, an add button when permitted and reauthentication widgets, and it
 * stores the current screen name in the session. getCustomerBeneficiaryMasterMCJSON turns request
 * search parameters into criteria through retrieveAllBySearchCriteria, filters the result under
 * dual control, and passes it to getDisplayableList. getDisplayableList reads the stored screen
 * name to build each row's action links, so a JSON request made before any render in the same
 * session gets links built for an empty screen name.
 */
package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.MakerCheckerStatus;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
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
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.StaticAccount;
import com.oblatro.portal.systemfeatures.common.StaticAccountSet;
import com.oblatro.portal.systemfeatures.common.StaticAccountTnx;
import com.oblatro.portal.systemfeatures.common.StaticAccountTnxSet;
import com.oblatro.portal.util.db.SearchCriteria;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Uses addGridComparator and getSearchForm from ActionPortlet; the class holds no instance state,
 * and the only state shared between its methods is the session attribute keyed below.
 */
public class CSFCustomerBeneficiaryMasterListPortlet extends ActionPortlet
{

	private static final Logger LOG = LoggerFactory.getLogger(CSFCustomerBeneficiaryMasterListPortlet.class);
	/**
	 * The session key is prefixed with the fully qualified class name, so it cannot clash with
	 * keys built the same way by other classes.
	 */
	private static final String SCREEN_NAME_ATTRIBUTE = CSFCustomerBeneficiaryMasterListPortlet.class.getName()
			+ ".screen";
	/**
	 * Sent as the ajaxoption value on the grid store URL and passed to getSearchForm, so the grid
	 * and the search form use the same request key.
	 */
	private static final String BENEFICIARY_MASTER_REQUEST_MC= "CSTMRBENMASTERC";
	/**
	 * Read once, when the class is initialized; every method here uses this captured value, so a
	 * later change to the setting is not seen by this class until it is loaded again.
	 */
	private static final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	/**
	 * Built once at class initialization from the context and servlet paths; the grid store
	 * appends its query string to it.
	 */
	private static String GET_CUSTOMER_DATA_URL = EngineContext.getContextPath()
			+ EngineContext.getServletPath() + "/screen/AjaxScreen/action/MCCustomerSystemSearchAction";

	/**
	 * Builds the whole list page. The order matters only for the session write, which must happen
	 * before the grid's store asks for data, because row links are built from the screen name
	 * saved here.
	 */
	public ElementContainer changeCustomerBeneficiaryMasterMC(final RunData data) throws Exception
	{
		// The screen is kept in the user's session. getDisplayableList builds its row anchors
		// from it, so JSON rows link to the screen of this user's most recent render of this list.
		final String SCREEN_NAME = data.getScreen();
		data.getSession().setAttribute(SCREEN_NAME_ATTRIBUTE, SCREEN_NAME);
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();
		final String companyAbbvName = user.getCompany_abbv_name();
		// Whether this list is empty decides two things that must agree: the ENTITY grid header is
		// hidden and buildSearchFrom leaves out the entity search row.
		final List<Entity> entities = Entity.retrieveFromCompany(String.valueOf(user.getCompanyId()));
		buildSearchFrom(data, language, root, entities);
		final String option = data.getParameters().getString("option", "");
		// With option "X" the store URL ends in
		// "/screen/AjaxScreen/action/MCCustomerSystemSearchAction?ajaxoption=CSTMRBENMASTERC&option=X";
		// the option is appended without encoding.
		final DataStore store = new ItemFileReadStore("bankCustomerUserProfileStore", GET_CUSTOMER_DATA_URL
				+ "?ajaxoption=" + BENEFICIARY_MASTER_REQUEST_MC + "&option=" + option);
		// Header keys listed here are left out of the grid. The customer bank and pre-approved
		// columns are hidden under the same conditions that getDisplayableList and buildSearchFrom
		// use to fill or offer them.
		final List headersToExclude = new ArrayList();
		if (entities.isEmpty())
		{
			headersToExclude.add("ENTITY");
		}
		if (!GTPSecurity.isGroupCustomer(user))
		{
			headersToExclude.add("HEADER_BENEFICIARY_CUSTOMER_BANK_NAME");
		}

		if (!DefaultResourceProvider.NON_PAB_ALLOWED)
		{
			headersToExclude.add("HEADER_BENEFICIARY_PRE_APPROVED");
		}

		// The header set depends on the same dual control test that decides whether
		// getDisplayableList fills the STATUS and MAKER_USER keys.
		final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(makerCheckerEnabled
				&& CSFDualControlCheck.isDualControlEnabled(user) ? 13 : 18, headersToExclude, language);
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_BENEFICIARY_MASTER_LIST"));
		customAttributes.put("noDataMessage",
				Localization.getString(language, "TABLE_NO_BENEFICIARY_MASTER_DATA"));
		customAttributes.put("loadingMessage",
				Localization.getString(language, "TABLE_LOADING_BENEFICIARY_MASTER_DATA"));
		// Names a client-side function the grid calls to decide sortability, so sorting is refused
		// on the last column.
		customAttributes.put("canSort", "oblatro.grid.noSortOnLastColumn");

		LOG.info("Added comparator to sort the column based on Case Insensativity");
		Map comparators = new HashMap();
		// Only the account column gets a custom comparator; the other columns sort with the grid
		// default.
		comparators.put("HEADER_BENEFICIARY_ACCOUNT", "oblatro.grid.sortCaseSensetiveColumn");
		super.addGridComparator(data, "bankCustomerUserProfileGrid", comparators);

		final EnhancedDataGrid grid = new EnhancedDataGrid("bankCustomerUserProfileGrid", store, headers,
				customAttributes);
		root.addElement(grid);

		// The same parameter set feeds both the permission lookup and the add anchor, so the
		// button is shown only when the exact link it opens is permitted; the company name is
		// HTML-encoded before it goes into the link.
		final RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add((new RequestParameter("operation", "ADD_FEATURES")))
				.add(new RequestParameter("option", "BENEFICIARY_MASTER_MAINTENANCE_MC"))
				.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));

		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME, paramsAddSet),
				((GTPUser) data.getUser()).getEntities()))
		{
			final Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");
			final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
					"TABLE_ADD_NEW_BENEFICIARY_MASTER"));
			final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			// The button does not submit anything; it navigates to the href of a GET anchor built
			// from the same parameters.
			addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href") + "'");
			actions.addElement(addButton);
			root.addElement(actions);
		}

		// The delete links built in getDisplayableList add reauthentication scripting when this
		// same check holds, so the dialog and its script imports are added to the page under that
		// condition.
		if (GTPSecurityCheck.isReauthenticationEnabled(true))
		{
			root.addElement(ReauthTool.getReAuthDialog(data));
			root.addElement(ReauthTool.addReAuthJSImports(data));
		}
		return root;
	}

	/**
	 * Returns the grid data as an object with identifier, label and items, the shape an
	 * ItemFileReadStore reads. Errors are reported through GTPException rather than thrown, so the
	 * caller always gets an object back.
	 */
	public JSONObject getCustomerBeneficiaryMasterMCJSON(final RunData data)
	{
		final GTPUser user = (GTPUser) data.getUser();
		StringBuilder query = new StringBuilder();
		String language = user.getLanguage();
		final String searchEntity = data.getParameters().getString("entity");
		final String searchProductType = data.getParameters().getString("product_type");
		final String searchBeneficaryName = data.getParameters().getString("counterparty_name");
		final String searchCustomerBank = data.getParameters().getString("customer_bank");
		GTPCompany beneficiaryCompany = null;
		try
		{
			// If the lookup fails, the error is rendered and beneficiaryCompany stays null;
			// retrieveAllBySearchCriteria then adds its company criterion with no value set.
			beneficiaryCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());
		}
		catch (GTPException e)
		{
			new GTPException(data, "getCustomerBeneficiaryMasterMCJSON", e).toECS(language,
					"FEATURES_IDENTIFY_KO");
		}
		final JSONObject jsonData = new JSONObject();
		try
		{
			// ACCOUNT_ID is the item identifier, so each row's ACCOUNT_ID should be unique within
			// one response for the store to load it.
			jsonData.put("identifier", "ACCOUNT_ID");
			jsonData.put("label", "ENTITY");

			JSONArray arr = new JSONArray();
			List beneficiaryAccountList = retrieveAllBySearchCriteria(searchEntity, searchProductType,
					searchBeneficaryName, beneficiaryCompany, searchCustomerBank, user);

			// Bulk filtering on search criteria, such as the status fields buildSearchFrom adds
			// under dual control, runs only when dual control is active; otherwise every retrieved
			// record goes to getDisplayableList.
			if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user))
			{
				MakerCheckerTools.filterOnSearchCriteriaBulk(data,
						makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user),
						beneficiaryAccountList);
			}

			arr = getDisplayableList(data, beneficiaryAccountList);
			jsonData.put("items", arr);
		}
		catch (final Exception e)
		{
			// Nothing is ever appended to query, so the logged message is always "Change Entity
			// (??)."; the returned object then keeps its identifier and label but has no items key
			// if the failure came before it was set.
			query = query.length() == 0 ? query.append("??") : query;
			final String error = new StringBuilder("Change Entity (").append(query.toString()).append(").")
					.toString();
			new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		return jsonData;
	}

	/**
	 * Converts each record into a grid row holding display columns and an ACTION column of HTML
	 * links. A row is emitted only when it passes both the pre-approved gate and the product
	 * permission check. Exceptions propagate to getCustomerBeneficiaryMasterMCJSON, so one bad
	 * record drops the whole item list.
	 */
	private JSONArray getDisplayableList(final RunData data, final List beneficiaryAccountList)
			throws JSONException, Exception
	{
		final GTPUser user = (GTPUser) data.getUser();
		final JSONArray jsonArray = new JSONArray();
		final String language = ((GTPUser) data.getUser()).getLanguage();
		// If no render has stored the screen in this session, the attribute is null and becomes
		// "", and every anchor is built with an empty screen name.
		final String SCREEN_NAME = StringUtils.defaultString((String) data.getSession().getAttribute(
				SCREEN_NAME_ATTRIBUTE));
		StaticAccount staticAccount = null;
		final boolean isCustomer = GTPSecurity.isCustomer(data);
		boolean hasPermissions = false;
		// Declared outside the loop and assigned only in the transaction branch, so for a list of
		// plain accounts it stays null and every null check below takes the no-transaction path.
		StaticAccountTnx staticAccountTnx = null;

		for (Object accountObject : beneficiaryAccountList)
		{
			String accountId = null;
			String entityName = null;
			String productType = null;
			String beneficiaryAccount = null;
			String beneficiaryName = "";
			String preApprovedBeneficiary = "";
			String thresholdAmount = "";
			String thresholdAmountCurrency = "";
			BigDecimal thresholdAmountBigDecimal = null;
			boolean hasPabPermission = false;
			boolean hasRegBenPermission = false;
			boolean allowDisplay = false;
			String customerBankName = "";

			// Both access checks depend only on the user's ACL and entities, not on the row, so
			// they give the same answer on every iteration.
			if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					"pab_beneficiary_access", ((GTPUser) data.getUser()).getEntities()))
			{
				hasPabPermission = true;
			}

			if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					"ft_regular_beneficiary_access", ((GTPUser) data.getUser()).getEntities()))
			{
				hasRegBenPermission = true;
			}
			// The branch follows each element's runtime type; retrieveAllBySearchCriteria returns
			// transaction records when maker-checker is enabled and plain accounts otherwise.
			if (accountObject instanceof StaticAccountTnx)
			{
				staticAccountTnx = (StaticAccountTnx) accountObject;
				productType = staticAccountTnx.getProduct_type().getValue();
				final String permission = GTPSecurityCheck.getProductPermission("FT", productType, isCustomer);
				hasPermissions = GTPSecurityCheck.hasBeneficiaryPermission(data, productType, isCustomer,
						permission);

				accountId = staticAccountTnx.getAccount_id().getStringValue();
				staticAccountTnx.getTnx_id().getValue();
				entityName = staticAccountTnx.getEntity().getValue();
				customerBankName = StringUtils.isEmpty(staticAccountTnx.getCustomer_bank().getStringValue()) ? ""
						: staticAccountTnx.getCustomer_bank().getStringValue();
				productType = staticAccountTnx.getProduct_type().getValue();
				beneficiaryName = staticAccountTnx.getCounterparty_name().getValue();
				beneficiaryAccount = staticAccountTnx.getAccount_no().getValue();
				// An empty pre-approved flag is treated as "N", so records without the flag count
				// as regular beneficiaries.
				preApprovedBeneficiary = StringUtils.isEmpty(staticAccountTnx.getPre_approved().getStringValue()) ? "N"
						: staticAccountTnx.getPre_approved().getStringValue();
				thresholdAmount = StringUtils.isEmpty(staticAccountTnx.getThreshold_amt().getStringValue()) ? ""
						: staticAccountTnx.getThreshold_amt().getStringValue();
				thresholdAmountCurrency = StringUtils.isEmpty(staticAccountTnx.getThreshold_cur_code()
						.getStringValue()) ? "" : staticAccountTnx.getThreshold_cur_code().getStringValue();
				// The threshold text is parsed only when present; a non-numeric value throws
				// NumberFormatException, which leaves this method and costs the whole response its
				// items.
				if (StringUtils.isNotEmpty(thresholdAmount))
				{
					thresholdAmountBigDecimal = new BigDecimal(thresholdAmount);
				}
			}
			else
			{
				staticAccount = (StaticAccount) accountObject;
				productType = staticAccount.getProduct_type().getValue();
				final String permission = GTPSecurityCheck.getProductPermission("FT", productType, isCustomer);
				hasPermissions = GTPSecurityCheck.hasBeneficiaryPermission(data, productType, isCustomer,
						permission);

				accountId = staticAccount.getAccount_id().getStringValue();
				entityName = staticAccount.getEntity().getValue();
				customerBankName = StringUtils.isEmpty(staticAccount.getCustomer_bank().getStringValue()) ? ""
						: staticAccount.getCustomer_bank().getStringValue();
				productType = staticAccount.getProduct_type().getValue();
				beneficiaryName = staticAccount.getCounterparty_name().getValue();
				staticAccount.getAddress_line_1().getValue();
				beneficiaryAccount = staticAccount.getAccount_no().getValue();
				preApprovedBeneficiary = StringUtils.isEmpty(staticAccount.getPre_approved().getStringValue()) ? "N"
						: staticAccount.getPre_approved().getStringValue();
				thresholdAmount = StringUtils.isEmpty(staticAccount.getThreshold_amt().getStringValue()) ? ""
						: staticAccount.getThreshold_amt().getStringValue();
				thresholdAmountCurrency = StringUtils.isEmpty(staticAccount.getThreshold_cur_code()
						.getStringValue()) ? "" : staticAccount.getThreshold_cur_code().getStringValue();
				if (StringUtils.isNotEmpty(thresholdAmount))
				{
					thresholdAmountBigDecimal = new BigDecimal(thresholdAmount);
				}
			}
			// TRSRY rows are always actionable. Otherwise a row with flag "N" needs the regular
			// beneficiary permission and a row with "Y" needs the pre-approved permission; any
			// other flag value leaves allowDisplay false.
			if ("TRSRY".equals(productType))
			{
				allowDisplay = true;
			}
			else if (preApprovedBeneficiary.equals("N") && hasRegBenPermission)
			{
				allowDisplay = true;
			}
			else if (preApprovedBeneficiary.equals("Y") && hasPabPermission)
			{
				allowDisplay = true;
			}

			// A non-TRSRY row with flag "N" is skipped entirely unless NON_PAB_ALLOWED is set;
			// rows with "Y" or any other flag value always pass this gate.
			if ("TRSRY".equals(productType) || !"N".equals(preApprovedBeneficiary)
					|| DefaultResourceProvider.NON_PAB_ALLOWED)
			{
				// Falls back to 0 when there is no transaction record or its checker is null; for
				// example, a transaction with checker 57 gives 57, one with no checker gives 0.
				final int checkerId = staticAccountTnx == null ? 0
						: staticAccountTnx.getChecker_id().getValue() == null ? 0 : staticAccountTnx
								.getChecker_id().getValue().intValue();
				String statusColumn = "";
				String makerUserNameColumn = "";
				final StringBuilder actions = new StringBuilder();
				// Rows with no transaction, or whose transaction status code is "04", get the
				// plain record links: modify and delete when allowDisplay holds, plus display.
				if (staticAccountTnx == null
						|| "04".equals(staticAccountTnx.getTnx_stat_code().getStringValue()))
				{
					if (allowDisplay)
					{
						final A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
								"MODIFY_FEATURES", "BENEFICIARY_MASTER_MAINTENANCE_MC", accountId, null,
								null, null, "EDIT", null);
						if (anchorModify != null)
						{
							actions.append(anchorModify);
						}

						final A anchorDelete = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
								"DELETE_FEATURES", "BENEFICIARY_MASTER_MAINTENANCE_MC", accountId, null,
								null, null, "DELETE", beneficiaryName);

						if (anchorDelete != null)
						{
							// When reauthentication is on, the delete href is replaced by a
							// javascript: URL made of a prefix followed by the original href.
							if (GTPSecurityCheck.isReauthenticationEnabled(true))
							{
								String account_no = null;
								String product_type = null;
								// The account and product values come from the transaction record
								// when maker-checker is enabled, otherwise from the plain account
								// record.
								if (makerCheckerEnabled)
								{
									account_no = staticAccountTnx.getAccount_no().getStringValue();
									product_type = staticAccountTnx.getProduct_type().getStringValue();
								}
								else
								{
									account_no = staticAccount.getAccount_no().getStringValue();
									product_type = staticAccount.getProduct_type().getStringValue();
								}
								final StringBuilder javascriptCall = new StringBuilder();
								// Pre-approved rows, and non-pre-approved rows when
								// REAUTH_POPUP_NONPAB_FLAG is set, pass reauthentication
								// parameters before the delete href. For product type P1 and
								// account 123 the prefix is
								// "javascript:oblatro._config.setReAuthParams('BM','P1','01','123','');".
								// Other rows turn reauthentication off through reauth_perform. A
								// null product type or account number becomes the text "null".
								if ("Y".equals(preApprovedBeneficiary)
										|| ("N".equals(preApprovedBeneficiary) && DefaultResourceProvider.REAUTH_POPUP_NONPAB_FLAG))
								{
									javascriptCall.append("javascript:oblatro._config.setReAuthParams('BM','").append(
											new StringBuilder(SecurityUtils.encodeHTML(SecurityUtils.encodeJavaScript(
													String.valueOf(product_type)).replace("%", "%25"))).append("','01','").toString())
											.append(new StringBuilder(SecurityUtils.encodeHTML(SecurityUtils.encodeJavaScript(
													String.valueOf(account_no)).replace("%", "%25"))).append("','").toString());

									javascriptCall.append("');");
								}
								else
								{
									javascriptCall
											.append("javascript:dijit.byId('reauth_perform').set('value','N');");
								}
								// The original delete href is appended after the prefix, so the
								// prefix statements come first and the delete target follows.
								javascriptCall.append(anchorDelete.getAttribute("href"));
								anchorDelete.setHref(javascriptCall.toString());
							}
							actions.append(anchorDelete);
						}

					}
					// Unlike modify and delete, the display link does not depend on allowDisplay;
					// it is added whenever buildAnchor returns one.
					final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
							"DISPLAY_FEATURES", "BENEFICIARY_MASTER_MAINTENANCE_MC", accountId, null, null,
							null, "DISPLAY", null);
					if (anchorDisplay != null)
					{
						actions.append(anchorDisplay);
					}

				}
				else
				{
					// A transaction in any status other than "04" takes this path: the status
					// column is filled and the offered actions depend on the transaction's status
					// and type codes.
					final Integer makerId = staticAccountTnx.getMaker_id().getValue();
					final String tnxStatCode = staticAccountTnx.getTnx_stat_code().getValue();
					final String tnxTypeCode = staticAccountTnx.getTnx_type_code().getValue();
					final String tnxId = staticAccountTnx.getTnx_id().getValue();

					// When the company check passes, the maker's user name (blank when null) and
					// the decoded transaction status are shown; otherwise the row shows only a
					// locked-status message and no maker name.
					if (MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION", makerId,
							staticAccountTnx.getChecker_id().getValue()))
					{
						makerUserNameColumn = staticAccountTnx.getMakerUserName() == null ? ""
								: staticAccountTnx.getMakerUserName();
						statusColumn = MakerCheckerTools.getTransactionStatus(tnxTypeCode, tnxStatCode,
								language);
					}
					else
					{
						statusColumn = MakerCheckerTools.getLockedStatusMessage(data, "01");
					}

					// Workflow links are offered only under dual control and only when
					// allowDisplay holds; each link needs a non-null anchor, an operation valid
					// for the current status and type codes, and a passing company check.
					if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user) && allowDisplay)
					{
						final A anchorModifyDraft = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
								"MODIFY_DRAFT_FEATURES", "BENEFICIARY_MASTER_MAINTENANCE_MC", accountId,
								null, tnxId, null, "EDIT", null);
						if (anchorModifyDraft != null
								&& MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES", tnxStatCode,
										tnxTypeCode)
								&& MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_DRAFT_FEATURES",
										makerId, checkerId))
						{
							actions.append(anchorModifyDraft);
						}

						final A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
								"MODIFY_AWAITING_FEATURES", "BENEFICIARY_MASTER_MAINTENANCE_MC", accountId,
								null, tnxId, null, "EDIT", null);
						if (anchorModifyAwaiting != null
								&& MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES",
										tnxStatCode, tnxTypeCode)
								&& MakerCheckerTools.isMakerCheckerCompanySame(data,
										"MODIFY_AWAITING_FEATURES", makerId, checkerId))
						{
							actions.append(anchorModifyAwaiting);
						}

						final A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
								"MAKER_MODIFY_FEATURES", "BENEFICIARY_MASTER_MAINTENANCE_MC", accountId,
								null, tnxId, null, "EDIT", null);
						// Returned-edit, cancel and check links also require isMakerCheckerSame to
						// be false, a condition the draft and awaiting edit links do not check.
						if (anchorModifyReturned != null
								&& MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode,
										tnxTypeCode)
								&& !MakerCheckerTools.isMakerCheckerSame(data, "MAKER_MODIFY_FEATURES",
										makerId, checkerId, tnxStatCode, tnxTypeCode)
								&& MakerCheckerTools.isMakerCheckerCompanySame(data, "MAKER_MODIFY_FEATURES",
										makerId, checkerId))
						{
							actions.append(anchorModifyReturned);
						}

						final A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
								"CANCEL_FEATURES", "BENEFICIARY_MASTER_MAINTENANCE_MC", accountId, null,
								tnxId, null, "CANCEL", beneficiaryName);
						if (anchorCancel != null
								&& MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode,
										tnxTypeCode)
								&& !MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId,
										checkerId, tnxStatCode, tnxTypeCode)
								&& MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES",
										makerId, checkerId))
						{
							actions.append(anchorCancel);
						}

						final A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data,
								SCREEN_NAME, "CHECK_FEATURES", "BENEFICIARY_MASTER_MAINTENANCE_MC",
								accountId, null, tnxId, null, "CHECK", null);
						if (anchorApproveOrRejectOrReturn != null
								&& MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode,
										tnxTypeCode)
								&& !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId,
										checkerId, tnxStatCode, tnxTypeCode)
								&& MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES",
										makerId, checkerId))
						{
							actions.append(anchorApproveOrRejectOrReturn);
						}
					}

					final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,
							"DISPLAY_FEATURES", "BENEFICIARY_MASTER_MAINTENANCE_MC", accountId, null,
							null, null, "DISPLAY", null);
					// On this path the display link is also gated by isValidOperation, unlike the
					// plain record path.
					if (anchorDisplay != null
							&& MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode,
									tnxTypeCode))
					{
						actions.append(anchorDisplay);
					}
				}

				final JSONObject jsonObj = new JSONObject();

				jsonObj.put("ACCOUNT_ID", accountId);
				jsonObj.put("ENTITY", entityName);
				jsonObj.put("HEADER_BENEFICIARY_CUSTOMER_BANK_NAME", customerBankName);
				jsonObj.put("HEADER_BENEFICIARY_PRODUCT_TYPE",
						Localization.getDecode(language, "N117", productType));
				jsonObj.put("HEADER_BENEFICIARY_NAME", beneficiaryName);
				// A record with no account number shows the localized not-applicable text instead
				// of an empty cell.
				if (beneficiaryAccount == null)
				{
					jsonObj.put("HEADER_BENEFICIARY_ACCOUNT",
							Localization.getGTPString(language, "NOT_APPLICABLE"));
				}
				else
				{
					jsonObj.put("HEADER_BENEFICIARY_ACCOUNT", beneficiaryAccount);
				}
				// Filled under the same NON_PAB_ALLOWED condition that decides whether the render
				// hides this column.
				if (DefaultResourceProvider.NON_PAB_ALLOWED)
				{
					jsonObj.put("HEADER_BENEFICIARY_PRE_APPROVED",
							Localization.getDecode(language, "N034", preApprovedBeneficiary));
				}
				// For currency "EUR" and threshold "1000" the cell is "EUR " followed by the
				// formatted amount; with an empty currency the cell starts with a space.
				jsonObj.put(
						"HEADER_BENEFICIARY_THRESHOLD",
						thresholdAmountCurrency
								+ " "
								+ ConvertTools.bigDecimalToAmountString(thresholdAmountBigDecimal,
										thresholdAmountCurrency));
				// The literal "status" stays unless dual control is active, in which case it is
				// overwritten with the computed status text.
				jsonObj.put("STATUS", "status");

				if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user))
				{
					jsonObj.put("STATUS", statusColumn);
					jsonObj.put("MAKER_USER", makerUserNameColumn);
				}
				jsonObj.put("ACTION", actions.toString());

				// The row is fully built before this check, but rows without the product
				// permission are dropped here and never reach the grid.
				if (hasPermissions)
				{
					jsonArray.put(jsonObj);
				}
			}
		}

		return jsonArray;
	}

	/**
	 * Builds AND-ed search criteria from the request filters and loads either transaction records
	 * or plain account records depending on maker-checker. Null or empty filters add no criterion,
	 * but the company criterion is always added.
	 */
	private List retrieveAllBySearchCriteria(final String searchEntity, final String searchProductType,
			final String searchBeneficaryName, GTPCompany beneficiaryCompany, final String searchCustomerBank,
			final GTPUser user) throws Exception
	{
		final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();

		// Entity is matched with LIKE on the raw value; this method adds no wildcards and does not
		// change case.
		if (searchEntity != null && !"".equals(searchEntity))
		{
			final SearchCriteria searchEntityCriteria = new SearchCriteria();
			searchEntityCriteria.setColumnName("account.entity");
			searchEntityCriteria.setValue(searchEntity);
			searchEntityCriteria.setColumnDataType("STRING");
			searchEntityCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchEntityCriteria);
		}
		if (GTPSecurity.isGroupCustomer(user) && StringUtils.isNotEmpty(searchCustomerBank))
		{
			final SearchCriteria searchCustomerBankCriteria = new SearchCriteria();
			// The customer bank filter applies only to group customers. In case-insensitive mode
			// both sides are upper-cased: "abc" becomes a LIKE on upper(account.customer_bank)
			// with value "ABC".
			if (DefaultResourceProvider.COMPANY_SEARCH_CASE_SENSITIVE_ENABLE)
			{
				searchCustomerBankCriteria.setColumnName("account.customer_bank");
				searchCustomerBankCriteria.setValue(searchCustomerBank);
			}
			else
			{
				searchCustomerBankCriteria.setColumnName("upper(account.customer_bank)");
				searchCustomerBankCriteria.setValue(searchCustomerBank.toUpperCase());
			}
			searchCustomerBankCriteria.setColumnDataType("STRING");
			searchCustomerBankCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchCustomerBankCriteria);
		}
		if (searchProductType != null && !"".equals(searchProductType))
		{
			final SearchCriteria searchProductTypeCriteria = new SearchCriteria();
			searchProductTypeCriteria.setColumnName("account.product_type");
			searchProductTypeCriteria.setValue(searchProductType);
			searchProductTypeCriteria.setColumnDataType("STRING");
			searchProductTypeCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchProductTypeCriteria);
		}
		if (searchBeneficaryName != null && !"".equals(searchBeneficaryName))
		{
			SearchCriteria searchBeneficiaryNameCriteria = new SearchCriteria();

			// The beneficiary name is always matched case-insensitively, whatever the company
			// search setting is.
			searchBeneficiaryNameCriteria.setColumnName("upper(account.counterparty_name)");
			searchBeneficiaryNameCriteria.setValue(searchBeneficaryName.toUpperCase());
			searchBeneficiaryNameCriteria.setColumnDataType("STRING");
			searchBeneficiaryNameCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			searchCriteriaList.add(searchBeneficiaryNameCriteria);
		}

		// Always added, so results are limited to the user's company; when the company lookup
		// failed, no value is set on this criterion.
		final SearchCriteria searchCompanyCriteria = new SearchCriteria();
		searchCompanyCriteria.setColumnName("account.company_id");
		if (beneficiaryCompany != null)
		{
			searchCompanyCriteria.setValue(beneficiaryCompany.getIdAsString());
		}
		searchCompanyCriteria.setColumnDataType("NUMBER");
		searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList.add(searchCompanyCriteria);

		final StaticAccountTnxSet staticAccountTnxSet;

		StaticAccountSet staticAccountSet = null;

		List beneficiaryAccountList = new ArrayList();
		// The choice of record type here decides which branch getDisplayableList takes for each
		// element.
		if (makerCheckerEnabled)
		{
			staticAccountTnxSet = new StaticAccountTnxSet();
			staticAccountTnxSet.retrieveAll(searchCriteriaList);
			beneficiaryAccountList = staticAccountTnxSet.getStaticAccountTnxList();
		}
		else
		{
			staticAccountSet = new StaticAccountSet();
			staticAccountSet.retrieveAll(searchCriteriaList);
			beneficiaryAccountList = staticAccountSet.getStaticAccountList();
		}
		return beneficiaryAccountList;
	}

	/**
	 * Fills a fixed-size array of search rows in the order entity, customer bank, product type and
	 * beneficiary name, then hands it to getSearchForm under the same request key as the grid
	 * store.
	 */
	protected void buildSearchFrom(final RunData data, final String language, final ElementContainer root,
			final List<Entity> entities) throws GTPException
	{
		final GTPUser user = (GTPUser) data.getUser();
		FormFieldRow[] searchFormRows = null;
		final boolean showCustomerBankSearchRow = GTPSecurity.isGroupCustomer(user);
		// Three rows cover entity, product type and beneficiary name, one fewer without entities,
		// and one more for customer bank.
		// Two more slots are passed to buildSearchFormCommon for the status rows under dual
		// control.
		final int numberOfRows = (showCustomerBankSearchRow ? 4 : 3) - (entities.isEmpty() ? 1 : 0);
		// The index of the next free slot; each optional row advances it only when added, so later
		// rows shift down when earlier ones are omitted.
		int index = 0;
		if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user))
		{
			// For a group customer with entities under dual control the array has 6 slots; the
			// four fixed rows take slots 0 to 3, and buildSearchFormCommon fills from index 4.
			searchFormRows = new FormFieldRow[numberOfRows + 2];
		}
		else
		{
			searchFormRows = new FormFieldRow[numberOfRows];
		}

		if (!entities.isEmpty())
		{
			final FormFieldRow entityRow = new FormFieldRow("entity",
					Localization.getGTPString(language, "ENTITY_LABEL"));

			final TextBox entityName = new TextBox("entity");
			entityName.addAttribute("size", "20");
			entityName.addAttribute("maxlength", "20");
			// The entity box is given a hidden attribute, so the entity row label is built while
			// the box itself carries this attribute.
			entityName.addAttribute("hidden", "true");
			entityRow.addElement(entityName);
			searchFormRows[index++] = entityRow;
		}
		if (showCustomerBankSearchRow)
		{
			final FormFieldRow customerBankRow = new FormFieldRow("customer_bank",
					Localization.getGTPString(language, "LISTDEF_CUSTOMER_BANK_LABEL"));

			final TextBox customerBank = new TextBox("customer_bank");
			customerBank.addAttribute("size", "15");
			customerBank.addAttribute("maxlength", "35");
			customerBankRow.addElement(customerBank);
			searchFormRows[index++] = customerBankRow;
		}

		// The product type row is always present, whatever the user type or entity list.
		final FormFieldRow productTypeRow = MakerCheckerTools.getProductTypeField(data, false);
		searchFormRows[index++] = productTypeRow;

		// now let's build the Beneficiary Name row.
		final FormFieldRow beneficiaryNameRow = new FormFieldRow("counterparty_name",
				Localization.getGTPString(language, "BENEFICIARY_NAME_LABEL"));

		final TextBox counterPartyName = new TextBox("counterparty_name");
		counterPartyName.addAttribute("size", "15");
		counterPartyName.addAttribute("maxlength",
				DefaultResourceProvider.MAXIMUM_ALLOWED_BENEFICIARY_NAME);

		beneficiaryNameRow.addElement(counterPartyName);

		searchFormRows[index++] = beneficiaryNameRow;
		
		//build the Status options.
		if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user))
		{
			// No special cases are added, and the listed statuses are passed as exclusions from
			// the status options that buildSearchFormCommon builds into the remaining slots.
			final List<MakerCheckerStatus> specialCases = new ArrayList<MakerCheckerStatus>();
			final List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
			excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
			excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
			MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, index, specialCases, excludeSpecialCases);

		}
		
		// The form is built with the same request key as the grid store URL, so its fields reach
		// the JSON request as the entity, product_type, counterparty_name and customer_bank
		// parameters read there.
		root.addElement(getSearchForm(searchFormRows, BENEFICIARY_MASTER_REQUEST_MC, data, false));
	}

}
