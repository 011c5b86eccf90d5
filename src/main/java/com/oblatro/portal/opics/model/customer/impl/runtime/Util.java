package com.oblatro.portal.opics.model.customer.impl.runtime;

import com.sun.xml.bind.serializer.AbortSerializationException;

import javax.xml.bind.ValidationEvent;
import javax.xml.bind.helpers.PrintConversionEventImpl;
import javax.xml.bind.helpers.ValidationEventImpl;
import javax.xml.bind.helpers.ValidationEventLocatorImpl;

import org.xml.sax.SAXException;

/**
 * Error reporting helpers for the serialization code of the generated classes.
 */
public class Util {
	/**
	 * Reports a value that could not be printed as text.
	 * 
	 * @param caller
	 * 		the object whose property was being printed.
	 * @throws SAXException
	 * 		if marshalling is to stop. A SAXException passed in as e comes from the serializer
	 * 		itself and is thrown again as it is.
	 */
	public static void handlePrintConversionException( Object caller, Exception e, XMLSerializer serializer )
		throws SAXException {
		if( e instanceof SAXException ) {
			throw (SAXException) e;
		}
		serializer.reportError( new PrintConversionEventImpl( ValidationEvent.ERROR,
			e.getMessage(), new ValidationEventLocatorImpl( caller ), e ) );
	}

	/**
	 * Reports a property value whose type the schema does not allow (null included), then stops
	 * marshalling: the generated loops do not move past such a value.
	 */
	public static void handleTypeMismatchError( XMLSerializer serializer, Object parentObject, String fieldName,
		Object childObject ) throws SAXException {
		final String message = "field \"" + fieldName + "\" of " + parentObject.getClass().getName()
			+ " has a value of unexpected type "
			+ ( childObject == null ? "null" : childObject.getClass().getName() );
		serializer.reportError( new ValidationEventImpl( ValidationEvent.ERROR, message,
			new ValidationEventLocatorImpl( parentObject ) ) );
		throw new AbortSerializationException( message );
	}
}
