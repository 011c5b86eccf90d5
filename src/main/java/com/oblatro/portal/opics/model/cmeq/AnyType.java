/*
 * Exposes a single untyped content list and nothing else.
 */
package com.oblatro.portal.opics.model.cmeq;

import java.util.List;

public interface AnyType
{
  public List getContent();
}
