package com.oblatro.portal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the current portal version and build number.
 */
public final class Version {
   private static final Logger LOG = LoggerFactory.getLogger(Version.class);
   /**
    * The build segment inside VERSION matches BUILD, so keep the two strings in step when either
    * changes.
    */
   private static final String VERSION = "5.5.1.10.713-demobank"; 
   private static final String	BUILD	= "713"; 
	

   /**
    * Give BUILD property value.
    * 
    * @return build number
    */
   public static String getBuildNumber()
   {
	   return BUILD;
   }

   /**
    * Give VERSION property value.
    * 
    * @return version number
    */
   public static String getVersion()
   {
      return VERSION;
   }	
	
   /**
    * Logs the current version.
    * 
    * @param args
    *           none
    */
   public static void main(String args[])
   {
      // Only logs the version; any arguments are ignored.
      LOG.info("Current version of Portal is: " + VERSION + ".");
   }
}
