package com.oblatro.portal.common.bulk.field;

/**
 * Class used to define a account currency field.
 * 
 *
 */
public class AccountCurrencyField extends CurrencyField
{
     /**
     * Creates a new object based on this field.
     * <br>
     */
    public BulkField cloneBulk()
    {
        // Only the value is carried over to the copy; name and owner are not set here.
        AccountCurrencyField tmpField = new AccountCurrencyField();
        tmpField.setValue(getValue());
        return tmpField;
    }
}
