package com.oblatro.portal.collaboration.product.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Task extends BulkObject
{
	public IntegerField task_id;
	public StringField description;
	public StringField email_notification;
	public StringField email;
	
	public IntegerField issue_user_id;
	public StringField issue_user_login_id;
	public StringField issue_user_first_name;
	public StringField issue_user_last_name;
	public StringField issue_company_abbv_name;
	public StringField issue_company_name;
	public TimeField issue_date;
	
	public IntegerField dest_user_id;
	public StringField dest_user_first_name;
	public StringField dest_user_last_name;
	public StringField dest_user_login_id;
	public StringField dest_user_email_notif;
	public StringField dest_user_email;
	public StringField dest_user_email_sent;
	public StringField dest_company_abbv_name;
	public StringField dest_company_name;
	public StringField dest_company_email_notif;
	public StringField dest_company_email;
	public StringField dest_company_email_sent;
	
	public CodeField type;
	public CodeField assignee_type;
	public CodeField performed;
	public StringField frozen;
	
	public IntegerField todo_list_id;
			
	/**
	 * Raw list of Comment objects; it starts empty and grows only through retrieveListOfComments,
	 * or is swapped out by setComments.
	 */
	public ArrayList comments;
	
	public Task() 
	{
		super();

		task_id = new IntegerField();
		description = new StringField();
		email_notification = new StringField();
		email = new StringField();
		
		issue_user_id = new IntegerField();
		issue_user_login_id = new StringField();
		issue_user_first_name = new StringField();
		issue_user_last_name = new StringField();
		issue_company_abbv_name = new StringField();
		issue_company_name = new StringField();
		issue_date = new TimeField();
		
		dest_user_id = new IntegerField();
		dest_user_first_name = new StringField();
		dest_user_last_name = new StringField();
		dest_user_login_id = new StringField();
		dest_user_email_notif = new StringField();
		dest_user_email = new StringField();
		dest_user_email_sent = new StringField();
		dest_company_abbv_name = new StringField();
		dest_company_name = new StringField();
		dest_company_email_notif = new StringField();
		dest_company_email = new StringField();
		dest_company_email_sent = new StringField();
		// Each CodeField gets a fixed code identifier here; setType and the other CodeField
		// setters replace the whole field, so a replacement must carry its own identifier.
		type = new CodeField("N100");
		assignee_type = new CodeField("N102");
		performed = new CodeField("N034");
		frozen = new StringField();
		todo_list_id = new IntegerField();
		
		comments = new ArrayList();
		
		// Called last, once every field object exists; a field created after this line would not
		// yet exist when initAllFields runs.
		initAllFields();
	}
	
	public CodeField getAssignee_type() 
	{
		return assignee_type;
	}
	
	//--------------------------
	//	AUDIT METHODS
	//--------------------------
	public String getAuditType()
	{
		return "01";
	}
	
	public ArrayList getComments() 
	{
		return comments;
	}

	public String getDatabaseTableName() 
	{
		// Table for the inherited database operations; doesTaskAlreadyExist writes the same name
		// into its own query, so both must change together.
		return "GTP_TASK";
	}
	
	public StringField getDescription() 
	{
		return description;
	}
	
	public StringField getDest_company_abbv_name() 
	{
		return dest_company_abbv_name;
	}
	
	public StringField getDest_company_email() 
	{
		return dest_company_email;
	}
	
	public StringField getDest_company_email_notif() 
	{
		return dest_company_email_notif;
	}
	
	public StringField getDest_company_email_sent() 
	{
		return dest_company_email_sent;
	}
	
	public StringField getDest_company_name() 
	{
		return dest_company_name;
	}
	
	public StringField getDest_user_email() 
	{
		return dest_user_email;
	}
	
	public StringField getDest_user_email_notif() 
	{
		return dest_user_email_notif;
	}
	
	public StringField getDest_user_email_sent() 
	{
		return dest_user_email_sent;
	}
	
	public StringField getDest_user_first_name() 
	{
		return dest_user_first_name;
	}
	
	public IntegerField getDest_user_id() 
	{
		return dest_user_id;
	}
	
	public StringField getDest_user_last_name() 
	{
		return dest_user_last_name;
	}
	
	public StringField getDest_user_login_id() 
	{
		return dest_user_login_id;
	}
	
	public StringField getEmail() 
	{
		return email;
	}
	
	public StringField getEmail_notification() 
	{
		return email_notification;
	}
	
	public StringField getFrozen() 
	{
		return frozen;
	}
	
	public StringField getIssue_company_abbv_name() 
	{
		return issue_company_abbv_name;
	}
	
	public StringField getIssue_company_name() 
	{
		return issue_company_name;
	}
	
	public TimeField getIssue_date() 
	{
		return issue_date;
	}
	
	public StringField getIssue_user_first_name() 
	{
		return issue_user_first_name;
	}
	
	public IntegerField getIssue_user_id() 
	{
		return issue_user_id;
	}
	
	public StringField getIssue_user_last_name() 
	{
		return issue_user_last_name;
	}
	
	public StringField getIssue_user_login_id() 
	{
		return issue_user_login_id;
	}
	
	public final List getKeys() 
	{
		// The key is the single column task_id; a new list is built on each call, so a caller may
		// modify it freely.
		List arrayOfKeys = new ArrayList();

		arrayOfKeys.add("task_id");

		return arrayOfKeys;
	}
	
	public CodeField getPerformed() 
	{
		return performed;
	}
	
	public IntegerField getTask_id() 
	{
		return task_id;
	}
		
	public IntegerField getTodo_list_id() 
	{
		return todo_list_id;
	}
	
	public CodeField getType() 
	{
		return type;
	}
	
	public final void initialize(Map keys) throws GTPException 
	{
		// Turns the caller's key map into a reference set and loads the row; comments are not
		// loaded here and stay as they were until retrieveListOfComments runs.
		BulkReferencesSet referenceSet = getReferences(keys);

		retrieveFromDB(referenceSet);
	}
	
	public boolean isEmpty() 
	{
		// True only when all ten listed fields are null; email, name, login, assignee_type and
		// frozen fields are not checked, so a task holding only a first name still counts as
		// empty.
		if( task_id.isNull() &&
			description.isNull() &&
			issue_date.isNull() &&
			issue_user_id.isNull() &&
			issue_company_abbv_name.isNull() &&
			dest_user_id.isNull() &&
			dest_company_abbv_name.isNull() &&
			type.isNull() &&
			performed.isNull() &&
			todo_list_id.isNull())
			return true;
		else 
			return false;
	}
	
	public boolean isValid() 
	{
		if(	!task_id.isNull() &&
			!description.isNull() &&
			!issue_date.isNull() && 
			!todo_list_id.isNull())
			return true;
		else 
			return false;
	}
	
	/**
	 * Looks up the key in GTP_TASK; for taskId 42 with a stored row, next() is true, and passing
	 * that true to saveIntoDB(boolean) makes it update instead of insert.
	 */
	public static boolean doesTaskAlreadyExist(int taskId) throws GTPException 
	{
		boolean doesTaskAlreadyExist = false;

		Connection	con = null;
		PreparedStatement	stmt = null;
	
		ResultSet	rset = null;

		StringBuilder stmtString = null;
		try
		{
			con = PoolBrokerService.getConnection();

			stmtString = new StringBuilder();
			stmtString.append("select TASK_ID from GTP_TASK where TASK_ID = ? ");

			stmt = con.prepareStatement(stmtString.toString());
			stmt.setInt(1,taskId);
			rset = stmt.executeQuery();

			// Only whether a first row exists matters; the row's content is never read.
			doesTaskAlreadyExist = rset.next();
			rset.close();
		}
		catch(Exception e)
		{
			// Any failure, including getting the connection, is rethrown as GTPException carrying
			// the method name and the id.
			throw new GTPException(null, "doesTaskAlreadyExist - "+ taskId, e);
		}
		finally
		{
			// Closing the statement also closes a result set left open when an exception skipped
			// rset.close(); close errors are only logged, so they cannot replace the result or the
			// exception already thrown.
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
				// Runs on every path, even when getConnection failed and con is still null, so
				// releaseConnection can receive null; failures here are logged, not thrown.
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc)
			{
				GTPException.log("Error in closing resource", exc);
			}
		}

		return doesTaskAlreadyExist;
	}

	/**
	 * Appends one Comment per gtp_comment row of the given task without clearing comments first,
	 * so a second call for the same id adds each comment again.
	 */
	public void retrieveListOfComments (int taskId) throws GTPException
	{	
		Connection	con = null;
		PreparedStatement	stmt = null;
		ResultSet	rset = null;

		StringBuilder stmtString = null;
		try
		{
			con = PoolBrokerService.getConnection();

			stmtString = new StringBuilder();
			// order by 1 sorts on the first selected column, so comments arrive in ascending
			// comment_id order.
			stmtString
			.append("select comment_id, description, ")
			.append("issue_user_id, issue_user_first_name, issue_user_last_name, ")
			.append("issue_company_abbv_name, issue_company_name, issue_date ")
			.append("from gtp_comment where task_id = ? ")
			.append(" order by 1");

			stmt = con.prepareStatement(stmtString.toString());
			stmt.setInt(1,taskId);
			rset = stmt.executeQuery();

			while (rset.next())
			{
				// Fields are set and labelled with their column names by hand, so a new column
				// needs both an entry in the select and a matching setValue/setName pair below.
				Comment comment = new Comment();
	
				comment.getComment_id().setValue(new Integer(rset.getInt("comment_id")));
				comment.getComment_id().setName("comment_id");
				comment.getDescription().setValue(rset.getString("description"));
				comment.getDescription().setName("description");
				comment.getIssue_user_id().setValue(new Integer(rset.getInt("issue_user_id")));
				comment.getIssue_user_id().setName("issue_user_id");
				comment.getIssue_user_first_name().setValue(rset.getString("issue_user_first_name"));
				comment.getIssue_user_first_name().setName("issue_user_first_name");
				comment.getIssue_user_last_name().setValue(rset.getString("issue_user_last_name"));
				comment.getIssue_user_last_name().setName("issue_user_last_name");
				comment.getIssue_company_abbv_name().setValue(rset.getString("issue_company_abbv_name"));
				comment.getIssue_company_abbv_name().setName("issue_company_abbv_name");
				comment.getIssue_company_name().setValue(rset.getString("issue_company_name"));
				comment.getIssue_company_name().setName("issue_company_name");
				comment.getIssue_date().setValue(rset.getTimestamp("issue_date"));
				comment.getIssue_date().setName("issue_date");

				comments.add(comment);
			}

			rset.close();
		}
		catch(Exception e)
		{
			// The message carries the task id; comments appended before the failure remain in the
			// list.
			throw new GTPException(null,
									"retrieveListOfComments - Select from gtp_comment with task_id = " + taskId, 
									e);
		}
		finally
		{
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
	
	/**
	 * The caller picks update or insert, normally from doesTaskAlreadyExist(task_id): true sends
	 * the row to the base update(), false to the base saveIntoDB().
	 */
	public void saveIntoDB(boolean isTaskAlreadySaved) throws GTPException
	{
		if (isTaskAlreadySaved)
			super.update();
		else
			super.saveIntoDB();
	}
	
	/**
	 * Setters swap in a new field object rather than changing its value, so a reference taken
	 * earlier from the matching getter still points at the old object.
	 */
	public void setAssignee_type(CodeField assignee_type) 
	{
		this.assignee_type = assignee_type;
	}
	
	public void setComments (ArrayList comments) 
	{
		this.comments = comments;
	}
	
	public void setDescription(StringField description) 
	{
		this.description = description;
	}
	
	public void setDest_company_abbv_name(StringField dest_company_abbv_name) 
	{
		this.dest_company_abbv_name = dest_company_abbv_name;
	}
	
	public void setDest_company_email(StringField dest_company_email) 
	{
		this.dest_company_email = dest_company_email;
	}
	
	public void setDest_company_email_notif(StringField dest_company_email_notif) 
	{
		this.dest_company_email_notif = dest_company_email_notif;
	}
	
	public void setDest_company_email_sent(StringField dest_company_email_sent) 
	{
		this.dest_company_email_sent = dest_company_email_sent;
	}
	
	public void setDest_company_name(StringField dest_company_name) 
	{
		this.dest_company_name = dest_company_name;
	}
	
	public void setDest_user_email(StringField dest_user_email) 
	{
		this.dest_user_email = dest_user_email;
	}
	
	public void setDest_user_email_notif(StringField dest_user_email_notif) 
	{
		this.dest_user_email_notif = dest_user_email_notif;
	}
	
	public void setDest_user_email_sent(StringField dest_user_email_sent) 
	{
		this.dest_user_email_sent = dest_user_email_sent;
	}
	
	public void setDest_user_first_name(StringField dest_user_first_name) 
	{
		this.dest_user_first_name = dest_user_first_name;
	}
	
	public void setDest_user_id(IntegerField dest_user_id) 
	{
		this.dest_user_id = dest_user_id;
	}
	
	public void setDest_user_last_name(StringField dest_user_last_name) 
	{
		this.dest_user_last_name = dest_user_last_name;
	}
	
	public void setDest_user_login_id(StringField dest_user_login_id) 
	{
		this.dest_user_login_id = dest_user_login_id;
	}
	
	public void setEmail(StringField email) 
	{
		this.email = email;
	}
	
	public void setEmail_notification(StringField email_notification) 
	{
		this.email_notification = email_notification;
	}
	
	public void setFrozen(StringField frozen) 
	{
		this.frozen = frozen;
	}
	
	public void setIssue_company_abbv_name(StringField issue_company_abbv_name) 
	{
		this.issue_company_abbv_name = issue_company_abbv_name;
	}
	
	public void setIssue_company_name(StringField issue_company_name) 
	{
		this.issue_company_name = issue_company_name;
	}
	
	public void setIssue_date(TimeField issue_date) 
	{
		this.issue_date = issue_date;
	}
	
	public void setIssue_user_first_name(StringField issue_user_first_name) 
	{
		this.issue_user_first_name = issue_user_first_name;
	}
	
	public void setIssue_user_id(IntegerField issue_user_id) 
	{
		this.issue_user_id = issue_user_id;
	}
	
	public void setIssue_user_last_name(StringField issue_user_last_name) 
	{
		this.issue_user_last_name = issue_user_last_name;
	}
	
	public void setIssue_user_login_id(StringField issue_user_login_id) 
	{
		this.issue_user_login_id = issue_user_login_id;
	}
	
	public void setPerformed(CodeField performed) 
	{
		this.performed = performed;
	}
	
	public void setTask_id(IntegerField task_id) 
	{
		this.task_id = task_id;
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
		
		xmlString.append("<todotask xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://www.vendor.example/gtp/interfaces/xsd/task.xsd\">");
		
		// task base attributes
		xmlString.append(super.toExportedXML());

		xmlString.append("</todotask>");

		return xmlString.toString();
	}
}
