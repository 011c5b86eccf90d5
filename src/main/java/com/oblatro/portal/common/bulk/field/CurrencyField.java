package com.oblatro.portal.common.bulk.field;

/**
 * This class extends StringField and is a particular StringField holding a currency code: a
 * 3-letter ISO-4217 code, so its maximum length is 3. A longer value is rejected by the length
 * check of StringField.
 */
public class CurrencyField extends StringField
{
    /**
     * all currency codes are 3 letter based ISO codes
     */
    private static final int MAX_LENGTH = 3;

    /**
     * Creates an empty currency field.
     */
    public CurrencyField()
    {
        super(CurrencyField.MAX_LENGTH);
    }

    /**
     * Creates a currency field holding the given code.
     * <br>
     * @param value the currency code
     */
    public CurrencyField(String value)
    {
        // The limit must be in place before the value is set, so the value is checked against it.
        super(CurrencyField.MAX_LENGTH);
        setValue(value);
    }

    /**
     * Creates a new object based on this field.
     * <br>
     * @return a new currency field holding the value of this one
     */
    @Override
    public BulkField cloneBulk()
    {
        // Only the value is carried over to the copy; name, owner and scope flags are not set here.
        CurrencyField field = new CurrencyField();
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
        return CurrencyField.MAX_LENGTH;
    }
}
