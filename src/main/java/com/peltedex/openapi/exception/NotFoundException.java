package com.peltedex.openapi.exception;

/**
 * The Class NotFoundException.
 */
public class NotFoundException extends ApiException {
	
	/** The code. */
	int code;

	/**
	 * Instantiates a new not found exception.
	 *
	 * @param code the code
	 * @param msg the msg
	 */
	public NotFoundException(int code, String msg) {
		// The code is kept here, because the ApiException constructor drops it.
		super(code, msg);
		this.code = code;
	}
}
