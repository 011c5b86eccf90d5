package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;

import java.util.List;

/**
 * Implementations are created by class name through HTMLSourceFactory.
 */
public interface HTMLSourceService {

    /**
     * Returns the HTML content according to its source
     * @param paramKeys The parameters
     * @return The content
     */
	public String getContent(List paramKeys) throws GTPException;
}
