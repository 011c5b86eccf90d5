package com.oblatro.portal.report;

import java.io.IOException;

import org.compass.core.util.reader.StringReader;

/**
 * An {@link InputSource} implementation that takes a {@link String} as an input.
 */
public class StreamInputSource implements InputSource {
   private final String resource;

   /**
    * Constructor. The String parameter is not normalized.
    * 
    * @param reader
    *           the in-memory content
    */
   public StreamInputSource(final String reader) {
      resource = reader;
   }

   /**
    * Note, you can call the method multiple times, resulting in opening of multiple streams to the
    * same resource
    * 
    * @return InputSource
    */
   @Override
   public org.xml.sax.InputSource getSource() throws IOException {
      // Each call wraps a new reader over the same string, so every source reads from the start
      // and none affects another.
      return new org.xml.sax.InputSource(new StringReader(resource));
   }

   /**
    * For debugging purposes, the string representation is implemented.
    * 
    * @return String
    */
   @Override
   public String toString() {
      // Prints only the length, e.g. "[in-memory (42)]", or "undefined" when the string is null.
      return "[in-memory (" + (resource != null ? (resource.length() + ")]") : "undefined)]");
   }
}
