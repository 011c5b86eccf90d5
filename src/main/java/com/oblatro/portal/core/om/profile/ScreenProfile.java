package com.oblatro.portal.core.om.profile;

/**
 * The profile of a screen: its PSML document is the one bound to the screen of an action code.
 *
 */
public class ScreenProfile extends BaseProfile
{
    /** The action code of the screen */
    private final String actionCode;

    /**
     * @param actionCode the action code of the screen
     */
    public ScreenProfile(String actionCode)
    {
        this.actionCode = actionCode;
    }

    /**
     * @return the action code of the screen
     */
    public String getActionCode()
    {
        return actionCode;
    }
}
