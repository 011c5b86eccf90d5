/*
 * Filters incoming transaction events, either firing each one downstream or holding it back based
 * on the stored state of the transaction it refers to. Single files with sub status "10" are
 * checked against their stored copy for a release timestamp, and files with product status "57"
 * against their master fund transfer record. When a single file is held back, ack_status in the
 * shared environment is set to "0000000". Bulk uploads are judged by their first file only, and
 * objects of any other type are neither fired nor acknowledged.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.cash.product.ft.common.MasterFundTransferFile;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.incoming.BulkUploadHolder;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;

public class TransactionLifeCycleController extends AbstractObjectProducer
  implements ObjectConsumer
{
  public static final String ACK_STATUS = "ack_status";

  public void handle(Object object)
    throws InterfaceException
  {
    TransactionProductFile file;
    if ((object instanceof TransactionProductFile))
    {
      file = (TransactionProductFile)object;
      if ("10".equals(file.getSub_tnx_stat_code().getValue())) {
        try {
          TransactionProductFile existingProductFile = getTransactionProductFile(file);

          // A stored copy with no release timestamp is forwarded, while one already released is
          // acknowledged instead of being fired again.
          if (existingProductFile.getBo_release_dttm().isNull()){
            fire(object);
          }
          else
            getEnvironment().setEntry("ack_status", "0000000");
        }
        catch (GTPException e)
        {
          throw new InterfaceException(e);
        }
      } else if ("57".equals(file.getProd_stat_code().getValue())) {
        try {
          MasterFundTransferFile master = (MasterFundTransferFile)ProductFactory.newMasterProductFile(file);
          master.retrieveFileFromExisting(file.getRef_id().getValue());
          // Master status "03" or "36" acknowledges the event instead of firing it, and any other
          // status forwards it.
          if (("03".equals(master.getProd_stat_code().getValue())) || ("36".equals(master.getProd_stat_code().getValue())))
            getEnvironment().setEntry("ack_status", "0000000");
          else
            fire(object);
        }
        catch (GTPException e) {
          throw new InterfaceException(e);
        }
      } else {
        fire(object);
      }

    }
    else if ((object instanceof BulkUploadHolder)) {
      try {
        if (((BulkUploadHolder)object).getListOfTransactionProductFiles().size() > 0) {
          BulkFile bkFile = (BulkFile)((BulkUploadHolder)object).getListOfTransactionProductFiles().get(0);
          if ("10".equals(bkFile.getSub_tnx_stat_code().getValue())) {
            file = getTransactionProductFile(bkFile);
            // Unlike the single-file path, a bulk upload whose first file is already released is
            // dropped without setting ack_status.
            if (file.getBo_release_dttm().isNull())
              fire(object);
          }
          else {
            fire(object);
          }
        } else {
          fire(object);
        }

      }
      catch (GTPException e)
      {
        throw new InterfaceException(e);
      }
    }
  }

  /**
   * Loads the stored copy of a transaction by creating an empty file of the same product code and
   * filling it from the given file's reference and transaction ids.
   */
  public TransactionProductFile getTransactionProductFile(TransactionProductFile file) throws GTPException {
    TransactionProductFile existingProductFile = ProductFactory.newTransactionProductFile(file.getProduct_code().getValue());
    existingProductFile.retrieveFileFromTnx(file.getRef_id().getValue(), file.getTnx_id().getValue());
    return existingProductFile;
  }
}
