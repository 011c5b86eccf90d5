/*
 * Pairs a HeaderType with a MessageType body. The body carries a type String, a data collection, a
 * raw screens List with no setter, interruptions, an ASOE payload and its own error collection.
 * Errors can therefore appear in both the header and the body.
 */
package com.oblatro.portal.opics.model.asoe;

import java.util.List;

public interface OpicsASOEMessage {
    HeaderType getHeader();

    void setHeader(HeaderType param);

    MessageType getMessage();

    void setMessage(MessageType param);

    public interface MessageType {
        DataCollectionType getDataCollection();

        void setDataCollection(DataCollectionType param);

        List getScreens();

        String getType();

        void setType(String param);

        UIInteruptionsType getInteruptions();

        void setInteruptions(UIInteruptionsType param);

        ASOEType getASOE();

        void setASOE(ASOEType param);

        ErrorCollectionType getErrors();

        void setErrors(ErrorCollectionType param);
    }
}
