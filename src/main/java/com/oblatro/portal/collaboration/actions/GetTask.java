/*
 * Returns one collaboration task as JSON for an Ajax request. The taskid parameter is checked
 * against the session user's task access, the task is loaded from the database by its task_id
 * reference, and its JSON form, rendered in the user's language, becomes the UTF-8 reply body. Any
 * failure, including a denied check, is logged and answered with the plain string false.
 */
package com.oblatro.portal.collaboration.actions;

import com.oblatro.portal.collaboration.product.common.Task;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetTask extends AjaxAction {
	
	private static final Logger LOG = LoggerFactory.getLogger(GetTask.class);

	@Override
	public void doPerform(RunData data) throws Exception {
		try {
			GTPUser user = (GTPUser) data.getUser();
			String language = user.getLanguage();
			String taskId = data.getParameters().getString("taskid");
			// The access check runs before any database read, so a denied user never causes the
			// task to be loaded.
			if(!GTPSecurityCheck.checkCollaborationTaskContext(String.valueOf(taskId), user)){
				throw new GTPException("The user id " + user.getId() + " has no access to the task id " + taskId);
			}
			Task task = new Task();
			BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
			bulkreferenceSet.add(new BulkReference("task_id", taskId));
			task.retrieveFromDB(bulkreferenceSet);
			
			JSONObject jsonTask = task.toJSON(language);
			
			data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
					"application/json; charset=utf-8");
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
					jsonTask.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			LOG.error("Unable to get task ", e);
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse", "false");
		}

	}

}
