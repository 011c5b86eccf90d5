/*
 * Extends ResultData with a single transaction id string used in JSON responses.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

public class TnxIdGeneratorResponseData extends ResultData {
	/**
	 * Written to JSON as "tnxId"; when reading, the alias also accepts "tnx_id".
	 */
	@JsonProperty("tnxId")
	@JsonAlias({
        "tnx_id"
    })
	private String tnx_id = null;

	public String getTnx_id() {
		return tnx_id;
	}

	public void setTnx_id(String tnx_id) {
		this.tnx_id = tnx_id;
	}

}
