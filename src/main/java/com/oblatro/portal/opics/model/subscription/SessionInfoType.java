/*
 * Session settings held as String properties, such as culture tag, branch, instance id and
 * regional override. A raw content List is reached only through getContent and has no setter.
 */
package com.oblatro.portal.opics.model.subscription;

public interface SessionInfoType {

  public java.lang.String getCultureTag();

  public void setCultureTag(java.lang.String value);

  public java.lang.String getBranch();

  public void setBranch(java.lang.String value);

  public java.lang.String getInstanceID();

  public void setInstanceID(java.lang.String value);

  public java.lang.String getOverrideRegionalSettings();

  public void setOverrideRegionalSettings(java.lang.String value);

  public java.util.List getContent();

  public java.lang.String getSrID();

  public void setSrID(java.lang.String value);

}
