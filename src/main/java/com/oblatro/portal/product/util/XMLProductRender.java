/*
 * Turns a product record into a DOM NodeSet for a given language: either the master file for a
 * reference or one transaction of it. Both public methods obtain the product file from
 * ProductFactory by product code, load it, then hand it to generateNodeSet. That method serializes
 * the file with toXML and parses the text into a DOM. Any exception along this path is logged with
 * the identifying ids and turned into a null return, so callers must check for null rather than
 * catch errors.
 */
package com.oblatro.portal.product.util;

import com.oblatro.portal.product.util.builder.ProductFactory;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xpath.NodeSet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The XML product factory.<br>
 * Retrieve a XML NodeSet of a product file.
 */
public class XMLProductRender {

   private static final Logger LOG = LoggerFactory.getLogger(XMLProductRender.class);

   public static NodeSet getXMLMasterNode(final String productCode, final String refId, final String language) {

      NodeSet nodeSet;

      try {
         final MasterProductFile file = ProductFactory.newMasterProductFile(productCode);
         file.retrieveFileFromExisting(refId);
         nodeSet = generateNodeSet(file, language);
      } catch (final Exception e) {
         LOG.error("Unable to generate NodeSet, product code=" + productCode + ", ref id=" + refId);
         // Null is the only failure signal; the exception itself does not reach the caller.
         nodeSet = null;
      }

      return nodeSet;

   }

   public static NodeSet getXMLTnxNode(final String productCode, final String refId, final String tnxId, final String language) {

      NodeSet nodeSet;

      try {
         final TransactionProductFile file = ProductFactory.newTransactionProductFile(productCode);
         // Unlike the master path, loading needs both the reference id and the transaction id.
         file.retrieveFileFromTnx(refId, tnxId);
         nodeSet = generateNodeSet(file, language);
      } catch (final Exception e) {
         LOG.error("Unable to generate NodeSet, product code=" + productCode + ", ref id=" + refId + ", tnx id=" + tnxId);
         nodeSet = null;
      }

      return nodeSet;
   }

	private static NodeSet generateNodeSet(final ProductFile file, final String language) throws Exception {

      NodeSet nodeSet;

      String xmlString;
      xmlString = file.toXML(language);
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Do not resolve external entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xmlString)));
      Node nod = doc.getDocumentElement();
      // The NodeSet holds only the root element; the rest of the document is reached through that
      // node's children.
      nodeSet = new NodeSet(nod);
		return nodeSet;
	}
}
