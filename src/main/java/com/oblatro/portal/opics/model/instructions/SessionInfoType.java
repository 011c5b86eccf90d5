package com.oblatro.portal.opics.model.instructions;

/**
 * Content interface for session information.
 *
 */
public interface SessionInfoType {


    /**
     * Sets the value of cultureTag property.
     * @param value Property of cultureTag.
     */
    public void setCultureTag(String value);

    /**
     * Returns the value of cultureTag property.
     * @return  Property of cultureTag.
     */
    public String getCultureTag();

    /**
     * Sets the value of branch property.
     * @param value Property of branch.
     */
    public void setBranch(String value);

    /**
     * Returns the value of branch property.
     * @return  Property of branch.
     */
    public String getBranch();

    /**
     * Sets the value of instanceID property.
     * @param value Property of instanceID.
     */
    public void setInstanceID(String value);

    /**
     * Returns the value of instanceID property.
     * @return  Property of instanceID.
     */
    public String getInstanceID();

    /**
     * Sets the value of overrideRegionalSettings property.
     * @param value Property of overrideRegionalSettings.
     */
    public void setOverrideRegionalSettings(String value);

    /**
     * Returns the value of overrideRegionalSettings property.
     * @return  Property of overrideRegionalSettings.
     */
    public String getOverrideRegionalSettings();

    /**
     * Returns the live list of content values.
     * @return  Property of content.
     */
    public java.util.List getContent();

    /**
     * Sets the value of srID property.
     * @param value Property of srID.
     */
    public void setSrID(String value);

    /**
     * Returns the value of srID property.
     * @return  Property of srID.
     */
    public String getSrID();

}
