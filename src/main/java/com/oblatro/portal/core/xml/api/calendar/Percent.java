package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "percent" element of a vtodo, held by the component as one of its properties.
 */
public class Percent implements java.io.Serializable {

    public Percent() {
	super();
    }

}
