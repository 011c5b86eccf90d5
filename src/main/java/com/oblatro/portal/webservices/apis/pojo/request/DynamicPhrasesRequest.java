/*
 * Pairs a phrase id with a payload of any type.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class DynamicPhrasesRequest {

	@Valid
	private String phraseId;
	
	@Valid
	private Object objectPayload;

	/**
	 * Only phraseId appears, as in "DynamicPhrasesRequest [phraseId=P1]"; the payload is left out.
	 */
	@Override
	public String toString() {
		return new StringBuilder("DynamicPhrasesRequest [phraseId=").append(phraseId).append("]")
				.toString();
	}

	public String getPhraseId() {
		return phraseId;
	}

	public void setPhraseId(String phraseId) {
		this.phraseId = phraseId;
	}

	public Object getObjectPayload() {
		return objectPayload;
	}

	public void setObjectPayload(Object objectPayload) {
		this.objectPayload = objectPayload;
	}
	
}
