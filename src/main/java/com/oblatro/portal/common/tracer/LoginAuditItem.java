/*
 * Audit item for logins. Its identifiers and text come from the values of inherited fields, and
 * its type is a fixed code.
 */
package com.oblatro.portal.common.tracer;

import org.apache.turbine.util.RunData;

public class LoginAuditItem extends AuditItem
{
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.tracer.AuditItem#getAuditItem_Id1()
	 */
	@Override
	public String getAuditItem_Id1()
	{
		return getItem_id1().getValue();
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.tracer.AuditItem#getAuditItem_Id2()
	 */
	@Override
	public String getAuditItem_Id2()
	{
		return getItem_id2().getValue();
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.tracer.AuditItem#getAuditText(org.apache.turbine.util.RunData)
	 */
	@Override
	public String getAuditText(RunData data)
	{
		// The RunData argument is not consulted; the text is the inherited context field's value.
		return getContext().getValue();
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.tracer.AuditItem#getAuditType()
	 */
	@Override
	public String getAuditType()
	{
		// The same constant is returned for every instance, whatever the item's field values.
		return "02";
	}

}
