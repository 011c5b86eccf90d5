/*
 * Holds the runtime version string that the binding classes link to through their version field.
 */
package com.oblatro.portal.opics.model.xo.impl;

public class JAXBVersion {
    public static final String version = "1.0.6";
}
