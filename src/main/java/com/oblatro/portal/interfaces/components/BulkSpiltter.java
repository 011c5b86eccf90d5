/*
 * Splits a bulk into its child transactions and fires each one to the downstream consumers,
 * passing any other object through unchanged. Any exception while reading, casting or firing is
 * logged and rethrown as InterfaceException.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Component handling Bulk Payments files. This class is responsible to disperse
 * a single bulk to one or more transactions.
 */
public class BulkSpiltter extends AbstractObjectProducer implements
		ObjectConsumer
{
	private static final Logger LOG = LoggerFactory
			.getLogger(BulkSpiltter.class);

	@Override
	public void handle(
			Object object) throws InterfaceException
	{
		LOG.info(new StringBuilder().append(BulkSpiltter.class).append(
				"Inside handle() method").toString());

		try
		{
			FundTransferFile ftFile;
			if (object instanceof BulkFile)
			{
				BulkFile bulkFile = (BulkFile) object;

				Iterator<TransactionProductFile> tpFileList = bulkFile
						.getProduct_file_set().iterator();

				while (tpFileList.hasNext())
				{
					TransactionProductFile tpFile = tpFileList.next();
					// Every child is assumed to be a fund transfer; a child of another type throws
					// ClassCastException, and children fired before it stay fired.
					ftFile = (FundTransferFile) tpFile;
					fire(ftFile);
				}
			}
			else
			{
				// Non-bulk input is forwarded as is, so a single transaction still reaches the
				// next component.
				fire(object);
			}

		}
		catch (Exception e)
		{
			GTPException.log(new StringBuilder(
					"An error occurred while reading bulkfile:").append(
					BulkSpiltter.class).toString(), e);
			throw new InterfaceException(e);
		}
	}
}
