/*
 * Holds the fields of a task being saved as nullable strings that Jackson fills from a JSON
 * request body and writes back out. Most fields carry a camelCase @JsonProperty name, used on
 * output and accepted on input, plus a snake_case @JsonAlias, so either spelling lands in the same
 * slot. Every getter and setter only stores or returns a value. Jackson pairs each accessor with
 * its field because stripping get or set and lowering the first letter gives the field name, so
 * the field's explicit JSON name also applies to the accessors.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * No constructor is declared, so Jackson creates instances with the implicit no-argument
 * constructor and then fills values through the setters.
 */
public class SaveTask
{
	    /**
	     * Starts as null, as every field here does, and stays null when the JSON has neither the
	     * property name nor the alias; the explicit null matches Java's default for object fields.
	     */
	    @JsonProperty("taskId")
	    @JsonAlias("public_task_details_task_id_")
		private String public_task_details_task_id_=null;
	    
	    
	    /**
	     * Returns the stored value as is, with no trimming or defaulting, so callers get null for
	     * an omitted key and an empty string for a key sent empty.
	     */
	    public String getPublic_task_details_task_id_() {
			return public_task_details_task_id_;
		}

		/**
		 * Accepts any string, null included, and overwrites the previous value.
		 */
		public void setPublic_task_details_task_id_(String public_task_details_task_id_) {
			this.public_task_details_task_id_ = public_task_details_task_id_;
		}

		   /**
		    * Binds from issueUserId or public_task_details_issue_user_id_; both names feed the
		    * same setter, so if a payload sends both, the one read later wins.
		    */
		   @JsonProperty("issueUserId")
		    @JsonAlias("public_task_details_issue_user_id_")
			private String public_task_details_issue_user_id_=null;

		public String getPublic_task_details_issue_user_id_() {
			return public_task_details_issue_user_id_;
		}

		public void setPublic_task_details_issue_user_id_(String public_task_details_issue_user_id_) {
			this.public_task_details_issue_user_id_ = public_task_details_issue_user_id_;
		}
		

		/**
		 * Reads a field declared further down the class; Java resolves instance fields anywhere in
		 * the class body, so where the declaration sits does not change behaviour.
		 */
		public String getPublic_task_details_issue_company_abbv_name_() {
			return public_task_details_issue_company_abbv_name_;
		}

		public void setPublic_task_details_issue_company_abbv_name_(String public_task_details_issue_company_abbv_name_) {
			this.public_task_details_issue_company_abbv_name_ = public_task_details_issue_company_abbv_name_;
		}

		public String getPublic_task_details_description_() {
			return public_task_details_description_;
		}

		public void setPublic_task_details_description_(String public_task_details_description_) {
			this.public_task_details_description_ = public_task_details_description_;
		}


		/**
		 * Kept as a raw string rather than a boolean, so the flag text the client sends is stored
		 * verbatim and nothing here interprets it.
		 */
		public String getPublic_task_details_email_notification_() {
			return public_task_details_email_notification_;
		}

		public void setPublic_task_details_email_notification_(String public_task_details_email_notification_) {
			this.public_task_details_email_notification_ = public_task_details_email_notification_;
		}

		public String getPublic_task_details_email_() {
			return public_task_details_email_;
		}

		public void setPublic_task_details_email_(String public_task_details_email_) {
			this.public_task_details_email_ = public_task_details_email_;
		}

		public String getPublic_task_details_type_() {
			return public_task_details_type_;
		}

		public void setPublic_task_details_type_(String public_task_details_type_) {
			this.public_task_details_type_ = public_task_details_type_;
		}

		/**
		 * The assignee type sits beside three groups of assignee fields (counterparty, other user,
		 * bank), and nothing in this class ties the type to the group that gets filled, so each
		 * group can be set or left null on its own.
		 */
		public String getPublic_task_details_assignee_type_() {
			return public_task_details_assignee_type_;
		}

		public void setPublic_task_details_assignee_type_(String public_task_details_assignee_type_) {
			this.public_task_details_assignee_type_ = public_task_details_assignee_type_;
		}

		/**
		 * Counterparty assignee values appear in JSON under the counterPartyCompany prefix, with
		 * the notification key shortened to counterPartyCompanyEmailNotif, and also bind from
		 * their counterparty_assignee snake_case aliases.
		 */
		public String getPublic_task_details_counterparty_assignee_name_() {
			return public_task_details_counterparty_assignee_name_;
		}

		public void setPublic_task_details_counterparty_assignee_name_(
				String public_task_details_counterparty_assignee_name_) {
			this.public_task_details_counterparty_assignee_name_ = public_task_details_counterparty_assignee_name_;
		}

		public String getPublic_task_details_counterparty_assignee_abbv_name_() {
			return public_task_details_counterparty_assignee_abbv_name_;
		}

		public void setPublic_task_details_counterparty_assignee_abbv_name_(
				String public_task_details_counterparty_assignee_abbv_name_) {
			this.public_task_details_counterparty_assignee_abbv_name_ = public_task_details_counterparty_assignee_abbv_name_;
		}

		public String getPublic_task_details_counterparty_assignee_email_notification_() {
			return public_task_details_counterparty_assignee_email_notification_;
		}

		public void setPublic_task_details_counterparty_assignee_email_notification_(
				String public_task_details_counterparty_assignee_email_notification_) {
			this.public_task_details_counterparty_assignee_email_notification_ = public_task_details_counterparty_assignee_email_notification_;
		}

		public String getPublic_task_details_counterparty_assignee_email_() {
			return public_task_details_counterparty_assignee_email_;
		}

		public void setPublic_task_details_counterparty_assignee_email_(
				String public_task_details_counterparty_assignee_email_) {
			this.public_task_details_counterparty_assignee_email_ = public_task_details_counterparty_assignee_email_;
		}

		/**
		 * Other-user assignee values map to otherUserLoginId, otherUserUserId,
		 * otherUserEmailNotification and otherUserEmail; the notification key is spelled out here
		 * but shortened to Notif in the counterparty and destCompany keys, so clients must match
		 * each spelling exactly.
		 */
		public String getPublic_task_details_other_user_assignee_login_id_() {
			return public_task_details_other_user_assignee_login_id_;
		}

		public void setPublic_task_details_other_user_assignee_login_id_(
				String public_task_details_other_user_assignee_login_id_) {
			this.public_task_details_other_user_assignee_login_id_ = public_task_details_other_user_assignee_login_id_;
		}

		public String getPublic_task_details_other_user_assignee_user_id_() {
			return public_task_details_other_user_assignee_user_id_;
		}

		public void setPublic_task_details_other_user_assignee_user_id_(
				String public_task_details_other_user_assignee_user_id_) {
			this.public_task_details_other_user_assignee_user_id_ = public_task_details_other_user_assignee_user_id_;
		}

		public String getPublic_task_details_other_user_assignee_email_notification_() {
			return public_task_details_other_user_assignee_email_notification_;
		}

		public void setPublic_task_details_other_user_assignee_email_notification_(
				String public_task_details_other_user_assignee_email_notification_) {
			this.public_task_details_other_user_assignee_email_notification_ = public_task_details_other_user_assignee_email_notification_;
		}

		public String getPublic_task_details_other_user_assignee_email_() {
			return public_task_details_other_user_assignee_email_;
		}

		public void setPublic_task_details_other_user_assignee_email_(
				String public_task_details_other_user_assignee_email_) {
			this.public_task_details_other_user_assignee_email_ = public_task_details_other_user_assignee_email_;
		}

		/**
		 * The bank assignee fields are exposed as destCompanyName, destCompanyAbbvName,
		 * destCompanyEmailNotif and destCompanyEmail, so output uses the destCompany prefix while
		 * snake_case input uses bank_assignee.
		 */
		public String getPublic_task_details_bank_assignee_name_() {
			return public_task_details_bank_assignee_name_;
		}

		public void setPublic_task_details_bank_assignee_name_(String public_task_details_bank_assignee_name_) {
			this.public_task_details_bank_assignee_name_ = public_task_details_bank_assignee_name_;
		}

		public String getPublic_task_details_bank_assignee_abbv_name_() {
			return public_task_details_bank_assignee_abbv_name_;
		}

		public void setPublic_task_details_bank_assignee_abbv_name_(String public_task_details_bank_assignee_abbv_name_) {
			this.public_task_details_bank_assignee_abbv_name_ = public_task_details_bank_assignee_abbv_name_;
		}

		public String getPublic_task_details_bank_assignee_email_notification_() {
			return public_task_details_bank_assignee_email_notification_;
		}

		public void setPublic_task_details_bank_assignee_email_notification_(
				String public_task_details_bank_assignee_email_notification_) {
			this.public_task_details_bank_assignee_email_notification_ = public_task_details_bank_assignee_email_notification_;
		}

		/**
		 * This field's alias starts with public_tasks_ (plural tasks), unlike the others, so only
		 * that exact key or issueDate binds here; the date stays a string with no format check.
		 */
		public String getPublic_tasks_details_issue_date_() {
			return public_tasks_details_issue_date_;
		}

		public void setPublic_tasks_details_issue_date_(String public_tasks_details_issue_date_) {
			this.public_tasks_details_issue_date_ = public_tasks_details_issue_date_;
		}

		public String getTnx_id() {
			return tnx_id;
		}

		public void setTnx_id(String tnx_id) {
			this.tnx_id = tnx_id;
		}

		public String getRef_id() {
			return ref_id;
		}

		public void setRef_id(String ref_id) {
			this.ref_id = ref_id;
		}

		public String getTodo_list_id() {
			return todo_list_id;
		}

		public void setTodo_list_id(String todo_list_id) {
			this.todo_list_id = todo_list_id;
		}

		/**
		 * The output key is inpDttm; input accepts inpDttm or old_inp_dttm, so a client that sends
		 * back a value it received as inpDttm fills this field.
		 */
		public String getOld_inp_dttm() {
			return old_inp_dttm;
		}

		public void setOld_inp_dttm(String old_inp_dttm) {
			this.old_inp_dttm = old_inp_dttm;
		}

		/**
		 * The property and its alias are both postSave, so unlike most fields this one has only
		 * one input spelling.
		 */
		public String getPostSave() {
			return postSave;
		}
		public String getTask_name() {
			return task_name;
		}

		public void setPostSave(String postSave) {
			this.postSave = postSave;
		}
		@JsonProperty("issueCompanyAbbvName")
	    @JsonAlias("public_task_details_issue_company_abbv_name_")
		private String public_task_details_issue_company_abbv_name_=null;
		
		/**
		 * Example: input {"public_task_details_description_":"Check docs"} passes Check docs to
		 * the setter, the getter then returns it, and serializing writes {"description":"Check
		 * docs", ...}, with the other fields written as null because the class sets no inclusion
		 * rule.
		 */
		@JsonProperty("description")
	    @JsonAlias("public_task_details_description_")
		private String public_task_details_description_=null;		
		
		@JsonProperty("emailNotification")
	    @JsonAlias("public_task_details_email_notification_")
		private String public_task_details_email_notification_=null;
		
		@JsonProperty("email")
	    @JsonAlias("public_task_details_email_")
		private String public_task_details_email_=null;		
		
		@JsonProperty("type")
	    @JsonAlias("public_task_details_type_")
		private String public_task_details_type_=null;		
		
		@JsonProperty("assigneeType")
	    @JsonAlias("public_task_details_assignee_type_")
		private String public_task_details_assignee_type_=null;
		
		@JsonProperty("counterPartyCompanyName")
	    @JsonAlias("public_task_details_counterparty_assignee_name_")
		private String public_task_details_counterparty_assignee_name_=null;	
		
		@JsonProperty("counterPartyCompanyAbbvName")
	    @JsonAlias("public_task_details_counterparty_assignee_abbv_name_")
		private String public_task_details_counterparty_assignee_abbv_name_=null;
		
		@JsonProperty("counterPartyCompanyEmailNotif")
	    @JsonAlias("public_task_details_counterparty_assignee_email_notification_")
		private String public_task_details_counterparty_assignee_email_notification_=null;
		
		@JsonProperty("counterPartyCompanyEmail")
	    @JsonAlias("public_task_details_counterparty_assignee_email_")
		private String public_task_details_counterparty_assignee_email_=null;
		
		@JsonProperty("otherUserLoginId")
	    @JsonAlias("public_task_details_other_user_assignee_login_id_")
		private String public_task_details_other_user_assignee_login_id_=null;
		
		@JsonProperty("otherUserUserId")
	    @JsonAlias("public_task_details_other_user_assignee_user_id_")
		private String public_task_details_other_user_assignee_user_id_=null;
		
		@JsonProperty("otherUserEmailNotification")
	    @JsonAlias("public_task_details_other_user_assignee_email_notification_")
		private String public_task_details_other_user_assignee_email_notification_=null;
		
		@JsonProperty("otherUserEmail")
	    @JsonAlias("public_task_details_other_user_assignee_email_")
		private String public_task_details_other_user_assignee_email_=null;	
		
		@JsonProperty("destCompanyName")
	    @JsonAlias("public_task_details_bank_assignee_name_")
		private String public_task_details_bank_assignee_name_=null;
		
		@JsonProperty("destCompanyAbbvName")
	    @JsonAlias("public_task_details_bank_assignee_abbv_name_")
		private String public_task_details_bank_assignee_abbv_name_=null;
		
		@JsonProperty("destCompanyEmailNotif")
	    @JsonAlias("public_task_details_bank_assignee_email_notification_")
		private String public_task_details_bank_assignee_email_notification_=null;
		
		@JsonProperty("destCompanyEmail")
	    @JsonAlias("public_task_details_bank_assignee_email_")
		private String public_task_details_bank_assignee_email_=null;
		
		public String getPublic_task_details_bank_assignee_email_() {
			return public_task_details_bank_assignee_email_;
		}

		public void setPublic_task_details_bank_assignee_email_(String public_task_details_bank_assignee_email_) {
			this.public_task_details_bank_assignee_email_ = public_task_details_bank_assignee_email_;
		}

		/**
		 * The parameter is called name, unlike in the other setters; it still sets task_name,
		 * which JSON exposes as name and reads from name or task_name.
		 */
		public void setTask_name(String name) {
			this.task_name = name;
		}

		@JsonProperty("issueDate")
	    @JsonAlias("public_tasks_details_issue_date_")
		private String public_tasks_details_issue_date_=null;
		
		@JsonProperty("taskId")
	    @JsonAlias("task_id")
		private String task_id=null;
		
		@JsonProperty("tnxId")
	    @JsonAlias("tnx_id")
		private String tnx_id=null;
		
		@JsonProperty("refId")
	    @JsonAlias("ref_id")
		private String ref_id=null;
		
		@JsonProperty("todoListId")
	    @JsonAlias("todo_list_id")
		private String todo_list_id=null;
		
		@JsonProperty("inpDttm")
	    @JsonAlias("old_inp_dttm")
		private String old_inp_dttm=null;
		
		@JsonProperty("postSave")
	    @JsonAlias("postSave")
		private String postSave=null;

		@JsonProperty("name")	
		@JsonAlias("task_name")
		private String task_name=null;
		
}
