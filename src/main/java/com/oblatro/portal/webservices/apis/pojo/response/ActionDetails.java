/*
 * Wraps a single string of supported actions, kept exactly as set; it is used as the element type
 * of ActionDetailsResponse's list.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class ActionDetails {

	private String supportedActions;

	/**
	 * @return the supportedActions
	 */
	public String getSupportedActions() {
		return supportedActions;
	}

	/**
	 * @param supportedActions
	 *            the supportedActions to set
	 */
	public void setSupportedActions(String supportedActions) {
		this.supportedActions = supportedActions;
	}

	@Override
	public String toString() {
		return "TransactionSupportedActionDetails [supportedActions="
				+ supportedActions + "]";
	}
	

}
