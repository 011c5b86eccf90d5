/*
 * Payload with three password strings: password, changepassword and confirmpassword. Each must
 * contain non-whitespace text. The constraints only check that each value is present, and nothing
 * in this class compares the values with one another.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

public class ChangePassword extends RestAPIRequestObjectData {
	
	@NotBlank
	@NotNull
	@NotEmpty
	private String password;

	@NotBlank
	@NotNull
	@NotEmpty
	private String changepassword;
	
	@NotBlank
	@NotNull
	@NotEmpty
	private String confirmpassword;
	
	
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getChangepassword() {
		return changepassword;
	}
	public void setChangepassword(String changepassword) {
		this.changepassword = changepassword;
	}
	
	public String getConfirmpassword() {
		return confirmpassword;
	}
	public void setConfirmpassword(String confirmpassword) {
		this.confirmpassword = confirmpassword;
	}


}
