/*
 * Takes a HashMap that holds a GTPUserFile under the USER_FILE key, records an output file name
 * built from the user's company abbreviation and user name in the shared environment, and then
 * fires the user's exported XML to the next consumer. The file name is stored before the XML is
 * fired so that the consumer can read it from the environment. Input that is not a HashMap, or
 * that has no USER_FILE entry, is ignored and nothing is fired.
 */
package com.oblatro.portal.interfaces.components.finshare;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This bundle receives a map holding a user file and fires the exported XML of that user
 * to the next bundle, after setting the output file name in the environment.
 * 
 */
public class ExportUserDataToFinshare extends AbstractObjectProducer implements ObjectConsumer {

   /**
    * Map key under which the caller must place the GTPUserFile.
    */
   public static final String USER_FILE = "USER_FILE";

   /**
    * Environment key that the downstream consumer reads to name the file it writes.
    */
   private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";

   private static final Logger LOG = LoggerFactory.getLogger(ExportUserDataToFinshare.class);

   @Override
   public void handle(final Object object) throws InterfaceException {

      LOG.debug("calling the ExportUserDataToFinshare bundle");

      if (object instanceof HashMap) {

         final Map m = (HashMap) object;

         if (m.get(USER_FILE) != null) {

            GTPUserFile userFile = (GTPUserFile) m.get(USER_FILE);

            File file = null;
            try {
               // For company abbreviation "ABC" and user "jdoe" this gives the relative path
               // FINSHARE_ABC_jdoe.xml.
               file = new File("FINSHARE_" + userFile.getUser().getCompany_abbv_name() + '_'
                  + userFile.getUser().getName() + ".xml");
            }
            catch (Exception e) {
               LOG.error(e.getMessage(), e);
            }

            getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
            if (LOG.isDebugEnabled()) {
               LOG
                  .debug("About to export product as XML: " + userFile.toExportedXML());
            }
            try {
               // The XML is built again here, apart from the debug log call, and any failure while
               // building or firing it becomes an InterfaceException that names the user.
               fire(userFile.toExportedXML());
            }
            catch (Exception ex) {
               throw new InterfaceException(
                  "Unable to create xml file for the user: "
                     + userFile.getUser().getName(), ex);
            }
         }
      }
   }

   @Override
   public void init() {

      LOG.debug("calling the ExportUserDataToFinshare init");
   }
}
