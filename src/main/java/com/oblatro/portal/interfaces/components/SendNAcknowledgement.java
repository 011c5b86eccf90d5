/*
 * Picks which object to forward by reading two environment entries. The processing object content
 * is preferred when it is a String containing "fx_tnx_record", and the processing object is used
 * otherwise; when neither applies, the incoming object is fired unchanged.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SendNAcknowledgement extends AbstractObjectProducer implements
		ObjectConsumer {

	private static final Log LOG = LogFactory
			.getLog(SendNAcknowledgement.class);

	public void handle(Object object) throws InterfaceException {

		LOG.info(new StringBuilder().append(SendNAcknowledgement.class)
				.append("Inside handle() method").toString());

		// Either entry being non-null is enough to enter, and a null environment skips straight to
		// firing the original object.
		if (getEnvironment() != null
				&& (getEnvironment().getEntry(
						"interface_processing_object") != null || getEnvironment()
						.getEntry("interface_processing_object_content") != null)) {
			
			if (getEnvironment().getEntry("interface_processing_object_content") instanceof String
					&& ((String) getEnvironment()
							.getEntry("interface_processing_object_content")).
						contains("fx_tnx_record")) {
				object = getEnvironment().getEntry("interface_processing_object_content");
				LOG.info("about to send NACK to Treasury back office");
			} else if (getEnvironment().getEntry("interface_processing_object") instanceof Object) {
				object = getEnvironment().getEntry("interface_processing_object");
				LOG.info("about to send FSCM Program Creation Response to back office.");
			} else {
				// Reached when only the content entry is set but it is not a String containing
				// "fx_tnx_record".
				LOG.info("Product is not an instance of String or Object");
			}
		} else {
			LOG.info("interface_processing_object doesn't exist in the Environment");
		}

		// Exactly one object is fired on every path.
		fire(object);
	}
}
