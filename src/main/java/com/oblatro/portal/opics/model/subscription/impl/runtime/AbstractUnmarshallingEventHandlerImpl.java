package com.oblatro.portal.opics.model.subscription.impl.runtime;

import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventLocator;
import javax.xml.bind.helpers.ParseConversionEventImpl;
import javax.xml.bind.helpers.ValidationEventImpl;
import javax.xml.bind.helpers.ValidationEventLocatorImpl;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Base of the state machines generated for each class. Subclasses handle the events they expect
 * in their current {@link #state} and pass the rest to the methods here, which report them as
 * errors. The spawn methods hand an event over to the handler of a child object, and the revert
 * methods give it back to the parent once this handler is done.
 */
public abstract class AbstractUnmarshallingEventHandlerImpl implements UnmarshallingEventHandler {

	/** Context of the unmarshalling run this handler belongs to. */
	protected final UnmarshallingContext context;

	/**
	 * One character per state. A '-' marks a state whose text always goes to
	 * {@link #handleText(String)}; in any other state text made only of whitespace is dropped.
	 */
	private final String stateTextTypes;

	/** Current state of the generated state machine. */
	protected int state;

	public AbstractUnmarshallingEventHandlerImpl( UnmarshallingContext context, String stateTextTypes ) {
		this.context = context;
		this.stateTextTypes = stateTextTypes;
	}

	public void enterElement( String uri, String local, String qname, Attributes atts ) throws SAXException {
		reportUnexpected( "unexpected element <" + qname + ">" );
		// go on by skipping the whole element; this handler keeps its state
		spawnHandlerFromEnterElement( new Discarder(), state, uri, local, qname, atts );
	}

	public void leaveElement( String uri, String local, String qname ) throws SAXException {
		reportUnexpected( "unexpected end of element </" + qname + ">" );
	}

	public void enterAttribute( String uri, String local, String qname ) throws SAXException {
		reportUnexpected( "unexpected attribute " + qname );
	}

	public void leaveAttribute( String uri, String local, String qname ) throws SAXException {
		reportUnexpected( "unexpected end of attribute " + qname );
	}

	public void text( String value ) throws SAXException {
		if( state < stateTextTypes.length() && stateTextTypes.charAt( state ) != '-' && isWhitespace( value ) ) {
			return;
		}
		handleText( value );
	}

	/** Receives the text of the current state. */
	protected abstract void handleText( String value ) throws SAXException;

	public void leaveChild( int nextState ) throws SAXException {
		this.state = nextState;
	}

	private static boolean isWhitespace( String s ) {
		for( int i = 0; i < s.length(); i++ ) {
			if( !Character.isWhitespace( s.charAt( i ) ) ) {
				return false;
			}
		}
		return true;
	}

	//
	// hand events over to the handler of a new child object
	//

	/** Creates an object of the given implementation class and makes its handler the current one. */
	private UnmarshallingEventHandler spawnChild( Class clazz, int memento ) throws SAXException {
		final UnmarshallableObject child;
		try {
			child = (UnmarshallableObject) clazz.newInstance();
		} catch( InstantiationException e ) {
			throw new SAXException( e );
		} catch( IllegalAccessException e ) {
			throw new SAXException( e );
		}
		final UnmarshallingEventHandler handler = child.createUnmarshaller( context );
		context.pushContentHandler( handler, memento );
		return handler;
	}

	protected Object spawnChildFromEnterElement( Class clazz, int memento, String uri, String local, String qname, Attributes atts )
		throws SAXException {
		final UnmarshallingEventHandler handler = spawnChild( clazz, memento );
		handler.enterElement( uri, local, qname, atts );
		return handler.owner();
	}

	protected Object spawnChildFromLeaveElement( Class clazz, int memento, String uri, String local, String qname )
		throws SAXException {
		final UnmarshallingEventHandler handler = spawnChild( clazz, memento );
		handler.leaveElement( uri, local, qname );
		return handler.owner();
	}

	protected Object spawnChildFromEnterAttribute( Class clazz, int memento, String uri, String local, String qname )
		throws SAXException {
		final UnmarshallingEventHandler handler = spawnChild( clazz, memento );
		handler.enterAttribute( uri, local, qname );
		return handler.owner();
	}

	protected Object spawnChildFromLeaveAttribute( Class clazz, int memento, String uri, String local, String qname )
		throws SAXException {
		final UnmarshallingEventHandler handler = spawnChild( clazz, memento );
		handler.leaveAttribute( uri, local, qname );
		return handler.owner();
	}

	protected Object spawnChildFromText( Class clazz, int memento, String value ) throws SAXException {
		final UnmarshallingEventHandler handler = spawnChild( clazz, memento );
		handler.text( value );
		return handler.owner();
	}

	//
	// hand events over to a given handler
	//

	protected void spawnHandlerFromEnterElement( UnmarshallingEventHandler handler, int memento,
		String uri, String local, String qname, Attributes atts ) throws SAXException {
		context.pushContentHandler( handler, memento );
		handler.enterElement( uri, local, qname, atts );
	}

	protected void spawnHandlerFromLeaveElement( UnmarshallingEventHandler handler, int memento,
		String uri, String local, String qname ) throws SAXException {
		context.pushContentHandler( handler, memento );
		handler.leaveElement( uri, local, qname );
	}

	protected void spawnHandlerFromEnterAttribute( UnmarshallingEventHandler handler, int memento,
		String uri, String local, String qname ) throws SAXException {
		context.pushContentHandler( handler, memento );
		handler.enterAttribute( uri, local, qname );
	}

	protected void spawnHandlerFromLeaveAttribute( UnmarshallingEventHandler handler, int memento,
		String uri, String local, String qname ) throws SAXException {
		context.pushContentHandler( handler, memento );
		handler.leaveAttribute( uri, local, qname );
	}

	protected void spawnHandlerFromText( UnmarshallingEventHandler handler, int memento, String value )
		throws SAXException {
		context.pushContentHandler( handler, memento );
		handler.text( value );
	}

	/**
	 * Unmarshals an element matched by a wildcard. Elements that are root elements of the grammar
	 * become objects; any other element is skipped.
	 * 
	 * @return
	 * 		the new object, or null if the element was skipped.
	 */
	protected Object spawnWildcard( int memento, String uri, String local, String qname, Attributes atts )
		throws SAXException {
		final UnmarshallingEventHandler handler = context.getGrammarInfo().createUnmarshaller( uri, local, context );
		if( handler == null ) {
			spawnHandlerFromEnterElement( new Discarder(), memento, uri, local, qname, atts );
			return null;
		}
		spawnHandlerFromEnterElement( handler, memento, uri, local, qname, atts );
		return handler.owner();
	}

	//
	// give the event back to the parent handler
	//

	protected void revertToParentFromEnterElement( String uri, String local, String qname, Attributes atts )
		throws SAXException {
		context.popContentHandler();
		context.getCurrentHandler().enterElement( uri, local, qname, atts );
	}

	protected void revertToParentFromLeaveElement( String uri, String local, String qname ) throws SAXException {
		context.popContentHandler();
		context.getCurrentHandler().leaveElement( uri, local, qname );
	}

	protected void revertToParentFromEnterAttribute( String uri, String local, String qname ) throws SAXException {
		context.popContentHandler();
		context.getCurrentHandler().enterAttribute( uri, local, qname );
	}

	protected void revertToParentFromLeaveAttribute( String uri, String local, String qname ) throws SAXException {
		context.popContentHandler();
		context.getCurrentHandler().leaveAttribute( uri, local, qname );
	}

	protected void revertToParentFromText( String value ) throws SAXException {
		context.popContentHandler();
		context.getCurrentHandler().text( value );
	}

	//
	// error reporting
	//

	/** Reports text that the generated code could not take. */
	protected void handleUnexpectedTextException( String text, RuntimeException e ) throws SAXException {
		context.handleEvent( new ValidationEventImpl( ValidationEvent.ERROR,
			"unexpected text \"" + text + "\"", location(), e ), true );
	}

	/** Reports text that could not be converted to the type of its property. */
	protected void handleParseConversionException( Exception e ) throws SAXException {
		if( e instanceof SAXException ) {
			// an error already reported further down; pass it on
			throw (SAXException) e;
		}
		context.handleEvent( new ParseConversionEventImpl( ValidationEvent.ERROR,
			e.getMessage(), location(), e ), true );
	}

	private void reportUnexpected( String message ) throws SAXException {
		context.handleEvent( new ValidationEventImpl( ValidationEvent.ERROR, message, location() ), true );
	}

	private ValidationEventLocator location() {
		final Locator loc = context.getLocator();
		if( loc == null ) {
			return new ValidationEventLocatorImpl( owner() );
		}
		return new ValidationEventLocatorImpl( loc );
	}

	/**
	 * Handler that swallows an element and everything inside it, then gives control back.
	 */
	private final class Discarder implements UnmarshallingEventHandler {
		/** Number of elements entered and not yet left. */
		private int depth;

		public Object owner() {
			return null;
		}

		public void enterElement( String uri, String local, String qname, Attributes atts ) {
			depth++;
		}

		public void leaveElement( String uri, String local, String qname ) throws SAXException {
			depth--;
			if( depth == 0 ) {
				context.popContentHandler();
			}
		}

		public void text( String value ) {
			// text inside a skipped element is dropped with it
		}

		public void enterAttribute( String uri, String local, String qname ) {
			// attributes of skipped elements are never consumed
		}

		public void leaveAttribute( String uri, String local, String qname ) {
			// attributes of skipped elements are never consumed
		}

		public void leaveChild( int nextState ) {
			// a Discarder never spawns children
		}
	}
}
