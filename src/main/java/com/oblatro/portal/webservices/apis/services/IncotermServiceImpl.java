/*
 * Spring service that returns incoterm details by passing the request's RunData straight to the
 * injected IncotermsRepository, with no further processing.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.IncotermResponse;
import com.oblatro.portal.webservices.apis.repository.IncotermsRepository;

import org.apache.turbine.util.RunData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class IncotermServiceImpl implements IncotermService {
	
	/**
	 * Field injection by Spring, so the bean must be managed by the container for this to be set.
	 */
	@Autowired
	private IncotermsRepository incotermsRepository;

	@Override
	public IncotermResponse getIncotermDetails(RunData data)
			throws GTPException {
		return incotermsRepository.getIncotermDetails(data);
	}

    
}
