/*
 * Input checks for transaction approval that return normally when the input is acceptable and
 * otherwise throw an exception carrying a single-entry failure list. Two failure models are used:
 * the portal ValidationFailure (field plus description) is wrapped in ValidationFieldException,
 * and the openapi.model.exceptions.ValidationFailure (field, title and rejected value) is wrapped
 * in ValidationsFieldsException. The REST variant instead builds its entry through
 * OpenAPIUtil.addFailureDetailsForRestAPI from a message key and the run data. Transaction ids
 * must be exactly 14 characters and all digits, with length checked first and format second, and
 * reject comments must be non-blank and at most 13500 characters.
 */
package com.peltedex.openapi.api.transactionsapproval.validation;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.peltedex.openapi.model.transactionsapproval.Comments;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class ValidateTransactionId {
	/**
	 * Field name recorded on every transaction id failure, in both the model and the REST paths.
	 */
	private static final String TRANSACTION_ID = "TransactionId";
	/**
	 * Field name recorded on both reject-comment failures in each comments check.
	 */
	private static final String REJECT_COMMENTS = "rejectComments";

	/**
	 * Treats null run data as "not logged in" and throws. Any non-null run data passes without
	 * further inspection.
	 */
	public void validateLogin(GTPRunData data) {
		List<ValidationFailure> validationFailureLst = null;
		if (data == null) {
			validationFailureLst = new ArrayList<ValidationFailure>();
			ValidationFailure validationFailure = new ValidationFailure();
			validationFailure.setField("Login");
			validationFailure.setDescription("User has not logged in");
			validationFailureLst.add(validationFailure);
			throw new ValidationFieldException(validationFailureLst);
		}
	}
	
	
	/**
	 * Expects a non-null id. Length is tested before format, so each call reports only one
	 * failure. For example, "1234567890123" (13 digits) fails on length, and "1234567890123A" (14
	 * characters) fails on format.
	 */
	public void validateTransactionId(String transactionid) {
		List<com.peltedex.openapi.model.exceptions.ValidationFailure> validationFailureLst = null;
		int Noftransactionid = 14;
		if (transactionid.length() != Noftransactionid) {
			validationFailureLst = new ArrayList<com.peltedex.openapi.model.exceptions.ValidationFailure>();
			com.peltedex.openapi.model.exceptions.ValidationFailure validationFailure = new com.peltedex.openapi.model.exceptions.ValidationFailure();
			validationFailure.setField(TRANSACTION_ID);
			validationFailure.setTitle("Transaction Id is of invalid length");
			validationFailure.setFieldValue(transactionid);
			validationFailureLst.add(validationFailure);
			throw new ValidationsFieldsException(validationFailureLst);
		} else if (checkTransactionIdFormat(transactionid) == false) {
			validationFailureLst = new ArrayList<com.peltedex.openapi.model.exceptions.ValidationFailure>();
			com.peltedex.openapi.model.exceptions.ValidationFailure validationFailure = new com.peltedex.openapi.model.exceptions.ValidationFailure();
			validationFailure.setField(TRANSACTION_ID);
			validationFailure.setTitle("Transaction Id is of invalid format");
			validationFailure.setFieldValue(transactionid);
			validationFailureLst.add(validationFailure);
			throw new ValidationsFieldsException(validationFailureLst);
		}
	}
	
	/**
	 * Applies the same two rules as validateTransactionId, but the failure entry is produced by
	 * OpenAPIUtil from the run data, a message key, the field name and the rejected id. The
	 * message keys are passed through exactly as written, so they must match whatever OpenAPIUtil
	 * looks them up against.
	 */
	public void validateTransactionIdForRestAPI(String transactionid, GTPRunData data) {
		List<ValidationFailureForRestAPI> validationFailureLstRest = null;

		int Noftransactionid = 14;
		if (transactionid.length() != Noftransactionid) {
			validationFailureLstRest = new ArrayList<ValidationFailureForRestAPI>();
			// The list returned by OpenAPIUtil replaces the empty one passed in, and that returned
			// list is what the exception carries.
			validationFailureLstRest = OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"INVALID_TRANSACTION_ID_LENGTH", TRANSACTION_ID, transactionid,
					validationFailureLstRest, null);
			throw new ValidationFieldExceptionForRestAPI(validationFailureLstRest);
		} else if (checkTransactionIdFormat(transactionid) == false) {
			validationFailureLstRest = new ArrayList<ValidationFailureForRestAPI>();
			validationFailureLstRest = OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"INAVALID_TRANSACTION_ID_FORMAT", TRANSACTION_ID, transactionid,
					validationFailureLstRest, null);
			throw new ValidationFieldExceptionForRestAPI(validationFailureLstRest);
		}
	}

	/**
	 * String.matches needs the whole string to match, and "\\d+" needs at least one character, so
	 * an empty string returns false. Java's default \d is 0 to 9 only. For example,
	 * "00012345678901" returns true, and "1234-567890123" returns false.
	 */
	public boolean checkTransactionIdFormat(String transactionid) {
		Boolean validTnxId = false;
		String regex = "\\d+";
		if (transactionid.matches(regex)) {
			validTnxId = true;
		}
		return validTnxId;
	}
	
	/**
	 * A null Comments object, or text that is null, empty or whitespace-only, gives the "provide
	 * comments" failure. Otherwise the length in UTF-16 chars is checked: exactly 13500 passes and
	 * 13501 fails. Both failures use the portal model and ValidationFieldException.
	 */
	public void validateRejectComments(@NotNull @Valid Comments comments) {
		List<ValidationFailure> validationFailureLst = null;
		if (comments == null || StringUtils.isBlank(comments.getRejectComments()) || comments.getRejectComments().length() == 0) {
			validationFailureLst = new ArrayList<ValidationFailure>();
			ValidationFailure validationFailure = new ValidationFailure();
			validationFailure.setField(REJECT_COMMENTS);
			validationFailure.setDescription("Please provide return comments");
			validationFailureLst.add(validationFailure);
			throw new ValidationFieldException(validationFailureLst);
		} else if(comments.getRejectComments().length() > 13500) {
			validationFailureLst = new ArrayList<ValidationFailure>();
			ValidationFailure validationFailure = new ValidationFailure();
			validationFailure.setField(REJECT_COMMENTS);
			validationFailure.setDescription("Length of rejectComments must be between 1 to 13500 characters");
			validationFailureLst.add(validationFailure);
			throw new ValidationFieldException(validationFailureLst);
		}
	}
	
	/**
	 * Runs the same two checks as validateRejectComments, but each throws a different exception
	 * type. Missing comments throw ValidationFieldException with a description, while over-long
	 * comments throw ValidationsFieldsException with a title and the full rejected text as the
	 * field value. Callers must handle both types.
	 */
	public void validateRejectCommentsForOpenApi(@NotNull @Valid Comments comments) {
		List<ValidationFailure> validationFailureLst = null;
		List<com.peltedex.openapi.model.exceptions.ValidationFailure> validationFailureLstOpenApi = null;
		if (comments == null || StringUtils.isBlank(comments.getRejectComments()) || comments.getRejectComments().length() == 0) {
			validationFailureLst = new ArrayList<ValidationFailure>();
			ValidationFailure validationFailure = new ValidationFailure();
			validationFailure.setField(REJECT_COMMENTS);
			validationFailure.setDescription("Please provide return comments");
			validationFailureLst.add(validationFailure);
			throw new ValidationFieldException(validationFailureLst);
		} else if(comments.getRejectComments().length() > 13500) {
			validationFailureLstOpenApi = new ArrayList<com.peltedex.openapi.model.exceptions.ValidationFailure>();
			com.peltedex.openapi.model.exceptions.ValidationFailure validationFailure = new com.peltedex.openapi.model.exceptions.ValidationFailure();
			validationFailure.setField(REJECT_COMMENTS);
			validationFailure.setTitle("Length of rejectComments must be between 1 to 13500 characters");
			validationFailure.setFieldValue(comments.getRejectComments());
			validationFailureLstOpenApi.add(validationFailure);
			throw new ValidationsFieldsException(validationFailureLstOpenApi);
		}
	}
	
}
