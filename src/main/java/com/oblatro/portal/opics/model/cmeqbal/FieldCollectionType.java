/*
 * Exposes fields as an untyped List, so each element arrives as Object.
 */
package com.oblatro.portal.opics.model.cmeqbal;

import java.util.List;

public interface FieldCollectionType {


        List getField();
        
}
