/*
 * Declares the lookup of chat widget settings for the user carried in the given run data.
 */
package com.oblatro.portal.webservices.apis.services;

import com.peltedex.openapi.model.videochat.ChatWidgetKeyDetails;
import com.oblatro.portal.services.rundata.GTPRunData;

public interface ChatCongiurationDetailsService {
	
	public ChatWidgetKeyDetails getChatCongiurationDetails(GTPRunData runData) throws Exception ;

}
