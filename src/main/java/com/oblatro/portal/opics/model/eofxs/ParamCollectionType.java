/*
 * Parameters are reached only through an untyped list, with no setter.
 */
package com.oblatro.portal.opics.model.eofxs;

import java.util.List;

public interface ParamCollectionType {
    
    List getParam();
    
}
