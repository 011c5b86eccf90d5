/*
 * Row whose cells live in a nested ValuesType, replaced as a whole through setValues.
 */
package com.oblatro.portal.opics.model.cmeqbal;

public interface RowType {

    public com.oblatro.portal.opics.model.cmeqbal.RowType.ValuesType getValues();
    public void setValues(com.oblatro.portal.opics.model.cmeqbal.RowType.ValuesType p0);

    interface ValuesType {

        public java.util.List getValue();

    }

}
