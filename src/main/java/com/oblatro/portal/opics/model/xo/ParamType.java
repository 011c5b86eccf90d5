package com.oblatro.portal.opics.model.xo;

public  interface ParamType {


//------------------------------------------
// Accessor methods for attribute: Name
//------------------------------------------
    public String getName();
    public void setName(String lValue);

//------------------------------------------
// Accessor methods for attribute: Value
//------------------------------------------
    public String getValue();
    public void setValue(String lValue);

}
