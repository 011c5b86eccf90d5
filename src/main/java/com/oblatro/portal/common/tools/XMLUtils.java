package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.tracer.GTPException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Gives the XML parser factories used across the portal, set up so that documents may not load
 * external entities or DTDs, and a few DOM helpers built on them.
 */
public final class XMLUtils
{
	private static final Logger LOG = LoggerFactory.getLogger(XMLUtils.class);

	private static final String FEATURE_DISALLOW_DOCTYPE = "http://apache.org/xml/features/disallow-doctype-decl";
	private static final String FEATURE_EXTERNAL_GENERAL_ENTITIES = "http://xml.org/sax/features/external-general-entities";
	private static final String FEATURE_EXTERNAL_PARAMETER_ENTITIES = "http://xml.org/sax/features/external-parameter-entities";
	private static final String FEATURE_LOAD_EXTERNAL_DTD = "http://apache.org/xml/features/nonvalidating/load-external-dtd";

	private XMLUtils()
	{
	}

	/**
	 * Returns a new DOM factory each call, so callers may change its settings. DOCTYPE
	 * declarations, external entities and external DTDs are refused.
	 *
	 * @return the factory
	 */
	public static DocumentBuilderFactory getDocumentBuilderFactory()
	{
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		setFeature(factory, XMLConstants.FEATURE_SECURE_PROCESSING, true);
		setFeature(factory, FEATURE_DISALLOW_DOCTYPE, true);
		setFeature(factory, FEATURE_EXTERNAL_GENERAL_ENTITIES, false);
		setFeature(factory, FEATURE_EXTERNAL_PARAMETER_ENTITIES, false);
		setFeature(factory, FEATURE_LOAD_EXTERNAL_DTD, false);
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		return factory;
	}

	/**
	 * Returns a new SAX factory each call, so callers may change its settings (for instance
	 * namespace awareness). DOCTYPE declarations, external entities and external DTDs are refused.
	 *
	 * @return the factory
	 */
	public static SAXParserFactory getSAXParserFactory()
	{
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		setFeature(factory, XMLConstants.FEATURE_SECURE_PROCESSING, true);
		setFeature(factory, FEATURE_DISALLOW_DOCTYPE, true);
		setFeature(factory, FEATURE_EXTERNAL_GENERAL_ENTITIES, false);
		setFeature(factory, FEATURE_EXTERNAL_PARAMETER_ENTITIES, false);
		setFeature(factory, FEATURE_LOAD_EXTERNAL_DTD, false);
		factory.setXIncludeAware(false);
		return factory;
	}

	/**
	 * Parses an XML text into a DOM document with a factory from getDocumentBuilderFactory.
	 *
	 * @param xml the XML text (not a file name)
	 * @return the document
	 * @throws ParserConfigurationException if no parser can be built
	 * @throws SAXException if the text is not well formed
	 * @throws IOException if the text cannot be read
	 */
	public static Document parse(final String xml) throws ParserConfigurationException, SAXException, IOException
	{
		return getDocumentBuilderFactory().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * Evaluates an XPath expression on a document.
	 *
	 * @param doc the document
	 * @param xpath the expression, for example "//issuance/data/datum"
	 * @return the matching nodes, in document order
	 * @throws GTPException if the expression is not valid
	 */
	public static NodeList extractNodesFromXPath(final Document doc, final String xpath) throws GTPException
	{
		try
		{
			return (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, doc, XPathConstants.NODESET);
		}
		catch (final XPathExpressionException e)
		{
			throw new GTPException("Unable to evaluate the XPath expression " + xpath, e);
		}
	}

	/**
	 * Copies the nodes of a node list into a list, which stays the same when the document changes
	 * afterwards (a live NodeList would not).
	 *
	 * @param nodeList the nodes
	 * @return a new list holding the same nodes in the same order
	 */
	public static List<Node> asList(final NodeList nodeList)
	{
		final List<Node> nodes = new ArrayList<Node>(nodeList.getLength());
		for (int i = 0; i < nodeList.getLength(); i++)
		{
			nodes.add(nodeList.item(i));
		}
		return nodes;
	}

	private static void setFeature(final DocumentBuilderFactory factory, final String feature, final boolean value)
	{
		try
		{
			factory.setFeature(feature, value);
		}
		catch (final ParserConfigurationException e)
		{
			// The parser in use does not know this feature; the others still apply.
			LOG.warn("XML feature not supported by the DOM parser: " + feature);
		}
	}

	private static void setFeature(final SAXParserFactory factory, final String feature, final boolean value)
	{
		try
		{
			factory.setFeature(feature, value);
		}
		catch (final ParserConfigurationException | SAXException e)
		{
			LOG.warn("XML feature not supported by the SAX parser: " + feature);
		}
	}
}
