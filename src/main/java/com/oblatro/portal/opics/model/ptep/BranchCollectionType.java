package com.oblatro.portal.opics.model.ptep;

import java.util.List;

import javax.xml.bind.Element;

/**
 * <p>Java content class for BranchCollectionType complex type.</p>
 */
public interface BranchCollectionType{


    /**
     * <p>Gets the value of the branch property.</p>
     * 
     * @return
     *     The value of the branch property.
     */
    List getContent();


    /**
     * <p>Java content interface for anonymous complex type.</p>
     */
    public interface Branch extends Element, BranchType {


    }

}
