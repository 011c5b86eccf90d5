/*
 * Holds one version constant that the other classes in this package point to through their version
 * field.
 */
package com.oblatro.portal.opics.model.asoe.impl;

public class JAXBVersion {
    public static final String version = "1.0.6";
}
