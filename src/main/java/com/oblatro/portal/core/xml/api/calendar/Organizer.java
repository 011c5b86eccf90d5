package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "organizer" element of a vevent or vtodo, held by the component as one of its properties.
 */
public class Organizer implements java.io.Serializable {

    public Organizer() {
	super();
    }

}
