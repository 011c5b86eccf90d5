/*
 * Stand-in for a field of the SWIFT message library's message (the library is served by no registry).
 */
package com.oblatro.meridian.userapi;

/**
 * One named field of a {@link Message}: a header item (such as ExternalMessageType) or a block 4 field.
 */
public class Field
{
    private final String name;
    private final String tag;
    private final String value;

    /**
     * @param name the field's name in the message (also its element name in StandardXML)
     * @param tag the SWIFT tag (such as "39A"), or null for a header item
     * @param value the field's text
     */
    public Field(String name, String tag, String value)
    {
        this.name = name;
        this.tag = tag;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    /** @return the SWIFT tag, or null for a header item */
    public String getTag()
    {
        return tag;
    }

    /** @return the field's text */
    public String getString()
    {
        return value;
    }
}
