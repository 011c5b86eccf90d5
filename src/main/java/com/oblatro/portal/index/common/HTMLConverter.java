package com.oblatro.portal.index.common;

import org.compass.core.converter.ConversionException;
import org.compass.core.converter.basic.AbstractBasicConverter;
import org.compass.core.mapping.ResourcePropertyMapping;
import org.compass.core.marshall.MarshallingContext;

/**
 * This converter put all the content seen in a page to TEXT format.
 * Any HTML tag found is removed.
 */
public class HTMLConverter extends AbstractBasicConverter
{

    /* (non-Javadoc)
     * @see org.compass.core.converter.basic.AbstractBasicConverter#doFromString(java.lang.String,
     *      org.compass.core.mapping.ResourcePropertyMapping,
     *      org.compass.core.marshall.MarshallingContext)
     */
    @Override
    protected Object doFromString(String strPretty,
                    ResourcePropertyMapping resMappingFct,
                    MarshallingContext context) throws ConversionException
    {
        // Values read back are returned unchanged; tag stripping applies only on the way into the
        // index.
        return strPretty;
    }

    /**
     * Exportation of the string to Index: remove all Tags from the string.
     *
     * @param toIndexStr
     *            The String to index
     *
     */
    @Override
    protected String doToString(Object toIndexStr,
                    ResourcePropertyMapping resMappingFct,
                    MarshallingContext context)
    {
        String strNoTags = (String) toIndexStr;
        if (toIndexStr != null)
        {
            // Only a '<' followed by a letter or '/' starts a tag, so "a < b" survives while
            // "<b>x</b>" becomes "x"; null passes through as null.
            strNoTags = ((String) toIndexStr).replaceAll("\\<[a-zA-Z\\/][^>]*>",
                            "");
        }
        return strNoTags;
    }

}
