/*
 * Name and value pair, both plain Strings, with no checks here.
 */
package com.oblatro.portal.opics.model.cmeqbal;

public interface ParamType {

    public java.lang.String getName();
    public java.lang.String getValue();
    public void setName(java.lang.String p0);
    public void setValue(java.lang.String p0);
}
