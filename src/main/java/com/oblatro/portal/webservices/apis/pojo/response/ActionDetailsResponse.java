/*
 * Holds a list of ActionDetails. Under the default singleton scope, component scanning makes one
 * shared instance, so a list set on an injected copy is seen by every holder.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ActionDetailsResponse {

	private List<ActionDetails> actionDetailsList;

	/**
	 * @return the actionDetailsList
	 */
	public List<ActionDetails> getActionDetailsList() {
		return actionDetailsList;
	}

	/**
	 * @param actionDetailsList
	 *            the actionDetailsList to set
	 */
	public void setActionDetailsList(List<ActionDetails> actionDetailsList) {
		this.actionDetailsList = actionDetailsList;
	}

	/**
	 * The List prints each element through ActionDetails.toString.
	 */
	@Override
	public String toString() {
		return "actionDetailsResponse [actionDetailsList=" + actionDetailsList
				+ "]";
	}

}
