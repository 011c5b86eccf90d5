/*
 * Declares two chat bot operations; each takes the request's RunData, returns a
 * ChatBotSessionDetailsResponse and reports failure as GTPException.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.ChatBotSessionDetailsResponse;

import org.apache.turbine.util.RunData;

public interface ChatBotSessionService {
	
	public ChatBotSessionDetailsResponse getChatBotSessionUrl(RunData data) throws GTPException;
	
	public ChatBotSessionDetailsResponse hasChatbotAccess(RunData runData) throws GTPException;

}
