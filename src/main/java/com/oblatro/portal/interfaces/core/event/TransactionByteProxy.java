/*
 * Wraps a byte stream in one database transaction per run. The first byte begins the transaction
 * through PoolBrokerService, each data byte is passed on to downstream consumers, and -1 marks the
 * end, after which it commits. The first flag carries this state between calls. A downstream
 * failure rolls back and leaves the flag reset, so the next byte starts a fresh transaction.
 */
package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.services.db.PoolBrokerService;

public class TransactionByteProxy extends AbstractByteProducer implements ByteConsumer, TransactionProxy {

   private boolean first = true;
   /* (non-Javadoc)
    * @see com.oblatro.portal.interfaces.core.event.ByteConsumer#handle(int)
    */
   public void handle(int aByte) throws  InterfaceException  {
      //Begin the transaction on the first byte
      if (first) {
         try {
            PoolBrokerService.beginTransaction();
            // Set only after begin succeeds, so a failed begin is retried on the next byte.
            first = false;
         } catch (Exception _e) {
            throw new InterfaceException("Unable to begin transaction", _e);
         }
      }
      if (aByte == -1) {
         // Reset before firing, so the next stream begins anew whatever happens below; a lone -1
         // still yields an empty begin/commit pair.
         first = true;
         try {
            fire(-1);
         } catch (InterfaceException ie) {
            try {
            PoolBrokerService.rollbackTransaction();
               } catch (Exception _e) {
                  throw new InterfaceException("Unable to rollback transaction", _e);
               }
            // Reached only when rollback succeeded; a failed rollback throws its own exception
            // instead of this one.
            throw ie;
         }
         try {
            PoolBrokerService.commitTransaction();
         } catch (Exception _e) {
            try {
               PoolBrokerService.rollbackTransaction();
            } catch (Exception _re) {
               // the commit failure is reported below
            }
            throw new InterfaceException("Unable to commit transaction", _e);
         }
      } else {
         try {
            // Masking keeps the low 8 bits, so -2 is passed on as 254 and 0x1FF as 255.
            fire(aByte & 0xFF);
         } catch (InterfaceException ie) {
            first = true;
            try {
            PoolBrokerService.rollbackTransaction();
               } catch (Exception _e) {
                  throw new InterfaceException("Unable to rollback transaction", _e);
               }
            throw ie;
         }
      }
   }

	/* (non-Javadoc)
	 * @see com.oblatro.portal.interfaces.core.Initializable#init()
	 */
	public void init() throws InitializationException {
      first = true;
	}

}
