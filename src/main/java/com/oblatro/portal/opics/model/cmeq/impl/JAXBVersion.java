/*
 * Holds the JAXB version string that ItemTypeImpl refers to through its version field.
 */
package com.oblatro.portal.opics.model.cmeq.impl;

public class JAXBVersion {

	
    /**
     * JAXB version.
     */
    public final static String version = "1.0.6";

}
