package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "transparency" element of a vevent, held by the component as one of its properties.
 */
public class Transparency implements java.io.Serializable {

    public Transparency() {
	super();
    }

}
