package com.oblatro.portal.opics.model.ptep;

import java.util.List;

/**
 * <p>Java content class for DataCollectionType complex type.</p>
 */
public interface DataCollectionType{


    /**
     * <p>Gets the value of the dataItem property.</p>
     * 
     * @return
     *     The value of the dataItem property.
     */
    List getDataItem();

}
