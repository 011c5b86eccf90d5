package com.oblatro.portal.collaboration.product.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TodoList extends BulkObject
{
	public IntegerField todo_list_id;
	public StringField name;
	public StringField description;
	public DateField issue_date;
	public IntegerField issue_user_id;
	public StringField issue_company_abbv_name;
	public CodeField type;

	public ArrayList tasks;
	
	public TodoList() 
	{
		super();
		
		todo_list_id = new IntegerField();
		name = new StringField();
		description = new StringField();
		issue_date = new DateField();
		issue_user_id = new IntegerField();
		issue_company_abbv_name = new StringField();
		// Fixed code identifier for the type field; setType replaces the whole field, so a
		// replacement must carry its own identifier.
		type = new CodeField("N101");

		tasks = new ArrayList();
		
		// Called once all field objects above exist.
		initAllFields();
	}
	
	//--------------------------
	//	AUDIT METHODS
	//--------------------------
	public String getAuditType()
	{
		// Same audit code as Task returns.
		return "01";
	}

	public String getDatabaseTableName() 
	{
		return "GTP_TODO_LIST";
	}
	
	public StringField getDescription() 
	{
		return description;
	}
	
	public StringField getIssue_company_abbv_name() 
	{
		return issue_company_abbv_name;
	}
	
	public DateField getIssue_date() 
	{
		return issue_date;
	}
	
	public IntegerField getIssue_user_id() 
	{
		return issue_user_id;
	}
	
	public final List getKeys() 
	{
		List arrayOfKeys = new ArrayList();

		arrayOfKeys.add("todo_list_id");

		return arrayOfKeys;
	}
	
	public StringField getName() 
	{
		return name;
	}
		
	public ArrayList getTasks() 
	{
		return tasks;
	}
	
	public IntegerField getTodo_list_id() 
	{
		return todo_list_id;
	}
	
	/**
	 * Declared as StringField yet returns the CodeField, which Java accepts only because CodeField
	 * is assignable to StringField.
	 */
	public StringField getType() 
	{
		return type;
	}
	
	public final void initialize(Map keys) throws GTPException 
	{
		// Goes through the overridden retrieveFromDB below, so initializing a list also loads its
		// tasks and their comments.
		BulkReferencesSet referenceSet = getReferences(keys);

		retrieveFromDB(referenceSet);
	}
	
	public boolean isEmpty() 
	{
		// True only when all seven fields are null; the tasks list is not checked.
		if( todo_list_id.isNull() &&
			name.isNull() &&
			description.isNull() &&
			issue_date.isNull() &&
			issue_user_id.isNull() &&
			issue_company_abbv_name.isNull() &&
			type.isNull())
			return true;
		else 
			return false;
	}
	
	public boolean isValid() 
	{
		// Every field except description and type must be set.
		if(	!todo_list_id.isNull() &&
			!name.isNull() &&
			!issue_date.isNull() && 
			!issue_user_id.isNull() &&
			!issue_company_abbv_name.isNull())
			return true;
		else 
			return false;
	}
	
	/**
	 * Overrides the base loader to add the task level; being final, no subclass can drop that
	 * step.
	 */
	public final boolean retrieveFromDB(BulkReferencesSet referencesSet) throws GTPException
	{
		boolean found = super.retrieveFromDB(referencesSet);
		if (found)
		{
			// Reached only when the list row exists, so a missing list returns false with tasks
			// unchanged; tasks found are appended to the current list, not put in place of it.
			retrieveListOfTasks(todo_list_id.getValue());
		}
		
		return found;
	}

	/**

	Method Name: retrieveListOfTasks

	Description:

	This method

		1 - select the list of tasks associated to the current todo list
		2 - retrieve the information for each task individually

	@param		todo list id
	@exception	GTP Exception
	*/
	public void retrieveListOfTasks (int todoListId) throws GTPException
	{
		Connection 	con= null;
		Statement stmt = null;
		ResultSet 	rset = null;

		StringBuilder stmtString = null;

		try
		{
			// This connection stays held for the whole loop while each task's comment query takes
			// a second pooled connection, so one list load holds two connections at once.
			con = PoolBrokerService.getConnection();
			stmtString = new StringBuilder();
			// order by 1 sorts on task_id, the first selected column, so tasks are appended in
			// ascending id order.
			stmtString
			.append("select task_id, description, email_notification, email, ")
			.append("issue_user_id, issue_user_first_name, issue_user_last_name, ")
			.append("issue_company_abbv_name, issue_company_name, issue_date, ")
			.append("dest_user_id, dest_user_first_name, dest_user_last_name, ")
			.append("dest_user_login_id, dest_user_email_notif, dest_user_email, ")
			.append("dest_company_abbv_name, dest_company_name, dest_company_email_notif, dest_company_email, ")
			.append("type, assignee_type, performed, frozen ")
			.append("from gtp_task where todo_list_id = ")
			.append(todoListId)
			.append(" order by 1");

			stmt = con.createStatement();
			rset = stmt.executeQuery(stmtString.toString());

			while (rset.next())
			{
				Task task= new Task();
				
				task.getTodo_list_id().setValue(new Integer(todoListId));
				task.getTodo_list_id().setName("todo_list_id");
				task.getTask_id().setValue(new Integer(rset.getInt("task_id")));
				task.getTask_id().setName("task_id");
				task.getDescription().setValue(rset.getString("description"));
				task.getDescription().setName("description");
				task.getEmail_notification().setValue(rset.getString("email_notification"));
				task.getEmail_notification().setName("email_notification");
				task.getEmail().setValue(rset.getString("email"));
				task.getEmail().setName("email");
				task.getIssue_user_id().setValue(new Integer(rset.getInt("issue_user_id")));
				task.getIssue_user_id().setName("issue_user_id");
				task.getIssue_user_first_name().setValue(rset.getString("issue_user_first_name"));
				task.getIssue_user_first_name().setName("issue_user_first_name");
				task.getIssue_user_last_name().setValue(rset.getString("issue_user_last_name"));
				task.getIssue_user_last_name().setName("issue_user_last_name");
				task.getIssue_company_abbv_name().setValue(rset.getString("issue_company_abbv_name"));
				task.getIssue_company_abbv_name().setName("issue_company_abbv_name");
				task.getIssue_company_name().setValue(rset.getString("issue_company_name"));
				task.getIssue_company_name().setName("issue_company_name");
				task.getIssue_date().setValue(rset.getTimestamp("issue_date"));
				task.getIssue_date().setName("issue_date");
				task.getDest_user_id().setValue(new Integer(rset.getInt("dest_user_id")));
				task.getDest_user_id().setName("dest_user_id");
				task.getDest_user_first_name().setValue(rset.getString("dest_user_first_name"));
				task.getDest_user_first_name().setName("dest_user_first_name");
				task.getDest_user_last_name().setValue(rset.getString("dest_user_last_name"));
				task.getDest_user_last_name().setName("dest_user_last_name");
				task.getDest_user_login_id().setValue(rset.getString("dest_user_login_id"));
				task.getDest_user_login_id().setName("dest_user_login_id");
				task.getDest_user_email_notif().setValue(rset.getString("dest_user_email_notif"));
				task.getDest_user_email_notif().setName("dest_user_email_notif");
				task.getDest_user_email().setValue(rset.getString("dest_user_email"));
				task.getDest_user_email().setName("dest_user_email");
				task.getDest_company_abbv_name().setValue(rset.getString("dest_company_abbv_name"));
				task.getDest_company_abbv_name().setName("dest_company_abbv_name");
				task.getDest_company_name().setValue(rset.getString("dest_company_name"));
				task.getDest_company_name().setName("dest_company_name");
				task.getDest_company_email_notif().setValue(rset.getString("dest_company_email_notif"));
				task.getDest_company_email_notif().setName("dest_company_email_notif");
				task.getDest_company_email().setValue(rset.getString("dest_company_email"));
				task.getDest_company_email().setName("dest_company_email");
				task.getType().setValue(rset.getString("type"));
				task.getType().setName("type");
				task.getAssignee_type().setValue(rset.getString("assignee_type"));
				task.getAssignee_type().setName("assignee_type");
				task.getPerformed().setValue(rset.getString("performed"));
				task.getPerformed().setName("performed");
				task.getFrozen().setValue(rset.getString("frozen"));
				task.getFrozen().setName("frozen");
				
				// Each task loads its comments before being added; if that throws, the catch below
				// rewraps it, the load stops, and tasks appended so far remain.
				task.retrieveListOfComments(task.getTask_id().getValue());
				
				tasks.add(task);
			}

			rset.close();
		}
		catch(Exception e)
		{
			// Any failure, including one from a task's comment load, is wrapped with this list's
			// id.
			throw new GTPException(null, 
					"retrieveListOfTasks - Select from gtp_task with todo_list_id = "+ todoListId, e);
		}
		finally
		{
			// Statement closed and connection released on every path; close errors are only
			// logged, so they never hide the outcome.
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception exc)
				{
					GTPException.log("Error in closing resource", exc);
				}
			}
			try
			{
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc)
			{
				GTPException.log("Error in closing resource", exc);
			}
		}
	}

	public final boolean retrieveTodoListOnlyFromDB(BulkReferencesSet referencesSet) throws GTPException
	{
		// Reads just the list row through the base class, skipping the task and comment queries;
		// tasks stays as it was.
		return super.retrieveFromDB(referencesSet);
	}

	public void setDescription(StringField description) 
	{
		this.description = description;
	}
	
	public void setIssue_company_abbv_name(StringField issue_company_abbv_name) 
	{
		this.issue_company_abbv_name = issue_company_abbv_name;
	}
	
	public void setIssue_date(DateField issue_date) 
	{
		this.issue_date = issue_date;
	}
	
	public void setIssue_user_id(IntegerField issue_user_id) 
	{
		this.issue_user_id = issue_user_id;
	}
	
	public void setName(StringField name) 
	{
		this.name = name;
	}
	
	public void setTasks (ArrayList tasks) 
	{
		// Replaces the list object; a later retrieveFromDB appends to the list passed here.
		this.tasks = tasks;
	}
	
	public void setTodo_list_id(IntegerField todo_list_id) 
	{
		this.todo_list_id = todo_list_id;
	}
	
	public void setType(CodeField type) 
	{
		this.type = type;
	}
	
	public String toExportedXML() 
	{
		StringBuilder xmlString = new StringBuilder();
		
		xmlString.append("<todolist xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://www.vendor.example/gtp/interfaces/xsd/todolist.xsd\">");
		
		// todo list base attributes
		xmlString.append(super.toExportedXML());
		
		xmlString.append("</todolist>");

		return xmlString.toString();
	}
}
