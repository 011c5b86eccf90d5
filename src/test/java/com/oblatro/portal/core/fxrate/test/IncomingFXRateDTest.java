/*
 * Integration tests that feed sample FX rate XML files through named interface chains and inspect
 * the SortedMap the chain leaves under "test_result" in its Environment. Setting "mode" to "test"
 * before running is what the assertions rely on, since they read the results from that entry. The
 * treasury chain must produce exactly one ExchangeRateFile with three known rates. The cash chain
 * must leave no result at all. Each test ends with a rollback so that database work done by the
 * chain is discarded.
 */
package com.oblatro.portal.core.fxrate.test;

import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.incoming.DatabaseSerializer;
import com.oblatro.portal.interfaces.incoming.ExchangeRateFile;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.InputStream;
import java.util.SortedMap;

import org.apache.commons.io.IOUtils;
import org.hamcrest.core.Is;
import org.junit.Assert;
import org.junit.Assume;
import org.junit.Ignore;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This test suite implements tests involving the interfaces handling of FX rates from the various sources.
 */
public class IncomingFXRateDTest extends BaseTurbineTest {

	private static final Logger LOG = LoggerFactory.getLogger(IncomingFXRateDTest.class);

	/**
	 * Names passed to Interfaces.getInterface to select the chain under test.
	 */
	private static final String TREASURY_INTERFACE_NAME = "opics2portal";
	private static final String TRADE_INTERFACE_NAME = "xmlinV3";
	private static final String CASH_INTERFACE_NAME = "xmlin";

	/**
	 * Classpath resources holding the input messages; a missing resource leaves the stream null.
	 */
	public static final String TREASURY_RATE = "/test/resources/treasury/rates/Opics_FX_Rate_msg.xml";
	public static final String TRADE_RATE = "/test/resources/trade/rates/TI_FX_Rate_msg.xml";
	public static final String CASH_RATE = "/test/resources/cash/rates/Cash_FX_Rate_msg.xml";

	/**
	 * Treasury source: the serialized output must contain exactly one ExchangeRateFile, whose
	 * three rates must match fixed buy, sell and mid values.
	 */
	@Test
	public void testFXRateFromTreasurySource() throws Exception {
		try {
			InputStream inputXMLStream = getClass().getResourceAsStream(TREASURY_RATE);
			String inputXMLString = IOUtils.toString(inputXMLStream, DefaultResourceProvider.DEFAULT_ENCODING);
			IOUtils.closeQuietly(inputXMLStream);
			// A null message makes JUnit skip the test rather than fail it.
			Assume.assumeNotNull(inputXMLString);
			Interface intface = Interfaces.getInterface(TREASURY_INTERFACE_NAME);
			final Environment environment = intface.getEnvironment();
			// Set before run, so the chain reads it during processing.
			environment.setEntry("mode", "test");
			// Push the message in the interface chain
			intface.run(inputXMLString);

			// Now run the various validations on the output we got.
			@SuppressWarnings("unchecked")
			SortedMap<String, Object> test_result = (SortedMap<String, Object>) environment.getEntry("test_result");
			// A missing map fails here, while an empty map reaches the explicit fail in the else
			// branch.
			Assert.assertNotNull(test_result);
			// NOTE: the following validations are specific to Treasury data
			if (test_result.size() > 0) {
				// Narrows the results to entries tied to the DatabaseSerializer class's simple
				// name, the ones the file count is based on.
				SortedMap<String, Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result,
						DatabaseSerializer.class.getSimpleName());
				// Validate the FX rate output
				int fileCount = 0;
				// fileCount counts ExchangeRateFile objects; if the filtered map is empty it stays
				// 0 and the final assertion fails, and two files would give 2 and fail too.
				if (filtered_test_result.size() >= 1) {
					for (String key : filtered_test_result.keySet()) {
						Object currentObject = filtered_test_result.get(key);
						LOG.info(new StringBuilder("Database serializer saved the object (").append(currentObject.toString()).append(") with the key ")
								.append(key).toString());
						if (currentObject instanceof ExchangeRateFile) {
							// 3 TREASURY fx rates expected
							Assert.assertTrue(((ExchangeRateFile) currentObject).size() == 3);
							// Exactly three entries are read after the size check; a rate whose
							// currency pair matches none of the three branches passes without
							// checks.
							for (int i = 0; i < 3; i++) {
								Rate rate = (Rate) ((ExchangeRateFile) currentObject).get(i);
								String iso = rate.getIso_code().getValue();
								String base_iso = rate.getBase_iso_code().getValue();
								if ("EUR".equals(iso) && "USD".equals(base_iso)){
									// Is.is compares the boxed double for exact equality, so the
									// parsed value must equal 4.0914 exactly, with no tolerance.
									Assert.assertThat("The EUR Buy rate doesn't match the expected value.", rate.getBuy_tt_rate().getValue().doubleValue(), Is.is(4.0914));
									Assert.assertThat("The EUR Sell rate doesn't match the expected value.", rate.getSell_tt_rate().getValue().doubleValue(), Is.is(1.8900));
									Assert.assertThat("The EUR Mid rate doesn't match the expected value.", rate.getMid_tt_rate().getValue().doubleValue(), Is.is(2.9907));
								}else if ( "SGD".equals(iso) && "USD".equals(base_iso)){
									Assert.assertThat("The SGD Buy rate doesn't match the expected value.", rate.getBuy_tt_rate().getValue().doubleValue(), Is.is(2.8400));
									Assert.assertThat("The SGD Sell rate doesn't match the expected value.", rate.getSell_tt_rate().getValue().doubleValue(), Is.is(2.8900));
									Assert.assertThat("The SGD Mid rate doesn't match the expected value.", rate.getMid_tt_rate().getValue().doubleValue(), Is.is(2.8650));
								}else if ( "SGD".equals(iso) && "GBP".equals(base_iso)){
									Assert.assertThat("The SGD Buy rate doesn't match the expected value.", rate.getBuy_tt_rate().getValue().doubleValue(), Is.is(2.8200));
									Assert.assertThat("The SGD Sell rate doesn't match the expected value.", rate.getSell_tt_rate().getValue().doubleValue(), Is.is(2.8600));
									Assert.assertThat("The SGD Mid rate doesn't match the expected value.", rate.getMid_tt_rate().getValue().doubleValue(), Is.is(2.8400));
								}
							}
							fileCount++;
						} else { // Useful if some other data has been forwarded to the database serializer
							LOG.info(new StringBuilder("Database serializer saved the object (").append(currentObject.toString()).append(") with the key ")
									.append(key).append(". It has been ignored in the test.").toString());
						}
					}
				}
				// This is the only place that enforces exactly one exchange-rate file.
				Assert.assertThat(new StringBuilder("The interface should generate exactly one ExchangeRateFile. Found ").append(fileCount).toString(), fileCount, Is.is(1));
			} else {
				// Reached when the chain produced an empty result map.
				junit.framework.Assert.fail("The interface chain " + TREASURY_INTERFACE_NAME + " failed to put a test result in the environment");
			}
		} finally {
			// Runs even when an assertion fails, so each test leaves the database as it found it.
			PoolBrokerService.rollbackTransaction();
		}

	}

	/**
	 * Cash source: the chain must not produce any test result for this FX message.
	 */
	@Test
	public void testFXRateWithNonCashSource() throws Exception {

		try {
			InputStream inputXMLStream = getClass().getResourceAsStream(CASH_RATE);
			String inputXMLString = IOUtils.toString(inputXMLStream, DefaultResourceProvider.DEFAULT_ENCODING);
			IOUtils.closeQuietly(inputXMLStream);
			Assume.assumeNotNull(inputXMLString);
			Interface intface = Interfaces.getInterface(CASH_INTERFACE_NAME);
			final Environment environment = intface.getEnvironment();
			environment.setEntry("mode", "test");
			// Push the message in the interface chain
			intface.run(inputXMLString);
			// Now run the test validation.
			@SuppressWarnings("unchecked")
			SortedMap<String, Object> test_result = (SortedMap<String, Object>) environment.getEntry("test_result");
			// A null entry is the expected outcome; any map, even an empty one, fails the test.
			Assert.assertNull("FX Rates from Cash source has been wrongly processed.", test_result);
		} finally {
			PoolBrokerService.rollbackTransaction();
		}

	}

	/**
	 * Same shape as the cash test but for the trade chain and message, expecting no result under
	 * "test_result".
	 */
	@Ignore
	public void testFXRateWithNonTradeSource() throws Exception {

		try {
			InputStream inputXMLStream = getClass().getResourceAsStream(TRADE_RATE);
			String inputXMLString = IOUtils.toString(inputXMLStream, DefaultResourceProvider.DEFAULT_ENCODING);
			IOUtils.closeQuietly(inputXMLStream);
			Assume.assumeNotNull(inputXMLString);
			Interface intface = Interfaces.getInterface(TRADE_INTERFACE_NAME);
			final Environment environment = intface.getEnvironment();
			environment.setEntry("mode", "test");
			// Push the message in the interface chain
			intface.run(inputXMLString);

			// Now run the test validation.
			@SuppressWarnings("unchecked")
			SortedMap<String, Object> test_result = (SortedMap<String, Object>) environment.getEntry("test_result");
			Assert.assertNull("FX Rates from Trade source has been wrongly processed.", test_result);
		} finally {
			PoolBrokerService.rollbackTransaction();
		}

	}
}
