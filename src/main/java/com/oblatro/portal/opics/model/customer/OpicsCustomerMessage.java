/*
 * Defines a customer message as a header plus a body. The nested MessageType body groups a data
 * collection, customer details, screens, a type string, UI interruptions and errors.
 */
package com.oblatro.portal.opics.model.customer;

import java.util.List;

public interface OpicsCustomerMessage {


    public HeaderType getHeader();

    public void setHeader(HeaderType value);

    public OpicsCustomerMessage.MessageType getMessage();

    public void setMessage(OpicsCustomerMessage.MessageType value);

    public interface MessageType {


        public DataCollectionType getDataCollection();

        public void setDataCollection(DataCollectionType value);

        public OpicsCustomerType getCustomerType();

        public void setCustomerType(OpicsCustomerType value);

        /**
         * The interface offers no setter, so the returned list is the only access to the screens.
         * It is a raw List with no declared element type, so callers cast its entries.
         */
        public List getScreens();

        public String getType();

        public void setType(String value);

        public UIInteruptionsType getInteruptions();

        public void setInteruptions(UIInteruptionsType value);

        public ErrorCollectionType getErrors();

        public void setErrors(ErrorCollectionType value);

    }

}
