/*
 * Exposes parameters only as a raw List, with no setter and no element type.
 */
package com.oblatro.portal.opics.model.cmeq;

import java.util.List;

public interface ParamCollectionType
{
  public List getParam();

}
