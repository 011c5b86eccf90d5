package com.oblatro.portal.opics.model.eofxs.impl.runtime;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

/**
 * Describes one schema grammar: root lookup, unmarshaller creation, mapping from interface to
 * implementation, and casts. A miss in getRootElement or in either cast method gives null rather
 * than an exception, so callers must check for null. getProbePoints may also return null instead
 * of an empty array.
 */
public interface GrammarInfo
{
	/***
	 * Returns the class that corresponds to the root element.
	 *
	 * @param namespaceUri the namespace uri of the root element
	 * @param localName the local name of the root element
	 *
	 * @return
	 * null if the specified root element is not collected in this grammar.
	 */
	Class getRootElement( String namespaceUri, String localName );
	
	/***
	 * This creates an unmarshaller that fires the corresponding unmarshaller
	 * if the given name is a root element. This is used to determine
	 * the name at the top-level element.
	 */
	UnmarshallingEventHandler createUnmarshaller( String namespaceUri, String localName,
		UnmarshallingContext context );
	
	/**
	 * Returns true if the given element can be recognized by this grammar.
	 */
	boolean recognize(String nsUri, String localName);
	
	/** Returns the default implementation for the specified interface. */
	Class getDefaultImplementation( Class interf );
	
	/***
	 * Gets an array of the probe point names.
	 *
	 * <p>
	 * Each probe point is identified by the program ID to which this probe
	 * point belongs and its ID within the program.
	 *
	 * @return
	 * can be null to indicate there no probe points are defined.
	 */
	String[]	getProbePoints();
	
	/*
	 * Returns the grammar object of this grammar info object.
	 */
	Grammar getGrammar() throws JAXBException ;
	
	/**
	 * Cast the given object to XMLSerializable if it is possible.
	 * 
	 * @return
	 * null if the cast operation failed.
	 */
	XMLSerializable castToXMLSerializable( Object o );
	
	/**
	 * Cast the given object to ValidatableObject if it is possible.
	 * 
	 * @return
	 * null if the cast operation failed.
	 */
	ValidatableObject castToValidatableObject( Object o );
}
