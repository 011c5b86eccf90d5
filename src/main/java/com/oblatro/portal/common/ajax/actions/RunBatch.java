/*
 * Runs the batch action on the list entries named by list_keys and returns HTML describing the
 * outcome. A ListDef is loaded with the keys and performs the action. An HTML viewer bound to that
 * same ListDef and to the user then renders the result into the AJAX response text.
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

public class RunBatch extends AjaxAction 
{
	private static final Logger LOG = LoggerFactory
			.getLogger(RunBatch.class);
	
	@Override
	public void doPerform(RunData rundata) throws Exception 
	{
	    if(LOG.isDebugEnabled()){
			LOG.debug(rundata.getParameters().toString());
		}
		// Sets parameters to the list
		final ListDef	list	= new ListDef();
		list.setListKeys(rundata.getParameters().getString("list_keys"));
		
		/*
		 * Execute the action
		 */
		list.severalBatchAction(rundata);
		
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
		// Must follow severalBatchAction, because the viewer reports from the state the action
		// left in the shared ListDef.
		viewer.severalBatchActionResult(rundata, result);
		
		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse",result.toString());	
	}
}
