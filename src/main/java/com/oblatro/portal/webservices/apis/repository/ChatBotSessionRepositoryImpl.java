/*
 * Builds chatbot responses for the current request without querying a database. One path copies
 * two configured URLs from DefaultResourceProvider into a single details entry. The other asks
 * GTPSecurityCheck whether the user holds the chatbot permission and records that boolean. Both
 * wrap their single entry in a one-element list and set the success message on the response.
 */
package com.oblatro.portal.webservices.apis.repository;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.ChatBotSessionDetails;
import com.oblatro.portal.webservices.apis.pojo.response.ChatBotSessionDetailsResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ChatBotSessionRepositoryImpl implements ChatBotSessionRepository {
    /**
     * The message placed on every response from both methods.
     */
    final static String SUCCESS_MESSAGE = "success";
    private static final Logger LOG = LoggerFactory.getLogger(ChatBotSessionRepositoryImpl.class);
    /**
     * The permission key checked through GTPSecurityCheck in hasChatbotAccess.
     */
    private static final String CHATBOT_PERMISSION = "customer_chatbot_access";

    /**
     * This method is used to return the configured chatbot url and origin url
     */
    @Override
    public ChatBotSessionDetailsResponse getChatBotSessionUrl(RunData data) throws GTPException {
        LOG.info(" Entered into getChatBotSessionUrl : ChatBotSessionRepositoryImpl");
        ChatBotSessionDetailsResponse chatBotSessionResponse = new ChatBotSessionDetailsResponse();
        List<ChatBotSessionDetails> chatBotdetaillistresponse = new ArrayList<>();

        // Both URLs come from static configuration fields rather than from the request, so every
        // caller gets the same values.
        String securedTokenUrl = DefaultResourceProvider.FCCUI_CHATBOT_URL;
        String securedTokenOriginUrl = DefaultResourceProvider.FCCUI_CHATBOT_ORIGIN_URL;

        ChatBotSessionDetails chatBotSessionDetails = new ChatBotSessionDetails();
        chatBotSessionDetails.setChatBotUrl(securedTokenUrl);
        chatBotSessionDetails.setChatBotOriginUrl(securedTokenOriginUrl);
        // A one-element list gives this response the same shape as the one built by the access
        // check.
        chatBotdetaillistresponse.add(chatBotSessionDetails);
        chatBotSessionResponse.setChatBotSessionDetailsList(chatBotdetaillistresponse);
        chatBotSessionResponse.setMessage(SUCCESS_MESSAGE);
        return chatBotSessionResponse;
    }

    /**
     * This method is used to return hasChatbotPermission depending on the
     * user's chatbot permission
     */

    @Override
    public ChatBotSessionDetailsResponse hasChatbotAccess(RunData data) throws GTPException {
        LOG.info(" Entered into Chatbot Permission handler : ChatBotSessionRepositoryImpl");
        ChatBotSessionDetailsResponse chatBotSessionResponse = new ChatBotSessionDetailsResponse();
        List<ChatBotSessionDetails> chatbotDetails = new ArrayList<>();
        // Only the boolean is set on this entry; no URLs are placed on it, so this response
        // carries the access flag alone.
        boolean hasChatbotAccess = GTPSecurityCheck.hasPermission(data, CHATBOT_PERMISSION);
        ChatBotSessionDetails chatBotSessionDetails = new ChatBotSessionDetails();
        chatBotSessionDetails.setHasChatbotAccess(hasChatbotAccess);
        chatbotDetails.add(chatBotSessionDetails);
        chatBotSessionResponse.setChatBotSessionDetailsList(chatbotDetails);
        chatBotSessionResponse.setMessage(SUCCESS_MESSAGE);
        return chatBotSessionResponse;

    }

}
