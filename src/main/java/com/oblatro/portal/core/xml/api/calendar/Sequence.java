package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "sequence" element of a vevent or vtodo, held by the component as one of its properties.
 */
public class Sequence implements java.io.Serializable {

    public Sequence() {
	super();
    }

}
