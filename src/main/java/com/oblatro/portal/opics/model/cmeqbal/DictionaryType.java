/*
 * Holds dictionary items in one untyped List, so elements need casting on read.
 */
package com.oblatro.portal.opics.model.cmeqbal;

import java.util.List;

public interface DictionaryType {


        List getItem();
        
}
