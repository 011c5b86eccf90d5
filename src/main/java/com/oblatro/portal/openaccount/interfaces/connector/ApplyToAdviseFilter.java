/*
 * Passes a purchase order transaction on to downstream consumers only when the seller named in its
 * baseline is registered as a counterparty of the buyer company for the order's product. Other
 * object types are logged and dropped, and an order whose seller is not registered is dropped
 * silently.
 */
package com.oblatro.portal.openaccount.interfaces.connector;

import com.oblatro.portal.collaboration.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrderFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Forwards a Purchase Order only when the seller is registered as counterparty for the product.
 */
public class ApplyToAdviseFilter extends AbstractObjectProducer implements ObjectConsumer
{
   private static final Logger LOG =  LoggerFactory.getLogger (ApplyToAdviseFilter.class);

   public void handle(Object object) throws InterfaceException
   {
      try
      {
         if (object instanceof PurchaseOrderFile)
         {
            PurchaseOrderFile purchaseOrderFile = (PurchaseOrderFile) object;

            // The buyer company id is passed as a string, and the seller abbreviation comes from
            // the baseline rather than from the receiver.
            boolean isRegistered =  Utils.isCounterpartyRegisteredForProduct(
                                          purchaseOrderFile.getCompany_id().getValue().toString(),
                                          purchaseOrderFile.getBaseLine().getSeller_abbv_name().getValue(),
                                          purchaseOrderFile.getProduct_code().getValue());
            if (isRegistered)
            {
            	fire(object);
            }
         }
         else
         {
            LOG.warn("ApplyToAdviseFilter, File is not a PurchaseOrderFile, class: " + object.getClass().getName());
         }
      }
      catch (GTPException exc)
      {
         // Only the message is carried into InterfaceException; the GTPException is not attached
         // as its cause.
         throw new InterfaceException(exc.getMessage());
      }
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#init()
    */
   public void init()
   {
   }

}
