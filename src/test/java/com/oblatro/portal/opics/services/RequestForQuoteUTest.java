/*
 * Integration tests that send foreign-exchange quote requests for forward, spot and window-forward
 * deals through the FX treasury processing service. Each test fills a fresh Quote and replaces it
 * with the object the service returns. It then logs the currency pair with the rate and asserts
 * that the rate is above zero.
 */
package com.oblatro.portal.opics.services;

import com.oblatro.portal.cash.beans.Quote;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceException;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceFactory;

import java.math.BigDecimal;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestForQuoteUTest extends BaseTurbineTest {
	private static final Logger LOG = LoggerFactory
			.getLogger(RequestForQuoteUTest.class);

	/**
	 * Left empty, so no class-level setup runs before these tests.
	 */
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
	}
	
	@Test
	public void testGetRateForForward() throws TreasuryProcessingServiceException {

		Quote requestQuote = new Quote();
		// The reference is "FX" followed by a random double between 0 and ten billion in Java's
		// string form, usually scientific notation. A random value of 0.5 gives "FX5.0E9", so
		// references vary between runs.
		requestQuote.setRefId("FX" + Math.random() * 10000000000l);
		requestQuote.setLanguage("en");
		requestQuote.setApplicantReference("55//575757");
		requestQuote.setType("FWD");
		requestQuote.setContractType("P");
		requestQuote.setCurrency("USD");
		requestQuote.setAmount(new BigDecimal(100));
		requestQuote.setCounterCurrency("GBP");
		requestQuote.setSacct("MyAcct");
		requestQuote.setSmeans("Account Description");
		requestQuote.setRemarks("Remarks");
		requestQuote.setValueDate(ConvertTools.stringDateToTimestamp("20141014",
				"en"));
		requestQuote.setValueDateTermCode("FWD");
		requestQuote.setValueDateTermNumber("20141016");
		// A preset rate is sent with the request. The check below reads the rate back from the
		// quote the service returns.
		requestQuote.setRate(new BigDecimal(1.20000));
		// The cast expects the FX service to return a Quote. That object replaces the request, so
		// the rate read next is the one the service returned.
		requestQuote = (Quote) TreasuryProcessingServiceFactory.getService(
				TreasuryProcessingServiceFactory.SERVICETYPE.FX).requestFor(requestQuote);
		BigDecimal conversionRate = requestQuote.getRate();
		LOG.info(requestQuote.getCurrency() + "/" + requestQuote.getCounterCurrency() + " === " + conversionRate.toString());
		// compareTo ignores scale, unlike equals. Any rate above zero, such as 1.35, passes.
		org.junit.Assert.assertTrue(conversionRate.compareTo(new BigDecimal(0)) > 0);
	}
	
	@Test
	public void testGetRateForSpot() throws TreasuryProcessingServiceException {

		Quote requestQuote = new Quote();
		requestQuote.setRefId("FX" + Math.random() * 10000000000l);
		requestQuote.setLanguage("en");
		requestQuote.setApplicantReference("55//575757");
		requestQuote.setType("SPOT");
		requestQuote.setContractType("P");
		requestQuote.setCurrency("USD");
		requestQuote.setAmount(new BigDecimal(100));
		requestQuote.setCounterCurrency("EUR");
		requestQuote.setSacct("MyAcct");
		requestQuote.setSmeans("Account Description");
		requestQuote.setRemarks("Remarks");
		requestQuote.setValueDate(ConvertTools.stringDateToTimestamp("20140926",
				"en"));
		requestQuote.setValueDateTermCode("SPOT");
		// The spot request sends an empty term number, whereas the forward test fills that field.
		requestQuote.setValueDateTermNumber("");
		requestQuote.setRate(new BigDecimal(1.20000));
		requestQuote = (Quote) TreasuryProcessingServiceFactory.getService(
				TreasuryProcessingServiceFactory.SERVICETYPE.FX).requestFor(requestQuote);
		BigDecimal conversionRate = requestQuote.getRate();
		LOG.info(requestQuote.getCurrency() + "/" + requestQuote.getCounterCurrency() + " === " + conversionRate.toString());
		org.junit.Assert.assertTrue(conversionRate.compareTo(new BigDecimal(0)) > 0);
	}

	@Test
	public void testGetRateForWindowForward() throws TreasuryProcessingServiceException {

		Quote requestQuote = new Quote();
		requestQuote.setRefId("FX" + Math.random() * 10000000000l);
		requestQuote.setLanguage("en");
		requestQuote.setApplicantReference("55//575757");
		requestQuote.setType("WFWD");
		requestQuote.setContractType("P");
		requestQuote.setCurrency("SGD");
		requestQuote.setAmount(new BigDecimal(100));
		requestQuote.setCounterCurrency("USD");
		// The window forward sends empty Sacct and Smeans values and, unlike the other two tests,
		// also sets the option value date and its term code and number.
		requestQuote.setSacct("");
		requestQuote.setSmeans("");
		requestQuote.setRemarks("Remarks");
		requestQuote.setValueDate(ConvertTools.stringDateToTimestamp("20141017",
				"en"));
		requestQuote.setValueDateTermCode("20141017");
		requestQuote.setValueDateTermNumber("20141017");
		requestQuote.setOptionValueDate(ConvertTools.stringDateToTimestamp(
				"20141015", "en"));
		requestQuote.setOptionValueDateTermCode("20141015");
		requestQuote.setOptionValueDateTermNumber("20141015");

		requestQuote.setRate(new BigDecimal(1.20000));
		requestQuote = (Quote) TreasuryProcessingServiceFactory.getService(
				TreasuryProcessingServiceFactory.SERVICETYPE.FX).requestFor(requestQuote);
		BigDecimal conversionRate = requestQuote.getRate();
		LOG.info(requestQuote.getCurrency() + "/" + requestQuote.getCounterCurrency() + " === " + conversionRate.toString());
		org.junit.Assert.assertTrue(conversionRate.compareTo(new BigDecimal(0)) > 0);

	}
	
	
	
}
