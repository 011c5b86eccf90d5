package com.oblatro.portal.common.tracer;

import org.apache.turbine.util.RunData;

/**
 * Audit context of an event that is not tied to a business object: the audited item is named by
 * two identifiers and the audit text is given as it is.
 */
public class GenericAuditContext extends GenericAuditItem
{
	/**
	 * Builds the audit context of an event.
	 *
	 * @param itemId1 first identifier of the audited item (for example a login)
	 * @param itemId2 second identifier of the audited item (for example a company abbreviation)
	 * @param text the audit text
	 * @param type the audit type code (N087)
	 * @param data the request the event belongs to; the text is already built, so it is not read
	 * @return the auditable context
	 */
	public static GenericAuditContext getGenericAuditContext(final String itemId1, final String itemId2,
			final String text, final String type, final RunData data)
	{
		final GenericAuditContext context = new GenericAuditContext();
		context.getItem_id1().setValue(itemId1);
		context.getItem_id2().setValue(itemId2);
		context.getType().setValue(type);
		context.getContext().setValue(text);
		return context;
	}

	/**
	 * The audit type is the one the context was built with.
	 *
	 * @see com.oblatro.portal.common.tracer.AuditItem#getAuditType()
	 */
	@Override
	public String getAuditType()
	{
		return getType().getValue();
	}
}
