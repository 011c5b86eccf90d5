/*
 * Wraps a list of IncotermsDetails for a response; the list is stored as given, and toString
 * prints each element through its own toString.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.List;

public class IncotermResponse {
	private List<IncotermsDetails> incotermDetailsList;

	public List<IncotermsDetails> getIncotermDetailsList() {
		return incotermDetailsList;
	}

	public void setIncotermDetailsList(final List<IncotermsDetails> incotermDetailsList) {
		this.incotermDetailsList = incotermDetailsList;
	}

	@Override
	public String toString() {
		return "IncotermResponse [incotermDetailsList=" + incotermDetailsList + "]";
	}

}
