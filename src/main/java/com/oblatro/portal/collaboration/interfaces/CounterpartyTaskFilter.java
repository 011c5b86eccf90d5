/*
 * Forwards a task only when its type and assignee type are both "03" and its object data is
 * present and holds an old_inp_dttm field. Other tasks are dropped silently, and non-task objects
 * raise an InterfaceException.
 */
package com.oblatro.portal.collaboration.interfaces;

import com.oblatro.portal.collaboration.product.common.Task;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Filter only the counterparty tasks whose object data holds a previous
 * input date.
 *
 */
public class CounterpartyTaskFilter extends AbstractObjectProducer
		implements ObjectConsumer {

	/**
	 * Logger.
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(CounterpartyTaskFilter.class);

	/**
	 * {@inheritDoc}
	 */
	public void handle(final Object object) throws InterfaceException {
		if (object instanceof Task) {
			final Task task = (Task) object;

			// isNull is tested before getField, so the field lookup runs only on present object
			// data.
			if("03".equals(task.getType().toString())
					&& "03".equals(task.getAssignee_type().getValue())
					&& !task.getObjectData().isNull()
					&& task.getObjectData().getField("old_inp_dttm") != null)
			{
				fire(object);
			}
		} else 
		{
			String msg = new StringBuilder("The object: ").append(object)
					.append(" is not a Collaboration comment.").toString();
			LOG.error(msg);
			throw new InterfaceException(msg);
		}
	}

}
