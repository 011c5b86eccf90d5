/*
 * Exposes mixed content as one untyped List of Objects that callers must cast.
 */
package com.oblatro.portal.opics.model.cmeqbal;

import java.util.List;

public interface AnyType {


        List getContent();
}
