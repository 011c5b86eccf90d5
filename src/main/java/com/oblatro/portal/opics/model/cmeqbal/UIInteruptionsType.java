/*
 * Holds interruptions in a raw List with no setter. Each interruption names a screen, a template
 * and a message ID.
 */
package com.oblatro.portal.opics.model.cmeqbal;

import java.util.List;

public interface UIInteruptionsType {

    public List getInteruption();

    /**
     * Each interruption's parameters hang off one ParamCollectionType, set through setParams and
     * replaced as a whole.
     */
    interface InteruptionType {

        public java.lang.String getName();
        public java.lang.String getScreen();
        public java.lang.String getTemplate();
        public java.lang.String getMsgID();
        public com.oblatro.portal.opics.model.cmeqbal.ParamCollectionType getParams();
        public void setName(java.lang.String p0);
        public void setScreen(java.lang.String p0);
        public void setTemplate(java.lang.String p0);
        public void setMsgID(java.lang.String p0);
        public void setParams(com.oblatro.portal.opics.model.cmeqbal.ParamCollectionType p0);

    }

}
