/*
 * Validates a UI message-to-bank request and collects failures into a list that is returned to the
 * caller. validateUIMessageToBank is the entry point. After reference and document checks
 * delegated to GenericAPIValidation, it branches on whether parent_tnx_id is present. A reply to
 * an existing transaction accepts only certain sub_tnx_type_code values for each prod_stat_code,
 * and checks the action-required code and a short free-format text. A new message accepts only
 * CORRESPONDANCE or REQUEST_FOR_SETTLEMENT with a longer text, and some checks throw
 * ValidationFieldExceptionForRestAPI while others only record a failure and continue.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.internal.api.genericproduct.model.UIMessageToBankModel;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UIMessageToBankValidation {

	/**
	 * Error key recorded when sub_tnx_type_code is blank on a SUBMIT or SAVE operation.
	 */
	private static final String INCORRECT_MSG_TYPE = "INCORRECT_MSG_TYPE";

	public static final String RETRIEVE_ERROR_MSG = "ERROR_MSG_PRODUCTFILE_RETRIEVE";
	/**
	 * Field name reported with failures about the message type, including every INVALID_SCENARIO
	 * raised by the switch statements.
	 */
	private static final String SUB_TNX_TYPE_CODE = "sub_tnx_type_code";
	private static final String ACTION_REQ_CODE = "ACTION_REQ_CODE";
	private static final String FREE_FORMAT_TEXT_IS_EMPTY = "FREE_FORMAT_TEXT_IS_EMPTY";
	/**
	 * Field name attached to all settlement amount failures; the value checked comes from
	 * getTnx_amt.
	 */
	private static final String SETTLEMENTAMT = "tnx_amt";

	private static final String REQUEST_FOR_SETTLEMENT = "25";

	private static final String NEW_LINE = "\n";
	/**
	 * Limits for replies to an existing transaction, applied by
	 * validateFreeFormatForActionRequired: at most 6 lines of at most 35 characters each.
	 */
	private static final int MAX_COLUMNS_FOR_ACTION_REQUIRED = 35;
	private static final int MAX_ROWS_FOR_ACTION_REQUIRED = 6;

	/**
	 * Limits for a new message, applied by validateFreeFormat: at most 35 lines of at most 50
	 * characters each.
	 */
	private static final int MAX_COLUMNS = 50;
	private static final int MAX_ROWS = 35;

	// Claim outcome advice to IU Applicant Message Types

	private static final String ACCEPT_CLAIM = "62";
	private static final String REJECT_CLAIM = "63";

	// Claim outcome advice to IU Beneficiary Message Types

	private static final String ACCEPT = "66";
	private static final String REJECT = "67";

	// Claim amount advice to IU Beneficiary Message Types
	private static final String EXTEND = "20";
	private static final String PAY = "21";

	// Bank to Bank Reply Message Types
	private static final String DISC_ACK = "08";
	private static final String DISC_NACK = "09";

	// Narrative Message to Bank Message Types
	private static final String CORRESPONDANCE = "24";

	/**
	 * Shares the value "24" with CORRESPONDANCE and AMENDED, so these constants match the same
	 * code in any comparison.
	 */
	private static final String EXTENDED = "24";

	// Cancellation Request To Bank Message Types
	private static final String AMENDED = "24";
	private static final String CANCELLATION_REQUEST = "68";

	private static final String FREE_FORMAT_TEXT = "free_format_text";
	/**
	 * Whole-string pattern for free-format text: letters, digits, space, the characters : , / ' ?
	 * . + ( ) -, backslash, and carriage return or line feed. Anything else, such as a tab, a
	 * semicolon or an accented letter, fails validateXchar.
	 */
	public static final String XCHAR = "^[a-zA-Z0-9 :\\,\\/'?.+()\r\n\\\\r\\\\n-]*$";
	private static final String BLANK_PROD_STAT_CODE = "BLANK_PROD_STAT_CODE";
	private static final String PROD_STAT_CODE = "prodStatCode";
	private static final String INVALID_SCENARIO = "INVALID_SCENARIO";
	/**
	 * Passed in the failure-key position, so the limit is part of the text itself, giving "Maximum
	 * number of rows allowed is 35."
	 */
	private static final String MAX_ROWS_ALLOWED_EXCEEDED = "Maximum number of rows allowed is " + MAX_ROWS + ".";
	private static final String MAX_COLUMNS_ALLOWED_EXCEEDED = "Maximum number of column allowed is " + MAX_COLUMNS + ".";

	/**
	 * Injected by Spring after construction. validateUIMessageToBank relies on it for the
	 * reference, document and parent transaction checks, so an instance created with new outside
	 * Spring leaves it null.
	 */
	@Autowired
	GenericAPIValidation genericAPIValidation;

	public UIMessageToBankValidation() {

	}

	/**
	 * Casts objectModel to UIMessageToBankModel, so any other type fails with ClassCastException
	 * before any check runs. When no check throws, it returns the accumulated list, which may
	 * still hold failures recorded without throwing, such as too many rows or a settlement amount
	 * above the claim amount.
	 */
	public List<ValidationFailureForRestAPI> validateUIMessageToBank(Object objectModel,
			GenericParameterModel genericParameterModel, GTPRunData data) throws GTPException {
		// One accumulator is passed to every check; each throwing check hands it to the exception,
		// so it carries the failures collected up to that point.
		List<ValidationFailureForRestAPI> vf = new ArrayList<>();
		UIMessageToBankModel uiMsgToBankModel = (UIMessageToBankModel) objectModel;

		// The reference comes from the "referenceid" request parameter, not from the model;
		// checkSettlementAmount uses the same value to load the issued undertaking.
		String refId = data.getParameters().getString("referenceid");
		String freeFormat = uiMsgToBankModel.getFree_format_text();

		TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile("BG");

		String prodStatCode = uiMsgToBankModel.getProd_stat_code();
		String sub_tnx_type_code = uiMsgToBankModel.getSub_tnx_type_code();
		String parentTnxId = uiMsgToBankModel.getParent_tnx_id();

		// validation#1 checking valid refId
		genericAPIValidation.checkValidRefidExist(refId, vf, data);

		//validation 1.1 checking doc_id
		genericAPIValidation.checkDocIdExists(uiMsgToBankModel, vf, data);

		// replies to an existing transaction: the allowed sub_tnx_type_code depends on prod_stat_code
		if (StringUtils.isNotBlank(parentTnxId)) {
			// Runs before the switch so that a blank sub_tnx_type_code or prod_stat_code on SUBMIT
			// or SAVE gets its specific error rather than INVALID_SCENARIO.
			validateSubTnxProdStatCode(uiMsgToBankModel, sub_tnx_type_code, prodStatCode, refId, vf, tnxFile, data);
			// Turns null into an empty string so the equals calls below cannot throw; an empty
			// code then matches no accepted value and ends as INVALID_SCENARIO.
			sub_tnx_type_code = StringUtils.defaultString(sub_tnx_type_code);
			String action_req_code = uiMsgToBankModel.getAction_req_code();

			// Switching on a null String would throw NullPointerException, hence defaultString; an
			// empty or unlisted prod_stat_code reaches default. Each case accepts a fixed set of
			// sub_tnx_type_code values, validates the parent transaction and action-required data,
			// and some cases also check the settlement amount; any other value records
			// INVALID_SCENARIO and throws.
			switch (StringUtils.defaultString(prodStatCode)) {
			case "08":
				if (sub_tnx_type_code.equals(CORRESPONDANCE) || sub_tnx_type_code.equals(CANCELLATION_REQUEST)) {
					genericAPIValidation.validateParentTnxId(uiMsgToBankModel.getParent_tnx_id(), vf, refId, data);
					validateActionReq(uiMsgToBankModel, action_req_code, freeFormat, vf, data);
					break;
				} else {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_SCENARIO, SUB_TNX_TYPE_CODE, null, vf, null);
					throw new ValidationFieldExceptionForRestAPI(vf);
				}
			case "09":
				if (sub_tnx_type_code.equals(CORRESPONDANCE) || sub_tnx_type_code.equals(CANCELLATION_REQUEST)) {
					genericAPIValidation.validateParentTnxId(uiMsgToBankModel.getParent_tnx_id(), vf, refId, data);
					validateActionReq(uiMsgToBankModel, action_req_code, freeFormat, vf, data);
					break;
				} else {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_SCENARIO, SUB_TNX_TYPE_CODE, null, vf, null);
					throw new ValidationFieldExceptionForRestAPI(vf);
				}
			case "12":
				if (sub_tnx_type_code.equals(DISC_ACK) || sub_tnx_type_code.equals(DISC_NACK)) {
					genericAPIValidation.validateParentTnxId(uiMsgToBankModel.getParent_tnx_id(), vf, refId, data);
					validateActionReq(uiMsgToBankModel, action_req_code, freeFormat, vf, data);
					break;
				} else {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_SCENARIO, SUB_TNX_TYPE_CODE, null, vf, null);
					throw new ValidationFieldExceptionForRestAPI(vf);
				}
			case "14":
				if (sub_tnx_type_code.equals(REJECT_CLAIM) || sub_tnx_type_code.equals(ACCEPT_CLAIM)) {
					genericAPIValidation.validateParentTnxId(uiMsgToBankModel.getParent_tnx_id(), vf, refId, data);
					validateActionReq(uiMsgToBankModel, action_req_code, freeFormat, vf, data);
					break;
				} else {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_SCENARIO, SUB_TNX_TYPE_CODE, null, vf, null);
					throw new ValidationFieldExceptionForRestAPI(vf);
				}
			case "15":
				if (sub_tnx_type_code.equals(REJECT_CLAIM) || sub_tnx_type_code.equals(ACCEPT_CLAIM)) {
					genericAPIValidation.validateParentTnxId(uiMsgToBankModel.getParent_tnx_id(), vf, refId, data);
					validateActionReq(uiMsgToBankModel, action_req_code, freeFormat, vf, data);
					checkSettlementAmount(uiMsgToBankModel, refId, vf, data);
					break;
				} else {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_SCENARIO, SUB_TNX_TYPE_CODE, null, vf, null);
					throw new ValidationFieldExceptionForRestAPI(vf);
				}
			// Under prod_stat_code "24", REQUEST_FOR_SETTLEMENT and CANCELLATION_REQUEST also need
			// a valid settlement amount, while CORRESPONDANCE takes the next branch and skips the
			// amount check.
			case "24":
				if (sub_tnx_type_code.equals(REQUEST_FOR_SETTLEMENT)
						|| sub_tnx_type_code.equals(CANCELLATION_REQUEST)) {
					genericAPIValidation.validateParentTnxId(uiMsgToBankModel.getParent_tnx_id(), vf, refId, data);
					validateActionReq(uiMsgToBankModel, action_req_code, freeFormat, vf, data);
					checkSettlementAmount(uiMsgToBankModel, refId, vf, data);
					break;
				} 
				else if(sub_tnx_type_code.equals(CORRESPONDANCE) ||(sub_tnx_type_code.equals(CANCELLATION_REQUEST))) {
					 genericAPIValidation.validateParentTnxId(uiMsgToBankModel.getParent_tnx_id(), vf, refId, data);
					 validateActionReq(uiMsgToBankModel, action_req_code, freeFormat,vf, data);
					 break;
				}else {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_SCENARIO, SUB_TNX_TYPE_CODE, null, vf, null);
					throw new ValidationFieldExceptionForRestAPI(vf);
				}
			case "26":
				
				if (sub_tnx_type_code.equals(ACCEPT) || sub_tnx_type_code.equals(REJECT)) {
					genericAPIValidation.validateParentTnxId(uiMsgToBankModel.getParent_tnx_id(), vf, refId, data);
					validateActionReq(uiMsgToBankModel, action_req_code, freeFormat, vf, data);
					break;
				} else {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_SCENARIO, SUB_TNX_TYPE_CODE, null, vf, null);
					throw new ValidationFieldExceptionForRestAPI(vf);
				}	

			case "31":

				if (sub_tnx_type_code.equals(ACCEPT) || sub_tnx_type_code.equals(REJECT)) {
					genericAPIValidation.validateParentTnxId(uiMsgToBankModel.getParent_tnx_id(), vf, refId, data);
					validateActionReq(uiMsgToBankModel, action_req_code, freeFormat, vf, data);
					break;
				} else {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_SCENARIO, SUB_TNX_TYPE_CODE, null, vf, null);
					throw new ValidationFieldExceptionForRestAPI(vf);
				}

			case "84":

				if (sub_tnx_type_code.equals(ACCEPT_CLAIM) || sub_tnx_type_code.equals(REJECT_CLAIM)) {
					genericAPIValidation.validateParentTnxId(uiMsgToBankModel.getParent_tnx_id(), vf, refId, data);
					validateActionReq(uiMsgToBankModel, action_req_code, freeFormat, vf, data);
					checkSettlementAmount(uiMsgToBankModel, refId, vf, data);
					break;
				} else {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_SCENARIO, SUB_TNX_TYPE_CODE, null, vf, null);
					throw new ValidationFieldExceptionForRestAPI(vf);
				}

			case "86":
				// **Claim amount advice to IU beneficiary Message Type**
				if (sub_tnx_type_code.equals(EXTEND) || sub_tnx_type_code.equals(REJECT)|| sub_tnx_type_code.equals(CORRESPONDANCE)) {
					genericAPIValidation.validateParentTnxId(uiMsgToBankModel.getParent_tnx_id(), vf, refId, data);
					validateActionReq(uiMsgToBankModel, action_req_code, freeFormat, vf, data);
					break;
				} else if (sub_tnx_type_code.equals(PAY)) {
					// Only PAY in this case carries an amount: sub code "21" with tnx_amt "500" is
					// compared against claim_amt, or against bg_amt when there is no claim amount.
					genericAPIValidation.validateParentTnxId(uiMsgToBankModel.getParent_tnx_id(), vf, refId, data);
					validateActionReq(uiMsgToBankModel, action_req_code, freeFormat, vf, data);
					checkSettlementAmount(uiMsgToBankModel, refId, vf, data);
					break;
				} else {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_SCENARIO, SUB_TNX_TYPE_CODE, null, vf, null);
					throw new ValidationFieldExceptionForRestAPI(vf);
				}

			case "87":

				if (sub_tnx_type_code.equals(ACCEPT_CLAIM) || sub_tnx_type_code.equals(REJECT_CLAIM)) {
					genericAPIValidation.validateParentTnxId(uiMsgToBankModel.getParent_tnx_id(), vf, refId, data);
					validateActionReq(uiMsgToBankModel, action_req_code, freeFormat, vf, data);
					checkSettlementAmount(uiMsgToBankModel, refId, vf, data);
					break;
				} else {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_SCENARIO, SUB_TNX_TYPE_CODE, null, vf, null);
					throw new ValidationFieldExceptionForRestAPI(vf);
				}

			case "88":
				if (sub_tnx_type_code.equals(ACCEPT_CLAIM) || sub_tnx_type_code.equals(REJECT_CLAIM)) {
					genericAPIValidation.validateParentTnxId(uiMsgToBankModel.getParent_tnx_id(), vf, refId, data);
					validateActionReq(uiMsgToBankModel, action_req_code, freeFormat, vf, data);
					checkSettlementAmount(uiMsgToBankModel, refId, vf, data);
					break;
				} else {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_SCENARIO, SUB_TNX_TYPE_CODE, null, vf, null);
					throw new ValidationFieldExceptionForRestAPI(vf);
				}
			default:
				OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_SCENARIO, SUB_TNX_TYPE_CODE, null, vf, null);
				throw new ValidationFieldExceptionForRestAPI(vf);
			}
		} else {
			// A new message, one without parent_tnx_id, only needs a non-blank message type on
			// SUBMIT or SAVE before the switch.
			validateSubTnxTypeCode(uiMsgToBankModel, sub_tnx_type_code, refId, vf, tnxFile, data);

			// Both accepted types use the longer free-format limits, and the settlement request
			// also checks the amount.
			switch (StringUtils.defaultString(sub_tnx_type_code)) {
			case CORRESPONDANCE:
				validateFreeFormat(freeFormat, vf, data);
				break;
			case REQUEST_FOR_SETTLEMENT:
				validateFreeFormat(freeFormat, vf, data);
				checkSettlementAmount(uiMsgToBankModel, refId, vf, data);
				break;
			default:
				OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_SCENARIO, SUB_TNX_TYPE_CODE, null, vf, null);
				throw new ValidationFieldExceptionForRestAPI(vf);
			}
		}
		return vf;
	}

	/**
	 * Checks the action-required code first, so an invalid code throws before the free-format text
	 * is examined.
	 */
	private void validateActionReq(UIMessageToBankModel uiMsgToBankModel, String action_req_code, String freeFormat,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		validateActionReqCode(action_req_code, vf, data);
		validateFreeFormatForActionRequired(freeFormat, vf, data);

	}

	/**
	 * A blank code is accepted. A non-blank code must be exactly one of the six listed strings, so
	 * "3" fails while "03" passes.
	 */
	private void validateActionReqCode(String actionReqCode, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		List<String> actionReqCodes = Arrays.asList("03", "05", "26", "07", "99", "12");

		if (StringUtils.isNotBlank(actionReqCode) && !actionReqCodes.contains(actionReqCode)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_ACTION_REQ_CODE", ACTION_REQ_CODE,
					actionReqCode, vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}

	}

	/**
	 * True only when the operation parameter is SUBMIT or SAVE and the code is blank. For any
	 * other operation a blank code passes here and is caught later by the switch defaults.
	 */
	private boolean verifyMessageType(String msgType, GTPRunData data) {
		if (("SUBMIT".equals(data.getParameters().get("operation"))
				|| ("SAVE".equals(data.getParameters().get("operation"))))
				&& StringUtils.isBlank(msgType)) {
			return true;
		}
		return false;
	}

	/**
	 * Same rule as verifyMessageType, applied to prod_stat_code.
	 */
	private boolean verifyProdStatCode(String prod_stat_code, GTPRunData data) {
		if (("SUBMIT".equals(data.getParameters().get("operation"))
				|| ("SAVE".equals(data.getParameters().get("operation"))))
				&& StringUtils.isBlank(prod_stat_code)) {
			return true;
		}
		return false;
	}

	/**
	 * The message type is checked before prod_stat_code, so when both are blank only
	 * INCORRECT_MSG_TYPE is reported.
	 */
	private void validateSubTnxProdStatCode(UIMessageToBankModel uiMsgToBankModel, String sub_tnx_type_code,
			String prodStatCode, String refId, List<ValidationFailureForRestAPI> vf, TransactionProductFile tnxFile,
			GTPRunData data) {
		if (verifyMessageType(sub_tnx_type_code, data)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, INCORRECT_MSG_TYPE, SUB_TNX_TYPE_CODE, sub_tnx_type_code, vf,
					null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}

		else if (verifyProdStatCode(prodStatCode, data)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, BLANK_PROD_STAT_CODE, PROD_STAT_CODE, prodStatCode, vf,
					null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
	}

	private void validateSubTnxTypeCode(UIMessageToBankModel uiMsgToBankModel, String sub_tnx_type_code, String refId,
			List<ValidationFailureForRestAPI> vf, TransactionProductFile tnxFile, GTPRunData data) {
		if (verifyMessageType(sub_tnx_type_code, data)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, INCORRECT_MSG_TYPE, SUB_TNX_TYPE_CODE, sub_tnx_type_code, vf,
					null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
	}

	/**
	 * Loads the master issued undertaking by refId before looking at tnx_amt, so the load happens
	 * even when the amount is blank. The rules run in this order: a blank amount fails only on
	 * SUBMIT or SAVE; a parsed amount of zero or less throws; when claim_amt is present the amount
	 * must not exceed it; otherwise bg_amt must be present and the amount must not exceed it.
	 */
	private void checkSettlementAmount(UIMessageToBankModel uiMsgToBankModel, String refId,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {

		MasterIssuedUndertakingFile masterIUFile = new MasterIssuedUndertakingFile();
		masterIUFile.retrieveFileFromExisting(refId);
		String bgAmt = masterIUFile.getIssuedUndertaking().getBg_amt().getStringValue();

		String settlementAmtStr = uiMsgToBankModel.getTnx_amt();
		String claimAmount = uiMsgToBankModel.getClaim_amt();

		if (StringUtils.isNotBlank(settlementAmtStr)) {

			// Grouping commas are removed before parsing, so "1,250.50" becomes 1250.5; text that
			// still is not a number makes parseDouble throw NumberFormatException out of the
			// validation.
			Double settlementAmt = Double.parseDouble(settlementAmtStr.replace(",", ""));

			// For example, "0" or "-10" throws SETTLEMENT_AMT_CANNOT_ZERO.
			if (settlementAmt <= 0) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_CANNOT_ZERO", SETTLEMENTAMT,
						settlementAmtStr, vf, null);
				throw new ValidationFieldExceptionForRestAPI(vf);
			} else if (StringUtils.isNotBlank(claimAmount)) {
				// Grouping commas are stripped from both the claim amount and tnx_amt. With
				// tnx_amt "1500" and claim_amt "1,200.00", the comparison is 1500 > 1200.0, which
				// fails.
				if (settlementAmt > Double.parseDouble(claimAmount.replace(",", ""))) {
					// Recorded without throwing, so validation continues and this failure reaches
					// the caller through the returned list.
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_GREATER_THAN_CLAIM", SETTLEMENTAMT,
							settlementAmt.toString(), vf, null);
				}
			} else {

				// With no claim amount, the undertaking amount is the upper bound: with bg_amt
				// "10,000.00" and tnx_amt "12000", 12000 > 10000.0 throws, while an amount within
				// the bound passes with no failure.
				if (StringUtils.isNotBlank(bgAmt) && settlementAmt > Double.parseDouble(bgAmt.replace(",", ""))) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_GREATER_THAN_BG_AMT", SETTLEMENTAMT,
							settlementAmt.toString(), vf, null);
					throw new ValidationFieldExceptionForRestAPI(vf);
				} else if (StringUtils.isBlank(bgAmt)) {
					// Reached only when bg_amt is blank, whatever the settlement amount is.
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "ATLEAST_BG_AMT_SHOULD_BE_PRESENT", "bg_amt", bgAmt,
							vf, null);
					throw new ValidationFieldExceptionForRestAPI(vf);
				}
			}
		}

		else if (StringUtils.isBlank(settlementAmtStr)) {

			// A missing amount is an error only for SUBMIT or SAVE; other operations let it
			// through.
			if ("SUBMIT".equals(data.getParameters().get("operation"))
					|| "SAVE".equals(data.getParameters().get("operation"))) {

				OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_REQ", SETTLEMENTAMT, settlementAmtStr, vf,
						null);
				throw new ValidationFieldExceptionForRestAPI(vf);
			}
		}
	}

	/**
	 * Used for replies, where rows are the lines separated by line feeds. A disallowed character
	 * throws at once. Otherwise 7 lines record TOTAL_MAX_ROWS_EXCEEDED without throwing, and each
	 * line is still checked against 35 characters. Blank text (null, empty or whitespace only)
	 * throws FREE_FORMAT_TEXT_IS_EMPTY.
	 */
	public void validateFreeFormatForActionRequired(String freeFormat, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		if (StringUtils.isNotBlank(freeFormat)) {
			validateXchar(freeFormat, vf, data);
			// String.split drops trailing empty strings, so "a\nb\n" counts as 2 rows; a carriage
			// return before each line feed stays at the end of its row and counts toward that
			// row's length.
			String[] inputArray = freeFormat.split(NEW_LINE);

			if (inputArray.length > MAX_ROWS_FOR_ACTION_REQUIRED) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "TOTAL_MAX_ROWS_EXCEEDED", "free format text", freeFormat,
						vf, null);
			}
			validateNumberOfColumnsforFreeFormatActionRequired(freeFormat, inputArray, vf, data);
		} else {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, FREE_FORMAT_TEXT_IS_EMPTY, FREE_FORMAT_TEXT, freeFormat, vf,
					null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
	}

	/**
	 * Numbers rows from 1 and passes the row number as the single message argument, so a
	 * 36-character third line gives INSTRUCTION_MAX_COLUMNS_ALLOWED_EXCEEDED with argument 3.
	 * Every long row is recorded and none throws.
	 */
	private void validateNumberOfColumnsforFreeFormatActionRequired(String freeFormat, String[] freeFormatArray,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) {

		int rowNumber = 0;
		Object[] args = new Object[1];

		for (String word : freeFormatArray) {
			rowNumber++;
			args[0] = rowNumber;
			if (word.length() > MAX_COLUMNS_FOR_ACTION_REQUIRED) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INSTRUCTION_MAX_COLUMNS_ALLOWED_EXCEEDED", FREE_FORMAT_TEXT,
						word, vf, args);
			}
		}
	}

	/**
	 * Same flow as the action-required variant but with the larger limits; for example, 36 lines
	 * or a 51-character line are recorded, not thrown.
	 */
	public void validateFreeFormat(String freeFormat, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if (StringUtils.isNotBlank(freeFormat)) {
			validateXchar(freeFormat, vf, data);
			String[] inputArray = freeFormat.split(NEW_LINE);

			if (inputArray.length > MAX_ROWS) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, MAX_ROWS_ALLOWED_EXCEEDED, "free format text", freeFormat,
						vf, null);
			}
			validateNumberOfColumnsforFreeFormat(freeFormat, inputArray, vf, data);
		} else {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, FREE_FORMAT_TEXT_IS_EMPTY, FREE_FORMAT_TEXT, freeFormat, vf,
					null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
	}

	/**
	 * Same per-row check with the 50-character limit, using MAX_COLUMNS_ALLOWED_EXCEEDED as the
	 * key.
	 */
	private void validateNumberOfColumnsforFreeFormat(String freeFormat, String[] freeFormatArray,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		int rowNumber = 0;
		Object[] args = new Object[1];
		for (String word : freeFormatArray) {
			rowNumber++;
			args[0] = rowNumber;
			if (word.length() > MAX_COLUMNS) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, MAX_COLUMNS_ALLOWED_EXCEEDED, FREE_FORMAT_TEXT, word, vf,
						args);
			}
		}
	}

	/**
	 * Runs before row and column counting and throws on a mismatch, so text with a disallowed
	 * character reports only INVALID_REGEX_X_CHARACTERS, and the offending value is not attached.
	 */
	private void validateXchar(String freeFormatMessage, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if (!OpenAPIUtil.performRegexValidation(freeFormatMessage, XCHAR)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REGEX_X_CHARACTERS", FREE_FORMAT_TEXT, null, vf,
					null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
	}

}
