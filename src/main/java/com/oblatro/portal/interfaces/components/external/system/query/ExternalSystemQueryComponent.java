/*
 * Obtains a query object from the service returned by Utils.getCDPServiceInstance, using the
 * RunData carried in a JSONObject input, and fires that query.
 */
package com.oblatro.portal.interfaces.components.external.system.query;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class ExternalSystemQueryComponent extends AbstractObjectProducer implements ObjectConsumer
{
   /**
    * {@inheritDoc}
    */
   public void handle(final Object object) throws InterfaceException
   {
      Object requestService = null;
      RunData runDataValue = null;
      if(object instanceof JSONObject)
      {
         // Any other input type leaves runDataValue null, and getQuery is still called with null.
         runDataValue = (RunData) ((JSONObject)object).get("runData");
      }

      requestService = Utils.getCDPServiceInstance().getQuery(runDataValue);
      fire(requestService);
   }
}
