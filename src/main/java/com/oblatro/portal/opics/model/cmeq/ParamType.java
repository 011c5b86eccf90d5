/*
 * Holds one parameter as a name string and a value string, with a getter and setter for each.
 */
package com.oblatro.portal.opics.model.cmeq;

public interface ParamType
{
  public java.lang.String getName ();

  public void setName (java.lang.String value);

  public java.lang.String getValue ();

  public void setValue (java.lang.String value);

}
