package com.oblatro.portal.systemfeatures.common.handler;

/**
 *         This class represents a Data Entity that some handlers use in order
 *         to represent a data bean in them.
 */
public class Data extends Field {

    /**
     * Makes Field.toXml write this field as a data node.
     */
    @Override
    public String getNodeName() {
        return "data";
    }

}
