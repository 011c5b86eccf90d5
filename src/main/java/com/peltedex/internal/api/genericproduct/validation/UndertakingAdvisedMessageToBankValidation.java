/*
 * Checks a message-to-bank request on an advised undertaking and collects the failures in one
 * list. validateBRMessageToBank checks the reference id and document id through
 * GenericAPIValidation. It then routes on the sub transaction type code to one of two free-text
 * rule sets: 35 rows of 50 characters, or 6 rows of 35 characters plus a required action code.
 * Row, column and empty-text problems are only recorded. An unknown type code, a bad action code
 * or a disallowed character throws ValidationFieldExceptionForRestAPI, carrying every failure
 * recorded so far.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.GenericMarkerModel;
import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.internal.api.genericproduct.model.UAMessageToBankModel;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UndertakingAdvisedMessageToBankValidation {
	
	@Autowired
	GenericAPIValidation genericAPIValidation;
	private static final String FREE_FORMAT_TEXT = "free_format_text";
	private static final String ACTION_REQ_CODE = "action_req_code";
	private static final String CORRESPONDENCE = "24";
	private static final String REQUEST_FOR_SETTLEMENT = "25";
	private static final String ACTION_REQUIRED_ACCEPT= "66";
	private static final String ACTION_REQUIRED_REJECT= "67";
	private static final String NEW_LINE = "\n";
	private static final int MAX_COLUMNS=50;
	private static final int MAX_ROWS=35;
	private static final int MAX_COLUMNS_FOR_ACTION_REQUIRED=35;
	private static final int MAX_ROWS_FOR_ACTION_REQUIRED=6;
	private static final String FREE_FORMAT_TEXT_IS_EMPTY="FREE_FORMAT_TEXT_IS_EMPTY";
	private static final String MAX_ROWS_ALLOWED_EXCEEDED="Maximum number of rows allowed is 35.";
	private static final String MAX_COLUMNS_ALLOWED_EXCEEDED="Maximum number of column allowed is 50.";
	

	
	/**
	 * Returns the failures that did not stop validation, so an empty list means the request
	 * passed. The marker must be a UAMessageToBankModel because it is cast without a check. The
	 * reference id comes from the run data's "referenceid" parameter, not from the model.
	 */
	public List<ValidationFailureForRestAPI> validateBRMessageToBank(GenericMarkerModel markerModel,
			GenericParameterModel genericParameterModel, GTPRunData data) throws GTPException {
		
		UAMessageToBankModel uaMessageToBankModel= (UAMessageToBankModel) markerModel;
		List<ValidationFailureForRestAPI> vf = new ArrayList<>();
		
		String subTnxTypeCode=uaMessageToBankModel.getSub_tnx_type_code();
		String freeFormatMessage=uaMessageToBankModel.getFree_format_text();
		String refId =data.getParameters().get("referenceid");
		String actionReqCode = uaMessageToBankModel.getAction_req_code();
		
		genericAPIValidation.checkValidRefidExist(refId, vf, data);
		genericAPIValidation.checkDocIdExists(uaMessageToBankModel, vf, data);
		// Runs last, so any ref id or document id failures are already in vf if a check here
		// throws.
		validateMessageType(subTnxTypeCode,freeFormatMessage,actionReqCode,vf,data);
		
		
		
		 
		return vf;
	}
	private void validateMessageType(String subTnxTypeCode, String freeFormatMessage, String actionReqCode, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		 // A null sub type code is treated as empty and rejected as an incorrect sub type code.
		 switch (StringUtils.defaultString(subTnxTypeCode)) {
	        case CORRESPONDENCE:
	        case REQUEST_FOR_SETTLEMENT:
	            validateFreeFormat(freeFormatMessage, vf, data);
	            break;
	        // Codes 66 and 67 get the tighter row and column limits and also need an action code.
	        // The text is checked first, so its recorded failures ride along if the action code
	        // check throws.
	        case ACTION_REQUIRED_ACCEPT:
	        case ACTION_REQUIRED_REJECT:
	            validateFreeFormatforActionRequired(freeFormatMessage, vf, data);
	            validateActionReqCode(actionReqCode,vf,data);
	            break;
	        default:
	        	OpenAPIUtil.addFailureDetailsForRestAPI(data, "INCORRECT_SUB_TNX_TYPE_CODE", "SUB_TNX_TYPE_CODE", null, vf, null);
				throw new ValidationFieldExceptionForRestAPI(vf);
	        	
	    }
		
	}
	
	/**
	 * Blank text, including null or whitespace only, is recorded as empty rather than thrown. Rows
	 * come from splitting on "\n", and String.split drops trailing empty strings, so "a\nb\n\n"
	 * counts as 2 rows. For 36 non-empty lines, 36 > 35 records a row failure, and the columns are
	 * still checked.
	 */
	private void validateFreeFormat(String freeFormat, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if(StringUtils.isNotBlank(freeFormat)) {
			String[] inputArray = freeFormat.split(NEW_LINE);
			if(inputArray.length>MAX_ROWS) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, MAX_ROWS_ALLOWED_EXCEEDED, "free format text", freeFormat, vf, null);
			}
			
			validateNumberOfColumnsforFreeFormat(freeFormat,inputArray,vf,data);
			
		}	else {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, FREE_FORMAT_TEXT_IS_EMPTY, "free format text", freeFormat, vf, null);
		}	    
	}
	
	/**
	 * Lines are numbered from 1, and that number is passed as the message argument, so a third
	 * line of 51 characters records a column failure with argument 3. A "\r" left by CRLF input
	 * counts toward the length. The character check throws at the first bad line, so later lines
	 * get no column check.
	 */
	private void validateNumberOfColumnsforFreeFormat(String freeFormat, String[] freeFormatArray, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		
		int wordNumber=0;
		Object[] args = new Object[1];
		for(String word:freeFormatArray) {
			wordNumber++;
			args[0] = wordNumber;
			if(word.length()>MAX_COLUMNS) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, MAX_COLUMNS_ALLOWED_EXCEEDED, "free format text", word, vf, args);
			}
			validateXchar(word,vf,data);
		}
	}
	
	/**
	 * Same flow as validateFreeFormat but with the action-required limits: 7 lines give 7 > 6 and
	 * record TOTAL_MAX_ROWS_EXCEEDED.
	 */
	private void validateFreeFormatforActionRequired(String freeFormat, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if(StringUtils.isNotBlank(freeFormat)) {
			String[] inputArray = freeFormat.split(NEW_LINE);
			
			if(inputArray.length>MAX_ROWS_FOR_ACTION_REQUIRED) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "TOTAL_MAX_ROWS_EXCEEDED", "free format text", freeFormat, vf, null);
			}
			
			validateNumberOfColumnsforFreeFormatActionRequired(freeFormat,inputArray,vf,data);
			
		}	else {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, FREE_FORMAT_TEXT_IS_EMPTY, "free format text", freeFormat, vf, null);
		}	    
	}
	
	private void validateNumberOfColumnsforFreeFormatActionRequired(String freeFormat, String[] freeFormatArray, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		int wordNumber=0;
		Object[] args = new Object[1];
		for(String word:freeFormatArray) {
			wordNumber++;
			args[0] = wordNumber;
			if(word.length()>MAX_COLUMNS_FOR_ACTION_REQUIRED) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INSTRUCTION_MAX_COLUMNS_ALLOWED_EXCEEDED", "free format text", word, vf, args);
			}
			validateXchar(word,vf,data);
		}
	}
	
	/**
	 * Both failures throw at once. Only the six listed codes pass, compared exactly, so "3" or "
	 * 03" is rejected, and a null or empty code is reported as missing.
	 */
	private void validateActionReqCode(String actionReqCode, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		List<String> actionReqCodes = Arrays.asList("03", "05", "26", "07", "99","12");
		if(StringUtils.isEmpty(actionReqCode)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "MISSING_ACTION_REQ_CODE", ACTION_REQ_CODE, null, vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
		else if(!actionReqCodes.contains(actionReqCode)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_ACTION_REQ_CODE", ACTION_REQ_CODE, actionReqCode, vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
	}

	/**
	 * The pattern allows letters, digits, space, colon, comma, slash, apostrophe, question mark,
	 * period, plus, parentheses, hyphen, CR and LF. Because of the "*", an empty line matches. The
	 * failure records no value or line number.
	 */
	private void validateXchar(String freeFormatMessage, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		String pattern = "^[a-zA-Z0-9 :\\,\\/'?.+()\\r\\n-]*$";
		if(!OpenAPIUtil.performRegexValidation(freeFormatMessage,pattern )) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REGEX_X_CHARACTERS", FREE_FORMAT_TEXT, null, vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
		
		
	}

}
