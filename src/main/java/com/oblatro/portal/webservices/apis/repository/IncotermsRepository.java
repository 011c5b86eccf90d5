/*
 * Contract for reading incoterm rules and their values for the requesting user's company.
 */
package com.oblatro.portal.webservices.apis.repository;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.IncotermResponse;

import org.apache.turbine.util.RunData;

public interface IncotermsRepository {

	IncotermResponse getIncotermDetails(RunData runData) throws GTPException;
}
