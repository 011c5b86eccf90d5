package com.oblatro.portal.cash.common.services;

import com.oblatro.portal.security.GTPUser;

import java.util.Map;

/**
 * A basic interface for getting Posting Details
 */
public interface PostingDetailsService
{
   /**
    * The SERVICE_NAME used in the TurbineResource.properties
    */
   public static final String SERVICE_NAME = "PostingDetailsService";

   /**
    * Checks if additional details are available.
    * <br>
    * @param responseMap the HashMap holding the details to check
    * <br>
    * @return true if is available
    */
   public boolean isAdditionalDetailsAvailable(Map responseMap);

   /**
    * Gets the posting details
    * <br>
    * @param responseMap the HashMap holding the details.
    * <br>
    * @param user the current user
    * <br>
    * @return the additional details from back office.
    */
   public String getAdditionalPostingDetails(Map<String,String> responseMap, GTPUser user);
}
