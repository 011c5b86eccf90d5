package com.oblatro.portal.interfaces.services;

import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

/**
 * Format log message.  This formatter generates a line for each log
 * for searching and display human reading.
 */
public class LogFormater extends Layout {

   /** Line Feed character */
   public static final char LINE_FEED = '\n';

   // org.apache.log4j.Layout own contract /////////////////////////////////////

   /**
    * Activate options.
    */
   public void activateOptions() {
   }

   /**
    * Format a log message.
    * @param event The <code>LoggingEvent</code>.
    * @return The formatted string.
    */
   public String format(LoggingEvent event) {

      // Get the message.
      ThrowableInformation exception =  event.getThrowableInformation();
      // A coded message such as "E30117 - ..." has its '-' at index 7, after a six-character code
      // and a space.
      String msg;
      if (exception != null) {
         String error = exception.getThrowable().getMessage();
         // a missing or coded error message goes on its own line
         if (error == null || (error != null && (error.indexOf('-') == 7))){
            msg =  event.getMessage().toString() + LINE_FEED + error + LINE_FEED;
         } else {
            msg =  event.getMessage().toString() + ", " + error + LINE_FEED;
         }
         msg += getStackTrace(exception.getThrowableStrRep());
      } else {
         Object message = event.getMessage();
         // A bare Exception passed as the message is shown by its message text only.
         if (message instanceof Exception) {
            msg = ((Exception)message).getMessage() + LINE_FEED;
         }
         else {
            msg = event.getMessage().toString() + LINE_FEED;
         }
      }

      // just add a default code for unexpected errors
      if  (msg.indexOf('-') != 7) {
         if (event.getLevel().isGreaterOrEqual(Level.WARN)) {
            return "E10000 - " + msg;
         } else {
            return "N10000 - " + msg;
         }
      } else {
         return msg;
      }
   }

   /**
    * Flag to say whether or not the layout will render the throwable or
    * pass it on to a sibling layout.
    * @return boolean do we print stack trace.
    */
   public boolean ignoresThrowable() {
      // False means this layout writes the stack trace itself.
      return false;
   }

   // private methods //////////////////////////////////////////////////////////

   /**
    * Extract the stack trace from the given string.
    * @param stack The stack trace.
    * @return A string representing the stack trace.
    */
   private String getStackTrace(String[] stack) {
      StringBuilder result = new StringBuilder();

      for (int i = 0; i < stack.length; i++) {
         result.append(stack[i]).append(LINE_FEED);
      }
      return result.toString();
   }
}
