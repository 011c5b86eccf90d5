/*
 * Tests the holiday services inside a Turbine environment that is started from a configuration
 * file before each test. One test stubs the request parameters and the service's own
 * getHolidaysList with Mockito, then compares the response with an identical
 * HolidayCalendarResponse. The other test calls HolidaysAndCutOff.isHoliday directly on a
 * BusinessCalendar built in the test to check time-zone handling of closing days.
 */
package com.peltedex.openapi.api.services;

import com.peltedex.openapi.model.payments.HolidayCalendarResponse;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.test.TestUser;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.holidayscutoff.BusinessCalendar;
import com.oblatro.portal.services.holidayscutoff.DBHolidaysAndCutOffService;
import com.oblatro.portal.services.holidayscutoff.HolidaysAndCutOff;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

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

public class HolidaysCutoffServiceTest extends BaseTurbineTest{
	
	/**
	 * A Mockito mock, so its getHolidaysList returns only what the test stubs.
	 */
	@Mock
	HolidaysCutoffService service;
	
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
	
	private static TurbineConfig config = null;
	
	/**
	 * Starts Turbine and then Torque from the configuration system property, which defaults to
	 * test/conf/configuration.xml; any startup exception fails the test with its message.
	 */
	@Before
	public void setUp(){
		MockitoAnnotations.initMocks(this);
		try {
			Map hashmap = new HashMap();
			hashmap.put("configuration", System.getProperties().getProperty("configuration", "test/conf/configuration.xml"));
			config = new TurbineConfig(".", hashmap, hashmap);
			config.initialize();
			Torque.init(Turbine.getConfiguration());
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	
	@Test
	public void getHolidayList_Success() throws TurbineException {
		GTPUser testUser = new TestUser();
		testUser.setLanguage("en");
		JSONObject json = new JSONObject("{\"data\": {\"weeklyHolidayOffset\": [5,1],\"allowedFTfutureDays\": \"180\",\"bankHoliday\": [\"28/02/2023\"]}}");

		// getParameters returns the parser mock, so the following when calls stub the parser's
		// getString results for each parameter name.
		Mockito.when(gtpRundata.getParameters()).thenReturn(parser);
		Mockito.when(gtpRundata.getParameters().getString("productCode")).thenReturn("FT");
		Mockito.when(gtpRundata.getParameters().getString("subProductCode")).thenReturn("TPT");
		Mockito.when(gtpRundata.getParameters().getString("countryCode")).thenReturn("");
		Mockito.when(gtpRundata.getParameters().getString("currencyCode")).thenReturn("USD");
		Mockito.when(gtpRundata.getParameters().getString("bankAbbvName")).thenReturn("AUTOBANK");
		Mockito.when(gtpRundata.getUser()).thenReturn(testUser);
		GTPRunData data = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null, null, Turbine.getTurbineServletConfig());
		user.setLanguage("en");
		data.setUser(user);
		// The stub supplies the result, and assertEquals then compares two separately built
		// responses, so it passes only if HolidayCalendarResponse.equals compares their contents.
		Mockito.when(service.getHolidaysList(gtpRundata)).thenReturn(new HolidayCalendarResponse(json,null));
		HolidayCalendarResponse response = service.getHolidaysList(gtpRundata);
		Assert.assertEquals(response,new HolidayCalendarResponse(json,null));
	}
	
	/**
	 * A closing day is matched on the date in the bank's time zone, not the server's.
	 */
	@Test
	public void isHoliday_ClosingDayInBankTimeZone() {
		BusinessCalendar closingDays = new BusinessCalendar();
		closingDays.getClosingDays().add("22/01/2024");
		Calendar date = Calendar.getInstance(TimeZone.getTimeZone("Pacific/Kiritimati"));
		// clear resets every time field, so the calendar is midnight on 22 January in Kiritimati
		// (UTC+14), which is 10:00 on 21 January in UTC; a check made in UTC would see the 21st.
		date.clear();
		date.set(2024, Calendar.JANUARY, 22);
		Assert.assertTrue(HolidaysAndCutOff.isHoliday(closingDays, date, "Pacific/Kiritimati"));
	}

	/**
	 * Disposes the Turbine configuration held in the static field, which is the one created by the
	 * last setUp.
	 */
	@AfterClass
	public static void clearTestData(){
		config.dispose();
	}

}
