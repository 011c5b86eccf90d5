/*
 * Version constant class, referenced by ItemTypeImpl's static version field.
 */
package com.oblatro.portal.opics.model.customer.impl;

public class JAXBVersion {
    public static final String version = "1.0.6";
}
