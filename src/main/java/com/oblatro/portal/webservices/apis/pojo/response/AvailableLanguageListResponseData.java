package com.oblatro.portal.webservices.apis.pojo.response;

public class AvailableLanguageListResponseData extends ResultData {

	/**
	 * languages holds AvailableLanguages entries, while language is a single AvailableLanguage, a
	 * different type. The two fields are set independently.
	 */
	private AvailableLanguages[] languages;
	private AvailableLanguage language;

	/**
	 * @return the languages
	 */
	public AvailableLanguages[] getLanguages() {
		return languages;
	}

	/**
	 * @param languages the languages to set
	 */
	public void setLanguages(AvailableLanguages[] languages) {
		this.languages = languages;
	}
	

	/**
	 * @return the language
	 */
	public AvailableLanguage getLanguage() {
		return language;
	}

	/**
	 * @param language the language to set
	 */
	public void setLanguage(AvailableLanguage language) {
		this.language = language;
	}

}
