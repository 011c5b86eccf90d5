package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean for the "due" element of a vtodo, held by the component as one of its properties.
 */
public class Due implements java.io.Serializable {

    public Due() {
	super();
    }

}
