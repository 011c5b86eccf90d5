package com.oblatro.portal.summit.common.connector;

import com.oblatro.portal.common.tracer.GTPException;

import java.util.Vector;

/**
 * Exception class for any error that may happen during communications with the ETK.  
 * 
 */
public class SummitException extends GTPException
{
	/**
	 * Stays null when the (String, Exception) constructor is used. The other constructors set an
	 * empty or a supplied list.
	 */
	Vector errorMsgList = null;


	public SummitException(String s)
	{
		super(s);
		errorMsgList = new Vector();
	}

	public SummitException(String s, Exception e)
	{
		super(s, e);
	}
	
	public SummitException(String s, Vector errorMsgList)
	{
		super(s);
		this.errorMsgList = errorMsgList;
	}

	/**
	 * May return null, so callers must check before iterating.
	 */
	public Vector getErrorMsgList()
	{
		return errorMsgList;
	}
}
