package com.oblatro.portal.common.bulk.field;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.InvalidDataException;

/**
 * This class extends StringField and is a particular StringField with a maximum length of 2.
 * In addition, this field's value must be a valid 2-letter ISO-3166 country code. A setValue is
 * performed only if the string parameter received corresponds to a valid 2-letter ISO-3166 country
 * code. The required valid 2-letter ISO-3166 country codes are listed as values of the C006 code
 * category.
 */
public class CountryCodeField extends StringField {

    /**
     * all Country codes should be 2 letter based ISO codes
     */
    private static int maxLength = 2;

    /**
     * Constructor
     */

    public CountryCodeField() {
        // The static limit of 2 is passed up so the inherited length checks use it.
        super(CountryCodeField.maxLength);
    }
    

    /**
     * (an independant copy of this field is created, then set with current value)
     *
     * @return BulkField
     */

    @Override
    public BulkField cloneBulk() {
        final CountryCodeField field = new CountryCodeField();
        // The copy goes through setValue, so the current value is checked against C006 again.
        // Name, owner and scope flags are not copied.
        field.setValue(getValue());
        return field;
    }

    /**
     * getMaxLength - returns how many characters the field holds
     *
     * @return int
     */

    @Override
    public int getMaxLength()
    {
        return CountryCodeField.maxLength;
    }

    /**
     * set - sets the field
     *
     * @param newValue
     *            New value for this field.
     * @exception InvalidDataException
     *                Value is out of range or invalid.
     */
    @Override
    final public void setValue( final String newValue) {
        // Null and empty values skip the code lookup and are stored as given, so an unset country
        // is always accepted.
        try {
            if ((newValue != null) && (newValue.length() != 0)) {
                // The value must match a C006 code exactly as passed. No trimming or case change
                // is applied before the lookup.
                if (!CodeData.containsValue("C006", newValue)) {
                	final BulkObject owner = getOwner();
                    final String ownerName = owner != null ? owner.getClass().getName() : "unknown object";
                    // This value is not allowed, throw an exception
                    throw new InvalidDataException("Country field, value: " + newValue + " is not allowed for "
                            + getName()
                            + ", object: " + ownerName, "BFD_ERROR_02", new String [] { newValue, getName(), ownerName });
                }
            }
        } catch (GTPException gte) {
        	// A failed lookup is reported with the same message key and arguments as a rejected
        	// code, so callers see both cases the same way.
        	final BulkObject owner = getOwner();
            final String ownerName = owner != null ? owner.getClass().getName() : "unknown object";
            // This value is not allowed, throw an exception
            throw new InvalidDataException(
			                    "Exception, Country field, value: " + newValue
			                            + " is not allowed for "
			                            + getName()
			                            + ", object: " + ownerName, "BFD_ERROR_02", new String [] { newValue, getName(), ownerName });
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

    @Override
    public void setValue(final String newValue, final String language) {
        // The language is ignored. Every overload ends in the validating single-argument setValue.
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

    @Override
    public void setValue(final String newValue, final String customAttribute, final String language) {
        setValue(newValue);
    }

}
