package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "classification" element of a vevent or vtodo, held by the component as one of its properties.
 */
public class Classification implements java.io.Serializable {

    public Classification() {
	super();
    }

}
