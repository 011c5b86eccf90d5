package com.oblatro.portal.interfaces.components.payment;

/**
 * This enum contains the constants for API
 */
public enum APIConstants {

	/**
	 * Constant names are used through toString() as environment entry keys. For example,
	 * OpenApiHandler reads the URL under "API_FFC_URL".
	 */
	API_BASE_URL,

	API_CLIENT_ID,

	API_CLIENT_SECRET_KEY,

	API_FFC_URL,
	
	REST_ENDPOINT;

}
