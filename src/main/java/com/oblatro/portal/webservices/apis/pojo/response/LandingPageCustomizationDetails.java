/*
 * Plain bean with six text fields, each with its own getter and setter and no logic: identifier,
 * title, description, urlPath, imagePath and altText. Nothing here checks or defaults a value, so
 * a field that is never set reads back as null.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * One tile of the customised landing page.
 */
public class LandingPageCustomizationDetails {

	private String identifier;

	private String title;

	private String description;

	/**
	 * urlPath and imagePath are held exactly as given; no path is checked or resolved here.
	 */
	private String urlPath;

	private String imagePath;

	private String altText;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrlPath() {
		return urlPath;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getAltText() {
		return altText;
	}

	public void setAltText(String altText) {
		this.altText = altText;
	}
}
