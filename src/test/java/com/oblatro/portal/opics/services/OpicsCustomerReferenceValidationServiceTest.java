/*
 * Integration test that calls the customer reference validation manager with fixed arguments. It
 * expects the first returned record, rendered as JSON, to contain "Treasury Customer Details". TLS
 * connections must trust certificates in a local key store, which setUpBeforeClass configures
 * through JVM-wide system properties.
 */
package com.oblatro.portal.opics.services;

import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.validation.CustomerReferenceValidationException;
import com.oblatro.portal.services.customerreference.CustomerReferenceDetails;
import com.oblatro.portal.services.customerreference.CustomerReferenceValidationManager;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpicsCustomerReferenceValidationServiceTest extends BaseTurbineTest {
	private static final Logger LOG = LoggerFactory
			.getLogger(OpicsCustomerReferenceValidationServiceTest.class);

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {

		// These trust store properties are JVM-wide and must be in place before the first TLS
		// connection picks up the default settings.
		System.setProperty("javax.net.ssl.trustStore","C:\\dev\\opics_cert_opics4.1\\opics.jks");
		System.setProperty("javax.net.ssl.trustStorePassword","<truststore-password>");
	}

	@Test
	public void testGetCustomerDetails() throws JSONException {

		List list;
		try {
			list = CustomerReferenceValidationManager.getCustomerDetails(
					"UOBS", "88/101010", "TREASURY");
			CustomerReferenceDetails custDetails = null;
			// Each returned record is converted with toJSON and collected in order, so index 0
			// holds the first record of the list.
			JSONArray result = new JSONArray();
			Iterator ite = list.iterator();
			while (ite.hasNext()) {
				custDetails = (CustomerReferenceDetails) ite.next();
				result.put(custDetails.toJSON());
			}
			LOG.info(result.toString());
			// An empty list makes result.get(0) throw JSONException, which the method declares, so
			// the test errors rather than fails. A validation exception is reported as a failure
			// instead.
			org.junit.Assert.assertTrue(
					result.get(0).toString().contains("Treasury Customer Details"));

		} catch (CustomerReferenceValidationException e) {
			org.junit.Assert.fail("Technical Error ");
		}

	}
}
