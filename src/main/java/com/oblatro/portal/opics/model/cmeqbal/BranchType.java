/*
 * A single name property, read and written as a String.
 */
package com.oblatro.portal.opics.model.cmeqbal;

public interface BranchType {


        String getName();

 
        void setName( String name );


}
