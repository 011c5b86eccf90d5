/*
 * Boxes the next GTP_BATCH_SEQ value, read through Utils.getNextId, as an Integer.
 */
package com.oblatro.portal.product.util.generator;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

public class BatchIdGenerator
{
   /**
    * Generates an Id for Batch
    * 
    * @return batch
    * @throws GTPException
    */
   public static Integer generate() throws GTPException
   {
      try
      {
         return new Integer(Utils.getNextId("GTP_BATCH_SEQ"));  
      }
      catch (Exception e)
      {
         // Only the failure's text reaches GTPException; the original exception object is not kept
         // as a cause.
         throw new GTPException(e.toString());
      }
   }

}
