/*
 * Result payload holding a list of CodeData on top of ResultData; it starts as an empty LinkedList
 * and is replaced wholesale by the setter.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.peltedex.portal.webservices.apis.pojo.CodeData;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

import java.util.LinkedList;
import java.util.List;

public class CodeDataResponse extends ResultData {

	private List<CodeData> codeData = new LinkedList<>();

	public List<CodeData> getCodeData() {
		return codeData;
	}

	public void setCodeData(List<CodeData> codeData) {
		this.codeData = codeData;
	}

}
