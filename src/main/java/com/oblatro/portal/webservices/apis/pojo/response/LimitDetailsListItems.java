/*
 * Pairs a value string with an array of LimitReferenceList entries.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.peltedex.portal.webservices.apis.pojo.response.LimitReferenceList;

public class LimitDetailsListItems {

    private String value;
    private LimitReferenceList [] listValues;
    
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public LimitReferenceList[] getlistValues() {
        return listValues;
    }
    /**
     * The array is filled through setItems and read back through getlistValues, and both use the
     * same listValues field.
     */
    public void setItems(LimitReferenceList[] listValues) {
        this.listValues = listValues;
    }
    
}
