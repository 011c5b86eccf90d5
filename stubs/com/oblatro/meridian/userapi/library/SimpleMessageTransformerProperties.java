/*
 * Stand-in for the SWIFT message library's transformer settings (the library is served by no registry).
 */
package com.oblatro.meridian.userapi.library;

/**
 * Settings for {@link MeridianSystem#getMessageTransformer}: the message format ("StandardSWIFT" for FIN
 * text, "StandardXML" for the library's XML) and the character set of the text.
 */
public class SimpleMessageTransformerProperties
{
    private String formatName;
    private String charsetName;

    public String getFormatName()
    {
        return formatName;
    }

    public void setFormatName(String formatName)
    {
        this.formatName = formatName;
    }

    /** @return the character set name, or null when none was set */
    public String getCharsetName()
    {
        return charsetName;
    }

    public void setCharsetName(String charsetName)
    {
        this.charsetName = charsetName;
    }
}
