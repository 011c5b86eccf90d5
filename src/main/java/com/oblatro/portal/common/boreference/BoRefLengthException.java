package com.oblatro.portal.common.boreference;

import com.oblatro.portal.common.tracer.GTPException;

public class BoRefLengthException extends GTPException 
{
	/**
	 * Stays null unless setReference is called; the constructors never set it.
	 */
	private String reference;

	/**
	 * @param cause
	 */
	public BoRefLengthException(Exception cause)
	{
		super(cause);
	}

	public BoRefLengthException(String s) 
	{
		super(s);
	}
	
	/**
	 * @return the reference
	 */
	public String getReference() 
	{
		return reference;
	}
	
	/**
	 * @param reference the reference to set
	 */
	public void setReference(String reference) 
	{
		this.reference = reference;
	}
}
