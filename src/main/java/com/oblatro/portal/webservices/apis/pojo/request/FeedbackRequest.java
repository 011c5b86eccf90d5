package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * User feedback: the text, a star rating, when it was given and, for a logged-in user, the product
 * and transaction type it was given on. location is set by the controller from the caller address.
 */
public class FeedbackRequest {

	private String feedbackTime;

	private Integer rating;

	private String feedback;

	private String productCode;

	private String subProductCode;

	private String tnxTypeCode;

	private String location;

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

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
