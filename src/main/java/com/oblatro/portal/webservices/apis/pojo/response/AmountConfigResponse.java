package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.HashMap;

public class AmountConfigResponse {
	
	/**
	 * Package-private and starts as an empty map, so a fresh instance returns an empty map rather
	 * than null.
	 */
	HashMap<String, String> amountConfigMap = new HashMap<String, String>();

	/**
	 * @return the amountConfigMap
	 */
	public HashMap<String, String> getAmountConfigMap() {
		return amountConfigMap;
	}

	/**
	 * @param hashMap
	 *            the amountConfigMap to set
	 */
	public void setAmountConfigMap(HashMap<String, String> hashMap) {
		// Replaces the default map by reference; later changes the caller makes to it show
		// through.
		this.amountConfigMap = hashMap;
	}

	/**
	 * This method used to show this class's details
	 * 
	 * @return String this class's details
	 */
	@Override
	public String toString() {
		return "AmountConfigResponse [amountConfigMap=" + amountConfigMap + "]";
	}

}
