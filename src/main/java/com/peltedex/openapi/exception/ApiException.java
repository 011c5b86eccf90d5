package com.peltedex.openapi.exception;

/**
 * The Class ApiException.
 * 
 */
public class ApiException extends Exception {
	private static final long serialVersionUID = -1212121212L;
	
	/**
	 * Instantiates a new apI exception.
	 *
	 * @param code the code
	 * @param msg the msg
	 */
	public ApiException(int code, String msg) {
		super(msg);
	}
}
