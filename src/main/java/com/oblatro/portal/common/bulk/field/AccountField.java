package com.oblatro.portal.common.bulk.field;

/**
 * Class used to define an account field.
 * 
 *
 */
public class AccountField extends StringField
{
    
    public AccountField(int length)
    {
        super(length);
    }
     
    
    /**
     * Creates a new object based on this field.
     * <br>
     * @return A new object initialised with the value of this object.
     */
    public BulkField cloneBulk()
    {
        // The copy is built with the same maximum length before the value is set, so it keeps this
        // field's length limit.
        AccountField tmpField = new AccountField(this.getMaxLength());
        tmpField.setValue(getValue());
        return tmpField;
    }
    
    
}
