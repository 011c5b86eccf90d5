/*
 * Builds and checks reauthentication hash keys. A payload string is digested with the algorithm
 * named by DefaultResourceProvider.MESSAGE_DIGEST_ALGORITHM and rendered as lowercase hex. A
 * supplied key matches only if it equals that hex exactly. For a JSON payload, the payload is
 * first canonicalized and serialized, so the client's key must have been computed over that same
 * form. The raw-string variant hashes its input unchanged.
 */
package com.peltedex.openapi.api.validation.common.reauth;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.ReauthAPIException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Service;

@Service
public class ReauthHashKeyGenAndValidatorImpl implements ReauthHashKeyGenAndValidatorService {

	@Override
	public String generateReauthHashkey(String tnxPayload) throws NoSuchAlgorithmException {

		MessageDigest md = MessageDigest.getInstance(DefaultResourceProvider.MESSAGE_DIGEST_ALGORITHM);
		md.update(tnxPayload.getBytes());
		byte[] bytes = md.digest();
		StringBuilder generatedHash = new StringBuilder();
		// Two-digit lowercase hex per byte
		for (int i = 0; i < bytes.length; i++) {
			// Adding 0x100 forces three hex digits, and substring(1) keeps the last two. Byte -1
			// gives 255+256=511, "1ff", then "ff". Byte 10 gives 266, "10a", then "0a".
			generatedHash.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
		}
		return generatedHash.toString();
	}

	@Override
	public void validateReauthHashkey(JSONObject tnxPayload, String reauthHashKey, GTPRunData gtpRunData)
			throws JsonProcessingException, NoSuchAlgorithmException, ReauthAPIException {
		String stringPayload = null;
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);

		Map<String, String> sortedMap = getSortedMap(tnxPayload);
		// The run data's "tnxid" parameter becomes "tnx_id", overwriting any payload value of that
		// name. Because the map is a TreeMap, the key still lands in sorted order.
		sortedMap.put("tnx_id", gtpRunData.getParameters().getString("tnxid"));

		// Common fields are stripped after tnx_id is added, and the remaining sorted map is
		// serialized to JSON.
		stringPayload = mapper.writeValueAsString(removeCommonFields(sortedMap));

		// A blank key always fails. The comparison is case-sensitive, so an uppercase hex key
		// would not match.
		if (!StringUtils.isBlank(reauthHashKey) && reauthHashKey.equals(generateReauthHashkey(stringPayload))) {
			return;
		} else {
			throw new ReauthAPIException("REAUTH_REFERENCE_KEY_NOT_MATCHING");
		}

	}

	/**
	 * Flattens an object into a TreeMap of strings. For {"b":1,"a":{"y":2,"x":3}} the result is
	 * a="{x=3, y=2}", b="1": nested objects are sorted recursively and stored as their map text.
	 */
	public Map<String, String> getSortedMap(JSONObject object) {

		Map<String, String> map = new TreeMap<>();
		Iterator<String> keysItr = object.keys();
		while (keysItr.hasNext()) {
			String key = keysItr.next();
			Object value = object.get(key);

			if (value instanceof JSONArray) {
				continue; // Arrays (e.g. attachments) are not part of the hash.
			} else if (value instanceof JSONObject) {
				value = getSortedMap((JSONObject) value);
			}
			// This drops nested objects that end up empty, and also any plain value whose text is
			// "{}".
			if (!value.toString().equals("{}")) {
				map.put(key, String.valueOf(value));
			}

		}
		return map;
	}

	@Override
	public Map<String, String> removeCommonFields(Map<String, String> payloadMap) {

		payloadMap.remove("operation");
		payloadMap.remove("tnxtype");
		payloadMap.remove("mode");
		payloadMap.remove("ref_id");
		payloadMap.remove("referenceid");
		payloadMap.remove("referenceKey");
		payloadMap.remove("screen");
		payloadMap.remove("option");
		payloadMap.remove("templateid");
		payloadMap.remove("reauth_password");
		payloadMap.remove("reauthPassword");
		payloadMap.remove("linked_licenses");
		payloadMap.remove("attachments");
		payloadMap.remove("additionalFields");

		payloadMap.remove("amend_narrative_description_goods");
		payloadMap.remove("amend_narrative_special_beneficiary");
		payloadMap.remove("amend_narrative_additional_instructions");
		payloadMap.remove("amend_narrative_documents_required");

		return payloadMap;
	}

	@Override
	public void validateReauthHashKeyForTransactions(String tnxPayload, String reauthHashKey, GTPRunData gtpRunData)
			throws NoSuchAlgorithmException, GTPException {
		// No sorting or field removal happens here, and gtpRunData is not read. The key must match
		// a hash of the exact string given.
		if (!StringUtils.isBlank(reauthHashKey) && reauthHashKey.equals(generateReauthHashkey(tnxPayload))) {
			return;
		} else {
			throw new ReauthAPIException("REAUTH_REFERENCE_KEY_NOT_MATCHING");
		}

	}

}
