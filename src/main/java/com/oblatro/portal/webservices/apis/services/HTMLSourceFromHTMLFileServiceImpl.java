/*
 * Supplies widget HTML read from a portal resource file whose path is in the DATA_2 column of the
 * first parameter row.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HTMLSourceFromHTMLFileServiceImpl implements HTMLSourceService {

    private static final Logger LOG = LoggerFactory.getLogger(HTMLSourceFromHTMLFileServiceImpl.class);

    /**
     * Returns the HTML content from file
     * @param paramKeys The parameters
     * @return The content
     */
    @Override
	public String getContent(List paramKeys) throws GTPException{
        String content = null;
        // Needs at least one row; an empty list throws IndexOutOfBoundsException.
        String contentPath = ((ParameterData)paramKeys.get(0)).getData("DATA_2");
        try {
            // The path is turned into a resource URL and the page is loaded through
            // URLAliasesResourceProvider; an IOException is logged and null is returned.
            content = URLAliasesResourceProvider.getPage(PortalResources.getResource(contentPath).toString());
        } catch (IOException e) {
            LOG.error(e.getMessage(), e);
        }
        return content;
    }
    
}
