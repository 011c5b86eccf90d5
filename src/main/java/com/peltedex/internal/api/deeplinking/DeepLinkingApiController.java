/*
 * Turns the request into a large-parameter lookup key and hands it, with the caller's run data and
 * URL key, to the deep-linking service. The key combines a fixed parameter id, the signed-in
 * user's company and a fixed branch code. It also gets one KEY_n entry for each non-blank lookup
 * value.
 */
package com.peltedex.internal.api.deeplinking;

import com.peltedex.internal.api.deeplinking.model.DeepLinkingValue;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.exception.internal.ExceptionHandlerControllerForRestAPI;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class DeepLinkingApiController extends ExceptionHandlerControllerForRestAPI implements DeepLinkingApi {

	@Autowired
	OpenApiRunData openAPIRunData;

	@Autowired
	DeepLinkingService deepLinkingServiceImpl;
	
	@Override
	public ResponseEntity<DeepLinkingValue> getDeepLinkingData(
			@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "productProcessor", required = true) String productProcessor,
			@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "urlKey", required = false) String urlKey)
			throws GTPException {

		// Prepare Large Param Key
		LargeParameterKey key = new LargeParameterKey();
		key.setParm_id("P710");
		// The run data's user is cast to GTPUser to read the company id, which scopes the key to
		// the caller's company.
		key.setCompany_id(((GTPUser) openAPIRunData.getGtpRundata().getUser()).getCompanyId());
		key.setBrch_code("00001");
		// The list holds only the product processor, so the loop yields at most KEY_1 =
		// productProcessor, and a blank value adds no key at all.
		List<String> keysList = Arrays.asList(productProcessor);
		int count = 1;
		StringBuilder keyBuilder = new StringBuilder("KEY_");
		for (String value : keysList) {
			if (StringUtils.isNotBlank(value)) {
				key.addKey(keyBuilder.append(count).toString(), value);
			}
			// reset the builder back to the "KEY_" prefix
			keyBuilder.setLength(4);
			// The counter advances even for blank values, so each key's number follows its
			// position in the list rather than the count of keys added.
			count++;
		}

		return new ResponseEntity<>(
				deepLinkingServiceImpl.getDeepLinkingData(openAPIRunData.getGtpRundata(), key, urlKey), HttpStatus.OK);
	}
}
