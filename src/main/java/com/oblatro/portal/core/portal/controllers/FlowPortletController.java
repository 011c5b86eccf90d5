/*
 * Renders the portlets in slot order. One pass puts each portlet whose position is in range into
 * that slot. A second pass fills the remaining empty slots, in enumeration order, with portlets
 * whose position is -1. Empty slots are skipped on output.
 */
package com.oblatro.portal.core.portal.controllers;

import com.oblatro.portal.core.portal.Portlet;
import com.oblatro.portal.core.portal.PortletSet;

import java.util.Enumeration;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

/**
 * I am a helper class which renders the portlets in order of their configured
 * position, filling the remaining free slots with portlets that have no position.
 */
public class FlowPortletController extends AbstractPortletController {

    public FlowPortletController() {
    }

    /** Retrieves my content. */
    @Override
    public ConcreteElement getContent(RunData data) {
        ElementContainer base = new ElementContainer();
        PortletSet myPortlets = getPortlets();
        // One slot per portlet, so positions 0 to size-1 are valid.
        Portlet[] ports = new Portlet[myPortlets.size()];
        Enumeration enu = myPortlets.getPortlets();
        while(enu.hasMoreElements()) {
            Portlet portlet = (Portlet)enu.nextElement();
            int pos = portlet.getPortletConfig().getPosition();
            // A later portlet with the same position replaces the earlier one, and a position
            // outside this range other than -1 leaves the portlet out.
            if (pos > -1 && pos < myPortlets.size())
                ports[pos] = portlet;
        }
        enu = myPortlets.getPortlets();
        while(enu.hasMoreElements()) {
            Portlet portlet = (Portlet)enu.nextElement();
            int pos = portlet.getPortletConfig().getPosition();
            if (pos == -1) {
                // With positions 1, -1, -1, the unpositioned portlets take slots 0 and 2.
                for (int j=0;j<ports.length;j++) {
                    if (ports[j] == null) {
                        ports[j] = portlet;
                        break;
                    }
                }
            }
        }
        // A slot left empty adds nothing.
        for (int i=0; i<ports.length; i++) {
            if(ports[i] != null)
            base.addElement(ports[i].getContent(data));
        }
        return base;
    }
}
