/*
 * A field's name and location, both kept as strings.
 */
package com.oblatro.portal.opics.model.cmeqbal;

public interface FieldType {


        String getName();


        void setName( String name );


        String getLocation();


        void setLocation( String location );


}
