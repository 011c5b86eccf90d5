package com.oblatro.portal.common.tracer;

import org.apache.turbine.util.RunData;

/** A Class implementing this interface can be audited */
public interface Auditable {

	/** Retrieves the field value for the first item id */
	String getAuditItem_Id1();

	/** Retrieves the field value for the second item id */
	String getAuditItem_Id2();

	/** Retrieves the product code related to this audit item */
	String getAuditProduct_code();

	/**
	 * Retrieves the text of an audit item (typically copy of this item)
	 * 
	 * @param data
	 *            RunData interface, used to retrieve language info
	 */
	String getAuditText(RunData data);

	/**
	 * Retrieves the audit type
	 * 
	 * @return the type of the object
	 */
	String getAuditType();

}
