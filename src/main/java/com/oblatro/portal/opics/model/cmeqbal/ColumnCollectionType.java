/*
 * Exposes columns as an untyped List and nests ColumnType, which pairs a column name with a data
 * type name, both strings.
 */
package com.oblatro.portal.opics.model.cmeqbal;

import java.util.List;

public interface ColumnCollectionType {


        List getColumn();
        
        
        public interface ColumnType {


                String getName();


                void setName( String name );


                String getDataType();


                void setDataType( String dataType );


        }
        
}
