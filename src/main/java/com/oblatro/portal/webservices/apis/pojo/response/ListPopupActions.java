/*
 * Holds eleven text settings for one popup action button. Each setting is read and written through
 * a plain getter and setter pair, with no checks, defaults or conversion. Every field is a String,
 * hide and disable included, so any flag meaning is left to the code that reads them.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * One action button of a list popup, as configured for the list. A key missing from the
 * configuration leaves its field null.
 */
public class ListPopupActions {

	/**
	 * Fields start null and stay null until their setter runs, since no constructor fills them.
	 */
	private String actionName;

	private String buttonClass;

	private String url;

	private String actionType;

	private String label;

	private String localizationKey;

	private String name;

	private String styleClass;

	private String type;

	/**
	 * This is kept as text rather than a boolean, so null, empty and any other value are stored
	 * exactly as given; the reader decides how each is treated.
	 */
	private String hide;

	private String disable;

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getButtonClass() {
		return buttonClass;
	}

	public void setButtonClass(String buttonClass) {
		this.buttonClass = buttonClass;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLocalizationKey() {
		return localizationKey;
	}

	public void setLocalizationKey(String localizationKey) {
		this.localizationKey = localizationKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHide() {
		return hide;
	}

	public void setHide(String hide) {
		this.hide = hide;
	}

	public String getDisable() {
		return disable;
	}

	public void setDisable(String disable) {
		this.disable = disable;
	}
}
