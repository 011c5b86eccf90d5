/*
 * Unchecked exception that logs its message at error level when it is constructed, whether or not
 * it is thrown.
 */
package com.oblatro.portal.common.tracer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPRuntimeException extends RuntimeException
{
	private static final Logger LOG = LoggerFactory.getLogger(GTPRuntimeException.class);

	public GTPRuntimeException(String message)
	{
		super(message);
		LOG.error(message);
	}
}
