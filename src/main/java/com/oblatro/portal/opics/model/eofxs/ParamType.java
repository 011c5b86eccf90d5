/*
 * A single parameter as a name and value, both plain strings.
 */
package com.oblatro.portal.opics.model.eofxs;

public interface ParamType {    

    String getName();

    void setName(String value);

    String getValue();

    void setValue(String value);

}
