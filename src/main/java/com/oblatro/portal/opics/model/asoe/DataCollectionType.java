/*
 * Holds a message's data items as a raw List, with no setter.
 */
package com.oblatro.portal.opics.model.asoe;

import java.util.List;

public interface DataCollectionType {
    List getDataItem();
}
