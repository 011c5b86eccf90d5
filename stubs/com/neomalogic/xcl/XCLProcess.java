/*
 * Stand-in for a run of the XML conversion engine (the engine is served by no registry): the conversion
 * script NAME.xcl is an XSLT stylesheet run with JAXP.
 */
package com.neomalogic.xcl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import com.neomalogic.xcl.engine.URLProvider;

/**
 * One conversion: the script NAME.xcl, found through the manager's {@link URLProvider}, is an XSLT
 * stylesheet. It reads the default input (an empty document when there is none) and writes to the output.
 * Each variable is a stylesheet parameter of the same name (variables holding null are left unset), and the
 * JDBC provider, when set, is the parameter "jdbcProvider"; the provider is closed when the conversion ends.
 */
public class XCLProcess
{
    /** Suffix of the conversion script resources. */
    public static final String SCRIPT_SUFFIX = ".xcl";
    /** Stylesheet parameter holding the JDBC provider. */
    public static final String JDBC_PROVIDER_PARAMETER = "jdbcProvider";

    private final String name;
    private final Map<String, Value> variables = new LinkedHashMap<String, Value>();
    private InputSource defaultInput;
    private OutputSource output;
    private JDBCProvider jdbcProvider;

    /**
     * @param name the conversion script name, without the ".xcl" suffix
     */
    public XCLProcess(String name)
    {
        this.name = name;
    }

    public void setDefaultInput(InputSource defaultInput)
    {
        this.defaultInput = defaultInput;
    }

    public void setOutput(OutputSource output)
    {
        this.output = output;
    }

    public void setVariable(String variableName, Value value)
    {
        variables.put(variableName, value);
    }

    public void setJDBCProvider(JDBCProvider jdbcProvider)
    {
        this.jdbcProvider = jdbcProvider;
    }

    /**
     * Runs the conversion.
     *
     * @throws XCLException if the manager is not initialised, the script is not found or not valid, or the
     *             conversion fails
     */
    public void process() throws XCLException
    {
        try
        {
            final Transformer transformer = newTransformer();
            for (final Map.Entry<String, Value> variable : variables.entrySet())
            {
                final Object value = variable.getValue() == null ? null : variable.getValue().getObject();
                if (value != null)
                {
                    transformer.setParameter(variable.getKey(), value);
                }
            }
            if (jdbcProvider != null)
            {
                transformer.setParameter(JDBC_PROVIDER_PARAMETER, jdbcProvider);
            }
            if (output == null)
            {
                throw new XCLException("No output for the XCL " + name);
            }
            output.write(transformer, defaultInput == null ? emptyDocument() : defaultInput.getSource());
        }
        catch (TransformerException e)
        {
            throw new XCLException("The XCL " + name + " failed: " + e.getMessageAndLocation(),
                    e.getException() != null ? e.getException() : e);
        }
        finally
        {
            if (jdbcProvider != null)
            {
                jdbcProvider.close();
            }
        }
    }

    private Transformer newTransformer() throws XCLException, TransformerException
    {
        final URLProvider provider = XCLManager.getInstance().getURLProvider();
        if (provider == null)
        {
            throw new XCLException("The XCL manager is not initialised");
        }
        final String resource = name + SCRIPT_SUFFIX;
        try (InputStream script = provider.getResourceAsStream(resource))
        {
            if (script == null)
            {
                throw new XCLException("XCL not found: " + resource);
            }
            final URL url = provider.getResource(resource);
            return TransformerFactory.newInstance().newTransformer(
                    new StreamSource(script, url == null ? resource : url.toExternalForm()));
        }
        catch (IOException e)
        {
            throw new XCLException("Unable to read the XCL " + resource, e);
        }
    }

    private static Source emptyDocument() throws XCLException
    {
        try
        {
            return new DOMSource(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
        }
        catch (ParserConfigurationException e)
        {
            throw new XCLException(e);
        }
    }
}
