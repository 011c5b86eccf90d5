/*
 * Contract for loading incoterm details for the request described by the given Turbine RunData.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.IncotermResponse;

import org.apache.turbine.util.RunData;

public interface IncotermService {

    
    public IncotermResponse getIncotermDetails(RunData data) throws GTPException;

    
}
