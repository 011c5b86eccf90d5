/*
 * Renders an XSL-FO string as PDF into a caller's stream using Apache FOP, with an overload that
 * adds PDF encryption. Each call builds its own FopFactory, reads the font base directory and FOP
 * user config path from JetspeedResources, and creates a Fop bound to the output stream. The FO
 * text is then parsed and passed unchanged by a JAXP identity transformer, whose SAX events go
 * straight into FOP's default handler. A null string returns without writing anything, and any
 * failure is rethrown as a GTPException that carries the FO text.
 */
package com.oblatro.portal.services.fo;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;

import java.io.File;
import java.io.OutputStream;
import java.io.StringReader;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.pdf.PDFEncryptionParams;
import org.apache.turbine.services.TurbineBaseService;

public class ApacheFOProcessorService extends TurbineBaseService 
implements FOProcessorService 
{
    public static final String SERVICE_NAME = "ApacheFOProcessorService";

	/**
	 * No state is shared between calls, since every call creates a fresh factory. The input must
	 * already be complete XSL-FO because no stylesheet is applied.
	 */
	public void buildPDFfromFO(String transaction, OutputStream response ) throws Exception {

		// A null transaction returns normally and writes nothing to response.
		if (transaction != null)
			try {
				FopFactory fopFactory = FopFactory.newInstance();
				fopFactory.setFontBaseURL("file:///" + JetspeedResources.getString("gtp.pdf.font.basedir", null)); 
				fopFactory.setUserConfig(new File(JetspeedResources.getString("gtp.pdf.config.path", null)));
			    Fop fop = fopFactory.newFop("application/pdf", response);
	
			    // Setup XSLT
			    TransformerFactory factory = TransformerFactory.newInstance();
			    Transformer transformer = factory.newTransformer(); // identity transformer
			    // Setup input for XSLT transformation
			    Source src = new StreamSource(new StringReader(transaction));
				  
			    // Resulting SAX events (the generated FO) must be piped through to FOP
			    javax.xml.transform.Result res = new SAXResult(fop.getDefaultHandler());
				
			    // Start XSLT transformation and FOP processing
			    transformer.transform(src, res);
			} catch (Exception e) {
			  throw new GTPException("Document Preparation, unable to generate PDF, fo string:\n" + transaction, e);
			}           
	}

	/**
	 * This overload is not declared on FOProcessorService, so callers need the concrete type to
	 * reach it.
	 */
	public void buildPDFfromFO(String transaction, OutputStream response,
			String userPass, String ownerPass) throws Exception 
	{
		if (transaction != null)
		{
			try {
			    FopFactory fopFactory = FopFactory.newInstance();
				fopFactory.setFontBaseURL(JetspeedResources.getString("gtp.pdf.font.basedir", null)); 
				fopFactory.setUserConfig(new File(JetspeedResources.getString("gtp.pdf.config.path", null)));
	
				// password protect the generated PDF
			    FOUserAgent userAgent = fopFactory.newFOUserAgent();
			    // The encryption parameters, with all four permission flags set to true, go into
			    // the user agent before newFop, because the Fop takes the agent when it is
			    // created.
			    userAgent.getRendererOptions().put( "encryption-params", 
			    			new PDFEncryptionParams(userPass, ownerPass, true, true, true, true));
				Fop fop = fopFactory.newFop("application/pdf", userAgent, response);
	            
				// Setup XSLT
				TransformerFactory factory = TransformerFactory.newInstance();
				Transformer transformer = factory.newTransformer(); // identity transformer
				
				// Setup input for XSLT transformation
				Source src = new StreamSource(new StringReader(transaction));
				
				// Resulting SAX events (the generated FO) must be piped through to FOP
				javax.xml.transform.Result res = new SAXResult(fop.getDefaultHandler());
				
				// Start XSLT transformation and FOP processing
				transformer.transform(src, res);
			} catch (Exception e) {
				// Any exception from configuration, parsing or rendering is wrapped here, and the
				// message includes the whole FO document.
				throw new GTPException("Document Preparation, unable to generate PDF, fo string:\n" + transaction, e);
			}
		}
	}

	/**
	 * Initialize the service
	 */
	@Override
	public void init()
	{
		// Only marks the service as initialized, because all FOP setup happens per call.
		setInit(true);
	}
}
