/*
 * Response body pairing an IssuedUndertaking record with an option string, each set independently
 * through plain accessors on top of ResultData.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.response;

import com.oblatro.portal.trade.webservices.apis.pojo.request.IssuedUndertaking;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

public class GetIssuedUndertakingResponseData extends ResultData
{
   /**
    * Named bg_tnx_record to match its accessor names; null until setBg_tnx_record is called.
    */
   private IssuedUndertaking bg_tnx_record;

   private String option;

   public IssuedUndertaking getBg_tnx_record()
   {
      return bg_tnx_record;
   }

   public void setBg_tnx_record(IssuedUndertaking issuedUndertaking)
   {
      bg_tnx_record = issuedUndertaking;
   }

   public String getOption()
   {
      return option;
   }

   public void setOption(String option)
   {
      this.option = option;
   }
}
