package com.oblatro.portal.opics.model.td;

import java.util.List;

/**
 * Content shared by the OpicsPlusRequest root element: a single header and a single message body.
 * MessageType groups the body parts, which are dataCollection, screens, type, interuptions, DLEP
 * and errors. Every part except screens has its own getter and setter. Screens has no setter, so
 * entries are changed through the live list from getScreens. Because that list is typed only as
 * Object, readers must check each item's type before casting.
 */
public interface OpicsTdMessage {


    /**
     * Gets the value of the header property.
     * 
     * @return
     *     possible object is
     *     {@link HeaderType }
     *     
     */
    HeaderType getHeader();

    /**
     * Sets the value of the header property.
     * 
     * @param value
     *     allowed object is
     *     {@link HeaderType }
     *     
     */
    void setHeader(HeaderType value);

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link OpicsTdMessage.MessageType }
     *     
     */
    OpicsTdMessage.MessageType getMessage();

    /**
     * Sets the value of the message property.
     * 
     * @param value
     *     allowed object is
     *     {@link OpicsTdMessage.MessageType }
     *     
     */
    void setMessage(OpicsTdMessage.MessageType value);


    /**
     * <p>Java content interface for the message body of an OPICS TD message.
     * 
     */
    interface MessageType {


        /**
         * Gets the value of the dataCollection property.
         * 
         * @return
         *     possible object is
         *     {@link DataCollectionType }
         *     
         */
        DataCollectionType getDataCollection();

        /**
         * Sets the value of the dataCollection property.
         * 
         * @param value
         *     allowed object is
         *     {@link DataCollectionType }
         *     
         */
        void setDataCollection(DataCollectionType value);

        /**
         * Gets the value of the screens property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the screens property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getScreens().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link Object }
         * 
         * 
         */
        List getScreens();

        /**
         * Gets the value of the type property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        String getType();

        /**
         * Sets the value of the type property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        void setType(String value);

        /**
         * Gets the value of the interuptions property.
         * 
         * @return
         *     possible object is
         *     {@link UIInteruptionsType }
         *     
         */
        UIInteruptionsType getInteruptions();

        /**
         * Sets the value of the interuptions property.
         * 
         * @param value
         *     allowed object is
         *     {@link UIInteruptionsType }
         *     
         */
        void setInteruptions(UIInteruptionsType value);

        /**
         * Gets the value of the dlep property.
         * 
         * @return
         *     possible object is
         *     {@link DLEPDTO }
         *     
         */
        DLEPDTO getDLEP();

        /**
         * Sets the value of the dlep property.
         * 
         * @param value
         *     allowed object is
         *     {@link DLEPDTO }
         *     
         */
        void setDLEP(DLEPDTO value);

        /**
         * Gets the value of the errors property.
         * 
         * @return
         *     possible object is
         *     {@link ErrorCollectionType }
         *     
         */
        ErrorCollectionType getErrors();

        /**
         * Sets the value of the errors property.
         * 
         * @param value
         *     allowed object is
         *     {@link ErrorCollectionType }
         *     
         */
        void setErrors(ErrorCollectionType value);

    }

}
