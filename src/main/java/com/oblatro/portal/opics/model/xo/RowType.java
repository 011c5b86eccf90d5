package com.oblatro.portal.opics.model.xo;

import java.util.List;

public  interface RowType {


//------------------------------------------
// Accessor methods for element: Values
//------------------------------------------
    public interface ValuesType {


    //------------------------------------------
    // accesor methods for element: Value
    //------------------------------------------
        public List getValue();

    }

//------------------------------------------
// Accessor methods for element: Values
//------------------------------------------
    public RowType.ValuesType getValues();
    public void setValues(RowType.ValuesType lValue);

}
