/*
 * Unchecked exception that logs its message at error level when it is constructed, even if it is
 * never thrown.
 */
package com.oblatro.portal.common.tracer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPSecurityException extends RuntimeException
{
	private static final Logger LOG = LoggerFactory.getLogger(GTPSecurityException.class);

	public GTPSecurityException(String message)
	{
		super(message);
		LOG.error(message);
	}
}
