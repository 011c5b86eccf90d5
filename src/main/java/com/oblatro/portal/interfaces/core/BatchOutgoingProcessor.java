/*
 * Runs on its own thread and hands a list of outgoing invoice objects to interface bundles in
 * timed batches. run walks one iterator over the list: each pass of the inner loop handles up to
 * FSCM_OUTGOING_FILES_BATCH_SIZE objects, and the thread then sleeps for
 * FSCM_OUTGOING_FILES_RELEASE_TIME_INTERVAL before the next pass. Each invoice picks its bundle by
 * a key built from the constructor's action code and the invoice's product and transaction codes.
 */
package com.oblatro.portal.interfaces.core;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayable;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BatchOutgoingProcessor extends Thread {
	List objects;
	String actionCode;
	GTPUser user;
	private static final Logger LOG = LoggerFactory.getLogger(BatchOutgoingProcessor.class);
	String screenLog = "IN/IP Screen, interfaces (1 file)";

	public BatchOutgoingProcessor(List objects, String actionCode, GTPUser user) {
		this.objects = objects;
		this.actionCode = actionCode;
		this.user = user;
	}

	@Override
	public void run() {

		try {
			// Counts objects across all batches starting at 1, and is never reset. It is compared
			// with batchSize, which grows by one batch after each pass. With a batch size of 10
			// and 25 objects, the passes handle 10, 10 and 5 objects, and the thread sleeps after
			// each pass, including the last.
			int i = 1;

			int batchSize = DefaultResourceProvider.FSCM_OUTGOING_FILES_BATCH_SIZE;
			int initialBatchSize = DefaultResourceProvider.FSCM_OUTGOING_FILES_BATCH_SIZE;
			int size = objects.size();

			final Iterator ite = objects.iterator();

			while (ite.hasNext()) {
				// releases one batch of objects, then waits before the next batch
				while (i <= batchSize && batchSize <= (size + initialBatchSize)) {
					LOG.info(new StringBuilder().append("Batch Release Number ")
							.append(i).append(" for Outgoing XMLS method STARTS").toString());

					i++;

					if (!ite.hasNext()) {
						break;
					}
					final Object object = ite.next();
					TransactionProductFile tnx = null;

					String tempActionCode = null;
					// Only InvoiceFile and InvoicePayable objects are dispatched; any other object
					// is skipped but still uses up a place in the current batch.
					if ( ((object instanceof InvoiceFile)
							|| (object instanceof InvoicePayable) )) {
						tnx = (TransactionProductFile) object;

						// For example, action A with product P, type T and sub type S gives the
						// lookup key A.P.T.S; a null action code becomes the text null in the key.
						tempActionCode = new StringBuilder(String.valueOf(this.actionCode)).append(".")
							.append(tnx.getProduct_code()).append(".")
							.append(tnx.getTnx_type_code()).append(".")
							.append(tnx.getSub_tnx_type_code()).toString();

						final Bundle bundle = Interfaces.getBundle(tempActionCode);
						// When no bundle is registered for the key, the object is skipped.
						if (bundle != null) {
							// Each bundle run gets its own clone of the user rather than the
							// shared instance.
							bundle.getEnvironment().setEntry("user", Interfaces.clone(this.user));
							bundle.getEnvironment()
									.setEntry(
											"interface_processing_context", false);
							bundle.run(tnx);
						}

					}

					final int j = i - 1;

					LOG.info(new StringBuilder().append("Batch Release Number ").append(j)
							.append(" for Outgoing XMLS method ENDS").toString());

				}

				batchSize = batchSize + initialBatchSize;
				LOG.info("Batch Release for Outgoing XMLS waiting time STARTS");

				Thread.sleep(DefaultResourceProvider.FSCM_OUTGOING_FILES_RELEASE_TIME_INTERVAL);

			} // ends while

		} catch (final Exception e) {
			// Any exception, including an interrupt during the sleep, ends the thread and leaves
			// the remaining objects unsent.
			LOG.error("exception occured ", e);
		}

	}

}
