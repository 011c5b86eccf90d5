package com.oblatro.portal.opics.model.xo.impl.runtime;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

/**
 * Marshaller and unmarshaller lookups for one schema grammar, keyed by element namespace URI and
 * local name.
 */
public interface GrammarInfo {
	UnmarshallingEventHandler createUnmarshaller(String namespace, String localName, UnmarshallingContext unmarshallingContext);
	
    /**
     * Gets the JAXB object interface of the root element.
     */
    Class getRootElement(String namespaceURI,String localName);
    
    /**
     * Gets the probe points of the grammar.
     */
    String[] getProbePoints();

	boolean recognize(String namespaceURI, String localName);

	Class getDefaultImplementation(Class javaIntf);

	Grammar getGrammar() throws JAXBException;
	
	/**
 	 * Casts an arbitrary object passed to the marshaller to 
 	 * XMLSerializable or returns null.
 	 */
 	XMLSerializable castToXMLSerializable(Object jaxbObject);
 	
 	/**
 	 * Counterpart of castToXMLSerializable for objects that also support standalone validation.
 	 */
 	ValidatableObject castToValidatableObject(Object jaxbObject);
}
