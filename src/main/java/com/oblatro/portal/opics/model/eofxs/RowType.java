/*
 * A row holds one ValuesType, whose values come back as an untyped List.
 */
package com.oblatro.portal.opics.model.eofxs;

import java.util.List;

public interface RowType {

    ValuesType getValues();

    void setValues(ValuesType value);

    public interface ValuesType {

        List getValue();

    }

}
