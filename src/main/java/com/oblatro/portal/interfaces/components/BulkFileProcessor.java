/*
 * Turns uploaded CSV text into bulk payment files and forwards each bulk separately. handle gets
 * the file format from parameter P119 through getFileFormat and lets BulkUploadFileFormatService
 * parse the text into a holder of BulkFiles. For each bulk it totals and numbers the fund
 * transfers, flags errors in the shared bulkErrorMap, attaches the raw text and fires the bulk
 * alone in a new holder. After every bulk is fired, updateAuditContext writes a summary of all
 * bulks and transfers to the audit context. It needs the environment entries product, bulkErrorMap
 * and rundata, and leaves totalbulkfiles and holderobj for later stages.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.incoming.BulkUploadHolder;
import com.oblatro.portal.interfaces.services.bulk.upload.BulkUploadFileFormatService;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.validation.ErrorHandler;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.LoggerFactory;
import org.supercsv.cellprocessor.ift.CellProcessor;

/**
 * Class that processes a Bulk file in a CSV format.
 */
public class BulkFileProcessor extends AbstractObjectProducer implements
		ObjectConsumer
{

	/* Logger */
	private static final org.slf4j.Logger LOG = LoggerFactory
			.getLogger(BulkFileProcessor.class);
	
	String fileFormatType = null;
	
	CellProcessor[] headerProcessor = null;
	
	String fileFormat = null;
	
	BulkUploadFileFormatService bulkuploadService = null;
	
	/**
	 * Environment key of the product file behind the upload; handle reads it as a
	 * TransactionProductFile and getFileFormat as a SecureEmailFile, so the entry must be both.
	 */
	private static final String INTERFACE_PRODUCT_ENVIRONMENT = "product";
	
	private static final String NO_OF_BULKFILES = "totalbulkfiles";
	
	private static final String HOLDER_OBJ = "holderobj";
	
	private static final String BULK_ERROR_MAP = "bulkErrorMap";

	/**
	 * Construct a BulkFileProcessor.
	 */
	public BulkFileProcessor()
	{
		super();
	}

	/**
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(Object)
	 */
	@Override
	public void handle(Object object) throws InterfaceException
	{
		LOG.info("Inside handle() method");
		
		try
		{
			// Only String input is processed; any other object is ignored and nothing is fired.
			if(object instanceof String){
				
				final BulkUploadFileFormatService bulkuploadService = (BulkUploadFileFormatService) TurbineServices.getInstance().getService(
						"BulkUploadFileFormatService");
				final String fileFormat = getFileFormat();
			
				BulkUploadHolder holder = new BulkUploadHolder();
				TransactionProductFile product = (TransactionProductFile)getEnvironment().getEntry(INTERFACE_PRODUCT_ENVIRONMENT);
				bulkuploadService.processUploadedBulkFile(object.toString(), fileFormat, holder, product);
				// The count and the full holder are stored before the loop fires any bulk, so
				// every listener can see the final total.
				getEnvironment().setEntry(NO_OF_BULKFILES, holder.bulkfiles
						.values().size());
				getEnvironment().setEntry(HOLDER_OBJ, holder);
				for (Map.Entry<String, BulkFile> entry : holder.bulkfiles
						.entrySet())
				{
					FundTransferFile ftFile = null;
					BulkFile bulkFile = entry.getValue();
					// Each bulk is sent in its own holder, so the next listener gets one bulk per
					// event.
					BulkUploadHolder holder1 = new BulkUploadHolder();
					Attachment originalFile = new Attachment();
					bulkFile.getListOfAttachments().add(originalFile);
					// Running sum of the transfer amounts; each file in the set is cast to
					// FundTransferFile, so a file of another type throws ClassCastException, which
					// the catch below turns into an InterfaceException.
					BigDecimal bulkTotal = new BigDecimal(0);
					for (TransactionProductFile tpFile : bulkFile
							.getProduct_file_set())
					{
						ftFile = (FundTransferFile) tpFile;
						bulkTotal = bulkTotal.add(ftFile.getFundTransfer()
								.getTnx_amt().getValue());
						// Each transfer gets a fresh FT reference and a new transaction id after
						// its amount has been added to the total.
						ftFile.getFundTransfer().getRef_id()
								.setValue(ReferenceIdGenerator.generate("FT"));
						ftFile.getFundTransfer().getTnx_id()
								.setValue(TransactionIdGenerator.generate());
					}
					bulkFile.getBulk().getBk_total_amt().setValue(bulkTotal);

					// The length of the total's decimal string is checked, so the point counts
					// too: 1234567890.12 has 13 characters and passes, while 12345678901.12 has 14
					// and is flagged with BK117.
					int totalAmtLength = String.valueOf(bulkTotal).length();
					Map<TransactionProductFile, Boolean> bulkErrorMap = (HashMap<TransactionProductFile, Boolean>) getEnvironment()
							.getEntry(BULK_ERROR_MAP);
					if (totalAmtLength > 13)
					{
						bulkErrorMap.put(bulkFile, true);
						getEnvironment().setEntry(BULK_ERROR_MAP, bulkErrorMap);
						ErrorHandler.createError(bulkFile, "BK117", 0, "F");
					}

					// Errors from parsing and from the length check above both mark the bulk in
					// the map, but the bulk is still numbered, given its attachment and fired.
					if (bulkFile.getErrors().size() > 0)
					{
						bulkErrorMap.put(bulkFile, true);
						getEnvironment().setEntry(BULK_ERROR_MAP, bulkErrorMap);
					}
					bulkFile.getBulk().getRef_id()
							.setValue(ReferenceIdGenerator.generate("BK"));
					bulkFile.getBulk().getTnx_id()
							.setValue(TransactionIdGenerator.generate());
					// The whole uploaded text is stored as this bulk's attachment, not only its
					// own rows, encoded with the default encoding.
					originalFile.getFile_attachment().setValue(
							object.toString().getBytes(
									DefaultResourceProvider.DEFAULT_ENCODING));
					holder1.getListOfTransactionProductFiles().add(bulkFile);
					if (LOG.isDebugEnabled())
					{
						LOG.debug("Bulk generated: "
							            + bulkFile.toXML(DefaultResourceProvider.LANGUAGE));
					}
					// Fire the event to the next listener
					fire(holder1);
				}
				updateAuditContext(holder);
			}
			
		}
		catch (Exception e)
		{
			// Any failure is logged and rethrown, including one that comes after some bulks have
			// already been fired; those earlier events have already gone out.
			GTPException.log("An error occurred while reading a CSV file:"
					+ BulkFileProcessor.class, e);
			throw new InterfaceException(e);
		}
	}
	
	/**
	 * Finds the upload format for the product's issuing bank, product type and product group in
	 * parameter P119 for branch 00001 and any company, and returns DATA_5 of the best match, or
	 * null when nothing matches.
	 */
	private String getFileFormat() throws GTPException{
		
		String fileFormats = null;
		String bankAbbvName = null;
		String prodType = null;
		String prodGroup = null;
		Environment environment = getEnvironment();
		SecureEmailFile file = (SecureEmailFile)environment.getEntry(INTERFACE_PRODUCT_ENVIRONMENT);
		bankAbbvName = file.getIssuing_bank().getAbbv_name().getStringValue();
		prodType = file.getSecureEmail().getObjectData().getField("product_type").getStringValue();
		prodGroup = file.getSecureEmail().getObjectData().getField("product_group").getStringValue();
		
		ParameterKey keys = new ParameterKey();        	
		keys.setBrch_code("00001");
		keys.setParm_id("P119");
		keys.addKey("KEY_1", bankAbbvName);
		keys.addKey("KEY_2", prodType);
		keys.addKey("KEY_3", prodGroup);
		keys.setCompany_id("*");
		
		List fileformats = ParameterData.retrieveBestMatchParameterSet(keys);
		if (fileformats != null && fileformats.size() != 0)
        {
			fileFormats = ((ParameterData)fileformats.get(0)).getData("DATA_5");
        }
		
		return fileFormats;
	}
	
	/**
	 * Builds one line per bulk with its reference, total and currency, then one indented line per
	 * transfer; for example, a bulk with two transfers gives three lines. The text is then saved
	 * as the audit context with the request's run data.
	 */
	private void updateAuditContext(BulkUploadHolder holder)
	{
		AuditItem item = new AuditItem();

		// update the context

		StringBuilder context = new StringBuilder();
		for (Map.Entry<String, BulkFile> entry : holder.bulkfiles.entrySet())
		{
			FundTransferFile ftFile = null;
			BulkFile bulkFile = entry.getValue();
			context.append(bulkFile.getRef_id().getStringValue()).append(" : ")
					.append(bulkFile.getBulk().getBk_total_amt().getValue().toString())
					.append(" ").append(bulkFile.getCur_code()).append("\n");
			for (TransactionProductFile tpFile : bulkFile
					.getProduct_file_set())
			{
				ftFile = (FundTransferFile) tpFile;
				FundTransfer ft = ftFile.getFundTransfer();
				context.append("    ").append(ft.getRef_id()).append(" - ")
						.append(ft.getTnx_amt().getValue().toString()).append(" ")
						.append(ft.getTnx_cur_code()).append("\n");
			}
		}

		item.getContext().setValue(context.toString());

		// save it in the database
		RunData data = (RunData) getEnvironment().getEntry(
				"rundata");
		Audit.updateContext(data, item, "Y");
		Audit.saveContext(data);

	}
	
}
