package com.oblatro.portal.opics.model.instructions.impl.runtime;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

/**
 * Methods here take a namespace URI and a local name separately, so a root element is identified
 * by the pair.
 */
public interface GrammarInfo {
  // SAX unmarshaller
  public abstract UnmarshallingEventHandler createUnmarshaller (final String frag, final String elementName, final UnmarshallingContext context); 

  // get root element
  public abstract Class getRootElement (String namespaceUri, String localName);

  // get probing callback information
  public abstract String[] getProbePoints();

  // whether the given root element is recognized
  public abstract boolean recognize(String namespaceUri, String localName);

  // get a Class instance of default implementation
  public abstract Class getDefaultImplementation(Class theInterface);

  public Grammar getGrammar() throws JAXBException;

  /**
   * Both cast methods take a plain Object, so callers can request either runtime view without
   * casting themselves.
   */
  public XMLSerializable castToXMLSerializable( Object object );
  public ValidatableObject castToValidatableObject( Object object );

}
