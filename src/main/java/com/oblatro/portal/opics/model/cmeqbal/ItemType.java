/*
 * A key and value pair, both strings, that can be read and set independently.
 */
package com.oblatro.portal.opics.model.cmeqbal;

public interface ItemType {


      
        String getValue();

   
        void setValue( String value );

  
        String getKey();

  
        void setKey( String key );


}
