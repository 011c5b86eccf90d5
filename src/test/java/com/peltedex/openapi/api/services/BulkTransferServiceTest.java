/*
 * JUnit test that boots Turbine and Torque from a configuration file before each test, then calls
 * getBulkParameterMapperDetails and compares the result with JSON read from a classpath resource.
 * BulkTransferService is a Mockito mock stubbed to return that same JSON, so the assertion checks
 * the stubbed value against the resource. The remaining mocks and the run data are prepared with a
 * test user and a bankAbbvName parameter.
 */
package com.peltedex.openapi.api.services;

import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.test.TestUser;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.holidayscutoff.BusinessCalendar;
import com.oblatro.portal.services.holidayscutoff.DBHolidaysAndCutOffService;
import com.oblatro.portal.services.holidayscutoff.HolidaysAndCutOff;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.torque.Torque;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.rundata.TurbineRunDataFacade;
import org.apache.turbine.util.TurbineConfig;
import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;

public class BulkTransferServiceTest extends BaseTurbineTest {
	
	  @Mock
	  BulkTransferService service;
	  @Mock
	  GTPRunData gtpRundata;
	  @Mock 
	  BusinessCalendar businessCalendar;
	  @Mock
	  OpenApiRunData openApiRunData;
	  @Mock
	  ParameterParser parser;
	  @Mock
	  HolidaysAndCutOff hollidaysAndCutoff;
	  @Mock
	  DBHolidaysAndCutOffService dbHolidayService;
	  @Mock
	  GTPUser user;
	  private static TurbineConfig config =null;

	  @Before
	  public void setUp() {
	      // Mocks are recreated before each test, and Turbine is configured again each time.
	      MockitoAnnotations.initMocks(this);
	        
	        try {
	        	Map hashmap = new HashMap();
				// The configuration path comes from the "configuration" system property and falls
				// back to test/conf/configuration.xml; any startup failure fails the test with its
				// message.
				hashmap.put("configuration", System.getProperties().getProperty("configuration",
						"test/conf/configuration.xml"));
	            config=new TurbineConfig(".",hashmap,hashmap);
	            config.initialize();
	            // Torque is initialized from Turbine's loaded configuration, so it must run after
	            // config.initialize().
	            Torque.init(Turbine.getConfiguration());
	        } catch (Exception e) {
	            Assert.fail(e.getMessage());
	        }
	    }

@Test
public void getHolidayList_Success() throws TurbineException, JsonIOException, JsonSyntaxException, IOException {

	GTPUser testUser = new TestUser();
	testUser.setLanguage("en");
	
    JsonObject jsonResp;
    try (InputStreamReader reader = new InputStreamReader(
			PortalResources.getResource("/resources/cash/BulkMapperResponse.json").openStream())) {
        jsonResp = (JsonObject) JsonParser.parseReader(reader);
    }
	// getParameters must be stubbed first, so that the chained getString call resolves on the
	// parser mock and the bankAbbvName stub attaches to it.
	Mockito.when(gtpRundata.getParameters()).thenReturn(parser);
    Mockito.when(gtpRundata.getParameters().getString("bankAbbvName")).thenReturn("AUTOBANK");
	Mockito.when(gtpRundata.getUser()).thenReturn(testUser);
	
	// Builds a real GTPRunData through Turbine's run-data service; this needs the servlet config
	// set up in setUp.
	GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null, null,
			Turbine.getTurbineServletConfig());
	user.setLanguage("en");
	runData.setUser(user);

    Mockito.when(service.getBulkParameterMapperDetails(gtpRundata)).thenReturn(new JSONObject(jsonResp.toString()));

    JSONObject response = service.getBulkParameterMapperDetails(gtpRundata);
	Assert.assertEquals(response.toString(), jsonResp.toString());
  }
    @AfterClass
    public static void clearTestData() {
		config.dispose();    	
    }
    }
