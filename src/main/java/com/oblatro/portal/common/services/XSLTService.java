package com.oblatro.portal.common.services;

import java.net.URL;
import java.util.Map;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXTransformerFactory;

/**
 * A xsl transformer service interface.
 *
 * <p>A XSL services provide the XSL transformation facilities to the
 * other portlets of the portal.
 * Typical implementations are based one of TrAX implementation.
 * </p>
 */
public interface XSLTService {
    /**
    * Name of the caching boolean flag.
    * The flag is a property of the service. If the flag is set to true, all
    *  stylesheets are cached.
    * If not, each time a stylesheet locator is given, a document is retrieved.
    * This property is a boolean value
    */
    public static final String STYLESHEET_CACHING = "cache";
    /**
     * The name of the xslt service: used to retrieve it ...
     */
    public static final String SERVICE_NAME = "XSLTService";

    /**
     * Returns the SAX transformer factory used by the XSLT service.
     * Used to create XLST based SAX transformers.
     * @return a caching XSLT transformer factory
     */
    public SAXTransformerFactory getTransformerFactory();


    /**
     * Returns the XLST transformation of the xml in according to a
     * given stylesheet.
     *
     * <p> Typical implementation will use a caching stylesheet
     * parser (i.e. using { xsl:include / xsl:import} mechanisms)
     * </p>
     * @param xmlin the document in (the source)
     * @param stylesheet the stylesheet to be used
     * @param parameters the transformation parameters
     * @return the resulting document as a string
     * @throws Exception in case of XLST transformation problems
     */
    @SuppressWarnings("unchecked")
    public String transform(Source xmlin,
            Source stylesheet,
            Map parameters)
    throws Exception;

    /**
     * Returns the XLST transformation of the xml in according to a
     * given stylesheet (to store in the xmlout result).
     *
     * <p> Typical implementation will use a caching stylesheet
     * parser (i.e. using { xsl:include / xsl:import} mechanisms)
     * </p>
     * @param xmlin the document in (the source)
     * @param stylesheet the stylesheet to be used
     * @param xmlout the document result (void)
     * @param parameters the transformation parameters
     * @throws Exception in case of XLST transformation problems
     */
    @SuppressWarnings("unchecked")
    public void transform(Source xmlin,
            Source stylesheet,
            Result xmlout,
            Map parameters)
    throws Exception;

    /**
     * Returns the XLST transformation of the xml in according to a
     * given stylesheet.
     *
     * <p> Typical implementation will use a caching stylesheet
     * parser (i.e. using { xsl:include / xsl:import} mechanisms)
     * </p>
     * @param xmlin the document in (the source)
     * @param stylesheet the stylesheet to be used
     * @param parameters the transformation parameters
     * @return the resulting document as a string
     * @throws Exception in case of XLST transformation problems
     */
    @SuppressWarnings("unchecked")
    public String transform(Source xmlin,
            URL stylesheet,
            Map parameters)
    throws Exception;

    /**
     * Returns the XLST transformation of the xml in according to a
     * given stylesheet (to store in the xmlout result).
     *
     * <p> Typical implementation will use a caching stylesheet
     * parser (i.e. using { xsl:include / xsl:import} mechanisms)
     * </p>
     * @param xmlin the document in (the source)
     * @param stylesheet the stylesheet to be used
     * @param xmlout the document result (void)
     * @param parameters the transformation parameters
     * @throws Exception in case of XLST transformation problems
     */
    @SuppressWarnings("unchecked")
    public void transform(Source xmlin,
            java.net.URL stylesheet,
            Result xmlout,
            Map parameters)
    throws Exception;
}
