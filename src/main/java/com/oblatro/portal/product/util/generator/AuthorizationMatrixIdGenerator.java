package com.oblatro.portal.product.util.generator;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

public class AuthorizationMatrixIdGenerator
{
   /**
    * Generates a Authorization Matrix Id
    * 
    * @return authorization matrix id
    * @throws GTPException
    */
   public static String generate() throws GTPException
   {
      try
      {
         // Draws from GTP_AUTHORIZATION_LEVEL_SEQ, the same sequence AuthorizationLevelIdGenerator
         // uses, returned as decimal text.
         return Integer.toString(Utils.getNextId("GTP_AUTHORIZATION_LEVEL_SEQ"));
         
      }
      catch (Exception e)
      {
         // Only the cause's text is kept.
         throw new GTPException(e.toString());
      }
   }

}
