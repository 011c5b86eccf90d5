/*
 * JUnit tests for StaticDataInputSource.paginate. Each test obtains a run data object from
 * Turbine's facade, builds a response object holding an "items" array, sets the "rows" parameter,
 * and counts how many entries paginate appends to a fresh result array. The cases cover the first
 * argument set to 10 with 10 rows, an empty items array, and the first argument set to 0 with 50
 * rows. The first and third cases read their items from a classpath JSON fixture.
 */
package com.oblatro.portal.report.generic;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.rundata.TurbineRunDataFacade;
import org.apache.turbine.util.TurbineException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;

public class StaticDataInputSourceDTest extends BaseTurbineTest {

	@Mock
	OpenApiRunData openApiRunData;
	
	@Mock
	GTPUser user;

	@Before
	public void setUp() {
		// Fills the @Mock fields with fresh Mockito mocks before each test.
		MockitoAnnotations.initMocks(this);
	}

	@Test
	public void testPaginate() throws TurbineException, JsonIOException, JsonSyntaxException, IOException {
		
		// Built with null request and response and only the servlet config, so the run data
		// carries just the parameters the test adds.
		GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null, null, Turbine.getTurbineServletConfig());

		StaticDataInputSource testClass = new StaticDataInputSource();
		
		// Depends on the item count in TestAllAccounts.json; changing that fixture can change this
		// number.
		int expectedResult = 6;
	
		// Leading slash resolves from the classpath root, not from this class's package.
		InputStream fis = StaticDataInputSourceDTest.class.getResourceAsStream( "/resources/staticData/TestAllAccounts.json" );
		String testAccountData = IOUtils.toString( fis );
		fis.close();
		JSONObject responseJsonObj = new JSONObject(testAccountData);
		JSONArray resultArray = new JSONArray();
		runData.getParameters().add("rows", 10);

		testClass.paginate(10, runData, responseJsonObj, resultArray);
		Assert.assertEquals(expectedResult, resultArray.length());
	
	}
	
	@Test
	public void testPaginateforEmptyArray() throws TurbineException, JsonIOException, JsonSyntaxException {
		
		GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null, null, Turbine.getTurbineServletConfig());

		StaticDataInputSource testClass = new StaticDataInputSource();
		int expectedResult = 0;
		
		// A present but empty "items" array must give zero results, not an error.
		JSONObject responseJsonObj = new JSONObject("{\"items\":[]}");
		JSONArray resultArray = new JSONArray();
		runData.getParameters().add("rows", 10);

		testClass.paginate(10, runData, responseJsonObj, resultArray);
		Assert.assertEquals(expectedResult, resultArray.length());
	
	}
	
	@Test
	public void testPaginateWithHigherPageSize() throws TurbineException, JsonIOException, JsonSyntaxException, IOException {
		
		GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null, null, Turbine.getTurbineServletConfig());

		StaticDataInputSource testClass = new StaticDataInputSource();

		InputStream fis = StaticDataInputSourceDTest.class.getResourceAsStream( "/resources/staticData/TestAllAccounts.json" );
		String testAccountData = IOUtils.toString( fis );
		fis.close();
		JSONObject responseJsonObj = new JSONObject(testAccountData);
		JSONArray resultArray = new JSONArray();
		
		// Taken from the fixture itself, so this case stays in step if the fixture's item count
		// changes.
		int expectedResult = responseJsonObj.getJSONArray("items").length();

		runData.getParameters().add("rows", 50);
		// Uses 0 as the first argument and a rows value of 50, where the first test used 10 and
		// 10.
		testClass.paginate(0, runData, responseJsonObj, resultArray);
		Assert.assertEquals(expectedResult, resultArray.length());
	
	}
}
