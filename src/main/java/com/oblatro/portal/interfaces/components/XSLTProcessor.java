/*
 * Consumes any object, parses its toString output as XML through a Transformer and streams the
 * resulting SAX events to this producer's handlers. The ErrorListener methods rethrow errors and
 * fatal errors so a transform stops at the first one, while warnings are only logged.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractSAXProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.io.StringReader;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The <code>Processor</code> component transforms the string form
 * of a received object and sends the result to its SAX handlers.
 */
public class XSLTProcessor extends AbstractSAXProducer
    implements ObjectConsumer, ErrorListener {

    private static final Logger LOG = LoggerFactory.getLogger(XSLTProcessor.class);

    public void init()
    {
    	
    }
    
    public void error(TransformerException exception)
            throws TransformerException {
        throw exception;
    }

    public void fatalError(TransformerException exception)
            throws TransformerException {
        throw exception;
    }

    public void warning(TransformerException warningException) throws TransformerException {
        LOG.warn("Error occured", warningException);    
    }

    private Transformer getTransformer() throws TransformerException {
        // no transformer is provided
        return null;
    }
    

    /**
     * Transforms the string form of the object and posts
     * the result to the SAX handlers.
     */
    public void handle(Object object) throws InterfaceException 
	{    	
    	try 
		{
			Transformer transformer = getTransformer();
		
            if (LOG.isDebugEnabled()) {
                // Guarded so the possibly large toString is built only when debug logging is on.
                LOG.debug("About to transform:" + object.toString());
            }
		
			// The output is a SAXResult over getSAXHandlers, so no text is built; handlers receive
			// events as the transform runs.
			transformer.transform(
				new StreamSource(
					new StringReader(
						object.toString())), 
							new SAXResult(getSAXHandlers()));
		}
		catch (TransformerException e) 
		{
            LOG.error("An error occured during XSLT transformation", e);
			// The TransformerException's cause, when present, becomes the InterfaceException
			// cause, exposing the underlying parse or handler error.
			throw new InterfaceException(
				"An error occured during XSLT transformation",
				((e.getCause() != null) ? e.getCause() : e));
		}
	}
}
