/*
 * Holds arbitrary content as a raw untyped List, with no setter.
 */
package com.oblatro.portal.opics.model.asoe;

import java.util.List;

public interface AnyType {
    List getContent();
}
