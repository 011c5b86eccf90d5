/*
 * Carries a list of per-bank LargeParamBankData entries on top of the ResultData response base.
 * The list starts empty, and @JsonProperty pins its JSON name to largeParamBankDatas, so renaming
 * the accessors does not change the key.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

import java.util.LinkedList;
import java.util.List;

public class LargeParamDataResponse extends ResultData{
	
	@JsonProperty("largeParamBankDatas")
	private List<LargeParamBankData> largeParamBankDatas ;
	
	public LargeParamDataResponse() {
		this.largeParamBankDatas = new LinkedList<>();
	}

	public List<LargeParamBankData> getLargeParamBankDatas() {
		return largeParamBankDatas;
	}

	public void setLargeParamBankDatas(List<LargeParamBankData> largeParamBankDatas) {
		this.largeParamBankDatas = largeParamBankDatas;
	}
	
	

}
