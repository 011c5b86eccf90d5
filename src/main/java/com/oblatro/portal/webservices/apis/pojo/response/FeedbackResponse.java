/*
 * Carries one feedback entry between JSON and Java: when it was given, the rating, the text and
 * location, and the user, product, sub product and transaction type it concerns. The snake_case
 * JSON keys map onto the camelCase fields through JsonProperty, while rating, feedback and
 * location keep their field names as keys.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One feedback entry returned by the feedback interface, with the keys the feedback is saved
 * under.
 */
public class FeedbackResponse {

	@JsonProperty("feedback_time")
	private String feedbackTime;

	/**
	 * Integer rather than int, so an entry with no rating stays null instead of becoming 0.
	 */
	private Integer rating;

	private String feedback;

	private String location;

	@JsonProperty("user_id")
	private String userId;

	@JsonProperty("product_code")
	private String productCode;

	@JsonProperty("sub_product_code")
	private String subProductCode;

	/**
	 * Written as tnx_type_code in JSON; without the annotation the accessors would give
	 * tnxTypeCode.
	 */
	@JsonProperty("tnx_type_code")
	private String tnxTypeCode;

	public String getFeedbackTime() {
		return feedbackTime;
	}

	public void setFeedbackTime(String feedbackTime) {
		this.feedbackTime = feedbackTime;
	}

	public Integer getRating() {
		return rating;
	}

	public void setRating(Integer rating) {
		this.rating = rating;
	}

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getSubProductCode() {
		return subProductCode;
	}

	public void setSubProductCode(String subProductCode) {
		this.subProductCode = subProductCode;
	}

	public String getTnxTypeCode() {
		return tnxTypeCode;
	}

	public void setTnxTypeCode(String tnxTypeCode) {
		this.tnxTypeCode = tnxTypeCode;
	}
}
