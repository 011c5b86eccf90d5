/*
 * Holds one task record exchanged as JSON, with Jackson mapping each field. Annotated fields are
 * written under a camelCase name and read from either that name or a snake_case alias, so both
 * spellings deserialize into the same object. Every value except the comment list stays a raw
 * String, so dates, flags and ids are not parsed or checked here. Getters and setters only read
 * and assign fields, and any field missing from the input stays null.
 */
package com.oblatro.portal.trade.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Task {

	@JsonProperty(value = "taskId")
	@JsonAlias("task_id")
	private String task_id;
	
	/**
	 * Like the other unannotated fields, description keeps the name Jackson derives from its
	 * accessors, so it is read and written under that one name with no alias.
	 */
	private String description;
	
	/**
	 * The notification value is kept as text and nothing here reads it as a boolean, so whatever
	 * string arrives is passed through unchanged.
	 */
	@JsonProperty(value = "emailNotification")
	@JsonAlias("email_notification")
	private String email_notification;
	
	private String email;
	
	/**
	 * The issue_ group and the dest_ group below hold parallel user and company details, and each
	 * field follows the same rule: camelCase on output, with snake_case also accepted on input.
	 */
	@JsonProperty(value = "issueUserId")
	@JsonAlias("issue_user_id")
	private String issue_user_id;
	
	@JsonProperty(value = "issueUserLoginId")
	@JsonAlias("issue_user_login_id")
	private String issue_user_login_id;
	
	@JsonProperty(value = "issueUserFirstName")
	@JsonAlias("issue_user_first_name")
	private String issue_user_first_name;
	
	@JsonProperty(value = "issueUserLastName")
	@JsonAlias("issue_user_last_name")
	private String issue_user_last_name;
	
	@JsonProperty(value = "issueCompanyAbbvName")
	@JsonAlias("issue_company_abbv_name")
	private String issue_company_abbv_name;
	
	@JsonProperty(value = "issueCompanyName")
	@JsonAlias("issue_company_name")
	private String issue_company_name;
	
	/**
	 * The date stays a String, so its format is whatever the sender supplied and no date parsing
	 * error can occur during deserialization.
	 */
	@JsonProperty(value = "issueDate")
	@JsonAlias("issue_date")
	private String issue_date;
	
	@JsonProperty(value = "destUserId")
	@JsonAlias("dest_user_id")
	private String dest_user_id;
	
	@JsonProperty(value = "destUserFirstName")
	@JsonAlias("dest_user_first_name")
	private String dest_user_first_name;
	
	@JsonProperty(value = "destUserLastName")
	@JsonAlias("dest_user_last_name")
	private String dest_user_last_name;
	
	@JsonProperty(value = "destUserLoginId")
	@JsonAlias("dest_user_login_id")
	private String dest_user_login_id;
	
	/**
	 * Unlike the issue_ group, the dest_ user and dest_ company each carry an email, a
	 * notification value and a sent value, all as plain strings.
	 */
	@JsonProperty(value = "destUserEmailNotif")
	@JsonAlias("dest_user_email_notif")
	private String dest_user_email_notif;
	
	@JsonProperty(value = "destUserEmail")
	@JsonAlias("dest_user_email")
	private String dest_user_email;
	
	@JsonProperty(value = "destUserEmailSent")
	@JsonAlias("dest_user_email_sent")
	private String dest_user_email_sent;
	
	@JsonProperty(value = "destCompanyAbbvName")
	@JsonAlias("dest_company_abbv_name")
	private String dest_company_abbv_name;
	
	@JsonProperty(value = "destCompanyName")
	@JsonAlias("dest_company_name")
	private String dest_company_name;
	
	@JsonProperty(value = "destCompanyEmailNotif")
	@JsonAlias("dest_company_email_notif")
	private String dest_company_email_notif;
	
	@JsonProperty(value = "destCompanyEmail")
	@JsonAlias("dest_company_email")
	private String dest_company_email;
	
	@JsonProperty(value = "destCompanyEmailSent")
	@JsonAlias("dest_company_email_sent")
	private String dest_company_email_sent;
	
	/**
	 * type, performed and frozen have no annotation, so unlike their annotated neighbours they
	 * accept only these exact names on input.
	 */
	private String type;
	
	private String performed;
	
	private String frozen;

	@JsonProperty(value = "assigneeType")
	@JsonAlias("assignee_type")
	private String assignee_type;
		
	/**
	 * Stored as text like the other ids, and nothing here checks that it refers to an existing
	 * list.
	 */
	@JsonProperty(value = "todoListId")
	@JsonAlias("todo_list_id")
	private String todo_list_id;

	
	/**
	 * Read from and written to a JSON array named comments; it stays null rather than empty when
	 * the input has no such key.
	 */
	private List<Comments> comments;

	/**
	 * Accessor names keep the underscores of the fields, which is what lets Jackson pair each
	 * getter and setter with its annotated field.
	 */
	public String getTask_id() {
		return task_id;
	}

	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEmail_notification() {
		return email_notification;
	}

	public void setEmail_notification(String email_notification) {
		this.email_notification = email_notification;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIssue_user_id() {
		return issue_user_id;
	}

	public void setIssue_user_id(String issue_user_id) {
		this.issue_user_id = issue_user_id;
	}

	public String getIssue_user_login_id() {
		return issue_user_login_id;
	}

	public void setIssue_user_login_id(String issue_user_login_id) {
		this.issue_user_login_id = issue_user_login_id;
	}

	public String getIssue_user_first_name() {
		return issue_user_first_name;
	}

	public void setIssue_user_first_name(String issue_user_first_name) {
		this.issue_user_first_name = issue_user_first_name;
	}

	public String getIssue_user_last_name() {
		return issue_user_last_name;
	}

	public void setIssue_user_last_name(String issue_user_last_name) {
		this.issue_user_last_name = issue_user_last_name;
	}

	public String getIssue_company_abbv_name() {
		return issue_company_abbv_name;
	}

	public void setIssue_company_abbv_name(String issue_company_abbv_name) {
		this.issue_company_abbv_name = issue_company_abbv_name;
	}

	public String getIssue_company_name() {
		return issue_company_name;
	}

	public void setIssue_company_name(String issue_company_name) {
		this.issue_company_name = issue_company_name;
	}

	public String getIssue_date() {
		return issue_date;
	}

	/**
	 * Accepts any string, including null or empty, without validation.
	 */
	public void setIssue_date(String issue_date) {
		this.issue_date = issue_date;
	}

	public String getDest_user_id() {
		return dest_user_id;
	}

	public void setDest_user_id(String dest_user_id) {
		this.dest_user_id = dest_user_id;
	}

	public String getDest_user_first_name() {
		return dest_user_first_name;
	}

	public void setDest_user_first_name(String dest_user_first_name) {
		this.dest_user_first_name = dest_user_first_name;
	}

	public String getDest_user_last_name() {
		return dest_user_last_name;
	}

	public void setDest_user_last_name(String dest_user_last_name) {
		this.dest_user_last_name = dest_user_last_name;
	}

	public String getDest_user_login_id() {
		return dest_user_login_id;
	}

	public void setDest_user_login_id(String dest_user_login_id) {
		this.dest_user_login_id = dest_user_login_id;
	}

	public String getDest_user_email_notif() {
		return dest_user_email_notif;
	}

	public void setDest_user_email_notif(String dest_user_email_notif) {
		this.dest_user_email_notif = dest_user_email_notif;
	}

	public String getDest_user_email() {
		return dest_user_email;
	}

	public void setDest_user_email(String dest_user_email) {
		this.dest_user_email = dest_user_email;
	}

	public String getDest_user_email_sent() {
		return dest_user_email_sent;
	}

	public void setDest_user_email_sent(String dest_user_email_sent) {
		this.dest_user_email_sent = dest_user_email_sent;
	}

	public String getDest_company_abbv_name() {
		return dest_company_abbv_name;
	}

	public void setDest_company_abbv_name(String dest_company_abbv_name) {
		this.dest_company_abbv_name = dest_company_abbv_name;
	}

	public String getDest_company_name() {
		return dest_company_name;
	}

	public void setDest_company_name(String dest_company_name) {
		this.dest_company_name = dest_company_name;
	}

	public String getDest_company_email_notif() {
		return dest_company_email_notif;
	}

	public void setDest_company_email_notif(String dest_company_email_notif) {
		this.dest_company_email_notif = dest_company_email_notif;
	}

	public String getDest_company_email() {
		return dest_company_email;
	}

	public void setDest_company_email(String dest_company_email) {
		this.dest_company_email = dest_company_email;
	}

	public String getDest_company_email_sent() {
		return dest_company_email_sent;
	}

	public void setDest_company_email_sent(String dest_company_email_sent) {
		this.dest_company_email_sent = dest_company_email_sent;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPerformed() {
		return performed;
	}

	public void setPerformed(String performed) {
		this.performed = performed;
	}

	public String getFrozen() {
		return frozen;
	}

	public void setFrozen(String frozen) {
		this.frozen = frozen;
	}

	public String getAssignee_type() {
		return assignee_type;
	}

	public void setAssignee_type(String assignee_type) {
		this.assignee_type = assignee_type;
	}

	public String getTodo_list_id() {
		return todo_list_id;
	}

	public void setTodo_list_id(String todo_list_id) {
		this.todo_list_id = todo_list_id;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this task.
	 */
	public List<Comments> getComments() {
		return comments;
	}

	/**
	 * Keeps the caller's list reference without copying, so later changes to that list are visible
	 * through getComments.
	 */
	public void setComments(List<Comments> comments) {
		this.comments = comments;
	}
		
}
