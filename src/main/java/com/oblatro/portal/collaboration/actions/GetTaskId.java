/*
 * Hands out a new task id for an Ajax request by drawing the next value of the GTP_TASK_SEQ
 * sequence and returning it as plain text.
 */
package com.oblatro.portal.collaboration.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.util.RunData;

public class GetTaskId extends AjaxAction {

	@Override
	public void doPerform(RunData data) throws Exception {
		try {
			Integer taskId = new Integer(Utils.getNextId("GTP_TASK_SEQ"));
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
					taskId.toString());
		} catch (Exception e) {
			new GTPException(null, "GetTaskId", e);
			// On any failure the reply is false instead of an id.
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse", "false");
		}
	}
}
