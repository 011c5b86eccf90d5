package com.oblatro.portal.opics.model.eofxs.impl.runtime;

import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.serializer.AbortSerializationException;
import com.sun.xml.bind.serializer.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.bind.helpers.ValidationEventImpl;
import javax.xml.bind.helpers.ValidationEventLocatorImpl;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Turns the serialize calls of the generated classes into SAX events for a {@link ContentHandler}
 * (a stream writer, a DOM builder or a validator).
 * 
 * <p>
 * An element is written in steps: startElement, the namespace declarations of the element
 * (serializeURIs) up to endNamespaceDecls, its attributes (startAttribute, text, endAttribute) up
 * to endAttributes, which sends the SAX startElement, then the body and endElement.
 */
public class XMLSerializer {
	/** Receives the SAX events. */
	private final ContentHandler handler;

	/** Decides whether marshalling goes on after an error. */
	private final ValidationEventHandler eventHandler;

	/** Grammar of the package, used to check the child objects. */
	private final GrammarInfo grammarInfo;

	/** Namespace bindings in scope. */
	private final NamespaceContextImpl nsContext = new NamespaceContextImpl();

	/** Namespace URI, local name and qualified name of each open element, three entries each. */
	private final List elementStack = new ArrayList();

	/** Objects whose serialize methods are running; the last one is reported with errors. */
	private final List targetStack = new ArrayList();

	/** Attributes of the element whose start tag is not yet sent. */
	private final AttributesImpl attributes = new AttributesImpl();

	/** Namespace URI, local name and value of the attribute being written; null between attributes. */
	private String attNamespaceURI;
	private String attLocalName;
	private StringBuffer attValue;

	/** True if the last thing written in the current body was text, so that list items get separated. */
	private boolean textWritten;

	public XMLSerializer( ContentHandler handler, ValidationEventHandler eventHandler, GrammarInfo grammarInfo ) {
		this.handler = handler;
		this.eventHandler = eventHandler;
		this.grammarInfo = grammarInfo;
	}

	/**
	 * Reports an error to the event handler.
	 * 
	 * @throws AbortSerializationException
	 * 		if the event handler asks to stop.
	 */
	public void reportError( ValidationEvent e ) throws AbortSerializationException {
		final boolean goOn;
		try {
			goOn = eventHandler.handleEvent( e );
		} catch( RuntimeException re ) {
			throw new AbortSerializationException( re );
		}
		if( !goOn ) {
			throw new AbortSerializationException( e.getMessage() );
		}
	}

	/** Starts a new element; its start tag is sent by {@link #endAttributes()}. */
	public void startElement( String uri, String local ) throws SAXException {
		nsContext.startElement();
		elementStack.add( uri );
		elementStack.add( local );
		elementStack.add( null );
		attributes.clear();
		textWritten = false;
	}

	/** Ends the namespace declarations of the current element and fixes the prefix of its name. */
	public void endNamespaceDecls() throws SAXException {
		final int top = elementStack.size();
		final String uri = (String) elementStack.get( top - 3 );
		final String local = (String) elementStack.get( top - 2 );
		elementStack.set( top - 1, qualify( nsContext.declareNamespace( uri, null, false ), local ) );
	}

	/** Sends the start tag of the current element with the attributes written since. */
	public void endAttributes() throws SAXException {
		final int top = elementStack.size();
		nsContext.iterateDeclaredPrefixes( new PrefixCallback() {
			public void onPrefixMapping( String prefix, String uri ) throws SAXException {
				handler.startPrefixMapping( prefix, uri );
			}
		} );
		handler.startElement( (String) elementStack.get( top - 3 ), (String) elementStack.get( top - 2 ),
			(String) elementStack.get( top - 1 ), attributes );
		attributes.clear();
		textWritten = false;
	}

	/** Sends the end tag of the current element. */
	public void endElement() throws SAXException {
		final int top = elementStack.size();
		handler.endElement( (String) elementStack.get( top - 3 ), (String) elementStack.get( top - 2 ),
			(String) elementStack.get( top - 1 ) );
		nsContext.iterateDeclaredPrefixes( new PrefixCallback() {
			public void onPrefixMapping( String prefix, String uri ) throws SAXException {
				handler.endPrefixMapping( prefix );
			}
		} );
		nsContext.endElement();
		elementStack.remove( top - 1 );
		elementStack.remove( top - 2 );
		elementStack.remove( top - 3 );
		textWritten = false;
	}

	/**
	 * Writes text into the current attribute or element body. Consecutive texts, as the items of
	 * a list, are separated by a space.
	 * 
	 * @param fieldName
	 * 		property the text comes from; reported if the text is null.
	 */
	public void text( String text, String fieldName ) throws SAXException {
		if( text == null ) {
			reportError( Util.createMissingObjectError( currentTarget(), fieldName ) );
			return;
		}
		if( attValue != null ) {
			if( attValue.length() > 0 ) {
				attValue.append( ' ' );
			}
			attValue.append( text );
			return;
		}
		if( textWritten ) {
			handler.characters( new char[] { ' ' }, 0, 1 );
		}
		if( text.length() > 0 ) {
			// an empty text is no event, so that the element can still be written as an empty tag
			handler.characters( text.toCharArray(), 0, text.length() );
		}
		textWritten = true;
	}

	/** Starts an attribute of the current element; its value is given by {@link #text(String, String)}. */
	public void startAttribute( String uri, String local ) throws SAXException {
		attNamespaceURI = uri;
		attLocalName = local;
		attValue = new StringBuffer();
	}

	/** Adds the attribute written since {@link #startAttribute(String, String)}. */
	public void endAttribute() throws SAXException {
		final String qname;
		if( attNamespaceURI.length() == 0 ) {
			qname = attLocalName;
		} else {
			// an attribute in a namespace always needs a prefix
			qname = qualify( nsContext.declareNamespace( attNamespaceURI, null, true ), attLocalName );
		}
		attributes.addAttribute( attNamespaceURI, attLocalName, qname, "CDATA", attValue.toString() );
		attNamespaceURI = null;
		attLocalName = null;
		attValue = null;
	}

	/** Writes the body of a child object. */
	public void childAsBody( JAXBObject o, String fieldName ) throws SAXException {
		final XMLSerializable s = toSerializable( o, fieldName );
		if( s != null ) {
			targetStack.add( o );
			s.serializeBody( this );
			targetStack.remove( targetStack.size() - 1 );
		}
	}

	/** Writes the attributes of a child object into the current element. */
	public void childAsAttributes( JAXBObject o, String fieldName ) throws SAXException {
		final XMLSerializable s = toSerializable( o, fieldName );
		if( s != null ) {
			targetStack.add( o );
			s.serializeAttributes( this );
			targetStack.remove( targetStack.size() - 1 );
		}
	}

	/** Declares the namespaces a child object needs on the current element. */
	public void childAsURIs( JAXBObject o, String fieldName ) throws SAXException {
		final XMLSerializable s = toSerializable( o, fieldName );
		if( s != null ) {
			targetStack.add( o );
			s.serializeURIs( this );
			targetStack.remove( targetStack.size() - 1 );
		}
	}

	/**
	 * Writes a whole document with the given object as its root.
	 */
	void serializeDocument( XMLSerializable root ) throws SAXException {
		handler.startDocument();
		childAsBody( root, null );
		handler.endDocument();
	}

	private XMLSerializable toSerializable( JAXBObject o, String fieldName ) throws SAXException {
		if( o == null ) {
			reportError( Util.createMissingObjectError( currentTarget(), fieldName ) );
			return null;
		}
		final XMLSerializable s = grammarInfo.castToXMLSerializable( o );
		if( s == null ) {
			reportError( new ValidationEventImpl( ValidationEvent.ERROR,
				o.getClass().getName() + " in field \"" + fieldName + "\" is not a class of this package",
				new ValidationEventLocatorImpl( o ) ) );
		}
		return s;
	}

	private Object currentTarget() {
		return targetStack.isEmpty() ? null : targetStack.get( targetStack.size() - 1 );
	}

	private static String qualify( String prefix, String local ) {
		return prefix.length() == 0 ? local : prefix + ':' + local;
	}

	/**
	 * Namespace bindings of the open elements. Every binding is made on the innermost open
	 * element and goes out of scope with it.
	 */
	private static final class NamespaceContextImpl implements NamespaceContext2 {
		/** Prefix and namespace URI of every binding in scope, two entries each, innermost last. */
		private final List bindings = new ArrayList();

		/** Size of {@link #bindings} when each open element started. */
		private final List marks = new ArrayList();

		/** Counter for generated prefixes. */
		private int prefixSeed;

		NamespaceContextImpl() {
			// the empty prefix stands for no namespace until declared otherwise
			bindings.add( "" );
			bindings.add( "" );
		}

		void startElement() {
			marks.add( Integer.valueOf( bindings.size() ) );
		}

		void endElement() {
			final int mark = ( (Integer) marks.remove( marks.size() - 1 ) ).intValue();
			while( bindings.size() > mark ) {
				bindings.remove( bindings.size() - 1 );
			}
		}

		/** Passes the bindings made on the innermost open element to the callback. */
		void iterateDeclaredPrefixes( PrefixCallback callback ) throws SAXException {
			final int mark = ( (Integer) marks.get( marks.size() - 1 ) ).intValue();
			for( int i = mark; i < bindings.size(); i += 2 ) {
				callback.onPrefixMapping( (String) bindings.get( i ), (String) bindings.get( i + 1 ) );
			}
		}

		public String declareNamespace( String namespaceUri, String suggestion, boolean requirePrefix ) {
			if( namespaceUri.length() == 0 ) {
				// no namespace: names go without prefix, so the empty prefix must mean no namespace
				if( !getNamespaceURI( "" ).equals( "" ) ) {
					bind( "", "" );
				}
				return "";
			}
			final String prefix = getPrefix( namespaceUri );
			if( prefix != null && ( prefix.length() > 0 || !requirePrefix ) ) {
				return prefix;
			}
			String p = suggestion;
			if( p == null || p.length() == 0 || isBoundHere( p ) ) {
				do {
					p = "ns" + ( ++prefixSeed );
				} while( isBoundHere( p ) );
			}
			bind( p, namespaceUri );
			return p;
		}

		private void bind( String prefix, String namespaceUri ) {
			bindings.add( prefix );
			bindings.add( namespaceUri );
		}

		private boolean isBoundHere( String prefix ) {
			final int mark = ( (Integer) marks.get( marks.size() - 1 ) ).intValue();
			for( int i = mark; i < bindings.size(); i += 2 ) {
				if( bindings.get( i ).equals( prefix ) ) {
					return true;
				}
			}
			return false;
		}

		public String getNamespaceURI( String prefix ) {
			if( prefix.equals( XMLConstants.XML_NS_PREFIX ) ) {
				return XMLConstants.XML_NS_URI;
			}
			for( int i = bindings.size() - 2; i >= 0; i -= 2 ) {
				if( bindings.get( i ).equals( prefix ) ) {
					return (String) bindings.get( i + 1 );
				}
			}
			return XMLConstants.NULL_NS_URI;
		}

		public String getPrefix( String namespaceURI ) {
			if( namespaceURI.equals( XMLConstants.XML_NS_URI ) ) {
				return XMLConstants.XML_NS_PREFIX;
			}
			for( int i = bindings.size() - 2; i >= 0; i -= 2 ) {
				final String prefix = (String) bindings.get( i );
				// a binding counts only while no inner binding hides its prefix
				if( bindings.get( i + 1 ).equals( namespaceURI ) && getNamespaceURI( prefix ).equals( namespaceURI ) ) {
					return prefix;
				}
			}
			return null;
		}

		public Iterator getPrefixes( String namespaceURI ) {
			final List r = new ArrayList();
			for( int i = bindings.size() - 2; i >= 0; i -= 2 ) {
				final String prefix = (String) bindings.get( i );
				if( !r.contains( prefix ) && bindings.get( i + 1 ).equals( namespaceURI )
					&& getNamespaceURI( prefix ).equals( namespaceURI ) ) {
					r.add( prefix );
				}
			}
			return r.iterator();
		}
	}
}
