package com.oblatro.portal.opics.model.xo;

import java.util.List;

public  interface RowCollectionType {


//------------------------------------------
// Accessor methods for element: Row
//------------------------------------------
    public List getRow();

}
