/*
 * Receives SAX-style parse callbacks as separate calls: element start and end, text, and attribute
 * start and end. It also exposes an owner object through owner().
 */
package com.oblatro.portal.opics.model.instructions.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface UnmarshallingEventHandler {
  public Object owner();
  
  public void enterElement( String uri, String localname, String qname, Attributes atts ) throws SAXException;
  public void leaveElement( String uri, String localname, String qname ) throws SAXException;
  public void text( String value ) throws SAXException;
  public void enterAttribute( String uri, String localname, String qname ) throws SAXException;
  public void leaveAttribute( String uri, String localname, String qname ) throws SAXException;
  /**
   * Called with an int state when handling of a child ends.
   */
  public void leaveChild( int nextState ) throws SAXException;
}
