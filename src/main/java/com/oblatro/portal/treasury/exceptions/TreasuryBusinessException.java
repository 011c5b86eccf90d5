/*
 * Abstract base for treasury business errors. Subclasses must give both getMessage and an error
 * text for a language. The no-argument constructor passes the fixed text
 * "TreasuryBusinessException" as the message.
 */
package com.oblatro.portal.treasury.exceptions;

public abstract class TreasuryBusinessException extends TreasuryException
{
    public TreasuryBusinessException(Exception sourceException) {
		super(sourceException);
	}
    
    public TreasuryBusinessException() {
		super("TreasuryBusinessException");
	}
    
	public TreasuryBusinessException(String errorMessage) {
		super(errorMessage);
	}
	
	public abstract String getLocalizedErrors(String language);

	@Override
	public abstract String getMessage();
}
