/*
 * Wraps a failure from the Meridian library as a GTPException so callers catch one type, and the
 * two-argument constructor also keeps the message text for getMeridianErrorMessage.
 */
package com.oblatro.portal.services.swift;

import com.oblatro.portal.common.tracer.GTPException;

public class MeridianSWIFTTransformerException extends GTPException {
    public static final String LOCALISATION_ERROR_KEY = "message.ko.MERIDIANSWIFT.LOG";
    private String meridianErrorMessage;

    
    /**
     * Leaves meridianErrorMessage null, so getMeridianErrorMessage returns null for exceptions
     * built this way.
     */
    public MeridianSWIFTTransformerException(Exception e) {
        super(e);
    }
    
    public MeridianSWIFTTransformerException(String pErrorMessage, Exception e) {
        super(pErrorMessage, e);
        meridianErrorMessage = pErrorMessage;        
    }
    
    public String getMeridianErrorMessage() {
        return this.meridianErrorMessage;
    }

}
