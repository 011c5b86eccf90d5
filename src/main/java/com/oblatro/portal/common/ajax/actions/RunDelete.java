package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.viewer.ViewerFactory;
import com.oblatro.portal.report.viewer.ViewerHTML;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deletes the rows in list_keys and returns the HTML summary of the deletion.
 */
public class RunDelete extends AjaxAction 
{
	private static final Logger LOG = LoggerFactory
			.getLogger(RunDelete.class);
	
	@Override
	public void doPerform(RunData rundata) throws Exception 
	{
	    if(LOG.isDebugEnabled()){
			LOG.debug(rundata.getParameters().toString());
		}
		// Sets parameters to the list
		final ListDef	list	=	new ListDef();
		list.setListKeys(rundata.getParameters().getString("list_keys"));
		
		/*
		 * Execute the action
		 */
		list.severalDeleteAction(rundata);
		/*
		 * Get the result
		 */
		// Create a fake viewer
		final ViewerHTML viewer	= (ViewerHTML)ViewerFactory.newViewer("html");

		// Set parameters to the viewer
		viewer.setListDef(list);
		viewer.setUser((GTPUser)rundata.getUser());

		// Generate HTML result
		final ElementContainer result = new ElementContainer();
		// Unlike the other actions, this result call takes only the container, not the request
		// data.
		viewer.severalDeleteActionResult(result);
		
		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse",result.toString());	
		// the count that the REST services read after the action (zero: nothing of the user's was deleted)
		rundata.getTemplateInfo().setTemp("nbRecordsDeleted", list.nbRecordsDeleted);
	}
}
