package com.oblatro.portal.common.services;

import com.oblatro.portal.common.tracer.GTPException;

import java.util.Queue;

import org.apache.turbine.services.Service;

/**
 * Service to generate product reference Id's
 */
public interface ReferenceIdGeneratorService extends Service
{
	/**
	 * Natural name of the service as stored in TurbineResources.properties.
	 */
	public static final String SERVICE_NAME = "ReferenceIdGeneratorService";

	/**
	 * Generate a product reference-id for the product based on the product
	 * code.
	 * <p>
	 * Please note that clients of this method would need to call
	 * getProductCodeForTransaction() to get the product code.
	 *
	 * @param productCode Code representing the product.
	 * @param product the product type
	 * @return a <code>String</code>
	 * @throws GTPException
	 */
	String generate(String productCode, int product) throws GTPException;
	
	
	/**
	 * Maps a transaction type to the product code that generate and generateBatch expect. Callers
	 * must get the code here first, as the generate javadoc requires.
	 */
	public String getProductCodeForTransaction(String transactionType);
	
	/**
	 * Generate batch of product reference-id for the product based on the product code.
	 *
	 * @param productCode Code representing the product.
	 * @param productType the product type
	 * @param count The number of reference IDs to be generated
	 * @return a <code>Queue<String></code>
	 * @throws GTPException
	 */
	Queue<String> generateBatch(String productCode, int productType, int count) throws GTPException;

}
