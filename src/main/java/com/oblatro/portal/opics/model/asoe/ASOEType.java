/*
 * Wraps a single ASOEDTO, reached from a message body's getASOE.
 */
package com.oblatro.portal.opics.model.asoe;

public interface ASOEType {
    ASOEDTO getASOEDTO();

    void setASOEDTO(ASOEDTO param);
}
