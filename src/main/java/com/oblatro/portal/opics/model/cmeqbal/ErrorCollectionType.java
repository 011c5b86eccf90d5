/*
 * Exposes errors as a single raw List whose entries callers must cast.
 */
package com.oblatro.portal.opics.model.cmeqbal;

import java.util.List;

public interface ErrorCollectionType {


        List getError();
        
}
