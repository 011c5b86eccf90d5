package com.oblatro.portal.opics.ws.handler;

import java.util.Iterator;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPHeader;
import org.apache.axis2.AxisFault;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.handlers.AbstractHandler;

/**
 * Rewrites WS-Security headers on a message passing through Axis2. invoke looks only at direct
 * header children whose local name is Security and hands each to modify. modify walks the element
 * tree recursively. Each wsse Reference it finds is removed, and a wsse:KeyIdentifier with the
 * SAML assertion ValueType is appended to the same parent. Messages without a header pass through
 * unchanged, and processing always continues.
 */
public class SecruityHeaderProcessor extends AbstractHandler {


      @Override
      public InvocationResponse invoke(MessageContext msgContext) throws AxisFault {

          SOAPEnvelope env = msgContext.getEnvelope();
          SOAPHeader header = env.getHeader();
          if (header != null) {
	          Iterator<?> itr = header.getChildElements();
	          while (itr.hasNext()) {
	              OMElement headerBlock = (OMElement) itr.next();
	              // Only the local name is compared here, so a Security element in any namespace
	              // is modified.
	              if ("Security".equals(headerBlock.getQName().getLocalPart())) {
	                  modify(headerBlock);
	              }
	          }
          }


          return InvocationResponse.CONTINUE;
      }

      // Replaces wsse:Reference elements with SAML assertion KeyIdentifier elements
      private void modify(OMElement element) {
          Iterator<?> itr = element.getChildren();
          while (itr.hasNext()) {
              Object obj = itr.next();
              // Text and other non-element children are skipped.
              if (obj instanceof OMElement) {
                  OMElement oem = (OMElement) obj;
                  if (oem.getNamespace() != null
                          && "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd"
                                  .equals(oem.getNamespace().getNamespaceURI())
                          && "Reference".equals(oem.getQName().getLocalPart())) {
                      // found one
                      OMFactory factory = OMAbstractFactory.getOMFactory();
                      OMNamespace refNamespace = factory.createOMNamespace("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "wsse");
                      OMElement keyIdent = factory.createOMElement("KeyIdentifier", refNamespace);
                      // For example, a URI of "#abc" yields "abc". A Reference without a URI
                      // attribute makes this line throw NullPointerException.
                      String val = oem.getAttributeValue(new QName("URI")).substring(1); // removes leading pound
                      keyIdent.addAttribute("ValueType", "http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.0#SAMLAssertionID", null);
                      keyIdent.setText(val);
                      // The new element goes at the end of the parent's children, not where the
                      // Reference stood.
                      oem.getParent().addChild(keyIdent);
                      // The Reference is removed through the iterator, so the loop can go on over
                      // the remaining siblings.
                      itr.remove();
                  } else {
                      // Recursion reaches Reference elements nested in wrappers below the Security
                      // block.
                      modify(oem);
                  }
              }
          }
      }
}
