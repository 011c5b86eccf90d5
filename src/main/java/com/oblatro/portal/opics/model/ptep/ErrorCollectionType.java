package com.oblatro.portal.opics.model.ptep;

import java.util.List;

/**
 * <p>Java content class for ErrorCollectionType complex type.</p>
 */
public interface ErrorCollectionType{


    /**
     * <p>Gets the value of the error property.</p>
     * 
     * @return
     *     The value of the error property.
     */
    List getError();

}
