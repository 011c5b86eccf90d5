/*
 * Exception for a method that has no implementation. Both constructors log at info level, and the
 * no-argument one uses a fixed default text.
 */
package com.oblatro.portal.common.tracer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MethodNotImplementedException extends GTPException
{
	private static final Logger LOG = LoggerFactory.getLogger(MethodNotImplementedException.class);

	public MethodNotImplementedException(String msg)
	{
		super(msg);
		LOG.info(msg);
	}

	public MethodNotImplementedException()
	{
		super("Method Not Yet Implemented");
		LOG.info("Method Not Yet Implemented");
	}
}
