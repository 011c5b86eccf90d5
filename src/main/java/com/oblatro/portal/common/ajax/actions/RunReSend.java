/*
 * Runs a bulk re-send over the entries in list_keys through ListDef, then stores an HTML reply as
 * "xmlHttpRequestResponse". When ListDef reports that re-authentication passed, an HTML viewer
 * bound to the same ListDef and the user renders the results into the container. Otherwise the
 * container holds only a server message with ListDef's failure text.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.Tools;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.viewer.ViewerFactory;
import com.oblatro.portal.report.viewer.ViewerHTML;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RunReSend extends AjaxAction
{
	private static final Logger LOG = LoggerFactory.getLogger(RunReSend.class);

	public void doPerform(RunData data) throws Exception
	{
		if(LOG.isDebugEnabled())
			LOG.debug(data.getParameters().toString());
		
		// Call the helper list
		ListDef list = new ListDef();

		// Set the product parameters
		list.setListKeys(data.getParameters().getString("list_keys"));

		// Open the action
		list.severalReSendAction(data);

		ElementContainer content = new ElementContainer();

		if (list.isReauthPassed())
		{
			ViewerHTML fakeViewer = (ViewerHTML)ViewerFactory.newViewer("html");
			fakeViewer.setListDef(list);
			fakeViewer.setUser((GTPUser)data.getUser());

			// Generate the HTML file
			fakeViewer.severalResendActionResult(data, content);
		}
		else
		{
			content.addElement(Tools.getServerMessage("serverMessage", list.getReauthFailureMessage()));
		}
		// Set in both branches, so the reply container carries display "block" whether it holds
		// results or the failure message.
		content.addAttribute("display", "block");

		// Send the result back
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", content.toString());
	}
}
