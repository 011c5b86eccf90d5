/*
 * Carries session settings as strings: culture tag, branch, instance ID, the regional-settings
 * override and SrID, plus a raw content List. OverrideRegionalSettings is a String rather than a
 * boolean, so its accepted values are not fixed here.
 */
package com.oblatro.portal.opics.model.customer;

import java.util.List;

public interface SessionInfoType {


    public String getCultureTag();

    public void setCultureTag(String value);

    public String getBranch();

    public void setBranch(String value);

    public String getInstanceID();

    public void setInstanceID(String value);

    public String getOverrideRegionalSettings();

    public void setOverrideRegionalSettings(String value);

    public List getContent();

    public String getSrID();

    public void setSrID(String value);

}
