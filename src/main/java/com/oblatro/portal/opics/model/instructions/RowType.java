package com.oblatro.portal.opics.model.instructions;

/**
 * Content interface for a single row.
 *
 */
public interface RowType {


    /**
     * Sets the value of values property.
     * @param value Property of values.
     */
    public void setValues(com.oblatro.portal.opics.model.instructions.RowType.ValuesType value);

    /**
     * Returns the value of values property.
     * @return  Property of values.
     */
    public com.oblatro.portal.opics.model.instructions.RowType.ValuesType getValues();


    /**
     * Implicitly public and static. getValue returns a raw List, so callers cast each entry. It is
     * built as RowTypeImpl$ValuesTypeImpl.
     */
    interface ValuesType {


        /**
         * Returns the live list of value entries.
         * @return  Property of value.
         */
        public java.util.List getValue();

    }

}
