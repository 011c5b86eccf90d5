/*
 * Exposes REST handlers that create and update holiday calendars. Both handlers check the
 * request's JWT, pass the body to a new HolidayCalendarService, copy the bank, product and
 * sub-product codes into a HolidayCalendarsResponse and answer 201 Created. Errors leave the
 * handlers as exceptions, and the @ExceptionHandler methods at the end turn them into
 * ErrorResponse bodies with status 400, 401 or 500.
 */
package com.peltedex.openapi.api.holidaycalendar;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.services.HolidayCalendarService;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.holidaycalendar.HolidayCalendars;
import com.peltedex.openapi.model.holidaycalendar.HolidayCalendarsResponse;
import com.peltedex.openapi.model.holidaycalendar.HolidayCalendarsUpdate;
import com.peltedex.openapi.model.validation.ErrorResponse;
import com.peltedex.openapi.security.oidc.ImplicitJwtValidator;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.oauth2.jwt.JwtException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestBody;

@Controller
public class HolidaycalendarsApiController implements HolidaycalendarsApi {

	private static final Logger LOG = LoggerFactory.getLogger(HolidaycalendarsApiController.class);

	final ObjectMapper objectMapper;

	/**
	 * Spring injects this request through the constructor, and the handlers give it to the JWT
	 * validator, which reads the request being served.
	 */
	private final HttpServletRequest request;

	@Autowired
	OpenApiRunData openAPIRunData;

	@Autowired
	public HolidaycalendarsApiController(final ObjectMapper objectMapper, final HttpServletRequest request) {
		this.objectMapper = objectMapper;
		this.request = request;
	}

	/**
	 * Create a new holiday calendar for a bank, product and sub-product.
	 *
	 * @param holidayCalendars New Holiday Calendar object
	 * @return Status details of the current calendar setup.
	 * @throws GTPException .
	 */
	@Override
	public ResponseEntity<HolidayCalendarsResponse> createHolidayCalendar(
			@ApiParam(value = "Create Holidays per bank per product type.",
					required = true) @Valid @RequestBody HolidayCalendars holidayCalendars) throws GTPException {
		// The whole request body is logged through its toString before the token is checked.
		LOG.debug("Create calendar requested with data : " + holidayCalendars.toString());
		final HolidayCalendarService service = new HolidayCalendarService();
		// The token is checked before the service runs, so a rejected token stops the call before
		// any calendar is stored. If this throws a JwtException, exceptionJwtHandle answers with
		// 401.
		ImplicitJwtValidator.validateJwtForB2bAPI(request);
		// The returned id is the only sign of success here. A blank id is treated as a failure
		// further down.
		final String calendarId = service.createNewHolidayCalendar(holidayCalendars);

		final HolidayCalendarsResponse reponse = new HolidayCalendarsResponse();
		reponse.setBankname(holidayCalendars.getBankname());

		reponse.setProductCode(holidayCalendars.getProductCode());
		reponse.setSubProductCode(holidayCalendars.getSubProductCode());

		reponse.setCalendarId(calendarId);
		reponse.setMessage("Holiday Calendar Created Successfully");

		// This check runs after the response is built, so on a blank id the built response is
		// dropped. The GTPException goes to gtpExceptionHandle, which answers 500 with the message
		// "Holiday Calendar not created.".
		if (StringUtils.isBlank(calendarId)) {
			throw new GTPException("Holiday Calendar not created.");
		}
		return new ResponseEntity<>(reponse, HttpStatus.CREATED);

	}

	/**
	 * Allow to update a holiday calendar
	 *
	 * @param calendarUpdate Calendar update object.
	 * @return Status details of the current calendar setup
	 * @throws GTPException .
	 */
	@Override
	public ResponseEntity<HolidayCalendarsResponse> updateHolidayCalendar(
			@ApiParam(value = "Allow to update a holiday calendar",
					required = true) @Valid @RequestBody HolidayCalendarsUpdate calendarUpdate) throws GTPException {
		final HolidayCalendarService service = new HolidayCalendarService();
		ImplicitJwtValidator.validateJwtForB2bAPI(request);
		// The service returns an int, and any non-zero value counts as success. For example, 1
		// sets the calendar id and 0 throws.
		final int updateSuccessful = service.updateHolidayCalendar(calendarUpdate);

		// Unlike create, the update is logged only after the service call has returned.
		LOG.debug("Update calendar requested with data : " + calendarUpdate.toString());

		final HolidayCalendarsResponse reponse = new HolidayCalendarsResponse();
		reponse.setBankname(calendarUpdate.getBankname());

		reponse.setProductCode(calendarUpdate.getProductCode());
		reponse.setSubProductCode(calendarUpdate.getSubProductCode());

		reponse.setMessage("Holiday Calendar Successfully Updated");

		if (updateSuccessful != 0) {
			// The id comes from the request, not from the service. For example, calendarId 42
			// becomes the string "42".
			reponse.setCalendarId(Integer.toString(calendarUpdate.getCalendarId()));
		} else {
			throw new GTPException("Holiday Calendar not updated");
		}

		// An update also answers 201 Created, the same status as create.
		return new ResponseEntity<>(reponse, HttpStatus.CREATED);
	}

	/**
	 * Turns a ValidationFieldException into a 400 response. The response carries the exception's
	 * list of validation failures along with fixed title, message and detail texts.
	 */
	@ExceptionHandler({ ValidationFieldException.class })
	public ResponseEntity<ErrorResponse> exceptionHandler(final ValidationFieldException ex) {
		final ErrorResponse error = new ErrorResponse();
		error.setMessage("Invalid Input");
		error.setType("Integer");
		error.setTitle("Validation Failed");
		error.status(HttpStatus.BAD_REQUEST.value());
		error.setDetail("One or more input parameters is not valid");
		error.setValidationFailure(ex.getValidationFailure());
		return new ResponseEntity<>(error, HttpStatus.BAD_REQUEST);
	}

	/**
	 * Catch-all that answers 500 with the exception's own message. Spring picks the most specific
	 * matching handler, so GTPException and JwtException go to their own handlers instead of this
	 * one.
	 */
	@ExceptionHandler(Exception.class)
	public ResponseEntity<ErrorResponse> exceptionHandlecommon(final Exception ex) {
		final ErrorResponse err = new ErrorResponse();
		err.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
		err.setMessage(ex.getMessage());
		err.setTitle("Internal Error");
		LOG.error("", ex);
		return new ResponseEntity<>(err, HttpStatus.INTERNAL_SERVER_ERROR);
	}

	/**
	 * Builds the same 500 body as the catch-all, but only for GTPException, which includes the
	 * "not created" and "not updated" failures above.
	 */
	@ExceptionHandler(GTPException.class)
	public ResponseEntity<ErrorResponse> gtpExceptionHandle(final GTPException ex) {
		final ErrorResponse err = new ErrorResponse();
		err.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
		err.setMessage(ex.getMessage());
		err.setTitle("Internal Error");
		LOG.error("", ex);
		return new ResponseEntity<>(err, HttpStatus.INTERNAL_SERVER_ERROR);
	}

	/**
	 * Answers 401 and puts the exception message in the detail field.
	 */
	@ExceptionHandler({ JwtException.class })
	public ResponseEntity<ErrorResponse> exceptionJwtHandle(final JwtException ex) {
		final ErrorResponse error = new ErrorResponse();
		error.setStatus(HttpStatus.UNAUTHORIZED.value());
		error.setType("Integer");
		error.setTitle("Request Unauthorized");
		error.setDetail(ex.getMessage());
		// The message is matched on lower case, so text such as "Jwt expired at ..." selects the
		// token-expired message. Any other text gets the generic invalid-or-missing-token message.
		if (ex.getMessage().toLowerCase().contains("jwt expired")) {
			error.setMessage("Request Unauthorized, token Expired");
		} else {
			error.setMessage("Request Unauthorized, Invalid token or token not available");
		}
		LOG.error(ExceptionUtils.getStackTrace(ex));
		return new ResponseEntity<>(error, HttpStatus.UNAUTHORIZED);
	}

}
