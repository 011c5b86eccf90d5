package com.oblatro.portal.report;

import org.w3c.dom.Node;

/**
 * An interface allowing serialization and deserialization from DOM node.
 * This interface allow getting an object out of the DOM representation,
 * and serialize it again.
 */
public interface ListDefNode
{

   //~ Methods ----------------------------------------------------------------

   /**
    * Set all object attributes to their value found in the DOM.
    * @param node the DOM node to read from
    */
   void fromNode(Node node);

   /**
    * The XML representation of the object.
    * @return the object's XML representation
    */
   String toXML();
}
