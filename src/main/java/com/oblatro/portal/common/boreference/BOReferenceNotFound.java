/*
 * A GTPException subtype built from a message string alone.
 */
package com.oblatro.portal.common.boreference;

import com.oblatro.portal.common.tracer.GTPException;

public class BOReferenceNotFound extends GTPException {

	public BOReferenceNotFound(String s) {
		super(s);
	}
	
}
