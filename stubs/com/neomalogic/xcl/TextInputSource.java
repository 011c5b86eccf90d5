/*
 * Stand-in for the plain text input of the XML conversion engine (the engine is served by no registry).
 */
package com.neomalogic.xcl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A plain text input: the conversion reads it as the document
 * {@code <text name="NAME"><line number="1">...</line>...</text>}, one line element per line of text.
 */
public class TextInputSource extends InputSource
{
    private final Reader reader;

    public TextInputSource(String name, Reader reader)
    {
        super(name);
        this.reader = reader;
    }

    @Override
    public Source getSource() throws XCLException
    {
        try
        {
            final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            final Element root = doc.createElement("text");
            if (getName() != null)
            {
                root.setAttribute("name", getName());
            }
            doc.appendChild(root);
            final BufferedReader lines = new BufferedReader(reader);
            int number = 0;
            for (String line = lines.readLine(); line != null; line = lines.readLine())
            {
                final Element element = doc.createElement("line");
                element.setAttribute("number", Integer.toString(++number));
                element.setTextContent(line);
                root.appendChild(element);
            }
            return new DOMSource(doc);
        }
        catch (IOException | ParserConfigurationException e)
        {
            throw new XCLException("Unable to read the text input " + getName(), e);
        }
    }
}
