package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.Map;

/**
 * This class maps to response data holding the client side encryption keys
 */
public class ClientSideEncryptionKeysResponse extends ResultData {

	/** Store encryption keys. */
	private Map keys;

	/**
	 * @return the keys
	 */
	public Map getKeys() {
		// The raw Map fixes no key or value types, so callers must cast what they read. The map is
		// returned as held, not copied.
		return keys;
	}

	/**
	 * @param keys the keys to set
	 */
	public void setKeys(final Map keys) {
		this.keys = keys;
	}


}
