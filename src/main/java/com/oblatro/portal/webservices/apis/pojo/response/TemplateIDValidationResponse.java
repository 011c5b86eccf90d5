/*
 * Reports whether a template id exists, as one boolean added to ResultData.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class TemplateIDValidationResponse extends ResultData {
	
	private boolean isTemplateIdExists;

	public TemplateIDValidationResponse() {
		super();
	}

	/**
	 * Assigns through the setter, so any logic later added to setIsTemplateIdExists also runs
	 * here; the no-arg constructor leaves the flag false.
	 */
	public TemplateIDValidationResponse(boolean isTemplateIdExists) {
		super();
		this.setIsTemplateIdExists(isTemplateIdExists);
	}

	public boolean getIsTemplateIdExists() {
		return isTemplateIdExists;
	}

	public void setIsTemplateIdExists(boolean isTemplateIdExists) {
		this.isTemplateIdExists = isTemplateIdExists;
	}
}
