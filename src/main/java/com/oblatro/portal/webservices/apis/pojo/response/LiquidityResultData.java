/*
 * Reads the JSON keys success and resp_code as strings. LiquiditySweepFeatureResponse extends it,
 * so both keys appear on that response too.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LiquidityResultData {

    @JsonProperty("success")
    private String success;

    @JsonProperty("resp_code")
    private String resp_code;
    
    public String getSuccess() {
        return success;
    }
    public void setSuccess(String success) {
        this.success = success;
    }
    public String getResp_code() {
        return resp_code;
    }
    public void setResp_code(String resp_code) {
        this.resp_code = resp_code;
    }
}
