/*
 * Exposes two JSON GET endpoints for the chat bot. Each reads the current run data from
 * OpenApiRunData and passes it unchanged to ChatBotSessionService, one asking for the session URL
 * and the other for access, and wraps the service's result in a response with status 200.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.pojo.response.ChatBotSessionDetailsResponse;
import com.oblatro.portal.webservices.apis.services.ChatBotSessionService;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * The Class ChatBotSessionController.
 */
@Controller
public class ChatBotSessionController {

    /** The get user details. */
    @Autowired
    GetUserDetails getUserDetails;

    /** The object mapper. */
    @Autowired
    ObjectMapper objectMapper;

    /** The rest API session handler. */
    @Autowired
    RestAPISessionHandler restAPISessionHandler;

    /** The chat bot session service. */
    @Autowired
    ChatBotSessionService chatBotSessionService;

    /** The open API run data. */
    @Autowired
    OpenApiRunData openAPIRunData;

    /**
     * Fetch the chat bot URL.
     *
     * @return the chat bot URL
     * @throws Exception
     *             the exception
     */
    @GetMapping(value = "/chatBotSession", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<ChatBotSessionDetailsResponse> getChatBotUrl() throws Exception
    {
        // The run data goes to the service without a null check here; the status is always 200
        // whatever the service returns, and an exception from it leaves the method instead.
        GTPRunData data = null;
        data = openAPIRunData.getGtpRundata();
        return new ResponseEntity<>(chatBotSessionService.getChatBotSessionUrl(data), HttpStatus.OK);
    }

    /**
     * Same shape as getChatBotUrl, but asks hasChatbotAccess about the run data instead of
     * requesting the session URL.
     */
    @GetMapping(value = "/chatbotAccess", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<ChatBotSessionDetailsResponse> hasChatBotAccess() throws Exception
    {
        GTPRunData data = null;
        data = openAPIRunData.getGtpRundata();
        return new ResponseEntity<>(chatBotSessionService.hasChatbotAccess(data), HttpStatus.OK);
    }
}
