/*
 * Session details: culture tag, branch, instance ID, regional override and SrID, all as strings.
 */
package com.oblatro.portal.opics.model.eofxs;

import java.util.List;

public interface SessionInfoType {

    String getCultureTag();

    void setCultureTag(String value);

    String getBranch();

    void setBranch(String value);

    String getInstanceID();

    void setInstanceID(String value);

    String getOverrideRegionalSettings();

    void setOverrideRegionalSettings(String value);

    /**
     * Content has no setter and is reached only through this raw List.
     */
    List getContent();
    
    String getSrID();

    void setSrID(String value);

}
