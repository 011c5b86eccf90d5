package com.oblatro.portal.opics.model.xo;

import java.util.List;

public  interface UIInteruptionsType {


//------------------------------------------
// accesor methods for element: Interuption
//------------------------------------------
    public List getInteruption();

//------------------------------------------
// super interface for repeating element.
//------------------------------------------
    public interface InteruptionType {


    //------------------------------------------
    // Accessor methods for attribute: Name
    //------------------------------------------
        public String getName();
        public void setName(String lValue);

    //------------------------------------------
    // Accessor methods for attribute: Screen
    //------------------------------------------
        public String getScreen();
        public void setScreen(String lValue);

    //------------------------------------------
    // Accessor methods for attribute: Template
    //------------------------------------------
        public String getTemplate();
        public void setTemplate(String lValue);

    //------------------------------------------
    // Accessor methods for attribute: MsgID
    //------------------------------------------
        public String getMsgID();
        public void setMsgID(String lValue);

    //------------------------------------------
    // Accessor methods for element: Params
    //------------------------------------------
        public ParamCollectionType getParams();
        public void setParams(ParamCollectionType lValue);

    }

}
