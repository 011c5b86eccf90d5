package com.oblatro.portal.opics.model.asoe;

import java.util.List;

/**
 * <p>Java content interface for UIInteruptionsType.
 * <p>
 * 
 */
public interface UIInteruptionsType {



    /**
     * Gets the value of the interuption property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the interuption property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getInteruption().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link com.oblatro.portal.opics.model.asoe.UIInteruptionsType.InteruptionType}
     * 
     * 
     */
    List getInteruption();


    /**
     * <p>Java content interface for InteruptionType.
     * <p>
     * 
     */
    public interface InteruptionType {



        /**
         * Obtains the value of the name property.
         * 
         * @return
         *     possible object is
         *     {@link String}
         */
        String getName();

        /**
         * Sets the value of the name property.
         * 
         * @param value
         *     allowed object is
         *     {@link String}
         */
        void setName(String value);

        /**
         * Obtains the value of the screen property.
         * 
         * @return
         *     possible object is
         *     {@link String}
         */
        String getScreen();

        /**
         * Sets the value of the screen property.
         * 
         * @param value
         *     allowed object is
         *     {@link String}
         */
        void setScreen(String value);

        /**
         * Obtains the value of the template property.
         * 
         * @return
         *     possible object is
         *     {@link String}
         */
        String getTemplate();

        /**
         * Sets the value of the template property.
         * 
         * @param value
         *     allowed object is
         *     {@link String}
         */
        void setTemplate(String value);

        /**
         * Obtains the value of the msgID property.
         * 
         * @return
         *     possible object is
         *     {@link String}
         */
        String getMsgID();

        /**
         * Sets the value of the msgID property.
         * 
         * @param value
         *     allowed object is
         *     {@link String}
         */
        void setMsgID(String value);

        /**
         * Obtains the value of the params property.
         * 
         * @return
         *     possible object is
         *     {@link com.oblatro.portal.opics.model.asoe.ParamCollectionType}
         */
        com.oblatro.portal.opics.model.asoe.ParamCollectionType getParams();

        /**
         * Sets the value of the params property.
         * 
         * @param value
         *     allowed object is
         *     {@link com.oblatro.portal.opics.model.asoe.ParamCollectionType}
         */
        void setParams(com.oblatro.portal.opics.model.asoe.ParamCollectionType value);

    }

}
