package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.viewer.ViewerFactory;
import com.oblatro.portal.report.viewer.ViewerHTML;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cancels the rows in list_keys. The outcome is rendered only if reauthentication succeeded.
 */
public class RunCancel extends AjaxAction 
{
	private static final Logger LOG = LoggerFactory
			.getLogger(RunCancel.class);
	
	@Override
	public void doPerform(RunData rundata) throws Exception 
	{
	    if(LOG.isDebugEnabled()){
			LOG.debug(rundata.getParameters().toString());
		}
		// Sets parameters to the list
		final ListDef list	=	new ListDef();
		list.setListKeys(rundata.getParameters().getString("list_keys"));
				
		/*
		 * Execute the action
		 */
		list.severalCancelAction(rundata);
		
		final ElementContainer result	=	new ElementContainer();
		
		// The reauth state is read after severalCancelAction. On failure, the response carries
		// only the server message and no cancel summary.
		if(list.isReauthPassed()) {
			/*
			 * Get the result
			 */
			final ViewerHTML viewer	= (ViewerHTML)ViewerFactory.newViewer("html");
				
			// Set parameters to the viewer
			viewer.setListDef(list);
			viewer.setUser((GTPUser)rundata.getUser());
	
			// Generate HTML result
			
			viewer.severalCancelActionResult(rundata, result);
			
		} else {
			result.addElement(ProductTool.getServerMessage("serverMessage", list.getReauthFailureMessage()));			
		}
		
		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse",result.toString());	
		// the REST services read the count of the cancelled transactions under the deletions' name
		rundata.getTemplateInfo().setTemp("nbRecordsDeleted", list.acceptedFiles.size());
	}
}
