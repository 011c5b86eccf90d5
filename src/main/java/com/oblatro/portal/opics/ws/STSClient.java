package com.oblatro.portal.opics.ws;

import org.apache.axis2.context.ConfigurationContext;
import org.apache.rahas.TrustException;

/**
 * Security token service client of the OPICS web services. It negotiates the token that the
 * MBRE stub signs its requests with; the request, the options and the policies are those of the
 * Rampart trust client it extends.
 */
public class STSClient extends org.apache.rahas.client.STSClient {

	/**
	 * @param configCtx the Axis2 configuration context of the OPICS client (axis2-opics.xml)
	 * @throws TrustException if the trust client cannot be set up on that context
	 */
	public STSClient(ConfigurationContext configCtx) throws TrustException {
		super(configCtx);
	}
}
