/*
 * Exposes data items as a raw List whose elements the caller must cast.
 */
package com.oblatro.portal.opics.model.cmeqbal;

import java.util.List;

public interface DataCollectionType {


        List getDataItem();
        
}
