/*
 * Supplies widget HTML by transforming an XML resource with an XSL stylesheet through the Turbine
 * XSLTService. Both paths come from the DATA_2 and DATA_3 columns of the first parameter row.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.InputStream;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HTMLSourceFromXSLServiceImpl implements HTMLSourceService {

    private static final Logger LOG = LoggerFactory.getLogger(HTMLSourceFromXSLServiceImpl.class);

    /**
     * Returns the HTML content from XML source and XSL to render XML as HTML
     * @param paramKeys The parameters
     * @return The content
     */
    @Override
	public String getContent(List paramKeys) throws GTPException{
        String content = null;
        // An empty parameter list returns null without any resource lookup.
        if (!paramKeys.isEmpty()) {

            String xmlPath = ((ParameterData) paramKeys.get(0)).getData("DATA_2");
            String xslPath = ((ParameterData) paramKeys.get(0)).getData("DATA_3");
            // Try-with-resources closes the XML stream after the transform. Any failure, including
            // a missing resource, is logged and leaves content null.
            try (InputStream xmlStream = PortalResources.getResource(xmlPath).openStream()) {
                // The stylesheet is passed as a resource URL rather than a stream, and no
                // transform parameters are given.
                content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService"))
                        .transform(new StreamSource(xmlStream), PortalResources.getResource(xslPath), null);
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
            }
        }
        return content;
    }
    
}
