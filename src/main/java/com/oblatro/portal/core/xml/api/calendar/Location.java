package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "location" element of a vevent or vtodo, held by the component as one of its properties.
 */
public class Location implements java.io.Serializable {

    public Location() {
	super();
    }

}
