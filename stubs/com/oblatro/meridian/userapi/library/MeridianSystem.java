/*
 * Stand-in for a system of the SWIFT message library (the library is served by no registry).
 */
package com.oblatro.meridian.userapi.library;

import com.oblatro.meridian.shared.MeridianException;
import com.oblatro.meridian.validation.swift.SwiftValidationEngine;

/**
 * A named system: gives message transformers for its formats and its SWIFT validation engine.
 */
public class MeridianSystem
{
    private final String repository;
    private final String packageName;
    private final String systemName;
    private final SwiftValidationEngine validationEngine = new SwiftValidationEngine();

    MeridianSystem(String repository, String packageName, String systemName)
    {
        this.repository = repository;
        this.packageName = packageName;
        this.systemName = systemName;
    }

    /**
     * @param properties the format (and character set) to read and write
     * @return a transformer for that format
     * @throws MeridianException if the format is not one of the system's
     */
    public SimpleMessageTransformer getMessageTransformer(SimpleMessageTransformerProperties properties)
            throws MeridianException
    {
        return getMessageTransformer(properties, null);
    }

    /**
     * @param properties the format (and character set) to read and write
     * @param flowName the message flow the transformer serves
     * @return a transformer for that format; later changes to properties do not affect it
     * @throws MeridianException if the format is not one of the system's
     */
    public SimpleMessageTransformer getMessageTransformer(SimpleMessageTransformerProperties properties,
            String flowName) throws MeridianException
    {
        final String format = properties.getFormatName();
        if (!SimpleMessageTransformer.FORMAT_SWIFT.equals(format) && !SimpleMessageTransformer.FORMAT_XML.equals(format))
        {
            throw new MeridianException("System " + this + " has no message format " + format);
        }
        return new SimpleMessageTransformer(this, format, properties.getCharsetName(), flowName);
    }

    /** @return the engine checking messages against the SWIFT format rules */
    public SwiftValidationEngine getSwiftValidationEngine()
    {
        return validationEngine;
    }

    public String getSystemName()
    {
        return systemName;
    }

    @Override
    public String toString()
    {
        return systemName + " (repository " + repository + ", package " + packageName + ")";
    }
}
