/*
 * Lists the fields an error refers to, as a raw List.
 */
package com.oblatro.portal.opics.model.asoe;

import java.util.List;

public interface FieldCollectionType {
    List getField();
}
