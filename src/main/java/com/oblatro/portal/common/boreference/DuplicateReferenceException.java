package com.oblatro.portal.common.boreference;

import com.oblatro.portal.common.tracer.GTPException;

/**
 * Extends GTPException, so a catch block for it must come before a GTPException catch.
 */
public class DuplicateReferenceException extends GTPException 
{
	/**
	 * Stays null unless setReference is called; the constructors never set it.
	 */
	private String reference;

	/**
	 * @param cause
	 */
	public DuplicateReferenceException(Exception cause)
	{
		super(cause);
	}

	public DuplicateReferenceException(String s) 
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
