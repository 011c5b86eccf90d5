/*
 * Builds a product model response from configuration rows read for the "model" key, where the
 * first row names a core resource, an optional client resource, an action code and a permission.
 * getProductModel loads the core model through OpenAPIUtil, loads the client model when one is
 * named, and merges the two so that client fields win. When the merge yields null, the core model
 * is returned.
 */
package com.peltedex.portal.webservices.apis.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * The Class ProductModelServiceImpl.
 */
@Service
public class ProductModelServiceImpl implements ProductModelService {

	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(ProductModelServiceImpl.class);
	
	/** The Constant MODEL. */
	private static final String MODEL = "model";
	
	/** The object mapper. */
	private static ObjectMapper objectMapper = new ObjectMapper();

	@Override
	public Object getProductModel(GTPRunData data) throws GTPException {

		String resourceKey = null;
		ParameterKey keys = new ParameterKey();
		boolean hasPermission = false;
		JsonObject json = null;
		ParameterParser params = data.getParameters();
		// Only the first row is read; an empty list leaves resourceKey null and leads to the
		// validation exception below.
		List<ParameterData> paramDataList = OpenAPIUtil.getParamDataList(keys, data, MODEL, params);

		String clientResourceKey = null;
		if (!paramDataList.isEmpty()) {
			resourceKey = paramDataList.get(0).getData("DATA_1");
			clientResourceKey = paramDataList.get(0).getData("DATA_4");
			String actionCode = paramDataList.get(0).getData("DATA_2");
			String modelPermission = paramDataList.get(0).getData("DATA_3");
			// The request action is changed only for a non-blank code other than "**".
			if (StringUtils.isNotBlank(actionCode) && !"**".equals(actionCode)) {
				data.setAction(actionCode);
			}
			// The same permission result is passed to both model loads below.
			hasPermission = GTPSecurityCheck.hasPermission(data, modelPermission);
			LOG.info("found model configured as resource :" + resourceKey);
			LOG.info("Client model configured as resource :" + clientResourceKey);
		}

		if (StringUtils.isBlank(resourceKey)) {
			throw new GTPBusinessValidationException(
					"model resource configuration not available. please check the configuration");
		}
		Object responceObjCore = OpenAPIUtil.getProductModelJson(hasPermission, json, resourceKey, data);

		Object responceObjClient = null;
		// A null, "*" or "**" client key means no client model, so the core model is returned
		// unchanged.
		if (clientResourceKey != null && !"**".equals(clientResourceKey) && !"*".equals(clientResourceKey))
			responceObjClient = OpenAPIUtil.getProductModelJson(hasPermission, json, clientResourceKey, data);

		if (responceObjClient != null) {
			Object finalJson = mergeJsonObject(responceObjCore, responceObjClient);
			if (finalJson != null) {
				return finalJson;
			}
		}
		return responceObjCore;

	}

	/**
	 * Merge json object.
	 *
	 * @param responceObjCore    the responce obj core
	 * @param responceObjClient  the responce obj client
	 * @return the json node
	 */
	public static JsonNode mergeJsonObject(Object responceObjCore, Object responceObjClient) {
		JsonNode rDropDown = null;
		ObjectNode rNodeDropDown = objectMapper.createObjectNode();
		try {
			ObjectMapper mapper = new ObjectMapper();
			Gson gson = new Gson();
			// Each object is serialized to a JSON string by Gson, wrapped as a text node by
			// convertValue, unwrapped with asText and parsed by readTree; the casts need each
			// parsed value to be a JSON object.
			String coreNode = gson.toJson(responceObjCore);
			String clientNode = gson.toJson(responceObjClient);
			JsonNode jsonNodeCore = mapper.convertValue(coreNode, JsonNode.class);
			JsonNode jsonNodeClient = mapper.convertValue(clientNode, JsonNode.class);
			ObjectNode node1 = (ObjectNode) new ObjectMapper().readTree(jsonNodeCore.asText());
			ObjectNode node2 = (ObjectNode) new ObjectMapper().readTree(jsonNodeClient.asText());
			// setAll is shallow and runs core first, so a client key replaces the whole core
			// value: core {"a":1,"b":{"x":1}} with client {"b":{"y":2}} gives {"a":1,"b":{"y":2}}.
			rNodeDropDown.setAll(node1);
			rNodeDropDown.setAll(node2);
			rDropDown = rNodeDropDown;
		} catch (JsonProcessingException e) {
			// A parse failure is only logged, and the null result makes the caller return the core
			// model.
			LOG.info("found model configured as resource mergeJsonObject:", e);
		}
		return rDropDown;
	}

}
