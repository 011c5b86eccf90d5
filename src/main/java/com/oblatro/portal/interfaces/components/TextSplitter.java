/*
 * Splits each incoming object's text on the configured delimiter and fires every resulting piece
 * downstream as its own event, in order, while a null event is passed on unchanged. init must run
 * first, since it loads the delimiter that handle relies on.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TextSplitter
  extends AbstractObjectProducer
  implements ObjectConsumer
{
  private static final Logger LOG = LoggerFactory.getLogger(TextSplitter.class);
  private final String DELIMITER = "delimiter";
  private String delimiter;

  public void handle(Object object) throws InterfaceException  {
    if (object != null) {
      String text = object.toString();

      if (LOG.isDebugEnabled()) {
        LOG.debug(new StringBuilder().append("About to split: ").append(text).append(" with delimiter: ").append(this.delimiter).toString());
      }
      // Exceptions thrown by downstream consumers during fire are caught here as well and rethrown
      // as InterfaceException.
      try
      {
        // StringUtils.split treats each character of the delimiter as a separator and merges
        // adjacent separators, so "a;;b" split on ";" yields only "a" and "b", and no empty pieces
        // are fired.
        String[] messages = StringUtils.split(text, this.delimiter);

        for (int i = 0; i < messages.length; i++) {
          if (LOG.isDebugEnabled()) {
            LOG.debug(new StringBuilder().append("About to send event: ").append(messages[i]).toString());
          }

          fire(messages[i]);
        }
      }
      catch (Exception e) {
        LOG.error("Error splitting SWIFT messages in file", e);
        throw new InterfaceException("SWIFT Splitter, Exception", e);
      }
    } else {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Incoming event is empty, nothing to split, raise nil event");
      }
      fire(object);
    }
  }

  public void init() throws InitializationException {
    this.delimiter = getConfiguration().getProperty("delimiter");
    if (this.delimiter == null){
    	throw new InitializationException("Delimiter is undefined");
    }  
  }
}
