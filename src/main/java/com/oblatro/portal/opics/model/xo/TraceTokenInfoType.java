package com.oblatro.portal.opics.model.xo;

import java.util.List;

public  interface TraceTokenInfoType {


//------------------------------------------
// Accessor methods for embedded content
//------------------------------------------
    public List getContent();

//------------------------------------------
// Accessor methods for attribute: TransactionId
//------------------------------------------
    public String getTransactionId();
    public void setTransactionId(String lValue);

//------------------------------------------
// Accessor methods for attribute: SequenceLevel
//------------------------------------------
    public String getSequenceLevel();
    public void setSequenceLevel(String lValue);

//------------------------------------------
// Accessor methods for attribute: Id
//------------------------------------------
    public String getId();
    public void setId(String lValue);

}
