package com.oblatro.portal.opics.model.xo;

import java.util.List;

public  interface TransactionStreamInfoType {


//------------------------------------------
// Accessor methods for embedded content
//------------------------------------------
    public List getContent();

//------------------------------------------
// Accessor methods for attribute: Name
//------------------------------------------
    public String getName();
    public void setName(String lValue);

}
