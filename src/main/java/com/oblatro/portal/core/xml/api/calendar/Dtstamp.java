package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "dtstamp" element of a vevent or vtodo, held by the component as one of its properties.
 */
public class Dtstamp implements java.io.Serializable {

    public Dtstamp() {
	super();
    }

}
