package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.ParamDataResponse;

/**
 * Retrieves parameter data for a parameter key and parameter id.
 */
public interface ParamDataService {
	ParamDataResponse getParamData( ParameterKey parameterKey, String paramId) throws GTPException;
}
