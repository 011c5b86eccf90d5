package com.oblatro.portal.opics.model.asoe.impl.runtime;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

/**
 * Encapsulates the grammar information of the generated classes, so that
 * elements can be recognized by their namespace URI and local name,
 * default implementations of interfaces can be looked up and unmarshallers
 * can be created.
 */
public interface GrammarInfo
{
  /**
   * Creates an unmarshaller for the element with the given
   * namespace URI and local name.
   */
  UnmarshallingEventHandler createUnmarshaller(String namespaceURI,String localName,UnmarshallingContext context);

  /**
   * Returns the class for the specified element if this element can be
   * treated as a root element.
   */
  Class getRootElement(String namespaceURI,String localName);

  /**
   * Returns the probe point names.
   */
  String[] getProbePoints();

  /**
   * Returns true if the element with the given name is recognized.
   */
  boolean recognize(String namespaceURI,String localName);

  /**
   * Returns the implementation class for the given interface.
   */
  Class getDefaultImplementation(Class interfaceType);

  /**
   * Gets the grammar object.
   *
   * @throws JAXBException
   */
  Grammar getGrammar() throws JAXBException;

  /**
   * Casts an object of an unknown type to {@link XMLSerializable}.
   *
   * @return null if the cast is fail.
   */
  XMLSerializable castToXMLSerializable(Object o);
  /**
   * Casts an object of an unknown type to {@link ValidatableObject}.
   *
   * @return null if the cast is fail.
   */
  ValidatableObject castToValidatableObject(Object o);
}
