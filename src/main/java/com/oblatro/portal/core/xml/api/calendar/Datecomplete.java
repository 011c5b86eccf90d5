package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "datecomplete" element of a vtodo, held by the component as one of its properties.
 */
public class Datecomplete implements java.io.Serializable {

    public Datecomplete() {
	super();
    }

}
