/*
 * Checked exception carrying only a message about a missing rate.
 */
package com.oblatro.portal.common.currency;

public class RateNotFoundException extends Exception{
	public RateNotFoundException(String msg){
		super(msg);
	}
}
