package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Saves the objects of a liquidity back office message (the sweep agreement of an LMS_BANK_STRUCT_* message, its
 * instructions, the schedule of an LMS_BANK_SCHEDULE_* message), as the document parser hands them one by one: each
 * replaces the stored row of its keys (BulkObject.saveIntoDB), so a created, modified or suspended agreement is kept
 * as last sent. Then hands the object on.
 */
public class LiquiditySerializer extends AbstractObjectProducer implements ObjectConsumer {

	private static final Logger LOG = LoggerFactory.getLogger(LiquiditySerializer.class);

	@Override
	public void handle(Object object) throws InterfaceException {
		if (object instanceof BulkObject) {
			try {
				((BulkObject) object).saveIntoDB();
				LOG.info("Liquidity serializer: saved into " + ((BulkObject) object).getDatabaseTableName());
			} catch (GTPException e) {
				throw new InterfaceException(e);
			}
		}
		fire(object);
	}
}
