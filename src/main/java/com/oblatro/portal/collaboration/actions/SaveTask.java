/*
 * Creates or updates a collaboration task from a posted XML string in one database transaction.
 * The postSave, ref_id and tnx_id tags are cut straight out of the raw text, and a TaskHandler
 * parses the rest into a Task and a to-do list id. The access check applies only when the task
 * already exists. Issuer fields come from the session user and receiver fields are filled by task
 * type and assignee type. A to-do list row, an optional transaction link and the task are then
 * saved and committed, after which an optional SaveTask interface bundle runs.
 */
package com.oblatro.portal.collaboration.actions;

import com.oblatro.portal.collaboration.common.TaskHandler;
import com.oblatro.portal.collaboration.common.TodoListTransactionRelation;
import com.oblatro.portal.collaboration.product.common.Task;
import com.oblatro.portal.collaboration.product.common.TodoList;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

public class SaveTask extends AjaxAction {

	/**
	 * Links a to-do list to a transaction by its ref_id and tnx_id; it is called only when
	 * postSave is Y, between the transaction's begin and commit in doPerform.
	 */
	private void createTnxTodoList(int todoListId, String refId, String tnxId)
			throws Exception {
		TodoListTransactionRelation todoListTnxRelation = new TodoListTransactionRelation();
		todoListTnxRelation.getTodo_list_id().setValue(new Integer(todoListId));
		todoListTnxRelation.getRef_id().setValue(refId);
		todoListTnxRelation.getTnx_id().setValue(tnxId);
		todoListTnxRelation.saveIntoDB();
	}

	/**
	 * Writes the to-do list row for a task, stamped with the current time and the session user as
	 * issuer; its type is always 02.
	 */
	private void createTodoList(int todoListId, String todoListName,
			RunData data) throws Exception {

		GTPUser user = (GTPUser) data.getUser();

		TodoList todoList = new TodoList();
		todoList.getTodo_list_id().setValue(new Integer(todoListId));
		todoList.getName().setValue(todoListName);
		todoList.getIssue_date().setValue(
				new Timestamp(System.currentTimeMillis()));
		todoList.getIssue_user_id().setValue(new Integer(user.getId()));
		todoList.getIssue_company_abbv_name().setValue(user.getCompany_abbv_name());
		todoList.getType().setValue("02");
		todoList.saveIntoDB();
	}

	@Override
	public void doPerform(RunData data) throws Exception {
		super.doPerform(data);
		Task task = null;
		try {
			GTPUser user = (GTPUser) data.getUser();
			// A Y audit entry is recorded before any work, and the catch block adds an E entry
			// when the save fails.
			Audit.audit(data, "Y");
			PoolBrokerService.beginTransaction();
			/****** TASK PARSING ****/
			String xmlString = data.getParameters().getString("xml_string");
			// The offsets skip the opening tag: <postSave> is 10 characters, while <ref_id> and
			// <tnx_id> are 8. So <postSave>Y</postSave> at index 0 yields substring(10, 11), which
			// is Y. All three tags must be present, since a missing one makes indexOf return -1,
			// substring throw, and the save roll back.
			String postSave = xmlString.substring(
					xmlString.indexOf("<postSave>") + 10,
					xmlString.indexOf("</postSave>"));
			String refId = xmlString.substring(
					xmlString.indexOf("<ref_id>") + 8,
					xmlString.indexOf("</ref_id>"));
			String tnxId = xmlString.substring(
					xmlString.indexOf("<tnx_id>") + 8,
					xmlString.indexOf("</tnx_id>"));
			// Handler
			TaskHandler taskHandler = new TaskHandler(data);
			// Parsing
			super.parse(taskHandler, xmlString);
			// Get filled task
			task = taskHandler.getTask();
			/************* SECURITY CHECK ********************/
			int taskId = task.getTask_id().getValue();
			// The existence test decides whether the access check runs and is also passed to
			// saveIntoDB; a task id not yet in the database skips the check.
			boolean isTaskAlreadySaved = Task.doesTaskAlreadyExist(taskId);
			if(isTaskAlreadySaved){
				if(!GTPSecurityCheck.checkCollaborationTaskContext(String.valueOf(taskId), user)){
					throw new GTPException("The user id " + user.getId() + " has no access to the task id " + taskId);
				}
			}
			
			// Whatever the XML held, a saved task starts as not performed, with both email-sent
			// flags set to Y.
			task.getPerformed().setValue("N");
			task.getDest_user_email_sent().setValue("Y");
			task.getDest_company_email_sent().setValue("Y");
			/************ Issuer **************/
			// Issuer user id
			task.getIssue_user_id().setValue(new Integer(user.getId()));
			// Issuer user login
			task.getIssue_user_login_id().setValue(user.getName());
			// Issuer user name
			task.getIssue_user_first_name().setValue(user.getFirstName());
			task.getIssue_user_last_name().setValue(user.getLastName());
			// Issuer bank abbreviated name
			task.getIssue_company_abbv_name().setValue(user.getCompany_abbv_name());
			// Issuer bank name
			GTPCompany issueCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());
			task.getIssue_company_name().setValue(issueCompany.getName());
			// Issuer user email
			if (StringUtils.equals(task.getEmail_notification().getValue(), "Y")) {
				// The issuer email is set only when email notification is Y; otherwise the parsed
				// value is kept.
				task.getEmail().setValue(user.getEmail());
			}
			/************* Receiver **************/
			// Note : Depending on the tab, data is either filled automatically
			// or not.
			// In first case, data need to be retrieved
			if ("02".equals(task.getType().toString())) {
				// Type 02 tasks go to the issuer's own company.
				task.getDest_company_abbv_name().setValue(issueCompany.getAbbv_name());
			}

			/************ Receiver **************/
			if ("03".equals(task.getType().toString())) {
				// For type 03, assignee types 01 and 04 name a user, whose names, email and
				// company are looked up. Types 02 and 03 name only a company, and the destination
				// user id is set to 0.
				if (("01".equals(task.getAssignee_type().getValue()))
						|| ("04".equals(task.getAssignee_type().getValue()))) {
					GTPUser destinationUser = Utils.retrieveUserData(task.getDest_user_id().getValue());
					GTPCompany destinationCompany = Utils.retrieveCompanyData(destinationUser.getCompanyId());
					// Receiver user name
					task.getDest_user_first_name().setValue(destinationUser.getFirstName());
					task.getDest_user_last_name().setValue(destinationUser.getLastName());
					// Bank name
					task.getDest_company_name().setValue(destinationCompany.getName());
					// Bank abreviated name
					task.getDest_company_abbv_name().setValue(
							destinationCompany.getAbbv_name());
					// Receiver user email
					task.getDest_user_email().setValue(destinationUser.getEmail());
				} else if ("02".equals(task.getAssignee_type().getValue())) {
					GTPCompany destinationCompany = Utils
							.retrieveCompanyData(task.getDest_company_abbv_name().getValue());
					// Bank name
					task.getDest_company_name().setValue(destinationCompany.getName());
					// Bank email to send comment notification and alerts
					task.getDest_company_email().setValue(destinationCompany.getEmail());
					task.getDest_user_id().setValue(new Integer(0));
				} else if ("03".equals(task.getAssignee_type().getValue())) {
					GTPCompany destinationCompany = Utils
							.retrieveCompanyData(task.getDest_company_abbv_name().getValue());
					// Bank name
					task.setDest_company_name(new StringField(destinationCompany.getName()));
					task.getDest_user_id().setValue(new Integer(0));
				}
			}
			task.initAllFields();
			int todoListId = taskHandler.getTodoListId();
			task.getTodo_list_id().setValue(new Integer(todoListId));
			// A to-do list row with an empty name is created on every save, using the id the
			// handler read from the XML, and it is written before the task that carries that id.
			createTodoList(todoListId, "", data);
			// POST SAVE TODO MANAGMEENT
			if (postSave != null) {
				if (postSave.equals("Y"))
					createTnxTodoList(todoListId, refId, tnxId);
			}
			task.saveIntoDB(isTaskAlreadySaved);
			// The commit happens before the interface bundle, so bundle errors are recorded but
			// leave the saved task in place.
			PoolBrokerService.commitTransaction();
			Audit.updateContext(data, task, "Y", true);
			
			try {
				Bundle bundle = Interfaces.getBundle("SaveTask");
				if(bundle != null){
					bundle.getEnvironment().setEntry("user", Interfaces.clone(user));
					bundle.run(task);
				}
			} catch (Exception e) {
				//DO NOT stop process
				new GTPException(data, "An error occured during the interfaces jobs.",e);
			}
		} catch (Exception e) {
			Audit.audit(data, "E");
			// Rollback transaction
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(null, "Save task, unable to rollback transaction.", ee);
			}
			new GTPException(null, "SaveTask", e);
			// The reply false is set only on failure.
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse", "false");
		} finally {
			Audit.saveContext(data);
		}
	}

}
