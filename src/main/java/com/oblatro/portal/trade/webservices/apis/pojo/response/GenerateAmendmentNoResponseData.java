/*
 * Response body holding one amdNo string on top of ResultData.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.response;

import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

public class GenerateAmendmentNoResponseData extends ResultData
{
   /**
    * Stays null until setAmdNo is called.
    */
   private String amdNo = null;

   public String getAmdNo()
   {
      return amdNo;
   }

   public void setAmdNo(String amdNo)
   {
      this.amdNo = amdNo;
   }
}
