/*
 * Writes each received object to the log at info level together with the current environment, then
 * fires the same object on to the next consumers unchanged. An InterfaceErrorEvent is logged as
 * its trigger, with the wrapped error attached as the throwable, while any other object is logged
 * through its toString. Enabling debug adds a line naming the configured logger and a line before
 * re-raising; the info output is the same either way.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.InterfaceErrorEvent;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import org.slf4j.LoggerFactory;

/**
 * @see com.oblatro.portal.interfaces.core.event.ObjectProducer
 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer
 *
 */
public class Logger extends AbstractObjectProducer
    implements ObjectConsumer
{
    /** This object's Log. */
    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(Logger.class);
                              
    /** Configuration key of the logger name. */
    private static final String LOGGER = "logger";
    
    /**
     * Implements the ObjectConsumer interface.
     * 
     * Logs the environment and the received event (for an error event,
     * its trigger together with the error), then passes the event on.
     */
    @Override
    public void handle(final Object object) throws InterfaceException {
        
        // Read on every call rather than in an init step, and used only in the debug messages.
        final String loggerName = getConfiguration().getProperty(LOGGER);
        
        // Error events are unwrapped so the log shows the triggering event and the error's stack
        // trace instead of the event's own string form.
        if (object instanceof InterfaceErrorEvent) {
            InterfaceErrorEvent error = (InterfaceErrorEvent) object;
            
            if (LOG.isDebugEnabled()) {
                LOG.debug(new StringBuilder("About to report initial event: ")
                          .append(error.getTrigger())
                          .append(" to logger: ")
                          .append(loggerName)
                          .toString());
                
                LOG.info(new StringBuilder("Environment: ")
                         .append(getEnvironment())
                         .toString());
                // Passing the error as the last argument makes slf4j print it as an exception with
                // its stack trace.
                LOG.info(new StringBuilder("Error: ")
                         .append(error.getTrigger())
                         .toString(),
                         error.getError());
    
                LOG.debug(new StringBuilder("Raise again event: ")
                          .append(object)
                          .toString());                
            }
            else {
            	LOG.info(new StringBuilder("Environment: ")
                         .append(getEnvironment())
                         .toString());

            	LOG.info(new StringBuilder("Error: ")
                         .append(error.getTrigger())
                         .toString(),
                         error.getError());
            }
            
            fire(object);
        }
        else {
            // Converted once and reused for both messages; a null object throws here before
            // anything is logged or fired.
            final String event = object.toString();
            
            if (LOG.isDebugEnabled()) {
                LOG.debug(new StringBuilder("About to report event: ")
                          .append(event)
                          .append(" to logger: ")
                          .append(loggerName)
                          .toString());
                
                LOG.info(new StringBuilder("Environment: ")
                         .append(getEnvironment())
                         .toString());
                LOG.info(event);   
    
                LOG.debug(new StringBuilder("Raise again event: ")
                          .append(event)
                          .toString());                
            }
            else {
            	LOG.info(new StringBuilder("Environment: ")
                         .append(getEnvironment())
                         .toString());
            	LOG.info(event);   
            }
            
            // Both branches forward the original object, not the logged string.
            fire(object);
        }
    }
}
