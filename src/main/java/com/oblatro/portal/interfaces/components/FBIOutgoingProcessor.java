/*
 * Turns each transaction of a product into a small XML document and streams it byte by byte to the
 * next stage of the interface chain, one named file per transaction. handle receives a
 * TransactionProductFile and resolves the main bank's abbreviated name into the instance field
 * mainBankAbbvName. It then calls prepareTnxDataForFBI and shareTnxDataToFBI, first for the file's
 * own transaction and then for every other transaction id of the same reference.
 * prepareTnxDataForFBI reads mainBankAbbvName, so it relies on handle having set that field first.
 * The transaction group written into each document comes from a static map filled once at class
 * load, and the output directory comes from the configuration read in init.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractByteProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.loan.product.util.builder.ProductBuilder;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductCashBuilder;
import com.oblatro.portal.product.util.builder.ProductCoreBuilder;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.builder.ProductTradeBuilder;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;

/**
 * Exports transaction data as XML for analytics (FBI).
 * 
 * The input to this component is a transaction product file; its transactions are
 * serialized in the xml format and fired, byte by byte, to the outgoing
 * interface, one file per transaction in the configured directory.
 */
public class FBIOutgoingProcessor extends AbstractByteProducer implements
		ObjectConsumer {
	
	
	/**
	 * logger.
	 */
	private static final org.slf4j.Logger LOG = LoggerFactory
			.getLogger(FBIOutgoingProcessor.class);

	/**
	 * Transaction Group definitions
	 */
	private static final String TNX_GRP_COMMON = "COMMON";
	private static final String TNX_GRP_LENDING = "LENDING";
	private static final String TNX_GRP_CASH = "CASH";
	private static final String TNX_GRP_TREASURY = "TREASURY";
	private static final String TNX_GRP_TRADE = "TRADE";
	private static final String TNX_GRP_FSCM = "TRADE";

	/**
	 * Date Format
	 */
	private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DefaultResourceProvider.FBI_TNXDATA2FBI_DATE_FORMAT);

	/**
	 * Components Constants
	 */

	private static final String DIRECTORY_PROPERTY = "directory"; //$NON-NLS-1$

	/**
	 * File name environment property.
	 */
	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename"; //$NON-NLS-1$

	/**
	 * Configured directory.
	 */
	private String directory;

	/**
	 * Include main bank or not.
	 */
	private boolean dirMainbank;

	/**
	 * Include product area or not.
	 */
	private boolean dirProductcode;
	
	/**
	 * Main Bank Abbreviated Name.
	 */
	private String mainBankAbbvName;
	
	/**
	 * Maps a product code to a transaction group name, or for FT and TD a product code joined with
	 * its sub-product code; read only by getTransactionGroup.
	 */
	private static Map<String, String> productTransactionGroupMap = new HashMap<String, String>();
	
	/** Product builders **/
	private static ProductTradeBuilder tradeProdBuilder = new ProductTradeBuilder();
	private static ProductCashBuilder cashProdBuilder = new ProductCashBuilder();
	private static ProductCoreBuilder coreProdBuilder = new ProductCoreBuilder();
	private static ProductBuilder loanProdBuilder = new ProductBuilder();
	private static com.oblatro.portal.collaboration.product.util.ProductBuilder collaborationProductBuilder = new com.oblatro.portal.collaboration.product.util.ProductBuilder();
	/**
	 * Entries are put in order, so a later put replaces an earlier one for the same key. A code
	 * returned by the core builder ends up COMMON whatever was set before it. FT, BK and TD
	 * override any group the trade or cash builders gave them, unless the loan or core builders
	 * list them too. Composite keys such as FTTINT or TDTRTD share the map with plain product
	 * codes.
	 */
	static 
	{
		productTransactionGroupMap.put("FB", TNX_GRP_COMMON);
		// Collaboration Products
		for (String collaborationProduct : collaborationProductBuilder.getAvailableProducts()) {
			productTransactionGroupMap.put(collaborationProduct,TNX_GRP_TRADE);	
		}
		// TI Products
		productTransactionGroupMap.put("IP",TNX_GRP_TRADE);
		productTransactionGroupMap.put("IN",TNX_GRP_TRADE);
		// Purchase Order Products
		productTransactionGroupMap.put("PO",TNX_GRP_TRADE);
		// Trade
		productTransactionGroupMap.put("CN",TNX_GRP_TRADE);
		productTransactionGroupMap.put("CR",TNX_GRP_TRADE);
		for (String tradeProduct : tradeProdBuilder.getAvailableProducts()) {
			productTransactionGroupMap.put(tradeProduct,TNX_GRP_TRADE);	
		}
		// Payment Transfers
		productTransactionGroupMap.put("FTTINT",TNX_GRP_TRADE);
		productTransactionGroupMap.put("FTTTPT",TNX_GRP_TRADE);
		for (String cashProduct : cashProdBuilder.getAvailableProducts()) {
			productTransactionGroupMap.put(cashProduct,TNX_GRP_TRADE);	
		}
		// Money Transfer
		productTransactionGroupMap.put("FT",TNX_GRP_CASH);
		productTransactionGroupMap.put("BK",TNX_GRP_CASH);
		// Deposits
		productTransactionGroupMap.put("TD",TNX_GRP_CASH);
		
		// Lending Products
		for (String loanProduct : loanProdBuilder.getAvailableProducts()) {
			productTransactionGroupMap.put(loanProduct,TNX_GRP_LENDING);	
		}
		// FX
		productTransactionGroupMap.put("FX",TNX_GRP_TREASURY);
		// Treasury Products
		productTransactionGroupMap.put("FTTRINT",TNX_GRP_TREASURY);
		productTransactionGroupMap.put("FTTRTPT",TNX_GRP_TREASURY);
		productTransactionGroupMap.put("TDTRTD",TNX_GRP_TREASURY);
		// Core Products
		for (String coreProduct : coreProdBuilder.getAvailableProducts()) {
			productTransactionGroupMap.put(coreProduct,TNX_GRP_COMMON);	
		}
	}
	

	/**
	 * Share the data to the FBI by creating a file in the destination directory. 
	 * 
	 * @param bankName
	 * @param prodCode
	 * @param refId
	 * @param tnxId
	 * @param xml
	 * @throws GTPException
	 */
	private void shareTnxDataToFBI(String bankName, String prodCode,
			String refId, String tnxId, String xml) throws GTPException {
		
		// file stays null if the directory lookup throws. The name follows
		// FBI_<refId>_<tnxId>.xml, so reference LC001 with transaction 12 gives FBI_LC001_12.xml.
		File file = null;
		try {
			file = new File(getAbsoluteOutputDirectory(bankName, prodCode),
					"FBI_" + refId + "_" + tnxId + ".xml");
		} catch (FileNotFoundException e) {
			LOG.error(e.getMessage(), e);
		}
		// Store it in the environment of the event processor
		getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);

		if (LOG.isDebugEnabled())
			LOG.debug("About to create the file: " + file + " with encoding "
					+ Interfaces.getEncoding() + " and content: " + xml);

		// Now let's fetch the content and create the file
		byte[] bytes = null;
		try {
			// Encoded with the charset configured for the interfaces.
			bytes = xml.getBytes(Interfaces.getEncoding());
		} catch (UnsupportedEncodingException uee) {
			LOG.error(uee.getMessage(), uee);
		}
		// Each byte is fired on its own. A failed byte is logged and stops the export of this file.
		for (int j = 0; j < bytes.length; j++)
			try {
				fire(bytes[j]);
			} catch (InterfaceException e) {
				LOG.error(e.getMessage(), e);
				throw new GTPException(e.getMessage(), e);
			}
		try {
			// -1 follows the last byte as the end-of-data marker for this file; a failure here is
			// only logged and not rethrown.
			fire(-1);
		} catch (InterfaceException e) {
			LOG.error(e.getMessage(), e);
		}
	}
	
	/**
	 * @param prodCode
	 * @return The directory to write into.
	 * @throws FileNotFoundException
	 */
	private File getAbsoluteOutputDirectory(String bankName,
			String prodCode) throws FileNotFoundException {
		// Default when no directory is configured: a relative path bankName/prodCode. With a
		// directory, the two flags choose the subfolders. For example, directory /out, bank BANKA
		// and product LC give /out/BANKA/LC with both flags set, /out/BANKA with only dirMainbank,
		// /out/LC with only dirProductcode, and /out with neither.
		File returnFile = new File(new File(bankName), prodCode);
		if (directory != null && dirMainbank && dirProductcode) {
			returnFile = new File(new File(directory, bankName), prodCode);
		} else if (directory != null && dirMainbank) {
			returnFile = new File(directory, bankName);
		} else if (directory != null && dirProductcode) {
			returnFile = new File(directory, prodCode);
		} else if (directory != null) {
			returnFile = new File(directory);
		}
		return returnFile;
	}

	/**
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	public void handle(final Object object) throws InterfaceException {

		// Any other object type is ignored without error.
		if (object instanceof TransactionProductFile) {
			// Let's cast it
			final TransactionProductFile tnxProdFile = (TransactionProductFile) object;
			// Stored in the instance field because prepareTnxDataForFBI reads it for the
			// abbreviated-name element, the company lookup and the currency conversion.
			mainBankAbbvName = tnxProdFile.getMain_bank().getAbbv_name().getValue();
			 
			// If bank is not part of file then get that from the system
			if(null == mainBankAbbvName) {
				// Fallback: resolve the bank through the product reference and the main bank role
				// code. A failure here ends the whole call with an InterfaceException before
				// anything is exported.
				final MasterBank masterBank = new MasterBank();
				// Read the bank details from the transaction
				try {
					masterBank.retrieveBankFromProduct(tnxProdFile
							.getRef_id().getValue(),
							tnxProdFile.getMain_bank_role_code());
				} catch (GTPException e) {
					LOG.error(e.getMessage(), e);
					throw new InterfaceException("Unable to retrieve main bank from the product: " + tnxProdFile.getRef_id()); //$NON-NLS-1$
				}
				mainBankAbbvName = masterBank.getAbbv_name().getValue();
			}

			// Let's log what we'll (now) export
			if (LOG.isDebugEnabled())
				LOG.debug("About to export product as XML: " + tnxProdFile); //$NON-NLS-1$

			// Any exception in this block, whether from building, loading or firing, is wrapped in
			// one InterfaceException. Transactions fired before the failure stay fired.
			try {
				// Share the current transaction as xml
				shareTnxDataToFBI(mainBankAbbvName, tnxProdFile
						.getProduct_code().getValue(), tnxProdFile.getRef_id()
						.getValue(), tnxProdFile.getTnx_id().getValue(),
						prepareTnxDataForFBI(tnxProdFile));
				
				// Share all the other transactions of products
				List tnxIds = tnxProdFile.getAllTnxId();
				TransactionProductFile tnxProdFileOther = null;
				String tnxID = tnxProdFile.getTnx_id().getValue();
				String tnxIdOther = null;
				// Each other transaction of the same reference is loaded into a fresh product file
				// of the same product code and exported under the same bank name. The current id
				// is skipped because it was exported just above. For example, ids 1, 2, 3 with
				// current id 2 export 2 first, then 1 and 3 in list order.
				for (Iterator ite = tnxIds.iterator(); ite.hasNext();) {
					tnxIdOther = (String) ite.next();
					if (!tnxIdOther.equals(tnxID)) {
						tnxProdFileOther = ProductFactory
								.newTransactionProductFile(tnxProdFile
										.getProduct_code().getValue());
						tnxProdFileOther.retrieveFileFromTnx(tnxProdFile
								.getRef_id().getValue(), tnxIdOther);
						shareTnxDataToFBI(mainBankAbbvName,
								tnxProdFileOther.getProduct_code()
										.getValue(),
								tnxProdFileOther.getRef_id().getValue(),
								tnxProdFileOther.getTnx_id().getValue(),
								prepareTnxDataForFBI(tnxProdFileOther));
					}
				}

			} catch (Exception e) {
				throw new InterfaceException("Unable to create xml file for the product: " + tnxProdFile.getRef_id().getValue(), e); //$NON-NLS-1$
			}

			if (LOG.isDebugEnabled())
				LOG.debug("The product as XML has been shared or exported for analytics." + tnxProdFile); //$NON-NLS-1$
		}
	}
	
	/**
	 * Prepare the transaction data in the xml format so that it can be shared
	 * with the FBI.
	 * 
	 * @param tnxProdFile
	 * @return
	 */
	private String prepareTnxDataForFBI(
			TransactionProductFile tnxProdFile) {
		// Elements are appended in a fixed order inside a single transaction element. Most text
		// values pass through xmlText, so characters such as & and < are escaped.
		StringBuilder anXML = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
		if (StringUtils.isNotBlank(anXML.toString())) {
			anXML.append("<transactions>");
			anXML.append("<transaction>");
			
			anXML.append("<TRANSACTION_ID>")
					.append(xmlText(tnxProdFile.getTnx_id().getStringValue()))
					.append("</TRANSACTION_ID>");
			anXML.append("<BANK_NAME>")
					.append(xmlText(tnxProdFile.getMain_bank().getName().getStringValue()))
					.append("</BANK_NAME>");
			anXML.append("<BANK_ABBREVIATED_NAME>")
					.append(xmlText(mainBankAbbvName))
					.append("</BANK_ABBREVIATED_NAME>");
			
			GTPCompany bank = null;
			String baseCurrency = null;
			// A missing or failing company lookup is only logged. The base currency then falls
			// back to the transaction currency, so the conversion below goes from the transaction
			// currency to itself.
			try {
				bank = GTPSecurity.getCompany(mainBankAbbvName);
			} catch (CompanyNotFoundException e1) {
				LOG.error(e1.getMessage(), e1);
			} catch (GTPException e1) {
				LOG.error(e1.getMessage(), e1);
			}
			if(bank != null) {
				baseCurrency = bank.getBase_cur_code();
			} else {
				baseCurrency = tnxProdFile.getTnx_cur_code()
							.getStringValue();
			}
			anXML.append("<BANK_BASE_CURRENCY>")
					.append(xmlText(baseCurrency))
					.append("</BANK_BASE_CURRENCY>");
			
			anXML.append("<TRANSACTION_AMOUNT>")
					.append(xmlText(tnxProdFile.getTnx_amt().getStringValue()))
					.append("</TRANSACTION_AMOUNT>");
			
			anXML.append("<TRANSACTION_CURRENCY>")
					.append(xmlText(tnxProdFile.getTnx_cur_code()
							.getStringValue()))
					.append("</TRANSACTION_CURRENCY>");
			
			BigDecimal convertedAmount = null;
			try {
				// Conversion runs only when both the amount and the currency are present and
				// non-empty. A missing rate or any other GTPException is logged, and
				// convertedAmount stays null.
				if (tnxProdFile.getTnx_amt() != null
						&& StringUtils.isNotEmpty(tnxProdFile.getTnx_amt()
								.getStringValue())
						&& tnxProdFile.getTnx_cur_code() != null
						&& StringUtils.isNotEmpty(tnxProdFile
								.getTnx_cur_code().getStringValue()))
					
					convertedAmount = CurrencyData
						.convertAmount(new BigDecimal(tnxProdFile
								.getTnx_amt().getStringValue()),
								tnxProdFile.getTnx_cur_code()
										.getStringValue(),
										baseCurrency,
								mainBankAbbvName);
			} catch (GTPException e1) {
				LOG.error(e1.getMessage(), e1);
			} catch (RateNotFoundException e1) {
				LOG.error(e1.getMessage(), e1);
			}
			// A null convertedAmount is appended by StringBuilder as the text null.
			anXML.append("<CONVERTED_AMOUNT>")
					.append(convertedAmount)
					.append("</CONVERTED_AMOUNT>");
			
			BigDecimal rate = null;
			// The rate is the converted amount divided by the transaction amount, kept to 4
			// decimals and rounded up. For example, 1234.56 over 1000 is 1.23456, written as
			// 1.2346. A zero or negative amount skips the division, which also avoids dividing by
			// zero, and leaves rate null.
			if(convertedAmount != null 
				&& tnxProdFile.getTnx_amt() != null
				&& tnxProdFile.getTnx_amt().getValue()!= null 
				&& tnxProdFile.getTnx_amt().getValue().compareTo(BigDecimal.ZERO) > 0) {
				rate = convertedAmount.divide(tnxProdFile.getTnx_amt().getValue(), 4, RoundingMode.CEILING);
			} 
			anXML.append("<EXCHANGE_RATE>")
				.append(rate)
				.append("</EXCHANGE_RATE>");
			
			anXML.append("<PRODUCT_TYPE>")
					.append(xmlText(tnxProdFile.getProduct_code().getStringValue()))
					.append("</PRODUCT_TYPE>");
			
	        // The group comes from getTransactionGroup, which uses the sub-product code only for
	        // FT and TD.
	        anXML.append("<TRANSACTION_GROUP>")
	                .append(xmlText(getTransactionGroup(tnxProdFile.getProduct_code().getStringValue(), tnxProdFile.getSub_product_code().getStringValue())))
	                        .append("</TRANSACTION_GROUP>");
			
			anXML.append("<TRANSACTION_STATUS>")
					.append(xmlText(tnxProdFile.getTnx_stat_code()
							.getStringValue())).append("</TRANSACTION_STATUS>");
			
			anXML.append("<CUSTOMER_ABBV_NAME>")
					.append(xmlText(tnxProdFile.getCompany_name()
							.getStringValue())).append("</CUSTOMER_ABBV_NAME>");
			
			anXML.append("<CUSTOMER_REFERENCE>")
					.append(xmlText(tnxProdFile.getProduct().getSenderReference().getStringValue()))
					.append("</CUSTOMER_REFERENCE>");
			
			// Get BO reference for this transaction with application type
			try {
				// The back-office reference is looked up by sender reference for the
				// REFERENCE_BACK_OFFICE_9 type. If the lookup throws, the COMMON_PARTY_ID element
				// is left out entirely rather than written empty.
				final String boRef = xmlText(BOReferenceBrokerService
							.getBORefByCustRef(tnxProdFile.getProduct().getSenderReference().getStringValue(), DefaultResourceProvider.REFERENCE_BACK_OFFICE_9));
				anXML.append("<COMMON_PARTY_ID>")
					.append(boRef)
					.append("</COMMON_PARTY_ID>");
			} catch (GTPException e) {
				if (LOG.isDebugEnabled()) {
					LOG.warn("LOGWARN:Error occured while getting the customer reference for BO Type: "
							+ DefaultResourceProvider.REFERENCE_BACK_OFFICE_9, e);
				}
			}
			
			anXML.append("<SYSTEM_REF_ID>")
				.append(xmlText(tnxProdFile.getRef_id()
						.getStringValue())).append("</SYSTEM_REF_ID>");
			
			// Null dates become empty strings; the others use the shared static formatter with the
			// FBI date pattern.
			final String tnxApplDate = tnxProdFile.getAppl_date().getValue() == null ? "" : simpleDateFormat
					.format(tnxProdFile.getAppl_date().getValue());
			final String tnxValueDate = tnxProdFile.getTnx_val_date().getValue() == null ? ""
					: simpleDateFormat.format(tnxProdFile.getTnx_val_date().getValue());
			final String tnxInputDatetime = tnxProdFile.getInp_dttm().getValue() == null ? ""
					: simpleDateFormat.format(tnxProdFile.getInp_dttm().getValue());
			
			anXML.append("<APPLICATION_DATE>")
					.append(xmlText(tnxApplDate))
					.append("</APPLICATION_DATE>");
			anXML.append("<TRANSACTION_VALUE_DATE>")
					.append(tnxValueDate)
					.append("</TRANSACTION_VALUE_DATE>");
			anXML.append("<LAST_MODIFIED_DATE>")
					.append(tnxInputDatetime)
					.append("</LAST_MODIFIED_DATE>");
			
			anXML.append("</transaction>");
			anXML.append("</transactions>");
		}
		return anXML.toString();
	}

	/**
	 * Encodes a value as XML element text.
	 * 
	 * @param value
	 * @return the encoded text, or null if the value is null
	 */
	private static String xmlText(Object value) {
		// Null input stays null, which StringBuilder later writes as the text null. Any other
		// object is escaped through its toString.
		return value == null ? null : StringEscapeUtils.escapeXml(value.toString());
	}

	/**
	 * Reads the component configuration.
	 */
	public void init() {
		// Retrieves the directory
		directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
	}
	
	/**
	 * @param productCode
	 * @param subProductCode
	 * @return Transaction Group
	 */
	private static String getTransactionGroup(String productCode, String subProductCode) {
		// For FT or TD the joined key wins when present. For example, FT with sub-product TINT
		// gives key FTTINT, which maps to TRADE, while FT with an unlisted sub-product falls back
		// to the plain FT entry. Any other code returns its mapped group, or the empty string when
		// the code is not in the map.
		String returnValue = "";
		// Deposits and Money Transfer
		if ("FT".equalsIgnoreCase(productCode) || "TD".equalsIgnoreCase(productCode)) {
			if(productTransactionGroupMap.containsKey(productCode+subProductCode))
				returnValue = productTransactionGroupMap.get(productCode+subProductCode);
			else
				returnValue = productTransactionGroupMap.get(productCode);
		} else {
			if(productTransactionGroupMap.containsKey(productCode))
				returnValue = productTransactionGroupMap.get(productCode);
		}
		return returnValue;
	}

}
