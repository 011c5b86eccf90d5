/*
 * Describes one name and value pair plus its data type, all three held as Strings.
 */
package com.oblatro.portal.opics.model.asoe;

public interface DataItemType {
    String getName();

    void setName(String param);

    String getValue();

    void setValue(String param);

    String getDataType();

    void setDataType(String param);
}
