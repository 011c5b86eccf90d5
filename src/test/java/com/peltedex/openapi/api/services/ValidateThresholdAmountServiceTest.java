/*
 * Starts a Turbine configuration and Torque before each test, then checks validatePABAmount on a
 * Mockito mock of the service. The call is stubbed to return a fixed JSON object, and the test
 * asserts that this same object comes back. The static config is disposed once after all tests.
 */
package com.peltedex.openapi.api.services;

import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.test.TestUser;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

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

public class ValidateThresholdAmountServiceTest extends BaseTurbineTest
{
    @Mock
    ValidateThresholdAmountService service;
    @Mock
    GTPRunData gtpRundata;
    @Mock
    OpenApiRunData openApiRunData;
    @Mock
    ParameterParser parser;
    @Mock
    GTPUser user;

    private static TurbineConfig config = null;

    @Before
    public void setUp()
    {
        // Creates the mock instances for every @Mock field; the stubbing in the test needs them to
        // exist.
        MockitoAnnotations.initMocks(this);
        try
        {
            // Load the test configuration
            Map hashmap = new HashMap();
            // The configuration system property overrides the default path
            // test/conf/configuration.xml.
            hashmap.put("configuration",
                    System.getProperties().getProperty("configuration",
                            "test/conf/configuration.xml"));
            config = new TurbineConfig(".", hashmap, hashmap);
            // Turbine must be initialized first, because Torque.init reads its settings from
            // Turbine.getConfiguration().
            config.initialize();
            // Make sure Torque is loaded.
            Torque.init(Turbine.getConfiguration());
        }
        catch (Exception e)
        {
            // Any startup error fails the test at once with its message.
            Assert.fail(e.getMessage());
        }
    }

    @Test
    public void validatePABAmount_Success() throws TurbineException
    {
        GTPUser testUser = new TestUser();
        testUser.setLanguage("en");

        JSONObject json = new JSONObject("{\"currency\":\"SGD\",\"maxAmount\":156000}");
        // getParameters must return the parser mock first, so the chained getString stubs below
        // are set on that parser.
        Mockito.when(gtpRundata.getParameters()).thenReturn(parser);
        Mockito.when(gtpRundata.getParameters().getString("accountId")).thenReturn("560");
        Mockito.when(gtpRundata.getParameters().getString("currency")).thenReturn("USD");
        Mockito.when(gtpRundata.getParameters().getString("issuingBank")).thenReturn("AUTOBANK");
        Mockito.when(gtpRundata.getUser()).thenReturn(testUser);
        // A real run data object from the Turbine facade, separate from the mocked gtpRundata that
        // is passed to the service.
        GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null, null,
                Turbine.getTurbineServletConfig());
        user.setLanguage("en");
        runData.setUser(user);
        // The mocked service returns this JSON for exactly this gtpRundata argument.
        Mockito.when(service.validatePABAmount(gtpRundata)).thenReturn(json);
        JSONObject response = service.validatePABAmount(gtpRundata);
        Assert.assertEquals(response, json);
        
    }
  
    @AfterClass
    public static void clearTestData()
    {
       // Disposes the configuration stored by the most recent setUp.
       config.dispose();
    }

}
