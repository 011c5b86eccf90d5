package com.oblatro.portal.common.bulk.field;

/**
 * Class used to define a single value iso code (country, currency) field.
 * 
 *
 */

 public class BankIsoCodeField extends StringField
 {
     /**
      * A single 11-character limit shared by every instance, reported by the overridden
      * getMaxLength.
      */
     private static int maxLength = 11;
     
     public BankIsoCodeField()
     {
         super(maxLength);
     }
     
     
    /**
     * Initialises the object with the passed value.
     * <br>
     * @param value New value of the field
     */
    public BankIsoCodeField(String value) {
        // No length is passed up here; getMaxLength still reports 11 because it is overridden.
        setValue(value);
    }
    
    /**
     * Returns the maximum number of characters that can be placed within the field.
     * <br>
     * @return Length of instance preventing cast exception
     */
    public int getMaxLength()
    {
        return maxLength;
    }
    
    /**
     * Creates a new object based on this field.
     * <br>
     * @return A new object initialised with the value of this object.
     */
    public BulkField cloneBulk()
    {
        // Built through the no-argument constructor so the copy gets the 11-character length.
        BankIsoCodeField tmpField = new BankIsoCodeField();
        tmpField.setValue(getValue());
        return tmpField;
   }
    
    
 }
