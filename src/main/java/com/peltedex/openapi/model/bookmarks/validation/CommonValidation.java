/*
 * Shared request checks in two styles. Instance methods throw ValidationFieldException holding one
 * ValidationFailure when a header is blank, login data is null, paging values are out of range or
 * an audit enum lookup fails; otherwise they return normally. Static helpers return a boolean
 * instead, for date shape, date order and Audit.ResultEnum names. Nothing is stored between calls,
 * so any order works.
 */
package com.peltedex.openapi.model.bookmarks.validation;

import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.audits.Audit;
import com.peltedex.openapi.model.audits.AuditRequest;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class CommonValidation {

	public void validateEmptyHeader(String object, String field, String headerText) {
		// The description is headerText plus " is missing", so headerText "Authorization" yields
		// "Authorization is missing".
		if (StringUtils.isEmpty(object) || StringUtils.isBlank(object)) {
			StringBuilder validationFailureText = new StringBuilder();
			validationFailureText.append(headerText).append(" is missing");
			List<ValidationFailure> validationFailureList = new ArrayList<>();

			ValidationFailure validationFailure = new ValidationFailure();
			validationFailure.setField(field);
			validationFailure.setDescription(validationFailureText.toString());
			validationFailureList.add(validationFailure);
			throw new ValidationFieldException(validationFailureList);
		}
	}

	public void validateLogin(GTPRunData data, String field, String headerText) {
		// headerText becomes the whole description, with nothing appended.
		if (data == null) {
			StringBuilder validationFailureText = new StringBuilder();
			validationFailureText.append(headerText);
			List<ValidationFailure> validationFailureList = new ArrayList<>();

			ValidationFailure validationFailure = new ValidationFailure();
			validationFailure.setField(field);
			validationFailure.setDescription(validationFailureText.toString());
			validationFailureList.add(validationFailure);
			throw new ValidationFieldException(validationFailureList);
		}
	}

	public void validateRequestParam(Integer offset, Integer limit, String field, String headerText) {

		// Same bounds as the bookmark paging check, but the caller supplies the field and message.
		if (!((offset == null || limit == null) || (offset < 0 || limit < 1))) {
			return;
		} else {
			List<ValidationFailure> validationFailureList = new ArrayList<>();
			StringBuilder validationFailureText = new StringBuilder();
			validationFailureText.append(headerText);

			ValidationFailure validationFailure = new ValidationFailure();
			validationFailure.setField(field);
			validationFailure.setDescription(validationFailureText.toString());
			validationFailureList.add(validationFailure);
			throw new ValidationFieldException(validationFailureList);
		}
	}

	public static boolean isValidDateFormat(String date) {
		boolean valid = true;
		// Checks shape only: four digits, month 01-12 and day 01-31, anchored at both ends, so
		// 2024-02-31 matches while 2024-2-05 does not.
		String dateFormatRegex = "^[0-9]{4}-(1[0-2]|0[1-9])-(3[01]|[12][0-9]|0[1-9])$";
		Pattern pattern = Pattern.compile(dateFormatRegex);
		Matcher matchDate = pattern.matcher(date);

		if (!matchDate.matches())
			valid = false;

		return valid;
	}

	public static boolean validateTransactionDateInformation(String toDate, String fromDate) {
		// A new formatter per call because SimpleDateFormat is not thread-safe; its default
		// lenient parsing rolls an out-of-range day forward instead of failing.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// toDate comes first. False only if both are present and fromDate is strictly later,
			// or either fails to parse; a null or empty date skips the check. E.g. to 2024-01-10,
			// from 2024-01-15 gives false; equal dates give true.
			if (StringUtils.isNotEmpty(toDate) && StringUtils.isNotEmpty(fromDate)) {
				Date toDt = sdf.parse(toDate);
				Date fromDt = sdf.parse(fromDate);
				if (fromDt.after(toDt)) {
					return false;
				}

			}
		} catch (ParseException e) {
			return false;
		}
		return true;
	}

	public void validateResultEnum(AuditRequest.ResultEnum result) {

		// valueOf looks the constant up by the string toString returns; a null argument throws
		// NullPointerException and a string naming no constant throws IllegalArgumentException,
		// both before the failure list is built.
		if (!AuditRequest.ResultEnum.valueOf(result.toString()).equals(result)) {
			List<ValidationFailure> validationFailureList = new ArrayList<>();
			ValidationFailure validationFailure = new ValidationFailure();
			validationFailure.setField("result");
			validationFailure.setDescription("Result Enum value is not a valid input");
			validationFailureList.add(validationFailure);
			throw new ValidationFieldException(validationFailureList);
		}
	}

	public void validateEvenTypeEnum(AuditRequest.EventTypeEnum eventType) {

		if (!AuditRequest.EventTypeEnum.valueOf(eventType.toString()).equals(eventType)) {
			List<ValidationFailure> validationFailureList = new ArrayList<>();
			ValidationFailure validationFailure = new ValidationFailure();
			validationFailure.setField("EventType");
			validationFailure.setDescription("Event Type Enum value is not a valid input");
			validationFailureList.add(validationFailure);
			throw new ValidationFieldException(validationFailureList);
		}
	}

	public static boolean validateInputResultParam(String result) {

		// Exact, case-sensitive match on Audit.ResultEnum constant names; null or unknown strings
		// return false.
		Set<String> st = new HashSet<>();
		for (Audit.ResultEnum resultEnum : Audit.ResultEnum.values()) {
			st.add(resultEnum.name());
		}
		return st.contains(result);
	}
}
