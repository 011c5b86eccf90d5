package com.oblatro.portal.opics.model.xo;

import java.util.List;

public  interface ParamCollectionType {


//------------------------------------------
// Accessor methods for element: Param
//------------------------------------------
    public List getParam();

}
