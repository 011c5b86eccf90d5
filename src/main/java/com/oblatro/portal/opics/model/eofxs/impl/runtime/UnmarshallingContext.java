package com.oblatro.portal.opics.model.eofxs.impl.runtime;

import javax.xml.bind.ValidationEvent;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * State shared by all the {@link UnmarshallingEventHandler}s of one unmarshalling run: the stack
 * of handlers, the attributes of the elements being read and the error reporting.
 * 
 * <p>
 * The attributes of an element are not reported as events on their own. The handler that accepts
 * an element pushes its attributes with {@link #pushAttributes(Attributes, boolean)} and later
 * looks them up with {@link #getAttribute(String, String)}; an attribute is then either taken as
 * a plain value ({@link #eatAttribute(int)}) or replayed as enterAttribute/text/leaveAttribute
 * events to the current handler ({@link #consumeAttribute(int)}).
 */
public interface UnmarshallingContext {
	/**
	 * Saves the attributes of the element just entered. They stay available until the matching
	 * {@link #popAttributes()}.
	 * 
	 * @param collectText
	 * 		true if the character data of this element is to be passed to the handlers as text;
	 * 		false if the element only has element content and its character data is dropped.
	 */
	void pushAttributes( Attributes atts, boolean collectText );

	/** Discards the attributes saved by the last {@link #pushAttributes(Attributes, boolean)}. */
	void popAttributes();

	/**
	 * Looks for an attribute of the current element that has not been used yet.
	 * 
	 * @return
	 * 		the index of the attribute, or -1 if there is no such attribute.
	 */
	int getAttribute( String uri, String local );

	/**
	 * Marks the attribute as used and returns its value.
	 */
	String eatAttribute( int idx ) throws SAXException;

	/**
	 * Marks the attribute as used and feeds it to the current handler as
	 * enterAttribute, text and leaveAttribute events.
	 */
	void consumeAttribute( int idx ) throws SAXException;

	/** The handler that receives the next event. */
	UnmarshallingEventHandler getCurrentHandler();

	/**
	 * Makes the given handler the current one.
	 * 
	 * @param memento
	 * 		the state the previous handler goes to when this one is popped.
	 */
	void pushContentHandler( UnmarshallingEventHandler handler, int memento );

	/**
	 * Removes the current handler and passes its memento to the handler below it
	 * through {@link UnmarshallingEventHandler#leaveChild(int)}.
	 */
	void popContentHandler() throws SAXException;

	/** Grammar of the package being unmarshalled. */
	GrammarInfo getGrammarInfo();

	/** Position in the document being read, or null if the parser gives none. */
	Locator getLocator();

	/**
	 * Reports an error to the event handler of the unmarshaller.
	 * 
	 * @param canRecover
	 * 		false if unmarshalling cannot go on after this error whatever the event handler says.
	 * @throws SAXException
	 * 		if unmarshalling is to stop.
	 */
	void handleEvent( ValidationEvent event, boolean canRecover ) throws SAXException;
}
