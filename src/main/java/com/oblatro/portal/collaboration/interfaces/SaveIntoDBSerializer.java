/*
 * Saves each product file in its own database transaction, then passes every object, product file
 * or not, to the next consumer.
 */
package com.oblatro.portal.collaboration.interfaces;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.services.db.PoolBrokerService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaveIntoDBSerializer extends AbstractObjectProducer implements
		ObjectConsumer {

	/**
	 * Logger.
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(SaveIntoDBSerializer.class);

	/**
	 * {@inheritDoc}
	 */
	public void handle(final Object object) throws InterfaceException {
		try {
			if (object instanceof ProductFile) {
				PoolBrokerService.beginTransaction();
				((ProductFile) object).save();
				PoolBrokerService.commitTransaction();
			}
			
			// fire sits inside the try, so an exception from a later consumer also leads to
			// rollbackTransaction and an InterfaceException, even for objects that were never
			// saved.
			fire(object);
		} catch (Exception exc) {

			try {
				// A failed rollback is only logged, so the original exception is the one rethrown.
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error(
						"Save counterparty product file, unable to rollback transaction.", ee);
			}

			throw new InterfaceException("", exc);
		}
	}
}
