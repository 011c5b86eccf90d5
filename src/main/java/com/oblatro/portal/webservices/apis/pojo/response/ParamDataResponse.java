/*
 * Wraps a list of parameter data entries, stored as given, which stays null until the setter is
 * called.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.List;

public class ParamDataResponse {
	
	private List<ParamDataResponseList>  paramDataList;

	public List<ParamDataResponseList> getParamDataList() {
		return paramDataList;
	}

	public void setParamDataList(List<ParamDataResponseList> paramDataList) {
		this.paramDataList = paramDataList;
	}

	@Override
	public String toString() {
		// The list's own toString renders the entries, or null when unset.
		return new StringBuilder("ParamDataResponse [")
				.append("paramDataList=").append(this.paramDataList)
				.append("]").toString();
	}	

}
