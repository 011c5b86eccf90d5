/*
 * Identifies one field by its name and a location String.
 */
package com.oblatro.portal.opics.model.asoe;

public interface FieldType {
    String getName();

    void setName(String param);

    String getLocation();

    void setLocation(String param);
}
