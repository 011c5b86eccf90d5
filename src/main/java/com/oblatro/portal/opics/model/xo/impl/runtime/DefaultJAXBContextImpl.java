package com.oblatro.portal.opics.model.xo.impl.runtime;

import com.sun.msv.verifier.Verifier;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.marshaller.SAX2DOMEx;
import com.sun.xml.bind.marshaller.SchemaLocationFilter;
import com.sun.xml.bind.marshaller.XMLWriter;
import com.sun.xml.bind.unmarshaller.DOMScanner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.MarshalException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.bind.ValidationException;
import javax.xml.bind.Validator;
import javax.xml.bind.helpers.AbstractUnmarshallerImpl;
import javax.xml.bind.helpers.DefaultValidationEventHandler;
import javax.xml.bind.helpers.ValidationEventImpl;
import javax.xml.bind.helpers.ValidationEventLocatorImpl;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

/**
 * {@link JAXBContext} of one generated package. It unmarshals documents whose root element is
 * one of the root elements of the package's {@link GrammarInfo}, marshals the objects of the
 * package to SAX, DOM and streams, and validates them.
 */
public class DefaultJAXBContextImpl extends JAXBContext {
	/** Grammar of the package this context serves. */
	private final GrammarInfo grammarInfo;

	/**
	 * Creates the context of the package named by contextPath, as done by
	 * JAXBContext.newInstance through the jaxb.properties of the package.
	 * 
	 * @param contextPath
	 * 		name of one generated package; its ObjectFactory supplies the grammar.
	 */
	public DefaultJAXBContextImpl( String contextPath, ClassLoader classLoader ) throws JAXBException {
		this( loadGrammarInfo( contextPath, classLoader ) );
	}

	public DefaultJAXBContextImpl( GrammarInfo grammarInfo ) {
		this.grammarInfo = grammarInfo;
	}

	private static GrammarInfo loadGrammarInfo( String contextPath, ClassLoader classLoader ) throws JAXBException {
		if( contextPath.indexOf( ':' ) >= 0 ) {
			throw new JAXBException( "a context of this runtime serves one package only: " + contextPath );
		}
		try {
			final Class objectFactory = Class.forName( contextPath + ".ObjectFactory", true, classLoader );
			return (GrammarInfo) objectFactory.getField( "grammarInfo" ).get( null );
		} catch( ClassNotFoundException e ) {
			throw new JAXBException( e );
		} catch( NoSuchFieldException e ) {
			throw new JAXBException( e );
		} catch( IllegalAccessException e ) {
			throw new JAXBException( e );
		} catch( ClassCastException e ) {
			throw new JAXBException( contextPath + " is not a package of this runtime", e );
		}
	}

	public Marshaller createMarshaller() throws JAXBException {
		return new MarshallerImpl( grammarInfo );
	}

	public Unmarshaller createUnmarshaller() throws JAXBException {
		return new UnmarshallerImpl( grammarInfo );
	}

	public Validator createValidator() throws JAXBException {
		return new ValidatorImpl( grammarInfo );
	}

	/**
	 * Creates an object of the implementation class of a content interface of the package.
	 */
	public Object newInstance( Class javaContentInterface ) throws JAXBException {
		final Class impl = grammarInfo.getDefaultImplementation( javaContentInterface );
		if( impl == null ) {
			throw new JAXBException( javaContentInterface.getName() + " is not a content interface of this package" );
		}
		try {
			return impl.newInstance();
		} catch( InstantiationException e ) {
			throw new JAXBException( e );
		} catch( IllegalAccessException e ) {
			throw new JAXBException( e );
		}
	}

	/**
	 * This context defines no properties, so every name is rejected.
	 */
	public Object getProperty( String name ) throws PropertyException {
		throw new PropertyException( name );
	}

	/**
	 * This context defines no properties, so every name is rejected.
	 */
	public void setProperty( String name, Object value ) throws PropertyException {
		throw new PropertyException( name, value );
	}

	/**
	 * Marshaller writing through an {@link XMLSerializer}. Encoding, formatting and schema
	 * location properties and the writers for streams come from the library marshaller.
	 */
	private static final class MarshallerImpl extends com.sun.xml.bind.marshaller.MarshallerImpl {
		private final GrammarInfo grammarInfo;

		MarshallerImpl( GrammarInfo grammarInfo ) {
			this.grammarInfo = grammarInfo;
		}

		public void marshal( Object obj, Result result ) throws JAXBException {
			final XMLSerializable root = grammarInfo.castToXMLSerializable( obj );
			if( root == null ) {
				throw new MarshalException( obj.getClass().getName() + " is not a class of this package" );
			}
			XMLWriter writer = null;
			ContentHandler handler;
			if( result instanceof SAXResult ) {
				handler = ( (SAXResult) result ).getHandler();
			} else if( result instanceof DOMResult ) {
				final DOMResult domResult = (DOMResult) result;
				if( domResult.getNode() == null ) {
					try {
						final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						dbf.setNamespaceAware( true );
						domResult.setNode( dbf.newDocumentBuilder().newDocument() );
					} catch( ParserConfigurationException e ) {
						throw new MarshalException( e );
					}
				}
				handler = new SAX2DOMEx( domResult.getNode() );
			} else if( result instanceof StreamResult ) {
				final StreamResult streamResult = (StreamResult) result;
				if( streamResult.getWriter() != null ) {
					writer = createWriter( streamResult.getWriter() );
				} else if( streamResult.getOutputStream() != null ) {
					writer = createWriter( streamResult.getOutputStream() );
				} else {
					throw new MarshalException( "the StreamResult has neither a Writer nor an OutputStream" );
				}
				handler = writer;
			} else {
				throw new MarshalException( "unsupported Result " + result.getClass().getName() );
			}
			if( getSchemaLocation() != null || getNoNSSchemaLocation() != null ) {
				handler = new SchemaLocationFilter( getSchemaLocation(), getNoNSSchemaLocation(), handler );
			}
			try {
				new XMLSerializer( handler, getEventHandler(), grammarInfo ).serializeDocument( root );
				if( writer != null ) {
					writer.flush();
				}
			} catch( SAXException e ) {
				throw new MarshalException( e );
			} catch( IOException e ) {
				throw new MarshalException( e );
			}
		}
	}

	/**
	 * Unmarshaller feeding SAX events to an {@link UnmarshallingContextImpl}.
	 */
	private static final class UnmarshallerImpl extends AbstractUnmarshallerImpl {
		private final GrammarInfo grammarInfo;

		UnmarshallerImpl( GrammarInfo grammarInfo ) {
			this.grammarInfo = grammarInfo;
		}

		public UnmarshallerHandler getUnmarshallerHandler() {
			return new UnmarshallingContextImpl( grammarInfo, getEventHandler() );
		}

		protected Object unmarshal( XMLReader reader, InputSource source ) throws JAXBException {
			final UnmarshallingContextImpl handler = new UnmarshallingContextImpl( grammarInfo, getEventHandler() );
			reader.setContentHandler( handler );
			try {
				reader.parse( source );
			} catch( IOException e ) {
				throw new UnmarshalException( e );
			} catch( SAXException e ) {
				throw createUnmarshalException( e );
			}
			return validated( handler.getResult() );
		}

		public Object unmarshal( Node node ) throws JAXBException {
			final UnmarshallingContextImpl handler = new UnmarshallingContextImpl( grammarInfo, getEventHandler() );
			final DOMScanner scanner = new DOMScanner();
			scanner.setContentHandler( handler );
			try {
				scanner.scan( node );
			} catch( SAXException e ) {
				throw createUnmarshalException( e );
			}
			return validated( handler.getResult() );
		}

		/** Validates the result when validation is switched on. */
		private Object validated( Object result ) throws JAXBException {
			if( isValidating() ) {
				final Validator validator = new ValidatorImpl( grammarInfo );
				validator.setEventHandler( getEventHandler() );
				if( !validator.validateRoot( result ) ) {
					throw new UnmarshalException( "the document is not valid" );
				}
			}
			return result;
		}

		/** {@link AbstractUnmarshallerImpl#getEventHandler()} never fails; this drops its throws clause. */
		public ValidationEventHandler getEventHandler() {
			try {
				return super.getEventHandler();
			} catch( JAXBException e ) {
				throw new IllegalStateException( e );
			}
		}
	}

	/**
	 * SAX side of unmarshalling: passes the parser events to the current
	 * {@link UnmarshallingEventHandler} and keeps the state they share.
	 */
	private static final class UnmarshallingContextImpl implements SAXUnmarshallerHandler, UnmarshallingContext {
		private final GrammarInfo grammarInfo;

		private final ValidationEventHandler eventHandler;

		/** Handlers from the root down to the current one, with the memento each was pushed with. */
		private UnmarshallingEventHandler[] handlers = new UnmarshallingEventHandler[16];
		private int[] mementos = new int[16];
		private int handlerCount;

		/** One {@link AttributeFrame} per pushed element, innermost last. */
		private final List attributeStack = new ArrayList();

		/** Character data not yet passed on. */
		private final StringBuffer text = new StringBuffer();

		private Locator locator;

		/** The object of the root element. */
		private Object result;

		UnmarshallingContextImpl( GrammarInfo grammarInfo, ValidationEventHandler eventHandler ) {
			this.grammarInfo = grammarInfo;
			this.eventHandler = eventHandler;
		}

		//
		// ContentHandler
		//

		public void setDocumentLocator( Locator locator ) {
			this.locator = locator;
		}

		public void startDocument() throws SAXException {
			handlerCount = 0;
			attributeStack.clear();
			text.setLength( 0 );
			result = null;
		}

		public void endDocument() throws SAXException {
			if( result == null ) {
				handleEvent( new ValidationEventImpl( ValidationEvent.FATAL_ERROR, "the document has no root element", location() ), false );
			}
		}

		public void startElement( String uri, String local, String qname, Attributes atts ) throws SAXException {
			flushText( false );
			uri = uri.intern();
			local = local.intern();
			qname = qname.intern();
			if( handlerCount == 0 ) {
				final UnmarshallingEventHandler root = grammarInfo.createUnmarshaller( uri, local, this );
				if( root == null ) {
					handleEvent( new ValidationEventImpl( ValidationEvent.FATAL_ERROR,
						"unexpected root element {" + uri + "}" + local, location() ), false );
				}
				pushContentHandler( root, 0 );
				result = root.owner();
			}
			getCurrentHandler().enterElement( uri, local, qname, atts );
		}

		public void endElement( String uri, String local, String qname ) throws SAXException {
			flushText( true );
			getCurrentHandler().leaveElement( uri.intern(), local.intern(), qname.intern() );
		}

		public void characters( char[] ch, int start, int length ) throws SAXException {
			if( !attributeStack.isEmpty() && topFrame().collectText ) {
				text.append( ch, start, length );
			}
		}

		public void ignorableWhitespace( char[] ch, int start, int length ) throws SAXException {
			characters( ch, start, length );
		}

		public void startPrefixMapping( String prefix, String uri ) {
			// names arrive resolved from the parser and no property holds a qualified name
		}

		public void endPrefixMapping( String prefix ) {
			// see startPrefixMapping
		}

		public void processingInstruction( String target, String data ) {
			// processing instructions carry no data of the content tree
		}

		public void skippedEntity( String name ) {
			// an entity the parser did not read cannot be unmarshalled
		}

		/**
		 * Passes the collected text of the current element on, if its element collects text. At
		 * the end of an element without child elements this is done even for empty text, so that
		 * empty values are unmarshalled as well.
		 */
		private void flushText( boolean atEnd ) throws SAXException {
			if( attributeStack.isEmpty() ) {
				return;
			}
			final AttributeFrame frame = topFrame();
			if( frame.collectText && ( text.length() > 0 || ( atEnd && !frame.hadChild ) ) ) {
				final String s = text.toString();
				text.setLength( 0 );
				getCurrentHandler().text( s );
			}
			if( !atEnd ) {
				frame.hadChild = true;
			}
		}

		//
		// UnmarshallerHandler
		//

		public Object getResult() throws JAXBException, IllegalStateException {
			if( result == null ) {
				throw new IllegalStateException( "no document has been unmarshalled" );
			}
			return result;
		}

		//
		// SAXUnmarshallerHandler and UnmarshallingContext
		//

		public void handleEvent( ValidationEvent event, boolean canRecover ) throws SAXException {
			final boolean goOn;
			try {
				goOn = eventHandler.handleEvent( event );
			} catch( RuntimeException e ) {
				throw new SAXException( e );
			}
			if( !goOn || !canRecover ) {
				throw new SAXException( new UnmarshalException( event.getMessage(), event.getLinkedException() ) );
			}
		}

		public void pushAttributes( Attributes atts, boolean collectText ) {
			attributeStack.add( new AttributeFrame( atts, collectText ) );
		}

		public void popAttributes() {
			attributeStack.remove( attributeStack.size() - 1 );
		}

		public int getAttribute( String uri, String local ) {
			final AttributeFrame frame = topFrame();
			for( int i = 0; i < frame.atts.getLength(); i++ ) {
				if( !frame.consumed[i] && frame.atts.getURI( i ).equals( uri ) && frame.atts.getLocalName( i ).equals( local ) ) {
					return i;
				}
			}
			return -1;
		}

		public String eatAttribute( int idx ) throws SAXException {
			final AttributeFrame frame = topFrame();
			frame.consumed[idx] = true;
			return frame.atts.getValue( idx );
		}

		public void consumeAttribute( int idx ) throws SAXException {
			final AttributeFrame frame = topFrame();
			frame.consumed[idx] = true;
			final String uri = frame.atts.getURI( idx ).intern();
			final String local = frame.atts.getLocalName( idx ).intern();
			final String qname = frame.atts.getQName( idx ).intern();
			getCurrentHandler().enterAttribute( uri, local, qname );
			getCurrentHandler().text( frame.atts.getValue( idx ) );
			getCurrentHandler().leaveAttribute( uri, local, qname );
		}

		public UnmarshallingEventHandler getCurrentHandler() {
			return handlerCount == 0 ? null : handlers[handlerCount - 1];
		}

		public void pushContentHandler( UnmarshallingEventHandler handler, int memento ) {
			if( handlerCount == handlers.length ) {
				final UnmarshallingEventHandler[] h = new UnmarshallingEventHandler[handlerCount * 2];
				final int[] m = new int[handlerCount * 2];
				System.arraycopy( handlers, 0, h, 0, handlerCount );
				System.arraycopy( mementos, 0, m, 0, handlerCount );
				handlers = h;
				mementos = m;
			}
			handlers[handlerCount] = handler;
			mementos[handlerCount] = memento;
			handlerCount++;
		}

		public void popContentHandler() throws SAXException {
			handlerCount--;
			handlers[handlerCount] = null;
			if( handlerCount > 0 ) {
				handlers[handlerCount - 1].leaveChild( mementos[handlerCount] );
			}
		}

		public GrammarInfo getGrammarInfo() {
			return grammarInfo;
		}

		public Locator getLocator() {
			return locator;
		}

		private AttributeFrame topFrame() {
			return (AttributeFrame) attributeStack.get( attributeStack.size() - 1 );
		}

		private ValidationEventLocatorImpl location() {
			return locator == null ? new ValidationEventLocatorImpl() : new ValidationEventLocatorImpl( locator );
		}
	}

	/**
	 * Attributes of one element with the ones already used marked, and how its text is treated.
	 */
	private static final class AttributeFrame {
		/** Copy of the attributes; the parser may reuse its own object. */
		final Attributes atts;

		final boolean[] consumed;

		final boolean collectText;

		/** Set once a child element has started. */
		boolean hadChild;

		AttributeFrame( Attributes atts, boolean collectText ) {
			this.atts = new AttributesImpl( atts );
			this.consumed = new boolean[atts.getLength()];
			this.collectText = collectText;
		}
	}

	/**
	 * Validator running the serialized form of an object through the MSV verifier of its class.
	 */
	private static final class ValidatorImpl implements Validator {
		private final GrammarInfo grammarInfo;

		private ValidationEventHandler eventHandler = new DefaultValidationEventHandler();

		ValidatorImpl( GrammarInfo grammarInfo ) {
			this.grammarInfo = grammarInfo;
		}

		public void setEventHandler( ValidationEventHandler handler ) {
			eventHandler = handler == null ? new DefaultValidationEventHandler() : handler;
		}

		public ValidationEventHandler getEventHandler() {
			return eventHandler;
		}

		public boolean validateRoot( Object rootObj ) throws ValidationException {
			if( rootObj == null ) {
				throw new IllegalArgumentException( "rootObj is null" );
			}
			if( !( rootObj instanceof RIElement ) ) {
				throw new ValidationException( rootObj.getClass().getName() + " is not a root element" );
			}
			return validate( rootObj );
		}

		public boolean validate( Object subrootObj ) throws ValidationException {
			if( subrootObj == null ) {
				throw new IllegalArgumentException( "subrootObj is null" );
			}
			final ValidatableObject vo = grammarInfo.castToValidatableObject( subrootObj );
			if( vo == null ) {
				throw new ValidationException( subrootObj.getClass().getName() + " is not a class of this package" );
			}
			final ErrorCounter errors = new ErrorCounter( eventHandler );
			final Verifier verifier = new Verifier( vo.createRawValidator(), errors );
			try {
				new XMLSerializer( verifier, errors, grammarInfo ).serializeDocument( vo );
			} catch( SAXException e ) {
				if( errors.aborted ) {
					return false;
				}
				throw new ValidationException( e );
			}
			return errors.count == 0 && verifier.isValid();
		}

		/**
		 * This validator defines no properties, so every name is rejected.
		 */
		public void setProperty( String name, Object value ) throws PropertyException {
			throw new PropertyException( name, value );
		}

		/**
		 * This validator defines no properties, so every name is rejected.
		 */
		public Object getProperty( String name ) throws PropertyException {
			throw new PropertyException( name );
		}
	}

	/**
	 * Passes the errors of the verifier and of the serializer to the event handler of a
	 * validator and counts them.
	 */
	private static final class ErrorCounter implements ErrorHandler, ValidationEventHandler {
		private final ValidationEventHandler target;

		/** Errors and fatal errors seen. */
		int count;

		/** Set when the event handler asked to stop. */
		boolean aborted;

		ErrorCounter( ValidationEventHandler target ) {
			this.target = target;
		}

		public boolean handleEvent( ValidationEvent event ) {
			if( event.getSeverity() != ValidationEvent.WARNING ) {
				count++;
			}
			final boolean goOn = target.handleEvent( event );
			if( !goOn ) {
				aborted = true;
			}
			return goOn;
		}

		private void report( int severity, SAXParseException e ) throws SAXException {
			if( !handleEvent( new ValidationEventImpl( severity, e.getMessage(), new ValidationEventLocatorImpl( e ), e ) ) ) {
				throw e;
			}
		}

		public void warning( SAXParseException e ) throws SAXException {
			report( ValidationEvent.WARNING, e );
		}

		public void error( SAXParseException e ) throws SAXException {
			report( ValidationEvent.ERROR, e );
		}

		public void fatalError( SAXParseException e ) throws SAXException {
			report( ValidationEvent.FATAL_ERROR, e );
		}
	}
}
