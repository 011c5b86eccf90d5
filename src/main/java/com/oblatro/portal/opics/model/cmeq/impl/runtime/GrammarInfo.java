/*
 * Contract that maps an element's namespace URI and local name to unmarshallers and bound classes,
 * and supplies the MSV grammar.
 */
package com.oblatro.portal.opics.model.cmeq.impl.runtime;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

public interface GrammarInfo {
	
	UnmarshallingEventHandler createUnmarshaller( String uri, String localName, UnmarshallingContext context );
	
	
	Class getRootElement( String uri, String localName );
	
	String[] getProbePoints();
	
	boolean recognize( String uri, String localName );
	
	
	Class getDefaultImplementation( Class primaryInterface );
	
	
	
	/**
	 * May throw JAXBException, so callers must handle a grammar that cannot be obtained.
	 */
	Grammar getGrammar() throws JAXBException;
	

	
	
	XMLSerializable castToXMLSerializable( Object o );
	
	
	ValidatableObject castToValidatableObject( Object o );

}
