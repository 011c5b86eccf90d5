package com.oblatro.portal.opics.model.instructions;

/**
 * Content interface for an OPICS instruction message.
 *
 */
public interface OpicsInstructionMessage {


    /**
     * Sets the value of header property.
     * @param value Property of header.
     */
    public void setHeader(com.oblatro.portal.opics.model.instructions.HeaderType value);

    /**
     * Returns the value of header property.
     * @return  Property of header.
     */
    public com.oblatro.portal.opics.model.instructions.HeaderType getHeader();

    /**
     * Sets the value of message property.
     * @param value Property of message.
     */
    public void setMessage(com.oblatro.portal.opics.model.instructions.OpicsInstructionMessage.MessageType value);

    /**
     * Returns the value of message property.
     * @return  Property of message.
     */
    public com.oblatro.portal.opics.model.instructions.OpicsInstructionMessage.MessageType getMessage();


    /**
     * A member interface of an interface is implicitly public and static, so this type can be used
     * as OpicsInstructionMessage.MessageType from any package. ObjectFactory maps it to
     * OpicsInstructionMessageImpl$MessageTypeImpl and creates it through
     * createOpicsInstructionMessageMessageType. The screens and errors properties share the
     * ErrorCollectionType type but are separate values, and type is the only plain String
     * property. OpicsPlusRequestInstruction inherits the message property, so an OpicsPlusRequest
     * root holds one MessageType.
     */
    interface MessageType {


        /**
         * Sets the value of dataCollection property.
         * @param value Property of dataCollection.
         */
        public void setDataCollection(com.oblatro.portal.opics.model.instructions.DataCollectionType value);

        /**
         * Returns the value of dataCollection property.
         * @return  Property of dataCollection.
         */
        public com.oblatro.portal.opics.model.instructions.DataCollectionType getDataCollection();

        /**
         * Sets the value of screens property.
         * @param value Property of screens.
         */
        public void setScreens(com.oblatro.portal.opics.model.instructions.ErrorCollectionType value);

        /**
         * Returns the value of screens property.
         * @return  Property of screens.
         */
        public com.oblatro.portal.opics.model.instructions.ErrorCollectionType getScreens();

        /**
         * Sets the value of type property.
         * @param value Property of type.
         */
        public void setType(String value);

        /**
         * Returns the value of type property.
         * @return  Property of type.
         */
        public String getType();

        /**
         * Sets the value of interuptions property.
         * @param value Property of interuptions.
         */
        public void setInteruptions(com.oblatro.portal.opics.model.instructions.UIInteruptionsType value);

        /**
         * Returns the value of interuptions property.
         * @return  Property of interuptions.
         */
        public com.oblatro.portal.opics.model.instructions.UIInteruptionsType getInteruptions();

        /**
         * Sets the value of errors property.
         * @param value Property of errors.
         */
        public void setErrors(com.oblatro.portal.opics.model.instructions.ErrorCollectionType value);

        /**
         * Returns the value of errors property.
         * @return  Property of errors.
         */
        public com.oblatro.portal.opics.model.instructions.ErrorCollectionType getErrors();

        /**
         * Sets the value of eIPR property.
         * @param value Property of eIPR.
         */
        public void setEIPR(com.oblatro.portal.opics.model.instructions.EIPRType value);

        /**
         * Returns the value of eIPR property.
         * @return  Property of eIPR.
         */
        public com.oblatro.portal.opics.model.instructions.EIPRType getEIPR();

    }

}
