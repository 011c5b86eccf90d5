/*
 * Consumes an XML string, transforms it with a stylesheet chosen from configuration or the event
 * environment, and fires the result text to its consumers. handle asks getTransformer for a
 * compiled stylesheet with its parameters set. When no transformer comes back, or the environment
 * flag exportAttachmentToDir is true, the object is fired unchanged. Input is parsed through
 * createInputSource, and transformation errors are collected in the errors field during the call,
 * then turned into one InterfaceException afterwards.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.ErrorListener;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XSLTStreamProcessor extends AbstractObjectProducer
		implements ObjectConsumer {
	
	private static final Logger LOG = LoggerFactory.getLogger(XSLTStreamProcessor.class);
	
	/**
	 * Configuration keys: whether the stylesheet name may be replaced by an environment entry, the
	 * stylesheet name, and the resource path, which defaults to the name.
	 */
	private static final String IS_DYNAMIC_STYLESHEET = "stylesheet.isDynamic";
	private static final String NAME_STYLESHEET = "stylesheet.name";
	private static final String RESOURCE_STYLESHEET = "stylesheet.resource";
	
	/**
	 * Colon-separated list of parameter names; for a name p the keys
	 * stylesheet.parameter.p.isDynamic and stylesheet.parameter.p.value are read, e.g. a:b reads
	 * stylesheet.parameter.a.value and stylesheet.parameter.b.value.
	 */
	private static final String PARAMETERS_NAME = "stylesheet.parameters.name";
	private static final String PARAMETER_PREFIX = "stylesheet.parameter";
	private static final String PARAMETER_IS_DYNAMIC = "isDynamic";
	private static final String PARAMETER_VALUE = "value";
	/**
	 * When this environment entry exists, it is passed to the stylesheet as the banks parameter.
	 */
	private static final String PARAMETER_BANKS = "banks";
	
	
	/** The errors occurred during the transformation */
	private ArrayList<TransformerException> errors;

	/**
	 * Transforms the received object and fires the result, or fires
	 * the object unchanged when there is nothing to transform.
	 */

	public void handle(Object object) throws InterfaceException 
	{

		try 
		{
			// Null when neither configuration nor environment names a stylesheet or resource.
			Transformer transformer = getTransformer(object);

			if (LOG.isDebugEnabled()) {
				LOG.debug("XSLT Stream Processor xml input:" + object.toString());
			}
			
			// A missing entry counts as false; a present entry must be a Boolean.
			boolean exportAttachmentToDir= (getEnvironment().getEntry("exportAttachmentToDir")!=null)?
					((Boolean)getEnvironment().getEntry("exportAttachmentToDir")):false;
			if(transformer != null && !exportAttachmentToDir){
				StringWriter writer = new StringWriter();

				final StreamResult result = new StreamResult(writer);

				// Recreated per call so errors from an earlier message do not fail this one.
				errors = new ArrayList<TransformerException>();
				
				// Errors and fatal errors are stored instead of thrown, letting the transform
				// report every problem before the check below; warnings are only logged.
				transformer.setErrorListener(new ErrorListener(){

					@Override
					public void warning(TransformerException warningException) throws TransformerException {
				        LOG.warn("Warning while transforming file.",  warningException);
					}

					@Override
					public void fatalError(TransformerException fatalException) throws TransformerException {
						errors.add(fatalException);
					}

					@Override
					public void error(TransformerException errorException) throws TransformerException {
						errors.add(errorException);						
					}});
				
				// perform the transformation and store result in the results
				// StreamResult
				transformer.transform(createInputSource(object.toString()), result);

				// Any collected error discards the output: each is logged, a single exception is
				// thrown, and nothing is fired.
				if (errors.size() > 0){
					for(TransformerException te : errors){
						LOG.error("Error(s) while transforming file:", te);
					}
					throw new InterfaceException("One or more error(s) while transforming file. See previous stack traces.");
				}
				if (LOG.isDebugEnabled()) {
					LOG.debug("XSLT Stream Processor xml output:" + writer.toString());					
				}
				this.fire(writer.toString());


			}else{
				// The original object is forwarded, whatever its type.
				this.fire(object);
			}
		} catch (TransformerException e) {
			throw new InterfaceException("XSLT Processor, TransformerException", e);
			
		}
	}

	
	/**
	 * Builds a namespace-aware SAX source over the string with external general entities, external
	 * parameter entities and external DTD loading turned off, so parsing does not read outside
	 * files. Parser setup failures, including an unrecognised feature, become a
	 * TransformerException.
	 */
	private static SAXSource createInputSource(String xml) throws TransformerException
	{
		try
		{
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			XMLReader reader = parserFactory.newSAXParser().getXMLReader();
			return new SAXSource(reader, new InputSource(new StringReader(xml)));
		}
		catch (ParserConfigurationException e)
		{
			throw new TransformerException(e);
		}
		catch (SAXException e)
		{
			throw new TransformerException(e);
		}
	}

	private Transformer getTransformer(Object object) throws TransformerException
	{		
		// Resolution order: the configured name, else the environment entry xslname, which also
		// sets isTMA; the resource falls back to the name.
		String name = getConfiguration().getProperty(NAME_STYLESHEET);
		String resource = getConfiguration().getProperty(RESOURCE_STYLESHEET);
		boolean isTMA = false;
		if (StringUtils.isEmpty(name))
		{
			name = (String) getEnvironment().getEntry("xslname");
			isTMA = true;
		}
		
		if (StringUtils.isEmpty(resource))
			resource = name;
		
		// Nothing to transform when neither a stylesheet nor a resource is known.
		if (StringUtils.isEmpty(resource))
			return null;
		
		/* Differentiates ERP enabled banks from non-ERP enabled banks,
		 * non-ERP when the entry is missing
		 */
		String isERP    = getEnvironment().getEntry("isERP") != null? (String) getEnvironment().getEntry("isERP") : "N";
		
		StreamSource source = null;
		// With isERP set to N, the default, the stylesheet comes from the resource via
		// PortalResources; otherwise the name is used and the resource setting is ignored.
		if (StringUtils.isNotEmpty(resource) && "N".equalsIgnoreCase(isERP))
		{
			// If the stylesheet should be considered as dynamic, request for the details from the environment
			// If the dynamic stylesheet is not found => use the default one
			if ("true".equals(getConfiguration().getProperty(IS_DYNAMIC_STYLESHEET)))
			{
				// The environment entry keyed by the resource path, if any, replaces it as the
				// path to load.
				Object dynname = getEnvironment().getEntry(resource);
				if (dynname != null)
					resource = dynname.toString();
			}
			
			try 
			{
				// The resource URL string becomes the system id, so relative imports in the
				// stylesheet resolve against it.
				source = new StreamSource(PortalResources.getResource(resource).toString());
			}
			catch (IOException e) 
			{
				LOG.error(e.getMessage(), e);
	            throw new TransformerException(e);
			}
		}
		else
		{
			// If the stylesheet should be considered as dynamic,
			// request for the details from the environment
			// If the dynamic stylesheet is not found => use the default one
			if ("true".equals(getConfiguration().getProperty(IS_DYNAMIC_STYLESHEET)))
			{
				Object dynname = getEnvironment().getEntry(name);
				if (dynname != null)
					name = dynname.toString();
			}

			/* Load the stylesheet from the real path of the name,
			 * falling back to the URL aliases */
			try 
			{
				// This is the only branch that gives the source an input stream, which the finally
				// block closes once the stylesheet is compiled.
				source = new StreamSource(new FileInputStream(Turbine.getRealPath(name)));
			}
			catch (FileNotFoundException e) 
			{
				source = new StreamSource(URLAliasesResourceProvider.resolveURL(name).toString());
			}
		}

		try 
		{
			// A new factory compiles the stylesheet on every call, so an edited stylesheet file
			// takes effect on the next message.
			Transformer transformer = TransformerFactory.newInstance().newTransformer(source);

			// Only when the name came from xslname is the received object itself passed as the
			// source parameter.
			if (isTMA)
				transformer.setParameter("source", object);
			
			/* Set the parameters */
			String parametersName = getConfiguration().getProperty(PARAMETERS_NAME);

			if ((parametersName != null) && (!"".equals(parametersName)))
			{
				String[] paramValues = parametersName.split(":");
				for (String parameterName : paramValues) 
				{
					String isDynamicStr = getConfiguration().getProperty(PARAMETER_PREFIX + "." + parameterName + "." + PARAMETER_IS_DYNAMIC);
					// Dynamic parameters take their value from the environment entry named like
					// the parameter, the others from the configured value key.
					boolean isDynamic =  isDynamicStr != null && "true".equals(isDynamicStr) ? true : false;

					String parameterValue = null;
					if (isDynamic)
						
						parameterValue = (String) this.getEnvironment().getEntry(parameterName);
					else
						parameterValue = getConfiguration().getProperty(PARAMETER_PREFIX + "." + parameterName + "." + PARAMETER_VALUE);
					
					// Null or empty values are not set, so the stylesheet keeps its own default
					// for that parameter.
					if (parameterValue != null && !"".equals(parameterValue))
					{
						transformer.setParameter(parameterName, parameterValue);
					}
				}
			}
			
			if (this.getEnvironment().getEntry(PARAMETER_BANKS) != null)
				transformer.setParameter(PARAMETER_BANKS, this.getEnvironment().getEntry(PARAMETER_BANKS));
			
			return transformer;
		}
		catch (Exception e) 
		{
			// Any failure while compiling or setting parameters, including a stylesheet that
			// cannot be loaded, is logged and rethrown as a TransformerException, which handle
			// wraps.
			LOG.error("The stylesheet:"+source+" cannot be found", e);
			throw new TransformerException(e);
		}
		finally
		{
			// Sources built from a URL string hold no input stream, so only the file-based source
			// has a stream to close here.
			if (source.getInputStream() != null)
			{
				try
				{
					source.getInputStream().close();
				}
				catch (IOException ignored)
				{
				}
			}
		}
	}

}
