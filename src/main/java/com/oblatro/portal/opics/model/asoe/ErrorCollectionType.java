/*
 * Groups errors in a raw List, reached from either a header or a message body.
 */
package com.oblatro.portal.opics.model.asoe;

import java.util.List;

public interface ErrorCollectionType {
    List getError();
}
