/*
 * Exports a TSU message as XML characters into the framework's byte pipeline. handle accepts a
 * TSUMessageFile and derives a per-bank output directory and a file name. createXMLFile then
 * stores that file and a fixed file type in the shared environment. A SchemaBasedXMLVisitor
 * renders the message, and each character is fired downstream, followed by -1. init must run first
 * to read the base directory from the configuration; otherwise the output path is relative.
 */
package com.oblatro.portal.tsu.v2.interfaces.xml.outgoing;

import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractByteProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.SchemaBasedXMLVisitor;
import com.oblatro.portal.tsu.common.TSUMessageFile;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MTPMessageManagerOutgoingProcessor extends AbstractByteProducer implements ObjectConsumer{

	private static final Logger LOG = LoggerFactory.getLogger(MTPMessageManagerOutgoingProcessor.class);

	private static final String DIRECTORY_PROPERTY = "directory";

	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";
	private static final String FILETYPE_ENVIRONMENT_PROPERTY = "filetype";
	private static final String FILETYPE_PRODUCT_XML = "product_xml";

	/**
	 * Interface directory where XML files will be exported
	 * One sub-folder is created by bank abv name
	 */
	private String directory;


	/* (non-Javadoc)
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	public void handle(Object object) throws InterfaceException
	{
		// Any other object, null included, is rejected: the message is logged and an
		// InitializationException is thrown, so nothing is fired.
		if (!(object instanceof TSUMessageFile))
		{
			String msg = new StringBuilder()
			.append("The object: ")
			.append(object)
			.append(" is not a TSU message.")
			.toString();
			
			LOG.error(msg);
			throw new InitializationException(msg);
		}

		TSUMessageFile product = (TSUMessageFile)object;
		String mainBankAbbvName = product.getMain_bank().getAbbv_name().getValue();
		String messageType = product.getTSUMessage().getMessage_type().getValue();
		// The message type is not used directly: it selects the technical resource
		// TSU_V2_MESSAGE_<type>_VERSION, and that resource value becomes the type part of the file
		// name.
		String fullMessageType = TechnicalResourceProvider.getTechnicalResource("TSU_V2_MESSAGE_"+messageType+"_VERSION");
		if (LOG.isDebugEnabled())
		{
			LOG.debug(new StringBuilder()
			.append("About to export product as XML: ")
			.append(product)
			.toString());
		}
		try
		{
			createXMLFile(product,mainBankAbbvName,fullMessageType, product.getRef_id().getValue(), product.getTnx_id().getValue());
		}
		catch (Exception e)
		{
			// Any failure while rendering or firing the XML is wrapped in an InterfaceException
			// that names the product's reference id.
			throw new InterfaceException(new StringBuilder()
			.append("Unable to create xml file for the product: ")
			.append(product.getRef_id())
			.toString(), e);
		}
		if (LOG.isDebugEnabled())
		{
			LOG.debug(new StringBuilder()
			.append("The product as XML have been successfully exported: ")
			.append(product)
			.toString());
		}
	}


	/**
	 * Reads the export directory from the configuration.
	 */
	public void init()
	{
		// Stays null when the property is missing, and getAbsoluteOutputDirectory then falls back
		// to a path relative to the working directory.
		directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);		
	}
	
	private void createXMLFile(TSUMessageFile product, String mainBankAbbvName, 
			                   String messageType, String refId, String tnxId) throws Exception
	{
		// The file is named refId_tnxId_tsmt.<version>.xml inside the bank folder; for refId R1,
		// tnxId T1 and resource value V it is R1_T1_tsmt.V.xml.
		File file = new File(getAbsoluteOutputDirectory(mainBankAbbvName),
				refId+"_"+tnxId+"_tsmt."+messageType+".xml");
		// Both environment entries are set before any character is fired, so they are already in
		// place when the first one enters the pipeline.
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
		getEnvironment().setEntry(FILETYPE_ENVIRONMENT_PROPERTY, FILETYPE_PRODUCT_XML);
		SchemaBasedXMLVisitor visitor = new SchemaBasedXMLVisitor();
		// Attachments are not embedded in the XML; the visitor gets the same per-bank directory as
		// its export path.
		visitor.setEmbedAttachments(false);
		visitor.setExportPath(getAbsoluteOutputDirectory(mainBankAbbvName).getAbsolutePath());
		product.accept(visitor);
		String xml =visitor.toString();
		if (LOG.isDebugEnabled())
		{
			LOG.debug(new StringBuilder()
			.append("About to create the file: ")
			.append(file)
			.append(" with contain: ")
			.append(xml)
			.toString());
		}
		// Each character of the rendered XML is fired in its own call. Then -1 marks the end, like
		// the end-of-stream value of Java input streams.
		for(int i=0;i<xml.length();i++)
		{
			fire(xml.charAt(i));
		}
		fire(-1);
	}
	
	private File getAbsoluteOutputDirectory(String mainBankAbbvName)
	throws Exception
	{
		// With no configured directory, the bank abbreviation alone is returned as a relative
		// path.
		if (directory!=null)
			return new File(directory,mainBankAbbvName);
		else
			return new File (mainBankAbbvName);
	}

}
