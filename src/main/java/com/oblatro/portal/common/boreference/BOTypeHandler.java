/*
 * SAX handler that reads an XML resource into a map from product code to a map of sub-product
 * code, or DEFAULT, to back office type text. Callers construct it, call process with a resource
 * path, then read getMatrix. Character data builds up in one buffer that every start and end tag
 * clears, so each bo_type value is only the text directly inside it. Parse and I/O failures,
 * including a missing resource, are logged and not rethrown.
 */
package com.oblatro.portal.common.boreference;

import com.oblatro.portal.services.resources.PortalResources;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**This class parses the back office type matrix per product and sub product.
 *
 */
public class BOTypeHandler extends DefaultHandler
{
	private static final Logger LOG = LoggerFactory
	.getLogger(BOTypeHandler.class);
	/**
	 * Stays null until a parse starts; startDocument replaces it on each parse.
	 */
	private Map bomatrix;
	private String product_code;
	private String sub_product_code;
	private boolean product_code_flag = false;
	private boolean sub_product_code_flag = false;
	private Map boSubProductMatrix;
	/**
	 * Appended to because the parser may split one text node over several characters calls.
	 */
	private final StringBuilder element = new StringBuilder();
	private static final String DEFAULT = "DEFAULT";

	private SAXParser parser = null;

	public BOTypeHandler() throws Exception
	{
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		// do not resolve external entities or DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		parser = factory.newSAXParser();
	}

	public void characters(final char[] ch, final int start, final int len) throws SAXException
	{
		element.append(new String(ch, start, len));
	}

	public void endDocument() throws SAXException
	{

	}

	public void endElement(final String uri, final String localName, final String rawName) throws SAXException
	{
		// A bo_type outside any product is ignored; for product LC holding bo_type X and
		// subproduct S1 holding bo_type Y, the result is {LC={DEFAULT=X, S1=Y}}.
		if (rawName.equals("bo_type") )
		{
			if (product_code_flag && !sub_product_code_flag)
			{
				boSubProductMatrix.put(DEFAULT, element.toString());
			}

			if (product_code_flag && sub_product_code_flag)
			{
				boSubProductMatrix.put(sub_product_code, element.toString());
			}
		}

		if (rawName.equals("subproduct") )
		{
			sub_product_code_flag = false;
		}

		if (rawName.equals("product"))
		{
			product_code_flag = false;
			// Stored only when the product closes; a repeated product code replaces the earlier
			// map.
			bomatrix.put(product_code, boSubProductMatrix);
		}

		// clear for the next pass
		element.setLength(0);
	}

	/**
	 * @return the product to sub product back office type matrix
	 */
	public Map getMatrix()
	{
		return bomatrix;
	}

	public void process(final String path) throws Exception
	{
		final URL url = PortalResources.getResource(path);
		try (InputStream file = url.openStream())
		{
			if(file != null)
			{
				parser.parse(file, this);
			}
		}
		catch (final Exception e)
		{
			LOG.error("GTP BO References, unable to parse xml source.", e);
		}
	}

	public void startDocument() throws SAXException
	{
		bomatrix = new HashMap();
	}

	public void startElement(final String uri, final String localName, final String rawName, final Attributes atts)
			throws SAXException
	{
		// flush for the next pass
		element.setLength(0);
		if (rawName.equals("product") )
		{
			product_code_flag = true;
			// Reads the first attribute whatever its name, so the code must be the element's first
			// attribute.
			product_code = atts.getValue(0);
			// A fresh map per product keeps sub-product entries from leaking between products.
			boSubProductMatrix = new HashMap();
		}

		if (rawName.equals("subproduct") )
		{
			sub_product_code_flag = true;
			sub_product_code = atts.getValue(0);
		}
	}
}
