package com.oblatro.portal.report;

import java.io.IOException;

/*
 * An interface allowing to retrieve a valid, reusable data source.
 *
 */
public interface InputSource
{

   //~ Methods ----------------------------------------------------------------

   /*
    * Retrieve a valid, reusable data source.
    *
    * @return the valid InputSource object
    *
    * @exception IOException if I/O exception while building the InputSource.
    */
   org.xml.sax.InputSource getSource() throws IOException;
}
