/*
 * JUnit tests for GetStaticData's account filters and its sorting. Each test builds a GTPRunData
 * through the Turbine run-data service with no request or response, puts the filter or sort fields
 * into its parameters, and calls the method on a new GetStaticData instance. Filter tests load a
 * JSON fixture from the classpath and compare the returned boolean; sort tests compare the
 * serialised arrays.
 */
package com.oblatro.portal.common.actions;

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
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;

public class GetStaticDataDTest extends BaseTurbineTest {
	
	/**
	 * initMocks in setUp creates the two mocks below and injects them into this instance before
	 * each test.
	 */
	@InjectMocks
	GetStaticData getStaticData;

	@Mock
	OpenApiRunData openApiRunData;
	
	@Mock
	GTPUser user;
	
	@Before
	public void setUp() {
		MockitoAnnotations.initMocks(this);
	}
	
	@Test
	public void testGetFilteredUserAccounts() throws TurbineException, JsonIOException, JsonSyntaxException, IOException {
		// given
        final GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null,null,Turbine.getTurbineServletConfig());
        // A plain instance, so getFilteredUserAccounts runs against the real run data built above
        // rather than against the mocks.
        final GetStaticData testClass = new GetStaticData();
        boolean expectedResult = true;
        // An exact account number in accountnotemp is expected to match an account in
        // TestAccounts.json, which gives true.
        runData.getParameters().add("accountnotemp", "6678556758734530");
        final InputStream fis = GetStaticDataDTest.class.getResourceAsStream("/resources/staticData/TestAccounts.json");
		// IOUtils.toString without a charset reads with the platform default encoding; a missing
		// resource leaves fis null, and this line then fails with NullPointerException.
		String testAccountData = IOUtils.toString(fis);
		fis.close();
		//when
        Boolean testResponse = testClass.getFilteredUserAccounts(runData, new JSONObject(testAccountData) );
        // then
        Assert.assertEquals(expectedResult,testResponse);
    }
	
	@Test
	public void testGetFilteredUserAccountsWildCard() throws TurbineException, JsonIOException, JsonSyntaxException, IOException {
		// given
        final GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null,null,Turbine.getTurbineServletConfig());
        final GetStaticData testClass = new GetStaticData();
        boolean expectedResult = true;
        // A leading asterisk acts as a wildcard: "*8734530" is expected to match because the full
        // number used in the first test ends in these digits.
        runData.getParameters().add("accountnotemp", "*8734530");
        final InputStream fis = GetStaticDataDTest.class.getResourceAsStream("/resources/staticData/TestAccounts.json");
		String testAccountData = IOUtils.toString(fis);
		fis.close();
		//when
        Boolean testResponse = testClass.getFilteredUserAccounts(runData, new JSONObject(testAccountData) );
        // then
        Assert.assertEquals(expectedResult,testResponse);
    }
	
	@Test
	public void testGetFilteredUserAccountsWildCardNegative() throws TurbineException, JsonIOException, JsonSyntaxException, IOException {
		// given
        final GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null,null,Turbine.getTurbineServletConfig());
        final GetStaticData testClass = new GetStaticData();
        boolean expectedResult = false;
        // No account in the fixture is expected to match "*11", so the filter returns false.
        runData.getParameters().add("accountnotemp", "*11");
        final InputStream fis = GetStaticDataDTest.class.getResourceAsStream("/resources/staticData/TestAccounts.json");
		String testAccountData = IOUtils.toString(fis);
		fis.close();
		//when
        Boolean testResponse = testClass.getFilteredUserAccounts(runData, new JSONObject(testAccountData) );
        // then
        Assert.assertEquals(expectedResult,testResponse);
    }
	
	@Test
	public void testGetFilteredBeneficiaryAccounts() throws TurbineException, JsonIOException, JsonSyntaxException, IOException {
		// given
        final GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null,null,Turbine.getTurbineServletConfig());
        final GetStaticData testClass = new GetStaticData();
        boolean expectedResult = true;
        // Beneficiary filtering reads header_beneficiary_name; the exact name given here is
        // expected in TestBeneficiary.json.
        runData.getParameters().add("header_beneficiary_name", "Alpha Ltd");
        final InputStream fis = GetStaticDataDTest.class.getResourceAsStream("/resources/staticData/TestBeneficiary.json");
		String testAccountData = IOUtils.toString(fis);
		fis.close();
		//when
        Boolean testResponse = testClass.getFilteredBeneficiaryAccounts(runData, new JSONObject(testAccountData) );
        // then
        Assert.assertEquals(expectedResult,testResponse);
    }
	
	@Test
	public void testGetFilteredBeneficiaryAccountsWildCard() throws TurbineException, JsonIOException, JsonSyntaxException, IOException {
		// given
        final GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null,null,Turbine.getTurbineServletConfig());
        final GetStaticData testClass = new GetStaticData();
        boolean expectedResult = true;
        // Wildcard form for names: "*td" is expected to match a name ending in "td", such as the
        // name in the previous test.
        runData.getParameters().add("header_beneficiary_name", "*td");
        final InputStream fis = GetStaticDataDTest.class.getResourceAsStream("/resources/staticData/TestBeneficiary.json");
		String testAccountData = IOUtils.toString(fis);
		fis.close();
		//when
        Boolean testResponse = testClass.getFilteredBeneficiaryAccounts(runData, new JSONObject(testAccountData) );
        // then
        Assert.assertEquals(expectedResult,testResponse);
    }
	
	@Test
	public void testGetFilteredBeneficiaryAccountsWildCardNegative() throws TurbineException, JsonIOException, JsonSyntaxException, IOException {
		// given
        final GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null,null,Turbine.getTurbineServletConfig());
        final GetStaticData testClass = new GetStaticData();
        boolean expectedResult = false;
        // The name pattern alone matched in the previous test; adding an account pattern that
        // matches nothing turns the result false, so every field supplied has to match.
        runData.getParameters().add("header_beneficiary_name", "*td");
        runData.getParameters().add("header_beneficiary_account", "*11");
        final InputStream fis = GetStaticDataDTest.class.getResourceAsStream("/resources/staticData/TestBeneficiary.json");
		String testAccountData = IOUtils.toString(fis);
		fis.close();
		//when
        Boolean testResponse = testClass.getFilteredBeneficiaryAccounts(runData, new JSONObject(testAccountData) );
        // then
        Assert.assertEquals(expectedResult,testResponse);
    }
	
	@Test
	public void testSortJSONArrayAsc() throws TurbineException, JsonIOException, JsonSyntaxException {
		// given
        final GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null,null,Turbine.getTurbineServletConfig());
        final GetStaticData testClass = new GetStaticData();
        
        // A sortorder of "1" asks for ascending order on the field named by sortfield.
        runData.getParameters().add("sortorder", "1");
        runData.getParameters().add("sortfield", "ID");
        
        // IDs 115, 125 and 120 should come back as 115, 120, 125; the IDs are strings, and here
        // string order and numeric order agree.
        String jsonStr ="[ { \"ID\": \"115\", \"Name\": \"RRR\" },{ \"ID\": \"125\", \"Name\": \"KKK\" },{ \"ID\": \"120\", \"Name\": \"JJJJ\" }]";
        JSONArray jsonArray = new JSONArray(jsonStr);
        
        String sortedJsonStr ="[ { \"ID\": \"115\", \"Name\": \"RRR\" },{ \"ID\": \"120\", \"Name\": \"JJJJ\" },{ \"ID\": \"125\", \"Name\": \"KKK\" }]";
        JSONArray sortedJsonArray = new JSONArray(sortedJsonStr);
        
        //when
        JSONArray testResponse = testClass.sortJSONArray(runData, jsonArray);
        // then
        Assert.assertEquals(sortedJsonArray.toString(),testResponse.toString());
        
    }
	
	@Test
	public void testSortJSONArrayDesc() throws TurbineException, JsonIOException, JsonSyntaxException {
		// given
        final GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null,null,Turbine.getTurbineServletConfig());
        final GetStaticData testClass = new GetStaticData();
        
        // A sortorder of "-1" gives descending order, so sorting by Name yields ZZZ, JJJJ, AAA.
        runData.getParameters().add("sortorder", "-1");
        runData.getParameters().add("sortfield", "Name");
        
        String jsonStr ="[ { \"ID\": \"115\", \"Name\": \"AAA\" },{ \"ID\": \"125\", \"Name\": \"ZZZ\" },{ \"ID\": \"120\", \"Name\": \"JJJJ\" }]";
        JSONArray jsonArray = new JSONArray(jsonStr);
        
        String sortedJsonStr ="[ { \"ID\": \"125\", \"Name\": \"ZZZ\" },{ \"ID\": \"120\", \"Name\": \"JJJJ\" },{ \"ID\": \"115\", \"Name\": \"AAA\" }]";
        JSONArray sortedJsonArray = new JSONArray(sortedJsonStr);
        
        //when
        JSONArray testResponse = testClass.sortJSONArray(runData, jsonArray);
        // then
        Assert.assertEquals(sortedJsonArray.toString(),testResponse.toString());
    }

}
