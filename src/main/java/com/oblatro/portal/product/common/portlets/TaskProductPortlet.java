/*
 * Runs the collaboration_access permission check against the user's entities, but getContent
 * returns null whether or not the check passes, and init does nothing.
 */
package com.oblatro.portal.product.common.portlets;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.portlets.AbstractPortlet;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.apache.ecs.ConcreteElement;
import org.apache.turbine.util.RunData;

public class TaskProductPortlet extends AbstractPortlet
{
	public static final String STYLESHEET = "stylesheet";
	private static final String COLLABORATION_ACCESS_PERMISSION = "collaboration_access";
	@Override
	public void init() throws PortletException
	{
	}

	
	@Override
	public ConcreteElement getContent(RunData data)
	{
		GTPRunData runData = (GTPRunData)data;
		if(!GTPSecurityCheck.hasPermission(runData.getUserAcl(), COLLABORATION_ACCESS_PERMISSION,((GTPUser)data.getUser()).getEntities()))
			return null;
		
		return null;
	}
}
