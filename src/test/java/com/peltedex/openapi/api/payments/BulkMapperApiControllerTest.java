/*
 * Unit-tests BulkMapperApiController using Mockito mocks for the request, session handler,
 * user-details service, run data, parameter parser, login validator and bulk transfer service.
 * Each test stubs the chain the controller walks, from session user to run data to parameters to
 * service reply, and varies only the Accept header to choose the branch. The service reply is read
 * from a JSON resource on the portal classpath, which must hold a top-level "response" entry for
 * the success path to build its body.
 */
package com.peltedex.openapi.api.payments;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.payments.validation.ValidateHolidaysCutoff;
import com.peltedex.openapi.api.services.BulkTransferService;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.test.TestUser;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;

import java.io.IOException;
import java.io.InputStreamReader;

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

public class BulkMapperApiControllerTest extends BaseTurbineTest {

	@InjectMocks
	BulkMapperApiController bulkMapperController;

	@Mock
	BulkTransferService bulkTransferService;

	@Mock
	GTPRunData gtpRundata;

	@Mock
	HttpServletRequest request;

	@Mock
	RestAPISessionHandler restAPISessionHandler;

	@Mock
	GetUserDetails getUserDetails;

	@Mock
	ParameterParser parser;

	@Mock ValidateHolidaysCutoff validateHolidaysCutoff;

	@Mock
	ObjectMapper objectMapper;

	static GTPUser user;
	static GTPRunData data = null;

	@AfterClass
	public static void tearDown() {
		data = null;
		user = null;
	}

	@Before
	public void setUp() {
		// Runs before every test, so each test gets fresh mocks and a fresh controller, and no
		// stubs carry over from the previous test.
		MockitoAnnotations.initMocks(this);
	}

	@Test
	public void getBulkParameterMapperDetails_Success() throws TurbineException, JsonIOException, JsonSyntaxException, IOException {

		// A JSON Accept header sends the controller down the lookup branch.
		Mockito.when(request.getHeader("Accept")).thenReturn("application/json");
		GTPUser testUser = new TestUser();

		JsonObject jsonResp;
		// Loads the service reply from a classpath resource; the cast assumes a top-level JSON
		// object, and try-with-resources closes the reader after parsing.
		try (InputStreamReader reader = new InputStreamReader(PortalResources.getResource("/resources/cash/BulkMapperResponse.json").openStream())) {
			jsonResp = (JsonObject) JsonParser.parseReader(reader);
		}

		// The stubs use the same arguments the controller passes (request, null, and this same
		// testUser object), because Mockito returns a stubbed value only for matching arguments
		// and otherwise returns null.
		Mockito.when(restAPISessionHandler.getGTPUserFromSession(request, null)).thenReturn(testUser);
		Mockito.when(getUserDetails.getRunData(request, null, testUser)).thenReturn(gtpRundata);
		Mockito.when(gtpRundata.getParameters()).thenReturn(parser);
		// The Gson tree is converted to an org.json JSONObject through its string form, because
		// the service returns the org.json type.
		Mockito.when(bulkTransferService.getBulkParameterMapperDetails(gtpRundata)).thenReturn(new JSONObject(jsonResp.toString()));

		// The mocked parser's add does nothing, so "AUTOBANK" only passes through the call.
		ResponseEntity responseEntity = bulkMapperController.getBulkParameterMapperDetails("AUTOBANK");
		// Only the status is asserted; the body is not checked.
		Assert.assertEquals(responseEntity.getStatusCode(), HttpStatus.OK);

	}

	@Test
	public void getBulkParameterMapperDetails_Not_implemented() throws TurbineException, JsonIOException, JsonSyntaxException, IOException {

		// An empty Accept header fails the contains check, so the controller should answer 501
		// without reaching the stubs set up below.
		Mockito.when(request.getHeader("Accept")).thenReturn("");
		GTPUser testUser = new TestUser();

		JsonObject jsonResp;
		try (InputStreamReader reader = new InputStreamReader(PortalResources.getResource("/resources/cash/BulkMapperResponse.json").openStream())) {
			jsonResp = (JsonObject) JsonParser.parseReader(reader);
		}

		Mockito.when(restAPISessionHandler.getGTPUserFromSession(request, null)).thenReturn(testUser);
		Mockito.when(getUserDetails.getRunData(request, null, testUser)).thenReturn(gtpRundata);
		Mockito.when(gtpRundata.getParameters()).thenReturn(parser);
		Mockito.when(bulkTransferService.getBulkParameterMapperDetails(gtpRundata)).thenReturn(new JSONObject(jsonResp.toString()));

		ResponseEntity responseEntity = bulkMapperController.getBulkParameterMapperDetails("AUTOBANK");
		Assert.assertEquals(responseEntity.getStatusCode(), HttpStatus.NOT_IMPLEMENTED);

	}

}
