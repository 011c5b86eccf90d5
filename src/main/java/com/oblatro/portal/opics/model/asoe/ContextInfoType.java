/*
 * Carries the user identifier, reached from a header's getContext.
 */
package com.oblatro.portal.opics.model.asoe;

public interface ContextInfoType {
    String getUserID();

    void setUserID(String param);
}
