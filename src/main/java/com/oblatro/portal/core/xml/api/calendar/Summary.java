package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "summary" element of a vevent or vtodo, held by the component as one of its properties.
 */
public class Summary implements java.io.Serializable {

    public Summary() {
	super();
    }

}
