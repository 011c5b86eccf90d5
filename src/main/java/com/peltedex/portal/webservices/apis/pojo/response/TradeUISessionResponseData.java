/*
 * Extends ResultData with the signed-in user's names, id, e-mail and log-in and with the company's
 * details, as plain fields filled through setters. The @JsonProperty on each getter fixes the JSON
 * key the value is written under, so renaming a Java field or getter leaves the key unchanged. The
 * two underscored properties keep their underscores in JSON, as they have in Java.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * TradeUISessionResponseData: the session's user and company as AngularResourceAction answers them (the user's names,
 * id, e-mail and log-in, the company's short name, name and e-mail, the number of the user's entities and the entity's
 * short name when there is one).
 */
public class TradeUISessionResponseData extends com.oblatro.portal.webservices.apis.pojo.response.ResultData {

	private String userFirstName;

	private String userLastName;

	private String userId;

	private String userEmail;

	private String username;

	private String companyAbbvName;

	private String companyName;

	private String companyEmail;

	/**
	 * Boxed as an Integer, so the count can be left null and told apart from zero.
	 */
	private Integer user_entities;

	private String entity_name;

	/**
	 * The setter below has no annotation; when reading JSON, Jackson joins it to this property
	 * because both give the same name.
	 */
	@JsonProperty("userFirstName")
	public String getUserFirstName() {
		return userFirstName;
	}

	public void setUserFirstName(String userFirstName) {
		this.userFirstName = userFirstName;
	}

	@JsonProperty("userLastName")
	public String getUserLastName() {
		return userLastName;
	}

	public void setUserLastName(String userLastName) {
		this.userLastName = userLastName;
	}

	@JsonProperty("userId")
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@JsonProperty("userEmail")
	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	@JsonProperty("username")
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@JsonProperty("companyAbbvName")
	public String getCompanyAbbvName() {
		return companyAbbvName;
	}

	public void setCompanyAbbvName(String companyAbbvName) {
		this.companyAbbvName = companyAbbvName;
	}

	@JsonProperty("companyName")
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	@JsonProperty("companyEmail")
	public String getCompanyEmail() {
		return companyEmail;
	}

	public void setCompanyEmail(String companyEmail) {
		this.companyEmail = companyEmail;
	}

	/**
	 * The key keeps its underscore, unlike the camel-case keys above, so clients read
	 * user_entities exactly as spelled.
	 */
	@JsonProperty("user_entities")
	public Integer getUser_entities() {
		return user_entities;
	}

	public void setUser_entities(Integer user_entities) {
		this.user_entities = user_entities;
	}

	@JsonProperty("entity_name")
	public String getEntity_name() {
		return entity_name;
	}

	public void setEntity_name(String entity_name) {
		this.entity_name = entity_name;
	}
}
