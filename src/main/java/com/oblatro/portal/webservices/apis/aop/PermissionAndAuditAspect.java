/*
 * Spring AOP advice that runs before each controller method in the com.peltedex.openapi.api
 * packages. It turns the call into an action code, audits it, and refuses it when the current user
 * lacks the permission that code requires. Most calls get their action code from
 * GTPRequestActionBinder by method name. approveTransaction and rejectTransaction instead load the
 * transaction through TransactionsService and map its product code, transaction type, sub-type and
 * sub product to a specific submit or return action. The permission is then built from product
 * codes, taken from the binder, or replaced by a fixed value for a few actions, and tested with
 * OpenAPIUtil.validPermission.
 */
package com.oblatro.portal.webservices.apis.aop;

import com.peltedex.openapi.api.services.TransactionsService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.oblatro.portal.common.actions.LoginUtils;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.PermissionNotFoundException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;

/**
 * Order(2) ranks this advice after aspects with a lower order value, so any advice ordered 1 has
 * already run when permissionCheck sees the call.
 */
@Order(2)
@Aspect
public class PermissionAndAuditAspect {

   /**
    * Supplies the GTPRunData of the current request; permissionCheck does nothing at all when it
    * returns null.
    */
   @Autowired
   OpenApiRunData openApiRunData;
   
   /**
    * Looks up an approve or reject target transaction by id and returns its list keys, which steer
    * the FT and BK mappings in getActionCodeForTransactionAPI.
    */
   @Autowired
   TransactionsService transactionService;

	private static final Logger LOG = LoggerFactory
			.getLogger(PermissionAndAuditAspect.class);

	/**
	 * Action code whose permission is forced to SAVE_PERMISSION after the normal lookup, whatever
	 * the binder maps it to.
	 */
	private static final String ACTION_CODE_SAVE_LC = "SaveLCTemplate";
	private static final String SAVE_PERMISSION = "lc_save";

	/**
	 * Intercepted method names, compared with the join point's method name rather than with action
	 * codes; only these two are resolved from the transaction itself. RETURNTRANSACTION holds the
	 * reject method's name.
	 */
	private static final String APPROVETRANSACTION = "approveTransaction";
	private static final String RETURNTRANSACTION = "rejectTransaction";
	/**
	 * Replaces the computed permission when the action resolves to SE_CHEQUE_SUBMIT_REJECT, which
	 * rejecting a CQBKR or COCQS SE transaction produces.
	 */
	private static final String REJECT_CHEQUES_PERMISSION = "se_chequeservices_approve";
	/**
	 * Suffix of product-derived permissions for both approve and reject, e.g. product_code LC with
	 * no sub product gives lc_approve, and BG with DGAR gives bg_dgar_approve.
	 */
	private static final String APPROVE_PERMISSION = "_approve";
	/**
	 * Two-part keys of the form product_code, underscore, tnxType, used as case labels in the
	 * switches below, so they have to stay compile-time constants; LC_01 maps to
	 * SubmitLCInitiation on approve and ReturnUnsignedLCInitiation on reject.
	 */
	private static final String LC_01 = "LC_01";
	private static final String LC_03 = "LC_03";
	private static final String LC_13 = "LC_13";
	private static final String SI_01 = "SI_01";
	private static final String SI_03 = "SI_03";
	private static final String SI_13 = "SI_13";
	private static final String EL_13 = "EL_13";
	private static final String EL_01 = "EL_01";
	private static final String SR_13 = "SR_13";
	private static final String IR_13 = "IR_13";
	private static final String IC_13 = "IC_13";
	private static final String BR_13 = "BR_13";
	private static final String EC_01 = "EC_01";
	private static final String EC_03 = "EC_03";
	private static final String EC_13 = "EC_13";
	private static final String SG_01 = "SG_01";
	private static final String SG_13 = "SG_13";
	private static final String TF_01 = "TF_01";
	private static final String TF_13 = "TF_13";
	private static final String LI_01 = "LI_01";
	private static final String LI_13 = "LI_13";
	private static final String FT_01 = "FT_01";
	private static final String TD_01 = "TD_01";
	private static final String TD_03 = "TD_03";
	private static final String TD_13 = "TD_13";
	private static final String BG_03 = "BG_03";
	private static final String BG_13 = "BG_13";
	private static final String BK_01 = "BK_01";
	private static final String LN_01 = "LN_01";
	private static final String LN_03 = "LN_03";
	private static final String LN_13 = "LN_13";
	/**
	 * Three-part keys that add subtnxTypeCode. Only EL and SR with tnxType 13 and sub-type 12 or
	 * 19 use them, to pick transfer or assignee actions before the two-part keys are tried.
	 */
	private static final String EL_13_12 ="EL_13_12";
	private static final String EL_13_19 ="EL_13_19";
    private static final String SR_13_12 ="SR_13_12";
    private static final String SR_13_19 ="SR_13_19";

	private static final String BG_01 = "BG_01";
	private static final String SE_01 = "SE_01";

	/**
	 * SE_APPROVE, SE_ULOAD_APPROVE and SE_SUBMIT_REJECT are also in noPermissionActionCodes, so
	 * their permission becomes NO_PERMISSION; SE_ULOAD_REJECT and SE_SEEML_SUBMIT_REJECT are not
	 * in that set.
	 */
	private static final String SE_APPROVE = "SubmitSEInitiation";
	private static final String SE_ULOAD_APPROVE = "SubmitFileUploadSEInitiation";
	private static final String SE_SUBMIT_REJECT = "OpenUnsignedSEInitiation";
	private static final String SE_CHEQUE_SUBMIT_REJECT = "ReturnUnsignedCSInitiation";
	private static final String SE_ULOAD_REJECT = "OpenUnsignedSEFileUploadList";
	private static final String LCSUBMIT_APPROVE = "SubmitLCInitiation";
	private static final String BKSUBMIT_APPROVE = "SubmitRepricingLN";
    private static final String BKSUBMIT_RETURN = "ReturnUnsignedLNRepricingInitiation";
	private static final String LNSUBMIT_APPROVE = "SubmitLNInitiation";
	private static final String LNAMEND_APPROVE = "SubmitLNAmendment";
	private static final String LNAMEND_RETURN = "ReturnUnsignedLNIncrease";
	private static final String LNPAYMENT_APPROVE = "SubmitLNFreeFormat";
	private static final String LNPAYMENT_RETURN = "ReturnUnsignedLNPayment";
	private static final String LNSUBMIT_RETURN = "ReturnUnsignedLNInitiation";
	private static final String LCAMEND_APPROVE = "SubmitLCAmendment";
	private static final String LCMTB_APPROVE = "SubmitLCFreeFormat";
	private static final String LCSUBMIT_RETURN = "ReturnUnsignedLCInitiation";
	private static final String LCAMEND_RETURN = "ReturnUnsignedLCAmendment";
	private static final String LCMTB_RETURN = "ReturnUnsignedLCMessageToBank";
	private static final String SISUBMIT_APPROVE = "SubmitSIInitiation";
	private static final String SIAMEND_APPROVE = "SubmitSIAmendment";
	private static final String SIMTB_APPROVE = "SubmitSIFreeFormat";
	private static final String SISUBMIT_RETURN = "ReturnUnsignedSIInitiation";
	private static final String SIAMEND_RETURN = "ReturnUnsignedSIAmendment";
	private static final String SIMTB_RETURN = "ReturnUnsignedSIMessageToBank";
	private static final String ELMTB_SUBMIT = "SubmitELFreeFormat";
	private static final String EL_SUBMIT = "SubmitELInitiation";
	private static final String ELMTB_RETURN = "ReturnUnsignedELMessageToBank";
	private static final String EL_RETURN = "ReturnUnsignedELInitiation";
	private static final String ELTRANSFER_SUBMIT = "SubmitELTransfer";
    private static final String ELTRANSFER_RETURN = "ReturnUnsignedELTransfer";
	private static final String SRTRANSFER_SUBMIT = "SubmitSRTransfer";
    private static final String SRASSIGN_SUBMIT = "SubmitSRAssignee";
    private static final String SRTRANSFER_RETURN = "ReturnUnsignedSRTransfer";
    private static final String SRASSIGN_RETURN = "ReturnUnsignedSRAssignee";
	private static final String SRMTB_SUBMIT = "SubmitSRFreeFormat";
	private static final String SRMTB_RETURN = "ReturnUnsignedSRMessageToBank";
	private static final String IRMTB_APPROVE = "SubmitIRFreeFormat";
	private static final String IRMTB_RETURN = "ReturnUnsignedIR";
	private static final String ICMTB_APPROVE = "SubmitICFreeFormat";
	private static final String ICMTB_RETURN = "ReturnUnsignedICMessageToBank";
	private static final String ECSUBMIT_APPROVE = "SubmitECInitiation";
	private static final String ECSUBMIT_RETURN = "ReturnUnsignedECInitiation";
	private static final String ECAMEND_APPROVE = "SubmitECAmendment";
	private static final String ECAMEND_RETURN = "ReturnUnsignedECAmendment";
	private static final String ECMTB_APPROVE = "SubmitECUpdate";
	private static final String ECMTB_RETURN = "ReturnUnsignedECMessageToBank";
	private static final String SGSUBMIT_APPROVE = "SubmitSGInitiation";
	private static final String SGSUBMIT_RETURN = "ReturnUnsignedSGInitiation";
	private static final String SGMTB_APPROVE = "SubmitSGUpdate";
	private static final String SGMTB_RETURN = "ReturnUnsignedSGMessageToBank";
	private static final String LISUBMIT_APPROVE = "SubmitLIInitiation";
	private static final String LISUBMIT_RETURN = "ReturnUnsignedLIInitiation";
	private static final String LIMTB_APPROVE = "SubmitLIUpdate";
	private static final String LIMTB_RETURN = "ReturnUnsignedLIMessageToBank";
	private static final String TFSUBMIT_APPROVE = "SubmitTFInitiation";
	private static final String TFSUBMIT_RETURN = "ReturnUnsignedTFInitiation";
	private static final String TFUPDATE_APPROVE = "SubmitTFUpdate";
	private static final String TFUPDATE_RETURN = "ReturnUnsignedTFMessageToBank";
	private static final String FTSUBMIT_APPROVE = "SubmitFTTradeInitiation";
	private static final String FTSUBMIT_RETURN = "ReturnUnsignedFTTradeInitiation";
	private static final String FTSUBMIT_CASH_APPROVE = "SubmitFTInitiation";
	private static final String FTSUBMIT_CASH_RETURN = "ReturnUnsignedFTInitiation";
	private static final String TDSUBMIT_CASH_APPROVE = "SubmitTDInitiation";
	private static final String  TDUPDATESUBMIT_CASH_APPROVE = "SubmitTDUpdate";
	private static final String  TDLIQUIDATESUBMIT_CASH_APPROVE = "SubmitTDWithdrawal";
	private static final String TDSUBMIT_CASH_RETURN = "ReturnUnsignedTDInitiation";
	private static final String  TDUPDATESUBMIT_CASH_RETURN = "ReturnUnsignedTDUpdate";
	private static final String  TDLIQUIDATESUBMIT_CASH_RETURN = "ReturnUnsignedTDWithdrawal";
	/**
	 * Separator placed between product and sub product when checkProductPermission builds a
	 * permission key.
	 */
	private static final String UNDERSCORE_ATTRIBUTE ="_";
	private static final String ELASSIGN_SUBMIT = "SubmitELAssignee";
	private static final String ELASSIGN_RETURN = "ReturnUnsignedELAssignee";
	
	
	private static final String BGSUBMITDGAR_RETURN = "ReturnUnsignedIUDGARInitiation";
	private static final String BGSUBMITDEPU_RETURN = "ReturnUnsignedIUDEPUInitiation";
	private static final String BGSUBMITSTBY_RETURN = "ReturnUnsignedIUSTBYInitiation";
	private static final String BGSUBMITDGAR_APPROVE ="SubmitIUDGARInitiation";
	private static final String BGSUBMITSTBY_APPROVE ="SubmitIUSTBYInitiation";
	private static final String BGSUBMITDEPU_APPROVE ="SubmitIUDEPUInitiation";
	private static final String BGMTB_DGAR_APPROVE = "SubmitIUDGARFreeFormat";
	private static final String BGMTB_STBY_APPROVE = "SubmitIUSTBYFreeFormat";
	private static final String BGMTB_DEPU_APPROVE = "SubmitIUDEPUFreeFormat";
	private static final String BGMTB_DGAR_RETURN = "ReturnUnsignedIUDGARFreeFormat";
	private static final String BGMTB_STBY_RETURN = "ReturnUnsignedIUSTBYFreeFormat";
	private static final String BGMTB_DEPU_RETURN = "ReturnUnsignedIUDEPUFreeFormat";
	private static final String BGAMEND_DGAR_APPROVE = "SubmitIUDGARAmendment";
	private static final String BGAMEND_DGAR_RETURN = "ReturnUnsignedIUDGARAmendment";
	private static final String BGAMEND_DEPU_APPROVE = "SubmitIUDEPUAmendment";
	private static final String BGAMEND_DEPU_RETURN = "ReturnUnsignedIUDEPUAmendment";
	private static final String BGAMEND_STBY_APPROVE = "SubmitIUSTBYAmendment";
	private static final String BGAMEND_STBY_RETURN = "ReturnUnsignedIUSTBYAmendment";
	private static final String BRMTB_DGAR_RETURN = "ReturnUnsignedRUDGARFreeFormat";
	private static final String BRMTB_STBY_RETURN = "ReturnUnsignedRUSTBYFreeFormat";
	private static final String BRMTB_DEPU_RETURN = "ReturnUnsignedRUDEPUFreeFormat";
	private static final String BRMTB_DGAR_APPROVE = "SubmitRUDGARFreeFormat";
	private static final String BRMTB_STBY_APPROVE = "SubmitRUSTBYFreeFormat";
	private static final String BRMTB_DEPU_APPROVE = "SubmitRUDEPUFreeFormat";
	
	private static final String CREATEGROUPS = "CreateGroups";
	private static final String MODIFYACCOUNTGROUPS = "ModifyAccountGroups";
	private static final String DELETEGROUP = "DeleteGroup";
	private static final String GETUSERGROUPDETAILS = "GetUserGroupDetails";
	/**
	 * Permission key given to every action in noPermissionActionCodes, overriding any earlier
	 * result in permissionCheck.
	 */
	private static final String NO_PERMISSION = "no_permission";
	
	private static final String FTSUBMIT_FEE_APPROVE = "SubmitMultipleFee";
	private static final String FTSUBMIT_FEE_RETURN = "ReturnMultipleFee";
	private static final String CREATE_AUTOSAVE="CreateAutoSave";
	private static final String UPDATE_AUTOSAVE="UpdateAutoSave";
	private static final String GET_AUTOSAVE_DATA="GetAutoSavedData";
	private static final String DELETE_AUTOSAVE_DATA="DeleteAutosavedFormData";
    /**
     * Compared with the intercepted method name rather than the action code, to leave file
     * metadata reads out of the Y audit.
     */
    private static final String GET_FILE_UPLOAD_METHOD="getFileMetadata";
    private static final String REQUEST_ACCOUNT_STATEMENT = "RequestAccountStatement";
	private static final String SE_SEEML_SUBMIT_REJECT = "ReturnSEInitiation";
	
	
	/**
	 * Actions whose permission is built from product_code and sub_product_code in
	 * checkProductPermission, but only when the call is approveTransaction or rejectTransaction.
	 * The entries are literals matching constants above. A transaction action that is not listed,
	 * e.g. SubmitTDInitiation or SubmitFTInitiation, gets its permission from
	 * GTPRequestActionBinder instead.
	 */
	private static final Set<String> actionSet = new HashSet<>(
			Arrays.asList("SubmitLCInitiation","SubmitLCAmendment","SubmitLCFreeFormat","ReturnUnsignedLCInitiation","ReturnUnsignedLCAmendment","ReturnUnsignedLCMessageToBank"
			,"SubmitELFreeFormat","SubmitELInitiation","ReturnUnsignedELMessageToBank","ReturnUnsignedELInitiation","SubmitELTransfer"
			,"ReturnUnsignedELTransfer","SubmitIRFreeFormat","ReturnUnsignedIR","SubmitICFreeFormat","ReturnUnsignedICMessageToBank"
			,"SubmitECInitiation","ReturnUnsignedECInitiation","SubmitECAmendment","ReturnUnsignedECAmendment","SubmitECUpdate"
			,"ReturnUnsignedECMessageToBank","SubmitSGInitiation","ReturnUnsignedSGInitiation","SubmitSGUpdate","ReturnUnsignedSGMessageToBank"
			,"SubmitTFInitiation","ReturnUnsignedTFInitiation","SubmitTFUpdate","ReturnUnsignedTFMessageToBank","SubmitFTTradeInitiation"
			,"ReturnUnsignedFTTradeInitiation","SubmitELAssignee","ReturnUnsignedELAssignee","SubmitLIInitiation","ReturnUnsignedLIInitiation"
			,"SubmitLIUpdate","ReturnUnsignedLIMessageToBank","SubmitSRAssignee","ReturnUnsignedSRAssignee","SubmitSRFreeFormat"
			,"ReturnUnsignedSRMessageToBank","SubmitSRTransfer","ReturnUnsignedSRTransfer","SubmitSIInitiation","SubmitSIAmendment"
			,"SubmitSIFreeFormat","ReturnUnsignedSIInitiation","ReturnUnsignedSIAmendment","ReturnUnsignedSIMessageToBank","ReturnUnsignedIUDGARInitiation"
			,"ReturnUnsignedIUDEPUInitiation","ReturnUnsignedIUSTBYInitiation","SubmitIUDGARInitiation","SubmitIUDEPUInitiation","SubmitIUSTBYInitiation"
			, "SubmitIUDGARFreeFormat","SubmitIUSTBYFreeFormat","SubmitIUDEPUFreeFormat","SubmitIUDGARAmendment","SubmitIUDEPUAmendment"
			 ,"SubmitIUSTBYAmendment","ReturnUnsignedIUDEPUAmendment","ReturnUnsignedIUDGARAmendment","ReturnUnsignedIUSTBYAmendment","ReturnUnsignedRUDGARFreeFormat"
			 ,"ReturnUnsignedRUSTBYFreeFormat","ReturnUnsignedRUDEPUFreeFormat","SubmitRUDGARFreeFormat","SubmitRUSTBYFreeFormat","SubmitRUDEPUFreeFormat"
			 ,"ReturnUnsignedIUDGARFreeFormat","ReturnUnsignedIUSTBYFreeFormat","ReturnUnsignedIUDEPUFreeFormat","SubmitRepricingLN", "ReturnUnsignedLNRepricingInitiation", "SubmitLNAmendment","ReturnUnsignedLNIncrease","SubmitLNFreeFormat","ReturnUnsignedLNPayment","SubmitLNInitiation","ReturnUnsignedLNInitiation"
			,"SubmitMultipleFee","ReturnMultipleFee"));
	
	
	/**
	 * Actions checked against NO_PERMISSION instead of their mapped permission: group management,
	 * autosave, account statement requests and three SE initiation actions.
	 */
	private static final Set<String> noPermissionActionCodes = new HashSet<>(
			Arrays.asList(CREATEGROUPS,MODIFYACCOUNTGROUPS,DELETEGROUP,GETUSERGROUPDETAILS,SE_SUBMIT_REJECT,SE_APPROVE,SE_ULOAD_APPROVE,CREATE_AUTOSAVE,UPDATE_AUTOSAVE,GET_AUTOSAVE_DATA
					,DELETE_AUTOSAVE_DATA, REQUEST_ACCOUNT_STATEMENT));

	/**
	 * Matches join points inside types annotated with Spring's Controller stereotype.
	 */
	@Pointcut("within(@org.springframework.stereotype.Controller *)")
	public void controller() {}
	
	/**
	 * Limits interception to methods in com.peltedex.openapi.api and its subpackages.
	 */
	@Pointcut("execution(* com.peltedex.openapi.api..*.*(..))")
	public void includePackages() {}
	
	
	/**
	 * Runs only where both pointcuts match, that is, a Controller type whose method also lies
	 * under com.peltedex.openapi.api. An exception thrown here stops the controller method from
	 * running.
	 */
	@Before("controller() && includePackages()")
	public void permissionCheck(final JoinPoint joinPoint) throws Throwable {
		// Request run data; it carries the action, parameters and user that the checks below read
		// and update.
		final GTPRunData data = openApiRunData.getGtpRundata();
		String apiPermission = null;
		final String interceptedMethod = joinPoint.getSignature().getName();

		// Skips everything, audit included, when no run data is bound or the method name contains
		// exceptionhandler in any letter case.
		if (data != null
				&& !interceptedMethod.toLowerCase().contains("exceptionhandler")) {
			String actionCode = null;
			// Only these two method names trigger a transaction lookup; the other branch maps
			// purely by method name.
			if (interceptedMethod.equals(APPROVETRANSACTION) || interceptedMethod.equals(RETURNTRANSACTION)) {
				actionCode = getActionCodeForTransactionAPI(joinPoint, data, actionCode, interceptedMethod);
			} else {
				actionCode = GTPRequestActionBinder
						.getActionCodeFromMethodName(interceptedMethod);
			}

			// Stored before checkProductPermission because that method reads the action back
			// through data.getAction() to test it against actionSet.
			data.setAction(actionCode);

			// A null code means no action was found, e.g. an approveTransaction call with no
			// arguments or an unmapped product and type pair. The message text always comes from
			// the en locale.
			if (actionCode == null) {
				throw new UnauthorizedException(Localization.getString("en",
						"MISSING_ACCESS_CONFIG"));
			}

			LOG.info("checking user access permissions to resource");

			// Exclude Get file upload from audit logs
			if (!GET_FILE_UPLOAD_METHOD.equals(interceptedMethod)) {
				// The Y audit is written before the permission test, so a refused call leaves a Y
				// entry followed by the N entry below.
				Audit.audit(data, "Y");
			}

			// The overrides after this run in order and the last match wins: a code in
			// noPermissionActionCodes ends with NO_PERMISSION even when an earlier rule chose
			// something else.
			apiPermission=checkProductPermission(data, interceptedMethod,actionCode);
			if (ACTION_CODE_SAVE_LC.equals(actionCode)) {
				apiPermission=SAVE_PERMISSION;
			}
			if (SE_CHEQUE_SUBMIT_REJECT.equals(actionCode)) {
				apiPermission=REJECT_CHEQUES_PERMISSION;
			}
			
			if (noPermissionActionCodes.contains(actionCode)) {
				apiPermission = NO_PERMISSION;
			}
			// The cast expects the run data user to be a GTPUser; a user flagged as first logged
			// in passes even without the permission.
			final GTPUser user = (GTPUser) data.getUser();
			final boolean isFirstLogin=LoginUtils.checkUserFirstLoggedIn(user);
			
			// Refusal happens only when the permission is invalid and this is not a first login;
			// the N audit is written before PermissionNotFoundException is thrown with key
			// INVALID_PERMISSION.
			if (!OpenAPIUtil.validPermission(apiPermission, data) && !isFirstLogin) {
				Audit.audit(data, "N");
				final PermissionNotFoundException globalException = new PermissionNotFoundException(
						"INVALID_PERMISSION");
				throw globalException;
			}
		}
	}


	/**
	 * Works out the permission key for an action. For approve or reject calls whose resolved
	 * action is in actionSet, the key is built from the product codes in the run data parameters.
	 * Every other call, including approve or reject actions outside actionSet, gets its key from
	 * GTPRequestActionBinder.getPermissionFromAction.
	 */
	private String checkProductPermission(GTPRunData data, String interceptedMethod,String actionCode) {
		String apiPermission;
		
		// data.getAction() holds the actionCode that permissionCheck set just before calling here,
		// so this test depends on that call order.
		if((interceptedMethod.equals(APPROVETRANSACTION) || interceptedMethod.equals(RETURNTRANSACTION))&& actionSet.contains(data.getAction())) {
			// A blank sub_product_code is treated as absent. Example: product_code BG and
			// sub_product_code STBY give bg_stby_approve, with both parts lower-cased.
			if (StringUtils.isNotBlank(data.getParameters().getString("sub_product_code"))){
				apiPermission = data.getParameters().getString("product_code")
						.toLowerCase().concat(UNDERSCORE_ATTRIBUTE)
						.concat(data.getParameters().getString("sub_product_code")
								.toLowerCase())
						.concat(APPROVE_PERMISSION);
			}	
			else
			{
				// Example: product_code LN gives ln_approve, whether the call approves or rejects,
				// since the same suffix is used for both.
				apiPermission = data.getParameters().getString("product_code")
						.toLowerCase().concat(APPROVE_PERMISSION);
			}		
			
		}
		else
		{
			// Non-transaction calls, and transaction actions outside actionSet, use the binder's
			// mapping for the action code.
			apiPermission = GTPRequestActionBinder
				.getPermissionFromAction(actionCode);	
		}
		return apiPermission;
	}


	// Resolves the action code of an approve/reject call from the product, transaction type and sub product of the transaction
	private String getActionCodeForTransactionAPI(final JoinPoint joinPoint, final GTPRunData data,
			String actionCode, final String interceptedMethod) throws GTPException {
		// The first argument of the intercepted method is taken as the transaction id and
		// converted with toString.
		Object[] detailsArguments = joinPoint.getArgs();
		String transctionId = null;
		// With no arguments or a null first argument nothing is looked up, and the incoming
		// actionCode (null from permissionCheck) is returned, which ends in UnauthorizedException.
		if (!ArrayUtils.isEmpty(detailsArguments)) {
			if (detailsArguments[0] != null) {
				transctionId = detailsArguments[0].toString();
				// The returned list keys are stored under list_keys in the request parameters; the
				// FT and BK rules below test them by substring.
				final String listKeys = transactionService.retrieveOpenApiFTTransactionDetails(transctionId, data);
				data.getParameters().setString("list_keys", listKeys);
				String productCode = data.getParameters().getString("product_code");
				String tnxType = data.getParameters().getString("tnxType");
				String subTnxtype = data.getParameters().getString("subtnxTypeCode");
				// String.join writes a null part as the text null. For example, EL, 13 and 12 give
				// EL_13_12, while a missing sub-type gives EL_13_null and matches no three-part
				// key.
				String getTransactionTypeForProductTransfer=String.join("_",productCode,tnxType,subTnxtype);

				// Two-part key used by the main switches, e.g. LC and 03 give LC_03.
				String getTransactionTypeForProduct=String.join("_",productCode,tnxType);
				// Starting from an empty string keeps the switches on subproductCode from throwing
				// NullPointerException, which a switch on a null String does.
				String subproductCode="";
				// A blank sub product is kept as an empty value rather than as the blank value.
				if (StringUtils.isNotBlank(data.getParameters().getString("sub_product_code"))){
					subproductCode=data.getParameters().getString("sub_product_code");
				}
				// EL transfer and assignee are tried first so that EL_13_12 and EL_13_19 do not
				// fall to the EL_13 free-format mapping below; any other EL key skips this block.
				if(productCode != null && getTransactionTypeForProductTransfer !=null && productCode.equals("EL") && 
						( EL_13_12.equals(getTransactionTypeForProductTransfer)||EL_13_19.equals(getTransactionTypeForProductTransfer))) {
					if(interceptedMethod.equals(APPROVETRANSACTION)) {
						switch( getTransactionTypeForProductTransfer) {
						case EL_13_12:
							return ELTRANSFER_SUBMIT;
						case EL_13_19:
							return ELASSIGN_SUBMIT;
						}
					}else if(interceptedMethod.equals(RETURNTRANSACTION)) {
						switch( getTransactionTypeForProductTransfer) {
						case EL_13_12:
							return ELTRANSFER_RETURN;
						case EL_13_19:
							return ELASSIGN_RETURN;
						}
					}
					
				}
		        // Same rule for SR: SR_13_12 maps to the transfer actions, SR_13_19 to the
		        // assignee actions, and other SR keys continue to the SR_13 mapping.
		        if(productCode != null && getTransactionTypeForProductTransfer !=null && productCode.equals("SR") && 
		        		( SR_13_12.equals(getTransactionTypeForProductTransfer)||SR_13_19.equals(getTransactionTypeForProductTransfer))) {
		            if(interceptedMethod.equals(APPROVETRANSACTION)) {
		                switch( getTransactionTypeForProductTransfer) {
		                case SR_13_12:
		                	return SRTRANSFER_SUBMIT;
		                case SR_13_19:
		                	return SRASSIGN_SUBMIT;
		                }

		            }else if(interceptedMethod.equals(RETURNTRANSACTION)) {
		                switch( getTransactionTypeForProductTransfer) {
		                case SR_13_12:
		                	return SRTRANSFER_RETURN;
		                case SR_13_19:
		                	return SRASSIGN_RETURN;
		                }
		            }
		            
		        }

				// An FT_01 transaction whose list keys contain neither TTPT nor TINT is treated as
				// a cash initiation. If either substring is present, it reaches the FT_01 case of
				// the switch and gets the trade action instead.
				if (interceptedMethod.equals(APPROVETRANSACTION) && FT_01.equals(getTransactionTypeForProduct)&& !listKeys.contains("TTPT")&& !listKeys.contains("TINT")) {
					return FTSUBMIT_CASH_APPROVE;

			    }
					
				if (interceptedMethod.equals(RETURNTRANSACTION) && FT_01.equals(getTransactionTypeForProduct)&& !listKeys.contains("TTPT")&& !listKeys.contains("TINT")) {
					return FTSUBMIT_CASH_RETURN;
			    }
				// BK_01 with BLFP in the list keys maps to the multiple-fee actions; otherwise
				// BK_01 maps to the repricing actions in the switches.
				if (interceptedMethod.equals(APPROVETRANSACTION) && BK_01.equals(getTransactionTypeForProduct)&& listKeys.contains("BLFP")) {
					return FTSUBMIT_FEE_APPROVE;
			    }
					
				if (interceptedMethod.equals(RETURNTRANSACTION) && BK_01.equals(getTransactionTypeForProduct)&& listKeys.contains("BLFP")) {
					return FTSUBMIT_FEE_RETURN;
			    }
				// Each case returns, so the first matching key decides; a key with no case leaves
				// the switch and the method ends by returning the incoming actionCode.
				if (interceptedMethod.equals(APPROVETRANSACTION) && null != getTransactionTypeForProduct) {
					switch( getTransactionTypeForProduct) {
					case BK_01:
						return BKSUBMIT_APPROVE;
					case LC_01:
						return LCSUBMIT_APPROVE;
					case LC_03:
						return LCAMEND_APPROVE;
					case LC_13:
						return LCMTB_APPROVE;
					case SI_01:
						return SISUBMIT_APPROVE;
					case SI_03:
						return SIAMEND_APPROVE;
					case SI_13:
						return SIMTB_APPROVE;
					case EL_01:
						return EL_SUBMIT;
					case LN_01:
						return LNSUBMIT_APPROVE;
					case LN_03:
						return LNAMEND_APPROVE;
					case LN_13:
						return LNPAYMENT_APPROVE;
					case EL_13:
						return ELMTB_SUBMIT;
					case SE_01:
						// subproductCode is never null here; any value other than ULOAD, including
						// empty, gives SubmitSEInitiation.
						switch(subproductCode) {
						case "ULOAD":
							return SE_ULOAD_APPROVE;
						default : 
							return SE_APPROVE;
						}
					case SR_13:
						return SRMTB_SUBMIT;
					case IR_13:
						return IRMTB_APPROVE;
						
					case IC_13:
						return ICMTB_APPROVE;

					case EC_01:
						return ECSUBMIT_APPROVE;
					case EC_03:
						return ECAMEND_APPROVE;
					case EC_13:
						return ECMTB_APPROVE;
						
					case SG_01:
						return SGSUBMIT_APPROVE;
					case SG_13:
						return SGMTB_APPROVE;
						
					case TF_01:
						return TFSUBMIT_APPROVE;
					case TF_13:
						return TFUPDATE_APPROVE;
						
					case LI_01:
						return LISUBMIT_APPROVE;
					case LI_13:
						return LIMTB_APPROVE;

					case FT_01:
						return FTSUBMIT_APPROVE;
						
					case TD_01:
						return TDSUBMIT_CASH_APPROVE;
					case TD_03:
						return TDUPDATESUBMIT_CASH_APPROVE;
					case TD_13:
						return TDLIQUIDATESUBMIT_CASH_APPROVE;

						
					// These cases have no break or default. An unmatched sub product drops through
					// into BG_03, BG_13 and BR_13, which test the same value and miss again, so
					// the result is the incoming actionCode.
					case BG_01:
						switch(subproductCode) {
						case "DGAR":
							return BGSUBMITDGAR_APPROVE;
						
						case "DEPU":
							return BGSUBMITDEPU_APPROVE;
							
						case "STBY":
							return BGSUBMITSTBY_APPROVE;
						}
					case BG_03:
						switch(subproductCode) {
						case "DGAR":
							return BGAMEND_DGAR_APPROVE;
						
						case "DEPU":
							return BGAMEND_DEPU_APPROVE;
							
						case "STBY":
							return BGAMEND_STBY_APPROVE;
						}
					case BG_13:
						switch(subproductCode) {
						case "DGAR":
							return BGMTB_DGAR_APPROVE;
						
						case "DEPU":
							return BGMTB_DEPU_APPROVE;
							
						case "STBY":
							return BGMTB_STBY_APPROVE;
						}
						
					case BR_13:
						switch(subproductCode) {
						case "DGAR":
							return BRMTB_DGAR_APPROVE;
						
						case "DEPU":
							return BRMTB_DEPU_APPROVE;
							
						case "STBY":
							return BRMTB_STBY_APPROVE;
						}
						
					}
				}
				// The reject mapping mirrors the approve switch, with the same fall-through among
				// the BG and BR cases for an unmatched sub product.
				if (interceptedMethod.equals(RETURNTRANSACTION) && null != getTransactionTypeForProduct) {
					switch( getTransactionTypeForProduct) {
					case BK_01:
						return BKSUBMIT_RETURN ;
					case LC_01:
						return LCSUBMIT_RETURN;
					case LC_03:
						return LCAMEND_RETURN;
					case LC_13:
						return LCMTB_RETURN;
					case SI_01:
						return SISUBMIT_RETURN;
					case SI_03:
						return SIAMEND_RETURN;
					case SI_13:
						return SIMTB_RETURN;
					case EL_01:
						return EL_RETURN;
					case EL_13:
						return ELMTB_RETURN;
					case LN_01:
						return LNSUBMIT_RETURN;
					case LN_03:
						return LNAMEND_RETURN;
					case LN_13:
						return LNPAYMENT_RETURN;
					case SE_01:
						// An empty sub product and any unlisted one both give
						// OpenUnsignedSEInitiation.
						if (StringUtils.isNotEmpty(subproductCode)){
							switch(subproductCode) {
							
							case "ULOAD":
								return SE_ULOAD_REJECT;
							// CQBKR has no return of its own and falls into COCQS, so both cheque
							// sub products give ReturnUnsignedCSInitiation.
							case "CQBKR":

							case "COCQS":
								return SE_CHEQUE_SUBMIT_REJECT;
						
							case "SEEML":
								return SE_SEEML_SUBMIT_REJECT;
							default : 
								return SE_SUBMIT_REJECT;
							}
						} else {
							return SE_SUBMIT_REJECT;
						}
					case SR_13:
						return SRMTB_RETURN;
					case IR_13:
						return IRMTB_RETURN;

					case IC_13:
						return ICMTB_RETURN;

						
					case EC_01:
						return ECSUBMIT_RETURN;
					case EC_03:
						return ECAMEND_RETURN;
					case EC_13:
						return ECMTB_RETURN;
						
					case SG_01:
						return SGSUBMIT_RETURN;
					case SG_13:
						return SGMTB_RETURN;
						
					case TF_01:
						return TFSUBMIT_RETURN;
					case TF_13:
						return TFUPDATE_RETURN;
						
					case LI_01:
						return LISUBMIT_RETURN;
					case LI_13:
						return LIMTB_RETURN;

					case FT_01:
						return FTSUBMIT_RETURN;
						
					case TD_01:
						return TDSUBMIT_CASH_RETURN;
					case TD_03:
						return TDUPDATESUBMIT_CASH_RETURN;
					case TD_13:
						return TDLIQUIDATESUBMIT_CASH_RETURN;
					
					case BG_01:
					switch(subproductCode) {
					case "DGAR":
						return BGSUBMITDGAR_RETURN;
					
					case "DEPU":
						return BGSUBMITDEPU_RETURN;
						
					case "STBY":
						return BGSUBMITSTBY_RETURN;
					}
				case BG_03:
					switch(subproductCode) {
					case "DGAR":
						return BGAMEND_DGAR_RETURN;
					
					case "DEPU":
						return BGAMEND_DEPU_RETURN;
						
					case "STBY":
						return BGAMEND_STBY_RETURN;
					}
				case BG_13:
					switch(subproductCode) {
					
					case "DGAR":
						return BGMTB_DGAR_RETURN;
					
					case "DEPU":
						return BGMTB_DEPU_RETURN;
						
					case "STBY":
						return BGMTB_STBY_RETURN;
					}
					
					case BR_13:
						switch(subproductCode) {
						
						case "DGAR":
							return BRMTB_DGAR_RETURN;
						
						case "DEPU":
							return BRMTB_DEPU_RETURN;
							
						case "STBY":
							return BRMTB_STBY_RETURN;
						}
						
						
					}
				}
			}
		}
		// Reached when nothing above matched or no usable argument was given; the value is the
		// caller's actionCode, which permissionCheck passes as null.
		return actionCode;
	}
}
