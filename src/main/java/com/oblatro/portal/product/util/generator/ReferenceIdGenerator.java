package com.oblatro.portal.product.util.generator;

import com.oblatro.portal.common.services.ReferenceIdGeneratorService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;

import java.util.Queue;

import org.apache.turbine.services.TurbineServices;

/**
 * Utility Class for Reference Id Generator
 *
 */
public class ReferenceIdGenerator {

	private static final String REFERENCE_ID_LENGTH_SEQUENCE_PROPERTY = "reference.id.length";
	private static final int REFERENCE_ID_DEFAULT_LENGTH = 6;

	/**
	 * Generate the Reference Id for a Product
	 * 
	 * @return the Reference Id
	 * @throws GTPException
	 *             , If an error occurs upon generation of the Reference Id
	 */
	public static String generate(String productCode) throws GTPException {

		// Length comes from reference.id.length, falling back to 6 when the property is unset, and
		// is read again on every call.
		int length = JetspeedResources.getInt(REFERENCE_ID_LENGTH_SEQUENCE_PROPERTY,
				REFERENCE_ID_DEFAULT_LENGTH);

		// The service is looked up by name on each call; a registered service of another type
		// fails here with ClassCastException.
		ReferenceIdGeneratorService refIdService = (ReferenceIdGeneratorService) TurbineServices
				.getInstance().getService("ReferenceIdGeneratorService");
		return refIdService.generate(productCode, length);
	}

	/**
	 * Generate a batch of Reference Ids for a Product
	 * 
	 * @return the Reference Ids
	 * @throws GTPException
	 *             , If an error occurs upon generation of the Reference Ids
	 */
	public static Queue<String> generateBatch(String productCode, int noOfSequences) throws GTPException {

		int length = JetspeedResources.getInt(REFERENCE_ID_LENGTH_SEQUENCE_PROPERTY,
				REFERENCE_ID_DEFAULT_LENGTH);

		ReferenceIdGeneratorService refIdService = (ReferenceIdGeneratorService) TurbineServices
				.getInstance().getService("ReferenceIdGeneratorService");
		// Every id in the batch is generated with the one length value read above.
		return refIdService.generateBatch(productCode, noOfSequences, length);
	}

	/**
	 * Get the Product Code for a Reference Id
	 * 
	 * @return The Product Code
	 */
	public static String getProductCode(String refId) {
		// Unlike generate, this reads no length setting; the service works from the id alone.
		ReferenceIdGeneratorService refIdService = (ReferenceIdGeneratorService) TurbineServices
				.getInstance().getService("ReferenceIdGeneratorService");
		return refIdService.getProductCodeForTransaction(refId);
	}
}
