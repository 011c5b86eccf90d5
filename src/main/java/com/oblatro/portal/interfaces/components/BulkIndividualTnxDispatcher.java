package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.common.FileSet;
import com.oblatro.portal.product.util.TransactionProductFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process Bulk payments and fire individual transactions as per the number of
 * child transactions. This class is responsible to disperse a single bulk to
 * one or more transactions.
 */
public class BulkIndividualTnxDispatcher extends AbstractObjectProducer implements ObjectConsumer
{
	private static final Logger LOG = LoggerFactory
			.getLogger(BulkIndividualTnxDispatcher.class);

	@Override
	public void handle(
			Object object) throws InterfaceException
	{

		if (LOG.isInfoEnabled())
		{
			LOG.info("Entering BulkIndividualTnxDispatcher");
		}

		// Any other object type is ignored and nothing is fired, so this component only passes on
		// the children of a bulk.
		if (object instanceof BulkFile)
		{

			final BulkFile bkFile = (BulkFile) object;
			try
			{
				// Retrieve the set of product files from the bulk one
				final FileSet<TransactionProductFile> tpFileSet = bkFile
						.getProduct_file_set(true);

				// Each child is fired in the set's iteration order. Children fired before a
				// GTPException stay fired when the exception is rethrown.
				for (TransactionProductFile tpFile : tpFileSet)
				{

					if (LOG.isDebugEnabled())
					{
						LOG.debug(new StringBuilder(
								"About to fire Transaction: ").append(
								tpFile.getRef_id().getStringValue()).append(
								" retrieved from Bulk: ").append(
								bkFile.getRef_id().getStringValue()).toString());
					}
					// Fire each transaction of the bulk one
					fire(tpFile);
				}

			}
			catch (GTPException e)
			{
				LOG.error(new StringBuilder(
						"Error during retrieval of individual Transactions for Bulk ")
						.append(bkFile.getRef_id().getStringValue()).toString(),
						e);
				// Callers only see InterfaceException, with the GTPException kept as its cause.
				throw new InterfaceException(e);
			}
		}

		if (LOG.isInfoEnabled())
		{
			LOG.info("Exiting BulkIndividualTnxDispatcher");
		}
	}

}
