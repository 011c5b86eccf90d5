package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "lastmodified" element of a vevent or vtodo, held by the component as one of its properties.
 */
public class Lastmodified implements java.io.Serializable {

    public Lastmodified() {
	super();
    }

}
