/*
 * Exposes params only as a raw List, with no setter.
 */
package com.oblatro.portal.opics.model.cmeqbal;

import java.util.List;

public interface ParamCollectionType {

    public List getParam();
}
