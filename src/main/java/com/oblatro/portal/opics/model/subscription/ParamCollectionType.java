/*
 * Parameters are exposed only through a raw List getter, with no setter.
 */
package com.oblatro.portal.opics.model.subscription;

public interface ParamCollectionType {

  public java.util.List getParam();

}
