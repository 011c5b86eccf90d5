package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "url" element of a vevent or vtodo, held by the component as one of its properties.
 */
public class Url implements java.io.Serializable {

    public Url() {
	super();
    }

}
