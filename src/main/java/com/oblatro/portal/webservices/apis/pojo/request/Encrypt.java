/*
 * msg is kept as given, and keys other than msg are kept by the parent class.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * Text to encrypt.
 */
public class Encrypt extends RestAPIRequestObjectData {

	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
