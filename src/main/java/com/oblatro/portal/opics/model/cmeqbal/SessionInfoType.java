/*
 * Session attributes held as Strings: culture tag, branch, instance ID, regional-settings override
 * and SR ID, plus mixed content.
 */
package com.oblatro.portal.opics.model.cmeqbal;

import java.util.List;

public interface SessionInfoType {

    public java.lang.String getCultureTag();
    public java.lang.String getBranch();
    public java.lang.String getInstanceID();
    public java.lang.String getOverrideRegionalSettings();
    /**
     * Content has no setter and returns a raw List, unlike the String attributes beside it.
     */
    public List getContent();
    public java.lang.String getSrID();
    public void setCultureTag(java.lang.String p0);
    public void setBranch(java.lang.String p0);
    public void setInstanceID(java.lang.String p0);
    public void setOverrideRegionalSettings(java.lang.String p0);
    public void setSrID(java.lang.String p0);
}
