package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "dtstart" element of a vevent or vtodo, held by the component as one of its properties.
 */
public class Dtstart implements java.io.Serializable {

    public Dtstart() {
	super();
    }

}
