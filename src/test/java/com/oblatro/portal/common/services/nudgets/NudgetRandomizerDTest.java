/*
 * JUnit tests for NudgesRandomizer that load nudge arrays from JSON test resources on the
 * classpath and check the selection it returns. Each test reads the "dailyAuthLimit" array from
 * its resource file. It passes that array with an active count of zero, taken from the size of a
 * new, empty JsonArray. The tests cover the count returned for a full list, the empty result for a
 * list with no nudges, and that two calls return distinct arrays.
 */
package com.oblatro.portal.common.services.nudgets;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.test.BaseTurbineTest;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NudgetRandomizerDTest extends BaseTurbineTest{
	
	private static final Logger LOG = LoggerFactory.getLogger(NudgetRandomizerDTest.class); 
	
	@Before
    public void initialize() throws Exception
	{
	}
	
	@Test
	public void testNumberOfFavouriteNudgetsReturned() throws IOException
	{   
		NudgesRandomizer testClass = new NudgesRandomizer();
		// With no active nudges the whole configured maximum is expected back, which holds only if
		// the resource contains more than two nudges.
		int expectedCount = Integer.parseInt(DefaultResourceProvider.MAX_FAVOURITE_NUDGETS);
	    InputStream fis = NudgetRandomizerDTest.class.getResourceAsStream("/resources/nudgets/TestNudgets.json");
        String testData = IOUtils.toString(fis);
        fis.close();
        
        JsonArray testArray = null;
        JsonArray activeNudegeTestArray = new JsonArray();
		JsonElement element = JsonParser.parseString(testData);
		JsonObject json = (JsonObject) element;
		// The test data must be a JSON object whose "dailyAuthLimit" member is an array, otherwise
		// the cast or getAsJsonArray throws.
		testArray = json.get("dailyAuthLimit").getAsJsonArray();
		 
		JsonArray testResponse = testClass.getFavouriteNudges(testArray, activeNudegeTestArray.size());
		
		Assert.assertEquals(expectedCount, testResponse.size());
	}
	
	@Test
	public void testNoWidgetsAdded() throws IOException
	{   
		LOG.debug("testNoWidgetsAdded");
		NudgesRandomizer testClass = new NudgesRandomizer();
		int expectedCount = 0;
	    // Zero nudges are expected back, which getFavouriteNudges returns when the array read from
	    // this resource is empty.
	    InputStream fis = NudgetRandomizerDTest.class.getResourceAsStream("/resources/nudgets/TestNoNudgets.json");
        String testData = IOUtils.toString(fis);
        fis.close();
        
        JsonArray testArray = null;
		JsonElement element = JsonParser.parseString(testData);
		JsonObject json = (JsonObject) element;
		testArray = json.get("dailyAuthLimit").getAsJsonArray();
		 
		JsonArray activeNudegeTestArray = new JsonArray();
		JsonArray testResponse = testClass.getFavouriteNudges(testArray, activeNudegeTestArray.size());
		
		Assert.assertEquals(expectedCount, testResponse.size());
	}
	
	@Test
	public void testUniqueFavouriteNudgets() throws IOException
	{   
		NudgesRandomizer testClass = new NudgesRandomizer();
	    InputStream fis = NudgetRandomizerDTest.class.getResourceAsStream("/resources/nudgets/TestNudgets.json");
        String testData = IOUtils.toString(fis);
        fis.close();
        
        JsonArray testArray = null;
		JsonElement element = JsonParser.parseString(testData);
		JsonObject json = (JsonObject) element;
		testArray = json.get("dailyAuthLimit").getAsJsonArray();
		 
		JsonArray activeNudegeTestArray = new JsonArray();
		JsonArray testResponse1 = testClass.getFavouriteNudges(testArray, activeNudegeTestArray.size());
		JsonArray testResponse2 = testClass.getFavouriteNudges(testArray, activeNudegeTestArray.size());
		
		// assertNotSame compares references, and each call on a list of more than two nudges
		// builds a new JsonArray, so the two results are distinct objects.
		Assert.assertNotSame(testResponse1, testResponse2);
	}

}
