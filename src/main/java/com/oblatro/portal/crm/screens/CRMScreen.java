/*
 * Base for the CRM screens, rendering each in whatever layout the request already names.
 */
package com.oblatro.portal.crm.screens;

import org.apache.turbine.modules.Screen;
import org.apache.turbine.util.RunData;

public abstract class CRMScreen extends Screen
{
    public String getLayout( RunData data )
    {
        return data.getLayout();
    }
}
