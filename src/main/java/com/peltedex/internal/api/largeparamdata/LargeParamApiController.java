/*
 * Serves the large-parameter GET by turning the request into a LargeParameterKey and handing it to
 * the service. The parameter id comes from the query, the company id from the user attached to the
 * current run data, and the branch code is fixed. Each non-blank key_n query value becomes the key
 * entry KEY_n. The service then checks the parameter id and builds the response body, which is
 * returned with status 200 whenever no exception is thrown.
 */
package com.peltedex.internal.api.largeparamdata;

import com.peltedex.internal.api.largeparamdata.model.LargeParamValue;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.exception.internal.ExceptionHandlerControllerForRestAPI;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class LargeParamApiController extends ExceptionHandlerControllerForRestAPI implements LargeParamApi {

	/**
	 * Supplies the per-request run data; both the company id lookup and the service call read it.
	 */
	@Autowired
	OpenApiRunData openAPIRunData;

	/**
	 * The service that validates the parameter id and assembles the result from the filled-in key.
	 */
	@Autowired
	LargeParamService largeParamServiceImpl;
	
	@Override
	public ResponseEntity<LargeParamValue> getLargeParamData(
			@NotNull @Size(max = 4) @ApiParam(value = "The unique param id to fetch the data such as 'P306','P940','P802'", required = true)  @Valid @RequestParam(value = "parmId", required = true)  String parmId,
			@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter")  @Valid @RequestParam(value = "key_1", required = false)  String key1,
			@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "key_2", required = false)  String key2, 
			@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter")  @Valid @RequestParam(value = "key_3", required = false)  String key3, 
			@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter")  @Valid @RequestParam(value = "key_4", required = false)  String key4, 
			@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter")  @Valid @RequestParam(value = "key_5", required = false)  String key5, 
			@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter")  @Valid @RequestParam(value = "key_6", required = false)  String key6, 
			@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter")  @Valid @RequestParam(value = "key_7", required = false)  String key7, 
			@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter")  @Valid @RequestParam(value = "key_8", required = false)  String key8, 
			@Size(max = 64) @ApiParam(value = "The key configured with respect to the parameter")  @Valid @RequestParam(value = "key_9", required = false)  String key9, 
			@Size(max = 64) @ApiParam(value = "The key configured with respect to the parameter")  @Valid @RequestParam(value = "key_10", required = false)  String key10, 
			@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter")  @Valid @RequestParam(value = "key_11", required = false)  String key11, 
			@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter")  @Valid @RequestParam(value = "key_12", required = false)  String key12, 
			@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter")  @Valid @RequestParam(value = "key_13", required = false)  String key13, 
			@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter")  @Valid @RequestParam(value = "key_14", required = false)  String key14,
			@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter")  @Valid @RequestParam(value = "key_15", required = false)  String key15, 
			@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter")  @Valid @RequestParam(value = "key_16", required = false)  String key16, 
			@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter")  @Valid @RequestParam(value = "key_17", required = false)  String key17, 
			@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter")  @Valid @RequestParam(value = "key_18", required = false)  String key18, 
			@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter")  @Valid @RequestParam(value = "key_19", required = false)  String key19, 
			@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter")  @Valid @RequestParam(value = "key_20", required = false)  String key20 
			) throws GTPException {
		
		LargeParameterKey key = new LargeParameterKey();
		key.setParm_id(parmId);
		// The company is taken from the logged-in user rather than from any request parameter, so
		// the request cannot choose it. The cast requires the run data's user to be a GTPUser.
		key.setCompany_id(((GTPUser)openAPIRunData.getGtpRundata().getUser()).getCompanyId());
		// Every request gets this same branch code; no query parameter changes it.
		key.setBrch_code("00001");
	
		// Position in this list fixes the key number: index 0 is key_1 and becomes KEY_1. Absent
		// parameters stay in the list as nulls, so later positions do not shift.
		List<String> keysList = Arrays.asList(key1, key2, key3, key4, key5, key6, key7, key8, key9, key10, key11, key12, key13, key14, key15, key16, key17, key18, key19, key20);
		// Starts at 1 so the first list entry is numbered KEY_1.
		int count = 1;
		// Keys are named KEY_1 .. KEY_20; the builder is reset to the "KEY_" prefix after each one
		StringBuilder keyBuilder = new StringBuilder("KEY_");
		for(String keyValue : keysList) {
			// Null, empty and whitespace-only values are skipped, but the counter still advances
			// below. A request carrying only key_3=ABC therefore produces the single entry KEY_3
			// with value ABC.
			if(StringUtils.isNotBlank(keyValue)) {
				key.addKey(keyBuilder.append(count).toString(), keyValue);
			}
			// Cuts the builder back to its four-character prefix, for example from KEY_12 to KEY_,
			// so the next append yields KEY_13 rather than KEY_1213.
			keyBuilder.setLength(4);
			count++;
		}
		
		// The service throws before reading any data if the parameter id is not accepted, so this
		// OK response is reached only when the lookup succeeded.
		return new ResponseEntity<>(largeParamServiceImpl.getLargeParam(openAPIRunData.getGtpRundata(), key),HttpStatus.OK);
	}
}
