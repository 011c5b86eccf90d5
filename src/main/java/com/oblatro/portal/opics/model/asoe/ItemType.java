/*
 * Holds a single key and value, both Strings.
 */
package com.oblatro.portal.opics.model.asoe;

public interface ItemType {
    String getValue();

    void setValue(String param);

    String getKey();

    void setKey(String param);
}
