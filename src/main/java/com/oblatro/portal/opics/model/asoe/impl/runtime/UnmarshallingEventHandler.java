package com.oblatro.portal.opics.model.asoe.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Event handler that receives the unmarshalling events.
 */
public interface UnmarshallingEventHandler
{

  /**
   * Returns the object that owns this event handler.
   */
  Object owner();

  /**
   * a child element is entered.
   */
  void enterElement(String uri, String localName, String qname, Attributes atts) throws SAXException;

  /**
   * a child element is left.
   */
  void leaveElement(String uri, String localName, String qname) throws SAXException;

  /**
   * Receives character content while inside an element or an attribute.
   */
  void text(String value) throws SAXException;

  /**
   * Opens an attribute; leaveAttribute with the same names closes it.
   */
  void enterAttribute(String uri, String localName, String qname) throws SAXException;


  void leaveAttribute(String uri, String localName, String qname) throws SAXException;
  /**
   * Signals that a child has been left; nextState gives the state to move on to.
   */
  void leaveChild(int nextState) throws SAXException;

}
