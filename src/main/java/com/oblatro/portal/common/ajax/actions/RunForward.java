/*
 * Forwards the list entries named by list_keys through ListDef.severalForwardAction. An HTML
 * viewer bound to that same ListDef and to the current user then renders the outcome, which is
 * stored as the AJAX response text.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.viewer.ViewerFactory;
import com.oblatro.portal.report.viewer.ViewerHTML;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RunForward extends AjaxAction {

	private static final Logger LOG = LoggerFactory.getLogger(RunForward.class);

	@Override
	public void doPerform(RunData rundata) throws Exception {

		if (LOG.isDebugEnabled()) {
			LOG.debug(rundata.getParameters().toString());
		}
		final ListDef list = new ListDef();
		list.setListKeys(rundata.getParameters().getString("list_keys"));

		list.severalForwardAction(rundata);

		final ViewerHTML viewer = (ViewerHTML) ViewerFactory.newViewer("html");

		viewer.setListDef(list);
		viewer.setUser((GTPUser) rundata.getUser());

		final ElementContainer result = new ElementContainer();
		// Runs after the forward action, since the viewer renders from the state that the action
		// left in the shared ListDef.
		viewer.severalForwardActionResult(rundata, result);

		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				result.toString());
	}
}
