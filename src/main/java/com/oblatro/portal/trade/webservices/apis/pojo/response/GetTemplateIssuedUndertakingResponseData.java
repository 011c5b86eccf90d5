/*
 * Response body holding only an IssuedUndertaking record, without the option field that the
 * issued-undertaking and master response types carry.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.response;

import com.oblatro.portal.trade.webservices.apis.pojo.request.IssuedUndertaking;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

public class GetTemplateIssuedUndertakingResponseData extends ResultData
{
   private IssuedUndertaking bg_tnx_record;

   public IssuedUndertaking getBg_tnx_record()
   {
      return bg_tnx_record;
   }

   /**
    * Keeps the passed object itself, not a copy.
    */
   public void setBg_tnx_record(IssuedUndertaking templateIssuedUndertaking)
   {
      bg_tnx_record = templateIssuedUndertaking;
   }
}
