package com.oblatro.portal.common.tracer;

/**
 * Thrown when something is wrong with the index operation. 
 */
public class IndexOperationException extends GTPException
{
	/**
	 * Carries the underlying cause with the message and logs nothing itself.
	 */
	public IndexOperationException(String message, Exception exception)
	{
		super(message, exception);
	}
}
