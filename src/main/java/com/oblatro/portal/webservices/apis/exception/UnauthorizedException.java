/*
 * GTPException subtype that can also carry a message key and one message argument. Both stay null
 * when it is built from the message alone, and setters can change them after construction.
 */
package com.oblatro.portal.webservices.apis.exception;

import com.oblatro.portal.common.tracer.GTPException;

public class UnauthorizedException extends GTPException {
	
	private String messageKey;
	private String messageArg;


	public UnauthorizedException(String message) { 
		super(message);
	}
	
	public UnauthorizedException(String msg,String messageKey,String messageArg) {
		super(msg);
		this.messageKey = messageKey;
		this.messageArg = messageArg;
	}
	
	public String getMessageKey() {
		return messageKey;
	}

	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}

	public String getMessageArg() {
		return messageArg;
	}

	public void setMessageArg(String messageArg) {
		this.messageArg = messageArg;
	}
	
}
