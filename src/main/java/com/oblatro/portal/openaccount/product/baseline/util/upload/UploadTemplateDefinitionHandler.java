/*
 * Builds a Definition from template XML by wrapping the given text in a definition element and
 * running a namespace-aware SAX parse with this handler. startElement clears a shared text buffer
 * and creates the Definition or a new Column. endElement copies the buffered text into the current
 * column's field or the delimiter, and adds the column when it closes. A delimiter whose type
 * attribute is "fixed" marks the definition as fixed-width.
 */
package com.oblatro.portal.openaccount.product.baseline.util.upload;

import com.oblatro.portal.common.tracer.GTPException;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.ecs.xml.XML;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class UploadTemplateDefinitionHandler extends DefaultHandler
{
	private Definition definition;
	private StringBuilder element;
	private Column column;
	int state;

	/**
	 * Create a Message Upload Template Definition handler for an Message Upload Template Definition XML document.
	 */
	public UploadTemplateDefinitionHandler(String xml) throws GTPException
	{
		try
		{
			// The wrapper gives the text a single root, and its start tag is what creates the
			// Definition, so the given text need not have one.
			InputSource input = new InputSource(new StringReader(new XML("definition").addElement(xml).toString()));
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			parser.parse(input, this);

		}
		catch (Exception e)
		{
			String error = "Upload Template Definition parsing error.";
			throw new GTPException(error, e);
		}
	}
	/*
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		this.element.append(ch, start, length);
	}
	/*
	 * @see org.xml.sax.helpers.DefaultHandler#endDocument()
	 */
	public void endDocument() throws SAXException
	{
		// Only the working state is cleared; the Definition stays available through getDefinition.
		this.element = null;
		this.column = null;
	}
	/*
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(String, String, String)
	 */
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		if ("delimiter".equals(qName))
		{
			this.definition.delimiter = this.element.toString();
		}
		if ("column".equals(qName))
		{
			// The name element closes before its column does, so columns are keyed by name. A
			// repeated name replaces the earlier column in columnsByName, while both stay in the
			// columns list.
			this.definition.add(this.column.name, this.column);
		}
		if ("name".equals(qName))
		{
			this.column.name = this.element.toString();
		}
		if ("type".equals(qName))
		{
			// Only the first character of the type text is kept. Empty text, or a non-numeric
			// start or length, throws inside the parse and the constructor wraps it in
			// GTPException.
			this.column.type = this.element.charAt(0);
		}
		if ("start".equals(qName))
		{
			this.column.start = Integer.parseInt(this.element.toString());
		}
		if ("length".equals(qName))
		{
			this.column.length = Integer.parseInt(this.element.toString());
		}
		if ("format".equals(qName))
		{
			this.column.format = this.element.toString();
		}
		if ("key".equals(qName))
		{
			this.column.key = this.element.toString();
		}
	}

	/**
	 * @return a new Message Upload Template Definition.
	 */
	public final Definition getDefinition()
	{
		return this.definition;
	}

	/*
	 * @see org.xml.sax.helpers.DefaultHandler#startDocument()
	 */
	public void startDocument() throws SAXException
	{
		this.element = new StringBuilder(100);
	}
	/*
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(String, String, String, Attributes)
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		// The buffer then holds only text since the latest start tag, which is the child's text
		// when a leaf element closes.
		this.element.setLength(0);

		if ("definition".equals(qName))
		{
			this.definition = new Definition();
		}
		if ("delimiter".equals(qName))
		{
			String type = atts.getValue("type");
			// Any other value, or no type attribute, means delimited.
			this.definition.fixed = "fixed".equalsIgnoreCase(type);
		}
		if ("column".equals(qName))
		{
			this.column = new Column();
		}
	}
}
