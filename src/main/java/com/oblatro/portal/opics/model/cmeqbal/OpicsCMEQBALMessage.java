/*
 * Describes a message as a header plus a nested body. The body carries the CMEQBAL payload, a data
 * collection, errors, interruptions, screens and a type string. The same shape serves as a plain
 * object and as the base of the OpicsPlusRequest root element.
 */
package com.oblatro.portal.opics.model.cmeqbal;

import java.util.List;

public interface OpicsCMEQBALMessage   {

    public com.oblatro.portal.opics.model.cmeqbal.HeaderType getHeader();
    public com.oblatro.portal.opics.model.cmeqbal.OpicsCMEQBALMessage.MessageType getMessage();
    public void setHeader(com.oblatro.portal.opics.model.cmeqbal.HeaderType p0);
    public void setMessage(com.oblatro.portal.opics.model.cmeqbal.OpicsCMEQBALMessage.MessageType p0);

    interface MessageType {

        public com.oblatro.portal.opics.model.cmeqbal.DataCollectionType getDataCollection();
        /**
         * Screens is the only body member without a setter, and its raw List fixes no element
         * type.
         */
        public List getScreens();
        public com.oblatro.portal.opics.model.cmeqbal.CMEQBAL getCMEQBAL();
        public java.lang.String getType();
        public com.oblatro.portal.opics.model.cmeqbal.UIInteruptionsType getInteruptions();
        public com.oblatro.portal.opics.model.cmeqbal.ErrorCollectionType getErrors();
        public void setDataCollection(com.oblatro.portal.opics.model.cmeqbal.DataCollectionType p0);
        public void setCMEQBAL(com.oblatro.portal.opics.model.cmeqbal.CMEQBAL p0);
        public void setType(java.lang.String p0);
        public void setInteruptions(com.oblatro.portal.opics.model.cmeqbal.UIInteruptionsType p0);
        public void setErrors(com.oblatro.portal.opics.model.cmeqbal.ErrorCollectionType p0);

    }

}
