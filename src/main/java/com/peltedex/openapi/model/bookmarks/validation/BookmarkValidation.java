/*
 * Guards for bookmark requests, each checking one input. On failure a method throws
 * ValidationFieldException holding one ValidationFailure with a fixed field name and description;
 * otherwise it returns normally. No state is kept and the methods never call one another, so
 * callers pick which checks run and in what order, and the first one that fails ends the request
 * with its single failure.
 */
package com.peltedex.openapi.model.bookmarks.validation;

import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.bookmarks.BookmarkRequest;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class BookmarkValidation {

	public void validateToken(String token) {
		// Null, empty and whitespace-only tokens all fail here.
		if (StringUtils.isEmpty(token) || StringUtils.isBlank(token)) {
			List<ValidationFailure> validationFailureList = new ArrayList<>();

			ValidationFailure validationFailure = new ValidationFailure();
			validationFailure.setField("Token");
			validationFailure.setDescription("Access token is missing.");
			validationFailureList.add(validationFailure);
			throw new ValidationFieldException(validationFailureList);
		}
	}

	public void validateBookmarkSource(BookmarkRequest.SourceEnum bookmarkSourceEnum) {
		// Enforced only while DefaultResourceProvider.CASH_UNIFICATION is true; then any source
		// other than CASH fails, null included, because CASH.equals(null) is false. While the flag
		// is false every source passes.
		if (DefaultResourceProvider.CASH_UNIFICATION && !BookmarkRequest.SourceEnum.CASH.equals(bookmarkSourceEnum)) {
			List<ValidationFailure> validationFailureList = new ArrayList<>();

			ValidationFailure validationFailure = new ValidationFailure();
			validationFailure.setField("Source");
			validationFailure.setDescription("Bookmark source is not a valid input");
			validationFailureList.add(validationFailure);
			throw new ValidationFieldException(validationFailureList);
		}
	}

	public void validateLogin(GTPRunData data) {
		if (data == null) {
			List<ValidationFailure> validationFailureList = new ArrayList<>();

			ValidationFailure validationFailure = new ValidationFailure();
			validationFailure.setField("Login");
			validationFailure.setDescription("User has not logged in");
			validationFailureList.add(validationFailure);
			throw new ValidationFieldException(validationFailureList);
		}
	}

	public void validateRequestParam(Integer offset, Integer limit) {

		List<ValidationFailure> validationFailureList = new ArrayList<>();

		// Passes only when both values are present, offset >= 0 and limit >= 1; the null tests
		// short-circuit before unboxing. E.g. offset 0 with limit 10 passes, while offset 0 with
		// limit 0, or a missing offset, fails.
		if (!((offset == null || limit == null) || (offset < 0 || limit < 1))) {
			return;
		} else {
			ValidationFailure validationFailure = new ValidationFailure();
			validationFailure.setField("Offset / Limit");
			validationFailure.setDescription("Please make valid entry for Offset / Limit");
			validationFailureList.add(validationFailure);
			throw new ValidationFieldException(validationFailureList);
		}
	}
}
