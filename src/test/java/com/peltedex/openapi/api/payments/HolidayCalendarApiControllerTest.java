/*
 * Unit tests for the Accept-header branch of HolidayCalendarApiController. Each test stubs the
 * Accept header, the session user lookup, run-data creation, the run data's parameter parser and
 * the service result. It then calls getHolidaysList directly and checks only the HTTP status. The
 * expected status is 200 when the header is JSON and 501 when it is empty.
 */
package com.peltedex.openapi.api.payments;

import com.peltedex.openapi.api.services.HolidaysCutoffService;
import com.peltedex.openapi.model.payments.HolidayCalendarResponse;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.test.TestUser;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;

import javax.servlet.http.HttpServletRequest;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class HolidayCalendarApiControllerTest extends BaseTurbineTest {

	@InjectMocks
	HolidayCalendarApiController holidayCalendarApiController;

	@Mock
	HolidaysCutoffService service;

	@Mock
	GTPRunData gtpRundata;

	@Mock
	HttpServletRequest request;

	@Mock
	RestAPISessionHandler restAPISessionHandler;

	@Mock
	GetUserDetails getUserDetails;
	
	/**
	 * Returned from gtpRundata.getParameters(), so the controller's add calls land on a mock, and
	 * the tests check none of them.
	 */
	@Mock
	ParameterParser parser;

	static GTPUser user;
	static GTPRunData data = null;

	@AfterClass
	public static void tearDown() {
		data = null;
		user = null;
	}

	@Before
	public void setUp() {
		// Runs before each test, so every test starts with fresh mocks and no stubbing carried
		// over from another test.
		MockitoAnnotations.initMocks(this);
	}

	@Test
	public void getHolidayList_Success() throws TurbineException {

		// A header of exactly "application/json" contains the JSON media type, so the controller
		// takes the success path.
		Mockito.when(request.getHeader("Accept")).thenReturn("application/json");
		GTPUser testUser = new TestUser();
		// Sample payload for the stubbed service result; the test asserts nothing about the body
		// built from it.
		JSONObject json = new JSONObject(
				"{\"data\": {\"weeklyHolidayOffset\": [5,1],\"allowedFTfutureDays\": \"180\",\"bankHoliday\": [\"28/02/2023\"]}}");

		HolidayCalendarResponse response = new HolidayCalendarResponse(json, null);

		Mockito.when(restAPISessionHandler.getGTPUserFromSession(request, null)).thenReturn(testUser);

		Mockito.when(getUserDetails.getRunData(request, null, testUser)).thenReturn(gtpRundata);

		Mockito.when(gtpRundata.getParameters()).thenReturn(parser);

		Mockito.when(service.getHolidaysList(gtpRundata)).thenReturn(response);

		// The arguments map to productCode "FT", subProductCode "TPT", bankAbbvName "AUTOBANK",
		// currency "USD" and country "". Because the bank name is non-empty, the creator-company
		// fallback is not used.
		ResponseEntity<HolidayCalendarResponse> responseEntity = holidayCalendarApiController.getHolidaysList("FT",
				"TPT", "AUTOBANK", "USD", "");

		Assert.assertEquals(responseEntity.getStatusCode(), HttpStatus.OK);
	}
	
	@Test
	public void getHolidayList_Not_implemented() throws TurbineException {

		// An empty Accept header fails the substring check, so the controller returns 501 at once.
		// The session, run-data and service stubs below are never reached on this path.
		Mockito.when(request.getHeader("Accept")).thenReturn("");
		GTPUser testUser = new TestUser();
		JSONObject json = new JSONObject(
				"{\"data\": {\"weeklyHolidayOffset\": [5,1],\"allowedFTfutureDays\": \"180\",\"bankHoliday\": [\"28/02/2023\"]}}");

		HolidayCalendarResponse response = new HolidayCalendarResponse(json, null);

		Mockito.when(restAPISessionHandler.getGTPUserFromSession(request, null)).thenReturn(testUser);

		Mockito.when(getUserDetails.getRunData(request, null, testUser)).thenReturn(gtpRundata);

		Mockito.when(gtpRundata.getParameters()).thenReturn(parser);

		Mockito.when(service.getHolidaysList(gtpRundata)).thenReturn(response);

		ResponseEntity<HolidayCalendarResponse> responseEntity = holidayCalendarApiController.getHolidaysList("FT",
				"TPT", "AUTOBANK", "USD", "");

		Assert.assertEquals(responseEntity.getStatusCode(), HttpStatus.NOT_IMPLEMENTED);
	}

}
