package com.oblatro.portal.interfaces.components;

/**
 * Mutable holder for an output id, a target component and an email message; the constructor and
 * setters accept any value, including null strings.
 */
public class DBEmailNotificationRecord {
	private int outputId;
	private String targetComponent;
	private String emailMessage;
	
	/**
	 * @return the outputId
	 */
	public int getOutputId() {
		return outputId;
	}
	/**
	 * @param outputId the outputId to set
	 */
	public void setOutputId(int outputId) {
		this.outputId = outputId;
	}
	/**
	 * @return the targetComponent
	 */
	public String getTargetComponent() {
		return targetComponent;
	}
	/**
	 * @param targetComponent the targetComponent to set
	 */
	public void setTargetComponent(String targetComponent) {
		this.targetComponent = targetComponent;
	}
	/**
	 * @return the emailMessage
	 */
	public String getEmailMessage() {
		return emailMessage;
	}
	/**
	 * @param emailMessage the emailMessage to set
	 */
	public void setEmailMessage(String emailMessage) {
		this.emailMessage = emailMessage;
	}
	public DBEmailNotificationRecord(int outputId, String targetComponent, String emailMessage) {
		super();
		this.outputId = outputId;
		this.targetComponent = targetComponent;
		this.emailMessage = emailMessage;
	}
	
	
	
	
}
