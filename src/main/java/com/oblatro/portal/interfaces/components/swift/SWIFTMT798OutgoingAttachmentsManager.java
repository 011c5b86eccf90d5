/*
 * Takes the attachment list a previous component left under the environment entry "attachments"
 * and binds each attachment to the handled TransactionProductFile. Each one gets the transaction's
 * reference, transaction id, branch and company, a numbered file name, and a place in the
 * transaction's attachment list. Its content is then fired as a string, after "filename" is set to
 * a file below the configured directory, the bank's abbreviated name and the product code. init
 * must run before handle so the directory is known. Objects of any other type are ignored.
 */
package com.oblatro.portal.interfaces.components.swift;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SWIFTMT798OutgoingAttachmentsManager extends AbstractObjectProducer implements ObjectConsumer {

	private static final Logger LOG = LoggerFactory.getLogger(SWIFTMT798OutgoingAttachmentsManager.class);

	private static final String DIRECTORY_PROPERTY = "directory";

	/**
	 * Null when the property is absent, which makes the generated paths relative.
	 */
	private String directory;

	@Override
	public void init() throws InitializationException {
		// Set the directory where the files will be dispatched, if any
		directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
	}

	@Override
	public void handle(Object object) throws InterfaceException {
		if(object instanceof TransactionProductFile){
			TransactionProductFile product = (TransactionProductFile)object;
			try {
				loadFileFromEnv(product);
			} catch (Exception e1) {
				throw new InterfaceException(e1);
			}
		}
	}
	/**
	 * Load the attachments from the environment and dispatch each of them to an entry point.
	 * 
	 * @param tnxFile the transaction to handle
	 * 
	 * @throws Exception if an error occurred while dispatching an attachment
	 */
	private void loadFileFromEnv(TransactionProductFile tnxFile) throws Exception {
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder().append("Tnx: ").append(tnxFile.getRef_id()).append('/')
					.append(tnxFile.getTnx_id()).append(", load file from env").toString());
		}
		// The entry must hold the list, since a null entry fails on iterator().
		ArrayList<Attachment> atts = (ArrayList<Attachment>)getEnvironment().getEntry("attachments");
		int i=0;
		Iterator<Attachment> iterator = atts.iterator();
		while(iterator.hasNext()){
			// The counter starts at 1, so the first file is "...-MT798-1.fin".
			i++;
			// For reference "LC001" and transaction "T100" the prefix is "LC001-T100-", giving
			// "LC001-T100-MT798-1.fin".
			String header = new StringBuilder().append(tnxFile.getRef_id().getValue()).append('-')
			.append(tnxFile.getTnx_id()).append('-').toString();
			Attachment att = iterator.next();
			att.setRef_id(tnxFile.getRef_id());
			att.setTnx_id(tnxFile.getTnx_id());
			att.setBrch_code(tnxFile.getBrch_code());
			att.setCompany_id(tnxFile.getCompany_id());
			att.getFile_name().setValue(header+"MT798-"+i+".fin");
			tnxFile.getListOfAttachments().add(att);
			
			
			String bankName = tnxFile.getMain_bank_abbv_name().getValue();
			String prodCode = tnxFile.getProduct_code().getValue();
			File file = null;

			if (directory != null) {
				// Example: directory "out", bank "BANK1", product "LC" give
				// out/BANK1/LC/LC001-T100-MT798-1.fin.
				file = new File(new File(new File(directory, bankName), prodCode), header+"MT798-"+i+".fin");
			} else {
				file = new File(new File(bankName, prodCode), header+"MT798-"+i+".fin");
			}

			getEnvironment().setEntry("filename", file);
			// The bytes are decoded with the platform default charset, the same one
			// String.getBytes() used when the aggregator stored them.
			fire(new String(att.getFile_attachment().getValue()));
		}
		
		
	}
}
