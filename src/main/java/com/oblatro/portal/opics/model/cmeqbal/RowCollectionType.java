/*
 * Rows sit in one raw List, and no setter exists.
 */
package com.oblatro.portal.opics.model.cmeqbal;

public interface RowCollectionType {

    public java.util.List getRow();
}
