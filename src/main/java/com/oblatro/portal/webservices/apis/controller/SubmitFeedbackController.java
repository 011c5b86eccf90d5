/*
 * Handles two feedback endpoints for the session user. One stores a submitted feedback entry and
 * the other tells the client whether to show the feedback option. Submission checks text length
 * and rating bounds and requires a product code when a user with an id is present. It then hands
 * the request to the shared FCCFeedback service and reports the outcome as a message or an error
 * key. The option check reads a day count from parameter P754 through ParamDataService, keyed by
 * bank, user id and product codes. It hides the option when gtp_user_feedback already holds a
 * matching entry by that user within the window. Both endpoints reply through AppendJSONResponse.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.feedback.FCCFeedback;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.project.util.DateUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.FeedbackRequest;
import com.oblatro.portal.webservices.apis.pojo.response.ParamDataResponse;
import com.oblatro.portal.webservices.apis.pojo.response.ParamDataResponseList;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.ParamDataService;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The Class SubmitFeedbackController.
 */

@Controller
public class SubmitFeedbackController extends HttpServlet {
	/**
	 * restExceptionBuilder.
	 */
	@Autowired
	RestExceptionBuilder restExceptionBuilder;
	
	@Autowired
	RequestParametersValidator requestParametersService;
	
	/**
	 * appendJSONResponse.
	 */
	@Autowired
	AppendJSONResponse appendJSONResponse;
	
	/**
	 * open API run data
	 */
	@Autowired
	OpenApiRunData openAPIRunData;
	
	/**
	 * paramDataService (instance) of the ParamDataService class
	 */
	@Autowired
	private ParamDataService paramDataService;
	
	/** Day segment for feedback configuration param. */
	private static final String DAY = "D";
	
	/**
	 * Key under which getFeedbackDetails returns its true/false flag.
	 */
	private static final String FEEDBACK_OPTION_ENABLED = "FEEDBACK_OPTION_ENABLED";
	
	/**
	 * Query to fetch feedback count from gtp_user_feedback table
	 */
	private final static String GET_FEEDBACK_COUNT =
			"SELECT COUNT(*)"
					+ " FROM gtp_user_feedback a1"
					+ " WHERE a1.user_id = ?" + " AND a1.product_code = ?"
					+ " AND trunc(a1.FEEDBACK_TIME, 'DD') >= trunc(to_date(?, 'YYYYMMDD'), 'DD')"
					+ " AND trunc(a1.FEEDBACK_TIME, 'DD') <= trunc(to_date(?, 'YYYYMMDD'), 'DD')";
	
	/**
	 * Submits the user feedback
	 * @param request - HttpServletRequest
	 * @param response - HttpServletResponse
	 * @param feedbackRequest - feedback, product code and rating submitted by the user
	 * @param errors - Errors object
	 * @return the JSON response string
	 */
	@PostMapping(value = "/submitFeedback",
			consumes = { MediaType.TEXT_PLAIN_VALUE, MediaType.APPLICATION_JSON_VALUE },
			produces = { MediaType.TEXT_PLAIN_VALUE, MediaType.APPLICATION_JSON_VALUE })
	@ResponseBody
	public String submitUserFeedback(final HttpServletRequest request,
			final HttpServletResponse response,
			@RequestBody final FeedbackRequest feedbackRequest, Errors errors) throws Exception {
		JSONObject resJSON = new JSONObject();
		// Run data may be absent. In that case user stays null and the product code rule below is
		// skipped.
		GTPUser user = openAPIRunData.getGtpRundata() != null ? openAPIRunData.getGtpRundata().getGtpUser() : null;
		boolean success = false;
		boolean feedbackValid = false;
		
		request.setAttribute("language", "en");
		// The caller's remote address is stored as the feedback location, replacing any value sent
		// in the body.
		feedbackRequest.setLocation(request.getRemoteAddr());

		// Validate the feedback content
		if (feedbackRequest.getFeedback() != null
				&& feedbackRequest.getFeedback().length() <= DefaultResourceProvider.FEEDBACK_CHAR_LENGTH
				&& feedbackRequest.getRating() != null
				&& feedbackRequest.getRating() <= DefaultResourceProvider.STAR_RATING_SIZE
				&& feedbackRequest.getRating() >= 0) {
			// Feedback is valid only when its text is non-null and no longer than
			// FEEDBACK_CHAR_LENGTH, and the rating lies in 0..STAR_RATING_SIZE inclusive. For
			// instance, if STAR_RATING_SIZE were 5, a rating of 5 passes and 6 or -1 fails.
			feedbackValid = true;
		}

		// If user is logged in && Online (Not anonymous) then validate the product code
		if (user != null && StringUtils.isNotEmpty(String.valueOf(user.getId())) && StringUtils.isEmpty(feedbackRequest.getProductCode())) {
			// For a user with an id, a missing product code makes the feedback invalid regardless
			// of the content checks above.
			feedbackValid = false;
		}

		if (feedbackValid) {
			// Saving is tried only for valid feedback, so an invalid request and a failed save
			// both end with the same FEEDBACK_ERROR key.
			success = FCCFeedback.getFCCFeedbackServiceInstance().saveFeedback(feedbackRequest, user);
		}
		if (success) {
			resJSON.put("message", "FEEDBACK_SUBMITTED");
		} else {
			resJSON.put("error", "FEEDBACK_ERROR");
		}
		// Both outcomes go through addSuccessResponse; only the message or error key inside the
		// JSON tells them apart.
		return appendJSONResponse.addSuccessResponse(resJSON);
	}
	
	/**
	 * FEEDBACK_OPTION_ENABLED defaults to true. It turns false only when P754 supplies a positive
	 * day count and matching feedback exists in that window. With no user, the
	 * GET_FEEDBACK_DETAILS_ERROR key is returned instead.
	 */
	@GetMapping(value = "/show-feedback-option",
			produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseBody
	public String getFeedbackDetails(@RequestParam(value = "KEY_3", required = true) final String key3,
			@RequestParam(value = "KEY_4", required = false) final String key4,
			@RequestParam(value = "KEY_5", required = false) final String key5) throws Exception {
		GTPUser user = openAPIRunData.getGtpRundata() != null ? openAPIRunData.getGtpRundata().getGtpUser() : null;
		JSONObject resJSON = new JSONObject();
		boolean feedbackOptionEnabled = true;
		ParameterKey keys = new ParameterKey();
		// Parameter id whose first row's data_1 column is read below as the number of days.
		String paramId = "P754";
		String postDate;

		if (user != null) {
			keys.addKey("KEY_1", user.getOwnerBankAbbvname());
			keys.addKey("KEY_2", user.getIdAsString());
			keys.addKey("KEY_3", key3);
			// Blank KEY_4 and KEY_5 are stored as null, so isFeedbackSubmittedInPastNDays adds no
			// filter for them.
			keys.addKey("KEY_4", StringUtils.isNotEmpty(key4) ? key4 : null);
			keys.addKey("KEY_5", StringUtils.isNotEmpty(key5) ? key5 : null);

			ParamDataResponse paramData = paramDataService.getParamData(keys, paramId);

			if (paramData != null && !paramData.getParamDataList().isEmpty()) {
				List<ParamDataResponseList> paramDataList = paramData.getParamDataList();

				// A non-numeric data_1 makes Integer.parseInt throw NumberFormatException, which
				// leaves the endpoint uncaught.
				int numberofDays = Integer.parseInt(paramDataList.get(0).getData_1());
				// A zero or negative day count skips the database check and leaves the option
				// enabled.
				if (numberofDays > 0) {
					// Builds a timeframe string such as "7D" for 7 days, the form passed on to
					// DateUtils.calculatedFromTimeFrameDate.
					postDate = new StringBuilder(String.valueOf(numberofDays)).append(DAY).toString();
					if (isFeedbackSubmittedInPastNDays(keys, postDate)) {
						feedbackOptionEnabled = false;
					}
				}
			}
			resJSON.put(FEEDBACK_OPTION_ENABLED, feedbackOptionEnabled);

		} else {
			resJSON.put("error", "GET_FEEDBACK_DETAILS_ERROR");
		}
		return appendJSONResponse.addSuccessResponse(resJSON);
	}

	/**
	 * Checks if is feedback submitted in past N days.
	 *
	 * @param keys the keys
	 * @param postDate the post date
	 * @return true, if is feedback submitted in past N days
	 * @throws GTPException 
	 */
	private boolean isFeedbackSubmittedInPastNDays(final ParameterKey keys,final String postDate) throws GTPException {
		String toPostDate;
		String fromPostDate;
		int count = 0;
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			// The connection, statement and result set are released in the finally block whether
			// or not the query fails.
			con = PoolBrokerService.getConnection();
			String query = GET_FEEDBACK_COUNT;
			// Optional filters are appended only for non-empty values other than the "**"
			// wildcard. The same tests are repeated when binding, so the number of placeholders
			// matches the query.
			if (StringUtils.isNotEmpty(keys.getKey("KEY_4")) && !"**".equals(keys.getKey("KEY_4"))) {
				query = query.concat(" AND a1.sub_product_code = ?");
			}
			if (StringUtils.isNotEmpty(keys.getKey("KEY_5")) && !"**".equals(keys.getKey("KEY_5"))) {
				query = query.concat(" AND a1.tnx_type_code = ?");
			}
			Calendar cal = Calendar.getInstance();
			toPostDate = DateUtils.getDate(cal);
			// toPostDate is the current date and fromPostDate is derived from the timeframe by
			// DateUtils. Both are parsed with the dd/MM/yyyy pattern and rewritten as yyyyMMdd for
			// the query's to_date calls.
			fromPostDate = DateUtils.calculatedFromTimeFrameDate(cal,postDate);
			final SimpleDateFormat fromFormat = new SimpleDateFormat("dd/MM/yyyy");
			final SimpleDateFormat toFormat = new SimpleDateFormat("yyyyMMdd");
			toPostDate = toFormat.format(fromFormat.parse(toPostDate));
			fromPostDate = toFormat.format(fromFormat.parse(fromPostDate));
			preparedStmt = con.prepareStatement(query);
			preparedStmt.setString(1, keys.getKey("KEY_2"));
			preparedStmt.setString(2, keys.getKey("KEY_3"));
			// Position 3 binds the lower bound and position 4 the upper. The query truncates both
			// sides to the day, so feedback on either end day counts.
			preparedStmt.setString(3, fromPostDate);
			preparedStmt.setString(4, toPostDate);
			// optional filters take the next free placeholder positions
			int paramIndex = 5;
			if (StringUtils.isNotEmpty(keys.getKey("KEY_4")) && !"**".equals(keys.getKey("KEY_4"))) {
				// With both KEY_4 and KEY_5 set, KEY_4 takes position 5 and KEY_5 takes position
				// 6. With only KEY_5 set, it takes position 5, because paramIndex was not
				// advanced.
				preparedStmt.setString(paramIndex++, keys.getKey("KEY_4"));
			}
			if (StringUtils.isNotEmpty(keys.getKey("KEY_5")) && !"**".equals(keys.getKey("KEY_5"))) {
				preparedStmt.setString(paramIndex, keys.getKey("KEY_5"));
			}
			rset = preparedStmt.executeQuery();
			// COUNT(*) yields one row; a blank value leaves count at zero.
			while(rset.next()){
				if(StringUtils.isNotEmpty(rset.getString(1))){
					count = Integer.valueOf(rset.getString(1));
				}
			}
		} catch (Exception e) {
			// Any failure, including a date parse error, is wrapped in a GTPException, while
			// finally still closes the resources.
			throw new GTPException(null,"getLastController ", e);
		}finally{
			Utils.closeResources(con, preparedStmt, rset);
		}
		// True when one or more matching feedback rows exist in the window.
		if(count > 0){
			return true;
		} else {
			return false;
		}
	}
}
