package com.oblatro.portal.opics.model.subscription.impl.runtime;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

/**
 * Grammar-specific information used by the unmarshalling and
 * marshalling runtime.
 */
abstract public interface GrammarInfo
{

	/**
	 * Creates a new UnmarshallingEventHandler for the root element
	 * of the given name.
	 */
	public abstract UnmarshallingEventHandler createUnmarshaller(String nsUri, String localName,
			UnmarshallingContext context);

	/**
	 * Maps a pair of namespace URI and local name to a Java object used to unmarshal
	 * the element.
	 * 
	 * This method is used when the ContentHandler is starting unmarshal a new element.
	 * 
	 * @return
	 * Class object that is responsible for handling the specified elemen.
	 * null to indicate an error.
	 */
	public abstract Class getRootElement(String nsUri, String localName);

	/**
	 * Returns the names of the root elements this grammar can recognize.
	 */
	public abstract String[] getProbePoints();

	/**
	 * If the grammar can recognize the given element name, return true.
	 */
	public abstract boolean recognize(String nsUri, String localName);

	/**
	 * Gets the default implementation class of an interface.
	 */
	public abstract Class getDefaultImplementation(Class interfaceType);

	/**
	 * Gets the grammar associated with this package.
	 *
	 * @throws JAXBException 
	 * 		if the grammar loading fails.
	 */
	public abstract Grammar getGrammar() throws JAXBException;

	/**
	 * Casts the given object to the {@link XMLSerializable} interface.
	 */
	public abstract XMLSerializable castToXMLSerializable(Object o);

	/**
	 * Casts the given object to the {@link ValidatableObject} interface.
	 * 
	 * @param o
	 * 		Any instance 
	 * @return
	 * 		o casted to the {@link ValidatableObject} interface.
	 */
	public abstract ValidatableObject castToValidatableObject(Object o);
}
