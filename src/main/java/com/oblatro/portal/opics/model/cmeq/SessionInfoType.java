/*
 * Carries session attributes as strings: culture tag, branch, instance ID, regional override and
 * srID. It also carries a raw content List that is only readable through its getter.
 */
package com.oblatro.portal.opics.model.cmeq;

import java.util.List;

public interface SessionInfoType
{
  public java.lang.String getCultureTag ();

  public void setCultureTag (java.lang.String value);

  public java.lang.String getBranch ();

  public void setBranch (java.lang.String value);

  public java.lang.String getInstanceID ();

  public void setInstanceID (java.lang.String value);

  public java.lang.String getOverrideRegionalSettings ();

  public void setOverrideRegionalSettings (java.lang.String value);

  /**
   * Unlike the string properties, content has no setter and no declared element type.
   */
  public List getContent();

  public java.lang.String getSrID ();

  public void setSrID (java.lang.String value);

}
