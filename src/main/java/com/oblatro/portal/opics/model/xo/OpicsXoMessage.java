package com.oblatro.portal.opics.model.xo;

import java.util.List;

/**
 * Content of an OpicsPlusRequest document: a header and a message. OpicsPlusRequestXoTransaction
 * extends this interface, so these accessors apply to that root element as well. ObjectFactory
 * maps it to OpicsXoMessageImpl.
 */
public interface OpicsXoMessage {


    /**
     * Gets the value of the header property.
     * 
     * @return
     *     possible object is
     *     {@link HeaderType}
     * 
     */
    HeaderType getHeader();

    /**
     * Sets the value of the header property.
     * 
     * @param value
     *     allowed object is
     *     {@link HeaderType}
     * 
     */
    void setHeader(HeaderType value);

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link MessageType}
     * 
     */
    MessageType getMessage();

    /**
     * Sets the value of the message property.
     * 
     * @param value
     *     allowed object is
     *     {@link MessageType}
     * 
     */
    void setMessage(MessageType value);


    /**
     * Body of the message. Apart from the live screens list, each property is a single value with
     * its own setter. getORPR returns OrdersDTO, the same content type that forms the OrdersDTO
     * root document, so order data has the same shape nested here as at that root. Created with
     * createOpicsXoMessageMessageType.
     */
    public interface MessageType {


        /**
         * Gets the value of the dataCollection property.
         * 
         * @return
         *     possible object is
         *     {@link DataCollectionType}
         * 
         */
        DataCollectionType getDataCollection();

        /**
         * Sets the value of the dataCollection property.
         * 
         * @param value
         *     allowed object is
         *     {@link DataCollectionType}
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
         * Gets the value of the oRPR property.
         * 
         * @return
         *     possible object is
         *     {@link OrdersDTO }
         *     
         */
        OrdersDTO getORPR();

        /**
         * Sets the value of the oRPR property.
         * 
         * @param value
         *     allowed object is
         *     {@link OrdersDTO }
         *     
         */
        void setORPR(OrdersDTO value);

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
