/*
 * Contract for two lookups on the current request: the chatbot endpoint URLs, and whether the user
 * may use the chatbot. Each returns a ChatBotSessionDetailsResponse or throws GTPException.
 */
package com.oblatro.portal.webservices.apis.repository;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.ChatBotSessionDetailsResponse;

import org.apache.turbine.util.RunData;

public interface ChatBotSessionRepository {
	
	public ChatBotSessionDetailsResponse getChatBotSessionUrl(RunData data) throws GTPException;
    public ChatBotSessionDetailsResponse hasChatbotAccess(RunData data) throws GTPException;

}
