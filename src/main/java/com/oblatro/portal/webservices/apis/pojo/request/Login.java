/*
 * Plain data holder extending RestAPIRequestObjectData, filled by Jackson from a JSON body through
 * its getters and setters. Every field is optional and stays null when its key is absent.
 * tandCflag alone is bound under a renamed key.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Login extends RestAPIRequestObjectData {

private String mode;
/**
 * The JSON key is all lower case, so a body that spells it "tandCflag", as the accessor names
 * suggest, does not bind to this field.
 */
@JsonProperty("tandcflag")
private Boolean tandCflag;
private String newPasswordValue;
private String newPasswordConfirm;
private String newUserName;

private String phone;

private String email;

private String password;
private String nextScreen;
private String preferredMode;

/**
 * The explicit null matches the default for an unset field, so a body without a captcha key leaves
 * it null.
 */
private String captcha = null;

public String getPreferredMode() {
	return preferredMode;
}



public void setPreferredMode(String preferredMode) {
	this.preferredMode = preferredMode;
}



public String getNextScreen() {
	return nextScreen;
}



public void setNextScreen(String nextScreen) {
	this.nextScreen = nextScreen;
}



public String getNewUserName() {
	return newUserName;
}



public void setNewUserName(String newUserName) {
	this.newUserName = newUserName;
}



public String getPhone() {
	return phone;
}



public void setPhone(String phone) {
	this.phone = phone;
}



public String getEmail() {
	return email;
}



public void setEmail(String email) {
	this.email = email;
}



public String getPassword() {
	return password;
}



public void setPassword(String password) {
	this.password = password;
}



public String getNewPasswordConfirm() {
	return newPasswordConfirm;
}



public void setNewPasswordConfirm(String newPasswordConfirm) {
	this.newPasswordConfirm = newPasswordConfirm;
}



public String getNewPasswordValue() {
	return newPasswordValue;
}



public void setNewPasswordValue(String newPasswordValue) {
	this.newPasswordValue = newPasswordValue;
}



public Boolean getTandCflag() {
	return tandCflag;
}



public void setTandCflag(Boolean tandCflag) {
	this.tandCflag = tandCflag;
}



public String getMode() {
	return mode;
}



public void setMode(String mode) {
	this.mode = mode;
}



public String getCaptcha() {
	return captcha;
}



public void setCaptcha(String captcha) {
	this.captcha = captcha;
}

}
