package com.oblatro.portal.opics.model.td;

/**
 * A branch entry identified only by its name string.
 */
public interface BranchType {

    /**
     * Gets the value of the name property.
     * 
     */
    String getName();

    /**
     * Sets the value of the name property.
     * 
     */
    void setName(String value);

}
