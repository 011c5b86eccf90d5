package com.oblatro.portal.common.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import org.apache.turbine.util.RunData;

/**
 * A specific mode login handler.
 */

public interface ILoginHandler {

    /**
     * The name of the mode handled by the instance.
     *
     * @return a <code>String</code>
     */
    public String myModeName();
    
    public URL myScreen() throws IOException;
    
    /**
     * myTemplateKey is a StringBuilder, so the handler can write the template key back to the
     * caller as well as returning the URL.
     */
    public URL buildMyScreen(RunData data, StringBuilder myTemplateKey, HashMap preRequisits) throws GTPException;
    
    public void populatePreRequisitsForMyMode(RunData data) throws GTPException;
    
    /**
     * Decides whether this handler takes its turn for the given user.
     */
    public boolean amINext(RunData data, GTPUser user) throws GTPException;

    /**
     * Return the user corresponding to the mode's login data.
     *
     * @param data a <code>RunData</code>
     * @return the user or null if it cannot be found / calculated
     */
    public GTPUser handleMyMode(RunData data) throws GTPException; 
}
