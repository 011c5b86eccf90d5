/*
 * Describes one error by name and message ID. The fields it refers to and its message parameters
 * are held as nested collections.
 */
package com.oblatro.portal.opics.model.asoe;

public interface ErrorType {
    String getName();

    void setName(String param);

    FieldCollectionType getFields();

    void setFields(FieldCollectionType param);

    String getMsgID();

    void setMsgID(String param);

    ParamCollectionType getParams();

    void setParams(ParamCollectionType param);
}
