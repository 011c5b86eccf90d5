/*
 * Validates a trade finance message-to-bank request against the stored financing request for its
 * reference, and collects failures in a list. validateTFMessageToBank reads the reference and mode
 * from the run data, loads the master financing file once and picks a path by mode. Both paths
 * check the sub transaction type and then call validate, which runs the field checks in a fixed
 * order and appends failures rather than stopping. Most field rules turn on the sub type: for type
 * 24 the field must be empty; for any other type it is required on SUBMIT and checked against the
 * financing currency, the outstanding amount or the allowed codes.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.internal.api.genericproduct.model.TFMessageToBankModel;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.tf.common.MasterFinancingRequestFile;
import com.oblatro.portal.product.tf.portlets.FinancingRequestPortlet;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TradeFinanceMessageToBankValidation {

	/**
	 * Sub transaction type for which every repayment, interest, settlement and account field must
	 * be left empty; isCorrespondance and its two sibling helpers key on it.
	 */
	private static final String CORRESPONDENCE = "24";
	
	/**
	 * Partial payment type: the repayment amount must not equal the updated outstanding amount.
	 */
	private static final String PARTIALPAY = "38";

	/**
	 * Full payment type: the repayment amount must equal the updated outstanding amount, a
	 * repayment mode is rejected, and an interest amount is allowed even under mode 01.
	 */
	private static final String FULLPAY = "39";

	private static final String INCORRECT_MSG_TYPE = "INCORRECT_MSG_TYPE";
	
	private static final String SUB_TNX_TYPE_CODE = "SUB_TNX_TYPE_CODE";
	
	/**
	 * Only codes 01 and 03 pass checkSettlementCodeExist.
	 */
	private static final String SETTLEMENT_CODE_01 = "01";
	
	private static final String SETTLEMENT_CODE_03 = "03";
	
	/**
	 * Under mode 01 an interest amount (except on full payment) and any interest currency are
	 * rejected; under mode 02 both are required on SUBMIT.
	 */
	private static final String REPAY_MODE_01 = "01";
	
	private static final String REPAY_MODE_02 = "02";

	/**
	 * Lowercase constants are the field names reported with a failure; uppercase ones are the
	 * message codes.
	 */
	private static final String REPAY_MODE = "repayment_mode";
	
	private static final String REPAYMENT_MODE_REQ = "REPAYMENT_MODE_REQ";
	
	private static final String INVALID_REPAYMENT_MODE = "INVALID_REPAYMENT_MODE";
	
	private static final String REPAYMENT_MODE_NOT_REQ = "REPAYMENT_MODE_NOT_REQ";
	
	private static final String REPAY_AMT = "repayment_amt";
	
	private static final String REPAY_AMT_NOT_REQ = "REPAY_AMT_NOT_REQ";
	
	private static final String REPAY_AMT_REQ = "REPAY_AMT_REQ";
	
	private static final String REPAY_CURR = "repayment_cur_code";
	
	private static final String REPAY_CURR_NOT_REQ = "REPAY_CURR_NOT_REQ";
	
	private static final String REPAY_CURR_REQ = "REPAY_CURR_REQ";
	
	private static final String REPAY_CURR_NOT_VALID = "REPAY_CURR_NOT_VALID";
	
	private static final String INT_CURR = "interest_cur_code";
	
	private static final String INT_CURR_NOT_REQ = "INT_CURR_NOT_REQ";

	private static final String INT_CURR_REQ = "INT_CURR_REQ";
	
	private static final String INT_CURR_NOT_VALID = "INT_CURR_NOT_VALID";
	
	private static final String INT_AMT = "interest_amt";
	
	private static final String INT_AMT_NOT_REQ = "INT_AMT_NOT_REQ";

	private static final String INT_AMT_REQ = "INT_AMT_REQ";
	
	private static final String SETTLE_CODE = "settlement_code";
	
	private static final String SETTLEMENT_NOT_REQ = "SETTLEMENT_NOT_REQ";
	
	private static final String SETTLEMENT_REQ = "SETTLEMENT_REQ";
	
	private static final String SETTLEMENT_CODE_NOT_VALID = "SETTLEMENT_CODE_NOT_VALID";
	
	/**
	 * Shared checks for reference id, parent transaction, action-required transaction, free format
	 * text and attached document ids.
	 */
	@Autowired
	GenericAPIValidation genericAPIValidation;

	/*
	 * This method check the parent transaction and valid transaction
	 */
	public List<ValidationFailureForRestAPI> validateTFMessageToBank(Object objectModel,
			GenericParameterModel genericParameterModel, GTPRunData data) throws GTPException {
		// The reference check only appends to vf, so the financing file below is still loaded for
		// this id even if the check fails.
		String refId = data.getParameters().getString("referenceid");
		List<ValidationFailureForRestAPI> vf = new ArrayList<ValidationFailureForRestAPI>();

		// validate reference id
		genericAPIValidation.checkValidRefidExist(refId, vf, data);
		String mode = data.getParameters().getString("mode");

        // Callers must pass a TFMessageToBankModel; any other model type fails this cast with
        // ClassCastException.
        TFMessageToBankModel tfMsgToBankModel = (TFMessageToBankModel) objectModel;

        // Loaded once and handed to both paths, so the currency and amount checks all compare
        // against the same stored financing request.
        MasterFinancingRequestFile finFile = new MasterFinancingRequestFile();
        finFile.retrieveFileFromExisting(refId);
        
		// A switch on a null String would throw NullPointerException; defaultString turns a
		// missing mode into an empty string, which matches no case and falls through to the mode
		// failure.
		switch (StringUtils.defaultString(mode)) {

		// Only this path validates the parent transaction id and the action-required transaction
		// before the field checks.
		case "ACTION_REQUIRED":
			validateActionRequiredTF(tfMsgToBankModel, genericParameterModel, vf, refId, finFile, data);
			checkAttachments(tfMsgToBankModel, vf, data);
			genericAPIValidation.validateFreeFormat(tfMsgToBankModel.getFree_format_text(), vf, data);
			// vf is returned even when it holds failures; only a bad sub type or a bad mode
			// throws.
			return vf;

		// Draft requests skip the parent transaction checks and go straight to the sub type and
		// field rules.
		case "DRAFT":
			validateFromExistingTF(tfMsgToBankModel, vf, finFile, data);
			checkAttachments(tfMsgToBankModel, vf, data);
			genericAPIValidation.validateFreeFormat(tfMsgToBankModel.getFree_format_text(), vf, data);
			return vf;
		}

		// Adding error that the mode is incorrect
		OpenAPIUtil.addFailureDetailsForRestAPI(data, "INOCRRECT_MODE",
				"MODE", null, vf, null);
		// The thrown list holds the mode failure plus anything the reference check added.
		throw new ValidationFieldExceptionForRestAPI(vf);

	}

	/**
	 * The parent transaction id is checked first, then the sub type. An unknown type throws at
	 * once with the failures gathered so far, because every field rule below depends on the type.
	 */
	private void validateActionRequiredTF(TFMessageToBankModel tfMsgToBankModel,
			GenericParameterModel genericParameterModel, List<ValidationFailureForRestAPI> vf, String refId,
			MasterFinancingRequestFile finFile, GTPRunData data) throws GTPException {
		genericAPIValidation.validateParentTnxId(tfMsgToBankModel.getParent_tnx_id(), vf, refId, data);
		// A blank type passes, and a SAVE operation skips this check entirely.
		if ((!StringUtils.isBlank(tfMsgToBankModel.getSub_tnx_type_code())
				&& !"SAVE".equals(data.getParameters().get("operation")))
				&& !checkMessageTypeExistingandClaim(tfMsgToBankModel.getSub_tnx_type_code())) {

			OpenAPIUtil.addFailureDetailsForRestAPI(data, INCORRECT_MSG_TYPE, SUB_TNX_TYPE_CODE,
					tfMsgToBankModel.getSub_tnx_type_code(), vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
		// Validating the action required transaction
		genericAPIValidation.checkActionReqTransaction(refId, tfMsgToBankModel.getParent_tnx_id(),
				genericParameterModel, vf, data);
		validate(tfMsgToBankModel, vf, finFile ,data);
	}

	/**
	 * Same sub type gate as the action-required path, but without the parent transaction checks;
	 * the SAVE and blank exemptions are the same.
	 */
	private void validateFromExistingTF(TFMessageToBankModel tfMsgToBankModel, List<ValidationFailureForRestAPI> vf, MasterFinancingRequestFile finFile, GTPRunData data)
			throws GTPException {
		if (!"SAVE".equals(data.getParameters().get("operation"))
				&& !StringUtils.isBlank(tfMsgToBankModel.getSub_tnx_type_code())
				&& !checkMessageTypeExistingandClaim(tfMsgToBankModel.getSub_tnx_type_code())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, INCORRECT_MSG_TYPE, SUB_TNX_TYPE_CODE,
					tfMsgToBankModel.getSub_tnx_type_code(), vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
		validate(tfMsgToBankModel, vf, finFile, data);
	}
	
	/**
	 * Each check appends to vf independently, so one request can collect several failures, even
	 * two for one field. Rules that demand a value fire only when the operation is SUBMIT; checks
	 * on supplied values run for every operation. Only the outstanding amount lookup in
	 * validateRepaymentAmount can throw GTPException.
	 */
	public void validate(TFMessageToBankModel tfMsgToBankModel,
			List<ValidationFailureForRestAPI> vf, MasterFinancingRequestFile finFile, GTPRunData data) throws GTPException {

		//validate repayment mode
		validateRepaymentMode(tfMsgToBankModel, vf, data);
		
		//validate repayment amount
		validateRepaymentAmount(tfMsgToBankModel, vf, finFile, data);

		//validate repayment currency
		validateRepaymentCurrency(tfMsgToBankModel, vf, finFile, data);

		//validate interest amount
		validateInterestAmount(tfMsgToBankModel, vf, data);

		//validate interest currency
		validateInterestCurrency(tfMsgToBankModel, vf, finFile, data);

		//validate settlement code
		validateSettlementMethod(tfMsgToBankModel, vf, data);

		//validate principal account 
		validatePrincipalAccount(tfMsgToBankModel, vf, data);

		//validate fee account
		validateFeeAccount(tfMsgToBankModel, vf, data);
	}

	private void validateInterestCurrency(TFMessageToBankModel tfMsgToBankModel,
			List<ValidationFailureForRestAPI> vf, MasterFinancingRequestFile finFile, GTPRunData data) {
		String intCur = tfMsgToBankModel.getInterest_cur_code();
		// Interest currency must match the currency of the stored financing request.
		String repayIntCurr = finFile.getFinancingRequest().getFin_cur_code().getStringValue();
		String rePayMode = tfMsgToBankModel.getRepayment_mode();

		//Validating INT_CURR_NOT_REQ
		if(isCorrespondance(tfMsgToBankModel.getSub_tnx_type_code(), intCur)) {
			addValidationErrors(intCur, INT_CURR_NOT_REQ, INT_CURR, vf, data);
		}

		//Validating INT_CURR_REQ
		if("SUBMIT".equals(data.getParameters().get("operation")) && isNonCorrespondanceWithEmptyData(tfMsgToBankModel.getSub_tnx_type_code(), intCur) && REPAY_MODE_02.equals(rePayMode) && !repayIntCurr.equals(intCur)) {
			// Reached only on SUBMIT with a non-24 type, an empty interest currency that differs
			// from the financing currency, and repayment mode 02.
			addValidationErrors(intCur, INT_CURR_REQ, INT_CURR, vf, data);
		}

		//Validating INT_CURR_NOT_VALID
		if(isNonCorrespondanceWithNonEmptyData(tfMsgToBankModel.getSub_tnx_type_code(), intCur)) {

			// Both this and the next check can fire. For example, mode 01 with interest currency
			// EUR on a USD financing yields INT_CURR_NOT_REQ and INT_CURR_NOT_VALID.
			if(REPAY_MODE_01.equals(rePayMode)) {
				addValidationErrors(intCur, INT_CURR_NOT_REQ, INT_CURR, vf, data);
			}

			// The comparison uses equals, so it is case-sensitive.
			if(!repayIntCurr.equals(intCur)) {
				addValidationErrors(intCur, INT_CURR_NOT_VALID, INT_CURR, vf, data);
			}	
		}
	}

	

	/**
	 * Repayment currency follows the type-24 rules, is required on SUBMIT, and a supplied value
	 * must equal the financing currency exactly.
	 */
	private void validateRepaymentCurrency(TFMessageToBankModel tfMsgToBankModel,
			List<ValidationFailureForRestAPI> vf, MasterFinancingRequestFile finFile, GTPRunData data) {
		String repayCurrency = tfMsgToBankModel.getRepayment_cur_code();
		String repayMasterCurrency = finFile.getFinancingRequest().getFin_cur_code().getStringValue();

		
		//Validating REPAY_CURR_NOT_REQ
		if(isCorrespondance(tfMsgToBankModel.getSub_tnx_type_code(), repayCurrency)) {
			addValidationErrors(repayCurrency, REPAY_CURR_NOT_REQ, REPAY_CURR, vf, data);
		}

		//Validating REPAY_CURR_REQ
		if("SUBMIT".equals(data.getParameters().get("operation")) && isNonCorrespondanceWithEmptyData(tfMsgToBankModel.getSub_tnx_type_code(), repayCurrency)) {
			addValidationErrors(repayCurrency, REPAY_CURR_REQ, REPAY_CURR, vf, data);
		}

		//Validating REPAY_CURR_NOT_VALID
		if(isNonCorrespondanceWithNonEmptyData(tfMsgToBankModel.getSub_tnx_type_code(), repayCurrency) && !repayMasterCurrency.equals(repayCurrency)) {
			addValidationErrors(repayCurrency, REPAY_CURR_NOT_VALID, REPAY_CURR, vf, data);
		}
	}

	/**
	 * Fee account is only checked for presence; no supplied value is checked.
	 */
	private void validateFeeAccount(TFMessageToBankModel tfMsgToBankModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		String feeAccount = tfMsgToBankModel.getFee_act_no();

		//Validating FEE_ACC_NOT_REQ
		if(isCorrespondance(tfMsgToBankModel.getSub_tnx_type_code(), feeAccount)){
			addValidationErrors(feeAccount, "FEE_ACC_NOT_REQ", "fee_act_no", vf, data);
		}

		//Validating FEE_ACC_REQ
		if("SUBMIT".equals(data.getParameters().get("operation")) && isNonCorrespondanceWithEmptyData(tfMsgToBankModel.getSub_tnx_type_code(), feeAccount)) {
			addValidationErrors(feeAccount, "FEE_ACC_REQ", "fee_act_no", vf, data);
		}
	}

	/**
	 * Principal account is only rejected for type 24 and is never required.
	 */
	private void validatePrincipalAccount(TFMessageToBankModel tfMsgToBankModel,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		String principalAccount = tfMsgToBankModel.getPrincipal_act_no();
		
		//Validating PRINCP_NOT_REQUIRED
		if(isCorrespondance(tfMsgToBankModel.getSub_tnx_type_code(), principalAccount)) {
			addValidationErrors(principalAccount, "PRINCP_NOT_REQUIRED", "principal_act_no", vf, data);
		}
	}
	
	/**
	 * Settlement code is required on SUBMIT for non-24 types, and a supplied value must be 01 or
	 * 03.
	 */
	private void validateSettlementMethod(TFMessageToBankModel tfMsgToBankModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		String settlementCode = tfMsgToBankModel.getSettlement_code();
		
		//Validating SETTLEMENT_NOT_REQ
		if(isCorrespondance(tfMsgToBankModel.getSub_tnx_type_code(), settlementCode)) {
			addValidationErrors(settlementCode, SETTLEMENT_NOT_REQ, SETTLE_CODE, vf, data);
		}

		//Validating SETTLEMENT_REQ
		if("SUBMIT".equals(data.getParameters().get("operation")) && isNonCorrespondanceWithEmptyData(tfMsgToBankModel.getSub_tnx_type_code(), settlementCode)) {
			addValidationErrors(settlementCode, SETTLEMENT_REQ, "settlement_code", vf, data);
		}
		
		//Validating SETTLEMENT_CODE_NOT_VALID
		if(isNonCorrespondanceWithNonEmptyData(tfMsgToBankModel.getSub_tnx_type_code(), settlementCode) && !checkSettlementCodeExist(settlementCode)) {
			addValidationErrors(settlementCode, SETTLEMENT_CODE_NOT_VALID, SETTLE_CODE, vf, data);
		}
	}
	
	private void validateInterestAmount(TFMessageToBankModel tfMsgToBankModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		String interestAmt = tfMsgToBankModel.getInterest_amt();
		String repaymentMode = tfMsgToBankModel.getRepayment_mode();
		
		//Validating INT_AMT_NOT_REQ
		if(isCorrespondance(tfMsgToBankModel.getSub_tnx_type_code(), interestAmt)) {
			addValidationErrors(interestAmt, INT_AMT_NOT_REQ, INT_AMT, vf, data);
		}
		
		//Validating INT_AMT_NOT_REQ
		if(isNonCorrespondanceWithNonEmptyData(tfMsgToBankModel.getSub_tnx_type_code(), interestAmt) && REPAY_MODE_01.equals(repaymentMode) &&  !FULLPAY.equals(tfMsgToBankModel.getSub_tnx_type_code())){
			// This cannot fire together with the check above, since that one needs type 24 and
			// this one any other type. It rejects an interest amount under mode 01 unless the type
			// is full payment.
			addValidationErrors(interestAmt, INT_AMT_NOT_REQ, INT_AMT, vf, data);
		}
		
		//Validating INT_AMT_REQ
		if("SUBMIT".equals(data.getParameters().get("operation")) && isNonCorrespondanceWithEmptyData(tfMsgToBankModel.getSub_tnx_type_code(), interestAmt) && REPAY_MODE_02.equals(repaymentMode)) {
			// Under mode 02 an interest amount is required on SUBMIT.
			addValidationErrors(interestAmt, INT_AMT_REQ, INT_AMT, vf, data);
		}
		
	}
	
	/**
	 * Compares the repayment amount with the liability amount less what other pending repayments
	 * already claim.
	 */
	private void validateRepaymentAmount(TFMessageToBankModel tfMsgToBankModel, List<ValidationFailureForRestAPI> vf, MasterFinancingRequestFile finFile, GTPRunData data) throws GTPException {
		String repaymentAmt = tfMsgToBankModel.getRepayment_amt();
		String refId = finFile.getRef_id().getStringValue();

		// Example: liability 1000 with 300 pending gives an updated outstanding amount of 700.
		BigDecimal totalPendingOutstandingAmount = FinancingRequestPortlet.getPendingOutstandingAmount(refId);
		BigDecimal updatedOutstandingAmt = finFile.getFinancingRequest().getLiab_amt().getValue().subtract(totalPendingOutstandingAmount);

		//Validating REPAY_AMT_NOT_REQ
		if(isCorrespondance(tfMsgToBankModel.getSub_tnx_type_code(), repaymentAmt)) {
			addValidationErrors(repaymentAmt, REPAY_AMT_NOT_REQ, REPAY_AMT, vf, data);
		}

		//Validating REPAY_AMT_REQ
		if("SUBMIT".equals(data.getParameters().get("operation")) && isNonCorrespondanceWithEmptyData(tfMsgToBankModel.getSub_tnx_type_code(), repaymentAmt)) {
			addValidationErrors(repaymentAmt, REPAY_AMT_REQ, REPAY_AMT, vf, data);
		}

		// Whitespace-only text is skipped here, though isCorrespondance treats it as present.
		if(StringUtils.isNotBlank(repaymentAmt)) {
			
			// Non-numeric text such as "abc" makes this constructor throw NumberFormatException,
			// which is not caught here.
			BigDecimal repayAmt = new BigDecimal(repaymentAmt);
			
			// Carries the updated outstanding amount as the one argument for each amount failure
			// below.
			Object[] args = new Object[1];
			args[0] = updatedOutstandingAmt;
			
			//Validating REPAYMENT_AMT_EQUALS_OUTSTANDING_AMT
			if(PARTIALPAY.equals(tfMsgToBankModel.getSub_tnx_type_code()) && repayAmt.compareTo(updatedOutstandingAmt) == 0){
				// Uses compareTo, which ignores scale, so 700.00 against 700 counts as equal and a
				// partial payment of that size fails.
				OpenAPIUtil.addFailureDetailsForRestAPI(data,"REPAYMENT_AMT_EQUALS_OUTSTANDING_AMT", "repayment amount", repaymentAmt, vf, args);
			}

			//Validating REPAYMENT_AMT_UNEQUALS_UPDATE_OUTSTANDING_AMT
			if(FULLPAY.equals(tfMsgToBankModel.getSub_tnx_type_code()) && repayAmt.compareTo(updatedOutstandingAmt) != 0){
				// For full payment, any amount other than the outstanding one fails, e.g. 650
				// against 700.
				OpenAPIUtil.addFailureDetailsForRestAPI(data,"REPAYMENT_AMT_UNEQUALS_UPDATE_OUTSTANDING_AMT", "repayment amount", repaymentAmt, vf, args);
			}
			
			//Validating REPAYMENT_AMT_GREATER_THAN_UPDATE_OUTSTANDING_AMT
			if(repayAmt.compareTo(updatedOutstandingAmt) > 0 ) {
				// Applies to every sub type. A full payment of 800 against 700 gets both this
				// failure and the one above.
				OpenAPIUtil.addFailureDetailsForRestAPI(data,"REPAYMENT_AMT_GREATER_THAN_UPDATE_OUTSTANDING_AMT", "repayment amount", repaymentAmt, vf, args);
			}
		}
	}

	/**
	 * Full payment must not carry a repayment mode; other non-24 types need one on SUBMIT, and any
	 * supplied value must be 01 or 02.
	 */
	private void validateRepaymentMode(TFMessageToBankModel tfMsgToBankModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		String repaymentMode = tfMsgToBankModel.getRepayment_mode();

		//Validating REPAYMENT_MODE_REQ
		if("SUBMIT".equals(data.getParameters().get("operation")) && isNonCorrespondanceWithEmptyData(tfMsgToBankModel.getSub_tnx_type_code(), repaymentMode) && !FULLPAY.equals(tfMsgToBankModel.getSub_tnx_type_code())) {
			addValidationErrors(repaymentMode, REPAYMENT_MODE_REQ, REPAY_MODE, vf, data);
		}

		//Validating INVALID_REPAYMENT_MODE
		if(isNonCorrespondanceWithNonEmptyData(tfMsgToBankModel.getSub_tnx_type_code(), repaymentMode) && !FULLPAY.equals(tfMsgToBankModel.getSub_tnx_type_code()) && !checkRepayModeExist(repaymentMode)) {
			addValidationErrors(repaymentMode, INVALID_REPAYMENT_MODE, REPAY_MODE, vf, data);
		}

		//Validating REPAYMENT_MODE_NOT_REQ
		if(isNonCorrespondanceWithNonEmptyData(tfMsgToBankModel.getSub_tnx_type_code(), repaymentMode) && FULLPAY.equals(tfMsgToBankModel.getSub_tnx_type_code())) {
			addValidationErrors(repaymentMode, REPAYMENT_MODE_NOT_REQ, REPAY_MODE, vf, data);
		}
	}
	
	/**
	 * True only for type 24 with a non-empty value; a value of spaces still counts as present.
	 */
	private boolean isCorrespondance(String subTnxType, String data) {
		if((CORRESPONDENCE.equals(subTnxType)) && StringUtils.isNotEmpty(data))
			return true;
		return false;
	}

	/**
	 * Every failure added through this helper carries no message arguments.
	 */
	private void addValidationErrors(String dataline,String messageCode, String field,List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		OpenAPIUtil.addFailureDetailsForRestAPI(data,messageCode, field, dataline, vf, null);
	}
	
	/**
	 * A null sub type counts as non-24 here and in the next helper.
	 */
	private boolean isNonCorrespondanceWithEmptyData(String subTnxType, String data) {
		if( (!CORRESPONDENCE.equals(subTnxType)) && StringUtils.isEmpty(data)) {
			return true;
		}
		return false;
	}
	private boolean isNonCorrespondanceWithNonEmptyData(String subTnxType, String data) {
		if((!CORRESPONDENCE.equals(subTnxType)) && StringUtils.isNotEmpty(data)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Allowed sub types are 24, 38 and 39; null is not in the list, so it returns false.
	 */
	public boolean checkMessageTypeExistingandClaim(String messageType) {
		List<String> messageTypeList = Arrays.asList(CORRESPONDENCE, PARTIALPAY, FULLPAY);
		return messageTypeList.contains(messageType);

	}

	/**
	 * Returns false for null or any code other than 01 and 03.
	 */
	public boolean checkSettlementCodeExist(String code) {
		List<String> messageTypeList = Arrays.asList(SETTLEMENT_CODE_01, SETTLEMENT_CODE_03);
		return messageTypeList.contains(code);
	}
	
	/**
	 * Returns false for null or any mode other than 01 and 02.
	 */
	public boolean checkRepayModeExist(String mode) {
		List<String> messageTypeList = Arrays.asList(REPAY_MODE_01, REPAY_MODE_02);
		return messageTypeList.contains(mode);
	}
	
	/**
	 * Document id checks live in the shared validator; this only forwards the model.
	 */
	private void checkAttachments(TFMessageToBankModel tfMsgToBankModel,List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
		genericAPIValidation.checkDocIdExists(tfMsgToBankModel, vf, data);
	}
}
