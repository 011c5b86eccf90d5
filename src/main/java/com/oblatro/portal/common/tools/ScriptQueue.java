package com.oblatro.portal.common.tools;

import org.apache.turbine.util.RunData;

public class ScriptQueue {
	/**
	 * This adds a new Javascript fragment to the pipeline of scripts being run against the current screen.
	 * @param data the request data
	 * @param script the script fragment to append
	 */
	public static void queue(RunData data, String script){
		Object scriptsForLayoutObj = data.getTemplateInfo().getTemp("scriptsForLayout");
		// A fragment is appended to an existing non-empty queue. When there is none, the fragment
		// starts a new queue.
		if (scriptsForLayoutObj != null && !"".equals(scriptsForLayoutObj)) {
			String scriptsForLayout = (String)scriptsForLayoutObj;
			// Adds a semicolon so the earlier script and the new fragment stay separate
			// statements.
			if (scriptsForLayout.lastIndexOf(";")!= scriptsForLayout.length()-1){
				scriptsForLayout += ";";
			}
			scriptsForLayout += script.trim();//trim to start clean
			data.getTemplateInfo().setTemp("scriptsForLayout", scriptsForLayout);
		} else {
			data.getTemplateInfo().setTemp("scriptsForLayout", script.trim());
		}
	}	
}
