package com.oblatro.portal.common.tracer;

import org.apache.turbine.util.RunData;

/**
 * A specialized {@link AuditItem} for tokens that are auto forwarded
 */
public class AutoForwardAuditItem extends AuditItem {

	/**
	 * Always get field value
	 * 
	 * @see AuditItem#getAuditItem_Id1()
	 */
	@Override
	public String getAuditItem_Id1() {
		// Returns what is already stored in the field rather than reading another object.
		return getItem_id1().getValue();
	}

	/**
	 * Always get field value
	 * 
	 * @see AuditItem#getAuditItem_Id2()
	 */
	@Override
	public String getAuditItem_Id2() {
		return getItem_id2().getValue();
	}

	/**
	 * Always get field value
	 * 
	 * @see AuditItem#getAuditText(RunData)
	 */
	@Override
	public String getAuditText(RunData data) {
		return getContext().getValue();
	}

	/**
	 * Always returns "31"
	 * 
	 * @see AuditItem#getAuditType()
	 */
	@Override
	public String getAuditType() {
		// Overrides the "24" returned by AuditItem.
		return "31"; /* A token auto forwarded */
	}

}
