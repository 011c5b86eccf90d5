/*
 * Holds a raw List of interruptions, each described by the nested InteruptionType. The name
 * "Interuption" is spelled this way throughout the interface and its callers.
 */
package com.oblatro.portal.opics.model.cmeq;

import java.util.List;

public interface UIInteruptionsType
{
  public List getInteruption();
  /**
   * Each interruption carries a name, screen, template and message ID as strings, plus a
   * ParamCollectionType of parameters.
   */
  public interface InteruptionType
  {
    public java.lang.String getName ();

    public void setName (java.lang.String value);

    public java.lang.String getScreen ();

    public void setScreen (java.lang.String value);

    public java.lang.String getTemplate ();

    public void setTemplate (java.lang.String value);

    public java.lang.String getMsgID ();

    public void setMsgID (java.lang.String value);

    public ParamCollectionType getParams ();

    public void setParams (ParamCollectionType value);

  }

}
