package com.oblatro.portal.opics.model.ptep;

import java.util.List;

/**
 * <p>Java content class for anyType complex type.</p>
 */
public interface AnyType{


    /**
     * <p>Gets the value of the any property.</p>
     * 
     * @return
     *     The value of the any property.
     */
    List getContent();

}
