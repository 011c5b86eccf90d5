package com.oblatro.portal.opics.model.xo;

/**
 * Wrapper holding a single OrdersDTOType under the ordersDTO property. OrdersDTOXoTransaction
 * extends this interface and is registered in ObjectFactory as the root element OrdersDTO.
 * OpicsXoMessage.MessageType also exposes this type through getORPR, so one structure serves both
 * as a document root and as part of a message. Order data sits one level down, so readers go
 * through getOrdersDTO first. createOrdersDTO builds this plain form, and
 * createOrdersDTOXoTransaction builds the root form. ObjectFactory.defaultImplementations names
 * the Impl classes for this interface and its nested types as strings. Renaming or moving any of
 * them therefore needs those strings edited by hand, because the compiler does not check them.
 */
public interface OrdersDTO {


    /**
     * Gets the value of the ordersDTO property.
     * 
     * @return
     *     possible object is
     *     {@link OrdersDTOType}
     * 
     */
    OrdersDTOType getOrdersDTO();

    /**
     * Sets the value of the ordersDTO property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrdersDTOType}
     * 
     */
    void setOrdersDTO(OrdersDTOType value);


    /**
     * Order request body: customer, configDetail, branch, action and orderDetails. orderDetails
     * holds one OrderDetail, not a list, and has a plain setter. Branch and customer here are
     * separate from the properties of the same names in ConfigDetailType and OrderDetail. Nothing
     * in these interfaces copies one to another, so a caller that needs them to agree must set
     * each one. action is a free String; no allowed values are declared here. ObjectFactory maps
     * this type to the static nested class OrdersDTOImpl$OrdersDTOTypeImpl and creates it with
     * createOrdersDTOOrdersDTOType. Moving this interface out of OrdersDTO changes its binary name
     * and needs matching edits to that entry and method.
     */
    public interface OrdersDTOType {


        /**
         * Gets the value of the customer property.
         * 
         * @return
         *     possible object is
         *     {@link Customer }
         *     
         */
        Customer getCustomer();

        /**
         * Sets the value of the customer property.
         * 
         * @param value
         *     allowed object is
         *     {@link Customer }
         *     
         */
        void setCustomer(Customer value);

        /**
         * Gets the value of the configDetail property.
         * 
         * @return
         *     possible object is
         *     {@link ConfigDetailType }
         *     
         */
        ConfigDetailType getConfigDetail();

        /**
         * Sets the value of the configDetail property.
         * 
         * @param value
         *     allowed object is
         *     {@link ConfigDetailType }
         *     
         */
        void setConfigDetail(ConfigDetailType value);

        /**
         * Gets the value of the branch property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        String getBranch();

        /**
         * Sets the value of the branch property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        void setBranch(String value);

        /**
         * Gets the value of the action property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        String getAction();

        /**
         * Sets the value of the action property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        void setAction(String value);

        /**
         * Gets the value of the orderDetails property.
         * 
         * @return
         *     possible object is
         *     {@link OrderDetail }
         *     
         */
        OrderDetail getOrderDetails();

        /**
         * Sets the value of the orderDetails property.
         * 
         * @param value
         *     allowed object is
         *     {@link OrderDetail }
         *     
         */
        void setOrderDetails(OrderDetail value);


        /**
         * Holds trader, cusoTrader and eopcTrader, spread group ids, location, expiry and product
         * settings, and two Customer references: customer and userCustomer. Both are separate from
         * the customer on the enclosing OrdersDTOType. Every scalar is a String, including
         * serverDate, serverTime, curLocationExpDate, curLocationExpTime, expLocationOpenTime,
         * expLocationCloseTime and expLocationOffset. The interface does no parsing, ordering or
         * range checking, and each date and its time are kept as two separate strings.
         * isCreditCheck and isOperSpread are Strings, not booleans. submitToLocation, orderType,
         * status and branch also exist on OrderDetail as independent properties. ObjectFactory
         * maps this type to OrdersDTOImpl$OrdersDTOTypeImpl$ConfigDetailTypeImpl and creates it
         * with createOrdersDTOOrdersDTOTypeConfigDetailType.
         */
        public interface ConfigDetailType {


            /**
             * Gets the value of the trader property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getTrader();

            /**
             * Sets the value of the trader property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setTrader(String value);

            /**
             * Gets the value of the branch property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getBranch();

            /**
             * Sets the value of the branch property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setBranch(String value);

            /**
             * Gets the value of the spreadGroup property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getSpreadGroup();

            /**
             * Sets the value of the spreadGroup property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setSpreadGroup(String value);

            /**
             * Gets the value of the isCreditCheck property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getIsCreditCheck();

            /**
             * Sets the value of the isCreditCheck property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setIsCreditCheck(String value);

            /**
             * Gets the value of the cusoTrader property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getCusoTrader();

            /**
             * Sets the value of the cusoTrader property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setCusoTrader(String value);

            /**
             * Gets the value of the otherSpreadGrpId property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getOtherSpreadGrpId();

            /**
             * Sets the value of the otherSpreadGrpId property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setOtherSpreadGrpId(String value);

            /**
             * Gets the value of the isOperSpread property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getIsOperSpread();

            /**
             * Sets the value of the isOperSpread property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setIsOperSpread(String value);

            /**
             * Gets the value of the serverDate property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getServerDate();

            /**
             * Sets the value of the serverDate property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setServerDate(String value);

            /**
             * Gets the value of the submitToLocation property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getSubmitToLocation();

            /**
             * Sets the value of the submitToLocation property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setSubmitToLocation(String value);

            /**
             * Gets the value of the creditSpreadGrpId property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getCreditSpreadGrpId();

            /**
             * Sets the value of the creditSpreadGrpId property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setCreditSpreadGrpId(String value);

            /**
             * Gets the value of the curLocationExpDate property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getCurLocationExpDate();

            /**
             * Sets the value of the curLocationExpDate property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setCurLocationExpDate(String value);

            /**
             * Gets the value of the expLocationCode property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getExpLocationCode();

            /**
             * Sets the value of the expLocationCode property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setExpLocationCode(String value);

            /**
             * Gets the value of the productType property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getProductType();

            /**
             * Sets the value of the productType property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setProductType(String value);

            /**
             * Gets the value of the orderType property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getOrderType();

            /**
             * Sets the value of the orderType property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setOrderType(String value);

            /**
             * Gets the value of the expTrigger property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getExpTrigger();

            /**
             * Sets the value of the expTrigger property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setExpTrigger(String value);

            /**
             * Gets the value of the customer property.
             * 
             * @return
             *     possible object is
             *     {@link com.oblatro.portal.opics.model.xo.Customer }
             *     
             */
            Customer getCustomer();

            /**
             * Sets the value of the customer property.
             * 
             * @param value
             *     allowed object is
             *     {@link com.oblatro.portal.opics.model.xo.Customer }
             *     
             */
            void setCustomer(Customer value);

            /**
             * Gets the value of the expLocationOpenTime property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getExpLocationOpenTime();

            /**
             * Sets the value of the expLocationOpenTime property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setExpLocationOpenTime(String value);

            /**
             * Gets the value of the expLocationOffset property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getExpLocationOffset();

            /**
             * Sets the value of the expLocationOffset property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setExpLocationOffset(String value);

            /**
             * Gets the value of the product property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getProduct();

            /**
             * Sets the value of the product property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setProduct(String value);

            /**
             * Gets the value of the userCustomer property.
             * 
             * @return
             *     possible object is
             *     {@link Customer }
             *     
             */
            Customer getUserCustomer();

            /**
             * Sets the value of the userCustomer property.
             * 
             * @param value
             *     allowed object is
             *     {@link Customer }
             *     
             */
            void setUserCustomer(Customer value);

            /**
             * Gets the value of the curLocationExpTime property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getCurLocationExpTime();

            /**
             * Sets the value of the curLocationExpTime property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setCurLocationExpTime(String value);

            /**
             * Gets the value of the location property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getLocation();

            /**
             * Sets the value of the location property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setLocation(String value);

            /**
             * Gets the value of the eopcTrader property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getEopcTrader();

            /**
             * Sets the value of the eopcTrader property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setEopcTrader(String value);

            /**
             * Gets the value of the status property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getStatus();

            /**
             * Sets the value of the status property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setStatus(String value);

            /**
             * Gets the value of the expLocationFinCal property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getExpLocationFinCal();

            /**
             * Sets the value of the expLocationFinCal property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setExpLocationFinCal(String value);

            /**
             * Gets the value of the expLocationCloseTime property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getExpLocationCloseTime();

            /**
             * Sets the value of the expLocationCloseTime property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setExpLocationCloseTime(String value);

            /**
             * Gets the value of the serverTime property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getServerTime();

            /**
             * Sets the value of the serverTime property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setServerTime(String value);

            /**
             * Gets the value of the expType property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            String getExpType();

            /**
             * Sets the value of the expType property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            void setExpType(String value);

        }

    }

}
