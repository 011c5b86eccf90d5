package com.oblatro.portal.report;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a Generic service having methods to generate various actions for the
 * Enigma Tables.
 */
public class ColumnActionServiceImpl extends TurbineBaseService implements ColumnActionService {

    private static final String BO_REF_ID = "BO_REF_ID";
    private static final String ADDITIONAL_DETAILS = "additionalDetails";
    public static final String ENTITY_ABBV_NAME = "entity_abbv_name_from_entity";
    /**
     * Boolean flags are carried as the strings "true" and "false", so they are compared as text
     * rather than parsed.
     */
    private static final String TRUE = "true";
    private static final String FALSE = "false";
    private static final String IS_BATCH_PAYMENT = "isBatchPayment";
    private static final String VIEW_ADDITIONAL_INFO = "VIEW_ADDITIONAL_INFO";
    private static final String BATCH_DETAILS = "BATCH_DETAILS";
    private static final String FCM_PERMISSION_CHECK = "fcmPermissionCheck";
    /**
     * Assigns three static finals that are declared further down. Java allows this forward
     * reference only because each name sits on the left of an assignment. Reading any of them here
     * before it is assigned would not compile, so keep this block assignment-only.
     */
    static
    {
        JSON_KEY_ADHOC_ACCOUNT = "isAdhocAccount";
        JSON_KEY_BENE_STATUS = "isBeneSuspended";
        // Arrays.asList returns a fixed-size view, and copying it into an ArrayList makes the list
        // resizable. Because the field is static, any add or remove changes the list for every
        // instance of this service.
        FCM_ACTION_LIST = new ArrayList<String>(Arrays.asList("LIST_WIDGET_ACTIONS_ON_PAYMENTS_STATUS",
                "LIST_WIDGET_ACTIONS_ON_BENE_STATUS"));
    }
    /**
     * Static initialisers run in textual order, so LOG is still null while the static block above
     * executes. Logging from that block would throw a NullPointerException unless this declaration
     * is moved above it.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ColumnActionServiceImpl.class);

    // URL constants
    public final static String SCREEN_PARAM = "SCREEN";
    /**
     * Day-first pattern with uppercase MM for month. Lowercase mm would read minutes.
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy";
    public final static String TEMPLATE_ID_PARAM = "TEMPLATE_ID";
    public final static String PRODUCT_CODE_PARAM = "PRODUCT_CODE";
    public final static String SUB_PRODUCT_CODE_PARAM = "SUB_PRODUCT_CODE";
    public final static String OPTION_CODE_PARAM = "OPTION_CODE";
    public final static String OPTION_PARAM = "OPTION";

    public static final String ACTION_FILTER_DETAILS = "DETAILS";
    public static final String ACTION_FILTER_HISTORY = "HISTORY";
    public static final String ACTION_FILTER_USER_DELETE = "USER_DELETE";
	public static final String ACTION_FILTER_OPEN_BOOK = "OPEN_BOOK";
	public static final String ACTION_FILTER_VEAR = "VEAR";
	public static final String ACTION_FILTER_VDC = "VDC";
	public static final String ACTION_FILTER_REJECTDELETE = "REJECT_DEL";
	public static final String ACTION_FILTER_CVDC = "CVDC";

    
    public static final String ACTION_FILTER_VDR = "VDR";
	public static final String ACTION_FILTER_VMD_PARAM = "ACTION_FILTER_VMD";
	public static final String ACTION_FILTER_VDCRA = "VDCRA";
	public static final String ACTION_FILTER_VD = "VD";
	public static final String ACTION_FILTER_VD_PARAM = "ACTION_FILTER_VD";
	public static final String ACTION_FILTER_CFE = "CFE";
	public static final String ACTION_FILTER_CFE_PARAM = "ACTION_FILTER_CFE";
	public static final String ACTION_USER_AUDIT = "USER_AUDIT";
	/**
	 * Same value as CANCEL_ACTION_NAME, so matching on either string gives the same result.
	 */
	public static final String ACTION_CANCEL = "CANCEL";
	/**
	 * Same value as TERMINATE_ACTION_NAME.
	 */
	public static final String ACTION_TERMINATE = "TERMINATE";
	public static final String ACTION_FILTER_LN_VEAR = "LN_VEAR";
	public static final String ACTION_FILTER_BLFP_VEAR = "BLFP_VEAR";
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
	public static final String ACTION_FILTER_BENE_VDED ="VDED";
	public static final String ACTION_FILTER_UPDATE_DELETE ="UD";
    public static final String ACTION_FILTER_ED ="ED";
    public static final String ACTION_FILTER_BENE_CANCEL ="CA";
    public static final String ACTION_FILTER_RIVR = "RIVR";

   
    
    
    public static final String VIEW_ACTION_NAME = "VIEW";
	public static final String BILL_VIEW_ACTION_NAME = "BILL_VIEW";
	public static final String DOC_EDIT_ACTION_NAME = "DOC_EDIT";
    public static final String EDIT_ACTION_NAME = "EDIT";
    public static final String UPDATE_ACTION_NAME = "UPDATE";
    public static final String DELETE_ACTION_NAME = "DELETE_BENEFICIARY";
    public static final String LN_EDIT_ACTION_NAME = "LN_EDIT";
	public static final String BLFP_EDIT_ACTION_NAME = "BLFP_EDIT";
    public static final String DISCARD_ACTION_NAME = "DISCARD";
    public static final String APPROVE_ACTION_NAME = "APPROVE";
    public static final String LN_APPROVE_ACTION_NAME = "LN_APPROVE";
    public static final String RETURN_ACTION_NAME = "RETURN";
    public static final String REJECT_ACTION_NAME = "REJECT";
    public static final String DETAIL_ACTION_NAME = "DETAIL";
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
    public static final String REQUEST_SETTLEMENT_ACTION_NAME = "REQUESTSETTLEMENT";
    public static final String CANCEL_ACTION_NAME = "CANCEL";
    public static final String ASSIGNMENT_ACTION_NAME = "ASSIGNMENT";
	public static final String TRANSFER_ACTION_NAME = "TRANSFER";
    public static final String COPY_ACTION_NAME = "COPY";
    public static final String TERMINATE_ACTION_NAME = "TERMINATE";
    public static final String FUTURECANCEL_ACTION_NAME = "FUTURECANCEL";
    public static final String DRAWDOWN_ACTION_NAME = "DRAWDOWN";
    public static final String LOAN_PAYMENT_ACTION_NAME = "PAYMENT";
	public static final String ROLLOVER_ACTION_NAME = "ROLLOVER";
	public static final String INCREASE_ACTION_NAME = "INCREASE";
	
    
    // Permission Suffixes
    public static final String SAVE_PERM_SUFFIX = "_save";
    public static final String FUTUREDATED_CANCEL_PERM_SUFFIX = "_postdated_transaction_cancel";
    public static final String FUTUREDATED_ACCESS_PERM_SUFFIX = "_postdated_transaction_access";
    public static final String TERMINATE_PERM_SUFFIX = "_recurringpayment_terminate";
    public static final String RECACCESS_PERM_SUFFIX = "_recurringpayment_access";
    /**
     * Has the same value as REJECTED_PERM_SUFFIX, so both constants resolve to one permission.
     * Changing one without the other splits them.
     */
    public static final String REJECTED_DELETE_PERM_SUFFIX = "_rejected_maintain";
    public static final String SAVE_PERM_SUFFIX_EL_MT700 = "_swift_upload";
    public static final String APPROVE_PERM_SUFFIX = "_approve";
    public static final String UNSIGNED_PERM_SUFFIX = "_unsigned_maintain";
    /**
     * Has the same value as REJECTED_DELETE_PERM_SUFFIX.
     */
    public static final String REJECTED_PERM_SUFFIX = "_rejected_maintain";
    public static final String ACCESS_PERM_SUFFIX = "_access";
    public static final String TRANSFER_PERM_SUFFIX = "_transfer";
    /**
     * Separates codes in one action filter value, so two filters read "DETAILS,HISTORY". A code
     * that contains a comma would be split in two.
     */
    public static final String ACTION_FILTER_DELIMETER = ",";
    
    public static final String ACTION_FILTER_PARAM = "ACTION_FILTER";
    public static final String ACTION_CANCEL_PARAM = "ACTION_CANCEL";
    public static final String ACTION_TERMINATE_PARAM = "ACTION_TERMINATE";
    public static final String ACTION_USER_AUDIT_PARAM ="ACTION_USER_AUDIT";
    public static final String ACTION_FILTER_UPDATE_DELETE_PARAM ="ACTION_FILTER_UPDATE_DELETE";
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
	public static final String ACTION_FILTER_BLFP_VEAR_PARAM = "ACTION_FILTER_BLFP";
	public static final String ACTION_FILTER_BLFP_VDR_PARAM = "ACTION_FILTER_BLFP_VDR";
	public static final String ACTION_FILTER_DD_PARAM = "ACTION_FILTER_DD";
	public static final String ACTION_FILTER_BL_V_PARAM = "BILL_VIEW_ACTION_NAME";
	public static final String ACTION_FILTER_DOC_EDIT_PARAM = "DOC_EDIT_ACTION_NAME";
    /**
     * Query parameter names for action URLs are uppercase, while JSON keys further down are camel
     * case. The two sets are kept apart.
     */
    public final static String REFERENCE_ID_PARAM = "REFERENCE_ID";
    public final static String PAYMENT_PARAM = "PAYMENT_INQUIRY";
    public final static String LICENSEMASTER = "LicenseMaster";
    public final static String LICENSE_MASTER = "license_master";
    public final static String TRANSACTION_TYPE_CODE_PARAM = "TRANSACTION_TYPE_CODE";
    public final static String SUB_TNX_TYPE_CODE = "SUB_TNX_TYPE_CODE";
    public final static String TRANSACTION_ID_PARAM = "TRANSACTION_ID";
    public static final String SUB_TRANSACTION_TYPE_CODE_PARAM = "SUB_TRANSACTION_TYPE_CODE";
    /**
     * These arrays are final references, but their elements can still be reassigned. Keep them
     * private and never return them directly.
     */
    private static final String[] PRODUCTS_NOT_REQUIRED_REQUEST_SETTLEMENT =
        {"EC", "FT", "IR", "EL", "SR", "SE"};
    private static final String[] PRODUCTS_NOT_REQUIRED_CORRESPONDENCE =
        {"FT", "SE"};
    /**
     * Empty, so any membership test against it is false for every product code.
     */
    private static final String[] PRODUCTS_NOT_REQUIRED_DISCARD_ACTION = {};
    /**
     * "EC" appears here and in PRODUCTS_NOT_REQUIRED_REQUEST_SETTLEMENT. Each list is checked on
     * its own, so a product can be in both.
     */
    private static final String[] PRODUCTS_REQUIRED_AMEND_ACTION = {"LC", "SI", "BG", "EC"};
    private static final String[] PRODUCTS_REQUIRED_AMEND_RELEASE_ACTION = {"SI"};
    private static final String[] PRODUCTS_REQUIRED_CANCEL_ACTION = {"BG", "LC"};
    public static final String EMPTY_STRING = "";
    public static final String ACTION_USER_DELETE = "ACTION_USER_DELETE";
	public static final String TRASH = "TRASH";
	public static final String ALT_DETAILS_TNX = "ALT_DETAILS_TNX";
    public final static String OPTION_KEY_PARAM = "OPTION_KEY";
    public final static String CHILD_PRODUCT_CODE_PARAM = "CHILD_PRODUCT_CODE";
    public final static String TRANSACTION_STAT_CODE_PARAM = "TRANSACTION_STAT_CODE";
    public final static String SUB_TRANSACTION_STAT_CODE_PARAM =
        "SUB_TRANSACTION_STAT_CODE";
    public static final String ACTION_REQ_CODE = "ACTION_REQ_CODE";

    // Fields from transaction
    public static final String LOAN_STATUS ="STATUS";
    public static final String LOAN_ACCESS_TYPE ="LN_ACCESS_TYPE";
	public static final String REPRICING_DATE = "REPRICING_DATE";
	public static final String LIAB_AMT = "LIAB_AMT";

    public final static String PRODUCT_STAT_CODE_PARAM =
        "PRODUCT_STAT_CODE";

   // BENEFICIARY ACTION CONSTANTS
    public final static String BENE_APPROVE_ACTION = "BENE_APPROVE";
    public final static String BENE_REJECT_ACTION = "BENE_REJECT";

    public static final String MAKER_NAME = "makerName";
    /**
     * A string, not a number, so it is compared against text values.
     */
    public static final String ZERO = "0";
    public static final String UNDER_REPRICING = "UNDER_REPRICING";

    private static final String FIN_LIAB_AMT = "fin_liab_amt";
    private static final String SET_ENTITY_ACTION_NAME = "SET_ENTITY";
    private static final String ENTITY_MAINTAIN_SUFFIX = "_entity_maintain";
    private static final String ENTITY_PARAM = "entity";
    private static final String SET_REFERENCE_ACTION_NAME = "SET_REFERENCE";
    private static final String CUST_REF_PARAM = "cust_ref_id";
    private static final String REFERENCE_MAINTAIN_SUFFIX = "_reference_maintain";
    private static final String ACTION = "action";
    private static final String REF_ID = "ref_id";
    private static final String ACCOUNT_ID = "account_id";
    private static final String PRODUCT_KEY_COMMON = "common";
    /**
     * Key names in the action JSON are case-sensitive. "instrumentLevelpermissions" and
     * "batchLevelpermissions" have a lowercase p and must be matched exactly.
     */
    private static final String JSON_KEY_ACTION_NAME = "actionName";
    private static final String JSON_KEY_PERMISSIONS = "permissions";
    private static final String JSON_KEY_INSTRUMENT_LEVEL_PERMISSIONS = "instrumentLevelpermissions";
    private static final String JSON_KEY_BATCH_LEVEL_PERMISSIONS = "batchLevelpermissions";
    private static final String JSON_KEY_PERMISSIONS_SUFFIX = "permissionSuffix";
    private static final String JSON_KEY_URL = "url";
    private static final String JSON_KEY_URL_QUERY_PARAMS = "urlQueryParams";
    private static final String JSON_KEY_ALTERNATE_URL = "alternateUrl";
    private static final String JSON_KEY_ALTERNATE_URL_QUERY_PARAMS = "alternateUrlQueryParams";
    private static final String JSON_KEY_URL_SCREEN_TYPE = "urlScreenType";
    private static final String JSON_KEY_URL_TYPE = "urlType";
    private static final String JSON_KEY_IMAGE_PATH = "imagePath";
    private static final String JSON_KEY_ACTION_TYPE = "actionType";
    private static final String JSON_KEY_BUTTON_CLASS = "buttonClass";
    private static final String JSON_KEY_URL_LOAD_TYPE = "urlLoadType";
    private static final String JSON_LOAD_ON_CONDITION = "loadOnCondition";
    private static final String JSON_KEY_TNX_STATUS = "tnxStatus";
    private static final String JSON_KEY_SUB_TNX_STATUS = "subTnxStatus";
    private static final String JSON_KEY_PRODUCT_STATUS = "productStatus";
    private static final String JSON_KEY_TNX_TYPE = "tnxType";
    private static final String JSON_KEY_SUB_TNX_TYPE = "subTnxType";
    private static final String JSON_KEY_ACTION_REQUIRED = "actionRequired";
    private static final String OPERATION_KEY = "operation";
    private static final String APPLICABLE_VALUES = "applicableValues";
    /**
     * Values for OPERATION_KEY. IS keeps an action when the field is one of the applicable values,
     * and NOT keeps it when the field is none of them.
     */
    private static final String OPERATION_IS = "IS";
    private static final String OPERATION_NOT = "NOT";
    private static final String READ_FROM_TRANSACTION = "readFromTransaction";
    private static final String FIELD_KEY = "field";
    private static final String ACCOUNT_NO_KEY = "ACCOUNT_NO";
    private static final String ACCOUNT_NO = "account_no";
    private static final String BO_CUST_NO = "bo_cust_number";
    private static final String PROD_STAT_CODE = "prod_stat_code";
    /**
     * Kept as a two-character string because the leading zero is part of the code. Compare it as
     * text; parsing it to a number gives 6 and loses the match against "06".
     */
    private static final String CANCELLED_TRANSACTION = "06";
    private static final String URL_KEY = "urlKey";
    private static final String TEXT = "text";
    private static final String PRODUCT_PROCESSOR = "productProcessor";
    public static final String ACTION_FILTER_CN_ACCEPT = "CN_ACCEPT";
    public static final String ACTION_FILTER_CN_ACCEPT_PARAM = "ACTION_FILTER_CN_ACCEPT";
    /**
     * Same value as ACTION_FILTER_CN_ACCEPT. The filter code and the action name are the same
     * string.
     */
    public static final String ACCEPT_CN_ACTION_NAME = "CN_ACCEPT";
    public static final String ACTION_FILTER_POA_ACCEPT = "POA_ACCEPT";
    public static final String ACTION_FILTER_POA_ACCEPT_PARAM = "ACTION_FILTER_POA_ACCEPT";
    /**
     * Same value as ACTION_FILTER_POA_ACCEPT.
     */
    public static final String ACCEPT_POA_ACTION_NAME = "POA_ACCEPT";
    private static final String REVERT_BENEFICIARY = "revert_customer_beneficiary_mc";
    private static final String APPROVE_BENEFICIARY = "approve_customer_beneficiary_mc";
    private static final String MODIFY_BENEFICIARY = "modify_customer_beneficiary_mc";
    private static final String ACCESS_BENEFICIARY = "access_customer_beneficiary_mc";
    private static final String JSON_KEY_BENEFICIARY_STATUS = "beneficiaryStatus";
    /**
     * Lowercase snake case, unlike JSON_KEY_BENEFICIARY_STATUS, because it names a different key.
     * The two are not interchangeable.
     */
    private static final String JSON_KEY_FAV_BENEFICIARY_STATUS = "beneficiary_status";
    private static final String JSON_KEY_PAYMENTS_STATUS = "paymentsStatus";
    public static final String BENEFICIARY_STATUS = "BENEFICIARY_STATUS";
    public static final String PAYMENTS_STATUS = "PAYMENTS_STATUS";
    public static final String ENTITY_SIZE = "entity_size";
    public static final String JSON_KEY_FAVORITE_ACCOUNT = "isAddFavorite";
    /**
     * Qualified column name with a prefix before the "@". FAVORITE_ACCOUNT_COLUMN_TOP is the same
     * column without that prefix.
     */
    public static final String FAVORITE_ACCOUNT_COLUMN = "bankAccount@isFavoriteAccount";
    public static final String FAVORITE_ACCOUNT_COLUMN_TOP = "isFavoriteAccount";
    /**
     * Declared as Object rather than String, so it can only be used where an Object is accepted,
     * such as a Map key. Its value is set in the static block, not here.
     */
    private static final Object JSON_KEY_ADHOC_ACCOUNT;
    private static final Object JSON_KEY_BENE_STATUS;
    public static final String TOP_ADHOC_COLUMN = "bene_flag";
    public static final String ACTION_PARAM = "actionParam";
    public static final String JSONSUBACTIONS = "subActions";
    public static final String ACTION_FILTER_STMTD = "STMTD";
    public static final String FILE_UPLOAD_STATUS_PARAM = "FILE_UPLOAD_STATUS";
    public static final String ENTITY_PARAM_NAME = "ENTITY";
    public static final String DOWNLOAD_ACTION_NAME = "DOWNLOAD";
    public static final String DOWNLOAD_STATEMENT = "DOWNLOADSTATEMENT";
    private static final String JSON_KEY_HIDE_TOOLTIP = "hideTooltip";
    /**
     * Assigned once in the static block and shared by all instances. The reference is final but
     * the list contents are not.
     */
    private static final ArrayList<String> FCM_ACTION_LIST;
    public static final String VIEW_STATEMENT = "VIEWSTATEMENT";
    public static final String COLUMN_ACCOUNT_TYPE = "account_type";
    public static final String CUR_CODE = "cur_code";
    /**
     * Same value as TRUE. The two are separate constants, so changing one leaves the other as is.
     */
    public static final String GRP_ENTITY_TRUE = "true";

    // To generate template actions for templates.
	@Override
	public List createTemplateActions(Record record, ListDef listDef, Map candidateURLParameters,
			String screenName, String actionName, String actionValue) {
		
		// Always returns exactly two entries, edit first and delete second. actionName and
		// actionValue are not used when building them.
		List actions = new ArrayList();
		Action action = null;
		 action =templateEditAction(record, listDef,candidateURLParameters ,screenName);
		 // The action is added even when it has no name, so the list size stays at two regardless
		 // of permissions.
		 actions.add(action);
		 action =templateDeleteAction(record,listDef,candidateURLParameters,screenName);
		 actions.add(action);
		return actions;
	}
	
	public Action templateDeleteAction(Record record, ListDef listDef, Map candidateURLParameters, 
			String screenName){
		List permissions = new ArrayList();
		permissions.add(SAVE_PERM_SUFFIX);
		// The only permission required is the save suffix, the same one the edit action uses. A
		// user who may edit a template may therefore also delete it.
		Action action = setTemplateAction(record, listDef, candidateURLParameters, permissions, screenName, "DELETE_TEMPLATE", DISCARD_ACTION_NAME);
		// StringUtils.isNotEmpty is false for both null and "", so the image and alt stay unset
		// for an action without a name. A later check for an empty name is the only way to tell
		// such an entry apart.
		if(StringUtils.isNotEmpty(action.getName())){
		action.image = TRASH;
		action.alt = ACTION_USER_DELETE;
		}
		return action;	
	}
	
	public Action templateEditAction(Record record, ListDef listDef, Map candidateURLParameters, 
			String screenName){
		List permissions = new ArrayList();
		permissions.add(SAVE_PERM_SUFFIX);
		// Uses the save suffix as its only permission, matching templateDeleteAction.
		Action action = setTemplateAction(record, listDef, candidateURLParameters, permissions, screenName, "MODIFY_TEMPLATE", EDIT_ACTION_NAME);
		if(StringUtils.isNotEmpty(action.getName())){
		// The image key reuses the action name constant, so renaming EDIT_ACTION_NAME also changes
		// the image key.
		action.image = EDIT_ACTION_NAME;
		action.alt = "ACTION_USER_MODIFY";
		}
		return action;
	}



}
