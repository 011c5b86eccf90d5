/*
 * Pairs each token status with a display label and maps a label back to its constant;
 * getOTPTokenStatus checks each label in turn and returns null when none matches.
 */
package com.oblatro.portal.common.security.token;

public enum OTPTokenStatus {
   DAMAGED ("Damaged"),
   LOST ("Lost"),
   ACTIVE ("Activated"),
   FROZEN ("Frozen"),
   DELETED ("Deleted"),
   MOVED ("Moved");
   
   public static OTPTokenStatus getOTPTokenStatus(final String value)
   {
      OTPTokenStatus status = null;
      
      // Matching is exact and case-sensitive on the label, not on the constant name: "Activated"
      // gives ACTIVE but "ACTIVE" gives null, and a null value also gives null.
      if (DAMAGED.status.equals(value))
      {
         status = DAMAGED;
      }
      else if (LOST.status.equals(value))
      {
         status = LOST;
      }
      else if (ACTIVE.status.equals(value))
      {
         status = ACTIVE;
      }
      else if (FROZEN.status.equals(value))
      {
         status = FROZEN;
      }
      else if (DELETED.status.equals(value))
      {
         status = DELETED;
      }
      else if (MOVED.status.equals(value))
      {
         status = MOVED;
      }
      
      return status;
   }
   private final String status;
   private OTPTokenStatus (String statusValue)
   {
      status = statusValue;
   }
   public String getStatus()
   {
      return status;
   } 
   
}
