package com.oblatro.portal.opics.model.ptep;

import java.util.List;

/**
 * <p>Java content class for FieldCollectionType complex type.</p>
 */
public interface FieldCollectionType{


    /**
     * <p>Gets the value of the field property.</p>
     * 
     * @return
     *     The value of the field property.
     */
    List getField();

}
