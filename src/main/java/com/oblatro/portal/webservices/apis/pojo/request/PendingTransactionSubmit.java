/*
 * Submit payload for pending transactions. autoForward, listKeys, reauthOtpResponse and token are
 * required through stacked @NotNull, @NotBlank and @NotEmpty, while returnComments has no
 * constraint.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

public class PendingTransactionSubmit extends RestAPIRequestObjectData {
    
    @NotNull
    @NotBlank
    @NotEmpty
    private String autoForward;
    public String getAutoForward() {
        return autoForward;
    }
    public void setAutoForward(String autoForward) {
        this.autoForward = autoForward;
    }
    
    @NotNull
    @NotBlank
    @NotEmpty
    private String listKeys;
    public String getListKeys() {
        return listKeys;
    }
    public void setListKeys(String listKeys) {
        this.listKeys = listKeys;
    }
    
    @NotNull
    @NotBlank
    @NotEmpty
    private String reauthOtpResponse;
    public String getReauthOtpResponse() {
        return reauthOtpResponse;
    }
    public void setReauthOtpResponse(String reauthOtpResponse) {
        this.reauthOtpResponse = reauthOtpResponse;
    }
    
    @NotNull
    @NotBlank
    @NotEmpty
    private String token;
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    
    /**
     * No constraint here, so null or empty comments validate, unlike the required field of the
     * same name in PendingTransactionReturn.
     */
    private String returnComments;
    public String getReturnComments() {
        return returnComments;
    }
    public void setReturnComments(String returnComments) {
        this.returnComments = returnComments;
    }
    
    
}
