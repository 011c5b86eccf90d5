package com.oblatro.portal.common.bulk.field;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.tracer.InvalidDataException;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;

/**
 * This class extends StringField and represents a frequency list. The Frequency code may be preceded
 * by digits representing the quantity. This field needs a prefix to determine the code list name.
 *
 */
public class FrequencyCodeField extends StringField
{
    /**
     * the prefix to the code list name used in FrequencyCodeField
     *
     */
    private String prefix;

    /**
     * class FrequencyCodeField
     *
     * @param Prefix
     *            List of authorized values is referenced by a prefix to code list.
     */
    public FrequencyCodeField(String Prefix)
    {
        // Call super class
        super();

        // Set object attributes :
        setPrefix(Prefix);
    }

    /**
     * class FrequencyCodeField
     *
     * @param Prefix
     *            List of authorized values is referenced by a prefix to code list.
     * @param value
     *            The value set to this field.
     */

    public FrequencyCodeField(final String Prefix, final String value)
    {
        // Call super class
        super();

        // Set object attributes :
        setPrefix(Prefix);

        // Set the string value
        setValue(value);
    }

    /*
     * (an independant copy of this field is created, then set with current value)
     *
     * @return BulkField
     */

    public BulkField cloneBulk()
    {
        // The copy is built through the constructor, so the value is checked against the prefix's
        // code list again.
        return new FrequencyCodeField(getPrefix(), getValue());
    }

    /**
     * getPrefix - returns the value of the prefix
     *
     * @see #setPrefix(String)
     * @return the prefix identifying the code list supporting the frequency elements
     */

    public final String getPrefix()
    {
        return prefix;
    }

    /**
     * setPrefix - Set the prefix.
     *
     * @param newPrefix
     *            Prefix to be set
     * @see #getPrefix()
     */

    public final void setPrefix(String newPrefix)
    {
        // The prefix has been set
        prefix = newPrefix;
    }

    /**
     * Sets the value if this value is part of the code list, otherwise throws an InvalidDataException
     * @param newValue the value
     */
    public void setValue(String newValue)
    {
        String extractCharacter = "";
        // Blank input skips the code check and is stored as given.
        if (StringUtils.isNotBlank(newValue))
        {
            // Strip the leading quantity digits to keep the frequency code
            extractCharacter = newValue.replaceFirst("[0-9]*", "");
        }
        // Only leading digits are removed before the check, so "3M" and "12W" are checked as "M"
        // and "W", while "M3" is checked whole. Digits only, such as "12", leave nothing to check
        // and are accepted. The full value, digits included, is what gets stored.
        if (!(StringUtils.isBlank(extractCharacter))
                && !(BusinessCodesResourceProvider.checkBusinessCode(getPrefix(), extractCharacter)))
        {
            final BulkObject owner = getOwner();
            final String ownerName = owner != null ? owner.getClass().getName() : "unknown object";
            // This value is not allowed, throw an exception
            throw new InvalidDataException("Code field, value: " + extractCharacter + " for code " + getPrefix()
                    + " is not allowed for " + getName() + ", object: " + ownerName, "BFD_ERROR_02",
                    new String[] { extractCharacter, getName(), ownerName });
        }

        // Value accepted, set it
        super.setValue(newValue);
    }

    /**
     * Convert the value from Import/Export format to Database format
     *
     * @param newValue
     *            Value to be converted and stored
     * @param language
     *            Upper case language code (official ISO-639-1 format) of the origin language
     */
    public void setValue(final String newValue, final String language)
    {
        // The language is ignored. Both overloads end in the validating setValue.
        setValue(newValue);
    }

    /**
     * Convert the value from Import/Export format to Database format
     *
     * @param newValue
     *            Value to be converted and stored
     * @param customAttribute
     *            Optional custom attributes that may be required for proper field management
     * @param language
     *            Upper case language code (official ISO-639-1 format) of the origin language
     */
    public void setValue(final String newValue, final String customAttribute, final String language)
    {
        setValue(newValue);
    }
    
    @Override
    public Object toJSON(String language) {
        // JSON is a two-element array: the prefix, then the value as StringField renders it.
        return new JSONArray().put(getPrefix()).put(super.toJSON(language));
    }
}
