/*
 * Runs the "fabxmlout" interface in test mode over a fixed two-customer list. It checks that the
 * first OutgoingListProcessor output equals the resource FAB_Charge_result.xml. TriggerInterface
 * does all the work. testFAB turns any exception into a logged failure, and
 * testFABListStartingWithNull puts a null in front of the list and expects the same XML.
 */
package com.oblatro.portal.interfaces.services;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.interfaces.components.OutgoingListProcessor;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.security.GTPCompanyFABDetails;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;

import junit.framework.Assert;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.hamcrest.core.Is;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FABSchedulerDTest extends BaseTurbineTest {

	private static final Logger LOG = LoggerFactory
			.getLogger(FABSchedulerDTest.class);

	public static final String INTERFACE_FAB_XMLOUT = "fabxmlout";

	@Test
	public void testFAB() throws Exception {

		try {

			// Any exception is logged and then reported as a plain failure, without its message.
			TriggerInterface(false);

		} catch (final Exception e) {

			LOG.error(e.getMessage(), e);
			
			Assert.fail();
		}

	}

	/** A null first element is skipped: the list gives the same XML. */
	@Test
	public void testFABListStartingWithNull() throws Exception {
		TriggerInterface(true);
	}
	
	private void TriggerInterface(boolean leadingNull) throws Exception {

		// The expected XML is read from the classpath as one string, and the stream is closed even
		// if reading fails.
		final InputStream fis = FABSchedulerDTest.class.getResourceAsStream(
				"/resources/fab/FAB_Charge_result.xml");
		final String xmlString;
		try {
			xmlString = IOUtils.toString(fis);
		} finally {
			IOUtils.closeQuietly(fis);
		}
	
		// Get Interface
		final Interface intface = Interfaces.getInterface(INTERFACE_FAB_XMLOUT);
		
		// create test environment
		final Environment environment = intface.getEnvironment();
		// Set mode on local environment
		environment.setEntry("mode", "test");
		// The language entry is set to the default resource language.
		environment.setEntry("language", DefaultResourceProvider.LANGUAGE);
		List<GTPCompanyFABDetails> customerList = new ArrayList<GTPCompanyFABDetails>();
		// A null at the head of the list is the case tested by testFABListStartingWithNull.
		if (leadingNull) customerList.add(null);
		createList(customerList);

		// Run
		intface.run(customerList);

		// read test result
		@SuppressWarnings("unchecked")
		final SortedMap<String, Object> test_result = (SortedMap<String, Object>) environment
				.getEntry("test_result");
		
		// Stays null when nothing was produced, which makes the final check fail.
		String currentObject = null;
		
		if(test_result.isEmpty()) {
			//Do Nothing - no output files generated.
		} else {
		
		// filterPrefix narrows the results to the entries for the OutgoingListProcessor name. An
		// empty selection fails at once.
		final SortedMap<String, Object> filtered_test_result = 
			InterfaceUtil.filterPrefix(		test_result, 
											OutgoingListProcessor.class.getSimpleName()		);
		
		if(!filtered_test_result.isEmpty()){
			
			final Iterator iterator = filtered_test_result.keySet().iterator();
			
			// The keys of a SortedMap iterate in ascending order, so only the output under the
			// lowest key is compared. Any further outputs are ignored.
			if(iterator.hasNext()) {
				final String key = (String) iterator.next();
				
				currentObject = (String) filtered_test_result.get(key); 
			}
			}else{
				Assert.fail();
			}
		}
		if(StringUtils.isNotBlank(currentObject)){
				// The comparison is exact string equality, not XML-aware, so any difference in
				// whitespace or attribute order fails.
				org.junit.Assert.assertThat("Interface is generating required XML", currentObject, Is.is(xmlString));
			}
			else {
				Assert.fail();
			}
	}

	
	/**
	 * Appends two customers after anything already in the list. Their fields feed the generated
	 * XML, so changing them requires updating FAB_Charge_result.xml.
	 */
	private void createList(List<GTPCompanyFABDetails> customerList) {
		GTPCompanyFABDetails customer = null;

		customer = new GTPCompanyFABDetails();
		customer.setReference("");
		customer.setCommonId("GDF-CU-TH-01");
		customer.setAbbv_name("404040");
		customer.setName("404040 name");
		customer.setNoOfUsers("10");
		customer.setNoOfEntities("2");
		customer.setCharge_account("DBACCCA1");
		customer.setCountry("US");

		customerList.add(customer);

		customer = new GTPCompanyFABDetails();	
		customer.setReference("");
		customer.setCommonId("demo1");
		customer.setAbbv_name("404041");
		customer.setName("404041 name");
		customer.setNoOfUsers("1");
		customer.setNoOfEntities("0");
		customer.setCharge_account("1234");
		customer.setCountry("US");

		customerList.add(customer);

	}
	
}
