/*
 * Request body carrying reauthentication input: an action, an authorised flag, a reference key, a
 * map of configuration parameters and a Hashtable of credentials. Each setter stores the object it
 * is given without copying it.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import java.util.Hashtable;
import java.util.Map;

public class ReauthenticateRequest {
	
	private String action;
	private boolean authorised;
	private String referenceKey;
	private Map<String, String> reauthConfigParams;
	/**
	 * Because this is a Hashtable, it rejects null keys and null values.
	 */
	private Hashtable<String, String> reauthCredentials;

	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public boolean isAuthorised() {
		return authorised;
	}
	public void setAuthorised(boolean authorised) {
		this.authorised = authorised;
	}
	public String getReferenceKey() {
		return referenceKey;
	}
	public void setReferenceKey(String referenceKey) {
		this.referenceKey = referenceKey;
	}
	public Map<String, String> getReauthConfigParams() {
		return reauthConfigParams;
	}
	public void setReauthConfigParams(Map<String, String> reauthConfigParams) {
		// The caller's map itself is kept, so a later change made through either reference is seen
		// by both.
		this.reauthConfigParams = reauthConfigParams;
	}
	public Hashtable<String, String> getReauthCredentials() {
		return reauthCredentials;
	}
	public void setReauthCredentials(Hashtable<String, String> reauthCredentials) {
		this.reauthCredentials = reauthCredentials;
	}
	
}
