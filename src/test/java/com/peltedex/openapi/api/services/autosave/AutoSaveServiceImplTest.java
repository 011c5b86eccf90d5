/*
 * Exercises AutoSaveServiceImpl in test mode, so the database steps are skipped. A mocked
 * OpenApiRunData returns a real GTPRunData from the Turbine run-data service, whose user is a
 * mocked GTPUser. Each test sets the product and sub-product codes, stubs getGtpRundata, and
 * checks either that the message stays null or that the request fields come back unchanged. The
 * create test is marked @Ignore.
 */
package com.peltedex.openapi.api.services.autosave;

import com.peltedex.openapi.model.autosave.AutoSaveRequestResponse;
import com.peltedex.openapi.model.autosave.AutoSaveSubmissionResponse;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.turbine.Turbine;
import org.apache.turbine.services.rundata.TurbineRunDataFacade;
import org.apache.turbine.util.TurbineException;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;

/**
 * Test cases for {@link AutoSaveServiceImpl}.
 * 
 */
public class AutoSaveServiceImplTest extends BaseTurbineTest{
    
    /**
     * Mockito injects the mocked OpenApiRunData into the service's openAPIRunData field.
     */
    @InjectMocks
    AutoSaveServiceImpl autoSaveServiceImpl;
    
    @Mock
    OpenApiRunData openApiRunData;
    
    @Mock
    GTPUser user;
    
    @Before
    public void setUp() {
        // Must run before each test so the annotated mocks are created and injected.
        MockitoAnnotations.initMocks(this);
        
    }

    @Ignore
    public void testCreateAutoSave() throws TurbineException, JsonIOException, JsonSyntaxException, IOException {
        GTPRunData runData = (GTPRunData)TurbineRunDataFacade.getService().getRunData(null, null, Turbine.getTurbineServletConfig());
        user.setLanguage("en");
        user.setId(3500);
        user.setHasLoggedIn(true);
        runData.setUser(user);
        AutoSaveRequestResponse autoSaveApiReq = new AutoSaveRequestResponse();
        autoSaveApiReq.setProductCode("SE");
        autoSaveApiReq.setSubProductCode("CQBKR");
		// Form data is read from a classpath JSON resource and serialized back to a string,
		// because createAutoSave rejects blank form data.
		JsonObject formDataJson = (JsonObject)  JsonParser.parseReader(new InputStreamReader(PortalResources.getResource("/resources/autosave/AutosaveFormData.json").openStream()));
		autoSaveApiReq.setFormData(formDataJson.toString());
        Mockito.when(openApiRunData.getGtpRundata()).thenReturn(runData);
        // This chained stub works because the run data's user is the mocked GTPUser.
        Mockito.when(openApiRunData.getGtpRundata().getUser().hasLoggedIn()).thenReturn(true);
        // In test mode the validations, including the configuration lookup, still run, but saving
        // is skipped, so the message stays null.
        AutoSaveSubmissionResponse response = autoSaveServiceImpl.createAutoSave(autoSaveApiReq,true); 
        Assert.assertEquals(response.getMessage(), null);      
    }
    
    @Test
    public void testUpdateAutoSave() throws TurbineException, JsonIOException, JsonSyntaxException, IOException {
        GTPRunData runData = (GTPRunData)TurbineRunDataFacade.getService().getRunData(null, null, Turbine.getTurbineServletConfig());
        user.setLanguage("en");
        user.setId(3500);
        user.setHasLoggedIn(true);
        runData.setUser(user);
        AutoSaveRequestResponse autoSaveApiReq = new AutoSaveRequestResponse();
        autoSaveApiReq.setProductCode("SE");
        autoSaveApiReq.setSubProductCode("CQBKR");
        JsonObject formDataJson;
        // Try-with-resources closes the reader once the JSON is parsed.
        try (InputStreamReader formDataReader = new InputStreamReader(PortalResources.getResource("/resources/autosave/AutosaveFormData.json").openStream())) {
            formDataJson = (JsonObject)  JsonParser.parseReader(formDataReader);
        }
        autoSaveApiReq.setFormData(formDataJson.toString());
        Mockito.when(openApiRunData.getGtpRundata()).thenReturn(runData);
        // In test mode update() is not called and no message is set, so null is expected.
        AutoSaveSubmissionResponse responses = autoSaveServiceImpl.updateAutoSave(autoSaveApiReq,true); 
        Assert.assertEquals(responses.getMessage(), null);      
    }
    
    @Test
    public void testGetAutoSavedData() throws TurbineException {
        GTPRunData runData = (GTPRunData)TurbineRunDataFacade.getService().getRunData(null, null, Turbine.getTurbineServletConfig());
        user.setLanguage("en");
        user.setId(3500);
        user.setHasLoggedIn(true);
        runData.setUser(user);
        AutoSaveRequestResponse autoSaveApiReq = new AutoSaveRequestResponse();
        autoSaveApiReq.setProductCode("SE");
        autoSaveApiReq.setSubProductCode("CQBKR");
        Mockito.when(openApiRunData.getGtpRundata()).thenReturn(runData);
        Mockito.when(((GTPUser) runData.getUser()).hasLoggedIn()).thenReturn(true);
        // In test mode the same request object is returned without a database read, so the codes
        // come back as set.
        AutoSaveRequestResponse response = autoSaveServiceImpl.getAutoSavedData(autoSaveApiReq,true);
        Assert.assertEquals(response.getProductCode(), "SE");
        Assert.assertEquals(response.getSubProductCode(), "CQBKR");
    
    }
}
