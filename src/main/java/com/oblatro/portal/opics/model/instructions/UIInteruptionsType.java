package com.oblatro.portal.opics.model.instructions;

/**
 * Content interface for a collection of UI interruptions.
 *
 */
public interface UIInteruptionsType {


    /**
     * Returns the live list of interuption values.
     * @return  Property of interuption.
     */
    public java.util.List getInteruption();


    /**
     * Implicitly public and static, as a member of an interface. ObjectFactory maps it to
     * UIInteruptionsTypeImpl$InteruptionTypeImpl and builds it with
     * createUIInteruptionsTypeInteruptionType. It has four String properties plus params of type
     * ParamCollectionType. The raw List from getInteruption states no element type, so callers
     * cast each entry.
     */
    interface InteruptionType {


        /**
         * Sets the value of name property.
         * @param value Property of name.
         */
        public void setName(String value);

        /**
         * Returns the value of name property.
         * @return  Property of name.
         */
        public String getName();

        /**
         * Sets the value of screen property.
         * @param value Property of screen.
         */
        public void setScreen(String value);

        /**
         * Returns the value of screen property.
         * @return  Property of screen.
         */
        public String getScreen();

        /**
         * Sets the value of template property.
         * @param value Property of template.
         */
        public void setTemplate(String value);

        /**
         * Returns the value of template property.
         * @return  Property of template.
         */
        public String getTemplate();

        /**
         * Sets the value of msgID property.
         * @param value Property of msgID.
         */
        public void setMsgID(String value);

        /**
         * Returns the value of msgID property.
         * @return  Property of msgID.
         */
        public String getMsgID();

        /**
         * Sets the value of params property.
         * @param value Property of params.
         */
        public void setParams(com.oblatro.portal.opics.model.instructions.ParamCollectionType value);

        /**
         * Returns the value of params property.
         * @return  Property of params.
         */
        public com.oblatro.portal.opics.model.instructions.ParamCollectionType getParams();

    }

}
