/*
 * Declares one method that takes a string-keyed map and may throw GTPException.
 */
package com.oblatro.portal.common.bulk;

import com.oblatro.portal.common.tracer.GTPException;

import java.util.Map;

public interface BulkObjectHolder {
	public void fillFileWith(Map<String, Object> theMap) throws GTPException;
}
