/*
 * A row holds one ValuesType, and that ValuesType's raw List carries the row's values in list
 * order.
 */
package com.oblatro.portal.opics.model.customer;

import java.util.List;

public interface RowType {


    public RowType.ValuesType getValues();

    public void setValues(RowType.ValuesType value);

    public interface ValuesType {


        public List getValue();

    }

}
