/*
 * A Key whose XML node is named company_id instead of key.
 */
package com.oblatro.portal.systemfeatures.common.handler;

public class Company extends Key {

    @Override
    public String getNodeName() {
        return "company_id";
    }

}
