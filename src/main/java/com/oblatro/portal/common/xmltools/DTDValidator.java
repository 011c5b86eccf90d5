package com.oblatro.portal.common.xmltools;

import com.oblatro.portal.common.tracer.GTPException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Validates an XML document against a DTD given apart from the document: the Doctype
 * declaration of the document, if any, is replaced by one naming the expected root element and the
 * DTD, and the document is then parsed with a validating parser.
 */
public class DTDValidator
{
    private static final Logger LOG = LoggerFactory.getLogger(DTDValidator.class);

    private static final String DOCTYPE_START = "<!DOCTYPE";

    /**
     * Error handler that stops the parse at the first validity error.
     */
    private static final class ValidationHandler extends DefaultHandler
    {
        @Override
        public void error(SAXParseException e) throws SAXException
        {
            throw e;
        }

        @Override
        public void fatalError(SAXParseException e) throws SAXException
        {
            throw e;
        }

        @Override
        public void warning(SAXParseException e)
        {
            LOG.warn("DTD validation warning line " + e.getLineNumber() + ": " + e.getMessage());
        }
    }

    /**
     * Validates a document against a DTD.
     * 
     * @param data the request, for the error report
     * @param document the XML document
     * @param dtdURL the URL of the DTD
     * @param rootElement the name the root element of the document must have
     * @throws GTPException if the document is not valid or cannot be read
     */
    public static void validate(final RunData data, final byte[] document, final String dtdURL,
            final String rootElement) throws GTPException
    {
        if (document == null)
        {
            throw new GTPException(data, "DTD validation, no document to validate");
        }
        try
        {
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setValidating(true);
            factory.setNamespaceAware(false);
            final SAXParser parser = factory.newSAXParser();
            final InputSource source = new InputSource(withDoctype(document, dtdURL, rootElement));
            // Relative references in the DTD are resolved against the DTD itself.
            source.setSystemId(dtdURL);
            parser.parse(source, new ValidationHandler());
        }
        catch (final SAXParseException e)
        {
            throw new GTPException(data, "DTD validation, the document is not valid against " + dtdURL
                    + " (line " + e.getLineNumber() + ", column " + e.getColumnNumber() + "): "
                    + e.getMessage(), e);
        }
        catch (final Exception e)
        {
            throw new GTPException(data, "DTD validation, unable to validate the document against " + dtdURL, e);
        }
    }

    /**
     * Returns the document with its Doctype declaration replaced by one naming the root element
     * and the DTD. The declaration goes after the XML declaration, if the document has one.
     */
    private static InputStream withDoctype(final byte[] document, final String dtdURL, final String rootElement)
            throws IOException
    {
        // Markup is ASCII in the encodings documents come in, so positions found in an ISO-8859-1
        // view of the bytes are byte positions.
        final String text = new String(document, StandardCharsets.ISO_8859_1);
        int head = 0;
        if (text.startsWith("<?xml"))
        {
            head = text.indexOf("?>") + 2;
        }
        int tail = head;
        final int doctypeStart = text.indexOf(DOCTYPE_START);
        final int firstElement = firstElementStart(text, head);
        if (doctypeStart != -1 && (firstElement == -1 || doctypeStart < firstElement))
        {
            // The parser reads from just after "<!" and stops after the closing '>'.
            final DoctypeParser doctypeParser = new DoctypeParser();
            final StringBuilder consumed = new StringBuilder();
            doctypeParser.parse(new ByteArrayInputStream(document, doctypeStart + 2,
                    document.length - doctypeStart - 2), consumed);
            if (doctypeParser.getErrorMessage() != null)
            {
                throw new IOException(doctypeParser.getErrorMessage());
            }
            LOG.debug("Doctype " + doctypeParser.getDoctype().getName() + " ("
                    + doctypeParser.getDoctype().getSystemId() + ") replaced by " + rootElement);
            // The text between the XML declaration and the old Doctype (comments, spaces) is kept.
            head = doctypeStart;
            tail = doctypeStart + 2 + consumed.length();
        }
        final String doctype = new StringBuilder(DOCTYPE_START).append(' ').append(rootElement)
                .append(" SYSTEM \"").append(dtdURL).append("\">").toString();
        return new SequenceInputStream(new ByteArrayInputStream(document, 0, head),
                new SequenceInputStream(new ByteArrayInputStream(doctype.getBytes(StandardCharsets.ISO_8859_1)),
                        new ByteArrayInputStream(document, tail, document.length - tail)));
    }

    /**
     * Returns the position of the first element start tag after the given position, skipping
     * comments and processing instructions, or -1.
     */
    private static int firstElementStart(final String text, final int from)
    {
        int i = text.indexOf('<', from);
        while (i != -1 && i + 1 < text.length())
        {
            final char next = text.charAt(i + 1);
            if (next != '!' && next != '?')
            {
                return i;
            }
            if (text.startsWith("<!--", i))
            {
                final int end = text.indexOf("-->", i);
                i = end == -1 ? -1 : text.indexOf('<', end);
            }
            else if (next == '?')
            {
                final int end = text.indexOf("?>", i);
                i = end == -1 ? -1 : text.indexOf('<', end);
            }
            else
            {
                // A declaration such as the Doctype itself.
                i = text.indexOf('<', i + 1);
            }
        }
        return -1;
    }

    private DTDValidator()
    {
    }
}
