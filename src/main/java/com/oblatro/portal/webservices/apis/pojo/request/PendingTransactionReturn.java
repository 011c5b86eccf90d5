/*
 * Return payload whose four strings are all required, since each field stacks @NotBlank, @NotNull
 * and @NotEmpty. A null value fails @NotNull. An all-space value such as "  " passes @NotNull and
 * @NotEmpty but fails @NotBlank, which trims whitespace before checking.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

public class PendingTransactionReturn extends RestAPIRequestObjectData {
    @NotBlank
	@NotNull
    @NotEmpty
    private String reauthOtpResponse;
    public String getReauthOtpResponse() {return reauthOtpResponse;}
    public void setReauthOtpResponse(String reauthOtpResponse) {this.reauthOtpResponse = reauthOtpResponse;}
    
    @NotBlank
  	@NotNull
    @NotEmpty
    private String listKeys;
    public String getListKeys() {return listKeys;}
    public void setListKeys(String listKeys) {this.listKeys = listKeys;}
    
    /**
     * Here returnComments is mandatory, whereas the field of the same name in
     * PendingTransactionSubmit has no constraint, so the same comment text can be valid on submit
     * and invalid on return.
     */
    @NotBlank
   	@NotNull
    @NotEmpty
    private String returnComments;
    public String getReturnComments() {return returnComments;}
    public void setReturnComments(String returnComments) {this.returnComments = returnComments;}
    
    @NotBlank
   	@NotNull
    @NotEmpty
    private String token;
    public String getToken() {return token;}
    public void setToken(String token) {this.token = token;}
}
