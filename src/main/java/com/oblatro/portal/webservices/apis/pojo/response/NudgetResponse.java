/*
 * Wraps a list of Nudgets, and Spring registers it as a bean. A null nudgetList is left out of the
 * JSON, and toString prints the list through each element's toString.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class NudgetResponse {

	@JsonInclude(value=JsonInclude.Include.NON_NULL)
	private List<Nudgets> nudgetList;

	public List<Nudgets> getNudgetList() {
		return nudgetList;
	}

	public void setNudgetList(List<Nudgets> nudgetList) {
		this.nudgetList = nudgetList;
	}

	@Override
	public String toString() {
		return new StringBuilder("NudgetResponse [nudgetList=").append(nudgetList).append("]").toString();
	}
	
	
}
