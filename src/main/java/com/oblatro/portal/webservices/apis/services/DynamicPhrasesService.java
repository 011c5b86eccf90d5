/*
 * Declares the lookup that turns a raw JSON phrase request and the request's run data into a
 * dynamic phrase response.
 */
package com.oblatro.portal.webservices.apis.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.DynamicPhrasesResponse;

import org.apache.turbine.util.RunData;

public interface DynamicPhrasesService {
	
	DynamicPhrasesResponse getDynamicPhrase(RunData data, String phrasePayload) throws GTPException, JsonProcessingException;
}
