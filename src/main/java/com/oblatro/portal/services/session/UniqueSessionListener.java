/*
 * Keeps the Turbine session service's registry in step with container session events. Destroyed
 * and passivated sessions are removed through the TurbineSession facade, while creation and
 * reactivation are only logged at info level.
 */
package com.oblatro.portal.services.session;

import java.io.Serializable;

import javax.servlet.http.HttpSessionActivationListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.turbine.services.session.TurbineSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Removes sessions from the session service when they are destroyed or passivated.
 */
public class UniqueSessionListener implements HttpSessionListener,
            HttpSessionActivationListener, Serializable
{
    private static final Logger LOG = LoggerFactory.getLogger(UniqueSessionListener.class);
	private static final long serialVersionUID = -7424938049253293359L;

    @Override
    public void sessionCreated(HttpSessionEvent event)
    {
    	if(LOG.isInfoEnabled()) LOG.info("sessionCreated");
    }

    @Override
    public void sessionDestroyed(HttpSessionEvent event)
    {
        TurbineSession.removeSession(event.getSession());
    }

    @Override
    public void sessionDidActivate(HttpSessionEvent event)
    {
    	if(LOG.isInfoEnabled()) LOG.info("sessionDidActivate");
    }

    @Override
    public void sessionWillPassivate(HttpSessionEvent event)
    {
    	// Passivation is treated like destruction, so a session moved out of memory drops out of
    	// the active sessions; sessionDidActivate does not add it back.
    	TurbineSession.removeSession(event.getSession());
    }
}
