/*
 * Holds a list of interruptions. Each interruption names a screen, template and message ID and can
 * carry its own parameter collection.
 */
package com.oblatro.portal.opics.model.eofxs;

import java.util.List;

public interface UIInteruptionsType {
    
    List getInteruption();


    public interface InteruptionType {

        String getName();

        void setName(String value);

        String getScreen();

        void setScreen(String value);

        String getTemplate();

        void setTemplate(String value);

        String getMsgID();

        void setMsgID(String value);

        /**
         * Parameters attach per interruption through a ParamCollectionType, whose list holds the
         * individual entries.
         */
        ParamCollectionType getParams();

        void setParams(ParamCollectionType value);

    }

}
