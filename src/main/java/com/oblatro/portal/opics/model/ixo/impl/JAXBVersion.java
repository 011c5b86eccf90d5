package com.oblatro.portal.opics.model.ixo.impl;

public class JAXBVersion {
    
    /** The version of the JAXB RI */
    public static final String version = "1.0.6";
    
}
