/*
 * Exposes rows as a raw List with no setter; the element type is not declared.
 */
package com.oblatro.portal.opics.model.customer;

import java.util.List;

public interface RowCollectionType {


    public List getRow();

}
