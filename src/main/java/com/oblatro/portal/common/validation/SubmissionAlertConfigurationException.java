package com.oblatro.portal.common.validation;

import com.oblatro.portal.common.tracer.GTPException;

/**
 * Thrown when the submission alert configuration (the statuses by product) could not be read.
 */
public class SubmissionAlertConfigurationException extends GTPException
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param message description of the configuration that failed to load
	 */
	public SubmissionAlertConfigurationException(String message)
	{
		super(message);
	}
}
