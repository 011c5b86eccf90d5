/*
 * A name, value and data type triple, all strings, so the value's type is described by text rather
 * than by a Java type.
 */
package com.oblatro.portal.opics.model.cmeqbal;

public interface DataItemType {


     
        String getName();

     
        void setName( String name );

      
        String getValue();

      
        void setValue( String value );


        String getDataType();

      
        void setDataType( String dataType );

}
