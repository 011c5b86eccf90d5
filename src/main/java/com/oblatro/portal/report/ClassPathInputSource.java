package com.oblatro.portal.report;

import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;

/**
 * A InputSource that comes from the Classpath
 */
public class ClassPathInputSource implements InputSource
{
   private final String resource;

   public ClassPathInputSource(String resource)
   {
      this.resource = resource;
   }

   /**
    * Return the SAX InputSource to give to the parser
    * 
    * @return the input source
    * @throws IOException in case of IO exceptions
    */
   public org.xml.sax.InputSource getSource() throws IOException
   {
      // Opens a fresh stream on every call. Nothing here closes it, so whoever consumes the SAX
      // source must.
      return new org.xml.sax.InputSource(PortalResources.getResource(
         resource).openStream());
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#toString()
    */
   public String toString()
   {
      return resource;
   }
}
