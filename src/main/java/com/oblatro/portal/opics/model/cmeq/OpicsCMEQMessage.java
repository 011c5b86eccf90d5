/*
 * Describes a message as a header plus a nested MessageType. The MessageType carries a type
 * string, a data collection, a CMEQ body, interruptions, errors and a list of screens.
 */
package com.oblatro.portal.opics.model.cmeq;

import java.util.List;

public interface OpicsCMEQMessage
{
  public HeaderType getHeader ();

  public void setHeader (HeaderType value);

  public OpicsCMEQMessage.MessageType getMessage ();

  public void setMessage (OpicsCMEQMessage.MessageType value);

  public interface MessageType
  {
    public DataCollectionType getDataCollection ();

    public void setDataCollection (DataCollectionType value);

    /**
     * Screens are exposed only as a raw List with no declared element type and no setter.
     */
    public List getScreens();

    public CMEQ getCMEQ ();

    public void setCMEQ (CMEQ value);

    public java.lang.String getType ();

    public void setType (java.lang.String value);

    public UIInteruptionsType getInteruptions ();

    public void setInteruptions (UIInteruptionsType value);

    public ErrorCollectionType getErrors ();

    public void setErrors (ErrorCollectionType value);

  }

}
