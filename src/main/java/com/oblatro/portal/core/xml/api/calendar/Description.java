package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "description" element of a vevent or vtodo, held by the component as one of its properties.
 */
public class Description implements java.io.Serializable {

    public Description() {
	super();
    }

}
