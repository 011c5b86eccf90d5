/*
 * Contract between the controller and its implementation: getLargeParam turns a filled-in key into
 * the response model, and validate rejects a key whose parameter id is not permitted.
 */
package com.peltedex.internal.api.largeparamdata;

import com.peltedex.internal.api.largeparamdata.model.LargeParamValue;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;

import org.apache.turbine.util.RunData;

public interface LargeParamService {

	LargeParamValue getLargeParam(RunData data, LargeParameterKey largeParamKey) throws GTPException;
	
	void validate(RunData data, LargeParameterKey largeParamKey) throws UnauthorizedException;

}
