package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "duration" element of a vevent or vtodo, held by the component as one of its properties.
 */
public class Duration implements java.io.Serializable {

    public Duration() {
	super();
    }

}
