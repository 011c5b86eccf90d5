package com.oblatro.portal.opics.model.td;

import java.util.List;

/**
 * Holds the repeated interuption entries. They are changed through the live list from
 * getInteruption, since there is no setter for the list. In each InteruptionType, name, screen,
 * template and msgID are optional string attributes. Params is a single element with no minOccurs
 * in the schema fragment, and XML Schema treats a missing minOccurs as 1, so each entry is
 * expected to carry exactly one Params block. The Interuption spelling appears in the accessor
 * names, so the interface names are used exactly as written.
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
     *    getInteruption().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link UIInteruptionsType.InteruptionType }
     * 
     * 
     */
    List getInteruption();


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}Params"/>
     *       &lt;/sequence>
     *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
     *       &lt;attribute name="screen" type="{http://www.w3.org/2001/XMLSchema}string" />
     *       &lt;attribute name="template" type="{http://www.w3.org/2001/XMLSchema}string" />
     *       &lt;attribute name="msgID" type="{http://www.w3.org/2001/XMLSchema}string" />
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    interface InteruptionType {


        /**
         * Gets the value of the name property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        String getName();

        /**
         * Sets the value of the name property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        void setName(String value);

        /**
         * Gets the value of the screen property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        String getScreen();

        /**
         * Sets the value of the screen property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        void setScreen(String value);

        /**
         * Gets the value of the template property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        String getTemplate();

        /**
         * Sets the value of the template property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        void setTemplate(String value);

        /**
         * Gets the value of the msgID property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        String getMsgID();

        /**
         * Sets the value of the msgID property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        void setMsgID(String value);

        /**
         * Gets the value of the params property.
         * 
         * @return
         *     possible object is
         *     {@link ParamCollectionType }
         *     
         */
        ParamCollectionType getParams();

        /**
         * Sets the value of the params property.
         * 
         * @param value
         *     allowed object is
         *     {@link ParamCollectionType }
         *     
         */
        void setParams(ParamCollectionType value);

    }

}
