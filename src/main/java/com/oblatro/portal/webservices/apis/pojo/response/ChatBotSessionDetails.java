package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * The Class ChatBotSessionDetails.
 */
public class ChatBotSessionDetails {

	/** The chat bot url. */
	private String chatBotUrl;
	
	/** The has chatbot access. */
	private boolean hasChatbotAccess;
	
	/** The chat bot origin url. */
	private String chatBotOriginUrl;

	/** 
	 * Method that creates a getter Accessor for return 
	 * chat bot URL value
	 * @return - chat bot url
	 */
	public String getChatBotUrl() {
		// Until set, both URLs are null and hasChatbotAccess is false.
		return chatBotUrl;
	}
	/** 
	 * Method that creates a setter Mutator for setting 
	 * chat bot URL value
	 * @param chatBotUrl - set chatBotUrl
	 */
	public void setChatBotUrl(final String chatBotUrl) {
		this.chatBotUrl = chatBotUrl;
	}
	
	/** 
	 * Method that creates a getter Accessor for return 
	 * chat bot Origin URL value
	 * @return - chat bot Origin url
	 */
	public String getChatBotOriginUrl() {
		return chatBotOriginUrl;
	}
	
	/** 
	 * Method that creates a setter Mutator for setting 
	 * chat bot Origin URL value
	 * @param chatBotOriginUrl - set chatBotOriginUrl
	 */
	public void setChatBotOriginUrl(final String chatBotOriginUrl) {
		this.chatBotOriginUrl = chatBotOriginUrl;
	}
	
	/**
	 * Method that creates a getter Accessor for return chat
	 * bot access value 
	 * @return - if true, chatbot access is present, false otherwise
	 */
	public boolean isHasChatbotAccess() {
		// Under the bean naming rule, the getter isHasChatbotAccess maps to the property
		// "hasChatbotAccess". Renaming this method changes the property name that bean-based
		// mappers see.
		return hasChatbotAccess;
	}
	
	/** 
	 * Method that creates a setter Mutator responsible
	 * for setting chatbot access in response
	 * @param hasChatbotAccess - if true, chatbot is present, false otherwise
	 */
	public void setHasChatbotAccess(final boolean hasChatbotAccess) {
		this.hasChatbotAccess = hasChatbotAccess;
	}
	
	/**
     *
     * toString() Method to override the default toString()
     */
	@Override
	public String toString() {
		// Only chatBotUrl is printed, under the label "widgetId". The origin URL and the access
		// flag do not appear.
		return "ChatBotSessionDetails [widgetId=" + chatBotUrl + "]";
	}
}
