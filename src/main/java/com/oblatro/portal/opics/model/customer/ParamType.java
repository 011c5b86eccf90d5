/*
 * A single parameter, held as a name string and a value string.
 */
package com.oblatro.portal.opics.model.customer;

public interface ParamType {


    public String getName();

    public void setName(String value);

    public String getValue();

    public void setValue(String value);

}
