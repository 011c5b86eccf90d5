/*
 * Updates the performed flag of one task from the performed and taskid request parameters, after
 * checking that the session user may reach that task. The update is a single parameterised
 * statement on a pooled connection, which is released in the finally block. The reply is true on
 * success and false on any failure, with Y or E written to the audit.
 */
package com.oblatro.portal.collaboration.actions;

import com.oblatro.portal.collaboration.product.common.Task;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ajax compliant object used to change the performed field in a task details
 * window
 */
public class SetPerformed extends AjaxAction {

	private static final Logger LOG = LoggerFactory
			.getLogger(SetPerformed.class);

	@Override
	public void doPerform(RunData data) throws Exception {
		Connection con = null;
		PreparedStatement stmt = null;
		Task task = new Task();
		try {
			Audit.audit(data, "Y");
			String performed = data.getParameters().getString("performed");
			String taskId = data.getParameters().getString("taskid");
			// Integer.valueOf throws on a missing or non-numeric taskid, so such requests end in
			// the false reply before the access check; the Task holds only this id, for the audit
			// context.
			task.setTask_id(new IntegerField(Integer.valueOf(taskId)));
			/**** security check ******/
			GTPUser user = (GTPUser) data.getUser();
			if(!GTPSecurityCheck.checkCollaborationTaskContext(String.valueOf(taskId), user)){
				throw new GTPException("The user id " + user.getId() + " has no access to the task id " + taskId);
			}
			/* prepare SQL statement */
			con = PoolBrokerService.getConnection();
			// update
			StringBuilder mdlStatement = new StringBuilder();
			mdlStatement
					.append("update GTP_TASK set PERFORMED = ? where TASK_ID = ? ");
			// Prepare statement
			stmt = con.prepareStatement(mdlStatement.toString());
			// fill the values
			stmt.setString(1, performed);
			stmt.setString(2, taskId);
			// Execute
			stmt.executeUpdate();
			stmt.close();
			// Nulling the statement after closing keeps the finally block from closing it a second
			// time.
			stmt = null;
			Audit.updateContext(data, task, "Y", true);
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse", "true");

		} catch (Exception e) {
			Audit.audit(data, "E");
			new GTPException(null, "SetPerformed", e);
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse", "false");
		} finally {
			Audit.saveContext(data);
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					LOG.error(e.getMessage());
				}
			}
			PoolBrokerService.releaseConnection(con);
		}

	}

}
