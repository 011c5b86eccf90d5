package com.oblatro.portal.common.binder;

import java.util.Hashtable;

/**
 * This class represents a descriptor for a screen passed as an argument.
 * It encapsulates the names of the Portlets and Methods that must be invoked, together with the zone of the screen
 * (i.e. first or second)
 */
public class GTPScreenDescriptor {
    // name of the first portlet class that can be called
    private String firstClassName;
    // name of the first method for the first portlet class that can be called
    private String firstMethodName;
    // name of the second portlet class that can be called
    private String secondClassName;
    // name of the second method to call in the second portlet class
    private String secondMethodName;
    // permission id for this screen
    private String permissionId;
    // action code for this screen descriptor
    private String actionCode;
    //Portal Screen Markup Language
    private String psml;
    // is this screen bookmarkable
    private boolean bookmarkable = false;
    // do we need to indicate somehow that is a current favourite
    private boolean favourite = false;
    // is this screen needing a valid/mandatory context to be provided
    private boolean checkContextActivated = true;
    //Static parameters to be added
    private Hashtable staticParameters;

    /**
     * Returns the action code for this descriptor.
     * @return java.lang.String the selected action code
     */
    public String getActionCode() {
        // This holder does no validation. Every string field stays null until its setter is
        // called.
        return actionCode;
    }

    /**
     * Returns the first method name.
     * @return java.lang.String the first method name to invoke
     */
    public String getFirstPortletMethodName() {
        return firstMethodName;
    }
    /**
     * Returns the first portlet class name.
     * @return java.lang.String the first Portlet class name
     */
    public String getFirstPortletName() {
        return firstClassName;
    }
    /**
     * Returns the permission id i.e. the functional name for the permission that must be enforced.
     * @return java.lang.String the permission id
     */
    public String getPermissionId() {
        return permissionId;
    }

    /**
     * Returns the psml.
     * @return String the PSML
     */
    public String getPsml() {
        return psml;
    }
    /**
     * Returns the second class name.
     * @return java.lang.String the second class name
     */
    public String getSecondClassName() {
        return secondClassName;
    }
    /**
     * Returns the second method name to invoke.
     * @return java.lang.String the second method name
     */
    public String getSecondMethodName() {
        return secondMethodName;
    }

    /**
     * Returns the Static parameters.
     * @return java.util.Hashtable the static params
     */
    public Hashtable getStaticParameters() {
    	// Returns the stored table itself, not a copy, so a caller's changes show up in this
    	// descriptor.
    	return staticParameters;
    }

    /**
     * Returns the Static parameters.
     * @return java.util.Hashtable the static params
     */
    public Hashtable getStaticParams() {
		// Alias of getStaticParameters that reads the same field.
		return staticParameters;
    }

    /**
     * Indicates whether or not the action code is bookmarkable.
     * @return boolean true or false...
     */
    public boolean isBookmarkable() {
        // False unless set. BookmarkMenu offers to add a bookmark only when this is true.
        return bookmarkable;
    }

    /**
     * Indicates whether or not the action code is a favourite.
     * @return boolean true or false...
     */
    public boolean isFavourite() {
        // False unless set through setfavourite.
        return favourite;
    }

    /**
     * Indicates whether the action needs a check for a valid context (i.e. TRAN/CPTY etc) or it does not
     */
    public boolean isCheckContextActivated() {
        // True unless set to false, so the context check applies by default.
        return checkContextActivated;
    }
    /**
     * Allows the descriptor action code to be set.
     */
    public void setActionCode(final String newActionCode) {
        actionCode = newActionCode;
    }
    /**
     * Allows the descriptor bookmarkable flag to be set.
     */
    public void setBookmarkable(final boolean bookmarkable) {
        this.bookmarkable = bookmarkable;
    }
    /**
     * Allows the descriptor favourite flag to be set.
     */
    public void setfavourite(final boolean favourite) {
        // Writes the flag that isFavourite reads.
        this.favourite = favourite;
    }
    /**
     * Allows the descriptor checkContext flag to be set.
     */
    public void setCheckContextActivated(final boolean checkContextActivated) {
        this.checkContextActivated = checkContextActivated;
    }
    /**
     * Allows the first Portlet class name to be set.
     */
    public void setFirstClassName(final String newFirstPortletName) {
        this.firstClassName = newFirstPortletName;
    }
    /**
     * Allows the first class method name to be set.
     */
    public void setFirstMethodName(final String newFirstPortletMethodName) {
        this.firstMethodName=newFirstPortletMethodName;
    }
    /**
     * Allows the permission id for this descriptor to be set.
     */
    public void setPermissionId(final String newPermissionId) {
        this.permissionId=newPermissionId;
    }
    /**
     * Allows the descriptor PSML to be set.
     */
    public void setPsml(final String psml) {
        this.psml = psml;
    }
    /**
     * Allows the second Portlet class name to be set.
     */
    public void setSecondClassName(final String newSecondPortletName) {
        this.secondClassName=newSecondPortletName;
    }
    /**
     *  Allows the second class method name to be set.
     * @param newSecondClassMethodName The secondMethodName
     */
    public void setSecondMethodName(final String newSecondClassMethodName) {
        this.secondMethodName=newSecondClassMethodName;
    }

    /**
     *  Allows the static parameters to be set.
     * @param staticParameters The static parameters
     */
    public void setStaticParameters(final Hashtable staticParameters) {
        // Keeps the given table without copying it. This setter and setStaticParams write the one
        // field, so the later call wins.
        this.staticParameters = staticParameters;
    }

    /**
     *  Allows the static parameters to be set.
     * @param staticParams The static parameters
     */
    public void setStaticParams(final Hashtable staticParams) {
        // Alias of setStaticParameters that writes the same field.
        this.staticParameters = staticParams;
    }
}
