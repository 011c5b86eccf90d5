/*
 * Takes a transaction product, publishes it and a shared error map into the interface environment,
 * reads the content of its first attachment from the database as UTF-8 text, and fires that text
 * to the next component. Any source that is not a product raises InitializationException.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is to get the Attachment Content from DB and read it as an XML
 * string, then pass it to the next component
 */
public class BulkUploadPreprocessor extends AbstractObjectProducer implements
		ObjectConsumer
{
	private static final Logger LOG = LoggerFactory
			.getLogger(BulkUploadPreprocessor.class);

	/**
	 * The same map instance is put into the environment under "bulkErrorMap" on every call, before
	 * the input type is checked; this class never writes to it.
	 */
	Map<TransactionProductFile, Boolean> bulkErrorMap = new HashMap<TransactionProductFile, Boolean>();

	/** Interface Environment parameter for bulkErrorMap. */
	private static final String BULK_ERROR_MAP = "bulkErrorMap";

	/**
	 * Holds the product from the latest call and is replaced on each one.
	 */
	private TransactionProductFile product;

	/** Interface Environment parameter for product. */
	private static final String INTERFACE_PRODUCT_ENVIRONMENT = "product";

	@Override
	public void handle(
			Object source) throws InterfaceException
	{
		LOG.debug("BulkUploadPreprocessor -  Start of the processing");

		getEnvironment().setEntry(BULK_ERROR_MAP, bulkErrorMap);
		String attachmentXml = null;
		if (source instanceof TransactionProductFile)
		{
			product = (TransactionProductFile) source;

			getEnvironment().setEntry(INTERFACE_PRODUCT_ENVIRONMENT, product);
			if (LOG.isDebugEnabled())
			{
				LOG
						.debug(new StringBuilder(
								"BulkUploadPreprocessor - Stored the SE File object into Envivronment")
								.toString());
			}

			// Only the first attachment is read and fired; any further attachments are ignored,
			// and a product with none fires nothing.
			Iterator ite = product.getListOfAttachments().iterator();

			if (ite.hasNext())
			{
				Attachment attachment = (Attachment) ite.next();

				try
				{
					attachmentXml = retrieveAttachmentsFromDB(product,
							attachment.getAttachment_id().getStringValue());
				}
				catch (Exception e)
				{
					// The id in the message comes from get(0), the same first attachment the
					// iterator returned.
					throw new InterfaceException(
							new StringBuilder(
									"Unable to read the Attachment content for the Attachement id : ")
									.append(
											product.getListOfAttachments().get(
													0).getAttachment_id())
									.toString(), e);
				}
				fire(attachmentXml);
			}
			LOG.debug("BulkUploadPreprocessor -  End of the processing");
		}
		else
		{
			final String msg = new StringBuilder(
					"BulkUploadPreprocessor - The object: ").append(source)
					.append(" is not a GTP transaction product.").toString();
			LOG.error(msg);
			throw new InitializationException(msg);
		}
	}

	/**
	 * Loads the attachment record by the product's ref id and tnx id and the given attachment id,
	 * then its data, and decodes the bytes as UTF-8. Null data makes the ByteArrayInputStream
	 * constructor throw NullPointerException, which the caller wraps.
	 */
	private String retrieveAttachmentsFromDB(
			TransactionProductFile transactionProductFile,
			String attachmentId) throws Exception
	{
		LOG
				.debug("BulkUploadPreprocessor - start retrieving the Attachment or upload file Content");
		String attachmentXml = null;
		if (LOG.isDebugEnabled())
		{
			LOG.debug(new StringBuilder(
					"BulkUploadPreprocessor - About to retrieve attachment name for id: ")
					.append(attachmentId).toString());
		}
		Attachment tmpAtt = new Attachment();
		tmpAtt.retrieveAttachmentsFromTnx(
				transactionProductFile.getRef_id().getStringValue(),
				transactionProductFile.getTnx_id().getStringValue(),
				attachmentId);
		tmpAtt.retrieveAttachmentData();
		byte[] byteArr = tmpAtt.getFile_attachment().getValue();
		InputStream instream = new ByteArrayInputStream(byteArr);
		attachmentXml = getStringFromInputStream(instream);
		// The whole decoded content is written to the debug log.
		LOG.debug(new StringBuilder(
				"BulkUploadPreprocessor - Retrieved Attachment Content : ")
				.append(attachmentXml).toString());
		return attachmentXml;
	}

	private String getStringFromInputStream(
			InputStream is)
	{

		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		String line;
		try
		{

			br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			// Reading stops at the end of the stream
			while ((line = br.readLine()) != null)
			{
				// Every kept line gets "\n" appended, so "a\nb" becomes "a\nb\n", while
				// "a\r\n\r\nb" keeps the blank line and gives "a\n\nb\n".
				sb.append(new StringBuilder(String.valueOf(line)).append("\n")
						.toString());
			}

		}
		catch (IOException e)
		{
			// Read errors are logged, not thrown, so the caller gets whatever lines were read
			// before the failure, possibly an empty string.
			LOG.error(new StringBuilder("IOException").append(
					new GTPException(e.toString())).toString());
		}
		finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				}
				catch (IOException e)
				{
					LOG.error(new StringBuilder("IOException").append(
							new GTPException(e.toString())).toString());
				}
			}
		}

		return sb.toString();

	}
}
