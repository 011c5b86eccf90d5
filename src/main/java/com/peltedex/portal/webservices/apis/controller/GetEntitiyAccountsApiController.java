/*
 * Serves a paged list of accounts for one entity, and answers only when the Accept header includes
 * application/json. Optional filter values arrive as a JSON object in accountParameters. Each
 * top-level key is copied as a string parameter into the shared run data before the entity
 * accounts service is called with the entity id, limit and offset. The service's JSON result is
 * mapped onto AccountResponse. An IOException gives a 500 with no body, and any other Accept value
 * gives a 501.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.internal.api.entityaccounts.model.AccountResponse;
import com.peltedex.internal.api.entityaccounts.service.EntityAccountsService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.util.UriUtils;

@Controller
public class GetEntitiyAccountsApiController implements GetEntitiyAccountsApi {

	private static final Logger log = LoggerFactory.getLogger(GetEntitiyAccountsApiController.class);

	/**
	 * Converts the service's JSON text into AccountResponse.
	 */
	private final ObjectMapper objectMapper;

	/**
	 * Injected request, read here only for its Accept header.
	 */
	private final HttpServletRequest request;

	@Autowired
	private EntityAccountsService entityAccountsService;
	
	@Autowired
	OpenApiRunData openAPIRunData;

	@Autowired
	public GetEntitiyAccountsApiController(ObjectMapper objectMapper, HttpServletRequest request) {
		this.objectMapper = objectMapper;
		this.request = request;
	}

	@Override
	public ResponseEntity<AccountResponse> getAccounts(
			@ApiParam(value = "Accounts for entityId to be fetched", required = true) @PathVariable("entityId") String entityId,
			@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0") @Valid @RequestParam(name = "offset", required = false,defaultValue ="0") Integer offset,
			@ApiParam(value = "Additional Parmaters required for loading user accounts") @Valid @RequestParam(name = "accountParameters", required = false) String accountParameters) throws Exception {
		String accept = request.getHeader("Accept");
		GTPRunData data = openAPIRunData.getGtpRundata();
		// A substring test, so "application/json, text/plain" passes, while a missing header falls
		// through to the 501 below.
		if (accept != null && accept.contains("application/json")) {
			try {
				if (StringUtils.isNotBlank(accountParameters)) {
					String accountParametersDecode="";
					// "%7B" is the percent-encoded "{", so a still-encoded object such as
					// "%7B%22a%22%3A1%7D" is decoded with the platform default charset to {"a":1}.
					// Any other value reaches the else branch with the decoded string still empty
					// and is used unchanged.
					if(accountParameters.contains("%7B")){
					accountParametersDecode = UriUtils.decode(accountParameters,
							Charset.defaultCharset());
					}
					else if (StringUtils.isBlank(accountParametersDecode)) {
						accountParametersDecode = accountParameters;
					}

					// A value that is not a JSON object raises org.json's unchecked JSONException,
					// which the IOException handler below does not catch.
					JSONObject filterJson = new JSONObject(accountParametersDecode);
					Iterator<String> keys = filterJson.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						// Nested values are stored as their JSON text, so
						// {"status":"A","ids":[1,2]} sets status to "A" and ids to "[1,2]".
						data.getParameters().setString(key, filterJson.get(key).toString());
					}
				}
				JSONObject jsonObject=entityAccountsService.getEntityAccounts(data,entityId,limit,offset);
				// Round-trips through text: a Jackson mapping failure is a
				// JsonProcessingException, an IOException, and is answered with 500.
				return new ResponseEntity<AccountResponse>(objectMapper.readValue(jsonObject.toString(), AccountResponse.class), HttpStatus.OK);

			} catch (IOException e) {
				log.error("Couldn't serialize response for content type application/json", e);
				return new ResponseEntity<AccountResponse>(HttpStatus.INTERNAL_SERVER_ERROR);
			}
		}

		return new ResponseEntity<AccountResponse>(HttpStatus.NOT_IMPLEMENTED);
	}
	
	
}
