/*
 * Carries an error together with the object that raised it, and renders both as a small XML
 * document whose declared encoding is the portal default.
 */
package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.common.resources.DefaultResourceProvider;

public class InterfaceErrorEvent{
    private final Throwable error;
    private final Object trigger;
    
    public InterfaceErrorEvent(Object trigger, Throwable error){
        this.error = error;
        this.trigger = trigger;
    }
    public Throwable getError() {
        return error;
    }

    public Object getTrigger() {
        return trigger;
    }

    /**
     * The error message and the trigger's toString text are put in CDATA sections. A null message
     * is appended as the text null, and a null trigger throws NullPointerException.
     */
    public String toXML() {
        StringBuilder xmlString = new StringBuilder();

        xmlString.append(new StringBuilder("<?xml version=\"1.0\" encoding=\"").append(DefaultResourceProvider.DEFAULT_ENCODING).append("\"?>").toString());

        xmlString.append("<interface_error_event>");

        xmlString.append("<error><![CDATA[");
        xmlString.append(error.getMessage());
        xmlString.append("]]></error>");

        xmlString.append("<trigger><![CDATA[");
        xmlString.append(trigger.toString());
        xmlString.append("]]></trigger>");

        xmlString.append("</interface_error_event>");

        return xmlString.toString();
    }
    
}
