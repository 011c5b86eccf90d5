/*
 * Payload for submitting a secure email. referenceId, tnxId, token, entity and topic are each
 * required through @NotBlank, @NotEmpty and @NotNull, while freeFormatText is left unconstrained.
 * Every required field rejects null, "" and whitespace-only text.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

public class SecureEmailSubmit extends RestAPIRequestObjectData {
    
    @NotBlank
    @NotEmpty
    @NotNull
    private String referenceId;
    public String getReferenceId() {
        return referenceId;
    }
    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    @NotBlank
    @NotEmpty
    @NotNull
    private String tnxId;
    public String getTnxId() {
        return tnxId;
    }
    public void setTnxId(String tnxId) {
        this.tnxId = tnxId;
    }
    
    @NotBlank
    @NotEmpty
    @NotNull
    private String token;
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    
    @NotBlank
    @NotEmpty
    @NotNull
    private String entity;
    public String getEntity() {
		return entity;
	}
	public void setEntity(String entity) {
		this.entity = entity;
	}

	@NotBlank
    @NotEmpty
    @NotNull
    private String topic;
	public String getTopic() {
		return topic;
	}
	public void setTopic(String topic) {
		this.topic = topic;
	}

	/**
	 * Optional body text: null or empty values validate, and no length limit is declared, so any
	 * size set here reaches the caller unchanged.
	 */
	private String freeFormatText;
	public String getFreeFormatText() {
		return freeFormatText;
	}
	public void setFreeFormatText(String freeFormatText) {
		this.freeFormatText = freeFormatText;
	}

    
}
