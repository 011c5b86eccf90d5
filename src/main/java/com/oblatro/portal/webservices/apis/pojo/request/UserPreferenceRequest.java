/*
 * Holds one preference name and its value on top of the shared BaseRequest fields. Because a
 * second constructor is declared, the explicit empty constructor is what still lets a no-argument
 * instantiate-then-set path, such as Jackson's, build it.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

public class UserPreferenceRequest extends BaseRequest {
    
	private String userPreference;
	private String userPreferenceValue;
	public UserPreferenceRequest(){
		
	}
	
	/**
	 * Sets both values at once; BaseRequest fields are left to its own no-argument constructor.
	 */
	public UserPreferenceRequest(String userPreference,
			String userPreferenceValue) {
		this.userPreference  = userPreference;
		this.userPreferenceValue = userPreferenceValue;
	}

	public String getUserPreference() {
		return userPreference;
	}

	public void setUserPreference(String userPreference) {
		this.userPreference = userPreference;
	}

	public String getUserPreferenceValue() {
		return userPreferenceValue;
	}

	public void setUserPreferenceValue(String userPreferenceValue) {
		this.userPreferenceValue = userPreferenceValue;
	}
}
