package com.peltedex.portal.openapi.exceptions;

/**
 * Raised when the version tag (If-Match header) of a request does not match the current version
 * of the resource. It carries the error code, the name of the header or field that was checked
 * and the value that was sent.
 */
public class CommonEtagException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String errorCode;

	private final String fieldName;

	private final Object fieldValue;

	public CommonEtagException(String errorCode, String fieldName, Object fieldValue) {
		super(errorCode);
		this.errorCode = errorCode;
		this.fieldName = fieldName;
		this.fieldValue = fieldValue;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getFieldName() {
		return fieldName;
	}

	public Object getFieldValue() {
		return fieldValue;
	}
}
