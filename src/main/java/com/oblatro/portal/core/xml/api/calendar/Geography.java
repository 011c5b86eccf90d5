package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "geography" element of a vevent or vtodo, held by the component as one of its properties.
 */
public class Geography implements java.io.Serializable {

    public Geography() {
	super();
    }

}
