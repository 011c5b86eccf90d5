/*
 * Declares a Turbine service for online help. It renders a help section or search results as ECS
 * markup from request data, resolves the selected section, and returns a help section as a
 * response object for the web-service layer.
 */
package com.peltedex.portal.webservices.apis.services;

import com.peltedex.portal.webservices.apis.pojo.response.FCCHelpResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;

public interface BaseOnlineHelpService extends Service {

	public static final String SERVICE_NAME = "BaseOnlineHelpService";
	
	public ElementContainer displaySection(RunData data) throws GTPException;
	
	public ElementContainer search(RunData data) throws GTPException;
	
	public void getSelectedSection(RunData data) throws Exception;
	
	public FCCHelpResponse getHelpSection(GTPRunData data) throws GTPException;
	
}
