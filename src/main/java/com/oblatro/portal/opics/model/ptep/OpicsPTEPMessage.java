package com.oblatro.portal.opics.model.ptep;

import java.util.List;

/**
 * <p>Java content interface for OpicsPlusRequest complex type.</p>
 */
public interface OpicsPTEPMessage {


    /**
     * <p>Gets the value of the header property.</p>
     *
     */
    HeaderType getHeader();


    /**
     * <p>Sets the value of the header property.</p>
     *
     */
    void setHeader(HeaderType value);


    /**
     * <p>Gets the value of the message property.</p>
     *
     */
    MessageType getMessage();


    /**
     * <p>Sets the value of the message property.</p>
     *
     */
    void setMessage(MessageType value);


    /**
     * <p>Java content interface for anonymous complex type.</p>
     */
    public interface MessageType {


        /**
         * <p>Gets the value of the dataCollection property.</p>
         *
         */
        DataCollectionType getDataCollection();


        /**
         * <p>Sets the value of the dataCollection property.</p>
         *
         */
        void setDataCollection(DataCollectionType value);


        /**
         * <p>Gets the value of the screens property.</p>
         *
         * @return The value of the property.
         */
        List getScreens();


        /**
         * <p>Gets the value of the type property.</p>
         *
         */
        String getType();


        /**
         * <p>Sets the value of the type property.</p>
         *
         */
        void setType(String value);


        /**
         * <p>Gets the value of the interuptions property.</p>
         *
         */
        UIInteruptionsType getInteruptions();


        /**
         * <p>Sets the value of the interuptions property.</p>
         *
         */
        void setInteruptions(UIInteruptionsType value);


        /**
         * <p>Gets the value of the errors property.</p>
         *
         */
        ErrorCollectionType getErrors();


        /**
         * <p>Sets the value of the errors property.</p>
         *
         */
        void setErrors(ErrorCollectionType value);


        /**
         * <p>Gets the value of the pTEP property.</p>
         *
         */
        PTEPType getPTEP();


        /**
         * <p>Sets the value of the pTEP property.</p>
         *
         */
        void setPTEP(PTEPType value);

    }

}
