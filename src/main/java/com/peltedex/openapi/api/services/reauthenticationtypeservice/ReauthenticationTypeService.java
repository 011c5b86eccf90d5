/*
 * Declares the reauthentication-type operations: finding the reauthentication type for a request,
 * sending a code, and multi-submit, multi-bene-submit and URL-based variants. Each method takes
 * the caller's GTPRunData plus a request model or URL and returns a matching response model. The
 * interface holds no shared state and requires no call order. Every method declares Exception, so
 * callers must handle any checked failure.
 */
package com.peltedex.openapi.api.services.reauthenticationtypeservice;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.openapi.model.reauthenticationtype.GenerateReauthenticationCodeRequest;
import com.peltedex.openapi.model.reauthenticationtype.GenerateReauthenticationCodeResponse;
import com.peltedex.openapi.model.reauthenticationtype.GetReauthenticationTypeMultiSubmit;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationTypeMultiSubmissionResponse;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationTypeRequest;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationTypeResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.security.NoSuchAlgorithmException;

import javax.validation.Valid;

public interface ReauthenticationTypeService {

	ReauthenticationTypeResponse getReauthenticationType(@Valid ReauthenticationTypeRequest reauthenticationRequest,
			GTPRunData gtpRunData) throws GTPException, JsonProcessingException, NoSuchAlgorithmException, Exception;

	GenerateReauthenticationCodeResponse sendOTP(@Valid GenerateReauthenticationCodeRequest request, GTPRunData runData)
			throws Exception;

	/**
	 * Run data comes first here, the reverse of the two methods above, so argument order differs
	 * between the single and multi variants.
	 */
	ReauthenticationTypeMultiSubmissionResponse getReauthenticationTypeMultiSubmit(GTPRunData gtpRunData,
			@Valid GetReauthenticationTypeMultiSubmit getReauthenticationTypeMultiSubmit)
			throws GTPException, NoSuchAlgorithmException, Exception;

	public ReauthenticationTypeResponse getReauthenticationTypeOpenApiSubmit(GTPRunData gtpRunData, String url)
			throws GTPException, NoSuchAlgorithmException, Exception;
	
	/**
	 * Uses the same request model as getReauthenticationTypeMultiSubmit and returns the same
	 * response type.
	 */
	public ReauthenticationTypeMultiSubmissionResponse getReauthenticationTypeMultiBeneSubmit(
			GTPRunData gtpRunData,
			@Valid GetReauthenticationTypeMultiSubmit getReauthenticationTypeMultiSubmit) throws Exception;

}
