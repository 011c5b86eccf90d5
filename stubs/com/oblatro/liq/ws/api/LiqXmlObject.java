/*
 * Stand-in for the XML object base of the loan system's web-service client (generated code that no
 * registry serves): renders the plain beans as XML text.
 */
package com.oblatro.liq.ws.api;

import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/**
 * Base of the request and response beans: {@link #toString()} gives the bean as XML, one element per set
 * property (repeated for each item of a list or array), as logged by the callers.
 */
public abstract class LiqXmlObject
{
    @Override
    public String toString()
    {
        final StringBuilder xml = new StringBuilder();
        final String name = getClass().getSimpleName();
        write(xml, Character.toLowerCase(name.charAt(0)) + name.substring(1), this);
        return xml.toString();
    }

    private static void write(StringBuilder xml, String element, Object value)
    {
        if (value == null)
        {
            return;
        }
        if (value instanceof Iterable)
        {
            for (final Object item : (Iterable<?>) value)
            {
                write(xml, element, item);
            }
            return;
        }
        if (value.getClass().isArray())
        {
            for (int i = 0; i < Array.getLength(value); i++)
            {
                write(xml, element, Array.get(value, i));
            }
            return;
        }
        xml.append('<').append(element).append('>');
        if (value instanceof LiqXmlObject)
        {
            for (Class<?> type = value.getClass(); type != LiqXmlObject.class; type = type.getSuperclass())
            {
                for (final Field field : type.getDeclaredFields())
                {
                    if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic())
                    {
                        field.setAccessible(true);
                        try
                        {
                            write(xml, field.getName(), field.get(value));
                        }
                        catch (IllegalAccessException e)
                        {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
        else if (value instanceof Node)
        {
            xml.append(nodeText((Node) value));
        }
        else
        {
            xml.append(escape(String.valueOf(value)));
        }
        xml.append("</").append(element).append('>');
    }

    private static String nodeText(Node node)
    {
        try
        {
            final Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            final StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(out));
            return out.toString();
        }
        catch (TransformerException e)
        {
            return escape(node.getTextContent());
        }
    }

    private static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
