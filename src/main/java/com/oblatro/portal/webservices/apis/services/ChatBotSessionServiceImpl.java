/*
 * Spring component that serves the chat bot service by passing each call's RunData straight to the
 * injected ChatBotSessionRepository and returning its response unchanged; a GTPException from the
 * repository propagates as it is.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.ChatBotSessionDetailsResponse;
import com.oblatro.portal.webservices.apis.repository.ChatBotSessionRepository;

import org.apache.turbine.util.RunData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ChatBotSessionServiceImpl implements ChatBotSessionService{

	/**
	 * Field-injected by Spring; both methods delegate to it.
	 */
	@Autowired
	private ChatBotSessionRepository chatBotSessionRepository;

	@Override
	public ChatBotSessionDetailsResponse getChatBotSessionUrl(RunData data) throws GTPException {
		return this.chatBotSessionRepository.getChatBotSessionUrl(data);
		
	}
	
	@Override
	public ChatBotSessionDetailsResponse hasChatbotAccess(RunData runData)
			throws GTPException {
		return this.chatBotSessionRepository.hasChatbotAccess(runData);
	}

}
