/*
 * Mockito unit tests for ValidateThresholdAmountApiController, run on the Turbine test base
 * without a Spring context. The mocks are created again before each test. Each test stubs the
 * Accept header, the session user, the run data, its parameter parser and the service result, then
 * calls the handler directly. The first test checks that a JSON Accept header leads to 200. The
 * second checks that an empty header leads to 501. Only the status code is asserted, not the body
 * or the parameters that were added.
 */
package com.peltedex.openapi.api.payments;

import com.peltedex.openapi.api.services.ValidateThresholdAmountService;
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

public class ValidateThresholdAmountApiControllerTest extends BaseTurbineTest{

	/**
	 * Mockito builds this controller from the mocks declared in this class.
	 */
	@InjectMocks
	ValidateThresholdAmountApiController validateThresholdAmountApiController;

	@Mock
	ValidateThresholdAmountService service;

	@Mock
	GTPRunData gtpRundata;

	@Mock
	HttpServletRequest request;

	@Mock
	RestAPISessionHandler restAPISessionHandler;

	@Mock
	GetUserDetails getUserDetails;
	
	/**
	 * gtpRundata.getParameters() returns this mock, so the controller's add calls are recorded and
	 * have no other effect.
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
		// Fresh mocks before each test keep one test's stubs from reaching the next.
		MockitoAnnotations.initMocks(this);
	}

	
	@Test
	public void validatePABAmount_Success() throws TurbineException {
		Mockito.when(request.getHeader("Accept")).thenReturn("application/json");
		GTPUser testUser = new TestUser();
		// The controller sends this object's toString() as the body. The assertion below checks
		// only the status, so the content does not matter to the outcome.
		JSONObject json = new JSONObject("{\"currency\":\"SGD\",\"maxAmount\":156000}");
		Mockito.when(restAPISessionHandler.getGTPUserFromSession(request, null)).thenReturn(testUser);
		Mockito.when(getUserDetails.getRunData(request, null, testUser)).thenReturn(gtpRundata);
		Mockito.when(gtpRundata.getParameters()).thenReturn(parser);
		Mockito.when(service.validatePABAmount(gtpRundata)).thenReturn(json);
		// "AUTOBANK" is non-empty, so this call takes the explicit issuingBank branch and never
		// reaches the creator-company fallback.
		ResponseEntity<JSONObject> responseEntity = validateThresholdAmountApiController.validatePABAmount("AUTOBANK", "USD", "560");
		Assert.assertEquals(responseEntity.getStatusCode(), HttpStatus.OK);
	}
	
	@Test
	public void validatePABAmount_Not_implemented() throws TurbineException {
		// An empty Accept value does not contain application/json, so the handler takes the 501
		// branch.
		Mockito.when(request.getHeader("Accept")).thenReturn("");
		GTPUser testUser = new TestUser();
		JSONObject json = new JSONObject("{\"message\":\"HttpMediaTypeNotSupportedException: Content type '' not supported\",\"status\":401}");
		// These stubs mirror the success test, but the 501 branch returns before any of them is
		// called.
		Mockito.when(restAPISessionHandler.getGTPUserFromSession(request, null)).thenReturn(testUser);
		Mockito.when(getUserDetails.getRunData(request, null, testUser)).thenReturn(gtpRundata);
		Mockito.when(gtpRundata.getParameters()).thenReturn(parser);
		Mockito.when(service.validatePABAmount(gtpRundata)).thenReturn(json);
		ResponseEntity<JSONObject> responseEntity = validateThresholdAmountApiController.validatePABAmount("AUTOBANK", "USD", "560");
		Assert.assertEquals(responseEntity.getStatusCode(), HttpStatus.NOT_IMPLEMENTED);
	}
}
