package com.oblatro.portal.opics.model.ptep;

/**
 * <p>Java content class for BranchType complex type.</p>
 */
public interface BranchType{


    /**
     * <p>Gets the value of the name property.</p>
     * 
     * 
     */
    String getName();


    /**
     * <p>Sets the value of the name property.</p>
     * 
     */
    void setName(String value);

}
