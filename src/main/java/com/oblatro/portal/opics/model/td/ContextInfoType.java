package com.oblatro.portal.opics.model.td;

/**
 * Caller context; it holds only the user ID.
 */
public interface ContextInfoType {

    /**
     * Gets the value of the userID property.
     * 
     */
    String getUserID();

    /**
     * Sets the value of the userID property.
     * 
     */
    void setUserID(String value);

}
