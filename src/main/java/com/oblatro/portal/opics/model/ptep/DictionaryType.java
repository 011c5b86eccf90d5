package com.oblatro.portal.opics.model.ptep;

import java.util.List;

/**
 * <p>Java content class for DictionaryType complex type.</p>
 */
public interface DictionaryType{


    /**
     * <p>Gets the value of the item property.</p>
     * 
     * @return
     *     The value of the item property.
     */
    List getItem();

}
