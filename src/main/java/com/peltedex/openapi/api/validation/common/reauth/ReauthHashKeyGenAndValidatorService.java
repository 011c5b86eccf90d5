/*
 * Defines how a reauthentication hash is produced from a payload string and how a client-supplied
 * key is checked against it. The payload can be either a canonicalized JSON object or a raw
 * string. removeCommonFields is exposed for stripping fields that take no part in the hash.
 */
package com.peltedex.openapi.api.validation.common.reauth;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.ReauthAPIException;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.json.JSONObject;

public interface ReauthHashKeyGenAndValidatorService {

	String generateReauthHashkey(String stringPayload) throws NoSuchAlgorithmException;

	void validateReauthHashkey(JSONObject tnxPayload, String reauthHashKey, GTPRunData gtpRunData)
			throws JsonProcessingException, NoSuchAlgorithmException, ReauthAPIException;

	Map<String, String> removeCommonFields(Map<String, String> payloadMap);

	void validateReauthHashKeyForTransactions(String tnxPayload, String reauthHashKey, GTPRunData gtpRunData)
			throws NoSuchAlgorithmException, GTPException;

}
