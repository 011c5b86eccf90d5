/*
 * Lists table columns in a raw List; each nested ColumnType carries a column name and a data type,
 * both as Strings.
 */
package com.oblatro.portal.opics.model.asoe;

import java.util.List;

public interface ColumnCollectionType {
    List getColumn();

    public interface ColumnType {
        String getName();

        void setName(String param);

        String getDataType();

        void setDataType(String param);
    }
}
