package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.List;

/**
 * Pairs a list of chat bot session entries with a message. Both stay null until set.
 */
public class ChatBotSessionDetailsResponse {

	/** The chat bot session details. */
	private List<ChatBotSessionDetails> chatBotSessionDetailsList;

	/** The message. */
	private String message;

	
	/**
	 * Gets the message.
	 *
	 * @return - message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Sets the message.
	 *
	 * @param message - message
	 */
	public void setMessage(final String message) {
		this.message = message;
	}
	
	/**
	 * Gets the chat bot session details.
	 *
	 * @return - List
	 */
	public List<ChatBotSessionDetails> getChatBotSessionDetailsList() {
		// This returns the held list itself, not a copy.
		return chatBotSessionDetailsList;
	}

	/**
	 * Sets the chat bot session details.
	 *
	 * @param chatBotSessionDetailsList - List
	 */
	public void setChatBotSessionDetailsList(
			final List<ChatBotSessionDetails> chatBotSessionDetailsList) {
		this.chatBotSessionDetailsList = chatBotSessionDetailsList;
	}
	
	/**
     *
     * toString() Method to override the default toString()
     */
	@Override
	public String toString() {
		// The text begins with the label "DashboardPersonalizationResponse", not this class name.
		// Searches through logged output must use that label.
		return "DashboardPersonalizationResponse [ChatBotSessionDetails="
				+ chatBotSessionDetailsList + ", message=" + message + "]";
	}
}
