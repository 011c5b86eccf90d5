/*
 * Response body carrying a single provisionalStatus string in addition to what ResultData holds.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.response;

import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

public class GetProvisionalStatusResponseData extends ResultData
{
   /**
    * Has no initializer, so it is null until setProvisionalStatus runs.
    */
   private String provisionalStatus;

   public String getProvisionalStatus()
   {
      return provisionalStatus;
   }

   public void setProvisionalStatus(String provisionalStatus)
   {
      this.provisionalStatus = provisionalStatus;
   }
}
