package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.report.ListDef;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RunPrint extends AjaxAction
{
	private static final Logger LOG = LoggerFactory
	.getLogger(RunPrint.class);
	
	/** This method executes the print action for the selected products. */
	public void doPerform(RunData data) throws Exception
	{
		if(LOG.isDebugEnabled())
			LOG.debug(data.getParameters().toString());
		
		// Call the helper list
		ListDef list = new ListDef();

		// Set the product parameters
		list.setListKeys(data.getParameters().getString("list_keys"));

		// Open the action
		list.severalPrintAction(data);

		// Send the result back
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", "");
	}
}
