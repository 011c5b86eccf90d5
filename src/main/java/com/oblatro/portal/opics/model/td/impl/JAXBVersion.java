package com.oblatro.portal.opics.model.td.impl;

public class JAXBVersion {


    /**
     * <p>JAXB version used to compile this schema. Keep this information for debug.</p>
     */
    public static final String version = "1.0.6";

}
