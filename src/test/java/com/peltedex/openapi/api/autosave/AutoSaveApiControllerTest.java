/*
 * Unit-tests the auto-save controller by calling its methods directly with Mockito instead of
 * through HTTP, so no request mapping, header conversion or validation runs. Each test builds a
 * request, stubs the mocked service to return a prepared response for it and invokes the
 * controller. It then checks that the status is OK and that the body is the service's result
 * passed through.
 */
package com.peltedex.openapi.api.autosave;

import com.peltedex.openapi.api.services.autosave.AutoSaveService;
import com.peltedex.openapi.model.autosave.AutoSaveRequestResponse;
import com.peltedex.openapi.model.autosave.AutoSaveSubmissionResponse;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

import org.apache.turbine.util.TurbineException;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 *  Test Class for AutoSaveApi service.
 */
public class AutoSaveApiControllerTest extends BaseTurbineTest {
	
	/**
	 * Mockito creates the controller and sets its AutoSaveService field from the mock below,
	 * matching by type. The OpenApiRunData field gets no mock, so it stays null in these tests.
	 */
	@InjectMocks
	AutoSaveApiController autoSaveApiController;
	
	@Mock
	AutoSaveService autoSaveServiceImpl;
	
	/**
	 * The controller does not pass this key to the service, so any random UUID serves.
	 */
	private UUID idempotencyKey = UUID.randomUUID();
	private final String SUCCESS_MESSAGE = "Successfully created/updated";
		

  @Before
	public void setUp() {
		// Must run before each test so the annotated fields are filled and every test gets fresh,
		// unstubbed mocks.
		MockitoAnnotations.initMocks(this);
	}

	@Test
	public void testCreateAutoSave()
			throws TurbineException, JsonIOException, JsonSyntaxException, IOException {

		AutoSaveRequestResponse autoSaveRequest = new AutoSaveRequestResponse();
		autoSaveRequest.setProductCode("SE");
		autoSaveRequest.setSubProductCode("CQBKR");
		JsonObject formDataJson;
		// Loads the sample form JSON, and try-with-resources closes the reader. The cast fails
		// with ClassCastException if the file's top level is not a JSON object.
		try (InputStreamReader reader = new InputStreamReader(PortalResources
				.getResource("/resources/autosave/AutosaveFormData.json")
				.openStream())) {
			formDataJson = (JsonObject) JsonParser.parseReader(reader);
		}
		autoSaveRequest.setFormData(formDataJson.toString());
		
		AutoSaveSubmissionResponse autoSaveResponse = new AutoSaveSubmissionResponse();
		autoSaveResponse.setMessage(SUCCESS_MESSAGE);
		  
		// The stub and the call use the same request instance, so Mockito's equals-based argument
		// matching hits and the prepared response comes back.
		Mockito.when(autoSaveServiceImpl.createAutoSave(autoSaveRequest)).thenReturn(autoSaveResponse);
		ResponseEntity<AutoSaveSubmissionResponse> responseEntity = autoSaveApiController.createAutoSave(autoSaveRequest, idempotencyKey);
		Assert.assertEquals(responseEntity.getStatusCode(), HttpStatus.OK);
		Assert.assertEquals(responseEntity.getBody().getMessage(), SUCCESS_MESSAGE);
	}
	
	
	@Test
	public void testUpdateAutoSave()
			throws TurbineException, JsonIOException, JsonSyntaxException, IOException {

		AutoSaveRequestResponse autoSaveRequest = new AutoSaveRequestResponse();
		autoSaveRequest.setProductCode("SE");
		autoSaveRequest.setSubProductCode("CQBKR");
		JsonObject formDataJson;
		try (InputStreamReader reader = new InputStreamReader(PortalResources
				.getResource("/resources/autosave/AutosaveFormData.json")
				.openStream())) {
			formDataJson = (JsonObject) JsonParser.parseReader(reader);
		}
		autoSaveRequest.setFormData(formDataJson.toString());
		
		AutoSaveSubmissionResponse autoSaveResponse = new AutoSaveSubmissionResponse();
		autoSaveResponse.setMessage(SUCCESS_MESSAGE);
		
		// Stubbed on the very request passed to the controller, so the match does not depend on
		// how the model defines equality.
		Mockito.when(autoSaveServiceImpl.updateAutoSave(autoSaveRequest)).thenReturn(autoSaveResponse);
		ResponseEntity<AutoSaveSubmissionResponse> responseEntity = autoSaveApiController.updateAutoSave(autoSaveRequest, idempotencyKey);
		Assert.assertEquals(responseEntity.getStatusCode(), HttpStatus.OK);
		Assert.assertEquals(responseEntity.getBody().getMessage(), SUCCESS_MESSAGE);
	}
	
  @Test
	public void testGetAutoSavedData()
			throws TurbineException, JsonIOException, JsonSyntaxException, IOException {

		AutoSaveRequestResponse autoSaveRequest = new AutoSaveRequestResponse();
		autoSaveRequest.setProductCode("SE");
		autoSaveRequest.setSubProductCode("CQBKR");
		
		
		AutoSaveRequestResponse autoSaveResponse = new AutoSaveRequestResponse();
		autoSaveResponse.setProductCode("SE");
		autoSaveResponse.setSubProductCode("CQBKR");
		JsonObject formDataJson;
		try (InputStreamReader reader = new InputStreamReader(PortalResources
				.getResource("/resources/autosave/AutosaveFormData.json")
				.openStream())) {
			formDataJson = (JsonObject) JsonParser.parseReader(reader);
		}
		autoSaveResponse.setFormData(formDataJson.toString());
		autoSaveResponse.setLastUpdatedDateTime("2022-01-18 18:51:14.432");
		
		// The controller builds its own request object from the query values, here SE, CQBKR and
		// four nulls. This stub therefore only answers if AutoSaveRequestResponse equality
		// compares field values; otherwise the mock returns null and getBody() fails.
		Mockito.when(autoSaveServiceImpl.getAutoSavedData(autoSaveRequest)).thenReturn(autoSaveResponse);
		ResponseEntity<AutoSaveRequestResponse> responseEntity = autoSaveApiController.getAutoSavedData("SE", "CQBKR", null, null, null, null);
		Assert.assertEquals(responseEntity.getStatusCode(), HttpStatus.OK);
		// The timestamp is set only on the stubbed response, so finding it here shows the
		// controller returns the service result unchanged.
		Assert.assertEquals(responseEntity.getBody().getLastUpdatedDateTime(), "2022-01-18 18:51:14.432");
	}

}
