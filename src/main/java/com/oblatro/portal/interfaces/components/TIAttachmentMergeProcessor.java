/*
 * Pipeline stage that loads the stored binary content of each attachment on a transaction product
 * file before passing the object on. handle walks the attachment list and calls updateAttachment
 * for each one. updateAttachment reads the blob by file name from gtp_attachment_tnx and writes
 * the bytes into the attachment. Objects of other types are only logged.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TIAttachmentMergeProcessor extends AbstractObjectProducer
implements ObjectConsumer {

private final static Logger LOG = LoggerFactory.getLogger(TIAttachmentMergeProcessor.class);

/**
 * ObjectConsumerInterface.
 */
@Override
public void init() {
}

/**
 * ObjectConsumerInterface.
 * @param object - the object
 * @throws InterfaceException - if an error occurs.
 */
@Override
public void handle(final Object object)
	throws InterfaceException {

	if (object instanceof TransactionProductFile) {
		final TransactionProductFile product = (TransactionProductFile) object;

		final List<Attachment> atts = product.getListOfAttachments();

		final Iterator<Attachment> ite = atts.iterator();

		// Attachments are updated one at a time, each with its own pooled connection. The first
		// failure throws and stops the loop, and fire is then not reached.
		while (ite.hasNext()) {
			final Attachment att = ite.next();

			updateAttachment(att);
		}
	} else {
		LOG.info("The object is not an instance of TransactionProductFile. "
				+ "Class:" + object.getClass().getName());
	}

	// Forwarding happens for every object that is handled without error, including ones that are
	// not products.
	fire(object);
}

private void updateAttachment(Attachment att) throws InterfaceException {
	Connection con = null;
	PreparedStatement stmt = null;
	final StringBuilder query = new StringBuilder();

    try {
    	con = PoolBrokerService.getConnection();
        query.append(" select file_attachment from gtp_attachment_tnx where file_name = ? ");

        stmt = con.prepareStatement(query.toString());
        stmt.setObject(1, att.getFile_name());

        final ResultSet rset = stmt.executeQuery();

        // Only the first row with that file name is read. When there is no row, the attachment
        // keeps its current content.
        if (rset.next()) {
        	final ByteArrayOutputStream output = new ByteArrayOutputStream();
        	final String databaseAdaptor = PoolBrokerService.getDBAdapter().getName();

        	// The Oracle adapters read the column through the adapter. Other databases copy the
        	// JDBC Blob stream in 10000-byte chunks.
        	if ("DBOracle".equals(databaseAdaptor) || "DBOracle8i".equals(databaseAdaptor)) {
				PoolBrokerService.getDBAdapter().retrieveBLOB(output,rset,"file_attachment");
			}else{
				final Blob blob = rset.getBlob(1);

				final InputStream instream = blob.getBinaryStream();

				int length = -1;
				final byte[] buffer = new byte[10000];
				while ((length = instream.read(buffer)) != -1) {
					output.write(buffer, 0, length);
				}

				instream.close();
			}
			att.getFile_attachment().setValue(output.toByteArray());
		}

        // The result set is closed only on the success path, while the statement and connection
        // are released in finally.
        rset.close();
    } catch (Exception e) {
            throw new InterfaceException(
                            "File Merge Processor, unable to update attachment, query: "
                                            + query.toString(), e);
    } finally {

    	// Close and release failures are only logged, so they cannot replace an exception already
    	// being thrown.
    	if (stmt != null) {
    		try {
				stmt.close();
			} catch (Exception exc) {
				GTPException.log("Error in closing resource", exc);
			}
    	}

    	try {
    		PoolBrokerService.releaseConnection(con);
		} catch (Exception exc) {
			GTPException.log("Error in closing resource", exc);
		}
    }
}

}
