package com.oblatro.portal.common.currency;

/**
 * Checked exception, so callers must catch or declare it; the message goes to Exception unchanged.
 */
public class UnknownCurrencyException extends Exception
{
	/** Creates a new instance of UnknownCurrencyException */
	public UnknownCurrencyException(String message) 
	{
		super(message);
	}

}
