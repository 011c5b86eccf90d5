package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "status" element of a vevent or vtodo, held by the component as one of its properties.
 */
public class Status implements java.io.Serializable {

    public Status() {
	super();
    }

}
