/*
 * Builds a beneficiary service and asserts that creating payment beneficiaries with all-null
 * arguments returns a non-null result; the method is marked @Ignore.
 */
package com.oblatro.portal.beneficiary.externalapi;

import com.oblatro.portal.beneficiaries.services.FCMBeneficiaries;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.interfaces.core.InterfaceException;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Ignore;

public class BeneficiaryExternalApiTest extends BaseTurbineTest {

	@BeforeClass
	public static void setup() throws Exception {}

	@Ignore
	public void testBeneficiaryExternalApi() throws InterfaceException {
		FCMBeneficiaries bene = new FCMBeneficiaries();
		Assert.assertNotNull(bene.createPaymentBeneficiaries(null, null, null));
	}
}
