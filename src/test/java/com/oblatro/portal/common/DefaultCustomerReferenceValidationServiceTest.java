/*
 * Checks CustomerReferenceValidationManager.getCustomerDetails for company DEMOCOMP with type
 * CASH. Each returned detail is converted to JSON, and the test checks that the first entry
 * mentions DEMOCOMP.
 */
package com.oblatro.portal.common;

import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.validation.CustomerReferenceValidationException;
import com.oblatro.portal.services.customerreference.CustomerReferenceDetails;
import com.oblatro.portal.services.customerreference.CustomerReferenceValidationManager;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Assert;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultCustomerReferenceValidationServiceTest extends BaseTurbineTest {

	private static final Logger LOG = LoggerFactory.getLogger(DefaultCustomerReferenceValidationServiceTest.class);
	
	@Test
	public void testGetCustomerDetails() throws JSONException {
		try {
			List list = CustomerReferenceValidationManager.getCustomerDetails("DEMOCOMP",
					"DEMOCOMP", "CASH");
			CustomerReferenceDetails custDetails = null;
			JSONArray result = new JSONArray();
			Iterator ite = list.iterator();
			// Collects every returned detail, in list order, into one JSON array for logging and
			// checking.
			while (ite.hasNext()) {
				custDetails = (CustomerReferenceDetails) ite.next();
				result.put(custDetails.toJSON());
			}
			LOG.info(result.toString());
			// If the list is empty, JSONArray.get throws JSONException, which the method declares,
			// so the test errors instead of failing an assertion.
			Assert.assertTrue(result.get(0).toString().contains("DEMOCOMP"));
		} catch (CustomerReferenceValidationException e) {
			// A validation exception from the lookup is reported as a test failure.
			Assert.fail("Technical Error ");
		}
	}
}
