package com.oblatro.portal.report;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.oblatro.portal.common.tracer.GTPException;
import java.util.HashMap;
import com.oblatro.portal.common.resources.BindingCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPSecurity;
import java.math.BigDecimal;
import bsh.EvalError;
import bsh.Interpreter;
import com.oblatro.portal.common.tools.UXUtils;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.services.rundata.GTPRunData;
import org.apache.turbine.util.RunData;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.security.GTPUser;
import java.util.Iterator;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import java.util.StringTokenizer;
import com.oblatro.portal.common.tools.ConvertTools;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ListIterator;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatro.portal.services.db.PoolBrokerService;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.LinkedHashMap;
import org.json.JSONObject;

/**
 * This is a Generic service having methods to generate various actions for the
 * Enigma Tables.
 */
public class ColumnActionServiceImpl extends TurbineBaseService implements ColumnActionService {

    /**
     * URL parameter key passed to retrieveBusinessCodeField for the additionalDetails JSON action;
     * that action is shown only when this parameter resolves to a non-empty value for the row.
     */
    private static final String BO_REF_ID = "BO_REF_ID";
    /**
     * JSON action name that handleEachActionInList compares case-insensitively to decide when the
     * BO_REF_ID check applies.
     */
    private static final String ADDITIONAL_DETAILS = "additionalDetails";
    /**
     * Request parameter read by getActionsList when the global role check is enabled; a non-empty
     * value switches each permission test to the entity-or-user form for that entity name.
     */
    public static final String ENTITY_ABBV_NAME = "entity_abbv_name_from_entity";
    /**
     * Compared as exact text with the isBatchPayment column, so only lower-case true and false
     * select batch-level or instrument-level permissions for a JSON action.
     */
    private static final String TRUE = "true";
    private static final String FALSE = "false";
    /**
     * Row column that marks batch payments. When a JSON action has a paymentsStatus rule,
     * VIEW_ADDITIONAL_INFO is hidden on rows where this column reads true, and BATCH_DETAILS is
     * hidden on every other row.
     */
    private static final String IS_BATCH_PAYMENT = "isBatchPayment";
    /**
     * The two JSON action names whose visibility depends on the isBatchPayment column in
     * handleEachActionInList.
     */
    private static final String VIEW_ADDITIONAL_INFO = "VIEW_ADDITIONAL_INFO";
    private static final String BATCH_DETAILS = "BATCH_DETAILS";
    /**
     * Text that the row's Column.FCM_COLUMN value must equal for checkPermissionToSetAction to
     * test the permissions against the user's ACL across all of the user's entities instead of
     * against product permissions.
     */
    private static final String FCM_PERMISSION_CHECK = "fcmPermissionCheck";
    /**
     * Assigns three static finals that are declared further down; Java allows a static final to be
     * assigned by simple name in a static initializer placed before its declaration, and each is
     * assigned exactly once here.
     */
    static
    {
        // JSON key whose Boolean value, when present, makes handleEachActionInList require the
        // bene_flag column to read A.
        JSON_KEY_ADHOC_ACCOUNT = "isAdhocAccount";
        // JSON key whose String value is compared with the beneficiary_status column; an equal
        // value hides the action.
        JSON_KEY_BENE_STATUS = "isBeneSuspended";
        // Action list names for which handleActionsFromJsonMap does not append three-dots data
        // after handling a product's JSON actions.
        FCM_ACTION_LIST = new ArrayList<String>(Arrays.asList("LIST_WIDGET_ACTIONS_ON_PAYMENTS_STATUS",
                "LIST_WIDGET_ACTIONS_ON_BENE_STATUS"));
    }
    /**
     * Shared logger for script evaluation errors, angular product checks, JSON reading errors and
     * the permission debug messages of the multi-entity check.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ColumnActionServiceImpl.class);

    // URL constants
    public final static String SCREEN_PARAM = "SCREEN";
    /**
     * Day/month/year pattern; validateExpiryDate formats the current date with this same pattern
     * before handing the text to ConvertTools for comparison with the expiry timestamp.
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy";
    /**
     * URL parameter names defined in the ListDef. Each maps to a row column, a binding code, a
     * business code or a fixed value, and the builders below read whichever attribute is set.
     */
    public final static String TEMPLATE_ID_PARAM = "TEMPLATE_ID";
    public final static String PRODUCT_CODE_PARAM = "PRODUCT_CODE";
    public final static String SUB_PRODUCT_CODE_PARAM = "SUB_PRODUCT_CODE";
    public final static String OPTION_CODE_PARAM = "OPTION_CODE";
    public final static String OPTION_PARAM = "OPTION";

    /**
     * Action filter codes. Each one is a key in the flag maps of the create* methods and is set to
     * true when it appears in a comma-separated filter parameter, e.g.
     * ACTION_FILTER=DETAILS,HISTORY; getFilteredAction ignores codes that the map was not started
     * with.
     */
    public static final String ACTION_FILTER_DETAILS = "DETAILS";
    public static final String ACTION_FILTER_HISTORY = "HISTORY";
    public static final String ACTION_FILTER_USER_DELETE = "USER_DELETE";
	/**
	 * In createMasterActions a true OPEN_BOOK flag hides the licence link action instead of adding
	 * one, in the same way as DETAILS, HISTORY and USER_DELETE.
	 */
	public static final String ACTION_FILTER_OPEN_BOOK = "OPEN_BOOK";
	public static final String ACTION_FILTER_VEAR = "VEAR";
	public static final String ACTION_FILTER_VDC = "VDC";
	public static final String ACTION_FILTER_REJECTDELETE = "REJECT_DEL";
	public static final String ACTION_FILTER_CVDC = "CVDC";

    
    public static final String ACTION_FILTER_VDR = "VDR";
	/**
	 * Name of the URL parameter whose column attribute, not its value, carries the VMD codes in
	 * createTransactionActions.
	 */
	public static final String ACTION_FILTER_VMD_PARAM = "ACTION_FILTER_VMD";
	public static final String ACTION_FILTER_VDCRA = "VDCRA";
	public static final String ACTION_FILTER_VD = "VD";
	/**
	 * Name of the URL parameter whose column attribute carries the VD codes; both create methods
	 * read getColumn for it, unlike most other filter parameters.
	 */
	public static final String ACTION_FILTER_VD_PARAM = "ACTION_FILTER_VD";
	public static final String ACTION_FILTER_CFE = "CFE";
	/**
	 * Like ACTION_FILTER_VD_PARAM, this parameter carries its codes in the column attribute.
	 */
	public static final String ACTION_FILTER_CFE_PARAM = "ACTION_FILTER_CFE";
	/**
	 * Code that enables the audit action; the beneficiary listing uses the beneficiary access
	 * permission for it and the other listings use _access.
	 */
	public static final String ACTION_USER_AUDIT = "USER_AUDIT";
	public static final String ACTION_CANCEL = "CANCEL";
	public static final String ACTION_TERMINATE = "TERMINATE";
	/**
	 * Enables loan edit, loan approve, return, view, detail and discard in
	 * createTransactionActions.
	 */
	public static final String ACTION_FILTER_LN_VEAR = "LN_VEAR";
	/**
	 * Enables the fee payment edit, approve, return, view, detail and discard set in
	 * createTransactionActions, and view and detail in createMasterActions.
	 */
	public static final String ACTION_FILTER_BLFP_VEAR = "BLFP_VEAR";
	/**
	 * Enables view, detail and the rejected delete or remove action in createMasterActions.
	 */
	public static final String ACTION_FILTER_BLFP_VDR = "BLFP_VDR";
	public static final String ACTION_FILTER_AMC = "AMC";
	public static final String ACTION_FILTER_VMD = "VMD";
	public static final String ACTION_FILTER_VCRD = "VCRD";
	public static final String ACTION_FILTER_RMC = "RMC";
	public static final String ACTION_FILTER_TAMR = "TAMR";
	public static final String ACTION_FILTER_TAM = "TAM";
	public static final String ACTION_FILTER_RD = "RD";
	public static final String ACTION_FILTER_MC = "MC";
	public static final String ACTION_FILTER_DD = "DD";
	public static final String ACTION_FILTER_BL_V = "BL_VIEW";
	/**
	 * Beneficiary code enabling approve, return, reject, view and detail; it is read only from the
	 * ACTION_FILTER parameter.
	 */
	public static final String ACTION_FILTER_BENE_VDED ="VDED";
	/**
	 * Beneficiary code enabling update and delete.
	 */
	public static final String ACTION_FILTER_UPDATE_DELETE ="UD";
    /**
     * Beneficiary code enabling edit and discard.
     */
    public static final String ACTION_FILTER_ED ="ED";
    /**
     * Beneficiary code enabling cancel, which still needs a transaction status other than 09.
     */
    public static final String ACTION_FILTER_BENE_CANCEL ="CA";
    /**
     * Enables rollover, increase, view, payment, detail and the optional entity and reference
     * actions for loan rows.
     */
    public static final String ACTION_FILTER_RIVR = "RIVR";

   
    
    
    /**
     * Names given through Action.setName once every permission passes; each builder passes the
     * same text to setAction.
     */
    public static final String VIEW_ACTION_NAME = "VIEW";
	public static final String BILL_VIEW_ACTION_NAME = "BILL_VIEW";
	public static final String DOC_EDIT_ACTION_NAME = "DOC_EDIT";
    public static final String EDIT_ACTION_NAME = "EDIT";
    public static final String UPDATE_ACTION_NAME = "UPDATE";
    /**
     * Despite the constant's name, its value is DELETE_BENEFICIARY, the name set by
     * beneficiaryDeleteActionName.
     */
    public static final String DELETE_ACTION_NAME = "DELETE_BENEFICIARY";
    public static final String LN_EDIT_ACTION_NAME = "LN_EDIT";
	public static final String BLFP_EDIT_ACTION_NAME = "BLFP_EDIT";
    public static final String DISCARD_ACTION_NAME = "DISCARD";
    public static final String APPROVE_ACTION_NAME = "APPROVE";
    public static final String LN_APPROVE_ACTION_NAME = "LN_APPROVE";
    public static final String RETURN_ACTION_NAME = "RETURN";
    public static final String REJECT_ACTION_NAME = "REJECT";
    public static final String DETAIL_ACTION_NAME = "DETAIL";
    /**
     * deleteActionName picks DELETE_REJECTED or REMOVE_REJECTED from the transaction type and
     * product; setAction drops the sub-product from the permission name for both.
     */
    public static final String DELETE_REJECTED_ACTION_NAME = "DELETE_REJECTED";
    public static final String REMOVE_REJECTED_ACTION_NAME = "REMOVE_REJECTED";
    public static final String FACILITY_DETAIL_ACTION_NAME = "FACILITYDETAIL";
    public static final String RESPOND_ACTION_NAME = "RESPOND";
    public static final String DISCREPANT_ACTION_NAME = "DISCREPANT";
    public static final String AMEND_ACTION_NAME = "AMEND";
    public static final String AMEND_PENDING_ACTION_NAME = "AMEND_PENDING";
    public static final String AMEND_RELEASE_ACTION_NAME = "AMEND_RELEASE";
    public static final String MESSAGE_ACTION_NAME = "MESSAGE";
    public static final String CORRESPONDENCE_ACTION_NAME = "CORRESPONDENCE";
    public static final String REMITTANCE_ACTION_NAME = "REMITTANCE_LETTER";
    /**
     * Name of the settlement action, offered only when the product is outside
     * PRODUCTS_NOT_REQUIRED_REQUEST_SETTLEMENT and the amount checks pass.
     */
    public static final String REQUEST_SETTLEMENT_ACTION_NAME = "REQUESTSETTLEMENT";
    public static final String CANCEL_ACTION_NAME = "CANCEL";
    public static final String ASSIGNMENT_ACTION_NAME = "ASSIGNMENT";
	public static final String TRANSFER_ACTION_NAME = "TRANSFER";
    public static final String COPY_ACTION_NAME = "COPY";
    public static final String TERMINATE_ACTION_NAME = "TERMINATE";
    /**
     * Name of the future dated cancel action, which needs the _postdated_transaction_cancel
     * permission and no status check.
     */
    public static final String FUTURECANCEL_ACTION_NAME = "FUTURECANCEL";
    public static final String DRAWDOWN_ACTION_NAME = "DRAWDOWN";
    public static final String LOAN_PAYMENT_ACTION_NAME = "PAYMENT";
	public static final String ROLLOVER_ACTION_NAME = "ROLLOVER";
	public static final String INCREASE_ACTION_NAME = "INCREASE";
	
    
    // Permission Suffixes
    public static final String SAVE_PERM_SUFFIX = "_save";
    /**
     * Permission suffixes appended to the lower-case product code, with the sub-product inserted
     * in between for some of them, by setActionPermisson; e.g. product LC with no sub-product and
     * _save gives lc_save.
     */
    public static final String FUTUREDATED_CANCEL_PERM_SUFFIX = "_postdated_transaction_cancel";
    public static final String FUTUREDATED_ACCESS_PERM_SUFFIX = "_postdated_transaction_access";
    public static final String TERMINATE_PERM_SUFFIX = "_recurringpayment_terminate";
    public static final String RECACCESS_PERM_SUFFIX = "_recurringpayment_access";
    /**
     * Same value as REJECTED_PERM_SUFFIX; setActionPermisson never inserts the sub-product before
     * this suffix.
     */
    public static final String REJECTED_DELETE_PERM_SUFFIX = "_rejected_maintain";
    /**
     * Used instead of _save by editActionName and discardActionName when a customer works on an EL
     * transaction of type 01.
     */
    public static final String SAVE_PERM_SUFFIX_EL_MT700 = "_swift_upload";
    /**
     * Needed by approve, return and cash approve actions; approve and return also require
     * transaction status 02.
     */
    public static final String APPROVE_PERM_SUFFIX = "_approve";
    /**
     * Suffix excluded from the sub-product form both in setActionPermisson and in
     * setActionPermissonFromJson.
     */
    public static final String UNSIGNED_PERM_SUFFIX = "_unsigned_maintain";
    public static final String REJECTED_PERM_SUFFIX = "_rejected_maintain";
    /**
     * Needed by the view, detail, audit, bill view and create-from-existing actions.
     */
    public static final String ACCESS_PERM_SUFFIX = "_access";
    /**
     * Combined with _save by getATPermissions; the transfer and assignment actions need both.
     */
    public static final String TRANSFER_PERM_SUFFIX = "_transfer";
    /**
     * Separator of filter codes; getFilteredAction splits on a comma with StringTokenizer, so
     * empty tokens between two commas are skipped.
     */
    public static final String ACTION_FILTER_DELIMETER = ",";
    
    /**
     * Filter parameter whose codes go to the suppress map in createMasterActions and to the single
     * opt-in map elsewhere.
     */
    public static final String ACTION_FILTER_PARAM = "ACTION_FILTER";
    public static final String ACTION_CANCEL_PARAM = "ACTION_CANCEL";
    public static final String ACTION_TERMINATE_PARAM = "ACTION_TERMINATE";
    public static final String ACTION_USER_AUDIT_PARAM ="ACTION_USER_AUDIT";
    public static final String ACTION_FILTER_UPDATE_DELETE_PARAM ="ACTION_FILTER_UPDATE_DELETE";
    /**
     * Filter parameter read only by createBeneficiaryAction, into the same map as
     * ACTION_USER_AUDIT, ACTION_FILTER_ED and ACTION_FILTER_UPDATE_DELETE.
     */
    public static final String ACTION_FILTER_BENE_CANCEL_PARAM = "ACTION_FILTER_BENE_CANCEL";
    public static final String ACTION_FILTER_ED_PARAM ="ACTION_FILTER_ED";
    public static final String ACTION_FILTER_AMC_PARAM = "ACTION_FILTER_AMC";
    public static final String ACTION_FILTER_VDC_PARAM="ACTION_FILTER_VDC";
    public static final String ACTION_FILTER_REJECTDELETE_PARAM = "ACTION_FILTER_REJECTDELETE";
	public static final String ACTION_FILTER_CVDC_PARAM = "ACTION_FILTER_CVDC";
	public static final String ACTION_FILTER_VDCRA_PARAM = "ACTION_FILTER_VDCRA";
	public static final String ACTION_FILTER_VCRD_PARAM = "ACTION_FILTER_VCRD";
	public static final String ACTION_FILTER_RMC_PARAM = "ACTION_FILTER_RMC";
	public static final String ACTION_FILTER_RD_PARAM = "ACTION_FILTER_RD";
	public static final String ACTIONS_LIST = "ACTIONS_LIST";
	public static final String ACTION_FILTER_TAMR_PARAM = "ACTION_FILTER_TAMR";
	public static final String ACTION_FILTER_TAM_PARAM = "ACTION_FILTER_TAM";
	public static final String ACTION_FILTER_MC_PARAM = "ACTION_FILTER_MC";
	public static final String ACTION_FILTER_RIVR_PARAM = "ACTION_FILTER_RIVR";
	/**
	 * Parameter name for the BLFP view/detail codes; its text is ACTION_FILTER_BLFP, without a
	 * VEAR suffix.
	 */
	public static final String ACTION_FILTER_BLFP_VEAR_PARAM = "ACTION_FILTER_BLFP";
	public static final String ACTION_FILTER_BLFP_VDR_PARAM = "ACTION_FILTER_BLFP_VDR";
	public static final String ACTION_FILTER_DD_PARAM = "ACTION_FILTER_DD";
	/**
	 * createMasterActions reads URL parameters literally named BILL_VIEW_ACTION_NAME and
	 * DOC_EDIT_ACTION_NAME to enable the bill view and document edit actions.
	 */
	public static final String ACTION_FILTER_BL_V_PARAM = "BILL_VIEW_ACTION_NAME";
	public static final String ACTION_FILTER_DOC_EDIT_PARAM = "DOC_EDIT_ACTION_NAME";
    /**
     * Parameters whose column values are copied into the referenceid and tnxid query parameters of
     * the link-style actions.
     */
    public final static String REFERENCE_ID_PARAM = "REFERENCE_ID";
    /**
     * When this parameter is present, masterHistoryAction switches to the PAYMENTHISTORY option
     * and LIST_PAYMENT operation.
     */
    public final static String PAYMENT_PARAM = "PAYMENT_INQUIRY";
    /**
     * Marker values of Column.MARKER_COLUMN for which createMasterActions builds the licence link
     * action.
     */
    public final static String LICENSEMASTER = "LicenseMaster";
    public final static String LICENSE_MASTER = "license_master";
    public final static String TRANSACTION_TYPE_CODE_PARAM = "TRANSACTION_TYPE_CODE";
    /**
     * transactionReportingAction reads this parameter and then SUB_TRANSACTION_TYPE_CODE into the
     * same subtnxtype key, so the latter wins when both map to columns.
     */
    public final static String SUB_TNX_TYPE_CODE = "SUB_TNX_TYPE_CODE";
    public final static String TRANSACTION_ID_PARAM = "TRANSACTION_ID";
    public static final String SUB_TRANSACTION_TYPE_CODE_PARAM = "SUB_TRANSACTION_TYPE_CODE";
    /**
     * Products excluded from request settlement in both the AMC block of createMasterActions and
     * the VCRD block of createTransactionActions.
     */
    private static final String[] PRODUCTS_NOT_REQUIRED_REQUEST_SETTLEMENT =
        {"EC", "FT", "IR", "EL", "SR", "SE"};
   /**
    * The default list of products that does not allow correspondence
    *
    */

    private static final String[] PRODUCTS_NOT_REQUIRED_CORRESPONDENCE =
        {"FT", "SE"};
    /**
     * An empty array, so the discard test in createTransactionActions passes for every product
     * code.
     */
    private static final String[] PRODUCTS_NOT_REQUIRED_DISCARD_ACTION = {};
    /**
     * The amend action is built under AMC only for these products, and only when
     * checkTransactionProdStat passes.
     */
    private static final String[] PRODUCTS_REQUIRED_AMEND_ACTION = {"LC", "SI", "BG", "EC"};
    /**
    * The default list of products which are elgible for amend release action
    */
   
   private static final String[] PRODUCTS_REQUIRED_AMEND_RELEASE_ACTION = {"SI"};
   /**
    * The default list of products which are elgible for cancel action
    */
   
    private static final String[] PRODUCTS_REQUIRED_CANCEL_ACTION = {"BG", "LC"};
    public static final String EMPTY_STRING = "";
    /**
     * Alt key set on delete actions; templateDeleteAction, masterDeleteAction and
     * transactionDeleteAction use it with the TRASH image.
     */
    public static final String ACTION_USER_DELETE = "ACTION_USER_DELETE";
	public static final String TRASH = "TRASH";
	/**
	 * Alt key set on the detail and reporting actions.
	 */
	public static final String ALT_DETAILS_TNX = "ALT_DETAILS_TNX";
    /**
     * Parameter whose column attribute names two columns separated by a colon; the sign and edit
     * link builders read the first as a product code and the second as a sub-product code to
     * compute the option.
     */
    public final static String OPTION_KEY_PARAM = "OPTION_KEY";
    /**
     * Parameter whose column value drives the history link's childproductcode and, for IN and IP,
     * the BULK or BULK_REPAY option of the sign link.
     */
    public final static String CHILD_PRODUCT_CODE_PARAM = "CHILD_PRODUCT_CODE";
    /**
     * Parameter mapping the transaction status code; when it is absent the status-driven builders
     * see a blank status and leave their action unnamed.
     */
    public final static String TRANSACTION_STAT_CODE_PARAM = "TRANSACTION_STAT_CODE";
    public final static String SUB_TRANSACTION_STAT_CODE_PARAM =
        "SUB_TRANSACTION_STAT_CODE";
    /**
     * Parameter read by respondActionName; a blank resolved value keeps the respond action
     * unnamed.
     */
    public static final String ACTION_REQ_CODE = "ACTION_REQ_CODE";

    // Fields from transaction
    public static final String LOAN_STATUS ="STATUS";
    /**
     * Loan row columns read directly through record.getColumnValue by the rollover, payment and
     * increase checks.
     */
    public static final String LOAN_ACCESS_TYPE ="LN_ACCESS_TYPE";
	/**
	 * Rollover needs this column to be non-null.
	 */
	public static final String REPRICING_DATE = "REPRICING_DATE";
	/**
	 * Liability amount; a null value counts as zero and so blocks rollover, payment and increase.
	 */
	public static final String LIAB_AMT = "LIAB_AMT";

    /**
     * Parameter mapping the product status code; most trade builders need a non-blank value from
     * it.
     */
    public final static String PRODUCT_STAT_CODE_PARAM =
        "PRODUCT_STAT_CODE";

   // BENEFICIARY ACTION CONSTANTS
    public final static String BENE_APPROVE_ACTION = "BENE_APPROVE";
    /**
     * JSON action names that are hidden when the logged-in user name equals the row's makerName
     * value.
     */
    public final static String BENE_REJECT_ACTION = "BENE_REJECT";

    /**
     * Row column holding the maker's user name for that check.
     */
    public static final String MAKER_NAME = "makerName";
    /**
     * The RMC block of createMasterActions compares fin_liab_amt with this exact text.
     */
    public static final String ZERO = "0";
    /**
     * Loan column that must read exactly N for rollover, payment and increase.
     */
    public static final String UNDER_REPRICING = "UNDER_REPRICING";

    /**
     * Liability column read by the RMC block and by repaymentActionName, which parses it as a
     * double.
     */
    private static final String FIN_LIAB_AMT = "fin_liab_amt";
    /**
     * Action name produced by setEntityActionName, whose permission list is _save plus
     * _entity_maintain; setActionPermisson never inserts the sub-product before _entity_maintain.
     */
    private static final String SET_ENTITY_ACTION_NAME = "SET_ENTITY";
    private static final String ENTITY_MAINTAIN_SUFFIX = "_entity_maintain";
    private static final String ENTITY_PARAM = "entity";
    /**
     * Action name produced by setReferenceActionName, which keeps the name only when the row's
     * cust_ref_id value is empty.
     */
    private static final String SET_REFERENCE_ACTION_NAME = "SET_REFERENCE";
    private static final String CUST_REF_PARAM = "cust_ref_id";
    private static final String REFERENCE_MAINTAIN_SUFFIX = "_reference_maintain";
    /**
     * createMasterActions drops an entity or reference action whose name equals this text in any
     * case, as well as one with a blank name.
     */
    private static final String ACTION = "action";
    /**
     * Row column passed to the pending-amendment, utilised-amount and repayment lookups.
     */
    private static final String REF_ID = "ref_id";
    /**
     * Column name that makes checkForTransactionCondition query for existing transactions; any
     * other loadOnCondition column only needs to exist.
     */
    private static final String ACCOUNT_ID = "account_id";
    /**
     * Product key under which JSON actions apply to every product; it also selects the
     * suffix-based permission path.
     */
    private static final String PRODUCT_KEY_COMMON = "common";
    /**
     * Keys of one JSON action definition read by handleEachActionInList; the permissions lists
     * hold full permission names while permissionSuffix holds suffixes without the leading
     * underscore.
     */
    private static final String JSON_KEY_ACTION_NAME = "actionName";
    private static final String JSON_KEY_PERMISSIONS = "permissions";
    private static final String JSON_KEY_INSTRUMENT_LEVEL_PERMISSIONS = "instrumentLevelpermissions";
    private static final String JSON_KEY_BATCH_LEVEL_PERMISSIONS = "batchLevelpermissions";
    private static final String JSON_KEY_PERMISSIONS_SUFFIX = "permissionSuffix";
    private static final String JSON_KEY_URL = "url";
    private static final String JSON_KEY_URL_QUERY_PARAMS = "urlQueryParams";
    /**
     * Alternate link and its query parameters; they are read only when the alternateUrl key is
     * present.
     */
    private static final String JSON_KEY_ALTERNATE_URL = "alternateUrl";
    private static final String JSON_KEY_ALTERNATE_URL_QUERY_PARAMS = "alternateUrlQueryParams";
    private static final String JSON_KEY_URL_SCREEN_TYPE = "urlScreenType";
    private static final String JSON_KEY_URL_TYPE = "urlType";
    private static final String JSON_KEY_IMAGE_PATH = "imagePath";
    /**
     * Display hints copied to the Action as they are once the permission check passes.
     */
    private static final String JSON_KEY_ACTION_TYPE = "actionType";
    private static final String JSON_KEY_BUTTON_CLASS = "buttonClass";
    private static final String JSON_KEY_URL_LOAD_TYPE = "urlLoadType";
    /**
     * Names a row column whose presence, and for account_id a database check, decide whether the
     * action is added.
     */
    private static final String JSON_LOAD_ON_CONDITION = "loadOnCondition";
    /**
     * Rule lists compared by compareRecordAndJsonField; a missing or empty list leaves that
     * condition true.
     */
    private static final String JSON_KEY_TNX_STATUS = "tnxStatus";
    private static final String JSON_KEY_SUB_TNX_STATUS = "subTnxStatus";
    private static final String JSON_KEY_PRODUCT_STATUS = "productStatus";
    private static final String JSON_KEY_TNX_TYPE = "tnxType";
    private static final String JSON_KEY_SUB_TNX_TYPE = "subTnxType";
    private static final String JSON_KEY_ACTION_REQUIRED = "actionRequired";
    /**
     * Keys and operations of one rule object: IS matches a listed code, NOT matches only when none
     * of the listed codes equals the row value.
     */
    private static final String OPERATION_KEY = "operation";
    private static final String APPLICABLE_VALUES = "applicableValues";
    private static final String OPERATION_IS = "IS";
    private static final String OPERATION_NOT = "NOT";
    /**
     * Keys of an object-valued URL query parameter: when readFromTransaction is true, field names
     * the URL parameter whose row value is used.
     */
    private static final String READ_FROM_TRANSACTION = "readFromTransaction";
    private static final String FIELD_KEY = "field";
    /**
     * When this URL parameter exists, common JSON actions use the product permission path instead
     * of the suffix path.
     */
    private static final String ACCOUNT_NO_KEY = "ACCOUNT_NO";
    private static final String ACCOUNT_NO = "account_no";
    private static final String BO_CUST_NO = "bo_cust_number";
    private static final String PROD_STAT_CODE = "prod_stat_code";
    /**
     * Product status for which checkTransactionProdStat returns the configured
     * ALLOW_ACTIONS_CANCELLED flag instead of true.
     */
    private static final String CANCELLED_TRANSACTION = "06";
    /**
     * Keys of the three-dots JSON object read by getDeepLinkData.
     */
    private static final String URL_KEY = "urlKey";
    private static final String TEXT = "text";
    private static final String PRODUCT_PROCESSOR = "productProcessor";
    /**
     * Transaction filter code and parameter for the CN accept action, which needs product CN and
     * transaction status 04.
     */
    public static final String ACTION_FILTER_CN_ACCEPT = "CN_ACCEPT";
    public static final String ACTION_FILTER_CN_ACCEPT_PARAM = "ACTION_FILTER_CN_ACCEPT";
    public static final String ACCEPT_CN_ACTION_NAME = "CN_ACCEPT";
    /**
     * Transaction filter code and parameter for the POA accept action, which needs product SO with
     * transaction and product status both 03.
     */
    public static final String ACTION_FILTER_POA_ACCEPT = "POA_ACCEPT";
    public static final String ACTION_FILTER_POA_ACCEPT_PARAM = "ACTION_FILTER_POA_ACCEPT";
    public static final String ACCEPT_POA_ACTION_NAME = "POA_ACCEPT";
    /**
     * Full beneficiary permission names; they are passed without a product prefix and are checked
     * as given only through the OPTION branch of setAction.
     */
    private static final String REVERT_BENEFICIARY = "revert_customer_beneficiary_mc";
    private static final String APPROVE_BENEFICIARY = "approve_customer_beneficiary_mc";
    private static final String MODIFY_BENEFICIARY = "modify_customer_beneficiary_mc";
    private static final String ACCESS_BENEFICIARY = "access_customer_beneficiary_mc";
    /**
     * JSON rule keys for beneficiary and payment statuses; row codes are first turned into
     * business codes through Utils before comparison.
     */
    private static final String JSON_KEY_BENEFICIARY_STATUS = "beneficiaryStatus";
    private static final String JSON_KEY_FAV_BENEFICIARY_STATUS = "beneficiary_status";
    private static final String JSON_KEY_PAYMENTS_STATUS = "paymentsStatus";
    /**
     * URL parameter keys for the row's beneficiary and payment status codes.
     */
    public static final String BENEFICIARY_STATUS = "BENEFICIARY_STATUS";
    public static final String PAYMENTS_STATUS = "PAYMENTS_STATUS";
    /**
     * Request parameter holding the user's entity count once setEntityActionName has looked it up
     * for the request.
     */
    public static final String ENTITY_SIZE = "entity_size";
    /**
     * JSON flag compared with the row's favourite column; an equal text value hides the action.
     */
    public static final String JSON_KEY_FAVORITE_ACCOUNT = "isAddFavorite";
    /**
     * checkForFavoriteAccount prefers this column and falls back to isFavoriteAccount when the
     * ListDef lacks it.
     */
    public static final String FAVORITE_ACCOUNT_COLUMN = "bankAccount@isFavoriteAccount";
    public static final String FAVORITE_ACCOUNT_COLUMN_TOP = "isFavoriteAccount";
    /**
     * Declared here and assigned in the static block above.
     */
    private static final Object JSON_KEY_ADHOC_ACCOUNT;
    private static final Object JSON_KEY_BENE_STATUS;
    /**
     * Row column that must read A for actions carrying the isAdhocAccount key.
     */
    public static final String TOP_ADHOC_COLUMN = "bene_flag";
    /**
     * JSON keys copied to the Action; a blank actionParam is replaced by the company's download
     * statement limit.
     */
    public static final String ACTION_PARAM = "actionParam";
    public static final String JSONSUBACTIONS = "subActions";
    /**
     * Filter code for the statement download action in createTransactionActions.
     */
    public static final String ACTION_FILTER_STMTD = "STMTD";
    /**
     * URL parameters read by the STMTD block: upload status, account number and entity columns.
     */
    public static final String FILE_UPLOAD_STATUS_PARAM = "FILE_UPLOAD_STATUS";
    public static final String ENTITY_PARAM_NAME = "ENTITY";
    /**
     * DOWNLOAD is the name set by downloadActionName; the two statement names trigger
     * checkForStatementConfig.
     */
    public static final String DOWNLOAD_ACTION_NAME = "DOWNLOAD";
    public static final String DOWNLOAD_STATEMENT = "DOWNLOADSTATEMENT";
    /**
     * JSON key whose Boolean is copied to the Action as given, null included.
     */
    private static final String JSON_KEY_HIDE_TOOLTIP = "hideTooltip";
    /**
     * Assigned in the static block.
     */
    private static final ArrayList<String> FCM_ACTION_LIST;
    public static final String VIEW_STATEMENT = "VIEWSTATEMENT";
    /**
     * Columns read by checkForStatementConfig and checkPermissionForGroupedEntity.
     */
    public static final String COLUMN_ACCOUNT_TYPE = "account_type";
    public static final String CUR_CODE = "cur_code";
    /**
     * Value the ListDef's groupedEntity must equal for the grouped-entity permission check.
     */
    public static final String GRP_ENTITY_TRUE = "true";

    // To generate template actions for templates.
	@Override
	public List createTemplateActions(Record record, ListDef listDef, Map candidateURLParameters,
			String screenName, String actionName, String actionValue) {
		
		// Always returns two entries, edit first and delete second, whether or not either one was
		// named; actionName and actionValue are not consulted.
		List actions = new ArrayList();
		Action action = null;
		 action =templateEditAction(record, listDef,candidateURLParameters ,screenName);
		 actions.add(action);
		 action =templateDeleteAction(record,listDef,candidateURLParameters,screenName);
		 actions.add(action);
		return actions;
	}
	
	/**
	 * Builds the DELETE_TEMPLATE link under the name DISCARD with the _save suffix. Image and alt
	 * are set only when setTemplateAction returned a named action, which the shown code does only
	 * on the ANGULAR_HOMEPAGE path once the permission is held.
	 */
	public Action templateDeleteAction(Record record, ListDef listDef, Map candidateURLParameters, 
			String screenName){
		List permissions = new ArrayList();
		permissions.add(SAVE_PERM_SUFFIX);
		Action action = setTemplateAction(record, listDef, candidateURLParameters, permissions, screenName, "DELETE_TEMPLATE", DISCARD_ACTION_NAME);
		if(StringUtils.isNotEmpty(action.getName())){
		action.image = TRASH;
		action.alt = ACTION_USER_DELETE;
		}
		return action;	
	}
	
	/**
	 * Edit counterpart of templateDeleteAction, with the MODIFY_TEMPLATE operation and the EDIT
	 * name and image.
	 */
	public Action templateEditAction(Record record, ListDef listDef, Map candidateURLParameters, 
			String screenName){
		List permissions = new ArrayList();
		permissions.add(SAVE_PERM_SUFFIX);
		Action action = setTemplateAction(record, listDef, candidateURLParameters, permissions, screenName, "MODIFY_TEMPLATE", EDIT_ACTION_NAME);
		if(StringUtils.isNotEmpty(action.getName())){
		action.image = EDIT_ACTION_NAME;
		action.alt = "ACTION_USER_MODIFY";
		}
		return action;
	}


    /**
     * Builds the list of actions for a record of the Beneficiaries listing,
     * according to the action filters found in the URL parameters.
     * 
     * @param record
     * @param listDef
     * @param candidateURLParameters
     * @param screenName
     * @param actionName
     * @param actionValue
     * @return the list of actions
     * @throws GTPException
     */
    @Override
    @SuppressWarnings("unchecked")
    public List createBeneficiaryAction(Record record, ListDef listDef,
      Map candidateURLParameters, String screenName,
      String actionName, String actionValue) throws GTPException
    {

        // Each builder returns an Action even when its checks fail, so this list can hold unnamed
        // entries.
        List actions = new ArrayList();
        listDef.getRunData().getUser();
        
        // Two flag maps: filterActionsMap gets only VDED, from ACTION_FILTER; the other gets
        // USER_AUDIT, UD, ED and CA, from four other parameters. getFilteredAction flips only keys
        // already present, so VDED sent in ACTION_FILTER_ED changes nothing.
        Map<String, Boolean> filterActionsMap = new HashMap<String, Boolean>();
        Map<String, Boolean> filterActionsMapListdef = new HashMap<String, Boolean>();
        filterActionsMapListdef.put("USER_AUDIT", false);
        filterActionsMapListdef.put("UD", false);
        filterActionsMapListdef.put("ED", false);
        filterActionsMapListdef.put("CA", false);
        filterActionsMap.put("VDED", false);
        
        // The four parameters below feed the same map, so any of them may enable any of its four
        // codes; ACTION_USER_AUDIT=UD,ED would enable update/delete and edit/discard.
        if (candidateURLParameters.containsKey("ACTION_USER_AUDIT"))
        {
        	URLParameter par = (URLParameter) candidateURLParameters
		      .get("ACTION_USER_AUDIT");
        	 if (par.getValue() != null)
             {
        		 filterActionsMapListdef = getFilteredAction(par.getValue(),filterActionsMapListdef);
             }
        }
        if (candidateURLParameters.containsKey("ACTION_FILTER_UPDATE_DELETE"))
        {
        	URLParameter par = (URLParameter) candidateURLParameters
		      .get("ACTION_FILTER_UPDATE_DELETE");
        	 if (par.getValue() != null)
             {
        		 filterActionsMapListdef = getFilteredAction(par.getValue(),filterActionsMapListdef);
             }
        }
        if (candidateURLParameters.containsKey("ACTION_FILTER_ED"))
        {
        	URLParameter par = (URLParameter) candidateURLParameters
		      .get("ACTION_FILTER_ED");
        	 if (par.getValue() != null)
             {
        		 filterActionsMapListdef = getFilteredAction(par.getValue(),filterActionsMapListdef);
             }
        }
        if (candidateURLParameters.containsKey("ACTION_FILTER_BENE_CANCEL"))
        {
        	URLParameter par = (URLParameter) candidateURLParameters
		      .get("ACTION_FILTER_BENE_CANCEL");
        	 if (par.getValue() != null)
             {
        		 filterActionsMapListdef = getFilteredAction(par.getValue(),filterActionsMapListdef);
             }
        }

        // In case there are actions defined as required in the listdef, retrieve
        // them.
        if (candidateURLParameters.containsKey("ACTION_FILTER"))
        {
            URLParameter par = (URLParameter) candidateURLParameters
              .get("ACTION_FILTER");
            if (par.getValue() != null)
            {
            	filterActionsMap = getFilteredAction(par.getValue(),filterActionsMap);
            }
        }
        Action action = null;
        // This reads the flag's value. The entry seeded above keeps it present unless
        // getFilteredAction returns a map without it.
        if (filterActionsMap.get("VDED"))
        {
            // The VDED set is added in this order: approve, return and reject, which are each
            // named only at transaction status 02, then view and detail, which depend only on
            // permissions.
            action = beneficiaryApproveActionName(record, listDef,
              candidateURLParameters);
            actions.add(action);
            // for Return
            action = beneficiaryReturnActionName(record, listDef,
              candidateURLParameters);
            actions.add(action);
            // for Reject
            action = beneficiaryRejectActionName(record, listDef,
              candidateURLParameters);
            actions.add(action);
            // for View
            action = beneficiaryViewActionName(record, listDef,
              candidateURLParameters);
            actions.add(action);
            // for detail
            action = beneficiaryDetailActionName(record, listDef,
              candidateURLParameters);
            actions.add(action);
        }

        
        	// The list order follows the order of these blocks (cancel, edit/discard, audit,
        	// update/delete), not the order of the codes in the URL.
        	if (filterActionsMapListdef.get("CA"))
        	{
        		// for Cancel
        		action = beneficiaryCancelActionName(record, listDef,
        				candidateURLParameters);
        		actions.add(action);
        	}
        
        if (filterActionsMapListdef.get("ED"))
        {
        	//  for Edit
        	action = beneficiaryEditActionName(record, listDef,
        			candidateURLParameters);
        	actions.add(action);
        	// for Discard
        	action = beneficiaryDiscardActionName(record, listDef,
        			candidateURLParameters);
        	actions.add(action);
        }
        if (filterActionsMapListdef.get("USER_AUDIT"))
        {
        	// for User Audit
        	action = userBeneficiaryAuditActionName(record, listDef,
        			candidateURLParameters);
        	actions.add(action);
        }

        // Update and delete both need modify_customer_beneficiary_mc and have no status check.
        if (filterActionsMapListdef.get("UD"))
        {
        	//  Update
        	action = beneficiaryUpdateActionName(record, listDef,
        			candidateURLParameters);
        	actions.add(action);
        	//  Delete
        	action = beneficiaryDeleteActionName(record, listDef,
        			candidateURLParameters);
        	actions.add(action);
        }


        return actions;
    }


   @Override
   public List createMasterActions(Record record, ListDef listDef, Map candidateURLParameters, String screenName, String actionName , String actionValue) throws GTPException
   {
      // Actions are appended in the fixed order of the flag blocks below, after any JSON actions
      // added by handleActionsList.
      final List actions = new ArrayList();
      listDef.getRunData().getUser();


      String filterParameter = null;
      // to have a initial  default filter values for action menu items

      Map<String,Boolean> filterActionsMap = new HashMap<String,Boolean>();
      // filterActionsMap works inversely: in the reporting block at the end, a true DETAILS,
      // HISTORY, OPEN_BOOK or USER_DELETE flag hides that action. filterActionsMapListdef holds
      // opt-in flags that add action groups.
      Map<String,Boolean> filterActionsMapListdef = new HashMap<String,Boolean>();
      filterActionsMapListdef.put("AMC", Boolean.FALSE);
      filterActionsMapListdef.put("RIVR", Boolean.FALSE);
      filterActionsMapListdef.put("RD", Boolean.FALSE);
      filterActionsMapListdef.put("DD", Boolean.FALSE);
      filterActionsMapListdef.put("BILL_VIEW", Boolean.FALSE);
      filterActionsMapListdef.put("DOC_EDIT", Boolean.FALSE);
      filterActionsMapListdef.put("TAMR", Boolean.FALSE);
      filterActionsMapListdef.put("TAM", Boolean.FALSE);
      filterActionsMapListdef.put("MC", Boolean.FALSE);
      filterActionsMapListdef.put("TERMINATE", Boolean.FALSE);
      filterActionsMapListdef.put("VDC", Boolean.FALSE);
      filterActionsMap.put("DETAILS", Boolean.FALSE);
      filterActionsMap.put("HISTORY", Boolean.FALSE);
      filterActionsMap.put("USER_DELETE", Boolean.FALSE);
      filterActionsMap.put("OPEN_BOOK", Boolean.FALSE);
      filterActionsMap.put("VEAR", Boolean.FALSE);
      filterActionsMap.put("STMTD", Boolean.FALSE);
      filterActionsMap.put("VDR", Boolean.FALSE);
      filterActionsMap.put("LN_VEAR", Boolean.FALSE);
      filterActionsMapListdef.put("BLFP_VEAR", Boolean.FALSE);
      filterActionsMapListdef.put("BLFP_VDR", Boolean.FALSE);
      filterActionsMapListdef.put("RMC", Boolean.FALSE);
      filterActionsMapListdef.put("USER_AUDIT", Boolean.FALSE);
      filterActionsMapListdef.put("VD", Boolean.FALSE);
      filterActionsMapListdef.put("CFE", Boolean.FALSE);
      // ACTION_FILTER_VD and ACTION_FILTER_CFE carry their codes in the column attribute; every
      // other filter parameter in this method is read through getValue.
      if (candidateURLParameters.containsKey("ACTION_FILTER_VD"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_VD");
         if (par.getColumn() != null)
         {
        
            filterParameter = par.getColumn();
            filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);
         }
      }
      // JSON-defined actions are handled before any flag block, so they come first in the list.
      if (StringUtils.isNotBlank(actionName)
          && actionName.equalsIgnoreCase("ACTIONS_LIST"))
      {
         handleActionsList(record, listDef, candidateURLParameters, actions,
               actionValue);
      }
     

       
      // Only this parameter feeds the suppress map; e.g. ACTION_FILTER=HISTORY,USER_DELETE keeps
      // the history and delete links out while the details link stays.
      if (candidateURLParameters.containsKey("ACTION_FILTER"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER");
         if (par.getValue() != null)
         {
            filterParameter = par.getValue();
            filterActionsMap = getFilteredAction(filterParameter, filterActionsMap);
         }
      }    
      // Each of the following parameters feeds the same opt-in map, so any of them may enable any
      // key; the name of the parameter does not limit which code it can turn on.
      if (candidateURLParameters.containsKey("ACTION_FILTER_AMC"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_AMC");
         if (par.getValue() != null)
         {
            filterParameter = par.getValue();
            filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);
         }
      }     
      if (candidateURLParameters.containsKey("ACTION_FILTER_VDC"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_VDC");
         if (par.getValue() != null)
         {
            filterParameter = par.getValue();
            filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);        
         }
      }
      if (candidateURLParameters.containsKey("ACTION_USER_AUDIT"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_USER_AUDIT");
         if (par.getValue() != null)
         {
            filterParameter = par.getValue();
            filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);        
         }
      }
      if (candidateURLParameters.containsKey("ACTION_FILTER_RIVR"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_RIVR");
         if (par.getValue() != null)
         {
              filterParameter = par.getValue();
              filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                        
               
         }
      }   
      if (candidateURLParameters.containsKey("ACTION_TERMINATE"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_TERMINATE");
         if (par.getValue() != null)
         {
          filterParameter = par.getValue();
          filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
               
         }
      }   
      if (candidateURLParameters.containsKey("ACTION_FILTER_BLFP"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_BLFP");
         if (par.getValue() != null)
         {
          filterParameter = par.getValue();
          filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
               
         }
      }   
      if (candidateURLParameters.containsKey("ACTION_FILTER_BLFP_VDR"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_BLFP_VDR");
         if (par.getValue() != null)
         {
          filterParameter = par.getValue();
          filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
               
         }
      }
      if (candidateURLParameters.containsKey("ACTION_FILTER_RMC"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_RMC");
         if (par.getValue() != null)
         {
          filterParameter = par.getValue();
          filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
               
         }
      }
      if (candidateURLParameters.containsKey("ACTION_FILTER_TAM"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_TAM");
         if (par.getValue() != null)
         {
          filterParameter = par.getValue();
          filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
               
         }
      }
      if (candidateURLParameters.containsKey("ACTION_FILTER_TAMR"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_TAMR");
         if (par.getValue() != null)
         {
          filterParameter = par.getValue();
          filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
               
         }
      }
      if (candidateURLParameters.containsKey("ACTION_FILTER_RD"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_RD");
         if (par.getValue() != null)
         {
          filterParameter = par.getValue();
          filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
               
         }
      }
      if (candidateURLParameters.containsKey("ACTION_FILTER_MC"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_MC");
         if (par.getValue() != null)
         {
          filterParameter = par.getValue();
          filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
               
         }
      }
      if (candidateURLParameters.containsKey("ACTION_FILTER_DD"))
           {
              URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_DD");
              if (par.getValue() != null)
              {
               filterParameter = par.getValue();
               filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
                    
              }
           }
		   
       if (candidateURLParameters.containsKey("BILL_VIEW_ACTION_NAME"))
       {
          URLParameter par = (URLParameter)candidateURLParameters.get("BILL_VIEW_ACTION_NAME");
          if (par.getValue() != null)
          {
             filterParameter = par.getValue();
             filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
                  
          }
       }
       if (candidateURLParameters.containsKey("DOC_EDIT_ACTION_NAME"))
       {
          URLParameter par = (URLParameter)candidateURLParameters.get("DOC_EDIT_ACTION_NAME");
          if (par.getValue() != null)
          {
             filterParameter = par.getValue();
             filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
                  
          }
       }
       
       if (candidateURLParameters.containsKey("ACTION_FILTER_CFE"))
       {
          URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_CFE");
          if (par.getColumn() != null)
          {
             filterParameter = par.getColumn();
             filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
                  
          }
       }
       
      // create the list of actions
      Action action = null;
      // VD adds view then detail; detail is named only when the row has a transaction or product
      // status code.
      if(filterActionsMapListdef.get("VD"))
      {
         action = viewActionName(record, listDef, candidateURLParameters);
         actions.add(action);

        action = detailActionName(record, listDef, candidateURLParameters);
        actions.add(action);
      }
      if(filterActionsMapListdef.get("CFE"))
      {
      action = createFromExistingAction(record, listDef, candidateURLParameters);
      actions.add(action);
      }
      
      
      if(filterActionsMapListdef.get("TERMINATE"))
      {
         action = terminateActionName(record, listDef, candidateURLParameters);
         actions.add(action);
      }
      // VDC adds view, the cash detail and the cash copy; none of them checks a status.
      if(filterActionsMapListdef.get("VDC"))
      {
        action = viewActionName(record, listDef, candidateURLParameters);
        actions.add(action);
        action = cashDetailActionName(record, listDef, candidateURLParameters);
        actions.add(action);
        action = cashCopyFromActionName(record, listDef, candidateURLParameters);
        actions.add(action);
      }
 

      if(filterActionsMapListdef.get("USER_AUDIT"))
      {
         action = userAuditActionName(record, listDef, candidateURLParameters);
         actions.add(action);
      }
        // Under AMC, when a PRODUCT_CODE column is mapped: amend for the products in
        // PRODUCTS_REQUIRED_AMEND_ACTION, detail always, release for SI, and settlement for
        // products outside the exclusion list when isamountAvailable passes.
        if(filterActionsMapListdef.get("AMC"))
        {   
        boolean isAmtAvailable = false;
            if (candidateURLParameters.containsKey("PRODUCT_CODE"))
            {
           
               final URLParameter par = (URLParameter)candidateURLParameters.get("PRODUCT_CODE");
         
               if (par.getColumn() != null)
               {  
                   final SimpleField productCodeFieldValue = record.get(listDef
                         .getColumn(par.getColumn()));
                   // checkTransactionProdStat lets a product status of 06 through only when
                   // ALLOW_ACTIONS_CANCELLED is set; it is evaluated separately for amend, release
                   // and settlement.
                   if (Arrays.asList(PRODUCTS_REQUIRED_AMEND_ACTION).contains(productCodeFieldValue.toString())&& checkTransactionProdStat(record)){
                     action = amendActionName(record, listDef, candidateURLParameters);
                     actions.add(action);
                   }
                   action = detailActionName(record, listDef, candidateURLParameters);
                   actions.add(action);
                   if (Arrays.asList(PRODUCTS_REQUIRED_AMEND_RELEASE_ACTION).contains(productCodeFieldValue.toString())&& checkTransactionProdStat(record))
                   {    
                     action = amendReleaseActionName(record, listDef, candidateURLParameters);
                     actions.add(action);             
                   }
                  // Example: an IC row whose ic_outstanding_amt is 0 makes isamountAvailable
                  // false, so no settlement action is added even though IC is not excluded.
                  if (!Arrays.asList(PRODUCTS_NOT_REQUIRED_REQUEST_SETTLEMENT).contains(productCodeFieldValue.toString())&& checkTransactionProdStat(record))
                  {
                     
                     isAmtAvailable = isamountAvailable(record);
                     if (isAmtAvailable)
                     {
                        action = requestSettlementActionName(record, listDef, candidateURLParameters);
                        actions.add(action);             
                     }
                     
                  }
               }
            }
              

                         // With AMC enabled, the PRODUCT_CODE parameter must exist, because it is
                         // fetched here without a containsKey test.
                         final URLParameter par = (URLParameter)candidateURLParameters.get("PRODUCT_CODE");
         
                         if (par.getColumn() != null)
                         {  
                             final SimpleField productCodeFieldValue = record.get(listDef
                                   .getColumn(par.getColumn()));
                            // Correspondence is offered for every product except FT and SE; cancel
                            // only for BG and LC.
                            if (!Arrays.asList(PRODUCTS_NOT_REQUIRED_CORRESPONDENCE).contains(productCodeFieldValue.toString()))
                            {
                               action = correspondenceActionName(record, listDef, candidateURLParameters);
                               actions.add(action);             
                            }
                             if (Arrays.asList(PRODUCTS_REQUIRED_CANCEL_ACTION).contains(productCodeFieldValue.toString())){
                                action = cancelActionName(record, listDef, candidateURLParameters);
                                actions.add(action);
                              } 
                         }
                  action = viewActionName(record, listDef, candidateURLParameters);
                  actions.add(action); 
                  // setEntityActionName may clear the name; the test below adds the action only
                  // when its name is neither blank nor the text action.
                  action = setEntityActionName(record, listDef, candidateURLParameters);
                  //check if the entity action name is empty
                  if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
                  {
                  actions.add(action);
                  }
                  action = setReferenceActionName(record, listDef, candidateURLParameters);
                  if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
                  {
                  actions.add(action);
                  }
        }
        // RMC adds detail, then repayment only when fin_liab_amt is present, non-empty and not the
        // exact text 0; a value such as 0.00 is not equal to 0 as text and therefore reaches
        // repaymentActionName.
        if (filterActionsMapListdef.get("RMC"))
        {     
                  action = detailActionName(record, listDef, candidateURLParameters);
                  actions.add(action);
                  if (record
                        .getColumnValue("fin_liab_amt") != null
                        && (StringUtils.isNotEmpty(record
                              .getColumnValue("fin_liab_amt").toString()) && 
                              !"0".equals(record
                                    .getColumnValue("fin_liab_amt").toString()))){
                  action = repaymentActionName(record, listDef, candidateURLParameters);
                  actions.add(action);
                  }
                  action = correspondenceActionName(record, listDef, candidateURLParameters);
                  actions.add(action);
                  action = viewActionName(record, listDef, candidateURLParameters);
                  actions.add(action); 
                  action = setEntityActionName(record, listDef, candidateURLParameters);
                  //check if the entity action name is empty
                  if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
                  {
                  actions.add(action);
                  }
                  action = setReferenceActionName(record, listDef, candidateURLParameters);
                  if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
                  {
                  actions.add(action);
                  }
       }
          
      // RIVR adds rollover, increase, view, payment and detail; the three loan actions apply their
      // own row conditions and stay unnamed when those fail.
      if (filterActionsMapListdef.get("RIVR"))
      {  
          action = getRolloverAction(record, listDef, candidateURLParameters);
        actions.add(action);
        action = getLoanIncreaseAction(record, listDef, candidateURLParameters);
         actions.add(action);
        action = viewActionName(record, listDef, candidateURLParameters);
        actions.add(action);
        action = getLoanPaymentAction(record, listDef, candidateURLParameters);
        actions.add(action);
         action = detailActionName(record, listDef, candidateURLParameters);
        actions.add(action);
        action = setEntityActionName(record, listDef, candidateURLParameters);
        //check if the entity action name is empty
        if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
        {   
           actions.add(action);
        }      
        action = setReferenceActionName(record, listDef, candidateURLParameters);
        if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
        {
           actions.add(action);
        }  
      }
      
      
      // DD adds drawdown, named only for active facilities with available amount, and facility
      // detail; both use the multi-entity permission check.
      if(filterActionsMapListdef.get("DD"))
      {
          action = getDrawdownAction(record, listDef, candidateURLParameters, screenName);
          actions.add(action);
        action = getFacilityDetailsAction(record, listDef, candidateURLParameters);
        actions.add(action);
      }
      
      if(filterActionsMapListdef.get("BILL_VIEW"))
      {
    	  action = billViewActionName(record, listDef, candidateURLParameters);
          actions.add(action);
      }
      
      if(filterActionsMapListdef.get("DOC_EDIT"))
      {
    	  action = docEditActionName(record, listDef, candidateURLParameters);
          actions.add(action);
      }
      
      // MC adds detail, correspondence and view, then the optional entity and reference actions.
      if (filterActionsMapListdef.get("MC"))
      {     
          action = detailActionName(record, listDef, candidateURLParameters);
          actions.add(action); 
                  action = correspondenceActionName(record, listDef, candidateURLParameters);
                  actions.add(action);
                                  
                  action = viewActionName(record, listDef, candidateURLParameters);
                  actions.add(action); 
                  action = setEntityActionName(record, listDef, candidateURLParameters);
                  //check if the entity action name is empty
                  if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
                  {   
                  actions.add(action);
                  }
                  action = setReferenceActionName(record, listDef, candidateURLParameters);
                  if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
                  {
                  actions.add(action);
                  }
       } 
        
       // RD: transaction status 04 adds respond, 01 adds edit, any other status adds neither;
       // detail is added in every case.
       if (filterActionsMapListdef.get("RD"))
          {   
            String tnxStatCode = retrieveTransactionStatusCodeField(record, listDef, candidateURLParameters);
               
            if (StringUtils.isNotBlank(tnxStatCode) && "04".equalsIgnoreCase(tnxStatCode))
            {
               action = respondActionName(record, listDef, candidateURLParameters);
               actions.add(action);
                           
               
            }
            else if (StringUtils.isNotBlank(tnxStatCode) && "01".equalsIgnoreCase(tnxStatCode))
            {
               action = editActionName(record, listDef, candidateURLParameters);
               actions.add(action);
            }
             action = detailActionName(record, listDef, candidateURLParameters);
             actions.add(action);
          }
       
      // TAMR differs from TAM below only by adding the remittance letter action.
      if (filterActionsMapListdef.get("TAMR"))
      {   
            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = transferActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = assignmentActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = remittanceActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = correspondenceActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = viewActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = setEntityActionName(record, listDef, candidateURLParameters);
            //check if the entity action name is empty
            if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
            {   
               actions.add(action);
            }      
            action = setReferenceActionName(record, listDef, candidateURLParameters);
            if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
            {
               actions.add(action);
            }  

      }
      if (filterActionsMapListdef.get("TAM"))
      {   
            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = transferActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = assignmentActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = correspondenceActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = viewActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = setEntityActionName(record, listDef, candidateURLParameters);
            //check if the entity action name is empty
            if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
            {   
               actions.add(action);
            } 
            action = setReferenceActionName(record, listDef, candidateURLParameters);
            if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
            {
               actions.add(action);
            }  
      }
      if (filterActionsMapListdef.get("BLFP_VEAR"))
      {   
          action = viewActionName(record, listDef, candidateURLParameters);
         actions.add(action);
         action = detailActionName(record, listDef, candidateURLParameters);
         actions.add(action);         
      }
      
      // BLFP_VDR adds view, detail and the rejected delete or remove action chosen by
      // deleteActionName.
      if (filterActionsMapListdef.get("BLFP_VDR"))
      {   
          action = viewActionName(record, listDef, candidateURLParameters);
         actions.add(action);
         action = detailActionName(record, listDef, candidateURLParameters);
         actions.add(action);         
         action = deleteActionName(record, listDef, candidateURLParameters);
         actions.add(action); 
      }
      
      // The reporting, history, licence link and delete links are built only when the ListDef
      // viewer type is not ViewerJSONStructure.
      if (!("ViewerJSONStructure".equalsIgnoreCase(listDef.getViewerType()))){
      // Create a record action for VIEW  
      action = masterReportingAction(record, listDef, candidateURLParameters,
            screenName);
      // The action is built first and dropped when DETAILS is flagged, so the flag only hides it.
      if (!filterActionsMap.get("DETAILS")) 
      {
       actions.add(action);
      }
      
      action = masterHistoryAction(record, listDef, candidateURLParameters, screenName);
      
      if (!filterActionsMap.get("HISTORY")) 
      {
       actions.add(action);
      }
      
      // MARKER_COLUMN must be present in the row because toString is called on it directly.
      final String candidateName = record.get(Column.MARKER_COLUMN).toString();
      // Create a record action to link to the Open Book function
     
      if ("license_master".equals(candidateName)
                  || "LicenseMaster".equals(candidateName))
      {  
        action = masterLicenseLinkAction(record, listDef, candidateURLParameters,
                                        screenName);
                  
                     
         if (!filterActionsMap.get("OPEN_BOOK")) 
         {
          actions.add(action);
         }
      }
      // The delete link is built only when OPTION_CODE has a binding code that resolves to
      // FULL_DELETE, and USER_DELETE is not flagged.
      if (candidateURLParameters.containsKey("OPTION_CODE"))
      {   
         final URLParameter par = (URLParameter)candidateURLParameters.get("OPTION_CODE");
         if ((par.getBindingCode() != null) 
               && ("FULL_DELETE".equals(BindingCodesResourceProvider
                     .getBindingCodeResource(par.getBindingCode()))))
         {
            action = masterDeleteAction(record, listDef, candidateURLParameters,
               screenName);
            
            if (!filterActionsMap.get("USER_DELETE") ) 
            {
             actions.add(action);
            }
         }
      }
      
     
      
      }
      // Three-dots actions are appended last, also for the JSON viewer type.
      getThreeDotsData(listDef, actions);
      return actions;
   }
   
   /**
    * Returns DefaultResourceProvider.ALLOW_ACTIONS_CANCELLED for prod_stat_code 06 and true for
    * every other code, blank included; the row must carry a prod_stat_code value because toString
    * is called on it.
    */
   public boolean checkTransactionProdStat(Record record)
   {
         if ("06".equals(record.getColumnValue("prod_stat_code").toString()))
         {
               return DefaultResourceProvider.ALLOW_ACTIONS_CANCELLED;
         }
         else
         {
               return true;
         }      
   }


	@Override
	public Action getRolloverAction(Record record, ListDef listDef, Map candidateURLParameters) 
	{
		// Retrieve fields
		String prodStatCode = retrieveProductStatCodeField(record, listDef, candidateURLParameters);
		String underRepricing ="";
		String lnAccessType = "";
		String status = "";
		String subProductCode = "";
		// These four loan columns must be present in the row, since toString is called on each.
		subProductCode = record.getColumnValue("SUB_PRODUCT_CODE").toString();
		underRepricing = record.getColumnValue("UNDER_REPRICING").toString();
		lnAccessType = record.getColumnValue("LN_ACCESS_TYPE").toString();
		status = record.getColumnValue("STATUS").toString();
		Action action = new Action();
		// Determine action
		SimpleField lnLiabField = record.getColumnValue("LIAB_AMT");
		// A null LIAB_AMT counts as zero and fails the positive test below; text that is not a
		// decimal number makes the BigDecimal constructor throw NumberFormatException.
		BigDecimal lnLiabAmount =  lnLiabField.isNull() ? new BigDecimal(0) : new BigDecimal(lnLiabField.toString());    
		// Every condition must hold: product status not 77 or 10, liability above zero, access
		// type not B, UNDER_REPRICING exactly N, sub-product not SWG, STATUS exactly A and a
		// REPRICING_DATE present. A row with LIAB_AMT 5000 that meets the rest gets the action;
		// the same row with UNDER_REPRICING n does not, since equals is case-sensitive.
		if (		
				!"77".equalsIgnoreCase(prodStatCode) 
				&& !"10".equalsIgnoreCase(prodStatCode) 
				&& lnLiabAmount.compareTo(new BigDecimal(0)) > 0
				&& !"B".equals(lnAccessType)
				&& "N".equals(underRepricing)
				&& !"SWG".equalsIgnoreCase(subProductCode)
				&& "A".equals(status)
				&& !record.getColumnValue("REPRICING_DATE").isNull()){			
			   // Uses the fixed full permission bk_lnrpn_save, checked against the row's entity
			   // column by getActionsListWithCustomPermissions, instead of a suffix combined with
			   // the product code.
			   List permissionsArray = new ArrayList();
				permissionsArray.add("bk_lnrpn_save");
				action = setActionWithCustomPermissions(record, listDef, candidateURLParameters,permissionsArray, "ROLLOVER");
				 
		}		
		return action;
	}
	
	// Drawdown is offered for active facilities with an available amount
	// where drawdown or swingline is allowed
	@Override
	public Action getDrawdownAction(Record record, ListDef listDef, Map candidateURLParameters,String screenName) 
	{
			Action action = new Action();
			List permissionsArray = new ArrayList();
			permissionsArray.add("_save");
			Map decodedURLParameters = new HashMap();
			URLParameter par = null;
			decodedURLParameters.put("SCREEN",screenName);
			String status = "";
			String availableAmount = "";
			// The status is read through the STATUS URL parameter's column; when that parameter is
			// absent the status stays empty and the action is never named.
			if (candidateURLParameters.containsKey("STATUS") == true) 
			{
				par = (URLParameter) candidateURLParameters.get("STATUS");
				if (par.getColumn() != null) {
					SimpleField field = record.get(listDef.getColumn(par.getColumn()));
						status = field.toString();
					}
			}
			// available must parse as a double when non-blank; e.g. available 0.01, status Active
			// and drawdownAllowed Y gives the action, while available 0 or both allowed flags N
			// does not.
			availableAmount = record.getColumnValue("available").toString();
			// The ListDef must define drawdownAllowed and swinglineAllowed columns for these
			// lookups.
			String drawdownAllowed = record.get(listDef.getColumn("drawdownAllowed")).toString();
			String swinglineAllowed = record.get(listDef.getColumn("swinglineAllowed")).toString();
			if(("Active".equalsIgnoreCase(status) && StringUtils.isNotBlank(availableAmount) && Double.parseDouble(availableAmount) > 0 &&  ("Y".equalsIgnoreCase(drawdownAllowed) || "Y".equalsIgnoreCase(swinglineAllowed) ))){
				// The multi-entity form of setAction requires every permission for every entity
				// listed in the row's comma-separated entity column.
				action = setAction(
						record, listDef, candidateURLParameters, permissionsArray, "DRAWDOWN",true);
			}
			return action;
	}

	@Override
	public Action getLoanPaymentAction(Record record, ListDef listDef, Map candidateURLParameters) 
	{
		// Retrieve fields
		String prodStatCode = retrieveProductStatCodeField(record, listDef, candidateURLParameters);
		String underRepricing ="";
		String lnAccessType = "";
		String status = "";
		String repricingFrequency = "";
		underRepricing = record.getColumnValue("UNDER_REPRICING").toString();
		lnAccessType = record.getColumnValue("LN_ACCESS_TYPE").toString();
		status = record.getColumnValue("STATUS").toString();
		// repricing_frequency must be present in the row; a blank value blocks the payment action.
		repricingFrequency = record.getColumnValue("repricing_frequency").toString();
		Action action = new Action();
		// Determine action
		SimpleField lnLiabField = record.getColumnValue("LIAB_AMT");
		BigDecimal lnLiabAmount =  lnLiabField.isNull() ? new BigDecimal(0) : new BigDecimal(lnLiabField.toString());    
		// Same conditions as rollover except that the sub-product and repricing date are not
		// tested and a non-blank repricing frequency is required.
		if (		
				!"77".equalsIgnoreCase(prodStatCode) 
				&& !"10".equalsIgnoreCase(prodStatCode)
				&& lnLiabAmount.compareTo(new BigDecimal(0)) > 0
				&& !"B".equals(lnAccessType)
				&& "N".equals(underRepricing)
				&& StringUtils.isNotBlank(repricingFrequency)
				&& "A".equals(status)){			
			
				List permissionsArray = new ArrayList();
				permissionsArray.add("_save");
				action = setAction(
							record, listDef, candidateURLParameters, permissionsArray, "PAYMENT");
				 
		}
		return action;
	}

	
	@Override
	public Action getLoanIncreaseAction(Record record, ListDef listDef, Map candidateURLParameters) 
	{
		// Retrieve fields
		String prodStatCode = retrieveProductStatCodeField(record, listDef, candidateURLParameters);
		String underRepricing ="";
		String lnAccessType = "";
		String status = "";
		underRepricing = record.getColumnValue("UNDER_REPRICING").toString();
		lnAccessType = record.getColumnValue("LN_ACCESS_TYPE").toString();
		status = record.getColumnValue("STATUS").toString();
		Action action = new Action();
		// Determine action
		SimpleField lnLiabField = record.getColumnValue("LIAB_AMT");
		BigDecimal lnLiabAmount =  lnLiabField.isNull() ? new BigDecimal(0) : new BigDecimal(lnLiabField.toString());    
		// The increase action applies the rollover conditions without the sub-product, repricing
		// date and repricing frequency tests.
		if (		
				!"77".equalsIgnoreCase(prodStatCode) 
				&& !"10".equalsIgnoreCase(prodStatCode) 
				&& lnLiabAmount.compareTo(new BigDecimal(0)) > 0
				&& !"B".equals(lnAccessType)
				&& "N".equals(underRepricing)
				&& "A".equals(status)){			
			
				List permissionsArray = new ArrayList();
				permissionsArray.add("_save");
				action = setAction(
							record, listDef, candidateURLParameters, permissionsArray, "INCREASE");
				 
		}
		return action;
	}
	
	/**
	 * This method checks if name of <code>Action</code>
	 * related to a transaction to edit or not:
	 * - check if the transaction is in a status
	 * different from 02, 03 or 04 otherwise the 
	 * <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 *  - check if in case of upload in swift for importation or not.
	 *  The permission can be "_save" or "_swift_upload",
	 *  "_swift_upload" is used for customer EL transactions of type 01
	 */
	@Override
	public Action editActionName(Record record, ListDef listDef,
			Map candidateURLParameters) 
	{
		Action action = new Action();
		// retrieve field tnx_stat_code which should be not equals to 02,
		// 03 or 04
		String tnxStatCode = retrieveTransactionStatusCodeField(record,
				listDef, candidateURLParameters);
		String tnxTypeCode = record.get(
				listDef.getColumn("tnx_type_code")).toString();
		String productCode = record.get(
				listDef.getColumn("product_code")).toString();
		List permissionsArray = new ArrayList();
		// Permission choice: a customer working on an EL transaction of type 01 needs
		// _swift_upload, and everyone else needs _save; the product and type comparisons ignore
		// case.
		if (productCode.equalsIgnoreCase("EL") && tnxTypeCode.equalsIgnoreCase("01") && GTPSecurity.isCustomer(listDef.getRunData()))
		{
			permissionsArray.add("_swift_upload");
		}
		else
		{
			permissionsArray.add("_save");
		}
		// Example: status 01 passes and the action is named if the permission is held; 02, 03, 04
		// or a blank status leave it unnamed.
		if (StringUtils.isNotBlank(tnxStatCode)
				&& !"04".equalsIgnoreCase(tnxStatCode)
				&& !"02".equalsIgnoreCase(tnxStatCode) && !"03".equalsIgnoreCase(tnxStatCode))
		{
			
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"EDIT");
		}
		return action;
	}
	
	/**
	 * Returns the edit <code>Action</code> of a beneficiary,
	 * which needs the permission to modify customer beneficiaries.
	 */
	@Override
	public Action beneficiaryEditActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		// No status check applies; only modify_customer_beneficiary_mc decides the name, through
		// the OPTION branch of setAction when no PRODUCT_CODE parameter exists.
		Action action = new Action();
		
		List permissionsArray = new ArrayList();
		permissionsArray.add("modify_customer_beneficiary_mc");
		
		
			action = setAction( record, listDef, candidateURLParameters, permissionsArray,"EDIT");
			 
		return action;
	}
	
	@Override
	public Action beneficiaryUpdateActionName(Record record, ListDef listDef,Map candidateURLParameters) {
		Action action = new Action();
		
		List permissionsArray = new ArrayList();
		permissionsArray.add("modify_customer_beneficiary_mc");
		
			 action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"UPDATE");
		 
		return action;
	}
	
	@Override
	public Action beneficiaryDeleteActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();
		List permissionsArray = new ArrayList();
		permissionsArray.add("modify_customer_beneficiary_mc");

		action = setAction(
				record,
				listDef,
				candidateURLParameters,
				permissionsArray,
				"DELETE_BENEFICIARY");

		return action;
	}
	
	/**
	 * This method checks if name of <code>Action</code>
	 * related to a loan to edit or not:
	 * - check if the loan is in a status
	 * different from 02, 03 or 04 otherwise the 
	 * <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 */
	public Action loanEditActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action = new Action();
		
		String tnxStatCode = retrieveTransactionStatusCodeField(
				record, listDef, candidateURLParameters);

		List permissionsArray = new ArrayList();
		permissionsArray.add("_save");
		
		// Same status rule as editActionName, with only the _save suffix and the LN_EDIT name.
		if (StringUtils.isNotBlank(tnxStatCode)
				&& !"04".equalsIgnoreCase(tnxStatCode)
				&& !"02".equalsIgnoreCase(tnxStatCode)
				&& !"03".equalsIgnoreCase(tnxStatCode)) {
			
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"LN_EDIT");
		}
		return action;
	}
	
	/**
	 * This method checks if name of <code>Action</code>
	 * related to a fee payment to edit or not:
	 * - check if the fee payment is in a status
	 * different from 02 or 03 otherwise the 
	 * <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 */
	public Action feePaymentEditActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action = new Action();
		String tnxStatCode = retrieveTransactionStatusCodeField(
				record, listDef, candidateURLParameters);

		List permissionsArray = new ArrayList();
		permissionsArray.add("_save");
		
		// Unlike the transaction edit, status 04 is allowed here; only blank, 02 and 03 block it.
		if (StringUtils.isNotBlank(tnxStatCode)
				&& !"02".equalsIgnoreCase(tnxStatCode)
				&& !"03".equalsIgnoreCase(tnxStatCode)) {
			
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"BLFP_EDIT");
		}
		return action;
	}

	/**
	 * This method checks if name of <code>Action</code>
	 * related to a transaction to discard or not:
	 * - check if the transaction is in a status
	 * different from 02, 03 or 04 otherwise the 
	 * <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 * - check if in case of upload in swift for importation or not.
	 *  The permission can be "_save", "_unsigned_maintain" or "_swift_upload",
	 *  "_swift_upload" is used for customer EL transactions of type 01
	 */
	@Override
	public Action discardActionName(Record record, ListDef listDef,
		Map candidateURLParameters) {
		Action action = new Action();
		// retrieve field tnx_stat_code which should be not equals to 02,
		// 03 or 04
		String tnxStatCode = retrieveTransactionStatusCodeField(record,
				listDef, candidateURLParameters);
		String tnxTypeCode = record.get(
				listDef.getColumn("tnx_type_code")).toString();
		String productCode = record.get(
				listDef.getColumn("product_code")).toString();
		List permissionsArray = new ArrayList();
		// The permission is chosen before the status test: _swift_upload for customer EL type 01,
		// otherwise _save or _unsigned_maintain depending on the status.
		if (productCode.equalsIgnoreCase("EL") && tnxTypeCode.equalsIgnoreCase("01") && GTPSecurity.isCustomer(listDef.getRunData()))
		{
			permissionsArray.add("_swift_upload");
		}
		else 
		{
		if (StringUtils.isNotBlank(tnxStatCode)
				&& !"04".equalsIgnoreCase(tnxStatCode)
				&& !"02".equalsIgnoreCase(tnxStatCode)
				&& !"03".equalsIgnoreCase(tnxStatCode)) {

			permissionsArray.add("_save");

		} else {
			permissionsArray.add("_unsigned_maintain");
		}
		}
		// The action is built only for a non-blank status other than 02, 03 and 04, whichever
		// permission was chosen above.
		if (StringUtils.isNotBlank(tnxStatCode)
				&& !"04".equalsIgnoreCase(tnxStatCode)
				&& !"02".equalsIgnoreCase(tnxStatCode) && !"03".equalsIgnoreCase(tnxStatCode))
		{

			// Render the action
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"DISCARD");
		}
		return action;
	}
	
	/**
	 * Returns the discard <code>Action</code> of a beneficiary,
	 * which needs the permission to access customer beneficiaries.
	 */
	@Override
	public Action beneficiaryDiscardActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {

		Action action = new Action();
		
		List permissionsArray = new ArrayList();
		permissionsArray.add("access_customer_beneficiary_mc");

		action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"DISCARD");
		return action;
	}

	
	
	/**
	 *  Download action, only offered for SE records of sub product ASTMT.
	 */
	@Override
	public Action downloadActionName(Record record, ListDef listDef,
			Map candidateURLParameters) 
	{
		Action action = new Action();
		String subProductCode = record.get(
				listDef.getColumn("sub_product_code")).toString();
		String productCode = record.get(
				listDef.getColumn("product_code")).toString();
		List permissionsArray = new ArrayList();
		// For SE with sub-product ASTMT, setActionPermisson uses the suffix as it stands, so the
		// check is on the name no_permission rather than on a product-prefixed name.
		if (productCode.equalsIgnoreCase("SE") && subProductCode.equalsIgnoreCase("ASTMT"))
		{
			permissionsArray.add("no_permission");
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"DOWNLOAD");
		}
		return action;
	}
	
	/**
	 * Returns the view <code>Action</code> of a transaction,
	 * which needs the "_access" permission.
	 */
	public Action viewActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {

		Action action;
		List permissionsArray = new ArrayList();
		// Built with the _access suffix and no status check; e.g. product LC with no sub-product
		// checks lc_access.
		permissionsArray.add("_access");
		action = setAction(record, listDef, candidateURLParameters,
				permissionsArray, "VIEW");
		return action;
	}
	
	/**
	 * Returns the {@link Action} object corresponding
	 * to the Create from existing action.
	 */
	public Action createFromExistingAction(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action;
		
		List permissionsArray = new ArrayList();
		permissionsArray.add("_access");
		
		// Render the action
		action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"CFE");
		return action;
	}
	
	/**
	 * Returns the {@link Action} object corresponding
	 * to the Cash View Detail action.
	 */
	public Action cashDetailActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action;
		List permissionsArray = new ArrayList();
		permissionsArray.add("_access");
		action = setAction(record, listDef, candidateURLParameters,
				permissionsArray, "DETAIL");
		return action;
	}
	
	/**
	 * Returns the view <code>Action</code> of a future dated transaction,
	 * which needs the "_access" permission.
	 */
	public Action futureDatedViewActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {

		Action action = null;
		List permissionsArray = new ArrayList();
		permissionsArray.add("_access");
		action = setAction(record, listDef, candidateURLParameters,
				permissionsArray, "VIEW");
		return action;
	}
	
	
	/**
	 * Returns the {@link Action} object corresponding
	 * to the future dated detail action.
	 */
	public Action futureDatedDetailActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action = null;
		List permissionsArray = new ArrayList();
		permissionsArray.add("_access");
		action = setAction(record, listDef, candidateURLParameters,
				permissionsArray, "DETAIL");
		return action;
	}
	

	/**
	 * Returns the view <code>Action</code> of a beneficiary,
	 * which needs the permission to access customer beneficiaries.
	 */
	@Override
	public Action beneficiaryViewActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action = null;
		List permissionsArray = new ArrayList();
		// These full names reach getBeneficiaryActionsList unchanged only when PRODUCT_CODE is
		// absent and OPTION has a value; with PRODUCT_CODE present the product code would be
		// prefixed to them.
		permissionsArray.add("access_customer_beneficiary_mc");
		action = setAction(record, listDef, candidateURLParameters,
				permissionsArray, "VIEW");
		return action;
	}
	

	/**
	 * Returns the view <code>Action</code> of a bill,
	 * which needs the "_access" permission.
	 */
	public Action billViewActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action = null;
		List permissionsArray = new ArrayList();
		permissionsArray.add("_access");
		action = setAction(record, listDef, candidateURLParameters,
				permissionsArray, "BILL_VIEW");
		return action;
	}
	
	 /**
		 * Returns the document edit <code>Action</code>,
		 * which needs the "_save" permission.
		 */
		@Override
		public Action docEditActionName(Record record, ListDef listDef,
				Map candidateURLParameters) {
			
			// The document edit action has no status check; only the _save permission decides its
			// name.
			List permissionsArray = new ArrayList();
			permissionsArray.add("_save");
			Action action = new Action();
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"DOC_EDIT");
			return action;
		}

	/**
	 * This method checks if name of <code>Action</code>
	 * related to a transaction to approve or not:
	 * - check if the transaction is in status
	 * 02 otherwise the 
	 * <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 */
	@Override
	public Action approveActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action = new Action();
		// retrieve field tnx_stat_code which should be equals to 02
		String tnxStatCode = retrieveTransactionStatusCodeField(record,
				listDef, candidateURLParameters);
		
		List permissionsArray = new ArrayList();
		permissionsArray.add("_approve");
		// Only status 02 names the action; with the _approve suffix, e.g. product FT and
		// sub-product TINT, the name checked is ft_tint_approve.
		if (StringUtils.isNotBlank(tnxStatCode)
				&& "02".equalsIgnoreCase(tnxStatCode)) {
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"APPROVE");
		}
		return action;
	}
	

	
	/**
	 * Returns the approve <code>Action</code> of a cash transaction,
	 * which needs the "_approve" permission.
	 */
	@Override
	public Action cashApproveActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		// Cash approve has no status check, unlike approveActionName.
		Action action = null;
		List permissionsArray = new ArrayList();
		permissionsArray.add("_approve");
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"APPROVE");
		return action;
	}
	
	@Override
	public Action rejectDeleteActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action = new Action();
			
		
		List permissionsArray = new ArrayList();
		// Named DISCARD but checked with _rejected_maintain; setActionPermisson keeps the
		// sub-product out for that suffix, so FT with sub-product TINT checks
		// ft_rejected_maintain.
		permissionsArray.add("_rejected_maintain");
		action = setAction(record, listDef, candidateURLParameters,
				permissionsArray, "DISCARD");
		return action;
	}

	/**
	 * This method checks if name of <code>Action</code>
	 * related to a beneficiary to approve or not:
	 * - check if the beneficiary is in status
	 * 02 otherwise the 
	 * <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 */
	@Override
	public Action beneficiaryApproveActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action = new Action();
		// retrieve field tnx_stat_code which should be equals to 02
		String tnxStatCode = retrieveTransactionStatusCodeField(record,
				listDef, candidateURLParameters);
		
		List permissionsArray = new ArrayList();
		permissionsArray.add("approve_customer_beneficiary_mc");
		// Same status 02 rule as approveActionName but with the full beneficiary approve
		// permission.
		if (StringUtils.isNotBlank(tnxStatCode)
				&& "02".equalsIgnoreCase(tnxStatCode)) {
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"APPROVE");
		}
		return action;
	}
	
	/**
	 * This method checks if name of <code>Action</code>
	 * related to a loan to approve or not:
	 * - check if the loan is in status
	 * 02 otherwise the 
	 * <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 */
	public Action loanApproveActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action = new Action();
		// retrieve field tnx_stat_code which should be equals to 02
		String tnxStatCode = retrieveTransactionStatusCodeField(record,
				listDef, candidateURLParameters);

		List permissionsArray = new ArrayList();
		permissionsArray.add("_approve");
		// Same status 02 rule as approveActionName, with the LN_APPROVE name.
		if (StringUtils.isNotBlank(tnxStatCode)
				&& "02".equalsIgnoreCase(tnxStatCode)) {
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"LN_APPROVE");
		}
		return action;
	}
	
	/**
	 * This method checks if name of <code>Action</code>
	 * related to a transaction to return or not:
	 * - check if the transaction is in status
	 * 02 otherwise the 
	 * <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 */
	@Override
	public Action returnActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {

		Action action = new Action();
		// retrieve field tnx_stat_code which should be equals to 02
		String tnxStatCode = retrieveTransactionStatusCodeField(record,
				listDef, candidateURLParameters);

		
		List permissionsArray = new ArrayList();
		permissionsArray.add("_approve");
		// Return shares the _approve permission and the status 02 condition with approve.
		if (StringUtils.isNotBlank(tnxStatCode)
				&& "02".equalsIgnoreCase(tnxStatCode)) {
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"RETURN");
		}
		return action;
	}
	
	
	/**
	 * This method checks if name of <code>Action</code>
	 * related to a beneficiary to return or not:
	 * - check if the beneficiary is in status
	 * 02 otherwise the 
	 * <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 */
	@Override
	public Action beneficiaryReturnActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {

		Action action = new Action();
		// retrieve field tnx_stat_code which should be equals to 02
		String tnxStatCode = retrieveTransactionStatusCodeField(record,
				listDef, candidateURLParameters);

		
		List permissionsArray = new ArrayList();
		// Return and reject for beneficiaries both use the revert permission.
		permissionsArray.add("revert_customer_beneficiary_mc");
		if (StringUtils.isNotBlank(tnxStatCode)
				&& "02".equalsIgnoreCase(tnxStatCode)) {
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"RETURN");
		}
		return action;
	}
	
	/**
	 * This method checks if name of <code>Action</code>
	 * related to a beneficiary to reject or not:
	 * - check if the beneficiary is in status
	 * 02 otherwise the 
	 * <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 */
	public Action beneficiaryRejectActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {

		Action action = new Action();
		// retrieve field tnx_stat_code which should be equals to 02
		String tnxStatCode = retrieveTransactionStatusCodeField(record,
				listDef, candidateURLParameters);

		
		List permissionsArray = new ArrayList();
		permissionsArray.add("revert_customer_beneficiary_mc");
		if (StringUtils.isNotBlank(tnxStatCode)
				&& "02".equalsIgnoreCase(tnxStatCode)) {
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"REJECT");
		}
		return action;
	}
	
	/**
	 * This method checks if name of <code>Action</code>
	 * related to a transaction to view (detail) or not:
	 * - detail view allowed when the record has a transaction
	 * or product status code.
	 */
	public Action detailActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {

		Action action = new Action();
		// retrieve field tnx_stat_code
		String tnxStatCode = retrieveTransactionStatusCodeField(record,
				listDef, candidateURLParameters);
		String prodStatCode = retrieveProductStatCodeField(record,
				listDef, candidateURLParameters);
		List permissionsArray = new ArrayList();
		permissionsArray.add("_access");
		
		// Either code is enough: a row with a blank transaction status but product status 03 still
		// gets the detail action.
		if (StringUtils.isNotBlank(tnxStatCode)
				|| StringUtils.isNotBlank(prodStatCode)) {
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"DETAIL");
		}
		return action;
	}
	
	/**
	 * This method checks if name of <code>Action</code>
	 * related to a transaction to delete or not:
	 * - transaction type "01": "Remove" for product BK, otherwise "Delete".
	 * - other transaction types: "Remove".
	 * - no transaction type: "Delete" for BK / BLFP records in product status F3.
	 */
	public Action deleteActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {

		Action action = new Action();
		// retrieve field tnx_type_code
		String tnxTypeCode = record.get(
				listDef.getColumn("tnx_type_code")).toString();
		String productCode = record.get(
				listDef.getColumn("product_code")).toString();
		String subProductCode = record.get(
				listDef.getColumn("sub_product_code")).toString();
		String prodStatCode = record.get(
				listDef.getColumn("prod_stat_code")).toString();
		List permissionsArray = new ArrayList();
		// Every branch below uses the _rejected_maintain suffix, and setAction drops the
		// sub-product for both names chosen here.
		permissionsArray.add("_rejected_maintain");

		// Type 01 gives REMOVE_REJECTED for BK and DELETE_REJECTED otherwise; any other non-blank
		// type gives REMOVE_REJECTED; a blank type gives DELETE_REJECTED only for BK, sub-product
		// BLFP and product status F3, and otherwise the action stays unnamed.
		if (StringUtils.isNotBlank(tnxTypeCode)) {
			if ("01".equalsIgnoreCase(tnxTypeCode))
			{
				if (StringUtils.isNotBlank(productCode) && "BK".equalsIgnoreCase(productCode))
				{
					action = setAction(
							record,
							listDef,
							candidateURLParameters,
							permissionsArray,
							"REMOVE_REJECTED");
				}
				else
				{
					action = setAction(
							record,
							listDef,
							candidateURLParameters,
							permissionsArray,
							"DELETE_REJECTED");
				}
			}
			else {
				action = setAction(
						record,
						listDef,
						candidateURLParameters,
						permissionsArray,
						"REMOVE_REJECTED");
			}
		}
		else if (StringUtils.isNotBlank(productCode)  && "BK".equalsIgnoreCase(productCode)
				&& StringUtils.isNotBlank(subProductCode) && "BLFP".equalsIgnoreCase(subProductCode) 
				&& StringUtils.isNotBlank(prodStatCode)&& "F3".equalsIgnoreCase(prodStatCode))
		{
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"DELETE_REJECTED");
		}
		return action;
	}

	/**
	 * Returns the detail <code>Action</code> of a beneficiary,
	 * which needs the permission to access customer beneficiaries.
	 */
	@Override
	public Action beneficiaryDetailActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {

		Action action = new Action();
		
		
		List permissionsArray = new ArrayList();
		permissionsArray.add("access_customer_beneficiary_mc");
				
				action = setAction(
						record,
						listDef,
						candidateURLParameters,
						permissionsArray,
						"DETAIL"); 
			
		return action;
	}
	
	
	@Override
	public Action getFacilityDetailsAction(Record record, ListDef listDef,
			Map candidateURLParameters) {
		 Action action = new Action();
			List permissionsArray = new ArrayList();
			permissionsArray.add("_access");
			// Facility detail uses the multi-entity check, so the user needs _access for each
			// entity listed in the row.
			action = setAction(
					record,
					listDef,
					candidateURLParameters, 
					permissionsArray, 
					"FACILITYDETAIL",
					true); 
		
		
		return action;
	}
	/**
	 * This method checks if name of <code>Action</code>
	 * related to a transaction to amend or not:
	 * - check if the product status code of the record is set and
	 * different from 01, 02, 10, 98, 78 or 79
	 * otherwise the <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 * - when amendments are restricted and one is already pending,
	 * the "AMEND_PENDING" action is returned instead of "AMEND".
	 */
	@Override
	public Action amendActionName(Record record, ListDef listDef,
			Map candidateURLParameters) throws GTPException {
		Action action = new Action();
		
		// retrieve field prod_stat_code
		String prodStatCode = retrieveProductStatCodeField(
				record, listDef, candidateURLParameters);
		List permissionsArray = new ArrayList();
		permissionsArray.add("_save");
		
		// Amend needs a non-blank product status other than 01, 02, 10, 98, 78 and 79.
		if (StringUtils.isNotBlank(prodStatCode)
				&& !"01".equalsIgnoreCase(prodStatCode)
				&& !"02".equalsIgnoreCase(prodStatCode)
				&& !"10".equalsIgnoreCase(prodStatCode)
				&& !"98".equalsIgnoreCase(prodStatCode)
				&& !"78".equalsIgnoreCase(prodStatCode)
				&& !"79".equalsIgnoreCase(prodStatCode)){
			String companyId = GTPSecurityCheck.getCompany_id(
					listDef.getRunData()).toString();
			String refId = record.getColumnValue(
					"ref_id").toString();
			String productCode = retrieveProductCodeField(
					record, listDef, candidateURLParameters);
			
			// When TRADE_AMEND_RESTRICTED is off, the pending-amendment lookup is skipped through
			// short-circuit evaluation and the action is always AMEND; when it is on and a pending
			// amendment exists, the name becomes AMEND_PENDING.
			if(DefaultResourceProvider.TRADE_AMEND_RESTRICTED 
			   && Utils.hasAmendPendingTransaction(companyId, productCode, refId)){
				action = setAction(
						record,
						listDef,
						candidateURLParameters,
						permissionsArray,
						"AMEND_PENDING");
			}
			else{
				action = setAction(
						record,
						listDef,
						candidateURLParameters,
						permissionsArray,
						"AMEND");
			}
		}
		return action;
	}
	
	/**
	 * Check for Amend Release action
	 * 
	 * @return - action to be displayed
	 * @throws GTPException
	 */
	public Action amendReleaseActionName(Record record, ListDef listDef, Map candidateURLParameters) throws GTPException {
		Action action = new Action();

	    String prodStatCode = retrieveProductStatCodeField(record, listDef,
				candidateURLParameters);
	    List permissionsArray = new ArrayList();
	    permissionsArray.add("_save");
	    // The utilised-amount lookup runs before the status test, so it is done for every row
	    // passed here.
	    boolean amountAvailable = isAmtAvailableForAmendRelease(record);
	    // Release adds status 34 to the amend exclusions and requires amt minus the utilised
	    // amount to be above zero.
	    if (StringUtils.isNotBlank(prodStatCode) && !"01".equalsIgnoreCase(prodStatCode) && 
	        !"02".equalsIgnoreCase(prodStatCode) && !"10".equalsIgnoreCase(prodStatCode) && 
	        !"98".equalsIgnoreCase(prodStatCode) && !"78".equalsIgnoreCase(prodStatCode) && 
	        !"79".equalsIgnoreCase(prodStatCode) && !"34".equalsIgnoreCase(prodStatCode) && amountAvailable)  {
	      action = setAction(record, listDef, candidateURLParameters, permissionsArray, "AMEND_RELEASE");
	    }
	    return action;
	}
	
	/**
	 * Check for Message action
	 * 
	 * @return - action to be displayed
	 */
	public Action messageActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();

		String prodStatCode = retrieveProductStatCodeField(record, listDef,
				candidateURLParameters);
		List permissionsArray = new ArrayList();
		permissionsArray.add("_save");
	    // Message needs a non-blank product status other than 01, 02 and 10.
	    if (StringUtils.isNotBlank(prodStatCode) && !"01".equalsIgnoreCase(prodStatCode) && 
	        !"02".equalsIgnoreCase(prodStatCode) && !"10".equalsIgnoreCase(prodStatCode)) {
	      action = setAction(record, listDef, candidateURLParameters, permissionsArray, "MESSAGE");
	    }
	    return action;
	}
	
	/** 
	 * Check for Correspondence action
	 * 
	 * @return - action to display
	 */
	public Action correspondenceActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();

		String prodStatCode = retrieveProductStatCodeField(record, listDef, 
				candidateURLParameters);
		
		List permissionsArray = new ArrayList();
        permissionsArray.add("_save");
		
        if (StringUtils.isNotBlank(prodStatCode) && !"01".equalsIgnoreCase(prodStatCode) && 
		        !"02".equalsIgnoreCase(prodStatCode) && !"10".equalsIgnoreCase(prodStatCode) && 
		        !"98".equalsIgnoreCase(prodStatCode) && !"78".equalsIgnoreCase(prodStatCode) && 
		        !"79".equalsIgnoreCase(prodStatCode)) {
		      action = setAction(record, listDef, candidateURLParameters, permissionsArray, "CORRESPONDENCE");
		    }
	    return action;
	}
	
	/**
	 * Check for Remittance action
	 * 
	 * @return - the action to display
	 */
	public Action remittanceActionName(Record record, ListDef listDef, Map candidateURLParameters) throws GTPException {
		Action action = new Action();

		String prodStatCode = retrieveProductStatCodeField(record, listDef, 
				candidateURLParameters);
		
		boolean isAmtAvailable = isAmtAvailableForRemittanceLetterCreation(record);
		  // A null lc_type is treated as empty, which is not 01, so the remittance action stays
		  // unnamed.
		  String lcType = record.getColumnValue("lc_type") != null ? 
				  record.getColumnValue("lc_type").toString() : "";
		  
		  boolean isLCtypeStandard = "01".equalsIgnoreCase(lcType);
		  
		  List permissionsArray = new ArrayList();
		  permissionsArray.add("_save");
		  // All four must hold: available amount above zero, lc_type 01, and a non-blank product
		  // status other than 10.
		  if (isAmtAvailable && isLCtypeStandard && 
		    StringUtils.isNotBlank(prodStatCode) && !"10".equalsIgnoreCase(prodStatCode)) {
		    action = setAction(record, listDef, candidateURLParameters, permissionsArray, "REMITTANCE_LETTER");
		  }
		  return action;
	}

	
	/**
	 *
	 * Check Record for Repayment Action
	 *
	 * @param record
	 * @param listDef
	 * @param candidateURLParameters
	 */
	public Action repaymentActionName(Record record, ListDef listDef, Map candidateURLParameters) throws GTPException{
		Action action = new Action();

		String prodStatCode = retrieveProductStatCodeField(record, listDef, 
				candidateURLParameters);
		
		List permissionsArray = new ArrayList();
        permissionsArray.add("_save");
		
        if (StringUtils.isNotBlank(prodStatCode) && !"01".equalsIgnoreCase(prodStatCode) && 
		        !"02".equalsIgnoreCase(prodStatCode) && !"10".equalsIgnoreCase(prodStatCode)) {
        	
        	// ref_id and fin_liab_amt must be present; fin_liab_amt is parsed as a double, so
        	// non-numeric text throws NumberFormatException.
        	String refId = record.getColumnValue("ref_id").toString();
        	
        	BigDecimal liabAmt = BigDecimal.valueOf(Double.parseDouble(
        			record.getColumnValue("fin_liab_amt").toString()));
        	
        	String productCode = retrieveProductCodeField(record, listDef,
    				candidateURLParameters);
        	
        	// The action name is whatever Utils.checkRepaymentRequestStatus returns for the
        	// liability, reference and product, so it can differ between rows.
        	String repaymentActionStatus = Utils.checkRepaymentRequestStatus(liabAmt,refId,productCode);
	        action = setAction(record, listDef, candidateURLParameters, permissionsArray, repaymentActionStatus);
		}
		
		return action;
	}

	/**
	 * Check for RequestSettlement action
	 * 
	 * @return - the action to be shown
	 */
	public Action requestSettlementActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();

		String prodStatCode = retrieveProductStatCodeField(record, listDef, 
				candidateURLParameters);
		
		List permissionsArray = new ArrayList();
        permissionsArray.add("_save");
		
        // Request settlement uses the same status exclusions as correspondence.
        if (StringUtils.isNotBlank(prodStatCode) && !"01".equalsIgnoreCase(prodStatCode) && 
		        !"02".equalsIgnoreCase(prodStatCode) && !"10".equalsIgnoreCase(prodStatCode) && 
		        !"98".equalsIgnoreCase(prodStatCode) && !"78".equalsIgnoreCase(prodStatCode) && 
		        !"79".equalsIgnoreCase(prodStatCode)) {
		      action = setAction(record, listDef, candidateURLParameters, permissionsArray, "REQUESTSETTLEMENT");
		    }
	    return action;
	}
	
	/**
	 * Return the entity action button
	 * 
	 * @return the action, with a null name if the action must not be shown
	 */
	public Action setEntityActionName(Record record, ListDef listDef, Map candidateURLParameters) throws GTPException {
		List permissionsArray = new ArrayList();
		permissionsArray.add("_save");
		permissionsArray.add("_entity_maintain");
		// The action is built first; the name is cleared below when the user has at most one
		// entity for the product.
		Action action = setAction(record, listDef, candidateURLParameters, 
				permissionsArray, "SET_ENTITY");
		
		RunData data = listDef.getRunData();
		
		// PRODUCT_CODE must be present here because it is read without a containsKey test.
		URLParameter par = (URLParameter) candidateURLParameters
			.get("PRODUCT_CODE");
		if (par.getColumn() != null) {
			SimpleField productCodeField = record.get(listDef
					.getColumn(par.getColumn()));
			SimpleField subProductCodeField = retrieveSubProductCodeField(record, listDef, 
					candidateURLParameters, listDef.getRunData());
			
			// The entity count is cached in the request parameters after the first lookup
			if( data.getParameters().getInt("entity_size", -1) == -1){
						
				// Runs only when entity_size has not been stored yet for this request; entities
				// are looked up for the row's product and sub-product codes.
				List<Entity> entityList = 
					((GTPRunData)data).getGtpUser().
					getEntities(productCodeField.toString(), 
							(subProductCodeField != null ? 
									subProductCodeField.toString(): null));
								
				// Zero or one entity hides the action by clearing its name.
				if (entityList.size() <= 1)
					action.setName(null);
				Integer entitySize = entityList.size();
				// The count is stored as a request parameter, so later rows of the same request
				// reuse it; it is not keyed by product, so those rows see the count found for the
				// first row's product and sub-product.
				data.getParameters().setString("entity_size", entitySize.toString());
				}
			else if(data.getParameters().getInt("entity_size", -1) <= 1){
				
				action.setName(null);
			}
		}
		return action;
	}
	
	/**
	 * Return the Reference action button
	 * 
	 * @return the action, with a null name if the action must not be shown
	 */
	public Action setReferenceActionName(Record record, ListDef listDef, Map candidateURLParameters) {
	    List permissionsArray = new ArrayList();
	    permissionsArray.add("_save");
	    permissionsArray.add("_reference_maintain");
	    
	    Action action = setAction(record, listDef, candidateURLParameters, permissionsArray, "SET_REFERENCE");
	    // Hidden when the ListDef has no cust_ref_id column or the row already has a reference;
	    // only rows with an empty reference keep the action.
	    if (listDef.getColumn("cust_ref_id") == null) {
	      action.setName(null);
	    } else {
	      SimpleField custRef = record.get(listDef.getColumn("cust_ref_id"));
	      if (StringUtils.isNotEmpty(custRef.toString())) {
	        action.setName(null);
	      }
	    }
	    return action;
	}
	
	/**
	 * Check for Cancel Action
	 * 
	 * @return - The action, or an empty action if it must not be shown to the user
	 */
	public Action cancelActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();
	    String prodStatCode = retrieveProductStatCodeField(record, listDef, 
	        candidateURLParameters);
	    String tnxStatCode = retrieveTransactionStatusCodeField(record, listDef, 
	        candidateURLParameters);
	    
	    List permissionsArray = new ArrayList();
	    permissionsArray.add("_save");
	    
	    // Either test is enough: a row with product status 06 fails the product test, but
	    // transaction status 01 passes the transaction test and the action is offered.
	    if (checkProductStatusCode(prodStatCode) || 
	        checkTransactionStatusCode(tnxStatCode)) {
	      action = setAction(record, listDef, candidateURLParameters, permissionsArray, 
	          "CANCEL");
	    }
		return action;
	}
	
	public Action futureDatedCancelActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();
	    
	    List permissionsArray = new ArrayList();
	    // No status check; setActionPermisson keeps the sub-product out of the name for this
	    // suffix.
	    permissionsArray.add("_postdated_transaction_cancel");
	    
	    action = setAction(record, listDef, candidateURLParameters, permissionsArray, 
	          "FUTURECANCEL");
	    
		return action;
	}
	
	public Action beneficiaryCancelActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();
		
		String tnxStatCode = retrieveTransactionStatusCodeField(record, listDef, 
	        candidateURLParameters);
	    
	    List permissionsArray = new ArrayList();
	    permissionsArray.add("modify_customer_beneficiary_mc");
	    
	    // Only the transaction status test applies: any non-blank status other than 09 allows the
	    // beneficiary cancel.
	    if (checkTransactionStatusCode(tnxStatCode)) {
	      action = setAction(record, listDef, candidateURLParameters, 
	          permissionsArray, "CANCEL");
	    }
	    return action;
	}
	
	/**
	 * @param prodStatCode
	 * @return true if the product status code allows a cancellation
	 */
	private boolean checkProductStatusCode(String prodStatCode) {
		boolean isValid = false;
		// Valid for a non-blank status outside 01, 02, 10, 98, 78, 79, 06 and 81.
		if ((StringUtils.isNotBlank(prodStatCode) && !"01".equalsIgnoreCase(prodStatCode) && 
		        !"02".equalsIgnoreCase(prodStatCode) && !"10".equalsIgnoreCase(prodStatCode) && 
		        !"98".equalsIgnoreCase(prodStatCode) && !"78".equalsIgnoreCase(prodStatCode) && 
		        !"79".equalsIgnoreCase(prodStatCode) && !"06".equalsIgnoreCase(prodStatCode) && 
		        !"81".equalsIgnoreCase(prodStatCode) ) ) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * @param tnxStatCode
	 * @return true if the transaction status code allows a cancellation
	 */
	private boolean checkTransactionStatusCode(String tnxStatCode) {
		boolean isValid = false;
		// Valid for any non-blank transaction status except 09.
		if (StringUtils.isNotBlank(tnxStatCode) && !"09".equalsIgnoreCase(tnxStatCode)) {
		      isValid = true;
		    }
		return isValid;
	}

	
	/**
	 * Check for CopyFrom action
	 * 
	 * @return - the action object to display
	 */
	public Action copyFromActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();

		String prodStatCode = retrieveProductStatCodeField(record, listDef,
				candidateURLParameters);
		
		List permissionsArray = new ArrayList();
	    permissionsArray.add("_save");
	      
	    // Copy needs a non-blank product status other than 01, 02 and 10.
	    if (StringUtils.isNotBlank(prodStatCode) && !"01".equalsIgnoreCase(prodStatCode) && 
	        !"02".equalsIgnoreCase(prodStatCode) && !"10".equalsIgnoreCase(prodStatCode)) {
	      action = setAction(record, listDef, candidateURLParameters, permissionsArray, "COPY");
	    } 
	    return action;
	}
	
	/**
	 * Check for CopyFrom action for cash
	 * 
	 * @return - the action object to display
	 */
	public Action cashCopyFromActionName(Record record, ListDef listDef, Map candidateURLParameters) {
	    List permissionsArray = new ArrayList();
	    permissionsArray.add("_save");
	    // The cash copy has no status check and returns whatever setAction produced.
	    return setAction(record, listDef, candidateURLParameters, permissionsArray, "COPY");
	}
	
	/**
	 * Compute the terminate action from the given record
	 * 
	 * @param record
	 *            the {@link Record} instance to apply computation on
	 * @param listDef
	 *            the list definition
	 * @param candidateURLParameters
	 *            the current candidates URL parameters
	 * @return the terminate action
	 */
	public Action terminateActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();
		List permissionsArray = new ArrayList();
		// No status check; setActionPermisson keeps the sub-product out of the name for this
		// suffix.
		permissionsArray.add("_recurringpayment_terminate");
		action = setAction(record, listDef, candidateURLParameters, permissionsArray, "TERMINATE");
		return action;
	}
	
	/**
	 * Compute the recurring view action from the given record
	 * 
	 * @param record
	 * @param listDef
	 * @param candidateURLParameters
	 */
	public Action recurringViewActionName(Record record, ListDef listDef, Map candidateURLParameters){
		Action action = new Action();
	    String prodStatCode = retrieveProductStatCodeField(record, listDef, 
	        candidateURLParameters);
	    List permissionsArray = new ArrayList();
	    permissionsArray.add("_access");
	    // Both recurring actions are named only when the row has a non-blank product status.
	    if (StringUtils.isNotBlank(prodStatCode)) {
	      action = setAction(record, listDef, candidateURLParameters, permissionsArray, "VIEW");
	    }
	    return action;
	}
	
	/**
	 * Check for detail action
	 * 
	 * @return - the action object to display
	 */
	public Action recurringDetailActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();
		String prodStatCode = retrieveProductStatCodeField(record, listDef, 
		        candidateURLParameters);
	    List permissionsArray = new ArrayList();
	    permissionsArray.add("_access");
	    if (StringUtils.isNotBlank(prodStatCode)) {
	      action = setAction(record, listDef, candidateURLParameters, permissionsArray, "DETAIL");
	    }
		return action;
	}
	
	/**
	 * Check for response action
	 * 
	 * @return - the action object to display
	 */
	public Action respondActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();
		// Respond requires a non-blank action-required code from the ACTION_REQ_CODE parameter;
		// the row's status is tested by the caller.
		String actionReqCode = retriveActionReqCodeField(record, listDef, 
		        candidateURLParameters);
	    List permissionsArray = new ArrayList();
	    permissionsArray.add("_save");
	    if (StringUtils.isNotBlank(actionReqCode)) {
	      action = setAction(record, listDef, candidateURLParameters, permissionsArray, "RESPOND");
	    } 
	  return action;
	}
	
	/**
	 * Check for Discrepant action
	 * 
	 * @return - the action object to display
	 */
	public Action discrepantActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();
		String prodStatCode = retrieveProductStatCodeField(record, listDef, 
		        candidateURLParameters);
	    List permissionsArray = new ArrayList();
	    
	    permissionsArray.add("_save");
	    
	    // Discrepant is named only for product status 12.
	    if (StringUtils.isNotBlank(prodStatCode) && "12".equalsIgnoreCase(prodStatCode)) {
	        action = setAction(record, listDef, candidateURLParameters, permissionsArray, "DISCREPANT");
	    } 
	    return action;
	}
	
	
	/**
	 * Returns an action for deleting master record(product and referenceid) from database
	 * 
	 * @param record
	 * @param listDef
	 * @param candidateURLParameters
	 * @param screenName
	 * @return Action
	 */
	public Action masterDeleteAction(Record record, ListDef listDef, Map candidateURLParameters, String screenName){

		// No permission check is made and no name is set; only the link parameters, image and alt
		// are filled.
		Action action = new Action();
		Map decodedURLParameters = new HashMap();
		URLParameter par=null;
		decodedURLParameters.put("SCREEN", screenName);

		if (candidateURLParameters.containsKey("REFERENCE_ID")) {
			par = (URLParameter) candidateURLParameters
					.get("REFERENCE_ID");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("referenceid", field.toString());
			}
		}

		if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
			par = (URLParameter) candidateURLParameters
					.get("PRODUCT_CODE");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("productcode", field.toString());
			}

		}
		
		// The option and operation are fixed, while referenceid and productcode are taken from the
		// mapped columns when present.
		decodedURLParameters.put("option", "FULL_DELETE");
		decodedURLParameters.put("operation", "LIST_INQUIRY");
		
		action.setParameters(decodedURLParameters);

		action.image = "TRASH";
		action.alt = "ACTION_USER_DELETE";

		return action;
	}
	
	
	/**
	 * @param record
	 * @param listDef
	 * @param candidateURLParameters
	 * @param screenName
	 */
	public Action masterLicenseLinkAction(Record record, ListDef listDef, Map candidateURLParameters, String screenName) {
		
		Action action = new Action();
		Map decodedURLParameters = new HashMap();
		decodedURLParameters.put("SCREEN", screenName);
		if (candidateURLParameters.containsKey("REFERENCE_ID")) {
			URLParameter par = (URLParameter) candidateURLParameters
					.get("REFERENCE_ID");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("referenceid", field.toString());
			}
		}
		if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters
					.get("PRODUCT_CODE");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("productcode", field.toString());
			}
		}
		if (candidateURLParameters.containsKey("SUB_PRODUCT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters
					.get("SUB_PRODUCT_CODE");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("subproductcode", field.toString());
			}
		}
		// The option is set to LS_LINKED_PRODUCTS whenever OPTION_CODE exists, whatever its
		// binding code.
		if(candidateURLParameters.containsKey("OPTION_CODE")){
			decodedURLParameters.put("option", "LS_LINKED_PRODUCTS");
		}
		action.setParameters(decodedURLParameters);

		action.image = "PIC_LIST";
		action.alt = "ALT_LS_LINKED_TNX";
		
		return action;
	}
	
	/**
	 * This function will return the history button for a given list item
	 * 
	 * @param record
	 * @param listDef
	 * @param candidateURLParameters
	 * @param screenName
	 */
	public Action masterHistoryAction(Record record, ListDef listDef, Map candidateURLParameters, String screenName){

		Action action = new Action();
		Map decodedURLParameters = new HashMap();
		// The ListDef must define product_code and sub_product_code columns; these values feed the
		// angular product check below.
		String productCode = record.get(listDef.getColumn("product_code")).toString();
		String subProductCode = record.get(listDef.getColumn("sub_product_code")).toString();
		// The company id may be null; the angular check is then skipped.
		Integer companyId = GTPSecurityCheck.getCompany_id(listDef.getRunData());
		
		URLParameter par=null;
		decodedURLParameters.put("SCREEN", screenName);
		if (candidateURLParameters.containsKey("REFERENCE_ID")) {
			par = (URLParameter) candidateURLParameters
					.get("REFERENCE_ID");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("referenceid", field.toString());
			}
		}
		if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
			par = (URLParameter) candidateURLParameters
					.get("PRODUCT_CODE");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("productcode", field.toString());
			} else if (par.getScript() != null) {
				// Evaluate the parameter script against the current row
				Interpreter intp = new Interpreter();
				// The parameter's script is run in a fresh BeanShell interpreter with the row
				// bound to the name row; on EvalError the error is logged and productcode is left
				// out.
				try{
					intp.set("row", record);
					decodedURLParameters.put("productcode", intp.eval (par.getScript()).toString());
				}catch(EvalError e){
					LOG.error("Error while evaluating the URL Parameter Script : "+par.getScript());
				}
			}
		}
		if (candidateURLParameters.containsKey("SUB_PRODUCT_CODE")) {
			par = (URLParameter) candidateURLParameters
					.get("SUB_PRODUCT_CODE");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("subproductcode", field.toString());
			}
		}

		if (candidateURLParameters.containsKey("CHILD_PRODUCT_CODE")) {
			par = (URLParameter) candidateURLParameters
					.get("CHILD_PRODUCT_CODE");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("childproductcode", field.toString());
			}
		}
		// With PAYMENT_INQUIRY present the link opens the payment history (PAYMENTHISTORY /
		// LIST_PAYMENT); otherwise HISTORY / LIST_INQUIRY.
		if (candidateURLParameters.containsKey("PAYMENT_INQUIRY")) {
			decodedURLParameters.put("option", "PAYMENTHISTORY");
			decodedURLParameters.put("operation", "LIST_PAYMENT");
		} else {
			decodedURLParameters.put("option", "HISTORY");
			decodedURLParameters.put("operation", "LIST_INQUIRY");
		}

		try {
			// For angular products, subproductcode is overwritten with the sub_product_code column
			// value; a GTPException from the check is logged and the earlier value kept.
			if (companyId != null && UXUtils.isAngularProductUrl(productCode, subProductCode, companyId)
					&& candidateURLParameters.containsKey("SUB_PRODUCT_CODE")) {
				decodedURLParameters.put("subproductcode", subProductCode);
			}
		} catch (GTPException e) {
			LOG.error("Error while checking for angular products ", e);
		}
		action.setParameters(decodedURLParameters);

		action.image = "HISTORY";
		action.alt = "ALT_HISTORY_TNX";
		
		return action;

	}
	
	/**
	 * This function will return the reporting button for a given list item
	 * 
	 * @param record
	 * @param listDef
	 * @param candidateURLParameters
	 * @param screenName
	 */
	public Action masterReportingAction(Record record, ListDef listDef, Map candidateURLParameters, String screenName){

		Action action = new Action();
		Map decodedURLParameters = new HashMap();
		URLParameter par=null;
		decodedURLParameters.put("SCREEN", screenName);
		if (candidateURLParameters.containsKey("REFERENCE_ID")) {
			par = (URLParameter) candidateURLParameters
					.get("REFERENCE_ID");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("referenceid", field.toString());
			}
		}
		
		if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
			par = (URLParameter) candidateURLParameters
					.get("PRODUCT_CODE");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("productcode", field.toString());
			} else if (par.getScript() != null) {
				// Evaluate the parameter script against the current row
				Interpreter intp = new Interpreter();
				try{
					intp.set("row", record);
					decodedURLParameters.put("productcode", intp.eval (par.getScript()).toString());
				}catch(EvalError e){
					LOG.error("Error while evaluating the URL Parameter Script : "+par.getScript());
				}
			}
		}
		if (candidateURLParameters.containsKey("SUB_PRODUCT_CODE")) {
			par = (URLParameter) candidateURLParameters
					.get("SUB_PRODUCT_CODE");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("subproductcode", field.toString());
			}
		}

		// With OPTION_CODE, the option is its resolved binding code, or no option at all when no
		// binding code is set; without OPTION_CODE it defaults to DETAILS.
		if (candidateURLParameters.containsKey("OPTION_CODE")) {
			par = (URLParameter) candidateURLParameters
					.get("OPTION_CODE");
			if (par.getBindingCode() != null) {
				String option = par.getBindingCode();
				decodedURLParameters.put("option", BindingCodesResourceProvider.getBindingCodeResource(option));
			}
		} else {
			decodedURLParameters.put("option", "DETAILS");
		}
		action.setParameters(decodedURLParameters);

		action.image = "DETAILS";
		action.alt = "ALT_DETAILS_TNX";
		
		return action;

	}


    /**
     * {@inheritDoc}
     */
    @Override
    public List createTransactionActions(final Record record, final ListDef listDef, final Map candidateURLParameters,
                                                     final String screenName, final String actionName,
                                                     final String actionValue) throws GTPException
    {
        /**
         * The list of actions to be created
         */
        final List actions = new ArrayList();

        Action action = null;

        /**
         * Enabled state of each action filter
         */
        Map<String, Boolean> filterActionsMapListdef = new HashMap<String, Boolean>();
        // One opt-in map serves every filter parameter in this method; all keys start as false and
        // only listed codes are set to true.
        filterActionsMapListdef.put("VEAR", Boolean.FALSE);
        filterActionsMapListdef.put("VCRD", Boolean.FALSE);
        filterActionsMapListdef.put("STMTD", Boolean.FALSE);
        filterActionsMapListdef.put("VDR", Boolean.FALSE);
        filterActionsMapListdef.put("VMD", Boolean.FALSE);
        filterActionsMapListdef.put("LN_VEAR", Boolean.FALSE);
        filterActionsMapListdef.put("BLFP_VEAR", Boolean.FALSE);
        filterActionsMapListdef.put("RD", Boolean.FALSE);
        filterActionsMapListdef.put("USER_AUDIT", Boolean.FALSE);
        filterActionsMapListdef.put("CANCEL", Boolean.FALSE);
        filterActionsMapListdef.put("CVDC", Boolean.FALSE);
        filterActionsMapListdef.put("VDC", Boolean.FALSE);
        filterActionsMapListdef.put("VDCRA", Boolean.FALSE);
        filterActionsMapListdef.put("REJECT_DEL", Boolean.FALSE);
        filterActionsMapListdef.put("CN_ACCEPT", Boolean.FALSE);
        filterActionsMapListdef.put("POA_ACCEPT", Boolean.FALSE);
        filterActionsMapListdef.put("VD", Boolean.FALSE);
        filterActionsMapListdef.put("CFE", Boolean.FALSE);

        /**
         * URL parameter currently examined
         */
        URLParameter par = null;

        // Check for VD
        if (candidateURLParameters.containsKey("ACTION_FILTER_VD"))
        {
            // VD codes come from the column attribute of ACTION_FILTER_VD.
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_VD");
            if (par.getColumn() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getColumn(), filterActionsMapListdef);
            }
        }
        // VD and CFE are checked before ACTION_FILTER and the other parameters are parsed, so
        // listing VD or CFE in those later parameters sets the flag too late to add these actions.
        if (filterActionsMapListdef.get("VD").booleanValue())
        {
            action = viewActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);
        }

        // Create from existing action
        if (candidateURLParameters.containsKey("ACTION_FILTER_CFE"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_CFE");
            if (par.getColumn() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getColumn(), filterActionsMapListdef);
            }
        }
        if (filterActionsMapListdef.get("CFE").booleanValue())
        {
            action = createFromExistingAction(record, listDef, candidateURLParameters);
            actions.add(action);
        }

        // JSON-defined actions follow the VD and CFE actions and come before all other flag
        // blocks.
        if ((StringUtils.isNotBlank(actionName)) && (actionName.equalsIgnoreCase("ACTIONS_LIST")))
        {
            handleActionsList(record, listDef, candidateURLParameters, actions, actionValue);
        }

        // Extract the action filter
        if (candidateURLParameters.containsKey("ACTION_FILTER"))
        {
            // Every later parameter feeds the same map; e.g. ACTION_FILTER=VEAR,CANCEL enables
            // both the VEAR group and the cancel action.
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // Extract the action filter for RD
        if (candidateURLParameters.containsKey("ACTION_FILTER_RD"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_RD");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // Extract the action filter for VDC
        if (candidateURLParameters.containsKey("ACTION_FILTER_VDC"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_VDC");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // Extract the action filter for VMD
        if (candidateURLParameters.containsKey("ACTION_FILTER_VMD"))
        {
            // The VMD flag is checked right after this parsing, so only codes from ACTION_FILTER,
            // ACTION_FILTER_RD, ACTION_FILTER_VDC and this parameter can enable it.
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_VMD");
            if (par.getColumn() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getColumn(), filterActionsMapListdef);
            }
        }
        // VMD adds view, detail and correspondence.
        if (filterActionsMapListdef.get("VMD").booleanValue())
        {
            action = viewActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            
            action = correspondenceActionName(record, listDef, candidateURLParameters);
            actions.add(action);
        }

        // Extract the action filter for VCRD
        if (candidateURLParameters.containsKey("ACTION_FILTER_VCRD"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_VCRD");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // Extract the action filter for Reject delete
        if (candidateURLParameters.containsKey("ACTION_FILTER_REJECTDELETE"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_REJECTDELETE");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // Extract the action filter for VDCRA
        if (candidateURLParameters.containsKey("ACTION_FILTER_VDCRA"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_VDCRA");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // Extract the action filter for view user audit log
        if (candidateURLParameters.containsKey("ACTION_USER_AUDIT"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_USER_AUDIT");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // Extract the action filter for the future dated cancel, view and detail actions
        if (candidateURLParameters.containsKey("ACTION_FILTER_CVDC"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_CVDC");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // Extract the action filter for cancel action
        if (candidateURLParameters.containsKey("ACTION_CANCEL"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_CANCEL");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // Extract the action filter for CN Accept action
        if (candidateURLParameters.containsKey("ACTION_FILTER_CN_ACCEPT"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_CN_ACCEPT");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // Extract the action filter for POA Accept action
        if (candidateURLParameters.containsKey("ACTION_FILTER_POA_ACCEPT"))
        {
            par = (URLParameter) candidateURLParameters.get("ACTION_FILTER_POA_ACCEPT");
            if (par.getValue() != null)
            {
                filterActionsMapListdef = getFilteredAction(par.getValue(), filterActionsMapListdef);
            }
        }

        // STMTD needs the FILE_UPLOAD_STATUS, ACCOUNT_NO and ENTITY parameters, all mapped to
        // columns; each is read without a containsKey test.
        if (filterActionsMapListdef.get("STMTD").booleanValue())
        {
            par = (URLParameter) candidateURLParameters.get("FILE_UPLOAD_STATUS");
            final URLParameter par1 = (URLParameter) candidateURLParameters.get("ACCOUNT_NO");
            final URLParameter par2 = (URLParameter) candidateURLParameters.get("ENTITY");
            String fileUploadStatusVal = "";
            String accountNoVal = "";
            String searchEntity = null;
            Account acc = null;
            boolean entityPermission = false;

            if (par.getColumn() != null)
            {
                fileUploadStatusVal = record.get(listDef.getColumn(par.getColumn())).toString();
                accountNoVal = record.get(listDef.getColumn(par1.getColumn())).toString();
                searchEntity = record.get(listDef.getColumn(par2.getColumn())).toString();

                final GTPUser user = (GTPUser) listDef.getRunData().getUser();
                // The entity is looked up by the row's entity value; when none is found, the
                // account property lookup below is made with a null entity id.
                final Entity entity = user.getEntity(searchEntity);
                final UserAccountSet userAccounts = user.getAccounts();

                // The statement may be downloaded when the user may view statements of the row's account
                final Iterator iterator = userAccounts.getAccounts().values().iterator();
                while (iterator.hasNext())
                {
                    acc = (Account) iterator.next();

                    // Accounts without an account number or id are skipped; the last matching
                    // account that grants View STMT sets the flag and nothing resets it.
                    if ((acc.getAccount_no().getValue() != null) && (acc.getAccount_id().getValue() != null))
                    {
                        if(acc.getAccount_no().getStringValue().equals(accountNoVal))
                        {
                            final List<String> viewStmt = userAccounts.getAccountProperties(acc.getAccount_id().getValue(),
                                                                                            entity == null ? null
                                                                                                          : entity.getEntity_id().getValue(),
                                                                                            "View STMT");
                            // Permission is granted only when the first returned View STMT
                            // property is exactly Y.
                            if (viewStmt.size() > 0 && viewStmt.get(0).equals("Y"))
                            {
                                entityPermission = true;
                            }
                        }
                    }
                }

                // The download is added only when the user may view statements for the row's
                // account and the upload status is exactly 2; downloadActionName then also
                // requires SE with sub-product ASTMT.
                if (entityPermission && fileUploadStatusVal.equals("2"))
                {
                    action = downloadActionName(record, listDef, candidateURLParameters);
                    actions.add(action);
                }
            }
        }

        // VEAR adds edit, approve, return, view and detail, then discard when a PRODUCT_CODE
        // column is mapped.
        if (filterActionsMapListdef.get("VEAR").booleanValue())
        {
            action = editActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = approveActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = returnActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = viewActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            SimpleField productCodeFieldValue = null;
            // PRODUCT_CODE must be present here because it is read without a containsKey test.
            par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
            if (par.getColumn() != null)
            {
                productCodeFieldValue = record.get(listDef.getColumn(par.getColumn()));
                // Currently DISCARD_ACTION is not excluded for any product
                if(!Arrays.asList(PRODUCTS_NOT_REQUIRED_DISCARD_ACTION).contains(productCodeFieldValue.toString()))
                {
                    action = discardActionName(record, listDef, candidateURLParameters);
                    actions.add(action);
                }
            }
        }

        // VDC adds view, detail and the cash copy.
        if (filterActionsMapListdef.get("VDC").booleanValue())
        {
            action = viewActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = cashCopyFromActionName(record, listDef, candidateURLParameters);
            actions.add(action);

        }

        if (filterActionsMapListdef.get("REJECT_DEL").booleanValue())
        {
            action = rejectDeleteActionName(record, listDef, candidateURLParameters);
            actions.add(action);
        }


        // CVDC adds the future dated cancel, view and detail in that order.
        if (filterActionsMapListdef.get("CVDC").booleanValue())
        {
            action = futureDatedCancelActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = futureDatedViewActionName(record, listDef, candidateURLParameters);
            actions.add(action);


            action = futureDatedDetailActionName(record, listDef, candidateURLParameters);
            actions.add(action);
        }

        // VDCRA adds cash approve, view, detail and the cash copy.
        if (filterActionsMapListdef.get("VDCRA").booleanValue())
        {
            action = cashApproveActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = viewActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = cashCopyFromActionName(record, listDef, candidateURLParameters);
            actions.add(action);
        }

        // VDR adds view, detail, the rejected delete or remove, and discard.
        if (filterActionsMapListdef.get("VDR").booleanValue())
        {
            action = viewActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = deleteActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            SimpleField productCodeFieldValue = null;
            par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
            if (par.getColumn() != null)
            {
                productCodeFieldValue = record.get(listDef.getColumn(par.getColumn()));
                // Currently DISCARD_ACTION is not excluded for any product
                if(!Arrays.asList(PRODUCTS_NOT_REQUIRED_DISCARD_ACTION).contains(productCodeFieldValue.toString()))
                {
                    action = discardActionName(record, listDef, candidateURLParameters);
                    actions.add(action);
                }
            }
        }

        // LN_VEAR uses the loan edit and loan approve builders and shares the transaction return,
        // view, detail and discard.
        if (filterActionsMapListdef.get("LN_VEAR").booleanValue())
        {
            action = loanEditActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = loanApproveActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = returnActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = viewActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            SimpleField productCodeFieldValue = null;
            par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
            if (par.getColumn() != null)
            {
                productCodeFieldValue = record.get(listDef.getColumn(par.getColumn()));
                // Currently DISCARD_ACTION is not excluded for any product
                if(!Arrays.asList(PRODUCTS_NOT_REQUIRED_DISCARD_ACTION).contains(productCodeFieldValue.toString()))
                {
                    action = discardActionName(record, listDef, candidateURLParameters);
                    actions.add(action);
                }
            }
        }

        // BLFP_VEAR uses the fee payment edit, which allows status 04, together with the
        // transaction approve, return, view, detail and discard.
        if (filterActionsMapListdef.get("BLFP_VEAR").booleanValue())
        {
            action = feePaymentEditActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = approveActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = returnActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = viewActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            SimpleField productCodeFieldValue = null;
            par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
            if (par.getColumn() != null)
            {
                productCodeFieldValue = record.get(listDef.getColumn(par.getColumn()));
                // Currently DISCARD_ACTION is not excluded for any product
                if(!Arrays.asList(PRODUCTS_NOT_REQUIRED_DISCARD_ACTION).contains(productCodeFieldValue.toString()))
                {
                    action = discardActionName(record, listDef, candidateURLParameters);
                    actions.add(action);
                }
            }
        }

        if (filterActionsMapListdef.get("CN_ACCEPT").booleanValue())
        {
            action = acceptCNActionName(record, listDef, candidateURLParameters);
            actions.add(action);
        }

        if (filterActionsMapListdef.get("POA_ACCEPT").booleanValue())
        {
            action = acceptPOAActionName(record, listDef, candidateURLParameters);
            actions.add(action);
        }

        // VCRD adds settlement for products outside the exclusion list when
        // checkTransactionProdStat and isLiabilityAmountAvailable pass, correspondence for all but
        // FT and SE, then view and detail.
        if (filterActionsMapListdef.get("VCRD").booleanValue())
        {
            if (candidateURLParameters.containsKey("PRODUCT_CODE"))
            {
                SimpleField productCodeFieldValue = null;
                par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
                if (par.getColumn() != null)
                {
                    productCodeFieldValue = record.get(listDef.getColumn(par.getColumn()));
                    if(!Arrays.asList(PRODUCTS_NOT_REQUIRED_REQUEST_SETTLEMENT).contains(productCodeFieldValue.toString()))
                    {
                        // check the transaction product status
                        if (checkTransactionProdStat(record)) {
                            // check if the liability amount is available
                            boolean isAmtAvailable = isLiabilityAmountAvailable(record);
                            if (isAmtAvailable) {
                                action = requestSettlementActionName(record, listDef, candidateURLParameters);
                                actions.add(action);
                            }
                        }
                    }
                    if (!Arrays.asList(PRODUCTS_NOT_REQUIRED_CORRESPONDENCE).contains(productCodeFieldValue.toString()))
                    {
                        action = correspondenceActionName(record, listDef, candidateURLParameters);
                        actions.add(action);
                    }

                    action = viewActionName(record, listDef, candidateURLParameters);
                    actions.add(action);

                    action = detailActionName(record, listDef, candidateURLParameters);
                    actions.add(action);
                }
            }
        }

        String tnxStatCode = "";
        // Besides respond or edit and detail, RD here also adds the discrepant action, which needs
        // product status 12.
        if (filterActionsMapListdef.get("RD").booleanValue())
        {
            tnxStatCode = retrieveTransactionStatusCodeField(record, listDef, candidateURLParameters);
            if (StringUtils.isNotBlank(tnxStatCode) && ("04".equalsIgnoreCase(tnxStatCode)))
            {
                action = respondActionName(record, listDef, candidateURLParameters);
                actions.add(action);
            }
            else if (StringUtils.isNotBlank(tnxStatCode) && ("01".equalsIgnoreCase(tnxStatCode)))
            {
                action = editActionName(record, listDef, candidateURLParameters);
                actions.add(action);
            }

            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);

            action = discrepantActionName(record, listDef, candidateURLParameters);
            actions.add(action);
        }

        if (filterActionsMapListdef.get("USER_AUDIT").booleanValue())
        {
            action = userAuditActionName(record, listDef, candidateURLParameters);
            actions.add(action);
        }

        if (filterActionsMapListdef.get("CANCEL").booleanValue())
        {
            action = cancelActionName(record, listDef, candidateURLParameters);
            actions.add(action);
        }

        // PRODUCT_CODE must be present and mapped to a column for the lookups below;
        // SUB_PRODUCT_CODE is optional.
        if(!"ViewerJSONStructure".equalsIgnoreCase(listDef.getViewerType()))
        {
            // Get the product code field value
            URLParameter parProductCode = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
            SimpleField productCode = record.get(listDef.getColumn(parProductCode.getColumn()));

            // Get the sub product code field value
            final URLParameter parSubProductCode = (URLParameter) candidateURLParameters.get("SUB_PRODUCT_CODE");
            final SimpleField subproductCode = (parSubProductCode != null ? (record.get(listDef.getColumn(parSubProductCode
                                                                                            .getColumn()))) : null);
            // Get the tnx status code field value

            tnxStatCode = "";
            
            /**
             * Depending on query, value for transaction type code can be taken either from transaction_type_code (column - VARCHAR) or business code
             */
            String tnxTypeCode = "";
            
            // tnxStatCode was reset to empty above; it is then taken from the column or, failing
            // that, from the business code.
            if (candidateURLParameters.containsKey("TRANSACTION_STAT_CODE"))
            {
                final URLParameter par1 = (URLParameter) candidateURLParameters.get("TRANSACTION_STAT_CODE");
                if (par1.getColumn() != null)
                {
                    final SimpleField field = record.get(listDef.getColumn(par1.getColumn()));
                    tnxStatCode = field.toString();
                }
                else
                {
                    if (par1.getBusinessCode() != null)
                    {
                        tnxStatCode = BusinessCodesResourceProvider.getValueOfBusinessCode(par1.getBusinessCode());
                    }
                }
            }
            if (candidateURLParameters.containsKey("TRANSACTION_TYPE_CODE"))
            {
                final URLParameter par2 = (URLParameter) candidateURLParameters.get("TRANSACTION_TYPE_CODE");
                if (par2.getColumn() != null)
                {
                    final SimpleField field = record.get(listDef.getColumn(par2.getColumn()));
                    tnxTypeCode = field.toString();
                    
                }
                else
                {
                    if (par2.getBusinessCode() != null)
                    {
                        tnxTypeCode = BusinessCodesResourceProvider.getValueOfBusinessCode(par2.getBusinessCode());
                    }
                }
            }
            
            // Status codes 03, 04, 06 and 09, and type 54 in status 01, 02 or 07, only get the reporting action
            if (("03".equals(tnxStatCode)) || ("04".equals(tnxStatCode)) ||("06".equals(tnxStatCode)) || ("09".equals(tnxStatCode)) || ("54".equals(tnxTypeCode) && (("02".equals(tnxStatCode)) || ("01".equals(tnxStatCode)) || ("07".equals(tnxStatCode)))))
            {
                // Only the reporting link is added for these statuses; e.g. status 04 gives
                // reporting alone, and so does type 54 at status 07.
                action = transactionReportingAction(record, listDef, candidateURLParameters, screenName);
                actions.add(action);
            }
            else
            {
                        // Treasury rows (product FX, or sub-products TRINT, TRTPT or TRTD) get no
                        // edit link at status 02.
                        boolean isTreasuryFX = false;
                        boolean isTreasuryFT = false;
                        boolean isTreasuryTD = false;

                        // check if product-code is FX
                        if ((productCode != null) && (StringUtils.isNotBlank(productCode.toString())))
                        {
                            isTreasuryFX = ("FX".equals(productCode.toString()) ? true : false);
                        }

                        // check if sub-product code is TRINT or TRTPT
                        if ((subproductCode != null) && (StringUtils.isNotBlank(subproductCode.toString())))
                        {
                            isTreasuryFT = (("TRINT".equals(subproductCode.toString())
                            		|| ("TRTPT".equals(subproductCode.toString()))) ? true : false);
                        }

                        // check if sub-product code is TRTD
                        if ((subproductCode != null) && (StringUtils.isNotBlank(subproductCode.toString())))
                        {
                            isTreasuryTD = (("TRTD".equals(subproductCode.toString())) ? true : false);
                        }
        
                        // && binds tighter than ||, so this reads (status 02 and not treasury) or
                        // status 01. Example: FX at 02 gets no edit link but does get the sign
                        // link below, while FX at 01 gets the edit link.
                        if ((tnxStatCode.equals("02")) && (!isTreasuryFX) && (!isTreasuryFT) && (!isTreasuryTD) || (tnxStatCode.equals("01")))
                        {
            
                            action = transactionEditAction(record, listDef, candidateURLParameters, screenName);
                            actions.add(action);
                        }
                        // The sign link is added at status 02 for every product, treasury
                        // included.
                        if (tnxStatCode.equals("02"))
                        {
                            action = transactionSignAction(record, listDef, candidateURLParameters, screenName);
                            actions.add(action);
                        }
            }
            // Extract the action filter for bulk transaction details
            if (candidateURLParameters.containsKey("OPTION_CODE"))
            {
                // This map is local and starts all false, so the USER_DELETE test below always
                // passes and the DETAILS test inside the bulk builder does too.
                Map<String, Boolean> filterActionsMap = new HashMap<String, Boolean>();
                filterActionsMap.put("DETAILS", Boolean.FALSE);
                filterActionsMap.put("HISTORY", Boolean.FALSE);
                filterActionsMap.put("USER_DELETE", Boolean.FALSE);
                par = (URLParameter) candidateURLParameters.get("OPTION_CODE");
                // FULL_DELETE adds the delete link; OPERATION_BULK_TRANSACTION_DETAILS adds the
                // bulk details link; any other binding adds neither.
                if ((par.getBindingCode() != null)
                    && ("FULL_DELETE".equals(BindingCodesResourceProvider.getBindingCodeResource(par.getBindingCode()))))
                {
                    action = transactionDeleteAction(record, listDef, candidateURLParameters, screenName);
                    if (!filterActionsMap.get("USER_DELETE").booleanValue())
                    {
                        actions.add(action);
                    }
                    
                }
                else if ((par.getBindingCode() != null)
                    && ("OPERATION_BULK_TRANSACTION_DETAILS".equals(BindingCodesResourceProvider.getBindingCodeResource(par.getBindingCode()))))
                {
                    getActionsForBulkTransactions(record, listDef, candidateURLParameters, screenName, actions, filterActionsMap);
                }
            }
        }

        // Add the three dots menu data for the record

        getThreeDotsData(listDef, actions);

        return actions;
    }
	
	public Action userAuditActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		// The audit action uses the _access suffix and has no status check.
		final List permissionsArray = new ArrayList();
		permissionsArray.add("_access");
		return setAction(record, listDef, candidateURLParameters, permissionsArray, "USER_AUDIT");
	}

	
	public Action  userBeneficiaryAuditActionName(Record record, ListDef listDef, Map candidateURLParameters){
		final List permissionsArray = new ArrayList();

		permissionsArray.add("access_customer_beneficiary_mc");

		return setAction(record, listDef, candidateURLParameters, permissionsArray, "USER_AUDIT");
	}


	public Action transactionDeleteAction(Record record, ListDef listDef, Map candidateURLParameters, String screenName) {
		// Like masterDeleteAction, no permission is checked and no name is set; only the link
		// parameters, image and alt are filled.
		Action action = new Action();
		Map decodedURLParameters = new HashMap();
		decodedURLParameters.put("SCREEN", screenName);
		
		SimpleField field;
		URLParameter par=null;
		
		if (candidateURLParameters.containsKey("REFERENCE_ID")) {
			par = (URLParameter) candidateURLParameters.get("REFERENCE_ID");
			if (par.getColumn() != null){
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("referenceid", field.toString());
			}
		}
				
		if (candidateURLParameters.containsKey("TRANSACTION_ID")) {
			par = (URLParameter) candidateURLParameters.get("TRANSACTION_ID");
			if (par.getColumn() != null){
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("tnxid", field.toString());
			}
		}
		if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
			par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
			if (par.getColumn() != null){
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("productcode", field.toString());
			}
		}
		
		decodedURLParameters.put("option","FULL_DELETE");
		
		decodedURLParameters.put("operation","LIST_INQUIRY");

		action.setParameters(decodedURLParameters);
				
		action.image = "TRASH";

		action.alt = "ACTION_USER_DELETE";
		
		return action;
	}

	public Action transactionSignAction(Record record, ListDef listDef, Map candidateURLParameters, String screenName) {
		Action action = new Action();
		Map decodedURLParameters = new HashMap();
		decodedURLParameters.put("SCREEN", screenName);
		SimpleField field;
		// The ListDef must define product_code and sub_product_code columns; these values feed the
		// angular product check below.
		SimpleField productCodeParameterfield = record.get(listDef.getColumn("product_code"));
	 	String productCode = productCodeParameterfield.toString();
	 	SimpleField subProductCodeParameterfield = record.get(listDef.getColumn("sub_product_code"));
	 	String subProductCode = subProductCodeParameterfield.toString();
	 	Integer companyId = null;
	 	// The company id is read twice and may stay null, in which case null is passed to
	 	// isAngularProductUrlCheck.
	 	if(GTPSecurityCheck.getCompany_id(listDef.getRunData()) != null ){
	 		companyId = GTPSecurityCheck.getCompany_id(listDef.getRunData());
	 	}
		if(candidateURLParameters.containsKey("REFERENCE_ID")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("REFERENCE_ID");
			if (par.getColumn() != null){
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("referenceid", field.toString());
			}
		}
		if (candidateURLParameters.containsKey("TRANSACTION_ID")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("TRANSACTION_ID");
			if (par.getColumn() != null){
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("tnxid", field.toString());
			}
		}		
		if (candidateURLParameters.containsKey("TRANSACTION_TYPE_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("TRANSACTION_TYPE_CODE");
			// When a parameter has both a business code and a column, the column value is put
			// second and replaces the business code value.
			if (par.getBusinessCode() != null){
				decodedURLParameters.put("tnxtype", BusinessCodesResourceProvider.getValueOfBusinessCode(par.getBusinessCode()));
			}
			if (par.getColumn() != null){					
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("tnxtype", field.toString());
			}
		}
		
		Map subTnxTypeCodePar = new HashMap();
		SimpleField newCodefield = null;
		if (candidateURLParameters.containsKey("SUB_TRANSACTION_TYPE_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("SUB_TRANSACTION_TYPE_CODE");
			if (par.getBusinessCode() != null){
				decodedURLParameters.put("subtnxtype", BusinessCodesResourceProvider.getValueOfBusinessCode(par.getBusinessCode()));
				subTnxTypeCodePar.put("subtnxtype", BusinessCodesResourceProvider.getValueOfBusinessCode(par.getBusinessCode()));
			}
			if (par.getColumn() != null){					
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("subtnxtype", field.toString());
				subTnxTypeCodePar.put("subtnxtype", field.toString());
				String newColumn = par.getColumn();
				newCodefield = record.get(listDef.getColumn(newColumn));	
			}
		}	
		
		if (candidateURLParameters.containsKey("OPTION_KEY")) {
			SimpleField firstCodefield = null;
			SimpleField secondCodefield = null;
			URLParameter par = (URLParameter) candidateURLParameters.get("OPTION_KEY");
			// The column attribute must hold two column names separated by a colon. If the first
			// column reads EL and the sub transaction type column reads 12, the option comes from
			// the sub transaction type; otherwise it comes from the product and sub-product codes,
			// each in UNSIGNED mode.
			if (par.getColumn() != null && par.getColumn().contains(":")){				
				String[] columns = par.getColumn().split(":");
				firstCodefield = record.get(listDef.getColumn(columns[0]));		
				secondCodefield = record.get(listDef.getColumn(columns[1]));
				if("EL".equals(firstCodefield.toString()) && newCodefield != null && "12".equals(newCodefield.toString())){					
					decodedURLParameters.put("option", Utils.getOptionValueForSubTnxTypeCode(firstCodefield.toString(), newCodefield.toString(), "UNSIGNED"));
				}
				else{
					decodedURLParameters.put("option", Utils.getOptionValueForSubProductCode(firstCodefield.toString(), secondCodefield.toString(), "UNSIGNED"));
				}
			}
		}	
		if (candidateURLParameters.containsKey("CHILD_PRODUCT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("CHILD_PRODUCT_CODE");
			if (par.getColumn() != null){
				SimpleField childProductCode = record.get(listDef.getColumn(par.getColumn()));
				 // For child products IN and IP, the sub-products INBR and IPBR give BULK_REPAY
				 // and any other sub-product gives BULK; this replaces any option set from
				 // OPTION_KEY above.
				 if("IN".equals(childProductCode == null? null:childProductCode.toString())){
					SimpleField childSubproductCode = record.get(listDef.getColumn("sub_product_code"));
					if(!StringUtils.isEmpty(childSubproductCode.toString()) && "INBR".equals(childSubproductCode.toString())){
						decodedURLParameters.put("option","BULK_REPAY");
					}
					else{
						decodedURLParameters.put("option","BULK");										
					}					
				}
				else if("IP".equals(childProductCode == null? null:childProductCode.toString())){
					SimpleField childSubproductCode = record.get(listDef.getColumn("sub_product_code"));
					if(!StringUtils.isEmpty(childSubproductCode.toString())&& "IPBR".equals(childSubproductCode.toString())){
						decodedURLParameters.put("option","BULK_REPAY");
					}
					else{
						decodedURLParameters.put("option","BULK");										
					}	
				} 
			}
		}
		
		try {
			// For angular products, productcode and subproductcode are set from the product_code
			// and sub_product_code columns; a GTPException from the check is logged and the
			// parameters stay as they were.
			if(UXUtils.isAngularProductUrlCheck(productCode, subProductCode, companyId)){				
				if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
					decodedURLParameters.put("productcode", productCode);					
				}	
				if (candidateURLParameters.containsKey("SUB_PRODUCT_CODE")) {					
					decodedURLParameters.put("subproductcode", subProductCode);
				}
			}			
		} catch (GTPException e) {
			LOG.error("Erro while checking foor angular products ", e);
		}
		
		// The UNSIGNED mode and the LOCK image mark this as the sign link, in contrast to the
		// DRAFT mode of transactionEditAction.
		decodedURLParameters.put("mode","UNSIGNED");

		action.setParameters(decodedURLParameters);

		action.image = "LOCK";

		action.alt = "ALT_SIGN_TNX";
		
		return action;
	}

	public Action transactionEditAction(Record record, ListDef listDef, Map candidateURLParameters, String screenName) {
		Action action = new Action();
		Map decodedURLParameters = new HashMap();
		decodedURLParameters.put("SCREEN", screenName);
		SimpleField field;
		
		if (candidateURLParameters.containsKey("REFERENCE_ID")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("REFERENCE_ID");
			if (par.getColumn() != null){
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("referenceid", field.toString());
			}		
			
		}
		if (candidateURLParameters.containsKey("TRANSACTION_ID")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("TRANSACTION_ID");
			if (par.getColumn() != null){				
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("tnxid", field.toString());				
			}
					
		}
		
		if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
			if (par.getColumn() != null){
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("productcode", field.toString());
			}
		}
		if (candidateURLParameters.containsKey("SUB_PRODUCT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("SUB_PRODUCT_CODE");
			if (par.getColumn() != null){
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("subproductcode", field.toString());
			}
		}	
		
		Map subTnxTypeCodePar = new HashMap();
		SimpleField newCodefield = null;
		if (candidateURLParameters.containsKey("SUB_TRANSACTION_TYPE_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("SUB_TRANSACTION_TYPE_CODE");
			if (par.getBusinessCode() != null){
				decodedURLParameters.put("subtnxtype", BusinessCodesResourceProvider.getValueOfBusinessCode(par.getBusinessCode()));	
				subTnxTypeCodePar.put("subtnxtype", BusinessCodesResourceProvider.getValueOfBusinessCode(par.getBusinessCode()));	
			}
			if (par.getColumn() != null){					
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("subtnxtype", field.toString());	
				subTnxTypeCodePar.put("subtnxtype", field.toString());	
				String newColumn = par.getColumn();
				newCodefield = record.get(listDef.getColumn(newColumn));	
			}
		}	
		
		// For EL with sub transaction type 12, the option depends on the sub transaction type code
		if (candidateURLParameters.containsKey("OPTION_KEY")) {
			SimpleField firstCodefield = null;
			SimpleField secondCodefield = null;
			URLParameter par = (URLParameter) candidateURLParameters.get("OPTION_KEY");
			if (par.getColumn() != null && par.getColumn().contains(":")){				
				String[] columns = par.getColumn().split(":");
				firstCodefield = record.get(listDef.getColumn(columns[0]));		
				secondCodefield = record.get(listDef.getColumn(columns[1]));
				// This draft link computes its option from OPTION_KEY in the same way as the sign
				// link, using DRAFT mode.
				if("EL".equals(firstCodefield.toString()) && newCodefield != null && "12".equals(newCodefield.toString())){					
					decodedURLParameters.put("option", Utils.getOptionValueForSubTnxTypeCode(firstCodefield.toString(), newCodefield.toString(), "DRAFT"));
				}
				else{
					decodedURLParameters.put("option", Utils.getOptionValueForSubProductCode(firstCodefield.toString(), secondCodefield.toString(), "DRAFT"));
				}
			}
		}	
		
		// The transaction type is handled after the option, and a column value replaces any
		// business code value.
		if (candidateURLParameters.containsKey("TRANSACTION_TYPE_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("TRANSACTION_TYPE_CODE");
			if (par.getBusinessCode() != null){
				decodedURLParameters.put("tnxtype", BusinessCodesResourceProvider.getValueOfBusinessCode(par.getBusinessCode()));
			}			
			if (par.getColumn() != null){				
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("tnxtype", field.toString());		
			}	
		}
		
		decodedURLParameters.put("mode", "DRAFT");

		action.setParameters(decodedURLParameters);

		action.image = "EDIT";

		action.alt = "ALT_EDIT_TNX";
		
		return action;
	}


	public Action transactionReportingAction(Record record, ListDef listDef, Map candidateURLParameters, String screenName) {
		Action action = new Action();
		Map decodedURLParameters = new HashMap();
		decodedURLParameters.put("SCREEN", screenName);
		SimpleField field;
		
		if (candidateURLParameters.containsKey("REFERENCE_ID")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("REFERENCE_ID");
			if (par.getColumn() != null){
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("referenceid", field.toString());
			}		
		}

		if (candidateURLParameters.containsKey("TRANSACTION_ID")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("TRANSACTION_ID");
			if (par.getColumn() != null){
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("tnxid", field.toString());
			}
		}

		if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
			if (par.getColumn() != null){
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("productcode", field.toString());
			}
		}

		if (candidateURLParameters.containsKey("SUB_PRODUCT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("SUB_PRODUCT_CODE");
			if (par.getColumn() != null){
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("subproductcode", field.toString());
			}
		}		
		
		if (candidateURLParameters.containsKey("TRANSACTION_TYPE_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("TRANSACTION_TYPE_CODE");
			if (par.getColumn() != null){
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("tnxtype", field.toString());
			}	
		}
		
		// Both sub transaction type parameters write subtnxtype; SUB_TRANSACTION_TYPE_CODE is read
		// second, so its value wins when both are mapped.
		if (candidateURLParameters.containsKey("SUB_TNX_TYPE_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("SUB_TNX_TYPE_CODE");
			if (par.getColumn() != null){
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("subtnxtype", field.toString());
			}				
		}
		
		if (candidateURLParameters.containsKey("SUB_TRANSACTION_TYPE_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("SUB_TRANSACTION_TYPE_CODE");
			if (par.getColumn() != null){
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("subtnxtype", field.toString());
			}	
		}
		
		if (candidateURLParameters.containsKey("TRANSACTION_STAT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("TRANSACTION_STAT_CODE");
			if (par.getColumn() != null){
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("tnxstatus", field.toString());	
			}				
		}	
		
		// With OPTION_CODE and no binding code no option is set; without OPTION_CODE the option
		// defaults to DETAILS.
		if (candidateURLParameters.containsKey("OPTION_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("OPTION_CODE");
			if (par.getBindingCode() != null){
				decodedURLParameters.put("option", BindingCodesResourceProvider.getBindingCodeResource(par.getBindingCode()));						
			}
		}
		else
			decodedURLParameters.put("option", "DETAILS");

		action.setParameters(decodedURLParameters);

		action.image = "DETAILS";

		action.alt = "ALT_DETAILS_TNX";

		return action;
	}

	@Override
	public List createGenericAction(Record record, ListDef listDef, Map candidateURLParameters, String screenName, String actionName,String actionValue) throws GTPException,
			NumberFormatException {
		List actions = new ArrayList();
		Map decodedURLParameters = new HashMap();
		decodedURLParameters.put("SCREEN", screenName);
		
		SimpleField field;
		
		// In ACTIONS_LIST mode only JSON-defined actions are returned; otherwise the result is
		// exactly one link action built from every URL parameter.
		if (StringUtils.isNotBlank(actionName) && actionName.equalsIgnoreCase("ACTIONS_LIST")){
			handleActionsList(record, listDef, candidateURLParameters, actions, actionValue);
		}
		else
		{
			// Parameters are processed in the map's key order. A later parameter with the same
			// technical name replaces an earlier one.
			Iterator  urlParametersIterator= candidateURLParameters.keySet().iterator();
			
			while (urlParametersIterator.hasNext()) {
				
				String key = urlParametersIterator.next().toString();
				URLParameter urlParameter = (URLParameter) candidateURLParameters.get(key);
				String parameterName = urlParameter.getName();
				// The parameter name is mapped to a technical resource name, falling back to the
				// name itself when none is configured.
				String technicalResourceName = TechnicalResourceProvider.getTechnicalResource(parameterName);
				if (technicalResourceName == null) {
					technicalResourceName = parameterName;
				}
				
				// Within one parameter the value written last wins: binding code, then column,
				// then fixed value. E.g. a parameter with both a column and a value ends with the
				// fixed value.
				if (urlParameter.getBindingCode() != null 
						&& !"".equals(urlParameter.getBindingCode())) {
					decodedURLParameters.put(technicalResourceName, BindingCodesResourceProvider.getBindingCodeResource(urlParameter.getBindingCode()));	
				}
				
				if (urlParameter.getColumn() != null 
						&& !"".equals(urlParameter.getColumn())) {
					field = record.get(listDef.getColumn(urlParameter.getColumn()));
					decodedURLParameters.put(technicalResourceName, field.toString());
				}
				
				if (urlParameter.getValue() != null 
						&& !"".equals(urlParameter.getValue())) {					
					decodedURLParameters.put(technicalResourceName, urlParameter.getValue());
				}
			}
						
			Action action = new Action();
			
			action.setParameters(decodedURLParameters);
			
			action.image = "DETAILS";
									
			action.alt = "ALT_DETAILS_TNX";

			actions.add(action);
		}
		
		return actions;
	}
	
	public void getActionsForBulkTransactions(Record record, ListDef listDef, Map candidateURLParameters, String screenName,List actions, Map<String, Boolean> filterActionsMap) {		
		Action action = new Action();
		Map decodedURLParameters = new HashMap();
		decodedURLParameters.put("SCREEN", screenName);
		SimpleField field;
		if (candidateURLParameters.containsKey("REFERENCE_ID")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("REFERENCE_ID");
			if (par.getColumn() != null){
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("referenceid", field.toString());
			}		
		}

		if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
			if (par.getColumn() != null){
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("productcode", field.toString());
			}
		}

		if (candidateURLParameters.containsKey("SUB_PRODUCT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("SUB_PRODUCT_CODE");
			if (par.getColumn() != null){
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("subproductcode", field.toString());
			}
		}
		if (candidateURLParameters.containsKey("TRANSACTION_ID")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("TRANSACTION_ID");
			if (par.getColumn() != null){
				field = record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("tnxid", field.toString());
			}
		}
		// The FULL option gives the bulk transaction details link; it is added unless the caller's
		// map flags DETAILS.
		decodedURLParameters.put("option", "FULL");

		action.setParameters(decodedURLParameters);

		action.image = "DETAILS";
		action.alt = "ALT_DETAILS_TNX";
		if(!filterActionsMap.get("DETAILS")){
			actions.add(action);
		}

	}

	/**
	 * Mutates and returns the same map. Codes that are not already keys are ignored, and no flag
	 * is ever set back to false. Tokens are not trimmed, so "VD, CFE" enables VD while the token "
	 * CFE" matches nothing.
	 */
	public Map<String,Boolean> getFilteredAction(String filterParameter,Map<String,Boolean> filterActions){
		if(filterParameter!=null){
			StringTokenizer st = new StringTokenizer(filterParameter, ",");
			String key;
			while(st.hasMoreTokens()){
				key = st.nextToken();
				if(filterActions.containsKey(key)){
					filterActions.put(key, true);
				}
			}
			return filterActions;
		}
		return filterActions;
	}

	/**
	 * Returns the raw sub-product field, or null when SUB_PRODUCT_CODE is absent or has no column;
	 * callers must allow for null.
	 */
	private SimpleField retrieveSubProductCodeField(Record record,ListDef listDef, Map candidateURLParameters, RunData data) {
		SimpleField subProductCodeField = null;
		URLParameter par=null;	
		String subProdCode;
		if (candidateURLParameters.containsKey("SUB_PRODUCT_CODE")) {
			par = (URLParameter) candidateURLParameters.get("SUB_PRODUCT_CODE");
			if (par != null && par.getColumn() != null){
				subProductCodeField = record.get(listDef.getColumn(par.getColumn()));
				subProdCode = String.valueOf(subProductCodeField);
				if( "COCQS".equals(subProdCode) && data != null && ("restAPI").equals(data.getParameters().getString("channel"))){
					subProdCode = "CQS";
				}
			}
		}
		return subProductCodeField;
	}


    /**
     * This method retrieves the product_code field
     * 
     * @param record
     * @param listDef
     * @param candidateURLParameters
     * @return String productcode
     */
    private String retrieveProductCodeField(Record record, ListDef listDef, Map candidateURLParameters)
    {
        // Returns an empty string when PRODUCT_CODE is absent or has no column.
        String productCode = "";
        URLParameter par = null;

        if (candidateURLParameters.containsKey("PRODUCT_CODE"))
        {
            par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
            if (par != null && par.getColumn() != null)
            {
                SimpleField field = record.get(listDef.getColumn(par.getColumn()));
                productCode = field.toString();
            }

        }
        return productCode;
    }

    /**
     * This method retrieves the transaction status code field.
     * 
     * @param record
     * @param listDef
     * @param candidateURLParameters
     * @return String tnxStatCode
     */
    private String retrieveTransactionStatusCodeField(Record record, ListDef listDef, Map candidateURLParameters)
    {
        // Column first, then business code; an empty string when the parameter is absent or has
        // neither.
        String tnxStatCode = "";
        if (candidateURLParameters.containsKey("TRANSACTION_STAT_CODE"))
        {
            URLParameter par = (URLParameter) candidateURLParameters.get("TRANSACTION_STAT_CODE");
            if (par.getColumn() != null)
            {
                SimpleField field = record.get(listDef.getColumn(par.getColumn()));
                tnxStatCode = field.toString();
            }
            else if (par.getBusinessCode() != null)
            {
                tnxStatCode = BusinessCodesResourceProvider.getValueOfBusinessCode(par.getBusinessCode());
            }
        }
        return tnxStatCode;
    }

    /**
     * @param record
     * @param listDef
     * @param candidateURLParameters
     * @return String actionReqCode
     */
    private String retriveActionReqCodeField(Record record, ListDef listDef, Map candidateURLParameters)
    {
        // Same resolution order as the status code helper, for ACTION_REQ_CODE.
        String actionReqCode = "";
        if (candidateURLParameters.containsKey("ACTION_REQ_CODE"))
        {
            URLParameter par = (URLParameter) candidateURLParameters.get("ACTION_REQ_CODE");
            if (par.getColumn() != null)
            {
                SimpleField field = record.get(listDef.getColumn(par.getColumn()));
                actionReqCode = field.toString();
            }
            else if (par.getBusinessCode() != null)
            {
                actionReqCode = BusinessCodesResourceProvider.getValueOfBusinessCode(par.getBusinessCode());
            }
        }
        return actionReqCode;
    }

    private String retrieveProductStatCodeField(Record record, ListDef listDef,
            Map candidateURLParameters)
    {
        String prodStatCode = "";
        record.getColumnValue(prodStatCode);
        // Same resolution order as the status code helper, for PRODUCT_STAT_CODE.
        if (candidateURLParameters.containsKey("PRODUCT_STAT_CODE"))
        {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get("PRODUCT_STAT_CODE");
            if (par.getColumn() != null)
            {
                SimpleField field = record.get(listDef.getColumn(par
                        .getColumn()));
                prodStatCode = field.toString();
            }
            else if (par.getBusinessCode() != null)
            {
                prodStatCode = BusinessCodesResourceProvider.getValueOfBusinessCode(par
                        .getBusinessCode());
            }
        }
        return prodStatCode;
    }

    private boolean validateExpiryDate(Record record)
    {
        // Returns true when the expiry date is before today; transferActionName offers the
        // transfer only when this is false.
        SimpleField expiryDate = record.getColumnValue("exp_date");
      
        String expDate = "0";
        // A null or empty exp_date becomes 0, i.e. the epoch, which is before today, so the row
        // counts as expired.
        if (expiryDate != null)
        {
            expDate = expiryDate.toString();
            if (StringUtils.isEmpty(expDate))
            {
                expDate = "0";
            }
        }
       
        // exp_date must hold a millisecond count; other text makes Long.parseLong throw
        // NumberFormatException.
        long exp_Date = Long.parseLong(expDate);

        Timestamp newExpiryDate = new Timestamp(exp_Date);
        // Today's date is formatted with DATE_FORMAT and converted back through ConvertTools, and
        // that value is compared with the expiry timestamp.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        String currentDate = sdf1.format(new Date(System.currentTimeMillis()));
        Date currDate = ConvertTools.stringDateTimeToTimestamp(currentDate);

        boolean validate = newExpiryDate.compareTo(currDate) < 0 ? true : false;

        return validate;
    }

    /**
     * @param productCodeField
     * @param permissions
     * @return List
     */
    private List setActionPermisson(SimpleField productCodeField, SimpleField subProductCodeField, List permissions)
    {
        // Builds one full permission name per suffix. ASTMT uses the suffix alone. Otherwise a
        // non-empty sub-product is inserted unless the suffix is one of six listed ones or the row
        // is SE with sub-product OTHER. Examples: FT, TINT and _save give ft_tint_save; FT, TINT
        // and _entity_maintain give ft_entity_maintain; LC with no sub-product and _access gives
        // lc_access.
        List accessPerm = new ArrayList();
        ListIterator<String> permissionsList = permissions.listIterator();
        String productCodePerString = productCodeField.toString().toLowerCase();
        // A null sub-product is treated as empty; a COCQS sub-product is written as cqs in the
        // permission name.
        String subProdCodePermString = subProductCodeField != null ? subProductCodeField.toString().toLowerCase() : "";
        if (StringUtils.isNotBlank(subProdCodePermString) && "COCQS" .equalsIgnoreCase(subProdCodePermString))
        {
            subProdCodePermString = "CQS".toLowerCase();
        }
        while (permissionsList.hasNext())
        {
            String permissionPrefix = permissionsList.next();
            StringBuilder permission = new StringBuilder();
            if (subProdCodePermString.equalsIgnoreCase("ASTMT")){
            	permission.append(permissionPrefix);
            }
			/*
			 * product code is the default one in case of prod permissions. If subproduct code exist, the
			 * permission would be custom. There are exceptions on product code permissions with the format
			 * prodcode + _ + permission
			 */
            else if (StringUtils.isNotEmpty(subProdCodePermString)
            		&& !"_unsigned_maintain".equalsIgnoreCase(permissionPrefix)
            		&& !"_rejected_maintain".equalsIgnoreCase(permissionPrefix) 
            		&& !"_recurringpayment_terminate".equalsIgnoreCase(permissionPrefix)
            		&& !"_postdated_transaction_cancel".equalsIgnoreCase(permissionPrefix)
            		&& !"_entity_maintain".equalsIgnoreCase(permissionPrefix) 
            		&& !"_reference_maintain".equalsIgnoreCase(permissionPrefix) 
            		&& !subProdCodePermString.equalsIgnoreCase("ASTMT")
            		&& !(productCodePerString.equalsIgnoreCase("SE") && subProdCodePermString.equalsIgnoreCase("OTHER"))){
                permission.append(productCodeField.toString().toLowerCase())
                        .append('_').append(subProdCodePermString).append(permissionPrefix);
            }
            else
            {
	        	permission.append(productCodeField.toString().toLowerCase())
                        .append(permissionPrefix);
           	}
            accessPerm.add(permission.toString());
        }
        return accessPerm;
    }

    /**
     * @param productCodeField
     * @param subProductCodeField
     * @param permissions
     * @return List
     */
    private List setActionPermissonFromJson(SimpleField productCodeField,
            SimpleField subProductCodeField, List permissions)
    {
        // JSON suffixes have no underscore, so one is added: LC with sub-product STD and suffix
        // save gives lc_std_save. A blank suffix gets no underscore, so the name is just the
        // product code.
        List accessPerm = new ArrayList();
        ListIterator<String> permissionsList = permissions.listIterator();
        while (permissionsList.hasNext())
        {
            StringBuilder permission = new StringBuilder();
            String permissionSuffixValue = permissionsList.next();
            // Only _unsigned_maintain, _entity_maintain and _reference_maintain skip the
            // sub-product here, fewer than in setActionPermisson.
            if (StringUtils.isNotBlank(permissionSuffixValue))
            {
                permissionSuffixValue = "_".concat(permissionSuffixValue);
            }
            /* product code is the default one in case of prod permissions. If subproduct code exist, the
             * permission would be custom
             */
            if (subProductCodeField == null || StringUtils.isEmpty(subProductCodeField.toString())
            		|| "_unsigned_maintain".equalsIgnoreCase(permissionSuffixValue)
            		|| "_entity_maintain".equalsIgnoreCase(permissionSuffixValue) 
					|| "_reference_maintain".equalsIgnoreCase(permissionSuffixValue))
            {
				permission.append(productCodeField.toString().toLowerCase())
						.append(permissionSuffixValue);
			}
			else
			{
				permission.append(productCodeField.toString().toLowerCase())
						.append('_').append(subProductCodeField.toString().toLowerCase())
						.append(permissionSuffixValue);
			}
            accessPerm.add(permission.toString());
        }
        return accessPerm;
    }

    /**
     * @param record
     * @param listDef
     * @param candidateURLParameters
     * @param permissions
     * @param actionName
     * @return Action
     */
    private Action setAction(Record record, ListDef listDef, Map candidateURLParameters, List permissions,
            String actionName)
    {
        // Product path first: with PRODUCT_CODE mapped to a column the permissions are
        // product-prefixed; only when PRODUCT_CODE is absent does the OPTION parameter route to
        // full-name beneficiary permissions. PRODUCT_CODE without a column returns an unnamed
        // action.
        Action action = new Action();
        if (candidateURLParameters.containsKey("PRODUCT_CODE"))
        {
            URLParameter par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");

            if (par.getColumn() != null)
            {
                SimpleField productCodeField = record.get(listDef
                        .getColumn(par.getColumn()));

                 
                // Get SubProductCode field
                SimpleField subProductCodeField = retrieveSubProductCodeField(record, listDef,
                        candidateURLParameters,listDef.getRunData());

				/* 
				 * The right to view records in rejected remove and Rejected Delete grid page does not depend on the subproduct
				 */

				if(actionName.equals("REMOVE_REJECTED") || actionName.equals("DELETE_REJECTED")){

					// Clearing the sub-product makes the rejected permission product-only even for
					// suffixes that would otherwise take the sub-product.
					subProductCodeField = null;

				}
                if (productCodeField != null)
                {
                    action = getActionsList(productCodeField, subProductCodeField, permissions,
                            listDef.getRunData(), actionName);
                }

            }

        }
        else if (candidateURLParameters.containsKey("OPTION"))
        {
            URLParameter par = (URLParameter) candidateURLParameters.get("OPTION");
            
            // The OPTION parameter must carry a value; otherwise the action stays unnamed.
            if (par.getValue() != null)
            {
            	action = getBeneficiaryActionsList(record,listDef, permissions, listDef.getRunData(), actionName);
            } 
        }
        return action;
    }

    /**
     * With multiEntity false this matches the first overload, minus its OPTION branch and its
     * rejected-name rule.
     */
    private Action setAction(Record record, ListDef listDef, Map candidateURLParameters, List permissions,
            String actionName, boolean multiEntity)
    {
        Action action = new Action();
        RunData data = listDef.getRunData();
        if (candidateURLParameters.containsKey("PRODUCT_CODE"))
        {
            URLParameter par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");

            if (par.getColumn() != null)
            {
                SimpleField productCodeField = record.get(listDef
                        .getColumn(par.getColumn()));

                // Get SubProductCode field
                SimpleField subProductCodeField = retrieveSubProductCodeField(record, listDef,
                        candidateURLParameters,listDef.getRunData());
				if (productCodeField != null && multiEntity)
				{
					action = getActionsList(record, listDef, productCodeField,
							subProductCodeField, permissions, data, actionName, multiEntity);
				}
				else if (productCodeField != null)
				{
					action = getActionsList(productCodeField, subProductCodeField, permissions,
							data, actionName);
				}

            }

        }

        return action;
    }

    /**
     * The permission names are used as given and checked against the row's entity column; the
     * product code is read only to require that it exists.
     */
    private Action setActionWithCustomPermissions(Record record, ListDef listDef,
            Map candidateURLParameters, List permissions, String actionName)
    {
        Action action = new Action();
        if (candidateURLParameters.containsKey("PRODUCT_CODE"))
        {
            URLParameter par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");

            if (par.getColumn() != null)
            {
                SimpleField productCodeField = record.get(listDef
                        .getColumn(par.getColumn()));

                if (productCodeField != null)
                {
                	action = getActionsListWithCustomPermissions(record, listDef,
							 permissions,
							listDef.getRunData(), actionName);
                }

            }

        }

        return action;
    }

    public Action transferActionName(Record record, ListDef listDef, Map candidateURLParameters)
            throws GTPException
    {
    	Action action = new Action();
		String prodStatCode = this.retrieveProductStatCodeField(record, listDef,candidateURLParameters);
		// Both _save and _transfer must be held for the transfer and assignment actions.
		List permissionsArray = getATPermissions();
		boolean isAmtAvailable = isAmtAvailableForTransferAssignee(record);
		// The ntrf_flag column must read N in any case for the row to count as transferable.
		boolean isTransferable = "N".equalsIgnoreCase(record.getColumnValue("ntrf_flag").toString());
		boolean validation=validateExpiryDate(record);
    	
    	// Example: available amount 40000, ntrf_flag N, expiry after today and product status 03
    	// gives the action; status 22 or 42, or an expiry before today, blocks it.
    	if(isAmtAvailable && isTransferable && !validation && StringUtils.isNotBlank(prodStatCode) && (!"01".equalsIgnoreCase(prodStatCode)) && (!"02".equalsIgnoreCase(prodStatCode)) && (!"10".equalsIgnoreCase(prodStatCode)) && (!"22".equalsIgnoreCase(prodStatCode)) && (!"42".equalsIgnoreCase(prodStatCode))){
			action=setAction(record, listDef, candidateURLParameters,
					permissionsArray, "TRANSFER");
		}
		return action;
    }

    public Action assignmentActionName(Record record, ListDef listDef, Map candidateURLParameters)
            throws GTPException
    {
    	Action action = new Action();
    	
    	String prodStatCode = this.retrieveProductStatCodeField(record, listDef,candidateURLParameters);

    	List permissionsArray = getATPermissions();
    	
    	boolean isAmtAvailable = isAmtAvailableForTransferAssignee(record);
    	
    	// Assignment needs no transferable flag or expiry check and allows statuses 22 and 42.
    	if(isAmtAvailable &&  StringUtils.isNotBlank(prodStatCode) && ( !"01".equalsIgnoreCase(prodStatCode)) && (!"02".equalsIgnoreCase(prodStatCode)) && (!"10".equalsIgnoreCase(prodStatCode)) ){
			action=setAction(record, listDef, candidateURLParameters, permissionsArray, "ASSIGNMENT");
		}
		return action;
    }

    private List getATPermissions()
    {

        List permissionsArray = new ArrayList();
        permissionsArray.add("_save");
        permissionsArray.add("_transfer");
        return permissionsArray;
    }

    private boolean isAmtAvailableForTransferAssignee(Record record) throws GTPException
    {
  
    	// lc_amt defaults to 0 when null or empty; the available amount is lc_amt minus the
    	// utilised amount from Utils.getELCUtilizedAmt.
    	SimpleField lcAmtField=record.getColumnValue("lc_amt");
    	String lcAmt = "0";
    	if (lcAmtField != null)
		{
    		lcAmt = lcAmtField.toString();
			if (StringUtils.isEmpty(lcAmt))
			{
				lcAmt = "0";
			}
		}
		
		String refId=record.getColumnValue("ref_id").toString();
		String tnxId="00000000000000";
		BigDecimal elcUtilizedAmt=Utils.getELCUtilizedAmt(refId,tnxId);
		BigDecimal availableAmt =(new BigDecimal(lcAmt)).subtract(elcUtilizedAmt);
		
		// Example: lc_amt 100000 with 60000 utilised leaves 40000 and returns true; with 100000
		// utilised it leaves 0 and returns false.
		if(new BigDecimal(0).compareTo(availableAmt)<0){
			return true;
		}
		else{
			return false;
		}
    }
    
    private boolean isAmtAvailableForRemittanceLetterCreation(Record record) throws GTPException
    {
  
    	SimpleField lcAvlAmtField=record.getColumnValue("lc_available_amt");
    	String lcAmt = "0";
    	if (lcAvlAmtField != null)
		{
    		lcAmt = lcAvlAmtField.toString();
			if (StringUtils.isEmpty(lcAmt))
			{
				lcAmt = "0";
			}
		}
		
		// Positive only: lc_available_amt 0, null or empty returns false.
		BigDecimal availableAmt =(new BigDecimal(lcAmt));
		
		if(new BigDecimal(0).compareTo(availableAmt)<0){
			return true;
		}
		else{
			return false;
		}
    }
    
    /**
	 * Returns true when the product is neither IC nor LC, or when the record's liability amount is positive.
	 * @param record
	 * @return boolean
	 * @throws GTPException
	 */
    private boolean isLiabilityAmountAvailable(Record record) throws GTPException
    {
    	boolean action = true;
    	// PRODUCT_CODE is read as a row column here, not through the URL parameter, and must be
    	// present.
    	String ProductCode = record.getColumnValue("PRODUCT_CODE").toString();    	
         if(!(ProductCode.equalsIgnoreCase("IC"))  && !(ProductCode.equalsIgnoreCase("LC") )){   
        	 return action;
         }
         else{
        	 SimpleField liablityamount = record.getColumnValue("liab_amt");
        	 String Amt = "0";
        	 if (liablityamount != null)
        	 {
        		 Amt = liablityamount.toString();

        		 if (StringUtils.isEmpty(Amt))
        		 {
        			 Amt = "0";
        		 }
        	 }

        	 // Example: an LC row with liab_amt 250 returns true, while an empty liab_amt becomes
        	 // 0 and returns false.
        	 BigDecimal liabAmt =(new BigDecimal(Amt));
        	 
        	 if (new BigDecimal(0).compareTo(liabAmt)<0){
        		 return true;
        	 }
        	 else{
        		 return false;
        	 }
         }
    }

/**
 * Returns true when the IC outstanding amount or the LC liability amount is positive,
 * and always for other products.
 * @param record
 * @return boolean
 * @throws GTPException
 */
    private boolean isamountAvailable(Record record) throws GTPException
    {
    	boolean action = true;
    	String ProductCode = record.getColumnValue("PRODUCT_CODE").toString();

         // The amount column name is built from the lower-case product code: IC reads
         // ic_outstanding_amt and LC reads lc_liab_amt. E.g. IC with ic_outstanding_amt 1200
         // returns true, and any other product returns true without reading an amount.
         if(ProductCode.equalsIgnoreCase("IC")) {
        	 StringBuilder suffix = new StringBuilder();
     	    suffix.append(ProductCode.toLowerCase()).append('_').append("outstanding_amt");   
     	    String outstandingsuffix = suffix.toString();
             SimpleField outstandingamount = record.getColumnValue(outstandingsuffix);
             String Amt ="0";
             if (outstandingamount != null)
             {
                 Amt = outstandingamount.toString();

                 if (StringUtils.isEmpty(Amt))
                 {
                     Amt = "0";
                 }
             }

             BigDecimal outstandingAmt =(new BigDecimal(Amt));
             
             if (new BigDecimal(0).compareTo(outstandingAmt)<0){
             	return true;
             }
             else{
             	return false;
             }
         }
             else if(ProductCode.equalsIgnoreCase("LC")) {
            	 StringBuilder suffix = new StringBuilder();
         	    suffix.append(ProductCode.toLowerCase()).append('_').append("liab_amt");   
         	    String liabilitysuffix = suffix.toString();
                 SimpleField liablityamount = record.getColumnValue(liabilitysuffix);
                 String Amt = "0";
                 if (liablityamount != null)
                 {
                     Amt = liablityamount.toString();

                     if (StringUtils.isEmpty(Amt))
                     {
                         Amt = "0";
                     }
                 }

                 BigDecimal liabAmt =(new BigDecimal(Amt));
                 
                 if (new BigDecimal(0).compareTo(liabAmt)<0)
                	 {
                		 return true;
                	 }
                 else
                 {
                 	return false;
                 }
             
    	}
         else{
        	 return action; 
         }
}

    
    /**
     * @param record
     * @return true if the amount minus the utilized amount is positive
     * @throws GTPException
     */
    private boolean isAmtAvailableForAmendRelease(Record record) throws GTPException
    {
  
    	// amt defaults to 0 when null or empty and is reduced by the utilised amount from
    	// Utils.getLCUtilizedAmt; the result must be above zero.
    	SimpleField lcAmtField=record.getColumnValue("amt");
    	String lcAmt = "0";
    	if (lcAmtField != null)
		{
    		lcAmt = lcAmtField.toString();
			if (StringUtils.isEmpty(lcAmt))
			{
				lcAmt = "0";
			}
		}
		
		String refId=record.getColumnValue("ref_id").toString();
		BigDecimal lcUtilizedAmt=Utils.getLCUtilizedAmt(refId);
		BigDecimal availableAmt =(new BigDecimal(lcAmt)).subtract(lcUtilizedAmt);
		
		if(new BigDecimal(0).compareTo(availableAmt)<0){
			return true;
		}
		else{
			return false;
		}
    }

    /**
     * @param record
     * @param listDef
     * @param candidateURLParameters
     * @param permissions
     * @param screenName
     * @param operationCode
     * @param actionName
     * @return Action
     */
    private Action setTemplateAction(Record record, ListDef listDef, Map candidateURLParameters,
            List permissions, String screenName, String operationCode, String actionName)
    {
        Action action = new Action();
        // The link parameters are always built first; the branch below decides whether they are
        // attached.
        Map decodedURLParameters = getDecodedURLParametersTemplate(record, listDef,
                candidateURLParameters, screenName, operationCode);
       
        GTPRunData data = (GTPRunData) listDef.getRunData();

        // With ANGULAR_HOMEPAGE set and PRODUCT_CODE present, the parameters are attached only to
        // a named action. Without them, the parameters are always attached and no name is set.
        // PRODUCT_CODE present without a column gives an action with neither.
        if (DefaultResourceProvider.ANGULAR_HOMEPAGE && candidateURLParameters.containsKey("PRODUCT_CODE"))
        {
                URLParameter par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");

                if (par.getColumn() != null)
                {
                    SimpleField productCodeField = record.get(listDef
                            .getColumn(par.getColumn()));

                     
                    // Get SubProductCode field
                    SimpleField subProductCodeField = retrieveSubProductCodeField(record, listDef,
                            candidateURLParameters,listDef.getRunData());

                    if (productCodeField != null)
                    {
                        action = getActionsList(productCodeField, subProductCodeField, permissions, data,
                                actionName);

                        if (!StringUtils.isEmpty(action.getName()))
                        {
                            action.setParameters(decodedURLParameters);
                        }
                        
                    }

                }
        }
        else
        {
            action.setParameters(decodedURLParameters);
        }


        return action;
    }

    /**
     * @param productCodeField
     * @param permissions
     * @param actionName
     * @return Action
     */
    private Action getActionsList(SimpleField productCodeField, SimpleField subProductCodeField, List permissions,
            RunData data, String actionName)
    {
        // Names the action only when every built permission passes; e.g. lc_save and
        // lc_entity_maintain with only the first held gives a count of 1 against 2, and the action
        // stays unnamed.
        Action action = new Action();
        List accessPerm = setActionPermisson(productCodeField, subProductCodeField, permissions);
        int permissionCount = accessPerm.size();
        int count = 0;
        if (!accessPerm.isEmpty())
        {
            ListIterator<String> permissionsList = accessPerm.listIterator();
            String companyId = String.valueOf(((GTPRunData) data).getGtpUser().getCompanyId());
            while (permissionsList.hasNext())
            {
                String strPermission = permissionsList.next();
                // With the global role check enabled, a non-empty entity request parameter selects
                // the entity-or-user test, and otherwise the plain permission test is used; with
                // it disabled, isHavingPermission is checked for the user's company.
                if (DefaultResourceProvider.ENABLE_GLOBAL_LVL_ROLE_CHECK)
                {
                	
                	String entityName = data.getParameters().getString("entity_abbv_name_from_entity");
                	if (StringUtils.isNotEmpty(entityName)) {
						/*
						 * validating against the entity permission or the user's global role
						 */
                		if (GTPSecurityCheck.hasEntityOrUserPermission(data, strPermission,entityName, companyId)) {
                			count++;
						}	
					}
                	else{
                		if (GTPSecurityCheck.hasPermission(data, strPermission)) {
                			count++;
                		}
                	}
				}
                else
                {
                	if (GTPSecurityCheck.isHavingPermission(data, strPermission, companyId)) {
                		count++;
                	}
                }
            }

            if (count == permissionCount)
            {
                action.setName(actionName);
            }
            
            return action;
        }

        return action;
    }
    
    /**
     * @param record
     * @param listDef
     * @param permissions
     * @param data
     * @param actionName
     * @return Action
     */
    private Action getBeneficiaryActionsList(Record record, ListDef listDef, List permissions,
            RunData data, String actionName)
    {
    	 // The names are checked as given with GTPSecurityCheck.hasPermission; all must pass.
    	 Action action = new Action();
         List accessPerm = permissions;
         
         
         int permissionCount = accessPerm.size();
         int count = 0;
         if (!accessPerm.isEmpty())
         {
             ListIterator<String> permissionsList = accessPerm.listIterator();
             
             while (permissionsList.hasNext())
             {
                 String strPermission = permissionsList.next();


                 if (GTPSecurityCheck.hasPermission(data, strPermission))
                 {
                     count++;
                 }
     
             }
             if (count == permissionCount)
             {
                 action.setName(actionName);
             }
             
             return action;
         }
        
        return action;
    }

    /**
     * @param record
     * @param listDef
     * @param permissions
     * @param data
     * @param actionName
     * @return Action
     */
    private Action getActionsListWithCustomPermissions(Record record, ListDef listDef,
            List permissions, RunData data, String actionName)
    {
        Action action = new Action();
        List accessPerm = permissions;
        int permissionCount = accessPerm.size();
        int count = 0;
        if (!accessPerm.isEmpty())
        {
            ListIterator<String> permissionsList = accessPerm.listIterator();
            // The ListDef must define an entity column; every permission is checked for that
            // single entity and the user's company.
            String currentEntity = record.get(listDef.getColumn("entity")).toString();
            String companyId = String.valueOf(((GTPRunData)data).getGtpUser().getCompanyId());
            
            while (permissionsList.hasNext())
            {
                String strPermission = permissionsList.next();


                if (GTPSecurityCheck.hasPermission(data, strPermission, currentEntity, companyId))
                {
                    count++;
                }
    
            }
            if (count == permissionCount)
            {
                action.setName(actionName);
            }
            
            return action;
        }
       
       return action;
    }

    /**
     * @param record
     * @param listDef
     * @param productCodeField
     * @param subProductCodeField
     * @param permissions
     * @param data
     * @param actionName
     * @return Action
     */
    private Action getActionsList(Record record, ListDef listDef, SimpleField productCodeField,
            SimpleField subProductCodeField, List permissions, RunData data, String actionName,boolean multiEntity)
    {
        Action action = new Action();
        List accessPerm = setActionPermisson(productCodeField, subProductCodeField, permissions);
        int permissionCount = accessPerm.size();
        int count = 0;
        if (!accessPerm.isEmpty())
        {
            ListIterator<String> permissionsList = accessPerm.listIterator();
            // The entity column may list several entities separated by commas; each is trimmed and
            // checked for every permission.
            String entities = record.get(listDef.getColumn("entity")).toString();
            String [] entityArray= entities.split(",");
            String companyId = String.valueOf(((GTPRunData)data).getGtpUser().getCompanyId());
            while (permissionsList.hasNext())
            {
                String strPermission = permissionsList.next();
                LOG.debug("pemission name-->{}",strPermission);
				for (String entity : entityArray) {

					if (GTPSecurityCheck.hasPermission(data, strPermission,entity.trim(), companyId)) {
						LOG.debug("This pemission -->{} passed",strPermission);
						count++;
					}
				} 
            	
            }
            // Every pair must pass: two permissions and entities "E1, E2" make four checks, and
            // any failure leaves the action unnamed.
            if (count == permissionCount*entityArray.length)
            {
            	LOG.debug("action name --->{}",actionName);
                action.setName(actionName);

            }
            
            return action;
        }

       return action;
    }


    /**
     * Return a Map of URL parameter values for a template screen.
     * @param record ListGen Record
     * @param listDef ListDef the record belongs to
     * @param candidateURLParameters Map of URL parameter values
     * @param screenName which is as SCREEN values in decodedURLParameters
     * @param operationCode which is as operation values in decodedURLParameters
     * @return Map of parameter values
     */
    private Map getDecodedURLParametersTemplate(Record record, ListDef listDef, Map candidateURLParameters, String screenName, String operationCode) {


        Map decodedURLParameters = new HashMap();

        decodedURLParameters.put("SCREEN", screenName);

        // Product code, templateid, sub product code, option, operation
        if (candidateURLParameters.containsKey("TEMPLATE_ID")) {
            URLParameter par = (URLParameter) candidateURLParameters.get("TEMPLATE_ID");
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef.getColumn(par.getColumn()));
                decodedURLParameters.put("templateid", field.toString());
            }
        }

        if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
            URLParameter par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef.getColumn(par.getColumn()));
                decodedURLParameters.put("productcode", field.toString());
            }
        }

        if (candidateURLParameters.containsKey("SUB_PRODUCT_CODE")) {
            URLParameter par = (URLParameter) candidateURLParameters.get("SUB_PRODUCT_CODE");
            if (par.getColumn() != null) {
                SimpleField field = record.get(listDef.getColumn(par.getColumn()));
                decodedURLParameters.put("subproductcode", field.toString());
            }
        }
        // With OPTION_CODE, the option is its resolved binding code, or no option when no binding
        // code is set; without OPTION_CODE the option is TEMPLATE.
        if (candidateURLParameters.containsKey("OPTION_CODE")) {
            URLParameter par = (URLParameter) candidateURLParameters.get("OPTION_CODE");
            if (par.getBindingCode() != null) {
                String option = par.getBindingCode();
                decodedURLParameters.put("option", BindingCodesResourceProvider.getBindingCodeResource(option));
            }
        } else {
            // For no option, it's template
            decodedURLParameters.put("option", "TEMPLATE");
        }

        // The operation is always the code given by the caller, e.g. MODIFY_TEMPLATE or
        // DELETE_TEMPLATE.
        decodedURLParameters.put("operation", operationCode);

        return decodedURLParameters;
    }

    /*
     * The method handleActionsList gets the complete list of actions(json)
     * for a corresponding column and handles them individually
     */
    @SuppressWarnings("unchecked")
    private void handleActionsList(Record record, ListDef listDef, Map candidateURLParameters, List actions, String urlActionValue ) throws GTPException , NumberFormatException {


        // Nothing is added when the ListDef has no action JSON.
        if (listDef.actionJsonElement != null) {
          ObjectMapper objectMapper = new ObjectMapper();

          Map<String, Object> jsonMap;
          try {
              // The text is parsed with org.json and read again with Jackson; a malformed string
              // raises org.json's unchecked JSONException, which is not caught here, while only
              // IOException from Jackson is logged.
              JSONObject actionsProductJson = new JSONObject(listDef.actionJsonElement.toString());
              if (actionsProductJson.length() > 0) {
                // Jackson fills an untyped map with LinkedHashMap and ArrayList, which the casts
                // in the following methods rely on.
                jsonMap = objectMapper.readValue(actionsProductJson.toString(), new TypeReference<Map<String, Object>>() {});
                handleActionsFromJsonMap(record, listDef, candidateURLParameters, actions, jsonMap);
              }
          } catch (IOException e) {
              LOG.error("ListWidgetActions - IOException - Error accesssing Json file ", e);
          }
        }
    }

    /*
     * The method handleActionsFromJsonMap gets the complete list of actions(json) mapped to the product type
     * and handles them individually
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void handleActionsFromJsonMap(Record record, ListDef listDef, Map candidateURLParameters, List actions, Map<String, Object> jsonMap ) throws GTPException , NumberFormatException {
        List aList;
        // Each top-level key is a product key (common, a product such as LC, or
        // product_subproduct) whose value is the list of action definitions for it.
        for (Map.Entry<String, Object> entry : jsonMap.entrySet()) {
        boolean isProductValid = false;

        String productKey  = entry.getKey().toString();

        isProductValid = checkProduct(record, listDef, candidateURLParameters, productKey);

        if(isProductValid){

                aList = (ArrayList) entry.getValue();
                for (int i=0; i<aList.size(); i++){
                  Map actionDetails = (LinkedHashMap) aList.get(i);
                  handleEachActionInList(record, listDef, candidateURLParameters, actions, actionDetails, productKey );
                }
                // get three dots actions if any
               if(!FCM_ACTION_LIST.contains(listDef.getActionListName())){
                getThreeDotsData(listDef, actions);
              }
            }// end of is product valid
        }// end of json map loop
    }

    private boolean checkProduct(Record record, ListDef listDef, Map candidateURLParameters, String productKey){
        boolean isValid = false;
        String product = "";
        String subProduct = "";

        // common matches in any case, but checkPermissionToSetAction compares it case-sensitively,
        // so a key written COMMON passes here and then takes the product permission path.
        if(StringUtils.isNotBlank(productKey) && productKey.equalsIgnoreCase("common") ){
            isValid = true;
        }else if (StringUtils.isNotBlank(productKey) && candidateURLParameters.containsKey("PRODUCT_CODE")){
          // The key is split on underscores and only the first two parts are used; e.g. SE_OTHER
          // gives product SE and sub-product OTHER. Without PRODUCT_CODE a non-common key never
          // matches.
          String[] prodDetails = productKey.contains("_") ? productKey.split("_") : null;

          if(prodDetails!=null){
            product = prodDetails[0];
            subProduct = prodDetails[1];
          }else{
            product = productKey;
          }

          isValid = compareProductSubProductForRecordJSON(record, listDef, candidateURLParameters, product, subProduct);
        }
        return isValid;
    }

    private boolean compareProductSubProductForRecordJSON(Record record, ListDef listDef, Map candidateURLParameters, String product, String subProduct){

        boolean isValid = false;
        URLParameter par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");

        // PRODUCT_CODE must be mapped to a column, and a key with a sub-product part needs
        // SUB_PRODUCT_CODE mapped as well.
        if(par.getColumn()!=null){
          SimpleField productCodeField = record.get(listDef.getColumn(par.getColumn()));

          SimpleField subProductCodeField = retrieveSubProductCodeField(record, listDef, candidateURLParameters, listDef.getRunData());

          // Case-insensitive match: key LC matches any LC row, while LC_STD matches only LC rows
          // whose sub-product is STD.
          if (StringUtils.isNotBlank(product) && product
            .equalsIgnoreCase(productCodeField.toString())) {
              if(StringUtils.isNotBlank(subProduct) && subProduct
                .equalsIgnoreCase(subProductCodeField.toString())){
                isValid = true;
              } else if( StringUtils.isBlank(subProduct)){
                isValid = true;
              }
          }
        }
     return isValid;
    }

    private void handleEachActionInList(Record record, ListDef listDef, Map candidateURLParameters, List actions, Map actionDetails, String productKey ) throws GTPException , NumberFormatException {

      // Every row condition starts as true and becomes false only when its JSON rule is present
      // and fails; the permission flag starts as false.
      boolean isTnxStatusValid = true;
      boolean isSubTnxStatusValid = true;
      boolean isProdStatusValid = true;
      boolean isTnxTypeValid = true;
      boolean isSubTnxTypeValid = true;
      boolean isActionRequiredValid = true;
      boolean isPermissionValid = false;
      boolean isLoadOnConditionValid = true;
      boolean  beneficiaryStatusValid = true;
      boolean  paymentsStatusValid = true;
      boolean isFavoriteAccountValid = true;
      boolean isAdhocAccountValid = true;
      boolean isFavBeneSuspendValid = true;
      boolean isStatmentConfigured = true;
      boolean addstatementAction = true;
      boolean isMaker = true;

      Action action = new Action();

      /*get the values of data from json*/
      String actionName = (String) actionDetails.get("actionName");
      List permissions = (ArrayList) actionDetails.get("permissions");
      List instrumentLevelpermissions  = (actionDetails.get("instrumentLevelpermissions") != null) ? (ArrayList) actionDetails.get("instrumentLevelpermissions"):null;
      List batchLevelPermissions  = (actionDetails.get("batchLevelpermissions") != null) ? (ArrayList) actionDetails.get("batchLevelpermissions"):null;
      List permissionSuffix = (ArrayList) actionDetails.get("permissionSuffix");
      String url = (String) actionDetails.get("url");
      // The whole action map is wrapped in a JSONObject and the nested object is read from it, so
      // urlQueryParams must be a JSON object.
      JSONObject urlQueryParams = (actionDetails.get("urlQueryParams") != null) ? new JSONObject(actionDetails).getJSONObject("urlQueryParams") : null;
      String alternateUrl = "";
      JSONObject alternateUrlQueryParams = new JSONObject();
      if(actionDetails.containsKey("alternateUrl")){
        alternateUrl = (String) actionDetails.get("alternateUrl");
        // alternateUrlQueryParams becomes null when alternateUrl is present without parameters,
        // and stays an empty object when alternateUrl is absent; both skip URL building later.
        alternateUrlQueryParams = actionDetails.containsKey("alternateUrlQueryParams") && actionDetails.get("alternateUrlQueryParams")!=null ? new JSONObject(actionDetails).getJSONObject("alternateUrlQueryParams") : null;
      }
      String urlScreenType = (String) actionDetails.get("urlScreenType");
      String urlType = (String) actionDetails.get("urlType");
      String imagePath = (String) actionDetails.get("imagePath");
      String actionType = (String) actionDetails.get("actionType");
      String buttonClass = (String) actionDetails.get("buttonClass");
      Boolean hideTooltip = (Boolean) actionDetails.get("hideTooltip");
      String urlLoadType = (String) actionDetails.get("urlLoadType");
      String loadOnCondtion  = actionDetails.get("loadOnCondition")!=null ? (String) actionDetails.get("loadOnCondition"): "";
      List tnxStatus = (ArrayList) actionDetails.get("tnxStatus");
      List subTnxStatus = (ArrayList) actionDetails.get("subTnxStatus");
      List productStatus = (ArrayList) actionDetails.get("productStatus");
      List tnxType = (ArrayList) actionDetails.get("tnxType");
      List subTnxType = (ArrayList) actionDetails.get("subTnxType");
      List actionRequired = (ArrayList) actionDetails.get("actionRequired");
      List beneStatus = (ArrayList) actionDetails.get("beneficiaryStatus");
      List paymentsStatus = (ArrayList) actionDetails.get("paymentsStatus");
      Boolean isFavoriteAccount = (Boolean) actionDetails.get("isAddFavorite");
      Boolean isAdhocAccount = (Boolean) actionDetails.get(JSON_KEY_ADHOC_ACCOUNT);
      String isFavBeneSuspend = (String) actionDetails.get(JSON_KEY_BENE_STATUS);
      String actionParam = (actionDetails.get("actionParam") != null) ? (String) actionDetails.get("actionParam"): "";
      String subActions = (actionDetails.get("subActions") != null) ? (String) actionDetails.get("subActions"): "";

      //To hide Approve or reject action for maker user
      RunData data = listDef.getRunData();
      final String loggedInUser = ((GTPRunData) data).getGtpUser().getUserName().toString();
      // Hides BENE_APPROVE and BENE_REJECT from the user who made the row: logged-in user u1 with
      // makerName u1 gives no action, while makerName u2 leaves it to the other checks.
      if(StringUtils.isNotEmpty(loggedInUser) && StringUtils.isNotBlank(loggedInUser) 
			  && record.getColumnValue("makerName") != null 
			  && (actionName.equals("BENE_APPROVE")|| actionName.equals("BENE_REJECT"))
			  && StringUtils.isNotEmpty(record.getColumnValue("makerName").toString()) 
			  && StringUtils.isNotBlank(record.getColumnValue("makerName").toString()) 
			  && loggedInUser.equals(record.getColumnValue("makerName").toString())){
    	  isMaker = false;
		}
      
      /*check the data from fcm response with json data*/
            if(isAdhocAccount!=null){
            // The three optional account and beneficiary checks run only when their JSON keys are
            // present.
            isAdhocAccountValid = checkForAdhocAccount(record, listDef, isAdhocAccount);
          }

          if(isFavBeneSuspend!=null){
            isFavBeneSuspendValid = checkForBeneSuspend(record, listDef, isFavBeneSuspend);
          }
          if(isFavoriteAccount != null){
            isFavoriteAccountValid = checkForFavoriteAccount(record, listDef, isFavoriteAccount);
          }



          // Each status or type rule applies only when its list is non-empty, and compares the row
          // code resolved through the matching URL parameter.
          if(tnxStatus!=null && tnxStatus.size()>0) {
            String tnxStatCode= retrieveBusinessCodeField(record, listDef, candidateURLParameters, "TRANSACTION_STAT_CODE");
            isTnxStatusValid = compareRecordAndJsonField(tnxStatCode, tnxStatus);
          }

          if(subTnxStatus!=null && subTnxStatus.size()>0){
            String subtnxStatCode = retrieveBusinessCodeField(record, listDef, candidateURLParameters, "SUB_TRANSACTION_STAT_CODE");
            isSubTnxStatusValid = compareRecordAndJsonField(subtnxStatCode, subTnxStatus);
          }

          if(beneStatus!=null && beneStatus.size()>0){
            String beneStatCode = retrieveBusinessCodeField(record, listDef, candidateURLParameters, "BENEFICIARY_STATUS");
            // Beneficiary and payment codes are first turned into business codes through Utils and
            // then compared.
            String beneBusinessCode = Utils.getFCMBeneBusinessCodeBasedOnStatCode(beneStatCode);
            beneficiaryStatusValid = compareRecordAndJsonField(beneBusinessCode, beneStatus);
          }

          if(paymentsStatus!=null && paymentsStatus.size()>0){
            String paymentsStatCode = retrieveBusinessCodeField(record, listDef, candidateURLParameters, "PAYMENTS_STATUS");
            String paymentsBusinessCode = Utils.getFCMPaymentsBusinessCodeBasedOnStatCode(paymentsStatCode);
            paymentsStatusValid = compareRecordAndJsonField(paymentsBusinessCode, paymentsStatus);
            // With a paymentsStatus rule, the ListDef must define an isBatchPayment column.
            SimpleField field = record.get(listDef.getColumn("isBatchPayment"));
            // VIEW_ADDITIONAL_INFO is hidden on batch rows and BATCH_DETAILS on rows whose
            // isBatchPayment is not exactly true.
            if ("VIEW_ADDITIONAL_INFO".equals(actionName) && "true".equals(field.toString())){
              paymentsStatusValid = false;
            }else if(
              ("BATCH_DETAILS").equals(actionName) &&
                "true".equals(field.toString()) != true){
              paymentsStatusValid = false;
            }
          }

          if(productStatus!=null && productStatus.size()>0) {
            String productStatusCode = retrieveBusinessCodeField(record, listDef, candidateURLParameters,"PRODUCT_STAT_CODE");
            isProdStatusValid = compareRecordAndJsonField(productStatusCode, productStatus);
          }

          if(tnxType!=null && tnxType.size()>0) {
            String tnxTypeCode = retrieveBusinessCodeField(record, listDef, candidateURLParameters,"TRANSACTION_TYPE_CODE");
            isTnxTypeValid = compareRecordAndJsonField(tnxTypeCode, tnxType);
          }

          if(subTnxType!=null && subTnxType.size()>0) {
            String subTnxTypeCode = retrieveBusinessCodeField(record, listDef, candidateURLParameters,"SUB_TRANSACTION_TYPE_CODE");
            isSubTnxTypeValid = compareRecordAndJsonField(subTnxTypeCode, subTnxType);
          }

          if(actionRequired!=null && actionRequired.size()>0) {
            String actionRequiredCode= retrieveBusinessCodeField(record, listDef, candidateURLParameters,"ACTION_REQ_CODE");
            isActionRequiredValid = compareRecordAndJsonField(actionRequiredCode, actionRequired);
          }

          if(StringUtils.isNotBlank(loadOnCondtion)){
            isLoadOnConditionValid = checkForTransactionCondition(record, listDef, candidateURLParameters, loadOnCondtion);
          }

          // Statement actions are hidden for the account types listed in
          // ACCOUNT_STATEMENT_SHOW_DETAILS.
          if(actionName.equalsIgnoreCase("DOWNLOADSTATEMENT") || actionName.equalsIgnoreCase("VIEWSTATEMENT")){
            isStatmentConfigured = checkForStatementConfig(record, listDef);
          }

          if(actionName.equalsIgnoreCase("additionalDetails")){
            // Hidden when the BO_REF_ID parameter is absent or resolves to an empty value for the
            // row.
            String bo_ref_id = retrieveBusinessCodeField(record, listDef, candidateURLParameters,"BO_REF_ID");
            addstatementAction = !bo_ref_id.isEmpty();
          }

          /*if fcm response and the json data matches as per the check*/
          if (isTnxStatusValid && isSubTnxStatusValid && isProdStatusValid && isMaker &&
            isTnxTypeValid && isSubTnxTypeValid && isActionRequiredValid && beneficiaryStatusValid && paymentsStatusValid
            && isFavoriteAccountValid && isAdhocAccountValid && isFavBeneSuspendValid && isStatmentConfigured && addstatementAction) {
              // For payment rules, batch rows use batchLevelpermissions and rows reading false use
              // instrumentLevelpermissions when given; any other value keeps the default list.
              if(paymentsStatus!=null && paymentsStatus.size()>0){
                SimpleField batchTnx = record.get(listDef.getColumn("isBatchPayment"));
                if("true".equals(batchTnx.toString()) && batchLevelPermissions != null) permissions = batchLevelPermissions;
                if("false".equals(batchTnx.toString()) && instrumentLevelpermissions != null) permissions = instrumentLevelpermissions;
              }
            /* Permissions Logic will be applied here */
            isPermissionValid = checkPermissionToSetAction(record, listDef, candidateURLParameters, permissions, permissionSuffix, productKey);

            // The load condition is applied last, after the permission check, and a false result
            // drops the action entirely.
            if(isLoadOnConditionValid){
              setActionPostPermissionCheck(record, listDef, candidateURLParameters, actions, isPermissionValid, action, actionName, url, urlScreenType, urlQueryParams, alternateUrl, alternateUrlQueryParams, urlType, urlLoadType, actionType, buttonClass, imagePath, actionParam, subActions, hideTooltip);
            }
          }
    }

    private boolean checkForTransactionCondition(Record record, ListDef listDef, Map candidateURLParameters, String loadOnCondtion){
      boolean isValid = true;
      // Only an existing column named by the condition is checked; for account_id with a non-blank
      // value, Utils is asked whether transactions exist for that account, account number and
      // customer number, and any other column passes.
      if(listDef.getColumn(loadOnCondtion)!=null){
        SimpleField loadOnCondtionField  = record.get(listDef.getColumn(loadOnCondtion));
        String loadOnCondtionStr  = loadOnCondtionField.toString();
        if(StringUtils.isNotBlank(loadOnCondtionStr) && "account_id".equalsIgnoreCase(loadOnCondtion))    {
          SimpleField accountNumber  = record.get(listDef.getColumn("account_no"));
          String accountNumberStr  = accountNumber.toString();
          SimpleField boCustNoField  = record.get(listDef.getColumn("bo_cust_number"));
          String boCustNoFieldStr  = boCustNoField.toString();
          isValid = Utils.checkQueryForExistingTransactions(loadOnCondtionStr, accountNumberStr, boCustNoFieldStr);
        }
      }
      return isValid;
    }

        private boolean checkForStatementConfig(Record record, ListDef listDef) {
        boolean isValid = true;
        String allowedAccountTypes = DefaultResourceProvider.ACCOUNT_STATEMENT_SHOW_DETAILS;
        // The comparison is an exact match of the row's account type against the trimmed
        // comma-separated entries.
        Column col = listDef.getColumn("account_type");
        if(record != null && col!=null){
           // This is an exact match against the comma-separated entries of the configured string.
           // A null record or a missing account_type column leaves the actions visible.
           if(Arrays.asList(StringUtils.stripAll(StringUtils.split(allowedAccountTypes, ","))).contains(record.get(col).toString())){
             isValid = false;
           }
        }
        return isValid;
    }

    private void setActionPostPermissionCheck( Record record, ListDef listDef,
        Map candidateURLParameters, List actions, boolean isPermissionValid,
        Action action, String actionName, String url, String urlScreenType,
        JSONObject urlQueryParams, String alternateUrl, JSONObject alternateUrlQueryParams, String urlType, String urlLoadType, String actionType,
        String buttonClass, String imagePath, String actionParam, String subActions, Boolean hideTooltip)  throws GTPException, NumberFormatException {

        // Nothing is added when permission is denied, so unlike the flag builders this path never
        // adds unnamed actions.
        if(isPermissionValid){
          String urlLink = url;
          String alternateUrlLink = alternateUrl;
          // Query parameters are appended only when non-empty; otherwise the URL is used as
          // configured.
          if(urlQueryParams!=null && urlQueryParams.length()>0 ){
            urlLink = formUrl(record, listDef, candidateURLParameters, url, urlQueryParams);
          }
            if(alternateUrlQueryParams!=null && alternateUrlQueryParams.length()>0 ){
              alternateUrlLink = formUrl(record, listDef, candidateURLParameters, alternateUrl, alternateUrlQueryParams);
            }

          RunData data = listDef.getRunData();
          // The company id and owner bank name feed the download statement limit used when no
          // actionParam is configured.
          Integer companyId = ((GTPRunData) data).getGtpUser().getCompanyId();
          String bankAbbvName = String.valueOf(((GTPRunData) data).getGtpUser().getOwnerBankAbbvname());

          action.setName(actionName);
          action.setUrlLink(urlLink);
          action.setUrlScreenType(urlScreenType);
          action.setUrlType(urlType);
          action.setUrlLoadType(urlLoadType);
          // Every JSON-driven action and every three-dots action is marked with the ACTIONS_LIST
          // origin.
          action.setOrigin("ACTIONS_LIST");
          action.setImagePath(imagePath);
          action.setActionType(actionType);
          action.setButtonClass(buttonClass);
          action.setAlternateUrlLink(alternateUrlLink);
          // The JSON actionParam is used when given; otherwise the company's download statement
          // limit is set.
          if (StringUtils.isNotBlank(actionParam)) {
            action.setActionParam(actionParam);
          } else {
            action.setActionParam(Utils.getDownloadStatementLimit(companyId, bankAbbvName));
          }
          action.setSubActions(subActions);
          action.setHideTooltip(hideTooltip);
          actions.add(action);
      }
    }

  /**
   * This method is getThreeDotsData to retrieve appropriate data from the gtp_threedots table (based on the list definition name).
   */

  private void getThreeDotsData(ListDef listDef, List actions) throws GTPException {

      // Reads every GTP_THREEDOTS row for the ListDef's source name, joins their blobs into one
      // text, parses it as JSON and hands a non-empty object to getDeepLinkData.
      Connection con = null;
      PreparedStatement pstmt = null;
      StringBuilder query = new StringBuilder();
      ResultSet rset = null;
      InputStream instream;
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      JsonElement element;
      byte[] buffer = null;
      String listDefName = listDef.getSource().toString();

       try {
          // The ListDef name is bound as a statement parameter rather than concatenated into the
          // query.
          query.append("select * from ").append("GTP_THREEDOTS").append(" where LISTDEF_NAME = ? ");
          con = PoolBrokerService.getConnection();
          pstmt = con.prepareStatement(query.toString());
          pstmt.setString(1, listDefName);
          rset = pstmt.executeQuery();
          while (rset.next()) {
              // The JSON is read from the second column of each row.
              Blob blob = rset.getBlob(2);
              instream = blob.getBinaryStream();

              int length = -1;
              buffer = new byte[10000];

              // Copies the stream in 10000-byte chunks; the blobs of all matching rows are written
              // into the same buffer.
              while ( (length = instream.read(buffer)) != -1) {
                  output.write(buffer, 0, length);
              }

              instream.close();
          }


      } catch (final Exception e) {
          // Any failure, including SQL and stream errors, is rethrown as a GTPException.
          throw new GTPException("Error while retreiving loan", e);
      } finally {
          Utils.closeResources(con, pstmt, rset);
          JsonObject json = null;
          // Parsing runs in the finally block, after resources are closed; a JsonNull result is
          // skipped, and an object with no members adds nothing.
          element = JsonParser.parseString(output.toString());
          if(!(element instanceof JsonNull)){
          json = (JsonObject) element;
          }
          if(json != null && json.size() > 0){
            getDeepLinkData(listDef, json, actions);
          }
      }
   }


	private void getDeepLinkData(ListDef listDef, JsonObject json, List actions) throws GTPException {
		RunData data = listDef.getRunData();
		// The object must hold urlKey, productProcessor and text; text becomes the name of every
		// action created below.
		String urlKey = json.get("urlKey").getAsString();
		String productProcessor = json.get("productProcessor").getAsString();
		String actionName = json.get("text").getAsString();
		if (urlKey == null || productProcessor == null) {
			return;
		}
		// Each returned map is one deep link; it is added only when its DATA_9 permission is held.
		List<Map<String, String>> deepLinkingData = Utils.getDeepLinkingData(data, urlKey, productProcessor);
		Iterator<Map<String, String>> ite = deepLinkingData.iterator();
		while (ite.hasNext()) {
			Map<String, String> obj = ite.next();
			String validPermission = obj.get("DATA_9");
			if (validPermission != null && GTPSecurityCheck.hasPermission(data, validPermission)) {
				Action action = new Action();
				action.setName(actionName);
				// The link fields are copied from fixed DATA_ keys: DATA_3 URL, DATA_10 screen
				// type, DATA_2 URL type, DATA_4 security type, DATA_11 query parameter and DATA_5
				// HTTP method.
				action.setUrlLink(obj.get("DATA_3"));
				action.setUrlScreenType(obj.get("DATA_10"));
				action.setUrlType(obj.get("DATA_2"));
				action.setUrlLoadType("");				
				action.setOrigin("ACTIONS_LIST");
				action.setImagePath("");
				action.setSecurityType(obj.get("DATA_4"));
				action.setQueryParameter(obj.get("DATA_11"));
				action.setHttpMethod(obj.get("DATA_5"));
				actions.add(action);
			}
		}
	}

	private String formUrl(Record record, ListDef listDef, Map candidateURLParameters, String url,
			JSONObject urlQueryParams) throws GTPException, NumberFormatException {
		StringBuilder urlFormation = new StringBuilder();
		// Builds url?key=value&key=value with values appended as they are, without URL encoding;
		// e.g. url /x with {a: 1} gives /x?a=1.
		urlFormation = urlFormation.append(url).append("?")
				.append(getUrlQueryParams(record, listDef, candidateURLParameters, urlQueryParams));
		return urlFormation.toString();
	}

	private String getUrlQueryParams(Record record, ListDef listDef, Map candidateURLParameters,
			JSONObject urlQueryParams) throws GTPException, NumberFormatException {
		StringBuilder urlQueryParamsString = new StringBuilder();
		// Keys come in the JSONObject's iteration order, which org.json does not guarantee to
		// match the order in the source text.
		Iterator<String> keys = urlQueryParams.keys();
		while (keys.hasNext()) {
			if (urlQueryParamsString.length() > 0) {
				urlQueryParamsString = urlQueryParamsString.append("&");
			}
			String urlKey = keys.next();
			Object urlValue = urlQueryParams.get(urlKey);
			urlValue = computeUrlValueFromJson(record, listDef, candidateURLParameters, urlValue);
			urlQueryParamsString = urlQueryParamsString.append(urlKey).append("=").append(urlValue);
		}
		return urlQueryParamsString.toString();
	}


	private String computeUrlValueFromJson(Record record, ListDef listDef, Map candidateURLParameters, Object urlValue)
			throws GTPException, NumberFormatException {
		String urlValueComputed = "";
		// An object value is read from the row only when readFromTransaction is true, and
		// otherwise yields an empty value; non-blank strings are used as they are, and any other
		// type also yields an empty value.
		if ((urlValue instanceof JSONObject) && ((JSONObject) urlValue).length() > 0) {
			JSONObject urlJsonValue = (JSONObject) urlValue;
			boolean readFromTransaction = urlJsonValue.getBoolean("readFromTransaction");
			String fieldName = urlJsonValue.getString("field");
			if (readFromTransaction) {
				urlValueComputed = fieldName;
				urlValueComputed = getUrlValueFromRecord(record, listDef, candidateURLParameters, urlValueComputed);
			}
		} else if ((urlValue instanceof String) && StringUtils.isNotBlank((String) urlValue)) {
			urlValueComputed = (String) urlValue;
		}
		return urlValueComputed;
	}

	private String getUrlValueFromRecord(Record record, ListDef listDef, Map candidateURLParameters,
			String urlValueComputed) throws GTPException, NumberFormatException {
		// The field name is upper-cased and looked up among the URL parameters; e.g. field tnx_id
		// uses the TNX_ID parameter. When no parameter or column matches, the field name itself
		// becomes the value.
		if (candidateURLParameters.containsKey(urlValueComputed.toUpperCase())) {
			URLParameter par = (URLParameter) candidateURLParameters.get(urlValueComputed.toUpperCase());
			if (par.getColumn() != null) {
				SimpleField urlValueField = record.get(listDef.getColumn(par.getColumn()));
				// For account_no the account number is replaced by the customer's account id from
				// Utils, with the company id parsed as an int.
				if (par.getColumn().equals("account_no")) {
					RunData data = listDef.getRunData();
					String companyId = String.valueOf(((GTPRunData) data).getGtpUser().getCompanyId());
					int accountId = Utils.getAccountIdForCustomer(urlValueField.toString(),
							Integer.parseInt(companyId));
					urlValueComputed = String.valueOf(accountId);
				} else {
					urlValueComputed = urlValueField.toString();
				}
			}
		}
		return urlValueComputed;
	}

	private boolean checkPermissionToSetAction(Record record, ListDef listDef, Map candidateURLParameters,
			List permissions, List permissionSuffix, String productKey) {
		boolean isPermissionValid = false;
		// Three paths: a row marked fcmPermissionCheck checks full names against the user's ACL;
		// the common key without an ACCOUNT_NO parameter builds names from the suffixes;
		// everything else checks the full names for the row's entity.
		if (record.get(Column.FCM_COLUMN) != null
				&& record.get(Column.FCM_COLUMN).toString().equals("fcmPermissionCheck")) {
			isPermissionValid = checkPermissionForFCMScenario(record, listDef, candidateURLParameters, permissions);
		} else if (StringUtils.isNotBlank(productKey) && productKey.equals("common")
				&& !candidateURLParameters.containsKey("ACCOUNT_NO")) {
			isPermissionValid = checkPermissionForCommon(record, listDef, candidateURLParameters, permissionSuffix);
		} else {
			isPermissionValid = checkPermissionForProduct(record, listDef, candidateURLParameters, permissions);
		}
		return isPermissionValid;
	}

	private boolean checkPermissionForFCMScenario(Record record, ListDef listDef, Map candidateURLParameters,
			List permissions) {
		boolean isValid = false;
		RunData data = listDef.getRunData();
		GTPUser user = (GTPUser) data.getUser();
		int permissionCount = permissions.size();
		int i = 0;
		// All names must pass against the user's ACL across all of the user's entities; an empty
		// list returns false.
		if (!permissions.isEmpty()) {
			ListIterator<String> permissionsList = permissions.listIterator();
			while (permissionsList.hasNext()) {
				String strPermission = permissionsList.next();
				if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), strPermission,
						user.getEntities())) {
					i++;
				}
			}
		} else {
			return isValid;
		}
		if (i == permissionCount) {
			isValid = true;
		}
		return isValid;
	}
	
	private boolean checkPermissionForProduct(Record record, ListDef listDef, Map candidateURLParameters,
			List permissions) {
		boolean isValid = false;
		RunData data = listDef.getRunData();		
		// A groupedEntity of exactly true switches to the any-permission, any-linked-entity check;
		// otherwise every permission must pass for the row's entity.
		if (listDef.groupedEntity != null && (listDef.groupedEntity.equals("true"))) {
			isValid = checkPermissionForGroupedEntity(record, listDef, data, permissions);
		} else {
			isValid = checkPermission(record, listDef, data, permissions);
		}
		return isValid;
	}
	
	private boolean checkPermissionForCommon(Record record, ListDef listDef, Map candidateURLParameters,
			List permissionSuffix) {
		boolean isValid = false;
		RunData data = listDef.getRunData();
		// Returns false unless PRODUCT_CODE is mapped to a column.
		if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
			if (par.getColumn() != null) {
				SimpleField productCodeField = record.get(listDef.getColumn(par.getColumn()));
				SimpleField subProductCodeField = retrieveSubProductCodeField(record, listDef, candidateURLParameters,
						listDef.getRunData());
				if (productCodeField != null) {
					List accessPerm = setActionPermissonFromJson(productCodeField, subProductCodeField,
							permissionSuffix);
					isValid = checkPermission(record, listDef, data, accessPerm);
				}
			}
		}
		return isValid;
	}

	/**
	 * Every permission must pass for the row's entity column and the user's company; an empty list
	 * returns false.
	 */
	private boolean checkPermission(Record record, ListDef listDef, RunData data, List accessPerm) {
		boolean isValid = false;
		int permissionCount = accessPerm.size();
		int i = 0;
		if (!accessPerm.isEmpty()) {
			ListIterator<String> permissionsList = accessPerm.listIterator();
			String currentEntity = record.get(listDef.getColumn("entity")).toString();
			String companyId = String.valueOf(((GTPRunData) data).getGtpUser().getCompanyId());
			while (permissionsList.hasNext()) {
				String strPermission = permissionsList.next();
				if (GTPSecurityCheck.hasPermission(data, strPermission, currentEntity, companyId)) {
					i++;
				}
			}
		} else {
			return isValid;
		}
		if (i == permissionCount) {
			isValid = true;
		}
		return isValid;
	}
	
	// Valid if any permission is held for any entity linked to the account, or without entity when none is linked
	private boolean checkPermissionForGroupedEntity(Record record, ListDef listDef, RunData data, List accessPerm) {
		boolean isValid = false;
		GTPUser user = (GTPUser) data.getUser();
		if (!accessPerm.isEmpty()) {
			// The ListDef must define account_no and cur_code columns; linked entities are looked
			// up only when both values are non-empty.
			String accountNo = record.get(listDef.getColumn("account_no")).toString();
			String curCode = record.get(listDef.getColumn("cur_code")).toString();
			List<String> linkedEntities = new ArrayList<String>();
			if (StringUtils.isNotEmpty(accountNo) && StringUtils.isNotEmpty(curCode)) {
				linkedEntities = Utils.getEntitiesLinkedToAccount(user, accountNo, curCode);
			}
			// Stops at the first entity for which any permission is held, so one matching
			// permission for one entity is enough.
			if ( linkedEntities.size() > 0) {
				for (String entity : linkedEntities) {
					String companyId = String.valueOf(((GTPRunData) data).getGtpUser().getCompanyId());
					for (Object strPermission : accessPerm) {
						if (GTPSecurityCheck.hasPermission(data, strPermission.toString(), entity, companyId)) {
							isValid = true;
							break;
						}
					}
					if(isValid) {
						return isValid;
					}
				}
			} else {
				// With no linked entity, any permission held without an entity is enough.
				String companyId = String.valueOf(((GTPRunData) data).getGtpUser().getCompanyId());
				for (Object strPermission : accessPerm) {
					if (GTPSecurityCheck.hasPermission(data, strPermission.toString(), null, companyId)) {
						isValid = true;
						break;
					}
				}	
			}
		}
		return isValid;
	}

	/**
	 * True as soon as any listed code matches any rule, and it is never reset to false. "IS"
	 * matches an equal code. "NOT" matches only when no listed code equals the status, so status
	 * "A" against NOT ["A","B"] does not pass. Codes that resolve blank, and rules with a blank
	 * operation, are skipped.
	 */
	private boolean compareRecordAndJsonField(String recordStatusType, List statusType) {
		boolean isValid = false;
		for (int i = 0; i < statusType.size(); i++) {
			Map statusTypeDetails = (LinkedHashMap) statusType.get(i);
			String operation = (String) statusTypeDetails.get("operation");
			List applicableValues = (ArrayList) statusTypeDetails.get("applicableValues");
			for (int j = 0; j < applicableValues.size(); j++) {
				String code = (String) applicableValues.get(j);
				// Codes in the JSON are business code names, resolved through
				// BusinessCodesResourceProvider before comparison; e.g. {operation: IS,
				// applicableValues: [X]} with X resolving to 02 matches a row code of 02.
				String businessCode = BusinessCodesResourceProvider.getValueOfBusinessCode(code);
				if (StringUtils.isNotBlank(businessCode) && StringUtils.isNotBlank(operation)) {
					if (recordStatusType != null && businessCode != null && operation.equalsIgnoreCase("IS")
							&& recordStatusType.equalsIgnoreCase(businessCode)) {
						isValid = true;
						break;
					} else if (recordStatusType != null && businessCode != null && operation.equalsIgnoreCase("NOT")
							&& !matchesAnyCode(recordStatusType, applicableValues)) {
						isValid = true;
						break;
					}
				}
			}
		}
		return isValid;
	}

	private boolean matchesAnyCode(String recordStatusType, List applicableValues) {
		for (int k = 0; k < applicableValues.size(); k++) {
			String businessCode = BusinessCodesResourceProvider.getValueOfBusinessCode((String) applicableValues.get(k));
			// Blank resolved codes are skipped, so they never count as a match.
			if (StringUtils.isNotBlank(businessCode) && recordStatusType.equalsIgnoreCase(businessCode)) {
				return true;
			}
		}
		return false;
	}

	private boolean checkForFavoriteAccount(Record record, ListDef listDef, Boolean isFavoriteAccount) {
		boolean isValid = true;
		Column col = null;
		// The bankAccount@isFavoriteAccount column is preferred, with isFavoriteAccount used when
		// the ListDef lacks it.
		if (listDef.getColumn("bankAccount@isFavoriteAccount") != null) {
			col = listDef.getColumn("bankAccount@isFavoriteAccount");
		} else {
			col = listDef.getColumn("isFavoriteAccount");
		}
		// Hidden only when the JSON flag equals the row's favourite text in any case; e.g.
		// isAddFavorite true hides the action on rows reading true and shows it on rows reading
		// false.
		if (record != null && col != null && isFavoriteAccount != null
				&& StringUtils.isNotBlank(isFavoriteAccount.toString())
				&& StringUtils.isNotBlank(record.get(col).toString())
				&& isFavoriteAccount.toString().equalsIgnoreCase(record.get(col).toString())) {
			isValid = false;
		}
		return isValid;
	}

	private boolean checkForAdhocAccount(Record record, ListDef listDef, Boolean isAdhocAccount) {
		boolean isValid = true;
		Column col = listDef.getColumn("bene_flag");
		// Valid only when the bene_flag column exists and the row reads A in any case; the true or
		// false value of the JSON flag does not change the result.
		if (record != null && col != null && isAdhocAccount != null
				&& StringUtils.isNotBlank(isAdhocAccount.toString())
				&& StringUtils.isNotBlank(record.get(col).toString())
				&& "A".equalsIgnoreCase(record.get(col).toString())) {
			isValid = true;
		} else {
			isValid = false;
		}
		return isValid;
	}

	private boolean checkForBeneSuspend(Record record, ListDef listDef, String isFavBeneSuspend) {
		boolean isValid = true;
		Column col = listDef.getColumn("beneficiary_status");
		// Hidden when the JSON value equals the row's beneficiary_status text in any case; a
		// missing column or a blank row value shows it.
		if (record != null && col != null && isFavBeneSuspend != null && StringUtils.isNotBlank(isFavBeneSuspend)
				&& StringUtils.isNotBlank(record.get(col).toString())
				&& isFavBeneSuspend.equalsIgnoreCase(record.get(col).toString())) {
			isValid = false;
		} else {
			isValid = true;
		}
		return isValid;
	}

	private String retrieveBusinessCodeField(Record record, ListDef listDef, Map candidateURLParameters,
			String statusTypeKey) {
		// Column first, then business code; an empty string when the parameter is absent or has
		// neither.
		String businessCodeValue = "";
		if (candidateURLParameters.containsKey(statusTypeKey)) {
			URLParameter par = (URLParameter) candidateURLParameters.get(statusTypeKey);
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef.getColumn(par.getColumn()));
				businessCodeValue = field.toString();
			} else if (par.getBusinessCode() != null) {
				businessCodeValue = BusinessCodesResourceProvider.getValueOfBusinessCode(par.getBusinessCode());
			}
		}
		return businessCodeValue;
	}
	
	public Action acceptCNActionName(Record record,ListDef listDef, Map candidateURLParameters ) {	
	Action action = new Action();
	String productCode = retrieveProductCodeField(record, listDef, candidateURLParameters);
	// CN only, and the transaction status must be exactly 04.
	if("CN".equalsIgnoreCase(productCode)){
		String tnxStatCode = retrieveTransactionStatusCodeField(record, listDef, candidateURLParameters);
		List permissionsArray = new ArrayList();
		permissionsArray.add("_save");
		if (StringUtils.isNotBlank(tnxStatCode) && ("04".equals(tnxStatCode)) &&
				!"02".equals(tnxStatCode) && !"03".equals(tnxStatCode)) {
			action = setAction(record, listDef, candidateURLParameters, permissionsArray, "CN_ACCEPT");
		}
	}
	return action;
	}

	public Action acceptPOAActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();
		String productCode = retrieveProductCodeField(record, listDef, candidateURLParameters);
		// SO only, and both the transaction and the product status must be 03.
		if ("SO".equalsIgnoreCase(productCode)) {
			String tnxStatCode = retrieveTransactionStatusCodeField(record, listDef, candidateURLParameters);
			String prodStatCode = retrieveProductStatCodeField(record, listDef, candidateURLParameters);
			List permissionsArray = new ArrayList();
			permissionsArray.add("_save");
			if (StringUtils.isNotBlank(tnxStatCode) && ("03".equals(tnxStatCode)) &&
					("03".equals(prodStatCode))) {
				action = setAction(record, listDef, candidateURLParameters, permissionsArray, "POA_ACCEPT");
			}
		}
		return action;
	}



}
