/*
 * Stand-in for the SWIFT message library's transformer (the library is served by no registry): FIN text is
 * parsed and written by pw-swift-core, StandardXML is written with JAXP.
 */
package com.oblatro.meridian.userapi.library;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.oblatro.meridian.runtime.message.UnparsableMessageException;
import com.oblatro.meridian.shared.MeridianException;
import com.oblatro.meridian.userapi.Field;
import com.oblatro.meridian.userapi.Message;
import com.prowidesoftware.swift.io.ConversionService;
import com.prowidesoftware.swift.io.parser.SwiftParser;
import com.prowidesoftware.swift.model.SwiftMessage;

/**
 * Reads and writes messages in one format.
 * <ul>
 * <li>StandardSWIFT: SWIFT FIN text ({1:...}{2:...}{4:...-}), read and written.</li>
 * <li>StandardXML: written only, as a MeridianMessage element (attributes name and system) holding the header
 * items and then one element per block 4 field (attribute tag), named as in {@link Message}.</li>
 * </ul>
 */
public class SimpleMessageTransformer
{
    /** FIN text format. */
    public static final String FORMAT_SWIFT = "StandardSWIFT";
    /** XML format. */
    public static final String FORMAT_XML = "StandardXML";

    private final MeridianSystem system;
    private final String format;
    private final String charsetName;
    private final String flowName;

    SimpleMessageTransformer(MeridianSystem system, String format, String charsetName, String flowName)
    {
        this.system = system;
        this.format = format;
        this.charsetName = charsetName;
        this.flowName = flowName;
    }

    /**
     * Reads a message.
     *
     * @param text the message in this transformer's format
     * @return the message
     * @throws UnparsableMessageException if the text is not a SWIFT MT message in the character set
     * @throws MeridianException if this transformer's format cannot be read
     */
    public Message deserialise(String text) throws MeridianException
    {
        if (!FORMAT_SWIFT.equals(format))
        {
            throw new MeridianException("Format " + format + " of system " + system.getSystemName()
                    + " is written only, it cannot be read");
        }
        if (text == null || text.trim().length() == 0)
        {
            throw new UnparsableMessageException("Empty SWIFT message" + inFlow());
        }
        if (charsetName != null && !charset().newEncoder().canEncode(text))
        {
            throw new UnparsableMessageException("The SWIFT message has characters outside " + charsetName + inFlow());
        }
        final SwiftMessage swiftMessage;
        try
        {
            swiftMessage = new SwiftParser(text.trim()).message();
        }
        catch (IOException | RuntimeException e)
        {
            throw new UnparsableMessageException("Unparsable SWIFT message" + inFlow() + ": " + e.getMessage(), e);
        }
        if (swiftMessage == null || swiftMessage.getBlock2() == null || swiftMessage.getBlock4() == null
                || swiftMessage.getType() == null)
        {
            throw new UnparsableMessageException("Not a SWIFT MT message (blocks 2 and 4 are needed)" + inFlow());
        }
        return new Message(swiftMessage, flowName);
    }

    /**
     * Writes a message.
     *
     * @param message the message
     * @return the message in this transformer's format
     * @throws MeridianException if the message cannot be written
     */
    public String serialise(Message message) throws MeridianException
    {
        if (FORMAT_SWIFT.equals(format))
        {
            return new ConversionService().getFIN(message.getSwiftMessage());
        }
        try
        {
            final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            final Element root = doc.createElement("MeridianMessage");
            root.setAttribute("name", message.getMessageName());
            root.setAttribute("system", system.getSystemName());
            doc.appendChild(root);
            for (final Field field : message.getHeaderFields())
            {
                root.appendChild(doc.createElement(field.getName())).setTextContent(field.getString());
            }
            for (final Field field : message.getBodyFields())
            {
                final Element element = doc.createElement(field.getName());
                element.setAttribute("tag", field.getTag());
                element.setTextContent(field.getString());
                root.appendChild(element);
            }
            final Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, charsetName == null ? "UTF-8" : charset().name());
            final StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(out));
            return out.toString();
        }
        catch (ParserConfigurationException | TransformerException e)
        {
            throw new MeridianException("Unable to write " + message.getMessageName() + " as XML: " + e.getMessage(), e);
        }
    }

    private Charset charset() throws MeridianException
    {
        try
        {
            return Charset.forName(charsetName);
        }
        catch (RuntimeException e)
        {
            throw new MeridianException("Unknown character set " + charsetName, e);
        }
    }

    private String inFlow()
    {
        return flowName == null ? "" : " (flow " + flowName + ")";
    }
}
