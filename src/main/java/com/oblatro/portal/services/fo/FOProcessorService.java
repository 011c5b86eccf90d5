package com.oblatro.portal.services.fo;

import java.io.OutputStream;

import org.apache.turbine.services.Service;

/**
 * Turbine service contract for rendering an XSL-FO string as PDF onto a stream the caller owns.
 */
public interface FOProcessorService extends Service 
{     
    /** Used to identify the service with the turbine services framework */
    public static final String SERVICE_NAME = "FOProcessorService";

    /**
     * Renders the given XSL-FO document as PDF into the output stream.
     *
     * @param transaction the XSL-FO document
     * @param response stream receiving the PDF
     */
    public void buildPDFfromFO(String transaction, OutputStream response ) throws Exception;
}
