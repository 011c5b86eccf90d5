/*
 * A single named value, read and replaced through one String property.
 */
package com.oblatro.portal.opics.model.instructions;

public interface BranchType {
    public  String  getName();
    public  void    setName( String value );
}
