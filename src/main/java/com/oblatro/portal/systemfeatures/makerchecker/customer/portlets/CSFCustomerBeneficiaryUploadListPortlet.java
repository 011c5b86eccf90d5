/*
 * Renders a customer's list of beneficiary upload files and builds the grid rows that list shows.
 * changeCustomerBeneficiaryUploadMC assembles the search form, a grid whose store URL carries the
 * request id, option and screen name, and an add button when the ACL allows it.
 * getCustomerBeneficiaryUploadMCJSON reads the search parameters and resolves the user's company.
 * It fetches matching records through retrieveAllBySearchCriteria, filters them under dual
 * control, and turns them into rows with getDisplayableList, which attaches per-row action and
 * display links. The static SCREEN_NAME written by the list render is the fallback screen for
 * every link when a request carries no screen_name.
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
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.DoubleDateTextBox;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUpload;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUploadFile;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUploadFileTnx;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUploadTnx;
import com.oblatro.portal.util.db.SearchCriteria;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Script;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class CSFCustomerBeneficiaryUploadListPortlet - For Customer screen (MC)
 *
 */
public class CSFCustomerBeneficiaryUploadListPortlet extends ActionPortlet
{
    /**
     * Used only by the two link builders, to record that a display link could not be built after a
     * GTPException.
     */
    private static final Logger LOG = LoggerFactory.getLogger(CSFCustomerBeneficiaryUploadListPortlet.class);

    /**
     * Static and shared by every instance and thread: the screen of the latest list render. Anchors
     * take it only when the current request carries no screen (see getListScreenName).
     */
    private static String SCREEN_NAME = "";

    /** The Constant BENEFICIARY_UPLOAD_REQUEST_MC. */
    private static final String BENEFICIARY_UPLOAD_REQUEST_MC = "CSTMRBENUPLOADMC";

    /** The Constant makerCheckerEnabled. */
    private static final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

    /**
     * Context and servlet path are read once, at class load; changeCustomerBeneficiaryUploadMC
     * appends the query string to this base for each render.
     */
    private static String GET_CUSTOMER_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath()
            + "/screen/AjaxScreen/action/MCCustomerSystemSearchAction";

    /**
     * Holds no per-instance state: every method works from the RunData it is given plus the static
     * fields.
     */
    public CSFCustomerBeneficiaryUploadListPortlet()
    {
    }

    /**
     * Builds the beneficiary upload list screen: search form, grid and add button.
     *
     * @param data the run data
     * @return the screen content
     * @throws Exception on failure
     */
    public ElementContainer changeCustomerBeneficiaryUploadMC(final RunData data) throws Exception
    {
        // Read once here for the add-permission check and add link, and passed in the store URL so
        // the grid links of the ajax list call lead to this screen.
        final String screenName = data.getScreen();
        SCREEN_NAME = screenName;
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final ElementContainer root = new ElementContainer();
        final String companyAbbvName = user.getCompany_abbv_name();
        // The search form and its validator script go into root first, so they appear above the
        // grid and the add button added later.
        buildSearchFrom(data, language, root);
        // Passed into the store URL unchanged, empty when absent; with screen "S" and no option
        // the store URL ends in "?ajaxoption=CSTMRBENUPLOADMC&option=&screen_name=S".
        final String option = data.getParameters().getString("option", "");

        // Build grid
        final DataStore store = new ItemFileReadStore("bankCustomerUserProfileStore", GET_CUSTOMER_DATA_URL
                + "?ajaxoption=" + BENEFICIARY_UPLOAD_REQUEST_MC + "&option=" + option
                + "&screen_name=" + screenName);

        // Header keys named here are dropped from the header set before the grid is built.
        final List<String> headersToExclude = new ArrayList<String>();

        // Header to exclude if there is no entity defined
        if (user.getEntities() != null && user.getEntities().size() == 0)
        {
            // Only a non-null, empty entity list removes the column; a null list keeps it.
            headersToExclude.add("ENTITY");
        }
        // Header to exclude if Pre-approved list is not used for Pre-approved beneficaries
        if (!DefaultResourceProvider.NON_PAB_ALLOWED)
        {
            // When non pre-approved beneficiaries are not allowed, the pre-approved column is left
            // out.
            headersToExclude.add("HEADER_BENEFICIARY_PRE_APPROVED");
        }

        // Header set 21 is chosen when maker-checker is on and the user is under dual control, 20
        // otherwise; getDisplayableList uses the same test to decide whether rows carry STATUS and
        // MAKER_USER values.
        final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(
                (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user)) ? 21
                        : 20, headersToExclude, language);
        // Raw map of grid options: the caption and the empty and loading messages are localized
        // with the user's language.
        final Map customAttributes = new HashMap();
        customAttributes.put("caption",
                Localization.getString(language, "TABLE_CAPTION_BENEFICIARY_MASTER_LIST"));
        customAttributes.put("noDataMessage",
                Localization.getString(language, "TABLE_NO_BENEFICIARY_UPLOAD_DATA"));
        customAttributes.put("loadingMessage",
                Localization.getString(language, "TABLE_LOADING_BENEFICIARY_MASTER_DATA"));
        // Given as a string of column indexes together with the name of a client-side function
        // that the grid receives as canSort.
        customAttributes.put("noSortColumnIndex", "[3,5]");
        customAttributes.put("canSort", "oblatro.grid.noSortEnabledOnColumn");
        final Map comparators = new HashMap();
        // The upload date cell can hold a formatted date or a link wrapping it, so sorting is
        // handed to a client-side date comparator rather than plain text order.
        comparators.put("HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE", "oblatro.grid.sortFormatDateColumn");
        // Registered under "uploadGrid", the same id given to the EnhancedDataGrid below, which is
        // how the comparator reaches that grid.
        addGridComparator(data, "uploadGrid", comparators);
        final EnhancedDataGrid grid = new EnhancedDataGrid("uploadGrid", store, headers, customAttributes);
        root.addElement(grid);
        // Add buttons
        final RequestParametersSet paramsAddSet = new RequestParametersSet()
                .add(new RequestParameter("operation", "ADD_FEATURES"))
                .add(new RequestParameter("option", "BENEFICIARY_FILE_UPLOAD_MC"))
                .add(new RequestParameter("company", SecurityUtils.encodeHTML(companyAbbvName)));
        // The permission is mapped from the screen and the very parameter set the add link uses,
        // so the button appears only when the ACL grants what the link leads to.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
                .getPermissionFromParameters(screenName, paramsAddSet), ((GTPUser) data.getUser())
                .getEntities()))
        {
            final Div actions = new Div();
            actions.setClass("widgetContainer portlet-list-screen-button");
            final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
                    "TABLE_ADD_NEW_BENEFICIARY_UPLOAD"));
            // The anchor is built only to read its href; the button navigates by setting
            // location.href in onClick and the anchor itself is never added to the page.
            final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, screenName, paramsAddSet);
            addButton.addAttribute("onClick", "location.href='" + anchorAdd.getAttribute("href") + "'");
            actions.addElement(addButton);
            root.addElement(actions);
        }

        // The delete links in getDisplayableList call setReAuthParams under the same check, so the
        // dialog and its scripts are present whenever those links expect them.
        if (GTPSecurityCheck.isReauthenticationEnabled(true))
        {
            root.addElement(ReauthTool.getReAuthDialog(data));
            root.addElement(ReauthTool.addReAuthJSImports(data));
        }
        return root;
    }

    /**
     * Returns the beneficiary uploads matching the search parameters as grid data.
     *
     * @param data the run data
     * @return the grid data
     */
    public JSONObject getCustomerBeneficiaryUploadMCJSON(final RunData data)
    {
        final GTPUser user = (GTPUser) data.getUser();
        // Only used to build the error text below; nothing appends to it in this method.
        StringBuilder query = new StringBuilder();
        final String language = user.getLanguage();

        // May be null or empty; retrieveAllBySearchCriteria adds no status criterion in either
        // case.
        final String fileStatus = data.getParameters().getString("file_status");
        Timestamp searchDateBegin = null;
        Timestamp searchDateEnd = null;
        final String searchFromDate = data.getParameters().getString("creation_date_from");
        // The lower bound goes through the language-aware conversion, while the upper bound below
        // uses a format-based one, so the two dates are parsed by different routines.
        if (searchFromDate != null && !"".equals(searchFromDate))
        {
            searchDateBegin = ConvertTools.stringDateToTimestamp(searchFromDate, language);
        }
        final String searchToDate = data.getParameters().getString("creation_date_to");
        if (searchToDate != null && !"".equals(searchToDate))
        {
            searchDateEnd = ConvertTools.stringDateToTimestampFormat(searchToDate);
        }

        final String searchProductType = data.getParameters().getString("product_type");
        data.getParameters().getString("counterparty_name");

        GTPCompany beneficiaryCompany = null;

        try
        {
            // If the company lookup fails, the error is rendered and beneficiaryCompany stays
            // null; the company criterion is then added with no value set.
            beneficiaryCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());
        }
        catch (final GTPException e)
        {
            new GTPException(data, "getCustomerBeneficiaryUploadMCJSON", e).toECS(language,
                    "FEATURES_IDENTIFY_KO");
        }

        final JSONObject jsonData = new JSONObject();

        try
        {
            // "identifier" names the BENE_UPLOAD_ID key that each row sets in getDisplayableList;
            // "label" names the product type column.
            jsonData.put("identifier", "BENE_UPLOAD_ID");
            jsonData.put("label", "HEADER_BENEFICIARY_UPLOAD_PRODUCT_TYPE");
            JSONArray arr = new JSONArray();

            // Returns transaction records when maker-checker is enabled and plain upload records
            // otherwise.
            final List beneficiaryAccountList = retrieveAllBySearchCriteria(fileStatus, searchDateBegin,
                    searchDateEnd, searchProductType, beneficiaryCompany, user);
            // The list is handed over without reassigning the result, so any filtering takes
            // effect on beneficiaryAccountList itself before rows are built.
            if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user))
            {
                MakerCheckerTools.filterOnSearchCriteriaBulk(data, makerCheckerEnabled
                        && CSFDualControlCheck.isDualControlEnabled(user), beneficiaryAccountList);
            }
            arr = getDisplayableList(data, beneficiaryAccountList);
            jsonData.put("items", arr);

        }

        catch (final Exception e)
        {
            // Since query stays empty, the message always reads "Change Entity (??)." and the
            // error is rendered with the global list message.
            query = query.length() == 0 ? query.append("??") : query;
            final String error = "Change Entity (" + query.toString() + ").";

            new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
        // Returned after a failure too, holding whatever was put before it; a failure while
        // fetching leaves identifier and label but no items.
        return jsonData;
    }

    /**
     * Converts the uploads into grid rows with their action links.
     *
     * @param data the run data
     * @param beneficiaryAccountList the uploads
     * @return the grid rows
     * @throws JSONException on JSON failure
     * @throws Exception on failure
     */
    private JSONArray getDisplayableList(final RunData data, final List beneficiaryAccountList)
            throws JSONException, Exception
    {
        final GTPUser user = (GTPUser) data.getUser();
        final JSONArray jsonArray = new JSONArray();
        // HTML-encoded screen name from the request, or the last rendered one; every anchor built
        // for the rows points to it.
        final String screenName = getListScreenName(data);
        final boolean isCustomer = GTPSecurity.isCustomer(data);
        // Set again for every row in whichever branch applies; it decides at the end whether the
        // finished row is emitted.
        boolean hasPermissions = false;
        final String language = ((GTPUser) data.getUser()).getLanguage();
        // Declared outside the loop, so each keeps the last value assigned; beneUploadTnx stays
        // null only until a transaction row has been seen, and that null is what sends a row to
        // the delete and display branch.
        BeneficiaryUpload beneUpload = null;
        BeneficiaryUploadTnx beneUploadTnx = null;

        for (final Object accountObject : beneficiaryAccountList)
        {
            String productType = null;
            String beneuploadId = null;
            String creationDate = null;
            String status = null;
            final StringBuilder actions = new StringBuilder();
            String description = null;
            final StringBuilder tnxDisplayLink = new StringBuilder();
            boolean isDisplayAvailable = false;
            boolean isTnxDisplayAvailable = false;

            // Both record kinds expose the same fields through the same getters; only the cast
            // differs.
            if (accountObject instanceof BeneficiaryUploadTnx)
            {
                beneUploadTnx = (BeneficiaryUploadTnx) accountObject;
                productType = beneUploadTnx.getProduct_type().getValue();

                // Permission is looked up per row from "FT" and the row's product type, so rows of
                // one list can differ in visibility.
                final String permission = GTPSecurityCheck.getProductPermission("FT", productType, isCustomer);
                hasPermissions = GTPSecurityCheck.hasBeneficiaryPermission(data, productType, isCustomer,
                        permission);
                beneuploadId = beneUploadTnx.getBene_upload_id().getStringValue();
                creationDate = beneUploadTnx.getCreation_date().getStringValue();
                status = beneUploadTnx.getStatus().getStringValue();
                description = beneUploadTnx.getDescription().getValue();
            }
            else
            {
                beneUpload = (BeneficiaryUpload) accountObject;
                productType = beneUpload.getProduct_type().getValue();
                final String permission = GTPSecurityCheck.getProductPermission("FT", productType, isCustomer);
                hasPermissions = GTPSecurityCheck.hasBeneficiaryPermission(data, productType, isCustomer,
                        permission);
                beneuploadId = beneUpload.getBene_upload_id().getStringValue();
                creationDate = beneUpload.getCreation_date().getStringValue();
                status = beneUpload.getStatus().getStringValue();
                description = beneUpload.getDescription().getValue();

            }
            // Timestamp.valueOf requires the JDBC form yyyy-[m]m-[d]d hh:mm:ss[.f...] and throws
            // IllegalArgumentException otherwise, which reaches the caller's catch; the formatted
            // value is then cut at its first space, keeping only the text before it.
            String formattedCreationDate = Utils.transformNiceDate(Timestamp.valueOf(creationDate), user,
                    "SHORT", "SHORT");
            formattedCreationDate = formattedCreationDate.split(" ")[0];

            // checker id to check Maker checker Same
            final int checkerId = (beneUploadTnx == null) ? 0
                    : (beneUploadTnx.getChecker_id().getValue() == null) ? 0 : beneUploadTnx.getChecker_id()
                            .getValue().intValue();

            // These stay empty outside the transaction branch and are written to the row only
            // under dual control.
            String statusColumn = "";
            String makerUserNameColumn = "";

            // action buttons should not appear when last tnx stat code is '04' (Canceled).
            if (beneUploadTnx != null
                    && !"04".equals(beneUploadTnx.getTnx_stat_code().getStringValue()))
            {

                // makerId stays an Integer, possibly null, while checkerId above was turned into
                // an int that is 0 when no transaction or no checker exists; both feed each
                // maker-checker test.
                final Integer makerId = beneUploadTnx.getMaker_id().getValue();
                final String tnxStatCode = beneUploadTnx.getTnx_stat_code().getValue();
                final String tnxTypeCode = beneUploadTnx.getTnx_type_code().getValue();
                final String tnxId = beneUploadTnx.getTnx_id().getValue();

                // Maker and status shown only for same company and entity, otherwise locked
                if (MakerCheckerTools.isMakerCheckerCompanySame(data, "COMPANY_SAME_OPERATION", makerId,
                        beneUploadTnx.getChecker_id().getValue()))
                {
                    // A missing maker user name is shown as an empty string.
                    makerUserNameColumn = beneUploadTnx.getMakerUserName() == null ? "" : beneUploadTnx
                            .getMakerUserName();
                    statusColumn = MakerCheckerTools.getTransactionStatus(tnxTypeCode, tnxStatCode, language);
                }
                else
                {
                    // Rows whose maker and checker fail the company-and-entity test show a locked
                    // message instead of their status, and the maker column stays empty.
                    statusColumn = MakerCheckerTools.getLockedStatusMessage(data, "01");
                }

                // Edit, cancel and check links are built only in this case; each is appended only
                // if its anchor exists and it passes the same three tests for its own operation
                // name.
                if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user))
                {
                    // Edit / Cancel / Check
                    final A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, screenName,
                            "MAKER_MODIFY_FEATURES", "BENEFICIARY_FILE_UPLOAD_MC", beneuploadId,
                            null, tnxId, null, "EDIT", null);
                    // Four conditions: the anchor was built, the operation is valid for the
                    // current status and type codes, maker and checker are not treated as the same
                    // user, and they belong to the same company.
                    if (anchorModifyReturned != null
                            && MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode)
                            && !MakerCheckerTools.isMakerCheckerSame(data, "MAKER_MODIFY_FEATURES", makerId,
                                    checkerId, tnxStatCode, tnxTypeCode)
                            && MakerCheckerTools.isMakerCheckerCompanySame(data, "MAKER_MODIFY_FEATURES", makerId,
                                    checkerId))
                    {
                        actions.append(anchorModifyReturned);
                    }

                    final A anchorCancel = MakerCheckerTools.buildAnchor(data, screenName, "CANCEL_FEATURES",
                            "BENEFICIARY_FILE_UPLOAD_MC", beneuploadId, null, tnxId, null,
                            "CANCEL", null);
                    if (anchorCancel != null
                            && MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode)
                            && !MakerCheckerTools.isMakerCheckerSame(data, "CANCEL_FEATURES", makerId, checkerId,
                                    tnxStatCode, tnxTypeCode)
                            && MakerCheckerTools.isMakerCheckerCompanySame(data, "CANCEL_FEATURES", makerId,
                                    checkerId))
                    {
                        actions.append(anchorCancel);
                    }

                    final A anchorApproveOrRejectOrReturn = MakerCheckerTools
                            .buildAnchor(data, screenName, "CHECK_FEATURES",
                                    "BENEFICIARY_FILE_UPLOAD_MC", beneuploadId, null, tnxId,
                                    null, "CHECK", null);
                    if (anchorApproveOrRejectOrReturn != null
                            && MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode)
                            && !MakerCheckerTools.isMakerCheckerSame(data, "CHECK_FEATURES", makerId, checkerId,
                                    tnxStatCode, tnxTypeCode)
                            && MakerCheckerTools.isMakerCheckerCompanySame(data, "CHECK_FEATURES", makerId,
                                    checkerId))
                    {
                        actions.append(anchorApproveOrRejectOrReturn);
                    }

                    // Only transactions of type "01" get a transaction display link; this compares
                    // getStringValue, while tnxTypeCode above came from getValue.
                    if ("01".equals(
                            beneUploadTnx.getTnx_type_code().getStringValue()))
                    {
                        final A anchorTnxDisplay = MakerCheckerTools
                                .buildAnchor(data, screenName, "DISPLAY_FEATURES_TNX",
                                        "BENEFICIARY_FILE_UPLOAD_MC", beneuploadId, null, tnxId,
                                        null, "DISPLAY", null);
                        // The company test here runs under the MODIFY_DRAFT_FEATURES operation
                        // name, not DISPLAY_FEATURES_TNX.
                        if (anchorTnxDisplay != null
                                && MakerCheckerTools.isMakerCheckerCompanySame(data, "MODIFY_DRAFT_FEATURES",
                                        makerId, checkerId))
                        {
                            actions.append(anchorTnxDisplay);
                            // Records that the date cell may use the transaction link if no plain
                            // display link is added below.
                            isTnxDisplayAvailable = true;
                            tnxDisplayLink.append(getTnxDisplayLink(formattedCreationDate, beneuploadId, tnxId,
                                    data));
                        }
                    }
                }

                // Display
                final A anchorDisplay = MakerCheckerTools.buildAnchor(data, screenName, "DISPLAY_FEATURES",
                        "BENEFICIARY_FILE_UPLOAD_MC", beneuploadId, null, null, null,
                        "DISPLAY", null);
                // The plain display link carries no transaction id and needs only a valid
                // DISPLAY_FEATURES operation for the codes, with or without dual control.
                if (anchorDisplay != null
                        && MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode, tnxTypeCode))
                {
                    actions.append(anchorDisplay);
                    // A plain display link takes precedence over the transaction link for the date
                    // cell.
                    isDisplayAvailable = true;
                }

            }
            else
            {

                // Reached when no transaction record has been seen or the transaction's status
                // code is "04".
                final A anchorDelete = MakerCheckerTools.buildAnchor(data, screenName, "DELETE_FEATURES",
                        "BENEFICIARY_FILE_UPLOAD_MC", beneuploadId, null, null, null,
                        "DELETE", null);
                
                // With reauthentication on, the href is prefixed with a script call: an href "H"
                // with product type "P" becomes
                // "javascript:oblatro._config.setReAuthParams('BU','P','01');H".
                if (anchorDelete != null && GTPSecurityCheck.isReauthenticationEnabled(true))
                {
                	// The product type is read from the transaction record when maker-checker is
                	// enabled and from the plain record otherwise.
                	String product_type = null ;
                	if(makerCheckerEnabled)
                	product_type = beneUploadTnx.getProduct_type().getStringValue();
                	else
                	product_type = beneUpload.getProduct_type().getStringValue();
               	
                    final StringBuilder javascriptCall = new StringBuilder();
                    javascriptCall.append(
                            "javascript:oblatro._config.setReAuthParams('BU'," + "'" + (product_type) + "','01');")
                            .toString();
                    // The original href text follows the script call, so the link keeps its
                    // destination after the parameters are set.
                    javascriptCall.append(anchorDelete.getAttribute("href"));
                    anchorDelete.setHref(javascriptCall.toString());
                }
                
                // Appended only when an anchor was built; with reauthentication off the href is
                // left as built.
                if (anchorDelete != null)
                {
                    actions.append(anchorDelete);
                }
                // Display
                final A anchorDisplay = MakerCheckerTools.buildAnchor(data, screenName, "DISPLAY_FEATURES",
                        "BENEFICIARY_FILE_UPLOAD_MC", beneuploadId, null, null, null,
                        "DISPLAY", null);
                // In this branch the display link needs only a built anchor, without the
                // valid-operation check used for transactions.
                if (anchorDisplay != null)
                {
                    actions.append(anchorDisplay);
                    isDisplayAvailable = true;
                }
            }

            // Every row is fully built here, even when it is dropped at the end.
            final JSONObject jsonObj = new JSONObject();
            // Must use the key named as "identifier" in getCustomerBeneficiaryUploadMCJSON so the
            // store can identify rows.
            jsonObj.put("BENE_UPLOAD_ID", SecurityUtils.encodeHTML(beneuploadId));

            // The date cell prefers the plain display link, then the transaction display link, and
            // falls back to the bare formatted date.
            if (isDisplayAvailable)
            {
                jsonObj.put("HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE",
                        getDisplayLink(formattedCreationDate, beneuploadId, data).toString());
            }
            else if (isTnxDisplayAvailable)
            {
                jsonObj.put("HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE", tnxDisplayLink.toString());
            }
            else
            {
                jsonObj.put("HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE", formattedCreationDate);
            }

            // The product type is HTML-encoded before the N117 lookup; status is decoded through
            // N801, the same table that labels the status choices in the search form.
            jsonObj.put("HEADER_BENEFICIARY_UPLOAD_PRODUCT_TYPE",
                    Localization.getDecode(language, "N117", SecurityUtils.encodeHTML(productType)));
            jsonObj.put("HEADER_BENEFICIARY_UPLOAD_DESCRIPTION", SecurityUtils.encodeHTML(description));
            jsonObj.put("HEADER_BENEFICIARY_UPLOAD_STATUS", Localization.getDecode(language, "N801", status));
            // Added only under dual control, in step with the 21-column header set chosen for the
            // grid.
            if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user))
            {
                jsonObj.put("STATUS", statusColumn);
                jsonObj.put("MAKER_USER", makerUserNameColumn);
            }
            jsonObj.put("ACTION", actions.toString());

            // Rows for products the user lacks beneficiary permission on are left out, so the grid
            // can show fewer rows than were fetched.
            if (hasPermissions)
            {
                jsonArray.put(jsonObj);
            }
        }

        return jsonArray;
    }

    /**
     * Retrieves the uploads of the company matching the given criteria.
     *
     * @param fileStatus the file status
     * @param searchFromDate the lower creation date bound
     * @param searchToDate the upper creation date bound
     * @param searchProductType the product type
     * @param beneficiaryCompany the company
     * @param user the user
     * @return the matching uploads
     * @throws Exception on failure
     */
    private List retrieveAllBySearchCriteria(final String fileStatus, final Timestamp searchFromDate,
            final Timestamp searchToDate, final String searchProductType, final GTPCompany beneficiaryCompany,
            final GTPUser user) throws Exception
    {
        final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
        // A non-null Timestamp never prints as empty, so only a null bound skips this criterion.
        if (searchFromDate != null && !"".equals(searchFromDate.toString()))
        {
            final SearchCriteria searchFromDateCriteria = new SearchCriteria();
            searchFromDateCriteria.setColumnName("upload.creation_date");
            searchFromDateCriteria.setDateValue(searchFromDate);
            searchFromDateCriteria.setColumnDataType("DATE");
            // Both bounds are inclusive on upload.creation_date compared as DATE: from uses
            // greater-or-equal, to uses less-or-equal.
            searchFromDateCriteria.setOperator(SearchCriteria.OPERATOR_GREATERTHAN_EQ);
            searchCriteriaList.add(searchFromDateCriteria);
        }
        if (searchToDate != null && !"".equals(searchToDate.toString()))
        {
            final SearchCriteria searchToDateCriteria = new SearchCriteria();
            searchToDateCriteria.setColumnName("upload.creation_date");
            searchToDateCriteria.setDateValue(searchToDate);
            searchToDateCriteria.setColumnDataType("DATE");
            searchToDateCriteria.setOperator(SearchCriteria.OPERATOR_LESSTHAN_EQ);
            searchCriteriaList.add(searchToDateCriteria);
        }
        if (fileStatus != null && !"".equals(fileStatus))
        {
            final SearchCriteria searchFileStatusCriteria = new SearchCriteria();
            searchFileStatusCriteria.setColumnName("upload.status");
            searchFileStatusCriteria.setValue(fileStatus);
            searchFileStatusCriteria.setColumnDataType("STRING");
            // Status and product type are matched with LIKE using the request value as given.
            searchFileStatusCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
            searchCriteriaList.add(searchFileStatusCriteria);
        }
        if (searchProductType != null && !"".equals(searchProductType))
        {
            final SearchCriteria searchProductTypeCriteria = new SearchCriteria();
            searchProductTypeCriteria.setColumnName("upload.product_type");
            searchProductTypeCriteria.setValue(searchProductType);
            searchProductTypeCriteria.setColumnDataType("STRING");
            searchProductTypeCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
            searchCriteriaList.add(searchProductTypeCriteria);
        }
        // The company criterion is always added, so results stay limited to the company column
        // even when no value could be set.
        final SearchCriteria searchCompanyCriteria = new SearchCriteria();
        searchCompanyCriteria.setColumnName("upload.company_id");
        if (beneficiaryCompany != null)
        {
            searchCompanyCriteria.setValue(beneficiaryCompany.getIdAsString());
        }
        searchCompanyCriteria.setColumnDataType("NUMBER");
        searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
        searchCriteriaList.add(searchCompanyCriteria);

        BeneficiaryUploadFileTnx beneUploadTnxFile = null;
        BeneficiaryUploadFile beneUploadFile = null;
        List beneficiaryAccountList = new ArrayList();
        // The maker-checker flag alone, without the dual-control test, chooses between transaction
        // records and plain upload records; getDisplayableList handles both kinds.
        if (makerCheckerEnabled)
        {
            beneUploadTnxFile = new BeneficiaryUploadFileTnx();
            beneUploadTnxFile.retrieveAll(searchCriteriaList);
            beneficiaryAccountList = beneUploadTnxFile.getBeneficiaryUploadTnxList();

        }
        else
        {
            beneUploadFile = new BeneficiaryUploadFile();
            beneUploadFile.retrieveAll(searchCriteriaList);
            beneficiaryAccountList = beneUploadFile.getBeneficiaryUploadList();
        }

        return beneficiaryAccountList;
    }

    /**
     * Builds the search from.
     *
     * @param data the data
     * @param language the language
     * @param root the root
     * @throws GTPException the GTP exception
     */
    protected void buildSearchFrom(final RunData data, final String language, final ElementContainer root)
            throws GTPException
    {
        final GTPUser user = (GTPUser) data.getUser();
        FormFieldRow[] searchFormRows = null;
        // Six slots under dual control, four otherwise; this method fills slots 1 to 3, and
        // buildSearchFormCommon receives start index 4.
        if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user))
        {
            searchFormRows = new FormFieldRow[6];
        }
        else
        {
            searchFormRows = new FormFieldRow[4];
        }
        final FormFieldRow postDateRow = new FormFieldRow("creation_date",
                Localization.getGTPString(language, "CREATED_DATE_LABEL"));
        // getCustomerBeneficiaryUploadMCJSON reads creation_date_from and creation_date_to, while
        // this box is named with the creation_date_ prefix.
        final DoubleDateTextBox postDateFrom = new DoubleDateTextBox("creation_date_",
                Localization.getGTPString(language, "DATETO_LABEL"));
        postDateRow.addAttribute("size", "20");
        postDateRow.addAttribute("maxlength", "20");
        postDateRow.addElement(postDateFrom);
        // Add the post date row to the form
        searchFormRows[1] = postDateRow;

        final FormFieldRow productTypeRow = MakerCheckerTools.getProductTypeField(data, true);
        searchFormRows[2] = productTypeRow;

        final FormFieldRow fileStatusRow = new FormFieldRow("file_status",
                Localization.getGTPString(language, "HEADER_BENEFICIARY_UPLOAD_STATUS"));
        final FilteringSelect filestatus = new FilteringSelect("file_status");
        filestatus.addAttribute("size", "20");
        filestatus.addAttribute("maxlength", "20");

        // The "*" choice is sent as file_status like any other value and reaches the LIKE
        // criterion unchanged.
        Option optionStatusAll = new Option();
        optionStatusAll.setValue("*");
        optionStatusAll.addElement("*");
        filestatus.addElement(optionStatusAll);

        // Status choices are listed as 01, 02, 03, 05 and then 04, each labelled through the N801
        // table used for the grid's status column.
        Option optionPending = new Option();
        optionPending.setValue("01");
        optionPending.addElement(Localization.getDecode(language, "N801", "01"));
        filestatus.addElement(optionPending);

        Option optionInprocess = new Option();
        optionInprocess.setValue("02");
        optionInprocess.addElement(Localization.getDecode(language, "N801", "02"));
        filestatus.addElement(optionInprocess);

        Option optionsuccessful = new Option();
        optionsuccessful.setValue("03");
        optionsuccessful.addElement(Localization.getDecode(language, "N801", "03"));
        filestatus.addElement(optionsuccessful);

        Option optionFailed = new Option();
        optionFailed.setValue("05");
        optionFailed.addElement(Localization.getDecode(language, "N801", "05"));
        filestatus.addElement(optionFailed);

        Option optionPSuccessful = new Option();
        optionPSuccessful.setValue("04");
        optionPSuccessful.addElement(Localization.getDecode(language, "N801", "04"));
        filestatus.addElement(optionPSuccessful);

        fileStatusRow.addElement(filestatus);
        searchFormRows[3] = fileStatusRow;

        if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user))
        {
            // No special statuses are included (null), and the eleven listed maker-checker
            // statuses are excluded from the shared status fields.
            final List<MakerCheckerStatus> includeSpecialCases = null;
            final List<MakerCheckerStatus> excludeSpecialCases = new ArrayList<MakerCheckerStatus>();
            excludeSpecialCases.add(MakerCheckerStatus.N002_AAM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BPM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BPC);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAD);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAC);
            excludeSpecialCases.add(MakerCheckerStatus.N002_BAP);
            excludeSpecialCases.add(MakerCheckerStatus.N002_DN);
            excludeSpecialCases.add(MakerCheckerStatus.N002_DM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_AM);
            excludeSpecialCases.add(MakerCheckerStatus.N002_RM);

            MakerCheckerTools.buildSearchFormCommon(language, searchFormRows,
                    4, includeSpecialCases,
                    excludeSpecialCases);
        }
        // Loads the upload date validator module once Dojo is ready; the script tag is emitted
        // without a language attribute.
        final Script script = new Script();
        script.removeAttribute("language");
        script.addElement("dojo.ready(function(){" + "dojo.require('oblatro.binding.system.upload_date_validator');"
                + "});");
        root.addElement(script);

        // The form is built with the same request id used in the grid store URL.
        root.addElement(getSearchForm(searchFormRows, BENEFICIARY_UPLOAD_REQUEST_MC, data, false));

    }

    /**
     * Builds the link displaying an uploaded file.
     *
     * @param content the link text
     * @param featureId the upload id
     * @param data the run data
     * @return the link, or null on failure
     */
    protected A getDisplayLink(final String content, final String featureId, final RunData data)
    {
        A displayLink = null;
        try
        {
            // Each link carries its own freshly generated security token and an HTML-encoded
            // feature id, and is sent as a POST.
            final RequestParametersSet paramsSet = new RequestParametersSet()
                    .add(new RequestParameter("operation", "DISPLAY_FEATURES"))
                    .add(new RequestParameter("option", "BENEFICIARY_FILE_UPLOAD_MC"))
                    .add(new RequestParameter("featureid", SecurityUtils.encodeHTML(featureId)))
                    .add(new RequestParameter("token", SecurityUtils.generateSecurityToken(data)));

            displayLink = AnchorBuilder.newPOSTAnchor(content, getListScreenName(data), paramsSet);
        }
        catch (final GTPException e)
        {
            // Returns null after logging only the link text; the exception itself is not passed to
            // the log.
            LOG.error("Error in preparing display link for file uploaded on " + content);
        }
        return displayLink;
    }

    /**
     * Builds the link displaying a pending upload transaction.
     *
     * @param content the link text
     * @param featureId the upload id
     * @param tnxId the transaction id
     * @param data the run data
     * @return the link, or null on failure
     */
    protected A getTnxDisplayLink(final String content, final String featureId, final String tnxId,
            final RunData data)
    {
        A displayLink = null;
        try
        {
            // Unlike getDisplayLink, the feature id and transaction id are passed without HTML
            // encoding.
            final RequestParametersSet paramsSet = new RequestParametersSet()
                    .add(new RequestParameter("operation", "DISPLAY_FEATURES_TNX"))
                    .add(new RequestParameter("option", "BENEFICIARY_FILE_UPLOAD_MC"))
                    .add(new RequestParameter("tnxid", tnxId))
                    .add(new RequestParameter("featureid", featureId))
                    .add(new RequestParameter("token", SecurityUtils.generateSecurityToken(data)));

            displayLink = AnchorBuilder.newPOSTAnchor(content, getListScreenName(data), paramsSet);
        }
        catch (final GTPException e)
        {
            // Same fallback as getDisplayLink: null is returned and only the link text is logged.
            LOG.error("Error in preparing display link for file uploaded on " + content);
        }
        return displayLink;
    }

    /**
     * Returns the list screen name carried by the grid store URL of the current request.
     *
     * @param data the run data
     * @return the screen name, or the one of the latest list render when absent
     */
    private static String getListScreenName(final RunData data)
    {
        // A request whose store URL carried screen_name=S yields "S"; without the parameter the
        // last rendered SCREEN_NAME is used, and both are HTML-encoded.
        return SecurityUtils.encodeHTML(data.getParameters().getString("screen_name", SCREEN_NAME));
    }

}
