package com.oblatro.portal.report.value;

import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;

/**
 * Class CodeValue:
 * A value which represents a business code
 * 
 * 
 */
public class CodeValue extends Value
{

	public static final String CODE = "code";
	
	private String value;

	/**
	 * Creates a code value.
	 */
	public CodeValue(String value)
	{
		this.value = value;
	}
	
	/**
	 * This allows objects to be constructed uninitialised. Useful for when an
	 * operator will set it later.
	 *  
	 */
	CodeValue(){}
	

	public void fromString(
		String string)
	{
		value = string;
	}

	public String getXMLTag()
	{
		return CODE;
	}

	/**
	 * Returns the business code's translated value rather than the stored raw code.
	 */
	public String toString()
	{
		return BusinessCodesResourceProvider.getValueOfBusinessCode(value);
	}
}
