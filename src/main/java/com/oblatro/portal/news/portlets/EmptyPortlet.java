/*
 * Portlet that contributes no markup: its getContent returns null instead of an element.
 */
package com.oblatro.portal.news.portlets;

import com.oblatro.portal.core.portal.portlets.AbstractPortlet;

import org.apache.ecs.ConcreteElement;
import org.apache.turbine.util.RunData;

public class EmptyPortlet extends AbstractPortlet {
    public ConcreteElement getContent(RunData data){
        return null;
    }
}
