/*
 * Returns a fixed most-active-accounts XML response: handle ignores its argument, loads one UTF-8
 * XML file from the classpath and fires its text unchanged.
 */
package com.oblatro.portal.interfaces.components.custominput;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DummyMostActiveAccountsComponent extends AbstractObjectProducer implements ObjectConsumer
{
   private static final Logger LOG = LoggerFactory.getLogger(DummyMostActiveAccountsComponent.class);

   private static final String FILE_URL = "/mostactiveaccounts/dummyresponse/dummymostactiveaccounts.xml";

   /**
    * {@inheritDoc}
    */
   public void handle(final Object object) throws InterfaceException
   {
      String fileContent = "";

      InputStream fis = DummyMostActiveAccountsComponent.class.getResourceAsStream(FILE_URL);
      try
      {
         // If reading throws an IOException it is logged at debug level and the empty string is
         // fired instead.
         fileContent = IOUtils.toString(fis, StandardCharsets.UTF_8);
      }
      catch (final IOException ae)
      {
         LOG.debug("Error in reading dummymostactiveaccounts.xml", ae);
      }
      finally
      {
         try
         {
            // Closing happens in finally so the stream is released after both a successful and a
            // failed read.
            IOUtils.close(fis);
         }
         catch (final IOException ae)
         {
            LOG.debug("Error in closing InputStream", ae);
         }
      }

      fire(fileContent);
   }
}
