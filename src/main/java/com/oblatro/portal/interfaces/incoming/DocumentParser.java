/*
 * Acts as a SAX consumer that passes parse events to a GTPDocumentParserHandler and, when the
 * document ends, turns the objects that handler built into events for downstream consumers through
 * fire. The handler is created in init from the configured language, so init must run before any
 * SAX callback. At the end of the document, the built objects are grouped in lists keyed by class
 * name. They are then either wrapped into one TransactionProductFile chosen by product code, or
 * fired one by one. The shared environment carries the product code in, and carries out the
 * reference id, the local-service flag, a processing object and a data-validation exception.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.GTPDocumentParserHandler;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.InvalidDataException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.SAXConsumer;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.FSCMProgramFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Simple service that parse and build, on the fly, a TransactionProduct
 * instance while processing input XML file.
 */
public class DocumentParser extends AbstractObjectProducer implements SAXConsumer
{
	private static final Logger LOG = LoggerFactory.getLogger( DocumentParser.class );

	/**
	 * Keys read from the configuration (language) and from the shared environment (local-service
	 * flag, product code).
	 */
	private static final String LANGUAGE = "language";
	private static final String IS_FROM_LOCAL_SERVICE = "is_from_local_service";
	private static final String PRODUCT_CODE = "product_code";
   
   /**
    * Builds the objects from the SAX events. It is null until init runs, so every forwarding
    * callback depends on init having been called first.
    */
   private GTPDocumentParserHandler handler;
   
	/**
	* @see org.xml.sax.ContentHandler#characters(char[], int, int)
	*/
	public void characters( char[] ch, int start, int length ) throws SAXException
	{
		handler.characters( ch, start, length );
	}

	/**
	* @see org.xml.sax.ext.LexicalHandler#comment(char[], int, int)
	*/
	public void comment( char[] ch, int start, int length ) throws SAXException
	{
	}

	/**
	* @see org.xml.sax.ext.LexicalHandler#endCDATA()
	*/
	public void endCDATA() throws SAXException
	{
	}

	/**
	* @see org.xml.sax.ContentHandler#endDocument()
	*/
	public void endDocument() throws SAXException
	{
		// The handler must finish the document before its bulk objects are read. The map is keyed
		// by class name, and each value is a list of built objects.
		handler.endDocument();
		Map<String, Object> bulkObjects = handler.getBulkObjects();		
		if(!bulkObjects.isEmpty())
		{		
		    // Check if one within the instantiated objects is a TransactionProductFile and 
			// if so initialize the file and populate it.
			String product_code = (String)getEnvironment().getEntry(PRODUCT_CODE);
			// A product code set in the environment takes precedence; otherwise it comes from the
			// first built product or product file that carries one.
			if (product_code == null)
			{
				product_code = lookUpProductCode (bulkObjects);
			}
			if (product_code != null)
			{
				try
				{
					// The factory decides the file class for this product code, and its class name
					// is used to test whether the document already consisted of complete files.
					TransactionProductFile file = ProductFactory.newTransactionProductFile(product_code);
					// When every built object is exactly of that file class (for example two lists
					// each holding such files), each object is fired on its own and no new file is
					// assembled. The return skips the assembly below.
					if (containsOnlyTransactionProductFiles(bulkObjects,file.getClass().getName())==true)
					{
						Object list;	
						for (Map.Entry<String, Object> entry: bulkObjects.entrySet()) 
						{
							list = entry.getValue();
							for (Object value : (ArrayList)list)
							{
								try
								{
									fire(value);
								} catch (InterfaceException e) {
									throw new SAXException(e);
								}

							} 
						}		
						return;
					}
					// Otherwise the new file is populated from all built objects, and its ref and
					// tnx ids, read after filling, select the validation steps.
					file.fillFileWith(bulkObjects);
					//Set list of Validation Steps
					file.retrieveListOfValidationSteps (file.getRef_id().getValue(), file.getTnx_id().getValue());
					
					if(LOG.isDebugEnabled())
					{
						LOG.debug("File: "+file+" initialized.");
					}
					// Retrieve the listOfAttachments and fill the file list of attachments
					RunData data =(RunData) getEnvironment().getEntry("rundata");
					GTPUser user = (GTPUser) data.getUser();
					// Each attachment keeps an id given in the document or gets a generated one,
					// and takes the file's company id before it joins the file's attachment list.
					if (bulkObjects.get("com.oblatro.portal.product.common.Attachment")!= null)
					{
						Iterator<Attachment> ite = ((List)bulkObjects.get("com.oblatro.portal.product.common.Attachment")).iterator();
						while(ite.hasNext())
						{
							Attachment attachment = ite.next();
							
							//Use existing unique Id from descriptor if available else generate new one
							if (attachment.getAttachment_id().getValue()==null)
							{
								attachment.getAttachment_id().setValue(Attachment.generateId());
							}				
							attachment.getCompany_id().setValue(file.getCompany_id().getValue());
							file.getListOfAttachments().add(attachment);					
						}							
					}					
					// Publishes the product reference so later steps sharing this environment can
					// read it.
					getEnvironment().setEntry("ref_id", file.getProduct().getRef_id().toString());
					// Flag the product as coming from a local service or not
					Boolean editable = false;
					// The flag defaults to false and is replaced only by a Boolean found in the
					// environment.
					if (getEnvironment().getEntry(IS_FROM_LOCAL_SERVICE) != null)
					{
						editable =(Boolean) getEnvironment().getEntry(IS_FROM_LOCAL_SERVICE);
					}
					// The flag is written only when the product data lacks it, so a value from the
					// document wins. On N the environment entry is also set to false, so later
					// readers see an explicit value.
					if (file.getProduct().getObjectData().getField("is_from_local_service") == null)
					{
						if (editable)
						{
							file.getProduct().getObjectData().addField("is_from_local_service", new StringField("Y"));
						}
						else
						{
							file.getProduct().getObjectData().addField("is_from_local_service", new StringField("N"));
							getEnvironment().setEntry(IS_FROM_LOCAL_SERVICE, false);
						}
					}
					// Only the assembled file is fired, not the separate objects it was filled
					// from.
					fire(file);
				}
				catch(Exception e)
				{				
					// Any failure from the factory, filling, validation-step lookup, attachment
					// handling or firing is wrapped so the parser sees it as a SAX error.
					throw new SAXException(e);				
				}
			}
			else
			{	
				Object object;
				// Without a product code, every built object is fired individually, list by list,
				// in map order.
				for(Map.Entry<String, Object> entry: bulkObjects.entrySet() ) 
				{				
					ArrayList<Object> listofBulkObjects = (ArrayList<Object>)entry.getValue();
					ListIterator<Object> iterator = listofBulkObjects.listIterator();
						while(iterator.hasNext())
						{
							object=iterator.next();
							// Expose FSCMProgramFile objects through the environment
							if (object instanceof FSCMProgramFile)
							{
								// Set before fire so that consumers receiving the object can also
								// find it in the environment.
								getEnvironment().setEntry("interface_processing_object", object);
							}
							try {
								fire(object);
							} catch (InterfaceException e) {
								throw new SAXException(e);
							}
						}
				}							
			}
		}
		else
		{
			LOG.warn("No objects have been instantiated.");
		}
	}

	/**
	* @see org.xml.sax.ext.LexicalHandler#endDTD()
	*/
	public void endDTD() throws SAXException
	{
	}

	/**
	* @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	*/
	public void endElement( String uri, String localName, String qName ) throws SAXException
	{
		try
		{
		 handler.endElement( uri, localName, qName );
		}
		catch (SAXException e)
		{
			// ExceptionUtils extracts the nested cause. A data-validation failure is stored in the
			// environment so it can be reported after parsing stops, and the original exception is
			// always rethrown.
			Throwable rootException = ExceptionUtils.getCause(e);
			if (rootException instanceof InvalidDataException){
				getEnvironment().setEntry("interface_processing_exception", rootException);
			}
			throw e;
		}
	}

	/**
	* @see org.xml.sax.ext.LexicalHandler#endEntity(java.lang.String)
	*/
	public void endEntity( String name ) throws SAXException
	{
	}

	/**
	* @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
	*/
	public void endPrefixMapping( String prefix ) throws SAXException
	{
	}

	/**
	* @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
	*/
	public void error( SAXParseException exception ) throws SAXException
	{
		// Recoverable parse errors are logged with their position and rethrown, which aborts the
		// parse just as a fatal error does.
		LOG.error( "Error line: "
			+ exception.getLineNumber() + ", column: " + exception.getColumnNumber(), exception );
		throw exception;
	}

	/**
	* @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
	*/
	public void fatalError( SAXParseException exception ) throws SAXException
	{
		LOG.error( "Error line: "
			+ exception.getLineNumber() + ", column: " + exception.getColumnNumber(), exception );
		throw exception;
	}

	/**
	* @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
	*/
	public void ignorableWhitespace( char[] ch, int start, int length ) throws SAXException
	{
	}
		
	/**
	 * @see com.oblatro.portal.interfaces.core.event.AbstractObjectProducer#init()
	 */
	public void init ()
	{
		// The language falls back to en when the property is absent. The debug line prints the raw
		// value, which may then be null.
		String language = getConfiguration().getProperty(LANGUAGE);
		handler = new GTPDocumentParserHandler( language == null ? "en" : language);

		if (LOG.isDebugEnabled())
		{
			LOG.debug(" initialized with language: " + language + " ('en' if undefined)");
		}		
	}

	/**
	* @see org.xml.sax.DTDHandler#notationDecl(java.lang.String, java.lang.String, java.lang.String)
	*/
	public void notationDecl( String name, String publicId, String systemId ) throws SAXException
	{
	}

	/**
	* @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String, java.lang.String)
	*/
	public void processingInstruction( String target, String data ) throws SAXException
	{
	}

	/**
	* @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
	*/
	public void setDocumentLocator(Locator locator)
	{
	}

	/**
	* @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
	*/
	public void skippedEntity( String name ) throws SAXException
	{
	}

	/**
	* @see org.xml.sax.ext.LexicalHandler#startCDATA()
	*/
	public void startCDATA() throws SAXException
	{
	}

	/**
	* @see org.xml.sax.ContentHandler#startDocument()
	*/
	public void startDocument() throws SAXException
	{
	  handler.startDocument();
	}
	
	/**
	* @see org.xml.sax.ext.LexicalHandler#startDTD(java.lang.String, java.lang.String, java.lang.String)
	*/
	public void startDTD( String name, String publicId, String systemId ) throws SAXException
	{
	}

	/**
	* @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	*/
	public void startElement( String uri, String localName, String qName, Attributes attributes ) throws SAXException
	{
  		handler.startElement( uri, localName, qName, attributes );
	}

	/**
	* @see org.xml.sax.ext.LexicalHandler#startEntity(java.lang.String)
	*/
	public void startEntity( String name ) throws SAXException
	{
	}

	/**
	* @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String, java.lang.String)
	*/
	public void startPrefixMapping( String prefix, String uri ) throws SAXException
	{
	  handler.startPrefixMapping( prefix, uri );
	}

	/**
	* @see org.xml.sax.DTDHandler#unparsedEntityDecl(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	*/
	public void unparsedEntityDecl( String name, String publicId, String systemId, String notationName ) throws SAXException
	{
	}

	/**
	* @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
	*/
	public void warning( SAXParseException exception ) throws SAXException
	{
		// Warnings are only logged, and parsing continues.
		LOG.warn( "Error occured", exception );
	}

	/**
	 * Return the first non null product code found in the bulk objects
	 * @param bulkObjects the objects that have been processed
	 * @return the product code or null if not found
	 */
	private String lookUpProductCode(Map<String, Object> bulkObjects)
	{
		// Lists are scanned in map order, and non-list values are skipped. Within a list, the
		// first product or product file whose product_code field exists ends that list's scan. If
		// that field's value is null, the scan moves to the next list, so the result is the first
		// non-null value reached, or null.
		String product_code = null;
		for (Map.Entry<String, Object> entry : bulkObjects.entrySet()) 
		{
			Object list = entry.getValue();
			if (list instanceof ArrayList<?>)
			{
				for (Object value : (ArrayList<?>) list) 
				{
					if (value instanceof TransactionProductFile)
					{
						TransactionProductFile currentFile = (TransactionProductFile) value;
						if (currentFile.getProduct_code() != null)
						{
							product_code = ((TransactionProductFile) value).getProduct_code().getValue();
							break;
						}
					}
					else if (value instanceof TransactionProduct)
					{
						TransactionProduct currentProduct = (TransactionProduct) value; 
						if (currentProduct.getProduct_code() != null)
						{
							product_code = ((TransactionProduct) value).getProduct_code().getValue();
							break;
						}
					}
				}
			}
			if (product_code != null) break; 
		}
		return product_code;
	}
	
	/**
	 * Check if bulkObjects contains only objects of the given class
	 * @param bulkObjects the objects that have been processed
	 * @return boolean
	 */
	private boolean containsOnlyTransactionProductFiles(Map<String, Object> bulkObjects, String classname)
	{
		Object list;
		// Stays false until at least one object is seen, so an empty map or only empty lists
		// yields false. Matching is on the exact class name, so a subclass instance or any
		// non-list value yields false.
		boolean isTPF = false;
		for (Map.Entry<String, Object> entry: bulkObjects.entrySet()) 
		{
			list = entry.getValue();
			if ( !(list instanceof ArrayList<?>))
			{
				return false;
			}
			for (Object value : (ArrayList<?>)list)
			{
				if (value.getClass().getName().equals(classname)!=true)
                {
					return false;
                }
				isTPF=true;
			} 
		}
		return isTPF;
	}
}
