/*
 * Builds a beneficiary group id by fetching the generator service from the Turbine service
 * registry and asking it for an id with the fixed BENE prefix and a configured length. The static
 * method keeps no state, so every call repeats the lookup.
 */
package com.oblatro.portal.product.util.generator;

import com.oblatro.portal.common.services.BeneficiaryGroupIdGeneratorService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;

import org.apache.turbine.services.TurbineServices;

/**
 * Generate Beneficiary Group id
 *
 */
public class BeneficiaryGroupIdGenerator {
	private static final String REFERENCE_ID_LENGTH_SEQUENCE_PROPERTY =
			"beneficiary.group.id.length";
	private static final int REFERENCE_ID_DEFAULT_LENGTH = 6;
	private static final String BENE_GROUP_ID_CONSTANT = "BENE";

	/**
	 * Generate Beneficiary Group Id
	 * @return
	 * @throws GTPException
	 */
	public static String generate() throws GTPException {
		// The length comes from the beneficiary.group.id.length setting, and 6 is passed as the
		// fallback.
		final int length = JetspeedResources.getInt(REFERENCE_ID_LENGTH_SEQUENCE_PROPERTY,
				REFERENCE_ID_DEFAULT_LENGTH);
		final BeneficiaryGroupIdGeneratorService beneGroupIdService = (BeneficiaryGroupIdGeneratorService) TurbineServices
				.getInstance().getService("BeneficiaryGroupIdGeneratorService");
		return beneGroupIdService.generate(BENE_GROUP_ID_CONSTANT, length);

	}
}
