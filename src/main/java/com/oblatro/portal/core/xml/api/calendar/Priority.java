package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "priority" element of a vevent or vtodo, held by the component as one of its properties.
 */
public class Priority implements java.io.Serializable {

    public Priority() {
	super();
    }

}
