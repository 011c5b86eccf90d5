package com.oblatro.portal.product.util.generator;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

public class AuthorizationLevelIdGenerator
{
   /**
    * Generates an Authorization Level Id
    * 
    * @return authorization level id
    * @throws GTPException
    */
   public static Integer generate() throws GTPException
   {
      try
      {
         // Each call consumes one value of GTP_AUTHORIZATION_LEVEL_SEQ.
         return new Integer(Utils.getNextId("GTP_AUTHORIZATION_LEVEL_SEQ"));
      }
      catch (Exception e)
      {
         // Only the cause's text is passed on, not the exception itself.
         throw new GTPException(e.toString());
      }
   }

}
