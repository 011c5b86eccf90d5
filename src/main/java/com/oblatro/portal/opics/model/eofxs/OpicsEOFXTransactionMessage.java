/*
 * Defines a transaction message as a header plus a nested MessageType, which groups the EOFX
 * payload, a data collection, interruptions, errors and a type string.
 */
package com.oblatro.portal.opics.model.eofxs;

import java.util.List;

public interface OpicsEOFXTransactionMessage {    

    HeaderType getHeader();

    void setHeader(HeaderType value);

    MessageType getMessage();

    void setMessage(MessageType value);

    public interface MessageType {        

        EOFXType getEOFX();

        void setEOFX(EOFXType value);

        DataCollectionType getDataCollection();

        void setDataCollection(DataCollectionType value);

        /**
         * Screens has no setter and is returned as a raw List, so callers must cast its elements.
         */
        List getScreens();

        String getType();

        void setType(String value);

        UIInteruptionsType getInteruptions();

        void setInteruptions(UIInteruptionsType value);

        ErrorCollectionType getErrors();

        void setErrors(ErrorCollectionType value);

    }

}
