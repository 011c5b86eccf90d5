package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "uid" element of a vevent or vtodo, held by the component as one of its properties.
 */
public class Uid implements java.io.Serializable {

    public Uid() {
	super();
    }

}
