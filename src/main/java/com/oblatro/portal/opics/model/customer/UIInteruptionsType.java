/*
 * Lists UI interruptions, and the outer type exposes only that raw list. Each InteruptionType
 * carries a name, screen, template and message ID, and refers to its parameters through a
 * ParamCollectionType.
 */
package com.oblatro.portal.opics.model.customer;

import java.util.List;

public interface UIInteruptionsType {


    public List getInteruption();

    public interface InteruptionType {


        public String getName();

        public void setName(String value);

        public String getScreen();

        public void setScreen(String value);

        public String getTemplate();

        public void setTemplate(String value);

        public String getMsgID();

        public void setMsgID(String value);

        /**
         * Parameters sit inside a ParamCollectionType wrapper rather than a list, so reaching them
         * takes getParams().getParam().
         */
        public ParamCollectionType getParams();

        public void setParams(ParamCollectionType value);

    }

}
