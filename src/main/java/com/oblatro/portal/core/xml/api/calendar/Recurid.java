package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "recurid" element of a vevent or vtodo, held by the component as one of its properties.
 */
public class Recurid implements java.io.Serializable {

    public Recurid() {
	super();
    }

}
