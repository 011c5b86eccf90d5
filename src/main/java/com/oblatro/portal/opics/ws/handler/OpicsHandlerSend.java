/*
 * Axis2 handler that writes the outgoing SOAP envelope to the debug log and then continues the
 * chain. The envelope is serialized only when debug logging is enabled.
 */
package com.oblatro.portal.opics.ws.handler;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.handlers.AbstractHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpicsHandlerSend extends AbstractHandler {

	private static final Logger LOG = LoggerFactory.getLogger(OpicsHandlerSend.class);

	@Override
	public InvocationResponse invoke(MessageContext context) throws AxisFault {
		
		if ( LOG.isDebugEnabled()) {
			Object object = ( Object) context.getEnvelope();

			if (object != null) {
				LOG.debug(object.toString());
			}
		}

		return InvocationResponse.CONTINUE;
	}
}
