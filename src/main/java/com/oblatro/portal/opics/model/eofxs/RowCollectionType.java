/*
 * Rows are exposed only as an untyped list, with no setter.
 */
package com.oblatro.portal.opics.model.eofxs;

import java.util.List;

public interface RowCollectionType {
    
    List getRow();
    
}
