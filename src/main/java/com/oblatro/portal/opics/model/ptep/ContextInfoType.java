package com.oblatro.portal.opics.model.ptep;

/**
 * <p>Java content class for ContextInfoType complex type.</p>
 */
public interface ContextInfoType{


    /**
     * <p>Gets the value of the userID property.</p>
     * 
     * 
     */
    String getUserID();


    /**
     * <p>Sets the value of the userID property.</p>
     * 
     */
    void setUserID(String value);

}
