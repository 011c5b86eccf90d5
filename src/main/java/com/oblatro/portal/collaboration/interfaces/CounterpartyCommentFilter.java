/*
 * Passes a comment on only when its task exists and has both type and assignee type equal to "03".
 * The task is reloaded from the database by the comment's task_id for every comment handled.
 * Comments that fail the check are dropped without error.
 */
package com.oblatro.portal.collaboration.interfaces;

import com.oblatro.portal.collaboration.product.common.Comment;
import com.oblatro.portal.collaboration.product.common.Task;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CounterpartyCommentFilter extends AbstractObjectProducer
		implements ObjectConsumer {

	/**
	 * Logger.
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(CounterpartyCommentFilter.class);

	/**
	 * {@inheritDoc}
	 */
	public void handle(final Object object) throws InterfaceException {
		if (object instanceof Comment) {
			final Comment comment = (Comment) object;

			try {
				// Check whether the task belongs to the counterparty
				final Task task = new Task();

				BulkReferencesSet referencesSet = new BulkReferencesSet()
						.add(new BulkReference("task_id", comment.getTask_id().getStringValue()));

				// retrieveFromDB fills this Task and returns whether a row matched. When it
				// returns false, the && skips the type checks.
				boolean found = task.retrieveFromDB(referencesSet);

				if(found && "03".equals(task.getType().toString())&&
						"03".equals(task.getAssignee_type().getValue()))
				{
					fire(object);
				}
			} catch (GTPException exc) {
				// A database error becomes an InterfaceException with an empty message and the
				// GTPException as its cause.
				throw new InterfaceException("", exc);
			}

		} else {
			String msg = new StringBuilder("The object: ").append(object)
					.append(" is not a Collaboration comment.").toString();
			LOG.error(msg);
			throw new InterfaceException(msg);
		}
	}

}
