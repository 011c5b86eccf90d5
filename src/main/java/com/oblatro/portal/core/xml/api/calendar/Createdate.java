package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "createdate" element of a vevent or vtodo, held by the component as one of its properties.
 */
public class Createdate implements java.io.Serializable {

    public Createdate() {
	super();
    }

}
