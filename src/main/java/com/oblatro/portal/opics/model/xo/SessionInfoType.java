package com.oblatro.portal.opics.model.xo;

import java.util.List;

public  interface SessionInfoType {


//------------------------------------------
// Accessor methods for embedded content
//------------------------------------------
    public List getContent();

//------------------------------------------
// Accessor methods for attribute: CultureTag
//------------------------------------------
    public String getCultureTag();
    public void setCultureTag(String lValue);

//------------------------------------------
// Accessor methods for attribute: Branch
//------------------------------------------
    public String getBranch();
    public void setBranch(String lValue);

//------------------------------------------
// Accessor methods for attribute: InstanceID
//------------------------------------------
    public String getInstanceID();
    public void setInstanceID(String lValue);

//------------------------------------------
// Accessor methods for attribute: OverrideRegionalSettings
//------------------------------------------
    public String getOverrideRegionalSettings();
    public void setOverrideRegionalSettings(String lValue);

//------------------------------------------
// Accessor methods for attribute: SrID
//------------------------------------------
    public String getSrID();
    public void setSrID(String lValue);

}
