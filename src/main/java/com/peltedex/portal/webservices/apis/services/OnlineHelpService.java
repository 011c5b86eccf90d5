/*
 * Contract for fetching one online help section's title and content for the request carried in the
 * run data.
 */
package com.peltedex.portal.webservices.apis.services;

import com.peltedex.portal.webservices.apis.pojo.response.FCCHelpResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

public interface OnlineHelpService {
	
	FCCHelpResponse getHelpSection(GTPRunData runData) throws GTPException;

}
