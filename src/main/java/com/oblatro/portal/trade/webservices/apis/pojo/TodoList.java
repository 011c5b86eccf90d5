/*
 * Carries one to-do list between web-service JSON and Java, with its issuer fields and date as
 * plain strings and its tasks as a list of Tasks wrappers. Four fields accept both a camelCase and
 * an underscored JSON name.
 */
package com.oblatro.portal.trade.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One to-do list of a transaction with its tasks. Every scalar value is held as the text
 * received.
 */
public class TodoList {

	@JsonProperty("todoListId")
	@JsonAlias("todo_list_id")
	private String todo_list_id;

	private String name;

	private String description;

	private String type;

	@JsonProperty("issueUserId")
	@JsonAlias("issue_user_id")
	private String issue_user_id;

	@JsonProperty("issueCompanyAbbvName")
	@JsonAlias("issue_company_abbv_name")
	private String issue_company_abbv_name;

	/**
	 * Either "issueDate" or "issue_date" fills this field as the received text; no date parsing
	 * happens here.
	 */
	@JsonProperty("issueDate")
	@JsonAlias("issue_date")
	private String issue_date;

	/**
	 * Each element is a Tasks wrapper with its own task list, so the JSON holds a list of objects
	 * rather than a flat task array.
	 */
	private List<Tasks> tasks;

	public String getTodo_list_id() {
		return todo_list_id;
	}

	public void setTodo_list_id(String todo_list_id) {
		this.todo_list_id = todo_list_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIssue_user_id() {
		return issue_user_id;
	}

	public void setIssue_user_id(String issue_user_id) {
		this.issue_user_id = issue_user_id;
	}

	public String getIssue_company_abbv_name() {
		return issue_company_abbv_name;
	}

	public void setIssue_company_abbv_name(String issue_company_abbv_name) {
		this.issue_company_abbv_name = issue_company_abbv_name;
	}

	public String getIssue_date() {
		return issue_date;
	}

	public void setIssue_date(String issue_date) {
		this.issue_date = issue_date;
	}

	public List<Tasks> getTasks() {
		return tasks;
	}

	public void setTasks(List<Tasks> tasks) {
		this.tasks = tasks;
	}
}
