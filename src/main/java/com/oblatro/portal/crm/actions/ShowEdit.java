package com.oblatro.portal.crm.actions;

import org.apache.turbine.modules.Action;
import org.apache.turbine.services.localization.Localization;
import org.apache.turbine.services.resources.TurbineResources;
import org.apache.turbine.util.RunData;

/**
 * Stores the "showedit" display flag in the user's temps. Only a logged-in user can turn it on.
 */
public class ShowEdit extends Action
{
  /*
    The purpose of this action is to set the temp showedit in the user context
    depending on the display mode desired by the user
     */
    public void doPerform(RunData data) throws Exception
    {

        if (data.getUser().hasLoggedIn())
        {
            // A missing or unparsable parameter gives false.
            data.getUser().setTemp("showedit",data.getParameters().getBoolean("showedit",false)?Boolean.TRUE:Boolean.FALSE);
        }
        else
        {
            // Not logged in: the flag is forced off and the request goes to the configured login
            // screen.
            data.getUser().setTemp("showedit",Boolean.FALSE);
            data.setScreen(TurbineResources.getString("screen.login"));
            data.setMessage(Localization.getString("SHOWEDIT_MUSTLOGIN"));
        }
    }
}
