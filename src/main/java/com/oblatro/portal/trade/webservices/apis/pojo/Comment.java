package com.oblatro.portal.trade.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Holder for one comment and the user and company that issued it. Values are Strings stored as
 * given. Any key absent from the input leaves its field null, and nothing here supplies a default.
 */
public class Comment{
	/**
	 * Each annotated field reads the camelCase key or the snake_case alias but writes only the
	 * camelCase key. For example, "issue_user_id" coming in goes out as "issueUserId".
	 */
	@JsonProperty("commentId")
    @JsonAlias("comment_id")
	private String comment_id;
	/**
	 * description has no annotation and maps only to "description".
	 */
	private String description;
	
	@JsonProperty("issueUserId")
    @JsonAlias("issue_user_id")
	private String issue_user_id;
	
	@JsonProperty("issueUserFirstName")
    @JsonAlias("issue_user_first_name")
	private String issue_user_first_name;
	
	@JsonProperty("issueUserLastName")
    @JsonAlias("issue_user_last_name")
	private String issue_user_last_name;
	
	@JsonProperty("issueCompanyAbbvName")
    @JsonAlias("issue_company_abbv_name")
	private String issue_company_abbv_name;
	
	@JsonProperty("issueCompanyName")
    @JsonAlias("issue_company_name")
	private String issue_company_name;
	
	/**
	 * issue_date is plain text, and no date format is enforced.
	 */
	@JsonProperty("issueDate")
    @JsonAlias("issue_date")
	private String issue_date;
	
	@JsonProperty("taskId")
    @JsonAlias("task_id")
	private String task_id;
	/**
	 * @return the comment_id
	 */
	public String getComment_id() {
		return comment_id;
	}
	/**
	 * @param comment_id the comment_id to set
	 */
	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the issue_user_id
	 */
	public String getIssue_user_id() {
		return issue_user_id;
	}
	/**
	 * @param issue_user_id the issue_user_id to set
	 */
	public void setIssue_user_id(String issue_user_id) {
		this.issue_user_id = issue_user_id;
	}
	/**
	 * @return the issue_user_first_name
	 */
	public String getIssue_user_first_name() {
		return issue_user_first_name;
	}
	/**
	 * @param issue_user_first_name the issue_user_first_name to set
	 */
	public void setIssue_user_first_name(String issue_user_first_name) {
		this.issue_user_first_name = issue_user_first_name;
	}
	/**
	 * @return the issue_user_last_name
	 */
	public String getIssue_user_last_name() {
		return issue_user_last_name;
	}
	/**
	 * @param issue_user_last_name the issue_user_last_name to set
	 */
	public void setIssue_user_last_name(String issue_user_last_name) {
		this.issue_user_last_name = issue_user_last_name;
	}
	/**
	 * @return the issue_company_abbv_name
	 */
	public String getIssue_company_abbv_name() {
		return issue_company_abbv_name;
	}
	/**
	 * @param issue_company_abbv_name the issue_company_abbv_name to set
	 */
	public void setIssue_company_abbv_name(String issue_company_abbv_name) {
		this.issue_company_abbv_name = issue_company_abbv_name;
	}
	/**
	 * @return the issue_company_name
	 */
	public String getIssue_company_name() {
		return issue_company_name;
	}
	/**
	 * @param issue_company_name the issue_company_name to set
	 */
	public void setIssue_company_name(String issue_company_name) {
		this.issue_company_name = issue_company_name;
	}
	/**
	 * @return the issue_date
	 */
	public String getIssue_date() {
		return issue_date;
	}
	/**
	 * @param issue_date the issue_date to set
	 */
	public void setIssue_date(String issue_date) {
		this.issue_date = issue_date;
	}
	/**
	 * @return the task_id
	 */
	public String getTask_id() {
		return task_id;
	}
	/**
	 * @param task_id the task_id to set
	 */
	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}
	
	
}
