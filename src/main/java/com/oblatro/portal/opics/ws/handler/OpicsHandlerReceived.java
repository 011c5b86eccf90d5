/*
 * Axis2 handler that writes the incoming SOAP envelope to the debug log and always returns
 * CONTINUE. The envelope is fetched and turned into a string only when debug logging is on.
 */
package com.oblatro.portal.opics.ws.handler;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.handlers.AbstractHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpicsHandlerReceived extends AbstractHandler {

	private static final Logger LOG = LoggerFactory.getLogger(OpicsHandlerReceived.class);
	public OpicsHandlerReceived() {
	}

	@Override
	public InvocationResponse invoke(MessageContext context) throws AxisFault {
		
		if ( LOG.isDebugEnabled()) {
			Object object = ( Object) context.getEnvelope();

			if (object != null) {
				LOG.debug(object.toString());
			}
		}

		// Returning CONTINUE lets the rest of the handler chain run.
		return InvocationResponse.CONTINUE;
	}
}
