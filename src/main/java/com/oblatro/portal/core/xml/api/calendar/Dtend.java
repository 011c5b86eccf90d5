package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "dtend" element of a vevent, held by the component as one of its properties.
 */
public class Dtend implements java.io.Serializable {

    public Dtend() {
	super();
    }

}
