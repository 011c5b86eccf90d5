/*
 * Name and value pair of Strings, built by ObjectFactory.createParamType.
 */
package com.oblatro.portal.opics.model.subscription;

public interface ParamType {

  public java.lang.String getName();

  public void setName(java.lang.String value);

  public java.lang.String getValue();

  public void setValue(java.lang.String value);

}
